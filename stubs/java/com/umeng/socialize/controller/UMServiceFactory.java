/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in are outside services: nothing here sends anything anywhere.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    /** One service for each descriptor, so every caller with the same descriptor shares it. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
