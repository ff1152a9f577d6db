/*
 * Lets the logged-in user send a message to the admin. onCreate starts a child listener on Pesan
 * that collects every stored message into dataPesan, plus a one-time value listener that enables
 * the send button once those messages are in. Send rejects empty text and fills in the sender
 * (CGlobalData.EmailLogin) and the local time. It gives the message the code after the highest
 * number among loaded codes, writes it under that key, sets result 1 and finishes. onDestroy
 * removes the child listener.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;

public class Help extends Activity {
    Firebase mRootRefPesan;
    EditText editTextPesan;
    Button buttonKirim;
    public ArrayList<CPesan> dataPesan;
    /**
     * Kept so onDestroy can detach the live child listener.
     */
    ChildEventListener mPesanListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        editTextPesan=(EditText) findViewById(R.id.editTextPesan);
        buttonKirim=(Button)findViewById(R.id.buttonKirim);
        // Stays off until the value event below fires, since the new code depends on every stored
        // message being in dataPesan.
        buttonKirim.setEnabled(false);
        dataPesan=new ArrayList<CPesan>();
        buttonKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pesan = editTextPesan.getText().toString();
                // Only the exact empty string is rejected; text made of spaces is sent.
                if(pesan.equals(""))
                    Toast.makeText(Help.this, "Pesan masih kosong", Toast.LENGTH_SHORT).show();
                else {
                    CPesan pesan_baru = new CPesan();
                    pesan_baru.IsiPesan = pesan;
                    pesan_baru.Pengirim = CGlobalData.EmailLogin;
                    Calendar c = Calendar.getInstance();

                    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
                    int bulan = c.get(Calendar.MONTH) + 1;
                    int tgl = c.get(Calendar.DAY_OF_MONTH);
                    String bulan2 = "" + bulan;
                    // Month and day are padded to two digits, so 3 becomes "03".
                    if (bulan < 10) {
                        bulan2 = "0" + bulan2;
                    }
                    String tgl2 = "" + tgl;
                    if (tgl < 10) {
                        tgl2 = "0" + tgl2;
                    }
                    // Hour, minute and second are not padded, so 9:05:03 is written as "9:5:3".
                    pesan_baru.Waktu = "" + c.get(c.YEAR) + "-" + bulan2 + "-" + tgl2 + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                    int angkaakhir = 0;

                    // the new message code continues from the highest loaded message number
                    for (int cc = 0; cc < dataPesan.size(); cc++) {

                        Log.e("pesan", "Akhir aaaa :" + dataPesan.get(cc).KodePesan.substring(1));
                        // Each key drops its first letter, and the highest number wins (keys load
                        // in text order, M1000 before M999). An empty message list gives 0, which
                        // makes M001.
                        angkaakhir = Math.max(angkaakhir, Integer.valueOf(dataPesan.get(cc).KodePesan.substring(1)));
                    }

                    Log.e("pelayanan", "Akhir:" + angkaakhir);
                    angkaakhir += 1;
                    // Another case: 12345 gives "000012345", length 9, so the start is min(6, 4) =
                    // 4 and the result is "12345".
                    String angkaakhirs = "0000" + angkaakhir;
                    // At least three digits are kept, for example 7 becomes "00007" and then
                    // "007"; 1000 stays "1000".
                    angkaakhirs = angkaakhirs.substring(Math.min(angkaakhirs.length() - 3, 4));
                    pesan_baru.KodePesan = "M" + angkaakhirs;

                    // The message code is also the child key under Pesan.
                    Firebase childRef = mRootRefPesan.child(pesan_baru.KodePesan);
                    childRef.setValue(pesan_baru);
                    Toast.makeText(Help.this, "Pesan Anda sudah terkirim ke admin", Toast.LENGTH_SHORT).show();
                    // Result code 1 tells the caller a message was sent; leaving by the back
                    // button gives RESULT_CANCELED instead.
                    setResult(1);
                    finish();
                }


            }
        });
        mRootRefPesan=new Firebase("https://church-db.example/Pesan");
        // onChildAdded fires once for each stored message, then for each new one while the
        // listener stays attached; every one is added to dataPesan.
        mPesanListener = mRootRefPesan.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // getValue maps the snapshot's fields onto a CPesan, whose KodePesan the send
                // handler parses.
                CPesan data_pesan = dataSnapshot.getValue(CPesan.class);
                dataPesan.add(data_pesan);
            }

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
        // Value events come after the child events of the same data, so sending waits for all
        // stored messages.
        mRootRefPesan.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                buttonKirim.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener so later messages are no longer added to this finished
        // activity's list; the one-time value listener needs no removal.
        mRootRefPesan.removeEventListener(mPesanListener);
    }
}
