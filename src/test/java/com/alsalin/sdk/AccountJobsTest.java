/*
 * Robolectric tests that drive the HQ account dialogs end to end against a local BackendServer.
 * Before each test, the session starts, the game logs out through Lua, the saved visitor open id
 * is cleared, and a listener is installed that records bind-email and account-list results.
 * Helpers register, log in and bind e-mail by typing into views and clicking them by id. luaAnswer
 * returns the string the game's Lua callback received; its second |-separated part is the open id,
 * and a later part is "loginType,hasEmail,name,". User names come from a per-run prefix and a
 * counter.
 */
package com.alsalin.sdk;

import static com.game.platform.GameSession.click;
import static com.game.platform.GameSession.dialog;
import static com.game.platform.GameSession.idleUntil;
import static com.game.platform.GameSession.luaAnswer;
import static com.game.platform.GameSession.type;
import static com.game.platform.GameSession.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.hq.HQSdk;
import com.game.platform.FSDKListener;
import com.game.platform.GameSession;
import com.game.platform.PlatformHuaqing;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import standin.backend.BackendServer;

/** Jobs 5-8 and 11: switch account, find and change password, bind e-mail, query bound accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PASSWORD = "pass1234";
    private static final String NEW_PASSWORD = "word5678";
    /**
     * This is the current time in milliseconds modulo 1000000, which makes names unlikely to
     * repeat between runs. For example, a BASE of 123456 gives the names u1234560, u1234561 and so
     * on, and a BASE of 42 gives u0000420.
     */
    private static final long BASE = System.currentTimeMillis() % 1000000;
    /**
     * Shared by every test in the class; nothing resets it, so each name() call within a run gives
     * a new name.
     */
    private static int next;

    /**
     * Each listener callback appends "callback code" here, so a test can check which results
     * arrived, their codes and their order.
     */
    private final List<String> heard = new ArrayList<>();
    private Map<String, String> accounts;
    private AppActivity activity;
    private BackendServer backend;

    @Before
    public void setUp() {
        activity = GameSession.start();
        backend = BackendServer.start();
        // Each test starts logged out; the logout goes through PlatformHuaqing with a fresh Lua
        // function id, as the game itself would call it.
        luaAnswer(() -> PlatformHuaqing.logout(GameSession.nextLuaFunc()));
        // Removing the saved visitor open id keeps a visitor from an earlier test out of this one.
        SPUtils.remove(activity, "visit_open_id");
        SDK.getInstance().setSDKListener(new FSDKListener() {
            @Override
            public void onBindEmailResult(int retStatus, String retMessage) {
                heard.add("bindEmail " + retStatus);
                // Each override records the result and then calls super, so the normal handling
                // still runs.
                super.onBindEmailResult(retStatus, retMessage);
            }

            @Override
            public void onQueryAccountListResult(int retCode, Map<String, String> list) {
                heard.add("queryAccountList " + retCode);
                // accounts stays null until this callback arrives, which is the condition the
                // query test waits on.
                accounts = list;
                super.onQueryAccountListResult(retCode, list);
            }
        });
    }

    @Test
    public void switchAccountLogsInAsAnotherAccount() {
        String a = name();
        String first = register(a);
        register(name());
        String answer = login(a, PASSWORD);
        // Logging in by name must return the open id that registering the same name returned, even
        // though another account was registered in between.
        assertEquals(openid(first), openid(answer));
        // In "|1,0,name,|", loginType is 1 and hasEmail is 0, because no address has been bound
        // yet.
        assertTrue(answer, answer.contains("|1,0," + a + ",|"));
        click(dialog(), "hq_s_right_iv");
    }

    @Test
    public void findPasswordByMailedCodeThenTheMailedPasswordLogsIn() {
        String a = name();
        String mail = a + "@example.com";
        register(a);
        bindEmail(mail);
        // The find-password dialog is reached by switching account, then pressing the account
        // login button, then the find-password link.
        HQSdk.getInstance().switchAccount(activity);
        click(dialog(), "hq_choose_account_login_btn");
        click(dialog(), "hq_s_login_text_find_password");
        Dialog find = dialog();
        type(find, "hq_s_find_password_username", mail);
        // The address typed as the user name is also where the backend mails the code.
        type(find, "hq_s_find_password_verify_code", sendCode(find, "hq_s_find_password_send_code", mail));
        click(find, "hq_s_find_password_confirm_btn");
        // The confirm box, not the progress spinner (a ProgressDialog is an AlertDialog too)
        assertTrue(idleUntil(() -> dialog() instanceof AlertDialog && !(dialog() instanceof ProgressDialog)));
        AlertDialog look = (AlertDialog) dialog();
        look.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button must close both the confirm box and the find-password
        // dialog.
        assertTrue(idleUntil(() -> !look.isShowing() && !find.isShowing()));
        // The password the backend mailed now logs in, and hasEmail is 1 because the address was
        // bound earlier in this test.
        assertTrue(login(a, backend.mailedPassword(mail)).contains("|1,1," + a + ",|"));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() {
        String a = name();
        register(a);
        int luaFunc = GameSession.nextLuaFunc();
        PlatformHuaqing.setLuaFunc(luaFunc);
        // Opens the change-password dialog for the logged-in account, with the account name
        // already filled in.
        HQSdk.getInstance().resetPassword(true);
        Dialog change = dialog();
        assertEquals(a, ((TextView) view(change, "hq_s_change_password_username")).getText().toString());
        type(change, "hq_s_change_password_edit_password", PASSWORD);
        type(change, "hq_s_change_password_edit_new_password", NEW_PASSWORD);
        type(change, "hq_s_change_password_edit_new_password_again", NEW_PASSWORD);
        // The Lua callback receives "function <id>: success"; for example, "function 7: success"
        // when nextLuaFunc returned 7.
        assertEquals("function " + luaFunc + ": success", luaAnswer(() -> click(change, "hq_s_change_password_confirm_btn")));
        assertTrue(login(a, NEW_PASSWORD).contains("|1,0," + a + ",|"));
    }

    @Test
    public void bindEmailMarksTheSavedLogin() {
        register(name());
        bindEmail(name() + "@example.com");
        // There must be exactly one result, a bind-email result with status 1, and no account-list
        // result.
        assertEquals(List.of("bindEmail 1"), heard);
        // The bind also updates the login saved under auto_login_key, so its hasEmail becomes "1".
        assertEquals("1", ((HQUserData) SPUtils.getObject(activity, "auto_login_key")).hasEmail);
    }

    @Test
    public void visitorBecomesAnEmailAccountWithItsOpenid() {
        String mail = name() + "@example.com";
        PlatformHuaqing.setLuaFunc(GameSession.nextLuaFunc());
        // visitLogin answers with the visitor's open id, which is kept to compare against after
        // the bind.
        String visitor = openid(luaAnswer(() -> HQSdk.getInstance().visitLogin()));
        PlatformHuaqing.setLuaFunc(GameSession.nextLuaFunc());
        // With 99 and an open id, bind opens the visitor bind-register dialog. With 1 and "", as
        // in bindEmail, it opens the plain bind-email dialog.
        HQSdk.getInstance().bind(99, visitor);
        Dialog bind = dialog();
        type(bind, "hq_s_bind_register_username", mail);
        type(bind, "hq_s_bind_register_edit_password", PASSWORD);
        type(bind, "hq_s_bind_register_password_again", PASSWORD);
        type(bind, "hq_s_bind_register_verify_code", sendCode(bind, "hq_s_bind_register_send_code", mail));
        click(bind, "hq_s_agree_cb");
        String answer = luaAnswer(() -> click(bind, "hq_s_bind_register_confirm_btn"));
        // The account keeps the visitor's open id, while the answer now carries loginType 1,
        // hasEmail 1 and the e-mail as the name.
        assertEquals(visitor, openid(answer));
        assertTrue(answer, answer.contains("|1,1," + mail + ",|"));
    }

    @Test
    public void queryAccountListAnswersTheLoggedInAccount() {
        String a = name();
        register(a);
        HQSdk.getInstance().queryAccountList();
        // The result comes back through the listener, so the test idles until accounts has been
        // set.
        assertTrue(idleUntil(() -> accounts != null));
        assertEquals(List.of("queryAccountList 1"), heard);
        assertEquals(a, accounts.get("username"));
        // No address was bound, so the email entry is present with the empty string rather than
        // missing.
        assertEquals("", accounts.get("email"));
    }

    @Test
    public void wrongInputsAreRefused() {
        String a = name();
        String mail = a + "@example.com";
        register(a);

        // find password: a bad e-mail address is refused before anything is sent
        HQSdk.getInstance().switchAccount(activity);
        click(dialog(), "hq_choose_account_login_btn");
        click(dialog(), "hq_s_login_text_find_password");
        Dialog find = dialog();
        type(find, "hq_s_find_password_username", "not-an-address");
        click(find, "hq_s_find_password_send_code");
        assertEquals(Constants.HQ_S_EMAIL_ERROR, ShadowToast.getTextOfLatestToast());
        // After the refusal, the user name field is also cleared.
        assertEquals("", ((TextView) view(find, "hq_s_find_password_username")).getText().toString());
        click(find, "hq_s_right_iv");

        // change password: a wrong old password is refused by the server and the game hears "fail"
        int luaFunc = GameSession.nextLuaFunc();
        PlatformHuaqing.setLuaFunc(luaFunc);
        HQSdk.getInstance().resetPassword(true);
        Dialog change = dialog();
        type(change, "hq_s_change_password_edit_password", "wrong999");
        type(change, "hq_s_change_password_edit_new_password", NEW_PASSWORD);
        type(change, "hq_s_change_password_edit_new_password_again", NEW_PASSWORD);
        assertEquals("function " + luaFunc + ": fail", luaAnswer(() -> click(change, "hq_s_change_password_confirm_btn")));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        click(change, "hq_s_right_iv");

        // bind e-mail: a wrong code is refused and the game hears nothing
        HQSdk.getInstance().bind(1, "");
        Dialog bind = dialog();
        type(bind, "hq_s_bind_email_username", mail);
        // Appending "0" makes the code one character longer than the mailed one, for example
        // 123456 becomes 1234560, so it can never match.
        type(bind, "hq_s_bind_email_verify_code", sendCode(bind, "hq_s_bind_email_send_code", mail) + "0");
        click(bind, "hq_s_bind_email_confirm_btn");
        assertTrue(idleUntil(() -> "wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(), heard);
        click(bind, "hq_s_right_iv");

        // visitor bind-register: an empty password field is refused before anything is sent
        HQSdk.getInstance().bind(99, "V1");
        Dialog register = dialog();
        type(register, "hq_s_bind_register_username", mail);
        // Only the two password fields are left empty, so the HQ_S_COMPLETE_INFO toast can come
        // only from them.
        type(register, "hq_s_bind_register_verify_code", "123456");
        click(register, "hq_s_bind_register_confirm_btn");
        assertEquals(Constants.HQ_S_COMPLETE_INFO, ShadowToast.getTextOfLatestToast());
        click(register, "hq_s_right_iv");

        // query bound accounts: a visitor has no login token, so there is no request and the answer is -1
        GameSession.luaAnswer(() -> PlatformHuaqing.login(GameSession.nextLuaFunc(), 99));
        HQSdk.getInstance().queryAccountList();
        // The -1 result is already recorded without any idleUntil, and the map passed with it is
        // empty rather than null.
        assertEquals(List.of("queryAccountList -1"), heard);
        assertTrue(accounts.isEmpty());
    }

    /** Registers through switch account -> account login -> register; returns what Lua heard. */
    private String register(String name) {
        PlatformHuaqing.setLuaFunc(GameSession.nextLuaFunc());
        HQSdk.getInstance().switchAccount(activity);
        // The new account stays logged in afterwards, which the bind-email, change-password and
        // query tests rely on.
        return luaAnswer(() -> GameSession.register(name, PASSWORD));
    }

    /** Logs in through switch account -> account login; returns what Lua heard. */
    private String login(String name, String password) {
        PlatformHuaqing.setLuaFunc(GameSession.nextLuaFunc());
        HQSdk.getInstance().switchAccount(activity);
        // The choose-account dialog comes first, and its login button opens the name and password
        // dialog.
        click(dialog(), "hq_choose_account_login_btn");
        Dialog d = dialog();
        type(d, "hq_s_edit_spinner_text", name);
        type(d, "hq_s_login_edit_password", password);
        return luaAnswer(() -> click(d, "hq_s_login_login_btn"));
    }

    /** Binds the address to the logged-in account through HQSdk.bind(1, ...). */
    private void bindEmail(String mail) {
        HQSdk.getInstance().bind(1, "");
        Dialog d = dialog();
        type(d, "hq_s_bind_email_username", mail);
        type(d, "hq_s_bind_email_verify_code", sendCode(d, "hq_s_bind_email_send_code", mail));
        click(d, "hq_s_bind_email_confirm_btn");
        // The dialog closing is taken to mean the bind has finished.
        assertTrue(idleUntil(() -> !d.isShowing()));
    }

    /** Clicks the dialog's send-code button and returns the code the backend mailed. */
    private String sendCode(Dialog d, String button, String mail) {
        String before = backend.mailedCode(mail);
        click(d, button);
        // Comparing against the code from before the click makes a second request for the same
        // address wait for the new code instead of returning the old one.
        assertTrue(idleUntil(() -> !Objects.equals(before, backend.mailedCode(mail))));
        return backend.mailedCode(mail);
    }

    private static String name() {
        return String.format("u%06d%d", BASE, next++);
    }

    private static String openid(String luaAnswer) {
        // For example, "x|abc|1,0,u1234560,|" splits into "x", "abc" and the rest, and this
        // returns "abc".
        return luaAnswer.split("\\|")[1];
    }
}
