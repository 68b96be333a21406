/*
 * Hosts one fragment at a time in wbcf_fragment_container and listens through the local broadcast
 * manager for TimeoutTimer's timeout action, finishing when it arrives. On a fresh start it clears
 * the SDK's finished flag and shows the record fragment; the result fragment comes later through a
 * call to showFragment. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it lives as long as the activity.
 */
package com.webank.facelight.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.webank.facelight.R;
import com.webank.facelight.tools.TimeoutTimer;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.fragment.FaceRecordFragment;
import com.webank.facelight.ui.fragment.FaceResultFragment;

/**
 * The verification screen: the face record fragment, then the result fragment when the caller
 * asked for result pages. It closes when the verification times out (TimeoutTimer).
 */
public class FaceVerifyActivity extends FragmentActivity {

    public enum FragmentType {
        FaceRecordFragment,
        FaceResultFragment
    }

    private final BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming or locking while the face is being recorded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.wbcf_face_verify_layout);
        LocalBroadcastManager.getInstance(this).registerReceiver(timeoutReceiver,
                new IntentFilter(TimeoutTimer.ACTION_TIMEOUT));
        // On recreation the fragment manager restores the shown fragment itself; showing one here
        // would start the record over, and clearing the flag would let a timeout report again on a
        // verification that had already finished.
        if (savedInstanceState == null) {
            WbCloudFaceVerifySdk.getInstance().setIsFinishedVerify(false);
            showFragment(FragmentType.FaceRecordFragment, null);
        }
    }

    /**
     * Replaces the shown fragment; bundle becomes its arguments.
     */
    public void showFragment(FragmentType type, Bundle bundle) {
        Fragment fragment = type == FragmentType.FaceResultFragment ? new FaceResultFragment()
                : new FaceRecordFragment();
        fragment.setArguments(bundle);
        // replace without addToBackStack leaves no fragment history, and commitAllowingStateLoss
        // lets the change go through even after the state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wbcf_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * On the result page, back ends the verification as its button does.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.wbcf_fragment_container);
        if (fragment instanceof FaceResultFragment) {
            ((FaceResultFragment) fragment).finishVerify();
        } else {
            // With no fragment history, this finishes the activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeoutReceiver);
        super.onDestroy();
    }
}
