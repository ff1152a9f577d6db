/*
 * Shows by name who attended one activity of the selected service, and lets a long press remove
 * someone. A one-time load takes the activity's Presensi list and keeps only entries with Status
 * 1. It maps each e-mail to a first and last name from CGlobalData.dataMember, then shows the
 * names with their count. dataNamaHadir backs the adapter and holds the present entries of
 * dataPresensi in the same order. The long-press handler relies on that order to find the entry to
 * mark absent in the loaded list.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CPresensi;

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
    private ListView mListViewPresensi;
    private TextView mTotalHadir;

    private ArrayAdapter<String> adapter;
    public Context ctx;
    public View view;
    private Firebase mRootRef;
    private ArrayList<CPresensi> dataPresensi;
    /**
     * Filled from present entries in dataPresensi order; the long-press mapping depends on that
     * order.
     */
    private ArrayList<String> dataNamaHadir = new ArrayList<String>();
    private CJenisPelayanan dataPelayanan;

    private int totalHadir = 0;

    /**
     * Rebinds a fresh adapter over dataNamaHadir.
     */
    public void RefreshList(){
        adapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_list_item_1, dataNamaHadir);

        mListViewPresensi.setAdapter(adapter);
    }

    public void HitungTotalHadir(){
        // The count is just the number of names shown, so call it after dataNamaHadir changes.
        totalHadir = dataNamaHadir.size();
        mTotalHadir.setText("Total hadir : " + totalHadir + " orang");
    }

    @Override
    public void onAttach(Context context){
        ctx = context;
        super.onAttach(context);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_member, container, false);

        dataPresensi = new ArrayList<>();
        adapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_list_item_1, dataNamaHadir);

        mRootRef = new Firebase("https://service-roster.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());

                dataPresensi = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi;
                // Cleared so a repeated load does not append a second copy of the names.
                dataNamaHadir.clear();

                // list present people by full name, falling back to e-mail when not a known member
                for(int i=0;i<dataPresensi.size();i++){
                    if(dataPresensi.get(i).Status == 1){
                        String nama = dataPresensi.get(i).Email;
                        // If several members share the e-mail, the last match sets the name.
                        for(int j=0;j<CGlobalData.dataMember.size();j++) {
                            if(CGlobalData.dataMember.get(j).Email.equals(dataPresensi.get(i).Email)){
                                nama = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
                            }
                        }
                        dataNamaHadir.add(nama);
                    }
                }

                HitungTotalHadir();

                adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_list_item_1, dataNamaHadir);
                adapter.notifyDataSetChanged();
                mListViewPresensi.setAdapter(adapter);
            }

            @Override public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mTotalHadir = (TextView)view.findViewById(R.id.totalHadir);

        mListViewPresensi = (ListView)view.findViewById(R.id.listViewPresensi);
        mListViewPresensi.setAdapter(adapter);
        mListViewPresensi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id){
                // Positions index dataNamaHadir (present people only), so the toggle goes to the
                // matching present entry of dataPresensi, which then leaves the list; nothing here
                // saves it.
                dataNamaHadir.remove(position);
                // k walks dataPresensi and position counts down at each present entry, so the loop
                // stops on the (position+1)-th present one. For statuses [1, 0, 1] and position 1:
                // k=0 takes position to 0, k=1 is skipped, and k=2 takes it to -1, so k ends at 2.
                // Only dataNamaHadir lost an item above, so the statuses scanned here are still
                // unchanged.
                int k = -1;
                while (position >= 0) if (dataPresensi.get(++k).Status == 1) position--;
                // The entry found is present, so this sets it to 0.
                dataPresensi.get(k).Status = 1 - dataPresensi.get(k).Status;
                adapter.notifyDataSetChanged();
                HitungTotalHadir();
                return false;
            }
        });

        return view;
    }
}
