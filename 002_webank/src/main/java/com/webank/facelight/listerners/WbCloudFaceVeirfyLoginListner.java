package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

/**
 * The outcome of WbCloudFaceVerifySdk.init/initSdk. After onLoginSuccess the caller starts the
 * verification with startWbFaceVeirifySdk.
 */
public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
