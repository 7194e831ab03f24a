/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in are outside services: nothing here sends anything anywhere.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    private static final String TAG = "UMSocialService";

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    /** Logs the platform and the content that this service holds; it is posted nowhere. */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        Log.i(TAG, descriptor + " -> " + platform + ": " + shareMedia);
    }
}
