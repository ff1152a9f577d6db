// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): the bucket is a
// folder on this machine, named by the system property firebase.storage.dir (by default
// <java.io.tmpdir>/firebase-storage).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
