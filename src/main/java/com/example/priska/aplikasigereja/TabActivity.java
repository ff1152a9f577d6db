/*
 * Main tab screen for the one service chosen by CGlobalData.KodePelayanan, showing either
 * coordinator or member tabs. A signed-out user is sent to LoginActivity first. Otherwise the
 * screen attaches an empty tab list to the pager and reads the service once. It then decides
 * whether the login email belongs to a coordinator, records that in
 * CGlobalData.isPelayananKoordinator, and fills the tab keys that SimpleFragmentPageAdapter maps
 * to fragments.
 */
package com.example.priska.aplikasigereja;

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

    TabLayout tabLayout;
    Toolbar toolbar;
    SimpleFragmentPageAdapter adapter;
    Firebase mRootRef;
    CJenisPelayanan dataPelayanan;

    ArrayList<String> dataTab;


    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // mengatur toolbar
        toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.getCurrentUser();


        //kalo ga login balik ke loginactivity
        if (firebaseAuth.getCurrentUser() == null) {
            // tutup activity ini
            finish();
            //ke login activity
            startActivity(new Intent(this, LoginActivity.class));
            // Returning here skips the pager setup and the service read, which would otherwise
            // still run for the finished activity.
            return;
        }

        // bikin arrayadapter untuk tab layout
        dataTab = new ArrayList<>();

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // dataTab is still empty, so the pager has no tabs until the read below fills this same
        // list and calls notifyDataSetChanged.
        adapter = new SimpleFragmentPageAdapter(getSupportFragmentManager(), this, dataTab);
        viewPager.setAdapter(adapter);

        // mengatur tab layout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);



        //Melakukan pengecekan berdasarkan node KodePelayanan
        mRootRef = new Firebase("https://demo-app.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // A missing service node leaves the pager empty and the global coordinator flag
                // unchanged.
                if (dataPelayanan == null) return;

                boolean isKoordinator = false;
                // The user counts as a coordinator if the login email matches any Koordinator
                // entry; the match is exact and case-sensitive.
                for (int i = 0; i < dataPelayanan.Koordinator.size(); i++) {

                    //megecek email user dengan koordinator
                    if (dataPelayanan.Koordinator.get(i).equals(CGlobalData.EmailLogin)) {
                        isKoordinator = true;
                    }
                }

                CGlobalData.isPelayananKoordinator = isKoordinator;

                //kondisi apakah koordinator atau member
                dataTab.clear();
                if (isKoordinator) {
                    dataTab.add("Member");
                } else {
                    dataTab.add("MemberMember");
                }

                if (isKoordinator) {
                    dataTab.add("Koordinator");
                } else {
                    dataTab.add("Koordinator2");
                }

                if (isKoordinator) {
                    dataTab.add("Kegiatan");
                } else {
                    dataTab.add("KegiatanMember");
                }

                if (isKoordinator) {
                    dataTab.add("Member Request");

                } //utk tabpelayanan member g ada jd g muncul

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // A failed read only shows a toast, and the pager stays with no tabs.
                Toast.makeText(TabActivity.this, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
