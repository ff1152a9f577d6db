/*
 * Shows the current members of the selected service by full name and opens a member's info screen
 * on tap. onCreateView starts a single read of the service node. When it arrives, the Member
 * emails are copied into dataMember3, and in dataMember2 each email is replaced by the matching
 * profile's name. The two lists share indexes, so a tapped row's position finds its email.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentMemberMEMBER extends Fragment {
    /**
     * Display rows; after the load this is the very same list object as dataPelayanan.Member, so
     * the name replacement also rewrites that in-memory list.
     */
    private ArrayList<String> dataMember2 = new ArrayList<>();
    /**
     * Emails in Member order, parallel to dataMember2, used to map a row position back to an
     * email.
     */
    private ArrayList<String> dataMember3 = new ArrayList<>();
    private ArrayList<CMember> dataMember = new ArrayList<>();
    private Firebase mRootRef;
    private ArrayAdapter<String> adapter;
    public View view;
    public Context ctx;

    //firebase
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewMember;

    public FragmentMemberMEMBER() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    /**
     * Needs a new adapter because onDataChange points dataMember2 at a different list than the one
     * the first adapter wraps.
     */
    public void RefreshList() {
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataMember2);
        mListViewMember.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_member_member, container, false);

        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataMember2);
        //data di firebase
        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        //get data dari Firebase
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ": " + " " + dataPelayanan.Member.size());
                dataMember.clear();
                dataMember2 = dataPelayanan.Member;
                dataMember3.clear();
                //simpan email di dataMember3, ganti email dengan nama di dataMember2
                for(int i=0; i<dataMember2.size(); i++)
                {
                    // The email is copied before a name overwrites it at the same index. A profile
                    // with email x and names Ana and Sari turns row x into "Ana Sari"; an email
                    // with no matching profile stays shown as the email.
                    dataMember3.add(dataMember2.get(i));
                    for(int j=0; j<CGlobalData.dataMember.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(j).Email.equals(dataMember2.get(i)))
                        {
                            dataMember2.set(i, CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname);
                        }
                    }
                }
                //update list
                RefreshList();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mListViewMember = (ListView) view.findViewById(R.id.listViewMember);
        mListViewMember.setAdapter(adapter);
        mListViewMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentInfo fragInfo = new FragmentInfo();
                // The position indexes dataMember3, so the info screen gets the email even though
                // the row shows a name.
                fragInfo.emailMemberInfo = dataMember3.get(position);
                // The back stack entry lets Back close the info screen and return to this list.
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragInfo);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
