/*
 * Prints a payment receipt on the landicorp printer through a Printer.Progress whose doPrint lays
 * out the whole receipt from the PayResult set beforehand. A constructor step configures the
 * printer, and addTitle and addHelloWorld append further steps to the same progress. startPrint
 * runs it. Failed requests and reported crashes go to onDeviceServiceCrash, and result text goes
 * to displayPrinterInfo, both supplied by the subclass.
 */
package com.quavarel.shangyunke;

import android.content.Context;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.InputStream;

/**
 * 打印机例子
 */
public abstract class PrinterSample extends AbstractSample {
    /**
     * 构造打印机例子
     *
     * @param context 上下文
     */
    public PrinterSample(Context context) {
        // progress is assigned by its field initializer right after super(context) returns and
        // before this body runs, so it is ready for addStep below.
        super(context);

        progress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer printer) throws Exception {
                // 设置实现打印异常时，取消打印
                printer.setAutoTrunc(true);

                printer.setMode(1);
            }
        });
    }

    /**
     * 开始打印
     */
    public void startPrint() {
        try {
            // A RequestException from start is handled like a crash, so the owner can log in
            // again.
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            onDeviceServiceCrash();
        }
    }

    /**
     * 添加标题
     */
    public void addTitle() {
        // Each call appends another step, so calling it twice prints the title twice;
        // addHelloWorld below behaves the same.
        progress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer printer) throws Exception {
                printer.setFormat(Printer.Format.asc(Printer.Format.ASC_DOT24x12, Printer.Format.ASC_SC1x2));
                printer.startUnderline();
                printer.printMid("This is the title you add!");
                printer.endUnderline();

                printer.printText("\n");
            }
        });
    }

    /**
     * 增加一行hello world
     */
    public void addHelloWorld() {

        progress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer printer) throws Exception {
                printer.setFormat(Printer.Format.asc(Printer.Format.ASC_DOT24x12, Printer.Format.ASC_SC1x3));
                printer.printMid("Hello world!");
                printer.printText("\n");
            }

        });

    }

    /**
     * One progress is shared by every print, so added steps stay for later runs. doPrint reads
     * payResult only at print time, so setPayResult must be called before start.
     */
    private Printer.Progress progress = new Printer.Progress() {

        @Override
        public void doPrint(Printer printer) throws Exception {
            // One Format object is reused for the whole receipt: the 5x7 ASCII size set here is
            // kept, while the scale later drops to 1x1 and Hz settings are added for the text
            // lines.
            Printer.Format format = new Printer.Format();
            format.setAscSize(Printer.Format.ASC_DOT5x7);

            format.setAscScale(Printer.Format.ASC_SC1x2);
            printer.setFormat(format);

            String payType;
            String imgPath;

            // Same code mapping as the AIDL path, but the logo comes from a bmp asset: "1"
            // pay_alipay, "2" pay_wechat, and anything else pay_shangyunke.
            if ("1".equals(payResult.getPayType())) {

                payType = context.getString(R.string.pay_alipay);
                imgPath = "pay_alipay.bmp";

            } else if ("2".equals(payResult.getPayType())) {

                payType = context.getString(R.string.pay_wechat);
                imgPath = "pay_wechat.bmp";

            } else if ("3".equals(payResult.getPayType())) {

                payType = context.getString(R.string.pay_member_card);
                imgPath = "pay_shangyunke.bmp";

            } else {

                payType = context.getString(R.string.pay_cash);
                imgPath = "pay_shangyunke.bmp";

            }

            // The finally block closes the asset stream even if printImage throws.
            InputStream is = getContext().getAssets().open(imgPath);

            try {
                printer.printImage(Printer.Alignment.CENTER, is);
            } finally {
                is.close();
            }

            printer.feedLine(1);
            format.setAscScale(Printer.Format.ASC_SC1x1);

            format.setHzScale(Printer.Format.HZ_SC1x1);
            format.setHzSize(Printer.Format.HZ_DOT16x16);
            printer.setFormat(format);

            printer.printText("商户名称: " + payResult.getMerchantName() + "\n\n");
            printer.printText("支付时间: " + payResult.getPayTime() + "\n\n");
            printer.printText("支付金额: " + payResult.getMoney() + "\n\n");
            printer.printText("订 单 号: " + payResult.getOrderNO() + "\n\n");
            printer.printText("交易状态: " + payResult.getState() + "\n\n");
            printer.printText("支付方式: " + payType + "\n");

            printer.feedLine(1);
            // The QR code encodes the same result URL as the AIDL receipt.
            printer.printQrCode(Printer.Alignment.CENTER, new QrCode(payResult.getUrl(), 2), 248);
            printer.printText(Printer.Alignment.CENTER, "扫一扫，有惊喜等您哦\n");

            printer.feedLine(1);
            printer.printText("签    名:");
            printer.feedLine(2);
            printer.printText("-----------------------------\n");
            printer.feedLine(2);

        }

        @Override
        public void onFinish(int code) {
            // Code 0 means success; any other code is turned into text by getErrorDescription.
            if (code == 0) {
                PrinterSample.this.displayPrinterInfo("打印成功");
            } else {
                PrinterSample.this.displayPrinterInfo("打印异常:" + getErrorDescription(code));
            }
        }

        @Override
        public void onCrash() {
            PrinterSample.this.onDeviceServiceCrash();
        }

        // Putting default first doesn't change matching: 240 yields the paper-out text, and 999
        // yields "unknown error (999)".
        public String getErrorDescription(int code) {
            String description;
            switch (code) {
                default: {
                    description = "unknown error (" + code + ")";
                    break;
                }

                case 224: {
                    description = "Printer head lift";
                    break;
                }

                case 225: {
                    description = "Low voltage protect";
                    break;
                }

                case 227: {
                    description = "Low temperature protect";
                    break;
                }
                case 230: {
                    description = "The printer power is open";
                    break;
                }

                case 238: {
                    description = "paper got jammed";
                    break;
                }

                case 240: {
                    description = "Paper-out, the operation is invalid this time";
                    break;
                }
                case 242: {
                    description = "Hardware fault, can not find HP signal";
                    break;
                }

                case 243: {
                    description = "Overheat";
                    break;
                }

                case 245: {
                    description = "The operation buffer mode position is out of range";
                    break;
                }

                case 251: {
                    description = "The printer core fault (too fast or too slow)";
                    break;
                }

                case 252: {
                    description = "Automatic positioning did not find the alignment position, the paper back to its original position";
                    break;
                }

                case 244: {
                    description = "Paper-out, permit the latter operation";
                    break;
                }

                case 247: {
                    description = "The printer is busy";
                    break;
                }

                case 248: {
                    description = "Black label detection to black signal";
                    break;
                }

                case 246: {
                    description = "Black mark not found";
                    break;
                }

            }
            return description;
        }
    };

    /**
     * 显示打印的结果信息
     *
     * @param info 待显示的信息
     */
    protected abstract void displayPrinterInfo(String info);

    /**
     * Set right before each startPrint and kept for later prints until replaced.
     */
    private PayResult payResult;

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }
}
