/*
 * Binds a TYMsgFragment's tab layout, view pager and msg_edit text view from a given root view,
 * and sends clicks on msg_edit to the fragment's onViewClicked. The constructor has to run before
 * unbind, which clears those fields and the click listener and may be called only once.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class TYMsgFragment_ViewBinding implements Unbinder {
  private TYMsgFragment target;

  /**
   * Kept so unbind can take the click listener off this same view after the target's fields are
   * cleared.
   */
  private View msgEditView;

  @UiThread
  public TYMsgFragment_ViewBinding(final TYMsgFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // One lookup serves both the msgEdit field and the click handler, so the description names
    // both uses in case the view is missing.
    view = Utils.findRequiredView(source, R.id.msg_edit, "field 'msgEdit' and method 'onViewClicked'");
    target.msgEdit = Utils.castView(view, R.id.msg_edit, "field 'msgEdit'", TextView.class);
    msgEditView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so
    // onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TYMsgFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.msgEdit = null;

    msgEditView.setOnClickListener(null);
    msgEditView = null;
  }
}
