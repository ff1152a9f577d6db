/*
 * Fills each ListView row for a CTugas with its task name, its memo under a "Memo :" label line,
 * and a comma-separated list of member names. The names come from matching each email in
 * MemberTugas against the global member list, so an email with no member record contributes an
 * empty name. Views are cached in a holder and reused on recycled rows.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CTugas;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CTugasAdapter extends ArrayAdapter<CTugas> {
    /*
    Adapter digunakan sebagai list data pada ListView
     */
    Context context;
    int layoutResourceId;
    ArrayList<CTugas> data = null;
    public CTugasAdapter(Context context, int layoutResourceId, ArrayList<CTugas> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        CTugasHolder holder = null;
        if (listItem == null)
        {
            // The context is cast to Activity, so the adapter must be constructed with an Activity
            // or this line throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            listItem = inflater.inflate(layoutResourceId, parent, false);
            holder = new CTugasHolder();
            holder.tViewNamaTugas = (TextView)listItem.findViewById(R.id.textViewNamaTugas);
            holder.tViewMemberTugas = (TextView)listItem.findViewById(R.id.textViewMemberTugas);
            holder.tViewMemo = (TextView)listItem.findViewById(R.id.textViewMemo);
            listItem.setTag(holder);
        }
        else
        {
            holder = (CTugasHolder)listItem.getTag();
        }
        CTugas item = data.get(position);
        holder.tViewNamaTugas.setText(item.NamaTugas);
        // The newline puts the memo text on its own line under the label.
        holder.tViewMemo.setText("Memo : \n" + item.Memo);
        String membertugas ="";
        // Example: MemberTugas ["a@x","b@y"], where only a@x matches a member named Ana Sari,
        // gives "Ana Sari, ". The separator is added before each later entry whether or not that
        // entry's name was found.
        for (int i=0; i<item.MemberTugas.size(); i++)
        {
            if(i>0)
                membertugas += ", ";
            String namaMember ="";
            // Every member is scanned for each email, with no break, so the last matching record's
            // name is used. The cost is the number of task emails times the member count.
            for (int j=0; j<CGlobalData.dataMember.size(); j++)
            {
                if (CGlobalData.dataMember.get(j).Email.equals(item.MemberTugas.get(i)))
                    namaMember = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
            }
            membertugas += namaMember;
        }
        holder.tViewMemberTugas.setText(membertugas);
        return listItem;
    }

    static class CTugasHolder{
        TextView tViewNamaTugas;
        TextView tViewMemberTugas;
        TextView tViewMemo;
    }

}
