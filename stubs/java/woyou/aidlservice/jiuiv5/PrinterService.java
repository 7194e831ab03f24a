/*
 * Stand-in for the Sunmi POS printer service (woyou.aidlservice.jiuiv5), which is part of the
 * device: it lays out what it is told to print as text lines and logs each line. Hand it to the
 * host for the bind intent with package and action woyou.aidlservice.jiuiv5..., as the device would.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class PrinterService extends IWoyouService.Stub {

    private static final String TAG = "WoyouPrinter";

    /** Characters on a line of the 58 mm paper. */
    private static final int COLUMNS = 32;

    private final StringBuilder line = new StringBuilder();
    private int alignment;

    @Override
    public synchronized void setAlignment(int alignment, ICallback callback) throws RemoteException {
        this.alignment = alignment;
        callback.onRunResult(true);
    }

    @Override
    public synchronized void printText(String text, ICallback callback) throws RemoteException {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                feed();
            } else {
                line.append(c);
            }
        }
        callback.onRunResult(true);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
        printText(text, callback);
    }

    @Override
    public synchronized void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        line.append("[image ").append(bitmap.getWidth()).append('x').append(bitmap.getHeight()).append(']');
        feed();
        callback.onRunResult(true);
    }

    @Override
    public synchronized void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0);
            line.append("[QR ").append(matrix.getWidth()).append('x').append(matrix.getHeight()).append(' ').append(data).append(']');
            feed();
            callback.onRunResult(true);
        } catch (WriterException | IllegalArgumentException e) {
            callback.onRaiseException(-1, "QR code not printable: " + e.getMessage());
        }
    }

    @Override
    public synchronized void lineWrap(int n, ICallback callback) throws RemoteException {
        for (int i = 0; i < n; i++) {
            feed();
        }
        callback.onRunResult(true);
    }

    /** Prints the pending line with the current alignment: 0 left, 1 centre, 2 right. */
    private void feed() {
        int width = 0;
        for (int i = 0; i < line.length(); i++) {
            width += line.charAt(i) < 0x2E80 ? 1 : 2;
        }
        int pad = Math.max(0, COLUMNS - width) * alignment / 2;
        for (int i = 0; i < pad; i++) {
            line.insert(0, ' ');
        }
        Log.i(TAG, line.toString());
        line.setLength(0);
    }
}
