package com.norsarix.http.hq;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * What a request needs from the object that receives its outcome.
 */
public interface ResponseHandlerInterface {
    // Reads the whole response and reports it as a success or, for a status of 300 or more, as a
    // failure. An IOException while reading the body is left to the caller.
    void sendResponseMessage(HttpResponse response) throws IOException;

    // Reports a request that ended without a usable response.
    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    // true: callbacks run at once on the thread that runs the request.
    void setUseSynchronousMode(boolean useSynchronousMode);
}
