/*
 * Shows the teachers and students of one class in two five-column grids, loaded from the API
 * service using the class id passed in the intent. Each load fills the two count labels and
 * appends synthetic add and delete entries to the returned lists before handing them to the two
 * adapters, which pick an icon per entry type. Tapping a synthetic entry's name opens the teacher
 * or student editing screen with the action type and class id. The grids reload on pull-to-refresh
 * and whenever the activity restarts. A separate node adapter serves a two-level list and manages
 * its own empty view.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.provider.CLassHwFirstProvider;
import com.calnovia.xsxparent.adapter.provider.CLassHwSecondProvider;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ClassHwFirstNode;
import com.calnovia.xsxparent.bean.ClassHwSecondNode;
import com.calnovia.xsxparent.bean.ClassMemberBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.widget.DrawableTextView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:查看班级
 */
public class LookClassMemberActivity extends BaseTitleActivity {

    private static final String TAG = "LookClassMemberActivity";
    @BindView(R.id.rv_teacher)
    RecyclerView mRcyTeacher;
    @BindView(R.id.rv_stu)
    RecyclerView mRcyStu;
    @BindView(R.id.srf_content)
    SmartRefreshLayout mSmartRefres;
    @BindView(R.id.tv_teacher_num)
    TextView mTvTeacherNum;
    @BindView(R.id.tv_stu_num)
    TextView mTvStuNum;

    /**
     * Read from the launching intent's "classID" extra; stays null if the extra is missing, and is
     * sent as is with each request and forwarded to the add/remove screens.
     */
    private String classID;

    /**
     * Marker types for the synthetic entries appended after real members; adapters and click
     * listeners compare item types against these, and the matching value is forwarded as the
     * "type" extra.
     */
    public static final int ADD_TYPE = 1;
    public static final int DELETE_TYPE = 2;

    public int page = 1;

    private TeacherAdapter mTeacherAdapter;

    private StuAdapter mStuAdapter;

    /**
     * Initial empty backing lists; each successful load replaces the adapters' data with the
     * response lists via setList.
     */
    private List<ClassMemberBean.MemberList> teacherList = new ArrayList<>();
    private List<ClassMemberBean.MemberList> stuList = new ArrayList<>();

    @Override
    protected void afterCreate() {
        setMiddleTitle("查看班级");
        final Intent intent = getIntent();
        if (intent != null) {
            classID = intent.getStringExtra("classID");

        }
        // Binding must happen before any bound view below is touched, otherwise the grids and
        // refresh layout would still be null.
        ButterKnife.bind(this);




        //班主任
        mRcyTeacher.setLayoutManager(new GridLayoutManager(this, 5));
        mTeacherAdapter = new TeacherAdapter(R.layout.item_member, teacherList);
        teacherAdapterOnItemClick();
        mRcyTeacher.setHasFixedSize(true);
        mRcyTeacher.setAdapter(mTeacherAdapter);

        //学生
        mRcyStu.setLayoutManager(new GridLayoutManager(this, 5));
        mStuAdapter = new StuAdapter(R.layout.item_member, stuList);
        stuAdapterOnItemClick();
        mRcyStu.setHasFixedSize(true);
        mRcyStu.setAdapter(mStuAdapter);

        mSmartRefres.setEnableRefresh(true);
        // Clears the teacher grid's empty view, re-requests the members and ends the refresh
        // animation after a 200 ms delay without waiting for the response.
        mSmartRefres.setOnRefreshListener(refreshLayout -> {
            mTeacherAdapter.clearEmpty();
            getClassMember();
            mSmartRefres.finishRefresh(200);

        });
        getClassMember();
    }

    /**
     * Only taps on an item's name view arrive here; entries whose type matches neither marker,
     * such as members from the server, are ignored, and both branches open the same teacher
     * screen, differing only in the type extra.
     */
    private void teacherAdapterOnItemClick() {
        mTeacherAdapter.addChildClickViewIds(R.id.tv_name);
        mTeacherAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final ClassMemberBean.MemberList item = (ClassMemberBean.MemberList) adapter.getItem(position);
            if (item != null && item.getType() == DELETE_TYPE) {
                Logger.e("LookClassMemberActivitydelete");
                Bundle bundle = new Bundle();
                bundle.putInt("type", DELETE_TYPE);
                bundle.putString("classID", classID);
                forward(AddClassTeacherActivity.class, bundle);
            } else if (item != null && item.getType() == ADD_TYPE) {
                Logger.e("LookClassMemberActivityadd");
                Bundle bundle = new Bundle();
                bundle.putInt("type", ADD_TYPE);
                bundle.putString("classID", classID);
                forward(AddClassTeacherActivity.class, bundle);
            }
        });
    }

    /**
     * Same handling as the teacher grid, but forwards to AddClassStuActivity.
     */
    private void stuAdapterOnItemClick() {
        mStuAdapter.addChildClickViewIds(R.id.tv_name);
        mStuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final ClassMemberBean.MemberList item = (ClassMemberBean.MemberList) adapter.getItem(position);
            if (item != null && item.getType() == DELETE_TYPE) {
                Logger.e("LookClassMemberActivitydelete");
                Bundle bundle = new Bundle();
                bundle.putInt("type", DELETE_TYPE);
                bundle.putString("classID", classID);
                forward(AddClassStuActivity.class, bundle);
            } else if (item != null && item.getType() == ADD_TYPE) {
                Logger.e("LookClassMemberActivityadd");
                Bundle bundle = new Bundle();
                bundle.putInt("type", ADD_TYPE);
                bundle.putString("classID", classID);
                forward(AddClassStuActivity.class, bundle);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();
    }


    /**
     * Each half is rebuilt only when its own data and list are non-null, so a missing student
     * section leaves the student grid as it was.
     */
    private void getClassMember() {
        addDisposable(ServiceFactory.getApiService().lookClassMember(classID), new BaseObserver<ClassMemberBean>(false) {
            @Override
            public void onSuccess(ClassMemberBean baseBean) {
                /// 班主任
                if (baseBean != null && baseBean.getData() != null && baseBean.getData().getTeacher() != null && baseBean.getData().getTeacher().getList() != null) {
                    // Shows the server's count against a fixed cap of 50, e.g. "(3/50)".
                    mTvTeacherNum.setText(String.format("(%s/%s)", baseBean.getData().getTeacher().getCount(), 50));
                    // Size is taken before any marker is appended, so the add entry cannot affect
                    // the delete check. With 3 teachers both entries follow, giving 5 cells; with
                    // 0 or 1 only add; with 50 or more only delete.
                    final int size = baseBean.getData().getTeacher().getList().size();
                    //lt 50
                    if (size < 50) {
                        //add
                        final ClassMemberBean.MemberList teacherItem = new ClassMemberBean.MemberList();
                        teacherItem.setName("添加");
                        teacherItem.setType(ADD_TYPE);
                        // Markers go onto the response's own list, which then becomes the adapter
                        // data, so they end up after the real members.
                        baseBean.getData().getTeacher().getList().add(teacherItem);
                    }
                    //gt 1
                    if (size >= 2) {
                        //delete
                        final ClassMemberBean.MemberList teacherItem = new ClassMemberBean.MemberList();
                        teacherItem.setName("删除");
                        teacherItem.setType(DELETE_TYPE);
                        baseBean.getData().getTeacher().getList().add(teacherItem);
                    }
                    mTeacherAdapter.setList(baseBean.getData().getTeacher().getList());

                }
                //学生
                if (baseBean != null && baseBean.getData() != null && baseBean.getData().getStudent() != null && baseBean.getData().getStudent().getList() != null) {
                    // Same scheme with a cap of 200: 1 student gives a single add entry, 200 or
                    // more only a delete entry. The checks use the list size, while the label
                    // shows the separate count field.
                    mTvStuNum.setText(String.format("(%s/%s)", baseBean.getData().getStudent().getCount(), 200));

                    final int size = baseBean.getData().getStudent().getList().size();
                    //lt 200
                    if (size < 200) {
                        //add
                        final ClassMemberBean.MemberList stuItem = new ClassMemberBean.MemberList();
                        stuItem.setName("添加");
                        stuItem.setType(ADD_TYPE);
                        baseBean.getData().getStudent().getList().add(stuItem);
                    }
                    //gt 1
                    if (size >= 2) {
                        //delete
                        final ClassMemberBean.MemberList stuItem = new ClassMemberBean.MemberList();
                        stuItem.setName("删除");
                        stuItem.setType(DELETE_TYPE);
                        baseBean.getData().getStudent().getList().add(stuItem);
                    }
                    mStuAdapter.setList(baseBean.getData().getStudent().getList());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors only show a toast; both grids keep their previous content.
                CommonUtils.showShortToast(msg);
            }

            @Override
            public void onTokenExpired() {
                // On token expiry the same request is issued again, once per expiry reported.
                getClassMember();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getClassMember();
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter; this screen calls the API service directly.
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_class_member;
    }


    /**
     * Fills the name view of the shared item layout with the entry's name and an icon chosen by
     * type: add, delete, or the teacher icon for anything else.
     */
    public static class TeacherAdapter extends BaseRVAdapter<ClassMemberBean.MemberList, BaseViewHolder> {

        public int viewType;
        public String completeStatus;
        private ViewGroup parent;


        public boolean isZhiDaHide = false;
        public int cotNum;

        public TeacherAdapter(int layoutResId, List<ClassMemberBean.MemberList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassMemberBean.MemberList item) {
            final DrawableTextView mCombineTv = (DrawableTextView) helper.findView(R.id.tv_name);
            mCombineTv.setText(item.getName());
            if (item.getType() == ADD_TYPE) {
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_add_member, null), 0, 0, 2);
            }else if (item.getType() == DELETE_TYPE) {
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_delete_member, null), 0, 0, 2);
            }else{
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_teacher_member, null), 0, 0, 2);
            }
        }
    }


    /**
     * Same as TeacherAdapter, except that ordinary entries get the student icon.
     */
    public static class StuAdapter extends BaseRVAdapter<ClassMemberBean.MemberList, BaseViewHolder> {

        public int viewType;
        public String completeStatus;
        private ViewGroup parent;


        public boolean isZhiDaHide = false;
        public int cotNum;

        public StuAdapter(int layoutResId, List<ClassMemberBean.MemberList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassMemberBean.MemberList item) {
            final DrawableTextView mCombineTv = (DrawableTextView) helper.findView(R.id.tv_name);
            mCombineTv.setText(item.getName());
            if (item.getType() == ADD_TYPE) {
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_add_member, null), 0, 0, 2);
            }else if (item.getType() == DELETE_TYPE) {
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_delete_member, null), 0, 0, 2);
            }else{
                mCombineTv.drawDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.ic_stu_member, null), 0, 0, 2);
            }
        }
    }

    /**
     * Registers two node providers and maps the first node class to item type 1 and the second to
     * 2. Its empty view is inflated once in the constructor and kept in fields so callers can
     * restyle it later.
     */
    public static class ClassHwNodeAdapter extends BaseNodeAdapter {

        private TextView emptyTip;
        public ImageView imgNoData;
        public LinearLayout lineContent;
        public static final int EXPAND_COLLAPSE_PAYLOAD = 110;


        public ClassHwNodeAdapter() {
            addNodeProvider(new CLassHwFirstProvider());
            addNodeProvider(new CLassHwSecondProvider());

            // Inflated with CommonUtils' context and no parent, before the adapter is attached to
            // any view.
            final View mEmptyView = LayoutInflater.from(CommonUtils.getContext()).inflate(R.layout.adatper_emptyview, null);
            emptyTip = mEmptyView.findViewById(R.id.adapter_tip_txt);
            imgNoData = mEmptyView.findViewById(R.id.adapter_tip_img);
            lineContent = mEmptyView.findViewById(R.id.line_content);

            setEmptyView(mEmptyView);
        }

        public void emptyTip(String tip) {
            // Null or empty tips are ignored, keeping the text already shown.
            if (!TextUtils.isEmpty(tip)) {
                emptyTip.setText(tip);
            }
        }

        public void emptyTipColor(int color) {
            emptyTip.setTextColor(color);
        }

        /**
         * The flag additionally sets the white_corner_bg background on the content area; the image
         * is shown with the given resource either way.
         */
        public void emptyDefaultImg(boolean isImpunityAdapter, int src) {
            if (isImpunityAdapter) {
                lineContent.setBackgroundResource(R.drawable.white_corner_bg);
            }
            imgNoData.setVisibility(View.VISIBLE);
            imgNoData.setImageResource(src);
        }

        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            final BaseNode item = data.get(position);
            if (item instanceof ClassHwFirstNode) {
                return 1;
            } else if (item instanceof ClassHwSecondNode) {
                return 2;
            }
            // Any other node class yields -1.
            return -1;
        }
    }
}
