/*
 * Shows a titled screen for a PDF whose path, title and content type come from the launching
 * Intent, and prints that file when the title bar's right-hand text is tapped. afterCreate reads
 * the extras and picks the right-hand label from the content type. topRightClickAction then passes
 * the title and a File built from the path to PrintManage. The screen has no presenter.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.manage.PrintManage;

import java.io.File;

public class PreViewPDFActivity extends BaseTitleActivity {


    /**
     * Replaced by getStringExtra in afterCreate, which gives null when the extra is absent, so
     * later checks test for both null and empty.
     */
    private String pdfFile = "";
    private String title = "";
    public static final String CONTENT_TYPE = "content_type";
    /**
     * Content-type values read from the CONTENT_TYPE extra; any other value, including a missing
     * extra, gets the default homework label.
     */
    public static final int AIWORKBOOK_CONTENT = 1;
    public static final int MYEXAMWRONG_CONTENT = 2;
    private int currentContentType;

    private static final String TAG = "PreViewPDFActivity";

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            pdfFile = intent.getStringExtra("pdfFile");
            title = intent.getStringExtra("title");
            // Defaults to 0 when the extra is missing, which falls through to the last label
            // branch below.
            currentContentType = intent.getIntExtra(CONTENT_TYPE, 0);
        }
        setMiddleTitle(title);
        if (currentContentType == AIWORKBOOK_CONTENT) {
            setRightTitle(getString(R.string.print_workbook));
        } else if (currentContentType == MYEXAMWRONG_CONTENT) {
            setRightTitle(getString(R.string.print_wrong_question));
        } else {
            setRightTitle("打印作业");
        }

        setTitleRightTextColor(getResources().getColor(R.color.text_yellow2));
        initPDF();

    }


    private void initPDF() {
        if (TextUtils.isEmpty(pdfFile)) {
            return;
        }
    }


    @Override
    public void topRightClickAction() {
        // TextUtils.isEmpty also covers null, so no File is built from a missing path and tapping
        // does nothing.
        if (TextUtils.isEmpty(pdfFile)) {
            return;
        }
        PrintManage.getAppManager().printPDF(this, title, new File(pdfFile));
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_preview_pdf;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
