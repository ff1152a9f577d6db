/*
 * Screen where the user types a church name and presses a button to open ListPelayananGereja.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CariGereja extends Activity {
    private Button mButtonCari;
    private EditText mInputGereja;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_gereja);

        mButtonCari = (Button) findViewById(R.id.buttonCari);
        mInputGereja = (EditText) findViewById(R.id.inputGereja);
        mButtonCari.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is written to the static CGlobalData.cariNamaGereja before
                // startActivity, and the intent itself carries no extras. Empty input is stored as
                // an empty string.
                CGlobalData.cariNamaGereja = mInputGereja.getText().toString();

                Intent intent = new Intent(CariGereja.this, ListPelayananGereja.class);
                startActivity(intent);
            }
        });
    }
}
