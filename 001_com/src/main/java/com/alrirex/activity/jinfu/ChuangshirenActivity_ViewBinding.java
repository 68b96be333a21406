/*
 * Wires ChuangshirenActivity's fields to views in its layout through ButterKnife and sends clicks
 * on three of those views to the activity's single onViewClicked handler. The constructor must run
 * on the UI thread after the layout is set, because each lookup fails when a required id is
 * absent. unbind reverses the work and may be called once. The three view fields exist only so
 * unbind can detach the listeners it installed.
 */
package com.alrirex.activity.jinfu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrirex.app.R;
import com.alrirex.view.MyListview;

public class ChuangshirenActivity_ViewBinding implements Unbinder {
  private ChuangshirenActivity target;

  /**
   * Kept so unbind can remove the click listener from the address row; the number in the name is
   * used as it stands.
   */
  private View view2131297087;

  private View view2131297090;

  private View view2131297183;

  @UiThread
  public ChuangshirenActivity_ViewBinding(ChuangshirenActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChuangshirenActivity_ViewBinding(final ChuangshirenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing, and fails the cast when the view has another type; the quoted text only feeds
    // that error message.
    target.mLvcsrList = Utils.findRequiredViewAsType(source, R.id.mLvcsr_list, "field 'mLvcsrList'", MyListview.class);
    target.mTvchuangshirenAddress = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiren_address, "field 'mTvchuangshirenAddress'", TextView.class);
    // Click targets are first found untyped so the same view can be cast into the field and also
    // stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.mLnchuangshiren_address, "field 'mLnchuangshirenAddress' and method 'onViewClicked'");
    target.mLnchuangshirenAddress = Utils.castView(view, R.id.mLnchuangshiren_address, "field 'mLnchuangshirenAddress'", LinearLayout.class);
    view2131297087 = view;
    // The debounced listener ignores clicks arriving right after a handled one until the main
    // thread re-enables it, so a rapid double tap reaches onViewClicked once; every listener
    // passes the clicked view so the handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLnchuangshiren_hetong, "field 'mLnchuangshirenHetong' and method 'onViewClicked'");
    target.mLnchuangshirenHetong = Utils.castView(view, R.id.mLnchuangshiren_hetong, "field 'mLnchuangshirenHetong'", LinearLayout.class);
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvchuangshiren_shenqing, "field 'mTvchuangshirenShenqing' and method 'onViewClicked'");
    target.mTvchuangshirenShenqing = Utils.castView(view, R.id.mTvchuangshiren_shenqing, "field 'mTvchuangshirenShenqing'", TextView.class);
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are plain fields with no listener, so they need no stored reference for
    // unbind.
    target.mTvchuangshirenTitle = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiren_title, "field 'mTvchuangshirenTitle'", TextView.class);
    target.mLnchuangshirenChuangshiren = Utils.findRequiredViewAsType(source, R.id.mLnchuangshiren_chuangshiren, "field 'mLnchuangshirenChuangshiren'", LinearLayout.class);
    target.mLnchuangshirenHehuoren = Utils.findRequiredViewAsType(source, R.id.mLnchuangshiren_hehuoren, "field 'mLnchuangshirenHehuoren'", LinearLayout.class);
    target.mTvchuangshirenNum = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiren_num, "field 'mTvchuangshirenNum'", TextView.class);
    target.mTvchuangshirenCannum = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiren_cannum, "field 'mTvchuangshirenCannum'", TextView.class);
    target.mEtchuangshirenTuijian = Utils.findRequiredViewAsType(source, R.id.mEtchuangshiren_tuijian, "field 'mEtchuangshirenTuijian'", EditText.class);
    target.mTvchuangshirenTuijianname = Utils.findRequiredViewAsType(source, R.id.mTvchuangshiren_tuijianname, "field 'mTvchuangshirenTuijianname'", TextView.class);
    target.mCkchuangshirenBox = Utils.findRequiredViewAsType(source, R.id.mCkchuangshiren_box, "field 'mCkchuangshirenBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChuangshirenActivity target = this.target;
    // The first unbind clears target, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; any code that reads these
    // fields after unbind sees null.
    target.mLvcsrList = null;
    target.mTvchuangshirenAddress = null;
    target.mLnchuangshirenAddress = null;
    target.mLnchuangshirenHetong = null;
    target.mTvchuangshirenShenqing = null;
    target.mTvchuangshirenTitle = null;
    target.mLnchuangshirenChuangshiren = null;
    target.mLnchuangshirenHehuoren = null;
    target.mTvchuangshirenNum = null;
    target.mTvchuangshirenCannum = null;
    target.mEtchuangshirenTuijian = null;
    target.mTvchuangshirenTuijianname = null;
    target.mCkchuangshirenBox = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity as target.
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
