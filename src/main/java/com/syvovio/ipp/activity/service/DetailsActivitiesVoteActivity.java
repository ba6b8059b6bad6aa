/*
 * Shows one activity's details with a picture chosen by the caller, and lets the user pick one of
 * three satisfaction levels for property service and, separately, for community security. Views
 * are bound in initView, wired to the single onClick handler in initListener, and given their
 * starting state in initData. The last two read the bound fields, so binding has to happen first.
 * Each group behaves like a radio group: a click passes a flag to that group's setter, which marks
 * one icon selected and the other two normal. The chosen level is held only in which icon shows
 * check_selected; no field records it.
 */
package com.syvovio.ipp.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.ToastUtil;

public class DetailsActivitiesVoteActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Flag values for the property service group; its setter switches on them, so each must stay
     * distinct within the group.
     */
    private final int FLAG_PROPERTY_SERVICE_SATISFIED = 0x01;//物业服务-满意
    private final int FLAG_PROPERTY_SERVICE_UNSATISFIED = 0x02;//物业服务-不满意
    private final int FLAG_PROPERTY_SERVICE_COMMONLY_SATISFY = 0x03;//物业服务-基本满意

    /**
     * These reuse the values 1 to 3 of the property service flags. That is harmless because each
     * group is checked in its own switch and never compared with the other group.
     */
    private final int FLAG_COMMUNITY_SECURITY_SATISFIED = 0x01;//小区保安-满意
    private final int FLAG_COMMUNITY_SECURITY_UNSATISFIED = 0x02;//小区保安-不满意
    private final int FLAG_COMMUNITY_SECURITY_COMMONLY_SATISFY = 0x03;//小区保安-基本满意

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.details_activities_vote_main_voteBtnTv)
    TextView voteBtnTv;
    @BindView(R.id.details_activities_vote_main_Iv)
    ImageView Iv;

    /**
     * Each clickable layout has a matching ImageView below it that shows whether that level is
     * selected.
     */
    @BindView(R.id.details_activities_vote_main_propertyServiceSatisfiedLayout)
    LinearLayout propertyServiceSatisfiedLayout;
    @BindView(R.id.details_activities_vote_main_propertyServiceUnsatisfiedLayout)
    LinearLayout propertyServiceUnsatisfiedLayout;
    @BindView(R.id.details_activities_vote_main_propertyServiceCommonlySatisfyLayout)
    LinearLayout propertyServiceCommonlySatisfyLayout;
    @BindView(R.id.details_activities_vote_main_propertyServiceSatisfiedIv)
    ImageView propertyServiceSatisfiedIv;
    @BindView(R.id.details_activities_vote_main_propertyServiceUnsatisfiedIv)
    ImageView propertyServiceUnsatisfiedIv;
    @BindView(R.id.details_activities_vote_main_propertyServiceCommonlySatisfyIv)
    ImageView propertyServiceCommonlySatisfyIv;

    @BindView(R.id.details_activities_vote_main_communitySecuritySatisfiedLayout)
    LinearLayout communitySecuritySatisfiedLayout;
    @BindView(R.id.details_activities_vote_main_communitySecurityUnsatisfiedLayout)
    LinearLayout communitySecurityUnsatisfiedLayout;
    @BindView(R.id.details_activities_vote_main_communitySecurityCommonlySatisfyLayout)
    LinearLayout communitySecurityCommonlySatisfyLayout;
    @BindView(R.id.details_activities_vote_main_communitySecuritySatisfiedIv)
    ImageView communitySecuritySatisfiedIv;
    @BindView(R.id.details_activities_vote_main_communitySecurityUnsatisfiedIv)
    ImageView communitySecurityUnsatisfiedIv;
    @BindView(R.id.details_activities_vote_main_communitySecurityCommonlySatisfyIv)
    ImageView communitySecurityCommonlySatisfyIv;


    @Override
    protected void initView() {
        super.initView();
        // Fills every @BindView field from the layout. Listener or data setup that touches those
        // fields before this runs fails with a NullPointerException.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All eight views share this activity as their listener, and onClick tells them apart by
        // view id.
        backLayout.setOnClickListener(this);
        voteBtnTv.setOnClickListener(this);
        propertyServiceSatisfiedLayout.setOnClickListener(this);
        propertyServiceUnsatisfiedLayout.setOnClickListener(this);
        propertyServiceCommonlySatisfyLayout.setOnClickListener(this);
        communitySecuritySatisfiedLayout.setOnClickListener(this);
        communitySecurityUnsatisfiedLayout.setOnClickListener(this);
        communitySecurityCommonlySatisfyLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.details_activities_vote_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.detailsOfActivities));
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);

        // The caller passes a drawable id under the key ImageViewResId. When that extra is absent,
        // the default 0, which is not a valid resource id, is handed to setImageResource.
        Iv.setImageResource(getIntent().getIntExtra("ImageViewResId", 0));

        // Both groups start on the satisfied choice, so each group shows one selected icon when
        // the screen appears.
        setPropertyServiceSatisfiedStatus(FLAG_PROPERTY_SERVICE_SATISFIED);
        setCommunitySecuritySatisfiedStatus(FLAG_COMMUNITY_SECURITY_SATISFIED);


    }

    /**
     * Reads a string from this activity's resources; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    private String getResourcesString(int resId) {
        return this.getResources().getString(resId);
    }

    @Override
    public void onClick(View v) {
        // A view id not listed here matches no case and the click has no effect.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                // Closes the screen without keeping either selection.
                finish();
                break;
            case R.id.details_activities_vote_main_voteBtnTv:
                // The vote button only shows a short toast; the selections are not read or sent
                // here.
                ToastUtil.showShortToast("确认投票");
                break;
            case R.id.details_activities_vote_main_propertyServiceSatisfiedLayout:
                setPropertyServiceSatisfiedStatus(FLAG_PROPERTY_SERVICE_SATISFIED);
                break;
            case R.id.details_activities_vote_main_propertyServiceUnsatisfiedLayout:
                setPropertyServiceSatisfiedStatus(FLAG_PROPERTY_SERVICE_UNSATISFIED);
                break;
            case R.id.details_activities_vote_main_propertyServiceCommonlySatisfyLayout:
                setPropertyServiceSatisfiedStatus(FLAG_PROPERTY_SERVICE_COMMONLY_SATISFY);
                break;
            case R.id.details_activities_vote_main_communitySecuritySatisfiedLayout:
                setCommunitySecuritySatisfiedStatus(FLAG_COMMUNITY_SECURITY_SATISFIED);
                break;
            case R.id.details_activities_vote_main_communitySecurityUnsatisfiedLayout:
                setCommunitySecuritySatisfiedStatus(FLAG_COMMUNITY_SECURITY_UNSATISFIED);
                break;
            case R.id.details_activities_vote_main_communitySecurityCommonlySatisfyLayout:
                setCommunitySecuritySatisfiedStatus(FLAG_COMMUNITY_SECURITY_COMMONLY_SATISFY);
                break;
        }
    }

    /**
     * 设置物业管理人员的满意度
     */
    private void setPropertyServiceSatisfiedStatus(int flag) {
        // Sets all three icons on each matching call, so exactly one is selected afterwards. For
        // example, flag 2 turns the unsatisfied icon on and the satisfied and basically-satisfied
        // icons off. A flag outside 1 to 3 matches no case and leaves the icons as they were.
        switch (flag) {
            case FLAG_PROPERTY_SERVICE_SATISFIED:
                propertyServiceSatisfiedIv.setImageResource(R.drawable.check_selected);
                propertyServiceUnsatisfiedIv.setImageResource(R.drawable.check_normal);
                propertyServiceCommonlySatisfyIv.setImageResource(R.drawable.check_normal);
                break;
            case FLAG_PROPERTY_SERVICE_UNSATISFIED:
                propertyServiceSatisfiedIv.setImageResource(R.drawable.check_normal);
                propertyServiceUnsatisfiedIv.setImageResource(R.drawable.check_selected);
                propertyServiceCommonlySatisfyIv.setImageResource(R.drawable.check_normal);
                break;
            case FLAG_PROPERTY_SERVICE_COMMONLY_SATISFY:
                propertyServiceSatisfiedIv.setImageResource(R.drawable.check_normal);
                propertyServiceUnsatisfiedIv.setImageResource(R.drawable.check_normal);
                propertyServiceCommonlySatisfyIv.setImageResource(R.drawable.check_selected);
                break;
        }
    }

    /**
     * 设置小区保安的满意度
     */
    private void setCommunitySecuritySatisfiedStatus(int flag) {
        // Works the same way for the security group's icons. For example, flag 3 selects only the
        // basically-satisfied icon, and an unknown flag changes nothing.
        switch (flag) {
            case FLAG_COMMUNITY_SECURITY_SATISFIED:
                communitySecuritySatisfiedIv.setImageResource(R.drawable.check_selected);
                communitySecurityUnsatisfiedIv.setImageResource(R.drawable.check_normal);
                communitySecurityCommonlySatisfyIv.setImageResource(R.drawable.check_normal);
                break;
            case FLAG_COMMUNITY_SECURITY_UNSATISFIED:
                communitySecuritySatisfiedIv.setImageResource(R.drawable.check_normal);
                communitySecurityUnsatisfiedIv.setImageResource(R.drawable.check_selected);
                communitySecurityCommonlySatisfyIv.setImageResource(R.drawable.check_normal);
                break;
            case FLAG_COMMUNITY_SECURITY_COMMONLY_SATISFY:
                communitySecuritySatisfiedIv.setImageResource(R.drawable.check_normal);
                communitySecurityUnsatisfiedIv.setImageResource(R.drawable.check_normal);
                communitySecurityCommonlySatisfyIv.setImageResource(R.drawable.check_selected);
                break;
        }
    }
}
