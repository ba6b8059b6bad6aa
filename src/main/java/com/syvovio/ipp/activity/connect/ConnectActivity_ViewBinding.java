/*
 * Wires ConnectActivity's views into its fields and sends clicks on the back and re-connect views
 * to its onViewClicked method, then undoes that in unbind. The one-argument constructor passes the
 * window's decor view as the search root to the two-argument one, which looks each view up by id
 * and casts it to the field's type. References to the two clickable views are kept so that unbind
 * can detach their listeners. unbind clears target first, so a second call throws.
 */
package com.syvovio.ipp.activity.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.RoundProgressBar;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  private View backView;
  private View reConnectView;

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity activity) {
    // Uses the window's decor view as root, so every id is searched in the activity's whole view
    // tree.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    // The description string only labels this lookup in ButterKnife's error for a missing required
    // view. The raw View is also kept in backView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Both clickable
    // views share onViewClicked, which receives the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
    target.ivConnectInner = Utils.findRequiredViewAsType(source, R.id.iv_connect_inner, "field 'ivConnectInner'", ImageView.class);
    target.linkerBindProgress = Utils.findRequiredViewAsType(source, R.id.linker_bind_progress, "field 'linkerBindProgress'", RoundProgressBar.class);
    target.linkerBindLeftTime = Utils.findRequiredViewAsType(source, R.id.linker_bind_left_time, "field 'linkerBindLeftTime'", TextView.class);
    target.linkerBindRl = Utils.findRequiredViewAsType(source, R.id.linker_bind_rl, "field 'linkerBindRl'", RelativeLayout.class);
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", TextView.class);
    target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'tvConnectTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_connect, "field 'tvReConnect' and method 'onViewClicked'");
    target.tvReConnect = Utils.castView(view, R.id.tv_re_connect, "field 'tvReConnect'", TextView.class);
    reConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectActivity target = this.target;
    // A second unbind throws, because the first one nulls target before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivConnect = null;
    target.ivConnectInner = null;
    target.linkerBindProgress = null;
    target.linkerBindLeftTime = null;
    target.linkerBindRl = null;
    target.tvConnectState = null;
    target.tvConnectTip = null;
    target.tvReConnect = null;

    // Listeners are detached from the kept views, not through target's fields, because those
    // fields were nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    reConnectView.setOnClickListener(null);
    reConnectView = null;
  }
}
