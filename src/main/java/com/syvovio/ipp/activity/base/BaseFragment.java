/*
 * A base fragment that receives bridge events and offers a shared progress dialog and a network
 * check. It registers with the shared EventDispatcher in onCreate and unregisters in onDestroy, so
 * events reach it only between those two calls. onTaskDone routes each event code to an empty
 * protected hook that subclasses override. The progress dialog is held in one field: showing a new
 * one first dismisses the old one, and cancelling it calls the handleCancel hook.
 */
package com.syvovio.ipp.activity.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bridge.BridgeHandler;
import com.syvovio.ipp.bridge.BridgeListener;
import com.syvovio.ipp.bridge.BridgeTask;
import com.syvovio.ipp.bridge.EventDispatcher;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.ToastUtil;

public class BaseFragment extends Fragment implements SystemConfig,BridgeListener{
    /**数据断管理**/
    protected EventDispatcher mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
    /**
     * Null whenever no dialog is held; dismissProgressDialog restores that state.
     */
    private IppCustomDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterListener in onDestroy; if either call is removed, the fragment
        // gets events outside its lifecycle or keeps getting them after it is destroyed.
        mEventDispatcher.registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        // Builds a plain TextView from a string resource instead of inflating a layout.
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);

        return textView;
    }

    @Override
    public void onTaskDone(int what, BridgeTask task) {
        // The three HTTP cases and the default case cast the task to HttpRequestTask; the login
        // and network cases ignore the task and pass only a boolean.
        switch (what){
            case USER_LOGIN_UPDATE: /**登录成功**/
                onUserLogState(true);
                break;
            case USER_LOGOUT_UPDATE:
                onUserLogState(false);
                break;
            case NET_CONNECT_STATE:
                onNetWorkState(true);
                break;
            case NET_DISCONNECT_STATE:
                onNetWorkState(false);
                break;
            case HTTP_REQUEST_SUCCESS:
                onHttpRequestSuccess((HttpRequestTask) task);
                break;
            case HTTP_REQUEST_ERROR:
                onHttpRequestError((HttpRequestTask) task);
                break;
            case HTTP_REQUEST_FAIL:
                onHttpRequestFailed((HttpRequestTask) task);
                break;
            default:
                // Any code not listed above goes here, with the task cast to HttpRequestTask.
                onMessageNotify(what, (HttpRequestTask) task);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventDispatcher.unregisterListener(this);
    }

    /**其他消息通知**/
    protected void onMessageNotify(int what, HttpRequestTask task) {}
    /**用户登录状态**/
    protected void onUserLogState(boolean isLogin){}
    /**网络状态**/
    protected void onNetWorkState(boolean isOn){}
    /**http请求返回**/
    protected void onHttpRequestSuccess(HttpRequestTask task){}
    /**http请求失败**/
    protected void onHttpRequestFailed(HttpRequestTask task){}
    /**
     * Hook for HTTP_REQUEST_ERROR, kept separate from the HTTP_REQUEST_FAIL hook above.
     */
    protected void onHttpRequestError(HttpRequestTask task){}

    public void showProgressDialog(String msg,boolean cancel){
        // Dismisses any earlier dialog first, so at most one dialog is referenced and none is left
        // showing without a reference.
        dismissProgressDialog();
        mProgressDialog = new IppCustomDialog(getActivity(), R.style.CustomProgressDialogStyleNoShadow, 2);
        mProgressDialog.setCancelable(cancel);
        mProgressDialog.setMessage(msg);
        // Runs only when the user cancels the dialog, which needs cancel to be true;
        // dismissProgressDialog does not call it.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleCancel();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Returns false both when no dialog exists and when the held dialog is hidden.
     */
    protected boolean isProgressDialogShow(){
        if(mProgressDialog != null){
            return mProgressDialog.isShowing();
        }
        return false;
    }

    public void dismissProgressDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            // Clearing the field makes a repeat dismiss call do nothing and lets
            // isProgressDialogShow return false.
            mProgressDialog = null;
        }
    }

    protected void handleCancel(){
    }

    public boolean isNetworkOn() {
        // Shows a short toast as well as returning false, so callers need not show their own
        // message.
        if (!DeviceUtils.getInstance().isNetworkConnected(getActivity())) {
            ToastUtil.showShortToast(R.string.net_isnot_valid);
            return false;
        }
        return true;
    }
}
