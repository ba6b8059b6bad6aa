/*
 * Each fragment keeps at most one progress dialog: showProgressDialog closes any current one
 * before making a new one, and dismissProgressDialog closes and forgets it.
 */
package com.syvovio.ipp.bean;

import android.app.Fragment;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.IppCustomDialog;

/** Base of the platform fragments (voice box pages): a progress dialog they can show while loading. */
public class BaseFragment extends Fragment {
    private IppCustomDialog mProgressDialog;

    public void showProgressDialog(String msg, boolean cancel) {
        // Without this, a second call would leave the earlier dialog on screen with nothing left
        // to close it.
        dismissProgressDialog();
        mProgressDialog = new IppCustomDialog(getActivity(), R.style.CustomProgressDialogStyleNoShadow, 2);
        mProgressDialog.setCancelable(cancel);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected boolean isProgressDialogShow() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes isProgressDialogShow return false and later dismiss calls
            // do nothing.
            mProgressDialog = null;
        }
    }
}
