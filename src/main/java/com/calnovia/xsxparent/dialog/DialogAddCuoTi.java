/*
 * Builds a dialog for saving a new item under a subject picked from a spinner and an editable file
 * name. initSpData fills the spinner from the subjects array and sets selectedSubject, which
 * setFileName then joins with the current time of day. Picking another subject rebuilds the name.
 * Pressing tv_add checks the trimmed name, dismisses the dialog, and passes the subject and name
 * to the subclass's saveCuotiNet.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.SelectedColorArrayAdapter;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class DialogAddCuoTi extends DialogParent {
  /**
   * Set to the first subject by initSpData and updated on every spinner selection; setFileName and
   * the add button both read it.
   */
  private String selectedSubject;
  private EditText mEdtFileName;

  public DialogAddCuoTi(Context context) {
    super(context);
    setContentView(R.layout.layout_add_error_book);
    initView();
  }

  private void initView() {
    mEdtFileName = findViewById(R.id.edt_file_name);
    Spinner spSubject = findViewById(R.id.sp_subject);
    // initSpData must run before setFileName, because the generated name begins with
    // selectedSubject.
    initSpData(spSubject);
    TextView tvAdd = findViewById(R.id.tv_add);
    setFileName();

    findViewById(R.id.fl_close).setOnClickListener(v -> dismiss());
    tvAdd.setOnClickListener(v -> {
      String fileName = mEdtFileName.getText().toString().trim();
      // An empty or all-space name only shows a toast and leaves the dialog open.
      if (TextUtils.isEmpty(fileName)) {
        CommonUtils.showShortToast("请输入文件名称");
        return;
      }
      dismiss();
      saveCuotiNet(selectedSubject, fileName);
    });
  }

  private void setFileName() {
    // The 14-digit pattern ends in HHmmss, so the last six characters are the time of day; at
    // 14:30:25 the name becomes the subject followed by 143025.
    String dateString = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        .format(new Date().getTime());
    if (!TextUtils.isEmpty(dateString) && dateString.length() > 6) {
      String fileName = selectedSubject + dateString.substring(dateString.length() - 6);
      mEdtFileName.setText(fileName);
      // Moves the cursor to the end of the new text.
      mEdtFileName.setSelection(fileName.length());
    }
  }

  //初始化科目
  private void initSpData(Spinner spSubject) {
    List<String> stringList = Arrays
        .asList(CommonUtils.getResStringArry(R.array.subjects));
    if (stringList.size() > 0) {
      selectedSubject = stringList.get(0);
    }
    SelectedColorArrayAdapter subjectAdapter = new SelectedColorArrayAdapter(CommonUtils.getContext(),
        R.layout.spinner_region_style, stringList);
    spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.d("spGrade onItemClick:" + position);
        // Any selection replaces whatever the user typed with a fresh subject-plus-time name.
        selectedSubject = stringList.get(position);
        subjectAdapter.setType(position);
        setFileName();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    subjectAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spSubject.setAdapter(subjectAdapter);
    spSubject.setSelection(0);
  }

  abstract public void saveCuotiNet(String selectSubject, String fileName);
}
