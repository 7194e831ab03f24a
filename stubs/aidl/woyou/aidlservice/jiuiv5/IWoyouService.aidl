/*
 * Stand-in for the Sunmi POS printer's service interface (woyou.aidlservice.jiuiv5), which no
 * registry serves: only the calls this app makes.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import woyou.aidlservice.jiuiv5.ICallback;

interface IWoyouService {
    void setAlignment(int alignment, ICallback callback);

    void printText(String text, ICallback callback);

    void printTextWithFont(String text, String typeface, float fontsize, ICallback callback);

    void printBitmap(in Bitmap bitmap, ICallback callback);

    void printQRCode(String data, int modulesize, int errorlevel, ICallback callback);

    void lineWrap(int n, ICallback callback);
}
