/*
 * Robolectric tests of a recharge run from Lua after a visitor login, checking the shipments and
 * pay logs the backend recorded. Before each test, loggedIn starts the game and the backend and
 * logs in a visitor. BillingClient test hooks register products and the purchase the store will
 * return next. recharge() calls PlatformHuaqing.recharge and returns Lua's answer with the handle
 * removed. payLogs gathers the log bodies for one game order, and flags reduces each log to "flag
 * op", so a test can compare the whole sequence.
 */
package com.alsalin.sdk.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsalin.sdk.pay.google.utils.SdkHttpListener;
import com.alsalin.sdk.pay.google.utils.SdkHttpTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bribenex.sdk.SDK;
import com.game.platform.GameSession;
import com.game.platform.PlatformHuaqing;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;

/** Job 12 (recharge) and job 14 (its pay logs), as Lua runs a recharge after a visitor login. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
    // Lua function handles of this class's own (a handle is released once answered)
    private BackendServer server;
    private AppActivity activity;

    @Before
    public void loggedIn() {
        activity = GameSession.start();
        server = BackendServer.start();
        int login = GameSession.nextLuaFunc();
        // Every test relies on this visitor login having succeeded, so the test stops here if it
        // did not.
        assertTrue(GameSession.luaAnswer(() -> PlatformHuaqing.login(login, 99)).startsWith("function " + login + ": success|"));
    }

    /** Lua's recharge; returns what Lua's callback received. */
    private static String recharge(String orderId, String productId) {
        int recharge = GameSession.nextLuaFunc();
        // The amount "0.99", zone "S7" and uid "R42" appear again in the shipment form and the
        // logs checked below. The prefix is then removed, so "function 12: success" becomes
        // "success".
        return GameSession.luaAnswer(() -> PlatformHuaqing.recharge(recharge, orderId, "0.99", 1, "S7", "Zone 7", "R42", 10,
                "Hero", 0, "1", productId, "100 gems", "", "ext-" + orderId)).replace("function " + recharge + ": ", "");
    }

    private static Purchase purchase(String productId, String orderId) throws Exception {
        // Builds a store purchase from its JSON form, with a token and signature derived from the
        // order id.
        return new Purchase(new JSONObject().put("orderId", orderId).put("packageName", "com.game.demo")
                .put("productId", productId).put("purchaseToken", "token-" + orderId).toString(), "sig-" + orderId);
    }

    /**
     * The loop keeps overwriting found, so the last shipment recorded for the order is returned.
     * It returns null if there is none.
     */
    private Map<String, String> shipment(String orderId) {
        Map<String, String> found = null;
        for (Map<String, String> form : server.shipments()) {
            if (orderId.equals(form.get("orderID"))) {
                found = form;
            }
        }
        return found;
    }

    /** The pay logs about this game order, in order of arrival, once n have come (or time ran out). */
    private List<JSONObject> payLogs(String appOrderId, int n) throws Exception {
        List<String> bodies = new ArrayList<>();
        // The list is rebuilt from scratch on each poll so bodies never doubles up. idleUntil's
        // result is ignored, and callers get whatever had arrived when waiting stopped.
        GameSession.idleUntil(() -> {
            bodies.clear();
            for (String body : server.logs()) {
                if (body.contains("\"appOrderID\":\"" + appOrderId + "\"")) {
                    bodies.add(body);
                }
            }
            return bodies.size() >= n;
        });
        List<JSONObject> logs = new ArrayList<>();
        for (String body : bodies) {
            logs.add(new JSONObject(body));
        }
        return logs;
    }

    private static List<String> flags(List<JSONObject> logs) {
        List<String> flags = new ArrayList<>();
        for (JSONObject log : logs) {
            // For example, flag 80000 and op normal give "80000 normal". optString returns an
            // empty string for a missing key.
            flags.add(log.optString("flag") + " " + log.optString("op"));
        }
        return flags;
    }

    @Test
    public void rechargeWithoutPaymentFails() throws Exception {
        // 990000 micros is a price of 0.99 USD, which is the sdkLocaleAmount expected in the
        // shipment.
        BillingClient.testHookAddProduct("gems_unpaid", BillingClient.ProductType.INAPP, 990000, "USD");
        // Counted before the recharge so the test can show that no shipment was added.
        int shipped = server.shipments().size();
        assertEquals("fail", recharge("app-unpaid", "gems_unpaid"));
        List<JSONObject> logs = payLogs("app-unpaid", 2);
        // With no purchase set, only two logs arrive, and the second carries the server status
        // 1001.
        assertEquals(List.of("80000 normal", "81000 normal"), flags(logs));
        assertEquals("1001", logs.get(1).getString("serverstatus"));
        assertEquals(shipped, server.shipments().size());
    }

    @Test
    public void paidRechargeIsShippedConsumedAndLogged() throws Exception {
        BillingClient.testHookAddProduct("gems_100", BillingClient.ProductType.INAPP, 990000, "USD");
        BillingClient.testHookSetNextPurchase(purchase("gems_100", "GPA.0001"));
        assertEquals("success", recharge("app-1", "gems_100"));

        Map<String, String> form = shipment("GPA.0001");
        assertEquals("app-1", form.get("appOrderID"));
        assertEquals("R42", form.get("uid"));
        assertEquals("0.99", form.get("amount"));
        assertEquals("ext-app-1", form.get("extend"));
        assertEquals("gems_100", form.get("sku"));
        assertEquals("0.99", form.get("sdkLocaleAmount"));
        assertEquals("USD", form.get("sdkLocaleCurrency"));
        assertEquals("normal", form.get("op"));
        assertTrue(form.get("openid").startsWith("V"));

        // Waits for all five logs of the paid flow before comparing their order.
        List<JSONObject> logs = payLogs("app-1", 5);
        assertEquals(List.of("80000 normal", "81000 normal", "82000 normal", "83000 normal", "85000 normal"), flags(logs));
        assertEquals("S7", logs.get(0).getString("zoneid"));
        assertEquals("GPA.0001", logs.get(2).getString("orderId"));
        // The third log's serverstatus is itself a JSON string holding state "0", while the fourth
        // holds the plain "0".
        assertEquals("0", new JSONObject(logs.get(2).getString("serverstatus")).getString("state"));
        assertEquals("0", logs.get(3).getString("serverstatus"));
    }

    /** A paid recharge whose shipping is refused, then the resume that ships it again; returns that shipment's form. */
    private Map<String, String> shippedAgainOnResume(String productId, String orderId, String appOrderId) throws Exception {
        BillingClient.testHookAddProduct(productId, BillingClient.ProductType.INAPP, 990000, "USD");
        BillingClient.testHookSetNextPurchase(purchase(productId, orderId));
        // The finally block makes later shipments accepted again even when the assertion fails.
        server.refuseShipments(true);
        try {
            assertEquals("fail", recharge(appOrderId, productId));
        } finally {
            server.refuseShipments(false);
        }
        // Resuming makes the SDK ship the saved order again, this time with op "fix".
        SDK.getInstance().onResume();
        assertTrue(GameSession.idleUntil(() -> "fix".equals(shipment(orderId).get("op"))));
        assertEquals(appOrderId, shipment(orderId).get("appOrderID"));
        return shipment(orderId);
    }

    @Test
    public void unshippedOrderIsShippedAgainOnResume() throws Exception {
        shippedAgainOnResume("gems_500", "GPA.0500", "app-500");
        // Three normal-flow logs, then the four from the resume's fix flow.
        List<JSONObject> logs = payLogs("app-500", 7);
        assertEquals(List.of("80000 normal", "81000 normal", "82000 normal", "84000 fix", "82000 fix", "83000 fix", "85000 fix"),
                flags(logs));
        assertEquals("game server unreachable", logs.get(2).getString("serverstatus"));
        // consumed now: bought again, it is paid and shipped
        BillingClient.testHookSetNextPurchase(purchase("gems_500", "GPA.0501"));
        // The order was consumed during the fix, so the same product can be bought and shipped
        // again.
        assertEquals("success", recharge("app-501", "gems_500"));

        // an order saved while the pay manager had no game id or channel is shipped again with the SDK's
        HQGooglePayManager.getInstance().init(activity, "", "");
        Map<String, String> form = shippedAgainOnResume("gems_502", "GPA.0502", "app-502");
        assertEquals(SDK.getInstance().getGameID(), form.get("gameID"));
        assertEquals(SDK.getInstance().getCurrChannel(), form.get("channel"));
    }

    @Test
    public void shippingIsTriedAgainAfterAConnectionFailure() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer shipping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        shipping.createContext("/", exchange -> {
            // the first two (a request and the connection's own retry) are dropped unanswered
            if (requests.incrementAndGet() <= 2) {
                // Throwing from the handler closes the exchange without a response, so the client
                // sees a failed connection.
                throw new IOException("dropped");
            }
            // The third request gets a 200 with a JSON body, which doPost must hand to onResponse
            // unchanged.
            byte[] body = "{\"state\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        shipping.start();
        try {
            String[] heard = {null};
            new SdkHttpTask().doPost(new SdkHttpListener() {
                @Override
                public void onResponse(String response) {
                    heard[0] = response;
                }

                @Override
                public void onCancelled() {
                }
            }, Map.of("orderID", "GPA.0600"), "http://api.game-sdk.example:" + shipping.getAddress().getPort() + "/sdk_payment/paycallback/3000/1001");
            // The response only arrives if doPost retried past both dropped requests.
            assertTrue(GameSession.idleUntil(() -> heard[0] != null));
            assertEquals("{\"state\":\"0\"}", heard[0]);
        } finally {
            shipping.stop(0);
        }
    }

    @Test
    public void rechargeWithoutProductIdIsRefusedBeforeTheStore() throws Exception {
        // An empty product id fails before the store is asked.
        assertEquals("fail", recharge("app-noproduct", ""));
        // Waits for up to two logs, but only the first flow log may have arrived.
        assertEquals(List.of("80000 normal"), flags(payLogs("app-noproduct", 2)));
    }
}
