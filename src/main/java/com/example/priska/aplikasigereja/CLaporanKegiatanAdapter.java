/*
 * Fills report rows for CKegiatan entries with the activity name, its date and a count of
 * attendees. getView reuses recycled rows through a tag holder and tallies the Presensi records
 * whose Status is 1.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CLaporanKegiatanAdapter extends ArrayAdapter<CKegiatan> {

    Context context;
    int layoutResourceId;
    ArrayList<CKegiatan> data=null;

    public CLaporanKegiatanAdapter(Context context, int layoutResourceId, ArrayList<CKegiatan> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CKegiatanHolder holder;
        View row = convertView;
        if(row == null)
        {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CKegiatanHolder();
            holder.tViewNamaKegiatan = (TextView)row.findViewById(R.id.namaKegiatan);
            holder.tViewTanggalKegiatan = (TextView)row.findViewById(R.id.tanggalKegiatan);
            holder.tViewJumlahHadir = (TextView)row.findViewById(R.id.jumlahHadir);
            // Tagging the holder lets the else branch recover the views from a recycled row.
            row.setTag(holder);
        }
        else
        {
            holder = (CKegiatanHolder)row.getTag();
        }
        CKegiatan k = data.get(position);

        holder.tViewNamaKegiatan.setText(k.NamaKegiatan);
        holder.tViewTanggalKegiatan.setText(k.Tanggal);

        // Only Status 1 counts and any other value is skipped. For example, statuses 1, 0, 1 give
        // "Jml. Hadir :  2", and an empty Presensi list gives 0.
        int jmlhHadir = 0;
        for (int i = 0; i < k.Presensi.size(); i++){
            if(k.Presensi.get(i).Status == 1){
                jmlhHadir++;
            }
        }
        holder.tViewJumlahHadir.setText("Jml. Hadir :  " + jmlhHadir);

        return row;
    }

    /**
     * Caches the three text views of one row so recycled rows skip findViewById.
     */
    static class CKegiatanHolder
    {
        TextView tViewNamaKegiatan;
        TextView tViewTanggalKegiatan;
        TextView tViewJumlahHadir;
    }
}
