/*
 * Binds the five view fields of a ChuangshirenAdapter.ViewHolder to children of a row view, found
 * by resource id, and sets them back to null on unbind. The constructor must run before unbind,
 * and unbind works only once.
 */
package com.alrirex.activity.jinfu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class ChuangshirenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChuangshirenAdapter.ViewHolder target;

  @UiThread
  public ChuangshirenAdapter$ViewHolder_ViewBinding(ChuangshirenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view is not of the given type, so a layout change fails at bind time.
    target.mIvchuangshiadaImg = Utils.findRequiredViewAsType(source, R.id.mIvchuangshiada_img, "field 'mIvchuangshiadaImg'", ImageView.class);
    target.mTvchuangshiadaName = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiada_name, "field 'mTvchuangshiadaName'", TextView.class);
    target.mTvchuangshiadaNum = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiada_num, "field 'mTvchuangshiadaNum'", TextView.class);
    target.mTvchuangshiadaCannum = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiada_cannum, "field 'mTvchuangshiadaCannum'", TextView.class);
    target.mLnchuangshiada = Utils.findRequiredViewAsType(source, R.id.mLnchuangshiada, "field 'mLnchuangshiada'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChuangshirenAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are, so a second unbind call throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvchuangshiadaImg = null;
    target.mTvchuangshiadaName = null;
    target.mTvchuangshiadaNum = null;
    target.mTvchuangshiadaCannum = null;
    target.mLnchuangshiada = null;
  }
}
