/*
 * Lists the Jadwal entries of the Kegiatan at CGlobalData.indeksKegiatan, for the JenisPelayanan
 * named by CGlobalData.KodePelayanan, and lets the user add, edit or delete them. The list is read
 * once in onCreateView and again on every back-stack change, so returning from
 * FragmentSusunanInput shows what it saved. Add and Edit set CGlobalData.indeksJadwal, register
 * this fragment as a back-stack listener and add FragmentSusunanInput on top. Delete removes the
 * entry from the loaded list and writes the whole list back. The list, adapter and Firebase
 * reference are fields shared by these callbacks, and each reload replaces them.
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

public class FragmentSusunanList extends Fragment implements FragmentManager.OnBackStackChangedListener
{

    public Context ctx;
    public View view;
    private Button mAddSusunanButton;
    private ArrayList<CJenisPelayananAdapter.CJadwal> dataJadwal;
    private CJadwalAdapter adapter;
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;
    private ListView mListViewSusunan;

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_susunan_list, container, false);
        // An empty list and adapter give the ListView something to show until the read below
        // returns.
        dataJadwal = new ArrayList<>();
        adapter=new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
        Log.e("masuk susunan","susunan list");


        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        ValueEventListener pelayananListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal", ":  "  + dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                // dataJadwal now refers to the loaded list; Delete removes from this same object
                // before writing it back.
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;

                // A new adapter is needed because dataJadwal now refers to a different list from
                // the one the previous adapter holds; setAdapter makes the ListView use it.
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        };
        // The Firebase client delivers the reply later on the main thread, after onCreateView has
        // returned, so mListViewSusunan, assigned below, is set by then.
        mRootRef.addListenerForSingleValueEvent(pelayananListener);

        mListViewSusunan = (ListView) view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);
        mListViewSusunan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int Position, long l) {
                // Stored globally before the dialog opens, so Edit and Delete both act on the
                // long-pressed row, and FragmentSusunanInput reads the same index.
                CGlobalData.indeksJadwal = Position;
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Pilih aksi :");
                builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        FragmentManager fragmentManager = getFragmentManager();

                        // Removed first, so the listener is registered only once; onDestroyView
                        // removes it.
                        fragmentManager.removeOnBackStackChangedListener(FragmentSusunanList.this);
                        fragmentManager.addOnBackStackChangedListener(FragmentSusunanList.this);

                        FragmentTransaction ft = fragmentManager.beginTransaction();

                        Fragment fragment = new FragmentSusunanInput();
                        // Putting the transaction on the back stack lets popBackStack in
                        // FragmentSusunanInput remove it, and that pop fires onBackStackChanged
                        // here.
                        ft.addToBackStack("XYZ");

                        // add, not replace, keeps this fragment and its view alive under the input
                        // screen, so the back-stack listener is the only refresh it gets.
                        ft.add(android.R.id.content, fragment);

                        ft.commit();
                    }
                });
                builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // remove(int) shifts later entries down: removing index 1 from [A, B, C]
                        // leaves [A, C], and the write below stores C under key 1.
                        dataJadwal.remove(CGlobalData.indeksJadwal);
                        // The whole list is written, so the stored keys match the new positions 0
                        // to size-1.
                        mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Jadwal").setValue(dataJadwal);
                        adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
                        adapter.notifyDataSetChanged();
                        mListViewSusunan.setAdapter(adapter);
                    }
                });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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
                // A value of -1 tells FragmentSusunanInput to append a new entry instead of
                // replacing one.
                CGlobalData.indeksJadwal = -1;
                FragmentManager fragmentManager = getFragmentManager();

                // Removed before adding, so clicking Add several times still leaves one
                // registration.
                fragmentManager.removeOnBackStackChangedListener(FragmentSusunanList.this);
                fragmentManager.addOnBackStackChangedListener(FragmentSusunanList.this);

                FragmentTransaction ft = fragmentManager.beginTransaction();

                Fragment fragment = new FragmentSusunanInput();
                ft.addToBackStack("XYZ");

                ft.add(android.R.id.content, fragment);

                ft.commit();
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so that back-stack changes after the view is gone no longer reach
        // onBackStackChanged, which uses mListViewSusunan.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onBackStackChanged() {
        // Fires on each push and pop, including the push of FragmentSusunanInput, so one edit
        // reads the list twice: once when the input screen opens and once after the save pops it.
        Log.e("backstack","change");

        // A fresh reference and one-time read each call; the reply replaces dataJadwal, the
        // adapter and the ListView's adapter, as in onCreateView.
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        ValueEventListener pelayananListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal", ":  "  + dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;

                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        };
        mRootRef.addListenerForSingleValueEvent(pelayananListener);

    }
}
