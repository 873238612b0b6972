package com.pos.sdk.utils;

import android.os.Build;

import com.pos.sdk.PosLog;

/**
 * Helpers shared by the SDK classes.
 */
public class PosUtils {

    /**
     * Logs, on debug builds, the platform version the manager named by tag runs on.
     */
    public static void checkVersion(String tag) {
        PosLog.d(tag, "checkVersion:: sdk= " + Build.VERSION.SDK_INT);
    }

    /**
     * Upper-case hex digits, two per byte; null for a null array.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Example: {0x0A, -1} gives "0AFF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The four bytes of value, least significant first.
     */
    public static byte[] intToBytesLe(int value) {
        // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; each cast keeps only the low byte,
        // so negative values encode as well.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
