/*
 * Shows a fixed progress layout whose only behavior is that fl_close dismisses it; it declares no
 * callbacks for callers to implement.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.TextProgressBar;

public class DialogCorrecting extends DialogParent {
  public DialogCorrecting(Context context) {
    super(context);
    setContentView(R.layout.layout_dialog_correct);
    initView();
  }



  private void initView() {
    TextProgressBar progressBar = findViewById(R.id.pb_progressBar);
    findViewById(R.id.fl_close).setOnClickListener(v -> dismiss());
  }
}
