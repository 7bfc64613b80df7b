package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnovia.xsxparent.activity.JiaXiaoLoginActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.ModifyGradeActivity;
import com.calnovia.xsxparent.utils.SPUtils;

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

    @Test
    public void l1SchoolSignIn() throws Exception {
        AppDriver d = new AppDriver();
        Activity a = school(d, "青山市第一中学");
        type(a, R.id.edt_phone_stuId, "13700137001");
        type(a, R.id.edt_pw, "000000");
        a.findViewById(R.id.tv_login).performClick();
        d.settle(1500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_pw, "370001");
        a.findViewById(R.id.tv_login).performClick();
        Activity main = d.settle(2500);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(2, SPUtils.getSPInt("user_type", 0));
    }
}
