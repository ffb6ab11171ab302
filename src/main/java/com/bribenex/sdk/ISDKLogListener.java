/*
 * Receives key-point log entries as an agent id and string map.
 */
package com.bribenex.sdk;

import java.util.Map;

public interface ISDKLogListener {

    /**
     * 上报关键点日志
     */
    void onSendLog(int agentId, Map<String, String> logInfo);

}
