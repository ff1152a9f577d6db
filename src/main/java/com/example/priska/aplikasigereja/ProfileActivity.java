/*
 * Shows the services that the signed-in user coordinates or belongs to, and opens the app's other
 * screens. onCreate binds the views and wraps dataPelayanan in the adapter. It also starts live
 * listeners that refill the shared member and church lists in CGlobalData. RefreshList reads every
 * service once and keeps those whose coordinator or member list holds CGlobalData.EmailLogin.
 * Tapping a row stores that service's code in CGlobalData.KodePelayanan before TabActivity opens,
 * and any screen that finishes with result code 1 triggers another RefreshList.
 */
package com.example.priska.aplikasigereja;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

/**
 * Halaman utama: daftar pelayanan user (sebagai koordinator atau member) dan tombol ke menu lain.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * These request codes only label the launches: onActivityResult checks the result code alone,
     * so all three screens are handled the same way.
     */
    private static final int REQUEST_TAB = 1;
    private static final int REQUEST_PILIH_FITUR = 2;
    private static final int REQUEST_HELP = 3;

    private ListView mListViewPelayanan;
    private Button mButtonCariGereja;
    private Button mButtonBuatPelayanan;
    private Button mButtonProfil;
    private Button mButtonBantuan;
    private Button mButtonFitur;

    /**
     * Reassigned to a fresh reference for the service node on every RefreshList call.
     */
    private Firebase mRootRef;
    private Firebase mRootRefMember;
    private Firebase mRootRefGereja;

    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter keeps
     * pointing at the same object and a row position is also an index here.
     */
    private ArrayList<CJenisPelayanan> dataPelayanan = new ArrayList<>();
    private CJenisPelayananAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        mListViewPelayanan = (ListView) findViewById(R.id.listViewPelayanan);
        mButtonCariGereja = (Button) findViewById(R.id.buttonCariGereja);
        mButtonBuatPelayanan = (Button) findViewById(R.id.buttonBuatPelayanan);
        mButtonProfil = (Button) findViewById(R.id.buttonProfil);
        mButtonBantuan = (Button) findViewById(R.id.buttonBantuan);
        mButtonFitur = (Button) findViewById(R.id.buttonFitur);

        // The adapter must exist before the listeners below and RefreshList, because their
        // callbacks call notifyDataSetChanged on it.
        adapter = new CJenisPelayananAdapter(this, R.layout.list_jenis_pelayanan, dataPelayanan);
        mListViewPelayanan.setAdapter(adapter);

        // data member selalu mengikuti node Member
        mRootRefMember = new Firebase("https://church-db.example/Member");
        // A continuing listener: each change under the member node replaces all of
        // CGlobalData.dataMember, clearing it first so entries are not duplicated. It does not
        // redraw the list.
        mRootRefMember.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CGlobalData.dataMember.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    CMember data_member = child.getValue(CMember.class);
                    CGlobalData.dataMember.add(data_member);
                }
                Log.e("member", "Jumlah member : " + CGlobalData.dataMember.size());
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // data gereja selalu mengikuti node Gereja (logo dipakai di list)
        mRootRefGereja = new Firebase("https://church-db.example/Gereja");
        // Unlike the member listener, this one notifies the adapter, so rows drawn before the
        // church data arrived are drawn again with it.
        mRootRefGereja.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CGlobalData.dataGereja.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    CGereja data_gereja = child.getValue(CGereja.class);
                    CGlobalData.dataGereja.add(data_gereja);
                }
                Log.e("gereja", "Jumlah gereja : " + CGlobalData.dataGereja.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Loads the list once at start; after that it is reloaded only from onActivityResult.
        RefreshList();

        mListViewPelayanan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras, so the chosen code has to be in shared state
                // before the launch.
                CGlobalData.KodePelayanan = dataPelayanan.get(position).KodePelayanan;
                Intent intent = new Intent(ProfileActivity.this, TabActivity.class);
                startActivityForResult(intent, REQUEST_TAB);
            }
        });

        mButtonCariGereja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, CariGereja.class));
            }
        });

        mButtonBuatPelayanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ProfileActivity.this, PilihFitur.class), REQUEST_PILIH_FITUR);
            }
        });

        mButtonProfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, DataMember.class));
            }
        });

        mButtonBantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ProfileActivity.this, Help.class), REQUEST_HELP);
            }
        });

        mButtonFitur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, Fitur.class));
            }
        });
    }

    // ambil ulang pelayanan yang koordinator atau membernya user ini
    private void RefreshList() {
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan");
        // This is a single read, not a listener, so changes made elsewhere appear only after the
        // next call.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared inside the callback rather than before the read, so the old rows stay
                // visible until the new snapshot arrives.
                dataPelayanan.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    CJenisPelayanan data_pelayanan = child.getValue(CJenisPelayanan.class);
                    // contains is an exact string match, so the stored email must have the same
                    // form and case as EmailLogin. Example: with one service listing the user only
                    // under Member and another not listing the user at all, the result is one row.
                    if (data_pelayanan.Koordinator.contains(CGlobalData.EmailLogin)
                            || data_pelayanan.Member.contains(CGlobalData.EmailLogin)) {
                        dataPelayanan.add(data_pelayanan);
                    }
                }
                Log.e("pelayanan", "Jumlah pelayanan : " + dataPelayanan.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TabActivity, PilihFitur dan Help mengirim 1 kalau ada perubahan
        if (resultCode == 1) {
            // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1). A screen that
            // finishes with RESULT_OK, or is backed out of (RESULT_CANCELED, 0), leaves the list
            // as it was.
            RefreshList();
        }
    }
}
