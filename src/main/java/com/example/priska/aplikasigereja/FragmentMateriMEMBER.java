/*
 * Reads the service node at CGlobalData.KodePelayanan once and lists the namaFile of each CMateri
 * in Kegiatan[CGlobalData.indeksKegiatan]. Unlike the upload screen, it keeps one dataNamaFile
 * list for the fragment's whole life and fills it in place behind the adapter.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

/**
 * Read-only version of the materials list, with no upload.
 */
public class FragmentMateriMEMBER extends Fragment {

    public View view;
    public Context ctx;

    private ListView mListViewMateri;

    private Firebase mRootRef;
    private ArrayAdapter<String> adapter;

    private CJenisPelayanan dataPelayanan;
    /**
     * Created once per fragment instance, so it lasts longer than any single view creation.
     */
    private ArrayList<String> dataNamaFile = new ArrayList<>();

    public FragmentMateriMEMBER() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_materi_member, container, false);

        mListViewMateri = (ListView) view.findViewById(R.id.listViewMateri);
        // The adapter holds dataNamaFile itself, so later clear and add calls on it show up after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataNamaFile);
        mListViewMateri.setAdapter(adapter);

        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                ArrayList<CMateri> dataMateri = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Materi;

                // Clearing first stops names from an earlier view creation on this fragment from
                // being shown twice.
                dataNamaFile.clear();
                for (int i = 0; i < dataMateri.size(); i++) {
                    dataNamaFile.add(dataMateri.get(i).namaFile);
                }
                // Needed because the list was changed in place, behind the adapter.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        return view;
    }
}
