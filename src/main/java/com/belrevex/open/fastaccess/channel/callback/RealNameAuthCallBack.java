/*
 * Real-name result; the base class's getRealNameAuth always calls notSupport.
 */
package com.belrevex.open.fastaccess.channel.callback;

public interface RealNameAuthCallBack {

    void onSuccess(Boolean isAdult, Integer age, String realName);

    void onFail(String msg);

    void notSupport();
}
