/*
 * Binds each MeiTuanBean to one row by writing its getCity value into the TextView with id tvCity;
 * all list handling comes from CommonAdapter.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect;

import android.content.Context;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.sb.MeiTuanBean;

import java.util.List;

/**
 * 实例化意义或使用图： 遥控器品牌列表适配器，每行显示一个品牌名
 */
public class SbSelectAdapter extends CommonAdapter<MeiTuanBean> {

    public SbSelectAdapter(Context context, int layoutId, List<MeiTuanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, MeiTuanBean meiTuanBean) {
        holder.setText(R.id.tvCity, meiTuanBean.getCity());
    }
}
