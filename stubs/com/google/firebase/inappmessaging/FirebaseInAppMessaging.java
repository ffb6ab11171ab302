// Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging.FirebaseInAppMessaging).
// No campaigns are served here: it keeps the two settings it is given and logs them.
package com.google.firebase.inappmessaging;

import android.util.Log;

public class FirebaseInAppMessaging {
    private static final String TAG = "FirebaseInAppMessaging";
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private boolean automaticDataCollectionEnabled;
    private Boolean messagesSuppressed;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        // Only stored; no data collection happens either way.
        automaticDataCollectionEnabled = enabled;
        Log.d(TAG, "automatic data collection enabled: " + automaticDataCollectionEnabled);
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = suppressed;
        Log.d(TAG, "messages suppressed: " + messagesSuppressed);
    }
}
