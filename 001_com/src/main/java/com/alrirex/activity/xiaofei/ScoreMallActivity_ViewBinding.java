/*
 * Binds ScoreMallActivity's header views, the NumberScrollTextView points display and the two task
 * buttons. It sends debounced clicks on the back image and the right-hand header text to
 * onViewClicked. unbind nulls every bound field, removes both listeners and throws if called
 * again.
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
import com.alrirex.view.NumberScrollTextView;

public class ScoreMallActivity_ViewBinding implements Unbinder {
  private ScoreMallActivity target;

  /**
   * Kept so unbind can remove the listeners installed here.
   */
  private View mIvguangchangbackView;
  private View mTvguangchangrightView;

  @UiThread
  public ScoreMallActivity_ViewBinding(ScoreMallActivity target) {
    // Searches from the decor view, so binding must come after setContentView, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreMallActivity_ViewBinding(final ScoreMallActivity target, View source) {
    this.target = target;

    View view;
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The right header text is both a field and a click source, so it is looked up once as a View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.mTvguangchangright, "field 'mTvguangchangright' and method 'onViewClicked'");
    target.mTvguangchangright = Utils.castView(view, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
    mTvguangchangrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to the custom number view so mSplitText can call setFromAndEndNumber and start on it.
    target.mTvjifenNum = Utils.findRequiredViewAsType(source, R.id.mTvjifen_num, "field 'mTvjifenNum'", NumberScrollTextView.class);
    // The two task buttons get no listener here; the activity only changes their background and
    // text colour.
    target.mTvJifenqiandao = Utils.findRequiredViewAsType(source, R.id.mTv_jifenqiandao, "field 'mTvJifenqiandao'", TextView.class);
    target.mTvJifenshopping = Utils.findRequiredViewAsType(source, R.id.mTv_jifenshopping, "field 'mTvJifenshopping'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreMallActivity target = this.target;
    // A second call fails at once because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvguangchangright = null;
    target.mTvjifenNum = null;
    target.mTvJifenqiandao = null;
    target.mTvJifenshopping = null;

    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
    mTvguangchangrightView.setOnClickListener(null);
    mTvguangchangrightView = null;
  }
}
