/*
 * Forwards game SDK calls and Android activity and application lifecycle events to channel classes
 * that it finds by name through reflection. Each call goes to one main channel, either the
 * third-party channel class or the base channel, chosen by AppInfo.isHasChannel. Lifecycle events
 * also go to each plugin class named by InitConfig.getThirdPlugins. Channel objects are created
 * once per class name and cached in a static map, so later calls reach the same instance. init
 * records the app credentials and picks the main channel, so calls made before it may reach a
 * different channel.
 */
package com.tt19.fuse.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.tt19.fuse.IActivityListener;
import com.tt19.fuse.IApplicationListener;
import com.tt19.fuse.ITTSdk;
import com.tt19.fuse.listener.IExitListener;
import com.tt19.fuse.listener.IGameListener;
import com.tt19.fuse.listener.ILogoutListener;
import com.tt19.fuse.listener.IPayListener;
import com.tt19.fuse.listener.ISwitchAccountListener;
import com.tt19.fuse.listener.IloginListener;
import com.tt19.fuse.modle.AppInfo;
import com.tt19.fuse.modle.FusePayParams;
import com.tt19.fuse.modle.GameRoleInfo;
import com.tt19.fuse.util.Debug;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class SdkManager implements IActivityListener, IApplicationListener, ITTSdk {

    private static SdkManager sInstance;

    private static final String BASE_CHANNEL_NAME = "com.tt19.fuse.base.BaseChannel";

    private static final String THIRD_CHANNEL_NAME = "com.tt19.fuse.channel.ThirdChannel";

    /**
     * Holds reflectively created channel and plugin objects keyed by class name; being static, it
     * keeps them for the life of the process.
     */
    private static HashMap<String,Object> mPluginInstance = new HashMap<>();

    private SdkManager(){
    }

    /**
     * Creates the instance on first use and returns that same instance afterwards.
     */
    public static SdkManager getInstance() {
        if(sInstance == null) {
            sInstance = new SdkManager();
        }
        return sInstance;
    }

    /**
     * The channel's onCreate waits until the SDK server config request succeeds, and then receives
     * [activity, server data object]. On failure the error is only logged, so neither the main
     * channel nor the plugins get onCreate.
     */
    @Override
    public void onCreate(final Activity activity) {
        TTServerHelper.initSdkServer(activity, new IGameListener() {
            @Override
            public void onFail(String msg,int code) {
                Debug.d("init onFail :"+msg);
            }

            @Override
            public void onSucc(JSONObject msg, String info) {
                AppInfo.isSdkInit = true;
                Debug.d("init onSucc:"+msg);

                Object[] params = new Object[2];
                params[0] = activity;
                params[1] = msg;
                implementSdkMethod("onCreate",params);
                handleThirdPlugin("onCreate",params);

            }
        });

    }

    /**
     * Plugins get a null argument here, so they are reached through a no-argument onStart, while
     * the main channel gets the activity inside an Object[]. onStop, onResume, onPause, onDestroy
     * and init split their arguments the same way.
     */
    @Override
    public void onStart(Activity activity) {
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("onStart",params);
        handleThirdPlugin("onStart",null);
    }

    @Override
    public void onStop(Activity activity) {
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("onStop",params);
        handleThirdPlugin("onStop",null);
    }

    @Override
    public void onResume(Activity activity) {
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("onResume",params);
        handleThirdPlugin("onResume",null);
    }

    @Override
    public void onPause(Activity activity) {
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("onPause",params);
        handleThirdPlugin("onPause",null);
    }

    @Override
    public void onDestroy(Activity activity) {
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("onDestroy",params);
        handleThirdPlugin("onDestroy",null);
    }

    /**
     * The credentials are stored in AppInfo before any channel call, because later server requests
     * read mark and appId. checkThirdChannel must run before forwarding so that init already
     * reaches the right main channel.
     */
    @Override
    public void init(Activity activity, String appId, String mark, String key) {
        AppInfo.appId = appId;
        AppInfo.mark = mark;
        AppInfo.key = key;
        checkThirdChannel();
        Object[] params = new Object[1];
        params[0] = activity;
        implementSdkMethod("init",params);
        handleThirdPlugin("init",null);
    }

    /**
     * Login, pay, exit, logout, role info and switch-account calls go only to the main channel;
     * plugins never receive them.
     */
    @Override
    public void login(Activity activity, Object args, IloginListener iloginListener) {

        Object[] params = new Object[3];
        params[0] = activity;
        params[1] = args;
        params[2] = iloginListener;

        implementSdkMethod("login",params);
    }

    @Override
    public void pay(Activity activity, FusePayParams params, IPayListener payListener) {
        Object[] objects = new Object[3];
        objects[0] = activity;
        objects[1] = params;
        objects[2] = payListener;
        implementSdkMethod("pay",objects);

    }

    @Override
    public void exit(Activity activity, IExitListener exitListener) {
        Object[] objects = new Object[2];
        objects[0] = activity;
        objects[1] = exitListener;
        implementSdkMethod("exit",objects);
    }

    @Override
    public void logout(Activity activity, ILogoutListener logoutListener) {
        Object[] objects = new Object[2];
        objects[0] = activity;
        objects[1] = logoutListener;
        implementSdkMethod("logout",objects);
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        Object[] objects = new Object[2];
        objects[0] = activity;
        objects[1] = gameRoleInfo;
        implementSdkMethod("setGameRoleInfo",objects);
    }

    @Override
    public void setSwitchAccount(ISwitchAccountListener switchAccountListener) {
        Object[] objects = new Object[1];
        objects[0] = switchAccountListener;
        implementSdkMethod("setSwitchAccount",objects);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Object[] objects = new Object[1];
        objects[0] = newConfig;
        implementSdkMethod("onConfigurationChanged",objects);
        handleThirdPlugin("onConfigurationChanged",objects);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objects = new Object[1];
        objects[0] = intent;
        implementSdkMethod("onNewIntent",objects);
        handleThirdPlugin("onNewIntent",objects);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objects = new Object[3];
        // The int codes are boxed to Integer inside the array, so the channel has to unpack them
        // from the Object[].
        objects[0] = requestCode;
        objects[1] = resultCode;
        objects[2] = data;
        implementSdkMethod("onActivityResult",objects);
        handleThirdPlugin("onActivityResult",objects);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] objects = new Object[3];
        objects[0] = requestCode;
        objects[1] = permissions;
        objects[2] = grantResults;
        implementSdkMethod("onRequestPermissionsResult",objects);
        handleThirdPlugin("onRequestPermissionsResult",objects);
    }

    /**
     * Both the main channel and the plugins need a public no-argument method with this name,
     * because null is passed. If this runs before init, routing uses whatever AppInfo.isHasChannel
     * already holds.
     */
    @Override
    public void onAppCreate() {
        implementSdkMethod("onAppCreate",null);
        handleThirdPlugin("onAppCreate",null);
    }

    @Override
    public void onAppTerminate() {
        implementSdkMethod("onAppTerminate",null);
        handleThirdPlugin("onAppTerminate",null);
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        Object[] objects = new Object[1];
        objects[0] = newConfig;
        implementSdkMethod("onAppConfigurationChanged",objects);
        handleThirdPlugin("onAppConfigurationChanged",objects);
    }

    @Override
    public void onAppAttachBaseContext(Context base) {
        Object[] objects = new Object[1];
        objects[0] = base;
        implementSdkMethod("onAppAttachBaseContext",objects);
        handleThirdPlugin("onAppAttachBaseContext",objects);
    }

    /**
     * Skips the call when either name is null or empty, so an empty entry in the plugin list is
     * ignored.
     */
    private void callSdk(String channelName,String methodName,Object args) {
        if(!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(methodName)) {
            callReflection(channelName,methodName,args);
        }
    }

    /**
     * A null plugin list means no plugins. Each listed class is called in array order, and an
     * error in one is caught inside callReflection, so the rest still run.
     */
    private void handleThirdPlugin(String methodName,Object args) {
        String [] plugins = InitConfig.getThirdPlugins();
        if(plugins != null) {
            for (String channelName : plugins) {
                callSdk(channelName,methodName,args);
            }
        }
    }
    /**
     * Picks exactly one main channel per call: the third-party class once isHasChannel is true,
     * otherwise the base class.
     */
    private void implementSdkMethod(String methodName,Object args) {
        if(AppInfo.isHasChannel) {
            callSdk(THIRD_CHANNEL_NAME,methodName,args);
        }else {
            callSdk(BASE_CHANNEL_NAME,methodName,args);
        }
    }

    /**
     * Class.forName either returns a class or throws, so the flag can only be switched on here.
     * When the class is absent, the exception is printed and the flag keeps its earlier value.
     */
    void checkThirdChannel() {
        try {
            if(Class.forName(THIRD_CHANNEL_NAME) != null) {
                AppInfo.isHasChannel = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call for a class name builds the object with its public no-argument constructor
     * and caches it; later calls reuse the cached object.
     */
    private void callReflection(String channelName, String action, Object args) {


        try {
            Object obj;
            if(!mPluginInstance.containsKey(channelName)) {
                obj = Class.forName(channelName).newInstance();
                mPluginInstance.put(channelName,obj);
            }else {
                obj = mPluginInstance.get(channelName);
            }
            if (args == null) {
                Method method = obj.getClass().getMethod(action);
                if (method != null) {
                    method.invoke(obj);
                }
            }else{
                // Every caller here passes an Object[], and invoke hands that array over as the
                // single argument. The target therefore needs one Object[] parameter: for example,
                // pay reaches pay(Object[]) with [activity, params, listener].
                Method method = obj.getClass().getMethod(action,args.getClass());
                if (method != null) {
                    method.invoke(obj,args);
                }

            }

        } catch (Exception e) {
            Debug.d("反射报错:"+e);
        }

    }

}
