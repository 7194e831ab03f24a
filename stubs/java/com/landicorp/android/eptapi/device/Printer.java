/*
 * Stand-in for Landi's eptapi SDK (com.landicorp.android.eptapi), which no registry serves: the
 * POS device and its printer are hardware, so this lays the receipt out as text and logs it.
 */
package com.landicorp.android.eptapi.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Printer {

    private static final String TAG = "LandiPrinter";

    /** Characters on a line of the 58 mm paper. */
    private static final int COLUMNS = 32;

    /** The code a job ends with when one of its steps fails. */
    private static final int ERROR_STEP_FAILED = -1;

    public enum Alignment {
        LEFT, CENTER
    }

    public abstract static class Step {
        public abstract void doPrint(Printer printer) throws Exception;
    }

    /** A print job: the added steps, then its own doPrint, on one printer. */
    public abstract static class Progress extends Step {

        private final List<Step> steps = new ArrayList<Step>();

        public void addStep(Step step) {
            steps.add(step);
        }

        /** Prints at once; the device service must be logged in. */
        public void start() throws RequestException {
            if (!DeviceService.isLogined()) {
                throw new RequestException();
            }
            Printer printer = new Printer();
            int code = 0;
            try {
                for (Step step : steps) {
                    step.doPrint(printer);
                }
                doPrint(printer);
                Log.i(TAG, printer.paper.toString());
            } catch (Exception e) {
                Log.e(TAG, "print failed", e);
                code = ERROR_STEP_FAILED;
            }
            onFinish(code);
        }

        public abstract void onFinish(int code);

        /** Called when the device service dies during a job. */
        public abstract void onCrash();
    }

    /** Font sizes and scales; the receipt is logged as plain text, so they change nothing in it. */
    public static class Format {
        public static final int ASC_DOT5x7 = 0;
        public static final int ASC_DOT24x12 = 1;
        public static final int ASC_SC1x1 = 0;
        public static final int ASC_SC1x2 = 1;
        public static final int ASC_SC1x3 = 2;
        public static final int HZ_DOT16x16 = 0;
        public static final int HZ_SC1x1 = 0;

        public static Format asc(int size, int scale) {
            return new Format();
        }

        public void setAscSize(int ascSize) {
        }

        public void setAscScale(int ascScale) {
        }

        public void setHzSize(int hzSize) {
        }

        public void setHzScale(int hzScale) {
        }
    }

    private final StringBuilder paper = new StringBuilder();
    private boolean underline;

    /** Truncation on failure, the print mode and the format have no effect on the logged text. */
    public void setAutoTrunc(boolean autoTrunc) {
    }

    public void setMode(int mode) {
    }

    public void setFormat(Format format) {
    }

    public void startUnderline() {
        underline = true;
    }

    public void endUnderline() {
        underline = false;
    }

    public void printText(String text) {
        paper.append(underline ? text.replaceAll("[^\n]", "$0\u0332") : text);
    }

    public void printText(Alignment alignment, String text) {
        if (alignment == Alignment.CENTER) {
            int width = 0;
            for (char c : text.trim().toCharArray()) {
                width += c < 0x2E80 ? 1 : 2;
            }
            for (int i = 0; i < (COLUMNS - width) / 2; i++) {
                paper.append(' ');
            }
        }
        printText(text);
    }

    public void printMid(String text) {
        printText(Alignment.CENTER, text);
    }

    public void feedLine(int lines) {
        for (int i = 0; i < lines; i++) {
            paper.append('\n');
        }
    }

    public void printImage(Alignment alignment, InputStream image) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(image);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        printText(alignment, "[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
    }

    public void printQrCode(Alignment alignment, QrCode qrCode, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(qrCode.getText(), BarcodeFormat.QR_CODE, height, height);
        printText(alignment, "[QR " + matrix.getWidth() + "x" + matrix.getHeight() + " " + qrCode.getText() + "]\n");
    }
}
