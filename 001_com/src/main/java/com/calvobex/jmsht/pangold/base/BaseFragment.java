/*
 * Base fragment that can stand aside for a loading spinner. showLoading hides this fragment and
 * adds a ProgressFragment into R.id.content, and stopLoading asks that spinner to remove itself
 * and shows this fragment again, with isOver pairing the two calls.
 */
package com.calvobex.jmsht.pangold.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrirex.app.R;

public class BaseFragment extends Fragment {

    private Activity mActivity;
    private ProgressFragment progressFragment;
    /**
     * Starts true, so a stopLoading call before any showLoading finds nothing pending and does
     * nothing.
     */
    private boolean isOver = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showLoading() {
        progressFragment = new ProgressFragment();
        // Hide and add go in one transaction so the spinner takes this fragment's place at once;
        // commitAllowingStateLoss lets the commit run even after the host has saved its state.
        getFragmentManager().beginTransaction().hide(this).add(R.id.content, progressFragment).commitAllowingStateLoss();
        isOver = false;
    }

    public void stopLoading() {
        // A second stopLoading finds isOver already true and returns, so onComplete and the show
        // transaction run once per showLoading.
        if (progressFragment != null && !isOver) {
            progressFragment.onComplete();
            // The show transaction is skipped when this fragment is no longer attached, but isOver
            // is still reset.
            if (getActivity() != null) {
                getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
            }
            isOver = true;
        }
    }

    public void startActivity(Intent intent, String key, String object) {
        // The caller's intent is changed in place: the extra stays on it after this call.
        intent.putExtra(key, object);
        startActivity(intent);
    }

    public void startActivity(Intent intent, String key, int object) {
        intent.putExtra(key, object);
        startActivity(intent);
    }

    public String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }


    public int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

}
