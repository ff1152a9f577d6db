/*
 * Reads the service node at CGlobalData.KodePelayanan once and lists the namaFile of each CMateri
 * in Kegiatan[CGlobalData.indeksKegiatan]. An upload runs in this order: the button opens the
 * system file picker with request code FILE_INTENT, and onActivityResult builds a CMateri from the
 * chosen Uri. The file is then stored in Firebase Storage under folderId/fileId. Only after the
 * upload succeeds is the node read again, the new entry appended and the whole Materi list written
 * back. dataMateri and dataNamaFile are replaced rather than edited in place, so RefreshList
 * builds a new adapter each time.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;

/**
 * Coordinator list of the materials of the activity at CGlobalData.indeksKegiatan, by file name. A
 * button picks a file, uploads it to Firebase Storage and adds its CMateri to the activity.
 */
public class FragmentMateri extends Fragment {

    public View view;
    public Context ctx;

    private ListView mListViewMateri;
    private Button mUploadMateriButton;

    private Firebase mRootRef;
    private StorageReference mStorage;
    private ArrayAdapter<String> adapter;

    private CJenisPelayanan dataPelayanan;
    /**
     * Starts empty so the list shows nothing until the read returns.
     */
    private ArrayList<CMateri> dataMateri = new ArrayList<>();
    private ArrayList<String> dataNamaFile = new ArrayList<>();

    /**
     * Request code that matches the picker's result to this fragment in onActivityResult.
     */
    private static final int FILE_INTENT = 3;

    public FragmentMateri() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    /**
     * Rebuilds the names in the same order as dataMateri, so row i is dataMateri[i]. A new adapter
     * is needed because dataNamaFile is a new list object.
     */
    public void RefreshList() {
        dataNamaFile = new ArrayList<>();
        for (int i = 0; i < dataMateri.size(); i++) {
            dataNamaFile.add(dataMateri.get(i).namaFile);
        }
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataNamaFile);
        mListViewMateri.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_materi, container, false);

        // Root of the default Storage bucket; uploads go into child paths under it.
        mStorage = FirebaseStorage.getInstance().getReference();

        mListViewMateri = (ListView) view.findViewById(R.id.listViewMateri);
        adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, dataNamaFile);
        mListViewMateri.setAdapter(adapter);

        mRootRef = new Firebase("https://church-db.example/JenisPelayanan/"+CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                dataMateri = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Materi;
                RefreshList();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        mUploadMateriButton = (Button) view.findViewById(R.id.uploadMateriBtn);
        mUploadMateriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type can be picked.
                intent.setType("*/*");
                startActivityForResult(intent, FILE_INTENT);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored, and so are cancelled picks, which do not
        // return RESULT_OK.
        if (requestCode == FILE_INTENT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            final CMateri materi = new CMateri();
            // The last path segment of the content Uri becomes the shown file name.
            materi.namaFile = uri.getLastPathSegment();
            // getFileExtensionFromUrl returns an empty string when the Uri text has no extension
            // it can find.
            materi.extFile = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            materi.mimeFile = ctx.getContentResolver().getType(uri);
            // The content resolver's type is preferred; a lookup by extension is only a fallback
            // and can also give null.
            if (materi.mimeFile == null) {
                materi.mimeFile = MimeTypeMap.getSingleton().getMimeTypeFromExtension(materi.extFile);
            }
            // Files of one service share a folder; the upload time names the file.
            materi.folderId = CGlobalData.KodePelayanan;
            // The current time in milliseconds, as text, so the Storage path is
            // KodePelayanan/<milliseconds>.
            materi.fileId = "" + System.currentTimeMillis();
            materi.email = CGlobalData.EmailLogin;

            StorageReference filepath = mStorage.child(materi.folderId).child(materi.fileId);
            // The database entry is written only when the upload succeeds.
            filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The Materi list is read again, so the new entry is added to what is stored.
                    mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            dataPelayanan = snapshot.getValue(CJenisPelayanan.class);
                            dataMateri = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Materi;
                            dataMateri.add(materi);
                            // Writes the whole list back, for example to Kegiatan/2/Materi when
                            // indeksKegiatan is 2. The fresh read plus the new entry replaces what
                            // was stored there.
                            mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Materi").setValue(dataMateri);
                            // dataMateri already holds the new CMateri, so the list shows it
                            // without another read.
                            RefreshList();
                            Toast.makeText(ctx, "Upload materi berhasil", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });
                }
            });
        }
    }
}
