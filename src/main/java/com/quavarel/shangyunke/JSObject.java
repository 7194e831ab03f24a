/*
 * Exposes methods that page JavaScript can call, passing scan, share and receipt-print requests on
 * to the hosting activity.
 */
package com.quavarel.shangyunke;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.quavarel.shangyunke.scanning.ScanningActivity;

public class JSObject {

    private Activity activity;

    /**
     * MainActivity creates one of these for itself and registers it with its web view under the
     * JavaScript name Android.
     */
    public JSObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openCamera(final float money, final String url) {

        // The scan result comes back through the host's onActivityResult under
        // REQUEST_CODE_OPEN_CAMERA, which passes it to the page's onScanSuccess.
        ScanningActivity.startForResult(activity, MainActivity.REQUEST_CODE_OPEN_CAMERA, money, url);

    }

    @JavascriptInterface
    public void scanMemberCard() {

        ScanningActivity.startForResult(activity, MainActivity.REQUEST_CODE_SCAN_MEMBER_CARD);

    }

    @JavascriptInterface
    public void share(String title, String content, String imgUrl, String url) {

        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareTitle(title);
        dialog.setShareContent(content);
        dialog.setShareImgUrl(imgUrl);
        dialog.setShareUrl(url);
        dialog.show();

    }

    @JavascriptInterface
    public void print(String json) {

        // Printing only happens when the host is MainActivity; from any other activity the JSON is
        // silently ignored.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).print(json);
        }

    }

}
