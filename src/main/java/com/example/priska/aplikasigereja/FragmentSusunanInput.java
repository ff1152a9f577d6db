/*
 * Adds or edits one schedule entry (start time, end time, description) in the Jadwal list of the
 * Kegiatan at CGlobalData.indeksKegiatan, under the JenisPelayanan node named by
 * CGlobalData.KodePelayanan. In onCreateView it reads that node once. When the data arrives, it
 * fills the fields if CGlobalData.indeksJadwal is zero or more, and then enables the save button.
 * Save builds a new entry from the three fields and replaces the entry at indeksJadwal, or appends
 * one when it is negative. It then writes the whole Jadwal list back and pops the back stack.
 * FragmentSusunanList sets indeksJadwal before adding this fragment.
 */
package com.example.priska.aplikasigereja;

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

public class FragmentSusunanInput extends Fragment
{

    /**
     * Set in onAttach, which runs before onCreateView, so the adapter and the Toast in the
     * callbacks have a Context.
     */
    public Context ctx;
    public View view;
    private EditText mJamAwal,mJamAkhir,mKeterangan;
    private ArrayList<CJenisPelayananAdapter.CJadwal> dataJadwal;
    private CJadwalAdapter adapter;
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;
    private Button mSaveSusunan;

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_susunan_input, container, false);
        mJamAwal = (EditText) view.findViewById(R.id.jamAwal);
        mJamAkhir = (EditText) view.findViewById(R.id.jamAkhir);
        mKeterangan = (EditText) view.findViewById(R.id.keteranganBtn);
        mSaveSusunan = (Button) view.findViewById(R.id.saveSusunanBtn);
        // Kept off at first because until the read returns, dataJadwal is the empty list made
        // below, and saving it would overwrite the stored schedule with a single entry.
        mSaveSusunan.setEnabled(false);

        dataJadwal = new ArrayList<>();
        adapter=new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );

        // Root for both the read below and the write in the click handler, which adds the
        // Kegiatan/index/Jadwal path to it.
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        ValueEventListener pelayananListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "  + dataPelayanan.Member.size());
                // dataJadwal now refers to the deserialized list, so the set or add in the click
                // handler edits this list before it is written back.
                dataJadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal;
                // A value of -1, set by the add button of FragmentSusunanList, means a new entry;
                // zero or more picks the existing entry whose values prefill the fields.
                if(CGlobalData.indeksJadwal >= 0)
                {
                    CJenisPelayananAdapter.CJadwal data_Jadwal = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Jadwal.get(CGlobalData.indeksJadwal);

                    mJamAwal.setText(data_Jadwal.JamAwal);
                    mJamAkhir.setText(data_Jadwal.JamAkhir);
                    mKeterangan.setText(data_Jadwal.NamaJadwal);

                }

                adapter = new CJadwalAdapter(ctx, R.layout.list_jadwal, dataJadwal );
                adapter.notifyDataSetChanged();
                mSaveSusunan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        };
        // A single read, not a live listener: changes stored elsewhere after it are not seen, and
        // save writes this snapshot's list plus the one edit.
        mRootRef.addListenerForSingleValueEvent(pelayananListener);

        mSaveSusunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CJenisPelayananAdapter.CJadwal dataJadwalBaru = new CJenisPelayananAdapter.CJadwal();
                dataJadwalBaru.JamAwal = mJamAwal.getText().toString();
                dataJadwalBaru.JamAkhir = mJamAkhir.getText().toString();
                dataJadwalBaru.NamaJadwal = mKeterangan.getText().toString();
                // Save is enabled only once onDataChange has put the stored list in dataJadwal.
                if(CGlobalData.indeksJadwal >= 0) {
                    // Replacing index 2 in a list of 5 keeps the size at 5; set throws if the
                    // index is not below the size.
                    dataJadwal.set(CGlobalData.indeksJadwal, dataJadwalBaru);
                }
                else{
                    // Append: a list of 5 entries becomes 6, and the new one sits at index 5.
                    dataJadwal.add(dataJadwalBaru);
                }

                // The whole list replaces the stored one, with entries kept as children keyed 0,
                // 1, 2 and so on in list order.
                mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Jadwal").setValue(dataJadwal);
                FragmentManager fragmentManager = getFragmentManager();
                // Popping removes this fragment; FragmentSusunanList, registered as a back-stack
                // listener, then reloads and shows the saved list.
                fragmentManager.popBackStack();

            }
        });

        return view;
    }



}
