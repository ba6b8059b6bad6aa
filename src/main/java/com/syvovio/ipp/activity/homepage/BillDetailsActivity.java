/*
 * Shows the details of one paid bill passed in the starting Intent under the key
 * "PaymentCategoryBean". The base class calls initView, initListener and initData in turn.
 * ButterKnife binds the views first, the back button is wired up, and then each bean field is
 * turned into display text, with numeric bill category and pay type codes mapped to string
 * resources. With no bean in the Intent, only the title is set.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.PaymentCategoryBean;

public class BillDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.bill_details_main_showPaymentMoneyTv)
    TextView showPaymentMoneyTv;

    @BindView(R.id.bill_details_main_showChargeUnitNameTv)
    TextView showChargeUnitNameTv;

    @BindView(R.id.bill_details_main_showFamilyNameTv)
    TextView showFamilyNameTv;

    @BindView(R.id.bill_details_main_showAddressInfoTv)
    TextView showAddressInfoTv;

    @BindView(R.id.bill_details_main_showBillCategoryTv)
    TextView showBillCategoryTv;

    @BindView(R.id.bill_details_main_showPayTimeTv)
    TextView showPayTimeTv;

    @BindView(R.id.bill_details_main_showPayTypeTv)
    TextView showPayTypeTv;

    @BindView(R.id.bill_details_main_showOrderNoTv)
    TextView showOrderNoTv;


    /**
     * Read once from the Intent in initData; null when the extra is missing.
     */
    PaymentCategoryBean paymentCategoryBean;

    @Override
    protected void initView() {
        super.initView();
        // Must run before the other init methods, which use the bound views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        // INVISIBLE keeps the right title slot's space in the layout but hides its text.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.billDetails));//账单详情
        setTitleBold(titleView);

        // The key must match the one used by the starting screen, or the bean is null and the
        // detail fields stay empty.
        paymentCategoryBean = (PaymentCategoryBean) getIntent().getSerializableExtra("PaymentCategoryBean");
        if (paymentCategoryBean != null) {
            // The amount is shown as a spend by adding a leading minus sign.
            showPaymentMoneyTv.setText("-" + paymentCategoryBean.paymentMoney);//支付金额
            showChargeUnitNameTv.setText(paymentCategoryBean.chargeUnitName);//物业名称
            showFamilyNameTv.setText(paymentCategoryBean.familyName);//家庭名称
            showAddressInfoTv.setText(paymentCategoryBean.addressInfo);//家庭地址

            //账单类型
            switch (paymentCategoryBean.billCategory) {
                case 1://物业费账单
                    showBillCategoryTv.setText(getResourcesString(R.string.propertyManagementFee));
                    break;
                case 2://水费账单
                    showBillCategoryTv.setText(getResourcesString(R.string.waterRent));
                    break;
                case 3://燃气费账单
                    showBillCategoryTv.setText(getResourcesString(R.string.gasRent));

                    break;
                case 4://电费账单
                    showBillCategoryTv.setText(getResourcesString(R.string.electricRent));
                    break;
            }

            String payTime = paymentCategoryBean.paymentTime;//缴费时间
            // Turns "YYYY-MM-DD hh:mm" into "YYYY年MM月DD日hh:mm": the space becomes 日, the split
            // gives "YYYY", "MM" and "DD日hh:mm", and they are joined with 年 and 月. The time needs
            // at least two hyphens, or split[2] is out of range.
            payTime = payTime.replace(" ", "日");
            String[] split = payTime.split("-");
            String s = split[0] + "年" + split[1] + "月" + split[2];
            showPayTimeTv.setText(s);


            // Any pay type other than 1, 2 or 3 shows the generic "others" label.
            switch (paymentCategoryBean.payType) {
                case 1://微信
                    showPayTypeTv.setText(getResourcesString(R.string.weiChatPay));
                    break;
                case 2://支付宝
                    showPayTypeTv.setText(getResourcesString(R.string.aLiPay));
                    break;
                case 3://银行卡
                    showPayTypeTv.setText(getResourcesString(R.string.bankCard));
                    break;
                default://其他
                    showPayTypeTv.setText(getResourcesString(R.string.others));
                    break;
            }
            showOrderNoTv.setText(paymentCategoryBean.orderNo);//支付流水号
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
        }
    }

    /**
     * Looks up a string resource by ID from this activity's resources.
     */
    private String getResourcesString(int resourcesId) {
        return getResources().getString(resourcesId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.bill_details_main;
    }
}
