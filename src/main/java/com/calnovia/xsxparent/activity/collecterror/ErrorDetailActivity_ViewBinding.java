/*
 * Connects ErrorDetailActivity's annotated view fields to the views in a layout and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each id in the given root and assigns the typed view to its field. unbind
 * nulls those fields and the stored target, so a second call throws.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.calnovia.xsxparent.widget.ViewPracticeSearchResult;

public class ErrorDetailActivity_ViewBinding implements Unbinder {
    private ErrorDetailActivity target;

    public ErrorDetailActivity_ViewBinding(ErrorDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ErrorDetailActivity_ViewBinding(ErrorDetailActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has another type; the quoted text names the field
        // in that error.
        target.webData = Utils.findRequiredViewAsType(source, R.id.webData, "field 'webData'", LollipopFixedWebView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
        target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tvAddTime, "field 'tvAddTime'", TextView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
        target.viewPractice = Utils.findRequiredViewAsType(source, R.id.viewSearchResult, "field 'viewPractice'", ViewPracticeSearchResult.class);
    }

    @Override
    public void unbind() {
        ErrorDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind hits the null check above.
        this.target = null;

        target.webData = null;
        target.tvSource = null;
        target.tvAddTime = null;
        target.llNoData = null;
        target.viewPractice = null;
    }
}
