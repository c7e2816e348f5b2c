/*
 * Abstract base that each platform subclass extends. The constructor stores the context in a
 * static field, shared by all instances and set by the latest one. It loads the ZSmultil asset as
 * properties and at once calls initPaltform with the isexit flag. Login and account change go to
 * loginPaltform with type 1 or 2, and loginGetCallBack routes an answer by that same type. Payment
 * first asks RequestManager for an order and only then calls payPaltform with the parsed answer.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestManager;
import com.lanvadex.msdk.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a platform: keeps the context, the init data and the platform server's requests, and
 * turns the game's calls into the subclass's *Paltform calls.
 */
public abstract class ZsPlatform {

	protected static Context context;
	protected InitBeanmayi init;
	protected RequestManager requestManager;
	private TgPlatFormListener tgPlatFormListener;

	public ZsPlatform(Context context, InitBeanmayi init, TgPlatFormListener tgPlatFormListener) {
		ZsPlatform.context = context;
		this.init = init;
		this.tgPlatFormListener = tgPlatFormListener;
		// requestManager exists before initPaltform runs, so the subclass can already send
		// requests from it. The subclass's own field initializers have not run yet at that point,
		// because Java runs them after this constructor returns.
		this.requestManager = new RequestManager();
		Properties pro = new Properties();
		try (InputStream is = context.getAssets().open("ZSmultil")) {
			pro.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable asset is only logged. The properties stay empty, getProperty
		// returns null, and parseBoolean(null) gives false, so isexit defaults to false.
		initPaltform(tgPlatFormListener, Boolean.parseBoolean(pro.getProperty("isexit")));
	}

	public void login(Context context) {
		// The context argument is unused; type 1 marks a plain login for loginGetCallBack.
		loginPaltform(new RequestParams(), loginInfo(), 1);
	}

	public void changeAccount(Context context) {
		// Type 2 marks an account change, so the answer reaches ChangeAccountCallback.
		loginPaltform(new RequestParams(), loginInfo(), 2);
	}

	/**
	 * Asks the platform server for an order, then hands its answer to payPaltform.
	 */
	public void pay(final Activity activity, final HashMap<String, String> info) {
		// The order request carries the stored platform token and init.extra. This method itself
		// reports only failure, as code 2 with an empty Bundle: for an unparsable answer, for an
		// error and for a timeout.
		requestManager.order(info, init, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String message) {
				try {
					payPaltform(new RequestParams(), activity, info, new JSONObject(message));
				} catch (JSONException e) {
					e.printStackTrace();
					tgPlatFormListener.payCallback(2, new Bundle());
				}
			}

			@Override
			public void onRequestError(String message) {
				tgPlatFormListener.payCallback(2, new Bundle());
			}

			@Override
			public void onRequestTimeout(String message) {
				tgPlatFormListener.payCallback(2, new Bundle());
			}
		});
	}

	/**
	 * Reports a game event to the platform server.
	 */
	public void sendInfoAboutGame(final String action, HashMap<String, String> info) {
		requestManager.report(action, info, init, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String message) {
				// Outcomes only reach the log; the game's listener hears nothing about reports.
				Log.d("ZsPlatform", action + " reported: " + message);
			}

			@Override
			public void onRequestError(String message) {
				Log.d("ZsPlatform", action + " report failed: " + message);
			}

			@Override
			public void onRequestTimeout(String message) {
				Log.d("ZsPlatform", action + " report timed out: " + message);
			}
		});
	}

	protected LoginInfomayi loginInfo() {
		// A new instance on each call, but its only field is static, so all instances share one
		// token.
		return new LoginInfomayi();
	}

	/**
	 * Platform login answer: status 1 keeps the token and reports code 1 with the platform uid
	 * and token; anything else reports code 2. Type 1 goes to LoginCallback, others to
	 * ChangeAccountCallback.
	 */
	protected void loginGetCallBack(String message, int type) {
		// Starts as failure, so any path that does not reach code = 1 reports 2.
		int code = 2;
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(message);
			if (json.optInt("status") == 1) {
				// info holds a JSON string that is parsed a second time. Example:
				// {"status":1,"info":"{\"uid\":\"42\"}","token":"t9"} puts uid 42 and token t9
				// into the bundle, stores t9 and sets code 1. Without a token, getString throws
				// after uid is already in the bundle, so the game gets code 2 along with a uid,
				// and no token is stored.
				bundle.putString("uid", new JSONObject(json.getString("info")).getString("uid"));
				bundle.putString("token", json.getString("token"));
				LoginInfomayi.zhognshangToken = json.getString("token");
				code = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (type == 1) {
			tgPlatFormListener.LoginCallback(code, bundle);
		} else {
			tgPlatFormListener.ChangeAccountCallback(code, bundle);
		}
	}

	protected abstract void initPaltform(TgPlatFormListener tgPlatFormListener, boolean isexit);

	protected abstract void loginPaltform(RequestParams params, LoginInfomayi info, int type);

	protected abstract void payPaltform(RequestParams params, Context context,
			HashMap<String, String> info, JSONObject paramsinfo);

	protected abstract void overTimePlatfromDeal();

	protected abstract void game_more_realname();

	protected abstract void game_more_realname_login(Bundle bundle, int type);

	protected abstract void polling_judge();

	public abstract void exitGame(Context context);

	public abstract void zhuxiao(Context context);

	public abstract void tgpla_qq_members(HashMap<String, String> message, TgQQvipListener tgQQvipListener);

	/**
	 * Lifecycle hooks do nothing by default; ZSwanCore forwards each activity event here, and a
	 * subclass overrides the ones it needs.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
