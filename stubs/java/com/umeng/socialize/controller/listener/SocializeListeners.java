/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in are outside services: nothing here sends anything anywhere.
 */
package com.umeng.socialize.controller.listener;

public class SocializeListeners {

    /** Told of a post's outcome; this stand-in posts nothing, so it has nothing to tell. */
    public interface SnsPostListener {
    }
}
