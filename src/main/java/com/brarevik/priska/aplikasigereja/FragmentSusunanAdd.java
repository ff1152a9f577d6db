/*
 * Creates a new program item, with a name and date, for the service selected in CGlobalData. The
 * service is loaded once, and the date field opens a picker that fills it in as dd-MM-yyyy. Save
 * appends the item to the loaded list and writes just that entry to the store under its list
 * index. It then records that index in CGlobalData.indeksKegiatanSusunan and pushes
 * FragmentSusunanList. Save needs dataPelayanan, so it works only after the load callback has
 * enabled it.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
    private Firebase mRootRef;
    private Button mSaveKegiatan;
    private EditText mNamaKegiatan, mTanggalKegiatan;
    public View view;
    public Context ctx;

    private CJenisPelayanan dataPelayanan;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;

    @Override
    public void onAttach(Context context){
        ctx = context;
        super.onAttach(context);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_susunan_add, container, false);

        // The service is loaded once so saving can append to it; save stays disabled until then.
        mRootRef = new Firebase("https://service-roster.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                mSaveKegiatan.setEnabled(true);
            }

            @Override public void onCancelled(FirebaseError firebaseError) { }
        });

        // A fixed locale keeps the formatting from following the device's settings.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date.
        datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so it passes
                // unchanged; the time of day stays at now but is not formatted.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggalKegiatan.setText(dateFormatter.format(newDate.getTime()));

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        mSaveKegiatan = (Button)view.findViewById(R.id.saveKegiatan);
        mSaveKegiatan.setEnabled(false);
        mNamaKegiatan = (EditText)view.findViewById(R.id.namaKegiatan);
        mTanggalKegiatan = (EditText)view.findViewById(R.id.tanggalKegiatan);

        mTanggalKegiatan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the dialog on each touch event; returning false still lets the field
                // handle the touch itself.
                datePickerDialog.show();
                return false;
            }
        });

        mSaveKegiatan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CKegiatanSusunan kegiatanSusunan = new CKegiatanSusunan();
                kegiatanSusunan.NamaKegiatan = mNamaKegiatan.getText().toString();
                kegiatanSusunan.Tanggal = mTanggalKegiatan.getText().toString();
                // Appending first makes size()-1 the new item's index. With three existing items,
                // the new one is written at KegiatanSusunan/3 and 3 is stored as the index.
                dataPelayanan.KegiatanSusunan.add(kegiatanSusunan);
                // Writes only the new entry, so changes made elsewhere to the service stay.
                mRootRef.child("KegiatanSusunan").child(""+(dataPelayanan.KegiatanSusunan.size()-1)).setValue(kegiatanSusunan);
                // Records which item was just created before the list screen opens.
                CGlobalData.indeksKegiatanSusunan = dataPelayanan.KegiatanSusunan.size()-1;
                Log.e("cek","list");

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                FragmentSusunanList fragment = new FragmentSusunanList();
                // The list screen is added over this form and goes on the back stack, so Back
                // returns to the form.
                fragmentTransaction.addToBackStack("XYZ");
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

}
