/*
 * Binds the four views of a family-list row into a FamilyAdapter.ViewHolder and clears them again
 * on unbind. The constructor looks up each id in the source view and requires a view of the stated
 * type there. unbind may run only once per binding.
 */
package com.alrirex.activity.ziyuan.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class FamilyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FamilyAdapter.ViewHolder target;

  @UiThread
  public FamilyAdapter$ViewHolder_ViewBinding(FamilyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if a view is missing or has another type, naming the field in the message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_relationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tv_relationship'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_relationship = null;
    target.iv_select = null;
  }
}
