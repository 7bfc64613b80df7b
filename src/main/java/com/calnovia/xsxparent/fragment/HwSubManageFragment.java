/*
 * Fragment that shows a three-column grid of tab labels above a two-page ViewPager2 of
 * MyHWFragment pages, plus two dropdown popups for picking a homework category and an answer mode.
 * A tab tap or an HW_FRAGMENT bus event moves the single highlighted label and switches the page
 * to that label's index. A popup pick shows the chosen string in its TextView and posts it as an
 * HW_TYPE or HW_ANSWER_TYPE event. initData uses the views that initView binds, so it must run
 * after initView, and the popups are built only after their anchor views have been laid out.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.SubjectList;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HwSubManageFragment extends BaseFragment {
    private Unbinder mUnbinder;
    /**
     * Pages for the ViewPager2, filled once in initTabAndVp; a tab's index doubles as its page
     * index.
     */
    private List<BaseFragment> baseFragments=new ArrayList<>();
    /**
     * Backing list shared with mAdapter; selection flags are changed on these items in place and
     * then redrawn with notifyItemChanged.
     */
    private List<SubjectList> list=new ArrayList<>();
    private String[]errors;
    private int campusSyncType;
    @BindView(R.id.recy_label)
    RecyclerView mRecyLable;
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    @BindView(R.id.tv_hw_type)
    TextView mTvHwType;
    @BindView(R.id.tv_answer_mode)
    TextView mTvAnswerMode;
    private PopupWindow mPWHwType;//作业种类
    private PopupWindow mPWAnswerMode;//作答方式
    /**
     * The "refresh" payload takes the first convert branch, which only restyles. Label text is set
     * only on a full bind, so a partial redraw keeps the text already shown.
     */
    private final BaseRVAdapter mAdapter=new BaseRVAdapter<SubjectList, BaseViewHolder>(R.layout.item_tab,list) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, SubjectList item,List<?> payloads) {
            if (payloads.isEmpty()) {
                convert(helper,item);
            } else {
                TextView textView=helper.getView(R.id.tv_subjects);
                View view=helper.getView(R.id.view_bar);
                setLableBg(textView,view,item);
            }
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, SubjectList item) {
            TextView textView=helper.getView(R.id.tv_subjects);
            View view=helper.getView(R.id.view_bar);
            textView.setText(item.getLabel());
            setLableBg(textView,view,item);
        }
    };
    /**
     * Options come from the hw_category string array; the click listener is attached later, in
     * initPWHwType.
     */
    private final BaseRVAdapter hwTypeAdapter=new BaseRVAdapter<String,BaseViewHolder>(R.layout.spinner_exam_style,
            Arrays.asList(CommonUtils.getResStringArry(R.array.hw_category))){
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_content,item);
        }
    };
    private final BaseRVAdapter answerTypeAdapter=new BaseRVAdapter<String,BaseViewHolder>(R.layout.spinner_exam_style,
            Arrays.asList(CommonUtils.getResStringArry(R.array.hw_answer_category))) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_content,item);
        }
    };

    /**
     * Stores both dates under the keys "starDate" and "endDate"; nothing in this class reads them
     * back.
     */
    public static HwSubManageFragment newInstance(String starDate, String endDate) {
        HwSubManageFragment fragment = new HwSubManageFragment();
        Bundle args = new Bundle();
        args.putString("starDate", starDate);
        args.putString("endDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hw_sub;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // Posting defers popup creation until the TextView has been measured, so getWidth()
        // returns its laid-out width rather than 0.
        mTvHwType.post(this::initPWHwType);
        mTvAnswerMode.post(this::initPWAnswerType);
        initTabAndVp();
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
        mTvHwType.setOnClickListener(this);
        mTvAnswerMode.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is cleared because unbind() throws on a second call. The
        // LAC_FRAGMENT_ONDESTROY event can call onDestroy directly before the framework calls it
        // again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
    public void initTabAndVp(){
        // One SubjectList is built per title string. Index 0 must exist, because list.get(0) below
        // is marked as selected to match page 0.
        errors=CommonUtils.getResStringArry(R.array.hw_tab_sub_titles);
        baseFragments.add(MyHWFragment.newInstance("","","0"));
        baseFragments.add(MyHWFragment.newInstance("","","1"));
        for (String error : errors) {
            SubjectList bean=new SubjectList();
            bean.setLabel(error);
            list.add(bean);
        }
        list.get(0).setSelected(true);
        // Three columns, so for example six titles form two rows and the tab at grid position 4
        // selects page 4.
        mRecyLable.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRecyLable.setAdapter(mAdapter);
        adapterOnItemClick();
        // Swiping is off, so the page changes only through a tab tap or a HW_FRAGMENT event. This
        // keeps the highlight and the page in step.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setCurrentItem(0,false);
        // With only two pages, a limit of 1 keeps both pages created.
        mCommonVp.setOffscreenPageLimit(1);
        mCommonVp.setAdapter(new CommonTabVp2Adapter(getActivity(),baseFragments));
        mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }
    /**
     * Selected labels get the style arguments 25 and 1 and a visible bar; others get 24 and 0.
     * INVISIBLE keeps the bar's space, so the label does not shift when it is selected.
     */
    private void setLableBg(TextView textView,View v,SubjectList item){
        if (item.isSelected()) {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 25, 1);
            v.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.setTextViewStyle(textView, textView.getText().toString(), 24, 0);
            v.setVisibility(View.INVISIBLE);
        }
    }
    private void adapterOnItemClick(){
        mAdapter.addChildClickViewIds(R.id.tv_subjects);
        // The guard covers taps that arrive after onDestroy has nulled the bound views.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mCommonVp==null)return;
            SubjectList bean= (SubjectList) adapter.getItem(position);
            if (bean==null)return;
            int id=view.getId();
            if (id==R.id.tv_subjects){
                // Clears the first selected item it finds and stops, so it relies on at most one
                // item being selected.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    SubjectList item=(SubjectList) adapter.getItem(i);
                    if (item.isSelected()){
                        item.setSelected(false);
                        mAdapter.notifyItemChanged(i,"refresh");
                        break;
                    }
                }
                // If the tapped tab was already selected, the loop above cleared it and this
                // toggle sets it back. Tapping the current tab therefore leaves it selected.
                bean.setSelected(!bean.isSelected());
                mAdapter.notifyItemChanged(position,"refresh");
                mCommonVp.setCurrentItem(position,false);
            }
        });
    }

    /**
     * 作业种类
     */
    private void initPWHwType(){
        View view=getLayoutInflater().inflate(R.layout.layout_rv_exam,null);
        RecyclerView recy=view.findViewById(R.id.rv_content);
        LinearLayoutManager llm=new LinearLayoutManager(getContext());
        hwTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The bounds check skips positions outside the option list before the cast and
                // lookup.
                if (position<adapter.getData().size()){
                    String s= (String) adapter.getData().get(position);
                    mTvHwType.setText(s);
                    mPWHwType.dismiss();
                    //通知界面切换
                    RxBus.getInstance().post(new RxbusEvent(RxbusEvent.HW_TYPE,s));
                }
            }
        });
        recy.setLayoutManager(llm);
        recy.setAdapter(hwTypeAdapter);
        // The width is fixed at creation from the TextView. The answer-mode popup, by contrast,
        // resets its width on every show.
        mPWHwType=new PopupWindow(view,mTvHwType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with focusable lets a tap outside, or the back key, close the
        // popup.
        mPWHwType.setOutsideTouchable(true);
        mPWHwType.setFocusable(true);
    }

    /**
     * 作答方式
     */
    private void initPWAnswerType(){
        View view=getLayoutInflater().inflate(R.layout.layout_rv_exam,null);
        RecyclerView recy=view.findViewById(R.id.rv_content);
        LinearLayoutManager llm=new LinearLayoutManager(getContext());
        answerTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (position<adapter.getData().size()){
                    String s= (String) adapter.getData().get(position);
                    mTvAnswerMode.setText(s);
                    mPWAnswerMode.dismiss();
                    //通知界面切换
                    RxBus.getInstance().post(new RxbusEvent(RxbusEvent.HW_ANSWER_TYPE,s));
                }
            }
        });
        recy.setLayoutManager(llm);
        recy.setAdapter(answerTypeAdapter);
        mPWAnswerMode=new PopupWindow(view,mTvAnswerMode.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWAnswerMode.setOutsideTouchable(true);
        mPWAnswerMode.setFocusable(true);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_hw_type:
                    // The same tap toggles the popup. When opening, it is placed at the anchor's
                    // left edge, directly below it, using screen coordinates.
                    if (mPWHwType.isShowing())mPWHwType.dismiss();
                    else {
                        int []ints=new int[2];
                        v.getLocationOnScreen(ints);//获取控件在屏幕的坐标
                        mPWHwType.showAtLocation(v,Gravity.NO_GRAVITY,ints[0],ints[1]+v.getHeight());
                    }
                break;
            case R.id.tv_answer_mode:
                if (mPWAnswerMode.isShowing())mPWAnswerMode.dismiss();
                else {
                    // The width is refreshed from the anchor's current width before each show.
                    mPWAnswerMode.setWidth(mTvAnswerMode.getWidth());
                    int []ints=new int[2];
                    v.getLocationOnScreen(ints);//获取控件在屏幕的坐标
                    mPWAnswerMode.showAtLocation(v,Gravity.NO_GRAVITY,ints[0],ints[1]+v.getHeight());
                }
                 break;
            default:
                break;
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addRxBusEvent(RxbusEvent.class, event -> {
            // LAC_FRAGMENT_ONDESTROY runs onDestroy, which nulls the bound views. That is why
            // HW_FRAGMENT checks mCommonVp before using it.
            if (event.getType()==RxbusEvent.LAC_FRAGMENT_ONDESTROY){
                onDestroy();
            }else if (event.getType()==RxbusEvent.HW_FRAGMENT){
                if (mCommonVp==null)return;
                String s = (String) event.getData();
                // Every label is compared with the event's string: matches are selected and the
                // pager jumps to that index, and all others are cleared. If two labels match, the
                // later index is the page left showing.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    SubjectList item= (SubjectList) mAdapter.getItem(i);
                    if (item.getLabel().equals(s)){
                        item.setSelected(true);
                        mAdapter.notifyItemChanged(i,"refresh");
                        mCommonVp.setCurrentItem(i,false);
                    }else {
                        item.setSelected(false);
                        mAdapter.notifyItemChanged(i,"refresh");
                    }
                }
            }
        });
    }
}
