/*
 * Fills task rows with the task name, its memo and a comma-separated list of the assigned members'
 * names. getView reuses rows through a tag holder. It resolves each email in MemberTugas to a full
 * name by scanning CGlobalData.dataMember on every call.
 */
package com.example.priska.aplikasigereja;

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

    Context context;
    int layoutResourceId;
    ArrayList<CTugas> data=null;

    public CTugasAdapter(Context context, int layoutResourceId, ArrayList<CTugas> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CTugasHolder holder;
        View row = convertView;
        if(row == null)
        {
            // The context must be an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CTugasHolder();
            holder.tViewNamaTugas = (TextView)row.findViewById(R.id.textViewNamaTugas);
            holder.tViewMemberTugas = (TextView)row.findViewById(R.id.textViewMemberTugas);
            holder.tViewMemo = (TextView)row.findViewById(R.id.textViewMemo);
            row.setTag(holder);
        }
        else
        {
            holder = (CTugasHolder)row.getTag();
        }
        CTugas tugas = data.get(position);

        holder.tViewNamaTugas.setText(tugas.NamaTugas);
        holder.tViewMemo.setText("Memo : \n" + tugas.Memo);

        // A separator goes before every entry after the first, even when a name is not found,
        // because an unknown email adds an empty string. For example, emails [a, b] where only a
        // matches "Ann Lee" give "Ann Lee, ", and an empty list gives empty text.
        String membertugas = "";
        for (int i = 0; i < tugas.MemberTugas.size(); i++){
            if(i>0){
                membertugas += ", ";
            }
            String namaMember = "";
            // If several members share the email, the last one's name is used.
            for (int j = 0; j < CGlobalData.dataMember.size(); j++){
                if(CGlobalData.dataMember.get(j).Email.equals(tugas.MemberTugas.get(i))){
                    namaMember = CGlobalData.dataMember.get(j).FirstName + " " + CGlobalData.dataMember.get(j).Lastname;
                }
            }
            membertugas += namaMember;
        }
        holder.tViewMemberTugas.setText(membertugas);

        return row;
    }

    static class CTugasHolder
    {
        TextView tViewNamaTugas;
        TextView tViewMemberTugas;
        TextView tViewMemo;
    }
}
