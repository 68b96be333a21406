/*
 * View binding for BuyYidouflagActivity. The constructor looks up each view by ID, assigns it to
 * the activity's field, and routes clicks on the back icon and finish text to onViewClicked.
 * unbind clears those fields and listeners and can succeed only once.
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

public class BuyYidouflagActivity_ViewBinding implements Unbinder {
  private BuyYidouflagActivity target;

  /**
   * Keeps the back icon so unbind can detach its listener after the target's field is cleared;
   * view2131297138 does the same for the finish text.
   */
  private View view2131297056;

  private View view2131297138;

  @UiThread
  public BuyYidouflagActivity_ViewBinding(BuyYidouflagActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyYidouflagActivity_ViewBinding(final BuyYidouflagActivity target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    // The description names the field and method for the error raised when the ID is not found in
    // source.
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvBuyyidou_wancheng, "field 'mTvBuyyidouWancheng' and method 'onViewClicked'");
    target.mTvBuyyidouWancheng = Utils.castView(view, R.id.mTvBuyyidou_wancheng, "field 'mTvBuyyidouWancheng'", TextView.class);
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvbuyflagName = Utils.findRequiredViewAsType(source, R.id.mTvbuyflag_name, "field 'mTvbuyflagName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyYidouflagActivity target = this.target;
    // A second unbind finds target null and throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvBuyyidouWancheng = null;
    target.mTvbuyflagName = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
