/*
 * Hosts three colour pages in the flContent container and shows one at a time, selected by three
 * text tabs. initView reuses any fragments the FragmentManager restored under the tags "page0" to
 * "page2", creates new ones otherwise, and opens page 0. switchPage shows or adds the chosen
 * fragment, hides the others, records it in mFrom and type, and darkens its tab. The settings icon
 * opens SuperBowlSetting.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.fragment.SuperBowlChoicenessColorFragment;
import com.syvovio.ipp.activity.connect.superbowl.fragment.SuperBowlFreeColorFragment;
import com.syvovio.ipp.activity.connect.superbowl.fragment.SuperBowlStateColorFragment;
import com.syvovio.ipp.bean.BaseBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SuperBowlColorActivity extends AppCompatActivity {

    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.bar_img_more)
    ImageView barImgMore;
    @BindView(R.id.txt_one)
    TextView txtOne;
    @BindView(R.id.txt_two)
    TextView txtTwo;
    @BindView(R.id.txt_three)
    TextView txtThree;

    Unbinder bind;
    /**
     * The list index, the page number passed to switchPage and the tag suffix are the same value.
     */
    private List<BaseBaseFragment> mFrags;
    private int type;
    /**
     * The fragment currently shown; it stays null until the first switchPage, which then hides all
     * other fragments instead of a single one.
     */
    private Fragment mFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superbowl_color);
        bind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        barTitle.setText("红外转发器GRB");
        barImgMore.setVisibility(View.VISIBLE);
        barImgMore.setImageResource(R.drawable.bt_setting);
        mFrags = new ArrayList<>();
        // After the activity is recreated, for example on rotation, "page1" may still be in the
        // manager, and reusing it avoids adding a second copy to flContent.
        mFrags.add(restoredOr(0, new SuperBowlChoicenessColorFragment()));
        mFrags.add(restoredOr(1, new SuperBowlStateColorFragment()));
        mFrags.add(restoredOr(2, new SuperBowlFreeColorFragment()));
        switchPage(0);
    }

    private BaseBaseFragment restoredOr(int index, BaseBaseFragment fresh) {
        // This tag must match the one used when adding in switchPage, or restored fragments are
        // not found.
        Fragment found = getSupportFragmentManager().findFragmentByTag("page" + index);
        return found instanceof BaseBaseFragment ? (BaseBaseFragment) found : fresh;
    }

    private void switchPage(int type) {
        Fragment target = mFrags.get(type);
        // Tapping the tab already shown returns early, with no transaction and no recolouring.
        if (target == mFrom) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A restored or previously added fragment is only shown again; otherwise it is added under
        // its "page"+index tag.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.flContent, target, "page" + type);
        }
        // On the first switch, restored fragments may still be visible, so every added fragment
        // except the target is hidden. Example: with page 2 restored, switchPage(0) adds page 0
        // and hides page 2.
        if (mFrom != null) {
            transaction.hide(mFrom);
        } else {
            for (Fragment frag : mFrags) {
                if (frag != target && frag.isAdded()) {
                    transaction.hide(frag);
                }
            }
        }
        // Commits even if the state has already been saved; such a transaction can be missing from
        // the saved state.
        transaction.commitAllowingStateLoss();
        // Set right away, although the commit runs later, so a repeat tap that follows quickly is
        // still caught by the early return.
        mFrom = target;
        this.type = type;
        changeColor(type);
    }

    @OnClick({R.id.bar_back, R.id.bar_img_more, R.id.txt_one, R.id.txt_two, R.id.txt_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.bar_img_more:
                startActivity(new Intent(this, SuperBowlSetting.class));
                break;
            case R.id.txt_one:
                switchPage(0);
                break;
            case R.id.txt_two:
                switchPage(1);
                break;
            case R.id.txt_three:
                switchPage(2);
                break;
        }
    }

    /**
     * Darkens the tab that matches type and greys the other two; a type outside 0–2 leaves all
     * colours as they were.
     */
    private void changeColor(int type) {
        if (type == 0) {
            txtOne.setTextColor(getResources().getColor(R.color.color_black_333333));
            txtTwo.setTextColor(getResources().getColor(R.color.tv_gray));
            txtThree.setTextColor(getResources().getColor(R.color.tv_gray));
        } else if (type == 1) {
            txtOne.setTextColor(getResources().getColor(R.color.tv_gray));
            txtTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
            txtThree.setTextColor(getResources().getColor(R.color.tv_gray));
        } else if (type == 2) {
            txtOne.setTextColor(getResources().getColor(R.color.tv_gray));
            txtTwo.setTextColor(getResources().getColor(R.color.tv_gray));
            txtThree.setTextColor(getResources().getColor(R.color.color_black_333333));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind = null;
        }
    }
}
