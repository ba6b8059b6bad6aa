/*
 * Shows an activity detail page with a fixed title, an image whose resource id comes from the
 * intent, a back control that closes the screen, and a sign-up button that only shows a toast.
 * Views are bound in initView, listeners are set in initListener and content is filled in
 * initData, and those last two steps use the bound fields. The title comes from a string resource
 * and not from the intent.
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
import com.syvovio.ipp.utils.ToastUtil;

/**
 * 社区服务 具体详细活动报名界面
 */
public class DetailsActivitiesSignUpActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.details_activites_main_signUpBtnTv)
    TextView signUpBtnTv;
    @BindView(R.id.details_activities_signup_main_Iv)
    ImageView Iv;

    /**
     * Drawable resource id from the "ImageViewResId" extra; it is 0 when the extra is absent.
     */
    int ImageViewResId;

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
        signUpBtnTv.setOnClickListener(this);
    }

    //初使化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.detailsOfActivities));
        // INVISIBLE keeps the hidden right text view's space in the title bar.
        rightView.setVisibility(View.INVISIBLE);//隐藏
        setTitleBold(titleView);//设置标题为粗体
        ImageViewResId = getIntent().getIntExtra("ImageViewResId", 0);
        Iv.setImageResource(ImageViewResId);
    }


    private String getResourcesString(int stringId) {
        return getResources().getString(stringId);
    }

    //实现点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the back layout and the sign-up button have
        // this listener set.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout: {
                //返回
                finish();
                break;
            }
            case R.id.details_activites_main_signUpBtnTv: {
                //我要报名
                ToastUtil.showShortToast("我要报名");
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.details_activities_signup_main;
    }


}
