/*
 * Runs one face-verification session on screen. It opens the camera preview, sends NV21 frames to
 * a FaceLiveDetector, records them through WeMediaManager, then uploads the best picture and
 * optional video, and hands the verdict to a result fragment or to the SDK's result listener.
 * Progress lives in a FaceVerifyStatus built with this fragment as both its step listener and its
 * action listener; the onPreview, onFindFace, onActPrepare, onActiveDetect, onUpload, onFinished
 * and action callbacks below are that listener side. The lifecycle methods start and stop the
 * camera, timers and key watchers, and onStop forces the FINISHED step, which stops frame
 * detection and makes uploadFace return early. Before the failure paths report, they fill the
 * shared errorCode, errorMsg, displayErrorMsg, retryFlag and sign fields.
 */
package com.webank.facelight.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetFaceActiveCompareType;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.tools.BackgroundRunner;
import com.webank.facelight.tools.BlurUtil;
import com.webank.facelight.tools.DeviceSecurityUtil;
import com.webank.facelight.tools.FaceLiveDetector;
import com.webank.facelight.tools.TickTimer;
import com.webank.facelight.tools.TimeoutTimer;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyWatcher;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.TipDialog;
import com.webank.facelight.ui.selector.FallbackFpsRangeSelector;
import com.webank.facelight.ui.selector.FallbackPreviewSizeSelector;
import com.webank.facelight.ui.selector.FocusModeSelector;
import com.webank.facelight.ui.selector.FpsRangeSelector;
import com.webank.facelight.ui.selector.PreviewSizeSelector;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraBuilder;
import com.webank.mbank.wecamera.WeCameraSwitcher;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.selector.FlashModeSelectors;
import com.webank.mbank.wecamera.config.selector.FocusModeSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.hardware.v1.CameraV1;
import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.mbank.wehttp.BaseCallback;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;
import com.webank.record.h264.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceRecordFragment extends FaceBaseFragment
        implements FaceVerifyStatus.StepListener, FaceVerifyStatus.ActionListener, FaceRecordCallbacks {

    private static final String TAG = "FaceRecordFragment";

    /**
     * Collects the values handed to the result fragment. The success path, the failure path and
     * the upload-failure callbacks all write into this same instance, so a key written by an
     * earlier attempt stays until it is overwritten.
     */
    private final Bundle resultBundle = new Bundle();
    /**
     * Read from the "isTryAgain" argument in onCreate and set to true when the retry dialog is
     * confirmed. onPreview uses it to hide the navigation bar and blurred backdrop and to fetch
     * the action types again.
     */
    private boolean isTryAgain;

    /**
     * One worker thread receives every preview frame for the encoder, so frames reach
     * WeMediaManager in arrival order while face detection stays on the thread that delivers the
     * frame. onDestroy shuts it down.
     */
    private ExecutorService frameExecutor = Executors.newSingleThreadExecutor();

    /**
     * Filled from the camera's chosen preview size in cameraOpened. toBitmap, the NV21 rotation
     * calls, setPreviewSize and the recorder all take their frame geometry from these two fields,
     * so they stay zero until the camera has opened.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * A single mutable status object reused by previewAfterStart and reportCameraResult. Each use
     * overwrites code and message before passing it to handleCameraResult.
     */
    private CameraResult resultInfo = new CameraResult();

    /**
     * Filled by the camera, file and upload paths just before failToResultPage or
     * successToResultPage reads them. displayErrorMsg is the user-facing text, and it is used only
     * for the local-process error domain.
     */
    private String errorCode;
    private String errorMsg;
    private String displayErrorMsg = null;
    /**
     * Starts at "1". Local camera, file and picture failures set it to "0", and a non-null retry
     * value from the compare response replaces it. It is passed on under the "isRetry" key.
     */
    private String retryFlag = "1";
    /**
     * Set from the compare response's result. It is cleared to null when the response or its
     * result is missing.
     */
    private String sign = null;

    /**
     * Scores from the compare response. A null score is replaced by a fixed placeholder text
     * before it reaches the result page or the listener.
     */
    private String liveRate;
    private String similarity;

    /**
     * Becomes true on the first status whose code is outside -1, -2 and -10; previewAfterStart
     * supplies such a status with code 0. After that, camera open and preview errors are only
     * logged.
     */
    private boolean cameraStarted = false;

    private WbCloudFaceVerifySdk sdk;

    /**
     * Recreated on every playVoice call. releaseActionResources stops and releases it when soundId
     * is positive.
     */
    private SoundPool soundPool;
    private int soundId;

    private PreviewFrameLayout previewLayout;
    private HeadBorderView headBorderView;
    private TextView commandText;
    private ImageView backImage;
    private ImageView changeCamImage;
    private View tipView;

    private WeCameraView cameraView;
    private WeCamera camera;
    private WeCameraSwitcher cameraSwitcher;
    private CameraAdapter cameraAdapter;

    /**
     * Id of the opened hardware camera, taken in cameraOpened and passed to createMediaCodec when
     * recording starts.
     */
    private int cameraId = 0;

    private FaceVerifyStatus faceVerifyStatus;
    private FaceLiveDetector faceDetector;
    /**
     * Half-second delay between ACTPREPARE and ACTIVEDETECT. It is cancelled when the flow returns
     * to find face, finishes or stops.
     */
    private TickTimer actPrepareCountDown;

    /**
     * Repeating voice prompts for the three actions. Each action callback cancels the other two,
     * and releaseActionResources and resetRecord cancel all three.
     */
    private TickTimer blinkCountDown;
    private TickTimer openMouthCountDown;
    private TickTimer shakeHeadCountDown;

    /**
     * uploadCountDown delays checkRecordFile by 500 ms after onUpload. recordCountDown ends
     * MediaCodec recording 15 s after startRecord.
     */
    private TickTimer uploadCountDown;
    private TickTimer recordCountDown;
    /**
     * Set after the first UPLOAD-step frame has been handled by onPreviewFrame2, so later frames
     * in that step do not build the blurred backdrop again.
     */
    private boolean blurDone;

    /**
     * Watches the home key between onResume and onPause. Its listener is replaced whenever a retry
     * dialog is built, so that a home press can dismiss that dialog.
     */
    private HomeKeyWatcher homeKeyMonitor;
    private TipDialog retryDialog;

    /**
     * Hardware facing and sensor orientation read through Camera.getCameraInfo in cameraOpened and
     * copied into FaceVerifyConfig there.
     */
    private int cameraFacing;
    private int cameraOrientation;

    // 超时定时器
    private TimeoutTimer timer = new TimeoutTimer(120000);

    /**
     * H.264 output path taken from WeMediaManager in cameraOpened when MediaCodec recording is on.
     * checkRecordFile uploads this file and resetRecord deletes it.
     */
    private String videoPath;

    @Override
    public void onImageBase64(String base64) {

    }

    /**
     * SoundPool loads asynchronously and a sample can only play after loading completes, so
     * playback is started here. It plays the id captured at construction rather than the sample id
     * passed to onLoadComplete.
     */
    private static final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        private SoundLoadListener(int dingSoundId) {
            soundId = dingSoundId;
        }

        private int soundId;

        @Override
        public void onLoadComplete(SoundPool soundPool, int i, int i1) {
            WLogger.d(TAG, "PlayVoice BEGIN");
            // Left and right volume 1, priority 1, loop 0 (play once) and rate 1.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    @Override
    public void onBestImage(String bestImage) {

    }

    //语音提示
    public void playVoice(final int voiceId) {
        // Each call releases the previous pool, builds a new pool with one stream on the system
        // audio stream, and loads the raw resource; SoundLoadListener plays it when loading ends.
        // The method returns quietly when detached, and any exception is logged rather than
        // thrown.
        WLogger.d(TAG, "PlayVoice IN");
        if (getActivity() == null) {
            return;
        }
        try {
            if (soundPool != null) {
                soundPool.release();
            }
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM,
                    1);
            soundId = soundPool.load(getActivity().getApplicationContext(), voiceId, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundId));
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "playVoice exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Carries a camera or file status into handleCameraResult: 0 after preview starts, -1 or -2
     * for camera errors, and -10 for a rejected video file. reset() restores code 0 and a null
     * message.
     */
    public class CameraResult {

        private int code = 0;
        private String msg = null;

        public void reset() {
            this.code = 0;
            this.msg = null;
        }


        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }


        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Reads the retry flag, binds the SDK singleton, builds the step machine with this fragment as
     * both listeners, and wires the home key. It then loads the native face model from the SDK's
     * configured location, or from bundled assets when no location is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d(TAG, "isTryAgain =" + isTryAgain);
        }

        sdk = WbCloudFaceVerifySdk.getInstance();

        faceVerifyStatus = new FaceVerifyStatus(this, this);
        homeKeyMonitor = new HomeKeyWatcher(getActivity().getApplicationContext());
        // The dialog is still null at this point, so this first home listener has no dialog to
        // dismiss; showRetryDialog later registers a new listener that holds the dialog.
        homeKeyMonitor.setOnHomePressedListener(
                new HomeKeyListener(sdk, retryDialog, getActivity(), faceVerifyStatus));

        String ytModelLoc = sdk.getYtModelLoc();
        boolean YTInit = false;
        if (ytModelLoc != null) {
            WLogger.d(TAG, "YTModelLoc=" + ytModelLoc);
            YTInit = YTUtils.initModel(getActivity().getApplicationContext(), ytModelLoc);
        } else {
            WLogger.d(TAG, "use assets YTModelLoc");
            //jni初始化
            YTInit = YTUtils.initModel(getActivity().getApplicationContext());
        }

        // If the model fails to load, the session ends at once with no camera started: the step
        // becomes FINISHED, the listener gets error 41012 and the activity finishes.
        if (!YTInit) {
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("初始化模型失败，请重试");
                error.setReason("初始化模型失败");
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }

            if (retryDialog != null) {
                retryDialog.dismiss();
                retryDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Inflates the record layout, binds the shared base views, routes clicks on the back area to
     * onClick, and builds the layout, detector and camera in initFaceRecord.
     */
    @Override
    public void setFragmentView() {
        WLogger.d(TAG, "setFragmentView");
        setFragmentLayout(R.layout.wbcf_face_record_layout);
        initBaseViews();
        setClickListener(R.id.wbcf_back_rl);
        initFaceRecord();
    }

    /**
     * On API 12 to 18 only the navigation bar is hidden. From API 19 the status bar is hidden too,
     * and immersive sticky mode lets a swipe show the bars briefly. Below API 12 nothing changes.
     */
    protected void hideNavigationBar() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * The top-left back area cancels the session. Step FINISHED stops frame work, the listener
     * gets error 41000 with a reason naming that key, any retry dialog is dismissed, and the
     * activity finishes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_back_rl) {
            WLogger.d(TAG, "onLeftClick() ");
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("左上角返回键：用户验证中取消");
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (retryDialog != null) {
                retryDialog.dismiss();
                retryDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Order matters here. initLayout fetches cameraView, which initCamera renders into, and
     * initFaceDetector must run before the camera opens because cameraOpened passes the preview
     * width to the detector. The switcher starts on the front camera.
     */
    private void initFaceRecord() {
        // 布局
        initLayout();
        // 监测模块
        initFaceDetector();

        // 相机
        CameraFacing facingType = CameraFacing.FRONT;
        initCamera(facingType);
        cameraSwitcher = new WeCameraSwitcher(facingType, camera);
    }

    /**
     * Binds the views and places the tip area above the head border. The border's top comes from
     * HeadBorderView and the tip is raised by 11 % of it. For a top of 400 px, distance is 44 and
     * the top margin becomes 356. The other margins reuse the view's current left, right and
     * bottom.
     */
    private void initLayout() {
        previewLayout = findView(R.id.mid_previewLayout);
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            previewLayout.getHeadBorderView().setShowDetectInfo(true);
        }
        headBorderView = previewLayout.getHeadBorderView();
        headBorderView.setTipColor(Color.parseColor("#ffffff"));
        // Keeps the preview frame at a 4:3 shape.
        previewLayout.setAspectRatio(4.0 / 3.0);

        tipView = findView(R.id.mid_tipHeight);
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        int left = tipView.getLeft();
        int top = HeadBorderView.getBorderRect(getActivity()).top;
        WLogger.d(TAG, "origin top=" + top);
        int distance = (int) (top * 0.11F);
        top -= distance;
        WLogger.d(TAG, "distance=" + distance + "; final top=" + top);
        tipLp.setMargins(left, top, tipView.getRight(),
                tipView.getBottom());
        tipView.setLayoutParams(tipLp);

        commandText = findView(R.id.mid_face_command);
        backImage = findView(R.id.wbcf_back_iv);

        changeCamImage = findView(R.id.wbcf_change_cam_facing);
        // The camera-switch button is shown only when the SDK allows switching.
        if (sdk.getCamSwitch()) {
            changeCamImage.setVisibility(View.VISIBLE);
            changeCamImage.setOnClickListener(new View.OnClickListener() {
                // The button is disabled until the switch callback fires, so repeated taps cannot
                // start overlapping switches. Background work is reset, the current recording and
                // prompts are dropped, and the flow goes back to FINDFACE before a camera is built
                // for the next facing.
                @Override
                public void onClick(View v) {
                    // 防抖
                    changeCamImage.setEnabled(false);

                    BackgroundRunner.reset();

                    resetRecord();
                    faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);

                    CameraFacing next = cameraSwitcher.nextCamera();
                    initCamera(next);
                    // initCamera has just replaced the camera field, so the switcher receives the
                    // newly built camera.
                    cameraSwitcher.switchCamera(camera, new WeCameraSwitcher.SwitchCallback() {
                        @Override
                        public void onFinish() {
                            // 防抖
                            changeCamImage.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            changeCamImage.setVisibility(View.GONE);
        }
        // The white colour mode uses a white mask and re-tints the back arrow. wrap and mutate
        // give this view its own drawable state, so the tint does not spread to other users of the
        // same resource.
        if (sdk.getColorMode().equals("white")) {
            previewLayout.getHeadBorderView().setMaskColor(getColorRes(R.color.wbcf_white));

            Drawable drawableStart = ContextCompat.getDrawable(getActivity(), R.mipmap.wbcf_back);
            // 使用Compat包中的方法，来兼容Android 5.0以下的版本
            drawableStart = DrawableCompat.wrap(drawableStart);
            drawableStart = drawableStart.mutate();
            DrawableCompat.setTint(drawableStart, getColorRes(R.color.wbcf_black_text));

            backImage.setImageDrawable(drawableStart);
        }
        // Initialises the recorder before any camera is built, and clears any camera status left
        // from an earlier run.
        WeMediaManager.getInstance().init(getActivity().getApplicationContext());
        cameraView = previewLayout.getCameraView();
        resultInfo.reset();
    }

    /**
     * When the detector loses the face during live detection, the listener moves to the UI thread,
     * discards the current recording and prompts, and returns the step to FINDFACE.
     */
    private void initFaceDetector() {
        WbCloudFaceNoFaceListener noFaceListener = new WbCloudFaceNoFaceListener() {
            @Override
            public void onDetectNoFaceInFaceLive() {
                ThreadOperate.runOnUiThread(new Runnable() {
                    public void run() {
                        WLogger.d(TAG, "back to find face");

                        resetRecord();
                        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
                    }
                });
            }
        };

        // The detector gets the step machine and this fragment as its view before initDetection;
        // onActiveDetect initialises it again when each action phase starts.
        faceDetector = new FaceLiveDetector(getActivity().getApplicationContext(), noFaceListener);
        faceDetector.setVerifyStatus(faceVerifyStatus);
        faceDetector.setFaceLiveView(this);
        faceDetector.initDetection();
    }

    /**
     * Builds a WeCamera for the given facing and registers an adapter for its open and
     * preview-start events. It runs once at start and again on every camera switch, and each run
     * replaces camera and cameraAdapter.
     */
    private void initCamera(CameraFacing facing) {
        WLogger.d(TAG, "initCamera：" + facing);
        WePreviewCallback previewCallback = new WePreviewCallback() {
            @Override
            public void arrive(final Frame frame) {
                onPreviewFrame2(frame);
                frameExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        WeMediaManager.getInstance()
                                .onPreviewFrame(frame.data(), frame.previewSize().width,
                                        frame.previewSize().height);
                    }
                });
            }
        };

        WLogger.d(TAG, "初始化相机错误回调");
        // Maps camera exception codes to status codes: 1, 11 and 21 become -1, and 3 becomes -2.
        // handleCameraResult treats both as fatal until the first successful preview. Any other
        // code is only printed.
        CameraErrorCallback errorCallback = new CameraErrorCallback() {
            @Override
            public void onException(CameraException exception) {
                switch (exception.code()) {
                    case 1: {
                        reportCameraResult(-1, exception.message());
                        break;
                    }
                    case 11: {
                        reportCameraResult(-1, exception.message());
                        break;
                    }
                    case 3: {
                        reportCameraResult(-2, exception.message());
                        break;
                    }
                    case 21: {
                        reportCameraResult(-1, exception.message());
                        break;
                    }
                    default: {
                        exception.printStackTrace();
                        break;
                    }
                }
            }
        };
        WLogger.d(TAG, "初始化相机配置");
        // Uses the v1 camera provider with centre-crop scaling. Preview size, fps and focus mode
        // each combine this module's selector with a fallback through firstAvailable. Frames go to
        // previewCallback.
        camera = new WeCameraBuilder(
                getActivity().getApplicationContext())
                .facing(facing)
                .into(cameraView)
                .provider(CameraProviders.v1())
                .logger(logger)
                .errorCallback(errorCallback)
                .previewScale(ScaleType.CROP_CENTER)
                .previewSize(
                        // 分辨率
                        FlashModeSelectors.firstAvailable(
                                new PreviewSizeSelector(),
                                new FallbackPreviewSizeSelector()
                        )
                )
                .fps(
                        // fps
                        FlashModeSelectors.firstAvailable(
                                new FpsRangeSelector(),
                                new FallbackFpsRangeSelector()
                        )
                )
                .focusMode(
                        // 对焦模式
                        FlashModeSelectors.firstAvailable(
                                new FocusModeSelector(getActivity()),
                                FocusModeSelectors.bestFocusMode4Video()
                        )
                )
                .previewFrameProcessor(previewCallback)
                .addConfig(new V1ParameterOperator() {
                    @Override
                    public void operate(Camera.Parameters parameters, CameraV1 cameraV1) {
                        // Forces NV21, the layout that toBitmap's YuvImage and the NV21 rotation
                        // calls in showLastPic read.
                        parameters.setPreviewFormat(ImageFormat.NV21);
                    }
                })
                .build();

        // 初始化相机适配器
        // 注册监听器，用来接收相机的一些回调
        WLogger.d(TAG, "初始化并注册相机适配器");
        // cameraOpened records the preview geometry and camera identity and sets up rotation.
        // previewAfterStart reports success, which sets cameraStarted through handleCameraResult.
        cameraAdapter = new CameraAdapter() {

            // 开启相机，初始化调用
            @Override
            public void cameraOpened(CameraDevice cameraDevice, CameraV cameraV, CameraConfig cameraConfig) {
                super.cameraOpened(cameraDevice, cameraV, cameraConfig);
                WLogger.d(TAG, "cameraOpened ,previewSize=" + cameraConfig.previewSize().toString());

                // Preview width and height as the camera chose them. The detector receives the
                // width now, and setPreviewSize passes both to the layout on the UI thread.
                previewWidth = cameraConfig.previewSize().getWidth();
                previewHeight = cameraConfig.previewSize().getHeight();

                faceDetector.setPreviewWidth(previewWidth);

                // The provider is v1, so this cast matches. The id feeds Camera.getCameraInfo here
                // and the encoder setup in startRecord.
                CameraV1 v1 = (CameraV1) cameraV;
                cameraId = v1.cameraId();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                cameraFacing = cameraInfo.facing;

                cameraOrientation = cameraInfo.orientation;
                WLogger.d(TAG, "cameraInfo.orientation =" + cameraInfo.orientation);

                // Changes the display rotation only on the one device model that
                // setCameraDisplayOrientation checks.
                setCameraDisplayOrientation(((CameraV1) cameraV).camera(), cameraOrientation);

                // The facing flag is set to the constant 1; the real hardware facing and
                // orientation from CameraInfo are stored separately.
                FaceVerifyConfig.getInstance().setCameraFacing(1);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);

                int tag = FaceVerifyConfig.getInstance().getTag();
                WLogger.d(TAG, "cameraOpened ,tag=" + tag);

                // Tag 7, which showLastPic logs as a 270-degree mirrored rotation, sends 90 as the
                // rotation info. Every other tag sends 270.
                if (tag == 7) {
                    WLogger.d(TAG, "ROTATE 90");
                    Param.setRolateInfo(String.valueOf(90));

                } else {
                    WLogger.d(TAG, "ROTATE 270");
                    Param.setRolateInfo(String.valueOf(270));
                }
                setPreviewSize();

                // With MediaCodec recording on, the output path is captured here so that
                // checkRecordFile and resetRecord can find the file.
                if (FaceVerifyConfig.getInstance().useMediaCodec()) {
                    videoPath = WeMediaManager.getInstance().getH264Path();
                }
            }

            // 开启预览,此时需已开启
            @Override
            public void previewAfterStart(CameraDevice cameraDevice) {
                super.previewAfterStart(cameraDevice);
                // Reuses resultInfo with code 0, which falls into the default branch of
                // handleCameraResult and marks the camera as started.
                resultInfo.setCode(0);
                resultInfo.setMsg("success");
                handleCameraResult(resultInfo);
            }
        };

        WLogger.d(TAG, " mWeCamera.registerCameraListener");
        camera.registerCameraListener(cameraAdapter);
    }

    /**
     * Does something only when Build.MODEL equals the one model string tested. It turns the
     * display rotation into degrees, forces cameraFacing to front, and sets (360 - (orientation +
     * degrees) % 360) % 360. For orientation 270 at ROTATION_0 this gives 270 and then 90; at
     * ROTATION_90 it gives 0. Other models keep the camera's default display orientation.
     */
    private void setCameraDisplayOrientation(Camera camera, int orientation) {
        int degrees = 0;
        if (Build.MODEL.equals("M5")) {
            int displayRotation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            int result = (orientation + degrees) % 360;
            result = (360 - result) % 360;
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * Routes each frame by step. FINDFACE, ACTPREPARE and ACTIVEDETECT frames go to the detector
     * with the stored preview size. In UPLOAD only the first frame is used for the blurred
     * backdrop; below API 17 that frame is skipped but still marked done. Other steps, FINISHED
     * among them, ignore frames.
     */
    private void onPreviewFrame2(Frame frame) {
        if (faceVerifyStatus.getCurrentStep() != null) {
            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE) ||
                    faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTPREPARE) ||
                    faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTIVEDETECT)) {
                //做人脸录制检测
                faceDetector.onFrame(frame.data(), previewWidth, previewHeight);
            }

            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD)) {
                if (!blurDone) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        showLastPic(frame.data());
                    } else {
                        WLogger.e(TAG, "android version is below 17! CANT BLUR!");
                    }
                    blurDone = true;
                }
            }
        } else {
            WLogger.e(TAG, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * Starts the camera unless the session already reached FINISHED, so returning to a finished
     * screen does not reopen it.
     */
    @Override
    public void onStart() {
        WLogger.d(TAG, "onStart");
        super.onStart();
        FaceVerifyStatus.Step step = faceVerifyStatus.getCurrentStep();
        if (step != null && step.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        }
        if (camera != null) {
            camera.start();
        }
    }

    /**
     * Registers the back-key handler and the home watcher and starts the 120 s timeout. The step
     * then moves to PREVIEW unless the session is finished. onPause undoes the watcher and timer
     * started here.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d(TAG, "onResume");
        setBackKeyListener();

        if (null != homeKeyMonitor) {
            homeKeyMonitor.startWatch();
        }

        timer.start(getActivity().getApplicationContext());

        FaceVerifyStatus.Step step = faceVerifyStatus.getCurrentStep();
        if (step != null && step.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        } else {
            faceVerifyStatus
                    .setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }
    }

    /**
     * Cancels action prompts and sound, the home watcher and the timeout. The camera stays open
     * until onStop.
     */
    @Override
    public void onPause() {
        WLogger.d(TAG, "onPause");
        super.onPause();
        releaseActionResources();
        if (null != homeKeyMonitor) {
            homeKeyMonitor.stopWatch();
        }
        timer.cancel();
    }

    /**
     * Stops the camera and its frame callback, then forces FINISHED so that later frames, uploads
     * and dialogs see a closed session. Detection ends and the detector drops its view reference
     * before the record, prepare and upload timers are cancelled.
     */
    @Override
    public void onStop() {
        WLogger.i(TAG, "onStop");
        super.onStop();

        if (camera != null) {
            camera.stop();
            camera.unregisterCameraListener(cameraAdapter);
            camera.stopPreviewCallback();
        }
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        faceDetector.endLiveCheck(true);
        faceDetector.setFaceLiveView(null);

        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
            WLogger.i(TAG, "recordCdt.cancel() and null");
        }
        if (actPrepareCountDown != null) {
            actPrepareCountDown.cancel();
            actPrepareCountDown = null;
        }
        if (uploadCountDown != null) {
            uploadCountDown.cancel();
            uploadCountDown = null;
        }
        releaseActionResources();
    }

    /**
     * Shutting down the executor lets queued encoding tasks finish and rejects new submissions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i(TAG, "onDestroy");
        releaseActionResources();
        frameExecutor.shutdown();
    }

    /**
     * When the camera can be used, it is stopped and started again so the preview is rebuilt after
     * the configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLogger.i(TAG, "onConfigurationChanged");

        if (camera.canUse()) {
            camera.stop();
            camera.start();
        }
    }

    /**
     * Fetches the allowed action types. isPreview is sent as "1" or "0". Compare type "none" uses
     * the action-live path and any other type uses the middle path. The request also carries the
     * SDK's desensitization and user-info flags.
     */
    private void requestActiveType(boolean isPreview) {
        String isPreviousPage = isPreview ? "1" : "0";
        String compareTyp = sdk.getCompareType();
        String url = "api/middle/getactivetype?version="
                + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        if (compareTyp.equals("none")) {
            url = "api/actionlive/getactivetype?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        }
        GetFaceActiveCompareType.requestExec(url, compareTyp, sdk.isDesensitizationMode(), sdk.isHasUserInfo(),
                isPreviousPage,
                new BaseCallback<GetFaceActiveCompareType.GetFaceCompareTypeResponse>() {
                    @Override
                    public void onFailed(WeReq weReq, int errType, int i, String
                            errorMsg, IOException e) {
                        WLogger.w(TAG, "fail：" + errorMsg);
                        // A transport failure shows the retry dialog with code 31100 and the
                        // request's code and message as the reason.
                        showRetryDialog(getStringRes(R.string.wbcf_network_fail),
                                getStringRes(R.string.wbcf_request_fail),
                                "WBFaceErrorDomainGetInfoNetwork",
                                "31100",
                                "code=" + i + "msg=" + errorMsg);

                    }

                    @Override
                    public void onSuccess(WeReq req, GetFaceActiveCompareType.GetFaceCompareTypeResponse
                            baseResponse) {
                        if (baseResponse != null) {
                            // Only code "0" with a non-null result stores result.activeType in the
                            // SDK. A null result or null response uses 31200, and any other
                            // response code is passed to the dialog with its message.
                            if (baseResponse.code.equals("0")) {
                                GetFaceActiveCompareType.Result result =
                                        (GetFaceActiveCompareType.Result) baseResponse.result;
                                if (result != null) {
                                    sdk.setActivityTypes(result.activeType);
                                } else {
                                    WLogger.w(TAG, "result is null!");
                                    showRetryDialog(getStringRes(R.string.wbcf_network_fail),
                                            getStringRes(R.string.wbcf_network_error),
                                            "WBFaceErrorDomainGetInfoServer",
                                            "31200",
                                            "result为空");
                                }
                            } else {
                                WLogger.w(TAG, "baseResponse code:"
                                        + baseResponse.code + "; Msg: " + baseResponse.msg);
                                showRetryDialog(getStringRes(R.string.wbcf_network_fail),
                                        getStringRes(R.string.wbcf_network_error),
                                        "WBFaceErrorDomainGetInfoServer",
                                        baseResponse.code, baseResponse.msg);
                            }
                        } else {
                            WLogger.w(TAG, "baseResponse is null!");
                            showRetryDialog(getStringRes(R.string.wbcf_network_fail),
                                    getStringRes(R.string.wbcf_network_error),
                                    "WBFaceErrorDomainGetInfoServer",
                                    "31200",
                                    "baseResponse is null!");
                        }

                    }
                });

    }

    /**
     * 上传活体校验视频数据
     */
    private void checkRecordFile() {
        WLogger.d(TAG, "checkRecordFile");

        // With no best picture there is nothing to compare, so this ends as error 41005 with retry
        // off, reported as a local failure through the UI thread.
        String picPath = sdk.getPicPath();
        if (picPath != null) {
            File bestFile = new File(picPath);
            WLogger.d(TAG, "BestPicSize=" + bestFile.length() / 1024);
            // With video upload enabled, the file size decides the path. A file above 3,500,000
            // bytes or below 55,000 bytes is rejected with -10 when video checking is on, and is
            // otherwise uploaded with ignoreVideo true. For example, a 2,000,000-byte file uploads
            // with its video, while a 40,000-byte file under checking ends as error 41006.
            if (sdk.isUploadVideo()) {
                String videoPath = getVideoPath();
                WLogger.d(TAG, "videoPath=" + videoPath);
                // A null path is fatal only when video checking is on; otherwise the upload goes
                // ahead with ignoreVideo true.
                if (videoPath != null) {
                    sdk.setVideoPath(videoPath);

                    File outFile = new File(videoPath);
                    WLogger.d(TAG, "checkRecordFile VideoSize=" + outFile.length() / 1024);
                    if (outFile.length() > 3500000L
                            ) {
                        WLogger.e(TAG, "The Record File Size is too Big! outFile length="
                                + outFile.length());
                        if (sdk.isCheckVideo()) {
                            reportCameraResult(-10, "The Record File Size is too Big! outFile length=" + outFile.length());
                        } else {
                            uploadFace(true);
                        }
                        return;
                    } else if (outFile.length() < 55000L) {
                        WLogger.e(TAG, "MID MODE:The Record File Size is too small! outFile length="
                                + outFile.length());
                        if (sdk.isCheckVideo()) {
                            reportCameraResult(-10, "MID MODE:The Record File Size is too small! outFile length="
                                    + outFile.length());
                        } else {
                            uploadFace(true);
                        }
                        return;
                    } else {
                        uploadFace(false);
                    }
                } else {
                    WLogger.e(TAG, "mCamera.getMediaFile is null!");
                    if (sdk.isCheckVideo()) {
                        reportCameraResult(-10, "The Record File Path is null!");
                    } else {
                        WLogger.e(TAG, "ignore mCamera.getMediaFile is null, upload a null file");
                        uploadFace(true);
                    }
                }
            } else {
                // Without video upload, only the picture data is used and ignoreVideo is true.
                WLogger.e(TAG, "no need record, upload a null file");
                uploadFace(true);
            }
        } else {
            WLogger.e(TAG, "best image is null!");
            errorCode = "41005";
            errorMsg = "PIC_FILE_IO_FAILED,best image is null!";
            displayErrorMsg = getStringRes(R.string.wbcf_light_get_pic_failed);
            retryFlag = "0";
            failToResultPageOnUiThread("WBFaceErrorDomainNativeProcess");
        }
    }

    /**
     * cameraOpened calls this from the camera callback, so the layout change is posted to the UI
     * thread.
     */
    public void setPreviewSize() {
        WLogger.e(TAG, ("FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName()));
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setPreviewSize(previewWidth, previewHeight);
            }
        });
    }

    /**
     * Called from the frame path, so the backdrop is set and shown through a post to the UI
     * thread.
     */
    public void showBlurBitmap(final Bitmap image) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(image);
                previewLayout.showBlurImage();
            }
        });
    }

    /**
     * Step FINISHED is set on the calling thread before anything is posted, which stops detection
     * and upload at once. Confirm sets isTryAgain and returns to PREVIEW. Cancel sets the finished
     * flag, reports the given domain, code, desc and reason, and finishes the activity.
     */
    private void showRetryDialog(final String title, final String desc, final String domain,
                                 final String code, final String reason) {
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing dialog keeps the texts and error values it was first built with.
                // onPreview clears the reference before each new attempt, so the next failure
                // builds a fresh dialog.
                if (retryDialog == null) {
                    if (getActivity() == null) {
                        return;
                    }
                    retryDialog =
                            new TipDialog(getActivity()).withTitle(title).withContent(desc)
                                    .withConfirmText(getStringRes(R.string.wbcf_try_again))
                                    .withCancelText(getStringRes(R.string.wbcf_no_try));
                    // The home listener is replaced so that a home press while the dialog is up
                    // can dismiss this dialog.
                    homeKeyMonitor.setOnHomePressedListener(
                            new HomeKeyListener(sdk, retryDialog, getActivity(), faceVerifyStatus));

                    retryDialog.setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            if (retryDialog != null) {
                                retryDialog.dismiss();
                            }

                            isTryAgain = true;
                            faceVerifyStatus
                                    .setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
                        }

                        @Override
                        public void onCancel() {
                            if (retryDialog != null) {
                                retryDialog.dismiss();
                            }

                            sdk.setIsFinishedVerify(true);
                            if (null != sdk.getWbFaceVerifyResultListener()) {
                                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                                wbFaceVerifyResult.setIsSuccess(false);
                                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                                wbFaceVerifyResult.setSign(null);
                                WbFaceError error = new WbFaceError();
                                error.setDomain(domain);
                                error.setCode(code);
                                error.setDesc(desc);
                                error.setReason(reason);
                                wbFaceVerifyResult.setError(error);
                                sdk.getWbFaceVerifyResultListener()
                                        .onFinish(wbFaceVerifyResult);
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
                // The dialog is shown only while the activity exists and is not finishing, which
                // avoids showing a window for a closing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    retryDialog.show();
                }
            }
        });
    }

    /**
     * Cancels the three action prompt timers and releases the sound pool when soundId is above 0.
     * The pool reference is then dropped, so playVoice builds a new one.
     */
    private void releaseActionResources() {
        if (blinkCountDown != null) {
            WLogger.d(TAG, "cancel blinkCdt");
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            WLogger.d(TAG, "cancel shakeHeadCdt");
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            WLogger.d(TAG, "cancel openMouthCdt");
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }

        if (soundPool != null && soundId > 0) {
            WLogger.d(TAG, "release voice unloop");
            soundPool.stop(soundId);
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    /**
     * Does nothing once the step is FINISHED. Otherwise it starts the progress wave, gathers the
     * picture, video, compare and action data, and posts them. Compare type "sourceImage" sends
     * the source photo through requestSrcExec, "none" uses the action-live upload path, and other
     * types use the middle compare path.
     */
    private void uploadFace(boolean ignoreVideo) {
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        WLogger.d(TAG, "startFaceUplaod!");
        previewLayout.getDynamicWave().setVisibility(View.VISIBLE);
        // Wave heights come from the head border. With a 1000 px layout, a border top of 200 and a
        // bottom of 600, the wave starts at 400 and ends at 400.
        float top = previewLayout.getHeadBorderRect().top;
        float bottom = previewLayout.getHeadBorderRect().bottom;
        float height = previewLayout.getHeight();
        float initHeight = height - bottom;
        float endHeight = bottom - top;
        WLogger.d(TAG,
                "top=" + top + ";bottom=" + bottom + ";height=" + height + ";init=" + initHeight + ";end =" + endHeight);
        previewLayout.getDynamicWave().setInitHeight(initHeight);
        previewLayout.getDynamicWave().setEndHeight(endHeight);
        previewLayout.getDynamicWave().startWave(5000, 0.6F);

        final String picPath = sdk.getPicPath();
        String videoPath = sdk.getVideoPath();
        String compareType = sdk.getCompareType();
        String activityTypes = sdk.getActivityTypes();
        boolean desensitizationMode = sdk.isDesensitizationMode();
        // A best-picture path that contains "LIVE" marks the upload with liveImage=1; otherwise it
        // is 0.
        String liveImageInfo = ";liveImage=0;";
        if (sdk.getPicPath().contains("LIVE")) {
            liveImageInfo = ";liveImage=1;";
        }
        String url = "api/middle/facecompare";
        if (compareType.equals("sourceImage")) {
            GetFaceCompareResultMidMode.requestSrcExec(url, desensitizationMode, sdk.getSrcPhotoType(),
                    sdk.getSrcPhotoString(), ignoreVideo, sdk.isHasUserInfo(), videoPath, picPath, activityTypes,
                    liveImageInfo,
                    new WeReq.WeCallback<GetFaceCompareResultMidMode.GetResultMidModeResponse>() {
                        @Override
                        public void onStart(WeReq req) {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onFailed(WeReq req, int errType, final int code, final String msg,
                                             IOException e) {
                            // Both callbacks stop the wave over 1000 ms and decide the result only
                            // when the wave has ended. A network failure becomes code 51100, with
                            // the transport code and message, and the bundle keys are also written
                            // here before failToResultPage.
                            previewLayout.getDynamicWave().stopWave(1000, new DynamicWave.OnWaveEndListener() {
                                @Override
                                public void onWaveEnd() {
                                    WLogger.w(TAG, "upload failed！" + msg);
                                    errorCode = "51100";
                                    errorMsg = "code=" + code + ",msg=" + msg;
                                    resultBundle.putString("faceCode", errorCode);
                                    resultBundle.putString("faceMsg", errorMsg);
                                    resultBundle.putString("isRetry", retryFlag);
                                    failToResultPage("WBFaceErrorDomainCompareNetwork");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(WeReq req,
                                              final GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
                            // Code "0" with a result succeeds. Any other code fails under the
                            // server domain, and a null code or a null response becomes 51200. A
                            // missing result clears sign but keeps the response's code and
                            // message.
                            previewLayout.getDynamicWave().stopWave(1000, new DynamicWave.OnWaveEndListener() {
                                @Override
                                public void onWaveEnd() {
                                    if (baseResponse != null) {
                                        GetFaceCompareResultMidMode.Result result =
                                                (GetFaceCompareResultMidMode.Result) baseResponse.result;
                                        errorCode = baseResponse.code;
                                        errorMsg = baseResponse.msg;
                                        if (result != null) {
                                            WLogger.i(TAG,
                                                    "Mid Mode upload  faceCode=" + errorCode + "; faceMsg=" + errorMsg
                                                            + "; sign=" + result.sign + "; retry=" + result.retry);
                                            sign = result.sign;
                                            liveRate = result.liveRate;
                                            similarity = result.similarity;
                                            if (liveRate == null) {
                                                liveRate = "分数为空";
                                            }
                                            if (similarity == null) {
                                                similarity = "分数为空";
                                            }
                                            // A null retry value keeps the earlier retryFlag.
                                            if (result.retry != null) {
                                                retryFlag = result.retry;
                                            }
                                            if (errorCode != null) {
                                                if (errorCode.equals("0")) {
                                                    WLogger.i(TAG, "Mid Mode verify success");
                                                    successToResultPage(picPath);
                                                } else {
                                                    WLogger.i(TAG, "mid Mode verify failed!");
                                                    failToResultPage("WBFaceErrorDomainCompareServer");
                                                }
                                            } else {
                                                WLogger.e(TAG, "Mid Mode upload failed! faceCode is null!");
                                                errorCode = "51200";
                                                failToResultPage("WBFaceErrorDomainCompareServer");
                                            }
                                        } else {
                                            WLogger.e(TAG,
                                                    "Mid Mode upload failed! result is null! baseResponse.code:"
                                                            + baseResponse.code
                                                            + "; baseResponse.msg:" + baseResponse.msg);
                                            sign = null;
                                            failToResultPage("WBFaceErrorDomainCompareServer");
                                        }
                                    } else {
                                        WLogger.i(TAG, "mid Mode upload failed! baseResponse is null！");
                                        errorCode = "51200";
                                        errorMsg = "返回baseResponse为空";
                                        sign = null;
                                        failToResultPage("WBFaceErrorDomainCompareServer");
                                    }
                                }
                            });
                        }
                    });
        } else {
            // Handled the same way as the source-image branch; only the request differs. Compare
            // type "none" goes to the action-live upload path.
            if (compareType.equals("none")) {
                url = "api/actionlive/upload";
            }
            GetFaceCompareResultMidMode.requestExec(url, compareType, desensitizationMode, ignoreVideo, videoPath,
                    picPath, activityTypes, liveImageInfo,
                    new WeReq.WeCallback<GetFaceCompareResultMidMode.GetResultMidModeResponse>() {
                        @Override
                        public void onStart(WeReq req) {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onFailed(WeReq req, int errType, final int code, final String msg,
                                             IOException e) {
                            previewLayout.getDynamicWave().stopWave(1000, new DynamicWave.OnWaveEndListener() {
                                @Override
                                public void onWaveEnd() {
                                    WLogger.w(TAG, "upload failed！" + msg);
                                    errorCode = "51100";
                                    errorMsg = "code=" + code + ",msg=" + msg;
                                    resultBundle.putString("faceCode", errorCode);
                                    resultBundle.putString("faceMsg", errorMsg);
                                    resultBundle.putString("isRetry", retryFlag);
                                    failToResultPage("WBFaceErrorDomainCompareNetwork");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(WeReq req,
                                              final GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
                            previewLayout.getDynamicWave().stopWave(1000, new DynamicWave.OnWaveEndListener() {
                                @Override
                                public void onWaveEnd() {
                                    if (baseResponse != null) {
                                        GetFaceCompareResultMidMode.Result result =
                                                (GetFaceCompareResultMidMode.Result) baseResponse.result;
                                        errorCode = baseResponse.code;
                                        errorMsg = baseResponse.msg;
                                        if (result != null) {
                                            WLogger.i(TAG,
                                                    "Mid Mode upload  faceCode=" + errorCode + "; faceMsg=" + errorMsg
                                                            + "; sign=" + result.sign + "; retry=" + result.retry);
                                            sign = result.sign;
                                            liveRate = result.liveRate;
                                            similarity = result.similarity;
                                            if (liveRate == null) {
                                                liveRate = "分数为空";
                                            }
                                            if (similarity == null) {
                                                similarity = "分数为空";
                                            }
                                            if (result.retry != null) {
                                                retryFlag = result.retry;
                                            }
                                            if (errorCode != null) {
                                                if (errorCode.equals("0")) {
                                                    WLogger.i(TAG, "Mid Mode verify success");
                                                    successToResultPage(picPath);
                                                } else {
                                                    WLogger.i(TAG, "mid Mode verify failed!");
                                                    failToResultPage("WBFaceErrorDomainCompareServer");
                                                }
                                            } else {
                                                WLogger.e(TAG, "Mid Mode upload failed! faceCode is null!");
                                                errorCode = "51200";
                                                failToResultPage("WBFaceErrorDomainCompareServer");
                                            }
                                        } else {
                                            WLogger.e(TAG,
                                                    "Mid Mode upload failed! result is null! baseResponse.code:"
                                                            + baseResponse.code
                                                            + "; baseResponse.msg:" + baseResponse.msg);
                                            sign = null;
                                            failToResultPage("WBFaceErrorDomainCompareServer");
                                        }
                                    } else {
                                        WLogger.i(TAG, "mid Mode upload failed! baseResponse is null！");
                                        errorCode = "51200";
                                        errorMsg = "返回baseResponse为空";
                                        sign = null;
                                        failToResultPage("WBFaceErrorDomainCompareServer");
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Returns without doing anything if the activity is gone or finishing. The best picture is
     * read and Base64-encoded; if reading fails, the image string stays null. With the success
     * page on, the result fragment gets the bundle; otherwise the listener gets a success result
     * and the activity finishes.
     */
    private void successToResultPage(String picPath) {
        if (getActivity() == null) {
            WLogger.d(TAG, "successToResultPage Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d(TAG, "successToResultPage Activity is finishing!");
            return;
        }
        WLogger.d(TAG, "successToResultPage");
        String userImageString = null;
        try {
            userImageString = Base64.encodeToString(DeviceSecurityUtil.fileToBytes(picPath), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "返回base64 string exception：" + e.getMessage());
        }
        if (sdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", retryFlag);
            resultBundle.putString("liveRate", liveRate);
            // The similarity key is spelled "similiraty" in both the success and failure bundles.
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("userImageString", userImageString);
            ((FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentType.FaceResultFragment,
                    resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(true);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);
                wbFaceVerifyResult.setUserImageString(userImageString);
                wbFaceVerifyResult.setError(null);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (retryDialog != null) {
                retryDialog.dismiss();
                retryDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Marks FINISHED on the calling thread so frame processing stops at once, then reports the
     * failure from the UI thread. Camera-status and file checks use it, since they can run off the
     * UI thread.
     */
    private void failToResultPageOnUiThread(final String domain) {
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        WLogger.d(TAG, "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failToResultPage(domain);
            }
        });
    }

    /**
     * Returns if the activity is gone or finishing. With the fail page on, the result fragment is
     * shown, and local-process errors are marked with faceLocalError and the user text. Otherwise
     * the listener gets a failure whose description is displayErrorMsg for the local domain and
     * errorMsg for the other domains, and the activity finishes.
     */
    private void failToResultPage(String domain) {
        if (getActivity() == null) {
            WLogger.d(TAG, "Activity is null");
            return;
        }
        if (getActivity().isFinishing()) {
            WLogger.d(TAG, "Activity is finishing!");
            return;
        }
        WLogger.d(TAG, "failToResultPage");
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        if (sdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if (domain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", displayErrorMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", errorCode);
            resultBundle.putString("faceMsg", errorMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", retryFlag);
            ((FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentType.FaceResultFragment,
                    resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);
                wbFaceVerifyResult.setLiveRate(liveRate);
                wbFaceVerifyResult.setSimilarity(similarity);

                WbFaceError error = new WbFaceError();
                error.setDomain(domain);
                error.setCode(errorCode);
                if (domain.equals("WBFaceErrorDomainNativeProcess")) {
                    error.setDesc(displayErrorMsg);
                } else {
                    error.setDesc(errorMsg);
                }
                error.setReason(errorMsg);
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (retryDialog != null) {
                retryDialog.dismiss();
                retryDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Static, so it holds only the references passed in and not the fragment. A home press reports
     * error 41000 with a home-key reason, dismisses the dialog it was given and finishes the
     * activity.
     */
    private static class HomeKeyListener implements HomeKeyWatcher.OnHomePressedListener {

        private WbCloudFaceVerifySdk sdk;
        private Activity activity;
        private FaceVerifyStatus faceVerifyStatus;
        private TipDialog retryDialog;


        public HomeKeyListener(WbCloudFaceVerifySdk sdk, TipDialog retryDialog, Activity activity,
                               FaceVerifyStatus faceVerifyStatus) {
            this.sdk = sdk;
            this.retryDialog = retryDialog;
            this.activity = activity;
            this.faceVerifyStatus = faceVerifyStatus;
        }

        @Override
        public void onHomePressed() {
            WLogger.d(TAG, "onHomePressed");
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(null);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("手机home键：用户验证中取消");
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
            if (retryDialog != null) {
                retryDialog.dismiss();
                retryDialog = null;
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            // A long press is only logged and does not end the session.
            WLogger.e(TAG, "onHomeLongPressed");
        }
    }

    /**
     * Start of each attempt. On a retry it hides the navigation bar and the blurred backdrop. It
     * drops the old dialog reference, sets colours, the text and the keep-face-in voice, and
     * decides whether to fetch action types.
     */
    @Override
    public boolean onPreview() {
        WLogger.i(TAG, "=================start preview======================");

        if (isTryAgain) {
            hideNavigationBar();
            previewLayout.hideBlurImage();
        }

        if (retryDialog != null) {
            retryDialog = null;
        }
        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorRes(R.color.wbcf_sdk_base_blue));
            headBorderView.setBorderColor(Color.parseColor("#80ffffff"));
        } else {
            commandText.setTextColor(getColorRes(R.color.wbcf_white));
            headBorderView.setBorderColor(Color.parseColor("#b3ffffff"));
        }
        commandText.setText(R.string.wbcf_keep_face_in);
        playVoice(R.raw.wbcf_keep_face_in);

        // Compare type "none" and retries always fetch the types with isPreview false. A first
        // attempt fetches them only when none are stored yet, and then sends isPreview true.
        if (sdk.getCompareType().equals("none")) {
            requestActiveType(false);
        } else {
            if (isTryAgain) { // 联网获取活体类型
                requestActiveType(false);
            } else {
                if (sdk.getActivityTypes() == null) {
                    WLogger.d(TAG, "Oops! Login didnt get activeTypes!" +
                            "Try again!");
                    requestActiveType(true);
                }
                WLogger.d(TAG, "Already Has activeTypes!"
                        + "mWbCloudFaceVerifySdk.getActivityTypes() =" + sdk
                        .getActivityTypes());
            }
        }
        // Stops any recording still running with stop(false), the same call resetRecord makes
        // before deleting the file; onUpload and the record timer use stop(true).
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            //录制线程结束
            WeMediaManager.getInstance().stop(false);
            WLogger.i(TAG, "=================PREVIEW end record======================");
        }
        return true;
    }

    /**
     * Cancels a pending prepare delay and deletes the previous best picture, so detection writes a
     * fresh one. The SDK path is cleared even if the delete fails.
     */
    @Override
    public boolean onFindFace() {
        WLogger.i(TAG, "=================start findFace======================");
        if (actPrepareCountDown != null) {
            actPrepareCountDown.cancel();
            actPrepareCountDown = null;
        }

        WLogger.i(TAG, "old best pic path：" + sdk.getPicPath());
        if (sdk.getPicPath() != null) {
            String oldBesetPath = sdk.getPicPath();
            if (!TextUtils.isEmpty(oldBesetPath)) {
                File oldBest = new File(oldBesetPath);
                if (oldBest.exists()) {
                    if (!oldBest.delete()) {
                        WLogger.e(TAG, "oldBest file detele failed!");
                    } else {
                        WLogger.d(TAG, "oldBest file detele!");
                    }
                }
            }
            sdk.setPicPath(null);
        }
        sdk.setReset(false);

        return false;
    }

    @Override
    public boolean onFaceInRect() {
        return false;
    }

    @Override
    public boolean onFaceStable() {
        return false;
    }

    /**
     * After a 500 ms delay the step moves to ACTIVEDETECT. onFindFace cancels the delay if the
     * flow returns to find face first.
     */
    @Override
    public boolean onActPrepare() {
        WLogger.i(TAG, "actPrepare");
        commandText.setText(R.string.wbcf_keep_face_in);

        actPrepareCountDown = new TickTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                WLogger.d(TAG, "countDown FINISH, goning to facelive");
                faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.ACTIVEDETECT);
            }
        }.start();
        return false;
    }

    /**
     * Initialises detection again and marks the action phase as started, which makes a later
     * timeout report 41008 instead of 41007. Recording starts before the action types are handed
     * over, so the video covers the action phase. Leftover prompts and sound are cleared before
     * the border turns blue.
     */
    @Override
    public boolean onActiveDetect() {
        WLogger.i(TAG, "=================start activeDetect======================");
        faceDetector.initDetection();
        WLogger.i(TAG, "=================mFaceDetect.doDetectionInit======================");
        faceVerifyStatus.setActionStarted(true);


        startRecord();

        releaseActionResources();

        showBlueBorder();

        faceVerifyStatus.setActivityTypes(sdk.getActivityTypes());
        faceVerifyStatus.startActionDetect();
        return false;
    }

    @Override
    public boolean onActiveDetectDone() {
        return false;
    }

    /**
     * Ends recording with stop(true), then waits 500 ms. After the wait, the status text is posted
     * to the UI thread while checkRecordFile runs directly in the timer's callback.
     */
    @Override
    public boolean onUpload() {

        releaseActionResources();
        WLogger.i(TAG, "upload");
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            //录制结束
            WeMediaManager.getInstance().stop(true);
            WLogger.i(TAG, "=================upload end record======================");
        }
        uploadCountDown = new TickTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                WLogger.i("youtu",
                        "=================start upload======================");
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBlueBorder();
                        commandText.setText("验证中");

                        if (sdk.getColorMode().equals("white")) {
                            commandText.setTextColor(getColorRes(R.color.wbcf_sdk_base_blue));
                        } else {
                            commandText.setTextColor(getColorRes(R.color.wbcf_white));
                        }
                    }
                });


                checkRecordFile();

            }
        }.start();
        return false;
    }

    /**
     * Reports a timeout as 41008 if the action phase had started and as 41007 otherwise. In both
     * cases the finished flag is set first, the dialog is dismissed and the activity finishes.
     */
    @Override
    public boolean onOutOfTime() {
        sdk.setIsFinishedVerify(true);
        if (faceVerifyStatus.isActionStarted()) {
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41008");
                error.setDesc("动作检测检测超时");
                error.setReason("动作检测超时");
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
        } else {
            if (null != sdk.getWbFaceVerifyResultListener()) {
                WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                wbFaceVerifyResult.setIsSuccess(false);
                wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                wbFaceVerifyResult.setSign(sign);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41007");
                error.setDesc("人脸在框检测超时");
                error.setReason("预检测人脸超时");
                wbFaceVerifyResult.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
            }
        }

        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Reports 41010 with a null sign and finishes, in the same way as a timeout.
     */
    @Override
    public boolean onControlExceeded() {
        sdk.setIsFinishedVerify(true);
        if (null != sdk.getWbFaceVerifyResultListener()) {
            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
            wbFaceVerifyResult.setIsSuccess(false);
            wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
            wbFaceVerifyResult.setSign(null);

            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41010");
            error.setDesc("风险控制超出次数");
            error.setReason("风险控制超出次数");
            wbFaceVerifyResult.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
        }

        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Clears the record and prepare timers and the prompts, destroys the recorder when MediaCodec
     * is in use, and ends live checking.
     */
    @Override
    public boolean onFinished() {
        WLogger.i(TAG, "finished!");
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
        }
        if (actPrepareCountDown != null) {
            actPrepareCountDown.cancel();
            actPrepareCountDown = null;
        }
        releaseActionResources();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            //值销毁录制线程
            WeMediaManager.getInstance().destroy();
        }
        faceDetector.endLiveCheck(true);
        return false;
    }

    /**
     * Cancels the blink and shake prompts, shows the open-mouth instruction, and starts a 15 s
     * timer that replays its voice on every tick of 3000 ms.
     */
    @Override
    public boolean onOpenMouth() {
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }

        WLogger.i(TAG, "openMouth");
        commandText.setText(R.string.wbcf_open_mouth);

        // 15s
        openMouthCountDown = new TickTimer(15000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                playVoice(R.raw.wbcf_open_mouth);
            }

            @Override
            public void onFinish() {

            }
        }.start();
        return false;
    }

    /**
     * Cancels the blink and open-mouth prompts, then shows the shake instruction with the same 15
     * s timer that replays the voice every 3 s.
     */
    @Override
    public boolean onShakeHead() {

        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }

        WLogger.i(TAG, "shakeHead");
        commandText.setText(R.string.wbcf_shake_head);

        // 15s
        shakeHeadCountDown = new TickTimer(15000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                playVoice(R.raw.wbcf_shake_head);
            }

            @Override
            public void onFinish() {

            }
        }.start();
        return false;
    }

    /**
     * Cancels the shake and open-mouth prompts, then shows the blink instruction with the same 15
     * s, 3 s-tick voice timer.
     */
    @Override
    public boolean onBlink() {

        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }

        WLogger.i(TAG, "wbcf_blinking");
        commandText.setText(R.string.wbcf_blink);

        // 15s
        blinkCountDown = new TickTimer(15000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 3s一次提示眨眨眼哦~
                playVoice(R.raw.wbcf_blinking);
            }

            @Override
            public void onFinish() {

            }
        }.start();

        return false;
    }

    /**
     * The callbacks from here form the view side that the detector uses. drawFaceRect,
     * getFaceBgRect, toPreviewRect and the debug setters run on the caller's thread; the text and
     * colour setters post to the UI thread.
     */
    @Override
    public void drawFaceRect(RectF rect) {
        previewLayout.getHeadBorderView().drawFaceRect(rect);
    }

    @Override
    public RectF getFaceBgRect() {
        return previewLayout.getHeadBorderRect();
    }

    @Override
    public RectF toPreviewRect(Rect rect) {
        return previewLayout.toPreviewRect(rect);
    }

    @Override
    public void setTipText(final int resId) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandText.setText(resId);
            }
        });
    }

    @Override
    public void setTipTextColor(final int color) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandText.setTextColor(color);
            }
        });
    }

    @Override
    public void setFaceFrameColor(final int color) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.getHeadBorderView().setBorderColor(color);
            }
        });
    }

    @Override
    public void showDebugInfo(String info) {
        previewLayout.getHeadBorderView().setDetectInfo(info);
    }

    @Override
    public void showDebugAreaInfo(String info) {
        previewLayout.getHeadBorderView().setDetectAreaInfo(info);
    }

    /**
     * Blue border used during action detection and upload.
     */
    private void showBlueBorder() {
        headBorderView.setBorderColor(Color.parseColor("#409eff"));
    }

    /**
     * Runs only with MediaCodec enabled. It builds an encoder for the current camera id and
     * preview size, starts recording, and sets a 15 s timer that ends it with stop(true). If setup
     * fails, the session goes on with no video; a file that was never written has length 0, which
     * is below checkRecordFile's 55,000-byte floor.
     */
    private void startRecord() {
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            if (getActivity() == null) {
                return;
            }
            boolean result = false;
            // 开始录制
            result = WeMediaManager.getInstance().createMediaCodec(getActivity().getApplicationContext(), cameraId,
                    getPreviewWidth(), getPreviewHeight());
            // 设置摄像头数据源,打开编码器
            if (result) {
                //开启录制线程
                WeMediaManager.getInstance().start();

                // 15s后停止录制
                recordCountDown = new TickTimer(15000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        WLogger.i(TAG, "record finish");
                        //录制结束
                        WeMediaManager.getInstance().stop(true);
                        WLogger.i(TAG, "=================recordCtd end record======================");
                    }
                }.start();

                WLogger.i("youtu", "=================start record======================");
            } else {
                WLogger.e(TAG, "createMediaCodec failed, not record");
            }
        }
    }


    /**
     * The root view must be focusable in touch mode and hold focus to receive key events. Back on
     * key release cancels with error 41000 and a back-key reason and returns true, so the system
     * does not handle the key as well. Other keys pass through.
     */
    private void setBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    WLogger.d(TAG, "KEYCODE_BACK");
                    faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
                    sdk.setIsFinishedVerify(true);
                    if (null != sdk.getWbFaceVerifyResultListener()) {
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(false);
                        wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                        wbFaceVerifyResult.setSign(null);

                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode("41000");
                        error.setDesc("用户取消");
                        error.setReason("手机返回键：用户验证中取消");
                        wbFaceVerifyResult.setError(error);
                        sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }
                    if (retryDialog != null) {
                        retryDialog.dismiss();
                        retryDialog = null;
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Returns 0 when detached instead of reading resources, which needs an attached fragment.
     */
    private int getColorRes(int colorId) {
        if (isAdded()) {
            return getResources().getColor(colorId);
        } else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * Returns an empty string when detached, so dialog texts built at that time are blank.
     */
    private String getStringRes(int strId) {
        if (isAdded()) {
            return getResources().getString(strId);
        } else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }


    /**
     * Routes camera-library logs into WLogger at the same level. The message is formatted with
     * String.format, and then the throwable's stack trace is logged; Log.getStackTraceString gives
     * an empty string for a null throwable.
     */
    WeCameraLogger.ILog logger = new WeCameraLogger.ILog() {
        @Override
        public void v(String tag, Throwable throwable, String content, Object... args) {
            WLogger.v(tag, String.format(content, args));
            WLogger.v(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void d(String tag, Throwable throwable, String content, Object... args) {
            WLogger.d(tag, String.format(content, args));
            WLogger.d(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void i(String tag, Throwable throwable, String content, Object... args) {
            WLogger.i(tag, String.format(content, args));
            WLogger.i(tag, Log.getStackTraceString(throwable));

        }

        @Override
        public void w(String tag, Throwable throwable, String content, Object... args) {
            WLogger.w(tag, String.format(content, args));
            WLogger.w(tag, Log.getStackTraceString(throwable));

        }

        @Override
        public void e(String tag, Throwable throwable, String content, Object... args) {
            WLogger.e(tag, String.format(content, args));
            WLogger.e(tag, Log.getStackTraceString(throwable));
        }
    };

    private String getVideoPath() {
        return videoPath;
    }

    /**
     * Sends camera exceptions and video-size rejections through the shared resultInfo to
     * handleCameraResult.
     */
    private void reportCameraResult(int code, String msg) {
        resultInfo.setCode(code);
        resultInfo.setMsg(msg);
        WLogger.e(TAG, msg);
        handleCameraResult(resultInfo);
    }


    /**
     * Returns when detached. Codes -1 and -2 end the session with 41003 and the camera-permission
     * text only before the first successful preview; later, such as after a camera switch, they
     * are only logged. Code -10 ends it with 41006. Both of these failures set retry to "0" and
     * use the local-process domain. Any other code marks the camera started.
     */
    public void handleCameraResult(CameraResult cameraResult) {
        if (getActivity() == null) {
            return;
        }
        switch (cameraResult.getCode()) {
            case -1: // 相机没打开 或 参数错误
            case -2: // 预览失败
                if (!cameraStarted) {
                    errorCode = "41003";
                    errorMsg = "open/preview failed," + cameraResult.getMsg();
                    displayErrorMsg = getStringRes(R.string.wbcf_open_camera_permission);
                    retryFlag = "0";
                    WLogger.e(TAG, displayErrorMsg + ": " + cameraResult.getMsg());
                    failToResultPageOnUiThread("WBFaceErrorDomainNativeProcess");
                } else {
                    WLogger.w(TAG, "restart camera error");
                }
                break;
            case -10:
                errorCode = "41006";
                errorMsg = "FILE_SIZE_ERROR," + cameraResult.getMsg();
                displayErrorMsg = "视频大小不满足要求";
                retryFlag = "0";
                WLogger.e(TAG, displayErrorMsg + ": " + cameraResult.getMsg());
                failToResultPageOnUiThread("WBFaceErrorDomainNativeProcess");
                break;
            default:
                cameraStarted = true;
                break;
        }
    }

    // 模糊显示最后一帧预览
    private void showLastPic(byte[] data) {
        WLogger.d(TAG, "showLastPic");
        // Builds the blurred backdrop from one NV21 frame, chosen by the config tag. Tag 1 keeps
        // the frame as it is, 6 rotates it 90 degrees, 5 rotates 90 and mirrors, and 7 rotates 270
        // and mirrors; other tags draw nothing.
        switch (FaceVerifyConfig.getInstance().getTag()) {

            case 1:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_0");
                Bitmap prevxious_ = toBitmap(data);
                if (prevxious_ != null) {
                    Bitmap blur = BlurUtil.blur(getActivity().getApplicationContext(), prevxious_);
                    if (blur != null) {
                        showBlurBitmap(blur);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
                break;
            case 5:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_90_MIRROR");
                // The rotation swaps width and height, which toBitmap handles by reading the
                // height as the width for every tag other than 1.
                Bitmap preview = toBitmap(Util.rotateNV21Degree90(data,
                        previewWidth, previewHeight));
                if (preview != null) {
                    Matrix matrix = new Matrix();
                    // A scale of -1 on x and 1 on y flips the image left to right; createBitmap
                    // applies it to a new bitmap.
                    matrix.postScale(-1, 1);
                    Bitmap mirror = Bitmap.createBitmap(preview, 0, 0, preview.getWidth(), preview.getHeight(),
                            matrix, true);
                    Bitmap blur = BlurUtil.blur(getActivity().getApplicationContext(), mirror);
                    if (blur != null) {
                        showBlurBitmap(blur);
                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }

                break;

            case 6:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_90");
                Bitmap bitmap = toBitmap(Util.rotateNV21Degree90(data,
                        previewWidth, previewHeight));
                if (bitmap != null) {
                    Bitmap blur = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                    if (blur != null) {
                        showBlurBitmap(blur);

                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }
                break;
            case 7:
                WLogger.d(TAG, "showLastPic ROTATE_CLOCKWISE_270_MIRROR");
                bitmap = toBitmap(DeviceSecurityUtil.rotateNV21Degree270(data,
                        previewWidth, previewHeight));
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap mirror = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    Bitmap blur = BlurUtil.blur(getActivity().getApplicationContext(), mirror);
                    if (blur != null) {
                        showBlurBitmap(blur);

                    } else {
                        WLogger.e(TAG, "showLastPic blur is null");
                    }
                } else {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                }


                break;
        }
    }


    /**
     * Clears every action prompt timer and the record timer. With MediaCodec on, it stops the
     * recorder and deletes the partial video so the next attempt records from scratch. It runs
     * when the face is lost and when the camera is switched.
     */
    private void resetRecord() {
        // 眨眼
        if (blinkCountDown != null) {
            blinkCountDown.cancel();
            blinkCountDown = null;
        }
        // 摇头
        if (shakeHeadCountDown != null) {
            shakeHeadCountDown.cancel();
            shakeHeadCountDown = null;
        }
        if (openMouthCountDown != null) {
            openMouthCountDown.cancel();
            openMouthCountDown = null;
        }
        if (recordCountDown != null) {
            recordCountDown.cancel();
            recordCountDown = null;
        }
        releaseActionResources();
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            //录制结束
            WeMediaManager.getInstance().stop(false);
            WLogger.i(TAG, "=================no face end record======================");
            //删除原有的视频
            String videoPath = getVideoPath();
            if (videoPath != null) {
                File old = new File(videoPath);
                if (old.exists()) {
                    WLogger.d(TAG, "old video exist!");
                    if (!old.delete()) {
                        WLogger.e(TAG, "old video  detele failed!");
                    } else {
                        WLogger.d(TAG, "old video detele!");
                    }
                }
            }
        }
    }


    /**
     * The image is built previewHeight wide and previewWidth tall, the shape of a frame turned a
     * quarter turn; with tag 1 the frame is not turned and keeps the preview's shape. For example,
     * a 640x480 preview gives a 480x640 JPEG at quality 90. Null comes back if decoding fails.
     */
    private Bitmap toBitmap(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // Tags 5, 6 and 7 all produce turned frames in showLastPic, so only tag 1 keeps the
        // preview's own width and height.
        boolean turned = FaceVerifyConfig.getInstance().getTag() != 1;
        int width = turned ? getPreviewHeight() : getPreviewWidth();
        int height = turned ? getPreviewWidth() : getPreviewHeight();
        Rect rect = new Rect(0, 0, width, height);

        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        // The rectangle covers the whole image, so the full frame is compressed.
        yuvImage.compressToJpeg(rect, 90, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        try {
            baos.reset();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Read by startRecord and toBitmap, and zero until cameraOpened runs.
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }
}
