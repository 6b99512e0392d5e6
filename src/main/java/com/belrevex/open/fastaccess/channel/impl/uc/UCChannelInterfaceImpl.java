/*
 * Connects the game to UCGameSdk through the AbstractChannelInterfaceImpl base. applicationInit
 * reads the launch data, registers eventReceiver and starts SDK initialization. The SDK then
 * answers init, login, logout, payment and exit requests by firing events. The receiver's
 * @Subscribe methods turn those events into calls on the inherited initCallback, loginCallback2
 * and payCallback, or on the stored exitCallback. Settings come from the channel's extend-info
 * JSON, which the constructor parses into UCChannelInfo. Payment first stores callback info on the
 * charge server, then fetches a server-made MD5 sign, and only then opens the SDK pay screen; the
 * session id captured at login is later sent for the real-name check.
 */
package com.belrevex.open.fastaccess.channel.impl.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.GameInfoUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UCChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {

    private String TAG = "fastaccess_" + "UC";

    /**
     * Set by exit and completed only by onExitSucc, which is why it must outlive the exit call.
     */
    private ExitCallback exitCallback;

    private UCChannelInfo ucChannelInfo;
    /**
     * Launch data handed to the SDK as pullup_info. It is taken from the intent's data string, or
     * from its "data" extra when that string is empty.
     */
    private String pullupInfo;

    public UCChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        // ucSdkInit and setUserExtData0 dereference ucChannelInfo, so the extend info must parse
        // into an object.
        this.ucChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), UCChannelInfo.class);
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        /**
         * SDK初始化
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            ((Activity) getCurrentContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "ON_INIT_SUCC");
                    initCallback.onInitSuccess("init success");
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(final String desc) {
            ((Activity) getCurrentContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "ON_INIT_FAILED desc=" + desc);
                    initCallback.onInitFail(desc);
                }
            });
        }

        /**
         * 登录
         */
        @SuppressWarnings("unused")
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The outcome is reported first, and then sid is kept in sessionId for
            // getRealNameAuth. loginCallback2 hears about success only after validateSid accepts
            // the sid, and a rejected sid arrives as onLoginFailed. Unlike the failure handler,
            // this one does not switch threads.
            sendLoginCallbck("success");
            sessionId = sid;
            validateSid(getCurrentContext(), new ILoginResponse() {
                @Override
                public void success(UserLoginResponse userLoginResponse) {
                    loginCallback2.onLoginSuccess(userLoginResponse);
                }

                @Override
                public void fail(String desc) {
                    loginCallback2.onLoginFailed(desc);
                }
            });
        }

        /**
         * 登录失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(final String desc) {
            sendLoginCallbck("msg:" + desc);
            ((Activity) getCurrentContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "aliuc login failed. message:" + desc);
                    loginCallback2.onLoginFailed(desc);
                }
            });
        }

        /**
         * 登出成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Guarded because a logout event can arrive before any login callback has been set.
            if (loginCallback2 != null) {
                loginCallback2.onLogout("");
            }
        }

        /**
         * 登出失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        /**
         * 支付提交订单成功
         */
        @Subscribe(event = 7)
        private void onPaySucc(OrderInfo orderInfo) {
            // Only logs the submitted order; payCallback is not called here.
            if (null != orderInfo) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                        .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                        .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                        .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.e(TAG, "支付下单成功: callback orderInfo = " + sb);
            }
        }

        //SDK支付界面关闭（仅仅关闭支付界面，不包含支付结果）.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (null != orderInfo) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                        .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                        .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                        .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.e(TAG, "支付界面关闭: callback orderInfo = " + sb);
            }

            // When serverPayCallbackFlag is set, closing the pay screen just clears the flag and
            // reports nothing. Otherwise the close counts as a failure with an empty message.
            if (serverPayCallbackFlag) {
                serverPayCallbackFlag = false;
            } else {
                payCallback.onFail("");
            }
        }

        /**
         * SDK退出游戏，成功
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            if (exitCallback != null) {
                exitCallback.onExitSuccess("");
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {

        }
    };
    /**
     * Becomes true once applicationInit has tried to initialize, whether or not the SDK call
     * threw. onResume then uses it to decide on retrying.
     */
    private boolean isInvokeInit = false;//是否初始化过了
    /**
     * Set when the activity was brought to front again. That instance is finished, and the
     * lifecycle hooks only log for it.
     */
    public boolean mRepeatCreate = false;


    /**
     * 1.1 初始化接口
     */

    @Override
    public void applicationInit(Context context) {
        Activity aliuc_activity = (Activity) context;
        pullupInfo = aliuc_activity.getIntent().getDataString();
        // A launch that only brings an existing task to the front finishes this activity. It
        // returns before the receiver is registered and the SDK is initialized, so no second
        // initialization occurs.
        if ((aliuc_activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            aliuc_activity.finish();
            return;
        }
        if (Strings.isNullOrEmpty(pullupInfo)) {
            pullupInfo = aliuc_activity.getIntent().getStringExtra("data");
        }

        // 使用复杂版客户端回调
        useComplexServerPayCallback();

        // Registering comes before ucSdkInit so that the init success and failure events have a
        // receiver.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

        ucSdkInit(context);
        isInvokeInit = true;
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        // The early returns in these lifecycle hooks have no code after them, so a repeated
        // activity only adds a log line.
        if (mRepeatCreate) {
            Log.i(TAG, "onStart is repeat activity!");
            return;
        }
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        if (mRepeatCreate) {
            Log.i(TAG, "onRestart is repeat activity!");
        }
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        if (mRepeatCreate) {
            Log.i(TAG, "onStop is repeat activity!");
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mRepeatCreate) {
            Log.i(TAG, "onNewIntent is repeat activity!");
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        if (mRepeatCreate) {
            Log.i(TAG, "onActivityResult is repeat activity!");
            return;
        }
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        if (isInvokeInit) {//初始化过了,切回来要再次调用
            // If init was attempted but isInit() still reports false, registration and
            // initialization run again. This retries each time the activity resumes until isInit()
            // becomes true.
            if (!isInit()) {//当value为false代表没有调用到init,则我们重新注册并初始化一次 重新初始化
                UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
                ucSdkInit(context);
            }
        }
        if (mRepeatCreate) {
            Log.i("onResume", "onResume is repeat activity!");
            return;
        }
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        if (mRepeatCreate) {
            Log.i(TAG, "onPause is repeat activity!");
            return;
        }
    }

    /**
     * Builds the SDK parameters from ucChannelInfo and the launch data. The server id is fixed at
     * 0, player switching is off and pay history is on.
     */
    private void ucSdkInit(Context context) {
        ParamInfo gameParamInfo = new ParamInfo();
        if (ucChannelInfo.getCpId() != null) {
            gameParamInfo.setCpId(ucChannelInfo.getCpId());
        }
        gameParamInfo.setGameId(ucChannelInfo.getGameId());
        gameParamInfo.setServerId(0);
        gameParamInfo.setOrientation(ucChannelInfo.getLandscape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
        gameParamInfo.setEnablePayHistory(true); //开启玩家充值记录功能
        gameParamInfo.setEnableUserChange(false);

        SDKParams sdkParams = new SDKParams();
        // The log level is always DEBUG, while debugMode follows the configuration.
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        sdkParams.put("debugMode", ucChannelInfo.isDebug());
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", pullupInfo); //(从游戏外，通过URL拉起游戏方式)
        LogUtil.d(TAG, "ucSdkInit 1");
        // Only AliLackActivityException is turned into onInitFail. Any other exception propagates
        // to the caller.
        try {
            UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);
            LogUtil.d(TAG, "ucSdkInit 2");
        } catch (AliLackActivityException e) {
            Log.i(TAG, "aliuc init failed. message:" + e.getMessage());
            LogUtil.d(TAG, "ucSdkInit e");
            initCallback.onInitFail("aliuc init failed.");
        }
        LogUtil.d(TAG, "ucSdkInit 3");
    }

    /**
     * 1.2 login 登录
     */
    @Override
    public void login(final Context context, Object o) {
        // The result arrives later through the login success or failure events. Only an exception
        // thrown here is reported to loginCallback2 right away.
        sendInvokeChannelLogin();
        try {
            UCGameSdk.defaultSdk().login((Activity) context, null);
        } catch (Exception e) {
            Log.e(TAG, "aliuc login failed", e);
            loginCallback2.onLoginFailed(e.getMessage());
        }
    }


    @Override
    public void pay(final Context context, PayParams payParams, PayCallback callback) {
        // One generated id serves as the key for the stored callback info, as cpOrderId and as
        // callbackInfo, which ties the three together on the server side.
        final String orderId = "uc" + UUID.randomUUID().toString();

        String url = buildPackageInfo.getChargeOpenApiUrl() + "/saveCallbackInfo.hl?id=" + orderId + "&callbackInfo=" + getCallBackInfo(payParams.getCallbackInfo());
        // Converts fen to yuan with two decimals; for example 650 becomes "6.50". Locale.US keeps
        // the decimal point a dot.
        final String ucAmount = String.format(Locale.US, "%.2f", (double) payParams.getAmount() / 100);
        // Requires a completed login, because userLoginResponse supplies the channel uid.
        final String uid = userLoginResponse.getChannelUid();
        Log.d(TAG, "uiduid:" + uid);
        new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int responseCode, String data) {
                // The sign request is made only when the save call returns code 1 and the body
                // "ok". Otherwise only a toast is shown, and no pay callback fires.
                if (responseCode == 1 && "ok".equals(data)) {
                    new HttpTask((Activity) context, new AsyncHttpResponse() {
                        @Override
                        public void getMsg(int responseCode, String data) {
                            // Any non-empty body is taken as the sign. An empty body, or an
                            // exception from the SDK pay call, reports onFail through the
                            // inherited payCallback.
                            if (!Strings.isNullOrEmpty(data)) {
                                SDKParams sdkParams = new SDKParams();
                                sdkParams.put("amount", ucAmount); //支付金额
                                sdkParams.put("cpOrderId", orderId); //cp派出流水号
                                sdkParams.put("accountId", uid); //UC返回的用户uid
                                sdkParams.put("callbackInfo", orderId); //支付成功后，服务器通知CP的透传参数
                                sdkParams.put("notifyUrl", buildPackageInfo.getNotifyUrl()); //支付结果通知地址
                                sdkParams.put("signType", "MD5"); //CP 传递签名算法类型（RSA ,MD5）
                                sdkParams.put("sign", data); //服务器生成的签名串
                                try {
                                    UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
                                } catch (Exception e) {
                                    payCallback.onFail("pay failed");
                                }
                            } else {
                                payCallback.onFail("pay failed");
                            }
                        }
                    }).setUrl(getUrl(ucAmount, orderId, uid, orderId, buildPackageInfo.getNotifyUrl())).setRetiesTimes(3).execute();
                } else {
                    Toast.makeText(context, "网络错误，请重试！", Toast.LENGTH_LONG).show();
                }
            }
        }).setUrl(url).execute();
    }

    /**
     * Builds the sign query by plain concatenation, so the values are not URL-encoded. The channel
     * id is added from buildPackageInfo.
     */
    private String getUrl(String amount, String cpOrderId, String accountId, String callbackInfo, String notifyUrl) {
        return buildPackageInfo.getChargeOpenApiUrl() + "/getsign_uc.hl?amount=" + amount
                + "&cpOrderId=" + cpOrderId + "&accountId=" + accountId + "&callbackInfo=" + callbackInfo
                + "&channelId=" + buildPackageInfo.getChannelInfo().getId() + "&notifyUrl=" + notifyUrl;
    }


    /**
     * 1.3 logout 注销
     */
    @Override
    public void logout(Context context, Object o) {
        // Exceptions are dropped. A result, if any, arrives through the logout events.
        try {
            UCGameSdk.defaultSdk().logout((Activity) context, null);
        } catch (Exception e) {
        }
    }

    /**
     * 1.4 exit 退出游戏
     */
    @Override
    public void exit(Context context, Object exitParams, ExitCallback exitCallback) {
        // Kept so that event 15 can complete it. A cancel (event 16) never calls it. When the SDK
        // cannot show its exit window, the game shows its own.
        this.exitCallback = exitCallback;
        try {
            UCGameSdk.defaultSdk().exit((Activity) context, null);
        } catch (Exception e) {
            exitCallback.onCustomExit(e.getMessage());
        }
    }


    @Override
    public void onDestroy(Context context) {
        // A repeated activity skips unregistering, because it never registered the receiver.
        super.onDestroy(context);
        if (mRepeatCreate) {
            Log.i(TAG, "onDestroy is repeat activity!");
            return;
        }
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    protected void setUserExtData0(final Context context, final Map<String, String> map) {
        if (ucChannelInfo.getOpenSendUserExtData() != null && !ucChannelInfo.getOpenSendUserExtData()) {
            LogUtil.d("客户端报送已关闭");
            return;
        }
        // Fetches the role's creation time asynchronously and submits role data only on success. A
        // failure is only logged.
        GameInfoUtil.getCreateRoleTime(context, buildPackageInfo, userLoginResponse, map, new GameInfoUtil.CreateRoleTimeCallback() {
            @Override
            public void onSuccess(long createTime) {
                setUserExtData_Real(context, map, createTime + "");
            }

            @Override
            public void onFile(String error) {
                LogUtil.d(error);
            }
        });
    }

    private void setUserExtData_Real(Context context, Map<String, String> map, String createTime) {
        try {
            // 上传角色信息
            String action = map.get("ACTION");
            // Only ACTION "1" or "2" submits data; any other action, or none, sends nothing. A
            // missing or non-numeric ROLE_LEVEL or creation time throws inside the try, so nothing
            // is submitted.
            if ("2".equals(action) || "1".equals(action)) {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("roleId", map.get("ROLE_ID")); //角色ID
                sdkParams.put("roleName", map.get("ROLE_NAME")); //角色名
                sdkParams.put("roleLevel", Long.parseLong(map.get("ROLE_LEVEL"))); //角色等级
                sdkParams.put("roleCTime", Long.parseLong(createTime)); //角色创建时间
                sdkParams.put("zoneId", map.get("ZONE_ID")); //游戏区服ID
                sdkParams.put("zoneName", map.get("ZONE_NAME")); //游戏区服名称

                UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
                Log.i(TAG, "action=" + action + ", SDKParams=" + sdkParams.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "aliuc setUserExtData error. message:" + e.getMessage());
        }
    }

    @Override
    public void getRealNameAuth(final Activity activity, final RealNameAuthCallBack callBack, boolean isShow) {
        String realAuthOpenApiUrl = buildPackageInfo.getAccessOpenApiUrl() + "/ucRealName.hl";
        // Sends the sessionId stored by onLoginSucc, which is why this check needs a prior login.
        String param = "channelId=" + buildPackageInfo.getChannelInfo().getId() + "&sid=" + sessionId;
        String url = realAuthOpenApiUrl + "?" + param;
        // 不在日志中输出会话sid
        LogUtil.e(realAuthOpenApiUrl);
        new HttpTask(activity, new AsyncHttpResponse() {
            @Override
            public void getMsg(int code, String data) {
                LogUtil.e(code + data);
                // A code other than 1, or a body containing the 404 text, is treated as not
                // supported rather than as a failure.
                if (code == 1 && data != null && !data.contains("Error 404 Not Found")) {
                    if (code != 1 || data == null) {
                        callBack.onFail("网络错误，请重试！");
                    } else {
                        try {
                            if (data != null) {
                                String status = JSONObject.parseObject(data).getString("status");
                                if (status != null) {
                                    // Status "1" gives onSuccess(true) and "2" gives
                                    // onSuccess(false). "0" gives a not-verified failure, and any
                                    // other value gives a timeout failure. A missing status calls
                                    // no callback at all.
                                    if ("1".equals(status)) {
                                        callBack.onSuccess(true, null, null);
                                    } else if ("2".equals(status)) {
                                        callBack.onSuccess(false, null, null);
                                    } else if ("0".equals(status)) {
                                        callBack.onFail("玩家未实名");
                                    } else {
                                        callBack.onFail("请求实名查询超时错误");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.e("调用实名接口数据解析异常" + e);
                            // A body that is not valid JSON also ends as notSupport.
                            callBack.notSupport();
                        }
                    }
                } else {
                    callBack.notSupport();
                }
            }
        }).setUrl(url).setShowProgressDialog(false).executeOnHttpTaskExecutor();
    }
}
