/*
 * Handles pending requests to join the current service. A single Firebase read loads the service,
 * and each email in MemberPending is turned into a display name, with an empty string when no
 * global record matches. Tapping a row asks whether to accept, reject or ignore. Accept and reject
 * drop the entry from both the names and the pending list at the same index, then update the
 * server through CGlobalData.pindahkanEmail. Accepting also sends a push message to the new
 * member's devices.
 */
package com.example.priska.aplikasigereja;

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

public class FragmentMemberRequest extends Fragment {

    public View view;
    public Context ctx;
    private ArrayList<CMember> dataMember = new ArrayList<>();
    private ArrayList<String> dataMember2 = new ArrayList<>();

    private ListView mListViewMember;
    private ArrayAdapter<String> adapter;

    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    /**
     * The tapped row is kept in a field because the dialog buttons run later, outside onItemClick.
     * It stays -1 until a row is tapped.
     */
    int posisiDiklik = -1;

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
        view = inflater.inflate(R.layout.fragment_member_request, container, false);
        adapter = new ArrayAdapter<String>(ctx,android.R.layout.simple_list_item_1, dataMember2);

        mRootRef = new Firebase("https://congregation-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                dataMember.clear();
                // The names list is emptied before being rebuilt, so a repeated callback does not
                // duplicate rows.
                dataMember2.clear();


                for(int i=0; i<dataPelayanan.MemberPending.size(); i++)
                {
                    String nama = "";
                    for(int j=0; j<CGlobalData.dataMember.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(j).Email.equals(dataPelayanan.MemberPending.get(i)))
                        {
                            nama = CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    // One name is added for every pending email, even an empty one, so index i in
                    // dataMember2 always matches index i in MemberPending. For example, pending
                    // [a, b, c] gives three rows, and tapping row 1 refers to b.
                    dataMember2.add(nama);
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

                posisiDiklik = position;

                AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
                adb.setMessage("Terima Member ?");
                adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing at the same index from both lists keeps them aligned. After
                        // accepting b from [a, b, c], both lists refer to [a, c].
                        dataMember2.remove(posisiDiklik);

                        // The email is read before it is removed at that index.
                        String emailMember = dataPelayanan.MemberPending.get(posisiDiklik);
                        dataPelayanan.MemberPending.remove(posisiDiklik);

                        dataPelayanan.Member.add(emailMember);

                        // Moves the email from MemberPending to Member as the lists stand on the
                        // server, so requests and members added since the load stay.
                        CGlobalData.pindahkanEmail(mRootRef, emailMember, "MemberPending", "Member");

                        //kirim notifikasi kalau nerima
                        String pesan = "Anda telah diterima pada pelayanan "+dataPelayanan.NamaPelayanan;
                        // Tokens are collected from every global record with this email and a
                        // non-empty FCMToken, so several records can yield several tokens.
                        ArrayList<String> fcmData = new ArrayList<>();
                        for(int i=0; i<CGlobalData.dataMember.size(); i++)
                        {
                            if(emailMember.equals(CGlobalData.dataMember.get(i).Email) && !CGlobalData.dataMember.get(i).FCMToken.equals(""))
                                fcmData.add(CGlobalData.dataMember.get(i).FCMToken);
                        }

                        // The message is sent only when at least one token was found.
                        if(fcmData.size()>0)
                            CGlobalData.sendFCMMessage(pesan, fcmData);

                        RefreshList();
                    }
                });

                adb.setNegativeButton("Tolak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataMember2.remove(posisiDiklik);

                        String email = dataPelayanan.MemberPending.get(posisiDiklik);
                        dataPelayanan.MemberPending.remove(posisiDiklik);



                        // Here the email is taken out of MemberPending with null as the
                        // destination, unlike the accept path, which names Member.
                        CGlobalData.pindahkanEmail(mRootRef, email, "MemberPending", null);

                        RefreshList();
                    }
                });

                adb.setNeutralButton("Abaikan", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // A new dialog is built for each tap; Abaikan only dismisses it and changes
                // nothing.
                Dialog dialog =  adb.create();
                dialog.show();


            }
        });


        return view;
    }

}
