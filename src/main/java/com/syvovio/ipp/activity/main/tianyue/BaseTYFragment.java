/*
 * Base fragment that inflates the subclass layout, binds its views and owns a CompositeDisposable
 * for Rx work. onCreateView inflates getLayout(), binds views, calls beforeInitView, creates the
 * container and then calls initView; onDestroyView unbinds and disposes everything added through
 * addRxDestroy. The container exists only between these two calls, and each misuse throws
 * IllegalStateException. It also offers keyboard helpers and keeps at most one progress dialog
 * referenced at a time.
 */
package com.syvovio.ipp.activity.main.tianyue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.BaseFragment;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.view.MyToast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseTYFragment extends BaseFragment {

    /**
     * Set in onAttach by a cast, so the host context must be an Activity or attach fails with
     * ClassCastException.
     */
    protected Activity mContext;
    protected View mContentView;
    private Unbinder mUnbinder;

    private IppCustomDialog mProgressDialog;

    private CompositeDisposable disposables2Destroy;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (Activity) context;
    }


    protected abstract int getLayout();

    protected void beforeInitView() {
    }

    protected abstract void initView(View root, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(getLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, mContentView);
        // beforeInitView runs before the container exists, so calling addRxDestroy from it throws.
        beforeInitView();

        // A second onCreateView without onDestroyView in between throws here.
        if (this.disposables2Destroy != null) {
            throw new IllegalStateException("onCreate called multiple times");
        } else {
            this.disposables2Destroy = new CompositeDisposable();
        }

        // initView runs after the container is created, so subclasses may register disposables in
        // it.
        initView(mContentView, savedInstanceState);

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        if (this.disposables2Destroy == null) {
            throw new IllegalStateException("onDestroy called multiple times or onCreate not called");
        }

        // Disposing and then clearing the field makes any later addRxDestroy throw instead of
        // adding to a disposed container.
        this.disposables2Destroy.dispose();
        this.disposables2Destroy = null;
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // peekDecorView may return null before the window has its decor; then nothing is hidden.
        View imv = getActivity().getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imv) {
            imv.requestFocus();
            imm.hideSoftInputFromWindow(imv.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        // Runs 100 ms later on the current thread's looper; getActivity is read only then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput hides the keyboard if it is already shown.
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }

        }, 100);
    }

    /**
     * 显示消息
     *
     * @param msg
     */
    public void showMsg(String msg) {
        MyToast.makeText(msg).show();
    }

    /**
     * 显示progressDialog
     * @param msg
     * @param cancelAble 能否取消
     */
    @Override
    public void showProgressDialog(String msg, boolean cancelAble) {
        // Dismissing first keeps only one dialog referenced, so dismissProgressDialog can close
        // it.
        dismissProgressDialog();
        mProgressDialog = new IppCustomDialog(getActivity(),
                R.style.CustomProgressDialogStyleNoShadow,
                2);
        mProgressDialog.setCancelable(cancelAble);
        mProgressDialog.setMessage(msg);
        // The empty listener lets cancelling only close the dialog; the field keeps the reference
        // until dismissProgressDialog clears it.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mProgressDialog.show();
    }

    /**
     * progressDialog当前是否显示
     * @return
     */
    @Override
    protected boolean isProgressDialogShow() {
        // A cancelled dialog still referenced reports false here because isShowing is checked.
        return mProgressDialog != null ? mProgressDialog.isShowing() : false;
    }

    /**
     * 消失progressDialog
     */
    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns true whenever it does not throw.
     */
    public boolean addRxDestroy(Disposable disposable) {
        if (this.disposables2Destroy != null) {
            this.disposables2Destroy.add(disposable);
            return true;
        } else {
            throw new IllegalStateException("addUtilDestroy should be called between onCreate and onDestroy");
        }
    }



}
