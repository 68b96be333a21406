/*
 * Opening a camera means opening the device for the facing, applying the configuration its
 * selectors choose, attaching the view and preview callback, and starting the preview, with the
 * listener told at each stage; stopping undoes these steps in reverse order. mStarted records what
 * the caller asked for and is updated right away on the caller's thread. mCameraV is set only once
 * an open has fully succeeded, so canUse, face detection and the queued callback tasks check it.
 * Recording work goes through a second single-thread executor.
 */
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.face.WhenDetectFace;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.utils.CameraUtils;
import com.webank.mbank.wecamera.video.CameraRecorder;
import com.webank.mbank.wecamera.video.RecordController;
import com.webank.mbank.wecamera.video.WeAsyncCameraRecorder;
import com.webank.mbank.wecamera.video.WeRecordController;
import com.webank.mbank.wecamera.video.config.RecordConfig;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One camera, built by WeCameraBuilder. start and stop return at once; the work runs in order on
 * one camera thread shared by all instances, and the listeners are called there. A stop queued
 * behind a start therefore always closes what that start opened. The threads are daemons, so they
 * do not keep a JVM host alive.
 */
public class WeCamera {
    /**
     * Because this executor is static and single-threaded, one instance's open can never overlap
     * another instance's close, and tasks run in the order they were submitted.
     */
    private static final ExecutorService sCameraExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WeCamera");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * takeVideo hands this executor to both the async recorder and the controller, so recording
     * work waits in its own queue instead of behind camera open and close tasks.
     */
    private static final ExecutorService sRecordExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WeCamera-Record");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context mContext;
    private final CameraDevice mCameraDevice;
    private final CameraView mCameraView;
    private final CameraFacing mCameraFacing;
    private final CameraConfigSelectors mConfigSelectors;
    private final ScaleType mScaleType;
    /**
     * Holds the constructor's listener plus any registered later; start and stop notify it from
     * the camera thread.
     */
    private final WeCameraListener mCameraListener = new WeCameraListener();
    private final WePreviewCallback mPreviewCallback;
    private final RecordConfig mRecordConfig;
    /**
     * Written on the caller's thread by start and stop, and reset on the camera thread when an
     * open fails, so it must be volatile.
     */
    private volatile boolean mStarted;
    private volatile CameraV mCameraV;

    public WeCamera(Context context, CameraProvider cameraProvider, CameraView cameraView, CameraFacing cameraFacing,
                    CameraConfigSelectors configSelectors, ScaleType scaleType, CameraListener cameraListener,
                    WePreviewCallback previewCallback, RecordConfig recordConfig) {
        mContext = context;
        // The device comes from the provider once and is reused by every later start.
        mCameraDevice = cameraProvider.get(context);
        mCameraView = cameraView;
        mCameraFacing = cameraFacing;
        mConfigSelectors = configSelectors;
        mScaleType = scaleType;
        mPreviewCallback = previewCallback;
        mRecordConfig = recordConfig;
        mCameraListener.register(cameraListener);
    }

    public WeCamera registerCameraListener(CameraListener listener) {
        mCameraListener.register(listener);
        return this;
    }

    public WeCamera unregisterCameraListener(CameraListener listener) {
        mCameraListener.unregister(listener);
        return this;
    }

    /**
     * True while started and the camera is open.
     */
    public boolean canUse() {
        return mStarted && mCameraV != null;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        // Set before the task is queued, so a second start returns early even while the first open
        // is still pending.
        mStarted = true;
        sCameraExecutor.submit(new Runnable() {
            @Override
            public void run() {
                CameraV cameraV = mCameraDevice.open(mCameraFacing);
                if (cameraV == null) {
                    // A failed open resets the flag so a later start can try again; no listener is
                    // notified.
                    mStarted = false;
                    return;
                }
                CameraConfig config = mCameraDevice.updateConfig(mConfigSelectors);
                if (config == null) {
                    // The device was opened just above, so it is closed here before giving up when
                    // no configuration could be applied.
                    mCameraDevice.close();
                    mStarted = false;
                    return;
                }
                // Assigned only after both open and configuration succeed, so canUse stays false
                // until this point.
                mCameraV = cameraV;
                mCameraListener.cameraOpened(mCameraDevice, cameraV, config);
                mCameraListener.previewBeforeStart(mCameraView, config, mCameraDevice.getDisplayFeature(), cameraV);
                if (mCameraView != null) {
                    mCameraView.setScaleType(mScaleType);
                    mCameraView.attachCameraView(mCameraDevice);
                }
                if (mPreviewCallback != null) {
                    mCameraDevice.startPreviewCallback(mPreviewCallback);
                }
                // previewAfterStart fires only if startPreview reports success; cameraOpened and
                // previewBeforeStart have already fired either way.
                if (mCameraDevice.startPreview()) {
                    mCameraListener.previewAfterStart(mCameraDevice);
                }
            }
        });
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        // Cleared at once, so a start called right after this one queues its open behind the close
        // below.
        mStarted = false;
        sCameraExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Null when the matching start failed or never opened the camera, so there is
                // nothing to stop and no listener is told.
                if (mCameraV == null) {
                    return;
                }
                mCameraListener.previewBeforeStop(mCameraDevice);
                // The frame callback is stopped before the preview and the device, in reverse of
                // the order start used.
                mCameraDevice.stopPreviewCallback();
                mCameraDevice.stopPreview();
                mCameraDevice.close();
                mCameraV = null;
                mCameraListener.cameraClosed();
            }
        });
    }

    public void startPreviewCallback() {
        sCameraExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is queued, so a call made just after
                // stop does nothing.
                if (mCameraV != null && mPreviewCallback != null) {
                    mCameraDevice.startPreviewCallback(mPreviewCallback);
                }
            }
        });
    }

    public void stopPreviewCallback() {
        sCameraExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mCameraV != null) {
                    mCameraDevice.stopPreviewCallback();
                }
            }
        });
    }

    /**
     * Null while the camera is not open.
     */
    public FaceDetector startFaceDetection(WhenDetectFace whenDetectFace) {
        // Reads mCameraV on the caller's thread and starts detection there, outside the camera
        // queue, so a start that is still opening yields null.
        if (mCameraV == null) {
            return null;
        }
        return mCameraDevice.getFaceDetector().whenDetect(whenDetectFace).startFaceDetect();
    }

    /**
     * Records with the builder's RecordConfig into its outDir.
     */
    public RecordController takeVideo() {
        return takeVideo(mRecordConfig, null);
    }

    public RecordController takeVideo(RecordConfig recordConfig, String path) {
        // The screen orientation is read when this call is made, and startRecord's result is
        // handed to the controller together with the recorder.
        CameraRecorder recorder = new WeAsyncCameraRecorder(
                mCameraDevice.getCameraRecorder(CameraUtils.getScreenOrientation(mContext)), sRecordExecutor);
        return new WeRecordController(recorder.startRecord(recordConfig, path), recorder, sRecordExecutor);
    }
}
