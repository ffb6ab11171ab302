/*
 * Exercises AppUtils' static helpers. The first test starts the game and covers the clipboard, the
 * device string, version lookups with their fallback for a package that is not installed, and the
 * multi-touch switch on the game's GL view. The second covers conversion between maps and JSON,
 * reading the game version from a downloaded resource file, and saving a bitmap by its file
 * extension.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

/** AppUtils (job 20), as Lua calls it. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void helpersOnTheGameActivity() {
        // The clipboard and multi-touch helpers act on the running activity, so the game is
        // launched first.
        AppActivity game = GameSession.start();
        assertEquals("", AppUtils.getClipText());
        AppUtils.setClipText("code-123");
        // The copied text is only read back after the main Looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code-123", AppUtils.getClipText());

        ShadowBuild.setBrand("Pixel");
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setVersionRelease("15");
        // Brand, model and release are joined with "|".
        assertEquals("Pixel|Pixel 8|15", AppUtils.getDeviceInfo());

        assertEquals("1.0.0", AppUtils.getVersionName(game));
        assertEquals(1, AppUtils.getVersionCode(game));
        Context unknown = new ContextWrapper(game) {
            @Override
            public String getPackageName() {
                return "com.example.not.installed";
            }
        };
        // For a package that is not installed the name is null and the code 0, with no exception.
        assertNull(AppUtils.getVersionName(unknown));
        assertEquals(0, AppUtils.getVersionCode(unknown));

        AppUtils.setMultipleTouch("false");
        assertFalse(game.getGLSurfaceView().isMultipleTouchEnabled());
        AppUtils.setMultipleTouch("true");
        assertTrue(game.getGLSurfaceView().isMultipleTouchEnabled());
        // Only the exact "true" turns it on.
        AppUtils.setMultipleTouch("TRUE");
        assertFalse(game.getGLSurfaceView().isMultipleTouchEnabled());
    }

    @Test
    public void jsonVersionAndBitmap() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "r1");
        assertEquals("{\"roleId\":\"r1\"}", AppUtils.HashMapToJSONString(map));
        assertEquals("{}", AppUtils.HashMapToJSONString(null));
        map.put("lv", "30");
        // The number 30 comes back as the string "30", so every value is turned into a string.
        assertEquals(map, AppUtils.JSONStringToHashMap("{\"roleId\":\"r1\",\"lv\":30}"));
        // Text that is not JSON, like null input, gives an empty map.
        assertEquals(new HashMap<String, String>(), AppUtils.JSONStringToHashMap("roleId=r1"));
        assertEquals(new HashMap<String, String>(), AppUtils.JSONStringToHashMap(null));

        // No shipped version and no downloaded one: "unknown"; the downloaded file's last word wins.
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("unknown", AppUtils.getLocalGameVersion(app));
        // A file at this path under filesDir wins; its last whitespace-separated word is the
        // version, so "build 1.0.5" gives 1.0.5.
        File local = new File(app.getFilesDir(), "auc/Resources/LocalResSignSn");
        local.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(local)) {
            w.write("build 1.0.5\n");
        }
        assertEquals("1.0.5", AppUtils.getLocalGameVersion(app));

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        File png = new File(tmp.getRoot(), "shots/a.png");
        // The "shots" folder does not exist yet, so a true result means SaveBitmapTo created it;
        // the decoded width of 4 shows the PNG was written.
        assertTrue(AppUtils.SaveBitmapTo(bitmap, png.getPath()));
        assertEquals(4, BitmapFactory.decodeFile(png.getPath()).getWidth());
        File gif = new File(tmp.getRoot(), "a.gif");
        // A .gif extension is refused with false, and no file is written.
        assertFalse(AppUtils.SaveBitmapTo(bitmap, gif.getPath()));
        assertFalse(gif.exists());
    }
}
