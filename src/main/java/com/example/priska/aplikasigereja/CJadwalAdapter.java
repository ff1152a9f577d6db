/*
 * Binds a list of CJadwal entries to list rows through ArrayAdapter. Each row's three text views
 * are looked up once, when the row is first inflated, and kept in a CJadwalHolder stored as the
 * row's tag. When the ListView hands back a recycled row, that holder is reused, so getView only
 * has to set the texts for the new position.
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
 * Shows schedule entries with their start time, end time and name.
 */
public class CJadwalAdapter extends ArrayAdapter<CJenisPelayananAdapter.CJadwal> {

    /**
     * Cast to Activity to get the layout inflater, so the adapter must be built with an Activity
     * context.
     */
    Context context;
    int layoutResourceId;
    ArrayList<CJenisPelayananAdapter.CJadwal> data=null;

    public CJadwalAdapter(Context context, int layoutResourceId, ArrayList<CJenisPelayananAdapter.CJadwal> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CJadwalHolder holder;
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CJadwalHolder();
            holder.tViewJamAwal = (TextView)row.findViewById(R.id.textViewJamAwal);
            holder.tViewJamAkhir = (TextView)row.findViewById(R.id.textViewJamAkhir);
            holder.tViewNamaJadwal = (TextView)row.findViewById(R.id.textViewNamaJadwal);
            row.setTag(holder);
        }
        else
        {
            holder = (CJadwalHolder)row.getTag();
        }
        // The position indexes the same list that was handed to the superclass, so the row count
        // ArrayAdapter reports and this lookup stay in step.
        CJenisPelayananAdapter.CJadwal jadwal = data.get(position);
        holder.tViewJamAwal.setText(jadwal.JamAwal);
        holder.tViewJamAkhir.setText(jadwal.JamAkhir);
        holder.tViewNamaJadwal.setText(jadwal.NamaJadwal);

        return row;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById; the row layout must contain all
     * three ids.
     */
    static class CJadwalHolder
    {
        TextView tViewJamAwal;
        TextView tViewJamAkhir;
        TextView tViewNamaJadwal;
    }
}
