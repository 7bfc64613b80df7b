/*
 * Builds the campus analysis screen: a grid of clickable labels above a ViewPager2 whose pages are
 * exam and/or homework fragments chosen by a stored preference. initView binds the views, then
 * initData calls initTabAndVp, which picks the label titles and fragments, fills the label list
 * and wires up the adapter and the pager. Label selection lives in the SubjectList items shared by
 * list and mAdapter. A click moves the selected flag, redraws the changed rows with a payload and
 * switches the pager to the same index.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LearnAnalysisCampusFragment extends BaseFragment {

    private Unbinder mUnbinder;

    @BindView(R.id.recy_label)
    RecyclerView mRecyLable;
    /**
     * Label titles. One SubjectList is created per entry, in order, so title i pairs with page i.
     */
    private String[] errors;
    private List<BaseFragment> baseFragments = new ArrayList<>();
    private int campusSyncType;

    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;

    private List<SubjectList> list = new ArrayList<>();
    /**
     * Adapter over list, where row i shows item i of list. Changes to an item's selected flag
     * appear only after a notify call.
     */
    private final BaseRVAdapter mAdapter = new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_tab, list) {

        @Override
        protected void convert(BaseViewHolder holder, SubjectList item, List<?> payloads) {
            // A non-empty payload means only the selection changed, so this partial path restyles
            // the label and bar and leaves the text already set on the row.
            if (payloads.isEmpty()) {
                convert(holder, item);
            } else {
                TextView mTvInfo = holder.getView(R.id.tv_subjects);
                View bar_View = holder.getView(R.id.view_bar);
                setLableBg(mTvInfo, bar_View, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectList item) {
            TextView mTvInfo = helper.getView(R.id.tv_subjects);
            View bar_View = helper.getView(R.id.view_bar);
            mTvInfo.setText(item.getLabel());
            setLableBg(mTvInfo, bar_View, item);
        }


    };


    public LearnAnalysisCampusFragment() {
    }

    public static LearnAnalysisCampusFragment newInstance() {
        return new LearnAnalysisCampusFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_learn_analysis_campus;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initData() {
        hideTitleBar();
        //本校分析切换两个作业考试下的tab和fragment
        initTabAndVp();
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void initTabAndVp() {
        errors = CommonUtils.getResStringArry(R.array.wrong_fragment_tab_titles);
        // Case 1 gives one exam page, case 2 one homework page and case 3 both, exam first. Each
        // case also loads the title array that matches its pages.
        campusSyncType = SPUtils.getSPInt("campus_sync_type", 0);
        switch (campusSyncType) {
            case 1://考试
                errors = CommonUtils.getResStringArry(R.array.lac_exam_fragment_tab_titles);
                baseFragments.add(new LACExamMainFragment());
                break;
            case 2://作业
                errors = CommonUtils.getResStringArry(R.array.lac_hw_fragment_tab_titles);
                baseFragments.add(new LACHwMainFragment());
                break;
            case 3://考试和作业
                errors = CommonUtils.getResStringArry(R.array.wrong_fragment_tab_titles);
                baseFragments.add(new LACExamMainFragment());
                baseFragments.add(new LACHwMainFragment());
                break;
        }
        for (String error : errors) {
            SubjectList subject = new SubjectList();
            subject.setLabel(error);
            list.add(subject);
        }
        // The chosen title array must have at least one entry, because the first label starts out
        // selected.
        list.get(0).setSelected(true);
        // Five columns, so the labels wrap into rows of five.
        mRecyLable.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyLable.setAdapter(mAdapter);
        adapterOnItemClick();

        // Swiping is turned off, so pages change only through label clicks.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setCurrentItem(0, false);
        mCommonVp.setOffscreenPageLimit(1);
        mCommonVp.setAdapter(new CommonTabVp2Adapter(getActivity(), baseFragments));
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }


    /**
     * Both bind paths use this method, so full and partial redraws style a label the same way.
     * INVISIBLE keeps the bar's space, so the labels do not shift when the selection moves.
     */
    private void setLableBg(TextView mTvInfo, View bar_View, SubjectList item) {
        if (item.isSelected()) {
            CommonUtils.setTextViewStyle(mTvInfo, mTvInfo.getText().toString(), 26, 1);
            bar_View.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(mTvInfo, mTvInfo.getText().toString(), 24, 0);
            bar_View.setVisibility(View.INVISIBLE);
        }
    }


    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_subjects);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // mCommonVp is null after unbinding, so a click that arrives then is ignored.
            if (mCommonVp == null) {
                return;
            }
            SubjectList subjects = (SubjectList) adapter.getItem(position);
            if (subjects != null && view.getId() == R.id.tv_subjects) {
                // Only the first selected item found is cleared, then the clicked one is toggled.
                // Example: with label 0 selected, clicking label 1 clears 0 and sets 1. Clicking
                // label 0 again clears it, and the toggle sets it back, so one label stays
                // selected.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    SubjectList noSpecialty = (SubjectList) adapter.getItem(i);
                    if (noSpecialty.isSelected()) {
                        noSpecialty.setSelected(false);
                        mAdapter.notifyItemChanged(i, "refresh");
                        break;
                    }
                }
                subjects.setSelected(!subjects.isSelected());
                mAdapter.notifyItemChanged(position, "refresh");
                // The label position is used as the page index, which relies on titles and
                // fragments being added in the same order.
                mCommonVp.setCurrentItem(position, false);
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            // Event LAC_FRAGMENT_ONDESTROY runs the same teardown as onDestroy.
            if (rxbusEvent.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                onDestroy();
            }
        });
    }
}
