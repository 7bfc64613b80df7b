/*
 * Shows one chosen top-level section of a teaching catalogue as a paged, expandable four-level
 * tree, with a popup for switching to another section. The launching Intent supplies every section
 * plus the chosen name. getData finds that section, pages its children ten at a time with
 * ListPageUtil, and processData turns each page into nested nodes that ZSDNodeAdapter draws
 * through four providers. page, pages, secLevelData and labelList are shared by getData, onClick
 * and showCurrentPages. Tapping a node's child view opens either a video screen or an exercise
 * screen.
 */
package com.calnovia.xsxparent.activity;

import android.annotation.SuppressLint;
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
import com.calnovia.xsxparent.adapter.provider.SyncTeachZSDFirstProvider;
import com.calnovia.xsxparent.adapter.provider.SyncTeachZSDFourProvider;
import com.calnovia.xsxparent.adapter.provider.SyncTeachZSDSecProvider;
import com.calnovia.xsxparent.adapter.provider.SyncTeachZSDThreeProvider;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.GanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.SyncTeachZSDFirstNode;
import com.calnovia.xsxparent.bean.SyncTeachZSDFourNode;
import com.calnovia.xsxparent.bean.SyncTeachZSDSecNode;
import com.calnovia.xsxparent.bean.SyncTeachZSDThreeNode;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ListPageUtil;
import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SyncTeachSecondLevelActivity extends BaseTitleActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG="SyncTeachSecondLevelActivity";

    /**
     * These six views are set by the binding class when ButterKnife.bind runs in afterCreate, so
     * they are null before that call.
     */
    @BindView(R.id.rv_unit)
    RecyclerView mRlUnit;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    @BindView(R.id.tv_secondary_title)
    TextView mTvSectitle;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;

    /**
     * page counts from 1; pages is the total that ListPageUtil reports for the selected section,
     * or 0 when that section has no children.
     */
    private int page=1;
    private int perPageSize=10;
    private int pages;
    private String subject;
    private String grade;
    private String selectFirstLevel;
    private PopupWindow mPWZhishidian;
    private ZSDNodeAdapter mAdapter;
    /**
     * Starts as an empty list and is replaced in afterCreate by the list passed in the Intent.
     */
    private List<GanKaoSyncTeachFirstLevel.Data> mSourceList = new ArrayList<>();
    /**
     * Every child of the selected section; each page is cut from this list.
     */
    private List<GanKaoSyncTeachFirstLevel.Children> secLevelData = new ArrayList<>();

    /**
     * Nodes for the page now on screen, rebuilt on every getData call.
     */
    private List<BaseNode> labelList;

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
        labelList = new ArrayList<>();
        hideTitleBar();
        // Must run before initUnit, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initUnit();
        Intent intent = getIntent();
        if (intent != null) {
            // selectFirstLevel must equal some section's name, or getData finds nothing and the
            // list stays cleared.
            mSourceList = (List<GanKaoSyncTeachFirstLevel.Data>) intent.getSerializableExtra("mSourceList");
            selectFirstLevel = intent.getStringExtra("selectFirstLevel");
            subject=intent.getStringExtra("subject");
            grade=intent.getStringExtra("grade");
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

        // The popup takes its width from this label, so it is built only once the label has been
        // laid out.
        mTvUnit.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Fills the section popup with mSourceList. When a section is picked, it closes the popup,
     * shows that name on the label and reloads from page 1.
     */
    private void initFirstDataPw() {
        View contentView = getLayoutInflater().inflate(R.layout.pw_synch_teach_zhishidian, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // mFirstLevelAdapter was created while mSourceList was still the empty default, so it has
        // to be given the list read from the Intent here.
        mFirstLevelAdapter.setList(mSourceList);
        mFirstLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Skips positions outside the adapter's data.
                if (position < adapter.getData().size()) {
                    GanKaoSyncTeachFirstLevel.Data data = (GanKaoSyncTeachFirstLevel.Data) adapter.getData().get(position);
                    Logger.d("SyncTeachSecondLevelActivity selectFirstLevel="+selectFirstLevel);
                    mPWZhishidian.dismiss();
                    selectFirstLevel = data.getName();
                    mTvUnit.setText(selectFirstLevel);

                    getData(true,selectFirstLevel);
                }
            }
        });

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mFirstLevelAdapter);

        // Before layout, mTvUnit.getWidth() would be 0, which is why onGlobalLayout calls this
        // method.
        mPWZhishidian = new PopupWindow(contentView, mTvUnit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWZhishidian.setOutsideTouchable(true);
        mPWZhishidian.setFocusable(true);
    }

    /**
     * This field initializer runs before afterCreate, so it captures the initial empty
     * mSourceList.
     */
    private final BaseRVAdapter mFirstLevelAdapter = new BaseRVAdapter<GanKaoSyncTeachFirstLevel.Data, BaseViewHolder>
            (R.layout.item_zhishidian, mSourceList) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, GanKaoSyncTeachFirstLevel.Data data) {
            Logger.d("SyncTeachSecondLevelActivity onBindViewHolder Image path: "+data);

            baseViewHolder.setText(R.id.tv_content, data.getName());
        }
    };

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_look, R.id.tv_weike, R.id.tv_synch_teach);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // All four node types wrap the same Children type, so each branch unwraps it and
            // passes it to one shared handler.
            BaseNode baseNode = (BaseNode) adapter.getItem(position);

            if (baseNode instanceof SyncTeachZSDFirstNode){
                SyncTeachZSDFirstNode firstNode = (SyncTeachZSDFirstNode) baseNode;
                adapterItemClick(view, firstNode.getData());
            } else if (baseNode instanceof SyncTeachZSDSecNode){
                SyncTeachZSDSecNode secNode = (SyncTeachZSDSecNode) baseNode;
                adapterItemClick(view, secNode.getData());
            } else if (baseNode instanceof SyncTeachZSDThreeNode){
                SyncTeachZSDThreeNode threeNode = (SyncTeachZSDThreeNode) baseNode;
                adapterItemClick(view, threeNode.getData());
            } else if (baseNode instanceof SyncTeachZSDFourNode){
                SyncTeachZSDFourNode fourNode = (SyncTeachZSDFourNode) baseNode;
                adapterItemClick(view, fourNode.getData());
            }
        });
    }

    /**
     * Dispatches on the id of the clicked child view: the video button opens
     * SyncTeachVideoActivity with this entry's ids, and the sync-teach button opens practice.
     */
    private void adapterItemClick(View view, GanKaoSyncTeachFirstLevel.Children zsdFirstNode) {
        switch (view.getId()) {
            case R.id.tv_weike:
                Bundle bundle = new Bundle();
                bundle.putString("zhishidian", zsdFirstNode.getName());
                bundle.putString("no", zsdFirstNode.getNo());
                bundle.putString("id", zsdFirstNode.getId());
                bundle.putString("gankao_id", zsdFirstNode.getGankao_id());
                bundle.putString("subject", subject);
                bundle.putString("entrance", "章节目录");
                forward(SyncTeachVideoActivity.class,bundle);
                break;
            case R.id.tv_synch_teach:
                getPracticeData(zsdFirstNode);
                break;
        }
    }

    /**
     * With isReal true, a section switch happens: page goes back to 1 and the old items are
     * cleared, then pages is worked out again for the first section whose name matches. With
     * isReal false, only the current page of the already collected secLevelData is cut again, and
     * pages is left as it was.
     */
    private void getData(boolean isReal, String selectFirstLevel) {
        if (isReal){
            page=1;
            secLevelData.clear();
            // The adapter is cleared right away, so the old section disappears even when no name
            // matches.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            for (int i=0;i<mSourceList.size();i++){
                // Only the first section with this name is used, because of the break below.
                if (mSourceList.get(i).getName().equals(selectFirstLevel)){
                    if (mSourceList.get(i).getChild()!=null&&mSourceList.get(i).getChild().size()!=0){
                        secLevelData.addAll(mSourceList.get(i).getChild());
                        ListPageUtil<GanKaoSyncTeachFirstLevel.Children> pageUtil;
                        pageUtil = new ListPageUtil<GanKaoSyncTeachFirstLevel.Children>(secLevelData,page,perPageSize);
                        List<GanKaoSyncTeachFirstLevel.Children> pageData = pageUtil.getPagedList();
                        pages=pageUtil.getTotalPage();

                        showCurrentPages();

                        labelList.clear();
                        processData(pageData);
                        refreshData(labelList);
                    }else {
                        // With no children, pages 0 makes the counter show "0/0", and the
                        // adapter's empty view shows the no-data image and text.
                        pages=0;
                        showCurrentPages();
                        mAdapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
                        mAdapter.emptyTip(getString(R.string.no_data));
                    }
                    break;
                }
            }
        }else {
            ListPageUtil<GanKaoSyncTeachFirstLevel.Children> pageUtil;
            pageUtil = new ListPageUtil<GanKaoSyncTeachFirstLevel.Children>(secLevelData,page,perPageSize);
            List<GanKaoSyncTeachFirstLevel.Children> pageData = pageUtil.getPagedList();
            labelList.clear();
            processData(pageData);
            refreshData(labelList);
        }
    }

    /**
     * 将分页数据组装为四级节点树
     */
    private void processData(List<GanKaoSyncTeachFirstLevel.Children> pageData) {
        // Builds one node per level. Each page entry becomes a FirstNode, its children become
        // SecNodes, their children become ThreeNodes, and the next level becomes FourNodes. For
        // example, one entry with one child that has two children, the first of which has three,
        // gives 1 FirstNode → 1 SecNode → 2 ThreeNodes, where the first holds 3 FourNodes. Nodes
        // with no children get null instead of an empty list.
        List<GanKaoSyncTeachFirstLevel.Children> data2;
        List<GanKaoSyncTeachFirstLevel.Children> data3;
        for (int i=0;i<pageData.size();i++){
            // A fresh list for each entry, so children never carry over between page entries.
            List<BaseNode> secNodes = new ArrayList<>();

            if (pageData.get(i).getChild()!=null&&pageData.get(i).getChild().size()>0){
                for (int j=0;j<pageData.get(i).getChild().size();j++){
                    List<BaseNode> threeNodes = new ArrayList<>();

                    if (pageData.get(i).getChild().get(j).getChild()!=null&&pageData.get(i).getChild().get(j).getChild().size()>0){
                        data2 = pageData.get(i).getChild().get(j).getChild();
                        for (int k=0;k<data2.size();k++){
                            List<BaseNode> fourNodes = new ArrayList<>();

                            if (data2.get(k).getChild()!=null&&data2.get(k).getChild().size()>0){
                                data3 = data2.get(k).getChild();
                                for (int m=0;m<data3.size();m++){
                                    SyncTeachZSDFourNode fourNode = new SyncTeachZSDFourNode(data3.get(m));
                                    fourNodes.add(fourNode);
                                }

                                SyncTeachZSDThreeNode threeNode = new SyncTeachZSDThreeNode(fourNodes,pageData.get(i).getChild().get(j).getChild().get(k));
                                threeNodes.add(threeNode);
                            }else {
                                SyncTeachZSDThreeNode threeNode = new SyncTeachZSDThreeNode(null,pageData.get(i).getChild().get(j).getChild().get(k));
                                threeNodes.add(threeNode);
                            }
                        }

                        SyncTeachZSDSecNode secNode = new SyncTeachZSDSecNode(threeNodes,pageData.get(i).getChild().get(j));
                        secNodes.add(secNode);
                    }else {
                        SyncTeachZSDSecNode secNode = new SyncTeachZSDSecNode(null,pageData.get(i).getChild().get(j));
                        secNodes.add(secNode);
                    }

                }

                SyncTeachZSDFirstNode firstNode = new SyncTeachZSDFirstNode(secNodes, pageData.get(i));
                labelList.add(firstNode);
            }else {
                SyncTeachZSDFirstNode firstNode = new SyncTeachZSDFirstNode(null, pageData.get(i));
                labelList.add(firstNode);
            }
        }
    }

    private void refreshData(List<BaseNode> labelList) {
        mAdapter.setList(labelList);
    }

    /**
     * Updates the prev/next buttons and the counter. For example, page 2 of 5 shows "2/5", and any
     * pages value below 1 shows "0/0".
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
        if (pages<1){
            mTvPages.setText("0/0");
        }else {
            mTvPages.setText(String.format("%s/%s", page, pages));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_prePage:
                // Moves back only when page > 1. For example, page 1 with pages 3 stays on 1, and
                // the buttons are refreshed either way.
                if (page>1){
                    page-=1;
                    // showCurrentPages is called here because the isReal=false path of getData
                    // does not update the counter.
                    showCurrentPages();
                    getData(false,selectFirstLevel);
                }
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
            case R.id.tv_nextPage:
                // Moves forward only while page < pages. For example, page 3 of 3 stays on 3.
                if (page<pages){
                    page+=1;
                    showCurrentPages();
                    getData(false,selectFirstLevel);
                }
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
            case R.id.tv_unit:
                // Toggles the popup. mPWZhishidian exists only after onGlobalLayout has run.
                if (mPWZhishidian.isShowing()) {
                    mPWZhishidian.dismiss();
                } else {
                    int[] location = new int[2];

                    v.getLocationOnScreen(location);
                    // Places the popup at the label's left edge, 10 pixels below its bottom edge
                    // in screen coordinates.
                    mPWZhishidian.showAtLocation(mTvUnit, Gravity.NO_GRAVITY, location[0], location[1] + mTvUnit.getHeight() + 10);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the popup get built once, not on every layout pass.
        mTvUnit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initFirstDataPw();
    }

    /**
     * Opens ExamWriteActivity for this entry with data_source 1 and the entry's xkw_id, course_id
     * and id.
     */
    private void getPracticeData(GanKaoSyncTeachFirstLevel.Children children){
        Bundle bundle = new Bundle();
        bundle.putString("subject",subject);
        bundle.putString("title",children.getName());
        bundle.putInt("data_source",1);
        bundle.putString("xkw_id",children.getXkw_id());
        bundle.putString("course_id",children.getCourse_id());
        bundle.putString("id",children.getId());
        forward(ExamWriteActivity.class,bundle);
    }

    /**
     * A tree adapter with one provider per node level and its own empty view, which the activity
     * sets up through emptyTip and emptyDefaultImg.
     */
    public static class ZSDNodeAdapter extends BaseNodeAdapter {
        public LinearLayout lineContent;
        public ImageView imgNoData;
        private TextView emptyTip;
        public final static int EXPAND_COLLAPSE_PAYLOAD = 110;

        public ZSDNodeAdapter() {
            /* add node type */
            addNodeProvider(new SyncTeachZSDFirstProvider());
            addNodeProvider(new SyncTeachZSDSecProvider());
            addNodeProvider(new SyncTeachZSDThreeProvider());
            addNodeProvider(new SyncTeachZSDFourProvider());
            // The empty view is inflated with the context from CommonUtils, and the library shows
            // it whenever the list is empty.
            @SuppressLint("InflateParams") View empty = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            emptyTip = empty.findViewById(R.id.adapter_tip_txt);
            imgNoData = empty.findViewById(R.id.adapter_tip_img);
            lineContent = empty.findViewById(R.id.line_content);
            setEmptyView(empty);
        }

        /**
         * 自定义adapter内容为空时显示文字
         */
        public void emptyTip(String tips) {
            // A null or empty string leaves the current text as it is.
            if(!TextUtils.isEmpty(tips)) {
                emptyTip.setText(tips);
            }
        }

        /**
         * 自定义adapter内容为空时显示文字颜色
         */
        public void emptyTipColor(int color) {
            emptyTip.setTextColor(color);
        }

        /**
         * 设置默认图片
         * @param isLineContentShowBg : true时同时设置内容背景
         * @param id 显示的图片资源
         */
        public void emptyDefaultImg(boolean isLineContentShowBg, int id) {
            if (isLineContentShowBg) {
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);
            }

            // The image is made visible on every call, whatever the flag is.
            imgNoData.setVisibility(View.VISIBLE);
            // 设置内容布局为空时的显示的图片
            imgNoData.setImageResource(id);
        }

        @Override
        protected int getItemType(@NotNull List<? extends BaseNode> list, int position) {
            BaseNode node = list.get(position);
            if (node instanceof SyncTeachZSDFirstNode) {
                return 1;
            } else if (node instanceof SyncTeachZSDSecNode){
                return 2;
            } else if (node instanceof SyncTeachZSDThreeNode){
                return 3;
            } else if (node instanceof SyncTeachZSDFourNode){
                return 4;
            }
            return -1;
        }
    }
}
