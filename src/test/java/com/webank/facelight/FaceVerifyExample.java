package com.webank.facelight;

import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A caller of the face-verification part: it builds the input bundle as an app does, starts the SDK with
 * WbCloudFaceVerifySdk.init and prints what the login listener reports. The engine's licence check refuses
 * (its stand-in has no licence authority), so good input ends in 11001; an empty field that checkParams
 * reads before the licence ends in 11000, one read after it (the name) still in 11001.
 * Run: mvn -q -B test -Dtest=FaceVerifyExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyExample {

    /**
     * Starts the SDK for this person and app id; returns what the login listener reported.
     */
    public static String init(String name, String appId) {
        WbCloudFaceVerifySdk.InputData input = new WbCloudFaceVerifySdk.InputData(name, "01", "320303199001011029",
                "order20240601001", appId, "1.0.0", "nonce5f3a9c", "user1001", "sign-from-caller-server",
                FaceVerifyStatus.Mode.ACT, "licence-from-caller");
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", input);
        bundle.putString("compareType", "idCard");
        bundle.putBoolean("showSuccessPage", true);
        bundle.putBoolean("showFailPage", true);
        final StringBuilder report = new StringBuilder();
        WbCloudFaceVerifySdk.getInstance().init(RuntimeEnvironment.getApplication(), bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                report.append("onLoginSuccess");
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                report.append("onLoginFailed ").append(error.getCode()).append(' ').append(error.getDesc())
                        .append(" (").append(error.getReason()).append(", ").append(error.getDomain()).append(')');
            }
        });
        return report.toString();
    }

    @Test
    public void run() {
        System.out.println("good input:   " + init("张三", "IDA0001"));
        System.out.println("empty name:   " + init("", "IDA0001"));
        System.out.println("empty app id: " + init("张三", ""));
    }
}
