/*
 * Opens the Lokasi screen when the location TextView is tapped. The activity itself is the click
 * listener, and mLokasiBtn starts the same screen for any caller.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Fitur extends AppCompatActivity implements View.OnClickListener{
    private TextView mLokasiTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitur);
        mLokasiTextView = (TextView) findViewById(R.id.lokasiTextView);
        mLokasiTextView.setOnClickListener(this);
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * requires.
     */
    public void mLokasiBtn(View view){
        Intent i = new Intent(Fitur.this, Lokasi.class);
        startActivity(i);
    }

    @Override
    public void onClick(View view){
        // Comparing by reference means only the location TextView opens Lokasi; clicks from other
        // views are ignored.
        if (view == mLokasiTextView){
            Intent i = new Intent(Fitur.this, Lokasi.class);
            startActivity(i);
        }
    }


}
