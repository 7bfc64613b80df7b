/*
 * Tip dialog with one message from the constructor; tv_right dismisses and then calls confirm,
 * while fl_close only dismisses without calling confirm.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

/**
 * des：自定义提示Dialog样式
 */
public abstract class DialogCustomTip extends DialogParent {
  private String content;

  public DialogCustomTip(Context context, String content) {
    super(context);
    setContentView(R.layout.layout_custom_tip_dialog);
    // content is stored before initView, which reads it.
    this.content = content;
    initView();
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
}
