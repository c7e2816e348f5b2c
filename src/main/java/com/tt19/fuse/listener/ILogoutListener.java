/*
 * Logout answers; BaseChannel.logout calls onSuccess after clearing the user.
 */
package com.tt19.fuse.listener;

public interface ILogoutListener {

    void onSuccess();

    void onFailed(String message);
}
