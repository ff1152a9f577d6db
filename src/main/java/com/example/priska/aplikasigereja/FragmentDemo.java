/*
 * Shows the name of the service selected in CGlobalData.KodePelayanan. It reads that
 * JenisPelayanan node once when its view is created and writes "Pelayanan " plus its NamaPelayanan
 * into the title text.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class FragmentDemo extends Fragment {
    public Context ctx;
    public View view;
    public TextView textView;
    Firebase mRootRef;
    CJenisPelayanan dataPelayanan;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the failure toast in onCancelled has a context once the fragment is attached.
        ctx = context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fragment_demo, container, false);
        textView = (TextView) view.findViewById(R.id.textView);

        // KodePelayanan is read at this moment, so it must be set before the fragment's view is
        // created.
        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        // A single-value listener fires once; later changes to the node do not update the title.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // A missing node gives a null object here; the title then stays blank.
                if (dataPelayanan == null) return;
                // For example, NamaPelayanan "Musik" shows "Pelayanan Musik".
                textView.setText("Pelayanan "+ dataPelayanan.NamaPelayanan);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        return view;

    }

}
