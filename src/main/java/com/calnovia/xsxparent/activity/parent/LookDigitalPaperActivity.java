/*
 * Fetches the answer-sheet image URLs for a work id and template id and pages through them in a
 * ViewPager2 with previous and next arrows and zoom buttons. afterCreate finds the views and
 * starts the request. On success the URLs go into mPicList and initPopUpViews sets up the pager,
 * arrows and zoom handlers. setArrowView hides whichever arrow would step past either end of the
 * list, and runs again on every page change.
 */
package com.calnovia.xsxparent.activity.parent;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.DigitalPaperResult;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LookDigitalPaperActivity extends BaseTitleActivity {

  /**
   * Found with findViewById in afterCreate, not by annotation binding.
   */
  ViewPager2 mViewpager;
  ImageView imgPrePic;
  ImageView imgNextPic;
  TextView mTvEnlarge;
  TextView mTvNarrow;
  /**
   * Filled once from the request and passed to the adapter; its size drives the arrows and
   * offscreen limit.
   */
  private List<String> mPicList = new ArrayList<>();
  private String workId;
  private String tempId;
  /**
   * Never set in the shown code, so the pager opens on the first image.
   */
  private int currentPosition;
  private BigImageAdapter bigImageAdapter;
  /**
   * The pager's inner RecyclerView, used to reach the PhotoView of the current page.
   */
  private RecyclerView mVpRv;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_look_paper_image;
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
    mViewpager = findViewById(R.id.vp_content);
    imgPrePic = findViewById(R.id.img_prePic);
    imgNextPic = findViewById(R.id.img_nextPic);
    mTvEnlarge = findViewById(R.id.tv_enlarge);
    mTvNarrow = findViewById(R.id.tv_narrow);
    setMiddleTitle("查看电子原卷");
    // The request starts only after the views are found, since the success callback uses them.
    getNetData();
  }

  private void getNetData() {
    workId = getIntent().getStringExtra("work_id");
    tempId = getIntent().getStringExtra("temp_id");
    addDisposable(ServiceFactory.getApiService().getStudentAnswerImgs(workId, tempId),
        new BaseObserver<DigitalPaperResult>(true) {
          @Override
          public void onSuccess(DigitalPaperResult digitalPaperResult) {
            // A null result, null data or an empty URL list all end in the empty-data toast and
            // leave the pager without an adapter.
            if (digitalPaperResult != null && digitalPaperResult.getData() != null
                && digitalPaperResult.getData().getUrl().size() > 0) {
              List<String> url = digitalPaperResult.getData().getUrl();
              // Appends, so the list holds exactly one response only because getNetData runs once.
              mPicList.addAll(url);
              initPopUpViews(LookDigitalPaperActivity.this);
            } else {
              CommonUtils.showLongToast("数据为空");
            }
          }

          @Override
          public void onTokenExpired() {

          }

          @Override
          public void onError(int code, String msg) {
            CommonUtils.showShortToast(msg);
          }
        });
  }

  private void initPopUpViews(Activity context) {
    bigImageAdapter = new BigImageAdapter(context, mPicList, false, true);
    mViewpager.setAdapter(bigImageAdapter);
    mViewpager.setCurrentItem(currentPosition, false);
    // The size is at least one here, as the check above ensures, and ViewPager2 rejects a limit of
    // zero. Keeping every page attached lets the zoom handlers pick the current page's view by its
    // position among the inner RecyclerView's children.
    mViewpager.setOffscreenPageLimit(mPicList.size());
    mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps the arrows in step after swipes as well as arrow taps.
        setArrowView();
      }
    });
    //左右箭头
    setArrowView();
    // Each arrow moves one page without animation; a hidden arrow at either end takes no clicks,
    // so the index does not go past the list.
    imgNextPic.setOnClickListener(view -> mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false));
    imgPrePic.setOnClickListener(view -> mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false));
    // ViewPager2 holds its pages in a RecyclerView as its first child.
    mVpRv = (RecyclerView) mViewpager.getChildAt(0);
    //放大
    mTvEnlarge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PhotoView photoView = mVpRv.getChildAt(mViewpager.getCurrentItem()).findViewById(R.id.pv_image);
        // Steps by 0.2 only if the result stays within the maximum: with a maximum of 3.0, a scale
        // of 2.8 grows to 3.0, but 2.9 would give 3.1 and is left as is.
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
        // Shrinks only if the result stays between the minimum and maximum: with a minimum of 1.0,
        // a scale of 1.2 becomes 1.0, but 1.1 would give 0.9 and is ignored.
        if (photoView.getScale() - 0.2f >= photoView.getMinimumScale() && photoView.getScale() - 0.2f <= photoView.getMaximumScale()) {
          photoView.setScale(photoView.getScale() - 0.2f, true);
        }
      }
    });
  }

  /**
   * 设置箭头显示
   */
  public void setArrowView() {
    // For three images: page 0 hides the previous arrow, page 1 shows both, page 2 hides the next
    // arrow. With a single image the first branch hides both arrows.
    if (mViewpager.getCurrentItem() == 0) {
      imgPrePic.setVisibility(View.INVISIBLE);
      imgNextPic.setVisibility(mPicList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    } else if (mViewpager.getCurrentItem() < mPicList.size() - 1) {
      imgPrePic.setVisibility(View.VISIBLE);
      imgNextPic.setVisibility(View.VISIBLE);
    } else if (mViewpager.getCurrentItem() == mPicList.size() - 1) {
      imgPrePic.setVisibility(View.VISIBLE);
      imgNextPic.setVisibility(View.INVISIBLE);
    }
  }
}
