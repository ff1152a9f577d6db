/*
 * Reads the service node at CGlobalData.KodePelayanan from Firebase once, takes its Kegiatan list
 * and shows it with CKegiatanAdapter. A tap stores the row position in CGlobalData.indeksKegiatan
 * and then starts TabActivity2. KodePelayanan must be set before this view is created. The list is
 * not updated from the server again while the view lives.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarevik.priska.aplikasigereja.TabActivity2;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

/**
 * Read-only version of the activity list: a tap opens the activity's feature tabs, with no add or
 * edit.
 */
public class FragmentKegiatanMEMBER extends Fragment {

    public View view;
    public Context ctx;

    private ListView mListViewKegiatan;

    private Firebase mRootRef;
    private CKegiatanAdapter adapter;

    private CJenisPelayanan dataPelayanan;
    private ArrayList<CKegiatan> dataKegiatan;

    public FragmentKegiatanMEMBER() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_kegiatan_member, container, false);

        dataKegiatan = new ArrayList<CKegiatan>();
        // An empty adapter is shown until the single read below returns.
        adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);

        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // A one-shot read, so later server changes appear only when the view is created again.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                dataKegiatan = dataPelayanan.Kegiatan;

                // The adapter is rebuilt because the first one holds the old empty list object,
                // not the loaded one.
                adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
                adapter.notifyDataSetChanged();
                // The callback runs after onCreateView has returned, so mListViewKegiatan, found
                // below, is already set.
                mListViewKegiatan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        mListViewKegiatan = (ListView) view.findViewById(R.id.listViewKegiatan);
        mListViewKegiatan.setAdapter(adapter);
        mListViewKegiatan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The feature tabs read Kegiatan[indeksKegiatan].
                CGlobalData.indeksKegiatan = position;
                // Example: tapping the third row sets indeksKegiatan to 2 before TabActivity2
                // starts.
                startActivity(new Intent(ctx, TabActivity2.class));
            }
        });

        return view;
    }
}
