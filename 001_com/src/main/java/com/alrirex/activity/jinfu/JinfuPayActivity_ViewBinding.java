/*
 * Binds JinfuPayActivity's annotated fields. The constructor finds each view by id in the given
 * root, which defaults to the window's decor view, and assigns it to the activity field. It also
 * routes clicks on the image and the submit button to the activity's `onViewClicked` through
 * debounced listeners. `unbind` reverses all of this, and a second call throws.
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

public class JinfuPayActivity_ViewBinding implements Unbinder {
  private JinfuPayActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's own fields are cleared.
   */
  private View mIvJInfupayImgView;
  private View mTvJInfupayTijiaoView;

  @UiThread
  public JinfuPayActivity_ViewBinding(JinfuPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JinfuPayActivity_ViewBinding(final JinfuPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not the
    // expected type, so the layout must contain every bound id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvJInfupay_img, "field 'mIvJInfupayImg' and method 'onViewClicked'");
    target.mIvJInfupayImg = Utils.castView(view, R.id.mIvJInfupay_img, "field 'mIvJInfupayImg'", ImageView.class);
    mIvJInfupayImgView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which limits duplicate submits from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvJInfupay_tijiao, "field 'mTvJInfupayTijiao' and method 'onViewClicked'");
    target.mTvJInfupayTijiao = Utils.castView(view, R.id.mTvJInfupay_tijiao, "field 'mTvJInfupayTijiao'", TextView.class);
    mTvJInfupayTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvjinfupayMoney = Utils.findRequiredViewAsType(source, R.id.mTvjinfupay_money, "field 'mTvjinfupayMoney'", TextView.class);
    target.mTvjinfupayType = Utils.findRequiredViewAsType(source, R.id.mTvjinfupay_type, "field 'mTvjinfupayType'", TextView.class);
    target.mIvbigFaren = Utils.findRequiredViewAsType(source, R.id.mIvbig_faren, "field 'mIvbigFaren'", ImageView.class);
    target.mIvbigQiye = Utils.findRequiredViewAsType(source, R.id.mIvbig_qiye, "field 'mIvbigQiye'", ImageView.class);
    target.mLnbigFaren = Utils.findRequiredViewAsType(source, R.id.mLnbig_faren, "field 'mLnbigFaren'", LinearLayout.class);
    target.mLnbigQiye = Utils.findRequiredViewAsType(source, R.id.mLnbig_qiye, "field 'mLnbigQiye'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JinfuPayActivity target = this.target;
    // Clearing `target` first makes any second unbind call fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mIvJInfupayImg = null;
    target.mTvJInfupayTijiao = null;
    target.mTvjinfupayMoney = null;
    target.mTvjinfupayType = null;
    target.mIvbigFaren = null;
    target.mIvbigQiye = null;
    target.mLnbigFaren = null;
    target.mLnbigQiye = null;

    mIvJInfupayImgView.setOnClickListener(null);
    mIvJInfupayImgView = null;
    mTvJInfupayTijiaoView.setOnClickListener(null);
    mTvJInfupayTijiaoView = null;
  }
}
