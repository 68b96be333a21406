package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * The face screen's stack, bottom to top: the camera preview, a blurred last frame (hidden until
 * shown), the upload wave (hidden until made visible) and the head border. With an aspect ratio
 * set, the layout is as tall as its width times that ratio.
 */
public class PreviewFrameLayout extends FrameLayout {
    private final WeCameraView cameraView;
    private final ImageView blurImageView;
    private final DynamicWave dynamicWave;
    private final HeadBorderView headBorderView;
    private double aspectRatio;
    private int previewWidth;
    private int previewHeight;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new WeCameraView(context);
        addView(cameraView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        blurImageView = new ImageView(context);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurImageView.setVisibility(View.GONE);
        addView(blurImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dynamicWave = new DynamicWave(context);
        dynamicWave.setVisibility(View.GONE);
        addView(dynamicWave, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headBorderView = new HeadBorderView(context);
        addView(headBorderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public WeCameraView getCameraView() {
        return cameraView;
    }

    public HeadBorderView getHeadBorderView() {
        return headBorderView;
    }

    public DynamicWave getDynamicWave() {
        return dynamicWave;
    }

    /**
     * Height over width, e.g. 4.0 / 3.0.
     */
    public void setAspectRatio(double ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The camera's preview size, as the sensor gives it; toPreviewRect maps frame pixels by it.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public RectF getHeadBorderRect() {
        return new RectF(HeadBorderView.borderRect(getWidth()));
    }

    /**
     * Maps a rectangle in upright frame pixels to this layout's pixels. The frame stands upright
     * as the layout does (turned when the layout is portrait and the sensor landscape) and covers
     * the layout centred, as the preview does.
     */
    public RectF toPreviewRect(Rect rect) {
        boolean turn = (getHeight() > getWidth()) != (previewHeight > previewWidth);
        float frameWidth = turn ? previewHeight : previewWidth;
        float frameHeight = turn ? previewWidth : previewHeight;
        if (frameWidth <= 0 || frameHeight <= 0) {
            return new RectF(rect);
        }
        float scale = Math.max(getWidth() / frameWidth, getHeight() / frameHeight);
        float dx = (getWidth() - frameWidth * scale) / 2;
        float dy = (getHeight() - frameHeight * scale) / 2;
        return new RectF(rect.left * scale + dx, rect.top * scale + dy, rect.right * scale + dx,
                rect.bottom * scale + dy);
    }

    public void setBlurImageView(Bitmap bitmap) {
        blurImageView.setImageBitmap(bitmap);
    }

    public void showBlurImage() {
        blurImageView.setVisibility(View.VISIBLE);
    }

    public void hideBlurImage() {
        blurImageView.setVisibility(View.GONE);
    }
}
