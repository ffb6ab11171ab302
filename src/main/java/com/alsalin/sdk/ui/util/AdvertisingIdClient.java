package com.alsalin.sdk.ui.util;

import android.content.Context;

/**
 * The Google advertising id, through Play services. Blocks, so call it off the main thread.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        // Any Play services failure is thrown to the caller unchanged.
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
