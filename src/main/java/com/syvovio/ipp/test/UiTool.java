/*
 * Shows toasts and a progress dialog from any thread, and stores view tags. Each UI call is posted
 * to AppTool.uiHandler, so the work happens after the call returns. The dialog appears over
 * AppTool.currAct, the activity most recently created or resumed.
 */
package com.syvovio.ipp.test;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.syvovio.ipp.utils.IppDialogFactory;

public class UiTool {
    public static void showToast(final String msg) {
        // Null or empty text shows nothing.
        if (msg == null || msg.length() < 1) return;
        AppTool.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // One Toast is made lazily with the application context and then reused. setText
                // replaces its text, so quick successive calls update that one toast.
                if(toast==null) {
                    toast=Toast.makeText(AppTool.getApp(), msg, Toast.LENGTH_SHORT);
                }
                toast.setText(msg);
                toast.show();
            }
        });
    }
    /**
     * Touched only inside posted runnables, so only on the handler's thread.
     */
    static Toast toast;

    public static void showWaitingDialog(final String msg, final boolean cancelAble, final DialogInterface.OnCancelListener listener) {
        // Null or empty text becomes "".
        final String msgg = msg == null || msg.length() < 1 ? "" : msg;
        AppTool.uiHandler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           try {
                                               IppDialogFactory.getInstance().showProgressDialog(AppTool.currAct, msgg);
                                               // The cancelable flag and cancel listener are
                                               // applied to the factory's dialog after
                                               // showProgressDialog returns.
                                               IppDialogFactory.getInstance().ippDialog.setCancelable(cancelAble);
                                               IppDialogFactory.getInstance().ippDialog.setOnCancelListener(listener);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }
                                   });
    }

    public static void showWaitingDialog(final String msg) {
        final String msgg = msg == null || msg.length() < 1 ? "" : msg;
        AppTool.uiHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       try {
                                           IppDialogFactory.getInstance().showProgressDialog(AppTool.currAct, msgg);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                               });
    }
    public static void hideWaitingDialog() {
        AppTool.uiHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       try {
                                           // Dismissing does not invoke the OnCancelListener set
                                           // by showWaitingDialog; cancleWaitingDialog does.
                                           IppDialogFactory.getInstance().dismissDialog();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                               });
    }

    public static void cancleWaitingDialog() {
        AppTool.uiHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       try {
                                           // Dialog.cancel runs the cancel listener and then
                                           // dismisses the dialog.
                                           IppDialogFactory.getInstance().ippDialog.cancel();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                               });
    }

    public static void setTag(View view, Object tag) {
        if(view!=null){
            // Stores under S.imageviewkey, so getTag reads back what setTag stored. A null view is
            // ignored here and gives null in getTag.
            view.setTag(S.imageviewkey, tag);
        }
    }

    public static  Object getTag(View view) {
        if(view!=null){
            return view.getTag(S.imageviewkey);
        }
        return null;
    }
}
