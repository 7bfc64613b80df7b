package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnovia.xsxparent.activity.NewAiZhenDuanActivity;
import com.calnovia.xsxparent.bean.JiaoCaiBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.fragment.RehearseRecordMainFragment;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.evvonex.paras.GlobalUserInfo;

/** The learning machine's photo error book, lessons, papers, special exercises and QR sign-in (L9-L13). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PadPapersTest {

    private final AppDriver host = new AppDriver();

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** L9: the photo error book counts the student's photos; an AI-diagnosed page adds a document. */
    @Test
    public void photoErrorBook() throws Exception {
        signIn();
        page(new RehearseRecordMainFragment());
        host.click("拍照错题本");
        host.settle(1500);
        System.out.println("L9 " + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l9.png"));

        host.start(new Intent(RuntimeEnvironment.getApplication(), NewAiZhenDuanActivity.class)
                .putExtra("path", picture().getPath()).putExtra("isCrop", true));
        host.settle(3000);
        System.out.println("L9 ai " + AppDriver.visibleTexts());
        host.click("加入错题本");
        System.out.println("L9 toast " + ShadowToast.getTextOfLatestToast());
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> e.printStackTrace());
        host.click("1.添加");
        host.settle(1000);
        System.out.println("L9 files " + Arrays.toString(new File(com.calnovia.xsxparent.paras.Constants.PATH.AI_PHOTO_FOLDER).list()));
        host.click("加入错题本");
        System.out.println("L9 dialog " + AppDriver.visibleTexts());
        View dialog = AppDriver.roots().get(AppDriver.roots().size() - 1);
        ((android.widget.Spinner) dialog.findViewById(R.id.sp_subject)).setSelection(1);
        host.settle(300);
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("");
        host.click("添加");
        System.out.println("L9 toast " + ShadowToast.getTextOfLatestToast() + AppDriver.visibleTexts());
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("期中卷第一题");
        host.click("添加");
        host.settle(1500);
        System.out.println("L9 added " + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l9ai.png"));
        host.click("继续拍照");
        host.settle(500);
        System.out.println("L9 back " + host.current() + AppDriver.visibleTexts());
        host.current().findViewById(R.id.include_errornum).performClick();
        host.settle(2000);
        System.out.println("L9 peb " + host.current() + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l9peb.png"));
    }

    /** L10 scratch. */
    @Test
    public void syncTeaching() throws Exception {
        signIn();
        page(new com.calnovia.xsxparent.fragment.SyncTeachMainFragment());
        host.settle(1500);
        System.out.println("L10 " + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l10.png"));
        row("第一章 有理数", R.id.tv_weike).performClick();
        Activity videos = host.settle(2000);
        System.out.println("L10 videos " + videos + AppDriver.visibleTexts());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(AppDriver.serverUrl() + "/files/wk101.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        row("正数和负数的意义", R.id.iv_cover).performClick();
        Activity video = host.settle(2000);
        System.out.println("L10 video " + video + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l10video.png"));
        video.onBackPressed();
        host.settle(1000);
        System.out.println("L10 after " + host.current());
        host.current().finish();
        host.settle(500);
        row("第一章 有理数", R.id.tv_look).performClick();
        Activity second = host.settle(2000);
        System.out.println("L10 second " + second + AppDriver.visibleTexts());
        AppDriver.snapshot(new File("target/pad/l10second.png"));
        second.finish();
        host.settle(500);
        row("第一章 有理数", R.id.tv_synch_teach).performClick();
        Activity write = host.settle(6000);
        System.out.println("L10 write " + write + AppDriver.visibleTexts() + ShadowToast.getTextOfLatestToast());
        AppDriver.snapshot(new File("target/pad/l10write.png"));
    }

    // ---------------------------------------------------------------- helpers

    /** The view with the id in the list row (or its nearest row) that shows the text. */
    private View row(String text, int id) throws Exception {
        List<View> roots = AppDriver.roots();
        View v = null;
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) {
            v = find(roots.get(i), text);
        }
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row " + text + " in " + AppDriver.visibleTexts());
        }
        return v.findViewById(id);
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** For now: the parent's sign-in for child 张小明, then the pad's user type and textbooks. */
    private void signIn() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.calnovia.xsxparent.activity.SplashActivity.class));
        host.click("同意");
        Activity login = host.settle(1500);
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800138001");
        ((EditText) login.findViewById(R.id.edt_pw)).setText("135790");
        ((android.widget.CheckBox) ((ViewGroup) login.findViewById(R.id.userAgreement)).getChildAt(0)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        host.settle(2500);
        ViewGroup list = host.current().findViewById(R.id.rv_content);
        list.getChildAt(0).findViewById(R.id.rl_check).performClick();
        host.click("确定");
        host.settle(2000);
        UserBean bean = GlobalUserInfo.INSTANCE.getUserBean();
        JiaoCaiBean.JiaoCaiJson math = CommonUtils.getGson().fromJson(
                "{\"subject\":\"数学\",\"grade\":\"七年级\",\"edition\":\"人教版\"}", JiaoCaiBean.JiaoCaiJson.class);
        bean.setEdujson(Arrays.asList(math));
        bean.setTel("13700137001");
        SPUtils.putSPInt("user_type", 2);
        SPUtils.putSPString("user_info", CommonUtils.getGson().toJson(bean));
    }

    /** For now: shows a top page in a plain activity, as the pad's main screen will. */
    private void page(Fragment f) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        box.setId(View.generateViewId());
        a.setContentView(box);
        a.getSupportFragmentManager().beginTransaction().add(box.getId(), f).commitNow();
        host.settle(1500);
    }

    /** A page photo: white with two questions of dark text-like bars and a blank gap between them. */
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
        File file = new File(com.calnovia.xsxparent.paras.Constants.PATH.AI_PHOTO_FOLDER, "pad-page.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
