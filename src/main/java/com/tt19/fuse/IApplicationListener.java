/*
 * Application-level hooks: creation, termination, configuration change and attaching the base
 * context.
 */
package com.tt19.fuse;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onAppCreate();

    void onAppTerminate();

    void onAppConfigurationChanged(Configuration newConfig);

    void onAppAttachBaseContext(Context base);
}
