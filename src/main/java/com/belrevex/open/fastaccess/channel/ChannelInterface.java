/*
 * Calls every channel must provide; the rest come from ChannelInterfaceOptional, and FastSdk
 * forwards each of them to its single channel.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import java.util.Map;

/**
 * 渠道必须实现的接口
 */
public interface ChannelInterface extends ChannelInterfaceOptional {

    void applicationInit(Context context);

    void login(Context context, Object extension);

    void logout(Context context, Object extension);

    void pay(Context context, PayParams payParams, PayCallback callback);

    void exit(Context context, Object exitParams, ExitCallback exitCallback);

    /**
     * AbstractChannelInterfaceImpl implements this by forwarding to its abstract setUserExtData0.
     */
    void setUserExtData(Context context, Map<String, String> userExtData);
}
