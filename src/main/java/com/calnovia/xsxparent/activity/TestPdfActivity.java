/*
 * Copies a PDF from the app's assets into the external cache directory and shows its pages in a
 * ViewPager through PdfRenderer. The renderer opened in afterCreate is kept in mPdfRenderer and
 * closed in onDestroy. The public methods that take a View have the signature needed by
 * android:onClick layout handlers. They print a second asset PDF, load an HTML question into a
 * LaTexTextView, and move that view back and forward through pages.
 */
package com.calnovia.xsxparent.activity;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.MyPrintPdfAdapter;
import com.calnovia.xsxparent.adapter.PDFPaperAdapter;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.widget.LaTexTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestPdfActivity extends BaseTitleActivity {
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.pageTv)
    LaTexTextView mPageTv;
    int position;
    PdfRenderer mPdfRenderer;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pdftest;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        //打开PDF
        File file = new File(getExternalCacheDir(), "test.pdf");
        try {
            // The copy happens only when the cached file is absent; later launches reuse it.
            if (!file.exists()) {
                InputStream is = getAssets().open("test.pdf");
                // Writing to a .tmp file and renaming afterwards means test.pdf only appears once
                // the copy has finished. An interrupted copy leaves just the tmp file, and the
                // next launch copies again.
                File tmp = new File(getExternalCacheDir(), "test.pdf.tmp");
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream; writing only len bytes keeps the last partial
                // chunk from being padded with stale buffer data.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
                tmp.renameTo(file);
            }
            // PdfRenderer takes ownership of the read-only descriptor and closes it when the
            // renderer is closed.
            PdfRenderer pdfr = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            mPdfRenderer = pdfr;

            PDFPaperAdapter adapter = new PDFPaperAdapter(this, pdfr);
            mVp.setAdapter(adapter);

        } catch (IOException e) {
            // On failure the pager gets no adapter and mPdfRenderer stays null.
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where afterCreate could not open the file; the renderer
        // is closed before the base class tears down.
        if (mPdfRenderer != null) {
            mPdfRenderer.close();
            mPdfRenderer = null;
        }
        super.onDestroy();
    }

    public void onPrint(View view) {

        onPrintPdf();
    }

    public void onSetTextContent(View view) {
        // HTML question markup with escaped quotes, inline font styles and an image tag; the same
        // question block appears twice.
        String string  = "<div class=\\\"qml-stem\\\"><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">新中国成立以来，我国外交领域取得巨大成就,形成了1949年、1972年和1992年三次与外国建交的高峰(如图)。其中第三次建交高峰出现的原因是（<span style=\\\"font-family: 'Times New Roman'\\\" qml-space-size=\\\"3\\\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>）</span></p><p style=\\\"text-align: left;\\\"><img  src=\"https://qbm-images.oss-cn-hangzhou.aliyuncs.com/QBM/2022/10/22/3093104477503488/3093246212825088/STEM/ae57386f9e5e4fb8aaa772c509ffc643.png?resizew=554\" width=\"554\" height=\"201\" /></p><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">①中国全方位开展对外交往②国际关系格局发生重大变化</span></p><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">③中国的综合国力稳步提升④新中国的外交政策走向成熟</span></p><div class=\\\" qml-og\\\"></div></div><div class=\\\"qml-stem\\\"><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">新中国成立以来，我国外交领域取得巨大成就,形成了1949年、1972年和1992年三次与外国建交的高峰(如图)。其中第三次建交高峰出现的原因是（<span style=\\\"font-family: 'Times New Roman'\\\" qml-space-size=\\\"3\\\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>）</span></p><p style=\\\"text-align: left;\\\"><img  src=\"https://qbm-images.oss-cn-hangzhou.aliyuncs.com/QBM/2022/10/22/3093104477503488/3093246212825088/STEM/ae57386f9e5e4fb8aaa772c509ffc643.png?resizew=554\" width=\"554\" height=\"201\" /></p><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">①中国全方位开展对外交往②国际关系格局发生重大变化</span></p><p style=\\\"text-align: left;\\\"><span style=\\\"font-family: 宋体;\\\">③中国的综合国力稳步提升④新中国的外交政策走向成熟</span></p><div class=\\\" qml-og\\\"></div></div>";
        // Loads the markup into mPageTv, the same view that onPrePage and onNextPage step through.
        mPageTv.setLinketext(string);

    }

    public void onPrePage(View view) {

        mPageTv.onPrePage();
    }

    public void onNextPage(View view) {

        mPageTv.onNextPage();
    }


    /**
     * Prints testpdf.pdf from assets, using the same copy-once and tmp-then-rename steps as
     * afterCreate.
     */
    private void onPrintPdf() {

        //打开PDF
        File file = new File(getExternalCacheDir(), "testpdf.pdf");
        try {
            if (!file.exists()) {
                InputStream is = getAssets().open("testpdf.pdf");
                File tmp = new File(getExternalCacheDir(), "testpdf.pdf.tmp");
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
                tmp.renameTo(file);
            }
            // Job name shown for this document in the system print queue.
            String job = "test pdf print";
            PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
//打印属性配置
            final PrintAttributes.Builder builder = new PrintAttributes.Builder();
            // Only the colour mode is preset; the other print attributes are left unset in the
            // builder.
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);//彩色打印

//不能传Uri需要传 PrintDocumentAdapter 来实现打印
            printManager.print(job, new MyPrintPdfAdapter(file.getPath()), builder.build());
        } catch (IOException e) {
            // If the asset cannot be copied or opened, nothing is printed and no message is shown.
            e.printStackTrace();
        }
    }
}
