/*
 * A dialog that asks for one line of text. onCreate sets the layout and binds the views. Each
 * show() empties the input field. The left button dismisses the dialog and reports cancel(); the
 * right button dismisses it and reports the typed text through sure(). Both go to the callback
 * given to the constructor. The view fields stay null until onCreate has run, so setInputHindText
 * only works after the dialog has been created, for example after its first show().
 */
package com.syvovio.ipp.activity.connect.superbowl.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;

public class InputContentDailog extends Dialog {

    @BindView(R.id.dialog_input_leftTv)
    TextView dialogInputLeftTv;
    @BindView(R.id.dialog_input_rightTv)
    TextView dialogInputRightTv;
    @BindView(R.id.dialog_input_etName)
    EditText dialogInputEtName;

    /**
     * May be null. Both buttons then only dismiss the dialog.
     */
    private InputDialogCallBack inputDialogCallBack;


    public interface InputDialogCallBack {
        void cancel();

        void sure(String name);
    }

    public InputContentDailog(Context context, int themeResId, InputDialogCallBack inputDialogCallBack) {
        super(context, themeResId);
        this.inputDialogCallBack = inputDialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
    }

    /**
     * Throws NullPointerException if called before onCreate, since dialogInputEtName is only
     * assigned during binding.
     */
    public void setInputHindText(String hindText){
        dialogInputEtName.setHint(hindText);
    }

    @OnClick({R.id.dialog_input_leftTv, R.id.dialog_input_rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_input_leftTv:
                dismiss();
                if (inputDialogCallBack != null) {
                    inputDialogCallBack.cancel();
                }
                break;
            case R.id.dialog_input_rightTv:
                // Reading the text after dismiss() still works: dismissing leaves the EditText's
                // contents alone, and they are only cleared in show().
                dismiss();
                if (inputDialogCallBack != null) {
                    // An empty field is passed on as an empty string rather than null.
                    String mUrl = dialogInputEtName.getText().toString();
                    inputDialogCallBack.sure(mUrl);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Clears after super.show() because the first show triggers onCreate, which binds this
        // field. Clearing before it would hit a null field on the first show. This also stops text
        // from an earlier use from appearing again.
        dialogInputEtName.setText("");
    }
}
