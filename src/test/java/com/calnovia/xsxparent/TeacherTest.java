/*
 * Teacher tasks are driven through the UI: class lists and filters, class members, homework
 * settings, correcting answers, students, the to-do list and posting homework. Each test signs in
 * through one shared `AppDriver` and works like a finger. Helpers search the shown views of the
 * current activity's window and of the dialogs and popups over it by exact text, click the nearest
 * clickable ancestor, and wait a fixed time for server answers. `GlobalUserInfo` is reset before
 * each test and every activity is closed after it. Several tests sign the teacher out partway
 * through and sign in as a parent to check what that parent sees. `returned()` replays pause,
 * stop, restart, start and resume so that a screen reloads once the screen covering it has closed.
 */
package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.xsxparent.activity.ClassHwActivity;
import com.calnovia.xsxparent.activity.ClassHwDetailActivity;
import com.calnovia.xsxparent.activity.CreateClassActivity;
import com.calnovia.xsxparent.activity.LoginActivity;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.activity.correcthw.NewCorrectHWActivity;
import com.calnovia.xsxparent.activity.releasehw.ReleasehwActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.base.BaseWebViewActivity;
import com.calnovia.xsxparent.fragment.BaseWebViewFragment;
import com.calnovia.xsxparent.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The teacher's jobs from the teacher's main screen: 陈老师 (13900139001, loginType 2 校园,
 * classes 七年级1班 and 八年级3班) and 王老师 (13900139002, loginType 1 机构, 五年级2班 with 张小红,
 * whose parent is 13800138001, and 兴趣写作班).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherTest {

    /**
     * Phone and password pairs for the two teacher accounts, passed to `signIn`.
     */
    private static final String[] SCHOOL = {"13900139001", "teach1"}, INSTITUTION = {"13900139002", "teach2"};

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver host = new AppDriver();

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @Before
    public void start() {
        GlobalUserInfo.INSTANCE.reset(); // a static: the user of an earlier test would stay signed in
    }

    @After
    public void close() {
        // Closes every activity so the next test does not start on top of this test's screens.
        AppDriver.closeAll();
    }

    /** The 校园 teacher's grade filter; the 机构 teacher creates a class with a school student. */
    @Test
    public void classListAndCreateClass() throws Exception {
        // The school teacher's main screen lists both of her classes.
        Activity main = signIn(SCHOOL);
        assertTrue(texts().containsAll(List.of("七年级1班", "八年级3班")));
        // `tv_graduate` opens the grade choice, and 八年级 is picked from it.
        press(main.findViewById(R.id.tv_graduate));
        tap("八年级");
        host.settle(1000);
        assertTrue(texts().contains("八年级3班"));
        // The filter keeps only 八年级 classes, so 七年级1班 disappears.
        assertFalse(texts().contains("七年级1班"));

        // Because a screen is already open, `signIn` signs the school teacher out before the
        // institution teacher signs in.
        main = signIn(INSTITUTION);
        main.findViewById(R.id.img_setting).performClick();
        Activity create = host.settle(1000);
        assertEquals(CreateClassActivity.class, create.getClass());
        // With no class name entered, the name check fails first.
        tap("创建");
        assertEquals("请输入班级名称", toast());
        ((EditText) create.findViewById(R.id.edt_name)).setText("书法兴趣班");
        // Ticks the student's check box in their row.
        check("周子轩");
        host.settle(1000);
        open("创建");
        assertEquals("创建成功", toast());
        // Replays the main screen's lifecycle so it reloads its class list after the create screen
        // closes.
        assertEquals(MainActivity.class, returned().getClass());
        // The main screen's pages share ids, so only shown views count. The first shown `rcy` is
        // the class list.
        RecyclerView classes = TeacherTest.<RecyclerView>shown(main, R.id.rcy).get(0);
        // A `RecyclerView` has child views only for rows that are bound. The new class is added
        // last, so the list scrolls there before its name is tapped.
        classes.scrollToPosition(classes.getAdapter().getItemCount() - 1);
        host.settle(300);
        tap("书法兴趣班");
        assertEquals(ClassHwActivity.class, host.settle(1000).getClass());
        // The new class holds the one student checked above.
        assertTrue(texts().contains("班级人数:1人"));
    }

    /** A class's homework filters; rename the class; add and remove students and teachers. */
    @Test
    public void classHomeworkAndMembers() throws Exception {
        signIn(INSTITUTION);
        Activity hw = open("五年级2班");
        // `tv_subject` opens the subject filter.
        press(hw.findViewById(R.id.tv_subject));
        tap("英语");
        host.settle(1000);
        // Texts are read from the homework list only, so the filter button's own 英语 label does not
        // count.
        List<String> rows = texts(hw.findViewById(R.id.rv_class_hw));
        // `contains` needs whole-text matches, so each row's subject label shows exactly one
        // subject name.
        assertTrue(rows.toString(), rows.contains("英语") && !rows.contains("数学") && !rows.contains("语文"));
        // Closing the homework list and waiting leads back to the main screen's class list.
        hw.finish();
        host.settle(500);

        Activity cls = open("兴趣写作班");
        menu(cls, "切换班级");
        // The rename dialog is the top window, and its first shown `EditText` is the name field.
        EditText name = (EditText) views(windows().get(windows().size() - 1), EditText.class::isInstance, new ArrayList<>()).get(0);
        // An empty name must be rejected before a valid one is saved.
        name.setText("");
        tap("修改名称");
        assertEquals("请输入班级名称", toast());
        name.setText("创意写作班");
        tap("修改名称");
        host.settle(800);
        assertEquals("修改成功", toast());
        assertTrue(texts().contains("创意写作班"));

        // Opens the add-student screen from the class menu.
        menu(cls, "添加学生");
        Activity add = host.settle(1000);
        // Confirming with nobody ticked must be refused.
        submit(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择学生", toast());
        check("郑可欣");
        submit(add.findViewById(R.id.tv_confirm));
        assertEquals("添加成功", toast());

        menu(cls, "查看班级");
        host.settle(1000);
        // Before any removal: 2 of 200 student places and 1 of 50 teacher places are taken.
        assertTrue(texts().containsAll(List.of("吴雨桐", "郑可欣", "(2/200)", "王老师", "(1/50)")));
        // Removes 郑可欣 through the 删除 tile of the student grid.
        member(R.id.rv_stu, "删除", "郑可欣");
        assertEquals("移出成功", toast());
        member(R.id.rv_teacher, "添加", "李老师");
        assertEquals("添加成功", toast());
        // The members page is closed and reopened so its lists and counts reload from the server.
        host.current().finish();
        menu(cls, "查看班级");
        host.settle(1000);
        List<String> members = texts();
        // After one student removed and one teacher added, the counts read 1/200 and 2/50.
        assertTrue(members.toString(), members.containsAll(List.of("吴雨桐", "(1/200)", "王老师", "李老师", "(2/50)")));
        assertFalse(members.contains("郑可欣"));
        // Removes 李老师 again.
        member(R.id.rv_teacher, "删除", "李老师");
        assertEquals("移出成功", toast());
    }

    /** A homework's detail; change its settings, end it, delete it; the class's list follows. */
    @Test
    public void homeworkDetailSettingsEndAndDelete() throws Exception {
        signIn(SCHOOL);
        Activity list = open("八年级3班");
        assertEquals(View.GONE, list.findViewById(R.id.layout_right).getVisibility()); // loginType 2: no class menu
        // Opens the homework's detail by tapping its title in the class's list.
        Activity detail = open("声现象 单元复习");
        assertEquals(ClassHwDetailActivity.class, detail.getClass());
        assertTrue(texts().containsAll(List.of("陈老师", "老师批改")));

        // Opens the settings screen from the detail's menu.
        setting(detail, "发布范围");
        Activity settings = host.settle(1000);
        EditText title = settings.findViewById(R.id.edt_title);
        assertEquals("声现象 单元复习", title.getText().toString());
        // An empty title must be refused before the new one is saved.
        title.setText("");
        submit(settings.findViewById(R.id.tv_modify));
        assertEquals("请输入作业名称", toast());
        title.setText("声现象 复习卷");
        host.settle(600);
        submit(settings.findViewById(R.id.tv_modify));
        assertEquals("修改成功", toast());
        // Closes screens down to the class's list and replays its lifecycle so the list shows the
        // new title.
        back(ClassHwActivity.class);
        assertTrue(texts().contains("声现象 复习卷"));

        tap("声现象 复习卷");
        // Reopens the homework and picks 结束作业 from its menu.
        setting(host.settle(1000), "结束作业");
        // The last 结束 in the top window is the confirm dialog's button, not text earlier in that
        // dialog.
        tapLast("结束");
        host.settle(1000);
        assertEquals("作业已结束", toast());
        assertEquals(ClassHwActivity.class, returned().getClass());
        // The row holding the title carries the state label, which now reads 已结束.
        assertEquals("已结束", ((TextView) row("声现象 复习卷").findViewById(R.id.tv_state)).getText().toString());

        tap("声现象 复习卷");
        setting(host.settle(1000), "删除");
        tapLast("删除");
        host.settle(1000);
        assertEquals("删除成功", toast());
        // Replays the list's lifecycle so the deleted homework drops out.
        returned();
        assertFalse(texts().contains("声现象 复习卷"));
    }

    /**
     * 张小红's answers corrected with a step score, marks drawn on the answer and a voice
     * comment, then the next student; her parent sees the corrected homework and its report.
     */
    @Test
    public void correctsAnswersAndTheParentSeesThem() throws Exception {
        // These permissions are granted so the voice comment and the image files can be used
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn(INSTITUTION);
        open("五年级2班");
        open("一元一次方程 作业批改");
        // The 待批 tab shows the two answers still waiting to be corrected.
        tap("待批(2)");
        // `tv_action` on 张小红's row opens her answers.
        row("张小红").findViewById(R.id.tv_action).performClick();
        Activity answers = host.settle(1000);
        ((RecyclerView) answers.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.view_onclick).performClick();
        // Waits 2000 ms for the correcting screen to load the answer.
        Activity correct = host.settle(2000);
        assertEquals(NewCorrectHWActivity.class, correct.getClass());

        // a stroke on the answer, then a voice comment (the host's MediaRecorder records nothing)
        View doodle = ((ViewGroup) correct.findViewById(R.id.fragmentContain)).getChildAt(0);
        // One stroke from (100,100) through (200,150) to (300,200). All three events share the
        // down time t and are 50 ms apart.
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0));
        // `flMic` shows the voice panel. `lyVoiceOpera` is pressed twice, the first time through
        // `submit` with its 1000 ms wait, and then `tvSaveVoice` keeps the comment.
        correct.findViewById(R.id.flMic).performClick();
        submit(correct.findViewById(R.id.lyVoiceOpera));
        correct.findViewById(R.id.lyVoiceOpera).performClick();
        correct.findViewById(R.id.tvSaveVoice).performClick();
        host.settle(300);

        EditText score = correct.findViewById(R.id.etScore);
        // 12 is more than the question's 10 points, so confirming brings up the too-large-score
        // dialog.
        score.setText("12");
        correct.findViewById(R.id.tvConfirm).performClick();
        host.settle(500);
        assertTrue(AppDriver.visibleTexts().contains("当前小题满分为10,输入的分值过大,请重新给分"));
        // Dismisses that dialog.
        tapLast("确定");
        // Tapping 10 in the score grid fills the score field with 10.
        tapIn(correct.findViewById(R.id.correctSingleRight), "10");
        assertEquals("10", score.getText().toString());
        correct.findViewById(R.id.tvConfirm).performClick();
        host.settle(2000);
        assertEquals("已保存批改记录！", toast());
        View panel = correct.findViewById(R.id.correctSingleRight); // question 2 offers its own 5 points
        // After the save the panel moves to question 2, whose grid runs from 1 to 5.
        assertEquals(List.of("1", "2", "3", "4", "5"), texts(panel.findViewById(R.id.rcy)));
        assertEquals("满分5", score.getHint().toString());
        correct.findViewById(R.id.flMic).performClick(); // question 2: a voice comment and full marks
        submit(correct.findViewById(R.id.lyVoiceOpera));
        correct.findViewById(R.id.lyVoiceOpera).performClick();
        correct.findViewById(R.id.tvSaveVoice).performClick();
        host.settle(300);
        // `tvManfeng` gives full marks, 5, so 张小红 ends with 10 + 5 = 15.
        correct.findViewById(R.id.tvManfeng).performClick();
        correct.findViewById(R.id.tvConfirm).performClick();
        host.settle(2000);
        assertEquals(NewCorrectHWActivity.class, host.current().getClass()); // on with the next student, 陈思远
        correct.findViewById(R.id.flMic).performClick(); // who gets a voice comment of their own
        // The voice panel opens for the next student on the same screen instance.
        assertEquals(View.VISIBLE, correct.findViewById(R.id.viewCorrectVoice).getVisibility());

        // Signs the teacher out and closes all screens, so the parent can sign in from scratch.
        parentPhone();
        homework("张小红");
        open("已完成");
        View item = row("一元一次方程 作业批改");
        item.findViewById(R.id.tv_look_report).performClick();
        // A Robolectric `WebView` records a load without fetching it, so the report page is
        // fetched directly from its address.
        String page = read(loadedUrl(host.settle(1000)));
        // 15 of 15 points, and both questions counted as correct.
        assertTrue(page, page.contains("得分：<b>15</b> / 15"));
        assertTrue(page, page.contains("正确 2 题"));
    }

    /** The student list; a student created (mistake: no name) and then edited. */
    @Test
    public void createsAndEditsAStudent() throws Exception {
        Activity main = signIn(SCHOOL);
        open("学生");
        assertTrue(texts().containsAll(List.of("张小明", "李子涵")));
        // The main screen's pages share ids, so the first shown `layout_right` is the student
        // page's add button.
        shown(main, R.id.layout_right).get(0).performClick();
        Activity add = host.settle(1000);
        // Saving with no name entered must be refused.
        add.findViewById(R.id.tv_edit).performClick();
        assertEquals("请输入学生姓名", toast());
        ((EditText) add.findViewById(R.id.edt_stu_name)).setText("林小雨");
        // `si_graduate` opens the grade choice.
        press(add.findViewById(R.id.si_graduate));
        tap("七年级");
        submit(add.findViewById(R.id.tv_edit));
        assertEquals("添加成功", toast());
        // Replays the main screen's lifecycle so the student list reloads.
        returned();
        // The new student is last in the list, so the list scrolls there before its name is looked
        // for.
        lastStudent(main);
        assertTrue(texts().contains("林小雨"));

        Activity edit = open("林小雨");
        assertEquals("林小雨", ((EditText) edit.findViewById(R.id.edt_stu_name)).getText().toString());
        // `tv_edit` is pressed once before the name changes and again through `submit` to save.
        edit.findViewById(R.id.tv_edit).performClick();
        ((EditText) edit.findViewById(R.id.edt_stu_name)).setText("林小语");
        host.settle(1200);
        submit(edit.findViewById(R.id.tv_edit));
        assertEquals("修改成功", toast());
        returned();
        lastStudent(main);
        // The old name must be gone and the new one shown.
        assertTrue(texts().toString(), texts().contains("林小语"));
        assertFalse(texts().contains("林小雨"));
    }

    /** The to-do list and the count on its tab; a to-do corrected leaves both (mistake: no result chosen). */
    @Test
    public void toDoListAndCount() throws Exception {
        Activity main = signIn(INSTITUTION);
        // The tab's count before one to-do is done, for example "3".
        int before = Integer.parseInt(badge(main));
        open("待办");
        // The list is kept so it can be read again after the correcting screens close.
        RecyclerView todo = main.findViewById(R.id.rcyRemain);
        View item = row("一般现在时 随堂练习");
        // The item shows one answer left to correct.
        assertEquals("去批改(1)", ((TextView) item.findViewById(R.id.tvGoCorrect)).getText().toString());
        item.findViewById(R.id.tvGoCorrect).performClick();
        Activity answers = host.settle(1000);
        ((RecyclerView) answers.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.view_onclick).performClick();
        Activity correct = host.settle(2000);
        // Confirming before choosing right or wrong must be refused.
        submit(correct.findViewById(R.id.tvConfirm));
        assertEquals("请选择批改结果", toast());
        // Marks the answer right.
        correct.findViewById(R.id.ivCorrectRight).performClick();
        correct.findViewById(R.id.tvConfirm).performClick();
        host.settle(2000);
        // That was the last question, so the finished dialog shows.
        assertTrue(AppDriver.visibleTexts().contains("当前最后一题，已全部批改完成！"));
        tapLast("返回作业详情");
        // Closes screens down to the main screen and replays its lifecycle so the to-do list and
        // its count reload.
        back(MainActivity.class);
        host.settle(1000);
        assertFalse(texts(todo).contains("一般现在时 随堂练习"));
        // One to-do fewer, for example "3" before and "2" now.
        assertEquals(String.valueOf(before - 1), badge(main));
    }

    /**
     * 布置作业 on the class page, a page photo cut into questions, the settings (mistake: no
     * subject), posted; the class's list and the parent of 张小红 show the new homework.
     */
    @Test
    public void releasesHomework() throws Exception {
        signIn(INSTITUTION);
        Activity cls = open("五年级2班");
        menu(cls, "作业");
        // The three-line worksheet from `page()` is written first, and its path is set before the
        // photo screen opens.
        TakePhotoActivity.sStandInPicturePath = page("1. 1/2 + 1/4 = ?", "A. 3/4  B. 2/6  C. 1/8", "2. 3/5 - 1/5 = ____").getPath();
        // `img_take_photo` takes the photo, and `ivSure` on the next screen accepts it.
        host.settle(800).findViewById(R.id.img_take_photo).performClick();
        host.settle(1000).findViewById(R.id.ivSure).performClick();
        // Waits longer than usual for the page to be split into questions.
        host.settle(2500);
        open("确定");
        Activity release = open("提交作业");
        assertEquals(ReleasehwActivity.class, release.getClass());
        assertEquals(View.GONE, release.findViewById(R.id.itemGrade).getVisibility()); // loginType 1: no grade
        // Submitting with no subject chosen must be refused.
        press(release.findViewById(R.id.tvSummit));
        assertEquals("未选择科目", toast());

        ((EditText) release.findViewById(R.id.etName)).setText("分数加减 练习");
        press(release.findViewById(R.id.itemSubject));
        tap("数学");
        host.settle(800);
        // The class choice lets several classes be ticked and is closed with 确定.
        press(release.findViewById(R.id.itemClass));
        tap("五年级2班");
        tap("确定");
        press(release.findViewById(R.id.itemType));
        tap("课时作业");
        release.findViewById(R.id.tvSummit).performClick();
        // Posting leads back to the main screen.
        assertEquals(MainActivity.class, host.settle(2000).getClass());
        assertEquals("发布成功", toast());
        open("五年级2班");
        assertTrue(texts().contains("分数加减 练习"));

        // Signs out, then the parent of 张小红 checks her homework list.
        parentPhone();
        homework("张小红");
        assertTrue(texts().contains("分数加减 练习"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in on the login screen (the user before, if any, signed out). */
    private Activity signIn(String[] account) throws Exception {
        // An open screen means someone is still signed in, and `parentPhone` signs them out first.
        if (host.current() != null) {
            parentPhone();
        }
        // `logIn` returns the screen reached after signing in, and a further 1000 ms lets it load
        // its lists.
        Activity main = host.logIn(account[0], account[1]);
        host.settle(1000);
        return main;
    }

    /** The parent's own phone: nobody signed in yet. */
    private void parentPhone() {
        // Clears the signed-in user's details, and `closeAll` then closes every screen.
        UserUtil.INSTANCE.reSetUsrInfoForLogOut(LoginActivity.class);
        AppDriver.closeAll();
    }

    /** Parent 13800138001 signs in, picks the child and opens the homework tab. */
    private void homework(String child) throws Exception {
        // This parent has more than one child, so signing in leads to the child picker.
        Activity choose = host.logIn("13800138001", "135790");
        check(child);
        // `tv_confirm` confirms the ticked child and leads to the main screen.
        choose.findViewById(R.id.tv_confirm).performClick();
        host.settle(2000);
        // Opens the homework tab.
        open("作业");
    }

    private void menu(Activity cls, String item) throws Exception {
        // `layout_right` opens the class's menu, and short waits let the menu and then the chosen
        // screen show.
        cls.findViewById(R.id.layout_right).performClick();
        host.settle(300);
        tap(item);
        host.settle(300);
    }

    private void setting(Activity detail, String item) throws Exception {
        // Opens the detail's menu, and the last match of the item in the top window is tapped.
        detail.findViewById(R.id.img_setting).performClick();
        host.settle(500);
        tapLast(item);
    }

    /** On the members page: the add or remove tile of the grid, then who and 确定. */
    private void member(int grid, String tile, String who) throws Exception {
        // Taps the add or remove tile inside the given grid, then ticks the person and confirms
        // with `tv_confirm`.
        tapIn(host.current().findViewById(grid), tile);
        host.settle(600);
        check(who);
        submit(host.current().findViewById(R.id.tv_confirm));
    }

    /** Goes back to the screen cls. */
    private Activity back(Class<?> cls) throws Exception {
        // The class must be on the back stack. Otherwise screens keep being finished until
        // `current()` has nothing left.
        while (host.current().getClass() != cls) {
            host.current().finish();
            host.settle(300);
        }
        return returned();
    }

    /** The screen showing again: the system stops it while covered and restarts it now. */
    private Activity returned() throws Exception {
        // Robolectric does not replay the covered screen's lifecycle when a screen closes, so this
        // does it by hand: pause, stop, restart, start, resume. Any reload code in those callbacks
        // then runs again.
        Activity a = host.current();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        // `onPostResume` is protected, so it is called through reflection to finish the resume as
        // the system would.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "onPostResume");
        host.settle(1000);
        return a;
    }

    /** The current screen's window and the dialogs and popups over it. */
    private List<View> windows() throws Exception {
        // Only this decor view counts among the activity windows.
        View screen = host.current().getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        for (View root : AppDriver.roots()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // Windows of type `TYPE_BASE_APPLICATION` are activity windows. Only the current
            // activity's window is kept, while dialogs and popups, which have other types, are all
            // kept. For example, with main, class list and a dialog open, the result is the class
            // list's window and the dialog.
            boolean aScreen = lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (!aScreen || root == screen) {
                out.add(root);
            }
        }
        return out;
    }

    /** Taps the shown text, topmost window first (its clickable parent gets it, as a finger's). */
    private void tap(String text) throws Exception {
        List<View> wins = windows();
        // Windows are searched from the end of the list, so a dialog is searched before the screen
        // under it.
        for (int i = wins.size() - 1; i >= 0; i--) {
            List<View> found = withText(wins.get(i), text);
            if (!found.isEmpty()) {
                // Clicks the first match, through its nearest clickable ancestor.
                press(clickable(found.get(0)));
                return;
            }
        }
        // Fails with every shown text listed, so a missing label is easy to spot.
        throw new AssertionError(text + " not in " + texts());
    }

    /** Taps the last view showing text in the top window (a dialog's button after its title). */
    private void tapLast(String text) throws Exception {
        // Only the top window is searched, and the last match there is tapped.
        List<View> found = withText(windows().get(windows().size() - 1), text);
        assertFalse(text + " not in " + texts(), found.isEmpty());
        press(clickable(found.get(found.size() - 1)));
    }

    /** Taps the item of a list or grid that shows text. */
    private void tapIn(View parent, String text) throws Exception {
        // No check is made here, so text that is not found throws `IndexOutOfBoundsException`.
        press(clickable(withText(parent, text).get(0)));
    }

    private Activity open(String text) throws Exception {
        tap(text);
        return host.settle(1000);
    }

    private void check(String text) throws Exception {
        // `rl_check` is the check box of the row that shows the text.
        row(text).findViewById(R.id.rl_check).performClick();
    }

    /** Sends what a button sends and waits for the answer. */
    private void submit(View button) throws Exception {
        button.performClick();
        host.settle(1000);
    }

    /** Clicks a view and lets what it opens show. */
    private void press(View v) throws Exception {
        v.performClick();
        host.settle(400);
    }

    /** The row of a list that shows text, in the top window. */
    private View row(String text) throws Exception {
        // Only the top window is searched, and the first match there is used.
        List<View> found = withText(windows().get(windows().size() - 1), text);
        assertFalse(text + " not in " + texts(), found.isEmpty());
        View v = found.get(0);
        // Climbs to the child of the nearest `RecyclerView`, which is the row. Text outside any
        // list climbs past the root, where the parent is no longer a `View` and the cast fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View clickable(View v) {
        // Stops at the first clickable view, or at the root view if none is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown views under v that match. */
    private static List<View> views(View v, Predicate<View> match, List<View> out) {
        // A view that is not shown, or has a hidden ancestor, is skipped with all its children.
        // Matches come in tree order, parent before children.
        if (v.isShown()) {
            if (match.test(v)) {
                out.add(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), match, out);
            }
        }
        return out;
    }

    private static List<View> withText(View v, String text) {
        // Matches the whole text exactly, so "待批" does not match "待批(2)".
        return views(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()), new ArrayList<>());
    }

    /** The shown views with id (pages of the main screen share ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> shown(Activity a, int id) {
        // The cast is unchecked. A caller that names the wrong view type only fails later, when
        // the element is used.
        return (List<T>) (List<?>) views(a.getWindow().getDecorView(), x -> x.getId() == id, new ArrayList<>());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Empty `TextView`s are left out, so the lists hold only visible words.
        for (View t : views(v, x -> x instanceof TextView && ((TextView) x).getText().length() > 0, new ArrayList<>())) {
            out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    private List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        // Gathers texts from the current screen and from every dialog and popup over it.
        for (View w : windows()) {
            out.addAll(texts(w));
        }
        return out;
    }

    /** Scrolls the student list to its newest (last) student. */
    private void lastStudent(Activity main) throws Exception {
        RecyclerView students = TeacherTest.<RecyclerView>shown(main, R.id.rv_students).get(0);
        // Scrolls to the last position, where a newly added student appears.
        students.scrollToPosition(students.getAdapter().getItemCount() - 1);
        host.settle(300);
    }

    /** The count on the to-do tab. */
    private static String badge(Activity main) {
        // The second tab of the main tab bar is the to-do tab.
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        return ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_msg_number)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String loadedUrl(Activity web) {
        assertEquals(BaseWebViewActivity.class, web.getClass());
        // The first fragment of the web screen is its web fragment, whose `mWebView` is read.
        BaseWebViewFragment fragment = (BaseWebViewFragment) ((FragmentActivity) web).getSupportFragmentManager().getFragments().get(0);
        // The Robolectric shadow records the last URL the `WebView` was asked to load.
        return shadowOf(fragment.mWebView).getLastLoadedUrl();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A photo of a worksheet: one printed line per string, a wide gap before each numbered question. */
    private static File page(String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        // `y` starts at 100, and each line moves down 220 if it starts with a number and a dot,
        // otherwise 70. The three lines used land at y=320, 390 and 610.
        for (int i = 0, y = 100; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, y += lines[i].matches("\\d\\..*") ? 220 : 70, paint);
        }
        // Written to the cache directory and overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "release.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
