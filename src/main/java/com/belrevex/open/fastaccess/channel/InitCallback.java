/*
 * Result of FastSdk.onCreate: a JSON text on success, a message on failure.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {

    void onInitSuccess(String initResultJson);

    void onInitFail(String msg);
}
