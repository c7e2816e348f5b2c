package com.lanvadex.msdk.http;

import java.util.HashMap;

/**
 * Form parameters of a platform request.
 */
public class RequestParams extends HashMap<String, String> {

	public void put(String key, double value) {
		put(key, String.valueOf(value));
	}
}
