/*
 * Lists the app's known people who are not coordinators of the current service, and lets a
 * coordinator edit which of them are members. onCreateView starts a single read of the service
 * node, wires up the list and button, and returns the view. When the read arrives, the filtered
 * rows are built, the adapter is rebuilt and the save button is enabled. Long-pressing a row
 * toggles that email in the loaded Member list in memory, tapping a member opens their info
 * screen, and the save button writes the whole Member list back. dataPelayanan is the state that
 * these handlers read and change.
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
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentMember extends Fragment {
    private CMemberAdapter adapter;
    /**
     * Rows for the list: profiles from CGlobalData.dataMember minus coordinators, filled in
     * onDataChange and indexed by list position in the click handlers.
     */
    private ArrayList<CMember> dataMember = new ArrayList<>();
    private Firebase mRootRef;
    public View view;
    public Context ctx;
    private Button mSaveMember;
    //firebase
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewMember;


    public FragmentMember() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // Kept so the callbacks, which run after the view is created, can build adapters and
        // toasts.
        this.ctx = context;
        super.onAttach(context);
    }

    /**
     * Builds a fresh adapter over the filtered rows and hands it the service's current Member
     * email list, so long-press changes show up; called after the load and after each toggle.
     */
    public void RefreshList()
    {
        adapter = new CMemberAdapter(ctx, R.layout.list_presensi, dataMember);
        adapter.dataMember = dataPelayanan.Member;
        mListViewMember.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_member, container, false);

        // Adapter over the still-empty row list, so the ListView has one before the read returns.
        adapter = new CMemberAdapter(ctx, R.layout.list_presensi, dataMember);
        //data di firebase
        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        //get data dari Firebase
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            // Runs once with the node's value at the time of reading; the listener is not kept for
            // later server changes.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Deserializes the whole service node, including the Member and Koordinator email
                // lists used below.
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ": " +" " + dataPelayanan.Member.size());
                // Cleared first so the rows are rebuilt from scratch rather than appended.
                dataMember.clear();
                //filter yang sudah jadi koordinator
                for(int i=0; i<CGlobalData.dataMember.size(); i++)
                {
                    // A profile is kept only if its email matches no coordinator; e.g. profiles a,
                    // b, c with Koordinator [b] give rows a and c.
                    boolean valid = true;
                    for(int j=0; j<dataPelayanan.Koordinator.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Koordinator.get(j)))
                        {
                            valid = false;
                        }
                    }
                    if(valid)
                    {
                        dataMember.add(CGlobalData.dataMember.get(i));
                    }
                }
                //update list
                RefreshList();
                // Enabled only now, because the save handler writes dataPelayanan.Member, which is
                // not loaded until this read completes.
                mSaveMember.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mSaveMember = (Button) view.findViewById(R.id.saveMember);
        mSaveMember.setEnabled(false);
        mListViewMember = (ListView) view.findViewById(R.id.listViewMember);
        mListViewMember.setAdapter(adapter);
        mListViewMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //cek apakah member
                boolean bExist=false;
                // Membership is checked against the loaded Member list, which already includes
                // unsaved long-press changes.
                for(int i=0; i<dataPelayanan.Member.size(); i++)
                {
                    if(dataPelayanan.Member.get(i).equals(dataMember.get(position).Email))
                    {
                        bExist=true;
                    }
                }
                if(bExist)
                {
                    //panggil FragmentInfo
                    FragmentManager fragmentManager = getFragmentManager();
                    // Added over the activity content and put on the back stack, so Back removes
                    // the info screen and shows this list again.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentInfo fragInfo = new FragmentInfo();
                    // The info screen is told which member to show by email, set before the
                    // transaction commits.
                    fragInfo.emailMemberInfo = dataMember.get(position).Email;
                    fragmentTransaction.addToBackStack("XYZ");
                    fragmentTransaction.add(android.R.id.content, fragInfo);
                    fragmentTransaction.commit();
                }
                else
                {
                    Toast.makeText(ctx, "Bukan Member", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mListViewMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //toggle status member
                String email = dataMember.get(position).Email;
                boolean found = false;
                // Removes every copy of the email, and stepping i back keeps the index on the
                // element that slid into the removed slot. E.g. [a, b, a] toggled on a becomes
                // [b]; toggled on c it becomes [b, c].
                for(int i=0; i<dataPelayanan.Member.size(); i++)
                {
                    if(dataPelayanan.Member.get(i).equals(email))
                    {
                        found = true;
                        dataPelayanan.Member.remove(i);
                        i--;
                    }
                }
                if(!found)
                {
                    dataPelayanan.Member.add(email);
                }

                RefreshList();

                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        mSaveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the stored Member child with the whole local list, so server-side
                // changes made since the load are overwritten.
                mRootRef.child("Member").setValue(dataPelayanan.Member);
                Toast.makeText(ctx, "Member berhasil disimpan", Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }
}
