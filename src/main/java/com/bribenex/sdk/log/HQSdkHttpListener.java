package com.bribenex.sdk.log;

/**
 * Callbacks run on the main thread; exactly one of the two is delivered per task, after which the
 * task drops its reference.
 */
public interface HQSdkHttpListener {

    /**
     * 访问结束
     * @param result    返回结果
     */
    void onResponse(String result);

    /**
     * 任务被取消
     */
    void onCancelled();
}
