/*
 * Binds HeTongActivity's views through ButterKnife. The hetong row and the title are plain fields,
 * while the submit text and the back image both send clicks to onViewClicked, which tells them
 * apart by id. Binding must follow setContentView because every view is required. unbind may run
 * once; it detaches both listeners and clears all four fields. imgDesc is not bound here, because
 * the activity looks it up itself.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class HeTongActivity_ViewBinding implements Unbinder {
  private HeTongActivity target;

  /**
   * Stored only so unbind can remove this view's click listener.
   */
  private View view2131297183;

  private View view2131297056;

  @UiThread
  public HeTongActivity_ViewBinding(HeTongActivity target) {
    // Searches the window's decor view, so it finds whatever content view the activity has already
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeTongActivity_ViewBinding(final HeTongActivity target, View source) {
    this.target = target;

    View view;
    target.mLnhetong = Utils.findRequiredViewAsType(source, R.id.mLnhetong, "field 'mLnhetong'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mTvchuangshiren_shenqing, "field 'mTvchuangshirenShenqing' and method 'onViewClicked'");
    target.mTvchuangshirenShenqing = Utils.castView(view, R.id.mTvchuangshiren_shenqing, "field 'mTvchuangshirenShenqing'", TextView.class);
    view2131297183 = view;
    // The debounced listener ignores a second tap that comes before the main thread re-enables
    // clicks, so a rapid double tap on submit opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    view2131297056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeTongActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnhetong = null;
    target.mTvchuangshirenShenqing = null;
    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;

    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
