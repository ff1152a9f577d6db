/*
 * Reads the Kegiatan list of the service at CGlobalData.KodePelayanan once and shows it with
 * CKegiatanAdapter. The chosen activity is always passed on through CGlobalData.indeksKegiatan. A
 * tap stores the position and opens TabActivity2, a long press stores it and opens
 * FragmentPresensiAdd, and the add button stores -1 first. FragmentPresensiAdd and FragmentLaporan
 * are added over android.R.id.content, each with a back-stack entry. This fragment registers
 * itself as a back-stack listener, so it reads the list from Firebase again whenever the back
 * stack changes.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brarevik.priska.aplikasigereja.TabActivity2;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

/**
 * Coordinator list of the activities of the current service. A button adds one, a long press edits
 * one, a tap opens its feature tabs, and another button opens the report.
 */
public class FragmentPresensiKehadiran extends Fragment implements FragmentManager.OnBackStackChangedListener {

    public View view;
    public Context ctx;

    private ListView mListViewKegiatan;
    private Button mAddKegiatanButton;
    private Button mLaporanButton;

    private Firebase mRootRef;
    private CKegiatanAdapter adapter;

    private CJenisPelayanan dataPelayanan;
    private ArrayList<CKegiatan> dataKegiatan;

    public FragmentPresensiKehadiran() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_presensi_kehadiran, container, false);

        dataKegiatan = new ArrayList<CKegiatan>();
        // Empty placeholder until the one-shot read below returns.
        adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);

        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                dataKegiatan = dataPelayanan.Kegiatan;

                // Rebuilt because the loaded list is a different object from the one the first
                // adapter holds.
                adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
                adapter.notifyDataSetChanged();
                mListViewKegiatan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        mListViewKegiatan = (ListView) view.findViewById(R.id.listViewKegiatan);
        mListViewKegiatan.setAdapter(adapter);
        mListViewKegiatan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The feature tabs read Kegiatan[indeksKegiatan].
                CGlobalData.indeksKegiatan = position;
                startActivity(new Intent(ctx, TabActivity2.class));
            }
        });
        // A long press opens the edit screen for the activity at this position, for example
        // indeksKegiatan 1 for the second row.
        mListViewKegiatan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CGlobalData.indeksKegiatan = position;

                FragmentManager fragmentManager = getFragmentManager();
                // Registering here makes onBackStackChanged reload the list when the pushed screen
                // is popped.
                fragmentManager.addOnBackStackChangedListener(FragmentPresensiKehadiran.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment newFragment = new FragmentPresensiAdd();
                // With this back-stack entry, Back removes the added screen instead of leaving the
                // activity.
                fragmentTransaction.addToBackStack("XYZ");
                // The screen is added, not replaced, so this fragment stays underneath with its
                // views, and only the listener's reload refreshes its list.
                fragmentTransaction.add(android.R.id.content, newFragment);
                fragmentTransaction.commit();
                // Consumed, so the tap that opens the feature tabs does not follow.
                return true;
            }
        });

        mAddKegiatanButton = (Button) view.findViewById(R.id.addKegiatanBtn);
        mAddKegiatanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 tells FragmentPresensiAdd to create a new Kegiatan.
                CGlobalData.indeksKegiatan = -1;

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.addOnBackStackChangedListener(FragmentPresensiKehadiran.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment newFragment = new FragmentPresensiAdd();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, newFragment);
                fragmentTransaction.commit();
            }
        });

        // Opens FragmentLaporan on top in the same way; indeksKegiatan is left unchanged.
        mLaporanButton = (Button) view.findViewById(R.id.laporanBtn);
        mLaporanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment newFragment = new FragmentLaporan();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, newFragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    /**
     * Runs on every back-stack change, both when an added screen is pushed and when it is popped,
     * so each such change triggers a fresh read.
     */
    @Override
    public void onBackStackChanged() {
        Log.e("backstack", "change");

        // FragmentPresensiAdd writes straight to Firebase, so the list is read again.
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // A new single read of the whole service node, so entries saved by the add/edit screen
        // appear in the list.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                dataKegiatan = dataPelayanan.Kegiatan;

                // A new adapter around the freshly loaded list, since dataKegiatan now points to a
                // new object.
                adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
                adapter.notifyDataSetChanged();
                mListViewKegiatan.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
}
