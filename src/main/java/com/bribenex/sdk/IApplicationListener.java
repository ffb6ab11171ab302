package com.bribenex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the Application's lifecycle from FApplication; the class is named by the
 * "FApplication" manifest meta-data.
 */
public interface IApplicationListener {
    void onProxyCreate();

    /**
     * base is the Context handed to the Application's attachBaseContext, before its onCreate.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
