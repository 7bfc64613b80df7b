/*
 * Shows a student's exam practice records one page at a time, with previous and next buttons and
 * per-record actions for re-practice, viewing a result or starting a targeted question. onAttach
 * reads the arguments, initData builds the adapter and calls getData, and each response sets the
 * tab total, the page count, the page label and the list. RxBus events change page, pages,
 * practicePosition and isResultPageRqNext and then fetch again. Two static fields,
 * GoPracticeActivity.currentClassifyType and YetRepracticRecordFragment.currentCuoYinType, are
 * shared with other fragments and decide which one answers PRACTICE_NEXT.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.GoPracticeActivity;
import com.calnovia.xsxparent.activity.PracticeZuoDaAreaActivity;
import com.calnovia.xsxparent.activity.PracticeZuoDaResultActivity;
import com.calnovia.xsxparent.adapter.ExamPraRecordItemAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.ExamPracticeRecord;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ErrorAnalysisDialog;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.NestedRecycleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExamPracticeRecordFragment extends BaseFragment {
    private final static String TAG = "ExamPracticeRecordFragment";
    /**
     * Bundle key for the argument that becomes getType, which is sent to the server and compared
     * with "rep", "urep" and "bx" to choose paging and bundle contents.
     */
    public final static String SHOW_CONTENT_TYPE = "showcontenttype";
    private Unbinder mUnbinder;
    /**
     * Each of these is filled from the arguments in onAttach; any key missing from the bundle
     * reads as null, so cuoyinType is null when the six-argument newInstance is used.
     */
    private String getType,peroidType, startDate, endDate, cuoyinType;

    /**
     * Holds only the list requests made through addDispose. It is created on first use and emptied
     * by getData before each request and by onDestroy.
     */
    public CompositeDisposable mCompositeDisposable;
    @BindView(R.id.rv_content)
    NestedRecycleView mRcy;
    private ExamPraRecordItemAdapter mAdapter;
    /**
     * subject starts as the argument value and is replaced by event EVENT_UPDATE_DATA_BY_SUBJECT;
     * unum is read from the global user in initData.
     */
    private String subject = "",unum="";
    private TabTitleBean tabTitleBean;
    /**
     * page is the 1-based page being shown, pages is the total derived in getData, and
     * practicePosition is the index, within the current page's rows, of the record last sent to
     * practice.
     */
    private int page = 1, pages,practicePosition;
    private List<ExamPracticeRecord.Data> mDataList=new ArrayList<>();
    /**
     * True only between a PRACTICE_NEXT that needs another fetch and the response; refreshData
     * then opens the record at practicePosition. Manual paging, a subject change and
     * UPDATE_PRACTICE_RECORD_DATA set it back to false.
     */
    private boolean isResultPageRqNext;

    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter: the fragment makes its own network calls through addDispose and
        // addDisposable.
        return null;
    }

    /**
     * cuoyinType is stored here and, when not empty, limits which fragment reacts to event
     * PRACTICE_NEXT.
     */
    public static ExamPracticeRecordFragment newInstance(TabTitleBean data, String showContentType,String peroidType,String subject,String startDate,String endDate,String cuoyinType) {
        ExamPracticeRecordFragment fragment = new ExamPracticeRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable("TabTitleBean", data);
        args.putString(SHOW_CONTENT_TYPE, showContentType);
        args.putString("peroidType", peroidType);
        args.putString("subject", subject);
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("cuoyinType", cuoyinType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves cuoyinType unset, so it reads as null and event PRACTICE_NEXT skips the cuoyinType
     * check.
     */
    public static ExamPracticeRecordFragment newInstance(TabTitleBean data, String showContentType,String peroidType,String subject,String startDate,String endDate) {
        ExamPracticeRecordFragment fragment = new ExamPracticeRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable("TabTitleBean", data);
        args.putString(SHOW_CONTENT_TYPE, showContentType);
        args.putString("peroidType", peroidType);
        args.putString("subject", subject);
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are copied here, before initData builds the adapter with getType and
        // before getData sends these values.
        if (getArguments() != null) {
            getType = getArguments().getString(SHOW_CONTENT_TYPE);
            tabTitleBean = getArguments().getParcelable("TabTitleBean");
            peroidType = getArguments().getString("peroidType");
            subject = getArguments().getString("subject");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            cuoyinType = getArguments().getString("cuoyinType");
        }
    }

    private void getData() {
        // Cancels any list request still pending, so a slow response for an earlier page cannot
        // replace the page asked for now.
        clearDispose();
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDispose(ServiceFactory.getApiService().myExamPraRecord(userBean.getJx_unum(), getType,peroidType,subject,2,
                page, startDate, endDate, cuoyinType, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<ExamPracticeRecord>(true, false) {
                    @Override
                    public void onSuccess(ExamPracticeRecord data) {
                        if(data!=null){
                            // The total and header are posted as event EVENT_UPDATE_TAB_TITLE
                            // whether or not this page has rows.
                            tabTitleBean.setListDataNum(data.getCount());
                            tabTitleBean.setHeader(data.getHeader());
                            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, tabTitleBean));

                            // two records per page
                            if(getType.equals("rep")){
                                if(data.getCheader_count()%2>0){
                                    pages=data.getCheader_count()/2 + 1;
                                }else{
                                    pages=data.getCheader_count()/2 ;
                                }
                            }else{
                                if(data.getCount()%2>0){
                                    pages=data.getCount()/2 + 1;
                                }else{
                                    pages=data.getCount()/2 ;
                                }
                            }

                            // Only "rep" lists publish their cheader for event UPDATE_CUOYIN_NUM,
                            // and only when it is not null.
                            if(getType.equals("rep") && data.getCheader()!=null)
                                RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CUOYIN_NUM, data.getCheader()));

                            showCurrentPages();
                        }

                        // A null response or an empty row list sets the no-record tip and empties
                        // the list, while a non-null response still updates the tab title and page
                        // label above.
                        if (data != null && data.getData() != null&&data.getData().size()>0) {
                            refreshData(data.getData());
                        }else {
                            mAdapter.emptyTip(getString(R.string.no_exam_pra_record_data));
                            refreshData(null);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error with an empty message changes nothing, so the loading tip set
                        // in initData stays; with a message the tip is blanked and the message is
                        // shown as a toast.
                        if (!TextUtils.isEmpty(msg)) {
                            mAdapter.emptyTip("");
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }

    /**
     * Updates the button states and the "page/pages" label. With 0 pages, page itself is set to 0,
     * so the label reads "0/0" and page keeps that value.
     */
    private void showCurrentPages(){
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
        if(pages<1){
            page=0;
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when lastClick() is false, so the click is dropped.
        if(!lastClick())return;
        switch (v.getId()){
            case R.id.tv_prePage:
                // Manual paging cancels any pending auto-advance, so the next response only shows
                // the rows and opens no record.
                isResultPageRqNext=false;
                // page never goes below 1. On the first page nothing is fetched and only the
                // button states are refreshed; the next-page case likewise stops at pages.
                if(page>1){
                    page--;
                    showCurrentPages();
                    getData();
                }
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
            case R.id.tv_nextPage:
                isResultPageRqNext=false;
                if(page<pages){
                    page++;
                    showCurrentPages();
                    getData();
                }
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
        }
    }

    /**
     * Rows go to the adapter. After an auto-advance, this fragment opens the record at
     * practicePosition, but only if its type matches currentClassifyType and the new page has that
     * many rows.
     */
    private void refreshData(List<ExamPracticeRecord.Data> data) {
        if (data!=null && data.size() > 0) {
            mAdapter.setList(data);
            mAdapter.getLoadMoreModule().loadMoreComplete();

            if(getType.equals(GoPracticeActivity.currentClassifyType)){
                // practicePosition is 0 here when PRACTICE_NEXT ran past the end of a page, so the
                // first row of the fetched page is opened.
                if(isResultPageRqNext && practicePosition<data.size()){
                    ExamPracticeRecord.Data item = data.get(practicePosition);
                    goPracticeData(item,item.getReason());
                }
            }
        } else {
            // A null or empty result empties the shown list, so rows from the previous page do not
            // stay on screen.
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gopractice;
    }

    @Override
    protected void initView() {
        // Views must be bound before initData uses them; the Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected void initData() {
        // Sets listeners and the adapter, with its loading tip and child-click handling, before
        // the first getData, so the first response finds them in place.
        hideTitleBar();
        unum= GlobalUserInfo.INSTANCE.getUserBean().getJx_unum();

        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        mAdapter = new ExamPraRecordItemAdapter(getActivity(),getType,R.layout.item_exam_practice_record, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        mRcy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        getData();
    }


    /**
     * Registers which child views of a row report clicks; the listener below reads the row's
     * record and skips null items.
     */
    private void adapterOnItemClick(){
        mAdapter.addChildClickViewIds(R.id.tv_enter_wrong_practice, R.id.tv_look_video_jieti,R.id.tv_baxiang_practice,R.id.tv_practice_result);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExamPracticeRecord.Data item = (ExamPracticeRecord.Data)adapter.getItem(position);
            if(item==null)return;
            switch (view.getId()) {
                case R.id.tv_enter_wrong_practice:
                    // The position and the two static fields mark this fragment as the one that
                    // launched practice. Event PRACTICE_NEXT checks them before moving to the next
                    // record.
                    practicePosition=position;
                    GoPracticeActivity.currentClassifyType=getType;
                    YetRepracticRecordFragment.currentCuoYinType=cuoyinType;
                    goPracticeData(item,item.getReason());
                    break;
                // Opens the result screen for this record. intent_source is 2 and module is 0;
                // "bx" lists also pass the record id as bx_id with is_baxiang set to 1.
                case R.id.tv_practice_result:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("item_id", item.getItem_id());
                    bundle1.putString("subject", item.getSubject());
                    bundle1.putString("timu_type", item.getType());
                    bundle1.putString("code", item.getCode());
                    bundle1.putString("unum", GlobalUserInfo.INSTANCE.getUserBean().getJx_unum());
                    bundle1.putString("answerIndex", String.valueOf(item.getAnswerIndex()));
                    bundle1.putInt("ChaiFenHeBing", item.getChaiFenHeBing());
                    bundle1.putInt("module", 0);
                    bundle1.putInt("intent_source",2);
                    if(getType.equals("bx")){
                        bundle1.putString("bx_id", item.getId());
                        bundle1.putInt("is_baxiang", 1);
                    }
                    forward(PracticeZuoDaResultActivity.class, bundle1);
                    break;
                case R.id.tv_baxiang_practice:
                    getBaXiangData(item);
                    break;
            }
        });
    }

    /**
     * Fetches the targeted practice questions for one record. A non-empty list logs a status-200
     * action and opens one question; an error logs status 400 with the message, and the message,
     * if any, is shown as a toast.
     */
    private void getBaXiangData(ExamPracticeRecord.Data data){
        addDisposable(ServiceFactory.getApiService().myExamBaXiang(data.getItem_id(),data.getSubject(), unum, data.getType(), data.getId(), UserUtil.INSTANCE.getServerId(),data.getCode()),
                new BaseObserver<BaXiangHomeWorkBean>(true) {
            @Override
            public void onSuccess(BaXiangHomeWorkBean bean) {
                // A null or empty question list shows no_data as a toast and logs nothing.
                if(bean.getQuesList()!=null&&bean.getQuesList().size()>0){
                    addExamUserAction("",200,data.getItem_id());
                    // pick one targeted practice question at random
                    Random random = new Random();
                    // nextInt(size) returns 0 to size - 1, so with 3 questions the index is 0, 1
                    // or 2 and always within the list.
                    int randomIndex = random.nextInt(bean.getQuesList().size());
                    BaXiangHomeWorkBean.QuesList firstData = bean.getQuesList().get(randomIndex);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("item_id", data.getItem_id());
                    bundle1.putString("subject", firstData.getSubject());
                    bundle1.putString("timu_type", firstData.getTixing());
                    bundle1.putString("code", firstData.getCode());
                    bundle1.putString("unum", unum);
                    bundle1.putString("bxId", firstData.getId());
                    bundle1.putInt("module", 0);
                    bundle1.putInt("is_baxiang", 1);
                    bundle1.putString("id", firstData.getId());
                    bundle1.putString("source_timu_type", data.getType());
                    bundle1.putString("sourceTimuId", data.getId());
                    bundle1.putSerializable("exambaxiangtimudata", firstData);
                    forward(PracticeZuoDaAreaActivity.class, bundle1);
                }else{
                    CommonUtils.showShortToast(getString(R.string.no_data));
                }
            }

            @Override
            public void onError(int code, String msg) {
                addExamUserAction(msg,400,data.getItem_id());
                if(!TextUtils.isEmpty(msg))
                    CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * Reports a user action to the server with fixed Chinese labels, the endpoint path, the status
     * code, the message and the item id; every callback is empty, so the outcome is ignored.
     */
    private void addExamUserAction(String msg,int status,String itemId){
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().myExamUserAction("错题同步", "进入靶向练习", userBean.getJx_unum(), "Api/BaXiang/GetBaXiang", status, msg,
                itemId, "", "",UserUtil.INSTANCE.getServerId()), new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object data) {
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
     * When the record has no stored reason, ErrorAnalysisDialog asks for one and the selected text
     * is passed to goPracticeData; otherwise the stored reason is used at once.
     */
    private void enterWrongPractice(ExamPracticeRecord.Data item){
        if(TextUtils.isEmpty(item.getReason())){
            ErrorAnalysisDialog errorAnalysisDialog = new ErrorAnalysisDialog();
            errorAnalysisDialog.setListener(new ErrorAnalysisDialog.ErrorAnalysisListener() {
                @Override public void dismiss() {}
                @Override public void selectedError(String result) {
                    goPracticeData(item,result);
                }
            });
            errorAnalysisDialog.showDialog(getActivity());
        }else {
            goPracticeData(item,item.getReason());
        }
    }

    /**
     * Opens the practice area for one record. size is the row count of the current page, and
     * lastpage is true only when the record's end flag equals 1.
     */
    private void goPracticeData(ExamPracticeRecord.Data item,String reason){
        Bundle bundle1 = new Bundle();
        bundle1.putString("item_id", item.getItem_id());
        bundle1.putString("subject", item.getSubject());
        bundle1.putString("timu_type", item.getType());
        bundle1.putString("code", item.getCode());
        bundle1.putString("unum", GlobalUserInfo.INSTANCE.getUserBean().getJx_unum());
        bundle1.putString("answerIndex", String.valueOf(item.getAnswerIndex()));
        bundle1.putString("stuScore", item.getStu_score());
        bundle1.putString("totalScore", item.getScore());
        bundle1.putString("id", item.getId());
        bundle1.putInt("module", 0);
        bundle1.putInt("size",mAdapter.getData().size());
        bundle1.putStringArrayList("timu_pics",(ArrayList<String>)item.getPic_url());
        bundle1.putString("cuoyinreason", reason);
        bundle1.putBoolean("lastpage",item.getEnd()==1);
        forward(PracticeZuoDaAreaActivity.class, bundle1);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            switch (event.getType()) {
                // A new subject goes back to page 1 and cancels any pending auto-advance.
                case RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT:
                    isResultPageRqNext=false;
                    subject = (String)event.getData();
                    page=1;
                    getData();
                    break;
                case RxbusEvent.PRACTICE_NEXT:
                    // Only the fragment whose type matches currentClassifyType handles this event;
                    // one with a non-empty cuoyinType must also match currentCuoYinType, so other
                    // matching tabs do not move too.
                    if(getType.equals(GoPracticeActivity.currentClassifyType)){
                        if(!TextUtils.isEmpty(cuoyinType)&&!cuoyinType.equals(YetRepracticRecordFragment.currentCuoYinType))return;
                        isResultPageRqNext=true;
                        // Moves to the next row on this page and opens it at once. Past the last
                        // row, practicePosition goes back to 0 and a page is fetched; refreshData
                        // opens its first row.
                        practicePosition++;
                        if(practicePosition<mAdapter.getData().size()){
                            ExamPracticeRecord.Data item = mAdapter.getData().get(practicePosition);
                            goPracticeData(item,item.getReason());
                        }else{
                            practicePosition=0;
                            // "urep" fetches the same page again instead of moving on. When page
                            // is at least pages - 1, pages is set to page until the response.
                            // Example: page 3 of 4 sets pages to 3 and fetches page 3.
                            if(getType.equals("urep")){
                                if(page>=pages-1){
                                    pages=page;
                                }
                                getData();
                            }else{
                                // Other types move to the next page; on the last page, page stays
                                // at pages and that page is fetched again. Example: page 2 of 3
                                // becomes 3; page 3 of 3 stays 3.
                                if(page<pages)
                                    page++;
                                else
                                    page=pages;
                                getData();
                            }
                        }
                    }
                    break;
                case RxbusEvent.UPDATE_PRACTICE_RECORD_DATA:
                    // Only after an auto-advance on the last page do page and pages both step back
                    // by one. With one page, both stay 1.
                    if(isResultPageRqNext){
                        if(page==pages&&page>1){
                            page--;
                            pages--;
                        }
                    }
                    // Cleared before the fetch so that this reload only shows rows and opens no
                    // record.
                    isResultPageRqNext=false;
                    getData();
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        // List requests are cancelled first, so no callback touches views after teardown. The
        // unbinder is then set to null, because a second unbind throws IllegalStateException.
        clearDispose();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder=null;
        }
    }
    /**
     * Runs the request on the io scheduler and sends results to the main thread, so the observer
     * can update views; the container is created on first use.
     */
    public void addDispose(Observable<?> observable, BaseObserver disposableObserver) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }
    /**
     * clear() disposes the current requests but keeps the container usable for the next
     * addDispose, unlike dispose().
     */
    public void clearDispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
