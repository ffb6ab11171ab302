// Stand-in for Google Play services common (com.google.android.gms.common.GoogleApiAvailability).
// The Play services of this build are the stand-ins in stubs/, which are part of every process
// that runs this code, so the check answers SUCCESS (0) for any context it is given.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final int SUCCESS = 0;
    private static final int SERVICE_INVALID = 9;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // A null context gives SERVICE_INVALID; nothing else is checked.
        return context != null ? SUCCESS : SERVICE_INVALID;
    }
}
