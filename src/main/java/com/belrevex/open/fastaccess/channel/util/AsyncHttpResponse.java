/*
 * Result hook of HttpTask, called with code 1 and the body, or with 0 and null.
 */
package com.belrevex.open.fastaccess.channel.util;

public interface AsyncHttpResponse {

    void getMsg(int responseCode, String data);
}
