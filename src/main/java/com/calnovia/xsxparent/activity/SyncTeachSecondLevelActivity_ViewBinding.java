/*
 * Looks up the activity's six view fields by id under a root view and stores them in the activity.
 * When only the activity is given, the root is its window's decor view. A missing or mistyped view
 * fails with the field name. unbind sets every field back to null and may run once.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class SyncTeachSecondLevelActivity_ViewBinding implements Unbinder {
    private SyncTeachSecondLevelActivity target;

    public SyncTeachSecondLevelActivity_ViewBinding(SyncTeachSecondLevelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SyncTeachSecondLevelActivity_ViewBinding(SyncTeachSecondLevelActivity target, View source) {
        this.target = target;

        target.mRlUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit,"field 'mRlUnit'", RecyclerView.class);
        target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage,"field 'mTvprePage'", TextView.class);
        target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage,"field 'mTvnextPage'", TextView.class);
        target.mTvPages = Utils.findRequiredViewAsType(source,R.id.tv_page,"field 'mTvPages'",TextView.class);
        target.mTvSectitle = Utils.findRequiredViewAsType(source, R.id.tv_secondary_title,"field 'mTvSectitle'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(source,R.id.tv_unit,"field 'mTvUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        SyncTeachSecondLevelActivity target = this.target;
        // A second unbind throws, because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlUnit = null;
        target.mTvprePage = null;
        target.mTvnextPage = null;
        target.mTvPages = null;
        target.mTvSectitle = null;
        target.mTvUnit = null;
    }
}
