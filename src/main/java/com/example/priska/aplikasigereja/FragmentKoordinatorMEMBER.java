/*
 * Shows the Koordinator entries of the current service as display names, read once from Firebase
 * when the view is created. onDataChange takes dataPelayanan.Koordinator and swaps each email for
 * the first and last name of the matching CGlobalData.dataMember entry. It then calls RefreshList,
 * which binds a new adapter over dataKoor2. The list has no click handling.
 */
package com.example.priska.aplikasigereja;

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
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ArrayAdapter<String> adapter;
    /**
     * Bound to the ListView only until the load finishes; after that the rows come from dataKoor2.
     */
    private ArrayList<String> dataKoordinator=new ArrayList<>();
    private ListView mListViewKoor;
    public View view;
    public Context ctx;
    /**
     * After loading, this refers to the same list object as dataPelayanan.Koordinator, so names
     * written into it also replace the emails in that record.
     */
    private ArrayList<String> dataKoor2=new ArrayList<>();

    public FragmentKoordinatorMEMBER() {
    }

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    /**
     * Rows are refreshed by rebinding a new adapter. This must run after onCreateView, because
     * mListViewKoor is assigned there.
     */
    public void RefreshList() {
        adapter=new ArrayAdapter<>(ctx,android.R.layout.simple_list_item_1,dataKoor2);
        mListViewKoor.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator_member, container, false);

        mListViewKoor=(ListView) view.findViewById(R.id.listViewKoor);
        adapter=new ArrayAdapter<>(ctx,android.R.layout.simple_list_item_1,dataKoordinator);
        mListViewKoor.setAdapter(adapter);

        mRootRef=new Firebase("https://demo-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan= snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+ dataPelayanan.Member.size());

                dataKoordinator.clear();
                dataKoor2 = dataPelayanan.Koordinator;
                for(int i=0;i<dataKoor2.size();i++){

                    for(int j=0;j<CGlobalData.dataMember.size();j++) {
                            if(CGlobalData.dataMember.get(j).Email.equals(dataKoor2.get(i))) {
                                // Replacement is in place, so order and length are kept. Once an
                                // entry holds a name, later members are compared against that
                                // name, so in practice the first matching member supplies it.
                                // Emails with no match stay unchanged.
                                dataKoor2.set(i,CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname);
                            }
                    }
                }
                RefreshList();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }



        });


        return view;
    }

}
