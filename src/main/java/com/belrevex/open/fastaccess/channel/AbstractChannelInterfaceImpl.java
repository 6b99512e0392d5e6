/*
 * Base class that a concrete channel extends. It holds the package settings and the callbacks that
 * FastSdk writes straight into its fields, keeps the session the access server confirms, and
 * builds every access-server URL from buildPackageInfo at the moment of the call. Login reports
 * its steps to BI, and validateSid fills userLoginResponse when it succeeds. All network work goes
 * through HttpTask, whose replies arrive on the UI thread. Lifecycle hooks and optional features
 * default to doing nothing, returning false, empty, null or zero, or calling notSupport.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What every channel shares: the package settings, the game's callbacks (FastSdk sets them), the
 * login session checked with the access server, and the optional features, which a channel lacks
 * until it overrides them.
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

    /**
     * Read on every request and never cached, so changing its URLs at runtime, as the tests do,
     * redirects the very next call.
     */
    protected BuildPackageInfo buildPackageInfo;
    protected InitCallback initCallback;
    /**
     * Filled by FastSdk.setLoginCallback; null until the game installs one.
     */
    protected LoginCallback loginCallback2;
    protected PayCallback payCallback;
    /**
     * Written only by validateSid after a reply that carries a uid; stays null before the first
     * successful validation.
     */
    protected UserLoginResponse userLoginResponse;
    /**
     * Set by the concrete channel from its own login result; validateSid sends it as is in the sid
     * parameter.
     */
    protected String sessionId;
    // 为true时，支付界面关闭不回调失败，结果由ServerPayCallback通知
    protected boolean serverPayCallbackFlag = false;
    /**
     * Opt-in flag set by useComplexServerPayCallback; FastSdk.pay combines it with a registered
     * ServerPayCallback to set serverPayCallbackFlag for each purchase.
     */
    boolean complexServerPayCallback = false;
    /**
     * Set to true only by FastSdk's wrapper InitCallback, once the channel reports init success.
     */
    boolean init = false;
    /**
     * The Activity given to FastSdk.onCreate; sendLoginStep uses it for BI requests, and HttpTask
     * needs it cast to Activity.
     */
    Context currentContext;
    private ServerPayCallback serverPayCallback;

    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    protected boolean isInit() {
        return init;
    }

    /**
     * A subclass calls this to opt in; without it serverPayCallbackFlag is always false, even when
     * a ServerPayCallback is set.
     */
    protected void useComplexServerPayCallback() {
        complexServerPayCallback = true;
    }

    /**
     * UTF-8 URL-encoding keeps the text as one query value, for example "role=7&zone=1" becomes
     * "role%3D7%26zone%3D1".
     */
    protected String getCallBackInfo(String callbackInfo) {
        return URLEncoder.encode(callbackInfo, StandardCharsets.UTF_8);
    }

    /**
     * Asks the access server who the channel session sessionId belongs to, and keeps the answer.
     */
    protected void validateSid(Context context, final ILoginResponse response) {
        // The context must be an Activity because HttpTask takes one; execute() keeps the default
        // dialog, so "loading" shows while this request runs.
        String url = buildPackageInfo.getAccessOpenApiUrl() + "/validateSid.hl?channelId=" + buildPackageInfo.getChannelInfo().getId()
                + "&sid=" + sessionId;
        new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int code, String data) {
                // Code 1 means HTTP 200 with a body; any other outcome leaves loginResponse null.
                UserLoginResponse loginResponse = code == 1 ? JSON.parseObject(data, UserLoginResponse.class) : null;
                // A reply without uid also counts as failure; after a network failure data is
                // null, so fail receives "validateSid failed: null".
                if (loginResponse == null || loginResponse.getUid() == null) {
                    response.fail("validateSid failed: " + data);
                    return;
                }
                // Stored before success fires, so the callback can already read userLoginResponse.
                userLoginResponse = loginResponse;
                response.success(loginResponse);
            }
        }).setUrl(url).execute();
    }

    /**
     * BI step marking that the channel login is being invoked; its data is the channel name from
     * ChannelInfo.
     */
    protected void sendInvokeChannelLogin() {
        sendLoginStep("invoke_channel_login", buildPackageInfo.getChannelInfo().getChannel());
    }

    /**
     * Second login step; whatever text the caller passes is sent as the BI data.
     */
    protected void sendLoginCallbck(String result) {
        sendLoginStep("channel_login_callback", result);
    }

    /**
     * The reply is only logged, so a failed BI request never changes the login outcome; it needs
     * currentContext, which FastSdk.onCreate sets.
     */
    private void sendLoginStep(String type, String data) {
        getBiInterface(getCurrentContext()).sendBIData(type, data, new SendBICallback() {
            @Override
            public void onResult(String result) {
                LogUtil.d("bi " + result);
            }
        });
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> userExtData) {
        // Routes through the abstract hook, so every channel must supply its own role-data
        // handling.
        setUserExtData0(context, userExtData);
    }

    protected abstract void setUserExtData0(Context context, Map<String, String> userExtData);

    /**
     * The lifecycle hooks are empty here; FastSdk forwards each Activity callback to them, and a
     * channel overrides only those its SDK needs.
     */
    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return buildPackageInfo.getChannelInfo();
    }

    @Override
    public Context getCurrentContext() {
        return currentContext;
    }

    @Override
    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
        // Only stored here; FastSdk.pay reads it back through getServerPayCallback.
        this.serverPayCallback = serverPayCallback;
    }

    @Override
    public ServerPayCallback getServerPayCallback() {
        return serverPayCallback;
    }

    /**
     * Sends one event to the BI endpoint; its answer reaches the callback.
     */
    @Override
    public BiInterface getBiInterface(final Context context) {
        // A new instance on each call, bound to the given context, which must be an Activity; the
        // callback must be non-null because it is always invoked.
        return new BiInterface() {
            @Override
            public void sendBIData(String type, String data, final SendBICallback callback) {
                // Both values are UTF-8 URL-encoded; type "counter" with data {"step":"3"} gives
                // type=counter&data=%7B%22step%22%3A%223%22%7D.
                String url = buildPackageInfo.getAccessOpenApiUrl() + "/bi.hl?channelId=" + buildPackageInfo.getChannelInfo().getId()
                        + "&type=" + URLEncoder.encode(type, StandardCharsets.UTF_8) + "&data=" + URLEncoder.encode(data, StandardCharsets.UTF_8);
                // No progress dialog and the shared cached pool, so BI events run beside other
                // requests without showing anything to the player.
                new HttpTask((Activity) context, new AsyncHttpResponse() {
                    @Override
                    public void getMsg(int code, String result) {
                        // result is the body on HTTP 200 and null otherwise; the code itself is
                        // not passed on.
                        callback.onResult(result);
                    }
                }).setUrl(url).setShowProgressDialog(false).executeOnHttpTaskExecutor();
            }
        };
    }

    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callBack, boolean isShow) {
        // Answers notSupport at once, so a caller always hears back even from a channel without
        // real-name checks.
        callBack.notSupport();
    }

    @Override
    public void invokeSpecialFunction(int funCode, Object... params) {
    }

    /**
     * Reports no special functions; with the empty code map and the empty invokeSpecialFunction, a
     * channel adds functions by overriding all three.
     */
    @Override
    public boolean hasFunctionCode(int funCode) {
        return false;
    }

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        return Collections.emptyMap();
    }

    @Override
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
    }

    @Override
    public void setGLRunner(HandlerThreadRunner glThreadRunner) {
    }

    /**
     * Each has* check returns false and its matching action does nothing, so callers can test
     * before offering community, customer service or account management.
     */
    @Override
    public boolean hasCommunity() {
        return false;
    }

    @Override
    public void community(Context context, Object extension) {
    }

    @Override
    public boolean hasCustomerService() {
        return false;
    }

    @Override
    public void customerService(Context context) {
    }

    @Override
    public boolean hasAccountManage() {
        return false;
    }

    @Override
    public void accountManage(Context context, Object extension) {
    }

    @Override
    public boolean switchLanguage(Activity activity, String languageCode) {
        return false;
    }

    @Override
    public boolean selectServer(Context context, String serverId) {
        return false;
    }

    @Override
    public String getMetaDataConfig(Context context, String key) {
        return null;
    }

    @Override
    public void selectServer(Context context, String serverId, SelectServerCallback selectServerCallback) {
    }

    @Override
    public void applicationDestroy(Context context) {
    }

    @Override
    public Map<String, String> getSupportLanguages(Activity activity) {
        return Collections.emptyMap();
    }

    @Override
    public void reportData(String eventName, TreeMap<String, String> eventData) {
    }

    @Override
    public void supportShortterm(ThirdPayCallback callbackInterface) {
    }

    @Override
    public void getProductInfo(List<String> skusList, ProductCallback callback) {
    }

    @Override
    public void facebookShare(FacebookShareType type, String shareData, FacebookShareCallback shareCallback) {
    }

    @Override
    public void getServerList(Context context, String extension, GetServerListCallback callback) {
    }

    /**
     * Generic hook with four untyped arguments; the default returns null for any method name.
     */
    @Override
    public Object executeMethod(String methodName, Object o, Object o2, Object o3, Object o4) {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public ServerInfos getServerList(Context context, String type) {
        return null;
    }

    @Override
    public PushInterface getPushInterface(Context context) {
        return null;
    }

    @Override
    public int getBalance() {
        return 0;
    }
}
