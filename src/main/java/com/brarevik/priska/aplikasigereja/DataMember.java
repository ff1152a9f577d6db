/*
 * Lets the logged-in member view and edit their profile and photo. On creation it downloads the
 * photo stored under Photos/<login email>.jpg into the image button. It also streams the Member
 * records and copies the one whose Email equals the login email into MemberLogin and the form.
 * Save copies the edited fields back into MemberLogin, writes it under the escaped email key and
 * opens ProfileActivity. Picking a gallery image uploads it to the same photo path, and onDestroy
 * detaches the member listener.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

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
     * Root of Firebase Storage; photo paths are built as children of it.
     */
    private StorageReference mStorage;
    private ImageButton mSelectImage;
    private TextView mEmail;
    private EditText mFirstname;
    private EditText mLastname;
    private EditText mPhonenumber;
    private EditText mPassword;
    private Button mButtonsave;
    private Firebase mRootRef;
    private ProgressDialog mProgressDialog;
    /**
     * Starts as a fresh CMember and is replaced by the matching database record. Save writes this
     * object, so fields not on the form keep the values loaded from the database.
     */
    private CMember MemberLogin = new CMember();
    private ChildEventListener mMemberListener;
    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private static final int GALLERY_INTENT = 2;
    private static final int CAMERA_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_member);

        // storage foto
        mStorage = FirebaseStorage.getInstance().getReference();

        mSelectImage = (ImageButton)findViewById(R.id.selectImage);

        mProgressDialog = new ProgressDialog(this);
        mSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK with an image MIME type asks the user to choose an existing image.
                // The result comes back to onActivityResult with GALLERY_INTENT.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_INTENT);
            }
        });

        // firebase data member
        mRootRef = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/Member");
        // input data member
        mFirstname = (EditText)findViewById(R.id.firstname);
        mLastname = (EditText)findViewById(R.id.lastname);
        mEmail = (TextView)findViewById(R.id.email);
        mPhonenumber = (EditText)findViewById(R.id.phonenumber);
        mButtonsave = (Button)findViewById(R.id.buttonsave);
        // Disabled so Save cannot run until MemberLogin holds the loaded record, since the write
        // is keyed by its Email.
        mButtonsave.setEnabled(false);
        // ambil foto
        Log.e("storagename", "test");
        // The file name is the raw login email plus .jpg. This is the same path the gallery upload
        // writes to, so a new upload replaces the photo shown here next time.
        StorageReference filefoto = mStorage.child("Photos").child(CGlobalData.EmailLogin+".jpg");
        Log.e("storagename", " : " + filefoto.getName() );
        // 1024 * 1024 * 10 = 10,485,760 bytes. getBytes fails if the stored file is larger, and
        // since only a success listener is attached, the button then keeps its default image.
        final long TEN_MEGABYTES = 1024 * 1024*10;
        filefoto.getBytes(TEN_MEGABYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.e("photo","sukses");
                // decodeByteArray returns null when the bytes cannot be decoded as an image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mSelectImage.setImageBitmap(bitmap);
            }
        });
        // The listener below is registered on this reference, which is the one onDestroy removes
        // it from.
        mRootRef = new Firebase("https://YOUR_PROJECT_ID.firebaseio.com/Member");
        // Every member record is streamed in, and only the one whose Email matches the login fills
        // the form. Until it arrives, MemberLogin stays an empty CMember and Save stays disabled.
        mMemberListener = mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child under Member is mapped onto CMember's fields, and the log line shows
                // every record's email as it arrives.
                CMember data_member = dataSnapshot.getValue(CMember.class);
                Log.e("email","Email : "+data_member.Email+" , Nama : "+data_member.FirstName);
                if (data_member.Email.equals(CGlobalData.EmailLogin))
                {
                    // The whole decoded object is kept, not only its form fields, so any other
                    // fields it carries are preserved for the later save.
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
        mButtonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three fields come from the form. Email is shown in a TextView and is
                // not edited here.
                MemberLogin.FirstName = mFirstname.getText().toString();
                MemberLogin.Lastname = mLastname.getText().toString();
                MemberLogin.PhoneNumber = mPhonenumber.getText().toString();
                // The record key is the escaped email, because raw email characters such as '.'
                // are not allowed in database keys.
                Firebase childRef = mRootRef.child(CGlobalData.escapeEmailAddress(MemberLogin.Email));
                // setValue replaces the whole record at that key with MemberLogin's fields.
                childRef.setValue(MemberLogin);
                // ProfileActivity is opened right away without awaiting the write, and this
                // activity stays on the back stack.
                startActivity(new Intent(DataMember.this,ProfileActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops child events from reaching this destroyed activity's views.
        mRootRef.removeEventListener(mMemberListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK, so nothing is uploaded.
        if(requestCode == GALLERY_INTENT && resultCode == RESULT_OK)
        {
            // The dialog stays up until the upload succeeds or fails; both listeners dismiss it.
            mProgressDialog.setMessage("Uploading from gallery...");
            mProgressDialog.show();
            Uri uri = data.getData();
            StorageReference filepath = mStorage.child("Photos").child(CGlobalData.EmailLogin+".jpg");
            filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // Picasso loads the stored file's URL, and fit plus centerCrop scale the image
                    // to fill the button's bounds.
                    Uri downloadUri = taskSnapshot.getDownloadUrl();
                    Picasso.with(DataMember.this).load(downloadUri).fit().centerCrop().into(mSelectImage);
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
        }
        else if(requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK)
        {
            mProgressDialog.setMessage("Uploading from camera ...");
            mProgressDialog.show();
            Uri uri = data.getData();
            // This branch names the file after the last segment of the returned URI, not the login
            // email, so it is not the photo that onCreate loads.
            StorageReference filepath = mStorage.child("Photos").child(uri.getLastPathSegment());
            filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    mProgressDialog.dismiss();
                    Uri downloadUri = taskSnapshot.getDownloadUrl();
                    Picasso.with(DataMember.this).load(downloadUri).fit().centerCrop().into(mSelectImage);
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
