/*
 * Lets the user pick a brand for the remote-control category passed in the intent, then fetches
 * that brand's remote indexes and opens a matching control or command-learning screen. onCreate
 * binds views, starts the brand request, and sets up a RecyclerView whose wrapper adapter shows
 * two header rows (a custom-remote entry and hot brands) above the brand list; an IndexBar and a
 * sticky-title decoration share the combined list mSourceDatas. When GetBrands succeeds, getData
 * builds the body rows from the keys of the response's nameValuePairs map and refreshes the
 * adapter, the index bar and the decoration. getRemoteIdxsData later reads the same map to decide
 * whether a brand goes straight to a control screen or into the learning steps. Both requests are
 * signed with SignZyUtil, posted as JSON through OkGo with this activity as the tag, and show a
 * progress dialog from start to finish.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import com.syvovio.ipp.activity.connect.superbowl.constants.UrlConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect.CommonAdapter;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect.HeaderRecyclerAndFooterWrapperAdapter;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect.OnItemClickListener;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect.SbSelectAdapter;
import com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect.ViewHolder;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.GetRemoteIdxsBean;
import com.syvovio.ipp.bean.sb.MeiTuanBean;
import com.syvovio.ipp.bean.sb.MeituanHeaderBean;
import com.syvovio.ipp.utils.SignZyUtil;
import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean.BaseIndexPinyinBean;
import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.widget.IndexBar;
import com.syvovio.ipp.widget.superbowl.indexBar.suspension.SuspensionDecoration;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来接收遥控器选择的页面
 */
public class SuperBowlSelectActivity extends BaseActivity {
    private static final String TAG = "SuperBowlSelectActivity";
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    /**
     * Handle returned by ButterKnife.bind in onCreate; onDestroy unbinds it, which clears the
     * bound view fields.
     */
    Unbinder bind;

    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    /**
     * Brand rows built from the GetBrands response; null until that response arrives, then
     * replaced by a new list on each successful call.
     */
    private List<MeiTuanBean> mBodyDatas;
    private SbSelectAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    /**
     * Holds two header entries: index 0 holds the custom-remote item and index 1 holds the hot
     * brands for the category. initDatas fills both lists.
     */
    private List<MeituanHeaderBean> mHeaderDatas;
    //总的数据源
    private List<BaseIndexPinyinBean> mSourceDatas;
    private Context mContext;

    /**
     * Brand-to-number map taken from the GetBrands response. Gson parses it generically, so
     * numbers arrive as Double. A value of 1 sends a brand straight to its control screen in
     * getRemoteIdxsData. Null until GetBrands succeeds.
     */
    LinkedTreeMap nameValuePairs;

    /**
     * Sent with both requests and used to choose the hot brands and the target screen; the
     * branches below handle "tv", "box", "stb" and "ac". Replaced in onCreate by the intent extra.
     */
    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_select);
        bind = ButterKnife.bind(this);
        mContext = this;
        // Read before requestData and initDatas, since both use category.
        category = getIntent().getStringExtra("category");
        // The request completes asynchronously, so its callback runs after the adapter, the index
        // bar and the decoration below have been created.
        requestData();
        barTitle.setText("遥控器");
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        //数据源list
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        List<String> cityName = new ArrayList<>();
        // Header 0 starts with an empty name list, and initDatas adds the custom-remote entry to
        // it; the third argument is the label this header uses on the index bar.
        mHeaderDatas.add(new MeituanHeaderBean(cityName, "自定义", "↑"));
        cityName = new ArrayList<>();
        mHeaderDatas.add(new MeituanHeaderBean(cityName, "热门品牌", "热门"));


        // Headers go first in mSourceDatas, so positions in the decoration and index bar line up
        // with the header rows before getData appends the brand rows.
        mSourceDatas.addAll(mHeaderDatas);

        // mBodyDatas is still null here; getData later passes the real list to setDatas.
        mAdapter = new SbSelectAdapter(this, R.layout.sb_item_select_remote_control, mBodyDatas);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Shows the tapped brand together with its map value, then requests that brand's
                // remote indexes.
                Toast.makeText(SuperBowlSelectActivity.this, mAdapter.getItem(position).getCity() + "-----" + nameValuePairs.get(mAdapter.getItem(position).getCity()), Toast.LENGTH_SHORT).show();
                getRemoteIdxs(mAdapter.getItem(position).getCity());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {

                // Returning false leaves long presses unhandled.
                return false;
            }

        });


        // Wraps the brand adapter so the header rows appear above it; each header row holds a
        // nested vertical list of names.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                if (layoutId == R.layout.sb_item_header) {
                    MeituanHeaderBean headerBean = (MeituanHeaderBean) o;
                    final RecyclerView rv = holder.getView(R.id.rvCity);
                    rv.setAdapter(new CommonAdapter<String>(mContext, R.layout.sb_item_header_item, headerBean.getCityList()) {
                        @Override
                        public void convert(ViewHolder holder, String cityName) {
                            holder.setText(R.id.tvName, cityName);
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The custom entry opens the custom-remote screen; any other
                                    // header name is treated as a brand and looked up the same way
                                    // as a tapped body row.
                                    if (cityName.equals("自定义遥控器")) {
                                        startActivity(new Intent(mContext, SuperBowlCustomRemoteControlActivity.class));
                                    } else {
                                        getRemoteIdxs(cityName);
                                    }
                                }
                            });
                        }
                    });
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                }
            }
        };

        // Headers sit at positions 0 and 1, in the same order as mHeaderDatas.
        mHeaderAdapter.setHeaderView(0, R.layout.sb_item_header, mHeaderDatas.get(0));
        mHeaderAdapter.setHeaderView(1, R.layout.sb_item_header, mHeaderDatas.get(1));
        mRv.setAdapter(mHeaderAdapter);

        // Both the decoration and the index bar get the wrapper's header count minus the header
        // beans, because those beans are already counted inside mSourceDatas; with the two headers
        // set above, this gives 0. The 30dp title height and 12sp font size are converted to
        // pixels for the current display.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        //使用indexBar
        mIndexBar
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
        // Runs after the wrapper adapter exists, because initDatas notifies it.
        initDatas(getResources().getStringArray(R.array.provinces));
    }

    /**
     * Builds the signed GetRemoteIdxs payload from the category and the brand, then posts it.
     */
    private void getRemoteIdxs(String city) {
        HashMap<String, Object> map_id = new HashMap<>();
        map_id.put("category", category);
        map_id.put("brand", city);

        // getSignEnd turns the method name and the parameter map into the JSON string that
        // getRemoteIdxsData uploads as the body.
        getRemoteIdxsData(SignZyUtil.getSignEnd("10001", "GetRemoteIdxs", map_id, true), city);
    }


    /**
     * On HTTP 200 with result code 0, parses the index list and starts the next screen for this
     * brand; a non-zero code shows the server message, and HTTP or network errors show a generic
     * failure.
     */
    private void getRemoteIdxsData(String sign, String city) {

        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.GetRemoteIdxs")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            // The first parse uses the raw BaseYZEntity type only to read the
                            // code; once the code is 0, the body is parsed again with
                            // GetRemoteIdxsBean as the message type.
                            BaseYZEntity bean = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (bean.code == 0) {
                                //成功


                                BaseYZEntity body = new Gson()
                                        .fromJson(response.body(), new TypeToken<BaseYZEntity<GetRemoteIdxsBean>>() {
                                        }.getType());

                                Log.e("--------", ((GetRemoteIdxsBean) body.message).getData().size() + "");


                                // The map value is a Double, so it is truncated to an int: 1.0
                                // becomes 1 and selects a direct control screen, while 0.0 or a
                                // brand missing from the map falls through to the learning steps.
                                if (nameValuePairs != null && nameValuePairs.get(city) != null
                                        && new Double((Double) nameValuePairs.get(city)).intValue() == 1) {
                                    // Each case passes the first returned index as the idxs extra;
                                    // a category outside these four cases starts nothing.
                                    switch (category) {
                                        case "tv":
                                            //跳转至接收 TV 遥控器

                                            Intent intent = new Intent(mContext, SuperBowlTvControllActivity.class);
                                            intent.putExtra("category", category);
                                            intent.putExtra("brands", city);
                                            intent.putExtra("idxs", ((GetRemoteIdxsBean) body.message).getData().get(0));
                                            startActivity(intent);
                                            break;
                                        case "box":
                                            //跳转至接收 TV Box 遥控器
                                            intent = new Intent(mContext, SuperBowlTvBoxControlActivity.class);
                                            intent.putExtra("category", category);
                                            intent.putExtra("brands", city);
                                            intent.putExtra("idxs", ((GetRemoteIdxsBean) body.message).getData().get(0));
                                            startActivity(intent);
                                            break;
                                        case "stb":

                                            //跳转至接收 STB 遥控器
                                            intent = new Intent(mContext, SBSetTopBoxRemoteControlActivity.class);
                                            intent.putExtra("category", category);
                                            intent.putExtra("brands", city);
                                            intent.putExtra("idxs", ((GetRemoteIdxsBean) body.message).getData().get(0));
                                            startActivity(intent);
                                            break;
                                        case "ac":
                                            //跳转至接收空调遥控器
                                            intent = new Intent(mContext, SBAirConditionerRemoteControlActivity.class);
                                            intent.putExtra("category", category);
                                            intent.putExtra("brands", city);
                                            intent.putExtra("idxs", ((GetRemoteIdxsBean) body.message).getData().get(0));
                                            startActivity(intent);
                                            break;
                                    }

                                } else {
                                    //跳转至接收遥控器指令页面
                                    if (category.equals("ac")) {
                                        // Air conditioners go to step two and every other category
                                        // to step one; both receive the whole index list.
                                        Intent intent = new Intent(mContext, SuperBowlReceiveCommandStepTwoActivity.class);
                                        intent.putExtra("category", category);
                                        intent.putExtra("brands", city);

                                        // The returned list is cast to ArrayList because
                                        // putStringArrayListExtra requires one.
                                        intent.putStringArrayListExtra("idxs", (ArrayList<String>) ((GetRemoteIdxsBean) body.message).getData());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, SuperBowlReceiveCommandStepOneActivity.class);
                                        intent.putExtra("category", category);
                                        intent.putExtra("brands", city);

                                        intent.putStringArrayListExtra("idxs", (ArrayList<String>) ((GetRemoteIdxsBean) body.message).getData());
                                        startActivity(intent);
                                    }
                                }

                            } else {
                                //失败
                                showMsg((String) bean.message);

                            }

                        } else {
                            // Reached for any HTTP status other than 200.
                            showMsg("服务请求失败");
                        }
                        // Logs each successful response, whatever its code.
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
                        // Closes the dialog opened in onStart; onFinish follows both success and
                        // error.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Opened as the request starts and closed in onFinish.
                        showProgressDialog("获取数据中", true);
                    }
                });
    }


    /**
     * Builds the signed GetBrands payload for the category and posts it.
     */
    private void requestData() {
        HashMap<String, Object> map_id = new HashMap<>();
        map_id.put("category", category);

        getData(SignZyUtil.getSignEnd("10001", "GetBrands", map_id, true));
    }

    /**
     * On success, rebuilds the brand list from the keys of the data map and pushes it into the
     * adapter, the index bar and the decoration.
     */
    private void getData(String sign) {

        OkGo.<String>post(UrlConstant.BaseUrl + "irapi.GetBrands")
                .tag(this)
                .upJson(sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            BaseYZEntity bean = new Gson().fromJson(response.body(), new TypeToken<BaseYZEntity>() {
                            }.getType());
                            if (bean.code == 0) {
                                //成功
                                try {
                                    // bean.message is a generic parsed object, so it is serialized
                                    // back to JSON and read with org.json to reach its data
                                    // object.
                                    JSONObject injO = new JSONObject(new Gson().toJson(bean.message));
                                    JSONObject data = injO.getJSONObject("data");
                                    Log.e("-------map", new Gson().toJson(data));
                                    // Gson serializes Android's JSONObject by its fields, which
                                    // puts the entries under a nameValuePairs key; parsing into a
                                    // HashMap turns that nested object into a LinkedTreeMap.
                                    HashMap map =
                                            new Gson().fromJson(new Gson().toJson(data), HashMap.class);

                                    nameValuePairs = (LinkedTreeMap) map.get("nameValuePairs");

                                    // The brand names are the map keys; their numeric values stay
                                    // in nameValuePairs for use in getRemoteIdxsData.
                                    List<String> mKeyList = new ArrayList<String>(
                                            nameValuePairs.keySet());

                                    mBodyDatas = new ArrayList<>();
                                    for (int j = 0; j < mKeyList.size(); j++) {
                                        MeiTuanBean meiTuanBean = new MeiTuanBean();
                                        meiTuanBean.setCity(mKeyList.get(j));
                                        mBodyDatas.add(meiTuanBean);
                                    }


                                    // Sorts the brands through the index bar's data helper, so the
                                    // list order matches the index letters before display.
                                    mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                                    mAdapter.setDatas(mBodyDatas);
                                    // Notifies the wrapper rather than the inner adapter, so
                                    // header and body positions refresh together.
                                    mHeaderAdapter.notifyDataSetChanged();
                                    // Body rows are appended after the two header beans already in
                                    // the list.
                                    mSourceDatas.addAll(mBodyDatas);
                                    mIndexBar.setmSourceDatas(mSourceDatas)   //设置数据
                                            .invalidate();
                                    // The decoration gets the same combined list, so sticky titles
                                    // follow the header-plus-body positions.
                                    mDecoration.setmDatas(mSourceDatas);
                                } catch (JSONException e) {
                                    // If the data object is missing, the exception is printed and
                                    // the list stays as it was.
                                    e.printStackTrace();
                                }

                            } else {
                                //失败
                                showMsg((String) bean.message);

                            }

                        } else {
                            showMsg("服务请求失败");
                        }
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
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog("数据获取中", true);
                    }
                });
    }

    /**
     * Fills the custom entry into header 0 and the category's hot brands into header 1, then
     * redraws only the header rows.
     */
    private void initDatas(final String[] data) {
        // Clearing first means repeated calls still leave exactly one custom entry.
        mHeaderDatas.get(0).getCityList().clear();
        mHeaderDatas.get(0).getCityList().add("自定义遥控器");
        List<String> hotBrands = new ArrayList<>();
        // Hot brands depend on the category; any other category leaves header 1 empty.
        if (category.equals("tv")) {
            hotBrands.add("syvovio");
        } else if (category.equals("ac")) {
            hotBrands.add("syvovio");
        } else if (category.equals("stb")) {
            hotBrands.add("遵义广电网络");

        } else if (category.equals("box")) {
            hotBrands.add("天猫");
            hotBrands.add("xiaomi");
            hotBrands.add("apple");
        }
        // Header 1 gets a new list rather than an updated one, so any earlier hot-brand list is
        // dropped.
        mHeaderDatas.get(1).setCityList(hotBrands);

        //只刷新头列表的数据
        mHeaderAdapter.notifyItemRangeChanged(0, mHeaderDatas.size());
    }

    /**
     * The back button in the bar closes this screen.
     */
    @OnClick({R.id.bar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, nulling the view fields and removing the back-button
        // listener.
        if (bind != null) {
            bind.unbind();
        }
    }
}
