/*
 * Lists the program items of the service selected in CGlobalData and leads to adding or opening
 * one. A one-time load replaces the empty placeholder adapter with one over the loaded
 * KegiatanSusunan list. The create button pushes FragmentSusunanAdd. Tapping an item stores its
 * position in CGlobalData.indeksKegiatanSusunan and then pushes FragmentSusunanList. No fragment
 * arguments are set, so the choice travels only through that shared global.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
    private Button mCreateBtn;
    private ListView mListViewSusunan;

    private CKegiatanSusunanAdapter adapter;
    public Context ctx;
    public View view;
    private Firebase mRootRef;
    private ArrayList<CKegiatanSusunan> dataKegiatan;
    private CJenisPelayanan dataPelayanan;


    @Override
    public void onAttach(Context context){
        ctx = context;
        super.onAttach(context);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_susunan_acara, container, false);

        dataKegiatan = new ArrayList<>();
        // Empty placeholder so the list view has an adapter before the load returns.
        adapter = new CKegiatanSusunanAdapter(ctx, R.layout.list_kegiatan_susunan, dataKegiatan);

        mRootRef = new Firebase("https://service-roster.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());

                // Bound by reference, so the adapter shows the loaded record's own list.
                dataKegiatan = dataPelayanan.KegiatanSusunan;
                adapter = new CKegiatanSusunanAdapter(ctx, R.layout.list_kegiatan_susunan, dataKegiatan);
                adapter.notifyDataSetChanged();
                mListViewSusunan.setAdapter(adapter);
            }

            // On failure nothing happens and the empty placeholder stays in place.
            @Override public void onCancelled(FirebaseError firebaseError) { }
        });

        mCreateBtn = (Button)view.findViewById(R.id.createBtn);
        mCreateBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                FragmentSusunanAdd fragment = new FragmentSusunanAdd();
                // The new fragment is added over android.R.id.content, leaving this one
                // underneath, and goes on the back stack so Back returns here.
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        mListViewSusunan = (ListView)view.findViewById(R.id.listViewSusunan);
        mListViewSusunan.setAdapter(adapter);
        mListViewSusunan.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
                // The position indexes the loaded list, and it is stored before the next fragment
                // is created.
                CGlobalData.indeksKegiatanSusunan = position;
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                FragmentSusunanList fragment = new FragmentSusunanList();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
