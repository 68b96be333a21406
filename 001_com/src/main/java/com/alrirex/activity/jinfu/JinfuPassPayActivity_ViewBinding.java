/*
 * Binds JinfuPassPayActivity's thirteen annotated fields to views found in a source view and
 * releases them on unbind, following the ButterKnife Unbinder pattern. The one-argument
 * constructor searches the activity's decor view, so the content view must be set first, as
 * onCreate does by calling setContentView before ButterKnife.bind.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class JinfuPassPayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to detect a second call.
   */
  private JinfuPassPayActivity target;

  @UiThread
  public JinfuPassPayActivity_ViewBinding(JinfuPassPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JinfuPassPayActivity_ViewBinding(JinfuPassPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so a layout that
    // drops one of these ids fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mLnpasspayFaren = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_faren, "field 'mLnpasspayFaren'", LinearLayout.class);
    target.mLnpasspayQiye = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_qiye, "field 'mLnpasspayQiye'", LinearLayout.class);
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txtAccount, "field 'txtAccount'", TextView.class);
    target.preImgSelect4 = Utils.findRequiredViewAsType(source, R.id.pre_imgSelect4, "field 'preImgSelect4'", ImageView.class);
    // The mEtpasspay_jiaomoney id is bound to the field named mLnpasspayJiaomoney and must be an
    // EditText, since the activity reads and sets its text as the payment amount.
    target.mLnpasspayJiaomoney = Utils.findRequiredViewAsType(source, R.id.mEtpasspay_jiaomoney, "field 'mLnpasspayJiaomoney'", EditText.class);
    target.mLnpasspayDengji = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_dengji, "field 'mLnpasspayDengji'", TextView.class);
    target.mLnpasspayDizhi = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_dizhi, "field 'mLnpasspayDizhi'", TextView.class);
    target.mTvpasspayShijiao = Utils.findRequiredViewAsType(source, R.id.mTvpasspay_shijiao, "field 'mTvpasspayShijiao'", TextView.class);
    target.mLnpasspayShijiao = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_shijiao, "field 'mLnpasspayShijiao'", LinearLayout.class);
    target.mTvpasspayRenjiao = Utils.findRequiredViewAsType(source, R.id.mTvpasspay_renjiao, "field 'mTvpasspayRenjiao'", TextView.class);
    target.mLnpasspayRenjiao = Utils.findRequiredViewAsType(source, R.id.mLnpasspay_renjiao, "field 'mLnpasspayRenjiao'", LinearLayout.class);
    target.mTvpasspayQuanbu = Utils.findRequiredViewAsType(source, R.id.mTvpasspay_quanbu, "field 'mTvpasspayQuanbu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JinfuPassPayActivity target = this.target;
    // A repeated unbind throws rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity no longer holds these views after unbind.
    target.title = null;
    target.mLnpasspayFaren = null;
    target.mLnpasspayQiye = null;
    target.txtAccount = null;
    target.preImgSelect4 = null;
    target.mLnpasspayJiaomoney = null;
    target.mLnpasspayDengji = null;
    target.mLnpasspayDizhi = null;
    target.mTvpasspayShijiao = null;
    target.mLnpasspayShijiao = null;
    target.mTvpasspayRenjiao = null;
    target.mLnpasspayRenjiao = null;
    target.mTvpasspayQuanbu = null;
  }
}
