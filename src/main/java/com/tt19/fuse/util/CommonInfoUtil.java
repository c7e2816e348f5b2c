/*
 * Each call builds a fresh map, so adding device_id never changes another caller's parameters; the
 * id is the Settings.Secure ANDROID_ID.
 */
package com.tt19.fuse.util;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;

public class CommonInfoUtil {

    /**
     * The common parameters plus the device id.
     */
    public static HashMap<String, String> getCommonInfo(Context context) {
        HashMap<String, String> info = SDKUtils.getCommonParams();
        info.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return info;
    }
}
