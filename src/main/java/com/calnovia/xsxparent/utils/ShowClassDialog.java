/*
 * Reads the Info list out of the Intent stored in the fragment's arguments and shows it through
 * HWClassAdapter in a full-width dialog at the bottom of the screen. On confirm it walks the same
 * Info objects for their check flags, builds the joined value string and label, hands both to the
 * listener and dismisses. Cancel only dismisses. Either way, the listener's dimiss comes through
 * the dismiss listener set on the dialog.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.HWClassAdapter;
import com.calnovia.xsxparent.bean.Info;

import java.util.ArrayList;

/**
 * Multi-select list of classes for a homework, from the Intent's Parcelable "list" of Info. On
 * confirm the listener gets the checked values joined with commas and a label: the first checked
 * class, with "等N个班级" added when N (two or more) are checked.
 */
public class ShowClassDialog extends DialogFragment {
    /**
     * Only read in onCreate. The Intent travels in the arguments, so it is still there after the
     * fragment is recreated.
     */
    private Intent mIntent;
    private DialogOnListener listener;
    /**
     * Shared with the adapter; the check state that confirm reads lives on these Info objects.
     */
    private final ArrayList<Info> mClassList = new ArrayList<>();

    /**
     * Wraps the Intent in the arguments bundle under "Intent", and onCreate unpacks it.
     */
    public static ShowClassDialog newInstance(Intent aIntent) {
        ShowClassDialog aFragment = new ShowClassDialog();
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("Intent", aIntent);
        aFragment.setArguments(aBundle);
        return aFragment;
    }

    public interface DialogOnListener {
        void getData(String classJoin, String label);

        void show();

        void dimiss();
    }

    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle, Intent or "list" extra leaves the list empty, and confirm
        // then always shows the pick toast.
        if (getArguments() != null) {
            mIntent = getArguments().getParcelable("Intent");
        }
        if (mIntent != null) {
            ArrayList<Info> list = mIntent.getParcelableArrayListExtra("list");
            if (list != null) {
                mClassList.addAll(list);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setOnShowListener(dialogInterface -> {
                if (listener != null) listener.show();
            });
            dialog.setOnDismissListener(dialogInterface -> {
                // Runs the fragment's own onDismiss before telling the listener.
                onDismiss(dialogInterface);
                if (listener != null) listener.dimiss();
            });
        }
        View view = inflater.inflate(R.layout.layout_dialog_setclass, container, false);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(new HWClassAdapter(getContext(), mClassList));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
        return view;
    }

    /**
     * With nothing checked the dialog stays open. Worked: checked values 3 and 7 with labels
     * 一班 and 二班 give "3,7" and "一班等2个班级".
     */
    private void confirm() {
        StringBuilder join = new StringBuilder();
        String label = "";
        int num = 0;
        // Walks the list in order, so the label and the first value both come from the earliest
        // checked class.
        for (Info info : mClassList) {
            if (info.isCheck()) {
                // Commas go only between values; the first checked item supplies the label
                // instead.
                if (num > 0) {
                    join.append(",");
                } else {
                    label = info.getLabel();
                }
                join.append(info.getValue());
                num++;
            }
        }
        if (num == 0) {
            CommonUtils.showShortToast("请选择班级");
            return;
        }
        if (listener != null) {
            // A single checked class gives just its label, with no count suffix.
            listener.getData(join.toString(), num < 2 ? label : label + "等" + num + "个班级");
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the dialog to the bottom edge at full width. The background is transparent,
            // so the layout's own shape shows.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
