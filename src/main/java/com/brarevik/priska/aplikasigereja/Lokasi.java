/*
 * A form of four text fields that writes its values to the single Lokasi node when Save is
 * pressed. Both references point at the same location, so each save replaces the same four
 * children instead of adding a new entry.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.firebase.client.Firebase;

public class Lokasi extends AppCompatActivity {

    private EditText mNamaKegiatan;
    private EditText mValueTanggal;
    private EditText mValueNamaPemilik;
    private EditText mValueAlamat;
    private Button mSaveBtn;
    /**
     * mRootRef and mRef use the same URL; the click handler writes the first child through
     * mRootRef and the other three through mRef.
     */
    private Firebase mRootRef;
    private Firebase mRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasi);

        mRootRef = new Firebase("https://church-app-db.example/Lokasi");
        mRef = new Firebase("https://church-app-db.example/Lokasi");

        mNamaKegiatan = (EditText) findViewById(R.id.value_namakegiatan);
        mValueTanggal = (EditText) findViewById(R.id.value_tanggal);
        mValueNamaPemilik = (EditText) findViewById(R.id.value_namapemilik);
        mValueAlamat = (EditText) findViewById(R.id.value_alamat);
        mSaveBtn = (Button) findViewById(R.id.saveBtn);

        mSaveBtn.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read when the button is clicked, and empty fields are written as
                // empty strings.
                String valueNamaKegiatan = mNamaKegiatan.getText().toString();
                String valueTanggal = mValueTanggal.getText().toString();
                String valueNamaPemilik = mValueNamaPemilik.getText().toString();
                String valueAlamat = mValueAlamat.getText().toString();

                // The four fields are written as four children of the location node.
                Firebase childRef = mRootRef.child("Nama Kegiatan");
                // setValue on a child replaces only that child, so the other children of Lokasi
                // keep their values.
                childRef.setValue(valueNamaKegiatan);
                Firebase anak = mRef.child("Tanggal");
                anak.setValue(valueTanggal);
                Firebase anak2 = mRef.child("Nama Pemilik Rumah");
                anak2.setValue(valueNamaPemilik);
                Firebase anak3 = mRef.child("Alamat");
                anak3.setValue(valueAlamat);


            }
        });
    }
}
