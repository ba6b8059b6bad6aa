/* Stand-in for SuperTextView (not served): a row with a text at the left and another at the right. */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperTextView extends FrameLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * None of the library's XML attributes are read here, so texts set in a layout file stay empty
     * until setLeftString or setRightString is called.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        rightView = new TextView(context);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public SuperTextView setLeftString(String text) {
        leftView.setText(text);
        return this;
    }

    public SuperTextView setRightString(String text) {
        rightView.setText(text);
        return this;
    }
}
