/*
 * Bottom-anchored, full-width dialog that lists integers in a RecyclerView and reports the user's
 * decision through an OnChooseListener. The constructors only store the context. The layout,
 * adapter and button handlers are built in onCreate, so mAdapter exists only after the dialog has
 * been created. setDataList swaps the list inside that adapter, so it needs creation to have
 * happened first. The confirm button hands the adapter's current list to onOk, and the previous
 * button dismisses and then calls onPre; a listener must be set before either button is tapped.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.widget.wheelwidget.adapters.ChooseRepeatRecycleAdapter;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class EZChooseRepeatDialog extends Dialog{

    private final String TAG = EZChooseRepeatDialog.class.getSimpleName();
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ChooseRepeatRecycleAdapter mAdapter;
    private TextView mBtnSure,mBtnCancel;

    private List<Integer> mlist = new ArrayList<>();

    private OnChooseListener mChooseListener;

    /**
     * One debounced listener serves both buttons and picks the action by view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener(){

        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_choose_repeat_pre){
                dismiss();
                mChooseListener.onPre();
            }else if (v.getId() == R.id.tv_choose_repeat_ok){
                // When onOk returns false the dialog stays open, so the listener can reject the
                // selection and leave the user on the list.
                if(mChooseListener.onOk(mAdapter.getList())) {
                    dismiss();
                }
            }
        }
    };

    public interface OnChooseListener{//回调接口
        void onPre();
        boolean onOk(List<Integer> list);
    }



    /**
     * A null list is ignored and the current one is kept. Otherwise the same list object is stored
     * and given to the adapter, followed by a full refresh.
     */
    public void setDataList(List list){
        if (list != null){
            this.mlist = list;
            mAdapter.setList(this.mlist);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChooseListener(OnChooseListener l){
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (l != null){
            mChooseListener = l;
        }
    }

    public EZChooseRepeatDialog(Context mContext) {
        super(mContext, R.style.IPCChooseAutoRunDialog);
        init(mContext);
    }

    public EZChooseRepeatDialog(Context mContext,int theme) {
        super(mContext, theme);
        init(mContext);
    }

    public EZChooseRepeatDialog(Context mContext,boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
        super(mContext, cancelable, cancelListener);
        init(mContext);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        mWindow.setAttributes(mLayoutParams);
        // Bottom gravity together with MATCH_PARENT width and WRAP_CONTENT height makes the dialog
        // sit as a strip along the bottom of the screen.
        mWindow.setGravity(Gravity.BOTTOM);

        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.ez_choose_repeat_dialog);
        mBtnSure = (TextView) findViewById(R.id.tv_choose_repeat_ok);
        mBtnCancel = (TextView) findViewById(R.id.tv_choose_repeat_pre);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_repeat);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with whatever mlist holds at creation time, which is an empty list
        // unless it was replaced earlier.
        mAdapter = new ChooseRepeatRecycleAdapter(mContext,mlist);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mBtnSure.setOnClickListener(listener);
        mBtnCancel.setOnClickListener(listener);
    }
}
