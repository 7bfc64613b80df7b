/*
 * Shows one or more image URLs in a dialog with a ViewPager2 pager, previous and next arrows, and
 * zoom-in and zoom-out buttons. A constructor fixes the list and the starting page. showDialog
 * then inflates the layout, shows the dialog and wires the pager and buttons, so it must be called
 * before any other method touches the views. The arrows are shown or hidden again on every page
 * change, and the zoom buttons change the scale of the PhotoView on the current page.
 */
package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class LookImageDialog {
    private CustomAlertDialog dialog;
    ViewPager2 mViewpager;
    ImageView imgPrePic;
    ImageView imgNextPic;
    TextView mTvEnlarge;
    TextView mTvNarrow;

    private List<String> mPicList = new ArrayList<>();
    private int currentPosition;
    private BigImageAdapter bigImageAdapter;
    private RecyclerView mVpRv;

    /**
     * A single-image dialog; currentPosition stays 0.
     */
    public LookImageDialog(String uri) {
        mPicList.clear();
        mPicList.add(uri);
    }

    public LookImageDialog(List<String> picList, int currentPosition) {
        this.currentPosition = currentPosition;
        mPicList.clear();
        mPicList.addAll(picList);
    }

    public void showDialog(Activity activity) {
        View popupV = LayoutInflater.from(activity).inflate(R.layout.dialog_big_image, null);
        mViewpager = popupV.findViewById(R.id.vp_content);
        imgPrePic = popupV.findViewById(R.id.img_prePic);
        imgNextPic = popupV.findViewById(R.id.img_nextPic);
        mTvEnlarge = popupV.findViewById(R.id.tv_enlarge);
        mTvNarrow = popupV.findViewById(R.id.tv_narrow);
        // The dialog is built and shown before initPopUpViews runs, so the adapter is set on a
        // pager that is already in a shown dialog.
        dialog = new CustomAlertDialog(activity, true);
        dialog.reset()
                .setView(popupV, false)
                .setIsCancel(false)
                .setIsShowClose(true)
                .show();
        // Dismissing the dialog calls dismissPrintDialog, whose isShowing check keeps it from
        // dismissing a second time.
        dialog.setOnDismissListener(dialogInterface -> dismissPrintDialog());

        initPopUpViews(activity);
    }

    public void dismissPrintDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initPopUpViews(Activity activity) {
        bigImageAdapter = new BigImageAdapter(activity, mPicList, false,true);
        mViewpager.setAdapter(bigImageAdapter);
        mViewpager.setCurrentItem(currentPosition, false);
        // Keeping every page offscreen holds all pages attached, which the zoom handlers rely on
        // when they take the RecyclerView child whose index equals the current item.
        mViewpager.setOffscreenPageLimit(mPicList.size());

        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setArrowView();
            }
        });

        // Called once directly because registering the callback does not report the starting page.
        setArrowView();

        // No bounds check is needed here because setArrowView hides the next arrow on the last
        // page and the previous arrow on the first.
        imgNextPic.setOnClickListener(view -> {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false);
        });

        imgPrePic.setOnClickListener(view -> {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false);
        });

        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        mVpRv = (RecyclerView) mViewpager.getChildAt(0);


        //放大
        mTvEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoView photoView = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                //如果放大后还可以放大
                if (photoView.getScale() + 0.2f <= photoView.getMaximumScale()) {
                    photoView.setScale(photoView.getScale() + 0.2f, true);
                }
            }
        });

        //缩小
        mTvNarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoView photoView = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
                //如果还可以缩小
                if (photoView.getScale() - 0.2f >= photoView.getMinimumScale() && photoView.getScale() - 0.2f <= photoView.getMaximumScale()) {
                    photoView.setScale(photoView.getScale() - 0.2f, true);
                }
            }
        });
    }

    public void setArrowView() {
        // With three pictures, page 0 hides previous and shows next, page 1 shows both, and page 2
        // shows previous and hides next. A single picture hides both arrows on page 0.
        if (mViewpager.getCurrentItem() == 0) {
            imgPrePic.setVisibility(View.GONE);
            imgNextPic.setVisibility(mPicList.size() > 1 ? View.VISIBLE : View.GONE);
        } else if (mViewpager.getCurrentItem() < mPicList.size() - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.VISIBLE);
        } else if (mViewpager.getCurrentItem() == mPicList.size() - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.GONE);
        }
    }
}
