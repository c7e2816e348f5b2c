package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * Results the platform hands to the game: code 1 is success, 2 is failure.
 */
public interface TgPlatFormListener {

	void InitCallback(int code, Bundle info);

	void LoginCallback(int code, Bundle info);

	void LoginOutCallback(int code, Bundle info);

	void ChangeAccountCallback(int code, Bundle info);

	void payCallback(int code, Bundle info);

	void ExitCallback(int code, Bundle info);
}
