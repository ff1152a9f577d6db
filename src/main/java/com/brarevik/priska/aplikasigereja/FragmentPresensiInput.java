/*
 * Shows and edits attendance for one activity of the service selected in CGlobalData. onCreateView
 * starts a one-time load of the service record and then finds the views. The load callback adds
 * every coordinator and member missing from the activity's Presensi list as absent, writes that
 * list back, counts the present entries and binds the list. A long press flips one entry and
 * recounts. The save button is enabled only once the load has finished; it writes the list again
 * and pops the back stack. dataPresensi and the loaded record share one Presensi list, so edits
 * made through either are seen by the count.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CPresensi;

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
    private ListView mListViewPresensi;
    private TextView mTotalHadir;
    private Button mSavePresensi;

    private CPresensiAdapter adapter;
    public Context ctx;
    public View view;
    private Firebase mRootRef;
    private ArrayList<CPresensi> dataPresensi;
    private CJenisPelayanan dataPelayanan;

    private int totalHadir = 0;

    /**
     * Recounts by scanning the selected activity's Presensi list for Status 1, so dataPelayanan
     * must already be loaded. For statuses [1, 0, 1] it shows 2. It reads through dataPelayanan
     * rather than dataPresensi, which works because both refer to the same list after loading.
     */
    public void HitungTotalHadir(){
        totalHadir = 0;
        for(int i=0;i<dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi.size();i++){
            if(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi.get(i).Status == 1){
                totalHadir++;
            }
        }
        mTotalHadir.setText("Total hadir : " + totalHadir + " orang");
    }

    @Override
    public void onAttach(Context context){
        // Kept so onCreateView and its callbacks can build adapters and toasts.
        ctx = context;
        super.onAttach(context);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_input, container, false);

        dataPresensi = new ArrayList<>();
        // Empty placeholder so the list view has an adapter before the load completes; the
        // callback replaces it.
        adapter = new CPresensiAdapter(ctx, R.layout.list_presensi, dataPresensi);

        // The record is keyed by the service code held in CGlobalData.
        mRootRef = new Firebase("https://service-roster.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());

                boolean ada;
                // Taken by reference, so the additions below also change the loaded record's own
                // list.
                dataPresensi = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Presensi;

                // add coordinators and members not yet in the attendance list, marked absent
                for(int i=0;i<dataPelayanan.Koordinator.size();i++){
                    ada = false;
                    for(int j=0;j<dataPresensi.size();j++){
                        if(dataPresensi.get(j).Email.equals(dataPelayanan.Koordinator.get(i))){
                            ada = true;
                        }
                    }
                    if(!ada){
                        CPresensi p = new CPresensi();
                        p.Email = dataPelayanan.Koordinator.get(i);
                        p.Status = 0;
                        dataPresensi.add(p);
                    }
                }
                // Members are checked against a list that already holds the appended coordinators,
                // so a person who is both is added only once.
                for(int i=0;i<dataPelayanan.Member.size();i++){
                    ada = false;
                    for(int j=0;j<dataPresensi.size();j++){
                        if(dataPresensi.get(j).Email.equals(dataPelayanan.Member.get(i))){
                            ada = true;
                        }
                    }
                    if(!ada){
                        CPresensi p = new CPresensi();
                        p.Email = dataPelayanan.Member.get(i);
                        p.Status = 0;
                        dataPresensi.add(p);
                    }
                }
                // Stores the merged list right away, so the stored attendance already names
                // everyone before the user presses save.
                mRootRef.child("Kegiatan").child(CGlobalData.indeksKegiatan+"").child("Presensi").setValue(dataPresensi);

                HitungTotalHadir();

                // A new adapter is needed because dataPresensi now refers to a different list than
                // the one the placeholder was built on.
                adapter = new CPresensiAdapter(ctx, R.layout.list_presensi, dataPresensi);
                adapter.notifyDataSetChanged();
                mListViewPresensi.setAdapter(adapter);
                mSavePresensi.setEnabled(true);
            }

            @Override public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        // These views are assigned after the load is requested, and the callback uses them, so it
        // relies on arriving after onCreateView has returned.
        mTotalHadir = (TextView)view.findViewById(R.id.totalHadir);
        mSavePresensi = (Button)view.findViewById(R.id.savePresensi);
        mSavePresensi.setEnabled(false);
        mSavePresensi.setVisibility(View.VISIBLE);

        mListViewPresensi = (ListView)view.findViewById(R.id.listViewPresensi);
        mListViewPresensi.setAdapter(adapter);
        mListViewPresensi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id){
                // toggle between present (1) and absent (0)
                dataPresensi.get(position).Status = 1 - dataPresensi.get(position).Status;
                adapter.notifyDataSetChanged();
                HitungTotalHadir();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mSavePresensi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Overwrites the whole stored Presensi node with the current list, then closes
                // this screen.
                mRootRef.child("Kegiatan").child(CGlobalData.indeksKegiatan+"").child("Presensi").setValue(dataPresensi);
                Toast.makeText(ctx,"Data Presensi Berhasil Disimpan.",Toast.LENGTH_SHORT).show();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
            }
        });

        return view;
    }
}
