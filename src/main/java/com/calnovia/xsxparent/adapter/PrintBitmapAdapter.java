/*
 * Prints a list of image files through the Android print framework, one decoded image per PDF
 * page. The framework calls onLayout first, which stores the chosen attributes and reports one
 * page per path. It then calls onWrite, which passes those stored attributes to writeBitmap.
 * Rendering runs on an AsyncTask, and the result is reported as finished, cancelled or failed on
 * the main thread. Each image may be turned to grayscale, is scaled by the fitting mode, and is
 * centred in the page's content area. On API 23, margins are handled by hand. onFinish forwards to
 * the optional PrintHelper callback.
 */
package com.calnovia.xsxparent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("NewApi")
public class PrintBitmapAdapter extends PrintDocumentAdapter {

    /**
     * False only on API 23. In that case writeBitmap builds the PDF with zero margins, measures
     * the real content rect separately, and offsets and clips the drawing itself.
     */
    final boolean IS_MIN_MARGINS_HANDLING_CORRECT = (Build.VERSION.SDK_INT != 23);

    private static final String TAG = "PrintBitmapAdapter";
    private Context mContext;
    /**
     * Set in onLayout and read by onWrite, so a write depends on a layout having run first.
     */
    private PrintAttributes mAttributes;

    private final String mJobName;
    /**
     * getMatrix compares this against 2. A value of 2 scales each image to fill the content area;
     * any other value scales it to fit inside.
     */
    private final int mFittingMode;
    private final PrintHelper.OnPrintFinishCallback mCallback;

    private final List<String> pathList;

    public PrintBitmapAdapter(Context context, String jobName, int fittingMode, List<String> pathlist,
                              PrintHelper.OnPrintFinishCallback callback) {
        mContext = context;
        mJobName = jobName;
        mFittingMode = fittingMode;
        pathList = pathlist;
        mCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG +" onStart");
    }

    @Override
    public void onLayout(PrintAttributes oldPrintAttributes, PrintAttributes newPrintAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {

        Logger.d(TAG +" onLayout" + "oldPrintAttributes=" + oldPrintAttributes + " newPrintAttributes=" + newPrintAttributes);
        // Checked before any work, so a cancelled layout reports only onLayoutCancelled.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            Logger.d(TAG +" onLayoutCancelled");
            return;
        }
        mAttributes = newPrintAttributes;
        // The page count is just the number of paths, known without decoding any image.
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(mJobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pathList.size()).build();
        // The second argument tells the framework whether the content changed; identical
        // attributes let it skip a new write.
        callback.onLayoutFinished(pdi, !newPrintAttributes.equals(oldPrintAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // Every path is written whatever pages asks for, and a successful write reports ALL_PAGES.
        writeBitmap(mAttributes, mFittingMode, pathList, destination,
                cancellationSignal, callback);
    }

    @Override
    public void onFinish() {
        // Called when the print job's lifecycle ends; the callback may be null.
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    private void writeBitmap(final PrintAttributes attributes, final int fittingMode, final List<String> pathList,
                             final ParcelFileDescriptor fileDescriptor, final CancellationSignal cancellationSignal,
                             final WriteResultCallback writeResultCallback) {
        Logger.d(TAG +" writeBitmap");
        // On API 23 the PDF is built with zero minimum margins so its page covers the whole sheet.
        // The real margins come back later through a separately measured content rect.
        final PrintAttributes pdfAttributes = IS_MIN_MARGINS_HANDLING_CORRECT ? attributes :
                copyAttributes(attributes).setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0)).build();
        // Decoding and PDF writing run off the main thread. onPostExecute turns the returned
        // Throwable, or null, into the matching write callback.
        new AsyncTask<Void, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Void... params) {
                PrintedPdfDocument pdfDocument = null;
                try {
                    // Returning null here is fine because onPostExecute checks the cancellation
                    // signal first and reports a cancel.
                    if (cancellationSignal.isCanceled()) {
                        return null;
                    }

                    pdfDocument = new PrintedPdfDocument(mContext, pdfAttributes);
                    int index = 0;
                    // The cancellation signal is checked again before each image, so a cancel
                    // takes effect after the current page.
                    while(index < pathList.size() && !cancellationSignal.isCanceled()){

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of each
                        // decoded image.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(index),options);

                        Bitmap transBitmap = convertBitmapForColorMode(bitmap, pdfAttributes.getColorMode());

                        // Incremented before startPage, so page numbers are 1-based: the first
                        // path becomes page 1.
                        index++;
                        PdfDocument.Page page = null;
                        try {
                            page = pdfDocument.startPage(index);

                            RectF contentRect;

                            // Normally the page reports its own content rect, already inside the
                            // margins.
                            if (IS_MIN_MARGINS_HANDLING_CORRECT) {
                                contentRect = new RectF(page.getInfo().getContentRect());
                            } else {
                                // Create a new PrintedPdfDocument with the requested page attributes
                                PrintedPdfDocument dummyDocument =
                                        new PrintedPdfDocument(mContext, attributes);

                                // Start the page
                                PdfDocument.Page dummyPage = dummyDocument.startPage(1);
                                // Get the dimensions of the page
                                contentRect = new RectF(dummyPage.getInfo().getContentRect());
                                // Close the dummy page
                                dummyDocument.finishPage(dummyPage);
                                // The dummy document exists only to read the content rect the real
                                // attributes would give, and is closed once that rect is read.
                                dummyDocument.close();
                            }

                            // Scale and centring use the bitmap actually drawn; a grayscale copy
                            // has the same size as the original.
                            Matrix matrix = getMatrix(transBitmap.getWidth(), transBitmap.getHeight(),
                                    contentRect, fittingMode);

                            if (!IS_MIN_MARGINS_HANDLING_CORRECT) {
                                // The matrix is in the content rect coordinates and we
                                // have not translated to account for print margins
                                matrix.postTranslate(contentRect.left, contentRect.top);
                                // Make sure we don't draw to the margins
                                page.getCanvas().clipRect(contentRect);
                            }

                            page.getCanvas().drawBitmap(transBitmap, matrix, null);
                            pdfDocument.finishPage(page);
                            // Cleared so the finally block does not finish the same page a second
                            // time.
                            page = null;

                        } finally {
                            // A page is still open here only when drawing threw; finishing it
                            // before the exception reaches the outer catch keeps the document's
                            // page state consistent.
                            if (page != null) {
                                pdfDocument.finishPage(page);
                            }
                            // A grayscale copy is recycled once its page is drawn. When no
                            // conversion happened, both names refer to the same bitmap and nothing
                            // is recycled.
                            if (transBitmap != bitmap) {
                                transBitmap.recycle();
                            }
                        }
                    }

                    // A cancel during the loop skips writing the file; the finally block still
                    // closes the document and the descriptor.
                    if (cancellationSignal.isCanceled()) {
                        return null;
                    }
                    // The whole PDF is written to the framework's descriptor in one go.
                    pdfDocument.writeTo(new FileOutputStream(fileDescriptor.getFileDescriptor()));
                    pdfDocument.close();

                    if (fileDescriptor != null) {
                        try {
                            fileDescriptor.close();
                        } catch (IOException ioe) {
                            /* Ignore */
                        }
                    }

                    return null;
                } catch (Throwable t) {
                    // Any Throwable is returned rather than thrown, so onPostExecute can report it
                    // as a failed write.
                    return t  ;
                } finally {
                    if (pdfDocument != null) {
                        pdfDocument.close();
                    }
                    if (fileDescriptor != null) {
                        try {
                            fileDescriptor.close();
                        } catch (IOException ioe) {
                            /* Ignore */
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Throwable result) {
                // Cancellation takes priority over both success and failure.
                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                    Logger.d(TAG +" onWriteCancelled");
                } else if (result == null) {
                    writeResultCallback.onWriteFinished(new PageRange[] {
                            PageRange.ALL_PAGES });
                    Logger.d(TAG +" onWriteFinished");
                } else {
                    // No message is passed to the framework with the failure.
                    writeResultCallback.onWriteFailed(null);
                    Logger.d(TAG +" onWriteFailed");
                }
            }
        }.execute();
    }
    /**
     * Copies resolution and margins, plus colour and duplex mode when non-zero. The media size is
     * replaced by an unknown size of the same orientation. The caller then overrides the margins
     * with zero.
     */
    private static PrintAttributes.Builder copyAttributes(PrintAttributes other) {
        Logger.d("copyAttributes isPortrait" + other.getMediaSize().isPortrait());
        PrintAttributes.MediaSize mediaSize = other.getMediaSize().isPortrait() ?
                PrintAttributes.MediaSize.UNKNOWN_PORTRAIT : PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
        PrintAttributes.Builder builder = new PrintAttributes.Builder()
                .setMediaSize(mediaSize)
                .setResolution(other.getResolution())
                .setMinMargins(other.getMinMargins());

        if (other.getColorMode() != 0) {
            builder.setColorMode(other.getColorMode());
        }
        // Duplex mode is read only from API 23 up.
        if ((Build.VERSION.SDK_INT >= 23) && (other.getDuplexMode() != 0)) {
            builder.setDuplexMode(other.getDuplexMode());
        }
        return builder;
    }

    /**
     * Scale starts as the width ratio and is then combined with the height ratio: max to fill when
     * fittingMode is 2, min to fit otherwise. Example: a 200×400 image in a 100×100 content rect
     * gives ratios 0.5 and 0.25. Fit picks 0.25, so the image becomes 50×100, shifted 25 right and
     * 0 down.
     */
    private Matrix getMatrix(int imageWidth, int imageHeight,
                             RectF content, int fittingMode) {
        Matrix matrix = new Matrix();

        // Compute and apply scale to fill the page.
        float scale = content.width() / imageWidth;
        if (fittingMode == 2) {
            scale = Math.max(scale, content.height() / imageHeight);
        } else {
            scale = Math.min(scale, content.height() / imageHeight);
        }
        matrix.postScale(scale, scale);

        // Center the content.
        final float translateX = (content.width() - imageWidth * scale) / 2;
        // In fill mode one translation can be negative, which pushes the overflow equally off both
        // sides.
        final float translateY = (content.height() - imageHeight * scale) / 2;
        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    private Bitmap convertBitmapForColorMode(Bitmap original, int colorMode) {
        // Only monochrome jobs are converted. Otherwise the same bitmap object is returned, which
        // the caller relies on when deciding what to recycle.
        if (colorMode != PrintAttributes.COLOR_MODE_MONOCHROME) {
            return original;
        }
        Logger.d("convertBitmapForColorMode");
        Bitmap grayscale = Bitmap.createBitmap(
                original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(grayscale);
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, so each pixel is drawn as a grey value.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        p.setColorFilter(f);
        c.drawBitmap(original, 0, 0, p);
        // Detaches the canvas from the bitmap it was drawing into before that bitmap is returned.
        c.setBitmap(null);
        return grayscale;
    }


    /**
     * Builds a URI for the path: through the app's FileProvider (package name plus .provider) from
     * API 24, or a file URI before that. From API 29 it decodes through the content resolver;
     * below that it decodes the path directly. Returns null if decoding fails.
     */
    private Bitmap getBitmap(String path) {

        Uri fileuri;
        File file;

        Bitmap viewBitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileuri = FileProvider.getUriForFile(CommonUtils.getContext(), CommonUtils.getContext().getPackageName() + ".provider",new File(path));
        }else {
            file = new File(path);
            fileuri = Uri.fromFile(file);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try (InputStream in = CommonUtils.getContext().getContentResolver().openInputStream(fileuri)) {
                viewBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            viewBitmap = BitmapFactory.decodeFile(path);
        }

        return viewBitmap;
    }
}
