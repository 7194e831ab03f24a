/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves. Sharing and
 * sign-in are outside services: nothing here sends anything anywhere.
 */
package com.umeng.socialize.media;

/** What a share carries to its platform. */
public class BaseShareContent {

    private String title;
    private String shareContent;
    private UMImage image;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + ", content=" + shareContent
                + ", image=" + image + ", url=" + targetUrl + "}";
    }
}
