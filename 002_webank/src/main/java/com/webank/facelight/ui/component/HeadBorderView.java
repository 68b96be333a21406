package com.webank.facelight.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Covers the preview with a mask that leaves an oval head border open, and draws the border.
 * With the detect info on (a debug aid) it also draws the detected face box and two info lines
 * in the tip colour. The setters may be called from any thread.
 */
public class HeadBorderView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private volatile boolean showDetectInfo;
    private volatile RectF faceRect;
    private volatile String detectInfo;
    private volatile String detectAreaInfo;

    public HeadBorderView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.parseColor("#b3ffffff"));
        infoPaint.setColor(Color.WHITE);
        infoPaint.setTextSize(12 * density);
        infoPaint.setStrokeWidth(density);
    }

    /**
     * The head border on a preview as wide as the activity's screen, in that preview's pixels.
     */
    public static Rect getBorderRect(Activity activity) {
        return borderRect(activity.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * The border of a preview of the given width: 64% of it wide, 1.25 times as tall as wide,
     * centred, its top at 24% of the width.
     */
    static Rect borderRect(int width) {
        int w = (int) (width * 0.64f);
        int h = (int) (w * 1.25f);
        int left = (width - w) / 2;
        int top = (int) (width * 0.24f);
        return new Rect(left, top, left + w, top + h);
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        postInvalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        postInvalidate();
    }

    /**
     * The colour of the detect info.
     */
    public void setTipColor(int color) {
        infoPaint.setColor(color);
        postInvalidate();
    }

    public void setShowDetectInfo(boolean show) {
        showDetectInfo = show;
        postInvalidate();
    }

    public void setDetectInfo(String info) {
        detectInfo = info;
        postInvalidate();
    }

    public void setDetectAreaInfo(String info) {
        detectAreaInfo = info;
        postInvalidate();
    }

    /**
     * The face as found in the last frame, in this view's pixels.
     */
    public void drawFaceRect(RectF rect) {
        faceRect = rect;
        if (showDetectInfo) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF border = new RectF(borderRect(getWidth()));
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addOval(border, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawOval(border, borderPaint);
        if (showDetectInfo) {
            RectF face = faceRect;
            if (face != null) {
                infoPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(face, infoPaint);
                infoPaint.setStyle(Paint.Style.FILL);
            }
            float line = infoPaint.getTextSize() * 1.5f;
            if (detectInfo != null) {
                canvas.drawText(detectInfo, line, getHeight() - 2 * line, infoPaint);
            }
            if (detectAreaInfo != null) {
                canvas.drawText(detectAreaInfo, line, getHeight() - line, infoPaint);
            }
        }
    }
}
