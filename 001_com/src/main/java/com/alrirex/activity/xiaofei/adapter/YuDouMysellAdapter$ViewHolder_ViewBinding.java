/*
 * Connects ButterKnife bindings for the five text views of YuDouMysellAdapter.ViewHolder, and
 * disconnects them again. The constructor finds each view by id and casts it to TextView, and
 * reports the field name if one is missing. unbind nulls each field and detaches the holder.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class YuDouMysellAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YuDouMysellAdapter.ViewHolder target;

  @UiThread
  public YuDouMysellAdapter$ViewHolder_ViewBinding(YuDouMysellAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The count, remaining count, time, price and delist button are all TextViews in
    // adapter_yidou_mysell.
    target.mTvmyselladaNum = Utils.findRequiredViewAsType(source, R.id.mTvmysellada_num, "field 'mTvmyselladaNum'", TextView.class);
    target.mTvmyselladaShengnum = Utils.findRequiredViewAsType(source, R.id.mTvmysellada_shengnum, "field 'mTvmyselladaShengnum'", TextView.class);
    target.mTvmyselladaTime = Utils.findRequiredViewAsType(source, R.id.mTvmysellada_time, "field 'mTvmyselladaTime'", TextView.class);
    target.mTvmyselladaDanjia = Utils.findRequiredViewAsType(source, R.id.mTvmysellada_danjia, "field 'mTvmyselladaDanjia'", TextView.class);
    target.mTvmyselladaXiajia = Utils.findRequiredViewAsType(source, R.id.mTvmysellada_xiajia, "field 'mTvmyselladaXiajia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDouMysellAdapter.ViewHolder target = this.target;
    // target serves as the bound flag: after the first unbind it is null, so a repeat call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvmyselladaNum = null;
    target.mTvmyselladaShengnum = null;
    target.mTvmyselladaTime = null;
    target.mTvmyselladaDanjia = null;
    target.mTvmyselladaXiajia = null;
  }
}
