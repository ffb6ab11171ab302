package com.norsarix.http.hq;

/**
 * What get and post return for a request; null when the request had already run.
 */
public class RequestHandle {
    private final AsyncHttpRequest request;

    /**
     * One handle per request queued by AsyncHttpClient.sendRequest.
     */
    public RequestHandle(AsyncHttpRequest request) {
        this.request = request;
    }
}
