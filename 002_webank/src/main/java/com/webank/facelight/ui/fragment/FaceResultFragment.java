package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.webank.facelight.R;
import com.webank.facelight.contants.WbCloudFaceContant;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;

/**
 * The result page, shown when the caller asked for success or fail pages. Its arguments are the
 * bundle FaceRecordFragment fills. "完成" (or back) hands the result to the listener and closes;
 * a failure the server allows to retry ("isRetry" "1") offers another try.
 */
public class FaceResultFragment extends FaceBaseFragment {
    private WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    private Bundle result;
    private boolean success;

    @Override
    public void setFragmentView() {
        setFragmentLayout(R.layout.wbcf_face_result_layout);
        initBaseViews();
        setClickListener(R.id.wbcf_retry_button);
        setClickListener(R.id.wbcf_complete_button);
        result = getArguments() != null ? getArguments() : new Bundle();
        success = result.getBoolean(WbCloudFaceContant.FACE_UPLOAD_VERIFY_SUCCESS);
        TextView title = findView(R.id.wbcf_result_title);
        title.setText(success ? R.string.wbcf_verify_success : R.string.wbcf_verify_failed);
        TextView message = findView(R.id.wbcf_result_msg);
        message.setText(success ? null : description());
        findView(R.id.wbcf_retry_button).setVisibility(
                !success && "1".equals(result.getString(WbCloudFaceContant.IS_RETRY)) ? View.VISIBLE : View.GONE);
    }

    private boolean isLocalError() {
        return result.getBoolean(WbCloudFaceContant.FACE_LOCAL_ERROR);
    }

    /**
     * For the user: the local message for a failure on the device, else the server's message.
     */
    private String description() {
        return isLocalError() ? result.getString(WbCloudFaceContant.SHOW_MSG) : result.getString(WbCloudFaceContant.FACE_MSG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_retry_button) {
            sdk.setRetryCount(sdk.getRetryCount() + 1);
            Bundle args = new Bundle();
            args.putBoolean("isTryAgain", true);
            ((FaceVerifyActivity) getActivity()).showFragment(FaceVerifyActivity.FragmentType.FaceRecordFragment, args);
        } else {
            finishVerify();
        }
    }

    /**
     * Hands the result to the listener and closes the screen. The bundle names no error domain:
     * a device failure is NativeProcess, 51100 CompareNetwork, anything else CompareServer.
     */
    public void finishVerify() {
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult verifyResult = new WbFaceVerifyResult();
            verifyResult.setIsSuccess(success);
            verifyResult.setOrderNo(sdk.getOrderNo());
            verifyResult.setSign(result.getString(WbCloudFaceContant.SIGN));
            verifyResult.setLiveRate(result.getString(WbCloudFaceContant.FACE_RESULT_LIVE_RATE));
            verifyResult.setSimilarity(result.getString(WbCloudFaceContant.FACE_RESULT_SIMILIRATY));
            verifyResult.setUserImageString(result.getString(WbCloudFaceContant.USER_IMAGE_STRING));
            if (!success) {
                String code = result.getString(WbCloudFaceContant.FACE_CODE);
                WbFaceError error = new WbFaceError();
                error.setDomain(isLocalError() ? "WBFaceErrorDomainNativeProcess"
                        : "51100".equals(code) ? "WBFaceErrorDomainCompareNetwork" : "WBFaceErrorDomainCompareServer");
                error.setCode(code);
                error.setDesc(description());
                error.setReason(result.getString(WbCloudFaceContant.FACE_MSG));
                verifyResult.setError(error);
            }
            sdk.getWbFaceVerifyResultListener().onFinish(verifyResult);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
