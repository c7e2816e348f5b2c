/*
 * Sends the SDK's HTTP requests for startup config, login check, order creation, delivery notice,
 * activation and role logging. Each request starts from a shared parameter map and adds its own
 * fields. It then adds a sign computed over the map so far, followed by sign_type rsa, so the sign
 * never covers those two keys. Responses are JSON with a result where 0 means success and an
 * optional data field, and outcomes go to IGameListener or IPayListener callbacks. Order creation
 * and role logging first read the stored logged-in user and do nothing unless it has both uid and
 * token.
 */
package com.tt19.fuse.base;

import android.content.Context;
import android.text.TextUtils;

import com.tt19.fuse.listener.IGameListener;
import com.tt19.fuse.listener.IPayListener;
import com.tt19.fuse.modle.AppInfo;
import com.tt19.fuse.modle.FusePayParams;
import com.tt19.fuse.modle.GameRoleInfo;
import com.tt19.fuse.modle.UserInfo;
import com.tt19.fuse.util.CommonInfoUtil;
import com.tt19.fuse.util.Debug;
import com.tt19.fuse.util.SDKUtils;
import com.tt19.fuse.util.SharedPreferencesUtil;
import com.tt19.fuse.util.http.CallBackUtil;
import com.tt19.fuse.util.http.UrlHttpUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTServerHelper {

	/**
	 * SDK信息上传
	 * @param context
	 * @param callBack
	 */
	public static void initSdkServer(final Context context, final IGameListener callBack) {
		try{
			// The body comes from one getCommonParams call and the sign from a second call, so
			// both calls must yield the same entries for the sign to match the body.
			JSONObject jsonObject = new JSONObject(SDKUtils.getCommonParams());
			jsonObject.put("sign", SDKUtils.createSign(SDKUtils.getCommonParams()));
			jsonObject.put("sign_type", "rsa");
			UrlHttpUtil.postJson("http://sdk-server.example/api/index/appcfg", jsonObject.toString(), new CallBackUtil.CallBackString() {
				
				@Override
				public void onFailure(int code, String e) {
					callBack.onFail(e,code);
				}
				
				@Override
				public void onResponse(String response) {
					Debug.d("ttfuseinit = " + response);
					try{
						JSONObject jsonObject = new JSONObject(response);
						// A missing or empty data field becomes an empty object, so onSucc always
						// gets a non-null JSONObject. A data value that is not JSON object text
						// throws and is reported as onFail with code 0.
						JSONObject data = TextUtils.isEmpty(jsonObject.optString("data")) ? new JSONObject() : new JSONObject(jsonObject.optString("data"));
						String msg = data.optString("message");
						// The activation log is sent for every parseable response before the
						// result is checked, so it goes out even when init fails.
						uploadActiveLog(context);
						// A nonzero result is passed on as the failure code, for example result 3
						// gives onFail(data.msg, 3). Success reads data.message instead.
						if (jsonObject.optInt("result") != 0) {
							callBack.onFail(data.optString("msg"), jsonObject.optInt("result"));
							return;
						}
						AppInfo.isSdkInit = true;
						callBack.onSucc(data, msg);
					}catch(Exception e){
						e.printStackTrace();
						callBack.onFail(e.toString(), 0);
					}
				}
			});
		} catch(Exception e) {
			// Errors while building the request are only printed and the callback never runs.
			e.printStackTrace();
		}
	}
	
	/**
	 * SDK登录
	 * @param context
	 * @param uinfo
	 * @param callBack
	 * @throws JSONException
	 */
	public static void loginSdkServer(final Context context, JSONObject uinfo, final IGameListener callBack) throws JSONException {
		// Each uinfo key is copied as a string over the common params and replaces any common key
		// of the same name. A JSONException from reading uinfo propagates to the caller before
		// anything is sent.
		HashMap<String, String> mHashMap = SDKUtils.getCommonParams();

		Iterator<?> keys = uinfo.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = uinfo.getString(key);
			mHashMap.put(key, value);
		}
		// The sign covers the merged map, uinfo fields included, and a copy of the map is posted.
		mHashMap.put("sign", SDKUtils.createSign(mHashMap));
		mHashMap.put("sign_type", "rsa");
		UrlHttpUtil.post("http://sdk-server.example/api/index/verifylogin", new HashMap<String, String>(mHashMap), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(int code, String e) {
				Debug.d("LOGINURL = " + e);
				callBack.onFail(e,code);
			}
			
			@Override
			public void onResponse(String response) {
				Debug.d("LOGINURL = " + response);
				try{
					JSONObject jsonObject = new JSONObject(response);
					int result = jsonObject.optInt("result");
					JSONObject data = jsonObject.optJSONObject("data");
					// On success, data is null when the response has no object under data. On
					// failure, the raw response text is used as the message when data is missing.
					if(result == 0){
						callBack.onSucc(data, "登录成功");
					}else {
						callBack.onFail(data != null ? data.optString("msg") : response, result);
					}
				}catch(JSONException e){
					e.printStackTrace();
					callBack.onFail(e.toString(), 0);
				}
			}
		});
	}
	
	/**
	 * sdk支付
	 * @param context
	 * @param payInfo
	 * @param callBack
	 */
	public static void paySdkServer(Context context, FusePayParams payInfo, final IGameListener callBack) {
		try{
			UserInfo userInfo = (UserInfo) SharedPreferencesUtil.getInstance(context, "ttsdksp").readObject("ttsdkuserinfo");
			// Without a stored user that has both uid and token, this returns without calling the
			// callback, so the caller gets no failure signal.
			if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
				return;
			}
			final HashMap<String, String> commonInfo = CommonInfoUtil.getCommonInfo(context);
			//公共参数
			commonInfo.put("time", System.currentTimeMillis()+ "");
			commonInfo.put("mark", AppInfo.mark);
			commonInfo.put("app_id", AppInfo.appId);
			commonInfo.put("uid", userInfo.getUid());
			//传入的参数
			commonInfo.put("amount", payInfo.getAmount());
			commonInfo.put("sid", payInfo.getZoneid());
			commonInfo.put("sname", payInfo.getZoneName());
			commonInfo.put("roleid", payInfo.getRoleid());
			commonInfo.put("rolename", payInfo.getRolename());
			commonInfo.put("pgold", payInfo.getBalance());
			commonInfo.put("level", payInfo.getRolelevel());
			commonInfo.put("token", userInfo.getToken());//用户的sdkToken
			commonInfo.put("callbackinfo", payInfo.getCallbackinfo());
			commonInfo.put("cp_order_id", payInfo.getCp_order_id());//订单号
			commonInfo.put("pid", payInfo.getProduct_id());//物品ID
			commonInfo.put("pname", payInfo.getPname());
			commonInfo.put("describe", payInfo.getDescribe());
			commonInfo.put("notify_url", payInfo.getCallbackurl());//回调地址
			commonInfo.put("ext", payInfo.getExt());
			commonInfo.put("test", "1");// 是否测试服，测试服为1
			//签名
			commonInfo.put("sign", SDKUtils.createSign(commonInfo));
			commonInfo.put("sign_type", "rsa");
			
			JSONObject jsonObject = new JSONObject(commonInfo);
			UrlHttpUtil.postJson("http://sdk-server.example/api/index/order", jsonObject.toString(), new CallBackUtil.CallBackString() {
				@Override
				public void onFailure(int code, String e) {
					Debug.d("PAYURL = " + e);
					callBack.onFail(e,code);
				}
				
				@Override
				public void onResponse(String response) {
					Debug.d("PAYURL = " + response);
					try{
						JSONObject jsonObject = new JSONObject(response);
						String result = jsonObject.optString("result");
						String dataResult = jsonObject.optString("data");
						// result is compared as text, and optString turns a numeric 0 into "0", so
						// both forms count as success. On success, missing or empty data throws
						// and is reported as onFail with code 0.
						if("0".equals(result)){
							callBack.onSucc(new JSONObject(dataResult), "下单成功");
						}else {
							JSONObject jsonError = new JSONObject(dataResult);
							// The failure code comes from data.errorcode: for example, data
							// {"msg":"x","errorcode":"1002"} gives onFail("x", 1002).
							callBack.onFail(jsonError.optString("msg"), Integer.valueOf(jsonError.optString("errorcode")));
						}
					}catch (JSONException e) {
						e.printStackTrace();
						callBack.onFail(e.toString(), 0);
					}
				}
			});
		}catch(Exception e){
			// Errors before the post is queued are only printed and no callback runs.
			e.printStackTrace();
		}
	}
	
	/**
	 * 交易后统一接口
	 * @param context
	 * @param order_id
	 * @param cp_order_id
	 * @param amount
	 * @param callBackInfo
	 * @param callBack
	 */
	public static void sendGoods(Context context, final String order_id, final String cp_order_id, String amount, final String callBackInfo, final IPayListener callBack) {
		// Network failures report the transport error text. A nonzero result or an unparseable
		// body reports a fixed failure message, and each failure is keyed by cp_order_id.
		HashMap<String, String> mHashMap = CommonInfoUtil.getCommonInfo(context);
		mHashMap.put("order_id", order_id);
		mHashMap.put("cp_order_id", cp_order_id);
		mHashMap.put("amount", amount);
		//签名
		mHashMap.put("sign", SDKUtils.createSign(mHashMap));
		mHashMap.put("sign_type", "rsa");
		
		JSONObject jsonObject = new JSONObject(mHashMap);
		UrlHttpUtil.postJson("http://sdk-server.example/api/index/clientPayNotify", jsonObject.toString(), new CallBackUtil.CallBackString() {
			
			@Override
			public void onFailure(int code, String e) {
				Debug.d("SENDGOODSURL = " + e);
				callBack.onFailed(cp_order_id, e);
			}
			
			@Override
			public void onResponse(String response) {
				Debug.d("SENDGOODSURL = " + response);
				try{
					JSONObject jsonObject = new JSONObject(response);
					String result = jsonObject.optString("result");
					if("0".equals(result)){
						callBack.onSuccess(order_id, cp_order_id, callBackInfo);
					}else{
						callBack.onFailed(cp_order_id, "支付失败");
					}
				}catch (JSONException e) {
					e.printStackTrace();
					callBack.onFailed(cp_order_id, "支付失败");
				}
			}
		});
	}
	
	/**
	 * 激活记录
	 * @param context
	 */
	public static void uploadActiveLog(final Context context){
		// Network errors are ignored and only a result of 0 changes state, by setting
		// AppInfo.isActiveSucc; nothing here ever clears it.
		HashMap<String, String> mHashMap = CommonInfoUtil.getCommonInfo(context);
		mHashMap.put("sign", SDKUtils.createSign(mHashMap));
		mHashMap.put("sign_type", "rsa");
		
		JSONObject jsonObject = new JSONObject(mHashMap);
		UrlHttpUtil.postJson("http://sdk-server.example/api/activatelog", jsonObject.toString(), new CallBackUtil.CallBackString() {
			
			@Override
			public void onFailure(int code, String e) {
			}
			
			@Override
			public void onResponse(String response) {
				Debug.d("ttfuseinit = " + response);
				try{
					JSONObject jsonObject = new JSONObject(response);
					int result = jsonObject.optInt("result");
					if(result == 0){
						AppInfo.isActiveSucc = true;
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 更新角色信息
	 * @param context
	 * @param gameRoleInfo
	 */
	public static void uploadGameRoleInfo(Context context, GameRoleInfo gameRoleInfo){
		// gameRoleInfo must be non-null, because it is logged before the try block.
		Debug.d("GameRoleInfo = " + gameRoleInfo.toString());
		try{
			UserInfo userInfo = (UserInfo) SharedPreferencesUtil.getInstance(context, "ttsdksp").readObject("ttsdkuserinfo");
			if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
				return;
			}
			HashMap<String, String> commonInfo = CommonInfoUtil.getCommonInfo(context);
			// Only the enterServer and createRole events are sent. Any other id, null included,
			// ends without a request, and the response is only logged.
			if ("enterServer".equals(gameRoleInfo.getId()) || "createRole".equals(gameRoleInfo.getId())) {
				commonInfo.put("uid", userInfo.getUid());
				commonInfo.put("username", userInfo.getUsername());
				commonInfo.put("id", gameRoleInfo.getId());
				commonInfo.put("sid", gameRoleInfo.getZoneiId());
				commonInfo.put("sname", gameRoleInfo.getZoneName());
				commonInfo.put("roleid", gameRoleInfo.getRoleId());
				commonInfo.put("rolename", gameRoleInfo.getRoleName());
				commonInfo.put("gold", gameRoleInfo.getBalance());
				commonInfo.put("level", gameRoleInfo.getRoleLevel());
				commonInfo.put("vip", gameRoleInfo.getVip());
				commonInfo.put("partyname", gameRoleInfo.getPartyName());
				commonInfo.put("role_gender", gameRoleInfo.getGameRoleGender());
				commonInfo.put("role_power", gameRoleInfo.getGameRolePower());
				commonInfo.put("party_id", gameRoleInfo.getPartyId());
				commonInfo.put("chapter", gameRoleInfo.getChapter());
				commonInfo.put("sign", SDKUtils.createSign(commonInfo));
				commonInfo.put("sign_type", "rsa");
				JSONObject jsonObject = new JSONObject(commonInfo);
				UrlHttpUtil.postJson("http://sdk-server.example/api/loginlog", jsonObject.toString(), new CallBackUtil.CallBackString() {
					
					@Override
					public void onFailure(int code, String e) {
						Debug.d("GAMRROLEINFOURL onFailure= " + e);
					}
					
					@Override
					public void onResponse(String response) {
						Debug.d("GAMRROLEINFOURL onResponse= " + response);
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
