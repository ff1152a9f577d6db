/*
 * A form that creates a new service group. The church field suggests names loaded from Gereja, and
 * each checked feature box sets its Fitur field to 1. All existing JenisPelayanan entries are
 * loaded into dataJenisPelayanan so the next code can be computed. The save button stays disabled
 * until a single-value read on that node completes. On save, the logged-in user becomes the first
 * coordinator, the entry is written under its new code, and the activity finishes with result 1.
 * Both child listeners are removed in onDestroy.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class PilihFitur extends AppCompatActivity {
    private AutoCompleteTextView mNamaGereja;
    private EditText mNamaPelayanan;
    private CheckBox mCheckPresensi;
    private CheckBox mCheckPenjadwalan;
    private CheckBox mCheckSusunan;
    private CheckBox mCheckMateri;
    private CheckBox mCheckNotif;
    private Button mBtnSavePelayanan;

    /**
     * Holds suggestion names only; duplicate church names are kept as separate entries.
     */
    ArrayList<String> daftarNamaGereja;
    ArrayAdapter adapterNamaGereja;
    private Firebase mRootRef;
    private Firebase mRootRefGereja;
    private ChildEventListener mGerejaListener;
    private ChildEventListener mPelayananListener;

    /**
     * Holds every loaded service regardless of church, and is used only to find the highest code
     * number.
     */
    private ArrayList<CJenisPelayanan> dataJenisPelayanan = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_fitur);

        daftarNamaGereja = new ArrayList<String>();

        adapterNamaGereja=
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        daftarNamaGereja
                );

        mNamaGereja = (AutoCompleteTextView) findViewById(R.id.namaGereja);
        mNamaPelayanan = (EditText) findViewById(R.id.namapelayanan);
        mCheckPresensi = (CheckBox) findViewById(R.id.checkPresensi);
        mCheckPenjadwalan = (CheckBox) findViewById(R.id.checkPenjadwalan);
        mCheckSusunan = (CheckBox) findViewById(R.id.checkSusunan);
        mCheckMateri = (CheckBox) findViewById(R.id.checkMateri);
        mNamaGereja.setAdapter(adapterNamaGereja);

        mBtnSavePelayanan = (Button) findViewById(R.id.btnSavePelayanan);
        // Saving starts disabled so the code is not computed from a partly loaded list.
        mBtnSavePelayanan.setEnabled(false);

        mRootRefGereja = new Firebase(
                "https://church-app-db.example/Gereja"
        );

        mGerejaListener = mRootRefGereja.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each church child adds its name once; later changes or removals are not
                // reflected in the suggestions.
                CGereja data_gereja =dataSnapshot.getValue(CGereja.class);
                daftarNamaGereja.add(data_gereja.NamaGereja);
                adapterNamaGereja.notifyDataSetChanged();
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

        mRootRef = new Firebase(
                "https://church-app-db.example/JenisPelayanan"
        );
        // The callbacks of this read are empty; the read that enables saving is the one added
        // after the child listener.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        mPelayananListener = mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // No filter is applied, so services of every church count toward the numbering.
                CJenisPelayanan data_pelayanan =dataSnapshot.getValue(CJenisPelayanan.class);
                dataJenisPelayanan.add(data_pelayanan);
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
        // Value events come after the child events of the same data, so saving waits for all
        // existing services.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the read is cancelled, this never runs and the button stays disabled.
                mBtnSavePelayanan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        mBtnSavePelayanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checked boxes write 1 into Fitur; the fields for unchecked boxes keep
                // whatever the new object holds.
                CJenisPelayanan pelayanan_baru = new CJenisPelayanan();

                pelayanan_baru.Koordinator.add(CGlobalData.EmailLogin);
                // The church name is trimmed but not checked against the suggestions, so any typed
                // text is accepted.
                pelayanan_baru.NamaGereja = mNamaGereja.getText().toString().trim();

                pelayanan_baru.NamaPelayanan = mNamaPelayanan.getText().toString().trim();

                if (mCheckMateri.isChecked())
                    pelayanan_baru.Fitur.Materi = 1;

                if (mCheckSusunan.isChecked())
                    pelayanan_baru.Fitur.SusunanAcara = 1;

                if (mCheckPenjadwalan.isChecked())
                    pelayanan_baru.Fitur.PenjadwalanTugas = 1;

                if (mCheckPresensi.isChecked())
                    pelayanan_baru.Fitur.PresensiKehadiran = 1;

                // The number comes from the largest loaded code (keys load in text order, P1000
                // before P999). Every code is expected to be one letter followed by digits, or
                // Integer.valueOf throws.
                int angkaakhir=0;
                // For example, loaded codes P001, P003 and P002 leave angkaakhir at 3, and the new
                // code becomes P004.
                for (int k=0;k<dataJenisPelayanan.size();k++) {
                    Log.e("pelayanan", "Akhir aaaa :" + dataJenisPelayanan.get(k).KodePelayanan.substring(1) + "");
                    angkaakhir = Math.max(angkaakhir, Integer.valueOf(dataJenisPelayanan.get(k).KodePelayanan.substring(1)));
                }
                Log.e("pelayanan","Akhir:"+angkaakhir + "");
                // Example: if the largest code is "P007", the next number is 8, "00008" is cut to
                // "008", and the new code is "P008". With no existing services it is "P001".
                angkaakhir++;
                // pad the number and keep at least three digits
                String angkaakhirs = "0000" + angkaakhir;
                // At least three digits are kept, so 1000 stays "1000" and no code wraps around.
                angkaakhirs = angkaakhirs.substring(Math.min(angkaakhirs.length() - 3, 4));
                pelayanan_baru.KodePelayanan="P"+angkaakhirs;

                // The code is the child key, and setValue replaces whatever is stored at that key.
                Firebase childRef = mRootRef.child(pelayanan_baru.KodePelayanan);
                childRef.setValue(pelayanan_baru);

                // Result code 1 is set only on this save path.
                setResult(1);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both child listeners are detached so their callbacks stop after the activity is gone.
        mRootRefGereja.removeEventListener(mGerejaListener);
        mRootRef.removeEventListener(mPelayananListener);
    }
}
