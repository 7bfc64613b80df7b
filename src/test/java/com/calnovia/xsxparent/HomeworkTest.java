package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.parent.LookDigitalPaperActivity;
import com.calnovia.xsxparent.activity.releasehw.AiAndChooseActivity;
import com.calnovia.xsxparent.activity.releasehw.ChooseTypeAcitivity;
import com.calnovia.xsxparent.activity.releasehw.CropAcitivity;
import com.calnovia.xsxparent.activity.releasehw.MarkAnswerActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.adapter.HwAdapter;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.bean.HwListBean;
import com.calnovia.xsxparent.fragment.BaseWebViewFragment;
import com.donkingliang.imageselector.ImageSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Homework tab jobs through the app's own screens against the replacement servers. The
 * parent of 张小明 (class 1, read only here) and 张小红 (class 3, whose homework two of these tests hand in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest {

    private final AppDriver host = new AppDriver();
    private Activity main;

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** The lists page by 20, the filter (RxbusEvent.UPDATE_CLASS_HW_DATA) narrows both, finished work has its own tab. */
    @Test
    public void listsFiltersAndPagesHomework() throws Exception {
        homework("张小红");
        RecyclerView list = list(0);
        assertEquals(20, titles(list).size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(1500);
        List<String> all = titles(list);
        assertTrue(all.size() > 20);
        assertEquals("每日口算 20", all.get(all.size() - 1));

        tap("筛选");
        tap("语文");
        tap("确定");
        host.settle(1000);
        assertEquals(List.of("古诗默写"), titles(list));
        tap("已完成");
        host.settle(1500);
        assertEquals(List.of("古诗默写 复习"), titles(list(1)));
    }

    /** Options, a score step and a cropped photo per question, then the homework is handed in. */
    @Test
    public void answersHomeworkQuestionByQuestion() throws Exception {
        homework("张小红");
        item(0, "英语 周末练习").findViewById(R.id.tv_upload_hw).performClick();
        host.settle(500);
        tap("逐题批改");
        Activity mark = host.settle(2000);
        assertEquals(MarkAnswerActivity.class, mark.getClass());
        RecyclerView questions = mark.findViewById(R.id.rv_content);
        View choice = questions.getChildAt(0), written = questions.getChildAt(1);
        choice.findViewById(R.id.flOptionB).performClick();
        choice.findViewById(R.id.img_add).performClick();
        host.settle(300);
        assertEquals("5.5", ((TextView) choice.findViewById(R.id.tv_score)).getText().toString());
        choice.findViewById(R.id.img_minus).performClick();
        host.settle(300);
        assertEquals("5.0", ((TextView) choice.findViewById(R.id.tv_score)).getText().toString());

        written.findViewById(R.id.tv_mark_answer).performClick();
        pick(mark, 2, page("answer", "She goes to school by bus."));
        assertEquals(CropAcitivity.class, host.current().getClass());
        host.current().findViewById(R.id.ivSure).performClick();
        host.settle(1500);
        ViewGroup answers = written.findViewById(R.id.line_options);
        assertEquals(1, answers.getChildCount());
        questions.scrollToPosition(2);
        host.settle(300);
        questions.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.flOptionRight).performClick();

        tap("提交作业");
        assertEquals(MainActivity.class, host.settle(2500).getClass());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        tap("已完成");
        host.settle(1500);
        assertTrue(titles(list(1)).contains("英语 周末练习"));
    }

    /** Two page photos, cut into the three questions, checked and handed in. */
    @Test
    public void submitsHomeworkAsPagePhotos() throws Exception {
        homework("张小红");
        item(0, "有理数 单元练习").findViewById(R.id.tv_upload_hw).performClick();
        host.settle(500);
        tap("全部提交");
        takePhoto(page("p1", "1. (-3) x 4 = ?", "A. 12  B. -12  C. 7", "2. Which are integers?", "A. -3  B. 0.5  C. 0"));
        assertEquals("1/1", order());
        tap("继续拍照");
        takePhoto(page("p2", "3. Solve: 5x - 7 = 3x + 1", "2x = 8,  x = 4"));
        assertEquals(AiAndChooseActivity.class, host.current().getClass());
        assertEquals("2/2", order());

        tap("确定");
        host.settle(1500);
        assertEquals(ChooseTypeAcitivity.class, host.current().getClass());
        assertTrue(texts().containsAll(List.of("1", "2", "3")));
        tap("提交作业");
        assertEquals(MainActivity.class, host.settle(2500).getClass());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        tap("已完成");
        host.settle(1500);
        assertTrue(titles(list(1)).contains("有理数 单元练习"));
    }

    /** A digital paper opens as its page pictures, a photo paper as the read-only answer sheet. */
    @Test
    public void showsTheOriginalPaper() throws Exception {
        homework("张小红");
        finished("古诗默写 复习", R.id.tv_look_yuanjuan);
        Activity paper = host.settle(1500);
        assertEquals(LookDigitalPaperActivity.class, paper.getClass());
        ViewPager2 pages = paper.findViewById(R.id.vp_content);
        assertEquals(1, pages.getAdapter().getItemCount());
        ImageView picture = ((RecyclerView) pages.getChildAt(0)).getChildAt(0).findViewById(R.id.pv_image);
        assertEquals(700, picture.getDrawable().getIntrinsicWidth());
        paper.onBackPressed();
        host.settle(800);

        item(1, "有理数 口算").findViewById(R.id.tv_look_yuanjuan).performClick();
        Activity sheet = host.settle(2000);
        assertEquals(MarkAnswerActivity.class, sheet.getClass());
        List<String> shown = texts();
        assertFalse(shown.contains("提交作业"));
        assertFalse(shown.contains("上传答案"));
        assertTrue(shown.contains("5分"));
    }

    /** The report page of a finished homework. */
    @Test
    public void showsTheReport() throws Exception {
        homework("张小明");
        finished("一元一次方程 课时练习", R.id.tv_look_report);
        assertTrue(loadedUrl(host.settle(1500)).contains("/parent/page/report?work_id=1&"));
        assertTrue(texts().contains("作业报告"));
    }

    /** The wrong-questions page of a finished homework. */
    @Test
    public void showsTheWrongQuestions() throws Exception {
        homework("张小明");
        finished("一元一次方程 课时练习", R.id.tv_look_cuoti);
        assertTrue(loadedUrl(host.settle(1500)).contains("/parent/page/wrong?work_id=1&"));
        assertTrue(texts().contains("错题"));
    }

    /** The wrong questions' PDF is handed to another app to open. */
    @Test
    public void downloadsTheWrongQuestions() throws Exception {
        homework("张小明");
        finished("一元一次方程 课时练习", R.id.tv_down_cuoti);
        Intent view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(AppDriver.serverUrl() + "/files/"));
        assertTrue(view.getDataString().endsWith(".pdf"));
        assertEquals("跳转中", ShadowToast.getTextOfLatestToast());
    }

    /** Homework that has not started yet takes no answers: the start time is shown instead. */
    @Test
    public void uploadWaitsForTheStartTime() throws Exception {
        homework("张小明");
        item(0, "一元一次方程 提高练习").findViewById(R.id.tv_upload_hw).performClick();
        host.settle(500);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("老师已设置作答时间为\\d{4}-.*，还未开始！"));
        assertFalse(texts().contains("全部提交"));
    }

    /**
     * Page photos must hold as many questions as the homework has; further photos are offered only
     * up to the app config's limit (key_work_max_num, 10 here) less those taken.
     */
    @Test
    public void pagePhotosKeepToTheQuestionAndPhotoCounts() throws Exception {
        homework("张小红");
        item(0, "每日口算 1").findViewById(R.id.tv_upload_hw).performClick();
        host.settle(500);
        tap("全部提交");
        takePhoto(page("two", "1. (-3) x 4 = ?", "2. 2x - 4 = 0, x = ?"));
        tap("确定");
        assertEquals("老师布置作业为1题，当前上传2题，请重新检查！", ShadowToast.getTextOfLatestToast());
        assertEquals(AiAndChooseActivity.class, host.current().getClass());

        tap("继续拍照");
        host.current().findViewById(R.id.flAlum).performClick();
        Activity picker = host.settle(500);
        assertEquals(ImageSelectorActivity.class, picker.getClass());
        assertEquals(9, picker.getIntent().getIntExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, 0));
    }

    /** Logs in, picks the child and opens the homework tab, as a user does. */
    private void homework(String child) throws Exception {
        Activity choose = host.logIn("13800138001", "135790");
        row(child).findViewById(R.id.rl_check).performClick();
        choose.findViewById(R.id.tv_confirm).performClick();
        main = host.settle(2000);
        tap("作业");
        host.settle(1500);
    }

    /** The homework list of tab 0 (未完成) or 1 (已完成). */
    private RecyclerView list(int tab) {
        ViewPager2 pager = main.findViewById(R.id.vp_common);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(tab).itemView.findViewById(R.id.rcy);
    }

    /** The row of a homework in the list of tab, scrolled into view. */
    private View item(int tab, String title) throws Exception {
        RecyclerView list = list(tab);
        int at = titles(list).indexOf(title);
        list.scrollToPosition(at);
        host.settle(300);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (HwListBean.ListData item : ((HwAdapter) list.getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Opens the 已完成 tab and taps button on the homework's row. */
    private void finished(String title, int button) throws Exception {
        tap("已完成");
        host.settle(1500);
        item(1, title).findViewById(button).performClick();
    }

    /** The stand-in camera delivers picture: shutter, then the crop screen's tick. */
    private void takePhoto(File picture) throws Exception {
        TakePhotoActivity.sStandInPicturePath = picture.getPath();
        Activity camera = host.settle(800);
        camera.findViewById(R.id.img_take_photo).performClick();
        host.settle(1000).findViewById(R.id.ivSure).performClick();
        host.settle(2500);
    }

    /** Which page of how many the photo screen shows. */
    private String order() {
        return ((TextView) host.current().findViewById(R.id.tvOrder)).getText().toString();
    }

    /** The system picker (opened by ImageSelector) returns picture, and its answer goes to asker. */
    private void pick(Activity asker, int request, File picture) throws Exception {
        Activity picker = host.settle(500);
        shadowOf(picker).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(asker).callOnActivityResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.settle(1000);
    }

    /** The address the web screen loaded. */
    private static String loadedUrl(Activity web) {
        assertEquals(BaseWebViewActivity.class, web.getClass());
        BaseWebViewFragment fragment = (BaseWebViewFragment) ((FragmentActivity) web).getSupportFragmentManager().getFragments().get(0);
        return shadowOf(fragment.mWebView).getLastLoadedUrl();
    }

    /** A photo of a worksheet: one printed line per string, a wide gap before each numbered question. */
    private static File page(String name, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        int y = 100;
        for (String line : lines) {
            y += line.matches("\\d\\..*") ? 220 : 70;
            canvas.drawText(line, 60, y, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the shown text as a finger does: its nearest clickable view gets the click. */
    private void tap(String text) throws Exception {
        View v = find(text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle(300);
    }

    /** The list row (child of a RecyclerView) that shows text. */
    private View row(String text) throws Exception {
        View v = find(text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The windows a user sees: popups and dialogs on top, then the current screen. */
    private List<View> windows() throws Exception {
        List<View> shown = new ArrayList<>();
        View screen = host.current().getWindow().getDecorView();
        for (View root : AppDriver.roots()) {
            if (root == screen || ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                shown.add(0, root);
            }
        }
        return shown;
    }

    private View find(String text) throws Exception {
        for (View root : windows()) {
            View found = AppDriver.find(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not shown: " + text);
    }


    /** The texts of the current screen and of what shows over it. */
    private List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
