/*
 * Shows FunctionBean items in a grid using BaseQuickAdapter. Each cell shows the function name and
 * an image loaded from its resource id through GlideUtil. The cell's parent layout is registered
 * as a child-click target, so taps reach the adapter's item-child click listener rather than an
 * item click.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.FunctionBean;
import com.syvovio.ipp.utils.GlideUtil;

import java.util.List;

public class OtherFunctionsGridViewAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    /**
     * The same list reference passed to the super constructor.
     */
    List<FunctionBean> functionList;

    public OtherFunctionsGridViewAdapter(int layoutResId, @Nullable List<FunctionBean> data) {
        super(layoutResId, data);
        functionList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.homepage_function_item_textView, item.functionName);
        GlideUtil.loadResourceImageView(mContext, item.resId, (ImageView) helper.getView(R.id.homepage_function_item_imageView));
        helper.addOnClickListener(R.id.homepage_function_item_parentLayout);
    }
}
