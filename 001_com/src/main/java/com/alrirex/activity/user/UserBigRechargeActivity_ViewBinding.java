/*
 * Generated ButterKnife binding: the constructor finds each view by ID under the source view and
 * assigns it to the activity's matching field. It also routes clicks on the picture view and the
 * submit view to onViewClicked through DebouncingOnClickListener. unbind reverses this by nulling
 * the fields and removing both listeners, and it may be called only once.
 */
package com.alrirex.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class UserBigRechargeActivity_ViewBinding implements Unbinder {
  private UserBigRechargeActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewMIvbigImg;
  private View viewMTvbigTijiao;

  @UiThread
  public UserBigRechargeActivity_ViewBinding(UserBigRechargeActivity target) {
    // When only the activity is given, its window's decor view is the root searched for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBigRechargeActivity_ViewBinding(final UserBigRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mEtbigMoney = Utils.findRequiredViewAsType(source, R.id.mEtbig_money, "field 'mEtbigMoney'", EditText.class);
    // The required-lookup helpers throw when an ID is missing from the layout, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mIvbig_img, "field 'mIvbigImg' and method 'onViewClicked'");
    target.mIvbigImg = Utils.castView(view, R.id.mIvbig_img, "field 'mIvbigImg'", ImageView.class);
    viewMIvbigImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvbig_tijiao, "field 'mTvbigTijiao' and method 'onViewClicked'");
    target.mTvbigTijiao = Utils.castView(view, R.id.mTvbig_tijiao, "field 'mTvbigTijiao'", TextView.class);
    viewMTvbigTijiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvbigFaren = Utils.findRequiredViewAsType(source, R.id.mIvbig_faren, "field 'mIvbigFaren'", ImageView.class);
    target.mIvbigQiye = Utils.findRequiredViewAsType(source, R.id.mIvbig_qiye, "field 'mIvbigQiye'", ImageView.class);
    target.mLnbigFaren = Utils.findRequiredViewAsType(source, R.id.mLnbig_faren, "field 'mLnbigFaren'", LinearLayout.class);
    target.mLnbigQiye = Utils.findRequiredViewAsType(source, R.id.mLnbig_qiye, "field 'mLnbigQiye'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBigRechargeActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mEtbigMoney = null;
    target.mIvbigImg = null;
    target.mTvbigTijiao = null;
    target.mIvbigFaren = null;
    target.mIvbigQiye = null;
    target.mLnbigFaren = null;
    target.mLnbigQiye = null;

    // Removing the listeners drops their references to the activity.
    viewMIvbigImg.setOnClickListener(null);
    viewMIvbigImg = null;
    viewMTvbigTijiao.setOnClickListener(null);
    viewMTvbigTijiao = null;
  }
}
