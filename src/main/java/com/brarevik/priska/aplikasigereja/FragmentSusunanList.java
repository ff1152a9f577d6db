/*
 * Lists the schedule entries of the activity at CGlobalData.indeksKegiatan and lets the user add,
 * edit or delete them. The entries are read once from the service node for
 * CGlobalData.KodePelayanan and bound to a ListView. A long press opens a dialog whose Edit and
 * Delete act on the pressed position, stored in CGlobalData.indeksJadwal. Add and Edit both
 * overlay FragmentSusunanInput on the back stack and register this fragment as a back-stack
 * listener, so each back-stack change reloads the list from the database. Delete changes the list
 * locally, writes it back whole and rebinds at once.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentSusunanList extends Fragment implements FragmentManager.OnBackStackChangedListener{
    public Context ctx;
    public View view;
    private Button mAddSusunanButton;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ArrayList<CJenisPelayananAdapter.CJadwal> dataJadwal;
    private CJadwalAdapter adapter;
    private ListView mListViewSusunan;

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_susunan_list, container, false);
        dataJadwal = new ArrayList<>();
        // An empty adapter is shown until the single load replaces dataJadwal and the adapter with
        // the stored list.
        adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
        Log.e("masuk susunan","susunan list");
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // Like the other loads, this expects the service node to exist and indeksKegiatan
                // to be a valid index into Kegiatan.
                Log.e("Jumlah jadwal",":  "+dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // The load's callback runs later on the main thread, after onCreateView returns, so this
        // field is set before onDataChange uses it.
        mListViewSusunan = (ListView) view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);
        mListViewSusunan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pressed position is kept globally for two uses: Delete below, and
                // FragmentSusunanInput, which reads it to know which entry to edit.
                CGlobalData.indeksJadwal=position;
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Pilih aksi :");
                builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManager fm=getFragmentManager();
                        // Registering here lets the list reload when the edit form is popped; it is
                        // removed first, so it is registered only once.
                        fm.removeOnBackStackChangedListener(FragmentSusunanList.this);
                        fm.addOnBackStackChangedListener(FragmentSusunanList.this);
                        FragmentTransaction ft=fm.beginTransaction();
                        FragmentSusunanInput frgm=new FragmentSusunanInput();
                        // Being on the back stack lets FragmentSusunanInput remove itself with
                        // popBackStack after saving.
                        ft.addToBackStack("XYZ");
                        // Using add instead of replace puts the form over the whole activity
                        // content, while this fragment and its view stay in place underneath.
                        ft.add(android.R.id.content, frgm);
                        ft.commit();
                    }
                });
                builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // remove(int) drops the entry by position, so the entries after it move up
                        // one. For example, deleting position 1 of three leaves the old third
                        // entry at index 1.
                        dataJadwal .remove(CGlobalData.indeksJadwal);
                        // The shortened list replaces the stored Jadwal list whole, then a new
                        // adapter rebinds the ListView to it.
                        mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Jadwal").setValue(dataJadwal);
                        adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
                        adapter.notifyDataSetChanged();
                        mListViewSusunan.setAdapter(adapter);
                    }
                });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
                return false;
            }
        });

        mAddSusunanButton = (Button) view.findViewById(R.id.addSusunanBtn);
        mAddSusunanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of -1 tells FragmentSusunanInput to start empty and append, instead of
                // replacing an entry.
                CGlobalData.indeksJadwal=-1;
                FragmentManager fm=getFragmentManager();
                fm.removeOnBackStackChangedListener(FragmentSusunanList.this);
                fm.addOnBackStackChangedListener(FragmentSusunanList.this);
                FragmentTransaction ft=fm.beginTransaction();
                FragmentSusunanInput frgm=new FragmentSusunanInput();
                ft.addToBackStack("XYZ");
                ft.add(android.R.id.content, frgm);
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops back-stack changes from reloading data into a view that no
        // longer exists.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onBackStackChanged() {
        Log.e("backstack","change");
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal",":  "+dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
