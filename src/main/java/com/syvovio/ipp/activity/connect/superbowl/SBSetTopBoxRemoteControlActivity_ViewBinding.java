/*
 * Connects the set-top-box remote screen's layout to its activity. The constructor finds each key
 * and toolbar view under a root view, stores typed references in the activity's fields, and
 * attaches click listeners that forward to the activity. Seventeen remote keys forward to
 * onViewClicked, and four toolbar or number views forward to onViewClicked1; each call passes the
 * clicked view. The binding keeps its own reference to every view that got a listener. unbind uses
 * those references to detach the listeners after it nulls the activity's fields. Construct this
 * only after the layout exists, and call unbind only once.
 */
package com.syvovio.ipp.activity.connect.superbowl;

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

/**
 * 机顶盒遥控器
 */
public class SBSetTopBoxRemoteControlActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields and handlers are wired up. The constructor sets it and unbind clears
     * it first, so a null value marks the binding as already released and makes a second unbind
     * throw.
     */
    private SBSetTopBoxRemoteControlActivity target;

    /**
     * Each view that gets a listener is held here, apart from the activity's own fields, so unbind
     * can still reach it to detach the listener. There are twenty-one of these: seventeen keys
     * plus four views for onViewClicked1, three of which have no activity field at all.
     */
    private View view2131821017;
    private View view2131821018;
    private View view2131821019;
    private View view2131821020;
    private View view2131821022;
    private View view2131821024;
    private View view2131821025;
    private View view2131821026;
    private View view2131821027;
    private View view2131821028;
    private View view2131821029;
    private View view2131821030;
    private View view2131821031;
    private View view2131821032;
    private View view2131821033;
    private View view2131821034;
    private View view2131821035;
    private View view2131820999;
    private View view2131820944;
    private View view2131821023;
    private View view2131821021;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set;
     * otherwise every required lookup below finds nothing and throws.
     */
    @UiThread
    public SBSetTopBoxRemoteControlActivity_ViewBinding(SBSetTopBoxRemoteControlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Searches every id under source. If an id is absent, findRequiredView throws with the quoted
     * field and method names in its message. If a view has the wrong class, castView throws. So
     * the layout ids and the activity's field types must stay in step.
     */
    @UiThread
    public SBSetTopBoxRemoteControlActivity_ViewBinding(final SBSetTopBoxRemoteControlActivity target, View source) {
        this.target = target;

        // The variable is reused as scratch for each lookup in turn; its value is copied into the
        // matching field before the next lookup replaces it.
        View view;
        view = Utils.findRequiredView(source, R.id.key_POWER, "field 'keyPOWER' and method 'onViewClicked'");
        // The cast class varies by key: POWER, INFO, SETUP, EXIT, MUTE and HOME are
        // RelativeLayout; MENU, RETURN and OK are TextView; the volume, channel and arrow keys are
        // ImageView. Changing a key's widget in the layout needs the activity field's type changed
        // to match.
        target.keyPOWER = Utils.castView(view, R.id.key_POWER, "field 'keyPOWER'", RelativeLayout.class);
        view2131821017 = view;
        // The debouncing listener from ButterKnife suppresses rapid repeat taps, so a burst of
        // presses that lands before the first is handled is not delivered as several key presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view itself is passed on, so this one handler serves all seventeen
                // key views.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_MENU, "field 'keyMENU' and method 'onViewClicked'");
        target.keyMENU = Utils.castView(view, R.id.key_MENU, "field 'keyMENU'", TextView.class);
        view2131821018 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_RETURN, "field 'keyRETURN' and method 'onViewClicked'");
        target.keyRETURN = Utils.castView(view, R.id.key_RETURN, "field 'keyRETURN'", TextView.class);
        view2131821019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_INFO, "field 'keyINFO' and method 'onViewClicked'");
        target.keyINFO = Utils.castView(view, R.id.key_INFO, "field 'keyINFO'", RelativeLayout.class);
        view2131821020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_SETUP, "field 'keySETUP' and method 'onViewClicked'");
        target.keySETUP = Utils.castView(view, R.id.key_SETUP, "field 'keySETUP'", RelativeLayout.class);
        view2131821022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_VOLUMEUP, "field 'keyVOLUMEUP' and method 'onViewClicked'");
        target.keyVOLUMEUP = Utils.castView(view, R.id.key_VOLUMEUP, "field 'keyVOLUMEUP'", ImageView.class);
        view2131821024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_VOLUMEDOWN, "field 'keyVOLUMEDOWN' and method 'onViewClicked'");
        target.keyVOLUMEDOWN = Utils.castView(view, R.id.key_VOLUMEDOWN, "field 'keyVOLUMEDOWN'", ImageView.class);
        view2131821025 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_EXIT, "field 'keyEXIT' and method 'onViewClicked'");
        target.keyEXIT = Utils.castView(view, R.id.key_EXIT, "field 'keyEXIT'", RelativeLayout.class);
        view2131821026 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_MUTE, "field 'keyMUTE' and method 'onViewClicked'");
        target.keyMUTE = Utils.castView(view, R.id.key_MUTE, "field 'keyMUTE'", RelativeLayout.class);
        view2131821027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_HOME, "field 'keyHOME' and method 'onViewClicked'");
        target.keyHOME = Utils.castView(view, R.id.key_HOME, "field 'keyHOME'", RelativeLayout.class);
        view2131821028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The channel keys, like the volume and arrow keys, are bound as ImageView.
        view = Utils.findRequiredView(source, R.id.key_CHANNELUP, "field 'keyCHANNELUP' and method 'onViewClicked'");
        target.keyCHANNELUP = Utils.castView(view, R.id.key_CHANNELUP, "field 'keyCHANNELUP'", ImageView.class);
        view2131821029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_CHANNELDOWN, "field 'keyCHANNELDOWN' and method 'onViewClicked'");
        target.keyCHANNELDOWN = Utils.castView(view, R.id.key_CHANNELDOWN, "field 'keyCHANNELDOWN'", ImageView.class);
        view2131821030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_OK, "field 'keyOK' and method 'onViewClicked'");
        target.keyOK = Utils.castView(view, R.id.key_OK, "field 'keyOK'", TextView.class);
        view2131821031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_UP, "field 'keyUP' and method 'onViewClicked'");
        target.keyUP = Utils.castView(view, R.id.key_UP, "field 'keyUP'", ImageView.class);
        view2131821032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_DOWN, "field 'keyDOWN' and method 'onViewClicked'");
        target.keyDOWN = Utils.castView(view, R.id.key_DOWN, "field 'keyDOWN'", ImageView.class);
        view2131821033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_LEFT, "field 'keyLEFT' and method 'onViewClicked'");
        target.keyLEFT = Utils.castView(view, R.id.key_LEFT, "field 'keyLEFT'", ImageView.class);
        view2131821034 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_RIGHT, "field 'keyRIGHT' and method 'onViewClicked'");
        target.keyRIGHT = Utils.castView(view, R.id.key_RIGHT, "field 'keyRIGHT'", ImageView.class);
        view2131821035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // bar_Add is the only view outside the keys that is stored on the activity. Like the three
        // views after it, it sends clicks to onViewClicked1 rather than onViewClicked.
        view = Utils.findRequiredView(source, R.id.bar_Add, "field 'barAdd' and method 'onViewClicked1'");
        target.barAdd = Utils.castView(view, R.id.bar_Add, "field 'barAdd'", TextView.class);
        view2131820999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        // bar_back, txtNum and rlNum are looked up only to attach a listener. Their description
        // strings name just the method, and the activity gets no field for them, so only the
        // binding's own fields keep them reachable.
        view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked1'");
        view2131820944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtNum, "method 'onViewClicked1'");
        view2131821023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        // rlNum and txtNum both route to onViewClicked1, so a tap on either reaches the same
        // handler, with that view as its argument.
        view = Utils.findRequiredView(source, R.id.rlNum, "method 'onViewClicked1'");
        view2131821021 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
    }

    /**
     * Call this once, with the binding built earlier. Afterwards the activity's bound fields are
     * null and the views no longer call back into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        SBSetTopBoxRemoteControlActivity target = this.target;
        // A null target means unbind has already run. The check comes before anything is touched,
        // so a repeated call throws without changing any state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Eighteen activity fields are nulled: seventeen keys and barAdd. bar_back, txtNum and
        // rlNum had no field to clear.
        target.keyPOWER = null;
        target.keyMENU = null;
        target.keyRETURN = null;
        target.keyINFO = null;
        target.keySETUP = null;
        target.keyVOLUMEUP = null;
        target.keyVOLUMEDOWN = null;
        target.keyEXIT = null;
        target.keyMUTE = null;
        target.keyHOME = null;
        target.keyCHANNELUP = null;
        target.keyCHANNELDOWN = null;
        target.keyOK = null;
        target.keyUP = null;
        target.keyDOWN = null;
        target.keyLEFT = null;
        target.keyRIGHT = null;
        target.barAdd = null;

        // Listeners are removed through the stored views, not through the activity's fields, which
        // are already null at this point. Detaching them drops each listener's hold on the
        // activity.
        view2131821017.setOnClickListener(null);
        view2131821017 = null;
        view2131821018.setOnClickListener(null);
        view2131821018 = null;
        view2131821019.setOnClickListener(null);
        view2131821019 = null;
        view2131821020.setOnClickListener(null);
        view2131821020 = null;
        view2131821022.setOnClickListener(null);
        view2131821022 = null;
        view2131821024.setOnClickListener(null);
        view2131821024 = null;
        view2131821025.setOnClickListener(null);
        view2131821025 = null;
        view2131821026.setOnClickListener(null);
        view2131821026 = null;
        view2131821027.setOnClickListener(null);
        view2131821027 = null;
        view2131821028.setOnClickListener(null);
        view2131821028 = null;
        view2131821029.setOnClickListener(null);
        view2131821029 = null;
        view2131821030.setOnClickListener(null);
        view2131821030 = null;
        view2131821031.setOnClickListener(null);
        view2131821031 = null;
        view2131821032.setOnClickListener(null);
        view2131821032 = null;
        view2131821033.setOnClickListener(null);
        view2131821033 = null;
        view2131821034.setOnClickListener(null);
        view2131821034 = null;
        view2131821035.setOnClickListener(null);
        view2131821035 = null;
        // The four views that call onViewClicked1 are detached last, in the same order they were
        // bound in the constructor.
        view2131820999.setOnClickListener(null);
        view2131820999 = null;
        view2131820944.setOnClickListener(null);
        view2131820944 = null;
        view2131821023.setOnClickListener(null);
        view2131821023 = null;
        view2131821021.setOnClickListener(null);
        view2131821021 = null;
    }
}
