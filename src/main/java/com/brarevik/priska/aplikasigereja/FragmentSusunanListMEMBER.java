/*
 * Shows the schedule entries of the activity at CGlobalData.indeksKegiatan as a plain list, with
 * no add, edit or delete actions. It reads the service node for CGlobalData.KodePelayanan once and
 * rebinds the ListView with a new CJadwalAdapter over the Jadwal list it finds. Until then, an
 * empty adapter is shown.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentSusunanListMEMBER extends Fragment implements FragmentManager.OnBackStackChangedListener {
    public Context ctx;
    public View view;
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

        view = inflater.inflate(R.layout.fragment_susunan_list_member, container, false);
        // Starts with an empty list so the ListView has an adapter before the data arrives.
        dataJadwal = new ArrayList<>();
        adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal);
        Log.e("masuk susunan", "susunan list");
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node must exist and indeksKegiatan must be a valid index into Kegiatan for
                // this lookup to succeed.
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal", ":  " + dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal);
                adapter.notifyDataSetChanged();
                // A new adapter is set instead of reusing the old one, because dataJadwal now
                // refers to a different list object than the one the earlier adapter was built on.
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // The callback above runs after onCreateView returns, so mListViewSusunan is already
        // assigned when it is used there.
        mListViewSusunan = (ListView) view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);


        return view;
    }

    @Override
    public void onBackStackChanged() {
        Log.e("backstack", "change");
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal", ":  " + dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal);
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
