/*
 * Shows a fee-scale screen whose layout is named by getLayoutResource as fee_scale_main. initView
 * binds the three title-bar fields, initListener wires the back button and hides the right-hand
 * title text, and initData sets the bold title text.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;

public class FeeScaleActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @Override
    protected void initView() {
        super.initView();
        // The @BindView fields stay null until this call, so initListener and initData depend on
        // running after initView.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the right view's space in the layout while showing
        // nothing.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_main_backLayout) {
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fee_scale_main;
    }

    private String getResourcesString(int stringId) {
        return getResources().getString(stringId);
    }
}
