/*
 * Shows a four-column grid of error-category labels above a swipe-disabled pager that holds one
 * practice record page per category. The pages are exam pages when module is 0 and homework pages
 * when it is 1. Labels and pages are built in the same loop over the error_analysis array, so a
 * label's position is also its page index. A tap on a label selects it and turns the pager to that
 * index. Bus events add record counts to the labels and replace the selected subject, which the
 * next label tap writes into every page's arguments bundle.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.calnovia.xsxparent.bean.ExamPracticeRecord;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class YetRepracticRecordFragment extends BaseFragment {
    @BindView(R.id.recy_label)
    RecyclerView mRecyLable;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    private Unbinder mUnbinder;
    private List<BaseFragment> baseFragments = new ArrayList<>();
    private List<SubjectList> list = new ArrayList<>();
    private final BaseRVAdapter<SubjectList, BaseViewHolder> mAdapter = new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_already_practice_cuo_yin, list) {
        @Override
        protected void convert(BaseViewHolder helper, SubjectList item, List<?> payloads) {
            // A payload comes from the "refresh" notifications in adapterOnItemClick. The
            // UPDATE_CUOYIN_NUM handler notifies without one, which rebinds the text.
            if (payloads.isEmpty()) {
                convert(helper, item);
            } else {
                // Partial refresh: only restyle the label for the selection state
                TextView mTvlabel = helper.getView(R.id.tv_subjects);
                View view_bar = helper.getView(R.id.view_bar);
                setLableBg(mTvlabel, view_bar, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, SubjectList item) {
            // The text is set first because setLableBg restyles whatever text the label already
            // holds.
            TextView mTvlabel = holder.getView(R.id.tv_subjects);
            mTvlabel.setText(item.getLabel());
            View view_bar = holder.getView(R.id.view_bar);
            setLableBg(mTvlabel, view_bar, item);
        }
    };
    private LinearLayoutManager manager;
    private String peroidType;

    private String[] errors;
    private String getType;
    private String startDate;
    private String endDate;
    private String cuoyinType;
    public static String currentCuoYinType;
    private int module;
    private String workId = "";
    private String examId = "";
    private boolean isResultPageRqNext;
    private int practicePosition;
    /**
     * The subject filter given to new pages. updateSubject and EVENT_UPDATE_DATA_BY_SUBJECT change
     * it, but existing pages receive the new value only on the next label tap.
     */
    private String selectedSubjects = "";

    public void updateSubject(String subject) {
        this.selectedSubjects = subject;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_already_practice;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Puts the five given values into the bundle, and onAttach reads them back under the same
     * keys.
     */
    public static YetRepracticRecordFragment newInstance(int module,String peroidType, String subject, String startDate, String endDate) {
        YetRepracticRecordFragment repracticRecordFragment = new YetRepracticRecordFragment();
        Bundle args = new Bundle();
        args.putString("peroidType", peroidType);
        args.putString("subject", subject);
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putInt("module",module);
        repracticRecordFragment.setArguments(args);
        return repracticRecordFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the fields keep their defaults, so module stays 0 and exam pages are
        // built.
        if (getArguments() != null) {
            peroidType = getArguments().getString("peroidType");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            cuoyinType = getArguments().getString("cuoyinType");
            selectedSubjects = getArguments().getString("subject");
            module = getArguments().getInt("module");
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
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
        list.clear();
        // Kept in a field because the UPDATE_CUOYIN_NUM handler matches the bare category names
        // against it.
        errors = CommonUtils.getResStringArry(R.array.error_analysis);
        // One label and one record page per error category
        for (String error : errors) {
            SubjectList label = new SubjectList();
            label.setLabel(error);
            list.add(label);
            if(module==0){
                baseFragments.add(ExamPracticeRecordFragment.newInstance(new TabTitleBean(0, 0), "rep", peroidType, selectedSubjects, startDate, endDate, error));
            }else if(module == 1){
                  baseFragments.add(HWPracticeRecordFragment.newInstance(new TabTitleBean(0, 0), "rep", peroidType, selectedSubjects, startDate, endDate, error));
            }
        }
        // The array must have at least one entry, or get(0) throws. The first label starts
        // selected to match page 0, which is shown below.
        list.get(0).setSelected(true);
        // Four labels per row.
        mRecyLable.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyLable.setAdapter(mAdapter);
        adapterOnItemClick();
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setCurrentItem(0, false);
        // With the default limit, each page is created when the pager reaches it rather than all
        // at once.
        mCommonVp.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        CommonTabVp2Adapter adapter = new CommonTabVp2Adapter(this, baseFragments);
        mCommonVp.setAdapter(adapter);
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    private void setLableBg(TextView mTvlabel, View view_bar, SubjectList item) {
        // A selected label is drawn at 26 bold with its bar shown, and an unselected one at 24
        // normal with the bar INVISIBLE. INVISIBLE keeps the bar's space, so the grid rows do not
        // shift.
        if (item.isSelected()) {
            CommonUtils.setTextViewStyle(mTvlabel, mTvlabel.getText().toString(), 26, Typeface.BOLD);
            view_bar.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(mTvlabel, mTvlabel.getText().toString(), 24, Typeface.NORMAL);
            view_bar.setVisibility(View.INVISIBLE);
        }
    }


    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_subjects);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList data = (SubjectList) adapter.getItem(position);
            if (data == null) return;
            if (view.getId() == R.id.tv_subjects) {
                // Clear the previous selection before selecting the clicked label
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    SubjectList item = ((SubjectList) adapter.getItem(i));
                    if (item.isSelected()) {
                        item.setSelected(false);
                        mAdapter.notifyItemChanged(i, "refresh");
                        // The break relies on at most one label being selected at a time, which
                        // this listener keeps true.
                        break;
                    }
                }
                // Toggling after the clear means a tap always leaves the tapped label selected. If
                // it was already selected, the loop above clears it and this line sets it again.
                data.setSelected(!data.isSelected());
                mAdapter.notifyItemChanged(position, "refresh");
                // Writes the current subject into each page's bundle. The cast must match the page
                // type built for the same module in initTabAndVp, or it throws ClassCastException.
                for(int i = 0; i < baseFragments.size(); i++){
                    if(module == 0){
                        ExamPracticeRecordFragment fragment = (ExamPracticeRecordFragment) baseFragments.get(i);
                        fragment.getArguments().putString("subject", selectedSubjects);
                    }else if(module == 1){
                        HWPracticeRecordFragment fragment = (HWPracticeRecordFragment) baseFragments.get(i);
                        fragment.getArguments().putString("subject", selectedSubjects);
                    }
                }
                Logger.d("subject="+selectedSubjects);
                // The label position also works as the page index because both lists were filled
                // in the same loop.
                mCommonVp.setCurrentItem(position, false);
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.UPDATE_CUOYIN_NUM) {
                // Append the record count to each matching error label
                List<ExamPracticeRecord.Cheader> lable = (List<ExamPracticeRecord.Cheader>) event.getData();
                // Nothing happens if the event carries no list or the labels were never built.
                if (lable == null || errors == null) return;
                for (int j = 0; j < errors.length; j++) {
                    for (int i = 0; i < lable.size(); i++) {
                        // Matching against errors, not against the adapter's label text, lets a
                        // later event replace an earlier count instead of adding another one. A
                        // header with label A and count 3 turns the label into A(3).
                        if (errors[j].equals(lable.get(i).getLabel())) {
                            if(j < mAdapter.getData().size()){
                                mAdapter.getData().get(j).setLabel(String.format("%s(%s)", lable.get(i).getLabel(), lable.get(i).getCount()));
                                mAdapter.notifyItemChanged(j);
                                // Only the first matching header is used for each category.
                                break;
                            }
                        }
                    }
                }
            } else if(event.getType() == RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT){
                selectedSubjects = (String) event.getData();
                Logger.d("refreshEvent subject="+selectedSubjects);
            }
        });
    }
}
