package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

/**
 * A small replacement for the Zebra SDK's SGD (Set-Get-Do) commands: SET sends
 * {@code ! U1 setvar "name" "value"} to the printer.
 */
public class SGD {
    public static void SET(String setting, String value, Connection connection) throws ConnectionException {
        connection.write(("! U1 setvar \"" + setting + "\" \"" + value + "\"\r\n").getBytes());
    }
}
