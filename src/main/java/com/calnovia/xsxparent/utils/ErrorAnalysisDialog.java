/*
 * Shows a dialog with a three-column grid of error reasons taken from a string array. The user
 * picks one reason, and the submit text passes it to the listener. datas is the same list the
 * adapter was built on, so showDialog refills the adapter's data before attaching it. Selection
 * lives in each CuoYinBean's selected flag; item clicks clear the previous selection and toggle
 * the tapped item, using payload refreshes that redraw only the indicator. Both submitting and
 * dismissing call the listener, so setListener has to be called before showDialog.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.CuoYinBean;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ErrorAnalysisDialog {
    private CustomAlertDialog dialog;
    private boolean isSelected;
    private ErrorAnalysisListener listener;
    /**
     * The submit label comes from a string resource unless the one-argument constructor replaces
     * it.
     */
    private String submitName = CommonUtils.getResString(R.string.enter_wrong_practice);
    private List<CuoYinBean> datas = new ArrayList<>();

    public ErrorAnalysisDialog() {
    }

    public ErrorAnalysisDialog(String custom) {
        submitName = custom;
    }

    public void showDialog(Activity act) {

        // The list is cleared and rebuilt with fresh beans, so repeated shows neither duplicate
        // reasons nor keep an earlier selection.
        datas.clear();
        for (String s : CommonUtils.getResStringArry(R.array.error_analysis)) {
            CuoYinBean cuoYinBean = new CuoYinBean();
            cuoYinBean.setContent(s);
            datas.add(cuoYinBean);
        }

        View view = LayoutInflater.from(act).inflate(R.layout.layout_error_analysis, null);
        RecyclerView rvError = view.findViewById(R.id.rv_error);
        TextView tvEnterWrongPractice = view.findViewById(R.id.tv_enter_wrong_practice);
        tvEnterWrongPractice.setText(submitName);
        tvEnterWrongPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first selected reason is submitted. The dialog is dismissed before
                // selectedError runs, and the dismiss listener also calls the listener's dismiss.
                if (mAdapter != null) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        CuoYinBean cuoYinBean = mAdapter.getData().get(i);
                        if (cuoYinBean.isSelected()) {
                            isSelected = true;
                            dialog.dismiss();
                            listener.selectedError(cuoYinBean.getContent());
                            break;
                        } else {
                            // isSelected is reset for each unselected item and stays true only
                            // when the loop breaks on a selected one, which is what drives the
                            // reminder toast below.
                            isSelected = false;
                        }
                    }
                    if (!isSelected) {
                        CommonUtils.showShortToast("同学，填写本错题的错误原因，方便后续知识点复习哦！");
                    }
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(act, 3);
        rvError.setHasFixedSize(true);// 如果确定RecyclerView的item始终是一样的大小，可以调用这个以提高性能。
        rvError.setLayoutManager(gridLayoutManager);
        rvError.setAdapter(mAdapter);
        // Child-click registration is repeated on every show against the same adapter.
        adapterOnItemClick();
        dialog = new CustomAlertDialog(act);
        // The dialog cannot be cancelled, but its close button is shown. Closing it reaches the
        // listener only through the dismiss listener.
        dialog.reset().setView(view, false).setIsCancel(false).setIsShowClose(true).show();
        dialog.setOnDismissListener(dialogInterface -> {
            listener.dismiss();
        });
    }

    public void dismissPrintDialog() {
        if (dialog != null && dialog.isShowing())
            this.dialog.dismiss();
    }

    public void setListener(ErrorAnalysisListener listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run in textual order, so datas is already created when this adapter is
     * built around it.
     */
    BaseRVAdapter<CuoYinBean, BaseViewHolder> mAdapter = new BaseRVAdapter<CuoYinBean, BaseViewHolder>(R.layout.item_cuoyin, datas) {

        @Override
        protected void convert(BaseViewHolder helper, CuoYinBean item, List<?> payloads) {
            // A "refresh" payload redraws only the selection indicator. A full bind sets only the
            // text, so the first bind shows the layout's default indicator.
            if (payloads.isEmpty())
                convert(helper, item);
            else {
                TextView textView = (TextView) helper.findView(R.id.tv_cuoyin);
                setBg(textView, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, CuoYinBean item) {
            helper.setText(R.id.tv_cuoyin, item.getContent());
        }

    };

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_cuoyin);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CuoYinBean item = (CuoYinBean) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.tv_cuoyin:
                        //之前是否有过选择 将之前的选择取消
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CuoYinBean datum = (CuoYinBean) adapter.getItem(i);
                            if (datum != null && datum.isSelected()) {
                                datum.setSelected(false);
                                mAdapter.notifyItemChanged(i, "refresh");
                                break;
                            }
                        }

                        //对点击的item进行取反操作
                        item.setSelected(!item.isSelected());
                        //刷新点击的item
                        mAdapter.notifyItemChanged(position, "refresh");

                        break;
                }

            }
        });
    }

    private void setBg(TextView textView, CuoYinBean item) {
        if (item.isSelected()) {
            Drawable drawable = CommonUtils.getResource().getDrawable(R.drawable.shape_selected);
            // setCompoundDrawables draws with the bounds as given, so each indicator gets an
            // explicit 30dp square with 10dp padding before the text.
            drawable.setBounds(0, 0, CommonUtils.dip2px(30), CommonUtils.dip2px(30));
            textView.setCompoundDrawablePadding(CommonUtils.dip2px(10));
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = CommonUtils.getResource().getDrawable(R.drawable.shape_unselected);
            drawable.setBounds(0, 0, CommonUtils.dip2px(30), CommonUtils.dip2px(30));
            textView.setCompoundDrawablePadding(CommonUtils.dip2px(10));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public interface ErrorAnalysisListener {
        void selectedError(String error);

        void dismiss();
    }

}
