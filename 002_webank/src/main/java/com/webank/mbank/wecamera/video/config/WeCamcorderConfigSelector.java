/*
 * Picks a CamcorderProfile for a camera and ignores the candidate list it is given. Caller-given
 * quality levels are tried in order, otherwise 480P, then 720P, then QUALITY_HIGH. select stores
 * the camera first because the int overload of firstNotNull reads it from the field.
 */
package com.webank.mbank.wecamera.video.config;

import android.media.CamcorderProfile;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class WeCamcorderConfigSelector implements FeatureSelector<CamcorderProfile> {
    private int[] qualityList;
    private CameraV mCameraV;

    public WeCamcorderConfigSelector(int... qualityList) {
        this.qualityList = qualityList;
    }

    @Override
    public CamcorderProfile select(List<CamcorderProfile> candidatesFeatures, CameraV cameraV) {
        mCameraV = cameraV;
        CamcorderProfile camcorderProfile;
        if (qualityList != null && qualityList.length > 0) {
            camcorderProfile = firstNotNull(qualityList);
        } else {
            // All four arguments are fetched before choosing; the last one skips hasProfile, so
            // QUALITY_HIGH is the final choice.
            camcorderProfile = firstNotNull(profile(cameraV, CamcorderProfile.QUALITY_480P),
                    profile(cameraV, CamcorderProfile.QUALITY_720P),
                    profile(cameraV, CamcorderProfile.QUALITY_HIGH),
                    CamcorderProfile.get(cameraV.cameraId(), CamcorderProfile.QUALITY_HIGH));
        }
        return camcorderProfile;
    }

    private CamcorderProfile  profile(CameraV cameraV,int quality) {
        if (CamcorderProfile.hasProfile(cameraV.cameraId(), quality)) {
            return CamcorderProfile.get(cameraV.cameraId(), quality);
        }
        return null;
    }

    /**
     * For {1080P, 720P} on a camera without 1080P, the first lookup gives null and 720P is
     * returned; if none match, QUALITY_HIGH is used.
     */
    public CamcorderProfile firstNotNull(int... quality) {
        if (quality == null || quality.length == 0) {
            // This empty case returns null with no QUALITY_HIGH fallback.
            return null;
        }

        for (int i = 0; i < quality.length; i++) {
            CamcorderProfile profile = profile(mCameraV,quality[i]);
            if (profile != null) {
                return profile;
            }

        }
        return CamcorderProfile.get(mCameraV.cameraId(), CamcorderProfile.QUALITY_HIGH);
    }

    public CamcorderProfile firstNotNull(CamcorderProfile... profiles) {
        if (profiles == null || profiles.length == 0) {
            return null;
        }

        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i] != null) {
                return profiles[i];
            }
        }
        return null;
    }
}
