/*
 * Decides whether to offer an app update and shows the matching dialog. dealUpdate compares the
 * server version number with the installed one and, for a newer version, shows a forced or
 * optional prompt. Downloads go through MainController.getPackageSize with the URL of the stored
 * UpdateIO. A lazily created singleton holds at most one dialog plus the last UpdateIO, and each
 * show method dismisses the previous dialog first.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.widget.OnSingleClickListener;

/**
 * Describe：对话框的使用工具类
 * --------------------------------------*
 */

public class UpdateDialogUtils {
  private final String TAG = UpdateDialogUtils.class.getSimpleName();
  private IppCustomDialog updateDialog;
  private static UpdateDialogUtils instance;
  private UpdateIO updateIO;

  /**
   * Created on first call without locking, so calls should come from one thread, such as the main
   * thread.
   */
  public static UpdateDialogUtils getInstance() {
    if (instance == null) {
      instance = new UpdateDialogUtils();
    }
    return instance;
  }

  /**
   * 展示升级dialog
   */
  public boolean dealUpdate(Context context, UpdateIO updateIO, @NonNull OnSingleClickListener listener) {
    // okListener reads this field when clicked, so it uses the UpdateIO from the latest call.
    this.updateIO = updateIO;
    // true is returned for no update info or an already open dialog, just as for a shown dialog.
    // Only an older or equal version returns false.
    if (updateIO == null) {
      return true;
    }
    LogUtils.d(TAG, "Amy version:" + updateIO.getNumber() + ";" + DeviceUtils.getInstance().getAppVersionName());
    if (updateDialog != null && updateDialog.isShowing()) {
      return true;
    }
    // getNumber must be an integer string, or Integer.valueOf throws. Example: "25" against
    // installed 24 shows a dialog, while "24" returns false.
    if (Integer.valueOf(updateIO.getNumber()) > DeviceUtils.getInstance().getAppVersion()) {

      // Only the exact text "FORCE" makes the update forced; any other value gets the optional
      // prompt.
      if (updateIO.getUpgradeType().equals("FORCE")) {//是否强制更新
        // On Wi-Fi (isWifi returns 1), the download starts immediately and the dialog has a button
        // labelled R.string.exit. Off Wi-Fi, the user must confirm through okListener or leave the
        // app.
        if (CheckNetwork.isWifi(context.getApplicationContext()) == 1) {// wifi情况
          if (listener != null) {
            showUpdateTipsDialog(context, context.getString(R.string.update_force_tip), context.getString(R.string.exit), listener);
          } else {
            // With no listener given, the button only closes the dialog.
            showUpdateTipsDialog(context, context.getString(R.string.update_force_tip), context.getString(R.string.exit), new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                getInstance().dismissUpdateTipsDialog();
              }
            });
          }
          MainController.getInstance().getPackageSize(50, updateIO.getDownloadUrl());
        } else {
          // 提示wifi网络的弹窗
          showUpdateTipsDialog(context, context.getString(R.string.update_force_tip2), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              UpdateDialogUtils.this.dismissUpdateTipsDialog();
              // Declining a forced update off Wi-Fi exits the app.
              BaseApplication.getInstance().exitApp();
            }
          }, okListener);
        }
      } else {// 非强制更新
        showUpdateTipsDialog(context, context.getString(R.string.update_tip), new OnSingleClickListener() {
          @Override
          public void onSingleClick(View v) {
            UpdateDialogUtils.this.dismissUpdateTipsDialog();
          }
        }, okListener);
      }
      return true;
    }
    // No newer version: nothing is offered, and the callers say this is the newest
    return false;
  }

  /**
   * The instance field is read at click time, so the URL comes from the UpdateIO stored by the
   * latest dealUpdate.
   */
  private OnSingleClickListener okListener = new OnSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      MainController.getInstance().getPackageSize(50, updateIO.getDownloadUrl());
    }
  };

  /**
   * 更新提示对话框
   */

  public void showUpdateTipsDialog(Context context, String title, OnSingleClickListener cancelListener, OnSingleClickListener onclickListener) {
    // Dismissed first so the field only ever refers to one dialog; touching outside does not close
    // it.
    dismissUpdateTipsDialog();
    updateDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 1);
    updateDialog.setDialogTitle(title);
    updateDialog.setCanceledOnTouchOutside(false);
    updateDialog.setLeftButtonListener(cancelListener);
    updateDialog.setRightButtonListener(onclickListener);
    updateDialog.show();
  }

  public void showUpdateTipsDialog(Context context, String title, String cancelText, OnSingleClickListener cancelListener) {
    dismissUpdateTipsDialog();
    updateDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 7);
    updateDialog.setDialogTitle(title);
    updateDialog.setCanceledOnTouchOutside(false);
    updateDialog.setLeftText(cancelText);
    updateDialog.setLeftButtonListener(cancelListener);
    updateDialog.show();
  }

  public void dismissUpdateTipsDialog() {
    if (updateDialog != null) {
      updateDialog.dismiss();
      // Cleared so the isShowing check in dealUpdate sees no dialog.
      updateDialog = null;
    }
  }
}
