/*
 * Fills form parameters for each platform server call and sends them through post, which appends
 * an endpoint name (login, logout, online, order or report) to the base URL. login and logout take
 * the token from the caller. The other calls read LoginInfomayi.zhognshangToken, so they send an
 * empty token until a login answer has stored one.
 */
package com.lanvadex.msdk.http;

import android.content.Context;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.tt19.fuse.util.http.CallBackUtil;
import com.tt19.fuse.util.http.UrlHttpUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Requests to the platform server. The trailing boolean of some calls is accepted and not used.
 */
public class RequestManager {

	private static final String PLATFORM_URL = "http://platform-server.example/api/";

	public void loginPlatformRequst(RequestParams params, String uid, String token, String username,
			LoginInfomayi info, RequestCallBack callBack, InitBeanmayi init, boolean flag) {
		params.put("uid", uid);
		params.put("token", token);
		params.put("username", username);
		// The caller's params object is filled in place, so its keys are kept except uid, token,
		// username and extra.
		params.put("extra", init.extra);
		post("login", params, callBack);
	}

	public void logout(String token, RequestCallBack callBack, boolean flag) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		post("logout", params, callBack);
	}

	public void statisticsOnline(boolean online, Context context, InitBeanmayi init, RequestCallBack callBack) {
		RequestParams params = new RequestParams();
		// The flag travels as the string "1" or "0".
		params.put("online", online ? "1" : "0");
		params.put("token", LoginInfomayi.zhognshangToken);
		params.put("extra", init.extra);
		post("online", params, callBack);
	}

	/** Asks for a platform order; the answer holds "order" when the server made one. */
	public void order(HashMap<String, String> info, InitBeanmayi init, RequestCallBack callBack) {
		RequestParams params = new RequestParams();
		// info goes in first, so token and extra below overwrite any same-named keys the game
		// sent.
		params.putAll(info);
		params.put("token", LoginInfomayi.zhognshangToken);
		params.put("extra", init.extra);
		post("order", params, callBack);
	}

	/** Reports a game event (action) with its role information. */
	public void report(String action, HashMap<String, String> info, InitBeanmayi init, RequestCallBack callBack) {
		RequestParams params = new RequestParams();
		params.putAll(info);
		// action likewise overrides any "action" key in info.
		params.put("action", action);
		params.put("token", LoginInfomayi.zhognshangToken);
		params.put("extra", init.extra);
		post("report", params, callBack);
	}

	private void post(String path, RequestParams params, final RequestCallBack callBack) {
		UrlHttpUtil.post(PLATFORM_URL + path, params, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int code, String e) {
				// Only failure code 408, the HTTP client timeout, becomes onRequestTimeout; every
				// other code becomes onRequestError.
				if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
					callBack.onRequestTimeout(e);
				} else {
					callBack.onRequestError(e);
				}
			}

			@Override
			public void onResponse(String response) {
				callBack.onRequestSuccess(response);
			}
		});
	}
}
