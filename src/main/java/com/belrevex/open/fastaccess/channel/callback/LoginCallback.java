/*
 * Game-side login events, installed with FastSdk.setLoginCallback and kept as the channel's
 * loginCallback2.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

public interface LoginCallback {

    void onLoginSuccess(UserLoginResponse userLoginResponse);

    void onLoginFailed(String msg);

    void onLogout(Object... objects);
}
