/*
 * Thin wrapper over android.util.Log: d(msg) and e(msg) use the tag "fastaccess", while d(tag,
 * msg) takes its own tag.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "fastaccess";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
