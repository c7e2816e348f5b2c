/*
 * Writes debug lines to the Android log under one fixed tag.
 */
package com.tt19.fuse.util;

import android.util.Log;

public class Debug {

    private static final String TAG = "TTSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
