/*
 * Lists CMember entries by full name, with a tick image shown for those whose email appears in
 * dataMember. dataMember starts empty and nothing in this class adds to it, so while it stays
 * empty every tick is hidden. getView reuses rows through a tag holder.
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

public class CMemberAdapter extends ArrayAdapter<CMember> {

    Context context;
    int layoutResourceId;
    ArrayList<CMember> data=null;
    /**
     * Emails of selected members, matched against CMember.Email with equals, so case and spacing
     * must agree exactly.
     */
    ArrayList<String> dataMember = new ArrayList<>();

    public CMemberAdapter(Context context, int layoutResourceId, ArrayList<CMember> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CPresensiHolder holder;
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CPresensiHolder();
            holder.tViewNamaMember = (TextView)row.findViewById(R.id.textViewNamaMember);
            // Text size is set only when a row is first inflated; recycled rows keep it from then
            // on.
            holder.tViewNamaMember.setTextSize(22);
            holder.iViewCentang = (ImageView)row.findViewById(R.id.imageViewCentang);
            row.setTag(holder);
        }
        else
        {
            holder = (CPresensiHolder)row.getTag();
        }
        CMember member = data.get(position);
        // pilih is only ever 0 or 1, so one of the two branches below always sets the tick and
        // clears any state left on a recycled row.
        int pilih = 0;
        for (int i = 0; i <dataMember.size();i++){
            if(dataMember.get(i).equals(member.Email)){
                pilih = 1;
            }
        }
        holder.tViewNamaMember.setText(member.FirstName + " " + member.Lastname);
        if(pilih == 0){
            holder.iViewCentang.setVisibility(View.INVISIBLE);
        }
        else if(pilih == 1){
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
