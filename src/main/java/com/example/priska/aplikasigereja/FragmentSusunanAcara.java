/*
 * Lists the order-of-service activities stored in one service group's record and opens screens for
 * adding or viewing them. A single read fills the list from KegiatanSusunan. The create button
 * opens FragmentSusunanAdd, and tapping a row records its position in
 * CGlobalData.indeksKegiatanSusunan before opening FragmentSusunanList. Both screens are added
 * over android.R.id.content and pushed on the back stack, so this fragment stays beneath them and
 * the back button returns to it.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

public class FragmentSusunanAcara extends Fragment {
    public View view;
    public Context ctx;
    private Button mCreateBtn;
    private ListView mListViewSusunan;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ArrayList<CKegiatanSusunan> dataKegiatan;
    private CKegiatanSusunanAdapter adapter;

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_susunan_acara, container, false);

        // An empty list and adapter give the ListView something to show until the read completes.
        dataKegiatan = new ArrayList<>();
        adapter = new CKegiatanSusunanAdapter(ctx, R.layout.list_kegiatan_susunan, dataKegiatan);

        mRootRef = new Firebase("https://congregation-records.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());

                // Rows follow the order of KegiatanSusunan, so a row's position is also its index
                // in that list; the click handler relies on this.
                dataKegiatan = dataPelayanan.KegiatanSusunan;
                    adapter = new CKegiatanSusunanAdapter(ctx, R.layout.list_kegiatan_susunan, dataKegiatan);
                    adapter.notifyDataSetChanged();
                    // The ListView is looked up later in onCreateView, so this relies on the
                    // callback arriving after that lookup.
                    mListViewSusunan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        mCreateBtn = (Button) view.findViewById(R.id.createBtn);

        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentSusunanAdd fragment = new FragmentSusunanAdd();
                fragmentTransaction.addToBackStack("XYZ");
                // Using add rather than replace keeps this fragment and its view underneath. The
                // back-stack entry lets the back button remove the new screen.
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        mListViewSusunan = (ListView)view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);
        mListViewSusunan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen index is passed on through the shared field, which is set before the
                // list screen is created.
                CGlobalData.indeksKegiatanSusunan = position;

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentSusunanList fragment = new FragmentSusunanList();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
