/*
 * Switches a fragment between QR-code login and logged-in states in response to RxBus events, for
 * either the exam or the homework module. The `module` string picks which events apply, and
 * `isLogin` records the current state. A success event for the matching module runs loginSuccess,
 * which sets the flag and hides that module's QR login fragment. A logout event clears the flag,
 * hides the `after_login_content` view and shows the QR login fragment again. The view hooks are
 * empty, the presenter is null and the layout resource is 0, so only the event handling does any
 * work.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.orhanobut.logger.Logger;

/**
 * 扫码登录
 */

public class NewBaseQrCodeLoginFragment extends BaseFragment {
    private Unbinder mUnbinder;
    private  ImageView qrcodeImg;
    LinearLayout mLineQrCodeLogin;
    TextView mTvContent;
    TextView mTvTimeOut;
    View mQrCodeLoginView;
    /**
     * Set only by loginSuccess and cleared only by the two logout branches, so a logout event acts
     * at most once per login.
     */
    protected boolean isLogin;
    public static final String TAG = "BaseQrCodeLoginFragment";
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_USERINFO = 2;
    public static final String MODULE_EXAM = "exam";
    public static final String MODULE_WORK = "work";
    public static final String MODULE_PUBLIC = "public";

    /**
     * Starts empty, so every `equals` check in registerEvent fails and events are only logged
     * until this becomes "exam" or "work". No branch tests MODULE_PUBLIC.
     */
    String module = "";
    int time;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



    /**
     * Sets the flag before hiding, so a logout arriving later finds `isLogin` true. For any module
     * other than exam or work, only the flag changes.
     */
    protected void loginSuccess() {
        isLogin = true;
        if (module.equals(MODULE_EXAM)) {
            hideFragment(ExamQrCodeLoginFragment.class);
        } else if (module.equals(MODULE_WORK)) {
            hideFragment(HWQrCodeLoginFragment.class);
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        this.addRxBusEvent(RxbusEvent.class, eventBean -> {
            Logger.e("BaseQrCodeLoginFragmentregisterEvent："+eventBean.getType());
            // EVENT_EXAM_LOGOUT and EVENT_HW_LOGOUT act only while isLogin is true, so repeats do
            // nothing until the next loginSuccess. EXAM_QRCODE_LOGIN_SUCCESS and
            // HW_QRCODE_LOGIN_SUCCESS always call loginSuccess for the matching module.
            if (eventBean.getType() == RxbusEvent.EVENT_EXAM_LOGOUT
                    && module.equals(MODULE_EXAM)) {
                // Skips the switch when the container is not available yet, or when the state is
                // already logged out.
                if (mLlContainer != null && isLogin) {
                    isLogin = false;
                    // The logged-in content may be absent from the container, hence the null check
                    // before hiding it.
                    View view = mLlContainer.findViewById(R.id.after_login_content);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    showFragment(ExamQrCodeLoginFragment.class);
                }
            } else if (eventBean.getType() == RxbusEvent.EVENT_HW_LOGOUT
                    && module.equals(MODULE_WORK)) {
                if (mLlContainer != null && isLogin) {
                    isLogin = false;
                    View view = mLlContainer.findViewById(R.id.after_login_content);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    showFragment(HWQrCodeLoginFragment.class);
                }
            } else if (eventBean.getType() == RxbusEvent.EXAM_QRCODE_LOGIN_SUCCESS
                    && module.equals(MODULE_EXAM)) {
                Logger.d("EXAM_QRCODE_LOGIN_SUCCESS");
                loginSuccess();
            } else if (eventBean.getType() == RxbusEvent.HW_QRCODE_LOGIN_SUCCESS
                    && module.equals(MODULE_WORK)) {
                loginSuccess();
                Logger.d("HW_QRCODE_LOGIN_SUCCESS");
            }
        });
    }

}
