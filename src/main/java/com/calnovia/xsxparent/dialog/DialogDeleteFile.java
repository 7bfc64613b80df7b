/*
 * Asks the user to confirm deleting the named file. tv_delete dismisses and then calls delete,
 * while fl_close and tv_cancel both dismiss and then call cancel.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calnovia.xsxparent.R;

public abstract class DialogDeleteFile extends DialogParent {
  private String fileName;

  public DialogDeleteFile(Context context, String fileName) {
    super(context);
    setContentView(R.layout.layout_delete_file);
    this.fileName = fileName;
    initView();
  }

  private void initView() {
    TextView tvTitleContent = findViewById(R.id.tv_title_content);
    TextView tvDelete = findViewById(R.id.tv_delete);
    TextView tvCancel = findViewById(R.id.tv_cancel);
    tvTitleContent.setText(String.format("确认删除 %s 文件？", fileName));
    findViewById(R.id.fl_close).setOnClickListener(v -> {
      dismiss();
      cancel();
    });
    tvDelete.setOnClickListener(v -> {
      dismiss();
      delete();
    });
    tvCancel.setOnClickListener(v -> {
      dismiss();
      cancel();
    });
  }

  /**
   * Redeclares Dialog.cancel() as abstract, so each subclass must supply it, and the close and
   * cancel buttons run that code instead of the framework's cancel.
   */
  @Override
  abstract public void cancel();

  abstract public void delete();
}
