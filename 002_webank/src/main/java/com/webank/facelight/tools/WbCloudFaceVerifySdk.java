/*
 * Holds one process-wide face verification session. It reads caller settings and identity data
 * from a Bundle, validates them, and drives two asynchronous requests: a CDN fetch of detection
 * thresholds and device lists, and a login request. The two replies meet in canStartFaceVerify,
 * which reports success or failure to the login listener. init and initSdk run the same sequence
 * (crash reporting, HTTP setup, emulator scoring, config reset and fetch, then parameter checks
 * that end in the login request) and differ only in whether identity fields or a faceId are
 * required. Validated values go into the static Param holder, while thresholds, flags and login
 * results stay in this singleton's fields for the verification screens to read through getters.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.facelight.Request.GetReflcetLightScore;
import com.webank.facelight.Request.LoginRequest;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceProtocalActivity;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.securecheck.CheckCallback;
import com.webank.mbank.securecheck.CheckSysEmuInfo;
import com.webank.mbank.securecheck.EmulatorCheck;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeLog;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.normal.tools.secure.AESEncrypt;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose state is mutable fields shared between init calls, network callbacks and the
 * screens, so a value from one session stays until the next init or reply overwrites it.
 */
public class WbCloudFaceVerifySdk {
    /**
     * Whether the verification video is uploaded. Read from the Bundle in checkParams, then forced
     * false on the listed models, when canDeviceRecord is false, or by a record-list match in the
     * CDN reply.
     */
    private boolean videoUpload;
    /**
     * Video check switch. checkParams and the CDN record-list branch both force it false whenever
     * video upload ends up off.
     */
    private boolean videoCheck;
    private boolean showSuccessPage;
    private boolean showFailPage;
    /**
     * Starts true and is only ever cleared, when the CDN record list contains this device model.
     * initConfig does not restore it, so a clearing lasts for the life of the singleton.
     */
    private boolean canDeviceRecord = true;

    /**
     * Set true when the device model appears in the CDN light control list. initConfig does not
     * clear it.
     */
    private boolean inGreyList;
    /**
     * configFetched and loginOk are the two gates of canStartFaceVerify. Each asynchronous
     * callback sets its own flag and then calls canStartFaceVerify, which acts only once both are
     * true.
     */
    private boolean configFetched;
    private boolean loginOk;
    /**
     * Only the sourceImage branch of checkParams assigns this. It is passed to the login request
     * and otherwise keeps the value from an earlier session.
     */
    private boolean hasUserInfo;


    /**
     * Created lazily in getInstance and not cleared by release, so session fields carry over from
     * one init to the next.
     */
    private static WbCloudFaceVerifySdk instance;
    private boolean lightSensor;
    /**
     * Detection thresholds are kept as strings with built-in defaults, and consumers parse them. A
     * CDN reply replaces each one only when its field is non-empty. initConfig resets only
     * lightDiffScore to "150"; the other thresholds keep the last fetched values.
     */
    private String lightDiffScore = "150";
    private String faceAreaMin = "0.2";
    private String faceAreaMax = "0.5";
    private String faceYawMin = "-15";
    private String faceYawMax = "15";
    private String facePitchMin = "-15";
    private String facePitchMax = "15";
    private String faceRollMin = "-10";
    private String faceRollMax = "10";
    private String facePointsPercent = "0.5";
    private String facePointsVis = "0.5";
    /**
     * Emulator threshold compared against suspectScore in isEmulator. isEmulator parses it with
     * Integer.parseInt, so it has to hold a decimal integer.
     */
    private String emulatorScore = "3";
    private String faceLux="10";

    /**
     * Both counters are zeroed in initConfig. controlCount only grows through addControlCount, and
     * retryCount is set from outside.
     */
    private int controlCount;
    private int retryCount;
    /**
     * Reset to "black" in initConfig, then read again from the Bundle key "colorMode" with the
     * same default.
     */
    private String colorMode;
    private boolean enableLog;
    private boolean enableCloseEyes;
    /**
     * Filled from the login result's activeType when the mode is ACT.
     */
    private String activityTypes;
    private boolean reset;
    /**
     * Filled in NUM mode from the login result's lips value with all spaces removed.
     */
    private String lipString;
    /**
     * Set true only after encryptUserInfo has replaced the name and ID number in Param with
     * ciphertext.
     */
    private boolean encrypt;
    /**
     * false when started through init and true through initSdk. When compareType is not "none",
     * true makes checkParams require a faceId in place of the name and ID fields.
     */
    private boolean desensitizationMode;
    private String compareType;

    /**
     * "1" sends startWbFaceVeirifySdk to the protocol screen. This field and the two protocol
     * strings are overwritten only by non-null values in a successful login result, so otherwise
     * they keep earlier values.
     */
    private String needAuth ="0";
    private String protocolName ="";
    private String protocolCorpName ="";

    private String videoPath="";
    private String picPath="";
    private String ytModelLoc="";
    /**
     * Filled only in the sourceImage branch of checkParams, from the Bundle keys "sourcePhotoType"
     * and "sourcePhotoStr".
     */
    private String srcPhotoType="";
    private String srcPhotoString="";
    private boolean isEverFace;
    private boolean finishedVerify;
    private boolean simpleEmulatorCheck;
    private boolean sitEnv;

    private boolean cameraSwitch;
    /**
     * Emulator suspicion set by checkEmulatorScore: the simple property read's score, or 0 or 10
     * from the x86 check. It starts at 0 and is compared with emulatorScore in isEmulator.
     */
    private int suspectScore;

    /**
     * Read from the Bundle's "inputData" entry in checkParams. getCompareMode and getOrderNo
     * dereference it, so both depend on an init whose Bundle held it.
     */
    private InputData inputData;
    /**
     * Receives every parameter, network, server and emulator failure through onLoginFailed, plus
     * the final onLoginSuccess. Each notification is skipped when it is null, as it is after
     * release.
     */
    private WbCloudFaceVeirfyLoginListner loginListener;
    private WbCloudFaceVeirfyResultListener resultListener;
    /**
     * Caller parameters carried inside the Bundle, hence Serializable. The first constructor fills
     * name, ID type and ID number and leaves faceId null; the second fills faceId and leaves those
     * three null. checkParams decides which set it demands from compareType and from init versus
     * initSdk.
     */
    public static class InputData implements Serializable {
        public String userName = null;
        public String idType = null;
        public String idNo = null;
        public String faceId = null;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;
        public InputData(String userName,
                         String idType,
                         String idNo,
                         String agreementNo,
                         String openApiAppId,
                         String openApiAppVersion,
                         String openApiNonce,
                         String openApiUserId,
                         String openApiSign,
                         FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;

            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        public InputData(String faceId,
                         String agreementNo,
                         String openApiAppId,
                         String openApiAppVersion,
                         String openApiNonce,
                         String openApiUserId,
                         String openApiSign,
                         FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.faceId = faceId;

            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;

        }

        @Override
        public String toString() {
            return "InputData{" +
                    "userName='" + userName + '\'' +
                    ", idType='" + idType + '\'' +
                    ", idNo='" + idNo + '\'' +
                    ", faceId='" + faceId + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    static {
        // Both native libraries load when the class initializes, so before getInstance can return.
        // If either is missing, System.loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails.
        System.loadLibrary("YTNextCV");
        System.loadLibrary("YTFaceReflect");
    }

    public boolean isEnableCloseEyes() {
        return enableCloseEyes;
    }

    public boolean isDesensitizationMode() {
        return desensitizationMode;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public String getLipString() {
        return lipString;
    }

    public void setLipString(String lipString) {
        this.lipString = lipString;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public String getCompareType() {
        return compareType;
    }

    public String getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(String activityTypes) {
        this.activityTypes = activityTypes;
    }

    public boolean isEverFace() {
        return isEverFace;
    }

    public void setIsEverFace(boolean isEverFace) {
        this.isEverFace = isEverFace;
    }

    public boolean isInGreyList() {
        return inGreyList;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }
    public int getControlCount() {
        return controlCount;
    }

    /**
     * Has no upper bound; initConfig is the only shown place that resets it.
     */
    public void addControlCount() {
        this.controlCount++;
    }
    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public void setIsFinishedVerify(boolean isFinishedVerify) {
        this.finishedVerify = isFinishedVerify;
    }

    /**
     * 获取反光分数差阈值
     */
    public String getLightDiffScore() {
        return lightDiffScore;
    }

    public String getSrcPhotoType() {
        return srcPhotoType;
    }

    public String getSrcPhotoString() {
        return srcPhotoString;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isUploadVideo() {
        return videoUpload;
    }

    public boolean isCheckVideo() {
        return videoCheck;
    }
    public String getYtModelLoc() {
        return ytModelLoc;
    }

    public String getProtocolCorpName() {
        return protocolCorpName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public boolean isSitEnv() {
        return sitEnv;
    }

    /**
     * Face-quality thresholds read by the verification screens. They return the defaults declared
     * above until a CDN reply replaces them.
     */
    public String getLightFaceAreaMin() {
        return faceAreaMin;
    }

    public String getLightFaceAreaMax() {
        return faceAreaMax;
    }

    public String getLightFaceYawMin() {
        return faceYawMin;
    }

    public String getLightFaceYawMax() {
        return faceYawMax;
    }

    public String getLightFacePitchMin() {
        return facePitchMin;
    }

    public String getLightFacePitchMax() {
        return facePitchMax;
    }

    public String getLightFaceRollMin() {
        return faceRollMin;
    }

    public String getLightFaceRollMax() {
        return faceRollMax;
    }

    public String getLightPointsPercent() {
        return facePointsPercent;
    }

    public String getLightPointsVis() {
        return facePointsVis;
    }

    /**
     * Read by isEmulator, which parses it as an int.
     */
    public String getLightEmulatorScore() {
        return emulatorScore;
    }

    public String getLightLux(){return faceLux;}

    public boolean isHasUserInfo() {
        return hasUserInfo;
    }

    public boolean isLightSensor() {
        return lightSensor;
    }

    public void setLightSensor(boolean lightSensor) {
        this.lightSensor = lightSensor;
    }

    /**
     * Creates the instance on first use inside a class-level lock. The null check is repeated
     * inside the lock so that two racing threads still end up sharing one instance.
     */
    public static WbCloudFaceVerifySdk getInstance() {

        if (instance == null) {
            synchronized (WbCloudFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new WbCloudFaceVerifySdk();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for the identity-field flow: with desensitizationMode false, checkParams
     * requires name, ID type and ID number when compareType is "idCard". Order matters here.
     * Logging and WeHttp are configured before initConfig starts the CDN request and checkParams
     * starts login, and initConfig resets both start gates before either request is sent.
     */
    public void init(Context context, Bundle bundle, final WbCloudFaceVeirfyLoginListner listner){
        WLogger.d("WbCloudFaceVerifySdk", "init");
        desensitizationMode = false;
        loginListener = listner;
        if(bundle != null){
            // Only a non-null Bundle changes these two switches. With a null Bundle they keep the
            // values from the previous init, and checkParams then reports the missing InputData.
            enableLog = bundle.getBoolean("isEnableLog",false);
            simpleEmulatorCheck = bundle.getBoolean("enableSimpleEmulatorCheck", false);
        }
        initCrashReport(context);
        configureWeHttp(context);
        checkEmulatorScore(context);
        initConfig();

        checkParams(context,bundle);

    }


    /**
     * Same sequence as init, but with desensitizationMode true. checkParams therefore asks for
     * inputData.faceId instead of name and ID fields unless compareType is "none".
     */
    public void initSdk(Context context, Bundle bundle
            , final WbCloudFaceVeirfyLoginListner listener){
        WLogger.d("WbCloudFaceVerifySdk", "initSdk");
        desensitizationMode = true;
        loginListener = listener;
        if(bundle != null){
            enableLog = bundle.getBoolean("isEnableLog",false);
            simpleEmulatorCheck = bundle.getBoolean("enableSimpleEmulatorCheck", false);
        }

        initCrashReport(context);

        configureWeHttp(context);

        checkEmulatorScore(context);
        initConfig();

        checkParams(context,bundle);
    }

    private void configureWeHttp(final Context context) {
        // Turns the logger on or off. When logging is on, it writes to a local file named with the
        // current millisecond time, so each init gets its own file.
        WLogger.setEnable(enableLog, "cloud face");
        if (enableLog) {
            WLogger.localLogFileName("WeCloudFaceLog_" + System.currentTimeMillis());
        }
        String baseUrl = null;
        // The literal comparison selects the production base URL. The login path built in
        // buildLoginUrl is relative and is resolved against this base.
        if ("pro".equals("pro")) {//pro - 生产
            baseUrl = "https://ida.example/";//正式用这一套

        } else if ("pro".equals("sit")) {//sit-测试环境
            baseUrl = "https://ida-test.example/";
        }
        // Configures the shared WeHttp client: the same value, 14, for all three timeouts, and
        // full body logging routed to WLogger only when enableLog is set. It also sets cookie
        // handling through cookieWebView with the application context, and the base URL chosen
        // above.
        WeHttp.config()
                .timeout(14, 14, 14)
                .log(enableLog ? WeLog.Level.BODY : WeLog.Level.NONE, new WeLog.Logger() {
                    @Override
                    public void log(String message) {
                        WLogger.d("WeHttp", message);
                    }
                })
                .cookieWebView(context.getApplicationContext())
                .baseUrl(baseUrl);
    }

    /**
     * 获取模拟器检测值
     * @param c
     */
    private void checkEmulatorScore(final Context c){
        // Start time for the elapsed-time figures written to the logs.
        final long a = System.currentTimeMillis();
        // The simple path reads system properties synchronously and uses their score directly.
        // Otherwise the x86 check reports through a callback that sets suspectScore.
        if(simpleEmulatorCheck){
            WLogger.d("WbCloudFaceVerifySdk", "getEmulatorCheckScore simple");
            CheckSysEmuInfo sysEmuInfo = EmulatorCheck.readSysProperty(c);
            int checkScore = sysEmuInfo.getScore();
            String info = sysEmuInfo.getScoreInfo();
            WLogger.d("WbCloudFaceVerifySdk","simple check score="+checkScore+"\ninfo："+info+"\n耗时："+(System.currentTimeMillis()-a)+"\n");
            suspectScore = checkScore;
        }else{
            WLogger.d("WbCloudFaceVerifySdk", "getEmulatorCheckScore");
            EmulatorCheck.isX86( c,new CheckCallback() {
                @Override
                public void callback(int checkScore, String info) {
                    WLogger.d("WbCloudFaceVerifySdk","checkScore="+checkScore+"\ninfo："+info+"\n耗时："+(System.currentTimeMillis()-a)+"\n");
                    // A result of 0 from the x86 check is treated as a failed check, so the simple
                    // property read supplies the score instead.
                    if(checkScore == 0){
                        WLogger.d("WbCloudFaceVerifySdk", "emulator check exception!need simple check!");
                        long simpleStart = System.currentTimeMillis();
                        CheckSysEmuInfo sysEmuInfo = EmulatorCheck.readSysProperty(c);
                        int checkScore2 = sysEmuInfo.getScore();
                        String info2 = sysEmuInfo.getScoreInfo();
                        WLogger.d("WbCloudFaceVerifySdk","simple check score="+checkScore2+"\ninfo："+info2+"\n耗时："+(System.currentTimeMillis()-simpleStart)+"\n");
                        suspectScore = checkScore2;
                    }else{
                        // 10 means not x86 and maps to suspectScore 0; any other non-zero result
                        // maps to 10. With the default emulatorScore of 3, a result of 10 passes
                        // isEmulator (0 > 3 is false), while a result of 5 fails it (10 > 3).
                        if(checkScore == 10){
                            WLogger.d("WbCloudFaceVerifySdk", "NOT x86.");
                            suspectScore = 0;
                        }else{
                            WLogger.d("WbCloudFaceVerifySdk", "x86 check true.");
                            suspectScore = 10;
                        }
                    }
                }
            });
        }
    }


    /**
     * 判断是否为模拟器
     */
    private boolean isEmulator() {
        WLogger.d("WbCloudFaceVerifySdk", "checkEmulator");
        // Parses the current threshold, either the default or the CDN value. A non-numeric value
        // makes parseInt throw NumberFormatException.
        int score = Integer.parseInt(getLightEmulatorScore());
        WLogger.d("WbCloudFaceVerifySdk", "checkEmulator score="+score+",suspectScore="+suspectScore);
        // The comparison is strictly greater: with threshold 3, a simple-check score of 3 passes
        // and 4 is reported as an emulator.
        if(suspectScore > score){
            return true;
        }
        return false;
    }
    /**
     * 初始化参数
     */
    private void initConfig(){
        // Resets the session counters and both start gates, so a new init needs a fresh login
        // reply and a fresh CDN reply before canStartFaceVerify can fire.
        retryCount = 0;
        controlCount = 0;
        loginOk = false;
        configFetched = false;
        WLogger.d("WbCloudFaceVerifySdk", "initConfig retryCount="+retryCount+"; controlCount="+controlCount);
        // colorMode and lightDiffScore go back to their defaults. colorMode is read again from the
        // Bundle in checkParams, and lightDiffScore stays "150" unless the CDN reply carries a
        // non-empty value. The fetch starts last, after the gates are reset.
        colorMode = "black";
        lightDiffScore = "150";

        //获取配置信息
        fetchLightScoreConfig();
    }

    /**
     * 获取cdn反光、安卓参数并更新
     */
    private void fetchLightScoreConfig() {
        WLogger.d("WbCloudFaceVerifySdk", "getConfigLightScoreInfo");
        String requestUrl=null;
        // As in configureWeHttp, the literal comparison selects the production CDN address for the
        // threshold file.
        if("pro".equals("pro")){
            requestUrl = "https://cdn.example/faceid/WbLightScore.json";
        }else if("pro".equals("sit")){

            requestUrl="https://ida-test.example/s/WbLightScore.json";
        }
        WLogger.d("WbCloudFaceVerifySdk","start getConfigLightScoreInfo request");
        // The reply arrives asynchronously. Both outcomes end with configFetched set and a call to
        // canStartFaceVerify, so a failed fetch only means the built-in defaults stay in use.
        GetReflcetLightScore.requestExec(requestUrl, new WeReq.WeCallback<GetReflcetLightScore.GetLightScoreResponse>() {
            @Override
            public void onStart(WeReq req) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(WeReq req, int type, int code, String msg, IOException e) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取设置信息失败，code="+code+"; msg="+msg);
                //配置拉取完成，可以开始刷脸
                configFetched = true;
                canStartFaceVerify();
            }

            @Override
            public void onSuccess(WeReq req, GetReflcetLightScore.GetLightScoreResponse response) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取设置信息 onSuccess");
                // A null reply skips every update but still opens the config gate below. For a
                // non-null reply, each threshold follows the same rule: null or empty keeps the
                // current value, and anything else replaces it as the raw string, without parsing.
                if(response != null){
                    String lightScore = response.androidLightScore;
                    String newMax=response. androidFaceAreaMaxNew;
                    String newMin =response.androidFaceAreaMinNew;
                    String yawMax = response.androidFaceYawMax;
                    String yawMin = response.androidFaceYawMin;
                    String pitchMax = response.androidFacePitchMax;
                    String pitchMin = response.androidFacePitchMin;
                    String rollMax = response.androidFaceRollMax;
                    String rollMin = response.androidFaceRollMin;
                    String visibility = response.androidFacePointsVis;
                    String percent = response.androidFacePointsPercent;
                    String lux = response.androidFaceLux;
                    String emuScore = response.androidEmulatorScore;
                    //反光分数差阈值
                    if(TextUtils.isEmpty(lightScore)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的lightScore为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的lightScore="+lightScore);
                        lightDiffScore = lightScore;
                    }
                    //人脸框面积最大值
                    if(TextUtils.isEmpty(newMax)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceAreaMax为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceAreaMax="+newMax);
                        faceAreaMax = newMax;
                    }
                    //人脸框面积最小值
                    if(TextUtils.isEmpty(newMin)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceAreaMin为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceAreaMin="+newMin);
                        faceAreaMin = newMin;
                    }
                    //人脸摇头角度最大
                    if(TextUtils.isEmpty(yawMax)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceYawMax为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceYawMax="+yawMax);
                        faceYawMax = yawMax;
                    }
                    //人脸摇头角度最小
                    if(TextUtils.isEmpty(yawMin)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceYawMin为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceYawMin="+yawMin);
                        faceYawMin = yawMin;
                    }
                    //点头角度最大
                    if(TextUtils.isEmpty(pitchMax)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePitchMax为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePitchMax="+pitchMax);
                        facePitchMax = pitchMax;
                    }
                    //点头角度最小
                    if(TextUtils.isEmpty(pitchMin)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePitchMin为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePitchMin="+pitchMin);
                        facePitchMin = pitchMin;
                    }

                    //平行角度最大
                    if(TextUtils.isEmpty(rollMax)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceRollMax为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceRollMax="+rollMax);
                        faceRollMax = rollMax;
                    }
                    //平行角度最小
                    if(TextUtils.isEmpty(rollMin)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceRollMin为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceRollMin="+rollMin);
                        faceRollMin = rollMin;
                    }

                    //关键点可见性
                    if(TextUtils.isEmpty(visibility)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePointsVis为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePointsVis="+visibility);
                        facePointsVis = visibility;
                    }

                    //瞳孔遮挡占比
                    if(TextUtils.isEmpty(percent)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePointsPercent为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePointsPercent="+percent);
                        facePointsPercent = percent;
                    }

                    //模拟器检测分值
                    if(TextUtils.isEmpty(emuScore)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceEmulatorScore为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceEmulatorScore="+emuScore);
                        emulatorScore = emuScore;
                    }
                    if(TextUtils.isEmpty(lux)){
                        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceLux为空！");
                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceLux="+lux);
                        faceLux = lux;
                    }

                    //--获取720对比照开关 +实例判断---

                    boolean isNeedHP = Boolean.valueOf(response.androidUseHighPixel);
                    // Boolean.valueOf yields true only for "true" in any letter case, so null or
                    // any other text leaves 720P off.
                    if(isNeedHP){
                        WLogger.d("WbCloudFaceVerifySdk", "需要判断是否使用720P");
                        int ahtOS = response.highPixelAndroidVersionThresgold;
                        // Thresholds below 14 are treated as invalid and replaced by 21; for
                        // example, a threshold of 10 becomes 21.
                        if (ahtOS<14){
                            WLogger.e("WbCloudFaceVerifySdk", "thresgold="+ahtOS+",阈值异常;设置为默认值21");
                            ahtOS = 21;
                        }
                        int androidVer = Build.VERSION.SDK_INT;

                        WLogger.d("WbCloudFaceVerifySdk", "本机androidVer ="+androidVer+";阈值thresgold ="+ahtOS);
                        // Numeric mode never enables 720P. getCompareMode reads
                        // inputData.verifyMode from the current session.
                        if (getCompareMode().equals(FaceVerifyStatus.Mode.NUM)){
                            WLogger.d("WbCloudFaceVerifySdk","NUM MODE:dont use 720p");
                        }else {
                            // Devices at or below the threshold SDK level use 720P. With threshold
                            // 21, SDK 21 enables it and SDK 23 does not.
                            if(androidVer<ahtOS ||androidVer == ahtOS){
                                WLogger.d("WbCloudFaceVerifySdk","this devise use 720p");
                                FaceVerifyConfig.getInstance().enableUse720P();
                            }else {
                                WLogger.d("WbCloudFaceVerifySdk","this devise dont use 720p");
                            }
                        }

                    }else {
                        WLogger.d("WbCloudFaceVerifySdk", "不需要使用720P");
                    }

                    //--获取禁用手机列表、录像手机列表-----

                    List<String> newlightList = response.androidLightControlList;
                    List<String> rolList = response.androidRolateControlList;
                    List<String> recordList = response.androidLightRecordList;

                    // The grey-list and record-list checks run only when all three lists are
                    // present. Otherwise inGreyList and canDeviceRecord keep their earlier values.
                    if (newlightList!=null && rolList!=null && recordList!=null){
                        String mStringlightArray = newlightList.toString().trim();
                        String mStringRolateArray = rolList.toString().trim();
                        String mStringrecordArray = recordList.toString().trim();
                        WLogger.d("WbCloudFaceVerifySdk", "trim lightControlList ="+mStringlightArray+"; rolateControlList="+mStringRolateArray+"; lightRecordList="+mStringrecordArray);

                        // Turns a list's toString form into quoted entries so that a model is
                        // matched only as a whole entry. For example, [Ab 1, C2] becomes [Ab1,C2]
                        // once spaces are removed, then ["Ab1","C2"]. An empty list becomes [""],
                        // which matches no non-empty model.
                        mStringlightArray =  mStringlightArray.replace(" ","").replace("[","[\"").replace(",","\",\"").replace("]","\"]");
                        mStringrecordArray = mStringrecordArray.replace(" ","").replace("[","[\"").replace(",","\",\"").replace("]","\"]");

                        WLogger.d("WbCloudFaceVerifySdk", "after lightControlList ="+mStringlightArray+"; rolateControlList="+mStringRolateArray+"; lightRecordList="+mStringrecordArray);

                        // The device model gets the same treatment, spaces removed and wrapped in
                        // quotes. A model "Ab 1" becomes "Ab1" in quotes, which does not match
                        // inside a longer entry such as "Ab12".
                        String m = android.os.Build.MODEL;
                        m = m.replace(" ","");
                        m = "\""+m+"\"";
                        WLogger.d("WbCloudFaceVerifySdk", "after model="+m);

                        if (mStringlightArray.contains(m)){
                            inGreyList = true;
                            WLogger.d("WbCloudFaceVerifySdk", "isInGreyList ="+ inGreyList);
                        }
                        if (mStringrecordArray.contains(m)){
                            canDeviceRecord = false;
                            // checkParams has already read this init's settings, so they are
                            // turned off here as it would have.
                            videoUpload = false;
                            videoCheck = false;
                            FaceVerifyConfig.getInstance().setSavePreviewData(false);
                            WLogger.d("WbCloudFaceVerifySdk", "isDeviceCanRecord = "+ canDeviceRecord);

                        }
                    }else {
                        WLogger.e("WbCloudFaceVerifySdk", "cdn cant get greyList");
                    }

                }
                //配置拉取完成，可以开始刷脸
                configFetched = true;
                // Reached after every success path, including a null reply.
                WLogger.d("WbCloudFaceVerifySdk", "isGetConfig true");
                canStartFaceVerify();
            }
        });
    }



    /**
     * 通过登录验证和配置信息拉取后，进行模拟器检测
     * 模拟器检测通过，进行下一步
     */
    private void canStartFaceVerify(){
        // Called from both the CDN callback and the login success path. Whichever arrives second
        // finds both gates open and runs the emulator decision; the first call returns without
        // effect.
        WLogger.d("WbCloudFaceVerifySdk", "canStartFaceVerify");
        if(loginOk && configFetched){
            // An emulator verdict ends the session with domain WBFaceErrorDomainDevices and code
            // 11007 instead of a success callback.
            if(isEmulator()){
                WLogger.e("WbCloudFaceVerifySdk", "check is emulor!");
                //登录回调
                if(loginListener == null || loginListener == null){
                    return;
                }else{
                    WbFaceError error = new WbFaceError();
                    error.setDomain("WBFaceErrorDomainDevices");
                    error.setCode("11007");
                    error.setDesc("不支持非手机环境中运行");
                    error.setReason("检测到运行环境为模拟器，需要在真机上进行识别！");
                    loginListener.onLoginFailed(error);
                }
            }
            else{
                WLogger.d("WbCloudFaceVerifySdk", "check emulator pass");
                //登录回调
                if(loginListener != null){
                    loginListener.onLoginSuccess();
                    // Both flags are cleared after a reported success and in initConfig, so a later
                    // init has to finish login and the config fetch again before this fires. The
                    // emulator failure path leaves them set.
                    loginOk = false;
                    configFetched = false;
                }
            }
        }
    }
    /**
     * Static setup of crash reporting on the application context. Reports are tagged with channel
     * "pro" and the SDK version string, plus extra data gathered at crash time.
     */
    private static void initCrashReport(Context c) {

        final Context a = c.getApplicationContext();

        CrashReport.setSdkExtraData(a, "YOUR_BUGLY_APP_ID", "v3.0.11");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(a);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                // At crash time, copies each application meta-data entry whose key starts with
                // "wb_version_" into the map returned for the report. A missing meta-data Bundle
                // or an unknown package name yields an empty map rather than failing the handler,
                // and a non-string value is stored as null by Bundle.getString.
                Map<String, String> map = new HashMap<String, String>();
                try {
                    ApplicationInfo info = a.getPackageManager()
                            .getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData != null ? info.metaData : new Bundle();
                    for (String key : metaData.keySet()) {
                        if (key != null && key.startsWith("wb_version_")) {
                            map.put(key, metaData.getString(key));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return map;
            }
        });

        strategy.setAppChannel("pro");
        strategy.setAppPackageName(c.getApplicationContext().getPackageName());
        strategy.setAppVersion("v3.0.11");
        CrashReport.putUserData(a,"webank","pro");
        CrashReport.initCrashReport(a, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /**
     * Validates settings and InputData in a fixed order and stops at the first problem with a
     * single error notification. Success ends in setDeviceInfo followed by validateAppPermission,
     * which sends the login request. Each accepted value is copied into Param as it passes, so a
     * failure can leave earlier values from the same call already stored there.
     */
    private void checkParams(Context context, Bundle bundle) {
        WLogger.d("WbCloudFaceVerifySdk", "checkParams");
        if(bundle != null){
            WLogger.d("WbCloudFaceVerifySdk", "start read setting");
            inputData = (InputData) bundle.getSerializable("inputData");

            // Defaults when keys are absent: both result pages shown, colorMode "black",
            // videoCheck off, videoUpload on, closed-eye detection off and cameraSwitch off.
            showSuccessPage = bundle.getBoolean("showSuccessPage", true);
            showFailPage = bundle.getBoolean("showFailPage",true);
            colorMode = bundle.getString("colorMode","black");

            videoCheck = bundle.getBoolean("videoCheck", false);//录像检测开关

            videoUpload = bundle.getBoolean("videoUpload", true);
            enableCloseEyes = bundle.getBoolean("enableCloseEyes",false);
            ytModelLoc = bundle.getString("ytModelLoc");
            cameraSwitch = bundle.getBoolean("cameraSwitch",false);
            // These device models are excluded from video upload by name, compared without regard
            // to letter case.
            if (Build.MODEL.equalsIgnoreCase("vivo Y928") ||Build.MODEL.equalsIgnoreCase("HUAWEI MT2-C00")
                    ||Build.MODEL.equalsIgnoreCase("Coolpad Y70-C")
                    ||Build.MODEL.equalsIgnoreCase("Philips I928")
                    ||Build.MODEL.equalsIgnoreCase("TCL S720T")
                    ||Build.MODEL.equalsIgnoreCase("HUAWEI G750-T01")){
                WLogger.e("WbCloudFaceVerifySdk", "not support record video");
                videoUpload = false;
            }

            //禁止上传视频
            WLogger.d("WbCloudFaceVerifySdk", "checkParams check isDeviceCanRecord");
            // canDeviceRecord reflects any CDN record-list match that arrived earlier. A match
            // arriving after this point is applied inside the CDN callback.
            if (!canDeviceRecord){
                videoUpload = false;
            }

            //关闭录像检测
            WLogger.d("WbCloudFaceVerifySdk", "checkParams check isUploadVideo");
            // Resulting order of decisions: Bundle value, model exclusions, record-list exclusion,
            // then videoCheck follows upload. savePreviewData mirrors the final upload flag.
            if (!videoUpload){
                videoCheck = false;
            }

            FaceVerifyConfig.getInstance().setSavePreviewData(videoUpload);

            // compareType defaults to "idCard". Under init, "none", "idCard" and "sourceImage" are
            // the accepted values, and each selects a branch below.
            compareType = bundle.getString("compareType","idCard");
            WLogger.d("WbCloudFaceVerifySdk", "finish read setting");
            if(inputData != null){
                WLogger.d("WbCloudFaceVerifySdk", "start read param");
                // verifyMode is checked first and mapped onto Param's compare mode: REFLECTION to
                // "lightDiff", ACT to "middle", NUM to "seniorFour". Any other mode fails with
                // 11005.
                if(null == inputData.verifyMode) {
                    WLogger.e("WbCloudFaceVerifySdk", "mInputData.verifyMode is null!");
                    notifyParamError("11000", "传入参数为空", "传入verifyMode为空,需要指定光线/动作/数字模式");
                    return;
                }else{
                    WLogger.d("WbCloudFaceVerifySdk", "Param.setCompareMode");
                    if(inputData.verifyMode.equals(FaceVerifyStatus.Mode.REFLECTION)){
                        Param.setCompareMode("lightDiff");
                    }else if(inputData.verifyMode.equals(FaceVerifyStatus.Mode.ACT)){
                        Param.setCompareMode("middle");
                    }else if(inputData.verifyMode.equals(FaceVerifyStatus.Mode.NUM)){
                        Param.setCompareMode("seniorFour");
                    }else{
                        notifyParamError("11005", "传入参数有误", "传入verifyMode有误，请再次确认");
                        return;
                    }
                }

                // App ID, app version and licence key must be non-empty, in that order; each one
                // fails with 11000 when empty.
                if(TextUtils.isEmpty(inputData.openApiAppId)){
                    WLogger.e("WbCloudFaceVerifySdk", "openApiAppId is null!");
                    notifyParamError("11000", "传入参数为空", "传入openApiAppId为空");
                    return;
                }else{
                    Param.setAppId(inputData.openApiAppId);
                    WLogger.d("WbCloudFaceVerifySdk", "Param.setAppId");
                }

                if(TextUtils.isEmpty(inputData.openApiAppVersion)){
                    WLogger.e("WbCloudFaceVerifySdk", "openApiAppVersion is null!");
                    notifyParamError("11000", "传入参数为空", "传入openApiAppVersion为空");
                    return;
                }else{
                    Param.setVersion(inputData.openApiAppVersion);
                    WLogger.d("WbCloudFaceVerifySdk", " Param.setVersion");
                }

                if(TextUtils.isEmpty(inputData.keyLicence)){
                    WLogger.e("WbCloudFaceVerifySdk", "keyLicence is null!");
                    notifyParamError("11000", "传入参数为空", "传入keyLicence为空");
                    return;
                }else{
                    // A non-empty key is also checked by YoutuLiveCheck. Any result other than 0
                    // fails with 11001, and the result is included in the reason.
                    int keyValid = YoutuLiveCheck.initLicenceStr(context, inputData.keyLicence);
                    if(keyValid != 0){
                        WLogger.e("WbCloudFaceVerifySdk", "keyLicence is not valid!keyValid=" + keyValid);
                        notifyParamError("11001", "传入keyLicence不可用", "传入keyLicence不可用(" + keyValid + ")");
                        return;
                    }else{
                        WLogger.d("WbCloudFaceVerifySdk", " Param valid keyLicence");
                    }
                }

                if(TextUtils.isEmpty(inputData.agreementNo)){
                    WLogger.e("WbCloudFaceVerifySdk", "agreementNo is null!");
                    notifyParamError("11000", "传入参数为空", "传入agreementNo为空");
                    return;
                }else{
                    String orderNo = inputData.agreementNo;
                    // Order numbers must be 1 to 32 characters long; a 33-character value fails
                    // with 11006.
                    if (orderNo.length()>32||orderNo.length()==0){
                        WLogger.e("WbCloudFaceVerifySdk", "OrderNo error");
                        notifyParamError("11006","订单号异常","订单号不能为0或者超过32位");
                        return;
                    }else {
                        Param.setOrderNo(inputData.agreementNo);
                        WLogger.d("WbCloudFaceVerifySdk", " Param.setOrderNo");
                    }
                }

               // compareType "none" needs no identity data and goes straight to device info and
               // the login request.
               if(compareType.equals("none")){
                    WLogger.d("WbCloudFaceVerifySdk", "NONE");
                    setDeviceInfo(context);
                    validateAppPermission();
                }else{//需要登录
                    // Under initSdk, only a non-empty faceId is required, whatever compareType is
                    // as long as it is not "none".
                    if(desensitizationMode){
                        WLogger.d("WbCloudFaceVerifySdk", "isDesensitization");
                        if(TextUtils.isEmpty(inputData.faceId)){
                            WLogger.e("WbCloudFaceVerifySdk", "faceId is null!");
                            notifyParamError("11000", "传入参数为空", "传入faceId为空");
                            return;
                        }else{
                            Param.setFaceId(inputData.faceId);
                            WLogger.d("WbCloudFaceVerifySdk", "Param.setFaceId");
                        }
                        setDeviceInfo(context);
                        validateAppPermission();
                    }else{
                        WLogger.d("WbCloudFaceVerifySdk", "no Desensitization");
                        // idCard requires user name, ID type and ID number, checked in that order;
                        // the first empty one fails with 11000.
                        if(compareType.equals("idCard")){//身份证比对
                            WLogger.d("WbCloudFaceVerifySdk", "ID_CARD");

                            //params valid
                            if(TextUtils.isEmpty(inputData.userName)){
                                WLogger.e("WbCloudFaceVerifySdk", "userName is null!");
                                notifyParamError("11000", "传入参数为空", "传入userName为空");
                                return;
                            }else{
                                Param.setName(inputData.userName);
                                WLogger.d("WbCloudFaceVerifySdk", "Param.setName");
                            }

                            if(TextUtils.isEmpty(inputData.idType)){
                                WLogger.e("WbCloudFaceVerifySdk", "idType is null!");
                                notifyParamError("11000", "传入参数为空", "传入idType为空");
                                return;
                            }else{
                                Param.setIdType(inputData.idType);
                                WLogger.d("WbCloudFaceVerifySdk", "Param.setIdType");
                            }

                            if(TextUtils.isEmpty(inputData.idNo)){
                                WLogger.e("WbCloudFaceVerifySdk", "idNo is null!");
                                notifyParamError("11000", "传入参数为空", "传入idNo为空");
                                return;
                            }else{
                                // A lowercase x in the ID number is uppercased before validation,
                                // so a trailing x is checked and stored as X.
                                String chekedIdNo = inputData.idNo;
                                if(chekedIdNo.contains("x"))
                                {
                                    chekedIdNo = chekedIdNo.replace('x', 'X');
                                }
                                // validate_effective returns the number itself when it is valid
                                // and a message otherwise. That message becomes the reason for
                                // error 11002.
                                String id_msg = IdentifyCardValidate.validate_effective(chekedIdNo);
                                if(id_msg.equals(chekedIdNo)){
                                    Param.setIdNo(chekedIdNo);
                                    WLogger.d("WbCloudFaceVerifySdk", "Param.setIdNo");
                                }else{
                                    WLogger.e("WbCloudFaceVerifySdk", id_msg);
                                    notifyParamError("11002", "身份证格式不正确", id_msg);
                                    return;
                                }
                            }

                            //开始登陆
                            setDeviceInfo(context);
                            validateAppPermission();
                        }else{
                            // sourceImage takes the photo type and the Base64 photo from the
                            // Bundle rather than from InputData. The name and ID fields are
                            // optional only as a group.
                            if(compareType.equals("sourceImage")){//自带对比源
                                WLogger.d("WbCloudFaceVerifySdk", "SRC_IMG");
                                //params valid
                                srcPhotoType = bundle.getString("sourcePhotoType");
                                srcPhotoString = bundle.getString("sourcePhotoStr");

                                WLogger.d("WbCloudFaceVerifySdk", "start check srcPhotoType");
                                if(TextUtils.isEmpty(srcPhotoType)){
                                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoType is null");
                                    notifyParamError("11000", "传入参数为空", "传入srcPhotoType为空");
                                    return;
                                }

                                WLogger.d("WbCloudFaceVerifySdk", "start check srcPhotoString");
                                if(TextUtils.isEmpty(srcPhotoString)){
                                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is null");
                                    notifyParamError("11000", "传入参数为空", "未传入比对源图片，传入srcPhotoString为空");
                                    return;
                                }
                                //base64合法性检验
                                WLogger.d("WbCloudFaceVerifySdk", "start check srcPhotoString encode & length");
                                // Checked in order: non-empty type, non-empty string, Base64 form
                                // (failing with 11003), then length.
                                if(!SdkUtils.isBase64(srcPhotoString)){
                                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is not BASE64 encoded!");
                                    notifyParamError("11003", "使用自带对比源，传入参数错误(非base64)", "传入srcPhotoString不是base64 string");
                                    return;
                                }
                                // The limit applies to the encoded string's character count:
                                // 3,000,000 characters pass, and 3,000,001 fail with 11004.
                                if(srcPhotoString.length() > 3000000)//编码之后3M
                                {
                                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is tooLarge，the length is "+srcPhotoString.length());
                                    notifyParamError("11004", "使用自带对比源，传入参数错误(超过3M)", "传入srcPhotoString超过3M，太大！");
                                    return;
                                }
                                WLogger.d("WbCloudFaceVerifySdk", "finish check srcPhotoType&srcPhotoString");
                                // Only when both user name and ID number are empty does the call
                                // go ahead without identity data, with empty Param name and ID
                                // number and hasUserInfo false. If either one is given, all three
                                // identity fields are required, so a name without an ID number
                                // fails with 11000.
                                if(TextUtils.isEmpty(inputData.userName) && TextUtils.isEmpty(inputData.idNo)){
                                    Param.setName("");
                                    Param.setIdNo("");
                                    WLogger.d("WbCloudFaceVerifySdk", "no sensitive info");
                                    hasUserInfo = false;
                                    setDeviceInfo(context);
                                    validateAppPermission();
                                }else{
                                    WLogger.d("WbCloudFaceVerifySdk", "check img src info");
                                    //params valid
                                    if(TextUtils.isEmpty(inputData.userName)){
                                        WLogger.e("WbCloudFaceVerifySdk", "userName is null!");
                                        notifyParamError("11000", "传入参数为空", "传入userName为空");
                                        return;
                                    }else{
                                        Param.setName(inputData.userName);
                                        WLogger.d("WbCloudFaceVerifySdk", "img src setName");
                                    }

                                    if(TextUtils.isEmpty(inputData.idType)){
                                        WLogger.e("WbCloudFaceVerifySdk", "idType is null!");
                                        notifyParamError("11000", "传入参数为空", "传入idType为空");
                                        return;
                                    }else{
                                        Param.setIdType(inputData.idType);
                                        WLogger.d("WbCloudFaceVerifySdk", "img src setIdType");
                                    }

                                    if(TextUtils.isEmpty(inputData.idNo)){
                                        WLogger.e("WbCloudFaceVerifySdk", "idNo is null!");
                                        notifyParamError("11000", "传入参数为空", "传入idNo为空");
                                        return;
                                    }else{
                                        String chekedIdNo = inputData.idNo;
                                        if(chekedIdNo.contains("x"))
                                        {
                                            chekedIdNo = chekedIdNo.replace('x', 'X');
                                        }
                                        String id_msg = IdentifyCardValidate.validate_effective(chekedIdNo);
                                        if(id_msg.equals(chekedIdNo)){
                                            // hasUserInfo becomes true only after the ID number
                                            // validates; the flag is sent with the login request.
                                            hasUserInfo = true;
                                            Param.setIdNo(chekedIdNo);
                                            WLogger.d("WbCloudFaceVerifySdk", "img src setIdNo");
                                        }else{
                                            WLogger.e("WbCloudFaceVerifySdk", id_msg);
                                            notifyParamError("11002", "身份证格式不正确", id_msg);
                                            return;
                                        }
                                    }
                                    //开始登陆
                                    setDeviceInfo(context);
                                    validateAppPermission();
                                }
                            }else{
                                // Under init, any other compareType fails with 11005.
                                WLogger.e("WbCloudFaceVerifySdk", "compareType is invalid!");
                                notifyParamError("11005", "传入参数有误", "传入compareType有误，请再次确认");
                            }
                        }
                    }
                }
            }else{
                // A Bundle without an InputData entry reports 11000, the same error as a null
                // Bundle below.
                WLogger.e("WbCloudFaceVerifySdk", "InputData is null!");
                notifyParamError("11000", "传入参数为空", "传入InputData对象为空");
            }
        }else{
            WLogger.e("WbCloudFaceVerifySdk", "InputData is null!");
            notifyParamError("11000", "传入参数为空", "传入InputData对象为空");
        }
    }
    /**
     * Parameter failures use domain WBFaceErrorDomainParams. With no listener the error is dropped
     * and the session simply stops.
     */
    private void notifyParamError(String errorCode, String errorDesc, String errorReason) {
        if(loginListener != null){
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainParams");
            error.setCode(errorCode);
            error.setDesc(errorDesc);
            error.setReason(errorReason);

            loginListener.onLoginFailed(error);
        }

    }
    /**
     * Builds the semicolon-separated device string stored in Param, then encrypts the identity
     * fields. checkParams calls it just before each login request, after the branch has set its
     * Param values.
     */
    private void setDeviceInfo(Context c) {

        //设备信息上传
        String deviceId = SdkUtils.getDeviceId(c);
        String deviceType = "Android";
        String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceModel = android.os.Build.MODEL;
        WLogger.d("WbCloudFaceVerifySdk", "deviceModel="+deviceModel);

        String networkType = SdkUtils.getNetworkType(c);

        String serviceType = SdkUtils.getServiceType(c);
        String wxMetadata = "v3.0.11";

        // Shape: di=<device id>;dt=Android;dv=<SDK level>;dm=<model>;<network type>;st=<service
        // type>;wv=<SDK version>. On SDK level 29 the dv part reads dv=29. The network part is
        // inserted exactly as SdkUtils returns it, with no key added.
        Param.setDeviceInfo(
                "di="+deviceId+";"
                +"dt="+deviceType+";"
                +"dv="+deviceVersion+";"
                +"dm="+deviceModel+";"
                +networkType+";"
                +"st="+serviceType+";"
                +"wv="+wxMetadata);
        WLogger.d("faceverify","deviceInfo="+Param.getDeviceInfo());

        // Has to come after the branch code that set Param's name and ID number, because it reads
        // and replaces them.
        encryptUserInfo(c);
    }
    /**
     * 拼接登录请求url，参数缺失时通知错误并返回null
     */
    private String buildLoginUrl() {
        // Requires nonce, user ID and signature from InputData. The first missing one triggers
        // error 11000 and a null return, and validateAppPermission treats null as the end of the
        // attempt.
        WLogger.d("WbCloudFaceVerifySdk", "initLoginRequest");
        String nonce="";
        if(inputData.openApiNonce==null ||inputData.openApiNonce.length()==0){
            WLogger.e("WbCloudFaceVerifySdk", "openApiNonce is null!");
            notifyParamError("11000", "传入参数为空", "传入openApiNonce为空");
            return null;
        }else{
            nonce = inputData.openApiNonce;
            WLogger.d("WbCloudFaceVerifySdk", "nonce ok");
        }

        String userId = "";
        if(inputData.openApiUserId==null ||inputData.openApiUserId.length()==0){
            WLogger.e("WbCloudFaceVerifySdk", "openApiUserId is null!");
            notifyParamError("11000", "传入参数为空", "传入openApiUserId为空");
            return null;
        }else{
            // The user ID is also stored in Param; the nonce and signature go only into the URL.
            Param.setUserId(inputData.openApiUserId);
            userId = inputData.openApiUserId;
            WLogger.d("WbCloudFaceVerifySdk", "user_id ok");
        }

        String sign = "";
        if(inputData.openApiSign==null ||inputData.openApiSign.length()==0){
            WLogger.e("WbCloudFaceVerifySdk", "openApiSign is null!");
            notifyParamError("11000", "传入参数为空", "传入openApiSign为空");
            return null;
        }else{
            sign = inputData.openApiSign;
            WLogger.d("WbCloudFaceVerifySdk", "sign ok");
        }

        WLogger.d("WbCloudFaceVerifySdk", "return url");
        // The path is relative to the WeHttp base URL, and the values are joined as given. App ID
        // and version come from Param, where checkParams stored them. For example, app ID a1,
        // version 1, nonce n, user u and sign s give
        // api/idap/v2/ssoLogin?app_id=a1&version=1&nonce=n&user_id=u&sign=s.
        return "api/idap/v2/ssoLogin?"
                +"app_id="+ Param.getAppId()
                +"&version="+ Param.getVersion()
                +"&nonce="+nonce
                +"&user_id="+userId
                +"&sign="+sign;

    }

    private void encryptUserInfo(Context c) {
        WLogger.d("WbCloudFaceVerifySdk", "encryptUserInfo");
        String name = Param.getName();
        String idNo = Param.getIdNo();
        // Encryption runs only when both name and ID number in Param are non-empty. Otherwise
        // Param keeps them as they are and encrypt is left unchanged. A fresh AES key is generated
        // for each call.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)){
            WLogger.d("WbCloudFaceVerifySdk", "name and id are null,no need encrypt.");
            return;
        }
        //生成aesKey
        String aesKey = AESEncrypt.generateKey();
        WLogger.d("WbCloudFaceVerifySdk", "get AESKey");
        //用aesKey加密
        String encryptedName = null;
        String encryptedIdNo = null;
        String encryptedAESKey = null;
        try {
            // The generated key is encrypted through SdkUtils.encryptAESKey and stored in Param.
            // If that throws, the encrypted key stays null, and the name and ID number are left as
            // they are with encrypt not set.
            encryptedAESKey = SdkUtils.encryptAESKey(c,aesKey.getBytes("utf8"));
            WLogger.d("WbCloudFaceVerifySdk", "get enAESKey");
            Param.setEncryptedAESKey(encryptedAESKey);
        } catch (Exception e1) {
            e1.printStackTrace();
            WLogger.e("WbCloudFaceVerifySdk", "encryptClientRandomKey failed:"+e1.getLocalizedMessage());
        }
        if(encryptedAESKey == null){
            //ignore
        }else {
            //用aeskey加密姓名和idNO
            WLogger.d("WbCloudFaceVerifySdk", "start encrypt");
            try {

                // Each value is UTF-8 encoded, Base64 encoded, AES encrypted with the generated
                // key, and the ciphertext is Base64 encoded again. Base64.DEFAULT adds line
                // terminators to both encodings.
                String base64Name = Base64.encodeToString(name.getBytes("utf8"), Base64.DEFAULT);
                String base64IdNo = Base64.encodeToString(idNo.getBytes("utf8"), Base64.DEFAULT);

                encryptedName = Base64.encodeToString(AESEncrypt.encrypt(base64Name,"utf8",aesKey.getBytes("utf8")),Base64.DEFAULT);
                encryptedIdNo = Base64.encodeToString(AESEncrypt.encrypt(base64IdNo,"utf8",aesKey.getBytes("utf8")),Base64.DEFAULT);

                WLogger.d("WbCloudFaceVerifySdk", "finish encrypt");
                // Param is updated only after both values are encrypted, so an exception keeps the
                // plain values and leaves encrypt unset.
                Param.setName(encryptedName);
                Param.setIdNo(encryptedIdNo);

                encrypt = true;
                WLogger.d("WbCloudFaceVerifySdk", "param set encry info");
            } catch (Exception e2) {
                e2.printStackTrace();
                WLogger.e("WbCloudFaceVerifySdk", "encrypt exception:"+e2.getMessage());
            }
        }
    }

    /**
     * Sends the login request with compareType, desensitizationMode and hasUserInfo. Each failure
     * reaches loginListener once, and the only success path sets loginOk and hands over to
     * canStartFaceVerify.
     */
    private void validateAppPermission() {

        WLogger.d("WbCloudFaceVerifySdk", "validateAppPermission");
        String builtUrl = buildLoginUrl();
        if(builtUrl != null){
            WLogger.d("WbCloudFaceVerifySdk", "start login request");

                String url = builtUrl;
                LoginRequest.requestExec(url, compareType, desensitizationMode, hasUserInfo, new WeReq.WeCallback<LoginRequest.LoginResponse>() {
                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailed(WeReq req, int type, int code, String msg, IOException e) {
                        // Transport failures map to domain WBFaceErrorDomainLoginNetwork, code
                        // 21100, with the transport code and message in the reason.
                        WLogger.e("WbCloudFaceVerifySdk","LoginRequest failed! "+msg);
                        //登录回调
                        if(loginListener != null){
                            WbFaceError error = new WbFaceError();
                            error.setDomain("WBFaceErrorDomainLoginNetwork");
                            error.setCode("21100");
                            error.setDesc("网络异常");
                            error.setReason("登陆时网络异常，onFail! code="+code+"; msg="+msg);

                            loginListener.onLoginFailed(error);
                        }
                    }

                    @Override
                    public void onSuccess(WeReq req, LoginRequest.LoginResponse baseResponse) {
                        WLogger.d("WbCloudFaceVerifySdk","login onSuccess");
                        // Server outcomes: a null reply or an empty code gives 21200 in
                        // WBFaceErrorDomainLoginServer, a code other than "0" is passed on with
                        // the server's message, and "0" continues.
                        if(baseResponse!=null){
                            if(!TextUtils.isEmpty(baseResponse.code)){
                                if(baseResponse.code.equals("0")){//success
                                    // A null result skips the mode-specific and protocol fields
                                    // but does not fail the login; the csrf token still decides
                                    // the outcome.
                                    LoginRequest.Result result = (LoginRequest.Result) baseResponse.result;
                                    if(result != null){
                                        // ACT mode stores the action types and NUM mode stores the
                                        // digits; REFLECTION stores neither.
                                        if(inputData.verifyMode.equals(FaceVerifyStatus.Mode.ACT)){
                                            WLogger.i("WbCloudFaceVerifySdk", "loginRequest activeType ="+result.activeType);
                                            activityTypes = result.activeType;
                                        }else{
                                            if(inputData.verifyMode.equals(FaceVerifyStatus.Mode.NUM)){
                                                if(result.lips!=null){
                                                    WLogger.i("WbCloudFaceVerifySdk", "loginRequest lips ="+result.lips);
                                                    // Spaces are stripped from the digits, so "1 2 3 4"
                                                    // becomes "1234". A null lips value keeps the
                                                    // previous lipString.
                                                    String temp =  result.lips.replaceAll(" ", "");
                                                    WLogger.i("WbCloudFaceVerifySdk", "loginRequest new lips ="+temp);
                                                    lipString = temp;
                                                }
                                            }
                                        }
                                        // These three keep their old values when the result leaves
                                        // them null, which includes needAuth's default "0".
                                        if(result.needAuth !=null){
                                            needAuth = result.needAuth;
                                        }
                                        if(result.protocolName !=null){
                                            protocolName = result.protocolName;
                                        }
                                        if(result.protocolCorpName !=null){
                                            protocolCorpName = result.protocolCorpName;
                                        }
                                    }
                                    // A successful code without a csrf token still fails with
                                    // 21200. With a token, it is stored in Param before loginOk is
                                    // set and canStartFaceVerify is tried.
                                    if(baseResponse.csrfToken != null){
                                        Param.setCsrfToken(baseResponse.csrfToken);
                                        loginOk = true;
                                        WLogger.d("WbCloudFaceVerifySdk", "isLoginOk true");
                                        canStartFaceVerify();

                                    }else{
                                        WLogger.w("WbCloudFaceVerifySdk", "csrfToken is null!");
                                        //登录回调
                                        if(loginListener != null){
                                            WbFaceError error = new WbFaceError();
                                            error.setDomain("WBFaceErrorDomainLoginServer");
                                            error.setCode("21200");
                                            error.setDesc("网络异常");
                                            error.setReason("网络异常-csrfToken is null!");
                                            loginListener.onLoginFailed(error);
                                        }
                                    }

                                }
                                else{
                                    WLogger.w("WbCloudFaceVerifySdk", "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);
                                    //登录回调
                                    if(loginListener != null){
                                        WbFaceError error = new WbFaceError();
                                        error.setDomain("WBFaceErrorDomainLoginServer");
                                        error.setCode(baseResponse.code);
                                        error.setDesc(baseResponse.msg);
                                        error.setReason(baseResponse.msg);

                                        loginListener.onLoginFailed(error);
                                    }
                                }
                            }else{
                                WLogger.w("WbCloudFaceVerifySdk", "baseResponse.code is null!");
                                //登录回调
                                if(loginListener != null){
                                    WbFaceError error = new WbFaceError();
                                    error.setDomain("WBFaceErrorDomainLoginServer");
                                    error.setCode("21200");
                                    error.setDesc("网络异常");
                                    error.setReason("网络异常-baseResponse.code is null!");
                                    loginListener.onLoginFailed(error);
                                }
                            }
                        }
                        else{
                            WLogger.w("WbCloudFaceVerifySdk", "baseResponse is null!");
                            //登录回调
                            if(loginListener != null){
                                WbFaceError error = new WbFaceError();
                                error.setDomain("WBFaceErrorDomainLoginServer");
                                error.setCode("21200");
                                error.setDesc("网络异常");
                                error.setReason("网络异常-baseResponse is null!");
                                loginListener.onLoginFailed(error);
                            }
                        }
                    }
                });

        }else{
            //ignore
        }
    }

    /**
     * Stores the result listener, which the screens fetch through getWbFaceVerifyResultListener.
     * Then it opens the protocol screen when the login reply set needAuth to "1", and the
     * verification screen otherwise.
     */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener){
            resultListener = listener;
            if(needAuth.equals("1")){
                Intent originIntent = new Intent();
                originIntent.setClass(context, FaceProtocalActivity.class);
                context.startActivity(originIntent);
            }
            else {
                Intent originIntent = new Intent();
                originIntent.setClass(context, FaceVerifyActivity.class);
                context.startActivity(originIntent);
            }
    }
    /**
     * 释放资源
     */
    public void release(){
        // Drops both listeners, so later login callbacks skip their notifications and
        // getWbFaceVerifyResultListener returns null. inputData, Param values and thresholds are
        // left as they are.
        WLogger.d("WbCloudFaceVerifySdk", "release");
        if(loginListener != null){
            loginListener = null;
        }
        if(resultListener != null){
            resultListener = null;
        }
    }

    /**
     * Reads the current InputData, so it relies on an earlier init having stored one. The CDN
     * callback also uses it for the 720P decision.
     */
    public FaceVerifyStatus.Mode getCompareMode() {
        return inputData.verifyMode;
    }
    public boolean getCamSwitch(){return cameraSwitch;}
    /**
     * The agreement number is the order number that checkParams validated to 1 to 32 characters.
     */
    public String getOrderNo() {
        return inputData.agreementNo;
    }

    /**
     * picPath and videoPath start empty and are set only from outside; this class does not clear
     * them between sessions.
     */
    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getColorMode() {
        return colorMode;
    }

    /**
     * Null before startWbFaceVeirifySdk has run and after release.
     */
    public WbCloudFaceVeirfyResultListener getWbFaceVerifyResultListener() {
        return resultListener;
    }
}
