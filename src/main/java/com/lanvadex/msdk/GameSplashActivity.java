/*
 * Splash screen with a white background that, once the splash stops, hands control to the activity
 * named by the pname property of the ZSmultil asset, then finishes itself.
 */
package com.lanvadex.msdk;

import android.content.Intent;
import android.graphics.Color;

import com.tt19.fuse.TTSplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GameSplashActivity extends TTSplashActivity {

	private String pname;

	/**
	 * 设置背景颜色
	 */
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Properties pro = new Properties();
		InputStream is;
		try {
			is = getAssets().open("ZSmultil");
			pro.load(is);
			is.close();
			pname = pro.getProperty("pname", "");
			Intent i = new Intent();
			// A missing pname gives the action ".MAIN"; if the asset read fails, the IOException
			// skips both startActivity and finish.
			i.setAction(pname+".MAIN");
			startActivity(i);
			finish();
		} catch (IOException e) {
			System.out.println("ZSmultil文件缺少参数");
			e.printStackTrace();
		}
	}

}
