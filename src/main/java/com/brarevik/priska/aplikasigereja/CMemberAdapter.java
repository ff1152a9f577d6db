/*
 * Renders each CMember in the supplied list as one ListView row showing the full name. A check
 * image is shown only when the member's Email appears in the dataMember string list. Rows are
 * recycled: a new row is inflated, and its views are cached in a holder, only when no convertView
 * is given.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
    /*
    Adapter digunakan sebagai list data pada ListView
     */
    Context context;
    int layoutResourceId;
    /**
     * Emails treated as checked. getView scans this whole list for every row it draws, so its cost
     * grows with both list sizes.
     */
    ArrayList<String> dataMember = new ArrayList<>();
    ArrayList<CMember> data = null;
    public CMemberAdapter(Context context, int layoutResourceId, ArrayList<CMember> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        CPresensiHolder holder = null;
        if (listItem == null) {

            // The context is cast to Activity, so the adapter must be built with an Activity; any
            // other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            listItem = inflater.inflate(layoutResourceId, parent, false);
            holder = new CPresensiHolder();

            holder.tViewNamaMember = (TextView)listItem.findViewById(R.id.textViewNamaMember);
            holder.tViewNamaMember.setTextSize(22.0F);
            holder.iViewCentang = (ImageView) listItem.findViewById(R.id.imageViewCentang);
            listItem.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder set by setTag, so the lookups by id are
            // skipped.
            holder = (CPresensiHolder)listItem.getTag();
        }
        CMember item = data.get(position);

        // pilih becomes 1 if any entry matches exactly, using case-sensitive String.equals, and
        // duplicates in dataMember change nothing. Example: dataMember ["a@x"] with item Email
        // "a@x" gives 1 and a visible check, while "A@x" gives 0.
        int pilih = 0;
        for (int i=0; i< dataMember.size(); i++)
        {
            if (dataMember.get(i).equals(item.Email)) pilih = 1;
        }
        holder.tViewNamaMember.setText(item.FirstName+" "+item.Lastname);
        // Both states are set explicitly because a recycled row may still show the previous item's
        // check.
        if (pilih == 0)
            holder.iViewCentang.setVisibility(View.INVISIBLE);
        else if (pilih == 1)
            holder.iViewCentang.setVisibility(View.VISIBLE);

        return listItem;
    }

    static class CPresensiHolder{
        ImageView iViewCentang;
        TextView tViewNamaMember;
    }

}
