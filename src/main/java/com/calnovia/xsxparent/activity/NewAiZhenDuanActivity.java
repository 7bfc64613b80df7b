/*
 * Shows a photographed or cropped exam page, asks an OCR service where the questions are, and
 * draws a numbered, selectable box over each region. The user's chosen regions are then uploaded
 * as wrong-question images. Once the preview lays out, reMeasureWH sizes an overlay frame to the
 * drawn image and keeps its scale. rotationOrigin then prepares the file, and uploadOrigin runs
 * the Alibaba OCR helper off the main thread. A result with fewer than two parts falls back to the
 * YouDao upload in cutbyYouDao, and both paths end in showReData. Box taps and list taps toggle
 * the same shared item state and cut the region out with OpenCV; addToCuoti then lets saveCuoti
 * send the checked cuts.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.AiStatusAdapter;
import com.calnovia.xsxparent.adapter.AiZhenDuanTimuAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.AiAddStatus;
import com.calnovia.xsxparent.bean.PaperCutResponse;
import com.calnovia.xsxparent.bean.PaperStructedResponse;
import com.calnovia.xsxparent.bean.YouDaoResult;
import com.calnovia.xsxparent.dialog.DialogAddCuoTi;
import com.calnovia.xsxparent.dialog.DialogAddedCuoti;
import com.calnovia.xsxparent.manage.AliOcrManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AliDataHelper;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;

public class NewAiZhenDuanActivity extends BaseTitleActivity {
    @BindView(R.id.img_gif)
    ImageView mImgGif;
    @BindView(R.id.tv_retake)
    TextView mTvRetake;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_add_cuoti)
    TextView mTvAddCuoTi;

    @BindView(R.id.img)
    ImageView mImg;

    /**
     * Overlay laid exactly over the drawn part of mImg; showReData adds two children per question,
     * a box first and then its number label.
     */
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    /**
     * Image shown in the preview, and the file saveImgSplit cuts regions from; it comes from the
     * launching intent.
     */
    String path;

    Bitmap bitmap;
    /**
     * Filled from the image matrix in reMeasureWH; showReData multiplies OCR pixel coordinates by
     * these to place boxes on screen, so they must be set before any result is drawn.
     */
    float wightZoomRatio; // 图片资源宽度与控件显示宽度比例
    float heightZoomRatio; // 图片资源高度与控件显示高度比例

    private Map<Object, String> imgMap = new ArrayMap<>();
    private Map<Object, YouDaoResult> aiDataMap = new ArrayMap<>();

    /**
     * 需要被添加为错题的合集
     */
    private List<PaperCutResponse.SubjectContent> addSubjectsItems;


    private AiZhenDuanTimuAdapter mSubjectsAdapter;
    private AiStatusAdapter aiStatusAdapter;


    private String selectedSubject;

    private Object tag;
    @BindView(R.id.rcyAdd)
    RecyclerView rcyAdd;
    /**
     * One entry per drawn box, in the same order as the overlay children and aiAddStatusList, so a
     * single index addresses all three.
     */
    private List<PaperCutResponse.SubjectContent> subjectsItems = new ArrayList<>();

    /**
     * When true the file at path is uploaded as is; otherwise the camera capture in the AI photo
     * folder is rotated and uploaded.
     */
    private boolean isCrop;
    /**
     * Rows for the result list under the image, one per question; pos is the 1-based question
     * number.
     */
    private List<AiAddStatus> aiAddStatusList=new ArrayList<>();


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_aizhenduan;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        addSubjectsItems = new ArrayList<>();

        mTvRetake.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvAddCuoTi.setOnClickListener(this);

        ImgLoader.loadGif(this, R.drawable.ai, -1, false, mImgGif, null);
        // The result list and its click handler are set up inside init, after the preview load has
        // started; layout callbacks run later on the main thread, so the adapter exists before any
        // result arrives.
        init(getIntent());
        Logger.d("mFlContent weight=" + mFlContent.getMeasuredWidth() + " height=" + mFlContent.getMeasuredHeight());

    }

    /**
     * Clears any earlier overlay, reads the image path and crop flag from the intent, starts the
     * preview load and binds the result list.
     */
    private void init(Intent intent) {
        mFlContent.removeAllViews();
        path = intent.getStringExtra("path");
        isCrop = intent.getBooleanExtra("isCrop", false);
        Logger.d("path=" + path);
        showPreView(path);

        rcyAdd.setLayoutManager(new LinearLayoutManager(this));
        aiStatusAdapter=new AiStatusAdapter(R.layout.item_ai_result,aiAddStatusList);
        rcyAdd.setAdapter(aiStatusAdapter);
        initAdapterClick();
    }

    /**
     * Tapping the add control on a list row does the same as tapping the matching box on the
     * image: it flips the row, the box icon and the item's check flag. The first time, or if the
     * cut file was deleted, it also cuts that region to a file.
     */
    private void initAdapterClick() {
        aiStatusAdapter.addChildClickViewIds(R.id.tvAdd);
        aiStatusAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AiAddStatus item = aiAddStatusList.get(position);
            item.setCheck(!item.isCheck());
            aiStatusAdapter.notifyDataSetChanged();

            PaperCutResponse.SubjectContent content=subjectsItems.get(position);
            try {
                // Boxes sit at even child indices because each question adds its box and then its
                // label, so row 2 maps to child 4; any failure to find the view is ignored and the
                // toggle still proceeds.
                RelativeLayout rl= (RelativeLayout) mFlContent.getChildAt(position*2);
                ImageView  img=(ImageView)rl.getChildAt(0);
                // The icon is picked from the state before it flips: an item that was checked gets
                // the unchecked icon.
                img.setBackgroundResource(content.isCheck()?R.mipmap.ic_ai_uncheck:R.mipmap.ic_ai_check);
                mFlContent.invalidate();
            }catch (Exception e){}

            content.setCheck(!content.isCheck());
            // A cut is made on unchecking as well as checking, because it runs whenever no usable
            // file exists yet.
            if (TextUtils.isEmpty(content.getImgPath())) {
                saveImgSplit(content, path, content.getRect(), position);
            } else {
                if (!new File(content.getImgPath()).exists()) {///这张图片已被删掉
                    saveImgSplit(content, path, content.getRect(), position);
                }
            }


        });


    }

    /**
     * 加载使用相机拍出来的图片
     *
     * @param filePath
     */

    private void showPreView(String filePath) {
        // From Android 7 on, a FileProvider content URI is used instead of a file URI for the
        // local photo.
        ImgLoader.scanBigPreviewDisplay(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(CommonUtils.getContext(),
                        CommonUtils.getContext().getPackageName() + ".provider", new File(filePath)) : Uri.fromFile(new File(filePath)), mImg, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the measuring and upload chain starts only once
                // per load.
                mImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                reMeasureWH(true, null);
            }
        });//加载后计算图片在控件上的实际高度


    }

    /**
     * 渲染各个分割区域
     *
     * @param responseData
     */
    private void renderRectangle(PaperStructedResponse.Data responseData) {
        if (responseData == null ||
                responseData.getPart_info() == null || responseData.getPart_info().size() < 2) {
            cutbyYouDao();
            return;

        }
        hideGif();
        LogTagUtils.logInfo("===renderRectangle=======alibaba======");
        showReData(AliDataHelper.getAiPosList(responseData));

    }
    /**
     * 渲染各个分割区域  有道的
     *
     * @param result
     */
    private void youDaorenderRectangle(YouDaoResult result) {

        hideGif();
        List<List<PaperStructedResponse.PosEntity>> posInfoList=new ArrayList<>();
        String boundingBox;
        String[] ss;
        if (result == null ||
                result.getData() == null || result.getData().getResult()==null || result.getData().getResult().getRegions() == null) {
            CommonUtils.showShortToast("未找到可识别的题目");
        } else {
            List<YouDaoResult.DataBean.ResultBean.RegionsBean> listb = result.getData().getResult().getRegions();

            // Any region whose box has fewer than six numbers or a non-numeric value throws here
            // and stops the whole loop.
            if (listb != null && listb.size() > 0) {
                for (int i = 0; i < listb.size(); i++) {
                    boundingBox = listb.get(i).getBoundingBox();
                    List<PaperStructedResponse.PosEntity> oneList = new ArrayList<>();
                    PaperStructedResponse.PosEntity oneItem = new PaperStructedResponse.PosEntity();
                    PaperStructedResponse.PosEntity twoItem = new PaperStructedResponse.PosEntity();
                    PaperStructedResponse.PosEntity threeItem = new PaperStructedResponse.PosEntity();
                    ss = boundingBox.split(",");
                    oneItem.setX(Integer.valueOf(ss[0]));
                    oneItem.setY(Integer.valueOf(ss[1]));
                    oneList.add(oneItem);

                    twoItem.setX(Integer.valueOf(ss[2]));
                    twoItem.setY(Integer.valueOf(ss[3]));
                    oneList.add(twoItem);

                    threeItem.setX(Integer.valueOf(ss[4]));
                    threeItem.setY(Integer.valueOf(ss[5]));
                    oneList.add(threeItem);

                    posInfoList.add(oneList);
                }

            } else {
                CommonUtils.showShortToast("未找到可识别的题目");
            }
        }
        // Stops before showReData when nothing was parsed, so no empty overlay or list is built.
        if (posInfoList.size()==0){
            CommonUtils.showShortToast("未找到可识别的题目");
            return;
        }
        showReData(posInfoList);

    }

    /**
     * Uploads the same file the Alibaba step used, along with the server id, phone and Android id,
     * and asks the service to divide the page. Success draws the regions, while failure hides the
     * animation and shows the server message or a default one.
     */
    public void cutbyYouDao() {
        LogTagUtils.logInfo("===renderRectangle=======cutbyYouDao======");
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        if (isCrop) {
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBodyBuilder.addFormDataPart("files", file.getName(), fileBody);
        } else {
            File file = new File(Constants.PATH.AI_PHOTO_FOLDER, "camera_origin.jpg");
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBodyBuilder.addFormDataPart("files", file.getName(), fileBody);
        }


        List<MultipartBody.Part> parts = requestBodyBuilder.build().parts();

        Map<String, RequestBody> params = new HashMap<>();
        params.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
        params.put("tel", RequestBody.create(null, UserUtil.INSTANCE.getUserPhone()));
        params.put("device", RequestBody.create(null, CommonUtils.getAndroidId(this)));

        addDisposable(ServiceFactory.getApiService().dividePic(parts, params), new BaseObserver<YouDaoResult>() {
            @Override
            public void onSuccess(YouDaoResult result) {
                youDaorenderRectangle(result);// 有道的
            }

            @Override
            public void onError(int code, String message) {
                hideGif();
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShort(R.mipmap.ic_submit_err, message);
                } else {
                    CommonUtils.showShort(R.mipmap.ic_submit_err, "提交失败");
                }

            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * 将识别出来的无序位置信息显示出来
     *
     * @param oldPostions
     */
    private void showReData(List<List<PaperStructedResponse.PosEntity>> oldPostions) {
        subjectsItems.clear();
        List<PaperStructedResponse.PosEntity> oldSub;
        int subjectXuHao = 0;
        for (int i = 0; i < oldPostions.size(); i++) {
            oldSub = oldPostions.get(i);
            // The box is widened by 30 px and, in the step after, moved 30 px left. With x0=100,
            // x1=400 and a ratio of 0.5, the width is round(150)+30=180 and left is 50, so the box
            // spans 20..200 on screen.
            final int width = Math.round((oldSub.get(1).getX() - oldSub.get(0).getX()) * wightZoomRatio)+30;
            final int height = Math.round((oldSub.get(2).getY() - oldSub.get(1).getY()) * heightZoomRatio);
            subjectXuHao += 1;
            final RelativeLayout rectCut = new RelativeLayout(this);
            rectCut.setTag(subjectXuHao);
            rectCut.setBackground(getResources().getDrawable(R.drawable.shape_test_input_frame));

            int left = Math.round(oldSub.get(0).getX() * wightZoomRatio);
            int x1 = oldSub.get(0).getX();
            int y1 = oldSub.get(0).getY();

            int x2 = oldSub.get(1).getX() - oldSub.get(0).getX();
            int y2 = oldSub.get(2).getY() - oldSub.get(1).getY();

            // The height is kept at least 30 px so a very flat region can still be tapped.
            rectCut.setLayoutParams(new FrameLayout.LayoutParams(width, Math.max(height, 30)));
            // Near the left edge (left under 30) the box is not shifted, so it never starts at a
            // negative x.
            rectCut.setX(left >= 30 ? (left - 30) : left);
            rectCut.setY(Math.round(oldSub.get(0).getY() * heightZoomRatio));

            final ImageView img=new ImageView(this);
            img.setBackgroundResource(R.mipmap.ic_ai_uncheck);
            RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(lp2);
            rectCut.addView(img);

            TextView mTvXuHao = new TextView(this);
            mTvXuHao.setPadding(8, 2, 8, 2);
            mTvXuHao.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTvXuHao.setTag(subjectXuHao);
            mTvXuHao.setGravity(Gravity.CENTER);
            mTvXuHao.setBackground(getResources().getDrawable(R.drawable.shape_ai_cutting_xuhao));
            mTvXuHao.setText(String.format("%s", subjectXuHao));
            mTvXuHao.setTextColor(getResources().getColor(R.color.white));

            left = left >= 30 ? left - 30 : left;
            mTvXuHao.setX(left);
            mTvXuHao.setY(Math.round(oldSub.get(0).getY() * heightZoomRatio));

            // Finds the item whose number label carries the same tag as the tapped box. It then
            // flips that item's list row, icon and check flag, just as the list click does.
            rectCut.setOnClickListener((v) -> {
                Logger.d("onClick=" + v.getTag());
                for (int i1 = 0; i1 < subjectsItems.size(); i1++) {
                    final PaperCutResponse.SubjectContent subjectC = subjectsItems.get(i1);
                    if (v.getTag() == subjectC.getBoxView().getTag()) {
                        AiAddStatus item = aiAddStatusList.get(i1);
                        item.setCheck(!item.isCheck());
                        aiStatusAdapter.notifyDataSetChanged();
                        img.setBackgroundResource(subjectC.isCheck()?R.mipmap.ic_ai_uncheck:R.mipmap.ic_ai_check);

                        subjectC.setCheck(!subjectC.isCheck());
                        if (TextUtils.isEmpty(subjectC.getImgPath())) {
                            // Here the index passed on is the 0-based position, the same as the
                            // list click passes. It sets the name of the saved file.
                            saveImgSplit(subjectC, path, subjectC.getRect(), i1);
                        } else {
                            if (!new File(subjectC.getImgPath()).exists()) {///这张图片已被删掉
                                saveImgSplit(subjectC, path, subjectC.getRect(), i1);
                            }
                        }
                        break;
                    }
                }
            });

            // The Rect is in original image pixels, since x1 and y1 are the corner and x2 and y2
            // the width and height, so the OpenCV cut works on the full-size file and not on
            // screen sizes.
            Rect rect = new Rect(x1, y1, x2, y2);
            final PaperCutResponse.SubjectContent subjectContent = new PaperCutResponse.SubjectContent();
            subjectContent.setRect(rect);
            subjectContent.setSubject(String.format("题目%s", subjectXuHao));
            subjectContent.setBoxView(mTvXuHao);
            subjectsItems.add(subjectContent);
            // Views are posted to the UI queue rather than added at once; posts run in order, so
            // each box still lands just before its label.
            mFlContent.post(new Runnable() {
                @Override
                public void run() {
                    mFlContent.addView(rectCut);
                    mFlContent.addView(mTvXuHao);
                }
            });


            Logger.d("get(0).getX()=" + oldSub.get(0).getX() + "get(0).getY()=" + oldSub.get(0).getY() + " width=" + width + " height=" + height);
            Logger.d("get(2).getX()=" + oldSub.get(2).getX() + "get(2).getY()=" + oldSub.get(2).getY());
            Logger.d("get(1).getX()=" + oldSub.get(1).getX() + "get(1).getY()=" + oldSub.get(1).getY());

            AiAddStatus item = new AiAddStatus();
            item.setPos(i+1);
            item.setCheck(false);
            aiAddStatusList.add(item);

        }

        aiStatusAdapter.notifyDataSetChanged();
    }

    private final float[] mMatrixValue = new float[9];
    private MediaPlayer mPlayer = null;

    int degree = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_cuoti:
                addToCuoti();
                break;

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_retake:
                finish();

                break;
            case R.id.tv_start:
                ImgLoader.startFromFirstFrame();
                break;
            case R.id.tv_stop:
                ImgLoader.stopGif();
                break;
        }
    }


    /**
     * Opens the subject and name dialog only when at least one region is checked. Otherwise a
     * toast says either that nothing is checked or that no questions were found.
     */
    private void addToCuoti() {
        if (subjectsItems.size() > 0) {
            boolean isAddedCuoTi = false;
            for (int i = 0; i < subjectsItems.size(); i++) {
                PaperCutResponse.SubjectContent item = subjectsItems.get(i);
                if (item.isCheck()) {
                    isAddedCuoTi = true;
                    break;
                }
            }
            if (isAddedCuoTi) {
                DialogAddCuoTi dialog = new DialogAddCuoTi(this) {
                    @Override
                    public void saveCuotiNet(String selectedSubject, String name) {
                        // The subject is kept in a field because saveCuoti reads it both for the
                        // upload and for the success dialog.
                        NewAiZhenDuanActivity.this.selectedSubject = selectedSubject;
                        NewAiZhenDuanActivity.this.saveCuoti(name);
                    }
                };
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            } else {
                CommonUtils.showShortToast("请先添加错题");
            }
        } else {
            CommonUtils.showShortToast("未找到可识别的题目");
        }

    }

    /**
     * 计算剪切区域的尺寸
     *
     * @param isInitCut true:初始展示
     */
    private void reMeasureWH(boolean isInitCut, YouDaoResult result) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mImg.getDrawable();//获取bitmapDrawble
        // Nothing happens while no drawable is loaded yet, so no scale is stored and no upload
        // starts.
        if (bitmapDrawable == null) {
            return;
        }
        bitmap = bitmapDrawable.getBitmap();//获取bitmap
        Logger.d("reMeasureWH new img weight=" + mImg.getWidth() + " height=" + mImg.getHeight());
        Logger.d("reMeasureWH new getDrawable weight=" + mImg.getDrawable().getIntrinsicWidth() + " height=" + mImg.getDrawable().getIntrinsicHeight());
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFlContent.getLayoutParams();//获取图像容器的参数


        mImg.getImageMatrix().getValues(mMatrixValue);//获取图像控件变换矩阵数组值
        wightZoomRatio = mMatrixValue[0];//获取变换矩阵第一个值，可得该图像的宽度缩放比例
        heightZoomRatio = mMatrixValue[4];//获取变换矩阵第五个值，可得该图像的高度缩放比例

        int upWidth = bitmapDrawable.getIntrinsicWidth();
        int upHeight = bitmapDrawable.getIntrinsicHeight();
        final float upmImgWidth = upWidth * wightZoomRatio;
        final float upmImgHeight = upHeight * heightZoomRatio;
        final int mImgActLeft = (mImg.getWidth() - Math.round(upmImgWidth)) / 2;
        final int mImgActTop = (mImg.getHeight() - Math.round(upmImgHeight)) / 2;
        lp.width = Math.round(upmImgWidth);
        lp.height = Math.round(upmImgHeight);
        mFlContent.setLayoutParams(lp);

        mFlContent.setX(mImgActLeft);
        mFlContent.setY(mImgActTop);
        Logger.d("showPreView ZoomRatio=" + "wightZoomRatio=" + wightZoomRatio + " heightZoomRatio=" + heightZoomRatio + "mImgActLeft=" + mImgActLeft + " mImgActTop=" + mImgActTop); //输出
        mFlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFlContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rotationOrigin();
            }
        });

    }

    /**
     * Chooses the file to send to OCR: the given path for a crop, or the camera capture. A stored
     * rotation is first applied to the camera capture, which is then saved back over itself at
     * quality 70. The preference is reset to 0 after a successful save so the next pass does not
     * rotate the file again.
     */
    private void rotationOrigin() {
        Logger.d("uploadOrigin==isCrop=" + isCrop);
        if (isCrop) {
            uploadOrigin(path);
        } else {
            final File file = new File(Constants.PATH.AI_PHOTO_FOLDER, "camera_origin.jpg");
            int rotation = SPUtils.getSPInt("edit_image_rotation", 0);
            if (rotation == 0) {
                uploadOrigin(file.getPath());
            } else {
                Bitmap bt = ImageUtil.getRotateBitmap(ImageUtil.getBitmap(this, file.getPath()), rotation);
                if (bt != null) {
                    FileUtils.save(bt, new File(file.getPath()), 70, new FileUtils.OnSaveResultListener() {
                        @Override
                        public void onSuccess(String outPath) {
                            SPUtils.putSPInt("edit_image_rotation", 0);
                            uploadOrigin(file.getPath());
                        }

                        @Override
                        public void onFailed() {
                            CommonUtils.showShortToast("保存失败");
                        }
                    });// 原图有旋转的情况，就先保存旋转后的图片
                }
            }
        }
    }

    /**
     * 调用阿里云OCR识别试卷的分区坐标
     *
     * @param realPath
     */
    private void uploadOrigin(String realPath) {
        mPlayer = CommonUtils.play(R.raw.ai236, false);
        showGif();
        addDisposable(Observable.create((ObservableEmitter<PaperStructedResponse.Data> emitter) -> {
            PaperStructedResponse.Data data2 = AliOcrManage.getAppManager().recognizeEduPaperStructed(realPath);
            if (data2 == null) {
                data2 = new PaperStructedResponse.Data();
            }
            emitter.onNext(data2);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((data) -> renderRectangle(data)));

    }

    /**
     * The requested width and height replace the view's own size; the view is laid out to that
     * size and drawn onto a white ARGB_8888 bitmap.
     */
    private Bitmap loadBitmapFromView(View v, int width, int height) {
        int w = v.getWidth();
        int h = v.getHeight();
        w = width;
        h = height;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent");
    }

    /**
     * Ends the waiting state: hides the animation, stops it and releases the sound player.
     */
    private void hideGif() {
        mImgGif.setVisibility(View.GONE);
        ImgLoader.stopGif();
        stopPlayer();
    }

    private void showGif() {
        mImgGif.setVisibility(View.VISIBLE);
        ImgLoader.startFromFirstFrame();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("aizhenduan onDestroy");
    }

    /**
     * The field is cleared only when stop, reset and release all succeed.
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按区域从原图中切出题目图片并保存
     */
    private void saveImgSplit(final PaperCutResponse.SubjectContent item, final String path, final Rect rect, final int index) {

        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> {
            try {
                Mat opencvMat = Imgcodecs.imread(path);
                Mat etMat = new Mat(opencvMat, rect);
                String saveToFilePath = Constants.PATH.AI_PHOTO_FOLDER + "/" + index + ".png";
                Logger.d("path=" + saveToFilePath);
                Imgcodecs.imwrite(saveToFilePath, etMat);
                emitter.onNext(saveToFilePath);
            } catch (Exception e) {
                Logger.e("opencv", e.getMessage());
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
            item.setImgPath(s);
        }, (t) -> CommonUtils.showShortToast("保存失败")));

    }

    /**
     * Uploads every checked item that already has a cut file as parts file_1, file_2 and so on,
     * numbered by position among the checked items. Items whose cut has not finished are skipped.
     * It sends the user fields, subject and name with them, then on success tells list pages to
     * refresh and shows a dialog that can close this page.
     */
    private void saveCuoti(String name) {
        addSubjectsItems.clear();

        for (int i = 0; i < subjectsItems.size(); i++) {
            final PaperCutResponse.SubjectContent subjectC = subjectsItems.get(i);
            if (subjectC.isCheck()) {
                addSubjectsItems.add(subjectC);
            }
        }
        // Returns without a request or loading dialog when no item is checked.
        if (addSubjectsItems == null || addSubjectsItems.size() == 0) {
            return;

        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < addSubjectsItems.size(); i++) {
            if (addSubjectsItems.get(i) != null) {
                String path = addSubjectsItems.get(i).getImgPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    builder.addFormDataPart(String.format("file_%s", i + 1), file.getName(), imgBody);
                }
            }

        }
        List<MultipartBody.Part> parts = builder.build().parts();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("tel", RequestBody.create(null, UserUtil.INSTANCE.getUserPhone()));
        params.put("subject", RequestBody.create(null, selectedSubject));
        params.put("userType", RequestBody.create(null, UserUtil.INSTANCE.getUserType() + ""));
        params.put("mac_unum", RequestBody.create(null, UserUtil.INSTANCE.getUserUnum()));
        params.put("wordname", RequestBody.create(null, name));
        params.put("db_id", RequestBody.create(null, UserUtil.INSTANCE.getServerId()));
        DialogLoading.showDialog(this);
        addDisposable(ServiceFactory.getApiService().cameraPhotoUpload(parts, params), new BaseObserver<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                DialogLoading.cancelDialog();
                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.REFRESH_PEB_LIST_PAGE));
                DialogAddedCuoti dialog = new DialogAddedCuoti(NewAiZhenDuanActivity.this, selectedSubject, name) {
                    @Override
                    public void finishPage() {
                        NewAiZhenDuanActivity.this.finish();
                    }
                };
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    CommonUtils.showShort(R.mipmap.ic_submit_err, message);
                } else {
                    CommonUtils.showShort(R.mipmap.ic_submit_err, "提交失败");
                }
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.FINISH_TAKEPHOTO_PAGE));
        super.onBackPressed();
    }


}
