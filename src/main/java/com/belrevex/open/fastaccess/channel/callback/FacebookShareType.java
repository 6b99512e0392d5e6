package com.belrevex.open.fastaccess.channel.callback;

/**
 * Enum with no constants, so null is the only value a caller can pass.
 */
public enum FacebookShareType {
}
