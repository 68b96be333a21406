/*
 * Connects and disconnects ButterKnife bindings for the six row views of
 * IntegralHallAdapter.ViewHolder. The constructor finds each view by id in the source view and
 * casts it to the field's type. If a view is missing, the error message carries the field name.
 * unbind nulls the same fields and detaches the holder.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;

public class IntegralHallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntegralHallAdapter.ViewHolder target;

  @UiThread
  public IntegralHallAdapter$ViewHolder_ViewBinding(IntegralHallAdapter.ViewHolder target, View source) {
    this.target = target;

    // The image must be a CircleImageView in the row layout, while the other five views are
    // TextViews.
    target.mIvinteadaImg = Utils.findRequiredViewAsType(source, R.id.mIvinteada_img, "field 'mIvinteadaImg'", CircleImageView.class);
    target.mTvinteadaName = Utils.findRequiredViewAsType(source, R.id.mTvinteada_name, "field 'mTvinteadaName'", TextView.class);
    target.mTvinteadaTime = Utils.findRequiredViewAsType(source, R.id.mTvinteada_time, "field 'mTvinteadaTime'", TextView.class);
    target.mTvinteadaNum = Utils.findRequiredViewAsType(source, R.id.mTvinteada_num, "field 'mTvinteadaNum'", TextView.class);
    target.mTvinteadaDanjia = Utils.findRequiredViewAsType(source, R.id.mTvinteada_danjia, "field 'mTvinteadaDanjia'", TextView.class);
    target.mTvinteadaMairu = Utils.findRequiredViewAsType(source, R.id.mTvinteada_mairu, "field 'mTvinteadaMairu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralHallAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvinteadaImg = null;
    target.mTvinteadaName = null;
    target.mTvinteadaTime = null;
    target.mTvinteadaNum = null;
    target.mTvinteadaDanjia = null;
    target.mTvinteadaMairu = null;
  }
}
