/*
 * Shows a weak-subject report for one exam. The exam id, the weak subject and the page title
 * arrive as intent extras. One network request fills four summary text views and a knowledge-point
 * list, and a button opens a practice screen for the same exam. afterCreate binds the views, sets
 * up the list and adapter, then calls getData, whose observer writes the response into the views
 * and hands the rows to refreshData. The content container is made visible once the request ends,
 * whether it succeeds or fails.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BoRuoBaoGaoAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.BoRuoZhiShiDianBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 薄弱报告
 */
public class MyExamBoRuoBaoGaoActivity extends BaseTitleActivity {


    /**
     * refreshData replaces the list when this is 1 and appends to it for any other value; this
     * class never changes it, so each response replaces the list.
     */
    public int page = 1;
    @BindView(R.id.rv_boruozhishidian)
    RecyclerView mRcy;
    @BindView(R.id.tv_go_practice)
    TextView mTvGoPractice; //去练习
    //科目层级返回的数据
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.tv_dengji)
    TextView mTvDengJi;
    @BindView(R.id.tv_class_zhanshengbi)
    TextView mTvClassZhanShengBi;
    @BindView(R.id.tv_grade_zhanshengbi)
    TextView mTvGradeZhanShengBi;
    @BindView(R.id.line_content)
    LinearLayout mLineContent;
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_down)
    TextView mTvDown;

    /**
     * Backing list handed to the adapter when it is built; later changes go through the adapter's
     * setList and addData.
     */
    private List<BoRuoZhiShiDianBean.Zhishidian> mDataList = new ArrayList<>();
    private BoRuoBaoGaoAdapter mAdapter;
    private String examId = "";
    private String boRuoSubject = "";
    /**
     * Default title, overwritten in afterCreate by the "name" extra whenever an intent is present.
     */
    private String title = "薄弱学科报告";
    private static final String TAG = "MyExamBoRuoBaoGaoActivity";


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter: getData issues the request itself and tracks it through addDisposable.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_boruobaogao;
    }

    @Override
    protected int getPageTitle() {
        // Zero because afterCreate supplies the title from the "name" extra through
        // setMiddleTitle.
        return 0;
    }

    @Override
    protected void afterCreate() {
        // Binding must come first, since every following step touches the annotated view fields.
        ButterKnife.bind(this);
        hideBackIcon();
        // Sends taps on the practice button to this class's onClick override.
        mTvGoPractice.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            examId = intent.getStringExtra("item_id");
            boRuoSubject = intent.getStringExtra("boRuoSubject");
            title = intent.getStringExtra("name");
            setMiddleTitle(title);
        }

        mRcy.setLayoutManager(new LinearLayoutManager(this));
        mRcy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(CommonUtils.getContext())
                .drawable(R.drawable.horizontal_dotted_line)
                .size(4)
                .build());

        mAdapter = new BoRuoBaoGaoAdapter(R.layout.item_boruozhishidian, mDataList);
        mAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_boruozhishidian_header, null));
        // Keeps the header from being shown together with the adapter's empty view.
        mAdapter.setHeaderWithEmptyEnable(false);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.e(TAG + "：点击item+" + position);
        });

        mRcy.setAdapter(mAdapter);
        // Requested only after the adapter is attached, because onSuccess writes into it.
        getData();

        mTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves by one visible height per tap: with a 900 px tall list, up scrolls 900 px
                // back and the down button scrolls 900 px forward.
                mRcy.scrollBy(0, -mRcy.getHeight());
            }
        });

        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRcy.scrollBy(0, mRcy.getHeight());
            }
        });
    }

    private void getData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // The request carries the exam id, the weak subject, the user's jx_unum and the server id,
        // and its disposable is registered with the base activity.
        addDisposable(ServiceFactory.getApiService().myExamGetBoRuo(
                        examId,
                        boRuoSubject,
                        userBean.getJx_unum(),
                        UserUtil.INSTANCE.getServerId())
                , new BaseObserver<BoRuoZhiShiDianBean>(true) {
                    @Override
                    public void onSuccess(BoRuoZhiShiDianBean bean) {
                        // Also done in onError, so the container becomes visible once loading ends
                        // even if the fields stay empty.
                        mLineContent.setVisibility(View.VISIBLE);
                        if (bean != null && bean.getData() != null) {
                            //科目层级数据
                            mTvSubject.setText(bean.getData().getSubject());
                            mTvDengJi.setText(bean.getData().getScore());
                            mTvClassZhanShengBi.setText(bean.getData().getB_zhansheng());
                            mTvGradeZhanShengBi.setText(bean.getData().getN_zhansheng());
                            //知识点数据
                            if (bean.getData().getZhishidian() != null && bean.getData().getZhishidian().size() > 0) {
                                refreshData(bean.getData().getZhishidian());
                            }
                        } else {
                            // No usable body, so the load-more footer is marked as ended.
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        mLineContent.setVisibility(View.VISIBLE);
                        // An error also ends load-more, and a non-empty server message is shown as
                        // a short toast.
                        mAdapter.getLoadMoreModule().loadMoreEnd();

                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {
                    }
                });
    }


    /**
     * 刷新数据
     */
    private void refreshData(List<BoRuoZhiShiDianBean.Zhishidian> mData) {
        // Guards direct callers; getData already passes only non-empty lists.
        if (mData.size() <= 0) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            mAdapter.setList(mData);
        } else {
            mAdapter.addData(mData);
        }
        // Marks the load-more module's current load as complete after the rows are set.
        mAdapter.getLoadMoreModule().loadMoreComplete();
    }


    @Override
    public void onClick(View view) {
        // The base class handles its own views first; only the practice button is handled here.
        super.onClick(view);
        if (view.getId() == R.id.tv_go_practice) {
            Bundle bundle = new Bundle();
            // GoPracticeActivity receives the same exam id under "item_id" and module set to 0.
            bundle.putString("item_id", examId);
            bundle.putInt("module", 0);
            forward(GoPracticeActivity.class, bundle);
        }
    }
}
