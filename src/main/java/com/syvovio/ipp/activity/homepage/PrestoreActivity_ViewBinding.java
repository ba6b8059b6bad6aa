/*
 * Looks up the eight views of PrestoreActivity by id and assigns them to its fields, and unbind
 * sets them back to null. The one-argument constructor uses the window's decor view as the search
 * root, so the content view must already be set. The two-argument form searches any given root
 * view.
 */
package com.syvovio.ipp.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.MaxRecyclerView;

public class PrestoreActivity_ViewBinding implements Unbinder {
  private PrestoreActivity target;

  @UiThread
  public PrestoreActivity_ViewBinding(PrestoreActivity target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrestoreActivity_ViewBinding(PrestoreActivity target, View source) {
    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.common_title_main_backLayout, "field 'backLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.common_title_main_titleTv, "field 'titleView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.common_title_main_rightTv, "field 'rightView'", TextView.class);
    // These ids come from the water_rent layout that the activity reuses; a missing id or a view
    // of another type makes the lookup throw with the field name in its message.
    target.submitBtnTv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_submitBtnTv, "field 'submitBtnTv'", TextView.class);
    target.headInfoLayout = Utils.findRequiredViewAsType(source, R.id.common_rent_head_parentLayout, "field 'headInfoLayout'", RelativeLayout.class);
    target.arrowHeadIv = Utils.findRequiredViewAsType(source, R.id.water_rent_main_arrowHeadIv, "field 'arrowHeadIv'", ImageView.class);
    target.baseInfoLayout = Utils.findRequiredViewAsType(source, R.id.water_rent_main_baseInfoLayout, "field 'baseInfoLayout'", RelativeLayout.class);
    // The view with this id must be a MaxRecyclerView, or a subclass of it, for the lookup to
    // succeed.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_rent_main_maxRecyclerView, "field 'mRecyclerView'", MaxRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrestoreActivity target = this.target;
    // target is set to null on the first call, so calling unbind twice throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to its views; the fields must not be
    // used after unbind.
    target.backLayout = null;
    target.titleView = null;
    target.rightView = null;
    target.submitBtnTv = null;
    target.headInfoLayout = null;
    target.arrowHeadIv = null;
    target.baseInfoLayout = null;
    target.mRecyclerView = null;
  }
}
