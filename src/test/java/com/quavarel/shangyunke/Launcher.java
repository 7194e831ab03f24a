/*
 * Builds the launcher intent, optionally adding the url system property as the url extra, and runs
 * the activity to resumed under Robolectric. It prints the loaded URL, the object bound as the
 * Android JavaScript interface, and whether the loading view shows. It asserts nothing, so it
 * passes whatever it prints.
 */
package com.quavarel.shangyunke;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (create, start, resume the launcher activity) and prints what
 * its screen holds. Run: mvn -q test -Dtest=Launcher [-Durl=http://localhost:8080/...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the property no extra is set, and the activity loads its own default address.
        if (System.getProperty("url") != null) {
            intent.putExtra("url", System.getProperty("url"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        System.out.println("loaded url:   " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("JS bridge:    Android -> " + shadowOf(webView).getJavascriptInterface("Android"));
        System.out.println("loading view: " + (activity.findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }
}
