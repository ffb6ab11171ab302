package com.bribenex.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bribenex.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the channel's components from the assets: COMPONENTS_CONFIG names the class of each type
 * as "type=class;" entries (1 user, 2 pay, 3 menu), DEVELOPER_CONFIG holds the developer config
 * (K_Channel and the like) as properties.
 */
public class ComponentFactory {
    private static final String TAG = "ComponentFactory";
    public static final String COMPONENTS_CONFIG = "bribenex_components.txt";
    public static final String DEVELOPER_CONFIG = "bribenex_developer_config.properties";

    private static ComponentFactory instance;
    private final Map<Integer, String> components = new HashMap<Integer, String>();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Context context) {
        // Cleared first, so a repeated init keeps only the current file's entries and a missing
        // file leaves none.
        components.clear();
        String config = SDKTools.getAssetConfigs(context, COMPONENTS_CONFIG);
        if (config == null) {
            return;
        }
        // "1=a.User;2=a.Pay;" gives {1: a.User, 2: a.Pay}; the empty trailing entry and one
        // starting with "=" are skipped.
        for (String entry : config.split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                // A type that is not a number throws out of init, keeping the entries parsed
                // before it. A repeated type keeps the later class.
                components.put(Integer.parseInt(entry.substring(0, eq).trim()), entry.substring(eq + 1).trim());
            }
        }
    }

    public SDKConfigData getSDKConfigData(Context context) {
        return new SDKConfigData(SDKTools.getAssetPropConfig(context, DEVELOPER_CONFIG));
    }

    /**
     * Builds the component of the type with the Activity that SDK.init stored; null when the type
     * has no class or the class can't be made.
     */
    public Object initComponent(int type) {
        String className = components.get(type);
        if (className == null) {
            Log.e(TAG, "no component for type " + type);
            return null;
        }
        try {
            // The class needs a public constructor whose one parameter is exactly Activity; any
            // other constructor is not found, and null is returned.
            return Class.forName(className).getConstructor(Activity.class).newInstance(SDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "can't make component " + className, e);
            return null;
        }
    }
}
