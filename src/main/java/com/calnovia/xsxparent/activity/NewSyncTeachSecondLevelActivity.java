/*
 * Shows the knowledge points under one first-level entry as a paged, expandable tree of up to four
 * levels, and lets the user switch entry through a popup. The full source list, the chosen entry
 * name and the subject arrive in the Intent. getData finds the entry by name, copies its children
 * into secLevelData and cuts out the current page of ten. processData then turns that page into
 * nested nodes for ZSDNodeAdapter. The previous and next buttons move page and reload without
 * refresh, while a pick in the popup restarts at page one.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.adapter.provider.NewSyncTeachZSDFirstProvider;
import com.calnovia.xsxparent.adapter.provider.NewSyncTeachZSDFourProvider;
import com.calnovia.xsxparent.adapter.provider.NewSyncTeachZSDSecProvider;
import com.calnovia.xsxparent.adapter.provider.NewSyncTeachZSDThreeProvider;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.NewGanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDFirstNode;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDFourNode;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDSecNode;
import com.calnovia.xsxparent.bean.NewSyncTeachZSDThreeNode;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ListPageUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewSyncTeachSecondLevelActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private final static String TAG = "SyncTeachSecondLevelActivity";
    @BindView(R.id.tv_secondary_title)
    TextView mTvSectitle;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.rv_unit)
    RecyclerView mRlUnit;

    /**
     * page is 1-based; pages is the total page count of secLevelData, set to 0 when the chosen
     * entry has no children.
     */
    private int page = 1, perPageSize = 10, pages;
    private ZSDNodeAdapter mAdapter;
    /**
     * Stays null until onGlobalLayout runs initFirstDataPw.
     */
    private PopupWindow mPWZhishidian;
    private String selectFirstLevel, subject;

    /**
     * Starts empty and is replaced by the Intent extra in afterCreate. Field initializers run in
     * order, so mFirstLevelAdapter starts on this empty list until initFirstDataPw calls setList.
     */
    private List<NewGanKaoSyncTeachFirstLevel.Data> mSourceList=new ArrayList<>();;
    /**
     * All children of the selected first-level entry across every page, rebuilt on each refresh.
     */
    private List<NewGanKaoSyncTeachFirstLevel.Children> secLevelData =new ArrayList<>();
    /**
     * Nodes of the current page only, cleared and refilled on each getData call before being
     * handed to the adapter.
     */
    private List<BaseNode> labelList=new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wk_master;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Views must be bound before initUnit touches them, and initUnit must create mAdapter
        // before getData clears and fills it.
        ButterKnife.bind(this);
        initUnit();
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the Serializable extra; its entries are later matched by name
            // against selectFirstLevel.
            mSourceList= (List<NewGanKaoSyncTeachFirstLevel.Data>) intent.getSerializableExtra("mSourceList");
            selectFirstLevel=intent.getStringExtra("selectFirstLevel");
            subject=intent.getStringExtra("subject");

            mTvUnit.setText(selectFirstLevel);
            getData(true,selectFirstLevel);
        }
    }

    private void initUnit() {
        mTvUnit.setOnClickListener(this);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        mRlUnit.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ZSDNodeAdapter();
        adapterOnItemClick();
        mRlUnit.setHasFixedSize(true);
        mRlUnit.setAdapter(mAdapter);

        // Waiting for the first layout pass lets the popup take a real, nonzero width from
        // mTvUnit.
        mTvUnit.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Builds the popup that lists every first-level entry by name, and is called once from
     * onGlobalLayout. The popup is as wide as mTvUnit and wraps its height. Because it is
     * focusable and outside-touchable, a tap outside it closes it.
     */
    private void initFirstDataPw() {
        View view = getLayoutInflater().inflate(R.layout.pw_synch_teach_zhishidian, null);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mFirstLevelAdapter.setList(mSourceList);
        mFirstLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Picking an entry dismisses the popup, shows the new name and reloads from page
                // one. The log prints the previous selection, since selectFirstLevel is reassigned
                // only afterwards.
                if (i < baseQuickAdapter.getData().size()){
                    NewGanKaoSyncTeachFirstLevel.Data data= (NewGanKaoSyncTeachFirstLevel.Data) baseQuickAdapter.getData().get(i);
                    Logger.d(TAG+" selectFirstLevel="+selectFirstLevel);

                    mPWZhishidian.dismiss();

                    selectFirstLevel=data.getName();
                    mTvUnit.setText(selectFirstLevel);
                    getData(true,selectFirstLevel);
                }
            }
        });
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(mFirstLevelAdapter);

        mPWZhishidian = new PopupWindow(view, mTvUnit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWZhishidian.setOutsideTouchable(true);
        mPWZhishidian.setFocusable(true);
    }

    private void adapterOnItemClick() {
        // Only clicks on these child views are reported. Each node class wraps a Children record,
        // which is unwrapped below so that one handler serves all four levels.
        mAdapter.addChildClickViewIds(R.id.tv_look, R.id.tv_weike, R.id.tv_synch_teach);
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            BaseNode entity = (BaseNode) baseQuickAdapter.getItem(position);
            if (entity instanceof NewSyncTeachZSDFirstNode)
                adapterItemClick(view, ((NewSyncTeachZSDFirstNode) entity).getData());
            else if (entity instanceof NewSyncTeachZSDSecNode)
                adapterItemClick(view, ((NewSyncTeachZSDSecNode) entity).getData());
            else if (entity instanceof NewSyncTeachZSDThreeNode)
                adapterItemClick(view, ((NewSyncTeachZSDThreeNode) entity).getData());
            else if (entity instanceof NewSyncTeachZSDFourNode)
                adapterItemClick(view, ((NewSyncTeachZSDFourNode) entity).getData());
        });
    }

    /**
     * Acts on the id of the clicked child view. tv_synch_teach goes through getPracticeData, and
     * tv_weike opens SyncTeachVideoActivity with the point's name, number, ids and the subject.
     * Any other id does nothing.
     */
    private void adapterItemClick(View view, NewGanKaoSyncTeachFirstLevel.Children children) {
        int id = view.getId();
        //练习
        if (id == R.id.tv_synch_teach) {
            getPracticeData(children);
        }
        //看名师微课
        else if (id == R.id.tv_weike) {
            Bundle bundle = new Bundle();
            bundle.putString("zhishidian", children.getName());
            bundle.putString("subject", subject);
            bundle.putString("no", children.getNo());
            bundle.putString("id", children.getId());
            bundle.putString("gankao_id", children.getGankao_id());
            bundle.putString("entrance","知识点目录");
            forward(SyncTeachVideoActivity.class, bundle);
        }
    }


    /**
     * With refresh, resets to page 1, empties secLevelData and the adapter, then loads the first
     * page of the first entry whose name equals selectFirstLevel. If no entry matches, the list
     * stays empty and the page label is left unchanged. Without refresh, it only re-slices
     * secLevelData at the current page, so page must already be in range.
     */
    private void getData(boolean refresh,String selectFirstLevel) {
        if (refresh) {
            page = 1;
            secLevelData.clear();
            // Clearing the adapter's own list and notifying removes the old page at once, even
            // when an early return follows.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            for (int i = 0; i < mSourceList.size(); i++) {
                if (mSourceList.get(i).getName().equals(selectFirstLevel)) {
                    // A null or empty child list shows the empty view, resets pages and the page
                    // label, and stops.
                    if (mSourceList.get(i).getChild() == null || mSourceList.get(i).getChild().size() == 0) {
                        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
                        mAdapter.emptyTip(getString(R.string.no_data));
                        pages = 0;
                        showCurrentPages();
                        return;
                    }
                    secLevelData.addAll(mSourceList.get(i).getChild());
                    // ListPageUtil gets the whole child list, the 1-based page and the page size
                    // of 10. It also supplies the total page count used for the buttons and the
                    // label.
                    ListPageUtil pageUtil = new ListPageUtil(NewSyncTeachSecondLevelActivity.this.secLevelData, page, perPageSize);
                    List<NewGanKaoSyncTeachFirstLevel.Children> pageList = (List<NewGanKaoSyncTeachFirstLevel.Children>) pageUtil.getPagedList();
                    pages = pageUtil.getTotalPage();
                    showCurrentPages();

                    labelList.clear();
                    processData(pageList);
                    refreshData(labelList);
                    // Returning on the first match means later entries with the same name are
                    // ignored.
                    return;
                }
            }
        } else {
            ListPageUtil pageUtil = new ListPageUtil(secLevelData, page, perPageSize);
            List<NewGanKaoSyncTeachFirstLevel.Children> pageList = (List<NewGanKaoSyncTeachFirstLevel.Children>) pageUtil.getPagedList();
            labelList.clear();
            processData(pageList);
            //数据重新刷新一遍
            refreshData(labelList);
        }
    }

    /**
     * Wraps each item of the page as a first node, its children as second nodes, their children as
     * third nodes and those children as fourth nodes; anything deeper is dropped. A node whose
     * child list is null or empty gets null child nodes. Example: an item with two children, the
     * first of which has three children, yields one first node holding two second nodes. The first
     * of those holds three third nodes and the second holds none.
     */
    private void processData(List<NewGanKaoSyncTeachFirstLevel.Children> list) {
        NewSyncTeachZSDSecNode secNode;
        NewSyncTeachZSDFirstNode firstNode;

        for (int i=0;i<list.size();i++){
            List<BaseNode> secondZsdList = new ArrayList<>();

            if (list.get(i).getChild()!=null&&list.get(i).getChild().size()>0){
                for (int m=0;m<list.get(i).getChild().size();m++){
                    NewSyncTeachZSDThreeNode threeNode;

                    List<BaseNode> thirdZsdList = new ArrayList<>();
                    NewGanKaoSyncTeachFirstLevel.Children subZsd;

                    if (list.get(i).getChild().get(m).getChild()!=null&&list.get(i).getChild().get(m).getChild().size()>0){
                        subZsd= list.get(i).getChild().get(m);

                        for (int n=0;n<subZsd.getChild().size();n++){
                            List<BaseNode> leafZsdList = new ArrayList<>();

                            //最细知识点级别
                            NewSyncTeachZSDFourNode fourNode;
                            if (subZsd.getChild().get(n).getChild()!=null&&subZsd.getChild().get(n).getChild().size()>0){
                                NewGanKaoSyncTeachFirstLevel.Children leafZsd= subZsd.getChild().get(n);

                                for (int k=0;k<leafZsd.getChild().size();k++){
                                    fourNode=new NewSyncTeachZSDFourNode(leafZsd.getChild().get(k));

                                    leafZsdList.add(fourNode);
                                }
                                threeNode=new NewSyncTeachZSDThreeNode(leafZsdList,subZsd.getChild().get(n));
                                thirdZsdList.add(threeNode);
                            }else {
                                threeNode=new NewSyncTeachZSDThreeNode(null,subZsd.getChild().get(n));
                                thirdZsdList.add(threeNode);
                            }
                        }

                        secNode = new NewSyncTeachZSDSecNode(thirdZsdList,subZsd);
                        secondZsdList.add(secNode);
                    }else {
                        secNode = new NewSyncTeachZSDSecNode(null, list.get(i).getChild().get(m));
                        secondZsdList.add(secNode);
                    }
                }
                firstNode = new NewSyncTeachZSDFirstNode(secondZsdList,list.get(i));
                labelList.add(firstNode);
            }else {
                firstNode = new NewSyncTeachZSDFirstNode(null,list.get(i));
                labelList.add(firstNode);
            }
        }
    }

    private void refreshData(List<BaseNode> labelList) {
        mAdapter.setList(labelList);
    }

    private void showCurrentPages() {
        // Sets the previous and next buttons from page and pages. At page 2 of 3 the label reads
        // 2/3. With no pages it reads 0/0 rather than 1/0, since page stays 1 after a reset.
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) mTvPages.setText("0/0");
        else mTvPages.setText(String.format("%s/%s", page, pages));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_unit) {
            if (mPWZhishidian.isShowing()){
                mPWZhishidian.dismiss();
            } else {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Opens the popup at screen coordinates 10 pixels below the bottom-left corner of
                // the unit label; a second tap closes it.
                mPWZhishidian.showAtLocation(mTvUnit, Gravity.NO_GRAVITY, location[0], location[1] + mTvUnit.getHeight() + 10);
            }
        } else if (id == R.id.tv_prePage) {
            // Paging stays within 1 to pages, so a click at either end changes nothing but
            // re-applies the button states below.
            if (page > 1) {
                page--;
                showCurrentPages();
                getData(false,selectFirstLevel);
            }
            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        } else if (id == R.id.tv_nextPage) {
            if (page < pages) {
                page++;
                showCurrentPages();
                getData(false,selectFirstLevel);
            }
            CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from building a second popup.
        mTvUnit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initFirstDataPw();
    }

    //一级知识点item显示名称的adapter
    private final BaseRVAdapter<NewGanKaoSyncTeachFirstLevel.Data, BaseViewHolder> mFirstLevelAdapter=new BaseRVAdapter<NewGanKaoSyncTeachFirstLevel.Data, BaseViewHolder>(R.layout.item_zhishidian, mSourceList) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, NewGanKaoSyncTeachFirstLevel.Data bean) {
            Logger.d(TAG+" onBindViewHolder Image path: "+bean);
            baseViewHolder.setText(R.id.tv_content,bean.getName());
        }
    };

    /**
     * Expandable tree adapter whose four node providers render the node classes built by
     * processData. It carries an empty view that the activity styles through emptyTip and
     * emptyDefaultImg.
     */
    public static class ZSDNodeAdapter extends BaseNodeAdapter {
        private TextView emptyTip;
        public ImageView imgNoData;
        public LinearLayout lineContent;
        public static final int EXPAND_COLLAPSE_PAYLOAD = 110;

        public ZSDNodeAdapter() {
            super();
            addNodeProvider(new NewSyncTeachZSDFirstProvider());
            addNodeProvider(new NewSyncTeachZSDSecProvider());
            addNodeProvider(new NewSyncTeachZSDThreeProvider());
            addNodeProvider(new NewSyncTeachZSDFourProvider());

            // The empty view is inflated once, and its tip text, image and container are kept in
            // fields so the setters below can change it later.
            View view = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            emptyTip = view.findViewById(R.id.adapter_tip_txt);
            imgNoData = view.findViewById(R.id.adapter_tip_img);
            lineContent = view.findViewById(R.id.line_content);
            setEmptyView(view);
        }

        public void emptyTip(String tip) {
            // Null or empty text is ignored and keeps the previous tip.
            if (!TextUtils.isEmpty(tip)) {
                emptyTip.setText(tip);
            }
        }

        public void emptyTipColor(int res) {
            emptyTip.setTextColor(res);
        }

        /**
         * hasBg adds the rounded white background to the container; the image is made visible with
         * the given resource in every case.
         */
        public void emptyDefaultImg(boolean hasBg, int res) {
            if (hasBg)
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);
            imgNoData.setVisibility(View.VISIBLE);
            imgNoData.setImageResource(res);
        }

        /**
         * The node adapter picks the provider whose item type equals this value, so the four node
         * classes map to 1 to 4 and any other node gets -1.
         */
        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            BaseNode bean = data.get(position);
            if (bean instanceof NewSyncTeachZSDFirstNode) {
                return 1;
            }else if (bean instanceof NewSyncTeachZSDSecNode){
                return 2;
            } else if (bean instanceof NewSyncTeachZSDThreeNode) {
                return 3;
            } else if (bean instanceof NewSyncTeachZSDFourNode) {
                return 4;
            }
            return -1;
        }
    }

    /**
     * Opens ExamWriteActivity for the clicked point with the subject, its name as title, its xkw
     * and course ids, its id and data_source set to 1.
     */
    private void getPracticeData(NewGanKaoSyncTeachFirstLevel.Children data) {
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("title", data.getName());
        bundle.putInt("data_source", 1);
        bundle.putString("xkw_id", data.getXkw_id());
        bundle.putString("course_id", data.getCourse_id());
        bundle.putString("id", data.getId());
        forward(ExamWriteActivity.class, bundle);
    }

}
