/*
 * Binds a phone number to the account number passed in the launching intent, then switches the app
 * into a logged-in state. afterCreate reads the "unum" and "serverId" extras and wires the confirm
 * button. onClick hands the phone text and unum to bind, which checks the number and calls the
 * dlsPhoneBind API. On success it writes the user type, campus sync type, server id and a
 * serialized UserBean to preferences and to the global user holder, then closes the login screen
 * and moves on to MainActivity.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseBean;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;

public class DlsPhoneBindActivity extends BaseTitleActivity {
    private static final String TAG = DlsPhoneBindActivity.class.getSimpleName();
    @BindView(R.id.edt_phone)
    EditText mEdiPhone;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    /**
     * Server id taken from the "serverId" extra; it is stored under "key_server_id" only after a
     * successful bind, while the request itself sends UserUtil's server id.
     */
    private String serverId;
    /**
     * Account number from the "unum" extra; it stays null when the intent lacks the extra and is
     * then sent as null.
     */
    private String unum;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // Trimming keeps surrounding spaces from failing the phone-number check.
            bind(mEdiPhone.getText().toString().trim(), unum);
        }
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        // Must run before mTvConfirm is used below, since the binding is what assigns both view
        // fields.
        ButterKnife.bind(DlsPhoneBindActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            unum = intent.getStringExtra("unum");
            serverId = intent.getStringExtra("serverId");
        }
        mTvConfirm.setOnClickListener(this);
    }

    private void bind(final String tel, final String unum) {
        // Invalid input stops here with a toast, and no request is made.
        if (!CommonUtils.isPhoneNumber(tel)) {
            CommonUtils.showShortToast(R.string.input_valid_phone_number);
            return;
        }
        addDisposable(ServiceFactory.getApiService().dlsPhoneBind(tel, unum, UserUtil.INSTANCE.getServerId()),
                new BaseObserver<BaseBean>(true) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            CommonUtils.showShortToast(response.getMsg());
                        }
                        // These preference writes happen before MainActivity is started below, so
                        // they are in place when it opens.
                        SPUtils.putSPInt("user_type", 3);
                        SPUtils.putSPInt("campus_sync_type", 1);
                        SPUtils.putSPString("key_server_id", serverId);
                        UserBean userBean = new UserBean();
                        userBean.setJx_unum(unum);
                        userBean.setTel(tel);

                        // The same UserBean, holding only unum and tel, is saved as JSON and set
                        // as the in-memory user, so the two copies match.
                        SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(userBean));
                        GlobalUserInfo.INSTANCE.setUserInfo(userBean);

                        AppManager.getAppManager().finishActivity(LoginMainActivity.class);
                        forwardAndFinish(MainActivity.class);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Falls back to a fixed failure text when the server sends no message.
                        CommonUtils.showShortToast(TextUtils.isEmpty(msg)?"绑定失败":msg);
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                });
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dls_phone_bind;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }
}
