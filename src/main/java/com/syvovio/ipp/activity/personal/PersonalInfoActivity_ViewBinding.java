/*
 * Binds the ten view fields of PersonalInfoActivity to views found by id and clears them again on
 * unbind.
 */
package com.syvovio.ipp.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.CircleImage;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can null the same fields the constructor set.
   */
  private PersonalInfoActivity target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // With no source view given, the activity's window decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    target.circleImage = Utils.findRequiredViewAsType(source, R.id.person_info_main_ivCircleImage, "field 'circleImage'", CircleImage.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.personal_info_main_headLayout, "field 'headLayout'", RelativeLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.personal_info_main_nameLayout, "field 'nameLayout'", RelativeLayout.class);
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.personal_info_main_pwdLayout, "field 'pwdLayout'", RelativeLayout.class);
    target.receivingAddressLayout = Utils.findRequiredViewAsType(source, R.id.personal_info_main_receivingAddressLayout, "field 'receivingAddressLayout'", RelativeLayout.class);
    target.tvShowName = Utils.findRequiredViewAsType(source, R.id.person_info_main_tvShowName, "field 'tvShowName'", TextView.class);
    target.tvShowReceivingAddress = Utils.findRequiredViewAsType(source, R.id.person_info_main_tvShowReceivingAddress, "field 'tvShowReceivingAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.circleImage = null;
    target.headLayout = null;
    target.nameLayout = null;
    target.pwdLayout = null;
    target.receivingAddressLayout = null;
    target.tvShowName = null;
    target.tvShowReceivingAddress = null;
  }
}
