// Stand-in for the Firebase Realtime Database client: the handler of Firebase.runTransaction and
// what it returns.
package com.firebase.client;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(FirebaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        // what is stored; null when nothing is
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    /**
     * There is no abort() here, unlike the real class.
     */
    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
