package com.bribenex.sdk.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.google.gson.Gson;
import com.game.platform.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    private volatile Boolean patchResult;

    @Test
    public void versionCheckDownloadsAnOfferedPatchAndReportsTheFailedDecryption() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("majorVersion", "2.1.0_S_ja");
        params.put("hotfixVersion", "");
        HotfixConfig config = new HotfixConfig.Builder().packageName("com.bribenex.sdk").appVersion("2.1.0_S_ja").debug(true)
                .versionUrl("https://api.game-sdk.example/sdk_service/hotfix/android/version").requestVersionParamsMap(params).build();

        // No patch offered: the answer arrives and nothing is downloaded.
        server.offerPatch(false);
        HotfixManager.getInstance().init(app, config, "HotfixTest", (result, message) -> patchResult = result);
        assertTrue("no version answer", GameSession.idleUntil(
                () -> ShadowLog.getLogsForTag("HotfixTest").stream().anyMatch(l -> l.msg.startsWith("checkVersion response"))));
        assertNull(HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_INFO, null));
        assertNull(patchResult);

        // A patch offered: it is downloaded, its record kept, and the failed decryption reported.
        server.offerPatch(true);
        HotfixManager.getInstance().init(app, config, "HotfixTest", (result, message) -> patchResult = result);
        GameSession.idleUntil(() -> patchResult != null);
        assertEquals(Boolean.FALSE, patchResult);
        CheckVersionRequest info = new Gson().fromJson(HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_INFO, null), CheckVersionRequest.class);
        assertEquals("https://api.game-sdk.example/sdk_service/hotfix/android/patch.jar", info.getBundleUrl());
        assertEquals("1", info.getPatchVersion());
        File patch = new File(info.getPatchPath());
        assertTrue(patch.getPath().endsWith("files/com.bribenex.sdk/2.1.0_S_ja/patch.jar") && patch.length() > 0);
        assertEquals("{}", HotFixSPUtils.getInstance().getString(app, HotfixManager.SP_KEY_PATCH_ROLLBACK, null));
        assertEquals("", HotFixSPUtils.getInstance().getString(app, "hq_local_hotfixVersion", ""));
    }
}
