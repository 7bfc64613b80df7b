package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnovia.xsxparent.activity.DlsPhoneBindActivity;
import com.calnovia.xsxparent.activity.JiaXiaoLoginActivity;
import com.calnovia.xsxparent.activity.LoginMainActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.ModifyGradeActivity;
import com.calnovia.xsxparent.utils.SPUtils;
import com.calnovia.xsxparent.utils.UserUtil;

import cn.evvonex.paras.GlobalUserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The learning machine's sign-in and account jobs (L1-L4) from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class PadAccountTest {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeClass
    public static void servers() throws Exception {
        PrintStream orig = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                orig.write(b);
                OUT.write(b);
            }
        }, true, "UTF-8"));
        AppDriver.startServers();
    }

    /** The last code the server's SMS line printed for the phone. */
    private static String smsTo(String phone) throws Exception {
        String log = OUT.toString("UTF-8");
        String mark = "SMS to " + phone + ": ";
        int i = log.lastIndexOf(mark);
        assertTrue("no SMS to " + phone, i >= 0);
        return log.substring(i + mark.length(), i + mark.length() + 6);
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

    /** Each test starts as a freshly started app with nobody signed in. */
    @Before
    public void signedOut() {
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(LoginMainActivity.class);
    }

    /** Signs the pad user out (the app's log-out routine). */
    private static void logOut(AppDriver d) throws Exception {
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(LoginMainActivity.class);
        d.settle(300);
    }

    private static Activity logInTap(AppDriver d, Activity a) throws Exception {
        a.findViewById(R.id.tv_login).performClick();
        return d.settle(2000);
    }

    /**
     * L1: 家校 sign-in on the school's own server by password and by phone code (a wrong password
     * first), a student without textbooks sent to choose a grade, an agency student by student ID
     * binding a phone, and the student-ID server (智达) with its textbook check.
     */
    @Test
    public void l1SchoolSignIn() throws Exception {
        AppDriver d = new AppDriver();
        Activity a = school(d, "青山市第一中学");
        type(a, R.id.edt_phone_stuId, "13700137001");
        type(a, R.id.edt_pw, "000000");
        logInTap(d, a);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pw, "370001");
        Activity main = logInTap(d, a);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(2, SPUtils.getSPInt("user_type", 0));
        assertEquals("张小明", GlobalUserInfo.INSTANCE.getUserBean().getName());
        assertEquals(3, GlobalUserInfo.INSTANCE.getUserBean().getEdujson().size());

        a = school(d, "青山市第一中学");
        a.findViewById(R.id.tv_switch_login).performClick();
        type(a, R.id.edt_phone, "13700137004");
        a.findViewById(R.id.tv_sendVerification).performClick();
        d.settle(800);
        type(a, R.id.edt_cp_verification, smsTo("13700137004"));
        assertEquals(ModifyGradeActivity.class, logInTap(d, a).getClass());
        assertEquals("王浩然", GlobalUserInfo.INSTANCE.getUserBean().getName());

        a = school(d, "青山学习服务中心");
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
        assertEquals(3, SPUtils.getSPInt("user_type", 0));
        logOut(d);

        a = school(d, "智达科技·青山第三中学");
        type(a, R.id.edt_phone_stuId, "ZD80001");
        type(a, R.id.edt_pw, "370000");
        logInTap(d, a);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pw, "370007");
        assertEquals(MainActivity.class, logInTap(d, a).getClass());
        assertEquals("赵一凡", GlobalUserInfo.INSTANCE.getUserBean().getName());
        assertEquals("北师大版", GlobalUserInfo.INSTANCE.getUserBean().getEdujson().get(0).getEdition());
    }
}
