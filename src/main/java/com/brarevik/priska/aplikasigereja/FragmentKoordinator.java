/*
 * Shows the coordinators of the current service type and lets the logged-in user step down or open
 * a screen that promotes members. On view creation it reads the service node under
 * CGlobalData.KodePelayanan once, turns each coordinator email into a full name using
 * CGlobalData.dataMember, and fills the list. onBackStackChanged repeats the same read, so the
 * list reloads when FragmentKoordinator2 is pushed or popped. If more than one coordinator exists,
 * a long click on the user's own row moves their email to Member through
 * CGlobalData.pindahkanEmail and finishes the hosting TabActivity with result 1. The add button
 * registers this fragment as a back-stack listener, and onDestroyView removes it.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentKoordinator extends Fragment implements FragmentManager.OnBackStackChangedListener {
    public Context ctx;
    public View view;
    private ListView mListViewKoor;     // list data koordinator
    private ArrayAdapter<String> adapter;       // untuk transfer dari array ke list
    private Button mAddKoor;            // tombol tambah koordinator

    /**
     * Display names kept in the same order as dataPelayanan.Koordinator, so one list position
     * indexes both lists.
     */
    private ArrayList<String> dataKoordinator = new ArrayList<String>(); // data koordinator (untuk di list)
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;

    /**
     * Saved because the dialog's positive handler runs later and must remove the same index from
     * both lists; it stays -1 until a row is chosen.
     */
    private int posisiDiklik = -1;



    public FragmentKoordinator() {
    }

    @Override
    public void onAttach(final Context activity) {
        // Used for adapters, dialogs and toasts, and cast to TabActivity when stepping down, so
        // the host activity must be a TabActivity.
        ctx = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator, container, false);
        mListViewKoor = (ListView) view.findViewById(R.id.listViewKoor);
        // Binds an adapter over the still-empty list so the ListView is ready before the
        // asynchronous read returns.
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
        mListViewKoor.setAdapter(adapter);


        // baca data jenis pelayanan
        mRootRef = new Firebase("https://app-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        // A single-value read delivers the node once and does not follow later changes, which is
        // why onBackStackChanged reads it again.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // Cleared before refilling so repeated reads do not duplicate rows.
                dataKoordinator.clear();

                // baca data koordinator untuk ditampilkan di list
                for(int i=0; i<dataPelayanan.Koordinator.size(); i++) {     // dataPelayanan.Koordinator.get(i) = > email si koordinator
                    String nama_koordinator = dataPelayanan.Koordinator.get(i);
                    // lakukan pencarian nama dari email untuk memperoleh fullname
                    for(int j=0; j<CGlobalData.dataMember.size(); j++) {
                        // The inner loop does not stop at a match, so the last member with that
                        // email supplies the name. With no match the raw email stays as the label,
                        // e.g. "a@x" with FirstName "Ana" and Lastname "Sari" becomes "Ana Sari".
                        if ( dataPelayanan.Koordinator.get(i).equals(CGlobalData.dataMember.get(j).Email)) {
                            nama_koordinator = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataKoordinator.add(nama_koordinator);
                }
                // refresh listview
                adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
                mListViewKoor.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });



        mListViewKoor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // With a single coordinator the user cannot step down here, so this screen never
                // removes the last coordinator.
                if ( dataKoordinator.size() > 1) {

                    Log.e("koordinator",  ": " + dataKoordinator.get(position) + " - " + CGlobalData.EmailLogin);

                    // jika emailnya sama dengan saya, maka saya bisa menurunkan status saya / berhenti menjadi koordinator
                    if (dataPelayanan.Koordinator.get(position).equals(CGlobalData.EmailLogin)) {
                        posisiDiklik = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage("Turunkan status menjadi member ?");
                        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Moves the user from Koordinator to Member locally, and on the
                                // server in the lists as they stand there, so other changes stay.
                                dataPelayanan.Koordinator.remove(posisiDiklik);
                                dataPelayanan.Member.add(CGlobalData.EmailLogin);
                                CGlobalData.pindahkanEmail(mRootRef, CGlobalData.EmailLogin, "Koordinator", "Member");

                                // langsung di listview juga
                                dataKoordinator.remove(posisiDiklik);
                                adapter.notifyDataSetChanged();

                                // tutup activity dengan result 1
                                TabActivity ta = (TabActivity)ctx;
                                ta.setResult(1);
                                ta.finish();
                            }
                        });

                        builder.setNeutralButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        Dialog dialog = builder.create();
                        dialog.show();

                    } else {
                        Toast.makeText(ctx, "Hanya bisa menurukan status untuk diri sendiri", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "Minimal harus ada 1 koordinator", Toast.LENGTH_SHORT).show();
                }




                // Returning false marks the long click as not consumed.
                return false;
            }
        });

        mAddKoor = (Button) view.findViewById(R.id.addKoor);
        mAddKoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentManager fragmentManager2 = getFragmentManager();
                // Removed first so a second click does not register it twice.
                fragmentManager2.removeOnBackStackChangedListener(FragmentKoordinator.this);
                fragmentManager2.addOnBackStackChangedListener(FragmentKoordinator.this);
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();

                FragmentKoordinator2 fragment2 = new FragmentKoordinator2();

                // The back-stack entry lets the back key or FragmentKoordinator2's popBackStack
                // remove fragment2, which fires onBackStackChanged here.
                fragmentTransaction2.addToBackStack("XYZ");
                // Added on top of the current content rather than replacing it, so this fragment's
                // view stays alive underneath.
                fragmentTransaction2.add(android.R.id.content, fragment2);
                fragmentTransaction2.commit();
            }
        });



        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so back-stack changes after the view is gone no longer trigger a reload.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onBackStackChanged() {
        // baca data jenis pelayanan
        mRootRef = new Firebase("https://app-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataKoordinator.clear();

                // baca data koordinator untuk ditampilkan di list
                for(int i=0; i<dataPelayanan.Koordinator.size(); i++) {     // dataPelayanan.Koordinator.get(i) = > email si koordinator
                    String nama_koordinator = dataPelayanan.Koordinator.get(i);
                    // lakukan pencarian nama dari email untuk memperoleh fullname
                    for(int j=0; j<CGlobalData.dataMember.size(); j++) {
                        if ( dataPelayanan.Koordinator.get(i).equals(CGlobalData.dataMember.get(j).Email)) {
                            nama_koordinator = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataKoordinator.add(nama_koordinator);
                }
                // refresh listview
                adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
                mListViewKoor.setAdapter(adapter);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
