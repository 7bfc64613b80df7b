/*
 * Hosts the main screen: a bottom tab bar whose tabs depend on the stored user type and login
 * type, plus a banner that asks the user to turn on notifications. afterCreate binds the views,
 * then builds the tabs, checks notification permission, subscribes to network state and to the
 * to-do count LiveData, fetches app config, and last consumes any stored notification payload.
 * Other screens steer the activity through RxBus events handled in registerEvent: switching tabs,
 * showing notice dialogs, and logging out after a password change or token expiry. On the non-zero
 * login type branch, a 60-second poll feeds the to-do count into a shared view model, whose
 * LiveData draws the red badge.
 */
package com.calnovia.xsxparent.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.scanprint.manage.NetworkStateManager;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.NotificationBean;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.AppConfig;
import com.calnovia.xsxparent.bean.BaseEntity;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.bean.TodoMsgBean;
import com.calnovia.xsxparent.fragment.ClassFragment;
import com.calnovia.xsxparent.fragment.HwMainFragment;
import com.calnovia.xsxparent.fragment.IndexFragment;
import com.calnovia.xsxparent.fragment.LearnAnalysisFragment;
import com.calnovia.xsxparent.fragment.MineFragment;
import com.calnovia.xsxparent.fragment.NewMineFragment;
import com.calnovia.xsxparent.fragment.NewRemainFragment;
import com.calnovia.xsxparent.fragment.PublicUserAccountFragment;
import com.calnovia.xsxparent.fragment.RehearseRecordMainFragment;
import com.calnovia.xsxparent.fragment.SpecialExerciseFragment;
import com.calnovia.xsxparent.fragment.StudentFragment;
import com.calnovia.xsxparent.fragment.SyncTeachMainFragment;
import com.calnovia.xsxparent.fragment.WrongFragment;
import com.calnovia.xsxparent.manage.ApiRequest;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.service.NotificationListener;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.HomeWatcher;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.NotificationsDialog;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.ScreenUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.MainNavigateTabBar;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseTitleActivity {
  public int page = 1;
  private static final String TAG = "MainActivity";
  @BindView(R.id.mainTabBar) MainNavigateTabBar mMainNavigateTabBar;

  @BindView(R.id.include_head_content) FrameLayout mFlHeadContainer;
  @BindView(R.id.tv_tongzhi_setting) TextView mTvTongzhiStting;

  /**
   * Time of the last back press that showed the exit toast. It starts at 0, so the first press
   * always toasts.
   */
  private long mExitTime;
  private HomeWatcher mHomeWatcher;
  /**
   * Request code for the notification-listener settings screen. onActivityResult acts only on
   * results that carry it.
   */
  private static final int REQUEST_CODE = 9527;
  /**
   * Copied from SP user_type in initView. A value of 0 falls through to the login-type check.
   */
  private int userTYpe = 0;
  private CustomAlertDialog changePwDialog, tokenExpiresDialog;
  @BindView(R.id.include_tongzhi_tip) RelativeLayout rlTongZhiTip;

  @Override
  protected void afterCreate() {
    // Binding must come first, because initView uses the injected tab bar and intentNotifySetting
    // uses the injected tip layout.
    ButterKnife.bind(this);
    initView();
    hideTitleBar();
    // Runs once per creation. Afterwards only onRestart keeps the banner in step, and it never
    // shows the dialog again.
    intentNotifySetting(this);
    mTvTongzhiStting.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The banner's setting link makes the same call as the dialog's enable button, but it
            // leaves the dialog flag untouched.
            PushManager.getInstance().openNotification(MainActivity.this);
          }
        });
    registerNet();
    initLiveData();
    getAppConfig();

    // Last step, after the tabs exist, so that a stored new_work payload can select the homework
    // tab.
    getNotifiPayload();
  }

  private void updateHeight(){
    int statusHeight = ScreenUtils.getStatusHeight(this);
    int virtualBarHeigh=ScreenUtils.getVirtualBarHeigh(this);
    Logger.d("getWidth:"+ScreenUtils.getScreenWidth(this)+"getHeight:"+ScreenUtils.getScreenHeight(this)+" statusBarHeight="+statusHeight+" getVirtualBarHeigh="+virtualBarHeigh);
  }

    private void getAppConfig() {
        // Only a non-empty max_work_photo_num is stored under key_work_max_num, as a string. Null
        // data, a missing field, an error or an expired token all leave the value stored earlier
        // in place.
        addDisposable(ServiceFactory.getApiService().getAppConfig(), new BaseObserver<BaseEntity<AppConfig>>(false) {
            @Override
            public void onSuccess(BaseEntity<AppConfig> appConfigBaseEntity) {
                AppConfig appConfig = appConfigBaseEntity.getData();
                if(appConfig != null){
                    String max_work_photo_num = appConfig.getMax_work_photo_num();
                    if(!TextUtils.isEmpty(max_work_photo_num)){
                        MMKVUtils.putString("key_work_max_num", max_work_photo_num);
                    }
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

  /**
   * Tab order fixes the indexes used elsewhere: 0 is IndexFragment, 1 HwMainFragment, 2
   * NewMineFragment. pressHome uses index 0 and initLiveData uses size() - 2, which is 1.
   * A learning machine's user (SP user_type 1/2/3) and a teacher (loginType 1/2) get their own
   * tabs; the teacher's to-do tab is the one before last, where initLiveData puts the count.
   */
  private void initView() {
    userTYpe = SPUtils.getSPInt("user_type", 0);
    // A non-zero user_type gets six tabs and starts on the first of them. The last tab is
    // PublicUserAccountFragment only when user_type is 1 and campus_sync_type is 0, which is also
    // what an absent key reads as. Any other case, for example user_type 2, gets MineFragment.
    if (userTYpe != 0) {
      mMainNavigateTabBar.addTab(WrongFragment.class, getTabParam(R.mipmap.ic_navi_wrong, R.mipmap.ic_navi_wrong_selected, getString(R.string.home_wrong)));
      mMainNavigateTabBar.addTab(LearnAnalysisFragment.class, getTabParam(R.mipmap.ic_navi_analysis, R.mipmap.ic_navi_analysis_selected, getString(R.string.home_learn_analysis)));
      mMainNavigateTabBar.addTab(RehearseRecordMainFragment.class, getTabParam(R.mipmap.ic_navi_rehearse, R.mipmap.ic_navi_rehearse_selected, getString(R.string.home_rehearse)));
      mMainNavigateTabBar.addTab(SyncTeachMainFragment.class, getTabParam(R.mipmap.ic_navi_sync, R.mipmap.ic_navi_sync_selected, getString(R.string.home_sync_teach)));
      mMainNavigateTabBar.addTab(SpecialExerciseFragment.class, getTabParam(R.mipmap.ic_navi_special, R.mipmap.ic_navi_special_selected, getString(R.string.home_special)));
      // a public user with a campus sync type (set on registering or switching students) gets
      // MineFragment's account page, whose 切换账号 opens PublicSwitchAccountActivity
      mMainNavigateTabBar.addTab(userTYpe == 1 && SPUtils.getSPInt("campus_sync_type", 0) == 0 ? PublicUserAccountFragment.class : MineFragment.class, getTabParam(R.mipmap.ic_mine, R.mipmap.ic_mine_selected, getString(R.string.home_mine)));
      mMainNavigateTabBar.setDefaultSelectedTab(0);
      return;
    }
    // Reached only when user_type is 0. A non-zero login type gets three tabs and starts the to-do
    // poll, and the return stops the default tabs from being added as well.
    if (UserUtil.INSTANCE.geLoginType() != 0) {
      mMainNavigateTabBar.addTab(ClassFragment.class, getTabParam(R.mipmap.ic_navi_class, R.mipmap.ic_navi_class_selected, getString(R.string.home_class)));
      mMainNavigateTabBar.addTab(NewRemainFragment.class, getTabParam(R.mipmap.ic_navi_todo, R.mipmap.ic_navi_todo_selected, getString(R.string.home_todo)));
      mMainNavigateTabBar.addTab(StudentFragment.class, getTabParam(R.mipmap.ic_navi_student, R.mipmap.ic_navi_student_selected, getString(R.string.home_student)));
      mMainNavigateTabBar.setDefaultSelectedTab(0);
      initTodoTip();
      return;
    }
    // Default layout, used when both user_type and the login type are 0.
    mMainNavigateTabBar.addTab(IndexFragment.class, getTabParam(R.mipmap.ic_navi_index_unselect,
        R.mipmap.ic_navi_index_selected, getString(R.string.home_index)));
    mMainNavigateTabBar.addTab(HwMainFragment.class, getTabParam(R.mipmap.ic_navi_hw,
        R.mipmap.ic_navi_hw_selected, getString(R.string.home_hw)));
    mMainNavigateTabBar.addTab(NewMineFragment.class, getTabParam(R.mipmap.ic_mine,
        R.mipmap.ic_mine_selected, getString(R.string.home_mine)));
    mMainNavigateTabBar.setDefaultSelectedTab(0);
  }

  private MainNavigateTabBar.TabParam getTabParam(int normalIconId, int selectIconId,
      String title) {
    MainNavigateTabBar.TabParam tabParam = new MainNavigateTabBar.TabParam(normalIconId, selectIconId, title);
    // TextUtils.isEmpty also treats a null title as empty, so either one hides the label and
    // leaves only the icons.
    if (TextUtils.isEmpty(title)) {
      tabParam.isHideTitle = true;
    }
    return tabParam;
  }

  @Override protected int getLayoutRes() {
    return R.layout.activity_main;
  }

  @Override protected int getPageTitle() {
    // No title resource is given, and afterCreate hides the title bar anyway.
    return 0;
  }

  @Override protected void registerEvent() {
    super.registerEvent();
    // Dispatches on the event type. For WITCH_TO_MAIN_FRAGMENT the data must be a
    // ResetMainFragmentBean and for UPDATE_NOTIFICATION a List; any other payload fails the cast.
    addRxBusEvent(RxbusEvent.class, event -> {
      if (event.getType() == RxbusEvent.WITCH_TO_MAIN_FRAGMENT) {
        // switch the selected main tab
        ResetMainFragmentBean resetMainFragmentBean = (ResetMainFragmentBean) event.getData();
        mMainNavigateTabBar.setCurrentSelectedTab(resetMainFragmentBean.getFragment());
      } else if (event.getType() == RxbusEvent.WITCH_TO_MAIN_FRAGMENT_PEB) {
        // Here the payload itself must be the fragment Class to select.
        mMainNavigateTabBar.setCurrentSelectedTab((Class<?>) event.getData());
      } else if (event.getType() == RxbusEvent.NOTIFICATION_PAYLOAD) {
        // NOTIFICATION_PAYLOAD re-reads the stored notification payload, the same step afterCreate
        // takes.
        getNotifiPayload();
      } else if (event.getType() == RxbusEvent.UPDATE_NOTIFICATION) {
        List classBeanList = (List) event.getData();
        NotificationsDialog.newInstance().showDialog(this, classBeanList);
      } else if (event.getType() == RxbusEvent.CHANGE_PW) {
        // A password change logs out at once, with no prompt: user info is reset and
        // forwardAndFinish moves to LoginActivity.
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(MainActivity.class);
        forwardAndFinish(LoginActivity.class);
      } else if (event.getType() == RxbusEvent.TOKEN_EXPIRES) {
        // token expired: ask the user to log in again
        if (tokenExpiresDialog != null && tokenExpiresDialog.isShowing())
          return;
        // The local lets the click listener capture this dialog. The field keeps it for the
        // isShowing guard above, so repeated TOKEN_EXPIRES events show only one dialog.
        CustomAlertDialog tokenExpiresDialog = new CustomAlertDialog(this,false);
        this.tokenExpiresDialog = tokenExpiresDialog;
        tokenExpiresDialog.reset()
                .setTitle(getResources().getString(R.string.tip))
                .setIsCancel(false)
                .setMessage("账号登录已过期，请重新登录！")
                .showOneButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // Dismissed first, then the same logout path as CHANGE_PW runs. The dialog has
                    // no cancel or close, so this button is the only way out.
                    tokenExpiresDialog.dismiss();
                    UserUtil.INSTANCE.reSetUsrInfoForLogOut(MainActivity.class);
                    forwardAndFinish(LoginActivity.class);
                  }
                }).setIsCancel(false).setIsShowClose(false).show();
      } else if (event.getType() == RxbusEvent.FINISH_MAINACTIVITY) {
        // Closes only this activity, unlike the double back press, which also ends the process.
        finish();
      }
    });
  }

  private void registerNet(){
    // Observed with this activity's lifecycle. Each change to a successful network state posts
    // event NET_HAS_REFRESH.
    NetworkStateManager.Companion.getInstance().getMNetworkStateCallback().observeInActivity(MainActivity.this, state -> {
      Logger.d("onChanged netState="+state.isSuccess());
      if(state.isSuccess()){
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.NET_HAS_REFRESH));
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // mHomeWatcher is set only by registerHomeListener, so it may still be null here.
    if (mHomeWatcher != null) {
      mHomeWatcher.stopWatch();
    }
  }

  @Override public void onBackPressed() {
    // A press more than 2000 ms after the last toast shows the toast again. For example, with a
    // toast at 10000, a press at 11500 is 1500 ms later and exits, while a press at 12001 toasts
    // again. A gap of exactly 2000 also exits.
    if ((System.currentTimeMillis() - mExitTime) > 2000) {
      CommonUtils.showShortToast(R.string.one_more_exit_app);
      mExitTime = System.currentTimeMillis();
    } else {
      finish();
      // System.exit ends the whole process after finish, not just this screen.
      System.exit(0);
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Any turn to landscape is undone by requesting portrait, so this screen stays upright.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  private void registerHomeListener() {
    mHomeWatcher = new HomeWatcher(this);
    mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
      public void onHomePressed() {
        pressHome();
      }

      public void onHomeLongPressed() {
        pressHome();
      }
    });
    mHomeWatcher.startWatch();
  }

  private void pressHome() {
    if (mMainNavigateTabBar.getCurrentSelectedTab() == 0)
      return;

    if (mMainNavigateTabBar != null) {
      mMainNavigateTabBar.setCurrentSelectedTab(0);
      forward(MainActivity.class);
    }
  }

  public boolean isNLServiceEnabled() {
    // True when this package name is in the set of packages whose notification listeners are
    // enabled in system settings.
    if(NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())){
      return true;
    }else {
      return false;
    }
  }

  private boolean notificationListenerEnable() {
    boolean enable = false;
    String packageName = getPackageName();
    final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
    if (flat != null) {
      enable = flat.contains(packageName);
    }
    return enable;
  }

  public void toggleNotifiListenerService(boolean isOpen) {
    PackageManager pm = getPackageManager();
    if (!isOpen){
      // DONT_KILL_APP keeps the running process alive while the NotificationListener component's
      // enabled state changes.
      pm.setComponentEnabledSetting(new ComponentName(CommonUtils.getContext(), NotificationListener.class),PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }else{
      pm.setComponentEnabledSetting(new ComponentName(CommonUtils.getContext(), NotificationListener.class),PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }
  }

  public void rqNotifiListener() {
    // Without access, a dialog that can be left only through its button sends the user to the
    // listener settings, and the outcome returns in onActivityResult under REQUEST_CODE. With
    // access, the listener component is enabled straight away.
    if (!isNLServiceEnabled()) {
      CustomAlertDialog dialog = new CustomAlertDialog(this);
      dialog.reset()
              .setTitle(getResources().getString(R.string.tip))
              .setIsCancel(false)
              .setMessage("为保证收到通知消息提示，请授权通知访问权限")
              .showOneButton("点击进入设置", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  dialog.dismiss();
                  startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), REQUEST_CODE);
                }
              }).setIsCancel(false).setIsShowClose(false).show();
    }else {
      toggleNotifiListenerService(true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is ignored, and access is checked again directly. Only granted access enables the
    // component; a refusal changes nothing.
    if (requestCode == REQUEST_CODE) {
      Logger.d("isNLServiceEnabled="+isNLServiceEnabled());
      if(isNLServiceEnabled()){
        toggleNotifiListenerService(isNLServiceEnabled());
      }
    }
  }

  private void checkPermission() {
    if (Build.VERSION.SDK_INT >= 33) {
      RxPermissions rxPermission = new RxPermissions(this);
      addDisposable(rxPermission.request(Manifest.permission.POST_NOTIFICATIONS).subscribe(grant -> {
                if (grant) {
                  rlTongZhiTip.setVisibility(View.GONE);
                } else {
                  rlTongZhiTip.setVisibility(View.VISIBLE);
                }
              }
      ));
    } else {
      intentNotifySetting(this);
    }
  }

  @Override protected void onRestart() {
    super.onRestart();
    // Refreshes the banner each time the activity comes back, since the user may have changed
    // notification settings while away. The prompt dialog is not shown again here.
    if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
      rlTongZhiTip.setVisibility(View.VISIBLE);
    } else {
      rlTongZhiTip.setVisibility(View.GONE);
    }
  }

  private void toIncompleteHWFragment() {
    ResetMainFragmentBean resetMainFragmentBean = new ResetMainFragmentBean();
    resetMainFragmentBean.setFragment(HwMainFragment.class);
    resetMainFragmentBean.setReset(false);
    // WITCH_TO_MAIN_FRAGMENT is handled in registerEvent, which selects the HwMainFragment tab.
    RxBus.getInstance().post(new RxbusEvent<ResetMainFragmentBean>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, resetMainFragmentBean));
    // A second event, SWITCH_HW_INCOMPLETE_FRAGMENT, is posted sticky, separately from the tab
    // switch above.
    RxBus.getInstance().postSticky(new RxbusEvent<String>(RxbusEvent.SWITCH_HW_INCOMPLETE_FRAGMENT));
  }

  private void intentNotifySetting(Context context) {
    // The banner follows the current notification state on every call, whether or not the dialog
    // is shown.
    if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
      rlTongZhiTip.setVisibility(View.VISIBLE);
      // key_show_notifi_auth_box defaults to true. Both buttons store false, so the dialog keeps
      // appearing until the user taps either one; after that only the banner remains.
      if(MMKVUtils.getBoolean("key_show_notifi_auth_box",true)){
        CustomAlertDialog dialog = new CustomAlertDialog(MainActivity.this,false);
        dialog.reset()
                .setTitle("通知权限")
                .setIsCancel(false)
                .setMessage("开启推送通知，消息不再错过")
                .setLeftButtonColor(CommonUtils.getResource().getColor(R.color.white),R.drawable.shape_common_selected)
                .setLeftButton("去开启", new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                    MMKVUtils.putBoolean("key_show_notifi_auth_box",false);
                    PushManager.getInstance().openNotification(MainActivity.this);
                  }})
                  .setRightButtonColor(Color.parseColor("#999999"),R.drawable.shape_common_unselected)
                .setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dismiss();
                    MMKVUtils.putBoolean("key_show_notifi_auth_box",false);
                  }}).setIsCancel(false).setIsShowClose(false).show();
      }
    } else {
      rlTongZhiTip.setVisibility(View.GONE);
    }
  }

  private void initLiveData() {
    // Observed with this activity as lifecycle owner. A count posted while the activity is stopped
    // is delivered when it becomes active again, and nothing is delivered after destroy.
    MyApplication.todoTipViewModel.liveData.observe(this, new Observer<Integer>() {
              @Override
              public void onChanged(Integer o) {
                Logger.d("todoTipViewModel onChanged=" + o);
                // The badge index depends on how many tabs initView added. With the three
                // login-type tabs, 3 - 2 gives index 1.
                mMainNavigateTabBar.showTipsOfRedPoint(mMainNavigateTabBar.mViewHolderList.size() - 2, o);
              }
            }
    );
  }

  private void initTodoTip() {
    // interval(0, 60, SECONDS) fires at once and then every 60 seconds on the computation
    // scheduler. Each tick starts a new getToDoMessage request, and both the ticker and each
    // request go through addDisposable.
    addDisposable(Observable.interval(0, 60, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Long>() {
      @Override public void accept(Long aLong) throws Exception {
        addDisposable(ServiceFactory.getApiService().getToDoMessage(), new BaseObserver<TodoMsgBean>() {
          @Override public void onSuccess(TodoMsgBean baseEntity) {
            // A null response or null data is skipped, which leaves the last badge count on
            // screen.
            if (baseEntity == null || baseEntity.getData() == null)
              return;

            // postValue rather than setValue, because this callback may run off the main thread;
            // LiveData hands the count to the observer on the main thread.
            MyApplication.todoTipViewModel.liveData.postValue(baseEntity.getData().getCount());
          }

          @Override public void onError(int code, String message) {
          }

          @Override
          public void onTokenExpired() {
            // One retry through the view model, which does not retry again until a count arrives.
            MyApplication.todoTipViewModel.getTodoNum();
          }
        });
      }
    }));
  }

  private void getTodoNum() {
    addDisposable(ServiceFactory.getApiService().getToDoMessage(), new BaseObserver<TodoMsgBean>() {
      @Override public void onSuccess(TodoMsgBean baseEntity) {
        if (baseEntity == null || baseEntity.getData() == null)
          return;

        MyApplication.todoTipViewModel.liveData.postValue(baseEntity.getData().getCount());
      }

      @Override public void onError(int code, String message) {
      }

      @Override
      public void onTokenExpired() {
        getTodoNum();
      }
    });
  }

  @Override protected BasePresenter<BaseView> createPresenter() {
    // No presenter. This activity calls ServiceFactory's API service directly.
    return null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new intent is neither stored nor read. Notification payloads reach this screen through
    // key_notification_payload and the NOTIFICATION_PAYLOAD event instead.
    super.onNewIntent(intent);

  }




  private void getNotifiPayload() {
    // A missing key returns the default, and nothing happens.
    String notifiPayload = MMKVUtils.getString("key_notification_payload", "");
    if (!TextUtils.isEmpty(notifiPayload)) {
      Logger.d("userInfo payload="+notifiPayload);
      // The key is removed before parsing, so each stored payload is acted on at most once, even
      // if its JSON cannot be parsed.
      MMKVUtils.removeKey("key_notification_payload");
      NotificationBean notificationBean = CommonUtils.getGson().fromJson(notifiPayload, NotificationBean.class);
      if(notificationBean != null) {
        // new_work brings this activity forward and switches to the homework tab. correct_work
        // fetches the report for the payload's work id. Any other action is dropped.
        if ("new_work".equals(notificationBean.getAction())) {
          forward(MainActivity.class);
          toIncompleteHWFragment();
        } else if ("correct_work".equals(notificationBean.getAction())) {
          ApiRequest.getHwReport(notificationBean.getWork_id());
        }
      }
    }
  }

}
