/*
 * Adds or edits one schedule entry of an activity. It reads the service node for
 * CGlobalData.KodePelayanan once, takes the Jadwal list of the activity at
 * CGlobalData.indeksKegiatan, and fills the form when CGlobalData.indeksJadwal points at an
 * existing entry. On Save it builds a new CJadwal from the three fields, replaces or appends it in
 * that list, writes the whole list back, and pops itself off the back stack. The caller must set
 * indeksJadwal beforehand, to a list position for editing or to -1 for a new entry.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentSusunanInput extends Fragment {
    public Context ctx;
    public View view;
    private Button mSaveSusunan;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ArrayList<CJenisPelayananAdapter.CJadwal> dataJadwal;
    private CJadwalAdapter adapter;
    private EditText mJamAwal;
    private EditText mJamAkhir;
    private EditText mKeterangan;

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_susunan_input, container, false);

        mJamAwal = (EditText) view.findViewById(R.id.jamAwal);
        mJamAkhir = (EditText) view.findViewById(R.id.jamAkhir);
        mKeterangan = (EditText) view.findViewById(R.id.keteranganBtn);
        mSaveSusunan = (Button) view.findViewById(R.id.saveSusunanBtn);
        // Save stays disabled until the load below has run, so a click can only work on the list
        // read from the database and not on the empty placeholder.
        mSaveSusunan.setEnabled(false);
        dataJadwal = new ArrayList<>();
        adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Expects the node to exist and indeksKegiatan to be a valid activity index.
                // dataJadwal then refers to the same list object held in dataPelayanan.
                dataPelayanan= dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                if(CGlobalData.indeksJadwal>=0){
                    CJenisPelayananAdapter.CJadwal j = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.get(CGlobalData.indeksJadwal);
                    mJamAwal.setText(j.JamAwal);
                    mJamAkhir.setText(j.JamAkhir);
                    mKeterangan.setText(j.NamaJadwal);
                }

                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal,dataJadwal);
                adapter.notifyDataSetChanged();
                mSaveSusunan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mSaveSusunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CJenisPelayananAdapter.CJadwal j=new CJenisPelayananAdapter.CJadwal();
                j.JamAwal=mJamAwal.getText().toString();
                j.JamAkhir=mJamAkhir.getText().toString();
                j.NamaJadwal=mKeterangan.getText().toString();

                if(CGlobalData.indeksJadwal>=0) {
                    // Editing replaces the entry at its position: for example, indeksJadwal 2
                    // overwrites the third entry. A value of -1 appends at the end instead.
                    dataJadwal.set(CGlobalData.indeksJadwal,j);
                } else {
                    dataJadwal.add(j);
                }
                // The whole Jadwal list is written, so the stored list becomes exactly the local
                // one, with entries keyed by their position.
                mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Jadwal").setValue(dataJadwal);
                FragmentManager fm =getFragmentManager();
                // Popping returns to the list fragment, whose back-stack listener then reloads the
                // list.
                fm.popBackStack();
            }
        });

        return view;
    }

}
