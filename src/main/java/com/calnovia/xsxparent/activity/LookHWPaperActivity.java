/*
 * Shows paper images in a zoomable pager: either a picture list passed in the Intent or
 * explanation images loaded from the server. afterCreate reads the ids and flags from the Intent.
 * When sourceActivity is 1 it requests the images at once and shows the switch button and
 * mImgXueBa; otherwise it copies the passed list into mYuanJuanPicList. getXueBaData picks the
 * exam or homework request by module, and each non-empty response replaces mYuanJuanPicList before
 * initPopUpViews creates or refreshes the pager. The back action leaves through endActivity, whose
 * target also depends on sourceActivity.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.GetXueBaAjaxBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class LookHWPaperActivity extends BaseTitleActivity {
    private static final String TAG = "LookHWPaperActivity";

    public int page = 1;
    private BigImageAdapter bigImageAdapter;

    @BindView(R.id.viewpager)
    ViewPager2 mViewpager;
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
    @BindView(R.id.img_xueba)
    ImageView mImgXueBa;
    @BindView(R.id.tv_switch_answer)
    TextView mTvSwitchAnswer;
    private RecyclerView mVpRv;
    private String title = "看作业";
    private String subject = "";
    /**
     * When this is 1, images are fetched from the server on open and going back forwards to
     * PracticeZuoDaResultActivity. Any other value uses the Intent's image list, and going back
     * just finishes.
     */
    private int sourceActivity;

    List<String> yuanJuanPic;
    /**
     * Images the pager shows. The adapter is built over this list, so each load clears and refills
     * it in place.
     */
    private List<String> mYuanJuanPicList = new ArrayList<>();
    private String itemId = "";
    private String code = "";
    private String answerIndex;
    /**
     * Chooses the request in getXueBaData: 0 uses the exam endpoint, 1 the homework endpoint, and
     * any other value sends no request.
     */
    private int module;
    private String workId = "";


    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        mTvEnlarge.setOnClickListener(this);
        mTvNarrow.setOnClickListener(this);
        mImgPrePic.setOnClickListener(this);
        mImgNextPic.setOnClickListener(this);
        mTvRotate.setOnClickListener(this);
        mTvSwitchAnswer.setOnClickListener(this);
        hideTitleBar();
        setTitleRightTextColor(getResources().getColor(R.color.text_yellow2));
        Intent intent = getIntent();
        // Without an Intent no ids are read and no images are loaded, so the pager stays empty.
        if (intent == null) {
            return;
        }

        title = intent.getStringExtra("title");
        subject = intent.getStringExtra("subject");
        sourceActivity = intent.getIntExtra("sourceActivity", 0);


        itemId = intent.getStringExtra("item_id");
        code = intent.getStringExtra("code");
        subject = intent.getStringExtra("subject");
        module = intent.getIntExtra("module", 0); // 0:考试 1:作业

        workId = intent.getStringExtra("work_id");
        // 原卷图片列表
        yuanJuanPic = intent.getStringArrayListExtra("yuanjuan_pic_list");

        if (sourceActivity == 1) { // 本次练习结果过来的
            getXueBaData(); // 默认调用学霸讲解
            mTvSwitchAnswer.setVisibility(View.VISIBLE);
            mImgXueBa.setVisibility(View.VISIBLE);
        } else {
            // A missing list leaves the pager without an adapter. An empty list builds the pager
            // with no pages, and both arrows are hidden.
            if (yuanJuanPic != null) {
                mYuanJuanPicList.addAll(yuanJuanPic);
                initPopUpViews();
            }
        }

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

    private void initPopUpViews() {
        if (bigImageAdapter == null) {
            bigImageAdapter = new BigImageAdapter(this, mYuanJuanPicList, false, true);
            mViewpager.setAdapter(bigImageAdapter);
            mViewpager.setCurrentItem(0, false);

            // ViewPager2 rejects a limit of 0, so the limit is set only for a non-empty list.
            if (mYuanJuanPicList.size() > 0) {
                mViewpager.setOffscreenPageLimit(mYuanJuanPicList.size());
            }

            // Registered only when the adapter is first created, so page changes are never handled
            // twice.
            mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    setArrowView(mYuanJuanPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
                }
            });
            setArrowView(mYuanJuanPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
        } else {
            // Refresh path: redraws the pages, widens the offscreen limit to the new count,
            // returns to page 0 and recomputes the arrows. An empty list changes nothing.
            if (mYuanJuanPicList.size() > 0) {
                bigImageAdapter.notifyDataSetChanged();
                mViewpager.setOffscreenPageLimit(mYuanJuanPicList.size());
                mViewpager.setCurrentItem(0, false);
                setArrowView(mYuanJuanPicList.size(), mViewpager, mImgPrePic, mImgNextPic);
            }
        }
        // The pager's first child is its internal RecyclerView. onClick reads page views from it
        // at the current item's index.
        mVpRv = (RecyclerView) mViewpager.getChildAt(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_enlarge:
                if (mYuanJuanPicList.size() <= 0) {
                    return;
                }

                // Zooms in by 0.2 only if that stays within the maximum. With scale 2.0 and
                // maximum 3.0 the result is 2.2; at 2.9 the click is ignored.
                PhotoView imageshow_pic_enlarge = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                if (imageshow_pic_enlarge.getScale() + 0.2f <= imageshow_pic_enlarge.getMaximumScale()) {
                    imageshow_pic_enlarge.setScale(imageshow_pic_enlarge.getScale() + 0.2f, true);
                }
                break;
            case R.id.tv_narrow:
                if (mYuanJuanPicList.size() <= 0) {
                    return;
                }
                PhotoView imageshow_pic_narrow = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                // Zooms out by 0.2 only if the result stays within the minimum and maximum. With
                // scale 1.4 and minimum 1.0 the result is 1.2; at 1.1 the click is ignored.
                if (imageshow_pic_narrow.getScale() - 0.2f >= imageshow_pic_narrow.getMinimumScale() && imageshow_pic_narrow.getScale() - 0.2f <= imageshow_pic_narrow.getMaximumScale()) {
                    imageshow_pic_narrow.setScale(imageshow_pic_narrow.getScale() - 0.2f, true);
                }
                break;
            case R.id.iv_prePic:
                // Moves one page without animation. The arrow for an end that cannot be passed is
                // hidden by setArrowView.
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false);
                break;
            case R.id.iv_nextPic:
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false);
                break;
            case R.id.tv_rotate:
                if (mYuanJuanPicList.size() <= 0) {
                    return;
                }

                PhotoView imageshow_pic_rotate = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                // Adds 90 degrees to the current image's rotation on each click.
                imageshow_pic_rotate.setRotationBy(90f);
                break;
            case R.id.tv_switch_answer:
                // Requests the images again for the current module; a non-empty response replaces
                // the pages shown.
                getXueBaData();
                break;
            default:
                break;
        }
    }


    /**
     * Shows or hides the previous and next arrows from the page count and the current item. With
     * size 4: item 0 shows only next, items 1 and 2 show both, and item 3 shows only previous.
     * With size 0 or 1 both are hidden.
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

    /**
     * Back goes through endActivity, so the practice-result flow forwards to
     * PracticeZuoDaResultActivity instead of only closing.
     */
    @Override
    public void onBack(View view) {
        endActivity();
    }

    private void endActivity() {
        if (sourceActivity == 1) {
            forwardAndFinish(PracticeZuoDaResultActivity.class);
        } else {
            finish();
        }
    }

    private void initExamXueBaDataShow() {
        // Exam explanation request keyed by item id, subject, code and server id.
        addDisposable(ServiceFactory.getApiService().myExamGetXueBaAjax(itemId, subject, code, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<GetXueBaAjaxBean>(true) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Each request start spins mImgXueBa once.
                        rotate(mImgXueBa);
                    }

                    @Override
                    public void onSuccess(GetXueBaAjaxBean getErrorXueBaAjaxBean) {
                        // Only a non-empty image list replaces the pages; an empty or missing list
                        // keeps what is shown.
                        if (getErrorXueBaAjaxBean.getData() != null && getErrorXueBaAjaxBean.getData().size() > 0) {
                            mYuanJuanPicList.clear();
                            mYuanJuanPicList.addAll(getErrorXueBaAjaxBean.getData());
                            initPopUpViews();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    private void getXueBaData() {
        if (module == 0) {
            initExamXueBaDataShow();
        } else if (module == 1) {
            initHwXueBaDataShow();
        }
    }

    private void initHwXueBaDataShow() {
        // Homework explanation request keyed by work id, code and server id; unlike the exam
        // request, it sends no subject.
        addDisposable(ServiceFactory.getApiService().myHwXueBaAjax(workId, code, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<GetXueBaAjaxBean>(true) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        rotate(mImgXueBa);
                    }

                    @Override
                    public void onSuccess(GetXueBaAjaxBean getErrorXueBaAjaxBean) {
                        // As with the exam request, only a non-empty image list replaces the
                        // pages.
                        if (getErrorXueBaAjaxBean.getData() != null && getErrorXueBaAjaxBean.getData().size() > 0) {
                            mYuanJuanPicList.clear();
                            mYuanJuanPicList.addAll(getErrorXueBaAjaxBean.getData());
                            initPopUpViews();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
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
     * Spins the given view one full turn at constant speed.
     */
    public void rotate(View v) {
        // Turns from 0 to 360 degrees around the view's centre. Type 1 is
        // Animation.RELATIVE_TO_SELF, so 0.5 on each axis means half the view's width and height.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);
        //匀速旋转
        LinearInterpolator lin = new LinearInterpolator();

        rotate.setInterpolator(lin);

        //旋转持续时间 800ms
        rotate.setDuration(800);

        // The animation is not set to repeat, so each call gives a single 800 ms turn.
        v.startAnimation(rotate);
    }
}
