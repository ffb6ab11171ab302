/*
 * Stores and reads key-value pairs for the Google Play payment flow in one private
 * SharedPreferences file named "hq_hw_google_pay". The boolean, int and string getters and
 * setters, remove and removeAll share one static SharedPreferences handle. That handle is created
 * lazily from whichever Context arrives first, and later calls reuse it whatever Context they
 * pass. Objects are stored by Java serialization, Base64-encoded into a string; setObject and
 * getObject open the same file afresh in multi-process mode rather than using the cached handle.
 * Every public method first asks PatchProxy whether a patch replaces it, and if so returns at
 * once, with the patch's result for getters.
 */
package com.alsalin.sdk.pay.google.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 数据持久化类
 */
public final class HQGooglePaySPUtils {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class; when the call reports
     * isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * File name used both for the cached handle and by setObject and getObject, so removeAll also
     * clears stored objects.
     */
    private static String mPreferencesName = "hq_hw_google_pay";
    /**
     * Null until the first primitive, string or remove call; after that it serves all those calls.
     */
    private static SharedPreferences sp;

    private void setPreferencesName(String preferencesName) {
        mPreferencesName = preferencesName;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // The boolean reaches the hook packed as a Byte of 1 or 0, while the declared parameter
        // type stays Boolean.TYPE.
        if(PatchProxy.proxy(new Object[]{context, key, new Byte((byte) (value ? 1 : 0))}, null, changeQuickRedirect, true, 404, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first Context ever used creates the handle; each later call skips this and uses
        // the cached one.
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory map at once, so getBoolean sees the value right away,
        // while the disk write happens in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Byte((byte) (defValue ? 1 : 0))}, null, changeQuickRedirect, true, 405, new Class[]{Context.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // Returns defValue when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if(PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, 406, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true, 407, new Class[]{Context.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if(PatchProxy.proxy(new Object[]{context, key, new Integer(value)}, null, changeQuickRedirect, true, 408, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Integer(defValue)}, null, changeQuickRedirect, true, 409, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    public static void remove(Context context, String key) {
        if(PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 410, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // Removing a key that is not present leaves the file unchanged.
        sp.edit().remove(key).apply();
    }

    public static void removeAll(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 411, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sp == null) {
            sp = context.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE);
        }
        // clear() drops every key in the file, including strings written by setObject.
        sp.edit().clear().apply();
    }

    public static void setObject(Context context, String key, Object object) {
        if(PatchProxy.proxy(new Object[]{context, key, object}, null, changeQuickRedirect, true, 412, new Class[]{Context.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The object must be Serializable; otherwise writeObject throws an IOException, which is
        // caught and printed, and the stored value stays as it was.
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPreferencesName, Context.MODE_MULTI_PROCESS);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT inserts line breaks into long output; getObject decodes with the same
            // flag, which accepts them.
            String objectBuffer = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, objectBuffer);
            // commit() writes synchronously, unlike the apply() used by the other setters.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on success and on failure; a close error is only printed.
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T getObject(Context context, String key, Class<T> targetClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, targetClass}, null, changeQuickRedirect, true, 413, new Class[]{Context.class, String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        SharedPreferences sp = context.getSharedPreferences(mPreferencesName, Context.MODE_MULTI_PROCESS);
        // An absent key falls through to the final return null.
        if (sp.contains(key)) {
            byte[] base64Bytes = Base64.decode(sp.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // targetClass only fixes T and is never checked, so a stored object of another
                // type fails later, at the caller's use of the result.
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
