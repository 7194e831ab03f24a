/*
 * Stand-in for Landi's eptapi SDK (com.landicorp.android.eptapi), which no registry serves: the
 * POS device and its printer are hardware, so this prints the receipt to the log.
 */
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/** The session with the device service; the printer takes jobs only while it is logged in. */
public class DeviceService {

    private static boolean logined;

    public static synchronized void login(Context context)
            throws RequestException, ServiceOccupiedException, ReloginException, UnsupportMultiProcess {
        logined = true;
    }

    public static synchronized void logout() {
        logined = false;
    }

    public static synchronized boolean isLogined() {
        return logined;
    }
}
