package com.game.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQHttp;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * What the tests and the start runner share: the host's part (the stand-in backend, AppActivity
 * launched by Robolectric) and a user's hands on the SDK's dialogs.
 */
public final class GameSession {
    /**
     * This is the host the SDK must switch to once the ping answers.
     */
    public static final String SERVER_URL = "https://api.game-sdk.example/sdk_service/";
    /** Lua's callback handles: the bridge drops a released one, so each call takes a new one. */
    private static int luaFunc = 100;

    private GameSession() {
    }

    /** Starts the backend and launches AppActivity; returns once the SDK has chosen its host. */
    public static AppActivity start() {
        // The backend is started first, so the host ping made during launch gets an answer.
        BackendServer.start();
        // The SDK's static dialog stack still holds an earlier test's dialogs, whose windows died with that test's app.
        HQPaySDK.dialogStack.clear();
        // As in a fresh process, the host is chosen anew (HQHttp's default until the ping answers).
        HQHttp.setServerUrl("https://api.sdk-vendor.example/sdk_service/");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // This waits until HQHttp has left its default for SERVER_URL.
        assertTrue("no host chosen", idleUntil(() -> SERVER_URL.equals(HQHttp.getServerUrl())));
        return activity;
    }

    /** Idles the paused main Looper until the condition holds, for at most about 12 seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Each round is 50 ms of Looper time plus a 10 ms real sleep: 200 × 60 ms = 12 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // idleFor only moves the main Looper's clock. The sleep gives worker threads, such
                // as network calls, real time to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt (an AsyncTask cancelled with cancel(true), say) must not end the wait early.
            }
        }
        return false;
    }

    /** Plays Lua: runs the call, then waits for the next answer that Lua receives. */
    public static String luaAnswer(Runnable call) {
        List<String> calls = Cocos2dxLuaJavaBridge.calls;
        int before = calls.size();
        call.run();
        assertTrue("Lua got no answer", idleUntil(() -> calls.size() > before));
        // This returns the first answer after the call, not the latest one.
        return calls.get(before);
    }

    public static int nextLuaFunc() {
        return ++luaFunc;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends View> T view(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return dialog.findViewById(id);
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Handlers posted by the click have run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the choose-login dialog: account login -> register, the fields filled and the terms agreed. */
    public static void register(String name, String password) {
        // Each click opens a new dialog, so dialog() is read again after every click.
        click(dialog(), "hq_choose_account_login_btn");
        click(dialog(), "hq_s_login_text_register_account");
        Dialog d = dialog();
        type(d, "hq_s_register_edit_username", name);
        type(d, "hq_s_register_edit_password", password);
        type(d, "hq_s_register_edit_password_again", password);
        // The terms box is ticked before the register button is pressed.
        click(d, "hq_s_agree_cb");
        click(d, "hq_s_register_click_btn");
    }
}
