/*
 * Opens the camera once the preview surface exists and feeds every preview frame to ZbarManager
 * until one decodes. With a money extra the screen shows the amount and a switch button that
 * broadcasts the url and closes; without one, those views are hidden. Both the surface callbacks
 * and onResume may open the camera, so openCamera does nothing when one is already held.
 */
package com.quavarel.shangyunke.scanning;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.quavarel.shangyunke.Action;
import com.quavarel.shangyunke.R;

import java.io.IOException;

/**
 * 扫码界面: the camera preview under the viewfinder. The first code that ZBar finds in a preview
 * frame goes back to the caller as the extra "result".
 */
public class ScanningActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = ScanningActivity.class.getSimpleName();

    private static final String EXTRA_MONEY = "money";
    private static final String EXTRA_URL = "url";

    private ZbarManager zbarManager;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Size previewSize;
    private String url;

    /**
     * 收款扫码: shows the money to take and lets the cashier switch to another way of pay
     */
    public static void startForResult(Activity activity, int requestCode, float money, String url) {
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 扫会员卡
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanningActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scan_layout);
        zbarManager = new ZbarManager();

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        TextView moneyView = findViewById(R.id.money);
        View tipView = findViewById(R.id.tip);
        View switchButton = findViewById(R.id.btn_switch_pay);
        // The mode depends on the money extra alone. The member-card start puts neither extra, so
        // url stays null, but the button that would send it is hidden.
        if (intent.hasExtra(EXTRA_MONEY)) {
            moneyView.setText(getString(R.string.money, intent.getFloatExtra(EXTRA_MONEY, 0)));
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent switchIntent = new Intent(Action.ACTION_SWITCH_BQCODE);
                    switchIntent.putExtra(EXTRA_URL, url);
                    LocalBroadcastManager.getInstance(ScanningActivity.this).sendBroadcast(switchIntent);
                    finish();
                }
            });
        } else {
            moneyView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
        }

        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface does not exist yet, and surfaceCreated opens the camera
        // instead. This branch reopens it after a pause, while the holder is still kept.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Besides a successful decode, this is the only place the camera is freed;
        // surfaceDestroyed just forgets the holder.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Read once per open and used by every frame's decode, so it must be set before the
            // preview callback is registered.
            previewSize = camera.getParameters().getPreviewSize();
            // Rotates only what is displayed; the frames passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "camera preview failed", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback before stopping keeps queued frames from reaching
            // onPreviewFrame after the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String result = zbarManager.decode(data, previewSize.width, previewSize.height, false, 0, 0,
                previewSize.width, previewSize.height);
        if (result != null) {
            // Released before finishing so that no later frame can decode and set a second result.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
