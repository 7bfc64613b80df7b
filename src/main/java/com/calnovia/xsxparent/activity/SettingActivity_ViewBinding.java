/*
 * Binds the seven SettingItemArrow rows of SettingActivity to its fields by id with ButterKnife,
 * and nulls all seven in unbind(). Every row is required: a missing id, or a view that is not a
 * SettingItemArrow, makes construction throw an IllegalStateException naming the field. The
 * change-password row must therefore stay in the layout even when the activity hides it.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the decor view as the lookup root, which needs the activity's content already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.mStUpdate = Utils.findRequiredViewAsType(source, R.id.si_update, "field 'mStUpdate'", SettingItemArrow.class);
        target.mStChangePw = Utils.findRequiredViewAsType(source, R.id.si_change_pw, "field 'mStChangePw'", SettingItemArrow.class);
        target.mStAbout = Utils.findRequiredViewAsType(source, R.id.si_about, "field 'mStAbout'", SettingItemArrow.class);
        target.mRegister = Utils.findRequiredViewAsType(source, R.id.si_register, "field 'mRegister'", SettingItemArrow.class);
        target.muserInfo = Utils.findRequiredViewAsType(source, R.id.si_user_info, "field 'muserInfo'", SettingItemArrow.class);
        target.muChildrenUserInfo = Utils.findRequiredViewAsType(source, R.id.si_children_user_info, "field 'muChildrenUserInfo'", SettingItemArrow.class);
        target.mContactKeFu = Utils.findRequiredViewAsType(source, R.id.si_contact_kefu, "field 'mContactKeFu'", SettingItemArrow.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Throws on a second call, since the first call nulled target before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStUpdate = null;
        target.mStChangePw = null;
        target.mStAbout = null;
        target.mRegister = null;
        target.muserInfo = null;
        target.muChildrenUserInfo = null;
        target.mContactKeFu = null;
    }
}
