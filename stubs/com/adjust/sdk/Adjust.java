// Stand-in for the Adjust SDK v4's Adjust (attribution). onCreate starts it with a config; the
// device's adid is made on the first start and kept in SharedPreferences. Tracked events are
// kept in `events` (events before onCreate are dropped, as Adjust does).
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    /** "<event token> {callback parameters}" of each tracked event, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static AdjustConfig config;
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        SharedPreferences sp = config.context.getSharedPreferences("adjust_standin", Context.MODE_PRIVATE);
        adid = sp.getString("adid", null);
        if (adid == null) {
            // The adid is made here and is there at once; Adjust gets it from its servers later.
            adid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("adid", adid).apply();
        }
        Log.i(TAG, "onCreate token=" + config.appToken + " environment=" + config.environment + " adid=" + adid);
    }

    /** null until onCreate. */
    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "trackEvent before onCreate, dropped: " + event);
            return;
        }
        Log.i(TAG, "trackEvent " + event);
        events.add(event.toString());
    }
}
