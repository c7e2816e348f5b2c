package com.lanvadex.core;

/**
 * Answer of one platform server request, delivered on the main thread.
 */
public interface RequestCallBack {

	void onRequestSuccess(String message);

	void onRequestError(String message);

	void onRequestTimeout(String message);
}
