package com.zebra.sdk.comm;

/**
 * A small replacement for the Zebra SDK's printer connection interface.
 */
public interface Connection {
    /**
     * Only open, write and close are declared here; the Zebra SDK interface also declares reads
     * and isConnected.
     */
    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;
}
