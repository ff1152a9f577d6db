// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): the token this
// install receives pushes on, made once per run (one run of the JVM is one install).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "token-" + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase.
     */
    public String getToken() {
        return token;
    }
}
