/*
 * Shows one student's answers to a homework task and is the entry point for correcting them.
 * afterCreate reads the task ids, the caller's tab, the student's position and the class's student
 * list from the Intent. getData fetches that student's topics with getUnumWork and fills a
 * RecyclerView, where each row renders the topic page in a WebView and shows a score or a result
 * icon. Row taps and the control buttons set mJumpPos and mCode before calling goCorrectJump,
 * which opens NewCorrectHWActivity. onRestart reloads with a reset so corrections made there show
 * on return, and the response's isscore value is shared by the summary, the rows and the jump
 * bundle.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.correcthw.NewCorrectHWActivity;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.bean.StuZuoDaDataBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.LollipopFixedWebView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *功能描述：批改作业单人成绩
 */
public class StuZuoDaDataActivity extends BaseTitleActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRcy;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    private StuZuoDaDataAdapter mAdapter;
    /**
     * workId and classx come from the Intent and are only forwarded to the correction page; tmpid
     * selects which student's answers getUnumWork returns and changes on "look next".
     */
    private String workId;
    private String classx;
    private String tmpid;

    /**
     * Operation area, shown only when whocorrect is 1.
     */
    @BindView(R.id.cons_control)
    ConstraintLayout mConsControl;
    @BindView(R.id.cons_show_num)
    ConstraintLayout mConsShowNum;

    @BindView(R.id.tv_wancheng)
    TextView tvWanCheng;
    @BindView(R.id.tv_again_pigai)
    TextView tvAginPiGai;
    @BindView(R.id.tv_look_next)
    TextView tvLookNext;

    // 是否允许修改批改结果的标志
    private boolean isReCorrect;

    /**
     * Index of the current student in stuDataList; -1 (the Intent default) makes getData return
     * without a request.
     */
    private int currentStuListPosi;
    private String name;
    private String stuName = "";

    /**
     * Backing list handed to the adapter; getData clears it together with the adapter data on a
     * reset.
     */
    private List<StuZuoDaDataBean.Topic> dataList = new ArrayList<>();
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; requests go straight through ServiceFactory in getData.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_stu_zuoda_data;
    }

    @Override
    protected int getPageTitle() {
        // 0 leaves the title empty at first; getData later sets the student's name with
        // setMiddleTitle.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复销毁前保存的intent
        if (savedInstanceState!=null){
            Intent savedIntent= savedInstanceState.getParcelable("intent");
            if (savedIntent!=null){
                setIntent(savedIntent);
            }
        }
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);

        // The key defaults to true, so the guide GIF covers the page on first use; one tap stores
        // false, restores the title bar and hides the GIF for good.
        if (MMKVUtils.getBoolean("key_pigai_guide", true)) {
            hideTitleBar();
            flGuide.setVisibility(View.VISIBLE);
            ImgLoader.loadGif(this, R.drawable.ic_pigai_guide, -1, false, imgGuide, null);
            imgGuide.setOnClickListener(v -> {
                showTitleBar();
                MMKVUtils.putBoolean("key_pigai_guide", false);
                hideGif();
            });
        }

        // All three buttons are handled by onClick through their view ids.
        tvWanCheng.setOnClickListener(this);
        tvAginPiGai.setOnClickListener(this);
        tvLookNext.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null){
            stuName = intent.getStringExtra("stuname");
            workId =intent.getStringExtra("workId");
            classx =intent.getStringExtra("class");
            // Without the extra the account is treated as corrector 1, so the control area is
            // shown.
            whocorrect = intent.getIntExtra("whocorrect",1);

            // 当前stu在stu任务列表的下标
            currentStuListPosi = intent.getIntExtra("currentStuListPosi",-1);
            selectTabType = intent.getStringExtra("selectTabType");

            tmpid=intent.getStringExtra("tmpid");
            // The students of the task, in list order; "look next" walks it and getData checks
            // currentStuListPosi against its size.
            stuDataList = (List<ClassHwTopicBean.Info>) intent.getSerializableExtra("ClassHwTopicBean.Info");
        }

        //登录的账号是批改账号1时显示操作区
        mConsControl.setVisibility(whocorrect==1?View.VISIBLE:View.GONE);
        // Sets the initial buttons from the caller's tab; checkPigai overrides them once topics
        // arrive. "no_submit" and any other value leave both buttons as the layout defines them.
        switch (selectTabType){
            case "no":
                // 未批改
                tvWanCheng.setVisibility(View.VISIBLE);
                tvAginPiGai.setVisibility(View.GONE);
                isReCorrect = false;
                break;
            case "yes":
                // 已完成
                tvWanCheng.setVisibility(View.GONE);
                tvAginPiGai.setVisibility(View.VISIBLE);
                isReCorrect = true;
                break;
            case "no_submit":
                // 未提交
                isReCorrect = false;
                break;
        }
        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StuZuoDaDataAdapter(R.layout.item_stu_zuoda,dataList);

        // Must run after mAdapter is created, because it registers listeners on it.
        adapterOnItemClick();

        mRcy.setHasFixedSize(true);
        mRcy.setAdapter(mAdapter);

        // 下拉刷新
        mSmartRefres.setEnableRefresh(true);
        // A pull clears the empty view and reloads from page 1; finishRefresh(200) ends the
        // animation after 200 ms, and the callbacks also finish it if it is still running.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            mAdapter.clearEmpty();
            getData(false, true);
            mSmartRefres.finishRefresh(200);
        });

        // 请求网络
        getData(false, false);
    }

    /**
     * Position to scroll to and topic code for the next correction page; always assigned just
     * before goCorrectJump.
     */
    private int mJumpPos;
    private String mCode;
    private void adapterOnItemClick(){
        mAdapter.addChildClickViewIds(R.id.view_onclick);
        // A correct_status of 1 sends the answer's code; any other status sends the original
        // topic's code. Both paths open the correction page at the tapped position.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StuZuoDaDataBean.Topic item = (StuZuoDaDataBean.Topic) adapter.getItem(position);
            if (item!=null){
                if (1 == item.getAnswer().getCorrect_status()){
                    // 存在批改详情数据
                    // To 批改详情页
                    // 1.记录跳转时recycler的下标
                    mJumpPos = position;
                    mCode = item.getAnswer().getCode();
                    goCorrectJump();
                } else{
                    // 不存在批改详情数据
                    // 1.去批改
                    goCorrect(null,position,item.getOriginal().getCode());
                }
            }
        });
    }

    // 是否是批改人1
    private int whocorrect;
    private String selectTabType;

    /**
     * Raw isscore string from the last response. goCorrectJump and the row binding treat only
     * "true" as score mode, while showIsScoreView accepts any non-empty value other than "false".
     * For example, "1" shows the score summary while the rows show result icons.
     */
    private String isscore;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_wancheng:
                // 完成批改：存在未批改的题目时先去批改
                if (mAdapter != null) {
                    for (int i=0;i<mAdapter.getData().size();i++) {
                        StuZuoDaDataBean.Topic topic = mAdapter.getData().get(i);
                        if (topic.getAnswer().getCorrect_status()==0){
                            CommonUtils.showShortToast("当前作业还未批改");
                            goCorrect(topic, i,topic.getOriginal().getCode());
                            return;
                        }
                    }
                    tvWanCheng.setVisibility(View.GONE);
                    tvAginPiGai.setVisibility(View.VISIBLE);
                    isReCorrect = true;

                }
                break;
            case R.id.tv_again_pigai:
                // Re-correcting always starts at the first topic with code "1".
                mJumpPos = 0;
                mCode = "1";
                // To 批改详情页
                goCorrectJump();
                break;
            case R.id.tv_look_next:
                // Example: with 3 students and position 1, the position becomes 2, tmpid takes the
                // third student's tmp_id and the list reloads with a reset; at position 2 only the
                // "last one" toast shows.
                if (currentStuListPosi < stuDataList.size() - 1) {
                    // 1.currentStuListPosi下标需要改变，因为是从下一个下标开始
                    // 2.tmpid也要改变
                    currentStuListPosi++;
                    tmpid=stuDataList.get(currentStuListPosi).getTmp_id();
                    getData(false, true);
                    Logger.d("currentStuListPosi+" + currentStuListPosi);
                } else {
                    CommonUtils.showShortToast("已经是最后一个");
                }
                break;
        }
    }
    public void goCorrect(StuZuoDaDataBean.Topic pContainer, int pos,String mCode) {
        // Stores the position and code, then opens the correction page with the current state; the
        // topic argument is not read.
        mJumpPos = pos;
        this.mCode = mCode;
        goCorrectJump();
    }

    /**
     * 跳转批改详情
     */
    public void goCorrectJump(){
        Bundle bundle = new Bundle();
        bundle.putString("workId", workId);
        bundle.putString("tmpid", tmpid);
        bundle.putString("classx", classx);
        bundle.putString("mCode", mCode);

        bundle.putBoolean("isReCorrect", isReCorrect);
        // 用来滚动到指定的题目
        bundle.putInt("currentSelectPosi", mJumpPos);
        // The isscore extra is true only when the response string is exactly "true".
        if ("true".equals(isscore)){
            bundle.putBoolean("isscore", true);
        }else{
            bundle.putBoolean("isscore", false);
        }
        // 学生姓名
        bundle.putString("name",name+"");
        forward(NewCorrectHWActivity.class, bundle);
    }

    private void getData(boolean isShowLoading, boolean reSet) {
        // 如果批改位置为空，或者没有数据，或者选择的位置大于集合总长，则不请求
        if (currentStuListPosi == -1 || stuDataList.size() == 0 || currentStuListPosi > stuDataList.size()-1) return;

        mAdapter.clearEmpty();

        // A reset drops page back to 1 and empties both lists before the request, so the rows
        // disappear until the response arrives.
        if (reSet) {
            page = 1;
            dataList.clear();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        // The request is keyed by the logged-in phone, the task and the student's tmpid, and is
        // registered with addDisposable.
        addDisposable(ServiceFactory.getApiService().getUnumWork(UserUtil.INSTANCE.getUserPhone(), workId, tmpid), new BaseObserver<StuZuoDaDataBean>(isShowLoading) {
            @Override
            public void onSuccess(StuZuoDaDataBean stuZuoDaDataBean) {
                // 标题显示学生姓名
                if (stuZuoDaDataBean.getData()!=null && stuZuoDaDataBean.getData().getStudent()!=null &&
                        !TextUtils.isEmpty(stuZuoDaDataBean.getData().getStudent().getName())){
                    name = stuZuoDaDataBean.getData().getStudent().getName();
                    setMiddleTitle(name);
                }
                if (stuZuoDaDataBean.getData()!=null && stuZuoDaDataBean.getData().getWork()!=null) {
                    isscore = stuZuoDaDataBean.getData().getWork().getIsscore();
                    // 设置显示作业批改的数目,动态设置内容
                    showIsScoreView(stuZuoDaDataBean,!TextUtils.isEmpty(stuZuoDaDataBean.getData().getWork().getIsscore())&&!"false".equals(stuZuoDaDataBean.getData().getWork().getIsscore()));
                }

                // A non-empty topic list fills the adapter and then sets the buttons; otherwise
                // the empty tip and image are shown and loading more is ended.
                if (stuZuoDaDataBean.getData() != null && stuZuoDaDataBean.getData().getTopic().size() > 0) {
                    refreshData(stuZuoDaDataBean.getData().getTopic());
                    checkPigai(stuZuoDaDataBean.getData().getTopic());

                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                    mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }

                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The server message is shown when there is one; otherwise the generic no-data
                // text is shown.
                mAdapter.emptyDefaultImg(false, R.mipmap.ic_no_data);
                if (!TextUtils.isEmpty(message)) {
                    mAdapter.emptyTip(message);
                } else {
                    mAdapter.emptyTip(getString(R.string.no_data));
                }
                mAdapter.getLoadMoreModule().loadMoreFail();
                if (mSmartRefres.isRefreshing()) {
                    mSmartRefres.finishRefresh(200);
                }
            }

            @Override
            public void onTokenExpired() {
                // Repeats the same request with the same loading and reset flags.
                getData(isShowLoading, reSet);
            }
        });
    }

    /**
     * This class only ever sets page to 1, so refreshData always replaces the list with setList.
     */
    public int page = 1;

    /**
     * Replaces the rows on page 1 and appends them on other pages; an empty list marks loading
     * more as ended.
     */
    private void refreshData(List<StuZuoDaDataBean.Topic> list) {
        if (list.size()>0){
            if (page ==1){
                mAdapter.setList(list);
            }else{
                mAdapter.addData(list);
            }
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }else{
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData(false,true);
    }

    /**********************************************************************************************Gif引导图**/
    @BindView(R.id.fl_guide)
    FrameLayout flGuide;
    @BindView(R.id.img_guide)
    ImageView imgGuide;

    private void hideGif() {
        imgGuide.setVisibility(View.GONE);
        flGuide.setVisibility(View.GONE);
        ImgLoader.stopGif();
    }

    private void showGif() {
        imgGuide.setVisibility(View.VISIBLE);
        flGuide.setVisibility(View.VISIBLE);
        ImgLoader.startFromFirstFrame();
    }
    /**
     * 学分批改显示未批改数、当前得分和总分；
     * 作业批改显示正确、错误、半对的数目
     */
    private void showIsScoreView(StuZuoDaDataBean stuZuoDaDataBean,boolean pIsScore){
        // Score mode shows the ungraded count, the current score and the full marks; the other
        // mode shows the right, wrong and half-right counts. Each mode hides the other mode's
        // three rows.
        if (pIsScore){
            lineCorrectNum.setVisibility(View.GONE);
            lineCuoWuNum.setVisibility(View.GONE);
            lineBanDuiNum.setVisibility(View.GONE);
            lineAllScore.setVisibility(View.VISIBLE);
            lineCurrentScore.setVisibility(View.VISIBLE);
            lineUnPiGaiNum.setVisibility(View.VISIBLE);

            // The numbers are only written when the matching block is present; otherwise the views
            // keep their old text.
            if (stuZuoDaDataBean.getData().getScore_data()!=null){
                tvUnpigaiNum.setText(String.format("%s", stuZuoDaDataBean.getData().getScore_data().getUn_correct()));
                tvCurrentScore.setText(String.format("%s", stuZuoDaDataBean.getData().getScore_data().getScore()));
                tvAllScore.setText(String.format("%s", stuZuoDaDataBean.getData().getScore_data().getFull_marks()));
            }
        }else{
            lineAllScore.setVisibility(View.GONE);
            lineCurrentScore.setVisibility(View.GONE);
            lineUnPiGaiNum.setVisibility(View.GONE);

            lineCorrectNum.setVisibility(View.VISIBLE);
            lineCuoWuNum.setVisibility(View.VISIBLE);
            lineBanDuiNum.setVisibility(View.VISIBLE);

            if (stuZuoDaDataBean.getData().getDetail()!=null){
                tvCorrectNum.setText(String.format("%s", stuZuoDaDataBean.getData().getDetail().getRight_num()));
                tvCuoWuNum.setText(String.format("%s", stuZuoDaDataBean.getData().getDetail().getError_num()));
                tvBanDuiNum.setText(String.format("%s", stuZuoDaDataBean.getData().getDetail().getRigor_num()));
            }
        }
    }
    @BindView(R.id.line_all_score)
    LinearLayout lineAllScore;    // 总分 layout
    @BindView(R.id.tv_all_score)
    TextView tvAllScore;
    @BindView(R.id.line_current_score)
    LinearLayout lineCurrentScore;    // 当前有效得分
    @BindView(R.id.tv_current_score)
    TextView tvCurrentScore;
    @BindView(R.id.line_unpigai_num)
    LinearLayout lineUnPiGaiNum;
    @BindView(R.id.tv_unpigai_num)
    TextView tvUnpigaiNum;


    // 正确
    @BindView(R.id.line_correct_num)
    LinearLayout lineCorrectNum;
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    // 错误
    @BindView(R.id.line_cuowu_num)
    LinearLayout lineCuoWuNum;
    @BindView(R.id.tv_cuowu_num)
    TextView tvCuoWuNum;
    // 半对
    @BindView(R.id.line_bandui_num)
    LinearLayout lineBanDuiNum;
    @BindView(R.id.tv_bandui_num)
    TextView tvBanDuiNum;

    /**
     * Filled from the Intent in afterCreate; stays empty if getData runs before that.
     */
    private List<ClassHwTopicBean.Info> stuDataList = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存销毁前的intent,然后在恢复时获取
        outState.putParcelable("intent",getIntent());
    }

    /**
     * 所有题目都已批改时显示重新批改，否则显示完成批改
     */
    private void checkPigai(List<StuZuoDaDataBean.Topic> list) {
        // Starts false, so an empty list counts as not fully corrected. Example: statuses [1,1,0]
        // give false at the third topic, while [1,2] give true, because only a status of 0 counts
        // as uncorrected.
        boolean isAllPigai = false;
        for (StuZuoDaDataBean.Topic topic : list) {
            if (topic.getAnswer().getCorrect_status() == 0) {
                isAllPigai = false;
                break;
            }
            isAllPigai = true;
        }
        // isReCorrect is kept in step with the visible button; goCorrectJump passes it on.
        if (isAllPigai) {
            tvWanCheng.setVisibility(View.GONE);
            tvAginPiGai.setVisibility(View.VISIBLE);
            isReCorrect = true;
        } else {
            tvWanCheng.setVisibility(View.VISIBLE);
            tvAginPiGai.setVisibility(View.GONE);
            isReCorrect = false;
        }
    }


    /**
     * Inner class, so rows can read the activity's isscore when they are bound.
     */
    public class StuZuoDaDataAdapter extends BaseRVAdapter<StuZuoDaDataBean.Topic, BaseViewHolder> {

        public int cotNum;

        public int viewType;

        public boolean isZhiDaHide;

        public String completeStatus;

        private ViewGroup parent;

        public StuZuoDaDataAdapter(int layoutResId, List<StuZuoDaDataBean.Topic> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StuZuoDaDataBean.Topic item) {
            // Numbers rows from their adapter position: the row at position 0 shows "1".
            int pos = helper.getAdapterPosition();
            TextView tvXuhao = helper.findView(R.id.tv_xuhao);
            tvXuhao.setText(String.format("%s", pos + 1));
            ConstraintLayout consContent = helper.findView(R.id.cons_content);
            LollipopFixedWebView myWebView = helper.findView(R.id.web_url);
            // Settings and a new WebViewClient are applied on every bind, so a reused row gets the
            // client for its current page.
            WebSettings settings = myWebView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // 页面加载完成时设置背景
                    consContent.setBackgroundResource(R.drawable.shape_hw_topic_box);
                }
            });

            if (!TextUtils.isEmpty(item.getOriginal().getContent_href())) {
                // Content is loaded with headers built from the user token; an empty href loads
                // about:blank, which replaces the page of a reused row.
                myWebView.loadUrl(item.getOriginal().getContent_href(), CommonUtils.getHeaders(UserUtil.INSTANCE.getUserToken()));
            } else myWebView.loadUrl("about:blank");

            if ("true".equals(isscore)){
                // 学分批改
                TextView tvStuScore = helper.findView(R.id.tv_stu_score);

                // A score like "5" shows as "5分" only when the answer is corrected (status 1) and
                // has a score; otherwise INVISIBLE keeps the row's layout space.
                if (item.getAnswer()!=null && !TextUtils.isEmpty(item.getAnswer().getScore())
                        && item.getAnswer().getCorrect_status() == 1){
                    tvStuScore.setVisibility(View.VISIBLE);
                    tvStuScore.setText(String.format("%s分", item.getAnswer().getScore()));
                }else{
                    tvStuScore.setVisibility(View.INVISIBLE);
                }
            }else{
                // 作业批改
                ImageView imgPigaiResult = helper.findView(R.id.img_pigai_result);
                if (item.getAnswer()!=null && !TextUtils.isEmpty(item.getAnswer().getResult())){
                    // Only "T", "H" and "F" set an icon; any other non-empty result leaves the
                    // image as it was.
                    switch (item.getAnswer().getResult()) {
                        case "T":
                            // 全对
                            imgPigaiResult.setImageResource(R.mipmap.ic_all_correct);
                            break;
                        case "H":
                            // 半对
                            imgPigaiResult.setImageResource(R.mipmap.ic_bandui);
                            break;
                        case "F":
                            // 错误
                            imgPigaiResult.setImageResource(R.mipmap.ic_cuowu);
                            break;
                    }
                }else{// 未批改时设置为空
                    // An absent or empty result clears the icon.
                    imgPigaiResult.setImageDrawable(null);
                }
            }
        }

    }
}
