/*
 * Connects YuDouInfoActivity's title, back image, balance text and amount field to views found by
 * id, and routes back-image clicks to onViewClicked. unbind clears those fields and the listener.
 * The one-argument constructor searches from the activity window's decor view. Each lookup is
 * required and throws, naming the field, if the id is absent.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class YuDouInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a later unbind call throws.
   */
  private YuDouInfoActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View mIvguangchangbackView;

  @UiThread
  public YuDouInfoActivity_ViewBinding(YuDouInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuDouInfoActivity_ViewBinding(final YuDouInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The debouncing listener drops extra clicks that arrive before the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvydouinfoNum = Utils.findRequiredViewAsType(source, R.id.mTvydouinfo_num, "field 'mTvydouinfoNum'", TextView.class);
    target.mEtydouinfoNum = Utils.findRequiredViewAsType(source, R.id.mEtydouinfo_num, "field 'mEtydouinfoNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDouInfoActivity target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvydouinfoNum = null;
    target.mEtydouinfoNum = null;

    // Detaching the listener releases its reference to the activity.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
  }
}
