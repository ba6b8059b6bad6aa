/*
 * Screen where the gesture start password is set or checked with a PatternLockerView. On resume,
 * the stored flag from StorageUtil picks the mode: with no saved password, gestures go to
 * patternHelper.validateForSetting, and with a saved one to validateForChecking. Each finished
 * gesture updates the view's error state, isOkPattern and the message. onClear asks patternHelper
 * whether setting is finished; if so, it closes the screen and stores true. Leaving by the back
 * button before a password is saved stores false.
 */
package com.syvovio.ipp.activity.personal;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.PatternHelper;
import com.syvovio.ipp.utils.StorageUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

public class StartPasswordGestureActivity extends BaseAppCompatActivity implements View.OnClickListener, OnPatternChangeListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.start_password_gesture_main_tvShowMsg)
    TextView tvShowMsg;

    @BindView(R.id.start_password_gesture_main_pattern_lock_view)
    PatternLockerView patternLockerView;

    @BindView(R.id.start_password_gesture_main_tvForgetPwd)
    TextView forgetPwd;

    @BindView(R.id.start_password_gesture_main_tvSureBtn)
    TextView tvSureBtn;

    /**
     * Stateful validator created in initData. Each validate call records a result that isOk,
     * getMessage and isFinish then read, so it must exist before the first gesture.
     */
    PatternHelper patternHelper;

    /**
     * In onComplete both branches store the negation of patternHelper.isOk() here, so after a
     * gesture it is true when the helper rejected the pattern.
     */
    boolean isOkPattern = true;// 手势是否满足要求，初始化为错误
    boolean isSuccessSaveGesturePwd;// 手势密码是否设置成功，初始为没有设置

    @Override
    protected int getLayoutResource() {
        return R.layout.start_password_gesture_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        tvSureBtn.setOnClickListener(this);
        patternLockerView.setOnPatternChangedListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        titleView.setText(getResourcesString(R.string.startPassword));
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);
        forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

        patternHelper = new PatternHelper();

        // 若不设置false，松手时会清空小手图标，即选中的item对应的状态默认变为未选中；
        // 若设置false，则会保留选中效果，直到再次触控为止;
        patternLockerView.setIsAutoClearHitState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a state written by StartPasswordActivity or by this screen
        // is picked up on return.
        isSuccessSaveGesturePwd = StorageUtil.getGesturePwdState(this);
        if (isSuccessSaveGesturePwd) {// 当手势密码已经存在了，显示忘记密码和 请输入原启动密码
            forgetPwd.setVisibility(View.VISIBLE);
            tvShowMsg.setText(getResourcesString(R.string.pleaseEnterAFormerBootPassword));
        } else {// 不存在时，没有忘记密码，接着上面操作，请输入新密码
            forgetPwd.setVisibility(View.INVISIBLE);
            tvShowMsg.setText(getResourcesString(R.string.pleaseEnterANewBootPassword));
        }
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
                // finish() does not end this method, so the state write below still runs.
                if (isSuccessSaveGesturePwd) {// 设置成功，正常退出，返回

                } else {// 设置失败，或者设置之前退出这个页面，手势密码状态变为false
                    StorageUtil.saveGesturePwdState(this, false);
                }
                break;
            case R.id.start_password_gesture_main_tvForgetPwd:
                ToastUtil.showShortToast("点击忘记密码");
                break;
            case R.id.start_password_gesture_main_tvSureBtn:// 点击确定
                if (!isSuccessSaveGesturePwd) {// 手势密码没有被设置过
                    patternLockerView.clearHitState();// 清除小手图标
                    // A true value here means the last gesture was rejected (see onComplete), so
                    // the new-password prompt is shown again in the normal colour. Otherwise
                    // updateMsg shows the helper's message.
                    if (isOkPattern) {
                        // 设置第二次手势
                        tvShowMsg.setText(getResourcesString(R.string.pleaseEnterANewBootPassword));
                        tvShowMsg.setTextColor(getResources().getColor(R.color.main_text_color2));
                    } else {
                        updateMsg();
                    }
                } else {// 手势密码已经被设置过
                    patternLockerView.clearHitState();// 清除小手图标
                    // With a saved password, the screen closes only when the last check was
                    // accepted, that is, when isOkPattern is false.
                    if (!isOkPattern) {
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    public void onStart(PatternLockerView view) {

    }

    @Override
    public void onChange(PatternLockerView view, List<Integer> hitIndexList) {

    }

    @Override
    public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {

        // 如果手势密码没有被设置过成功过
        if (!isSuccessSaveGesturePwd) {
            // updateStatus takes an error flag, hence the negation of the validation result.
            view.updateStatus(!isPatternOk(hitIndexList, false));// 根据校验结果更新状态

            // Example: the helper accepts, so isOk is true, isOkPattern becomes false and the
            // message is left as it was. If the helper rejects, isOkPattern becomes true and
            // updateMsg shows the helper's message in colorAccent.
            isOkPattern = !patternHelper.isOk();
            if (!patternHelper.isOk()) {
                updateMsg();
            }
        } else {
            boolean isError = !isPatternOk(hitIndexList, true);
            view.updateStatus(isError);// 根据校验结果更新状态
            isOkPattern = isError;
            // In checking mode the message is refreshed after every gesture, whatever the result.
            updateMsg();
        }

    }

    @Override
    public void onClear(PatternLockerView view) {
        // Runs when the view reports its hit state cleared; finishIfNeeded is the only place in
        // this class that stores true.
        finishIfNeeded();
    }

    private boolean isPatternOk(List<Integer> hitIndexList, boolean isSaved) {

        if (!isSaved) {
            // Both validators leave their result in patternHelper; this method reads it back
            // through isOk rather than through a return value.
            patternHelper.validateForSetting(hitIndexList);
        } else {
            patternHelper.validateForChecking(hitIndexList);
        }

        return patternHelper.isOk();
    }

    /**
     * 刷新提示语
     */
    private void updateMsg() {
        tvShowMsg.setText(patternHelper.getMessage());
        tvShowMsg.setTextColor(patternHelper.isOk() ? getResources().getColor(R.color.main_text_color2) :
                getResources().getColor(R.color.colorAccent));
    }

    private void finishIfNeeded() {
        // 如果手势密码设置完成，销毁本页面并保存状态
        if (patternHelper.isFinish()) {
            finish();
            StorageUtil.saveGesturePwdState(this, true);
        }
    }

}
