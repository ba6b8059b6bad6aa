/*
 * Shared helper that builds and shows a name-input dialog and reports the entered text through a
 * callback. createChangeNameDialog inflates the dialog, limits and filters the input, labels both
 * buttons and shows the dialog. The shared click listener then either only dismisses, or passes
 * the text and its character count to the registered callback before dismissing. The callback is
 * set separately and kept on the singleton, so it stays in effect for later dialogs until it is
 * replaced.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.CustomDialog;

public class DialogMaterialUtil
{
    private static DialogMaterialUtil dialogMaterialUtil;
    /**
     * Holds only the most recently created dialog; showDialog and dissDialog act on that one.
     */
    CustomDialog customDialog;
    EditText editText;
    Context context;

    /**
     * Double-checked creation so only the first caller builds the instance.
     */
    public static DialogMaterialUtil getInstance()
    {
        if (dialogMaterialUtil == null)
        {
            synchronized (DialogMaterialUtil.class)
            {
                if (dialogMaterialUtil == null)
                {
                    dialogMaterialUtil = new DialogMaterialUtil();
                }
                return dialogMaterialUtil;
            }
        }
        return dialogMaterialUtil;
    }

    // 回调接口
    onPositiveClickCallBack positiveClickCallBack;


    /**
     * Each call builds a new dialog and replaces customDialog and editText, so the click listener
     * always reads the newest input field.
     */
    public void createChangeNameDialog(Context context, boolean isCanceledOnOutside, int themestyle, String posiValue, String negValue)
    {
        this.context = context;
        customDialog = new CustomDialog(context, themestyle);
        customDialog.setResLayoutId(R.layout.dialog_input);
        customDialog.setDialogWidth(3, 4); //设置dialog宽度大小
        customDialog.setIsCanceledOnOutside(isCanceledOnOutside);

        View v = customDialog.getCustomView();
        editText = (EditText) v.findViewById(R.id.dialog_input_etName);
        //设置最大位数
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        //输入过程中，特殊符号过滤
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // When the filtered text differs from the field's content, it is written back and
                // the cursor is moved to its end; setText runs this watcher once more on the new
                // text.
                String editable = editText.getText().toString();
                String realstr = StringUtils.stringFilter(editText.getText().toString().toString());
                if (!editable.equals(realstr))
                {
                    editText.setText(realstr);
                    //设置新光标所在的位置
                    editText.setSelection(realstr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // The left view shows posiValue and only dismisses; the right view shows negValue and is
        // the one that hands the input to the callback.
        TextView leftTv = (TextView) v.findViewById(R.id.dialog_input_leftTv);
        leftTv.setText(posiValue);
        TextView rightTv = (TextView) v.findViewById(R.id.dialog_input_rightTv);
        rightTv.setText(negValue);
        // Both views share one listener, which tells them apart by view id.
        leftTv.setOnClickListener(listener);
        rightTv.setOnClickListener(listener);

        showDialog();
    }

    /**
     * 回调接口
     */
    public interface onPositiveClickCallBack
    {
        void onPositiveClick();

        void onPositiveClick(Object valueObj, int index);
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.dialog_input_leftTv:
                    dissDialog();
                    break;
                case R.id.dialog_input_rightTv:
                    // With no callback set, the right view only dismisses, like the left. Only the
                    // two-argument onPositiveClick is invoked here.
                    if (positiveClickCallBack != null) {
                        // 输入内容的字符数，空输入为0
                        int index = StringUtils.isEmpty(editText.getText().toString()) ? 0
                                : StringUtils.countChinese(editText.getText().toString()) + StringUtils.countNotChinese(editText.getText().toString());
                        positiveClickCallBack.onPositiveClick(editText.getText().toString(), index);
                    }
                    dissDialog();
                    break;
                default:
            }
        }
    };

    public void showDialog()
    {
        // The guards stop show and dismiss from acting on a missing dialog or repeating the state
        // the dialog is already in.
        if (customDialog != null && !customDialog.isShowing())
        {
            customDialog.show();
        }
    }

    public void dissDialog()
    {
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }
    }


    /**
     * 设置回调函数
     */
    public void setOnPositiveClickCallBack(onPositiveClickCallBack positiveClickCallBack)
    {
        // Can be called before or after createChangeNameDialog, because the listener reads this
        // field at click time.
        this.positiveClickCallBack = positiveClickCallBack;
    }
}
