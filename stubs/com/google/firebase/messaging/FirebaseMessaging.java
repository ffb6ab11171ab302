// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). The
// registration token is made on the first getToken(), as "<installation id>:" followed by random
// URL-safe Base64, and kept for the life of the process.
package com.google.firebase.messaging;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(new Callable<String>() {
            @Override
            public String call() {
                synchronized (FirebaseMessaging.this) {
                    // Nothing calls onNewToken here; Firebase reports new tokens to the service.
                    if (token == null) {
                        byte[] bytes = new byte[105];
                        new SecureRandom().nextBytes(bytes);
                        token = FirebaseInstallations.getInstance().getId().getResult() + ":"
                                + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    }
                    return token;
                }
            }
        });
    }
}
