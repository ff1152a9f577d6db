/*
 * Shows this device's Firebase Instance ID token in a toast when the button is pressed.
 * onCreateView also reads the selected service node once into dataPelayanan. The result of that
 * read is only stored, and a failed read produces no message.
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
import android.widget.Button;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

public class FragmentNotifikasi extends Fragment {
    private static final String TAG = "FragmentNotifikasi";
    public View view;
    public Context ctx;
    //firebase
    private CJenisPelayanan dataPelayanan;
    private Firebase mRootRef;
    private Button mBtnShowToken;

    public FragmentNotifikasi() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notifikasi, container, false);

        // Node of the service chosen in CGlobalData.KodePelayanan, read once rather than watched.
        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        mBtnShowToken = (Button) view.findViewById(R.id.button_show_token);
        mBtnShowToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Asks Firebase Instance ID for this install's messaging token at the moment of
                // the click.
                String token = FirebaseInstanceId.getInstance().getToken();
                // The log line records only that a token was fetched, not its value; the value
                // appears only in the toast.
                Log.e(TAG, "Token retrieved");
                Toast.makeText(ctx, token, Toast.LENGTH_SHORT).show();
            }

        });

        return view;
    }
}
