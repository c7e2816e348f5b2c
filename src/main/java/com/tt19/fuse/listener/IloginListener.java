/*
 * Login outcomes; BaseChannel.login passes its tag back in both.
 */
package com.tt19.fuse.listener;

import com.tt19.fuse.modle.UserInfo;

public interface IloginListener {

    void onLoginSuccess(UserInfo userInfo, Object tag);

    void onLoginFail(String message, Object tag);
}
