/*
 * Lets a newly registered user set a nick name or skip straight to the main screen. An input
 * filter refuses typing once the existing text reaches 16 by NameUtils.chineseLength. The next
 * button checks the network, requires a length from 2 to 16, then runs AccountUtils.checkToken. A
 * valid token leads to UserAccountService.updateUserInfo with event 30006. When that succeeds,
 * onIppRequestSuccess saves the name locally and opens MainCompatActivity, while an invalid token
 * sends the user to LoginActivity instead. The error and fail callbacks close the progress dialog,
 * and the error path first shows the server's description.
 */
package com.syvovio.ipp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.UserInfo;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

/**
 * 注册-设置昵称界面
 */
public class RegisterSetNickNameActivity extends BaseActivity {

    private EditText mNickNameEdt;
    private Button mNextBtn;

    /**
     * mNickNameValue is kept in a field because onIppRequestSuccess stores it locally after the
     * update reports back.
     */
    private String mNickNameValue, mSmsCodeCount, mPhoneCount;

    /**
     * Rebuilt on each valid click and read later inside the token callback.
     */
    private UserInfo mUserInfo;

    private final String TAG = RegisterSetNickNameActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.login_register_setnickname_activity);

        mNickNameEdt = (EditText) findViewById(R.id.nick_name);
        mNextBtn = (Button) findViewById(R.id.nickname_next);

        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.nick_name_title));
        findViewById(R.id.left_img).setVisibility(View.GONE);

        TextView jumpTv = (TextView) findViewById(R.id.right_text);
        jumpTv.setVisibility(View.VISIBLE);
        jumpTv.setText(getString(R.string.jump));
        // Skipping opens the main screen without saving any nick name, then closes this screen.
        jumpTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(RegisterSetNickNameActivity.this, MainCompatActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.left_img).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        mNextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // When isNetworkOn is false, the click stops here before any validation.
                if (!isNetworkOn()) {
                    return;
                }

                mNickNameValue = mNickNameEdt.getText().toString();
                // getText().toString() does not return null, so the empty check is what catches a
                // blank field; a field of only spaces passes it.
                if (mNickNameValue == null || mNickNameValue.isEmpty()) {
                    MyToast.makeText(getString(R.string.input_nickname), true, true).show();
                } else {
                    // Bounds are inclusive: a chineseLength of 2 or 16 is accepted, while 1 or 17
                    // is rejected with its own toast.
                    if (NameUtils.getInstance().chineseLength(mNickNameValue) < 2) {
                        MyToast.makeText(getString(R.string.nickname_least), true, true).show();
                    } else if (NameUtils.getInstance().chineseLength(mNickNameValue) > 16) {
                        MyToast.makeText(getString(R.string.nickname_most), true, true).show();
                    } else {

                        mUserInfo = new UserInfo();
                        mUserInfo.setNickName(mNickNameValue);

                        // The update is sent only after checkToken confirms the token; the
                        // listener chooses between updating and returning to login.
                        AccountUtils.getInstance().checkToken(RegisterSetNickNameActivity.this, new TokenValidCallbackListener() {
                            @Override
                            public void onTokenValid(BridgeTaskEvent bridgeTaskEvent) {
                                try {
                                    // 30006 is the event ID that onIppRequestSuccess matches. A
                                    // thrown IPPUserException is only printed, so the user sees no
                                    // message and stays on this screen.
                                    UserAccountService.getInstance().updateUserInfo(30006, "abc", mUserInfo, RegisterSetNickNameActivity.this);
                                } catch (IPPUserException i) {
                                    i.printStackTrace();
                                }
                            }

                            @Override
                            public void onTokenInvalid(BridgeTaskEvent bridgeTaskEvent) {
                                startActivity(new Intent(RegisterSetNickNameActivity.this, LoginActivity.class));
                                finish();
                            }
                        });

                    }
                }

            }
        });

        // Measures dest, the text before the edit, not the incoming source, so whether input is
        // accepted depends on the length already entered.
        mNickNameEdt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dataStr = dest.toString();

                int counts = NameUtils.getInstance().chineseLength(dataStr);
                if (counts < 16) {
                    return source.subSequence(start, end);
                } else {
                    MyToast.makeText(getString(R.string.nickname_length_hint), true, true).show();
                    // Returning an empty string makes the edit insert nothing, while returning
                    // source.subSequence keeps the typed text as it is.
                    return "";
                }
            }
        }});
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent event) {

        // Only event 30006 is handled; any other event passes through with no action.
        switch (event.getEvent()) {

            case 30006:
                LogUtil.d(TAG, "USER_REGISTER");
                ActivityStack.getInstance().popupAllActivity();
                MyToast.makeText(getString(R.string.setting_success), true, true).show();
                // The name is saved locally only here, after the server has accepted the update.
                AccountUtils.getInstance().setUserNickName(this, mNickNameValue);
                startActivity(new Intent(this, MainCompatActivity.class));
                break;
        }

    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        // The event data is cast to ErrorResponse. The toast appears only when that data is
        // non-null and its description is non-empty, and the dialog is dismissed in every case.
        ErrorResponse errorResponse = (ErrorResponse) event.getData();
        if (errorResponse != null && !errorResponse.getDes().isEmpty()) {
            MyToast.makeText(errorResponse.getDes().toString(), true, true).show();
        }

        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        super.onIppRequestFail(event);
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
