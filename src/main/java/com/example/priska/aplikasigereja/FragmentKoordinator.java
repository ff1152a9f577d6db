/*
 * Shows the coordinators of the service in CGlobalData.KodePelayanan, turning each coordinator
 * email into "FirstName Lastname" from CGlobalData.dataMember, or keeping the email when no member
 * matches. A long press on the logged-in user's own entry, while more than one coordinator exists,
 * asks for confirmation. It then moves that email from Koordinator to Member and finishes the
 * hosting TabActivity with result 1. The add button opens FragmentKoordinator2 on the back stack;
 * every back-stack change reloads the list from the server until onDestroyView removes that
 * listener.
 */
package com.example.priska.aplikasigereja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

    private ListView mListViewKoor;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    /**
     * Display names in the same order as dataPelayanan.Koordinator, so one position indexes both
     * lists.
     */
    private ArrayList<String> dataKoordinator = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    public Context ctx;
    public View view;
    private Button mAddKoor;
    /**
     * Position of the entry being demoted, kept for the dialog callback; it stays -1 until a long
     * press passes the checks.
     */
    private int posisiDiklik = -1;

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_koordinator, container, false);

        //listview
        mListViewKoor = (ListView) view.findViewById(R.id.listViewKoor);
        // Bound to the empty list first so the view has an adapter before the server answers.
        adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
        mListViewKoor.setAdapter(adapter);

        //firebase
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataKoordinator.clear();
                // Each email is checked against every cached member, and the last match wins. For
                // example, Koordinator ["a@x"] and a member with Email "a@x", FirstName "A" and
                // Lastname "B" gives "A B"; with no match, "a@x" itself is shown.
                for (int i=0; i< dataPelayanan.Koordinator.size(); i++){
                    String nama_koordinator = dataPelayanan.Koordinator.get(i);
                    for (int j=0; j<CGlobalData.dataMember.size(); j++){
                        if (dataPelayanan.Koordinator.get(i).equals(CGlobalData.dataMember.get(j).Email)){
                            nama_koordinator = CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataKoordinator.add(nama_koordinator);
                }
                // A fresh adapter over the rebuilt list replaces the one set before.
                adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
                mListViewKoor.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });
        mListViewKoor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // With only one coordinator left, demotion is refused so the service never ends up
                // with none.
                if (dataKoordinator.size()> 1) {
                    Log.e("koordinator", ": " + dataKoordinator.get(position) + " - " + CGlobalData.EmailLogin);
                    // Only the logged-in user's own entry can be demoted. The position is valid
                    // for Koordinator because dataKoordinator was built in its order.
                    if (dataPelayanan.Koordinator.get(position).equals(CGlobalData.EmailLogin)) {
                        posisiDiklik = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage("Turunkan status menjadi member ?");
                        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the same index from both lists keeps them aligned.
                                // The email moves between the lists as they stand on the server.
                                dataPelayanan.Koordinator.remove(posisiDiklik);
                                // The local copy is changed alongside the server move made by
                                // pindahkanEmail.
                                dataPelayanan.Member.add(CGlobalData.EmailLogin);
                                CGlobalData.pindahkanEmail(mRootRef, CGlobalData.EmailLogin, "Koordinator", "Member");
                                dataKoordinator.remove(posisiDiklik);
                                adapter.notifyDataSetChanged();
                                // The hosting activity must be a TabActivity for this cast; result
                                // 1 is handed back to the screen that started it before it closes.
                                TabActivity ta = (TabActivity) ctx;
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
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mAddKoor = (Button) view.findViewById(R.id.addKoor);

        mAddKoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                // Removed first so a second tap does not register it twice.
                fragmentManager.removeOnBackStackChangedListener(FragmentKoordinator.this);
                fragmentManager.addOnBackStackChangedListener(FragmentKoordinator.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                FragmentKoordinator2 fragment = new FragmentKoordinator2();

                // Putting the transaction on the back stack lets Back remove FragmentKoordinator2,
                // and that pop triggers onBackStackChanged here.
                fragmentTransaction.addToBackStack("XYZ");

                // Added on top of the activity's whole content instead of replacing this fragment,
                // so this fragment and its list stay in place underneath.
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
    @Override
    public void onDestroyView() {
        // Unregisters so that back-stack changes after the view is gone do not reload data into
        // it.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }
    /**
     * Runs when the entry is pushed as well as when it is popped, so the list is reloaded both
     * times. It repeats onCreateView's load with the current KodePelayanan.
     */
    @Override
    public void onBackStackChanged() {
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataKoordinator.clear();
                // Same name lookup as in onCreateView; a change to one loop needs the same change
                // in the other.
                for (int i=0; i< dataPelayanan.Koordinator.size(); i++){
                    String nama_koordinator = dataPelayanan.Koordinator.get(i);
                    for (int j=0; j<CGlobalData.dataMember.size(); j++){
                        if (dataPelayanan.Koordinator.get(i).equals(CGlobalData.dataMember.get(j).Email)){
                            nama_koordinator = CGlobalData.dataMember.get(j).FirstName+" "+CGlobalData.dataMember.get(j).Lastname;
                        }
                    }
                    dataKoordinator.add(nama_koordinator);
                }
                adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, dataKoordinator);
                mListViewKoor.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
