/*
 * Demo activity that inflates a login view, ties its buttons to ZSwanCore calls and initialises
 * ZSwanCore with a listener that only logs each result code (1 success, anything else failure).
 * Button ids do not match their actions: loginserver pays, submitStatisticsInfo logs in, logoutBtn
 * changes account, logincreate logs out, and the others send role events or exit. The isexit flag
 * from InitCallback gates the exit button, while the back key always asks to exit. Each lifecycle
 * hook calls super first and then the matching ZSwanCore method.
 */
package com.misaza.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.youxigu.zgh5.tanggu.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener{

	View main;
	/**
	 * False until InitCallback with code 1 copies the flag from its bundle; MisaZa puts there the
	 * isexit value its initPaltform received.
	 */
	private boolean isexit = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // The layout and some ids come from com.tencent.tmgp.tfsgglt.R and the rest from the
	    // imported R; each id must match a view in this layout, or findViewById returns null and
	    // setOnClickListener throws.
	    main = LayoutInflater.from(this).inflate(com.tencent.tmgp.tfsgglt.R.layout.login_view, null);
	    setContentView(main);

		findViewById(OutilTool.getIdByName("loginBtn", "id", getPackageName(), this)).setOnClickListener(this);
		findViewById(R.id.loginserver).setOnClickListener(this);
		findViewById(R.id.loginRoleInfo).setOnClickListener(this);
		findViewById(R.id.loginServerBefore).setOnClickListener(this);
		findViewById(R.id.entryGameView).setOnClickListener(this);
		findViewById(R.id.tg_other).setOnClickListener(this);
		findViewById(com.tencent.tmgp.tfsgglt.R.id.activity_web).setOnClickListener(this);
		findViewById(R.id.logoutBtn).setOnClickListener(this);
		findViewById(com.tencent.tmgp.tfsgglt.R.id.webview).setOnClickListener(this);
		findViewById(com.tencent.tmgp.tfsgglt.R.id.top_title).setOnClickListener(this);
		findViewById(R.id.logincreate).setOnClickListener(this);
		findViewById(R.id.submitStatisticsInfo).setOnClickListener(this);
		
		// Every callback below only logs; login and account change success additionally call
		// showFolatcent.
		ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {
			
			@Override
			public void payCallback(int code, Bundle info) {
				if (code == 1) {
					System.out.println("支付成功");
				} else {
					System.out.println("支付失败");
				}
			}
			
			@Override
			public void LoginOutCallback(int code, Bundle info) {
				if (code == 1) {
					System.out.println("注销成功");
				} else {
					System.out.println("注销失败");
				}
			}
			
			@Override
			public void LoginCallback(int code, Bundle info) {
				if (code == 1) {
					System.out.println("登陆成功");
					ZSwanCore.getInstance().showFolatcent();
				} else {
					System.out.println("登陆失败");
				}
			}
			
			@Override
			public void InitCallback(int code, Bundle info) {
				if (code == 1) {
					System.out.println("初始化成功");
					// getBoolean yields false when the bundle lacks the key.
					isexit = info.getBoolean("isexit");
				} else {
					System.out.println("初始化失败");
				}
				
			}
			
			@Override
			public void ExitCallback(int code, Bundle info) {
				if (code == 1) {
					System.out.println("退出成功");
				} else {
					System.out.println("退出失败");
				}
				
			}
			
			@Override
			public void ChangeAccountCallback(int code, Bundle info) {
				if (code == 1) {
					ZSwanCore.getInstance().showFolatcent();
					System.out.println("切换账号成功");
				} else {
					System.out.println("切换账号失败");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginserver:{
			HashMap<String, String> b = new HashMap<String, String>();
			// The current time in milliseconds as a decimal string, so each click gives a new
			// value.
			b.put("gameOrder", System.currentTimeMillis()+"");
			b.put("server", "1");
			// MisaZa.payPaltform reads these exact keys, and it reads the zone id from "server",
			// not "serverId".
			b.put("money", "1");// 金额
			b.put("goodsId", "1");
			b.put("goodName", "钻石");
			b.put("gooddescribe", "钻石");
			b.put("goodsNum", "1");
			b.put("roleLevel", "1");
			b.put("rolename", "小李");
			b.put("roleid", "1");
			b.put("serverName", "1");
			b.put("pext", "");
			b.put("vipLevel", "1");
			
			ZSwanCore.getInstance().pay(this, b);
			break;
		}
		case R.id.logincreate:{
			ZSwanCore.getInstance().zhuxiao(MainActivity.this);
			break;
		}
		case R.id.logoutBtn:{
			ZSwanCore.getInstance().changeAccount(MainActivity.this);
			break;
		}
		case R.id.submitStatisticsInfo:{
			ZSwanCore.getInstance().login(this);
			break;
		}
		case com.tencent.tmgp.tfsgglt.R.id.top_title:{
			HashMap<String, String> b = new HashMap<String, String>();
			b.put("serverId", "1");
			b.put("serverName", "风云再起");
			b.put("roleid", "3");
			b.put("rolename", "啦啦");
			b.put("roleLevel", "2");
			b.put("roleCTime", "1477895887");
			b.put("roleLevelMTime", "1477895887");
			b.put("vip", "1");
			// The event name chooses the report. MisaZa maps enterGameView, createRoleInfo and
			// postRoleLevel to setData, and sends loginServer and loginServerBefore only to its
			// superclass.
			ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", b);
			break;
		}
		case R.id.loginRoleInfo:{
			System.out.println("logoutBtnlogoutBtn");
			// Exit from this button only works once init reported isexit true.
			if (isexit) {
				ZSwanCore.getInstance().exitGame(MainActivity.this);
			}
			break;
		}
		case R.id.loginServerBefore:{
			ZSwanCore.getInstance().sendInfoAboutGame("loginServer", sendinfo());
			break;
		}
		case com.tencent.tmgp.tfsgglt.R.id.webview:{
			HashMap<String, String> b = new HashMap<String, String>();
			b.put("serverId", "1");
			ZSwanCore.getInstance().sendInfoAboutGame("loginServerBefore", b);
			break;
		}
		case R.id.entryGameView:{
			HashMap<String, String> b = new HashMap<String, String>();
			b.put("serverId", "1");
			b.put("serverName", "风云再起");
			b.put("roleid", "3");
			b.put("rolename", "啦啦");
			b.put("roleLevel", "2");
			b.put("roleCTime", "1477895887");
			b.put("roleLevelMTime", "1477895887");
			b.put("vip", "1");
			// Maps to setData("createRole") in MisaZa, which needs a logged-in TT user, so
			// clicking before login reports nothing to TTSdk.
			ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", b);
			break;
		}
		case R.id.tg_other:{
			HashMap<String, String> b = new HashMap<String, String>();
			b.put("serverId", "1");
			b.put("serverName", "风云再起");
			b.put("roleid", "3");
			b.put("rolename", "啦啦");
			b.put("roleLevel", "2");
			b.put("roleCTime", "1477895887");
			b.put("roleLevelMTime", "1477895887");
			b.put("vip", "1");
			// Reaches TTSdk as the levelUp event with the same role map.
			ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel", b);
			break;
		}
		}
	}

	/**
	 * Each lifecycle hook below calls super first, then ZSwanCore.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZSwanCore.getInstance().onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		ZSwanCore.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		ZSwanCore.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		ZSwanCore.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		ZSwanCore.getInstance().onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ZSwanCore.getInstance().onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZSwanCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ZSwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is consumed and asks ZSwanCore to exit, whatever
		// isexit holds; key repeats and other keys fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ZSwanCore.getInstance().exitGame(MainActivity.this);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same role payload as the inline maps above; the keys must match the ones MisaZa.setData
	 * reads.
	 */
	private HashMap<String, String> sendinfo(){
		HashMap<String, String> b = new HashMap<String, String>();
			b.put("serverId", "1");
			b.put("serverName", "风云再起");
			b.put("roleid", "3");
			b.put("rolename", "啦啦");
			b.put("roleLevel", "2");
			b.put("roleCTime", "1477895887");
			b.put("roleLevelMTime", "1477895887");
			b.put("vip", "1");
			return b;
	}

}
