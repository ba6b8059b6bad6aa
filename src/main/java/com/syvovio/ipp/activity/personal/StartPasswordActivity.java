/*
 * Start-password menu screen. One row opens StartPasswordGestureActivity to set the gesture
 * password; the other asks for confirmation and then turns the gesture password off. The off state
 * is written through StorageUtil.saveGesturePwdState, the same flag the gesture screen reads each
 * time it resumes.
 */
package com.syvovio.ipp.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.StorageUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class StartPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.start_password_main_updatePwdLayout)
    RelativeLayout updatePwdLayout;

    @BindView(R.id.start_password_main_closePwdLayout)
    RelativeLayout closePwdLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.start_password_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fields are null until this bind runs; initListener and initData both use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        closePwdLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        titleView.setText(getResourcesString(R.string.startPassword));
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);
    }

    /**
     * 根据id获取提示信息
     */
    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:// 点击返回
                finish();
                break;
            case R.id.start_password_main_updatePwdLayout:// 手势密码设置
                // Navigation only; the gesture screen chooses between setting and checking a
                // password from the stored state.
                jumpActivity(StartPasswordGestureActivity.class);
                break;
            case R.id.start_password_main_closePwdLayout:// 手势密码关闭
                // A new dialog is built on every tap. It is final so the two button listeners can
                // dismiss it.
                final IppCustomDialog customDialog = new IppCustomDialog(this, R.style.CustomProgressDialogStyle, 1);
                customDialog.setCancelable(true);// 返回键可以取消
                // The left button confirms closing and the right one cancels; the colour and size
                // calls only style the text.
                customDialog.setLeftText(getResourcesString(R.string.sureClose));
                customDialog.setLeftTextColor("#666666");
                customDialog.setLeftTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                customDialog.setRightText(getResourcesString(R.string.cancle));
                customDialog.setRightTextColor("#59BEFF");
                customDialog.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                customDialog.setDialogTitle(getResourcesString(R.string.startPasswordClosePointOutTitle));
                customDialog.setDialogTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                customDialog.setDialogTitleTextColor("#666666");
                customDialog.setDialogTitleGravityPosition(1);
                customDialog.setRightButtonListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Cancel just closes the dialog and leaves the stored state untouched.
                        customDialog.dismiss();
                    }
                });
                customDialog.setLeftButtonListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        customDialog.dismiss();
                        // 关闭手势密码
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToastCenter(getResourcesString(R.string.startPasswordHadClose));
                                // Writing false here makes StartPasswordGestureActivity treat the
                                // password as unset the next time it resumes.
                                StorageUtil.saveGesturePwdState(StartPasswordActivity.this, false);
                            }
                        }, 500);
                    }
                });
                customDialog.show();// 显示
                break;
        }
    }

}
