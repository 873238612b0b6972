package com.pos.sdk;

import android.util.Log;

/**
 * Log calls of the SDK, through android.util.Log; debug lines are written only when
 * PosConstants.DEBUG is set.
 */
public class PosLog {

    public static void d(String tag, String msg) {
        if (PosConstants.DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Error lines are written whatever PosConstants.DEBUG holds; only d is gated by it.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
