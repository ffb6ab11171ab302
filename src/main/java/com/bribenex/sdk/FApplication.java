/*
 * Installs MultiDex, loads SDK configuration, registers itself with the SDK singleton and passes
 * its lifecycle events to an optional IApplicationListener. Android calls attachBaseContext before
 * onCreate. The listener is therefore built there, from a class name in the app's meta-data, and
 * is ready for onCreate and onConfigurationChanged. Each method first asks PatchProxy to handle
 * the call; when the result is supported, the method returns without running its own body.
 */
package com.bribenex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.bribenex.sdk.utils.SDKTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FApplication extends Application {
    /**
     * Passed to every PatchProxy call below, each with its own method number (8 to 11).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PROXY_NAME = "FApplication";
    private static final String DEFAULT_PKG_NAME = "com.bribenex.sdk";
    /**
     * This is null until attachBaseContext runs. It stays null when no proxy class is configured
     * or the class cannot be loaded, so each use checks it first.
     */
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        SDK.getInstance().setApplication(this);
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 9, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        // MultiDex must be installed before any SDK class held in a secondary dex file is loaded.
        MultiDex.install(this);
        SDK.getInstance().initAllConfigs(base);
        listener = initProxyApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 10, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    private IApplicationListener initProxyApplication() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], IApplicationListener.class);
        if (result.isSupported) {
            return (IApplicationListener) result.result;
        }
        String proxyClassName = SDKTools.getMetaData(this, PROXY_NAME);
        if (proxyClassName == null || SDKTools.isNullOrEmpty(proxyClassName)) {
            return null;
        }
        // A leading dot means the class is relative to the SDK package
        if (proxyClassName.startsWith(".")) {
            // For example, ".Foo" becomes "com.bribenex.sdk.Foo"; any other name is used as
            // written.
            proxyClassName = DEFAULT_PKG_NAME + proxyClassName;
        }
        try {
            Class proxyClass = Class.forName(proxyClassName);
            // newInstance needs an accessible no-argument constructor. A missing class or a failed
            // construction prints the stack trace and yields null.
            return (IApplicationListener) proxyClass.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
