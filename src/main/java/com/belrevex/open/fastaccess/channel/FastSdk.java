/*
 * Static facade the game calls. onCreate loads buildPackageInfo.json from assets, builds the
 * channel, wraps the game's InitCallback and starts the channel's applicationInit; every other
 * method forwards to that one channel. Calling any other method before onCreate dereferences a
 * null channel and throws NullPointerException. The game's callbacks are written straight into the
 * channel's fields, so the channel reads them without extra setters.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.impl.uc.UCChannelInterfaceImpl;

import java.io.IOException;
import java.util.Map;

/**
 * The game's one entry to the channel SDK. onCreate reads the package settings and starts the
 * channel; every later call goes to that channel.
 */
public class FastSdk {

    public static final String CONFIG_FILE = "buildPackageInfo.json";

    /**
     * Package-private, so code in this package, FastSdkTest included, reads its fields directly.
     */
    static AbstractChannelInterfaceImpl channel;

    /**
     * The game's InitCallback gets, on success, a JSON text holding the package's "channel".
     */
    public static void onCreate(Activity activity, final InitCallback initCallback) {
        BuildPackageInfo buildPackageInfo;
        try {
            // A missing or unreadable asset ends here with onInitFail, and no channel is created.
            buildPackageInfo = JSON.parseObject(activity.getAssets().open(CONFIG_FILE), BuildPackageInfo.class);
        } catch (IOException e) {
            initCallback.onInitFail("no " + CONFIG_FILE + ": " + e);
            return;
        }
        // The channel class is fixed: every package built from this code uses
        // UCChannelInterfaceImpl.
        channel = new UCChannelInterfaceImpl(buildPackageInfo);
        // Set before applicationInit, so BI reports sent during init already have an Activity to
        // use.
        channel.currentContext = activity;
        // The wrapper ignores the channel's own initResultJson and builds a fresh {"channel":
        // name} object instead.
        channel.initCallback = new InitCallback() {
            @Override
            public void onInitSuccess(String initResultJson) {
                // init flips before the game is told, so isInit is already true inside the game's
                // success handler.
                channel.init = true;
                JSONObject json = new JSONObject();
                json.put("channel", getChannelInfo().getChannel());
                initCallback.onInitSuccess(json.toJSONString());
            }

            @Override
            public void onInitFail(String msg) {
                initCallback.onInitFail(msg);
            }
        };
        // Last step, after the callback and context are in place, because the channel may report
        // its init result from inside this call.
        channel.applicationInit(activity);
    }

    public static void setLoginCallback(LoginCallback loginCallback) {
        channel.loginCallback2 = loginCallback;
    }

    public static ChannelInfo getChannelInfo() {
        return channel.getChannelInfo();
    }

    public static void getRealNameAuth(Activity activity, RealNameAuthCallBack callBack, boolean isShow) {
        channel.getRealNameAuth(activity, callBack, isShow);
    }

    public static void login(Activity activity, Object extension) {
        channel.login(activity, extension);
    }

    public static void logout(Activity activity, Object extension) {
        channel.logout(activity, extension);
    }

    public static void pay(Activity activity, PayParams payParams, PayCallback payCallback) {
        // Stored before channel.pay, so the channel finds the current callback even for a result
        // delivered later.
        channel.payCallback = payCallback;
        // Recomputed for each purchase: true only when the channel opted in and a
        // ServerPayCallback is set.
        channel.serverPayCallbackFlag = channel.complexServerPayCallback && channel.getServerPayCallback() != null;
        channel.pay(activity, payParams, payCallback);
    }

    public static void setUserExtData(Activity activity, Map<String, String> userExtData) {
        channel.setUserExtData(activity, userExtData);
    }

    public static BiInterface getBiInterface(Context context) {
        return channel.getBiInterface(context);
    }

    public static void exit(Activity activity, Object exitParams, ExitCallback exitCallback) {
        channel.exit(activity, exitParams, exitCallback);
    }

    /**
     * These lifecycle forwarders all assume onCreate has already run.
     */
    public static void onStart(Context context) {
        channel.onStart(context);
    }

    public static void onRestart(Context context) {
        channel.onRestart(context);
    }

    public static void onResume(Context context) {
        channel.onResume(context);
    }

    public static void onPause(Context context) {
        channel.onPause(context);
    }

    public static void onStop(Context context) {
        channel.onStop(context);
    }

    public static void onDestroy(Context context) {
        channel.onDestroy(context);
    }

    public static void onNewIntent(Intent intent) {
        channel.onNewIntent(intent);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(context, requestCode, resultCode, data);
    }
}
