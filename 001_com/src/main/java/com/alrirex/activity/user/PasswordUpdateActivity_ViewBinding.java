/*
 * Butter Knife binding for PasswordUpdateActivity: the constructor looks up five views by id under
 * a root view and stores them in the activity's fields, and unbind nulls those fields and forgets
 * the target.
 */
package com.alrirex.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class PasswordUpdateActivity_ViewBinding implements Unbinder {
  private PasswordUpdateActivity target;

  @UiThread
  public PasswordUpdateActivity_ViewBinding(PasswordUpdateActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordUpdateActivity_ViewBinding(PasswordUpdateActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.mLnPasslin = Utils.findRequiredViewAsType(source, R.id.mLn_passlin, "field 'mLnPasslin'", LinearLayout.class);
    target.mLnPaypasslin = Utils.findRequiredViewAsType(source, R.id.mLn_paypasslin, "field 'mLnPaypasslin'", LinearLayout.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btnCode, "field 'btnCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordUpdateActivity target = this.target;
    // Calling unbind twice throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLnPasslin = null;
    target.mLnPaypasslin = null;
    target.txtPhone = null;
    target.txtCode = null;
    target.btnCode = null;
  }
}
