/*
 * Shows per-subject totals of photo-collected questions and a four-column grid of recent captured
 * documents, with an edit mode for selecting and deleting documents. getInfo drives all loading:
 * it resets edit state and clears the subject views and lists. One API call then fills subjectList
 * and recentDocList, computes the total and the comma-joined subject labels, and rebuilds the
 * subject row. Edit state lives both in isEditFile and on each WordsBean, and resetEditView keeps
 * them in step, because the adapter reads the per-item flags to draw checkboxes. RxBus events for
 * date changes and refresh requests re-run getInfo.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.PEBPracticeActivity;
import com.calnovia.xsxparent.activity.TopicListActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.NoteTotal;
import com.calnovia.xsxparent.bean.StarAndEndDate;
import com.calnovia.xsxparent.bean.WordsBean;
import com.calnovia.xsxparent.dialog.DialogDeleteFile;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;
import com.calnovia.xsxparent.widget.SubjectView;

import java.util.ArrayList;
import java.util.List;

public class PhotoErrorBookFragment extends BaseFragment {
    private static final String TAG = "PhotoErrorBookFragment";
    @BindView(R.id.ll_subjects)
    LinearLayout llSubjects;
    @BindView(R.id.include_bottom_file_edit)
    ConstraintLayout llBottomEdit;

    @BindView(R.id.rv_recent_doc)
    RecyclerView mRvRecentDoc;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_shoudao_hw_num)
    TextView tvNum;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.include_errornum)
    RelativeLayout includeErrornum;
    /**
     * isEditFile is the fragment-wide edit mode that is copied onto each item. isSelectAll tracks
     * the select-all toggle. isLoading blocks a second getInfo while a request is in flight.
     */
    private boolean isEditFile, isSelectAll, isLoading;
    private Unbinder mUnbinder;
    private List<NoteTotal.TotalBean> subjectList = new ArrayList<>();
    private List<WordsBean> recentDocList = new ArrayList<>();
    private RecentDocAdapter recentDocAdapter;
    private List<WordsBean> deleteDocList = new ArrayList<>();
    /**
     * Sum of the per-subject counts from the last load; getInfo zeroes it before totalNum adds to
     * it.
     */
    private int totalPhotoError;
    /**
     * subjectJoin holds every subject label joined by commas and is passed to PEBPracticeActivity.
     * startDate and endDate come from the arguments and are replaced by START_END_DATE events.
     */
    private String subjectJoin, module = "", startDate, endDate;

    /**
     * Packs the module and date range into arguments under the keys that onAttach reads, including
     * the key spelled starDate.
     */
    public static PhotoErrorBookFragment newInstance(String module, String starDate, String endDate) {
        PhotoErrorBookFragment fragment = new PhotoErrorBookFragment();
        Bundle args = new Bundle();
        args.putString("module", module);
        args.putString("starDate", starDate);
        args.putString("endDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_photo_error_book;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before the view exists, so the dates are in place for the first
        // getInfo request.
        if (getArguments() != null) {
            module = getArguments().getString("module");
            startDate = getArguments().getString("starDate");
            endDate = getArguments().getString("endDate");
        }
    }

    @Override
    protected void initData() {
        hideTitleBar();
        llEmpty.setOnClickListener(v -> forward(TakePhotoActivity.class));
        includeErrornum.setOnClickListener(v -> gotoPebList());
        tvAll.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        findView(R.id.tv_delete).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        getInfo();
    }

    @Override
    protected void initView() {
        // Binding must happen before anything touches the annotated view fields; the Unbinder is
        // kept so onDestroy can release them.
        mUnbinder = ButterKnife.bind(this, getLayout());
        recentDocAdapter = new RecentDocAdapter(R.layout.item_peb_recent_doc, recentDocList);
        recentDocOnItemClick();
        mRvRecentDoc.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvRecentDoc.setAdapter(recentDocAdapter);
    }

    /**
     * 跳转拍照速练 具体科目列表
     */
    private void gotoPebList() {
        // Passes all loaded subject labels plus a fixed selection label, whereas each subject view
        // passes its own label.
        Bundle bundle = new Bundle();
        bundle.putString("subject", subjectJoin);
        bundle.putString("subjectCheck", "拍照收题");
        forward(PEBPracticeActivity.class, bundle);
    }

    /**
     * Breaks names of six or more characters after the fifth: 'abcdefgh' becomes 'abcde' and 'fgh'
     * on two lines, while 'abcde' is returned unchanged. Empty or null names give an empty string.
     */
    private String getFileName(WordsBean wordsBean) {
        if (TextUtils.isEmpty(wordsBean.getFilename())) {
            return "";
        }
        String filename = wordsBean.getFilename();
        return filename.length() < 6 ? filename : filename.substring(0, 5) + "\n" + filename.substring(5);
    }

    private void recentDocOnItemClick() {
        recentDocAdapter.setOnItemClickListener((adapter, view, position) -> {
            WordsBean item = (WordsBean) adapter.getItem(position);
            if (item == null) return;
            // Taps are ignored in edit mode so that selecting files does not open the topic list;
            // otherwise the document id is sent to TopicListActivity as word_id.
            if (item.isEdit()) return;
            forward(TopicListActivity.class, "word_id", Integer.valueOf(item.getId()).intValue());
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes a second call harmless; unbinding sets the bound view fields to
        // null.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 获取最近拍照收题的数据
     */
    private void getInfo() {
        // Guards against overlapping requests; the flag is cleared again in onSuccess and onError.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Set to true so that the toggle inside resetEditView flips it to false, which leaves the
        // page out of edit mode after each reload.
        isEditFile = true;
        resetEditView();
        // Must be zeroed here because totalNum adds to it rather than assigning it.
        totalPhotoError = 0;
        includeErrornum.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        subjectList.clear();
        // Subject views are removed before the reload so that addViews does not append a second
        // set.
        llSubjects.removeAllViews();
        recentDocList.clear();
        String uPhone = UserUtil.INSTANCE.getUserPhone();
        String uUnnum = UserUtil.INSTANCE.getUserUnum();
        int userType = UserUtil.INSTANCE.getUserType();
        addDisposable(ServiceFactory.getApiService().getTotal(uUnnum, userType + "", uPhone,
                startDate, endDate, UserUtil.INSTANCE.getServerId()), new BaseObserver<NoteTotal>(true) {
            @Override
            public void onSuccess(NoteTotal noteTotal) {
                isLoading = false;
                // A null reply or any non-200 code leaves the cleared lists and the hidden header
                // as they are.
                if (noteTotal == null || noteTotal.getCode() != 200) {
                    return;
                }
                // A null total list shows the empty placeholder. Words are read only when totals
                // are present.
                if (noteTotal.getTotal() != null) {
                    llEmpty.setVisibility(View.GONE);
                    subjectList.addAll(noteTotal.getTotal());
                    totalNum();
                    if (noteTotal.getWords() != null) {
                        recentDocList.addAll(noteTotal.getWords());
                    }
                    recentDocAdapter.notifyDataSetChanged();
                    addViews();
                } else {
                    findView(R.id.tv_no_subject).setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            // Sums the counts and joins the labels. For example, subjects A with 3 and B with 2
            // give a total of 5, and subjectJoin becomes 'A,B' once the trailing comma is dropped.
            // The header and edit button are shown only for a positive total.
            private void totalNum() {
                StringBuffer stringBuffer = new StringBuffer();
                for (NoteTotal.TotalBean totalBean : subjectList) {
                    totalPhotoError += totalBean.getCount();
                    stringBuffer.append(totalBean.getLabel()).append(",");
                }
                if (totalPhotoError>0){
                    includeErrornum.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.VISIBLE);
                    tvNum.setText(String.format("%s道", totalPhotoError+ ""));
                } else {
                    includeErrornum.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.GONE);

                }
                // With no subjects, subjectJoin keeps its earlier value and no event
                // REFRESH_PEB_LIST_PAGE_ACTIVITY is posted.
                if (stringBuffer.length() > 0) {
                    StringBuffer stringBuffer1 = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    subjectJoin = stringBuffer1.toString();
                    RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.REFRESH_PEB_LIST_PAGE_ACTIVITY, subjectJoin));
                }
            }

            @Override
            public void onError(int code, String error) {
                isLoading = false;
                // Falls back to a generic message when the server gives no error text.
                if (TextUtils.isEmpty(error)) {
                    CommonUtils.showShortToast("服务器数据异常，请联系客服");
                } else {
                    CommonUtils.showShortToast(error);
                }
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }

    private void addViews() {
        findView(R.id.tv_no_subject).setVisibility(View.GONE);
        // Each subject view opens the practice screen with the full subject list and its own label
        // as the selection.
        for (NoteTotal.TotalBean totalBean : subjectList) {
            SubjectView subjectView = new SubjectView(getContext());
            subjectView.setTvNum(totalBean.getCount() + "道");
            subjectView.setSubject(totalBean.getLabel());
            subjectView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("subject", subjectJoin);
                bundle.putString("subjectCheck", totalBean.getLabel());
                forward(PEBPracticeActivity.class, bundle);
            });
            llSubjects.addView(subjectView);
        }

    }

    @OnClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_all:
                // Toggles select-all and marks every loaded document to match. The checkbox icon
                // needs explicit bounds because setCompoundDrawables draws nothing without them.
                isSelectAll = !isSelectAll;
                Drawable drawable = getResources().getDrawable(isSelectAll ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(drawable, null, null, null);
                for (WordsBean wordsBean : recentDocList) {
                    wordsBean.setSelect(isSelectAll);
                }
                recentDocAdapter.notifyDataSetChanged();
                break;
            // Edit and cancel share one path, and resetEditView flips the mode, so each press
            // switches between editing and not editing.
            case R.id.tv_edit:
            case R.id.tv_cancel:
                isSelectAll = false;
                resetEditView();
                break;
            case R.id.tv_delete:
                // Collects the selected documents and joins their ids with commas, so ids 7 and 9
                // give '7,9'. With none selected, a toast asks for a selection and nothing is
                // sent.
                deleteDocList.clear();
                for (WordsBean wordsBean : recentDocList) {
                    if (wordsBean.isSelect())
                        deleteDocList.add(wordsBean);
                }
                if (deleteDocList.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (WordsBean wordsBean : deleteDocList) {
                        stringBuffer.append(wordsBean.getId()).append(",");
                    }
                    String idJoin = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                    deleteFile(deleteDocList.size(), idJoin);
                } else {
                    CommonUtils.showShortToast("请先选择文件");
                }
                break;
        }
    }

    private void resetEditView() {
        // Flips the mode and pushes it onto every item, clearing their selections, so the adapter
        // shows or hides checkboxes. Leaving edit mode also resets the select-all icon, but
        // isSelectAll itself is not changed here.
        isEditFile = !isEditFile;
        if (!isEditFile) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_uncheck);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAll.setCompoundDrawables(drawable, null, null, null);
        }
        tvEdit.setText(isEditFile ? "取消编辑" : "编辑");
        llBottomEdit.setVisibility(isEditFile ? View.VISIBLE : View.GONE);
        for (WordsBean wordsBean : recentDocList) {
            wordsBean.setSelect(false);
            wordsBean.setEdit(isEditFile);
        }
        recentDocAdapter.notifyDataSetChanged();
    }


    /**
     * Confirms through a dialog that shows the count; the delete request with the comma-joined ids
     * is sent only on confirm.
     */
    public void deleteFile(int size, String ids) {
        new DialogDeleteFile(getContext(), "这" + size + "个") {
            @Override
            public void delete() {
                addDisposable(ServiceFactory.getApiService().deleteFfile(ids, UserUtil.INSTANCE.getServerId()), new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // On a 200 reply the page leaves edit mode and reloads the totals and
                        // documents.
                        if (baseBean.code == 200) {
                            resetEditView();
                            getInfo();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        CommonUtils.showShortToast(error);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
            }

            @Override
            public void cancel() {
                // Cancelling keeps the current selection and only redraws the grid.
                recentDocAdapter.notifyDataSetChanged();
            }
        }.show();
    }


    @Override
    protected void registerEvent() {
        super.registerEvent();

        addRxBusEvent(RxbusEvent.class, event -> {
            // REFRESH_PEB_INDEX_PAGE reloads even while hidden; START_END_DATE only applies new
            // dates to a visible fragment.
            if (event.getType() == RxbusEvent.REFRESH_PEB_INDEX_PAGE) {
                getInfo();
            } else if (!hidden) {
                if (event.getType() == RxbusEvent.START_END_DATE) {
                    // The event data is cast to StarAndEndDate, so a START_END_DATE event must
                    // carry that type.
                    StarAndEndDate startAndEndDate = (StarAndEndDate) event.getData();
                    startDate = startAndEndDate.getStart();
                    endDate = startAndEndDate.getEnd();
                    getInfo();
                }
            }
        });
        // MAIN_REFRESH_PEB is registered through the sticky variant and always triggers a reload.
        addRxBusEventSticky(RxbusEvent.class, event -> {
            if (event.getType() == RxbusEvent.MAIN_REFRESH_PEB) {
                getInfo();
            }
        });
    }

    /**
     * Draws each document's subject and wrapped file name, plus, in edit mode, a checkbox that
     * reflects its select flag.
     */
    private class RecentDocAdapter extends BaseRVAdapter<WordsBean, BaseViewHolder> {

        public RecentDocAdapter(int layoutResId, List<WordsBean> recentDocList) {
            super(layoutResId, recentDocList);
        }

        @Override
        protected void convert(BaseViewHolder helper, WordsBean item) {
            helper.setText(R.id.tv_shoudao_hw_subject, item.getSubject());
            helper.setText(R.id.tv_shoudao_hw_filename, getFileName(item));

            if (item.isEdit()) {
                helper.setVisible(R.id.flStatus, true);
                if (item.isSelect())
                    helper.setBackgroundResource(R.id.iv_status, R.mipmap.ic_checked);
                else
                    helper.setBackgroundResource(R.id.iv_status, R.mipmap.ic_uncheck);
            } else {
                helper.setVisible(R.id.flStatus, false);
            }

            // The checkbox listener is set on every bind, replacing the one left by the row's
            // previous item. It toggles this item's selection and then redraws the whole grid.
            helper.findView(R.id.flStatus).setOnClickListener(v -> {
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            });
        }
    }
}
