/*
 * Keeps the camera preview's surface sized to the preview's aspect ratio as it stands on screen,
 * and hands that surface to the camera device. attachCameraView copies the device's preview size
 * and display orientation, then asks for a layout. onLayout swaps width and height for a
 * quarter-turned display, and scales the surface to cover the view (CROP_CENTER) or to fit inside
 * it, centred. Both attachCameraView and surfaceCreated check the shared state under the view's
 * monitor. Whichever of the two runs second passes the holder to the device.
 */
package com.webank.mbank.wecamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.preview.PreviewParameter;

/**
 * Shows the preview on a SurfaceView. The surface is sized to the preview's aspect ratio as it
 * stands on the screen and laid out by the scale type; CROP_CENTER covers the whole view.
 */
public class WeCameraView extends FrameLayout implements CameraView, SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private ScaleType mScaleType = ScaleType.CROP_CENTER;
    /**
     * Null until attachCameraView runs; until then, surfaceCreated only records that the surface
     * exists.
     */
    private CameraDevice mCameraDevice;
    /**
     * True from surfaceCreated until surfaceDestroyed. It is read and written under the same lock
     * as mCameraDevice, so a surface created during an attach is not missed.
     */
    private boolean mSurfaceReady;
    private Size mPreviewSize;
    private int mDisplayOrientation;

    public WeCameraView(Context context) {
        this(context, null);
    }

    public WeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        relayout();
    }

    /**
     * May be called off the main thread. The device gets the surface now if it exists, else as
     * soon as it is created.
     */
    @Override
    public void attachCameraView(CameraDevice cameraDevice) {
        PreviewParameter parameter = cameraDevice.getDisplayFeature();
        synchronized (this) {
            mPreviewSize = parameter.previewSize();
            mDisplayOrientation = parameter.displayOrientation();
            mCameraDevice = cameraDevice;
            if (mSurfaceReady) {
                cameraDevice.previewDisplay(mSurfaceView.getHolder());
            }
        }
        // Runs whether or not the surface is ready, so the new size is already laid out when the
        // surface appears.
        relayout();
    }

    private void relayout() {
        // Posted rather than called directly, so requestLayout runs on the main thread even when
        // attachCameraView is called from another one.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        Size preview = mPreviewSize;
        // Without a usable preview size the surface fills the view; the zero checks also keep the
        // divisions below from dividing by zero.
        if (preview == null || preview.width == 0 || preview.height == 0) {
            mSurfaceView.layout(0, 0, w, h);
            return;
        }
        // At 90 or 270 degrees the image is turned, so a 1280x720 preview stands as 720x1280 on
        // the screen.
        int pw = mDisplayOrientation % 180 == 0 ? preview.width : preview.height;
        int ph = mDisplayOrientation % 180 == 0 ? preview.height : preview.width;
        // Example with a 1080x2160 view and a 720x1280 preview: the two ratios are 1.5 and 1.6875.
        // CROP_CENTER takes the larger, giving 1215x2160, which spills 67 px past each side. Other
        // scale types take 1.5, giving 1080x1920 with 120 px bands above and below.
        float scale = mScaleType == ScaleType.CROP_CENTER
                ? Math.max((float) w / pw, (float) h / ph)
                : Math.min((float) w / pw, (float) h / ph);
        int sw = Math.round(pw * scale);
        int sh = Math.round(ph * scale);
        // Centred by halving the difference; with CROP_CENTER the offsets turn negative, so the
        // overflow lies outside the view's bounds.
        mSurfaceView.layout((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCameraDevice != null) {
            mCameraDevice.previewDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; nothing here tells the device that the surface is gone.
        mSurfaceReady = false;
    }
}
