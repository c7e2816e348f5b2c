/*
 * Declares the operations a game calls on the SDK: setup, login, payment, exit, logout, role
 * reporting and the account-switch hook. Each call except init and setSwitchAccount takes the
 * current Activity, and results come back through the listener passed in rather than as return
 * values.
 */
package com.tt19.fuse;

import android.app.Activity;

import com.tt19.fuse.listener.IExitListener;
import com.tt19.fuse.listener.ILogoutListener;
import com.tt19.fuse.listener.IPayListener;
import com.tt19.fuse.listener.ISwitchAccountListener;
import com.tt19.fuse.listener.IloginListener;
import com.tt19.fuse.modle.FusePayParams;
import com.tt19.fuse.modle.GameRoleInfo;

public interface ITTSdk {

    void init(Activity activity, String appId, String mark, String key);

    void login(Activity activity, Object args, IloginListener iloginListener);

    void pay(Activity activity, FusePayParams params, IPayListener payListener);

    void exit(Activity activity, IExitListener exitListener);

    void logout(Activity activity, ILogoutListener logoutListener);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void setSwitchAccount(ISwitchAccountListener switchAccountListener);
}
