/*
 * Loads one student's answered topics for a homework from the server and shows each answer image
 * on a doodle canvas for marking. For long questions, the question page also appears in a WebView
 * above the canvas. The grader draws, types text or records one voice note, then picks a right,
 * half-right or wrong result. Previous or Next saves the canvas to a PNG, uploads it with the
 * recording and the result, and reloads the list through initData and setDataView. Shared state
 * links these steps: currentPos, dataBeanArrayList, uploadType, voiceNativePathList and several
 * page flags. In auto mode only uncorrected topics are kept, picking a result submits at once, and
 * when no student is left a dialog leads to the class detail or an H5 report.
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
import com.calnovia.xsxparent.bean.StudentInfo;
import com.calnovia.xsxparent.bean.UserHWResult;
import com.calnovia.xsxparent.bean.VoiceEntiy;
import com.calnovia.xsxparent.bean.VoiceInfo;
import com.calnovia.xsxparent.bean.VoiceLocation;
import com.calnovia.xsxparent.bean.WorkInfo;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CorrectHWActivity extends BaseTitleActivity {
    /**
     * Request code for the recording and storage permissions; onRequestPermissionsResult reacts
     * only to this code and opens the recorder on a grant.
     */
    private static final int REQUEST_CODE = 0x0001;
    /**
     * Values of uploadType: TYPE_NORMAL keeps the current topic after an upload, TYPE_LAST makes
     * netNext step back one topic and TYPE_NEXT step forward one.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LAST = 1;
    public static final int TYPE_NEXT = 2;
    /**
     * Checked before the recorder opens in tool case 55; recording needs the microphone, and the
     * voice files are written to and read from storage.
     */
    private static final String[] PERMISSIONS_CONTACTS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    //以下是涂鸦变量
    public static final int DEFAULT_TEXT_SIZE = 18; // dp
    /**
     * Passed through SizeUtils.dp2px as the size of a voice marker and used in onReady, times the
     * unit size, as the base size of the BITMAP pen; DEFAULT_TEXT_SIZE likewise sizes the number
     * badge and the TEXT pen.
     */
    public static final int DEFAULT_BITMAP_SIZE = 80; // dp
    /**
     * mDoodle and mDoodleView are the same DoodleViewWrapper, created anew for each answer image
     * in showWriteBitmap; both stay null until the first image loads, which is why tool actions
     * check them.
     */
    public IDoodle mDoodle;
    public DoodleView mDoodleView;
    @BindView(R.id.fragmentContain)
    FrameLayout fragmentContainPigai;
    @BindView(R.id.fragmentContainQue)
    FrameLayout fragmentContainQue;
    @BindView(R.id.seekbarTextSize)
    AppCompatSeekBar seekbarTextSize;
    @BindView(R.id.tvTextSize)
    TextView tvTextSize;
    @BindView(R.id.includeTopTab)
    ViewCorrectTab includeTopTab;
    @BindView(R.id.ivCheckAuto)
    ImageView ivCheckAuto;
    @BindView(R.id.tvCheckAuto)
    TextView tvCheckAuto;
    @BindView(R.id.clBottom)
    ConstraintLayout clBottom;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.viewCorrectPenStyle)
    ViewCorrectPenStyle viewCorrectPenStyle;
    @BindView(R.id.lyoutTextSize)
    ConstraintLayout lyoutTextSize;
    @BindView(R.id.tvExit)
    TextView tvExit;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvPre)
    TextView tvPre;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.includeBottom)
    ConstraintLayout includeBottom;
    @BindView(R.id.viewCorrectTool)
    ViewCorrectTool viewCorrectTool;
    @BindView(R.id.viewCorrectVoice)
    ViewCorrectVoice viewCorrectVoice;
    @BindView(R.id.ivCorrectWrong)
    ImageView ivCorrectWrong;
    @BindView(R.id.ivCorrectHalfRight)
    ImageView ivCorrectHalfRight;
    @BindView(R.id.ivCorrectRight)
    ImageView ivCorrectRight;
    /**
     * Last tool code received from ViewCorrectTool; its default, 22, is the brush case.
     */
    private int toolType = 22;
    /**
     * Brush shape code understood by setPenSharpeView, kept so a brush tap can reapply it; 227 is
     * hand-writing.
     */
    private int currentSharpe = 227;
    /**
     * Pen sizes per pen, filled in onReady and updated by the width panel; setPenSharpeView reads
     * the BRUSH entry so a shape change keeps the chosen width.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private IDoodleSelectableItem mSelectableItem;
    private boolean isEditMode;
    private boolean isShowPenStype = true;//是否要显示画笔样式
    private DoodleParams mDoodleParams;
    private String workId;
    private String unum;
    /**
     * Topics of the current student, indexed by currentPos; in auto mode filterData replaces its
     * content with a subset, so positions change between reloads.
     */
    ArrayList<HWTopicBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Font size for new text items, kept at 14 plus the seek bar progress.
     */
    private int mTextSize = 30;
    private HWDataBean completeResult;
    private Unbinder mUnbinder;
    private VoiceEntiy voiceEntiy;
    /**
     * Recordings waiting to be uploaded with the current topic; showVoiceView refuses a new
     * recording while this list is non-empty.
     */
    List<VoiceEntiy> voiceNativePathList = new ArrayList<>();
    private ImageView imageViewTopic;
    private boolean isClickComplete = false;
    private int uploadType = TYPE_NORMAL;//0不上传，1，上一个，2下一个
    private String tmpid;
    private boolean isCompleteHW = false;//本地标识批改完
    /**
     * Subscription of the playback countdown; stopCountDown disposes it and clears the field.
     */
    private Disposable timer;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Read when a voice marker is tapped: true makes the tap stop the countdown and the sound,
     * false makes it start them.
     */
    private boolean isPlaying = true;
    /**
     * Set by the auto switch so the reload it starts does not request the next student by itself.
     */
    private boolean isClickAutoBtn = false;
    /**
     * Guards that stop showTopic and getWriteBitmapFromData from rebuilding their views for the
     * same topic; a successful upload clears both.
     */
    private boolean isCurrentPageQue = false;
    private boolean isCurrentPagePigai = false;
    /**
     * Set when the report page is opened, so coming back to this screen in onRestart goes on to
     * the class detail.
     */
    private boolean isJumpH5 = false;
    /**
     * Auto mode keeps only uncorrected topics and submits as soon as a result is picked; manual
     * mode shows every topic with Previous and Next.
     */
    private boolean isAutoCorrect = true;
    /**
     * True until the first setDataView, so filterData can keep the topic the screen was opened at.
     */
    private boolean isFistLoadData = true;
    /**
     * From the intent; when set, filterData is skipped and every topic stays in the list.
     */
    private boolean isReCorrect;
    /**
     * Set when getNextStudent is called only to learn whether another student exists; the reply
     * then leaves the topic list as it is.
     */
    private boolean isRefeshSelf = false;
    /**
     * Id of the original question to return to after a reload; filterData keeps that topic and the
     * manual-mode search in setDataView moves currentPos to it, then empties it.
     */
    private String mCacheId;
    private int currentPos;
    private String subject;
    /**
     * Whether the current answer is a long question; it decides whether the question WebView is
     * shown and which student image index is loaded.
     */
    private boolean isLongQue;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_correct_right;
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected int getPageTitle() {
        return 0;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if(isJumpH5){
            toClassDetail();
        }
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Reads the homework id, student number, tmp id, re-correct flag and starting position;
        // currentPos must be known before initView, which hides Previous only at position 0.
        Intent intent = getIntent();
        if (intent != null) {
            workId = intent.getStringExtra("workId");
            unum = intent.getStringExtra("unum");
            tmpid = intent.getStringExtra("tmpid");
            isReCorrect = intent.getBooleanExtra("isReCorrect",false);
            currentPos = intent.getIntExtra("currentSelectPosi",0);
        }
        // Off-screen target view handed to the image loader; the bitmap itself arrives through the
        // SimpleTarget in extractedLoadImage.
        imageViewTopic = new ImageView(this);
        // initView binds the views first, because the listeners and the data callbacks that follow
        // all touch bound views.
        initView();
        initListener();
        initData();

    }
    private void initListener() {
        // A finished recording becomes the pending voice entity, id taken from the current time in
        // milliseconds, and a marker at percent 0,0, which createVoiceDoodle places 10 dp from the
        // top-left corner.
        viewCorrectVoice.setVoiceLister((voicePath, time) -> {
            voiceEntiy = new VoiceEntiy();
            voiceEntiy.setId(System.currentTimeMillis());
            voiceEntiy.setPath(voicePath);
            voiceEntiy.setTime(time);
            voiceNativePathList.add(voiceEntiy);
            createVoiceDoodle(0, 0, time, voicePath, true);
            viewCorrectVoice.setVisibility(View.GONE);
        });
    }
    /**
     * Fetches the current student's topics and rebuilds the screen. The list is replaced only when
     * the reply has at least one topic, otherwise the screen keeps what it had. Every submission,
     * navigation and auto switch toggle ends here, so setDataView runs after each of them; a token
     * expiry repeats the same call.
     */
    private void initData() {
        isPlaying = true;
        workId = getIntent().getStringExtra("workId");
        unum = getIntent().getStringExtra("unum");
        addDisposable(ServiceFactory.getApiService().getUnumWork(workId, tmpid), new BaseObserver<UserHWResult>() {
            @Override
            public void onSuccess(UserHWResult bean) {
                HWDataBean dataBean = bean.getData();
                if (dataBean != null) {
                    if(dataBean.getTopic()!=null&&dataBean.getTopic().size()>0){
                        List<HWTopicBean> dataBeanLists = dataBean.getTopic();
                        for (HWTopicBean dataBeanList : dataBeanLists) {
                        }
                        dataBeanArrayList.clear();
                        dataBeanArrayList.addAll(dataBeanLists);
                        setDataView();
                    }
                }
            }
            @Override
            public void onError(int code, String msg) {
                CommonUtils.showShortToast(msg);
            }
            @Override
            public void onTokenExpired() {
                initData();
            }
        });
    }
    /**
     * Asks for the next student's topics of the same homework. With topics and no self-refresh
     * flag it takes the new tmp id and list and starts at the first topic. Without topics the
     * homework is treated as done: the reply is kept in completeResult for the dialog and report,
     * Complete replaces Next, and the dialog opens when the user asked to complete or the homework
     * was already marked complete.
     */
    private void getNextStudent() {
        isPlaying = true;
        workId = getIntent().getStringExtra("workId");
        unum = getIntent().getStringExtra("unum");
        addDisposable(ServiceFactory.getApiService().getNextQuestionList(workId, workId,tmpid), new BaseObserver<UserHWResult>(true) {
            @Override
            public void onSuccess(UserHWResult bean) {
                HWDataBean dataBean = bean.getData();
                if (dataBean != null && dataBean.getTopic()!=null&&dataBean.getTopic().size()>0) {
                    if(!isRefeshSelf){
                        List<HWTopicBean> dataBeanLists = dataBean.getTopic();
                        tmpid = dataBean.getTmp_id();
                        dataBeanArrayList.clear();
                        dataBeanArrayList.addAll(dataBeanLists);
                        currentPos = 0;
                        // A next student with a single topic is on its last topic at once, so Next
                        // and Complete start hidden here.
                        if(currentPos == dataBeanArrayList.size()-1){
                            tvNext.setVisibility(View.GONE);
                            tvComplete.setVisibility(View.GONE);
                        }
                        setDataView();
                    }
                }else{
                    completeResult = dataBean;
                    tvNext.setVisibility(View.GONE);
                    tvComplete.setVisibility(View.VISIBLE);
                    // isClickComplete is used once; afterwards isCompleteHW alone decides whether
                    // a later empty reply reopens the dialog.
                    if(isClickComplete||isCompleteHW){
                        showCompleteDialog();
                        isClickComplete = false;
                    }
                    isCompleteHW = true;
                }
                // Cleared after every reply so the next request applies its topics again.
                isRefeshSelf = false;
            }
            @Override
            public void onError(int code, String msg) {
                isRefeshSelf = false;
                CommonUtils.showShortToast(msg);
            }
            @Override
            public void onTokenExpired() {
                getNextStudent();
            }
        });
    }

    /**
     * Rebuilds the screen for currentPos after the list changed. The order matters: filtering may
     * move currentPos, manual mode then looks up mCacheId, the buttons depend on the final
     * position, and only then are the question page, answer image and result buttons built.
     */
    private void setDataView() {
           if(!isReCorrect){
               filterData();
           }
            // Reset only after filterData, which reads uploadType to drop the topic just submitted
            // when moving forward.
            uploadType = TYPE_NORMAL;
            // Example: topics with original ids 5, 8 and 9 and mCacheId "8" set currentPos to 1;
            // mCacheId is then emptied so later reloads do not jump back.
            if(!isAutoCorrect){
                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                    HWTopicBean hwTopicBean = dataBeanArrayList.get(i);
                    if (hwTopicBean.getOriginal() != null) {
                        String idCurrent = hwTopicBean.getOriginal().getId()+"";
                        if(!TextUtils.isEmpty(mCacheId)&&(mCacheId.equals(idCurrent))){
                            currentPos = i;
                            mCacheId = "";
                            break;
                        }
                    }
                }

            }
            showNextLastView();
            // If the last topic is already corrected, a silent next-student request is made with
            // isRefeshSelf set; it only learns whether the homework is complete, and so whether
            // Complete should show.
            if(currentPos == dataBeanArrayList.size()-1){
                HWTopicBean hwTopicBean = dataBeanArrayList.get(currentPos);
                if (hwTopicBean.getAnswer() != null) {
                    if(hwTopicBean.getAnswer().getCorrect_status() == 1){
                        isRefeshSelf = true;
                        if(!isClickAutoBtn){
                            getNextStudent();
                            isClickAutoBtn = false;
                        }

                    }
                }
            }
        // In auto mode an empty list after filtering means this student has no uncorrected topic
        // left, so the next student is requested unless the reload came from the auto switch.
        if(isAutoCorrect){
            if(dataBeanArrayList.size() == 0){
                if(!isClickAutoBtn){
                    getNextStudent();
                    isClickAutoBtn = false;
                }
            }
        }
            isFistLoadData = false;
            showTopic();
            getWriteBitmapFromData();
            showLatestView();
    }

    private void showNextLastView() {
        // Sets the navigation buttons. Both start hidden, and auto mode keeps them hidden because
        // picking a result moves on by itself. In manual mode Previous shows except on the first
        // topic, and Next shows as "next question" except on the last topic, where it is
        // relabelled "submit". Example: manual mode, three topics, currentPos 2 shows Previous and
        // a Next reading "submit"; at currentPos 0 only Next shows.
        LogTagUtils.logInfo("showNextLastView=="+currentPos);
        LogTagUtils.logInfo("showNextLastView=="+dataBeanArrayList.size());
            tvNext.setVisibility(View.GONE);
            tvPre.setVisibility(View.GONE);
            if(!isAutoCorrect){
                if(currentPos!=0){
                    tvPre.setVisibility(View.VISIBLE);
                }
                if(currentPos>=0){
                    if(currentPos != dataBeanArrayList.size()-1){
                        tvNext.setVisibility(View.VISIBLE);
                        tvComplete.setVisibility(View.GONE);
                        tvNext.setText("下一题");
                    }
                }
            }
            if(currentPos == dataBeanArrayList.size()-1){
                if(isAutoCorrect){
                    tvNext.setVisibility(View.GONE);
                }else{
                    tvComplete.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvNext.setText("提交");
                }
            }
    }

    private void filterData() {
        // Builds the reduced list used in auto mode. It keeps the topic with id mCacheId unless
        // moving forward, plus every topic whose correct_status is 0; on the first load the topic
        // at currentPos is kept as it stands. It reads the topic at currentPos and each topic's
        // original, so the list must be non-empty. In manual mode it only fills mCacheId and
        // leaves the list whole.
        List<HWTopicBean> dataReset = new ArrayList<>();
        if(TextUtils.isEmpty(mCacheId)){
            mCacheId = dataBeanArrayList.get(currentPos).getOriginal().getId()+"";
        }
        HWTopicBean currentOne = null;
        if(isFistLoadData){
             currentOne = dataBeanArrayList.get(currentPos);
        }
        for (int i = 0; i < dataBeanArrayList.size(); i++) {
            HWTopicBean hwTopicBean = dataBeanArrayList.get(i);
            if(isFistLoadData){
                if(currentPos == i){
                    dataReset.add(hwTopicBean);
                    continue;
                }
            }
            String idCurrent = hwTopicBean.getOriginal().getId()+"";
            if(!TextUtils.isEmpty(idCurrent)){
                if(idCurrent.equals(mCacheId)&&uploadType!=TYPE_NEXT){
                    dataReset.add(hwTopicBean);
                }else{
                    if (hwTopicBean.getAnswer() != null) {
                        if(hwTopicBean.getAnswer().getCorrect_status() ==0){
                            dataReset.add(hwTopicBean);
                        }
                    }
                }
            }
        }
        // Example after a Next submit: topics A (status 1), B (status 0) and C (status 1, id equal
        // to mCacheId). uploadType is TYPE_NEXT, so C is dropped, only B remains, and currentPos
        // becomes 0.
        if(isAutoCorrect){
            mCacheId = "";
            dataBeanArrayList.clear();
            dataBeanArrayList.addAll(dataReset);
            if(!isFistLoadData){
                currentPos=0;
            }else{
                // On the first load the screen stays on the topic it was opened at, found again by
                // identity in the filtered list.
                if(currentOne!=null){
                    currentPos = dataBeanArrayList.indexOf(currentOne);
                }
            }
        }
    }



    private void initDoodleParams() {
        // Defaults read in onReady and showWriteBitmap: red pen, unit size 3 and item scaling
        // allowed; the zoomer scale and the min and max scale keep the DoodleParams defaults.
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = true;
        mDoodleParams.mImagePath ="";
        mDoodleParams.mPaintUnitSize = 3;
        mDoodleParams.mPaintColor = Color.RED;
        mDoodleParams.mSupportScaleItem = true;
    }

    private void rotateView() {
        if (mDoodle != null) {
            // Each call turns the canvas a further 90 degrees from its current rotation.
            mDoodle.setDoodleRotation(mDoodle.getDoodleRotation() + 90);
        }
    }

    /**
     * 查看大图
     *
     * @param imgBase64
     */
    @JavascriptInterface
    public void showimg(String imgBase64) {
        // Called from the question page's JavaScript, registered as jsDe, off the main thread, so
        // the image dialog is opened through runOnUiThread; an empty argument is ignored.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(imgBase64)) {
                List<String> infos = new ArrayList<>();
                infos.add(imgBase64);
                new LookImageDialog(infos, 0).showDialog(CorrectHWActivity.this);
            }
        });
    }
    @JavascriptInterface
    public void onFresh() {
        // Called from page JavaScript to redraw the question view when lastClick() allows it;
        // showTopic still returns at once while isCurrentPageQue is set.
        if (!lastClick()) return;
        runOnUiThread(() -> showTopic());
    }

    private void showTopic() {
        // Builds the question WebView for long questions only; a short question hides the
        // container and returns. The page loads with the user token in an Authorization header,
        // and isCurrentPageQue then stops a rebuild until an upload succeeds. A position past the
        // list end does nothing.
        if(isCurrentPageQue){
            return;
        }
        if(currentPos>dataBeanArrayList.size()-1){
            return;
        }
        HWTopicBean dataBean = dataBeanArrayList.get(currentPos);
        if (dataBean != null) {
            if(dataBean.getAnswer()!=null){
                isLongQue = dataBean.getAnswer().getIs_long_question()==1?true:false;
                if(!isLongQue){
                    fragmentContainQue.setVisibility(View.GONE);
                    return;
                }
            }
            if(dataBean!=null){
                if(dataBean.getOriginal()!=null){
                    String contentTopic = dataBeanArrayList.get(currentPos).getOriginal().getContent_href();
                    subject = dataBeanArrayList.get(currentPos).getOriginal().getSubject();
                    if(!TextUtils.isEmpty(contentTopic)){
                        fragmentContainQue.setVisibility(View.VISIBLE);
                        isLoadingView = true;
                        WebView webView = new WebView(this);
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);
                        settings.setSupportZoom(true);
                        settings.setBuiltInZoomControls(true);
                        // Exposes this activity's @JavascriptInterface methods, showimg and
                        // onFresh, to the page under the name jsDe.
                        webView.addJavascriptInterface(this, "jsDe");
                        webView.loadUrl(contentTopic,getHeaders(UserUtil.INSTANCE.getUserToken()));
                        // The old page is removed before the new one is added, so the container
                        // holds one WebView and the number badge added next.
                        fragmentContainQue.removeAllViews();
                        fragmentContainQue.addView(webView);
                        addOrderText();
                        isCurrentPageQue = true;
                    }
                }
            }
        }
    }
    private Map<String, String> getHeaders(String token) {
        // Single-entry header map; the token is sent as given, with no scheme prefix added.
        Map<String, String> map = new HashMap<>();
        map.put("Authorization",token);
        return map;
    }
    /**
     * True while a question page or answer image is being prepared, and the auto switch is ignored
     * during that time; addOrderText and a failed image load clear it.
     */
    private boolean isLoadingView ;
    private void addOrderText() {
        //orderText
        TextView tv = new TextView(this);
        // Adds an 18 dp square badge with the topic's answer code in white 11 sp text, placed last
        // so it draws over the question page for long questions and over the canvas otherwise.
        tv.setWidth(SizeUtils.dp2px(DEFAULT_TEXT_SIZE));
        tv.setHeight(SizeUtils.dp2px(DEFAULT_TEXT_SIZE));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setBackgroundResource(R.drawable.shape_app_2_main);
        tv.setTextColor(Color.WHITE);
        // A topic without an answer has no number, so its badge stays empty.
        if (dataBeanArrayList.get(currentPos).getAnswer() != null) {
            tv.setText(dataBeanArrayList.get(currentPos).getAnswer().getCode() + "");
        }
        if(isLongQue){
            fragmentContainQue.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            fragmentContainPigai.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        isLoadingView = false;
    }

    private void getWriteBitmapFromData() {
        // Chooses the answer image. A corrected answer with correct_img shows that marked image.
        // Otherwise the student's zuoda_img list is used, which must hold at least two entries:
        // index 0 for a long question, index 1 for any other. isLongQue comes from showTopic,
        // which setDataView calls just before this, and isCurrentPagePigai skips the reload while
        // the canvas is already built.
        if(isCurrentPagePigai){
            return;
        }
        if(currentPos>dataBeanArrayList.size()-1){
            return;
        }
        HWTopicBean dataBean = dataBeanArrayList.get(currentPos);
        if (dataBean != null) {
            if (dataBean.getAnswer() != null) {
                HWAnswerBean answerBean = dataBean.getAnswer();
                if(answerBean.getCorrect_status() == 1){
                    String imagUrl = answerBean.getCorrect_img();
                    if(!TextUtils.isEmpty(imagUrl)){
                        extractedLoadImage(imagUrl, answerBean);
                    }else{
                        List<String> imgList = answerBean.getZuoda_img();
                        if (null != imgList && imgList.size() > 1) {
                            isLoadingView = true;
                            if(isLongQue){
                                extractedLoadImage(imgList.get(0), answerBean);
                            }else{
                                extractedLoadImage(imgList.get(1), answerBean);
                            }

                        }
                    }
                }else{
                    List<String> imgList = answerBean.getZuoda_img();
                    if (null != imgList && imgList.size() > 1) {
                        isLoadingView = true;
                        if(isLongQue){
                            extractedLoadImage(imgList.get(0), answerBean);
                        }else{
                            extractedLoadImage(imgList.get(1), answerBean);
                        }
                    }
                }
            }
        }
    }
    private void  getVoiceData(HWAnswerBean answerBean) {
        // Restores the first saved recording of an answer onto the canvas. A native entry is used
        // from its path and placed at the top-left default. A remote one is downloaded on an io
        // thread, then registered on the main thread with its local path and placed at its stored
        // percent coordinate, but only when that coordinate exists. Download errors are only
        // logged.
        List<VoiceInfo> audioList = answerBean.getAudio();
        if (audioList != null && audioList.size() > 0) {
            VoiceInfo voiceInfo = audioList.get(0);
            boolean isNative = voiceInfo.isNative();
            String voiceUrl = voiceInfo.getAudio();
            int time = voiceInfo.getLength();
            if (isNative) {
                voiceEntiy = new VoiceEntiy();
                voiceEntiy.setId(System.currentTimeMillis());
                voiceEntiy.setPath(voiceUrl);
                voiceEntiy.setTime(time);
                voiceNativePathList.add(voiceEntiy);
                createVoiceDoodle(0, 0, time, voiceUrl, false);
            } else {
                // 下载音频文件
                addDisposable(Observable.create((ObservableOnSubscribe<String>) e -> {
                    // The download runs on the io thread; the local path it returns is emitted to
                    // the main-thread subscriber.
                    String savePath = FileUtils.downVoiceile(voiceUrl);
                    e.onNext(savePath);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
                    voiceEntiy = new VoiceEntiy();
                    voiceEntiy.setId(System.currentTimeMillis());
                    voiceEntiy.setPath(path);
                    voiceEntiy.setTime(time);
                    voiceNativePathList.add(voiceEntiy);
                    Coordinate coordinate = voiceInfo.getCoordinate();
                    if (coordinate != null) {
                        createVoiceDoodle(coordinate.getLeftPercent(), coordinate.getTopPercent(), time, voiceUrl, false);
                    }
                }, throwable -> LogTagUtils.logInfo("downVoiceile error==" + throwable.getMessage())));
            }
        }
    }

    private void extractedLoadImage(String imgUrl, HWAnswerBean answerBean) {
        // Loads the image as a bitmap. Success builds the canvas; failure shows a toast, empties
        // the correction container and clears isLoadingView. Both RequestListener methods return
        // false, leaving Glide's own handling in place.
        ImgLoader.downLoadImage(this, imgUrl, imageViewTopic, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                showWriteBitmap(resource, answerBean);
            }
        }, new RequestListener<Bitmap>() {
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

    protected void initView() {
        // Binds the views and wires the full-screen tab, the tool bar, the pen style panel and the
        // text size seek bar, then fills the doodle defaults that showWriteBitmap needs later.
        mUnbinder = ButterKnife.bind(this);
        if(currentPos == 0){
            tvPre.setVisibility(View.GONE);
        }
        // Full screen hides the editing controls, shows the student name and marks the pen style
        // panel as hidden; leaving full screen restores the controls but not the pen style or text
        // size panels.
        includeTopTab.setCorrectTabListener(isFullScreen -> {
            if (isFullScreen) {
                clBottom.setVisibility(View.INVISIBLE);
                tvCheckAuto.setVisibility(View.GONE);
                viewCorrectPenStyle.setVisibility(View.GONE);
                lyoutTextSize.setVisibility(View.GONE);
                isShowPenStype = false;
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                viewCorrectTool.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                showTopic();
            } else {
                clBottom.setVisibility(View.VISIBLE);
                tvCheckAuto.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                viewCorrectTool.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
            }
        });
        // Tool codes from ViewCorrectTool: 11 arrow-shaped brush, 22 brush with the shape panel,
        // 33 text, 44 rotate, 55 record, 66 delete, 77 edit mode. Most cases first call reSetTool
        // to leave edit mode and close open panels; delete skips it because it acts on the current
        // selection.
        viewCorrectTool.setOnTypeLister(type -> {
            LogTagUtils.logInfo("setOnTypeLister==" + type);
            toolType = type;
            switch (toolType) {
                case 11:
                    reSetTool();
                    retSetToolview();
                    if (mDoodle == null) {
                        break;
                    }
                    mDoodle.setPen(DoodlePen.BRUSH);
                    mDoodle.setShape(DoodleShape.ARROW);
                    mDoodle.setSize(30);
                    break;
                case 22:
                    reSetTool();
                    if (mDoodle == null) {
                        break;
                    }
                    mDoodle.setPen(DoodlePen.BRUSH);
                    // Each brush tap flips isShowPenStype, so the pen style panel alternates
                    // between shown and hidden, and the stored shape and width are reapplied.
                    if (isShowPenStype) {
                        viewCorrectPenStyle.setVisibility(View.VISIBLE);
                    } else {
                        viewCorrectPenStyle.setVisibility(View.GONE);
                    }
                    isShowPenStype = !isShowPenStype;
                    setPenSharpeView(currentSharpe);
                    break;
                case 33:
                    reSetTool();
                    if (mDoodle == null) {
                        break;
                    }
                    // Choosing the text pen only arms it; the text itself is placed by tapping the
                    // canvas, through onCreateSelectableItem.
                    mDoodle.setPen(DoodlePen.TEXT);//文本字体大小
                    lyoutTextSize.setVisibility(View.VISIBLE);
                    break;
                case 44:
                    reSetTool();
                    rotateDoole();//旋转
                    break;
                case 55:
                    reSetTool();
                    // When checkPermission returns false, the recorder opens only later, from
                    // onRequestPermissionsResult, once the grant arrives.
                    if (PermissionUtil.checkPermission(CorrectHWActivity.this, PERMISSIONS_CONTACTS, REQUEST_CODE)) {
                        showVoiceView();
                    }
                    break;
                case 66:
                    // With an item selected only that item is deleted; otherwise, after
                    // confirmation, everything on the canvas goes.
                    if (mSelectableItem != null) {
                        deleteItem();
                    } else {
                        deleteAllPen();
                    }
                    break;
                case 77://编辑
                    reSetTool();
                    isEditMode = !isEditMode;
                    if (mDoodleView != null) {
                        mDoodleView.setEditMode(isEditMode);
                    }
                    if(isEditMode){
                        CommonUtils.showShortToast("当前处于编辑模式");
                    }
                    break;
            }
        });
        viewCorrectPenStyle.setOnpenStypeLister(new ViewCorrectPenStyle.PenStyleListener() {
            @Override
            public void setpenWidth(int width) {
                LogTagUtils.logInfo("setpenWidth==" + width);
                // The panel width is converted by DoodleUtil.get and remembered for BRUSH so later
                // shape changes reapply it; mDoodle must already exist here.
                float size = DoodleUtil.get(width);
                mPenSizeMap.put(DoodlePen.BRUSH, size);
                mDoodle.setSize(size);
            }

            @Override
            public void setpenSharpe(int sharpe) {
                setPenSharpeView(sharpe);
            }
        });
        seekbarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress while new text uses 14 more; progress 4 gives
                // size 18.
                mTextSize = 14 + progress;
                tvTextSize.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initDoodleParams();
    }

    /**
     * 显示批改界面
     */
    private void showWriteBitmap(Bitmap resource, HWAnswerBean answerBean) {
        // A border is added before the canvas is built and removed again in onSaved before saving,
        // so the upload is made from the image without the border.
        resource = ImageUtil.addBorderToBitmap(resource);
        // Each image creates a fresh wrapper; mDoodle and mDoodleView both point to it, and its
        // overrides keep the undo and redo buttons and the voice list in step.
        mDoodle = mDoodleView = new DoodleViewWrapper(this, resource, true, new IDoodleListener() {
            @Override
            public void onSaved(final IDoodle doodle, final Bitmap bitmap, final Runnable finish) {
                // The voice marker position is read before finish.run(), then the bitmap goes to
                // savePicToFile, which continues with uploadData.
                VoiceLocation voiceLocation = getvoiceLocation();
                finish.run();
                savePicToFile(voiceLocation,ImageUtil.removeBorderToBitmap(bitmap));
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Applies the defaults once the canvas is ready and records base sizes per pen:
                // the brush gets the current size, text and bitmap get the unit size times 18 and
                // 80.
                final float size = mDoodleParams.mPaintUnitSize;
                mDoodle.setSize(size);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);

                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);
                mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
            }
        });

        // Selecting a voice marker toggles its playback and countdown through isPlaying, and any
        // exception there is swallowed so the selection still completes. Deselecting clears
        // mSelectableItem, which tool 66 reads to pick single or full delete.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {
                    mSelectableItem = selectableItem;
                    try {
                        if (selectableItem.getPen() == DoodlePen.BITMAP) {
                            DoodleBitmap doodleBitmap = (DoodleBitmap) selectableItem;
                            if (isPlaying) {
                                stopCountDown();
                                stopPlay(doodleBitmap, doodleBitmap.getTime());
                            } else {
                                countDown(doodleBitmap);
                                playVoice(doodleBitmap);
                            }
                        }
                    } catch (Exception e) {
                    }
                    LogTagUtils.logInfo("====onSelectedItem====");
                } else {
                    mSelectableItem = null;
                }
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                // A tap on empty canvas creates an item only for the text pen, opening the input
                // dialog at that point.
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                }
            }
        });
        final DoodleTouchDetector detector = new DoodleTouchDetector(this, mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
        fragmentContainPigai.removeAllViews();
        fragmentContainPigai.addView(mDoodleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Restores any saved recording onto this new canvas before the number badge is drawn over
        // it.
        getVoiceData(answerBean);
        addOrderText();
        isCurrentPagePigai = true;
    }

    private VoiceLocation getvoiceLocation() {
        // Turns the first voice marker's location into percentages of the canvas bound's right and
        // bottom edges, taking off the 10 px that createVoiceDoodle adds. Example: right 1000 and
        // x 260 give (260 - 10) / 1000 * 100 = 25. It returns null without a voice marker or a
        // canvas, and uploadData then sends an empty coordinate.
        boolean hasVoice = false;
        PointF point1 = null;
        for (IDoodleItem item : mDoodle.getAllItem()) {
            if (item.getPen() == DoodlePen.BITMAP) {
                hasVoice = true;
                point1 = item.getLocation();
                break;
            }
        }
        if (!hasVoice || point1 == null) {
            return null;
        }
        if (mDoodleView == null) {
            return null;
        }
        float x = point1.x;
        float y = point1.y;
        RectF rect = mDoodleView.getDoodleBound();
        float xWidth = rect.right;
        float yheight = rect.bottom;
        float xPercent = (x-10) / xWidth * 100;
        float yPercent = (y-10) / yheight * 100;
        LogTagUtils.logInfo("xPercent===" + xPercent);
        LogTagUtils.logInfo("yPercent===" + yPercent);

        return new VoiceLocation(xPercent, yPercent);
    }

    private void playVoice(DoodleBitmap doodleBitmap) {
        // Sets the marker's file as the player source and prepares it synchronously on the main
        // thread before starting; an IOException is only printed.
        String path = doodleBitmap.getPath();
        try {
            mediaPlayer.setDataSource(path);
            //设置音频文件的类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            //开始播放
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void stoPlayVoice() {
        // The reset puts the player back into its idle state so a later playVoice can set a new
        // source; it runs only while the player is playing.
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.reset();
        }
    }
    /**
     * 倒计时
     */
    public void countDown(DoodleBitmap doodleBitmap) {
        // Ticks once per second, the first at once, for the marker's length in seconds; each tick
        // shows the playing frame with the elapsed count, and the last one stops playback.
        // Example: a time of 3 emits 0, 1, 2, shown as 1, 2, 3, and the tick shown as 3 calls
        // stopPlay. A time of 0 emits nothing.
        long times = doodleBitmap.getTime();
        timer = Observable.interval(0, 1, TimeUnit.SECONDS).take(times).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    aLong = aLong + 1;
                    isPlaying = true;
                    doodleBitmap.setDyView(true, aLong);
                    if (aLong == times) {
                        stopPlay(doodleBitmap, times);
                    }
                });
    }

    private void stopPlay(DoodleBitmap doodleBitmap, long times) {
        // Marks playback stopped, shows the marker's idle state with its full length and resets
        // the player; used both when a tap stops playback and when the countdown ends.
        isPlaying = false;
        doodleBitmap.setDyView(false, times);
        stoPlayVoice();
    }

    private void createVoiceDoodle(float xPercent, float yPercent, int time, String voiceUrl, boolean isNativeVoice) {
        // Adds a voice marker built from a circle background and frame bitmaps in the order pause,
        // playing, first and fifth animation frame, holding the length and the source path. A
        // percent of 0 on an axis places it 10 dp from that edge; any other value gives the
        // percent of the bound plus 10 px. Example: bottom 2000 and 30 percent give y 610. The
        // tool bar then switches to edit and the marker is selected.
        if (mDoodleView == null) {
            return;
        }
        mDoodle.setPen(DoodlePen.BITMAP);
        Drawable cicleDrawable = getResources().getDrawable(R.drawable.shape_correct_voice_doodle_bg);
        Drawable pauseTrawable = getResources().getDrawable(R.mipmap.ic_app_correct_tool_mic_pause);
        Drawable playTrawable = getResources().getDrawable(R.mipmap.ic_app_draw_voice_playing);
        Drawable dyDraw1 = getResources().getDrawable(R.drawable.frame_voice_1);
        Drawable dyDraw5 = getResources().getDrawable(R.drawable.frame_voice_5);


        Bitmap cicleBitmap = ImageUtils.drawable2Bitmap(cicleDrawable);
        Bitmap pauseBitmap = ImageUtils.drawable2Bitmap(pauseTrawable);
        Bitmap playBitmap = ImageUtils.drawable2Bitmap(playTrawable);

        Bitmap dyDraw1Bitmap = ImageUtils.drawable2Bitmap(dyDraw1);
        Bitmap dyDraw5Bitmap = ImageUtils.drawable2Bitmap(dyDraw5);

        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(pauseBitmap);
        bitmapList.add(playBitmap);
        bitmapList.add(dyDraw1Bitmap);
        bitmapList.add(dyDraw5Bitmap);

        RectF rect = mDoodleView.getDoodleBound();
        float xWidth = rect.right;
        float yheight = rect.bottom;
        float x = xPercent == 0 ? SizeUtils.dp2px(10) : xWidth * xPercent / 100+10;
        float y = yPercent == 0 ? SizeUtils.dp2px(10) : yheight * yPercent / 100+10;
        DoodleBitmap doodleBitmap = new DoodleBitmap(0L,mDoodle, cicleBitmap, bitmapList, time, SizeUtils.dp2px(DEFAULT_BITMAP_SIZE), x, y, voiceUrl);
        mDoodle.addItem(doodleBitmap);
        mDoodle.refresh();
        viewCorrectTool.performEdit();
        if(mTouchGestureListener!=null){
            mTouchGestureListener.setSelectedItem(doodleBitmap);
        }
    }
    private void reSetTool() {
        // Leaves edit mode, drops the selection and hides the pen style, recorder and text size
        // panels, so switching tools leaves at most the new tool's panel open.
        isEditMode = false;
        if(mTouchGestureListener!=null){
            mTouchGestureListener.setSelectedItem(null);
        }
        if (mDoodleView != null) {
            mDoodleView.setEditMode(isEditMode);
        }
        viewCorrectPenStyle.setVisibility(View.GONE);
        viewCorrectVoice.setVisibility(View.GONE);
        lyoutTextSize.setVisibility(View.GONE);
    }

    private void rotateDoole() {
        // Rotating clears the items, so with any item present the user must confirm first;
        // confirming clears the canvas and then turns it 90 degrees.
        if (mDoodle == null) {
            return;
        }
        if (mDoodle.getAllItem() == null) {
            return;
        }
        if (mDoodle.getAllItem().size() > 0) {
            new DialogCustmosChoose(this, "提示", "旋转图片后，所有编辑内容将会丢失 确认旋转？", "否", "是") {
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

    private void deleteAllPen() {
        // The left button deletes, emptying the canvas and the pending recordings; the right
        // button only closes the dialog.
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

    private void deleteItem() {
        // Asks before removing the selected item, with its own prompt for a voice marker. Removing
        // a voice marker also empties the pending recordings and stops its countdown and sound, so
        // it is not uploaded.
        String tip ;
        if(mSelectableItem.getPen() == DoodlePen.BITMAP){
            tip = "是否删除当前录音";
        }else{
            tip = "是否删除当前涂鸦";
        }
        new DialogCustmosChoose(this, "提示",tip, "删除", "取消") {
            @Override
            public void onLeftClick() {
                if(mSelectableItem.getPen() == DoodlePen.BITMAP){
                    voiceNativePathList.clear();
                    stopCountDown();
                    stoPlayVoice();
                }
                mDoodle.removeItem(mSelectableItem);
            }

            @Override
            public void onRightClick() {
            }
        }.show();
    }

    private void createDoodleText(DoodleText doodleText, final float x, final float y) {
        LogTagUtils.logInfo("x====" + x);
        LogTagUtils.logInfo("y====" + y);
        // On a non-empty trimmed entry, read from the view's tag, a text item is added at the
        // tapped point with mTextSize and a copy of the current colour.
        MyDialogController.showInputTextDialog(this, null, view -> {
            String inputText = ("" + view.getTag()).trim();
            if (TextUtils.isEmpty(inputText)) {
                return;
            }
            DoodleText text = new DoodleText(mDoodle, inputText, mTextSize, mDoodle.getColor().copy(), x, y);
            mDoodle.addItem(text);
            mDoodle.refresh();
        }, null);
    }

    private void savePicToFile(VoiceLocation voiceLocation, Bitmap presultPhotoBtCopyLeft) {
        // Writes the bitmap as a PNG named by the current time into the doodle folder on an io
        // thread. On the main thread it stores the path on the current topic and uploads. A null
        // bitmap emits nothing, so no upload follows and uploadType goes back to normal; a
        // position past the list end also stops here.
        addDisposable(Observable.create((ObservableOnSubscribe<String>) e -> {
            Bitmap resultPhotoLeftResultBitmap = presultPhotoBtCopyLeft;
            if (null == resultPhotoLeftResultBitmap) {
                uploadType = TYPE_NORMAL;
            } else {
                File file = new File(Constants.PATH.XSX_TEACHER_DOODLE_PATH+ "doodle", System.currentTimeMillis()  + ".png");
                FileUtils.save(resultPhotoLeftResultBitmap, file, 80, Bitmap.CompressFormat.PNG, null);
                String path = file.getPath();
                e.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                LogTagUtils.logInfo("savePicToFile=path=" + o);
                if(currentPos>=dataBeanArrayList.size()){
                    uploadType = TYPE_NORMAL;
                    return;
                }
                    dataBeanArrayList.get(currentPos).setCorrectPicNativePath(o);
                    uploadData(voiceLocation);
        }));
    }

    private void uploadData(VoiceLocation voiceLocation) {
        // Builds one multipart submission for the current topic: the marked image as imgPath or a
        // nofile placeholder part, each pending recording as voiceFile1, voiceFile2 and so on, an
        // audio JSON list, and result, work_id, tmp_id and, when the topic has an original,
        // ques_id and code.
        if(currentPos>=dataBeanArrayList.size()){
            return;
        }
        HWTopicBean dataBean = dataBeanArrayList.get(currentPos);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (!TextUtils.isEmpty(dataBean.getCorrectPicNativePath())) {
            File topicImageFile = new File(dataBean.getCorrectPicNativePath());
            LogTagUtils.logInfo("=uploadData=image==" + topicImageFile.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), topicImageFile);
            builder.addFormDataPart("imgPath", topicImageFile.getName(), requestBody);
        } else {
            builder.addFormDataPart("nofile", "nofile");
        }
        List<VoiceInfo> voiceInfoList= new ArrayList<>();
        for (int i = 0; i < voiceNativePathList.size(); i++) {
            VoiceEntiy entiy = voiceNativePathList.get(i);
            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.setLength(entiy.getTime());
            voiceInfo.setAudio(entiy.getPath());
            Coordinate coordinate = new Coordinate();
            // Every recording gets the same coordinate, taken from the first voice marker; without
            // a marker the coordinate stays empty.
            if(voiceLocation!=null){
                coordinate.setLeftPercent(voiceLocation.getxPercent());
                coordinate.setTopPercent(voiceLocation.getyPercent());
            }
            voiceInfo.setCoordinate(coordinate);
            voiceInfo.setNative(true);
            voiceInfoList.add(voiceInfo);
            File image = new File(voiceNativePathList.get(i).getPath());
            RequestBody imageRb = RequestBody.create(MediaType.parse("multipart/form-data"), image);
            builder.addFormDataPart("voiceFile" +(i+1), image.getName(), imageRb);
        }
        // Only the file parts are passed on; the text fields go in paramMaps as plain request
        // bodies with no media type.
        List<MultipartBody.Part> parts = builder.build().parts();
        Map<String, RequestBody> paramMaps = new HashMap<>();
        if(voiceInfoList.size()>0){
            String audioStr = CommonUtils.getGson().toJson(voiceInfoList);
            RequestBody audioList1 = RequestBody.create(null, audioStr + "");
            paramMaps.put("audio",audioList1);
        }
        // Each value is joined with an empty string, so a missing value is sent as the text null.
        RequestBody result = RequestBody.create(null, dataBean.getNativeCorrectResult() + "");
        paramMaps.put("result", result);
        RequestBody work_id = RequestBody.create(null, workId + "");
        paramMaps.put("work_id", work_id);
        RequestBody tmp_id = RequestBody.create(null, tmpid + "");
        paramMaps.put("tmp_id", tmp_id);
        if (dataBean.getOriginal() != null) {
            RequestBody ques_id = RequestBody.create(null, dataBean.getOriginal().getId() + "");
            paramMaps.put("ques_id", ques_id);
            RequestBody code = RequestBody.create(null, dataBean.getOriginal().getCode() + "");
            paramMaps.put("code", code);
        }
        addDisposable(ServiceFactory.getApiService().submitCorrect(parts, paramMaps), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object bean) {
                // Copies the submission into the local topic so a revisit shows it as corrected
                // with its result, recordings and local image path, then clears both page guards
                // so the next topic is rebuilt.
                dataBean.getAnswer().setCorrect_status(1);
                if(voiceInfoList.size()>0){
                    dataBean.getAnswer().setAudio(voiceInfoList);
                }else{
                    dataBean.getAnswer().setAudio(null);
                }
                dataBean.setNativeCorrectResult(dataBean.getNativeCorrectResult());
                dataBean.getAnswer().setResult(dataBean.getNativeCorrectResult());
                dataBean.getAnswer().setCorrect_img(dataBean.getCorrectPicNativePath());
                LogTagUtils.logInfo("=402=onSuccess==");
                CommonUtils.showShortToast("已完成批改");
                isCurrentPageQue = false;
                isCurrentPagePigai = false;
                // Submitting the last topic while moving forward asks for the next student; every
                // other case goes through netNext and reloads this student.
                if(currentPos == dataBeanArrayList.size()-1 && uploadType == TYPE_NEXT){
                    // The next student starts without this student's recording.
                    voiceNativePathList.clear();
                    getNextStudent();
                }else{
                    netNext();
                }
                // Half a second later other screens are told through RxBus to refresh the homework
                // detail.
                fragmentContainPigai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new RxbusEvent(RxbusEvent.UPDATE_HW_DETAIL));
                    }
                },500);

            }
            @Override
            public void onError(int code, String msg) {
                LogTagUtils.logInfo("==402onError==" + msg);
                DialogLoading.cancelDialog();
                CommonUtils.showShortToast(msg);
                // A failed upload cancels the pending move, so the next tap starts from the normal
                // state.
                uploadType = TYPE_NORMAL;
            }
            @Override
            public void onTokenExpired() {
                uploadData(voiceLocation);
            }
        });
    }


    private void netNext() {
        // After a navigating upload the canvas and pending recordings are cleared, the pen tool is
        // reselected and currentPos moves one step; initData then reloads the topics and
        // setDataView uses the new position. A normal upload only reloads.
        if(uploadType!=TYPE_NORMAL){
            voiceNativePathList.clear();
            if(mDoodleView!=null){
                mDoodleView.clear();
            }

        }
        if (uploadType == TYPE_NEXT) {//下一页
            if (viewCorrectTool != null) {
                isShowPenStype = false;
                viewCorrectTool.performPen();
            }
            currentPos ++;
        } else if (uploadType == TYPE_LAST) {//上一页
            if (viewCorrectTool != null) {
                isShowPenStype = false;
                viewCorrectTool.performPen();
            }
            currentPos --;
            if(currentPos == dataBeanArrayList.size()-1){
                tvPre.setVisibility(View.GONE);
            }
            tvNext.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
        }
        initData();
    }

    private void showLatestView() {
        // Restores the result buttons for the current topic. A corrected topic with a stored
        // result T, F or H selects right, wrong or half right, and copies that result into the
        // local one so Next works without picking again. An uncorrected topic, or one with no
        // answer, unselects all three.
        if(currentPos>dataBeanArrayList.size()-1){
            return;
        }
        HWTopicBean dataBean = dataBeanArrayList.get(currentPos);
        if (dataBean != null) {
            if (dataBean.getAnswer() != null) {
                if(dataBean.getAnswer().getCorrect_status() == 1){
                    String lastestTime = dataBean.getAnswer().getResult();
                    if(!TextUtils.isEmpty(lastestTime)&&!"null".equals(lastestTime)){
                        dataBean.setNativeCorrectResult(lastestTime);
                        resetCorrectResultView();
                        if("T".equals(lastestTime)){
                            ivCorrectRight.setSelected(true);
                        }else if("F".equals(lastestTime)){
                            ivCorrectWrong.setSelected(true);
                        }else if("H".equals(lastestTime)) {
                            ivCorrectHalfRight.setSelected(true);
                        }
                    }

                }else{
                    resetCorrectResultView();
                }
            }else{
                resetCorrectResultView();
            }
        }
    }

    private void retSetToolview() {
        // Hides the pen style and recorder panels and marks the pen style panel as hidden.
        isShowPenStype = false;
        viewCorrectPenStyle.setVisibility(View.GONE);
        viewCorrectVoice.setVisibility(View.GONE);
    }

    private void showVoiceView() {
        // Opens the recorder only when no recording is pending; a second recording is refused with
        // a toast.
        if (voiceNativePathList.size() > 0) {
            CommonUtils.showShortToast("暂时只支持上传一个录音");
        } else {
            retSetToolview();
            viewCorrectVoice.setVisibility(View.VISIBLE);
        }
    }

    private void setPenSharpeView(int sharpe) {
        // An unknown shape code leaves the shape unchanged but still reapplies the stored brush
        // size; a canvas and a BRUSH entry are needed, and both exist after onReady.
        currentSharpe = sharpe;
        switch (currentSharpe) {
            case 226://直线
                mDoodle.setShape(DoodleShape.LINE);
                break;
            case 227://手绘
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                break;
            case 228://圆
                mDoodle.setShape(DoodleShape.HOLLOW_CIRCLE);
                break;
            case 229://方形
                mDoodle.setShape(DoodleShape.HOLLOW_RECT);
                break;
        }
        mDoodle.setSize(mPenSizeMap.get(DoodlePen.BRUSH));
        LogTagUtils.logInfo("setpenSharpe==" + sharpe);
    }

    /**
     * All bottom bar buttons come through here. With currentPos past the list end only Exit still
     * works, and a topic without an answer ignores every button.
     */
    @OnClick({R.id.ivCorrectWrong, R.id.ivCorrectHalfRight, R.id.ivCorrectRight, R.id.tvPre, R.id.tvNext, R.id.tvExit, R.id.ivCheckAuto, R.id.tvCheckAuto, R.id.tvComplete, R.id.ivLeft, R.id.ivRight})
    public void onViewClicked(View view) {
        LogTagUtils.logInfo("555currentPos---"+currentPos);
        LogTagUtils.logInfo("555dataBeanArrayList---"+dataBeanArrayList.size());
        if(currentPos>dataBeanArrayList.size()-1){
            if(view.getId() == R.id.tvExit){
                finish();
            }
            return;
        }
        HWTopicBean dataBean1 = dataBeanArrayList.get(currentPos);
        if (dataBean1 == null) {
            return;
        }
        if (dataBean1.getAnswer() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivLeft:
                if (!lastClick()) return;
                // Undo runs only with items present and redo only with a non-empty redo stack;
                // resetView then updates both buttons.
                if(mDoodle!=null && mDoodle.getAllItem().size() > 0){
                    undo();
                }
                resetView();
                break;
            case R.id.ivRight:
                if (!lastClick()) return;
                if(mDoodle!=null&&mDoodle.getRedoItemCount()>0){
                    redo();
                }
                resetView();
                break;
            case R.id.tvCheckAuto:
            case R.id.ivCheckAuto:
                // Ignored while a view is still loading. Switching mode keeps the current topic by
                // putting its id in mCacheId, and isClickAutoBtn stops the reload from requesting
                // the next student.
                if(isLoadingView) return;
                isAutoCorrect = !isAutoCorrect;
                if(isAutoCorrect){
                    ivCheckAuto.setImageResource(R.mipmap.icon_app_common_switch_on);
                }else{
                    isCompleteHW = false;
                    ivCheckAuto.setImageResource(R.mipmap.icon_app_common_switch_off);
                }
                mCacheId = dataBean1.getOriginal().getId()+"";
                isClickAutoBtn = true;
                initData();
                break;
            case R.id.tvExit:
                if (!lastClick()) return;
                exit(dataBean1);
                break;
            case R.id.tvPre:
                if (!lastClick()) return;
                if(currentPos == 0){
                    CommonUtils.showShortToast("当前已是第一页");
                    return;
                }
                // A result must be picked first; saving leads to uploadData and then netNext,
                // which steps back one topic.
                if (!TextUtils.isEmpty(dataBean1.getNativeCorrectResult())) {
                    uploadType = TYPE_LAST;
                    if (mDoodle != null) {
                        isCompleteHW = false;
                        saveDoolePic();
                    }
                } else {
                    CommonUtils.showShortToast("还未选择批改结果");
                }
                break;
            case R.id.tvNext:
                // Same flow as Previous but forward; on the last topic the upload leads to
                // getNextStudent instead. Also clicked 100 ms after a result is picked in auto
                // mode and after Complete.
                if (!TextUtils.isEmpty(dataBean1.getNativeCorrectResult())) {
                    uploadType = TYPE_NEXT;
                    if (mDoodle != null) {
                        saveDoolePic();
                    }
                } else {
                    CommonUtils.showShortToast("还未选择批改结果");
                }
                break;
            case R.id.tvComplete:

                // When the homework is already known to be complete the dialog opens at once;
                // otherwise Next is clicked after 100 ms, and isClickComplete makes getNextStudent
                // show the dialog once no student is left.
                if(isAutoCorrect){
                    if(isCompleteHW){
                        showCompleteDialog();
                        return;
                    }
                    isClickComplete = true;
                    ivCorrectRight.postDelayed(() -> tvNext.performClick(),100);
                }else{
                    isClickComplete = true;
                    ivCorrectRight.postDelayed(() -> tvNext.performClick(),100);
                }
                break;
            case R.id.ivCorrectRight:
                if (!lastClick()) return;
                // Each result button unselects the others, selects itself and stores T, H or F for
                // the current topic.
                resetCorrectResultView();
                ivCorrectRight.setSelected(true);
                setNativeCorrectResult("T");
                break;
            case R.id.ivCorrectHalfRight:
                if (!lastClick()) return;
                resetCorrectResultView();
                ivCorrectHalfRight.setSelected(true);
                setNativeCorrectResult("H");
                break;
            case R.id.ivCorrectWrong:
                if (!lastClick()) return;
                resetCorrectResultView();
                ivCorrectWrong.setSelected(true);
                setNativeCorrectResult("F");
                break;
        }
    }

    private void showCompleteDialog() {
        // The left choice returns to the class homework detail and the right choice opens the
        // report page.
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

    private void saveDoolePic() {
        // With items, save() hands the rendered bitmap to onSaved, which continues with
        // savePicToFile and uploadData; an empty canvas is submitted at once without an image.
        if(mDoodle.getAllItem().size()>0){
            mDoodle.save();
        }else{
            uploadData(null);
        }
    }

    private void toClassDetail() {
        // Needs the completion reply from getNextStudent with both student and work, or it shows
        // an error toast and stays. It opens the class detail with school, class, grade, graduate
        // and work id, then closes this screen and any open StuZuoDaDataActivity.
        if (completeResult == null) {
            CommonUtils.showShortToast("接口数据异常");
            return;
        }
        StudentInfo student1 = completeResult.getStudent();
        WorkInfo work1 = completeResult.getWork();
        if (student1 == null || work1 == null) {
            CommonUtils.showShortToast("接口数据异常");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("school", student1.getSchool());
        bundle.putString("classx", student1.getClassx());
        bundle.putString("workId", workId);
        bundle.putString("grade", student1.getGrade());
        bundle.putString("graduate", student1.getGraduate());
        forward(ClassHwDetailActivity.class, bundle);
        finish();
        AppManager.getAppManager().finishActivity(StuZuoDaDataActivity.class);
    }

    private void lookH5() {
        // Opens the H5 report for the class: when the work's isscore is the text "true" it uses
        // the report page with flag 1, otherwise the commentary page with flag 0. isJumpH5 makes
        // onRestart go on to the class detail when the user comes back.
        if (completeResult == null) {
            CommonUtils.showShortToast("接口数据异常");
            return;
        }
        StudentInfo student = completeResult.getStudent();
        WorkInfo work = completeResult.getWork();
        if (student != null && work != null) {
            if(!TextUtils.isEmpty(work.getIsscore())&&"true".equals(work.getIsscore())){
                isJumpH5 = true;
                ApiRequest.intentH5Report("report", "学习报告", "1", student.getClassx(), subject, student.getGrade(), student.getGraduate(), workId, student.getSchool(), CorrectHWActivity.this);
            }else{
                isJumpH5 = true;
                ApiRequest.intentH5Report("commentary", "学习报告", "0", student.getClassx(), subject, student.getGrade(), student.getGraduate(), workId, student.getSchool(), CorrectHWActivity.this);
            }
        } else {
            CommonUtils.showShortToast("接口数据异常");
        }
    }

    private void exit(HWTopicBean dataBean) {
        // Closes at once when the topic is already corrected, the canvas is empty or there is no
        // answer; drawings on an uncorrected topic need confirmation first, because they have not
        // been submitted.
        HWAnswerBean answerBean = dataBean.getAnswer();
        if (answerBean != null) {
            if (answerBean.getCorrect_status() == 1) {
                finish();
            } else {
                if (mDoodle != null && mDoodle.getAllItem().size() > 0) {
                    new DialogCustmosChoose(this,"提示","未点击完成，批改的内容记录将会丢失噢！","退出","取消") {
                        @Override
                        public void onLeftClick() {
                            finish();
                        }

                        @Override
                        public void onRightClick() {

                        }
                    }.show();

                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private void setNativeCorrectResult(String result) {
        // Stores the chosen result on the current topic. In auto mode it also clicks Next 100 ms
        // later, so the topic is submitted at once; in manual mode the user submits.
        if(currentPos<dataBeanArrayList.size()){
            dataBeanArrayList.get(currentPos).setNativeCorrectResult(result);
        }
        if(!isAutoCorrect){
            return;
        }
        ivCorrectRight.postDelayed(() -> tvNext.performClick(),100);
    }

    private void resetCorrectResultView() {
        // Unselects all three result buttons so that only the one selected next stays marked.
        ivCorrectRight.setSelected(false);
        ivCorrectHalfRight.setSelected(false);
        ivCorrectWrong.setSelected(false);
    }
    private void resetView() {
        // Highlights undo when the canvas has items and redo when the redo stack is non-empty.
        if(mDoodle == null){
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

    @Override
    public void onDestroy() {
        // Unbinds the views, stops the countdown and sound, releases the player, clears the canvas
        // and removes the WebView and canvas from their containers; the player cannot be used
        // after release.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        stopCountDown();
        stoPlayVoice();
        mediaPlayer.release();
        if(mDoodleView!=null){
            mDoodleView.clear();
        }
        if(fragmentContainPigai!=null){
            fragmentContainPigai.removeAllViews();
        }
        if(fragmentContainQue!=null){
            fragmentContainQue.removeAllViews();
        }
    }
    public void undo() {
        // Undoes one step through the wrapper's override, which also updates redo and the pending
        // recording.
        if (mDoodle != null) {
            mDoodle.undo();
        }
    }
    public void redo() {
        // Redoes one step through the wrapper's override, which first syncs the pending recording.
        if (mDoodle != null) {
            mDoodle.redo(1);
        }
    }
    /**
     * Canvas subclass that keeps the undo and redo buttons, the selection and the pending
     * recording list in step with the canvas items; as an inner class it reaches the activity's
     * views and fields directly.
     */
    private class DoodleViewWrapper extends DoodleView {
        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean readOnly, IDoodleListener listener) {
            super(context, bitmap, readOnly, listener);
        }

        @Override
        public boolean undo() {
            if(mTouchGestureListener!=null){
                mTouchGestureListener.setSelectedItem(null);
            }
            boolean undo = super.undo();
            if(getRedoItemCount()>0){
                ivRight.setSelected(true);
            }else{
                ivRight.setSelected(false);
            }
            judgeHasVoice(false);
            return undo;
        }

        @Override
        public boolean redo(int count) {
            // Before the redo is applied, the first voice marker on the canvas is removed and the
            // pending recording list is synced.
            judgeHasVoice(true);
            return super.redo(count);
        }

        @Override
        public void clear() {
            // Also drops the selection and unlights undo and redo; the null checks matter because
            // onDestroy calls this after the views are unbound.
            super.clear();
            if(mTouchGestureListener!=null){
                mTouchGestureListener.setSelectedItem(null);
            }
            if(ivRight!=null){
                ivRight.setSelected(false);
            }
            if(ivLeft!=null){
                ivLeft.setSelected(false);
            }

        }

        @Override
        public void addItem(IDoodleItem item) {
            // Any new item marks the homework as not complete and refreshes both buttons.
            super.addItem(item);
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
     * 判断解撤销操作后是否有语音
     */
    private void judgeHasVoice(boolean isRidio) {
        // Looks for the first voice marker. If one is there, the pending list is reset to hold
        // only the latest recorded entity; if none is, the list is emptied, so undoing a recording
        // also drops it from the upload. With isRidio set that marker is removed from the canvas,
        // yet the list is still kept.
        if(mDoodle == null){
            return;
        }
        boolean hasVoice = false;
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (IDoodleItem item : items) {
            if (item.getPen() == DoodlePen.BITMAP) {
                hasVoice = true;
                if(isRidio){
                    mDoodle.removeItem(item);
                }
                break;
            }
        }
        if (hasVoice) {
            if (voiceEntiy != null) {
                voiceNativePathList.clear();
                voiceNativePathList.add(voiceEntiy);
            }
        } else {
            voiceNativePathList.clear();
        }
    }

    private void jumpToSetting() {
        // Opens this app's system details page, where the refused permissions can be granted by
        // hand.
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 停止语音
     */
    private void stopCountDown() {
        // Only the countdown is disposed, leaving the marker in its last shown frame; the sound is
        // stopped by stoPlayVoice, and callers run both.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only REQUEST_CODE: a grant opens the recorder, and a refusal shows a toast and
        // opens the app settings page.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
