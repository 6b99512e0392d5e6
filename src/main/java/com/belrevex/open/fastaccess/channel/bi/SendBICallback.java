/*
 * Receives the BI reply body, which is null when the request failed.
 */
package com.belrevex.open.fastaccess.channel.bi;

public interface SendBICallback {

    void onResult(String result);
}
