package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.xsxparent.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each role's pages on the main screen: the teacher's and the learning machine's. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    /**
     * A school teacher (loginType 2) signs in on the login screen and sees the class, to-do and
     * student tabs, the classes with their grade filter, the to-do count and the to-do list.
     */
    @Test
    public void schoolTeacherSeesClassesToDoCountAndStudents() throws Exception {
        AppDriver host = new AppDriver();
        Activity main = host.logIn("13900139001", "teach1");
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = AppDriver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("班级", "待办", "学生", "七年级1班", "八年级3班", "毕业")));
        // the to-do tab's badge: homework of the teacher's classes with answers still to correct
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        assertEquals("1", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_msg_number)).getText().toString());
        host.click("待办");
        host.settle(1000);
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().contains("有理数 单元测试"));
        host.click("学生");
        host.settle(1500);
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().containsAll(List.of("标签", "年级")));
    }

    /** An institution's teacher (loginType 1) sees only that teacher's class, with the settings button instead of the grade filter. */
    @Test
    public void institutionTeacherSeesOwnClassWithSettings() throws Exception {
        AppDriver host = new AppDriver();
        Activity main = host.logIn("13900139002", "teach2");
        List<String> texts = AppDriver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("班级", "待办", "学生", "五年级2班")));
        assertTrue(texts.toString(), !texts.contains("七年级1班") && !texts.contains("毕业"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.img_setting).getVisibility());
    }
}
