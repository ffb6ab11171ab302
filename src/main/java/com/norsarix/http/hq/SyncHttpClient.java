/*
 * AsyncHttpClient variant whose requests run to completion on the calling thread. Constructors
 * default to fixNoHttpResponseException false with ports 80 and 443 unless given. sendRequest sets
 * the content type, switches the handler to synchronous mode, and runs the request directly
 * instead of handing it to an executor.
 */
package com.norsarix.http.hq;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class SyncHttpClient extends AsyncHttpClient {
    public SyncHttpClient() {
        super(false, 80, 443);
    }

    public SyncHttpClient(int httpPort) {
        super(false, httpPort, 443);
    }

    public SyncHttpClient(int httpPort, int httpsPort) {
        super(false, httpPort, httpsPort);
    }

    public SyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }

    public SyncHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    // Runs the request on the calling thread instead of queuing it
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        if(contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        // Set before run so the handler's callbacks happen during run on this thread.
        responseHandler.setUseSynchronousMode(true);
        AsyncHttpRequest request = new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
        // Blocks until the response has been received and handled.
        request.run();
        // The handle wraps no request, since the work has already finished by the time it is
        // returned.
        return new RequestHandle(null);
    }
}
