/*
 * Abstract splash activity. onCreate sets a bare View, colored by the subclass, as content, then
 * posts onSplashStop on a main-looper Handler, leaving the next screen to the subclass.
 */
package com.tt19.fuse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Splash screen: shows getBackgroundColor() and calls onSplashStop() when the splash time is over.
 */
public abstract class TTSplashActivity extends Activity {

    /**
     * 2000 ms, so onSplashStop runs two seconds after onCreate.
     */
    private static final long SPLASH_MILLIS = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
