/*
 * Stand-in for Landi's eptapi SDK (com.landicorp.android.eptapi), which no registry serves: the
 * POS device and its printer are hardware, so this prints the receipt to the log.
 */
package com.landicorp.android.eptapi.exception;

public class UnsupportMultiProcess extends Exception {
}
