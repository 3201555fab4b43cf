/*
 * Each level method joins its arguments with text() and passes the single string to
 * android.util.Log at that level.
 */
package com.bytedance.bdp.appbase.base.log;

import android.util.Log;

/**
 * The SDK's log: each call writes its arguments, a throwable with its stack, under the tag.
 */
public final class BdpLogger {

    private BdpLogger() {
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, text(msgs));
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, text(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, text(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, text(msgs));
    }

    public static String text(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            // The check is on the builder's length, not the item's position, so an empty first
            // item also drops the separator: text("", "a") gives "a".
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // A throwable becomes its full stack trace and anything else goes through
            // String.valueOf, so text("fail", 3, null) gives "fail 3 null".
            builder.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
        return builder.toString();
    }
}
