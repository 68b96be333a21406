/*
 * Connects the views of ApplyCERMianshiActivity to its fields and wires the back button's click to
 * onViewClicked. The constructor looks up each required view by id, and unbind clears the fields
 * and the click listener. unbind may run only once per binding.
 */
package com.alrirex.activity.user.apply.cer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class ApplyCERMianshiActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then sees null and throws.
   */
  private ApplyCERMianshiActivity target;

  /**
   * Keeps the back button view so unbind can detach its click listener.
   */
  private View view2131297056;

  @UiThread
  public ApplyCERMianshiActivity_ViewBinding(ApplyCERMianshiActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCERMianshiActivity_ViewBinding(final ApplyCERMianshiActivity target, View source) {
    this.target = target;

    View view;
    target.mIvmianshiImg = Utils.findRequiredViewAsType(source, R.id.mIvmianshi_img, "field 'mIvmianshiImg'", ImageView.class);
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    // The description names both the field and the click method, so an error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // Clicks reach onViewClicked through a debouncing listener instead of a plain one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLnmianshiQianyue = Utils.findRequiredViewAsType(source, R.id.mLnmianshi_qianyue, "field 'mLnmianshiQianyue'", LinearLayout.class);
    target.mLnmianshiMianshi = Utils.findRequiredViewAsType(source, R.id.mLnmianshi_mianshi, "field 'mLnmianshiMianshi'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCERMianshiActivity target = this.target;
    // Calling unbind again after the bindings are cleared fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvmianshiImg = null;
    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mLnmianshiQianyue = null;
    target.mLnmianshiMianshi = null;

    // Removes the listener so the back button no longer calls into the activity once the binding
    // is gone.
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
