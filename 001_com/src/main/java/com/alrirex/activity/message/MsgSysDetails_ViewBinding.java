/*
 * Connects MsgSysDetails's annotated fields to views in its layout, and sends clicks on the back
 * view and the send view to onViewClicked. Each lookup throws with the quoted field description if
 * an id is absent or the view has a different type. The two stored views let unbind detach their
 * click listeners, and unbind then clears every field so the activity no longer holds the views.
 */
package com.alrirex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;

public class MsgSysDetails_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind. unbind uses null to detect a second call.
     */
    private MsgSysDetails target;

    /**
     * The back view, kept only so that unbind can remove its click listener.
     */
    private View view2131297056;
    /**
     * The send view, kept for the same reason as the back view.
     */
    private View view2131297144;

    @UiThread
    public MsgSysDetails_ViewBinding(MsgSysDetails target)
    {
        // The decor view is the root of the whole window, so the lookups also reach the content
        // set by setContentView; binding must therefore come after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgSysDetails_ViewBinding(final MsgSysDetails target, View source)
    {
        this.target = target;

        View view;
        target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
        // Finding and casting are separate steps so that the same View object can be stored, typed
        // into the field and given a listener.
        view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
        target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
        view2131297056 = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
        // does not call onViewClicked twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The clicked view is passed on because onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        target.mTvguangchangright = Utils.findRequiredViewAsType(source, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
        target.mIvMsgsysdeAvatar1 = Utils.findRequiredViewAsType(source, R.id.mIvMsgsysde_avatar1, "field 'mIvMsgsysdeAvatar1'", CircleImageView.class);
        target.mTvMsgsysdeNikename1 = Utils.findRequiredViewAsType(source, R.id.mTvMsgsysde_nikename1, "field 'mTvMsgsysdeNikename1'", TextView.class);
        target.mTvMsgsysdeCon1 = Utils.findRequiredViewAsType(source, R.id.mTvMsgsysde_con1, "field 'mTvMsgsysdeCon1'", TextView.class);
        target.mIvMsgsysdeAvatar2 = Utils.findRequiredViewAsType(source, R.id.mIvMsgsysde_avatar2, "field 'mIvMsgsysdeAvatar2'", CircleImageView.class);
        target.mTvMsgsysdeNikename2 = Utils.findRequiredViewAsType(source, R.id.mTvMsgsysde_nikename2, "field 'mTvMsgsysdeNikename2'", TextView.class);
        target.mTvMsgsysdeTime = Utils.findRequiredViewAsType(source, R.id.mTvMsgsysde_time, "field 'mTvMsgsysdeTime'", TextView.class);
        target.mTvMsgsysdeCon2 = Utils.findRequiredViewAsType(source, R.id.mTvMsgsysde_con2, "field 'mTvMsgsysdeCon2'", TextView.class);
        target.mLnMsgsysdeHuifu = Utils.findRequiredViewAsType(source, R.id.mLnMsgsysde_huifu, "field 'mLnMsgsysdeHuifu'", LinearLayout.class);
        target.mEyMsgsysdeFasong = Utils.findRequiredViewAsType(source, R.id.mEyMsgsysde_fasong, "field 'mEyMsgsysdeFasong'", EditText.class);
        // The send view is both bound to a field and wired to onViewClicked, like the back view
        // above.
        view = Utils.findRequiredView(source, R.id.mTvMsgsysde_fasong, "field 'mTvMsgsysdeFasong' and method 'onViewClicked'");
        target.mTvMsgsysdeFasong = Utils.castView(view, R.id.mTvMsgsysde_fasong, "field 'mTvMsgsysdeFasong'", TextView.class);
        view2131297144 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.mLnMsgsysdeFasong = Utils.findRequiredViewAsType(source, R.id.mLnMsgsysde_fasong, "field 'mLnMsgsysdeFasong'", LinearLayout.class);
        target.mIvMsgsysdeConimg = Utils.findRequiredViewAsType(source, R.id.mIvMsgsysde_conimg, "field 'mIvMsgsysdeConimg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MsgSysDetails target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so that any later call is caught by the check above.
        this.target = null;

        target.mTvguangchangtitle = null;
        target.mIvguangchangback = null;
        target.mTvguangchangright = null;
        target.mIvMsgsysdeAvatar1 = null;
        target.mTvMsgsysdeNikename1 = null;
        target.mTvMsgsysdeCon1 = null;
        target.mIvMsgsysdeAvatar2 = null;
        target.mTvMsgsysdeNikename2 = null;
        target.mTvMsgsysdeTime = null;
        target.mTvMsgsysdeCon2 = null;
        target.mLnMsgsysdeHuifu = null;
        target.mEyMsgsysdeFasong = null;
        target.mTvMsgsysdeFasong = null;
        target.mLnMsgsysdeFasong = null;
        target.mIvMsgsysdeConimg = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view2131297056.setOnClickListener(null);
        view2131297056 = null;
        view2131297144.setOnClickListener(null);
        view2131297144 = null;
    }
}
