package com.zebra.sdk.comm;

/**
 * A small replacement for the Zebra SDK's connection exception: the printer could not be reached
 * or written to.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
