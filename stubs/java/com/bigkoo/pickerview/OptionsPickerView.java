/* Stand-in for Android-PickerView (not served): a bottom dialog with up to three linked wheels (the second
 * and third lists follow the selection of the one before); returnData reports the selected indexes. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int bgColor = 0xFFFFFFFF;
        private int textSize = 18;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;
        private String[] labels = {"", "", ""};
        private boolean outSideCancelable = true;
        private int[] selectOptions = {0, 0, 0};
        private String titleText;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.labels = new String[]{label1, label2, label3};
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.selectOptions = new int[]{option1, option2, option3};
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final View rootView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        // No cancel or confirm buttons are built here, so without a custom layout whose own
        // controls call returnData the choice is never reported; the library's default layout
        // carries both buttons in a bar above the wheels.
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        if (builder.titleText != null) {
            TextView title = new TextView(context);
            title.setText(builder.titleText);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Text size and centre colour take effect only from API 29, where NumberPicker gained
            // those setters, and the outer colour is never read; the library's own wheels apply
            // all three on any version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(builder.textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            final int column = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(column));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow);
        rootView = root;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(builder.outSideCancelable);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0, this.options1, builder.selectOptions[0]);
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fillLinked(builder.selectOptions[1], builder.selectOptions[2]);
    }

    private void fill(int column, List<T> items, int selected) {
        NumberPicker wheel = wheels[column];
        String label = builder.labels[column] == null ? "" : builder.labels[column];
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) texts[i] = String.valueOf(items.get(i)) + label;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private void fillLinked(int selected2, int selected3) {
        int i1 = wheels[0].getValue();
        if (options2 != null) fill(1, i1 < options2.size() ? options2.get(i1) : Collections.<T>emptyList(), selected2);
        if (options3 != null) {
            int i2 = wheels[1].getValue();
            List<List<T>> third = i1 < options3.size() ? options3.get(i1) : null;
            fill(2, third != null && i2 < third.size() ? third.get(i2) : Collections.<T>emptyList(), selected3);
        }
    }

    private void onWheelChanged(int column) {
        if (column == 0) fillLinked(0, 0);
        else if (column == 1 && options3 != null) fillLinked(wheels[1].getValue(), 0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Reports the selected indexes to the listener and closes the picker. */
    public void returnData() {
        if (builder.listener != null) {
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), rootView);
        }
        dismiss();
    }
}
