/*
 * Shows a bottom-anchored sheet of four actions for one piece of homework, identified by workId,
 * grade and school set through the setters before display. onClick routes each tap: it closes the
 * sheet, opens HwFaBuSettingActivity with the three values in a Bundle, or asks for confirmation
 * before ending or deleting the work through the API service. The confirmed network calls run
 * through the host activity's addDisposable, so the host must be a BaseTitleActivity. Results go
 * back to the caller through the optional DialogOnListener, which is also told when the dialog
 * shows and when it is dismissed.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.HwFaBuSettingActivity;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

public class HwDetailSettingDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ShowHwTimuDialog：";
    private TextView mTvClose;
    private TextView mTvFanWei;
    private TextView mTvEndHw;
    private TextView mTvDelete;
    /**
     * Filled in onAttach from the "Intent" argument; it stays null when the fragment was created
     * without newInstance arguments.
     */
    protected Intent mIntent;
    /**
     * Optional; every use checks it for null, so all callbacks are skipped when none is set.
     */
    private DialogOnListener listener;
    /**
     * Used as-is by overWork, dropWork and the forwarded Bundle; unlike the intent, these three
     * values are not stored in the arguments Bundle and are not restored if the system recreates
     * the fragment.
     */
    private String workId;
    private String grade;
    private String school;

    /**
     * Stores the intent under the key "Intent"; onAttach reads it back with the same key, so both
     * places must agree on it.
     */
    public static HwDetailSettingDialog newInstance(Intent intent) {
        HwDetailSettingDialog fragment = new HwDetailSettingDialog();
        Bundle args = new Bundle();
        args.putParcelable("Intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {  //这里可以得到传过来的Bundle
            mIntent = getArguments().getParcelable("Intent");
        }
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getDialog() is already non-null here when the fragment is shown as a dialog, so the
     * listeners are attached before the dialog appears; when it is used as a plain fragment the
     * dialog part is skipped and only the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (listener != null) {
                        listener.show();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Forwards to the fragment's own onDismiss so DialogFragment's dismissal
                    // handling still runs after its listener is replaced here.
                    HwDetailSettingDialog.this.onDismiss(dialog);
                    if (listener != null) {
                        listener.dimiss();
                    }
                }
            });
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.dialog_hw_detail_setting, container);
        view.setLayoutParams(lp);
        mTvClose = view.findViewById(R.id.tv_close);
        mTvFanWei = view.findViewById(R.id.tv_fanbu_fanwei);
        mTvEndHw = view.findViewById(R.id.tv_end_hw);
        mTvDelete = view.findViewById(R.id.tv_delete);

        mTvClose.setOnClickListener(this);
        mTvFanWei.setOnClickListener(this);
        mTvEndHw.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateHeight();
    }

    /**
     * Runs from onStart, once the dialog window exists. It clears the window background and pins
     * the window to the bottom at full width with content height. It calls getDialog() without a
     * null check, so it relies on the fragment being shown as a dialog.
     */
    private void updateHeight() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close dismisses and then tells the listener directly.
            case R.id.tv_close:
                dismiss();
                if (listener != null) {
                    listener.dimiss();
                }
                break;
            case R.id.tv_fanbu_fanwei:
                dismiss();
                if (listener != null) {
                    listener.dimiss();
                }
                // The values set through the setters are forwarded; any that was not set is passed
                // as null.
                Bundle bundle = new Bundle();
                bundle.putString("workId", workId);
                bundle.putString("grade",grade);
                bundle.putString("school", school);
                ((BaseTitleActivity) getActivity()).forward(HwFaBuSettingActivity.class, bundle);
                break;
            case R.id.tv_end_hw:
                // When CommonUtils.doubleClick(800) reports true the tap is ignored and no
                // confirmation dialog opens.
                if (CommonUtils.doubleClick(800)) {
                    return;
                }
                CustomAlertDialog endDialog = new CustomAlertDialog(getActivity(), false);
                // The left button confirms and starts the request. The confirmation stays open
                // until the request succeeds, so on an error the user sees the toast and can
                // confirm again or cancel.
                endDialog.reset().setTitle("立即结束本作业？").setIsCancel(false).setMessage("若设置可补交作业，学生仍可补交").setLeftButtonColor(Color.parseColor("#999999"), R.drawable.shape_common_unselected).setLeftButton("结束", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endHw(endDialog);
                    }
                }).setRightButtonColor(CommonUtils.getResource().getColor(R.color.white), R.drawable.shape_common_selected).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endDialog.dismiss();
                    }
                }).setIsCancel(false).setIsShowClose(false).show();
                break;
            case R.id.tv_delete:
                if (CommonUtils.doubleClick(800)) {
                    return;
                }
                // Built the same way as the end confirmation; only the texts and the confirm
                // action differ.
                CustomAlertDialog deleteDialog = new CustomAlertDialog(getActivity(), false);
                deleteDialog.reset().setTitle("删除").setIsCancel(false).setMessage("删除本份作业后学生作业列表将不见！ 所有数据会丢失无法恢复！").setLeftButtonColor(Color.parseColor("#999999"), R.drawable.shape_common_unselected).setLeftButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteHw(deleteDialog);
                    }
                }).setRightButtonColor(CommonUtils.getResource().getColor(R.color.white), R.drawable.shape_common_selected).setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                }).setIsCancel(false).setIsShowClose(false).show();
                break;
        }
    }

    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    /**
     * show and dimiss follow the dialog's visibility. endHw and deleteHw fire only after the
     * matching request succeeds with a non-null body.
     */
    public interface DialogOnListener {
        void show();

        void dimiss();

        void endHw();

        void deleteHw();
    }

    /**
     * Sends overWork for the current workId through the host's addDisposable. On success it always
     * closes the confirmation; with a non-null body it also shows the server message and calls
     * listener.endHw. This sheet itself is not dismissed here.
     */
    private void endHw(CustomAlertDialog endDialog) {
        ((BaseTitleActivity) getActivity()).addDisposable(ServiceFactory.getApiService().overWork(workId), new BaseObserver<BaseBean>(true) {
            @Override
            public void onSuccess(BaseBean baseResponse) {
                if (endDialog != null) {
                    endDialog.dismiss();
                }
                if (baseResponse != null) {
                    CommonUtils.showShortToast(baseResponse.getMsg());
                    if (listener != null) {
                        listener.endHw();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors only show a toast; the confirmation dialog stays open.
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // Sends the same request again with the same confirmation dialog; each further
                // token expiry triggers another attempt.
                endHw(endDialog);
            }
        });
    }

    /**
     * Mirrors endHw but calls dropWork and listener.deleteHw, with the same rules for success,
     * error and token expiry.
     */
    private void deleteHw(CustomAlertDialog deleteDialog) {
        ((BaseTitleActivity) getActivity()).addDisposable(ServiceFactory.getApiService().dropWork(workId), new BaseObserver<BaseBean>(true) {
            @Override
            public void onSuccess(BaseBean baseResponse) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                if (baseResponse != null) {
                    CommonUtils.showShortToast(baseResponse.getMsg());
                    if (listener != null) {
                        listener.deleteHw();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // Sends the delete again with the same confirmation dialog, as endHw does.
                deleteHw(deleteDialog);
            }
        });
    }
}
