/*
 * Binds the views of the JinFuActivity layout to that activity's fields and clears them again,
 * following the ButterKnife Unbinder contract. The constructor looks up each field's view by
 * resource id inside a source view and casts it to the field's declared type; unbind then drops
 * every reference. The one-argument constructor searches the activity window's decor view, so it
 * must run after the layout has been set. Each binding is meant to be unbound once: a second
 * unbind throws.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.view.MyListview;

public class JinFuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind sets it to null, which is how a repeated call
   * is detected.
   */
  private JinFuActivity target;

  @UiThread
  public JinFuActivity_ViewBinding(JinFuActivity target) {
    // Delegates with the decor view so the search covers the whole window content; the window's
    // content must already be set for the ids below to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JinFuActivity_ViewBinding(JinFuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source or the view is not of
    // the requested class, and the quoted field text goes into that error. For example, a layout
    // lacking mLvjinfu_list fails here, before any later field is assigned.
    target.mLvjinfuList = Utils.findRequiredViewAsType(source, R.id.mLvjinfu_list, "field 'mLvjinfuList'", MyListview.class);
    target.mTvjinfuMoney = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_money, "field 'mTvjinfuMoney'", TextView.class);
    target.mTvjinfuShouyi = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_shouyi, "field 'mTvjinfuShouyi'", TextView.class);
    target.mLnjinfuMessage = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_message, "field 'mLnjinfuMessage'", LinearLayout.class);
    target.mTvjinfuMessage = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_message, "field 'mTvjinfuMessage'", TextView.class);
    target.mTvjinfuStatusbu = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_statusbu, "field 'mTvjinfuStatusbu'", TextView.class);
    target.mTvjinfuDengji = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_dengji, "field 'mTvjinfuDengji'", TextView.class);
    target.mTvjinfuAddress = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_address, "field 'mTvjinfuAddress'", TextView.class);
    target.mTvjinfuJiaomoney = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_jiaomoney, "field 'mTvjinfuJiaomoney'", TextView.class);
    target.mTvjinfuGu = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_gu, "field 'mTvjinfuGu'", TextView.class);
    target.mLnjinfuZhaomu = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_zhaomu, "field 'mLnjinfuZhaomu'", LinearLayout.class);
    target.mLnjinfuHehuo = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_hehuo, "field 'mLnjinfuHehuo'", LinearLayout.class);
    // This field is requested as a CardView, so the mLnjinfu_shouyi element must be a CardView or
    // a subclass, even though its prefix matches the LinearLayout fields.
    target.mLnjinfuShouyi = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_shouyi, "field 'mLnjinfuShouyi'", CardView.class);
    target.mTvjinfuJindu = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_jindu, "field 'mTvjinfuJindu'", TextView.class);
    target.mTvjinfuShangchuanname = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_shangchuanname, "field 'mTvjinfuShangchuanname'", TextView.class);
    target.mTvjinfuShangchuanhint = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_shangchuanhint, "field 'mTvjinfuShangchuanhint'", TextView.class);
    target.mLnjinfuHongli = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_hongli, "field 'mLnjinfuHongli'", LinearLayout.class);
    // mLnjinfu_jianjie is requested as an ImageView, not a layout, despite its prefix.
    target.mLnjinfuJianjie = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_jianjie, "field 'mLnjinfuJianjie'", ImageView.class);
    target.mTvjinfuShijao = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_shijao, "field 'mTvjinfuShijao'", TextView.class);
    target.mTvjinfuShijaobu = Utils.findRequiredViewAsType(source, R.id.mTvjinfu_shijaobu, "field 'mTvjinfuShijaobu'", TextView.class);
    target.mLnjinfuShijao = Utils.findRequiredViewAsType(source, R.id.mLnjinfu_shijao, "field 'mLnjinfuShijao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below can still
    // reach the activity.
    JinFuActivity target = this.target;
    // A second unbind finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to these views, so they are not kept
    // alive through it after unbind.
    target.mLvjinfuList = null;
    target.mTvjinfuMoney = null;
    target.mTvjinfuShouyi = null;
    target.mLnjinfuMessage = null;
    target.mTvjinfuMessage = null;
    target.mTvjinfuStatusbu = null;
    target.mTvjinfuDengji = null;
    target.mTvjinfuAddress = null;
    target.mTvjinfuJiaomoney = null;
    target.mTvjinfuGu = null;
    target.mLnjinfuZhaomu = null;
    target.mLnjinfuHehuo = null;
    target.mLnjinfuShouyi = null;
    target.mTvjinfuJindu = null;
    target.mTvjinfuShangchuanname = null;
    target.mTvjinfuShangchuanhint = null;
    target.mLnjinfuHongli = null;
    target.mLnjinfuJianjie = null;
    target.mTvjinfuShijao = null;
    target.mTvjinfuShijaobu = null;
    target.mLnjinfuShijao = null;
  }
}
