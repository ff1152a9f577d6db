/*
 * Shows a read-only list of coordinators for the current service type. It reads the service node
 * once, overwrites each email in the loaded Koordinator list with the matching full name from
 * CGlobalData.dataMember, and RefreshList binds a new adapter over that list. The screen has no
 * click handlers, so nothing is written back.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class FragmentKoordinatorMEMBER extends Fragment {
    public Context ctx;
    public View view;
    private ListView mListViewKoor;     // list data koordinator
    private ArrayAdapter<String> adapter;       // untuk transfer dari array ke list
    /**
     * Backs only the initial empty adapter; after the read, the list shows dataKoor2 instead.
     */
    private ArrayList<String> dataKoordinator = new ArrayList<String>(); // data koordinator (untuk di list)
    private ArrayList<String> dataKoor2 = new ArrayList<String>();
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;


    public FragmentKoordinatorMEMBER() {
    }

    @Override
    public void onAttach(final Context activity) {
        ctx = activity;
        super.onAttach(activity);
    }

    /**
     * Builds a new adapter rather than notifying the old one, because dataKoor2 is reassigned to a
     * different list object by the read.
     */
    public void RefreshList() {
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataKoor2);
        mListViewKoor.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator_member, container, false);
        mListViewKoor = (ListView) view.findViewById(R.id.listViewKoor);
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
        mListViewKoor.setAdapter(adapter);




        // baca data jenis pelayanan
        mRootRef = new Firebase("https://app-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member" , ":  " +  dataPelayanan.Member.size());
                dataKoordinator.clear();

                // ganti email koordinator dengan nama lengkapnya
                dataKoor2 = dataPelayanan.Koordinator;
                for(int i=0; i<dataKoor2.size(); i++) {
                    for(int j=0; j<CGlobalData.dataMember.size(); j++) {
                        if (CGlobalData.dataMember.get(j).Email.equals(dataKoor2.get(i))) {
                            // An email with no matching member stays unchanged; with several
                            // matches, the last one wins.
                            dataKoor2.set(i, CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname);
                        }
                    }
                }
                // refresh listview
                RefreshList();

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });







        return view;
    }





}
