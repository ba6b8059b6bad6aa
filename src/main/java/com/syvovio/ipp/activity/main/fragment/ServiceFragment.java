/*
 * Builds a service screen from fixed sample data: a two-column grid of four header entries that
 * each open a detail screen, a row of four selectable tags, and a vertical list whose contents the
 * selected tag swaps between four prepared lists. onCreateView must run initData first, because
 * the three init methods hand the lists it creates to their adapters. The tag click listener and
 * the list adapter share flowItemList, which is cleared and refilled in place. posList records the
 * selected tag index, which getView reads to color the tags. Tapping a list item opens a sign-up
 * or vote screen chosen by the item's type code.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommunityServiceHeadRecyclerAdapter;
import com.syvovio.ipp.activity.main.adapter.FlowLayoutServiceRecyclerViewAdapter;
import com.syvovio.ipp.activity.service.CommunityDetailActivity;
import com.syvovio.ipp.activity.service.DetailsActivitiesSignUpActivity;
import com.syvovio.ipp.activity.service.DetailsActivitiesVoteActivity;
import com.syvovio.ipp.bean.CommunityActivitiesBean;
import com.syvovio.ipp.bean.CommunityServiceHeadBean;
import com.syvovio.ipp.bean.FlowLayoutServiceRcMultipleItem;
import com.syvovio.ipp.bean.PeripheralMarketBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.view.MaxRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {

    //获取当前的Activity
    Activity mActivity;

    /**
     * Filled by the generated binding during ButterKnife.bind, so it is null until onCreateView
     * has bound the view.
     */
    @BindView(R.id.service_main_recyclerView)
    MaxRecyclerView mImageRecyclerView;
    //头部ViewPager+Button
    CommunityServiceHeadRecyclerAdapter mHeadAdapter;
    /**
     * The same list instance backs the grid adapter and is read by position in its click handler,
     * so the two must stay in step.
     */
    List<CommunityServiceHeadBean> headBeanList;

    //FlowLayout标签Recyclerview
    @BindView(R.id.service_main_flowLayoutRecyclerView)
    MaxRecyclerView flowLayoutRecyclerView;
    FlowLayoutServiceRecyclerViewAdapter mFlowLayoutRecyclerViewAdapter;
    /**
     * Shared list the lower RecyclerView adapter is built on; onTagClick clears and refills it
     * rather than replacing it.
     */
    List<FlowLayoutServiceRcMultipleItem> flowItemList;

    //FlowLayout标签
    TagAdapter<String> tagAdapter;
    @BindView(R.id.service_main_flowLayout)
    TagFlowLayout mTagFlowLayout;
    /**
     * Tag labels; their order fixes which index onTagClick maps to each content list.
     */
    List<String> flowList;
    /**
     * Indices of highlighted tags; after any click it holds exactly the tapped index, so at most
     * one tag is highlighted.
     */
    List<Integer> posList;

    //点击标签的itemData Activities
    List<FlowLayoutServiceRcMultipleItem> activitiesList;
    //点击标签的itemData information
    List<FlowLayoutServiceRcMultipleItem> informationList;
    //点击标签的itemData questionnaire
    List<FlowLayoutServiceRcMultipleItem> questionnaireList;
    //点击标签的itemData market
    List<FlowLayoutServiceRcMultipleItem> marketList;

    GridLayoutManager gridLayoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; every later use of mActivity for
        // inflation, resources and intents relies on this having run, which the fragment lifecycle
        // ensures before onCreateView.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        //绑定事件 初始化
        ButterKnife.bind(this, view);

        //初始化数据
        initData();

        //初始化图片/功能集合recyclerview
        initImageRecyclerView();

        //初始化FlowLayout
        initFlowLayout();

        //初始化FlowLayoutRecyclerView
        initFlowLayoutRecyclerView();

        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //头部ViewPage 按钮
        headBeanList = new ArrayList<>();

        //切换的标签
        flowList = new ArrayList<>();
        //切换标签的position
        posList = new ArrayList<>();
        // Seeding index 0 makes the first tag render highlighted, matching the activities list
        // that initData loads into flowItemList by default.
        posList.add(0);

        //四种不同类型的Item
        flowItemList = new ArrayList<>();

        //社区活动
        activitiesList = new ArrayList<>();
        //社区资讯
        informationList = new ArrayList<>();
        //问卷调查
        questionnaireList = new ArrayList<>();
        //周边超市
        marketList = new ArrayList<>();

        //图片id
        //购食汇
        CommunityServiceHeadBean bean1 = new CommunityServiceHeadBean();
        bean1.resId = R.drawable.test_purchase_food_exchange;
        bean1.imageViewResId = R.drawable.test_purchase_food_exchange_detail;
        bean1.titleName = "购食汇";

        //家事帮
        CommunityServiceHeadBean bean2 = new CommunityServiceHeadBean();
        bean2.resId = R.drawable.test_family_help;
        bean2.imageViewResId = R.drawable.test_family_help_detail;
        bean2.titleName = "家事帮";

        //妥妥医
        CommunityServiceHeadBean bean3 = new CommunityServiceHeadBean();
        bean3.resId = R.drawable.test_tty;
        bean3.imageViewResId = R.drawable.test_tty_detail;
        bean3.titleName = "妥妥医";

        //快益点
        CommunityServiceHeadBean bean4 = new CommunityServiceHeadBean();
        bean4.resId = R.drawable.test_quick_benefit_point;
        bean4.imageViewResId = R.drawable.test_quick_benefit_point_detail;
        bean4.titleName = "快益点";

        // Insertion order sets grid positions; with two columns these four entries fill two rows.
        headBeanList.add(bean1);
        headBeanList.add(bean2);
        headBeanList.add(bean3);
        headBeanList.add(bean4);

        //一 =============================> 社区活动
        CommunityActivitiesBean bean5 = new CommunityActivitiesBean();
        bean5.activitiesTime = "2018-01-19  12:32:01";
        bean5.describe = "寒假学霸养成记1";
        bean5.imageResId = R.drawable.test_service_activites_family_education;
        bean5.propertyName = "天樾物业1";
        bean5.resPropertyId = R.drawable.ic_mine_house;
        bean5.isSignUp = true;

        CommunityActivitiesBean bean6 = new CommunityActivitiesBean();
        bean6.activitiesTime = "2018-01-19  12:32:02";
        bean6.describe = "寒假学霸养成记2";
        bean6.imageResId = R.drawable.test_service_activites_family_education;
        bean6.propertyName = "天樾物业2";
        bean6.resPropertyId = R.drawable.ic_mine_car;
        bean6.isSignUp = false;
        //服务的item
        FlowLayoutServiceRcMultipleItem item1 = new FlowLayoutServiceRcMultipleItem(0, bean5);
        FlowLayoutServiceRcMultipleItem item2 = new FlowLayoutServiceRcMultipleItem(0, bean6);
        activitiesList.add(item1);
        activitiesList.add(item2);

        //二 =============================> 社区资讯
        CommunityActivitiesBean bean7 = new CommunityActivitiesBean();
        bean7.activitiesTime = "2018-01-19  12:32:01";
        bean7.describe = "关于加强春节、两会期间物业服务及普通地下室安全管理的通知11。";
        bean7.imageResId = R.drawable.test_community_information;
        bean7.propertyName = "天樾物业3";
        bean7.resPropertyId = R.drawable.ic_mine_house;

        CommunityActivitiesBean bean8 = new CommunityActivitiesBean();
        bean8.activitiesTime = "2018-01-19  12:32:02";
        bean8.describe = "关于加强春节、两会期间物业服务及普通地下室安全管理的通知22。";
        bean8.imageResId = R.drawable.test_community_information;
        bean8.propertyName = "天樾物业4";
        bean8.resPropertyId = R.drawable.ic_mine_car;
        //服务的item
        FlowLayoutServiceRcMultipleItem item3 = new FlowLayoutServiceRcMultipleItem(1, bean7);
        FlowLayoutServiceRcMultipleItem item4 = new FlowLayoutServiceRcMultipleItem(1, bean8);
        informationList.add(item3);
        informationList.add(item4);


        //三 =============================> 问卷调查
        CommunityActivitiesBean bean9 = new CommunityActivitiesBean();
        bean9.activitiesTime = "2018-01-19  12:32:01";
        bean9.describe = "业主满意度调查1";
        bean9.imageResId = R.drawable.test_questionnaire_survey;
        bean9.propertyName = "天樾物业5";
        bean9.resPropertyId = R.drawable.ic_mine_house;
        bean9.isVote = true;

        CommunityActivitiesBean bean10 = new CommunityActivitiesBean();
        bean10.activitiesTime = "2018-01-19  12:32:02";
        bean10.describe = "业主满意度调查2";
        bean10.imageResId = R.drawable.test_questionnaire_survey;
        bean10.propertyName = "天樾物业6";
        bean10.resPropertyId = R.drawable.ic_mine_car;
        bean10.isSignUp = false;
        //服务的item
        FlowLayoutServiceRcMultipleItem item5 = new FlowLayoutServiceRcMultipleItem(2, bean9);
        FlowLayoutServiceRcMultipleItem item6 = new FlowLayoutServiceRcMultipleItem(2, bean10);
        questionnaireList.add(item5);
        questionnaireList.add(item6);


        //四 =============================> 周边超市
        PeripheralMarketBean bean11 = new PeripheralMarketBean();
        bean11.marketAddress = "天府四街银泰城124号";
        bean11.resId = R.drawable.test_pizza_hut;
        bean11.marketName = "必胜客";
        bean11.marketDistance = "4公里";

        PeripheralMarketBean bean12 = new PeripheralMarketBean();
        bean12.marketAddress = "天府四街银泰城124号";
        bean12.marketName = "肯德基";
        bean12.resId = R.drawable.test_kfc;
        bean12.marketDistance = "5公里";

        PeripheralMarketBean bean13 = new PeripheralMarketBean();
        bean13.marketAddress = "天府四街银泰城126号";
        bean13.marketName = "乡村基";
        bean13.resId = R.drawable.test_rural_base;
        bean13.marketDistance = "6公里";

        //周边超市的item
        FlowLayoutServiceRcMultipleItem item7 = new FlowLayoutServiceRcMultipleItem(3, bean11);
        FlowLayoutServiceRcMultipleItem item8 = new FlowLayoutServiceRcMultipleItem(3, bean12);
        FlowLayoutServiceRcMultipleItem item9 = new FlowLayoutServiceRcMultipleItem(3, bean13);
        marketList.add(item7);
        marketList.add(item8);
        marketList.add(item9);

        //默认展示社区活动数据
        flowItemList.addAll(activitiesList);
    }

    /**
     * recyclerview图片 功能 初始化布局
     */
    private void initImageRecyclerView() {
        //2列网格布局
        RecyclerViewUtil.initLinearLayoutGridLayout(mActivity, 2, mImageRecyclerView);

        // Tells the RecyclerView its own size does not change with adapter content, so it can skip
        // relayout when items change.
        mImageRecyclerView.setHasFixedSize(true);
        mHeadAdapter = new CommunityServiceHeadRecyclerAdapter(R.layout.community_service_head_item, headBeanList);
        mImageRecyclerView.setAdapter(mHeadAdapter);

        //图片 功能Item Click事件
        mHeadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter built over headBeanList, so indexing the field
                // directly yields the tapped entry.
                CommunityServiceHeadBean bean = headBeanList.get(position);
                Intent intent = new Intent(mActivity, CommunityDetailActivity.class);
                // The bean travels as an extra under this key, so its class must be Serializable
                // or Parcelable, and the detail screen must read the same key.
                intent.putExtra("CommunityServiceHeadBean", bean);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 初始化FlowLayout
     */
    private void initFlowLayout() {
        // Order here must match the switch in onTagClick: index 0 activities, 1 information, 2
        // questionnaire, 3 market.
        flowList.add(getResourcesString(R.string.communityActivities));
        flowList.add(getResourcesString(R.string.communityInformation));
        flowList.add(getResourcesString(R.string.questionnaireSurvey));
        flowList.add(getResourcesString(R.string.peripheralMarket));
        //配置FlowLayout适配器
        tagAdapter = new TagAdapter<String>(flowList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Passing the flow layout as parent without attaching lets the item's layout
                // params resolve; the TagFlowLayout adds the view itself.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.homepage_flowlayout_item,
                        mTagFlowLayout, false);
                TextView tv = (TextView) view.findViewById(R.id.homepage_flowlayout_item_textView);
                tv.setText(s);
                //判断要选中的Position 将position的选中背景设置为蓝色
                if (posList.contains(position)) {
                    tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                    tv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_btn_light_blue_bg));
                } else {
                    tv.setTextColor(mActivity.getResources().getColor(R.color.callPropertyTitleNormalColor));
                    tv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_btn_white_bg));
                }
                return view;
            }

        };
        //为FlowLayout绑定适配器
        mTagFlowLayout.setAdapter(tagAdapter);

        //设置FlowLayout点击事件
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //先清除数据
                flowItemList.clear();
                // The list is cleared before this switch and refilled in place, then handed back
                // to the adapter with setNewData, so the adapter keeps working from flowItemList;
                // an index outside 0–3 falls to default and leaves the list empty.
                switch (position) {
                    case 0:
                        //活动
                        flowItemList.addAll(activitiesList);
                        break;
                    case 1:
                        //资讯
                        flowItemList.addAll(informationList);
                        break;
                    case 2:
                        //调查
                        flowItemList.addAll(questionnaireList);
                        break;
                    case 3:
                        //周边
                        flowItemList.addAll(marketList);
                        break;
                    default:
                        break;
                }
                //刷新列表数据
                mFlowLayoutRecyclerViewAdapter.setNewData(flowItemList);

                //设置FlowLayout选中的position
                //先将之前的position删除
                posList.clear();
                //再添加当前选中的position
                posList.add(position);
                //刷新标签选中状态
                tagAdapter.notifyDataChanged();
                // Before this return, posList is reset to just the tapped index and
                // notifyDataChanged re-renders every tag so the highlight moves to it.
                return true;
            }

        });
    }

    /**
     * 初始化点击标签的Recyclerview
     */
    private void initFlowLayoutRecyclerView() {

        // Built over the shared flowItemList, so initData must have run; the tag listener set
        // earlier only reads this field on a tap, which comes after onCreateView returns.
        mFlowLayoutRecyclerViewAdapter = new FlowLayoutServiceRecyclerViewAdapter(flowItemList);
        flowLayoutRecyclerView.setHasFixedSize(true);

        RecyclerViewUtil.initLinearLayoutVERTICAL(mActivity, flowLayoutRecyclerView);
        // 开启加载动画
        mFlowLayoutRecyclerViewAdapter.openLoadAnimation();
        //动画不只在第一次加载时执行
        mFlowLayoutRecyclerViewAdapter.isFirstOnly(false);
        //绑定RecyclerView
        mFlowLayoutRecyclerViewAdapter.bindToRecyclerView(flowLayoutRecyclerView);

        //图片/功能Item Click事件 跳转对应的Activity
        mFlowLayoutRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, so the type reflects whichever tag's
                // list is showing.
                FlowLayoutServiceRcMultipleItem item = mFlowLayoutRecyclerViewAdapter.getItem(position);
                switch (item.getItemType()) {

                    case 0:
                        //社区活动;
                        Intent activitiesIntent = new Intent(mActivity, DetailsActivitiesSignUpActivity.class);
                        // The cast holds only because initData built types 0 and 2 around
                        // CommunityActivitiesBean; the target screen receives just the image
                        // resource id under the key ImageViewResId.
                        activitiesIntent.putExtra("ImageViewResId", ((CommunityActivitiesBean) (item.object)).imageResId);
                        startActivity(activitiesIntent);
                        break;
                    case 1:
                        //社区资讯;
                        break;
                    case 2:
                        //问卷调查;
                        Intent voteIntent = new Intent(mActivity, DetailsActivitiesVoteActivity.class);
                        voteIntent.putExtra("ImageViewResId", ((CommunityActivitiesBean) (item.object)).imageResId);
                        startActivity(voteIntent);
                        break;
                    case 3:
                        //周边超市;
                        break;

                    default:
                        break;
                }
            }
        });
    }

    //====================资源加载
    /**
     * 返回String
     */
    private String getResourcesString(int resId) {
        // Relies on mActivity, so it is only valid after onAttach.
        return mActivity.getResources().getString(resId);
    }

}
