package com.calnovia.xsxparent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.calnovia.xsxparent.activity.ChangeLoginPwActivity;
import com.calnovia.xsxparent.activity.LoginActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.RegisterBindStuActivity;
import com.calnovia.xsxparent.activity.SelectChildrenActivity;
import com.calnovia.xsxparent.activity.SwitchAccountActivity;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.stubserver.StubServer;
import com.calnovia.xsxparent.utils.MMKVUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;

/**
 * Account jobs through the app's own screens against the replacement servers. Native
 * graphics: text is measured as on a device, so a tap on a link lands on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** "暂不使用" on the terms dialog closes the app and asks the system to exit. */
    @Test
    public void refusingTheTermsLeavesTheApp() throws Exception {
        AppDriver host = new AppDriver();
        host.launch();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            host.click("暂不使用");
        } catch (SecurityException expected) {
            // the exit the dialog asked for
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertNull(host.current());
    }

    /** Each agreement link on the login screen opens its page; back returns to login. */
    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        AppDriver host = new AppDriver();
        Activity login = toLogin(host);
        TextView links = (TextView) ((ViewGroup) login.findViewById(R.id.userAgreement)).getChildAt(1);
        String[] pages = {"agreement1Parent", "agreement3Parent", "agreement2Parent"};
        int[] at = {5, 13, 23};
        for (int i = 0; i < pages.length; i++) {
            AppDriver.tapText(links, at[i]);
            Activity page = host.settle(1000);
            assertEquals(BaseWebViewActivity.class, page.getClass());
            WebView web = webView(page.getWindow().getDecorView());
            assertEquals("https://portal.example/Home/" + pages[i], shadowOf(web).getLastLoadedUrl());
            page.onBackPressed();
            assertEquals(login, host.settle(500));
        }
    }

    /** A parent of one child goes straight to the main screen. */
    @Test
    public void loginWithOneChildOpensMain() throws Exception {
        AppDriver host = new AppDriver();
        assertEquals(MainActivity.class, host.logIn("13800138002", "246802").getClass());
    }

    /** A parent of two children picks one (none picked: the server's reason) and sees it. */
    @Test
    public void loginWithTwoChildrenPicksOne() throws Exception {
        AppDriver host = new AppDriver();
        Activity select = host.logIn("13800138001", "135790");
        assertEquals(SelectChildrenActivity.class, select.getClass());
        select.findViewById(R.id.tv_confirm).performClick();
        host.settle(1500);
        assertEquals("请选择要查看的孩子", ShadowToast.getTextOfLatestToast());
        tap(host, "张小红");
        select.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class, host.settle(2000).getClass());
        assertTrue(MMKVUtils.getString("user_info").contains("\"name\":\"张小红\""));
    }

    /** Each wrong entry on the login screen shows its message and stays there. */
    @Test
    public void loginMistakesShowTheirMessages() throws Exception {
        AppDriver host = new AppDriver();
        Activity login = toLogin(host);
        String[][] cases = {
            {"", "246802", "请输入手机号"},
            {"1380013800", "246802", login.getString(R.string.input_valid_phone_number)},
            {"13800138002", "", login.getString(R.string.input_pwd)},
            {"13800138002", "111111", "账号或密码错误"},
            {"13700000000", "246802", "该手机号未注册"},
        };
        for (String[] c : cases) {
            assertEquals(login, submit(host, c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        box(login).setChecked(false);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(login, host.settle(1000));
        assertEquals("同意协议才可进入下一步哦！", ShadowToast.getTextOfLatestToast());
    }

    /** A new parent registers with a student found by school and name, then logs in. */
    @Test
    public void registerThenLogIn() throws Exception {
        AppDriver host = new AppDriver();
        toLogin(host);
        assertTrue(host.click("注册账号"));
        Activity register = host.settle(1000);
        assertEquals(RegisterBindStuActivity.class, register.getClass());
        fillStudentForm(host, "13766660004", "王浩然");
        ((EditText) register.findViewById(R.id.edt_pw)).setText("778899");
        // a name changed after the search must be searched again before registering
        ((EditText) register.findViewById(R.id.edt_name)).setText("刘思雨");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals(register, host.settle(1500));
        assertEquals("请搜索学生", ShadowToast.getTextOfLatestToast());
        pickStudent(host, "王浩然");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, submit(host, "13766660004", "778899").getClass());
        assertTrue(MMKVUtils.getString("user_info").contains("\"name\":\"王浩然\""));
    }

    /** A parent binds a second student and then chooses between the two at login. */
    @Test
    public void bindStudentThenChooseAtLogin() throws Exception {
        account("13766660005", "555555", 5, 1);
        AppDriver host = new AppDriver();
        toLogin(host);
        assertTrue(host.click("绑定学生"));
        Activity bind = host.settle(1000);
        fillStudentForm(host, "13766660005", "李子涵");
        bind.findViewById(R.id.tv_register).performClick();
        host.settle(1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectChildrenActivity.class, submit(host, "13766660005", "555555").getClass());
        assertTrue(texts(host.current()).matches("(?s).*刘思雨.*李子涵.*"));
    }

    /** Forgot password from login, then change password from the Mine tab; only the newest works. */
    @Test
    public void forgotThenChangePassword() throws Exception {
        account("13766660006", "111111", 4, 1);
        AppDriver host = new AppDriver();
        toLogin(host);
        assertTrue(host.click(host.current().getString(R.string.forgot_psw)));
        Activity forgot = host.settle(1000);
        assertEquals(ChangeLoginPwActivity.class, forgot.getClass());
        ((EditText) forgot.findViewById(R.id.edt_phone)).setText("13766660006");
        ((EditText) forgot.findViewById(R.id.edt_change_pw)).setText("222222");
        ((EditText) forgot.findViewById(R.id.edt_cp_verification)).setText("000000");
        forgot.findViewById(R.id.tv_change).performClick();
        host.settle(1500);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        resetWithCode(host, forgot);
        assertEquals(LoginActivity.class, submit(host, "13766660006", "111111").getClass());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, submit(host, "13766660006", "222222").getClass());

        tap(host, "我的");
        tap(host, "修改密码");
        Activity change = host.settle(1000);
        assertEquals("13766660006", ((EditText) change.findViewById(R.id.edt_phone)).getText().toString());
        assertFalse(change.findViewById(R.id.edt_phone).isEnabled());
        ((EditText) change.findViewById(R.id.edt_change_pw)).setText("333333");
        resetWithCode(host, change);
        assertNull(MMKVUtils.getString("user_info"));
        assertEquals(LoginActivity.class, submit(host, "13766660006", "222222").getClass());
        assertEquals(MainActivity.class, submit(host, "13766660006", "333333").getClass());
    }

    /** Ten quick taps on the login header switch the server environment; the app keeps working. */
    @Test
    public void environmentSwitchKeepsTheAppWorking() throws Exception {
        AppDriver host = new AppDriver();
        Activity login = toLogin(host);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View top = login.findViewById(R.id.v_top_view);
        for (int i = 0; i < 10; i++) {
            assertNull(MMKVUtils.getString("key_server_url"));
            top.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
        assertNull("ten taps over 10.8 s", MMKVUtils.getString("key_server_url"));
        for (int i = 0; i < 10; i++) {
            top.performClick();
        }
        assertEquals("已切换至测试环境", ShadowToast.getTextOfLatestToast());
        assertEquals("https://hello.school-portal.example/parent/", MMKVUtils.getString("key_server_url"));
        assertEquals(MainActivity.class, submit(host, "13800138002", "246802").getClass());
    }

    /** Switching to another child from the Mine tab shows that child's homework. */
    @Test
    public void switchChildShowsTheirHomework() throws Exception {
        AppDriver host = new AppDriver();
        host.logIn("13800138001", "135790");
        tap(host, "张小明");
        host.current().findViewById(R.id.tv_confirm).performClick();
        host.settle(2000);
        tap(host, "作业");
        host.settle(1500);
        assertTrue(AppDriver.allTexts().contains("有理数 单元测试"));
        tap(host, "我的");
        assertTrue(host.click("切换账号"));
        assertEquals(SwitchAccountActivity.class, host.settle(1500).getClass());
        tap(host, "张小红");
        Activity main = host.settle(2000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(texts(main).contains("古诗默写"));
        assertFalse(texts(main).contains("有理数 单元测试"));
    }

    /** Logging out (Mine tab, or the switch screen) leads to login and forgets the user. */
    @Test
    public void logOutForgetsTheUser() throws Exception {
        AppDriver host = new AppDriver();
        host.logIn("13800138002", "246802");
        tap(host, "我的");
        assertTrue(host.click("退出登录"));
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
        assertNull(MMKVUtils.getString("user_info"));

        submit(host, "13800138002", "246802");
        tap(host, "我的");
        assertTrue(host.click("切换账号"));
        host.settle(1000);
        assertTrue(host.click("退出登录"));
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
        assertNull(MMKVUtils.getString("user_info"));
        host.launch();
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
    }

    /**
     * An expired token: renewed (user/getNewToken) while the server allows it, the screen then
     * loads; once the server refuses, the dialog, then the login screen.
     */
    @Test
    public void expiredTokenIsRenewedElseLeadsBackToLogin() throws Exception {
        AppDriver host = new AppDriver();
        Activity main = host.logIn("13800138002", "246802");
        String stored = MMKVUtils.getString("user_info");
        StubServer.expireTokens(true);
        tap(host, "我的");
        host.settle(1500);
        assertTrue(texts(main).contains("李子涵"));
        assertFalse(stored.equals(MMKVUtils.getString("user_info")));

        StubServer.expireTokens(false);
        tap(host, "作业");
        host.settle(1500);
        assertTrue(AppDriver.visibleTexts().contains("账号登录已过期，请重新登录！"));
        assertTrue(host.click("确定"));
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
        assertNull(MMKVUtils.getString("user_info"));
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app, accepts the terms and returns the login screen. */
    private static Activity toLogin(AppDriver host) throws Exception {
        host.launch();
        host.click("同意");
        return host.settle(1500);
    }

    /** Types phone and password on the login screen and taps 登录; returns what shows next. */
    private static Activity submit(AppDriver host, String phone, String password) throws Exception {
        Activity login = host.current();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pw)).setText(password);
        box(login).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return host.settle(2000);
    }

    private static CheckBox box(Activity screen) {
        return (CheckBox) ((ViewGroup) screen.findViewById(R.id.userAgreement)).getChildAt(0);
    }

    private static WebView webView(View v) {
        for (int i = 0; v instanceof ViewGroup && !(v instanceof WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /**
     * Taps the shown text (topmost window first) where a finger would take it: the nearest view
     * that handles clicks, or in a list row without one, the row's check box.
     */
    private static void tap(AppDriver host, String text) throws Exception {
        java.util.List<View> roots = AppDriver.roots();
        View v = null;
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) {
            v = find(roots.get(i), text);
        }
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        (v.hasOnClickListeners() ? v : v.findViewById(R.id.rl_check)).performClick();
        host.settle(1000);
    }

    /** The texts shown in this activity's own window (finished screens above it aside). */
    private static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The code in the latest toast ("...（本地测试短信：123456）"). */
    private static String smsCode() {
        return ShadowToast.getTextOfLatestToast().replaceAll("(?s).*：(\\d+).*", "$1");
    }

    /** On the register/bind screen: phone, texted code, school and student both found by search; box ticked. */
    private static void fillStudentForm(AppDriver host, String phone, String student) throws Exception {
        Activity a = host.current();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        a.findViewById(R.id.tv_sendVerification).performClick();
        host.settle(1000);
        ((EditText) a.findViewById(R.id.edt_cp_verification)).setText(smsCode());
        ((EditText) a.findViewById(R.id.edt_school)).setText("青山");
        host.settle(2000);
        tap(host, "青山一中");
        pickStudent(host, student);
        box(a).setChecked(true);
    }

    /** Types the student's name, searches and confirms them in the search dialog. */
    private static void pickStudent(AppDriver host, String student) throws Exception {
        Activity a = host.current();
        ((EditText) a.findViewById(R.id.edt_name)).setText(student);
        a.findViewById(R.id.tv_search).performClick();
        host.settle(1500);
        tap(host, student);
        assertTrue(host.click(a.getString(R.string.confirm)));
    }

    /** On ChangeLoginPwActivity (new password typed): gets the code, enters it and resets; lands on login. */
    private static void resetWithCode(AppDriver host, Activity screen) throws Exception {
        screen.findViewById(R.id.tv_sendVerification).performClick();
        host.settle(1000);
        ((EditText) screen.findViewById(R.id.edt_cp_verification)).setText(smsCode());
        screen.findViewById(R.id.tv_change).performClick();
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** A parent account made on the server, as another phone would: one child of the school. */
    private static void account(String phone, String password, int student, int school) throws Exception {
        String code = post("Login/getCode", "phone=" + phone).replaceAll("(?s).*：(\\d+).*", "$1");
        post("Login/create", "phone=" + phone + "&code=" + code + "&password=" + password
                + "&student_id=" + student + "&school_id=" + school);
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.serverUrl() + "/parent/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }
}
