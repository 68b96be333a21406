package com.webank.facelight.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.Serializable;
import java.util.List;

/**
 * Fetches the detection thresholds and device lists that the CDN publishes as one JSON file.
 * Thresholds come as strings and are parsed where they are used.
 */
public class GetReflcetLightScore {

    public static class GetLightScoreResponse implements Serializable {
        public String androidLightScore;
        public String androidFaceAreaMaxNew;
        public String androidFaceAreaMinNew;
        public String androidFaceYawMax;
        public String androidFaceYawMin;
        public String androidFacePitchMax;
        public String androidFacePitchMin;
        public String androidFaceRollMax;
        public String androidFaceRollMin;
        public String androidFacePointsVis;
        public String androidFacePointsPercent;
        public String androidFaceLux;
        public String androidEmulatorScore;
        /**
         * "true" turns on the 720p check against highPixelAndroidVersionThresgold.
         */
        public String androidUseHighPixel;
        public int highPixelAndroidVersionThresgold;
        /**
         * Device models, spaces removed, in the grey list, the rotation list and the no-record list.
         */
        public List<String> androidLightControlList;
        public List<String> androidRolateControlList;
        public List<String> androidLightRecordList;
    }

    /**
     * url is absolute, so the configured base URL is not put in front of it.
     */
    public static void requestExec(String url, WeReq.WeCallback<GetLightScoreResponse> callback) {
        WeHttp.get(url).execute(GetLightScoreResponse.class, callback);
    }
}
