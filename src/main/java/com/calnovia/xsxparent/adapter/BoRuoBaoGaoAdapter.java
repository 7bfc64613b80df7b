/*
 * Binds each BoRuoZhiShiDianBean.Zhishidian entry to a report row showing its zhishidian text,
 * tea_code, tea_score, my_score, and its b_defenlv value with a percent sign appended. It also
 * keeps a public map of URL keys to soft-referenced drawables that clearCache empties.
 */
package com.calnovia.xsxparent.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.bean.BoRuoZhiShiDianBean;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter介绍：
 * 博若报告列表adapte
 */

public class BoRuoBaoGaoAdapter extends BaseRVAdapter<BoRuoZhiShiDianBean.Zhishidian, BaseViewHolder> {
    // 图片缓存
    public Map<String, SoftReference<Drawable>> cacheUrlMap = new HashMap<>();

    public BoRuoBaoGaoAdapter(int layoutResId, List<BoRuoZhiShiDianBean.Zhishidian> data) {
        super(layoutResId, data);
    }

    /**
     * Empties the whole cacheUrlMap; rows that are already bound are not redrawn.
     */
    public void clearCache() {
        cacheUrlMap.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, BoRuoZhiShiDianBean.Zhishidian item) {
        helper.setText(R.id.tv_zhishidian, item.getZhishidian());
        helper.setText(R.id.tv_tihao, item.getTea_code());
        // Formatting with "%s" turns the score values into text for setText; a null value prints
        // as "null".
        helper.setText(R.id.tv_fenzhi, String.format("%s", item.getTea_score()));
        helper.setText(R.id.tv_defen, String.format("%s", item.getMy_score()));
        // The "%" argument is appended as plain text after the value, so 85 is shown as "85%".
        helper.setText(R.id.tv_grade_defenlv, String.format("%s%s", item.getB_defenlv(), "%"));

    }
}
