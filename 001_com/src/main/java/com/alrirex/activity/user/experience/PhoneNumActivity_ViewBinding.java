/*
 * Fills the three @BindView fields of PhoneNumActivity by looking each id up under a root view,
 * which is the activity's decor view unless another is given, and casting it to the field's type.
 * unbind nulls those fields and releases the activity, and it can succeed only once.
 */
package com.alrirex.activity.user.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.view.MyGridView;

public class PhoneNumActivity_ViewBinding implements Unbinder {
  private PhoneNumActivity target;

  @UiThread
  public PhoneNumActivity_ViewBinding(PhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneNumActivity_ViewBinding(PhoneNumActivity target, View source) {
    this.target = target;

    target.mGvtuijian = Utils.findRequiredViewAsType(source, R.id.mGvtuijian, "field 'mGvtuijian'", MyGridView.class);
    target.mGvAll = Utils.findRequiredViewAsType(source, R.id.mGvAll, "field 'mGvAll'", MyGridView.class);
    target.mEtseach = Utils.findRequiredViewAsType(source, R.id.mEtseach, "field 'mEtseach'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvtuijian = null;
    target.mGvAll = null;
    target.mEtseach = null;
  }
}
