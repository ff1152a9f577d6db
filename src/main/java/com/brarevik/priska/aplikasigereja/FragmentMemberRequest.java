/*
 * Loads the selected service once and lists its pending membership requests by the requesters'
 * names. Row i of dataMember2 stands for MemberPending[i], and a tap stores the position in
 * posisiDiklik for the dialog buttons. Accept and reject remove that index from both lists to keep
 * them aligned, update the in-memory lists, hand the server change to CGlobalData.pindahkanEmail
 * and rebuild the list. Accept also pushes a notification to the new member's devices.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * Shows pending membership requests by name and lets a coordinator accept or reject each one,
 * writing the changed lists back after each choice.
 */
public class FragmentMemberRequest extends Fragment {
    /**
     * Names shown in the list, one per pending email and in the same order.
     */
    private ArrayList<String> dataMember2 = new ArrayList<>();
    private ArrayList<CMember> dataMember = new ArrayList<>();
    private Firebase mRootRef;
    private ArrayAdapter<String> adapter;
    public View view;
    public Context ctx;

    //firebase
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewMember;

    /**
     * Position of the last tapped row, read later by the dialog callbacks; -1 until a row is
     * tapped.
     */
    int posisiDiklik = -1;



    public FragmentMemberRequest() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    /**
     * Rebinds a new adapter over dataMember2 so removals made by the dialog buttons appear.
     */
    public void RefreshList() {
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataMember2);
        mListViewMember.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_member_request, container, false);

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
                // Cleared so the rows are rebuilt from scratch if the view is created again on the
                // same fragment instance.
                dataMember2.clear();
                for(int i=0; i<dataPelayanan.MemberPending.size(); i++)
                {
                    // A pending email with no matching profile still gets a row, which keeps
                    // indexes aligned with MemberPending; if several profiles match, the last
                    // one's name wins.
                    String nama= "";
                    for(int j=0; j<CGlobalData.dataMember.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(j).Email.equals(dataPelayanan.MemberPending.get(i)))
                        {
                            nama= CGlobalData.dataMember.get(j).FirstName + " " +CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataMember2.add(nama);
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
                // Saved because the button callbacks below run later and read the position from
                // this field.
                posisiDiklik = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Terima Member ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The display row and the pending email are removed at the same index, so
                        // the later rows still line up; e.g. removing index 1 from three requests
                        // leaves indexes 0 and 1 pointing at the first and third.
                        dataMember2.remove(posisiDiklik);
                        String emailMember = dataPelayanan.MemberPending.get(posisiDiklik);
                        dataPelayanan.MemberPending.remove(posisiDiklik);
                        dataPelayanan.Member.add(emailMember);
                        // Moves the email from MemberPending to Member as the lists stand on the
                        // server, so requests and members added since the load stay.
                        CGlobalData.pindahkanEmail(mRootRef, emailMember, "MemberPending", "Member");

                        //Buat pesan notifikasi
                        String body = "Anda telah diterima pada pelayanan " + dataPelayanan.NamaPelayanan;

                        //send FCM ke member terkait
                        ArrayList<String> daftarTokenFCMTarget = new ArrayList<String>();
                        // Collects the FCM tokens of every profile with this email, skipping blank
                        // ones; a message is sent only when at least one token was found.
                        for(int i=0; i<CGlobalData.dataMember.size(); i++)
                        {
                            if( emailMember.equals(CGlobalData.dataMember.get(i).Email) && !CGlobalData.dataMember.get(i).FCMToken.equals("")) {
                                daftarTokenFCMTarget.add(CGlobalData.dataMember.get(i).FCMToken);
                            }
                        }
                        if(daftarTokenFCMTarget.size() >0) {
                            CGlobalData.sendFCMMessage(body, daftarTokenFCMTarget);
                        }

                        //update list
                        RefreshList();

                    }
                });
                builder.setNegativeButton("Tolak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Rejecting removes the request without adding the email to Member, and no
                        // destination list is passed to pindahkanEmail.
                        dataMember2.remove(posisiDiklik);
                        String email = dataPelayanan.MemberPending.get(posisiDiklik);
                        dataPelayanan.MemberPending.remove(posisiDiklik);
                        CGlobalData.pindahkanEmail(mRootRef, email, "MemberPending", null);

                        //update list
                        RefreshList();
                    }
                });
                builder.setNeutralButton("Abaikan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Leaves both lists and the server untouched, so the request stays
                        // pending.
                        dialog.dismiss();
                    }
                });
                Dialog alert = builder.create();
                alert.show();

            }
        });

        return view;
    }


}
