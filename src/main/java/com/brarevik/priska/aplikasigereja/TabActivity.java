/*
 * Shows the tabs of one service group, chosen by whether the logged-in user coordinates it. With
 * no signed-in Firebase user, it finishes and opens LoginActivity. Otherwise the pager adapter is
 * bound to an empty dataTab, and the service at CGlobalData.KodePelayanan is read once. dataTab is
 * then refilled with tab keys that SimpleFragmentPageAdapter maps to coordinator or member
 * fragments. The coordinator check is also stored in CGlobalData.isPelayananKoordinator.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class TabActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    SimpleFragmentPageAdapter adapter;
    /**
     * The adapter uses this list, so onDataChange edits it in place and then notifies the adapter.
     */
    ArrayList<String> dataTab;
    private FirebaseAuth firebaseAuth;
    Firebase mRootRef;

    CJenisPelayanan dataPelayanan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        //menginisialisasi toolbar
        toolbar = (Toolbar) findViewById(R.id.appbar);
        //menjadikan toolbar sebagai tool bar utama
        setSupportActionBar(toolbar);

        //inisialisasi firebaseAuth
        firebaseAuth = FirebaseAuth.getInstance();

        //jika belum login,mengarahkan ke halaman login
        firebaseAuth.getCurrentUser();
        if (firebaseAuth.getCurrentUser() == null) {
            //close this activity
            finish();
            //opening login activity
            startActivity(new Intent(this, LoginActivity.class));
            // Returning here skips all view and data setup after finish.
            return;
        }

        dataTab = new ArrayList<String>();

        //inisialisasi ViewPager sesuai id
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        //menginisialisasi SimpleFragmentPageAdapter
        adapter = new SimpleFragmentPageAdapter(
                //menyimpan daftar fragment
                getSupportFragmentManager(),
                this,
                dataTab);
        //mengatur adapter pada ViewPager
        viewPager.setAdapter(adapter);

        //memberikan inizialisasi/tab pada layout agar tab yg satu terhubung denganlainnya
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //supaya tab berinteraksi dg pager
        tabLayout.setupWithViewPager(viewPager);


        // The path comes from CGlobalData.KodePelayanan; for example, "P008" reads
        // JenisPelayanan/P008.
        mRootRef = new Firebase(
                "https://church-app-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan
        );
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // If no service exists at that path, the tabs stay empty and
                // isPelayananKoordinator keeps its old value.
                if (dataPelayanan == null) return;

                boolean isKoordinator = false;
                for (int i = 0; i < dataPelayanan.Koordinator.size(); i++)
                    if (dataPelayanan.Koordinator.get(i).equals(CGlobalData.EmailLogin))
                        isKoordinator = true;

                CGlobalData.isPelayananKoordinator = isKoordinator;

                // A coordinator gets Member, Koordinator, Kegiatan and Member Request, which is
                // four tabs. Anyone else gets MemberMember, Koordinator2 and KegiatanMember, which
                // is three tabs titled Member, Koordinator and Kegiatan.
                dataTab.clear();
                if (isKoordinator)
                    dataTab.add("Member");
                else
                    dataTab.add("MemberMember");

                if (isKoordinator)
                    dataTab.add("Koordinator");
                else
                    dataTab.add("Koordinator2");

                if (isKoordinator)
                    dataTab.add("Kegiatan");
                else
                    dataTab.add("KegiatanMember");

                if (isKoordinator)
                    dataTab.add("Member Request");

                // Notifying the adapter makes the pager take the new tab count.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // On failure only a toast is shown, and the tab list stays empty.
                Toast.makeText(TabActivity.this, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
