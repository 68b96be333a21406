/*
 * Binds YuDousellActivity's fields to views found by id under a root view, and wires the back
 * button so its clicks go through a DebouncingOnClickListener to onViewClicked. The one-argument
 * constructor uses the window's decor view as that root. unbind clears every bound field and the
 * click listener and may run only once; a second call throws IllegalStateException.
 */
package com.alrirex.activity.xiaofei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class YuDousellActivity_ViewBinding implements Unbinder {
  private YuDousellActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's own field has been
   * cleared.
   */
  private View mIvguangchangbackView;

  @UiThread
  public YuDousellActivity_ViewBinding(YuDousellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuDousellActivity_ViewBinding(final YuDousellActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws, naming the field in the message, when the id is
    // absent or the view has another type, so the layout must contain each of these ids.
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    // The back button is looked up once and cast separately because both the field and the click
    // listener need the same view.
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvsellyidouZongnum = Utils.findRequiredViewAsType(source, R.id.mTvsellyidou_zongnum, "field 'mTvsellyidouZongnum'", TextView.class);
    target.mTvsellyidouDanjia = Utils.findRequiredViewAsType(source, R.id.mTvsellyidou_danjia, "field 'mTvsellyidouDanjia'", TextView.class);
    target.mEtsellyidouJiage = Utils.findRequiredViewAsType(source, R.id.mEtsellyidou_jiage, "field 'mEtsellyidouJiage'", EditText.class);
    target.mEtsellyidouNum = Utils.findRequiredViewAsType(source, R.id.mEtsellyidou_num, "field 'mEtsellyidouNum'", EditText.class);
    target.mIvsellyidouImg = Utils.findRequiredViewAsType(source, R.id.mIvsellyidou_img, "field 'mIvsellyidouImg'", ImageView.class);
    target.mSbarsellyidouJindu = Utils.findRequiredViewAsType(source, R.id.mSbarsellyidou_jindu, "field 'mSbarsellyidouJindu'", SeekBar.class);
    target.mTvsellyidouZuidi = Utils.findRequiredViewAsType(source, R.id.mTvsellyidou_zuidi, "field 'mTvsellyidouZuidi'", TextView.class);
    target.mTvsellyidouZhong = Utils.findRequiredViewAsType(source, R.id.mTvsellyidou_zhong, "field 'mTvsellyidouZhong'", TextView.class);
    target.mTvsellyidouZuigao = Utils.findRequiredViewAsType(source, R.id.mTvsellyidou_zuigao, "field 'mTvsellyidouZuigao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuDousellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat call fail the check above.
    this.target = null;

    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvsellyidouZongnum = null;
    target.mTvsellyidouDanjia = null;
    target.mEtsellyidouJiage = null;
    target.mEtsellyidouNum = null;
    target.mIvsellyidouImg = null;
    target.mSbarsellyidouJindu = null;
    target.mTvsellyidouZuidi = null;
    target.mTvsellyidouZhong = null;
    target.mTvsellyidouZuigao = null;

    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
  }
}
