/*
 * Reports true for null or zero-length text; text made only of spaces counts as not empty.
 */
package com.belrevex.open.fastaccess.channel.util;

public class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
