/*
 * Exposes the base picker's protected setLabelList as setData. Each value is drawn with
 * String.valueOf, and new data resets the selection to the first row without telling the listener.
 */
package com.syvovio.ipp.common.custom.scrollpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/** A wheel picker of text values. */
public class StringScrollPicker extends ScrollPickerView {
    public StringScrollPicker(Context context) {
        super(context);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        setLabelList(data);
    }
}
