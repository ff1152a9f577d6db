/*
 * Reports the activities of the current service type whose date falls inside a range the user
 * picks. onCreateView starts a one-time read of the service node and keeps the check button
 * disabled until the snapshot arrives. The two date fields open date pickers that write dd-MM-yyyy
 * text. Pressing the button with both fields filled runs RefreshList, which parses both bounds and
 * each activity's Tanggal with that format. It copies the matching CKegiatan objects into the list
 * behind CLaporanKegiatanAdapter.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentLaporan extends Fragment {
    public Context ctx;
    public View view;
    private ListView mListViewLaporan;
    private Button mCekBtn;
    private EditText mTanggal1, mTanggal2;
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;
    /**
     * The adapter's backing list; RefreshList clears and refills this same object, so
     * notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<CKegiatan> dataKegiatan = new ArrayList<CKegiatan>();
    private CLaporanKegiatanAdapter adapter;
    private DatePickerDialog datePickerDialog, datePickerDialog2;
    /**
     * One formatter both writes the picked dates and parses the fields and every activity's
     * Tanggal, so stored dates must use the dd-MM-yyyy pattern.
     */
    private SimpleDateFormat dateFormatter;

    public FragmentLaporan() {
    }    // Required empty public constructor

    @Override
    public void onAttach(final Context activity) {
        ctx = activity;
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_laporan, container, false);

        // baca data jenis pelayanan
        mRootRef = new Firebase("https://app-data.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The service is loaded once here; RefreshList filters this snapshot, so the
                // button stays disabled until it arrives.
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member" , ":  " +  dataPelayanan.Member.size());
                mCekBtn.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Both pickers open on today's date.
        Calendar newCalendar = Calendar.getInstance();

        mCekBtn = (Button) view.findViewById(R.id.cekBtn);
        mCekBtn.setEnabled(false);
        mTanggal1 = (EditText) view.findViewById(R.id.Tanggal1);
        mTanggal2 = (EditText) view.findViewById(R.id.Tanggal2);

        // referensikan ke layout list_laporan_kegiatan.xml dan list array isinya
        mListViewLaporan = (ListView)view.findViewById(R.id.listViewLaporan);
        adapter = new CLaporanKegiatanAdapter(ctx, R.layout.list_laporan_kegiatan, dataKegiatan);
        mListViewLaporan.setAdapter(adapter);

        datePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month, so it is passed straight
                // through. Only the date part is formatted, so parsing the text later yields
                // midnight.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggal1.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog2 = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggal2.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Returning false lets the EditText still process the touch after the picker is shown.
        mTanggal1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datePickerDialog.show();
                return false;
            }
        });

        mTanggal2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datePickerDialog2.show();
                return false;
            }
        });

        mCekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the fields are non-empty; malformed text is caught by
                // RefreshList.
                if ( !mTanggal1.getText().toString().equals("") && !mTanggal2.getText().toString().equals("")) {
                    RefreshList();
                } else {
                    Toast.makeText(ctx, "Tanggal harus diisi", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    public void RefreshList() {
        // Cleared first so an unparseable bound leaves an empty list, which the catch block then
        // publishes.
        dataKegiatan.clear();
        Date d1, d2;

        try {
            d1 = dateFormatter.parse(mTanggal1.getText().toString());
            d2 = dateFormatter.parse(mTanggal2.getText().toString());

            // ambil kegiatan yang tanggalnya di antara d1 dan d2 (inklusif)
            for (int i=0; i<dataPelayanan.Kegiatan.size(); i++) {
                // Every date is parsed at midnight, so the range is inclusive by day: a range from
                // day 1 to day 5 includes an activity on day 5. If the first date is after the
                // second, nothing matches.
                Date d = dateFormatter.parse(dataPelayanan.Kegiatan.get(i).Tanggal);

                if ( d.getTime() >= d1.getTime() && d.getTime() <= d2.getTime() ) {
                    dataKegiatan.add(dataPelayanan.Kegiatan.get(i));
                }

            }
            adapter.notifyDataSetChanged();





        } catch (ParseException e) {
            e.printStackTrace();
            // If an activity's Tanggal fails to parse, the loop stops there and only the entries
            // added before it are shown.
            adapter.notifyDataSetChanged();
            Toast.makeText(ctx, "Format tanggal salah", Toast.LENGTH_SHORT).show();
        }



    }




}
