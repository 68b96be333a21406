/*
 * Binds GoldPlazashoucangActivity's annotated fields to the views in its layout and routes clicks
 * on the back arrow to onViewClicked; unbind undoes this and may run only once.
 */
package com.alrirex.activity.goldPlaza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class GoldPlazashoucangActivity_ViewBinding implements Unbinder {
  private GoldPlazashoucangActivity target;

  /**
   * Back-arrow view kept so unbind can detach its click listener.
   */
  private View view2131297056;

  @UiThread
  public GoldPlazashoucangActivity_ViewBinding(GoldPlazashoucangActivity target) {
    // Looks views up in the window's decor view, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldPlazashoucangActivity_ViewBinding(final GoldPlazashoucangActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws with the given field description.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvguangchangright = Utils.findRequiredViewAsType(source, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
    target.mRvgoldscRecy = Utils.findRequiredViewAsType(source, R.id.mRvgoldsc_recy, "field 'mRvgoldscRecy'", RecyclerView.class);
    target.mXRgoldshoucangShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRgoldshoucang_shuaxin, "field 'mXRgoldshoucangShuaxin'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldPlazashoucangActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvguangchangright = null;
    target.mRvgoldscRecy = null;
    target.mXRgoldshoucangShuaxin = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
