/*
 * Stand-in for Landi's eptapi SDK (com.landicorp.android.eptapi), which no registry serves: the
 * POS device and its printer are hardware, so this prints the receipt to the log.
 */
package com.landicorp.android.eptapi.utils;

public class QrCode {

    private final String text;

    /** The stand-in printer draws every code at one error-correction level, so that one is not kept. */
    public QrCode(String text, int errorLevel) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
