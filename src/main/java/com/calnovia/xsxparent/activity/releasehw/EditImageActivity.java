/*
 * Shows a photo for cropping and rotating, then saves the result and opens AiAndChooseActivity
 * with the file paths. An album photo is decoded from its path and shown as is. A camera photo is
 * read from the application's ImageReader and shown at once. It is then saved as PNG off the main
 * thread and uploaded for enhancement. When isCollectError is set it also goes through an OCR
 * request before the returned image URL is downloaded and shown. Every shown image passes through
 * setImageBitmap, which records its size, closes the loading dialog, wires the buttons and writes
 * a fresh origin copy. That copy's path later travels with the cropped file.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ImageReader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ImageStrongResult;
import com.calnovia.xsxparent.bean.OcrEralaResult;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.FileUtils;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.pqpo.smartcropperlib.view.CropImageView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditImageActivity extends BaseTitleActivity {

    @BindView(R.id.iv_crop)
    CropImageView mCropImageView;

    @BindView(R.id.flAllSharp)
    FrameLayout flAllSharp;
    @BindView(R.id.flRotate)
    FrameLayout flRotate;
    /**
     * Set to true once the write started by saveBitmapTemp reports success; nothing here sets it
     * back to false.
     */
    private boolean isOriginFileSave;

    /**
     * Cumulative rotation in degrees, raised by 90 on each rotate tap and never wrapped (0, 90,
     * 180, 270, 360 and so on). Only its parity in quarter turns, degree / 90 % 2, decides whether
     * the image lies sideways.
     */
    private int degree;
    /**
     * File the confirmed crop is written to. saveBitmapTemp chooses it each time an image is set,
     * so it always belongs to the latest shown image.
     */
    String path;
    /**
     * Path of the uncropped copy written by saveBitmapTemp, handed on as originPath.
     */
    String originPath;
    /**
     * Bitmap first decoded from the album or camera, kept as the fallback that is shown again when
     * the enhancement upload fails.
     */
    private Bitmap photoTempBitmap;
    Bitmap bitmap;
    /**
     * Size of the bitmap last passed to setImageBitmap; after enhancement this is the server's
     * image, not the capture. Used for the rotate scale and the isCrop check.
     */
    private int mOriginWidth, mOriginHeight;
    @BindView(R.id.ivSure)
    ImageView ivSure;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    /**
     * Read from the launching intent and handed on unchanged by gotoAiAndChoosePage;
     * isCollectError also routes the enhanced image through getOcrData.
     */
    private String work_id;
    private String temp_id;
    private int codeTotal;
    private boolean isCollectError;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_image;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        // Each edit starts unrotated, so a rotation stored by an earlier edit must not carry over.
        SPUtils.putSPInt("edit_image_rotation", 0);

        Intent intent = getIntent();
        // True when launched with an album photo; false means the photo is waiting in the
        // application's ImageReader.
        boolean fromAlum = intent.getBooleanExtra("fromAlum", false);
        isCollectError = intent.getBooleanExtra("isCollectError", false);
        work_id = getIntent().getStringExtra("work_id");
        temp_id = getIntent().getStringExtra("temp_id");
        codeTotal = getIntent().getIntExtra("codeTotal", 0);
        if (fromAlum) {
            String path = intent.getStringExtra("alumPath");
            photoTempBitmap = ImageUtil.getBitmap(EditImageActivity.this, path);
            // If the album file does not decode, setImageBitmap never runs, so the crop view stays
            // empty and no button listeners are registered.
            if (photoTempBitmap != null) {
                setImageBitmap(photoTempBitmap, false);
            }
        } else {
            getImage();
        }
    }

    private void getImage() {
        //获取拍摄的
        ImageReader mImageReader = MyApplication.getImageReader();
        // Without a reader nothing is shown or saved, and the loading dialog is never opened.
        if (mImageReader == null) {
            CommonUtils.showShortToast("找不到图片");
            return;
        }
        photoTempBitmap = ImageUtil.getCameraBitmap(mImageReader);
        // The capture is shown before the dialog opens because setImageBitmap cancels the loading
        // dialog; opening it first would close it straight away.
        if (photoTempBitmap != null) {
            setImageBitmap(photoTempBitmap, true);
        }
        DialogLoading.showAVDialog(AppManager.getAppManager().currentActivity(), false, false, Gravity.BOTTOM, R.string.pic_strong, -1);
        // The PNG write runs on the io scheduler and its result comes back on the main thread. The
        // emitter sends the saved path, or an empty string when saving fails, so one handler
        // covers both outcomes.
        addDisposable(Observable.create(emitter -> {
            //这里需要及时销毁imageReader
            MyApplication.setImageReaderNUll();
            // nextInt(1000) gives 0 to 999, so i is 9 to 1008. It is added numerically to the
            // millisecond clock before the suffix, so i = 20 at 5000 ms names the file
            // 5020strong.png.
            int i = new Random().nextInt(1000) + 9;
            File file = new File(Constants.PATH.AI_PHOTO_FOLDER, i + System.currentTimeMillis() + "strong.png");
            FileUtils.savePNG(photoTempBitmap, file, 80, new FileUtils.OnSaveResultListener() {
                @Override
                public void onSuccess(String path) {
                    emitter.onNext(path);
                }

                @Override
                public void onFailed() {
                    emitter.onNext("");
                }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    String path = (String) o;
                    if (!TextUtils.isEmpty(path)) {
                        //如果图片保存成功
                        uploadStrong(path);
                    } else {
                        setImageBitmap(photoTempBitmap, false);
                        CommonUtils.showShortToast("图片保存失败");
                        DialogLoading.cancelDialog();
                    }
                }));
    }

    /**
     * Sends the saved PNG as a single multipart part named files, with an empty parameter map. On
     * code 200 with a non-empty imgPath the loading dialog stays open and the URL goes on to OCR
     * or straight to showStrongPic. Every other outcome closes the dialog and puts the capture
     * back through setImageBitmap.
     */
    private void uploadStrong(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file = new File(path);
        RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("files", file.getName(), rb);
        List<MultipartBody.Part> parts = builder.build().parts();
        HashMap<String, RequestBody> params = new HashMap<>();

        addDisposable(ServiceFactory.getImageHandleRetrofitService().getStrongImage(parts, params), new BaseObserver<ImageStrongResult>(false) {

            @Override
            public void onSuccess(ImageStrongResult imageStrongResult) {
                if (imageStrongResult.getCode() == 200) {
                    String imgPath = imageStrongResult.getImgPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        if (isCollectError) {
                            getOcrData(imgPath);
                        } else {
                            showStrongPic(imgPath);
                        }
                    } else {
                        DialogLoading.cancelDialog();
                        setImageBitmap(photoTempBitmap, false);
                        CommonUtils.showShortToast("返回图片为空");
                    }
                } else {
                    DialogLoading.cancelDialog();
                    setImageBitmap(photoTempBitmap, false);
                    CommonUtils.showLongToast(imageStrongResult.getMsg());
                }

            }

            @Override
            public void onError(int code, String msg) {
                DialogLoading.cancelDialog();
                setImageBitmap(photoTempBitmap, false);
            }

            @Override
            public void onTokenExpired() {
                // The dialog is reopened and the same file is uploaded again.
                DialogLoading.showAVDialog(AppManager.getAppManager().currentActivity(), false, false, Gravity.BOTTOM, -1, -1);
                uploadStrong(path);
            }
        });

    }

    /**
     * On success only the first URL in data is shown. A null result or empty list shows the
     * enhanced image from uploadStrong. On error the enhanced image from uploadStrong is
     * shown instead, and token expiry repeats the request.
     */
    private void getOcrData(String pic) {
        addDisposable(ServiceFactory.getApiService().getOcrData(pic), new BaseObserver<OcrEralaResult>(false) {
            @Override
            public void onSuccess(OcrEralaResult ocrEralaResult) {
                if (ocrEralaResult == null) {
                    showStrongPic(pic);
                    return;
                }
                List<String> data = ocrEralaResult.getData();
                if (data == null || data.size() <= 0) {
                    showStrongPic(pic);
                    return;
                }
                LogTagUtils.logInfo("=========");
                String picUrl = data.get(0);
                showStrongPic(picUrl);
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
                DialogLoading.cancelDialog();
                showStrongPic(pic);
            }

            @Override
            public void onTokenExpired() {
                getOcrData(pic);
            }
        });
    }

    /**
     * Downloads imgPath through ImgLoader and shows it via setImageBitmap, which closes the dialog
     * and saves a new origin copy. After that, path and originPath refer to the enhanced image.
     */
    private void showStrongPic(String imgPath) {
        ImgLoader.downLoadImage(EditImageActivity.this, imgPath, null, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource, false);
            }
        }, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                DialogLoading.cancelDialog();
                CommonUtils.showShortToast("图片地址异常，请联系客服");
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide deliver the bitmap to the SimpleTarget above.
                return false;
            }
        });
    }

    /**
     * Each call replaces the displayed bitmap and re-registers the same listeners; degree keeps
     * whatever value it had.
     */
    private void setImageBitmap(Bitmap bitmap, boolean fromCamera) {
        this.bitmap = bitmap;
        mOriginWidth = bitmap.getWidth();
        mOriginHeight = bitmap.getHeight();
        mCropImageView.setImageToCrop(this.bitmap);
        // The buttons are wired only here, so they respond only once an image has been set.
        flAllSharp.setOnClickListener(this);
        ivSure.setOnClickListener(this);
        flRotate.setOnClickListener(this);
        mImgBack.setOnClickListener(v -> {
            finish();
        });
        // Closing the loading dialog here is what ends the wait started in getImage and kept open
        // through showStrongPic.
        DialogLoading.cancelDialog();
        saveBitmapTemp(bitmap);

    }

    /**
     * Reserves <millis>.jpg for the later crop and writes the bitmap at quality 70 to
     * <millis>origin.jpg. The suffix keeps the two names apart even when both read the same
     * millisecond.
     */
    private void saveBitmapTemp(Bitmap bitmap) {
        //裁剪的图片存放
        String aipicpath = new File(Constants.PATH.AI_PHOTO_FOLDER, System.currentTimeMillis() + ".jpg").getPath();
        path = aipicpath;
        //原始的图片存放
        File tempFile = new File(Constants.PATH.AI_PHOTO_FOLDER, System.currentTimeMillis() + "origin.jpg");
        originPath = tempFile.getPath();
        FileUtils.save(bitmap, new File(tempFile.getPath()), 70, new FileUtils.OnSaveResultListener() {
            @Override
            public void onSuccess(String path) {
                isOriginFileSave = true;
            }

            @Override
            public void onFailed() {
                CommonUtils.showShortToast("裁剪失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.flAllSharp:
                mCropImageView.setFullImgCrop();
                break;
            case R.id.flRotate:
                // The rotation is applied to the view only; the pixels are rotated later, in the
                // ivSure branch.
                degree = degree + 90;
                mCropImageView.setRotation(degree);
                //竖向的时候，缩放
                if (degree / 90 % 2 == 0) {
                    mCropImageView.setScaleX(1);
                    mCropImageView.setScaleY(1);
                } else {
                    float scale = (float) mOriginWidth / mOriginHeight;
                    mCropImageView.setScaleX(scale);
                    mCropImageView.setScaleY(scale);
                }
                // Stores the cumulative degree under the key that afterCreate reset to 0.
                SPUtils.putSPInt("edit_image_rotation", degree);

                break;
            case R.id.ivSure:
                // The crop view's own check decides whether cropping may go ahead; when it fails,
                // only a toast is shown.
                if (mCropImageView.canRightCrop()) {
                    //裁剪
                    Bitmap crop = mCropImageView.crop();
                    // crop is cut in the image's unrotated orientation, so the view rotation in
                    // degree is applied to the pixels here before saving. When this returns null,
                    // nothing further happens.
                    Bitmap rotateBitmap = ImageUtil.getRotateBitmap(crop,degree);
                    if (rotateBitmap != null) {
                        // Written to the path chosen by saveBitmapTemp. The callback's own path
                        // parameter, not the field, is what goes into the bundle.
                        FileUtils.save(rotateBitmap, new File(path), 70, new FileUtils.OnSaveResultListener() {
                            @Override
                            public void onSuccess(String path) {
                                boolean isNeedCrop = true;
                                // isCrop is false only for an even quarter-turn count with a crop
                                // exactly the shown image's size. For example, 0° with a 4000 x
                                // 3000 crop of a 4000 x 3000 image gives false, while any 90° or
                                // 270° rotation gives true even for the full frame.
                                if (degree / 90 % 2 == 0) {
                                    if (crop.getHeight() == mOriginHeight && crop.getWidth() == mOriginWidth) {
                                        isNeedCrop = false;
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("path", path);
                                bundle.putString("originPath", originPath);
                                bundle.putBoolean("isCrop", isNeedCrop);
                                Logger.e("===EDIT==isCrop===" + isNeedCrop);
                                gotoAiAndChoosePage(bundle);
                            }

                            @Override
                            public void onFailed() {
                                CommonUtils.showShortToast("裁剪失败");
                            }
                        });
                    }

                } else {
                    CommonUtils.showShortToast("无法正确裁剪");
                }
                break;
        }
    }

    /**
     * Adds the values read in afterCreate so AiAndChooseActivity receives the same work context.
     */
    private void gotoAiAndChoosePage(Bundle bundle) {
        bundle.putInt("codeTotal", codeTotal);
        bundle.putString("temp_id", temp_id);
        bundle.putString("work_id", work_id);
        bundle.putBoolean("isCollectError", isCollectError);
        forward(AiAndChooseActivity.class, bundle);
    }

}
