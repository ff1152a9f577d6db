/*
 * Lists the Member entries of the current service by display name and lets a long press promote
 * one of them to Koordinator. onCreateView binds the list to dataMember, then reads the service
 * record once from Firebase. onDataChange rebuilds dataMember from dataPelayanan.Member, replacing
 * each email with the first and last name of the matching CGlobalData.dataMember entry when there
 * is one. Both lists keep the same order, so a row position is also an index into
 * dataPelayanan.Member. Confirming the dialog moves the email locally and through
 * CGlobalData.pindahkanEmail, then pops the back stack.
 */
package com.example.priska.aplikasigereja;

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
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ArrayAdapter<String> adapter;
    /**
     * Display strings for the rows, rebuilt on each load in the same order as
     * dataPelayanan.Member.
     */
    private ArrayList<String> dataMember = new ArrayList<>();
    private ListView mListViewKoor2;
    public View view;
    public Context ctx;
    /**
     * Row position saved on long press and read later by the Ya handler, which runs only after
     * onItemLongClick has returned.
     */
    private int posisiMember=0;

    public FragmentKoordinator2() {
    }

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator2, container, false);

        mListViewKoor2=(ListView) view.findViewById(R.id.listViewKoor2);
        adapter=new ArrayAdapter<>(ctx,android.R.layout.simple_list_item_1,dataMember);
        mListViewKoor2.setAdapter(adapter);
        mListViewKoor2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                posisiMember=position;
                AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
                builder.setMessage("Apakah member akan dijadikan koordinator? ");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dataPelayanan is set by the Firebase load, and rows exist only after
                        // that same load has filled dataMember, so a long press always follows it.
                        String email=dataPelayanan.Member.get(posisiMember);
                        // The email is read before removal so it can be appended to Koordinator;
                        // on the server it moves between the lists as they stand there.
                        dataPelayanan.Member.remove(posisiMember);
                        dataPelayanan.Koordinator.add(email);
                        CGlobalData.pindahkanEmail(mRootRef, email, "Member", "Koordinator");
                        FragmentManager fragmentManager = getFragmentManager();
                        // The fragment is closed rather than having dataMember edited, so the
                        // visible rows are never updated in place.
                        fragmentManager.popBackStack();
                    }
                });
                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog dialog=builder.create();
                dialog.show();


                // Reports the long press as not consumed.
                return false;
            }
        });

        // The record is addressed by the global KodePelayanan code, so that code must be set
        // before this view is created.
        mRootRef=new Firebase("https://demo-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan= snapshot.getValue(CJenisPelayanan.class);
                // Cleared first so that a repeat delivery does not append duplicate rows.
                dataMember.clear();

                for(int i=0;i<dataPelayanan.Member.size();i++) {
                    String nama_member=dataPelayanan.Member.get(i);
                    // Linear search over every known member. If several share the email, the last
                    // match supplies the name, and an email with no match is shown unchanged. For
                    // example, an entry whose FirstName is "A" and Lastname is "B" shows as "A B".
                    for(int j=0;j<CGlobalData.dataMember.size();j++) {
                        if(dataPelayanan.Member.get(i).equals(CGlobalData.dataMember.get(j).Email)) {
                            nama_member=CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataMember.add(nama_member);
                }

                // A new adapter over the rebuilt list makes the ListView redraw with the loaded
                // rows.
                adapter=new ArrayAdapter<>(ctx,android.R.layout.simple_list_item_1,dataMember);
                mListViewKoor2.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // After a failed read, dataPelayanan stays null and the list stays empty.
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }



        });


        return view;
    }

}
