/*
 * Shows a fixed list of five remote-control categories and opens the next screen for the tapped
 * row. onCreate binds the views with ButterKnife and then builds the list and adapter in
 * initRcyclerView. A tap on rows 0–3 opens SuperBowlSelectActivity with a short category code, and
 * a tap on row 4 opens SuperBowlCustomRemoteControlActivity. getData can replace the list with the
 * categories a server returns, and it shows a progress dialog while the request runs.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.SbChoiceTypeAdapter;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.widget.ExpandRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuperBowlChoiceTypeActivity extends BaseActivity {

    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.recyclerView)
    ExpandRecyclerView recyclerView;
    /**
     * Kept so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    Unbinder bind;
    SbChoiceTypeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_choice_type);
        // Must run before barTitle or recyclerView is used, because both fields stay null until
        // binding.
        bind = ButterKnife.bind(this);
        barTitle.setText("选择遥控器类型");
        // Creates mAdapter, which getData later fills, so the adapter exists before any server
        // reply can arrive.
        initRcyclerView();
    }

    /**
     * Signs an empty parameter map for the "GetCategory" call with SignZyUtil and sends the
     * resulting JSON through getData.
     */
    private void requestData() {
        HashMap<String, Object> paramsBase = new HashMap<>();
        String json = SignZyUtil.getSignEnd("10001", "GetCategory", paramsBase, true);
        getData(json);
    }

    private void getData(String json) {
        // Posts the signed JSON body to the category endpoint; tagging with this activity lets
        // OkGo cancel the request by tag.
        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.GetCategory")
                .tag(this)
                .upJson(json)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 // Success takes HTTP 200 plus a body code of 0; message is then
                                 // cast to a list of names, and on any other body code it is cast
                                 // to a String, so a reply shaped otherwise throws
                                 // ClassCastException here.
                                 if (response.code() == 200) {
                                     BaseYZEntity baseYZEntity = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                                     }.getType());
                                     if (baseYZEntity.code==0){
                                         List<String> message = (List<String>) baseYZEntity.message;
                                         mAdapter.setNewData(message);
                                     }else {
                                         showMsg((String) baseYZEntity.message);
                                     }
                                 } else {
                                     showMsg("服务请求失败");
                                 }
                                 // Logs on every success callback, whichever branch ran above.
                                 Log.e("-----onSuccess", response.message() + "--" + response.code() + "---" + response.body());
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 showMsg("服务请求失败");
                             }


                             @Override
                             public void onFinish() {
                                 super.onFinish();
                                 // Closes the dialog opened in onStart after both success and
                                 // error, since OkGo calls onFinish last in either case.
                                 dismissProgressDialog();
                             }

                             @Override
                             public void onStart(Request<String, ? extends Request> request) {
                                 super.onStart(request);
                                 showProgressDialog("数据获取中", true);
                             }
                         }
                );
    }

    private void initRcyclerView() {
        // The order of these labels must match the position cases in the click handler, which
        // routes by row index and not by label text.
        List<String> list = new ArrayList<>();
        list.add("电视遥控器");
        list.add("盒子遥控器");
        list.add("空调遥控器");
        list.add("机顶盒遥控器");
        list.add("自定义遥控器");
        mAdapter = new SbChoiceTypeAdapter(R.layout.item_sb_choice_type, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: a tap on row 2 ("空调遥控器") falls into the shared case, the inner switch
                // sets name to "ac", and SuperBowlSelectActivity starts with extra category="ac".
                // A position above 4 matches no case and does nothing.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        Intent intent = new Intent(SuperBowlChoiceTypeActivity.this, SuperBowlSelectActivity.class);
                        // Every case from 0 to 3 overwrites this, so the empty default is never
                        // sent.
                        String name = "";
                        switch (position) {
                            case 0:
                                name = "tv";
                                break;
                            case 1:
                                name = "box";
                                break;
                            case 2:
                                name = "ac";
                                break;
                            case 3:
                                name = "stb";
                                break;
                        }
                        intent.putExtra("category", name);
                        startActivity(intent);
                        break;
                    case 4:
                        // The custom remote screen opens without a category extra.
                        startActivity(new Intent(SuperBowlChoiceTypeActivity.this, SuperBowlCustomRemoteControlActivity.class));
                        break;
                }
            }
        });
    }

    @OnClick(R.id.bar_back)
    public void onViewClicked(View view) {
        // bar_back is the only id bound to this handler.
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound fields and the back-button listener, so those views no longer
        // point at this destroyed activity.
        if (bind != null) {
            bind.unbind();
        }
    }
}
