/*
 * Robolectric tests that drive the game's Lua-facing PlatformHuaqing calls and the SDK dialogs,
 * then check the Lua answers, saved preferences, notifications and what BackendServer recorded.
 * Most tests call start() first. It launches the game through GameSession, clears both saved
 * logins and installs an FSDKListener that appends every exit and result callback to heard.
 * loginAccount and visitorLogin put the session into a logged-in state. Server-side effects are
 * read from BackendServer's recorded lists, where the newest entry is the last one.
 */
package com.alsalin.sdk;

import static com.game.platform.GameSession.click;
import static com.game.platform.GameSession.dialog;
import static com.game.platform.GameSession.idleUntil;
import static com.game.platform.GameSession.type;
import static com.game.platform.GameSession.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.message.utils.NotificationUtil;
import com.alsalin.sdk.message.utils.SharedPrefUtils;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.alsalin.sdk.ui.delete.HqDeleteAccount8Dialog;
import com.alsalin.sdk.ui.delete.HqDeleteVisitor2Dialog;
import com.alsalin.sdk.ui.util.SPUtils;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.hq.HQSdk;
import com.game.platform.FSDKListener;
import com.game.platform.GameFirebaseMessageServer;
import com.game.platform.GameSession;
import com.game.platform.PlatformHuaqing;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** Jobs 9 (delete an account or a visitor), 10 (logout, exit), 15 (push), 18 (advertising id), 19 (policy pages). */
@RunWith(RobolectricTestRunner.class)
public class DeleteAndMiscJobsTest {
    /**
     * Each callback adds a string in arrival order, "exit <status>" or "result <code>".
     * logoutAndExit compares the whole list, so any extra callback fails it.
     */
    private final List<String> heard = new ArrayList<>();
    private AppActivity activity;

    /** Starts the game with no saved login, the game's listener also noting what it hears. */
    private void start() {
        activity = GameSession.start();
        // Removing both keys keeps a login cached by an earlier test in the same process from
        // making the next login() answer from the cache.
        SPUtils.remove(activity, "auto_login_key");
        SPUtils.remove(activity, "visit_open_id");
        // Each start() replaces the SDK's listener with one that writes to this test instance's
        // heard list.
        SDK.getInstance().setSDKListener(new FSDKListener() {
            @Override
            public void exitGameCallBack(int retStatus, String retMessage) {
                heard.add("exit " + retStatus);
            }

            @Override
            public void onResult(int code, String message) {
                heard.add("result " + code);
            }
        });
    }

    /** A new account registered on the server, then logged in the way the next start does it (auto-login). */
    private String loginAccount() {
        // The last six digits of nanoTime keep names apart between runs against the same server.
        // For example, 123456789012 gives "del789012".
        String name = "del" + (System.nanoTime() % 1000000);
        String md5 = MD5Util.md5("secret12");
        boolean[] registered = {false};
        // Only a reply with errId 0 sets the flag. A null reply or a nonzero errId leaves it
        // false, so idleUntil returns false and the assertion fails.
        ActionHelper.register(name, md5, null, null, false, true, (t, data, old) -> registered[0] = data != null && data.errId == 0);
        assertTrue(idleUntil(() -> registered[0]));
        HQUserData saved = new HQUserData();
        saved.strName = name;
        saved.password = md5;
        // Saving the name and the MD5 password under auto_login_key makes login(f, 1) log in as
        // this account without a dialog, the same way the next start would.
        SPUtils.setObject(activity, "auto_login_key", saved);
        String answer = GameSession.luaAnswer(() -> PlatformHuaqing.login(GameSession.nextLuaFunc(), 1));
        // The answer carries the flag 1, then 0, then the name, between bars. The full answer is
        // the assertion message, so a failure shows it.
        assertTrue(answer, answer.contains("|1,0," + name + ",|"));
        return name;
    }

    private String visitorLogin() {
        // Flag 99 asks for a visitor login, and the answer carries "99,0,," with no name. The open
        // id returned is the one the visitor login saved.
        String answer = GameSession.luaAnswer(() -> PlatformHuaqing.login(GameSession.nextLuaFunc(), 99));
        assertTrue(answer, answer.contains("|99,0,,|"));
        return ((HQUserData) SPUtils.getObject(activity, "visit_open_id")).strOpenID;
    }

    private static Map<String, String> lastRequest() {
        List<Map<String, String>> requests = BackendServer.start().requests();
        // Throws if the server has recorded no request yet.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void deleteAccountInEightStepsThenLogout() {
        start();
        String name = loginAccount();
        // The Lua handle whose answer is checked after the final step.
        int f = GameSession.nextLuaFunc();
        PlatformHuaqing.deleteAccount(f);
        // Each OK click moves to a new step dialog, so dialog() is read again before every action.
        // The second step moves on only once its agree box is ticked.
        click(dialog(), "hq_alert_ok");
        ((CheckBox) view(dialog(), "hq_s_agree_cb")).setChecked(true);
        click(dialog(), "hq_alert_ok");
        type(dialog(), "hq_s_uid", "10086");
        type(dialog(), "hq_s_game_name", "Hero");
        click(dialog(), "hq_alert_ok");
        type(dialog(), "hq_s_order_id", "GPA.1234");
        click(dialog(), "hq_alert_ok");
        type(dialog(), "hq_s_delete_email", "hero@example.com");
        click(dialog(), "hq_alert_ok");
        type(dialog(), "hq_s_delete_reason", "I no longer play this game at all.");
        click(dialog(), "hq_alert_ok");

        // A confirmation word other than DELETE is refused with a toast and nothing is sent. The
        // later "delete" shows that case is ignored.
        type(dialog(), "hq_s_delete_confirm", "REMOVE");
        click(dialog(), "hq_alert_ok");
        assertEquals("Please type DELETE.", ShadowToast.getTextOfLatestToast());
        // No deletion has been recorded for this account yet.
        assertTrue(BackendServer.start().deletions().stream().noneMatch(d -> name.equals(d.get("username"))));

        type(dialog(), "hq_s_delete_confirm", "delete");
        // The final OK sends the deletion and answers Lua with success.
        assertEquals("function " + f + ": success", GameSession.luaAnswer(() -> click(dialog(), "hq_alert_ok")));
        assertTrue(dialog() instanceof HqDeleteAccount8Dialog);
        List<Map<String, String>> deletions = BackendServer.start().deletions();
        Map<String, String> deleted = deletions.get(deletions.size() - 1);
        assertEquals(name, deleted.get("username"));
        // Joining the five recorded fields with bars checks every typed value in one comparison.
        assertEquals("10086|Hero|GPA.1234|hero@example.com|I no longer play this game at all.", deleted.get("uid") + "|"
                + deleted.get("nickname") + "|" + deleted.get("orderId") + "|" + deleted.get("cancelEmail") + "|" + deleted.get("reason"));
        // After deletion the auto-login is gone and DataTool no longer has a username saved for
        // this account.
        assertNull(SPUtils.getObject(activity, "auto_login_key"));
        assertNull(DataTool.getUser(name).username);
    }

    @Test
    public void deleteVisitorInTwoStepsThenLogout() {
        start();
        String openid = visitorLogin();
        int f = GameSession.nextLuaFunc();
        PlatformHuaqing.deleteAccount(f);
        // A visitor needs only one confirming click before the deletion is sent, and the request
        // carries the visitor's openid.
        assertEquals("function " + f + ": success", GameSession.luaAnswer(() -> click(dialog(), "hq_alert_ok")));
        assertTrue(dialog() instanceof HqDeleteVisitor2Dialog);
        List<Map<String, String>> deletions = BackendServer.start().deletions();
        assertEquals(openid, deletions.get(deletions.size() - 1).get("openid"));
        assertNull(SPUtils.getObject(activity, "visit_open_id"));
    }

    @Test
    public void logoutAndExit() {
        start();
        loginAccount();
        int f = GameSession.nextLuaFunc();
        // Logout answers success and clears both the saved login and the pay SDK's user data.
        assertEquals("function " + f + ": success", GameSession.luaAnswer(() -> PlatformHuaqing.logout(f)));
        assertNull(SPUtils.getObject(activity, "auto_login_key"));
        assertNull(HQPaySDK.getInstance().getUserData());
        HQSdk.getInstance().deleteAccount();
        HQSdk.getInstance().exit();
        // The listener must have heard exactly these two callbacks, in this order: result code 5
        // from deleteAccount, then exit status 1.
        assertEquals(List.of("result 5", "exit 1"), heard);
    }

    @Test
    public void pushTokenIsStoredAndSentAndAMessageIsHandled() {
        // Removing the stored token before start() means the value waited for below can only have
        // been written by this start.
        SharedPrefUtils.remove(RuntimeEnvironment.getApplication(), "firebase_token_key");
        start();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(idleUntil(() -> token.equals(SharedPrefUtils.getString(activity, ""))));
        visitorLogin();
        // The visitor login request sends the push token as noticeRegistrationId.
        assertEquals(token, lastRequest().get("noticeRegistrationId"));

        // a task with no top activity yet: not in front, nothing shown
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single running task with no top activity, which the message service reads as the game
        // not being in front.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "123456")
                .putExtra("notification.title", "Event").putExtra("notification.body", "Double drops today").putExtra("gift", "7");
        // The message is delivered through the service's own start command, the way Firebase hands
        // one in.
        Robolectric.buildService(GameFirebaseMessageServer.class, message).create().startCommand(0, 1);
        assertEquals(0, notifications.size());

        // the game is in front
        task.topActivity = new ComponentName(activity, AppActivity.class);
        Robolectric.buildService(GameFirebaseMessageServer.class, message).create().startCommand(0, 1);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Event|Double drops today", shown.extras.getString(Notification.EXTRA_TITLE) + "|" + shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // a data-only message shows nothing
        Robolectric.buildService(GameFirebaseMessageServer.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "123456").putExtra("gift", "8")).create().startCommand(0, 1);
        // The count stays at one.
        assertEquals(1, notifications.size());

        // two notifications, each opening with its own extras
        NotificationUtil.showNotification(activity, "Gift", "one", null, new Intent(activity, AppActivity.class).putExtra("gift", "1"), 0);
        NotificationUtil.showNotification(activity, "Gift", "two", null, new Intent(activity, AppActivity.class).putExtra("gift", "2"), 0);
        // Three in all: the one from the message plus these two.
        assertEquals(3, notifications.size());
        List<String> gifts = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            gifts.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("gift"));
        }
        // Both extras must still be present, so the second pending intent did not overwrite the
        // first's gift.
        assertTrue(gifts.containsAll(List.of("1", "2")));
    }

    @Test
    public void advertisingIdIsStoredAndSentAsImei() {
        start();
        // The advertising id is fetched in the background, so the test waits until a non-empty
        // value has been stored.
        assertTrue(idleUntil(() -> !SPUtils.getString(activity, "google_ad_id", "").isEmpty()));
        String adId = SPUtils.getString(activity, "google_ad_id", "");
        int luaFunc = GameSession.nextLuaFunc();
        // getGoogleAdId answers Lua with the stored id.
        assertEquals("function " + luaFunc + ": " + adId, GameSession.luaAnswer(() -> PlatformHuaqing.getGoogleAdId(luaFunc)));
        visitorLogin();
        // The login request sends the advertising id under the imei key.
        assertEquals(adId, lastRequest().get("imei"));
    }

    @Test
    public void agreementLinksAndShowWebViewOpenThePolicyPages() {
        start();
        // Opens the choose-login dialog, then account login, then the register screen that holds
        // the agreement links.
        HQSdk.getInstance().switchAccount(activity);
        click(dialog(), "hq_choose_account_login_btn");
        click(dialog(), "hq_s_login_text_register_account");
        TextView links = view(dialog(), "hq_s_register_agree_servers");
        Spanned text = (Spanned) links.getText();
        // Finds the clickable span that covers the first character of "Privacy" and clicks it.
        int privacy = text.toString().indexOf("Privacy");
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(links);
        assertEquals("https://policy.example/policy/privacy.html", loadedPage());

        // showWebView opens the same kind of policy dialog, which loadedPage finds as the newest
        // one.
        HQPaySDK.getInstance().showWebView("https://policy.example/policy/user_agreement.html", "Terms");
        assertEquals("https://policy.example/policy/user_agreement.html", loadedPage());
    }

    /** The page that the latest policy dialog's WebView loads (its loading spinner is the latest dialog). */
    private static String loadedPage() {
        // Idles the main looper first so the dialog has been shown and its load has started.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Keeps only HqUserProtocolDialog instances and takes the last one shown. It throws if
        // none was shown.
        Dialog page = shown.stream().filter(d -> d instanceof HqUserProtocolDialog).reduce((a, b) -> b).orElseThrow();
        return shadowOf((WebView) view(page, "upActivityView")).getLastLoadedUrl();
    }
}
