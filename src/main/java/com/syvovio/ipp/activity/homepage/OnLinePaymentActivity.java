/*
 * Shows the online payment menu: a property fee row and three utility rows for water, electricity
 * and gas, each of which opens its own payment screen, plus a title entry that opens the payment
 * records. The three utility rows reuse one sub-layout, so their icon and title views share ids
 * and are looked up inside each row after binding. initView binds the views and finds those
 * children, initListener routes all clicks to onClick, and initData sets the texts and icons.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.IconUtils;

/**
 * 在线缴费
 */
public class OnLinePaymentActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.online_payment_main_propertyCostLayout)
    RelativeLayout propertyCostLayout;//物业费

    @BindView(R.id.common_standard_layout_waterRentLayout)
    RelativeLayout waterRentLayout;//水费

    @BindView(R.id.common_standard_layout_electricRentLayout)
    RelativeLayout electricRentLayout;//电费

    @BindView(R.id.common_standard_layout_gasRentLayout)
    RelativeLayout gasRentLayout;//燃气费

    ImageView waterRentImag, electricRentImag, gasRentImag;

    /**
     * Set from string resources in initData, so the shared sub-layout needs no fixed text of its
     * own.
     */
    TextView waterRentTitle, electricRentTitle, gasRentTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before the lookups below, which read the three row layouts that this call
        // assigns.
        ButterKnife.bind(this);
        //水费
        waterRentImag = (ImageView) waterRentLayout.findViewById(R.id.common_standard_layout_Img);
        //电费
        electricRentImag = (ImageView) electricRentLayout.findViewById(R.id.common_standard_layout_Img);
        //燃气费
        gasRentImag = (ImageView) gasRentLayout.findViewById(R.id.common_standard_layout_Img);
        //水费
        waterRentTitle = (TextView) waterRentLayout.findViewById(R.id.common_standard_layout_showTitle);
        //电费
        electricRentTitle = (TextView) electricRentLayout.findViewById(R.id.common_standard_layout_showTitle);
        //燃气费
        gasRentTitle = (TextView) gasRentLayout.findViewById(R.id.common_standard_layout_showTitle);

    }

    /*点击监听*/
    @Override
    protected void initListener() {
        super.initListener();
        // The water, electricity and gas rows are the whole included layouts, so a tap anywhere in
        // a row counts.
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
        propertyCostLayout.setOnClickListener(this);
        waterRentLayout.setOnClickListener(this);
        electricRentLayout.setOnClickListener(this);
        gasRentLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title comes from the "titleName" extra, like on the repair list screen.
        titleView.setText(getIntent().getStringExtra("titleName"));
        rightView.setText(getResourcesString(R.string.paymentRecord));//缴费记录
        setTitleBold(titleView);
        waterRentTitle.setText(getResourcesString(R.string.waterRent));
        electricRentTitle.setText(getResourcesString(R.string.electricRent));
        gasRentTitle.setText(getResourcesString(R.string.gasRent));
        //设置图片
        waterRentImag.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,R.drawable.ic_pay_water_fee));
        electricRentImag.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,R.drawable.ic_pay_electricity_fee));
        gasRentImag.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,R.drawable.ic_pay_gas_fee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_rightTv:/*缴费记录*/
                jumpActivity(PaymentRecordActivity.class);
                break;
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.online_payment_main_propertyCostLayout: ///物业费
                jumpActivity(PropertyCostActivity.class);
                break;
            case R.id.common_standard_layout_waterRentLayout://水费
                jumpActivity(WaterRentActivity.class);
                break;
            case R.id.common_standard_layout_electricRentLayout://电费
                jumpActivity(ElectricRentActivity.class);
                break;
            case R.id.common_standard_layout_gasRentLayout://燃气费
                jumpActivity(GasRentActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reads a string resource by id for the current locale.
     */
    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.online_payment_main;
    }
}
