/*
 * Binds the views of a PublicLACFragment layout into that fragment's fields and clears them again,
 * acting as a ButterKnife Unbinder. The constructor looks up each view by id in the given root and
 * assigns it to a field. unbind nulls the same thirteen fields and drops the fragment reference,
 * so it can run only once per binding.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ItemTotalNumView;

public class PublicLACFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value here marks the binding as cleared.
     */
    private PublicLACFragment target;

    /**
     * source must be the inflated root that contains every id below, each with the stated type.
     * Every lookup is required, and the quoted field text names the view in the exception raised
     * when one is absent or of another type.
     */
    public PublicLACFragment_ViewBinding(PublicLACFragment target, View source) {
        this.target = target;

        target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'mPieChart'", PieChart.class);
        target.mRlCompletePaper = Utils.findRequiredViewAsType(source, R.id.rv_recent_total_first_part, "field 'mRlCompletePaper'", RecyclerView.class);
        target.mRlTakePhotosCollectQues = Utils.findRequiredViewAsType(source, R.id.rv_recent_total_sec_part, "field 'mRlTakePhotosCollectQues'", RecyclerView.class);
        target.mRlSubjectCorrectionSituation = Utils.findRequiredViewAsType(source, R.id.rv_subject_correction_situation, "field 'mRlSubjectCorrectionSituation'", RecyclerView.class);
        target.mRlSubjects = Utils.findRequiredViewAsType(source, R.id.rv_subjects, "field 'mRlSubjects'", RecyclerView.class);
        target.mRlSubjectsCuoYin = Utils.findRequiredViewAsType(source, R.id.rv_subjects_cuoyin, "field 'mRlSubjectsCuoYin'", RecyclerView.class);
        // The first_part ids feed the paper fields and the sec_part ids feed the TP fields, the
        // same pairing as the RecyclerViews above.
        target.mTotalTP = Utils.findRequiredViewAsType(source, R.id.il_recent_total_sec_part, "field 'mTotalTP'", ItemTotalNumView.class);
        target.mTotalPaper = Utils.findRequiredViewAsType(source, R.id.il_recent_total_first_part, "field 'mTotalPaper'", ItemTotalNumView.class);
        target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
        target.mTvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'mTvDown'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_date_front, "field 'mTvStartDate'", TextView.class);
        target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date_after, "field 'mTvEndDate'", TextView.class);
    }

    @Override
    public void unbind() {
        PublicLACFragment target = this.target;
        // A second call throws here, because the first call left the target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared up front. The local copy is still used to null each view field,
        // so afterwards neither side keeps a view reference.
        this.target = null;

        target.mPieChart = null;
        target.mRlCompletePaper = null;
        target.mRlTakePhotosCollectQues = null;
        target.mRlSubjectCorrectionSituation = null;
        target.mRlSubjects = null;
        target.mRlSubjectsCuoYin = null;
        target.mTotalTP = null;
        target.mTotalPaper = null;
        target.mTvUp = null;
        target.mTvDown = null;
        target.mScrollView = null;
        target.mTvStartDate = null;
        target.mTvEndDate = null;
    }
}
