/*
 * Confirms a finished save by showing the given subject and file name, then offers two ways out
 * that both dismiss the dialog and call the subclass's finishPage. The continue button stops
 * there. The go-to-error-note button also posts two RxBus events, so listeners elsewhere can close
 * the photo page and switch the main fragment.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.fragment.RehearseRecordMainFragment;
import com.calnovia.xsxparent.utils.RxBus;

public abstract class DialogAddedCuoti extends DialogParent {
  private String selectedSubject;
  private String fileName;

  public DialogAddedCuoti(Context context, String selectedSubject, String fileName) {
    super(context);
    setContentView(R.layout.layout_added_error_book);
    // The fields are set before initView because initView copies them into the text views.
    this.selectedSubject = selectedSubject;
    this.fileName = fileName;
    initView();
  }

  private void initView() {
    TextView tvSubject = findViewById(R.id.tv_subject);
    TextView tvFileName = findViewById(R.id.tv_file_name);
    TextView tvContinueCamera = findViewById(R.id.tv_continue_camera);
    TextView tvGoErrorNote = findViewById(R.id.tv_go_errorNote);

    tvSubject.setText(selectedSubject);
    tvFileName.setText(fileName);
    // The close button only dismisses; finishPage is not called.
    findViewById(R.id.fl_close).setOnClickListener(v -> dismiss());
    tvContinueCamera.setOnClickListener(v -> {
      dismiss();
      finishPage();
    });
    tvGoErrorNote.setOnClickListener(v -> {
      dismiss();
      finishPage();
      // Only this button posts events: FINISH_TAKEPHOTO_PAGE first, then
      // WITCH_TO_MAIN_FRAGMENT_PEB carrying RehearseRecordMainFragment. Keep this order.
      RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.FINISH_TAKEPHOTO_PAGE));
      RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT_PEB, RehearseRecordMainFragment.class));
    });
  }

  abstract public void finishPage();
}
