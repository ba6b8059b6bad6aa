/*
 * Shows a door-opening screen with a coloured title bar whose back button is hidden, a title, a
 * right-hand label, an open-door text and a close image. onAttach stores the host activity, and
 * initView later reads colours, drawables and strings through it, so it relies on onAttach having
 * run before onCreateView. ButterKnife fills the annotated views before initView uses them. The
 * fragment itself handles both taps, each of which only shows a centred toast with fixed text.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.ToastUtil;

public class OpenDoorFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onAttach; every resource lookup in this class goes through it.
     */
    Activity mActivity;

    @BindView(R.id.common_title_main_parentLayout)
    LinearLayout parentLayout;
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleTv;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightTv;
    @BindView(R.id.fragment_open_door_clickOpenDoorTv)
    TextView clickOpenDoorTv;
    @BindView(R.id.fragment_open_door_closeImage)
    ImageView closeImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_door, container, false);
        // Binding has to come before initView, which dereferences every @BindView field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The title bar's background is set from a colour resource.
        parentLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.callPropertyTitleSelectedColor));
        backLayout.setVisibility(View.INVISIBLE);
        titleTv.setText(getResourcesString(R.string.open_door));
        rightTv.setText(getResourcesString(R.string.directionForUse));
        titleTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        rightTv.setTextColor(mActivity.getResources().getColor(R.color.white));

        clickOpenDoorTv.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private String getResourcesString(int id) {
        return mActivity.getResources().getString(id);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initView reach this method; the right-hand label has no
        // listener.
        switch (v.getId()) {
            case R.id.fragment_open_door_clickOpenDoorTv:
                ToastUtil.showShortToastCenter("开门成功");
                break;
            case R.id.fragment_open_door_closeImage:
                ToastUtil.showShortToastCenter("关闭");
                break;
        }
    }
}
