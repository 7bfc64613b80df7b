/*
 * Two-button choice dialog whose title, message and button labels come from the constructor.
 * Either button dismisses first and then calls onLeftClick or onRightClick in the subclass.
 * SetContentIn replaces the message while the dialog exists.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

/**
 * des：自定义Dialog样式
 */
public abstract class DialogCustmosChoose extends DialogParent {
  private String title;
  private String leftText;
  private String rightText;
  private String content;
  /**
   * Kept as a field, unlike the other views, so SetContentIn can update it after construction.
   */
  private TextView tvContent;

  public DialogCustmosChoose(Context context, String title, String content, String leftText,
      String rightText) {
    super(context);
    setContentView(R.layout.layout_custom_choose_dialog);
    this.title = title;
    this.content = content;
    this.leftText = leftText;
    this.rightText = rightText;
    initView();
  }

  /**
   * Works at any point after the constructor, since initView has already assigned tvContent.
   */
  public void SetContentIn(String content) {
    this.content = content;
    tvContent.setText(content);
  }

  private void initView() {
    TextView tvTitle = findViewById(R.id.tvTitle);
    tvContent = findViewById(R.id.tvContent);
    TextView tvLeft = findViewById(R.id.tv_left);
    TextView tvRight = findViewById(R.id.tv_right);
    tvTitle.setText(title);
    tvContent.setText(content);
    tvLeft.setText(leftText);
    tvRight.setText(rightText);
    tvLeft.setOnClickListener(v -> {
      dismiss();
      onLeftClick();
    });
    tvRight.setOnClickListener(v -> {
      dismiss();
      onRightClick();
    });
  }

  abstract public void onLeftClick();

  abstract public void onRightClick();
}
