/*
 * Checks the page's share request. The bridge opens a share dialog, and each platform button hands
 * the page's four values to the social SDK, which logs one post under UMSocialService. The SMS
 * button starts a composer instead. An activity result with the Sina request code goes to the Sina
 * handler.
 */
package com.quavarel.shangyunke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 6 and 7: the page's share and the social SDK's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);
    private final JSObject page = (JSObject) shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface("Android");

    /**
     * Shares fixed values and returns the dialog the request showed; each test starts from it.
     */
    private Dialog shareFromPage() {
        page.share("Lunch", "Paid 12.50", "http://localhost:8080/logo.png", "http://localhost:8080/order/7");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void eachButtonPostsThePagesShareToItsPlatform() {
        int[] buttons = {R.id.btn_wechat, R.id.btn_circle, R.id.btn_qzone, R.id.btn_qq, R.id.btn_sina};
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QZONE", "QQ", "SINA"};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared per button, so exactly one post must follow each click.
            ShadowLog.clear();
            Dialog dialog = shareFromPage();
            dialog.findViewById(buttons[i]).performClick();

            assertFalse(dialog.isShowing());
            List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("UMSocialService");
            assertEquals(1, posts.size());
            String post = posts.get(0).msg;
            assertTrue(post, post.contains("-> " + platforms[i] + ": "));
            assertTrue(post, post.contains("title=Lunch, content=Paid 12.50, image=http://localhost:8080/logo.png, url=http://localhost:8080/order/7"));
        }
    }

    @Test
    public void smsButtonOpensTheComposerWithTheBody() {
        shareFromPage().findViewById(R.id.btn_sms).performClick();

        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The body is the content, then the link, then the title in brackets, with no separators;
        // the image URL is left out.
        assertEquals("Paid 12.50http://localhost:8080/order/7[Lunch]", sms.getStringExtra("sms_body"));
    }

    @Test
    public void signInResultGoesToTheSinaHandler() {
        ShadowLog.clear();
        // The Sina handler's own request code routes the result. RESULT_OK is -1, which is why the
        // logged message ends in -1.
        main.onActivityResult(new SinaSsoHandler().getRequestCode(), Activity.RESULT_OK, new Intent());

        List<ShadowLog.LogItem> callbacks = ShadowLog.getLogsForTag("UMSsoHandler");
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).msg, callbacks.get(0).msg.startsWith("SinaSsoHandler sign-in result -1"));
    }
}
