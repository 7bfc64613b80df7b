/*
 * Binds each practice question item to a card. The item's image goes into a ViewPager2, and its
 * stem is shown either as HTML in a BridgeWebView or in the native question layout. Several action
 * views are hidden for every item. The two answer-viewing buttons appear only when the item
 * carries repractice records.
 */
package com.calnovia.xsxparent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.TopicResult;
import com.calnovia.xsxparent.utils.WebShowHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemPracticePEBAdapter extends BaseRVAdapter<TopicResult.DataBean, BaseViewHolder> {

    public ItemPracticePEBAdapter(int layoutResId, @Nullable List<TopicResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicResult.DataBean item) {
        ViewPager2 viewPager2 = holder.findView(R.id.vg_timu);
        List<String> urls = new ArrayList<>();
        // The ViewPager2 always gets a single-page list holding only this item's image path.
        urls.add(item.getImg_path());
        viewPager2.setAdapter(new BigImageAdapter(getContext(), urls, true,true));
        holder.setVisible(R.id.tv_look_video_jieti,false);
        holder.setVisible(R.id.tv_baxiang_practice,false);
        holder.setVisible(R.id.iv_prePic,false);
        holder.setVisible(R.id.iv_nextPic,false);
        BridgeWebView webView = holder.findView(R.id.web_load);
        LinearLayout linearLayout = holder.findView(R.id.include_lianxi_timu);
        TextView textView = holder.findView(R.id.tv_baxiang_practice);
        textView.setVisibility(View.GONE);
        String stem = item.getStem();
        // The web view is used only when the stem is non-empty and getSimilar() is exactly 100.
        // For example, an item with a stem and similar 80 still falls back to the native layout.
        // Both branches set both views' visibility because holders are recycled.
        if (TextUtils.isEmpty(stem) || item.getSimilar()!=100) {
            linearLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("", WebShowHelper.getHtml(stem), "text/html", "utf-8", null);
        }

        // A null or empty repractice list hides both buttons. Otherwise tv_look_zuoda is shown,
        // and tv_look_orgin_answer is shown only if the stem is non-empty.
        if (item.getMy_repractice()== null || item.getMy_repractice().size()<=0){
            holder.setVisible(R.id.tv_look_zuoda,false);
            holder.setVisible(R.id.tv_look_orgin_answer,false);
        }else {
            if (!TextUtils.isEmpty(stem)){
                holder.setVisible(R.id.tv_look_orgin_answer,true);
            }else {
                holder.setVisible(R.id.tv_look_orgin_answer,false);
            }
            holder.setVisible(R.id.tv_look_zuoda,true);
        }
    }



}
