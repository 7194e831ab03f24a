/*
 * Runs the page's scan requests end to end. The bridge starts ScanningActivity for a result, and
 * the test builds that activity from the same intent and creates its surface by hand. It then
 * pushes synthetic NV21 frames through the shadow camera and hands the result back to
 * MainActivity. The page's reaction is read from the last javascript: URL the WebView loaded.
 * JUnit makes a new instance per test, so each test gets a fresh MainActivity.
 */
package com.quavarel.shangyunke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavarel.shangyunke.scanning.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3, 4 and 5: the payment scan, switching the way of pay, the member-card scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanningTest {

    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);
    private final WebView webView = main.findViewById(R.id.webView);
    private final JSObject page = (JSObject) shadowOf(webView).getJavascriptInterface("Android");

    private ShadowActivity.IntentForResult scanScreen;
    private ActivityController<ScanningActivity> controller;

    /** Starts the scan screen the page asked for, as Android would, and creates its preview surface. */
    private ScanningActivity startScanScreen() {
        scanScreen = shadowOf(main).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(ScanningActivity.class, scanScreen.intent).setup();
        SurfaceView preview = controller.get().findViewById(R.id.preview_view);
        // Robolectric never creates the surface, so each registered callback is told it was
        // created, which is what opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return controller.get();
    }

    /** An NV21 preview frame of the camera's size whose grey plane shows the text as a QR code. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full luminance plane followed by a half-size interleaved chroma plane, so a
        // 640x480 frame needs 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xF0);
        if (text != null) {
            // A requested size of 0 returns the code at one pixel per module, quiet zone included,
            // which the loop then scales up by three.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 3;
            // Centres the scaled code. For example, a 29-module matrix scales to 87 pixels, and in
            // a 640-wide frame left = (640 - 87) / 2 = 276. The code must fit, or the indexes run
            // outside the plane.
            int left = (size.width - code.getWidth() * scale) / 2;
            int top = (size.height - code.getHeight() * scale) / 2;
            for (int y = 0; y < code.getHeight() * scale; y++) {
                for (int x = 0; x < code.getWidth() * scale; x++) {
                    if (code.get(x / scale, y / scale)) {
                        // Row-major index into the luminance plane; dark modules become 0x10
                        // against the 0xF0 background, and the chroma stays untouched.
                        nv21[(top + y) * size.width + left + x] = 0x10;
                    }
                }
            }
        }
        return nv21;
    }

    private static Camera show(ScanningActivity scan, String text) throws Exception {
        // The camera is a private field, read by reflection on each call, so a camera reopened
        // after resume is picked up.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        return camera;
    }

    private void returnResult(ScanningActivity scan) {
        // Feeds the scan screen's result code and intent to MainActivity as Android would on
        // return.
        shadowOf(main).receiveResult(scanScreen.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    @Test
    public void paymentScanSendsTheCodeToThePage() throws Exception {
        page.openCamera(12.5f, "http://localhost:8080/cash");
        ScanningActivity scan = startScanScreen();
        assertEquals(MainActivity.REQUEST_CODE_OPEN_CAMERA, scanScreen.requestCode);
        assertEquals(scan.getString(R.string.money, 12.5f), ((TextView) scan.findViewById(R.id.money)).getText().toString());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.btn_switch_pay).getVisibility());
        // Draws the viewfinder into an off-screen bitmap only to run its drawing code; the pixels
        // are not checked.
        scan.findViewById(R.id.viewfinder_view).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));

        // A frame without a code must leave the screen open and the preview running.
        Camera camera = show(scan, null);
        assertFalse(scan.isFinishing());
        assertTrue(shadowOf(camera).isPreviewing());

        show(scan, "134567890123456789");
        assertTrue(scan.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        returnResult(scan);
        assertEquals("javascript:onScanSuccess(\"134567890123456789\")", pageRuns());
    }

    /** The script that the page runs: a javascript: URL is percent-decoded first. */
    private String pageRuns() {
        return Uri.decode(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void scannedPercentSignsStayInsideTheString() throws Exception {
        page.openCamera(1f, "http://localhost:8080/cash");
        ScanningActivity scan = startScanScreen();
        // The text holds %22, which one percent-decode would turn into a quote ending the string
        // early; the expected script shows it stays literal.
        show(scan, "VIP%22);x=(%22");
        returnResult(scan);
        assertEquals("javascript:onScanSuccess(\"VIP%22);x=(%22\")", pageRuns());
    }

    @Test
    public void switchWayOfPayLoadsTheGivenUrl() {
        page.openCamera(8f, "http://localhost:8080/cash");
        ScanningActivity scan = startScanScreen();

        scan.findViewById(R.id.btn_switch_pay).performClick();
        // The switch sends a local broadcast; idling the main looper delivers it to MainActivity,
        // which loads the url.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.isFinishing());
        assertEquals("http://localhost:8080/cash", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void memberCardScanSendsTheCardToThePage() throws Exception {
        page.scanMemberCard();
        ScanningActivity scan = startScanScreen();
        assertEquals(MainActivity.REQUEST_CODE_SCAN_MEMBER_CARD, scanScreen.requestCode);
        assertEquals(View.GONE, scan.findViewById(R.id.money).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.btn_switch_pay).getVisibility());

        Camera first = ReflectionHelpers.getField(scan, "camera");
        // Pause releases the first camera. Resume opens a new one because the holder is still set.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();

        show(scan, "VIP-0042");
        returnResult(scan);
        assertEquals("javascript:onScanSuccess(\"VIP-0042\")", pageRuns());
    }
}
