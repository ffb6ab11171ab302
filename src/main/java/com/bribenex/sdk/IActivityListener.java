/*
 * Mirrors the Activity callbacks (lifecycle, back press, activity result, new intent, state save
 * and restore, permission results, configuration change) with the same arguments, so one
 * implementation can receive all of them.
 */
package com.bribenex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);
}
