/*
 * Shows a list of first-level knowledge points for the user's grade, one tab per subject, paged on
 * the client, with row buttons that open second-level, video or practice screens. initData sets up
 * the list and the tab listener, then getSubjectsData fetches the subjects and builds the tabs.
 * Adding the first tab as selected fires onTabSelected, which calls getData(true) to fetch that
 * subject's tree. The whole response is cached in mSourceList and cut into pages of perPageSize,
 * so the prev/next buttons re-slice the cache without a request. page, pages and selectedSubjects
 * are shared by the tab listener, the paging buttons and the row handlers, and an
 * UPDATE_SYNC_TEACH bus event restarts the whole sequence.
 */
package com.calnovia.xsxparent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.NewSyncTeachSecondLevelActivity;
import com.calnovia.xsxparent.activity.SyncTeachVideoActivity;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.NewGanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.SyncTeachJiaoCaiBean;
import com.calnovia.xsxparent.bean.SyncTeachSubjects;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ListPageUtil;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewSyncTeachFirstLevelFragment extends BaseFragment {
    @BindView(R.id.rv_unit)
    RecyclerView mRlUnit;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;

    private static final String TAG = "NewSyncTeachFirstLevelFragment";
    private Unbinder mUnbinder;

    /**
     * Backing list given to mAdapter at construction. It is declared before mAdapter so it is
     * already non-null when that field initializer runs.
     */
    private List<NewGanKaoSyncTeachFirstLevel.Data> adapterList = new ArrayList<>();
    /**
     * Holds every item for the selected subject. Each shown page is a slice of it, and the tv_look
     * button passes all of it on.
     */
    private List<NewGanKaoSyncTeachFirstLevel.Data> mSourceList = new ArrayList<>();//接口返回的数据
    private List<String> gradeList = new ArrayList<>();
    /**
     * 1-based current page. A refresh resets it to 1, and the paging buttons keep it within
     * 1..pages.
     */
    private int page = 1;
    private int perPageSize = 10;//每页显示数量
    /**
     * Total page count for the current subject. It is 0 while a subject loads or when nothing came
     * back, which makes showCurrentPages print 0/0.
     */
    private int pages;
    /**
     * Name of the selected tab. It is sent as the subject of the tree request and put into the
     * bundle of every screen opened from a row.
     */
    private String selectedSubjects = "";

    private PopupWindow mPWZhishidian, mPWGrade;
    /**
     * Holds the tree requests made through addDispose, so clearDispose can cancel a pending load.
     */
    public CompositeDisposable mCompositeDisposable;

    private List<SyncTeachJiaoCaiBean.Subject> subjectList;

    /**
     * Row adapter over adapterList. It shows the point's name plus three optional buttons driven
     * by the item's flags.
     */
    private final BaseRVAdapter mAdapter = new BaseRVAdapter<NewGanKaoSyncTeachFirstLevel.Data, BaseViewHolder>(R.layout.item_synch_teach_knowledge_points, adapterList) {

        @Override
        protected void convert(BaseViewHolder holder, NewGanKaoSyncTeachFirstLevel.Data tListBean) {

            holder.setText(R.id.tv_name, tListBean.getName());

            TextView tvAutophasis = holder.getView(R.id.tv_synch_teach);
            // Visibility is set in both branches because holders are recycled. Otherwise a row
            // without the flag could keep the button left visible by an earlier row.
            if (tListBean.isXk_have()) {
                tvAutophasis.setVisibility(View.VISIBLE);
            } else {
                tvAutophasis.setVisibility(View.GONE);
            }

            TextView tv_weike = holder.getView(R.id.tv_weike);
            if (tListBean.isWk_have()) {
                tv_weike.setVisibility(View.VISIBLE);
            } else {
                tv_weike.setVisibility(View.GONE);
            }

            TextView tvLook = holder.getView(R.id.tv_look);
            // The drill-down button shows only when the point has children. A null or empty child
            // list hides it.
            if (tListBean.getChild() != null && tListBean.getChild().size() > 0) {
                tvLook.setVisibility(View.VISIBLE);
            } else {
                tvLook.setVisibility(View.GONE);
            }
            ImageView img_arrow = holder.getView(R.id.img_arrow);
            // The arrow is hidden on every row of this list.
            img_arrow.setVisibility(View.GONE);

        }
    };
    /**
     * Single-text row adapter over gradeList, declared after that list so it receives a non-null
     * list.
     */
    private final BaseRVAdapter mGradeAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.item_zhishidian, gradeList) {

        @Override
        protected void convert(BaseViewHolder holder, String gradename) {
            holder.setText(R.id.tv_content, gradename);
        }
    };

    public static NewSyncTeachFirstLevelFragment newInstance() {
        return new NewSyncTeachFirstLevelFragment();
    }

    /**
     * No presenter: this fragment makes its own requests through ServiceFactory.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_sync_teach;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        findView(R.id.tv_back).setVisibility(View.GONE);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        // Until the first response arrives, the empty view shows the no-data image with the
        // loading text.
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));
        mRlUnit.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterOnItemClick();
        mRlUnit.setHasFixedSize(true);
        mRlUnit.setAdapter(mAdapter);

        // Must run before getSubjectsData. The tab listener has to be registered before the first
        // tab is added as selected, or that selection would load no list.
        initTabAndVp();
        getSubjectsData();
    }

    public void initTabAndVp() {
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sets pages to 0 before fetching so the label reads 0/0 while the new subject
                // loads. page itself is reset inside getData.
                if (tab != null && tab.getText() != null) {
                    String tab_name = tab.getText().toString().trim();
                    CommonUtils.setTabStyle(tab, tab_name, 25, 1);
                    selectedSubjects = tab_name;
                    pages = 0;
                    showCurrentPages();
                    getData(true, false);
                    Logger.d("NewSyncTeachFirstLevelFragmentselectTab=" + tab_name);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    CommonUtils.setTabStyle(tab, tab.getText().toString().trim(), 24, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Logger.d("NewSyncTeachFirstLevelFragmentinitTabAndVp222：");
    }

    private void adapterOnItemClick() {
        // Only these three row views report clicks. The position indexes the adapter's current
        // page, not mSourceList.
        mAdapter.addChildClickViewIds(R.id.tv_look, R.id.tv_weike, R.id.tv_synch_teach);
        mAdapter.setOnItemChildClickListener((currentAdapter, view, positionList) -> {
            NewGanKaoSyncTeachFirstLevel.Data data = (NewGanKaoSyncTeachFirstLevel.Data) currentAdapter.getItem(positionList);
            if (data == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_look:
                    Bundle bundle = new Bundle();
                    bundle.putString("selectFirstLevel", data.getName());
                    // Passes the whole cached list, not just the visible page, together with the
                    // clicked name. The cast holds because mSourceList is an ArrayList.
                    bundle.putSerializable("mSourceList", (Serializable) mSourceList);
                    bundle.putString("subject", selectedSubjects);
                    forward(NewSyncTeachSecondLevelActivity.class, bundle);
                    break;
                case R.id.tv_weike:
                    // The video screen gets the clicked point's name, number and ids, with the
                    // entrance label fixed for this list.
                    Bundle bundleVideo = new Bundle();
                    bundleVideo.putString("zhishidian", data.getName());
                    bundleVideo.putString("subject", selectedSubjects);
                    bundleVideo.putString("no", data.getNo());
                    bundleVideo.putString("id", data.getId());
                    bundleVideo.putString("gankao_id", data.getGankao_id());
                    bundleVideo.putString("entrance", "知识点目录");
                    forward(SyncTeachVideoActivity.class, bundleVideo);
                    break;
                case R.id.tv_synch_teach:
                    getPracticeData(data);
                    break;
            }
        });
    }

    /*获取所有数据源*/
    private void getData(boolean refresh, boolean fromPage) {
        // refresh true refetches the selected subject from the server. false only shows the
        // current page of the cached list.
        if (refresh) {
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            // Without a user there is no grade to query, so the current list stays as it is.
            if (userBean == null) {
                return;
            }
            // Cancels any earlier tree request so a late response for the previous subject cannot
            // be appended to mSourceList after it is cleared.
            clearDispose();
            // Starts over at page 1 and empties the cache and the shown rows, so the old subject's
            // items do not stay on screen while loading.
            page = 1;
            mSourceList.clear();
            adapterList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.emptyTip(getString(R.string.data_loading));

            addDispose(ServiceFactory.getApiService().getGanKaoKnolTree(userBean.getGrade(), selectedSubjects, UserUtil.INSTANCE.getServerId()),
                    new BaseObserver<NewGanKaoSyncTeachFirstLevel>() {
                        @Override
                        public void onSuccess(NewGanKaoSyncTeachFirstLevel newGanKaoSyncTeachFirstLevel) {
                            // A null response, null data or an empty list is shown as no data, and
                            // pages stays at 0.
                            if (newGanKaoSyncTeachFirstLevel != null && newGanKaoSyncTeachFirstLevel.getData() != null
                                    && newGanKaoSyncTeachFirstLevel.getData().size() > 0) {
                                // Caches every item for later page turns, then shows page 1 and
                                // the total from ListPageUtil.
                                mSourceList.addAll(newGanKaoSyncTeachFirstLevel.getData());
                                ListPageUtil<NewGanKaoSyncTeachFirstLevel.Data> listPageUtil = new ListPageUtil<>(newGanKaoSyncTeachFirstLevel.getData(), page, perPageSize);
                                List<NewGanKaoSyncTeachFirstLevel.Data> pageList = listPageUtil.getPagedList();
                                pages = listPageUtil.getTotalPage();
                                showCurrentPages();
                                refreshData(pageList);
                            } else {
                                mAdapter.emptyTip(getString(R.string.no_data));
                            }

                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            // Shows the server's message in the empty view when there is one,
                            // otherwise the generic no-data text.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                mAdapter.emptyTip(errorMsg);
                            } else {
                                mAdapter.emptyTip(getString(R.string.no_data));
                            }
                        }

                        @Override
                        public void onTokenExpired() {

                        }
                    });
        } else {
            // Page turn: re-slices the cached list at the page onClick already changed, without a
            // request.
            ListPageUtil<NewGanKaoSyncTeachFirstLevel.Data> listPageUtil = new ListPageUtil<>(mSourceList, page, perPageSize);
            List<NewGanKaoSyncTeachFirstLevel.Data> pageList = listPageUtil.getPagedList();
            refreshData(pageList);
        }
    }

    /**
     * Replaces the adapter's rows with the given page.
     */
    private void refreshData(List<NewGanKaoSyncTeachFirstLevel.Data> pageList) {
        mAdapter.setList(pageList);
    }

    /****显示当前页数*****/
    private void showCurrentPages() {
        // CommonUtils sets the prev/next views' enabled state from page and pages.
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        // pages is below 1 while loading or after an empty result, so the label shows 0/0 rather
        // than something like 1/0. With page 2 of 3 it reads 2/3.
        if (pages < 1) {
            mTvPages.setText("0/0");
        } else {
            mTvPages.setText(String.format("%s/%s", page, pages));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_prePage:
                // At page 1, prev only refreshes the button state.
                if (page > 1) {
                    page -= 1;
                    showCurrentPages();
                    getData(false, true);
                } else {
                    CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                }

                break;
            case R.id.tv_nextPage:
                // With pages 0 the next button never advances, since 1 < 0 is false. At the last
                // page it only refreshes the button state.
                if (page < pages) {
                    page += 1;
                    showCurrentPages();
                    getData(false, true);
                } else {
                    CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                }
                break;

        }

    }

    @Override
    protected void initView() {
        // The @BindView fields stay null until this runs, and initData dereferences them.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending tree requests before unbinding, so their callbacks are not delivered
        // once the views are nulled.
        clearDispose();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void getSubjectsData() {
        // Runs at start and again on each UPDATE_SYNC_TEACH event, querying subjects for the
        // user's grade.
        addDisposable(ServiceFactory.getApiService().getGanKaoSubject(GlobalUserInfo.INSTANCE.getUserBean().getGrade(), UserUtil.INSTANCE.getServerId()),
                new BaseObserver<SyncTeachSubjects>(false) {
                    @Override
                    public void onSuccess(SyncTeachSubjects syncTeachSubjects) {
                        if (syncTeachSubjects.getData() != null && syncTeachSubjects.getData().size() > 0) {
                            TabLayout.Tab tab;
                            // Old tabs are removed first so a reload after event UPDATE_SYNC_TEACH
                            // does not duplicate them.
                            mCommonTl.removeAllTabs();
                            for (int i = 0; i < syncTeachSubjects.getData().size(); i++) {
                                tab = mCommonTl.newTab();
                                tab.setText(syncTeachSubjects.getData().get(i));
                                // Only the first subject is added selected. That fires
                                // onTabSelected and loads its list; the other tabs are added
                                // unselected.
                                if (i == 0) {
                                    selectedSubjects = syncTeachSubjects.getData().get(i);
                                    CommonUtils.setTabStyle(tab, "", 25, 1);
                                    mCommonTl.addTab(tab, true);
                                } else {
                                    mCommonTl.addTab(tab, false);
                                }
                            }
                        } else {
                            // An empty subject list leaves any existing tabs in place and shows
                            // the no-data tip.
                            CommonUtils.showShortToast("获取科目数据为空");
                            mAdapter.emptyTip(getString(R.string.no_data));
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // On failure the list shows no data, and the server message is toasted
                        // when present.
                        mAdapter.emptyTip(getString(R.string.no_data));
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtils.showShortToast(errorMsg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so observer
     * callbacks may touch views. The composite is created on first use.
     */
    public void addDispose(Observable<?> observable, BaseObserver baseObserver) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseObserver));
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so later addDispose calls still take
     * effect.
     */
    public void clearDispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            // Event UPDATE_SYNC_TEACH resets paging and reloads the subjects; re-adding the first
            // tab as selected then refetches its list.
            if (event.getType() == RxbusEvent.UPDATE_SYNC_TEACH) {
                page = 1;
                mSourceList.clear();
                adapterList.clear();
                mAdapter.notifyDataSetChanged();
                getSubjectsData();
            }
        });
    }

    /**
     * Opens the practice screen for the clicked row with its subject, name and ids. data_source is
     * always 1 from this list.
     */
    private void getPracticeData(NewGanKaoSyncTeachFirstLevel.Data data) {
        Bundle bundlePraticeTwoLevel = new Bundle();
        bundlePraticeTwoLevel.putString("subject", selectedSubjects);
        bundlePraticeTwoLevel.putString("title", data.getName());
        bundlePraticeTwoLevel.putInt("data_source", 1);
        bundlePraticeTwoLevel.putString("xkw_id", data.getXkw_id());
        bundlePraticeTwoLevel.putString("course_id", data.getCourse_id());
        bundlePraticeTwoLevel.putString("id", data.getId());
        forward(ExamWriteActivity.class, bundlePraticeTwoLevel);
    }
}
