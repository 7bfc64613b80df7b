/*
 * Shows one exam's practice questions two per page, with prev/next buttons and a question-number
 * strip, using the exam id, subject, content type and cuoyinType read from the fragment arguments.
 * getData requests the current page, writes the count and header into the shared TabTitleBean,
 * posts it on RxBus, recomputes the page total and fills the adapter. Paging buttons,
 * subject-change events and strip taps each set page before requesting. Tapping a question's
 * re-practice button records its position and the static GoPracticeActivity.currentPracticeType,
 * and each PRACTICE_NEXT event then opens the following question, loading another page when the
 * current one runs out.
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
import com.calnovia.xsxparent.adapter.ItemPracticeAdapter;
import com.calnovia.xsxparent.adapter.SeeMoreAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.BaXiangHomeWorkBean;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.bean.UserBean;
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
import java.util.Random;

public class GoPracticeFragment extends SeeMoreTiHaoFragment {

    private static final String TAG = "GoPracticeFragment";

    /**
     * The question-number strip, shown only when the loaded page has data, the type is not 3, the
     * subject is not "全部" and a code list came back.
     */
    @BindView(R.id.include_tihao)
    ConstraintLayout consTiHao;
    @BindView(R.id.rv_content)
    NestedRecycleView mRcy;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    private Unbinder mUnbinder;
    private ItemPracticeAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; the empty-result branches clear it
     * together with the adapter's own data.
     */
    private List<ExamPracticeBean.Data> mDataList = new ArrayList<>();
    /**
     * Shared with the tab title: getData overwrites its count and header and posts this same
     * instance with EVENT_UPDATE_TAB_TITLE.
     */
    private TabTitleBean tabTitleBean ;
    //科目
    private String subject = "";
    //	用户标识
    private String unum = "";
    //考试id
    private String itemId = "";
    //页码
    private int page = 1;
    //页面总数
    private int pages;
    //下一页
    private int nextPage;
    //列表布局管理
    private LinearLayoutManager manager;

    /**
     * True while a page load belongs to the PRACTICE_NEXT chain, so refreshData opens the question
     * at practicePosition once the page arrives; manual paging, subject changes and
     * UPDATE_PRACTICE_DATA set it back to false.
     */
    private boolean isResultPageRqNext;

    /**
     * Index, within the current page's adapter data, of the question last opened by the
     * re-practice chain; reset to 0 whenever the chain moves to a new page.
     */
    private int practicePosition;

    public static final String SHOW_CONTENT_TYPE = "showcontenttype";

    /**
     * Sent as the request's type value and compared with GoPracticeActivity.currentPracticeType;
     * types 3 and 4 get special handling below.
     */
    private int getShowContentType;

    //错因
    private String cuoyinType;

    /**
     * Leaves cuoyinType unset, so onAttach reads null for it and PRACTICE_NEXT events skip the
     * error-reason check for this tab.
     */
    public static GoPracticeFragment newInstance(TabTitleBean tabTitleBean,int showContentType, String itemId, String subject) {
        GoPracticeFragment fragment = new GoPracticeFragment();
        Bundle args = new Bundle();
        args.putParcelable("TabTitleBean",tabTitleBean);
        args.putInt(SHOW_CONTENT_TYPE, showContentType);
        args.putString("item_id", itemId);
        args.putString("subject", subject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds cuoyinType, which is sent with every page request and limits PRACTICE_NEXT handling to
     * chains whose AlreadyRepracticFragment.currentCuoYinType equals it.
     */
    public static GoPracticeFragment newInstance(TabTitleBean tabTitleBean,int showContentType, String itemId, String subject,String cuoyin) {
        GoPracticeFragment fragment = new GoPracticeFragment();
        Bundle args = new Bundle();
        args.putParcelable("TabTitleBean",tabTitleBean);
        args.putInt(SHOW_CONTENT_TYPE, showContentType);
        args.putString("item_id", itemId);
        args.putString("subject", subject);
        args.putString("cuoyinType", cuoyin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the newInstance arguments into fields; with no arguments the fields keep their
        // defaults, and cuoyinType stays null.
        if (getArguments() != null) {
            getShowContentType = getArguments().getInt(SHOW_CONTENT_TYPE);
            tabTitleBean = getArguments().getParcelable("TabTitleBean");
            itemId = getArguments().getString("item_id");
            subject = getArguments().getString("subject");
            cuoyinType = getArguments().getString("cuoyinType");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gopractice;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    /**
     * Only stores the subject; nothing reloads until the next getData call.
     */
    public void updateSubject(String subject){
        this.subject = subject;
    }

    private void getData() {
        // Disposes any page request still in flight so an older response cannot overwrite the page
        // being requested now.
        clearDispose();
        Logger.d("subject="+subject +" getShowContentType="+getShowContentType);
        // Requests page number page with a page size of 2; the same size drives the page total
        // below and the timeout report.
        addDispose(ServiceFactory.getApiService().getMyExamPractice(itemId,
                subject, unum, page, 2, getShowContentType,cuoyinType, UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn()),new BaseObserver<ExamPracticeBean>(true,false) {

            @Override
            public void onSuccess(ExamPracticeBean bean) {
                // The tab title is refreshed only while this fragment is visible; hidden comes
                // from the base class.
                if(bean!=null && !hidden){
                    tabTitleBean.setListDataNum(bean.getCount());
                    tabTitleBean.setHeader(bean.getHeader());
                    RxBus.getInstance().post(new RxbusEvent<>( RxbusEvent.EVENT_UPDATE_TAB_TITLE, tabTitleBean));
                }

                if(bean!=null){
                    // Ceiling division by the page size: count 5 gives 5/2+1 = 3 pages, count 4
                    // gives 2, count 0 gives 0.
                    if (bean.getCount() % 2 > 0) {
                        pages = bean.getCount() / 2 + 1;
                    } else {
                        pages = bean.getCount() / 2;
                    }

                    // Type 3 also posts the bean's cheader with UPDATE_CUOYIN_NUM when present.
                    if(getShowContentType == 3){
                        if(bean.getCheader() != null){
                            //发射总分数
                            RxBus.getInstance().post(new RxbusEvent<>( RxbusEvent.UPDATE_CUOYIN_NUM, bean.getCheader()));
                        }
                    }
                    showCurrentPages();

                }

                if(bean!=null && bean.getData()!=null && bean.getData().size()>0){
                    if(getShowContentType == 3 || subject.equals("全部") || bean.getCode_list()==null) {
                        consTiHao.setVisibility(View.GONE);
                    }else{
                        consTiHao.setVisibility(View.VISIBLE);
                        // initTiHao is inherited and builds the strip from the returned code list.
                        initTiHao(bean.getCode_list());
                    }
                    refreshData(bean.getData());
                }else {
                    // No data: the empty tip is switched from the loading text to the no-data
                    // text, the strip is hidden and the list is cleared.
                    mAdapter.emptyTip(getString(R.string.no_test_data));
                    consTiHao.setVisibility(View.GONE);
                    refreshData(null);
                }


            }

            @Override
            public void onError(int code, String error) {
                // An empty error message changes nothing on screen; a non-empty one becomes both
                // the empty tip and a toast.
                if(!TextUtils.isEmpty(error)){
                    mAdapter.emptyTip(error);
                    CommonUtils.showShortToast(error);

                    // For the timeout message only, rebuilds the request parameters as a query
                    // string and hands them to recordTimeOut along with the endpoint.
                    if(error.equals("响应超时")) {
                        String reqdata =
                                "unum="+unum+
                                        "&item_id="+itemId+
                                        "&page="+page+
                                        "&limit=2&type="+getShowContentType+
                                        "&reason="+cuoyinType+"&subject="+subject+
                                        "&device_sort="+ XingTaiSystemManage.getAppManager().getDeviceSn()+
                                        "&db_id="+UserUtil.INSTANCE.getServerId();
                        recordTimeOut("https://learning.example/Jx/index.php/Api/LearningMachine/get_all_topic",reqdata,"响应超时");
                    }
                }
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * 显示当前页，以及更改翻页按钮状态
     */
    private void showCurrentPages() {
        // Button states are set from the current page and total before the label is built; when
        // pages is 0 the page field itself drops to 0, so the label reads "0/0" and neither button
        // branch in onClick can fire.
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
        if (pages < 1) {
            page = 0;
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    /**
     * Same as the no-argument form, but the zero adjustment only touches the local copy, leaving
     * the page field as the caller set it.
     */
    private void showCurrentPages(int currentPager,int pages) {
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,currentPager,pages);
        if (pages < 1) {
            currentPager = 0;
        }
        mTvPages.setText(String.format("%s/%s", currentPager, pages));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // lastClick comes from the base class; a false result drops the tap.
        if (!lastClick()) return;

        switch (v.getId()) {
            case R.id.tv_nextPage:
                // A manual page turn ends any re-practice chain, so the loaded page does not
                // auto-open a question.
                isResultPageRqNext = false;
                // Next is ignored on the last page; prev below mirrors this at page 1.
                if (page < pages) {
                    page++;
                    showCurrentPages();
                    getData();
                }
                // Button states are re-applied whether or not the page changed.
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
            case R.id.tv_prePage:
                isResultPageRqNext = false;
                if (page > 1) {
                    page--;
                    showCurrentPages();
                    getData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            default:
                break;
        }
    }

    /**
     * position is the strip's tiHaoPage; with two items per page an odd value selects the first
     * item and an even one the second, e.g. tiHaoPage 3 scrolls to item 0 and tiHaoPage 4 to item
     * 1.
     */
    private void refreshData(List<ExamPracticeBean.Data> dataList,int position) {
        if (dataList != null && dataList.size() > 0) {
            mAdapter.setList(dataList);
            // The scroll is posted 200 ms later so it runs after setList has handed the adapter
            // its new items.
            mRcy.postDelayed(() -> manager.scrollToPositionWithOffset((position&1)==1?0:1, 0), 200);
        } else {
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新或加载数据
     *
     */
    private void refreshData(List<ExamPracticeBean.Data> dataList) {
        // On a non-empty page, ends the adapter's load-more state and, when this page was loaded
        // by the re-practice chain of this tab, opens the question at practicePosition if the page
        // is long enough.
        if (dataList != null && dataList.size() > 0) {
            mAdapter.setList(dataList);
            mAdapter.getLoadMoreModule().loadMoreComplete();

            if (getShowContentType == GoPracticeActivity.currentPracticeType) {
                if (isResultPageRqNext) {
                    if (practicePosition < dataList.size()) {

                        ExamPracticeBean.Data data = dataList.get(practicePosition);

                        goPracticeData(data,data.getReason());
                    }
                }
            }
        } else {
            mDataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        // The returned Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        // The adapter gets the content type so it can vary the item layout, and starts on
        // mDataList while the loading tip shows.
        mAdapter = new ItemPracticeAdapter(getActivity(), getShowContentType, R.layout.item_practice_timu, mDataList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));

        adapterOnItemClick();

        manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

        // unum must be set before getData because it is sent with the request.
        unum = GlobalUserInfo.INSTANCE.getUserBean().getJx_unum();

        getData();
    }

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_enter_wrong_practice,R.id.tv_look_video_jieti,R.id.tv_baxiang_practice,R.id.tv_look_zuoda);

        // Each tap is resolved to the row's data object; rows with no data are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExamPracticeBean.Data data = ((ItemPracticeAdapter) adapter).getItem(position);
            if(data!=null){
                switch (view.getId()) {
                    case R.id.tv_baxiang_practice:
                        //进入靶向练习
                        getBaXiangData(data);
                        break;
                    case R.id.tv_enter_wrong_practice:
                        // Records where the chain starts and which tab and error reason started
                        // it. The PRACTICE_NEXT handler uses these to open the following questions.
                        practicePosition = position;
                        //记录当前重练来源
                        GoPracticeActivity.currentPracticeType = getShowContentType;
                        AlreadyRepracticFragment.currentCuoYinType = cuoyinType;
                        goPracticeData(data,data.getReason());
                        break;
                    case R.id.tv_look_video_jieti:
                        Bundle bundle = new Bundle();
                        // Passes the row's video data on as Serializable to the video screen.
                        bundle.putSerializable("weiKe", (Serializable) data.getWeike());
                        forward(CampusSyncVideoActivity.class,bundle);
                        break;

                    case R.id.tv_look_zuoda:
                        // Opens the answer dialog for this row with mode 0.
                        ShowZuoDaDialog zuoDaDialog = ShowZuoDaDialog.newInstance(0,data);
                        zuoDaDialog.show(getChildFragmentManager(),"ShowZuoDaDialog");
                        break;
                }
            }
        });
    }

    /**
     * Opens practice directly when the question already has a reason; otherwise shows
     * ErrorAnalysisDialog and opens practice only after a reason is chosen there, using that
     * reason.
     */
    private void enterWrongPractice(ExamPracticeBean.Data data) {
        if(TextUtils.isEmpty(data.getReason())){
            ErrorAnalysisDialog errorAnalysisDialog = new ErrorAnalysisDialog();
            errorAnalysisDialog.setListener(new ErrorAnalysisDialog.ErrorAnalysisListener() {
                @Override
                public void selectedError(String errorReason) {
                    //进入练习
                    goPracticeData(data,errorReason);
                }

                @Override
                public void dismiss() {

                }
            });
            errorAnalysisDialog.showDialog(getActivity());

        }else{
            //进入练习
            goPracticeData(data,data.getReason());
        }
    }

    /**
     * 进入练习页面
     */
    private void goPracticeData(ExamPracticeBean.Data data,String errorReason) {

        // Logs the entry action, without waiting for its result, before opening the practice
        // screen.
        addExamUserAction("校内同步", "进入错题重练");

        Bundle bundle = new Bundle();
        bundle.putString("item_id",itemId);
        bundle.putString("subject",data.getSubject());
        bundle.putString("timu_type",data.getType());
        bundle.putString("code",data.getCode());
        bundle.putString("unum",unum);
        bundle.putString("answerIndex",String.valueOf(data.getAnswerIndex()));
        bundle.putInt("ChaiFenHeBing",data.getChaiFenHeBing());
        bundle.putString("stuScore",data.getStu_score());
        bundle.putString("totalScore",data.getScore());
        bundle.putInt("module",0);
        // size is the item count of the page currently shown, not the overall question count.
        bundle.putInt("size",mAdapter.getData().size());
        // getEnd equal to 1 marks the question as the last one.
        bundle.putBoolean("lastpage",data.getEnd()==1?true:false);
        bundle.putString("id",data.getId());
        bundle.putString("cuoyinreason",errorReason);
        bundle.putStringArrayList("timu_pics", (ArrayList<String>) data.getPic_url());//图片url
        forward(PracticeZuoDaAreaActivity.class,bundle);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // One subscriber handles three event types: a subject change, the end of one practice
        // question, and a return from a practice result.
        addRxBusEvent(RxbusEvent.class, event -> {
            Logger.d( "hidden="+hidden+"getShowContentType="+getShowContentType +" currentPracticeType="+GoPracticeActivity.currentPracticeType);

            // A subject change ends the chain and restarts from page 1 with the new subject.
            if (event.getType()==RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT) {//切换科目，重新获取第一页
                isResultPageRqNext = false;
                subject = (String) event.getData();
                page = 1;
                getData();
            }else if(event.getType()==RxbusEvent.PRACTICE_NEXT){//练习做完，发过来的消息
                // Only the tab that started the chain reacts; a tab created with a cuoyinType also
                // needs it to match the chain's recorded reason.
                if(GoPracticeActivity.currentPracticeType == getShowContentType) {
                    if(!TextUtils.isEmpty(cuoyinType) && !cuoyinType.equals(AlreadyRepracticFragment.currentCuoYinType)){//错因类型判断
                        return;
                    }
                    isResultPageRqNext = true;
                    practicePosition++;
                    // The next question on the same page is opened at once with no network
                    // request.
                    if (practicePosition < mAdapter.getData().size()) {//当前页还有下一题
                        ExamPracticeBean.Data data = mAdapter.getData().get(practicePosition);
                        goPracticeData(data, data.getReason());
                    } else {
                        // Reset before loading so refreshData opens the first item of the newly
                        // loaded page.
                        practicePosition = 0;
                        //本查询获取下一页数据
                        Logger.d( "page=" + page + "pages=" + pages);

                        // Type 4 does not step forward: page is reloaded as is unless it is at or
                        // next to the last one, e.g. with 5 pages, page 2 reloads page 2 and page
                        // 4 jumps to 5.
                        if(getShowContentType == 4){
                            if (page >= (pages - 1)) {
                                page = pages;
                            }
                            getData();
                        }else {
                            // Other types advance one page, or reload the last page when already
                            // there.
                            if (page < pages) {
                                page++;
                            } else {
                                page = pages;
                            }
                            getData();
                        }
                    }
                }
            }else if(event.getType()==RxbusEvent.UPDATE_PRACTICE_DATA){//练习结果回退刷新
                // If the chain was running on the last page (above page 1), steps back one page
                // and shrinks the total by one, e.g. 3/3 becomes 2/2; the reload then recomputes
                // the total from the returned count.
                if(isResultPageRqNext){
                    if (page == pages && page > 1) {
                        page--;
                        pages = pages - 1;
                    }
                }
                isResultPageRqNext = false;
                getData();

            }
        });
    }

    /**
     * 行为记录
     *
     * @param behavior
     * @param resultCode
     */
    private void addExamUserAction(String behavior,int resultCode) {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().myExamUserAction("错题同步",
                "进入靶向练习", userBean.getJx_unum(),
                "Api/BaXiang/GetBaXiang", resultCode, behavior, itemId, "", "",
                UserUtil.INSTANCE.getServerId()  ), new BaseObserver<Object>(false) {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * 获取靶向数据
     * @param data
     */
    private void getBaXiangData(ExamPracticeBean.Data data) {
        // Requests the BaXiang questions for the tapped row's exam, subject, type, id and code.
        addDisposable(ServiceFactory.getApiService().myExamBaXiang(itemId,data.getSubject(),unum,data.getType(),data.getId(),
                UserUtil.INSTANCE.getServerId(),data.getCode()),new BaseObserver<BaXiangHomeWorkBean>(true) {
            @Override
            public void onSuccess(BaXiangHomeWorkBean bean) {
                // Picks one returned question at random, e.g. with 4 questions an index from 0 to
                // 3, logs code 200 and opens it with is_baxiang set to 1.
                if(bean.getQuesList()!=null && bean.getQuesList().size()>0){
                    //靶向练习进入记录
                    addExamUserAction("",200);
                    Random random = new Random();
                    int rdPoision = random.nextInt(bean.getQuesList().size());

                    BaXiangHomeWorkBean.QuesList baXiangTimuData = bean.getQuesList().get(rdPoision);

                    Bundle bundle = new Bundle();
                    bundle.putString("item_id",itemId);
                    bundle.putString("subject",baXiangTimuData.getSubject());//subject
                    bundle.putString("timu_type",baXiangTimuData.getTixing());
                    bundle.putString("code",baXiangTimuData.getCode());
                    bundle.putString("unum",unum);
                    bundle.putString("bxId",baXiangTimuData.getId());//靶向id
                    bundle.putInt("module",0);//module 0 在线练习 1 错题重练 2 课后跟练 3 班级统测
                    bundle.putInt("is_baxiang",1);
                    bundle.putString("id",baXiangTimuData.getId());//靶向id
                    bundle.putString("source_timu_type",data.getType());//来源题目type
                    bundle.putString("sourceTimuId",data.getId());//来源题目id
                    bundle.putSerializable("exambaxiangtimudata", (Serializable) baXiangTimuData);//原始试题数据
                    forward(PracticeZuoDaAreaActivity.class,bundle);
                }else{
                    // An empty or missing list only shows a toast and opens nothing.
                    CommonUtils.showShortToast(getString(R.string.no_data));
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures are logged with code 400 even when the error text is empty; the toast
                // needs non-empty text.
                addExamUserAction(error, 400);

                if(!TextUtils.isEmpty(error)){
                    CommonUtils.showShortToast(error);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    /**
     * 行为记录
     *
     * @param module
     * @param action
     */
    private void addExamUserAction(String module, String action) {
        // Overload chosen by a String second argument: sends the module and action text with the
        // user number and server id, ignoring the response.
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        addDisposable(ServiceFactory.getApiService().myExamUserAction2(module,
                action, userBean.getJx_unum(), UserUtil.INSTANCE.getServerId()
                ), new BaseObserver<Object>(false) {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    void seeMoreAdapterOnItemClick(SeeMoreAdapter adapter, String codeType,int tiHaoPage, int position) {
        // Converts the strip's tiHaoPage to a page of two with ceiling division: 5 gives page 3, 6
        // gives page 3.
        if (tiHaoPage % 2 > 0) {
            page = tiHaoPage / 2 + 1;
        } else {
            page = tiHaoPage / 2;
        }
        // This goes through addDispose, like getData, so a later page request cancels it and it
        // cancels any page request still in flight.
        clearDispose();
        addDispose(ServiceFactory.getApiService().getMyExamPractice(itemId,
                subject, unum, page, 2, getShowContentType, cuoyinType, UserUtil.INSTANCE.getServerId(), XingTaiSystemManage.getAppManager().getDeviceSn()),new BaseObserver<ExamPracticeBean>(true) {

            @Override
            public void onSuccess(ExamPracticeBean bean) {

                if(bean!=null){

                    // Only a non-empty page moves the strip highlight; the previously selected
                    // adapter is cleared when the tapped code type differs. selectedAdapter and
                    // selectedCodeType are inherited.
                    if(bean.getData() != null && bean.getData().size() > 0){

                        if(selectedAdapter != null && !codeType.equals(selectedCodeType)){
                            selectedAdapter.setTiHaoNoSelected();
                        }
                        selectedAdapter = adapter;
                        selectedCodeType = codeType;
                        selectedAdapter.setTiHaoBg(position);

                        if (bean.getCount() % 2 > 0) {
                            pages = bean.getCount() / 2 + 1;
                        } else {
                            pages = bean.getCount() / 2;
                        }
                        // Uses the overload that leaves the page field untouched.
                        showCurrentPages(page,pages);
                        // Passes tiHaoPage so the list scrolls to the tapped question's row within
                        // the page.
                        refreshData(bean.getData(),tiHaoPage);
                    }
                }

            }

            @Override
            public void onError(int code, String error) {
                if(!TextUtils.isEmpty(error)){
                    CommonUtils.showShortToast(error);

                    // Same timeout reporting as in getData, with the page derived from the strip
                    // tap.
                    if(error.equals("响应超时")) {
                        String reqdata =
                                "unum="+unum+
                                        "&item_id="+itemId+
                                        "&page="+page+
                                        "&limit=2&type="+getShowContentType+
                                        "&reason="+cuoyinType+"&subject="+subject+
                                        "&device_sort="+ XingTaiSystemManage.getAppManager().getDeviceSn()+
                                        "&db_id="+UserUtil.INSTANCE.getServerId();
                        recordTimeOut("https://learning.example/Jx/index.php/Api/LearningMachine/get_all_topic",reqdata,"响应超时");
                    }
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding page requests before teardown so no callback touches views after
        // they are unbound.
        clearDispose();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Holds only the page requests added through addDispose; it is created on first use.
     */
    public CompositeDisposable mCompositeDisposable;

    public void addDispose(Observable<?> observable,
                            BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Each request runs on the IO scheduler and reports back on the main thread, where the
        // observers update views.
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void clearDispose() {
        if (mCompositeDisposable != null) {
            // clear rather than dispose keeps the container usable for the next request.
            mCompositeDisposable.clear();
        }
    }

}
