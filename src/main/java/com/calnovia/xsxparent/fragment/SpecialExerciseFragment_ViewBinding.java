/*
 * Looks up each view the fragment uses in the inflated layout by its id and stores it in the
 * matching fragment field, then clears those fields on unbind. Each lookup requires the view to
 * exist with the stated type, and unbind may run only once per binding.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

/**
 * SpecialExerciseFragment的视图绑定
 */
public class SpecialExerciseFragment_ViewBinding implements Unbinder {
    /**
     * 绑定目标
     */
    private SpecialExerciseFragment target;

    /**
     * @param target 绑定目标
     * @param source 父视图
     */
    public SpecialExerciseFragment_ViewBinding(SpecialExerciseFragment target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a wrong view type fails here, and the quoted
        // field name appears in that error.
        target.mReadYuWen = Utils.findRequiredViewAsType(source, R.id.tv_read_yuwen, "field 'mReadYuWen'", TextView.class);
        target.mReadYingYu = Utils.findRequiredViewAsType(source, R.id.tv_read_yingyu, "field 'mReadYingYu'", TextView.class);
        target.mHearYuWen = Utils.findRequiredViewAsType(source, R.id.tv_hear_yuwen, "field 'mHearYuWen'", TextView.class);
        target.mHearYingYu = Utils.findRequiredViewAsType(source, R.id.tv_yingyu_hear, "field 'mHearYingYu'", TextView.class);
        target.mYingYuDic = Utils.findRequiredViewAsType(source, R.id.tv_yingyu_dictation, "field 'mYingYuDic'", TextView.class);
        target.mMasterwork = Utils.findRequiredViewAsType(source, R.id.tv_masterwork, "field 'mMasterwork'", TextView.class);
        target.mMentalArithmetic = Utils.findRequiredViewAsType(source, R.id.tv_mental_arithmetic, "field 'mMentalArithmetic'", TextView.class);
        target.mRlRead = Utils.findRequiredViewAsType(source, R.id.rl_read, "field 'mRlRead'", RelativeLayout.class);
        target.mRlKouSuan = Utils.findRequiredViewAsType(source, R.id.rl_primary_school, "field 'mRlKouSuan'", RelativeLayout.class);
        target.mConContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'mConContent'", ConstraintLayout.class);
        target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    }

    @Override
    public void unbind() {
        SpecialExerciseFragment target = this.target;
        // A second unbind finds target already null and throws, which is why the fragment nulls
        // its Unbinder after calling it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields marks this binding as used, so the check above stops
        // any later call even though the view fields are cleared afterwards.
        this.target = null;

        target.mReadYuWen = null; //朗读语文
        target.mReadYingYu = null; //朗读英语
        target.mHearYuWen = null; //听写语文
        target.mHearYingYu = null; //听写英语
        target.mYingYuDic = null; //英语新版听写
        target.mMasterwork = null; //名著
        target.mMentalArithmetic = null; //口算
        target.mRlRead = null; //朗读列表
        target.mRlKouSuan = null; //口算列表
        target.mConContent = null; //内容布局
        target.mTvNote = null; //笔记
    }
}
