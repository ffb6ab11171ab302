/*
 * Checks the SDK's start-up wiring under Robolectric. The manifest's Application class must
 * register itself with the SDK singleton and load the channel config. A context with no assets
 * must leave the channel at "0" and yield no login component. A class named under "FApplication"
 * in the application meta-data must get the attach, create and configuration callbacks in that
 * order. SDK and ComponentFactory are singletons shared by every test, so the @After hook reloads
 * the config from the real application and a swapped-in context cannot reach the next test.
 */
package com.bribenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Static, so the ProxyListener that the SDK builds from its class name can record here; it
     * outlives any one test and is cleared before use.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Public and static, so its binary name from getName() is a class that can be created by name.
     */
    public static class ProxyListener implements IApplicationListener {
        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }

    @After
    public void reloadConfig() {
        SDK.getInstance().initAllConfigs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void applicationFromManifestLoadsTheChannelConfig() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.game.platform.Application);
        assertSame(app, SDK.getInstance().getApplication());
        // Both values come from the channel config that the application loaded at startup.
        assertEquals("1042", SDK.getInstance().getCurrChannel());
        assertEquals("GOOGLE", SDK.getInstance().getChannelName());
    }

    @Test
    public void channelFallsBackToZeroWithoutConfig() {
        // A null AssetManager leaves the SDK with no config file to read, and the SDK is expected
        // to fall back rather than throw.
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        };
        SDK.getInstance().initAllConfigs(noAssets);
        assertEquals("0", SDK.getInstance().getCurrChannel());
        // With no config, no login component is known, so the factory gives null.
        assertNull(ComponentFactory.getInstance().initComponent(SDK.TYPE_LOGIN));
    }

    @Test
    public void proxyNamedInMetaDataGetsTheApplicationCallbacks() {
        Context base = RuntimeEnvironment.getApplication();
        // Writes into the package info that Robolectric serves, so the Application sees the name;
        // it must be set before attachBaseContext, because "attach" is the first call expected.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                .applicationInfo.metaData.putString("FApplication", ProxyListener.class.getName());
        calls.clear();
        // Built by hand, not through Robolectric, so each lifecycle call is driven in turn.
        com.game.platform.Application app = new com.game.platform.Application();
        app.attachBaseContext(base);
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        assertEquals(List.of("attach", "create", "configuration"), calls);
    }

    @Test
    public void unknownComponentTypeGivesNull() {
        assertNull(ComponentFactory.getInstance().initComponent(SDK.TYPE_MENU));
        // TYPE_MENU and an arbitrary 7 both map to no component.
        assertNull(ComponentFactory.getInstance().initComponent(7));
    }
}
