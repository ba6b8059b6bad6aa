/*
 * Binds six views of the personal layout onto a PersonalFragment's fields, covering the business
 * grid, the list of other entries, the info and message images and the phone and name texts. Each
 * view is found by resource id and cast to its widget type, with MaxRecyclerView for both lists.
 * unbind clears every field again.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // The library lookup throws when the id is missing or the view is not a MaxRecyclerView, with
    // the quoted field text naming the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_personal_recyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
    target.mRecyclerViewOthers = Utils.findRequiredViewAsType(source, R.id.fragment_personal_recyclerViewOthers, "field 'mRecyclerViewOthers'", MaxRecyclerView.class);
    target.personalInfoImage = Utils.findRequiredViewAsType(source, R.id.fragment_personal_rightArrowheadImage, "field 'personalInfoImage'", ImageView.class);
    target.messageImg = Utils.findRequiredViewAsType(source, R.id.fragment_personal_messageImg, "field 'messageImg'", ImageView.class);
    target.showUserPhone = Utils.findRequiredViewAsType(source, R.id.fragment_personal_showUserPhone, "field 'showUserPhone'", TextView.class);
    target.showUserName = Utils.findRequiredViewAsType(source, R.id.fragment_personal_showUserName, "field 'showUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // Clearing the target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so code such as initListener or
    // setUserVisibleHint's text updates must not run until a new binding is made.
    target.mRecyclerView = null;
    target.mRecyclerViewOthers = null;
    target.personalInfoImage = null;
    target.messageImg = null;
    target.showUserPhone = null;
    target.showUserName = null;
  }
}
