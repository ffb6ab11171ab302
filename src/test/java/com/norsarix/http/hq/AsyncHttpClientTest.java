/*
 * Sends real requests through AsyncHttpClient to BackendServer, which is started once for the
 * class, and checks which handler callback fires, with what, and on which Looper. Both handlers
 * funnel into record, which appends four entries per callback to got: status, body or parsed JSON,
 * error and the current Looper. await runs the main looper until got holds something. The text and
 * JSON handlers cover a success, a 404 failure and a refused connection.
 */
package com.norsarix.http.hq;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import com.game.platform.GameSession;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
// Robolectric's Conscrypt provider breaks the JDK's TLS set-up (EC curve parameters), on the
// stand-in server's side and ours.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AsyncHttpClientTest {
    private static final String BASE = "https://api.game-sdk.example/sdk_service/";

    /**
     * JUnit creates a new instance for every test, so each test gets its own client and an empty
     * got.
     */
    private final AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
    // What the handler was called with: status, body or parsed JSON, error, Looper.
    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    private void await() {
        // idleUntil runs the main looper, so callbacks posted to the main thread are delivered
        // while waiting.
        assertTrue("no answer", GameSession.idleUntil(() -> !got.isEmpty()));
    }

    private final TextHttpResponseHandler text = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            record(statusCode, body, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
            record(statusCode, body, throwable);
        }
    };

    private final BaseJsonHttpResponseHandler<JSONObject> json = new BaseJsonHttpResponseHandler<JSONObject>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String raw, JSONObject response) {
            record(statusCode, response, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String raw, JSONObject errorResponse) {
            record(statusCode, errorResponse, throwable);
        }

        @Override
        protected JSONObject parseResponse(String raw, boolean isFailure) throws Throwable {
            // On failure nothing is parsed, so onFailure receives null as errorResponse, which the
            // 404 test asserts.
            return isFailure ? null : new JSONObject(raw);
        }
    };

    private void record(int statusCode, Object body, Throwable error) {
        // Fixed layout, read by index in the tests: 0 status, 1 body, 2 error, 3 Looper, so the
        // order of these adds matters.
        got.add(statusCode);
        got.add(body);
        got.add(error);
        got.add(Looper.myLooper());
    }

    @Test
    public void getReachesTextHandlerOnMainLooper() throws Exception {
        client.get("https://cdn.game-sdk.example/image/1001/logo_a.png", text);
        await();
        assertEquals(200, got.get(0));
        assertFalse(((String) got.get(1)).isEmpty());
        // The callback ran on the main looper, not on the request's thread.
        assertSame(getMainLooper(), got.get(3));
    }

    @Test
    public void formPostReachesJsonHandlerParsed() throws Exception {
        String name = "user" + System.nanoTime() % 1000000;
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("gameid", "1001");
        fields.put("gamekey", "key");
        fields.put("timeline", "1700000000");
        fields.put("sign", "unchecked");
        fields.put("username", name);
        fields.put("password", "e14fcd72fc01736928c70c08a0328de5");
        RequestParams params = new RequestParams(fields);
        // A null-valued field is added on top of the map's fields, and the register still answers
        // errorid 0.
        params.put("gameChannel", null);
        client.post(BASE + "account/register", params, json);
        await();
        assertEquals(200, got.get(0));
        JSONObject answer = (JSONObject) got.get(1);
        assertEquals(0, answer.getInt("errorid"));
        // The username echoes the clock-based name, so this answer belongs to this registration.
        assertEquals(name, answer.getString("username"));
    }

    @Test
    public void httpErrorReachesFailureWithStatus() throws Exception {
        client.get("https://api.game-sdk.example/no/such/path", json);
        await();
        assertEquals(404, got.get(0));
        assertNull(got.get(1));
        // The 404 arrives both as the status argument and inside the HttpResponseException.
        assertEquals(404, ((HttpResponseException) got.get(2)).getStatusCode());
    }

    @Test
    public void refusedConnectionReachesFailureWithStatusZero() throws Exception {
        // Port 1 is expected to refuse the connection: status 0, no body and an IOException as the
        // error.
        client.get("https://api.game-sdk.example:1/", text);
        await();
        assertEquals(0, got.get(0));
        assertNull(got.get(1));
        assertTrue(got.get(2) instanceof IOException);
    }
}
