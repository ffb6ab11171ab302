/*
 * Runs one HTTP request off the main thread and hands the body to a listener on the main thread.
 * doPost or doGet stores the listener and optional parameters, then executes with the URL;
 * doInBackground uses POST when parameters are present and GET otherwise, retrying failed
 * attempts. onPostExecute or onCancelled then calls the listener once and drops it. Each instance
 * can run only once, since a second execute throws.
 */
package com.bribenex.sdk.log;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: SDK数据上报请求
 */
public final class HQSdkHttpTask extends AsyncTask<String, Void, String> {

    /**
     * Counts attempts, not retries: toHttp is called at most three times.
     */
    private static final int MAX_RETRY_TIME = 3;            //最大重试次数
    private static final int CONN_TIMEOUT   = 10000;        //最大等待时间

    private HQSdkHttpListener mListener;
    private Map<String, String>     requestParams;
    private int                     mRetryCount;


    public void doPost(HQSdkHttpListener listener, Map<String, String> httpRequestParams, String url) {

        mListener = listener;
        requestParams = httpRequestParams;
        mRetryCount = 0;

        this.execute(url);
    }


    public void doGet(HQSdkHttpListener listener, String url) {

        mListener = listener;
        mRetryCount = 0;
        requestParams = null;

        this.execute(url);
    }


    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        // A cancelled task skips the listener here because AsyncTask calls onCancelled instead;
        // clearing mListener keeps delivery to at most once.
        if (mListener != null && !isCancelled()) {
            mListener.onResponse(result);
            mListener = null;   //清空内存引用
        }
    }


    @Override
    public String doInBackground(String... params) {

        String result = null;
        // toHttp returns null only after an exception, so only those failures are retried; a
        // non-200 reply yields a string and ends the loop. Example: two timeouts then a 200 give
        // three attempts and the body; three timeouts give null.
        while (result == null && mRetryCount < MAX_RETRY_TIME) {
            // Checked before each attempt, so a cancel stops further retries but not an attempt
            // already running.
            if(isCancelled()) {
                return null;
            }
            if (null == requestParams) {
                result = get(params[0]);
            } else {
                result = post(params[0], this.requestParams);
            }
            mRetryCount++;
        }

        return result;
    }


    @Override
    public void onCancelled() {
        super.onCancelled();

        if (null != mListener) {
            mListener.onCancelled();
            mListener = null;
        }
    }


    private static String post(String url, Map<String, String> params) {
        return toHttp("POST", url, params);
    }


    private static String get(String url) {
        return toHttp("GET", url, null);
    }


    private static String toHttp(String method, String url, Map<String, String> params) {

        HttpURLConnection connection = null;
        String result = null;
        OutputStream os = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            // Output is enabled only when there is a body: with output on, Android's
            // HttpURLConnection sends a GET as POST.
            connection.setDoOutput(null != params);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONN_TIMEOUT);
            connection.setReadTimeout(CONN_TIMEOUT);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();

            if (null != params) {
                os = connection.getOutputStream();
                // The map becomes a flat JSON object of strings, e.g. {"a":"1"}; getBytes uses the
                // platform default charset, UTF-8 on Android.
                String paramsJson = new JSONObject(params).toString();
                HQLogReportListener.log("http json body", paramsJson);
                os.write(paramsJson.getBytes());
                os.flush();
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                result = convertStreamToString(is);
            } else {
                HQLogReportListener.log(
                        "http 响应错误 ",
                        "responseCode="+connection.getResponseCode() + ", responseMessage=" + connection.getResponseMessage()
                );
                // A non-200 reply returns the status message instead of null; a missing message
                // becomes the text "null".
                result = "" + connection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }

            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    private static String convertStreamToString(InputStream is) {

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine strips line breaks, so a body "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
