/*
 * Shows a list of practice-record summaries for either exams or homework, chosen by the module
 * argument given to newInstance and read back in onAttach. initView sets up the RecyclerView and
 * adapter, then initData picks the user code that fits the module and calls getInfo, which clears
 * the list and reloads it from the exam or homework endpoint. Tapping a value or title cell in a
 * row opens PracticeRecordActivity on the matching page, and RxBus update events repeat the load
 * with the current user's code.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.PracticeRecordActivity;
import com.calnovia.xsxparent.adapter.NewRehearseRecordAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.PracticeRecordMain;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 操练记录1
 */
public class RehearseRecordFragment extends BaseFragment {

    private static final String TAG = "RehearseRecordFragment";

    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    private Unbinder mUnbinder;
    /**
     * Backing list given to the adapter; getInfo clears it before each load so old rows disappear
     * while the request runs.
     */
    private List<PracticeRecordMain.Data> customItemData = new ArrayList<>();
    private NewRehearseRecordAdapter adapter;
    /**
     * Stays empty when no arguments were set; only exam selects the exam data, and any other value
     * falls through to homework.
     */
    private String module = ""; //考试作业
    /**
     * Puts the module into the arguments bundle so it survives fragment recreation and can be read
     * back in onAttach.
     */
    public static RehearseRecordFragment newInstance(String module) {
        RehearseRecordFragment fragment = new RehearseRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            module = getArguments().getString("module");
        }
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rehearse_record;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        String userCode = "";
        UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
        // Exam uses the jx code and anything else the xsx code; with no logged-in user an empty
        // code is sent.
        if (module.equals("exam")) {
            if (userBean != null) {
                userCode = userBean.getJx_unum();
            }
        } else {
            if (userBean != null) {
                userCode = userBean.getXsx_unum();
            }
        }
        // Depends on initView having created the adapter, since getInfo uses it at once.
        getInfo(userCode);
    }
    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewRehearseRecordAdapter(R.layout.item_hw_rehearse_record, customItemData);
        // The empty view shows the loading text until getInfo replaces it with data, no_data or
        // the server message.
        adapter.emptyDefaultImg(true, R.mipmap.ic_no_data);
        adapter.emptyTip(getString(R.string.data_loading));
        adapterOnItemClick();
        recyclerView.setAdapter(adapter);
    }
    private void adapterOnItemClick() {
        // Each row has three value/title pairs, and both views of a pair open the same page.
        adapter.addChildClickViewIds(R.id.tv_rep,R.id.tv_rep_title, R.id.tv_urep, R.id.tv_tv_urep_title,
                R.id.tv_bx, R.id.tv_bx_title);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            PracticeRecordMain.Data itemData = ((PracticeRecordMain.Data)adapter.getItem(position));
            if (itemData == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("peroidType",itemData.getType());
            // exam maps to 0 and work to 1; for any other module no module key is added to the
            // bundle.
            if (module.equals("exam")) {
                bundle.putInt("module", 0);
            } else if(module.equals("work")){
                bundle.putInt("module", 1);
            }
            // The clicked pair sets defaultPagePosition to 0, 1 or 2, in the order rep, urep, bx.
            switch (view.getId()){
                case R.id.tv_rep:
                case R.id.tv_rep_title:{
                    bundle.putInt("defaultPagePosition", 0);
                    forward(PracticeRecordActivity.class, bundle);
                }
                break;
                case R.id.tv_urep:
                case R.id.tv_tv_urep_title: {
                    bundle.putInt("defaultPagePosition", 1);
                    forward(PracticeRecordActivity.class, bundle);
                }
                break;
                case R.id.tv_bx:
                case R.id.tv_bx_title:{
                    bundle.putInt("defaultPagePosition", 2);
                    forward(PracticeRecordActivity.class, bundle);
                }
                break;
                default:
                    break;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }


    private void getInfo(String unum){
        customItemData.clear();
        adapter.notifyDataSetChanged();
        // The module chooses the exam or homework endpoint; both take the user code and the server
        // id from UserUtil.
        addDisposable(module.equals("exam") ? ServiceFactory.getApiService().myExamPraRecordMain(unum, UserUtil.INSTANCE.getServerId())
                : ServiceFactory.getApiService().myHwPraRecordMain(unum, UserUtil.INSTANCE.getServerId()),new BaseObserver<PracticeRecordMain>(true) {
            @Override
            public void onSuccess(PracticeRecordMain data) {
                if (data == null || data.getData() == null ) {
                    adapter.emptyTip(getString(R.string.no_data));
                } else {
                    // Sets a logo resource for the three known period type strings; rows with an
                    // empty or other type keep whatever logo they already had.
                    for (int i=0;i<data.getData().size();i++){
                        PracticeRecordMain.Data itemData = data.getData().get(i);
                        if (!TextUtils.isEmpty(itemData.getType())) {
                            switch (itemData.getType()) {
                                case "月":
                                    itemData.setLogoReS(R.mipmap.ic_month_logo);
                                    break;
                                case "学期":
                                    itemData.setLogoReS(R.mipmap.ic_term_logo);
                                    break;
                                case "周":
                                    itemData.setLogoReS(R.mipmap.ic_work_logo);
                                    break;
                            }
                        }
                    }
                    // setList replaces the adapter's rows with the fetched list.
                    adapter.setList(data.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed load leaves the list empty and shows the server message, or no_data
                // when there is none.
                if (!TextUtils.isEmpty(message))
                    adapter.emptyTip(message);
                else
                    adapter.emptyTip(getString(R.string.no_data));
            }

            @Override
            public void onTokenExpired() {

            }
        });
    }
    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Calling onDestroy here releases the ButterKnife bindings along the same path as the
        // lifecycle callback, and nulling mUnbinder there stops the later real onDestroy from
        // unbinding twice.
        addRxBusEvent(RxbusEvent.class, event -> {
                // UPDATE_REHEARSE_RECORD_MAIN and UPDATE_RECORD_MAIN reload using the current
                // user's code, read again on each event.
                if (event.getType() == RxbusEvent.LAC_FRAGMENT_ONDESTROY) {
                    //关闭fragment
                    onDestroy();
                }else if(event.getType() == RxbusEvent.UPDATE_REHEARSE_RECORD_MAIN
                        ||event.getType() == RxbusEvent.UPDATE_RECORD_MAIN){
                    // Chooses the user code the same way initData does, so a reload after a user
                    // change picks up the new code.
                    String userCode = "";
                    UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
                    if (module.equals("exam")) {
                        userCode = userBean != null ? userBean.getJx_unum() : "";
                    } else {
                        userCode = userBean != null ? userBean.getXsx_unum() : "";
                    }
                    getInfo(userCode);

                }
        });
    }

}
