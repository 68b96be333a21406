/*
 * Looks up the four views of a MsgsysnewlistAdapter.ViewHolder in a row view by resource id and
 * stores them in the holder; unbind clears them again.
 */
package com.alrirex.activity.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;

public class MsgsysnewlistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgsysnewlistAdapter.ViewHolder target;

  @UiThread
  public MsgsysnewlistAdapter$ViewHolder_ViewBinding(MsgsysnewlistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, and uses the quoted
    // field name in its error.
    target.mIvmsgsysadaImg = Utils.findRequiredViewAsType(source, R.id.mIvmsgsysada_img, "field 'mIvmsgsysadaImg'", CircleImageView.class);
    target.mTvmsgsysadaName = Utils.findRequiredViewAsType(source, R.id.mTvmsgsysada_name, "field 'mTvmsgsysadaName'", TextView.class);
    target.mTvmsgsysadaTime = Utils.findRequiredViewAsType(source, R.id.mTvmsgsysada_time, "field 'mTvmsgsysadaTime'", TextView.class);
    target.mTvmsgsysadaCon = Utils.findRequiredViewAsType(source, R.id.mTvmsgsysada_con, "field 'mTvmsgsysadaCon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgsysnewlistAdapter.ViewHolder target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvmsgsysadaImg = null;
    target.mTvmsgsysadaName = null;
    target.mTvmsgsysadaTime = null;
    target.mTvmsgsysadaCon = null;
  }
}
