// Stand-in for Firebase Installations (com.google.firebase.installations.FirebaseInstallations).
// The installation id (22 characters of URL-safe Base64 from 16 random bytes) is made on the
// first getId() and kept for the life of the process.
package com.google.firebase.installations;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private String id;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return new Task<>(new Callable<String>() {
            @Override
            public String call() {
                synchronized (FirebaseInstallations.this) {
                    // A new process makes a new id; Firebase keeps it across restarts.
                    if (id == null) {
                        byte[] bytes = new byte[16];
                        new SecureRandom().nextBytes(bytes);
                        id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    }
                    return id;
                }
            }
        });
    }
}
