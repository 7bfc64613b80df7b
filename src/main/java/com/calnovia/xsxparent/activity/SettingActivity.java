/*
 * Settings screen that turns each of seven bound rows into a navigation action through one onClick
 * switch. afterCreate hides the title bar, binds the rows, shows the change-password row only when
 * the launching intent asks for it, and makes the activity the listener of every row. Taps open
 * the update screen, the change-password screen with the current user's type and phone, the system
 * settings, pages bundled with the app, or a dialog with a QR code image.
 */
package com.calnovia.xsxparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evvonex.paras.GlobalUserInfo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.widget.CustomAlertDialog;
import com.calnovia.xsxparent.widget.SettingItemArrow;
import com.orhanobut.logger.Logger;

/**
 * desc   : 设置页面
 */
public class SettingActivity extends BaseTitleActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Read from the "isShowChangePw" extra; it stays false when the extra or the intent is
     * missing.
     */
    private boolean isShowChangePw;

    @BindView(R.id.si_update)
    SettingItemArrow mStUpdate;
    @BindView(R.id.si_change_pw)
    SettingItemArrow mStChangePw;
    @BindView(R.id.si_about)
    SettingItemArrow mStAbout;
    @BindView(R.id.si_register)
    SettingItemArrow mRegister;
    @BindView(R.id.si_user_info)
    SettingItemArrow muserInfo;
    @BindView(R.id.si_children_user_info)
    SettingItemArrow muChildrenUserInfo;
    @BindView(R.id.si_contact_kefu)
    SettingItemArrow mContactKeFu;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            isShowChangePw = intent.getBooleanExtra("isShowChangePw", false);
        }
        // GONE rather than INVISIBLE, so a hidden row leaves no empty space in the list.
        mStChangePw.setVisibility(isShowChangePw ? View.VISIBLE : View.GONE);
        mStUpdate.setOnClickListener(this);
        mStChangePw.setOnClickListener(this);
        mStAbout.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        muserInfo.setOnClickListener(this);
        muChildrenUserInfo.setOnClickListener(this);
        mContactKeFu.setOnClickListener(this);
    }


    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ids not listed in this switch fall through with nothing done beyond super.onClick.
        switch (view.getId()) {
            case R.id.si_update:
                forward(AppUpdateActivity.class);
                break;
            case R.id.si_change_pw:
                Bundle bundle = new Bundle();
                // The user type comes from shared preferences with 0 as the default, and the phone
                // comes from the user held in GlobalUserInfo, so a user must already be set there.
                bundle.putInt("type", SPUtils.getSPInt("user_type", 0));
                bundle.putBoolean("isEditPhone", false);
                bundle.putString("currentPhone", GlobalUserInfo.INSTANCE.getUserBean().getTel());
                forward(ChangeLoginPwActivity.class, bundle);
                break;
            case R.id.si_about:
                // 打开系统设置
                Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
                // Starts the system settings screen in a new task.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(localIntent);
                break;
            case R.id.si_register:
                // intent is declared in this case, but its scope is the whole switch. The
                // following cases reuse it and must assign it before use, because the
                // declaration's initializer runs only here.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                // Each web row opens a page bundled in the app's assets, passing the page under
                // "geturl" and asking BaseWebViewActivity to hide its bar.
                intent.putExtra("geturl", "file:///android_asset/dist/register.htm");
                intent.putExtra("isHideBar", true);
                startActivity(intent);
                break;
            case R.id.si_user_info:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("geturl", "file:///android_asset/dist/userinfo.htm");
                intent.putExtra("isHideBar", true);
                startActivity(intent);
                break;
            case R.id.si_children_user_info:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("geturl", "file:///android_asset/dist/childrenUserInfo.htm");
                intent.putExtra("isHideBar", true);
                startActivity(intent);
                break;
            case R.id.si_contact_kefu:
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, true);
                // Inflated with no parent; the dialog receives it through setView below.
                View view1 = LayoutInflater.from(this).inflate(R.layout.include_kefu, null);
                ImageView img_kefu_qrcode = view1.findViewById(R.id.img_kefu_qrcode);
                ImgLoader.displayImg(this, Constants.KEFU_QRCODE, img_kefu_qrcode, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        Logger.e("displayImg onLoadFailed");
                        // Returning false in both callbacks leaves Glide's normal handling in
                        // place, so the image or error state is still applied and the listener
                        // only logs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
                        Logger.e("displayImg onResourceReady");
                        return false;
                    }
                });
                customAlertDialog.reset().setView(view1, false).
                        setIsCancel(true).
                        setIsShowClose(true).show();
                customAlertDialog.setOnDismissListener(dialog -> customAlertDialog.dismiss());
                break;
        }
    }


    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
