// Stand-in for the Firebase Realtime Database client: the listener told of the children of a
// path as they are added, changed and removed. previousChildName is the key of the child before
// this one in key order (null for the first).
package com.firebase.client;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    /**
     * This stub never calls it, unlike the real client, which calls it when a child's sort
     * position changes.
     */
    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(FirebaseError firebaseError);
}
