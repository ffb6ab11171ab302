/*
 * Receives SDK callbacks and reports outcomes to Lua through PlatformHuaqing.recallLua. Login,
 * payment, logout and password reset send "success" or "fail". A successful login sends a
 * pipe-joined record instead, and also logs a Firebase "OpenId" event carrying the session id. The
 * other callbacks are empty or only write to the log.
 */
package com.game.platform;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.SDK;

import java.util.Map;

public class FSDKListener implements ISDKListener{
	private static final String TAG = "FSDKListener";
	/**
	 * Static, so the most recent init call on any instance sets it for all instances.
	 */
	private static Activity context;

	public FSDKListener() {
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
	}

	@Override
	public void onLoginResult(LoginResult data) {
		// A null result is the only case reported as a login failure.
		if (data != null) {
			Log.i(TAG, data.toString());
			String sid = data.getSid();
			// Sends "success|sid|accessToken|channel|expansion|gameID|gameKey", seven fields split
			// by "|". A null field becomes the text "null", and a value containing "|" would shift
			// the fields after it.
			PlatformHuaqing.recallLua("success"+"|"+sid+"|"+data.getAccessToken()+"|"+data.getChannel()+"|"+data.getExpansion()+"|"+SDK.getInstance().getGameID()+"|"+SDK.getInstance().getGameKey());

			Bundle bundle = new Bundle();
			bundle.putString("OpenId", sid);
			// The event name and its single bundle key are both "OpenId", holding the session id.
			PlatformHuaqing.firebaseLogEvent("OpenId", bundle);
		} else {
			PlatformHuaqing.recallLua("fail");
		}
	}

	@Override
	public void onUnBindResult(int retStatus, String message) {

	}

	@Override
	public void payCallBack(int retStatus, String retMessage,String data) {
		Log.d(TAG, "code=" + retStatus + ";msg=" + retMessage);
		// Status 1 means success; any other value, including 0 or negative codes, is sent as
		// "fail". The message is only logged and data is not forwarded.
		if (1 == retStatus) {
                PlatformHuaqing.recallLua("success");
            } else {
        	    PlatformHuaqing.recallLua("fail");
            }
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		if (1 == retStatus) {
			PlatformHuaqing.recallLua("success");
		} else {
			PlatformHuaqing.recallLua("fail");
		}
	}

	@Override
	public void payDatas(Map<String, String> payData) {

	}

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		// Only logs; nothing is sent to Lua on exit.
		Log.d(TAG, "退出游戏回调retStatus=" + retStatus + "  retMessage=" + retMessage);
	}

	@Override
	public void onResult(int code, String result) {

	}

	public void init(Activity act) {
		context = act;
	}

	@Override
	public void onQueryAccountListResult(int retCode, Map<String, String> list) {
		// A null list logs as "null" through string concatenation.
		Log.d("HQSDK", list + "");
	}

	@Override
	public void onBindPhoneResult(int code, String message) {
	}

	@Override
	public void antiAddictionCallBack(int result, String message) {
	}

	@Override
	public void onCheckBindPhoneResult(int code, String message) {

	}

	@Override
	public void onSendSmsResult(int code, String msg) {

	}

	@Override
	public void onBindEmailResult(int retStatus, String retMessage) {
		// Any status other than 1 is silently ignored.
		if (1 == retStatus) {
			Log.d("HQSDK", "onBindEmailResult "+retMessage);
		}
	}

	@Override
	public void onResetPasswordResult(int retStatus, String retMessage) {
		if (1 == retStatus) {
			PlatformHuaqing.recallLua("success");
		} else {
			PlatformHuaqing.recallLua("fail");
		}
	}

	@Override
	public void onPushBindAccountOrTagResult(int result, String message) {

	}

	@Override
	public void onPushMessageResult(int result, Map<String, String> message) {

	}


}
