/*
 * Lets the logged-in member view and edit their own profile and photo. On creation it downloads
 * the photo stored under Photos/ with the login email plus ".jpg" and listens to every child of
 * the Member node. When a record's Email equals CGlobalData.EmailLogin, it fills the fields and
 * enables Save. Save copies the edited fields into that record, writes it back and opens
 * ProfileActivity. Picking a gallery image uploads it to the same photo path and shows it from its
 * download URL; the child listener is removed in onDestroy.
 */
package com.example.priska.aplikasigereja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

public class DataMember extends AppCompatActivity {

    /**
     * Starts as an empty object and is replaced when the matching record arrives. Save stays
     * disabled until then.
     */
    private CMember MemberLogin = new CMember();
    private EditText mFirstname;
    private EditText mLastname;
    private EditText mPhonenumber;
    private TextView mEmail;
    private Button mButtonsave;
    private Firebase mRootRef;
    private StorageReference mStorage;
    /**
     * Request code passed when opening the gallery picker; onActivityResult matches it to choose
     * the upload that is keyed by the login email.
     */
    private static final int GALLERY_INTENT = 2;
    private static final int CAMERA_REQUEST_CODE = 1;
    private ImageButton mSelectImage;
    private ProgressDialog mProgressDialog;
    private ChildEventListener mMemberListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_member);

        mStorage = FirebaseStorage.getInstance().getReference();
        mSelectImage = (ImageButton) findViewById(R.id.selectImage);
        mProgressDialog = new ProgressDialog(this);

        mSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent,GALLERY_INTENT);

            }
        });
        mRootRef = new Firebase("https://church-db.example/Member");
        mFirstname = (EditText) findViewById(R.id.firstname);
        mLastname = (EditText) findViewById(R.id.lastname);
        mEmail = (TextView) findViewById(R.id.email);
        mPhonenumber = (EditText) findViewById(R.id.phonenumber);
        mButtonsave = (Button) findViewById(R.id.buttonsave);
        mButtonsave.setEnabled(false);


        Log.e("storagename", "test");

        // Same path that the gallery upload in onActivityResult writes, so a newly picked photo is
        // the one loaded the next time this screen opens.
        final StorageReference filefoto =  mStorage.child("Photos").child(CGlobalData.EmailLogin+".jpg");
        Log.e("storagename", " : "+filefoto.getName());
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file fails the task, and with
        // no failure listener the button keeps the image the layout gives it.
        filefoto.getBytes(10*1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.e("photo", "sukses");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                mSelectImage.setImageBitmap(bitmap);

            }
        });
        //ChildEventListener
        mRootRef = new Firebase("https://church-db.example/Member");
        // onChildAdded runs once for each existing member and again for each new one, so every
        // record is downloaded and checked on the client. The returned handle is kept for removal
        // in onDestroy.
        mMemberListener = mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                CMember data_member = dataSnapshot.getValue(CMember.class);
                Log.e("email", "Email : "+data_member.Email+" , Nama : "+data_member.FirstName);
                // Exact, case-sensitive match against the login email; records that do not match
                // are only logged.
                if (data_member.Email.equals(CGlobalData.EmailLogin)){
                    // If several records carry the same email, the last one delivered replaces the
                    // earlier ones and is what Save writes.
                    MemberLogin = data_member;
                    mFirstname.setText(MemberLogin.FirstName);
                    mLastname.setText(MemberLogin.Lastname);
                    mEmail.setText(MemberLogin.Email);
                    mPhonenumber.setText(MemberLogin.PhoneNumber);
                    mButtonsave.setEnabled(true);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

            //on click listener
            mButtonsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Email comes from the loaded record, not from the screen, so the node key
                    // below stays tied to the login account.
                    MemberLogin.FirstName = mFirstname.getText().toString();
                    MemberLogin.Lastname = mLastname.getText().toString();
                    MemberLogin.PhoneNumber = mPhonenumber.getText().toString();
                    // The key is the email passed through CGlobalData.escapeEmailAddress; setValue
                    // replaces that node's whole content with the current object.
                    final Firebase child = mRootRef.child(CGlobalData.escapeEmailAddress(MemberLogin.Email));
                    child.setValue(MemberLogin);
                    // The write is asynchronous; the next screen opens without waiting for it to
                    // complete.
                    startActivity(new Intent(DataMember.this, ProfileActivity.class));
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops child events from reaching this activity's views after it is destroyed.
        mRootRef.removeEventListener(mMemberListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and falls through both branches,
        // so nothing is uploaded.
        if (requestCode == GALLERY_INTENT && resultCode == RESULT_OK){
            mProgressDialog.setMessage("Uploading from gallery...");
            mProgressDialog.show();
            Uri uri = data.getData();
            StorageReference filepath = mStorage.child("Photos").child(CGlobalData.EmailLogin+".jpg");
            filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // Picasso loads the stored image back from its download URL, scaled with fit
                    // and centerCrop to the button's size.
                    Uri downloadUri = taskSnapshot.getDownloadUrl();
                    Picasso.with(DataMember.this).load(downloadUri)
                            .fit().centerCrop().into(mSelectImage);
                    Toast.makeText(DataMember.this, "Upload from gallery Done.", Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DataMember.this, "Upload failed.", Toast.LENGTH_LONG).show();
                }
            });
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK){
            mProgressDialog.setMessage("Uploading from camera ...");
            mProgressDialog.show();
            Uri uri = data.getData();
            // This upload is named after the URI's last path segment rather than the login email,
            // so it is not the file onCreate loads.
            StorageReference filepath = mStorage.child("Photos").child(uri.getLastPathSegment());
            filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    mProgressDialog.dismiss();
                    Uri downloadUri = taskSnapshot.getDownloadUrl();
                    Picasso.with(DataMember.this).load(downloadUri)
                            .fit().centerCrop().into(mSelectImage);
                    Toast.makeText(DataMember.this, "Upload from camera Finished.", Toast.LENGTH_LONG).show();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mProgressDialog.dismiss();
                    Toast.makeText(DataMember.this, "Upload failed.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
