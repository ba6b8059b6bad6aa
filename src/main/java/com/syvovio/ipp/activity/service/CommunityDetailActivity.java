/*
 * Shows a community service detail page, with a title and an image taken from a
 * CommunityServiceHeadBean passed in the intent and a back control that closes the screen. Views
 * are bound in initView, the back listener is set in initListener, and initData fills the views,
 * so binding has to come before the other two steps. If the extra is missing, the title and image
 * keep whatever the layout defines.
 */
package com.syvovio.ipp.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommunityServiceHeadBean;

/**
 * 社区服务详情
 */
public class CommunityDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.community_detail_main_showIv)
    ImageView showIv;

    /**
     * Read from the intent extra keyed "CommunityServiceHeadBean"; it stays null when the sender
     * did not attach one.
     */
    CommunityServiceHeadBean communityServiceHeadBean;

    //初始化布局
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    //初使化监听
    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
    }

    //初使化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // INVISIBLE rather than GONE keeps the hidden text view's space in the title bar.
        rightView.setVisibility(View.INVISIBLE);//隐藏
        setTitleBold(titleView);//设置标题为粗体
        communityServiceHeadBean = (CommunityServiceHeadBean) getIntent().getSerializableExtra("CommunityServiceHeadBean");
        if (communityServiceHeadBean != null) {
            titleView.setText(communityServiceHeadBean.titleName);
            showIv.setImageResource(communityServiceHeadBean.imageViewResId);
        }

    }

    //实现点击事件
    @Override
    public void onClick(View v) {
        // Only the back layout has this listener, so the single case covers every click that
        // arrives.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout: {
                //返回
                finish();
                break;
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.community_detail_main;
    }


}
