/*
 * Connects TopicAnswerActivity's searchView to the searchView view in its layout and clears that
 * reference on unbind.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ViewSearchList;

public class TopicAnswerActivity_ViewBinding implements Unbinder {
  private TopicAnswerActivity target;

  public TopicAnswerActivity_ViewBinding(TopicAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopicAnswerActivity_ViewBinding(TopicAnswerActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ViewSearchList.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", ViewSearchList.class);
  }

  @Override
  public void unbind() {
    TopicAnswerActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
  }
}
