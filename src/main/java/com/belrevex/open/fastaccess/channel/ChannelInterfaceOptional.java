/*
 * A contract for channel features that a channel SDK may or may not offer. Several features come
 * as a probe and an action pair: hasCommunity, hasCustomerService, hasAccountManage and
 * hasFunctionCode answer before community, customerService, accountManage or invokeSpecialFunction
 * is called. Two features have a deprecated synchronous form next to a callback form: selectServer
 * and getServerList. The remaining methods pass in callbacks and runners, expose the channel's
 * context, info and helper interfaces, or report data outward.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 渠道中可选的接口，如有最优SDK中有，则渠道相关的操作调用下面方法，如果没有就不调用
 */
interface ChannelInterfaceOptional {

    /**
     * Runs the channel-specific function identified by funCode. Its arguments travel untyped in
     * params, so caller and implementation must agree on their order and types.
     */
    void invokeSpecialFunction(final int funCode, final Object... params);

    /**
     * Lets callers check that funCode is supported before calling invokeSpecialFunction.
     */
    boolean hasFunctionCode(int funCode);

    Map<Integer, String> getSpecialFunctionCodes();

    void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback);

    void setGLRunner(HandlerThreadRunner glThreadRunner);

    void setServerPayCallback(ServerPayCallback serverPayCallback);

    boolean hasCommunity();

    void community(Context context, Object extension);

    boolean hasCustomerService();

    void customerService(Context context);

    boolean hasAccountManage();

    void accountManage(Context context, Object extension);

    boolean switchLanguage(Activity activity, String languageCode);

    /**
     * Deprecated form that reports the result as a boolean. The overload below delivers it through
     * SelectServerCallback instead.
     */
    @Deprecated
    boolean selectServer(Context context, String serverId);

    String getMetaDataConfig(Context context, String key);

    void selectServer(Context context, String serverId, SelectServerCallback selectServerCallback);

    void applicationDestroy(Context context);

    Map<String, String> getSupportLanguages(Activity activity);

    void reportData(String eventName, TreeMap<String, String> eventData);

    void supportShortterm(ThirdPayCallback callbackInterface);

    void getProductInfo(List<String> skusList, ProductCallback callback);

    void facebookShare(FacebookShareType type, String shareData, FacebookShareCallback shareCallback);

    ChannelInfo getChannelInfo();

    Context getCurrentContext();

    ServerPayCallback getServerPayCallback();

    /**
     * Callback form of the server list query. The deprecated overload further down returns
     * ServerInfos directly.
     */
    void getServerList(Context context, String extension, GetServerListCallback callback);

    Object executeMethod(String methodName, Object o, Object o2, Object o3, Object o4);

    String getSdkVersion();

    @Deprecated
    ServerInfos getServerList(Context context, String type);

    /**
     * 获取实名认证状态
     */
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callBack, boolean isShow);

    PushInterface getPushInterface(Context context);

    BiInterface getBiInterface(Context context);

    int getBalance();
}
