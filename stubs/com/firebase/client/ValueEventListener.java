// Stand-in for the Firebase Realtime Database client: the listener told of the data at a path.
package com.firebase.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
