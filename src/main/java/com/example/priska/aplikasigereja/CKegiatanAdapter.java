/*
 * Binds a list of CKegiatan to list rows, showing the name and date of each. Each row's two text
 * views are looked up once, when the row is first inflated, and kept in a CKegiatanHolder set as
 * the row's tag. Recycled rows reuse that holder, so only the texts are set again.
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
 * Shows activities by name and date.
 */
public class CKegiatanAdapter extends ArrayAdapter<CKegiatan> {

    /**
     * Cast to Activity in getView, so the adapter must be created with an Activity context.
     */
    Context context;
    int layoutResourceId;
    ArrayList<CKegiatan> data=null;

    public CKegiatanAdapter(Context context, int layoutResourceId, ArrayList<CKegiatan> data) {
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
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CKegiatanHolder();
            holder.tViewNamaKegiatan = (TextView)row.findViewById(R.id.textViewNamaKegiatan);
            holder.tViewTanggal = (TextView)row.findViewById(R.id.textViewTanggal);
            row.setTag(holder);
        }
        else
        {
            holder = (CKegiatanHolder)row.getTag();
        }
        // The same list passed to the superclass, so the row count and this lookup agree.
        CKegiatan kegiatan = data.get(position);
        holder.tViewNamaKegiatan.setText(kegiatan.NamaKegiatan);
        holder.tViewTanggal.setText(kegiatan.Tanggal);

        return row;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById; the layout must contain both ids.
     */
    static class CKegiatanHolder
    {
        TextView tViewNamaKegiatan;
        TextView tViewTanggal;
    }
}
