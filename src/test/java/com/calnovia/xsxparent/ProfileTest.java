package com.calnovia.xsxparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.xsxparent.activity.AppUpdateActivity;
import com.calnovia.xsxparent.activity.LoginActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.SplashActivity;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.stubserver.StubServer;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Mine tab, about / update and push notifications with the app config. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The package the replacement server serves (stubs/.../stubserver/files). */
    private static final String APK = "xsxparent-3.1.0.apk";
    private static final String NEW_WORK = "{\"code\":1,\"action\":\"new_work\",\"work_id\":5}";

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @Before
    public void downloads() {
        AppDriver.runBoundService(FileDownloadService.SeparateProcessService.class);
    }

    @After
    public void currentVersion() {
        StubServer.offerVersion(10, "3.0.5", "当前已是最新版本", 0, "");
    }

    /** The Mine tab shows the child, the school and the classes from User/index. */
    @Test
    public void mineTabShowsProfileAndClasses() throws Exception {
        AppDriver host = new AppDriver();
        host.logIn("13800138002", "246802");
        assertTrue(host.click("我的"));
        host.settle(800);
        List<String> texts = AppDriver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李子涵", "青山市第一中学", "八年级3班")));
    }

    /** With no newer version the about screen shows the version and says it is current. */
    @Test
    public void aboutSaysTheAppIsCurrent() throws Exception {
        AppDriver host = openAbout(null);
        List<String> texts = AppDriver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("v3.0.5", "当前已是最新版本")));
        assertFalse(texts.contains("下载"));
    }

    /** A newer version is downloaded from the server and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        AppDriver host = openAbout(APK);
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("最新版本：v3.1.0（2024-03-01）", "修复已知问题")));
        assertTrue(host.click("下载"));
        host.settle(2000);
        assertTrue(host.click("安装"));
        assertInstalls(host);
    }

    /** A package the server cannot give says so and offers the download again. */
    @Test
    public void failedDownloadCanBeRetried() throws Exception {
        AppDriver host = openAbout("missing.apk");
        host.click("下载");
        host.settle(2000);
        assertEquals("下载文件失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleTexts().contains("下载"));
        assertTrue(host.leftApp.isEmpty());
    }

    /** At start: a forced update has no way past its dialog; its package goes to the installer. */
    @Test
    public void forcedUpdateAtStartBlocksTheWayOn() throws Exception {
        StubServer.offerVersion(11, "3.1.0", "必须更新", 1, APK);
        AppDriver host = new AppDriver();
        host.launch();
        host.click("同意");
        host.settle(1500);
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("v3.1.0", "必须更新")));
        assertFalse(closeButton().isShown());
        assertTrue(host.click("立即更新"));
        host.settle(2000);
        assertInstalls(host);
        assertEquals(SplashActivity.class, host.settle(1000).getClass());
    }

    /** At start: an optional update can be closed, and the app goes on to the login screen. */
    @Test
    public void optionalUpdateAtStartCanBeClosed() throws Exception {
        StubServer.offerVersion(11, "3.1.0", "可选更新", 0, APK);
        AppDriver host = new AppDriver();
        host.launch();
        host.click("同意");
        host.settle(1500);
        closeButton().performClick();
        assertEquals(LoginActivity.class, host.settle(1500).getClass());
    }

    /**
     * A new_work push opens the homework tab, in the running app and at the next start;
     * the app config was stored at start.
     */
    @Test
    public void newWorkPushOpensHomeworkTab() throws Exception {
        AppDriver host = new AppDriver();
        Activity main = host.logIn("13800138002", "246802");
        assertEquals("10", MMKVUtils.getString("key_work_max_num"));
        push(NEW_WORK);
        assertEquals(main, host.settle(1000));
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("未完成", "已完成")));
        assertEquals("", MMKVUtils.getString("key_notification_payload", ""));

        AppManager.getAppManager().finishAllActivity();
        MMKVUtils.putString("key_notification_payload", NEW_WORK);
        host.launch();
        assertEquals(MainActivity.class, host.settle(1500).getClass());
        assertTrue(AppDriver.visibleTexts().containsAll(Arrays.asList("未完成", "已完成")));
    }

    /** A correct_work push opens that homework's report; an unfinished one only says why. */
    @Test
    public void correctWorkPushOpensReport() throws Exception {
        AppDriver host = new AppDriver();
        host.logIn("13800138001", "135790");
        pickChild(host, "张小明");
        push("{\"code\":1,\"action\":\"correct_work\",\"work_id\":3}");
        assertEquals(MainActivity.class, host.settle(1000).getClass());
        assertEquals("作业还未完成，暂无报告", ShadowToast.getTextOfLatestToast());
        push("{\"code\":1,\"action\":\"correct_work\",\"work_id\":1}");
        Activity web = host.settle(1500);
        assertEquals(BaseWebViewActivity.class, web.getClass());
        assertTrue(web.getIntent().getStringExtra("geturl").endsWith("/parent/page/report?work_id=1&student_id=1"));
    }

    /** Logs in, lets the server offer version 3.1.0 with the package file (unless null), opens About. */
    private static AppDriver openAbout(String file) throws Exception {
        AppDriver host = new AppDriver();
        host.logIn("13800138002", "246802");
        if (file != null) {
            StubServer.offerVersion(11, "3.1.0", "修复已知问题", 0, file);
        }
        host.click("我的");
        host.click("检查更新");
        assertEquals(AppUpdateActivity.class, host.settle(800).getClass());
        return host;
    }

    /** The last intent that left the app goes to the installer, with the package the server serves. */
    private static void assertInstalls(AppDriver host) throws Exception {
        Intent install = host.leftApp.get(host.leftApp.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] got = new byte[4096];
        int n;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            n = in.read(got);
        }
        byte[] served = Files.readAllBytes(Paths.get("stubs/com/calnovia/xsxparent/stubserver/files", APK));
        assertArrayEquals(served, Arrays.copyOf(got, n));
    }

    /** The update dialog's close button. */
    private static View closeButton() throws Exception {
        List<View> roots = AppDriver.roots();
        return roots.get(roots.size() - 1).findViewById(R.id.img_close);
    }

    /** What the push receiver does with a tapped notification: stores its payload and tells MainActivity. */
    private static void push(String payload) {
        MMKVUtils.putString("key_notification_payload", payload);
        RxBus.getInstance().post(new RxbusEvent<>(RxbusEvent.NOTIFICATION_PAYLOAD));
    }

    /** Ticks the child's row on SelectChildrenActivity and confirms. */
    private static void pickChild(AppDriver host, String name) throws Exception {
        ViewGroup list = host.current().findViewById(R.id.rv_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText())) {
                row.findViewById(R.id.rl_check).performClick();
            }
        }
        host.click("确定");
        assertEquals(MainActivity.class, host.settle(2000).getClass());
    }
}
