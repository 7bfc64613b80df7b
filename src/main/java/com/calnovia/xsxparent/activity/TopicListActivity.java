/*
 * Shows one practice page for a word id passed in by the launching intent. afterCreate binds
 * views, hides the title bar and reads the id, then initTabAndVp stiffens the pager's swipe
 * threshold, builds a one-fragment adapter and turns off user swiping.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.fragment.PEBPracticeFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目展示
 */

public class TopicListActivity extends BaseTitleActivity {
    private static final String TAG = "PEBPracticeActivity";
    private CommonTabVp2Adapter adapter;
    private List<BaseFragment> dataFragment = new ArrayList<>();
    @BindView(R.id.vp_common)
    ViewPager2 mCommonVp;
    private int wordId;
    public int page = 1;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used, since the page's content comes entirely from the fragment.
        return null;
    }

    //模块，0：考试  1：作业
    public static final int MODULE_EXAM_TYPE = 0;
    public static final int MODULE_HW_TYPE = 1;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected void afterCreate() {
        ButterKnife.bind(this);
        hideTitleBar();
        Intent intent = getIntent();
        if(intent!=null){
            // A missing "word_id" extra leaves wordId at 0, which is still passed to the fragment
            // as "0".
            wordId = intent.getIntExtra("word_id",0);
        }
        initTabAndVp();
    }

    public void initTabAndVp() {
        try {
            // ViewPager2 keeps its inner RecyclerView and that view's touch slop in private
            // fields, so reflection is the only way to reach them here.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(mCommonVp);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            // Multiplying by 10 means a default slop of 8 px becomes 80 px, so a drag must travel
            // much further before it counts as a page swipe.
            touchSlopField.set(recyclerView, touchSlop * 10);
        } catch (Exception e) {
            // reflection failure keeps the default touch slop
        }
        // The id is turned into a string by concatenation, so wordId 42 reaches the fragment as
        // "42".
        dataFragment.add(PEBPracticeFragment.newInstance(PEBPracticeFragment.PHOTO_ERROR_TYPE_TOPIC_FROM_DOC,wordId+"","按题目展示"));
        adapter = new CommonTabVp2Adapter(this, dataFragment);
        // With user input off, the single page cannot be swiped, so only code can change the
        // current item.
        mCommonVp.setUserInputEnabled(false);
        mCommonVp.setAdapter(adapter);
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
