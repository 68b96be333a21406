/*
 * Loading spinner fragment: it inflates a layout with one image and, once its activity exists,
 * spins that image with the R.anim.tip animation at constant speed. onComplete stops the animation
 * and removes the fragment through the activity's support fragment manager, which is how
 * BaseFragment.stopLoading gets rid of it.
 */
package com.calvobex.jmsht.pangold.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alrirex.app.R;

public class ProgressFragment extends Fragment {
    private ImageView loading_img;
    private Animation operatingAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.anzi_fragment_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the view from onCreateView, so this lookup must stay after view creation.
        loading_img = (ImageView) getView().findViewById(R.id.loading_img);
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator keeps the rotation speed even instead of easing at each cycle.
        operatingAnim.setInterpolator(lin);

        loading_img.startAnimation(operatingAnim);
    }

    public void onComplete() {
        // When detached, nothing is cleared or removed, so a late call is harmless.
        if (getActivity() != null) {
            loading_img.clearAnimation();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarts the animation only when it had begun, so a configuration change before
        // onActivityCreated does nothing.
        if (operatingAnim != null && loading_img != null && operatingAnim.hasStarted()) {
            loading_img.clearAnimation();
            loading_img.startAnimation(operatingAnim);
        }
    }

    public void showError() {

    }

    public void showEmpty() {

    }
}
