/*
 * Fills list rows for CJenisPelayanan entries with the service name, the church name and logo, and
 * whether the logged-in user coordinates the service. getView reuses rows through a tag holder. It
 * checks CGlobalData.EmailLogin against the Koordinator list to pick the badge style and role
 * label, and looks the logo up in CGlobalData.dataGereja by church name. The nested CJadwal type
 * is the schedule entry used by CKegiatan and CKegiatanSusunan.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CJenisPelayananAdapter extends ArrayAdapter<CJenisPelayanan> {

    /**
     * One schedule slot with a start time, an end time and a name, all kept as strings.
     */
    public static class CJadwal{
        public String JamAwal = "";
        public String JamAkhir = "";
        public String NamaJadwal = "";
    }

    Context context;
    int layoutResourceId;
    ArrayList<CJenisPelayanan> data=null;

    public CJenisPelayananAdapter(Context context, int layoutResourceId, ArrayList<CJenisPelayanan> data) {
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
            // The stored context is cast to Activity, so the adapter must be built with an
            // Activity or this throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new CJenisPelayananHolder();
            holder.textViewPelayanan = (TextView)row.findViewById(R.id.textViewPelayanan);
            holder.imageViewPelayanan = (ImageView)row.findViewById(R.id.imageViewPelayanan);
            holder.imageViewLogo = (ImageView)row.findViewById(R.id.imageViewLogo);
            holder.textViewKoor = (TextView)row.findViewById(R.id.textViewKoor);
            holder.textViewGereja = (TextView)row.findViewById(R.id.textViewGereja);
            row.setTag(holder);
        }
        else
        {
            holder = (CJenisPelayananHolder)row.getTag();
        }
        CJenisPelayanan pelayanan = data.get(position);
        holder.textViewPelayanan.setText(pelayanan.NamaPelayanan);

        // Only the Koordinator list is checked. Any other user, including one absent from Member,
        // gets the round_button style and the label "Member".
        boolean bKoordinator=false;
        for (int i = 0; i < pelayanan.Koordinator.size(); i++){
            if(pelayanan.Koordinator.get(i).equals(CGlobalData.EmailLogin)){
                bKoordinator = true;
            }
        }
        if(bKoordinator){
            holder.imageViewPelayanan.setBackgroundResource(R.drawable.round_button2);
            holder.textViewKoor.setText("Koordinator");
        }
        else{
            holder.imageViewPelayanan.setBackgroundResource(R.drawable.round_button);
            holder.textViewKoor.setText("Member");
        }

        holder.textViewGereja.setText(pelayanan.NamaGereja);

        // Logo is matched by church name, not code; with duplicate names the last match wins. With
        // no match the row shows no logo.
        holder.imageViewLogo.setImageBitmap(null);
        for (int i = 0; i < CGlobalData.dataGereja.size(); i++){
            if(CGlobalData.dataGereja.get(i).NamaGereja.equals(pelayanan.NamaGereja)){
                // The logo string is decoded on every getView call, once for each matching church;
                // this adapter caches nothing.
                Bitmap b = CGlobalData.convertToBitmap(CGlobalData.dataGereja.get(i).LogoGereja);
                holder.imageViewLogo.setImageBitmap(b);
            }
        }


        return row;
    }

    /**
     * Caches a row's five views so recycled rows skip findViewById.
     */
    static class CJenisPelayananHolder
    {
        TextView textViewPelayanan;
        ImageView imageViewPelayanan;
        ImageView imageViewLogo;
        TextView textViewKoor;
        TextView textViewGereja;
    }
}
