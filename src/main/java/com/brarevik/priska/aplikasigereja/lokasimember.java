/*
 * Shows the activity_lokasimember layout and nothing more, with no state, data access or
 * listeners.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class lokasimember extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasimember);
    }
}
