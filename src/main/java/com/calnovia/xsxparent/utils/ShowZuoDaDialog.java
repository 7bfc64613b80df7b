/*
 * Shows a student's answer to one question in a dialog, as either a text answer or a swipeable,
 * paged set of answer images. A factory method stores one of three answer beans plus a module
 * number in the arguments, and onAttach reads back only the bean matching that number.
 * onCreateView binds the views and calls initData, which either shows one answer directly or
 * builds two tabs whose selection drives switchTab. Every image path ends in showZuoDa, which
 * installs the adapter and the page listeners, while setArrowView and showCurrentPages keep the
 * arrows and the "n/total" label in step with the current page.
 */
package com.calnovia.xsxparent.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.BigImageAdapter;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.HwTeaListBean;
import com.calnovia.xsxparent.bean.TopicResult;

import java.util.List;

public class ShowZuoDaDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "ShowZuoDaDialog：";
    private ViewPager2 mViewpager;
    private ImageView imgPrePic;
    private ImageView imgNextPic;
    private TextView mTvprePage;
    private TextView mTvnextPage;
    private TextView mTvPages;
    private TextView mTvBack;

    /**
     * Only one of these three beans is filled, chosen by module in onAttach; the others stay null,
     * so each branch must only touch the bean for its own module.
     */
    private ExamPracticeBean.Data data;
    private HwTeaListBean.QuesList quesList;
    private TopicResult.DataBean pebList;
    private TextView mTvZuoDaType;
    private int module;
    private ConstraintLayout mConsCLianZuoDa;
    private TextView mTvObjAnswer;
    private TabLayout mTlTab;
    /**
     * Kept so showZuoDa can unregister the previous callback before registering a new one when the
     * image list is replaced.
     */
    private ViewPager2.OnPageChangeCallback mPageCallback;

    /**
     * Module 0 pairs with ExamPracticeBean.Data under the key that onAttach reads for that module;
     * the other two factories follow the same pattern for modules 1 and 2.
     */
    public static ShowZuoDaDialog newInstance(int m, ExamPracticeBean.Data data) {
        ShowZuoDaDialog showT = new ShowZuoDaDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExamPracticeBean", data);
        bundle.putInt("module", m);
        showT.setArguments(bundle);
        return showT;
    }

    public static ShowZuoDaDialog newInstance(int m, HwTeaListBean.QuesList quesList) {
        ShowZuoDaDialog showT = new ShowZuoDaDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HwTeaListBean", quesList);
        bundle.putInt("module", m);
        showT.setArguments(bundle);
        return showT;
    }
    public static ShowZuoDaDialog newInstance(int m, TopicResult.DataBean pebList) {
        ShowZuoDaDialog showT = new ShowZuoDaDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TopicResultBean", pebList);
        bundle.putInt("module", m);
        showT.setArguments(bundle);
        return showT;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.getArguments() == null) return;
        // Module decides which serialized bean is read; any value other than 0, 1 or 2 loads no
        // bean, and initData then shows nothing.
        module=this.getArguments().getInt("module");
        if (module==0) {
            this.data = (ExamPracticeBean.Data) this.getArguments().getSerializable("ExamPracticeBean");
        }else if(module==1) {
            this.quesList = (HwTeaListBean.QuesList) this.getArguments().getSerializable("HwTeaListBean");
        }else if (module==2) {
            this.pebList = (TopicResult.DataBean) this.getArguments().getSerializable("TopicResultBean");
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog mDialog = this.getDialog();
        if (mDialog != null) {
            mDialog.setCancelable(true);
        }
        // initData runs here, after the views are bound, and dereferences the bean for the current
        // module, so the arguments must have been set by a newInstance call before the dialog is
        // shown.
        View view = inflater.inflate(R.layout.dialog_show_zuoda, container);
        mViewpager = view.findViewById(R.id.vp_content);
        imgPrePic = view.findViewById(R.id.img_prePic);
        imgNextPic = view.findViewById(R.id.img_nextPic);
        mTvprePage = view.findViewById(R.id.tv_prePage);
        mTvnextPage = view.findViewById(R.id.tv_nextPage);
        mTvPages = view.findViewById(R.id.tv_page);
        mTvBack = view.findViewById(R.id.tv_back);
        mTvBack.setOnClickListener(this);
        mTvprePage.setOnClickListener(this);
        mTvnextPage.setOnClickListener(this);

        mTvZuoDaType = view.findViewById(R.id.tv_zuoda_type);
        mConsCLianZuoDa = view.findViewById(R.id.layout_zuoda_record);
        mTvObjAnswer = view.findViewById(R.id.tv_answer);
        mTlTab=view.findViewById(R.id.tl_tab);
        initData();
        return view;
    }

    private void initData() {
        // Module 2 never gets tabs: it shows only the first re-practice entry's images and leaves
        // the views untouched when there is none.
        if(module==2){
            if (pebList.getMy_repractice()!=null&&pebList.getMy_repractice().size()>0) {
                mTvZuoDaType.setVisibility(View.VISIBLE);
                mTlTab.setVisibility(View.GONE);
                mTvZuoDaType.setText("最新作答");
                mConsCLianZuoDa.setVisibility(View.VISIBLE);
                mTvObjAnswer.setVisibility(View.GONE);
                showZuoDa(pebList.getMy_repractice().get(0).getUrl());
            }
        }else if (module == 0) {
            // With at least one re-practice entry the two tabs are built with "最新作答" preselected;
            // otherwise only the label is shown and the original answer is displayed.
            if (data.getMy_repractice()!=null&&data.getMy_repractice().size()>0) {
                initTab("最新作答");
            }
            else {
                mTvZuoDaType.setVisibility(View.VISIBLE);
                mTlTab.setVisibility(View.GONE);
                examOriAnswer();
            }
        }else if(module==1){
            if ( quesList.getMy_repractice()!=null&&quesList.getMy_repractice().size()>0) {
                initTab("最新作答");
            }
            else {
                mTvZuoDaType.setVisibility(View.VISIBLE);
                mTlTab.setVisibility(View.GONE);
                hwOriAnswer();
            }
        }
    }
    /**
     * The listener is added before the tabs so that adding a tab with its selected flag set fires
     * onTabSelected, which restyles the tab and calls switchTab to fill the content. Unselected
     * tabs drop to size 25 normal and the selected one becomes 28 bold.
     */
    public void initTab(String type) {
        mTvZuoDaType.setVisibility(View.GONE);
        mTlTab.setVisibility(View.VISIBLE);
        mTlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String tabName = tab.getText().toString().trim();
                    CommonUtils.setTabStyle(tab, tabName, 28, Typeface.BOLD);
                    switchTab(tabName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String tabName = tab.getText().toString().trim();
                    CommonUtils.setTabStyle(tab, tabName, 25, Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.Tab tab1 = mTlTab.newTab();
        tab1.setText("最新作答");
        mTlTab.addTab(tab1, type.equals("最新作答"));
        TabLayout.Tab tab2 = mTlTab.newTab();
        tab2.setText("原始作答");
        mTlTab.addTab(tab2, type.equals("原始作答"));
    }
    /**
     * Tab labels are matched by their text, so the strings here must equal the ones set in
     * initTab; module 2 never reaches this method.
     */
    private void switchTab(String type) {
        if (module == 0) {
            // Only the first element of the re-practice list is used; its URL list becomes the
            // pages.
            if (type.equals("最新作答") && data.getMy_repractice()!=null
                    &&data.getMy_repractice().size() > 0) {
                mTvZuoDaType.setText("最新作答");
                mConsCLianZuoDa.setVisibility(View.VISIBLE);
                mTvObjAnswer.setVisibility(View.GONE);
                showZuoDa(data.getMy_repractice().get(0).getUrl());
            } else if (type.equals("原始作答")) {
               examOriAnswer();
            }
        }else if (module == 1) {
            if (type.equals("最新作答") && quesList.getMy_repractice()!=null
                    &&quesList.getMy_repractice().size() > 0) {
                mTvZuoDaType.setText("最新作答");
                mConsCLianZuoDa.setVisibility(View.VISIBLE);
                mTvObjAnswer.setVisibility(View.GONE);
                showZuoDa(quesList.getMy_repractice().get(0).getUrl());
            } else if (type.equals("原始作答")) {
                hwOriAnswer();
            }
        }
    }
    /**
     * A type of "obj" shows the student's text answer and hides the paging controls, while "tea"
     * shows the my_zuoda image list. Any other type, or a "tea" answer with no images, only
     * changes the label and leaves the previous content on screen.
     */
    private void examOriAnswer() {
        mTvZuoDaType.setText("原始作答");
        if ("obj".equals(data.getType())){
            hidePage();
            mConsCLianZuoDa.setVisibility(View.GONE);
            mTvObjAnswer.setVisibility(View.VISIBLE);
            mTvObjAnswer.setText(data.getStu_answer());
        }else if("tea".equals(data.getType())){
            if (data.getMy_zuoda()!=null&&data.getMy_zuoda().size()>0){
                mTvObjAnswer.setVisibility(View.GONE);
                mConsCLianZuoDa.setVisibility(View.VISIBLE);
                showZuoDa(data.getMy_zuoda());
            }
        }
    }
    /**
     * Homework uses a numeric answer_type instead: 1 shows the text answer and 2 shows the
     * zuoda_img image list, mirroring examOriAnswer.
     */
    private void hwOriAnswer() {
        mTvZuoDaType.setText("原始作答");
        if (quesList.getAnswer_type()==1){
            hidePage();
            mConsCLianZuoDa.setVisibility(View.GONE);
            mTvObjAnswer.setVisibility(View.VISIBLE);
            mTvObjAnswer.setText(quesList.getStu_answer());
        }else if(quesList.getAnswer_type()==2){
            if (quesList.getZuoda_img()!=null&& quesList.getZuoda_img().size()>0){
                mTvObjAnswer.setVisibility(View.GONE);
                mConsCLianZuoDa.setVisibility(View.VISIBLE);
                showZuoDa(quesList.getZuoda_img());
            }
        }
    }

    /**
     * Hides only the text paging controls; showZuoDa makes them visible again when images are
     * shown later.
     */
    private void hidePage() {
        mTvprePage.setVisibility(View.GONE);
        mTvnextPage.setVisibility(View.GONE);
        mTvPages.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog to the full display width each time it resumes. This needs a live
        // dialog window, so it assumes the fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            dismiss();
        } else if (id == R.id.tv_nextPage) {
            // The text buttons step one page with no scroll animation, like the image arrows set
            // up in showZuoDa.
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false);
        } else if (id == R.id.tv_prePage) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false);
        }
    }

    /**
     * Example with 3 images: on page 0 only the next arrow shows, on page 1 both show, and on page
     * 2 only the previous arrow shows. With 0 or 1 images the first branch hides both arrows.
     */
    public void setArrowView(int itemCount) {
        // The label is 1-based, so the second page of three reads "2/3".
        int currentPosition = mViewpager.getCurrentItem()+1;
        showCurrentPages(currentPosition, itemCount);
        if (mViewpager.getCurrentItem() == 0) {
            imgPrePic.setVisibility(View.GONE);
            imgNextPic.setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
        } else if (mViewpager.getCurrentItem() < itemCount - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.VISIBLE);
        } else if (mViewpager.getCurrentItem() == itemCount - 1) {
            imgPrePic.setVisibility(View.VISIBLE);
            imgNextPic.setVisibility(View.GONE);
        }
    }

    /**
     * Called again on each tab switch, so the adapter and the arrow click listeners are replaced
     * rather than added to. The old page callback must be unregistered, or stale callbacks would
     * keep updating the arrows with the previous list's size.
     */
    public void showZuoDa(List<String> head) {
        BigImageAdapter bigImageAdapter = new BigImageAdapter(getContext(), head, true, true);
        mViewpager.setAdapter(bigImageAdapter);
        mViewpager.setCurrentItem(0, false);
        // -1 is ViewPager2's default offscreen limit, leaving page retention to its RecyclerView
        // caching.
        mViewpager.setOffscreenPageLimit(-1);
        if (mPageCallback != null) {
            mViewpager.unregisterOnPageChangeCallback(mPageCallback);
        }
        mPageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The callback captures this call's list, so page changes measure against the list
                // currently shown.
                setArrowView(head.size());
            }
        };
        mViewpager.registerOnPageChangeCallback(mPageCallback);
        imgNextPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1, false);
            }
        });
        imgPrePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1, false);
            }
        });
        mTvprePage.setVisibility(View.VISIBLE);
        mTvnextPage.setVisibility(View.VISIBLE);
        mTvPages.setVisibility(View.VISIBLE);
        // The callback is registered after setCurrentItem(0), so the first page's arrows and label
        // are drawn by this direct call instead.
        setArrowView(head.size());
    }
    private void showCurrentPages(int position, int count) {
        CommonUtils.preNextEnable(mTvprePage, mTvnextPage, position, count);
        // For an empty list the label reads "0/0" instead of "1/0"; the enable state above still
        // receives the unadjusted position.
        position = count < 1 ? 0 : position;
        mTvPages.setText(String.format("%s/%s", position, count));
    }
}
