/*
 * Uploads a captured photo and an optional video for face comparison. It builds one of five
 * request bodies from the caller's flags, posts it through WeHttp, and hands the reply, parsed as
 * GetResultMidModeResponse, to the caller's WeCallback. requestExec picks the body from certType
 * and encrpt; requestSrcExec picks it from plain and encrpt and also carries a caller-supplied
 * source photo. Each body class reads its session values from Param's static getters while it is
 * being constructed, so Param must already hold the current session before either method runs.
 */
package com.webank.facelight.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds only static entry points and nested data types and keeps no state of its own, so the two
 * methods can be called from anywhere without setup here.
 */
public class GetFaceCompareResultMidMode {
    /**
     * Chooses the body by certType. "none" sends a NoneRequestParam. "idCard" sends a RequestParam
     * when encrpt is true and an EncryptRequestParam when it is false. Any other value builds and
     * sends nothing, so completeListener is never called. certType must be non-null because equals
     * is called on it. The three live branches fill the same fields in the same order and differ
     * only in the body class.
     */
    public static void requestExec(String url, String certType, boolean encrpt, boolean isVideoNull, String videoPath, String photoPath, String activeType, String deviceInfo, WeReq.WeCallback<GetFaceCompareResultMidMode.GetResultMidModeResponse> completeListener) {
        if(!certType.equals("idCard")){
            if(certType.equals("none")){
                NoneRequestParam data = new NoneRequestParam();
                // deviceInfo passes through Param.updateDeviceInfo before it is stored. activeType
                // is copied as given, and transSwitch is set to "1" on every path in this file.
                data.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                data.activeType = activeType;
                data.transSwitch = "1";
                // With isVideoNull set, the video field stays null and an error is logged, but the
                // request still goes out with the photo alone. Otherwise a File is made from
                // videoPath without checking that the file exists.
                if(isVideoNull){
                    WLogger.e("GetFaceCompareResultMidMode","NONE upload video is null");
                    data.videoFile = null;
                }else {
                    data.videoFile = new File(videoPath);
                }
                data.photoFile = new File(photoPath);
                // The query tag reads orderNo from the body object, so the URL's Tag_orderNo and
                // the JSON orderNo come from the same Param.getOrderNo() read made at
                // construction.
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultMidModeResponse.class,completeListener);
            }
        }else{
            if(encrpt){
                // With encrpt true this branch sends RequestParam, whose JSON carries faceId and
                // none of the encrypted name, id number or AES key fields.
                RequestParam data = new RequestParam();
                data.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                data.activeType = activeType;
                data.transSwitch = "1";
                if(isVideoNull){
                    WLogger.e("GetFaceCompareResultMidMode","ID_CARD upload video is null");
                    data.videoFile = null;
                }else {
                    data.videoFile = new File(videoPath);
                }
                data.photoFile = new File(photoPath);
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultMidModeResponse.class,completeListener);
            }else {
                // With encrpt false this branch sends EncryptRequestParam, which carries
                // encryptedName, idType, encryptedIdNo and encryptedAESKey instead of faceId.
                EncryptRequestParam data = new EncryptRequestParam();
                data.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                data.activeType = activeType;
                data.transSwitch = "1";
                if (isVideoNull) {
                    WLogger.e("GetFaceCompareResultMidMode", "ID_CARD upload video is null");
                    data.videoFile = null;
                } else {
                    data.videoFile = new File(videoPath);
                    // Logs the video size in whole kilobytes using integer division. For example,
                    // a 1500-byte file logs 1, and a path with no file logs 0 because
                    // File.length() returns 0 for it.
                    WLogger.d("livili", "requestExe VideoSize=" + (data.videoFile.length() / 1024));
                }
                data.photoFile = new File(photoPath);
                WeHttp.post(url + "?Tag_orderNo=" + data.orderNo).body(data).execute(GetResultMidModeResponse.class, completeListener);
            }
        }
    }
    /**
     * plain is checked before encrpt. When plain is true, sourcePhotoType and sourcePhotoStr are
     * ignored and a RequestParam is sent, as in requestExec's idCard path with encrpt true.
     * Otherwise encrpt true sends EncryptSrcRequestParam and false sends SrcRequestParam, and both
     * put the source photo fields into their JSON. Unlike requestExec, every flag combination
     * sends exactly one request.
     */
    public static void requestSrcExec(String url, boolean plain, String sourcePhotoType, String sourcePhotoStr, boolean isVideoNull, boolean encrpt, String videoPath, String photoPath, String activeType, String deviceInfo, WeReq.WeCallback<GetFaceCompareResultMidMode.GetResultMidModeResponse> completeListener) {
            if(plain){
                RequestParam data = new RequestParam();
                data.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                data.activeType = activeType;
                data.transSwitch = "1";
                if(isVideoNull){
                    WLogger.e("GetFaceCompareResultMidMode","ID_CARD upload video is null");
                    data.videoFile = null;
                }else {
                    data.videoFile = new File(videoPath);
                }
                data.photoFile = new File(photoPath);
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultMidModeResponse.class,completeListener);
            }else if(encrpt){
                // Adds the caller's source photo type and string to the same encrypted identity
                // fields that EncryptRequestParam snapshots from Param.
                EncryptSrcRequestParam exData = new EncryptSrcRequestParam();
                exData.sourcePhotoType = sourcePhotoType;
                exData.sourcePhotoStr = sourcePhotoStr;
                exData.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                exData.activeType = activeType;
                exData.transSwitch = "1";
                if(isVideoNull){
                    WLogger.e("GetFaceCompareResultMidMode","SRC_IMG upload video is null");
                    exData.videoFile = null;
                }else {
                    exData.videoFile = new File(videoPath);
                }
                exData.photoFile = new File(photoPath);
                WeHttp.post(url+"?Tag_orderNo="+exData.orderNo).body(exData).execute(GetResultMidModeResponse.class,completeListener);
            }else {
                SrcRequestParam exData = new SrcRequestParam();
                exData.sourcePhotoType = sourcePhotoType;
                exData.sourcePhotoStr = sourcePhotoStr;
                exData.deviceInfo = Param.updateDeviceInfo(deviceInfo);
                exData.activeType = activeType;
                exData.transSwitch = "1";
                if(isVideoNull){
                    WLogger.e("GetFaceCompareResultMidMode","SRC_IMG upload video is null");
                    exData.videoFile = null;
                }else {
                    exData.videoFile = new File(videoPath);
                }
                exData.photoFile = new File(photoPath);
                WeHttp.post(url + "?Tag_orderNo=" + exData.orderNo).body(exData).execute(GetResultMidModeResponse.class, completeListener);
            }
    }

    /**
     * Field initializers run on construction, so each new instance snapshots Param's current csrf
     * token, version, order number, encrypted name, id type, id number, AES key and rotate value.
     * deviceInfo, activeType, transSwitch, both files and the source photo fields are left for the
     * caller to set before posting.
     */
    public static class EncryptSrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String activeType;
        public String transSwitch;
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;
        public String sourcePhotoType;
        public String sourcePhotoStr;


        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("encryptedName",encryptedName);
            map.put("idType",idType);
            map.put("encryptedIdNo",encryptedIdNo);
            map.put("encryptedAESKey",encryptedAESKey);
            map.put("activeType",activeType);
            map.put("transSwitch",transSwitch);
            map.put("rotate",rotate);
            map.put("sourcePhotoType",sourcePhotoType);
            map.put("sourcePhotoStr",sourcePhotoStr);


            JSONObject jsonObj = new JSONObject(map);

            return jsonObj.toString();
        }

    }
    /**
     * Same session snapshot and source photo fields as EncryptSrcRequestParam, minus the encrypted
     * name, id type, id number and AES key. requestSrcExec sends it when both plain and encrpt are
     * false.
     */
    public static class SrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String activeType;
        public String transSwitch;
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        public String sourcePhotoType;
        public String sourcePhotoStr;


        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("activeType",activeType);
            map.put("transSwitch",transSwitch);
            map.put("rotate",rotate);

            map.put("sourcePhotoType",sourcePhotoType);
            map.put("sourcePhotoStr",sourcePhotoStr);

            JSONObject jsonObj = new JSONObject(map);

            return jsonObj.toString();
        }

    }



    /**
     * Snapshots the same encrypted identity fields as EncryptSrcRequestParam but has no source
     * photo fields. requestExec sends it for idCard with encrpt false.
     */
    public static class EncryptRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String activeType;
        public String transSwitch;
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("encryptedName",encryptedName);
            map.put("idType",idType);
            map.put("encryptedIdNo",encryptedIdNo);
            map.put("encryptedAESKey",encryptedAESKey);
            map.put("activeType",activeType);
            map.put("transSwitch",transSwitch);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }
    /**
     * Identifies the user by Param.getFaceId() rather than by encrypted identity fields.
     * requestExec sends it for idCard with encrpt true, and requestSrcExec sends it whenever plain
     * is true.
     */
    public static class RequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String faceId = Param.getFaceId();
        public String activeType;
        public String transSwitch;
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("faceId",faceId);
            map.put("activeType",activeType);
            map.put("transSwitch",transSwitch);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }
    /**
     * The smallest body: session fields, device info and activeType, with no identity fields and
     * no faceId. It is sent for certType "none".
     */
    public static class NoneRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String activeType;
        public String transSwitch;
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("activeType",activeType);
            map.put("transSwitch",transSwitch);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }
    /**
     * Binds the reply's typed payload to Result; BaseResponse supplies the rest of the reply
     * structure that WeHttp parses into.
     */
    public static class GetResultMidModeResponse extends BaseResponse<GetFaceCompareResultMidMode.Result> {

    }
    /**
     * Every reply value is kept as a String, so a caller comparing similarity or liveRate
     * numerically has to parse them first.
     */
    public static class Result implements Serializable {
        public String similarity;
        public String liveRate;
        public String sign;
        public String retry;
    }
}
