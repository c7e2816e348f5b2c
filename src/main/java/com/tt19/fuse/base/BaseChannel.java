/*
 * Carries out login, pay, exit, logout and role reporting for the fuse SDK. Each method unpacks
 * its Object[] by fixed index and casts, so a wrong order or type fails with ClassCastException or
 * ArrayIndexOutOfBoundsException. Login waits on a dialog and then TTServerHelper; pay chains an
 * order request with sendGoods. The signed-in user lives in shared preferences under SP_NAME and
 * USER_KEY: login writes it and logout overwrites it with null.
 */
package com.tt19.fuse.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tt19.fuse.listener.IExitListener;
import com.tt19.fuse.listener.IGameListener;
import com.tt19.fuse.listener.ILogoutListener;
import com.tt19.fuse.listener.IPayListener;
import com.tt19.fuse.listener.IloginListener;
import com.tt19.fuse.modle.FusePayParams;
import com.tt19.fuse.modle.GameRoleInfo;
import com.tt19.fuse.modle.UserInfo;
import com.tt19.fuse.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fuse SDK's own channel. SdkManager calls it by reflection, handing each method the
 * arguments of its own call as one Object[].
 */
public class BaseChannel {

    /**
     * login and logout must use the same file name and key, or logout would not clear what login
     * saved.
     */
    private static final String SP_NAME = "ttsdksp";
    private static final String USER_KEY = "ttsdkuserinfo";

    /**
     * [activity, tag, IloginListener]: asks for account and password, signs in at the fuse
     * server and keeps the user.
     */
    public void login(Object[] params) {
        final Activity activity = (Activity) params[0];
        // tag is handed back untouched with every login outcome.
        final Object tag = params[1];
        final IloginListener listener = (IloginListener) params[2];
        final EditText account = new EditText(activity);
        account.setHint("账号");
        final EditText password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        // Not cancelable, so back presses and outside taps cannot close the dialog; the game hears
        // back only after one of the two buttons is pressed.
        new AlertDialog.Builder(activity).setTitle("登录").setView(layout).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFail("取消登录", tag);
                    }
                })
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A JSONException from building the request becomes a login failure
                        // carrying the exception text.
                        try {
                            JSONObject info = new JSONObject();
                            info.put("username", account.getText().toString());
                            info.put("password", password.getText().toString());
                            TTServerHelper.loginSdkServer(activity, info, new IGameListener() {
                                @Override
                                public void onSucc(JSONObject data, String msg) {
                                    // optString yields "" for a missing key, so an answer lacking
                                    // uid or token still counts as success, with empty fields.
                                    UserInfo user = new UserInfo(data.optString("uid"), data.optString("token"), data.optString("username"));
                                    // Saved before the listener runs, so the listener already
                                    // finds the user in preferences.
                                    SharedPreferencesUtil.getInstance(activity, SP_NAME).saveObject(USER_KEY, user);
                                    listener.onLoginSuccess(user, tag);
                                }

                                @Override
                                public void onFail(String msg, int code) {
                                    listener.onLoginFail(msg, tag);
                                }
                            });
                        } catch (JSONException e) {
                            listener.onLoginFail(e.toString(), tag);
                        }
                    }
                }).show();
    }

    /**
     * [activity, FusePayParams, IPayListener]: orders at the fuse server, then asks it whether
     * that order is paid.
     */
    public void pay(Object[] params) {
        final Context context = (Context) params[0];
        final FusePayParams payParams = (FusePayParams) params[1];
        final IPayListener listener = (IPayListener) params[2];
        // A failure at the order step ends here with onFailed; success moves on to sendGoods.
        TTServerHelper.paySdkServer(context, payParams, new IGameListener() {
            @Override
            public void onSucc(JSONObject data, String msg) {
                // order_id comes from the server's answer; cp_order_id, amount and callbackinfo
                // come from the game's params. The game's listener is handed to sendGoods, and
                // this method reports nothing more.
                TTServerHelper.sendGoods(context, data.optString("order_id"), payParams.getCp_order_id(),
                        payParams.getAmount(), payParams.getCallbackinfo(), listener);
            }

            @Override
            public void onFail(String msg, int code) {
                // The numeric code reaches the game as a String, e.g. 500 becomes "500".
                listener.onFailed(String.valueOf(code), msg);
            }
        });
    }

    /**
     * [activity, IExitListener]: asks whether to leave the game.
     */
    public void exit(Object[] params) {
        final IExitListener listener = (IExitListener) params[1];
        // One handler serves both buttons: the positive one reports true, the negative one false.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSdkExit(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder((Activity) params[0]).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", answer).setNegativeButton("取消", answer).show();
    }

    /**
     * [activity, ILogoutListener]: forgets the signed-in user.
     */
    public void logout(Object[] params) {
        // Storing null clears the saved user; onSuccess follows at once, and no path here calls
        // onFailed.
        SharedPreferencesUtil.getInstance((Context) params[0], SP_NAME).saveObject(USER_KEY, null);
        ((ILogoutListener) params[1]).onSuccess();
    }

    /**
     * [activity, GameRoleInfo]: reports the role to the fuse server.
     */
    public void setGameRoleInfo(Object[] params) {
        // No listener is involved, so the upload's outcome never reaches the game.
        TTServerHelper.uploadGameRoleInfo((Context) params[0], (GameRoleInfo) params[1]);
    }
}
