/*
 * Drives a visitor record screen with three tabs: all records, owner-paid records and visitor-paid
 * records. initData builds one list of record items and two lists of month groups, each month
 * group holding the full record list as its nested pay list. All three tabs share one adapter and
 * one displayed list, dataList. Tapping a tab sets currentSelectedIndex and calls
 * setTitleSelectedStatus, which refills dataList from the matching source list, switches the
 * adapter flag and refreshes the rows. Tapping a row's child view opens the detail screen with
 * that row's bean.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.VisitorsRecordBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorsRecordActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.visitors_record_main_allLy)
    RelativeLayout allLy;

    @BindView(R.id.visitors_record_main_ownerPaymentLy)
    RelativeLayout ownerPaymentLy;

    @BindView(R.id.visitors_record_main_visitorsPaymentLy)
    RelativeLayout visitorsPaymentLy;

    @BindView(R.id.visitors_record_main_allBtnTv)
    TextView allBtnTv;

    @BindView(R.id.visitors_record_main_ownerPaymentBtnTv)
    TextView ownerPaymentBtnTv;

    @BindView(R.id.visitors_record_main_visitorsPaymentBtnTv)
    TextView visitorsPaymentBtnTv;

    @BindView(R.id.visitors_record_main_allLineView)
    View allLineView;

    @BindView(R.id.visitors_record_main_ownerPaymentLineView)
    View ownerPaymentLineView;

    @BindView(R.id.visitors_record_main_visitorsPaymentLineView)
    View visitorsPaymentLineView;

    /**
     * Built once in initRecyclerView around dataList, so setTitleSelectedStatus must not run
     * before it or it dereferences null.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    /**
     * The list the adapter shows; it is cleared and refilled on every tab change instead of being
     * replaced.
     */
    List<CommonItemBean> dataList;
    /**
     * Source lists for the three tabs: record items for the all tab, and month groups for each
     * payment tab.
     */
    List<CommonItemBean> allItemList,ownerPayItemList,visitorPayItemList;

    /**
     * Tab indexes compared against currentSelectedIndex in setTitleSelectedStatus; any other value
     * matches no case.
     */
    private final int FLAG_ALL = 0;
    private final int FLAG_OWNER_PAYMENT = 1;
    private final int FLAG_VISITORS_PAYMENT = 2;
    /**
     * Starts on the all tab, so the first setTitleSelectedStatus call highlights that tab.
     */
    int currentSelectedIndex = FLAG_ALL;


    @Override
    protected int getLayoutResource() {
        return R.layout.visitors_record_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills every @BindView field, so it has to run before initListener and initData touch any
        // view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every clickable view routes to this activity's onClick, which tells them apart by view
        // id.
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
        allLy.setOnClickListener(this);
        ownerPaymentLy.setOnClickListener(this);
        visitorsPaymentLy.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Lists are created here rather than at declaration, so they exist only after initData has
        // run.
        dataList = new ArrayList<>();
        allItemList = new ArrayList<>();
        ownerPayItemList = new ArrayList<>();
        visitorPayItemList = new ArrayList<>();

        titleView.setText(getResourcesString(R.string.visitorsRecord));
        rightView.setText(getResourcesString(R.string.comePhoneRecord));
        setTitleBold(titleView);

        // Four record beans with owner, time and amount text become the rows of the all tab.
        VisitorsRecordBean visitorsRecordBean;
        visitorsRecordBean = new VisitorsRecordBean();
        visitorsRecordBean.ownerName = "王先森";
        visitorsRecordBean.time = "2018-02-02 " + " 20:21";
        visitorsRecordBean.money = "6元";
        VisitorsRecordBean visitorsRecordBean1 = new VisitorsRecordBean();
        visitorsRecordBean1.ownerName = "张女士";
        visitorsRecordBean1.time = "2018-02-02 " + " 20:21";
        visitorsRecordBean1.money = "0元";
        VisitorsRecordBean visitorsRecordBean2 = new VisitorsRecordBean();
        visitorsRecordBean2.ownerName = "陈先森";
        visitorsRecordBean2.time = "2018-02-02 " + " 20:21";
        visitorsRecordBean2.money = "2元";
        VisitorsRecordBean visitorsRecordBean3 = new VisitorsRecordBean();
        visitorsRecordBean3.ownerName = "李女士";
        visitorsRecordBean3.time = "2018-02-02 " + " 20:21";
        visitorsRecordBean3.money = "3元";
        // Each bean is wrapped in a CommonItemBean, whose object field the click handler later
        // casts back.
        allItemList.add(new CommonItemBean(visitorsRecordBean));
        allItemList.add(new CommonItemBean(visitorsRecordBean1));
        allItemList.add(new CommonItemBean(visitorsRecordBean2));
        allItemList.add(new CommonItemBean(visitorsRecordBean3));

        // Month group beans for the owner-paid tab, each given allItemList as its pay list and a
        // month label.
        VisitorsRecordBean visitorsRecordBean4 = new VisitorsRecordBean();
        visitorsRecordBean4.setOwnerPayList(allItemList);
        visitorsRecordBean4.date = "2018年01月";
        VisitorsRecordBean visitorsRecordBean5 = new VisitorsRecordBean();
        visitorsRecordBean5.setOwnerPayList(allItemList);
        visitorsRecordBean5.date = "2018年02月";
        ownerPayItemList.add(new CommonItemBean(visitorsRecordBean4));
        ownerPayItemList.add(new CommonItemBean(visitorsRecordBean5));

        // The visitor-paid tab gets two more month groups built the same way, also pointing at
        // allItemList.
        VisitorsRecordBean visitorsRecordBean6 = new VisitorsRecordBean();
        visitorsRecordBean6.setOwnerPayList(allItemList);
        visitorsRecordBean6.date = "2018年03月";
        VisitorsRecordBean visitorsRecordBean7 = new VisitorsRecordBean();
        visitorsRecordBean7.setOwnerPayList(allItemList);
        visitorsRecordBean7.date = "2018年04月";
        visitorPayItemList.add(new CommonItemBean(visitorsRecordBean6));
        visitorPayItemList.add(new CommonItemBean(visitorsRecordBean7));

        // Preloads the all tab's rows; setTitleSelectedStatus clears and refills dataList right
        // after, so the content ends up the same.
        dataList.addAll(allItemList);
        // Order matters: the adapter must exist before setTitleSelectedStatus calls setAdapterFlag
        // and setNewData on it.
        initRecyclerView();
        setTitleSelectedStatus();
    }

    private void initRecyclerView(){
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.visitors_record_item,dataList);
        mRecyclerView.setHasFixedSize(true);
        // Flag 20 matches the value setTitleSelectedStatus uses for the all tab, the tab shown
        // first.
        commonRecyclerViewAdapter.setAdapterFlag(20);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this,mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        // Fires for child views inside a row, not for taps on the row itself.
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList, the adapter's current list, and every tab's items
                // wrap VisitorsRecordBean objects, so the cast holds on all three tabs.
                VisitorsRecordBean itemObj = (VisitorsRecordBean) dataList.get(position).object;
                Bundle bundle = new Bundle();
                // putSerializable accepts the bean only because VisitorsRecordBean is
                // Serializable; it travels to the detail screen under this key.
                bundle.putSerializable("VisitorsRecordBean",itemObj);
                jumpActivity(VisitorRecordDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_main_rightTv:
                jumpActivity(CallRecordActivity.class);
                break;
            case R.id.common_title_main_backLayout:
                // The back area closes this screen and returns to the previous one.
                finish();
                break;
            case R.id.visitors_record_main_allLy:
                // Each tab tap sets the index and then redraws; tapping the tab already selected
                // simply rebuilds the same rows.
                currentSelectedIndex = FLAG_ALL;
                setTitleSelectedStatus();
                break;
            case R.id.visitors_record_main_ownerPaymentLy:
                currentSelectedIndex = FLAG_OWNER_PAYMENT;
                setTitleSelectedStatus();
                break;
            case R.id.visitors_record_main_visitorsPaymentLy:
                currentSelectedIndex = FLAG_VISITORS_PAYMENT;
                setTitleSelectedStatus();
                break;
            default:break;
        }
    }

    /**
     * Resolves a string resource id to its text for the current configuration.
     */
    private String getResourcesString(int resourceId){
        String showStr = getResources().getString(resourceId);
        return showStr;
    }

    private void setTitleSelectedStatus(){
        // Clearing first keeps tabs from piling up: without it, going from all to owner-paid would
        // show 4 + 2 = 6 rows.
        dataList.clear();
        // Each case sets the underline, the text colours, the rows and the adapter flag together;
        // an index outside 0 to 2 leaves dataList empty and the adapter untouched.
        switch (currentSelectedIndex){
            case FLAG_ALL:
                allLineView.setVisibility(View.VISIBLE);
                ownerPaymentLineView.setVisibility(View.INVISIBLE);
                visitorsPaymentLineView.setVisibility(View.INVISIBLE);

                allBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
                ownerPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                visitorsPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));

                dataList.addAll(allItemList);
                // Flag 20 for the all tab; both payment tabs use flag 21, the same value, so the
                // two payment tabs differ only in their rows.
                commonRecyclerViewAdapter.setAdapterFlag(20);
                commonRecyclerViewAdapter.setNewData(dataList);
                break;
            case FLAG_OWNER_PAYMENT:
                allLineView.setVisibility(View.INVISIBLE);
                ownerPaymentLineView.setVisibility(View.VISIBLE);
                visitorsPaymentLineView.setVisibility(View.INVISIBLE);

                allBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                ownerPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
                visitorsPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                dataList.addAll(ownerPayItemList);
                commonRecyclerViewAdapter.setAdapterFlag(21);
                commonRecyclerViewAdapter.setNewData(dataList);
                break;
            case FLAG_VISITORS_PAYMENT:
                allLineView.setVisibility(View.INVISIBLE);
                ownerPaymentLineView.setVisibility(View.INVISIBLE);
                visitorsPaymentLineView.setVisibility(View.VISIBLE);

                allBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                ownerPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                visitorsPaymentBtnTv.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
                // The visitor-paid tab shows two month groups; with flag 21 each group carries the
                // full record list as its nested items.
                dataList.addAll(visitorPayItemList);
                commonRecyclerViewAdapter.setAdapterFlag(21);
                commonRecyclerViewAdapter.setNewData(dataList);
                break;
        }
    }
}
