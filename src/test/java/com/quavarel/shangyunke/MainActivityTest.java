/*
 * Drives MainActivity under Robolectric to check the startup page and bridge, the loading view
 * that follows the page lifecycle, and a double-back exit whose window is one and a half seconds.
 * The exit path calls System.exit, which the last test intercepts with a temporary security
 * manager so the test JVM survives.
 */
package com.quavarel.shangyunke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start and the exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheAppUrlWithTheBridgeAndShowsLoadingUntilThePageFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        View loading = activity.findViewById(R.id.loading_layout);

        assertEquals(activity.getString(R.string.url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") instanceof JSObject);

        // The client's callbacks are called directly: the loading view must be visible after
        // onPageStarted and gone after onPageFinished.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://localhost:8080/", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost:8080/");
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void startLoadsTheLaunchingIntentsUrl() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://localhost:8080/order/7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals("http://localhost:8080/order/7", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backOnceShowsTheTipWhichIsForgottenAfterOneAndAHalfSeconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After a full 1500 ms the earlier press no longer counts, so this press does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The manager permits every permission check and throws only on exit, so System.exit(0)
        // becomes a SecurityException whose message carries the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            // Reached only if the second press did not call System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the assertion fails, so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // isFinishing is true even though the exit threw, so finish must have been called before
        // System.exit.
        assertTrue(activity.isFinishing());
    }
}
