/*
 * Collects a name and date for a new order-of-service activity, appends it to one service group's
 * record and opens its list screen. A single read loads the record first and only then enables the
 * save button, because saving appends to the loaded list and takes the new entry's index from the
 * list's size. The date field opens a date picker, and the chosen date is written back as text.
 */
package com.example.priska.aplikasigereja;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FragmentSusunanAdd extends Fragment {
    public View view;
    public Context ctx;
    private EditText mNamaKegiatan, mTanggalKegiatan;
    private Button mSaveKegiatan;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_susunan_add, container, false);

        mRootRef = new Firebase("https://congregation-records.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());
                // The save button is enabled only here because its handler dereferences
                // dataPelayanan, which stays null until this read completes.
                mSaveKegiatan.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Locale.US keeps the output in ASCII digits. For example, day 5 with month index 2
        // formats as "05-03-" followed by the four-digit year.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // The picker starts at the device calendar's current date.
        datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, like the picker's monthOfYear, so the value
                // passes through unchanged. The time of day is not part of the formatted text.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggalKegiatan.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        mSaveKegiatan = (Button) view.findViewById(R.id.saveKegiatan);
        mSaveKegiatan.setEnabled(false);
        mNamaKegiatan = (EditText) view.findViewById(R.id.namaKegiatan);
        mTanggalKegiatan = (EditText) view.findViewById(R.id.tanggalKegiatan);

        // Any touch on the date field shows the picker. Returning false lets the field handle the
        // touch as well.
        mTanggalKegiatan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datePickerDialog.show();
                return false;
            }
        });

        mSaveKegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save the new activity
                CKegiatanSusunan kegiatanSusunan = new CKegiatanSusunan();
                kegiatanSusunan.NamaKegiatan = mNamaKegiatan.getText().toString();
                kegiatanSusunan.Tanggal = mTanggalKegiatan.getText().toString();

                // Appending to the loaded list makes its size one larger, and the next line uses
                // that size to build the entry's key.
                dataPelayanan.KegiatanSusunan.add(kegiatanSusunan);

                // Writes only the new entry, at the key equal to its index. With 3 activities
                // loaded, the list grows to 4 and the entry goes under "3".
                mRootRef.child("KegiatanSusunan").child("" + (dataPelayanan.KegiatanSusunan.size() - 1)).setValue(kegiatanSusunan);

                // open the list of the new activity
                CGlobalData.indeksKegiatanSusunan = dataPelayanan.KegiatanSusunan.size() - 1;
                Log.e("cek","list");
                // By this point the new entry's index is stored in
                // CGlobalData.indeksKegiatanSusunan. FragmentSusunanList is then added on top with
                // a back-stack entry, leaving this form underneath.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentSusunanList fragment = new FragmentSusunanList();
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
