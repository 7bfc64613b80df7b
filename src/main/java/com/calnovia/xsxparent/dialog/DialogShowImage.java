/*
 * Shows one image from a URL list at full size in a PhotoView, loading only the entry at
 * currentPosition through ImgLoader. The single-URL constructor fills the list with that URL.
 * Several views dismiss the dialog.
 */
package com.calnovia.xsxparent.dialog;

import android.content.Context;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogShowImage extends DialogParentNoPadding {
  private int currentPosition;
  private List<String> mPicList = new ArrayList<>();

  //只显示单张图片
  public DialogShowImage(Context context, String picUrl) {
    // The list ends up holding only picUrl, and currentPosition keeps its default of 0, so that
    // URL is the one shown.
    super(context);
    mPicList.clear();
    mPicList.add(picUrl);
    setContentView(R.layout.layout_showimage);
    this.currentPosition = currentPosition;
    mPicList.clear();
    mPicList.add(picUrl);
    initView();
  }

  public DialogShowImage(Context context, List<String> mPicList, int currentPosition) {
    super(context);
    setContentView(R.layout.layout_showimage);
    this.currentPosition = currentPosition;
    this.mPicList.clear();
    this.mPicList.addAll(mPicList);
    initView();
  }

  private void initView() {
    PhotoView ivPhoto = findViewById(R.id.ivPhoto);
    findViewById(R.id.flJumpCorrect).setOnClickListener(v -> dismiss());
    // This view, found by raw id, also dismisses the dialog.
    findViewById(2131296815).setOnClickListener(v -> dismiss());
    findViewById(R.id.tvTip).setOnClickListener(v -> {
    });
    // A position at or past the end of the list loads nothing, leaving the PhotoView empty.
    if (mPicList.size() > currentPosition) {
      ImgLoader.loadImg(getContext(), mPicList.get(currentPosition), ivPhoto);
    }

  }


}
