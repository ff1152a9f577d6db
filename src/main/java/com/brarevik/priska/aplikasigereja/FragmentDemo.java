/*
 * Shows the title of the service selected in CGlobalData.KodePelayanan. onAttach keeps the host
 * context for the error toast. onCreateView inflates the layout, starts a one-time read of that
 * service's record and returns the view at once; the title is filled in when the read completes.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
    /*
    Fragment download data Pelayanan dari database Firebase
     */
    Firebase mRootRef;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available to the callbacks
     * registered there.
     */
    public Context ctx;
    public View view;
    CJenisPelayanan dataPelayanan;
    public TextView textView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // menyiapkan layout yang dijadikan fragment
        view = inflater.inflate(R.layout.activity_fragment_demo,container,false);

        textView = (TextView) view.findViewById(R.id.textView);
        // firebase data pelayanan
        mRootRef = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        // A single-value read fires once and is then detached, so later edits to the service do
        // not update the title.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // If no data exists at the path, getValue returns null and the title stays blank.
                if (dataPelayanan == null) return;
                // Example: NamaPelayanan "Musik" is shown as "Pelayanan Musik".
                textView.setText("Pelayanan " + dataPelayanan.NamaPelayanan);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // Uses the context stored in onAttach for the failure toast.
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }
}
