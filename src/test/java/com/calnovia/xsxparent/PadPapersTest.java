package com.calnovia.xsxparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.NewAiZhenDuanActivity;
import com.calnovia.xsxparent.activity.PEBPracticeResultActivity;
import com.calnovia.xsxparent.activity.PracticeZuoDaAreaActivity;
import com.calnovia.xsxparent.activity.LoginMainActivity;
import com.calnovia.xsxparent.activity.SyncTeachVideoActivity;
import com.calnovia.xsxparent.activity.TopicListActivity;
import com.calnovia.xsxparent.activity.ExamAnswerActivity;
import com.calnovia.xsxparent.activity.famous.CorrectionResultPaperActivity;
import com.calnovia.xsxparent.activity.famous.CorrectionResultTipActivity;
import com.calnovia.xsxparent.activity.famous.ExamPagerIndexActivity;
import com.calnovia.xsxparent.activity.famous.ExamWriteActivity;
import com.calnovia.xsxparent.activity.VideoActivity;
import com.calnovia.xsxparent.fragment.ExamQrCodeLoginFragment;
import com.calnovia.xsxparent.fragment.HWQrCodeLoginFragment;
import com.calnovia.xsxparent.widget.SubjectView;
import com.calnovia.xsxparent.manage.WatermarkView;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.stubserver.StubPadPapers;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import cn.evvonex.paras.GlobalUserInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The learning machine's photo error book, lessons, papers, special exercises and QR sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PadPapersTest {

    private final AppDriver host = new AppDriver();

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** Each test starts as a freshly started pad with nobody signed in (and its own image loader). */
    @Before
    public void signedOut() {
        com.bumptech.glide.Glide.tearDown();
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(LoginMainActivity.class);
    }

    /**
     * A page photo is diagnosed (the OCR stand-in finds too little, the server divides it), a
     * question of it is added to the photo error book under a name (first without one, and first
     * with none ticked); the book counts it by subject and lists the document; from the subject's
     * page its topic is practised again with the pen (first without a reason) and the result shows
     * the page handed in, the subject's and the document's lists then count it corrected with its
     * reason; deleting the document (first with nothing chosen) takes it out again.
     */
    @Test
    public void photoErrorBook() throws Exception {
        signIn();
        host.start(new Intent(RuntimeEnvironment.getApplication(), NewAiZhenDuanActivity.class)
                .putExtra("path", picture().getPath()).putExtra("isCrop", true));
        host.settle(2500);
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("1.添加", "2.添加")));
        host.click("加入错题本");
        assertEquals("请先添加错题", ShadowToast.getTextOfLatestToast());
        host.click("1.添加");
        host.settle(800);
        host.click("加入错题本");
        View dialog = top();
        ((Spinner) dialog.findViewById(R.id.sp_subject)).setSelection(1);
        host.settle(300);
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("");
        host.click("添加");
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("期中卷第一题");
        host.click("添加");
        host.settle(1000);
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("数学", "期中卷第一题", "继续拍照")));
        host.click("继续拍照");
        assertEquals(MainActivity.class, host.settle(500).getClass());

        host.click("重练");
        host.click("拍照错题本");
        host.settle(1500);
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2道", "数学", "期中卷第一\n题")));
        find(host.current().getWindow().getDecorView(), SubjectView.class).performClick();
        host.settle(1500);
        Activity subject = host.current();
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("按题目展示(2)", "按文件展示(2)", "全部题目(2)", "未订正(2)", "进入错题练习")));
        // the subject's last topic (the list scrolled to it) practised again with the pen: handed in first without a reason, then with one
        RecyclerView list = subject.findViewById(R.id.rv_content);
        list.scrollToPosition(1);
        host.settle(300);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_enter_wrong_practice).performClick();
        Activity practice = host.settle(2000);
        assertEquals(PracticeZuoDaAreaActivity.class, practice.getClass());
        AppDriver.write(practice.findViewById(R.id.dpv_content));
        host.click("提交");
        host.settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("同学，填写本错题的错误原因"));
        host.click("计算失误");
        host.click("提交");
        assertEquals(PEBPracticeResultActivity.class, host.settle(3000).getClass());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("最新重练作答", "1/1", "没有下一题，回到列表")));
        host.click("没有下一题，回到列表");
        assertEquals(subject, host.settle(1500));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("全部题目(2)", "未订正(1)", "已订正(1)")));
        host.click("已订正(1)");
        host.settle(1500);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("计算失误(1)", "1/1")));
        subject.finish();
        host.settle(300);
        host.click("期中卷第一\n题");
        assertEquals(TopicListActivity.class, host.settle(1500).getClass());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("全部题目(1)", "未订正(0)", "已订正(1)")));
        host.current().finish();
        host.settle(300);
        host.click("编辑");
        host.click("删除");
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        row("期中卷第一\n题", R.id.flStatus).performClick();
        host.click("删除");
        host.click("删除");
        host.settle(1500);
        texts = shown();
        assertTrue(texts.toString(), texts.contains("1道") && !texts.contains("期中卷第一\n题"));
    }

    /**
     * A textbook with no chapters says so; the math textbook's chapters, a chapter's
     * micro-lessons, one played with its watermark and its play stored from start to end; a
     * chapter's practice loads its questions on the writing page.
     */
    @Test
    public void syncTeaching() throws Exception {
        signIn();
        host.click("同步");
        host.settle(1000);
        assertTrue(shown().toString(), shown().contains("该教材暂无章节"));
        host.click("数学");
        host.settle(800);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("第一章 有理数", "第三章 一元一次方程")));
        row("第一章 有理数", R.id.tv_weike).performClick();
        assertEquals(SyncTeachVideoActivity.class, host.settle(1500).getClass());
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("正数和负数的意义", "有理数的乘法法则")));
        // the device's player has the lesson (60 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.serverUrl() + "/files/wk101.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row("正数和负数的意义", R.id.iv_cover).performClick();
        Activity video = host.settle(2000);
        assertEquals(VideoActivity.class, video.getClass());
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("01:00", "正数和负数的意义")));
        assertTrue(find(video.getWindow().getDecorView(), WatermarkView.class) != null);
        assertEquals("[第一章 有理数 playing]", StubPadPapers.plays("QS10001").toString());
        video.onBackPressed();
        host.settle(1000);
        assertTrue(StubPadPapers.plays("QS10001").toString(), StubPadPapers.plays("QS10001").get(0).startsWith("第一章 有理数 played "));
        host.current().finish();
        host.settle(300);
        // practice on a chapter: its knowledge point's three questions to write
        row("第三章 一元一次方程", R.id.tv_synch_teach).performClick();
        Activity write = host.settle(1500);
        assertEquals(ExamWriteActivity.class, write.getClass());
        pagesLoaded(write);
        host.settle(2500);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("已加载3题/共3题", "1/1")));
    }

    /**
     * The special exercises' app is not on the pad: a tile says so, and its update server's
     * package is downloaded and handed to the device's installer; once installed, a tile hands
     * the student over to it with the student's sign-in for it.
     */
    @Test
    public void specialExercises() throws Exception {
        AppDriver.runBoundService(FileDownloadService.SeparateProcessService.class);
        signIn();
        host.click("专项");
        host.settle(1500);
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("v2.1.0", "专项练习资源包")));
        host.click("立即更新");
        host.settle(2500);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/com/calnovia/xsxparent/stubserver/files/gankao-2.1.0.apk")),
                Files.readAllBytes(Paths.get(Constants.PATH.ROOT_PATH, "download", "temp.apk")));
        host.click("名著");
        assertEquals("未安装资源，请重试", ShadowToast.getTextOfLatestToast());
        // the device installs the package
        PackageInfo info = new PackageInfo();
        info.packageName = "com.gankao.gkwxhd";
        info.versionName = "2.1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        host.click("名著");
        host.settle(800);
        Intent out = host.leftApp.get(host.leftApp.size() - 1);
        assertEquals("com.gankao.gkwx.fmfingle", out.getAction());
        assertTrue(out.getDataString(), out.getDataString().startsWith("gankao://home?type=23&tokenuserId=gk1&tokenuserToken="));
        assertTrue(out.getDataString().contains("&userName=张小明&"));
    }

    /**
     * A famous-school paper (no screen lists papers: it is opened as a list would open it)
     * shows its question types and score; writing it makes the student's exam, whose questions
     * load with the time limit running; a paper that is not there says so. The answers written
     * with the pen are handed in; the student corrects them by hand (handing in before correcting
     * is refused) and sees the score, the corrected paper and an answer. As 张小明 (家校), then as
     * the student-ID user, whose sign-in hands the pad no token.
     */
    @Test
    public void famousSchoolPaper() throws Exception {
        signIn();
        famousPaper();
        signedOut();
        assertEquals(MainActivity.class, host.padSignIn("智达科技·青山第三中学", "ZD80001", "370007").getClass());
        famousPaper();
    }

    private void famousPaper() throws Exception {
        paper("4999");
        assertEquals("试卷不存在", ShadowToast.getTextOfLatestToast());
        host.current().finish();
        paper("4901");
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("单选题", "2", "解答题", "1", "20分")));
        host.click("查看试卷");
        Activity write = host.settle(1500);
        assertEquals(ExamWriteActivity.class, write.getClass());
        for (int i = 0; i < 3; i++) {
            pagesLoaded(write);
            host.settle(300);
        }
        host.settle(2000);
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.contains("已加载3题/共3题") && texts.contains("1/1"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("剩余时长:01:59:")));
        // the answers written with the pen, handed in
        DordavoNoteManager pen = DordavoNoteManager.getInstance(write);
        int pad = R.id.dpv_content;
        for (int q = 0; q < 3; q++) {
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                pen.penEvent(new DordavoEvent(pad, 400 + i * 20, 100 + q * 260 + (i % 2) * 30, 1f, 3f, 2, 0, action));
            }
        }
        host.settle(300);
        host.click("交卷");
        Activity tip = host.settle(4000);
        assertEquals(CorrectionResultTipActivity.class, tip.getClass());
        assertTrue(shown().toString(), shown().contains("还有3道题需要对照答案手动批改哦～"));
        // the student corrects the answers by hand, first handing in before correcting any
        host.click("去批改");
        Activity check = host.settle(1500);
        for (int i = 0; i < 4; i++) {
            pagesLoaded(check);
            host.settle(500);
        }
        assertTrue(shown().toString(), shown().contains("批改校对1/3道"));
        host.click("提交");
        host.settle(1000);
        assertTrue(AppDriver.visibleTexts().contains("还有3道题没有批改，请批改完再提交"));
        host.click("确定");
        for (int mark : new int[]{R.id.tvRight, R.id.tvHalfRight, R.id.tvWrong}) {
            check.findViewById(mark).performClick();
            host.settle(1500);
            pagesLoaded(check);
            host.settle(800);
        }
        host.click("提交");
        assertEquals(CorrectionResultTipActivity.class, host.settle(2000).getClass());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("本次正确率33%\n答对 1 题 答错 1 题 半对 1 题", "7.5分")));
        host.click("查看试卷");
        Activity paper = host.settle(2000);
        for (int i = 0; i < 5; i++) {
            pagesLoaded(paper);
            host.settle(500);
        }
        assertEquals(CorrectionResultPaperActivity.class, paper.getClass());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("答对 1 题 答错 1 题 半对 1 题", "1/3")));
        host.click("答案");
        assertEquals(ExamAnswerActivity.class, host.settle(1500).getClass());
    }

    /** Opens the famous-school paper's page (ExamPagerIndexActivity) as a paper list would. */
    private void paper(String id) throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ExamPagerIndexActivity.class)
                .putExtra("pagerId", id).putExtra("subject", "数学").putExtra("examName", "青山一中 七年级数学 期中试卷")
                .putExtra("area_id", "1").putExtra("isNativePaper", true));
        host.settle(1000);
    }

    /**
     * The browser engine reports each page of the activity's web views loaded (once each), the
     * page 260 px tall, and lays the view out to its frame.
     */
    private static void pagesLoaded(Activity a) {
        List<View> webs = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), android.webkit.WebView.class, webs);
        for (int i = 0; i < webs.size(); i++) {
            View w = webs.get(i);
            android.webkit.WebView web = (android.webkit.WebView) w;
            if (web.getTag(R.id.llContent) == null && shadowOf(web).getWebViewClient() != null) {
                web.setTag(R.id.llContent, true);
                web.setMinimumHeight(260);
                // (the view's setFrame hands the frame to the engine; Robolectric's sets none)
                ReflectionHelpers.setField(View.class, web, "mTop", 260 * i);
                ReflectionHelpers.setField(View.class, web, "mRight", ((View) web.getParent()).getWidth());
                ReflectionHelpers.setField(View.class, web, "mBottom", 260 * (i + 1));
                shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * The pad shows a sign-in QR code (the homework page's, then the exam page's) and polls; a
     * code the phone got wrong is refused and signs nobody in; once the student's phone confirms the
     * code shown, the pad signs the student in.
     */
    @Test
    public void qrSignIn() throws Exception {
        FragmentActivity pad = (FragmentActivity) host.launchPad();
        String phone = phoneSignIn("13700137001", "370001");
        for (Fragment page : new Fragment[]{new HWQrCodeLoginFragment(), ExamQrCodeLoginFragment.newInstance()}) {
            SPUtils.putSPString("user_info", "");
            GlobalUserInfo.INSTANCE.reset();
            // the page that shows the QR sign-in (nothing in the app hosts it; here the sign-in screen does)
            pad.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
            host.settle(1500);
            View qr = page.getView().findViewById(R.id.line_qrcode_login);
            assertTrue(shown().toString(), qr.isShown() && shown().stream().anyMatch(t -> t.matches("二维码有效期:\\d+s")));
            assertEquals("{\"code\":201,\"msg\":\"二维码无效或已过期，请在学习机上刷新\"}", confirm(phone, "0123456789abcdef"));
            host.settle(1500);
            assertTrue(qr.isShown());
            assertEquals(null, GlobalUserInfo.INSTANCE.getUserBean());
            assertTrue(confirm(phone, StubPadPapers.shownQrCode()).contains("已确认登录"));
            host.settle(2000);
            assertEquals(View.GONE, qr.getVisibility());
            assertEquals("张小明", GlobalUserInfo.INSTANCE.getUserBean().getName());
            assertTrue(SPUtils.getSPString("user_info", "").contains("\"mac_unum\":\"QS10001\""));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The student's phone signs in on the school's server (as the pad's 家校 sign-in does); returns its token. */
    private static String phoneSignIn(String phone, String password) throws Exception {
        String body = post("/parent/Api/MacLogin/maclogin", null, "account=" + phone + "&password=" + password + "&type=2&db_id=1");
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    /** The phone confirms the sign-in code it scanned. */
    private static String confirm(String token, String unicode) throws Exception {
        return post("/parent/Api/QrCode/confirm", token, "unicode=" + unicode);
    }

    private static String post(String path, String token, String form) throws Exception {
        Request.Builder b = new Request.Builder().url(AppDriver.serverUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        if (token != null) {
            b.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(b.build()).execute()) {
            return response.body().string();
        }
    }

    /** 家校 sign-in of 张小明 (青山市第一中学) on the pad; returns its main screen. */
    private void signIn() throws Exception {
        assertEquals(MainActivity.class, host.padSignIn("青山市第一中学", "13700137001", "370001").getClass());
    }

    /** The texts shown by the foreground activity (windows of finished ones may linger). */
    private List<String> shown() {
        List<String> out = new java.util.ArrayList<>();
        texts(host.current().getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View top() throws Exception {
        List<View> roots = AppDriver.roots();
        return roots.get(roots.size() - 1);
    }

    /** The view with the id in the row (the nearest parent holding one) that shows the text, topmost window first. */
    private static View row(String text, int id) throws Exception {
        List<View> roots = AppDriver.roots();
        View v = null;
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) {
            v = find(roots.get(i), text);
        }
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("no row " + text + " in " + AppDriver.visibleTexts(), v != null);
        return v.findViewById(id);
    }

    /** The shown view that is a TextView with the text or (text a Class) of that class. */
    private static View find(View v, Object text) {
        if (!v.isShown()) {
            return null;
        }
        if (text instanceof Class ? ((Class<?>) text).isInstance(v)
                : v instanceof TextView && ((String) text).contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }


    /** A page photo taken by the pad's camera: white with two questions of dark text-like bars and a gap between them. */
    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(0xFF202020);
        for (int q = 0; q < 2; q++) {
            for (int line = 0; line < 3; line++) {
                int top = 100 + q * 360 + line * 50;
                canvas.drawRect(80, top, 820 - line * 150, top + 28, ink);
            }
        }
        // the camera's folder (the test host keeps the first test's, FileProvider's roots with it)
        File file = new File(Constants.PATH.AI_PHOTO_FOLDER, "pad-page.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
