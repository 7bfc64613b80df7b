/*
 * After the views are bound, the "path" extra is decoded, scaled for display and shown in a crop
 * view sized to the bitmap's exact pixels. The crop rectangle is held as four fractions of width
 * and height; the view's watcher overwrites them on every move, and the defaults apply until the
 * user drags. Rotation turns and scales only the view, keeping a running angle in rote. On
 * confirm, getCropBitmap turns the fractions into pixels, cuts the display bitmap and rotates the
 * cut by rote, so it depends on setData having set bitmap, width and height.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ImageUtils;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.releasehw.view.NewCropImageView;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.utils.ImageUtil;
import com.calnovia.xsxparent.utils.RxBus;

/**
 * Loads the image from the "path" extra, lets the user set a fractional crop area and quarter-turn
 * rotation, and on ivSure posts the result as RxBus event UPDATE_IMAGE_CROP and finishes.
 */
public class CropAcitivity extends BaseTitleActivity {

    @BindView(R.id.cropImage)
    NewCropImageView cropImage;
    @BindView(R.id.ivSure)
    ImageView ivSure;
    @BindView(R.id.rrCrop)
    RelativeLayout rrCrop;
    private Unbinder bind;
    private Bitmap bitmap;
    /**
     * Total rotation in degrees, growing by 90 on each tap with no wrap. Its quarter-turn parity
     * drives view scaling, and the full value is passed to the bitmap rotation.
     */
    private int rote;
    //裁剪用过的变量
    private float mCropLeft = 0.08f, mCropRight = 0.925f, mCropTop = 0.02f, mCropBottom = 0.98f;

    /**
     * All four values are set together in setData from the display bitmap, so the mOrigin pair
     * always equals width and height.
     */
    private int mOriginWidth, mOriginHeight, width, height;

    @Override
    protected void afterCreate() {
        bind = ButterKnife.bind(this);
        showTitleBar();
        setMiddleTitle("裁剪图片");
        // Must follow the bind above, because setData writes to cropImage.
        getIntentData();
    }

    private void getIntentData() {
        String path = getIntent().getStringExtra("path");
        // With no path, bitmap stays null and width stays 0, so confirming later posts a null
        // result.
        if (!TextUtils.isEmpty(path)) {
            setData(ImageUtil.displayRotatedBitmap(path));
        }
    }

    private void setData(Bitmap bm) {
        if (bm == null) {
            return;
        }
        // All crop fractions map onto this display copy's pixels, not onto the file's original
        // resolution.
        bitmap = ImageUtil.getShowBitmapCrop(bm);
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Sizing the view to exactly the bitmap's pixels and centring it keeps the fractional
        // rectangle aligned with bitmap pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImage.setLayoutParams(layoutParams);
        mOriginWidth = width;
        mOriginHeight = height;
        cropImage.setImageBitmap(bitmap);

        cropImage.setCropAreaRect(new RectF(mCropLeft, mCropTop, mCropRight, mCropBottom), new PointF(1.0f, 1.0f));
        cropImage.setCropAreaRectWatcher(new NewCropImageView.CropAreaRectWatcher() {
            @Override
            public void onUp(RectF rectF) {
            }

            @Override
            public void onMove(RectF rectF) {
                // Only onMove stores the rectangle and onUp is empty, so the last move event
                // decides the crop.
                mCropLeft = rectF.left;
                mCropRight = rectF.right;
                mCropTop = rectF.top;
                mCropBottom = rectF.bottom;
            }
        });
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
    protected int getLayoutRes() {
        return R.layout.activity_crop_new;
    }

    @Override
    protected void onDestroy() {
        // bind is null if afterCreate never ran, so unbind is skipped then.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroy();
    }

    private Bitmap getCropBitmap() {
        // Computes width times (right minus left). For a 1000-pixel width with the defaults this
        // is 1000 × 0.845, about 845 pixels, starting at x = 80.
        int cropWidth = (int) (width * (1 - mCropLeft - (1 - mCropRight)));
        int cropHeight = (int) (height * (1 - mCropTop - (1 - mCropBottom)));
        // An inverted or empty rectangle, or an image that never loaded, yields null, and the
        // caller posts that null as it is.
        if (cropWidth <= 0 || cropHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }

        int rote1 = (rote / 90) % 2;

        Bitmap bm;
        // If the computed size exceeds the bitmap, no cut is made and the whole bitmap is rotated
        // instead.
        if (cropWidth > this.bitmap.getWidth() || cropHeight > this.bitmap.getHeight()) {
            bm = ImageUtils.rotate(this.bitmap, rote, this.bitmap.getWidth() / 2, this.bitmap.getHeight() / 2);

        } else {
            // Cuts first and then rotates only the cut piece, by the full rote around its own
            // centre.
            Bitmap bitmap1 = Bitmap.createBitmap(this.bitmap, (int) (width * mCropLeft), (int) (height * mCropTop), cropWidth, cropHeight);
            bm = ImageUtils.rotate(bitmap1, rote, bitmap1.getWidth() / 2, bitmap1.getHeight() / 2);

        }
        return bm;
    }

    @OnClick({R.id.flRotate, R.id.ivSure, R.id.llFullPic})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSure:
                Bitmap bm = getCropBitmap();
                // The event carries the bitmap even when it is null, so subscribers to
                // UPDATE_IMAGE_CROP must handle null.
                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_IMAGE_CROP, bm));
                finish();
                break;
            case R.id.flRotate:
                try {
                    // Only the view turns here; the pixels are rotated once, on confirm.
                    rote += 90;
                    cropImage.setRotation(rote);
                    // An even number of quarter turns (0, 180, …) restores scale 1. An odd number
                    // scales both axes by width over height, for example 0.75 for a 600×800
                    // bitmap.
                    if (((rote / 90) % 2) == 0) {
                        cropImage.setScaleX(1.0f);
                        cropImage.setScaleY(1.0f);
                    } else {
                        float scale = ((float) mOriginWidth / (float) mOriginHeight);
                        cropImage.setScaleX(scale);
                        cropImage.setScaleY(scale);
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.llFullPic:
                // Resets the crop to almost the whole bitmap; 0.001 and 0.999 keep the rectangle
                // just inside the edges. The rotation is left as it is.
                if (bitmap != null) {
                    cropImage.setImageBitmap(bitmap);
                    mCropLeft = 0.001f;
                    mCropRight = 0.999f;
                    mCropTop = 0.001f;
                    mCropBottom = 0.999f;
                    cropImage.setCropAreaRect(new RectF(mCropLeft, mCropTop, mCropRight, mCropBottom), new PointF(1.0f, 1.0f));
                }
                break;
        }
    }
}
