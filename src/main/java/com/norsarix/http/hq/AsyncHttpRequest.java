package com.norsarix.http.hq;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * One request: executes it and hands the response, or the I/O error, to the handler.
 */
public class AsyncHttpRequest implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final ResponseHandlerInterface responseHandler;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        try {
            // Blocks this pool thread until the response arrives or a timeout ends the wait.
            HttpResponse response = client.execute(request, context);
            // The body is read inside this call, so an I/O error while reading it also lands in
            // the catch below with status 0.
            responseHandler.sendResponseMessage(response);
        } catch (IOException e) {
            // No status, headers or body: a refused connection, a timeout, a failed TLS
            // handshake or a body cut off while reading.
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }
}
