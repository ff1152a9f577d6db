/*
 * Signs the user in with Firebase Authentication and then makes sure a Member node exists for the
 * email, keyed by the escaped address, and that it holds the device's current FCM token. On
 * sign-in success the email is stored in CGlobalData.EmailLogin before the member read starts.
 * ProfileActivity opens only once that read returns, and this screen then finishes.
 */
package com.example.priska.aplikasigereja;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Layar pertama: login dengan email dan password, lalu ke ProfileActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mEmail;
    private EditText mPassword;
    private Button mButtonLogin;
    private FirebaseAuth firebaseAuth;
    private Firebase mRootRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        firebaseAuth = FirebaseAuth.getInstance();

        mEmail = (EditText) findViewById(R.id.editTextEmail);
        mPassword = (EditText) findViewById(R.id.editTextPassword);
        mButtonLogin = (Button) findViewById(R.id.buttonLogin);

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is taken exactly as typed, so spaces in
                // it count.
                final String email = mEmail.getText().toString().trim();
                String password = mPassword.getText().toString();

                // Both fields must be non-empty before any sign-in request is sent.
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Email dan password harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }

                firebaseAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    Log.e("login", "sukses : " + email);
                                    // Set before ProfileActivity opens, so later screens can tell
                                    // who is logged in.
                                    CGlobalData.EmailLogin = email;
                                    simpanMember(email);
                                } else {
                                    Toast.makeText(LoginActivity.this, "Login gagal", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    // bikin data member kalau belum ada, kalau sudah ada token FCM-nya diperbarui
    private void simpanMember(final String email) {
        mRootRef = new Firebase("https://church-db.example/Member/" + CGlobalData.escapeEmailAddress(email));
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The token is taken when the read returns and is stored in both branches below.
                String token = FirebaseInstanceId.getInstance().getToken();
                CMember data_member = dataSnapshot.getValue(CMember.class);
                // No stored member yet: a new CMember with only Email and FCMToken set is written
                // at this key.
                if (data_member == null) {
                    CMember member_baru = new CMember();
                    member_baru.Email = email;
                    member_baru.FCMToken = token;
                    mRootRef.setValue(member_baru);
                } else {
                    // Existing member: only the FCMToken child is overwritten, and the rest of the
                    // stored member stays as it is.
                    mRootRef.child("FCMToken").setValue(token);
                }

                startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                // Finishing takes the login screen off the back stack, so Back from
                // ProfileActivity does not return here.
                finish();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
