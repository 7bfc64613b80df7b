/*
 * Shows the given students in a single-choice list inside a centred dialog. A tap on a row stores
 * its index in mSelected and rebinds every row, so only the tapped row shows the ticked icon and
 * highlight colour. Confirm checks that index against the list before passing that student to the
 * listener. Both confirm and cancel end in dismiss, which reaches the listener's dimiss through
 * the dismiss listener set on the dialog.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.SearchStudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the students a registration search found. The picked student goes
 * to the listener's confirm, then the dialog closes.
 */
public class SearchStuDialog extends DialogFragment {
    /**
     * Filled once by newInstance and given to the adapter as its data, so row positions and
     * mSelected index the same list.
     */
    private final List<SearchStudentBean.Data> mStudents = new ArrayList<>();
    private DialogOnListener listener;
    /**
     * Index of the ticked row, or -1 while nothing is picked. It survives a rebuilt view within
     * the same fragment instance.
     */
    private int mSelected = -1;

    /**
     * The list is kept in a field, not in the arguments, so it is lost if the fragment is
     * recreated.
     */
    public static SearchStuDialog newInstance(List<SearchStudentBean.Data> students) {
        SearchStuDialog dialog = new SearchStuDialog();
        if (students != null) {
            dialog.mStudents.addAll(students);
        }
        return dialog;
    }

    public interface DialogOnListener {
        void show();

        void dimiss();

        void confirm(SearchStudentBean.Data stuInfoBean);
    }

    /**
     * The listener is held only in a field, so a recreated fragment has none until this is called
     * again.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // show and dimiss fire only when a listener is set; with none, the dialog still works
            // on its own.
            dialog.setOnShowListener(dialogInterface -> {
                if (listener != null) listener.show();
            });
            dialog.setOnDismissListener(dialogInterface -> {
                // The fragment's own onDismiss runs first so its dismissal handling is not
                // skipped; then the listener hears of it.
                onDismiss(dialogInterface);
                if (listener != null) listener.dimiss();
            });
        }
        View view = inflater.inflate(R.layout.dialog_searchstu, container, false);
        RecyclerView rvStu = view.findViewById(R.id.rv_stu);
        BaseQuickAdapter<SearchStudentBean.Data, BaseViewHolder> adapter =
                new BaseQuickAdapter<SearchStudentBean.Data, BaseViewHolder>(R.layout.dialog_searchstu_item, mStudents) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, SearchStudentBean.Data item) {
                        // Compares the bound row's position with mSelected, so every other row
                        // gets the unselected icon and colour.
                        boolean selected = holder.getAdapterPosition() == mSelected;
                        holder.setText(R.id.tv_stu_name, item.getName());
                        holder.setText(R.id.tv_school, item.getDesc());
                        holder.setTextColor(R.id.tv_stu_name, ColorUtils.getColor(selected ? R.color.main_color : R.color.B33));
                        ImageView ivCheck = holder.getView(R.id.ivCheck);
                        ivCheck.setImageResource(selected ? R.mipmap.ic_selected : R.mipmap.ic_unselected);
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            // Tapping the ticked row again keeps it ticked. A tap on another row moves the choice,
            // for example from 0 to 2, and the full rebind then unticks row 0.
            mSelected = position;
            a.notifyDataSetChanged();
        });
        rvStu.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStu.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Guards the -1 start value and any index outside the list. A toast asks for a pick,
            // and the dialog stays open.
            if (mSelected < 0 || mSelected >= mStudents.size()) {
                CommonUtils.showShortToast("请选择学生");
                return;
            }
            if (listener != null) {
                // The listener gets the student before dismiss, while the dialog is still showing.
                listener.confirm(mStudents.get(mSelected));
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The transparent window background means only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Sets the width to 80% of the screen width in pixels: a 1080 px wide screen gives
            // 864.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
