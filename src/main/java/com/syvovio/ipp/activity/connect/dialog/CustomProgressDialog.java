/*
 * Turns CustomDialog into a progress dialog by blanking the title and base message and appending
 * an inflated progress layout whose own text view shows messages. setMessage is overridden to
 * write to that view, so the constructor calls super.setMessage to clear the base message instead.
 */
package com.syvovio.ipp.activity.connect.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;

public class CustomProgressDialog extends CustomDialog {
    private TextView mMsgTv;

    public CustomProgressDialog(Context context) {
        super(context);
        super.setCancelable(false);
        super.setTitle("");
        super.setMessage("");

        View progress = LayoutInflater.from(context).inflate(
                R.layout.connect_dialog_progress, null);
        mMsgTv = (TextView) progress.findViewById(R.id.dialog_progress_msg_tv);
        addView(progress);
    }

    @Override
    public void setMessage(CharSequence message) {
        mMsgTv.setText(message);
    }

    @Override
    public void setMessage(int messageId) {
        mMsgTv.setText(messageId);
    }

}
