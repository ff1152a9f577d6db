/*
 * Binds a list of CKegiatanSusunan to list rows, showing the name and date of each. It uses the
 * same view ids as the plain activity list. Each row's text views are looked up once and kept in a
 * CKegiatanSusunanHolder set as the row's tag, then reused when the row is recycled.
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

/**
 * Shows programme activities by name and date.
 */
public class CKegiatanSusunanAdapter extends ArrayAdapter<CKegiatanSusunan> {

    /**
     * Cast to Activity in getView, so the adapter must be created with an Activity context.
     */
    Context context;
    int layoutResourceId;
    ArrayList<CKegiatanSusunan> data=null;

    public CKegiatanSusunanAdapter(Context context, int layoutResourceId, ArrayList<CKegiatanSusunan> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CKegiatanSusunanHolder holder;
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CKegiatanSusunanHolder();
            holder.tViewNamaKegiatan = (TextView)row.findViewById(R.id.textViewNamaKegiatan);
            holder.tViewTanggal = (TextView)row.findViewById(R.id.textViewTanggal);
            row.setTag(holder);
        }
        else
        {
            holder = (CKegiatanSusunanHolder)row.getTag();
        }
        // Indexes the list given to the superclass, so the row count and this lookup agree.
        CKegiatanSusunan kegiatan = data.get(position);
        holder.tViewNamaKegiatan.setText(kegiatan.NamaKegiatan);
        holder.tViewTanggal.setText(kegiatan.Tanggal);

        return row;
    }

    /**
     * Caches the row's views; the row layout must contain both ids.
     */
    static class CKegiatanSusunanHolder
    {
        TextView tViewNamaKegiatan;
        TextView tViewTanggal;
    }
}
