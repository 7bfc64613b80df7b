package com.calnovia.xsxparent.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main screen. Each tab (comui_tab_view) stands for one fragment class; the
 * selected tab's fragment is shown in the host activity's container (attribute containerId,
 * R.id.main_container by default) and the others are hidden, so each keeps its state. Fragments
 * are created on first selection and found again by class name, also after the activity is
 * recreated.
 */
public class MainNavigateTabBar extends LinearLayout {
    /**
     * One entry per addTab, in tab order.
     */
    public List<ViewHolder> mViewHolderList = new ArrayList<>();
    private final int mContainerId;
    private final int mTextColor;
    private final int mSelectedTextColor;
    private final float mTextSize;
    private int mCurrentSelectedTab = -1;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainNavigateTabBar);
        mContainerId = ta.getResourceId(R.styleable.MainNavigateTabBar_containerId, R.id.main_container);
        mTextColor = ta.getColor(R.styleable.MainNavigateTabBar_navigateTabTextColor,
                ContextCompat.getColor(context, R.color.text_grey));
        mSelectedTextColor = ta.getColor(R.styleable.MainNavigateTabBar_navigateTabSelectedTextColor,
                ContextCompat.getColor(context, R.color.main_color));
        mTextSize = ta.getDimension(R.styleable.MainNavigateTabBar_navigateTabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        ta.recycle();
    }

    public void addTab(Class<?> fragmentClass, TabParam tabParam) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.comui_tab_view, this, false);
        ViewHolder holder = new ViewHolder(mViewHolderList.size(), fragmentClass, tabParam, tabView);
        holder.title.setText(tabParam.title);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        holder.title.setVisibility(tabParam.isHideTitle ? GONE : VISIBLE);
        holder.msgNumber.setVisibility(GONE);
        tabView.setOnClickListener(v -> setCurrentSelectedTab(holder.index));
        mViewHolderList.add(holder);
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        updateTabViews();
    }

    /**
     * Selects the tab shown first; call after the tabs are added.
     */
    public void setDefaultSelectedTab(int index) {
        setCurrentSelectedTab(index);
    }

    /**
     * Shows the tab's fragment; an index outside the tabs, or the current tab, changes nothing.
     */
    public void setCurrentSelectedTab(int index) {
        if (index < 0 || index >= mViewHolderList.size() || index == mCurrentSelectedTab) {
            return;
        }
        // screens read the selected tab's title (e.g. HwFragment loads once it is 作业)
        MyApplication.mCurrentSelectTag = mViewHolderList.get(index).param.title;
        showFragment(mViewHolderList.get(index));
        mCurrentSelectedTab = index;
        updateTabViews();
    }

    /**
     * Selects the tab of this fragment class; a class that is not a tab here is ignored.
     */
    public void setCurrentSelectedTab(Class<?> fragmentClass) {
        for (ViewHolder holder : mViewHolderList) {
            if (holder.fragmentClass == fragmentClass) {
                setCurrentSelectedTab(holder.index);
                return;
            }
        }
    }

    /**
     * @return the selected index, or -1 before any tab was selected
     */
    public int getCurrentSelectedTab() {
        return mCurrentSelectedTab;
    }

    /**
     * Badge on a tab's icon: the count (99+ above 99), hidden for null or a count below 1.
     */
    public void showTipsOfRedPoint(int index, Integer count) {
        if (index < 0 || index >= mViewHolderList.size()) {
            return;
        }
        TextView badge = mViewHolderList.get(index).msgNumber;
        if (count == null || count < 1) {
            badge.setVisibility(GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        }
    }

    private void updateTabViews() {
        for (ViewHolder holder : mViewHolderList) {
            boolean selected = holder.index == mCurrentSelectedTab;
            holder.icon.setImageResource(selected ? holder.param.selectedIcon : holder.param.normalIcon);
            holder.title.setTextColor(selected ? mSelectedTextColor : mTextColor);
        }
    }

    private void showFragment(ViewHolder target) {
        FragmentActivity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (ViewHolder holder : mViewHolderList) {
            Fragment fragment = fm.findFragmentByTag(holder.tag);
            if (holder != target && fragment != null && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        Fragment fragment = fm.findFragmentByTag(target.tag);
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), target.tag);
            ft.add(mContainerId, fragment, target.tag);
        } else {
            ft.show(fragment);
        }
        // Tabs can also change from events that arrive while the activity is stopped.
        ft.commitAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Icons and title of one tab. isHideTitle leaves only the icon.
     */
    public static class TabParam {
        private final int normalIcon;
        private final int selectedIcon;
        private final String title;
        public boolean isHideTitle;

        public TabParam(int normalIcon, int selectedIcon, String title) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.title = title;
        }
    }

    public static class ViewHolder {
        final int index;
        final Class<?> fragmentClass;
        final String tag;
        final TabParam param;
        final ImageView icon;
        final TextView title;
        final TextView msgNumber;

        ViewHolder(int index, Class<?> fragmentClass, TabParam param, View tabView) {
            this.index = index;
            this.fragmentClass = fragmentClass;
            this.tag = fragmentClass.getName();
            this.param = param;
            this.icon = tabView.findViewById(R.id.tab_icon);
            this.title = tabView.findViewById(R.id.tab_title);
            this.msgNumber = tabView.findViewById(R.id.tab_msg_number);
        }
    }
}
