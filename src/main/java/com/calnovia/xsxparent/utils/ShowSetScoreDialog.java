/*
 * Shows a dialog pinned to the bottom of the screen that lists per-type score entries in a
 * RecyclerView, with Cancel and Confirm buttons. The entries come from the "list" extra of the
 * Intent given to newInstance, which onAttach unpacks. onCreateView wires the buttons, and onStart
 * sets the window to full screen width at the bottom and attaches a SetScoreAdapter. Confirm asks
 * the listener for getData, and the dialog's dismiss listener reports each close through dimiss.
 */
package com.calnovia.xsxparent.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.SetScoreAdapter;
import com.calnovia.xsxparent.bean.TypeScoreEntity;

import java.util.ArrayList;

/**
 * 设置分数的底部弹框
 */
@SuppressLint("NonConstantResourceId")
public class ShowSetScoreDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ShowSetScoreDialog：";

    /**
     * Read from the "Intent" argument in onAttach; its "list" extra supplies the rows.
     */
    protected Intent mIntent;

    private DialogOnListener listener;
    public interface DialogOnListener {
        void dimiss();
        void getData();
        void show();
    }

    /**
     * The caller should put the TypeScoreEntity list in the intent under the "list" extra before
     * passing it here.
     */
    public static ShowSetScoreDialog newInstance(Intent aIntent) {
        ShowSetScoreDialog aFragment = new ShowSetScoreDialog();
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("Intent", aIntent);
        aFragment.setArguments(aBundle);
        return aFragment;
    }

    /**
     * Stays null when the arguments, the intent or the extra are absent, and onStart then attaches
     * no adapter, so no rows show.
     */
    private ArrayList<TypeScoreEntity> list;
    /**
     * Kept from onAttach for building the layout manager and the adapter.
     */
    private Context mContext;
    private RecyclerView rcy;
    private TextView tvCancel;
    private TextView tvConfirm;
    LinearLayout llContent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (getArguments() != null) {
            mIntent = getArguments().getParcelable("Intent");
            if (mIntent != null) {
                list = mIntent.getParcelableArrayListExtra("list");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置点击外部可以取消
            dialog.setCancelable(true);
            //显示
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (listener != null) listener.show();
                }
            });
            // 隐藏
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Forwards to the fragment's own onDismiss first, so DialogFragment still
                    // handles the close before the listener is told.
                    ShowSetScoreDialog.this.onDismiss(dialogInterface);
                    if (listener != null) listener.dimiss();
                }
            });
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        @SuppressLint("InflateParams") View mView = inflater.inflate(R.layout.layout_dialog_setscore, container);
        mView.setLayoutParams(params);
        tvCancel = (TextView) mView.findViewById(R.id.tvCancel);
        tvConfirm = (TextView) mView.findViewById(R.id.tv_confirm);
        rcy = (RecyclerView) mView.findViewById(R.id.rcy);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽、位置靠近屏幕底部
        updateHeight();//默认位置
        // There is no check for an existing adapter, so each onStart sets a fresh layout manager
        // and adapter over the same list.
        if (list != null && list.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rcy.setLayoutManager(linearLayoutManager);
            SetScoreAdapter adapter = new SetScoreAdapter(mContext, list);
            rcy.setAdapter(adapter);
        }
    }

    /**
     * 方法描述：设置高度
     */
    private void updateHeight() {
        // Called from onStart, so the dialog is expected to exist here.
        Window window = this.getDialog().getWindow();
        // 去掉白色边角
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width comes from the display's pixel width rather than MATCH_PARENT, and the height
        // keeps the window's own value.
        lp.width = metrics.widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                if (listener != null) listener.dimiss();
                break;
            case R.id.tv_confirm:
                // The dialog is dismissed before getData is called, and that dismissal also
                // reaches dimiss through the dismiss listener.
                dismiss();
                if (listener != null) listener.getData();
                break;
        }
    }

    /**
     * The show and dismiss callbacks read this field when they fire, so set it before showing the
     * dialog to receive every event.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }
}
