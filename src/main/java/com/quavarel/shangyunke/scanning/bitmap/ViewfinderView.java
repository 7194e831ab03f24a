/*
 * Draws the barcode scanner overlay: a darkened mask around a square frame, a white border,
 * coloured corner marks, a scan line sliding down and the candidate points gathered since the last
 * frame. When a result bitmap is set, the bitmap is drawn in the frame instead and the animation
 * stops. While no result is set, every draw posts a redraw of the frame area after a short delay,
 * which drives the animation. drawViewfinder and drawResultBitmap switch between the two modes,
 * and addPossibleResultPoint feeds points that the next animated draw shows once.
 */
package com.quavarel.shangyunke.scanning.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.quavarel.shangyunke.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private static final String TAG = ViewfinderView.class.getSimpleName();

    private static final int MIDDLE_LINE_WIDTH = 6;

    private static final int MIDDLE_LINE_PADDING = 5;

    /**
     * Each animated draw moves the line down 3 px; a 240 dp frame at density 2 is 480 px tall, so
     * one sweep takes 160 draws.
     */
    private static final int SPEED_DISTANCE = 3;

    /**
     * Milliseconds between animation redraws.
     */
    private static final long ANIMATION_DELAY = 10L;

    private static final int TEXT_SIZE = 18;

    private static final int TEXT_PADDING_TOP = 30;

    /**
     * Full alpha, forced on the paint before the result bitmap is drawn.
     */
    private static final int OPAQUE = 0xFF;

    /**
     * Static, so each constructed view overwrites it for every instance.
     */
    private static float density;

    // 四个边角对应的长度
    private int cornerLength = 20;
    // 四个边角对应的宽度
    private int cornerWidth = 4;
    /**
     * 中间滑动线的最顶端位置
     */
    private int slideTop;

    /**
     * 中间滑动线的最底端位置
     */
    private int slideBottom;

    /**
     * 扫描结果的图片，不为空时绘制在扫描框内
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int resultPointColor;
    /**
     * Filled by addPossibleResultPoint and replaced by an empty set on each animated draw.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Holds the points being drawn in the current frame after the swap.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;

    /** 第一次绘制控件 */
    boolean isFirst;

    private Paint paint;

    private Bitmap scanLine;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 将dp转换成像素
        density = context.getResources().getDisplayMetrics().density;

        // The compound assignment truncates back to int: at density 1.5 the corner length becomes
        // 30 and the width 6, while at density 2.75 the width becomes 11.
        cornerLength *= density;
        cornerWidth *= density;

        //initialize  paint
        paint = new Paint();

        Resources resources = getResources();
        // 扫描框以外的部分半透明部分
        maskColor = Color.parseColor("#80222222");
        resultColor = resources.getColor(R.color.result_view);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);

        // Decoded once here and drawn on every animated frame.
        scanLine = BitmapFactory.decodeResource(getResources(),
                R.drawable.qb_scan_light);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 手机的屏幕宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 手机的屏幕高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The frame side is 240 dp in pixels; at density 3 that is 720 px.
        int width = (int) (240 * getResources().getDisplayMetrics().density);
        int height = (int) (240 * getResources().getDisplayMetrics().density);

        // Centred horizontally, and placed a quarter of the leftover height from the top: on a
        // 1080x1920 screen at density 3 this gives a frame from (180,300) to (900,1020).
        int leftOffset = (screenWidth - width) / 2;
        int topOffset = (screenHeight - height) / 4;

        Rect frame = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        // Only the first draw seeds slideTop, so later draws keep advancing from where the line
        // was.
        if (!isFirst) {
            isFirst = true;
            slideTop = frame.top;
            slideBottom = frame.bottom;
        }

        int windowWidth = canvas.getWidth();
        int windowHeight = canvas.getHeight();

        
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover the area outside the frame: the top full width, a left and a right
        // strip beside the frame, and the bottom full width starting one pixel below the frame.
        canvas.drawRect(0, 0, windowWidth, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1,
                paint);
        canvas.drawRect(frame.right + 1, frame.top, windowWidth,
                frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, windowWidth, windowHeight, paint);

        // 画扫描框边上的线
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom,
                paint);
        canvas.drawLine(frame.left, frame.top, frame.right, frame.top,
                paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom,
                paint);
        canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom,
                paint);

        // The colour is set again because the border lines changed it; in the result branch only
        // the alpha matters for drawBitmap.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // This branch posts no redraw, so the animation stops after this frame until
        // drawViewfinder is called.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            /*
             * 画扫描框边上的角，总共8个部分
             */

            /* 1 左上角 */
            paint.setColor(getResources().getColor(R.color.scan_theme));
            // Each corner is two bars, cornerWidth thick and cornerLength long. Shifting by half
            // the width centres each bar on the border line. With a width of 6, the bars start 3
            // px outside it.
            canvas.drawRect(frame.left - cornerWidth / 2,
                    frame.top - cornerWidth / 2, frame.left
                            - cornerWidth / 2 + cornerWidth, frame.top
                            - cornerWidth / 2 + cornerLength, paint);
            canvas.drawRect(frame.left - cornerWidth / 2,
                    frame.top - cornerWidth / 2, frame.left
                            - cornerWidth / 2 + cornerLength, frame.top
                            - cornerWidth / 2 + cornerWidth, paint);

            /* 2 右上角 */
            canvas.drawRect(frame.right + cornerWidth / 2 - cornerLength,
                    frame.top - cornerWidth / 2, frame.right
                            + cornerWidth / 2, frame.top - cornerWidth / 2
                            + cornerWidth, paint);
            canvas.drawRect(frame.right + cornerWidth / 2 - cornerWidth,
                    frame.top - cornerWidth / 2, frame.right
                            + cornerWidth / 2,
                    frame.top - cornerWidth / 2 + cornerLength, paint);

            /*
             * 3 左下角
             */
            canvas.drawRect(frame.left - cornerWidth / 2, frame.bottom
                    - cornerWidth / 2, frame.left - cornerWidth / 2
                    + cornerLength, frame.bottom - cornerWidth / 2
                    + cornerWidth, paint);
            canvas.drawRect(frame.left - cornerWidth / 2, frame.bottom
                    + cornerWidth / 2 - cornerLength, frame.left
                    - cornerWidth / 2 + cornerWidth, frame.bottom
                    + cornerWidth / 2, paint);

            /*
             * 4 右下角
             */
            canvas.drawRect(frame.right + cornerWidth / 2 - cornerLength,
                    frame.bottom - cornerWidth / 2, frame.right
                            + cornerWidth / 2, frame.bottom - cornerWidth / 2
                            + cornerWidth, paint);

            canvas.drawRect(frame.right + cornerWidth / 2 - cornerWidth,
                    frame.bottom + cornerWidth / 2 - cornerLength, frame.right
                            + cornerWidth / 2, frame.bottom + cornerWidth / 2,
                    paint);

            /**
             * 画扫描线
             */
            slideTop += SPEED_DISTANCE;
            // Wraps at the bottom edge: with a frame from 300 to 1020 the line is drawn at 303,
            // 306 and so on up to 1017, then 1020 resets it to 300.
            if (slideTop >= frame.bottom) {
                slideTop = frame.top;
            }
            // Centred on the screen width, which is also the frame's centre, and lifted 3 px above
            // slideTop.
            canvas.drawBitmap(scanLine,
                    (screenWidth - scanLine.getWidth()) / 2,
                    slideTop - 3, paint);

            // Points reported since the last draw are drawn once, then dropped.
            lastPossibleResultPoints = possibleResultPoints;
            // Swapping in a fresh set means points added after this draw wait for the next frame,
            // and each point is drawn only once.
            possibleResultPoints = new HashSet<ResultPoint>(5);
            paint.setColor(resultPointColor);
            for (ResultPoint point : lastPossibleResultPoints) {
                // Point coordinates are offset by the frame's top-left corner, so they are taken
                // as relative to the frame; the radius is 6 px.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
            }
            // Only the frame rectangle is invalidated, and this repeats as long as no result
            // bitmap is set.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left,
                    frame.top, frame.right,
                    frame.bottom);
        }

    }

    /**
     * Clearing the result makes the next draw take the animated branch, which restarts the redraw
     * loop.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Draw a bitmap instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        // The bitmap is drawn unscaled at the frame's top-left corner, and the masks switch to the
        // result colour.
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // While a result bitmap is shown no draw swaps the set, so points keep building up until
        // the animated branch runs again.
        possibleResultPoints.add(point);
    }

}
