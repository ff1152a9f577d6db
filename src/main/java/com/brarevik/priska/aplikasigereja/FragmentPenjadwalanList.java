/*
 * Shows the Tugas list of one Kegiatan and lets a coordinator add, edit or delete entries. The
 * service record under CGlobalData.KodePelayanan is read once, and the Tugas list at
 * CGlobalData.indeksKegiatan is shown through a CTugasAdapter. A long press stores the chosen
 * position in CGlobalData.indeksTugas and offers Edit, Delete or Cancel. Add and Edit stack a
 * FragmentPenjadwalanInput over the screen and register this fragment for back stack changes, so
 * popping that input triggers onBackStackChanged. That method reads the record again and rebuilds
 * the adapter.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CTugas;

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

public class FragmentPenjadwalanList extends Fragment implements FragmentManager.OnBackStackChangedListener{
    public Context ctx;

    private Button mAddPenjadwalanButton;
    private ListView mListViewPenjadawalan;
    private CTugasAdapter adapter;

    public View view;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    /**
     * After each load this refers to the Tugas list inside dataPelayanan, so a delete changes that
     * list in place before it is written back.
     */
    private ArrayList<CTugas> dataTugas;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_penjadwalan_list, container, false);

        // An empty list and adapter let the ListView be set up before the asynchronous read
        // returns.
        dataTugas = new ArrayList<>();

        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);

        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // A single-value listener reads once and gets no later server updates, which is why
        // onBackStackChanged repeats this read.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                // A new adapter is needed because dataTugas now refers to a different list than
                // the one the earlier adapter was built on.
                adapter = new CTugasAdapter(ctx,R.layout.list_tugas,dataTugas);

                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        //Find views
        mListViewPenjadawalan = (ListView) view.findViewById(R.id.listViewPenjadwalan);
        //Set adapter ListView
        mListViewPenjadawalan.setAdapter(adapter);

        //Set listener untuk ListView
        mListViewPenjadawalan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes into shared global state, where the Delete handler below reads
                // it back.
                CGlobalData.indeksTugas = position;

                AlertDialog.Builder alertDialog=null;
                alertDialog = new AlertDialog.Builder(ctx);

                // Setting Dialog Message
                alertDialog.setMessage("Pilih aksi :");

                alertDialog.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.removeOnBackStackChangedListener(FragmentPenjadwalanList.this);
                        fragmentManager.addOnBackStackChangedListener(FragmentPenjadwalanList.this);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        FragmentPenjadwalanInput newFragment = new FragmentPenjadwalanInput();
                        // The back stack entry lets Back remove the input fragment, and that
                        // change fires onBackStackChanged here.
                        fragmentTransaction.addToBackStack("XYZ");
                        // The transaction uses add on the activity's content root rather than
                        // replace, so this list stays underneath and its view is kept.
                        fragmentTransaction.add(android.R.id.content, newFragment);
                        fragmentTransaction.commit();
                    }
                });

                alertDialog.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // remove(int) removes by index, and later items shift down. With three
                        // Tugas, deleting position 1 leaves the old items 0 and 2 at indices 0 and
                        // 1.
                        dataTugas.remove(CGlobalData.indeksTugas);

                        //Firebase write
                        mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Tugas").setValue(dataTugas);

                        //Update ListView
                        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);
                        adapter.notifyDataSetChanged();
                        mListViewPenjadawalan.setAdapter(adapter);
                    }
                });

                alertDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                Dialog dialog = alertDialog.create();
                dialog.show();

                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });

        mAddPenjadwalanButton = (Button)view.findViewById(R.id.addPenjadwalanBtn);

        //Add button onClick action
        mAddPenjadwalanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus one marks that no existing Tugas is selected, the same convention
                // FragmentPresensiAdd uses for indeksKegiatan.
                CGlobalData.indeksTugas = -1;
                FragmentManager fragmentManager = getFragmentManager();
                // Removed first, so it is registered only once.
                fragmentManager.removeOnBackStackChangedListener(FragmentPenjadwalanList.this);
                fragmentManager.addOnBackStackChangedListener(FragmentPenjadwalanList.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentPenjadwalanInput newFragment = new FragmentPenjadwalanInput();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, newFragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops onBackStackChanged from running for this fragment once its view
        // is destroyed.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onBackStackChanged() {
        Log.e("backstack","change");
        // Any back stack change, including popping the input fragment, triggers a fresh read so
        // that edits saved there appear in the list.
        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;
                adapter = new CTugasAdapter(ctx,R.layout.list_tugas,dataTugas);

                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
};
