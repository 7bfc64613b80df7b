/*
 * Shows a grid of practice entries, each of which opens a screen in a separate installed learning
 * app and passes the signed-in student's credentials in a deep-link URI. Each time the fragment is
 * set up or shown again, initVersion asks an update service about that app. Only when that request
 * returns does init hide entries by school stage and reveal the content. A tap on an entry checks
 * that the app is installed, fetches per-user tokens through getData, and then gotoIntent builds
 * an action and URI chosen by the view's id. When a download from the update dialog finishes,
 * completed installs the package on a new thread.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.bean.GanKaoBean;
import com.calnovia.xsxparent.bean.GanKaoUpdateBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DownLoadAppManager;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

/**
 * Registers itself as the DownLoadAppManager listener when it offers an update, so download events
 * arrive here. Clicks on the entry views come through the onClick override below.
 */
public class SpecialExerciseFragment extends BaseFragment implements DownLoadAppManager.DownLoadListener {

    @BindView(R.id.tv_read_yuwen)
    TextView mReadYuWen; //朗读语文
    @BindView(R.id.tv_read_yingyu)
    TextView mReadYingYu; //朗读英语
    @BindView(R.id.tv_hear_yuwen)
    TextView mHearYuWen;
    @BindView(R.id.tv_yingyu_hear)
    TextView mHearYingYu;
    @BindView(R.id.tv_yingyu_dictation)
    TextView mYingYuDic;
    @BindView(R.id.tv_masterwork)
    TextView mMasterwork;
    @BindView(R.id.tv_mental_arithmetic)
    TextView mMentalArithmetic;
    @BindView(R.id.rl_read)
    RelativeLayout mRlRead;
    @BindView(R.id.rl_primary_school) //口算
            RelativeLayout mRlKouSuan;
    @BindView(R.id.cons_content)
    ConstraintLayout mConContent;
    @BindView(R.id.tv_note)
    TextView mTvNote; //打开笔记应用

    private Unbinder mUnbinder;

    /**
     * School stage text derived from the user's grade. It stays empty when no user or grade is
     * known, and then init hides nothing.
     */
    private String yearPeriod = "";
    private String currentTel = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_special_exercise;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {


        mUnbinder = ButterKnife.bind(this, getLayout());

        // These seven views route to this fragment's onClick, which checks for the learning app
        // before fetching tokens. The note view below has its own listener and skips that check.
        mReadYuWen.setOnClickListener(this);
        mReadYingYu.setOnClickListener(this);
        mHearYuWen.setOnClickListener(this);
        mYingYuDic.setOnClickListener(this);
        mMasterwork.setOnClickListener(this);
        mMentalArithmetic.setOnClickListener(this);
        mHearYingYu.setOnClickListener(this);
        mTvNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Launches another app by its package name. When that app is not installed, the
                // launch intent is null and the tap does nothing.
                Intent intent = CommonUtils.getContext().getPackageManager().getLaunchIntentForPackage("com.dordavo.enotes");
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });

        // Kept invisible until the update check in initVersion answers, so entries are not shown
        // before init has hidden the ones that do not fit the stage.
        mConContent.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view. Nulling mUnbinder afterwards keeps a second destroy
        // from calling unbind again, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected void initData() {

        hideTitleBar();

        initVersion();

    }


    private void init() {

        if (GlobalUserInfo.INSTANCE.getUserBean() != null && GlobalUserInfo.INSTANCE.getUserBean().getGrade() != null) {
            yearPeriod = CommonUtils.getYearPeriod(GlobalUserInfo.INSTANCE.getUserBean().getGrade());
        }

        // High school hides the whole reading row, Chinese dictation and mental arithmetic. Middle
        // school keeps English reading but hides Chinese reading, Chinese dictation and mental
        // arithmetic. Any other stage keeps all entries. Views are only hidden here, never shown
        // again.
        if (yearPeriod.contains("高中")) {
            mRlRead.setVisibility(View.GONE);
            mHearYuWen.setVisibility(View.GONE);
            mRlKouSuan.setVisibility(View.GONE);
        } else if (yearPeriod.contains("初中")) {
            mHearYuWen.setVisibility(View.GONE);
            mReadYuWen.setVisibility(View.GONE);
            mRlKouSuan.setVisibility(View.GONE);
        }


    }

    /**
     * 检查版本更新
     */
    private void initVersion() {


        String packageName = "com.gankao.gkwxhd";

        // The version name is what the service receives. The numeric code read below is what
        // decides whether an update is offered.
        String currentVersion = CommonUtils.getCurrentVersion(getContext(), packageName);


        //版本号
        int versionCode = CommonUtils.getVerCode(getContext(), packageName);

        Logger.d("CommonUtils.getCurrentVersion(this)===" + currentVersion + " versionCode=" + versionCode);

        addDisposable(ServiceFactory.getGanKaoUpdateApiService().getGanKaoUpdate("YOUR_APP_KEY", currentVersion, "calnovia"), new BaseObserver<GanKaoUpdateBean>(true) {
            @Override
            public void onSuccess(GanKaoUpdateBean tBaseBean) {

                // Both the success and error paths run init and reveal the content, so a failed
                // check still leaves the entries usable.
                init();


                mConContent.setVisibility(View.VISIBLE);

                if (tBaseBean != null && tBaseBean.getData() != null && tBaseBean.getData().getUpdateData() != null && !TextUtils.isEmpty(tBaseBean.getData().getUpdateData().getDownloadUrl())) {

                    GanKaoUpdateBean.UpdateData updateData = tBaseBean.getData().getUpdateData();

                    if (!TextUtils.isEmpty(updateData.getVersionCode())) {

                        // Example: an installed code of 120 and a server code of "125" gives 120 <
                        // 125, so the download dialog opens. An equal or lower server code shows
                        // nothing.
                        int gankaoCode = Integer.parseInt(updateData.getVersionCode());

                        if (versionCode < gankaoCode) {
                            Logger.d(" getUrl=" + updateData.getDownloadUrl());
                            // Passing this fragment as the listener means completed is called back
                            // when the download finishes.
                            DownLoadAppManager downLoadAppManager = new DownLoadAppManager(SpecialExerciseFragment.this, false);
                            downLoadAppManager.showDialog(getActivity(), updateData.getDownloadUrl(), updateData.getMessage(), updateData.getVersionName());
                        }
                    }
                }


            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                init();

                mConContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTokenExpired() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Every bound entry needs the learning app, so a tap without it only shows a toast and
        // sends no request.
        if (!CommonUtils.isPkgInstalled(getContext(), "com.gankao.gkwxhd")) {

            CommonUtils.showShortToast("未安装资源，请重试");
            return;
        }

        getData(view);

    }

    public void gotoIntent(View view, GanKaoBean bean) {


        // Starts with the aggregate-page action. The two reading cases keep that action and only
        // pick a tag by stage, while the other cases replace both the action and the URI.
        String uriString = "", action = "com.gankao.gkwx.aggregatepages";
        switch (view.getId()) {
            case R.id.tv_read_yuwen://聚合页朗读
                if (yearPeriod.equals("小学")) {
                    uriString = "gankao://aggrega?tag=langdu";
                } else if (yearPeriod.equals("初中")) {
                    uriString = "gankao://aggrega?tag=chuzhonglangdu";
                }
                break;
            case R.id.tv_hear_yuwen://听写/默写
                action = "com.gankao.gkwx.penscheme";
                uriString = "gankao://pen?tag=pen?tag=yuwentingxie";

                break;
            case R.id.tv_read_yingyu://英语朗读
                if (yearPeriod.equals("小学")) {
                    uriString = "gankao://aggrega?tag=xxyylangdu";
                } else if (yearPeriod.equals("初中")) {
                    uriString = "gankao://aggrega?tag=czyylangdu";
                }

                break;
            case R.id.tv_yingyu_hear://英语听写
                action = "com.gankao.gkwx.penscheme";
                uriString = "gankao://pen?tag=pen?tag=engtingxie";

                break;
            case R.id.tv_yingyu_dictation://英语听写 新版听写
                action = "com.gankao.gkwx.englishhear";
                uriString = "gankao://englishhear?tag=home";
                break;

            case R.id.tv_masterwork://名著
                action = "com.gankao.gkwx.fmfingle";
                uriString = "gankao://home?type=23";

                break;
            case R.id.tv_mental_arithmetic: //口算专项
                action = "com.gankao.gkwx.webviewurl";
                uriString = "gankao://web?url=https://calnovia.gankao.com/kousuan/";
                break;
            // An unknown id clears the action, yet an intent is still built and started below.
            default:
                action = "";
                break;

        }
        // Any exception while building or starting the intent, such as no activity matching the
        // action, is caught, and the tap ends without feedback.
        try {


            Intent intent = new Intent();
            intent.setAction(action);
            // Restricting the intent to the learning app's package makes it an explicit intent for
            // that app only.
            intent.setPackage("com.gankao.gkwxhd");
            Uri url = Uri.parse(uriString + "&tokenuserId=" + bean.getData().getGankaoUID() + "&tokenuserToken=" + bean.getData().getAuth_token() + "&tokenuserCode=" + bean.getData().getAuth_code() + "&tokenuserCookie=" + bean.getData().getCookieStudent() + "&userName=" + bean.getData().getUserName() + "&device_id=" + XingTaiSystemManage.getAppManager().getDeviceSn() + "&gradeId=" + UserUtil.INSTANCE.getGrade());
            intent.setData(url);
            // NEW_TASK starts the target activity in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void getData(View view) {

        // With no network, no token request is sent and a toast is shown instead.
        if (!CommonUtils.isNetworkAvailable()) {
            CommonUtils.showShortToast(R.string.network_error);
            return;
        }


        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        if (userBean == null) {
            return;
        }

        //只有智达科技的课才传Jx_unum，其余全传tel
        String sno = "";
        // Accounts whose JiaXiao content names the one listed organisation send Jx_unum as the
        // student number. All other accounts send their phone number.
        if (userBean != null && userBean.getJiaXiaoContent() != null &&
                userBean.getJiaXiaoContent().contains("智达科技")) {
            sno = userBean.getJx_unum();
        } else {
            sno = userBean.getTel();
        }

        addDisposable(ServiceFactory.getApiService().getGanKanInfo(userBean.getGrade(), sno, XingTaiSystemManage.getAppManager().getDeviceSn(), UserUtil.INSTANCE.getServerId()),

                new BaseObserver<GanKaoBean>(true) {
                    @Override
                    public void onSuccess(GanKaoBean bean) {

                        // Navigation proceeds only when both the auth token and the user id came
                        // back. If either is empty, a no-data toast is shown.
                        if (!TextUtils.isEmpty(bean.getData().getAuth_token()) && !TextUtils.isEmpty(bean.getData().getGankaoUID())) {

                            gotoIntent(view, bean);

                        } else {
                            CommonUtils.showLongToast(R.string.req_no_data);

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors that arrive without a message are not shown to the user.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again repeats the update check, which also reruns init with the current
        // user's grade.
        if (!hidden) {

            initVersion();

        }


    }


    @Override
    public void completed(BaseDownloadTask task) {

        Logger.d("installPackage task=" + task.getTargetFilePath());


        // Installation runs on a new thread rather than on the download callback's thread. The
        // fragment's context is read inside that thread when it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XingTaiSystemManage.getAppManager().installPackage(getContext(), task.getTargetFilePath());
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.d("专项练习onResume=");



    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.d("专项练习onPause=");
    }

    @Override
    public void close(DownLoadAppManager downLoadAppManager) {

    }
}
