/*
 * Shows the activity_susunan_acara layout; the screen has no behaviour of its own in code.
 */
package com.example.priska.aplikasigereja;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SusunanAcara extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_susunan_acara);
    }
}
