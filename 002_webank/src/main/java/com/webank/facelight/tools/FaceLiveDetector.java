/*
 * Runs the per-frame face checks for a verification screen. onFrame filters frames by the step in
 * the shared FaceVerifyStatus, runs detectFrame through BackgroundRunner, and passes the resulting
 * face status to handleFaceStatus. handleFaceStatus maps the face into preview coordinates through
 * the attached FaceRecordCallbacks view and checks position, size, head angles, landmark
 * visibility and closed eyes. It then either shows a red tip through showRedTip or turns the frame
 * blue and moves the step on according to the compare mode. In the action step, a passing blink,
 * mouth or head flag leads to onLivenessPassed, which saves a photo, hands its path to the SDK and
 * reports the action finished after a short timer. setVerifyStatus must be called before the first
 * onFrame, since every path reads the step, and setDestroying(true) stops further frame handling.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.facelight.R;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.fragment.FaceRecordCallbacks;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Facelive页面人脸检测
 * 1，寻找人脸是否在线框内
 * 2，检测人脸各种遮挡
 * 3，活体检测
 * 4，抓取最佳照片
 */
public class FaceLiveDetector {
    /**
     * Used for resource lookups, the app files directory and sound loading, and kept for the
     * detector's lifetime.
     */
    private Context context;
    /**
     * Shared step machine. This class reads the current step to decide what to do with each frame,
     * and writes it to advance from FINDFACE, fall back to FINDFACE, time out or fail.
     */
    private FaceVerifyStatus verifyStatus;
    /**
     * Source of thresholds, compare mode, colour mode, the face-lost counter and the reset flag;
     * it also receives the path of each saved photo.
     */
    private WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    /**
     * Created once in the constructor. All detection, best-photo capture and result images go
     * through this single instance, so initDetection and reset clear its state instead of
     * replacing it.
     */
    private YoutuLiveCheck liveCheck = null;
    /**
     * Set from each frame handed to detectFrame and passed to both the live-check detection and
     * the closed-eye check for that frame.
     */
    private byte[] frameData = null;
    private RectF faceBgRect;       //人脸框矩形
    private float faceBgArea;       //人脸框面积

    /**
     * True while detectFrame is working on a frame. A frame arriving meanwhile is skipped with a
     * null result instead of being processed at the same time.
     */
    private volatile boolean detecting;
    /**
     * Read once from the SDK in the constructor. It chooses the step that follows FINDFACE
     * (LIVEPREPARE, ACTPREPARE or READNUM), and whether the safety level and sound are set up.
     */
    private FaceVerifyStatus.Mode compareMode; //比对模式
    private boolean bestPhotoStarted; //best照片是否已在拿
    /**
     * Checked before scheduling detection, before handling a result, and before any UI post, so
     * results that arrive after teardown change nothing.
     */
    private boolean destroying;
    /**
     * Preview width in pixels. Above 640, toScreenRect doubles the detector coordinates; left at
     * its default of 0, the scale stays 1.
     */
    private int previewWidth;

    /**
     * Called when the face is lost, leaves the guide frame or is covered during FACELIVE, and when
     * a reset happens in ACTIVEDETECT; the listener decides how the step ends.
     */
    private WbCloudFaceNoFaceListener noFaceListener; //无人脸的监听

    //人脸预览视图，用于画人脸框和显示提示语
    FaceRecordCallbacks faceLiveView;

    //音效工厂
    private SoundPool soundPool;
    // HashMap存储控件并管理播放
    private HashMap<Integer, Integer> soundIds = new HashMap<>();

    private boolean livenessPassed; //活体判断成功标志
    /**
     * Cleared by every showRedTip call and incremented once per frame that passes every check
     * while redMode is set.
     */
    private int blueCount; //红框状态下连续合格帧数
    /**
     * 0 means no red tip has been recorded yet, which makes the next showRedTip display at once;
     * otherwise it holds a string resource id.
     */
    private int lastRedStatus = 0;   //红框切换的上一次提示语
    /**
     * Set by every showRedTip call and cleared only after enough consecutive good frames. While it
     * is set, leaving FINDFACE waits for blueCount.
     */
    private boolean redMode;        //是否正在左右上下脸提示中
    /**
     * Counts consecutive repeats of lastRedStatus while red, so a different tip replaces the one
     * on screen only after it has repeated several times.
     */
    private int sameRedCount; //红字的提示语次数（防止连续）

    /**
     * Set when saveImage stores a live-check photo. Once it is non-null, choosePicPath prefers it
     * and deletes the find-face photo.
     */
    private String liveCheckPicPath;  //liveCheck阶段最佳照片存储路径
    private String findFacePicPath; //findFace阶段最佳照片存储路径
    /**
     * Updated in detectFrame only when closed-eye checking is enabled and a face was found; any
     * frame not judged closed sets it back to 0.
     */
    private int closeEyesCount; //连续闭眼帧数

    //动态调参变量
    private float lightFaceAreaMin;
    /**
     * The area bounds apply to the face area divided by the guide frame area. For example, 108000
     * / 200000 = 0.54 passes with bounds of, say, 0.4 and 0.8.
     */
    private float lightFaceAreaMax;
    /**
     * Yaw and roll must lie within [min, max]. Pitch is split: below the minimum gives the head-up
     * tip, above the maximum gives the head-down tip.
     */
    private float lightFaceYawMin;
    private float lightFaceYawMax;
    private float lightFacePitchMin;
    private float lightFacePitchMax;
    private float lightFaceRollMin;
    private float lightFaceRollMax;
    /**
     * Fraction of each region's landmarks that may be hidden. It is multiplied by the region's
     * point count (17, 13 or 22) and truncated to an int threshold.
     */
    private float lightPointsPercent;
    /**
     * A landmark counts as hidden when its visibility score from the detector is below this value.
     */
    private float lightPointsVis;

    //处理回调后返回的人脸参数
    private YoutuLiveCheck.FaceStatus faceStatus = null;
    /**
     * Raw result of the closed-eye check: 1 counts a closed frame, 0 resets the count quietly, and
     * any other value is logged and also resets the count.
     */
    private int closeEyesResult;

    /**
     * 是否已进入销毁流程，防止异步回调问题
     */
    public void setDestroying(boolean destroying) {
        // The flag is set before the pool is released; every frame path checks the flag first.
        this.destroying = destroying;
        if (destroying && soundPool != null) {
            soundPool.release();
            soundPool = null;
        } else if (!destroying && soundPool == null && compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
            initSound();
        }
    }

    /**
     * The compare mode is read first because the safety level and sound setup depend on it. The
     * thresholds are parsed last, so a malformed threshold string makes construction fail.
     */
    public FaceLiveDetector(Context context, WbCloudFaceNoFaceListener noFaceListener) {
        this.context = context;
        this.noFaceListener = noFaceListener;
        compareMode = sdk.getCompareMode();
        // liveCheck is still null from its initializer here, so this block always creates the
        // instance. setSafetyLevel is a static call, so the level is set on the class, not only on
        // this instance.
        if (null == liveCheck) {
            liveCheck = new YoutuLiveCheck();
            if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                YoutuLiveCheck.setSafetyLevel(1);
                WLogger.d("FaceDetect", "blink safelevel=" + YoutuLiveCheck.getSafetyLevel()); //设置安全等级
            }
        }
        // The sound loaded here is played only by onLivenessPassed.
        if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
            initSound(); //活体提示音
        }
        //初始化动态调参
        loadLightThresholds();
    }

    /**
     * Until this is set, face results in FINDFACE, the prepare steps, FACELIVE and ACTIVEDETECT
     * are dropped after logging, and the posted tip and colour updates do nothing.
     */
    public void setFaceLiveView(FaceRecordCallbacks faceLiveView) {
        this.faceLiveView = faceLiveView;
    }

    /**
     * 活体参数从sdk对象获取
     */
    private void loadLightThresholds() {
        // Each SDK getter returns a string. Float.parseFloat throws NumberFormatException on a
        // malformed value and NullPointerException on null, so any bad threshold stops the
        // constructor.
        lightFaceAreaMin = Float.parseFloat(sdk.getLightFaceAreaMin());
        lightFaceAreaMax = Float.parseFloat(sdk.getLightFaceAreaMax());
        lightFaceYawMin = Float.parseFloat(sdk.getLightFaceYawMin());
        lightFaceYawMax = Float.parseFloat(sdk.getLightFaceYawMax());
        lightFacePitchMin = Float.parseFloat(sdk.getLightFacePitchMin());
        lightFacePitchMax = Float.parseFloat(sdk.getLightFacePitchMax());
        lightFaceRollMin = Float.parseFloat(sdk.getLightFaceRollMin());
        lightFaceRollMax = Float.parseFloat(sdk.getLightFaceRollMax());
        lightPointsPercent = Float.parseFloat(sdk.getLightPointsPercent());
        lightPointsVis = Float.parseFloat(sdk.getLightPointsVis());
        WLogger.d("FaceDetect", "lightFaceAreaMin=" + lightFaceAreaMin
                + "; lightFaceAreaMax=" + lightFaceAreaMax
                + "; lightFaceYawMin=" + lightFaceYawMin
                + "; lightFaceYawMax=" + lightFaceYawMax
                + "; lightFacePitchMin=" + lightFacePitchMin
                + "; lightFacePitchMax=" + lightFacePitchMax
                + "; lightFaceRollMin=" + lightFaceRollMin
                + "; lightFaceRollMax=" + lightFaceRollMax
                + "; lightPointsPercent=" + lightPointsPercent
                + "; lightPointsVis=" + lightPointsVis);
    }

    /**
     * Must be set before onFrame, which reads its step without a null check.
     */
    public void setVerifyStatus(FaceVerifyStatus verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Read by toScreenRect on every face result, so it should match the preview size before frames
     * arrive.
     */
    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    /**
     * Frames in PREVIEW, READNUM, UPLOAD, ERROR, OUTOFTIME or FINISHED, or after
     * setDestroying(true), are dropped before any work is scheduled. handleFaceStatus repeats the
     * check because the step can change while detection runs.
     */
    public void onFrame(final byte[] data, final int w, final int h) {
        if (!destroying && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.PREVIEW)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.READNUM)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ERROR)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.OUTOFTIME)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            //在后台线程启动 native 检测
            BackgroundRunner.run(new Callable() {
                @Override
                public YoutuLiveCheck.FaceStatus call() {
                    // Returns null either when no face was found or when the frame was skipped
                    // because detection was busy.
                    return detectFrame(data, w, h);
                }
            }, new BackgroundRunner.Callback<YoutuLiveCheck.FaceStatus>() {
                @Override
                public void onResult(YoutuLiveCheck.FaceStatus faceStatus) {
                    // The result is passed on unchanged, including null.
                    handleFaceStatus(faceStatus);
                }
            });
        }
    }

    /**
     * Handles one detection result. Each exit updates the tip and frame colour, changes the step,
     * calls the no-face listener, resets the live check, or does nothing; an early return ends all
     * checks for that frame.
     */
    private void handleFaceStatus(YoutuLiveCheck.FaceStatus faceStatus) {
        final FaceVerifyStatus.Step currentStep = verifyStatus.getCurrentStep();
        // checkTimeout is last in this chain, so it runs, and can set OUTOFTIME, only when every
        // other condition holds. livenessPassed blocks all handling during the pause after an
        // action passes.
        if (!destroying && !currentStep.equals(FaceVerifyStatus.Step.PREVIEW)
                && !currentStep.equals(FaceVerifyStatus.Step.READNUM)
                && !currentStep.equals(FaceVerifyStatus.Step.UPLOAD)
                && !currentStep.equals(FaceVerifyStatus.Step.ERROR) && !currentStep.equals(FaceVerifyStatus.Step.OUTOFTIME)
                && !currentStep.equals(FaceVerifyStatus.Step.FINISHED) && !livenessPassed && !checkTimeout()) {
            // Null covers both a frame with no face and a frame skipped by detectFrame.
            if (null == faceStatus) {
                WLogger.i("FaceDetect", "faceStatus null");
                //从有到无时计有效次数
                if (sdk.isEverFace()) {
                    sdk.setIsEverFace(false);
                    sdk.addControlCount();//有效次数自增1
                    WLogger.d("FaceDetect", "noface after control count=" + sdk.getControlCount());
                    // Once the count exceeds 4, the step becomes ERROR, and onFrame and this
                    // method then ignore every later frame.
                    if (sdk.getControlCount() > 4) {
                        WLogger.e("FaceDetect", "风险控制超过次数，错误退出！");
                        verifyStatus.setCurrentStep(FaceVerifyStatus.Step.ERROR);
                    }
                }
                //未检测到人脸
                if (currentStep.equals(FaceVerifyStatus.Step.ACTIVEDETECT)) {
                    WLogger.e("FaceDetect", "active detect red!");
                    if (sdk.isReset()) {
                        WLogger.d("FaceDetect", "already in reset");
                    } else {
                        reset();
                    }
                } else if (currentStep.equals(FaceVerifyStatus.Step.FACELIVE)) {
                    WLogger.e("FaceDetect", "人脸去哪儿了？");
                    noFaceListener.onDetectNoFaceInFaceLive(); //脸不在框框里直接失败
                } else {
                    // In FINDFACE and the prepare steps a lost face only shows a tip. showRedTip
                    // also drops a prepare step back to FINDFACE.
                    showRedTip(R.string.wbcf_light_no_face);
                }
            } else {
                WLogger.d("FaceDetect", "is Ever Face!");
                // Recorded so that a later null result counts as one face-lost event.
                sdk.setIsEverFace(true);
                //检测到人脸,YTFaceRect
                if (currentStep.equals(FaceVerifyStatus.Step.FINDFACE)
                        || currentStep.equals(FaceVerifyStatus.Step.ACTPREPARE)
                        || currentStep.equals(FaceVerifyStatus.Step.LIVEPREPARE)) {
                    if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                        if (faceLiveView != null) {
                            faceLiveView.showDebugInfo("角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll);
                        }
                    }

                    // Converts detector coordinates to a rectangle in camera-frame pixels. The
                    // view then maps it into preview coordinates.
                    Rect t = toScreenRect(faceStatus);
                    WLogger.d("FaceDetect", "YTRect=" + t.toString());
                    if (null == faceLiveView) {
                        WLogger.e("FaceDetect", "mFaceLiveView null");
                        return;
                    }
                    //ytScreenRect为人脸在预览界面的坐标和范围
                    RectF ytScreenRect = faceLiveView.toPreviewRect(t);
                    // Drawn before any check, so the face box is shown even on frames that are
                    // rejected.
                    faceLiveView.drawFaceRect(ytScreenRect); //画出人脸位置
                    //faceBgRect是FaceLiveView中的属性字段，用于构造预览界面中的人脸框需要的矩形
                    faceBgRect = faceLiveView.getFaceBgRect();
                    //faceBgArea是FaceLiveDetector计算得到人脸框的面积
                    faceBgArea = faceBgRect.width() * faceBgRect.height();
                    float ytArea = ytScreenRect.width() * ytScreenRect.height();
                    WLogger.d("FaceDetect", "faceArea=" + ytArea);
                    //是否在人脸框之内
                    boolean ytBgContain = faceBgRect.contains(ytScreenRect);
                    // The face must lie entirely inside the guide frame before size, position and
                    // angles are looked at.
                    if (ytBgContain) {
                        WLogger.d("FaceDetect", "faceArea=" + ytArea + "; faceBgArea=" + faceBgArea);
                        //人脸area除以背景框area
                        float ytFaceAreaPercent = (ytArea / faceBgArea);
                        WLogger.d("FaceDetect", "人脸占人脸框的percent=" + ytFaceAreaPercent);
                        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
                            if (faceLiveView != null) {
                                faceLiveView.showDebugAreaInfo("人脸占人脸框的percent=" + ytFaceAreaPercent);
                            }
                        }
                        // For example, a 400×500 guide frame (200000) and a 300×360 face (108000)
                        // give 0.54. Below the minimum asks the user to move closer; above the
                        // maximum asks them to move away.
                        if (ytFaceAreaPercent < lightFaceAreaMin) {
                            WLogger.e("FaceDetect", "人脸太小！");
                            showRedTip(R.string.wbcf_light_near);
                            return;
                        } else if (ytFaceAreaPercent > lightFaceAreaMax) {
                            WLogger.e("FaceDetect", "人脸太大！");
                            showRedTip(R.string.wbcf_light_faraway);
                            return;
                        } else {
                            // The top limit is the frame top plus one eighth of its height. For
                            // example, top 100 and height 480 give 160: a face top of 150 gets the
                            // out-of-box tip, and 170 passes.
                            WLogger.i("FaceDetect", "人脸大小合适！");
                            //人脸顶部不能高于人脸框上方1/8处
                            if (ytScreenRect.top < faceBgRect.top + faceBgRect.height() / 8) {
                                WLogger.e("FaceDetect", "人脸下移一点！");
                                showRedTip(R.string.wbcf_out_box);
                                return;
                            } else {
                                //检查人脸角度（左右、上下、旋转）
                                if (faceStatus.yaw < lightFaceYawMin || faceStatus.yaw > lightFaceYawMax) {
                                    WLogger.w("FaceDetect", "侧脸了 yaw=" + faceStatus.yaw);
                                    showRedTip(R.string.wbcf_no_head_side);
                                    return;
                                } else if (faceStatus.pitch < lightFacePitchMin) {
                                    WLogger.w("FaceDetect", "仰头了 pitch=" + faceStatus.pitch);
                                    showRedTip(R.string.wbcf_no_head_up);
                                    return;
                                } else if (faceStatus.pitch > lightFacePitchMax) {
                                    WLogger.w("FaceDetect", "低头了 pitch=" + faceStatus.pitch);
                                    showRedTip(R.string.wbcf_no_head_down);
                                    return;
                                } else if (faceStatus.roll < lightFaceRollMin|| faceStatus.roll > lightFaceRollMax) {
                                    WLogger.w("FaceDetect", "歪头了 roll=" + faceStatus.roll);
                                    showRedTip(R.string.wbcf_no_head_side);
                                    return;
                                } else {
                                    //人脸端正
                                    WLogger.i("FaceDetect", "人脸端正！");
                                    //检查眼部遮挡
                                    int left_eye_hidden_count = 0;
                                    int left_eye_threshold;
                                    // 17 equals the points counted below (eight, eight and one).
                                    // With lightPointsPercent 0.5, (int)8.5 = 8, so the eye counts
                                    // as hidden once 9 or more points fall below lightPointsVis.
                                    left_eye_threshold = (int)(17 * lightPointsPercent);
                                    WLogger.d("FaceDetect", "左眼部配准点阈值=" + left_eye_threshold);
                                    for (int i = 0; i < 8; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++left_eye_hidden_count;
                                    for (int i = 16; i < 24; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++left_eye_hidden_count;
                                    if (faceStatus.pointsVis[88] < lightPointsVis) ++left_eye_hidden_count;
                                    boolean is_left_eye_hidden = (left_eye_hidden_count > left_eye_threshold);
                                    if (is_left_eye_hidden)
                                        WLogger.d("FaceDetect", "左眼部被挡住，count=" + left_eye_hidden_count);

                                    int right_eye_hidden_count = 0;
                                    // Mirrors the left-eye count with indices 8–15, 24–31 and 89
                                    // and the same threshold.
                                    int right_eye_threshold = (int)(17 * lightPointsPercent);
                                    WLogger.d("FaceDetect", "右眼部配准点阈值=" + right_eye_threshold);
                                    for (int i = 8; i < 16; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++right_eye_hidden_count;
                                    for (int i = 24; i < 32; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++right_eye_hidden_count;
                                    if (faceStatus.pointsVis[89] < lightPointsVis) ++right_eye_hidden_count;
                                    boolean is_right_eye_hidden = (right_eye_hidden_count > right_eye_threshold);
                                    if (is_right_eye_hidden)
                                        WLogger.d("FaceDetect", "右眼部被挡住，count=" + right_eye_hidden_count);

                                    // Either eye being hidden gives the same tip and ends the
                                    // checks for this frame.
                                    if (is_left_eye_hidden || is_right_eye_hidden) {
                                        showRedTip(R.string.wbcf_no_eyes);
                                        return;
                                    }

                                    //检测鼻部（32,45）
                                    int nosei = 0;
                                    // 13 equals the indices 32–44 counted below. With 0.5 the
                                    // threshold is (int)6.5 = 6, so 7 hidden points mark the nose
                                    // as covered.
                                    int nose_threshold = (int)(13 * lightPointsPercent);
                                    WLogger.d("FaceDetect", "鼻子配准点阈值=" + nose_threshold);
                                    for (int i = 32; i < 45; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++nosei;
                                    boolean is_nose_hidden = (nosei > nose_threshold);
                                    if (is_nose_hidden)
                                        WLogger.d("FaceDetect", "鼻子被挡住，count=" + nosei);

                                    if (is_nose_hidden) {
                                        showRedTip(R.string.wbcf_no_nose);
                                        return;
                                    }
                                    //检测嘴部（45,67）
                                    int mouth_hidden_count = 0;
                                    // 22 equals the indices 45–66. With 0.5 the threshold is 11,
                                    // so 12 hidden points mark the mouth as covered.
                                    int mouth_threshold = (int)(22 * lightPointsPercent);
                                    WLogger.d("FaceDetect", "嘴巴配准点阈值=" + mouth_threshold);
                                    for (int i = 45; i < 67; ++i)
                                        if (faceStatus.pointsVis[i] < lightPointsVis)
                                            ++mouth_hidden_count;
                                    boolean is_mouth_hidden = (mouth_hidden_count > mouth_threshold);
                                    if (is_mouth_hidden)
                                        WLogger.d("FaceDetect", "嘴巴被挡住，count=" + mouth_hidden_count);
                                    if (is_mouth_hidden) {
                                        showRedTip(R.string.wbcf_no_mouth);
                                        return;
                                    }
                                    //闭眼检测
                                    if (sdk.isEnableCloseEyes()) {
                                        // A count above 2 means detectFrame judged at least the
                                        // last three face frames as closed-eye.
                                        if (closeEyesCount > 2) {
                                            WLogger.e("FaceDetect", "需要提示闭眼了");
                                            showRedTip(R.string.wbcf_no_close_eyes);
                                            return;
                                        }
                                    }
                                    WLogger.i("FaceDetect", faceStatus.illumination_score + " 角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll + " 模糊度=" + faceStatus.blur_score );
                                    // After any red tip, the face must pass every check on
                                    // consecutive frames before the step advances. blueCount
                                    // starts at 0 from showRedTip and is tested before it is
                                    // incremented, so the fourth passing frame in a row (counts 0,
                                    // 1, 2, 3) makes the switch.
                                    if (redMode) {
                                        WLogger.d("FaceDetect", "红想变蓝，blueCount=" + blueCount);
                                        if (blueCount > 2) {
                                            WLogger.d("FaceDetect", "红变蓝成功！");
                                            // redMode is cleared whatever the step is, but only
                                            // FINDFACE moves the step forward.
                                            redMode = false;
                                            //连续3帧都OK
                                            if (currentStep.equals(FaceVerifyStatus.Step.FINDFACE)) {
                                                setFaceBgBlue();
                                                if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) { //变光比对，开始变光
                                                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.LIVEPREPARE);
                                                } else if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) { //动作比对，开始活体检测
                                                    // GetResultImage may return null. saveImage ignores
                                                    // a null bitmap, so the step still advances without
                                                    // a find-face photo.
                                                    Bitmap bitmap = liveCheck.GetResultImage();
                                                    if (bitmap == null) {
                                                        WLogger.e("FaceDetect", "find face GetResultImage null");
                                                    }
                                                    WLogger.e("FaceDetect", "find face GetResultImage success");
                                                    //拿到findFace截图
                                                    saveImage(bitmap, false);
                                                    WLogger.i("youtu", "=================END FindFace======================");
                                                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.ACTPREPARE);
                                                } else if (compareMode.equals(FaceVerifyStatus.Mode.NUM)) { //语音比对，开始语音获取
                                                    WLogger.i("youtu", "=================END FindFace======================");
                                                    verifyStatus.setCurrentStep(FaceVerifyStatus.Step.READNUM);
                                                }

                                            }
                                        }
                                        // Incremented even after the switch; only showRedTip sets
                                        // it back to 0.
                                        ++blueCount;
                                    } else {
                                        //捕捉人脸成功，切换到准备阶段，准备变光/活体检测
                                        if (currentStep.equals(FaceVerifyStatus.Step.FINDFACE)) {
                                            setFaceBgBlue();
                                            if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) { //变光比对，开始变光
                                                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.LIVEPREPARE);
                                            } else if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) { //动作比对，开始活体检测
                                                Bitmap bitmap = liveCheck.GetResultImage();
                                                if (bitmap == null) {
                                                    WLogger.e("FaceDetect", "find face GetResultImage null");
                                                }
                                                WLogger.e("FaceDetect", "find face GetResultImage success");
                                                //拿到findFace截图
                                                saveImage(bitmap, false);
                                                WLogger.i("youtu", "=================END FindFace======================");
                                                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.ACTPREPARE);
                                            } else if (compareMode.equals(FaceVerifyStatus.Mode.NUM)) { //语音比对，开始语音获取
                                                WLogger.i("youtu", "=================END FindFace======================");
                                                verifyStatus.setCurrentStep(FaceVerifyStatus.Step.READNUM);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    // face out of bg
                    else {
                        //检测人脸是否超出框框了
                        if (ytArea >= faceBgArea) {
                            WLogger.e("FaceDetect", "人脸大于框框！");
                            showRedTip(R.string.wbcf_light_faraway);
                        } else {
                            WLogger.d("FaceDetect", "框框不包含人脸。");
                            showRedTip(R.string.wbcf_out_box);
                        }
                    }
                }
                //变光过程中的脸检查，防止变光时脸偏移人脸框框
                else if (currentStep.equals(FaceVerifyStatus.Step.FACELIVE)) {
                    // Unlike the placement branch, no size, angle or closed-eye checks run here
                    // and no tip is shown. Leaving the frame or covering any region fails at once
                    // through the listener.
                    WLogger.e("FaceDetect", "人脸在屏幕内！");
                    Rect t = toScreenRect(faceStatus);
                    WLogger.d("FaceDetect", "YTRect=" + t.toString());
                    if (null == faceLiveView) {
                        WLogger.e("FaceDetect", "mFaceLiveView null");
                        return;
                    }
                    //ytScreenRect为人脸在预览界面的坐标和范围
                    RectF ytScreenRect = faceLiveView.toPreviewRect(t);
                    WLogger.d("FaceDetect", "YTScreenRect=" + t.toString());
                    // faceBgRect is whatever the placement branch stored last; it is not read from
                    // the view again here.
                    WLogger.d("FaceDetect", "mFaceBgRect=" + faceBgRect.toString());
                    boolean is_left_eye_hidden = false;
                    boolean is_right_eye_hidden = false;
                    boolean is_nose_hidden = false;
                    boolean is_mouth_hidden = false;
                    int left_eye_hidden_count = 0;
                    int left_eye_threshold;

                    // Same thresholds and point groups as the placement checks, computed fresh for
                    // each frame.
                    left_eye_threshold = (int)(17 * lightPointsPercent);

                    WLogger.d("FaceDetect", "左眼部配准点阈值=" + left_eye_threshold);
                    for (int i = 0; i < 8; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++left_eye_hidden_count;
                    for (int i = 16; i < 24; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++left_eye_hidden_count;
                    if (faceStatus.pointsVis[88] < lightPointsVis) ++left_eye_hidden_count;
                    is_left_eye_hidden = (left_eye_hidden_count > left_eye_threshold);
                    if (is_left_eye_hidden)
                        WLogger.d("FaceDetect", "左眼部被挡住，count=" + left_eye_hidden_count);

                    int right_eye_hidden_count = 0;
                    int right_eye_threshold = (int)(17 * lightPointsPercent);
                    WLogger.d("FaceDetect", "右眼部配准点阈值=" + right_eye_threshold);
                    for (int i = 8; i < 16; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++right_eye_hidden_count;
                    for (int i = 24; i < 32; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++right_eye_hidden_count;
                    if (faceStatus.pointsVis[89] < lightPointsVis) ++right_eye_hidden_count;
                    is_right_eye_hidden = (right_eye_hidden_count > right_eye_threshold);
                    if (is_right_eye_hidden)
                        WLogger.d("FaceDetect", "右眼部被挡住，count=" + right_eye_hidden_count);

                    //检测鼻部（32,45）
                    int nosei = 0;
                    int nose_threshold = (int)(13 * lightPointsPercent);
                    WLogger.d("FaceDetect", "鼻子配准点阈值=" + nose_threshold);
                    for (int i = 32; i < 45; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++nosei;
                    is_nose_hidden = (nosei > nose_threshold);
                    if (is_nose_hidden)
                        WLogger.d("FaceDetect", "鼻子被挡住，count=" + nosei);

                    //检测嘴部（45,67）
                    int mouth_hidden_count = 0;
                    int mouth_threshold = (int)(22 * lightPointsPercent);
                    WLogger.d("FaceDetect", "嘴巴配准点阈值=" + mouth_threshold);
                    for (int i = 45; i < 67; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++mouth_hidden_count;
                    is_mouth_hidden = (mouth_hidden_count > mouth_threshold);
                    if (is_mouth_hidden)
                        WLogger.d("FaceDetect", "嘴巴被挡住，count=" + mouth_hidden_count);

                    // Leaving the frame is reported before occlusion, but both end in the same
                    // listener call.
                    if (!faceBgRect.contains(ytScreenRect)) {
                        WLogger.e("FaceDetect", "变光过程中人脸偏移出框");
                        noFaceListener.onDetectNoFaceInFaceLive();
                    } else if (is_left_eye_hidden || is_right_eye_hidden || is_nose_hidden || is_mouth_hidden) {
                        WLogger.e("FaceDetect", "变光过程中人脸被遮挡");
                        noFaceListener.onDetectNoFaceInFaceLive();
                    }
                } else if (currentStep.equals(FaceVerifyStatus.Step.ACTIVEDETECT)) {
                    // Same containment and occlusion checks as FACELIVE, but a failure here resets
                    // the live check instead of failing at once.
                    WLogger.e("FaceDetect", "人脸在屏幕内！");
                    Rect t = toScreenRect(faceStatus);
                    WLogger.d("FaceDetect", "YTRect=" + t.toString());
                    if (null == faceLiveView) {
                        WLogger.e("FaceDetect", "mFaceLiveView null");
                        return;
                    }
                    //ytScreenRect为人脸在预览界面的坐标和范围
                    RectF ytScreenRect = faceLiveView.toPreviewRect(t);
                    WLogger.d("FaceDetect", "YTScreenRect=" + t.toString());
                    WLogger.d("FaceDetect", "mFaceBgRect=" + faceBgRect.toString());
                    boolean is_left_eye_hidden = false;
                    boolean is_right_eye_hidden = false;
                    boolean is_nose_hidden = false;
                    boolean is_mouth_hidden = false;
                    int left_eye_hidden_count = 0;
                    int left_eye_threshold;

                    left_eye_threshold = (int)(17 * lightPointsPercent);

                    WLogger.d("FaceDetect", "左眼部配准点阈值=" + left_eye_threshold);
                    for (int i = 0; i < 8; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++left_eye_hidden_count;
                    for (int i = 16; i < 24; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++left_eye_hidden_count;
                    if (faceStatus.pointsVis[88] < lightPointsVis) ++left_eye_hidden_count;
                    is_left_eye_hidden = (left_eye_hidden_count > left_eye_threshold);
                    if (is_left_eye_hidden)
                        WLogger.d("FaceDetect", "左眼部被挡住，count=" + left_eye_hidden_count);

                    int right_eye_hidden_count = 0;
                    int right_eye_threshold = (int)(17 * lightPointsPercent);
                    WLogger.d("FaceDetect", "右眼部配准点阈值=" + right_eye_threshold);
                    for (int i = 8; i < 16; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++right_eye_hidden_count;
                    for (int i = 24; i < 32; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++right_eye_hidden_count;
                    if (faceStatus.pointsVis[89] < lightPointsVis) ++right_eye_hidden_count;
                    is_right_eye_hidden = (right_eye_hidden_count > right_eye_threshold);
                    if (is_right_eye_hidden)
                        WLogger.d("FaceDetect", "右眼部被挡住，count=" + right_eye_hidden_count);

                    //检测鼻部（32,45）
                    int nosei = 0;
                    int nose_threshold = (int)(13 * lightPointsPercent);
                    WLogger.d("FaceDetect", "鼻子配准点阈值=" + nose_threshold);
                    for (int i = 32; i < 45; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++nosei;
                    is_nose_hidden = (nosei > nose_threshold);
                    if (is_nose_hidden)
                        WLogger.d("FaceDetect", "鼻子被挡住，count=" + nosei);

                    //检测嘴部（45,67）
                    int mouth_hidden_count = 0;
                    int mouth_threshold = (int)(22 * lightPointsPercent);
                    WLogger.d("FaceDetect", "嘴巴配准点阈值=" + mouth_threshold);
                    for (int i = 45; i < 67; ++i)
                        if (faceStatus.pointsVis[i] < lightPointsVis)
                            ++mouth_hidden_count;
                    is_mouth_hidden = (mouth_hidden_count > mouth_threshold);
                    if (is_mouth_hidden)
                        WLogger.d("FaceDetect", "嘴巴被挡住，count=" + mouth_hidden_count);

                    // A frame passes only when the face is inside the stored guide frame and no
                    // region is hidden.
                    if (faceBgRect.contains(ytScreenRect) && !is_left_eye_hidden && !is_right_eye_hidden && !is_nose_hidden && !is_mouth_hidden) {
                        if (verifyStatus.needBestPhoto()) {
                            // Best-photo capture starts on the first passing frame of the action
                            // step. reset clears bestPhotoStarted, so capture restarts after a
                            // failure.
                            if (!bestPhotoStarted) {
                                WLogger.d("FaceDetect", "开始拿最佳照片");
                                liveCheck.StartLiveCheck();
                                bestPhotoStarted = true;
                            }
                        }
                        WLogger.i("FaceDetect", faceStatus.illumination_score + " 角度p|y|r=" + faceStatus.pitch + "|" + faceStatus.yaw + "|" + faceStatus.roll);
                        // Sets the blue frame on every passing frame, so a red frame from a failed
                        // check turns back to blue.
                        setFaceBgBlue();
                        //按当前动作类型做活体检测
                        FaceVerifyStatus.ActType type = verifyStatus.getCurrentActType();
                        if (type.equals(FaceVerifyStatus.ActType.BLINKING)) {
                            WLogger.d("FaceDetect", "blink nowTime=" + System.currentTimeMillis());
                            // Action flags are ignored during the first 1000 ms of the step. For
                            // example, a blink flagged 800 ms after the step start does not count;
                            // only a value of exactly 1 passes.
                            if (System.currentTimeMillis() - verifyStatus.getStepStartTime() > 1000) {
                                if (faceStatus.liveness_eye == 1) {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_eye wbcf_blinking fail");
                                }
                            }
                        } else if (type.equals(FaceVerifyStatus.ActType.OPENMOUTH)) {
                            if (System.currentTimeMillis() - verifyStatus.getStepStartTime() > 1000) {
                                if (faceStatus.liveness_mouth == 1) {
                                    WLogger.i("FaceDetect", "liveness_mouth open pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_mouth open fail");
                                }
                            }
                        } else if (type.equals(FaceVerifyStatus.ActType.SHAKEHEAD)) {
                            // Head movement uses the same 1000 ms wait and the same test for a
                            // value of 1.
                            if (System.currentTimeMillis() - verifyStatus.getStepStartTime() > 1000) {
                                if (faceStatus.liveness_head == 1) {
                                    WLogger.i("FaceDetect", "liveness_head shaking pass");
                                    onLivenessPassed();
                                } else {
                                    WLogger.i("FaceDetect", "liveness_head shaking fail");
                                }

                            }
                        }
                    } else {
                        // Leaving the frame or covering a region resets the live check once,
                        // guarded by isReset as in the no-face case.
                        WLogger.e("FaceDetect", "活体检测过程中人脸偏移出框或者遮挡");
                        if (sdk.isReset()) {
                            WLogger.d("livili", "already in reset");
                        } else {
                            reset();
                        }
                    }
                }
            }
        }

    }

    /**
     * 把检测结果的人脸位置换算成矩形，预览宽度大于640时坐标放大一倍
     */
    private Rect toScreenRect(YoutuLiveCheck.FaceStatus face) {
        // For example, with previewWidth 1280 the scale is 2: x=100, y=50, w=h=200 gives left 220,
        // top 80, right 580, bottom 480. Both sides move in by 20 and both edges move up by 20.
        int scale = 1;
        if (previewWidth > 640) {
            scale = 2;
        }
        Rect r = new Rect(face.x * scale + 20, face.y * scale - 20, face.x * scale - 20 + face.w * scale, face.y * scale - 20 + face.h * scale);
        return r;
    }

    /**
     * Runs the live-check detection and, if enabled, the closed-eye check on one frame, and keeps
     * the last status in faceStatus.
     */
    private YoutuLiveCheck.FaceStatus detectFrame(byte[] data, int w, int h) {
        // A frame arriving while another is being detected is skipped; its null result reaches
        // handleFaceStatus the same way as a frame without a face.
        if (detecting) {
            return null;
        }
        detecting = true;

        frameData = data;
        if (frameData == null) {
            WLogger.i("FrameData is null!");
            detecting = false;
            return null;
        }

        // The step is checked again because it may have changed after onFrame scheduled this
        // frame; UPLOAD and the end states return null without calling the library.
        if (!destroying
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.PREVIEW)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD) //当进入上传状态时，不再传人脸给SDK分析人脸；
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ERROR)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.OUTOFTIME)
                && !verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {

            if (null != liveCheck) {
                // The true argument asks the library to handle frame rotation; the tag comes from
                // the shared config.
                faceStatus = liveCheck.DoDetectionProcessWithRotation(frameData, w, h, true, FaceVerifyConfig
                        .getInstance().getTag());
            }
            // Closed-eye checking runs only when enabled and only on frames where a face was
            // found, so frames without a face leave closeEyesCount unchanged.
            if (sdk.isEnableCloseEyes()) {
                if (faceStatus != null) {
                    closeEyesResult = YoutuFaceReflect.getInstance().FRPoseCheck(frameData, w, h, FaceVerifyConfig.getInstance().getTag());
                    if (closeEyesResult == 1) {
                        closeEyesCount++;
                        WLogger.d("FaceDetect", "闭眼帧增加，现在为：" + closeEyesCount);
                    } else {
                        closeEyesCount = 0;
                        if (closeEyesResult != 0) {
                            WLogger.e("FaceDetect", "检测闭眼异常：" + closeEyesResult);
                        }
                    }
                }
            }
            // detecting is cleared on every return path, so the next frame is accepted.
            detecting = false;
            return faceStatus;
        } else {
            WLogger.d("FaceDetect", "isFinishing true");
            detecting = false;
            return null;
        }
    }

    /**
     * Resets the library's detection state. reset also calls it after ending a live check.
     */
    public void initDetection() {
        //初始化状态
        liveCheck.DoDetectionInit();
    }

    /**
     * Posts the blue frame to the UI thread; it is skipped entirely during teardown.
     */
    private void setFaceBgBlue() {
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }
        ThreadOperate.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (faceLiveView != null) {
                            // The "white" colour mode uses blue tip text and any other mode uses
                            // white text; the frame itself is always blue.
                            if (sdk.getColorMode().equals("white")) {
                                faceLiveView.setTipTextColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                            } else {
                                faceLiveView.setTipTextColor(context.getResources().getColor(R.color.wbcf_white));
                            }
                            faceLiveView.setFaceFrameColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                            // Only reflection mode replaces the tip text; in other modes the tip
                            // currently shown stays.
                            if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) { //变光
                                faceLiveView.setTipText(R.string.wbcf_face_check_ok);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 上下左右脸红脸功能
     * 若已变红，同一提示语连续出现三次以上才切换提示语
     * 否则直接变红并显示提示语
     * @param str  红脸提示字段
     */
    private void showRedTip(int str) {
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }
        blueCount = 0;
        // Once red, a new tip must repeat before it is shown. For example, with A showing, B
        // arriving five times in a row moves sameRedCount 0 (last becomes B), 1, 2, 3, and the
        // fifth call shows B.
        if (redMode && lastRedStatus != 0) { //已经变红了
            // Above 2, the given tip is shown whatever it is, and the repeat count starts again.
            if (sameRedCount > 2) {
                WLogger.d("FaceDetect", "已切换成提示语=" + context.getResources().getText(str));
                final int finalStr = str;
                ThreadOperate.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (faceLiveView != null) {
                                    faceLiveView.setTipTextColor(context.getResources().getColor(R.color.wbcf_red));
                                    faceLiveView.setFaceFrameColor(context.getResources().getColor(R.color.wbcf_red));
                                    faceLiveView.setTipText(finalStr);
                                }
                            }
                        }
                );
                sameRedCount = 0;
                lastRedStatus = str;
            } else {
                WLogger.d("FaceDetect", "红色想要切换提示语，上一次=" + lastRedStatus + ";new=" + str);
                // A matching tip adds one; a different tip becomes the new candidate and the count
                // starts again at 0.
                if (lastRedStatus == str) {
                    ++sameRedCount;
                    WLogger.d("FaceDetect", "sameCount+1, now samCount=" + sameRedCount);
                } else {
                    WLogger.d("FaceDetect", "不足三次，切换提示语失败");
                    sameRedCount = 0;
                    lastRedStatus = str;
                }
            }

        } else {
            // The first red tip, or a switch from blue to red, is shown at once.
            WLogger.d("FaceDetect", "直接切换 蓝变红或者第一次变红 lastRedStatus=" + lastRedStatus + ";new=" + str);
            sameRedCount = 0;
            lastRedStatus = str;
            final int finalStr1 = str;
            ThreadOperate.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (faceLiveView != null) {
                                faceLiveView.setTipTextColor(context.getResources().getColor(R.color.wbcf_red));
                                faceLiveView.setFaceFrameColor(context.getResources().getColor(R.color.wbcf_red));
                                faceLiveView.setTipText(finalStr1);
                            }
                        }
                    }
            );
        }
        // Set on every call, so the step can advance again only after consecutive good frames
        // counted by blueCount.
        redMode = true;
        // A rejected frame during a prepare step sends the flow back to FINDFACE, so placement
        // must be confirmed again.
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.LIVEPREPARE) || verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTPREPARE)) { //防止特殊边界条件
            WLogger.e("FaceDetect", "准备时无脸！重新开始！");
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINDFACE);
        }
    }

    /**
     * 检查超时
     */
    private boolean checkTimeout() {
        //比对阶段不受超时影响
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FACELIVE))
            return false;
        // The limit is 15 * 1000 = 15000 ms from the step's start time. For example, a step
        // started at 0 and a frame handled at 15001 ms sets OUTOFTIME and returns true, which
        // stops handleFaceStatus for that frame.
        if (System.currentTimeMillis() - verifyStatus.getStepStartTime() > 15 * 1000) {
            WLogger.e("FaceDetect", "the current step:" + verifyStatus.getCurrentStep() + " out of time");
            verifyStatus.setCurrentStep(FaceVerifyStatus.Step.OUTOFTIME);
            return true;
        } else
            return false;
    }

    /**
     * Resets detection and starts best-photo capture in one call; it pairs with endLiveCheck.
     */
    public void startDetection() {
        WLogger.d("livili", "do detect init");
        liveCheck.DoDetectionInit();
        WLogger.d("livili", "开始拿最佳照片");
        liveCheck.StartLiveCheck();

    }

    /**
     * Always ends capture; the best image is saved only when success is true.
     */
    public void endLiveCheck(boolean success) {
        WLogger.d("livili", "结束拿最佳照片：" + success);
        liveCheck.EndLiveCheck();
        if (success)
            saveBestPhoto();
    }

    /**
     * Writes the library's live-check image as a JPEG at quality 90, named BEST_IMG_<epoch
     * millis>.jpg, in a subdirectory of the app files directory. The path goes straight to the SDK
     * without passing through choosePicPath.
     */
    private void saveBestPhoto() {
        WLogger.d("livili", "save best photo");
        Bitmap bitmap = liveCheck.GetResultLiveCheckImage();
        if (bitmap == null) {
            WLogger.e("FaceDetect", "live prepare GetResultLiveCheckImage is null!");
        } else {
            WLogger.d("FaceDetect", "live prepare GetResultLiveCheckImage success!");
            // The directory is created on first use; a failed mkdirs is only logged.
            File mediaStorageDir = new File(context.getFilesDir().getPath() + File.separator + "WebankImage");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    WLogger.i("FaceDetect", "failed to createAdapter media dir!");
                }
            }
            long timestamp = System.currentTimeMillis();
            String fileName_t = "BEST_IMG_" + timestamp + ".jpg";
            File file = new File(mediaStorageDir, fileName_t);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            WLogger.d("livili", "已保存最佳照片：" + fileName_t);
            // The path is handed to the SDK only after the stream has been flushed and closed.
            sdk.setPicPath(mediaStorageDir.getPath() + File.separator + fileName_t);
        }
    }

    /**
     * Saves a bitmap under the same subdirectory and records its path by kind; a null bitmap
     * writes nothing and leaves both paths as they were.
     */
    private void saveImage(Bitmap bitmap, boolean type) {
        if (bitmap != null) {
            File mediaStorageDir = new File(context.getFilesDir().getPath() + File.separator + "WebankImage");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    WLogger.i("FaceDetect", "failed to createAdapter media dir!");
                }
            }
            long timestamp1 = System.currentTimeMillis();
            String timestamp = timestamp1 + "";

            String fileName;
            // true marks a live-check photo (LIVE_IMG_ prefix) and false a find-face photo (IMG_
            // prefix); both names end in the epoch millis.
            if (type) {
                fileName = "LIVE_IMG_" + timestamp + ".jpg";
            } else {
                fileName = "IMG_" + timestamp + ".jpg";
            }
            File mediaFile = new File(mediaStorageDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mediaFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is stored by kind before choosePicPath runs, so a live-check save always
            // wins over an earlier find-face save.
            if (type) {
                WLogger.d("FaceDetect", "liveCheck已拉到最佳照片");
                liveCheckPicPath = mediaStorageDir.getPath() + File.separator + fileName;
            } else {
                WLogger.d("FaceDetect", "findFace已拉到最佳照片");
                findFacePicPath = mediaStorageDir.getPath() + File.separator + fileName;
            }
            sdk.setPicPath(choosePicPath());
        }
    }

    /**
     * Returns the live-check path when there is one, otherwise the find-face path, which can
     * itself be null if neither photo was saved.
     */
    private String choosePicPath() {
        if (liveCheckPicPath == null) { //没拿到live最佳照片时用findFace照片
            WLogger.d("FaceDetect", "return findFace最佳照片");
            return findFacePicPath;
        } else {
            WLogger.d("FaceDetect", "return liveCheck最佳照片");
            // Once a live-check photo exists, the find-face file is deleted, though
            // findFacePicPath still holds its path.
            if (!TextUtils.isEmpty(findFacePicPath)) {
                File file = new File(findFacePicPath);
                if (file.exists()) {
                    if (!file.delete()) {
                        WLogger.i("findFacePic file detele failed!");
                    }
                }
            }
            return liveCheckPicPath;
        }

    }

    /**
     * 活体校验的提示声音
     */
    private void initSound() {
        // One stream at a time on the system stream. SoundPool.load is asynchronous and returns
        // the id stored under key 0, which onLivenessPassed plays.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundIds.put(0, soundPool.load(context, R.raw.wbcf_good, 1));

    }

    /**
     * Ends any running capture, starts detection again and allows the best photo to restart.
     */
    private void reset() {
        WLogger.d("FaceDetect", "reset");
        // The flag is set first, so the handle paths skip reset on later frames while it stays
        // true.
        sdk.setReset(true);
        liveCheck.EndLiveCheck();
        initDetection();
        bestPhotoStarted = false;
        // Only the action step tells the listener; reset from other steps only clears the
        // live-check state.
        if (verifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.ACTIVEDETECT))
            noFaceListener.onDetectNoFaceInFaceLive();
    }

    /**
     * Marks the action as passed, which stops handleFaceStatus from handling frames until the
     * timer below finishes.
     */
    private void onLivenessPassed() {
        livenessPassed = true;
        if (soundPool != null) {
            // Plays sound id 0 once, at full left and right volume, priority 1, no loop, normal
            // rate.
            soundPool.play(soundIds.get(0), 1, 1, 1, 0, 1);
        }
        // EndLiveCheck comes before GetResultLiveCheckImage so capture has stopped when the image
        // is read. Saving with type true makes it the preferred photo path.
        if (verifyStatus.needBestPhoto()) {
            liveCheck.EndLiveCheck();
            Bitmap bitmap = liveCheck.GetResultLiveCheckImage();
            if (bitmap == null) {
                WLogger.e("FaceDetect", "live check GetResultLiveCheckImage is null!");
            }
            WLogger.d("FaceDetect", "live check GetResultLiveCheckImage success!");
            saveImage(bitmap, true);
        }
        //500ms内不处理帧，之后进入下一步
        new TickTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // livenessPassed is cleared only after onActFinished, so frames are ignored until
                // the step state has moved on.
                verifyStatus.onActFinished();
                livenessPassed = false;
            }
        }.start();
    }
}
