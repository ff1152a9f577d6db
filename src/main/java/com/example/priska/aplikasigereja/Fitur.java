/*
 * Shows the feature screen and opens the Lokasi activity when the lokasi text view is tapped. The
 * activity itself is the click listener, and mLokasiBtn starts the same activity for any view
 * passed to it.
 */
package com.example.priska.aplikasigereja;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Fitur extends AppCompatActivity implements View.OnClickListener {

    private TextView mLokasiTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitur);
        mLokasiTextView= (TextView) findViewById(R.id.lokasiTextView);

        mLokasiTextView.setOnClickListener(this);
    }

    public void  mLokasiBtn (View v){
        Intent LokasiIntent = new Intent(Fitur.this, Lokasi.class);
        startActivity(LokasiIntent);
    }
    @Override
    public void onClick(View v) {
        // Compared by reference, so only that one view starts Lokasi.
        if (v == mLokasiTextView){
            Intent LokasiIntent = new Intent(Fitur.this, Lokasi.class);
            startActivity(LokasiIntent);
        }
    }
}
