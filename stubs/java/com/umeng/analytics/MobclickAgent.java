/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry serves. Analytics
 * is an outside service: this only logs the sessions it is told of and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session paused: " + context.getClass().getName());
    }
}
