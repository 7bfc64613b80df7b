/*
 * Loads the questions of one work and template from getStudentQuestionList, lets the user attach
 * cropped answer photos to type 2 and 3 questions or pick options for the other types, and adjust
 * scores. It then submits every question to submitMyAnswer, one after another. topicList is the
 * one list shared by the activity and HwContentAdapter, so edits made in the rows (answerPics,
 * uploadAnswer, hasChange) are what the upload chain sends. A photo travels from a row's
 * tv_mark_answer click, which records currentPosition, through ImageSelector, CropAcitivity and an
 * UPDATE_IMAGE_CROP bus event into setBitmap.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.Coordinate;
import com.calnovia.xsxparent.bean.LineHwCorrectTime;
import com.calnovia.xsxparent.bean.QuestionBeanParent;
import com.calnovia.xsxparent.bean.QuestionWork;
import com.calnovia.xsxparent.bean.ReplyInfoBean;
import com.calnovia.xsxparent.bean.StudentQuestionListResult;
import com.calnovia.xsxparent.bean.VoiceInfo;
import com.calnovia.xsxparent.bean.WaterMarkInfo;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
import com.calnovia.xsxparent.dialog.DialogShowImage;
import com.calnovia.xsxparent.dialog.DialogShowWeb;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.OpenCvUtils;
import com.calnovia.xsxparent.utils.ScreenUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.calnovia.xsxparent.widget.ViewOptionMarkAnswer;
import com.calnovia.xsxparent.widget.VoiceItem;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen state comes from the single list request made in afterCreate. The adapter reads the
 * isCanOpera and isScore flags when it binds rows.
 */
public class MarkAnswerActivity extends BaseTitleActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRcy;
    @BindView(R.id.tv_fabu)
    TextView mTvFabu;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tvTotalScore)
    TextView tvTotalScore;

    public int page = 1;

    /**
     * Request code for the ImageSelector launch; onActivityResult acts only on results carrying
     * it.
     */
    private final int REQUEST_CODE = 2;
    /**
     * The same list object is handed to HwContentAdapter, so indexes here match adapter positions,
     * and uploadTopic walks it by index.
     */
    private List<QuestionBeanParent> topicList = new ArrayList<>();

    private HwContentAdapter mAdapter;
    private String workId;
    private String tempId;
    /**
     * True only when the work's is_upload is 1. It gates the submit title button, the back-press
     * prompt, the photo upload buttons, the delete icons and whether option views can be edited.
     */
    private boolean isCanOpera;
    /**
     * Taken from the isSummited extra. When true, uploadTopic skips unchanged questions, and the
     * submit button first counts unanswered questions.
     */
    private boolean isSummited;
    /**
     * Set by the row child click before the picker opens; setBitmap later writes the cropped photo
     * into the item at this index.
     */
    private int currentPosition;
    /**
     * True when the work's isscore is the string "true"; rows then show the student's score
     * instead of a result icon.
     */
    private boolean isScore;

    @Override
    protected void afterCreate() {
        // Views are bound and the extras read before getNetData, because the request uses workId
        // and tempId.
        ButterKnife.bind(this);
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        setMiddleTitle("题目列表");
        workId = getIntent().getStringExtra("work_id");
        tempId = getIntent().getStringExtra("temp_id");
        isSummited = getIntent().getBooleanExtra("isSummited", false);
        getNetData();
    }

    /**
     * Only an operable work with at least one changed question asks before leaving. Choosing
     * submit starts the upload chain at index 0, and uploadAfter closes the screen afterwards.
     * Cancel closes it without sending.
     */
    @Override
    public void onBackPressed() {
        if (isCanOpera) {
            boolean isNeedSub = false;
            for (QuestionBeanParent questionBeanParent : topicList) {
                if (questionBeanParent.isHasChange()) {
                    isNeedSub = true;
                    break;
                }
            }
            if (isNeedSub) {
                new DialogCustmosChoose(MarkAnswerActivity.this, "提示", "是否提交修改作业", "取消", "提交") {
                    @Override
                    public void onRightClick() {
                        DialogLoading.showAVDialog(MarkAnswerActivity.this, false);
                        uploadTopic(0);
                    }

                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                }.show();
                return;
            } else {
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * Fetches the work and its questions once. Flags are set from the work before initData, so the
     * adapter created there sees them. An empty list only shows a toast, and no adapter is
     * created.
     */
    private void getNetData() {
        Observable<StudentQuestionListResult> httpResult = ServiceFactory.getApiService().getStudentQuestionList(workId, tempId);
        addDisposable(httpResult, new BaseObserver<StudentQuestionListResult>() {
            @Override
            public void onSuccess(StudentQuestionListResult result) {
                if (result != null && result.getData() != null && result.getData().getList().size() > 0) {
                    QuestionWork work = result.getData().getWork();
                    List<QuestionBeanParent> list = result.getData().getList();
                    if (work != null) {
                        work.getStatus_now();
                        if ("true".equals(work.getIsscore())) {
                            isScore = true;
                        }
                        if (1 == work.getIs_upload()) {
                            isCanOpera = true;
                        }
                    }
                    initData(list);
                } else
                    CommonUtils.showLongToast("数据为空");
            }

            @Override
            public void onError(int errorCode, String message) {
                CommonUtils.showShortToast(message);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }


    /**
     * Fills each question's answerPics and uploadAnswer from its reply_info, then creates the
     * adapter. Every bean first gets a fresh empty answerPics list, so later code can call size()
     * on it.
     */
    private void initData(List<QuestionBeanParent> list) {
        topicList.clear();
        topicList.addAll(list);

        for (QuestionBeanParent bean : topicList) { //添加图片
            bean.setAnswerPics(new ArrayList<>());
            LogTagUtils.logInfo("==bean.getUploadAnswer=" + bean.getUploadAnswer());
            ReplyInfoBean reply_info = bean.getReply_info();
            if (reply_info != null) {
                int correct_status = reply_info.getCorrect_status();
                // correct_status 1 marks the question corrected. convert then shows the reply
                // panel and the change-answer label for the row.
                if (correct_status == 1) {
                    bean.setCorrected(true);
                }
                int rec_status = reply_info.getRec_status();
                String answer = reply_info.getAnswer();
                // For choice types (not 2 or 3), the reply images are used as the answer when the
                // server answer is empty or rec_status is 1; otherwise the server answer string
                // becomes uploadAnswer.
                if (!judegeaddImage(bean)) {
                    if (TextUtils.isEmpty(answer)) {
                        setImageList(bean);
                    } else {//单选多选判断题
                        if (rec_status == 1) {
                            setImageList(bean);
                        } else {
                            if (reply_info.getAnswer() != null) {
                                bean.setUploadAnswer(reply_info.getAnswer());
                            }
                        }
                    }
                } else {
                    // For types 2 and 3, reply images are loaded only while correct_status is 0.
                    if (correct_status == 0) {
                        setImageList(bean);
                    }
                }
            }
        }

        // The submit action lives in the title bar and is offered only when the work allows
        // uploads.
        if (isCanOpera) {
            setRightTitle("提交作业");
        }

        mAdapter = new HwContentAdapter(R.layout.item_mark_answer, topicList);
        // Click listeners are registered on the new adapter before it is attached to the
        // RecyclerView.
        timuAdapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

    }

    /**
     * Copies the server answer images into answerPics and flags them as network images, so
     * updateView downloads and caches them. With source "2", a list of more than two images loses
     * its second entry: [a, b, c] becomes [a, c]. The removal is made on the list returned by
     * getZuoda_img. Any other source keeps only the first image, in a new list.
     */
    private void setImageList(QuestionBeanParent bean) {
        String source = bean.getReply_info().getSource();
        List<String> zuoda_img = bean.getReply_info().getZuoda_img();
        if (zuoda_img != null && zuoda_img.size() > 0) {
            if ("2".equals(source)) {
                if(zuoda_img.size()>2){
                    zuoda_img.remove(1);
                }
                bean.setHasNetZuodaImg(true);
                bean.setAnswerPics(zuoda_img);
            } else {
                List<String> zuodas = new ArrayList<>();
                if (zuoda_img.size() > 0) {
                    zuodas.add(zuoda_img.get(0));
                    bean.setHasNetZuodaImg(true);
                    bean.setAnswerPics(zuodas);
                }
            }
        }
    }


    /**
     * Registers child clicks for the row's upload, score minus, score plus and delete views. Every
     * click records currentPosition first, so a photo that comes back later is attached to this
     * row.
     */
    private void timuAdapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_mark_answer, R.id.img_minus, R.id.img_delete, R.id.img_add);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            QuestionBeanParent item = (QuestionBeanParent) adapter.getItem(position);
            if (item == null) {
                return;
            }
            currentPosition = position;
            switch (view.getId()) {
                case R.id.tv_mark_answer://拍照上传
                    // One image at a time is picked or shot; the result returns through
                    // onActivityResult.
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(1) // 图片的最大选择数量
                            .canPreview(false) //是否可以预览图片
                            .start(this, REQUEST_CODE); // 打开相册
                    break;
                case R.id.img_minus://分数减法
                    Logger.d("img_minus img_minus");
                    // Scores move in steps of 0.5 using BigDecimal, so decimal strings stay exact.
                    // A score that is not a number makes the BigDecimal constructor throw. A score
                    // equal to 0.5 is left alone, and any result below 0.5 is discarded: "3"
                    // becomes "2.5", but "0.8" stays "0.8".
                    BigDecimal a1 = new BigDecimal(item.getScore());
                    BigDecimal subtract = new BigDecimal("0.5");
                    if (a1.compareTo(subtract) == 0) {
                        return;
                    }
                    BigDecimal result = a1.subtract(subtract);
                    Logger.d("subtractStr=" + result);
                    if (result.compareTo(subtract) >= 0) {
                        item.setScore(result.toString());
                        // The "freshScore" payload makes the payload convert update only the score
                        // text instead of rebuilding the row.
                        mAdapter.notifyItemChanged(position, "freshScore");
                    }
                    break;
                case R.id.img_add:
                    Logger.d("img_add img_add");
                    // Adds 0.5 up to a ceiling of 100: "2.5" becomes "3.0" and "99.5" becomes
                    // "100.0". "100" stays as it is, because 100.5 exceeds the limit.
                    BigDecimal a2 = new BigDecimal(item.getScore());
                    BigDecimal add = new BigDecimal("0.5");
                    BigDecimal addDecimal = a2.add(add);
                    BigDecimal temp = new BigDecimal("100");
                    Logger.d("addStr=" + addDecimal);
                    if (addDecimal.compareTo(temp) <= 0) {
                        item.setScore(addDecimal.toString());
                        mAdapter.notifyItemChanged(position, "freshScore");
                    }
                    break;
                case R.id.img_delete:
                    // Only logs. Pictures are removed by the per-picture listener set in
                    // updateView.
                    Logger.d("img_delete ");
                    break;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {  //拍照上传
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    // Only the first selected path is used. It is handed to CropAcitivity, and
                    // this screen takes bitmaps back through the UPDATE_IMAGE_CROP event in
                    // registerEvent.
                    String path = pathList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    forward(CropAcitivity.class, bundle);
                }
            }
        }
    }

    /**
     * For a work not yet submitted, every question is sent straight away. For a submitted one,
     * questions lacking an answer are counted with judegeDataNum first. If there are any, the user
     * can go back (the left button does nothing more) or submit anyway.
     */
    @Override
    public void topRightClickAction() {
        if (!isCanOpera) return;

        if (!isSummited) {
            DialogLoading.showAVDialog(MarkAnswerActivity.this, false);
            uploadTopic(0);
            return;
        }
        int notSubmitCount = 0;
        for (int i = 0; i < topicList.size(); i++) {
            QuestionBeanParent bean = topicList.get(i);
            if (!judegeDataNum(bean)) {
                notSubmitCount += 1;
            }
        }
        if (notSubmitCount == 0) {
            DialogLoading.showAVDialog(MarkAnswerActivity.this, false);
            uploadTopic(0);
        } else {
            // With two unanswered questions, for example, the message contains 2.
            String content = String.format("当前还存在%s题没有上传答案！", notSubmitCount);
            new DialogCustmosChoose(MarkAnswerActivity.this, "提示", content, "去补答案", "提交作业") {
                @Override
                public void onRightClick() {
                    DialogLoading.showAVDialog(MarkAnswerActivity.this, false);
                    uploadTopic(0);
                }

                @Override
                public void onLeftClick() {
                }
            }.show();
        }
    }

    /**
     * Sends the question at position, then uploadAfter moves on to position + 1. Questions are
     * therefore sent strictly one after another, and each request starts only after the previous
     * one succeeded. An error closes the loading dialog and ends the chain, so later questions are
     * not sent.
     */
    private void uploadTopic(int position) {
        QuestionBeanParent bean = topicList.get(position);
        judegeData(bean);
        // isImage is true only for types 2 and 3.
        boolean isImage = judegeaddImage(bean);
        // On an already submitted work, a question the user did not touch is not resent; the chain
        // just advances.
        if (!bean.isHasChange() && isSummited) {
            uploadAfter(position);
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        List<String> answerPics = bean.getAnswerPics();
        // For choice types with an answer, the list from getAnswerPics is emptied and given one
        // image made by ImageUtil.generaNewOption from the answer text. The answer is then
        // uploaded both as a picture and in the answer field.
        if (!isImage) {//单选多选判断
            String answer = bean.getUploadAnswer();
            if (!TextUtils.isEmpty(answer)) {
                answerPics.clear();
                String s = ImageUtil.generaNewOption(answer, 800, 80);
                answerPics.add(s);
            }
        }
        if (answerPics.size() > 0) {
            // With two or more pictures, a vertically combined image is inserted at index 1 of a
            // new copy, so the list from getAnswerPics is not modified. For example, [p1, p2] is
            // sent as file1 = p1, file2 = the combined image and file3 = p2.
            if (answerPics.size() >1) {
                String bitmap = ImageUtil.combineImagesVertically(this, answerPics);
                answerPics = new ArrayList<>(answerPics);
                answerPics.add(1,bitmap);
            }
            // Each entry is opened as a File, and parts are named file1, file2 and so on in list
            // order.
            for (int i = 0; i < answerPics.size(); i++) {
                File file = new File(answerPics.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addFormDataPart("file" + (i + 1), file.getName(), requestBody);
            }
        } else {
            // With no pictures, a plain "nofile" field is sent instead, so the multipart body is
            // never empty.
            builder.addFormDataPart("nofile", "nofile");
        }
        List<MultipartBody.Part> parts = builder.build().parts();

        Map<String, RequestBody> paramsMap = new HashMap<>();
        // code is the question's 1-based order in topicList, so the first question sends 1.
        int index = position + 1;
        String uploadAnswer = bean.getUploadAnswer();
        // A missing answer is sent as an empty string.
        if (TextUtils.isEmpty(uploadAnswer)) {
            uploadAnswer = "";
        }
        paramsMap.put("tmp_id", RequestBody.create(null, "" + tempId));
        paramsMap.put("work_id", RequestBody.create(null, "" + workId));
        paramsMap.put("answer", RequestBody.create(null, uploadAnswer));
        paramsMap.put("question_id", RequestBody.create(null, "" + bean.getId()));
        paramsMap.put("code", RequestBody.create(null, "" + index));  //第几题
        Observable<Object> submitMyAnswer = ServiceFactory.getApiService().submitMyAnswer(parts, paramsMap);
        addDisposable(submitMyAnswer, new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object result) {
                uploadAfter(position);

            }

            @Override
            public void onError(int errorCode, String message) {
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast(message);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }


    /**
     * After the last index, closes the loading dialog, shows a success toast and finishes every
     * activity except MainActivity; otherwise it uploads the next question. With three questions,
     * indexes 0, 1 and 2 are sent, and the finish happens after index 2.
     */
    private void uploadAfter(int index) {
        if (index == topicList.size() - 1) {
            DialogLoading.cancelDialog();
            CommonUtils.showShortToast("提交成功");
            AppManager.getAppManager().finishAllActivityExclude(MainActivity.class);
        } else {
            uploadTopic(index + 1);
        }
    }

    //对类型和插入图片做处理
    private boolean judegeData(QuestionBeanParent bean) {
        // Returns false for a type 2 or 3 question that has no pictures or whose pictures are
        // still the ones loaded from the server. It also returns false for other types with an
        // empty uploadAnswer. Otherwise it returns true.
        int newtype = bean.getNewtype();
        if (newtype == 2 || newtype == 3) { //填空，解答不能与第一次请求的相同，要追加图片
            List<String> answerPics = bean.getAnswerPics();
            boolean hasNetZuodaImg = bean.isHasNetZuodaImg();
            if (answerPics == null || answerPics.size() == 0 || hasNetZuodaImg) {
                return false;
            }
        } else {   //非填空，解答
            String answer = bean.getUploadAnswer();
            if (TextUtils.isEmpty(answer)) {
                return false;
            }
        }
        return true;
    }

    //对类型和插入图片做处理
    private boolean judegeaddImage(QuestionBeanParent bean) {
        // True only for newtype 2 and 3, which getTypeText labels fill-in and worked-answer
        // questions; these are the ones answered with pictures.
        boolean goonUp = false;
        int newtype = bean.getNewtype();
        if (newtype == 2 || newtype == 3) { //填空，解答不能与第一次请求的相同，要追加图片
            goonUp = true;
        }
        return goonUp;
    }

    /**
     * Decides whether a question counts as answered. Types 2 and 3 need at least one picture;
     * other types need an answer string or a picture. The second branch relies on answerPics being
     * non-null, which initData ensures.
     */
    private boolean judegeDataNum(QuestionBeanParent bean) {
        int newtype = bean.getNewtype();
        if (newtype == 2 || newtype == 3) { //填空，解答不能与第一次请求的相同，要追加图片
            List<String> answerPics = bean.getAnswerPics();
            if (answerPics == null || answerPics.size() == 0) {
                return false;
            }
        } else {   //非填空，解答
            String answer = bean.getUploadAnswer();
            List<String> answerPics = bean.getAnswerPics();
            if (TextUtils.isEmpty(answer) && answerPics.size() == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            // Only UPDATE_IMAGE_CROP events are handled here; their data is taken as a Bitmap.
            if (event.getType() == RxbusEvent.UPDATE_IMAGE_CROP) {
                setBitmap((Bitmap) event.getData());
            }
        });

    }


    /**
     * Saves a cropped bitmap off the main thread to a new JPEG in AI_PHOTO_FOLDER, named by the
     * current time, then appends its path to the row at currentPosition. The loading dialog shown
     * here is closed in both outcomes: directly for a null bitmap, and otherwise in the
     * subscriber. That is why a failed save still emits an empty string.
     */
    private void setBitmap(Bitmap data) {
        DialogLoading.showAVDialog(MarkAnswerActivity.this, false);
        File tempFile = new File(Constants.PATH.AI_PHOTO_FOLDER, System.currentTimeMillis() + ".jpg");
        if (data != null) {
            //耗时操作过程
            Observable<String> task1 = Observable.create(emitter -> {
                // The bitmap first goes through OpenCvUtils.adaptiveBitmap. FileUtils.save reports
                // through a callback, which the Observable turns into one emitted path.
                FileUtils.save(OpenCvUtils.adaptiveBitmap(this, data), new File(tempFile.getPath()), 70,
                        new FileUtils.OnSaveResultListener() {
                            @Override
                            public void onSuccess(String path) {
                                emitter.onNext(path);
                            }

                            @Override
                            public void onFailed() {
                                // 切图保存失败的时候也要返回
                                emitter.onNext("");
                                CommonUtils.showShortToast("裁剪失败");
                            }
                        });
            });
            // Saving runs on the io scheduler, and the list update runs on the main thread because
            // it touches the adapter.
            addDisposable(task1.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                DialogLoading.cancelDialog();
                // An empty path means the save failed, and the row is left unchanged.
                if (!TextUtils.isEmpty(s)) {
                    // Clearing hasNetZuodaImg makes updateView read this row's pictures directly
                    // instead of downloading them. hasChange makes uploadTopic resend the question
                    // even on a submitted work, and it hides the reply panel.
                    mAdapter.getItem(currentPosition).setHasNetZuodaImg(false);
                    mAdapter.getItem(currentPosition).getAnswerPics().add(s);
                    mAdapter.getItem(currentPosition).setHasChange(true);
                    // Any payload other than "freshScore" makes the payload convert rebuild the
                    // answer area.
                    mAdapter.notifyItemChanged(currentPosition, "refresh");
                }
            }));
        } else {
            DialogLoading.cancelDialog();
            CommonUtils.showShortToast("图片不存在");
        }
    }


    /**
     * Maps newtype to its label. Any unlisted value falls back to the single-choice label, so 7
     * shows "单选题".
     */
    private String getTypeText(int type) {
        if (type == 1) return "单选题";
        if (type == 5) return "多选题";
        if (type == 4) return "判断题";
        if (type == 2) return "填空";
        if (type == 3) return "解答题";
        return "单选题";
    }

    /**
     * The title is set with setMiddleTitle in afterCreate instead.
     */
    @Override
    protected int getPageTitle() {
        return 0;
    }

    /**
     * No presenter; requests go through ServiceFactory and addDisposable directly.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mark_answer;
    }


    /**
     * convert does a full bind, the payload convert does partial refreshes, and updateView builds
     * the answer area as picture rows or an option view. The adapter reads the activity's
     * isCanOpera and isScore flags and edits the QuestionBeanParent items directly.
     */
    public class HwContentAdapter extends BaseRVAdapter<QuestionBeanParent, BaseViewHolder> {
        public int viewType;

        public HwContentAdapter(int layoutResId, @Nullable List<QuestionBeanParent> data) {
            super(layoutResId, data);
        }

        /**
         * Places the voice item over the shown image at percentage coordinates plus a 10 px
         * offset. A leftPercent of 25 on a 1000 px wide image gives a left margin of 260.
         * imgHeight and imgWidth are the scaled sizes, so the position matches what is drawn.
         */
        private void setVoicePlay(VoiceItem voiceItem, VoiceInfo audio, int imgHeight, int imgWidth) {
            if(audio==null)return;
            Coordinate coordinate = audio.getCoordinate();
            float leftPercent = coordinate.getLeftPercent();
            float topPercent = coordinate.getTopPercent();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) voiceItem.getLayoutParams();
            int leftMargin = (int) (imgWidth * leftPercent / 100.00f + 10);
            int topMargin = (int) (imgHeight * topPercent / 100.00f + 10);
            param.setMargins(leftMargin, topMargin, 0, 0);
            voiceItem.setLayoutParams(param);
        }

        /**
         * Places the first watermark text at the first left and top values. Each value has its
         * last character dropped, and the rest is read as a percentage of relWidth or imgheight. A
         * left value of 25 plus one trailing character on a 600 px width gives a margin of 150. An
         * empty value leaves that margin at 0. Any exception, such as an empty list or a
         * non-numeric value, is swallowed and leaves the text view as it was.
         */
        private void setWaterMark(TextView textView, WaterMarkInfo waterMark, int relWidth, int imgheight) {
            if (waterMark != null) {
                try {
                    String s = waterMark.getText().get(0);
                    LogTagUtils.logInfo("waterMarkIn=waterMarkIn="+waterMark);
                    LogTagUtils.logInfo("waterMarkIn=text="+s);
                    String xleft = waterMark.getLeft().get(0);
                    String ytop = waterMark.getTop().get(0);
                    double leftMargin = 0;
                    if (!TextUtils.isEmpty(xleft)) {
                        String s1 = xleft.substring(0, xleft.length() - 1);
                        leftMargin = relWidth * Double.valueOf(s1) / 100.00f;
                    }
                    double topMargin = 0;
                    if (!TextUtils.isEmpty(ytop)) {
                        String s2 = ytop.substring(0, ytop.length() - 1);
                        topMargin = imgheight * Double.valueOf(s2) / 100.00f;
                    }
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    param.setMargins((int) leftMargin, (int) topMargin, 0, 0);
                    textView.setText(s);
                    textView.setLayoutParams(param);
                }catch (Exception e){}

            }
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionBeanParent bean) {
            // Full bind: type label, score, upload button, result mark, reply picture with
            // watermark and voice, the question web page, and finally the answer area through
            // updateView.
            LinearLayout llOption = (LinearLayout) helper.findView(R.id.line_options);
            VoiceItem voiceItem = (VoiceItem) helper.findView(R.id.voiceItem);
            TextView tvScore = (TextView) helper.findView(R.id.tv_score);
            TextView ivTempType = (TextView) helper.findView(R.id.tv_type);
            TextView tvMarkAnswer = (TextView) helper.findView(R.id.tv_mark_answer);
            RelativeLayout rlReply = (RelativeLayout) helper.findView(R.id.rlreply);
            TextView tvWaterNark = helper.findView(R.id.tvWaterMark);
            ImageView imgZuoda = helper.findView(R.id.img_zuoda);
            ImageView ivWebShow = helper.findView(R.id.ivWebShow);

            ivTempType.setText(getTypeText(bean.getNewtype()));
            tvScore.setText(bean.getScore());

            int newtype = bean.getNewtype();
            boolean isCorrected = bean.isCorrected();
            // The reply panel shows only for corrected questions.
            if (!isCorrected) {
                rlReply.setVisibility(View.GONE);
            } else {
                rlReply.setVisibility(View.VISIBLE);
            }

            // On an operable work, picture-answered types get an upload button labelled either for
            // a first upload or for changing a corrected answer. Choice types always hide it.
            if (newtype == 2 || newtype == 3) {//填空，解答
                if (isCanOpera) {
                    if (isCorrected) {
                        tvMarkAnswer.setText("修改答案");
                    } else {
                        tvMarkAnswer.setText("上传答案");
                    }
                    tvMarkAnswer.setVisibility(View.VISIBLE);
                }
            } else {
                tvMarkAnswer.setVisibility(View.GONE);
            }
            LollipopFixedWebView webContent = (LollipopFixedWebView) helper.findView(R.id.pv_content);
            TextView tvOrder = (TextView) helper.findView(R.id.tv_order);
            bean.getContent_img();
            String content_href = bean.getContent_href(); //题干

            webContent.setVerticalScrollBarEnabled(false);
            // With scoring on, the student's score is shown as "N分" only for a corrected reply
            // that has a score. INVISIBLE keeps its space in the layout.
            if (isScore){
                TextView tvStuScore = helper.findView(R.id.tv_stu_score);
                if (bean.getReply_info()!=null&&!TextUtils.isEmpty(bean.getReply_info().getScore())&&bean.getReply_info().getCorrect_status()==1){
                    tvStuScore.setVisibility(View.VISIBLE);
                    tvStuScore.setText(String.format("%s分",bean.getReply_info().getScore()));
                }else {
                    tvStuScore.setVisibility(View.INVISIBLE);
                }
            }else {
                // Without scoring, T, F and H each pick an icon. An empty result clears the image,
                // and any other letter leaves the current image.
                ImageView imgPigaiResult = helper.findView(R.id.img_pigai_result);
                if (bean.getReply_info()!=null&&!TextUtils.isEmpty(bean.getReply_info().getResult())){
                    String result = bean.getReply_info().getResult();
                    switch (result){
                        case "T":
                            imgPigaiResult.setImageResource(R.mipmap.ic_all_correct);
                            break;
                        case "F":
                            imgPigaiResult.setImageResource(R.mipmap.ic_cuowu);
                            break;
                        case "H":
                            imgPigaiResult.setImageResource(R.mipmap.ic_bandui);
                            break;
                    }
                }else {
                    imgPigaiResult.setImageDrawable(null);
                }
            }

            ReplyInfoBean reply_info = bean.getReply_info();
            if (reply_info!=null){
                List<String> zuoda_imgs = reply_info.getZuoda_img();
                String correct_img = reply_info.getCorrect_img();
                // The reply picture prefers correct_img. Without it, the second answer image is
                // used, or the first when only one exists.
                String zuoda_img1 =null;
                // zuoda_img may be null, as in setImageList.
                if (zuoda_imgs != null && zuoda_imgs.size()>1){
                    zuoda_img1 = zuoda_imgs.get(1);
                }else if (zuoda_imgs != null && zuoda_imgs.size()>0){
                    zuoda_img1 = zuoda_imgs.get(0);
                }
                LineHwCorrectTime correct_time = bean.getReply_info().getCorrect_time();//水印时间
                // The watermark is drawn unless correct_time exists and its water_mark value is
                // below its correct_img value. water_mark 5 with correct_img 8 hides it, while a
                // missing correct_time shows it.
                if (correct_time!=null){
                    if (correct_time.getWater_mark()>=correct_time.getCorrect_img()){
                        if (!TextUtils.isEmpty(correct_img)){
                            showImge(imgZuoda,tvWaterNark,correct_img,reply_info,voiceItem,true);
                        }else {
                            showImge(imgZuoda,tvWaterNark,zuoda_img1,reply_info,voiceItem,true);
                        }
                    }else {
                        if (!TextUtils.isEmpty(correct_img)){
                            showImge(imgZuoda,tvWaterNark,correct_img,reply_info,voiceItem,false);
                        }else {
                            showImge(imgZuoda,tvWaterNark,zuoda_img1,reply_info,voiceItem,false);

                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(correct_img)){
                        showImge(imgZuoda,tvWaterNark,correct_img,reply_info,voiceItem,true);
                    }else {
                        showImge(imgZuoda,tvWaterNark,zuoda_img1,reply_info,voiceItem,true);
                    }
                }
            }
            // The question body is a web page loaded with headers built from the user token.
            // JavaScript is on and the page is fitted to the view width. The box background
            // appears only once the page finishes loading.
            if (!TextUtils.isEmpty(content_href)) {
                WebSettings webSettings = webContent.getSettings();
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                webContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        webContent.setBackgroundResource(R.drawable.shape_hw_topic_box);
                    }
                });
                if (!TextUtils.isEmpty(content_href)) {
                    webContent.loadUrl(content_href, CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
                } else {
                    webContent.loadUrl("about:blank");
                }
                // Tapping ivWebShow opens the same page in DialogShowWeb.
                ivWebShow.setOnClickListener(v -> {
                    if (!lastClick()) return;
                    new DialogShowWeb(MarkAnswerActivity.this, content_href) {
                    }.show();
                });
            } else {
                // Without a page, the row has no box background.
                webContent.setBackground(null);
            }
            updateView(helper, llOption, bean);

        }

        /**
         * Loads the reply picture when imgUrl is non-empty and hides the view otherwise. Tapping
         * the picture opens DialogShowImage on the same URL.
         */
        private void showImge(ImageView imgZuoda,TextView tvWaterNark,String imgUrl,ReplyInfoBean reply_info,VoiceItem voiceItem,boolean showWater) {
            if (!TextUtils.isEmpty(imgUrl)) {
                imgZuoda.setVisibility(View.VISIBLE);
                imgZuoda.setOnClickListener(v -> {
                    if (!lastClick()) return;
                    new DialogShowImage(MarkAnswerActivity.this, imgUrl) {
                    }.show();
                });
                ImgLoader.downLoadImage(MarkAnswerActivity.this, imgUrl, imgZuoda, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int imgHeight = resource.getHeight();
                        int imgWidth = resource.getWidth();
                        if (imgHeight > 0 && imgWidth > 0) {
                            // The bitmap is scaled to the screen width minus 53 dp while keeping
                            // its aspect ratio. A 2000 x 3000 image with a 1000 px target gives
                            // ratio 0.5 and height 1500. Watermark and voice positions use these
                            // scaled sizes.
                            int screenWidth = ScreenUtils.getScreenWidth(getMContext())- SizeUtils.dp2px(30 + 23);
                            float ratio = 1.0f * screenWidth / imgWidth;
                            int h = (int) (imgHeight * ratio);
                            resource = Bitmap.createScaledBitmap(resource, screenWidth, h, false);
                            if (showWater){
                                setWaterMark(tvWaterNark,reply_info.getWatermark(),screenWidth,h);
                            }
                            // Only the first audio entry is shown, and without audio the voice
                            // item is hidden.
                            List<VoiceInfo> audio = reply_info.getAudio();
                            if (audio != null && audio.size() > 0) {
                                voiceItem.setVisibility(View.VISIBLE);
                                setVoicePlay(voiceItem,audio.get(0), h, screenWidth);
                                voiceItem.setData(audio.get(0));
                            } else {
                                voiceItem.setVisibility(View.GONE);
                            }
                            imgZuoda.setImageBitmap(resource);
                        }
                    }
                });
            } else {
                imgZuoda.setVisibility(View.GONE);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, QuestionBeanParent item, List<?> payloads) {
            TextView tvMarkAnswer = (TextView) holder.findView(R.id.tv_mark_answer);
            RelativeLayout rlReply = (RelativeLayout) holder.findView(R.id.rlreply);
            if (item.getNewtype() == 2 || item.getNewtype() == 3) { //填空，解答不能与第一次请求的相同，要追加图片
                // Three pictures is the cap: at that count the upload button hides, and it shows
                // again on an operable work when fewer remain.
                if (item.getAnswerPics().size() == 3) {
                    tvMarkAnswer.setVisibility(View.GONE);
                } else {
                    if (isCanOpera) {
                        tvMarkAnswer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tvMarkAnswer.setVisibility(View.GONE);
            }
            // Once a question is edited, its old reply panel is hidden.
            if (item.isHasChange()) {
                rlReply.setVisibility(View.GONE);
            } else {
                rlReply.setVisibility(item.isCorrected() ? View.VISIBLE : View.GONE);
            }

            if (!payloads.isEmpty() && payloads.get(0).equals("freshScore")) {
                TextView tvScore = (TextView) holder.findView(R.id.tv_score);
                tvScore.setText(String.format("%s", item.getScore()));
            } else if (!payloads.isEmpty()) {
                LinearLayout llOption = (LinearLayout) holder.findView(R.id.line_options);

                updateView(holder, llOption, item);
            }


        }


        /**
         * Rebuilds the answer area from scratch; removeAllViews comes first, so repeated calls do
         * not stack rows. Picture types get one row per answerPics entry, with a delete icon on
         * operable works and a tap that opens all pictures starting at that index. Other types get
         * a ViewOptionMarkAnswer.
         */
        private void updateView(BaseViewHolder holder, LinearLayout llOption, QuestionBeanParent item) {
            TextView tvMarkAnswer = (TextView) holder.findView(R.id.tv_mark_answer);

            llOption.removeAllViews();
            int newtype = item.getNewtype();
            if (newtype == 2 || newtype == 3) {//填空，解答
                if (item.getAnswerPics() != null && item.getAnswerPics().size() > 0) {
                    if (item.getAnswerPics().size() == 3) {
                        tvMarkAnswer.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < item.getAnswerPics().size(); i++) {
                        final String s = item.getAnswerPics().get(i);
                        View lineView = LayoutInflater.from(getContext()).inflate(R.layout.layout_answer_pic, null);
                        ImageView imgResult = lineView.findViewById(R.id.img_answer);
                        ImageView imgDelete = lineView.findViewById(R.id.img_delete);
                        if (isCanOpera) {
                            imgDelete.setVisibility(View.VISIBLE);
                        }
                        imgDelete.setTag(i);
                        // pos is fixed at bind time. deleteAnswerPic rebuilds the rows afterwards,
                        // so the captured indexes stay in step with the list.
                        final int pos = i;
                        imgDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAnswerPic(item, pos, llOption, lineView, tvMarkAnswer, holder, v);
                            }
                        });
                        imgResult.setOnClickListener(v -> {
                            if (!lastClick()) return;
                            new DialogShowImage(MarkAnswerActivity.this, item.getAnswerPics(), pos) {
                            }.show();
                        });
                        // Server pictures are downloaded and saved with saveNetPathImage, and the
                        // list entry is replaced by that path so a later upload sends a local
                        // file. A row is added only after its image loads, so rows appear in load
                        // order and a failed download adds none.
                        if (item.isHasNetZuodaImg()) {
                            if (s.startsWith("http")) {//服务器地址
                                ImgLoader.downLoadImage(getContext(), s, imgResult, new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        int imgHeight = bitmap.getHeight();
                                        int imgWidth = bitmap.getWidth();
                                        if (imgHeight > 0 && imgWidth > 0) {
                                            String path = ImageUtil.saveNetPathImage(bitmap);
                                            item.getAnswerPics().set(pos, path);
                                            imgResult.setImageBitmap(bitmap);
                                            llOption.addView(lineView);
                                        }
                                    }
                                });
                            } else {
                                imgResult.setImageBitmap(ImageUtil.getBitmap(getContext(), item.getAnswerPics().get(i)));
                                llOption.addView(lineView);
                            }

                        } else {
                            imgResult.setImageBitmap(ImageUtil.getBitmap(getContext(), s));
                            llOption.addView(lineView);
                        }
                    }
                }
            } else {//单选，多选，判断
                // Options can be edited only on an operable work. A choice made there becomes
                // uploadAnswer and marks the question changed.
                ViewOptionMarkAnswer viewOption = new ViewOptionMarkAnswer(MarkAnswerActivity.this);
                if (isCanOpera) {
                    viewOption.setisWorkEnd(false);
                } else {
                    viewOption.setisWorkEnd(true);
                }
                viewOption.setOptiontype(newtype);
                viewOption.setAnswer(item.getUploadAnswer());
                viewOption.setPicList(item.getAnswerPics(), item.isCorrected());
                viewOption.setOnResultListener(result -> {
                    item.setUploadAnswer(result);
                    item.setHasChange(true);
                });
                llOption.addView(viewOption);
            }
        }

        /**
         * Removes the picture at position if it still exists and clears the network flag, so the
         * remaining entries are read directly. It then marks the question changed, shows the
         * upload button again and rebuilds the rows through updateView.
         */
        void deleteAnswerPic(QuestionBeanParent bean, int position, LinearLayout llOption, View lineView, TextView tvMarkAnswer, BaseViewHolder holder, View v) {
            if (!lastClick()) return;
            if (bean.getAnswerPics().size() > position) {
                bean.getAnswerPics().remove(position);
                bean.setHasNetZuodaImg(false);
                bean.setHasChange(true);
                llOption.removeView(lineView);
                tvMarkAnswer.setVisibility(View.VISIBLE);
                updateView(holder, llOption, bean);
            }
        }
    }




}
