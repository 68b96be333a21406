/*
 * Connects ScoreMallActActivity's annotated fields to views in its layout and sends clicks on the
 * back, minus and plus images to onViewClicked through debounced listeners. unbind reverses this:
 * it nulls the fields, removes the listeners and refuses to run a second time.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class ScoreMallActActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which is how a second unbind is detected.
   */
  private ScoreMallActActivity target;

  /**
   * Held only so unbind can remove the click listeners set here.
   */
  private View mIvguangchangbackView;
  private View mIvjifenJianView;
  private View mIvjifenJiaView;

  @UiThread
  public ScoreMallActActivity_ViewBinding(ScoreMallActActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreMallActActivity_ViewBinding(final ScoreMallActActivity target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing id or a wrong type throws instead of leaving the field
    // null.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    // Fetched first as a plain View because the same object is stored for unbind, cast into the
    // target field and given a listener.
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The debouncing listener ignores repeat clicks that arrive right after one it has just passed
    // on, so a rapid double tap changes the quantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; no listener is attached to it.
    target.mTvguangchangright = Utils.findRequiredViewAsType(source, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvjifen_jian, "field 'mIvjifenJian' and method 'onViewClicked'");
    target.mIvjifenJian = Utils.castView(view, R.id.mIvjifen_jian, "field 'mIvjifenJian'", ImageView.class);
    mIvjifenJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvjifenNum = Utils.findRequiredViewAsType(source, R.id.mTvjifen_num, "field 'mTvjifenNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvjifen_jia, "field 'mIvjifenJia' and method 'onViewClicked'");
    target.mIvjifenJia = Utils.castView(view, R.id.mIvjifen_jia, "field 'mIvjifenJia'", ImageView.class);
    mIvjifenJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvjifenZong = Utils.findRequiredViewAsType(source, R.id.mIvjifen_zong, "field 'mIvjifenZong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreMallActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvguangchangright = null;
    target.mIvjifenJian = null;
    target.mTvjifenNum = null;
    target.mIvjifenJia = null;
    target.mIvjifenZong = null;

    // Removing the listeners drops their captured reference to the activity.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
    mIvjifenJianView.setOnClickListener(null);
    mIvjifenJianView = null;
    mIvjifenJiaView.setOnClickListener(null);
    mIvjifenJiaView = null;
  }
}
