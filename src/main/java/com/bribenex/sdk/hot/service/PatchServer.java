/*
 * Fetches hot-fix data over HTTP with one shared OkHttp client. checkVersion posts form parameters
 * and hands the raw response text to a ResultListener. downloadPatch fetches the URL held in the
 * request's object key and streams the body into fileDir/patchName through saveFile. Both calls
 * are asynchronous, so listener callbacks run on OkHttp's callback threads rather than on the
 * caller's thread. A non-2xx status is turned into an IOException and sent down the same onFailure
 * path as a network error, so listeners see a single error channel.
 */
package com.bribenex.sdk.hot.service;

import android.text.TextUtils;

import com.bribenex.sdk.hot.entity.LoadPatchFileRequest;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @describe 下载更新patch包
 */
public final class PatchServer {

    /**
     * Number of seconds used for the connect, read and write timeouts alike; each phase may take
     * up to 2 s before the call fails.
     */
    private static final long TIME_OUT = 2L;

    /**
     * Built lazily by getClient and then reused for every request.
     */
    private OkHttpClient client;

    private PatchServer() {

    }

    /**
     * Holder class: the JVM creates the single instance when getInstance first touches it, so
     * construction is lazy.
     */
    public static final class ClassInstance {
        public static final PatchServer instance = new PatchServer();
    }

    public static PatchServer getInstance() {
        return ClassInstance.instance;
    }

    /**
     * Creates the client on first use with the 2-second timeouts and retry on connection failure,
     * then returns that same instance on later calls.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * 向接口请求版本信息
     *
     * @param url
     * @param params
     * @param listener
     */
    public void checkVersion(String url, Map<String, String> params, ResultListener<String> listener) {
        // A null map ends the call with only an error log; neither listener callback fires.
        if (params == null) {
            HotFixLogUtil.e("request params is null");
            return;
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            String key = entry.getKey();
            // Null or empty values are sent as empty strings, so every key in the map is still
            // posted.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            // addEncoded treats key and value as already percent-encoded, so existing escape
            // sequences are kept rather than encoded a second time.
            formBuilder.addEncoded(key, value);
        }
        Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed before reporting because its body will not be read. The
                // status code goes into the message, so a 404 reaches the listener as "version
                // check failed, code = 404".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("version check failed, code = " + response.code()));
                    return;
                }
                if (listener != null) {
                    // string() reads the whole body and closes it; a missing body is passed on as
                    // null.
                    listener.onSuccess(response.body() != null ? response.body().string() : null);
                }
            }
        });
    }

    /**
     * 下载patch
     *
     * @param request
     * @param listener
     */
    public void downloadPatch(LoadPatchFileRequest request, ResultListener<String> listener) {
        // This timestamp and the one in onResponse bracket the wait for the response headers only,
        // since the body is read later in saveFile.
        HotFixLogUtil.d("startTime =" + System.currentTimeMillis());
        // The object key is used directly as the full download URL.
        Request fileRequest = new Request.Builder()
                .url(request.getObjectKey())
                .build();
        getClient().newCall(fileRequest).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                HotFixLogUtil.e("download failed");
                HotFixLogUtil.printError(e);
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HotFixLogUtil.d("endTime =" + System.currentTimeMillis());
                // As in checkVersion, an unread response is closed and its status code is folded
                // into the IOException that onFailure hands to the listener.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("download patch failed, code = " + response.code()));
                    return;
                }
                // The body is written to disk on the callback thread before onResponse returns.
                saveFile(response, request, listener);
            }
        });
    }

    /**
     * Streams the response body into fileDir/patchName, creating the directory if needed, and
     * reports the file path through onSuccess or the cause through onError.
     */
    private void saveFile(Response response, LoadPatchFileRequest request, ResultListener<String> listener) {
        InputStream in = null;
        // Read buffer; each pass copies at most 2084 bytes.
        byte[] buf = new byte[2084];
        int len = 0;
        FileOutputStream fos = null;
        HotFixLogUtil.d("request.fileDir = " + request.getFileDir());
        File dir = new File(request.getFileDir());
        // mkdirs also creates missing parent directories. If it fails, the response is closed and
        // the download stops with an IOException.
        if (!dir.exists()) {
            boolean isSuccess = dir.mkdirs();
            if (!isSuccess) {
                HotFixLogUtil.e("创建补丁下载目录失败，下载终止");
                response.close();
                if (null != listener) {
                    listener.onError(new IOException("patch dir not created: " + dir));
                }
                return;
            }
        }
        // For example, fileDir "/a/patch" and patchName "p.jar" give "/a/patch/p.jar"; a file
        // already at that path is truncated and overwritten.
        String path = request.getFileDir() + File.separator + request.getPatchName();
        try {
            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                if (null != listener) {
                    listener.onError(new NullPointerException("download patch responseBody is null"));
                }
                return;
            }
            in = responseBody.byteStream();
            fos = new FileOutputStream(path);
            // Copies until read returns -1 at the end of the stream, writing only the len bytes
            // actually read on each pass.
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            HotFixLogUtil.d("download success , path = " + path);
            if (listener != null) {
                listener.onSuccess(path);
            }
        } catch (Exception e) {
            // Any failure while opening the file or copying is reported through onError, and its
            // stack trace is printed.
            HotFixLogUtil.e("download failed : " + e.getMessage());
            if (listener != null) {
                listener.onError(e);
            }
            HotFixLogUtil.printError(e);
        } finally {
            // Both streams are closed here whatever the outcome; a close failure is only printed
            // and does not change the callback already sent.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                HotFixLogUtil.printError(e);
            }
        }

    }


}
