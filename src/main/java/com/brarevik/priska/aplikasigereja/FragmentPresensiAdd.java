/*
 * Form for adding a Kegiatan to the service at CGlobalData.KodePelayanan, or editing the one at
 * CGlobalData.indeksKegiatan when that index is zero or more. A one-time Firebase read fills
 * dataPelayanan, prefills the fields when editing and then enables Save. A date picker writes the
 * chosen date into the date field. Save either overwrites that Kegiatan's child node or appends a
 * new Kegiatan. A new Kegiatan gets a zero-status Presensi entry for each member and coordinator,
 * and members with a known FCM token are sent a message. Save then pops the back stack.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CPresensi;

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

    private EditText mNamaKegiatan;
    private EditText mTanggalKegiatan;
    private Button mSaveKegiatan;

    public View view;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presensi_add, container, false);

        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // dataPelayanan stays null until this read arrives, so save stays disabled until
                // then.
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);

                // A non-negative index means edit mode, so the form shows the stored name and date
                // of that Kegiatan.
                if(CGlobalData.indeksKegiatan>=0){
                    mNamaKegiatan.setText(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).NamaKegiatan);
                    mTanggalKegiatan.setText(dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tanggal);
                }

                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());
                mSaveKegiatan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        // The format writes day, month and four-digit year separated by dashes. Locale.US keeps
        // the digits ASCII whatever the device locale is.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();

        // The picker opens on today's date, taken from the Calendar created just above.
        datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it is passed through
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggalKegiatan.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        //Inisiasi elements
        mSaveKegiatan = (Button)view.findViewById(R.id.saveKegiatan);
        mSaveKegiatan.setEnabled(false);
        mNamaKegiatan = (EditText)view.findViewById(R.id.namaKegiatan);
        mTanggalKegiatan = (EditText)view.findViewById(R.id.tanggalKegiatan);

        mTanggalKegiatan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                datePickerDialog.show();
                // Returning false leaves the touch to the EditText's normal handling after the
                // picker is shown.
                return false;
            }
        });

        mSaveKegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Kalau edit kegiatan
                if(CGlobalData.indeksKegiatan>=0){
                    // The loaded object is changed in place, and only its own child node is
                    // written, under the same index.
                    CKegiatan dataKegiatanEdit = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan);
                    dataKegiatanEdit.NamaKegiatan = mNamaKegiatan.getText().toString();
                    dataKegiatanEdit.Tanggal = mTanggalKegiatan.getText().toString();

                    //Write to database if it is edit
                    mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).setValue(dataKegiatanEdit);
                }

                //Tambah kegiatan baru
                if(CGlobalData.indeksKegiatan < 0) {
                    CKegiatan dataKegiatanAdd = new CKegiatan();
                    dataKegiatanAdd.NamaKegiatan = mNamaKegiatan.getText().toString();
                    dataKegiatanAdd.Tanggal = mTanggalKegiatan.getText().toString();
                    //Tambah presensi member dan koordinator

                    dataKegiatanAdd.Presensi.clear();
                    for (int i = 0; i < dataPelayanan.Member.size(); i++) {
                        CPresensi newPresensi = new CPresensi();
                        newPresensi.Email = dataPelayanan.Member.get(i);
                        // Each new attendance entry starts with status 0.
                        newPresensi.Status = 0;
                        dataKegiatanAdd.Presensi.add(newPresensi);
                    }
                    for (int i = 0; i < dataPelayanan.Koordinator.size(); i++) {
                        CPresensi newPresensi = new CPresensi();
                        newPresensi.Email = dataPelayanan.Koordinator.get(i);
                        newPresensi.Status = 0;
                        dataKegiatanAdd.Presensi.add(newPresensi);
                    }

                    // The new Kegiatan is appended, so it takes index Kegiatan.size()-1; only that
                    // child is written, so other changes on the server stay.
                    dataPelayanan.Kegiatan.add(dataKegiatanAdd);

                    //Write to database
                    mRootRef.child("Kegiatan").child((dataPelayanan.Kegiatan.size() - 1) + "").setValue(dataKegiatanAdd);

                    //Create target
                    ArrayList<String> target = new ArrayList<> ();

                    //Kirim pesan ke member
                    for (int i = 0; i < dataPelayanan.Member.size(); i++){
                        String targetToken = "";
                        // The member's email is looked up in CGlobalData.dataMember, and if
                        // several entries match, the token of the last one wins.
                        for (int j=0; j<CGlobalData.dataMember.size(); j++){
                            if(dataPelayanan.Member.get(i).equals(CGlobalData.dataMember.get(j).Email)){
                                targetToken = CGlobalData.dataMember.get(j).FCMToken;
                            }
                        }
                        // Members without a matching entry keep the empty token and are left out.
                        // Coordinators are never added to the target list.
                        if(!"".equals(targetToken)){
                            target.add(targetToken);
                        }
                    }
                    String message = dataPelayanan.NamaPelayanan + " : Ada kegiatan baru - " + dataKegiatanAdd.NamaKegiatan;

                    // The target list can be empty when no member has a known token.
                    CGlobalData.sendFCMMessage(message, target);
                }

                //Finish this fragment
                FragmentManager fragmentManager = getFragmentManager();
                // Popping the top entry closes this form and fires any registered
                // OnBackStackChangedListener.
                fragmentManager.popBackStack();
            }
        });

        return view;
    }
};
