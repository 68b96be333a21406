/*
 * Connects ButterKnife bindings for the icon and the four text views of
 * YiDouDetailedAdapter.ViewHolder, and disconnects them again. The constructor looks up each view
 * by id, casts it to the field's type and fails with the field name if it is absent. unbind nulls
 * every field and releases the holder.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class YiDouDetailedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YiDouDetailedAdapter.ViewHolder target;

  @UiThread
  public YiDouDetailedAdapter$ViewHolder_ViewBinding(YiDouDetailedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The icon must be an ImageView, and the name, money, time and remark views must be TextViews.
    target.mIvyddetailedImg = Utils.findRequiredViewAsType(source, R.id.mIvyddetailed_img, "field 'mIvyddetailedImg'", ImageView.class);
    target.mTvyddetailedName = Utils.findRequiredViewAsType(source, R.id.mTvyddetailed_name, "field 'mTvyddetailedName'", TextView.class);
    target.mTvyddetailedMoney = Utils.findRequiredViewAsType(source, R.id.mTvyddetailed_money, "field 'mTvyddetailedMoney'", TextView.class);
    target.mTvyddetailedTime = Utils.findRequiredViewAsType(source, R.id.mTvyddetailed_time, "field 'mTvyddetailedTime'", TextView.class);
    target.mTvyddetailedBeizhu = Utils.findRequiredViewAsType(source, R.id.mTvyddetailed_beizhu, "field 'mTvyddetailedBeizhu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiDouDetailedAdapter.ViewHolder target = this.target;
    // Once target is cleared, any later unbind throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvyddetailedImg = null;
    target.mTvyddetailedName = null;
    target.mTvyddetailedMoney = null;
    target.mTvyddetailedTime = null;
    target.mTvyddetailedBeizhu = null;
  }
}
