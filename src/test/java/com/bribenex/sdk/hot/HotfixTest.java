/*
 * Drives the hotfix path against the local BackendServer, which can be told whether to offer a
 * patch. The first test runs HotfixManager.init twice with one config. With no patch on offer it
 * expects a logged version answer, nothing stored and no callback. With a patch on offer it
 * expects the file downloaded, its record saved in the hotfix preferences, and the callback
 * reporting false because decryption fails. The second test calls PatchServer directly and expects
 * onError for a download that gets an error status and for a server that accepts the connection
 * but never replies. Both wait through GameSession.idleUntil, which runs the paused main Looper in
 * steps while network work finishes.
 */
package com.bribenex.sdk.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.entity.LoadPatchFileRequest;
import com.bribenex.sdk.hot.service.PatchServer;
import com.bribenex.sdk.hot.service.ResultListener;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.google.gson.Gson;
import com.game.platform.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    /**
     * Written by the init callback and polled by idleUntil; null means no result yet, and volatile
     * lets the poll see the write.
     */
    private volatile Boolean patchResult;

    @Test
    public void versionCheckDownloadsAnOfferedPatchAndReportsTheFailedDecryption() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("majorVersion", "2.1.0_S_ja");
        // An empty hotfix version means no patch has been applied locally.
        params.put("hotfixVersion", "");
        HotfixConfig config = new HotfixConfig.Builder().packageName("com.bribenex.sdk").appVersion("2.1.0_S_ja").debug(true)
                .versionUrl("https://api.game-sdk.example/sdk_service/hotfix/android/version").requestVersionParamsMap(params).build();

        // No patch offered: the answer arrives and nothing is downloaded.
        server.offerPatch(false);
        // With no patch there is no callback, so the answer is detected through the debug log line
        // under the "HotfixTest" tag.
        HotfixManager.getInstance().init(app, config, "HotfixTest", (result, message) -> patchResult = result);
        assertTrue("no version answer", GameSession.idleUntil(
                () -> ShadowLog.getLogsForTag("HotfixTest").stream().anyMatch(l -> l.msg.startsWith("checkVersion response"))));
        assertNull(HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_INFO, null));
        assertNull(patchResult);

        // A patch offered: it is downloaded, its record kept, and the failed decryption reported.
        server.offerPatch(true);
        HotfixManager.getInstance().init(app, config, "HotfixTest", (result, message) -> patchResult = result);
        // The return value is ignored: if the wait runs out, patchResult stays null and the
        // assertEquals below fails.
        GameSession.idleUntil(() -> patchResult != null);
        assertEquals(Boolean.FALSE, patchResult);
        // The saved record is the JSON form of a CheckVersionRequest, read back with Gson.
        CheckVersionRequest info = new Gson().fromJson(HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_INFO, null), CheckVersionRequest.class);
        assertEquals("https://api.game-sdk.example/sdk_service/hotfix/android/patch.jar", info.getBundleUrl());
        assertEquals("1", info.getPatchVersion());
        File patch = new File(info.getPatchPath());
        // The path is the files dir, then the package name, then the app version, then patch.jar,
        // and the file must not be empty.
        assertTrue(patch.getPath().endsWith("files/com.bribenex.sdk/2.1.0_S_ja/patch.jar") && patch.length() > 0);
        // The rollback record is an empty JSON object and the local hotfix version stays empty,
        // because the patch was never applied.
        assertEquals("{}", HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_ROLLBACK, null));
        assertEquals("", HotFixSPUtils.getInstance().getString(app, "hq_local_hotfixVersion", ""));
    }

    @Test
    public void anErrorStatusOrAStalledServerIsReportedAsAnError() throws Exception {
        BackendServer.start();
        List<String> heard = new ArrayList<>();
        ResultListener<String> listener = new ResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                heard.add("success " + s);
            }

            @Override
            public void onError(Exception e) {
                heard.add("error");
            }
        };
        // This directory does not exist yet, and the failed download must leave no file in it.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing");
        LoadPatchFileRequest request = new LoadPatchFileRequest();
        request.setObjectKey("https://api.game-sdk.example/hotfix/missing.jar");
        request.setFileDir(dir.getPath());
        request.setPatchName("patch.jar");
        PatchServer.getInstance().downloadPatch(request, listener);
        assertTrue(GameSession.idleUntil(() -> !heard.isEmpty()));
        assertEquals(List.of("error"), heard);
        assertFalse(new File(dir, "patch.jar").exists());

        // a server that takes the request and never answers
        try (ServerSocket stalled = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            heard.clear();
            PatchServer.getInstance().checkVersion("http://api.game-sdk.example:" + stalled.getLocalPort() + "/version", new HashMap<>(), listener);
            // This passes only if the client gives up within idleUntil's limit.
            assertTrue(GameSession.idleUntil(() -> !heard.isEmpty()));
            assertEquals(List.of("error"), heard);
        }
    }
}
