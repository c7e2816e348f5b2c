package com.lanvadex.msdk.api.listener;

/**
 * Listener of the QQ member query, which this platform does not offer.
 */
public interface TgQQvipListener {
}
