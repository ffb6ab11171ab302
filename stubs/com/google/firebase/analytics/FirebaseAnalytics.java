// Stand-in for Firebase Analytics' FirebaseAnalytics: one instance per app; logged events are
// kept in `events`.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    /** "<name> {params}" of each logged event, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This method only logs and records the event locally, while Firebase also validates names and
     * parameters and uploads them.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + values);
        events.add(name + " " + values);
    }
}
