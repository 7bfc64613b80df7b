/*
 * Shows a scratch-paper dialog in which stylus events from a DordavoNoteManager are drawn into a
 * XingTaiNoteView, and lets the user move the dialog window between full screen, the upper half
 * and the lower half of the screen. currentSelectMode and fromLargeToSmall are the shared state
 * that ties the steps together. Leaving full screen first saves the whole page as a PNG on an IO
 * thread, then resizes the window and crops the live strokes to the chosen half. Returning to full
 * screen, or closing, merges that half back into the saved page at the matching offset. Each mode
 * change posts a runnable that re-registers the view's on-screen rectangle with the note manager
 * once layout has run; that manager is created in drawPenView when the dialog is shown.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.calnovia.xsxparent.widget.XingTaiNoteView;
import com.orhanobut.logger.Logger;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteListener;
import com.dordavo.note.DordavoNoteManager;
import com.dordavo.note.DordavoRect;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 功能描述：草稿纸
 **/
public class CaoGaoZhiDialog extends DialogFragment implements View.OnClickListener,
        LaTexTextView.OnTextListener {

    /**
     * Prefix for every Logger message written by this dialog.
     */
    private static final String TAG = "CaoGaoZhiDialog：";
    TextView mTvFullScreen;
    TextView mTvUpScreen;
    TextView mTvLowerScreen;
    TextView mTvClear;
    XingTaiNoteView mDrawPenView;
    /**
     * Null until drawPenView runs from the show listener, and destroyed on close;
     * saveHandWritingBit and the close path check it for null before use.
     */
    private DordavoNoteManager mNoteManager;
    TextView mTvClose;
    LaTexTextView mLtHwTimu;
    TextView mTvPages;
    TextView mTvprePage;
    TextView mTvnextPage;

    protected Intent mIntent;
    // 当前笔
    private int mPenType = 0;
    // 实时更新画笔大小
    private float mPenWidth = 3.0f;
    /**
     * Stroke width applied to every event that takes the eraser branch.
     */
    private float mEraserWidth = 20.0f;
    /**
     * Set while the stylus primary button erases, so the rect view is cleared only on the first
     * such event; the next plain pen event resets the colour, is dropped, and clears the flag.
     */
    private boolean mBtnPrimaryStatus = false;
    private DialogOnListener listener;
    /**
     * Used both as the file name under CAO_GAO_ZHI_FOLDER and as the BitmapCacheUtil key, so
     * getHandWritingBit can find the saved page in either place.
     */
    private String hwCacheName = "caogaozhi.png";
    private int totalPage;
    /**
     * Starts at 0. Only the posted layout runnables change it, not onClick, so while onClick sizes
     * the window it still holds the mode being left.
     */
    private int currentSelectMode;//0,1,2  分别代表全屏，上半屏，下半屏
    /**
     * Set to 1 (upper) or 2 (lower) only when leaving full screen. It picks the y offset at which
     * the half is merged back into the saved page. While it is 0, no merge happens.
     */
    private int fromLargeToSmall;
    public static CaoGaoZhiDialog newInstance() {
        return new CaoGaoZhiDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the content view and wires the dialog. Back press and outside taps do not close it;
     * the show listener notifies the caller and starts the note manager; the dismiss listener
     * notifies the caller again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置点击外部不消失
            dialog.setCancelable(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (listener != null) {
                        listener.show();
                    }
                    // Runs from onShow, after the dialog window exists, so the note manager and
                    // the view's render listener are set up against a shown window.
                    drawPenView();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.dimiss();
                    }
                }
            });
        }

        // Matches the parent's width and wraps the height; the real window size is set later
        // through WindowManager.LayoutParams.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.dialog_cao_gao_zhi, container);
        view.setLayoutParams(layoutParams);
        mTvFullScreen = view.findViewById(R.id.tv_full_screen);
        mTvUpScreen = view.findViewById(R.id.tv_up_screen);
        mTvLowerScreen = view.findViewById(R.id.tv_lower_screen);
        mTvClear = view.findViewById(R.id.tv_clear);
        mDrawPenView = view.findViewById(R.id.dpv_caogaozhi_content);
        mTvClose = view.findViewById(R.id.tv_close);
        mTvFullScreen.setOnClickListener(this);
        mTvUpScreen.setOnClickListener(this);
        mTvLowerScreen.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        // The dialog opens in full-screen mode (currentSelectMode 0), so that button starts
        // disabled with white text, the same state modeBtnEnable gives the active mode button.
        mTvFullScreen.setEnabled(false);
        mTvFullScreen.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        return view;
    }

    /**
     * onStart runs each time the fragment starts. It does the full-screen setup only in mode 0,
     * reloading the page from file (switchMode false). In a half mode it leaves the window and
     * view as they are.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置高度，默认不设置，弹出高度仅为内容高度
        if (currentSelectMode == 0) {
            updateHeight();
            fullScreenDrawPenView(false);
        }
    }

    /**
     * Posted to the view so it runs after the new window size has been laid out. It swaps the note
     * manager's region for the view's current screen rect, then either merges a half page into the
     * saved page (switchMode true) or loads the saved file (false).
     */
    private void fullScreenDrawPenView(boolean switchMode) {
        mDrawPenView.post(new Runnable() {
            @Override
            public void run() {
                mNoteManager.removeAllRect();
                Rect mRectMView = new Rect();
                mDrawPenView.getGlobalVisibleRect(mRectMView);
                Logger.d(TAG + "Flash test :" + "mDrawPenView= " + mRectMView.width()
                        + ", h = " + mRectMView.height() + "top=" + mRectMView.top + "bottom=" + mRectMView.bottom);
                int[] location = new int[2];
                mDrawPenView.getLocationOnScreen(location);
                // top is moved to the screen y before height() is read, so bottom ends up as the
                // original visible bottom plus the status bar: visible 60..1860, screen y 60,
                // status 60 gives height 1800 and bottom 1800 + 60 + 60 = 1920.
                int statusBarHeight = ScreenUtils.getStatusHeight(getContext());
                mRectMView.top = location[1];
                mRectMView.bottom = mRectMView.height() + location[1] + statusBarHeight;
                Logger.d(TAG + "Flash test : +++++" + " onViewInited() w = " + mRectMView.width()
                        + ", h = " + mRectMView.height() + "statusBarHeight=" + statusBarHeight + "bottom=" + mRectMView.bottom);
                // A view not yet laid out has an empty rect; then no region is registered and the
                // manager keeps none after removeAllRect.
                if (mRectMView.width() > 0 && mRectMView.height() > 0) {
                    int mViewNumber = mDrawPenView.getId();
                    DordavoRect wr = new DordavoRect(mViewNumber, mRectMView);
                    mNoteManager.addRect(wr);
                }
                if (switchMode) {
                    Bitmap bitmap = getHandWritingBit();
                    Logger.e("currentSelectMode=" + currentSelectMode + " screenCacheBitmap=" + bitmap);
                    // No page in the memory cache or on disk: the view's bitmap is reset instead
                    // of merged.
                    if (bitmap == null) {
                        mDrawPenView.retSetBitMap();
                    } else if (fromLargeToSmall == 1 && (mDrawPenView.getCurrentNoteBitmap() != null)) {
                        Canvas canvas = new Canvas(bitmap);
                        Bitmap mask = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap().getWidth(), mDrawPenView.getCurrentNoteBitmap().getHeight(), Bitmap.Config.ARGB_4444);
                        new Canvas(mask).drawColor(Color.WHITE);
                        canvas.drawBitmap(mask, 0, 0, null);
                        canvas.drawBitmap(mDrawPenView.getCurrentNoteBitmap(), 0, 0, null);
                        mDrawPenView.reSetCacheBitmap();
                        mDrawPenView.showCachePage(bitmap);
                    } else if (fromLargeToSmall == 2 && (mDrawPenView.getCurrentNoteBitmap() != null)) {
                        // Lower-half return: the same merge at half the saved page's height, e.g.
                        // a page 1800 px tall gets the half drawn from y 900. With a saved page
                        // but fromLargeToSmall 0, or no live bitmap, no branch runs and the view
                        // is left as is.
                        float top = bitmap.getHeight() >> 1;
                        Canvas canvas = new Canvas(bitmap);
                        Bitmap mask = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap().getWidth(), mDrawPenView.getCurrentNoteBitmap().getHeight(), Bitmap.Config.ARGB_4444);
                        new Canvas(mask).drawColor(Color.WHITE);
                        canvas.drawBitmap(mask, 0, top, null);
                        canvas.drawBitmap(mDrawPenView.getCurrentNoteBitmap(), 0, top, null);
                        mDrawPenView.reSetCacheBitmap();
                        mDrawPenView.showCachePage(bitmap);
                    }

                } else {
                    // Reads the file path directly and not the memory cache; this is the onStart
                    // path.
                    String name = Constants.PATH.CAO_GAO_ZHI_FOLDER + File.separator + hwCacheName;
                    mDrawPenView.showExistPage(name);
                }
                // Set only after layout and merging, so the rest of the code sees mode 0 only once
                // the full-screen view is ready.
                currentSelectMode = 0;

            }
        });
    }

    private void showCache(int i) {
        if (mNoteManager != null) {
            mNoteManager.getInitState();
        }
    }


    /**
     * Lower-half setup, posted so it runs after the window resize. The rect starts at the view's
     * screen y and is registered only if it has positive size.
     */
    private void lowerScreenDrawPenView() {
        mDrawPenView.post(new Runnable() {
            @Override
            public void run() {
                mNoteManager.removeAllRect();
                int[] location = new int[2];
                mDrawPenView.getLocationOnScreen(location);
                Logger.e(TAG + "Flash test :" + "mDrawPenView location= x" + location[0] + ", y = " + location[1]);
                Rect mRectMView = new Rect();
                mDrawPenView.getGlobalVisibleRect(mRectMView);
                Logger.e("mDrawPenView.getHeight()=" + mDrawPenView.getHeight());
                int statusBarHeight = ScreenUtils.getStatusHeight(getContext());
                Rect rect = new Rect();
                rect.top = location[1];
                rect.left = mRectMView.left;
                rect.right = mRectMView.right;
                rect.bottom = mRectMView.bottom + location[1];
                Logger.e(TAG + "Flash test : +++++" + " onViewInited() w = " + mRectMView.width()
                        + ", h = " + mRectMView.height() + "statusBarHeight=" + statusBarHeight
                        + "top=" + mRectMView.top + "bottom=" + mRectMView.bottom);
                if (rect.width() > 0 && rect.height() > 0) {
                    int mViewNumber = mDrawPenView.getId();
                    DordavoRect wr = new DordavoRect(mViewNumber, rect);
                    mNoteManager.addRect(wr);
                }
                // currentSelectMode is still 0 here when coming from full screen, because it is
                // updated only at the end of this runnable.
                if (currentSelectMode == 0) {
                    // 从全屏切换过来时保留下半部分笔迹
                    Bitmap currentNoteBit = null;
                    if ((mDrawPenView.getCurrentNoteBitmap() != null)) {
                        // Copies the lower half of the live bitmap before clear() and
                        // reSetCacheBitmap() run, so the copy holds the strokes as they were. A
                        // bitmap 1800 tall gives rows 900 to 1799, shown at offset 0 in the
                        // smaller view.
                        currentNoteBit = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap(), 0,
                                mDrawPenView.getCurrentNoteBitmap().getHeight() / 2, mDrawPenView.getCurrentNoteBitmap().getWidth(),
                                mDrawPenView.getCurrentNoteBitmap().getHeight() / 2);
                    }
                    mDrawPenView.clear();
                    mDrawPenView.reSetCacheBitmap();
                    if (currentNoteBit != null) {
                        mDrawPenView.noScaleShowCache(currentNoteBit, 0);
                    }
                }
                // Set last so the check above sees the mode being left; moving in from the upper
                // half keeps the view's content without cropping.
                currentSelectMode = 2;
            }
        });
    }

    /**
     * Upper-half counterpart of lowerScreenDrawPenView; the same rect rule, but it keeps the top
     * rows.
     */
    private void upScreenDrawPenView() {
        mDrawPenView.post(new Runnable() {
            @Override
            public void run() {
                mNoteManager.removeAllRect();
                int[] location = new int[2];
                mDrawPenView.getLocationOnScreen(location);
                Logger.e(TAG + "Flash test :" + "mDrawPenView location= x" + location[0] + ", y = " + location[1]);
                Rect mRectMView = new Rect();
                mDrawPenView.getGlobalVisibleRect(mRectMView);
                Logger.e("mDrawPenView.getHeight()=" + mDrawPenView.getHeight());
                int statusBarHeight = ScreenUtils.getStatusHeight(getContext());
                Rect rect = new Rect();
                rect.top = location[1];
                rect.left = mRectMView.left;
                rect.right = mRectMView.right;
                rect.bottom = mRectMView.bottom + location[1];
                Logger.e(TAG + "Flash test : +++++" + " onViewInited() w = " + mRectMView.width()
                        + ", h = " + mRectMView.height() + "statusBarHeight=" + statusBarHeight
                        + "top=" + mRectMView.top + "bottom=" + mRectMView.bottom);
                if (rect.width() > 0 && rect.height() > 0) {
                    int mViewNumber = mDrawPenView.getId();
                    DordavoRect wr = new DordavoRect(mViewNumber, rect);
                    mNoteManager.addRect(wr);
                }
                if (currentSelectMode == 0) {
                    // 从全屏切换过来时保留上半部分笔迹
                    Bitmap currentNoteBit = null;
                    if ((mDrawPenView.getCurrentNoteBitmap() != null)) {
                        // Keeps rows 0 to height/2 - 1 by integer division; a bitmap 1801 tall
                        // keeps 900 rows.
                        currentNoteBit = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap(), 0,
                                0, mDrawPenView.getCurrentNoteBitmap().getWidth(),
                                mDrawPenView.getCurrentNoteBitmap().getHeight() / 2);
                    }
                    mDrawPenView.clear();
                    mDrawPenView.reSetCacheBitmap();
                    if (currentNoteBit != null) {
                        mDrawPenView.noScaleShowCache(currentNoteBit, 0);
                    }
                }
                currentSelectMode = 1;
            }
        });
    }

    /**
     * Puts the window at the top, full width, with the screen height less the status bar: 2000 px
     * and a status bar of 80 give 1920. getDialog() must be non-null, which holds from onStart on.
     */
    private void updateHeight() {
        Window window = getDialog().getWindow();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.TOP;
        p.height = d.heightPixels - ScreenUtils.getStatusHeight(getContext());
        p.width = d.widthPixels;    //宽度设置为全屏
        window.setAttributes(p);     //设置生效
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Returns at once when CommonUtils.doubleClick(800) reports true, so a repeated tap starts
        // no resize, save or close.
        if (CommonUtils.doubleClick(800)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_full_screen:
                // Button states change before any async work, so the target mode's button is
                // disabled while the loading dialog shows.
                modeBtnEnable(v.getId());
                Window window = getDialog().getWindow();
                DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                p.gravity = Gravity.TOP;
                p.height = d.heightPixels - ScreenUtils.getStatusHeight(getContext());
                p.width = d.widthPixels;    //宽度设置为全屏
                window.setAttributes(p);     //设置生效
                // switchMode true makes the posted runnable merge the half being left into the
                // saved page instead of reloading the file.
                fullScreenDrawPenView(true);
                break;
            case R.id.tv_up_screen:
                modeBtnEnable(v.getId());
                // Only a move from full screen saves the page first. The save runs on the IO
                // thread behind a loading dialog; resizing and cropping wait on the main thread
                // until it has emitted.
                if (currentSelectMode == 0) {
                    fromLargeToSmall = 1;
                    DialogLoading.showDialog(getContext());
                    Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                        saveHandWritingBit();
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io())//在IO线程执行
                            .observeOn(AndroidSchedulers.mainThread())//回到主线程
                            .subscribe(aBoolean -> {
                                Window window1 = getDialog().getWindow();
                                DisplayMetrics d1 = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                                WindowManager.LayoutParams p1 = window1.getAttributes();  //获取对话框当前的参数值
                                p1.gravity = Gravity.TOP;
                                int statusBarHeight1 = ScreenUtils.getStatusHeight(getContext());
                                // Half of the area below the status bar: (2000 - 80) / 2 = 960 px,
                                // with the window anchored at the top.
                                p1.height = (d1.heightPixels - statusBarHeight1) / 2;
                                p1.width = d1.widthPixels;
                                window1.setAttributes(p1);
                                upScreenDrawPenView();
                                DialogLoading.cancelDialog();
                            });
                } else {
                    Window window1 = getDialog().getWindow();
                    DisplayMetrics d1 = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams p1 = window1.getAttributes();  //获取对话框当前的参数值
                    p1.gravity = Gravity.TOP;
                    int statusBarHeight1 = ScreenUtils.getStatusHeight(getContext());
                    p1.height = (d1.heightPixels - statusBarHeight1) / 2;
                    p1.width = d1.widthPixels;
                    window1.setAttributes(p1);
                    upScreenDrawPenView();
                }
                break;
            case R.id.tv_lower_screen:
                modeBtnEnable(v.getId());
                if (currentSelectMode == 0) {
                    // Marks a lower-half session, so the later merge draws the half at half the
                    // saved page's height.
                    fromLargeToSmall = 2;
                    DialogLoading.showDialog(getContext());
                    Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                        saveHandWritingBit();
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io())//在IO线程执行
                            .observeOn(AndroidSchedulers.mainThread())//回到主线程
                            .subscribe(aBoolean -> {
                                Window window1 = getDialog().getWindow();
                                DisplayMetrics d1 = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                                WindowManager.LayoutParams p1 = window1.getAttributes();  //获取对话框当前的参数值
                                // The lower half is anchored to the bottom edge, unlike the upper
                                // half.
                                p1.gravity = Gravity.BOTTOM;
                                int statusBarHeight1 = ScreenUtils.getStatusHeight(getContext());
                                // The layout runnable has not run yet, so the mode is still 0 here
                                // and the height keeps half the current view height visible: 2000
                                // - 80 - 1800 / 2 = 1020 px.
                                if (currentSelectMode == 0) {
                                    p1.height = d1.heightPixels - statusBarHeight1 - mDrawPenView.getHeight() / 2;
                                } else {
                                    p1.height = (d1.heightPixels - statusBarHeight1) / 2;
                                }

                                p1.width = d1.widthPixels;
                                window1.setAttributes(p1);
                                lowerScreenDrawPenView();
                                DialogLoading.cancelDialog();
                            });
                } else {
                    Window window1 = getDialog().getWindow();
                    DisplayMetrics d1 = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams p1 = window1.getAttributes();  //获取对话框当前的参数值
                    p1.gravity = Gravity.BOTTOM;
                    int statusBarHeight1 = ScreenUtils.getStatusHeight(getContext());
                    if (currentSelectMode == 0) {
                        p1.height = d1.heightPixels - statusBarHeight1 - mDrawPenView.getHeight() / 2;
                    } else {
                        p1.height = (d1.heightPixels - statusBarHeight1) / 2;
                    }
                    p1.width = d1.widthPixels;
                    window1.setAttributes(p1);
                    lowerScreenDrawPenView();
                }
                break;
            case R.id.tv_clear:
                if (mDrawPenView != null) {
                    mDrawPenView.clear();
                }
                // Clears the screen at once. In full screen it then drops the cached bitmap and the
                // saved file on the IO thread. The result is not used.
                if (currentSelectMode == 0) {
                Observable.create((ObservableOnSubscribe<Boolean>) (emitter) -> {
                    BitmapCacheUtil.getInstance().remove(String.format("%s", hwCacheName));
                    FileUtils.deleteFile(new File(Constants.PATH.CAO_GAO_ZHI_FOLDER, hwCacheName));
                    emitter.onNext(true);

                }).subscribeOn(Schedulers.io())//在IO线程执行
                        .observeOn(AndroidSchedulers.mainThread())//回到主线程
                        .subscribe(status -> {
                        });
                }

                break;
            case R.id.tv_close:
                // The loading dialog stays up until the IO work has emitted, then teardown runs on
                // the main thread.
                DialogLoading.showDialog(getContext());
                Observable.create((ObservableOnSubscribe<Boolean>) (emitter) -> {
                    // On close, full screen saves the whole cache bitmap. A half mode merges the
                    // current half into the saved page at y 0 (upper) or at half its height
                    // (lower), then saves it. As in the switch back to full screen, a white mask
                    // is drawn first, so the half replaces the saved strokes there.
                    if (currentSelectMode == 0) {
                        saveHandWritingBit();
                    } else {
                        Bitmap bitmap = getHandWritingBit();
                        // No saved page to merge into: it emits and returns early, so the single
                        // onNext at the end is not sent twice and nothing is written.
                        if (bitmap == null) {
                            emitter.onNext(true);
                            return;
                        }
                        if (fromLargeToSmall == 1) {
                            if (mDrawPenView.getCurrentNoteBitmap() != null) {
                                Canvas canvas = new Canvas(bitmap);
                                Bitmap mask = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap().getWidth(), mDrawPenView.getCurrentNoteBitmap().getHeight(), Bitmap.Config.ARGB_4444);
                                new Canvas(mask).drawColor(Color.WHITE);
                                canvas.drawBitmap(mask, 0, 0, null);
                                canvas.drawBitmap(mDrawPenView.getCurrentNoteBitmap(), 0, 0, null);
                                // Unlike saveHandWritingBit, this save does nothing in its
                                // callbacks, so no memory-cache entry is replaced here.
                                FileUtils.save(bitmap, new File(Constants.PATH.CAO_GAO_ZHI_FOLDER, hwCacheName),
                                        80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                                            @Override
                                            public void onSuccess(String drawBitName) {

                                            }

                                            @Override
                                            public void onFailed() {

                                            }
                                        });
                            }
                        } else if (fromLargeToSmall == 2) {
                            if (mDrawPenView.getCurrentNoteBitmap() != null) {
                                Canvas canvas = new Canvas(bitmap);
                                Bitmap mask = Bitmap.createBitmap(mDrawPenView.getCurrentNoteBitmap().getWidth(), mDrawPenView.getCurrentNoteBitmap().getHeight(), Bitmap.Config.ARGB_4444);
                                new Canvas(mask).drawColor(Color.WHITE);
                                canvas.drawBitmap(mask, 0, bitmap.getHeight() / 2, null);
                                canvas.drawBitmap(mDrawPenView.getCurrentNoteBitmap(), 0,
                                        bitmap.getHeight() / 2, null);
                                FileUtils.save(bitmap, new File(Constants.PATH.CAO_GAO_ZHI_FOLDER, hwCacheName),
                                        80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                                            @Override
                                            public void onSuccess(String drawBitName) {

                                            }

                                            @Override
                                            public void onFailed() {

                                            }
                                        });
                            }
                        }
                    }
                    emitter.onNext(true);
                }).subscribeOn(Schedulers.io())//在IO线程执行
                        .observeOn(AndroidSchedulers.mainThread())//回到主线程
                        .subscribe(status -> {
                            // The view exits and the note manager is destroyed before dismiss(); a
                            // later show builds a new manager in drawPenView because getInitState
                            // is checked there.
                            mDrawPenView.exitView();
                            if (mNoteManager != null) {
                                mNoteManager.destroy();
                            }
                            DialogLoading.cancelDialog();
                            dismiss();
                            if (listener != null) {
                                listener.dimiss();
                            }
                        });
                break;
        }

    }

    /**
     * Called through LaTexTextView.OnTextListener. It stores the count and shows "current/total"
     * (page 2 of 5 reads "2/5"), then lets CommonUtils set the previous/next buttons for that
     * position.
     */
    @Override
    public void totalPage(int total) {
        totalPage = total;
        mTvPages.setText(String.format("%s/%s", mLtHwTimu.getCurrentPage(), total));
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), total);
    }

    /**
     * Callback for the host: show() when the dialog appears, dimiss() when it is dismissed and
     * also after a close finishes.
     */
    public interface DialogOnListener {
        void dimiss();

        void show();
    }

    /**
     * Passed to mNoteManager.init in drawPenView; it gets the manager's state changes and pen
     * events.
     */
    private DordavoNoteListener mDordavoNoteListener = new DordavoNoteListener() {

        @Override
        public void onDordavoNoteInitState(boolean state) {
            Logger.d(TAG + "Flash test : +++++" + " onDordavoNoteInitState() initialized: " + state);
            if (!state)
                return;
            // Runs only when init reports success; it turns vertical mode on when the
            // configuration orientation is 1, Configuration.ORIENTATION_PORTRAIT.
            mNoteManager.setVerticalMode(getResources().getConfiguration().orientation == 1);
        }

        @Override
        public void onDordavoNoteSetRect(boolean flag) {
            Logger.d(TAG + "Flash test : +++++" + " onDordavoNoteSetRect: " + flag);

        }

        @Override
        public void onDordavoNoteStartState(boolean flag) {
            Logger.d(TAG + "Flash test : +++++" + " onDordavoNoteStartState: " + flag);
        }

        @Override
        public void onDordavoNoteEvent(int viewID, DordavoEvent event) {
            Logger.d(TAG + "Flash test : " + "Flash test : +++++++" + " onDordavoNoteEvent() mPenType = " + mPenType + ", event = " + event);

            // The eraser branch is taken for an eraser tool, for the stylus primary button unless
            // mPenType is 4098, or always when mPenType is 4097. Other stylus events draw, and
            // touches of other tool types that meet no eraser rule are ignored.
            int touchType = event.getToolType();// log 2是笔  4是橡皮
            int primaryBtn = event.getButtonState();
            int status = event.getAction();
            float pressure = event.getPressure();
            if (touchType == MotionEvent.TOOL_TYPE_ERASER ||
                    (primaryBtn == MotionEvent.BUTTON_STYLUS_PRIMARY &&
                            mPenType != 4098) ||
                    mPenType == 4097) {

                // The rect view is cleared once, on the first event of a side-button erase; later
                // events in the same erase only draw transparent strokes.
                if (primaryBtn == MotionEvent.BUTTON_STYLUS_PRIMARY) {
                    if (!mBtnPrimaryStatus) {
                        mNoteManager.clearRectView(mDrawPenView.getId());
                    }
                    mBtnPrimaryStatus = true;
                }

                event.setStrokeWidth(mEraserWidth);

                // Events are tagged with the rect's view id; only those for this view are drawn.
                if (viewID == mDrawPenView.getId()) {
                    mDrawPenView.setPaintColor(Color.TRANSPARENT);
                    mDrawPenView.onDordavoEvent(event, mPenType);
                }
            } else if (touchType == MotionEvent.TOOL_TYPE_STYLUS) {//确定是使用的笔

                // 擦除功能键关闭上余留痕迹
                if (primaryBtn == MotionEvent.BUTTON_SECONDARY) {
                    // Pressing the secondary button turns the event into ACTION_UP, which ends the
                    // current stroke.
                    event.setAction(MotionEvent.ACTION_UP);
                }

                if (mPenType == 1) {
                    // Pressure-scaled width: the default 3.0 at pressure 0.5 gives 1.5.
                    mNoteManager.setPenWidth(mPenWidth * pressure);
                } else
                    if (mPenType == 4098) {
                        mNoteManager.setPenWidth(3.0f);
                    } else {
                        // 每次使用笔的时候都需要重新设置笔的大小
                        mNoteManager.setPenWidth(mPenWidth);
                    }

                // 消除橡皮残余的墨水恢复画笔的颜色
                if (status == MotionEvent.ACTION_DOWN || mBtnPrimaryStatus) {
                    mNoteManager.setPenColor(DordavoNoteManager.PEN_BLACK_COLOR);
                }

                // The first pen event after a side-button erase only resets state and is not
                // drawn; the following events draw as usual.
                if (mBtnPrimaryStatus) {
                    mBtnPrimaryStatus = false;
                    return;
                }
                if (viewID == mDrawPenView.getId()) {
                    //咱们自己的view渲染事件
                    mDrawPenView.setPaintColor(Color.BLACK);
                    mDrawPenView.onDordavoEvent(event, mPenType); //回调数据
                }
            }
        }

        // Batched events are not handled; only the single-event overload draws.
        @Override
        public void onDordavoNoteEvent(int i, List<DordavoEvent> list) {

        }


    };


    /**
     * Creates and initialises the note manager only when none exists or it reports itself not
     * initialised, so a repeated show reuses a live one. The view's render callback then sends
     * each redrawn region of its cache bitmap to the manager under this view's id, with render
     * mode on.
     */
    public void drawPenView() {
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            mNoteManager = DordavoNoteManager.getInstance(CommonUtils.getContext());
            mNoteManager.init(mDordavoNoteListener);
        }
        mDrawPenView.setOnViewListener(new XingTaiNoteView.OnViewStatusListener() {
            @Override
            public void onViewInited() {

            }

            @Override
            public void onRenderRect(Bitmap mCacheBitmap, Rect mRectRender) {
                mNoteManager.setPenColor(DordavoNoteManager.PEN_ALPHA_COLOR);
                mNoteManager.drawBitmapRenderRect(mCacheBitmap, mRectRender, mDrawPenView.getId());
            }

        });
        mNoteManager.setRenderModeEnable(true);
    }

    /**
     * Works only with an initialised manager and an existing cache bitmap, else returns null. It
     * writes a snapshot made with Bitmap.createBitmap as a PNG, and on success puts that same
     * snapshot into the memory cache under hwCacheName. Called from the IO thread when leaving
     * full screen and on close in full screen.
     */
    private Bitmap saveHandWritingBit() {
        if (mNoteManager != null && mNoteManager.getInitState()) {
            Bitmap bitmap = mDrawPenView.getCacheBitmap();
            if (bitmap == null) {
                return null;
            }
            Bitmap tempBit = Bitmap.createBitmap(mDrawPenView.getCacheBitmap());
            //保存手写笔迹
            FileUtils.save(tempBit, new File(Constants.PATH.CAO_GAO_ZHI_FOLDER, hwCacheName),
                    80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                        @Override
                        public void onSuccess(String drawBitName) {
                            //添加到LruCache
                            BitmapCacheUtil.getInstance().remove(hwCacheName);
                            BitmapCacheUtil.getInstance().addBitmapToMemoryCache(String.format("%s", hwCacheName), tempBit);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
            return tempBit;
        }
        return null;
    }

    /**
     * The memory cache comes first and the file is decoded only on a miss; a null result means no
     * page was ever saved, which every caller treats as nothing to merge.
     */
    private Bitmap getHandWritingBit() {
        Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(hwCacheName);
        if (bitmap == null) {
            String name = Constants.PATH.CAO_GAO_ZHI_FOLDER + File.separator + hwCacheName;
            bitmap = ImageUtil.getBitmap(CommonUtils.getContext(), name);
        }
        return bitmap;
    }

    /**
     * Should be set before the dialog shows, or the show and dismiss notifications find it null
     * and are skipped.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }
    /**
     * Disables and whitens only the button whose id matches viewId and gives the other two their
     * enabled selector colours; tapping the upper button leaves full and lower tappable, so the
     * active mode cannot be picked again.
     */
    private void modeBtnEnable(int viewId) {
        if (mTvUpScreen.getId() == viewId) {
            mTvUpScreen.setEnabled(false);
            mTvUpScreen.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            mTvUpScreen.setEnabled(true);
            ColorStateList topTextColor = AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.selector_btn_font_change);
            mTvUpScreen.setTextColor(topTextColor);
        }
        if (mTvLowerScreen.getId() == viewId) {
            mTvLowerScreen.setEnabled(false);
            mTvLowerScreen.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            mTvLowerScreen.setEnabled(true);
            ColorStateList bottomTextColor = AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.selector_btn_font_change);
            mTvLowerScreen.setTextColor(bottomTextColor);
        }
        if (mTvFullScreen.getId() == viewId) {
            mTvFullScreen.setEnabled(false);
            mTvFullScreen.setTextColor(CommonUtils.getResource().getColor(R.color.white));
        } else {
            mTvFullScreen.setEnabled(true);
            ColorStateList allTextColor = AppCompatResources.getColorStateList(CommonUtils.getContext(), R.color.selector_btn_font_change);
            mTvFullScreen.setTextColor(allTextColor);
        }
    }
}
