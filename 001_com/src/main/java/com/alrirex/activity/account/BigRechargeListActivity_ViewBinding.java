/*
 * Attaches BigRechargeListActivity's fields to views in its layout. Taps on both the title text
 * and the back arrow go to the single onViewClicked(View), which switches on the view id. The
 * one-argument constructor searches the window's decor view. unbind nulls every field, removes
 * both click listeners and throws if called a second time.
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

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class BigRechargeListActivity_ViewBinding implements Unbinder {
  private BigRechargeListActivity target;

  /**
   * Title view, kept so unbind can remove its click listener.
   */
  private View view2131297198;

  /**
   * Back-arrow view, kept for the same reason.
   */
  private View view2131297056;

  @UiThread
  public BigRechargeListActivity_ViewBinding(BigRechargeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigRechargeListActivity_ViewBinding(final BigRechargeListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle' and method 'onViewClicked'");
    target.mTvguangchangtitle = Utils.castView(view, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view2131297198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so onViewClicked can tell the title from the back arrow by its
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mXRbigrechargeRecy = Utils.findRequiredViewAsType(source, R.id.mXRbigrecharge_recy, "field 'mXRbigrechargeRecy'", RecyclerView.class);
    // A missing or mistyped refresh view throws here, before onCreate goes on to configure it.
    target.mXRbigrechargeShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRbigrecharge_shuaxin, "field 'mXRbigrechargeShuaxin'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigRechargeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mXRbigrechargeRecy = null;
    target.mXRbigrechargeShuaxin = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the released activity.
    view2131297198.setOnClickListener(null);
    view2131297198 = null;
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
