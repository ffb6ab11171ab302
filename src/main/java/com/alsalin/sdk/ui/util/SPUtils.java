package com.alsalin.sdk.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alsalin.sdk.ui.data.GlobalData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's own persistent store (login records, the chosen host, the advertising id). The file
 * is opened on the first call that brings a Context and kept, so getString(key) can read it later
 * without one.
 */
public class SPUtils {
    private static final String PREFERENCES_NAME = "hq_s_sdk_preference";
    /**
     * Which Context opens it does not matter: every Context of the app gets the same file by this
     * name.
     */
    private static SharedPreferences sp;

    /**
     * Synchronized, so concurrent first calls agree on one cached sp.
     */
    private static synchronized SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * Reads through the file opened by an earlier call, or else through GlobalData.context. Returns
     * null when the key is absent.
     */
    public static String getString(String key) {
        // Throws when no earlier call opened the file and GlobalData.context is null.
        return getSp(GlobalData.context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Java-serialises the object and stores it as Base64 text. A value that cannot be serialised
     * is logged and nothing is written.
     */
    public static void setObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The value and everything it references must be Serializable; otherwise nothing is
            // written and the old value stays.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.close();
            // DEFAULT inserts line breaks in the text; getObject decodes with the same flags,
            // which accepts them.
            getSp(context).edit().putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or the stored object cannot be read back (for example
     * after its class has changed).
     */
    public static Object getObject(Context context, String key) {
        String value = getSp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
