/*
 * Runs a two-page pager for the exam screens, with one page for the first exam fragment and one
 * for the second. initView binds the previous, next and page-label views and makes this fragment
 * their click handler. initData then shows "1/2" and the first fragment. Each click moves page
 * within 1..pages, updates the label and button state through CommonUtils.preNextEnable, and asks
 * the base class to show the fragment for the new page. No presenter is created for this screen.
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
 *  我的考试
 */
public class LACExamMainFragment extends BaseFragment {

    private static final String TAG = "LACExamMainFragment";
    @BindView(R.id.tv_prePage)
    TextView mTvprePage;
    @BindView(R.id.tv_nextPage)
    TextView mTvnextPage;
    @BindView(R.id.tv_page)
    TextView mTvPages;
    public static final String SHOW_CONTENT_TYPE = "showcontenttype";

    private Unbinder mUnbinder;
    /**
     * pages is fixed at 2, and page is 1-based and stays within 1..pages.
     */
    private int pages = 2;
    private int page = 1;

    public LACExamMainFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_fanye;
    }

    @Override
    protected void initView() {
        // Binding must come first, because the view fields are null until ButterKnife fills them
        // and the listener calls below would fail.
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hideTitleBar();
        showCurrentPages();
        // The first page always starts on LACExamFirstFragment, matching page = 1.
        showFragment(LACExamFirstFragment.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unbind from running twice, which the binding class answers
        // with an IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_prePage:
                // On page 1 the click changes nothing, but the button state is still refreshed
                // below.
                if(page > 1){
                    --page;
                    showCurrentPages();
                    showFragment(LACExamFirstFragment.class);
                }
                // preNextEnable gets the current page and count after any change, for example page
                // 1 of 2 going to 2 of 2.
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
            case R.id.tv_nextPage:
                if(page < pages){
                    ++page;
                    showCurrentPages();
                    // With pages fixed at 2, the only forward move is from page 1 to 2, so the
                    // second fragment is always shown here.
                    showFragment(LACExamSecondFragment.class);
                }
                CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
                break;
        }
    }

    /**
     * 显示当前页
     */
    private void showCurrentPages() {
        CommonUtils.preNextEnable(mTvprePage,mTvnextPage,page,pages);
        // The button state is set before this guard, so even with no pages the buttons are updated
        // while the label is left as it was.
        if(pages < 1){
            return;
        }
        // Both ints are formatted with %s, so page 2 of 2 shows as "2/2".
        mTvPages.setText(String.format("%s/%s", page, pages));

    }

}
