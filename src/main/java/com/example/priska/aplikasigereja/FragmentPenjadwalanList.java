/*
 * Shows the Tugas list of the Kegiatan selected by CGlobalData.indeksKegiatan, inside the
 * Pelayanan chosen by CGlobalData.KodePelayanan, read once from Firebase into a CTugasAdapter. A
 * long press opens a dialog that either opens FragmentPenjadwalanInput for that row or deletes the
 * row and writes the whole Tugas list back. The add button opens the same input screen with
 * CGlobalData.indeksTugas set to -1. Before either screen is opened, this fragment registers as a
 * back stack listener, so every later back stack change re-reads the data and rebuilds the list.
 */
package com.example.priska.aplikasigereja;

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

public class FragmentPenjadwalanList extends Fragment implements FragmentManager.OnBackStackChangedListener {

    public View view;
    /**
     * Set in onAttach, which runs before onCreateView, and used for every adapter and the dialog
     * builder.
     */
    public Context ctx;

    private ListView mListViewPenjadawalan;
    private Button mAddPenjadwalanButton;

    private Firebase mRootRef;
    private CTugasAdapter adapter;

    private CJenisPelayanan dataPelayanan;
    private ArrayList<CTugas> dataTugas;

    public FragmentPenjadwalanList() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_penjadwalan_list, container, false);

        // Starts with an empty list so the ListView has an adapter while the asynchronous read is
        // still pending.
        dataTugas = new ArrayList<CTugas>();
        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);

        mRootRef = new Firebase("https://parish-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                // The list inside the loaded object becomes dataTugas, so a later delete edits
                // that list. indeksKegiatan must be a valid index into Kegiatan, or get throws.
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                // A new adapter is built around the new list, because the old adapter still wraps
                // the empty list made during creation.
                adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);
                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        // The read callback above also uses this field, so this relies on the read finishing after
        // this assignment.
        mListViewPenjadawalan = (ListView) view.findViewById(R.id.listViewPenjadwalan);
        mListViewPenjadawalan.setAdapter(adapter);
        mListViewPenjadawalan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the long-pressed row in shared state before the dialog shows, so both
                // Edit and Delete act on this position.
                CGlobalData.indeksTugas = position;

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                DialogInterface.OnClickListener dialogDetail = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment newFragment;
                        FragmentManager fragmentManager = getFragmentManager();
                        // Registers this fragment so it reloads the data when the input screen is
                        // popped; removed first, so it is registered only once.
                        fragmentManager.removeOnBackStackChangedListener(FragmentPenjadwalanList.this);
                        fragmentManager.addOnBackStackChangedListener(FragmentPenjadwalanList.this);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        // The screen is added over android.R.id.content rather than replacing this
                        // one, so the list stays underneath. The back stack entry lets Back pop
                        // it, which fires onBackStackChanged.
                        newFragment = new FragmentPenjadwalanInput();
                        fragmentTransaction.addToBackStack("XYZ");
                        fragmentTransaction.add(android.R.id.content, newFragment);
                        fragmentTransaction.commit();
                    }
                };
                DialogInterface.OnClickListener dialogDelete = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The int overload removes by index, so this deletes the row at the
                        // long-pressed position.
                        dataTugas.remove(CGlobalData.indeksTugas);

                        // Overwrites the full Tugas list at Kegiatan/<index>/Tugas. For example,
                        // indeksKegiatan 2 writes to Kegiatan/2/Tugas.
                        mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Tugas").setValue(dataTugas);
                        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);
                        adapter.notifyDataSetChanged();
                        mListViewPenjadawalan.setAdapter(adapter);
                    }
                };
                DialogInterface.OnClickListener dialogCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                alertDialog.setMessage("Pilih aksi :");
                alertDialog.setPositiveButton("Edit", dialogDetail);
                alertDialog.setNegativeButton("Delete", dialogDelete);
                alertDialog.setNeutralButton("Cancel", dialogCancel);

                Dialog dialog = alertDialog.create();
                dialog.show();
                // Returning false leaves the long-press event unconsumed.
                return false;
            }
        });

        mAddPenjadwalanButton = (Button) view.findViewById(R.id.addPenjadwalanBtn);
        mAddPenjadwalanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 is not a valid row position, so the shared index marks that no existing row
                // is chosen.
                CGlobalData.indeksTugas = -1;

                Fragment newFragment;
                FragmentManager fragmentManager = getFragmentManager();
                // Removing first keeps this fragment from being registered twice when the button
                // is pressed again.
                fragmentManager.removeOnBackStackChangedListener(FragmentPenjadwalanList.this);
                fragmentManager.addOnBackStackChangedListener(FragmentPenjadwalanList.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                newFragment = new FragmentPenjadwalanInput();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, newFragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so later back stack changes do not reload into a
        // destroyed ListView.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    /**
     * Runs on any back stack change, including the push that opens the input screen, so the data
     * is re-read both when that screen opens and when it closes.
     */
    @Override
    public void onBackStackChanged() {
        Log.e("backstack", "change");

        // The reference is rebuilt from the current KodePelayanan, so the reload follows any
        // change to that shared value.
        mRootRef = new Firebase("https://parish-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);
                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
}
