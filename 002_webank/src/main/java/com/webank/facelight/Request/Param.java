package com.webank.facelight.Request;

import com.webank.normal.net.BaseParam;

/**
 * The session's request values, kept statically: set once by WbCloudFaceVerifySdk (and the
 * csrfToken by the login reply), then read by each request body when it is built. As a body base
 * it inherits toJson from BaseParam; the request classes override it.
 */
public class Param extends BaseParam {
    private static String appId;
    private static String version;
    private static String orderNo;
    private static String compareMode;
    private static String faceId;
    private static String name;
    private static String idType;
    private static String idNo;
    private static String userId;
    private static String deviceInfo;
    private static String encryptedAESKey;
    private static String csrfToken;
    private static String rolateInfo;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        Param.appId = appId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        Param.version = version;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        Param.orderNo = orderNo;
    }

    /**
     * lightDiff, middle or seniorFour, after the verify mode.
     */
    public static String getCompareMode() {
        return compareMode;
    }

    public static void setCompareMode(String compareMode) {
        Param.compareMode = compareMode;
    }

    public static String getFaceId() {
        return faceId;
    }

    public static void setFaceId(String faceId) {
        Param.faceId = faceId;
    }

    /**
     * Plain until WbCloudFaceVerifySdk encrypts it, then the encrypted text.
     */
    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        Param.name = name;
    }

    public static String getIdType() {
        return idType;
    }

    public static void setIdType(String idType) {
        Param.idType = idType;
    }

    public static String getIdNo() {
        return idNo;
    }

    public static void setIdNo(String idNo) {
        Param.idNo = idNo;
    }

    public static void setUserId(String userId) {
        Param.userId = userId;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        Param.deviceInfo = deviceInfo;
    }

    /**
     * The device info with extra appended, e.g. ";liveImage=1;". The stored value is unchanged.
     */
    public static String updateDeviceInfo(String extra) {
        return deviceInfo + extra;
    }

    public static String getEncryptedAESKey() {
        return encryptedAESKey;
    }

    public static void setEncryptedAESKey(String encryptedAESKey) {
        Param.encryptedAESKey = encryptedAESKey;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static void setCsrfToken(String csrfToken) {
        Param.csrfToken = csrfToken;
    }

    /**
     * The rotation of the uploaded frames in degrees, "90" or "270".
     */
    public static String getRolateInfo() {
        return rolateInfo;
    }

    public static void setRolateInfo(String rolateInfo) {
        Param.rolateInfo = rolateInfo;
    }
}
