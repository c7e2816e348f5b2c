/*
 * Adapts the TTSdk channel SDK to the ZsPlatform hooks. initPaltform reads appid, key and site
 * from the ZSmultil asset, starts TTSdk and stores the listener that the login, payment and logout
 * callbacks use, so it has to run first. Login runs TTSdk.login, then loginToMy sends the TT uid
 * and token to the platform server and hands the reply to loginGetCallBack. Payment, logout and
 * role reports map to TTSdk calls, with results sent as code 1 for success and 2 for failure; most
 * lifecycle events are forwarded to TTSdk.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.lanvadex.msdk.http.RequestParams;
import com.tt19.fuse.TTSdk;
import com.tt19.fuse.listener.IExitListener;
import com.tt19.fuse.listener.ILogoutListener;
import com.tt19.fuse.listener.IPayListener;
import com.tt19.fuse.listener.IloginListener;
import com.tt19.fuse.modle.FusePayParams;
import com.tt19.fuse.modle.GameRoleInfo;
import com.tt19.fuse.modle.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 灵域平台媒体平台接入对接
 *
 */
public class MisaZa extends ZsPlatform {
	/**
	 * Set only in initPaltform, not by the constructor; every later callback in this class except
	 * logoutget reads this field.
	 */
	private TgPlatFormListener tgPlatFormListener;
	/**
	 * Filled from the ZSmultil keys site, appid and key; a missing key gives "", while a failed
	 * asset read leaves all three null and init still goes ahead with them.
	 */
	private String mark;
	private String appId;
	private String key;
	private RequestParams loginParams;
	private LoginInfomayi loginInfo;
	private int loginType;
	private String uid;
	/**
	 * TT user from the last successful TT login; while it is null setData reports nothing, so role
	 * events sent before login never reach TTSdk.
	 */
	private UserInfo mUser;

	public MisaZa(Context context, InitBeanmayi init,TgPlatFormListener tgPlatFormListener) {
		super(context, init,tgPlatFormListener);
	}

	/**
	 * runOnUiThread runs the block at once when already on the UI thread but only posts it
	 * otherwise, so onCreate and InitCallback below can then run before TTSdk.init.
	 */
	@Override
	protected void initPaltform(final TgPlatFormListener tgPlatFormListener,final boolean isexit) {
		this.tgPlatFormListener = tgPlatFormListener;
		Properties pro = new Properties();
		InputStream is;
		try {
			is = context.getAssets().open("ZSmultil");
			pro.load(is);
			is.close();
			appId = pro.getProperty("appid", "");
			key = pro.getProperty("key", "");
			mark = pro.getProperty("site", "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("key="+key);
				TTSdk.getInstance().init((Activity) context, appId,mark,key);
			}
		});
		TTSdk.getInstance().onCreate((Activity) context);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isexit", isexit);
		// Code 1 is sent unconditionally, even when the asset read failed; MainActivity keeps the
		// isexit flag to decide whether its exit button works.
		this.tgPlatFormListener.InitCallback(1, bundle);
	}

	/**
	 * 根据参数上传角色信息
	 * @param type 事件标识
	 * @param info 角色信息
	 */
	private void setData(String type,HashMap<String, String> info) {
		if(mUser!=null){
			GameRoleInfo mGameRoleInfo = new GameRoleInfo();
			mGameRoleInfo.setId(type);// 事件标识
			mGameRoleInfo.setRoleId(info.get("roleid"));// 角色ID
			mGameRoleInfo.setRoleName(info.get("rolename"));// 角色名称
			mGameRoleInfo.setRoleLevel(info.get("roleLevel"));// 角色等级
			mGameRoleInfo.setZoneiId(info.get("serverId"));// 区服ID
			mGameRoleInfo.setZoneName(info.get("serverName"));// 区服名
			mGameRoleInfo.setBalance("0");// 角色游戏币余额
			mGameRoleInfo.setVip(info.get("vip"));// 角色VIP等级
			mGameRoleInfo.setPartyName("天魔神教");// 角色所属公会名称
			mGameRoleInfo.setExtra("AA");// 角色扩展字段
			mGameRoleInfo.setRoleCreateTime(info.get("roleCTime"));// 角色创建时间
			mGameRoleInfo.setGameRoleGender("男");// 角色性别
			mGameRoleInfo.setGameRolePower("210000");// 角色战力
			mGameRoleInfo.setPartyRoleId("123456");// 帮派角色ID
			mGameRoleInfo.setPartyId("123456");// 帮派ID
			mGameRoleInfo.setPartyRoleName("张无忌");// 帮派角色名
			mGameRoleInfo.setProfessionId("123456");// 职业ID
			mGameRoleInfo.setProfession("战士");// 职业名称
			mGameRoleInfo.setChapter("28");// 游戏角色当前关卡
			mGameRoleInfo.setFriendList("无");// 游戏角色好友列表
			TTSdk.getInstance().setGameRoleInfo((Activity) context, mGameRoleInfo);
		}
	}

	@Override
	protected void loginPaltform(RequestParams params, LoginInfomayi info,final int type) {
		this.loginParams = params;
		this.loginInfo = info;
		this.loginType = type;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TTSdk.getInstance().login((Activity) context, "login", new IloginListener() {
					@Override
					public void onLoginFail(String message, Object tag) {
						// A TT login failure goes to LoginCallback when type is 1 and to
						// ChangeAccountCallback for any other type, as in loginToMy.
						if (type==1) {
							tgPlatFormListener.LoginCallback(2, new Bundle());
						} else {
							tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
						}
					}
					
					@Override
					public void onLoginSuccess(UserInfo userInfo, Object tag) {
						mUser = userInfo;
						// mUser is set before the server login so later role reports go through; a
						// new empty RequestParams is sent, not the stored params.
						loginToMy(new RequestParams(),loginInfo(),userInfo.getUid(),userInfo.getToken(),userInfo.getUsername(),type);
					}
				});
			}
		});

	}

	@Override
	protected void payPaltform(RequestParams params, Context context,
			HashMap<String, String> info, JSONObject paramsinfo) {
		try {
		// paramsinfo must contain "order". Without it the JSONException is caught, no payment
		// starts and payCallback gets code 2.
		String order = paramsinfo.getString("order");
		FusePayParams mFusePayParams = new FusePayParams();
		mFusePayParams.setExt(order);// 开发者透传信息
		mFusePayParams.setRoleid(info.get("roleid"));// 角色id
		mFusePayParams.setRolename(info.get("rolename"));// 角色名称
		mFusePayParams.setRolelevel(info.get("roleLevel"));// 角色等级
		mFusePayParams.setZoneid(info.get("server"));// 区服ID
		mFusePayParams.setZoneName(info.get("serverName"));// 区服名称
		mFusePayParams.setBalance("0");// 游戏币余额
		mFusePayParams.setCallbackinfo("ext");// 透传信息
		mFusePayParams.setCallbackurl("");// 充值回调的URL地址
		mFusePayParams.setAmount(info.get("money"));// 充值金额
		mFusePayParams.setCount(info.get("goodsNum"));// 购物数量
		mFusePayParams.setCp_order_id(order);// 透传字段
		mFusePayParams.setDescribe(info.get("gooddescribe"));// 商品描述
		mFusePayParams.setPname(info.get("goodName"));// 商品名称
		mFusePayParams.setViplevel(info.get("vipLevel"));// vip等级
		mFusePayParams.setPartyname("帮派名称"); // 帮派
		mFusePayParams.setProduct_id(info.get("goodsId"));// 产品ID
		// The context parameter hides the static field, so this call uses MisaZa.context rather
		// than the argument.
		TTSdk.getInstance().pay((Activity) MisaZa.context, mFusePayParams, new IPayListener() {
			// Cancel and failure both report code 2, and every outcome gets an empty Bundle, so
			// TT's orderId and message are not passed on.
			@Override
			public void onCancel(String message) {
				tgPlatFormListener.payCallback(2, new Bundle());
			}
			@Override
			public void onFailed(String code, String message) {
				tgPlatFormListener.payCallback(2, new Bundle());
			}
			@Override
			public void onSuccess(String orderId, String productId, String extra) {
				tgPlatFormListener.payCallback(1, new Bundle());
			}
			});
		} catch (JSONException e) {
			tgPlatFormListener.payCallback(2, new Bundle());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TTSdk.getInstance().onConfigurationChanged(newConfig);
	}

	
	/**
	 * TTSdk hears destroy, pause, resume, start and stop before the base class, and configuration,
	 * new intent, permission and activity results after it.
	 */
	@Override
	public void onDestroy() {
		TTSdk.getInstance().onDestroy((Activity)context);
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TTSdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		TTSdk.getInstance().onPause((Activity)context);
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TTSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onRestart() {
		// Restart is the one lifecycle hook here not forwarded to TTSdk.
		super.onRestart();
	}

	@Override
	public void onResume() {
		TTSdk.getInstance().onResume((Activity)context);
		super.onResume();
	}

	@Override
	public void onStart() {
		TTSdk.getInstance().onStart((Activity)context);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		TTSdk.getInstance().onStop((Activity)context);
		super.onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TTSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void overTimePlatfromDeal() {

	}

	@Override
	protected void game_more_realname() {

	}

	@Override
	protected void game_more_realname_login(Bundle bundle, int type) {

	}

	@Override
	public void sendInfoAboutGame(String action, HashMap<String, String> info) {
		super.sendInfoAboutGame(action, info);
		if ("loginServer".equals(action)) {//游戏选择区服的时候
			
		} else if ("createRoleInfo".equals(action)) {
			setData("createRole",info);
		} else if ("postRoleLevel".equals(action)) {
			setData("levelUp",info);
		} else if ("enterGameView".equals(action)) {
			setData("enterServer",info);
		}
	}
	
	@Override
	public void exitGame(Context context) {
		// Uses the context argument. Only onSdkExit(true) ends the process; false or
		// onNoExitProvide leaves the game running and sends nothing to the listener.
		TTSdk.getInstance().exit((Activity) context, new IExitListener() {
			@Override
			public void onNoExitProvide() {
			}
			@Override
			public void onSdkExit(boolean isExit) {
				if(isExit){
				//本地退出
					System.exit(0);
				}
			}
		});
	}
	
	@Override
	protected void polling_judge() {

	}

	@Override
	public void zhuxiao(Context context) {
		// Reports the TT logout result as LoginOutCallback code 1 or 2; unlike logoutget it leaves
		// the platform token alone.
		TTSdk.getInstance().logout((Activity) context, new ILogoutListener() {

			@Override
			public void onSuccess() {
				tgPlatFormListener.LoginOutCallback(1, new Bundle());
			}

			@Override
			public void onFailed(String message) {
				tgPlatFormListener.LoginOutCallback(2, new Bundle());
			}
		});

	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> message,
			TgQQvipListener tgQQvipListener) {

	}

	/**
	 * 登陆到MY服务器获取渠道唯一id
	 * @param params
	 * @param info
	 * @param uid
	 * @param token
	 * @param username
	 * @param type
	 */
	private void loginToMy(RequestParams params,LoginInfomayi info,String uid,String token,String username,final int type){
		// Adds site as mark, the fixed version 2.0 and appid as pappid before the request carries
		// the TT credentials to the platform.
		params.put("mark",mark);
		params.put("version",2.0);
		params.put("pappid", appId);
		requestManager.loginPlatformRequst
		(params,uid,token,username, info, new RequestCallBack() {
			@Override
			public void onRequestTimeout(String message) {
				if (type==1) {
					tgPlatFormListener.LoginCallback(2, new Bundle());
				} else {
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}

			@Override
			public void onRequestSuccess(String message) {
				// info is read as a string and parsed again, so a reply whose info holds
				// {"uid":"42"} sets uid to "42"; a parse failure is only printed and
				// loginGetCallBack still gets the raw message.
				try {
					JSONObject json = new JSONObject(message);
					JSONObject info = new JSONObject(json.getString("info"));
					MisaZa.this.uid = (String) info.get("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loginGetCallBack(message,type);
			}
			
			@Override
			public void onRequestError(String message) {
				if (type==1) {
					tgPlatFormListener.LoginCallback(2, new Bundle());
				} else {
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
				}
			}
		},init,false);
	}
	
	/**
	 * Reports ExitCallback code 1 right after starting the token logout and offline statistics
	 * requests, without waiting for either; it uses the listener argument, not the field.
	 */
	public void logoutget(final TgPlatFormListener tgPlatFormListener){
		requestManager.logout(LoginInfomayi.zhognshangToken,new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String message) {
				
			}
			
			@Override
			public void onRequestSuccess(String message) {
				System.out.println("注销Token成功");
			}
			
			@Override
			public void onRequestError(String message) {
				
			}
		},false);
		requestManager.statisticsOnline(false,context ,init ,new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String message) {
			}
			
			@Override
			public void onRequestSuccess(String message) {
				
			}
			
			@Override
			public void onRequestError(String message) {
				
			}
		});
		// Must stay after the logout call, which receives the token value at the moment it is
		// called.
		LoginInfomayi.zhognshangToken="";
		tgPlatFormListener.ExitCallback(1, new Bundle());
	}

}
