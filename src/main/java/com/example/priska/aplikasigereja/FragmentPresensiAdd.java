/*
 * A form to create or edit a Kegiatan (name and date) of the Pelayanan chosen by
 * CGlobalData.KodePelayanan. CGlobalData.indeksKegiatan picks the mode: 0 or more edits that
 * Kegiatan, below 0 creates a new one. A new Kegiatan gets a Presensi entry with Status 0 for
 * every Member and Koordinator, and members with a known FCM token get a notification. Saving
 * depends on the single Firebase read having filled dataPelayanan. The form then pops the back
 * stack to return.
 */
package com.example.priska.aplikasigereja;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentPresensiAdd extends Fragment {

    public Context ctx;
    public View view;

    /**
     * The pattern gives a two-digit day, a two-digit month and a four-digit year joined by
     * hyphens. Locale.US keeps the digits ASCII.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    private EditText mNamaKegiatan, mTanggalKegiatan;
    private Button mSaveKegiatan;

    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    public FragmentPresensiAdd() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_add, container, false);

        // dataPelayanan is filled only when this read finishes, so Save stays disabled until then.
        mRootRef = new Firebase("https://parish-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                // Prefills the fields only in edit mode. In create mode they stay empty.
                if(CGlobalData.indeksKegiatan>=0) {
                    mNamaKegiatan.setText(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).NamaKegiatan);
                    mTanggalKegiatan.setText(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tanggal);
                }

                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                mSaveKegiatan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The picker opens on the current date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months and Calendar months both start at zero, so monthOfYear is
                // passed on without adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggalKegiatan.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        mSaveKegiatan = (Button) view.findViewById(R.id.saveKegiatan);
        // Save stays disabled until the read callback enables it, so the click handler never sees
        // a null dataPelayanan.
        mSaveKegiatan.setEnabled(false);
        mNamaKegiatan = (EditText) view.findViewById(R.id.namaKegiatan);
        mTanggalKegiatan = (EditText) view.findViewById(R.id.tanggalKegiatan);

        mTanggalKegiatan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                datePickerDialog.show();
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });

        mSaveKegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit mode changes the object held in dataPelayanan and writes back only that
                // Kegiatan, at Kegiatan/<index>.
                if(CGlobalData.indeksKegiatan>=0) {
                    CKegiatan kegiatan = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan);

                    kegiatan.NamaKegiatan = mNamaKegiatan.getText().toString();
                    kegiatan.Tanggal = mTanggalKegiatan.getText().toString();
                    mRootRef.child("Kegiatan")
                            .child(""+CGlobalData.indeksKegiatan)
                            .setValue(kegiatan);
                }

                // A separate check, not an else. The edit branch does not change indeksKegiatan,
                // so exactly one branch runs.
                if(CGlobalData.indeksKegiatan<0) {
                    CKegiatan kegiatan = new CKegiatan();

                    kegiatan.NamaKegiatan = mNamaKegiatan.getText().toString();
                    kegiatan.Tanggal = mTanggalKegiatan.getText().toString();
                    // CKegiatan must create its Presensi list, since the list is cleared and
                    // filled here.
                    kegiatan.Presensi.clear();
                    // Members are added first, then Koordinators, all with Status 0. For example,
                    // 3 members and 2 coordinators give 5 entries in that order. An email found in
                    // both lists gets two entries.
                    for (int i = 0; i<dataPelayanan.Member.size(); i++){
                        CPresensi presensi = new CPresensi();
                        presensi.Email = dataPelayanan.Member.get(i);
                        presensi.Status = 0;
                        kegiatan.Presensi.add(presensi);
                    }
                    for (int i = 0; i<dataPelayanan.Koordinator.size(); i++){
                        CPresensi presensi = new CPresensi();
                        presensi.Email = dataPelayanan.Koordinator.get(i);
                        presensi.Status = 0;
                        kegiatan.Presensi.add(presensi);
                    }

                    // Writes only the new Kegiatan, so server changes made after the initial read
                    // stay.
                    dataPelayanan.Kegiatan.add(kegiatan);
                    // After the add, the last index is the new slot. For example, with 4 existing
                    // Kegiatan the new one goes to Kegiatan/4.
                    mRootRef.child("Kegiatan").child((dataPelayanan.Kegiatan.size() - 1) + "").setValue(kegiatan);

                    // send notif
                    ArrayList<String> tujuan = new ArrayList<String>();
                    // Each member email is matched against CGlobalData.dataMember by a linear
                    // scan, and a later match overwrites an earlier one. Members with no match or
                    // an empty token are skipped. Coordinators are not notified.
                    for (int i = 0; i<dataPelayanan.Member.size(); i++) {
                        String fcmid = "";
                        for (int j = 0; j < CGlobalData.dataMember.size(); j++) {
                            if (dataPelayanan.Member.get(i).equals(CGlobalData.dataMember.get(j).Email)) {
                                fcmid = CGlobalData.dataMember.get(j).FCMToken;
                            }
                        }
                        if (!"".equals(fcmid)){
                            tujuan.add(fcmid);
                        }
                    }

                    // The message joins the Pelayanan name with the new Kegiatan name.
                    CGlobalData.sendFCMMessage(dataPelayanan.NamaPelayanan+" : Ada kegiatan baru - "+kegiatan.NamaKegiatan, tujuan);
                }

                FragmentManager fragmentManager = getFragmentManager();
                // Runs in both modes. The Firebase writes are not awaited before the form leaves
                // the screen.
                fragmentManager.popBackStack();
            }
        });

        return view;
    }
}
