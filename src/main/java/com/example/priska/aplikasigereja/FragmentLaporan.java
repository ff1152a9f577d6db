/*
 * Filters the activities (Kegiatan) of the current service by a date range the user picks, with
 * both ends inclusive. The service record is read once from Firebase, and the Cek button is
 * enabled only when it arrives. Two DatePickerDialogs write dd-MM-yyyy strings into mTanggal1 and
 * mTanggal2. On Cek, if both fields are filled, RefreshList parses them and refills dataKegiatan,
 * the list shared with CLaporanKegiatanAdapter, with each activity whose Tanggal falls in the
 * range.
 */
package com.example.priska.aplikasigereja;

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
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private CLaporanKegiatanAdapter adapter;
    /**
     * Backing list held by the adapter. RefreshList clears and refills this same object, so
     * notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<CKegiatan> dataKegiatan = new ArrayList<>();
    private Button mCekBtn;
    private DatePickerDialog datePickerDialog,datePickerDialog2;
    private EditText mTanggal1,mTanggal2;
    private ListView mListViewLaporan;
    /**
     * A single format shared by the pickers, the two range fields and every stored Tanggal. All of
     * them must be dd-MM-yyyy, or parsing fails.
     */
    private SimpleDateFormat dateFormatter;
    public View view;
    public Context ctx;
    
    public FragmentLaporan() {

    }

    @Override
    public void onAttach(Context context) {
        ctx=context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_laporan, container, false);

        // Loaded once when the view is created; RefreshList relies on dataPelayanan being set, so
        // the button stays disabled until this arrives.
        mRootRef=new Firebase("https://demo-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        // The callback uses mCekBtn, which is assigned further down in this method.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan= snapshot.getValue(CJenisPelayanan.class);
                Log.e("Jumlah member",":  "+ dataPelayanan.Member.size());
                mCekBtn.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError){
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }



        });

        // Locale.US keeps ASCII digits in the formatted and parsed text whatever the device locale
        // is.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Today's date, used as the initial selection of both pickers.
        Calendar newCalendar = Calendar.getInstance();

        mCekBtn=(Button) view.findViewById(R.id.cekBtn);
        mCekBtn.setEnabled(false);
        mTanggal1=(EditText) view.findViewById(R.id.Tanggal1);
        mTanggal2=(EditText) view.findViewById(R.id.Tanggal2);
        mListViewLaporan=(ListView) view.findViewById(R.id.listViewLaporan);
        adapter=new CLaporanKegiatanAdapter(ctx, R.layout.list_laporan_kegiatan, dataKegiatan);
        mListViewLaporan.setAdapter(adapter);
        
        datePickerDialog=new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so monthOfYear passes straight
                // through. The time of day is left at the current time, but the format drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggal1.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog2=new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mTanggal2.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        mTanggal1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datePickerDialog.show();
                // Returning false lets the EditText go on handling the touch as usual.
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
               // Only empty text is rejected here; malformed text surfaces later as a
               // ParseException in RefreshList.
               if (!mTanggal1.getText().toString().equals("")&&!mTanggal2.getText().toString().equals("")) {
                   RefreshList();
               }
                else {
                   Toast.makeText(ctx,"Tanggal harus diisi",Toast.LENGTH_SHORT).show();
               }
            }
        });

        return view;
    }

    public void RefreshList() {
        // Cleared before parsing, so a failed range parse never leaves the previous results on
        // screen.
        dataKegiatan.clear();

        try {
            Date d1 = dateFormatter.parse(mTanggal1.getText().toString());
            Date d2 = dateFormatter.parse(mTanggal2.getText().toString());
            for (int i = 0; i < dataPelayanan.Kegiatan.size(); i++) {
                Date d = dateFormatter.parse(dataPelayanan.Kegiatan.get(i).Tanggal);

                // Every parsed date lands at midnight, so an activity dated the same day as
                // Tanggal1 or Tanggal2 compares equal and is kept. If Tanggal1 is later than
                // Tanggal2, nothing matches.
                if (d.getTime() >= d1.getTime() && d.getTime() <= d2.getTime()) {
                    // Adds the same CKegiatan object, in stored order.
                    dataKegiatan.add(dataPelayanan.Kegiatan.get(i));


                }
            }
            // Runs even when nothing matched, which shows an empty list.
            adapter.notifyDataSetChanged();
        }
        catch (ParseException e)
        {
            // One activity with an unparsable Tanggal aborts the loop; the list shows the partial
            // result and the user is told.
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            Toast.makeText(ctx, "Format tanggal salah", Toast.LENGTH_SHORT).show();
        }

    }

}
