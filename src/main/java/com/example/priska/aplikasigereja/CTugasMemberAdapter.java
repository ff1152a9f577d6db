/*
 * Lists CMember entries by full name and shows a tick for those whose email is in dataMember,
 * hiding it for the rest. dataMember starts empty and nothing in this class adds to it. Rows are
 * reused through a tag holder.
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

public class CTugasMemberAdapter extends ArrayAdapter<CMember> {

    Context context;
    int layoutResourceId;
    ArrayList<CMember> data=null;
    /**
     * Emails of chosen members, compared to CMember.Email with exact equals.
     */
    ArrayList<String> dataMember = new ArrayList<>();

    public CTugasMemberAdapter(Context context, int layoutResourceId, ArrayList<CMember> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CTugasMemberHolder holder;
        View row = convertView;
        if(row == null)
        {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CTugasMemberHolder();
            holder.tViewNamaMember = (TextView)row.findViewById(R.id.textViewNamaMember);
            holder.iViewCentang = (ImageView)row.findViewById(R.id.imageViewCentang);
            row.setTag(holder);
        }
        else
        {
            holder = (CTugasMemberHolder)row.getTag();
        }
        CMember member = data.get(position);
        // pilih ends as 0 or 1, so every call sets the tick's visibility explicitly and a recycled
        // row never keeps a stale tick.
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

    /**
     * Caches a row's name and tick views.
     */
    static class CTugasMemberHolder
    {
        TextView tViewNamaMember;
        ImageView iViewCentang;
    }
}
