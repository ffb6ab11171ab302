/*
 * Sends two pay log reports through the SDK with HQLogReportListener installed and inspects the
 * bodies that reach the backend's log endpoint. The report without a flag must not be sent. The
 * flagged report must arrive as JSON holding the map's fields under lower-case keys, plus the
 * values given to gameExtendInfo and the SDK version.
 */
package com.bribenex.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribenex.sdk.LogSDKCode;
import com.bribenex.sdk.SDK;
import com.game.platform.GameSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @Test
    public void payLogReportArrivesAtTheLogEndpoint() throws Exception {
        BackendServer server = BackendServer.start();
        SDK sdk = SDK.getInstance();
        // The three arguments come back as gameversion, deviceid and gamechannel in the body
        // checked below.
        sdk.gameExtendInfo("1.0.3", "device-7", "gp");
        sdk.setLogListener(HQLogReportListener.newInstance());

        Map<String, String> noFlag = new HashMap<>();
        noFlag.put("orderId", "order-without-flag");
        sdk.sendPayLogReport(noFlag);

        Map<String, String> map = new HashMap<>();
        map.put("flag", LogSDKCode.SDK_PAY_RESULT_CODE);
        map.put("orderId", "GPA.3345-0001");
        map.put("appOrderID", "app-77");
        map.put("amount", "4.99");
        map.put("openid", "U42");
        map.put("serverStatus", "s1");
        sdk.sendPayLogReport(map);

        // Other log bodies may arrive as well, so the wait looks for the order id.
        assertTrue("no pay log arrived", GameSession.idleUntil(() -> server.logs().stream().anyMatch(b -> b.contains("GPA.3345-0001"))));
        JSONObject log = null;
        // If several bodies hold the order id, the last one is kept.
        for (String body : server.logs()) {
            if (body.contains("GPA.3345-0001")) {
                log = new JSONObject(body);
            }
        }
        assertEquals("81000", log.getString("flag"));
        assertEquals("app-77", log.getString("appOrderID"));
        assertEquals("4.99", log.getString("amount"));
        assertEquals("U42", log.getString("openid"));
        // The map key serverStatus is sent as serverstatus.
        assertEquals("s1", log.getString("serverstatus"));
        assertEquals("device-7", log.getString("deviceid"));
        assertEquals("1.0.3", log.getString("gameversion"));
        assertEquals("gp", log.getString("gamechannel"));
        assertEquals("2.1.0", log.getString("version"));
        // productId was never put in the map, so it must be missing or JSON null.
        assertTrue(log.isNull("productId"));
        for (String body : server.logs()) {
            assertFalse("a pay log without flag was sent", body.contains("order-without-flag"));
        }
    }
}
