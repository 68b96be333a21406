/*
 * Connects a GoldVRMap screen's view fields to views found by id under a root view, and routes
 * clicks on the back image and the mLngoldVRPai layout to the target's onViewClicked. The
 * constructor fills every field or throws if a required view is missing or of the wrong type.
 * unbind nulls those fields and detaches both listeners, and it may run only once per binding.
 */
package com.alrirex.activity.goldPlaza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.alrirex.app.R;

public class GoldVRMap_ViewBinding implements Unbinder {
  private GoldVRMap target;

  /**
   * Kept so unbind can remove the click listener even after the target's own field has been set to
   * null.
   */
  private View mIvguangchangbackView;

  private View mLngoldVRPaiView;

  @UiThread
  public GoldVRMap_ViewBinding(GoldVRMap target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldVRMap_ViewBinding(final GoldVRMap target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    // Throws if the id is absent from the layout; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvguangchangright = Utils.findRequiredViewAsType(source, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMvgoldVR_map, "field 'mMapView'", MapView.class);
    // Uses the same handler as the back image; the clicked view is passed on so onViewClicked can
    // tell the two apart.
    view = Utils.findRequiredView(source, R.id.mLngoldVR_pai, "field 'mLngoldVRPai' and method 'onViewClicked'");
    target.mLngoldVRPai = Utils.castView(view, R.id.mLngoldVR_pai, "field 'mLngoldVRPai'", LinearLayout.class);
    mLngoldVRPaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvgoldVRTitle = Utils.findRequiredViewAsType(source, R.id.mTvgoldVR_title, "field 'mTvgoldVRTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldVRMap target = this.target;
    // A second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvguangchangright = null;
    target.mMapView = null;
    target.mLngoldVRPai = null;
    target.mTvgoldVRTitle = null;

    // Both stored views are non-null here, because the constructor sets them before it can return.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
    mLngoldVRPaiView.setOnClickListener(null);
    mLngoldVRPaiView = null;
  }
}
