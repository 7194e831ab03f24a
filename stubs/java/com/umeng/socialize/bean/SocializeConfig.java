/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in are outside services: nothing here sends anything anywhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A service's settings: the sign-in handlers that its activity results go to. */
public class SocializeConfig {

    /** Handlers added to the whole SDK with {@link UMSsoHandler#addToSocialSDK()}. */
    private static final List<UMSsoHandler> SDK_HANDLERS = new ArrayList<UMSsoHandler>();

    private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

    public static void addToSocialSDK(UMSsoHandler handler) {
        SDK_HANDLERS.add(handler);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.add(handler);
    }

    /** The handler whose sign-in was started with this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (List<UMSsoHandler> list : Arrays.asList(handlers, SDK_HANDLERS)) {
            for (UMSsoHandler handler : list) {
                if (handler.getRequestCode() == requestCode) {
                    return handler;
                }
            }
        }
        return null;
    }
}
