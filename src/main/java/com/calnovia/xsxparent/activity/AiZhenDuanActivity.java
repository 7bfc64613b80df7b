/*
 * Shows a photographed paper page, runs exam-paper OCR on it and draws a numbered, tappable box
 * over each recognised question region, with the question texts listed in a side drawer. A photo
 * path arrives by intent, addImg adds a thumbnail keyed by a timestamp tag, and showPreView loads
 * the image. Once the image is laid out, reMeasureWH sizes an overlay frame to the shown image and
 * starts recognition. Results return on the main thread to renderRectangle, which caches them per
 * tag, rotates an angled page and hands off to showReData for the boxes and the list. The shared
 * tag field marks the current thumbnail, and results that arrive for any other thumbnail are
 * dropped.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.adapter.AiZhenDuanTimuAdapter;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.PaperCutResponse.Data;
import com.calnovia.xsxparent.bean.PaperCutResponse.Pos;
import com.calnovia.xsxparent.bean.PaperCutResponse.SubjectContent;
import com.calnovia.xsxparent.manage.AliOcrManage;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe Ai诊断
 */
public class AiZhenDuanActivity extends BaseTitleActivity {

    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_gif)
    ImageView mImgGif;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_stop)
    TextView mTvStop;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.line_thumbnail)
    LinearLayout mLineThumbnail;
    @BindView(R.id.rl_thumbnail)
    RelativeLayout mRlThumbnail;
    @BindView(R.id.rl_cechuang_content)
    RelativeLayout mRlCeChuangContent;
    @BindView(R.id.drawer)
    DrawerLayout mDrawer;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * Bitmap currently shown in mImg; reMeasureWH sets it from the image drawable, and
     * renderRectangle rotates it when the page has an angle.
     */
    Bitmap bitmap;
    /**
     * Photo path from the most recent intent; init sets it before addImg reads it.
     */
    String path;
    @BindView(R.id.rv_timu)
    RecyclerView mRvTiMu;
    @BindView(R.id.tv_text_content)
    TextView mTvTextContent;
    private AiZhenDuanTimuAdapter mSubjectsAdapter;
    /**
     * Key of the selected thumbnail, a boxed currentTimeMillis value set by addImg or by a
     * thumbnail tap; it is compared by reference with view tags and keys both maps.
     */
    private Object tag;
    /**
     * Thumbnail tag to photo path, so a tapped thumbnail can be previewed again.
     */
    private Map<Object, String> imgMap = new ArrayMap<>();
    /**
     * Thumbnail tag to OCR result; an entry lets a later preview of that photo skip the OCR call.
     */
    private Map<Object, Data> aiDataMap = new ArrayMap<>();
    /**
     * Question list shown in the drawer, rebuilt by showReData with one entry per content region.
     */
    private List<SubjectContent> subjectsItems = new ArrayList<>();
    /**
     * Reused buffer for the nine values of the preview's image matrix.
     */
    private final float[] mMatrixValue = new float[9];
    /**
     * Display scale of the bitmap in mImg, read from the image matrix; it turns OCR pixel
     * coordinates into overlay coordinates.
     */
    float wightZoomRatio, heightZoomRatio;
    /**
     * Looping recognition sound; stopPlayer stops and releases it.
     */
    private MediaPlayer mPlayer = null;
    int degree = 90;

    @Override
    protected int getPageTitle() {
        // No title resource; afterCreate hides the title bar.
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; recognition goes straight through AliOcrManage.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_aizhenduan;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        mTvAdd.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mDrawer.setScrimColor(Color.TRANSPARENT);
        ImgLoader.loadGif(this, R.drawable.ai, -1, false, mImgGif, null);
        // The adapter must exist before its click handler is attached on the next line.
        initRvTiMuList();
        subjectsAdapterOnItemClick();
        // init starts the preview, but its layout callback runs later, after addImg below has set
        // tag for this photo, so recognition is keyed to the new thumbnail.
        init(getIntent());
        addImg(path);
        Logger.d("mFlContent weight=" + mFlContent.getMeasuredWidth() + " height=" + mFlContent.getMeasuredHeight());

    }

    private void init(Intent intent) {
        // Boxes and labels from the previous photo are cleared before the new one is previewed.
        mFlContent.removeAllViews();
        path = intent.getStringExtra("path");
        Logger.d("path=" + path);
        showPreView(path);
    }

    private void initRvTiMuList() {
        mRvTiMu.setLayoutManager(new LinearLayoutManager(this));
        mSubjectsAdapter = new AiZhenDuanTimuAdapter(R.layout.item_ai_subject, subjectsItems);
        mRvTiMu.setAdapter(mSubjectsAdapter);


    }

    /**
     * 右侧Adapter点击
     */
    private void subjectsAdapterOnItemClick() {
        // Only taps on the tv_subjects child reach the listener below.
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        //item点击
        mSubjectsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final SubjectContent item = (SubjectContent) adapter.getItem(position);
            if (item == null) return;
            // Shows the tapped question's text and makes it the only checked row; the overlay
            // boxes are not re-highlighted from here.
            mTvTextContent.setText(item.getText());

            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                if (i == position) {
                    mSubjectsAdapter.getData().get(i).setCheck(true);

                } else {
                    mSubjectsAdapter.getData().get(i).setCheck(false);
                }
            }
            mSubjectsAdapter.notifyDataSetChanged();

        });

    }


    /**
     * 显示图片预览
     *
     * @param filePath 预览图片路径
     */
    private void showPreView(String filePath) {
        Uri uri;
        // From Android N a FileProvider content URI with the authority package name plus .provider
        // is used; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(CommonUtils.getContext(), CommonUtils.getContext().getPackageName() + ".provider", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        ImgLoader.scanBigPreviewDisplay(this, uri, mImg, new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so measuring and recognition run once per preview, not on
                        // every later layout pass.
                        mImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        reMeasureWH(true,null);
                    }
                }
        );
    }

    private void renderRectangle(Bitmap bitmap, final Data response) {
        // The animation and sound stop whether or not any question was found.
        hideGif();
        // Only the first page is checked for a subject list; showReData skips later pages without one.
        if (response == null || response.getPage_list() == null || response.getPage_list().isEmpty() || response.getPage_list().get(0).getSubject_list() == null) {
            CommonUtils.showShortToast("未找到可识别的题目");
            return;
        }
        // Cached under the current tag; the caller only gets here when the result's tag still
        // equals tag.
        aiDataMap.put(tag,response);
        // For an angled page the image is replaced by the bitmap rotated by 360 minus the angle,
        // e.g. 90 gives 270, and boxes wait until the overlay is re-measured after the new layout,
        // since the shown size and scale change.
        int angle = response.getPage_list().get(0).getAngle();
        if (angle != 0) {
            mImg.setImageBitmap(CommonUtils.rotateBitmap(360 - angle, this.bitmap));
            mImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reMeasureWH(false,response);
                }
            });
        } else {

            showReData(response);
        }


    }

    /**
     * Rebuilds the drawer list and the overlay: every content region of every subject gets a box
     * and a number label sharing one top-left corner, numbered from 1 in page, subject, region
     * order.
     */
    private void showReData(Data response) {
        subjectsItems.clear();
        final List<TextView> textViewList = new ArrayList<>();
        final List<TextView> mTvXuHaoList = new ArrayList<>();

        // Running count across all pages; becomes each region's tag and label number.
        int index = 0;
        for (int i = 0; i < response.getPage_list().size(); i++) {
            if (response.getPage_list().get(i).getSubject_list() == null) continue;
            for (int j = 0; j < response.getPage_list().get(i).getSubject_list().size(); j++) {
                for (int k = 0; k < response.getPage_list().get(i).getSubject_list().get(j).getContent_list_info().size(); k++) {
                    final List<Pos> pos = response.getPage_list().get(i).getSubject_list().get(j).getContent_list_info().get(k).getPos();
                    // Width is the scaled gap from point 0 to point 1 plus 30, height the scaled
                    // gap from point 1 to point 2. Example: x0 100, x1 300, ratio 0.5 gives width
                    // 130 and left 50, shifted to 20, so the extra 30 pixels lie left of the
                    // region where the label sits.
                    int width = Math.round((pos.get(1).getX() - pos.get(0).getX()) * wightZoomRatio) + 30;
                    int height = Math.round((pos.get(2).getY() - pos.get(1).getY()) * heightZoomRatio);

                    index++;

                    final TextView textViews = new TextView(this);
                    textViews.setTag(index);
                    textViews.setBackground(getResources().getDrawable(R.drawable.shape_test_input_frame));

                    textViews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.d("onClick=" + view.getTag());
                            for (int k = 0; k < textViewList.size(); k++) {
                                Logger.d("textViewList getTag=" + textViewList.get(k).getTag());
                                // The clicked view's tag is the very object stored on its list
                                // entry, so exactly that entry matches the reference comparison.
                                if (view.getTag() == textViewList.get(k).getTag()) {
                                    textViewList.get(k).setBackground(getResources().getDrawable(R.drawable.shape_test_selected_input_frame));
                                    mTvXuHaoList.get(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_cutting_xuhao_selected));
                                    // k is also the question's index in subjectsItems, because
                                    // views are queued in the same order the list entries are
                                    // added.
                                    showDrawerContent(k);
                                } else {
                                    textViewList.get(k).setBackground(getResources().getDrawable(R.drawable.shape_test_input_frame));
                                    mTvXuHaoList.get(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_cutting_xuhao));

                                }

                            }

                        }
                    });
                    // Height is floored at 30 pixels, e.g. a scaled height of 12 becomes 30.
                    textViews.setLayoutParams(new FrameLayout.LayoutParams(width, Math.max(height, 30)));
                    int x = Math.round(pos.get(0).getX() * wightZoomRatio);
                    // Near the left edge, with x below 30, there is no shift, so the box starts at
                    // x and its extra width extends to the right.
                    textViews.setX(x >= 30 ? x - 30 : x);

                    textViews.setY(Math.round(pos.get(0).getY() * heightZoomRatio));
                    Logger.d("get(0).getX()=" + pos.get(0).getX() + "get(0).getY()=" + pos.get(0).getY() + " width=" + width + " height=" + height + " k=" + k);
                    Logger.d("get(2).getX()=" + pos.get(2).getX() + "get(2).getY()=" + pos.get(2).getY());
                    Logger.d("get(1).getX()=" + pos.get(1).getX() + "get(1).getY()=" + pos.get(1).getY());
                    final int finalIndex = index;

                    final TextView mTvXuHao = new TextView(this);
                    mTvXuHao.setPadding(8,2,8,2);
                    mTvXuHao.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mTvXuHao.setTag(finalIndex);
                    mTvXuHao.setGravity(Gravity.CENTER);

                    mTvXuHao.setBackground(getResources().getDrawable(R.drawable.shape_ai_cutting_xuhao));
                    mTvXuHao.setText(String.format("%s", finalIndex));
                    mTvXuHao.setTextColor(getResources().getColor(R.color.white));

                    mTvXuHao.setX(x >= 30 ? x - 30 : x);
                    mTvXuHao.setY(Math.round(pos.get(0).getY() * heightZoomRatio));

                    // One list entry per region, titled with the same number as its label; a
                    // subject with several regions yields several entries with the same text.
                    SubjectContent content=new SubjectContent();
                    content.setSubject(String.format("题目%s", finalIndex));
                    content.setText(response.getPage_list().get(i).getSubject_list().get(j).getText());
                    subjectsItems.add(content);

                    // Views are added in a posted task that runs after this method and setList
                    // have finished; both view lists fill in the same order, keeping their indexes
                    // aligned.
                    mFlContent.post(new Runnable() {
                        @Override
                        public void run() {
                            textViewList.add(textViews);
                            mTvXuHaoList.add(mTvXuHao);
                            mFlContent.addView(textViews);
                            mFlContent.addView(mTvXuHao);
                        }
                    });
                }
            }
        }

        mSubjectsAdapter.setList(subjectsItems);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                forward(TakePhotoActivity.class);
                break;
            // Restarts the waiting animation from its first frame; tv_stop halts it.
            case R.id.tv_start:
                ImgLoader.startFromFirstFrame();
                break;
            case R.id.tv_stop:
                ImgLoader.stopGif();
                break;
            default:
                break;
        }

    }

    /**
     * Adds a thumbnail for the photo and makes it the current selection, setting tag to the
     * current millisecond time, which keys imgMap and aiDataMap.
     */
    private void addImg(String imgPath) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(10, 10, 10, 10);
        tag = System.currentTimeMillis();
        imageView.setTag(tag);
        imageView.setAdjustViewBounds(true);
        // Thumbnails are capped at 400 pixels tall while keeping their aspect ratio.
        imageView.setMaxHeight(400);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("onClick=" + view.getTag());
                // A tap makes this thumbnail current, frames it as selected and the rest as plain,
                // clears the overlay and previews its photo again, which reuses a cached result if
                // one exists.
                for (int k = 0; k < mLineThumbnail.getChildCount(); k++) {
                    Logger.d("ImageView getTag=" + mLineThumbnail.getChildAt(k).getTag());
                    if (view.getTag() == mLineThumbnail.getChildAt(k).getTag()) {
                        tag = mLineThumbnail.getChildAt(k).getTag();
                        mLineThumbnail.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_photo_selected_frame));


                        mFlContent.removeAllViews();
                        showPreView(imgMap.get(tag));
                    } else {

                        mLineThumbnail.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_photo_frame));

                    }

                }

            }
        });
        mLineThumbnail.addView(imageView);

        imgMap.put(tag, imgPath);

        // Same framing as a tap, applied to the newly added thumbnail.
        for (int k = 0; k < mLineThumbnail.getChildCount(); k++) {
            Logger.d("ImageView getTag=" + mLineThumbnail.getChildAt(k).getTag());
            if (tag == mLineThumbnail.getChildAt(k).getTag()) {
                mLineThumbnail.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_photo_selected_frame));

            } else {
                mLineThumbnail.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.shape_ai_photo_frame));

            }

        }
        ImgLoader.displayImg(this, imgPath, imageView);
    }

    /**
     * Sizes the overlay frame mFlContent to the image as shown in mImg and updates the zoom
     * ratios. After the frame's layout it either starts recognition, when isQuestAiData is true,
     * or draws the given result. With no drawable in mImg it returns and nothing happens.
     */
    private void reMeasureWH(boolean isQuestAiData, Data response) {
        BitmapDrawable bmpDrawable = (BitmapDrawable) mImg.getDrawable();
        if (bmpDrawable == null){
            return;
        }
        bitmap = bmpDrawable.getBitmap();
        Logger.d("reMeasureWH new img weight=" + mImg.getWidth() + " height=" + mImg.getHeight());
        Logger.d("reMeasureWH new getDrawable weight=" + mImg.getDrawable().getIntrinsicWidth() + " height=" + mImg.getDrawable().getIntrinsicHeight());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlContent.getLayoutParams();

        // Example: a 3000 by 4000 bitmap at scale 0.36 in a 1080 by 1500 view gives a 1080 by 1440
        // frame at left 0, top 30.
        mImg.getImageMatrix().getValues(mMatrixValue);
        wightZoomRatio = mMatrixValue[Matrix.MSCALE_X];
        heightZoomRatio = mMatrixValue[Matrix.MSCALE_Y];
        int dw = bmpDrawable.getIntrinsicWidth();
        int dh = bmpDrawable.getIntrinsicHeight();


        int newWeight = Math.round(dw * wightZoomRatio);
        int newHeight = Math.round(dh * heightZoomRatio);


        // The offset is computed from the sizes alone, assuming the image is centred; the matrix
        // translation values are not read.
        int mImgActLeft = (mImg.getWidth() - newWeight) / 2;
        int mImgActTop = (mImg.getHeight() - newHeight) / 2;
        layoutParams.width = newWeight;
        layoutParams.height = newHeight;
        mFlContent.setLayoutParams(layoutParams);
        mFlContent.setX(mImgActLeft);
        mFlContent.setY(mImgActTop);
        Logger.d("showPreView ZoomRatio=wightZoomRatio=" + wightZoomRatio + " heightZoomRatio=" + heightZoomRatio + "mImgActLeft=" + mImgActLeft + " mImgActTop=" + mImgActTop);
        // Recognition or drawing waits for this layout so boxes land inside the resized frame.
        mFlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFlContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isQuestAiData) {
                    // The thumbnail, its path and its cached result are read here on the main thread.
                    final Object reqTag = tag;
                    final String reqPath = imgMap.get(reqTag);
                    final Data cached = aiDataMap.get(reqTag);
                    // Any earlier sound is released before a new looping one starts.
                    stopPlayer();
                    mPlayer= CommonUtils.play(R.raw.ai_recognition,true);
                    addDisposable(Observable.create((ObservableOnSubscribe<Data>) emitter -> {
                        // This lambda runs on the io thread. The gif is shown through post because
                        // views may only be touched on the main thread.
                        // The cached result for the current thumbnail is reused, so OCR only runs
                        // for images not yet recognised. By the time this layout callback runs,
                        // addImg has already set tag for a newly added image.
                        Data data = cached;
                        if (data == null){
                            mImgGif.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGif();
                                }
                            });
                            data = AliOcrManage.getAppManager().recognizeEduPaperCut(reqPath);

                        }
                        // A null result becomes an empty Data, since RxJava 2 rejects null items;
                        // renderRectangle then shows its not-found toast.
                        emitter.onNext(data == null ? new Data() : data);

                    }).subscribeOn(Schedulers.io())//被观察者做一系列操作的线程
                            .observeOn(AndroidSchedulers.mainThread())//观察者在哪个线程
                            .subscribe(data -> {


                                // A result for a thumbnail that is no longer current is dropped
                                // without being cached, so a later tap on that thumbnail runs OCR
                                // again.
                                if (reqTag == tag) {
                                    renderRectangle(bitmap, data);
                                }

                            }));
                }else{
                    if (response!=null){
                        showReData(response);
                    }

                }

            }
        });


        // Once the thumbnail area is laid out, the drawer panel is given the same width and
        // height.
        ViewTreeObserver mRlThumbnailViewTreeObserver = mRlThumbnail.getViewTreeObserver();
        mRlThumbnailViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRlThumbnailViewTreeObserver.removeGlobalOnLayoutListener(this);
                Logger.d("mRlThumbnail weight=" + mRlThumbnail.getWidth() + " height=" + mRlThumbnail.getHeight());
                DrawerLayout.LayoutParams layoutParams1 = (DrawerLayout.LayoutParams) mRlCeChuangContent.getLayoutParams();
                layoutParams1.width = mRlThumbnail.getWidth();
                layoutParams1.height = mRlThumbnail.getHeight();
                mRlCeChuangContent.setLayoutParams(layoutParams1);
            }
        });


    }

    /**
     * Lays v out at the target size and draws it onto a new white ARGB_8888 bitmap of that size;
     * the view's layout is changed as a side effect.
     */
    private Bitmap loadBitmapFromView(View v, int targetWeight, int targetHeight) {
        Bitmap screenshot;
        int w = v.getWidth();
        int h = v.getHeight();


        //创建图片
        screenshot = Bitmap.createBitmap(targetWeight, targetHeight, Bitmap.Config.ARGB_8888);
        //创建画布用于绘制截图
        Canvas canvas = new Canvas(screenshot);
        canvas.drawColor(Color.WHITE);

        //layout布局
        v.layout(0, 0, targetWeight, targetHeight);

        //在canvas画布上 绘制v
        v.draw(canvas);
        return screenshot;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent");
        init(intent);
        addImg(path);


    }

    /**
     * Opens the drawer if it is closed, shows the text of the question at position and makes that
     * the only checked row; position must be a valid index into subjectsItems.
     */
    private void showDrawerContent(int position) {
        if (!mDrawer.isDrawerOpen(mRlCeChuangContent)) {
            mDrawer.openDrawer(mRlCeChuangContent);
        }
        mTvTextContent.setText(subjectsItems.get(position).getText());

        for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
            if (i == position) {
                mSubjectsAdapter.getData().get(i).setCheck(true);

            } else {
                mSubjectsAdapter.getData().get(i).setCheck(false);
            }
        }
        mSubjectsAdapter.notifyDataSetChanged();

    }


    /**
     * Runs when a result arrives: hides the animation, stops it and stops the sound.
     */
    private void hideGif() {

        mImgGif.setVisibility(View.GONE);
        ImgLoader.stopGif();
        stopPlayer();
    }

    /**
     * Only reached while OCR actually runs; a cached result skips the animation.
     */
    private void showGif(){


        mImgGif.setVisibility(View.VISIBLE);

        ImgLoader.startFromFirstFrame();
    }

    @Override
    protected void onStop() {
        // The sound stops when the screen is no longer visible; the animation is not touched.
        super.onStop();
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("aizhenduan onDestroy");
    }

    /**
     * Stops, resets and releases the player, then clears the field so a new one can be created; an
     * IllegalStateException from these calls is only printed.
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
}
