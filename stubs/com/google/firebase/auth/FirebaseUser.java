// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseUser): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
