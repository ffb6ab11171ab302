package com.game.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shushu analytics: a device id made on the first start and kept, and the game's events with
 * their properties. The Adjust id, once known, goes with every event.
 */
public class MqShushu {
	private static final String TAG = "MqShushu";
	private static final String SP_NAME = "mq_shushu";
	private static final String KEY_DEVICE_ID = "device_id";

	private static String deviceId;
	private static String adjustId;
	/** The tracked events, oldest first. */
	static final List<JSONObject> events = new ArrayList<JSONObject>();

	/**
	 * Call before tracking: until then deviceId is null, and org.json's put with a null value
	 * leaves device_id out of the event.
	 */
	public static void init(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		deviceId = sp.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// apply writes in the background; the id in memory can be used at once.
			sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}
		Log.i(TAG, "init deviceId=" + deviceId);
	}

	public static void setAdjustId(String adid) {
		// Only events tracked after this call carry adjust_id.
		adjustId = adid;
	}

	public static String getShushuDeviceId() {
		return deviceId;
	}

	/** jsonProps is parsed by org.json, which also takes the game's {'key'='value'} form. */
	public static void shushuTrackWithParam(String eventName, String jsonProps) {
		try {
			JSONObject event = new JSONObject();
			event.put("event", eventName);
			event.put("device_id", deviceId);
			if (adjustId != null) {
				event.put("adjust_id", adjustId);
			}
			// Malformed props throw JSONException, so the event is logged and dropped, never
			// stored.
			event.put("properties", new JSONObject(jsonProps));
			Log.i(TAG, "track " + event);
			events.add(event);
		} catch (JSONException e) {
			Log.e(TAG, "track " + eventName + " failed: " + jsonProps, e);
		}
	}
}
