/*
 * Lists the service groups under JenisPelayanan whose church name contains the current search
 * text, and lets the logged-in user ask to join one. RefreshList fills dataPelayanan from
 * child-added events, and the adapter created in onCreate is built on that same list, so each new
 * entry is drawn as it arrives. Tapping a row the user is not yet part of opens a confirm dialog.
 * Choosing Join passes the email to CGlobalData.pindahkanEmail with the MemberPending list name,
 * sends an FCM message to coordinators that have a token, and then reloads the list. The listener
 * kept in mPelayananListener is removed on each refresh and in onDestroy.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.ArrayList;

public class ListPelayananGereja extends Activity {
    private ListView mListViewPelGereja;
    private CGerejaAdapter adapter;

    /**
     * RefreshList clears and refills this instance rather than assigning a new list, because the
     * adapter is built on it.
     */
    private ArrayList<CJenisPelayanan> dataPelayanan = new ArrayList<>();

    Firebase mRootRef;
    ChildEventListener mPelayananListener;
    /**
     * Holds the index of the tapped row so the Join handler reads the same service after the
     * dialog closes; it stays -1 until a row is tapped.
     */
    int posisiDiklik=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pelayanan_gereja);

        mListViewPelGereja = (ListView) findViewById(R.id.listViewPelGereja);



        // The adapter must exist before the first onChildAdded runs, because that callback
        // notifies it.
        RefreshList();

        adapter = new CGerejaAdapter(this, R.layout.list_gereja, dataPelayanan);

        mListViewPelGereja.setAdapter(adapter);
        mListViewPelGereja.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataPelayanan directly, the same list the adapter shows.
                CJenisPelayanan pel = dataPelayanan.get(position);

                // Becomes true if the login email is in Member, Koordinator or MemberPending; for
                // example, an email already pending gives true, so the tap does nothing.
                boolean ada = false;
                for (int i = 0; i < pel.Member.size(); i++)
                    if (pel.Member.get(i).equals(CGlobalData.EmailLogin))
                        ada = true;

                for (int i = 0; i < pel.Koordinator.size(); i++)
                    if (pel.Koordinator.get(i).equals(CGlobalData.EmailLogin))
                        ada = true;

                for (int i = 0; i < pel.MemberPending.size(); i++)
                    if (pel.MemberPending.get(i).equals(CGlobalData.EmailLogin))
                        ada = true;

                // Only users found in none of the three lists get the dialog; taps from anyone
                // else are ignored.
                if (!ada) {
                    posisiDiklik = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListPelayananGereja.this);
                    builder.setMessage("Join pelayanan ini ?");

                    builder.setPositiveButton("Join", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each service is stored under a child keyed by its KodePelayanan, for
                            // example "P008".
                            Firebase mChildRef =
                                    mRootRef.child(dataPelayanan.get(posisiDiklik).KodePelayanan);

                            // The email is added to the pending list as it stands on the server, so
                            // requests and other changes made since the list loaded stay.
                            CJenisPelayanan pel = dataPelayanan.get(posisiDiklik);
                            CGlobalData.pindahkanEmail(mChildRef, CGlobalData.EmailLogin, null, "MemberPending");

                            String pesan = "Ada member request baru untuk pelayanan "+pel.NamaPelayanan;

                            // Each coordinator email is matched against every
                            // CGlobalData.dataMember entry, and empty tokens are skipped; a
                            // coordinator with no matching member adds nothing, so the list can
                            // end up empty.
                            ArrayList<String> fcmKoordinator = new ArrayList<>();

                            for (int koordinatorIndex = 0; koordinatorIndex < pel.Koordinator.size(); koordinatorIndex++)
                                for (int memberIndex = 0; memberIndex < CGlobalData.dataMember.size(); memberIndex++) {
                                    if (pel.Koordinator.get(koordinatorIndex).equals(CGlobalData.dataMember.get(memberIndex).Email))
                                            if (!CGlobalData.dataMember.get(memberIndex).FCMToken.equals("")) {
                                                fcmKoordinator.add(CGlobalData.dataMember.get(memberIndex).FCMToken);
                                            }
                                }

                            CGlobalData.sendFCMMessage(pesan,fcmKoordinator);



                            // Clears the list and swaps the child listener for a fresh one on a new
                            // reference, so the rows are rebuilt from the server.
                            RefreshList();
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
                }
            }

        });
    }

    /**
     * Rebuilds the list from the server: empties dataPelayanan, detaches the old listener, and
     * attaches a new one whose onChildAdded events refill the list.
     */
    public void RefreshList(){
        dataPelayanan.clear();
        // the previous listener goes, so a refresh does not list each service twice
        if (mPelayananListener != null) {
            mRootRef.removeEventListener(mPelayananListener);
        }
        mRootRef = new Firebase(
                "https://church-app-db.example/JenisPelayanan"
        );

        mPelayananListener = mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                CJenisPelayanan pel = dataSnapshot.getValue(CJenisPelayanan.class);
                // The match ignores case and looks for a substring; for example, the search
                // "santo" keeps "Gereja Santo Yosef".
                if(pel.NamaGereja.toLowerCase().contains(CGlobalData.cariNamaGereja.toLowerCase())) {
                    dataPelayanan.add(pel);
                    adapter.notifyDataSetChanged();
                }
            }

            // Changes, removals and moves are ignored, so the shown list only grows until the next
            // RefreshList.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops child events from reaching the adapter after the activity is
        // destroyed.
        mRootRef.removeEventListener(mPelayananListener);
    }
}
