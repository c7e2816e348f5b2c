/*
 * Singleton between the game and one ZsPlatform. init stores the activity, forgets any floating
 * view, and builds a MisaZa from the activity, the extra string wrapped in InitBeanmayi and the
 * game's listener. The account, payment, report and lifecycle calls are forwarded to that platform
 * object. Because platform stays null until init runs, every forwarding method needs init first.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;

import java.util.HashMap;

/**
 * The game's one entry to the platform: init creates the platform, every other call and
 * lifecycle event is passed on to it.
 */
public class ZSwanCore {

	/**
	 * Created by the first getInstance call and kept for the life of the process, so the game
	 * always reaches the same platform state.
	 */
	private static ZSwanCore instance;
	private ZsPlatform platform;
	private Activity activity;
	private TextView floatView;

	public static ZSwanCore getInstance() {
		if (instance == null) {
			instance = new ZSwanCore();
		}
		return instance;
	}

	public void init(Activity activity, String extra, TgPlatFormListener tgPlatFormListener) {
		this.activity = activity;
		// Clearing the reference lets showFolatcent add a fresh icon to the activity of a new
		// init.
		this.floatView = null;
		platform = new MisaZa(activity, new InitBeanmayi(extra), tgPlatFormListener);
	}

	public void login(Activity activity) {
		platform.login(activity);
	}

	public void changeAccount(Activity activity) {
		platform.changeAccount(activity);
	}

	public void pay(Activity activity, HashMap<String, String> info) {
		platform.pay(activity, info);
	}

	public void zhuxiao(Context context) {
		platform.zhuxiao(context);
	}

	public void sendInfoAboutGame(String action, HashMap<String, String> info) {
		platform.sendInfoAboutGame(action, info);
	}

	public void exitGame(Context context) {
		platform.exitGame(context);
	}

	/**
	 * Adds the floating icon of the platform to the activity, once.
	 */
	public void showFolatcent() {
		// floatView doubles as the already-shown flag; only init resets it.
		if (floatView != null) {
			return;
		}
		// Uses the activity saved by init, not an argument.
		floatView = new TextView(activity);
		floatView.setText("助手");
		floatView.setTextColor(Color.WHITE);
		floatView.setBackgroundColor(0xff1e88e5);
		floatView.setGravity(Gravity.CENTER);
		// 48 dp converted to pixels: density 2.0 gives 96 px, density 1.5 gives 72 px.
		int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
		// addContentView lays the icon over the existing content, pinned to the start edge at mid
		// height.
		activity.addContentView(floatView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
	}

	public void onDestroy() {
		platform.onDestroy();
	}

	public void onPause() {
		platform.onPause();
	}

	public void onRestart() {
		platform.onRestart();
	}

	public void onResume() {
		platform.onResume();
	}

	public void onStart() {
		platform.onStart();
	}

	public void onStop() {
		platform.onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		platform.onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		platform.onConfigurationChanged(newConfig);
	}

	/** The platform has no focus hook. */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
