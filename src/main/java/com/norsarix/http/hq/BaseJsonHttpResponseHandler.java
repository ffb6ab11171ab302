package com.norsarix.http.hq;

import android.util.Log;

import org.apache.http.Header;

/**
 * Text handler that also turns the body into JSON_TYPE through parseResponse and passes both the
 * raw text and the parsed value on.
 */
public abstract class BaseJsonHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {
    private static final String LOG_TAG = "BaseJsonHttpResponseHandler";

    public BaseJsonHttpResponseHandler() {
        super();
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JSON_TYPE response);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JSON_TYPE errorResponse);

    /**
     * isFailure tells the parser whether rawJsonData is a success body or an error body.
     */
    protected abstract JSON_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSON_TYPE response;
        try {
            response = parseResponse(responseString, false);
        } catch (Throwable t) {
            // A success body that cannot be parsed is reported as a failure.
            onFailure(statusCode, headers, t, responseString, null);
            return;
        }
        // Outside the try, so an exception thrown by the subclass's onSuccess is not turned into
        // onFailure.
        onSuccess(statusCode, headers, responseString, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        JSON_TYPE errorResponse = null;
        try {
            errorResponse = parseResponse(responseString, true);
        } catch (Throwable t) {
            // An error body that cannot be parsed still reports the original failure.
            Log.w(LOG_TAG, "Parsing the error body failed", t);
        }
        // errorResponse is null when parsing failed; subclasses' onFailure must accept that.
        onFailure(statusCode, headers, throwable, responseString, errorResponse);
    }
}
