/*
 * Drives a homework screen whose pages never talk to it directly: choices leave as RxBus events,
 * and one sticky event comes back to pick a page. initData runs in a fixed order: the date texts
 * are seeded, the popup and its adapter are built, the filter options are requested, and then the
 * tabs and pager are set up. The request has to follow the popup, because its success handler
 * writes into shaixuanList and sectionQuickAdapter. Filter chips live in one flat list of
 * MySection rows. Header rows hold a String, and the other rows hold a HwShaiXuanBean.Status whose
 * type, 1 or 2, marks its group. Confirm and clear scan that list to build a ShaiaxuanReq, and
 * picking a date posts a StarAndEndDate once both date texts are filled.
 */
package com.calnovia.xsxparent.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.CommonTabVp2Adapter;
import com.calnovia.xsxparent.base.MySection;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.HwShaiXuanBean;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Hosts two pages (INCOMPLETE_TYPE and COMPLETED_TYPE), a popup filter grid and a date pair, and
 * reports choices to other screens through RxBus events UPDATE_CLASS_HW_DATA and START_END_DATE.
 */
public class HwMainFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

	private static final String TAG = "WrongFragment";
	private Unbinder mUnbinder;

	@BindView(R.id.tl_common)
	TabLayout mCommonTl;
	@BindView(R.id.vp_common)
	ViewPager2 mCommonVp;
	@BindView(R.id.tv_date_front)
	TextView mTvStartDate;
	@BindView(R.id.tv_date_after)
	TextView mTvEndDate;
	@BindView(R.id.include_date)
	LinearLayout mLineRiQi;
	@BindView(R.id.tv_shaixuan)
	TextView mTvShaixuan;
	@BindView(R.id.rl_head)
	RelativeLayout mRlHead;
	@BindView(R.id.view_yinying)
	View mViewYinYing;

	/**
	 * The day each date picker opens at; onDateSet writes the picked day back here, so the next
	 * time a picker opens it starts on that day.
	 */
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Tags for which date box opened the picker. onClick stores one of them in
	 * currentDateSelectionBox, and onDateSet reads it to choose which calendar and which text to
	 * update.
	 */
	private final int date_front = 0;
	private final int date_after = 1;

	private int currentDateSelectionBox;
	public int page = 1;
	private TabLayoutMediator tabLayoutMediator;
	private CommonTabVp2Adapter adapter;
	private List<String> tabTitles = new ArrayList<>();
	private List<String> tabType = new ArrayList<>();
	/**
	 * Index-aligned with tabType: index 0 is the incomplete page and index 1 is the completed
	 * page, matching the tab order the mediator produces.
	 */
	private List<BaseFragment> dataFragment = new ArrayList<>();

	private PopupWindow mPWShaixuan;
	private SectionQuickAdapter sectionQuickAdapter;
	/**
	 * Backing list for the filter grid, filled by getData; it stays empty until a request succeeds
	 * with at least one non-empty group.
	 */
	private List<MySection> shaixuanList;


	/**
	 * These values are passed to HwFragment.newInstance and also set as each tab's tag in
	 * onConfigureTab.
	 */
	public static final String INCOMPLETE_TYPE = "1";     //未完成
	public static final String COMPLETED_TYPE = "2";           //已完成


	@Override
	protected int getLayoutRes() {

		return R.layout.fragment_main_tab_common;
	}

	@Override
	protected void initData() {
		hideTitleBar();
		// Needs the bound date TextViews, so the views must already be bound when initData runs.
		initDate();
		// Must run before getData: onSuccess calls shaixuanList.clear() and
		// sectionQuickAdapter.setList, which would fail on null fields.
		initPWShaiXuan();
		getData();
		initTabAndVp();
	}

	private void initDate() {
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		CommonUtils.initDate(startCalendar, endCalendar, mTvStartDate, mTvEndDate);
	}

	@Override
	protected BasePresenter<BaseView> createPresenter() {
		return null;
	}

	@Override
	protected void initView() {
		// The Unbinder is kept so that onDestroy can release the bound views.
		mUnbinder = ButterKnife.bind(this, getLayout());
		mTvShaixuan.setOnClickListener(this);
	}

	private void initPWShaiXuan() {
		// Inflated with no parent, so the popup's size comes only from the PopupWindow constructor
		// further down.
		View rootView = getLayoutInflater().inflate(R.layout.layout_hw_shaixuan, null);
		RecyclerView recyclerView = rootView.findViewById(R.id.rv_content);
		rootView.findViewById(R.id.tv_clear).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Resets each group so that only its "全部" entry is selected, then posts event
				// UPDATE_CLASS_HW_DATA with both filters empty, just as confirm does when nothing
				// but "全部" is chosen.
				if (sectionQuickAdapter != null && mPWShaixuan != null) {
					for (int i = 0; i < sectionQuickAdapter.getData().size(); i++) {
						MySection mySection = sectionQuickAdapter.getData().get(i);
						if (!mySection.isHeader()) {
							HwShaiXuanBean.Status status = (HwShaiXuanBean.Status) mySection.getObject();
							status.setSelected("全部".equals(status.getValue()));
						}
					}
					// A full refresh is used because any number of rows in either group may have
					// changed.
					sectionQuickAdapter.notifyDataSetChanged();
					mPWShaixuan.dismiss();
					ShaiaxuanReq req = new ShaiaxuanReq();
					req.setSubject("");
					req.setZuoyeType("");
					RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CLASS_HW_DATA, req));
				}
			}
		});
		rootView.findViewById(R.id.tv_confirm).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Both checks guard against a tap arriving before initPWShaiXuan has finished
				// assigning these fields.
				if (sectionQuickAdapter != null && mPWShaixuan != null) {
					// Dismissing also hides mViewYinYing through the dismiss listener.
					mPWShaixuan.dismiss();
					StringBuilder subjectStatus = new StringBuilder();
					StringBuilder zuoyeTypeStatus = new StringBuilder();
					for (int i = 0; i < sectionQuickAdapter.getData().size(); i++) {
						MySection mySection = sectionQuickAdapter.getData().get(i);
						if (!mySection.isHeader()) {
							HwShaiXuanBean.Status status = (HwShaiXuanBean.Status) mySection.getObject();
							Logger.d("MySection status=" + status.getValue() + " select=" + status.isSelected());
							// Type 1 rows feed subject and type 2 rows feed zuoyeType. A selected
							// "全部" adds nothing, so a group left on "全部" yields "". For example,
							// type 1 rows X and Y selected in that order give subject "X,Y".
							if (status.isSelected() && status.getType() == 1) {
								if (!"全部".equals(status.getValue())) {
									// A comma is added only when the builder already holds a
									// value, so there is never a leading or trailing comma.
									if (!TextUtils.isEmpty(subjectStatus.toString())) {
										subjectStatus.append(",");
										subjectStatus.append(status.getValue());
									} else {
										subjectStatus.append(status.getValue());
									}
								}
							} else if (status.isSelected() && status.getType() == 2) {
								if (!"全部".equals(status.getValue())) {
									if (!TextUtils.isEmpty(zuoyeTypeStatus.toString())) {
										zuoyeTypeStatus.append(",");
										zuoyeTypeStatus.append(status.getValue());
									} else {
										zuoyeTypeStatus.append(status.getValue());
									}
								}
							}
						}
					}

					ShaiaxuanReq req = new ShaiaxuanReq();
					req.setSubject(subjectStatus.toString());
					req.setZuoyeType(zuoyeTypeStatus.toString());
					RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.UPDATE_CLASS_HW_DATA, req));

				}
			}
		});
		// The grid has three chips per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

		shaixuanList = new ArrayList<>();
		sectionQuickAdapter = new SectionQuickAdapter(R.layout.item_class_pw,
				R.layout.item_section_header, shaixuanList);
		// Only taps on the chip text reach the child-click listener below.
		sectionQuickAdapter.addChildClickViewIds(R.id.tv_content);
		sectionQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			MySection mySection = (MySection) adapter.getData().get(position);
			// Header rows carry a String, not a Status, so they are skipped before the cast.
			if (!mySection.isHeader()) {
				Logger.d("MySection content=" + mySection.getObject());
				HwShaiXuanBean.Status status = (HwShaiXuanBean.Status) mySection.getObject();
				Logger.e("MySection status=" + status.getValue() + " select=" + status.isSelected());
				// Rules per group: picking a value clears that group's "全部", and picking "全部"
				// clears that group's other values. Rows of the other type are never touched.
				if (status.getType() == 1) {
					if (!status.getValue().equals("全部")) { //选择科目时，全部需要取消选中状态
						Logger.d("MySection adapter size=" + adapter.getData().size());
						// Stops at the first selected "全部" of type 1, since getData adds exactly
						// one "全部" per group.
						for (int i = 0; i < adapter.getData().size(); i++) {
							MySection mySectionChild = (MySection) adapter.getData().get(i);
							if (!mySectionChild.isHeader()) {
								HwShaiXuanBean.Status statusChild = (HwShaiXuanBean.Status) mySectionChild.getObject();
								Logger.d("MySection status1=" + statusChild.getValue() + " select=" + statusChild.isSelected());
								if (statusChild.isSelected()) {
									if (statusChild.getValue().equals("全部") && statusChild.getType() == 1) {
										statusChild.setSelected(false);
										adapter.notifyItemChanged(i);
										break;
									}
								}
							}
						}
						// Toggle, so tapping a selected value unselects it. A group can then end
						// with nothing selected, which confirm sends as "".
						status.setSelected(!status.isSelected());
						adapter.notifyItemChanged(position);
						// Returning here keeps the "全部" branch below from running for the same
						// tap.
						return;
					}
					//如果选择全部，那么其他科目都为未选中
					if (status.getValue().equals("全部")) {
						// The loop below clears the other type 1 values whether "全部" was just
						// turned on or off.
						status.setSelected(!status.isSelected());
						adapter.notifyItemChanged(position);
						for (int i = 0; i < adapter.getData().size(); i++) {
							MySection mySectionChild = (MySection) adapter.getData().get(i);
							if (!mySectionChild.isHeader()) {
								HwShaiXuanBean.Status statusChild = (HwShaiXuanBean.Status) mySectionChild.getObject();
								if (statusChild.isSelected()) {
									if (!statusChild.getValue().equals("全部") && statusChild.getType() == 1) {
										statusChild.setSelected(false);
										adapter.notifyItemChanged(i);
									}
								}
							}
						}
					}
				} else if (status.getType() == 2) {  //选择作业类型
					if (!status.getValue().equals("全部")) { //选择作业类型时，全部需要取消选中状态
						for (int i = 0; i < adapter.getData().size(); i++) {
							MySection mySectionChild = (MySection) adapter.getData().get(i);
							if (!mySectionChild.isHeader()) {
								HwShaiXuanBean.Status statusChild = (HwShaiXuanBean.Status) mySectionChild.getObject();
								if (statusChild.isSelected()) {
									if (statusChild.getValue().equals("全部") && statusChild.getType() == 2) {
										statusChild.setSelected(false);
										adapter.notifyItemChanged(i);
										break;
									}
								}
							}

						}
						status.setSelected(!status.isSelected());
						adapter.notifyItemChanged(position);
						return;
					}
					//如果选择全部，那么其他作业类型都为未选中
					if (status.getValue().equals("全部")) {
						status.setSelected(!status.isSelected());
						adapter.notifyItemChanged(position);
						for (int i = 0; i < adapter.getData().size(); i++) {
							MySection mySectionChild = (MySection) adapter.getData().get(i);
							if (!mySectionChild.isHeader()) {
								HwShaiXuanBean.Status statusChild = (HwShaiXuanBean.Status) mySectionChild.getObject();
								if (statusChild.isSelected()) {
									if (!statusChild.getValue().equals("全部") && statusChild.getType() == 2) {
										statusChild.setSelected(false);
										adapter.notifyItemChanged(i);
									}
								}
							}
						}
					}
				}

			}

		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(sectionQuickAdapter);
		// Full width, with the height wrapped to the grid's content.
		mPWShaixuan = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPWShaixuan.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				// Every way of closing the popup (outside tap, the filter button, clear or
				// confirm) passes through here, so the shadow view never stays visible.
				mViewYinYing.setVisibility(View.GONE);
			}
		});
		mPWShaixuan.setAnimationStyle(R.style.PopupAnimation);
		// Outside touches dismiss the popup, and being focusable lets the back key dismiss it as
		// well.
		mPWShaixuan.setOutsideTouchable(true);
		mPWShaixuan.setFocusable(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The field is nulled after unbinding because a second unbind on the binding throws
		// IllegalStateException.
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
	}

	public void initTabAndVp() {
		// Selected tabs are styled with 16 and 1, and unselected tabs with 13 and 0.
		mCommonTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (null != tab && null != tab.getText()) {
					String selectTabStr = tab.getText().toString().trim();
					CommonUtils.setTabStyle(tab, selectTabStr, 16, 1);
					Logger.d(TAG+"selectTab："+selectTabStr);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (null != tab && null != tab.getText()) {
					CommonUtils.setTabStyle(tab, tab.getText().toString().trim(),13,0);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// The title count sets the offscreen page limit and the number of labels onConfigureTab
		// can apply.
		tabTitles = Arrays.asList(CommonUtils.getResStringArry(R.array.hw_tab_sub_titles));
		// tabType and dataFragment are filled before the empty check, so they hold two entries
		// even when there are no titles.
		tabType.add(INCOMPLETE_TYPE);
		tabType.add(COMPLETED_TYPE);

		dataFragment.add(HwFragment.newInstance("", "", INCOMPLETE_TYPE));
		dataFragment.add(HwFragment.newInstance("", "", COMPLETED_TYPE));

		// With no titles, the pager is left without an adapter and no tabs are created.
		if (tabTitles.size() <= 0) {
			return;
		}

		adapter = new CommonTabVp2Adapter(getActivity(), dataFragment);
		// With the limit equal to the title count, both pages stay alive when they are offscreen.
		mCommonVp.setOffscreenPageLimit(tabTitles.size());
		// Swiping is turned off, so pages change only through tab taps or setCurrentItem.
		mCommonVp.setUserInputEnabled(false);
		mCommonVp.setAdapter(adapter);
		mCommonVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}
		});

		//与ViewPager联动以及一些内置的样式设置
		tabLayoutMediator = new TabLayoutMediator(mCommonTl, mCommonVp, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
			@Override
			public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
				Logger.d("onConfigureTab position=" + position);

				// The guard skips labelling if the pager ever has more pages than titles.
				if (position < tabTitles.size()) {
					tab.setText(tabTitles.get(position));
					tab.setTag(tabType.get(position));
				}
			}
		});
		// Attaching builds one tab per adapter page and calls onConfigureTab for each. The false
		// flags passed above mean tab taps jump without smooth scrolling, and the tabs are not
		// rebuilt when the adapter changes.
		tabLayoutMediator.attach();

		//初始化第一个Tab的样式
		CommonUtils.setTabStyle(mCommonTl.getTabAt(0), "", 16, 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_date_front:
				currentDateSelectionBox = date_front;
				// this is the OnDateSetListener, so the pick comes back through onDateSet.
				CommonUtils.showCalendarWatch(getActivity(), startCalendar, this);
				break;
			case R.id.tv_date_after:
				currentDateSelectionBox = date_after;
				CommonUtils.showCalendarWatch(getActivity(), endCalendar, this);
				break;
			case R.id.tv_shaixuan:
				if (null == mPWShaixuan) {
					return;
				}

				// The filter button toggles the popup: a tap while it is showing closes it.
				if (mPWShaixuan.isShowing()) {
					mPWShaixuan.dismiss();
				} else {
					// This retries the option request if an earlier one failed or returned no
					// groups.
					if (shaixuanList.size() == 0) {
						getData();
					}
					mViewYinYing.setVisibility(View.VISIBLE);
					int[] location = new int[2];
					// The popup is placed just below the button in screen coordinates. For
					// example, a button at (0, 200) with a height of 48 puts the popup's top-left
					// corner at (0, 248).
					v.getLocationOnScreen(location);
					mPWShaixuan.showAtLocation(v, Gravity.NO_GRAVITY,
							location[0], location[1] + v.getHeight());
				}
				break;
		}
	}

	protected void setTabDividerLine() {
		// The tab strip is the first child of the TabLayout, and dividers are drawn between its
		// tabs.
		LinearLayout linearLayout = (LinearLayout) mCommonTl.getChildAt(0);
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable gradientDrawable = new GradientDrawable();
		// The divider is a 1x1 drawable filled with divider_color, with padding 1.
		gradientDrawable.mutate();
		gradientDrawable.setColor(getResources().getColor(R.color.divider_color));
		gradientDrawable.setSize(1, 1);
		linearLayout.setDividerPadding(1);
		linearLayout.setDividerDrawable(gradientDrawable);
	}


	/**
	 * 日历选择器点击确认后回调
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based. For example, month 2 and dayOfMonth 7 produce "-03-07"
		// after the year, because single digits are zero-padded.
		int laterMonth = month + 1;
		String dateStr = String.format("%s-%s-%s", year, (laterMonth < 10 ? String.format("0%s", laterMonth) : laterMonth),
				dayOfMonth < 10 ? String.format("0%s", dayOfMonth) : dayOfMonth);
		Logger.d(TAG+"onDateSet："+dateStr);
		// currentDateSelectionBox was set in onClick just before the dialog opened.
		if (currentDateSelectionBox == date_front) {
			startCalendar.set(Calendar.YEAR, year);
			startCalendar.set(Calendar.MONTH, month);
			startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mTvStartDate.setText(dateStr);
		} else if (currentDateSelectionBox == date_after) {
			endCalendar.set(Calendar.YEAR, year);
			endCalendar.set(Calendar.MONTH, month);
			endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mTvEndDate.setText(dateStr);
		}

		// The range is posted only when both texts are non-empty; the text is read rather than the
		// calendars.
		if (!TextUtils.isEmpty(mTvStartDate.getText().toString()) && !TextUtils.isEmpty(mTvEndDate.getText().toString())) {
			StarAndEndDate starAndEndDate = new StarAndEndDate();
			starAndEndDate.setStart(mTvStartDate.getText().toString());
			starAndEndDate.setEnd(mTvEndDate.getText().toString());
			RxBus.getInstance().post(new RxbusEvent<StarAndEndDate>(RxbusEvent.START_END_DATE, starAndEndDate));
		}
	}

	private boolean enableUpdateCampusSync;
	@Override
	protected void registerEvent() {
		super.registerEvent();

		// The event is sticky, so an event SWITCH_HW_INCOMPLETE_FRAGMENT posted before this
		// fragment registered is still delivered. It switches to the tab titled
		// R.string.incomplete without animation.
		addRxBusEventSticky(RxbusEvent.class, new Consumer<RxbusEvent>() {
			@Override
			public void accept(RxbusEvent event) throws Exception {
				// Every other event type reaching this consumer is ignored.
				if (event.getType() == RxbusEvent.SWITCH_HW_INCOMPLETE_FRAGMENT) {
					enableUpdateCampusSync = false;

					if (null != mCommonTl && mCommonTl.getTabCount() > 0) {
						for (int i = 0; i < mCommonTl.getTabCount(); i++) {
							TabLayout.Tab tab = mCommonTl.getTabAt(i);
							// The tab is matched by its title text, so the page switches only if
							// one title in hw_tab_sub_titles equals R.string.incomplete exactly.
							if (getResources().getString(R.string.incomplete).equals(tab.getText().toString())) {
								mCommonVp.setCurrentItem(i, false);
								break;
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.d("onHiddenChanged=" + hidden);
	}

	private int campusSyncType;

	private void getData() {
		addDisposable(ServiceFactory.getApiService().getSelectData(), new BaseObserver<HwShaiXuanBean>(false) {

			@Override
			public void onError(int code, String msg) {

			}

			@Override
			public void onTokenExpired() {
				// An expired token simply re-sends the same request.
				getData();
			}

			@Override
			public void onSuccess(HwShaiXuanBean result) {
				// Null data leaves the current options and selections unchanged.
				if (result.getData() != null) {
					// Clearing first means a reload replaces the rows instead of appending to
					// them, which also resets every selection.
					shaixuanList.clear();
					// A group with a null or empty list gets no header and no "全部" row.
					if (result.getData().getSubject() != null && result.getData().getSubject().size() > 0) {
						HwShaiXuanBean.Status status = new HwShaiXuanBean.Status();
						status.setValue("全部");
						status.setType(1);
						// "全部" starts selected, so the default filter covers everything in the
						// group.
						status.setSelected(true);
						shaixuanList.add(new MySection(true, "科目"));
						shaixuanList.add(new MySection(false, status));
						for (int i = 0; i < result.getData().getSubject().size(); i++) {
							HwShaiXuanBean.Status status1 = new HwShaiXuanBean.Status();
							status1.setValue(result.getData().getSubject().get(i));
							status1.setType(1);
							shaixuanList.add(new MySection(false, status1));
						}
					}
					if (result.getData().getBz_type() != null && result.getData().getBz_type().size() > 0) {
						HwShaiXuanBean.Status status = new HwShaiXuanBean.Status();
						status.setValue("全部");
						status.setSelected(true);
						status.setType(2);
						shaixuanList.add(new MySection(true, "作业类型"));
						shaixuanList.add(new MySection(false, status));
						for (int i = 0; i < result.getData().getBz_type().size(); i++) {
							HwShaiXuanBean.Status status1 = new HwShaiXuanBean.Status();
							status1.setValue(result.getData().getBz_type().get(i));
							status1.setType(2);
							shaixuanList.add(new MySection(false, status1));
						}
					}
					// Pushes the rebuilt rows to the grid.
					sectionQuickAdapter.setList(shaixuanList);
				}
			}
		});
	}

	/**
	 * Renders MySection rows: headers as plain text, and other rows as chips styled by their
	 * selected flag.
	 */
	public static class SectionQuickAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

		public SectionQuickAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
			// The header layout goes to the base class, and the chip layout is set as the normal
			// item layout.
			super(sectionHeadResId, data);
			setNormalLayout(layoutResId);
		}

		@Override
		protected void convertHeader(BaseViewHolder helper, MySection item) {
			// Only String header objects are shown; any other header object leaves the header text
			// unchanged.
			if (item.getObject() instanceof String) {
				helper.setText(R.id.header, (String) item.getObject());
			}
		}

		@Override
		protected void convert(BaseViewHolder helper, MySection item) {
			// Non-header rows always hold a Status, as getData builds them.
			HwShaiXuanBean.Status status = (HwShaiXuanBean.Status) item.getObject();
			TextView tv_content = helper.findView(R.id.tv_content);
			tv_content.setText(status.getValue());
			// Both branches set the background and the text color, so a recycled view never keeps
			// the previous row's look.
			if (status.isSelected()) {
				tv_content.setBackgroundResource(R.drawable.shape_shaixuan_selected);
				tv_content.setTextColor(Color.parseColor("#FF8C2F"));
			} else {
				tv_content.setBackgroundResource(R.drawable.shape_shaixuan_unselect);
				tv_content.setTextColor(Color.parseColor("#2D3033"));
			}

		}
	}

	/**
	 * Payload of event UPDATE_CLASS_HW_DATA. Each field holds comma-joined selected values, or ""
	 * when only "全部" or nothing was selected.
	 */
	public static class ShaiaxuanReq {
		private String subject;
		private String zuoyeType;

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getZuoyeType() {
			return zuoyeType;
		}

		public void setZuoyeType(String zuoyeType) {
			this.zuoyeType = zuoyeType;
		}
	}
}
