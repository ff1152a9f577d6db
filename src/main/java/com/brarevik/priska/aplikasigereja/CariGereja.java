/*
 * Takes a church name typed by the user and opens the ListPelayananGereja screen. The name is
 * passed through the static CGlobalData.cariNamaGereja field rather than as an Intent extra.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CariGereja extends Activity {
    /*
    Activity berisi mencari gereja
     */
    private Button mButtonCari;
    private EditText mInputGereja;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_gereja);

        mButtonCari = (Button)findViewById(R.id.buttonCari);
        mInputGereja = (EditText)findViewById(R.id.inputGereja);

        mButtonCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written before the new activity is started. The text is stored exactly as typed:
                // an empty box stores an empty string, and spaces are kept.
                CGlobalData.cariNamaGereja = mInputGereja.getText().toString();
                Intent intent = new Intent(CariGereja.this, ListPelayananGereja.class);
                startActivity(intent);
            }
        });
    }
}
