// Stand-in for Firebase Storage (com.google.firebase.storage.StorageReference): one file path in
// the storage folder (see FirebaseStorage). Its calls return real, already finished Tasks, whose
// listeners run on the main looper.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(name);
            }
        }
        return new StorageReference(joined.toString());
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // The stored bytes; fails when there is no such file or it is larger than maxDownloadSizeBytes.
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = file();
        try {
            if (!file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("Object " + path + " is " + file.length()
                        + " bytes, more than the maximum " + maxDownloadSizeBytes);
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    // Copies the file a file: Uri names to this path; the snapshot's download URL is the copy.
    public UploadTask putFile(Uri uri) {
        File file = file();
        try {
            // A Uri with no scheme is read as a file path; real Storage also takes content: Uris.
            if (uri.getScheme() != null && !uri.getScheme().equals("file")) {
                throw new IOException("Only file: Uris can be uploaded: " + uri);
            }
            file.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(file))));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    private File file() {
        String dir = System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new File(dir, path);
    }
}
