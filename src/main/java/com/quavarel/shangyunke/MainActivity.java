/*
 * Hosts the web app in a WebView and serves the calls the page makes through JSObject. Scan
 * results come back through onActivityResult and go to the page's onScanSuccess function, and a
 * local broadcast can point the view at a new URL. Receipts print through one of two back ends:
 * the woyou AIDL service, bound for the activity's whole life, or the landicorp DeviceService,
 * logged in on resume and out on pause. print uses the AIDL service whenever it is connected and
 * falls back to the DeviceService path otherwise.
 */
package com.quavarel.shangyunke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class MainActivity extends Activity implements AdvancedWebView.Listener {

    public static final int REQUEST_CODE_OPEN_CAMERA = 1;
    public static final int REQUEST_CODE_SCAN_MEMBER_CARD = 2;

    private Toast exitToast;
    /**
     * exitToast and exitPending implement press-back-twice-to-exit; exitPending is true only
     * during the 1500 ms window after a first press.
     */
    private boolean exitPending;

    private SplashHandler splashHandler;
    private AdvancedWebView webView;
    private View loadingView;

    /**
     * Share SDK controller; onActivityResult asks it for a sign-in handler when a request code
     * matches neither scan code.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Null until onServiceConnected runs and again after a disconnect; print uses this null check
     * to choose the print back end.
     */
    private IWoyouService woyouService;
    /**
     * One callback is shared by every AIDL print call; its replies are only logged or shown as
     * toasts.
     */
    private ICallback callback;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in the proxy that printShangMi calls.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    private PrinterSample printerSample;
    /**
     * True only between a DeviceService.login that returned without an exception and the next
     * logout in onPause.
     */
    private boolean isDeviceServiceLogined = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles ACTION_SWITCH_BQCODE broadcasts by loading their url extra; it is registered
            // in onCreate and unregistered in onDestroy, so it only fires while this activity
            // exists.
            webView.loadUrl(intent.getStringExtra("url"));
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An optional url extra replaces the start page; a missing or empty extra falls back to
        // R.string.url.
        String url = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webView);
        loadingView = findViewById(R.id.loading_layout);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Page scripts reach JSObject as window.Android, for example Android.print(json).
        webView.addJavascriptInterface(new JSObject(this), "Android");
        // Shows the loading overlay while a page loads and hides it once the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap
                    favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl(getString(R.string.url));
        } else {
            webView.loadUrl(url);
        }

        String permiss[] = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE",
                "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.SET_DEBUG_APP",
                "android.permission.SYSTEM_ALERT_WINDOW",
                "android.permission.GET_ACCOUNTS"};

        SocialUtils.init(this);

        IntentFilter intentFilter = new IntentFilter(Action.ACTION_SWITCH_BQCODE);
        // The local broadcast manager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // onRaiseException posts its toast through runOnUiThread because binder callbacks may
        // arrive on a thread other than the UI thread.
        callback = new ICallback.Stub() {

            @Override
            public void onRunResult(boolean isSuccess) throws RemoteException {
            }

            @Override
            public void onReturnString(String result) throws RemoteException {
                Log.i("TAG", "printlength:" + result + "\n");
            }

            @Override
            public void onRaiseException(int code, final String msg) throws RemoteException {
                Log.i("TAG", "onRaiseException: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(MainActivity.this, "onRaiseException = " + msg + "\n", Toast.LENGTH_LONG).show();

                    }
                });
            }
        };

        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // The service is both started and bound. The binding delivers woyouService asynchronously,
        // so woyouService can still be null when the page first asks to print.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Landicorp print path: a crash it reports triggers a fresh DeviceService login, and its
        // result text is shown as a long toast.
        printerSample = new PrinterSample(this) {
            @Override
            protected void onDeviceServiceCrash() {
                MainActivity.this.onDeviceServiceCrash();
            }

            @Override
            protected void displayPrinterInfo(String info) {
                Toast.makeText(MainActivity.this, info, Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        MobclickAgent.onResume(this);

        // The DeviceService login is held only while the activity is in the foreground; the logout
        // in onPause is its pair.
        bindDeviceService();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();

        MobclickAgent.onPause(this);
        unbindDeviceService();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Matches the bindService made in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets every result first, before the request-code switch below.
        webView.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results of the two scan codes reach the page; a cancelled scan is dropped
        // without telling it.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_CAMERA:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A missing extra turns into the text null through String.valueOf.
                        // Example: a scanned value ab"c is quoted as "ab\"c" before encoding, so
                        // the page receives the same string.
                        String result = data.getStringExtra("result");
                        // the scanned text is passed as a quoted JS string literal, percent-encoded because
                        // a javascript: URL is percent-decoded before it runs
                        webView.loadUrl("javascript:onScanSuccess(" + Uri.encode(JSONObject.quote(String.valueOf(result))) + ")");
                        break;
                }
                break;
            case REQUEST_CODE_SCAN_MEMBER_CARD:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String result = data.getStringExtra("result");
                        // Member-card scans call the same page callback as camera scans.
                        webView.loadUrl("javascript:onScanSuccess(" + Uri.encode(JSONObject.quote(String.valueOf(result))) + ")");
                        break;
                }
                break;
            default:
                // Any other request code is handed to the share SDK, but only if it has a sign-in
                // handler registered for that code.
                UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Second press inside the window: cancel the tip and end the whole process, not just this
        // activity.
        if (exitPending) {
            exitPending = false;
            exitToast.cancel();

            finish();
            System.exit(0);
        } else {
            if (exitToast == null) {
                exitToast = Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_LONG);
            }

            exitPending = true;

            // Example: a press at t=0 shows the tip and schedules the reset for t=1500 ms; a
            // second press at 800 ms exits, while one at 2000 ms only opens a new window.
            Message msg = handler.obtainMessage();
            handler.sendMessageDelayed(msg, 1500);

            exitToast.show();
        }

    }

    /**
     * Runs 1500 ms after a first back press and closes the exit window.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(android.os.Message msg) {
            exitToast.cancel();
            exitPending = false;
        }
    };

    /**
     * Listener callbacks that show and hide the loading overlay like the WebViewClient does; an
     * error also hides it, so the overlay can't stay up.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    /**
     * Handle dismissing splash screen
     */
    public void dismissSplash() {

    }

    /**
     * Holds the activity weakly so a queued message doesn't keep a finished activity alive; if the
     * reference has been cleared, the message does nothing.
     */
    private class SplashHandler extends Handler {
        private WeakReference<MainActivity> activityWeakReference;

        public SplashHandler(MainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference != null) {
                MainActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.dismissSplash();
                }
            }
        }
    }

    /**
     * Called through JSObject with the page's receipt JSON, which Gson parses into PayResult. The
     * AIDL service wins whenever it is connected; otherwise the DeviceService path is used if the
     * login succeeded. If neither is available, a toast says printing isn't possible.
     */
    public void print(String json) {

        Log.d("JSON", json);

        PayResult payResult = new Gson().fromJson(json, PayResult.class);

        Log.d("JSON", payResult.getUrl());

        if (woyouService == null) {

            if (isDeviceServiceLogined) {

                Toast.makeText(this, "即将打印收据V2.6", Toast.LENGTH_LONG).show();

                // The pay result must be set before startPrint, because the print progress reads
                // it while printing.
                printerSample.setPayResult(payResult);
                printerSample.startPrint();

            } else {

                Toast.makeText(this, "没有打印功能", Toast.LENGTH_LONG).show();

            }

        } else {

            Toast.makeText(this, "即将打印收据", Toast.LENGTH_LONG).show();
            printShangMi(payResult);

        }

    }

    public void bindDeviceService() {
        try {
            // 绑定设备控制服务
            isDeviceServiceLogined = false;
            DeviceService.login(this);
            isDeviceServiceLogined = true;
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        }
    }

    /**
     * 解绑设备控制服务
     */
    public void unbindDeviceService() {
        // Ends the login taken in bindDeviceService and clears the flag, so print won't use this
        // path until the next resume.
        DeviceService.logout();
        isDeviceServiceLogined = false;
    }

    /**
     * Runs the whole receipt on a pool thread so the binder calls don't block the caller. The
     * receipt prints a pay-type logo, then merchant, time, amount, order number, state and pay
     * type, then a QR code of the result URL with a caption, then a signature line.
     */
    private void printShangMi(final PayResult payResult) {

        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {

                try {

                    woyouService.setAlignment(1, callback);
                    Bitmap bitmap;
                    String payType;

                    // Pay-type codes: "1" selects the pay_alipay string and drawable, "2"
                    // pay_wechat, "3" pay_member_card; anything else, null included, prints as
                    // cash. Member-card and cash receipts share one logo.
                    if ("1".equals(payResult.getPayType())) {

                        payType = MainActivity.this.getString(R.string.pay_alipay);
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay_alipay);

                    } else if ("2".equals(payResult.getPayType())) {

                        payType = MainActivity.this.getString(R.string.pay_wechat);
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay_wechat);

                    } else if ("3".equals(payResult.getPayType())) {

                        payType = MainActivity.this.getString(R.string.pay_member_card);
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay_shangyunke);

                    } else {

                        payType = MainActivity.this.getString(R.string.pay_cash);
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pay_shangyunke);

                    }

                    woyouService.printBitmap(bitmap, callback);
                    woyouService.printText("\n", callback);
                    woyouService.lineWrap(2, callback);

                    // Each section sets its own alignment just before its content, switching
                    // between the logo/QR sections and the text sections.
                    woyouService.setAlignment(0, callback);
                    woyouService.printText("商户名称: " + payResult.getMerchantName() + "\n\n", callback);
                    woyouService.printText("支付时间: " + payResult.getPayTime() + "\n\n", callback);
                    woyouService.printText("支付金额: " + payResult.getMoney() + "\n\n", callback);
                    woyouService.printText("订 单 号: " + payResult.getOrderNO() + "\n\n", callback);
                    woyouService.printText("交易状态: " + payResult.getState() + "\n\n", callback);
                    woyouService.printText("支付方式: " + payType + "\n", callback);

                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printQRCode(payResult.getUrl(), 8, 3, callback);
                    woyouService.printTextWithFont("扫一扫，有惊喜等您哦\n", "", 20, callback);
                    woyouService.lineWrap(1, callback);

                    woyouService.setAlignment(0, callback);
                    woyouService.printText("签   名: \n", callback);
                    woyouService.lineWrap(2, callback);
                    woyouService.printTextWithFont("-----------------------------\n", "", 24, callback);
                    woyouService.lineWrap(2, callback);

                } catch (RemoteException e) {
                    // A RemoteException skips every remaining call, so a receipt may be left half
                    // printed, and the page is not told.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Recovering from a DeviceService crash is just a fresh login.
     */
    public void onDeviceServiceCrash() {
        bindDeviceService();
    }

}
