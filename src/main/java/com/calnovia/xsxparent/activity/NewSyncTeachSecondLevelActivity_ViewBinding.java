/*
 * Looks up six views by id in a root view and stores them in the matching fields of a
 * NewSyncTeachSecondLevelActivity, then clears those fields on unbind. The one-argument
 * constructor uses the activity's window decor view as the root. Each lookup throws if its view is
 * missing or is of the wrong class, so the layout must contain all six ids.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class NewSyncTeachSecondLevelActivity_ViewBinding implements Unbinder {
    private NewSyncTeachSecondLevelActivity target;

    public NewSyncTeachSecondLevelActivity_ViewBinding(NewSyncTeachSecondLevelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewSyncTeachSecondLevelActivity_ViewBinding(NewSyncTeachSecondLevelActivity target,
            View source) {
        this.target = target;

        target.mRlUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'mRlUnit'", RecyclerView.class);
        target.mTvprePage = Utils.findRequiredViewAsType(source, R.id.tv_prePage, "field 'mTvprePage'", TextView.class);
        target.mTvnextPage = Utils.findRequiredViewAsType(source, R.id.tv_nextPage, "field 'mTvnextPage'", TextView.class);
        target.mTvPages = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPages'", TextView.class);
        target.mTvSectitle = Utils.findRequiredViewAsType(source, R.id.tv_secondary_title, "field 'mTvSectitle'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        NewSyncTeachSecondLevelActivity target = this.target;
        // unbind may run only once, and a second call throws. The target reference is cleared
        // before the fields, so the binding keeps no reference to the activity afterwards.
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
