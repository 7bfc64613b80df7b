package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.activity.CampusSyncVideoActivity;
import com.calnovia.xsxparent.activity.HomeWorkReportActivity;
import com.calnovia.xsxparent.activity.LookExamPaperActivity;
import com.calnovia.xsxparent.activity.LookHWPaperActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.MyExamBoRuoBaoGaoActivity;
import com.calnovia.xsxparent.activity.MyExamStepForwardAnalysisActivity;
import com.calnovia.xsxparent.activity.PracticeRecordActivity;
import com.calnovia.xsxparent.activity.PracticeZuoDaResultActivity;
import com.calnovia.xsxparent.activity.PreViewPDFActivity;
import com.calnovia.xsxparent.activity.UnmasterKnowledgeActivity;
import com.calnovia.xsxparent.activity.VideoActivity;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.activity.famous.HWResultTipActivity;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.stubserver.StubPadPapers;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The learning machine's study jobs from its launcher entry: 张小明 (class 1, exams and
 * homework) signs in at his school with his phone and password. In run order (by name):
 * l8PractiseWrongQuestionAgain's practices change the counts l5LearningAnalysis reads.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PadStudyTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    /** Signs in on the pad's 家校 tab at 青山市第一中学 and opens a tab of the main screen. */
    private static AppDriver signIn(String tab) throws Exception {
        AppDriver d = new AppDriver();
        assertEquals(MainActivity.class, d.padSignIn("青山市第一中学", "13700137001", "370001").getClass());
        d.click(tab);
        d.settle(1500);
        return d;
    }

    /** Clicks the button text in the innermost shown row that also shows the row text; returns what shows then. */
    private static Activity clickIn(AppDriver d, String row, String button) throws Exception {
        List<View> roots = AppDriver.roots();
        View v = null;
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = inner(roots.get(i), row, button);
        assertTrue(row + " / " + button + " not shown", v != null);
        v = AppDriver.find(v, button);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return d.settle(1500);
    }

    private static View inner(View v, String a, String b) {
        if (!(v instanceof ViewGroup) || AppDriver.find(v, a) == null || AppDriver.find(v, b) == null) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View in = inner(((ViewGroup) v).getChildAt(i), a, b);
            if (in != null) return in;
        }
        return v;
    }

    /** The shown texts of the foreground activity. */
    private static List<String> texts(AppDriver d) {
        List<String> out = new ArrayList<>();
        collect(d.current().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void shows(AppDriver d, String... texts) {
        assertTrue(texts(d).toString(), texts(d).containsAll(List.of(texts)));
    }

    /** The latest toast's text, also of the app's toast with an icon. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (ShadowToast.getTextOfLatestToast() != null || t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The school analysis counts the exams, the wrong questions not practised again and the
     * unmastered knowledge points; a point's micro-lessons open and play; the latest homework's paper,
     * not handed in yet, has nothing to show; a date range without exams lists no unmastered points.
     */
    @Test
    public void l5LearningAnalysis() throws Exception {
        AppDriver d = signIn("学情");
        shows(d, "考试场次", "1场", "错题未重练", "2道", "未掌握知识点", "2条", "收到作业", "3份", "英语周末作业");
        assertEquals(UnmasterKnowledgeActivity.class, clickIn(d, "未掌握知识点", "科目").getClass());
        shows(d, "有理数", "一元一次方程");
        assertEquals(CampusSyncVideoActivity.class, clickIn(d, "有理数", "微课").getClass());
        shows(d, "有理数的乘法法则");
        d.current().finish();
        // a point's one lesson plays at once (the device's player has it, 60 s); its play is stored
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.serverUrl() + "/files/wk103.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        clickIn(d, "一元一次方程", "微课");
        assertEquals(VideoActivity.class, d.settle(1500).getClass());
        shows(d, "01:00", "解一元一次方程：移项");
        assertEquals("[一元一次方程 playing]", StubPadPapers.plays("QS10001").toString());
        d.current().onBackPressed();
        d.settle(1000);
        assertTrue(StubPadPapers.plays("QS10001").get(0).startsWith("一元一次方程 played "));
        d.current().finish();
        d.settle(500);
        clickIn(d, "英语周末作业", "电子作业原卷");
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        // the range ending on its first day has no exams: no unmastered points, their list opens empty
        clickIn(d, "考试场次", LocalDate.now().toString());
        LocalDate first = LocalDate.now().minusMonths(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(first.getYear(), first.getMonthValue() - 1, first.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(1500);
        shows(d, "0场", "0条");
        assertEquals(UnmasterKnowledgeActivity.class, clickIn(d, "未掌握知识点", "科目").getClass());
        assertFalse("still 请稍候…", AppDriver.allTexts().contains("请稍候…"));
        assertEquals(1, ((RecyclerView) d.current().findViewById(R.id.rv_unMaster)).getAdapter().getItemCount()); // its header only
    }

    /**
     * The exam list; the answer sheets, the weak points weakest first, the progress analysis
     * with rank and class average; a date range without exams lists none.
     */
    @Test
    public void l6ExamResults() throws Exception {
        AppDriver d = signIn("错题");
        assertEquals(LookExamPaperActivity.class, clickIn(d, "一元一次方程 课时练习", "查看试卷").getClass());
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.iv_nextPic).getVisibility());
        d.current().finish();
        assertEquals(MyExamBoRuoBaoGaoActivity.class, clickIn(d, "一元一次方程 课时练习", "薄弱学科报告").getClass());
        List<String> weak = texts(d);
        assertTrue(weak.toString(), weak.indexOf("有理数") < weak.indexOf("一元一次方程") && weak.contains("15"));
        d.current().finish();
        assertEquals(MyExamStepForwardAnalysisActivity.class, clickIn(d, "一元一次方程 课时练习", "进退步分析").getClass());
        shows(d, "张小明同学在本次考试中全科成绩如下表", "15");
        d.current().finish();
        d.settle(300);
        TextView start = d.current().findViewById(R.id.tv_date_front);
        d.current().findViewById(R.id.tv_date_after).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] day = start.getText().toString().split("-");
        picker.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(1500);
        assertTrue(texts(d).contains("暂无考试数据"));
    }

    /**
     * The finished homework's report and answer sheets; its wrong questions as a PDF,
     * previewed and printed; homework not started yet can't be done; online homework written
     * with the pen and handed in, and its result (the answers waiting to be corrected); done but
     * not corrected yet, it has nothing to practise.
     */
    @Test
    @Config(shadows = ErrorBookTest.PrintSpy.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void l7Homework() throws Exception {
        AppDriver d = signIn("错题");
        d.click("作业");
        assertEquals(HomeWorkReportActivity.class, clickIn(d, "一元一次方程 课时练习", "报告").getClass());
        shows(d, "有理数", "50%", "单选题");
        d.current().finish();
        assertEquals(LookHWPaperActivity.class, clickIn(d, "一元一次方程 课时练习", "电子作业原卷").getClass());
        d.current().finish();
        AppDriver.runBoundService(FileDownloadService.SeparateProcessService.class);
        clickIn(d, "一元一次方程 课时练习", "下载错题");
        Activity preview = d.settle(2000);
        assertEquals(PreViewPDFActivity.class, preview.getClass());
        String pdf = new String(Files.readAllBytes(new File(preview.getIntent().getStringExtra("pdfFile")).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("Wrong questions - homework 1"));
        assertEquals(2, pdf.split("/Subtype /Image").length - 1);
        ErrorBookTest.PrintSpy.adapter = null;
        d.click("打印作业");
        assertTrue("handed to the print service", ErrorBookTest.PrintSpy.adapter != null);
        preview.finish();
        d.settle(300);
        clickIn(d, "一元一次方程 提高练习", "去做作业");
        assertTrue(toast(), toast().contains("还未开始"));
        // online homework: its two pages written with the pen and handed in; the result read back
        View row = AppDriver.find(d.current().getWindow().getDecorView(), "一元一次方程 提高练习");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((RecyclerView) row.getParent()).scrollToPosition(1);
        d.settle(300);
        Activity online = clickIn(d, "有理数 单元测试", "去做作业");
        assertEquals(ExamWriteActivity.class, online.getClass());
        pagesLoaded(d, 3);
        shows(d, "已加载3题/共3题", "1/2");
        assertFalse(texts(d).contains("交卷"));
        AppDriver.write(online.findViewById(R.id.dpv_content));
        d.click("下一页");
        d.settle(1500);
        AppDriver.write(online.findViewById(R.id.dpv_content));
        d.click("交卷");
        assertEquals(HWResultTipActivity.class, d.settle(4000).getClass());
        d.click("点击查看");
        d.settle(1500);
        d.click("客观题"); // tapped while its questions load: they stay and are paged once loaded
        d.settle(600);
        d.click("主观题"); // the other tab waits until these are paged
        pagesLoaded(d, 2);
        shows(d, "答对 0 题 答错 0 题 等批改 2 题");
        // back on the list, the homework is done but not corrected yet: nothing to practise
        while (!(d.current() instanceof MainActivity)) d.current().finish();
        d.endFinished();
        d.click("已完成");
        d.settle(1500);
        clickIn(d, "有理数 单元测试", "去练习");
        assertEquals("作业批改中，还没有错题数据", toast());
    }

    /** The browser engine reports the activity's web pages loaded, one after another, each 260 px tall. */
    private static void pagesLoaded(AppDriver d, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            List<View> webs = new ArrayList<>();
            webViews(d.current().getWindow().getDecorView(), webs);
            WebView web = (WebView) webs.get(webs.size() - 1);
            web.setMinimumHeight(260);
            // (the view's setFrame hands the frame to the engine; Robolectric's sets none)
            ReflectionHelpers.setField(View.class, web, "mTop", 260 * i);
            ReflectionHelpers.setField(View.class, web, "mRight", ((View) web.getParent()).getWidth());
            ReflectionHelpers.setField(View.class, web, "mBottom", 260 * (i + 1));
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            d.settle(800);
        }
    }

    private static void webViews(View v, List<View> out) {
        if (v instanceof WebView) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * A wrong question of the exam written again with the pen, the draft pad used on the way;
     * without an error reason the screen asks for one; the result shows the practice, the right
     * answer and the micro-lesson; a similar question practised (targeted practice) offers more;
     * the records count both, with the reason.
     */
    @Test
    public void l8PractiseWrongQuestionAgain() throws Exception {
        AppDriver d = signIn("错题");
        d.click("去练习");
        d.settle(1500);
        shows(d, "未重练(2)", "已重练(0)");
        clickIn(d, "0分/5分", "进入错题练习");
        d.click("工具");
        View item = AppDriver.find(AppDriver.roots().get(AppDriver.roots().size() - 1), "草稿纸");
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        ListView menu = (ListView) item.getParent();
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        d.settle(1000);
        File draft = new File(Constants.PATH.CAO_GAO_ZHI_FOLDER, "caogaozhi.png");
        draft.delete();
        View pad = null;
        for (View root : AppDriver.roots()) if (root.findViewById(R.id.dpv_caogaozhi_content) != null) pad = root.findViewById(R.id.dpv_caogaozhi_content);
        AppDriver.write(pad);
        d.click("关闭");
        d.settle(1500);
        assertTrue("the draft page is kept", draft.length() > 0);
        AppDriver.write(d.current().findViewById(R.id.dpv_content));
        d.click("提交");
        d.settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("同学，填写本错题的错误原因"));
        d.click("计算失误");
        d.click("提交");
        assertEquals(PracticeZuoDaResultActivity.class, d.settle(3000).getClass());
        shows(d, "最新重练作答", "正确答案：B", "正数和负数的意义");
        d.current().onBackPressed();
        d.current().onBackPressed();
        d.settle(1000);
        // targeted practice: a question like the wrong one, its result with two more to practise
        clickIn(d, "0分/5分", "练习");
        AppDriver.write(d.current().findViewById(R.id.dpv_content));
        d.click("提交");
        Activity targeted = d.settle(3000);
        assertEquals(PracticeZuoDaResultActivity.class, targeted.getClass());
        assertEquals(View.VISIBLE, targeted.findViewById(R.id.fl_lianxi2).getVisibility());
        targeted.onBackPressed();
        d.current().onBackPressed();
        d.current().onBackPressed();
        d.settle(500);
        d.click("重练");
        d.settle(1500);
        assertEquals(PracticeRecordActivity.class, clickIn(d, "本周", "已重练").getClass());
        shows(d, "已重练(1)", "靶向练习(1)", "计算失误(1)");
    }
    /**
     * Learning analysis and practising again for a public user (phone code): the practice records count the answers of the paper
     * written on the pad, right, half right and wrong, and the corrections; the analysis counts the
     * paper, the photographed question, the corrections and their reasons; on both pages a range
     * ending before it starts holds nothing.
     */
    @Test
    public void publicUserStudyPages() throws Exception {
        AppDriver d = new AppDriver();
        assertEquals(MainActivity.class, d.padCodeSignIn("13600136001").getClass());
        d.click("重练");
        d.settle(1500);
        assertTrue(texts(d).toString(), Collections.indexOfSubList(texts(d), List.of("答对", "1道", "半对", "1道", "答错", "1道")) >= 0);
        shows(d, "已订正", "1题");
        View box = AppDriver.find(d.current().getWindow().getDecorView(), "答对");
        while (box.findViewById(R.id.tv_date_after) == null) box = (View) box.getParent();
        box.findViewById(R.id.tv_date_after).performClick();
        DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        endPicker.updateDate(2000, 0, 1);
        endPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(1500);
        assertTrue(texts(d).toString(), Collections.indexOfSubList(texts(d), List.of("答对", "0道", "半对", "0道", "答错", "0道")) >= 0);
        d.click("学情");
        d.settle(1500);
        assertTrue(texts(d).toString(), Collections.indexOfSubList(texts(d), List.of("完成试卷", "1份", "拍照收题", "1题")) >= 0);
        shows(d, "已订正", "1道");
        ((RecyclerView) d.current().findViewById(R.id.rv_subjects_cuoyin)).scrollToPosition(2);
        d.settle(300);
        assertTrue(texts(d).toString(), Collections.indexOfSubList(texts(d), List.of("计算失误", "1题")) >= 0);
        AppDriver.find(d.current().getWindow().getDecorView(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(1500);
        shows(d, "完成试卷", "0份", "拍照收题", "0题");
        assertEquals(View.GONE, d.current().findViewById(R.id.pieChart).getVisibility());
    }
}
