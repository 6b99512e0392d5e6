/*
 * Empty type; FastSdk.pay sets serverPayCallbackFlag only when one is registered and the channel
 * opted in.
 */
package com.belrevex.open.fastaccess.channel;

public interface ServerPayCallback {
}
