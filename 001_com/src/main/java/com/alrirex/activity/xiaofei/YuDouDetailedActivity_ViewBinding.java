/*
 * Connects YuDouDetailedActivity's four view fields to views found by id and routes clicks on the
 * back image to onViewClicked. unbind undoes this by clearing the fields and the listener. The
 * one-argument constructor uses the activity window's decor view as the root to search. Each
 * lookup is a required one, so a missing id throws with a message naming the field.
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

public class YuDouDetailedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call hits the guard below.
   */
  private YuDouDetailedActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View mIvguangchangbackView;

  @UiThread
  public YuDouDetailedActivity_ViewBinding(YuDouDetailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuDouDetailedActivity_ViewBinding(final YuDouDetailedActivity target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so finish is not triggered repeatedly by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mXRyddetailedShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRyddetailed_shuaxin, "field 'mXRyddetailedShuaxin'", XRefreshView.class);
    target.mLvyddetailedList = Utils.findRequiredViewAsType(source, R.id.mLvyddetailed_list, "field 'mLvyddetailedList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDouDetailedActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mXRyddetailedShuaxin = null;
    target.mLvyddetailedList = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
  }
}
