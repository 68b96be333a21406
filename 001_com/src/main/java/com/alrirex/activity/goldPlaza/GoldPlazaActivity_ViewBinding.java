/*
 * Connects a GoldPlazaActivity's view fields to the views in its layout by resource id and sends
 * clicks on two image views to the activity's onViewClicked. The constructor fills seven target
 * fields and keeps the two clickable views in fields of its own. unbind later clears the target
 * fields and detaches those two listeners. It works once: after that, target is null and a second
 * call throws.
 */
package com.alrirex.activity.goldPlaza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class GoldPlazaActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings are already cleared.
     */
    private GoldPlazaActivity target;

    /**
     * Kept only so unbind can remove the click listener after the target's own field has been
     * nulled.
     */
    private View shoucangView;

    private View fenleiView;

    @UiThread
    public GoldPlazaActivity_ViewBinding(GoldPlazaActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoldPlazaActivity_ViewBinding(final GoldPlazaActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a RecyclerView; the quoted text names the
        // field in that error message.
        target.RvGoldPlazaView = Utils.findRequiredViewAsType(source, R.id.RvGoldPlaza_view, "field 'RvGoldPlazaView'", RecyclerView.class);
        target.RlGoldPlazaTime = Utils.findRequiredViewAsType(source, R.id.RlGoldPlaza_time, "field 'RlGoldPlazaTime'", RelativeLayout.class);
        target.TvGoldPlazaAddress = Utils.findRequiredViewAsType(source, R.id.TvGoldPlaza_address, "field 'TvGoldPlazaAddress'", TextView.class);
        // Fetched as a plain View first because the same object is both cast into the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.IvGoldPlaza_shoucang, "field 'IvGoldPlazaShoucang' and method 'onViewClicked'");
        target.IvGoldPlazaShoucang = Utils.castView(view, R.id.IvGoldPlaza_shoucang, "field 'IvGoldPlazaShoucang'", ImageView.class);
        shoucangView = view;
        // The debouncing listener filters rapid repeat taps before forwarding, so onViewClicked is
        // not run twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.IvGoldPlaza_fenlei, "field 'IvGoldPlazaFenlei' and method 'onViewClicked'");
        target.IvGoldPlazaFenlei = Utils.castView(view, R.id.IvGoldPlaza_fenlei, "field 'IvGoldPlazaFenlei'", ImageView.class);
        fenleiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvgoldplazaName = Utils.findRequiredViewAsType(source, R.id.mTvgoldplaza_name, "field 'mTvgoldplazaName'", TextView.class);
        target.mXRgoldplazaShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRgoldplaza_shuaxin, "field 'mXRgoldplazaShuaxin'", XRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldPlazaActivity target = this.target;
        // Reading and nulling target first makes a repeated unbind fail here instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.RvGoldPlazaView = null;
        target.RlGoldPlazaTime = null;
        target.TvGoldPlazaAddress = null;
        target.IvGoldPlazaShoucang = null;
        target.IvGoldPlazaFenlei = null;
        target.mTvgoldplazaName = null;
        target.mXRgoldplazaShuaxin = null;

        // Detaching the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        shoucangView.setOnClickListener(null);
        shoucangView = null;
        fenleiView.setOnClickListener(null);
        fenleiView = null;
    }
}
