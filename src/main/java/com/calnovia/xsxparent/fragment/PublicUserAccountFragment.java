/*
 * Shows the signed-in parent's account page: name, grade, chosen textbooks and a support QR image,
 * with actions to change grade or textbook, open settings and log out. The data comes from the
 * GlobalUserInfo singleton rather than a presenter. getData fills the views once, and the two
 * activity-result launchers re-read the same singleton when ModifyGradeActivity or
 * NewModifyJiaoCaiActivity returns RESULT_OK with data. Views are bound in initView and unbound in
 * onDestroy, so initData can only work after initView has bound them. Logout clears the stored
 * user keys and the singleton before moving to the login screen.
 */
package com.calnovia.xsxparent.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.LoginMainActivity;
import com.calnovia.xsxparent.activity.ModifyGradeActivity;
import com.calnovia.xsxparent.activity.NewModifyJiaoCaiActivity;
import com.calnovia.xsxparent.activity.SettingActivity;
import com.calnovia.xsxparent.adapter.ClassCourseAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ClassCourseSection;
import com.calnovia.xsxparent.bean.ClassGroupBean;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublicUserAccountFragment extends BaseFragment {

    private final static String TAG = "PublicUserAccountFragment";
    /**
     * Starts empty, so the textbook list shows nothing until getData or the textbook launcher
     * supplies entries through setList.
     */
    private List<JiaoCaiBean.JiaoCaiJson> jiaoCaiJsons = new ArrayList<>();
    private JiaoCaiAdapter jiaoCaiAdapter;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_class)
    TextView mTvGrade;
    @BindView(R.id.tv_switch_class)
    TextView mTvSwitchClass;
    @BindView(R.id.tv_switch_jiaocai)
    TextView mTvSwitchJiaoCai;
    @BindView(R.id.rv_jiaocai)
    RecyclerView mRvJiaoCai;
    @BindView(R.id.img_kefu_qrcode)
    ImageView mImgQrcode;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;


    // 弹窗相关
    private PopupWindow mPWWeiKePoints, mPWJiaoCai;

    private List<ClassGroupBean> beanList = new ArrayList<>();
    private ClassCourseAdapter examCourseAdapter;
    private Unbinder mUnbinder;

    /**
     * Base address for the support QR image; keFuQRCode appends the file path to it.
     */
    private final static String QR_CODE_QUADRANT = "https://parent-app.example";

    /**
     * These are raw-typed, so launch accepts the Intent without a generic check. Both are
     * registered in initData through the two helper methods below.
     */
    private ActivityResultLauncher modifyGradeLauncher, modifyJiaoCaiLauncher;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_public_mine;
    }


    /**
     * Order matters here. The views must already be bound, and the adapter must exist before
     * getData calls setList on it. The launchers are registered before any click can launch them.
     */
    @Override
    protected void initData() {
        hideTitleBar();
        mTvLogout.setOnClickListener(this);
        mTvSwitchClass.setOnClickListener(this);
        mTvSwitchJiaoCai.setOnClickListener(this);
        mImgQrcode.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        LinearLayoutManager jiaocaiManager = new LinearLayoutManager(this.getContext());
        mRvJiaoCai.setLayoutManager(jiaocaiManager);
        jiaoCaiAdapter = new JiaoCaiAdapter(R.layout.item_jiaocai, jiaoCaiJsons);
        mRvJiaoCai.setAdapter(jiaoCaiAdapter);
        modifyJCLauncher();
        modifyGradeLauncher();
        getData();
    }

    @Override
    protected void initView() {
        // The Unbinder is kept so that onDestroy can release the view references.
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // No presenter is used; this page reads the user straight from GlobalUserInfo.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unbind stops a repeated onDestroy from calling unbind twice,
        // which the binding rejects with an IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void getData() {
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // An empty edujson leaves the adapter unchanged. With a null user the list is skipped and
        // showPublicInfo returns early, leaving the views as they are.
        if (userBean != null && userBean.getEdujson().size() > 0) {
            jiaoCaiAdapter.setList(userBean.getEdujson());
        }
        showPublicInfo(userBean);
        // The QR image loads whether or not a user is present.
        keFuQRCode();
    }

    private void showPublicInfo(UserBean bean) {
        if (bean == null) return;
        mTvName.setText(bean.getName());
        // %s turns any grade value into text, so a null grade appears as the word null.
        mTvGrade.setText(String.format("%s", bean.getGrade()));
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the view id picks the action; an id not listed here does
        // nothing more.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_switch_class: // 修改年级
                Intent modifyGrade = new Intent(getActivity(), ModifyGradeActivity.class);
                // The result arrives in the callback registered by modifyGradeLauncher, which
                // refreshes the grade text.
                modifyGradeLauncher.launch(modifyGrade);
                break;
            case R.id.tv_switch_jiaocai: // 修改教材
                Intent modifyJiaoCai = new Intent(getActivity(), NewModifyJiaoCaiActivity.class);
                modifyJiaoCaiLauncher.launch(modifyJiaoCai);
                break;
            // Tapping the QR image loads it again from the same address.
            case R.id.img_kefu_qrcode:
                keFuQRCode();
                break;
            case R.id.tv_logout:
                CustomAlertDialog cd = new CustomAlertDialog(getActivity());
                // The left button confirms and the right button cancels; both dismiss the dialog
                // first.
                cd.reset().setTitle(getResources().getString(R.string.tip)).setIsCancel(false).setMessage("确认退出账号？")
                        .setLeftButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cd.dismiss();
                                // Both stored keys are removed and the in-memory user is reset
                                // before leaving, so neither the preferences nor the singleton
                                // keep the old account.
                                SPUtils.clearSPFromKey("user_type");
                                SPUtils.clearSPFromKey("user_info");
                                GlobalUserInfo.INSTANCE.reset();
                                forwardAndFinish(LoginMainActivity.class);
                            }
                        })
                        .setRightButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cd.dismiss();
                            }
                        })
                        .setIsCancel(false).setIsShowClose(true)
                        .show();
                break;
            case R.id.tv_setting:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowChangePw", false);
                forward(SettingActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds the grade picker's section list from the grade_classification array. Entries 0-5 go
     * under 小学, 6-8 under 初中 and 9-11 under 高中, so the array needs at least 12 entries or get
     * throws IndexOutOfBoundsException. Each group becomes a header section followed by one
     * section per name: 3 headers plus 12 names gives 15 items.
     */
    private List<ClassCourseSection> initClassList() {
        List<String> classList = Arrays.asList(CommonUtils.getResStringArry(R.array.grade_classification));
        ClassGroupBean bean1 = new ClassGroupBean();
        bean1.setTitle("小学");
        List<String> name1 = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            name1.add(classList.get(i));
        }
        bean1.setNames(name1);
        // Groups are added to the beanList field. The output below is built from everything that
        // field holds, including groups added by earlier calls.
        beanList.add(bean1);

        ClassGroupBean bean2 = new ClassGroupBean();
        bean2.setTitle("初中");
        List<String> name2 = new ArrayList<>();
        for (int i = 6; i < 9; i++) {
            name2.add(classList.get(i));
        }
        bean2.setNames(name2);
        beanList.add(bean2);

        ClassGroupBean bean3 = new ClassGroupBean();
        bean3.setTitle("高中");
        List<String> name3 = new ArrayList<>();
        for (int i = 9; i < 12; i++) {
            name3.add(classList.get(i));
        }
        bean3.setNames(name3);
        beanList.add(bean3);
        List<ClassCourseSection> list = new ArrayList<>();
        for (int j = 0; j < beanList.size(); j++) {
            list.add(new ClassCourseSection(true, beanList.get(j).getTitle()));
            // An empty group still gets its header; only the name loop is skipped.
            if (beanList.get(j).getNames().size() == 0) continue;
            for (int k = 0; k < beanList.get(j).getNames().size(); k++) {
                list.add(new ClassCourseSection(beanList.get(j).getNames().get(k)));
            }
        }
        return list;
    }

    @SuppressLint("InflateParams")
    private void initPW() {
        View rootView = getLayoutInflater().inflate(R.layout.layout_group, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_content);
        ImageView imgClose = rootView.findViewById(R.id.img_close);
        examCourseAdapter = new ClassCourseAdapter(R.layout.item_switch_title, R.layout.item_switch_content, new ArrayList<>());
        examCourseAdapter.setList(initClassList());
        examCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(examCourseAdapter);
        recyclerView.setHasFixedSize(true);
        mPWWeiKePoints = new PopupWindow(rootView, 800, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus both off, outside taps and the back key do not close the
        // popup; the close icon's listener does.
        mPWWeiKePoints.setOutsideTouchable(false);
        mPWWeiKePoints.setFocusable(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPWWeiKePoints.dismiss();
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initPWJiaoCai() {
        View rootView = getLayoutInflater().inflate(R.layout.layout_group, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_content);
        ImageView imgClose = rootView.findViewById(R.id.img_close);
        ClassCourseAdapter classCourseAdapter = new ClassCourseAdapter(R.layout.item_switch_title, R.layout.item_switch_content, new ArrayList<>());
        classCourseAdapter.setList(initJiaoCaiList());
        classCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(classCourseAdapter);
        recyclerView.setHasFixedSize(true);
        mPWJiaoCai = new PopupWindow(rootView, 800, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPWJiaoCai.setOutsideTouchable(false);
        mPWJiaoCai.setFocusable(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPWJiaoCai.dismiss();
            }
        });
    }

    /**
     * Builds three subject groups (数学, 语文, 英语), each with two identical 教材 entries, giving 3
     * headers plus 6 entries = 9 sections. Unlike initClassList it collects into a local list, so
     * repeat calls return the same result.
     */
    private List<ClassCourseSection> initJiaoCaiList() {
        List<ClassGroupBean> beans = new ArrayList<>();
        ClassGroupBean bean1 = new ClassGroupBean();
        bean1.setTitle("数学");
        List<String> name1 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            name1.add("教材");
        }
        bean1.setNames(name1);
        beans.add(bean1);

        ClassGroupBean bean2 = new ClassGroupBean();
        bean2.setTitle("语文");
        List<String> name2 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            name2.add("教材");
        }
        bean2.setNames(name2);
        beans.add(bean2);

        ClassGroupBean bean3 = new ClassGroupBean();
        bean3.setTitle("英语");
        List<String> name3 = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            name3.add("教材");
        }
        bean3.setNames(name3);
        beans.add(bean3);
        List<ClassCourseSection> list = new ArrayList<>();
        for (int j = 0; j < beans.size(); j++) {
            list.add(new ClassCourseSection(true, beans.get(j).getTitle()));
            if (beans.get(j).getNames().size() == 0) continue;
            for (int k = 0; k < beans.get(j).getNames().size(); k++) {
                list.add(new ClassCourseSection(beans.get(j).getNames().get(k)));
            }
        }
        return list;
    }

    /**************************** 教材 *************************************/
    private static class JiaoCaiAdapter extends BaseRVAdapter<JiaoCaiBean.JiaoCaiJson, BaseViewHolder> {
        public int viewType;

        /**
         * Shows the user's textbooks, one row per edujson entry.
         */
        public JiaoCaiAdapter(int layoutResId, @Nullable List<JiaoCaiBean.JiaoCaiJson> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, JiaoCaiBean.JiaoCaiJson item) {
            // Joins subject and edition with a hyphen; for example, subject Math and edition A
            // give Math-A. A null part prints as null.
            String finalStr = String.format("%s-%s", item.getSubject(), item.getEdition());
            holder.setText(R.id.tv_content, finalStr);
        }
    }

    /**
     * Registers the textbook launcher. Its callback ignores the returned Intent's contents and
     * re-reads edujson from GlobalUserInfo. The list changes only when the result is RESULT_OK
     * with non-null data, a user exists and edujson is non-empty.
     */
    private void modifyJCLauncher() {
        modifyJiaoCaiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (userBean == null) return;
                if (userBean.getEdujson().size() > 0) {
                    jiaoCaiAdapter.setList(userBean.getEdujson());
                }
            }
        });
    }

    /**
     * Registers the grade launcher. On RESULT_OK with data, it reads the grade from GlobalUserInfo
     * rather than from the Intent and writes it with the same %s format as showPublicInfo.
     */
    private void modifyGradeLauncher() {
        modifyGradeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            int resultCode = result.getResultCode();
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (userBean == null) return;
                mTvGrade.setText(String.format("%s", userBean.getGrade()));
            }
        });
    }

    private void keFuQRCode() {
        // The image address is QR_CODE_QUADRANT followed by /apk_pad/kefu.png.
        String url = String.format("%s%s", QR_CODE_QUADRANT, "/apk_pad/kefu.png");
        // Both callbacks return false, which lets Glide finish the request normally: it sets the
        // image on success and applies its own failure handling on error.
        ImgLoader.displayImg(getActivity(), url, mImgQrcode, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }
}
