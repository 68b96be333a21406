/*
 * Holds the string literals shared as keys and option values. Code matches them by exact text, so
 * editing a literal changes what must be passed in; LoginRequest compares src against ID_CARD,
 * SRC_IMG and NONE with equals, so callers must pass exactly idCard, sourceImage or none.
 */
package com.webank.facelight.contants;

/**
 * COMPARE_TYPE has the same text as the compareType key that each LoginRequest body writes as a
 * literal, so changing one without the other makes them differ.
 */
public class WbCloudFaceContant {

    /**
     * Every value in this class is distinct, so no two constants collide when used together as
     * keys in one map.
     */
    public static final String INPUT_DATA = "inputData";
    public static final String SHOW_SUCCESS_PAGE = "showSuccessPage";
    public static final String SHOW_FAIL_PAGE = "showFailPage";
    public static final String IS_RECORD_VIDEO = "isRecordVideo";
    public static final String IS_SHOW_ENV_CHOOSE = "isShowEnvChoose";
    public static final String IS_SIT_ENV = "isSitEnv";
    public static final String IS_ENABLE_LOG = "isEnableLog";
    public static final String COLOR_MODE = "colorMode";
    public static final String VIDEO_CHECK = "videoCheck";
    public static final String VIDEO_UPLOAD = "videoUpload";
    public static final String SRC_PHOTO_TYPE = "sourcePhotoType";
    public static final String SRC_PHOTO_STRING = "sourcePhotoStr";
    public static final String YT_MODEL_LOC = "ytModelLoc";
    public static final String ENABLE_CLOSE_EYES = "enableCloseEyes";
    public static final String ENABLE_SIMPLE_EMULATOR_CHECK = "enableSimpleEmulatorCheck";
    // 黑色背景
    public static final String BLACK = "black";
    // 白色背景
    public static final String WHITE = "white";
    // 自定义背景
    public static final String CUSTOM = "custom";
    // 是否切换摄像头
    public static final String SWITCH_CAM = "cameraSwitch";
    // 活体方式
    public static final String COMPARE_TYPE = "compareType";
    // 身份证方式
    public static final String ID_CARD = "idCard";
    // 本地图片
    public static final String SRC_IMG = "sourceImage";
    // 仅活体
    public static final String NONE = "none";
    // 错误码系列
    public static final String ERROR_CODE = "errorCode";
    // 人脸code
    public static final String FACE_CODE = "faceCode";
    // 人脸msg
    public static final String FACE_MSG = "faceMsg";
    public static final String SIGN = "sign";

    /**
     * 接口返回配置常量
     */

    // 上传视频及鉴权接口成功
    public static final String FACE_UPLOAD_VERIFY_SUCCESS = "FACE_UPLOAD_VERIFY_SUCCESS";

    /**
     * 用户操作常量
     */

    // 本地错误
    public static final String FACE_LOCAL_ERROR = "faceLocalError";
    // 自定义显示
    public static final String SHOW_MSG = "faceShowMsg";
    // 失败页面可操作重试
    public static final String IS_RETRY = "isRetry";

    /*
     * 前端回调常量
     */

    public static final String FACE_RESULT_LIVE_RATE = "liveRate";

    public static final String FACE_RESULT_SIMILIRATY = "similiraty";

    public static final String USER_IMAGE_STRING = "userImageString";
}
