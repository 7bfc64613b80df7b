/*
 * Shows the result page for one answered question, filled from a network request chosen by the
 * intent extras. afterCreate and onNewIntent both go through initData, which resets the record
 * pager and practice tiles, reads the extras into fields, and then calls getExamData for module 0
 * or getHwData for module 1. The onSuccess handlers fill the correct-answer text, the first video
 * card and a button-driven pager of earlier answer records; for module 0 they can also fill one or
 * two practice tiles. Click handlers read those same fields (bean, weiKe, lastPage, module) to
 * build bundles for the next screen or to post a bus event.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.ZuoDaRecordAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaXZuoDaDetail;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.ExamZuoDaResultDetail;
import com.calnovia.xsxparent.bean.GetXueBaAjaxBean;
import com.calnovia.xsxparent.bean.HwZuoDaResultDetail;
import com.calnovia.xsxparent.bean.RePractice;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LaTexTextView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *
 * 作答结果页面
 */
public class PracticeZuoDaResultActivity extends BaseTitleActivity {

    @BindView(R.id.tv_look_xueba)
    TextView mTvLookXueBa;

    @BindView(R.id.tv_preZuoDa)
    TextView mTvpreZuoDa;

    @BindView(R.id.tv_nextZuoDa)
    TextView mTvnextZuoDa;

    /**
     * Holds the earlier answer records, one page per record; swiping is turned off in
     * initZuoDaRecordVp, so only the previous and next buttons change the page.
     */
    @BindView(R.id.vp_zuoDa_record)
    ViewPager2 mVpZuoDaRecord;

    @BindView(R.id.tv_weike_jieti_title)
    TextView mTvWeiKeHear; //微课讲解

    @BindView(R.id.include_video)
    CardView cardVideo;

    @BindView(R.id.tv_next_question)
    TextView tvNextQuestion;

    @BindView(R.id.iv_cover)
    ImageView mImageCover;

    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;

    @BindView(R.id.tv_obj_answer)
    LaTexTextView tvObjAnswer;

    @BindView(R.id.tv_zuoda_records)
    TextView mTvZuodaRecords;

    /**
     * Row with the previous and next buttons and the page counter; it is hidden until a non-empty
     * record list arrives.
     */
    @BindView(R.id.line_fanye)
    LinearLayout mLineZuoDaFanYe;

    @BindView(R.id.tv_lianxi_title)
    TextView mTvLianxiTitle;

    /**
     * The two practice tiles (this one and the next) do the same thing on click; the exam response
     * decides whether one or both are shown.
     */
    @BindView(R.id.fl_lianxi1)
    FrameLayout mFlLianXi1;

    @BindView(R.id.fl_lianxi2)
    FrameLayout mFlLianXi2;

    /**
     * 科目
     */
    private String subject = "";
    /**
     * unum
     */
    private String unum = "";

    /**
     * item_id
     */
    private String itemId = "";
    /**
     * code
     */
    private String code = "";

    /**
     * Compared against "tea" and "主观题" in initData to set isTea, and sent as-is in the exam detail
     * request.
     */
    private String timu_type = ""; //区分题目类型
    //0试题 1作业
    private int module;

    private String workId = "";

    /**
     * True when the question is subjective; for module 0 it controls whether the explanation
     * button is shown.
     */
    private boolean isTea;
    /**
     * First video of the last detail response; it stays null when the response has none, and the
     * video card click then shows a no-data toast.
     */
    private ExamPracticeBean.WeiKe weiKe;
    //是否巴享
    private int isBaxiang;
    //巴享的id
    private String bxId = "";
    /**
     * Read from the intent and passed only to the exam topic detail request.
     */
    private String answerIndex;
    /**
     * Practice question list from the exam response; null until a non-empty list arrives, so a
     * null check is enough to keep the random pick in onClick off an empty list.
     */
    private BaXiangHomeWorkBean bean;
    /**
     * Set from the "size" extra and used only in the log line in afterCreate.
     */
    private int dataSize;

    //来源，为2时不显示下一题
    private int sourceIntent;
    /**
     * When true, the next-question button reads as a return to the list and closes this page
     * together with the answering page, instead of posting the next event.
     */
    private boolean lastPage;
    //请求巴享练习用的题目类型
    private String sourceTimuType = "";
    //请求巴享练习用的题目id
    private String bxReqTimuId = "";
    /**
     * Read from the "ChaiFenHeBing" extra and passed only to the exam topic detail request.
     */
    private int chaiFenHeBing;
    //下一题按钮的原始文字
    private CharSequence nextQuestionLabel;
    //作答记录翻页回调
    private ViewPager2.OnPageChangeCallback mZuoDaPageCallback;

    @Override
    protected void afterCreate() {
        // Binding must come before anything below, since all the view fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        // Saves the layout's own label before initData can overwrite it, so a later intent with
        // lastpage false can put the original text back.
        nextQuestionLabel = tvNextQuestion.getText();
        hideTitleBar();
        mTvLookXueBa.setOnClickListener(this);
        mFlLianXi1.setOnClickListener(this);
        mFlLianXi2.setOnClickListener(this);
        mTvpreZuoDa.setOnClickListener(this);
        mTvnextZuoDa.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        cardVideo.setOnClickListener(this);
        // Runs before initData reads the extras, so on first creation it logs the field default of
        // 0.
        Logger.d("dataSize=" + dataSize);
        initData();
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            setIntent(intent);
            initData();
        }
    }

    /**
     * Resets the record pager, the practice list and the practice tiles first, so a reload from
     * onNewIntent does not keep them from the previous question. The video card and answer text
     * are set again only by the responses.
     */
    private void initData() {
        initZuoDaVpClear();
        bean = null;
        mTvLianxiTitle.setVisibility(View.GONE);
        mFlLianXi1.setVisibility(View.GONE);
        mFlLianXi2.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Each string field takes null here when its extra is missing, which replaces the
        // empty-string default. TextUtils.isEmpty in getExamData treats a missing value and an
        // empty one the same way.
        if (null != intent) {
            itemId = intent.getStringExtra("item_id");
            code = intent.getStringExtra("code");
            subject = intent.getStringExtra("subject");
            timu_type = intent.getStringExtra("timu_type");
            unum = intent.getStringExtra("unum");
            module = intent.getIntExtra("module", 0);
            workId = intent.getStringExtra("work_id");
            answerIndex = intent.getStringExtra("answerIndex");
            isBaxiang = intent.getIntExtra("is_baxiang", 0);
            bxId = intent.getStringExtra("bx_id");
            dataSize = intent.getIntExtra("size", 0);
            sourceIntent = intent.getIntExtra("intent_source", 0);
            lastPage = intent.getBooleanExtra("lastpage", false);
            sourceTimuType = intent.getStringExtra("bx_req_timu_type");
            bxReqTimuId = intent.getStringExtra("bx_req_timu_id");
            chaiFenHeBing = intent.getIntExtra("ChaiFenHeBing", 0);
        }
        //巴享或来源为2时隐藏下一题，否则最后一题时提示回到列表
        if (isBaxiang == 1 || sourceIntent == 2) {
            tvNextQuestion.setVisibility(View.GONE);
        } else {
            tvNextQuestion.setVisibility(View.VISIBLE);
            // Example: with lastpage true the button shows the return-to-list text; with false it
            // shows nextQuestionLabel, the label taken from the layout.
            tvNextQuestion.setText(lastPage ? "没有下一题，回到列表" : nextQuestionLabel);
        }
        if (module == 0) {
            UserBean mUser = GlobalUserInfo.INSTANCE.getUserBean();
            //该家校不显示学霸讲解
            if (null != mUser && null != mUser.getJiaXiaoContent() && mUser.getJiaXiaoContent().contains("智达科技")) {
                mTvLookXueBa.setVisibility(View.GONE);
            } else {
                // For a non-BaXiang question the type code "tea" marks a subjective question. For
                // a BaXiang question the type text itself is compared.
                if ((isBaxiang != 1 && "tea".equals(timu_type)) || (isBaxiang == 1 && "主观题".equals(timu_type))) { //主观题
                    isTea = true;
                } else {
                    isTea = false;
                }
                mTvLookXueBa.setVisibility(isTea ? View.VISIBLE : View.GONE);
            }
            // Clears the answer text before the request so an old answer is not shown while the
            // new one loads.
            tvObjAnswer.setText("");
            tvObjAnswer.setVisibility(View.GONE);
            getExamData();
        } else if (module == 1) {
            //作业按题型判断是否主观题
            isTea = "主观题".equals(timu_type);
            getHwData();
        }
    }


    /**
     * Called once for each response that has records. It makes a new adapter each time, and the
     * old page callback is removed first so reloads do not stack callbacks that all update the
     * counter.
     */
    private void initZuoDaRecordVp(List<RePractice> list) {
        ZuoDaRecordAdapter mAdapter = new ZuoDaRecordAdapter(PracticeZuoDaResultActivity.this, list);
        mVpZuoDaRecord.setAdapter(mAdapter);
        mLineZuoDaFanYe.setVisibility(View.VISIBLE);
        //禁止滑动
        mVpZuoDaRecord.setUserInputEnabled(false);
        //切换时候不做动画
        mVpZuoDaRecord.setCurrentItem(0, false);
        // -1 is ViewPager2's default offscreen limit value, so no extra pages are kept around the
        // visible one.
        mVpZuoDaRecord.setOffscreenPageLimit(-1);
        if (mZuoDaPageCallback != null) {
            mVpZuoDaRecord.unregisterOnPageChangeCallback(mZuoDaPageCallback);
        }
        mZuoDaPageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: with 3 records and the second page selected, the counter reads "2/3".
                mTvZuodaRecords.setText(String.format("%s/%s", mVpZuoDaRecord.getCurrentItem() + 1, list.size()));
                setSwitchZuoDaShow(list);
            }
        };
        mVpZuoDaRecord.registerOnPageChangeCallback(mZuoDaPageCallback);

        // setCurrentItem(0) ran before the callback was registered, so the counter and the buttons
        // for page 0 are set here by hand.
        mTvZuodaRecords.setText(String.format("%s/%s", mVpZuoDaRecord.getCurrentItem() + 1, list.size()));

        setSwitchZuoDaShow(list);
    }

    private void initZuoDaVpClear() {
        // Clearing the old adapter and showing "0/0" keeps the previous question's records hidden
        // when the new response has none.
        mLineZuoDaFanYe.setVisibility(View.GONE);
        ZuoDaRecordAdapter mAdapter = (ZuoDaRecordAdapter) mVpZuoDaRecord.getAdapter();
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        mTvZuodaRecords.setText(String.format("%s/%s", 0, 0));
    }

    /**
     * Uses INVISIBLE, not GONE, so the row layout keeps its place. Example with 3 records: page 0
     * shows only next, page 1 shows both, page 2 shows only previous; with 1 record neither button
     * shows.
     */
    public void setSwitchZuoDaShow(List<RePractice> list) {
        int current = mVpZuoDaRecord.getCurrentItem();
        if (current == 0) {
            mTvpreZuoDa.setVisibility(View.INVISIBLE);
            mTvnextZuoDa.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (mVpZuoDaRecord.getCurrentItem() < list.size() - 1) {
            mTvpreZuoDa.setVisibility(View.VISIBLE);
            mTvnextZuoDa.setVisibility(View.VISIBLE);
        } else if (mVpZuoDaRecord.getCurrentItem() == list.size() - 1) {
            mTvpreZuoDa.setVisibility(View.VISIBLE);
            mTvnextZuoDa.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For homework the objective answer comes from answer_text; an empty value hides the answer
     * view.
     */
    private void initHwData(HwZuoDaResultDetail.Data data) {
        if (TextUtils.isEmpty(data.getAnswer_text())) {
            tvObjAnswer.setVisibility(View.GONE);
        } else {
            tvObjAnswer.setLinketext(String.format("正确答案：%s", data.getAnswer_text()));
            tvObjAnswer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same as initHwData but for a BaXiang response, and it also hides the answer when the
     * question object is null.
     */
    private void getBxZuoDaAnswer(BaXZuoDaDetail.Ques bean) {
        if (null == bean || TextUtils.isEmpty(bean.getAnswers())) {
            tvObjAnswer.setVisibility(View.GONE);
        } else {
            tvObjAnswer.setLinketext(String.format("正确答案：%s", bean.getAnswers()));
            tvObjAnswer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look_xueba:
                getXueBaData();
                break;
            case R.id.fl_lianxi1:
            case R.id.fl_lianxi2:
                // bean is set only when the practice list is non-empty, so once it is non-null,
                // size() is at least 1 and nextInt has a valid range.
                if (bean == null) return;
                //随机
                Random random = new Random();
                // nextInt(n) gives an index from 0 to n-1. With 2 questions, either tile may open
                // either question.
                int randomIndex = random.nextInt(bean.getQuesList().size());
                BaXiangHomeWorkBean.QuesList timuBean = bean.getQuesList().get(randomIndex);
                Bundle bundle = new Bundle();
                bundle.putString("item_id", itemId);
                bundle.putString("subject", timuBean.getSubject());
                bundle.putString("timu_type", timuBean.getTixing());
                bundle.putString("code", timuBean.getCode());
                bundle.putString("unum", unum);
                bundle.putString("bxId", timuBean.getId());
                // Opens the answering screen in BaXiang exam mode with module 0 and is_baxiang 1.
                // The question's own subject, type and code replace this page's values.
                bundle.putInt("module", 0);
                bundle.putInt("is_baxiang", 1);
                bundle.putString("id", timuBean.getId());
                bundle.putSerializable("exambaxiangtimudata", timuBean);
                forward(PracticeZuoDaAreaActivity.class, bundle);
                break;
            case R.id.include_video:
                if (weiKe == null) {
                    CommonUtils.showShort(R.mipmap.ic_no_data, R.string.no_data);
                    return;
                }
                // Wraps the single video in an ArrayList because the List interface is not
                // Serializable but ArrayList is.
                List<ExamPracticeBean.WeiKe> list = new ArrayList<>();
                list.add(weiKe);
                Bundle b = new Bundle();
                b.putSerializable("weiKe", (Serializable) list);
                b.putInt("sourceActivity", 1);
                b.putString("entrance", "校内作答结果页");
                forward(CampusSyncVideoActivity.class, b);
                break;
            case R.id.tv_preZuoDa:
                // The buttons are hidden at either end of the list, so these steps stay within the
                // pages. ViewPager2 also clamps the index to the adapter range.
                mVpZuoDaRecord.setCurrentItem(mVpZuoDaRecord.getCurrentItem() - 1, false);
                break;
            case R.id.tv_nextZuoDa:
                mVpZuoDaRecord.setCurrentItem(mVpZuoDaRecord.getCurrentItem() + 1, false);
                break;
            case R.id.tv_next_question:
                if (lastPage) {
                    // On the last question this closes the answering page and then this one, the
                    // same as onBack.
                    AppManager.getAppManager().finishActivity(PracticeZuoDaAreaActivity.class);
                    finish();
                } else {
                    // Posts event PRACTICE_NEXT on the bus and leaves navigation to whatever
                    // listens for that code. This page stays open.
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.PRACTICE_NEXT));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the explanation screen with the keys the module needs: item, subject and code for
     * exams; work id and code for homework.
     */
    private void getXueBaData() {
        //试卷讲解
        if (module == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", itemId);
            bundle.putString("subject", subject);
            bundle.putString("code", code);
            bundle.putInt("module", 0);
            bundle.putInt("sourceActivity", 1);
            forward(LookHWPaperActivity.class, bundle);
        } else if (module == 1) { //作业
            Bundle bundle = new Bundle();
            bundle.putString("work_id", workId);
            bundle.putString("code", code);
            bundle.putInt("module", 1);
            bundle.putInt("sourceActivity", 1);
            forward(LookHWPaperActivity.class, bundle);
        }
    }


    //查看试题的学霸讲解
    private void initExamXueBaDataShow() {
        // Fetches explanation picture URLs and opens the viewer only when at least one URL comes
        // back. The cast requires the service to return an ArrayList, since putStringArrayList
        // accepts only that type.
        addDisposable(ServiceFactory.getApiService().myExamGetXueBaAjax(itemId, subject, code, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<GetXueBaAjaxBean>() {
                    @Override
                    public void onSuccess(GetXueBaAjaxBean bean) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("yuanjuan_pic_list", (ArrayList<String>) bean.getData());
                            bundle.putInt("sourceActivity", 1);
                            forward(LookHWPaperActivity.class, bundle);
                        }


                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure with an empty message is ignored without a toast.
                        if (!TextUtils.isEmpty(msg))
                            CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }
        );


    }

    private void initHwXueBaDataShow() {
        // Homework version of initExamXueBaDataShow, keyed by workId and code instead of item,
        // subject and code.
        addDisposable(ServiceFactory.getApiService().myHwXueBaAjax(workId, code, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<GetXueBaAjaxBean>() {
                    @Override
                    public void onSuccess(GetXueBaAjaxBean bean) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("yuanjuan_pic_list", (ArrayList<String>) bean.getData());
                                bundle.putInt("sourceActivity", 1);
                                forward(LookHWPaperActivity.class, bundle);
                            }
                        }


                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!TextUtils.isEmpty(msg))
                            CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }
        );
    }

    //试题
    private void getExamData() {
        // concatArray subscribes to its sources one after another. The detail response, which is
        // the BaXiang answer detail when is_baxiang is 1 and the topic detail otherwise, is
        // therefore emitted before the practice list. When either practice parameter is empty, the
        // second source is Observable.empty() and adds nothing.
        addDisposable(Observable.concatArray(isBaxiang == 1 ?
                        ServiceFactory.getApiService().myExamBXZuoDaDetail(bxId, unum, UserUtil.INSTANCE.getServerId())
                        :
                        ServiceFactory.getApiService().myExamTopicDetail(itemId, subject, unum, timu_type, code,
                                answerIndex, UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn(), chaiFenHeBing),
                //两个参数都有时才请求巴享练习
                TextUtils.isEmpty(sourceTimuType) || TextUtils.isEmpty(bxReqTimuId) ? Observable.empty() :
                        ServiceFactory.getApiService().myExamBaXiang(itemId, subject, unum, sourceTimuType, bxReqTimuId,
                                UserUtil.INSTANCE.getServerId(), code))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                    }
                }).subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        Logger.e("Observable.merge  onSuccess");
                        if (t instanceof BaXZuoDaDetail) {
                            BaXZuoDaDetail obj = (BaXZuoDaDetail) t;
                            // Records and the answer are shown only when the practice list is
                            // non-empty, so a BaXiang result with no records also leaves the
                            // answer hidden.
                            if (null != obj.getQues() && null != obj.getQues().getMy_practice() && obj.getQues().getMy_practice().size() > 0) {
                                initZuoDaRecordVp(obj.getQues().getMy_practice());
                                getBxZuoDaAnswer(obj.getQues());
                            }
                        } else if (t instanceof ExamZuoDaResultDetail) {
                            ExamZuoDaResultDetail obj = (ExamZuoDaResultDetail) t;
                            if (obj == null || obj.getData() == null) {
                                return;
                            }
                            // Only the first video is used. With a cover URL the image is loaded
                            // center-cropped; otherwise a placeholder is shown fit-center.
                            if (obj.getData().getWeike() != null && obj.getData().getWeike().size() > 0) {
                                weiKe = obj.getData().getWeike().get(0);
                                mTvWeiKeHear.setVisibility(View.VISIBLE);
                                cardVideo.setVisibility(View.VISIBLE);
                                mTvVideoTitle.setText(weiKe.getName());
                                if (!TextUtils.isEmpty(weiKe.getCover_img())) {
                                    mImageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ImgLoader.loadImg(PracticeZuoDaResultActivity.this,
                                            weiKe.getCover_img(), mImageCover);
                                } else {
                                    mImageCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    ImgLoader.displayFitCenter(PracticeZuoDaResultActivity.this,
                                            R.mipmap.ic_video_placeholder, mImageCover);
                                }
                            } else {
                                mTvWeiKeHear.setVisibility(View.GONE);
                                cardVideo.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(obj.getData().getAnswer())) {
                                tvObjAnswer.setVisibility(View.GONE);
                            } else {
                                tvObjAnswer.setLinketext(String.format("正确答案：%s", obj.getData().getAnswer()));
                                tvObjAnswer.setVisibility(View.VISIBLE);
                            }
                            // Exam records come from my_repractice. A null or empty list leaves
                            // the pager as initZuoDaVpClear left it.
                            if (obj.getData().getMy_repractice() != null && obj.getData().getMy_repractice().size() > 0) {
                                initZuoDaRecordVp(obj.getData().getMy_repractice());
                            }
                        } else if (t instanceof BaXiangHomeWorkBean) {
                            BaXiangHomeWorkBean obj = (BaXiangHomeWorkBean) t;
                            if (obj.getQuesList() != null && obj.getQuesList().size() > 0) {
                                bean = obj;
                                mTvLianxiTitle.setVisibility(View.VISIBLE);
                                // One practice question shows only the first tile; two or more
                                // show both tiles, and either tile picks at random from the whole
                                // list.
                                if (obj.getQuesList().size() == 1) {
                                    mFlLianXi1.setVisibility(View.VISIBLE);
                                    mFlLianXi2.setVisibility(View.GONE);
                                } else {
                                    mFlLianXi1.setVisibility(View.VISIBLE);
                                    mFlLianXi2.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }


                    @Override
                    public void onError(int code, String msg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(msg))
                            CommonUtils.showShortToast(msg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }));
    }

    //作业
    private void getHwData() {
        // Has only one source, so the concat emits just the homework detail. The user number comes
        // from the global user, not from the unum extra, and getUserBean() must not be null here.
        addDisposable(Observable.concatArray(
                ServiceFactory.getApiService().myHwTopicDetail(workId, GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum(), code, UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.e("doFinally");
                    }
                }).subscribeWith(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        Logger.e("Observable.merge  onSuccess");
                        // Fills the video card in the same way as the exam branch. It then takes
                        // the answer from answer_text through initHwData and the records from
                        // my_practice.
                        if (t instanceof HwZuoDaResultDetail) {
                            HwZuoDaResultDetail obj = (HwZuoDaResultDetail) t;
                            if (obj == null || obj.getData() == null) {
                                return;
                            }

                            if (obj.getData().getWeike() != null && obj.getData().getWeike().size() > 0) {
                                weiKe = obj.getData().getWeike().get(0);
                                mTvWeiKeHear.setVisibility(View.VISIBLE);
                                cardVideo.setVisibility(View.VISIBLE);
                                mTvVideoTitle.setText(weiKe.getName());
                                if (!TextUtils.isEmpty(weiKe.getCover_img())) {
                                    mImageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ImgLoader.loadImg(PracticeZuoDaResultActivity.this, weiKe.getCover_img(), mImageCover);
                                } else {
                                    mImageCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    ImgLoader.displayFitCenter(PracticeZuoDaResultActivity.this,
                                            R.mipmap.ic_video_placeholder, mImageCover);
                                }
                            } else {
                                mTvWeiKeHear.setVisibility(View.GONE);
                                cardVideo.setVisibility(View.GONE);
                            }
                            initHwData(obj.getData());
                            if (obj.getData().getMy_practice() != null && obj.getData().getMy_practice().size() > 0) {
                                initZuoDaRecordVp(obj.getData().getMy_practice());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                }));
    }


    /**
     * Spins the view one full turn around its center at a constant speed over 800 ms, with no
     * repeat.
     */
    public void rotate(View view) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(800);

        view.startAnimation(rotate);
    }

    @Override
    public void onBack(View view) {
        AppManager.getAppManager().finishActivity(PracticeZuoDaAreaActivity.class);
        finish();
    }

    private void initVp(ExamZuoDaResultDetail.Data data) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_zuoda_result;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
