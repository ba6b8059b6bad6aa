/*
 * ButterKnife binding for SuperBowlChoicenessColorFragment. The constructor finds the RecyclerView
 * with id recycler_view inside the source view and stores it in the fragment's recyclerView field.
 */
package com.syvovio.ipp.activity.connect.superbowl.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;


/**
 * Binds this layout's views to the fields of SuperBowlChoicenessColorFragment; unbind undoes it.
 */
public class SuperBowlChoicenessColorFragment_ViewBinding implements Unbinder {
  private SuperBowlChoicenessColorFragment target;

  public SuperBowlChoicenessColorFragment_ViewBinding(final SuperBowlChoicenessColorFragment target, View source) {
    this.target = target;
    // A required lookup: ButterKnife throws if the view is missing or is not a RecyclerView,
    // naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SuperBowlChoicenessColorFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
