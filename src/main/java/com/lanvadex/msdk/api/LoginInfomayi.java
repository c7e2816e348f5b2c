package com.lanvadex.msdk.api;

/**
 * Login state of the platform.
 */
public class LoginInfomayi {

	/** Platform token of the signed-in user, "" when signed out. */
	public static String zhognshangToken = "";
}
