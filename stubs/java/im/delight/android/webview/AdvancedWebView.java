/*
 * Stand-in for the AdvancedWebView library (im.delight.android.webview), which no registry
 * serves: a plain WebView with the members that this app calls.
 */
package im.delight.android.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Frees the web view once its activity is destroyed. */
    public void onDestroy() {
        destroy();
    }

    /** The library handles its own file uploads here; this stand-in starts none, so it has none to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
