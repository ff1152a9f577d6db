/*
 * Lets a logged-in user send a text message to the admin, stored under Pesan with a generated code
 * as its key. A child listener collects the stored messages into dataPesan, and a single value
 * read enables the Kirim button once those have arrived. On send, the code is one above the
 * highest existing number. After writing the message it returns result code 1 and finishes, and
 * onDestroy detaches the child listener.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
    EditText editTextPesan;
    Button buttonKirim;
    Firebase mRootRefPesan;
    public ArrayList<CPesan> dataPesan;
    ChildEventListener mPesanListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        editTextPesan = (EditText) findViewById(R.id.editTextPesan);
        buttonKirim = (Button) findViewById(R.id.buttonKirim);
        buttonKirim.setEnabled(false);

        dataPesan = new ArrayList<>();
        buttonKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pesan = editTextPesan.getText().toString();
                // An empty field only shows a toast and keeps the activity open.
                if (pesan.equals(""))
                    Toast.makeText(Help.this, "Pesan masih kosong", Toast.LENGTH_SHORT).show();
                else {
                    CPesan pesan_baru = new CPesan();
                    pesan_baru.IsiPesan = pesan;
                    pesan_baru.Pengirim = CGlobalData.EmailLogin;
                    // timestamp as yyyy-MM-dd H:m:s
                    Calendar c = Calendar.getInstance();
                    // Calendar.MONTH counts from 0, hence the +1. Month and day are padded to two
                    // digits, so 5 March gives 03-05. Hour, minute and second are not padded, so
                    // 09:05:07 is written 9:5:7.
                    int bulan = c.get(Calendar.MONTH) + 1;
                    int tgl = c.get(Calendar.DATE);
                    String bulan2 = "" + bulan;
                    if (bulan < 10)
                        bulan2 = "0" + bulan2;
                    String tgl2 = "" + tgl;
                    if (tgl < 10)
                        tgl2 = "0" + tgl2;
                    pesan_baru.Waktu = "" + c.get(Calendar.YEAR) + "-" + bulan2 + "-" + tgl2
                            + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                    // next code: "M" plus the highest known number + 1, at least three digits
                    int angkaakhir=0;
                    // Takes the largest number, not the last received: keys arrive in text order,
                    // so M1000 comes before M999.
                    for (int k = 0; k < dataPesan.size(); k++) {
                        Log.e("pesan", "Akhir aaaa :" + dataPesan.get(k).KodePesan.substring(1));
                        // Each stored KodePesan must be one letter followed by digits, or
                        // Integer.valueOf throws. With no stored messages, angkaakhir stays 0 and
                        // the first code is M001.
                        angkaakhir=Math.max(angkaakhir, Integer.valueOf(dataPesan.get(k).KodePesan.substring(1)));
                    }
                    Log.e("pelayanan", "Akhir:" + angkaakhir);
                    angkaakhir++;
                    // Keeps at least three digits: 7 becomes "00007" and then "007", giving M007;
                    // 1000 gives M1000.
                    String angkaakhirs="0000" + angkaakhir;
                    // Longer numbers keep every digit: 12345 gives 000012345 of length 9, min(6,
                    // 4) is 4, and substring(4) yields 12345.
                    angkaakhirs = angkaakhirs.substring(Math.min(angkaakhirs.length() - 3, 4));

                    pesan_baru.KodePesan = "M" + angkaakhirs;

                    // The code becomes the child key, so messages are stored as Pesan/M001,
                    // Pesan/M002 and so on.
                    Firebase childRef = mRootRefPesan.child(pesan_baru.KodePesan);
                    childRef.setValue(pesan_baru);
                    Toast.makeText(Help.this, "Pesan Anda sudah terkirim ke admin", Toast.LENGTH_SHORT).show();
                    // Result code 1 is returned to the calling activity before this one closes.
                    setResult(1);
                    finish();
                }
            }
        });

        // The listener is added after the click handler; Kirim stays disabled until the stored
        // messages have arrived.
        mRootRefPesan = new Firebase("https://church-db.example/Pesan");
        mPesanListener = mRootRefPesan.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                CPesan data_pesan = dataSnapshot.getValue(CPesan.class);
                // Each existing child is delivered here once when the listener is added, then each
                // new one, so dataPesan holds the messages known so far.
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
                // Enabling only here keeps the code from being computed over a partial list.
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
        // Removing the child listener stops further messages from being added to dataPesan after
        // the activity is gone.
        mRootRefPesan.removeEventListener(mPesanListener);
    }
}
