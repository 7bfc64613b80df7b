package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.activity.DlsPhoneBindActivity;
import com.calnovia.xsxparent.activity.JiaXiaoLoginActivity;
import com.calnovia.xsxparent.activity.LoginMainActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.ModifyGradeActivity;
import com.calnovia.xsxparent.activity.NewModifyJiaoCaiActivity;
import com.calnovia.xsxparent.activity.PublicSwitchAccountActivity;
import com.calnovia.xsxparent.activity.SupplementUserInfoActivity;
import com.calnovia.xsxparent.activity.SwitchAccountActivity;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.stubserver.StubServer;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;

import cn.evvonex.paras.GlobalUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The learning machine's sign-in and account jobs from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class PadAccountTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks a school on the 家校 tab and opens its sign-in screen. */
    private Activity school(AppDriver d, String name) throws Exception {
        d.launchPad();
        d.click("家校登录");
        d.settle(800);
        assertTrue(d.click(name));
        d.click("提交");
        Activity a = d.settle(500);
        assertEquals(JiaXiaoLoginActivity.class, a.getClass());
        ((CheckBox) a.findViewById(R.id.cb_userAgreement)).setChecked(true);
        return a;
    }

    /**
     * Each test starts as a freshly started app with nobody signed in (UserUtil keeps the chosen
     * school's id in a static field, which outlives a test here but not the app's process).
     */
    @Before
    public void signedOut() {
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(LoginMainActivity.class);
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    private static Activity logInTap(AppDriver d, Activity a) throws Exception {
        a.findViewById(R.id.tv_login).performClick();
        return d.settle(2000);
    }

    /** Signs in on the student-ID server's school (赵一凡), a wrong password first. */
    private Activity studentIdSignIn(AppDriver d) throws Exception {
        Activity a = school(d, "智达科技·青山第三中学");
        type(a, R.id.edt_phone_stuId, "ZD80001");
        type(a, R.id.edt_pw, "370000");
        logInTap(d, a);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pw, "370007");
        return logInTap(d, a);
    }

    /** Logs out on the account page (我的) of a student-ID user. */
    private static void logOutOnAccountPage(AppDriver d) throws Exception {
        d.click("我的");
        d.settle(800);
        assertTrue(d.click("退出登录"));
        d.click("确定");
        assertEquals(LoginMainActivity.class, d.settle(500).getClass());
    }

    /**
     * The student-ID server (智达) with its textbook check (a wrong password first), log-out;
     * an agency student by student ID binding a phone; 家校 on the school's own server (its sign-in's
     * children's privacy link opens that page) by password (a wrong one first) and by phone code,
     * a student without textbooks sent to choose a grade.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the agreement's text out, where a tap finds its links
    public void schoolSignIn() throws Exception {
        AppDriver d = new AppDriver();
        assertEquals(MainActivity.class, studentIdSignIn(d).getClass());
        assertEquals("赵一凡", GlobalUserInfo.INSTANCE.getUserBean().getName());
        assertFalse(GlobalUserInfo.INSTANCE.getUserBean().getEdujson().isEmpty());
        assertEquals(3, SPUtils.getSPInt("user_type", 0));
        logOutOnAccountPage(d);

        Activity a = school(d, "青山学习服务中心");
        a.findViewById(R.id.img_dropDown).performClick();
        d.settle(300);
        assertTrue(d.click("学生学号"));
        type(a, R.id.edt_phone_stuId, "DL60001");
        type(a, R.id.edt_pw, "370006");
        Activity bind = logInTap(d, a);
        assertEquals(DlsPhoneBindActivity.class, bind.getClass());
        type(bind, R.id.edt_phone, "13700137006");
        bind.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class, d.settle(2000).getClass());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        a = school(d, "青山市第一中学");
        agreementLink(d, a, 23, "agreement2Parent");
        type(a, R.id.edt_phone_stuId, "13700137001");
        type(a, R.id.edt_pw, "000000");
        logInTap(d, a);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pw, "370001");
        assertEquals(MainActivity.class, logInTap(d, a).getClass());
        assertEquals(2, SPUtils.getSPInt("user_type", 0));
        assertEquals("张小明", GlobalUserInfo.INSTANCE.getUserBean().getName());
        assertEquals(3, GlobalUserInfo.INSTANCE.getUserBean().getEdujson().size());

        a = school(d, "青山市第一中学");
        a.findViewById(R.id.tv_switch_login).performClick();
        type(a, R.id.edt_phone, "13700137004");
        a.findViewById(R.id.tv_sendVerification).performClick();
        d.settle(800);
        type(a, R.id.edt_cp_verification, StubServer.sentCode("13700137004"));
        assertEquals(ModifyGradeActivity.class, logInTap(d, a).getClass());
        assertEquals("王浩然", GlobalUserInfo.INSTANCE.getUserBean().getName());
    }

    /**
     * A student-ID user changes textbooks and semester on the account page; a 家校 student
     * without textbooks chooses semester and school system, then textbooks (submitting one short
     * first), and the account page shows them.
     */
    @Test
    public void gradeAndTextbooks() throws Exception {
        AppDriver d = new AppDriver();
        Activity main = studentIdSignIn(d);
        d.click("我的");
        d.settle(1000);
        d.click("切换教材");
        Activity books = d.settle(1000);
        assertEquals(NewModifyJiaoCaiActivity.class, books.getClass());
        for (String e : new String[]{"部编版", "人教版", "外研版", "沪科版"}) {
            pick(d, books, 0, e);
        }
        books.findViewById(R.id.tv_submit).performClick();
        d.settle(300);
        d.click("确定");
        d.settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        returnResult(d, main, books);
        assertTrue(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("语文-部编版 | 数学-人教版 | 英语-外研版 | 物理-沪科版"));
        d.click("修改学期");
        Activity grade = d.settle(800);
        pick(d, grade, R.id.tv_semester, "下学期");
        grade.findViewById(R.id.tv_submit).performClick();
        d.settle(300);
        d.click("确定");
        d.settle(800);
        returnResult(d, main, grade);
        assertTrue(texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("八年级(2)班  下学期"));
        logOutOnAccountPage(d);

        Activity a = school(d, "青山市第一中学");
        type(a, R.id.edt_phone_stuId, "13700137005");
        type(a, R.id.edt_pw, "370005");
        grade = logInTap(d, a);
        assertEquals(ModifyGradeActivity.class, grade.getClass());
        pick(d, grade, R.id.tv_semester, "上学期");
        pick(d, grade, R.id.tv_xueZhi, "五四制");
        grade.findViewById(R.id.tv_submit).performClick();
        d.settle(300);
        d.click("确定");
        books = d.settle(1000);
        assertEquals(NewModifyJiaoCaiActivity.class, books.getClass());
        books.findViewById(R.id.tv_submit).performClick();
        d.settle(300);
        assertEquals("未选择语文教材", ShadowToast.getTextOfLatestToast());
        pick(d, books, 0, "部编版");
        pick(d, books, 0, "北师大版");
        pick(d, books, 0, "外研版");
        books.findViewById(R.id.tv_submit).performClick();
        d.settle(300);
        d.click("确定");
        assertEquals(MainActivity.class, d.settle(1500).getClass());
        d.click("我的");
        d.settle(1000);
        List<String> shown = AppDriver.visibleTexts();
        assertTrue(shown.toString(), shown.containsAll(List.of("刘思雨", "七年级(1)班  上学期", "青山市第一中学",
                "语文-部编版 | 数学-北师大版 | 英语-外研版")));
    }

    /** Hands a closed screen's result to the screen that asked for it, as the system does. */
    private static void returnResult(AppDriver d, Activity caller, Activity done) throws Exception {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        d.settle(800);
    }

    /** The list row showing text. */
    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The shown texts of a screen. */
    private static List<String> texts(View v, List<String> out) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Picks an entry of a popup list or a chip by its text. */
    private static void pick(AppDriver d, Activity a, int opener, String text) throws Exception {
        if (opener != 0) {
            a.findViewById(opener).performClick();
            d.settle(300);
        }
        assertTrue(text, d.click(text));
    }

    /** Fills the student's details on SupplementUserInfoActivity (grade 五年级) and submits. */
    private static Activity details(AppDriver d, Activity a, String name, String... editions) throws Exception {
        type(a, R.id.edt_name, name);
        pick(d, a, R.id.tv_grade, "五年级");
        d.settle(800);
        pick(d, a, R.id.tv_xueqi, "上学期");
        pick(d, a, R.id.tv_province, "浙江省");
        pick(d, a, R.id.tv_city, "宁波市");
        for (String e : editions) {
            pick(d, a, 0, e);
        }
        a.findViewById(R.id.tv_submit).performClick();
        return d.settle(1500);
    }

    /**
     * The sign-in's user agreement link opens that page; a new phone signs in with its code (a wrong code first), completes the student's details
     * (the name left empty first), lands on the main screen; a second student is added.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the agreement's text out, where a tap finds its links
    public void publicUserRegisters() throws Exception {
        AppDriver d = new AppDriver();
        Activity a = d.launchPad();
        agreementLink(d, a, 5, "agreement1Parent");
        ((CheckBox) a.findViewById(R.id.cb_userAgreement)).setChecked(true);
        type(a, R.id.edt_phone, "13600136009");
        a.findViewById(R.id.tv_sendVerification).performClick();
        d.settle(800);
        type(a, R.id.edt_cp_verification, "000000".equals(StubServer.sentCode("13600136009")) ? "111111" : "000000");
        logInTap(d, a);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_sendVerification).performClick();
        d.settle(1200);
        type(a, R.id.edt_cp_verification, StubServer.sentCode("13600136009"));
        Activity sup = logInTap(d, a);
        assertEquals(SupplementUserInfoActivity.class, sup.getClass());
        sup.findViewById(R.id.tv_submit).performClick();
        d.settle(600);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Activity main = details(d, sup, "吴小北", "部编版", "北师大版", "外研版");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, SPUtils.getSPInt("user_type", 0));
        UserBean me = GlobalUserInfo.INSTANCE.getUserBean();
        assertEquals("吴小北", me.getName());
        assertEquals("浙江省宁波市五年级", me.getProv() + me.getArea() + me.getGrade());
        assertEquals("数学北师大版", me.getEdujson().get(1).getSubject() + me.getEdujson().get(1).getEdition());

        d.click("我的");
        d.settle(1000);
        assertTrue(d.click("切换账号"));
        Activity sw = d.settle(800);
        assertEquals(PublicSwitchAccountActivity.class, sw.getClass());
        sw.findViewById(R.id.tv_add_children).performClick();
        Activity add = d.settle(800);
        assertEquals(SupplementUserInfoActivity.class, add.getClass());
        assertEquals(PublicSwitchAccountActivity.class, details(d, add, "吴小南", "部编版", "人教版", "人教版").getClass());
        returnResult(d, sw, add);
        List<String> shown = texts(sw.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("吴小北") && shown.contains("吴小南"));

        // switch to the second student, then delete the first
        row(sw, "吴小南").findViewById(R.id.rl_content).performClick();
        d.settle(300);
        d.click("确定");
        assertEquals("吴小南", GlobalUserInfo.INSTANCE.getUserBean().getName());
        d.click("切换账号");
        sw = d.settle(800);
        assertFalse(AppDriver.visibleTexts().contains("确认删除"));
        sw.findViewById(R.id.tv_delete_children).performClick();
        d.settle(300);
        assertTrue(AppDriver.visibleTexts().contains("确认删除"));
        row(sw, "吴小北").findViewById(R.id.rl_check).performClick();
        sw.findViewById(R.id.tv_delete_children_submit).performClick();
        d.settle(300);
        d.click("继续删除");
        d.settle(800);
        shown = texts(sw.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("吴小南") && !shown.contains("吴小北"));
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Taps the agreement's link at character at on a sign-in screen: its page opens; back to sign-in. */
    private static void agreementLink(AppDriver d, Activity signIn, int at, String page) throws Exception {
        AppDriver.tapText(signIn.findViewById(R.id.tv_userAgreement), at);
        Activity web = d.settle(800);
        assertEquals(BaseWebViewActivity.class, web.getClass());
        assertEquals("https://portal.example/Home/" + page, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        web.finish();
        assertEquals(signIn, d.settle(300));
    }

    /**
     * A public user's account page, the settings page and its local pages, the daily update
     * check on returning to a page, log-out (cancelled once) back to the sign-in screen; a 家校
     * student switches to the other student of the phone.
     */
    @Test
    public void accountPageSettingsUpdateLogOut() throws Exception {
        AppDriver d = new AppDriver();
        assertEquals(MainActivity.class, d.padCodeSignIn("13600136002").getClass());
        d.click("我的");
        d.settle(800);
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().containsAll(List.of("周小风", "三年级", "语文-部编版")));

        d.click("设置");
        Activity settings = d.settle(500);
        String[][] pages = {{"注册说明", "register.htm"}, {"用户信息", "userinfo.htm"}, {"儿童隐私", "childrenUserInfo.htm"}};
        for (String[] p : pages) {
            assertTrue(d.click(p[0]));
            Activity web = d.settle(800);
            assertEquals("file:///android_asset/dist/" + p[1], shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
            try (java.io.InputStream in = web.getAssets().open("dist/" + p[1])) {
                assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>"));
            }
            web.finish();
            d.settle(200);
        }
        settings.finish();
        d.settle(300);

        StubServer.offerVersion(11, "3.1.0", "修复已知问题", 0, "xsxparent-3.1.0.apk");
        try {
            d.click("错题");
            d.settle(1500);
            List<String> shown = AppDriver.visibleTexts();
            assertTrue(shown.toString(), shown.containsAll(List.of("v3.1.0", "修复已知问题")));
            List<View> roots = AppDriver.roots();
            roots.get(roots.size() - 1).findViewById(R.id.img_close).performClick();
            d.settle(300);
        } finally {
            StubServer.offerVersion(10, "3.0.5", "当前已是最新版本", 0, "");
        }

        d.click("我的");
        d.settle(500);
        d.click("退出登录");
        d.click("取消");
        assertEquals(MainActivity.class, d.current().getClass());
        d.click("退出登录");
        d.click("确定");
        assertEquals(LoginMainActivity.class, d.settle(500).getClass());
        assertEquals(0, SPUtils.getSPInt("user_type", 0));

        // 家校: a phone with two students at the school; the current one can't be chosen again
        assertEquals(MainActivity.class, d.padSignIn("青山市第一中学", "13700137001", "370001").getClass());
        d.click("我的");
        d.settle(800);
        assertTrue(d.click("切换账号"));
        Activity sw = d.settle(1000);
        assertEquals(SwitchAccountActivity.class, sw.getClass());
        assertTrue(AppDriver.visibleTexts().containsAll(List.of("张小明", "当前", "张小亮", "青山市第一中学 | 八年级3班")));
        d.click("张小明");
        assertEquals(sw, d.current());
        row(sw, "张小亮").findViewById(R.id.rl_check).performClick();
        assertEquals(MainActivity.class, d.settle(1500).getClass());
        d.endFinished();
        assertTrue(AppDriver.visibleTexts().containsAll(List.of("张小亮", "青山市第一中学", "数学-人教版")));
        d.click("学情");
        d.settle(1500);
        assertTrue(AppDriver.visibleTexts().contains("声现象 单元复习"));
    }
}
