/*
 * Binds LookImgActivity's PhotoView and close icon. The constructor finds each view by id in the
 * given root, which defaults to the decor view, assigns it to the activity field and routes its
 * clicks to `onViewClicked` through a debounced listener. `unbind` clears the fields and listeners
 * and may run only once.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.github.chrisbanes.photoview.PhotoView;

public class LookImgActivity_ViewBinding implements Unbinder {
  private LookImgActivity target;

  /**
   * The bound views are held here so unbind can remove their click listeners after the activity's
   * fields are set to null.
   */
  private View lookimgView;
  private View lookimgFinishView;

  @UiThread
  public LookImgActivity_ViewBinding(LookImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookImgActivity_ViewBinding(final LookImgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // PhotoView, so the layout must supply both.
    view = Utils.findRequiredView(source, R.id.lookimg, "field 'lookimg' and method 'onViewClicked'");
    target.lookimg = Utils.castView(view, R.id.lookimg, "field 'lookimg'", PhotoView.class);
    lookimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookimg_finish, "field 'lookimgFinish' and method 'onViewClicked'");
    target.lookimgFinish = Utils.castView(view, R.id.lookimg_finish, "field 'lookimgFinish'", ImageView.class);
    lookimgFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookImgActivity target = this.target;
    // Nulling `target` before clearing the fields makes a repeated unbind call throw rather than
    // run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookimg = null;
    target.lookimgFinish = null;

    lookimgView.setOnClickListener(null);
    lookimgView = null;
    lookimgFinishView.setOnClickListener(null);
    lookimgFinishView = null;
  }
}
