/*
 * Shows RePractice records in a RecyclerView, one row per record. Each row holds a ViewPager2 that
 * pages through the record's image URLs, with previous/next arrows and a "current/total" counter.
 * When the list is empty, the adapter reports a single placeholder row of the empty type instead
 * of items. setData and clearData replace the contents and redraw the whole list. Each row's
 * ViewHolder keeps its page-change callback so that a later bind can detach the old one before
 * attaching a new one.
 */
package com.calnovia.xsxparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.RePractice;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ZuoDaRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RePractice> list = new ArrayList<>();
    //数据为空的视图
    public static final int VIEW_TYPE_EMPTY = 0;
    //根据逻辑 需要处理的数据
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Keeps the caller's list object itself, so setData later clears and refills that same object.
     */
    public ZuoDaRecordAdapter(Context context, List<RePractice> records) {
        this.context = context;
        list=records;
    }

    /**
     * Null input leaves the rows untouched; otherwise the held list is emptied, refilled with the
     * new records and the whole view redrawn.
     */
    public void setData(List<RePractice> rePractices){
        if(rePractices==null){
            return;
        }
        if(list==null){
            list=new ArrayList<>();
        }
        list.clear();
        list.addAll(rePractices);
        notifyDataSetChanged();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only reached when the list is empty, which gives the single placeholder row with the
        // no-data image.
        if (viewType == VIEW_TYPE_EMPTY) {
            //为空的视图
            View view = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, parent, false);
            ImageView imageTip = view.findViewById(R.id.adapter_tip_img);
            imageTip.setVisibility(View.VISIBLE);
            imageTip.setImageResource(R.mipmap.ic_no_data);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // placeholder view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        //加载有数据的视图
        View view = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.item_zuoda_record, parent, false);
        return new ZuoDaRecordAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZuoDaRecordAdapter.ViewHolder) {
            ZuoDaRecordAdapter.ViewHolder viewHolder = (ZuoDaRecordAdapter.ViewHolder) holder;
                if(list.size()>0){
                    RePractice itemInfo=list.get(position);

                    viewHolder.mTvChongLianIndex.setText("最新重练作答");

                    if(itemInfo.getUrl()!=null&&itemInfo.getUrl().size()>0){
                        ViewPager2 tiMuPager=viewHolder.tiMuPager;
                        ImageView imgPrePic=viewHolder.imgPrePic;
                        ImageView imgNextPic=viewHolder.imgNextPic;
                        TextView mTvPicIndex=viewHolder.mTvPicIndex;

                        // Holders are reused across records, so the previous record's callback is
                        // removed first; if it stayed attached, it would keep redrawing the arrows
                        // with that record's image count.
                        if(viewHolder.pageChangeCallback!=null){
                            tiMuPager.unregisterOnPageChangeCallback(viewHolder.pageChangeCallback);
                        }
                        // A new pager adapter per bind loads this record's URLs, and the jump to
                        // page 0 without animation starts each record on its first image.
                        BigImageAdapter bigImageAdapter = new BigImageAdapter(context,itemInfo.getUrl(),true, true);
                        viewHolder.tiMuPager.setAdapter(bigImageAdapter);
                        tiMuPager.setCurrentItem(0, false);
                        tiMuPager.setOffscreenPageLimit(1);
                        viewHolder.pageChangeCallback=new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageSelected(int position) {
                                super.onPageSelected(position);
                                setArrowView(itemInfo.getUrl().size(),tiMuPager,imgPrePic,imgNextPic,mTvPicIndex);
                            }


                        };
                        tiMuPager.registerOnPageChangeCallback(viewHolder.pageChangeCallback);
                        // setOnClickListener replaces the listener from the previous bind, so each
                        // arrow moves this record's pager by exactly one page.
                        viewHolder.imgNextPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tiMuPager.setCurrentItem( tiMuPager.getCurrentItem()+1, false);
                            }
                        });
                        viewHolder.imgPrePic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tiMuPager.setCurrentItem( tiMuPager.getCurrentItem()-1, false);
                            }
                        });
                        // The callback was registered after the jump to page 0, so the starting
                        // arrows and counter are drawn here.
                        setArrowView(itemInfo.getUrl().size(),tiMuPager,imgPrePic,imgNextPic,mTvPicIndex);


                    }else{
                        // For a record with no images, the callback is dropped and nulled so a
                        // later bind has nothing stale to unregister, and the pager, arrows and
                        // counter are cleared.
                        if(viewHolder.pageChangeCallback!=null){
                            viewHolder.tiMuPager.unregisterOnPageChangeCallback(viewHolder.pageChangeCallback);
                            viewHolder.pageChangeCallback=null;
                        }
                        viewHolder.tiMuPager.setAdapter(null);
                        viewHolder.imgPrePic.setVisibility(View.GONE);
                        viewHolder.imgNextPic.setVisibility(View.GONE);
                        viewHolder.mTvPicIndex.setText("");
                    }

                }

        }

    }
    /**
     * Writes the 1-based page over the total and shows only the arrows that lead somewhere. With
     * size 3: page 0 gives "1/3" with only next shown, page 1 gives "2/3" with both shown, and
     * page 2 gives "3/3" with only previous shown. With size 1, page 0 gives "1/1" and both arrows
     * are hidden.
     */
    public void setArrowView(int size, ViewPager2 tiMuPager, ImageView imgPrePic, ImageView imgNextPic, TextView mTvPicIndex) {
        mTvPicIndex.setText(String.format("%s/%s", tiMuPager.getCurrentItem() + 1,size));



        if (tiMuPager.getCurrentItem() == 0) {
            imgPrePic.setVisibility(View.GONE);
            if(size<=1){
                imgNextPic.setVisibility(View.GONE);
            }else{
                imgNextPic.setVisibility(View.VISIBLE);
            }

        } else if (tiMuPager.getCurrentItem() < size - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.VISIBLE);
        } else if (tiMuPager.getCurrentItem() == size - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Zero records still give 1 row, the placeholder; 4 records give 4 rows.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by emptiness alone, so the position never matters.
        return list.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChongLianIndex;
        ViewPager2 tiMuPager;
        ImageView imgPrePic;
        ImageView imgNextPic;
        TextView mTvPicIndex;
        /**
         * Callback attached by the last bind, kept so the next bind can detach it; null when none
         * is attached.
         */
        ViewPager2.OnPageChangeCallback pageChangeCallback;

        ViewHolder(View view) {
            super(view);
            mTvChongLianIndex = view.findViewById(R.id.tv_chonglian_index);
            tiMuPager = view.findViewById(R.id.vg_timu);
            imgPrePic = view.findViewById(R.id.iv_prePic);
            imgNextPic = view.findViewById(R.id.iv_nextPic);


            mTvPicIndex = view.findViewById(R.id.tv_pic_index);


        }
    }
}
