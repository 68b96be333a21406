/*
 * Connects ExpGoodsInfoActivity's mTvPhone and mLnPhone fields to the views with ids mTv_phone and
 * mLn_phone, using ButterKnife's Unbinder contract, and unbind sets them back to null.
 */
package com.alrirex.activity.user.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class ExpGoodsInfoActivity_ViewBinding implements Unbinder {
  private ExpGoodsInfoActivity target;

  @UiThread
  public ExpGoodsInfoActivity_ViewBinding(ExpGoodsInfoActivity target) {
    // With no source view given, the activity window's decor view is used as the root for the
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpGoodsInfoActivity_ViewBinding(ExpGoodsInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view has this id or if the view isn't of the requested
    // type. The quoted field name is used in that failure message.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.mTv_phone, "field 'mTvPhone'", TextView.class);
    target.mLnPhone = Utils.findRequiredViewAsType(source, R.id.mLn_phone, "field 'mLnPhone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpGoodsInfoActivity target = this.target;
    // unbind can succeed only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mLnPhone = null;
  }
}
