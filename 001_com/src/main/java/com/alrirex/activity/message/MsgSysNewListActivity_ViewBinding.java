/*
 * Connects MsgSysNewListActivity's four annotated view fields to its layout and sends back-view
 * clicks to the no-argument onViewClicked. A lookup throws with the quoted field description when
 * an id is absent or the view has a different type. unbind nulls the fields and removes the stored
 * view's listener, and a second call throws.
 */
package com.alrirex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class MsgSysNewListActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind, which relies on that to reject a repeated call.
     */
    private MsgSysNewListActivity target;

    /**
     * The back view, kept so that unbind can remove its click listener.
     */
    private View view2131297056;

    @UiThread
    public MsgSysNewListActivity_ViewBinding(MsgSysNewListActivity target)
    {
        // The lookups search the whole window from its decor view, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgSysNewListActivity_ViewBinding(final MsgSysNewListActivity target, View source)
    {
        this.target = target;

        View view;
        target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
        target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
        view2131297056 = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps on the back view.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The clicked view is dropped because the target method takes no arguments.
                target.onViewClicked();
            }
        });
        target.mTvguangchangright = Utils.findRequiredViewAsType(source, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
        target.mLvmsgsysList = Utils.findRequiredViewAsType(source, R.id.mLvmsgsys_list, "field 'mLvmsgsysList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MsgSysNewListActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvguangchangtitle = null;
        target.mIvguangchangback = null;
        target.mTvguangchangright = null;
        target.mLvmsgsysList = null;

        // Removing the listener drops its reference to the activity.
        view2131297056.setOnClickListener(null);
        view2131297056 = null;
    }
}
