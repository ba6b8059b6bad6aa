/*
 * Shows a panel that slides up from the bottom, where the user picks days of the week, and reports
 * the chosen day names on confirm. Seven entries in itemList, from Monday to Sunday, each carry a
 * day's selected flag. notifyData matches the rows of the ll layout to those entries by position
 * and paints their check images. setDate resets all entries and selects the days given as "1" to
 * "7". The confirm button gathers the selected names in list order into selectedList and hands it
 * to the registered callback before dismissing. Row clicks refuse to clear the last remaining
 * selection.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.activity.sight.bean.AddSightDateBean;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SlideBottomPopupWindowSight extends BasePopupWindow implements View.OnClickListener {
    /**
     * Optional. Confirm still dismisses when it is null.
     */
    onBtnClickCallBack callBack;
    /**
     * Reused across confirms: the same instance is passed to the callback each time and is cleared
     * at the start of the next confirm.
     */
    List<String> selectedList;
    private View popupView;
    RecyclerView recyclerView;
    CommonRecyclerViewAdapter adapter;
    /**
     * Holds seven entries in weekday order, index 0 Monday through index 6 Sunday. Row i of ll and
     * setDate's string "i+1" both address entry i.
     */
    List<CommonItemBean> itemList;
    /**
     * Assigned in onCreatePopupView. Both day list builders read string resources through it.
     */
    Context context;
    LinearLayout ll;

    public SlideBottomPopupWindowSight(Context context) {
        super(context);
        bindEvent();
    }

    public SlideBottomPopupWindowSight(Context context, int width, int height) {
        super(context, width, height);
        bindEvent();
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides the panel vertically from an offset of 1.0 to 0.0 over 500 ms. The exit animation
        // runs the reverse.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 500);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.pop_sight_main_click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_sight_main, null);
        // Captured here for the day list builders, which bindEvent calls from the constructor.
        context = getContext();
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.pop_sight_main_popup_anima);
    }

    /**
     * Builds the default day list first, then wires the buttons, the list and the day rows. The
     * view wiring happens only if popupView has already been inflated when the constructor calls
     * this.
     */
    private void bindEvent() {
        selectedList = new ArrayList<>();
        addDefaultDate();
        if (popupView != null) {
            popupView.findViewById(R.id.pop_sight_main_sureTv).setOnClickListener(this);
            popupView.findViewById(R.id.pop_sight_main_cancelTv).setOnClickListener(this);
            recyclerView = (RecyclerView) popupView.findViewById(R.id.pop_sight_main_recyclerView);
            ll = (LinearLayout) popupView.findViewById(R.id.ll);
            adapter = new CommonRecyclerViewAdapter(R.layout.pop_sight_item, itemList);
            recyclerView.setHasFixedSize(true);
            adapter.setAdapterFlag(29);
            RecyclerViewUtil.initLinearLayoutVERTICAL(context, recyclerView);
            adapter.bindToRecyclerView(recyclerView);
            // Hooks the row clicks and shows the check images for the default Monday to Friday
            // selection.
            notifyData();
        }
    }

    /**
     * Counts the entries whose flag is set. For the defaults this gives 5.
     */
    private int getSelectCount() {
        int selectCount = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (((AddSightDateBean) (itemList.get(i).object)).isSelected) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Returns the index of the single selected entry, or -1 when zero or several are selected. For
     * example, if only Wednesday is selected the result is 2, and the defaults give -1.
     */
    private int getSelectPotion() {
        if (getSelectCount() == 1) {
            for (int i = 0; i < itemList.size(); i++) {
                if (((AddSightDateBean) (itemList.get(i).object)).isSelected) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Rows are matched by child index: the i-th child of ll, if it is a LinearLayout, drives
     * itemList entry i, and its first child must be a RelativeLayout. The ImageView inside that
     * RelativeLayout acts as the row's check mark.
     */
    private void notifyData() {
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof LinearLayout) {
                final RelativeLayout rl = (RelativeLayout) ((LinearLayout) ll.getChildAt(i)).getChildAt(0);
                final int finalI = i;
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Keeps at least one day selected: tapping the only selected row does
                        // nothing.
                        if (getSelectCount() == 1 && getSelectPotion() == finalI) {
                            return;
                        }
                        // Flips the entry's flag and shows or hides the check image to match it.
                        for (int j = 0; j < rl.getChildCount(); j++) {
                            if (rl.getChildAt(j) instanceof ImageView) {
                                ((AddSightDateBean) (itemList.get(finalI).object)).isSelected = !((AddSightDateBean) (itemList.get(finalI).object)).isSelected;
                                if (((AddSightDateBean) (itemList.get(finalI).object)).isSelected) {
                                    rl.getChildAt(j).setVisibility(View.VISIBLE);
                                } else {
                                    rl.getChildAt(j).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                // Paints the current state at wiring time, so the rows match itemList after a
                // reset by setDate.
                for (int j = 0; j < rl.getChildCount(); j++) {
                    if (rl.getChildAt(j) instanceof ImageView) {
                        if (((AddSightDateBean) (itemList.get(i).object)).isSelected) {
                            rl.getChildAt(j).setVisibility(View.VISIBLE);
                        } else {
                            rl.getChildAt(j).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the panel view was never inflated.
     */
    public void setPopupViewTitle(String title) {

        if (popupView != null) {
            ((TextView) popupView.findViewById(R.id.pop_sight_main_titleTv)).setText(title);
        }
    }

    /**
     * Example: [" 1", "3"] clears all days, then selects Monday (index 0) and Wednesday (index 2).
     * Strings other than "1" to "7" after spaces are removed are ignored, and an empty list leaves
     * no day selected.
     */
    public void setDate(List<String> strings) {
        // Resets every entry to unselected, so earlier picks do not carry into a new call.
        addDefaultDatehave();
        for (String string : strings) {
            switch (string.replace(" ", "")) {
                case "1":
                    ((AddSightDateBean) (itemList.get(0).object)).isSelected = true;
                    break;
                case "2":
                    ((AddSightDateBean) (itemList.get(1).object)).isSelected = true;
                    break;
                case "3":
                    ((AddSightDateBean) (itemList.get(2).object)).isSelected = true;
                    break;
                case "4":
                    ((AddSightDateBean) (itemList.get(3).object)).isSelected = true;
                    break;
                case "5":
                    ((AddSightDateBean) (itemList.get(4).object)).isSelected = true;
                    break;
                case "6":
                    ((AddSightDateBean) (itemList.get(5).object)).isSelected = true;
                    break;
                case "7":
                    ((AddSightDateBean) (itemList.get(6).object)).isSelected = true;
                    break;
            }
        }
        // Registers the row listeners again and refreshes the check images from the new flags.
        notifyData();
    }

    /**
     * Rebuilds the seven entries, all unselected. When a list already exists, the same list object
     * is cleared and refilled instead of being replaced.
     */
    private void addDefaultDatehave() {
        if (itemList == null) {
            itemList = new ArrayList<>();
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Monday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Tuesday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Wednesday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Thursday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Friday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Saturday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Sunday), false)));
        } else {
            itemList.clear();
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Monday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Tuesday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Wednesday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Thursday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Friday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Saturday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Sunday), false)));
        }
    }

    /**
     * Fills the list only when none exists yet, selecting Monday to Friday and leaving Saturday
     * and Sunday unselected.
     */
    private void addDefaultDate() {
        if (itemList == null) {
            itemList = new ArrayList<>();
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Monday), true)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Tuesday), true)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Wednesday), true)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Thursday), true)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Friday), true)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Saturday), false)));
            itemList.add(new CommonItemBean(new AddSightDateBean(context.getResources().getString(R.string.Sunday), false)));
        }
    }


    @Override
    public void onClick(View view) {
        // Cancel closes without calling back. Confirm rebuilds selectedList from the flags, so the
        // defaults yield the Monday to Friday names in that order.
        switch (view.getId()) {
            case R.id.pop_sight_main_cancelTv:
                dismiss();
                break;
            case R.id.pop_sight_main_sureTv:
                selectedList.clear();
                if (itemList.size() > 0) {
                    for (CommonItemBean bean : itemList) {
                        if (((AddSightDateBean) (bean.object)).isSelected) {
                            selectedList.add(((AddSightDateBean) (bean.object)).weekName);
                        }
                    }
                }
                // The callback runs before dismiss, while the panel is still showing.
                if (callBack != null) {
                    callBack.onSureClick(selectedList);
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null means confirm only dismisses.
     */
    public void setPopupWindowSureClickListener(onBtnClickCallBack _callBack) {
        callBack = _callBack;
    }

    public interface onBtnClickCallBack {
        void onSureClick(List<String> s);
    }
}
