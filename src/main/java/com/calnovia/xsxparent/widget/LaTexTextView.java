package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * TextView for question text: HTML (or plain text) whose $...$ and $$...$$ parts are LaTeX
 * formulas drawn by AjLatexMath, and whose &lt;img&gt; pictures are loaded in the background.
 * <p>
 * It can also lay the text out in pages of a given height. Pages are numbered from 1: first the
 * text pages, then blank answer pages added with addPage. The page count is reported to an
 * OnTextListener whenever it changes. The page methods may be called off the main thread; the
 * page number changes at once and the text follows on the main thread.
 */
public class LaTexTextView extends AppCompatTextView {
    private static final Pattern LATEX = Pattern.compile("\\$\\$(.+?)\\$\\$|\\$(.+?)\\$", Pattern.DOTALL);
    private static final String LATEX_SRC = "latex:";
    private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][^>]*>");

    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Loaded pictures by url; a failed load keeps an empty drawable so it is not retried.
     */
    private final Map<String, Drawable> mImages = new HashMap<>();
    private final Set<String> mLoading = new HashSet<>();
    private final Map<String, Drawable> mFormulas = new HashMap<>();
    private final List<String> mFormulaList = new ArrayList<>();
    /**
     * Start offsets of the text pages in mContent, plus the end offset as the last entry.
     */
    private final List<Integer> mPageBounds = new ArrayList<>();

    private String mSource;
    private Spanned mContent = new SpannableStringBuilder();
    private boolean mPaged;
    private int mPageHeight;
    private OnTextListener mListener;
    private int mTextPages = 1;
    private int mAddedPages;
    private volatile int mCurrentPage = 1;
    private boolean mWaitingForLayout;

    public LaTexTextView(Context context) {
        this(context, null);
    }

    public LaTexTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LaTexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the whole text, unpaged.
     */
    public void setLinketext(String text) {
        setLinketext(text, false);
    }

    /**
     * @param paged true lays the text out in pages of this view's own height; false shows it all
     */
    public void setLinketext(String text, boolean paged) {
        setSource(text, paged, 0, null);
    }

    /**
     * Lays the text out in pages of pageHeight px (padding included) and reports the page count
     * to listener. Page 1 is shown.
     */
    public void setLinketext(String text, OnTextListener listener, int pageHeight) {
        setSource(text, true, pageHeight, listener);
    }

    private void setSource(String text, boolean paged, int pageHeight, OnTextListener listener) {
        mSource = text == null ? "" : text;
        mPaged = paged;
        mPageHeight = pageHeight;
        mListener = listener;
        mCurrentPage = 1;
        mImages.clear();
        mLoading.clear();
        render();
    }

    /**
     * Drops the added answer pages and goes back to page 1.
     */
    public void resetPage() {
        mAddedPages = 0;
        mCurrentPage = 1;
        showCurrentPage();
        notifyTotalPage();
    }

    /**
     * Sets how many blank answer pages follow the text pages, and reports the new page count.
     */
    public void addPage(int addedPages) {
        mAddedPages = Math.max(0, addedPages);
        notifyTotalPage();
        if (mCurrentPage > getTotalPage()) {
            mCurrentPage = getTotalPage();
            showCurrentPage();
        }
    }

    /**
     * Removes one blank answer page; text pages cannot be removed. The new count is reported
     * before the current page moves back onto the last page if it is now past it.
     */
    public void deleteCurrentPage(int page) {
        if (page <= mTextPages || mAddedPages == 0) {
            return;
        }
        mAddedPages--;
        notifyTotalPage();
        if (mCurrentPage > getTotalPage()) {
            mCurrentPage = getTotalPage();
        }
        showCurrentPage();
    }

    public void onNextPage() {
        if (mCurrentPage < getTotalPage()) {
            mCurrentPage++;
            showCurrentPage();
        }
    }

    public void onPrePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--;
            showCurrentPage();
        }
    }

    /**
     * Shows page (1-based), clamped to the existing pages.
     */
    public void selectPage(int page) {
        mCurrentPage = Math.max(1, Math.min(page, getTotalPage()));
        showCurrentPage();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Stops the picture loads still running, for example before the view is bound to other text.
     */
    public void clearDisposable() {
        mDisposable.clear();
        mLoading.clear();
    }

    private int getTotalPage() {
        return mPaged ? mTextPages + mAddedPages : 1;
    }

    private void notifyTotalPage() {
        if (mListener != null) {
            mListener.totalPage(getTotalPage());
        }
    }

    /**
     * Builds the styled text from the source and shows it (paged or not).
     */
    private void render() {
        mContent = buildContent(mSource);
        if (!mPaged) {
            runOnMain(() -> setText(mContent));
            return;
        }
        if (getWidth() > 0) {
            paginate();
        } else if (!mWaitingForLayout) {
            // not laid out yet: page once the width is known
            mWaitingForLayout = true;
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0) {
                        removeOnLayoutChangeListener(this);
                        mWaitingForLayout = false;
                        paginate();
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void paginate() {
        int width = Math.max(1, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        int height = (mPageHeight > 0 ? mPageHeight : getHeight()) - getCompoundPaddingTop() - getCompoundPaddingBottom();
        StaticLayout layout = new StaticLayout(mContent, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        mPageBounds.clear();
        mPageBounds.add(0);
        int pageTop = 0;
        int firstLine = 0;
        for (int line = 0; line < layout.getLineCount(); line++) {
            // a line taller than a whole page still gets a page of its own
            if (layout.getLineBottom(line) - pageTop > height && line > firstLine) {
                mPageBounds.add(layout.getLineStart(line));
                pageTop = layout.getLineTop(line);
                firstLine = line;
            }
        }
        mPageBounds.add(mContent.length());
        mTextPages = mPageBounds.size() - 1;
        if (mCurrentPage > getTotalPage()) {
            mCurrentPage = getTotalPage();
        }
        showCurrentPage();
        notifyTotalPage();
    }

    private void showCurrentPage() {
        final int page = mCurrentPage;
        runOnMain(() -> {
            if (!mPaged) {
                setText(mContent);
            } else if (page <= mTextPages && page < mPageBounds.size()) {
                setText(mContent.subSequence(mPageBounds.get(page - 1), mPageBounds.get(page)));
            } else {
                // an added answer page
                setText("");
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Formulas become &lt;img src="latex:N"&gt; placeholders, so their characters are not read as
     * HTML; the image getter then draws them. Text without tags is treated as plain text.
     */
    private Spanned buildContent(String source) {
        mFormulaList.clear();
        boolean isHtml = TAG.matcher(source).find();
        StringBuilder html = new StringBuilder();
        Matcher matcher = LATEX.matcher(source);
        int last = 0;
        while (matcher.find()) {
            html.append(toHtml(source.substring(last, matcher.start()), isHtml));
            String formula = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            // entities such as &lt; inside the formula stand for the real characters
            mFormulaList.add(isHtml ? Html.fromHtml(formula, Html.FROM_HTML_MODE_LEGACY).toString() : formula);
            html.append("<img src=\"").append(LATEX_SRC).append(mFormulaList.size() - 1).append("\">");
            last = matcher.end();
        }
        html.append(toHtml(source.substring(last), isHtml));
        Spanned spanned = Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_COMPACT, this::getImage, null);
        // Html leaves trailing line breaks after the last block
        int end = spanned.length();
        while (end > 0 && spanned.charAt(end - 1) == '\n') {
            end--;
        }
        return new SpannableStringBuilder(spanned, 0, end);
    }

    private static String toHtml(String part, boolean isHtml) {
        return isHtml ? part : TextUtils.htmlEncode(part).replace("\n", "<br>");
    }

    private Drawable getImage(String source) {
        if (source == null) {
            return emptyDrawable();
        }
        if (source.startsWith(LATEX_SRC)) {
            int index = Integer.parseInt(source.substring(LATEX_SRC.length()));
            return getFormula(mFormulaList.get(index));
        }
        Drawable image = mImages.get(source);
        if (image == null) {
            loadImage(source);
            return emptyDrawable();
        }
        return image;
    }

    private Drawable getFormula(String latex) {
        Drawable drawable = mFormulas.get(latex);
        if (drawable == null) {
            drawable = AjLatexMath.createDrawable(latex, getTextSize());
            if (drawable == null) {
                return emptyDrawable();
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mFormulas.put(latex, drawable);
        }
        return drawable;
    }

    /**
     * Loads a picture in the background; once it is in, the text is built again around it,
     * scaled down to the text width if wider.
     */
    private void loadImage(String url) {
        if (!mLoading.add(url)) {
            return;
        }
        Context appContext = getContext().getApplicationContext();
        mDisposable.add(Observable.fromCallable(() -> Glide.with(appContext).asBitmap().load(url).submit().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mImages.put(url, toDrawable(bitmap));
                    render();
                }, throwable -> mImages.put(url, emptyDrawable())));
    }

    private Drawable toDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private static Drawable emptyDrawable() {
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, 1, 1);
        return drawable;
    }

    public interface OnTextListener {
        /**
         * The page count (text pages plus added answer pages) has changed.
         */
        void totalPage(int totalPage);
    }
}
