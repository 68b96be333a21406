/*
 * Binds HetongWebActivity's title, back image and WebView through ButterKnife, and sends clicks on
 * the back image to the activity's no-argument onViewClicked. All three views are required, so
 * binding must follow setContentView. unbind may run once, and it clears the fields and removes
 * the listener.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class HetongWebActivity_ViewBinding implements Unbinder {
  private HetongWebActivity target;

  /**
   * Stored only so unbind can detach the back image's click listener.
   */
  private View view2131297056;

  @UiThread
  public HetongWebActivity_ViewBinding(HetongWebActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HetongWebActivity_ViewBinding(final HetongWebActivity target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no argument and only closes the
        // screen.
        target.onViewClicked();
      }
    });
    target.mWvwebWeb = Utils.findRequiredViewAsType(source, R.id.Web_web, "field 'mWvwebWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HetongWebActivity target = this.target;
    // A second unbind call fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mWvwebWeb = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
