/*
 * Binds MarkAnswerActivity's list, refresh layout and two text views by id, from the decor view or
 * a given root, and nulls them on unbind. Each lookup is required, so a missing id or a wrong view
 * type makes binding fail.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MarkAnswerActivity_ViewBinding implements Unbinder {
    private MarkAnswerActivity target;

    @UiThread
    public MarkAnswerActivity_ViewBinding(MarkAnswerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarkAnswerActivity_ViewBinding(MarkAnswerActivity target, View source) {
        this.target = target;

        target.mRcy = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRcy'", RecyclerView.class);
        target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
        target.mTvFabu = Utils.findRequiredViewAsType(source, R.id.tv_fabu, "field 'mTvFabu'", TextView.class);
        target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tvTotalScore, "field 'tvTotalScore'", TextView.class);
    }

    @Override
    public void unbind() {
        MarkAnswerActivity target = this.target;
        // Because target is cleared first, a second unbind throws IllegalStateException instead of
        // touching stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcy = null;
        target.mSmartRefres = null;
        target.mTvFabu = null;
        target.tvTotalScore = null;
    }
}
