/*
 * Loads one service group's record once and lists, by name, the entries in the chosen activity's
 * attendance whose Status is 1. dataPresensi holds the full attendance list, and dataPresensi2
 * holds display names for only its present entries, in the same order. A list position therefore
 * maps to the n-th present entry. A long press removes a name and marks the matching entry absent
 * in memory; this fragment writes nothing back to the database.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentPresensiMEMBER extends Fragment {
    public View view;
    public Context ctx;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewPresensi;
    private TextView mTotalHadir;
    private ArrayList<CPresensi> dataPresensi;
    /**
     * Holds one display string per present entry, in attendance-list order. The adapters are built
     * over this list, so clearing and refilling it changes what they show.
     */
    private ArrayList<String> dataPresensi2=new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private int totalHadir=0;

    /**
     * Rebuilds the adapter over dataPresensi2 and attaches it to the ListView again.
     */
    public void RefreshList(){
        adapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1,dataPresensi2);
        mListViewPresensi.setAdapter(adapter);
    }

    /**
     * Every name in dataPresensi2 stands for a present entry, so its size is the attendance count.
     */
    public  void HitungTotalHadir(){
        totalHadir = dataPresensi2.size();
        mTotalHadir.setText("Total hadir : "+totalHadir + " orang");
    }


    @Override
    public void onAttach(Context context) {
            ctx = context;
            super.onAttach(context);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_member, container, false);

        dataPresensi = new ArrayList<>();
        adapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1,dataPresensi2);

        mRootRef = new Firebase("https://congregation-records.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());

                // list the present entries by member name, falling back to the e-mail
                dataPresensi = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi;
                // Clearing first stops a repeat load from appending a second copy of the names.
                dataPresensi2.clear();
                for(int i=0;i<dataPresensi.size();i++){
                    if(dataPresensi.get(i).Status==1){
                        String nama = dataPresensi.get(i).Email;
                        // Looks the e-mail up in CGlobalData.dataMember. The last match supplies
                        // the first and last name, and with no match the e-mail itself is shown.
                        for(int j=0;j<CGlobalData.dataMember.size();j++){
                            if(CGlobalData.dataMember.get(j).Email.equals(dataPresensi.get(i).Email)){
                                nama = CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname;
                            }
                        }
                        dataPresensi2.add(nama);
                    }
                }

                HitungTotalHadir();
                    // The adapter is rebuilt and reattached so the ListView shows the refilled
                    // names.
                    adapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1,dataPresensi2);
                    adapter.notifyDataSetChanged();
                    mListViewPresensi.setAdapter(adapter);

            }


            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mTotalHadir = (TextView) view.findViewById(R.id.totalHadir);

        // The callback uses this view and mTotalHadir, so it relies on arriving after onCreateView
        // has assigned them.
        mListViewPresensi = (ListView)view.findViewById(R.id.listViewPresensi);
        mListViewPresensi.setAdapter(adapter);
        mListViewPresensi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts only the present entries, the ones listed; the toggled one
                // is no longer present, so it leaves the list
                dataPresensi2.remove(position);
                // Finds the attendance index of the chosen present entry. k walks forward and
                // position drops by one at each Status 1, stopping on the (position+1)-th present
                // entry; statuses 1, 0, 1, 1 with position 1 end with k = 2.
                int k = -1;
                while (position >= 0) if (dataPresensi.get(++k).Status == 1) position--;
                // The entry found had Status 1, so this sets it to 0, matching its removal from
                // the displayed names.
                dataPresensi.get(k).Status = 1 - dataPresensi.get(k).Status;
                adapter.notifyDataSetChanged();
                HitungTotalHadir();
                return false;
            }
        });

        return view;
    }

}
