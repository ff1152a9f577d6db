/*
 * Lists members as rows with a name and a check image, where the check is visible only when the
 * member's Email is among the strings in dataMember. The name keeps the layout's text size. Rows
 * are recycled through a holder kept in the view tag.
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

public class CTugasMemberAdapter extends ArrayAdapter<CMember> {
    /*
    Adapter digunakan sebagai list data pada ListView
     */
    Context context;
    int layoutResourceId;
    /**
     * Emails currently marked. They are compared with String.equals, so case and surrounding
     * spaces must match exactly.
     */
    ArrayList<String> dataMember = new ArrayList<>();
    ArrayList<CMember> data = null;
    public CTugasMemberAdapter(Context context, int layoutResourceId, ArrayList<CMember> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        CTugasMemberHolder holder = null;
        if (listItem == null) {

            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // on the first inflation.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            listItem = inflater.inflate(layoutResourceId, parent, false);
            holder = new CTugasMemberHolder();

            holder.tViewNamaMember = (TextView)listItem.findViewById(R.id.textViewNamaMember);
            holder.iViewCentang = (ImageView) listItem.findViewById(R.id.imageViewCentang);
            listItem.setTag(holder);
        }
        else
        {
            holder = (CTugasMemberHolder)listItem.getTag();
        }

        CMember item = data.get(position);

        int pilih = 0;
        // Each row scans the whole list. A match anywhere sets pilih to 1, and further matches
        // leave it at 1.
        for (int i=0; i< dataMember.size(); i++)
        {
            if (dataMember.get(i).equals(item.Email)) pilih = 1;
        }
        holder.tViewNamaMember.setText(item.FirstName+" "+item.Lastname);
        // Setting both visibilities matters because a recycled row keeps the last row's check
        // state.
        if (pilih == 0)
            holder.iViewCentang.setVisibility(View.INVISIBLE);
        else if (pilih == 1)
            holder.iViewCentang.setVisibility(View.VISIBLE);

        return listItem;
    }
    static class CTugasMemberHolder{
        TextView tViewNamaMember;
        ImageView iViewCentang;
    }
}
