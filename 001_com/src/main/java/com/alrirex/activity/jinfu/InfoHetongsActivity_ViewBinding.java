/*
 * Binds the six annotated view fields of InfoHetongsActivity to views found by ID, and sets them
 * back to null on unbind; ButterKnife.bind in onCreate creates this binding for the activity.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class InfoHetongsActivity_ViewBinding implements Unbinder {
  private InfoHetongsActivity target;

  @UiThread
  public InfoHetongsActivity_ViewBinding(InfoHetongsActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoHetongsActivity_ViewBinding(InfoHetongsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the ID is absent or the view has another
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mIvJInfupayImg = Utils.findRequiredViewAsType(source, R.id.mIvJInfupay_img, "field 'mIvJInfupayImg'", ImageView.class);
    target.mIvJInfupayChuan = Utils.findRequiredViewAsType(source, R.id.mIvJInfupay_chuan, "field 'mIvJInfupayChuan'", TextView.class);
    target.mIvJInfupayTishi = Utils.findRequiredViewAsType(source, R.id.mIvJInfupay_tishi, "field 'mIvJInfupayTishi'", TextView.class);
    target.mIvJInfupayHetongno = Utils.findRequiredViewAsType(source, R.id.mIvJInfupay_hetongno, "field 'mIvJInfupayHetongno'", TextView.class);
    target.mTvJInfupayLookhint = Utils.findRequiredViewAsType(source, R.id.mTvJInfupay_lookhint, "field 'mTvJInfupayLookhint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoHetongsActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mIvJInfupayImg = null;
    target.mIvJInfupayChuan = null;
    target.mIvJInfupayTishi = null;
    target.mIvJInfupayHetongno = null;
    target.mTvJInfupayLookhint = null;
  }
}
