/*
 * Connects GoldPlazaclassificationActivity's seventeen view fields to views in its layout by id,
 * and sends clicks on fourteen of them (back, f1 to f12, and the right-hand text) to the
 * activity's single onViewClicked. The constructor looks up each view under the given root, casts
 * it to the field's type and stores it in the target. For each clickable view it also keeps the
 * view in a field here and attaches a debouncing listener. unbind clears every target field, then
 * detaches and forgets each kept view, and throws if called again.
 */
package com.alrirex.activity.goldPlaza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;

public class GoldPlazaclassificationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null signals that the bindings have been cleared.
     */
    private GoldPlazaclassificationActivity target;

    /**
     * This and the other view fields below exist only so unbind can remove click listeners after
     * the target's fields are nulled.
     */
    private View backView;

    private View f1View;

    private View f2View;

    private View f3View;

    private View f4View;

    private View f5View;

    private View f6View;

    private View f7View;

    private View f8View;

    private View f9View;

    private View f10View;

    private View f11View;

    private View f12View;

    private View rightView;

    @UiThread
    public GoldPlazaclassificationActivity_ViewBinding(GoldPlazaclassificationActivity target) {
        // Uses the activity window's decor view as root, so lookups search the whole content the
        // activity set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoldPlazaclassificationActivity_ViewBinding(final GoldPlazaclassificationActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not found or the view is not a TextView; the quoted text names the
        // field in that message.
        target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
        // The message names both field and method because a missing view would break both the
        // field and its click binding.
        view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
        target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
        backView = view;
        // Every listener here forwards to the same onViewClicked, which tells the views apart by
        // getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch gets no listener here; the activity attaches its own checked-change listener
        // in onCreate.
        target.mScinsiWeiguanzhu = Utils.findRequiredViewAsType(source, R.id.mScinsi_weiguanzhu, "field 'mScinsiWeiguanzhu'", Switch.class);
        // f1 through f12 repeat one pattern: look up, cast to LinearLayout, keep the view, attach
        // a listener; a new entry needs all four steps and a matching pair in unbind.
        view = Utils.findRequiredView(source, R.id.f1, "field 'f1' and method 'onViewClicked'");
        target.f1 = Utils.castView(view, R.id.f1, "field 'f1'", LinearLayout.class);
        f1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f2, "field 'f2' and method 'onViewClicked'");
        target.f2 = Utils.castView(view, R.id.f2, "field 'f2'", LinearLayout.class);
        f2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f3, "field 'f3' and method 'onViewClicked'");
        target.f3 = Utils.castView(view, R.id.f3, "field 'f3'", LinearLayout.class);
        f3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f4, "field 'f4' and method 'onViewClicked'");
        target.f4 = Utils.castView(view, R.id.f4, "field 'f4'", LinearLayout.class);
        f4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f5, "field 'f5' and method 'onViewClicked'");
        target.f5 = Utils.castView(view, R.id.f5, "field 'f5'", LinearLayout.class);
        f5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f6, "field 'f6' and method 'onViewClicked'");
        target.f6 = Utils.castView(view, R.id.f6, "field 'f6'", LinearLayout.class);
        f6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f7, "field 'f7' and method 'onViewClicked'");
        target.f7 = Utils.castView(view, R.id.f7, "field 'f7'", LinearLayout.class);
        f7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f8, "field 'f8' and method 'onViewClicked'");
        target.f8 = Utils.castView(view, R.id.f8, "field 'f8'", LinearLayout.class);
        f8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f9, "field 'f9' and method 'onViewClicked'");
        target.f9 = Utils.castView(view, R.id.f9, "field 'f9'", LinearLayout.class);
        f9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f10, "field 'f10' and method 'onViewClicked'");
        target.f10 = Utils.castView(view, R.id.f10, "field 'f10'", LinearLayout.class);
        f10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f11, "field 'f11' and method 'onViewClicked'");
        target.f11 = Utils.castView(view, R.id.f11, "field 'f11'", LinearLayout.class);
        f11View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.f12, "field 'f12' and method 'onViewClicked'");
        target.f12 = Utils.castView(view, R.id.f12, "field 'f12'", LinearLayout.class);
        f12View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm text uses the same handler; the activity's branch for this id decides
        // whether a result is set.
        view = Utils.findRequiredView(source, R.id.mTvguangchangright, "field 'mTvguangchangright' and method 'onViewClicked'");
        target.mTvguangchangright = Utils.castView(view, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without a listener; clicks inside the grid reach the activity through the
        // adapter's own item listener instead.
        target.mRvgoldtypeRecy = Utils.findRequiredViewAsType(source, R.id.mRvgoldtype_recy, "field 'mRvgoldtypeRecy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldPlazaclassificationActivity target = this.target;
        // Nulling target right after this check makes any second unbind throw rather than touch
        // views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields lets the activity drop its references to the layout's
        // views.
        target.mTvguangchangtitle = null;
        target.mIvguangchangback = null;
        target.mScinsiWeiguanzhu = null;
        target.f1 = null;
        target.f2 = null;
        target.f3 = null;
        target.f4 = null;
        target.f5 = null;
        target.f6 = null;
        target.f7 = null;
        target.f8 = null;
        target.f9 = null;
        target.f10 = null;
        target.f11 = null;
        target.f12 = null;
        target.mTvguangchangright = null;
        target.mRvgoldtypeRecy = null;

        // Each kept view has its listener set to null, which drops the anonymous listener and with
        // it the reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
        f1View.setOnClickListener(null);
        f1View = null;
        f2View.setOnClickListener(null);
        f2View = null;
        f3View.setOnClickListener(null);
        f3View = null;
        f4View.setOnClickListener(null);
        f4View = null;
        f5View.setOnClickListener(null);
        f5View = null;
        f6View.setOnClickListener(null);
        f6View = null;
        f7View.setOnClickListener(null);
        f7View = null;
        f8View.setOnClickListener(null);
        f8View = null;
        f9View.setOnClickListener(null);
        f9View = null;
        f10View.setOnClickListener(null);
        f10View = null;
        f11View.setOnClickListener(null);
        f11View = null;
        f12View.setOnClickListener(null);
        f12View = null;
        // The right-hand view is detached last; together with the thirteen before it, all fourteen
        // listeners added in the constructor are removed.
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
