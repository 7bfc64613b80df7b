/*
 * Runs a screen where a teacher marks one student's homework question by question, and on the last
 * question can move on to the next student. The student's topics are fetched into
 * dataBeanArrayList, and currentPos picks the one on screen. A long question's page loads into a
 * WebView, and the answer image loads into a doodle canvas. On that canvas the teacher can draw,
 * add text and arrows, and attach one voice recording. Saving runs saveDoolePic, then the canvas
 * onSaved callback, then savePicToFile, then uploadData, which sends the image, recordings and a
 * judgement or score. On success netNext or getNextStudent reloads the list, with uploadType
 * deciding which way currentPos moves. isSettingData and isLoadingView block clicks while a fetch
 * or view load is still running.
 */
package com.calnovia.xsxparent.activity.correcthw;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.ClassHwDetailActivity;
import com.calnovia.xsxparent.activity.StuZuoDaDataActivity;
import com.calnovia.xsxparent.activity.correcthw.doodle.DoodleUtil;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.Coordinate;
import com.calnovia.xsxparent.bean.HWAnswerBean;
import com.calnovia.xsxparent.bean.HWDataBean;
import com.calnovia.xsxparent.bean.HWTopicBean;
import com.calnovia.xsxparent.bean.ScoreCorrect;
import com.calnovia.xsxparent.bean.StudentInfo;
import com.calnovia.xsxparent.bean.UserHWResult;
import com.calnovia.xsxparent.bean.VoiceEntiy;
import com.calnovia.xsxparent.bean.VoiceInfo;
import com.calnovia.xsxparent.bean.VoiceLocation;
import com.calnovia.xsxparent.bean.WorkInfo;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
import com.calnovia.xsxparent.dialog.DialogCustomTip;
import com.calnovia.xsxparent.dialog.DialogStepScore;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.LookImageDialog;
import com.calnovia.xsxparent.utils.MyDialogController;
import com.calnovia.xsxparent.utils.PermissionUtil;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CorrectSingleRightApp;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectPenStyle;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTab;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectTool;
import com.calnovia.xsxparent.widget.xssapp.ViewCorrectVoice;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewCorrectHWActivity extends BaseTitleActivity {

    /**
     * These permissions are checked together with REQUEST_CODE before the recorder panel opens,
     * and onRequestPermissionsResult matches its answer by the same code.
     */
    private static final String[] PERMISSIONS_CONTACTS = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.correctSingleRight)
    CorrectSingleRightApp correctSingleRight;
    @BindView(R.id.clBottomFenshu)
    ConstraintLayout clBottomFenshu;
    @BindView(R.id.clBottomJudge)
    ConstraintLayout clBottomJudge;
    @BindView(R.id.ivCheckAuto)
    ImageView ivCheckAuto;
    @BindView(R.id.tvExit)
    TextView tvExit;
    /**
     * This container holds the doodle canvas with the answer image, plus the number badge for
     * short questions. Before each new canvas is added, the container is emptied.
     */
    @BindView(R.id.fragmentContain)
    FrameLayout fragmentContainPigai;
    /**
     * This container holds the WebView for long questions and their number badge. For short
     * questions it is hidden.
     */
    @BindView(R.id.fragmentContainQue)
    FrameLayout fragmentContainQue;
    @BindView(R.id.viewCorrectTool)
    ViewCorrectTool viewCorrectTool;
    @BindView(R.id.seekbarTextSize)
    AppCompatSeekBar seekbarTextSize;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvCheckAuto)
    TextView tvCheckAuto;
    @BindView(R.id.includeTopTab)
    ViewCorrectTab includeTopTab;
    @BindView(R.id.includeBottom)
    ConstraintLayout includeBottom;
    @BindView(R.id.lyoutTextSize)
    ConstraintLayout lyoutTextSize;
    @BindView(R.id.viewCorrectPenStyle)
    ViewCorrectPenStyle viewCorrectPenStyle;
    @BindView(R.id.viewCorrectVoice)
    ViewCorrectVoice viewCorrectVoice;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.llPinfen)
    RelativeLayout llPinfen;
    @BindView(R.id.tv_name)
    TextView tvScoreName;
    @BindView(R.id.tvManfeng)
    TextView tvManfeng;
    @BindView(R.id.tvLingfeng)
    TextView tvLingfeng;
    @BindView(R.id.tvTextSize)
    TextView tvTextSize;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvPre)
    TextView tvPre;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.ivCheckAutoScore)
    ImageView ivCheckAutoScore;
    @BindView(R.id.ivCorrectRight)
    ImageView ivCorrectRight;
    @BindView(R.id.ivCorrectHalfRight)
    ImageView ivCorrectHalfRight;
    @BindView(R.id.ivCorrectWrong)
    ImageView ivCorrectWrong;
    private static final int REQUEST_CODE = 0X01;

    /**
     * This holds the last tool id reported by viewCorrectTool. Its starting value of 22 is the id
     * the switch in initView treats as the brush.
     */
    private int toolType = 22;
    /**
     * This is the shape id last chosen for the brush, and setPenSharpeView maps it to a
     * DoodleShape. 227 maps to HAND_WRITE, so it matches the hand-write shape that onReady sets.
     */
    private int currentSharpe = 227;

    /**
     * The canvas onReady callback seeds a size for each pen, and the pen-width panel overwrites
     * the BRUSH entry. setPenSharpeView reads the BRUSH entry back, so a shape change keeps the
     * chosen width.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();//用于切换时更新笔大小

    /**
     * Choosing the brush tool flips this flag, so repeated brush taps open and close the pen-style
     * panel in turn. retSetToolview and netNext set it to false.
     */
    private boolean isShowPenStype = true;
    /**
     * This list holds the topics of the student being marked. initData and getNextStudent replace
     * its contents, and currentPos, mSelectPos and every view method index into it.
     */
    ArrayList<HWTopicBean> dataBeanArrayList = new ArrayList<>();
    private Unbinder mUnbinder;


    /**
     * Both fields point to the same DoodleViewWrapper, assigned in showWriteBitmap. Both stay null
     * until the first answer image has loaded, which is why the tool handlers check mDoodle or
     * mDoodleView first.
     */
    public IDoodle mDoodle;
    public DoodleView mDoodleView;
    private DoodleParams mDoodleParams;
    /**
     * This is the canvas item currently selected through the touch listener, or null. The delete
     * tool removes this one item when it is set and clears the whole canvas when it is null.
     */
    private IDoodleSelectableItem mSelectableItem;
    private boolean isEditMode;
    /**
     * This comes from the intent extra "isscore". When true the question is marked with a numeric
     * score; otherwise it is marked right, half right or wrong with T, H or F.
     */
    private boolean isScoreType;

    private String subject;
    /**
     * mScore is the current question's full mark as text. The score list, the limit check and the
     * full-mark button all use it, and it must parse as a BigDecimal.
     */
    private String mScore;
    /**
     * This is the original id of the topic last chosen as the reference. filterData seeds it when
     * it is empty, and toggling the auto switch overwrites it.
     */
    private String mCacheId;
    /**
     * This is the score sent as "score" by uploadData. saveResult or checkResult sets it just
     * before saving.
     */
    private String mSummitScore;
    /**
     * This is the font size for new text items. The seekbar sets it to progress + 14, and its
     * starting value of 30 matches a progress of 16.
     */
    private int mTextSize = 30;

    /**
     * These are the recordings of the current question, in the order they were added. uploadData
     * sends each one as voiceFile1, voiceFile2 and so on, while showVoiceView refuses a new
     * recording while the list is not empty.
     */
    List<VoiceEntiy> voiceNativePathList = new ArrayList<>();
    private String workId, unum, tmpid;
    /**
     * currentPos is the topic on screen. mSelectPos is copied from it in setDataView, and
     * uploadData uses that copy to pick the topic whose result is sent.
     */
    private int currentPos;
    private int mSelectPos;
    /**
     * After a save or a navigation tap, this tells netNext what to do. TYPE_NEXT moves forward and
     * TYPE_LAST moves back. TYPE_NORMAL reloads the same position.
     */
    private int uploadType = TYPE_NORMAL;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LAST = 1;
    public static final int TYPE_NEXT = 2;

    /**
     * This is true while a topic-list request is running. onViewClicked ignores every button press
     * during that time, except Exit when currentPos is out of range.
     */
    private boolean isSettingData;
    private boolean isRefeshSelf;//本页刷新

    private boolean isReCorrect;
    /**
     * Tapping a voice item checks this flag. When true the tap stops playback and the countdown,
     * and when false it starts both. initData, getNextStudent and each countdown tick set it to
     * true, and stopPlay sets it to false.
     */
    private boolean isPlaying = true;
    /**
     * One player is reused for every playback. stoPlayVoice resets it between uses, and onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private VoiceEntiy voiceEntiy;
    /**
     * These two flags make showTopic and getWriteBitmapFromData return early while they are true.
     * A successful upload sets both back to false.
     */
    private boolean isCurrentPageQue = false;
    private boolean isCurrentPagePigai = false;


    /**
     * onReady multiplies these by the canvas unit size to seed the starting sizes of the BITMAP
     * and TEXT pens in mPenSizeMap.
     */
    public static final int DEFAULT_BITMAP_SIZE = 80;
    public static final int DEFAULT_TEXT_SIZE = 18;
    private DialogCustmosChoose dialogCustmosChoose;
    /**
     * This off-screen ImageView, created in afterCreate, is passed as the view argument of every
     * answer-image download.
     */
    private ImageView imageViewTopic;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    /**
     * When true, choosing a judgement or the full or zero score saves at once and moves to the
     * next question. The auto switch toggles it, and showNextLastView uses it on the last question
     * to decide which of Next and Complete to hide.
     */
    private boolean isAutoCorrect = true;
    /**
     * This flag tells filterData to treat the topic at currentPos specially. setDataView clears it
     * after the first build, so only the first load is affected.
     */
    private boolean isFistLoadData = true;
    private String classx = "";

    /**
     * This is the response of a getNextStudent call that returned no topics. toClassDetail and
     * lookH5 read the student and work info from it, and show a toast if it is null.
     */
    private HWDataBean completeResult;

    private boolean isCompleteHW;
    /**
     * lookH5 sets this when it opens the report page, so that onRestart sends the teacher on to
     * the class detail screen.
     */
    private boolean isJumpH5;
    /**
     * The save-and-exit choice sets this. A successful upload then clears it and finishes the
     * activity instead of moving on.
     */
    private boolean isBackUpload;

    /**
     * This is true when the answer's is_long_question is 1. It decides whether the question
     * WebView is shown, which answer image index is used, and which container gets the number
     * badge.
     */
    private boolean isLongQue;
    /**
     * This is true while the question page or answer image is being set up. The auto switch is
     * ignored during that time, and addOrderText or a failed image load clears it.
     */
    private boolean isLoadingView;
    private boolean isClickComplete;
    /**
     * Toggling the auto switch sets this. On the last question, setDataView then fetches the next
     * student if that question is already marked, and clears the flag.
     */
    private boolean isClickAutoBtn;

    private boolean isSetScored;//是否规定了满分值


    /**
     * After a report page opened by lookH5 is closed, coming back here goes straight on to the
     * class detail screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isJumpH5) {
            toClassDetail();
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_correct_right_new;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * The intent extras are read before initView, because initView uses currentPos and isScoreType
     * to choose which controls are visible. Listeners are attached before initData so the first
     * response finds them in place.
     */
    @Override
    protected void afterCreate() {
        hideTitleBar();
        Intent intent = getIntent();
        if (null != intent) {
            workId = intent.getStringExtra("workId");
            unum = intent.getStringExtra("unum");
            tmpid = intent.getStringExtra("tmpid");
            classx = intent.getStringExtra("classx");
            isReCorrect = intent.getBooleanExtra("isReCorrect", false);
            isScoreType = intent.getBooleanExtra("isscore", false);
            currentPos = intent.getIntExtra("currentSelectPosi", 0);

        }
        imageViewTopic = new ImageView(this);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        // When a recording finishes, it becomes the current question's voice entry. It is placed
        // at the default corner, because zero percentages make createVoiceDoodle use 10dp, and
        // then the recorder panel hides.
        viewCorrectVoice.setVoiceLister((path, duringTime) -> {
            voiceEntiy = new VoiceEntiy();
            voiceEntiy.setId(System.currentTimeMillis());
            voiceEntiy.setPath(path);
            voiceEntiy.setTime(duringTime);
            voiceNativePathList.add(voiceEntiy);

            createVoiceDoodle(0f, 0f, duringTime, path, true);
            viewCorrectVoice.setVisibility(View.GONE);
        });
    }

    /**
     * Fetches the current student's topic list for workId and tmpid and rebuilds the screen at the
     * current currentPos. An empty or missing topic list leaves the screen as it is. netNext ends
     * here too, so every move between questions reloads the list from the service.
     */
    private void initData() {
        isPlaying = true;
        isSettingData = true;
        workId = getIntent().getStringExtra("workId");
        unum = getIntent().getStringExtra("unum");
        addDisposable(ServiceFactory.getApiService().getUnumWork(workId, tmpid), new BaseObserver<UserHWResult>() {
            @Override
            public void onSuccess(UserHWResult homeworkBean) {
                HWDataBean datas = homeworkBean.getData();
                if (null != datas && null != datas.getTopic() && datas.getTopic().size() > 0) {
                    List<HWTopicBean> topics = datas.getTopic();
                    StudentInfo student = datas.getStudent();
                    dataBeanArrayList.clear();
                    dataBeanArrayList.addAll(topics);
                    setDataView();
                }
                isSettingData = false;
            }

            @Override
            public void onError(int code, String msg) {
                isSettingData = false;
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                isSettingData = false;
                // When the token has expired, the same request is sent again through a recursive
                // call, after the busy flag has been cleared.
                initData();
            }
        });
    }


    /**
     * Asks the service for the next student of the class in classx. If the reply has topics, it
     * adopts the new tmpid and starts at the first unmarked topic. If the reply has no topics, the
     * whole work is marked and the completion dialog opens.
     */
    private void getNextStudent() {
        isPlaying = true;
        workId = getIntent().getStringExtra("workId");
        unum = getIntent().getStringExtra("unum");
        isSettingData = true;
        addDisposable(ServiceFactory.getApiService().getNextQuestionList(workId, tmpid, classx), new BaseObserver<UserHWResult>(true) {
            @Override
            public void onSuccess(UserHWResult homeworkBean) {
                HWDataBean datas = homeworkBean.getData();
                if (null != datas && null != datas.getTopic() && datas.getTopic().size() > 0) {
                    //本页重刷
                    if (!isRefeshSelf) {
                        List<HWTopicBean> topics = datas.getTopic();
                        tmpid = datas.getTmp_id();
                        StudentInfo student = datas.getStudent();
                        dataBeanArrayList.clear();
                        dataBeanArrayList.addAll(topics);
                        currentPos = 0;
                        // The first topic with correct_status 0 becomes current. For example,
                        // statuses [1, 1, 0, 0] give currentPos 2, and if every topic is marked it
                        // stays at 0.
                        for (int i = 0; i < dataBeanArrayList.size(); i++) {
                            if (null != dataBeanArrayList.get(i).getAnswer()
                                    && dataBeanArrayList.get(i).getAnswer().getCorrect_status() == 0) {
                                currentPos = i;
                                break;
                            }
                        }
                        if (currentPos == dataBeanArrayList.size() - 1) {
                            tvNext.setVisibility(View.GONE);
                            tvComplete.setVisibility(View.GONE);
                        }
                        setDataView();
                    }
                } else {
                    // The data here may be null, in which case completeResult is null and both
                    // completion dialog buttons only show a toast.
                    completeResult = datas;
                    tvNext.setVisibility(View.GONE);
                    tvComplete.setVisibility(View.VISIBLE);
                    showCompleteDialog();
                    if (isClickComplete || isCompleteHW) {
                        isClickComplete = false;
                    }
                    isCompleteHW = true;
                }
                isRefeshSelf = false;
                isSettingData = false;
            }

            @Override
            public void onError(int code, String msg) {
                isRefeshSelf = false;
                isSettingData = false;
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                isSettingData = false;
                getNextStudent();
            }
        });
    }

    /**
     * Rebuilds the screen for currentPos: button states, the question page, the answer canvas and
     * the saved judgement, in that order. When it is called, the list must already hold topics and
     * currentPos must be inside it.
     */
    private void setDataView() {
        if (!isReCorrect) {
            filterData();
        }
        uploadType = TYPE_NORMAL;
        showNextLastView();
        // On the last question, if it is already marked and the auto switch was just toggled, the
        // next student is fetched.
        if (currentPos == dataBeanArrayList.size() - 1) {
            HWTopicBean hwTopicBean = dataBeanArrayList.get(currentPos);
            if (null != hwTopicBean.getAnswer() && hwTopicBean.getAnswer().getCorrect_status() == 1
                    && isClickAutoBtn && !isReCorrect) {
                getNextStudent();
                // This flag is set right after the call, but the reply arrives later on the main
                // thread. The reply therefore always sees it set and keeps the current list.
                isRefeshSelf = true;//本页列表刷新
                isClickAutoBtn = false;
            }
        }
        isFistLoadData = false;
        // This is the position saved before any further navigation. uploadData sends the result of
        // the topic at this position.
        mSelectPos = currentPos;
        showTopic();
        getWriteBitmapFromData();
        showLatestView();
    }

    /**
     * Tracing with three topics: currentPos 1 shows both Pre and Next, while currentPos 2 shows
     * only Pre. On that last topic, auto mode hides Next and manual mode hides Complete.
     */
    private void showNextLastView() {
        LogTagUtils.logInfo("showNextLastView==" + currentPos);
        LogTagUtils.logInfo("showNextLastView==" + dataBeanArrayList.size());
        tvNext.setVisibility(View.GONE);
        tvPre.setVisibility(View.GONE);
        if (currentPos != 0) {
            tvPre.setVisibility(View.VISIBLE);
        }
        if (currentPos >= 0 && currentPos != dataBeanArrayList.size() - 1) {
            tvNext.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
            tvNext.setText("下一题");
        }
        //最后一题
        if (currentPos == dataBeanArrayList.size() - 1) {
            if (isAutoCorrect) {
                tvNext.setVisibility(View.GONE);
            } else {
                tvComplete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the current topic on first load, the topic whose id equals mCacheId unless the upload
     * is moving forward, and every topic whose answer is still unmarked.
     */
    private void filterData() {
        if (currentPos < dataBeanArrayList.size()) {
            List<HWTopicBean> cacheDataBean = new ArrayList<>();

            // The cache id is seeded from the current topic only while it is empty, so a value set
            // by the auto switch survives reloads.
            if (TextUtils.isEmpty(mCacheId)) {
                mCacheId = dataBeanArrayList.get(currentPos).getOriginal().getId() + "";
            }
            HWTopicBean cureentHwBean;

            if (isFistLoadData) {
                cureentHwBean = dataBeanArrayList.get(currentPos);
            }

            for (int i = 0; i < dataBeanArrayList.size(); i++) {
                HWTopicBean hwTopicBean = dataBeanArrayList.get(i);
                if (isFistLoadData && currentPos == i) {
                    cacheDataBean.add(hwTopicBean);
                } else {
                    String id = hwTopicBean.getOriginal().getId() + "";
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(mCacheId) && uploadType != TYPE_NEXT) {
                            cacheDataBean.add(hwTopicBean);
                        } else if (null != hwTopicBean.getAnswer() && hwTopicBean.getAnswer().getCorrect_status() == 0) {
                            cacheDataBean.add(hwTopicBean);
                        }
                    }
                }
            }
        }
    }


    /**
     * These defaults are read in the canvas onReady callback: red paint and a unit size of 3.0.
     * The image path is left empty because the bitmap is passed straight to DoodleViewWrapper.
     */
    private void initDoodleParams() {
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = true;
        mDoodleParams.mImagePath = ""; //涂鸦的图片
        mDoodleParams.mPaintUnitSize = 3.0f;
        mDoodleParams.mPaintColor = Color.RED;
        mDoodleParams.mSupportScaleItem = true;
    }


    /**
     * Rotation adds 90 degrees on top of the current angle, so four calls bring the image back to
     * its starting angle.
     */
    private void rotateView() {
        if (null != mDoodle) {
            mDoodle.setDoodleRotation(mDoodle.getDoodleRotation() + 90);
        }
    }

    /**
     * Called from page script on the WebView's thread, so it switches to the UI thread before
     * opening the image viewer with the single URL. An empty URL does nothing.
     */
    @JavascriptInterface
    public void showimg(final String url) {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(url)) {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                new LookImageDialog(urls, 0).showDialog(NewCorrectHWActivity.this);
            }
        });
    }

    /**
     * Lets the page ask for the question to be shown again. A call is dropped when lastClick()
     * returns false.
     */
    @JavascriptInterface
    public void onFresh() {
        if (!lastClick()) {
            return;
        }
        runOnUiThread(() -> {
            showTopic();
        });
    }

    /**
     * Updates the score panel for the current topic and, for long questions, loads the question
     * page into a fresh WebView. Short questions hide the page container and return before the
     * page is touched.
     */
    private void showTopic() {
        if (isCurrentPageQue) {
            return;
        }
        if (currentPos <= dataBeanArrayList.size() - 1) {
            HWTopicBean currentHwBean = dataBeanArrayList.get(currentPos);
            if (null != currentHwBean && null != currentHwBean.getAnswer()) {
                HWAnswerBean hwAnswerBean = currentHwBean.getAnswer();
                if (isScoreType) {
                    // A change of full mark from one topic to the next clears isSetScored, so
                    // setRightScore rebuilds the score buttons for the new maximum.
                    if (!TextUtils.equals(mScore, hwAnswerBean.getQuestion_score())) {
                        isSetScored = false;
                    }
                    mScore = hwAnswerBean.getQuestion_score();
                    String score = hwAnswerBean.getScore();
                    // A saved score is shown only for an answer already marked (status 1);
                    // otherwise the input is cleared.
                    if (!TextUtils.isEmpty(score) && hwAnswerBean.getCorrect_status() == 1) {
                        correctSingleRight.setScore(score);
                    } else {
                        correctSingleRight.setScore("");
                    }
                    correctSingleRight.setHwTopicBean(currentHwBean);

                    tvScore.setVisibility(View.VISIBLE);
                    tvScoreName.setVisibility(View.VISIBLE);
                    tvScore.setText(mScore + "");
                }
                setRightScore();

                isLongQue = hwAnswerBean.getIs_long_question() == 1;
                if (!isLongQue) {
                    fragmentContainQue.setVisibility(View.GONE);
                    return;
                }
            }

            // The page URL and subject come from the topic's original, so without an original
            // nothing more is loaded.
            if (null == currentHwBean || null == currentHwBean.getOriginal()) {
                return;
            }
            String question_href = dataBeanArrayList.get(currentPos).getOriginal().getContent_href();
            subject = dataBeanArrayList.get(currentPos).getOriginal().getSubject();
            if (!TextUtils.isEmpty(question_href)) {
                fragmentContainQue.setVisibility(View.VISIBLE);
                isLoadingView = true;
                WebView mWebView = new WebView(this);
                WebSettings settings = mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                // The activity is exposed to the page as "jsDe", so the page can call showimg and
                // onFresh.
                mWebView.addJavascriptInterface(this, "jsDe");

                // The page request carries the user's token in the Authorization header built by
                // getHeaders.
                mWebView.loadUrl(question_href, getHeaders(UserUtil.INSTANCE.getUserToken()));

                // The old WebView and badge are removed first, so the container always holds one
                // page and one badge.
                fragmentContainQue.removeAllViews();
                fragmentContainQue.addView(mWebView);

                addOrderText();
            }
        }
    }

    /**
     * 默认回显分值
     */
    private void setRightScore() {
        List<ScoreCorrect> scores = new ArrayList<>();
        if (!TextUtils.isEmpty(mScore) && !isSetScored) {
            try {
                int numInt;
                // stripTrailingZeros turns "4.50" into "4.5", so the half-point branch also
                // catches scores written with extra zeros.
                if (new BigDecimal(mScore).stripTrailingZeros().toPlainString().endsWith(".5")) {
                    // Half-point example: mScore "4.5" gives numInt 9 and the buttons "0.5",
                    // "1.0", "1.5" up to "4.5". BigDecimal(0.5) is exact, so each sum keeps one
                    // decimal place.
                    float numFloat = Float.valueOf(mScore);
                    numInt = (int) (numFloat / 0.5f);
                    BigDecimal score = new BigDecimal(0);
                    for (int i = 1; i <= numInt; i++) {
                        score = score.add(new BigDecimal(0.5));
                        scores.add(new ScoreCorrect(score.toString()));
                    }
                } else {
                    // "5.0" is cut to "5" and gives buttons 1 to 5. Other values are truncated by
                    // intValue, so "2.25" gives 1 and 2.
                    if (mScore.endsWith(".0")) {
                        numInt = Integer.valueOf(mScore.substring(0, mScore.length() - 2));
                    } else {
                        numInt = new BigDecimal(mScore).intValue();
                    }
                    for (int i = 1; i <= numInt; i++)
                        scores.add(new ScoreCorrect(i + ""));
                }

                isSetScored = true;

                correctSingleRight.initData(mScore, scores);
            } catch (Exception e) {
            }
        }
    }


    private Map<String, String> getHeaders(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", token);
        return map;
    }

    /**
     * Builds an 18dp circular badge with the answer's code in white 11sp text. For long questions
     * it goes over the question page, and otherwise over the answer canvas. It ends the loading
     * state set by showTopic or getWriteBitmapFromData.
     */
    private void addOrderText() {
        TextView textView = new TextView(this);
        textView.setWidth(SizeUtils.dp2px(18));
        textView.setHeight(SizeUtils.dp2px(18));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setBackgroundResource(R.drawable.shape_app_2_main);
        textView.setTextColor(Color.WHITE);
        // A topic without an answer has no number, so its badge stays empty.
        if (dataBeanArrayList.get(currentPos).getAnswer() != null) {
            textView.setText(dataBeanArrayList.get(currentPos).getAnswer().getCode() + "");
        }
        if (isLongQue) {
            fragmentContainQue.addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            fragmentContainPigai.addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        isLoadingView = false;
    }

    /**
     * Picks the image for the canvas. A marked answer with a correct_img reloads that image, with
     * its earlier marks already drawn in. Otherwise zuoda_img is used: index 0 for long questions
     * and 1 for others, and only when the list holds at least two entries.
     */
    private void getWriteBitmapFromData() {
        if (isCurrentPagePigai) {
            return;
        }
        if (currentPos <= dataBeanArrayList.size() - 1) {
            HWTopicBean currentHwBean = dataBeanArrayList.get(currentPos);
            if (null == currentHwBean || null == currentHwBean.getAnswer()) {
                return;
            }
            HWAnswerBean hwAnswers = currentHwBean.getAnswer();
            int correctStatus = hwAnswers.getCorrect_status();
            if (correctStatus == 1) {
                String correctUrl = currentHwBean.getAnswer().getCorrect_img();
                if (!TextUtils.isEmpty(correctUrl)) {
                    extractedLoadImage(correctUrl, hwAnswers);
                } else {
                    List<String> zuoda_img = hwAnswers.getZuoda_img();
                    if (null != zuoda_img && zuoda_img.size() > 1) {
                        isLoadingView = true;
                        int index = isLongQue ? 0 : 1;
                        extractedLoadImage(zuoda_img.get(index), hwAnswers);
                    }
                }
            } else {
                List<String> zuoda_img = hwAnswers.getZuoda_img();
                if (null != zuoda_img && zuoda_img.size() > 1) {
                    isLoadingView = true;
                    int index = isLongQue ? 0 : 1;
                    extractedLoadImage(zuoda_img.get(index), hwAnswers);
                }
            }

        }
    }

    /**
     * 判断是否有语音
     *
     * @param hwAnswerBean
     */
    private void getVoiceData(HWAnswerBean hwAnswerBean) {
        List<VoiceInfo> audio = hwAnswerBean.getAudio();
        if (null != audio && audio.size() > 0) {
            VoiceInfo voiceInfo = audio.get(0);
            boolean aNative = voiceInfo.isNative();
            String audioPath = voiceInfo.getAudio();
            int audioLength = voiceInfo.getLength();
            if (aNative) {
                voiceEntiy = new VoiceEntiy();
                voiceEntiy.setId(System.currentTimeMillis());
                voiceEntiy.setPath(audioPath);
                voiceEntiy.setTime(audioLength);
                voiceNativePathList.add(voiceEntiy);
                // The path is used as is and no download runs, so the method returns here.
                createVoiceDoodle(0, 0, audioLength, audioPath, false);
                return;
            }

            addDisposable(Observable.create(emitter -> {
                String downVoiceile = FileUtils.downVoiceile(audioPath);
                emitter.onNext(downVoiceile);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(entity -> {
                        voiceEntiy = new VoiceEntiy();
                        voiceEntiy.setId(System.currentTimeMillis());
                        voiceEntiy.setPath((String) entity);
                        voiceEntiy.setTime(audioLength);
                        voiceNativePathList.add(voiceEntiy);

                        // Without a saved coordinate the downloaded recording is still added to
                        // the list and so is uploaded again, but no voice item is drawn on the
                        // canvas.
                        Coordinate coordinate = voiceInfo.getCoordinate();
                        if (null != coordinate) {
                            float xPercent = coordinate.getLeftPercent();
                            float yPercent = coordinate.getTopPercent();
                            createVoiceDoodle(xPercent, yPercent, audioLength, audioPath, false);
                        }
                    }, throwable -> LogTagUtils.logInfo("downVoiceile error==" + throwable.getMessage())));
        }
    }


    /**
     * Downloads the image with Glide into an off-screen view. The SimpleTarget hands the bitmap to
     * showWriteBitmap. On failure the canvas container is emptied and a toast is shown. Both
     * listener methods return false, so Glide continues its normal handling.
     */
    private void extractedLoadImage(String correctUrl, HWAnswerBean hwAnswers) {
        ImgLoader.downLoadImage(NewCorrectHWActivity.this, correctUrl, imageViewTopic,

                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showWriteBitmap(resource, hwAnswers);
                    }
                },
                new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        CommonUtils.showLongToast("图片加载失败");
                        fragmentContainPigai.removeAllViews();
                        isLoadingView = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
    }

    /**
     * The views are bound first, because every line after this uses them.
     */
    protected void initView() {
        mUnbinder = ButterKnife.bind(this);
        if (currentPos == 0) {
            tvPre.setVisibility(View.GONE);
        }
        // Score mode shows the score panel and hides the T/H/F judgement bar and the auto switch
        // next to it. Judgement mode hides only the score picker.
        if (isScoreType) {
            correctSingleRight.setVisibility(View.VISIBLE);
            llPinfen.setVisibility(View.VISIBLE);
            tvScoreName.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            clBottomFenshu.setVisibility(View.VISIBLE);
            ivCheckAuto.setVisibility(View.GONE);
            tvCheckAuto.setVisibility(View.GONE);
            clBottomJudge.setVisibility(View.GONE);
        } else {
            correctSingleRight.setVisibility(View.GONE);
        }


        // Hiding the tab collapses every tool panel and the undo and redo buttons, then reloads
        // the question page through showTopic.
        includeTopTab.setCorrectTabListener(hide -> {
            if (hide) {
                tvCheckAuto.setVisibility(View.GONE);
                viewCorrectPenStyle.setVisibility(View.GONE);
                lyoutTextSize.setVisibility(View.GONE);
                isShowPenStype = false;
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                viewCorrectTool.setVisibility(View.GONE);
                showTopic();
            } else {
                tvCheckAuto.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                viewCorrectTool.setVisibility(View.VISIBLE);
            }
        });

        // Every tool except delete first calls reSetTool. That clears the selection, edit mode and
        // open panels, so only one tool panel is open at a time.
        viewCorrectTool.setOnTypeLister(type -> {
            LogTagUtils.logInfo("setOnTypeLister==" + type);
            this.toolType = type;
            switch (type) {
                case 66: // 删除
                    if (mSelectableItem != null) {
                        deleteItem();
                    } else {
                        deleteAllPen();
                    }
                    break;
                case 22: // 画笔
                    reSetTool();
                    if (null == mDoodle) {
                        break;
                    }
                    mDoodle.setPen(DoodlePen.BRUSH);
                    // The style panel opens when the flag is true and closes when it is false. The
                    // flag is then flipped, so the next brush tap does the opposite.
                    if (isShowPenStype) {
                        viewCorrectPenStyle.setVisibility(View.VISIBLE);
                    } else {
                        viewCorrectPenStyle.setVisibility(View.GONE);
                    }
                    isShowPenStype = !isShowPenStype;
                    setPenSharpeView(currentSharpe);
                    break;
                case 55: // 录音
                    reSetTool();
                    if (PermissionUtil.checkPermission(NewCorrectHWActivity.this,
                            PERMISSIONS_CONTACTS, REQUEST_CODE)) {
                        showVoiceView();
                    }
                    break;
                case 44: // 旋转
                    reSetTool();
                    rotateDoole();
                    break;
                case 77: // 编辑
                    reSetTool();
                    // Each tap flips edit mode on the canvas, and a toast confirms when it is
                    // turned on.
                    boolean editMode = !isEditMode;
                    isEditMode = editMode;
                    if (null != mDoodleView) {
                        mDoodleView.setEditMode(editMode);
                    }
                    if (isEditMode) {
                        CommonUtils.showShortToast("当前处于编辑模式");
                    }
                    break;
                case 33: // 文字
                    reSetTool();
                    if (null == mDoodle) {
                        break;
                    }
                    mDoodle.setPen(DoodlePen.TEXT);
                    lyoutTextSize.setVisibility(View.VISIBLE);
                    break;
                // The arrow uses the brush pen with the ARROW shape at a fixed size of 30. It also
                // closes the style and recorder panels and sets isShowPenStype to false.
                case 11: // 箭头
                    reSetTool();
                    retSetToolview();
                    if (null == mDoodle) {
                        break;
                    }
                    mDoodle.setPen(DoodlePen.BRUSH);
                    mDoodle.setShape(DoodleShape.ARROW);
                    mDoodle.setSize(30);
                    break;
            }
        });
        viewCorrectPenStyle.setOnpenStypeLister(new ViewCorrectPenStyle.PenStyleListener() {
            @Override
            public void setpenWidth(int type) {
                LogTagUtils.logInfo("setpenWidth==" + type);
                // The width id is turned into a line size by DoodleUtil.get. The size is kept in
                // mPenSizeMap so that later shape changes reapply it.
                float lineSize = DoodleUtil.get(type);
                mPenSizeMap.put(DoodlePen.BRUSH, lineSize);
                mDoodle.setSize(lineSize);
            }

            @Override
            public void setpenSharpe(int type) {
                setPenSharpeView(type);
            }
        });
        seekbarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, while the real font size is 14 larger. For
                // example, progress 16 shows "16" and sets a size of 30.
                mTextSize = progress + 14;
                tvTextSize.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The canvas parameters must exist before any image loads, because onReady reads them.
        initDoodleParams();
        initCorrectSingeScore();
    }


    /**
     * 单选批改
     */
    private void initCorrectSingeScore() {
        correctSingleRight.setOnListener(new CorrectSingleRightApp.ScoreRightListener() {

            @Override
            public void onekeyScore(int type) {

            }

            @Override
            public void save(String score) {
                saveResult(score);
            }

            @Override
            public void diy() {
                new DialogStepScore(NewCorrectHWActivity.this) {
                    @Override
                    public void confirm(int minScore, int maxScore, boolean isHalf) {
                        List<ScoreCorrect> scores = new ArrayList<>();
                        if (!isHalf) {
                            for (int i = minScore; i <= maxScore; i++) {
                                scores.add(new ScoreCorrect(i + ""));
                            }
                        } else {
                            // Half-step example: min 2, max 4 gives j = 4 and the buttons "2",
                            // "2.5", "3.0", "3.5", "4.0". Without half steps the buttons are 2, 3
                            // and 4.
                            int j = (int) ((maxScore - minScore) / 0.5);
                            scores.add(new ScoreCorrect(minScore + ""));
                            BigDecimal score = new BigDecimal(minScore);
                            for (int i = 1; i <= j; i++) {
                                score = score.add(new BigDecimal(0.5));
                                scores.add(new ScoreCorrect(score.toString()));
                            }
                        }
                        correctSingleRight.initData(mScore, scores);
                    }
                }.show();
            }
        });
    }


    /**
     * Rejects a score above the full mark with a tip dialog and saves nothing. An accepted score
     * is saved with TYPE_NEXT, so a successful upload moves on. Nothing is saved while no canvas
     * exists.
     */
    private void saveResult(String score) {
        mSummitScore = score;
        BigDecimal bigDecimal = new BigDecimal(mScore);
        BigDecimal scoreBig = new BigDecimal(mSummitScore);
        if (scoreBig.compareTo(bigDecimal) > 0) {
            new DialogCustomTip(this, "当前小题满分为" + mScore + ",输入的分值过大,请重新给分") {
                @Override
                public void confirm() {

                }
            }.show();
            return;
        }
        if (mDoodle != null) {
            uploadType = TYPE_NEXT;
            saveDoolePic();
        }
    }


    /**
     * Builds a new canvas around the bordered answer image and wires its save, ready and selection
     * callbacks. It then puts the canvas in the container, restores any recording, and adds the
     * number badge.
     */
    private void showWriteBitmap(Bitmap bmpBackground, HWAnswerBean hwAnswerBean) {
        if (null != mDoodleView) {
            mDoodleView.clear();
        }
        Bitmap addBorderToBitmap = ImageUtil.addBorderToBitmap(bmpBackground);
        mDoodle = mDoodleView = new DoodleViewWrapper(this, addBorderToBitmap, true, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                // The voice position is read from the canvas items before the library callback
                // runs, and the image is saved only after that callback. The bitmap passes through
                // removeBorderToBitmap, the counterpart of the addBorderToBitmap call used when
                // the canvas was built.
                VoiceLocation voiceLocation = getvoiceLocation();
                callback.run();

                savePicToFile(voiceLocation, ImageUtil.removeBorderToBitmap(bitmap));
            }

            @Override
            public void onReady(IDoodle doodle) {
                // When the canvas is ready, it gets the red hand-write brush, and each pen's
                // starting size is stored. The TEXT and BITMAP sizes scale with the canvas unit
                // size.
                float unitSize = mDoodleParams.mPaintUnitSize;
                mDoodle.setSize(unitSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);

                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }
        });

        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {
                    mSelectableItem = selectableItem;
                    // Tapping a voice item starts or stops its playback according to isPlaying. A
                    // failure while casting or playing is swallowed, so the tap only selects the
                    // item.
                    if (selectableItem.getPen() == DoodlePen.BITMAP) {
                        try {
                            DoodleBitmap doodleBitmap = (DoodleBitmap) selectableItem;
                            if (isPlaying) {
                                stopCountDown();
                                stopPlay(doodleBitmap, doodleBitmap.getTime());
                            } else {
                                countDown(doodleBitmap);
                                playVoice(doodleBitmap);
                            }
                        } catch (Exception e) {
                        }
                    }
                    LogTagUtils.logInfo("====onSelectedItem====");
                } else {
                    mSelectableItem = null;
                }

            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                // A tap on empty canvas creates a text item only while the TEXT pen is active.
                if (mDoodle.getPen() == DoodlePen.TEXT)
                    createDoodleText(null, x, y);
            }
        });
        DoodleTouchDetector detector = new DoodleTouchDetector(this, mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        // 设置可以绘制多远
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);

        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        // Emptying the container also removes the old badge, which addOrderText adds back at the
        // end of this method.
        fragmentContainPigai.removeAllViews();

        fragmentContainPigai.addView(mDoodleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Restoring the recording has to wait for the canvas, because createVoiceDoodle returns
        // early while mDoodleView is null.
        getVoiceData(hwAnswerBean);
        addOrderText();
    }

    /**
     * 如果包含录音，记录该录音在整个画板的位置占比
     */
    private VoiceLocation getvoiceLocation() {
        boolean isHasVoice = false;
        PointF location = null;
        VoiceLocation voiceLocation = null;
        List<IDoodleItem> allItem = mDoodle.getAllItem();
        for (IDoodleItem iDoodleItem : allItem) {
            if (iDoodleItem.getPen() != DoodlePen.BITMAP) {
                continue;
            }
            isHasVoice = true;
            location = iDoodleItem.getLocation(); //获取的是画板固定的坐标。
            break;
        }
        if (isHasVoice && null != location && null != mDoodleView) {
            float xPercent = 0;
            float yPercent = 0;
            float locationX = location.x;
            float locationY = location.y;

            RectF doodleBound = mDoodleView.getDoodleBound();
            float right = doodleBound.right;
            float bottom = doodleBound.bottom;
            xPercent = ((locationX - 10) / right) * 100;
            yPercent = ((locationY - 10) / bottom) * 100;

            LogTagUtils.logInfo("xPercent===" + xPercent);
            LogTagUtils.logInfo("yPercent===" + yPercent);
            voiceLocation = new VoiceLocation(xPercent, yPercent);
        }
        return voiceLocation;

    }


    /**
     * 播放录音
     *
     * @param doodleBitmap
     */
    private void playVoice(DoodleBitmap doodleBitmap) {
        String path = doodleBitmap.getPath();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is reset only while it is playing, which returns it to the idle state before the
     * next setDataSource.
     */
    private void stoPlayVoice() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
    }


    /**
     * 播放录音进度计时
     *
     * @param doodleBitmap
     */
    public void countDown(DoodleBitmap doodleBitmap) {
        long duration = doodleBitmap.getTime();
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> {
                    long time = aLong + 1;
                    long time2 = time;
                    isPlaying = true;
                    //录音进行时间
                    doodleBitmap.setDyView(true, time2);
                    if (time2 == duration) {
                        stopPlay(doodleBitmap, time2);
                    }
                });
    }

    /**
     * This holds the playback countdown subscription. stopCountDown disposes it and sets it to
     * null.
     */
    private Disposable timer;

    private void stopPlay(DoodleBitmap doodleBitmap, long time) {
        isPlaying = false;
        //录音播放完成
        doodleBitmap.setDyView(false, time);
        stoPlayVoice();
    }


    /**
     * Adds a voice item of 80dp built from five drawables. Zero percentages place it 10dp from the
     * corner. Otherwise the position is the percentage of the bounds plus 10; for example, right
     * 1000 and xPercent 25 give x = 260. The toolbar then switches to edit and the new item is
     * selected.
     */
    private void createVoiceDoodle(float xPercent, float yPercent, int time, String voicePath, boolean isCreate) {
        if (null == mDoodleView) {
            return;
        }
        mDoodle.setPen(DoodlePen.BITMAP);
        Drawable bgDrawable = getResources().getDrawable(R.drawable.shape_correct_voice_doodle_bg);
        Drawable slide1Drawable = getResources().getDrawable(R.mipmap.ic_app_correct_tool_mic_pause);
        Drawable slide2Drawable = getResources().getDrawable(R.mipmap.ic_app_draw_voice_playing);
        Drawable slide3Drawable = getResources().getDrawable(R.drawable.frame_voice_1);
        Drawable slide4Drawable = getResources().getDrawable(R.drawable.frame_voice_5);

        Bitmap bgBitmap = ImageUtils.drawable2Bitmap(bgDrawable);
        Bitmap slide1Bitmap = ImageUtils.drawable2Bitmap(slide1Drawable);
        Bitmap slide2Bitmap = ImageUtils.drawable2Bitmap(slide2Drawable);
        Bitmap slide3Bitmap = ImageUtils.drawable2Bitmap(slide3Drawable);
        Bitmap slide4Bitmap = ImageUtils.drawable2Bitmap(slide4Drawable);

        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(slide1Bitmap);
        bitmapList.add(slide2Bitmap);
        bitmapList.add(slide3Bitmap);
        bitmapList.add(slide4Bitmap);


        float x = 0;
        float y = 0;

        RectF doodleBound = mDoodleView.getDoodleBound();
        float right = doodleBound.right;
        float bottom = doodleBound.bottom;

        // 占比为0时放在默认位置
        if (xPercent == 0f) {
            x = SizeUtils.dp2px(10);
        } else {
            x = (right * xPercent) / 100 + 10;
        }

        if (yPercent == 0f) {
            y = SizeUtils.dp2px(10);
        } else {
            y = (bottom * yPercent) / 100 + 10;
        }
        DoodleBitmap doodleBitmap = new DoodleBitmap(0L, mDoodle, bgBitmap, bitmapList, time, SizeUtils.dp2px(80), x, y, voicePath);

        mDoodle.addItem(doodleBitmap);
        mDoodle.refresh();
        viewCorrectTool.performEdit();
        if (null != mTouchGestureListener) {
            mTouchGestureListener.setSelectedItem(doodleBitmap);
        }
    }

    /**
     * Leaves the canvas out of edit mode and with nothing selected, and closes the pen-style,
     * recorder and text-size panels.
     */
    private void reSetTool() {
        isEditMode = false;
        if (null != mTouchGestureListener) {
            mTouchGestureListener.setSelectedItem(null);
        }
        if (null != mDoodleView) {
            mDoodleView.setEditMode(false);
        }

        viewCorrectPenStyle.setVisibility(View.GONE);
        viewCorrectVoice.setVisibility(View.GONE);
        lyoutTextSize.setVisibility(View.GONE);
    }

    /**
     * Rotating clears every item first, so a confirm dialog is shown only when items exist. An
     * empty canvas rotates straight away.
     */
    private void rotateDoole() {
        if (null == mDoodle || null == mDoodle.getAllItem()) {
            return;
        }
        int allSize = mDoodle.getAllItem().size();
        if (allSize > 0) {
            new DialogCustmosChoose(this, "提示", "旋转图片后，"
                    + "所有编辑内容将会丢失 确认旋转？", "否", "是") {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    mDoodle.clear();
                    rotateView();
                }
            }.show();
        } else {
            rotateView();
        }
    }

    /**
     * The left button, labelled delete, confirms. It clears both the canvas and the recording
     * list, so no recording is uploaded afterwards.
     */
    private void deleteAllPen() {
        new DialogCustmosChoose(this, "提示", "点击删除后批改记录全部丢失?", "删除", "取消") {
            @Override
            public void onLeftClick() {
                mDoodle.clear();
                voiceNativePathList.clear();
            }

            @Override
            public void onRightClick() {

            }
        }.show();
    }

    /**
     * Asks before removing the selected item, with a voice-specific message. Removing a voice item
     * also empties the recording list and stops playback. Edit mode is then reapplied.
     */
    private void deleteItem() {
        String test = "是否删除当前涂鸦";
        if (mSelectableItem.getPen() == DoodlePen.BITMAP) {
            test = "是否删除当前录音";
        }
        new DialogCustmosChoose(this, "提示", test, "删除", "取消") {
            @Override
            public void onLeftClick() {
                if (mSelectableItem.getPen() == DoodlePen.BITMAP) {
                    voiceNativePathList.clear();
                    stopCountDown();
                    stoPlayVoice();
                }
                mDoodle.removeItem(mSelectableItem);
                mSelectableItem = null;
                if (null != mDoodleView) {
                    mDoodleView.setEditMode(isEditMode);
                }
            }

            @Override
            public void onRightClick() {

            }
        }.show();
    }

    /**
     * Undo lands here when the newest item is a voice item. Confirming removes that last item,
     * stops playback and clears the recordings, so a new recording can be made.
     */
    private void deleteVoice(List<IDoodleItem> allItem) {
        new DialogCustmosChoose(this, "提示", "撤销录音不可恢复需重录，确定撤销？",
                "确定", "取消") {
            @Override
            public void onLeftClick() {
                IDoodleItem mSelectableItem = allItem.get(allItem.size() - 1);
                voiceNativePathList.clear();
                stopCountDown();
                stoPlayVoice();
                mDoodle.removeItem(mSelectableItem);
            }

            @Override
            public void onRightClick() {

            }
        }.show();
    }


    /**
     * Asks for text, which the dialog returns through the view's tag. Blank input is ignored. The
     * item uses mTextSize and a copy() of the current pen color at the tapped point.
     */
    private void createDoodleText(DoodleText text, float x, float y) {
        LogTagUtils.logInfo("x====" + x);
        LogTagUtils.logInfo("y====" + y);
        MyDialogController.showInputTextDialog(this, null, v -> {
            String trim = ("" + v.getTag()).trim();
            if (TextUtils.isEmpty(trim)) {
                return;
            }
            DoodleText doodleText = new DoodleText(mDoodle, trim, mTextSize, mDoodle.getColor().copy(), x, y);
            mDoodle.addItem(doodleText);
            mDoodle.refresh();
        }, null);
    }


    /**
     * Writes the saved canvas bitmap as a PNG, named after the current time, on an IO thread. On
     * the main thread it stores the path on the current topic and uploads. A null bitmap emits
     * nothing and only resets uploadType.
     */
    private void savePicToFile(VoiceLocation voiceLocation, Bitmap bitmap) {
        addDisposable(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (null != bitmap) {
                File file = new File(Constants.PATH.XSX_TEACHER_DOODLE_PATH + "doodle", System.currentTimeMillis() + ".png");
                FileUtils.save(bitmap, file, 80, Bitmap.CompressFormat.PNG, null);
                emitter.onNext(file.getPath());
            } else {
                uploadType = TYPE_NORMAL;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String path) -> {
                    LogTagUtils.logInfo("savePicToFile=path=" + path);
                    if (currentPos < dataBeanArrayList.size()) {
                        dataBeanArrayList.get(currentPos).setCorrectPicNativePath(path);
                        uploadData(voiceLocation);
                    } else {
                        uploadType = TYPE_NORMAL;
                    }
                }));
    }


    /**
     * 提交数据
     */
    private void uploadData(VoiceLocation voiceLocation) {
        if (currentPos >= dataBeanArrayList.size()) {
            return;
        }
        HWTopicBean dataBean = dataBeanArrayList.get(mSelectPos);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (!TextUtils.isEmpty(dataBean.getCorrectPicNativePath())) {
            File imageFile = new File(dataBean.getCorrectPicNativePath());
            LogTagUtils.logInfo("=uploadData=image==" + imageFile.getPath());
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            String fileName = imageFile.getName();
            builder.addFormDataPart("imgPath", fileName, body);
        } else {
            builder.addFormDataPart("nofile", "nofile");
        }
        List<VoiceInfo> voiceInfos = new ArrayList<>();
        for (int i = 0; i < voiceNativePathList.size(); i++) {
            VoiceEntiy voiceEntiy = voiceNativePathList.get(i);
            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.setLength(voiceEntiy.getTime());
            Coordinate coordinate = new Coordinate();
            // Every recording gets the same coordinate, taken from the first voice item. An empty
            // Coordinate is sent when there was no location.
            if (null != voiceLocation) {
                coordinate.setLeftPercent(voiceLocation.getxPercent());
                coordinate.setTopPercent(voiceLocation.getyPercent());
            }
            voiceInfo.setCoordinate(coordinate);
            voiceInfo.setNative(true);
            voiceInfos.add(voiceInfo);

            File midFile = new File(voiceNativePathList.get(i).getPath());
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), midFile);
            builder.addFormDataPart("voiceFile" + ((i + 1)), midFile.getName(), body);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        Map<String, RequestBody> partMap = new HashMap<>();
        if (voiceInfos.size() > 0) {
            partMap.put("audio", RequestBody.create(null, CommonUtils.getGson().toJson(voiceInfos) + ""));
        }
        if (isScoreType) {
            partMap.put("score", RequestBody.create(null, mSummitScore + ""));
        } else {
            partMap.put("result", RequestBody.create(null, dataBean.getNativeCorrectResult() + ""));
        }
        partMap.put("work_id", RequestBody.create(null, workId + ""));
        partMap.put("tmp_id", RequestBody.create(null, tmpid + ""));
        if (null != dataBean.getOriginal()) {
            partMap.put("ques_id", RequestBody.create(null, dataBean.getOriginal().getId() + ""));
            partMap.put("code", RequestBody.create(null, dataBean.getOriginal().getCode() + ""));
        }

        addDisposable(ServiceFactory.getApiService().submitCorrect(parts, partMap), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                CommonUtils.showShortToast("已保存批改记录！");
                // For save-and-exit the activity closes as soon as the upload succeeds, and the
                // local topic is not updated.
                if (isBackUpload) {
                    isBackUpload = false;
                    finish();
                    return;
                }
                // The local topic is updated to look as the server now stores it: marked, with its
                // audio, result and image path. Reopening it therefore shows the saved marks
                // without the unsaved-changes prompt.
                dataBean.getAnswer().setCorrect_status(1);
                if (voiceInfos.size() > 0) {
                    dataBean.getAnswer().setAudio(voiceInfos);
                } else {
                    dataBean.getAnswer().setAudio(null);
                }
                dataBean.setNativeCorrectResult(dataBean.getNativeCorrectResult());

                dataBean.setHasCorrectMask(false);
                dataBean.getAnswer().setResult(dataBean.getNativeCorrectResult());
                dataBean.getAnswer().setCorrect_img(dataBean.getCorrectPicNativePath());
                LogTagUtils.logInfo("=402=onSuccess==");
                isCurrentPageQue = false;
                isCurrentPagePigai = false;


                // In normal marking, saving the last topic fetches the next student, and saving
                // any other topic moves forward only for TYPE_NEXT. When re-marking, netNext
                // always runs and follows uploadType.
                if (!isReCorrect) {
                    if (currentPos == dataBeanArrayList.size() - 1) {
                        // The next student starts without this student's recording.
                        voiceNativePathList.clear();
                        getNextStudent();
                    } else {
                        if (uploadType == TYPE_NEXT) {
                            netNext();
                        }
                    }
                } else {
                    netNext();
                }


                // The detail-refresh event is posted 500ms later on the canvas container's queue.
                fragmentContainPigai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_HW_DETAIL));
                    }
                }, 500);
            }

            @Override
            public void onError(int code, String msg) {
                LogTagUtils.logInfo("==402onError==" + msg);
                DialogLoading.cancelDialog();
                CommonUtils.showShortToast(msg);
                // After a failed upload, uploadType returns to normal, so a later save does not
                // move by mistake.
                uploadType = TYPE_NORMAL;
            }

            @Override
            public void onTokenExpired() {
                uploadData(voiceLocation);
            }
        });
    }

    /**
     * Applies uploadType and then reloads the list through initData. Recordings are dropped only
     * when moving to another topic. In normal marking, forward moves skip topics that are already
     * marked. Example: statuses [0, 1, 1, 0] starting at 0 recurse through 1 and 2 and stop at 3;
     * with [0, 1, 1], reaching marked topic 2 fetches the next student instead.
     */
    private void netNext() {
        if (uploadType != TYPE_NORMAL) {
            voiceNativePathList.clear();
        }
        if (uploadType == TYPE_NEXT) {
            if (null != viewCorrectTool) {
                // The toolbar is switched back to the brush for the next topic, and the style
                // panel starts closed.
                isShowPenStype = false;
                viewCorrectTool.performPen();
            }
            ++currentPos;
            if (dataBeanArrayList.size() > currentPos && !isReCorrect && null != dataBeanArrayList.get(currentPos).getAnswer()
                    && dataBeanArrayList.get(currentPos).getAnswer().getCorrect_status() == 1) {
                if (currentPos == dataBeanArrayList.size() - 1) {
                    getNextStudent();
                } else {
                    netNext();
                }
                return;
            }
        } else if (uploadType == TYPE_LAST) {
            if (null != viewCorrectTool) {
                isShowPenStype = false;
                viewCorrectTool.performPen();
            }
            --currentPos;
            // The Next button is shown again and Complete is hidden after a backward move, while
            // currentPos still has topics after it.
            if (currentPos == dataBeanArrayList.size() - 1) {
                tvPre.setVisibility(View.GONE);
            }
            tvNext.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * 显示批改过的结果
     */
    private void showLatestView() {
        if (currentPos <= dataBeanArrayList.size() - 1) {
            HWTopicBean bean = dataBeanArrayList.get(currentPos);
            if (null == bean || null == bean.getAnswer()) {
                resetCorrectResultView();
                return;
            }
            if (bean.getAnswer().getCorrect_status() == 1) {
                String answer = bean.getAnswer().getResult();
                if (TextUtils.isEmpty(answer) || "null".equals(answer)) {
                    return;
                }
                bean.setNativeCorrectResult(answer);
                resetCorrectResultView();
                if ("T".equals(answer)) {
                    ivCorrectRight.setSelected(true);
                }
                if ("F".equals(answer)) {
                    ivCorrectWrong.setSelected(true);
                }
                if ("H".equals(answer)) {
                    ivCorrectHalfRight.setSelected(true);
                }
            } else {
                resetCorrectResultView();
            }
        }
    }

    /**
     * Closes the pen-style and recorder panels and marks the style panel as closed, leaving the
     * text-size panel alone.
     */
    private void retSetToolview() {
        isShowPenStype = false;
        viewCorrectPenStyle.setVisibility(View.GONE);
        viewCorrectVoice.setVisibility(View.GONE);
    }


    /**
     * Only one recording per question is allowed, so the recorder opens only while the recording
     * list is empty.
     */
    private void showVoiceView() {
        if (voiceNativePathList.size() > 0) {
            CommonUtils.showShortToast("暂时只支持上传一个录音");
        } else {
            retSetToolview();
            viewCorrectVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps shape ids to shapes: 227 is hand-write, 226 a line, 229 a hollow rectangle and 228 a
     * hollow circle. Any other id keeps the current shape. The stored brush width is reapplied
     * each time.
     */
    private void setPenSharpeView(int type) {
        currentSharpe = type;
        switch (type) {
            case 227:
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                break;
            case 226:
                mDoodle.setShape(DoodleShape.LINE);
                break;
            case 229:
                mDoodle.setShape(DoodleShape.HOLLOW_RECT);
                break;
            case 228:
                mDoodle.setShape(DoodleShape.HOLLOW_CIRCLE);
                break;
        }
        mDoodle.setSize(mPenSizeMap.get(DoodlePen.BRUSH));
        LogTagUtils.logInfo("setpenSharpe==" + type);
    }


    /**
     * Dispatches every bottom-bar and toolbar tap. Taps are ignored when the current topic has no
     * answer or a fetch is running. When currentPos is outside the list, only Exit still works.
     */
    @OnClick({R.id.ivCheckAuto, R.id.tvComplete, R.id.tvExit, R.id.tvNext, R.id.ivCorrectRight, R.id.ivCorrectWrong,
            R.id.ivCorrectHalfRight, R.id.ivLeft, R.id.ivRight, R.id.tvPre, R.id.tvConfirm, R.id.tvManfeng, R.id.tvLingfeng,
            R.id.ivCheckAutoScore, R.id.tvCheckAuto, R.id.tvCheckAutoFenshu})
    public void onViewClicked(View view) {
        LogTagUtils.logInfo("555currentPos---" + currentPos);
        LogTagUtils.logInfo("555dataBeanArrayList---" + dataBeanArrayList.size());
        if (currentPos <= dataBeanArrayList.size() - 1) {
            HWTopicBean bean = dataBeanArrayList.get(currentPos);
            if ((null == bean || null == bean.getAnswer())) {
                return;
            }
            if (isSettingData) {
                return;
            }
            switch (view.getId()) {
                case R.id.ivCheckAuto:
                case R.id.ivCheckAutoScore:
                case R.id.tvCheckAuto:
                case R.id.tvCheckAutoFenshu:
                    if (isLoadingView) {
                        return;
                    }
                    // Toggling auto mode shows the confirm button only in manual score mode, and
                    // updates both switch icons. Turning auto mode off also clears the completed
                    // flag.
                    isAutoCorrect = !isAutoCorrect;
                    if (isScoreType) {
                        tvConfirm.setVisibility(isAutoCorrect ? View.GONE : View.VISIBLE);
                    }
                    if (isAutoCorrect) {
                        ivCheckAuto.setImageResource(R.mipmap.icon_app_common_switch_on);
                        ivCheckAutoScore.setImageResource(R.mipmap.icon_app_common_switch_on);
                    } else {
                        isCompleteHW = false;
                        ivCheckAuto.setImageResource(R.mipmap.icon_app_common_switch_off);
                        ivCheckAutoScore.setImageResource(R.mipmap.icon_app_common_switch_off);
                    }
                    // Toggling records the current topic as the reference for filterData, and sets
                    // the flag that setDataView checks on the last question.
                    mCacheId = bean.getOriginal().getId() + "";
                    isClickAutoBtn = true;
                    if (isScoreType) {
                        correctSingleRight.setAutoType(isAutoCorrect);
                    }
                    break;
                case R.id.ivCorrectRight:
                    if (!lastClick()) {
                        return;
                    }
                    // Each judgement button clears the other icons, selects its own and records T,
                    // H or F. setNativeCorrectResult then saves at once in auto mode.
                    resetCorrectResultView();
                    ivCorrectRight.setSelected(true);
                    setNativeCorrectResult("T");
                    break;
                case R.id.ivCorrectHalfRight:
                    if (!lastClick()) {
                        return;
                    }
                    resetCorrectResultView();
                    ivCorrectHalfRight.setSelected(true);
                    setNativeCorrectResult("H");
                    break;
                case R.id.ivCorrectWrong:
                    if (!lastClick()) {
                        return;
                    }

                    resetCorrectResultView();
                    ivCorrectWrong.setSelected(true);
                    setNativeCorrectResult("F");
                    break;
                case R.id.ivLeft:
                    if (!lastClick()) {
                        return;
                    }
                    if (null != mDoodle && null != mDoodle.getAllItem()) {
                        List<IDoodleItem> allItem = mDoodle.getAllItem();
                        if (allItem.size() > 0) {
                            // Undo only touches the newest item. When it is a voice item, the
                            // teacher must confirm removing it through deleteVoice instead of a
                            // plain undo.
                            int size = allItem.size() - 1;
                            IDoodleItem doodleItem = allItem.get(size);
                            if (doodleItem.getPen() == DoodlePen.BITMAP) {
                                deleteVoice(allItem);
                                return;
                            }
                            if (null != mDoodle && mDoodle.getAllItem().size() > 0) {
                                undo();
                            }
                            resetView();
                        }
                    }
                    break;
                case R.id.ivRight:
                    if (!lastClick()) {
                        return;
                    }
                    if (null != mDoodle && mDoodle.getRedoItemCount() > 0) {
                        redo();
                    }
                    resetView();
                    break;
                case R.id.tvConfirm:
                    checkResult();
                    break;
                case R.id.tvComplete:
                    showCompleteDialog();
                    break;
                // The full and zero buttons set the score input and mark the topic as changed. In
                // auto mode they save at once through saveResult, and the chosen button is
                // highlighted.
                case R.id.tvManfeng:
                    correctSingleRight.setScore(mScore + "");
                    if (null != bean) {
                        bean.setHasCorrectMask(true);
                    }
                    if (isAutoCorrect) {
                        saveResult(mScore);
                    }
                    setJudge(1);
                    break;
                case R.id.tvLingfeng:
                    correctSingleRight.setScore("0");
                    if (null != bean) {
                        bean.setHasCorrectMask(true);
                    }
                    if (isAutoCorrect) {
                        saveResult("0");
                    }

                    setJudge(0);
                    break;
                case R.id.tvExit:
                    if (!lastClick()) {
                        return;
                    }
                    exit(bean);
                    break;
                case R.id.tvPre:
                    if (!lastClick()) {
                        return;
                    }
                    // Any recording in progress is dropped before moving back. A topic with
                    // unsaved marks goes through checkResult instead of moving directly.
                    viewCorrectVoice.deleteVoice();
                    if (currentPos == 0) {
                        CommonUtils.showShortToast("当前已是第一页");
                    } else {
                        uploadType = TYPE_LAST;
                        if (bean.isHasCorrectMask()) {
                            checkResult();
                            return;
                        }
                        netNext();
                    }
                    break;
                case R.id.tvNext:
                    if (!lastClick()) {
                        return;
                    }
                    // Moving forward also drops an unfinished recording. Unsaved marks are saved
                    // through checkResult, whose successful upload continues the move.
                    viewCorrectVoice.deleteVoice();
                    uploadType = TYPE_NEXT;
                    if (bean.isHasCorrectMask()) {
                        checkResult();
                        return;
                    }
                    netNext();
                    break;
            }
        } else {
            if (view.getId() == R.id.tvExit) {
                exit(null);
            }
        }
    }

    /**
     * Both score buttons are first reset to grey. Then 1 highlights the full-mark button, 0 the
     * zero button, and any other value leaves both grey.
     */
    private void setJudge(int type) {
        tvManfeng.setBackgroundResource(R.drawable.shape_app_btn_f6f6f6_4);
        tvLingfeng.setBackgroundResource(R.drawable.shape_app_btn_f6f6f6_4);

        tvManfeng.setTextColor(Color.parseColor("#acacac"));
        tvLingfeng.setTextColor(Color.parseColor("#acacac"));
        if (type == 1) {
            tvManfeng.setBackgroundResource(R.drawable.shape_app_btn_fff6de_4);
            tvManfeng.setTextColor(ColorUtils.getColor(R.color.main_color));
        } else if (type == 0) {
            tvLingfeng.setBackgroundResource(R.drawable.shape_app_btn_fff6de_4);
            tvLingfeng.setTextColor(ColorUtils.getColor(R.color.main_color));
        }
    }

    /**
     * In score mode the typed score must have at most two decimals and must not exceed the full
     * mark before it is saved. An empty score skips saving and only runs netNext. In judgement
     * mode the canvas is saved with the result already recorded.
     */
    private void checkResult() {
        if (isScoreType) {
            String score = correctSingleRight.getEditText().getText().toString();
            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(mScore)) {
                int digits = getDecimalDigits(score);
                if (digits > 2) {
                    CommonUtils.showShortToast("不可超过两位小数");
                    return;
                }
                BigDecimal bigDecimal = new BigDecimal(mScore);
                BigDecimal scoreBig = new BigDecimal(score);
                if (scoreBig.compareTo(bigDecimal) > 0) {
                    new DialogCustomTip(this, "当前小题满分为" + mScore + ",输入的分值过大,请重新给分") {
                        @Override
                        public void confirm() {

                        }
                    }.show();
                    correctSingleRight.setScore("");
                    return;
                }
                mSummitScore = score;
                if (mDoodle != null) {
                    saveDoolePic();
                }
            } else {
                //会回调加载
                netNext();
            }
        } else {
            if (mDoodle != null) {
                saveDoolePic();
            }
        }
    }

    /*
     * 返回value值的小数点位数
     */
    public int getDecimalDigits(String value) {
        int result = 0;
        String[] v = value.split("\\.");
        if (v.length > 1) {
            result = v[1].length();
        }
        return result;
    }

    /**
     * 批改完成弹框
     */
    private void showCompleteDialog() {
        new DialogCustmosChoose(this, "提示", "当前最后一题，已全部批改完成！", "返回作业详情", "查看作业报告") {
            @Override
            public void onLeftClick() {
                toClassDetail();
            }

            @Override
            public void onRightClick() {
                lookH5();
            }
        }.show();
    }


    /**
     * Saving is refused while a recording is running. Auto mode forces a forward move after
     * upload. A canvas with items saves asynchronously through onSaved; an empty one uploads at
     * once without an image.
     */
    private void saveDoolePic() {
        if (viewCorrectVoice.isRecording) {
            CommonUtils.showShortToast("提交前请先关闭录音");
            return;
        }
        if (isAutoCorrect) {
            uploadType = TYPE_NEXT;
        }
        if (mDoodle.getAllItem().size() > 0) {
            mDoodle.save();
        } else {
            uploadData(null);
        }
    }

    /**
     * Opens the class detail screen for this work with the student's school, class, grade and
     * graduate fields. It then finishes both this screen and StuZuoDaDataActivity.
     */
    private void toClassDetail() {
        if (null == completeResult) {
            CommonUtils.showShortToast("接口数据异常");
            return;
        }
        StudentInfo student = completeResult.getStudent();
        WorkInfo work = completeResult.getWork();
        if (null != student && null != work) {
            Bundle bundle = new Bundle();
            bundle.putString("school", student.getSchool());
            bundle.putString("classx", student.getClassx());
            bundle.putString("workId", workId);
            bundle.putString("grade", student.getGrade());
            bundle.putString("graduate", student.getGraduate());

            forward(ClassHwDetailActivity.class, bundle);
            finish();
            AppManager.getAppManager().finishActivity(StuZuoDaDataActivity.class);
        } else {
            CommonUtils.showShortToast("接口数据异常");
        }
    }


    /**
     * A work with isscore "true" opens the "report" page with flag "1", and any other work opens
     * the "commentary" page with flag "0". In both cases isJumpH5 makes the return trip go on to
     * class detail.
     */
    private void lookH5() {
        if (null == completeResult) {
            CommonUtils.showShortToast("接口数据异常");
            return;
        }
        StudentInfo student = completeResult.getStudent();
        WorkInfo work = completeResult.getWork();
        if (null != student && null != work) {
            if (!TextUtils.isEmpty(work.getIsscore()) && "true".equals(work.getIsscore())) {
                isJumpH5 = true;
                ApiRequest.intentH5Report("report", "学习报告", "1", student.getClassx(), subject, student.getGrade(), student.getGraduate(), workId, student.getSchool(), this);
            } else {
                isJumpH5 = true;
                ApiRequest.intentH5Report("commentary", "学习报告", "0", student.getClassx(), subject, student.getGrade(), student.getGraduate(), workId, student.getSchool(), this);
            }
        } else {
            CommonUtils.showShortToast("接口数据异常");
        }
    }


    /**
     * Leaves at once when there is no topic, no answer, or nothing unsaved. Otherwise a dialog,
     * built once and reused, offers to quit or to save first. Saving first sets isBackUpload, so a
     * successful upload finishes the activity.
     */
    private void exit(HWTopicBean bean) {
        if (null == bean) {
            finish();
        } else {
            if (null != bean.getAnswer()) {
                if (bean.isHasCorrectMask()) {
                    if (dialogCustmosChoose == null) {
                        dialogCustmosChoose = new DialogCustmosChoose(this, "提示",
                                "当前批改记录没有保存！", "退出批改", "保存并退出批改") {

                            @Override
                            public void onLeftClick() {
                                finish();
                            }

                            @Override
                            public void onRightClick() {
                                isBackUpload = true;
                                if (isScoreType) {
                                    correctSingleRight.toUpResult();
                                } else {
                                    saveDoolePic();
                                }
                            }

                        };
                        dialogCustmosChoose.setCanceledOnTouchOutside(true);
                        dialogCustmosChoose.setCancelable(true);
                    }
                    if (null != dialogCustmosChoose) {
                        dialogCustmosChoose.show();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 记录当前题目的批改结果，自动批改时直接保存
     *
     * @param correctType
     */
    private void setNativeCorrectResult(String correctType) {
        // The result is recorded only while currentPos is inside the list, but in auto mode the
        // save runs either way.
        if (currentPos < dataBeanArrayList.size()) {
            dataBeanArrayList.get(currentPos).setNativeCorrectResult(correctType);
            dataBeanArrayList.get(currentPos).setHasCorrectMask(true);
        }
        if (!isAutoCorrect) {
            return;
        }
        saveDoolePic();
    }

    private void resetCorrectResultView() {
        ivCorrectRight.setSelected(false);
        ivCorrectHalfRight.setSelected(false);
        ivCorrectWrong.setSelected(false);
    }


    /**
     * Updates the undo and redo buttons to show whether there is anything to undo or redo.
     */
    private void resetView() {
        if (null == mDoodle) {
            return;
        }
        if (mDoodle.getAllItem().size() > 0) {
            ivLeft.setSelected(true);
        } else {
            ivLeft.setSelected(false);
        }
        if (mDoodle.getRedoItemCount() > 0) {
            ivRight.setSelected(true);
        } else {
            ivRight.setSelected(false);
        }
    }


    /**
     * Playback and the countdown are stopped before the player is released. The canvas and both
     * containers are emptied before the views are unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != viewCorrectVoice) {
            viewCorrectVoice.deleteVoice();
        }
        stopCountDown();
        stoPlayVoice();
        mediaPlayer.release();
        if (null != mDoodleView) {
            mDoodleView.clear();
        }
        if (null != fragmentContainPigai) {
            fragmentContainPigai.removeAllViews();
        }
        if (null != fragmentContainQue) {
            fragmentContainQue.removeAllViews();
        }
        if (null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


    public void undo() {
        if (null != mDoodle) {
            mDoodle.undo();
        }
    }

    public void redo() {
        if (null != mDoodle) {
            mDoodle.redo(1);
        }
    }


    /**
     * Extends the canvas so that the undo and redo buttons follow every change. Each add or remove
     * also clears isCompleteHW.
     */
    private class DoodleViewWrapper extends DoodleView {

        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener onReadyListener) {
            super(context, bitmap, optimizeDrawing, onReadyListener);

        }

        @Override
        public boolean undo() {
            // The selection is cleared before undoing, so the selection box does not stay on the
            // removed item.
            if (null != mTouchGestureListener) {
                mTouchGestureListener.setSelectedItem(null);
            }

            boolean undo = super.undo();

            if (getRedoItemCount() > 0) {
                ivRight.setSelected(true);
            } else {
                ivRight.setSelected(false);
            }
            return undo;
        }


        @Override
        public boolean redo(int count) {
            return super.redo(count);
        }

        @Override
        public void clear() {
            // After a clear, nothing is left to select, undo or redo, so all three indicators are
            // reset.
            super.clear();
            if (null != mTouchGestureListener) {
                mTouchGestureListener.setSelectedItem(null);
            }
            if (null != ivRight) {
                ivRight.setSelected(false);
            }
            if (null != ivLeft) {
                ivLeft.setSelected(false);
            }

        }

        @Override
        public void addItem(IDoodleItem item) {
            super.addItem(item);
            refreshView();
        }

        @Override
        public void removeItem(IDoodleItem item) {
            super.removeItem(item);
            refreshView();
        }

        /**
         * Shared by addItem and removeItem. The undo button is lit while items exist, and the redo
         * button while undone steps remain.
         */
        private void refreshView() {
            isCompleteHW = false;
            if (getAllItem().size() > 0) {
                ivLeft.setSelected(true);
            } else {
                ivLeft.setSelected(false);
            }
            if (getRedoItemCount() > 0) {
                ivRight.setSelected(true);
            } else {
                ivRight.setSelected(false);
            }

        }
    }

    /**
     * Opens this app's system settings page, so the teacher can grant the recording and storage
     * permissions that were refused.
     */
    private void jumpToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Disposing the countdown stops further tick updates on the voice item. Setting the field to
     * null lets the next countDown start a fresh timer.
     */
    private void stopCountDown() {
        if (null != timer && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the permissions are granted, the recorder opens. A refusal shows a toast and sends
        // the teacher to the app settings.
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtil.checkGrant(grantResults)) {
                showVoiceView();
            } else {
                CommonUtils.showLongToast("请设置相关录音,保存音频文件权限");
                jumpToSetting();
            }
        }
    }

}
