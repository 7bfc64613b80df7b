/*
 * Runs a screen where a student handwrites an answer over a wrong question, moves through the
 * question's pages and any added blank answer sheets, picks an error reason, and uploads the
 * answer pages as images. Intent extras read in initData choose the mode: module 0 shows question
 * pictures in a ViewPager2, the two photo-error modules first fetch the stem and similar
 * questions, and module 1 or is_baxiang 1 show the question as paged text. Pen events flow from
 * DordavoNoteManager through mDordavoNoteListener into mDrawPenView. Before each page change, the
 * current page's strokes are saved to a file and to BitmapCacheUtil under a key built from the
 * page number. On submit, MyHandler checks the pages one message at a time: it splits each page's
 * stroke bitmap with OpenCvUtils and turns only the pages where a piece reports black into JPEGs
 * in uploadPath for the multipart upload. Search mode keeps its own list of page files in
 * searchWriteWriteList and uploads that list directly.
 */
package com.calnovia.xsxparent.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.CuoYinBean;
import com.calnovia.xsxparent.bean.SearchBean;
import com.calnovia.xsxparent.bean.SearchQuestionResult;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.fragment.PEBPracticeFragment;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.BitmapCacheUtil;
import com.calnovia.xsxparent.utils.CaoGaoZhiDialog;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.OpenCvUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.ShowZuoDaTimuDialog;
import com.calnovia.xsxparent.utils.ThreadPoolFactory;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.calnovia.xsxparent.widget.ViewPracticeSearchResult;
import com.calnovia.xsxparent.widget.XingTaiNoteView;
import com.orhanobut.logger.Logger;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteListener;
import com.dordavo.note.DordavoNoteManager;
import com.dordavo.note.DordavoRect;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

/**
 * Acts as the OnTextListener of LaTexTextView, so the text view reports its page count through
 * totalPage. Also receives, through onClick, the taps of every button that afterCreate wires with
 * setOnClickListener(this).
 */
public class PracticeZuoDaAreaActivity extends BaseTitleActivity implements
        LaTexTextView.OnTextListener {
    /**
     * Handwriting surface laid over the question. Its view id is the key under which the note
     * manager registers the writing rect and tags each pen event, and events with any other id are
     * not drawn here.
     */
    @BindView(R.id.dpv_content)
    XingTaiNoteView mDrawPenView;
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * Container of the picture pager. handwriteFromVpImg takes the size of the composed upload
     * page from this view.
     */
    @BindView(R.id.include_exam_lianxi_timu)
    LinearLayout mLineEaxmTimu;

    /**
     * Container of the text question. saveTexViewCompoundBit draws this whole view with the
     * current strokes on top to build a compound page image.
     */
    @BindView(R.id.include_hw_lianxi_timu)
    ConstraintLayout mLineHwTimu;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    /**
     * Text question view that splits its content into pages. Its current page number serves as the
     * cache key for strokes and compound images in the text modes.
     */
    @BindView(R.id.lt_content)
    LaTexTextView mLtHwTimu;
    @BindView(R.id.tv_add_answer_paper)
    TextView mTvAddAnswerPaper;
    @BindView(R.id.tv_delete_answer_paper)
    TextView mTvDeleteAnswerPaper;
    @BindView(R.id.tv_look_timu)
    TextView mTvLookTiMu;
    @BindView(R.id.iv_prePic)
    ImageView mImgPrePic;
    @BindView(R.id.iv_nextPic)
    ImageView mImgNextPic;
    /**
     * Pager of question pictures plus any added blank sheets. Swiping is turned off in initVp, so
     * pages change only through the page buttons, which save strokes first.
     */
    @BindView(R.id.vg_timu)
    ViewPager2 mVgTiMu;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.layout_fanye)
    RelativeLayout mLlFanYe;
    @BindView(R.id.rl_timu_type)
    RelativeLayout mRlTiMuType;
    @BindView(R.id.tv_tool)
    TextView mTvTool;


    @BindView(R.id.line_options)
    LinearLayout mLineOptions;

    /**
     * Tools menu. It is built on the first showMenu call and reused after that.
     */
    private PopupMenu popupMenu;
    /**
     * Item checked each time the menu opens. Only pen, eraser and circle coating change it; clear
     * and draft leave the previous tool checked.
     */
    private int checkedItemId = R.id.menu_pen;
    /**
     * Handwriting manager shared by every stroke path. The draft dialog destroys it and sets it to
     * null until drawPenView fetches a new one, which is why most callers test for null first.
     */
    private DordavoNoteManager mNoteManager;

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGp;
    @BindView(R.id.radio_pen)
    RadioButton mRadioPen;
    @BindView(R.id.radio_eraser)
    RadioButton mRaEraser;
    @BindView(R.id.radio_penmanship)
    RadioButton mRaPenmanship;
    @BindView(R.id.radio_circle_coating)
    RadioButton mRaCircle;
    @BindView(R.id.viewPractice)
    ViewPracticeSearchResult viewPractice;
    /**
     * The identifier fields below start empty, but initData overwrites them with getStringExtra,
     * which yields null for a missing extra. The upload code therefore guards most of them with
     * TextUtils.isEmpty before sending them as form fields.
     */
    private String subject = "";
    private String unum = "";
    private String itemId = "";
    private String code = "";
    private String timu_type = "";
    private String imagePath = "";
    private String workId = "";
    private String totalScore = "";
    private String stuScore = "";
    private String timucontent = "";
    private String bxId = "";
    private String id = "";

    /**
     * Question picture paths from the timu_pics extra. Its size is read as the pager's page count
     * for the page label, the button states and the jump to the last page after a sheet is added.
     */
    private List<String> timuPicList = new ArrayList<>();
    /**
     * Text page numbers, stored as strings, that have a saved compound image. The submit detection
     * loop walks this list by index, so detection position i checks the page stored at index i.
     */
    private List<String> tvPageCacheBitName = new ArrayList<>();
    /**
     * Similar questions shown in search mode. They come from the server in initPEBTopic and are
     * handed to the results view and to the question dialog.
     */
    private List<TopicMatchResult.ListBean> similarList;
    /**
     * 手写类型：0 钢笔，1 笔锋，4097 橡皮擦，4098 圈涂
     */
    private int mPenType = 0;
    /**
     * Base stroke width. In pen type 1 it is scaled by the event pressure, so pressure 0.5 gives
     * 3.0 × 0.5 = 1.5.
     */
    private float mPenWidth = 3.0f;
    /**
     * Stroke width put on every event that reaches the erase branch of the pen listener.
     */
    private float mEraserWidth = 20.0f;
    /**
     * Set while a buttonState 32 erase is in progress. It limits clearRectView to the first erase
     * event, and it makes the next writing event only reset the pen color before being dropped.
     */
    private boolean mBtnPrimaryStatus = false;
    /**
     * Message codes for MyHandler. DETECTION_HANDWRITING asks for one page to be checked, and
     * DETECTION_HANDWRITING_RESULT delivers the result for one piece of that page.
     */
    private static final int DETECTION_HANDWRITING_RESULT = 1;
    private static final int DETECTION_HANDWRITING = 2;
    /**
     * Chosen error reason, taken from the intent or from the grid. Unless is_baxiang is 1, submit
     * stops while it is empty, and it is sent to the server as the reason field.
     */
    private String cuoyinreason = "";
    private String answerIndex;
    private String sourceTimuType = "";
    private String sourceTimuId = "";
    private String stem ="";
    /**
     * Mode read from the intent. The values 0, 1 and the two PEBPracticeFragment photo-error
     * constants each select a different question layout, save path and upload endpoint.
     */
    private int module;
    /**
     * When 1, the question is shown as text with options and the error-reason grid is hidden. The
     * exam upload then also sends bx_id and maps the question type to obj or tea.
     */
    private int isBaxiang;
    /**
     * Passed unchanged, together with lastPage, to the result screen after a successful upload.
     */
    private int dataSize;
    private boolean lastPage;
    private int chaiFenHeBing;
    /**
     * Backing list of mAdapter, which is built on this list. initCuoYinView clears and refills it
     * in place and then notifies the adapter.
     */
    private List<CuoYinBean> datas = new ArrayList<>();
    /**
     * Similarity value, taken from the intent or returned by search_question. It is passed to the
     * similar-results view and to the question dialog.
     */
    private double xsd;
    private BigImageAdapter bigImageAdapter;
    /**
     * Number of blank sheets added outside search mode, capped at ANSWER_PAPER_NUM. The last
     * answerPaperNum pages count as added sheets, and only those can be deleted.
     */
    private int answerPaperNum;
    /**
     * Created while the activity object is constructed, so it runs on that thread's looper. The
     * io-thread work in submit therefore posts its detection steps here.
     */
    private Handler myHandler = new MyHandler(this);
    /**
     * Prefix for compound image keys and file names. Text page 3 becomes compound3, which stays
     * separate from the plain stroke key 3.
     */
    private String nameHead = "compound";
    private String[] errors = CommonUtils.getResStringArry(R.array.error_analysis);
    /**
     * Maps cache keys to saved PNG paths. Lookups fall back to this file path when BitmapCacheUtil
     * no longer holds the bitmap, and clearWriteCache removes each of these keys from the memory
     * cache.
     */
    private Map<String,String> bitmapId = new HashMap<>();
    /**
     * Set in initVp when a photo-error topic has a stem. From then on, paging, adding and deleting
     * sheets use pageSimilar, pageSimilarTotal and searchWriteWriteList instead of the pager or
     * the text pages.
     */
    private boolean isSearchType;

    /**
     * Page shown in search mode, counted from 1. Page 1 is the similar-results view with strokes
     * over it, and higher pages are blank sheets.
     */
    private int pageSimilar = 1;
    /**
     * Page count in search mode. Adding a sheet raises it by one and moves pageSimilar to the new
     * last page.
     */
    private int pageSimilarTotal = 1;
    /**
     * Stroke file for each search page, where index = page - 1. At submit, index 0 is replaced by
     * firstMergePath.
     */
    private List<String> searchWriteWriteList = new ArrayList<>();
    /**
     * Path of the page-1 image that merges the question container and the strokes. It is rebuilt
     * whenever page 1 is left, or when submitting from page 1.
     */
    private String firstMergePath = "";

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; network calls go straight through ServiceFactory and are tracked
        // with addDisposable.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_zuoda_area;
    }

    @Override
    protected int getPageTitle() {
        // Returns 0 for no title text; the title bar is hidden in afterCreate in any case.
        return 0;
    }

    @Override
    protected void afterCreate() {
        // Binds the views before anything below reads the view fields.
        ButterKnife.bind(this);
        hideTitleBar();
        findViewById(R.id.rl_title).setVisibility(View.GONE);
        findViewById(R.id.rl_timu_type).setVisibility(View.GONE);
        mImgPrePic.setVisibility(View.GONE);
        mImgNextPic.setVisibility(View.GONE);
        mTvClear.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        mTvTool.setOnClickListener(this);
        mTvAddAnswerPaper.setOnClickListener(this);
        mTvDeleteAnswerPaper.setOnClickListener(this);
        mTvLookTiMu.setOnClickListener(this);

        // initData runs before initCuoYinView because it loads cuoyinreason from the intent, and
        // initCuoYinView uses that value to preselect the matching reason in the grid.
        drawPenView();
        initRadioGp();
        initData();
        initCuoYinView();
    }

    /**
     * Pauses the note manager while the tools menu is open. The dismiss listener restarts it 100
     * ms after the menu closes.
     */
    private void showMenu(View v) {
        if (mNoteManager != null) {
            mNoteManager.stop();
        }
        // The menu and its listeners are created once. Later calls only update the check mark and
        // show the menu.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, v);
            getMenuInflater().inflate(R.menu.pop_item, popupMenu.getMenu());
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mDrawPenView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restarts only if a manager still exists, because the draft item can
                            // destroy it while the menu is handling the click.
                            if (mNoteManager != null) {
                                mNoteManager.start();
                            }
                        }
                    }, 100);
                }
            });
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_pen:
                            checkedItemId = R.id.menu_pen;
                            mPenType = 0;
                            mNoteManager.setPenType(mPenType);
                            break;
                        case R.id.menu_eraser:
                            checkedItemId = R.id.menu_eraser;
                            mPenType = 4097;
                            mNoteManager.setPenType(mPenType);
                            break;
                        // Clears the strokes only. The selected tool and checkedItemId stay as
                        // they were.
                        case R.id.menu_clear:
                            mDrawPenView.clear();
                            break;
                        // Draft dialog: showing it destroys the note manager and sets it to null.
                        // Dismissing it calls drawPenView to fetch and init a manager again, then
                        // registers the pen view's visible rect the same way onViewInited does.
                        case R.id.menu_draft:
                            CaoGaoZhiDialog draftDialog = CaoGaoZhiDialog.newInstance();
                            draftDialog.setDialogOnListener(new CaoGaoZhiDialog.DialogOnListener() {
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
                                    if (draftDialog != null) {
                                        draftDialog.dismiss();
                                    }
                                    drawPenView();
                                    Rect rect = new Rect();
                                    mDrawPenView.getGlobalVisibleRect(rect);
                                    Logger.e("Flash test : +++++ onViewInited() w = " + rect.width() + ", h = " + rect.height());
                                    // A zero width or height means the pen view has no visible
                                    // area, so no writing rect is added.
                                    if (rect.width() > 0 && rect.height() > 0) {
                                        int viewId = mDrawPenView.getId();
                                        DordavoRect wr = new DordavoRect(viewId, rect);
                                        mNoteManager.addRect(wr);
                                    }
                                }
                            });
                            draftDialog.showNow(getSupportFragmentManager(), "CaoGaoZhiDialog");
                            break;
                        case R.id.menu_circle_coating:
                            checkedItemId = R.id.menu_circle_coating;
                            mPenType = 4098;
                            mNoteManager.setPenType(mPenType);
                            break;
                    }
                    return false;
                }
            });
            //显示图标
            try {
                // Reads PopupMenu's private mPopup field by reflection to force icons on. If the
                // field is missing or not accessible, the exception is printed and the menu shows
                // without icons.
                Field field = popupMenu.getClass().getDeclaredField("mPopup");
                field.setAccessible(true);
                MenuPopupHelper helper = (MenuPopupHelper) field.get(popupMenu);
                helper.setForceShowIcon(true);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Marks the current tool every time the menu opens.
        popupMenu.getMenu().findItem(checkedItemId).setChecked(true);

        popupMenu.show();
    }

    public void rotate(View view) {
        // Turns the view from 0 to 180 degrees over 500 ms.
        ObjectAnimator.ofFloat(view, "rotation", 0, 180).setDuration(500).start();
    }
    /**
     * 错因相关
     */
    private void initCuoYinView() {

        Logger.d("datas errors="+datas.size());
        RecyclerView errorRV = (RecyclerView) findViewById(R.id.rv_error);
        // Six-column grid of error reasons, filled from the error_analysis string array.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(
                this, 6);
        errorRV.setHasFixedSize(true);
        errorRV.setLayoutManager(linearLayoutManager);
        errorRV.setAdapter(mAdapter);
        adapterOnItemClick();
        // Clears the list first, so a second call does not append another copy of the reasons.
        datas.clear();
        String[] errors = CommonUtils.getResStringArry(R.array.error_analysis);
        boolean selectFinish = false;
        for (int i = 0; i < errors.length; i++) {
            String simple = errors[i];
            CuoYinBean cuoYinBean = new CuoYinBean();
            cuoYinBean.setContent(simple);
            // Preselects the first entry whose text equals the reason from the intent.
            // selectFinish stops a later equal entry from also being selected, so at most one
            // entry starts selected.
            if (!TextUtils.isEmpty(cuoyinreason) && cuoyinreason.equals(simple) && !selectFinish) {
                cuoYinBean.setSelected(true);
                selectFinish = true;
            }
            datas.add(cuoYinBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Re-marks the grid for a new intent: the entries equal to cuoyinreason are selected and all
     * others cleared, or every entry is cleared when the reason is empty. Each row is refreshed.
     */
    private void updateCuoYin() {
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                CuoYinBean cuoYinBean = mAdapter.getData().get(i);
                if (!TextUtils.isEmpty(cuoyinreason)) {
                    if (cuoyinreason.equals(cuoYinBean.getContent())) {
                        cuoYinBean.setSelected(true);
                    } else {
                        cuoYinBean.setSelected(false);
                    }
                } else {
                    cuoYinBean.setSelected(false);
                }

                mAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Single choice over the reasons: the first selected entry found is cleared, then the tapped
     * entry is toggled. Tapping the entry that is already selected clears it in the loop and then
     * toggles it back on, so it stays selected.
     */
    private void adapterOnItemClick() {

        mAdapter.addChildClickViewIds(R.id.ivCheckStatus, R.id.tvReason);
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            CuoYinBean item = (CuoYinBean) baseQuickAdapter.getItem(i);
            cuoyinreason = item.getContent();
            if (item == null) return;
            switch (view.getId()) {
                case R.id.ivCheckStatus:
                case R.id.tvReason:
                    for (int j = 0; j < baseQuickAdapter.getItemCount(); j++) {
                        CuoYinBean data = (CuoYinBean) baseQuickAdapter.getItem(j);
                        if (data == null) continue;
                        if (data.isSelected()) {
                            data.setSelected(false);
                            mAdapter.notifyItemChanged(j);
                            break;
                        }
                    }
                    item.setSelected(!item.isSelected());
                    mAdapter.notifyItemChanged(i);
                    break;

                default:
                    break;
            }
        });
    }


    /**
     * 错因相关
     */
    BaseRVAdapter<CuoYinBean, BaseViewHolder> mAdapter = new BaseRVAdapter<CuoYinBean, BaseViewHolder>(R.layout.item_cuoyin_top, datas) {
        // Shows the reason text and picks the checked or unchecked icon from the entry's selected
        // flag.
        @Override
        protected void convert(BaseViewHolder helper, CuoYinBean item) {
            helper.setText(R.id.tvReason, item.getContent());
            ImageView img = helper.findView(R.id.ivCheckStatus);
            if (item.isSelected()) {
                img.setBackgroundResource(R.mipmap.ic_reason_checked);
            } else {
                img.setBackgroundResource(R.mipmap.ic_reason_uncheck);
            }
        }
    };

    /**
     * Reads every extra again on each call, including calls from onNewIntent, so the fields follow
     * the latest intent. It then shows or hides the question and reason areas by is_baxiang and
     * picks the setup for module.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("item_id");
            stem = intent.getStringExtra("stem_content");
            code = intent.getStringExtra("code");
            subject = intent.getStringExtra("subject");
            xsd = intent.getDoubleExtra("similar",0);
            timu_type = intent.getStringExtra("timu_type");
            imagePath = intent.getStringExtra("imagePath");
            unum = intent.getStringExtra("unum");
            timuPicList = intent.getStringArrayListExtra("timu_pics");
            timuoptions = intent.getStringArrayListExtra("timuoptions");
            module = intent.getIntExtra("module", 0);
            workId = intent.getStringExtra("work_id");
            examBaXiangQues = (BaXiangHomeWorkBean.QuesList) intent.getSerializableExtra("exambaxiangtimudata");
            answerIndex = intent.getStringExtra("answerIndex");
            totalScore = intent.getStringExtra("totalScore");
            stuScore = intent.getStringExtra("stuScore");
            timucontent = intent.getStringExtra("timucontent");
            isBaxiang = intent.getIntExtra("is_baxiang", 0);
            bxId = intent.getStringExtra("bxId");
            id = intent.getStringExtra("id");
            dataSize = intent.getIntExtra("size", 0);
            cuoyinreason = intent.getStringExtra("cuoyinreason");
            lastPage = intent.getBooleanExtra("lastpage", false);
            sourceTimuType = intent.getStringExtra("source_timu_type");
            sourceTimuId = intent.getStringExtra("sourceTimuId");
            chaiFenHeBing = intent.getIntExtra("ChaiFenHeBing", 0);
            Logger.d("dataSize=" + dataSize);
        }
        // With is_baxiang 1 the reason grid is hidden, and checkReason skips its reason check for
        // that mode.
        if (isBaxiang == 1) {
            findViewById(R.id.tv_question).setVisibility(View.GONE);
            findViewById(R.id.rv_error).setVisibility(View.GONE);
            findViewById(R.id.rl_timu_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_question).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_error).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_timu_title).setVisibility(View.VISIBLE);
        }
        // Picks the setup: 0 first, then the two photo-error constants, then 1. A value that
        // matches none of these leaves the question area as it was laid out.
        if (module == 0) {
            initVp();
        } else if (module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
            initPEBTopic();
        } else if (module == 1) {
            mLineHwTimu.setVisibility(View.VISIBLE);
            mLineEaxmTimu.setVisibility(View.GONE);
            initHwData();
        }
    }

    /**
     * Photo-error topic setup. Without a stem, search_question fetches the stem, the similarity
     * and the similar list for id. With a stem, getSimilar fetches only the similar list. Both
     * paths call initVp on success and on error, so the question area is built after the reply;
     * onTokenExpired builds nothing.
     */
    private void initPEBTopic() {
        if (!TextUtils.isEmpty(imagePath)) {
            LogTagUtils.logInfo("==originPhoto=" + imagePath);
        }
        findViewById(R.id.tv_question).setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(stem)) {
            addDisposable(ServiceFactory.getApiService().search_question(UserUtil.INSTANCE.getUserPhone(), id, UserUtil.INSTANCE.getServerId()), new BaseObserver<TopicMatchResult>(true) {
                @Override
                public void onSuccess(TopicMatchResult topicMatchResult) {
                    if (topicMatchResult != null) {
                        if (topicMatchResult.getData() != null) {
                            TopicMatchResult.DataBean data = topicMatchResult.getData();
                            similarList = data.getSimilar_list();
                            xsd = data.getXsd();
                            stem = data.getStem();
                            data.setId(id);
                            // Event REFRESH_PEB_LIST_ITEM carries the returned question, with its
                            // id set to this topic, and is posted only when a stem came back.
                            if (!TextUtils.isEmpty(stem)) {
                                RxBus.getInstance().post(new RxbusEvent<TopicMatchResult.DataBean>(RxbusEvent.REFRESH_PEB_LIST_ITEM, data));
                            }
                        }
                    }

                    //刷新题目内容
                    initVp();
                }

                @Override
                public void onError(int i, String s) {
                    //刷新题目内容
                    initVp();
                }

                @Override
                public void onTokenExpired() {

                }
            });
        }else {
            // The stem is already known here, so only similar questions are requested. Each
            // SearchBean is copied into a ListBean with its stem and similarity.
            addDisposable(ServiceFactory.getApiService().getSimilar(id, UserUtil.INSTANCE.getServerId()),
                    new BaseObserver<SearchQuestionResult>(true){

                        @Override
                        public void onSuccess(SearchQuestionResult searchQuestionResult) {
                            if(searchQuestionResult != null) {
                                if(searchQuestionResult.getData() != null) {
                                    List<SearchBean> list = searchQuestionResult.getData();
                                    if(list != null && list.size()>0) {
                                        similarList = new ArrayList<>();
                                        for(SearchBean bean : list) {
                                            TopicMatchResult.ListBean listBean = new TopicMatchResult.ListBean();
                                            listBean.setStem(bean.getStem());
                                            // A similarity that does not parse as a number leaves
                                            // the entry without one, and the entry is still added.
                                            try{
                                                listBean.setSimilar(Double.valueOf(bean.getSimilar()));
                                            }catch (Exception e){

                                            }
                                            similarList.add(listBean);
                                        }
                                    }
                                }

                            }

                            //刷新题目内容
                            initVp();
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On error the list falls back to a single entry holding the known
                            // stem, so the results view still gets data.
                            similarList = new ArrayList<>();
                            TopicMatchResult.ListBean listBean = new TopicMatchResult.ListBean();
                            listBean.setStem(stem);
                            similarList.add(listBean);
                            initVp();
                        }

                        @Override
                        public void onTokenExpired() {

                        }
                    });
        }
    }

    /**
     * Reuses the screen for a new question. setIntent must come first because initData reads
     * getIntent. The strokes, saved stroke files, cache entries and added sheets are then cleared
     * before the screen is rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.d("onNewIntent");
        mDrawPenView.clear();
        clearWriteCache();
        clearAddZuoDaZhi();
        initData();
        updateCuoYin();
    }

    private void clearAddZuoDaZhi() {
        // Resets the text view's pages and the count of added sheets.
        mLtHwTimu.resetPage();
        answerPaperNum = 0;

    }

    /**
     * Builds the question area in one of three ways. With is_baxiang 1, the question HTML plus its
     * options goes into the text view. For a photo-error topic with a stem, search mode starts
     * with the similar-results view as page 1. Otherwise the picture pager is set up with a
     * callback that loads each page's saved strokes.
     */
    private void initVp() {
        Logger.d("stem=="+stem);
        if(isBaxiang == 1) {
            mLineEaxmTimu.setVisibility(View.GONE);
            mLineHwTimu.setVisibility(View.VISIBLE);
            mLtHwTimu.setEnabled(false);
            mLtHwTimu.clearDisposable();
            mLtHwTimu.setMovementMethod(LinkMovementMethod.getInstance());
            // Joins the options as HTML and skips empty ones: the first is wrapped in <br> on both
            // sides, middle ones get a trailing <br>, and the last gets none. For A, B, C this
            // gives <br>A<br>B<br>C.
            if (examBaXiangQues.getOptions() != null && examBaXiangQues.getOptions().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < examBaXiangQues.getOptions().size(); i++) {
                    String option = examBaXiangQues.getOptions().get(i);
                    if (!TextUtils.isEmpty(option)) {
                        if (i == 0) {
                            stringBuilder.append("<br>");
                            stringBuilder.append(option);
                            stringBuilder.append("<br>");
                        } else if (i != examBaXiangQues.getOptions().size() - 1) {
                            stringBuilder.append(option).append("<br>");
                        } else {
                            stringBuilder.append(option);
                        }
                    }

                }
                examBaXiangQues.setNewContent(String.format("%s%s", examBaXiangQues.getH_content() , stringBuilder.toString()));
            }
            // Posted so the layout has already measured mFlContent and mLineOptions. The content
            // height minus the options height is passed to the text view with the text.
            mLineOptions.post(new Runnable() {
                @Override
                public void run() {
                    mLtHwTimu.setLinketext(TextUtils.isEmpty(examBaXiangQues.getNewContent())?examBaXiangQues.getH_content():examBaXiangQues.getNewContent(), PracticeZuoDaAreaActivity.this, mFlContent.getHeight()-mLineOptions.getHeight());
                    initAddZuoDaZhi();
                }
            });

        } else {
            // The title shows 客观题 (objective) when timu_type is obj and 主观题 (subjective)
            // otherwise, followed by the code. The score shows the student's score over the total.
            if (module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC && module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                mLineEaxmTimu.setVisibility(View.VISIBLE);
                mLineHwTimu.setVisibility(View.GONE);
                mLlFanYe.setVisibility(View.VISIBLE);
                mTvTitle.setText(String.format("%s:【%s】", timu_type.equals("obj") ? "客观题" : "主观题", code));
                mTvScore.setText(String.format("%s分/%s分", stuScore, totalScore));
            }
            // Search mode: the similar-results view covers the question area, its similarity and
            // list are set, and the page label starts at 1/1.
            if ((module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) && !TextUtils.isEmpty(stem)) {
                isSearchType = true;
                initAddZuoDaZhi();
                mLineEaxmTimu.setVisibility(View.GONE);
                mLineHwTimu.setVisibility(View.VISIBLE);
                viewPractice.setVisibility(View.VISIBLE);
                viewPractice.setSimilar(xsd);
                viewPractice.setData(similarList);
                // The first question picture, if there is one, is given to the results view as the
                // original photo.
                if (timuPicList.size() > 0) {
                    viewPractice.setOriginPath(timuPicList.get(0));
                }
                mTvPages.setText("1/1");
            } else {
                // With exactly one picture, the blank-page check runs after the image finishes
                // loading. With several pictures, it runs when the last picture is selected.
                oriSinglePage = timuPicList.size() == 1;
                bigImageAdapter = new BigImageAdapter(this, timuPicList);
                bigImageAdapter.setOnListener(new BigImageAdapter.OnListener() {
                    @Override
                    public void imageLoadingEnd() {
                        // Posted so the check runs after the pager has laid out the loaded
                        // picture.
                        mVgTiMu.post(new Runnable() {
                            @Override
                            public void run() {
                                if(oriSinglePage) {
                                    Logger.d("mFlContent.getHeight()="+mFlContent.getHeight());
                                    setExamEmptyPage(mVpRv, 0, bigImageAdapter);
                                }


                            }
                        });
                    }
                });

                // ViewPager2's first child is its internal RecyclerView. Item views are read from
                // it to measure a picture and to draw a page for upload.
                mVpRv = (RecyclerView) mVgTiMu.getChildAt(0);
                // Swiping is off, so every page change goes through the buttons, which save the
                // current strokes before moving.
                mVgTiMu.setUserInputEnabled(false);
                mVgTiMu.setAdapter(bigImageAdapter);
                mVgTiMu.setCurrentItem(0, false);

                if (timuPicList != null && timuPicList.size() > 0) {
                    sourceTiMuPicSize = timuPicList.size();
                    // An offscreen limit equal to the page count keeps the other pages' item views
                    // created, so they can be read from mVpRv for drawing and measuring.
                    mVgTiMu.setOffscreenPageLimit(timuPicList.size());
                    initAddZuoDaZhi();
                }

                // Any earlier callback is unregistered first, so rebuilding the pager after
                // onNewIntent does not leave two callbacks running.
                if (mPageChangeCallback != null) {
                    mVgTiMu.unregisterOnPageChangeCallback(mPageChangeCallback);
                }
                mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

                    @Override
                    public void onPageSelected(int positi) {
                        super.onPageSelected(positi);
                        Logger.d("register onPageSelected.position()=" + positi + "mVgTiMu.getCurrentItem()=" + mVgTiMu.getCurrentItem() + " timuPicList.size=" + timuPicList.size());
                        // On the last picture of a question with several pictures,
                        // setExamEmptyPage may append a blank page.
                        if (!oriSinglePage && timuPicList.size() - 1 == positi) {
                            setExamEmptyPage(mVpRv, positi, bigImageAdapter);
                        }
                        // After a sheet is deleted, isVpAddZuoDaZhi is true. The label, the
                        // buttons and the strokes are then refreshed in onPageScrolled instead,
                        // which clears the flag.
                        if (!isVpAddZuoDaZhi) {
                            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mVgTiMu.getCurrentItem() + 1, timuPicList.size());
                            mTvPages.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, timuPicList.size()));
                            showVpCache(positi);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        Logger.d("register onPageScrolled.position()=" + position + " timuPicList.size=" + timuPicList.size());
                        if (isVpAddZuoDaZhi) {
                            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mVgTiMu.getCurrentItem() + 1, timuPicList.size());
                            mTvPages.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, timuPicList.size()));
                            showVpCache(position);
                            isVpAddZuoDaZhi = false;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        Logger.d("register onPageScrollStateChanged state=" + state);
                    }
                };
                mVgTiMu.registerOnPageChangeCallback(mPageChangeCallback);

                // Sets the label and the button states for the first page, for example 1/3 with
                // the previous button off.
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mVgTiMu.getCurrentItem() + 1, timuPicList.size());
                mTvPages.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, timuPicList.size()));
            }
        }
    }

    /**
     * Appends one blank page when the picture at this position is taller than two thirds of the
     * content area. With mFlContent 900 px high, a 700 px picture exceeds 600 px and adds a page.
     * Nothing happens while the picture has no drawable yet.
     */
    private void setExamEmptyPage(RecyclerView mVpRv, int position, BigImageAdapter bigImageAdapter) {

        Logger.d("reMeasureWH setExamEmptyPage" + mVpRv + "mVpRv.getChildCount()=" + mVpRv.getChildCount() + "mVpRv.getChildAt(position)=" + mVpRv.getChildAt(position));
        if (mVpRv.getChildCount() >= 0) {
            // When there is no child at position, the child just before it is used.
            View view = mVpRv.getChildAt(mVpRv.getChildAt(position) == null ? position - 1 : position);

            PhotoView img = view.findViewById(R.id.pv_image);
            if (img != null) {
                if (img.getDrawable() == null) {
                    return;
                }
                if (img.getHeight() > (mFlContent.getHeight() * 2 / 3)) {
                    bigImageAdapter.addData("");
                }
                Logger.d("reMeasureWH mFlContent.getHeight()=" + mFlContent.getHeight());
                Logger.d("reMeasureWH new img weight=" + img.getWidth() + " height=" + img.getHeight());
                Logger.d("reMeasureWH new getDrawable weight=" + img.getDrawable().getIntrinsicWidth() + " height=" + img.getDrawable().getIntrinsicHeight());
            }
        }
    }

    /**
     * True when the question has exactly one picture; it decides when the blank-page check runs.
     */
    private boolean oriSinglePage;
    private RecyclerView mVpRv;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    /**
     * Set by a sheet deletion in picture mode so that the next onPageScrolled refreshes the label
     * and the strokes once.
     */
    private boolean isVpAddZuoDaZhi;
    /**
     * Picture count at setup, handed to the question dialog together with the intent.
     */
    private int sourceTiMuPicSize;
    /**
     * JPEG paths of the pages that pass detection, added by submit(Bitmap, int). submit() clears
     * it before detection starts.
     */
    private List<String> uploadPath = new ArrayList<>();

    /**
     * Module 1 text question. The title uses timu_type as it is, and the options are appended to
     * timucontent as HTML, joined the same way as in initVp. timucontent is read fresh from the
     * intent in initData, so the options are appended once per load.
     */
    private void initHwData() {
        if(isBaxiang != 1) {
            mTvTitle.setText(String.format("%s:【%s】", timu_type, code));
            mTvScore.setText(String.format("%s分/%s分", stuScore, totalScore));
        }
        mLtHwTimu.setEnabled(false);
        mLtHwTimu.clearDisposable();
        mLtHwTimu.setMovementMethod(LinkMovementMethod.getInstance());
        if(timuoptions != null && timuoptions.size()>0) {
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0;i<timuoptions.size();i++) {
                String option = timuoptions.get(i);
                if(!TextUtils.isEmpty(option)){
                    if(i==0){
                        stringBuilder.append("<br>");
                        stringBuilder.append(option);
                        stringBuilder.append("<br>");
                    }else if(i != timuoptions.size()-1) {
                        stringBuilder.append(option).append("<br>");
                    }else {
                        stringBuilder.append(option);
                    }
                }

            }
            timucontent = String.format("%s%s", timucontent ,stringBuilder.toString());
        }
        // Posted for the same reason as in initVp: both heights must be measured before the text
        // is paged.
        mLineOptions.post(new Runnable() {
            @Override
            public void run() {
                mLtHwTimu.setLinketext(timucontent, PracticeZuoDaAreaActivity.this, mFlContent.getHeight()-mLineOptions.getHeight());
                initAddZuoDaZhi();
            }
        });
    }


    /**
     * 手写事件回调
     */
    private DordavoNoteListener mDordavoNoteListener = new DordavoNoteListener() {
        // Called with the manager's init result. On success the manager is told whether the screen
        // is in portrait.
        @Override
        public void onDordavoNoteInitState(boolean initialized) {
            Logger.d("Flash test : +++++ onDordavoNoteInitState() initialized: " + initialized);
            if (initialized) {
                // orientation == 1 为竖屏
                mNoteManager.setVerticalMode(getResources().getConfiguration().orientation == 1);
            }
        }

        @Override
        public void onDordavoNoteSetRect(boolean success) {
            Logger.d("Flash test : +++++ onDordavoNoteSetRect: " + success);
        }

        @Override
        public void onDordavoNoteStartState(boolean started) {
            Logger.d("Flash test : +++++ onDordavoNoteStartState: " + started);
        }

        // Routes each pen event for a view. Writing is drawn into mDrawPenView with the current
        // pen width and black paint, and erasing is drawn with transparent paint and mEraserWidth.
        // Events tagged with another view id change no drawing.
        @Override
        public void onDordavoNoteEvent(int viewId, DordavoEvent event) {
            Logger.d("Flash test : Flash test : +++++++ onDordavoNoteEvent() mPenType = " + mPenType + ", event = " + event);
            int toolType = event.getToolType();
            int buttonState = event.getButtonState();
            int action = event.getAction();
            float pressure = event.getPressure();
            // 非橡皮擦工具、非笔侧键擦除且不是橡皮擦模式时按书写处理
            if (toolType != 4 && (buttonState != 32 || mPenType == 4098) && mPenType != 4097) {
                // Inside the writing branch only toolType 2 draws; any other tool type returns
                // without drawing.
                if (toolType == 2) {
                    // An event with buttonState 2 has its action rewritten to 1 before it is
                    // drawn.
                    if (buttonState == 2) {
                        event.setAction(1);
                    }
                    // Pen type 1 scales the width by pressure, circle coating uses a fixed 3.0,
                    // and every other type uses mPenWidth.
                    if (mPenType == 1) {
                        mNoteManager.setPenWidth(mPenWidth * pressure);
                    } else if (mPenType == 4098) {
                        mNoteManager.setPenWidth(3.0f);
                    } else {
                        mNoteManager.setPenWidth(mPenWidth);
                    }
                    // The color goes back to black at action 0, and also after an erase, because
                    // onRenderRect switches the manager to the alpha color.
                    if (action == 0 || mBtnPrimaryStatus) {
                        mNoteManager.setPenColor(DordavoNoteManager.PEN_BLACK_COLOR);
                    }
                    // The first writing event after a side-button erase only resets the color and
                    // clears the flag; that event itself is not drawn.
                    if (mBtnPrimaryStatus) {
                        mBtnPrimaryStatus = false;
                        return;
                    }
                    if (viewId == mDrawPenView.getId()) {
                        mDrawPenView.setPaintColor(Color.BLACK);
                        mDrawPenView.onDordavoEvent(event, mPenType);
                    }
                }
                return;
            }
            // 擦除
            if (buttonState == 32) {
                // Only the first event of a buttonState 32 erase clears the manager's rendering
                // for the pen view. The flag suppresses repeats until the next writing event
                // resets it.
                if (!mBtnPrimaryStatus) {
                    mNoteManager.clearRectView(mDrawPenView.getId());
                }
                mBtnPrimaryStatus = true;
            }
            // Every event that reaches this point is drawn with transparent paint at the eraser
            // width.
            event.setStrokeWidth(mEraserWidth);
            if (viewId == mDrawPenView.getId()) {
                mDrawPenView.setPaintColor(Color.TRANSPARENT);
                mDrawPenView.onDordavoEvent(event, mPenType);
            }
        }

        @Override
        public void onDordavoNoteEvent(int viewId, List<DordavoEvent> events) {
        }
    };

    /**
     * init手写view
     */
    private void drawPenView() {
        // An initialised manager is reused. Otherwise it is fetched and init is started; the
        // result arrives in onDordavoNoteInitState.
        if (mNoteManager == null || !mNoteManager.getInitState()) {
            mNoteManager = DordavoNoteManager.getInstance(this);
            mNoteManager.init(mDordavoNoteListener);
        }
        // Rendering mode is enabled on each call, whether the manager was reused or newly fetched.
        mNoteManager.setRenderModeEnable(true);
        // onViewInited registers the pen view's on-screen rect as the writing area once the view
        // is ready. onRenderRect hands a rendered bitmap region back to the manager.
        mDrawPenView.setOnViewListener(new XingTaiNoteView.OnViewStatusListener() {
            @Override
            public void onViewInited() {
                Rect rect = new Rect();
                mDrawPenView.getGlobalVisibleRect(rect);
                Logger.e("Flash test : +++++ onViewInited() w = " + rect.width() + ", h = " + rect.height());
                // A zero-size rect means the view is not visible yet, so no writing area is added.
                if (rect.width() > 0 && rect.height() > 0) {
                    int viewId = mDrawPenView.getId();
                    DordavoRect wr = new DordavoRect(viewId, rect);
                    mNoteManager.addRect(wr);
                }
                mDrawPenView.showExistPage(null);
            }

            @Override
            public void onRenderRect(Bitmap bitmap, Rect rect) {
                // The manager's color is switched to alpha before the region is drawn. The next
                // writing event sets it back to black.
                mNoteManager.setPenColor(DordavoNoteManager.PEN_ALPHA_COLOR);
                mNoteManager.drawBitmapRenderRect(bitmap, rect, mDrawPenView.getId());
            }
        });
    }

    /**
     * Maps the radio buttons to pen types: pen 0, penmanship 1, eraser 4097, circle coating 4098.
     * Any other id keeps the previous type but still sends it to the manager.
     */
    private void initRadioGp() {
        mRadioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRadioPen.getId()) {
                    mPenType = 0;
                } else if (checkedId == mRaCircle.getId()) {
                    mPenType = 4098;
                } else if (checkedId == mRaPenmanship.getId()) {
                    mPenType = 1;
                } else if (checkedId == mRaEraser.getId()) {
                    mPenType = 4097;
                }
                mNoteManager.setPenType(mPenType);
            }
        });
    }

    @Override
    protected void onStop() {
        // Calls XingTaiSystemManage with false for the home and back keys, undoing the true set in
        // onResume, then pauses the note manager. onRestart starts the manager again.
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(false);
        XingTaiSystemManage.getAppManager().keycodeBackEnable(false);
        super.onStop();
        Logger.d("TAG onStop");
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

    /**
     * Handles every button on the screen. A page move first saves the current page's strokes on an
     * IO thread behind a loading dialog, then changes the page on the main thread, so the saved
     * strokes belong to the page being left.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_clear:
                mDrawPenView.clear();
                break;
            case R.id.tv_nextPage:
            case R.id.iv_nextPic:
                // Search mode: the current page's strokes are saved, and page 1 also rebuilds the
                // merged first image. The next page's saved strokes are then shown.
                if (isSearchType) {
                    DialogLoading.showDialog(this);
                    addDisposable(Observable
                                    .create(emitter -> {
                                        saveHandWritingBitHasSearch(pageSimilar);
                                        if (pageSimilar == 1) {
                                            saveTexViewCompoundBitFirst();
                                        }
                                        emitter.onNext(true);
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        DialogLoading.cancelDialog();
                                        // pageSimilar is incremented before use, so moving on from
                                        // page 2 of 3 shows page 3 and leaves pageSimilar at 3.
                                        showCacheSimilar(++pageSimilar);
                                        resetSimilarView();
                                    })
                    );
                } else if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                    // is_baxiang questions page through text pages; the others move the picture
                    // pager.
                    if(isBaxiang == 1) {
                        switchTextViewPage(true);
                    }else {
                        Logger.d("mVgTiMu.getCurrentItem()=" + mVgTiMu.getCurrentItem());
                        DialogLoading.showDialog(this);
                        addDisposable(Observable
                                        .create(emitter -> {
                                            saveHandWritingBit(mVgTiMu.getCurrentItem());
                                            emitter.onNext(true);
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> {
                                            DialogLoading.cancelDialog();
                                            // Moving the pager fires onPageSelected, which loads
                                            // the saved strokes of the new page.
                                            mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() + 1, false);
                                        })
                        );
                    }
                } else if (module == 1) {
                    switchTextViewPage(true);
                }
                break;
            case R.id.tv_prePage:
            case R.id.iv_prePic:
                if (isSearchType) {
                    DialogLoading.showDialog(this);
                    addDisposable(Observable
                                    .create(emitter -> {
                                        saveHandWritingBitHasSearch(pageSimilar);
                                        emitter.onNext(true);
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        DialogLoading.cancelDialog();
                                        pageSimilar -= 1;
                                        // Going back to page 1 shows the similar-results view
                                        // again, which adding a sheet had hidden.
                                        if (pageSimilar == 1) {
                                            viewPractice.setVisibility(View.VISIBLE);
                                        }
                                        showCacheSimilar(pageSimilar);
                                        resetSimilarView();
                                    })
                    );
                } else if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                    if(isBaxiang == 1) {
                        switchTextViewPage(false);
                    }else {
                        Logger.d("mVgTiMu.getCurrentItem()=" + mVgTiMu.getCurrentItem());
                        DialogLoading.showDialog(this);
                        addDisposable(Observable
                                        .create(emitter -> {
                                            saveHandWritingBit(mVgTiMu.getCurrentItem());
                                            emitter.onNext(true);
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> {
                                            DialogLoading.cancelDialog();
                                            mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1, false);
                                        })
                        );
                    }
                } else if (module == 1) {
                    switchTextViewPage(false);
                }
                break;
            case R.id.tv_submit:
                // When lastClick returns false the tap is ignored.
                if (!lastClick()) return;
                checkReason();
                break;
            case R.id.tv_tool:
                showMenu(v);
                break;
            case R.id.tv_add_answer_paper:
                if (!lastClick()) return;
                // Search mode: saves page 1's merged image when on page 1 and the current strokes,
                // then appends a page and jumps to it. At ANSWER_PAPER_NUM + 1 = 6 pages (the
                // results page plus five sheets) the add button turns off.
                if (isSearchType) {
                    DialogLoading.showDialog(this);
                    addDisposable(Observable
                                    .create(emitter -> {
                                        if (pageSimilar == 1) {
                                            saveTexViewCompoundBitFirst();
                                        }
                                        saveHandWritingBitHasSearch(pageSimilar);
                                        emitter.onNext(true);
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        viewPractice.setVisibility(View.GONE);
                                        DialogLoading.cancelDialog();
                                        pageSimilarTotal += 1;
                                        pageSimilar = pageSimilarTotal;
                                        // Deleting is allowed as soon as there is more than one
                                        // page.
                                        if (pageSimilarTotal == ANSWER_PAPER_NUM + 1) {
                                            mTvAddAnswerPaper.setEnabled(false);
                                        }
                                        mTvDeleteAnswerPaper.setEnabled(true);

                                        if (mDrawPenView != null) {
                                            mDrawPenView.clear();
                                        }
                                        resetSimilarView();
                                    })
                    );
                } else {
                    // Other modes: reaching ANSWER_PAPER_NUM added sheets, 5, turns the add button
                    // off.
                    answerPaperNum += 1;
                    if (answerPaperNum == ANSWER_PAPER_NUM) {
                        mTvAddAnswerPaper.setEnabled(false);
                    }
                    mTvDeleteAnswerPaper.setEnabled(true);
                    if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                        if(isBaxiang == 1) {
                            // Text modes: the text view gets one more page, then
                            // selectTextViewPage saves the current page and jumps to totalPage as
                            // last reported by the text view.
                            mLtHwTimu.addPage(answerPaperNum);
                            selectTextViewPage(totalPage);
                        }else {
                            // Picture mode: a blank entry is appended to the adapter, the current
                            // strokes are saved, and the pager jumps to the last index of
                            // timuPicList.
                            if (bigImageAdapter != null) {
                                bigImageAdapter.addData("");
                            }
                            if (timuPicList != null && timuPicList.size() > 0) {
                                mVgTiMu.setOffscreenPageLimit(timuPicList.size());
                            }
                            saveHandWritingBit(mVgTiMu.getCurrentItem());
                            mVgTiMu.setCurrentItem(timuPicList.size() - 1, false);
                        }
                    } else if (module == 1) {
                        mLtHwTimu.addPage(answerPaperNum);
                        selectTextViewPage(totalPage);
                    }
                }
                break;
            case R.id.tv_delete_answer_paper:
                // Asks before deleting the current sheet. The note manager is paused while the
                // dialog shows and restarted 200 ms after it closes.
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog
                        .reset()
                        .setTitle(getResources().getString(R.string.tip))
                        .setIsCancel(false)
                        .setMessage("删除当前作答纸？")
                        .setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (isSearchType) {
                                    // Search mode: the page's stroke path is removed if it exists.
                                    // Deleting the last page shows the previous page and makes it
                                    // current. Deleting another page shows the next page's
                                    // strokes, which now sit at the same index: with three pages,
                                    // deleting page 2 shows the old page 3 as page 2.
                                    if (searchWriteWriteList.size() >= pageSimilar) {
                                        searchWriteWriteList.remove(pageSimilar - 1);
                                    }
                                    if (pageSimilar == pageSimilarTotal) {
                                        showCacheSimilar(pageSimilar - 1);
                                        pageSimilar -= 1;
                                    } else {
                                        showCacheSimilar(pageSimilar);
                                    }
                                    pageSimilarTotal -= 1;
                                    mTvAddAnswerPaper.setEnabled(true);
                                    // Fewer than 2 pages leaves only page 1, which cannot be
                                    // deleted.
                                    if (pageSimilarTotal < 2) {
                                        mTvDeleteAnswerPaper.setEnabled(false);
                                    }
                                    resetSimilarView();
                                }
                                else if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                                    // is_baxiang text pages: the count drops, and
                                    // updateTextViewBitmapCache removes this page's images and
                                    // shifts the later pages down.
                                    if(isBaxiang == 1) {
                                        answerPaperNum -= 1;
                                        mTvAddAnswerPaper.setEnabled(true);
                                        if(answerPaperNum < 1){
                                            mTvDeleteAnswerPaper.setEnabled(false);
                                        }
                                        updateTextViewBitmapCache();
                                    }else {
                                        answerPaperNum -= 1;
                                        if (answerPaperNum < 1) {
                                            mTvDeleteAnswerPaper.setEnabled(false);
                                        }
                                        mTvAddAnswerPaper.setEnabled(true);
                                        // Picture mode: the flag makes onPageScrolled refresh the
                                        // label and strokes once the adapter shrinks. The current
                                        // page's cached strokes are dropped and the later pages
                                        // shifted down one index before the adapter entry is
                                        // removed.
                                        isVpAddZuoDaZhi = true;
                                        deleteHandWritingBit(mVgTiMu.getCurrentItem());
                                        updateBitmapCache();
                                        bigImageAdapter.deleteData(mVgTiMu.getCurrentItem());
                                    }
                                } else if (module == 1) {
                                    answerPaperNum -= 1;
                                    if(answerPaperNum<1){
                                        mTvDeleteAnswerPaper.setEnabled(false);
                                    }
                                    mTvAddAnswerPaper.setEnabled(true);
                                    updateTextViewBitmapCache();
                                }
                            }
                        })
                        .setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .setIsCancel(false)
                        .setIsShowClose(true)
                        .show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDrawPenView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mNoteManager != null) {
                                    mNoteManager.start();
                                }
                            }
                        }, 200);
                    }
                });
                // The manager is paused only if the dialog actually showed; the dismiss listener
                // restarts it.
                if (dialog.isShowing()) {
                    if (mNoteManager != null) {
                        mNoteManager.stop();
                    }
                }
                break;
            case R.id.tv_look_timu:
                // The question dialog gets the current intent with the picture count and the
                // search flag added. The note manager is paused while the dialog shows and
                // restarted 200 ms after it closes.
                Intent intent = getIntent();
                intent.putExtra("sourceTiMuPicSize", sourceTiMuPicSize);
                intent.putExtra("isSearchType", isSearchType);
                ShowZuoDaTimuDialog timuDialog = ShowZuoDaTimuDialog.newInstance(intent);
                timuDialog.setSimilar(xsd);
                timuDialog.setData(similarList);
                timuDialog.setTimuList(timuPicList);
                timuDialog.setDialogOnListener(new ShowZuoDaTimuDialog.DialogOnListener() {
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
                        if(timuDialog != null){
                            timuDialog.dismiss();
                        }
                        mDrawPenView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mNoteManager != null) {
                                    mNoteManager.start();
                                }
                            }
                        }, 200);
                    }
                });
                timuDialog.showNow(getSupportFragmentManager(), "ShowZuoDaTimuDialog");
                break;
        }
    }

    /**
     * 提交答案之前检查错因
     */
    private void checkReason() {
        // Stops before anything is saved when there is no network.
        if (!CommonUtils.isNetWorkConnected()) {
            CommonUtils.showShort(R.mipmap.ic_net_err, R.string.network_error);
            return;
        }
        // For a non is_baxiang question with no reason yet, the first selected grid entry becomes
        // the reason. The upload for the current module is then called with uploadPath as it
        // stands, and it returns at once while that list is empty. With no entry selected, a
        // prompt is shown and nothing is submitted.
        if (isBaxiang != 1 && TextUtils.isEmpty(cuoyinreason)) {
            if (mAdapter != null) {
                boolean isSelected = false;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    CuoYinBean cuoYinBean = mAdapter.getData().get(i);
                    if (cuoYinBean.isSelected()) {
                        cuoyinreason = cuoYinBean.getContent();
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected) {
                    Logger.d("cuoyinreason=" + cuoyinreason);
                    if (module == 1) {
                        uploadHwZuoDaPic(uploadPath);
                    } else if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                        uploadExamZuoDaPic(uploadPath);
                    }
                } else {
                    CommonUtils.showLongToast("同学，填写本错题的错误原因，\n方便后续知识点复习哦！");
                    return;
                }
            }
        }
        // A non is_baxiang question still without a reason ends here.
        if (isBaxiang != 1) {
            if (TextUtils.isEmpty(cuoyinreason)) {
                return;
            }
        }
        // Search mode saves the current page, and on page 1 the merged image, then uploads the
        // page list directly without detection. The other modes go through submit() and the
        // detection loop.
        if(isSearchType) {
            addDisposable(Observable
                            .create(emitter -> {
                                saveHandWritingBitHasSearch(pageSimilar);
                                // The merged first page is rebuilt here only while page 1 is
                                // shown. It takes the strokes the view shows now.
                                if (pageSimilar == 1) {
                                    saveTexViewCompoundBitFirst();
                                }
                                emitter.onNext(true);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                // Index 0 is page 1, so its stroke-only file is replaced by the
                                // merged image of question and strokes.
                                if (searchWriteWriteList.size() > 0) {
                                    searchWriteWriteList.set(0, firstMergePath);
                                } else if (searchWriteWriteList.size() == 0) {
                                    searchWriteWriteList.add(firstMergePath);
                                }
                                uploadExamZuoDaPic(uploadPath);
                            })
            );
        }else  {
            submit();
        }

    }

    /**
     * Text pages: saves the strokes and the compound image of the current page, then moves one
     * page and loads that page's strokes. Delete is enabled only on added sheets: with totalPage 5
     * and 2 sheets, only pages 4 and 5.
     */
    private void switchTextViewPage(boolean nextPage) {
        DialogLoading.showDialog(this);
        addDisposable(Observable
                        .create(emitter -> {
                            saveHandWritingBit(mLtHwTimu.getCurrentPage());
                            saveTexViewCompoundBit(mLtHwTimu.getCurrentPage());
                            Logger.d("switchTextViewPage=" + mLtHwTimu.getCurrentPage());
                            emitter.onNext(true);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            DialogLoading.cancelDialog();
                            if (nextPage) {
                                mLtHwTimu.onNextPage();
                            } else {
                                mLtHwTimu.onPrePage();
                            }
                            showCache(mLtHwTimu.getCurrentPage());
                            mTvDeleteAnswerPaper.setEnabled(mLtHwTimu.getCurrentPage() > totalPage - answerPaperNum);
                            mTvPages.setText(String.format("%s/%s", mLtHwTimu.getCurrentPage(), totalPage));
                            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), totalPage);
                        })
        );
    }

    /**
     * 提交图片
     */
    private void uploadExamZuoDaPic(List<String> oldPaths) {
        // Search mode replaces the list's contents with the search page files. An empty list then
        // ends here without a request.
        if (isSearchType) {
            oldPaths.clear();
            oldPaths.addAll(searchWriteWriteList);
        }
        if (oldPaths == null || oldPaths.size() == 0) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < oldPaths.size(); i++) {
            String path = oldPaths.get(i);
            Logger.d("TAG path=" + path);
            File file = new File(path);
            // Each file becomes a form part named file0, file1 and so on, in list order.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart(String.format("file%s", i), file.getName(), requestBody);
        }
        MultipartBody body = builder.build();
        List<MultipartBody.Part> parts = body.parts();
        Map<String, RequestBody> params = new HashMap<>();
        // Plain-text form fields; a missing id or reason is sent as an empty string.
        params.put("topic_id", RequestBody.create(null, TextUtils.isEmpty(id) ? "" : id));
        params.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
        params.put("reason", RequestBody.create(null, !TextUtils.isEmpty(cuoyinreason) ? cuoyinreason : ""));
        // Photo-error modules send the user's unum, type and phone. The other modes send the item
        // fields, and for is_baxiang 1 a type of 客观题 (objective) is sent as obj and any other type
        // as tea.
        if (module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
            if (!TextUtils.isEmpty(timu_type)) {
                params.put("topic_type", RequestBody.create(null, timu_type));
            }
            params.put("mac_unum", RequestBody.create(null, UserUtil.INSTANCE.getUserUnum()));
            params.put("userType", RequestBody.create(null, UserUtil.INSTANCE.getUserType()+""));
            params.put("tel", RequestBody.create(null, UserUtil.INSTANCE.getUserPhone()));
        } else {
            if(isBaxiang == 1) {
                params.put("bx_id", RequestBody.create(null, bxId));
                params.put("is_baxiang", RequestBody.create(null, String.valueOf(isBaxiang)));
                if (!TextUtils.isEmpty(timu_type)) {
                    params.put("topic_type", RequestBody.create(null, timu_type.equals("客观题") ? "obj" : "tea"));
                }
            }else {
                if (!TextUtils.isEmpty(timu_type)) {
                    params.put("topic_type", RequestBody.create(null, timu_type));
                }
            }

            params.put("item_id", RequestBody.create(null, !TextUtils.isEmpty(itemId) ? itemId : ""));
            params.put("subject", RequestBody.create(null, !TextUtils.isEmpty(subject) ? subject : ""));
            params.put("unum", RequestBody.create(null, !TextUtils.isEmpty(unum) ? unum : ""));
            params.put("code", RequestBody.create(null, !TextUtils.isEmpty(code) ? code : ""));
        }
        // Photo-error modules upload to zuoDaMultimgSave; the others upload to myExamZuoDaimgSave.
        if (module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
            addDisposable(ServiceFactory.getApiService().zuoDaMultimgSave(parts, params), new BaseObserver(true) {
                @Override
                public void onSuccess(Object resultBase) {
                    // Cleared on both outcomes so a later submit can run.
                    isSubmitting = false;
                    try {
                        JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(resultBase));
                        String info = jsonObject.getString("info");
                        Logger.e("path：" + info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonUtils.showShort(R.mipmap.ic_submit_success, "提交成功");
                    // Closes this screen and opens the photo-error result screen with the
                    // question's ids.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", itemId);
                    bundle.putString("topicId", id);
                    bundle.putString("subject", subject);
                    bundle.putString("timu_type", timu_type);
                    bundle.putString("code", code);
                    bundle.putString("unum", unum);
                    bundle.putString("answerIndex", answerIndex);
                    bundle.putInt("size", dataSize);
                    bundle.putInt("module", module);
                    bundle.putBoolean("lastpage", lastPage);
                    forward(PEBPracticeResultActivity.class, bundle);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    isSubmitting = false;
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showShort(R.mipmap.ic_submit_err, msg);
                    } else {
                        CommonUtils.showShort(R.mipmap.ic_submit_err, "提交失败");
                    }
                }

                @Override
                public void onTokenExpired() {
                }
            });
        } else {
            addDisposable(ServiceFactory.getApiService().myExamZuoDaimgSave(parts, params), new BaseObserver(true) {
                @Override
                public void onSuccess(Object resultBase) {
                    // Logs the outcome to the action log: status 200 with no message on success,
                    // and 400 with the error message on failure.
                    addExamUserAction("", 200);
                    isSubmitting = false;
                    try {
                        JSONObject jsonObject = new JSONObject(CommonUtils.getGson().toJson(resultBase));
                        String info = jsonObject.getString("info");
                        Logger.e("path：" + info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonUtils.showShort(R.mipmap.ic_submit_success, "提交成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", itemId);
                    bundle.putString("subject", subject);
                    bundle.putString("code", code);
                    bundle.putString("unum", unum);
                    bundle.putString("answerIndex", answerIndex);
                    bundle.putInt("ChaiFenHeBing", chaiFenHeBing);
                    bundle.putInt("size", dataSize);
                    bundle.putBoolean("lastpage", lastPage);
                    // is_baxiang results also carry bx_id and the source question's type and id,
                    // and the type is mapped to obj or tea.
                    if(isBaxiang == 1) {
                        bundle.putString("bx_id", bxId);
                        bundle.putInt("is_baxiang", isBaxiang);
                        bundle.putString("timu_type",timu_type.equals("客观题")?"obj":"tea");
                        bundle.putString("bx_req_timu_type",sourceTimuType);
                        bundle.putString("bx_req_timu_id",sourceTimuId);
                    }else {
                        bundle.putString("timu_type", timu_type);
                    }
                    // The result screen gets module 0 here, whichever exam or photo-error path led
                    // to this branch.
                    bundle.putInt("module", 0);
                    forward(PracticeZuoDaResultActivity.class, bundle);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    addExamUserAction(msg, 400);
                    isSubmitting = false;
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showShort(R.mipmap.ic_submit_err, msg);
                    } else {
                        CommonUtils.showShort(R.mipmap.ic_submit_err, "提交失败");
                    }
                }

                @Override
                public void onTokenExpired() {
                }
            });
        }

    }

    /**
     * Module 1 upload. It uses the same multipart layout, with work_id, topic_id and the logged-in
     * user's unum from GlobalUserInfo, which is empty when no user is stored.
     */
    private void uploadHwZuoDaPic(List<String> oldPaths) {
        if (oldPaths == null || oldPaths.size() == 0) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < oldPaths.size(); i++) {
            File file = new File(oldPaths.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart(String.format("file%s", i), file.getName(), requestBody);
        }
        MultipartBody body = builder.build();
        List<MultipartBody.Part> parts = body.parts();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("work_id", RequestBody.create(null, !TextUtils.isEmpty(workId) ? workId : ""));
        params.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        params.put("unum", RequestBody.create(null, userBean != null ? userBean.getXsx_unum() : ""));
        params.put("code", RequestBody.create(null, !TextUtils.isEmpty(code) ? code : ""));
        params.put("topic_id", RequestBody.create(null, !TextUtils.isEmpty(id) ? id : ""));
        params.put("reason", RequestBody.create(null, TextUtils.isEmpty(cuoyinreason) ? "" : cuoyinreason));
        if (isBaxiang == 1) {
            params.put("is_baxiang", RequestBody.create(null, String.valueOf(isBaxiang)));
        }
        addDisposable(ServiceFactory.getApiService().myHwZuoDaimgSave(parts, params), new BaseObserver(true) {
            @Override
            public void onSuccess(Object resultBase) {
                addHwUserAction("", 200);
                isSubmitting = false;
                CommonUtils.showShort(R.mipmap.ic_submit_success, "提交成功");
                Bundle bundle = new Bundle();
                bundle.putString("work_id", workId);
                bundle.putString("code", code);
                bundle.putInt("module", 1);
                bundle.putString("timu_type", timu_type);
                bundle.putInt("size", dataSize);
                bundle.putBoolean("lastpage", lastPage);
                if (isBaxiang == 1) {
                    bundle.putInt("is_baxiang", 1);
                }
                forward(PracticeZuoDaResultActivity.class, bundle);
            }

            @Override
            public void onError(int errorCode, String msg) {
                addHwUserAction(msg, 400);
                isSubmitting = false;
                CommonUtils.showShort(R.mipmap.ic_submit_err, "提交失败");
            }

            @Override
            public void onTokenExpired() {
            }

        });
    }

    /**
     * 生成图片
     *
     * @param mBitmap
     * @param index
     */
    private void submit(Bitmap mBitmap, int index) {
        // A null bitmap, such as a missing compound image, adds nothing to uploadPath.
        if (mBitmap == null) return;
        // The file name is the time to the second followed by the page index, so two pages saved
        // in the same second still get different names.
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        File file = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, name + index + ".jpg");

        // Saved as an 80-quality JPEG, and the path is added to uploadPath only when the save
        // succeeds.
        FileUtils.save(mBitmap, file, 80, Bitmap.CompressFormat.JPEG, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                uploadPath.add(path);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Set by submit() and cleared on a detection failure, an empty result or the upload outcome.
     * While it is set, another submit only shows a wait toast.
     */
    private boolean isSubmitting;
    private List<String> timuoptions;
    private BaXiangHomeWorkBean.QuesList examBaXiangQues;
    /**
     * Maximum number of added answer sheets.
     */
    private static int ANSWER_PAPER_NUM = 5;
    /**
     * Number of pieces OpenCvUtils.getMatList must return for a page. Results are counted up to
     * this number before the page is decided.
     */
    private static final int totalIdentifyNum = 4;
    /**
     * Piece results received for the page under detection; it is reset to 0 when a page's bitmap
     * is split.
     */
    private int identifiedNum ;
    /**
     * True once any piece of the current page reports black; it is cleared when that page is
     * decided.
     */
    private boolean black;
    /**
     * Text page count last reported by the text view through totalPage.
     */
    private int totalPage;



    /**
     * Logs a submit outcome to the exam action endpoint, with the type mapped to obj or tea for
     * is_baxiang 1. Its result and errors are ignored.
     */
    private void addExamUserAction(String error, int status) {
        String timu_t = "";
        if (isBaxiang == 1) {
            timu_t = timu_type.equals("客观题") ? "obj" : "tea";
        } else {
            timu_t = timu_type;
        }
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().myExamUserAction("错题重练",
                isBaxiang == 1 ? "提交靶向练习" : "提交错题重练", userBean != null ? userBean.getJx_unum() : "", "Api/LearningMachine/zuoDaMultimgSave",
                status, error, itemId, code, timu_t, UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(false) {

            @Override
            public void onSuccess(Object resultBase) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * Logs a module 1 submit outcome to the homework action endpoint; its result and errors are
     * ignored.
     */
    private void addHwUserAction(String error, int status) {
        addDisposable(ServiceFactory.getApiService().myHwUserAction("错题重练",
                "提交错题重练", "Android/Work/zuoDaMultimgSave",
                status, error, workId, code, timu_type, UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object resultBase) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped first, so no detection step runs for a destroyed
        // screen. The pen view and note manager are then released and the saved files deleted.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        mDrawPenView.exitView();
        if (mNoteManager != null) {
            mNoteManager.destroy();
        }
        Logger.d("TAG onDestroy");
        clearWriteCache();
        super.onDestroy();
    }

    /**
     * On an IO thread: forgets the text page names, empties both stroke folders, and removes every
     * bitmapId key from the memory cache.
     */
    private void clearWriteCache() {
        Observable.create(emitter -> {
            tvPageCacheBitName.clear();
            FileUtils.deleteFolderFile(Constants.PATH.ZUODA_PHOTO_FOLDER, false);
            FileUtils.deleteFolderFile(Constants.PATH.ZUODA_PHOTO_FOLDER_SIMILAR, false);
            for (String key : bitmapId.keySet()) {
                Logger.d("cache key=" + key);
                BitmapCacheUtil.getInstance().remove(key);
            }
            emitter.onNext(true);

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                });

    }


    /**
     * Builds a picture-mode upload page. The pager item at position is drawn on a white RGB_565
     * canvas the size of the container, and that page's saved strokes are drawn on top at 0,0. On
     * any exception the white bitmap is returned as it stands.
     */
    private Bitmap handwriteFromVpImg(View v, int position) {
        int w = v.getWidth();
        int h = v.getHeight();
        Logger.d("handwriteFromTextView v w=" + w + " h=" + h + "mRlTiMuType.getHeight()=" + mRlTiMuType.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        try {
            Logger.d("itemvew=" + mVpRv.getChildAt(position));
            View itemvew = mVpRv.getChildAt(position);
            if (itemvew != null) {
                // The item's size falls back to the container's size when the item reports zero.
                Bitmap bitmap1 = Bitmap.createBitmap(itemvew.getWidth() > 0 ? itemvew.getWidth() : w, itemvew.getHeight() > 0 ? itemvew.getHeight() : h, Bitmap.Config.ARGB_4444);
                Canvas canvas1 = new Canvas(bitmap1);
                canvas1.drawColor(Color.WHITE);
                itemvew.draw(canvas1);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                Logger.d("handwriteFromTextView getChildAt w=" + itemvew.getWidth() + " h=" + itemvew.getHeight());
                Logger.d("itemvew=" + mVpRv.getChildAt(position));
                // Strokes come from the cache or the saved file of this position, so they must
                // have been saved before submit.
                Bitmap handwriteBit = getHandWritingBit(position);
                if (handwriteBit != null) {
                    canvas.drawBitmap(handwriteBit, 0, 0, null);
                }

            }
        } catch (Exception e) {
            Logger.e("error", e.getMessage());
        }
        return bitmap;
    }

    /**
     * 将视图内容与当前手写内容合成为一张位图
     */
    private Bitmap handwriteFromTextView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Logger.d("handwriteFromTextView w=" + w + " h=" + h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        // Strokes are drawn after the view so they sit on top of the question.
        canvas.drawBitmap(mDrawPenView.getCurrentNoteBitmap(), 0, 0, null);
        return bitmap;
    }

    /**
     * Saves the pen view's cache bitmap as <position>.png. On success it stores the path in
     * bitmapId and replaces the memory cache entry. Nothing is saved while the manager is missing
     * or not initialised, or while the view has no cache bitmap.
     */
    private void saveHandWritingBit(int position) {
        if(mNoteManager == null || !mNoteManager.getInitState() || mDrawPenView.getCacheBitmap() == null) {
            return;
        }
        String name =  String.format("%s", position);
        Bitmap bitmap = Bitmap.createBitmap(mDrawPenView.getCacheBitmap());
        FileUtils.save(bitmap, new File(Constants.PATH.ZUODA_PHOTO_FOLDER, name + ".png"), 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                bitmapId.put(name, path);
                BitmapCacheUtil.getInstance().remove(name);
                BitmapCacheUtil.getInstance().addBitmapToMemoryCache(String.format("%s", position), bitmap);
            }

            @Override
            public void onFailed() {
            }
        });

    }

    /**
     * Removes only the memory entry. The file and its bitmapId path stay, so getHandWritingBit can
     * still load the page from disk.
     */
    private void deleteHandWritingBit(int position) {
        String name = String.format("%s", position);
        BitmapCacheUtil.getInstance().remove(name);
    }

    /**
     * Saves the text container with the current strokes as compound<position>.png. On success it
     * caches a freshly drawn compound and records the page in tvPageCacheBitName once.
     */
    private void saveTexViewCompoundBit(int position) {
        Bitmap bitmap = handwriteFromTextView(mLineHwTimu);
        String name = String.format("%s%s", nameHead, position);
        FileUtils.save(bitmap, new File(Constants.PATH.ZUODA_PHOTO_FOLDER, name + ".png"), 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                BitmapCacheUtil.getInstance().remove(name);
                BitmapCacheUtil.getInstance().addBitmapToMemoryCache(name, handwriteFromTextView(mLineHwTimu));
                String positions= String.format("%s", position);
                // The contains check keeps each page once, so saving page 3 twice leaves a single
                // "3".
                if (!tvPageCacheBitName.contains(positions)) {
                    tvPageCacheBitName.add(positions);
                }
                bitmapId.put(name, path);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Merged first page for search mode, saved under a millisecond timestamp; only its path is
     * kept, in firstMergePath.
     */
    private void saveTexViewCompoundBitFirst() {
        Bitmap bitmap = handwriteFromTextView(mLineHwTimu);
        FileUtils.save(bitmap, new File(Constants.PATH.ZUODA_PHOTO_FOLDER, System.currentTimeMillis() + ".png"), 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                firstMergePath = path;
            }

            @Override
            public void onFailed() {
            }
        });
    }


    /**
     * Saves the current strokes to the similar folder as page=<n>=time=<ms>.png. The path replaces
     * the entry at index n - 1 if that slot exists and is appended otherwise, so with one entry
     * saved, page 2 is appended at index 1.
     */
    private void saveHandWritingBitHasSearch(int posi) {
        if( mNoteManager == null || !mNoteManager.getInitState() || mDrawPenView.getCacheBitmap() == null) {
            return;
        }
        FileUtils.save(mDrawPenView.getCurrentNoteBitmap(), new File(Constants.PATH.ZUODA_PHOTO_FOLDER_SIMILAR, "page=" + posi + "=time="+System.currentTimeMillis() +".png"), 80, Bitmap.CompressFormat.PNG, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                if(searchWriteWriteList.size() >= posi) {
                    searchWriteWriteList.set(posi-1, path);
                }else {
                    searchWriteWriteList.add(path);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Clears the view, then 5 ms later loads this page's stroke file if the list has one. A page
     * without a file stays blank.
     */
    private void showCacheSimilar(int posi) {
        if(mNoteManager == null || !mNoteManager.getInitState()) {
            return;
        }

        mDrawPenView.clear();
        mDrawPenView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchWriteWriteList.size() >= posi) {
                    String path = searchWriteWriteList.get(posi - 1);
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap handWritingBit = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, path);
                        mDrawPenView.showCachePage(handWritingBit);
                    }
                }

            }
        }, 5);
    }

    /**
     * Looks in the memory cache first, then loads the file recorded in bitmapId; returns null when
     * neither has the page.
     */
    private Bitmap getHandWritingBit(int position) {
        String name = String.format("%s", position);
        Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(name);
        if (bitmap == null && !TextUtils.isEmpty(bitmapId.get(name))) {
            bitmap = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, bitmapId.get(name));
        }
        return bitmap;
    }

    /**
     * Same lookup, with the key given as text, the form stored in tvPageCacheBitName.
     */
    private Bitmap getHandWritingBit(String name) {
        Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(name);
        if (bitmap == null && !TextUtils.isEmpty(bitmapId.get(name))) {
            bitmap = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, bitmapId.get(name));
        }
        return bitmap;
    }

    /**
     * Compound image lookup for a page number, using the key compound<position>.
     */
    private Bitmap getTVCompoundBit(int position) {
        String name = String.format("%s%s", nameHead, position);
        Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(name);
        if (bitmap == null && !TextUtils.isEmpty(bitmapId.get(name))) {
            bitmap = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, bitmapId.get(name));
        }
        return bitmap;
    }

    /**
     * Compound lookup with the page given as text, as stored in tvPageCacheBitName.
     */
    private Bitmap getTVCompoundBit(String pages) {
        String name = String.format("%s%s", nameHead, pages);
        Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(name);
        if (bitmap == null && !TextUtils.isEmpty(bitmapId.get(name))) {
            bitmap = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, bitmapId.get(name));
        }
        return bitmap;
    }

    /**
     * Clears the view, then 5 ms later shows the page's cached or saved strokes. If neither
     * exists, showCachePage is passed null.
     */
    private void showCache(int position) {
        if(mNoteManager == null || !mNoteManager.getInitState()) {
            return;
        }

        mDrawPenView.clear();
        mDrawPenView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = String.format("%s", position);
                Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmapFromMemCache(name);
                Logger.d("position="+position+"bitmap="+bitmap);
                if (bitmap == null && !TextUtils.isEmpty(bitmapId.get(String.format("%s", position)))) {
                    Bitmap locabitmap = ImageUtil.getBitmap(PracticeZuoDaAreaActivity.this, bitmapId.get(String.format("%s", position)));
                    Logger.d("position="+position+"locabitmap="+locabitmap);
                    mDrawPenView.showCachePage(locabitmap);
                }else {
                    mDrawPenView.showCachePage(bitmap);
                }
            }
        }, 5);

    }

    /**
     * Starts detection. On an IO thread it saves the current page and posts the first
     * DETECTION_HANDWRITING with position 0 and the page total. The Observable emits only when
     * MyHandler calls the emitter with the final result; the subscriber then uploads uploadPath or
     * asks for handwriting.
     */
    private void submit() {
        if (isSubmitting) {
            CommonUtils.showShortToast("正在处理，请稍等");
            return;
        }
        DialogLoading.showAVDialog(this, true);
        isSubmitting = true;
        addDisposable(Observable
                        .<Boolean>create(emitter -> {
                            // Module 1 checks as many pages as tvPageCacheBitName holds. A value
                            // other than 0, 1 or the photo-error constants posts nothing, so no
                            // result is emitted.
                            if (module != 0 && module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC && module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                                if (module == 1) {
                                    saveHandWritingBit(mLtHwTimu.getCurrentPage());
                                    saveTexViewCompoundBit(mLtHwTimu.getCurrentPage());
                                    uploadPath.clear();
                                    Message message = new Message();
                                    message.what = DETECTION_HANDWRITING;
                                    HandleMatBean handleMatBean = new HandleMatBean();
                                    handleMatBean.setTotalPage(tvPageCacheBitName.size());
                                    handleMatBean.setEmitter(emitter);
                                    handleMatBean.setPosition(0);
                                    message.obj =  handleMatBean;
                                    myHandler.sendMessage(message);
                                }
                            } else if (isBaxiang != 1) {
                                // A photo-error topic with a stem checks a single page saved under
                                // position 0.
                                if ((module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) && !TextUtils.isEmpty(stem)) {
                                    saveHandWritingBit(0);
                                    saveTexViewCompoundBit(0);
                                    uploadPath.clear();
                                    Message message = new Message();
                                    message.what = DETECTION_HANDWRITING;
                                    HandleMatBean handleMatBean = new HandleMatBean();
                                    handleMatBean.setTotalPage(1);
                                    handleMatBean.setEmitter(emitter);
                                    handleMatBean.setPosition(0);
                                    message.obj =  handleMatBean;
                                    myHandler.sendMessage(message);
                                } else {
                                    // Picture mode checks one position for each entry in
                                    // timuPicList, added sheets included.
                                    saveHandWritingBit(mVgTiMu.getCurrentItem());
                                    uploadPath.clear();
                                    Message message = new Message();
                                    message.what = DETECTION_HANDWRITING;
                                    HandleMatBean handleMatBean = new HandleMatBean();
                                    handleMatBean.setTotalPage(timuPicList.size());
                                    handleMatBean.setEmitter(emitter);
                                    handleMatBean.setPosition(0);
                                    message.obj =  handleMatBean;
                                    myHandler.sendMessage(message);
                                }
                            } else {
                                // is_baxiang text pages are counted the same way as module 1.
                                saveHandWritingBit(mLtHwTimu.getCurrentPage());
                                saveTexViewCompoundBit(mLtHwTimu.getCurrentPage());
                                uploadPath.clear();
                                Message message = new Message();
                                message.what = DETECTION_HANDWRITING;
                                HandleMatBean handleMatBean = new HandleMatBean();
                                handleMatBean.setTotalPage(tvPageCacheBitName.size());
                                handleMatBean.setEmitter(emitter);
                                handleMatBean.setPosition(0);
                                message.obj =  handleMatBean;
                                myHandler.sendMessage(message);
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(submitResult -> {
                                    DialogLoading.cancelDialog();
                                    // false means a page's bitmap did not split into four pieces.
                                    if (!submitResult) {
                                        isSubmitting = false;
                                        CommonUtils.showShort(R.mipmap.ic_no_data, "请重试");
                                        return;
                                    }
                                    // An empty list means no page had strokes that passed
                                    // detection.
                                    if (uploadPath.size() > 0) {
                                        if (module == 1) {
                                            uploadHwZuoDaPic(uploadPath);
                                        } else if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                                            uploadExamZuoDaPic(uploadPath);
                                        }
                                    } else {
                                        isSubmitting = false;
                                        CommonUtils.showShort(R.mipmap.ic_no_data, "请书写作答内容后再提交");
                                    }
                                }
                        )
        );


    }

    private void setErrorAnalysis(String errorAnalysis) {
        // With no reason given, the first selected grid entry is used. With no selection, a prompt
        // is shown and isSubmitting is cleared. The upload for the module then runs.
        if (TextUtils.isEmpty(errorAnalysis)) {
            if (mAdapter != null) {
                boolean isSelected = false;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    CuoYinBean cuoYinBean = mAdapter.getData().get(i);
                    if (cuoYinBean.isSelected()) {
                        cuoyinreason = cuoYinBean.getContent();
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    CommonUtils.showLongToast("同学，填写本错题的错误原因，\n方便后续知识点复习哦！");
                    isSubmitting = false;
                    return;
                }
                Logger.d("cuoyinreason=" + cuoyinreason);
                if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                    uploadExamZuoDaPic(uploadPath);
                } else if (module == 1) {
                    uploadHwZuoDaPic(uploadPath);
                }
            }
        } else {
            if (module == 0 || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                uploadExamZuoDaPic(uploadPath);
            } else if (module == 1) {
                uploadHwZuoDaPic(uploadPath);
            }
        }
    }

    /**
     * page 总页数
     */
    @Override
    public void totalPage(int page) {
        this.totalPage = page;
        // Caps the label at the page count: current page 6 with 5 pages shows 5/5.
        if (mLtHwTimu.getCurrentPage() <= page) {
            mTvPages.setText(String.format("%s/%s", mLtHwTimu.getCurrentPage(), page));
            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), page);
        }else {
            mTvPages.setText(String.format("%s/%s", page, page));
            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, page);
        }

    }

    public void resetSimilarView() {
        // Page 1 in search mode is the results page and cannot be deleted.
        if (pageSimilar == 1) {
            mTvDeleteAnswerPaper.setEnabled(false);
        }else {
            mTvDeleteAnswerPaper.setEnabled(true);
        }
        mTvPages.setText(String.format("%s/%s", pageSimilar, pageSimilarTotal));
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, pageSimilar, pageSimilarTotal);
    }



    @Override
    protected void onResume() {
        // Calls XingTaiSystemManage with true for the home and back keys while the screen is in
        // front.
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(true);
        XingTaiSystemManage.getAppManager().keycodeBackEnable(true);
        super.onResume();
    }

    private void initAddZuoDaZhi() {
        // Shows the add, delete and view-question buttons. Adding starts enabled and deleting
        // disabled, since no sheet exists yet.
        mTvAddAnswerPaper.setVisibility(View.VISIBLE);
        mTvDeleteAnswerPaper.setVisibility(View.VISIBLE);
        mTvLookTiMu.setVisibility(View.VISIBLE);
        mTvAddAnswerPaper.setEnabled(true);
        mTvDeleteAnswerPaper.setEnabled(false);
    }

    /**
     * After deleting pager page p, deletes p.png, then for each later page i moves its cached
     * strokes to i - 1 and renames i.png to (i-1).png, updating bitmapId. With 4 pages and page 1
     * deleted, 2 becomes 1 and 3 becomes 2.
     */
    private void updateBitmapCache() {

        //图片往前移
        String name = String.format("%s", mVgTiMu.getCurrentItem());
        FileUtils.deleteFile(new File(Constants.PATH.ZUODA_PHOTO_FOLDER, name + ".png"));
        int position =  mVgTiMu.getCurrentItem()+1;
        if (timuPicList.size() > 0) {
            for (int i = position; i < timuPicList.size(); i++) {
                Bitmap handWritingBit = getHandWritingBit(i);
                Logger.e("updateBitmapCache=" + i + "bitmap=" + handWritingBit);
                if (handWritingBit != null) {
                    int destPosi = i-1;
                    Bitmap submitBitmap = Bitmap.createBitmap(handWritingBit);
                    deleteHandWritingBit(i);
                    BitmapCacheUtil.getInstance().addBitmapToMemoryCache(String.format("%s", destPosi), submitBitmap);
                }
                File detailfile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, i + ".png");
                File afterfile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, (i-1) + ".png");
                // The rename can fail, for example when no file exists for that page; bitmapId is
                // updated only when it succeeds.
                boolean reSetName = detailfile.renameTo(afterfile);
                if (reSetName) {
                    bitmapId.put(String.format("%s", i-1), afterfile.getPath());
                }
                Logger.e("updateBitmapCache=" + i + "reSetName=" + reSetName + "path=" + bitmapId.get(String.format("%s", i-1)));
            }
        }
    }

    /**
     * Deletes the current text page's strokes and compound image, both the cache entries and the
     * files. On the last page the text view drops it and shows totalPage. Otherwise every later
     * page's strokes and compound image shift down one, as in updateBitmapCache, before the page
     * is dropped.
     */
    private void updateTextViewBitmapCache() {
        int current = mLtHwTimu.getCurrentPage();
        deleteHandWritingBit(current);
        String name = current + ".png";
        FileUtils.deleteFile(new File(Constants.PATH.ZUODA_PHOTO_FOLDER, name));
        String temppages = String.format("%s%s", nameHead, current);
        BitmapCacheUtil.getInstance().remove(temppages);
        FileUtils.deleteFile(new File(Constants.PATH.ZUODA_PHOTO_FOLDER, temppages + ".png"));

        if(mLtHwTimu.getCurrentPage()==totalPage) {
            mLtHwTimu.deleteCurrentPage(mLtHwTimu.getCurrentPage());
            mLtHwTimu.selectPage(totalPage);
            showCache(totalPage);
        }else {
            //图片往前移
            int position = mLtHwTimu.getCurrentPage()+1;
            // The loop runs through totalPage inclusive, since text pages are counted from 1.
            for (int i = position; i <= totalPage; i++) {
                Bitmap handWritingBit = getHandWritingBit(i);
                if (handWritingBit != null) {
                    int destPosi = i-1;
                    Bitmap submitBitmap = Bitmap.createBitmap(handWritingBit);
                    deleteHandWritingBit(i);
                    BitmapCacheUtil.getInstance().addBitmapToMemoryCache(String.format("%s", destPosi), submitBitmap);
                }
                File detailfile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, i + ".png");
                File afterfile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, (i-1) + ".png");
                boolean reSetName = detailfile.renameTo(afterfile);
                if (reSetName) {
                    bitmapId.put(String.format("%s", i-1), afterfile.getPath());
                }

                // Compound images move the same way under their compound<i> keys and files.
                Bitmap compoundBit = getTVCompoundBit(i);
                if (compoundBit != null) {
                    int destPosi = i-1;
                    Bitmap submitBitmap = Bitmap.createBitmap(compoundBit);
                    BitmapCacheUtil.getInstance().remove(String.format("%s%s", nameHead, i));
                    BitmapCacheUtil.getInstance().addBitmapToMemoryCache(String.format("%s%s", nameHead, destPosi), submitBitmap);
                }
                File tvFile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, String.format("%s%s", nameHead, i) + ".png");
                File TvFileafterfile = new File(Constants.PATH.ZUODA_PHOTO_FOLDER, String.format("%s%s", nameHead, (i-1)) + ".png");

                boolean tvFileReSetName = tvFile.renameTo(TvFileafterfile);
                if (tvFileReSetName) {
                    bitmapId.put(String.format("%s%s", nameHead, i-1), TvFileafterfile.getPath());
                }
            }
            mLtHwTimu.deleteCurrentPage(mLtHwTimu.getCurrentPage());
            showCache(mLtHwTimu.getCurrentPage());
        }
    }


    private void showVpCache(int position) {
        showCache(position);
        // Loads the position's strokes. Delete is enabled only on added sheets: with 3 pictures
        // and 2 added sheets the size is 5, so only indices 3 and 4.
        if (mVgTiMu.getCurrentItem() <= timuPicList.size() - 1 - answerPaperNum) {
            mTvDeleteAnswerPaper.setEnabled(false);
        } else {
            mTvDeleteAnswerPaper.setEnabled(true);
        }
    }

    /**
     * Saves the current text page, then jumps to position and loads its strokes. The delete button
     * and the page label are refreshed as in switchTextViewPage.
     */
    private void selectTextViewPage(int position) {
        DialogLoading.showDialog(this);
        addDisposable(Observable
                        .create(emitter -> {
                            saveHandWritingBit(mLtHwTimu.getCurrentPage());
                            saveTexViewCompoundBit(mLtHwTimu.getCurrentPage());
                            Logger.d("switchTextViewPage=" + mLtHwTimu.getCurrentPage());
                            emitter.onNext(true);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            DialogLoading.cancelDialog();
                            mLtHwTimu.selectPage(position);
                            showCache(mLtHwTimu.getCurrentPage());
                            mTvDeleteAnswerPaper.setEnabled(mLtHwTimu.getCurrentPage() > totalPage - answerPaperNum);
                            mTvPages.setText(String.format("%s/%s", mLtHwTimu.getCurrentPage(), totalPage));
                            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), totalPage);
                        })
        );
    }

    /**
     * Runs the detection loop one message at a time on the main looper. It holds the activity
     * weakly so a queued message does not keep the screen alive. Each message carries a
     * HandleMatBean with the position, the page total and the emitter.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PracticeZuoDaAreaActivity> mActivity;

        MyHandler(PracticeZuoDaAreaActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PracticeZuoDaAreaActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case DETECTION_HANDWRITING:
                    HandleMatBean handleMatBean = (HandleMatBean) msg.obj;
                    // Debug builds skip detection: identifiedNum is set to 4 and one black result
                    // is posted, so every position is passed to submit(Bitmap, int).
                    if(MyApplication.isDebug) {
                        activity.identifiedNum = totalIdentifyNum;
                        Message message = new Message();
                        message.what = DETECTION_HANDWRITING_RESULT;
                        HandleMatBean bean = new HandleMatBean();
                        bean.setPosition(handleMatBean.getPosition());
                        bean.setBlack(true);
                        bean.setTotalPage(handleMatBean.getTotalPage());
                        bean.setEmitter(handleMatBean.emitter);
                        message.obj =  bean;
                        sendMessage(message);
                        return;
                    }

                    // Picks the stroke bitmap for the mode: text modes look up the page stored at
                    // this index of tvPageCacheBitName, and the other modes use the position as
                    // the key.
                    Bitmap bitmap = null;
                    if (activity.module != 0 && activity.module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC && activity.module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                        if (activity.module == 1) {
                            bitmap = activity.getHandWritingBit(activity.tvPageCacheBitName.get(handleMatBean.getPosition()));
                        }
                    } else if (activity.isBaxiang != 1) {
                        bitmap = activity.getHandWritingBit(handleMatBean.getPosition());
                    } else {
                        bitmap = activity.getHandWritingBit(activity.tvPageCacheBitName.get(handleMatBean.getPosition()));
                    }

                    if (bitmap != null) {
                        Logger.d("handleMatBean  handwriteBit不为空，当前位置posi=" + handleMatBean.getPosition());
                        // The strokes are flattened onto white RGB_565 first, so transparent areas
                        // become white before splitting.
                        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas2 = new Canvas(bitmap2);
                        canvas2.drawColor(Color.WHITE);
                        canvas2.drawBitmap(bitmap, 0, 0, null);
                        List<Mat> matRe = OpenCvUtils.getMatList(bitmap2);
                        activity.identifiedNum = 0;
                        // Exactly four pieces are required. Each piece is checked on the thread
                        // pool and posts its own result back to this handler.
                        if (matRe != null && matRe.size() == totalIdentifyNum) {
                            for (int i = 0; i < matRe.size(); i++) {
                                Mat mat = matRe.get(i);
                                ThreadPoolFactory.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isBlack = OpenCvUtils.getBlackPicIndex(mat);
                                        Logger.d("isBlack=" + isBlack);
                                        Message message = new Message();
                                        message.what = DETECTION_HANDWRITING_RESULT;
                                        HandleMatBean bean = new HandleMatBean();
                                        bean.setPosition(handleMatBean.getPosition());
                                        bean.setBlack(isBlack);
                                        bean.setTotalPage(handleMatBean.getTotalPage());
                                        bean.setEmitter(handleMatBean.emitter);
                                        message.obj =  bean;
                                        sendMessage(message);

                                    }
                                });
                            }
                        } else {
                            // Any other piece count ends the loop with false, which shows the
                            // retry toast.
                            handleMatBean.getEmitter().onNext(false);
                        }
                    } else {
                        Logger.d("handleMatBean未找到手写位图，当前位置posi=" + handleMatBean.getPosition());
                        // A page without strokes is skipped, and the loop finishes with true if it
                        // was the last page.
                        if (handleMatBean.getPosition() >= handleMatBean.getTotalPage() - 1) {
                            handleMatBean.getEmitter().onNext(true);
                        } else {
                            nextPosiPage(handleMatBean);
                        }
                    }
                    break;
                case DETECTION_HANDWRITING_RESULT:
                    if (msg.obj == null || mActivity.get() == null) {
                        return;
                    }
                    HandleMatBean handleMatBean1 = (HandleMatBean) msg.obj;
                    // Counts results up to four; in debug mode the count is already four and stays
                    // there.
                    if (activity.identifiedNum != totalIdentifyNum) {
                        activity.identifiedNum++;
                    }
                    Logger.d("activity.identifiedNum=" + activity.identifiedNum + " posi=" + handleMatBean1.getPosition());
                    if (handleMatBean1.isBlack()) {
                        activity.black = true;
                    }
                    Logger.d("handleMatBean.getPosition=" + handleMatBean1.getPosition() + " getTotalPage()=" + handleMatBean1.getTotalPage());
                    // The page is decided only after four results. If any piece reported black,
                    // the page image for the mode is built and written by submit(Bitmap, int);
                    // then the next page is checked or the loop ends.
                    if (activity.identifiedNum == totalIdentifyNum) {
                        if (activity.black) {
                            activity.black = false;
                            if (activity.module != 0 && activity.module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC && activity.module != PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                                if (activity.module == 1) {
                                    activity.submit(activity.getTVCompoundBit(activity.tvPageCacheBitName.get(handleMatBean1.getPosition())), handleMatBean1.getPosition());
                                    Logger.d("positi=" + handleMatBean1.getPosition() + " tvPageCacheBitName" + activity.tvPageCacheBitName.get(handleMatBean1.getPosition()));
                                }
                            } else if (activity.isBaxiang != 1) {
                                if ((activity.module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC || activity.module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) && !TextUtils.isEmpty(activity.stem)) {
                                    activity.submit(activity.getTVCompoundBit(handleMatBean1.getPosition()), handleMatBean1.getPosition());
                                } else {
                                    activity.submit(activity.handwriteFromVpImg(activity.mLineEaxmTimu, handleMatBean1.getPosition()), handleMatBean1.getPosition());
                                }
                            } else {
                                activity.submit(activity.getTVCompoundBit(activity.tvPageCacheBitName.get(handleMatBean1.getPosition())), handleMatBean1.getPosition());
                            }
                        }
                        // After the last position, true is emitted so the subscriber can upload
                        // whatever uploadPath holds.
                        if (handleMatBean1.getPosition() >= handleMatBean1.getTotalPage() - 1) {
                            handleMatBean1.getEmitter().onNext(true);
                            Logger.d("结束positi=" + handleMatBean1.getPosition() + " getTotalPage" + handleMatBean1.getTotalPage());
                        } else {
                            nextPosiPage(handleMatBean1);
                        }
                    }
                    break;
                default:
            }
        }

        /**
         * Posts the check of the following page with the same total and emitter.
         */
        private void nextPosiPage(HandleMatBean handleMatBean) {
            int position = handleMatBean.getPosition() + 1;
            Message message = new Message();
            message.what = DETECTION_HANDWRITING;
            HandleMatBean bean = new HandleMatBean();
            bean.setTotalPage(handleMatBean.getTotalPage());
            bean.setEmitter(handleMatBean.getEmitter());
            bean.setPosition(position);
            message.obj =  bean;
            sendMessage(message);

        }


    }

    /**
     * Payload of the handler messages. It carries the page position, the page total, one piece's
     * black result and the emitter that ends the submit Observable.
     */
    private static class HandleMatBean {
        private int position;
        private int identifiedNum;
        private boolean black;
        private ObservableEmitter<Boolean> emitter;
        private int totalPage;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;

        }

        public int getIdentifiedNum() {
            return identifiedNum;
        }

        public void setIdentifiedNum(int identifiedNum) {
            this.identifiedNum = identifiedNum;
        }

        public boolean isBlack() {
            return black;
        }

        public void setBlack(boolean black) {
            this.black = black;
        }

        public ObservableEmitter<Boolean> getEmitter() {
            return emitter;
        }

        public void setEmitter(ObservableEmitter<Boolean> emitter) {
            this.emitter = emitter;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

}
