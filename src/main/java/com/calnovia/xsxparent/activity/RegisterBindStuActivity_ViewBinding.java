/*
 * Connects fifteen view fields of RegisterBindStuActivity to its layout with ButterKnife and
 * releases them on unbind(). The two-argument constructor does every lookup against one source
 * view, and the one-argument form passes the window's decor view. The fields cover the phone,
 * password, verification-code, school and name inputs, a school list, a content layout and the
 * user agreement view. All of them must exist in the layout, or construction throws an
 * IllegalStateException naming the field.
 */
package com.calnovia.xsxparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.ClearAbleEditText;
import com.calnovia.xsxparent.widget.UserAgreementView;

public class RegisterBindStuActivity_ViewBinding implements Unbinder {
    private RegisterBindStuActivity target;

    @UiThread
    public RegisterBindStuActivity_ViewBinding(RegisterBindStuActivity target) {
        // Relies on the content view already being set, since the lookups run against the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterBindStuActivity_ViewBinding(RegisterBindStuActivity target, View source) {
        this.target = target;

        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        target.mTvStuContent = Utils.findRequiredViewAsType(source, R.id.tv_stu_content, "field 'mTvStuContent'", TextView.class);
        target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
        target.mEdtPw = Utils.findRequiredViewAsType(source, R.id.edt_pw, "field 'mEdtPw'", EditText.class);
        target.mEdtVerification = Utils.findRequiredViewAsType(source, R.id.edt_cp_verification, "field 'mEdtVerification'", EditText.class);
        target.mImgShowPw = Utils.findRequiredViewAsType(source, R.id.img_showPw, "field 'mImgShowPw'", ImageView.class);
        target.mTvSendVerification = Utils.findRequiredViewAsType(source, R.id.tv_sendVerification, "field 'mTvSendVerification'", TextView.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mTvSchoolArrow = Utils.findRequiredViewAsType(source, R.id.tv_school_arrow, "field 'mTvSchoolArrow'", TextView.class);
        target.mTvPwTitle = Utils.findRequiredViewAsType(source, R.id.tv_pw_title, "field 'mTvPwTitle'", TextView.class);
        // mEdiSchool is typed as ClearAbleEditText, so the view with this id must be that widget
        // or a subclass of it; a plain EditText fails the type check and construction throws.
        target.mEdiSchool = Utils.findRequiredViewAsType(source, R.id.edt_school, "field 'mEdiSchool'", ClearAbleEditText.class);
        target.mEdiName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdiName'", EditText.class);
        target.mRvSchool = Utils.findRequiredViewAsType(source, R.id.rv_school, "field 'mRvSchool'", RecyclerView.class);
        target.mConsContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'mConsContent'", ConstraintLayout.class);
        target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'mUserAgreement'", UserAgreementView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterBindStuActivity target = this.target;
        // A second call finds target already null and throws, because the reference was cleared
        // before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvRegister = null;
        target.mTvStuContent = null;
        target.mEdtPhone = null;
        target.mEdtPw = null;
        target.mEdtVerification = null;
        target.mImgShowPw = null;
        target.mTvSendVerification = null;
        target.mTvSearch = null;
        target.mTvSchoolArrow = null;
        target.mTvPwTitle = null;
        target.mEdiSchool = null;
        target.mEdiName = null;
        target.mRvSchool = null;
        target.mConsContent = null;
        target.mUserAgreement = null;
    }
}
