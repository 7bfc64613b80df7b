/*
 * Base class for screen fragments: it inflates one shared title layout and fills it with a top
 * bar, an optional header, the subclass's content layout, an optional tab pager and a
 * child-fragment container. onViewCreated fixes the setup order (base views, event registration,
 * presenter, initView, initData), so subclass hooks can rely on the views and the presenter
 * already existing. Running work is tracked in two places: Retrofit calls in requestList and Rx
 * subscriptions in a lazily built CompositeDisposable. Calls are cancelled when a view is created
 * or destroyed, while subscriptions are cleared and the presenter is detached in onDestroy.
 * Navigation helpers, child fragments shown or hidden by class-name tag, and a once-a-day app
 * update check complete it.
 */
package com.calnovia.xsxparent.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.bean.UpdateApkBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DownLoadAppManager;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.CommonTopBar;
import com.calnovia.xsxparent.widget.MyViewPager;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;

/**
 * Implements View.OnClickListener with an empty onClick, so a subclass can pass this as a listener
 * and override only the handler it needs.
 */
public abstract class BaseFragment extends Fragment
  implements View.OnClickListener {
  /**
   * Filled by addToRequestManager; cancelAllRequest cancels every call in it and then empties it.
   */
  protected List<Call> requestList = new ArrayList<>();
  protected BasePresenter presenter;
  /**
   * Set to false in onResume and true in onPause; nothing else in this class changes it.
   */
  public boolean hidden;
  public FrameLayout mFlContainer;
  /**
   * Filled in onAttach by casting getContext(), so the host must be a FragmentActivity or the cast
   * throws ClassCastException.
   */
  FragmentActivity mFragmentActivity;
  private CommonTopBar mCtp;
  private MyViewPager mVpCommonBase;
  private MagicIndicator mPagerIndicator;
  private ViewGroup viewGroup;
  private View mCustomHeadContentView;
  protected LinearLayout mLlContainer;
  protected View mLayout;
  private FrameLayout mFlHeadContainer;
  private String talkingDataName = "";
  private String pageInfoName;
  /**
   * Defaults to true and is only stored and returned here, through its setter and getter.
   */
  private boolean staticPageForTalkingData = true;
  private View mDividerLine;
  protected Context mContext;
  private static final String TAG = "BaseFragment";
  /**
   * Created on first use by addDisposable or removeDisposable. onDestroy calls clear() rather than
   * dispose(), so the container still accepts new items afterwards.
   */
  public CompositeDisposable mCompositeDisposable;//避免内存泄漏

  //避免快速双击重复点击
  private long lastClickTime = 0L; //上一次点击时间
  private long clickDuration = 500L; //设置2次点击间最小时间间隔，默认500毫秒

  /**
   * Throttles repeated clicks. With lastClickTime at 1000 ms, a click at 1400 gives dt 400, which
   * is not above 500, so it returns false and keeps 1000. A click at 1600 gives dt 600, returns
   * true and stores 1600. Because lastClickTime starts at 0, the first call passes.
   */
  public boolean lastClick(){
    long newClickTime = System.currentTimeMillis();
    long dt = newClickTime - lastClickTime;
    if(dt > clickDuration){
      lastClickTime = newClickTime; //记录新的最近一次点击时间
      return true;
    }
    return false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mFragmentActivity = (FragmentActivity) getContext();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Retaining the instance keeps this object, and with it fields such as presenter and
    // mDataFragment, across activity recreation, while the view is still rebuilt.
    setRetainInstance(true);
    Logger.d("currentFragment:onCreateView");
    viewGroup = container;
    // Reuses the layout only while it is still held. onDestroyView nulls mLayout, so after a view
    // teardown a fresh copy is inflated.
    if (mLayout != null) {
      return mLayout;
    }
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself; attaching here would add it twice.
    mLayout = inflater.inflate(R.layout.layout_base_title, container, false);
    return mLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.e("currentFragment:" + this.getClass().getSimpleName());
     // Set before any hook runs, so initView and initData can use mContext.
     mContext = getActivity();
    // Drops calls left over from an earlier view before this view starts its own requests.
    cancelAllRequest();
    // Base views are bound first because the presenter and the subclass hooks below may touch the
    // title bar, the containers or the pager.
    initBaseView();
    registerEvent();
    presenter = createPresenter();//创建Presenter
    initView();//初始化View
    initData();//初始化数据

  }

  /**
   * Returns null before onCreateView or after onDestroyView. The generic return type is an
   * unchecked cast, so asking for the wrong view type fails with ClassCastException at the caller.
   */
  public <T extends View> T findView(int id) {
    if (mLayout == null) {
      return null;
    }
    return this.mLayout.findViewById(id);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.hidden = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    this.hidden = true;
  }

  private void hideBar() {
    CommonUtils.hideNavigationBar(getActivity().getWindow(), getActivity().getWindow().getDecorView().getSystemUiVisibility());
  }

  /**
   * 初始化内容容器布局
   */
  private void initContainerView() {
    // Zero means the subclass has no content layout, and nothing is inflated.
    int layoutRes = getLayoutRes();

    if (0 == layoutRes) {
      return;
    }
    // With a non-null root, View.inflate attaches the layout to mLlContainer and returns that
    // root, so mCustomContentView holds the container rather than the inflated child. It holds the
    // child only if ll_container is missing and mLlContainer is null.
    mCustomContentView = View.inflate(getActivity(), layoutRes, mLlContainer);
  }

  /**
   * 初始化标题容器布局
   */
  private void initHeadContainerView() {
    // Zero keeps fl_head_container in whatever visibility the base layout gives it. Only a
    // non-zero id makes it visible.
    int headLayoutRes = getHeadLayoutRes();
    if (0 == headLayoutRes) {
      return;
    }
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    // Inflated without a parent and then added explicitly with wrap_content params.
    mCustomHeadContentView = View.inflate(getActivity(), headLayoutRes, null);
    mFlHeadContainer.setVisibility(View.VISIBLE);
    mFlHeadContainer.addView(mCustomHeadContentView, layoutParams2);
  }


  public View mCustomContentView;


  /**
   * 需要重写此方法定义头部布局资源id，若不需要头部则直接返回0
   * @return 返回头部布局资源id
   */
  protected int getHeadLayoutRes() {
    return 0;
  }

  /**
   * Moves only the indicator's selection. The ViewPager page is not changed, so callers must move
   * the pager themselves if both should agree.
   */
  protected void selectTabAt(int position) {
    if (mPagerIndicator != null) {
      mPagerIndicator.onPageSelected(position);
    }
  }

  protected void hideTablayout() {
    if (mPagerIndicator != null) {
      mPagerIndicator.setVisibility(View.GONE);
    }
  }

  /**
   * getView() is null until onCreateView has returned, and then nothing is bound. Any id missing
   * from the base layout leaves its field null. initTopBar tolerates a null top bar, but
   * setTablayoutEnable, the divider methods and the fragment container methods do not.
   */
  protected void initBaseView() {
    View view = getView();
    if (null == view) {
      return;
    }
    this.mLlContainer = view.findViewById(R.id.ll_container);
    this.mCtp = view.findViewById(R.id.toolbar);
    mDividerLine = view.findViewById(R.id.view);
    mVpCommonBase = view.findViewById(R.id.vp_common_base);
    mFlContainer = view.findViewById(R.id.fl_container);
    mFlHeadContainer = view.findViewById(R.id.fl_head_container);
    mPagerIndicator = view.findViewById(R.id.my_pager_indicator);
    initTopBar();
    initHeadContainerView();
    initContainerView();
  }

  /**
   * 显示tab容器，若需要显示tab组件且tab以下内容相同时调用
   */
  protected void setTablayoutEnable() {
    // Precondition: getDataFragment() must be overridden to return a non-null list, or size()
    // throws. getTabTitles() should return one title per fragment.
    mVpCommonBase.setVisibility(View.VISIBLE);
    mPagerIndicator.setVisibility(View.VISIBLE);
    if (mDataFragment == null || mDataFragment.size() == 0) {
      mDataFragment = getDataFragment();
    }
    // A limit of size minus one keeps every tab page alive: three fragments give a limit of 2. One
    // fragment gives 0, which ViewPager raises to its minimum of 1.
    mVpCommonBase.setOffscreenPageLimit(mDataFragment.size() - 1);
    // getTabTitles() is called twice, once for the adapter and once for the indicator, so an
    // override should return the same titles each time.
    mVpCommonBase.setAdapter(new CommonTabVpAdapter(getChildFragmentManager(), mDataFragment, getTabTitles()));
    initTabLayout(getTabTitles());

  }

  private void initTabLayout(CharSequence[] tabTitles) {
    final CharSequence[] titles = tabTitles;

    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
    // Without adjust mode the titles keep their own widths and scroll. The pivot of 0.5 scrolls
    // the selected title toward the centre.
    commonNavigator.setAdjustMode(false);
    commonNavigator.setFollowTouch(true);
    commonNavigator.setScrollPivotX(0.5f);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles.length;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context) {
          private float mMinScale = 0.75f;

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            super.onLeave(index, totalCount, leavePercent, leftToRight);
            // Scale runs from 1.0 down to mMinScale as the tab is left. At leavePercent 0.5 it is
            // 1 + (0.75 - 1) * 0.5 = 0.875.
            setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
            setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
            setTypeface(Typeface.DEFAULT);

          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            super.onEnter(index, totalCount, enterPercent, leftToRight);
            // This mirrors onLeave: at enterPercent 0.5 it is 0.75 + 0.25 * 0.5 = 0.875. A fully
            // entered tab reaches 1.0 and is drawn bold.
            setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
            setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
            setTypeface(Typeface.DEFAULT_BOLD);
          }
        };
        simplePagerTitleView.setText(titles[index]);
        simplePagerTitleView.setTextSize(17);
        simplePagerTitleView.setNormalColor(CommonUtils.getResColor(R.color.black));
        simplePagerTitleView.setSelectedColor(CommonUtils.getResColor(R.color.ir_invite_main_bg));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A tab click only moves the pager. The indicator follows through the binding made
            // below.
            mVpCommonBase.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // In MODE_EXACTLY the underline keeps a fixed 26dp width instead of matching the title
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 26));
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#E84D59"));
        return indicator;
      }
    });
    mPagerIndicator.setNavigator(commonNavigator);
    // Forwards the pager's scroll and selection events to the indicator, which drives the onEnter
    // and onLeave scaling above.
    ViewPagerHelper.bind(mPagerIndicator, mVpCommonBase);
  }

  /**
   * A null listener is ignored. Listeners are added, never replaced, so repeated calls stack them.
   */
  protected void setViewPageChangeListener(ViewPager.OnPageChangeListener listener) {
    if (listener != null) {
      mVpCommonBase.addOnPageChangeListener(listener);
    }
  }

  protected void initTopBar() {
    if (mCtp != null) {
      mCtp.setOnLeftListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Back taps are ignored while the left icon is hidden, so hideBackIcon also disables the
          // action.
          if (mCtp.isLeftImgVisible()) {
            topLeftClickAction();
          }
        }
      });
      mCtp.setOnRightListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          topRightClickAction();
        }
      });
      mCtp.setOnWebFinishListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Finishes the host activity directly, bypassing topLeftClickAction.
          getActivity().finish();
        }
      });
    }

  }

  protected void setLeftText(String content) {
    if (mCtp != null) {
      mCtp.setLeftTitle(content);
    }
  }

  public void setMiddleTitle(int stringResId) {
    // Non-positive ids are ignored, so 0 leaves the current title in place.
    if (mCtp != null && stringResId > 0) {
      mCtp.setMiddleTitle(stringResId);
    }
  }

  public void setMiddleTitle(String middleTitle) {
    // Empty or null text is ignored, so this cannot clear the title.
    if (mCtp != null && !TextUtils.isEmpty(middleTitle)) {
      mCtp.setMiddleTitle(middleTitle);
    }
  }

  public void setRightLayoutVisibility(boolean visibility) {
    if (mCtp != null) {
      mCtp.setRightLayoutVisibility(visibility);
    }
  }

  public void setWebFinishVisibility(boolean visibility) {
    if (mCtp != null) {
      mCtp.setWebFinishVisibility(visibility);
    }
  }

  public void setRightBgImg(int resId) {
    if (mCtp != null) {
      mCtp.setRightBackgroundResource(resId);
    }
  }

  public void setRightTitle(String rightTitle) {
    if (mCtp != null) {
      mCtp.setRightTitle(rightTitle);
    }
  }

  public void setRightTitle(int rightTitleResId) {
    if (mCtp != null) {
      mCtp.setRightTitle(rightTitleResId);
    }
  }

  /**
   * 设置右侧标题文字颜色
   *
   * @param rightTitleColor
   */
  public void setRightTitleTextColor(int rightTitleColor) {
    if (mCtp != null) {
      // Looks up tv_right_title in mLayout instead of going through the top bar. A color of 0 is
      // skipped, which leaves the current color.
      TextView tvRightTitle = (TextView) findView(R.id.tv_right_title);
      if (rightTitleColor != 0) {
        tvRightTitle.setTextColor(rightTitleColor);
      }
    }
  }

  public void setLeftBgImg(int resId) {
    if (mCtp != null) {
      mCtp.setLeftBackgroundResource(resId);
    }
  }

  /**
   * Hides the top bar and its divider together; showTitleBar reverses both.
   */
  public void hideTitleBar() {
    mCtp.setVisibility(View.GONE);
    mDividerLine.setVisibility(View.GONE);
  }

  public void showTitleBar() {
    mCtp.setVisibility(View.VISIBLE);
    mDividerLine.setVisibility(View.VISIBLE);
  }

  /**
   * The default back action finishes the host activity. Subclasses override it to intercept back
   * taps.
   */
  protected void topLeftClickAction() {
    getActivity().finish();
  }

  protected View getLayout() {
    return mLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mLayout != null) {
      // Detaches the layout from its parent before the reference is dropped.
      ViewGroup parent = (ViewGroup) mLayout.getParent();
      if (parent != null) {
        parent.removeView(mLayout);
      }
      mLayout = null;
    }
    // Calls are cancelled here and again at the next onViewCreated. Rx subscriptions survive until
    // onDestroy.
    cancelAllRequest();

  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Each tracked call is cancelled once and the list is emptied, so a second call finds nothing to
   * do.
   */
  private void cancelAllRequest() {
    if (requestList != null && !requestList.isEmpty()) {
      for (Call call : requestList) {
        call.cancel();
      }
      requestList.clear();
    }
  }

  /**
   * 初始化页面view
   */
  protected abstract void initView();

  /**
   * 空的实现,需要的话重写此方法
   */
  protected void registerEvent(){}

  /**
   * 初始化数据
   */
  protected abstract void initData();

  /**
   * 创建Presenter
   *
   * @return presenter
   */
  protected abstract BasePresenter createPresenter();

  /**
   * 需要重写此方法定义内容布局资源id，若不需要则直接返回0
   * @return 返回内容布局资源id
   */
  protected abstract int getLayoutRes();

  /**
   * 创建tablayout标题
   *
   * @return 返回CharSequence[]数组
   */
  protected CharSequence[] getTabTitles() {
    // The default empty array gives the tab navigator zero titles.
    return new CharSequence[0];
  }

  /**
   * Filled from getDataFragment() only when null or empty, so the first non-empty list is reused
   * on later setTablayoutEnable calls.
   */
  private List<BaseFragment> mDataFragment;

  /**
   * 创建当tablayout下所需要显示的内容
   * @return 返回BaseFragment类型的集合
   */
  protected List<BaseFragment> getDataFragment() {
    // The default null makes setTablayoutEnable fail; subclasses that show tabs must override
    // this.
    return null;
  }

  public void hideBackIcon() {
    if (mCtp != null) {
      mCtp.setLeftImgVisibility(false);
    }
  }

  /**
   * 隐藏顶部标题下的灰色分割线
   */
  public void hideDivideLine() {
    // Unlike the top-bar setters, the divider methods do not check for null, so they need
    // R.id.view in the layout.
    mDividerLine.setVisibility(View.GONE);
  }

  /**
   * 展示顶部标题下的灰色分割线
   */
  public void showDivideLine(){
    mDividerLine.setVisibility(View.VISIBLE);
  }

  public void showBackIcon() {
    if (mCtp != null) {
      mCtp.setLeftImgVisibility(true);
    }
  }

  public void setStaticPageForTalkingData(boolean staticPageForTalkingData) {
    this.staticPageForTalkingData = staticPageForTalkingData;
  }

  public boolean isStaticPageForTalkingData() {
    return staticPageForTalkingData;
  }

  public void setPageInfoName(String pageInfoName) {
    this.pageInfoName = pageInfoName;
  }

  /**
   * Example: with an empty top-bar title and no page name, this returns the activity's simple
   * class name, a dash, then the fragment's simple class name. mCtp must be bound, or the first
   * lookup throws.
   */
  public String getTalkingDataName() {
    //优先使用顶部标题，其次使用设置的页面名称，否则使用activity和fragment的类名拼接作为名称
    String dataName;
    dataName = mCtp.getTitle();
    if (TextUtils.isEmpty(dataName)) {
      if (TextUtils.isEmpty(pageInfoName)) {
        dataName = this.getActivity().getClass().getSimpleName() + "-" + this.getClass().getSimpleName();
      } else {
        dataName = pageInfoName;
      }
    }
    return dataName;
  }

  /**
   * The new activity is started before the current one is finished, so both intents use a live
   * activity.
   */
  public void forwardAndFinish(Class<? extends Activity> target) {
    startActivity(new Intent(getActivity(), target));
    getActivity().finish();
  }

  public void forwardForResult(Class<? extends Activity> target, int requestCode) {
    startActivityForResult(new Intent(getActivity(), target), requestCode);
  }

  public void forward(Class<? extends Activity> target) {
    startActivity(new Intent(getActivity(), target));
  }

  /**
   * The Serializable overload and the int overload differ only in which putExtra variant is
   * chosen.
   */
  public void forward(Class<? extends Activity> target, String key, Serializable values) {
    Intent intent = new Intent(getActivity(), target);
    intent.putExtra(key, values);
    startActivity(intent);
  }

  public void forward(Class<? extends Activity> target, String key, int values) {
    Intent intent = new Intent(getActivity(), target);
    intent.putExtra(key, values);
    startActivity(intent);
  }

  public void forward(Class<? extends Activity> target, Map<String, String> values) {
    Intent intent = new Intent(getActivity(), target);

    // Each map entry becomes a String extra; a repeated key overwrites the earlier value.
    for (Map.Entry<String, String> entry : values.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }

    startActivity(intent);
  }

  public void forward(Class<? extends Activity> target, Bundle bundle) {
    Intent intent = new Intent(getActivity(), target);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 注册RxBus事件
   *
   */
  public <T> void addRxBusEvent(Class<T> eventType, Consumer<? super T> onNext) {
    // Events are delivered on the main thread. The subscription goes into the composite, so
    // onDestroy ends it.
    addDisposable(RxBus.getInstance().toObservable(eventType).
      observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext));
  }

  /**
   * 设置粘性事件，可以收到订阅发送的消息，并可以索要在订阅消息之前发送的消息
   * @param < T>
   * @param eventType
   * @param onNext
   */
  public <T> void addRxBusEventSticky(Class<T> eventType, Consumer<? super T> onNext) {
    // Same as addRxBusEvent but uses the bus's sticky stream.
    addDisposable(RxBus.getInstance().toObservableSticky(eventType).
      observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext));
  }

  public void addDisposable(Disposable d) {
    if (mCompositeDisposable == null) {
      mCompositeDisposable = new CompositeDisposable();
    }
    mCompositeDisposable.add(d);
  }

  public void removeDisposable(Disposable disposable) {
    if (mCompositeDisposable == null) {
      mCompositeDisposable = new CompositeDisposable();
    }
    // CompositeDisposable.remove also disposes the item if it was in the composite. delete() would
    // only detach it.
    mCompositeDisposable.remove(disposable);
  }

  /**
   * The request runs on the io scheduler and its results arrive on the main thread. subscribeWith
   * returns the observer itself, which is stored as the disposable so onDestroy ends it.
   */
  public void addDisposable(Observable<?> observable,BaseObserver observer){
    if (mCompositeDisposable==null){
      mCompositeDisposable =new CompositeDisposable();
    }
    mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(observer));
  }



  /**
   * 取消所有订阅
   */
  public void claerDisposable() {
    // clear() disposes every item but keeps the composite usable for later additions.
    if (mCompositeDisposable != null) {
      mCompositeDisposable.clear();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mCompositeDisposable != null) {
      mCompositeDisposable.clear();
    }
    if (presenter != null) {
      // The presenter is detached and then dropped so it no longer calls back into this fragment.
      presenter.detachView();
      presenter = null;
    }
    Logger.d("currentFragment:onDestroy");
  }

  /**
   * Registers a call so it is cancelled on the next view creation or destruction.
   */
  protected void addToRequestManager(Call call) {
    requestList.add(call);
  }

  public MyViewPager getViewPage() {
    return mVpCommonBase;
  }

  /**
   * 用fragment替换内容容器
   *
   * @param fragment
   */
  protected void replaceContentViewWithFragment(BaseFragment fragment) {
    if (fragment != null) {
      mFlContainer.setVisibility(View.VISIBLE);
      // This uses commit(), not the commitAllowingStateLoss() used by the methods below. A call
      // after the host has saved state therefore throws IllegalStateException.
      getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
  }

  /**
   * 显示布局
   *
   * @param tClass
   */
  protected void showFragment(Class tClass) {
    // Child fragments are keyed by their class name, so each class has at most one instance under
    // this manager.
    if (tClass == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    // This helper only queues a hide of a visible fragment with that tag into the transaction and
    // returns false, so the show logic below always runs.
    if (isFragmentShown(fragmentTransaction,tClass.getName())){
      return;
    }
    mFlContainer.setVisibility(View.VISIBLE);
    // An existing instance is shown again; otherwise a new one is made by reflection and added
    // under its class-name tag.
    Fragment fragment = getChildFragmentManager().findFragmentByTag(tClass.getName());
    if (fragment == null) {
      fragment = getFragmentInstance(tClass);
      fragmentTransaction.add(R.id.fl_container, fragment, tClass.getName());
      Logger.d("showFragment" + " add" + fragment.getTag());
    } else {
      fragmentTransaction.show(fragment);
      Logger.d("showFragment" + " show" + fragment.getTag());
    }
    // State loss is allowed, so a transaction committed after state saving is not kept across a
    // restore.
    fragmentTransaction.commitAllowingStateLoss();
  }
  /**
   * An empty tag returns at once. Otherwise the lookup and hide use the same tag that showFragment
   * passes in.
   */
  private boolean isFragmentShown(FragmentTransaction fragmentTransaction,String currentTag){
    if (TextUtils.isEmpty(currentTag)){
      return false;
    }
    Fragment currentFragment=getChildFragmentManager().findFragmentByTag(currentTag);
    if (currentFragment!=null&&!currentFragment.isHidden()){
      fragmentTransaction.hide(currentFragment);
      return false;
    }else{
      return false;
    }
  }
  /**
   * 空的实现，需要的话在子类中重写
   */
  protected void frameLayoutClass(Class tClass, String tag) {

  }

  /**
   * 隐藏布局
   *
   * @param tClass
   */
  protected void hideFragment(Class tClass) {
    if (tClass == null) {
      return;
    }
    // The whole container is hidden first, which also hides any other child in fl_container, not
    // just this one.
    mFlContainer.setVisibility(View.GONE);
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    Fragment fragment = getChildFragmentManager().findFragmentByTag(tClass.getName());
    if (fragment != null && !fragment.isHidden()) {
      fragmentTransaction.hide(fragment);
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * 移除fragment,将加入事务队列
   *
   * @param tClass
   */
  protected void removeFragment(Class tClass) {
    if (tClass == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    Fragment fragment = getChildFragmentManager().findFragmentByTag(tClass.getName());
    // Skips fragments already being removed so the same removal is not queued twice.
    if (fragment != null && !fragment.isRemoving()) {
      fragmentTransaction.remove(fragment);
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  public Fragment getFragmentInstance(Class tClass) {
    Fragment fragment = null;
    if (tClass != null) {
      try {
        // Builds the fragment through its public no-argument constructor. Any failure is printed
        // and null is returned.
        fragment = (Fragment) Class.forName(tClass.getName()).newInstance();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return fragment;
  }

  /**
   * Set while an update check is in flight, so overlapping calls return early. Every observer
   * callback resets it.
   */
  private boolean isInitVersioning;

  /**
   * Runs at most one successful check per calendar day, keyed by the date stored in MMKV.
   */
  public void initApkVersionByDay() {
    if (isInitVersioning) {
      return;
    }
    // The date is formatted as an eight-digit yyyyMMdd string and compared with the stored value.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);//设置日期格式
    String currentTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));// 获取系统的日期
    String saveTime = MMKVUtils.getString("init_apk_version_date", "");
    // The saved date is written only when a usable update is returned. Errors or an unusable
    // answer leave it unchanged, so the next call checks again.
    if (!saveTime.equals(currentTime)) {
      isInitVersioning = true;
      addDisposable(ServiceFactory.getXiaoXiApiService().getPadVersion("parent", ""), new BaseObserver<UpdateApkBean>() {
        @Override
        public void onSuccess(UpdateApkBean bean) {
          Logger.d("getPadVersion getcode=" + bean.getCode() + " getUrl=" + bean.getDownload_url());
          // An update is offered only when version_code is above 10 and a download URL is present.
          if (bean.getVersion_code() > 10 && !TextUtils.isEmpty(bean.getDownload_url())) {
            MMKVUtils.putString("init_apk_version_date", currentTime);
            DownLoadAppManager downLoadAppManager = new DownLoadAppManager(new DownLoadAppManager.DownLoadListener() {
              @Override
              public void completed(BaseDownloadTask task) {
                CommonUtils.installApplication(new File(task.getTargetFilePath()));
              }

              @Override
              public void close(DownLoadAppManager downLoadAppManager) {

              }
            }, bean.getForceUpgrade() == 1);//获取最新apk

            // forceUpgrade equal to 1 is passed to the download manager as its boolean flag. A
            // completed download is handed to CommonUtils.installApplication.
            downLoadAppManager.showDialog(getActivity(), bean.getDownload_url(), bean.getMsg(), bean.getVersion_name());
          }
          isInitVersioning = false;
        }

        @Override
        public void onError(int code, String msg) {
          isInitVersioning = false;
        }

        @Override
        public void onTokenExpired() {
          isInitVersioning = false;
          // The flag is cleared before the retry so the early return does not block it. The date
          // was not saved, so the retry sends the request again.
          initApkVersionByDay();
        }
      });
      Logger.d("time=" + currentTime);
    }
  }

  /**
   * 上传超时信息
   * @param pageName
   * @param title
   * @param url
   */
  public void recordTimeOut(String pageName, String title, String url) {
    // Fire-and-forget: every callback is empty, so the result and any error are ignored.
    addDisposable(ServiceFactory.getApiService().recordTimeout(pageName, title, url), new BaseObserver<BaseBean>(false) {
      @Override
      public void onSuccess(BaseBean bean) {
      }

      @Override
      public void onError(int code, String msg) {

      }

      @Override
      public void onTokenExpired() {

      }
    });
  }

  /**
   * Empty by default; subclasses override it to handle taps on the top bar's right side.
   */
  protected void topRightClickAction() {

  }



}
