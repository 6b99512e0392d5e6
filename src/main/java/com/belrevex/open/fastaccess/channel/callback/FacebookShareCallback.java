/*
 * Empty type taken by facebookShare, which the base class leaves empty.
 */
package com.belrevex.open.fastaccess.channel.callback;

public interface FacebookShareCallback {
}
