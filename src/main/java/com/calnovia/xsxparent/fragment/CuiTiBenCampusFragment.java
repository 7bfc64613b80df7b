/*
 * Shows a row of labels above a ViewPager2 whose pages are RehearseRecordFragment instances chosen
 * by the stored "campus_sync_type": 1 gives an exam page, 2 a work page and 3 both, each with its
 * own title array. Swiping is turned off, so pages change only when a label is tapped. The tapped
 * label's position becomes the page index, so labels and pages must stay in the same order. The
 * label adapter and initTabAndVp share list, which the loop fills before the adapter is attached.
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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CuiTiBenCampusFragment extends BaseFragment {

    private static final String TAG = "CuiTiBenCampusFragment";

    @BindView(R.id.recy_label)
    RecyclerView mRecyLable;

    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    private Unbinder mUnbinder;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_learn_analysis_campus;
    }

    public static CuiTiBenCampusFragment newInstance() {
        return new CuiTiBenCampusFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * Pages for the pager, filled by initTabAndVp according to campusSyncType.
     */
    private List<BaseFragment> baseFragments = new ArrayList<>();
    private String[] errors;
    private int campusSyncType;
    private List<SubjectList> list=new ArrayList<>();

    public void initTabAndVp() {
        // Default titles, kept when campusSyncType is not 1, 2 or 3.
        errors = CommonUtils.getResStringArry(R.array.wrong_fragment_tab_titles);
        campusSyncType = SPUtils.getSPInt("campus_sync_type", 0);
        // tabs and pages depend on the stored campus sync type
        switch (campusSyncType) {
            case 1:
                errors = CommonUtils.getResStringArry(R.array.lac_exam_fragment_tab_titles);
                baseFragments.add(RehearseRecordFragment.newInstance("exam"));
                break;
            case 2:
                errors = CommonUtils.getResStringArry(R.array.lac_hw_fragment_tab_titles);
                baseFragments.add(RehearseRecordFragment.newInstance("work"));
                break;
            case 3:
                errors = CommonUtils.getResStringArry(R.array.wrong_fragment_tab_titles);
                baseFragments.add(RehearseRecordFragment.newInstance("exam"));
                baseFragments.add(RehearseRecordFragment.newInstance("work"));
                break;
            default:
                break;
        }

        // Makes one label per title and marks the first as selected, so the first label starts
        // highlighted.
        for (String error : errors) {
            SubjectList subjectList = new SubjectList();
            subjectList.setLabel(error);
            list.add(subjectList);
        }
        list.get(0).setSelected(true);
        // Five columns, so up to five labels share a row.
        mRecyLable.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyLable.setAdapter(mAdapter);
        adapterOnItemClick();

        // Disables swiping so the selected label and the shown page cannot drift apart.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setCurrentItem(0,false);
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
     * A selected label gets the 26 size argument with style flag 1 and a visible bar. Other labels
     * get 24 with flag 0 and an invisible bar, which keeps its space so rows do not change height.
     */
    private void setLableBg(TextView tvSub,View view,SubjectList data) {
        if (data.isSelected()) {
            CommonUtils.setTextViewStyle(tvSub,tvSub.getText().toString(),26,1);
            view.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(tvSub,tvSub.getText().toString(),24,0);
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * list is declared above, so it is already assigned when this initializer hands it to the
     * adapter.
     */
    private final BaseRVAdapter mAdapter = new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_tab, list) {


        @Override
        protected void convert(BaseViewHolder helper, SubjectList item, List<?> payloads) {
            // A "refresh" payload from the click handler only restyles the label; the text is set
            // only in the full bind.
            if (payloads.isEmpty()){
                convert(helper,item);
            }else {
                TextView tvSub = helper.getView(R.id.tv_subjects);
                View viewBar = helper.getView(R.id.view_bar);
                setLableBg(tvSub, viewBar, item);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectList item) {
            TextView tvSub = helper.getView(R.id.tv_subjects);
            View viewBar = helper.getView(R.id.view_bar);

            tvSub.setText(item.getLabel());
            setLableBg(tvSub, viewBar, item);
        }

    };

    private void adapterOnItemClick() {
        mAdapter.addChildClickViewIds(R.id.tv_subjects);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // mCommonVp becomes null after unbind, which the LAC_FRAGMENT_ONDESTROY event can
            // trigger while this listener is still attached.
            if (mCommonVp == null) {
                return;
            }
            SubjectList data = (SubjectList) adapter.getItem(position);
            if (data == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_subjects:
                    // Clears the first selected label, then toggles the tapped one, so tapping the
                    // current label leaves it selected. With label 0 selected, tapping label 1
                    // turns 0 off and 1 on and shows page 1.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        SubjectList item = (SubjectList) adapter.getItem(i);

                        if (item.isSelected()) {
                            item.setSelected(false);
                            mAdapter.notifyItemChanged(i, "refresh");
                            break;
                        }
                    }
                    data.setSelected(!data.isSelected());
                    mAdapter.notifyItemChanged(position, "refresh");
                    mCommonVp.setCurrentItem(position, false);

                    break;
            }
        });
    }
    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, busEvent -> {
            // Event LAC_FRAGMENT_ONDESTROY calls onDestroy directly, which unbinds the views and
            // nulls mUnbinder.
            if (busEvent.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                onDestroy();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG+"onResume= hide="+hidden);
    }
}
