/*
 * Drives PlatformHuaqing's login, logout, switch, bind, password, delete and recharge calls the
 * way Lua would, and checks the pipe-separated strings that come back. ask is for a call whose
 * handle must be answered, and it strips the "function N: " prefix. quiet is for a call that must
 * leave Cocos2dxLuaJavaBridge.calls unchanged. Clicks and typing go through GameSession helpers on
 * whichever dialog is on top, and mailed codes, deletions and shipments are read back from
 * BackendServer. Before each test, GameSession.start runs and the saved auto-login key and visitor
 * openid are removed, so no login carries over from an earlier test.
 */
package com.game.platform;

import static com.game.platform.GameSession.click;
import static com.game.platform.GameSession.dialog;
import static com.game.platform.GameSession.idleUntil;
import static com.game.platform.GameSession.luaAnswer;
import static com.game.platform.GameSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.alsalin.sdk.ui.HqBindEmailDialog;
import com.alsalin.sdk.ui.HqChooseLoginDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.delete.HqDeleteVisitor2Dialog;
import com.alsalin.sdk.ui.util.SPUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bribenex.sdk.SDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/**
 * The account and pay calls as Lua makes them through PlatformHuaqing, with the user's clicks on
 * the SDK's dialogs, and the strings that Lua hears back.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaAccountTest {
    /**
     * Every success answer ends with the game id and game key that the init test reads from SDK;
     * the pipes are escaped because TAIL is spliced into regexes.
     */
    private static final String TAIL = "\\|1001\\|game-key-1001";
    /**
     * A visitor answer is success, then an openid of V plus digits (captured as group 1), a
     * 32-hex-digit token and the channel 1042, then 99 with empty fields where an account answer
     * has its e-mail flag and name, e.g. success|V17|<32 hex>|1042|99,0,,|1001|game-key-1001.
     */
    private static final Pattern VISITOR = Pattern.compile("success\\|(V\\d+)\\|[0-9a-f]{32}\\|1042\\|99,0,," + TAIL);
    /**
     * Used for every registration and for the visitor bind, so a later accountLogin with it is
     * expected to succeed.
     */
    private static final String PASSWORD = "abc12345";
    /** Lua function handles are released after one answer, so each call gets a new one. */

    private AppActivity activity;

    @Before
    public void startWithNothingSaved() {
        activity = GameSession.start();
        // Removed after start, so every test begins with no saved auto-login and no saved visitor
        // openid.
        SPUtils.remove(activity, "auto_login_key");
        SPUtils.remove(activity, "visit_open_id");
    }

    /** Plays Lua: makes the call (and the user's clicks) with a new function handle; returns what it got. */
    private static String ask(IntConsumer call) {
        int f = GameSession.nextLuaFunc();
        String answer = luaAnswer(() -> call.accept(f));
        // Ties the reply to this call's handle, so a reply sent to an older, released handle fails
        // here instead of passing as this one; for f = 7 and "function 7: success", the method
        // returns "success".
        assertTrue(answer, answer.startsWith("function " + f + ": "));
        return answer.substring(("function " + f + ": ").length());
    }

    /** Makes the call (its handle is never answered) and waits until done; Lua must hear nothing. */
    private static void quiet(IntConsumer call, BooleanSupplier done) {
        // Counting bridge calls first means any reply during the wait, to this handle or an older
        // one, shows up as a size change.
        int before = Cocos2dxLuaJavaBridge.calls.size();
        call.accept(GameSession.nextLuaFunc());
        assertTrue("not done", idleUntil(done));
        // After done holds, the main looper keeps running for 25 rounds of 50 ms of looper time
        // plus 20 ms of real sleep (1250 ms and 500 ms in all), so late posted or background
        // replies get a chance to reach the bridge before the count is compared.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        assertEquals("Lua got an answer", before, Cocos2dxLuaJavaBridge.calls.size());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the wait is only cut short.
            Thread.currentThread().interrupt();
        }
    }

    private static String group(Pattern pattern, String answer) {
        Matcher m = pattern.matcher(answer);
        // The whole answer is the failure message, and the pattern must match it completely before
        // group 1, the openid, is returned.
        assertTrue(answer, m.matches());
        return m.group(1);
    }

    private static Pattern account(String name, String hasEmail) {
        // An account answer allows an openid starting with U or V, because a visitor bound to an
        // e-mail keeps its V openid. It carries 1 where a visitor has 99, then the e-mail flag 0
        // or 1. The name is quoted so that @ and . in an e-mail name match literally.
        return Pattern.compile("success\\|([UV]\\d+)\\|[0-9a-f]{32}\\|1042\\|1," + hasEmail + "," + Pattern.quote(name) + "," + TAIL);
    }

    private static String newName() {
        // The last eight decimal digits of the nanosecond clock, zero-padded: nanoTime
        // 123456789012 gives lua56789012, so the name changes with the clock between
        // registrations.
        return String.format("lua%08d", System.nanoTime() % 100000000L);
    }

    /** A new account through the choose-login, account-login and register dialogs; returns its openid. */
    private static String register(String name) {
        // With nothing saved, flag 1 opens the choose dialog, which GameSession.register walks
        // through; a fresh account answers with e-mail flag 0.
        return group(account(name, "0"), ask(f -> {
            PlatformHuaqing.login(f, 1);
            GameSession.register(name, PASSWORD);
        }));
    }

    private static void accountLogin(int f, String name, String password) {
        PlatformHuaqing.login(f, 1);
        click(dialog(), "hq_choose_account_login_btn");
        // Clicking the account-login button opens a new dialog, so dialog() is fetched again
        // before typing into it.
        Dialog d = dialog();
        type(d, "hq_s_edit_spinner_text", name);
        type(d, "hq_s_login_edit_password", password);
        click(d, "hq_s_login_login_btn");
    }

    /** Sends the e-mail code from the dialog and types in the one the server mailed. */
    private static void typeMailedCode(Dialog d, String prefix, String email) {
        type(d, prefix + "_username", email);
        click(d, prefix + "_send_code");
        BackendServer server = BackendServer.start();
        // Sending is polled rather than assumed: the looper runs until BackendServer has recorded
        // a code for this address.
        assertTrue("no code mailed", idleUntil(() -> server.mailedCode(email) != null));
        type(d, prefix + "_verify_code", server.mailedCode(email));
    }

    @Test
    public void initPlatformInitialisesTheSdkAndSetsTheListener() {
        // These are the values init read: game id, key and channel, the same ones every success
        // answer carries.
        assertEquals("1001", SDK.getInstance().getGameID());
        assertEquals("game-key-1001", SDK.getInstance().getGameKey());
        assertEquals("1042", SDK.getInstance().getCurrChannel());
        group(VISITOR, ask(f -> PlatformHuaqing.login(f, 99)));

        // a game id of 0 is refused at init, so a login then starts init again and Lua hears nothing
        Application app = RuntimeEnvironment.getApplication();
        // Sets GAMEID in the package's manifest meta-data, then builds a new AppActivity so that
        // init runs again with it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GAMEID", "0");
        Robolectric.buildActivity(AppActivity.class).setup();
        // done is true at once; quiet's own wait then checks that no answer arrives.
        quiet(f -> PlatformHuaqing.login(f, 99), () -> true);
    }

    @Test
    public void visitorLoginIsKeptAndTheChooseDialogOffersIt() {
        String first = ask(f -> PlatformHuaqing.login(f, 99));
        group(VISITOR, first);
        // With the auto-login key still saved, a second flag-99 login gives the identical answer,
        // token included.
        assertEquals(first, ask(f -> PlatformHuaqing.login(f, 99)));
        SPUtils.remove(activity, "auto_login_key");
        // Without the auto-login key, flag 1 shows the choose dialog, yet its visitor button
        // returns the same visitor, since the saved visitor openid is still there.
        assertEquals(first, ask(f -> {
            PlatformHuaqing.login(f, 1);
            assertTrue(dialog() instanceof HqChooseLoginDialog);
            click(dialog(), "hq_choose_visitor_login_btn");
        }));

        // a flag that is neither 99 nor 1 does nothing
        Dialog before = dialog();
        quiet(f -> PlatformHuaqing.login(f, 2), () -> true);
        assertSame(before, dialog());
    }

    @Test
    public void accountLoginThroughTheDialogsThenByItself() {
        String name = newName();
        String openid = register(name);
        assertEquals("success", ask(f -> PlatformHuaqing.logout(f)));

        // A wrong password ends in a toast and sends no answer, so quiet waits for that toast
        // text.
        quiet(f -> accountLogin(f, name, "wrong123"), () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(openid, group(account(name, "0"), ask(f -> accountLogin(f, name, PASSWORD))));
        // An account without an e-mail gets a bind-email dialog on top after login; hq_s_left_iv
        // dismisses it unbound, and the next flag-1 login answers without any dialog.
        assertTrue(dialog() instanceof HqBindEmailDialog);
        click(dialog(), "hq_s_left_iv");
        assertEquals(openid, group(account(name, "0"), ask(f -> PlatformHuaqing.login(f, 1))));
    }

    @Test
    public void switchAccountOpensTheChooseDialog() {
        register(newName());
        quiet(f -> {
            PlatformHuaqing.switchAccount(f);
            click(dialog(), "hq_choose_account_login_btn");
            type(dialog(), "hq_s_edit_spinner_text", "");
            click(dialog(), "hq_s_login_login_btn");
        }, () -> Constants.HQ_S_COMPLETE_INFO.equals(ShadowToast.getTextOfLatestToast()));
        // A second switch, this time choosing the visitor, answers with a visitor, not the
        // registered account.
        group(VISITOR, ask(f -> {
            PlatformHuaqing.switchAccount(f);
            click(dialog(), "hq_choose_visitor_login_btn");
        }));
    }

    @Test
    public void bindEmailToTheAccount() {
        String name = newName();
        String openid = register(name);
        quiet(f -> {
            // bind takes no function handle, so quiet's handle goes unused and only checks that
            // Lua hears nothing.
            PlatformHuaqing.bind(1, "");
            Dialog d = dialog();
            typeMailedCode(d, "hq_s_bind_email", name + "@mail.org");
            click(d, "hq_s_bind_email_confirm_btn");
        }, () -> !dialog().isShowing());
        // The same openid now answers with e-mail flag 1.
        assertEquals(openid, group(account(name, "1"), ask(f -> PlatformHuaqing.login(f, 1))));
    }

    @Test
    public void visitorBindsAnEmailAndBecomesThatAccount() {
        String openid = group(VISITOR, ask(f -> PlatformHuaqing.login(f, 99)));
        // a visitor has no account to bind an e-mail to, and an empty openid is refused
        Dialog before = dialog();
        PlatformHuaqing.bind(1, "x");
        PlatformHuaqing.bind(99, "");
        assertSame(before, dialog());

        String email = newName() + "@mail.org";
        // the new login goes to the handle of the visitor login, which Lua has released
        quiet(f -> {
            // Type 99 with the visitor's openid opens the register-bind dialog, and the e-mail
            // becomes the account name.
            PlatformHuaqing.bind(99, openid);
            Dialog d = dialog();
            typeMailedCode(d, "hq_s_bind_register", email);
            type(d, "hq_s_bind_register_edit_password", PASSWORD);
            type(d, "hq_s_bind_register_password_again", PASSWORD);
            click(d, "hq_s_agree_cb");
            click(d, "hq_s_bind_register_confirm_btn");
        }, () -> !dialog().isShowing());
        // The visitor's openid is kept, now answered in account form with the e-mail as name and
        // flag 1.
        assertEquals(openid, group(account(email, "1"), ask(f -> PlatformHuaqing.login(f, 1))));
    }

    private static String changePassword(String oldPassword, String newPassword) {
        return ask(f -> {
            PlatformHuaqing.changePassword(f);
            Dialog d = dialog();
            type(d, "hq_s_change_password_edit_password", oldPassword);
            type(d, "hq_s_change_password_edit_new_password", newPassword);
            type(d, "hq_s_change_password_edit_new_password_again", newPassword);
            click(d, "hq_s_change_password_confirm_btn");
        });
    }

    @Test
    public void changePasswordAnswersSuccessOrFail() {
        String name = newName();
        register(name);
        // A wrong old password answers fail and leaves PASSWORD in force, which is why the next
        // change with PASSWORD succeeds.
        assertEquals("fail", changePassword("wrong123", "xyz98765"));
        assertEquals("success", changePassword(PASSWORD, "xyz98765"));
        assertEquals("success", ask(f -> PlatformHuaqing.logout(f)));
        // Logging in with the new password shows the change reached the server.
        group(account(name, "0"), ask(f -> accountLogin(f, name, "xyz98765")));
    }

    @Test
    public void deleteVisitorThenTheNextVisitorIsNew() {
        // not logged in: nothing to delete
        Dialog before = dialog();
        quiet(f -> PlatformHuaqing.deleteAccount(f), () -> true);
        assertSame(before, dialog());

        String openid = group(VISITOR, ask(f -> PlatformHuaqing.login(f, 99)));
        // closed at its first step: nothing is deleted, Lua hears nothing and the login stays
        quiet(f -> {
            PlatformHuaqing.deleteAccount(f);
            click(dialog(), "hq_alert_cancel");
        }, () -> !dialog().isShowing());
        // No deletion record on the server names this openid.
        assertTrue(BackendServer.start().deletions().stream().noneMatch(d -> openid.equals(d.get("openid"))));
        // Flag 1 still answers the same visitor, in the visitor form with 99, without a dialog.
        assertEquals(openid, group(VISITOR, ask(f -> PlatformHuaqing.login(f, 1))));

        // OK on the first step answers success and leaves the second delete dialog showing.
        assertEquals("success", ask(f -> {
            PlatformHuaqing.deleteAccount(f);
            click(dialog(), "hq_alert_ok");
        }));
        assertTrue(dialog() instanceof HqDeleteVisitor2Dialog);
        // The next flag-99 login gets a different visitor openid.
        assertNotEquals(openid, group(VISITOR, ask(f -> PlatformHuaqing.login(f, 99))));
    }

    @Test
    public void logoutForgetsTheLoginAndExitKeepsIt() {
        String first = ask(f -> PlatformHuaqing.login(f, 99));
        // Logout clears the auto-login, so flag 1 shows the choose dialog again, while the visitor
        // button still gives the identical answer.
        assertEquals("success", ask(f -> PlatformHuaqing.logout(f)));
        assertEquals(first, ask(f -> {
            PlatformHuaqing.login(f, 1);
            assertTrue(dialog() instanceof HqChooseLoginDialog);
            click(dialog(), "hq_choose_visitor_login_btn");
        }));
        // exitSdk takes no handle and sends Lua nothing.
        quiet(f -> PlatformHuaqing.exitSdk(), () -> true);
        Dialog before = dialog();
        // After exit, flag 1 answers at once and opens no new dialog.
        assertEquals(first, ask(f -> PlatformHuaqing.login(f, 1)));
        assertSame(before, dialog());
    }

    private static String recharge(String orderId, String productId, String ext) {
        // Only the order id, product id and ext vary; "160" and "r1" come back in the shipment as
        // amount and uid.
        return ask(f -> PlatformHuaqing.recharge(f, orderId, "160", 1, "s1", "Server 1", "r1", 10, "Role", 0, "1",
                productId, "60 gems", "Party", ext));
    }

    @Test
    public void rechargeFailsUnpaidAndSucceedsPaid() throws Exception {
        String openid = group(VISITOR, ask(f -> PlatformHuaqing.login(f, 99)));
        String n = newName();
        // 160000000 micros is 160 JPY, matching the "160" that recharge passes.
        BillingClient.testHookAddProduct(n, BillingClient.ProductType.INAPP, 160000000L, "JPY");
        // Each recharge uses its own order id (suffix a, b or c). With no next purchase set, the
        // billing flow ends USER_CANCELED, so Lua hears fail.
        assertEquals("fail", recharge(n + "a", n, "ext"));
        // the code checks that every pay parameter is there
        assertEquals("fail", recharge(n + "b", n, ""));
        // The next flow ends with this purchase for product n, under a token and order id unique
        // to this run.
        BillingClient.testHookSetNextPurchase(new Purchase("{\"orderId\":\"GPA." + n + "\",\"packageName\":\""
                + activity.getPackageName() + "\",\"productId\":\"" + n + "\",\"purchaseToken\":\"t" + n + "\"}", "sig"));
        assertEquals("success", recharge(n + "c", n, "ext"));
        // what Lua sent reached the server with the purchase
        List<Map<String, String>> shipped = BackendServer.start().shipments();
        // The last shipment is this order, so its fields must carry recharge's order id, uid,
        // amount and ext, plus the visitor's openid.
        Map<String, String> order = shipped.get(shipped.size() - 1);
        assertEquals(Arrays.asList(n + "c", "r1", "160", "ext", openid), Arrays.asList(order.get("appOrderID"),
                order.get("uid"), order.get("amount"), order.get("extend"), order.get("openid")));
    }
}
