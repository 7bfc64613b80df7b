/*
 * Runs a timed handwritten exam or practice screen. It turns the loaded questions into one WebView
 * each, counts finished loads through `MyHandler`, and packs the measured views into
 * height-limited pages with `getCutData`. The current page's questions are shown above
 * `XingTaiNoteView`, which `DordavoNoteManager` pen events draw on. Each page can hold up to six
 * handwriting sheets, whose saved image paths live in `writeCacheBitmapList` keyed by 1-based page
 * number; when the screen is left unsubmitted, those paths and the timer go to `SPUtils` for
 * resuming. On submit, the current sheet is saved and extra sheets are trimmed by OpenCV scans
 * that report back through `MyHandler`. Cut images are then uploaded one question per request,
 * each request waiting for the previous response.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hzw.doodle.util.AppUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.CuoYinBean;
import com.calnovia.xsxparent.bean.ExamWriteCache;
import com.calnovia.xsxparent.bean.HandUploadResultBean;
import com.calnovia.xsxparent.bean.LineHW;
import com.calnovia.xsxparent.bean.LineSummitResult;
import com.calnovia.xsxparent.bean.QuestionsBean;
import com.calnovia.xsxparent.bean.TopicItem;
import com.calnovia.xsxparent.dialog.DialogCustomTipCuoyin;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AppConstants;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CaoGaoZhiDialog;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.OpenCvUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.ShowExamQuesDialog;
import com.calnovia.xsxparent.utils.ThreadPoolFactory;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.utils.WebShowHelper;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.TopCuoYinWebView;
import com.calnovia.xsxparent.widget.XingTaiNoteView;
import com.orhanobut.logger.Logger;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteListener;
import com.dordavo.note.DordavoNoteManager;
import com.dordavo.note.DordavoRect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.opencv.core.Mat;

/**
 * description 金榜题名考试页面
 */
public class ExamWriteActivity extends ExamParentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ExamWriteActivity";
    /**
     * 画板
     */
    @BindView(R.id.dpv_content)
    XingTaiNoteView mDrawPenView;
    /**
     * Progress label rewritten on every load message as "loaded X of Y questions", with Y taken
     * from `mTotalSize`.
     */
    @BindView(R.id.tv_count)
    TextView tvLoadCount;
    @BindView(R.id.tv_see_que)
    TextView tvSeeQue;
    /**
     * Shows "page/pages", for example "2/5".
     */
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_tool)
    TextView mTvTool;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;
    /**
     * Submit button. It is made visible on the last page, or at once when there is a single page,
     * and hidden again after turning back.
     */
    @BindView(R.id.tv_submit_top)
    TextView tvSummit;
    /**
     * Scroll container for the question views. On pages flagged as a new write area its height is
     * fixed to `NEW_AREA_QUE_HEIGHT`; otherwise it fills the parent.
     */
    @BindView(R.id.nesteTopic)
    NestedScrollView nesteTopic;
    /**
     * While loading, holds every question view in question order, so `getCutData` can use child
     * index i as question i. Afterwards it holds only the current page's views.
     */
    @BindView(R.id.llContent)
    LinearLayout llContent;
    /**
     * Preparing overlay, visible from `initView` until the delayed callback in `getPages` hides
     * it.
     */
    @BindView(R.id.rr_dialog_prepare)
    RelativeLayout rrDialogPrepare;
    @BindView(R.id.tv_time_out)
    TextView tvTimeOut;
    //直接写纸上
    @BindView(R.id.add_write_area)
    TextView addWriteArea;
    //删除纸张
    @BindView(R.id.delete_write_area)
    TextView deleteWriteArea;
    @BindView(R.id.pre_write_area)
    TextView preWritearea;
    @BindView(R.id.next_write_area)
    TextView nextWritearea;
    @BindView(R.id.add_write_area_ex)
    TextView addWriteAreaEx;
    //删除纸张
    @BindView(R.id.delete_write_area_ex)
    TextView deleteWriteAreaEx;
    @BindView(R.id.pre_write_area_ex)
    TextView preWriteareaEx;
    @BindView(R.id.next_write_area_ex)
    TextView nextWriteareaEx;
    /**
     * Shows "current sheet/sheet count" for the page; `tvAreaPageEx` mirrors it.
     */
    @BindView(R.id.tv_area_page)
    TextView tvAreaPage;
    @BindView(R.id.tv_area_page_ex)
    TextView tvAreaPageEx;
    /**
     * Drawn onto white together with the note bitmap to build the combined question-and-answer
     * image in `saveBithandwriteFromFl`.
     */
    @BindView(R.id.flQue)
    FrameLayout flQue;
    /**
     * Extra answer frame shown only on pages whose first item is flagged as a new write area.
     */
    @BindView(R.id.ffZuoda)
    FrameLayout ffZuoda;
    /**
     * Question index at which the last `getCutData` pass stopped; the next pass starts a new page
     * from it.
     */
    private int jumpIndext = 0;
    /**
     * Number of questions expected to finish loading; the handler compares `loadTotal` with it
     * before cutting pages.
     */
    private int mTotalSize = 0;
    private DordavoNoteManager mNoteManager;
    /**
     * Highest page reached. It is stored under `KEY_MAXPAGE` so that a resumed session reopens on
     * that page.
     */
    private int mMaxPage = 1;
    private int loadTotal = 0;//加载次数
    /**
     * Page count after cutting, equal to `mCutList.size()`.
     */
    private int pages;//总条数
    /**
     * 1-based current page. It is the key into the sheet maps and, minus one, the index into the
     * cut lists.
     */
    private int page = 1;//当前条数
    private PopupMenu popupMenu;
    //是否加加载完成
    private boolean isLoadViewing, isJumpOut;
    /**
     * Set in the first `setListData` callback, so the resume check there can succeed only on the
     * first render.
     */
    private boolean isLoadContinute;//是否在继续考的状态加载完成
    private boolean isLoadWebview;//是否加载完毕webview
    /**
     * True when questions are loaded from URLs. It shortens the settle delays to 100 ms instead of
     * 1500 ms before cutting and 500 ms before hiding the overlay.
     */
    private boolean isLoadUrl;//是否网络加载url
    /**
     * Guards the first-render branch that restores the cached sheet or creates empty sheet lists.
     */
    private boolean isFirstInited;//是否初始化过画笔
    /**
     * `SharedPreferences` flag, suffixed with `examId`, set true when the screen is destroyed
     * unsubmitted. `setListData` reads it to restore the cache and clears it straight away.
     */
    public static final String LINE_HOMEWORK_KEY = "line_work";
    /**
     * `dataSource` value for set homework; it loads `hwList` URLs and uploads two images per
     * question.
     */
    public static final int LINE_HOMEWORK = 4;
    /**
     * Height budget per page in pixels; the running height of a page's questions must stay below
     * 1250.
     */
    private static int mContentHeight = 1250;
    /**
     * `dataSource` value for wrong-question practice, whose views carry a reason grid and whose
     * submit requires a reason per question.
     */
    public static final int CUOTI_PRACTICE = 2;
    /**
     * `dataSource` value for textbook practice, built from `syncTeachBeanList` HTML.
     */
    public static final int SYNC_TEACH_PRACTICE = 1;
    /**
     * `dataSource` value for the timed exam, the only source that starts the countdown and
     * restores `KEY_TIMEOUT`.
     */
    public static final int FAMOUS_EXAM = 3;
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_CACHEPICLIST = "cachePicList";
    public static final String KEY_MAXPAGE = "maxpage";
    /**
     * Seconds left, updated each countdown tick and written under `KEY_TIMEOUT` on destroy.
     */
    private static long mCurrentTime = 0;
    /**
     * Sheet bitmap currently being trimmed. The handler reads its height as the starting top bound
     * and crops it.
     */
    private Bitmap currentCutBitmap;//拼接的纸质原始图片
    /**
     * Same list object as the current page's entry in `writeCacheBitmapList`, so `set` and `add`
     * on it update the map. Index `pageWrite - 1` holds the path of sheet `pageWrite`.
     */
    List<String> currentPageWriteCacheList;
    /**
     * Current page's entry in `allwriteCacheBitmapList`; index 0 holds the combined
     * question-plus-first-sheet image.
     */
    List<String> currentPageWriteCacheListQA;//问答题
    /**
     * One list of `TopicItem` per page; page p is at index p - 1.
     */
    List<List<TopicItem>> mCutList = new ArrayList<>();//切割后的数据集合
    /**
     * Parallel to `mCutList`. For wrong-question practice `mCutCuoYinViewList` is filled and these
     * lists stay empty; for other sources the reverse.
     */
    List<List<WebView>> mCutViewList = new ArrayList<>();//切割后的WebView集合
    List<List<TopCuoYinWebView>> mCutCuoYinViewList = new ArrayList<>();//切割后的WebView集合
    /**
     * One entry per question, either a URL or a complete HTML document, in question order.
     */
    List<String> urls = new ArrayList<>();
    /**
     * Number of sheets on the current page, from 1 up to `mMaxPageWrite`.
     */
    private int pagesWrite = 1;//纸张当前总数
    /**
     * 1-based sheet being shown.
     */
    private int pageWrite = 1;//纸张当前页数
    private int mMaxPageWrite = 6;//纸张最大张数
    /**
     * Receives what == 2 for each finished OpenCV scan; any other value counts one finished
     * WebView load.
     */
    private Handler myHandler = new MyHandler(this);
    /**
     * Current tool: 0 pen, 4097 eraser, 4098 circle annotation. Set from the menu and read by the
     * pen event router.
     */
    private int mPenType = 0;
    private float mPenWidth = 3;
    private float mEraserWidth = 20;
    /**
     * Set when the pen's button-state eraser path begins. The next stylus event restores black, is
     * dropped and clears the flag.
     */
    boolean mBtnPrimaryStatus = false;
    /**
     * Running height of the page being built; reset at the start of every `getCutData` pass.
     */
    private int totalHeigh = 0;
    /**
     * Static index into the flattened topic list and the upload paths. Each successful response
     * increments it before the next request.
     */
    private static int uploadOrder;//上传顺序
    /**
     * Counts scan messages for the current sheet; reset to 0 by `getChildPaper`.
     */
    private int loadNum = 0;//分割大图计数
    /**
     * Decides in `onDestroy` between deleting the cached files and persisting them for resume.
     */
    private boolean isSummitSuccess;//是否提交成功
    /**
     * Id of the last homework question, sent with every homework upload as `last_question_id`.
     */
    private String mLasQuestionId;//最后一个question_id
    private boolean isNewWriteArea;//是否新答题区
    /**
     * Comma-joined `pigai` ids of all wrong questions, for example "a,b,c"; a single question
     * gives its id alone.
     */
    private String piGaiIds;//理科题错因传值
    /**
     * Page number (1-based) to sheet image paths, serialized into `ExamWriteCache` on destroy and
     * restored in `setListData`.
     */
    private Map<Integer, List<String>> writeCacheBitmapList = new HashMap<>();
    /**
     * Page number to combined question-and-answer image paths, used for set homework.
     * `jumpToSummit` rewrites each entry before upload.
     */
    private Map<Integer, List<String>> allwriteCacheBitmapList = new HashMap<>();
    /**
     * One list per page with one entry per question on it. Only the sizes are read, to find a
     * page's offset into `totalSelectedCuoYinList`.
     */
    private List<List<String>> pageselectedCuoYinList = new ArrayList<>();
    /**
     * One entry per wrong question in load order; it stays "" until a reason is chosen in that
     * question's grid.
     */
    private List<String> totalSelectedCuoYinList = new ArrayList<>();//选中的错因
    /**
     * Cut images to upload, paired by index with the flattened `mCutList` items. The second list
     * holds the homework combined images.
     */
    List<String> allCutPicPathList = new ArrayList<>();
    List<String> allCutPicPathListQa = new ArrayList<>();//问答题不参与切割
    /**
     * Top indices reported by the pool threads; the handler takes their minimum as the crop top.
     */
    private List<Integer> topWriteIndexList = Collections.synchronizedList(new ArrayList<>());//上部跳出白色区域集合
    /**
     * Bottom indices reported by the pool threads; the handler takes their maximum as the crop
     * bottom.
     */
    private List<Integer> bottomWriteIndexList = Collections.synchronizedList(new ArrayList<>());//切割底部纸质下部黑色分割线集合
    /**
     * 0-based page index in the trimming walk; the page number in the maps is this plus one.
     */
    private int cutParentPos = 0;//批量切割遍历缓存纸质的条目嵌套遍历时父亲位置，默认开始为0
    /**
     * Sheet index within the page; it starts at 1 because the first sheet is never trimmed.
     */
    private int cutChildPos = 1;//批量切割遍历缓存纸质的子条目位置，默认开始为1
    /**
     * Snapshot of the page's sheet paths being walked, so that replacing entries in the map does
     * not change what is walked.
     */
    List<String> stringsCache = new ArrayList<>();//缓存遍历时切割的不同页数的纸张集合
    /**
     * Countdown subscription; disposed on submit and on destroy.
     */
    private Disposable timer;
    /**
     * The crop step runs only once exactly this many scan messages arrive. `getChildPaper` posts
     * two per `Mat`, so 24 matches 12 `Mat` results.
     */
    private int TOTAL_MAT_GET_WRITE = 24;//切割结果的回调总数

    @Override
    protected int getLayoutRes() {
        // Uses the layout chosen by the parent class.
        return super.getLayoutRes();
    }

    @Override
    protected void afterCreate() {
        // Views are bound and the one-shot layout listener registered before the parent's
        // `afterCreate` runs.
        hideTitleBar();
        ButterKnife.bind(this);
        mDrawPenView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initView();
        super.afterCreate();
    }

    /**
     * 获取数据成功
     */
    @Override
    public void obtainDataSuccess() {
        // Builds `urls` for the chosen source, then starts loading. For the exam, a resumed
        // session restores the remaining seconds, 5400 (90 * 60) by default; a fresh one deletes
        // old sheet images and clears the resume flag.
        if (dataSource == FAMOUS_EXAM) {
            if (isContinute) {
                mTimeOut = SPUtils.getSPLong(KEY_TIMEOUT + examId, 90 * 60L);
            } else {
                FileUtils.deleteDirWihtFile(new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId));
                SPUtils.putSPBoolean(LINE_HOMEWORK_KEY + examId, false);
            }
            mCurrentTime = mTimeOut;
            tvTimeOut.setVisibility(View.VISIBLE);
            // Native papers load each question URL through the sequential `addWebView` chain;
            // other papers get HTML from `WebShowHelper`, all loaded at once.
            if (beanList != null && beanList.size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    QuestionsBean bean = beanList.get(i);
                    if (isNativePaper) {
                        urls.add(bean.getQuestion_url());
                    } else {
                        String content = WebShowHelper.getOrderHtml(bean.getCode(), bean.getStem());
                        String htmlContent = WebShowHelper.getContentHtml(content);
                        urls.add(htmlContent);
                    }
                }
                if (isNativePaper) {
                    isLoadUrl = true;
                    mTotalSize = urls.size();
                    addWebView(0);
                } else {
                    addContentView(urls);
                }
            }
        } else if (dataSource == SYNC_TEACH_PRACTICE) {//教学练习册
            // Textbook practice: non-empty options are joined with "<br>" after the numbered
            // title, for example options ["A1","B1"] give title + "A1<br>B1".
            if (syncTeachBeanList == null || syncTeachBeanList.size() == 0) {
                return;
            }
            urls.clear();
            for (int i = 0; i < syncTeachBeanList.size(); i++) {
                String htmlContent;
                if (syncTeachBeanList.get(i).getOptions() != null && syncTeachBeanList.get(i).getOptions().size() > 0) {
                    StringBuilder optionLast = new StringBuilder();
                    for (int j = 0; j < syncTeachBeanList.get(i).getOptions().size(); j++) {
                        String optionItem = syncTeachBeanList.get(i).getOptions().get(j);
                        if (!TextUtils.isEmpty(optionItem)) {
                            if (j != syncTeachBeanList.get(i).getOptions().size() - 1) {
                                optionLast.append(optionItem).append("<br>");
                            } else {
                                optionLast.append(optionItem);
                            }
                        }
                    }
                    String orderContent = WebShowHelper.getOrderHtml(syncTeachBeanList.get(i).getCode(), syncTeachBeanList.get(i).getTitle());
                    htmlContent = String.format("%s%s", orderContent, optionLast.toString());
                    htmlContent = WebShowHelper.getContentHtml(htmlContent);
                } else {
                    String content = WebShowHelper.getOrderHtml(syncTeachBeanList.get(i).getCode(), syncTeachBeanList.get(i).getTitle());
                    htmlContent = WebShowHelper.getContentHtml(content);
                }
                urls.add(htmlContent);
            }
            addContentView(urls);
        } else if (dataSource == CUOTI_PRACTICE) {//同步错题
            // With no wrong questions nothing is loaded, and `drawPenView` is skipped too.
            if (cuoTiList == null || cuoTiList.size() == 0) {
                return;
            }
            // Joins `pigai` ids with commas, no trailing comma: three questions give "p1,p2,p3".
            if (cuoTiList.size() == 1) {
                piGaiIds = cuoTiList.get(0).getPigai_id();
            } else {
                StringBuilder pigaiIds = new StringBuilder();
                for (int i = 0; i < cuoTiList.size(); i++) {
                    if (i != cuoTiList.size() - 1) {
                        pigaiIds.append(cuoTiList.get(i).getPigai_id()).append(",");
                    } else {
                        pigaiIds.append(cuoTiList.get(i).getPigai_id());
                    }
                }
                piGaiIds = pigaiIds.toString();
            }
            urls.clear();
            for (int i = 0; i < cuoTiList.size(); i++) {
                String htmlContent;
                if (cuoTiList.get(i).getOptions() != null && cuoTiList.get(i).getOptions().size() > 0) {
                    StringBuilder optionLast = new StringBuilder();
                    for (int j = 0; j < cuoTiList.get(i).getOptions().size(); j++) {
                        String optionItem = cuoTiList.get(i).getOptions().get(j);
                        if (!TextUtils.isEmpty(optionItem)) {
                            if (j != cuoTiList.get(i).getOptions().size() - 1) {
                                optionLast.append(optionItem).append("<br>");
                            } else {
                                optionLast.append(optionItem);
                            }
                        }
                    }
                    // For native papers the question URL is used and the built options are
                    // ignored.
                    if (isNativePaper) {
                        htmlContent = cuoTiList.get(i).getQuestion_url();
                    } else {
                        String orderContent = WebShowHelper.getOrderHtml(cuoTiList.get(i).getCode(), cuoTiList.get(i).getStem());
                        htmlContent = String.format("%s%s", orderContent, optionLast.toString());
                        htmlContent = WebShowHelper.getContentHtml(htmlContent);
                    }
                    urls.add(htmlContent);
                } else {
                    if (isNativePaper) {
                        htmlContent = cuoTiList.get(i).getQuestion_url();
                    } else {
                        String content = WebShowHelper.getOrderHtml(cuoTiList.get(i).getCode(), cuoTiList.get(i).getStem());
                        htmlContent = WebShowHelper.getContentHtml(content);
                    }
                    urls.add(htmlContent);
                }
            }
            // Set for wrong-question practice even when HTML is loaded, so the shorter settle
            // delays apply.
            isLoadUrl = true;
            if (isNativePaper) {
                mTotalSize = urls.size();
                addWebViewCuoti(0);
            } else {
                addContentView(urls);
            }
        } else if (dataSource == LINE_HOMEWORK) {
            // Set homework always loads URLs one after another, and remembers the last item's id
            // for the upload form.
            if (hwList == null || hwList.size() == 0) {
                return;
            }
            urls.clear();
            for (int i = 0; i < hwList.size(); i++) {
                if (i == hwList.size() - 1) {
                    mLasQuestionId = hwList.get(hwList.size() - 1).getId();
                }
                urls.add(hwList.get(i).getContent_url());
            }
            isLoadUrl = true;
            mTotalSize = urls.size();
            addWebView(0);
        }
        // Pen setup starts while the WebViews are still loading.
        drawPenView();
    }

    public void initView() {
        // Shows the preparing overlay and wires every button. Sheet navigation stays disabled and
        // delete hidden until `resetWriteAreaView` sets them.
        LogTagUtils.logInfo("===rrDialogPrepare====start===" + System.currentTimeMillis());
        rrDialogPrepare.setVisibility(View.VISIBLE);
        tvSummit.setOnClickListener(this);
        mTvprePage.setOnClickListener(this);
        mTvTool.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        tvSeeQue.setOnClickListener(this);
        addWriteArea.setOnClickListener(this);
        addWriteAreaEx.setOnClickListener(this);
        deleteWriteArea.setOnClickListener(this);
        deleteWriteAreaEx.setOnClickListener(this);
        preWritearea.setOnClickListener(this);
        preWriteareaEx.setOnClickListener(this);
        nextWritearea.setOnClickListener(this);
        nextWriteareaEx.setOnClickListener(this);
        preWritearea.setEnabled(false);//默认false
        preWriteareaEx.setEnabled(false);//默认false
        nextWritearea.setEnabled(false);//默认false
        nextWriteareaEx.setEnabled(false);//默认false
        deleteWriteArea.setVisibility(View.GONE);
        deleteWriteAreaEx.setVisibility(View.GONE);
    }

    /**
     * Called from page JavaScript through the "jsDe" bridge, off the UI thread, so the view work
     * is posted with `runOnUiThread`. Reloads the current page's views, re-adds them and scrolls
     * to the top 300 ms later; `lastClick` debounces repeated calls.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) {
            return;
        }
        runOnUiThread(() -> {
            llContent.removeAllViews();
            List<TopicItem> singleData2 = mCutList.get(page - 1);
            List<TopCuoYinWebView> multiWebs3 = mCutCuoYinViewList.get(page - 1);
            List<WebView> webs3 = mCutViewList.get(page - 1);
            for (int i = 0; i < singleData2.size(); i++) {
                if (dataSource == CUOTI_PRACTICE) {
                    TopCuoYinWebView web = multiWebs3.get(i);
                    WebView webView = web.getWebView();
                    webView.reload();
                    llContent.addView(web);
                } else {
                    WebView web = webs3.get(i);
                    web.reload();
                    llContent.addView(web);
                }
            }
            nesteTopic.postDelayed(() -> nesteTopic.fullScroll(NestedScrollView.FOCUS_UP), 300L);
        });
    }

    /**
     * 代理方法
     *
     * @param pos
     */
    private void addWebView(int pos) {
        // Loads the questions strictly in sequence: the first `onPageFinished` of position `pos`
        // starts `pos + 1`. Views are therefore appended to `llContent` in question order, and
        // each finish posts one load message.
        WebView mWebView = new WebView(this);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebView.addJavascriptInterface(this, "jsDe");
        mWebView.setWebViewClient(new WebViewClient() {
            private boolean loaded;

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // `onPageFinished` can fire more than once for one view; the flag lets only the
                // first count towards `loadTotal` and chain the next load.
                if (loaded) return;
                loaded = true;
                myHandler.sendEmptyMessage(1);
                if (pos != urls.size() - 1) {
                    addWebView(pos + 1);
                }
            }
        });
        mWebView.loadUrl(urls.get(pos));
        llContent.addView(mWebView);
    }

    /**
     * 添加webView函数
     *
     * @param pos//代理增加方式
     */
    private void addWebViewCuoti(int pos) {
        // Sequential loader for wrapped wrong-question views. It also appends a "" reason slot so
        // the slot index equals the question index.
        TopCuoYinWebView topCuoYinWebView = new TopCuoYinWebView(this);
        WebView mWebView = topCuoYinWebView.getWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "jsDe");
        mWebView.setWebViewClient(new WebViewClient() {
            private boolean loaded;

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs on every finish, before the once-only guard, so the reason grid is rebuilt
                // each time the page finishes.
                initCuoYinView(topCuoYinWebView.getRvCuoYin(), pos);
                if (loaded) return;
                loaded = true;
                myHandler.sendEmptyMessage(1);
                if (pos != urls.size() - 1) {
                    addWebViewCuoti(pos + 1);
                }
            }
        });
        mWebView.loadUrl(urls.get(pos));
        llContent.addView(topCuoYinWebView);
        totalSelectedCuoYinList.add("");
    }

    private void addContentView(List<String> urls) {
        // Loads every HTML question at once. Finishes may arrive in any order, but views and
        // reason slots are appended synchronously in order, so child i is still question i.
        mTotalSize = urls.size();
        for (int i = 0; i < urls.size(); i++) {
            //初始化WebView
            if (dataSource != CUOTI_PRACTICE) {
                WebView mWebView = new WebView(this);
                WebSettings mWebSettings = mWebView.getSettings();
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLoadWithOverviewMode(true);
                mWebSettings.setSupportZoom(true);
                mWebView.addJavascriptInterface(this, "jsDe");
                mWebView.setWebViewClient(new WebViewClient() {
                    private boolean loaded;

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        if (loaded) return;
                        loaded = true;
                        myHandler.sendEmptyMessage(1);
                    }
                });
                // An empty base URL is passed together with the complete HTML document.
                mWebView.loadDataWithBaseURL("", urls.get(i), "text/html", "utf-8", null);
                llContent.addView(mWebView);
            } else {
                TopCuoYinWebView topCuoYinWebView = new TopCuoYinWebView(this);
                WebView mWebView = topCuoYinWebView.getWebView();
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.addJavascriptInterface(this, "jsDe");
                // Copies the loop index into a value the listener can capture, so each view fills
                // its own reason slot.
                int position = i;
                mWebView.setWebViewClient(new WebViewClient() {
                    private boolean loaded;

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        if (loaded) return;
                        loaded = true;
                        initCuoYinView(topCuoYinWebView.getRvCuoYin(), position);
                        myHandler.sendEmptyMessage(1);
                    }
                });
                mWebView.loadDataWithBaseURL("", urls.get(i), "text/html", "utf-8", null);
                llContent.addView(topCuoYinWebView);
                totalSelectedCuoYinList.add("");
            }
        }
        // Blocks the calling thread for 20 ms after queueing all loads; an interruption is only
        // logged.
        try {
            //确保前面加载完毕
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分割数据
     */
    private void getPages(LinearLayout linearLayout, List<String> urls) {
        // Cuts all loaded questions into pages, sets `pages`, and renders the current page. After
        // 100 ms for URL loads, or 500 ms otherwise, it hides the overlay and starts the exam
        // countdown.
        getCutData(linearLayout, urls, 0);
        Logger.e("===mCutList.size====" + mCutList.size());
        Logger.e("=======");
        pages = mCutList.size();
        setListData();
        linearLayout.postDelayed(() -> {
            LogTagUtils.logInfo("===rrDialogPrepare=====end==" + System.currentTimeMillis());
            rrDialogPrepare.setVisibility(View.GONE);
            if (dataSource == FAMOUS_EXAM) {
                tvTimeOut.setVisibility(View.VISIBLE);
                countDown();
            }
        }, isLoadUrl ? 100 : 500);

    }

    /**
     * 显示题目分页数据
     */
    private void setListData() {
        // Renders page `page`, restoring saved sheets on first entry after a resume. Home and back
        // keys are re-enabled first; if the activity is finishing it finishes and stops.
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(true);
        XingTaiSystemManage.getAppManager().keycodeBackEnable(true);
        if (isFinishing()) {
            finish();
            return;
        }
        //展示多张图片数据
        isLoadViewing = true;
        boolean isLine = SPUtils.getSPBoolean(LINE_HOMEWORK_KEY + examId, false);
        //是否是继续考的标志
        boolean isContinuteCheck = (dataSource == FAMOUS_EXAM && isContinute && !isLoadContinute);
        // Resume path: reopens at the saved max page and clears the flag. For example, a cache of
        // {2: [a,b,c]} with max page 2 gives page 2, the list [a,b,c] as current and `pagesWrite`
        // 3. Parse errors are ignored and leave the current lists.
        if (isLine || isContinuteCheck) {
            page = SPUtils.getSPInt(KEY_MAXPAGE + examId, 1);
            SPUtils.putSPBoolean(LINE_HOMEWORK_KEY + examId, false);
            String shuju = SPUtils.getSPString(KEY_CACHEPICLIST + examId, "");
            try {
                ExamWriteCache examWriteCache = CommonUtils.getGson().fromJson(shuju, ExamWriteCache.class);
                if (examWriteCache != null) {
                    Map<Integer, List<String>> cacheMap = examWriteCache.getCacheMap();
                    if (cacheMap != null) {
                        writeCacheBitmapList = cacheMap;
                        List<String> strings = cacheMap.get(page);
                        if (strings != null && strings.size() > 0) {
                            currentPageWriteCacheList = strings;
                            pagesWrite = strings.size();
                        } else {
                            initCachePic();
                        }
                    } else {
                        initCachePic();
                    }
                    Map<Integer, List<String>> cacheMapQa = examWriteCache.getCacheMapQa();
                    if (cacheMapQa != null) {
                        allwriteCacheBitmapList = cacheMapQa;
                        List<String> stringsQa = cacheMapQa.get(page);
                        if (stringsQa != null && stringsQa.size() > 0) {
                            currentPageWriteCacheListQA = stringsQa;
                        }
                    }
                } else {
                    initCachePic();
                }
            } catch (Exception e) {
            }
            // A resume onto the final page shows submit straight away.
            if (page == pages) {
                tvSummit.setVisibility(View.VISIBLE);
            }
        }
        if (page > mMaxPage) {
            mMaxPage = page;
        }
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) {
            page = 0;
        }
        if (pages == 1) {
            tvSummit.setVisibility(View.VISIBLE);
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
        // For English HTML papers, the outgoing views are blanked to stop any audio before being
        // removed. They are reloaded from their stored HTML below.
        if ("英语".equals(subject) && !isNativePaper) {
            closeAudio();
        }
        llContent.removeAllViews();
        List<TopicItem> singleData = mCutList.get(page - 1);
        List<TopCuoYinWebView> multiWebs = mCutCuoYinViewList.get(page - 1);
        List<WebView> webs = mCutViewList.get(page - 1);
        // The new-write-area flag is read from the page's first item, which can be true only for a
        // question placed alone on its page.
        isNewWriteArea = singleData.get(0).isNewWriteArea();
        // The top bar shows only for a page with one ordinary question.
        if (singleData.size() == 1 && !isNewWriteArea) {
            clTop.setVisibility(View.VISIBLE);
        } else {
            clTop.setVisibility(View.GONE);
        }
        // Shrinks the question area and the pen view on new-write-area pages, and restores full
        // height otherwise.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nesteTopic.getLayoutParams();
        if (isNewWriteArea) {
            lp.height = AppConstants.NEW_AREA_QUE_HEIGHT;
            ffZuoda.setVisibility(View.VISIBLE);
        } else {
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ffZuoda.setVisibility(View.GONE);
        }
        nesteTopic.setLayoutParams(lp);


        FrameLayout.LayoutParams layoutParamer = (FrameLayout.LayoutParams) mDrawPenView.getLayoutParams();
        if (isNewWriteArea) {
            layoutParamer.height = AppConstants.NEW_AREA_WRITE_HEIGHT;
        } else {
            layoutParamer.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mDrawPenView.setLayoutParams(layoutParamer);
        // After 300 ms the pen view's new on-screen bounds are re-registered as the only note
        // rectangle, because its height may have changed. Zero-sized bounds are skipped and
        // manager errors ignored; the destroyed check stops the delayed work after teardown.
        mDrawPenView.postDelayed(() -> {
            if (isDestroyed()) {
                LogTagUtils.logInfo("= isDestroyed=setListData 22=========");
                return;
            }
            Rect testRect = new Rect();
            mDrawPenView.getGlobalVisibleRect(testRect);
            mDrawPenView.setNewRect(testRect);
            mDrawPenView.retSetBitMap();
            Logger.e("Flash test : +++++ onViewInited() w = " + testRect.width() + ", h = " + testRect.height());
            if (testRect.width() > 0 && testRect.height() > 0) {
                // This local shadows the field and holds only the view id used for the rectangle.
                int mDrawPenView = this.mDrawPenView.getId();
                DordavoRect dordavoRect = new DordavoRect(mDrawPenView, testRect);
                if (mNoteManager != null) {
                    try {
                        mNoteManager.removeAllRect();
                        mNoteManager.addRect(dordavoRect);
                    } catch (Exception e) {

                    }
                }
            }
        }, 300L);
        for (int i = 0; i < singleData.size(); i++) {
            if (isFinishing()) {
                continue;
            }
            //单页层次结构
            if (dataSource == CUOTI_PRACTICE) {
                // The reason grid is hidden while the page swaps and shown again 300 ms later.
                TopCuoYinWebView topCuoYinWebView = multiWebs.get(i);
                final RecyclerView rvCuoYin = topCuoYinWebView.getRvCuoYin();
                TextView cuoYinTv = topCuoYinWebView.getCuoYinTv();
                if (rvCuoYin != null) {
                    rvCuoYin.setVisibility(View.GONE);
                    cuoYinTv.setVisibility(View.GONE);
                }
                WebView webView = topCuoYinWebView.getWebView();
                if (webView != null) {
                    webView.postDelayed(() -> {
                        if (rvCuoYin != null) {
                            rvCuoYin.setVisibility(View.VISIBLE);
                            cuoYinTv.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
                if ("英语".equals(subject) && !isNativePaper) {
                    webView.loadDataWithBaseURL("", singleData.get(i).getStem(), "text/html", "utf-8", null);
                }
                llContent.addView(topCuoYinWebView);
            } else {
                WebView webView = webs.get(i);
                llContent.addView(webView);
                //重新加载数据
                if ("英语".equals(subject) && webView != null && !isNativePaper) {
                    webView.loadDataWithBaseURL("", singleData.get(i).getStem(), "text/html", "utf-8", null);
                }
            }
        }
        // After 500 ms the page is scrolled up and page turning is unlocked. Only on the very
        // first render, it shows the cached sheet of a resumed session or creates empty sheet
        // lists for the page.
        nesteTopic.postDelayed(() -> {
            isLoadContinute = true;
            nesteTopic.fullScroll(NestedScrollView.FOCUS_UP);
            isLoadViewing = false;
            //是否继续考
            if (isFinishing()) {
                return;
            }
            if (!isFirstInited) {
                isFirstInited = true;
                //首次打开页面展示
                if (isLine || isContinuteCheck) {
                    showCache(true);
                    resetWriteAreaView();
                } else {
                    initCachePic();
                }

            }
        }, 500L);
    }

    private void initCachePic() {
        // Registers fresh empty sheet lists for the current page, replacing any existing entry;
        // set homework also gets a combined-image list.
        currentPageWriteCacheList = new ArrayList<>();
        writeCacheBitmapList.put(page, currentPageWriteCacheList);
        if (dataSource == LINE_HOMEWORK) {
            currentPageWriteCacheListQA = new ArrayList<>();
            allwriteCacheBitmapList.put(page, currentPageWriteCacheListQA);
        }
    }

    /**
     * 重置默认值
     */
    private void resetPageSwitch() {
        // Called after `page` changes. It goes back to sheet 1 and rebuilds the page's sheet list
        // as a copy stored back into the map, so `currentPageWriteCacheList` and the map share one
        // object. Three saved paths give `pagesWrite` 3 and `pageWrite` 1.
        pageWrite = 1;
        pagesWrite = 1;
        if (llContent != null) {
            llContent.setVisibility(View.VISIBLE);
        }
        if (mDrawPenView != null) {
            mDrawPenView.clear();
        }
        currentPageWriteCacheList = new ArrayList<>();
        List<String> strings = writeCacheBitmapList.get(page);
        if (strings != null && strings.size() > 0) {
            pagesWrite = strings.size();
            currentPageWriteCacheList.addAll(strings);
        }
        writeCacheBitmapList.put(page, currentPageWriteCacheList);
        if (dataSource == LINE_HOMEWORK) {

            currentPageWriteCacheListQA = new ArrayList<>();
            List<String> stringsqa = allwriteCacheBitmapList.get(page);
            if (stringsqa != null && stringsqa.size() > 0) {
                currentPageWriteCacheListQA.addAll(stringsqa);
            }
            allwriteCacheBitmapList.put(page, currentPageWriteCacheListQA);
        }
        resetWriteAreaView();
    }

    /**
     * 得到拆分多张图片的数据
     *
     * @param linearLayout ：数据源布局
     */
    private void getCutData(LinearLayout linearLayout, List<String> urls, int position2) {
        // Greedy page packing, one page per call. A question joins the page while the running
        // height stays below 1250 and it is not flagged. Heights 600, 500, 400 give pages [q1,q2]
        // and [q3]: 1100 fits, but 1500 overflows, so the next call starts at q3.
        totalHeigh = 0;
        List<TopicItem> singles = new ArrayList<>();
        List<WebView> webViews = new ArrayList<>();
        List<TopCuoYinWebView> topCuoYinViews = new ArrayList<>();
        List<String> stringsCui = new ArrayList<>();
        mCutList.add(singles);
        mCutViewList.add(webViews);
        mCutCuoYinViewList.add(topCuoYinViews);
        pageselectedCuoYinList.add(stringsCui);
        //跳出循环标志
        isJumpOut = false;
        WebView mWebView;
        // Heights are read from the views as laid out now, which is why loading waits before this
        // runs.
        for (int i = position2; i < urls.size(); i++) {
            if (isFinishing()) {
                continue;
            }
            if (dataSource == CUOTI_PRACTICE) {
                mWebView = ((TopCuoYinWebView) linearLayout.getChildAt(i)).getWebView();
            } else {
                mWebView = (WebView) linearLayout.getChildAt(i);
            }
            int heght = 0;
            if (dataSource == CUOTI_PRACTICE) {
                // Wrong-question heights use the wrapper view, so the reason grid counts against
                // the page budget.
                heght = (((TopCuoYinWebView) linearLayout.getChildAt(i)).getHeight());
            } else {
                heght = (mWebView.getHeight());
            }
            Logger.e("==getCutData=measuredHeight2====" + heght);
            totalHeigh += heght;
            //创建当前页对象
            TopicItem item = new TopicItem();
            item.setStem(urls.get(i));
            boolean isShow = false;
            if (dataSource == SYNC_TEACH_PRACTICE) {//教学练习册
                item.setAnswer(syncTeachBeanList.get(i).getAnswer1());
                item.setParse(syncTeachBeanList.get(i).getParse());
                // `isShow` forces a question onto a page of its own. For homework it is true when
                // the type is the subjective-question label.
                isShow = syncTeachBeanList.get(i).getNewType();
                item.setQtype(syncTeachBeanList.get(i).getQtpye());
                item.setPageOneShow(isShow);
                item.setPigai_id(syncTeachBeanList.get(i).getPigai_id());
                item.setKpoints(title);
            } else if (dataSource == CUOTI_PRACTICE) {//错题
                isShow = cuoTiList.get(i).getNewType();
                item.setPigai_id(cuoTiList.get(i).getPigai_id());
                item.setPageOneShow(isShow);
            } else if (dataSource == LINE_HOMEWORK) {//套题练习
                LineHW lineHW = hwList.get(i);
                isShow = "主观题".equals(lineHW.getType());
                item.setQuestion_id(lineHW.getId());
                item.setSubject(lineHW.getSubject());
                item.setWork_id(lineHW.getWork_id());
                item.setSort(lineHW.getSort());
                item.setQuestion_type(lineHW.getQuestion_type());
                item.setCode(lineHW.getCode());
            } else {
                isShow = beanList.get(i).getNewType();
                item.setPageOneShow(isShow);
                item.setPigai_id(beanList.get(i).getPigai_id());
            }
            item.setHeight(heght);
            // Code is the 1-based position across all questions, for example "3" for the third.
            // For homework this replaces the value copied from `LineHW` just above.
            item.setCode(String.format("%s", i + 1));
            item.setWidth(mWebView.getWidth());
            if (totalHeigh < mContentHeight && !isShow) {
                //当前页没有超出
                item.setNewWriteArea(false);
                singles.add(item);
                if (dataSource == CUOTI_PRACTICE) {
                    topCuoYinViews.add((TopCuoYinWebView) linearLayout.getChildAt(i));
                    stringsCui.add(totalSelectedCuoYinList.get(i));
                } else {
                    webViews.add((WebView) linearLayout.getChildAt(i));
                }

                // When the last question fits, `i` is bumped to `urls.size()` so the exit check
                // fires and `jumpIndext` equals the size, ending the recursion.
                if (i == urls.size() - 1) {
                    i = i + 1;
                }
            } else {
                //超出了
                if (singles.size() == 0) {
                    singles.add(item);
                    if (dataSource == CUOTI_PRACTICE) {
                        topCuoYinViews.add((TopCuoYinWebView) linearLayout.getChildAt(i));
                        stringsCui.add(totalSelectedCuoYinList.get(i));
                    } else {
                        webViews.add((WebView) linearLayout.getChildAt(i));
                    }
                    if (totalHeigh >= 832) {
                        item.setNewWriteArea(true);
                    } else {
                        item.setNewWriteArea(false);
                    }
                    //当前题目单独成页，下一页从下一题开始
                    i = i + 1;
                }
                // A question that overflows a non-empty page is not added, and the next page
                // starts with it.
                isJumpOut = true;
            }

            if (isJumpOut || i == urls.size()) {
                //大于了就直接退出循环
                jumpIndext = i;
                break;
            }
        }
        // Starts the next page from the stop index; reaching the end of the list stops recursion.
        if (jumpIndext != 0 && jumpIndext != urls.size()) {
            getCutData(linearLayout, urls, jumpIndext);
        }
    }

    //私有的handler，所有消息都通过同一个handler处理，根据消息类型区分
    //创建一个MHandlerlei防止内存泄漏
    private class MyHandler extends Handler {
        private final WeakReference<ExamWriteActivity> mActivity;

        MyHandler(ExamWriteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Trimming result: the smallest top index (starting from the bitmap height) and the
            // largest bottom index (starting from 0) over all reports.
            if (msg.what == 2) {
                //真正切割的条目
                loadNum++;
                if (loadNum == TOTAL_MAT_GET_WRITE) {
                    int defaultMinHeight = currentCutBitmap.getHeight();
                    int maxBottomIndex = 0;
                    int maxTopIndex = defaultMinHeight;
                    for (Integer topIndex : topWriteIndexList) {
                        if (topIndex <= maxTopIndex) {
                            maxTopIndex = topIndex;
                        }
                    }
                    for (Integer bottomIndex : bottomWriteIndexList) {
                        if (bottomIndex >= maxBottomIndex) {
                            maxBottomIndex = bottomIndex;
                            LogTagUtils.logInfo("=bottomIndex=" + bottomIndex);
                        }
                    }
                    LogTagUtils.logInfo("=cutParentPos=" + cutParentPos);
                    LogTagUtils.logInfo("=cutChildPos=" + cutChildPos);
                    LogTagUtils.logInfo("=maxBottomIndexMax=" + maxBottomIndex);
                    LogTagUtils.logInfo("=maxTopIndexMax=" + maxTopIndex);
                    LogTagUtils.logInfo("=currentCutBitmap=getHeight=" + currentCutBitmap.getHeight());
                    //没有处理
                    if (maxTopIndex == currentCutBitmap.getHeight() && maxBottomIndex == 0) {
                        List<String> currentStrings = writeCacheBitmapList.get(cutParentPos + 1);
                        if (stringsCache.size() >= cutChildPos + 1) {
                            currentStrings.set(cutChildPos, "");
                            LogTagUtils.logInfo("=currentStrings=cutChildPos==" + cutChildPos + "=path=" + currentStrings.get(cutChildPos));
                        }
                        cutChildPos++;
                        getChildPaper();
                        //有处理
                    } else if (maxBottomIndex > maxTopIndex) {
                        int decideHeight = maxBottomIndex - maxTopIndex;
                        int copyHeigh = maxTopIndex;
                        addDisposable(Observable.create(emitter -> {
                            Bitmap bitmapResult = Bitmap.createBitmap(currentCutBitmap, 0, copyHeigh, currentCutBitmap.getWidth(), decideHeight);
                            FileUtils.save(bitmapResult, new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId, "new_exam_page=" + System.currentTimeMillis() + ".png"), 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    List<String> currentStrings = writeCacheBitmapList.get(cutParentPos + 1);
                                    if (currentStrings.size() >= cutChildPos) {
                                        currentStrings.set(cutChildPos, result);
                                    }
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                            emitter.onNext(true);
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    cutChildPos++;
                                    getChildPaper();
                                }));

                    } else {
                        // Bounds that do not form a positive height leave the sheet as it is.
                        cutChildPos++;
                        getChildPaper();
                    }
                }
            } else {
                // Any other message counts one finished question load. When all have finished,
                // cutting waits 100 ms for URL loads or 1500 ms for HTML, so the last views settle
                // before their heights are read.
                loadTotal++;
                tvLoadCount.setVisibility(View.VISIBLE);
                tvLoadCount.setText(String.format("已加载%s题/共%s题", loadTotal, mTotalSize));
                if (loadTotal == mTotalSize) {//判断加载
                    llContent.postDelayed(() -> getPages(llContent, urls), isLoadUrl ? 100 : 1500);
                }
            }
        }
    }

    public void countDown() {
        // Emits ticks 0 to `mTimeOut - 1`, showing `mTimeOut - tick` seconds. With 5400, tick 0
        // shows 5400 and tick 5398 shows 2; the final tick shows the exam-ended text instead.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(mTimeOut)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong < mTimeOut - 1) {
                        int leftTime = (int) (mTimeOut - aLong);
                        mCurrentTime = leftTime;
                        String time = AppUtils.convertSecondsToTime(leftTime);
                        tvTimeOut.setText("剩余时长:" + time);
                    } else {//考试结束后操作
                        tvTimeOut.setText("考试结束");
                    }
                });
    }

    @Override
    public void onGlobalLayout() {
        // Listens for the first layout only, then removes itself; the measured size is just
        // logged.
        mDrawPenView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        int width = mDrawPenView.getWidth();
        int height = mDrawPenView.getHeight();
        Logger.d(TAG, "with==" + width);
        Logger.d(TAG, "height==" + height);
    }

    @Override
    protected void onDestroy() {
        // A successful submit deletes the sheet images and resets the saved timer and page.
        // Otherwise the exam and homework sources save the current sheet images, serialize both
        // sheet maps, and store the remaining time, max page and resume flag.
        if (isSummitSuccess) {
            deleteCacheFile();
        } else {
            if (dataSource == FAMOUS_EXAM || dataSource == LINE_HOMEWORK) {
                // Sheets are saved before the map below is serialized.
                saveBithandwriteFromFl();
                saveHandWritingBit();
                ExamWriteCache examWriteCache = new ExamWriteCache();
                examWriteCache.setCacheMap(writeCacheBitmapList);
                examWriteCache.setCacheMapQa(allwriteCacheBitmapList);
                String jsonChe = CommonUtils.getGson().toJson(examWriteCache);
                LogTagUtils.logInfo("jsonChe==" + jsonChe);
                SPUtils.putSPString(KEY_CACHEPICLIST + examId, jsonChe);
                SPUtils.putSPLong(KEY_TIMEOUT + examId, mCurrentTime);
                SPUtils.putSPInt(KEY_MAXPAGE + examId, mMaxPage);
                SPUtils.putSPBoolean(LINE_HOMEWORK_KEY + examId, true);
            }

        }
        // Pending load and scan messages are dropped, so no handler callback runs after teardown.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
        // The pen view and note manager are released before the WebViews.
        mDrawPenView.exitView();
        if (mNoteManager != null) {
            mNoteManager.destroy();
        }
        if ("英语".equals(subject) && !isNativePaper) {
            closeAudio();
        }
        // The question WebViews hold this activity through their jsDe bridge, so they are
        // destroyed once detached.
        Set<WebView> webViews = new HashSet<>();
        // The set collects every question WebView once. The current page's views are both children
        // of `llContent` and members of the cut lists.
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i);
            webViews.add(child instanceof TopCuoYinWebView ? ((TopCuoYinWebView) child).getWebView() : (WebView) child);
        }
        for (List<WebView> list : mCutViewList) {
            webViews.addAll(list);
        }
        for (List<TopCuoYinWebView> list : mCutCuoYinViewList) {
            for (TopCuoYinWebView view : list) {
                webViews.add(view.getWebView());
            }
        }
        // Views are detached before being destroyed.
        llContent.removeAllViews();
        for (WebView webView : webViews) {
            WebShowHelper.destroyWebView(webView);
        }
        super.onDestroy();
    }

    private void deleteCacheFile() {
        FileUtils.deleteDirWihtFile(new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId));
        // Resets the saved remaining time to the 90-minute default and the saved page to 1.
        SPUtils.putSPLong(KEY_TIMEOUT + examId, 90 * 60L);
        SPUtils.putSPInt(KEY_MAXPAGE + examId, 1);
    }

    /**
     * 关闭音频
     */
    private void closeAudio() {
        // Loads a blank page into every current child to stop playing media. The child type is
        // chosen by `dataSource`, matching how the views were built.
        int count = llContent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (dataSource == CUOTI_PRACTICE) {
                WebView webView = ((TopCuoYinWebView) llContent.getChildAt(i)).getWebView();
                if (webView != null) {
                    webView.loadUrl("about:blank");
                }
            } else {
                WebView webView = ((WebView) llContent.getChildAt(i));
                if (webView != null) {
                    webView.loadUrl("about:blank");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Posts the homework refresh event and pauses pen input while the screen is hidden;
        // `onRestart` resumes it.
        super.onStop();
        Logger.d("TAG onStop");
        RxBus.getInstance()
                .post(new RxbusEvent<>(RxbusEvent.HW_LINE_TYPE));
        if (mNoteManager != null) {
            mNoteManager.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mNoteManager != null) {
            mNoteManager.start();
        }
    }


    private void drawPenView() {
        // Creates and initializes the note manager when there is none or it is not yet
        // initialized, then enables rendering. `showMenu` calls this again to rebuild the manager
        // after it was destroyed.
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            mNoteManager = DordavoNoteManager.getInstance(this);
            mNoteManager.init(mDordavoNoteListener);
        }
        mNoteManager.setRenderModeEnable(true);

        mDrawPenView.setOnViewListener(new XingTaiNoteView.OnViewStatusListener() {
            @Override
            public void onViewInited() {
                // Once the pen view is laid out, its visible bounds are registered as a note
                // rectangle if non-empty, and any existing page is shown.
                Rect testRect = new Rect();
                mDrawPenView.getGlobalVisibleRect(testRect);
                Logger.e("Flash test : +++++ onViewInited() w = " + testRect.width() + ", h = " + testRect.height());
                if (testRect.width() > 0 && testRect.height() > 0) {
                    int mDrawPenView = ExamWriteActivity.this.mDrawPenView.getId();
                    DordavoRect dordavoRect = new DordavoRect(mDrawPenView, testRect);
                    mNoteManager.addRect(dordavoRect);
                }
                mDrawPenView.showExistPage(null);
            }

            @Override
            public void onRenderRect(Bitmap curBitmap, Rect dirtyRect) {
                // Each dirty region is rendered by the manager into the pen view's bitmap using
                // the alpha pen colour.
                mNoteManager.setPenColor(DordavoNoteManager.PEN_ALPHA_COLOR);
                mNoteManager.drawBitmapRenderRect(curBitmap, dirtyRect, mDrawPenView.getId());
            }

        });
    }


    /**
     * Receives note manager callbacks; only init state and single events are acted on.
     */
    private DordavoNoteListener mDordavoNoteListener = new DordavoNoteListener() {
        @Override
        public void onDordavoNoteStartState(boolean state) {
        }

        @Override
        public void onDordavoNoteInitState(boolean state) {
            // On successful init, vertical mode follows the current orientation, true in portrait.
            Logger.d("Flash test : +++++ onDordavoNoteInitState() initialized: " + state);
            if (state) {
                mNoteManager.setVerticalMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);


            }
        }

        @Override
        public void onDordavoNoteEvent(int id, DordavoEvent event) {
            Logger.d("Flash test : Flash test : +++++++ onDordavoNoteEvent() mPenType = " + mPenType + ", event = " + event);

            // Routes a pen event. Tool type 4, button state 32 outside circle mode, or the eraser
            // tool erases with width 20 and transparent paint. The first button-32 event clears
            // the manager's rectangle view once.
            int eType = event.getToolType();
            int eButton = event.getButtonState();
            int action = event.getAction();
            float pressure = event.getPressure();

            if (eType == 4
                    || (eButton == 32 && mPenType != 4098) || mPenType == 4097
                    ) {
                //橡皮擦
                if (eButton == 32) {
                    if (!mBtnPrimaryStatus) {
                        mNoteManager.clearRectView(mDrawPenView.getId());
                    }
                    mBtnPrimaryStatus = true;
                }

                event.setStrokeWidth(mEraserWidth);
                if (id == mDrawPenView.getId()) {
                    mDrawPenView.setPaintColor(Color.TRANSPARENT);
                    mDrawPenView.onDordavoEvent(event, mPenType);
                }
                return;
            } else if (eType == 2) {
                if (eButton == 2) {
                    event.setAction(1);
                }

                if (mPenType == 1) {
                    mNoteManager.setPenWidth(mPenWidth * pressure);
                } else if (mPenType == 4098) {
                    mNoteManager.setPenWidth(3);
                } else {
                    mNoteManager.setPenWidth(mPenWidth);
                }

                // Black is set on action 0 and after an eraser stroke; the first stroke after a
                // button eraser is then dropped.
                if (action == 0 || mBtnPrimaryStatus) {
                    mNoteManager.setPenColor(DordavoNoteManager.PEN_BLACK_COLOR);
                }

                if (mBtnPrimaryStatus) {
                    mBtnPrimaryStatus = false;
                    return;
                }

                // Events for other rectangle ids are ignored.
                if (id == mDrawPenView.getId()) {
                    mDrawPenView.setPaintColor(Color.BLACK);
                    mDrawPenView.onDordavoEvent(event, mPenType);
                }
                return;
            }


        }

        @Override
        public void onDordavoNoteEvent(int id, List<DordavoEvent> events) {
        }

        @Override
        public void onDordavoNoteSetRect(boolean state) {
        }
    };

    /**
     * description：图片保存返回
     */
    private void saveHandWritingBit() {
        // Saves a copy of the pen view's cache bitmap as a new timestamped PNG. On success the
        // path goes into slot `pageWrite - 1`, or is appended when the list is shorter: on sheet 2
        // with one saved path, it becomes index 1. Callers run this inside an io-thread
        // observable.
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            return;
        }
        if (mDrawPenView.getCacheBitmap() == null) {
            return;
        }
        //接下来进行图片存储
        Bitmap bitmap = Bitmap.createBitmap(mDrawPenView.getCacheBitmap());
        if (bitmap != null) {
            File file = new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId, "exam_page=" + System.currentTimeMillis() + ".png");
            FileUtils.save(bitmap, file, 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogTagUtils.logInfo("========saveHandWritingBit====111111111====");
                    if (currentPageWriteCacheList.size() >= pageWrite) {
                        currentPageWriteCacheList.set(pageWrite - 1, result);
                    } else {
                        currentPageWriteCacheList.add(result);
                    }
                }

                @Override
                public void onFailed() {

                }

            });
        }
    }

    private void saveBithandwriteFromFl() {
        // Only on sheet 1: draws `flQue` on white, overlays the note bitmap at the origin into an
        // RGB_565 bitmap of `flQue`'s size, and stores its path at index 0 of the combined list.
        // Errors are ignored.
        if (pageWrite != 1) {
            return;
        }
        try {
            Bitmap bitmap_cache = mDrawPenView.getCurrentNoteBitmap();
            int width = flQue.getWidth();
            int height = flQue.getHeight();
            Logger.d("handwriteFromTextView w=" + width + " h=" + height);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            flQue.draw(canvas);
            canvas.drawBitmap(bitmap_cache, 0, 0, null);
            if (result != null) {
                File file = new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId, "exam_qa_page=" + System.currentTimeMillis() + ".png");
                FileUtils.save(result, file, 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
                    @Override
                    public void onSuccess(String path) {
                        if (currentPageWriteCacheListQA.size() >= 1) {
                            currentPageWriteCacheListQA.set(0, path);
                        } else {
                            currentPageWriteCacheListQA.add(path);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void showCache(boolean isWriteArea) {
        // Clears the canvas, then 300 ms later shows sheet `pageWrite` of the current page, or the
        // first sheet when `isWriteArea` is false. Nothing happens when the manager is not
        // initialized or the bitmap cannot be loaded.
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            return;
        }
        mDrawPenView.clear();
        mDrawPenView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (writeCacheBitmapList.size() >= page) {
                    List<String> strings = writeCacheBitmapList.get(page);
                    for (int i = 0; i < strings.size(); i++) {
                        LogTagUtils.logInfo("===pagesWrite=list==i" + i + "===strings=" + strings.get(i));
                    }
                    if (isWriteArea) {
                        if (strings != null && strings.size() >= pageWrite) {
                            String s = strings.get(pageWrite - 1);
                            Bitmap bitmap = ImageUtil.getBitmap(ExamWriteActivity.this, s);
                            if (bitmap != null) {
                                LogTagUtils.logInfo("===pagesWrite=" + pagesWrite + "===pageWrite=" + pageWrite);
                                mDrawPenView.showCachePage(bitmap);
                            }
                        }
                    } else {
                        if (strings != null && strings.size() > 0) {
                            String s = strings.get(0);
                            Bitmap bitmap = ImageUtil.getBitmap(ExamWriteActivity.this, s);
                            if (bitmap != null) {
                                mDrawPenView.showCachePage(bitmap);
                            }
                        }
                    }

                }
            }
        }, 300L);

    }

    /**
     * 对当前页面就行操作写字图片的裁剪，默认所有都裁剪；
     *
     * @param currentPage
     */
    private void saveCurrentPageBitmap(int currentPage) {
        // Starts submission: stops pen input, saves the current sheet on an io thread and records
        // its path at once. It then resets the upload lists and starts the trimming walk from the
        // first page.
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            return;
        }
        if (mDrawPenView.getCacheBitmap() == null) {
            return;
        }
        mNoteManager.stop();
        addDisposable(Observable.create(emitter -> {
            Bitmap bitmap = Bitmap.createBitmap(mDrawPenView.getCacheBitmap());
            if (bitmap != null) {
                File file = new File(Constants.PATH.EXAM_PHOTO_FOLDER + examId, "exam_page=" + System.currentTimeMillis() + ".png");
                FileUtils.save(bitmap, file, 80, Bitmap.CompressFormat.PNG, null);
                if (currentPageWriteCacheList.size() >= pageWrite) {
                    currentPageWriteCacheList.set(pageWrite - 1, file.getPath());
                } else {
                    currentPageWriteCacheList.add(file.getPath());
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    allCutPicPathList.clear();
                    allCutPicPathListQa.clear();
                    cutParentPos = 0;
                    getHasWritePaper();
                }));
    }

    private void upload() {
        // On an io thread, `ImageUtil` builds the cut images for every page; homework also builds
        // the combined images. On the main thread the pages' items are flattened in order, so item
        // i pairs with path i, and the sequential upload starts at index 0.
        addDisposable(Observable.create(emitter -> {
            //本地图片批量上传
            allCutPicPathList.addAll(ImageUtil.getAllCutPic(ExamWriteActivity.this, mCutList, writeCacheBitmapList, dataSource, examId));
            if (dataSource == LINE_HOMEWORK) {
                allCutPicPathListQa.addAll(ImageUtil.getAllCutPicQA(ExamWriteActivity.this, mCutList, allwriteCacheBitmapList, dataSource, examId));
            }
            emitter.onNext(allCutPicPathList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    List<TopicItem> topicItemList = new ArrayList<>();
                    for (int i = 0; i < mCutList.size(); i++) {
                        topicItemList.addAll(mCutList.get(i));
                    }
                    uploadOrder = 0;
                    if (dataSource != CUOTI_PRACTICE) {
                        uploadCorrectimg(topicItemList, (List<String>) paths, uploadOrder);
                    } else {
                        uploadCuoTiCorrectimg(topicItemList, (List<String>) paths, uploadOrder);
                    }
                }));
    }


    private void getHasWritePaper() {
        // Walks pages to find sheets to trim. Pages with several questions and pages with at most
        // one sheet are skipped. A single-question page with extra sheets is snapshotted and
        // trimmed from sheet index 1; passing the last page goes to submit.
        if (cutParentPos + 1 > writeCacheBitmapList.size()) {
            jumpToSummit();
            return;
        }
        cutChildPos = 1;
        // For example {1:[a], 2:[b,c,d]} with single-question pages: page 1 is skipped, then c and
        // d of page 2 are trimmed.
        List<TopicItem> strings = mCutList.get(cutParentPos);
        if (strings.size() > 1) {
            cutParentPos++;
            getHasWritePaper();
        } else {
            List<String> currentStrings = writeCacheBitmapList.get(cutParentPos + 1);
            stringsCache.clear();
            if (currentStrings != null) {
                stringsCache.addAll(currentStrings);
            }
            if (currentStrings != null && currentStrings.size() > 1) {
                getChildPaper();
            } else {
                cutParentPos++;
                getHasWritePaper();
            }
        }

    }

    /**
     * 转入提交接口
     */
    private void jumpToSummit() {
        // Homework: each page's combined list becomes [combined image, sheets 2..n], so main
        // [s1,s2,s3] and combined [q] give [q,s2,s3]. The first main sheet is left out because the
        // combined image already contains it. Upload follows for every source.
        LogTagUtils.logInfo("===转入正式提交接口====");
        if (dataSource == LINE_HOMEWORK) {
            //将附加题的内容与主答题区合并
            for (int i = 0; i < allwriteCacheBitmapList.size(); i++) {
                List<String> singlesPath = new ArrayList<>();
                List<String> writeStrings = writeCacheBitmapList.get(i + 1);
                List<String> stringsqa = allwriteCacheBitmapList.get(i + 1);
                if (stringsqa != null && stringsqa.size() > 0) {
                    singlesPath.add((stringsqa.get(0)));
                }
                if (writeStrings != null && writeStrings.size() > 1) {
                    for (int j = 1; j < writeStrings.size(); j++) {
                        singlesPath.add((writeStrings.get(j)));
                    }
                }
                allwriteCacheBitmapList.put(i + 1, singlesPath);
            }
            LogTagUtils.logInfo("===提交====");
        }

        upload();
    }

    /**
     * 拼接的白色条处理逻辑
     */
    private void getChildPaper() {
        // With no sheets left on this page, the walk moves to the next page, or to submit when
        // this is the last one.
        if (cutChildPos + 1 > stringsCache.size()) {
            if (cutParentPos != writeCacheBitmapList.size() - 1) {
                cutParentPos++;
                getHasWritePaper();
            } else {
                jumpToSummit();
            }
            return;
        }
        // Per-sheet state is reset before any scan can report, because the handler compares
        // `loadNum` with the expected total.
        topWriteIndexList.clear();
        bottomWriteIndexList.clear();
        loadNum = 0;
        String currentString = stringsCache.get(cutChildPos);
        currentCutBitmap = ImageUtil.getBitmap(this, currentString);
        if (currentString != null) {
            // The sheet is split into horizontal `Mat` strips. Each strip gets two pool tasks, a
            // top scan and a bottom scan, and each task posts one scan message.
            List<Mat> mats = OpenCvUtils.getMatListHori(currentCutBitmap);
            LogTagUtils.logInfo("===处理中====" + cutParentPos + "==" + cutChildPos);
            for (Mat matRes : mats) {
                ThreadPoolFactory.getInstance().execute(() -> {
                    int blackPaperTopIndex = OpenCvUtils.getBlackPicIndexFromTop(matRes);
                    topWriteIndexList.add(blackPaperTopIndex);
                    myHandler.sendEmptyMessage(2);
                });
                ThreadPoolFactory.getInstance().execute(() -> {
                    int blackIndex2 = OpenCvUtils.getBlackPicIndexCutPaper(matRes);
                    bottomWriteIndexList.add(blackIndex2);
                    myHandler.sendEmptyMessage(2);
                });
            }
        } else {
            // A sheet with no path is skipped.
            cutChildPos++;
            getChildPaper();
        }
    }

    private void uploadCorrectimg(List<TopicItem> topicItemList, List<String> paths, int uploadOrder) {
        // Uploads one question per request and sends the next only after a successful response,
        // using the static `uploadOrder`. Empty inputs cancel the dialog with a toast; an index
        // beyond either list sends nothing.
        int totalPath = paths.size();
        if (topicItemList.size() == 0 || paths.size() == 0) {
            DialogLoading.cancelDialog();
            CommonUtils.showShortToast("提交数据为空");
            return;
        }
        if (uploadOrder < topicItemList.size() && uploadOrder < paths.size()) {
            TopicItem topicItem = topicItemList.get(uploadOrder);
            //原图
            MultipartBody.Builder builder = new MultipartBody.Builder();
            File file = new File(paths.get(uploadOrder));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // Homework sends the cut answer and the combined image as two parts. A response marked
            // as the last question opens the result screen and finishes; other responses advance
            // to the next question.
            if (dataSource == LINE_HOMEWORK) {
                File fileOrigin = new File(allCutPicPathListQa.get(uploadOrder));
                RequestBody requestBodyOrigin = RequestBody.create(MediaType.parse("application/octet-stream"), fileOrigin);
                builder.addFormDataPart("imgPath1", file.getName(), requestBody);
                builder.addFormDataPart("imgPath2", fileOrigin.getName(), requestBodyOrigin);
                List<MultipartBody.Part> parts = builder.build().parts();
                Map<String, RequestBody> map = new HashMap<>();
                map.put("work_id", RequestBody.create(null, topicItem.getWork_id() + ""));
                map.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
                map.put("unum", RequestBody.create(null, UserUtil.INSTANCE.getUserUnum()));
                map.put("code", RequestBody.create(null, topicItem.getCode() + ""));
                map.put("is_long_question", RequestBody.create(null, topicItem.isNewWriteArea() ? "1" : "0"));
                map.put("question_id", RequestBody.create(null, topicItem.getQuestion_id()));
                map.put("sort", RequestBody.create(null, topicItem.getSort()));
                map.put("question_type", RequestBody.create(null, topicItem.getQuestion_type() + ""));
                map.put("last_question_id", RequestBody.create(null, !TextUtils.isEmpty(mLasQuestionId) ? mLasQuestionId : ""));//最后一个问题ID
                map.put("subject", RequestBody.create(null, topicItem.getSubject()));
                addDisposable(ServiceFactory.getApiService().sublimeMyOnlineWork(parts, map)
                        , new BaseObserver<LineSummitResult>(false) {
                            @Override
                            public void onSuccess(LineSummitResult data) {
                                if (data != null) {
                                    if (data.getIs_last_question() == 1) {//最后一个
                                        DialogLoading.cancelDialog();
                                        CommonUtils.showShortToast("提交成功");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("workId", workId);
                                        bundle.putString("next_work_id", data.getNext_work_id());
                                        bundle.putString("next_work_name", data.getNext_work_name());
                                        forward(HWResultTipActivity.class, bundle);
                                        isSummitSuccess = true;
                                        finish();
                                    } else {
                                        DialogLoading.updateProgress(String.format("正在批改中，当前第%s题/共%s题", ExamWriteActivity.uploadOrder + 1, totalPath));
                                        ExamWriteActivity.uploadOrder++;
                                        uploadCorrectimg(topicItemList, paths, ExamWriteActivity.uploadOrder);
                                    }
                                }
                            }

                            @Override
                            public void onError(int status, String errorMsg) {
                                DialogLoading.cancelDialog();
                                CommonUtils.showLongToast(errorMsg);
                                finish();
                            }

                            @Override
                            public void onTokenExpired() {

                            }
                        });
            } else {
                // Other sources send one image. A response carrying `handData` ends submission
                // with the result screen; one without it advances to the next question.
                builder.addFormDataPart("img", file.getName(), requestBody);
                List<MultipartBody.Part> parts = builder.build().parts();
                Map<String, RequestBody> map = new HashMap<>();
                map.put("count", RequestBody.create(null, totalPath + ""));
                map.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
                map.put("code", RequestBody.create(null, topicItem.getCode() + ""));
                map.put("exam_id", RequestBody.create(null, examId));
                map.put("is_long_question", RequestBody.create(null, topicItem.isNewWriteArea() ? "1" : "0"));
                map.put("pigai_id", RequestBody.create(null, !TextUtils.isEmpty(topicItem.getPigai_id()) ? topicItem.getPigai_id() : ""));
                map.put("kpoints", RequestBody.create(null, !TextUtils.isEmpty(topicItem.getKpoints()) ? topicItem.getKpoints() : ""));
                addDisposable(ServiceFactory.getApiService().uploadCorrectimg(parts, map)
                        , new BaseObserver<HandUploadResultBean>(false) {
                            @Override
                            public void onSuccess(HandUploadResultBean data) {
                                if (data != null && data.getHandData() != null) {
                                    isSummitSuccess = true;
                                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.REFRESH_EXAM_LIST));
                                    DialogLoading.cancelDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("examId", examId);
                                    bundle.putBoolean("isNativePaper", isNativePaper);
                                    bundle.putInt("handdata_size", data.getHandData().size());
                                    forwardAndFinish(CorrectionResultTipActivity.class, bundle);
                                    Logger.d("======uploadCorrectimg=success==");
                                } else {
                                    DialogLoading.updateProgress(String.format("正在批改中，当前第%s题/共%s题", ExamWriteActivity.uploadOrder + 1, totalPath));
                                    ExamWriteActivity.uploadOrder++;
                                    uploadCorrectimg(topicItemList, paths, ExamWriteActivity.uploadOrder);
                                }
                            }

                            @Override
                            public void onError(int status, String errorMsg) {
                                // Any error finishes the screen. A timeout message also records
                                // the request parameters.
                                CommonUtils.showShortToast(errorMsg);
                                if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("响应超时")) {
                                    String params = "count=" + totalPath + "" + "&db_id=" + UserUtil.INSTANCE.getServerId() + "&code=" + topicItem.getCode() + "" + "&exam_id=" + examId +
                                            "&pigai_id=" + (!TextUtils.isEmpty(topicItem.getPigai_id()) ? topicItem.getPigai_id() : "") + "&kpoints=" + (!TextUtils.isEmpty(topicItem.getKpoints()) ? topicItem.getKpoints() : "");
                                    recordTimeOut("https://service.example/Jx/index.php/Api/Xuekewang/upload_pigai_img", params, "响应超时");
                                }
                                finish();

                            }

                            @Override
                            public void onTokenExpired() {

                            }
                        });
            }

        }
    }

    private void uploadCuoTiCorrectimg(List<TopicItem> topicItemList, List<String> paths, int uploadOrder) {
        // Wrong-question upload. The code is `uploadOrder + 1`, every request carries all `pigai`
        // ids, and the reason is taken from the slot with the same index as the question.
        int totalPath = paths.size();
        if (topicItemList.size() == 0 || paths.size() == 0) {
            DialogLoading.cancelDialog();
            CommonUtils.showShortToast("提交数据为空");
            return;
        }
        if (uploadOrder < topicItemList.size() && uploadOrder < paths.size()) {
            TopicItem topicItem = topicItemList.get(uploadOrder);
            //原图
            MultipartBody.Builder builder = new MultipartBody.Builder();
            File file = new File(paths.get(uploadOrder));
            LogTagUtils.logInfo("filePath==uploadOrigin==" + file.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("img", file.getName(), requestBody);
            List<MultipartBody.Part> parts = builder.build().parts();
            Map<String, RequestBody> map = new HashMap<>();
            map.put("count", RequestBody.create(null, totalPath + ""));
            map.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
            map.put("code", RequestBody.create(null, String.format("%s", uploadOrder + 1)));
            map.put("is_long_question", RequestBody.create(null, topicItem.isNewWriteArea() ? "1" : "0"));
            map.put("pigai_ids", RequestBody.create(null, !TextUtils.isEmpty(piGaiIds) ? piGaiIds : ""));
            map.put("pigai_id", RequestBody.create(null, !TextUtils.isEmpty(topicItem.getPigai_id()) ? topicItem.getPigai_id() : ""));
            if (uploadOrder < totalSelectedCuoYinList.size()) {
                String currentOrder = totalSelectedCuoYinList.get(uploadOrder);
                map.put("reason", RequestBody.create(null, !TextUtils.isEmpty(currentOrder) ? currentOrder : ""));//提交错因
            }

            addDisposable(ServiceFactory.getApiService().uploadReasonImg(parts, map)
                    , new BaseObserver<HandUploadResultBean>(false) {
                        @Override
                        public void onSuccess(HandUploadResultBean data) {
                            if (data != null && data.getHandData() != null) {
                                isSummitSuccess = true;
                                DialogLoading.cancelDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("examId", examId);
                                bundle.putInt("data_source", CUOTI_PRACTICE);
                                bundle.putBoolean("isNativePaper", isNativePaper);
                                bundle.putInt("handdata_size", data.getHandData().size());
                                forwardAndFinish(CorrectionResultTipActivity.class, bundle);
                                Logger.d("======uploadCorrectimg=success==");
                            } else {
                                DialogLoading.updateProgress(String.format("正在批改中，当前第%s题/共%s题", ExamWriteActivity.uploadOrder + 1, totalPath));
                                ExamWriteActivity.uploadOrder++;
                                uploadCuoTiCorrectimg(topicItemList, paths, ExamWriteActivity.uploadOrder);
                            }
                        }

                        @Override
                        public void onError(int status, String errorMsg) {
                            DialogLoading.cancelDialog();
                            CommonUtils.showShortToast(errorMsg);
                            if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("响应超时")) {
                                String params = "count=" + totalPath + "" + "&db_id=" + UserUtil.INSTANCE.getServerId() + "&code=" + String.format("%s", uploadOrder + 1)
                                        + "&pigai_id=" + (!TextUtils.isEmpty(topicItem.getPigai_id()) ? topicItem.getPigai_id() : "")
                                        + "&pigai_ids=" + (!TextUtils.isEmpty(piGaiIds) ? piGaiIds : "");
                                recordTimeOut("https://service.example/Jx/index.php/Api/Xuekewang/upload_reason_img", params, "响应超时");
                            }
                            finish();
                        }

                        @Override
                        public void onTokenExpired() {

                        }
                    });
        }
    }

    /**
     * Clicks are debounced with `lastClick` before dispatch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!lastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.next_write_area://下一个区域
            case R.id.next_write_area_ex:
                showNextPage();
                break;
            case R.id.pre_write_area://上一个区域
            case R.id.pre_write_area_ex:
                showPrePage();
                break;
            case R.id.delete_write_area://删除作答纸张
            case R.id.delete_write_area_ex:
                showDeleteTipDialog();
                break;
            case R.id.add_write_area://直接在纸张上问答
            case R.id.add_write_area_ex:
                addNewWriteArea();
                break;
            case R.id.tv_see_que://查看题干
                lookQuestion();
                break;
            // Turning back saves the current sheet (and the combined image for homework) on an io
            // thread, then loads the previous page's sheets and renders it; submit is hidden
            // again.
            case R.id.tv_prePage:
                //往前翻
                if (isLoadViewing) {
                    return;
                }
                if (page > 1) {
                    DialogLoading.showDialog(this);
                    addDisposable(Observable.create(emitter -> {
                        saveHandWritingBit();
                        if (dataSource == LINE_HOMEWORK) {
                            saveBithandwriteFromFl();
                        }
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                DialogLoading.cancelDialog();
                                page -= 1;
                                resetPageSwitch();
                                showCache(false);
                                setListData();
                                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                                tvSummit.setVisibility(View.GONE);
                            }));
                }
                break;
            case R.id.tv_nextPage:
                //往后翻
                if (isLoadViewing) {
                    return;
                }
                //当前展示的数据
                List<TopicItem> singleData1 = mCutList.get(page - 1);
                for (int i = 0; i < llContent.getChildCount(); i++) {
                    View childView = llContent.getChildAt(i);
                    singleData1.get(i).setHeight(childView.getHeight());
                }
                if (dataSource == CUOTI_PRACTICE) {
                    // The page's first reason slot is the sum of earlier pages' question counts.
                    // With pages of 2 and 3 questions, page 3 starts at slot 5. Any empty slot on
                    // the page blocks the turn with a dialog that pauses pen input.
                    int currentIndex = pageselectedCuoYinList.get(page - 1).size();
                    int result0 = 0;
                    for (int k = 1; k < page; k++) {
                        result0 += pageselectedCuoYinList.get(k - 1).size();
                    }
                    boolean isSelect = false;
                    for (int i = 0; i < currentIndex; i++) {
                        String currentContent = totalSelectedCuoYinList.get(result0 + i);
                        if (TextUtils.isEmpty(currentContent)) {
                            isSelect = true;
                            break;
                        }
                    }
                    if (isSelect) {
                        if (mNoteManager != null) {
                            mNoteManager.stop();
                        }
                        new DialogCustomTipCuoyin(this, "当前页有题目未选错因") {
                            @Override
                            public void dissmiss() {
                                if (mNoteManager != null) {
                                    mNoteManager.start();
                                }
                            }

                            @Override
                            public void confirm() {

                            }
                        }.show();
                        return;
                    }
                }
                // Turning forward saves like turning back, then renders the next page and shows
                // submit on the last one.
                if (page < pages) {
                    DialogLoading.showDialog(this);
                    addDisposable(Observable.create(emitter -> {
                        saveHandWritingBit();
                        //保存附加题纸张
                        if (dataSource == LINE_HOMEWORK) {
                            saveBithandwriteFromFl();
                        }
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                DialogLoading.cancelDialog();
                                page += 1;
                                resetPageSwitch();
                                showCache(false);
                                setListData();
                                if (page == pages) {
                                    tvSummit.setVisibility(View.VISIBLE);
                                }
                                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                            }));


                }

                break;
            case R.id.tv_tool:
                showMenu(v);
                break;
            case R.id.tv_submit_top:
                // Submit stops the countdown first. Any wrong question still without a reason
                // blocks it; for other sources the slot list is empty, so the check passes.
                if (timer != null && !timer.isDisposed()) {
                    timer.dispose();
                    timer = null;
                }
                boolean isSelectCuoyin = false;
                for (int i = 0; i < totalSelectedCuoYinList.size(); i++) {
                    String content = totalSelectedCuoYinList.get(i);
                    if (TextUtils.isEmpty(content)) {
                        isSelectCuoyin = true;
                        break;
                    }
                }
                if (isSelectCuoyin) {
                    if (mNoteManager != null) {
                        mNoteManager.stop();
                    }
                    new DialogCustomTipCuoyin(this, "当前页有题目未选错因") {
                        @Override
                        public void dissmiss() {
                            if (mNoteManager != null) {
                                mNoteManager.start();
                            }
                        }

                        @Override
                        public void confirm() {

                        }
                    }.show();
                    return;
                }
                //go to 批改
                DialogLoading.showAVDialog(AppManager.getAppManager().currentActivity(), true, false, Gravity.BOTTOM, R.string.tijiao, R.mipmap.ic_correcting);
                // Homework saves the combined image before the current sheet, then both go through
                // `saveCurrentPageBitmap`.
                if (dataSource == LINE_HOMEWORK) {
                    addDisposable(Observable.create(emitter -> {
                        saveBithandwriteFromFl();
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                saveCurrentPageBitmap(page);
                            }));

                } else {
                    saveCurrentPageBitmap(page);
                }
                //提交批改
                break;
            default:
                break;
        }
    }

    /**
     * 删除作答区的提示框
     */
    private void showDeleteTipDialog() {
        // Confirming deletes the current sheet. Pen input is paused while the dialog is showing
        // and resumed 200 ms after it closes.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.reset()
                .setTitle(getResources().getString(R.string.tip))
                .setIsCancel(false)
                .setMessage("删除当前作答纸？")
                .setLeftButton(getResources().getString(R.string.confirm), v -> {
                    customAlertDialog.dismiss();
                    deleteWriteArea();
                })
                .setRightButton(getResources().getString(R.string.cancel), v -> customAlertDialog.dismiss())
                .setIsCancel(false)
                .setIsShowClose(true)
                .show();
        customAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDrawPenView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //返回手写
                        if (mNoteManager != null) {
                            mNoteManager.start();
                        }
                    }
                }, 200L);
            }
        });
        if (customAlertDialog.isShowing()) {
            if (mNoteManager != null) {
                mNoteManager.stop();
            }
        }
    }

    private void lookQuestion() {
        // Shows the first question of the page in a dialog, passing its stem through extras added
        // to this activity's own intent. Pen input is paused while it is open and resumed 200 ms
        // after it closes.
        TopicItem topicItem = mCutList.get(page - 1).get(0);
        Intent ints = getIntent();
        ints.putExtra("stem", topicItem.getStem());
        ints.putExtra("dataSource", dataSource);
        ints.putExtra("isNativePaper", isNativePaper);
        ShowExamQuesDialog timuDialog = ShowExamQuesDialog.newInstance(ints);
        timuDialog.setDialogOnListener(new ShowExamQuesDialog.DialogOnListener() {
            @Override
            public void show() {
                Logger.d("timuDialog onShow");
                if (mNoteManager != null) {
                    mNoteManager.stop();
                }
            }

            @Override
            public void dimiss() {
                Logger.d("timuDialog onDismiss");
                if (timuDialog != null) {
                    timuDialog.dismiss();
                }
                mDrawPenView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //返回手写
                        if (mNoteManager != null) {
                            mNoteManager.start();
                        }
                    }
                }, 200L);
            }
        });
        timuDialog.showNow(getSupportFragmentManager(), "ShowZuoDaTimuDialog");
    }

    /**
     * 下一张纸
     */
    private void showNextPage() {
        // Saves the current sheet on an io thread, then moves to the next sheet, shows its saved
        // image and updates the controls.
        DialogLoading.showDialog(this);
        addDisposable(Observable.create(emitter -> {
            saveHandWritingBit();
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    DialogLoading.cancelDialog();
                    pageWrite += 1;
                    showCache(true);
                    resetWriteAreaView();
                }));

    }

    /**
     * 重置作答区域界面的展示情况
     */
    private void resetWriteAreaView() {
        // Adding sheets is enabled below six. After the first sheet, the questions are hidden
        // unless the page is a new write area.
        if (pagesWrite != mMaxPageWrite) {
            addWriteArea.setEnabled(true);
            addWriteAreaEx.setEnabled(true);

        } else {
            addWriteArea.setEnabled(false);
            addWriteAreaEx.setEnabled(false);
        }
        if (pageWrite != 1 && !isNewWriteArea) {
            llContent.setVisibility(View.GONE);
        }
        if (pageWrite == 1) {
            llContent.setVisibility(View.VISIBLE);
        }
        tvAreaPage.setText(String.format("%s/%s", pageWrite, pagesWrite));
        tvAreaPageEx.setText(String.format("%s/%s", pageWrite, pagesWrite));
        deleteWriteArea.setVisibility(View.VISIBLE);
        deleteWriteAreaEx.setVisibility(View.VISIBLE);
        if (pageWrite != 1) {
            deleteWriteArea.setEnabled(true);
            deleteWriteAreaEx.setEnabled(true);
        }
        // One sheet: navigation is off and delete hidden. First of several: only next is on. Last:
        // only previous. Otherwise both are on.
        if (pageWrite == 1 && pagesWrite == 1) {//第一个区域
            preWritearea.setEnabled(false);
            preWriteareaEx.setEnabled(false);
            nextWritearea.setEnabled(false);
            nextWriteareaEx.setEnabled(false);
            deleteWriteArea.setVisibility(View.GONE);
            deleteWriteAreaEx.setVisibility(View.GONE);
            return;
        }
        deleteWriteArea.setVisibility(View.VISIBLE);
        deleteWriteAreaEx.setVisibility(View.VISIBLE);
        if (pageWrite < pagesWrite && pageWrite == 1) {//中间区域默认第一个
            deleteWriteArea.setVisibility(View.GONE);
            deleteWriteAreaEx.setVisibility(View.GONE);
            preWritearea.setEnabled(false);
            preWriteareaEx.setEnabled(false);
            nextWritearea.setEnabled(true);
            nextWriteareaEx.setEnabled(true);
        } else if (pageWrite == pagesWrite) {//最后一个区域
            preWritearea.setEnabled(true);
            preWriteareaEx.setEnabled(true);
            nextWritearea.setEnabled(false);
            nextWriteareaEx.setEnabled(false);
        } else {//中间区域
            preWritearea.setEnabled(true);
            preWriteareaEx.setEnabled(true);
            nextWritearea.setEnabled(true);
            nextWriteareaEx.setEnabled(true);
        }

    }

    private void showPrePage() {
        // Saves the current sheet, then steps back one sheet and shows it, with the questions
        // visible again on sheet 1.
        DialogLoading.showDialog(this);
        addDisposable(Observable.create(emitter -> {
            saveHandWritingBit();
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    DialogLoading.cancelDialog();
                    pageWrite--;
                    showCache(true);
                    if (pageWrite == 1) {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    resetWriteAreaView();
                }));
    }

    /**
     * 删除当前纸张
     */
    private void deleteWriteArea() {
        // The file and list entry are removed only when every sheet has a saved path; failures are
        // ignored. Deleting the last of 3 sheets gives 2/2. Deleting sheet 2 of 3 gives 2/2, now
        // showing the former sheet 3.
        if (currentPageWriteCacheList.size() >= pagesWrite) {
            try {
                String path = currentPageWriteCacheList.get(pageWrite - 1);
                FileUtils.deleteSingleFile(new File(path));
                currentPageWriteCacheList.remove(pageWrite - 1);
            } catch (Exception e) {
            }
        }
        if (pageWrite == pagesWrite) {
            pageWrite -= 1;
        }
        pagesWrite -= 1;
        addWriteArea.setEnabled(true);
        addWriteAreaEx.setEnabled(true);
        if (pageWrite == 1) {
            deleteWriteArea.setEnabled(false);
            deleteWriteAreaEx.setEnabled(false);
        }
        showCache(true);
        resetWriteAreaView();
    }

    /**
     * 添加一张纸对应一个区域
     */
    private void addNewWriteArea() {
        // Saves the current sheet, then clears the canvas and makes a new last sheet current. Its
        // path is appended to the list only when it is later saved.
        if (pageWrite != 1 && !isNewWriteArea) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
        DialogLoading.showDialog(this);
        addDisposable(Observable.create(emitter -> {
            saveHandWritingBit();
            if (dataSource == LINE_HOMEWORK) {
                LogTagUtils.logInfo("==addNewWriteArea=pageWrite=" + pageWrite);
                saveBithandwriteFromFl();
            }
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    DialogLoading.cancelDialog();
                    //清除当前屏幕的展示，
                    if (mDrawPenView != null) {
                        mDrawPenView.clear();
                    }
                    pagesWrite += 1;
                    pageWrite = pagesWrite;
                    if (pagesWrite == mMaxPageWrite) {
                        addWriteArea.setEnabled(false);
                        addWriteAreaEx.setEnabled(false);
                    }
                    deleteWriteArea.setEnabled(true);
                    deleteWriteAreaEx.setEnabled(true);
                    resetWriteAreaView();
                }));
    }

    /***
     * 显示菜单
     *
     * @param v
     */
    private void showMenu(View v) {
        // Pen input is paused while the menu is open and resumed 100 ms after it closes. The menu
        // is built once, and a reflective call on its `mPopup` field forces item icons to show.
        if (mNoteManager != null) {
            mNoteManager.stop();
        }
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, v);
            getMenuInflater().inflate(R.menu.pop_item, popupMenu.getMenu());
            // 绑定监听器
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mDrawPenView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //返回手写
                            if (mNoteManager != null) {
                                mNoteManager.start();
                            }
                        }
                    }, 100L);
                }
            });
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_pen:
                            // Pen and eraser set the tool type used by the event router and mark
                            // the checked item; clear wipes the canvas without saving.
                            checkedItemId = R.id.menu_pen;
                            mPenType = 0;
                            mNoteManager.setPenType(mPenType);
                            break;
                        case R.id.menu_eraser:
                            checkedItemId = R.id.menu_eraser;
                            // 4097 and 4098 are the values onDordavoNoteEvent checks for eraser and
                            // circle mode.
                            mPenType = 4097;
                            mNoteManager.setPenType(mPenType);
                            break;
                        case R.id.menu_clear:
                            //清屏
                            mDrawPenView.clear();
                            break;
                        case R.id.menu_draft:
                            //草稿纸
                            CaoGaoZhiDialog timuDialog = CaoGaoZhiDialog.newInstance();
                            timuDialog.setDialogOnListener(new CaoGaoZhiDialog.DialogOnListener() {
                                @Override
                                public void show() {
                                    Logger.d("timuDialog onShow");
                                    if (mNoteManager != null) {
                                        mNoteManager.destroy();
                                        mNoteManager = null;
                                    }
                                }

                                @Override
                                public void dimiss() {
                                    Logger.d("timuDialog onDismiss");
                                    if (timuDialog != null) {
                                        timuDialog.dismiss();
                                    }
                                    drawPenView();

                                    Rect testRect = new Rect();
                                    mDrawPenView.getGlobalVisibleRect(testRect);
                                    Logger.e("Flash test : +++++ onViewInited() w = " + testRect.width() + ", h = " + testRect.height());
                                    if (testRect.width() > 0 && testRect.height() > 0) {
                                        int mDrawPenView = ExamWriteActivity.this.mDrawPenView.getId();
                                        DordavoRect dordavoRect = new DordavoRect(mDrawPenView, testRect);
                                        mNoteManager.addRect(dordavoRect);
                                    }
                                }
                            });
                            timuDialog.showNow(getSupportFragmentManager(), "CaoGaoZhiDialog");

                            break;
                        // Circle mode draws with a fixed width of 3 and stops button state 32 from
                        // switching to the eraser.
                        case R.id.menu_circle_coating://圆圈批注
                            checkedItemId = R.id.menu_circle_coating;
                            mPenType = 4098;
                            mNoteManager.setPenType(mPenType);
                            break;
                    }

                    // Returning false leaves the click unconsumed by this listener.
                    return false;
                }
            });
            try {
                Field mPopup = popupMenu.getClass().getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                MenuPopupHelper mPopuphelper = (MenuPopupHelper) mPopup.get(popupMenu);
                mPopuphelper.setForceShowIcon(true);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        popupMenu.getMenu().findItem(checkedItemId).setChecked(true);
        popupMenu.show();
    }

    /**
     * Menu item shown as checked when the menu opens; it starts as the pen.
     */
    private int checkedItemId = R.id.menu_pen;

    /**
     * 错因查找初始化
     */
    private void initCuoYinView(RecyclerView recyclerView, int pagePosition) {
        // Fills a six-column grid with the reason texts from `R.array.error_analysis` for one
        // question. Each tap's text is stored in that question's slot of
        // `totalSelectedCuoYinList`.
        List<CuoYinBean> data = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        String[] strArray = CommonUtils.getResStringArry(R.array.error_analysis);
        for (String s : strArray) {
            CuoYinBean bean = new CuoYinBean();
            bean.setContent(s);
            data.add(bean);
        }
        BaseRVAdapter<CuoYinBean, BaseViewHolder> cuoYinAdapter = new BaseRVAdapter<CuoYinBean, BaseViewHolder>(R.layout.item_cuoyin_top_exam, data) {
            @Override
            protected void convert(BaseViewHolder helper, CuoYinBean item) {
                helper.setText(R.id.tvReason, item.getContent());
                ImageView imageView = helper.findView(R.id.ivCheckStatus);
                if (item.isSelected()) {
                    imageView.setBackgroundResource(R.mipmap.ic_reason_checked);
                } else {
                    imageView.setBackgroundResource(R.mipmap.ic_reason_uncheck);
                }
            }
        };
        recyclerView.setAdapter(cuoYinAdapter);
        cuoYinAdapter.addChildClickViewIds(R.id.ivCheckStatus, R.id.tvReason);
        cuoYinAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            final CuoYinBean data1 = (CuoYinBean) adapter.getItem(position);
            if (data1 == null) {
                return;
            }
            int i = view1.getId();
            if (i == R.id.ivCheckStatus || i == R.id.tvReason) {
                //取消之前选中的错因
                for (int k = 0; k < adapter.getItemCount(); k++) {
                    CuoYinBean item = (CuoYinBean) adapter.getItem(k);
                    if (item != null && item.isSelected()) {
                        item.setSelected(false);
                        cuoYinAdapter.notifyItemChanged(k);
                        break;
                    }
                }
                data1.setSelected(!data1.isSelected());
                adapter.notifyItemChanged(position);
                if (pagePosition < totalSelectedCuoYinList.size()) {
                    totalSelectedCuoYinList.set(pagePosition, data1.getContent());
                }
            }
        });
        cuoYinAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of closing the exam; other keys go
        // to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//设置拦截返回键操作
            moveTaskToBack(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected int getPageTitle() {
        // Returns 0, as the title bar is hidden in `afterCreate`.
        return 0;
    }
}
