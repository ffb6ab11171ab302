// Stands in for the backend's account service (part of BackendServer): accounts with MD5 hex
// passwords, visitor ids, e-mail codes and bound e-mails, deletions, all kept in memory.
package standin.backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Accounts {

    /** The account name and e-mail rules that the SDK's dialogs check before sending. */
    private static final Pattern NAME = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$|^[a-zA-Z]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    private static final Pattern MD5_HEX = Pattern.compile("[0-9a-fA-F]{32}");
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    private static final class Account {
        String name, md5, openid, email;
    }

    private static final class Visitor {
        String openid, token, deviceId;
    }

    private static final class Code {
        String code, type;
        long expires;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** authorization token -> account name */
    private final Map<String, String> authorizations = new HashMap<>();
    private final Map<String, Visitor> visitors = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private final Map<String, String> mailedPasswords = new HashMap<>();
    private final List<Map<String, String>> deletions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100001;

    synchronized String mailedCode(String email) {
        return mailedCodes.get(email);
    }

    synchronized String mailedPassword(String email) {
        return mailedPasswords.get(email);
    }

    synchronized List<Map<String, String>> deletions() {
        return new ArrayList<>(deletions);
    }

    /** Answers one service of <BASE> (e.g. "account/login") from its form and authorization header. */
    synchronized JsonObject answer(String service, Map<String, String> f, String auth) {
        String missing = missing(f, "gameid", "gamekey", "timeline", "sign");
        if (missing != null) {
            return error(1012, "missing " + missing);
        }
        switch (service) {
            case "account/login": return login(f);
            case "account/register": return register(f);
            case "bind/withoutRealNameRegister": return bindRegister(f);
            case "visitor/gameOpenid": return visitor(f);
            case "account/sendCodeEmail": return sendCode(f);
            case "account/bindEmailNew": return bindEmail(f, auth);
            case "account/forgetPassword": return forgetPassword(f);
            case "account/changePassword": return changePassword(f);
            case "account/queryBind": return queryBind(auth);
            case "account/cancelAudit": return cancelAccount(f, auth);
            case "account/cancelVisitor": return cancelVisitor(f);
            default: return error(1099, "unknown service " + service);
        }
    }

    private JsonObject login(Map<String, String> f) {
        Account a = accounts.get(f.get("username"));
        if (a == null) {
            a = byEmail(f.get("username"));
        }
        if (a == null) {
            return error(1002, "account does not exist");
        }
        if (!a.md5.equalsIgnoreCase(String.valueOf(f.get("password")))) {
            return error(1001, "wrong password");
        }
        return loggedIn(a);
    }

    private JsonObject register(Map<String, String> f) {
        String name = f.get("username");
        if (name == null || !NAME.matcher(name).matches()) {
            return error(1004, "invalid account name");
        }
        if (!isMd5(f.get("password"))) {
            return error(1005, "invalid password");
        }
        if (accounts.containsKey(name) || byEmail(name) != null) {
            return error(1003, "account already exists");
        }
        return loggedIn(add(name, f.get("password"), "U" + nextId++, null));
    }

    /** Turns a visitor into an account named by its e-mail address; the account keeps the visitor's openid. */
    private JsonObject bindRegister(Map<String, String> f) {
        String email = f.get("username");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return error(1006, "invalid e-mail address");
        }
        if (!isMd5(f.get("password"))) {
            return error(1005, "invalid password");
        }
        Visitor v = visitors.get(f.get("bindOpenid"));
        if (v == null) {
            return error(1011, "visitor does not exist");
        }
        if (emailInUse(email)) {
            return error(1008, "e-mail address already bound");
        }
        if (!takeCode(email, "2", f.get("code"))) {
            return error(1007, "wrong or expired verification code");
        }
        visitors.remove(v.openid);
        return loggedIn(add(email, f.get("password"), v.openid, email));
    }

    /** One visitor per device id; a request without one makes a new visitor. */
    private JsonObject visitor(Map<String, String> f) {
        String device = f.get("deviceID");
        Visitor v = null;
        for (Visitor w : visitors.values()) {
            if (device != null && !device.isEmpty() && device.equals(w.deviceId)) {
                v = w;
            }
        }
        if (v == null) {
            v = new Visitor();
            v.openid = "V" + nextId++;
            v.token = token();
            v.deviceId = device;
            visitors.put(v.openid, v);
        }
        JsonObject reply = ok();
        reply.addProperty("data", v.openid);
        reply.addProperty("gameToken", v.token);
        return reply;
    }

    /** type 1: find password (the address must be bound); type 2: bind it (it must be free). */
    private JsonObject sendCode(Map<String, String> f) {
        String email = f.get("email");
        String type = f.get("type");
        String name = f.get("username");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return error(1006, "invalid e-mail address");
        }
        if ("1".equals(type)) {
            if (byEmail(email) == null) {
                return error(1009, "e-mail address not bound to any account");
            }
        } else if ("2".equals(type)) {
            if (emailInUse(email)) {
                return error(1008, "e-mail address already bound");
            }
            if (name != null && !name.isEmpty() && !accounts.containsKey(name)) {
                return error(1002, "account does not exist");
            }
        } else {
            return error(1012, "invalid type");
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.type = type;
        c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(email, c);
        mailedCodes.put(email, c.code);
        System.out.println("[backend] mail to " + email + ": your verification code is " + c.code);
        return ok();
    }

    /** Needs the account's password or, when none is sent, its login's authorization header. */
    private JsonObject bindEmail(Map<String, String> f, String auth) {
        Account a = accounts.get(f.get("username"));
        String password = f.get("password");
        String email = f.get("email");
        if (a == null) {
            return error(1002, "account does not exist");
        }
        if (password == null || password.isEmpty()) {
            if (!a.name.equals(authorizations.get(auth))) {
                return error(1010, "login expired, please log in again");
            }
        } else if (!a.md5.equalsIgnoreCase(password)) {
            return error(1001, "wrong password");
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            return error(1006, "invalid e-mail address");
        }
        if (emailInUse(email) && byEmail(email) != a) {
            return error(1008, "e-mail address already bound");
        }
        if (!takeCode(email, "2", f.get("code"))) {
            return error(1007, "wrong or expired verification code");
        }
        a.email = email;
        return ok();
    }

    /** Sets a new password and mails it to the address. */
    private JsonObject forgetPassword(Map<String, String> f) {
        String email = f.get("email");
        Account a = byEmail(email);
        if (a == null) {
            return error(1009, "e-mail address not bound to any account");
        }
        if (!takeCode(email, "1", f.get("code"))) {
            return error(1007, "wrong or expired verification code");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(i < 4 ? (char) ('a' + random.nextInt(26)) : (char) ('0' + random.nextInt(10)));
        }
        a.md5 = md5(password.toString());
        mailedPasswords.put(email, password.toString());
        System.out.println("[backend] mail to " + email + ": your new password is " + password);
        return ok();
    }

    private JsonObject changePassword(Map<String, String> f) {
        Account a = accounts.get(f.get("username"));
        if (a == null) {
            return error(1002, "account does not exist");
        }
        if (!a.md5.equalsIgnoreCase(String.valueOf(f.get("oldPassword")))) {
            return error(1001, "wrong password");
        }
        if (!isMd5(f.get("newPassword"))) {
            return error(1005, "invalid password");
        }
        a.md5 = f.get("newPassword");
        return ok();
    }

    private JsonObject queryBind(String auth) {
        Account a = accounts.get(authorizations.get(auth));
        if (a == null) {
            return error(1010, "login expired, please log in again");
        }
        JsonObject data = new JsonObject();
        data.addProperty("username", a.name);
        data.addProperty("email", a.email == null ? "" : a.email);
        data.addProperty("openid", a.openid);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private JsonObject cancelAccount(Map<String, String> f, String auth) {
        Account a = accounts.get(f.get("username"));
        if (a == null) {
            return error(1002, "account does not exist");
        }
        if (!a.name.equals(authorizations.get(auth))) {
            return error(1010, "login expired, please log in again");
        }
        String missing = missing(f, "uid", "nickname", "cancelEmail", "reason");
        if (missing != null) {
            return error(1012, "missing " + missing);
        }
        if (!EMAIL.matcher(f.get("cancelEmail")).matches()) {
            return error(1006, "invalid e-mail address");
        }
        accounts.remove(a.name);
        authorizations.values().removeIf(a.name::equals);
        deletions.add(new LinkedHashMap<>(f));
        System.out.println("[backend] account deleted: " + a.name);
        return ok();
    }

    private JsonObject cancelVisitor(Map<String, String> f) {
        Visitor v = visitors.get(f.get("openid"));
        if (v == null) {
            return error(1011, "visitor does not exist");
        }
        if (!v.token.equals(f.get("token"))) {
            return error(1010, "login expired, please log in again");
        }
        visitors.remove(v.openid);
        deletions.add(new LinkedHashMap<>(f));
        System.out.println("[backend] visitor deleted: " + v.openid);
        return ok();
    }

    private JsonObject loggedIn(Account a) {
        String authorization = token();
        authorizations.put(authorization, a.name);
        JsonObject reply = ok();
        reply.addProperty("username", a.name);
        reply.addProperty("openid", a.openid);
        reply.addProperty("token", token());
        reply.addProperty("gameToken", token());
        reply.addProperty("authorization", authorization);
        reply.addProperty("hasEmail", a.email == null ? "0" : "1");
        reply.addProperty("hasPhone", "0");
        reply.addProperty("is_realname", "0");
        reply.addProperty("birthday", "");
        reply.addProperty("sys_time", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("expires_in", 7 * 24 * 3600);
        return reply;
    }

    private Account add(String name, String md5, String openid, String email) {
        Account a = new Account();
        a.name = name;
        a.md5 = md5;
        a.openid = openid;
        a.email = email;
        accounts.put(name, a);
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(String.valueOf(email))) {
                return a;
            }
        }
        return null;
    }

    private boolean emailInUse(String email) {
        return accounts.containsKey(email) || byEmail(email) != null;
    }

    /** A code is good once, for its address and type, until it expires. */
    private boolean takeCode(String email, String type, String code) {
        Code c = codes.get(email);
        if (c == null || !c.type.equals(type) || !c.code.equals(code) || System.currentTimeMillis() > c.expires) {
            return false;
        }
        codes.remove(email);
        return true;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static boolean isMd5(String s) {
        return s != null && MD5_HEX.matcher(s).matches();
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String missing(Map<String, String> f, String... keys) {
        for (String key : keys) {
            if (f.get(key) == null || f.get(key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorid", 0);
        reply.addProperty("errormsg", "");
        return reply;
    }

    private static JsonObject error(int id, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorid", id);
        reply.addProperty("errormsg", msg);
        return reply;
    }
}
