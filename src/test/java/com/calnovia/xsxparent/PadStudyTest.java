package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.EditText;

import com.calnovia.xsxparent.activity.MainActivity;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The learning machine's study jobs (L5-L8) from its launcher entry, as 张小明 (class 1) signs in at his school. */
@RunWith(RobolectricTestRunner.class)
public class PadStudyTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    /** Signs in on the pad's 家校 tab at 青山市第一中学 and opens the main screen's tab. */
    private static AppDriver signIn(String tab) throws Exception {
        AppDriver d = new AppDriver();
        d.launchPad();
        d.click("家校登录");
        d.settle(800);
        d.click("青山市第一中学");
        d.click("提交");
        Activity a = d.settle(500);
        ((CheckBox) a.findViewById(R.id.cb_userAgreement)).setChecked(true);
        ((EditText) a.findViewById(R.id.edt_phone_stuId)).setText("13700137001");
        ((EditText) a.findViewById(R.id.edt_pw)).setText("370001");
        a.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class, d.settle(2500).getClass());
        d.click(tab);
        d.settle(1500);
        return d;
    }

    /** Clicks the button text in the innermost shown row (view group) that also shows the row text. */
    private static void clickIn(AppDriver d, String row, String button) throws Exception {
        List<View> roots = AppDriver.roots();
        View v = null;
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = inner(roots.get(i), row, button);
        assertTrue(row + " / " + button + " not shown", v != null);
        v = find(v, button);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        d.settle(1500);
    }

    private static View inner(View v, String a, String b) {
        if (!v.isShown() || !(v instanceof ViewGroup) || find(v, a) == null || find(v, b) == null) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View in = inner(g.getChildAt(i), a, b);
            if (in != null) return in;
        }
        return v;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View in = find(((ViewGroup) v).getChildAt(i), text);
            if (in != null) return in;
        }
        return null;
    }

    /** Writes three zigzag lines on the handwriting view with the pen (its stand-in). */
    private static void write(View pad) {
        DordavoNoteManager pen = DordavoNoteManager.getInstance(pad.getContext());
        for (int line = 0; line < 3; line++) {
            for (int i = 0; i <= 20; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                pen.penEvent(new DordavoEvent(pad.getId(), 100 + i * 20, 150 + line * 80 + (i % 2) * 30, 1f, 3f, 2, 0, action));
            }
        }
    }

    private static void shot(AppDriver d, String name) throws Exception {
        System.out.println("=== " + name + " " + d.current() + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/padstudy/" + name + ".png"));
    }

    @Test
    public void l6Exams() throws Exception {
        AppDriver d = signIn("错题");
        shot(d, "l6-list");
        d.click("查看试卷");
        d.settle(1500);
        shot(d, "l6-paper");
        d.current().finish();
        d.settle(300);
        d.click("薄弱学科报告");
        d.settle(1500);
        shot(d, "l6-weak");
        d.current().finish();
        d.settle(300);
        d.click("进退步分析");
        d.settle(1500);
        shot(d, "l6-progress");
    }

    @Test
    public void l5Analysis() throws Exception {
        AppDriver d = signIn("学情");
        shot(d, "l5-first");
        clickIn(d, "未掌握知识点", "科目");
        shot(d, "l5-unmaster");
        clickIn(d, "有理数", "微课");
        shot(d, "l5-weike");
    }

    @Test
    public void l7Homework() throws Exception {
        AppDriver d = signIn("错题");
        d.click("作业");
        d.settle(1000);
        d.click("已完成");
        d.settle(1500);
        shot(d, "l7-done");
        clickIn(d, "一元一次方程 课时练习", "报告");
        shot(d, "l7-report");
        d.current().finish();
        d.settle(300);
        clickIn(d, "一元一次方程 课时练习", "电子作业原卷");
        shot(d, "l7-paper");
        d.current().finish();
        d.settle(300);
        clickIn(d, "一元一次方程 课时练习", "下载错误");
        d.settle(2000);
        shot(d, "l7-pdf");
    }

    @Test
    public void l8Practice() throws Exception {
        AppDriver d = signIn("错题");
        d.click("去练习");
        d.settle(2000);
        shot(d, "l8-go");
        clickIn(d, "0分/5分", "进入错误");
        shot(d, "l8-area");
        write(d.current().findViewById(R.id.dpv_content));
        View rv = d.current().findViewById(R.id.rv_error);
        System.out.println("RV " + rv.getWidth() + "x" + rv.getHeight() + " " + ((ViewGroup) rv).getChildCount() + " pad " + d.current().findViewById(R.id.dpv_content).getWidth() + "x" + d.current().findViewById(R.id.dpv_content).getHeight());
        d.click("计算失误");
        d.click("提交");
        d.settle(3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        shot(d, "l8-result");
    }
}
