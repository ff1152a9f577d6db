/*
 * Loads one service group's record once, fills the chosen activity's attendance list so that every
 * coordinator and member has an entry, and lets the user mark entries present or absent before
 * saving. onCreateView registers the single read, then looks up the views. The read's callback
 * later builds the list, writes it back, fills the ListView and enables the save button. Once
 * loaded, dataPresensi is the same list object as the activity's Presensi inside dataPelayanan, so
 * long-press toggles, the count and the final write all work on one shared list.
 * CGlobalData.KodePelayanan picks the group and CGlobalData.indeksKegiatan picks the activity.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentPresensiInput extends Fragment {
    public View view;
    public Context ctx;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewPresensi;
    private TextView mTotalHadir;
    private ArrayList<CPresensi> dataPresensi;
    private CPresensiAdapter adapter;
    private int totalHadir=0;
    private Button mSavePresensi;

    /**
     * Counts entries with Status 1 in the activity's Presensi list, which is the list dataPresensi
     * points at after loading; any other status counts as absent. For example, statuses 1, 0, 1
     * show "Total hadir : 2 orang". It needs dataPelayanan loaded and mTotalHadir looked up, and
     * it is called from the load callback and the long-press handler.
     */
    public  void HitungTotalHadir(){
        totalHadir = 0;
        for (int i=0;i<dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi.size();i++){
            if(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi.get(i).Status == 1){
                totalHadir++;
            }
        }
        mTotalHadir.setText("Total hadir : "+totalHadir + " orang");
    }

    /**
     * Keeps the context for building adapters and toasts; onCreateView relies on attach coming
     * before view creation in the fragment lifecycle.
     */
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_input, container, false);

        // An empty list and adapter give the ListView something to show until the read completes.
        dataPresensi = new ArrayList<>();
        adapter = new CPresensiAdapter(ctx, R.layout.list_presensi, dataPresensi);

        mRootRef = new Firebase("https://congregation-records.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());

                // add every coordinator and member without an attendance entry as absent
                dataPresensi = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi;
                // Each coordinator e-mail is checked against the entries present so far, and a
                // coordinator with no entry gets one with Status 0 (absent).
                for(int i=0;i<dataPelayanan.Koordinator.size();i++) {
                    boolean ada=false;
                    for (int j = 0; j < dataPresensi.size(); j++) {
                        if (dataPresensi.get(j).Email.equals(dataPelayanan.Koordinator.get(i))) {
                            ada=true;
                        }
                    }
                    if(!ada){
                        CPresensi p = new CPresensi();
                        p.Email = dataPelayanan.Koordinator.get(i);
                        p.Status = 0;
                        dataPresensi.add(p);
                    }
                }
                // The member pass also searches the entries the coordinator pass just added, so an
                // e-mail in both lists is added once; coordinators [a] and members [a, b] with no
                // stored entries yield a:0 and b:0.
                for(int i=0;i<dataPelayanan.Member.size();i++) {
                    boolean ada=false;
                    for (int j = 0; j < dataPresensi.size(); j++) {
                        if (dataPresensi.get(j).Email.equals(dataPelayanan.Member.get(i))) {
                            ada=true;
                        }
                    }
                    if(!ada){
                        CPresensi p = new CPresensi();
                        p.Email = dataPelayanan.Member.get(i);
                        p.Status = 0;
                        dataPresensi.add(p);
                    }
                }
                // Writes the filled list back at once, so the added absent entries are stored even
                // if the user leaves without pressing save.
                mRootRef.child("Kegiatan").child(CGlobalData.indeksKegiatan+"").child("Presensi").setValue(dataPresensi);

                HitungTotalHadir();

                // The adapter is rebuilt because dataPresensi now points at the loaded list, not
                // the placeholder the first adapter was built on.
                adapter = new CPresensiAdapter(ctx, R.layout.list_presensi, dataPresensi);
                    adapter.notifyDataSetChanged();
                    mListViewPresensi.setAdapter(adapter);
                // Saving is allowed only from here on. Before this point dataPresensi is the empty
                // placeholder, and saving it would overwrite the stored attendance.
                mSavePresensi.setEnabled(true);

            }


            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        // These views are assigned after the read is registered and the callback uses them, so it
        // relies on arriving after onCreateView has got this far.
        mTotalHadir = (TextView) view.findViewById(R.id.totalHadir);
        mSavePresensi=(Button) view.findViewById(R.id.savePresensi);
        mSavePresensi.setEnabled(false);
        mSavePresensi.setVisibility(View.VISIBLE);
        mListViewPresensi = (ListView)view.findViewById(R.id.listViewPresensi);
        mListViewPresensi.setAdapter(adapter);

        mListViewPresensi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // toggle between present (1) and absent (0)
                dataPresensi.get(position).Status=1-dataPresensi.get(position).Status;
                // The toggle flips Status 1 to 0 or 0 to 1 in the shared list. The row is then
                // redrawn and the total recounted, but nothing is written until save.
                adapter.notifyDataSetChanged();
                HitungTotalHadir();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mSavePresensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces everything under Kegiatan/<index>/Presensi with the whole list, then
                // pops this fragment off the back stack to return to the previous screen.
                mRootRef.child("Kegiatan").child(CGlobalData.indeksKegiatan+"").child("Presensi").setValue(dataPresensi);
                Toast.makeText(ctx, "Data Presensi Berhasil Disimpan.", Toast.LENGTH_SHORT).show();
                FragmentManager fragmentManager =getFragmentManager();
                fragmentManager.popBackStack();


            }
        });

        return view;
    }
}
