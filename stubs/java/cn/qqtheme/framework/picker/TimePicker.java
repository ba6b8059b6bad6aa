/* Stand-in for AndroidPicker (not served): a bottom dialog with hour and minute wheels within a range, a
 * cancel and a confirm button; confirm reports two-digit hour and minute. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimePicker implements DialogInterface.OnDismissListener {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    protected final Activity activity;
    private final int mode;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int selectedHour;
    private int selectedMinute;
    private String hourLabel = "";
    private String minuteLabel = "";
    private boolean topLineVisible = true;
    private boolean lineVisible = true;
    private OnTimePickListener onTimePickListener;
    private Dialog dialog;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    /**
     * The mode is only kept for getMode and changes nothing about the wheels, unlike the library's
     * TimePicker, where a 12-hour mode gives a 1 to 12 hour wheel instead of 0 to 23.
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    public void setLineVisible(boolean visible) {
        this.lineVisible = visible;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout top = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        top.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(top);
        if (topLineVisible) addLine(root);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        hourWheel = wheel(startHour, endHour, selectedHour);
        hourWheel.setOnValueChangedListener((p, o, n) -> updateMinutes());
        minuteWheel = wheel(0, 59, selectedMinute);
        wheels.addView(hourWheel);
        wheels.addView(label(hourLabel));
        wheels.addView(minuteWheel);
        wheels.addView(label(minuteLabel));
        updateMinutes();
        minuteWheel.setValue(Math.max(minuteWheel.getMinValue(), Math.min(selectedMinute, minuteWheel.getMaxValue())));
        root.addView(wheels);
        if (lineVisible) addLine(root);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            onCancel();
        });
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (onTimePickListener != null) {
                onTimePickListener.onTimePicked(two(hourWheel.getValue()), two(minuteWheel.getValue()));
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** The minutes shown keep to the range at its first and last hour. */
    private void updateMinutes() {
        int hour = hourWheel.getValue();
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        minuteWheel.setMinValue(min);
        minuteWheel.setMaxValue(Math.max(min, max));
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setFormatter(TimePicker::two);
        return wheel;
    }

    private TextView label(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

    private void addLine(LinearLayout root) {
        TextView line = new TextView(activity);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    protected void onCancel() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
