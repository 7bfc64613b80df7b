/*
 * Same message dialog as DialogCustomTip, using the same layout, plus an abstract dissmiss hook
 * tied to dismissal. tv_right dismisses and then calls confirm; fl_close only dismisses.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

/**
 * des：报错语音提示
 */
public abstract class DialogCustomTipCuoyin extends DialogParent {
  private String content;

  public DialogCustomTipCuoyin(Context context, String content) {
    super(context);
    setContentView(R.layout.layout_custom_tip_dialog);
    this.content = content;
    initView();
    // With this listener, dismissal through fl_close, tv_right or any other path also reaches
    // dissmiss().
    setOnDismissListener(di -> dissmiss());
  }

  private void initView() {
    TextView tvContent = findViewById(R.id.tv_content);
    TextView tvRight = findViewById(R.id.tv_right);
    tvContent.setText(content);
    findViewById(R.id.fl_close).setOnClickListener(v -> dismiss());
    tvRight.setOnClickListener(v -> {
      dismiss();
      confirm();
    });
  }

  abstract public void confirm();

  abstract public void dissmiss();
}
