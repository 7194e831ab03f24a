/*
 * Registers share platforms with the Umeng social SDK and posts a title, text, an image and a link
 * to QQ, QZone, WeChat chats, WeChat Moments and Sina Weibo; SMS goes through a plain Android
 * intent instead. init adds the QQ, QZone and two WeChat handlers to the SDK and sets a Sina SSO
 * handler on the service looked up by the "com.umeng.share" descriptor. Each SDK share method
 * looks up a service by that same descriptor, fills a content object for its platform, installs it
 * on the service and posts to the matching SHARE_MEDIA target. Results come back through the
 * caller's listener; the class keeps no state of its own beyond its constant keys.
 */
package com.quavarel.shangyunke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SocialUtils {

    /**
     * The QQ and QZone handlers in init are both built from this id and key pair.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * The WeChat chat and WeChat Moments handlers share this id and secret.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * The Activity is handed to every handler constructor; Sina is the only platform configured on
     * the service itself rather than through addToSocialSDK.
     */
    public static void init(Activity context) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, QQ_APP_ID, QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();

        //微信朋友
        UMWXHandler wxHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        wxHandler.addToSocialSDK();

        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        // This handler is built with the same arguments as the one above; only this flag sets it
        // apart as the Moments handler.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加新浪SSO授权
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * The content is installed on the service before postShare, which takes no content argument,
     * only the Activity, the target platform and the listener.
     */
    public static void shareToWechatCircle(Activity context, String title, String message, UMImage image, String url, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(message);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(url);
        service.setShareMedia(circleMedia);
        service.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
    }

    /**
     * Same steps as the Moments share, but with chat content and the WEIXIN target.
     */
    public static void shareToWechat(Activity context, String title, String message, UMImage image, String url, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        WeiXinShareContent media = new WeiXinShareContent();
        media.setTitle(title);
        media.setShareContent(message);
        media.setShareImage(image);
        media.setTargetUrl(url);
        service.setShareMedia(media);
        service.postShare(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void shareToQQZone(Activity context, String title, String message, UMImage image, String url, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        QZoneShareContent media = new QZoneShareContent();
        media.setTitle(title);
        media.setShareContent(message);
        // QQ, QZone and Sina content take the image through setShareMedia, while both WeChat
        // content types use setShareImage.
        media.setShareMedia(image);
        media.setTargetUrl(url);
        service.setShareMedia(media);
        service.postShare(context, SHARE_MEDIA.QZONE, listener);
    }

    /**
     * Same flow as the QZone share, with QQ content and the QQ target.
     */
    public static void shareToQQ(Activity context, String title, String message, UMImage image, String url, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        QQShareContent qq = new QQShareContent();
        qq.setTitle(title);
        qq.setShareContent(message);
        qq.setShareMedia(image);
        qq.setTargetUrl(url);
        service.setShareMedia(qq);
        service.postShare(context, SHARE_MEDIA.QQ, listener);
    }

    /**
     * Sina content is posted to the service whose config received the SinaSsoHandler in init.
     */
    public static void shareToSina(Activity context, String title, String message, UMImage image, String url, SocializeListeners.SnsPostListener listener) {
        // 设置分享内容
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(title);
        sinaContent.setShareContent(message);
        sinaContent.setShareMedia(image);
        sinaContent.setTargetUrl(url);
        service.setShareMedia(sinaContent);
        service.postShare(context, SHARE_MEDIA.SINA, listener);
    }

    /**
     * Bypasses the SDK: the bare "smsto:" URI carries no number, so the recipient is chosen in the
     * SMS app, and no listener is notified.
     */
    public static void shareToSMS(Activity context, String title, String message, String imgUrl, String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // No separators are added: message "Hi", url "u" and title "T" give "Hiu[T]"; since the
        // left side is already a String, '[' is appended as a character, and a null argument shows
        // up as the text "null".
        intent.putExtra("sms_body", message + url + '[' + title+ ']');
        context.startActivity(intent);
    }

}
