/*
 * Asks the server for the liveness action type of an order, sending one of four JSON bodies built
 * from Param's static getters. requestExec first checks compareType for "none", then whether a
 * faceId exists, then compareType again together with the encrypt flag. It posts the chosen body
 * through WeHttp and passes the parsed GetFaceCompareTypeResponse to the BaseCallback. Body fields
 * are read from Param when the object is created, so Param must be filled before the call.
 */
package com.webank.facelight.Request;

import com.webank.mbank.wehttp.BaseCallback;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.normal.net.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFaceActiveCompareType {
    public static class GetFaceCompareTypeResponse extends BaseResponse<Result> {
    }

    public static class Result implements Serializable {
        public String bizSeqNo;
        public String submitKey;
        public String orderNo;
        public String activeType;
    }

    /**
     * Body used whenever a faceId is present and compareType is not none; identity goes as faceId
     * instead of name and ID number.
     */
    public static class RequestParam extends Param {
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();
        public String faceId       = Param.getFaceId();
        public String loginException;

        @Override
        public String toJson() {
            Map map = new HashMap();
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("faceId", faceId);
            map.put("loginException", loginException);
            return new JSONObject(map).toString();
        }

    }


    /**
     * Encrypted body: the encrypted* keys are filled from the same getters the plain bodies use,
     * plus the key from Param.getEncryptedAESKey.
     */
    public static class EncryptRequestParam extends Param {
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String loginException;

        public String toJson() {
            Map map = new HashMap();
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("encryptedName", encryptedName);
            map.put("idType", idType);
            map.put("encryptedIdNo", encryptedIdNo);
            map.put("encryptedAESKey", encryptedAESKey);
            map.put("loginException", loginException);
            return new JSONObject(map).toString();
        }

    }


    /**
     * Unencrypted sourceImage body without a faceId; it sends only device, version, order number
     * and loginException.
     */
    public static class SrcRequestParam extends Param {
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();
        public String loginException;

        public String toJson() {
            Map map = new HashMap();
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("loginException", loginException);
            return new JSONObject(map).toString();
        }

    }

    /**
     * The only body without loginException, used for compareType none whatever the other flags
     * are.
     */
    public static class NoneRequestParam extends Param {
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();

        public String toJson() {
            Map map = new HashMap();
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            return new JSONObject(map).toString();
        }

    }




    /**
     * Example: compareType "idCard" with hasFaceId false and isEncrypt false still posts
     * EncryptRequestParam, since the idCard branch never reads isEncrypt. The same inputs with
     * hasFaceId true post RequestParam. A null compareType throws at the first equals, and an
     * unmatched one without a faceId sends nothing and leaves the callback uncalled.
     */
    public static void requestExec(String url, String compareType, boolean hasFaceId, boolean isEncrypt, String loginException, BaseCallback<GetFaceCompareTypeResponse> callback) {
        if (compareType.equals("none")) {
            NoneRequestParam requestParam = new NoneRequestParam();
            // The tag is joined with '&', so url must already have a query string.
            WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                    .bodyJson(requestParam)
                    .execute(GetFaceCompareTypeResponse.class, callback);
        } else {
            // A faceId takes priority over compareType: idCard and sourceImage both land here when
            // it is present, and isEncrypt is ignored.
            if (hasFaceId) {
                RequestParam requestParam = new RequestParam();
                // Set after construction because no Param getter supplies it.
                requestParam.loginException = loginException;
                WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                        .bodyJson(requestParam)
                        .execute(GetFaceCompareTypeResponse.class, callback);
            } else {
                if (compareType.equals("idCard")) {
                    EncryptRequestParam requestParam = new EncryptRequestParam();
                    requestParam.loginException = loginException;
                    WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                            .bodyJson(requestParam)
                            .execute(GetFaceCompareTypeResponse.class, callback);
                } else if (compareType.equals("sourceImage")) {
                    // Only sourceImage consults isEncrypt to choose between the encrypted and the
                    // plain body.
                    if (isEncrypt) {
                        EncryptRequestParam requestParam = new EncryptRequestParam();
                        requestParam.loginException = loginException;
                        WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                                .bodyJson(requestParam)
                                .execute(GetFaceCompareTypeResponse.class, callback);
                    } else {
                        SrcRequestParam requestParam = new SrcRequestParam();
                        requestParam.loginException = loginException;
                        WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                                .bodyJson(requestParam)
                                .execute(GetFaceCompareTypeResponse.class, callback);
                    }
                }
            }
        }


    }
}
