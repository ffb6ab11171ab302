/*
 * Robolectric tests of starting the game, visitor login, registration, account login and
 * auto-login. Each flow is driven through PlatformHuaqing and the SDK dialogs, and Lua answers are
 * read from Cocos2dxLuaJavaBridge.calls. Answers have the form "function f: a|b|…", and fields()
 * splits off everything after the handle. startLoggedOut logs out and drops the visitor id, so the
 * next login() opens the choose-login dialog. A few tests check single parts directly: the
 * saved-accounts database, the login response handler, result parsing and the default crash
 * handler.
 */
package com.alsalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.db.HQDBAdapter;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.handler.CommonLoginResponseHandler;
import com.alsalin.sdk.message.utils.SharedPrefUtils;
import com.alsalin.sdk.pay.google.HQGooglePayManager;
import com.alsalin.sdk.ui.HqAccountLoginDialog;
import com.alsalin.sdk.ui.HqBindEmailDialog;
import com.alsalin.sdk.ui.HqChooseLoginDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;
import com.bribenex.sdk.hq.HQSdk;
import com.game.platform.GameSession;
import com.game.platform.PlatformHuaqing;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1-4: host choice at start, visitor login, registering, account login and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Lua's login(f, flag); the answer's fields after "function f: ". */
    private static String[] login(int flag) {
        // Takes a fresh Lua handle, runs login with the given flag and returns the split fields of
        // its answer.
        return fields(GameSession.luaAnswer(() -> PlatformHuaqing.login(GameSession.nextLuaFunc(), flag)));
    }

    private static String[] fields(String luaCall) {
        // For "function 7: a|b|c" the result is [a, b, c]. split drops trailing empty strings, so
        // a closing bar adds no element.
        return luaCall.substring(luaCall.indexOf(": ") + 2).split("\\|");
    }

    /** A fresh process's start: no host chosen yet, so GameSession.start() waits for this start's choice. */
    /** Logged out, no saved login: the next login() opens the choose-login dialog. */
    private static AppActivity startLoggedOut() {
        AppActivity activity = GameSession.start();
        // A logout plus removing visit_open_id leaves no cached login of either kind, so login()
        // must show the choose-login dialog, which is asserted before returning.
        GameSession.luaAnswer(() -> PlatformHuaqing.logout(GameSession.nextLuaFunc()));
        SPUtils.remove(activity, "visit_open_id");
        PlatformHuaqing.login(GameSession.nextLuaFunc(), 1);
        assertTrue(GameSession.dialog() instanceof HqChooseLoginDialog);
        return activity;
    }

    private static String newName(String prefix) {
        // The last six digits of the time in microseconds. For example, 5,123,456,789,000 ns is
        // 5,123,456,789 µs, which gives "reg456789".
        return prefix + (System.nanoTime() / 1000 % 1000000);
    }

    @Test
    public void startChoosesTheHostFromTheCdnListAndStoresThePushToken() {
        // With no host and no shared preferences, start() has to pick its host afresh.
        HQGooglePayManager.getInstance().setHost(null);
        SharedPrefUtils.removeAll(RuntimeEnvironment.getApplication());

        AppActivity activity = GameSession.start();

        assertEquals("https://api.game-sdk.example", HQGooglePayManager.getInstance().getHost());
        // The stored host URL is GameSession.SERVER_URL.
        assertEquals(GameSession.SERVER_URL, SPUtils.getString(activity, "host_url_key", null));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(GameSession.idleUntil(() -> token.equals(SharedPrefUtils.getString(activity, ""))));
    }

    @Test
    public void visitorLoginThenAgainFromTheCache() {
        startLoggedOut();
        List<String> lua = Cocos2dxLuaJavaBridge.calls;
        // The visitor button's answer starts with success, then an id beginning with V, and its
        // fifth field is "99,0,,".
        String[] first = fields(GameSession.luaAnswer(() -> GameSession.click(GameSession.dialog(), "hq_choose_visitor_login_btn")));
        assertEquals("success", first[0]);
        assertTrue(first[1].startsWith("V"));
        assertEquals("99,0,,", first[4]);

        // auto_login_key: the next login() answers at once, with no request to wait for.
        int before = lua.size();
        PlatformHuaqing.login(GameSession.nextLuaFunc(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, lua.size());
        assertEquals(first[1], fields(lua.get(before))[1]);

        // visit_open_id: after a logout the visitor button also answers at once.
        HQSdk.getInstance().logout();
        PlatformHuaqing.login(GameSession.nextLuaFunc(), 1);
        GameSession.click(GameSession.dialog(), "hq_choose_visitor_login_btn");
        assertEquals(before + 2, lua.size());
        assertEquals(first[1], fields(lua.get(before + 1))[1]);
    }

    @Test
    public void registerAnAccountAfterAMismatchedPassword() {
        startLoggedOut();
        GameSession.click(GameSession.dialog(), "hq_choose_account_login_btn");
        GameSession.click(GameSession.dialog(), "hq_s_login_text_register_account");
        Dialog register = GameSession.dialog();
        String name = newName("reg");
        GameSession.type(register, "hq_s_register_edit_username", name);
        GameSession.type(register, "hq_s_register_edit_password", "abc123");
        GameSession.type(register, "hq_s_register_edit_password_again", "abc124");
        int before = Cocos2dxLuaJavaBridge.calls.size();
        GameSession.click(register, "hq_s_register_click_btn");
        // The mismatch is caught locally with a toast.
        assertEquals(Constants.HQ_S_NOT_EQUAL, ShadowToast.getTextOfLatestToast());

        GameSession.type(register, "hq_s_register_edit_password_again", "abc123");
        GameSession.click(register, "hq_s_register_click_btn");
        // The agreement is asked for first; confirming ticks its box, then register is tapped again.
        ((AlertDialog) GameSession.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the agreement only ticks its box, so Lua has still received nothing.
        assertEquals(before, Cocos2dxLuaJavaBridge.calls.size());
        // The third click finally registers and answers Lua.
        String[] answer = fields(GameSession.luaAnswer(() -> GameSession.click(register, "hq_s_register_click_btn")));

        assertEquals("success", answer[0]);
        assertEquals("1,0," + name + ",", answer[4]);
        assertFalse(register.isShowing());
        // The password saved for the account is the MD5 of what was typed.
        assertEquals(MD5Util.md5("abc123"), savedPassword(name));
    }

    @Test
    public void accountLoginFromTheSavedListThenAutoLoginUntilThePasswordChanges() {
        startLoggedOut();
        String name = newName("acc");
        String md5 = MD5Util.md5("abc123");
        boolean[] done = {false};
        // Registering directly adds the account to the saved list, whose last entry the login
        // dialog fills in first.
        ActionHelper.register(name, md5, null, null, false, true, (action, data, user) -> done[0] = true);
        assertTrue(GameSession.idleUntil(() -> done[0]));
        GameSession.click(GameSession.dialog(), "hq_choose_account_login_btn");
        Dialog login = GameSession.dialog();
        assertTrue(login instanceof HqAccountLoginDialog);
        TextView nameField = GameSession.view(login, "hq_s_edit_spinner_text");
        assertEquals("the last saved account comes first", name, nameField.getText().toString());

        // A wrong password: the server's message is shown and nobody is logged in.
        GameSession.type(login, "hq_s_edit_spinner_text", name);
        GameSession.type(login, "hq_s_login_edit_password", "abc999");
        int before = Cocos2dxLuaJavaBridge.calls.size();
        GameSession.click(login, "hq_s_login_login_btn");
        // Waits for the server's refusal to appear as a toast. Lua must receive no answer.
        assertTrue(GameSession.idleUntil(() -> "wrong password".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(before, Cocos2dxLuaJavaBridge.calls.size());

        // The saved account chosen from the drop-down fills in the name and the saved password.
        GameSession.click(login, "hq_s_edit_spinner_more");
        // The drop-down opens a list popup, and the newest one is the one just opened.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        int row = indexOf(name);
        // Clicks the row with the account's index in DataTool's saved list. This assumes the popup
        // lists accounts in that same order.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(name, nameField.getText().toString());
        String[] answer = fields(GameSession.luaAnswer(() -> GameSession.click(login, "hq_s_login_login_btn")));
        assertEquals("1,0," + name + ",", answer[4]);
        assertTrue("no bind-email prompt", GameSession.dialog() instanceof HqBindEmailDialog);
        // Closes the bind-email dialog that follows an account login.
        GameSession.click(GameSession.dialog(), "hq_s_right_iv");

        // The next start logs in by itself, with no login dialog.
        GameSession.start();
        // After a new start, login(1) answers with the same id as the account login.
        assertEquals(answer[1], login(1)[1]);
        assertFalse(GameSession.dialog() instanceof HqChooseLoginDialog);

        // The password changed elsewhere: the saved login has expired and the dialog comes back.
        done[0] = false;
        // Changes the password on the server. The MD5 kept for auto-login is now out of date.
        ActionHelper.changePassword(name, md5, MD5Util.md5("abc456"), (action, data, user) -> done[0] = true);
        assertTrue(GameSession.idleUntil(() -> done[0]));
        GameSession.start();
        PlatformHuaqing.login(GameSession.nextLuaFunc(), 1);
        // The failed auto-login brings back the choose-login dialog and an expiry toast. It also
        // removes both the auto-login key and the account from the saved list.
        assertTrue(GameSession.idleUntil(() -> GameSession.dialog() instanceof HqChooseLoginDialog));
        assertEquals(Constants.HQ_S_LOGIN_EXPIRE, ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getObject(login.getContext(), "auto_login_key"));
        assertEquals(-1, indexOf(name));
    }

    @Test
    public void savedAccountsSwitchFlagIsReadByOpenId() {
        HQDBAdapter db = new HQDBAdapter(RuntimeEnvironment.getApplication());
        UserInfoEntity user = new UserInfoEntity();
        user.openid = "open-sw";
        user.username = newName("sw");
        user.isSw = 1;
        db.insertUser(user);
        // checkSw is true only for the openid saved with isSw 1, and false for an openid that is
        // not saved.
        assertTrue(db.checkSw("open-sw"));
        assertFalse(db.checkSw("open-other"));
    }

    @Test
    public void aLoginAnswerWithoutANumericErrorCodeIsReportedAsAFailure() throws Exception {
        List<String> heard = new ArrayList<>();
        // Overriding loginResultData to return null means the response is judged by the handler's
        // own checks on the raw JSON.
        CommonLoginResponseHandler handler = new CommonLoginResponseHandler("LOGIN", "login", (action, data, user) -> heard.add(action + " " + data)) {
            @Override
            public BaseData loginResultData(JSONObject jsonObject, String rawJsonData) {
                return null;
            }
        };
        // A 200 reply with no error code reaches the listener as the action with null data.
        handler.onSuccess(200, null, "{\"errormsg\":\"busy\"}", null);
        assertEquals(List.of("LOGIN null"), heard);

        CommonResultData notJson = new CommonResultData();
        // A body that is not JSON must still leave a nonzero errId rather than one that looks like
        // success.
        notJson.paserData("<html>502 Bad Gateway</html>");
        assertTrue(notJson.errId != 0);
    }

    @Test
    public void startKeepsTheCrashHandlerThatWasThere() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler installed before start() is the one that must receive the crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            GameSession.start();
            RuntimeException crash = new RuntimeException("crash");
            // Whatever handler is the default after start() must pass the exception on, so the
            // list holds exactly this one crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), crashes);
        } finally {
            // Restores the earlier handler so later tests run with it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * The account's position in DataTool's saved list, or -1 if it is absent. Comparing
     * name.equals(...) copes with entries whose username is null.
     */
    private static int indexOf(String name) {
        List<UserInfoEntity> users = DataTool.getUserInfo();
        for (int i = 0; i < users.size(); i++) {
            if (name.equals(users.get(i).username)) {
                return i;
            }
        }
        return -1;
    }

    private static String savedPassword(String name) {
        int i = indexOf(name);
        // Reads the list a second time. This returns null when the account is not saved.
        return i < 0 ? null : DataTool.getUserInfo().get(i).password;
    }
}
