/*
 * Sends one named event with its data; getBiInterface returns a URL-based implementation.
 */
package com.belrevex.open.fastaccess.channel.bi;

public interface BiInterface {

    void sendBIData(String type, String data, SendBICallback callback);
}
