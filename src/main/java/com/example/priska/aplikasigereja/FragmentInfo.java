/*
 * Lists the activities of the service in CGlobalData.KodePelayanan that the member in
 * emailMemberInfo attended. The service node is read once, and the Presensi entries of each
 * Kegiatan are scanned. A Kegiatan is kept when one of its entries has that email with Status 1.
 * The kept items go into a new CKegiatanAdapter bound to the list view, which shows an empty
 * adapter until then.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

    public Context ctx;
    public View view;
    /**
     * Set by the caller before the view is created; the default empty string matches only presence
     * entries whose email is also empty.
     */
    public String emailMemberInfo = "";
    private ListView mListViewInfo;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private CKegiatanAdapter adapter;
    private ArrayList<CKegiatan> dataKegiatan = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        ctx = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        dataKegiatan = new ArrayList<>();
        Log.e("fragment","info kegiatan member");
        // Bound to the still empty list so the view has an adapter before the data arrives.
        adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                if (dataPelayanan == null) return;

                Log.e("Jumlah member",":  "+dataPelayanan.Member.size());
                Log.e("email info 2 ", FragmentInfo.this.emailMemberInfo);
                dataKegiatan.clear();
                for (int i =0; i<dataPelayanan.Kegiatan.size(); i++){
                    // One flag per Kegiatan, so it is added once even if several presence entries
                    // match.
                    boolean ada = false;
                    for(int j = 0; j < dataPelayanan.Kegiatan.get(i).Presensi.size(); j++){
                        Log.e("presensi : ", dataPelayanan.Kegiatan.get(i).Presensi.get(j).Email+" Status : "+dataPelayanan.Kegiatan.get(i).Presensi.get(j).Status);
                        // Only Status 1 counts as attended. For example, entries {a@x, 1} and
                        // {b@x, 0} add the Kegiatan for a@x but not for b@x.
                        if ((dataPelayanan.Kegiatan.get(i).Presensi.get(j).Email.equals(emailMemberInfo)) && (dataPelayanan.Kegiatan.get(i).Presensi.get(j).Status == 1)){
                            ada = true;
                            Log.e("presensi","masuk");
                        }
                    }

                    if (ada){
                        dataKegiatan.add(dataPelayanan.Kegiatan.get(i));
                        Log.e("kegiatan","add");
                    }
                }
                Log.e("kegiatan count", dataKegiatan.size()+" ..");
                // A new adapter over the same filtered list replaces the initial one once it is
                // set on the view.
                adapter = new CKegiatanAdapter(ctx, R.layout.list_kegiatan, dataKegiatan);
                adapter.notifyDataSetChanged();
                mListViewInfo.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        // onDataChange also uses this field, so it must be assigned before that callback arrives.
        mListViewInfo = (ListView) view.findViewById(R.id.listViewInfo);

        mListViewInfo.setAdapter(adapter);
        return view;
    }
}
