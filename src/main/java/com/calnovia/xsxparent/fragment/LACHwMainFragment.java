/*
 * Hosts a page-turning bar (previous, next and a page/total label) and shows LACHwFirstFragment
 * under it. initView binds the bar and routes both button clicks to onClick. initData hides the
 * title bar, draws the page label and shows the first fragment, and onDestroy releases the
 * bindings. The page counter stays between 1 and pages because each button moves it only when a
 * move is possible, and every click re-applies CommonUtils.preNextEnable so the button states
 * follow the new counter.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.utils.CommonUtils;

/**
 * 班级分析作业列表
 *
 *
 */
public class LACHwMainFragment extends BaseFragment {

    private static final String TAG = LACHwMainFragment.class.getSimpleName();
    private Unbinder mUnbinder;
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    /**
     * Total page count. It starts at 1 and nothing in this class changes it, so while page is also
     * 1 neither button moves the counter.
     */
    private int pages = 1;
    /**
     * Current page, counted from one.
     */
    private int page = 1;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_fanye;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void initView() {
        // Binding must happen here, before initData and onClick read the bar views.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        hideTitleBar();
        showCurrentPages();

        showFragment(LACHwFirstFragment.class);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            // Unbinding nulls the bound TextViews. mUnbinder is cleared so that a second onDestroy
            // does not unbind again and throw.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Example: on page 2 of 3, previous gives 1 and the label reads 1/3, and next then gives 2
        // again. On page 1, previous only re-applies the button states.
        switch (v.getId()) {
            case R.id.tv_prePage:

                if (page > 1) {
                    page -= 1;
                    showCurrentPages();
                    showFragment(LACHwFirstFragment.class);
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);

                break;
            case R.id.tv_nextPage:
                if (page < pages) {
                    page += 1;
                    showCurrentPages();
                }
                CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);


                break;
        }
    }

    /**
     * Button states are refreshed before the guard, so a total below 1 still updates them and only
     * the label text is skipped. With page 1 and pages 1 the label reads 1/1.
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, page, pages);
        if (pages < 1) {
            return;
        }
        mTvPages.setText(String.format("%s/%s", page, pages));
    }
}
