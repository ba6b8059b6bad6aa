/*
 * Binds the back row, title, right text and RecyclerView of PersonalMessageActivity by id and
 * clears them on unbind.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class PersonalMessageActivity_ViewBinding implements Unbinder {
  private PersonalMessageActivity target;

  @UiThread
  public PersonalMessageActivity_ViewBinding(PersonalMessageActivity target) {
    // Searches the activity's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalMessageActivity_ViewBinding(PersonalMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMessageActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.recyclerView = null;
  }
}
