/*
 * Connects AccountActivity's annotated fields to views under a given root and routes clicks on the
 * back icon, the right title text and the month row to onViewClicked. The constructor resolves
 * each view by id and fails on one that is missing or of the wrong type. unbind later clears those
 * fields, detaches the three click listeners and rejects a second call. It must be built after the
 * activity's layout is set, since it searches the view tree for the ids.
 */
package com.alrirex.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.alrirex.app.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View mIvguangchangbackView;
  private View mTvguangchangrightView;
  private View mLnaccountTimeView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // With no root given, the activity window's decor view is searched, which covers all content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view, and each one is kept in a field so unbind can detach
    // its listener.
    View view;
    target.mRvaccountRecycle = Utils.findRequiredViewAsType(source, R.id.mRvaccount_recycle, "field 'mRvaccountRecycle'", RecyclerView.class);
    target.mXRaccountShuaxin = Utils.findRequiredViewAsType(source, R.id.mXRaccount_shuaxin, "field 'mXRaccountShuaxin'", XRefreshView.class);
    target.mTvguangchangtitle = Utils.findRequiredViewAsType(source, R.id.mTvguangchangtitle, "field 'mTvguangchangtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIvguangchangback, "field 'mIvguangchangback' and method 'onViewClicked'");
    target.mIvguangchangback = Utils.castView(view, R.id.mIvguangchangback, "field 'mIvguangchangback'", ImageView.class);
    mIvguangchangbackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvguangchangright, "field 'mTvguangchangright' and method 'onViewClicked'");
    target.mTvguangchangright = Utils.castView(view, R.id.mTvguangchangright, "field 'mTvguangchangright'", TextView.class);
    mTvguangchangrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The account spinner txtAccount is not bound here; onCreate finds it by id itself.
    target.txtAccounttype = Utils.findRequiredViewAsType(source, R.id.txtAccounttype, "field 'txtAccounttype'", Spinner.class);
    target.mTvaccountTime = Utils.findRequiredViewAsType(source, R.id.mTvaccount_time, "field 'mTvaccountTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mLnaccount_time, "field 'mLnaccountTime' and method 'onViewClicked'");
    target.mLnaccountTime = Utils.castView(view, R.id.mLnaccount_time, "field 'mLnaccountTime'", LinearLayout.class);
    mLnaccountTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvaccountExpendSum = Utils.findRequiredViewAsType(source, R.id.mTvaccount_ExpendSum, "field 'mTvaccountExpendSum'", TextView.class);
    target.mTvaccountIncomeSum = Utils.findRequiredViewAsType(source, R.id.mTvaccount_IncomeSum, "field 'mTvaccountIncomeSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mRvaccountRecycle = null;
    target.mXRaccountShuaxin = null;
    target.mTvguangchangtitle = null;
    target.mIvguangchangback = null;
    target.mTvguangchangright = null;
    target.txtAccounttype = null;
    target.mTvaccountTime = null;
    target.mLnaccountTime = null;
    target.mTvaccountExpendSum = null;
    target.mTvaccountIncomeSum = null;

    // Removing the listeners stops clicks from reaching a target that has been released.
    mIvguangchangbackView.setOnClickListener(null);
    mIvguangchangbackView = null;
    mTvguangchangrightView.setOnClickListener(null);
    mTvguangchangrightView = null;
    mLnaccountTimeView.setOnClickListener(null);
    mLnaccountTimeView = null;
  }
}
