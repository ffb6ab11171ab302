/*
 * Sends a log parameter map as a JSON POST to a fixed endpoint through a new HQSdkHttpTask and
 * only logs the reply or cancellation.
 */
package com.bribenex.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * description: 日志上报请求任务
 */
public final class HQLogReportTask {

    public static final String URL = "https://sdk-log.example/sdkinfo.do";

    private HQSdkHttpTask sdkHttpTask;

    /**
     * Returns a new object each call, so the cancel in doRequest only sees a task started earlier
     * by the same instance.
     */
    public static HQLogReportTask newInstance() {
        return new HQLogReportTask();
    }

    public void doRequest(Map<String, String> params) {
        //取消未执行完成的上一个任务
        if (null != sdkHttpTask) {
            sdkHttpTask.cancel(true);
        }

        HQLogReportListener.log("上报url", URL);
        // A new HQSdkHttpTask is needed each time since an AsyncTask can execute only once.
        sdkHttpTask = new HQSdkHttpTask();
        sdkHttpTask.doPost(
                new HQSdkHttpListener() {

                    @Override
                    public void onResponse(String result) {
                        // Runs on the main thread after the request; a non-empty reply goes to
                        // Logcat even when debug logging is off.
                        if (!TextUtils.isEmpty(result)) {
                            Log.d("HQSDK", "" + result);
                            HQLogReportListener.log("send log response", result);
                        } else {
                            HQLogReportListener.log("send log response = null");
                        }
                    }


                    @Override
                    public void onCancelled() {
                        HQLogReportListener.log("onCancelled()");
                    }
                },
                params,
                URL
        );
    }
}
