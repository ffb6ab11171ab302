/*
 * Runs one HTTP GET or POST off the main thread with AsyncTask and hands the response text to a
 * SdkHttpListener on the main thread. doPost or doGet stores the listener and form fields, resets
 * the attempt counter and calls execute. doInBackground then picks GET when requestParams is null
 * and POST otherwise, trying again while the result is null, for at most MAX_RETRY_TIME attempts.
 * toHttp does the work for both methods and returns the body on HTTP 200, the status message on
 * any other code, or null if an exception is thrown. onPostExecute or onCancelled gives the
 * outcome to the listener and then drops the listener. An AsyncTask instance runs only once, so
 * each request needs a new SdkHttpTask.
 */
package com.alsalin.sdk.pay.google.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SdkHttpTask extends AsyncTask<String, Void, String> {
    /**
     * Hook from the Robust hot-patch library. Each method first asks PatchProxy whether a loaded
     * patch handles the call; when isSupported is true, the method returns the patch's result and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caps the number of attempts in doInBackground: one first try plus at most two more.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, so each limit is 20
     * seconds.
     */
    private static final int CONN_TIMEOUT = 20000;

    private SdkHttpListener mListener;
    /**
     * Chooses the method in doInBackground: null means GET, non-null means POST with these entries
     * as the form body.
     */
    private Map<String, String> requestParams;

    /**
     * Counts the attempts doInBackground has made; doPost and doGet reset it to 0 before execute.
     */
    private int mRetryCount; // 重试次数

    public void doPost(SdkHttpListener listener, Map<String, String> requestParams, final String url) {
        if (PatchProxy.proxy(new Object[]{listener, requestParams, url}, this, changeQuickRedirect, false, 427, new Class[]{SdkHttpListener.class, Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mListener = listener;
        this.requestParams = requestParams;
        this.mRetryCount = 0;
        // A null or empty url only logs and never starts the task, so the listener gets no
        // callback at all.
        if (!TextUtils.isEmpty(url)) {
            // AsyncTask allows execute once per instance; calling doPost or doGet a second time on
            // the same object throws IllegalStateException.
            execute(url);
        } else {
            Log.d("HQSDK", "url is null");
        }
    }

    public void doGet(SdkHttpListener listener, final String url) {
        if (PatchProxy.proxy(new Object[]{listener, url}, this, changeQuickRedirect, false, 428, new Class[]{SdkHttpListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mListener = listener;
        this.mRetryCount = 0;
        // Cleared so that doInBackground takes the GET branch.
        this.requestParams = null;
        execute(url);
    }

    @Override
    public String doInBackground(String... urls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 429, new Class[]{String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;

        while (result == null && mRetryCount < MAX_RETRY_TIME) {
            // Cancellation is checked before each attempt, not while a request is in flight.
            if (isCancelled()) return null;
            if (requestParams == null) {
                result = get(urls[0]);// 用get方法去请求url连接
            } else {
                result = post(urls[0], requestParams);// 用post方法去请求url连接
            }
            mRetryCount++;
        }

        return result;
    }

    @Override
    public void onCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCancelled();
        if (mListener != null) {
            mListener.onCancelled();
            mListener = null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 431, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(result);
        // Result may be null when every attempt failed, and the listener receives that null as is.
        if (mListener == null || isCancelled()) return;

        mListener.onResponse(result);
        mListener = null;
    }

    private String post(String url, Map<String, String> pairs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, pairs}, this, changeQuickRedirect, false, 432, new Class[]{String.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return toHttp("POST", url, pairs);
    }

    private String get(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 433, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return toHttp("GET", url, null);
    }

    /**
     * Shared by get and post. Any exception (bad URL, timeout, I/O error) leaves result null,
     * which tells doInBackground to try again.
     */
    private String toHttp(String method, String url, Map<String, String> pairs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{method, url, pairs}, this, changeQuickRedirect, false, 434, new Class[]{String.class, String.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;


        HttpURLConnection conn = null;
        OutputStream out = null;
        try {

            conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setDoInput(true);// 设置是否从HttpUrlConnection读入，默认是true
            // Output is enabled only when there are form fields, so GET sends no body.
            conn.setDoOutput(pairs != null);// 设置是否向HttpURLConnection输出
            conn.setRequestMethod(method);// 设置请求方法
            conn.setConnectTimeout(CONN_TIMEOUT);
            conn.setReadTimeout(CONN_TIMEOUT);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            if (pairs != null) {
                out = conn.getOutputStream();
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> tmp : pairs.entrySet()) {
                    // Each pair becomes key=value& with the value URL-encoded in UTF-8 and the key
                    // appended unchanged, in the map's iteration order. For example, {a:"x y",
                    // b:"1"} gives "a=x+y&b=1&", and the next line strips the trailing '&'.
                    sb.append(tmp.getKey()).append("=").append(URLEncoder.encode(tmp.getValue(), "UTF-8")).append("&");
                }
                String body = sb.substring(0, sb.length() - 1);
                out.write(body.getBytes());
                out.flush();
            }

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                result = convertStreamToString(is);

            } else {
                Log.e("HQSDK", "connect error,responseCode = " + conn.getResponseCode() +
                        ", responseMessage = " + conn.getResponseMessage());
                // The reason phrase, such as "Not Found" for 404, is passed on as the result. It
                // is non-null, so the retry loop stops here rather than trying again.
                result = conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released even after a timeout.
            if (conn != null) {
                conn.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        return result;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab".
     * The reader uses the platform default charset. An IOException midway returns whatever text
     * was read so far, and the stream is closed in every case.
     */
    private String convertStreamToString(InputStream is) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 435, new Class[]{InputStream.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
