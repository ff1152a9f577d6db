/*
 * Lists the Kegiatan of the selected service that the member in emailMemberInfo attended.
 * onCreateView attaches an empty adapter to the ListView, then reads the service record once. The
 * callback keeps each Kegiatan that has a Presensi entry with that email and Status 1, and puts
 * the result in a new adapter on the list.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentInfo extends Fragment {
    /*
    Fragment yang berisi daftar kegiatan yang dihadiri member
     */
    public Context ctx;
    public View view;
    /**
     * Compared inside the read callback, so its value when the data arrives is what matters. The
     * default empty string matches only Presensi entries whose Email is also empty.
     */
    public String emailMemberInfo = "";
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewInfo;
    private CKegiatanAdapter adapter;
    private ArrayList<CKegiatan> dataKegiatan = new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container,false);
        // A fresh list each time the view is created, so entries from an earlier view do not carry
        // over.
        dataKegiatan = new ArrayList<>();
        Log.e("fragment", "info kegiatan member");
        // An empty adapter goes on the ListView below, so the list has an adapter before the
        // asynchronous read returns.
        adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
        // firebase data pelayanan
        mRootRef = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        // ambil kegiatan yang dihadiri member
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                if (dataPelayanan == null) return;
                Log.e("Jumlah member", ":  "+dataPelayanan.Member.size());
                Log.e("email info 2 ",emailMemberInfo);
                // Cleared before filling because the callback appends to this shared list.
                dataKegiatan.clear();
                for (int i=0; i<dataPelayanan.Kegiatan.size(); i++)
                {
                    // ada turns true when any Presensi entry of this Kegiatan matches, so a
                    // Kegiatan is added at most once however many entries match.
                    boolean ada = false;
                    for (int j=0; j<dataPelayanan.Kegiatan.get(i).Presensi.size(); j++)
                    {
                        Log.e("presensi : ", dataPelayanan.Kegiatan.get(i).Presensi.get(j).Email
                                + " Status : "+ dataPelayanan.Kegiatan.get(i).Presensi.get(j).Status);
                        // Example: Presensi [{a@x, 0}, {b@y, 1}] with emailMemberInfo b@y adds the
                        // Kegiatan. With a@x it does not, because Status 0 means absent.
                        if (dataPelayanan.Kegiatan.get(i).Presensi.get(j).Email.equals(emailMemberInfo))
                        {
                            if (dataPelayanan.Kegiatan.get(i).Presensi.get(j).Status == 1)
                            {
                                ada=true;
                                Log.e("presensi","masuk");
                            }
                        }
                    }
                    if (ada==true)
                    {
                        dataKegiatan.add(dataPelayanan.Kegiatan.get(i));
                        Log.e("kegiatan","add");
                    }
                }
                Log.e("kegiatan count", dataKegiatan.size()+" ..");

                // A new adapter over the same filtered list replaces the placeholder, and
                // setAdapter makes the ListView rebuild its rows.
                adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
                adapter.notifyDataSetChanged();
                mListViewInfo.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });
        // Assigned after the listener is registered but before this method returns. The callback
        // uses this field to set the filtered adapter.
        mListViewInfo = (ListView)view.findViewById(R.id.listViewInfo);
        mListViewInfo.setAdapter(adapter);

        return view;
    }
}
