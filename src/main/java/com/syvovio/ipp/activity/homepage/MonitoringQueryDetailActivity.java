/*
 * Shows one monitored gate: its name, its image and the current date and time, under a white-text,
 * translucent title bar. initData styles the title bar and reads the MonitoringQueryBean passed
 * under the key MonitoringQueryBean, then fills the views from it. The title comes from the
 * titleName extra, as sent by MonitoringQueryActivity.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.MonitoringQueryBean;
import com.syvovio.ipp.utils.DateUtils;

/**监控查询详情
 */
public class MonitoringQueryDetailActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.common_title_main_backIv)
    ImageView backIv;
    @BindView(R.id.common_title_main_parentLayout)
    LinearLayout parentLayout;
    @BindView(R.id.monitoring_query_detail_main_showCurrentHousingEstateNameTv)
    TextView showCurrentHousingEstateNameTv;
    @BindView(R.id.monitoring_query_detail_main_showCurrentTimeIv)
    TextView showCurrentTimeIv;
    @BindView(R.id.monitoring_query_detail_main_showDetailIv)
    ImageView showDetailIv;

    MonitoringQueryBean monitoringQueryBean;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        // Hidden with INVISIBLE, so the right view keeps its space and the bar's layout does not
        // shift.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getIntent().getStringExtra("titleName"));
        titleView.setTextColor(getResources().getColor(R.color.white));
        setTitleBold(titleView);
        // A color resource is loaded through getDrawable, which yields a solid color drawable for
        // the bar background.
        parentLayout.setBackground(getResources().getDrawable(R.color.transparent20));
        backIv.setImageResource(R.drawable.ic_back_white);

        monitoringQueryBean=(MonitoringQueryBean)getIntent().getSerializableExtra("MonitoringQueryBean");
        // Without the extra the bean is null, and the name and image views keep whatever the
        // layout gives them.
        if(monitoringQueryBean!=null){
            showCurrentHousingEstateNameTv.setText(monitoringQueryBean.housingEstateName);
            showDetailIv.setImageResource(monitoringQueryBean.housingEstateResId);
        }
        // Built once when initData runs, so the shown time stays fixed rather than ticking. Date,
        // weekday and time are joined with two spaces between each part.
        showCurrentTimeIv.setText(DateUtils.getCurrentDate("yyyy年MM月dd日")+"  "+ DateUtils.getCurrentWeek()+"  "+DateUtils.getCurrentDate("HH:mm:ss"));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.common_title_main_backLayout){
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.monitoring_query_detail_main;
    }

    private String getResourcesString(int stringId) {
        return getResources().getString(stringId);
    }
}
