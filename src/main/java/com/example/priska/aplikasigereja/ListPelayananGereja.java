/*
 * Lists church services from the JenisPelayanan node whose church name contains the global search
 * text, and lets the user ask to join one. RefreshList fills dataPelayanan through a child
 * listener, and the adapter built in onCreate shows that same list object, so each added service
 * appears after notifyDataSetChanged. Tapping a service the user is not yet linked to opens a
 * confirm dialog. Joining registers the login email under MemberPending, sends an FCM message to
 * the service's coordinators and reloads the list. mRootRef and mPelayananListener hold the latest
 * reference and listener pair so that refresh and onDestroy can detach it.
 */
package com.example.priska.aplikasigereja;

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

    Firebase mRootRef;
    ChildEventListener mPelayananListener;

    /**
     * The adapter is given this exact object, so RefreshList clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<CJenisPelayanan> dataPelayanan = new ArrayList<>();
    private CGerejaAdapter adapter;
    private ListView mListViewPelGereja;

    /**
     * Index of the row whose join dialog is open, read later by the Join callback; stays -1 until
     * a row without the user is tapped.
     */
    int posisiDiklik = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pelayanan_gereja);
        mListViewPelGereja = (ListView) findViewById(R.id.listViewPelGereja);

        RefreshList();

        adapter = new CGerejaAdapter(this, R.layout.list_gereja, dataPelayanan);

        mListViewPelGereja.setAdapter(adapter);

        mListViewPelGereja.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // menandakan kalau sdh pernah mendaftar
                boolean ada = false;

                // ini nganu, utk ngecek apa email saya sudah salah satu member pada list ini. kalau iya, trus user klik, ga akan ngapa2in
                // klo blm, bisa

                CJenisPelayanan pel = dataPelayanan.get(position);
                int i;
                // A match in any of the three lists (Member, Koordinator or MemberPending) sets
                // ada, so a user already linked to the service in any role gets no dialog.
                for (i = 0; i < pel.Member.size(); i++) {
                    if (pel.Member.get(i).equals(CGlobalData.EmailLogin)) {
                        ada = true;
                    }
                }

                for (i = 0; i < pel.Koordinator.size(); i++) {
                    if (pel.Koordinator.get(i).equals(CGlobalData.EmailLogin)) {
                        ada = true;
                    }
                }

                for (i = 0; i < pel.MemberPending.size(); i++) {
                    if (pel.MemberPending.get(i).equals(CGlobalData.EmailLogin)) {
                        ada = true;
                    }
                }

                if (ada == false) {
                    posisiDiklik = position;

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListPelayananGereja.this);
                    builder.setMessage("Join pelayanan ini ?");
                    builder.setPositiveButton("Join", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The service is looked up again by posisiDiklik when Join is
                                    // pressed; its KodePelayanan is the child key under
                                    // JenisPelayanan.
                                    Firebase mChildRef = mRootRef.child(dataPelayanan.get(posisiDiklik).KodePelayanan);
                                    CJenisPelayanan pel = dataPelayanan.get(posisiDiklik);
                                    // Passes the service node and the login email to
                                    // CGlobalData.pindahkanEmail with null and the list name
                                    // MemberPending, the same list the click check above searches.
                                    CGlobalData.pindahkanEmail(mChildRef, CGlobalData.EmailLogin, null, "MemberPending");

                                    //request fcm
                                    String pesan = "Ada member request baru untuk pelayanan " + pel.NamaPelayanan;
                                    ArrayList<String> fcmKoordinator = new ArrayList<String>();
                                    // Matches each coordinator email against the global member
                                    // list to collect FCM tokens, skipping members whose token is
                                    // empty; a coordinator email found on k member entries with
                                    // tokens adds k tokens.
                                    for (int i = 0; i < pel.Koordinator.size(); i++) {
                                        for (int j = 0; j < CGlobalData.dataMember.size(); j++) {
                                            if (pel.Koordinator.get(i).equals(CGlobalData.dataMember.get(j).Email) && !CGlobalData.dataMember.get(j).FCMToken.equals("")) {
                                                fcmKoordinator.add(CGlobalData.dataMember.get(j).FCMToken);
                                            }
                                        }
                                    }

                                    CGlobalData.sendFCMMessage(pesan, fcmKoordinator);

                                    RefreshList();
                                }
                            }
                    );

                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

                    // Create the AlertDialog
                    Dialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    public void RefreshList() {
        // Cleared first because a newly attached child listener reports every existing child
        // through onChildAdded again, so the list is rebuilt rather than appended to.
        dataPelayanan.clear();
        // the previous listener goes, so a refresh does not list each service twice
        if (mPelayananListener != null) {
            mRootRef.removeEventListener(mPelayananListener);
        }
        // A fresh reference is made on each refresh; onDestroy detaches the listener from
        // whichever reference was made last.
        mRootRef = new Firebase("https://demo-app.example/JenisPelayanan");
        mPelayananListener = mRootRef.addChildEventListener(
                new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        CJenisPelayanan pel = dataSnapshot.getValue(CJenisPelayanan.class);

                        // Case-insensitive substring filter: with search text "santo", a service
                        // at "Gereja Santo Yosef" is kept and one at "Gereja Kristus" is skipped.
                        if (pel.NamaGereja.toLowerCase().contains(CGlobalData.cariNamaGereja.toLowerCase())) {
                            dataPelayanan.add(pel);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Changes, removals and moves are ignored, so between refreshes the list only
                    // grows.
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
                }
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the latest refresh so that no further callbacks reach this
        // finished activity.
        mRootRef.removeEventListener(mPelayananListener);
    }
}
