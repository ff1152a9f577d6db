/*
 * Shows a read-only Tugas list of the Kegiatan selected by CGlobalData.indeksKegiatan within the
 * service CGlobalData.KodePelayanan. The view starts with an empty adapter, and a one-time
 * Firebase read then swaps in an adapter over the loaded Tugas list. Unlike the coordinator list,
 * it has no add button or item actions, and a failed first read shows a toast. onBackStackChanged
 * runs the same read again and rebuilds the adapter whenever it is called.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CTugas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentPenjadwalanListMEMBER extends Fragment implements FragmentManager.OnBackStackChangedListener{
    public Context ctx;

    private ListView mListViewPenjadawalan;
    private CTugasAdapter adapter;

    public View view;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    /**
     * This is replaced by the Tugas list from each read rather than filled in place.
     */
    private ArrayList<CTugas> dataTugas;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_penjadwalan_list_member, container, false);

        // The empty list and adapter keep the ListView valid until the asynchronous read delivers
        // data.
        dataTugas = new ArrayList<>();

        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);

        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // The data is read once, with no live listener, so later server changes appear only after
        // another read, such as the one in onBackStackChanged.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                // The adapter is rebuilt because the earlier one still wraps the empty list, not
                // the loaded one.
                adapter = new CTugasAdapter(ctx,R.layout.list_tugas,dataTugas);

                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // Only the first load reports failure; the reload in onBackStackChanged ignores
                // errors.
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        //Find views
        mListViewPenjadawalan = (ListView) view.findViewById(R.id.listViewPenjadwalan);
        //Set adapter ListView
        mListViewPenjadawalan.setAdapter(adapter);

        return view;
    }

    @Override
    public void onBackStackChanged() {
        Log.e("backstack","change");
        // The path is rebuilt from CGlobalData, so a change to KodePelayanan or indeksKegiatan
        // since creation takes effect on this reload.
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
