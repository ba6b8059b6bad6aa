/*
 * Screen for a device's settings whose only real action is deleting a bound device through a
 * server call. A tap on the delete row checks the static bind flag in ConstantsSb, asks for
 * confirmation, then deleteSuperBowl posts an encrypted JSON body with OkGo. On a decoded result
 * code of 1000 it asks DeviceController to reload all devices, and the inherited
 * onHttpRequestSuccess hook then unwinds the activity stack back to the main activity.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class SuperBowlSetting extends BaseActivity {
    Unbinder bind;
    @BindView(R.id.bar_title)
    TextView barTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superbowl_setting);
        // Binding must follow setContentView because it looks up views in the layout just set;
        // barTitle stays null until then.
        bind = ButterKnife.bind(this);
        barTitle.setText("超级碗设置");

    }

    @OnClick({R.id.bar_back, R.id.llName, R.id.txtDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.llName:
                showMsg("当前设备不支持修改昵称");
                break;
            case R.id.txtDelete:
                // Deletion is offered only while the static ConstantsSb.SB_ISBIND is true;
                // otherwise just a message is shown and no request is sent.
                if (ConstantsSb.SB_ISBIND) {
                    // The first listener only closes the dialog, and the second starts the delete.
                    // The delete is asynchronous, so the dialog is dismissed before any response
                    // arrives.
                    IppDialogFactory.getInstance().showCustomDialog(SuperBowlSetting.this, "确定是否要删除当前设备?", new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            deleteSuperBowl();
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    });
                } else {
                    showMsg("由于您不是绑定着,所以不支持该操作");
                }


                break;

        }
    }

    private void deleteSuperBowl() {
        // The map is serialized by Gson, passed through HttpTasks.encpyTrans and sent as the JSON
        // body; the reply body must go through decpyTrans before it can be parsed.
        Map map = new HashMap();
        map.put("id", "10001");
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("userid", AccountUtils.getInstance().getUserID(this));

        OkGo.<String>post(ConstantsSb.BASE_URL + "ippinte/api/life/epAddAgtDelete")
                .tag(this)
                .upJson(HttpTasks.encpyTrans(new Gson().toJson(map)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success needs both HTTP 200 and a decoded code of 1000; every other
                        // outcome shows the same failure message.
                        if (response.code() == 200) {
                            Log.e("okgo", HttpTasks.decpyTrans(response.body()));

                            BaseYZEntity baseYZEntity = new Gson().fromJson(HttpTasks.decpyTrans(response.body()), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (baseYZEntity.code == 1000) {
                                showMsg("删除超级碗成功");
                                // This reload reports back through onHttpRequestSuccess with the
                                // GetAllIPPDevice event, which is where navigation away happens.
                                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(SuperBowlSetting.this), AccountUtils.getInstance().getUserToken(SuperBowlSetting.this));
                            } else {
                                showMsg("删除超级碗失败");
                            }
                        } else {
                            showMsg("删除超级碗失败");
                        }

                    }
                });

    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask requestTask) {
        super.onHttpRequestSuccess(requestTask);
        // Only the device-list reload triggers navigation; other events get just the base class
        // handling.
        if (requestTask.getEvent() == SystemConfig.DeviceEvent.GetAllIPPDevice) {
            ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is still null if onCreate never reached ButterKnife.bind, so the check avoids a
        // NullPointerException.
        if (bind != null) {
            bind.unbind();
        }
    }
}
