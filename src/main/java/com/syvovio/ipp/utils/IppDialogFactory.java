/*
 * Builds and shows the app's IppCustomDialog variants through one static slot, ippDialog, which
 * every method and every caller of getInstance() shares. Each show method first dismisses whatever
 * dialog the slot holds. It then creates a new IppCustomDialog with a fixed integer as the third
 * constructor argument, wires titles, texts and listeners into it, and shows it, so dialogs
 * started here replace one another rather than stacking. The setHtLockOtherSet... pass-throughs
 * and dismissDialog act later on whatever dialog the slot then holds, so they only have an effect
 * after a show call. Only showOnlyDialog closes itself, through a background timer thread.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class IppDialogFactory {

    /**
     * Public and static, so code outside this class can read or replace the current dialog. Null
     * means no dialog from here is tracked.
     */
    public static IppCustomDialog ippDialog;

    /**
     * Created lazily by getInstance(). The factory keeps no per-instance state, so any instance
     * works on the same static slot.
     */
    private static IppDialogFactory fractory = null;

    /**
     * Checks for null once without the lock for the common case, then again under the class lock,
     * so two threads that both saw null on first use do not each create a factory.
     */
    public static IppDialogFactory getInstance() {
        if (fractory == null) {
            synchronized (IppDialogFactory.class) {
                if (fractory == null) {
                    fractory = new IppDialogFactory();
                }
            }
        }
        return fractory;
    }

    /**
     * Dialog类型：10，一秒后自动关闭
     */
    public void showOnlyDialog(Context context, String title) {
        // Dismissing the old dialog before overwriting the slot keeps a replaced dialog from
        // staying on screen with no reference left to close it; every show method below starts the
        // same way.
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 10);
        Window window = ippDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // Offsets the window's y position by a quarter of the display height in pixels; on a
        // display 1920 pixels tall, 1920 / 4 gives 480. The offset is written back into the window
        // attributes before show(), so the dialog first appears already moved.
        wl.y = d.getHeight() / 4;
        window.setAttributes(wl);
        ippDialog.setOnlytitle(title);
        ippDialog.show();
        // Captured as a final local so the timer compares against this exact dialog, not whatever
        // the static slot holds when the timer wakes.
        final IppCustomDialog onlyDialog = ippDialog;
        // Dismisses after one second through getInstance().dismissDialog(), but only while this
        // dialog is still the one in the slot; a later one shown within the second is left open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping blocks only this worker thread; showOnlyDialog itself returns right
                    // after starting it.
                    Thread.sleep(1000);
                    if (ippDialog == onlyDialog) {
                        // dismissDialog runs here on the worker thread rather than on the thread
                        // that showed the dialog, and it also empties the slot.
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait without dismissing, so the dialog then stays open
                    // until something else closes it.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same constructor value, placement and title as showOnlyDialog but with no timer, so the
     * dialog stays until dismissDialog or another show call replaces it.
     */
    public void showOnlyShowDialog(Context context, String title) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 10);
        Window window = ippDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        wl.y = d.getHeight() / 4;
        window.setAttributes(wl);
        ippDialog.setOnlytitle(title);
        ippDialog.show();
    }

    /**
     * Passes 1 like most showCustomDialog overloads, but hides the choose layout and lets both the
     * back key and an outside touch cancel the dialog.
     */
    public void showSimpleDialog(Context context, String title) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 1);
        ippDialog.setDialogTitle(title);
        ippDialog.setChooseLayoutGone();
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    /**
     * Dialog类型：1
     */
    public void showCustomDialog(Context context, String title, OnSingleClickListener cancelListener, OnSingleClickListener confirmListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 1);
        ippDialog.setDialogTitle(title);
        // Outside touches are ignored, so closing is left to the two buttons, the back key as the
        // dialog's cancelable setting allows, or dismissDialog.
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setLeftButtonListener(cancelListener);
        ippDialog.setRightButtonListener(confirmListener);
        ippDialog.show();
    }

    /**
     * The only overload that passes 7. It wires confirmListener to the left button, labelled with
     * left, and sets no right-button listener or right text.
     */
    public void showCustomDialog(Context context, String title, String left, OnSingleClickListener confirmListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 7);
        ippDialog.setDialogTitle(title);
        ippDialog.setLeftText(left);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setLeftButtonListener(confirmListener);
        ippDialog.show();
    }

    /**
     * Dialog类型：1
     */
    public void showCustomDialog(Context context, String title, String left, String right, OnSingleClickListener cancelListener, OnSingleClickListener confirmListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 1);
        ippDialog.setDialogTitle(title);
        ippDialog.setRightText(right);
        ippDialog.setLeftText(left);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setLeftButtonListener(cancelListener);
        ippDialog.setRightButtonListener(confirmListener);
        ippDialog.show();
    }

    /**
     * Same as the previous overload, then hands leftTvColor and rightTvColor, still as strings, to
     * the dialog's text-color setters after the listeners are in place.
     */
    public void showCustomDialog(Context context, String title, String left, String right,
                                 String leftTvColor, String rightTvColor,
                                 OnSingleClickListener cancelListener, OnSingleClickListener confirmListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 1);
        ippDialog.setDialogTitle(title);
        ippDialog.setRightText(right);
        ippDialog.setLeftText(left);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setLeftButtonListener(cancelListener);
        ippDialog.setRightButtonListener(confirmListener);
        ippDialog.setLeftTextColor(leftTvColor);
        ippDialog.setRightTextColor(rightTvColor);
        ippDialog.show();
    }

    /**
     * Closes the dialog and clears the slot. Can be called when no dialog was ever
     * shown.
     */
    public void dismissDialog() {
        LogUtils.d("Mira", "Mira dismissDialog");
        if (ippDialog != null)
            ippDialog.dismiss();
        // Clearing the slot also means a pending showOnlyDialog timer finds a value other than its
        // own dialog when it wakes, so it does nothing.
        ippDialog = null;
    }

    /**
     * Dialog类型：3
     */
    public void showPhoneListDialog(Context context, String title, String[] str, AdapterView.OnItemClickListener listener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 3. The title and the str items go to phone-specific setters, and setPhoneList
        // also receives the context and the item-click listener.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 3);
        ippDialog.setPhoneTitle(title);
        ippDialog.setPhoneList(context, str, listener);
        // Both an outside touch and the back key cancel this dialog, so callers cannot count on an
        // item click being the only way it closes.
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    public void showProgressDialog(Context context, String str) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Sets no cancel or touch-outside flags, so those stay as IppCustomDialog leaves them.
        // Callers close it with dismissDialog or by showing another dialog.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 2);
        ippDialog.setMessage(str);
        ippDialog.show();
    }

    /**
     * Dialog类型：4
     */
    public void showDeviceOfflineDialog(Context context, String offlineTitle, String resetTitle, OnSingleClickListener cancelListener,
                                        OnSingleClickListener resetListener, OnSingleClickListener refreshListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 4. showXddOfflineDialog sets the same fields but passes 14, and
        // showWhiteDeviceOfflineDialog reuses 4 with fewer fields.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 4);
        ippDialog.setBtnCloseListener(cancelListener);
        ippDialog.setOfflineTitle(offlineTitle);
        ippDialog.setResetDeviceText(resetTitle);
        ippDialog.setResetDeviceListener(resetListener);
        ippDialog.setRefreshListListener(refreshListener);
        ippDialog.show();
    }

    /**
     * Dialog类型：14
     */
    public void showXddOfflineDialog(Context context, String offlineTitle, String resetTitle, OnSingleClickListener cancelListener, OnSingleClickListener resetListener, OnSingleClickListener refreshListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 14);
        ippDialog.setBtnCloseListener(cancelListener);
        ippDialog.setOfflineTitle(offlineTitle);
        ippDialog.setResetDeviceText(resetTitle);
        ippDialog.setResetDeviceListener(resetListener);
        ippDialog.setRefreshListListener(refreshListener);
        ippDialog.show();
    }

    /**
     * Uses constructor value 4 like showDeviceOfflineDialog, but sets no offline title. The
     * reset-button text comes from the reconnect_wifi string resource, and wifiReconnectListener
     * goes on that button.
     */
    public void showWhiteDeviceOfflineDialog(Context context, OnSingleClickListener cancelListener,
                                             OnSingleClickListener wifiReconnectListener, OnSingleClickListener refreshListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 4);
        ippDialog.setResetDeviceText(context.getString(R.string.reconnect_wifi));
        ippDialog.setBtnCloseListener(cancelListener);
        ippDialog.setResetDeviceListener(wifiReconnectListener);
        ippDialog.setRefreshListListener(refreshListener);
        ippDialog.show();
    }

    /**
     * Dialog类型：5
     */
    public void showNormalSlaveDialog(Context context, OnSingleClickListener cancelListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // showNormalSlaveDialog and showWaterSlaveDialog differ only in the constructor value (5
        // here, 6 there) and the later setWaterAnimOnOff call. Both close on the back key or an
        // outside touch.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 5);
        ippDialog.setBtnCloseListener(cancelListener);
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    public void showWaterSlaveDialog(Context context, OnSingleClickListener cancelListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 6);
        ippDialog.setBtnCloseListener(cancelListener);
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setCancelable(true);
        ippDialog.show();
        // Called only after show(), with 1 as its argument, so it acts on a dialog that is already
        // showing.
        ippDialog.setWaterAnimOnOff(1);
    }


    /**
     * Dialog类型：8
     */
    public void showDbSettingDialog(Context context, String confirmText,
                                    View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Takes plain View.OnClickListener instances rather than OnSingleClickListener. The
        // confirm button's text comes from confirmText, and only the back key, not an outside
        // touch, cancels.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 8);
        ippDialog.setConfirmButtonListener(confirmListener);
        ippDialog.setCancelButtonListener(cancelListener);

        ippDialog.setDbSetDialogConfirmBtText(confirmText);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    /**
     * 门锁其他设置专用Dialog类型：9
     */
    public void showHtLockOtherSettingVoiceDialog(Context context,
                                                  View.OnClickListener htlockOtherSetDialogTopTvListener, View.OnClickListener htlockOtherSetDialogMidTvListener,
                                                  View.OnClickListener htlockOtherSetDialogBotTvListener, View.OnClickListener htlockOtherSetDialogOneTvListener,
                                                  View.OnClickListener htlockOtherSetDialogCancelTvListener, View.OnClickListener htlockOtherSetDialogConfirmTvListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 9. Each of the six listeners goes to its own text view. After showing, callers
        // can change those texts and colors through the setHtLockOtherSet... methods below.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 9);
        ippDialog.setHtlockOtherSetDialogTopTvListener(htlockOtherSetDialogTopTvListener);
        ippDialog.setHtlockOtherSetDialogMidTvListener(htlockOtherSetDialogMidTvListener);
        ippDialog.setHtlockOtherSetDialogBotTvListener(htlockOtherSetDialogBotTvListener);
        ippDialog.setHtlockOtherSetDialogOneTvListener(htlockOtherSetDialogOneTvListener);
        ippDialog.setHtlockOtherSetDialogCancelTvListener(htlockOtherSetDialogCancelTvListener);
        ippDialog.setHtlockOtherSetDialogConfirmTvListener(htlockOtherSetDialogConfirmTvListener);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    public void showHtLockOtherSettingLanguageDialog(Context context,
                                                     View.OnClickListener htlockOtherSetDialogBotTvListener,
                                                     View.OnClickListener htlockOtherSetDialogOneTvListener,
                                                     View.OnClickListener htlockOtherSetDialogCancelTvListener, View.OnClickListener
                                                             htlockOtherSetDialogConfirmTvListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Shares constructor value 9 with the voice dialog but sets no top or mid listener.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 9);
        ippDialog.setHtlockOtherSetDialogBotTvListener(htlockOtherSetDialogBotTvListener);
        ippDialog.setHtlockOtherSetDialogOneTvListener(htlockOtherSetDialogOneTvListener);
        ippDialog.setHtlockOtherSetDialogCancelTvListener(htlockOtherSetDialogCancelTvListener);
        ippDialog.setHtlockOtherSetDialogConfirmTvListener(htlockOtherSetDialogConfirmTvListener);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setCancelable(true);
        ippDialog.show();
    }

    public void showFzLockDeleteDialog(Context context,
                                       View.OnClickListener cancelListener,
                                       View.OnClickListener confirmListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 11 with the cancel and confirm listeners. The back key cancels the dialog, but an
        // outside touch does not.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 11);
        ippDialog.setCancelButtonListener(cancelListener);
        ippDialog.setConfirmButtonListener(confirmListener);
        ippDialog.setCanceledOnTouchOutside(false);
        ippDialog.setCancelable(true);
        ippDialog.show();
        // Width is changed after show(): the window's attributes are read and written back with
        // width equal to the display width, so on a display 1080 pixels wide lp.width becomes
        // 1080.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = ippDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        ippDialog.getWindow().setAttributes(lp);
    }


    /**
     * This and the following pass-throughs act on whatever dialog the slot holds, which need not
     * be one built with constructor value 9. With an empty slot they do nothing.
     */
    public void setHtLockOtherSetDialogTvTextToLanguage() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogTvTextToLanguage();
        }
    }


    public void setHtLockOtherSetDialogTvTextToVoice() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogTvTextToVoice();
        }
    }

    public void setHtLockOtherSetDialogTopTvTextColor() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogTopTvTextColor();
        }
    }


    public void setHtLockOtherSetDialogMidTvTextColor() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogMidTvTextColor();
        }
    }

    public void setHtLockOtherSetDialogBotTvTextColor() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogBotTvTextColor();
        }
    }


    public void setHtLockOtherSetDialogOneTvTextColor() {
        if (ippDialog != null) {
            ippDialog.setHtLockOtherSetDialogOneTvTextColor();
        }
    }

    /**
     * Dialog类型：12
     */
    public void showInputNesDialog(Context context, String title, IppCustomDialog.OnInputListener listener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 12. The title is set after the outside-touch flag, and listener goes to the input
        // button.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 12);
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setDialogTitle(title);
        ippDialog.setInputBtnListener(listener);
        ippDialog.show();
    }

    /**
     * Dialog类型：13
     */
    public void showInputHlBwDialog(Context context, IppCustomDialog.OnInputListener listener, OnSingleClickListener cancelListener) {
        if (ippDialog != null) {
            ippDialog.dismiss();
        }
        // Passes 13 and sets no title. listener goes to the input button and cancelListener to the
        // left button.
        ippDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyle, 13);
        ippDialog.setCanceledOnTouchOutside(true);
        ippDialog.setInputBtnListener(listener);
        ippDialog.setLeftButtonListener(cancelListener);
        ippDialog.show();
    }
}
