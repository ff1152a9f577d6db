/*
 * Shows the people who are members of the current service as a read-only list of full names. A
 * single Firebase read loads the service, and its member emails are copied aside and then
 * replaced, in the displayed list, by matching first and last names. The email list keeps the same
 * order as the names, so a tap maps its row back to an email and opens that person's info screen.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentMemberMEMBER extends Fragment {

    public View view;
    public Context ctx;
    private ArrayList<CMember> dataMember = new ArrayList<>();
    /**
     * dataMember2 holds the shown strings, and dataMember3 holds the emails at the same positions.
     */
    private ArrayList<String> dataMember2 = new ArrayList<>();
    private ArrayList<String> dataMember3 = new ArrayList<>();

    private ListView mListViewMember;
    private ArrayAdapter<String> adapter;

    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    @Override
    public void onAttach(Context context) {
        ctx= context;
        super.onAttach(context);
    }

    public void RefreshList()
    {
        adapter = new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1, dataMember2);
        mListViewMember.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_member_member, container, false);
        adapter = new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1, dataMember2);

        mRootRef = new Firebase("https://congregation-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                dataMember.clear();
                // dataMember2 becomes the same list object as dataPelayanan.Member, so the set()
                // calls below overwrite that loaded list in place.
                dataMember2 = dataPelayanan.Member;
                dataMember3.clear();

                // dataMember3 menyimpan email, dataMember2 diganti dengan nama lengkap
                for(int i=0; i<dataMember2.size(); i++)
                {
                    // Each email is copied before its slot may be overwritten with a name, so the
                    // email is not lost.
                    dataMember3.add(dataMember2.get(i));

                    for(int j=0; j<CGlobalData.dataMember.size(); j++)
                    {
                        // On a match the slot becomes "First Last". An email with no matching
                        // global record stays shown as the email itself.
                        if(CGlobalData.dataMember.get(j).Email.equals(dataMember2.get(i)))
                        {
                            dataMember2.set(i, CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname);
                        }
                    }
                }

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
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    FragmentInfo fragInfo = new FragmentInfo();

                    // The position indexes dataMember3, which is aligned with the displayed rows.
                    fragInfo.emailMemberInfo = dataMember3.get(position);

                    ft.addToBackStack("XYZ");
                    ft.add(android.R.id.content, fragInfo);
                    ft.commit();
            }
        });


        return view;
    }

}
