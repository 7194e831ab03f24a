/*
 * Checks receipt printing from the page bridge. When the Sunmi print service is bound, the receipt
 * prints there and not on Landi. Otherwise it prints through the Landi device service, with
 * payType mapped to a payment name. Toasts report success, the error code text, a missing printer
 * or a re-login. Output is read back from the log tags the printer classes write, one log item per
 * finished job.
 */
package com.quavarel.shangyunke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.landicorp.android.eptapi.DeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import woyou.aidlservice.jiuiv5.PrinterService;

/** Jobs 8 and 9: the page's print on the Sunmi printer, the Landi printer, or neither. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * Only payType and url vary between receipts; the url ends up in the printed QR line, closed
     * by a bracket.
     */
    private static String receipt(String payType, String url) {
        return "{\"url\":\"" + url + "\",\"payType\":\"" + payType + "\",\"merchantName\":\"Noodle Bar\","
                + "\"payTime\":\"2026-12-15 12:30\",\"money\":\"12.50\",\"orderNO\":\"NO20261215001\",\"state\":\"SUCCESS\"}";
    }

    private static JSObject page(MainActivity activity) {
        return (JSObject) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    /**
     * Joins every message logged under the tag, one per line, so a test can search the whole
     * printed text.
     */
    private static String printed(String tag) {
        StringBuilder paper = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            paper.append(item.msg).append('\n');
        }
        return paper.toString();
    }

    /** Prints on the Landi stand-in: the Sunmi service is not there, the device service is logged in. */
    private static String printOnLandi(String payType, String url) {
        ShadowLog.clear();
        page(Robolectric.setupActivity(MainActivity.class)).print(receipt(payType, url));
        return printed("LandiPrinter");
    }

    @Test
    public void sunmiPrinterPrintsTheReceipt() throws Exception {
        Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        // Maps the Sunmi bind intent to the PrinterService registered here, so the activity's
        // bindService succeeds. Idling the main looper then delivers the connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.PrinterService"), new PrinterService());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();

        page(activity).print(receipt("2", "http://localhost:8080/r/1"));

        // The Sunmi print finishes off the test thread, so the test polls every 20 ms, for up to
        // ten seconds, until the dashed separator appears in the log.
        long deadline = System.currentTimeMillis() + 10000;
        while (!printed("WoyouPrinter").contains("-----") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        String paper = printed("WoyouPrinter");
        assertEquals("即将打印收据", ShadowToast.getTextOfLatestToast());
        for (String line : new String[] {"商户名称: Noodle Bar", "支付时间: 2026-12-15 12:30", "支付金额: 12.50",
                "订 单 号: NO20261215001", "交易状态: SUCCESS", "支付方式: 微信支付", " http://localhost:8080/r/1]"}) {
            assertTrue(paper, paper.contains(line));
        }
        // An empty Landi log shows the Sunmi printer is chosen when it is bound.
        assertEquals("", printed("LandiPrinter"));
    }

    @Test
    public void landiPrinterPrintsTheReceiptAndToastsSuccess() {
        String paper = printOnLandi("1", "http://localhost:8080/r/2");

        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
        for (String line : new String[] {"商户名称: Noodle Bar", "支付金额: 12.50", "订 单 号: NO20261215001",
                "交易状态: SUCCESS", "支付方式: 支付宝", "[image 96x96]", " http://localhost:8080/r/2]"}) {
            assertTrue(paper, paper.contains(line));
        }
    }

    @Test
    public void payTypeNamesTheWayOfPay() {
        // Only 1, 2 and 3 have their own names; any other code, including the empty string, prints
        // as cash.
        String[][] names = {{"1", "支付宝"}, {"2", "微信支付"}, {"3", "会员卡"}, {"9", "现金"}, {"", "现金"}};
        for (String[] name : names) {
            String paper = printOnLandi(name[0], "http://localhost:8080/r/3");
            assertTrue(paper, paper.contains("支付方式: " + name[1] + "\n"));
        }
    }

    @Test
    public void noPrinterSaysSo() {
        // Pausing after setup is what leaves the page with no printer.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();

        page(controller.get()).print(receipt("1", "http://localhost:8080/r/4"));

        assertEquals("没有打印功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLandiPrintToastsTheErrorText() {
        // An empty url fails the QR step, since ZXing refuses empty content, so the job ends with
        // code -1.
        printOnLandi("1", "");

        assertEquals("打印异常:unknown error (-1)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printWhileTheDeviceServiceIsGoneLogsInAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // After logout, the first print only logs in again and toasts the version notice; the
        // second one prints.
        DeviceService.logout();

        page(activity).print(receipt("1", "http://localhost:8080/r/5"));
        assertEquals("即将打印收据V2.6", ShadowToast.getTextOfLatestToast());

        page(activity).print(receipt("1", "http://localhost:8080/r/5"));
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
    }
}
