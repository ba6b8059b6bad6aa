/*
 * Lets the user pick a color on three linear pickers and sends the choice from the first picker to
 * the device. Each event on lcp updates the preview background and cancels any pending send. It
 * then calls change, which starts a one-second timer. Only when that timer finishes does
 * changeColor build the signed EpSet request and trun post it. The pickers lcp2 and lcp3 only
 * update the preview and record their progress. Both the listeners and onDestroy use the single
 * linkerBindTimer field, so at most one send is pending at any time.
 */
package com.syvovio.ipp.activity.connect.superbowl.fragment;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseBaseFragment;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.utils.superbowl.ByteToIntUtil;
import com.syvovio.ipp.view.LinearColorPicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperBowlFreeColorFragment extends BaseBaseFragment {


    @BindView(R.id.text)
    TextView      text;
    @BindView(R.id.lcp)
    LinearColorPicker lcp;
    @BindView(R.id.lcp_2)
    LinearColorPicker lcp2;
    @BindView(R.id.lcp_3)
    LinearColorPicker lcp3;
    /**
     * These fields keep the last progress reported by each picker. Only progress1 is read; lcp's
     * listener uses it to ignore repeated events at the same position.
     */
    int  progress1 = 0;
    int  progress2 = 0;
    int  progress3 = 0;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The progress of each picker starts at 0, matching the initial values of the progress
        // fields. An event at 0 from lcp is therefore skipped as unchanged.
        lcp.setProgress(0);
        lcp2.setColors(Color.RED, 0x00ff0000);
        lcp2.setProgress(0);
        lcp3.setColors(Color.RED, Color.TRANSPARENT);
        lcp3.setProgress(0);

        lcp.setOnColorSelectListener(new LinearColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelect(List<Integer> colors, int progress) {
                // Skips null color lists and events whose progress equals the last one. Without
                // this check, an unchanged position would still cancel and restart the pending
                // send.
                if (colors == null || progress1 ==progress) {
                    return;
                }
                progress1 = progress;

                // The list is read as alpha, red, green, blue at indexes 0 to 3, and each
                // component must lie in 0 to 255 for Color.argb. For example, [255, 255, 0, 0]
                // gives Color.argb(255, 255, 0, 0) = 0xFFFF0000.
                int a = colors.get(0);
                int r = colors.get(1);
                int g = colors.get(2);
                int b = colors.get(3);
                text.setBackgroundColor(Color.argb(a, r, g, b));
                // Cancelling before change starts a new timer means only the latest selection is
                // sent. Events at 0 ms and 600 ms lead to one send, at 1600 ms.
                cancelLinkerBindTimer();
                change(Color.argb(a, r, g, b), true);
            }
        });

        lcp2.setOnColorSelectListener(new LinearColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelect(List<Integer> colors, int progress) {
                if (colors == null) {
                    return;
                }
                // progress2 is recorded but never compared, so every non-null event from lcp2
                // repaints the preview and sends nothing.
                progress2 = progress;
                int a = colors.get(0);
                int r = colors.get(1);
                int g = colors.get(2);
                int b = colors.get(3);
                text.setBackgroundColor(Color.argb(a, r, g, b));
            }
        });
        lcp3.setOnColorSelectListener(new LinearColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelect(List<Integer> colors, int progress) {
                if (colors == null) {
                    return;
                }
                progress3 = progress;
                int a = colors.get(0);
                int r = colors.get(1);
                int g = colors.get(2);
                int b = colors.get(3);
                text.setBackgroundColor(Color.argb(a, r, g, b));
            }
        });
    }

    // Debounces color changes: the request is sent once the picker has been still for a second
    private void change(final int argb, final boolean b) {
        // The total time is 1000 ms with 500 ms ticks. onTick does nothing, so only onFinish
        // matters.
        linkerBindTimer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                changeColor(argb, b);
                // Clears the field after sending, so the next event starts from an empty timer
                // field.
                cancelLinkerBindTimer();
            }
        };
        linkerBindTimer.start();
    }

    private CountDownTimer linkerBindTimer;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending send so that no request fires after the fragment is destroyed.
        cancelLinkerBindTimer();
    }

    private void cancelLinkerBindTimer() {
        if (linkerBindTimer != null) {
            linkerBindTimer.cancel();
            // Setting the field to null makes repeated calls do nothing. It also lets a later
            // event start a fresh timer.
            linkerBindTimer = null;
        }
    }

    /**
     * Builds the same parameter map as the palette fragment, but takes the color int directly
     * instead of reading it from an adapter position.
     */
    private void changeColor(int color, boolean free) {
        Map<String, Object> params = new HashMap<>();
        if (free) {
            params.put("type", "0xff");
        } else {
            params.put("type", "0xfe");
        }
        params.put("val", ByteToIntUtil.getColorInt(color));
        params.put("agt", ConstantsSb.SB_AGT);
        params.put("me", ConstantsSb.SB_ME);
        params.put("idx", "RGB");
        params.put("tag", "m");

        String s = SignZyUtil.getSignEnd("10001", "EpSet", params);

        trun(s);
    }

    /**
     * Posts the signed JSON to BaseUrl + "api.EpSet", tagged with this fragment. Only successful
     * responses are logged, and no state changes.
     */
    private void trun(String s) {
        ((PostRequest) OkGo
                .post(UrlConstant.BaseUrl + "api.EpSet")
                .tag(this)
                .upJson(s))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sb_free_color;
    }
}
