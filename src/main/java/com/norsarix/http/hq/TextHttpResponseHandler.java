/*
 * Decodes byte responses with the handler's charset, UTF-8 unless another is given, and passes the
 * text to abstract string callbacks that subclasses implement. Success and failure both decode the
 * same way.
 */
package com.norsarix.http.hq;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final String LOG_TAG = "TextHttpResponseHandler";

    public TextHttpResponseHandler() {
        this("UTF-8");
    }

    public TextHttpResponseHandler(String encoding) {
        this.setCharset(encoding);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // The byte overload decodes first and then calls the String overload, so subclasses only
        // ever see text.
        this.onSuccess(statusCode, headers, getResponseString(responseBytes, this.getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        this.onFailure(statusCode, headers, getResponseString(responseBytes, this.getCharset()), error);
    }

    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            // Null bytes give null, and an unsupported charset name is logged and also gives null,
            // so subclasses must handle a null responseString even on success.
            return stringBytes == null?null:new String(stringBytes, charset);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Encoding response into string failed", e);
            return null;
        }
    }
}
