package com.norsarix.http.hq;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP client whose requests run on a thread pool; each answer goes to its handler, which passes
 * it on to its own Looper.
 */
public class AsyncHttpClient {
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private final DefaultHttpClient httpClient;
    /**
     * A request that finds no idle thread gets a new one, with no upper limit.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    // Headers sent with every request made after addHeader; nothing removes them.
    private final Map<String, String> clientHeaderMap = new ConcurrentHashMap<String, String>();

    // The flag needs no code of its own: the client's default retry handler already sends a
    // request again when the server dropped a kept-alive connection (NoHttpResponseException).
    // HTTPS always checks certificates and host names.
    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        // E.g. ports 80 and 443 give the usual http and https defaults.
        this(getDefaultSchemeRegistry(httpPort, httpsPort));
    }

    public AsyncHttpClient(SchemeRegistry schemeRegistry) {
        HttpParams params = new BasicHttpParams();
        // Thread-safe manager because pool threads run requests on this one client at the same
        // time.
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(connectionManager, params);
        // Must follow client creation, since setTimeout writes into the client's params.
        setTimeout(DEFAULT_TIMEOUT);
    }

    private static SchemeRegistry getDefaultSchemeRegistry(int httpPort, int httpsPort) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), httpsPort));
        return schemeRegistry;
    }

    // Connect, read and wait-for-a-pooled-connection timeouts, in milliseconds.
    public void setTimeout(int timeout) {
        HttpParams params = httpClient.getParams();
        ConnManagerParams.setTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
    }

    public void addHeader(String header, String value) {
        // The same name again replaces its value; ConcurrentHashMap throws NullPointerException on
        // a null name or value.
        clientHeaderMap.put(header, value);
    }

    public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
        // A fresh context per request, so nothing carries from one request to the next through it.
        return sendRequest(httpClient, new BasicHttpContext(), withClientHeaders(new HttpGet(url)), null, responseHandler, null);
    }

    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        HttpPost request = new HttpPost(url);
        // Without params the POST is sent with no body.
        if (params != null) {
            try {
                request.setEntity(params.getEntity());
            } catch (UnsupportedEncodingException e) {
                // The encoding failure goes to the handler with status 0 and nothing is queued,
                // hence no handle.
                responseHandler.sendFailureMessage(0, null, null, e);
                return null;
            }
        }
        return sendRequest(httpClient, new BasicHttpContext(), withClientHeaders(request), null, responseHandler, null);
    }

    // The entity is sent as it is, under the given content type.
    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        return sendRequest(httpClient, new BasicHttpContext(), withClientHeaders(request), contentType, responseHandler, context);
    }

    private HttpUriRequest withClientHeaders(HttpUriRequest request) {
        // Client headers are copied now; one added later does not reach a request already built.
        for (Map.Entry<String, String> header : clientHeaderMap.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request;
    }

    // Queues the request on the thread pool and returns at once.
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        if (contentType != null) {
            // addHeader adds rather than replaces, so a Content-Type already on the request stays
            // alongside.
            uriRequest.addHeader("Content-Type", contentType);
        }
        AsyncHttpRequest request = new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
        // The outcome comes only through the handler's callbacks, never through the returned
        // handle.
        threadPool.submit(request);
        return new RequestHandle(request);
    }
}
