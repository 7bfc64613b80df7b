/*
 * Every activity in the manifest is started with the extras its row gives, and any screen that
 * throws, closes itself or shows an empty content view is collected in a list. A row names a user
 * group, an activity and then key/value extras. `open` indexes the rows by full class name and
 * walks the activities that `PackageManager` reports. It starts only those in the asked group, and
 * an activity with no row counts as a parent screen with no extras. Each test asserts that the
 * collected list prints as "[]", so a failure message names every broken screen at once.
 */
package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.ViewGroup;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.bean.ClassBean;
import com.calnovia.xsxparent.bean.ClassHwTopicBean;
import com.calnovia.xsxparent.bean.ErrorBean;
import com.calnovia.xsxparent.bean.ExamPracticeBean;
import com.calnovia.xsxparent.bean.GanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.NewGanKaoSyncTeachFirstLevel;
import com.calnovia.xsxparent.bean.ServerCodeBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every activity of the manifest opens with the extras its callers pass (screens nothing in the
 * live app opens included), loads its first lists and details from the replacement servers and
 * stays showing with no exception on the main looper. Rows: user (- none, p parent, t teacher),
 * activity, then the extras' names and values.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Prefix for activity names in the rows. A name that starts with "com." is used as it stands,
     * so only short or sub-package names such as "collecterror.ErrorListActivity" get this prefix.
     */
    private static final String P = "com.calnovia.xsxparent.activity.";

    /**
     * The launcher (every test starts there), a base class whose subclasses give the layout (it
     * has none) and the image picker stand-in, which has no window of its own.
     */
    private static final List<String> NOT_SCREENS = Arrays.asList(P + "SplashActivity",
            "com.calnovia.xsxparent.base.BaseCoordinatorActivity", "com.donkingliang.imageselector.ImageSelectorActivity");

    /**
     * Runs once per class, so every test in it talks to the same servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /**
     * `Gson.fromJson(String, …)` reads leniently, so the rows can use single quotes and unquoted
     * keys. For example, {id:'1'} parses into the bean's id field.
     */
    private static <T> T bean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * `TypeToken.getParameterized` gives Gson the element type, so the list holds real beans
     * rather than maps. The result is an `ArrayList`, so it can go into an intent as a
     * `Serializable` extra.
     */
    private static <T> ArrayList<T> list(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /** A picture of a page with two lines on it, as the camera or album gives one. */
    private static String photo() throws Exception {
        // A 600×800 white page with two 6-pixel lines at y=150 and y=450, drawn in the default
        // black paint.
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setStrokeWidth(6);
        canvas.drawLine(50, 150, 550, 150, ink);
        canvas.drawLine(50, 450, 550, 450, ink);
        // the app's photo folder, which the host and FileProvider agree on
        File file = new File(com.calnovia.xsxparent.paras.Constants.PATH.AI_PHOTO_FOLDER, "page.jpg");
        // The photo folder may not exist on a fresh run, so it is created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is overwritten on each call. `rows()` calls this once per `open`, so every
            // pass uses a fresh image.
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This path is passed as the "path", "alumPath" and similar extras of the image screens.
        return file.getPath();
    }

    private static Object[][] rows() throws Exception {
        // Both values are built once, so every row that needs a picture or a page shares the same
        // file and address.
        String img = photo(), web = AppDriver.serverUrl() + "/parent/page/question?id=101";
        // An `ArrayList` rather than the fixed-size `Arrays.asList` view, because the extras loop
        // sends anything that is not a string, int, boolean or `Parcelable` as `Serializable`.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(img));
        // From the third element on, extras must come in key/value pairs. A key with no value
        // makes the loop in `open` read past the end of the row and throw before any screen
        // starts.
        return new Object[][]{
            {"-", "LoginActivity"},
            {"-", "LoginMainActivity"},
            {"-", "RegisterBindStuActivity", "intent_type", 1},
            {"-", "JiaXiaoLoginActivity", "ServerCodeBean", bean("{id:'1',server_name:'青山市第一中学',code:'1',yuming:'"
                    + AppDriver.serverUrl() + "/parent/'}", ServerCodeBean.Data.class)},
            {"-", "SupplementUserInfoActivity", "tel", "13800138009"},
            {"-", "DlsPhoneBindActivity", "unum", "QS10001", "serverId", "1"},
            {"-", "SelectChildrenActivity", "data", bean("{multiple:1,key:'k',phone:'13800138001',list:[{id:1,login_id:1,"
                    + "name:'张小明',school:'青山市第一中学',grade:'七年级',classx:'1'},{id:2,login_id:1,name:'张小红'}]}", UserBean.class)},
            {"p", "ChangeLoginPwActivity", "type", 1, "isEditPhone", false, "currentPhone", "13800138001"},
            {"p", "SettingActivity", "isShowChangePw", true},
            {"p", "collecterror.ErrorListActivity", "subject", "数学"},
            {"p", "collecterror.ErrorDetailActivity", "subject", "数学", "errorBean", bean("{id:1,name:'有理数',subject:'数学',"
                    + "source:'拍照录入',content_url:'" + AppDriver.serverUrl() + "/parent/page/error?id=1'}", ErrorBean.class)},
            {"p", "parent.LookDigitalPaperActivity", "work_id", "2", "temp_id", "12"},
            {"p", "releasehw.MarkAnswerActivity", "work_id", "3", "temp_id", "13"},
            {"p", "releasehw.TakePhotoActivity", "work_id", "3", "temp_id", "13", "codeTotal", 3},
            {"p", "releasehw.EditImageActivity", "work_id", "3", "temp_id", "13", "codeTotal", 3, "fromAlum", true, "alumPath", img},
            {"p", "releasehw.AiAndChooseActivity", "work_id", "3", "temp_id", "13", "codeTotal", 3, "AlumString", img},
            {"p", "releasehw.ChooseTypeAcitivity", "work_id", "3", "temp_id", "13", "codeTotal", 3, "listString", img, "listType", "1"},
            {"p", "releasehw.CropAcitivity", "path", img},
            {"p", "com.calnovia.xsxparent.base.BaseWebViewActivity", "geturl", web, "title", "错题", "downReFresh", false},
            // learning machine
            {"p", "ModifyGradeActivity", "functionType", 1, "forbidExit", true, "isForbidGrade", true},
            {"p", "NewModifyJiaoCaiActivity", "forbidExit", true},
            {"p", "GoPracticeActivity", "work_id", "1", "module", 1},
            {"p", "HomeWorkReportActivity", "work_id", "1", "title", "一元一次方程 课时练习"},
            {"p", "LookExamPaperActivity", "item_id", "1"},
            {"p", "LookHWPaperActivity", "title", "一元一次方程 课时练习", "subject", "数学", "yuanjuan_pic_list", pics},
            {"p", "MyExamBoRuoBaoGaoActivity", "item_id", "1", "boRuoSubject", "数学", "name", "期中考试", "module", 0},
            {"p", "MyExamStepForwardAnalysisActivity", "item_id", "1", "name", "进退步分析"},
            {"p", "UnmasterKnowledgeActivity", "module", "exam", "startDate", "2024-01-01", "endDate", "2024-12-31",
                    "subject", "数学", "exam_intent_source", 2},
            {"p", "PracticeRecordActivity", "module", 1, "defaultPagePosition", 0},
            {"p", "PracticeZuoDaAreaActivity", "item_id", "1", "subject", "数学", "timu_type", "1", "code", "1", "unum", "QS10001",
                    "answerIndex", "1", "stuScore", "0", "totalScore", "5", "module", 0, "size", 1, "lastpage", true, "id", "101", "timu_pics", pics},
            {"p", "PracticeZuoDaResultActivity", "work_id", "1", "code", "1", "module", 1, "timu_type", "1", "intent_source", 2},
            {"p", "PEBPracticeActivity", "subject", "数学", "subjectCheck", "拍照收题"},
            {"p", "PEBPracticeResultActivity", "item_id", "1", "topicId", "1", "subject", "数学", "timu_type", "1", "code", "1",
                    "unum", "QS10001", "answerIndex", "1", "size", 1, "module", 0, "lastpage", true},
            {"p", "TopicListActivity", "word_id", 1},
            {"p", "TopicAnswerActivity", "id", "1"},
            {"p", "AiZhenDuanActivity", "path", img},
            {"p", "NewAiZhenDuanActivity", "path", img, "isCrop", false},
            {"p", "PreViewPDFActivity", "pdfFile", img.replace("page.jpg", "work.pdf"), "title", "一元一次方程 课时练习"},
            {"p", "SyncTeachSecondLevelActivity", "selectFirstLevel", "有理数", "subject", "数学", "mSourceList",
                    list("[{id:'1',name:'有理数',no:'1',child:[]}]", GanKaoSyncTeachFirstLevel.Data.class)},
            {"p", "NewSyncTeachSecondLevelActivity", "selectFirstLevel", "有理数", "subject", "数学", "mSourceList",
                    list("[{id:'1',name:'有理数',no:'1',child:[]}]", NewGanKaoSyncTeachFirstLevel.Data.class)},
            {"p", "SyncTeachVideoActivity", "zhishidian", "有理数", "subject", "数学", "no", "1", "id", "1", "gankao_id", "1",
                    "entrance", "章节目录"},
            {"p", "CampusSyncVideoActivity", "entrance", "校内同步", "weiKe", list("[{name:'有理数',knol:'有理数',subject:'数学',no:'1'},"
                    + "{name:'一元一次方程',knol:'一元一次方程',subject:'数学',no:'2'}]", ExamPracticeBean.WeiKe.class)},
            {"p", "VideoActivity", "path", img, "title", "有理数", "zhishidian", "有理数", "subject", "数学", "entrance", "章节目录", "no", "1"},
            {"p", "VideoExplainActivity", "path", img, "title", "有理数"},
            {"p", "famous.ExamWriteActivity", "data_source", 4, "workId", "3"},
            {"p", "famous.HWResultTipActivity", "workId", "1", "next_work_id", "3", "next_work_name", "英语周末作业"},
            {"p", "famous.HWResultPaperActivity", "workId", "1"},
            {"p", "famous.ExamPagerIndexActivity", "pagerId", "1", "subject", "数学", "examName", "期中考试", "isNativePaper", false},
            {"p", "famous.CorrectionResultTipActivity", "examId", "1", "data_source", 3, "handdata_size", 1},
            {"p", "famous.CorrectionCheckActivity", "examId", "1", "data_source", 3, "isNativePaper", false},
            {"p", "famous.CorrectionResultPaperActivity", "examId", "1", "data_source", 3, "isNativePaper", false},
            {"p", "ExamAnswerActivity", "answer", "B", "explanation", "小于 0 的数是负数。", "isNativePaper", false},
            // teacher
            {"t", "ClassHwActivity", "ClassBean.ListData", bean("{id:'1',name:'七年级1班',classx:'1',grade:'七年级',"
                    + "school:'青山市第一中学',status:1}", ClassBean.ListData.class)},
            {"t", "ClassHwDetailActivity", "school", "青山市第一中学", "classx", "1", "workId", "1", "whocorrect", 1, "subject", "数学",
                    "grade", "七年级", "graduate", "2027"},
            {"t", "StuZuoDaDataActivity", "stuname", "张小明", "workId", "1", "unum", "QS10001", "tmpid", "11001", "class", "1",
                    "whocorrect", 1, "selectTabType", "no", "currentStuListPosi", 0, "ClassHwTopicBean.Info",
                    list("[{name:'张小明',unum:'QS10001',tmp_id:'11001'}]", ClassHwTopicBean.Info.class)},
            {"t", "correcthw.NewCorrectHWActivity", "workId", "1", "unum", "QS10001", "tmpid", "11001", "classx", "1",
                    "isReCorrect", false, "isscore", true, "currentSelectPosi", 0, "name", "张小明"},
            {"t", "correcthw.CorrectHWActivity", "workId", "1", "unum", "QS10001", "tmpid", "11001"},
            {"t", "HwFaBuSettingActivity", "workId", "1", "grade", "七年级", "school", "青山市第一中学"},
            {"t", "LookClassMemberActivity", "classID", "1"},
            {"t", "AddClassStuActivity", "type", 1, "classID", "1"},
            {"t", "AddClassTeacherActivity", "type", 1, "classID", "1"},
            {"t", "AddStuActivity", "type", 1, "id", 1},
            {"t", "CreateClassActivity"},
            {"t", "releasehw.ReleasehwActivity"},
        };
    }

    /** Opens every screen of the manifest whose row (default: parent, no extras) names this user; returns what broke. */
    private static List<String> open(AppDriver host, String user) throws Exception {
        // Keyed by full class name, so a lookup by `ActivityInfo.name` finds the row. If two rows
        // give the same name, the later one wins.
        Map<String, Object[]> table = new HashMap<>();
        // For example, "TopicListActivity" becomes the prefix plus "TopicListActivity", and
        // "com.calnovia.xsxparent.base.BaseWebViewActivity" stays as it is.
        for (Object[] row : rows()) table.put(row[1].toString().startsWith("com.") ? (String) row[1] : P + row[1], row);
        // Activities are listed from the app's own package, so a screen declared in the manifest
        // but missing from the table is still opened.
        Application app = RuntimeEnvironment.getApplication();
        List<String> broke = new ArrayList<>();
        // `GET_ACTIVITIES` fills `activities` with the manifest's activity entries. Each
        // `info.name` is a full class name.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // With no row, the activity counts as a parent screen ("p") with no extras.
            Object[] row = table.getOrDefault(info.name, new Object[]{"p", info.name});
            // The group must match exactly. Entries in `NOT_SCREENS` are skipped in every group.
            if (!user.equals(row[0]) || NOT_SCREENS.contains(info.name)) continue;
            // An explicit component intent, so the named class starts directly without intent
            // resolution.
            Intent intent = new Intent().setClassName(app, info.name);
            // Keys are at even indexes from 2, each followed by its value.
            for (int i = 2; i < row.length; i += 2) {
                String k = (String) row[i];
                Object v = row[i + 1];
                // Strings, ints and booleans are checked first so they get their typed `putExtra`
                // overloads. Any other value is cast to `Serializable`, and a value that is
                // neither `Parcelable` nor `Serializable` throws `ClassCastException` here,
                // outside the try, ending the whole test.
                if (v instanceof String) intent.putExtra(k, (String) v);
                else if (v instanceof Integer) intent.putExtra(k, (int) (Integer) v);
                else if (v instanceof Boolean) intent.putExtra(k, (boolean) (Boolean) v);
                else if (v instanceof Parcelable) intent.putExtra(k, (Parcelable) v);
                else intent.putExtra(k, (Serializable) v);
            }
            // `Throwable` is caught so that one screen that fails to start is recorded and the
            // remaining screens are still opened.
            try {
                Activity a = host.start(intent);
                // Gives the screen time to load its first lists and details from the servers
                // before it is checked.
                host.settle(1500);
                ViewGroup content = a.findViewById(android.R.id.content);
                // Three signs of a broken screen: it is finishing, it is destroyed, or nothing was
                // put into its content view.
                if (a.isFinishing() || a.isDestroyed() || content.getChildCount() == 0) broke.add(info.name + " closed");
            } catch (Throwable t) {
                // The list keeps only `toString()` of the throwable, so the stack trace is printed
                // for the cause.
                t.printStackTrace();
                broke.add(info.name + ": " + t);
            }
        }
        // Empty when every selected screen opened and stayed up.
        return broke;
    }

    /**
     * Opens the logged-out screens first, then the parent's screens after logging in and picking a
     * child.
     */
    @Test
    public void parentAndLoginScreensOpen() throws Exception {
        // Every media source reports a 60-second length and no preparation delay, so video screens
        // can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GlobalUserInfo.INSTANCE.reset(); // a static: the user of an earlier test would stay logged in
        // The "-" rows are opened while nobody is logged in.
        AppDriver host = new AppDriver();
        List<String> broke = open(host, "-");
        // 张小明 (the first child): class 1 with answered homework and an error
        host.logIn("13800138001", "135790").findViewById(R.id.rl_check).performClick();
        // Confirms the child ticked on the child picker that the login leads to.
        host.click("确定");
        // Waits for the main screen to load the chosen child's data before the parent's screens
        // open.
        host.settle(2000);
        // Parent results are added to the logged-out ones, so one assertion reports both groups.
        broke.addAll(open(host, "p"));
        // Comparing to "[]" puts every broken screen into the failure message.
        assertEquals("[]", broke.toString());
    }

    /**
     * Uses the teacher account, so only "t" rows open.
     */
    @Test
    public void teacherScreensOpen() throws Exception {
        AppDriver host = new AppDriver();
        // The teacher account's phone number and password.
        host.logIn("13900139001", "teach1");
        assertEquals("[]", open(host, "t").toString());
    }
}
