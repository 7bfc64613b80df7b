/*
 * Asks for a score range: a start in etFirst, an end in etSecond and a step switch on ivCheck.
 * ButterKnife routes clicks on the four bound views to onViewClicked. confirm receives the range
 * only after checkConfirm validates it, while tvReset sends a default range.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

/**
 * des：设置种子固定分数
 */
public abstract class DialogStepScore extends DialogParent {
  @BindView(R.id.fl_close)
  FrameLayout flClose;
  @BindView(R.id.etFirst)
  EditText etFirst;
  @BindView(R.id.ivCheck)
  ImageView ivCheck;
  @BindView(R.id.etSecond)
  EditText etSecond;
  /**
   * Starts false and flips on each ivCheck tap; the icon is updated to match.
   */
  private boolean isStep;
  private final Unbinder bind;

  public DialogStepScore(Context context) {
    super(context);
    setContentView(R.layout.layout_input_score);
    // Binding must follow setContentView, because the binder looks the views up in the window's
    // content.
    bind = ButterKnife.bind(this);
  }

  @OnClick({R.id.fl_close, R.id.tvReset, R.id.tvConfirm, R.id.ivCheck})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.fl_close:
        dismiss();
        break;
      case R.id.ivCheck:
        isStep = !isStep;
        ivCheck.setImageResource(isStep ? R.mipmap.icon_app_common_switch_on : R.mipmap.icon_app_common_switch_off);
        break;
      case R.id.tvReset:
        // Reset sends the fixed range 1 to 10 with stepping off, ignoring the fields and the
        // switch.
        confirm(1, 10, false);
        dismiss();
        break;
      case R.id.tvConfirm:
        checkConfirm();
        break;
    }
  }

  private void checkConfirm() {
    String first = etFirst.getText().toString();
    String second = etSecond.getText().toString();
    if (TextUtils.isEmpty(first)) {
      CommonUtils.showShortToast("未输入起始值");
      return;
    }
    if (TextUtils.isEmpty(second)) {
      CommonUtils.showShortToast("未输入末尾值");
      return;
    }
    int firstNum = Integer.valueOf(first);
    int secondNum = Integer.valueOf(second);
    // An equal or reversed range is refused: 5 and 5 shows the toast, while 3 and 8 reaches
    // confirm(3, 8, isStep). Each failed check keeps the dialog open.
    if (firstNum >= secondNum) {
      CommonUtils.showShortToast("请输入正确的数字区间");
      return;
    }
    confirm(firstNum, secondNum, isStep);
    dismiss();
  }

  public abstract void confirm(int first, int second, boolean isStep);
}
