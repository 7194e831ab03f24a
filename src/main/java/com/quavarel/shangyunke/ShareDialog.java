/*
 * A bottom-anchored dialog whose buttons each send the same title, content, image and link to one
 * share channel. The caller fills the four fields through the setters before showing it, and any
 * field left unset is passed on as null. Each of the six buttons shares once and then closes the
 * dialog.
 */
package com.quavarel.shangyunke;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.umeng.socialize.media.UMImage;

/**
 * 分享对话框: one button a platform, each posting the page's title, content, image and url.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String shareUrl;

    public ShareDialog(Activity activity) {
        super(activity, R.style.ShareDialog);
        this.activity = activity;
        setContentView(R.layout.share_layout);
        // Anchors the dialog to the bottom of the screen instead of the default centre.
        getWindow().setGravity(Gravity.BOTTOM);

        // Every id here must exist in share_layout, because a missing one makes findViewById
        // return null and the constructor fail. A button left out of this list gets no listener
        // and does nothing.
        int[] buttons = {R.id.btn_wechat, R.id.btn_circle, R.id.btn_qzone, R.id.btn_qq, R.id.btn_sina, R.id.btn_sms};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        // The image is built from the URL on every click, even for SMS, which ignores it and takes
        // the raw URL string instead.
        UMImage image = new UMImage(activity, shareImgUrl);
        switch (v.getId()) {
            case R.id.btn_wechat:
                SocialUtils.shareToWechat(activity, shareTitle, shareContent, image, shareUrl, null);
                break;
            case R.id.btn_circle:
                SocialUtils.shareToWechatCircle(activity, shareTitle, shareContent, image, shareUrl, null);
                break;
            case R.id.btn_qzone:
                SocialUtils.shareToQQZone(activity, shareTitle, shareContent, image, shareUrl, null);
                break;
            case R.id.btn_qq:
                SocialUtils.shareToQQ(activity, shareTitle, shareContent, image, shareUrl, null);
                break;
            case R.id.btn_sina:
                SocialUtils.shareToSina(activity, shareTitle, shareContent, image, shareUrl, null);
                break;
            case R.id.btn_sms:
                SocialUtils.shareToSMS(activity, shareTitle, shareContent, shareImgUrl, shareUrl);
                break;
        }
        // Runs after whichever button was pressed, so one tap shares once and closes. The fields
        // keep their values for a later show.
        dismiss();
    }
}
