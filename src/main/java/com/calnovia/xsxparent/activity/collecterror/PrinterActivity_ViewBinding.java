/*
 * Attaches a click listener on tvPrint that forwards to PrinterActivity.onClick, and removes it
 * again on unbind.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class PrinterActivity_ViewBinding implements Unbinder {
  private PrinterActivity target;

  /**
   * The view is kept so unbind can remove its listener.
   */
  private View view7f0904ba;

  public PrinterActivity_ViewBinding(PrinterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrinterActivity_ViewBinding(final PrinterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvPrint, "method 'onClick'");
    view7f0904ba = view;
    // A debouncing listener drops taps that come right after an accepted one, which keeps a double
    // tap from starting two print jobs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrinterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the listener so the view no longer points at the activity.
    view7f0904ba.setOnClickListener(null);
    view7f0904ba = null;
  }
}
