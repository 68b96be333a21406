/*
 * Records video from an Android Camera (API 1) into a file through MediaRecorder. startRecord
 * builds the recorder by first choosing a CamcorderProfile, output path and orientation, and then
 * starts it. stopRecord and cancelRecord tear it down. mRecordStarted is the shared flag that
 * gates stopping. The camera is unlocked while the recorder owns it and locked again on every
 * failure or release path. mStorePath remembers the resolved output file, so results and
 * cancellation refer to the same path.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.utils.CameraUtils;
import com.webank.mbank.wecamera.video.CameraRecorder;
import com.webank.mbank.wecamera.video.RecordResult;
import com.webank.mbank.wecamera.video.Result;
import com.webank.mbank.wecamera.video.WeRecordResult;
import com.webank.mbank.wecamera.video.config.RecordConfig;

import java.io.File;
import java.util.List;

public class V1CameraRecorder implements CameraRecorder {

    private static final String TAG = "V1CameraRecorder";
    /**
     * Created anew for each recording in innerInitRecorder. After reset and release it must not be
     * reused, so a new start builds a fresh one.
     */
    private MediaRecorder mMediaRecorder;
    private CameraV1 mCamera;
    private CameraDevice mCameraDevice;
    private RecordConfig mRecordConfig;
    private final int mScreenOrientation;
    /**
     * Volatile so that a stop or cancel issued from another thread sees the state set by
     * startRecord. It is cleared in innerStopRecorder whether or not stop succeeded.
     */
    private volatile boolean mRecordStarted = false;
    private String mStorePath;

    public V1CameraRecorder(CameraDevice cameraDevice, CameraV1 camera, int screenOrientation) {
        this.mCameraDevice = cameraDevice;
        mCamera = camera;
        mScreenOrientation = screenOrientation;
    }

    @Override
    public boolean isRecordStarted() {
        return mRecordStarted;
    }

    @Override
    public Result<RecordResult> startRecord(RecordConfig recordConfig, String outFilePath) {
        this.mRecordConfig = recordConfig;
        // Init and start are separate steps. A failed init has already released the recorder and
        // relocked the camera, so nothing is started.
        boolean result = innerInitRecorder(recordConfig, outFilePath);
        if (result) {
            mRecordStarted = innerStartRecorder();
            if (mRecordStarted) {
                return WeRecordResult.ok(recordConfig, outFilePath);
            } else {
                return WeRecordResult.fail();
            }
        } else {
            return WeRecordResult.fail();
        }
    }

    @Override
    public Result<RecordResult> stopRecord() {

        // Calling MediaRecorder.stop on a recorder that never started would fail, so this returns
        // early and leaves the recorder untouched.
        if (!mRecordStarted) {
            WeCameraLogger.w(TAG, "you must start record first,then stop record.");
            return WeRecordResult.fail();
        }
        boolean result = innerStopRecorder();
        WeCameraLogger.i(TAG, "stop record:" + result);

        if (!result) {
            return WeRecordResult.fail();
        } else {
            return WeRecordResult.ok(mRecordConfig, mStorePath);
        }
    }

    @Override
    public Result<RecordResult> cancelRecord() {
        WeCameraLogger.d(TAG, "cancel record.");
        if (mRecordStarted) {
            // Stopping first finalizes and releases the recorder. Only after that is the partial
            // file deleted, so it is no longer open for writing.
            stopRecord();
            clearOutput();
        }
        return WeRecordResult.ok(mRecordConfig, mStorePath);
    }

    private void clearOutput() {
        WeCameraLogger.d(TAG, "clear record output");
        try {
            File file = new File(mStorePath);
            // The isFile check means a path that resolves to a directory is never deleted here.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "clear record file failed");
        }
    }

    private boolean innerInitRecorder(RecordConfig recordConfig, String outPath) {

        MediaRecorder createdRecorder = null;
        // Any exception from profile selection through the config operators lands in one catch.
        // That catch releases whatever recorder was made and relocks the camera, and init reports
        // false.
        try {
            CamcorderProfile profile = initProfile(recordConfig);
            // Parameters are captured before the focus mode is changed, so operators later receive
            // the pre-recording settings.
            Camera.Parameters oldParams = mCamera.camera().getParameters();
            setFocusMode(recordConfig);

            WeCameraLogger.d(TAG, "init recorder");
            mMediaRecorder = new MediaRecorder();
            // Kept in a local so the catch block can release only a recorder this call actually
            // created.
            createdRecorder = mMediaRecorder;

            // The camera must be unlocked before MediaRecorder can take it over with setCamera.
            // Every failure path relocks it.
            mCamera.camera().unlock();
            mMediaRecorder.reset();
            mMediaRecorder.setCamera(mCamera.camera());

            // Sources are set before setProfile, because MediaRecorder applies a profile only
            // after its audio and video sources are chosen.
            mMediaRecorder.setAudioSource(recordConfig != null ? recordConfig.audioSource() : MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(recordConfig != null ? recordConfig.videoSource() : MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOrientationHint(getOrientationHint());
            mMediaRecorder.setProfile(profile);
            String storePath = getStorePath(recordConfig, outPath);
            mStorePath = storePath;
            mMediaRecorder.setOutputFile(storePath);

            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    CameraErrors.throwError(
                            CameraException.ofDevice(-2, "[" + what + "," + extra + "]"));
                    WeCameraLogger.e(TAG, "what=" + what + ",extra=" + extra);
                }
            });

            // Operators run from last to first, so the earliest entry in the list gets the final
            // say on shared settings. Entries that are not V1RecordConfigOperator are skipped.
            List<ConfigOperate> configOperates = mRecordConfig.configOperates();

            if (configOperates != null && configOperates.size() > 0) {
                for (int i = configOperates.size() - 1; i >= 0; i--) {
                    ConfigOperate configOperate = configOperates.get(i);
                    if (configOperate instanceof V1RecordConfigOperator) {
                        ((V1RecordConfigOperator) configOperate).operate(mMediaRecorder, mCamera, oldParams);
                    }
                }
            }
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "init recorder failed");
            if (createdRecorder != null) {
                createdRecorder.release();
            }
            innerLockCamera();
            return false;
        }

        return true;
    }

    private void setFocusMode(RecordConfig recordConfig) {
        if (recordConfig.focusMode() != null) {
            mCameraDevice.updateConfig(
                    new CameraConfigSelectors().focusMode(recordConfig.focusMode()));
        }
    }

    /**
     * Resolves the output path. An empty outPath becomes outDir plus the generated name. An
     * absolute path such as /sdcard/a.mp4 is used as is. A relative path such as a.mp4 with outDir
     * /data/v becomes /data/v/a.mp4.
     */
    private String getStorePath(RecordConfig recordConfig, String outPath) {
        String result = null;

        if (TextUtils.isEmpty(outPath)) {
            result = recordConfig.outDir() + File.separator + recordConfig.videoNameGenerator()
                    .getName(recordConfig);
        } else {
            if (new File(outPath).isAbsolute()) {
                result = outPath;
            } else {
                if (TextUtils.isEmpty(recordConfig.outDir())) {
                    throw new IllegalArgumentException(
                            "you use relative path ,so you must special RecordConfig.outDir ");
                }
                result = recordConfig.outDir() + File.separator + outPath;
            }
        }

        File storeFile = new File(result);

        // Missing parent directories are created, so setOutputFile can open the file.
        if (!storeFile.getParentFile().exists()) {
            storeFile.getParentFile().mkdirs();
        }

        return result;
    }

    private int getOrientationHint() {
        int degree = CameraUtils.getCorrectRotation(mCamera.cameraFacing(), mScreenOrientation,
                mCamera.orientation());

        if (mCamera.cameraFacing() == CameraFacing.FRONT) {
            // The front camera's result is mirrored. For example, 90 becomes (360-90)%360 = 270,
            // and 0 stays 0 thanks to the modulo.
            degree = (360 - degree) % 360;
        }

        return degree;
    }

    private CamcorderProfile initProfile(RecordConfig recordConfig) {
        CamcorderProfile profile = recordConfig.camcorderProfileSelector().select(null, mCamera);

        int bitRate = recordConfig.videoBitRate();

        // A negative value in any of these config fields means keep the selected profile's own
        // value.
        if (bitRate >= 0) {
            profile.videoBitRate = bitRate;
        }

        int sampleRate = recordConfig.audioSampleRate();

        if (sampleRate >= 0) {
            profile.audioSampleRate = sampleRate;
        }

        if (recordConfig.videoCodec() >= 0) {
            profile.videoCodec = recordConfig.videoCodec();
        }

        if (recordConfig.fileFormat() >= 0) {
            profile.fileFormat = recordConfig.fileFormat();
        }

        boolean setVideoSize = false;

        if (recordConfig.videoFrameSize() != null) {
            Size frameSize = recordConfig.videoFrameSize().select(
                    mCamera.cameraSupportFeatures().supportVideoSizes(), mCamera);
            if (frameSize != null) {
                profile.videoFrameWidth = frameSize.width;
                profile.videoFrameHeight = frameSize.height;
                setVideoSize = true;
            }
        }

        // If no video size was configured, or the selector returned null, the frame size falls
        // back to the current preview size.
        if (!setVideoSize) {
            Size previewSize = mCameraDevice.getDisplayFeature().previewSize();
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
        }

        return profile;
    }

    private boolean innerStartRecorder() {

        try {
            WeCameraLogger.d(TAG, "start recorder");
            // prepare must come before start. On any failure the recorder is released and the
            // camera relocked, so isRecordStarted stays false.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "start recorder failed");
            innerReleaseRecorder();
            return false;
        }

        return true;
    }

    private boolean innerStopRecorder() {
        try {
            WeCameraLogger.d(TAG, "stop recorder");
            mMediaRecorder.stop();
        } catch (Exception e) {
            WeCameraLogger.e(TAG, e, "stop recorder failed");
            return false;
        } finally {
            // Runs even when stop throws, so the recorder is always released, the camera relocked,
            // and the started flag cleared.
            mRecordStarted = false;
            innerReleaseRecorder();
        }
        return true;
    }

    private void innerReleaseRecorder() {
        WeCameraLogger.d(TAG, "release recorder");
        mMediaRecorder.reset();
        mMediaRecorder.release();
        innerLockCamera();
    }

    private void innerLockCamera() {
        mCamera.camera().lock();
    }
}
