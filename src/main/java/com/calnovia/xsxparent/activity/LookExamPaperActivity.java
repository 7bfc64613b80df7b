/*
 * Shows the scanned pages of one exam paper as a swipeable, zoomable image pager, with a list of
 * subjects that switches which paper is loaded. afterCreate binds the views and reads the exam id
 * and name from the Intent, then hands list setup to onGlobalLayout, which builds the subject
 * adapter and makes the first getData request. Each successful response can refill both the
 * subject list and the shared mPicList, and initPopUpViews then creates or refreshes the pager.
 * onClick zooms, rotates or turns the page the pager currently shows, and setArrowView keeps the
 * arrows in step with the page index.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.adapter.MySubjectsAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.MyExamGetPaperBean;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own global layout listener: the subject list setup and the first data request run
 * from onGlobalLayout, after the subject list's first layout pass.
 */
public class LookExamPaperActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "LookExamPaperActivity";

    public int page = 1;
    private BigImageAdapter bigImageAdapter;

    @BindView(R.id.viewpager)
    ViewPager2 mViewpager;
    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;
    @BindView(R.id.tv_enlarge)
    TextView mTvEnlarge;
    @BindView(R.id.tv_narrow)
    TextView mTvNarrow;
    @BindView(R.id.tv_rotate)
    TextView mTvRotate;
    @BindView(R.id.iv_prePic)
    ImageView mImgPrePic;
    @BindView(R.id.iv_nextPic)
    ImageView mImgNextPic;
    private List<String> mDataList = new ArrayList<>();
    /**
     * Image URLs of the paper pages. The pager adapter is built over this list, so each reload
     * clears and refills it in place rather than replacing it.
     */
    private List<String> mPicList = new ArrayList<>();
    private RecyclerView mVpRv;
    private String examId = "";
    private String examName = "";
    private MySubjectsAdapter mSubjectsAdapter;
    /**
     * Subject sent with each paper request. It is empty on the first request and set by a subject
     * click. It is also overwritten with the first entry of every non-empty subject list the
     * server returns.
     */
    private String selectedSubjects = "";
    /**
     * Starting rows for the subject adapter; they are later replaced through setList.
     */
    private List<SubjectList> subjectsItems = new ArrayList<>();


    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);
        mTvEnlarge.setOnClickListener(this);
        mTvNarrow.setOnClickListener(this);
        mImgPrePic.setOnClickListener(this);
        mImgNextPic.setOnClickListener(this);
        mTvRotate.setOnClickListener(this);

        setMiddleTitle("看试卷");
        setTitleRightTextColor(getResources().getColor(R.color.text_yellow2));

        Intent intent = getIntent();
        if (intent != null) {
            examId = intent.getStringExtra("item_id");
            examName = intent.getStringExtra("exam_name");
        }
        // Setup continues in onGlobalLayout once the subject list has been laid out.
        mRcySubjects.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void subjectsAdapterOnItemClick() {
        // Clicks count only on the tv_subjects child of each row. A click stores that row's
        // subject and requests the paper again; a null item is ignored.
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList subjectList = (SubjectList) adapter.getItem(position);

            if (subjectList == null) {
                return;
            }
            selectedSubjects = subjectList.getSubject();
            getData();
        });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_big_image;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * Builds the pager on the first successful load and only refreshes it afterwards, so just one
     * page change callback is ever registered. Both paths go back to page 0 and recompute the
     * arrows. getData calls this only after filling mPicList with at least one URL.
     */
    private void initPopUpViews() {
        if (bigImageAdapter == null) {
            bigImageAdapter = new BigImageAdapter(this, mPicList, false, true);
            mViewpager.setAdapter(bigImageAdapter);
            mViewpager.setCurrentItem(0, false);
            // Keeps as many pages on each side as there are images, so every page view stays
            // attached. ViewPager2 rejects a limit of 0, and the non-empty list avoids that.
            mViewpager.setOffscreenPageLimit(mPicList.size());
            mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    Logger.d("LookExamPaperActivityonPageSelected=" + mViewpager.getCurrentItem());
                    setArrowView(mPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
                }
            });
            setArrowView(mPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
        } else {
            mViewpager.setCurrentItem(0, false);
            mViewpager.setOffscreenPageLimit(mPicList.size());
            bigImageAdapter.notifyDataSetChanged();
            setArrowView(mPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
        }
        // The pager's first child is its internal RecyclerView. onClick takes page views from it
        // by the current item's index.
        mVpRv = (RecyclerView) mViewpager.getChildAt(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_enlarge:
                // Before the first load there is no page view to zoom.
                if (mPicList.size() <= 0) {
                    return;
                }

                // Steps the zoom up by 0.2 while it stays within the maximum. With scale 1.0 and
                // maximum 3.0, a click gives 1.2; at 2.9 the next step would be 3.1, so nothing
                // happens.
                PhotoView imageshow_pic_enlarge = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                if (imageshow_pic_enlarge.getScale() + 0.2f <= imageshow_pic_enlarge.getMaximumScale()) {
                    imageshow_pic_enlarge.setScale(imageshow_pic_enlarge.getScale() + 0.2f, true);
                }
                break;
            case R.id.tv_narrow:
                if (mPicList.size() <= 0) {
                    return;
                }

                PhotoView imageshow_pic_narrow = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                // Steps down by 0.2 only if the result stays between minimum and maximum. Scale
                // 1.2 with minimum 1.0 becomes 1.0, and at 1.0 further clicks do nothing.
                if (imageshow_pic_narrow.getScale() - 0.2f >= imageshow_pic_narrow.getMinimumScale() && imageshow_pic_narrow.getScale() - 0.2f <= imageshow_pic_narrow.getMaximumScale()) {
                    imageshow_pic_narrow.setScale(imageshow_pic_narrow.getScale() - 0.2f, true);
                }
                break;
            case R.id.iv_prePic:
                // The arrows move one page without animation. setArrowView hides each arrow at the
                // end it cannot pass.
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false);
                break;
            case R.id.iv_nextPic:
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false);
                break;
            case R.id.tv_rotate:
                if (mPicList.size() <= 0) {
                    return;
                }

                PhotoView imageshow_pic_rotate = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                // Rotation is relative, so each click turns the image another 90 degrees and four
                // clicks bring it back upright.
                imageshow_pic_rotate.setRotationBy(90f);
                break;
            default:
                break;
        }
    }


    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the layout manager, divider, adapter and request below
        // run once and not on every later layout pass.
        mRcySubjects.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        mRcySubjects.setLayoutManager(new LinearLayoutManager(this));
        /* 设置分割线 */
        mRcySubjects.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext()).colorResId(R.color.subjects_divider_color).size(2).build());

        // The adapter starts on the empty subjectsItems list; getData fills it from the response.
        mSubjectsAdapter = new MySubjectsAdapter(R.layout.item_subjects, subjectsItems);
        mRcySubjects.setAdapter(mSubjectsAdapter);

        subjectsAdapterOnItemClick();
        getData();
    }

    private void getData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        String userId = userBean.getJx_unum();
        // Requests the paper for the current exam and selected subject, sending the user number
        // from the global user bean and the server id. The result arrives in onSuccess or onError
        // below.
        addDisposable(ServiceFactory.getApiService().myExamGetPaper(examId, selectedSubjects, userId, UserUtil.INSTANCE.getServerId()), new BaseObserver<MyExamGetPaperBean>(true) {
            @Override
            public void onSuccess(MyExamGetPaperBean myExamGetPaperBean) {
                // A non-empty subject list replaces the adapter's rows and resets selectedSubjects
                // to its first entry. A later request made without a click then uses that subject.
                if (myExamGetPaperBean != null && myExamGetPaperBean.getSubjectList() != null && myExamGetPaperBean.getSubjectList().size() > 0) {
                    List<SubjectList> subjectList = myExamGetPaperBean.getSubjectList();
                    mSubjectsAdapter.setList(subjectList);
                    selectedSubjects = subjectList.get(0).getSubject();
                }

                // Pages are replaced only when the response holds at least one image. An empty or
                // missing list leaves the previous pages on screen.
                if (myExamGetPaperBean != null && myExamGetPaperBean.getData() != null && myExamGetPaperBean.getData().size() > 0) {
                    mPicList.clear();
                    mPicList.addAll(myExamGetPaperBean.getData());
                    initPopUpViews();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A toast is shown only when the server sent a message.
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * Shows or hides the previous and next arrows from the page count and the pager's current
     * item. With size 3: item 0 hides previous and shows next, item 1 shows both, and item 2 shows
     * previous and hides next. With size 1 both arrows are hidden, and an item at or past size
     * leaves them unchanged.
     */
    public void setArrowView(int size, ViewPager2 viewpager, ImageView ivPreScore, ImageView ivNextScore) {
        int currentItem = viewpager.getCurrentItem();
        if (currentItem == 0) { //在第一页的时候
            ivPreScore.setVisibility(View.GONE);

            if (size > 1) { // 总数大于1的时候
                ivNextScore.setVisibility(View.VISIBLE);
            } else {
                ivNextScore.setVisibility(View.GONE);
            }

        } else if (viewpager.getCurrentItem() < (size - 1)) {
            ivPreScore.setVisibility(View.VISIBLE);
            ivNextScore.setVisibility(View.VISIBLE);
        } else if (viewpager.getCurrentItem() == (size - 1)) {
            ivPreScore.setVisibility(View.VISIBLE);
            ivNextScore.setVisibility(View.GONE);
        }
    }
}
