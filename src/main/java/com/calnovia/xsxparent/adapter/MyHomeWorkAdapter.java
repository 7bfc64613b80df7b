/*
 * Binds homework list rows. Subject, time and title are filled for every item, and the source and
 * type labels appear only when their strings are non-empty. The completeStatus chosen at
 * construction decides the rest. For "1" it sets up the report button, paper label and
 * practice-button colour by comparing the source against two string resources. For "0" it relabels
 * the practice button, hides the ordinary-type row and shows a deadline. Any other status, null
 * included, leaves those views as the layout or a previous bind left them.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.MyHWListBean;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

public class MyHomeWorkAdapter extends BaseRVAdapter<MyHWListBean.Data, BaseViewHolder> {
    /**
     * Compared by value with "1" and "0" in convert. It is written by two of the constructors and
     * is otherwise null unless set directly.
     */
    public String completeStatus;
    public boolean isZhiDaHide;//是否隐藏去指导按钮
    private ViewGroup parent;
    public int viewType;
    /**
     * The four constructors differ only in which of completeStatus and isZhiDaHide they set; the
     * unset one stays null or false.
     */
    public MyHomeWorkAdapter(int layoutResId, @Nullable List<MyHWListBean.Data> data,String completeStatus) {
        super(layoutResId, data);
        this.completeStatus=completeStatus;
    }

    public MyHomeWorkAdapter(int layoutResId, @Nullable List<MyHWListBean.Data> data,boolean isZhiDaHide,String completeStatus) {
        super(layoutResId, data);
        this.isZhiDaHide=isZhiDaHide;
        this.completeStatus=completeStatus;
    }

    public MyHomeWorkAdapter(int layoutResId, @Nullable List<MyHWListBean.Data> data) {
        super(layoutResId, data);
    }

    public MyHomeWorkAdapter(int layoutResId, @Nullable List<MyHWListBean.Data> data,boolean isZhiDaHide) {
        super(layoutResId, data);
        this.isZhiDaHide=isZhiDaHide;
    }
    @Override
    protected void convert(BaseViewHolder helper, MyHWListBean.Data item) {
        helper.setText(R.id.tv_subject, item.getSubject());
        helper.setText(R.id.tv_arrangement_time, item.getTime());
        helper.setText(R.id.tv_arrangement_name, item.getTitle());
        TextView tvSource = helper.findView(R.id.tv_source);
        // The source label is hidden rather than left blank when getOl_type() is empty.
        if (!TextUtils.isEmpty(item.getOl_type())) {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(item.getOl_type());
        } else {
            tvSource.setVisibility(View.GONE);
        }
        TextView tvHomeworkType = helper.findView(R.id.tv_homework_type);
        if (!TextUtils.isEmpty(item.getBz_type())) {
            tvHomeworkType.setText(item.getBz_type());
            tvHomeworkType.setVisibility(View.VISIBLE);
        } else {
            tvHomeworkType.setVisibility(View.GONE);
        }
        TextView tvGoPractice = helper.findView(R.id.tv_go_practice);
        if ("1".equals(completeStatus)) {
            TextView tvReport = helper.findView(R.id.tv_report);
            TextView tvDianZiyuanJuan = helper.findView(R.id.tv_dianziyuanjuan);
            // The source is compared with the text of the hw_type_xian_xia resource; when it
            // matches, the report button is always shown.
            if (!TextUtils.isEmpty(item.getOl_type()) && item.getOl_type().equals(CommonUtils.getResource().getString(R.string.hw_type_xian_xia))) {
                tvReport.setVisibility(View.VISIBLE);
                tvDianZiyuanJuan.setText("电子作业原卷");
                tvGoPractice.setTextColor(AppCompatResources.getColorStateList(CommonUtils.getContext(),R.color.selector_btn_font_change));
            } else if (!TextUtils.isEmpty(item.getOl_type()) && item.getOl_type().equals(CommonUtils.getResource().getString(R.string.hw_type_xian_shang))) {
                tvDianZiyuanJuan.setText("线上作业原卷");
                // Only pigai_status "0" and "1" are handled. "0" hides the report and greys the
                // practice text; "1" shows the report with the selector colour. Any other value,
                // empty included, leaves both as they were.
                if (!TextUtils.isEmpty(item.getPigai_status()) && item.getPigai_status().equals("0")) {
                    tvReport.setVisibility(View.GONE);
                    tvGoPractice.setTextColor(CommonUtils.getResource().getColor(R.color.unavailable));
                } else if (!TextUtils.isEmpty(item.getPigai_status()) && item.getPigai_status().equals("1")) {
                    tvReport.setVisibility(View.VISIBLE);
                    tvGoPractice.setTextColor(AppCompatResources.getColorStateList(CommonUtils.getContext(),R.color.selector_btn_font_change));
                }
            }
        } else if ("0".equals(completeStatus)){
            tvGoPractice.setText("去做作业");
            LinearLayout lineTypePutong = helper.findView(R.id.line_putong_type);
            lineTypePutong.setVisibility(View.GONE);
            TextView deadline = helper.findView(R.id.tv_deadline);
            if (!TextUtils.isEmpty(item.getEnd_time())) {
                deadline.setVisibility(View.VISIBLE);
                // A getCan_do() value of 2 greys the deadline; every other value uses the normal
                // black.
                if (item.getCan_do() == 2) {
                    deadline.setTextColor(CommonUtils.getResource().getColor(R.color.unavailable));
                } else {
                    deadline.setTextColor(CommonUtils.getResource().getColor(R.color.main_black));
                }
                // The deadline text is a fixed prefix followed by the raw end-time string.
                deadline.setText(String.format("截止时间 %s", item.getEnd_time()));
            } else {
                deadline.setVisibility(View.GONE);
            }
        }
    }
}
