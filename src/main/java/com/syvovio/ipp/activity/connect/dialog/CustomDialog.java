/*
 * Builds a full-width, bottom-anchored, non-cancelable dialog from one layout with a title, a
 * message, a container for extra views and three buttons that start hidden. Callers reveal either
 * the left/right pair through setTwoBtn or the single button through setOneBtn. Every button tap
 * goes through one shared listener, which calls the matching callback if one is set and then
 * dismisses the dialog. Extra content such as a progress view is appended to the container with
 * addView.
 */
package com.syvovio.ipp.activity.connect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class CustomDialog extends Dialog {

    private Context mContex;
    private TextView mTitle;
    private TextView mMessage;
    private Button mLeftBtn;
    private Button mRightBtn;
    private Button mOneBtn;

    private LinearLayout mContainer;
    private DialogListener mDialogListener;
    private OnSingleClickListener mOneClickListener;

    public CustomDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContex = context;

        setContentView(R.layout.connect_exit_dialog);
        // Back presses and outside touches do not close it, so it goes away only through a button
        // or an explicit dismiss.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width fills the screen while height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        mTitle = (TextView) findViewById(R.id.dialog_c_title_tv);
        mMessage = (TextView) findViewById(R.id.dialog_c_msg_tv);
        mLeftBtn = (Button) findViewById(R.id.dialog_c_left_btn);
        // All three buttons share the listener below and stay hidden until a setter reveals them,
        // so a dialog shown without calling a setter has no buttons.
        mLeftBtn.setOnClickListener(listener);
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn = (Button) findViewById(R.id.dialog_c_right_btn);
        mRightBtn.setOnClickListener(listener);
        mRightBtn.setVisibility(View.GONE);
        mOneBtn = (Button) findViewById(R.id.dialog_c_one_btn);
        mOneBtn.setOnClickListener(listener);
        mOneBtn.setVisibility(View.GONE);

        mContainer = (LinearLayout) findViewById(R.id.dialog_c_container_layout);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
    }

    public void setMessage(int msgId) {
        mMessage.setText(msgId);
    }

    /**
     * Revealing the pair does not hide the single button, so calling both setters shows all three;
     * a later call replaces the earlier DialogListener.
     */
    public void setTwoBtn(String left, String right, DialogListener l) {
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setText(left);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(right);
        mDialogListener = l;
    }

    public void setTwoBtn(int leftId, int rightId, DialogListener l) {
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setText(leftId);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(rightId);
        mDialogListener = l;
    }

    /**
     * The listener is stored for the shared click handler instead of being set on the button,
     * which lets the dialog dismiss itself after calling it.
     */
    public void setOneBtn(String btn, OnSingleClickListener l) {
        mOneBtn.setVisibility(View.VISIBLE);
        mOneBtn.setText(btn);
        mOneClickListener = l;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the buttons.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            int id = view.getId();
            // Each branch calls its callback before dismissing, so the callback runs while the
            // dialog is still showing; a button with no callback just dismisses.
            if (id == R.id.dialog_c_left_btn) {
                if (mDialogListener != null) {
                    mDialogListener.onLeft();
                }
                CustomDialog.this.dismiss();
            } else if (id == R.id.dialog_c_right_btn) {
                if (mDialogListener != null) {
                    mDialogListener.onRight();
                }
                CustomDialog.this.dismiss();
            } else if (id == R.id.dialog_c_one_btn) {
                if (mOneClickListener != null) {
                    // The stored listener is invoked through onClick with mOneBtn as the view.
                    mOneClickListener.onClick(mOneBtn);
                }
                CustomDialog.this.dismiss();
            }
        }
    };

    public void addView(View view) {
        // Added views fill the container's width, wrap their height and are appended after any
        // earlier ones.
        mContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is set in onCreate, which runs on the first show, so the dialog sits at the
        // bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        getWindow();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
