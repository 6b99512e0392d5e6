/*
 * Empty type; the base class's getPushInterface returns null.
 */
package com.belrevex.open.fastaccess.channel.push;

public interface PushInterface {
}
