/*
 * Fills attendance rows from CPresensi records. Each row shows the name of the member whose email
 * matches the record, plus a tick when Status is 1. Names come from the member list captured from
 * CGlobalData.dataMember at construction, and rows are reused through a tag holder.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CPresensiAdapter extends ArrayAdapter<CPresensi> {

    Context context;
    int layoutResourceId;
    ArrayList<CPresensi> data=null;
    ArrayList<CMember> dataMember = new ArrayList<>();

    public CPresensiAdapter(Context context, int layoutResourceId, ArrayList<CPresensi> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // This keeps the list reference that CGlobalData.dataMember holds at this moment. Changes
        // made to that list show up here, but assigning a new list to the global later does not
        // reach this adapter.
        this.dataMember = CGlobalData.dataMember;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CPresensiHolder holder;
        View row = convertView;
        if(row == null)
        {
            // Requires an Activity context for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CPresensiHolder();
            holder.tViewNamaMember = (TextView)row.findViewById(R.id.textViewNamaMember);
            holder.tViewNamaMember.setTextSize(22);
            holder.iViewCentang = (ImageView)row.findViewById(R.id.imageViewCentang);
            row.setTag(holder);
        }
        else
        {
            holder = (CPresensiHolder)row.getTag();
        }
        CPresensi presensi = data.get(position);
        // The last member with an equal email wins; with no match the row shows an empty name.
        String namaMember = "";
        for (int i = 0; i <dataMember.size();i++){
            if(dataMember.get(i).Email.equals(presensi.Email)){
                namaMember = dataMember.get(i).FirstName + " " + dataMember.get(i).Lastname;
            }
        }
        holder.tViewNamaMember.setText(namaMember);
        if(presensi.Status == 0){
            holder.iViewCentang.setVisibility(View.INVISIBLE);
        }
        else if(presensi.Status == 1){
            holder.iViewCentang.setVisibility(View.VISIBLE);
        }

        return row;
    }

    static class CPresensiHolder
    {
        TextView tViewNamaMember;
        ImageView iViewCentang;

    }
}
