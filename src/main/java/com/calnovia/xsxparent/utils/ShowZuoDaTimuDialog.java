/*
 * Shows one question in a dialog pinned to the top of the screen, either as a search result, as a
 * pager of question pictures, or as paged LaTeX text with options. newInstance packs every input
 * into one Intent argument, onAttach unpacks it into fields, onCreateView binds the views, and
 * onStart sizes the window and picks the display mode from isSearchType, module and isBaxiang. The
 * page label and the previous/next buttons are kept in step by the pager callback, by the
 * LaTexTextView totalPage callback and by the click handler. The search data from setSimilar,
 * setData and setTimuList is held only in fields, so it must be set before the dialog starts.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.fragment.PEBPracticeFragment;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.calnovia.xsxparent.widget.ViewPracticeSearchResult;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击查看题目dialog
 */

public class ShowZuoDaTimuDialog extends DialogFragment implements View.OnClickListener,
        LaTexTextView.OnTextListener {
    private static final String TAG = "ShowZuoDaTimuDialog：";
    ConstraintLayout consContent;
    TextView mTvExamTitle;
    TextView mTvHwTitle;
    TextView mTvExamScore;
    TextView mTvHwScore;
    ViewPager2 mVgTiMu;
    ImageView mImgPrePic;
    ImageView mImgNextPic;
    LinearLayout mLineEaxmTimu;
    ConstraintLayout mLineHwTimu;
    LinearLayout mLineOptions;
    LaTexTextView mLtHwTimu;
    FrameLayout mFlContent;
    TextView mTvPages, mTvnextPage, mTvprePage;
    RelativeLayout mLlFanYe, mRlTiMuType;
    TextView mTvClose;
    RelativeLayout hwRlTitle;
    /**
     * Number of leading entries of the timu_pics extra that initVp puts into the picture pager.
     */
    private int sourceTiMuPicSize;
    protected Intent mIntent;
    private String code = "";
    private String timu_type = "";
    private DialogOnListener listener;
    private List<String> timuPicList;//所有的原图
    private List<String> oldTimuPicList;//旧数据的原图
    private BigImageAdapter bigImageAdapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private List<String> timuoptions;
    private int module;
    /**
     * Page count last reported by LaTexTextView through totalPage; it stays 0 until that callback
     * runs.
     */
    private int totalPage;
    private String totalScore = "";//总分
    private String stuScore = "";//学生分
    private String timucontent = "";//题干
    /**
     * A value of 1 makes initVp show examBaXiangQues as text instead of pictures, and makes
     * initHwData skip the title and score.
     */
    private int isBaxiang;
    /**
     * 考情典中典内容
     */
    private BaXiangHomeWorkBean.QuesList examBaXiangQues;

    /**
     * 错题搜搜索结果
     */
    ViewPracticeSearchResult viewPractice;
    /**
     * The search fields below come only from the public setters and are not stored in the fragment
     * arguments.
     */
    private double similar;
    private List<TopicMatchResult.ListBean> similarList;
    private boolean isSearchType;//是否是查看结果(错题搜索中心)

    public ShowZuoDaTimuDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * @return A new instance of fragment ShowZuoDaTimuDialog.
     */
    public static ShowZuoDaTimuDialog newInstance(Intent intent) {
        // The whole Intent is stored as a single parcelable argument, so it survives recreation
        // and onAttach can read every extra back from it.
        ShowZuoDaTimuDialog fragment = new ShowZuoDaTimuDialog();
        Bundle args = new Bundle();
        args.putParcelable("Intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the extras on each attach restores the fields after recreation. A missing string
        // extra replaces the "" default with null, a missing int becomes 0 and a missing boolean
        // becomes false.
        if (getArguments() != null) {
            mIntent = getArguments().getParcelable("Intent");
            if (mIntent != null) {
                isSearchType = mIntent.getBooleanExtra("isSearchType", false);
                code = mIntent.getStringExtra("code");
                timu_type = mIntent.getStringExtra("timu_type");
                oldTimuPicList = mIntent.getStringArrayListExtra("timu_pics");
                timuoptions = mIntent.getStringArrayListExtra("timuoptions");
                module = mIntent.getIntExtra("module", 0);
                // Read only when isBaxiang is 1 and the picture module runs initVp.
                examBaXiangQues = (BaXiangHomeWorkBean.QuesList) mIntent.getSerializableExtra("exambaxiangtimudata");
                totalScore = mIntent.getStringExtra("totalScore");
                stuScore = mIntent.getStringExtra("stuScore");
                timucontent = mIntent.getStringExtra("timucontent");
                isBaxiang = mIntent.getIntExtra("is_baxiang", 0);
                sourceTiMuPicSize = mIntent.getIntExtra("sourceTiMuPicSize", 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check covers the fragment being used without a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (listener != null) {
                        listener.show();
                    }

                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A new dismiss listener replaces any one already set on the dialog, so the
                    // fragment's own onDismiss is called here to keep its dismissal handling.
                    ShowZuoDaTimuDialog.this.onDismiss(dialog);
                    if (listener != null) {
                        listener.dimiss();
                    }

                }
            });

        }
        // The root fills the width and wraps its height. The window itself is sized later in
        // updateHeight.
        ViewGroup.LayoutParams win_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.dialog_show_zuoda_timu, container);
        view.setLayoutParams(win_params);
        viewPractice = (ViewPracticeSearchResult) view.findViewById(R.id.viewPractice);
        mVgTiMu = (ViewPager2) view.findViewById(R.id.vg_timu);
        mImgPrePic = (ImageView) view.findViewById(R.id.iv_prePic);
        mImgNextPic = (ImageView) view.findViewById(R.id.iv_nextPic);
        mLineEaxmTimu = (LinearLayout) view.findViewById(R.id.include_exam_lianxi_timu);
        mLineHwTimu = (ConstraintLayout) view.findViewById(R.id.include_hw_lianxi_timu);
        consContent = (ConstraintLayout) view.findViewById(R.id.cons_content);
        mLineOptions = (LinearLayout) view.findViewById(R.id.line_options);
        mLtHwTimu = (LaTexTextView) view.findViewById(R.id.lt_content);
        mTvExamTitle = (TextView) view.findViewById(R.id.tv_exam_title);
        mTvExamScore = (TextView) view.findViewById(R.id.tv_exam_score);
        mTvHwTitle = (TextView) view.findViewById(R.id.tv_hw_title);
        mTvHwScore = (TextView) view.findViewById(R.id.tv_hw_score);
        mFlContent = (FrameLayout) view.findViewById(R.id.fl_content);
        mTvprePage = (TextView) view.findViewById(R.id.tv_prePage);
        mTvnextPage = (TextView) view.findViewById(R.id.tv_nextPage);
        mTvPages = (TextView) view.findViewById(R.id.tv_page);
        mLlFanYe = (RelativeLayout) view.findViewById(R.id.layout_fanye);
        mRlTiMuType = (RelativeLayout) view.findViewById(R.id.rl_timu_type);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        hwRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mImgPrePic.setVisibility(View.GONE);
        mImgNextPic.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window size and position are set again after the dialog
        // returns to the foreground.
        updateHeight();
        // Search mode ignores module. The list from setTimuList may be null or empty here, for
        // example after the fragment is recreated.
        if (isSearchType) {
            mLlFanYe.setVisibility(View.GONE);
            mLineEaxmTimu.setVisibility(View.GONE);
            mLineHwTimu.setVisibility(View.VISIBLE);
            viewPractice.setVisibility(View.VISIBLE);
            viewPractice.setSimilar(similar);
            viewPractice.setData(similarList);
            if (timuPicList != null && timuPicList.size() > 0) {
                viewPractice.setOriginPath(timuPicList.get(0));
            }
            // A search result always counts as a single page.
            mTvPages.setText("1/1");
        } else {
            // Module 0 and the two photo topic types show pictures or Baxiang text, module 1 shows
            // text with options, and any other value leaves the content views as inflated.
            if (module == 0 ||
                    module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC
                    || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                initVp();
            } else if (module == 1) {
                mLineHwTimu.setVisibility(View.VISIBLE);
                mLineEaxmTimu.setVisibility(View.GONE);
                initHwData();
            }
        }
    }

    /**
     * 设置弹窗高度为屏幕的2/5，顶部显示
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void updateHeight() {
        Window window = getDialog().getWindow();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        // Multiplication comes before division, so a 2400 px tall screen gives 2400 * 2 / 5 = 960
        // px and a 1001 px one gives 2002 / 5 = 400 px.
        lp.height = dm.heightPixels * 2 / 5;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    /**
     * 显示图片原图
     */
    private void initVp() {
        // Baxiang questions reuse the text view with its title row and paging bar hidden, and get
        // their content from examBaXiangQues.
        if (isBaxiang == 1) {
            mLineEaxmTimu.setVisibility(View.GONE);
            mLineHwTimu.setVisibility(View.VISIBLE);
            hwRlTitle.setVisibility(View.GONE);
            mLlFanYe.setVisibility(View.GONE);
            mLtHwTimu.setEnabled(true);
            mLtHwTimu.clearDisposable();
            mLtHwTimu.setMovementMethod(LinkMovementMethod.getInstance());
            // Non-empty options are joined with <br>. ["A","B","C"] becomes "<br>A<br>B<br>C" and
            // ["A","B",""] becomes "<br>A<br>B<br>". A skipped first item also drops the leading
            // break: ["","B","C"] gives "B<br>C".
            if (examBaXiangQues.getOptions() != null && examBaXiangQues.getOptions().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < examBaXiangQues.getOptions().size(); i++) {
                    String item = examBaXiangQues.getOptions().get(i);
                    if (!TextUtils.isEmpty(item)) {
                        if (i == 0) {
                            sb.append("<br>");
                            sb.append(item);
                            sb.append("<br>");
                        } else {
                            if (i != (examBaXiangQues.getOptions().size() - 1)) {
                                sb.append(item);
                                sb.append("<br>");
                            } else {
                                sb.append(item);
                            }
                        }
                    }
                }
                // The joined text is written back into the bean's new content. It is always built
                // from h_content, so running onStart again does not add the options twice.
                examBaXiangQues.setNewContent(String.format("%s%s", examBaXiangQues.getH_content(), sb.toString()));
            }
            // Posted so the text is set on a later main-thread turn, after the views made visible
            // here have had a chance to be laid out.
            mLineOptions.post(new Runnable() {
                @Override
                public void run() {
                    // When there were no options and the bean had no new content, the plain
                    // h_content is shown.
                    mLtHwTimu.setLinketext(TextUtils.isEmpty(examBaXiangQues.getNewContent()) ? examBaXiangQues.getH_content() :
                            examBaXiangQues.getNewContent(), false);
                }
            });
        } else {
            mLlFanYe.setVisibility(View.VISIBLE);
            // A local list for the pager. It holds the first sourceTiMuPicSize pictures of
            // oldTimuPicList, so with 5 pictures and a size of 3 the pages are 1/3 to 3/3.
            List<String> timuPicList = new ArrayList<>();
            if (oldTimuPicList != null && oldTimuPicList.size() > 0) {
                for (int i = 0; i < sourceTiMuPicSize; i++) {
                    timuPicList.add(oldTimuPicList.get(i));
                }
                bigImageAdapter = new BigImageAdapter(getContext(), timuPicList);
                // Swiping is off, so the page changes only through setCurrentItem in onClick.
                mVgTiMu.setUserInputEnabled(false);
                mVgTiMu.setAdapter(bigImageAdapter);
                mVgTiMu.setCurrentItem(0, false);
                if (timuPicList.size() > 0) {
                    // All pages are kept alive offscreen. The size check avoids passing 0, which
                    // ViewPager2 rejects.
                    mVgTiMu.setOffscreenPageLimit(timuPicList.size());
                }
                // onStart can run more than once, so the previous callback is removed before a new
                // one is added; otherwise every restart would add another label update.
                if (pageChangeCallback != null) {
                    mVgTiMu.unregisterOnPageChangeCallback(pageChangeCallback);
                }
                pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        Logger.d("onPageSelected.position()=" + position);
                        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mVgTiMu.getCurrentItem() + 1, timuPicList.size());
                        // The label is 1-based: item 0 of 3 pictures shows "1/3".
                        mTvPages.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, timuPicList.size()));
                    }
                };
                mVgTiMu.registerOnPageChangeCallback(pageChangeCallback);
                //初始化完成
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mVgTiMu.getCurrentItem() + 1, timuPicList.size());
                // Set directly so the label and buttons are right without waiting for a page
                // selection event.
                mTvPages.setText(String.format("%s/%s", mVgTiMu.getCurrentItem() + 1, timuPicList.size()));
            }

        }
    }

    /**
     * 初始化数据
     */
    private void initHwData() {
        // Text questions hide the paging bar; the label is still updated through totalPage and
        // switchTextViewPage.
        mLlFanYe.setVisibility(View.GONE);
        //显示数据内容
        if (isBaxiang != 1) {
            // For example, type "选择题" with code "5" gives "选择题:【5】", and scores 8 and 10 give
            // "8分/10分".
            mTvHwTitle.setText(String.format("%s:【%s】", timu_type, code));
            mTvHwScore.setText(String.format("%s分/%s分", stuScore, totalScore));
        }
        mLtHwTimu.setEnabled(true);
        mLtHwTimu.clearDisposable();
        mLtHwTimu.setMovementMethod(LinkMovementMethod.getInstance());
        // Options are appended to a local copy, so timucontent keeps the bare stem and a second
        // onStart builds the same text.
        String content = timucontent;
        if (timuoptions != null && timuoptions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < timuoptions.size(); i++) {
                String item = timuoptions.get(i);
                if (!TextUtils.isEmpty(item)) {
                    if (i == 0) {
                        sb.append("<br>");
                        sb.append(item);
                        sb.append("<br>");
                    } else {
                        if (i != (timuoptions.size() - 1)) {
                            sb.append(item);
                            sb.append("<br>");
                        } else {
                            sb.append(item);
                        }
                    }
                }
            }
            // The options are appended to a copy of the timucontent field, with the same break layout
            // as in initVp.
            content = String.format("%s%s", timucontent, sb.toString());
        }
        // A final copy so the posted Runnable can read the content.
        final String shownContent = content;
        mLineOptions.post(new Runnable() {
            @Override
            public void run() {
                mLtHwTimu.setLinketext(shownContent, false);
                Logger.d("consContent getHeight=" + consContent.getHeight() + " mLtHwTimu.getHeight()=" + mLtHwTimu.getHeight());

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows "val/toatl" and sets the buttons. With a total below 1 the label falls back to
     * "0/toatl".
     */
    private void showCurrentPages(int val, int toatl) {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, val, toatl);
        if (toatl < 1) {
            val = 0;
        }
        mTvPages.setText(String.format("%s/%s", val, toatl));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prePic:
            case R.id.tv_prePage:
                // Picture modes move the pager one item back and Baxiang text pages back, while
                // module 1 always pages the text. ViewPager2 clamps the item to the adapter range,
                // so going back from the first picture leaves it in place.
                if (module == 0
                        || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC
                        || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                    if (isBaxiang == 1) {
                        switchTextViewPage(false);
                    } else {
                        mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() - 1, false);
                    }
                } else if (module == 1) {
                    switchTextViewPage(false);
                }

                break;
            case R.id.tv_nextPage:
            case R.id.iv_nextPic:
                if (module == 0
                        || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC
                        || module == PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
                    if (isBaxiang == 1) {
                        switchTextViewPage(true);
                    } else {
                        mVgTiMu.setCurrentItem(mVgTiMu.getCurrentItem() + 1, false);
                    }
                } else if (module == 1) {
                    switchTextViewPage(true);
                }
                break;
            case R.id.tv_close:
                // Dismisses the dialog and tells the listener directly.
                this.dismiss();
                if (listener != null) {
                    listener.dimiss();
                }
                break;
            default:
                break;
        }
    }

    //上翻或者下翻
    private void switchTextViewPage(boolean isNext) {
        // LaTexTextView keeps its own current page. The label pairs that page with totalPage,
        // which is 0 until the view has reported a count.
        if (isNext) {
            mLtHwTimu.onNextPage();
        } else {
            mLtHwTimu.onPrePage();
        }
        int pager = mLtHwTimu.getCurrentPage();
        mTvPages.setText(String.format("%s/%s", pager, totalPage));
        //隐藏显示上一页下一页
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), totalPage);
    }

    @Override
    public void totalPage(int totalPage) {
        this.totalPage = totalPage;
        int currentPage = mLtHwTimu.getCurrentPage();
        mTvPages.setText(String.format("%s/%s", currentPage, totalPage));
        //隐藏显示上一页下一页
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, mLtHwTimu.getCurrentPage(), totalPage);
    }

    /**
     * The listener is held only in a field, so it must be set again on a recreated fragment.
     */
    public void setDialogOnListener(DialogOnListener listener) {
        this.listener = listener;
    }

    public void setSimilar(double similar) {
        this.similar = similar;
    }

    public void setData(List<TopicMatchResult.ListBean> list) {
        similarList = list;
    }

    public void setTimuList(List<String> list) {
        timuPicList = list;
    }

    /**
     * show is called from the dialog's show listener. dimiss is called from its dismiss listener
     * and from the close button.
     */
    public interface DialogOnListener {
        /**
         * dialog显示监听
         */
        void show();

        /**
         * dialog 消失监听
         */
        void dimiss();
    }
}
