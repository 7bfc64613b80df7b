/*
 * Shows one app-wide notice, which cannot be cancelled, saying the account signed in on another
 * phone. It appears on whichever activity AppManager reports as current. A lazily created
 * singleton owns the single dialog reference, so repeated showDialog calls while the dialog is
 * visible do nothing. dismissPrintDialog closes the dialog from code and clears the reference, so
 * the next showDialog builds a fresh one.
 */
package com.calnovia.xsxparent.utils;

import android.view.View;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

public class ChangePwDialog {
    private static volatile ChangePwDialog instance = null;

    /**
     * Double-checked locking: the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static ChangePwDialog newInstance() {
        if (instance == null) {
            synchronized (ChangePwDialog.class) {
                if (instance == null) {
                    instance = new ChangePwDialog();
                }
            }
        }
        return instance;
    }


    private CustomAlertDialog dialog;

    public void showDialog() {
        // With no current activity there is nothing to attach to, so no dialog is built.
        if (AppManager.getAppManager().currentActivity() == null) {
            return;
        }
        // Returning early while one is showing means a burst of calls yields a single dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CustomAlertDialog(AppManager.getAppManager().currentActivity(), false);
        dialog.reset().setTitle(CommonUtils.getResource().getString(R.string.tip)).
                setIsCancel(false).
                setMessage("账号已在其他手机登录，请重新登录！").
                showOneButton(CommonUtils.getResource().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Event CHANGE_PW is posted only after the user confirms. The dialog can be
                        // neither cancelled nor closed another way.
                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.CHANGE_PW));
                    }
                }).setIsCancel(false).setIsShowClose(false)
                .show();
    }

    public void dismissPrintDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
