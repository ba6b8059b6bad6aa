/*
 * Links SmokeActivity's webView and progressBar fields to the views with matching ids, and clears
 * those fields again on unbind.
 */
package com.syvovio.ipp.activity.white;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;

public class SmokeActivity_ViewBinding implements Unbinder {
  private SmokeActivity target;

  @UiThread
  public SmokeActivity_ViewBinding(SmokeActivity target) {
    // With no root given, it searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmokeActivity_ViewBinding(SmokeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmokeActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer holds the activity.
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
