/*
 * Offers two options: flSingle and flAllSummit call onLeftClick or onRightClick and then dismiss,
 * while flJumpCorrect only dismisses.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;

import com.calnovia.xsxparent.R;

public abstract class DialogChooseType extends DialogParentNoPadding {
  public DialogChooseType(Context context) {
    super(context);
    setContentView(R.layout.layout_correct_type);
    initView();
  }


  private void initView() {
    findViewById(R.id.flJumpCorrect).setOnClickListener(v -> dismiss());
    findViewById(R.id.flSingle).setOnClickListener(v -> {
      // Here the callback runs before dismiss, the reverse of the order in DialogCustmosChoose.
      onLeftClick();
      dismiss();
    });
    findViewById(R.id.flAllSummit).setOnClickListener(v -> {
      onRightClick();
      dismiss();
    });
  }

  public abstract void onLeftClick();

  public abstract void onRightClick();


}
