/*
 * Shows one page of at most 20 documents from the server in a four-column grid, with previous/next
 * paging and an edit mode for selecting and deleting documents. initData wires the click
 * listeners, creates the adapter over docList and requests the first page. getDocData fills the
 * adapter, derives the page total from the server count and posts the per-header counts over
 * RxBus. Paging, subject-change events and partial deletes all refetch through getNetData. Edit
 * mode and select-all are flags flipped in onClick and written into each WordsBean in docList, and
 * the inner adapter reads those flags when it binds a cell.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.TopicListActivity;
import com.calnovia.xsxparent.adapter.SeeMoreAdapter;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.DocResult;
import com.calnovia.xsxparent.bean.Header;
import com.calnovia.xsxparent.bean.WordsBean;
import com.calnovia.xsxparent.dialog.DialogDeleteFile;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.NestedRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid and pager views come from the parent's layout, bound by ButterKnife in initView; the parent
 * also supplies addDisposable, forward, findView and addRxBusEvent.
 */
public class PEBDocListFragment extends SeeMoreTiHaoFragment {
    private static final String TAG = "PEBPracticeFragment";
    @BindView(R.id.rv_content)
    NestedRecycleView mRcy;

    /**
     * Bundle key under which newInstance stores the show type.
     */
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    /**
     * Subject filter sent with every document request; onAttach and the subject event turn their
     * fixed labels into an empty string here.
     */
    private String subjectCheck = "";

    /**
     * One-based page number sent with each request; onClick keeps it between 1 and pages.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response, 0 before the first one.
     */
    private int pages = 0;
    private List<WordsBean> docList=new ArrayList<>();

    private RecentDocAdapter recentDocAdapter;
    private Unbinder mUnbinder;
    /**
     * Header counts posted with EVENT_UPDATE_TAB_TITLE; getDocData only appends, so callers clear
     * it before a refetch or counts from earlier responses would pile up.
     */
    private List<Integer> countList = new ArrayList<>();

    @BindView(R.id.include_tihao)
    ConstraintLayout consTiHao;
    @BindView(R.id.rl_region)
    RelativeLayout rlDeleteregion;
    @BindView(R.id.include_bottom_file_edit)
    ConstraintLayout llBottomEdit;
    @BindView(R.id.rl_fanye)
    RelativeLayout layoutFanye;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_all)
    TextView tvAll;

    /**
     * Packs the show type, item id and subject into the arguments bundle, which onAttach reads
     * back.
     */
    public static PEBDocListFragment newInstance(int showType, final String itemId, final String subjectCheck) {
        PEBDocListFragment fragment = new PEBDocListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_CONTENT_TYPE, showType);
        bundle.putString("item_id", itemId);
        bundle.putString("subjectCheck", subjectCheck);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;

    /**
     * Takes the subject from the arguments; the photo label passed by some callers is mapped to an
     * empty filter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            subjectCheck = getArguments().getString("subjectCheck");
            if (subjectCheck.equals("拍照收题")) {
                subjectCheck = "";
            }
        }
    }

    /**
     * No presenter is used; requests go straight through ServiceFactory and addDisposable.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gopractice;
    }

    /**
     * Requests the current page with a page size of "20", the same size the page math in onSuccess
     * divides by; the user's school, type, phone and server id come from UserUtil.
     */
    private void getDocData() {

        String phone = UserUtil.INSTANCE.getUserPhone();
        String school = UserUtil.INSTANCE.getUserUnum();
        int type = UserUtil.INSTANCE.getUserType();
        //获取文档数据
        addDisposable(ServiceFactory.getApiService().photoCatchItem(school, type + "", phone, subjectCheck, page + "", "20",UserUtil.INSTANCE.getServerId()), new BaseObserver<DocResult>() {
            @Override
            public void onSuccess(DocResult result) {
                // Responses with any other code are dropped without a message; only transport
                // errors reach onError.
                if (null != result && result.getCode() == 200) {
                    for (Header header : result.getHeader()) {
                        // Headers with a blank count are skipped, so the posted list can be
                        // shorter than the header list.
                        if (!TextUtils.isEmpty(header.getCount())) {
                            countList.add(Integer.valueOf(header.getCount()));
                        }
                    }
                    RxBus.getInstance().post(new RxbusEvent<List<Integer>>(RxbusEvent.EVENT_UPDATE_TAB_TITLE, countList));
                    refreshDocData(result.getData());
                    int count = Integer.valueOf(result.getCount());
                    // Ceiling division: count 45 gives 45 / 20 = 2 with remainder 5, so pages = 3;
                    // count 40 gives exactly 2; count 0 gives 0.
                    if (count % 20 > 0) {
                        pages = count / 20 + 1;
                    } else {
                        pages = count / 20;
                    }
                    showCurrentPages();
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int errCode, String msg) {
                CommonUtils.showShortToast(msg);
            }
        });
    }

    /**
     * Button enable state is set before the early return, so with pages 0 the buttons update but
     * the "page/pages" label keeps its old text.
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) {
            return;
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
    }

    /**
     * A non-empty page shows the delete region and replaces the adapter's list; an empty page
     * clears docList and the adapter data so the grid goes blank.
     */
    private void refreshDocData(List<WordsBean> wordsBeans) {
        if (null != wordsBeans && wordsBeans.size() > 0) {
            rlDeleteregion.setVisibility(View.VISIBLE);
            recentDocAdapter.setList(wordsBeans);
        } else {
            docList.clear();
            recentDocAdapter.getData().clear();
            recentDocAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initView() {
        // Binding here fills the @BindView fields used by initData; the unbinder is released in
        // onDestroy.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    /**
     * The adapter has to exist before getDocData runs, because the response callback calls
     * refreshDocData on recentDocAdapter.
     */
    @Override
    protected void initData() {
        super.initData();
        hideTitleBar();
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        tvAll.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        findView(R.id.tv_delete).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        recentDocAdapter = new RecentDocAdapter(R.layout.item_peb_recent_doc, docList);
        mRcy.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRcy.setAdapter(recentDocAdapter);
        getDocData();
        recentDocOnItemClick();
    }

    /**
     * Taps are ignored in edit mode so they only toggle selection there; otherwise the document id
     * is parsed to an int and passed to TopicListActivity as "word_id".
     */
    private void recentDocOnItemClick() {
        recentDocAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isEditFile)
                return;
            WordsBean wordsBean = (WordsBean) adapter.getItem(position);
            if (null == wordsBean) {
                return;
            }
            forward(TopicListActivity.class, "word_id", Integer.valueOf(wordsBean.getId()).intValue());

        });
    }

    /**
     * Breaks the name after its fifth character so it spans two lines in the cell: "homework1"
     * becomes "homew\nork1"; names under six characters and empty names come back unchanged or as
     * "".
     */
    private String getFileName(WordsBean wordsBean) {
        String fileName = "";
        if (TextUtils.isEmpty(wordsBean.getFilename())) {
            return fileName;
        }
        fileName = wordsBean.getFilename();
        if (fileName.length() < 6) {
            return fileName;
        } else {
            return fileName.substring(0, 5) + "\n" + fileName.substring(5);
        }
    }

    /**
     * The delete region stays hidden until refreshDocData gets a non-empty page.
     */
    private void getNetData() {
        rlDeleteregion.setVisibility(View.GONE);
        countList.clear();
        getDocData();
    }

    /**
     * Sets page to half of subjectPos, rounded up: 5 gives 3, 4 gives 2, 0 gives 0. No refetch is
     * started here.
     */
    @Override
    void seeMoreAdapterOnItemClick(SeeMoreAdapter dapter, String itemId, int subjectPos, int positon) {
        if (subjectPos % 2 > 0) {
            page = subjectPos / 2 + 1;
        } else {
            page = subjectPos / 2;
        }
    }

    /**
     * True while the grid shows selection boxes; read by the item click handler and by
     * resetEditView.
     */
    private boolean isEditFile;
    private boolean isSelectAll;

    /**
     * Flips edit mode and clears every selection either way, swapping the bottom edit bar for the
     * pager; leaving edit mode also resets the select-all icon.
     */
    private void resetEditView() {
        isEditFile = !isEditFile;
        if (!isEditFile) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_uncheck);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAll.setCompoundDrawables(drawable, null, null, null);
        }
        tvEdit.setText(isEditFile ? "取消编辑" : "编辑");
        llBottomEdit.setVisibility(isEditFile ? View.VISIBLE : View.GONE);
        layoutFanye.setVisibility(isEditFile ? View.GONE : View.VISIBLE);
        for (WordsBean wordsBean : docList) {
            wordsBean.setSelect(false);
            wordsBean.setEdit(isEditFile);
        }
        recentDocAdapter.notifyDataSetChanged();

    }

    /**
     * Handles the pager, select-all, edit, cancel and delete controls after the parent's own
     * handling.
     */
    @Override
    @OnClick
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nextPage:
                // Label and buttons are updated before the refetch so they show the new page at
                // once; at the last page nothing is requested.
                if (page < pages) {
                    page += 1;
                    showCurrentPages();
                    getNetData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_prePage:
                if (page > 1) {
                    page -= 1;
                    showCurrentPages();
                    getNetData();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
                break;
            case R.id.tv_all:
                // Toggles every document in docList and swaps the select-all icon to match.
                isSelectAll = !isSelectAll;
                Drawable drawable = getResources().getDrawable(isSelectAll ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(drawable, null, null, null);
                for (WordsBean wordsBean : docList) {
                    wordsBean.setSelect(isSelectAll);
                }
                recentDocAdapter.notifyDataSetChanged();
                break;
            // Both ids toggle edit mode; cancel sits in the bottom bar, which is only visible in
            // edit mode, so it always leaves it.
            case R.id.tv_cancel:
            case R.id.tv_edit:
                isSelectAll = false;
                resetEditView();
                break;
            // Collects the selected documents and joins their ids with commas, e.g. ids 7 and 12
            // give "7,12" once the trailing comma is removed; the non-empty check keeps
            // deleteCharAt in range.
            case R.id.tv_delete:
                deleteDocList.clear();
                for (WordsBean wordsBean : docList) {
                    if (wordsBean.isSelect()) {
                        deleteDocList.add(wordsBean);
                    }
                }
                if (deleteDocList.size() > 0) {
                    StringBuffer deleteIds = new StringBuffer();
                    for (WordsBean wordsBean : deleteDocList) {
                        deleteIds.append(wordsBean.getId());
                        deleteIds.append(",");
                    }
                    String id = deleteIds.deleteCharAt(deleteIds.length() - 1).toString();
                    deleteFile(deleteDocList.size(), id);
                } else {
                    CommonUtils.showShortToast("请先选择文件");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filled by the delete click and read in the success callback to tell whether the whole page
     * was deleted.
     */
    private List<WordsBean> deleteDocList=new ArrayList<>();
    /**
     * Shows a confirm dialog with the count; confirming sends the comma-separated ids to the
     * delete API.
     */
    public void deleteFile(int foldersCount, String contentId) {

        new DialogDeleteFile(getContext(), "这" + foldersCount + "个") {
            @Override
            public void delete() {
                addDisposable(ServiceFactory.getApiService().deleteFfile(contentId,UserUtil.INSTANCE.getServerId()), new BaseObserver<BaseBean>(true) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.code == 200) {
                            // Success leaves edit mode. A fully emptied page is cleared locally
                            // and event DELELE_DOC_FILE_ZERO is posted with the subject. Otherwise
                            // the page is refetched. Event REFRESH_PEB_INDEX_PAGE is posted after
                            // every successful delete.
                            resetEditView();
                            if (deleteDocList.size()==docList.size()){
                                docList.clear();
                                recentDocAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new RxbusEvent<String>(RxbusEvent.DELELE_DOC_FILE_ZERO, subjectCheck));
                            }else {
                                getNetData();
                            }
                            RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.REFRESH_PEB_INDEX_PAGE));

                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        CommonUtils.showShortToast(msg);
                    }
                });
            }

            @Override
            public void cancel() {
                // Cancelling only redraws the grid, so the selections and edit mode stay.
                recentDocAdapter.notifyDataSetChanged();
            }
        }.show();
    }

    /**
     * A subject change returns to page 1 with fresh counts; the "all" label is sent as an empty
     * filter.
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, (RxbusEvent r) -> {
            switch (r.getType()) {
                case RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT:
                    subjectCheck = (String) r.getData();
                    if (!TextUtils.isEmpty(subjectCheck) && subjectCheck.equals("全部")) {
                        subjectCheck = "";
                    }
                    page = 1;
                    countList.clear();
                    getNetData();
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is nulled after unbinding so a second destroy does not unbind again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Binds one document cell: subject, the two-line file name and, in edit mode, a check box
     * reflecting the document's select flag.
     */
    private class RecentDocAdapter extends BaseRVAdapter<WordsBean, BaseViewHolder> {

        public RecentDocAdapter(int layoutResId, List<WordsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WordsBean doc) {
            helper.setText(R.id.tv_shoudao_hw_subject, doc.getSubject());
            String fileName = getFileName(doc);
            helper.setText(R.id.tv_shoudao_hw_filename, fileName);
            if (doc.isEdit()) {
                helper.setVisible(R.id.flStatus, true);
                if (doc.isSelect()) {
                    helper.setBackgroundResource(R.id.iv_status, R.mipmap.ic_checked);
                } else {
                    helper.setBackgroundResource(R.id.iv_status, R.mipmap.ic_uncheck);
                }
            } else {
                helper.setVisible(R.id.flStatus, false);
            }
            // Attached on every bind; the overlay is only visible in edit mode, and toggling
            // redraws the whole grid so the icon follows the new flag.
            helper.findView(R.id.flStatus).setOnClickListener(v -> {
                doc.setSelect(!doc.isSelect());
                notifyDataSetChanged();
            });
        }
    }
}
