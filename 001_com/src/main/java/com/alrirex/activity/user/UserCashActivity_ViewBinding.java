/*
 * Binds the activity's ten annotated fields to views found by id, failing if a required view is
 * missing. unbind nulls each of them again and detaches the target, so it can run once.
 */
package com.alrirex.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class UserCashActivity_ViewBinding implements Unbinder {
  private UserCashActivity target;

  @UiThread
  public UserCashActivity_ViewBinding(UserCashActivity target) {
    // Uses the window's decor view, so setContentView must already have run, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCashActivity_ViewBinding(UserCashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type; the quoted field
    // name identifies the field in that error.
    target.mTvtixianTitle = Utils.findRequiredViewAsType(source, R.id.mTvtixian_title, "field 'mTvtixianTitle'", TextView.class);
    target.mTvtixianAli = Utils.findRequiredViewAsType(source, R.id.mTvtixian_ali, "field 'mTvtixianAli'", TextView.class);
    // These two are declared as plain View, so no cast check is needed.
    target.mVtixianAli = Utils.findRequiredView(source, R.id.mVtixian_ali, "field 'mVtixianAli'");
    target.mLntixianAli = Utils.findRequiredViewAsType(source, R.id.mLntixian_ali, "field 'mLntixianAli'", LinearLayout.class);
    target.mTvtixianJiben = Utils.findRequiredViewAsType(source, R.id.mTvtixian_jiben, "field 'mTvtixianJiben'", TextView.class);
    target.mVtixianJiben = Utils.findRequiredView(source, R.id.mVtixian_jiben, "field 'mVtixianJiben'");
    target.mLntixianJiben = Utils.findRequiredViewAsType(source, R.id.mLntixian_jiben, "field 'mLntixianJiben'", LinearLayout.class);
    target.mLntixianType = Utils.findRequiredViewAsType(source, R.id.mLntixian_type, "field 'mLntixianType'", LinearLayout.class);
    target.mTvtixianQuanbu = Utils.findRequiredViewAsType(source, R.id.mTvtixian_quanbu, "field 'mTvtixianQuanbu'", TextView.class);
    target.mLntixianZhanghu = Utils.findRequiredViewAsType(source, R.id.mLntixian_zhanghu, "field 'mLntixianZhanghu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCashActivity target = this.target;
    // A second call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvtixianTitle = null;
    target.mTvtixianAli = null;
    target.mVtixianAli = null;
    target.mLntixianAli = null;
    target.mTvtixianJiben = null;
    target.mVtixianJiben = null;
    target.mLntixianJiben = null;
    target.mLntixianType = null;
    target.mTvtixianQuanbu = null;
    target.mLntixianZhanghu = null;
  }
}
