package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ResetMainFragmentBean;
import com.calnovia.xsxparent.fragment.RehearseRecordMainFragment;
import com.calnovia.xsxparent.fragment.WrongFragment;

import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.widget.MainNavigateTabBar;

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

    private static final String[] PAD_TABS = {"错题", "学情", "重练", "同步", "专项", "我的"};

    /** Clicks through the pad's six tabs and checks that each page shows its own texts. */
    private static void padPages(AppDriver host, List<List<String>> expected) throws Exception {
        for (int i = 0; i < PAD_TABS.length; i++) {
            host.click(PAD_TABS[i]);
            host.settle(1200);
            List<String> texts = AppDriver.allTexts();
            assertTrue(PAD_TABS[i] + ": " + texts, texts.containsAll(expected.get(i)));
        }
    }

    /**
     * A 家校 student signs in from the learning machine's launcher and sees its six pages; the
     * pages' events WITCH_TO_MAIN_FRAGMENT and WITCH_TO_MAIN_FRAGMENT_PEB switch the main screen to
     * the page they name.
     */
    @Test
    public void schoolPadUserSeesSixPages() throws Exception {
        AppDriver host = new AppDriver();
        MainActivity main = (MainActivity) host.padSignIn("青山市第一中学", "13700137001", "370001");
        padPages(host, List.of(List.of("考试", "作业", "未完成"), List.of("校内学情", "拍照学情"),
                List.of("校内错题", "拍照收题", "拍照错题本"), List.of("同步知识点", "新版同步"), List.of("口算"),
                List.of("切换教材", "修改学期")));

        MainNavigateTabBar tabs = main.findViewById(R.id.mainTabBar);
        ResetMainFragmentBean toWrong = new ResetMainFragmentBean();
        toWrong.setFragment(WrongFragment.class);
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT, toWrong));
        host.settle(300);
        assertEquals(0, tabs.getCurrentSelectedTab());
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.WITCH_TO_MAIN_FRAGMENT_PEB, RehearseRecordMainFragment.class));
        host.settle(300);
        assertEquals(2, tabs.getCurrentSelectedTab());
    }

    /** A public user signs in with a phone code; the last page is the public user's account page. */
    @Test
    public void publicPadUserSeesSixPages() throws Exception {
        AppDriver host = new AppDriver();
        assertEquals(MainActivity.class, host.padCodeSignIn("13600136001").getClass());
        padPages(host, List.of(List.of("筛选"), List.of("学情分析"), List.of("拍照收题", "拍照错题本"),
                List.of("同步知识点", "新版同步"), List.of("口算"), List.of("周小雨", "切换班级", "退出登录")));
    }
}
