/*
 * Connects IntegralGcActivity's annotated fields to views found under a root view, and routes
 * clicks on the back image to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as that root. unbind clears every field and detaches the click listener, and
 * it may run only once.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.alrirex.app.R;

public class IntegralGcActivity_ViewBinding implements Unbinder {
  private IntegralGcActivity target;

  /**
   * Keeps the back image so unbind can remove the listener it was given.
   */
  private View view2131297056;

  @UiThread
  public IntegralGcActivity_ViewBinding(IntegralGcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralGcActivity_ViewBinding(final IntegralGcActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
    // field in that error.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.jifengcScrollView = Utils.findRequiredViewAsType(source, R.id.jifengcScrollView, "field 'jifengcScrollView'", XScrollView.class);
    target.mXRjifengcSx = Utils.findRequiredViewAsType(source, R.id.mXRjifengc_sx, "field 'mXRjifengcSx'", XRefreshView.class);
    target.mRvjifengcheng = Utils.findRequiredViewAsType(source, R.id.mRvjifengcheng, "field 'mRvjifengcheng'", RecyclerView.class);
    target.mTvintegralgcNum = Utils.findRequiredViewAsType(source, R.id.mTvintegralgc_num, "field 'mTvintegralgcNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralGcActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.jifengcScrollView = null;
    target.mXRjifengcSx = null;
    target.mRvjifengcheng = null;
    target.mTvintegralgcNum = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
