/*
 * Binds the views of YuDououtActivity to the fields it marks with @BindView and clears them again.
 * The constructor looks up the title, back button, total and unit-price labels, trend image and
 * amount field under a root view. It also attaches a debouncing listener that sends back-button
 * clicks to onViewClicked. unbind nulls every field, detaches the listener and fails if called
 * twice.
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

public class YuDououtActivity_ViewBinding implements Unbinder {
  private YuDououtActivity target;

  /**
   * Kept separately so unbind can still reach the button to remove its listener.
   */
  private View mIvguangchangbackView;

  @UiThread
  public YuDououtActivity_ViewBinding(YuDououtActivity target) {
    // The decor view is used as the root, so the lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuDououtActivity_ViewBinding(final YuDououtActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The listener captures target, so it keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvoutyidouZong = Utils.findRequiredViewAsType(source, R.id.mTvoutyidou_zong, "field 'mTvoutyidouZong'", TextView.class);
    target.mTvoutyidouDanjia = Utils.findRequiredViewAsType(source, R.id.mTvoutyidou_danjia, "field 'mTvoutyidouDanjia'", TextView.class);
    target.mIvoutyidouImg = Utils.findRequiredViewAsType(source, R.id.mIvoutyidou_img, "field 'mIvoutyidouImg'", ImageView.class);
    target.mEtoutyidouNum = Utils.findRequiredViewAsType(source, R.id.mEtoutyidou_num, "field 'mEtoutyidouNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDououtActivity target = this.target;
    // target is nulled on the first call, so repeating unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvoutyidouZong = null;
    target.mTvoutyidouDanjia = null;
    target.mIvoutyidouImg = null;
    target.mEtoutyidouNum = null;

    // The listener is removed after the fields are cleared, using the view reference saved in the
    // constructor.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
  }
}
