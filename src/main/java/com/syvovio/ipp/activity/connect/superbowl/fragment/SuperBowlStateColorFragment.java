/*
 * Shows a three-column grid of fixed int color values and sends the tapped color to the server as
 * a signed EpSet request. A cell tap goes through changeColor, which builds and signs the
 * parameter map, and then trun, which posts it with OkGo. The adapter's chosen position moves only
 * after a success response. A tap on the ll child view shows a toast with the value and opens one
 * shared color popup, which is created on first use and dismissed in onDestroy.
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
import com.syvovio.ipp.activity.connect.superbowl.adapter.SBStateColorAdapter;
import com.syvovio.ipp.bean.BaseBaseFragment;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.view.ColorLightAndCyclePop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperBowlStateColorFragment extends BaseBaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    SBStateColorAdapter adapter;
    /**
     * Created on the first showPop call and reused afterwards; onDestroy dismisses it and sets it
     * back to null.
     */
    ColorLightAndCyclePop pop;

    @Override
    protected int getLayout() {
        return R.layout.fragment_sb_state_color;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {

        // The adapter shows these values in this order, and changeColor reads the value at the
        // tapped position from the adapter, so reordering the list changes which value each cell
        // sends.
        List<Integer> list = new ArrayList<>();
        list.add(-2112304000);
        list.add(-2095526784);
        list.add(-2078749568);
        list.add(-2061972352);
        list.add(-2045195136);
        list.add(-2028417920);
        list.add(-2011640704);
        list.add(-1994863488);
        list.add(-2145334144);
        list.add(-2128556928);
        list.add(-1977561984);
        list.add(-1959736192);
        list.add(-1827091328);
        list.add(-1793536896);
        list.add(-1759982464);
        list.add(-1776759680);
        list.add(-1743205248);
        list.add(-1726428032);
        list.add(-1558655872);
        list.add(-1491547008);
        list.add(-1457992576);

        adapter = new SBStateColorAdapter(R.layout.fragment_sb_state_color_item, list);
        // With three columns, the 21 values above lay out as seven full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every whole-cell tap passes on=true, so this screen only ever sends the "0xff"
                // type.
                changeColor(position, true);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child with id ll shows the toast and the popup; clicks on any other
                // child are ignored.
                if (view.getId() == R.id.ll) {
                    showToast(adapter.getItem(position) + "---" + position);

                    showPop();
                }
            }
        });
    }

    /**
     * Builds the request map: type is "0xff" when on is true and "0xfe" otherwise, val is the
     * adapter item at position, and agt, me, idx and tag are fixed values. The map is then signed
     * under "10001" and "EpSet".
     */
    private void changeColor(final int position, boolean on) {
        Map<String, Object> map = new HashMap<>();
        if (on) {
            map.put("type", "0xff");
        } else {
            map.put("type", "0xfe");
        }
        map.put("val", adapter.getItem(position));
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("me", ConstantsSb.SB_ME);
        map.put("idx", "RGB");
        map.put("tag", "m");
        String sign = SignZyUtil.getSignEnd("10001", "EpSet", map);

        // The signed string is used directly as the JSON body of the POST.
        trun(sign, position);
    }


    private void trun(String sign, final int position) {
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<String>post(UrlConstant.BaseUrl + "api.EpSet")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The selection moves only when the server answers successfully. The
                        // callback overrides only onSuccess, so a failed request leaves the
                        // previous choice position unchanged.
                        adapter.setChoicePosition(position);
                        Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                    }
                });
    }

    private void showPop() {
        if (pop == null) {
            pop = new ColorLightAndCyclePop(getActivity());
        }
        pop.showPopupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the popup here means a later showPop would build a new popup
        // instead of reusing this one.
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
    }


}
