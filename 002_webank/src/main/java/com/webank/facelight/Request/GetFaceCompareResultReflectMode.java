/*
 * Uploads a photo and an optional video for face comparison together with light-reflection
 * readings. It builds one of five request bodies from the caller's flags, posts it through WeHttp,
 * and passes the reply, parsed as GetResultReflectModeResponse, to the caller's WeCallback.
 * requestExec chooses by certType and encrpt, and requestSrcExec chooses by plain and encrpt while
 * adding a caller-supplied source photo. Both copy the caller's lightDiffStr, lightDiffLux and
 * luxJudge into the body. Unlike the mid-mode bodies, deviceInfo here comes from
 * Param.getDeviceInfo() at construction, and there is no activeType or transSwitch.
 */
package com.webank.facelight.Request;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps no state; every call builds a fresh body, so Param and the SDK singleton are read anew on
 * each request.
 */
public class GetFaceCompareResultReflectMode {
    /**
     * Uses the same selection as the mid-mode requestExec. "none" sends NoneRequestParam, and
     * "idCard" sends RequestParam if encrpt is true and EncryRequestParam if false. Any other
     * certType sends nothing and leaves completeListener uncalled, and a null certType throws on
     * equals. photoPath comes before videoPath in this signature, the reverse of
     * GetFaceCompareResultMidMode.requestExec, so a caller moving between the two must swap those
     * arguments.
     */
    public static void requestExec(String url, String certType, boolean encrpt, boolean isVideoNull, String photoPath, String videoPath, String lightDiffStr, String lightDiffLux, String luxJudge, WeReq.WeCallback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse> completeListener) {
        if(!certType.equals("idCard")){
            if(certType.equals("none")){
                NoneRequestParam data = new NoneRequestParam();
                // Grey-list membership is read from the WbCloudFaceVerifySdk singleton each time a
                // body is built, so a change in that state takes effect on the next request.
                data.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
                // A null video still sends the request with only the photo. Both outcomes are
                // logged at error level under the same tag, so the log alone tells which path ran.
                if(isVideoNull){
                    data.videoFile = null;
                    WLogger.e("livili","null video");
                }else {
                    data.videoFile = new File(videoPath);
                    WLogger.e("livili","has video");
                }
                data.photoFile = new File(photoPath);
                // The three light readings are copied as given. Nothing here parses or
                // range-checks them, and a null argument leaves the matching field null.
                data.lightDiffStr = lightDiffStr;
                data.lightDiffLux = lightDiffLux;
                data.luxJudge = luxJudge;
                // Tag_orderNo in the URL is the orderNo captured when this body was constructed,
                // which is also the orderNo written into its JSON.
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultReflectModeResponse.class,completeListener);
            }
        }else{
            if(encrpt){
                // encrpt true selects RequestParam, the faceId body, while encrpt false selects
                // EncryRequestParam with the encrypted identity fields.
                RequestParam data = new RequestParam();
                data.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
                if(isVideoNull){
                    data.videoFile = null;
                    WLogger.e("livili","null video");
                }else {
                    data.videoFile = new File(videoPath);
                    WLogger.e("livili","has video");
                }
                data.photoFile = new File(photoPath);
                data.lightDiffStr = lightDiffStr;
                data.lightDiffLux = lightDiffLux;
                data.luxJudge = luxJudge;
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultReflectModeResponse.class,completeListener);
            }else {
                // Fills EncryRequestParam field for field like the branch above; only the body
                // class, and so the JSON keys, differ.
                EncryRequestParam data = new EncryRequestParam();
                data.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
                if(isVideoNull){
                    data.videoFile = null;
                    WLogger.e("livili","null video");
                }else {
                    data.videoFile = new File(videoPath);
                    WLogger.e("livili","has video");
                }
                data.photoFile = new File(photoPath);
                data.lightDiffStr = lightDiffStr;
                data.lightDiffLux = lightDiffLux;
                data.luxJudge = luxJudge;
                WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultReflectModeResponse.class,completeListener);
            }
        }
    }
    /**
     * plain is checked first. When it is true, RequestParam is sent and sourcePhotoType and
     * sourcePhotoStr are dropped. Otherwise encrpt picks EncrySrcRequestParam (true) or
     * SrcRequestParam (false). Every flag combination sends exactly one request. As in this
     * class's requestExec, photoPath comes before videoPath.
     */
    public static void requestSrcExec(String url, boolean plain, String sourcePhotoType, String sourcePhotoStr, boolean isVideoNull, boolean encrpt, String photoPath, String videoPath, String lightDiffStr, String lightDiffLux, String luxJudge, WeReq.WeCallback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse> completeListener) {
        if(plain){
            RequestParam data = new RequestParam();
            data.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
            if(isVideoNull){
                data.videoFile = null;
                WLogger.e("livili","null video");
            }else {
                data.videoFile = new File(videoPath);
                WLogger.e("livili","has video");
            }
            data.photoFile = new File(photoPath);
            data.lightDiffStr = lightDiffStr;
            data.lightDiffLux = lightDiffLux;
            data.luxJudge = luxJudge;
            WeHttp.post(url+"?Tag_orderNo="+data.orderNo).body(data).execute(GetResultReflectModeResponse.class,completeListener);
        }else if(encrpt){
            // The source photo fields are set before the files and light values. That order has no
            // effect, because the body is only read when the post line serializes it.
            EncrySrcRequestParam exData = new EncrySrcRequestParam();
            exData.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
            exData.sourcePhotoType = sourcePhotoType;
            exData.sourcePhotoStr = sourcePhotoStr;
            if(isVideoNull){
                exData.videoFile = null;
                WLogger.e("livili","null video");
            }else {
                exData.videoFile = new File(videoPath);
                WLogger.e("livili","has video");
            }
            exData.photoFile = new File(photoPath);
            exData.lightDiffStr = lightDiffStr;
            exData.lightDiffLux = lightDiffLux;
            exData.luxJudge = luxJudge;
            WeHttp.post(url+"?Tag_orderNo="+exData.orderNo).body(exData).execute(GetResultReflectModeResponse.class,completeListener);
        }else {
            SrcRequestParam exData = new SrcRequestParam();
            exData.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList();
            exData.sourcePhotoType = sourcePhotoType;
            exData.sourcePhotoStr = sourcePhotoStr;
            if(isVideoNull){
                exData.videoFile = null;
                WLogger.e("livili","null video");
            }else {
                exData.videoFile = new File(videoPath);
                WLogger.e("livili","has video");
            }
            exData.photoFile = new File(photoPath);
            exData.lightDiffStr = lightDiffStr;
            exData.lightDiffLux = lightDiffLux;
            exData.luxJudge = luxJudge;
            WeHttp.post(url + "?Tag_orderNo=" + exData.orderNo).body(exData).execute(GetResultReflectModeResponse.class, completeListener);
        }
    }

    /**
     * Construction snapshots the csrf token, device info, version, order number, encrypted name,
     * id type, id number, AES key and rotate from Param. The caller then fills the files, the
     * source photo fields, the light fields and lightDiffGrey.
     */
    public static class EncrySrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        public String sourcePhotoType;
        public String sourcePhotoStr;

        public String lightDiffStr;
        public String lightDiffLux;
        public String luxJudge;
        public boolean lightDiffGrey;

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
            map.put("rotate",rotate);

            map.put("sourcePhotoType",sourcePhotoType);
            map.put("sourcePhotoStr",sourcePhotoStr);

            map.put("lightDiffStr",lightDiffStr);
            map.put("lightDiffLux",lightDiffLux);
            map.put("luxJudge",luxJudge);

            JSONObject jsonObj = new JSONObject(map);

            return jsonObj.toString();
        }

    }
    /**
     * Source photo body without encrypted identity fields. requestSrcExec sends it when both plain
     * and encrpt are false.
     */
    public static class SrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;

        public String sourcePhotoType;
        public String sourcePhotoStr;

        public String lightDiffStr;
        public String lightDiffLux;
        public String luxJudge;
        public boolean lightDiffGrey;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);

            map.put("sourcePhotoType",sourcePhotoType);
            map.put("sourcePhotoStr",sourcePhotoStr);

            map.put("lightDiffStr",lightDiffStr);
            map.put("lightDiffLux",lightDiffLux);
            map.put("luxJudge",luxJudge);
            map.put("rotate",rotate);

            JSONObject jsonObj = new JSONObject(map);

            return jsonObj.toString();
        }

    }

    /**
     * Encrypted identity body without source photo fields. requestExec sends it for idCard when
     * encrpt is false.
     */
    public static class EncryRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public String luxJudge;
        public boolean lightDiffGrey;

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
            map.put("lightDiffStr",lightDiffStr);
            map.put("lightDiffLux",lightDiffLux);
            map.put("luxJudge",luxJudge);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }
    /**
     * Carries Param.getFaceId() instead of encrypted identity fields. It is sent by requestExec
     * for idCard with encrpt true and by requestSrcExec whenever plain is true.
     */
    public static class RequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String faceId = Param.getFaceId();
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public String luxJudge;
        public boolean lightDiffGrey;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("faceId",faceId);
            map.put("lightDiffStr",lightDiffStr);
            map.put("lightDiffLux",lightDiffLux);
            map.put("luxJudge",luxJudge);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }

    /**
     * Session fields and light readings only, with no identity fields or faceId; requestExec sends
     * it for certType "none".
     */
    public static class NoneRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String rotate = Param.getRolateInfo();
        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public String luxJudge;
        public boolean lightDiffGrey;

        @Override
        public String toJson() {
            HashMap<String,String> map = new HashMap<>();
            map.put("csrfToken",csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version",version);
            map.put("orderNo",orderNo);
            map.put("lightDiffStr",lightDiffStr);
            map.put("lightDiffLux",lightDiffLux);
            map.put("luxJudge",luxJudge);
            map.put("rotate",rotate);
            JSONObject jsonObj = new JSONObject(map);
            return jsonObj.toString();
        }

    }

    /**
     * Binds the reply's typed payload to this file's Result, which has the same four fields as the
     * mid-mode Result but is a separate type.
     */
    public static class GetResultReflectModeResponse extends BaseResponse<GetFaceCompareResultReflectMode.Result> {

    }
    /**
     * All four reply values are kept as Strings, so any numeric use of similarity or liveRate
     * needs parsing by the caller.
     */
    public static class Result implements Serializable {
        public String similarity;
        public String liveRate;
        public String sign;
        public String retry;
    }
}
