/*
 * Uploads the recorded video for an order and receives the comparison outcome in
 * GetResultAvdModeResponse. Each body class captures Param's static getters when it is created.
 * requestExec then sets videoFile, and the source photo fields where used, before WeHttp posts the
 * object with body() rather than bodyJson(). The first requestExec overload handles compareType
 * idCard and none, while the second handles a supplied source photo and splits on isEncrypt only.
 * toJson never includes videoFile, so the JSON text carries only the string fields.
 */
package com.webank.facelight.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFaceCompareResultAvdMode {

    public static class GetResultAvdModeResponse extends BaseResponse<Result> {
    }

    /**
     * Every field is a String, so numeric-looking values such as similarity and liveRate arrive as
     * text for the caller to parse.
     */
    public static class Result implements Serializable {
        public String sign;
        public String retry;
        public String liveRate;
        public String similarity;
    }

    /**
     * Plain idCard body: name and ID number are sent as Param holds them, along with a csrfToken
     * that the bodies in the other request files do not have.
     */
    public static class RequestParam extends Param {
        public String csrfToken    = Param.getCsrfToken();
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();
        public String name         = Param.getName();
        public String idType       = Param.getIdType();
        public String idNo         = Param.getIdNo();
        /**
         * Set by requestExec from videoPath and left out of toJson, so it reaches the request only
         * as part of the object handed to body().
         */
        public File videoFile;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idType", idType);
            map.put("idNo", idNo);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Encrypted idCard body: the encrypted* keys take the same getters as the plain body, plus the
     * AES key.
     */
    public static class EncryptRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public File videoFile;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("encryptedName", encryptedName);
            map.put("idType", idType);
            map.put("encryptedIdNo", encryptedIdNo);
            map.put("encryptedAESKey", encryptedAESKey);
            return new JSONObject(map).toString();
        }
    }


    /**
     * Encrypted source-photo body: the encrypted idCard fields plus the sourcePhotoType and
     * sourcePhotoStr passed in by the caller.
     */
    public static class EncryptSrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public File videoFile;
        public String sourcePhotoType;
        public String sourcePhotoStr;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("encryptedName", encryptedName);
            map.put("idType", idType);
            map.put("encryptedIdNo", encryptedIdNo);
            map.put("encryptedAESKey", encryptedAESKey);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Unencrypted source-photo body with no identity fields, only the photo type and string next
     * to the common ones.
     */
    public static class SrcRequestParam extends Param {
        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public File videoFile;
        public String sourcePhotoType;
        public String sourcePhotoStr;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Body for compareType none, holding the common fields and the video only.
     */
    public static class NoneRequestParam extends Param {
        public String csrfToken    = Param.getCsrfToken();
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();
        public File videoFile;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Example: compareType "idCard" posts EncryptRequestParam when isEncrypt is true and
     * RequestParam when it is false. "none" posts NoneRequestParam whatever isEncrypt is.
     * "sourceImage" or any other string sends nothing here, so source photos must go through the
     * other overload. A null compareType throws at equals.
     */
    public static void requestExec(String url, String compareType, String videoPath, boolean isEncrypt, WeReq.WeCallback<GetResultAvdModeResponse> callback) {
        //这里需要判断下视频是否加密
        if (compareType.equals("idCard")) {
            if (isEncrypt) {
                EncryptRequestParam requestParam = new EncryptRequestParam();
                // new File throws on a null videoPath before any request is made; whether the file
                // exists is not checked here.
                requestParam.videoFile = new File(videoPath);
                // The tag is joined with '?', so url must not already have a query string, unlike
                // the '&' joins in the other request files.
                WeHttp.post(url + "?Tag_orderNo=" + requestParam.orderNo)
                        .body(requestParam)
                        .execute(GetResultAvdModeResponse.class, callback);
            } else {
                RequestParam requestParam = new RequestParam();
                requestParam.videoFile = new File(videoPath);
                WeHttp.post(url + "?Tag_orderNo=" + requestParam.orderNo)
                        .body(requestParam)
                        .execute(GetResultAvdModeResponse.class, callback);
            }

        } else if (compareType.equals("none")) {
            NoneRequestParam requestParam = new NoneRequestParam();
            requestParam.videoFile = new File(videoPath);
            WeHttp.post(url + "?Tag_orderNo=" + requestParam.orderNo)
                    .body(requestParam)
                    .execute(GetResultAvdModeResponse.class, callback);
        }

    }

    //加密和非加密分开调用
    public static void requestExec(String url, String sourcePhotoType, String sourcePhotoStr, boolean isEncrypt, String videoPath, WeReq.WeCallback<GetResultAvdModeResponse> callback) {
        // No compareType is taken here: having a source photo selects this path, and isEncrypt
        // alone picks the body.
        if (isEncrypt) {
            EncryptSrcRequestParam requestParam = new EncryptSrcRequestParam();
            requestParam.sourcePhotoType = sourcePhotoType;
            requestParam.sourcePhotoStr = sourcePhotoStr;
            // The photo fields and the video are set after construction because no Param getter
            // supplies them.
            requestParam.videoFile = new File(videoPath);
            WeHttp.post(url + "?Tag_orderNo=" + requestParam.orderNo)
                    .body(requestParam)
                    .execute(GetResultAvdModeResponse.class, callback);
        } else {
            SrcRequestParam requestParam = new SrcRequestParam();
            requestParam.sourcePhotoType = sourcePhotoType;
            requestParam.sourcePhotoStr = sourcePhotoStr;
            requestParam.videoFile = new File(videoPath);
            WeHttp.post(url + "?Tag_orderNo=" + requestParam.orderNo)
                    .body(requestParam)
                    .execute(GetResultAvdModeResponse.class, callback);
        }

    }
}
