/*
 * Sends a POST whose JSON body is one of three parameter classes, chosen by requestExec from the
 * src mode and two flags, and hands the parsed LoginResponse to the caller's callback. Each body
 * class copies its values from Param when it is constructed, so the request carries whatever Param
 * returns at the moment requestExec runs. The reply is parsed into a response typed on Result.
 */
package com.webank.facelight.Request;

import com.webank.facelight.contants.WbCloudFaceContant;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseParam;
import com.webank.normal.net.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {

    /**
     * Branches are tested in order, so NONE wins over isFaceId, and isFaceId wins over ID_CARD and
     * SRC_IMG; for example src NONE with isFaceId true still sends SrcRequestParam. With isFaceId
     * false and a src other than NONE, ID_CARD or SRC_IMG, nothing is sent and weCallback is never
     * called; a null src throws NullPointerException at the first equals.
     */
    public static void requestExec(
            String url,
            String src,
            boolean isFaceId,
            boolean isPreVerify,
            WeReq.WeCallback<LoginResponse> weCallback
    ) {
        if (src.equals(WbCloudFaceContant.NONE)) {
            SrcRequestParam srcParam = new SrcRequestParam();
            // The order number is joined with "&", so it forms its own query parameter only when
            // url already has a query string.
            WeHttp.post(url + "&Tag_orderNo=" + srcParam.orderNo)
                    .bodyJson(srcParam)
                    .execute(LoginResponse.class, weCallback);
        } else if (isFaceId) {
            RequestParam requestParam = new RequestParam();
            WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                    .bodyJson(requestParam)
                    .execute(LoginResponse.class, weCallback);
        } else if (src.equals(WbCloudFaceContant.ID_CARD)) {
            EncryRequestParam encryRequestParam = new EncryRequestParam();
            WeHttp.post(url + "&Tag_orderNo=" + encryRequestParam.orderNo)
                    .bodyJson(encryRequestParam)
                    .execute(LoginResponse.class, weCallback);
        } else if (src.equals(WbCloudFaceContant.SRC_IMG)) {
            if (isPreVerify) {
                EncryRequestParam encryRequestParam = new EncryRequestParam();
                WeHttp.post(url + "&Tag_orderNo=" + encryRequestParam.orderNo)
                        .bodyJson(encryRequestParam)
                        .execute(LoginResponse.class, weCallback);
            } else {
                SrcRequestParam srcParam = new SrcRequestParam();
                WeHttp.post(url + "&Tag_orderNo=" + srcParam.orderNo)
                        .bodyJson(srcParam)
                        .execute(LoginResponse.class, weCallback);
            }
        }
    }

    /**
     * Smallest body, with no identity fields; sent for NONE and for SRC_IMG without
     * preverification.
     */
    public static class SrcRequestParam extends BaseParam {
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String compareType = Param.getCompareMode();

        /**
         * Builds a fresh map on each call, so it reflects later changes to the public fields;
         * HashMap fixes no key order in the output.
         */
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("deviceInfo", this.deviceInfo);
            map.put("version", this.version);
            map.put("orderNo", this.orderNo);
            map.put("compareType", this.compareType);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Sends Param's identity values under the encrypted* keys next to encryptedAESKey; this class
     * only copies them and does no encryption itself.
     */
    public static class EncryRequestParam extends BaseParam {
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String compareType = Param.getCompareMode();

        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("deviceInfo", this.deviceInfo);
            map.put("version", this.version);
            map.put("orderNo", this.orderNo);
            map.put("encryptedName", this.encryptedName);
            map.put("idType", this.idType);
            map.put("encryptedIdNo", this.encryptedIdNo);
            map.put("encryptedAESKey", this.encryptedAESKey);
            map.put("compareType", this.compareType);
            return new JSONObject(map).toString();
        }
    }

    /**
     * Sent whenever isFaceId is true and src is not NONE, with faceId in place of identity fields.
     */
    public static class RequestParam extends BaseParam {
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String faceId = Param.getFaceId();
        public String compareType = Param.getCompareMode();

        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("deviceInfo", this.deviceInfo);
            map.put("version", this.version);
            map.put("orderNo", this.orderNo);
            map.put("faceId", this.faceId);
            map.put("compareType", this.compareType);
            return new JSONObject(map).toString();
        }
    }

    public static class LoginResponse extends BaseResponse<Result> {
    }

    /**
     * All fields stay raw strings here, so needAuth and activeType are not parsed into booleans or
     * numbers.
     */
    public static class Result implements Serializable {
        public String lips; // 需要读取的唇语
        public String needAuth;
        public String activeType;
        public String protocolName; // 授权协议名称
        public String protocolCorpName; // 协议适用机构名称
    }
}
