package com.dantsu.escposprinter.exceptions;

/**
 * A small replacement for the ESC/POS printer library's connection exception: the printer could
 * not be reached or written to.
 */
public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String message) {
        super(message);
    }
}
