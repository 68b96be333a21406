/*
 * Connects BigRechargeDetailsActivity's annotated fields to views in its layout and routes taps on
 * the back arrow to onViewClicked. The one-argument constructor searches the window's decor view.
 * unbind clears the fields and the listener, and it can run only once.
 */
package com.alrirex.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class BigRechargeDetailsActivity_ViewBinding implements Unbinder {
  private BigRechargeDetailsActivity target;

  /**
   * Kept so unbind can detach the click listener from the back arrow.
   */
  private View view2131297056;

  @UiThread
  public BigRechargeDetailsActivity_ViewBinding(BigRechargeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigRechargeDetailsActivity_ViewBinding(final BigRechargeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mXRbigrechargeRecy = Utils.findRequiredViewAsType(source, R.id.mXRbigrecharge_recy, "field 'mXRbigrechargeRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigRechargeDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mXRbigrechargeRecy = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
