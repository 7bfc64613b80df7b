/*
 * Shows a paged chapter list for each subject in the logged-in user's textbook settings, ten rows
 * to a page. getSubjectsData builds one tab per settings entry. Selecting a tab copies that
 * entry's edition and grade into jiaoCai and grade, then calls getData(true), which fetches the
 * whole list once into mSourceList and shows the first slice. The previous and next buttons move
 * page and call getData(false), which re-slices mSourceList with no new request. Row buttons open
 * the second-level, video or practice screen, and an UPDATE_SYNC_TEACH event rebuilds everything
 * from the current user data.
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
import com.calnovia.xsxparent.activity.SyncTeachSecondLevelActivity;
import com.calnovia.xsxparent.activity.SyncTeachVideoActivity;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.GanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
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

public class SyncTeachFirstLevelFragment extends BaseFragment {
    private static final String TAG = "SyncTeachFirstLevelFragment";
    @BindView(R.id.tl_common)
    TabLayout mCommonTl;
    @BindView(R.id.rv_unit)
    RecyclerView mRlUnit;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    private Unbinder mUnbinder;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    private PopupWindow mPWGrade, mPWZhishidian;
    /**
     * Backing list handed to mAdapter at construction; it is declared above mAdapter because that
     * field's initializer reads it.
     */
    private List<GanKaoSyncTeachFirstLevel.Data> adapterList = new ArrayList<>();
    /**
     * Full, unpaged response for the current subject; paging slices it locally and tv_look passes
     * all of it, every page, to the second-level screen.
     */
    private List<GanKaoSyncTeachFirstLevel.Data> mSourceList = new ArrayList<>();
    private List<String> gradeList = new ArrayList<>();
    /**
     * page is the 1-based current page and pages the total page count; pages is 0 while nothing is
     * loaded, which showCurrentPages shows as "0/0".
     */
    private int page = 1, pages;
    private int perPageSize = 10;
    /**
     * Text of the selected subject tab; it is sent as the subject of the request and put into
     * every Bundle opened from a row.
     */
    private String selectedSubjects = "";
    /**
     * Edition and grade taken from the selected tab's settings entry; together with
     * selectedSubjects they form the list request.
     */
    private String  grade = "", jiaoCai = "";
    /**
     * Created lazily by addDispose; clear() cancels the tracked requests but leaves the container
     * usable for later ones.
     */
    public CompositeDisposable mCompositeDisposable;

    /**
     * Each row's three buttons appear only when the item has that content: tv_synch_teach when
     * isXk_have, tv_weike when isWk_have, and tv_look when the child list is non-empty. Every
     * branch sets either VISIBLE or GONE, so a recycled row never keeps the previous item's state;
     * the arrow is always hidden.
     */
    private final BaseRVAdapter mAdapter = new BaseRVAdapter<GanKaoSyncTeachFirstLevel.Data, BaseViewHolder>(
            R.layout.item_synch_teach_knowledge_points, adapterList) {
        @Override
        protected void convert(BaseViewHolder holder, GanKaoSyncTeachFirstLevel.Data item) {
            holder.setText(R.id.tv_name, item.getName());
            TextView tvSyn = holder.getView(R.id.tv_synch_teach);
            if (item.isXk_have()) {
                tvSyn.setVisibility(View.VISIBLE);
            } else {
                tvSyn.setVisibility(View.GONE);
            }
            TextView tvWk = holder.getView(R.id.tv_weike);
            if (item.isWk_have()) {
                tvWk.setVisibility(View.VISIBLE);
            } else {
                tvWk.setVisibility(View.GONE);
            }
            TextView tvLook = holder.getView(R.id.tv_look);
            if (item.getChild() != null && item.getChild().size() > 0) {
                tvLook.setVisibility(View.VISIBLE);
            } else {
                tvLook.setVisibility(View.GONE);
            }
            ImageView arrow = holder.getView(R.id.img_arrow);
            arrow.setVisibility(View.GONE);
        }
    };
    /**
     * Binds each string of gradeList to the tv_content text of its row.
     */
    private final BaseRVAdapter mGradeAdapter = new BaseRVAdapter<String, BaseViewHolder>(R.layout.item_zhishidian,
            gradeList) {
        @Override
        protected void convert(BaseViewHolder holder, String data) {
            holder.setText(R.id.tv_content, data);
        }
    };

    public static SyncTeachFirstLevelFragment newInstance() {
        return new SyncTeachFirstLevelFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_sync_teach;
    }

    @Override
    protected void initView() {
        // Binds the @BindView fields to the inflated layout; the Unbinder is kept so onDestroy can
        // release them.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected void initData() {
        hideTitleBar();
        View topLeftImg = findView(R.id.tv_back);
        topLeftImg.setVisibility(View.GONE);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.data_loading));
        mRlUnit.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterOnItemClick();
        mRlUnit.setHasFixedSize(true);
        mRlUnit.setAdapter(mAdapter);
        // The tab listener must be registered before getSubjectsData adds the first tab as
        // selected, so that selection reaches onTabSelected and starts the first load.
        initTabAndVp();
        getSubjectsData();
    }

    public void initTabAndVp() {
        mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null == tab || null == tab.getText()) {
                    return;
                }
                String subjects = tab.getText().toString().trim();
                CommonUtils.setTabStyle(tab, subjects, 25, 1);
                selectedSubjects = subjects;
                // The tag is the settings entry attached in getSubjectsData; a tab without one
                // keeps the previous grade and edition and loads nothing.
                JiaoCaiBean.JiaoCaiJson data = (JiaoCaiBean.JiaoCaiJson) tab.getTag();
                if (data == null) {
                    return;
                }
                jiaoCai = data.getEdition();
                grade = data.getGrade();
                // pages is reset to 0, so the indicator reads "0/0" until the response arrives;
                // page itself is reset to 1 inside getData(true, ...).
                pages = 0;
                showCurrentPages();
                getData(true, false);
                Logger.d(TAG + "selectTab=" + subjects);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null == tab || null == tab.getText()) {
                    return;
                }
                String tags = tab.getText().toString().trim();
                // The tab that loses selection gets size 24 and style 0, against 25 and 1 for the
                // selected tab.
                CommonUtils.setTabStyle(tab, tags, 24, 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Logger.d(TAG + "initTabAndVp222：");
    }

    /**
     * Copies the edition and grade of the first settings entry whose subject equals
     * selectedSubjects and reloads the list. If no entry matches, it resets page, empties every
     * list and shows the textbook tip instead.
     */
    private void getGradeAndJiaoCai() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        boolean hasData = false;
        if (userBean == null || userBean.getEdujson() == null || userBean.getEdujson().size() <= 0) {
            mAdapter.emptyTip("请到我的账号更换教材");
            return;
        }
        for (int i = 0; i < userBean.getEdujson().size(); i++) {
            if (selectedSubjects.equals(userBean.getEdujson().get(i).getSubject())) {
                jiaoCai = userBean.getEdujson().get(i).getEdition();
                grade = userBean.getEdujson().get(i).getGrade();
                hasData = true;
                break;
            }
        }
        if (hasData) {
            getData(true, false);
        } else {
            page = 1;
            mSourceList.clear();
            adapterList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.emptyTip("请到我的账号更换教材");
        }
    }


    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_look, R.id.tv_weike, R.id.tv_synch_teach);
        // Handles taps on the three row buttons; a null item for the position is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GanKaoSyncTeachFirstLevel.Data data = (GanKaoSyncTeachFirstLevel.Data) adapter.getItem(position);
            if (data == null) {
                return;
            }
            Bundle bundle1;
            switch (view.getId()) {
                case R.id.tv_look:
                    bundle1 = new Bundle();
                    bundle1.putString("selectFirstLevel", data.getName());
                    // mSourceList is an ArrayList, so the Serializable cast holds and the full
                    // list travels in the Bundle.
                    bundle1.putSerializable("mSourceList", (Serializable) mSourceList);
                    bundle1.putString("subject", selectedSubjects);
                    forward(SyncTeachSecondLevelActivity.class, bundle1);
                    break;
                case R.id.tv_weike:
                    bundle1 = new Bundle();
                    bundle1.putString("zhishidian", data.getName());
                    bundle1.putString("no", data.getNo());
                    bundle1.putString("id", data.getId());
                    bundle1.putString("gankao_id", data.getGankao_id());
                    bundle1.putString("subject", selectedSubjects);
                    bundle1.putString("entrance","章节目录");
                    forward(SyncTeachVideoActivity.class, bundle1);
                    break;
                case R.id.tv_synch_teach:
                    getPracticeData(data);
                default:
                    break;
            }
        });
    }

    /**
     * first=true cancels any request still running, clears every list and fetches the subject's
     * full list; first=false only re-slices the cached mSourceList for the current page.
     */
    private void getData(boolean first, boolean loading) {
        if (first) {
            // Cancelling first stops a late response for the previous subject from appending to
            // mSourceList after it was cleared.
            clearDispose();
            page = 1;
            mSourceList.clear();
            adapterList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.emptyTip(getString(R.string.data_loading));
            addDispose(ServiceFactory.getApiService().getSyncTeachFirstLevel(selectedSubjects,
                    grade, jiaoCai, GlobalUserInfo.INSTANCE.getUserBean().getMac_unum(), UserUtil.INSTANCE.getServerId()), new BaseObserver<GanKaoSyncTeachFirstLevel>() {

                @Override
                public void onSuccess(GanKaoSyncTeachFirstLevel responseBean) {
                    // A null or empty response shows the no-data tip and leaves pages at 0, so
                    // both paging buttons stay limited.
                    if (responseBean == null || responseBean.getData() == null || responseBean.getData().size() <= 0) {
                        mAdapter.emptyTip(getString(R.string.no_data));
                        return;
                    }

                    mSourceList.addAll(responseBean.getData());
                    // page is 1 here, so this is the first slice of perPageSize items; pages comes
                    // from the same ListPageUtil.
                    ListPageUtil pageUtil = new ListPageUtil(responseBean.getData(), page, perPageSize);

                    List<GanKaoSyncTeachFirstLevel.Data> beans = pageUtil.getPagedList();
                    pages = pageUtil.getTotalPage();
                    showCurrentPages();

                    refreshData(beans);
                }

                @Override
                public void onError(int code, String msg) {
                    // Shows the server's message when there is one, otherwise the generic no-data
                    // text.
                    if (!TextUtils.isEmpty(msg)) {
                        mAdapter.emptyTip(msg);
                    } else {
                        mAdapter.emptyTip(getString(R.string.no_data));
                    }
                }

                @Override
                public void onTokenExpired() {

                }
            });


        } else {
            // No network call here, so after an error or an empty response the slice comes from an
            // empty mSourceList.
            ListPageUtil pageUtil = new ListPageUtil(mSourceList, page, perPageSize);
            List<GanKaoSyncTeachFirstLevel.Data> beans = pageUtil.getPagedList();
            refreshData(beans);
        }
    }

    private void refreshData(List<GanKaoSyncTeachFirstLevel.Data> datas) {
        mAdapter.setList(datas);
    }

    //页面展示
    private void showCurrentPages() {
        // Button states are derived from page and pages; for example, page 2 of 3 is shown as
        // "2/3".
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
        switch (v.getId()) {
            case R.id.tv_prePage:
                // At either end the page does not move; only the button states are applied again.
                if (page > 1) {
                    page--;
                    showCurrentPages();
                    getData(false, true);
                } else {
                    CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                }
                break;
            case R.id.tv_nextPage:
                if (page < pages) {
                    page++;
                    showCurrentPages();
                    getData(false, true);
                } else {
                    CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the requests here stops their callbacks from touching the adapter or views
        // after the fragment is destroyed.
        clearDispose();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void getSubjectsData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // Without settings entries it removes the tabs, cancels requests, shows "0/0" and the
        // textbook tip in place of the list.
        if (userBean == null || userBean.getEdujson() == null || userBean.getEdujson().size() <= 0) {
            mCommonTl.removeAllTabs();
            clearDispose();
            pages = 0;
            showCurrentPages();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.emptyTip("请到我的账号更换教材");
        } else {
            // Tabs are rebuilt from scratch on every call, including after event UPDATE_SYNC_TEACH,
            // so they are never duplicated.
            mCommonTl.removeAllTabs();
            for (int i = 0; i < userBean.getEdujson().size(); i++) {
                TabLayout.Tab mTab = mCommonTl.newTab();
                // The tag keeps the settings entry so onTabSelected can read its edition and
                // grade.
                mTab.setTag(userBean.getEdujson().get(i));
                mTab.setText(userBean.getEdujson().get(i).getSubject());
                // The first entry becomes selectedSubjects; addTab(tab, true) selects it, and the
                // listener then starts that subject's load.
                if (i == 0) {
                    selectedSubjects = userBean.getEdujson().get(i).getSubject();
                    CommonUtils.setTabStyle(mTab, "", 25, 1);
                    mCommonTl.addTab(mTab, true);
                } else {
                    mCommonTl.addTab(mTab, false);
                }
            }
        }
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so observer
     * callbacks may update views; the subscription is tracked for clearDispose.
     */
    public void addDispose(Observable<?> observable, BaseObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(observer)
        );
    }

    public void clearDispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // UPDATE_SYNC_TEACH is posted by SyncTeachMainFragment each time it is shown again. Tabs
        // and lists are rebuilt from the current user data, so textbook changes are picked up.
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            // Only the UPDATE_SYNC_TEACH type is handled; the paging state and lists are reset
            // before the tabs are rebuilt.
            if (rxbusEvent.getType() == RxbusEvent.UPDATE_SYNC_TEACH) {
                page = 1;
                mSourceList.clear();
                adapterList.clear();
                mAdapter.notifyDataSetChanged();
                getSubjectsData();
            }
        });
    }

    /**
     * Opens the practice screen for one row, passing the subject, the row name as title,
     * data_source 1 and the row's xkw, course and item ids.
     */
    private void getPracticeData(GanKaoSyncTeachFirstLevel.Data item) {
        Bundle bundle = new Bundle();
        bundle.putString("subject", selectedSubjects);
        bundle.putString("title", item.getName());
        bundle.putInt("data_source", 1);
        bundle.putString("xkw_id", item.getXkw_id());
        bundle.putString("course_id", item.getCourse_id());
        bundle.putString("id", item.getId());
        forward(ExamWriteActivity.class, bundle);
    }

    /**
     * This fragment has no presenter.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }
}
