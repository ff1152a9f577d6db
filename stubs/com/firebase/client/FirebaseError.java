// Stand-in for the Firebase Realtime Database client: the error handed to onCancelled. The
// in-process database never cancels a listener, so none is made; the type is here for the
// listeners' signatures.
package com.firebase.client;

/**
 * Empty here; the real class carries an error code and message.
 */
public class FirebaseError {
}
