/*
 * Lets a coordinator choose which people belong to the current service. A single Firebase read
 * loads the service record, and every globally known member who is not a coordinator is listed.
 * The service's Member email list is handed to the adapter, so rows can reflect who is in it. A
 * long press adds a person to that list or removes them. A tap opens their info only if they are a
 * member, and Save writes the list back to the server.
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
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentMember extends Fragment {

    /**
     * The context is captured in onAttach because every adapter and toast here needs it, and
     * onAttach runs before onCreateView.
     */
    public View view;
    public Context ctx;
    private ArrayList<CMember> dataMember = new ArrayList<>();

    private ListView mListViewMember;
    private Button mSaveMember;
    private CMemberAdapter adapter;

    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    @Override
    public void onAttach(Context context) {
        ctx= context;
        super.onAttach(context);
    }

    /**
     * Each call builds a fresh adapter and points its dataMember at the live Member list, so the
     * rows show the latest toggles. This needs dataPelayanan to be loaded; it is only called from
     * the load callback and the long-press handler.
     */
    public void RefreshList()
    {
        adapter = new CMemberAdapter(ctx, R.layout.list_presensi, dataMember);
        adapter.dataMember = dataPelayanan.Member;
        mListViewMember.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_member, container, false);
        // The starting adapter wraps the still empty dataMember, so the list stays blank until the
        // load finishes.
        adapter = new CMemberAdapter(ctx, R.layout.list_presensi, dataMember);

        // The path is keyed by CGlobalData.KodePelayanan. The single-value listener reads once, so
        // changes made on the server afterwards are not picked up.
        mRootRef = new Firebase("https://congregation-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                // Clearing first keeps people from being listed twice if this callback runs again.
                dataMember.clear();

                // semua anggota kecuali koordinator
                for(int i=0; i<CGlobalData.dataMember.size(); i++)
                {
                    // ada becomes true when the email equals any coordinator email. For example,
                    // with global members a, b, c and coordinators [b], dataMember ends as [a, c].
                    boolean ada = false;
                    for(int j=0; j<dataPelayanan.Koordinator.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Koordinator.get(j)))
                            ada = true;
                    }
                    if(!ada)
                    {
                        dataMember.add(CGlobalData.dataMember.get(i));
                    }
                }

                RefreshList();
                // Save stays disabled until now because its handler reads dataPelayanan.Member,
                // which is null before the load.
                mSaveMember.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mSaveMember = (Button)view.findViewById(R.id.saveMember);
        mSaveMember.setEnabled(false);
        mListViewMember = (ListView) view.findViewById(R.id.listViewMember);
        mListViewMember.setAdapter(adapter);

        mListViewMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes dataMember because the adapter was built over that
                // list. The person counts as a member if their email appears anywhere in Member.
                boolean found = false;
                for(int i=0; i<dataPelayanan.Member.size(); i++)
                {
                    //tampilkan info anggota kalau ketemu
                    if(dataPelayanan.Member.get(i).equals(dataMember.get(position).Email))
                    {
                        found = true;
                    }
                }

                if(found)
                {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    FragmentInfo fragInfo = new FragmentInfo();
                    fragInfo.emailMemberInfo = dataMember.get(position).Email;

                    // The info screen is added over android.R.id.content and put on the back
                    // stack, so Back removes it and returns here.
                    ft.addToBackStack("XYZ");
                    ft.add(android.R.id.content, fragInfo);
                    ft.commit();
                }
                else
                    Toast.makeText(ctx, "Bukan Member", Toast.LENGTH_SHORT).show();
            }
        });

        mListViewMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // This toggles the email in Member. Every copy is removed, and i-- rechecks the
                // element that shifted into the freed slot; if none was found, the email is
                // appended. For example, [x, y, x] toggled with x becomes [y].
                String email = dataMember.get(position).Email;
                boolean found = false;
                for(int i=0; i<dataPelayanan.Member.size(); i++)
                {
                    if(dataPelayanan.Member.get(i).equals(email))
                    {
                        found = true;
                        dataPelayanan.Member.remove(i); i--;
                    }
                }
                if(!found)
                {
                    //tambahkan pada daftar member
                    dataPelayanan.Member.add(email);
                }
                RefreshList();
                // Returning true consumes the long press, so a tap is not also handled.
                return true;
            }
        });

        mSaveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //simpan daftar member ke database
                mRootRef.child("Member").setValue(dataPelayanan.Member);


                Toast.makeText(ctx, "Member berhasil disimpan", Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }

}
