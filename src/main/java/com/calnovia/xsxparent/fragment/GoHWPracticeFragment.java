/*
 * Loads a homework's wrong questions from getMyHWTeaList and keeps the paging state in page and
 * pages, which the buttons, the panel jump and the event handler all read and change. Each
 * successful load recomputes pages as the count divided by two, rounded up. Tapping a question's
 * practice entry records practicePosition plus two static type fields, and each PRACTICE_NEXT
 * event moves that position on, either opening the next row or loading another page whose
 * refreshData reopens row 0. Arguments are read in onAttach, views are bound in initView, and
 * initData then builds the adapter and issues the first request.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.CampusSyncVideoActivity;
import com.calnovia.xsxparent.activity.GoPracticeActivity;
import com.calnovia.xsxparent.activity.PracticeZuoDaAreaActivity;
import com.calnovia.xsxparent.adapter.ItemHwPracticeAdapter;
import com.calnovia.xsxparent.adapter.SeeMoreAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HwTeaListBean;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ErrorAnalysisDialog;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.ShowZuoDaDialog;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.NestedRecycleView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a homework's wrong-question list two per page, with previous/next paging, a jump from the
 * question-number panel, and automatic stepping to the next question when a practice finishes
 * (event PRACTICE_NEXT).
 */
public class GoHWPracticeFragment extends SeeMoreTiHaoFragment {

    private static final String TAG = "GoHWPracticeFragment";
    private Unbinder mUnbinder;
    public static final String WORK_ID = "work_id";
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    /**
     * Content type from the arguments. It is sent as the request's type, compared with
     * GoPracticeActivity.currentPracticeType, and the values 3 and 4 change how the panel and
     * paging behave.
     */
    private int getShowContentType;
    private String workId = "";
    /**
     * page is 1-based. pages stays 0 until a load succeeds, and while it is 0 showCurrentPages
     * leaves the label unchanged.
     */
    private int page = 1, pages;
    @BindView(R.id.rv_content)
    NestedRecycleView mRcy;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;

    @BindView(R.id.include_tihao)
    ConstraintLayout consTiHao;

    public CompositeDisposable mCompositeDisposable;
    private List<HwTeaListBean.QuesList> mDataList = new ArrayList<>();
    private ItemHwPracticeAdapter mAdapter;
    private TabTitleBean tabTitleBean;
    /**
     * Row index (0 or 1) on the current page of the question whose practice is running.
     * PRACTICE_NEXT advances it.
     */
    private int practicePosition;
    private LinearLayoutManager manager;
    /**
     * Set by PRACTICE_NEXT so that the next refreshData opens a question automatically and
     * UPDATE_PRACTICE_DATA can step back a page. The page buttons and UPDATE_PRACTICE_DATA clear
     * it.
     */
    private boolean isResultPageRqNext;
    /**
     * Error-cause filter sent with every list request (recorded as reason in the timeout log) and
     * checked against AlreadyRepracticFragment.currentCuoYinType for PRACTICE_NEXT.
     */
    private String cuoyinType;
    /**
     * No cuoyinType is stored, so the request and the PRACTICE_NEXT filter both see null.
     */
    public static GoHWPracticeFragment newInstance(TabTitleBean bean, String work_id, int contentType) {
        GoHWPracticeFragment gopracticefragment = new GoHWPracticeFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_CONTENT_TYPE, contentType);
        args.putString(WORK_ID, work_id);
        args.putParcelable("TabTitleBean",bean);
        gopracticefragment.setArguments(args);
        return gopracticefragment;
    }


    /**
     * Adds the error-cause filter, which narrows the list and makes this fragment ignore
     * PRACTICE_NEXT when the static cause differs.
     */
    public static GoHWPracticeFragment newInstance(TabTitleBean bean, String work_id,int contentType,String cuoyinType) {
        GoHWPracticeFragment gopracticefragment = new GoHWPracticeFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_CONTENT_TYPE, contentType);
        args.putString("cuoyinType", cuoyinType);
        args.putString(WORK_ID, work_id);
        args.putParcelable("TabTitleBean",bean);
        gopracticefragment.setArguments(args);
        return gopracticefragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gopractice;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; every request goes straight through ServiceFactory.
        return null;
    }

    @Override
    protected void initView() {
        // The views bound here are used by initData, so initView has to run first.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fields keep their defaults when no arguments were set, for example an empty workId
        // and content type 0.
        if (null != getArguments()){
            this.getShowContentType = getArguments().getInt(SHOW_CONTENT_TYPE);
            this.workId = getArguments().getString(WORK_ID);
            this.tabTitleBean = getArguments().getParcelable("TabTitleBean");
            this.cuoyinType = getArguments().getString("cuoyinType");
        }
    }


    @Override
    protected void initData() {
        hideTitleBar();
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        // The adapter receives the field list. The loading tip shows until the first response
        // replaces it.
        mAdapter = new ItemHwPracticeAdapter(getActivity(),getShowContentType,R.layout.item_hw_practice_timu, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));


        adapterOnItemClick();

        manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

        // Requests page 1, because page starts at 1.
        getData();

    }

    private void adapterOnItemClick(){


        mAdapter.addChildClickViewIds(R.id.tv_enter_wrong_practice, R.id.tv_look_video_jieti,R.id.tv_baxiang_practice,
                R.id.tv_look_zuoda);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Rows whose item is null are ignored.
            HwTeaListBean.QuesList  data = (HwTeaListBean.QuesList) adapter.getItem(position);
            if (null != data){
                switch (view.getId()){
                    case R.id.tv_enter_wrong_practice:
                        // Kept so event PRACTICE_NEXT can advance from this question. The two
                        // statics record which fragment and which cause own the practice run.
                        practicePosition = position;
                        GoPracticeActivity.currentPracticeType = getShowContentType;
                        AlreadyRepracticFragment.currentCuoYinType = cuoyinType;
                        goPracticeData(data, data.getReason());
                        break;
                    case R.id.tv_look_video_jieti:
                        // Opens the solution video with the question's weike data and a fixed
                        // entrance label.
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("weiKe", (Serializable) data.getWeike());
                        bundle2.putString("entrance", "校内同步");
                        forward(CampusSyncVideoActivity.class, bundle2);
                        break;
                    case R.id.tv_look_zuoda:
                        // Shows the answer dialog for this question in mode 1 as a child fragment.
                        ShowZuoDaDialog.newInstance(1,data).show(getChildFragmentManager(), "ShowZuoDaDialog");
                        break;
                    default:
                        break;
                }
            }
        });

    }
    private void enterWrongPractice(HwTeaListBean.QuesList data){
        if(TextUtils.isEmpty(data.getReason())){
            ErrorAnalysisDialog dialog = new ErrorAnalysisDialog();
            dialog.setListener(new ErrorAnalysisDialog.ErrorAnalysisListener() {
                @Override
                public void selectedError(String errType) {
                    goPracticeData(data, errType);
                }

                @Override
                public void dismiss() {

                }
            });

            dialog.showDialog(getActivity());
        }else{
            goPracticeData(data, data.getReason());
        }
    }
    private void getData() {
        // Clears the requests still pending in mCompositeDisposable, so a slower response for an
        // earlier page cannot overwrite the page just requested.
        clearDispose();
        Logger.d("cuoyinType="+cuoyinType);
        // Asks for page `page` with a fixed limit of 2, filtered by the content type and the error
        // cause.
        addDispose(ServiceFactory.getApiService().getMyHWTeaList(workId,GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum(), page, 2,getShowContentType,cuoyinType, UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn()),
                new BaseObserver<HwTeaListBean>(true, false) {
                    @Override
                    public void onSuccess(HwTeaListBean hwDataBean) {
                        // The tab count and header are posted only while the fragment is not
                        // hidden, but the list below still refreshes.
                        if (hwDataBean != null && !hidden) {
                            tabTitleBean.setListDataNum(hwDataBean.getCount());
                            tabTitleBean.setHeader(hwDataBean.getHeader());
                            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, tabTitleBean));
                        }
                        if (hwDataBean != null){
                            // Content type 3 forwards its cheader through event
                            // UPDATE_CUOYIN_NUM and never shows the question-number panel.
                            if (getShowContentType == 3 && hwDataBean.getCheader() != null){
                                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CUOYIN_NUM, hwDataBean.getCheader()));
                            }
                            // Rounds up. A count of 5 gives 5/2+1 = 3 pages, a count of 4 gives 2,
                            // and a count of 0 gives 0.
                            if (hwDataBean.getCount()%2 > 0 ){
                                pages = hwDataBean.getCount() / 2 + 1;
                            }else {
                                pages = hwDataBean.getCount() / 2 ;
                            }
                            showCurrentPages();
                        }

                        // An empty or missing list shows the no-data tip, hides the number panel
                        // and clears the adapter.
                        if (null == hwDataBean || null == hwDataBean.getQuesList() || hwDataBean.getQuesList().size() <= 0) {
                            mAdapter.emptyTip(getString(R.string.no_homework_data));
                            consTiHao.setVisibility(View.GONE);
                            refreshData(null);

                        } else {
                            // The number panel appears only for types other than 3, and only when
                            // code_list is present. initTiHao fills it.
                            if (getShowContentType != 3){
                                if (null != hwDataBean.getCode_list()){
                                    consTiHao.setVisibility(View.VISIBLE);
                                    initTiHao(hwDataBean.getCode_list());
                                }else{
                                    consTiHao.setVisibility(View.GONE);
                                }
                            }else {
                                consTiHao.setVisibility(View.GONE);
                            }

                            refreshData(hwDataBean.getQuesList());
                        }
                    }
                    @Override
                    public void onError(int errorCode, String message) {
                        // A failure leaves the list as it was and shows the message both as the
                        // empty tip and as a toast.
                        if(!TextUtils.isEmpty(message)){
                            mAdapter.emptyTip(message);
                            CommonUtils.showShortToast(message);
                            // On the timeout message, the same query parameters are rebuilt as a
                            // string and handed to recordTimeOut.
                            if(message.equals("响应超时")){
                                String t0 = "unum=" + GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum() + "&work_id=" + workId + "&page=" + page + "&limit=2&type=" + getShowContentType + "&reason=" + cuoyinType +"&device_sort="+XingTaiSystemManage.getAppManager().getDeviceSn()+"&db_id=" + UserUtil.INSTANCE.getServerId();
                                recordTimeOut("https://service.example/api/index.php/Android/Work/GetMyTeaList", t0, "响应超时");
                            }
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }
        );
    }

    /**
     * Overload taking the values explicitly, used after a panel jump. The parameter page shadows
     * the field.
     */
    private void showCurrentPages(int currentPage, int page) {
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,currentPage,page);
        if (page < 1) {
            return;
        }

        // Shows, for example, "3/5".
        mTvPages.setText(String.format("%s/%s", currentPage, page));
    }


    private void showCurrentPages() {
        // Lets preNextEnable set the two buttons from the field values before the label check.
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
        if (pages < 1) {
            return;
        }

        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click is dropped when lastClick() returns false.
        if(!lastClick()) return;

        switch (v.getId()){
            case R.id.tv_prePage:
                // Manual paging cancels the automatic opening that a PRACTICE_NEXT load would
                // trigger.
                isResultPageRqNext = false;
                // page stays within 1..pages. The buttons are refreshed below even when the page
                // did not change.
                if (page > 1) {
                    page--;
                    showCurrentPages();
                    getData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_nextPage:
                isResultPageRqNext = false;
                if (page < pages) {
                    page++;
                    showCurrentPages();
                    getData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, and setList replaces the adapter's data
     * with the new list.
     */
    private void refreshData(List<HwTeaListBean.QuesList> mDataList) {
        if (null != mDataList && mDataList.size() > 0) {
            mAdapter.setList(mDataList);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            // The next question opens automatically only after a PRACTICE_NEXT load, only for the
            // matching practice type, and only when practicePosition falls inside the new list.
            if (getShowContentType == GoPracticeActivity.currentPracticeType && isResultPageRqNext && practicePosition < mDataList.size()){
                HwTeaListBean.QuesList data = mDataList.get(practicePosition);
                goPracticeData(data, data.getReason());
            }
        } else {
            // Clears both the field list and the adapter's own data, then redraws the now empty
            // list.
            this.mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used after a panel jump. positionIndex is the 1-based question number, so it picks the row
     * on the two-item page.
     */
    private void refreshData(List<HwTeaListBean.QuesList> mDataList,int positionIndex){
        if (null != mDataList && mDataList.size() > 0) {
            mAdapter.setList(mDataList);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            // Two questions per page: odd index scrolls to the first item, even to the second
            mRcy.postDelayed(()->{
                if ((positionIndex & 1) == 1){
                    manager.scrollToPositionWithOffset(0,0);
                }else{
                    manager.scrollToPositionWithOffset(1,0);
                }
            },200);

        } else {
            this.mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Opens the answer area for one question. size is the number of rows on the current page (up
     * to 2), and module is fixed at 1.
     */
    private void goPracticeData(HwTeaListBean.QuesList data,String reason) {
        // Logs a user action first, without waiting for the result.
        addHwUserAction("错题同步","进入错题重练");
        Bundle bundle = new Bundle();
        bundle.putString("work_id",workId);
        bundle.putString("timu_type",data.getType());
        bundle.putString("code", data.getCode());
        bundle.putString("stuScore",data.getStu_score());
        bundle.putString("totalScore",data.getScore());
        bundle.putInt("module", 1);
        bundle.putString("timucontent", data.getContent());
        bundle.putInt("size", mAdapter.getData().size());
        bundle.putString("id", data.getId());
        bundle.putString("cuoyinreason", reason);
        bundle.putStringArrayList("timuoptions", (ArrayList<String>) data.getOptions());
        // lastpage is true only when the question's end flag equals 1.
        bundle.putBoolean("lastpage", data.getEnd() == 1 ? true : false);
        forward(PracticeZuoDaAreaActivity.class, bundle);
    }

    /**
     * Reports the action; the success, error and token callbacks do nothing.
     */
    private void addHwUserAction(String per,String act){
        addDisposable(ServiceFactory.getApiService().myHwUserAction2(per, act, UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // A single subscription handles both PRACTICE_NEXT and UPDATE_PRACTICE_DATA.
        addRxBusEvent(RxbusEvent.class, event -> {
            Logger.d("getShowContentType="+getShowContentType+" currentPracticeType="+GoPracticeActivity.currentPracticeType);
            // Event PRACTICE_NEXT is handled only by the fragment whose content type was stored in
            // GoPracticeActivity.currentPracticeType when practice was entered. A fragment with a
            // cuoyinType also needs a matching AlreadyRepracticFragment.currentCuoYinType, so
            // sibling fragments ignore the event.
            if (event.getType() == RxbusEvent.PRACTICE_NEXT && getShowContentType == GoPracticeActivity.currentPracticeType){
                if (!TextUtils.isEmpty(cuoyinType) && !cuoyinType.equals(AlreadyRepracticFragment.currentCuoYinType)){
                    return;
                }
                isResultPageRqNext =true;
                // Example: with 2 rows, position 0 becomes 1 and opens the second row. The next
                // event makes it 2, which is not below 2, so the position resets to 0 and a page
                // is loaded.
                if (++practicePosition < mAdapter.getData().size()){
                    HwTeaListBean.QuesList quesList = mAdapter.getData().get(practicePosition);
                    goPracticeData(quesList,quesList.getReason());
                }else{
                    practicePosition = 0;
                    // Type 4 reloads the same page. When page is the last or second-to-last page,
                    // pages is cut to page until the response recomputes it; for example, page 2
                    // of 3 makes pages 2.
                    if (getShowContentType == 4){
                        if (page >= pages - 1) {
                            pages = page;
                        }
                        getData();
                    }else{
                        // Other types move to the next page, or stay on the last one. getData then
                        // opens row 0 through refreshData, because the flag is set.
                        if (page < pages) {
                            page++;
                        }else{
                            page = pages;
                        }
                        getData();
                    }
                }
            }else if (event.getType() == RxbusEvent.UPDATE_PRACTICE_DATA){
                Logger.d("page="+page + " pages="+pages);
                // After a chained run, if the last page is showing and it is not page 1, both
                // values drop by one. For example, page 3 of 3 becomes 2 of 2, and then the list
                // reloads.
                if (isResultPageRqNext){
                    if (page == pages && page > 1){
                        page = page - 1;
                        pages  = pages - 1;
                    }
                }
                isResultPageRqNext = false;
                getData();
            }
        });
    }

    @Override
    void seeMoreAdapterOnItemClick(SeeMoreAdapter adapterSm, String codes, int orderNum, int positionCode) {
        // Maps a question number to its page: 5 gives 5/2+1 = 3, and 4 gives 2.
        if (orderNum%2>0){
            page = orderNum / 2 + 1;
        }else{
            page = orderNum / 2 ;
        }

        // Subscribed through the base class's addDisposable, so clearDispose in getData does not
        // cancel it.
        addDisposable(ServiceFactory.getApiService().getMyHWTeaList(workId,GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum(), page, 2,getShowContentType,cuoyinType,  UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn()),
                new BaseObserver<HwTeaListBean>(true) {
                    @Override
                    public void onSuccess(HwTeaListBean hwDataBean) {
                        if (null != hwDataBean && null != hwDataBean.getQuesList() && hwDataBean.getQuesList().size() > 0) {
                            // Removes the highlight from the previously selected panel group when
                            // another group is chosen, then highlights this number.
                            if (null != selectedAdapter && !codes.equals(selectedCodeType)){
                                selectedAdapter.setTiHaoNoSelected();
                            }
                            selectedAdapter = adapterSm;
                            selectedCodeType = codes;
                            adapterSm.setTiHaoBg(positionCode);

                            // Recomputes pages from count, rounded up exactly as in getData.
                            if (hwDataBean.getCount()%2 > 0 ){
                                pages = hwDataBean.getCount() / 2 + 1;
                            }else {
                                pages = hwDataBean.getCount() / 2 ;
                            }
                            // Only a non-empty response updates the selection, the label and the
                            // list; an empty one changes nothing.
                            showCurrentPages(page,pages);
                            refreshData(hwDataBean.getQuesList(),orderNum);

                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if(!TextUtils.isEmpty(message)){CommonUtils.showShortToast(message);
                            if(message.equals("响应超时")){
                                String t0 = "unum=" + GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum() + "&work_id=" + workId + "&page=" + page + "&limit=2&type=" + getShowContentType + "&reason=" + cuoyinType +"&device_sort="+XingTaiSystemManage.getAppManager().getDeviceSn()+"&db_id=" + UserUtil.INSTANCE.getServerId();
                                recordTimeOut("https://service.example/api/index.php/Android/Work/GetMyTeaList", t0, "响应超时");
                            }
                        }

                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Cancels pending list requests before super.onDestroy, so no callback touches views after
        // the bindings are released.
        clearDispose();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Creates the composite on first use. Work runs on the io scheduler and callbacks arrive on
     * the main thread, where views are updated.
     */
    public void addDispose(Observable<?> observable,
                           BaseObserver subscriber) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void clearDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes the contained requests but keeps the composite usable, so getData can
            // add new requests afterwards.
            mCompositeDisposable.clear();
        }
    }

}
