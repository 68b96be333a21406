/*
 * Routes camera errors to one global callback that can be replaced. When none is set, throwError
 * just prints the stack trace.
 */
package com.webank.mbank.wecamera.error;

import android.util.Log;

public class CameraErrors {

    /**
     * A ready-made callback that logs the type and message at error level, then prints the stack
     * trace; a null exception is ignored.
     */
    public static CameraErrorCallback SIMPLE = new CameraErrorCallback() {
        private static final String TAG = "CameraErrorCallback";
        @Override
        public void onException(CameraException throwable) {
            if(throwable != null){
                Log.e(TAG, String.format("camera exception: type=%s,msg=%s",throwable.type(), throwable.getMessage()));
                throwable.printStackTrace();
            }
        }
    };

    private static  CameraErrorCallback sErrorCallback;

    /**
     * A null exception is still passed to a registered callback, which must then handle it.
     */
    public static  void  throwError(CameraException throwable){
        if(sErrorCallback != null){
            sErrorCallback.onException(throwable);
        }else{
            if(throwable != null){
                throwable.printStackTrace();
            }
        }
    }

    /**
     * set global error callback to use
     */
    public static  void  setErrorCallback(CameraErrorCallback errorCallback){
        sErrorCallback = errorCallback;
    }
}
