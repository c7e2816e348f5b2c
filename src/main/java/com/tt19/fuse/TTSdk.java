package com.tt19.fuse;

import com.tt19.fuse.base.SdkManager;

/**
 * Entry of the fuse SDK.
 */
public class TTSdk {

    public static SdkManager getInstance() {
        return SdkManager.getInstance();
    }
}
