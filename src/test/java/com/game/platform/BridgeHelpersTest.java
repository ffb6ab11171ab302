/*
 * Calls PlatformHuaqing's static bridge methods as Lua would, each on a freshly started game, and
 * checks what lands in the static event lists of Adjust, FirebaseAnalytics, MqShushu,
 * AIHelpSupport and Cocos2dxLuaJavaBridge. These lists outlive each test, so checks note their
 * size first and compare only what was added later, through since. The tests cover analytics and
 * attribution events, the support pages chosen by player state, the Google advertising id sent to
 * a Lua callback, the page loaded by the protocol dialog, and Lua calls plus the account-switch
 * tip when another activity is current.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The Lua bridge's helpers (jobs 16-19, 21), called as Lua calls PlatformHuaqing. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHelpersTest {

    /**
     * Returns a view of the entries added from index from onward: with a size of 7 and from 5, it
     * gives the last two.
     */
    private static <T> List<T> since(List<T> list, int from) {
        return list.subList(from, list.size());
    }

    @Test
    public void analyticsAndAttribution() {
        GameSession.start();
        String adid = PlatformHuaqing.getAdjustDeviceId();
        // The Adjust id is 32 lowercase hex digits.
        assertTrue(adid.matches("[0-9a-f]{32}"));
        // The start's two Adjust events, and Shushu's start event carrying the Adjust id.
        List<String> adjust = Adjust.events;
        // The role fields are empty because no one has logged in yet.
        assertEquals("8bc0vu {roleId=, roleName=, openId=}", adjust.get(adjust.size() - 2));
        assertEquals("gq7god {roleId=, roleName=, openId=}", adjust.get(adjust.size() - 1));
        String start = MqShushu.events.get(MqShushu.events.size() - 1).toString();
        assertTrue(start, start.startsWith("{\"event\":\"start_update\"") && start.contains("\"adjust_id\":\"" + adid + "\""));

        // The sizes are noted so that only events from the calls below are compared.
        int fb = FirebaseAnalytics.events.size();
        int shushu = MqShushu.events.size();
        int ad = Adjust.events.size();
        // The expected event holds lv=30, regTime, roleID, roleName, serverID, serverName and
        // cash=100 from these arguments; the "2" and the last argument do not appear in it.
        PlatformHuaqing.submitLoginInfo("end_update", "r1", "Hero", 7, "S7", 30, "2", 100, 1700000000, "0");
        PlatformHuaqing.submitLoginInfo("pay", "r1", "Hero", 7, "S7", 30, "2", 100, 1700000000, "120.5");
        // A price that does not parse is still logged as a purchase, worth 0.
        PlatformHuaqing.submitLoginInfo("pay", "r1", "Hero", 7, "S7", 30, "2", 100, 1700000000, "12,0");
        PlatformHuaqing.setFirebaseUserId("u1");
        PlatformHuaqing.setFirebaseOpenId("o1");
        String role = "lv=30, regTime=1700000000, roleID=r1, roleName=Hero, serverID=7, serverName=S7";
        String paid = "purchase {affiliation=Google Store, cash=100, currency=JPY, " + role + ", shipping=0.0, tax=0.0, value=";
        // end_update gives a Firebase event with cash and role fields. Each "pay" gives a purchase
        // in JPY whose value is the parsed price, 120.5 or 0.0. The two setters log UserId and
        // OpenId.
        assertEquals(Arrays.asList("end_update {cash=100, " + role + "}", paid + "120.5}", paid + "0.0}",
                "UserId {UserId=u1}", "OpenId {OpenId=o1}"), since(FirebaseAnalytics.events, fb));
        // The five calls add exactly one Shushu event, with game_version "unknown".
        assertEquals(1, MqShushu.events.size() - shushu);
        assertEquals("{\"game_version\":\"unknown\"}", MqShushu.events.get(shushu).optJSONObject("properties").toString());

        // Only Lua's own adjust call reaches Adjust.
        PlatformHuaqing.adjust("ev1tok", "r1", "Hero", "o1", 0);
        assertEquals(Arrays.asList("ev1tok {roleId=r1, roleName=Hero, openId=o1}"), since(Adjust.events, ad));
    }

    @Test
    public void customerSupportPages() {
        GameSession.start();
        // Clears any user a previous call set, so the pages below read "for anonymous".
        PlatformHuaqing.resetUserInfo();
        int from = AIHelpSupport.shown.size();
        // "vip" is a state the code does not know: each page opens with its defaults.
        for (String state : new String[]{"low", "middle", "high", "vip"}) {
            PlatformHuaqing.showConversation(state);
            PlatformHuaqing.showAllFAQSections(state);
            PlatformHuaqing.showOperation(state);
        }
        PlatformHuaqing.updateUserInfo("r1", "Hero", "S7");
        PlatformHuaqing.showConversation("low");
        PlatformHuaqing.resetUserInfo();
        PlatformHuaqing.showConversation("low");

        String none = "ConversationConfig{alwaysShowHumanSupportButtonInBotPage=false, conversationIntent=null}";
        String button = "ConversationConfig{alwaysShowHumanSupportButtonInBotPage=true, conversationIntent=null}";
        String human = "ConversationConfig{alwaysShowHumanSupportButtonInBotPage=false, conversationIntent=HUMAN_SUPPORT}";
        String anon = " for anonymous";
        // Expected for each state: low shows no human button, and the FAQ offers a conversation
        // only after an unhelpful mark; middle always shows the button; high opens human support
        // and an operation page at Integer.MAX_VALUE titled Support; vip gets defaults with a null
        // moment. The last two lines show that updateUserInfo sets the user and that resetUserInfo
        // clears it.
        assertEquals(Arrays.asList(
                "conversation " + none + anon,
                "faq FaqConfig{showConversationMoment=AFTER_MARKING_UNHELPFUL, conversationConfig=null}" + anon,
                "operation OperationConfig{selectIndex=0, conversationTitle=null, conversationConfig=null}" + anon,
                "conversation " + button + anon,
                "faq FaqConfig{showConversationMoment=ALWAYS, conversationConfig=" + button + "}" + anon,
                "operation OperationConfig{selectIndex=0, conversationTitle=null, conversationConfig=null}" + anon,
                "conversation " + human + anon,
                "faq FaqConfig{showConversationMoment=ALWAYS, conversationConfig=" + human + "}" + anon,
                "operation OperationConfig{selectIndex=" + Integer.MAX_VALUE + ", conversationTitle=Support, conversationConfig=" + button + "}" + anon,
                "conversation " + none + anon,
                "faq FaqConfig{showConversationMoment=null, conversationConfig=null}" + anon,
                "operation OperationConfig{selectIndex=0, conversationTitle=null, conversationConfig=null}" + anon,
                "conversation " + none + " for UserConfig{userId=r1, userName=Hero, serverId=S7, userTags=}",
                "conversation " + none + anon), since(AIHelpSupport.shown, from));
    }

    @Test
    public void googleAdIdReachesLua() {
        GameSession.start();
        int luaFunc = GameSession.nextLuaFunc();
        // The answer Lua gets is prefixed with the callback handle passed in.
        String answer = GameSession.luaAnswer(() -> PlatformHuaqing.getGoogleAdId(luaFunc));
        // The ad id has the UUID form: hex groups of 8, 4, 4, 4 and 12.
        assertTrue(answer, answer.matches("function " + luaFunc + ": [0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
    }

    @Test
    public void protocolDialogOpensThePage() {
        GameSession.start();
        String url = "https://policy.example/policy/privacy.html";
        PlatformHuaqing.protocolDialog(url, "Privacy");
        // The main Looper is drained so the dialog is showing before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        HqUserProtocolDialog page = null;
        // If more than one protocol dialog was shown, the last one is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof HqUserProtocolDialog) {
                page = (HqUserProtocolDialog) d;
            }
        }
        assertTrue(page != null && page.isShowing());
        assertEquals("Privacy", ((TextView) GameSession.view(page, "hq_s_title_name")).getText().toString());
        assertEquals(url, shadowOf((WebView) GameSession.view(page, "upActivityView")).getLastLoadedUrl());
    }

    @Test
    public void restOfTheBridge() {
        AppActivity game = GameSession.start();
        List<String> lua = Cocos2dxLuaJavaBridge.calls;
        // The Lua function name and its argument reach the bridge as "name: arg".
        assertEquals("onChat: hi", GameSession.luaAnswer(() -> PlatformHuaqing.javaCallLuaFunc("onChat", "hi")));

        // Another activity takes over the dialogs; the tip can only be left by its button.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // From now on the dialogs must be built on other, not on the game.
        PlatformHuaqing.setCurrentActivity(other);
        PlatformHuaqing.changeAccountTip();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // AlertDialog wraps its context in a themed wrapper, so the base context is compared.
        assertSame(other, ((ContextWrapper) tip.getContext()).getBaseContext());
        int before = lua.size();
        // Back does nothing: the tip stays shown and Lua gets no call.
        tip.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isShowing());
        assertEquals(before, lua.size());
        // Only the positive button dismisses the tip, and it sends floatSwitchAccount to Lua with
        // an empty argument.
        assertEquals("floatSwitchAccount: ", GameSession.luaAnswer(() -> tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertFalse(tip.isShowing());
        // The game is restored as the current activity, since the static current activity would
        // otherwise still point at other.
        PlatformHuaqing.setCurrentActivity(game);
    }
}
