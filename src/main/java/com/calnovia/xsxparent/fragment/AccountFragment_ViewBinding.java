/*
 * Fills the view fields of an AccountFragment from a layout root and later clears them. The
 * constructor looks up each view by id with Utils.findRequiredViewAsType, which fails if the view
 * is absent or of another type, and stores it straight on the target. unbind sets every one of
 * those fields back to null so the fragment no longer holds the views. Construction must come
 * before unbind, and unbind succeeds only once per instance.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null here marks the bindings as already cleared.
     */
    private AccountFragment target;

    public AccountFragment_ViewBinding(AccountFragment target, View source) {
        this.target = target;

        target.mTvSwitchAccount = Utils.findRequiredViewAsType(source, R.id.tv_switch_account, "field 'mTvSwitchAccount'", TextView.class);
        target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // The grade field is bound to the tv_class view, so a layout change to tv_class affects
        // mTvGrade.
        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvGrade'", TextView.class);
        target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
        target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", TextView.class);
        target.mLineVipDate = Utils.findRequiredViewAsType(source, R.id.line_vip_date, "field 'mLineVipDate'", LinearLayout.class);
        target.mTvSession = Utils.findRequiredViewAsType(source, R.id.tv_session, "field 'mTvSession'", TextView.class);
        target.mImgQrcode = Utils.findRequiredViewAsType(source, R.id.img_kefu_qrcode, "field 'mImgQrcode'", ImageView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
        target.mTvJiaoCai = Utils.findRequiredViewAsType(source, R.id.tv_jiaocai, "field 'mTvJiaoCai'", TextView.class);
        target.mTvNanpingZhidaCampus = Utils.findRequiredViewAsType(source, R.id.tv_nanping_zhida_campus, "field 'mTvNanpingZhidaCampus'", TextView.class);
        target.mTvSwitchJiaoCai = Utils.findRequiredViewAsType(source, R.id.tv_switch_jiaocai, "field 'mTvSwitchJiaoCai'", TextView.class);
        target.mTvSwitchClass = Utils.findRequiredViewAsType(source, R.id.tv_switch_class, "field 'mTvSwitchClass'", TextView.class);
        target.mLineSchool = Utils.findRequiredViewAsType(source, R.id.line_school, "field 'mLineSchool'", LinearLayout.class);
        target.mLineDiQu = Utils.findRequiredViewAsType(source, R.id.line_diqu, "field 'mLineDiQu'", LinearLayout.class);
        target.mTvDiQu = Utils.findRequiredViewAsType(source, R.id.tv_diqu, "field 'mTvDiQu'", TextView.class);
        target.mLineKeFu = Utils.findRequiredViewAsType(source, R.id.line_kefu, "field 'mLineKeFu'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AccountFragment target = this.target;
        // A second call finds target already null and throws rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, so a field added there needs a
        // matching line below.
        target.mTvSwitchAccount = null;
        target.mTvLogout = null;
        target.mTvName = null;
        target.mTvGrade = null;
        target.mTvSchool = null;
        target.mTvVipTime = null;
        target.mLineVipDate = null;
        target.mTvSession = null;
        target.mImgQrcode = null;
        target.mTvSetting = null;
        target.mTvJiaoCai = null;
        target.mTvNanpingZhidaCampus = null;
        target.mTvSwitchJiaoCai = null;
        target.mTvSwitchClass = null;
        target.mLineSchool = null;
        target.mLineDiQu = null;
        target.mTvDiQu = null;
        target.mLineKeFu = null;
    }
}
