/*
 * Keeps one string under a fixed key, plus any number of serializable objects under caller-chosen
 * names, in a single private SharedPreferences file, and can delete one key or wipe the whole
 * file. Every public method first offers its call to the Robust PatchProxy and returns the patch's
 * result when it reports isSupported. Otherwise the method lazily opens the shared sp on first use
 * and reuses it from then on. Objects pass through Java serialization and Base64 so they fit in a
 * string entry, and getObject reverses those two steps.
 */
package com.alsalin.sdk.message.utils;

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

public final class SharedPrefUtils {

	/**
	 * Patch hook read by every PatchProxy.proxy call in this class; while it is null, the normal
	 * method bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Cached preferences handle shared by all methods. It is created from the first Context passed
	 * in and never replaced, so the file it points at is fixed from that moment.
	 */
	private static SharedPreferences sp;

	/**
	 * putString and getString always use this key, so their callers cannot choose one; passing
	 * this same string to remove deletes that value.
	 */
	private static final String FIREBASE_TOKEN_KEY = "firebase_token_key";

	private static String mPreferencesName = "hq_hw_s_share_preference";
	
	/**
	 * Affects only a handle not yet created: once sp exists, every method keeps using the file it
	 * already opened.
	 */
	private void setPreferencesName(String name) {
		mPreferencesName = name;
	}

	/**
	 * 存入string数据，使用sharePreference
	 *
	 * @param context
	 * @param content
	 */
	public static void putString(Context context , String content) {
		if (PatchProxy.proxy(new Object[]{context, content}, null, changeQuickRedirect, true, 343,
				new Class[]{Context.class, String.class}, void.class).isSupported) {
			return;
		}

		// Lazy open: whichever method runs first decides the file, using mPreferencesName as it
		// stands at that moment.
		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}

		// apply writes to disk in the background, but the new value is visible at once to a later
		// getString through the same sp.
		sp.edit().putString(FIREBASE_TOKEN_KEY, content).apply();

	}

	/**
	 * 取出string数据，使用sharePreference
	 *
	 * @param context
	 * @param defValue 不存在时返回的默认值
	 * @return
	 */
	public static String getString(Context context , String defValue) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, defValue}, null, changeQuickRedirect, true, 344,
				new Class[]{Context.class, String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}

		// Returns defValue when nothing has been stored under the fixed key, or after remove or
		// removeAll has cleared it.
		return sp.getString(FIREBASE_TOKEN_KEY, defValue);

	}

	/**
	 * 根据key删除存储信息
	 */
	public static void remove(Context context , String key) {
		if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 345,
				new Class[]{Context.class, String.class}, void.class).isSupported) {
			return;
		}
		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}
		// Removing a key that is not present changes nothing.
		sp.edit().remove(key).apply();
	}

	/**
	 * 清空SharedPreferences里所有数据
	 */
	public static void removeAll(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 346, new Class[]{Context.class},
				void.class).isSupported) {
			return;
		}
		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}
		// Wipes every entry in the file, including the fixed-key string and all objects stored by
		// setObject.
		sp.edit().clear().apply();
	}

	/**
	 * 将对象序列化后以Base64字符串存入SharedPreferences
	 *
	 * @param object
	 */
	public static void setObject(Context context , String name,Object object) {
		if (PatchProxy.proxy(new Object[]{context, name, object}, null, changeQuickRedirect, true, 347,
				new Class[]{Context.class, String.class, Object.class}, void.class).isSupported) {
			return;
		}
		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream arrayOutputStream;
		arrayOutputStream = new ByteArrayOutputStream();
		try {
			objectOutputStream = new ObjectOutputStream(arrayOutputStream);
			// object must be Serializable; otherwise writeObject throws NotSerializableException,
			// an IOException, which is printed below, and nothing is stored.
			objectOutputStream.writeObject(object);
			// Base64.DEFAULT output contains line breaks, which getObject's decode with the same
			// flag accepts.
			String oAuthBase64String = new String(Base64.encode(arrayOutputStream.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(name, oAuthBase64String);
			editor.apply();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				arrayOutputStream.close();
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param context
	 * @param name
	 * @param <T>
	 * @return  当SharedPreferences中不存在该对象，或反序列化出现异常，则返回null
	 */
	public static <T>T getObject(Context context , String name) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 348,
				new Class[]{Context.class, String.class}, Object.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		if (sp == null) {
			sp = context.getSharedPreferences(mPreferencesName,
					Context.MODE_PRIVATE);
		}
		// An absent name skips straight to the final null; a present one is decoded and
		// deserialized back to T.
		if (sp.contains(name)) {
			String objectValue = sp.getString(name, null);
			byte[] buffer = Base64.decode(objectValue, Base64.DEFAULT);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
			ObjectInputStream objectInputStream = null;
			try {
				objectInputStream = new ObjectInputStream(byteArrayInputStream);
				// The cast to T is unchecked, so asking for the wrong type fails with
				// ClassCastException at the caller's assignment, not here.
				return (T) objectInputStream.readObject();
			} catch (StreamCorruptedException e) {
				// Corrupt streams, other I/O errors and classes not found at runtime are all
				// printed and then fall through to return null.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					byteArrayInputStream.close();
					if (objectInputStream != null) {
						objectInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
