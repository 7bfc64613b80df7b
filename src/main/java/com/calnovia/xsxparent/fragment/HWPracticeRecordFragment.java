/*
 * Shows one tab of homework practice records as a paged list, two records per page, and drives the
 * move from one practice question to the next. newInstance stores the arguments and onAttach reads
 * them back. initData builds the adapter and calls getData, which fetches the current page and
 * fills the list, the page count and the tab title. The previous and next buttons change the page
 * and refetch, while RxBus events change the subject, reload after a practice or advance to the
 * next record. Advancing uses practicePosition, isResultPageRqNext and two static fields shared
 * with other screens to open the next record, loading another page when the current one runs out.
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
import com.calnovia.xsxparent.adapter.HwPraRecordAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HwPracticeRecord;
import com.calnovia.xsxparent.bean.TabTitleBean;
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

public class HWPracticeRecordFragment extends BaseFragment {

    /**
     * Set in initView from ButterKnife.bind and released in onDestroy.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.rv_content) NestedRecycleView mRcy;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;



    private HwPraRecordAdapter mAdapter;



    /**
     * Created on first use by addDispose. getData clears it before each request, so a response for
     * an older page cannot overwrite a newer one.
     */
    public CompositeDisposable mCompositeDisposable;
    private static final String TAG = "AccountFragment";
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    /**
     * The record type from the arguments. "rep" and "urep" change the paging, and the value is
     * compared with GoPracticeActivity.currentClassifyType to decide whether this fragment reacts
     * to practice events.
     */
    private String getType;
    public static final String WORK_ID = "work_id";

    private String subject = "";
    /**
     * page starts at 1. pages stays 0 until a successful getData computes it from the server
     * counts.
     */
    private int page = 1;
    private int pages;
    /**
     * The adapter is built on this list, and refreshData(null) empties it.
     */
    private List<HwPracticeRecord.Data> mDataList = new ArrayList<>();
    private TabTitleBean tabTitleBean;
    private String peroidType;
    private String startDate,endDate,cuoyinType;
    private boolean isResultPageRqNext;//是否为作答结果页跳转到下一题
    /**
     * Index, within the current page, of the record last opened for practice.
     */
    private int practicePosition;



    /**
     * Arguments are read back in onAttach. The overload without cuoyinType leaves it null, and
     * event PRACTICE_NEXT then skips its cuoyinType check.
     */
    public static HWPracticeRecordFragment newInstance(TabTitleBean tabTitleBean, String getType,String peroidType,String subjectType,String startDate, String endDate,String cuoyinType) {
        HWPracticeRecordFragment fragment = new HWPracticeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SHOW_CONTENT_TYPE, getType);
        bundle.putString("subject", subjectType);
        bundle.putParcelable("TabTitleBean", tabTitleBean);
        bundle.putString("peroidType", peroidType);
        bundle.putString("subject", subjectType);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("cuoyinType", cuoyinType);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static HWPracticeRecordFragment newInstance(TabTitleBean tabTitleBean, String getType,String peroidType,String subjectType,String startDate, String endDate) {
        HWPracticeRecordFragment fragment = new HWPracticeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SHOW_CONTENT_TYPE, getType);
        bundle.putString("subject", subjectType);
        bundle.putParcelable("TabTitleBean", tabTitleBean);
        bundle.putString("peroidType", peroidType);
        bundle.putString("subject", subjectType);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gopractice;
    }

    @Override
    protected void initView() {

        // Fills the @BindView fields. initData dereferences these views, so it relies on this
        // binding having run.
        mUnbinder = ButterKnife.bind(this, getLayout());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a bundle the fields keep their defaults. A missing key turns the field into
        // null, including subject, which otherwise starts as "".
        if (getArguments() != null) {
            getType = getArguments().getString(SHOW_CONTENT_TYPE);
            subject = getArguments().getString("subject");
            tabTitleBean = getArguments().getParcelable("TabTitleBean");
            peroidType = getArguments().getString("peroidType");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");

            cuoyinType = getArguments().getString("cuoyinType");


        }
    }

    /**
     * Requests page page for the current user, filtered by type, period, subject, dates and
     * cuoyinType. The response updates the tab title, the page count, the page label and the list,
     * in that order.
     */
    private void getData() {
        clearDispose();
        addDispose(ServiceFactory.getApiService().myHwPraRecord(GlobalUserInfo.INSTANCE.getUserBean().getXsx_unum()
        , getType,peroidType,subject,2,page,startDate,endDate,cuoyinType, UserUtil.INSTANCE.getServerId()), new BaseObserver<HwPracticeRecord>(true, false) {
            @Override
            public void onSuccess(HwPracticeRecord hwPracticeRecord) {
                if(hwPracticeRecord!=null){
                    // Posts the count and header as event EVENT_UPDATE_TAB_TITLE so the tab title
                    // can show them.
                    tabTitleBean.setListDataNum(hwPracticeRecord.getCount());
                    tabTitleBean.setHeader(hwPracticeRecord.getHeader());
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, tabTitleBean));
                    // two records per page
                    if (getType.equals("rep")) {
                        if(hwPracticeRecord.getCheader_count() % 2 > 0) {
                            pages = hwPracticeRecord.getCheader_count() / 2+1;
                        } else {
                            pages = hwPracticeRecord.getCheader_count() / 2;
                        }

                    } else {
                        if (hwPracticeRecord.getCount() % 2 > 0) {
                            pages = hwPracticeRecord.getCount() / 2 + 1;
                        } else {
                            pages = hwPracticeRecord.getCount() / 2;
                        }
                    }
                    // The cheader is posted as event UPDATE_CUOYIN_NUM only for "rep" and only when
                    // present.
                    if(getType.equals("rep")&&hwPracticeRecord.getCheader()!=null){
                        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CUOYIN_NUM, hwPracticeRecord.getCheader()));
                    }

                    showCurrentPages();
                }
                // A null response or an empty data list shows the no-record tip and clears the
                // list through refreshData(null).
                if(hwPracticeRecord!=null&&hwPracticeRecord.getData()!=null&&hwPracticeRecord.getData().size()>0){


                    refreshData(hwPracticeRecord.getData());
                }else{
                    mAdapter.emptyTip(getString(R.string.no_hw_pra_record_data));
                    refreshData(null);
                }





            }

            @Override
            public void onError(int i, String msg) {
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
     * Enables or disables the buttons for the current page and shows "page/pages", for example
     * 2/3. While pages is still 0 the label is left as it was.
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) return;
        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that lastClick rejects are ignored.
        if (!lastClick())
            return;
        switch (v.getId()) {
            // Each page change cancels auto-advance, updates the label at once and refetches. On
            // the first or last page nothing changes, and only the button states are refreshed.
            case R.id.tv_prePage:
                isResultPageRqNext = false;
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
     * Replaces the adapter's list with the page just fetched. For null or empty input it empties
     * both the backing list and the adapter's data and redraws.
     */
    private void refreshData(List<HwPracticeRecord.Data> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mAdapter.setList(dataList);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            // Opens a record only in the fragment whose type started the practice, and only after
            // event PRACTICE_NEXT rolled over to a reloaded page. practicePosition was reset to 0,
            // so the first record opens.
            if(getType.equals(GoPracticeActivity.currentClassifyType)){
                if(isResultPageRqNext&&practicePosition<dataList.size()){
                    HwPracticeRecord.Data data=dataList.get(practicePosition);
                    goPracticeData(data,data.getReason());
                }
            }
        }else{
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the list and the paging buttons and then loads the first page. The buttons route to
     * onClick through this fragment as listener.
     */
    @Override
    protected void initData() {
        hideTitleBar();

        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        // The adapter receives the type and the shared mDataList, and it shows the no-data image
        // and tip until data arrives.
        mAdapter = new HwPraRecordAdapter(getActivity(),getType, R.layout.item_hw_practice_record, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.no_hw_pra_record_data));
        adapterOnItemClick();
        mRcy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        getData();
    }

    /**
     * Registers four child views for clicks, but only the wrong-practice and result buttons have
     * cases in the switch below. The clicked item comes from the adapter by position.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_enter_wrong_practice,R.id.tv_look_video_jieti,R.id.tv_baxiang_practice,R.id.tv_practice_result);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HwPracticeRecord.Data data = (HwPracticeRecord.Data) adapter.getItem(position);
            if (data != null) {
                switch (view.getId()) {
                    case R.id.tv_enter_wrong_practice:
                        // The position and this fragment's type and cuoyinType are stored
                        // statically so event PRACTICE_NEXT is handled only by the fragment that
                        // started the practice.
                        practicePosition=position;
                        YetRepracticRecordFragment.currentCuoYinType=cuoyinType;
                        GoPracticeActivity.currentClassifyType=getType;
                        goPracticeData(data,data.getReason());

                        break;
                    case R.id.tv_practice_result:
                        // Opens the answer result screen for this record with module 1 and
                        // intent_source 2.
                        Bundle arguments = new Bundle();
                        arguments.putString("work_id", data.getWork_id());
                        arguments.putString("code", data.getCode());
                        arguments.putInt("module", 1);
                        arguments.putString("timu_type", data.getType());
                        arguments.putInt("intent_source", 2);
                        forward(PracticeZuoDaResultActivity.class, arguments);
                        break;
                }
            }

        });

    }

    /**
     * When the record has no reason, asks for one with ErrorAnalysisDialog and opens practice with
     * the chosen reason. Closing the dialog does nothing. When a reason exists, practice opens at
     * once.
     */
    private void enterWrongPractice(HwPracticeRecord.Data data) {
        if(TextUtils.isEmpty(data.getReason())){
            ErrorAnalysisDialog dialog=new ErrorAnalysisDialog();
            dialog.setListener(new ErrorAnalysisDialog.ErrorAnalysisListener() {
                @Override
                public void selectedError(String reason) {
                    goPracticeData(data,reason);
                }

                @Override
                public void dismiss() {

                }
            });
            dialog.showDialog(getActivity());
        }else{
            goPracticeData(data,data.getReason());
        }
    }

    /**
     * Packs the record and its reason into the arguments for PracticeZuoDaAreaActivity. size is
     * the number of records on the current page.
     */
    private void goPracticeData(HwPracticeRecord.Data data,String reason) {
        Bundle arguments = new Bundle();
        arguments.putString("work_id", data.getWork_id());
        arguments.putString("subject", data.getSubject());
        arguments.putString("timu_type", data.getType());
        arguments.putString("code", data.getCode());
        arguments.putString("stuScore", data.getStu_score());
        arguments.putString("totalScore", data.getScore());
        arguments.putString("timucontent", data.getContent());
        arguments.putString("id", data.getId());
        arguments.putInt("size", mAdapter.getData().size());
        arguments.putStringArrayList("timuoptions", (ArrayList) (data.getOptions()));
        arguments.putInt("module", 1);
        arguments.putString("cuoyinreason", reason);
        if (data.getEnd() == 1) {//为本字段1时表示这是最后一页
            arguments.putBoolean("lastpage", true);
        } else {
            arguments.putBoolean("lastpage", false);
        }
        forward(PracticeZuoDaAreaActivity.class, arguments);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            // Event EVENT_UPDATE_DATA_BY_SUBJECT carries a new subject. It restarts at page 1 and
            // cancels auto-advance.
            if (event.getType() == RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT) {
                isResultPageRqNext=false;
                this.subject = (String) event.getData();
                page = 1;
                getData();
            }else if(event.getType()==RxbusEvent.PRACTICE_NEXT){
                // Event PRACTICE_NEXT moves to the next record. It is ignored unless this fragment
                // started the practice and, when it has a cuoyinType, that type matches the stored
                // one.
                if(getType.equals(GoPracticeActivity.currentClassifyType)){
                    if(!TextUtils.isEmpty(cuoyinType)&&!cuoyinType.equals(YetRepracticRecordFragment.currentCuoYinType)){

                        return;
                    }
                    isResultPageRqNext=true;
                    // For example, with two records on the page and practicePosition 1, the next
                    // value 2 is past the page. The position then resets to 0, another page loads,
                    // and refreshData opens its first record.
                    practicePosition=practicePosition+1;
                    if(practicePosition<mAdapter.getData().size()){
                        HwPracticeRecord.Data data=mAdapter.getData().get(practicePosition);
                        goPracticeData(data,data.getReason());
                    }else{
                        practicePosition=0;
                        // For "urep" the same page number is refetched. From the second-to-last
                        // page on, pages is clamped to page, so page 2 of 3 becomes 2 of 2.
                        if(getType.equals("urep")){
                            //判断是否还有数据
                            if(page>=pages-1){
                                pages=page;
                            }


                            getData();
                        }else{
                            // For the other types the page moves forward by one or stays at the
                            // last page. For example, 2 of 3 goes to 3, and 3 of 3 stays at 3.
                            if(page<pages){
                                page=page+1;
                            }else{
                                page=pages;
                            }

                            getData();
                        }

                    }

                }



            }else if(event.getType()== RxbusEvent.UPDATE_PRACTICE_RECORD_DATA){
                // Event UPDATE_PRACTICE_RECORD_DATA after auto-advance on the last page steps back
                // one page. For example, 3 of 3 becomes 2 of 2 before reloading.
                if(isResultPageRqNext){
                    if(page==pages&&page>1){
                        //判断是否还有数据
                        page=page-1;
                        pages=pages-1;
                    }
                }
                // Auto-advance ends here whether or not the page changed, and the list reloads.
                isResultPageRqNext=false;
                getData();
            }

        });
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed before the base teardown, so no response callback reaches
        // the adapter afterwards. The view bindings are then released once.
        clearDispose();
        super.onDestroy();

        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // This fragment sends its requests itself through addDispose and uses no presenter.
        return null;
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so observer
     * callbacks can touch views. The subscription is kept so clearDispose can cancel it.
     */
    public void addDispose(Observable<?> observable, BaseObserver observer) {
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void clearDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes the current subscriptions but keeps the container usable, so
            // addDispose can add to it again.
            mCompositeDisposable.clear();
        }
    }

}
