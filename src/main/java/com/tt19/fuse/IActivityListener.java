/*
 * Activity lifecycle hooks: the six create-to-destroy steps receive the activity itself, while
 * configuration change, new intent, activity result and permission result receive only their event
 * data.
 */
package com.tt19.fuse;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
