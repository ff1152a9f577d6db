/*
 * Fills list rows for CJenisPelayanan entries with the church name, the service name and the
 * logged-in user's standing in that service. getView reuses recycled rows through a tag holder. It
 * then compares CGlobalData.EmailLogin against the Member, Koordinator and MemberPending lists to
 * pick one status text.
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

public class CGerejaAdapter extends ArrayAdapter<CJenisPelayanan> {
    Context context;
    int layoutResourceId;
    ArrayList<CJenisPelayanan> data=null;

    public CGerejaAdapter(Context context, int layoutResourceId, ArrayList<CJenisPelayanan> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CJenisPelayananHolder holder;
        View row = convertView;
        if(row == null)
        {
            // The stored context is cast to Activity, so this adapter must be built with an
            // Activity or the cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CJenisPelayananHolder();
            holder.textViewNamaGereja = (TextView)row.findViewById(R.id.textViewNamaGereja);
            holder.textViewNamaPelayanan = (TextView)row.findViewById(R.id.textViewNamaPelayanan);
            holder.textViewStatus = (TextView)row.findViewById(R.id.textViewStatus);
            // Tagging the holder lets a recycled row skip the findViewById lookups.
            row.setTag(holder);
        }
        else
        {
            holder = (CJenisPelayananHolder)row.getTag();
        }
        CJenisPelayanan pelayanan = data.get(position);
        holder.textViewNamaGereja.setText(pelayanan.NamaGereja);
        holder.textViewNamaPelayanan.setText(pelayanan.NamaPelayanan);

        // Status starts as "-" and the three loops run in this order, so a later match overrides
        // an earlier one: pending beats coordinator, which beats member. For example, an email in
        // both Koordinator and MemberPending shows "Pending request join".
        String status = "-";
        for (int i = 0; i < pelayanan.Member.size(); i++){
            if(pelayanan.Member.get(i).equals(CGlobalData.EmailLogin)){
                status = "Terdaftar sebagai member";
            }
        }
        for (int i = 0; i < pelayanan.Koordinator.size(); i++){
            if(pelayanan.Koordinator.get(i).equals(CGlobalData.EmailLogin)){
                status = "Terdaftar sebagai koordinator";
            }
        }
        for (int i = 0; i < pelayanan.MemberPending.size(); i++){
            if(pelayanan.MemberPending.get(i).equals(CGlobalData.EmailLogin)){
                status = "Pending request join";
            }
        }
        holder.textViewStatus.setText(status);

        return row;
    }

    /**
     * Caches the three text views of one row.
     */
    static class CJenisPelayananHolder
    {
        TextView textViewNamaGereja;
        TextView textViewNamaPelayanan;
        TextView textViewStatus;
    }
}
