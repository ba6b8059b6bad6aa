/*
 * Connects InputContentDailog to its views. The constructor finds the input field and both buttons
 * under the dialog's decor view, stores them in the dialog's fields and attaches debouncing click
 * listeners that forward to onViewClicked. unbind reverses all of this and may be called only
 * once. The required-view lookups fail immediately if an id is missing from the layout, so the
 * layout and these ids must stay in step.
 */
package com.syvovio.ipp.activity.connect.superbowl.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class InputContentDailog_ViewBinding implements Unbinder {
  private InputContentDailog target;

  /**
   * Kept so unbind can detach the left button's listener. The next field does the same for the
   * right button.
   */
  private View view2131821472;

  private View view2131821473;

  @UiThread
  public InputContentDailog_ViewBinding(InputContentDailog target) {
    // Uses the decor view as the search root, so the window must already hold the content view set
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputContentDailog_ViewBinding(final InputContentDailog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the view is missing or is not an EditText.
    target.dialogInputEtName = Utils.findRequiredViewAsType(source, R.id.dialog_input_etName, "field 'dialogInputEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_input_leftTv, "field 'dialogInputLeftTv' and method 'onViewClicked'");
    target.dialogInputLeftTv = Utils.castView(view, R.id.dialog_input_leftTv, "field 'dialogInputLeftTv'", TextView.class);
    view2131821472 = view;
    // The debouncing listener drops a second click that arrives before the main thread has
    // re-enabled clicks, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_input_rightTv, "field 'dialogInputRightTv' and method 'onViewClicked'");
    target.dialogInputRightTv = Utils.castView(view, R.id.dialog_input_rightTv, "field 'dialogInputRightTv'", TextView.class);
    view2131821473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputContentDailog target = this.target;
    // Nulls target first, so any later call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogInputEtName = null;
    target.dialogInputLeftTv = null;
    target.dialogInputRightTv = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the dialog.
    view2131821472.setOnClickListener(null);
    view2131821472 = null;
    view2131821473.setOnClickListener(null);
    view2131821473 = null;
  }
}
