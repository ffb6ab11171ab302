/*
 * Hosts the Cocos2d-x game and relays each Android lifecycle and result callback to the SDK
 * singleton. onCreate runs the superclass setup first and then starts the platform bridge through
 * PlatformHuaqing.initPlatform. Most overrides call super first and then forward the same
 * arguments unchanged. onBackPressed reverses that order, so the SDK hears the back press before
 * the framework acts on it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bribenex.sdk.SDK;
import com.game.platform.PlatformHuaqing;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity. It starts the platform bridge and forwards its lifecycle to the SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the Cocos2d-x setup is complete before the platform bridge
        // starts.
        PlatformHuaqing.initPlatform(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // The framework's teardown runs first, and only then is the SDK told.
        super.onDestroy();
        SDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, including results for requests the
        // game made itself.
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on unchanged, whatever the request code.
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told first because Activity.onBackPressed may finish the Activity by default.
        SDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
