/*
 * Shows the protocol text, filled from the SDK singleton's corporation and protocol names, and
 * waits for one of two buttons. Agreeing hands over to FaceVerifyActivity and closes this screen.
 * Declining and back share cancel, which marks the verification finished, reports a failure with
 * code 41000 to the result listener when one is set, and closes.
 */
package com.webank.facelight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.webank.facelight.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

/**
 * Asks the user to agree to the protocol that the login named (needAuth "1") before the face is
 * taken. Agreeing opens FaceVerifyActivity; declining, or back, ends the verification as
 * cancelled by the user.
 */
public class FaceProtocalActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbcf_face_protocal_layout);
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        ((TextView) findViewById(R.id.wbcf_protocol_text)).setText(
                getString(R.string.wbcf_protocol_text, sdk.getProtocolCorpName(), sdk.getProtocolName()));
        findViewById(R.id.wbcf_protocol_agree).setOnClickListener(this);
        findViewById(R.id.wbcf_protocol_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_protocol_agree) {
            startActivity(new Intent(this, FaceVerifyActivity.class));
            // Finishing here keeps this page out of the back stack, so back on the verification
            // screen does not return to it.
            finish();
        } else {
            // Only the two buttons have this listener, so any other id is the disagree button.
            cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called: cancel reports the result first and then finishes the activity
        // itself.
        cancel();
    }

    private void cancel() {
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(sdk.getOrderNo());
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41000");
            error.setDesc("用户取消");
            error.setReason("授权页面：用户不同意授权");
            result.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        finish();
    }
}
