/*
 * Shows a page whose print button copies a bundled PDF asset into the app's external cache on
 * first use, then hands that file to the system print service as a colour print job. ButterKnife
 * wires the button to onClick, which calls onPrintPdf. Copy failures are only logged.
 */
package com.calnovia.xsxparent.activity.collecterror;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Needs no presenter; its only action is printing.
 */
public class PrinterActivity extends BaseTitleActivity {
    private Unbinder bind;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_print;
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
        // Binding here registers the tvPrint click listener.
        bind = ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.tvPrint})
    public void onClick(View v) {
        onPrintPdf();
    }

    private void print() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // 传入打印任务的名字和PrintDocumentAdapter
        String filePath = "/storage/emulated/0/Android/media/com.harmony.dingdang/2024071856555657.pdf";
        printManager.print(filePath, new MyPrintPdfAdapter(this, filePath), null);
    }

    private class MyPrintPdfAdapter extends PrintDocumentAdapter {
        private final String mFilePath;
        private final Context context;

        MyPrintPdfAdapter(Context context, String filePath) {
            this.context = context;
            this.mFilePath = filePath;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onLayout(PrintAttributes oldPrintAttributes, PrintAttributes newPrintAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            File pdfFile = new File(mFilePath);
            if (pdfFile.exists()) {
                PrintDocumentInfo info = new PrintDocumentInfo
                        .Builder("name")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build();
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("文档页数为0");
            }
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    private void onPrintPdf() {
        // The cached copy is reused on later clicks.
        File file = new File(getExternalCacheDir(), "test.pdf");
        try {
            // The asset is copied only when the cache file is absent.
            if (!file.exists()) {
                try (InputStream is = getAssets().open("test.pdf");
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // Copies in 1024-byte chunks until read returns -1. Example: a 2500-byte asset
                    // is written as 1024, 1024 and then 452 bytes.
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                } catch (IOException e) {
                    // Deletes the partial file; otherwise the exists check would skip copying next
                    // time and the truncated file would be printed.
                    file.delete();
                    // Rethrown so the outer catch ends the attempt before any print job starts.
                    throw e;
                }
            }

            // 获得系统的打印管理类
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

            // 创建打印属性对象
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            // 设置为彩色打印
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);

            // 获取文件的本地路径
            String filePath = file.getPath();
            String jobName = "test pdf print";

            // 创建 MyPrintPdfAdapter 实例
            PrintDocumentAdapter printAdapter = new com.calnovia.xsxparent.adapter.MyPrintPdfAdapter(filePath);

            // 创建打印任务
            printManager.print(jobName, printAdapter, builder.build());
        } catch (IOException e) {
            // Copy or open failures are only logged, and no job is started.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in afterCreate; the null check covers a destroy before
        // afterCreate.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
