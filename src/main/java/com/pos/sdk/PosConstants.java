package com.pos.sdk;

/**
 * Build-wide switches of the SDK.
 */
public class PosConstants {
    /**
     * Turns on the debug lines of PosLog.d and the managers' DEBUG logging.
     */
    public static final boolean DEBUG = false;
}
