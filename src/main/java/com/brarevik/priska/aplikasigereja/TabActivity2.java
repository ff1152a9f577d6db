/*
 * Shows a tabbed screen whose tabs start as one placeholder and are then rebuilt from a service
 * record read once from Firebase for the current CGlobalData.KodePelayanan. The same dataTab list
 * backs SimpleFragmentPageAdapter2, the ViewPager and the TabLayout. Which tabs appear depends on
 * the record's Fitur flags being 1, and their labels depend on CGlobalData.isPelayananKoordinator.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.SimpleFragmentPageAdapter2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class TabActivity2 extends AppCompatActivity {

    SimpleFragmentPageAdapter2 adapter;
    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * This list is changed in place rather than replaced, and the adapter is notified after each
     * rebuild.
     */
    ArrayList<String> dataTab;
    Firebase mRootRef;
    CJenisPelayanan dataPelayanan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab2);

        toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        dataTab = new ArrayList<>();
        // Placeholder entry so the pager has one page before the database answers.
        dataTab.add("Tab 1");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new SimpleFragmentPageAdapter2(getSupportFragmentManager(), this, dataTab);
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);


        // The record path ends with CGlobalData.KodePelayanan, so that value must be set before
        // this activity starts.
        mRootRef = new Firebase("https://sample-project.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        // A single-value read fetches the record once, so later database changes do not update the
        // tabs.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                for (int i = 0;i<dataPelayanan.Koordinator.size();i++) {
                    String dataEmail = dataPelayanan.Koordinator.get(i);
                    if (dataEmail.equals(CGlobalData.EmailLogin)) {
                    }
                }

                // Clearing drops the placeholder, and "Info Kegiatan" is always the first tab.
                dataTab.clear();
                dataTab.add("Info Kegiatan");

                // For example, with Materi=1, PenjadwalanTugas=0 and Notifikasi=1, a coordinator
                // gets Info Kegiatan, Materi and Notifikasi, while a member gets Info Kegiatan,
                // MateriMember and Notifikasi.
                if (dataPelayanan.Fitur.Materi == 1){
                    if (CGlobalData.isPelayananKoordinator){
                        dataTab.add("Materi");
                    }
                    else {
                        dataTab.add("MateriMember");
                    }
                }
                if (dataPelayanan.Fitur.PenjadwalanTugas == 1){
                    if (CGlobalData.isPelayananKoordinator){
                        dataTab.add("Penjadwalan Tugas");
                    }
                    else {
                        // The member label differs from the coordinator label only by a trailing
                        // space.
                        dataTab.add("Penjadwalan Tugas ");
                    }
                }
                if (dataPelayanan.Fitur.PresensiKehadiran == 1){
                    if (CGlobalData.isPelayananKoordinator){
                        dataTab.add("Presensi Kehadiran");
                    }
                    else {
                        dataTab.add("Presensi Kehadiran ");
                    }
                }
                if (dataPelayanan.Fitur.SusunanAcara == 1){
                    if (CGlobalData.isPelayananKoordinator){
                        dataTab.add("Susunan Acara");
                    }
                    else {
                        dataTab.add("Susunan Acara ");
                    }
                }
                // Notifikasi uses the same label for both roles.
                if (dataPelayanan.Fitur.Notifikasi == 1){
                    dataTab.add("Notifikasi");
                }

                // Tells the adapter that the list changed, so the pager and tabs show the rebuilt
                // set.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
