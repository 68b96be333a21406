/*
 * Connects IntegralHallActivity's annotated fields to views found under a root view, and sends
 * back-image clicks to onViewClicked. The one-argument constructor uses the window's decor view as
 * root. unbind nulls every bound field and removes the listener, and throws if it is called again.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class IntegralHallActivity_ViewBinding implements Unbinder {
  private IntegralHallActivity target;

  /**
   * Holds the back image so unbind can detach its click listener.
   */
  private View view2131297056;

  @UiThread
  public IntegralHallActivity_ViewBinding(IntegralHallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralHallActivity_ViewBinding(final IntegralHallActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the quoted field
    // name appears in that error.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so the activity is finished once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mXRhallView = Utils.findRequiredViewAsType(source, R.id.mXRhall_view, "field 'mXRhallView'", XRefreshView.class);
    target.mLvhallList = Utils.findRequiredViewAsType(source, R.id.mLvhall_list, "field 'mLvhallList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralHallActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mXRhallView = null;
    target.mLvhallList = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
