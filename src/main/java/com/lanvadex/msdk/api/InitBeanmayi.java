package com.lanvadex.msdk.api;

/**
 * What the game gave ZSwanCore.init beside its activity; sent with every platform request.
 */
public class InitBeanmayi {

	public String extra;

	public InitBeanmayi(String extra) {
		this.extra = extra;
	}
}
