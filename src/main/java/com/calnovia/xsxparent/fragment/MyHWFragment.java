/*
 * Shows one page of a parent's homework list, either incomplete or completed as chosen by the
 * completeStatus argument, filtered by a date range, a subject picked from a horizontal strip, and
 * optional homework-type and answer-mode values. Loading runs as a chain: initData fetches the
 * subject list, defaultInitFirstSubjects picks or keeps a subject, and getData then fetches one
 * five-item page into the list adapter. RxBus events can change the dates, subject, type or answer
 * mode and restart that chain. Item buttons open report, paper, practice or answering screens, or
 * fetch a PDF path that DownloadLibraryViewModel downloads; its observer opens the preview when
 * the download succeeds.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calnovia.scanprint.ext.DownloadResultState;
import com.calnovia.scanprint.viewmodel.DownloadLibraryViewModel;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.GoPracticeActivity;
import com.calnovia.xsxparent.activity.HomeWorkReportActivity;
import com.calnovia.xsxparent.activity.LookHWPaperActivity;
import com.calnovia.xsxparent.activity.PreViewPDFActivity;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.activity.famous.HWResultPaperActivity;
import com.calnovia.xsxparent.adapter.MyHomeWorkAdapter;
import com.calnovia.xsxparent.adapter.MyHwSubjectsAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GetSubjectsBean;
import com.calnovia.xsxparent.bean.MyHWListBean;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHWFragment extends BaseFragment {
    private static final String TAG = "MyHWFragment";
    /**
     * These values match the completeStatus argument; the click handlers compare completeStatus
     * with the literals "0" and "1", which hold the same values.
     */
    public static final String INCOMPLETE_TYPE = "0";
    public static final String COMPLETED_TYPE = "1";

    /**
     * The arguments are read back in onAttach under the same keys, so each key here must match the
     * getString call there, including the spelling "starDate".
     */
    public static MyHWFragment newInstance(String starDate, String endDate, String completeStatus) {
        MyHWFragment fragment = new MyHWFragment();
        Bundle bundle = new Bundle();
        bundle.putString("starDate", starDate);
        bundle.putString("endDate", endDate);
        bundle.putString("completeStatus", completeStatus);  // completeStatus  0-未完成 1-已完成
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.rcy_homework)
    RecyclerView mRcy;
    @BindView(R.id.rcy_subjects)
    RecyclerView mRcySubjects;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    private MyHomeWorkAdapter mAdapter;
    private String startDate, endDate;
    /**
     * 1-based index of the page on screen. It is reset to 1 when a reload clears the list and is
     * moved only by the previous/next buttons.
     */
    public int page = 1;
    /**
     * Total page count, worked out from the server's total in getData. Paging stops when page
     * reaches this value.
     */
    private int pages;
    /**
     * Backing list handed to the adapter constructor. getData empties it before a full reload.
     */
    private List<MyHWListBean.Data> mDataList = new ArrayList<>();

    private String completeStatus;
    private Unbinder mUnbinder;
    private boolean isDestroy;
    public boolean isGetDataByStickyFromLAC;
    private MyHwSubjectsAdapter mSubjectsAdapter;
    private List<SubjectList> subjectsItems = new ArrayList<>();
    /**
     * Stays null until an HW_TYPE event sets it. It is sent as-is with every list request.
     */
    private String hwType;//作业的分类
    /**
     * Stays null until an HW_ANSWER_TYPE event sets it. It is sent as-is with every list request.
     */
    private String answerMode;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_myhomework;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach so that the first sticky SWITCH_HW_FRAGMENT event is handled by the
        // sticky subscriber; that subscriber then clears the flag and later SWITCH_HW_FRAGMENT
        // events go through the normal subscriber. This keeps one event from being handled twice.
        isGetDataByStickyFromLAC = true;
        if (getArguments() != null) {
            startDate = getArguments().getString("starDate");
            endDate = getArguments().getString("endDate");
            completeStatus = getArguments().getString("completeStatus");
        }
    }

    @Override
    protected void initData() {
        // unum must be set before getSubjectsData, because that request and every later list
        // request send it.
        hideTitleBar();
        unum = GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum();
        getSubjectsData();
    }

    @Override
    protected void initView() {
        // Binds the @BindView fields and keeps the Unbinder; onDestroy and onClick use a null
        // mUnbinder to tell whether the views were released.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvBack.setVisibility(View.GONE);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        initSubjects();
        subjectsAdapterOnItemClick();
        mRcy.setLayoutManager(new LinearLayoutManager(getContext()));
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // This same account check at the practice button blocks practice. Here it only chooses the
        // adapter constructor that receives the extra true flag.
        if (null != userBean && null != userBean.getJiaXiaoContent() && userBean.getJiaXiaoContent().contains("智达科技") &&
                null != userBean.getActiveState() && userBean.getActiveState().equals("X")) {
            mAdapter = new MyHomeWorkAdapter(R.layout.item_my_homework, mDataList, true, completeStatus);
        } else {
            mAdapter = new MyHomeWorkAdapter(R.layout.item_my_homework, mDataList, completeStatus);
        }
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        // The empty view shows the loading text until a list response or error replaces it.
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        // Scoping the view model to this fragment means the download LiveData is observed only
        // while this fragment's lifecycle is active.
        viewModel = new ViewModelProvider(this).get(DownloadLibraryViewModel.class);
        viewModel.getDownloadData().observe(this, observer);
    }

    private void initSubjects() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
        mRcySubjects.setLayoutManager(linearLayoutManager);
        mSubjectsAdapter = new MyHwSubjectsAdapter(R.layout.item_myhw_subjects, subjectsItems);
        mRcySubjects.setAdapter(mSubjectsAdapter);
    }

    private final int date_front = 0;
    private final int date_after = 1;
    /**
     * Empty until initData copies the user's number from GlobalUserInfo.
     */
    private String unum = "";
    /**
     * An empty value means no subject is chosen yet; defaultInitFirstSubjects then falls back to
     * the first item.
     */
    private String selectedSubjects = "";

    /**
     * Fetches the subjects that have homework in the current date range. Only a non-empty result
     * replaces the strip and goes on to reload the list. An empty result or an error leaves the
     * previous strip and list on screen.
     */
    private void getSubjectsData() {
        addDisposable(ServiceFactory.getApiService().getMyHWSubjectList(unum, UserUtil.INSTANCE.getServerId(), startDate, endDate), new BaseObserver<GetSubjectsBean>(true) {
            @Override
            public void onSuccess(GetSubjectsBean bean) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    mSubjectsAdapter.setList(bean.getData());
                    defaultInitFirstSubjects();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg))
                    CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }


    /**
     * 获取作业列表
     */
    private void getData(boolean isClear, boolean isShowLoading) {
        if (isClear) {
            clearDispose();
            mAdapter.emptyTip(getString(R.string.data_loading));
            page = 1;  //isClear=true，说明重新加载数据，页码重置
            mDataList.clear(); //数据源，先清除
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        // List requests go through addDispose into mCompositeDisposable, so clearDispose and
        // onDestroy can cancel them. Subject, timer and download requests use the base class's
        // addDisposable instead.
        addDispose(ServiceFactory.getApiService().getMyHWList(unum, selectedSubjects, page,
                5, startDate, endDate, UserUtil.INSTANCE.getServerId(), completeStatus, hwType, answerMode), new BaseObserver<MyHWListBean>(isShowLoading) {
            @Override
            public void onSuccess(MyHWListBean mMyHWListBean) {
                int total = Integer.parseInt(mMyHWListBean.getTotal());
                if (mMyHWListBean.getData() != null && mMyHWListBean.getData().size() > 0) {
                    // Rounds up to whole pages of five. For example, total 12 gives 12 % 5 = 2, so
                    // pages = 2 + 1 = 3; total 10 gives pages = 2.
                    if (total % 5 > 0) {
                        //根据作业数量计算总页数
                        pages = total / 5 + 1;
                    } else {
                        pages = total / 5;
                    }
                    showCurrentPages();
                    // setList replaces the adapter contents, so moving between pages swaps the
                    // five rows rather than appending them.
                    refreshData(mMyHWListBean.getData());
                } else {
                    //数据为空
                    if (page == 1) {
                        mAdapter.emptyTip(getString(R.string.no_homework_data));
                        // An empty first page normally comes with total 0, so pages becomes 0 and
                        // showCurrentPages shows "0/0".
                        pages = total;
                        showCurrentPages();
                    } else {
                        // An empty later page leaves pages and the page label as they were and
                        // only changes the empty text.
                        mAdapter.emptyTip(getString(R.string.no_homework_data));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // A non-empty error message is shown in the empty view. The timeout message
                    // also reports the request's parameters through recordTimeOut.
                    mAdapter.emptyTip(msg);
                    if (msg.equals("响应超时")) {
                        String params = "unum=" + unum + "&subject=" + selectedSubjects + "&page=" + page + "&limit=5" +
                                "&start=" + startDate + "&end=" + endDate + "&db_id=" + UserUtil.INSTANCE.getServerId();
                        String api = "https://api.example/Jx/index.php/Android/Work/GetMyWork";
                        recordTimeOut(api, params, "响应超时");
                    }
                } else mAdapter.emptyTip(getString(R.string.no_homework_data));
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }


    private void scrollLoadMoreData() {
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //到底加载更多
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("onLoadMore:" + "继续");
                page++;
                getData(false, false);
            }
        });
    }

    private void refreshData(List<MyHWListBean.Data> list) {
        mAdapter.setList(list);
    }

    /**
     * 按科目筛选数据
     *
     * @param isClear 是否清除数据，然后重新添加
     * @param list
     */
    private void filterBySubject(boolean isClear, List<MyHWListBean.Data> list) {
        List<MyHWListBean.Data> filterList = new ArrayList<>();
        if (mSubjectsAdapter.getItem(0).getValue().equals(selectedSubjects)) {
            if (page == 1 || isClear) {  //如果page == 1，或者isClear=true则清空后重新加载数据
                mAdapter.setList(list);
            } else { //page > 1 往下添加数据
                mAdapter.addData(list);
            }
        } else {
            //筛选data
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSubject().equals(selectedSubjects)) {
                    filterList.add(list.get(i));
                }
            }
            if (page == 1 || isClear) {  //如果page == 1，或者isClear=true则清空后重新加载数据
                mAdapter.setList(filterList);
            } else { //page > 1 往下添加数据
                mAdapter.addData(filterList);
            }
        }
    }

    private MyHWListBean.Data data;

    /**
     * Registers the row buttons and sends each tap to its target screen. The tapped row is kept in
     * the data field, because the download observer reads its title only after the PDF arrives.
     */
    private void adapterOnItemClick() {
        // item 中控件点击事件,  OnItemChildClickListener
        mAdapter.addChildClickViewIds(R.id.tv_dianziyuanjuan, R.id.tv_report,
                R.id.tv_see_wrong_question, R.id.tv_download_wrong_question, R.id.tv_go_practice);
        //item中按钮的点击回调
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) return;
            data = (MyHWListBean.Data) adapter.getItem(position);
            if (data != null)
                switch (view.getId()) {
                    case R.id.tv_report: //跳转到完成情况页面
                        Bundle bundle = new Bundle();
                        bundle.putString("work_id", data.getId());
                        bundle.putString("title", data.getTitle());
                        forward(HomeWorkReportActivity.class, bundle);
                        break;
                    case R.id.tv_see_wrong_question:
                    case R.id.tv_download_wrong_question:
                        // The view-wrong-questions button requests type 1 and the download button
                        // type 0. Both end in the PDF preview when the download succeeds.
                        downFile(view.getId() == R.id.tv_see_wrong_question ? 1 : 0, data);
                        break;
                    case R.id.tv_dianziyuanjuan://电子原卷
                        // The original paper is only offered in the completed list. For offline
                        // homework it opens the page images when the image status code is 200, and
                        // otherwise shows the server message or a fallback text. Online homework
                        // opens the result paper by work id.
                        if ("1".equals(completeStatus)) {
                            if (data.getOl_type().equals(getString(R.string.hw_type_xian_xia))) {
                                if (data.getImgStatus() != null && data.getImgStatus().getCode() == 200) {
                                    Bundle paperBundle = new Bundle();
                                    paperBundle.putString("title", data.getTitle());
                                    paperBundle.putString("subject", data.getSubject());
                                    paperBundle.putStringArrayList("yuanjuan_pic_list", (ArrayList<String>) data.getImgStatus().getData());
                                    forward(LookHWPaperActivity.class, paperBundle);
                                } else {
                                    CommonUtils.showShortToast(data.getImgStatus() != null && !TextUtils.isEmpty(data.getImgStatus().getMsg())
                                            ? data.getImgStatus().getMsg() : "暂无数据");
                                }

                            } else if (data.getOl_type().equals(getString(R.string.hw_type_xian_shang))) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("workId", data.getId());
                                forward(HWResultPaperActivity.class, bundle1);
                            }
                        }
                        break;
                    case R.id.tv_go_practice:
                        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                        if (null != userBean && null != userBean.getJiaXiaoContent() && userBean.getJiaXiaoContent().contains("智达科技") &&
                                null != userBean.getActiveState() && userBean.getActiveState().equals("X")) {
                            CommonUtils.showLongToast(R.string.zhida_not_active_tip);
                            return;
                        }
                        // For completed homework, tablet-based online work whose grading status is
                        // still "0" only shows a toast; everything else opens practice with module
                        // 1.
                        if ("1".equals(completeStatus)) {/*进入针对性训练界面*/
                            if (!TextUtils.isEmpty(data.getOl_type()) && data.getOl_type().contains("线上平板作业") &&
                                    data.getPigai_status().equals("0")) {
                                CommonUtils.showShort(R.mipmap.ic_loading, "作业批改中，还没有错题数据");
                            } else {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("work_id", data.getId());
                                bundle2.putInt("module", 1);
                                forward(GoPracticeActivity.class, bundle2);
                            }

                        } else if ("0".equals(completeStatus)) {
                            // can_do 1 opens answering at once. 2 shows the deadline notice, then
                            // opens the same screen 3 seconds later. -1 shows the start time. Any
                            // other value does nothing.
                            if (data.getCan_do() == 1) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("data_source", 4);
                                bundle1.putString("workId", "" + data.getId());
                                forward(ExamWriteActivity.class, bundle1);
                            } else if (data.getCan_do() == 2) {
                                DialogLoading.showAVDialog(getContext(), false, false, 10,
                                        R.string.hw_deadline_tip, R.mipmap.ic_loading);

                                // The timer is added to the base disposables and observed on the
                                // main thread, because it dismisses a dialog and starts an
                                // activity.
                                addDisposable(Observable.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                                        observeOn(AndroidSchedulers.mainThread()).subscribe(timer -> {
                                    DialogLoading.cancelDialog();
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putInt("data_source", 4);
                                    bundle3.putString("workId", "" + data.getId());
                                    forward(ExamWriteActivity.class, bundle3);
                                }));
                            } else if (data.getCan_do() == -1) {
                                CommonUtils.showShort(R.mipmap.ic_loading,
                                        String.format("老师已设置作答时间为%s，还未开始!", data.getStart_time()));
                            }

                        }
                        break;
                }


        });
    }

    /**
     * 顶部科目筛选点击事件
     */
    private void subjectsAdapterOnItemClick() {
        mSubjectsAdapter.addChildClickViewIds(R.id.tv_subjects);
        mSubjectsAdapter.setOnItemChildClickListener((BaseQuickAdapter, view, position) -> {
            SubjectList item = (SubjectList) BaseQuickAdapter.getItem(position);
            if (item == null) return;
            selectedSubjects = item.getValue();
            initHomeWorkData(true);
            for (int i = 0; i < mSubjectsAdapter.getData().size(); i++) {
                if (i == position) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                } else mSubjectsAdapter.getData().get(i).setCheck(0);
            }
            mSubjectsAdapter.notifyDataSetChanged();
        });

    }


    /**
     * Always a full reload: page 1, with the old rows cleared.
     */
    private void initHomeWorkData(boolean isShowLoading) {
        getData(true, isShowLoading);
    }

    private void showCurrentPages() {
        // The button state is updated before the label. With pages below 1 the label is forced to
        // "0/0" rather than showing something like "1/0".
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) {
            mTvPages.setText("0/0");
        } else {
            mTvPages.setText(String.format("%s/%s", page, pages));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After event LAC_FRAGMENT_ONDESTROY has released the views, the page buttons do nothing.
        if (mUnbinder == null) return;
        int id = v.getId();
        switch (id) {
            // The page only changes inside 1..pages. The label is updated before the request so
            // the new number shows at once; the request is sent without clearing, so the rows are
            // replaced when it returns.
            case R.id.tv_prePage:
                if (page > 1) {
                    page--;
                    showCurrentPages();
                    getData(false, true);
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_nextPage:
                if (page < pages) {
                    page++;
                    showCurrentPages();
                    getData(false, true);
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
        }
    }

    /**
     * 默认选择第一个subjects
     */
    private void defaultInitFirstSubjects() {
        // A subject chosen earlier, for example by a SWITCH_HW_FRAGMENT event, is kept and checked.
        // If it is not in the list, nothing is checked but the list still loads with it. With no
        // earlier choice, the first subject is selected.
        if (mSubjectsAdapter.getData().size() == 0) return;
        SubjectList item = mSubjectsAdapter.getItem(0);
        if (item == null) return;
        if (!TextUtils.isEmpty(selectedSubjects)) {
            for (int i = 0; i < mSubjectsAdapter.getItemCount(); i++) {
                // Subjects are matched by value, not by position, so a kept subject is found even
                // when the new list is in a different order.
                if (mSubjectsAdapter.getItem(i).getValue().equals(selectedSubjects)) {
                    mSubjectsAdapter.getData().get(i).setCheck(1);
                    break;
                }
            }
        } else {
            selectedSubjects = item.getValue();
            mSubjectsAdapter.getData().get(0).setCheck(1);
        }
        mSubjectsAdapter.notifyDataSetChanged();
        // Runs on both branches, so every successful subject fetch is followed by a reload of page
        // 1.
        initHomeWorkData(false);
    }

    /**
     * 下载文件
     *
     * @param mType
     * @param data
     */
    private void downFile(int mType, MyHWListBean.Data data) {
        addDisposable(ServiceFactory.getApiService().getMyHWTiMuPdf(unum, data.getId(), data.getExamcode(),
                mType, "pdf", 1, UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(true, false) {
            @Override
            public void onSuccess(Object response) {
                String path = "";
                try {
                    path = new JSONObject(CommonUtils.getGson().toJson(response)).optString("path", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // The local file keeps the last segment of the server path. For example, a
                        // path ending in "/x/paper.pdf" saves to ROOT_PATH + "download/paper.pdf".
                        viewModel.downloadApkByLibrary(Constants.PATH.ROOT_PATH + "download" + File.separator + file.getName(), path, true, true, "downpdf");
                    } else {
                        CommonUtils.showShortToast(getString(R.string.no_data));

                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showShortToast(msg);
                }
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    private DownloadLibraryViewModel viewModel;

    /**
     * 观察者
     */

    private final Observer<DownloadResultState> observer= new Observer<DownloadResultState>() {
        @Override
        public void onChanged(DownloadResultState downloadResultState) {
            //检测到状态变化进行回调
            if (downloadResultState instanceof DownloadResultState.Pending) {
                //开始状态
                DialogLoading.showAVDialog(getContext(), true);
            } else if (downloadResultState instanceof DownloadResultState.Progress) {
                //下载进度
                DownloadResultState.Progress progress = (DownloadResultState.Progress) downloadResultState;
            } else if (downloadResultState instanceof DownloadResultState.Success) {
                //下载成功
                DialogLoading.cancelDialog();
                String getFilePath = ((DownloadResultState.Success) downloadResultState).getFilePath();
                String getPath = getFilePath;
                Logger.d("MyHWFragment" + "print" + "getFilePath:" + getFilePath);
                Bundle bundle = new Bundle();
                bundle.putString("pdfFile", getPath);
                // data is the row tapped last in adapterOnItemClick, which is the row whose button
                // started this download.
                bundle.putString("title",data.getTitle());
                forward(PreViewPDFActivity.class, bundle);
            } else if (downloadResultState instanceof DownloadResultState.Pause) {
                //下载暂停
                DialogLoading.cancelDialog();
            } else if (downloadResultState instanceof DownloadResultState.Error) {
                //下载失败
                DialogLoading.cancelDialog();
                String getErrorMsg = ((DownloadResultState.Error) downloadResultState).getErrorMsg();
                CommonUtils.showShortToast(getErrorMsg);
            }
        }
    };

    @Override
    protected void registerEvent() {
        super.registerEvent();
        //普通事件
        addRxBusEvent(RxbusEvent.class, rxBusEvent -> {
            // LAC_FRAGMENT_ONDESTROY sets isDestroy so onResume no longer reloads, and it calls
            // onDestroy directly. onDestroy can therefore run twice.
            if (rxBusEvent.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                isDestroy = true;
                onDestroy();
            } else if (!hidden && rxBusEvent.getType() == RxbusEvent.START_END_DATE) {
                StarAndEndDate starAndEndDate = (StarAndEndDate) rxBusEvent.getData();
                startDate = starAndEndDate.getStart();
                endDate = starAndEndDate.getEnd();
                getSubjectsData();
            } else if (!isGetDataByStickyFromLAC && rxBusEvent.getType() == RxbusEvent.SWITCH_HW_FRAGMENT) {//页面已经创建时，才走这边。
                Logger.d("MyHWFragment" + "页面已经创建，走这边");
                getDataByLAC(rxBusEvent);
            } else if (rxBusEvent.getType() == RxbusEvent.UPDATE_CAMPUS_SYNC_DATA) {
                getSubjectsData();
            } else if (rxBusEvent.getType() == RxbusEvent.HW_TYPE) {//更新作业类型
                // hwType and answerMode persist for every later request until another event
                // changes them; each event also reloads page 1.
                hwType = (String) rxBusEvent.getData();
                initHomeWorkData(false);
            } else if (rxBusEvent.getType() == RxbusEvent.HW_LINE_TYPE) {//更新作业列表
                initHomeWorkData(false);
            } else if (rxBusEvent.getType() == RxbusEvent.HW_ANSWER_TYPE) {//更新作答方式
                answerMode = (String) rxBusEvent.getData();
                initHomeWorkData(false);
            }
        });

        //粘性事件
        addRxBusEventSticky(RxbusEvent.class, rxBusEvent -> {
            //拦截粘性事件
            if (isGetDataByStickyFromLAC && rxBusEvent.getType() == RxbusEvent.SWITCH_HW_FRAGMENT) {
                isGetDataByStickyFromLAC = false;
                Logger.d("MyHWFragment" + "页面还没有创建，走这边");
                getDataByLAC(rxBusEvent);
            }
        });
    }

    /**
     * Applies the event only when its list type equals this fragment's completeStatus, so the
     * incomplete and completed instances each react to their own switch. Null fields keep the
     * current values. If subjects are already loaded, the matching subject is checked and the list
     * reloads; otherwise the subjects are fetched and the chosen subject is kept.
     */
    private void getDataByLAC(RxbusEvent rxBusEvent) {
        StarAndEndDate starAndEndDate = (StarAndEndDate) rxBusEvent.getData();
        if (!TextUtils.isEmpty(completeStatus) && completeStatus.equals(starAndEndDate.getHwListType())) {
            if (null != starAndEndDate.getStart())
                startDate = starAndEndDate.getStart();
            if (null != starAndEndDate.getEnd())
                endDate = starAndEndDate.getEnd();
            if (null != starAndEndDate.getSubject())
                selectedSubjects = starAndEndDate.getSubject();
            if (null != mSubjectsAdapter && mSubjectsAdapter.getItemCount() > 0) {
                for (int i = 0; i < mSubjectsAdapter.getItemCount(); i++) {
                    if (mSubjectsAdapter.getItem(i).getValue().equals(selectedSubjects)) {
                        mSubjectsAdapter.getData().get(i).setCheck(1);
                    } else mSubjectsAdapter.getData().get(i).setCheck(0);
                }
                mSubjectsAdapter.notifyDataSetChanged();
                initHomeWorkData(true);
            } else getSubjectsData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests so their callbacks do not touch views that are about to be
        // unbound.
        clearDispose();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Setting the binder to null lets a second onDestroy skip the unbind and makes onClick
            // ignore the page buttons.
            mUnbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG + isDetached() + isAdded() + isRemoving());
        // Reloads page 1 on resume only when the app's current tab tag equals the wrong_sync
        // string, and never after LAC_FRAGMENT_ONDESTROY.
        if (!isDestroy) {
            String currentSelectTag = MyApplication.mCurrentSelectTag;
            if (getString(R.string.wrong_sync).equals(currentSelectTag)) {
                initHomeWorkData(false);
            }
        }
    }

    /**
     * Created lazily by addDispose. It holds only list requests, apart from the base class's
     * disposables.
     */
    public CompositeDisposable mCompositeDisposable;

    /**
     * 跟View绑定，页面销毁时，取消网络请求.
     *
     * @param observable
     */
    public void addDispose(Observable<?> observable, BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Runs the request on the IO scheduler and delivers it on the main thread, so the observer
        // can update views directly.
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    public void clearDispose() {
        if (mCompositeDisposable != null) {
            // clear() disposes the current requests but leaves the container usable, so later
            // addDispose calls after a reload still work.
            mCompositeDisposable.clear();
        }
    }


}
