/*
 * Sends one POST to fetch lip data for an order, choosing one of four JSON body shapes. Each body
 * class copies its values from Param's static getters when it is constructed, so Param must
 * already be filled before requestExec runs. toJson turns the fields into a JSON string through a
 * HashMap and org.json. requestExec picks the body from the encryption flags first and compareType
 * second, then WeHttp posts it and hands the parsed GetAvdFaceLipsResponse to the callback.
 */
package com.webank.facelight.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAvdFaceLips {

    public static class GetAvdFaceLipsResponse extends BaseResponse<Result> {
    }

    public static class Result implements Serializable {
        public String bizSeqNo;
        public String submitKey;
        public String orderNo;
        public String lips;
    }

    /**
     * Plain idCard body: name and ID number are sent as Param holds them, with no AES key.
     */
    public static class RequestParam extends Param {
        /**
         * Initializers run at construction, so each instance captures Param as it is at the moment
         * of new.
         */
        public String deviceInfo   = Param.getDeviceInfo();
        public String version      = Param.getVersion();
        public String orderNo      = Param.getOrderNo();
        public String name         = Param.getName();
        public String idType       = Param.getIdType();
        public String idNo         = Param.getIdNo();
        /**
         * No Param getter fills this field; requestExec sets it after construction, and otherwise
         * it stays null.
         */
        public String loginException;

        public String toJson() {
            Map map = new HashMap();
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idType", idType);
            map.put("idNo", idNo);
            map.put("loginException", loginException);
            return new JSONObject(map).toString();
        }

    }

    /**
     * Body for any encrypted request: the same Param getters feed the encrypted* keys, and the key
     * comes from Param.getEncryptedAESKey.
     */
    public static class EncryRequestParam extends Param {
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
     * Unencrypted sourceImage body, which carries no identity fields.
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
     * Body for compareType none, and the only one without a loginException key.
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
     * Example: with isEncrypt false and compareType "sourceImage", SrcRequestParam is posted; with
     * isEncrypt true, EncryRequestParam is posted whatever compareType is. compareType is read
     * only when both flags are false. In that case a null value throws from equals, and any
     * unmatched string sends nothing, so the callback is never invoked.
     */
    public static void requestExec(String url, String compareType, String loginException, boolean isEncrypt, boolean isEncryptSrc, WeReq.WeCallback<GetAvdFaceLipsResponse> callback)  {
        if (isEncrypt || isEncryptSrc) {
            EncryRequestParam requestParam = new EncryRequestParam();
            requestParam.loginException = loginException;
            // The order tag is joined with '&', so url must already carry a query string.
            WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                    .bodyJson(requestParam)
                    .execute( GetAvdFaceLipsResponse.class, callback);
        } else {
            if (compareType.equals("idCard")) {
                RequestParam requestParam = new RequestParam();
                requestParam.loginException = loginException;
                WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                        .bodyJson(requestParam)
                        .execute( GetAvdFaceLipsResponse.class, callback);
            } else if (compareType.equals("sourceImage")) {
                SrcRequestParam requestParam = new SrcRequestParam();
                requestParam.loginException = loginException;
                WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                        .bodyJson(requestParam)
                        .execute( GetAvdFaceLipsResponse.class, callback);
            }
            else if (compareType.equals("none")) {
                // loginException is dropped on this path because NoneRequestParam has no such
                // field.
                NoneRequestParam requestParam = new NoneRequestParam();
                WeHttp.post(url + "&Tag_orderNo=" + requestParam.orderNo)
                        .bodyJson(requestParam)
                        .execute( GetAvdFaceLipsResponse.class, callback);
            }
        }
    }
}
