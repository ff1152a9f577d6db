/*
 * Shows one attendance row per CPresensi: the member's full name, looked up by email in the global
 * member list, and a check image. The check is visible when Status is 1 and hidden when it is 0.
 * Rows are inflated once and then recycled through a view holder stored as the view's tag.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CPresensi;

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
    /*
    Adapter digunakan sebagai list data pada ListView
     */
    Context context;
    int layoutResourceId;
    ArrayList<CMember> dataMember = new ArrayList<>();
    ArrayList<CPresensi> data = null;
    public CPresensiAdapter(Context context, int layoutResourceId, ArrayList<CPresensi> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // Holds a reference to the global member list, not a copy. If that static field is later
        // pointed at a new list, this adapter keeps reading the old one.
        this.dataMember = CGlobalData.dataMember;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        CPresensiHolder holder = null;
        if (listItem == null) {

            // The context is cast to Activity, so any other Context throws ClassCastException when
            // the first row is inflated.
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
            holder = (CPresensiHolder)listItem.getTag();
        }
        CPresensi item = data.get(position);

        // The scan has no break, so the last member with a matching Email wins. With no match the
        // name stays empty and the row shows a blank label.
        String nama="";
        for (int i=0; i< dataMember.size(); i++)
        {
            if (dataMember.get(i).Email.equals(item.Email))
            {
                nama = dataMember.get(i).FirstName+" "+dataMember.get(i).Lastname;
            }
        }
        holder.tViewNamaMember.setText(nama);
        // A Status other than 0 or 1 leaves the check with whatever visibility the recycled row
        // last had.
        if (item.Status == 0)
            holder.iViewCentang.setVisibility(View.INVISIBLE);
        else if (item.Status == 1)
            holder.iViewCentang.setVisibility(View.VISIBLE);

        return listItem;
    }

    static class CPresensiHolder{
        ImageView iViewCentang;
        TextView tViewNamaMember;
    }

}
