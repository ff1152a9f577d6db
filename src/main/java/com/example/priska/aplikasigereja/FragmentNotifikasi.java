/*
 * Shows a screen whose button fetches this device's Firebase Cloud Messaging registration token,
 * logs it and shows it in a toast. It also reads the current service record once into
 * dataPelayanan, which nothing else in this class reads.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

public class FragmentNotifikasi extends Fragment {

    public View view;
    public Context ctx;
    private Button mBtnShowToken;

    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;
    private final static String TAG = "FragmentNotifikasi";
    @Override
    public void onAttach(Context context) {
        ctx= context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifikasi, container, false);

        // The service path is keyed by CGlobalData.KodePelayanan. On failure onCancelled does
        // nothing, and dataPelayanan stays null.
        mRootRef = new Firebase("https://congregation-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        mBtnShowToken = (Button)view.findViewById(R.id.button_show_token);
        mBtnShowToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get token
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e(TAG, "Token: "+token);
                Toast.makeText(ctx, token, Toast.LENGTH_SHORT).show();

            }
        });

        return view;
    }

}
