/*
 * Assigns VrplazaActivity's five view fields from views found by id under a root view, and nulls
 * them again in unbind. There are no click listeners here, so unbinding only clears the target's
 * fields.
 */
package com.alrirex.activity.goldPlaza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;
import com.alrirex.view.GifView;

public class VrplazaActivity_ViewBinding implements Unbinder {
  private VrplazaActivity target;

  @UiThread
  public VrplazaActivity_ViewBinding(VrplazaActivity target) {
    // The decor view is the search root, so setContentView has to run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VrplazaActivity_ViewBinding(VrplazaActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class.
    target.mIvVrplazaImg = Utils.findRequiredViewAsType(source, R.id.mIvVrplaza_img, "field 'mIvVrplazaImg'", ImageView.class);
    target.Vrplazagif2 = Utils.findRequiredViewAsType(source, R.id.Vrplazagif2, "field 'Vrplazagif2'", GifView.class);
    target.mCivVrplazaShopimg = Utils.findRequiredViewAsType(source, R.id.mCivVrplaza_shopimg, "field 'mCivVrplazaShopimg'", CircleImageView.class);
    target.mTvVrplazaName = Utils.findRequiredViewAsType(source, R.id.mTvVrplaza_name, "field 'mTvVrplazaName'", TextView.class);
    target.mTvVrplazaCon = Utils.findRequiredViewAsType(source, R.id.mTvVrplaza_con, "field 'mTvVrplazaCon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VrplazaActivity target = this.target;
    // Guards against a second unbind; the target reference is cleared first, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvVrplazaImg = null;
    target.Vrplazagif2 = null;
    target.mCivVrplazaShopimg = null;
    target.mTvVrplazaName = null;
    target.mTvVrplazaCon = null;
  }
}
