/*
 * Binds ReleasehwActivity's name field, ten SettingItemArrow rows, a divider and the submit view,
 * and routes taps on the rows and the submit view to the activity's single onClick. Each clickable
 * view is looked up once as a plain View, kept for unbinding, cast to its field's type and given a
 * DebouncingOnClickListener. That listener ignores further taps until a reset posted to the main
 * thread runs. unbind nulls the fields, then removes each listener so the views no longer reach
 * the activity.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.SettingItemArrow;

public class ReleasehwActivity_ViewBinding implements Unbinder {
    private ReleasehwActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; the activity fields hold the
     * typed references.
     */
    private View itemSubjectView;
    private View itemCanAddView;
    private View itemClassView;
    private View itemEndTimeView;
    private View itemHasScoreView;
    private View itemStartTimeView;
    private View itemStudentCorrectView;
    private View itemTeacherCorrectView;
    private View itemTypeView;
    private View itemGradeView;
    private View tvSummitView;

    @UiThread
    public ReleasehwActivity_ViewBinding(ReleasehwActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleasehwActivity_ViewBinding(ReleasehwActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup so the same object can be stored, cast and given a
        // listener.
        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        // The description names both the field and onClick, and it is what the error shows when
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.itemSubject, "field 'itemSubject' and method 'onClick'");
        // castView fails when the view found is not a SettingItemArrow.
        target.itemSubject = Utils.castView(view, R.id.itemSubject, "field 'itemSubject'", SettingItemArrow.class);
        itemSubjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every row forwards to the same target.onClick, which has to tell the rows apart
                // by view id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemCanAdd, "field 'itemCanAdd' and method 'onClick'");
        target.itemCanAdd = Utils.castView(view, R.id.itemCanAdd, "field 'itemCanAdd'", SettingItemArrow.class);
        itemCanAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemClass, "field 'itemClass' and method 'onClick'");
        target.itemClass = Utils.castView(view, R.id.itemClass, "field 'itemClass'", SettingItemArrow.class);
        itemClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemEndTime, "field 'itemEndTime' and method 'onClick'");
        target.itemEndTime = Utils.castView(view, R.id.itemEndTime, "field 'itemEndTime'", SettingItemArrow.class);
        itemEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemHasScore, "field 'itemHasScore' and method 'onClick'");
        target.itemHasScore = Utils.castView(view, R.id.itemHasScore, "field 'itemHasScore'", SettingItemArrow.class);
        itemHasScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemStartTime, "field 'itemStartTime' and method 'onClick'");
        target.itemStartTime = Utils.castView(view, R.id.itemStartTime, "field 'itemStartTime'", SettingItemArrow.class);
        itemStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemStudentCorrect, "field 'itemStudentCorrect' and method 'onClick'");
        target.itemStudentCorrect = Utils.castView(view, R.id.itemStudentCorrect, "field 'itemStudentCorrect'", SettingItemArrow.class);
        itemStudentCorrectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemTeacherCorrect, "field 'itemTeacherCorrect' and method 'onClick'");
        target.itemTeacherCorrect = Utils.castView(view, R.id.itemTeacherCorrect, "field 'itemTeacherCorrect'", SettingItemArrow.class);
        itemTeacherCorrectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemType, "field 'itemType' and method 'onClick'");
        target.itemType = Utils.castView(view, R.id.itemType, "field 'itemType'", SettingItemArrow.class);
        itemTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemGrade, "field 'itemGrade' and method 'onClick'");
        target.itemGrade = Utils.castView(view, R.id.itemGrade, "field 'itemGrade'", SettingItemArrow.class);
        itemGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The divider is bound as a plain View and gets no listener.
        target.divideritemGrade = Utils.findRequiredView(source, R.id.divideritemGrade, "field 'divideritemGrade'");
        // tvSummit has no activity field; its view is kept only in tvSummitView so unbind can
        // reach it.
        view = Utils.findRequiredView(source, R.id.tvSummit, "method 'onClick'");
        tvSummitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReleasehwActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.itemSubject = null;
        target.itemCanAdd = null;
        target.itemClass = null;
        target.itemEndTime = null;
        target.itemHasScore = null;
        target.itemStartTime = null;
        target.itemStudentCorrect = null;
        target.itemTeacherCorrect = null;
        target.itemType = null;
        target.itemGrade = null;
        target.divideritemGrade = null;

        // The listeners capture target, so they are cleared through the stored views; otherwise
        // those views would keep a reference back to the activity.
        itemSubjectView.setOnClickListener(null);
        itemSubjectView = null;
        itemCanAddView.setOnClickListener(null);
        itemCanAddView = null;
        itemClassView.setOnClickListener(null);
        itemClassView = null;
        itemEndTimeView.setOnClickListener(null);
        itemEndTimeView = null;
        itemHasScoreView.setOnClickListener(null);
        itemHasScoreView = null;
        itemStartTimeView.setOnClickListener(null);
        itemStartTimeView = null;
        itemStudentCorrectView.setOnClickListener(null);
        itemStudentCorrectView = null;
        itemTeacherCorrectView.setOnClickListener(null);
        itemTeacherCorrectView = null;
        itemTypeView.setOnClickListener(null);
        itemTypeView = null;
        itemGradeView.setOnClickListener(null);
        itemGradeView = null;
        tvSummitView.setOnClickListener(null);
        tvSummitView = null;
    }
}
