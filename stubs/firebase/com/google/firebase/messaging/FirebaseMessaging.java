// Stand-in for Firebase Cloud Messaging, which needs Google Play services on the device and
// Google's servers: it hands out a push token made once per process. Only what SplashScreen calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return new Task<String>(token, null);
    }
}
