/*
 * Shows, without add, edit or delete, the Jadwal entries of the Kegiatan at
 * CGlobalData.indeksKegiatan under the JenisPelayanan named by CGlobalData.KodePelayanan.
 * onCreateView sets an empty adapter and starts a one-time read. When the read returns, the loaded
 * list replaces the empty one and a new adapter is set on the ListView. When this fragment is
 * registered as a back-stack listener, onBackStackChanged repeats the same read. No entry index is
 * read or written here.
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
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentSusunanListMEMBER extends Fragment implements FragmentManager.OnBackStackChangedListener
{

    public Context ctx;
    public View view;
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
        view = inflater.inflate(R.layout.fragment_susunan_list_member, container, false);
        // The empty list and adapter keep the ListView valid until the read returns.
        dataJadwal = new ArrayList<>();
        adapter=new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
        Log.e("masuk susunan","susunan list");


        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        ValueEventListener pelayananListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah jadwal", ":  "  + dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.size());
                // The Kegiatan index comes from CGlobalData, so it must already hold the chosen
                // activity when this fragment opens.
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;

                // The loaded list is a new object, so a new adapter is built for it rather than
                // notifying the old one.
                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        };
        // The callback arrives on the main thread after onCreateView returns, so mListViewSusunan,
        // assigned below, is already set when it runs.
        mRootRef.addListenerForSingleValueEvent(pelayananListener);

        mListViewSusunan = (ListView) view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);


        return view;
    }

    @Override
    public void onBackStackChanged() {
        Log.e("backstack","change");

        // Each back-stack change starts a new one-time read whose reply replaces dataJadwal and
        // the ListView's adapter.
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
