/*
 * Abstract base for camera-screen fragments. A subclass inflates its layout into mRoot and then
 * calls super.onCreateView, which binds the shared title bar and bottom menu and routes their
 * clicks through one listener to the abstract onClick. The setTitle overloads act only after that
 * binding. The class also tracks whether the fragment is resumed, shows toasts through a single
 * Toast shared by every instance, and keeps at most one progress dialog whose cancel calls
 * handleCancel. The HTTP callbacks and onKeyDown are empty hooks for subclasses to override.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.widget.OnSingleClickListener;

public abstract class IPCBaseFragment extends Fragment {
	private final String TAG = "IPCBaseFragment";

	/** 根视图，子类须在调用onCreateView()前赋值。*/
	protected View mRoot;
	protected RelativeLayout backButton, editButtion ;
	protected RelativeLayout shareButton;
	protected TextView mTitle;
	protected Button mBottomMenuAll, mBottomMenuDelete, mBottomMenuRead;
	protected View mBottomMenuParent;

	/**
	 * Every title and bottom-menu button uses this one listener, so a subclass's onClick tells the
	 * buttons apart by view id.
	 */
	protected OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		protected void onSingleClick(View v) {
			IPCBaseFragment.this.onClick(v);
		}
	};

	/** 显示{@link Toast}。*/
	protected void showToast(String content) {
		// The Toast is created lazily and then reused, and each call only replaces its text, so
		// repeated calls update one toast instead of queuing new ones; a call made while detached
		// before any toast exists is dropped.
		if (mToast == null) {
			if (getActivity() == null) {
				return;
			}
			mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		}
		mToast.setText(content);
		mToast.show();
	}

	/**
	 * Resolves the string resource through the host activity and hands the text to the String
	 * overload.
	 */
	protected void showToast(@StringRes int content) {
		showToast(getActivity().getString(content));
	}

	/**
	 * Static, so all fragments share it; onDestroy on any instance clears it, and the next
	 * showToast builds a fresh one.
	 */
	private static Toast mToast;

	/**
	 * True from onCreate or onResume until onPause; subclasses can check it before doing UI work.
	 */
	protected boolean mIsResume = true;

	@Override
	public void onPause() {
		super.onPause();
		mIsResume = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsResume = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsResume = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mToast = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mRoot must already be set here; each lookup returns null when the layout lacks that
		// view, which is why every binding below is null-checked.
		backButton = (RelativeLayout) mRoot.findViewById(R.id.ipctitle_back);
		shareButton = (RelativeLayout) mRoot.findViewById(R.id.ipctitle_share);
		editButtion = (RelativeLayout)mRoot.findViewById(R.id.ipctitle_edit);
		mTitle = (TextView) mRoot.findViewById(R.id.ipctitle_title);
		mBottomMenuAll = (Button) mRoot.findViewById(R.id.ipclist_menu_all);
		mBottomMenuRead = (Button) mRoot.findViewById(R.id.ipclist_menu_read);
		mBottomMenuDelete = (Button) mRoot.findViewById(R.id.ipclist_menu_delete);
		//返回按钮
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
		//分享按钮
		if (shareButton != null) {
			shareButton.setOnClickListener(listener);
		}
		//编辑按钮
		if (editButtion != null) {
			editButtion.setOnClickListener(listener);
		}
		//全选按钮
		if (mBottomMenuAll != null) {
			mBottomMenuAll.setOnClickListener(listener);
			//全选菜单父按钮
			mBottomMenuParent = (View) mBottomMenuAll.getParent().getParent();
			mBottomMenuParent.setVisibility(View.GONE);
		}
		//已读按钮
		if (mBottomMenuRead != null) {
			mBottomMenuRead.setOnClickListener(listener);
			// INVISIBLE, unlike GONE, keeps the button's space in the menu row.
			mBottomMenuRead.setVisibility(View.INVISIBLE);
		}
		//删除按钮
		if (mBottomMenuDelete != null) {
			mBottomMenuDelete.setOnClickListener(listener);
		}
		return mRoot;
	}

	@Deprecated
	protected void sendHanderString(Handler handler, int messageWhat, String... keyValues) {
		Bundle bundle = new Bundle();
		int length = keyValues.length / 2 - 1;
		for (int i = length; i >= 0; i--) {
			bundle.putString(keyValues[2 * i], keyValues[2 * i + 1]);
		}
		Message msg = new Message();
		msg.what = messageWhat;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	protected abstract void onClick(View v);

	protected abstract void initView();
	
	protected abstract void initData();

	/**
	 * Does nothing until mTitle is bound. A titleId of 0 keeps the current title, a null label
	 * hides its button as INVISIBLE, and a non-null label is written into the button's first
	 * child, which must be a TextView.
	 */
	protected void setTitle(int titleId, String backText, String shareText, String editText) {
		if (mTitle == null) {
			return;
		}
		if (titleId != 0) {
			mTitle.setText(titleId);
		}
		if (backButton != null) {
			if (backText != null) {
				backButton.setVisibility(View.VISIBLE);
				TextView txt = (TextView) backButton.getChildAt(0);
				txt.setText(backText);
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}
		if (shareButton != null) {
			if (shareText != null) {
				shareButton.setVisibility(View.VISIBLE);
				TextView txt = (TextView) shareButton.getChildAt(0);
				txt.setText(shareText);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}
		if (editButtion != null) {
			if (editText != null) {
				editButtion.setVisibility(View.VISIBLE);
				TextView txt = (TextView) editButtion.getChildAt(0);
				txt.setText(editText);
			} else {
				editButtion.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Same rules as the text version, except that an icon of 0 hides the button and the bitmap
	 * goes into the second child, which must be an ImageView; a back icon equal to ic_back is not
	 * reloaded, so the layout's own image stays.
	 */
	protected void setTitle(int titleId, int backIcon, int shareIcon, int editIcon) {
		if (mTitle == null) {
			return;
		}
		if (titleId != 0) {
			mTitle.setText(titleId);
		}
		if (backButton != null) {
			if (backIcon != 0) {
				backButton.setVisibility(View.VISIBLE);
				if (backIcon != R.drawable.ic_back) {
					ImageView iv = (ImageView) backButton.getChildAt(1);
					Bitmap bitmap = IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), backIcon);
					iv.setImageBitmap(bitmap);
				}
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}
		if (shareButton != null) {
			if (shareIcon != 0) {
				shareButton.setVisibility(View.VISIBLE);
				ImageView iv = (ImageView) shareButton.getChildAt(1);
				Bitmap bitmap = IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), shareIcon);
				iv.setImageBitmap(bitmap);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}
		if (editButtion != null) {
			if (editIcon != 0) {
				editButtion.setVisibility(View.VISIBLE);
				ImageView iv = (ImageView) editButtion.getChildAt(1);
				Bitmap bitmap = IconUtils.getDevIconBitmapByResId(getActivity().getApplicationContext(), editIcon);
				iv.setImageBitmap(bitmap);
			} else {
				editButtion.setVisibility(View.INVISIBLE);
			}
		}
	}

	private IppCustomDialog mProgressDialog;

	/**
	 * Dismisses any earlier dialog first, so only one is ever tracked. The boolean is passed to
	 * setCancelable, and cancelling the dialog then calls handleCancel.
	 */
	public void showProgressDialog(String message, boolean canceledOnTouchOutside) {
		dismissProgressDialog();
		mProgressDialog = new IppCustomDialog(getActivity(), R.style.CustomProgressDialogStyleNoShadow, 2);
		mProgressDialog.setCancelable(canceledOnTouchOutside);
		mProgressDialog.setMessage(message);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handleCancel();
			}
		});
		mProgressDialog.show();
	}

	/**
	 * False when no dialog has been shown or after dismissProgressDialog has cleared the
	 * reference.
	 */
	protected boolean isProgressDialogShow() {
		if (mProgressDialog != null) {
			return mProgressDialog.isShowing();
		}
		return false;
	}

	/**
	 * Clearing the reference lets isProgressDialogShow report false and makes the next show build
	 * a new dialog.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Empty hook run when the progress dialog is cancelled; subclasses override it to abort their
	 * pending work.
	 */
	protected void handleCancel() {
	}

	/**
	 * Empty default callbacks; subclasses override whichever outcomes of an HttpRequestTask they
	 * handle.
	 */
	public void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
	}

	public void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
	}

	public void onHttpRequestError(HttpRequestTask httpRequestTask) {
	}

    /**
     * Not a Fragment callback; returning false reports the key as unhandled, and subclasses
     * override it to consume keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
