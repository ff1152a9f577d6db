/*
 * Lists the plain members of the current service type and promotes one of them to coordinator on
 * long click. onCreateView binds an empty list, then reads the service node once and replaces each
 * member email with the full name found in CGlobalData.dataMember. Confirming the dialog moves the
 * chosen email from Member to Koordinator in the local copy and asks CGlobalData.pindahkanEmail to
 * do the same on the server. It then pops the back stack, returning to the fragment that pushed
 * this one.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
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

public class FragmentKoordinator2 extends Fragment {
    public Context ctx;
    public View view;

    private ListView mListViewKoor2;
    private ArrayAdapter<String> adapter;

    /**
     * Display names in the same order as dataPelayanan.Member, so a clicked position indexes the
     * email list directly.
     */
    private ArrayList<String> dataMember = new ArrayList<String>();
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;
    /**
     * Kept in a field because the dialog's button handler runs after onItemLongClick has returned.
     */
    private int posisiMember = 0;

    public FragmentKoordinator2() {
    }

    @Override
    public void onAttach(final Context activity) {
        ctx = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator2, container, false);
        mListViewKoor2 = (ListView) view.findViewById(R.id.listViewKoor2);
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataMember);
        mListViewKoor2.setAdapter(adapter);

        // jika yang diklik mengalami long click
        mListViewKoor2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                posisiMember = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Apakah member akan dijadikan koordinator? ");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The email is read before removal because remove shifts later entries
                        // down. For example, Member [a, b, c] with position 1 takes "b", leaves
                        // [a, c] and appends "b" to Koordinator.
                        String email = dataPelayanan.Member.get(posisiMember);
                        dataPelayanan.Member.remove(posisiMember);
                        dataPelayanan.Koordinator.add(email);
                        // Moves the email between the lists as they stand on the server; the pop
                        // that follows triggers FragmentKoordinator's reload from the database.
                        CGlobalData.pindahkanEmail(mRootRef, email, "Member", "Koordinator");   // untuk update di firebase

                        FragmentManager fragmentManager2 = getFragmentManager();
                        // Popping removes this fragment, and the listener in FragmentKoordinator
                        // then reloads its list.
                        fragmentManager2.popBackStack();
                    }
                });

                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog dialog = builder.create();
                dialog.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // baca data jenis pelayanan
        mRootRef = new Firebase("https://app-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // A one-time read; the list is not refreshed if the node changes while this screen is
        // open.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataMember.clear();

                // baca data Member untuk ditampilkan di list
                for(int i=0; i<dataPelayanan.Member.size(); i++) {     // dataPelayanan.Member.get(i) = > email si Member
                    String nama_member = dataPelayanan.Member.get(i);
                    // lakukan pencarian nama dari email untuk memperoleh fullname
                    for(int j=0; j<CGlobalData.dataMember.size(); j++) {
                        // The last matching member supplies the name; an email with no match is
                        // shown as is.
                        if ( dataPelayanan.Member.get(i).equals(CGlobalData.dataMember.get(j).Email)) {
                            nama_member = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataMember.add(nama_member);
                }
                // refresh listview
                adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataMember);
                mListViewKoor2.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }


}
