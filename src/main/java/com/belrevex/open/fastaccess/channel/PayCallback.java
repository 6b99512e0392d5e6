/*
 * One purchase's result; FastSdk.pay stores it on the channel before paying.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {

    void onSuccess(String success);

    void onFail(String failMsg);
}
