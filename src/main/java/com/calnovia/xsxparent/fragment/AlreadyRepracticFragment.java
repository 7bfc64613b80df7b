/*
 * Shows a grid of error-analysis labels above a ViewPager2 of practice pages, one page per label.
 * onAttach reads the arguments written by newInstance. initTabAndVp then builds the labels from
 * the error_analysis string array and picks GoPracticeFragment or GoHWPracticeFragment by module.
 * Clicking a label moves the single selection and shows the page at the same index; with module 0
 * it also copies the current subject into each page's arguments. Bus events rewrite the label
 * texts with counts and replace the stored subject.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AlreadyRepracticFragment extends BaseFragment {
    /**
     * Pages in the same order as list, so a label's adapter position is also its page index.
     */
    private List<BaseFragment> baseFragments = new ArrayList<>();
    /**
     * Backing data for mAdapter, which is built over this same list object, so clearing or adding
     * here changes what the grid shows.
     */
    private List<SubjectList> list = new ArrayList<>();
    private Unbinder mUnbinder;
    @BindView(R.id.recy_label)
    RecyclerView mRecyLable;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;

    private String workId = "";
    private String examId = "";
    private String selectedSubjects = "";
    public static String currentCuoYinType;
    private int module;

    /**
     * Only stores the value; with module 0 the pages receive it on the next label click.
     */
    public void updateSubject(String subject){
        selectedSubjects = subject;
    }

    /**
     * module picks the page type: 0 uses examId and subject, 1 uses workId. The exam id is stored
     * under the key item_id.
     */
    public static AlreadyRepracticFragment newInstance(String workId,String examId ,int module,String subject) {
        AlreadyRepracticFragment fragment = new AlreadyRepracticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("module", module);
        bundle.putString("work_id", workId);
        bundle.putString("item_id", examId);
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the ids and subject keep their empty defaults and module stays 0.
        if (getArguments() != null) {
            workId = getArguments().getString("work_id");
            examId = getArguments().getString("item_id");
            selectedSubjects = getArguments().getString("subject");
            module = getArguments().getInt("module");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_already_practice;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        initTabAndVp();
    }

    @Override
    protected void initView() {
        // Must run before initTabAndVp, which uses mRecyLable and mCommonVp.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unbind from running twice, since the Unbinder throws on a
        // second call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private String[] errors;

    public void initTabAndVp() {
        list.clear();
        // errors is kept as the base label text that later count updates build on.
        errors = CommonUtils.getResStringArry(R.array.error_analysis);
        for (String error : errors) {
            SubjectList labelBean = new SubjectList();
            labelBean.setLabel(error);
            list.add(labelBean);
            if (module == 0) {
                // Each page receives its own error label string along with the ids.
                baseFragments.add(GoPracticeFragment.newInstance(new TabTitleBean(1, 0),
                        3, examId, selectedSubjects, error));
            } else if (module == 1) {
                baseFragments.add(GoHWPracticeFragment.newInstance(new TabTitleBean(1, 0),
                        workId, 3, error));
            }
        }

        // Needs a non-empty array, as get(0) throws on an empty list; the first label starts
        // selected to match page 0.
        list.get(0).setSelected(true);
        // Four labels per row.
        mRecyLable.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyLable.setAdapter(mAdapter);
        adapterOnItemClick();

        // Pages are switched only through the label list
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setCurrentItem(0, false);
        mCommonVp.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        mCommonVp.setAdapter(new CommonTabVp2Adapter(this, baseFragments));
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Selected labels get size 25 with style 1 and a visible bar. Others get 23 with style 0 and
     * an INVISIBLE bar, which still takes its space, so the row does not shift.
     */
    private void setLableBg(TextView textView, View bar, SubjectList beanLable) {
        if (beanLable.isSelected()) {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 25, 1);
            bar.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 23, 0);
            bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built while the fragment is constructed. list is already assigned then, because field
     * initializers run in declaration order.
     */
    private final BaseRVAdapter mAdapter = new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_already_practice_cuo_yin, list) {
        @Override
        protected void convert(BaseViewHolder holder, SubjectList item) {
            TextView textView = holder.getView(R.id.tv_subjects);
            View bar = holder.getView(R.id.view_bar);
            textView.setText(item.getLabel());
            setLableBg(textView, bar, item);
        }

        @Override
        protected void convert(BaseViewHolder holder, SubjectList item, List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(holder, item);
            } else {
                TextView textView = holder.getView(R.id.tv_subjects);
                View bar = holder.getView(R.id.view_bar);
                setLableBg(textView, bar, item);
            }
        }
    };

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_subjects);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SubjectList item = (SubjectList) adapter.getItem(position);
            if (item != null) {
                if (view.getId() == R.id.tv_subjects) {
                    // Only one label is selected at a time, so the loop stops at the first
                    // selected one it clears.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        SubjectList subjectList = (SubjectList) adapter.getItem(i);
                        if (subjectList.isSelected()) {
                            subjectList.setSelected(false);
                            mAdapter.notifyItemChanged(i, "refresh");
                            break;
                        }
                    }
                    // Clicking the selected label also works: with label 2 selected, the loop
                    // clears it and this toggle sets it back to true.
                    item.setSelected(!item.isSelected());
                    mAdapter.notifyItemChanged(position, "refresh");
                    if (module == 0) {
                        // The cast holds because with module 0 the page list holds only
                        // GoPracticeFragment pages.
                        for (int i = 0; i < baseFragments.size(); i++) {
                        GoPracticeFragment fragment = (GoPracticeFragment) baseFragments.get(i);
                        fragment.getArguments().putString("subject", selectedSubjects);
                        }

                    }
                    Logger.d("subject="+selectedSubjects);
                    // Jumps without animation; the position matches the page because labels and
                    // pages share order.
                    mCommonVp.setCurrentItem(position, false);
                }
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, rxbusEvent -> {
            // UPDATE_CUOYIN_NUM carries one count per label, in errors order, with at least
            // errors.length entries. Label "A" and count "5" become "A(5)". The base text comes
            // from errors each time, so repeated events do not stack suffixes.
            if (rxbusEvent.getType() == RxbusEvent.UPDATE_CUOYIN_NUM) {
                List<String> mLables = (List<String>) rxbusEvent.getData();
                // Events that arrive before initTabAndVp find errors null and are ignored.
                if (mLables != null && errors != null) {
                    for (int i = 0; i < errors.length; i++) {
                        ((SubjectList) mAdapter.getData().get(i)).setLabel(String.format("%s(%s)", errors[i], mLables.get(i)));
                        // Notified without a payload, so the full bind draws the new text.
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }else if (rxbusEvent.getType() == RxbusEvent.EVENT_UPDATE_DATA_BY_SUBJECT){
                // EVENT_UPDATE_DATA_BY_SUBJECT only stores the subject. Pages receive it on the
                // next label click.
                selectedSubjects = (String) rxbusEvent.getData();
                Logger.d("refreshEvent subject="+selectedSubjects);
            }
        });
    }
}
