/*
 * Binds the five view fields of a Jinfuadapter.ViewHolder to children of a row view, found by
 * resource id, and nulls them on unbind. The constructor must run first, and a repeat unbind
 * throws.
 */
package com.alrirex.activity.jinfu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class Jinfuadapter$ViewHolder_ViewBinding implements Unbinder {
  private Jinfuadapter.ViewHolder target;

  @UiThread
  public Jinfuadapter$ViewHolder_ViewBinding(Jinfuadapter.ViewHolder target, View source) {
    this.target = target;

    // If an id is missing from the row or the view has the wrong type, the lookup throws and names
    // the field it could not fill.
    target.mIvjinfuadaType = Utils.findRequiredViewAsType(source, R.id.mIvjinfuada_type, "field 'mIvjinfuadaType'", ImageView.class);
    target.mTvjinfuadaType = Utils.findRequiredViewAsType(source, R.id.mTvjinfuada_type, "field 'mTvjinfuadaType'", TextView.class);
    target.mTvjinfuadaNum = Utils.findRequiredViewAsType(source, R.id.mTvjinfuada_num, "field 'mTvjinfuadaNum'", TextView.class);
    target.mTvjinfuadaMoney = Utils.findRequiredViewAsType(source, R.id.mTvjinfuada_money, "field 'mTvjinfuadaMoney'", TextView.class);
    target.mTvjinfuadaGu = Utils.findRequiredViewAsType(source, R.id.mTvjinfuada_gu, "field 'mTvjinfuadaGu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Jinfuadapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so the holder cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvjinfuadaType = null;
    target.mTvjinfuadaType = null;
    target.mTvjinfuadaNum = null;
    target.mTvjinfuadaMoney = null;
    target.mTvjinfuadaGu = null;
  }
}
