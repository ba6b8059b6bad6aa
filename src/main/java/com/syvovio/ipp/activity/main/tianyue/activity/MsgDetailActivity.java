/*
 * Shows one message passed in the Intent and, for some accounts, offers a call button on alarm
 * messages. onCreate fills the title, time and content, and when the item's status flag is true it
 * posts a status update and, on success, broadcasts an event on RxBus. Tapping the call button
 * chains two requests: fetch a phone list, then post a record of the call built from the message.
 * Only after both succeed does it open the system dialer with the first phone number. Each request
 * shows a progress dialog while running and reports failures through showMsg.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.tybean.TelephoneBean;
import com.syvovio.ipp.bean.tybean.TyMsgBean;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

public class MsgDetailActivity extends BaseActivity {

    @BindView(R.id.bar_back)
    ImageView barBack;
    @BindView(R.id.bar_title)
    TextView barTitle;

    @BindView(R.id.imageDetail)
    ImageView imageDetail;
    @BindView(R.id.msg_title)
    TextView msgTitle;
    @BindView(R.id.msg_time)
    TextView msgTime;
    @BindView(R.id.msg_content)
    TextView msgContent;
    @BindView(R.id.line)
    LinearLayout line;
    @BindView(R.id.msg_call)
    ImageView msgCall;

    /**
     * Message shown here and read by every handler; it is null only when the Intent has no
     * serializable "item".
     */
    TyMsgBean.ResultBean.DataListBean myitem;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        ButterKnife.bind(this);
        myitem = (TyMsgBean.ResultBean.DataListBean) getIntent().getSerializableExtra("item");
        // Without an item the layout stays empty and no request is sent.
        if (myitem == null) {
            return;
        }

        init();

        // The update runs only when getStatus() is true; it sends status 1 for this message's id.
        if (myitem.getStatus()) {
            getRead();
        }
    }

    private void init() {
        barTitle.setText("消息");
        msgTitle.setText(myitem.getTitle());
        msgTime.setText(myitem.getCreateTime());
        msgContent.setText(myitem.getContent());
        // Call button shows only when the owner state is 2 and the type is "alarm"; every other
        // combination hides it.
        ownerState = AccountUtils.getInstance().getOwnerState(this);
        if (ownerState == 2) {
            if ("alarm".equals(myitem.getType())) {
                msgCall.setVisibility(View.VISIBLE);
            } else {
                msgCall.setVisibility(View.GONE);
            }

        } else {
            msgCall.setVisibility(View.GONE);
        }
    }

    private void getRead() {
        Log.d("msg", "getRead: all");
        // Request body is the JSON {"id": <message id>, "status": 1}.
        Map<String, Object> readdBean = new HashMap<>();
        readdBean.put("id", myitem.getId());
        readdBean.put("status", 1);
        PostRequest<String> post = OkGo.<String>post(HttpConfigs.MSG_UPDATE)
                .tag(this)
                .upJson(new Gson().toJson(readdBean));

        post.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgressDialog("", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 is parsed. A null parse result or any code other than "1000"
                // counts as a failed request.
                if (response.code() == 200) {
                    TyMsgBean msgBean = JsonUtil.fromJson(response.body(), TyMsgBean.class);
                    if (msgBean == null || !msgBean.getCode().equals("1000")) {
                        showMsg("请求失败");
                    } else {
                        Log.d("msg", "getRead: onSuccess");
                        // Posts MsgEvent(207, 1, "") on RxBus so subscribers elsewhere can react
                        // to the status change.
                        RxBus.getInstance().post(new MsgEvent<>(207, 1, ""));

                    }
                } else {
                    showMsg("网络故障");
                }
            }
        });

    }

    /**
     * Filled in init from AccountUtils and read only there.
     */
    int ownerState;

    @OnClick({R.id.bar_back, R.id.msg_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.msg_call:
                getCall();
                break;
        }
    }

    private void getCall() {
        Log.d("msg", "getCall: all");
        Map<String, String> telephoneBean = new HashMap<>();
        // Asks for the phone list with type "0"; the first result feeds the next step.
        telephoneBean.put("type", "0");

        PostRequest<String> post = OkGo.<String>post(HttpConfigs.Telephone_Page)
                .tag(this)
                .upJson(new Gson().toJson(telephoneBean));
        post.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgressDialog("", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    TelephoneBean telephoneBean = JsonUtil.fromJson(response.body(), TelephoneBean.class);
                    if (telephoneBean == null || !telephoneBean.getCode().equals("1000")) {
                        showMsg("请求失败");
                    } else if (telephoneBean.getResult().isEmpty()) {
                        showMsg("请求失败");
                    } else {
                        // Kept in a field because reportDialmsg's callback dials it later.
                        phone = telephoneBean.getResult().get(0).getPhone();
                        reportDialmsg();
                    }
                } else {
                    showMsg("网络故障");
                }
            }
        });

    }

    /**
     * Written by getCall's callback before reportDialmsg runs, and read in that request's
     * callback.
     */
    String phone;

    private void reportDialmsg() {
        Log.d("msg", "reportDialmsg: all");
        // Call record is built from the message's userid, sender (from) and content, plus the
        // current time formatted by TimeTool.getLongDate.
        Map<String, Object> safetyBean = new HashMap<>();
        safetyBean.put("userid", myitem.getUserid());
        safetyBean.put("alarmDevice", myitem.getFrom());
        safetyBean.put("content", myitem.getContent());
        safetyBean.put("callTime", TimeTool.getLongDate(System.currentTimeMillis()));

        PostRequest<String> post = OkGo.<String>post(HttpConfigs.Safetydefence_Add)
                .tag(this)
                .upJson(new Gson().toJson(safetyBean));

        post.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgressDialog("", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    // Reply is parsed as TelephoneBean only to check its code. The dialer opens
                    // only once the record is accepted, so a failed report means no call.
                    TelephoneBean telephoneBean = JsonUtil.fromJson(response.body(), TelephoneBean.class);
                    if (telephoneBean == null || !telephoneBean.getCode().equals("1000")) {
                        showMsg("请求失败");
                    } else {
                        dial(MsgDetailActivity.this, phone);
                    }
                } else {
                    showMsg("网络故障");
                }
            }
        });

    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still places the call.
     * For example "123" becomes tel:123, and a null number becomes tel:null through string
     * concatenation.
     */
    public static void dial(Context context, String number) {
        Intent intent;
        // 想要使用system中的拨号程序，在Intent中使用一个ACTION_DIAL即可
        intent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

}
