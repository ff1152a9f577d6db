/*
 * Shows the Tugas list of the selected Kegiatan as a read-only view, using the same Firebase path
 * and CTugasAdapter as the editable list but with no add, edit or delete controls. The data is
 * read once when the view is created. onBackStackChanged repeats the same read and rebuilds the
 * list whenever it is called as a back stack listener.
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
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentPenjadwalanListMEMBER extends Fragment implements FragmentManager.OnBackStackChangedListener {

    public View view;
    public Context ctx;

    private ListView mListViewPenjadawalan;

    private Firebase mRootRef;
    private CTugasAdapter adapter;

    private CJenisPelayanan dataPelayanan;
    private ArrayList<CTugas> dataTugas;

    public FragmentPenjadwalanListMEMBER() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_penjadwalan_list_member, container, false);

        // Gives the ListView an empty adapter while the one-time read is pending.
        dataTugas = new ArrayList<CTugas>();
        adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);

        mRootRef = new Firebase("https://parish-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                // CGlobalData.indeksKegiatan must index an existing Kegiatan, or get throws.
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                // The adapter is replaced rather than refreshed, because the old one still wraps
                // the earlier list.
                adapter = new CTugasAdapter(ctx, R.layout.list_tugas, dataTugas);
                adapter.notifyDataSetChanged();
                mListViewPenjadawalan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // Only a failure of this first read shows a toast. A failed reload in
                // onBackStackChanged shows nothing.
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mListViewPenjadawalan = (ListView) view.findViewById(R.id.listViewPenjadwalan);
        // The field is assigned here, after the read has been started, so the callback relies on
        // the read finishing after this line.
        mListViewPenjadawalan.setAdapter(adapter);

        return view;
    }

    @Override
    public void onBackStackChanged() {
        // Re-reads the whole Pelayanan and swaps in a new adapter with the same steps used at
        // creation.
        Log.e("backstack", "change");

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
