/*
 * Lets the user review photos of questions, adjust or add crop boxes on each, and pass the chosen
 * crops on. A single photo is uploaded directly (rotated first if needed); an album list is
 * compressed and then enhanced one image at a time through handlePos/handlePic. Either way,
 * uploadOrigin sends the batch to cutQuestionByAli, showDataView scales the returned boxes,
 * setDataView appends the images to allAiResultList, and setView shows one. On confirm,
 * getCutPathList crops every checked box in order, then saves them as errors or forwards them to
 * ChooseTypeAcitivity.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.collecterror.ErrorListActivity;
import com.calnovia.xsxparent.activity.releasehw.view.CutItemCanvas;
import com.calnovia.xsxparent.activity.releasehw.view.FrameCutView;
import com.calnovia.xsxparent.adapter.CutPhotoAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.AiResult;
import com.calnovia.xsxparent.bean.AliCutResult;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.ErrorSubject;
import com.calnovia.xsxparent.bean.ImageStrongResult;
import com.calnovia.xsxparent.bean.OcrEralaResult;
import com.calnovia.xsxparent.dialog.DialogCustmosChoose;
import com.calnovia.xsxparent.dialog.DialogCustomTip;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LUbanUtil;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.OpenCvUtils;
import com.calnovia.xsxparent.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registered as a one-shot layout listener on ivPhoto so that loading starts only once views have
 * real sizes; the fit scale in setView and showDataView is built from frameCutView's width, which
 * is zero before layout.
 */
public class AiAndChooseActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private Unbinder bind;
    /**
     * Measured height of ivPhoto, captured in onGlobalLayout and used as the height cap when
     * fitting an image to the view. While it is 0 the cap is skipped and only width decides.
     */
    private int heightPhoto;
    /**
     * When true, rotationOrigin uploads path as it is; when false it uploads originPath after
     * applying any stored rotation.
     */
    private boolean isCrop;
    private String originPath;
    private String path;
    @BindView(R.id.flPhoto)
    FrameCutView frameCutView;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    /**
     * Filled during getCutPathList with saved crop file paths; typeList holds the matching cut
     * type at the same index, which is why both are cleared together before every pass.
     */
    private List<String> cutPithList = new ArrayList<>();
    private List<Integer> typeList = new ArrayList<>();
    /**
     * Local image paths of the current batch. handlePic walks it by handlePos and replaces each
     * entry with the enhanced image's saved path, and uploadOrigin then sends the whole list.
     */
    private List<String> uploadPicList = new ArrayList<>();
    private List<String> cutViewPicPathList = new ArrayList<>();
    @BindView(R.id.llAiBottom)
    LinearLayout llAiBottom;
    @BindView(R.id.llItemEdit)
    LinearLayout llItemEdit;
    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.llAiRephoto)
    LinearLayout llAiRephoto;
    /**
     * True while one existing box is being edited after frameCutView reports a tap;
     * isNewCutViewMode is the separate state for drawing new boxes. Delete, cancel, confirm and
     * back all check these two flags.
     */
    private boolean isItemEdit;
    @BindView(R.id.llChooseBottom)
    LinearLayout llChooseBottom;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.llAiPhotoDelete)
    LinearLayout llAiPhotoDelete;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private CutPhotoAdapter cutPhotoAdapter;
    /**
     * Index into allAiResultList of the image currently shown.
     */
    private int mCurrentPos;
    @BindView(R.id.rcyPhoto)
    RecyclerView rcyPhoto;
    /**
     * Every image loaded so far, across batches. It is shared with cutPhotoAdapter, so adds and
     * removes here change what the thumbnail strip shows.
     */
    List<AiResult> allAiResultList = new ArrayList<>();
    private boolean isNewCutViewMode;
    @BindView(R.id.clBottom)
    ConstraintLayout clBottom;
    @BindView(R.id.viewDivid)
    View viewDivid;
    @BindView(R.id.tvNewCut)
    TextView tvNewCut;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    private String temp_id;
    private String work_id;
    /**
     * Number of questions the homework expects. It is compared with the checked-box count only
     * when work_id is present, and defaults to 0.
     */
    private int codeTotal;
    @BindView(R.id.tvAiConfirm)
    TextView tvAiConfirm;
    /**
     * Makes the toast about unrecognised questions in showDataView appear at most once per batch;
     * uploadOrigin resets it at the start of each batch.
     */
    private boolean isHasToast;
    /**
     * Upper bound on images held. afterCreate overrides it from MMKV, and reaching it hides the
     * retake button.
     */
    private int maxPhotoNum = 30;
    private boolean isCollectError;
    private String mErrorSubject;
    private OptionsPickerView mOptionsPickerGrade;
    /**
     * Set by showStrongPic for the last image processed: true when the OCR eraser produced it. It
     * decides, for every image, whether display and cropping use the bitmap as is or the
     * OpenCvUtils adaptive version.
     */
    private boolean mIsEraser;
    private List<String> mSubjectList = new ArrayList<>();
    /**
     * compressList receives the compressed file paths from LUbanUtil. pos counts the callbacks, so
     * the batch is released only after the last one.
     */
    List<String> compressList=new ArrayList<>();
    int pos=0;
    /**
     * Delete, confirm and back branch on the edit state: while a box is being edited or drawn they
     * act on frameCutView's boxes, otherwise on whole images or on the page.
     */
    @Override
    @OnClick({R.id.llDeleteItem, R.id.llAiRephoto, R.id.tvAiConfirm, R.id.tvitemConfirm,
            R.id.tvCancel, R.id.tvNewCut, R.id.tvChooseConfirm, R.id.tvBack, R.id.llAiPhotoDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDeleteItem:
            case R.id.llAiPhotoDelete:
                if (isItemEdit || isNewCutViewMode) {
                    frameCutView.deleteItem();
                } else {
                    // The size check guards against a stale index. Removing the only remaining
                    // image closes the page. Otherwise the last image in the list becomes current:
                    // deleting index 1 of 4 leaves 3 images and shows index 2.
                    if (allAiResultList.size() > mCurrentPos) {
                        if (allAiResultList.size() > 1) {
                            allAiResultList.remove(mCurrentPos);
                            mCurrentPos = allAiResultList.size() - 1;
                            cutPhotoAdapter.setCurrentPos(mCurrentPos);
                            showTopView();
                            AiResult aiResult = allAiResultList.get(mCurrentPos);
                            resetTakePHotoStatus();
                            setView(aiResult);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            case R.id.tvNewCut:
                // Enters new-box drawing. The image strip is hidden and disabled so the current
                // image cannot change mid-draw.
                isNewCutViewMode = true;
                frameCutView.setEditMode(true);
                llAiBottom.setVisibility(View.GONE);
                llItemEdit.setVisibility(View.VISIBLE);
                rcyPhoto.setVisibility(View.INVISIBLE);
                rcyPhoto.setEnabled(false);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("说明:点击屏幕可新建+，拖拽可调整长宽高和位置!");
                break;
            case R.id.llAiRephoto:
                Bundle bundle = new Bundle();
                // remainNum tells the camera how many more images fit, e.g. a limit of 30 with 27
                // held gives 3. When the limit is already reached (subNum <= 0), the key is left
                // out.
                int subNum=maxPhotoNum-allAiResultList.size();
                if(subNum>0){
                    bundle.putInt("remainNum", subNum);
                }
                bundle.putBoolean("isContinueCamera", true);
                forward(TakePhotoActivity.class, bundle);
                break;
            case R.id.tvCancel:
                cancelOpera();
                break;
            case R.id.tvitemConfirm:
            case R.id.tvChooseConfirm:
                // Confirm keeps the boxes drawn in this mode via setNewCanvasList. cancelOpera
                // instead discards them with reMoveNewCanvasList. Both then restore the same
                // normal layout.
                if (isItemEdit) {
                    resumeEditItemView();
                } else {
                    isNewCutViewMode = false;
                    llAiBottom.setVisibility(View.VISIBLE);
                    llItemEdit.setVisibility(View.GONE);
                    frameCutView.setNewCanvasList();
                    frameCutView.setEditMode(false);
                    rcyPhoto.setVisibility(View.VISIBLE);
                    rcyPhoto.setEnabled(true);
                    tvTip.setVisibility(View.GONE);
                }
                break;
            case R.id.tvBack:
                if (isItemEdit || isNewCutViewMode) {
                    cancelOpera();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.tvAiConfirm:
                // Counts the checked boxes on all images, not just the one shown.
                int selectNum = getSelectNum();
                if (selectNum == 0) {
                    new DialogCustomTip(this, "没有题目被选择") {
                        @Override
                        public void confirm() {

                        }
                    }.show();
                    return;
                }
                // Error collection first needs a subject: getSubject fills the picker, and the
                // picker's selection callback starts the crop pass.
                if (isCollectError) {
                    getSubject();
                } else {
                    // In homework mode the checked count must equal codeTotal exactly. For
                    // example, 9 checked against 10 stops here with a toast. Releasing homework
                    // (布置作业, no work_id) has no count to meet.
                    if (!TextUtils.isEmpty(work_id) && selectNum != codeTotal) {
                        CommonUtils.showLongToast(String.format("老师布置作业为%s题，当前上传%s题，请重新检查！", codeTotal, selectNum));
                        return;
                    }
                    // Both lists are cleared so that a second confirm does not append to an
                    // earlier pass's results.
                    cutPithList.clear();
                    typeList.clear();
                    getCutPathList(0);
                }
                break;
        }
    }

    private void getSubject() {
        // Rebuilds mSubjectList from the subject names the server returns and shows the picker
        // only if at least one came back; an empty reply changes nothing on screen. An expired
        // token repeats the request.
        addDisposable(ServiceFactory.getApiService().getError(), new BaseObserver<BaseEntity<List<ErrorSubject>>>(false) {
            @Override
            public void onSuccess(BaseEntity<List<ErrorSubject>> baseEntity) {
                if (baseEntity != null) {
                    mSubjectList.clear();
                    List<ErrorSubject> subjectList = baseEntity.getData();
                    if (subjectList != null && subjectList.size() > 0) {
                        for (ErrorSubject errorSubject:subjectList) {
                            mSubjectList.add(errorSubject.getSubject());
                        }
                        if (mOptionsPickerGrade != null) {
                            mOptionsPickerGrade.setPicker(mSubjectList);
                            mOptionsPickerGrade.show();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showShortToast(error);
                } else {
                    CommonUtils.showShortToast("请重试");
                }
            }

            @Override
            public void onTokenExpired() {
                getSubject();
            }
        });
    }

    private void cancelOpera() {
        if (isItemEdit) {
            resumeEditItemView();
        } else {
            isNewCutViewMode = false;
            llAiBottom.setVisibility(View.VISIBLE);
            llItemEdit.setVisibility(View.GONE);
            frameCutView.reMoveNewCanvasList();
            frameCutView.setEditMode(false);
            rcyPhoto.setVisibility(View.VISIBLE);
            rcyPhoto.setEnabled(true);
            tvTip.setVisibility(View.GONE);
        }
    }

    private void judgeNum() {
        // The right button runs the same crop pass as confirm; the left button only closes the
        // dialog.
        new DialogCustmosChoose(this, "提示", "当前还存在x题没有上传答案！", "去补答案", "提交作业") {
            @Override
            public void onRightClick() {
                cutPithList.clear();
                typeList.clear();
                getCutPathList(0);
            }

            @Override
            public void onLeftClick() {

            }
        }.show();
    }

    private int getSelectNum() {
        int num = 0;
        for (AiResult aiResult : allAiResultList) {
            List<CutItemCanvas> cutItemCanvasList = aiResult.getCutItemCanvasList();
            // A null or empty box list counts as zero.
            if (cutItemCanvasList != null && cutItemCanvasList.size() > 0) {
                for (CutItemCanvas cutItemCanvas : cutItemCanvasList) {
                    if (cutItemCanvas.isAdded()) {
                        num += 1;
                    }
                }
            }
        }
        return num;
    }

    /**
     * Crops one image per call and, after the background work, recurses on the main thread, so
     * images are handled strictly in order. Once position passes the end, the number of saved
     * crops must equal the checked count. A crop that threw is missing from the list, so the whole
     * pass stops with a toast instead of sending a partial set.
     */
    private void getCutPathList(int position) {
        if (position > allAiResultList.size() - 1) {
            if (cutPithList.size() != getSelectNum()) {
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast("部分题目裁剪失败，请重试");
                return;
            }
            if (isCollectError) {
                collectError();
            } else {
                DialogLoading.cancelDialog();
                if (cutPithList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String path : cutPithList) {
                        sb.append(path).append(",");
                    }
                    // Joins with commas and drops the trailing one: paths a.png and b.png become
                    // "a.png,b.png" and types 1 and 2 become "1,2". Index i of each string belongs
                    // to the same crop.
                    sb.deleteCharAt(sb.length() - 1);
                    StringBuilder typeSb = new StringBuilder();
                    for (int type : typeList) {
                        typeSb.append(type).append(",");
                    }
                    typeSb.deleteCharAt(typeSb.length() - 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("listString", sb.toString());
                    bundle.putString("listType", typeSb.toString());
                    gotoChooseTypePage(bundle);
                }
            }
        } else {
            // The loading dialog is shown again for each image. It is cancelled only at the end of
            // the pass or on failure.
            DialogLoading.showAVDialog(this, false);
            AiResult aiResult = allAiResultList.get(position);
            // If an image's bitmap cannot be loaded, that image is skipped. Its checked boxes then
            // give no crops, and the final count check fails.
            Bitmap bitmap = ImageUtil.getBitmap(this, aiResult.getPath());
            if (bitmap != null) {
                float lastCutScale = aiResult.getLastCutScale();
                List<CutItemCanvas> cutItemCanvasList = aiResult.getCutItemCanvasList();
                if (cutItemCanvasList != null && cutItemCanvasList.size() > 0) {
                    addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                            // Runs on the io scheduler. Crops are appended in box
                                            // order, which keeps typeList aligned with
                                            // cutPithList.
                                            for (int i = 0; i < cutItemCanvasList.size(); i++) {
                                                CutItemCanvas cutItemCanvas = cutItemCanvasList.get(i);
                                                if (cutItemCanvas.isAdded()) {
                                                    try {
                                                        // Receives the box in view coordinates with its
                                                        // matrix and lastCutScale, the factor that converted
                                                        // this image's bitmap pixels to view pixels when it
                                                        // was fitted.
                                                        Bitmap cutBitmap = ImageUtil.getCutBitmap(bitmap, cutItemCanvas.rect, cutItemCanvas.matrix, lastCutScale);
                                                        Bitmap heightBm= OpenCvUtils.adaptiveBitmap(AiAndChooseActivity.this,cutBitmap);
                                                        // File names use the current millisecond time. In
                                                        // eraser mode the raw crop is saved, otherwise the
                                                        // OpenCvUtils adaptive version, matching what
                                                        // setView displays.
                                                        File file = new File(Constants.PATH.AI_PHOTO_FOLDER, "cut" + System.currentTimeMillis() + ".png");
                                                        FileUtils.save(mIsEraser?cutBitmap:heightBm, file, 80, Bitmap.CompressFormat.PNG, null);
                                                        cutPithList.add(file.getPath());
                                                        typeList.add(cutItemCanvas.getCutType());
                                                    } catch (Exception e) {
                                                    }
                                                }

                                            }
                                            // Emits once, after every box of this image is done;
                                            // the main-thread subscriber then moves on to the next
                                            // position.
                                            emitter.onNext(true);
                                        }
                                    }
                            ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aBoolean -> {
                                        getCutPathList(position + 1);
                                    }));
                } else {
                    getCutPathList(position + 1);
                }
            } else {
                getCutPathList(position + 1);
            }
        }
    }

    private void collectError() {
        // Each crop becomes a form part named cut1, cut2 and so on, and the chosen subject goes as
        // a separate field. On code 200, every activity except MainActivity is finished and
        // ErrorListActivity opens for that subject.
        if (cutPithList.isEmpty()) {
            DialogLoading.cancelDialog();
            CommonUtils.showLongToast("部分题目裁剪失败，请重试");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < cutPithList.size(); i++) {
            File file = new File(cutPithList.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("cut" + (i + 1), file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("subject", RequestBody.create(null, mErrorSubject + ""));
        addDisposable(ServiceFactory.getApiService().saveErrorWork(parts, map), new BaseObserver<BaseEntity>(false) {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity.getCode() == 200) {
                    AppManager.getAppManager().finishAllActivityExclude(MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("subject", mErrorSubject);
                    forward(ErrorListActivity.class, bundle);
                    finish();
                } else {
                    DialogLoading.cancelDialog();
                    CommonUtils.showLongToast(baseEntity.getMsg());
                }
            }

            @Override
            public void onError(int code, String error) {
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast(error);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void gotoChooseTypePage(Bundle bundle) {
        // Passes codeTotal, temp_id and work_id through unchanged, so the next page sees the same
        // homework context.
        bundle.putInt("codeTotal", codeTotal);
        bundle.putString("temp_id", temp_id);
        bundle.putString("work_id", work_id);
        forward(ChooseTypeAcitivity.class,bundle);
    }


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ai_and_choose;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        bind = ButterKnife.bind(this);
        hideTitleBar();
        initRcyView();
        initPickerView();
        // Loading waits for this listener so that ivPhoto and frameCutView have measured sizes.
        ivPhoto.getViewTreeObserver().addOnGlobalLayoutListener(this);
        String maxNum = MMKVUtils.getString("key_work_max_num");
        LogTagUtils.logInfo("KEY_MAX_NUM===" + maxNum);
        // A missing or non-numeric value throws and is ignored, leaving maxPhotoNum at 30.
        try {
            maxPhotoNum = Integer.valueOf(maxNum);
        } catch (Exception e) {
        }
    }

    private void initPickerView() {
        // The custom layout's own buttons drive the picker: submit calls returnData, which fires
        // the selection callback with the chosen index, and then dismisses it.
        mOptionsPickerGrade = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            mErrorSubject = mSubjectList.get(options1);
            cutPithList.clear();
            typeList.clear();
            getCutPathList(0);
        })
                .setLayoutRes(R.layout.pickerview_options_ex, v -> {
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tvSummit);
                    TextView ivCancel = (TextView) v.findViewById(R.id.tvCancel);
                    tvSubmit.setOnClickListener(v1 -> {
                        mOptionsPickerGrade.returnData();
                        mOptionsPickerGrade.dismiss();
                    });
                    ivCancel.setOnClickListener(v2 -> mOptionsPickerGrade.dismiss());
                })
                .setDividerColor(ColorUtils.getColor(R.color.divider_color))
                .setBgColor(Color.WHITE)
                .setItemVisibleCount(5)
                .setContentTextSize(20)
                .isRestoreItem(false)
                .build();
    }

    /**
     * Handles a new intent sent to this activity. setIntent must come first because init reads
     * work_id, temp_id and codeTotal from getIntent(), not from its parameter.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init(getIntent());
    }

    private void initRcyView() {
        // The adapter shares allAiResultList. Tapping a thumbnail makes that image current and
        // redraws it.
        cutPhotoAdapter = new CutPhotoAdapter(this, allAiResultList);
        rcyPhoto.setAdapter(cutPhotoAdapter);
        cutPhotoAdapter.setOnOperaListener(position -> {
            mCurrentPos = position;
            AiResult aiResult = allAiResultList.get(position);
            cutPhotoAdapter.setCurrentPos(position);
            showTopView();
            setView(aiResult);
        });
    }

    private void showTopView() {
        int size = allAiResultList.size();
        // Shows the 1-based position, e.g. index 2 of 5 reads 3/5.
        tvOrder.setText(String.format("%s/%s", mCurrentPos + 1, size));
    }

    @Override
    public void onGlobalLayout() {
        // Removed right away so that later layout passes do not load the images again.
        ivPhoto.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        heightPhoto = ivPhoto.getHeight();
        LogTagUtils.logInfo("=====heightPhoto===" + heightPhoto);
        init(getIntent());
    }

    private void init(Intent intent) {
        // An intent flagged isBack leaves all current state untouched.
        if (intent.getBooleanExtra("isBack", false)) {
            return;
        }
        path = intent.getStringExtra("path");
        originPath = intent.getStringExtra("originPath");
        isCrop = intent.getBooleanExtra("isCrop", false);
        String compressUrls = intent.getStringExtra("AlumString");
        work_id = getIntent().getStringExtra("work_id");
        temp_id = getIntent().getStringExtra("temp_id");
        codeTotal = getIntent().getIntExtra("codeTotal", 0);
        isCollectError = intent.getBooleanExtra("isCollectError", false);
        if (isCollectError) {
            tvAiConfirm.setText("保存错题");
        }
        // A non-empty AlumString of comma-separated paths goes through compression and
        // enhancement. Otherwise a single photo is uploaded, posted to frameCutView so it runs
        // after that view's layout.
        if (!TextUtils.isEmpty(compressUrls)) {
            alumAi(compressUrls);
        } else {
            frameCutView.post(() -> rotationOrigin());
        }
        // frameCutView calls this when a box is chosen for editing.
        frameCutView.setCutViewListener(() -> {
            setEditItemView();
        });
    }

    /**
     * 设置编辑item
     */
    private void setEditItemView() {
        // Hides the strip and disables new-box and confirm so that only the selected box can
        // change; resumeEditItemView reverses each of these steps.
        isItemEdit = true;
        rcyPhoto.setVisibility(View.INVISIBLE);
        viewDivid.setVisibility(View.INVISIBLE);
        llAiBottom.setVisibility(View.GONE);
        llItemEdit.setVisibility(View.VISIBLE);
        tvOrder.setVisibility(View.GONE);
        tvEdit.setVisibility(View.VISIBLE);
        tvBack.setText("返回");
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("说明:针对当前框，可拖拽进行调整长宽高和位置!");
        rcyPhoto.setEnabled(false);
        tvNewCut.setEnabled(false);
        tvAiConfirm.setEnabled(false);
    }

    private void resumeEditItemView() {
        isItemEdit = false;
        clBottom.setVisibility(View.VISIBLE);
        rcyPhoto.setVisibility(View.VISIBLE);
        viewDivid.setVisibility(View.VISIBLE);
        llAiBottom.setVisibility(View.VISIBLE);
        llItemEdit.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        tvOrder.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        tvBack.setText("上一步");
        frameCutView.resumeNormal();
        rcyPhoto.setEnabled(true);
        tvNewCut.setEnabled(true);
        tvAiConfirm.setEnabled(true);
    }


    /**
     * 先旋转原始图片
     */
    private void rotationOrigin() {
        // A cropped photo is uploaded unchanged. Otherwise a non-zero rotation stored under
        // edit_image_rotation is applied to originPath and the file is overwritten. The stored
        // value is then reset to 0 so the same rotation is not applied twice.
        if (isCrop) {
            uploadPicList.clear();
            uploadPicList.add(path);
            uploadOrigin(uploadPicList);
        } else {
            int rotation = SPUtils.getSPInt("edit_image_rotation", 0);
            if (rotation != 0) {
                Bitmap bitmap = ImageUtil.getBitmap(this, originPath);
                Bitmap rotateBt = ImageUtil.getRotateBitmap(bitmap, rotation);
                if (rotateBt != null) {
                    FileUtils.save(rotateBt, new File(originPath), 70, new FileUtils.OnSaveResultListener() {
                        @Override
                        public void onSuccess(String successPath) {
                            SPUtils.putSPInt("edit_image_rotation", 0);
                            uploadPicList.clear();
                            uploadPicList.add(successPath);
                            uploadOrigin(uploadPicList);
                        }

                        @Override
                        public void onFailed() {
                            CommonUtils.showShortToast("保存失败");
                        }
                    });
                }
            } else {
                uploadPicList.clear();
                uploadPicList.add(originPath);
                uploadOrigin(uploadPicList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        frameCutView = null;
        LogTagUtils.logInfo("=onDestroy410=");
    }

    /**
     * 原图
     *
     * @param uploadPicList
     */
    private void uploadOrigin(List<String> uploadPicList) {
        // Each path becomes an AiResult and a form part named pic0, pic1 and so on. The reply's
        // list of box lists is matched to the images by index.
        isHasToast = false;
        List<AiResult> aiResults = new ArrayList<>();
        LogTagUtils.logInfo("===renderRectangle=======cutbyYouDao======");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < uploadPicList.size(); i++) {
            AiResult aiResult = new AiResult();
            aiResult.setPath(uploadPicList.get(i));
            aiResults.add(aiResult);
            LogTagUtils.logInfo("===99999==" + uploadPicList.get(i));
            File file = new File(uploadPicList.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            builder.addFormDataPart("pic" + i, file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        HashMap<String, RequestBody> map = new HashMap<>();
        addDisposable(ServiceFactory.getApiService().cutQuestionByAli(parts, map), new BaseObserver<AliCutResult>(true) {

            @Override
            public void onSuccess(AliCutResult aliCutResult) {
                List<List<AliCutResult.DataBean>> data = aliCutResult.getData();
                // Boxes are applied only when the reply has exactly one list per image. On a
                // mismatch, or on error, the images are still added without boxes so the user can
                // frame them by hand.
                if (data != null && data.size() > 0 && data.size() == aiResults.size()) {
                    for (int i = 0; i < aiResults.size(); i++) {
                        List<AliCutResult.DataBean> dataBeans = data.get(i);
                        showDataView(aiResults.get(i), dataBeans);
                    }
                    setDataView(aiResults);
                } else {
                    setDataView(aiResults);
                    CommonUtils.showLongToast("部分图片未识别到题目，请手动进行框题！");
                }
            }

            @Override
            public void onError(int code, String error) {
                setDataView(aiResults);
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showShortToast(error);
                } else {
                    CommonUtils.showShortToast("提交失败");
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * Fits the image to frameCutView's width, unless that would exceed ivPhoto's height, in which
     * case height decides. A 1000×2000 image in a 500-wide view gives scale 0.5 and height 1000.
     * With heightPhoto 800, the scale becomes 0.4 and the height 800. The scale is stored as
     * lastCutScale for cropping.
     */
    private void setView(AiResult aiResult) {
        Bitmap bitmap = ImageUtil.getBitmap(this, aiResult.getPath());
        if(mIsEraser){
            LogTagUtils.logInfo("======222222========");
            ivPhoto.setImageBitmap(bitmap);
        }else{
            LogTagUtils.logInfo("======33333=====OpenCvUtils===");
            ivPhoto.setImageBitmap(OpenCvUtils.adaptiveBitmap(this,bitmap));
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float realWidth = frameCutView.getWidth();
        float newScaleWidth = realWidth * 1.0f / width;
        float scaleHeightIsvalid = newScaleWidth * height;
        if (heightPhoto > 0 && scaleHeightIsvalid > heightPhoto) {
            newScaleWidth = heightPhoto * 1.0f / height;
            aiResult.setViewHeight(height * newScaleWidth);
        } else {
            aiResult.setViewHeight(scaleHeightIsvalid);
        }
        aiResult.setLastCutScale(newScaleWidth);
        // Numbers the boxes across all images in list order: 3 boxes on the first image and 2 on
        // the second get 1–3 and 4–5. Every list must be non-null, which setDataView ensures.
        int order = 0;
        for (int i = 0; i < allAiResultList.size(); i++) {
            AiResult item = allAiResultList.get(i);
            List<CutItemCanvas> cutItemCanvasList = item.getCutItemCanvasList();
            for (int j = 0; j < cutItemCanvasList.size(); j++) {
                CutItemCanvas cutItemCanvas = cutItemCanvasList.get(j);
                cutItemCanvas.setOrder(j + order + 1);
            }
            order += cutItemCanvasList.size();
        }
        frameCutView.setData(aiResult.getCutItemCanvasList(), aiResult.getViewHeight());
    }

    /**
     * 设置一次update的数据
     */
    private void setDataView(List<AiResult> aiResults) {
        // Null box lists are replaced with empty ones before the images join allAiResultList. The
        // first image of the new batch becomes current: with two images already held and three
        // new, indexOf selects index 2.
        for (AiResult aiResult : aiResults) {
            if (aiResult.getCutItemCanvasList() == null) {
                aiResult.setCutItemCanvasList(new ArrayList<>());
            }
        }
        allAiResultList.addAll(aiResults);
        AiResult aiResult = aiResults.get(0);
        mCurrentPos = allAiResultList.indexOf(aiResult);
        cutPhotoAdapter.setCurrentPos(mCurrentPos);
        showTopView();
        resetTakePHotoStatus();
        setView(aiResult);
    }

    private void resetTakePHotoStatus() {
        // At or above maxPhotoNum the retake button is hidden.
        if (allAiResultList.size() >= maxPhotoNum) {
            llAiRephoto.setVisibility(View.GONE);
        } else {
            llAiRephoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绘制矩形
     */
    private void showDataView(AiResult aiResult, List<AliCutResult.DataBean> dataList) {
        // Computes the same fit scale as setView so that the boxes line up with the displayed
        // image.
        if (dataList.size() > 0) {
            Bitmap bt = ImageUtil.getBitmap(this, aiResult.getPath());
            int width = bt.getWidth();
            int height = bt.getHeight();
            float realWidth = frameCutView.getWidth();
            float newScaleWidth = realWidth * 1.0f / width;
            float scaleHeightIsvalid = newScaleWidth * height;
            if (heightPhoto > 0 && scaleHeightIsvalid > heightPhoto) {
                newScaleWidth = heightPhoto * 1.0f / height;
                aiResult.setViewHeight(height * newScaleWidth);
            } else {
                aiResult.setViewHeight(scaleHeightIsvalid);
            }
            aiResult.setLastCutScale(newScaleWidth);

            LogTagUtils.logInfo("====showDataView===lastCutScale====" + newScaleWidth);
            List<CutItemCanvas> cutItemCanvasList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                AliCutResult.DataBean bean = dataList.get(i);
                // boundingBox must hold eight comma-separated numbers. Left and top come from
                // values 0 and 1, right from value 2 and bottom from value 7, each times the
                // scale. For example, "10,20,110,20,110,220,10,220" at 0.5 gives left 5, top 10,
                // right 55 and bottom 110.
                String[] path = bean.getBoundingBox().split(",");
                if (path != null && path.length == 8) {
                    RectF rectF = new RectF();
                    try {
                        rectF.left = Float.valueOf(path[0]) * newScaleWidth;
                        rectF.top = Float.valueOf(path[1]) * newScaleWidth;
                        rectF.right = Float.valueOf(path[2]) * newScaleWidth;
                        rectF.bottom = Float.valueOf(path[7]) * newScaleWidth;
                        CutItemCanvas cutItemCanvas = new CutItemCanvas();
                        Matrix matrix = new Matrix();
                        cutItemCanvas.setRect(rectF);
                        cutItemCanvas.setRectScale();
                        // Each recognised box starts checked, with an identity matrix and the type
                        // the server returned.
                        cutItemCanvas.setAdded(true);
                        cutItemCanvas.setCutType(bean.getType());
                        cutItemCanvas.setMatrix(matrix);
                        cutItemCanvasList.add(cutItemCanvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A box without exactly eight values is dropped with a toast. A value that
                    // fails to parse drops only that box.
                    CommonUtils.showShortToast("接口切题数据异常");
                }
            }
            aiResult.setCutItemCanvasList(cutItemCanvasList);
        } else {
            // An image with no boxes keeps a null list, which setDataView later replaces.
            if (!isHasToast) {
                CommonUtils.showLongToast("部分图片未识别到题目，请手动进行框题！");
                isHasToast = true;
            }
        }

    }


    /**
     * Index into uploadPicList of the image now being enhanced.
     */
    private int handlePos;

    /**
     * Compresses the album paths on the io scheduler. pos counts LUbanUtil callbacks, and only the
     * callback for the last index emits, so changePressAfter runs once, on the main thread, after
     * one file per path has arrived. Callbacks beyond the path count are ignored.
     */
    private void alumAi(String compressUrls) {
        compressList.clear();
        pos=0;
        DialogLoading.showAVDialog(this, false);
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<String> pathList = Arrays.asList(compressUrls.split(","));
                LUbanUtil.pressImg(pathList, AiAndChooseActivity.this, new LUbanUtil.PhotoLister() {
                    @Override
                    public void getFile(File file) {
                        if(pos<pathList.size()){
                            compressList.add(file.getPath());
                            LogTagUtils.logInfo("===getFile=="+pos);
                            if(pos==pathList.size()-1){
                                LogTagUtils.logInfo("===2222=="+compressList.size());
                                emitter.onNext(true);
                            }
                            LogTagUtils.logInfo("===33333=="+pos);
                            pos += 1;
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            LogTagUtils.logInfo("===4444=="+compressList.size());
            changePressAfter(compressList);
        }));
    }

    /**
     * Re-saves each compressed file as a new JPEG at quality 100 from
     * ImageUtil.displayRotatedBitmap and replaces its path in the list; a null bitmap keeps the
     * compressed path. The list then becomes uploadPicList, and enhancement starts from index 0.
     */
    public void changePressAfter(List<String> outPutImages) {
        LogTagUtils.logInfo("===6555=="+compressList.size());
        if (outPutImages != null && outPutImages.size() > 0) {
            for (int i = 0; i < outPutImages.size(); i++) {
                String photopath = outPutImages.get(i);
                Bitmap bitmap = ImageUtil.displayRotatedBitmap(photopath);
                if (bitmap != null) {
                    LogTagUtils.logInfo("===777==");
                    File file = new File(Constants.PATH.AI_PHOTO_FOLDER, System.currentTimeMillis() + ".jpg");
                    FileUtils.save(bitmap, new File(file.getPath()), 100, null);
                    outPutImages.set(i, file.getPath());
                }
            }
            uploadPicList.clear();
            uploadPicList.addAll(outPutImages);
        }
        LogTagUtils.logInfo("===8888=="+uploadPicList.size());
        handlePos = 0;
        handlePic();
    }

    /**
     * Drives the per-image loop. Each step handles uploadPicList at handlePos, and every success
     * or failure path increments handlePos and calls back here. So the upload to cutQuestionByAli
     * happens once, after the last image.
     */
    private void handlePic() {
        if (handlePos < uploadPicList.size()) {
            uploadStrong(uploadPicList.get(handlePos));
        } else {
            uploadOrigin(uploadPicList);
        }
    }

    /**
     * Sends one image, as part "files", to the image handling service. On code 200 with a returned
     * path, error collection goes through getOcrData; otherwise the image is downloaded directly.
     * Any failure skips to the next image and keeps its local path. An expired token shows the
     * loading dialog again and retries the same file.
     */
    private void uploadStrong(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("files", file.getName(), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        HashMap<String, RequestBody> map = new HashMap<>();
        addDisposable(ServiceFactory.getImageHandleRetrofitService().getStrongImage(parts, map), new BaseObserver<ImageStrongResult>(false) {
            @Override
            public void onSuccess(ImageStrongResult imageStrongResult) {
                if (imageStrongResult.getCode() == 200) {
                    String strongUrl = imageStrongResult.getImgPath();
                    if (!TextUtils.isEmpty(strongUrl)) {
                        if (isCollectError) {
                            getOcrData(strongUrl);
                        } else {
                            showStrongPic(strongUrl, false);
                        }
                    } else {
                        DialogLoading.cancelDialog();
                        handlePos += 1;
                        handlePic();
                        CommonUtils.showShortToast("返回图片为空");
                    }
                } else {
                    DialogLoading.cancelDialog();
                    handlePos += 1;
                    handlePic();
                    CommonUtils.showLongToast(imageStrongResult.getMsg());
                }
            }

            @Override
            public void onError(int code, String error) {
                DialogLoading.cancelDialog();
                handlePos += 1;
                handlePic();
            }

            @Override
            public void onTokenExpired() {
                DialogLoading.showAVDialog(AppManager.getAppManager().currentActivity(), false, false, 80, -1, -1);
                uploadStrong(path);
            }
        });
    }

    /**
     * 橡皮检模式
     *
     * @param url
     */
    private void getOcrData(String url) {
        // Uses only the first returned URL and marks the download as eraser output. An empty list
        // moves on without replacing the path.
        addDisposable(ServiceFactory.getApiService().getOcrData(url), new BaseObserver<OcrEralaResult>(false) {
            @Override
            public void onSuccess(OcrEralaResult ocrEralaResult) {
                if (ocrEralaResult != null) {
                    List<String> urlList = ocrEralaResult.getData();
                    if (urlList != null && urlList.size() > 0) {
                        LogTagUtils.logInfo("=========");
                        String newUrl = urlList.get(0);
                        showStrongPic(newUrl, true);
                    } else {
                        handlePos += 1;
                        handlePic();
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                DialogLoading.cancelDialog();
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showShortToast(error);
                }
                handlePos += 1;
                handlePic();
            }

            @Override
            public void onTokenExpired() {
                getOcrData(url);
            }
        });
    }

    /**
     * Downloads the processed image with Glide, and setImageBitmap takes it over. Both listener
     * methods return false, so Glide carries on with its own handling and the target still
     * receives the loaded bitmap.
     */
    private void showStrongPic(String strongUrl, boolean isEraser) {
        this.mIsEraser=isEraser;
        ImgLoader.downLoadImage(this, strongUrl, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
            }
        }, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                DialogLoading.cancelDialog();
                CommonUtils.showShortToast("图片地址异常，请联系客服");
                handlePos += 1;
                handlePic();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * Saves under a fresh time-based name, at quality 100 when collecting errors and 70 otherwise.
     * The path is written into uploadPicList at handlePos before the increment, so the new file
     * replaces the slot just processed.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            LogTagUtils.logInfo("===777==");
            File file = new File(Constants.PATH.AI_PHOTO_FOLDER, System.currentTimeMillis() + ".jpg");
            if(isCollectError){
                FileUtils.save(bitmap, new File(file.getPath()), 100, null);
            }else{
                FileUtils.save(bitmap, new File(file.getPath()), 70, null);
            }

            uploadPicList.set(handlePos, file.getPath());
        }
        handlePos += 1;
        handlePic();
    }


}
