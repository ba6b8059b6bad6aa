/*
 * Binds the vote activity's view fields by id and clears them again. One constructor looks the
 * views up in the activity's decor view; the other uses any root view the caller supplies. Each
 * assigns all seventeen fields before returning. unbind drops the reference to the activity first
 * and then nulls every field, and it can succeed only once per instance.
 */
package com.syvovio.ipp.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class DetailsActivitiesVoteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private DetailsActivitiesVoteActivity target;

  @UiThread
  public DetailsActivitiesVoteActivity_ViewBinding(DetailsActivitiesVoteActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Marked for the UI thread because it reads views and stores them into the activity.
   */
  @UiThread
  public DetailsActivitiesVoteActivity_ViewBinding(DetailsActivitiesVoteActivity target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view is
    // not of the given class. The quoted field name is used only in that error message. A failure
    // partway through leaves the fields assigned before it set.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.voteBtnTv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_voteBtnTv, "field 'voteBtnTv'", TextView.class);
    target.Iv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_Iv, "field 'Iv'", ImageView.class);
    target.propertyServiceSatisfiedLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceSatisfiedLayout, "field 'propertyServiceSatisfiedLayout'", LinearLayout.class);
    target.propertyServiceUnsatisfiedLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceUnsatisfiedLayout, "field 'propertyServiceUnsatisfiedLayout'", LinearLayout.class);
    target.propertyServiceCommonlySatisfyLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceCommonlySatisfyLayout, "field 'propertyServiceCommonlySatisfyLayout'", LinearLayout.class);
    target.propertyServiceSatisfiedIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceSatisfiedIv, "field 'propertyServiceSatisfiedIv'", ImageView.class);
    target.propertyServiceUnsatisfiedIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceUnsatisfiedIv, "field 'propertyServiceUnsatisfiedIv'", ImageView.class);
    target.propertyServiceCommonlySatisfyIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_propertyServiceCommonlySatisfyIv, "field 'propertyServiceCommonlySatisfyIv'", ImageView.class);
    target.communitySecuritySatisfiedLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecuritySatisfiedLayout, "field 'communitySecuritySatisfiedLayout'", LinearLayout.class);
    target.communitySecurityUnsatisfiedLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecurityUnsatisfiedLayout, "field 'communitySecurityUnsatisfiedLayout'", LinearLayout.class);
    target.communitySecurityCommonlySatisfyLayout = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecurityCommonlySatisfyLayout, "field 'communitySecurityCommonlySatisfyLayout'", LinearLayout.class);
    target.communitySecuritySatisfiedIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecuritySatisfiedIv, "field 'communitySecuritySatisfiedIv'", ImageView.class);
    target.communitySecurityUnsatisfiedIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecurityUnsatisfiedIv, "field 'communitySecurityUnsatisfiedIv'", ImageView.class);
    target.communitySecurityCommonlySatisfyIv = Utils.findRequiredViewAsType(source, R.id.details_activities_vote_main_communitySecurityCommonlySatisfyIv, "field 'communitySecurityCommonlySatisfyIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivitiesVoteActivity target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the view fields, so any later unbind call fails fast at the
    // check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views. Code that touches them
    // after unbind gets a NullPointerException.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.voteBtnTv = null;
    target.Iv = null;
    target.propertyServiceSatisfiedLayout = null;
    target.propertyServiceUnsatisfiedLayout = null;
    target.propertyServiceCommonlySatisfyLayout = null;
    target.propertyServiceSatisfiedIv = null;
    target.propertyServiceUnsatisfiedIv = null;
    target.propertyServiceCommonlySatisfyIv = null;
    target.communitySecuritySatisfiedLayout = null;
    target.communitySecurityUnsatisfiedLayout = null;
    target.communitySecurityCommonlySatisfyLayout = null;
    target.communitySecuritySatisfiedIv = null;
    target.communitySecurityUnsatisfiedIv = null;
    target.communitySecurityCommonlySatisfyIv = null;
  }
}
