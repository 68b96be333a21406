/*
 * Binds ActivationActivity's four view fields by looking up their ids in a source view. When only
 * the activity is given, the source is the window's decor view. Utils.findRequiredViewAsType fails
 * on a missing id or wrong view type, naming the field from its description string. unbind
 * releases the activity and nulls each bound field.
 */
package com.alrirex.activity.ziyuan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.view.MyListview;

public class ActivationActivity_ViewBinding implements Unbinder {
    private ActivationActivity target;

    @UiThread
    public ActivationActivity_ViewBinding(ActivationActivity target) {
        // Uses the decor view, so it only finds the views once the activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivationActivity_ViewBinding(ActivationActivity target, View source) {
        this.target = target;

        target.mTvjihuomaTitle = Utils.findRequiredViewAsType(source, R.id.mTvjihuoma_title, "field 'mTvjihuomaTitle'", TextView.class);
        target.mTvjihuomaName = Utils.findRequiredViewAsType(source, R.id.mTvjihuoma_name, "field 'mTvjihuomaName'", TextView.class);
        target.mEtjihuomaCode = Utils.findRequiredViewAsType(source, R.id.mEtjihuoma_code, "field 'mEtjihuomaCode'", EditText.class);
        target.mLvjihuomaType = Utils.findRequiredViewAsType(source, R.id.mLvjihuoma_type, "field 'mLvjihuomaType'", MyListview.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field makes a second unbind throw
        // IllegalStateException instead of clearing twice.
        ActivationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvjihuomaTitle = null;
        target.mTvjihuomaName = null;
        target.mEtjihuomaCode = null;
        target.mLvjihuomaType = null;
    }
}
