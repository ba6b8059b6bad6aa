/*
 * Builds two 24-hour TimePickers in code, one for the start and one for the end, plus an OK
 * button. The pickers are filled from the "HH:mm" strings given to the constructor. OK formats
 * both pickers back to "HH:mm", passes them to the listener if one is set, and dismisses the
 * dialog.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Lets the user pick the start and end time ("HH:mm") of a camera's working period; the end may be
 * 24:00. OK hands both to the listener and closes the dialog.
 */
public class IPCChooseAutoRunDialog extends Dialog {

    public interface OnChooseListener {
        void onClick(String start, String end);
    }

    private final String initStart;
    private final String initEnd;
    private OnChooseListener chooseListener;

    public IPCChooseAutoRunDialog(Context context) {
        // With no times given, the pickers open on a whole-day period.
        this(context, "00:00", "24:00");
    }

    public IPCChooseAutoRunDialog(Context context, String start, String end) {
        super(context);
        this.initStart = start;
        this.initEnd = end;
    }

    public void setChooseListener(OnChooseListener listener) {
        this.chooseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TimePicker start = picker(initStart);
        final TimePicker end = picker(initEnd);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endText = format(end);
                // A TimePicker cannot show hour 24, so an end reading 00:00 is taken as the end of
                // the day and reported as "24:00".
                if ("00:00".equals(endText)) endText = "24:00";
                // With no listener set, OK only closes the dialog.
                if (chooseListener != null) chooseListener.onClick(format(start), endText);
                dismiss();
            }
        });
        root.addView(start);
        root.addView(end);
        root.addView(ok);
        setContentView(root);
    }

    private TimePicker picker(String hhmm) {
        TimePicker p = new TimePicker(getContext());
        p.setIs24HourView(true);
        // A null string gives no parts, so the picker keeps its own default time; so does any text
        // that does not split into exactly two parts.
        String[] parts = hhmm == null ? new String[0] : hhmm.split(":");
        if (parts.length == 2) {
            // The % 24 turns an initial "24:00" into hour 0. The OK handler maps that back to
            // "24:00" for the end. Non-numeric parts throw NumberFormatException here.
            p.setHour(Integer.parseInt(parts[0].trim()) % 24);
            p.setMinute(Integer.parseInt(parts[1].trim()));
        }
        return p;
    }

    private static String format(TimePicker p) {
        // Pads both fields to two digits: hour 9 and minute 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", p.getHour(), p.getMinute());
    }
}
