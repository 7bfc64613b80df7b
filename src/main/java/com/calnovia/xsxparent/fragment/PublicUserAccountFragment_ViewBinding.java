/*
 * Binds the eight views PublicUserAccountFragment uses for logout, name, grade, the two switch
 * actions, the textbook list, the QR image and settings, and clears them again on unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class PublicUserAccountFragment_ViewBinding implements Unbinder {
    private PublicUserAccountFragment target;

    /**
     * Every id must exist in source with the stated type, or the lookup throws and names the
     * field. tv_class fills mTvGrade.
     */
    public PublicUserAccountFragment_ViewBinding(PublicUserAccountFragment target, View source) {
        this.target = target;

        target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvGrade'", TextView.class);
        target.mTvSwitchClass = Utils.findRequiredViewAsType(source, R.id.tv_switch_class, "field 'mTvSwitchClass'", TextView.class);
        target.mTvSwitchJiaoCai = Utils.findRequiredViewAsType(source, R.id.tv_switch_jiaocai, "field 'mTvSwitchJiaoCai'", TextView.class);
        target.mRvJiaoCai = Utils.findRequiredViewAsType(source, R.id.rv_jiaocai, "field 'mRvJiaoCai'", RecyclerView.class);
        target.mImgQrcode = Utils.findRequiredViewAsType(source, R.id.img_kefu_qrcode, "field 'mImgQrcode'", ImageView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    }

    @Override
    public void unbind() {
        PublicUserAccountFragment target = this.target;
        // Only one unbind is allowed per binding: the nulled target makes a repeat call throw,
        // which is why the fragment drops its Unbinder reference after calling it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLogout = null;
        target.mTvName = null;
        target.mTvGrade = null;
        target.mTvSwitchClass = null;
        target.mTvSwitchJiaoCai = null;
        target.mRvJiaoCai = null;
        target.mImgQrcode = null;
        target.mTvSetting = null;
    }
}
