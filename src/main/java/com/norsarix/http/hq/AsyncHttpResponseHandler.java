/*
 * Turns a finished HTTP response into exactly one onSuccess or onFailure call. sendResponseMessage
 * reads the status, the headers and the whole body. Any status of 300 or more is sent down the
 * failure path, wrapped in an HttpResponseException. Both paths go through deliver, which posts
 * the callback to the handler's Looper, or runs it at once in synchronous mode.
 */
package com.norsarix.http.hq;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the raw body of a response. The callbacks run on the Looper of the thread that created
 * the handler (the main Looper when that thread has none), or directly in synchronous mode.
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {
    private final Handler handler;
    /**
     * This field is not volatile, so set it before the request is submitted; the executor hand-off
     * then makes the value visible to the pool thread.
     */
    private boolean useSynchronousMode;
    private String responseCharset = "UTF-8";

    public AsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void setCharset(String charset) {
        this.responseCharset = charset;
    }

    public String getCharset() {
        // A charset of null, set through setCharset(null), falls back to UTF-8 here rather than in
        // the setter.
        return this.responseCharset == null ? "UTF-8" : this.responseCharset;
    }

    @Override
    public void setUseSynchronousMode(boolean useSynchronousMode) {
        this.useSynchronousMode = useSynchronousMode;
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        final int statusCode = status.getStatusCode();
        final Header[] headers = response.getAllHeaders();
        HttpEntity entity = response.getEntity();
        // The body is read in full on the request's thread; a response without one gives null.
        final byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
        // Redirects count as failures too. A 404 reaches onFailure with its body and
        // HttpResponseException(404, reason), while a 204 with no entity reaches onSuccess with a
        // null body.
        if (statusCode >= 300) {
            sendFailureMessage(statusCode, headers, body, new HttpResponseException(statusCode, status.getReasonPhrase()));
        } else {
            // statusCode, headers and body are final locals, so the posted Runnable can still read
            // them after this method has returned.
            deliver(new Runnable() {
                @Override
                public void run() {
                    onSuccess(statusCode, headers, body);
                }
            });
        }
    }

    @Override
    public void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Callers never run the callback directly; the choice between posting it and running it inline
     * is made in one place.
     */
    private void deliver(Runnable callback) {
        if (useSynchronousMode) {
            callback.run();
        } else {
            handler.post(callback);
        }
    }
}
