/*
 * Shows a fixed palette of colors in a three-column grid and sends the tapped color to the device.
 * A tap flows from initRecyclerView's click listener into changeColor. That method builds the
 * parameter map from the color and the shared ConstantsSb identifiers. SignZyUtil then turns the
 * map into a signed JSON string, and trun posts it to the EpSet endpoint. The adapter's selected
 * position changes only in the success callback, so the highlight follows requests that came back
 * successfully, not every tap.
 */
package com.syvovio.ipp.activity.connect.superbowl.fragment;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.SBChoiceColorAdapter;
import com.syvovio.ipp.bean.BaseBaseFragment;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.utils.superbowl.ByteToIntUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperBowlChoicenessColorFragment extends BaseBaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    SBChoiceColorAdapter adapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        List<Integer> list = new ArrayList<>();
        // Fifteen fixed color ints. With three columns, the grid shows five full rows.
        list.add(0xffffa31f);
        list.add(0xffff6d15);
        list.add(0xffffee31);
        list.add(0xffff1db7);
        list.add(0xffd461ff);
        list.add(0xffff4c0d);
        list.add(0xffa1fb2d);
        list.add(0xff07ff07);
        list.add(0xff0fffad);
        list.add(0xff2490ff);
        list.add(0xff1fe7ff);
        list.add(0xff88ceff);
        list.add(0xff7e00ff);
        list.add(0xffff977b);
        list.add(0xffc9ffb1);
        adapter = new SBChoiceColorAdapter(R.layout.fragment_sb_choiceness_color_item, list);
        // The span count of 3 sets the number of columns. Changing it reflows the same fifteen
        // items.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // This path always passes true, so requests from a tap always carry type "0xff".
                // The "0xfe" branch in changeColor is used only by callers that pass false.
                changeColor(i, true);

            }
        });
    }

    /**
     * The value i must be a valid adapter position. getItem returns the Integer stored at that
     * index, which is unboxed to int here.
     */
    private void changeColor(int i, boolean free) {
        Map<String, Object> params = new HashMap<>();
        if (free) {
            params.put("type", "0xff");
        } else {
            params.put("type", "0xfe");
        }
        int color = adapter.getItem(i);
        params.put("val", ByteToIntUtil.getColorInt(color));
        params.put("agt", ConstantsSb.SB_AGT);
        params.put("me", ConstantsSb.SB_ME);
        params.put("idx", "RGB");
        params.put("tag", "m");

        // The request id and method name given to SignZyUtil must match the endpoint that trun
        // posts to. Both use EpSet.
        String s = SignZyUtil.getSignEnd("10001", "EpSet", params);
        trun(s, i);
    }

    /**
     * position is final because the anonymous callback uses it after this method has returned.
     */
    private void trun(String s, final int position) {
        ((PostRequest) OkGo
                .post(UrlConstant.BaseUrl + "api.EpSet")
                .tag(this)
                .upJson(s))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Runs only on success. After a failed request, the previous choice stays
                        // highlighted.
                        adapter.setChoicePosition(position);
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sb_choiceness_color;
    }
}
