/*
 * Implements the camera device on the android.hardware.Camera API. open must come first: it finds
 * the camera by facing and stores the Camera and its CameraV1, which every later call uses.
 * updateConfig turns selectors into parameters, applies them, reads them back and records the
 * preview parameter that getDisplayFeature and the preview frames use. Setting the preview display
 * and starting the preview come after that, and close releases the camera.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.utils.V1CameraConvector;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.utils.CameraUtils;
import com.webank.mbank.wecamera.video.CameraRecorder;

import java.util.List;

/**
 * CameraDevice on android.hardware.Camera. Error codes follow CameraException: 1 open, 11 no
 * camera of the facing, 21 read parameters, 22 set parameters, 3 start preview.
 */
public class V1CameraDevice implements CameraDevice {
    private static final String TAG = "V1CameraDevice";

    /**
     * Kept for reading the screen orientation in updateConfig.
     */
    private Context mContext;
    private Camera mCamera;
    private CameraV1 mCameraV1;
    /**
     * An empty PreviewParameter until the first successful updateConfig; a failed update leaves
     * the previous one in place.
     */
    private PreviewParameter mPreviewParameter = new PreviewParameter();

    public V1CameraDevice(Context context) {
        mContext = context;
    }

    @Override
    public CameraV open(CameraFacing facing) {
        int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stays -1 when no camera has the wanted facing.
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                // Breaking here leaves info holding the matched camera's data, which supplies the
                // sensor orientation below.
                break;
            }
        }
        if (cameraId < 0) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_CAMERA_START_NO_CAN_USE,
                    "no camera facing " + facing));
            return null;
        }
        try {
            WeCameraLogger.d(TAG, "open camera " + cameraId);
            // Camera.open throws RuntimeException when the camera is in use or cannot be
            // connected.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofFatal(CameraException.CODE_CAMERA_START,
                    "open camera " + cameraId + " failed", e));
            return null;
        }
        mCameraV1 = new CameraV1(mCamera, cameraId, facing, info.orientation);
        return mCameraV1;
    }

    @Override
    public CameraConfig updateConfig(CameraConfigSelectors selectors) {
        Camera.Parameters p;
        try {
            // Requires open to have succeeded, since mCamera and mCameraV1 come from it.
            p = mCamera.getParameters();
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_CONFIG_READ_PARAMETER,
                    "read camera parameters failed", e));
            return null;
        }
        try {
            // Each selector gets the camera's supported list, so a picked size is one the camera
            // reported; a null selector or a null pick leaves that parameter unchanged.
            Size previewSize = select(selectors.previewSize(), mCameraV1.cameraSupportFeatures().supportPreviewSizes());
            if (previewSize != null) {
                p.setPreviewSize(previewSize.width, previewSize.height);
            }
            Size pictureSize = select(selectors.pictureSize(), mCameraV1.cameraSupportFeatures().supportPictureSizes());
            if (pictureSize != null) {
                p.setPictureSize(pictureSize.width, pictureSize.height);
            }
            String flashMode = select(selectors.flashMode(), mCameraV1.cameraSupportFeatures().supportFlashModes());
            if (flashMode != null) {
                p.setFlashMode(flashMode);
            }
            String focusMode = select(selectors.focusMode(), mCameraV1.cameraSupportFeatures().supportFocusModes());
            if (focusMode != null) {
                p.setFocusMode(focusMode);
            }
            Fps fps = select(selectors.fps(), mCameraV1.cameraSupportFeatures().supportFpsRanges());
            if (fps != null) {
                p.setPreviewFpsRange(fps.min(), fps.max());
            }
            // The cast truncates: zoom 0.33 with a maximum of 10 gives 3.
            if (selectors.zoom() > 0 && p.isZoomSupported()) {
                p.setZoom((int) (selectors.zoom() * p.getMaxZoom()));
            }
            // Operations run after the selectors, so a V1ParameterOperator can override any value
            // chosen above.
            for (ConfigOperate operate : selectors.configOperates()) {
                if (operate instanceof V1ParameterOperator) {
                    ((V1ParameterOperator) operate).operate(p, mCameraV1);
                }
            }
            // The parameters are read back so the returned config shows what the camera accepted,
            // not what was asked for.
            mCamera.setParameters(p);
            p = mCamera.getParameters();
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_CONFIG_UPDATE_PARAMETER,
                    "set camera parameters failed", e));
            return null;
        }
        int screenOrientation = CameraUtils.getScreenOrientation(mContext);
        // A given operator replaces the computed orientation; otherwise it comes from the facing,
        // the screen orientation and the sensor orientation.
        int displayOrientation = selectors.displayOrientationOperator() != null
                ? selectors.displayOrientationOperator().getDisplayOrientation(mCameraV1, screenOrientation)
                : CameraUtils.getCorrectRotation(mCameraV1.cameraFacing(), screenOrientation, mCameraV1.orientation());
        mCamera.setDisplayOrientation(displayOrientation);

        CameraConfig config = new CameraConfig()
                .previewSize(V1CameraConvector.convert(p.getPreviewSize()))
                .pictureSize(V1CameraConvector.convert(p.getPictureSize()))
                .flashMode(p.getFlashMode())
                .focusMode(p.getFocusMode());
        // getPreviewFpsRange fills index 0 with the minimum and index 1 with the maximum.
        int[] range = new int[2];
        p.getPreviewFpsRange(range);
        config.fps(new Fps(range[0], range[1]));
        // Replaced rather than changed in place, so the previewSize that frame callbacks see
        // follows the latest successful update.
        mPreviewParameter = new PreviewParameter().previewSize(config.previewSize())
                .cameraOrientation(mCameraV1.orientation()).displayOrientation(displayOrientation);
        WeCameraLogger.i(TAG, "camera config: " + config);
        return config;
    }

    private <T> T select(FeatureSelector<T> selector, List<T> supported) {
        // A null selector yields null, which updateConfig treats as leaving the value unchanged.
        return selector == null ? null : selector.select(supported, mCameraV1);
    }

    @Override
    public PreviewParameter getDisplayFeature() {
        return mPreviewParameter;
    }

    @Override
    public void previewDisplay(SurfaceHolder holder) {
        // Does nothing before open or after close.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_PREVIEW_START,
                    "set preview display failed", e));
        }
    }

    @Override
    public boolean startPreview() {
        try {
            // Call this after previewDisplay and updateConfig, so the camera has a surface and the
            // chosen preview size.
            mCamera.startPreview();
            return true;
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_PREVIEW_START,
                    "start preview failed", e));
            return false;
        }
    }

    @Override
    public void stopPreview() {
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_PREVIEW_STOP,
                    "stop preview failed", e));
        }
    }

    /**
     * Every frame comes in a new array, so a receiver may keep it while the next one arrives.
     */
    @Override
    public void startPreviewCallback(final WePreviewCallback callback) {
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The frame's size is read from mPreviewParameter as each frame arrives, not when
                // the callback is set.
                callback.arrive(new Frame(data, mPreviewParameter.previewSize()));
            }
        });
    }

    @Override
    public void stopPreviewCallback() {
        if (mCamera != null) {
            // A null callback stops frame delivery; the guard lets this run after close.
            mCamera.setPreviewCallback(null);
        }
    }

    @Override
    public FaceDetector getFaceDetector() {
        // Builds a new detector on each call, tied to the current mCamera.
        return new V1FaceDetector(this, mCamera);
    }

    @Override
    public CameraRecorder getCameraRecorder(int screenOrientation) {
        // Builds a new recorder on each call, given this device, the opened camera and
        // screenOrientation.
        return new V1CameraRecorder(this, mCameraV1, screenOrientation);
    }

    @Override
    public void close() {
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (RuntimeException e) {
                CameraErrors.throwError(CameraException.ofDevice(CameraException.CODE_CAMERA_STOP,
                        "release camera failed", e));
            }
            // Cleared even when release fails, so a second close does nothing and previewDisplay
            // and stopPreviewCallback return early.
            mCamera = null;
        }
    }
}
