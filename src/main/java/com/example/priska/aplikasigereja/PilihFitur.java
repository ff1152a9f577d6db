/*
 * Form for creating a new church service. The user picks a church name, names the service and
 * ticks features, and the result is written under JenisPelayanan with a generated code. Church
 * names from the Gereja node feed the autocomplete suggestions, while every existing service is
 * collected into dataJenisPelayanan so the next free code can be computed. The save button stays
 * disabled until the one-time value read of JenisPelayanan arrives. Both child listeners are
 * detached in onDestroy.
 */
package com.example.priska.aplikasigereja;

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
    private Button mBtnSavePelayanan;
    private CheckBox mCheckNotif;

    /**
     * Backs the autocomplete adapter by reference; one name is appended per Gereja record as its
     * child event arrives, and duplicate names are kept.
     */
    ArrayList<String> daftarNamaGereja;
    ArrayAdapter adapterNamaGereja;

    private Firebase mRootRef;
    private Firebase mRootRefGereja;
    private ChildEventListener mGerejaListener;
    private ChildEventListener mPelayananListener;

    private ArrayList<CJenisPelayanan> dataJenisPelayanan = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_fitur);

        daftarNamaGereja = new ArrayList<>();
        adapterNamaGereja = new ArrayAdapter(this, android.R.layout.simple_list_item_1, daftarNamaGereja);

        mNamaGereja = (AutoCompleteTextView) findViewById(R.id.namaGereja);
        mNamaPelayanan = (EditText) findViewById(R.id.namapelayanan);
        mCheckPresensi = (CheckBox) findViewById(R.id.checkPresensi);
        mCheckPenjadwalan = (CheckBox) findViewById(R.id.checkPenjadwalan);
        mCheckSusunan = (CheckBox) findViewById(R.id.checkSusunan);
        mCheckMateri = (CheckBox) findViewById(R.id.checkMateri);
        mCheckNotif = (CheckBox) findViewById(R.id.checkNotif);

        mNamaGereja.setAdapter(adapterNamaGereja);

        mBtnSavePelayanan = (Button) findViewById(R.id.btnSavePelayanan);
        // Disabled here and enabled only in the value callback below, so a save can't compute a
        // code from a partly loaded list.
        mBtnSavePelayanan.setEnabled(false);

        mRootRefGereja = new Firebase("https://demo-app.example/Gereja");

        // Each existing church, and each one added while the form is open, fires onChildAdded and
        // adds its NamaGereja to the suggestions; edits and removals are not reflected.
        mGerejaListener = mRootRefGereja.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                CGereja data_gereja = dataSnapshot.getValue(CGereja.class);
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

        mRootRef = new Firebase("https://demo-app.example/JenisPelayanan");

        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Collects every service record, including ones added while the form is open, for the code
        // computation in the save handler.
        mPelayananListener = mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                CJenisPelayanan data_pelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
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
                mBtnSavePelayanan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        mBtnSavePelayanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The creator's login email becomes the first coordinator and both names are
                // trimmed; any feature left unticked keeps whatever default CJenisPelayanan gives
                // it.
                CJenisPelayanan pelayanan_baru = new CJenisPelayanan();
                pelayanan_baru.Koordinator.add(CGlobalData.EmailLogin);
                pelayanan_baru.NamaGereja = mNamaGereja.getText().toString().trim();
                pelayanan_baru.NamaPelayanan = mNamaPelayanan.getText().toString().trim();

                if (mCheckMateri.isChecked()) {
                    pelayanan_baru.Fitur.Materi = 1;
                }

                if (mCheckSusunan.isChecked()) {
                    pelayanan_baru.Fitur.SusunanAcara = 1;
                }

                if (mCheckPenjadwalan.isChecked()) {
                    pelayanan_baru.Fitur.PenjadwalanTugas = 1;
                }

                if (mCheckPresensi.isChecked()) {
                    pelayanan_baru.Fitur.PresensiKehadiran = 1;
                }

                if (mCheckNotif.isChecked()) {
                    pelayanan_baru.Fitur.Notifikasi = 1;
                }

                int angkaakhir = 0;
                //kode otomatis pelayanan
                for (int k = 0; k < dataJenisPelayanan.size(); k++) {
                    Log.e("pelayanan", "Akhir aaaa :" + dataJenisPelayanan.get(k).KodePelayanan.substring(1));
                    // Drops the first character of each KodePelayanan and parses the rest as a
                    // number, so every code must be one letter followed by digits, or
                    // Integer.valueOf throws. With P001 and P005 stored, angkaakhir ends at 5;
                    // with no services it stays 0, which gives P001.
                    angkaakhir = Math.max(angkaakhir, Integer.valueOf(dataJenisPelayanan.get(k).KodePelayanan.substring(1)));
                }
                Log.e("pelayanan", "Akhir:" + angkaakhir);
                angkaakhir++;

                // ini utk bikin kode otomatis minimal 3 digit
                String angkaakhirs = "0000" + angkaakhir;
                // Pads to at least three digits without cutting longer numbers: 7 gives "00007",
                // start min(2,4)=2, "007"; 42 gives "000042", start 3, "042"; 12345 gives
                // "000012345", start min(6,4)=4, "12345".
                angkaakhirs = angkaakhirs.substring(Math.min(angkaakhirs.length() - 3, 4)); //angkaakhirs adalah string dg panjang minimal 3 berisi angkaakhir

                pelayanan_baru.KodePelayanan = "P" + angkaakhirs;

                // The generated code is the child key, so setValue stores the whole object at, for
                // example, JenisPelayanan/P006 and replaces anything already stored under that
                // key.
                Firebase childRef = mRootRef.child(pelayanan_baru.KodePelayanan); //kode akan berganti otomatis
                childRef.setValue(pelayanan_baru);

                // Result code 1 goes back to the activity that started this one for a result,
                // before finish closes the form.
                setResult(1);

                finish(); //menghilangkan  activity ini

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the child listeners need removing; the value listeners fire once and are then gone.
        mRootRefGereja.removeEventListener(mGerejaListener);
        mRootRef.removeEventListener(mPelayananListener);
    }
}
