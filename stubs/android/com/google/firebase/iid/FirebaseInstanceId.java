// Stand-in for Firebase instance id (needs Google Play services, not available here): a random token made once.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Made on the first call, the same on every later call. */
    public synchronized String getToken() {
        if (token == null) {
            // A local random UUID, whereas Firebase fetches its token and may first return null.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
