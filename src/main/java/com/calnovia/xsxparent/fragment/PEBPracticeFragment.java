/*
 * Lists a user's wrong topics two at a time and filters them by a status tab (全部题目 / 未订正 / 已订正)
 * and, on the 已订正 tab, by error-reason label. initData builds the three adapters and the tab row,
 * then getTopicData fetches the whole filtered list from one of two endpoints: by itemId for type
 * 303, otherwise by user and subject. setData stores the result in mTotalDataList, slices out the
 * current page and refreshes the tab counts, the reason labels and the page total. Paging happens
 * locally over the stored list. Every filter change goes through getNetData, which resets paging
 * and fetches again. RxBus events trigger reloads, patch one answered topic, or open the next
 * topic for practice.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.PracticeZuoDaAreaActivity;
import com.calnovia.xsxparent.activity.TopicAnswerActivity;
import com.calnovia.xsxparent.adapter.ItemPracticePEBAdapter;
import com.calnovia.xsxparent.adapter.SeeMoreAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.Header;
import com.calnovia.xsxparent.bean.LabelBean;
import com.calnovia.xsxparent.bean.TopicMatchResult;
import com.calnovia.xsxparent.bean.TopicResult;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.ShowZuoDaDialog;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.NestedRecycleView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PEBPracticeFragment extends SeeMoreTiHaoFragment {
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    public static int PHOTO_ERROR_TYPE_TOPIC = 301;//题目识别
    public static int PHOTO_ERROR_TYPE_FILE = 302;//本地文件
    public static int PHOTO_ERROR_TYPE_TOPIC_FROM_DOC = 303;//题目识别来自 目录
    @BindView(R.id.rv_content)
    NestedRecycleView mRcy;
    private static final String TAG = "PEBPracticeFragment";
    private Unbinder mUnbinder;
    private ItemPracticePEBAdapter mAdapter;
    private Header header;
    /**
     * Item id passed to the type-303 endpoint and forwarded to the practice screen.
     */
    private String itemId = "";
    /**
     * Subject filter for the non-303 endpoint; an empty string is sent when the incoming value is
     * "拍照收题" or "全部".
     */
    private String subjectCheck = "";//推送的学科
    /**
     * One-based index of the page on screen; each page holds up to two topics taken from
     * mTotalDataList.
     */
    private int page = 1;
    /**
     * Page total, ceil(count / 2), set by getPages; it is 0 until a response has set it, and
     * getNetData resets it to 0.
     */
    private int pages;
    /**
     * Every topic from the latest response; paging, practicePosition and event PRACTICE_NEXT all
     * index into this list.
     */
    private List<TopicResult.DataBean> mTotalDataList = new ArrayList<>();
    /**
     * Holds the one or two topics of the current page, as references to objects in mTotalDataList,
     * so edits to those objects show on screen after a notify.
     */
    private List<TopicResult.DataBean> mCurrentPageList = new ArrayList<>();
    /**
     * Filled from the non-empty header counts of each non-303 response; getNetData clears it
     * before each fetch.
     */
    private List<Integer> countList = new ArrayList<>();//重练进入结果页 顶部显示上次重练图标和百分比
    @BindView(R.id.rl_fanye)
    RelativeLayout layoutFanye;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.recy_fragment)
    RecyclerView mRecyFragment;
    @BindView(R.id.recy_label)
    RecyclerView mRecyLabel;
    /**
     * Value read from the arguments; 303 switches the fetch to the itemId endpoint and skips the
     * header counts.
     */
    private int getShowContentType;//题目识别 错题练习
    private String cuoyinType;//推送错因
    @BindView(R.id.include_bottom_file_edit)
    ConstraintLayout llBottomEdit;
    /**
     * Index into listLabel and response cheader; it picks the reason sent as reasonParam on the
     * 已订正 tab.
     */
    private int currentReasonIndex = 0;//错因索引
    private List<LabelBean> listLabel = new ArrayList<>();
    private List<LabelBean> listFrament = new ArrayList<>();
    private LinearLayoutManager manager;
    private boolean notUpdateCuoYinNum;
    private boolean isResultPageRqNext;//结果页加载下一页 刷新列表
    /**
     * Content type recorded when practice starts from this list; event PRACTICE_NEXT is ignored
     * unless it matches getShowContentType.
     */
    private int currentPracticeType;
    /**
     * Index in mTotalDataList of the topic being practised; event PRACTICE_NEXT increments it.
     */
    private int practicePosition;
    /**
     * Report-type values sent to the server, indexed by typeIndex: 0 is "", 1 is "urep", 2 is
     * "rep".
     */
    private List<String> topType = new ArrayList<>();
    /**
     * Starts at 1 so the first fetch uses "urep", matching the 未订正 tab that initTopFragment marks
     * selected.
     */
    private int typeIndex = 1;

    /**
     * Only SHOW_CONTENT_TYPE, "item_id" and "subjectCheck" are stored here; onAttach also reads
     * "header" and "cuoyinType", which stay null when this factory is used.
     */
    public static PEBPracticeFragment newInstance(
            final int showLingquan, String itemid,
            String subjectCheck) {
        PEBPracticeFragment fragment = new PEBPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_CONTENT_TYPE, showLingquan);
        bundle.putString("item_id", itemid);
        bundle.putString("subjectCheck", subjectCheck);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pebpractice;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    /**
     * Binds the ButterKnife views to the inflated layout; onDestroy releases the binding through
     * mUnbinder.
     */
    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    /**
     * Runs after onAttach has read the arguments, so getShowContentType already decides whether
     * the tab-title event is posted.
     */
    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
        mAdapter = new ItemPracticePEBAdapter(R.layout.item_practice_timu, mCurrentPageList);
        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        mAdapter.emptyTip(getString(R.string.no_data));
        adapterOnItemClick();
        // Event EVENT_UPDATE_TAB_TITLE carries countList, which is still empty at this point; it
        // is posted only when the type is not 303.
        if (getShowContentType != PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {//练无错窗口
            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, countList));//重习按钮名称
        }
        manager = new LinearLayoutManager(getContext());
        mRcy.setLayoutManager(manager);
        // 设置item的大小固定
        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);
        mRecyLabel.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyLabel.setAdapter(mLabelAdapter);
        labelAdapterOnItemClick();

        // initTopFragment must come before getTopicData, because getTopicData reads
        // topType.get(typeIndex) and topType is empty until initTopFragment fills it.
        initTopFragment();
        getTopicData();
    }

    /**
     * The three entries of topType line up with the three tabs: tab 0 gives typeIndex 0, tab 1
     * gives 1, tab 2 gives 2.
     */
    private void initTopFragment() {
        topType.add("");
        topType.add("urep");
        topType.add("rep");
        LabelBean report1 = new LabelBean();
        report1.setLabel("全部题目");
        listFrament.add(report1);
        LabelBean report2 = new LabelBean();
        report2.setLabel("未订正");
        report2.setSelected(true);
        listFrament.add(report2);
        LabelBean report3 = new LabelBean();
        report3.setLabel("已订正");
        listFrament.add(report3);
        mRecyFragment.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyFragment.setAdapter(mFragmentAdapter);
        fragmentAdapterOnItemClick();
    }

    /**
     * Tapping a reason selects it alone and reloads the list filtered by that reason.
     */
    private void labelAdapterOnItemClick() {
        mLabelAdapter.addChildClickViewIds(R.id.tv_subjects);
        mLabelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) return;
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                return;
            }
            LabelBean bean = (LabelBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (view.getId() == R.id.tv_subjects) {
                // Clears the first selected entry it finds; if that entry is the tapped one, the
                // toggle below turns it back on, so the tapped label always ends up selected.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    LabelBean other = (LabelBean) adapter.getItem(i);
                    if (other.isSelected()) {
                        other.setSelected(false);
                        mLabelAdapter.notifyItemChanged(i, "refresh");
                        break;
                    }
                }
                bean.setSelected(!bean.isSelected());
                mLabelAdapter.notifyItemChanged(position, "refresh");
            }
            // getNetData resets to page 1, and getTopicData then sends the label at this index as
            // reasonParam.
            currentReasonIndex = position;
            getNetData();//刷新数据
        });
    }

    /**
     * Switching tabs sets typeIndex, which picks the report type, and shows the reason grid only
     * on tab 2; then the list is fetched again.
     */
    private void fragmentAdapterOnItemClick() {
        mFragmentAdapter.addChildClickViewIds(R.id.tv_subjects);
        mFragmentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!lastClick()) return;
            if (position == 1) {
                mRecyLabel.setVisibility(View.GONE);
                typeIndex = 1;
            } else if (position == 2) {
                mRecyLabel.setVisibility(View.VISIBLE);
                typeIndex = 2;
                // On entering tab 2 the reason filter goes back to the first label, so the fetch
                // sends listLabel.get(0) as reasonParam; with no labels the old index is kept.
                if (listLabel.size() > 0) {
                    currentReasonIndex = 0;
                    for (LabelBean bean : listLabel) {
                        bean.setSelected(false);
                    }
                    listLabel.get(0).setSelected(true);
                    mLabelAdapter.notifyDataSetChanged();
                }
            } else {
                mRecyLabel.setVisibility(View.GONE);
                typeIndex = 0;
            }

            // Same single-select step as the reason grid: the old selection is cleared, and the
            // tapped tab ends up selected even when it was selected already.
            LabelBean bean = (LabelBean) adapter.getItem(position);
            if (bean != null && view.getId() == R.id.tv_subjects) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    LabelBean other = (LabelBean) adapter.getItem(i);
                    if (other.isSelected()) {
                        other.setSelected(false);
                        mFragmentAdapter.notifyItemChanged(i, "refresh");
                        break;
                    }
                }
                bean.setSelected(!bean.isSelected());
                mFragmentAdapter.notifyItemChanged(position, "refresh");
            }
            // Reloads even when the tapped tab is the one already selected.
            getNetData();//刷新数据

        });
    }

    /**
     * Restyles a tab or reason cell from its selection flag: size 26 and a visible bar when
     * selected, size 24 and an INVISIBLE bar otherwise, so the bar keeps its space.
     */
    private void setLableBg(TextView tv, View vbar, LabelBean bean) {
        if (bean.isSelected()) {
            CommonUtils.setTextViewStyle(tv, tv.getText().toString(), 26, 1);
            vbar.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(tv, tv.getText().toString(), 24, 0);
            vbar.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Built in a field initializer over listLabel, which is declared earlier and so already
     * exists; the adapter holds that list, so listLabel is changed with clear/addAll and never
     * reassigned.
     */
    private final BaseRVAdapter mLabelAdapter = new BaseRVAdapter<LabelBean, BaseViewHolder>(R.layout.item_already_practice_cuo_yin, listLabel) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, LabelBean labelBean, List<?> payloads) {
            // A partial notify with the "refresh" payload only restyles the cell and keeps its
            // text; a full bind also writes "label(count)".
            if (payloads.isEmpty()) {
                convert(baseViewHolder, labelBean);
            } else {
                TextView tv = baseViewHolder.getView(R.id.tv_subjects);
                View vbar = baseViewHolder.getView(R.id.view_bar);
                setLableBg(tv, vbar, labelBean);
            }

        }

        @Override
        protected void convert(BaseViewHolder helper, LabelBean item) {
            TextView tv = helper.getView(R.id.tv_subjects);
            View vbar = helper.getView(R.id.view_bar);
            tv.setText(item.getLabel() + "(" + item.getCount() + ")");
            setLableBg(tv, vbar, item);
        }
    };

    /**
     * Holds listFrament in the same way; setBigTop rewrites these labels in place and then calls
     * notifyDataSetChanged.
     */
    private final BaseRVAdapter mFragmentAdapter = new BaseRVAdapter<LabelBean, BaseViewHolder>(R.layout.item_already_practice_cuo_yin, listFrament) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, LabelBean labelBean, List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(baseViewHolder, labelBean);
            } else {
                TextView tv = baseViewHolder.getView(R.id.tv_subjects);
                View vbar = baseViewHolder.getView(R.id.view_bar);
                setLableBg(tv, vbar, labelBean);
            }

        }

        @Override
        protected void convert(BaseViewHolder helper, LabelBean item) {
            TextView tv = helper.getView(R.id.tv_subjects);
            View vbar = helper.getView(R.id.view_bar);
            tv.setText(item.getLabel());
            setLableBg(tv, vbar, item);
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            getShowContentType = getArguments().getInt(SHOW_CONTENT_TYPE);
            // newInstance does not put "header" or "cuoyinType", so both are null when the
            // fragment comes from that factory.
            header = getArguments().getParcelable("header");
            itemId = getArguments().getString("item_id");
            subjectCheck = getArguments().getString("subjectCheck");
            // Calls equals on subjectCheck, so the "subjectCheck" argument must be non-null when
            // arguments are present.
            if (subjectCheck.equals("拍照收题")) {
                subjectCheck = "";
            }
            cuoyinType = getArguments().getString("cuoyinType");
        }
    }

    /**
     * Sends the current tab's report type and, only on tab 2, the selected reason; the response
     * goes to setData.
     */
    private void getTopicData() {
        String userNum = UserUtil.INSTANCE.getUserPhone();
        String userLoginNum = UserUtil.INSTANCE.getUserUnum();
        int code = UserUtil.INSTANCE.getUserType();

        String reportType = topType.get(typeIndex);
        String reasonParam = "";
        if ("rep".equals(reportType)) {
            // Reads a reason only when the index is valid; on the first load listLabel is still
            // empty, so reasonParam stays "".
            if (listLabel.size() - 1 >= currentReasonIndex) {
                reasonParam = listLabel.get(currentReasonIndex).getLabel();
                if (!TextUtils.isEmpty(reasonParam)) {
                    LogTagUtils.logInfo("===reasonParam==" + reasonParam);
                }
            }
        }
        // Type 303 loads topics by itemId, and neither reads header counts nor posts event
        // EVENT_UPDATE_TAB_TITLE. Other types load by subject and user.
        if (getShowContentType == PHOTO_ERROR_TYPE_TOPIC_FROM_DOC) {
            String serverId = UserUtil.INSTANCE.getServerId();
            String xsxToken = UserUtil.INSTANCE.getUserUnum();
            addDisposable(ServiceFactory.getApiService().catchDetailTopic(xsxToken, itemId, serverId, reportType, reasonParam), new BaseObserver<TopicResult>(true) {

                @Override
                public void onSuccess(TopicResult response) {
                    // A null response or a code other than 200 is ignored and the list stays as it
                    // was.
                    if (null == response || response.getCode() != 200) return;
                    setData(response);

                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showShortToast(msg);
                }

                @Override
                public void onTokenExpired() {

                }
            });
        } else {
            addDisposable(ServiceFactory.getApiService().photoCatchTopic(userLoginNum, code + "",
                    userNum, subjectCheck, reportType, reasonParam, UserUtil.INSTANCE.getServerId()), new BaseObserver<TopicResult>(true) {

                @Override
                public void onSuccess(TopicResult response) {
                    if (null == response || response.getCode() != 200) return;
                    // With no header list the handler returns before setData, so the list cleared
                    // by getNetData stays empty.
                    List<Header> headers = response.getHeader();
                    if (null == headers) return;
                    for (Header header : headers) {
                        // Integer.valueOf throws NumberFormatException for a count that is not a
                        // decimal integer.
                        if (!TextUtils.isEmpty(header.getCount())) {
                            countList.add(Integer.valueOf(header.getCount()));
                        }
                    }
                    // Posts the filled countList before setData rebuilds the tabs and reasons.
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, countList));//重习按钮名称
                    setData(response);//顶部按钮更新完成后再更新分类
                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showShortToast(msg);
                }

                @Override
                public void onTokenExpired() {

                }
            });
        }
    }

    /**
     * The order matters: the page slice needs mTotalDataList filled, and showCurrentPages needs
     * pages from getPages.
     */
    private void setData(TopicResult response) {
        List<TopicResult.DataBean> data = response.getData();
        mTotalDataList.clear();
        if (data != null && data.size() > 0) {
            mTotalDataList.addAll(data);
        }
        // page is still 1 after getNetData, so this takes the first two topics.
        getCurrentPageData();
        setBigTop(response);
        getLabelData(response);
        getPages(response);
        showCurrentPages();
    }

    /**
     * Writes the tab counts from response header2; with no header2 the tab labels keep their old
     * text.
     */
    private void setBigTop(TopicResult response) {
        List<LabelBean> cheader = response.getHeader2();
        if (cheader == null) return;
        // The first tab shows the sum of the first two header2 counts, e.g. counts 3 and 4 give
        // "全部题目(7)".
        if (cheader.size() > 1) {
            int allSum = cheader.get(0).getCount() + cheader.get(1).getCount();
            listFrament.get(0).setLabel("全部题目(" + allSum + ")");
        }
        // Tabs 1 and 2 take their counts from the entries labelled "未重练" and "已重练"; any other
        // labels are ignored.
        for (LabelBean bean : cheader) {
            if ("未重练".equals(bean.getLabel())) {
                listFrament.get(1).setLabel("未订正(" + bean.getCount() + ")");
            } else if ("已重练".equals(bean.getLabel())) {
                listFrament.get(2).setLabel("已订正(" + bean.getCount() + ")");
            }
        }
        mFragmentAdapter.notifyDataSetChanged();

    }

    /**
     * Derives pages as ceil(count / 2) from a count that depends on the tab, e.g. 5 topics give 2
     * + 1 = 3 pages and 4 topics give 2.
     */
    private void getPages(TopicResult response) {
        if (typeIndex == 2) {
            if (response.getCheader() != null && response.getCheader().size() > 0) {
                List<LabelBean> cheader = response.getCheader();
                // If the reason index has no entry, pages stays at the 0 that getNetData set.
                if (cheader == null || cheader.size() <= currentReasonIndex) return;
                int count = response.getCheader().get(currentReasonIndex).getCount();
                if (count % 2 > 0) {
                    pages = (count / 2) + 1;
                } else {
                    pages = (count / 2);
                }
                // showCurrentPages returns early when pages is below 1, so the "0/0" set here is
                // what stays on screen.
                if (pages == 0) {
                    mTvPages.setText(String.format("%s/%s", 0, 0));
                }
            }
        } else if (typeIndex == 1) {
            // On tab 1 the count is the "未重练" entry of header2; if there is none, count stays 0
            // and pages becomes 0.
            List<LabelBean> cheader = response.getHeader2();
            if (cheader == null || cheader.size() <= 0) return;
            int count = 0;
            for (LabelBean bean : cheader) {
                if ("未重练".equals(bean.getLabel())) {
                    count = bean.getCount();
                }
            }
            if (count % 2 > 0) {
                pages = (count / 2) + 1;
            } else {
                pages = (count / 2);
            }
            if (pages == 0) {
                mTvPages.setText(String.format("%s/%s", 0, 0));
            }
        } else {
            // The all-topics tab uses the response's total count; Integer.parseInt throws
            // NumberFormatException if that count is not a decimal integer.
            int num = Integer.parseInt(response.getCount());
            if (num % 2 > 0) {
                pages = (num / 2) + 1;
            } else {
                pages = (num / 2);
            }
        }
    }

    /**
     * Replaces the reason list with the response's cheader and re-marks the selected entry.
     * currentReasonIndex falls back to 0 when it is not below the new size.
     */
    private void getLabelData(TopicResult response) {//错因列表
        listLabel.clear();
        List<LabelBean> cheader = response.getCheader();
        if (cheader != null && cheader.size() > 0) {
            listLabel.addAll(cheader);
            if (currentReasonIndex >= listLabel.size()) {
                currentReasonIndex = 0;
            }
            listLabel.get(currentReasonIndex).setSelected(true);
        }
        mLabelAdapter.notifyDataSetChanged();
    }

    /**
     * Shows "page/pages" only when at least one page exists; the prev/next call always runs first.
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) {
            return;
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    /**
     * Same as showCurrentPages(), but takes its values from the arguments; the pages parameter
     * hides the field.
     */
    private void showCurrentPages(int currentPage, int pages) {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, currentPage, pages);
        if (pages < 1) {
            return;
        }
        mTvPages.setText(String.format("%s/%s", currentPage, pages));
    }

    /**
     * Page p covers indexes 2p-2 and 2p-1 of mTotalDataList, e.g. page 3 covers indexes 4 and 5.
     */
    private void getCurrentPageData() {

        mCurrentPageList.clear();
        if (page != 1) {//不是第一页
            int allSize = mTotalDataList.size();
            int position = 0;
            // allSize >= 2p-1 means index 2p-2 exists; with 5 topics on page 3 that is 5 >= 5, so
            // index 4 is added.
            if (allSize >= page * 2 - 1) {
                position = page * 2 - 2;
                TopicResult.DataBean bean = mTotalDataList.get(position);
                mCurrentPageList.add(bean);
            }
            position = page * 2 - 1;
            // On the last page the second topic is added only when it is the final element, e.g.
            // with 5 topics index 5 is skipped and with 6 topics index 5 is added.
            if (page != pages) {
                if (mTotalDataList.size() >= page * 2 - 2) {
                    TopicResult.DataBean bean = mTotalDataList.get(position);
                    mCurrentPageList.add(bean);
                }
            } else {//最后一页只在有第二条时取最后一条
                if (mTotalDataList.size() - 1 == position) {
                    TopicResult.DataBean bean = mTotalDataList.get(mTotalDataList.size() - 1);
                    mCurrentPageList.add(bean);
                }
            }
        } else {
            if (mTotalDataList.size() > 0) {
                TopicResult.DataBean bean = mTotalDataList.get(0);
                mCurrentPageList.add(bean);
            }
            if (mTotalDataList.size() > 1) {
                TopicResult.DataBean bean = mTotalDataList.get(1);
                mCurrentPageList.add(bean);
            }
        }

        // Replaces the adapter data with the page slice, then marks any load-more as complete.
        mAdapter.setList(mCurrentPageList);
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * Handles the buttons on each topic row; only three of the five registered ids have a branch,
     * so taps on the other two do nothing here.
     */
    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_enter_wrong_practice, R.id.tv_look_video_jieti, R.id.tv_baxiang_practice, R.id.tv_look_zuoda, R.id.tv_look_orgin_answer);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TopicResult.DataBean data = (TopicResult.DataBean) adapter.getItem(position);
            if (data == null) return;
            int id = view.getId();
            if (id == R.id.tv_enter_wrong_practice) {//练此窗
                // practicePosition is the index in the whole list, not in the page, so event
                // PRACTICE_NEXT can step through topics on later pages.
                practicePosition = mTotalDataList.indexOf(data);
                // Recorded so that event PRACTICE_NEXT only advances practice started from this
                // content type.
                currentPracticeType = getShowContentType;
                goPracticeData(data, data.getReason());
            } else if (id == R.id.tv_look_zuoda) {
                ShowZuoDaDialog.newInstance(2, data)
                        .show(getChildFragmentManager(), "ShowZuoDaDialog");
            } else if (id == R.id.tv_look_orgin_answer) {
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                forward(TopicAnswerActivity.class, bundle);
            }
        });
    }

    private void goPracticeData(TopicResult.DataBean bean, String reason) {

        ArrayList<String> img_path = new ArrayList<>();
        img_path.add(bean.getImg_path());
//        mAdapter.getData()获取当前页数据，mTotalDataList获取所有数据
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("code", bean.getCode());
        bundle.putInt("module", getShowContentType);//错题练习标记
        // "size" is the topic count of the current page (0 to 2), not of mTotalDataList.
        bundle.putInt("size", mAdapter.getData().size());
        bundle.putString("id", bean.getId());
        bundle.putString("cuoyinreason", reason);
        bundle.putString("topic_id", bean.getId());
        bundle.putDouble("similar", bean.getSimilar());
        bundle.putString("imagePath", bean.getImg_path());
        bundle.putString("stem_content", bean.getStem());
        bundle.putStringArrayList("timu_pics", img_path);
        // The topic's getEnd() value 1 becomes "lastpage" true.
        bundle.putBoolean("lastpage", bean.getEnd() == 1);
        forward(PracticeZuoDaAreaActivity.class, bundle);
    }

    /**
     * Registers a single RxBus handler that tells events apart by type.
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            Logger.d("getShowContentType=" + getShowContentType + " currentPracticeType=" + currentPracticeType);
            // A subject change resets the filter and reloads; "全部" becomes "", the same as no
            // subject.
            if (event.getType() == RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT) {//拍照收题科目选择
                isResultPageRqNext = false;
                subjectCheck = (String) event.getData();
                if (!TextUtils.isEmpty(subjectCheck)) {
                    if (subjectCheck.equals("全部")) {
                        subjectCheck = "";
                    }
                }
                page = 1;
                countList.clear();
                getNetData();
            } else if (event.getType() == RxbusEvent.REFRESH_PEB_LIST_PAGE) {
                isResultPageRqNext = false;
                countList.clear();
                getNetData();
            } else if (event.getType() == RxbusEvent.REFRESH_PEB_LIST_ITEM) {//作答结果
                // Copies the answer result into the practised topic only if its id matches the one
                // at practicePosition; that object is also referenced from mCurrentPageList, so
                // the notify shows the change.
                TopicMatchResult.DataBean bean = (TopicMatchResult.DataBean) event.getData();
                if (practicePosition < 0 || practicePosition >= mTotalDataList.size()) return;
                TopicResult.DataBean dataBean = mTotalDataList.get(practicePosition);
                if (dataBean.getId().equals(bean.getId())) {
                    dataBean.setStem(bean.getStem());
                    dataBean.setAnswer(bean.getAnswer());
                    dataBean.setSimilar(bean.getXsd());
                    dataBean.setExplanation(bean.getExplanation());
                }

                mAdapter.notifyDataSetChanged();
            } else if (event.getType() == RxbusEvent.REFRESH_PEB_LIST_PAGE_END_NEXT) {
                CommonUtils.showShortToast("已全部作答");
                isResultPageRqNext = false;
                countList.clear();
                getNetData();

            } else if (event.getType() == RxbusEvent.PRACTICE_NEXT) {
                // Advances only practice started from this list, and when cuoyinType is set, only
                // if it equals AlreadyRepracticFragment.currentCuoYinType.
                if (currentPracticeType != getShowContentType) return;
                if (!TextUtils.isEmpty(cuoyinType) && !cuoyinType.equals(AlreadyRepracticFragment.currentCuoYinType)) {
                    return;
                }
                isResultPageRqNext = true;
                practicePosition++;//作答一题更新position
                // Opens the next topic in mTotalDataList, which can be on a later page; past the
                // end nothing is opened.
                if (practicePosition < mTotalDataList.size()) {
                    TopicResult.DataBean bean = mTotalDataList.get(practicePosition);
                    goPracticeData(bean, bean.getReason());
                }


            }
        });

    }

    /**
     * Every reload starts from a clean state: pages 0, page 1, and empty counts, topic list and
     * page list shown to the adapter, before the new fetch.
     */
    private void getNetData() {
        pages = 0;
        page = 1;
        countList.clear();
        mTotalDataList.clear();
        mCurrentPageList.clear();
        mAdapter.setList(mCurrentPageList);
        getTopicData();
    }


    /**
     * Only sets page to ceil(oldNum / 2), e.g. oldNum 5 gives page 3 and 4 gives page 2; the list
     * is not re-sliced here.
     */
    @Override
    void seeMoreAdapterOnItemClick(SeeMoreAdapter adapter, String removeItemId, int oldNum, int newNum) {
        // With oldNum 0 this branch makes page 0.
        if (oldNum %2 > 0) {
            page = (oldNum / 2) + 1;
        } else {
            page = (oldNum / 2);
        }
    }


    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_prePage:
                isResultPageRqNext = false;
                // Moves within 1..pages over the stored list without a network call; the label is
                // updated first, then the slice.
                if (page > 1) {
                    page--;
                    showCurrentPages();
                    getCurrentPageData();
                }
                // Calls preNextEnable with the current page and total, even when the page did not
                // change.
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_nextPage:
                isResultPageRqNext = false;
                if (page < pages) {
                    page++;
                    showCurrentPages();
                    getCurrentPageData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
        }
    }

    /**
     * Releases the ButterKnife binding made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
