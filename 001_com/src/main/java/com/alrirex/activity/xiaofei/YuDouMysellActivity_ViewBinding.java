/*
 * Binds the views of YuDouMysellActivity to its fields and clears them again. The constructor
 * looks up the title, back button, list and refresh view under a root view and stores each one in
 * the activity. It also gives the back button a debouncing click listener that calls
 * onViewClicked. unbind reverses all of this and may be called only once per binding.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class YuDouMysellActivity_ViewBinding implements Unbinder {
  private YuDouMysellActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View mIvguangchangbackView;

  @UiThread
  public YuDouMysellActivity_ViewBinding(YuDouMysellActivity target) {
    // The window's decor view is the root, so every lookup below searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuDouMysellActivity_ViewBinding(final YuDouMysellActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the description string names the
    // field in that error.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The anonymous listener holds the final target, so clicks reach onViewClicked as long as the
    // listener stays attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLvmysellList = Utils.findRequiredViewAsType(source, R.id.mLvmysell_list, "field 'mLvmysellList'", ListView.class);
    target.mXRmysellShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRmysell_shuaxin, "field 'mXRmysellShuaxin'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDouMysellActivity target = this.target;
    // The first call nulls target, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mLvmysellList = null;
    target.mXRmysellShuaxin = null;

    // Detaching the listener drops its reference to the activity, so the back button no longer
    // keeps it alive.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
  }
}
