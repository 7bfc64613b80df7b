/*
 * Connects TestPdfActivity's mVp and mPageTv to the vp and pageTv views in its layout and clears
 * both references on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.LaTexTextView;

public class TestPdfActivity_ViewBinding implements Unbinder {
  private TestPdfActivity target;

  public TestPdfActivity_ViewBinding(TestPdfActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public TestPdfActivity_ViewBinding(TestPdfActivity target, View source) {
    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    // Each lookup throws if its id is missing or the view has another type, so a layout missing
    // either view fails at bind time.
    target.mPageTv = Utils.findRequiredViewAsType(source, R.id.pageTv, "field 'mPageTv'", LaTexTextView.class);
  }

  @Override
  public void unbind() {
    TestPdfActivity target = this.target;
    // Clearing twice throws; target is nulled before the fields so this check catches a repeat
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mPageTv = null;
  }
}
