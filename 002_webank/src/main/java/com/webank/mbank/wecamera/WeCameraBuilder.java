/*
 * Collects camera settings through chainable setters and turns them into a WeCamera in build().
 * Each setter stores its argument and returns the same builder, so calls chain from with(context)
 * to build(). Most setters ignore null and keep the current value. build() wraps the size, flash,
 * focus, fps, zoom, config-operation and orientation settings in one CameraConfigSelectors, then
 * passes it to the WeCamera constructor with the provider, view, facing, scale type, listener,
 * preview callback and record config. The logger and error callback are not stored here but handed
 * straight to static setters.
 */
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.DisplayOrientationOperator;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.selector.FlashModeSelectors;
import com.webank.mbank.wecamera.config.selector.FocusModeSelectors;
import com.webank.mbank.wecamera.config.selector.SizeSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.config.RecordConfig;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

public class WeCameraBuilder {

    /**
     * Defaults used when the matching setter is never called or is given null: the v1 provider,
     * centre-crop scaling and the back camera.
     */
    private CameraProvider mCameraProvider = CameraProviders.v1();
    private ScaleType mScaleType = ScaleType.CROP_CENTER;
    private Context mContext;
    private CameraFacing mCameraFacing = CameraFacing.BACK;
    private CameraView mCameraView;
    private WePreviewCallback mWePreviewCallback = null;

    /**
     * Candidates are passed in the order red-eye, auto, torch, off; flashMode() replaces the whole
     * selector rather than adding to it.
     */
    private FeatureSelector<String> mFlashModeSelector = FlashModeSelectors.firstAvailable(FlashModeSelectors.redEye(),
            FlashModeSelectors.autoFlash(),
            FlashModeSelectors.torch(),
            FlashModeSelectors.off()
    );
    /**
     * Focus candidates go to the same firstAvailable helper as the flash modes, in the order
     * continuous picture, auto focus, fixed.
     */
    private FeatureSelector<String> mFocusModeSelector = FlashModeSelectors.firstAvailable(FocusModeSelectors.continuousPicture(),
            FocusModeSelectors.autoFocus(),
            FocusModeSelectors.fixed()
    );

    private FeatureSelector<Size> mPreviewSizeSelector = SizeSelectors.maxArea();
    private FeatureSelector<Size> mPictureSizeSelector = SizeSelectors.maxArea();
    private FeatureSelector<Size> mVideoSizeSelector = SizeSelectors.maxArea();
    /**
     * Has no default and stays null until fps() gets a non-null selector; build() passes it on as
     * it is.
     */
    private FeatureSelector<Fps> mFpsFeatureSelector;

    private float mZoom = 0.0F;
    private CameraListener mCameraListener;
    /**
     * Config operations in the order they were added, without duplicates; see addConfig().
     */
    private List<ConfigOperate> mConfigOperateList = new ArrayList<>();
    private DisplayOrientationOperator mDisplayOrientationOperator;
    private RecordConfig mRecordConfig;

    public WeCameraBuilder recordConfig(RecordConfig recordConfig) {
        mRecordConfig = recordConfig;
        return this;
    }

    public RecordConfig recordConfig() {
        return mRecordConfig;
    }

    public WeCameraBuilder(Context context) {
        mContext = context;
    }

    public static WeCameraBuilder with(Context context) {
        return new WeCameraBuilder(context);
    }

    /**
     * Each call makes a new CameraConfigSelectors and a new WeCamera from the fields as they stand
     * at that moment.
     */
    public WeCamera build() {
        WeCameraLogger.d("WeCamera", "wecamera version:v1.0.29");

        CameraConfigSelectors configSelectors = new CameraConfigSelectors()
                .previewSize(mPreviewSizeSelector)
                .pictureSize(mPictureSizeSelector)
                .videoSize(mVideoSizeSelector)
                .flashMode(mFlashModeSelector)
                .focusMode(mFocusModeSelector)
                .fps(mFpsFeatureSelector)
                .zoom(mZoom)
                .configOperates(mConfigOperateList)
                .displayOrientationOperator(mDisplayOrientationOperator);

        // mCameraView is null here if into() never got a non-null view; mCameraListener and
        // mWePreviewCallback are null unless set.
        WeCamera weCamera = new WeCamera(mContext, mCameraProvider, mCameraView, mCameraFacing, configSelectors, mScaleType
                , mCameraListener, mWePreviewCallback, mRecordConfig);
        return weCamera;
    }

    /**
     * Skips null and any operation already in the list by equals(), so adding one operation twice
     * keeps a single entry in its first position.
     */
    public WeCameraBuilder addConfig(ConfigOperate configSelectors) {
        if (configSelectors != null && !mConfigOperateList.contains(configSelectors)) {
            mConfigOperateList.add(configSelectors);
        }
        return this;
    }

    public WeCameraBuilder previewFrameProcessor(WePreviewCallback wePreviewCallback) {
        this.mWePreviewCallback = wePreviewCallback;
        return this;
    }

    public WeCameraBuilder displayOrientationOperator(DisplayOrientationOperator displayOrientationOperator) {
        this.mDisplayOrientationOperator = displayOrientationOperator;
        return this;
    }

    /**
     * A null view is ignored, so it cannot clear a view set earlier.
     */
    public WeCameraBuilder into(CameraView cameraView) {
        if (cameraView != null) {
            this.mCameraView = cameraView;
        }
        return this;
    }

    public WeCameraBuilder cameraListener(CameraListener cameraListener) {
        this.mCameraListener = cameraListener;
        return this;
    }

    public WeCameraBuilder previewScale(ScaleType scaleType) {
        if (scaleType != null) {
            this.mScaleType = scaleType;
        }
        return this;
    }

    /**
     * Out-of-range values are not clamped but reset to 0: zoom(1.5F) and zoom(-0.2F) both store 0,
     * while zoom(1F) stores 1.
     */
    public WeCameraBuilder zoom(float zoom) {
        if (zoom > 1 || zoom < 0) {
            zoom = 0.0F;
        }
        this.mZoom = zoom;
        return this;
    }

    public WeCameraBuilder flashMode(FeatureSelector<String> flashModeSelector) {
        if (flashModeSelector != null) {
            this.mFlashModeSelector = flashModeSelector;
        }
        return this;
    }

    public WeCameraBuilder focusMode(FeatureSelector<String> focusModeSelector) {
        if (focusModeSelector != null) {
            this.mFocusModeSelector = focusModeSelector;
        }
        return this;
    }

    public WeCameraBuilder previewSize(FeatureSelector<Size> previewSizeSelector) {
        if (previewSizeSelector != null) {
            this.mPreviewSizeSelector = previewSizeSelector;
        }
        return this;
    }

    public WeCameraBuilder pictureSize(FeatureSelector<Size> pictureSizeSelector) {
        if (pictureSizeSelector != null) {
            this.mPictureSizeSelector = pictureSizeSelector;
        }

        return this;
    }

    public WeCameraBuilder fps(FeatureSelector<Fps> fpsselector) {
        if (fpsselector != null) {
            mFpsFeatureSelector = fpsselector;
        }

        return this;
    }

    /**
     * Unlike the other setters, null is not ignored: it selects the front camera, although the
     * default when facing() is never called is the back camera.
     */
    public WeCameraBuilder facing(CameraFacing cameraFacing) {
        if (cameraFacing == null) {
            cameraFacing = CameraFacing.FRONT;
        }
        mCameraFacing = cameraFacing;
        return this;
    }

    public WeCameraBuilder provider(CameraProvider cameraProvider) {
        if (cameraProvider != null) {
            this.mCameraProvider = cameraProvider;
        }
        return this;
    }

    /**
     * Goes at once to WeCameraLogger's static setter instead of a field, so it takes effect when
     * called, not at build(); null skips the call.
     */
    public WeCameraBuilder logger(WeCameraLogger.ILog log) {
        if (log != null) {
            WeCameraLogger.setLogger(log);
        }
        return this;
    }

    /**
     * Like logger(), this goes straight to a static setter on CameraErrors rather than to the
     * built camera; null skips the call.
     */
    public WeCameraBuilder errorCallback(CameraErrorCallback errorCallback) {
        if (errorCallback != null) {
            CameraErrors.setErrorCallback(errorCallback);
        }
        return this;
    }

}
