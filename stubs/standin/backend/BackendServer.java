// Stands in for the SDK's backend: the CDN host list, ping, the account API, the hotfix service,
// both log collectors, Google Play shipping and the policy pages, for every host name in
// stubs/hosts, over HTTPS on port 443 with the certificate in stubs/server.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    /** The des_key text that the SDK decrypts the CDN host list with. */
    private static final String DES_KEY = "REPLACE_ME_16CHR";
    private static final String HOST_LIST = "{\"sdk_url\":[\"https://api.game-sdk.example\"]}";
    private static final String PATCH_VERSION = "1";
    private static final String SHIP_PATH = "/sdk_payment/paycallback/3000/";
    private static final Set<String> CDN_HOSTS = Set.of("cdn.game-sdk.example", "images.sdk-vendor.example");
    private static final Set<String> API_HOSTS = Set.of("api.game-sdk.example", "api.sdk-vendor.example", "sdk-api.example");
    private static final Set<String> LOG_HOSTS = Set.of("log.sdk-vendor.example", "sdk-log.example");
    private static final Set<String> POLICY_HOSTS = Set.of("policy.example", "sdk-assets.example");
    private static final Map<String, String> POLICY_PAGES = Map.of(
            "user_agreement.html", "User agreement",
            "privacy.html", "Privacy policy",
            "CancellationAgreement.html", "Account cancellation agreement");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer instance;

    /**
     * The copy of this class in the system class loader, which holds the socket, when this copy was
     * loaded by another loader (Robolectric's sandbox); null in the copy that serves.
     */
    private final Object delegate;
    private final Accounts accounts = new Accounts();
    private final List<String> logs = new ArrayList<>();
    private final List<Map<String, String>> shipments = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Set<String> shippedOrders = new HashSet<>();
    /** The patch as the SDK downloads it: Base64 text (of random bytes, since no real key can open it). */
    private byte[] patch;
    private volatile boolean offerPatch;
    private volatile boolean refuseShipments;

    private BackendServer(Object delegate) {
        this.delegate = delegate;
    }

    /** Starts the server once per JVM and returns it; later calls return the same one. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                Class<?> outer;
                try {
                    outer = Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader());
                } catch (ClassNotFoundException e) {
                    outer = BackendServer.class;
                }
                instance = outer == BackendServer.class ? new BackendServer(null).listen()
                        : new BackendServer(outer.getMethod("start").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("the stand-in backend did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] listening on port 443");
        Thread.currentThread().join();
    }

    /** The last verification code mailed to that address, or null. */
    public String mailedCode(String email) {
        return delegate != null ? (String) call("mailedCode", email) : accounts.mailedCode(email);
    }

    /** The last new password mailed to that address by "find password", or null. */
    public String mailedPassword(String email) {
        return delegate != null ? (String) call("mailedPassword", email) : accounts.mailedPassword(email);
    }

    /** Whether the hotfix version check offers a patch. */
    public void offerPatch(boolean offer) {
        if (delegate != null) {
            call("offerPatch", offer);
        } else {
            offerPatch = offer;
        }
    }

    /** Whether shipping refuses every order (as a backend does that can't reach the game server). */
    public void refuseShipments(boolean refuse) {
        if (delegate != null) {
            call("refuseShipments", refuse);
        } else {
            refuseShipments = refuse;
        }
    }

    /** The bodies received at either log endpoint, in order. */
    @SuppressWarnings("unchecked")
    public List<String> logs() {
        if (delegate != null) {
            return (List<String>) call("logs");
        }
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** The shipping requests' form fields, in order. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> shipments() {
        if (delegate != null) {
            return (List<Map<String, String>>) call("shipments");
        }
        synchronized (shipments) {
            return new ArrayList<>(shipments);
        }
    }

    /** The account API's requests' form fields, in order, each with its service (e.g. "account/login") under "service". */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> requests() {
        if (delegate != null) {
            return (List<Map<String, String>>) call("requests");
        }
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The deletions the server has made (accounts and visitors), each as its request's form fields, in order. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> deletions() {
        return delegate != null ? (List<Map<String, String>>) call("deletions") : accounts.deletions();
    }

    private Object call(String name, Object... args) {
        try {
            for (Method m : delegate.getClass().getMethods()) {
                if (m.getName().equals(name)) {
                    return m.invoke(delegate, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer listen() throws Exception {
        byte[] body = new byte[2048];
        new SecureRandom().nextBytes(body);
        patch = Base64.getEncoder().encode(body);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.backend.keystore", "stubs/server/keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that the server's own thread is a daemon too and a JVM
        // that uses it in-process can end.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return this;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            String hostHeader = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String host = hostHeader.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            boolean api = API_HOSTS.contains(host);
            String page = path.startsWith("/policy/") ? POLICY_PAGES.get(path.substring(8)) : null;

            if (CDN_HOSTS.contains(host) && path.matches("/image/[^/]+/logo_a\\.png")) {
                send(ex, status, "text/plain; charset=UTF-8", encrypt(HOST_LIST).getBytes(UTF_8));
            } else if (api && path.equals("/sdk_service/ping")) {
                sendJson(ex, Accounts.ok());
            } else if (api && path.equals("/sdk_service/hotfix/android/version")) {
                sendJson(ex, versionCheck(hostHeader, form(body)));
            } else if (api && path.equals("/sdk_service/hotfix/android/patch.jar")) {
                send(ex, status, "application/java-archive", patch);
            } else if (api && path.startsWith("/sdk_service/")) {
                List<String> auth = ex.getRequestHeaders().get("authorization");
                Map<String, String> form = form(body);
                Map<String, String> seen = new LinkedHashMap<>(form);
                seen.put("service", path.substring(13));
                synchronized (requests) {
                    requests.add(seen);
                }
                sendJson(ex, accounts.answer(path.substring(13), form, auth == null ? null : auth.get(auth.size() - 1)));
            } else if (api && path.startsWith(SHIP_PATH)) {
                sendJson(ex, ship(path.substring(SHIP_PATH.length()), form(body)));
            } else if (LOG_HOSTS.contains(host) && path.equals("/sdkinfo.do")) {
                synchronized (logs) {
                    logs.add(body);
                }
                System.out.println("[backend] log " + host + ": " + body);
                sendJson(ex, Accounts.ok());
            } else if (POLICY_HOSTS.contains(host) && page != null) {
                send(ex, status, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page
                        + "</title></head><body><h1>" + page + "</h1><p>" + page + " of the game.</p></body></html>").getBytes(UTF_8));
            } else {
                status = 404;
                send(ex, status, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            send(ex, status, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private JsonObject versionCheck(String hostHeader, Map<String, String> form) {
        JsonObject reply = Accounts.ok();
        if (offerPatch) {
            JsonObject patchUrl = new JsonObject();
            patchUrl.addProperty("patch_url", "https://" + hostHeader + "/sdk_service/hotfix/android/patch.jar");
            JsonArray hotfix = new JsonArray();
            hotfix.add(patchUrl);
            JsonObject data = new JsonObject();
            data.addProperty("majorVersion", form.get("majorVersion"));
            data.addProperty("hotfixVersion", PATCH_VERSION);
            data.addProperty("forceDownload", "0");
            data.add("hotfix", hotfix);
            reply.add("data", data);
        }
        return reply;
    }

    private JsonObject ship(String gameId, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        synchronized (shipments) {
            shipments.add(form);
            String missing = Accounts.missing(form, "gameID", "appOrderID", "sku", "orderID", "signature", "signature_data");
            if (missing != null) {
                reply.addProperty("state", "1");
                reply.addProperty("msg", "missing " + missing);
            } else if (refuseShipments) {
                reply.addProperty("state", "1");
                reply.addProperty("msg", "game server unreachable");
            } else if (!gameId.equals(form.get("gameID"))) {
                reply.addProperty("state", "1");
                reply.addProperty("msg", "game id mismatch");
            } else {
                reply.addProperty("state", "0");
                reply.addProperty("msg", shippedOrders.add(form.get("orderID")) ? "ok" : "already shipped");
            }
        }
        return reply;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)));
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
