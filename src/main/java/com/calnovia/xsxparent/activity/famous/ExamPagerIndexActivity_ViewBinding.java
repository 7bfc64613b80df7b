/*
 * Binds the nine views ExamPagerIndexActivity declares to their fields by resource id and clears
 * them again in unbind(). The constructor fails at once if any id is missing from the searched
 * view or holds a view of another class. unbind() can run only once per binding, because it nulls
 * the stored activity before clearing the fields and a later call finds it null and throws.
 */
package com.calnovia.xsxparent.activity.famous;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ExamCategoryView;

public class ExamPagerIndexActivity_ViewBinding implements Unbinder {
  private ExamPagerIndexActivity target;

  /**
   * Uses the window's decor view as the search root, so it works only after the activity's content
   * view is set.
   */
  public ExamPagerIndexActivity_ViewBinding(ExamPagerIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamPagerIndexActivity_ViewBinding(ExamPagerIndexActivity target, View source) {
    this.target = target;

    target.tvGoLook = Utils.findRequiredViewAsType(source, R.id.tv_look_paper, "field 'tvGoLook'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.scoreTime = Utils.findRequiredViewAsType(source, R.id.score_time, "field 'scoreTime'", LinearLayout.class);
    target.scoreTimeNative = Utils.findRequiredViewAsType(source, R.id.score_time_native, "field 'scoreTimeNative'", RelativeLayout.class);
    target.tvNativeScore = Utils.findRequiredViewAsType(source, R.id.tv_native_score, "field 'tvNativeScore'", TextView.class);
    target.tvTimeNative = Utils.findRequiredViewAsType(source, R.id.tvTimeNative, "field 'tvTimeNative'", TextView.class);
    target.llTopicList = Utils.findRequiredViewAsType(source, R.id.llTopicList, "field 'llTopicList'", LinearLayout.class);
    // examTopicTypeView must be an ExamCategoryView, so the layout has to declare that class, or a
    // subclass of it, under this id or binding throws.
    target.examTopicTypeView = Utils.findRequiredViewAsType(source, R.id.examTopicTypeView, "field 'examTopicTypeView'", ExamCategoryView.class);
  }

  @Override
  public void unbind() {
    ExamPagerIndexActivity target = this.target;
    // A second call throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoLook = null;
    target.tv_name = null;
    target.tvTime = null;
    target.scoreTime = null;
    target.scoreTimeNative = null;
    target.tvNativeScore = null;
    target.tvTimeNative = null;
    target.llTopicList = null;
    target.examTopicTypeView = null;
  }
}
