package com.calnovia.xsxparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.xsxparent.stubserver.StubServer;
import com.dordavo.note.DordavoEvent;
import com.dordavo.note.DordavoNoteManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part under Robolectric: the replacement servers on loopback, the launcher
 * activity from the manifest, each activity the app starts, and what is showing.
 */
public final class AppDriver {

    private static int port;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> ALL = new ArrayList<>();

    /** Intents without a component the app started (installer, viewers...), oldest first. */
    public final List<Intent> leftApp = new ArrayList<>();

    /**
     * Starts the replacement servers once and points the app's backends at them; each later call
     * (a test class's start) has them start over from their seed.
     */
    public static int startServers() throws Exception {
        if (port == 0) {
            port = StubServer.start(0);
        } else {
            StubServer.reset();
        }
        System.setProperty("xsx.backend", "http://127.0.0.1:" + port);
        return port;
    }

    public static String serverUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Launches the app's (parent's and teacher's) launcher entry, SplashActivity, as a clean install does. */
    public Activity launch() throws Exception {
        return launcher("SplashActivity");
    }

    /** Launches the learning machine's own launcher entry (LoginMainActivity), as its icon does. */
    public Activity launchPad() throws Exception {
        return launcher("LoginMainActivity");
    }

    private Activity launcher(String activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.calnovia.xsxparent.activity." + activity));
    }

    /**
     * Starts the app as a user does and logs in on the login screen (terms accepted, agreement
     * ticked); returns what shows next (MainActivity, or SelectChildrenActivity for a parent of
     * several children).
     */
    public Activity logIn(String phone, String password) throws Exception {
        launch();
        click("同意");
        Activity login = settle(1500);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pw)).setText(password);
        ((CheckBox) ((ViewGroup) login.findViewById(R.id.userAgreement)).getChildAt(0)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return settle(2500);
    }

    /**
     * Starts the learning machine from its launcher entry and signs in on the 家校 tab at the school
     * (agreement ticked) with a phone or ID and password; returns what shows next.
     */
    public Activity padSignIn(String school, String account, String password) throws Exception {
        launchPad();
        click("家校登录");
        settle(800);
        click(school);
        click("提交");
        Activity login = settle(500);
        ((CheckBox) login.findViewById(R.id.cb_userAgreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_phone_stuId)).setText(account);
        ((EditText) login.findViewById(R.id.edt_pw)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return settle(2500);
    }

    /** Starts the learning machine and signs a public user in with the code sent to the phone; returns what shows next. */
    public Activity padCodeSignIn(String phone) throws Exception {
        Activity login = launchPad();
        ((CheckBox) login.findViewById(R.id.cb_userAgreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        click("获取验证码");
        ((EditText) login.findViewById(R.id.edt_cp_verification)).setText(StubServer.sentCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        return settle(2500);
    }

    /** Starts the activity the intent names, the way the system would (a running singleTask one comes back). */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = stack.size() - 1; i >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().getClass() == cls && !c.get().isFinishing() && !c.get().isDestroyed()) {
                // singleTask: the running instance comes back and the screens above it close
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).get().finish();
                }
                c.newIntent(intent);
                settle(300);
                return c.get();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        ALL.add(controller);
        settle(300);
        return controller.get();
    }

    /** Runs the main looper for about ms milliseconds of real and clock time, following started activities. */
    public Activity settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (next != null) {
                leftApp.add(next);
            }
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Takes the finished activities through the rest of their life (pause, stop, destroy), as the system does. */
    public void endFinished() throws Exception {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        settle(300);
    }

    /** The foreground activity: the last started one that has not finished. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Every window's root view, bottom first (activities, then dialogs over them). */
    @SuppressWarnings("unchecked")
    public static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> out = new ArrayList<>();
        for (View v : (List<View>) views.get(instance)) {
            if (v.isShown()) {
                out.add(v);
            }
        }
        out.sort((a, b) -> Integer.compare(type(a), type(b)));
        return out;
    }

    private static int type(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    /** The visible texts of the top window. */
    public static List<String> visibleTexts() throws Exception {
        List<View> all = roots();
        List<String> texts = new ArrayList<>();
        if (!all.isEmpty()) {
            collect(all.get(all.size() - 1), texts);
        }
        return texts;
    }

    /** The visible texts of every window. */
    public static List<String> allTexts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    /** Clicks the shown view whose text is exactly text (or its clickable parent), topmost window first. */
    public boolean click(String text) throws Exception {
        List<View> all = roots();
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = find(all.get(i), text);
            if (v != null) {
                // a touch on a plain label lands on its nearest clickable parent
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                settle(300);
                return true;
            }
        }
        return false;
    }

    /** Writes three zigzag lines on a handwriting view with the pen (its stand-in hands the strokes over). */
    static void write(View pad) {
        DordavoNoteManager pen = DordavoNoteManager.getInstance(pad.getContext());
        for (int line = 0; line < 3; line++) {
            for (int i = 0; i <= 20; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                pen.penEvent(new DordavoEvent(pad.getId(), 100 + i * 20, 150 + line * 80 + (i % 2) * 30, 1f, 3f, 2, 0, action));
            }
        }
    }

    /** Taps the text view at character offset at, as a finger would. */
    static void tapText(TextView view, int at) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view whose text is the given one, in v or below it. */
    static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    /** Draws every window as the screen shows it into a PNG. */
    public static File snapshot(File png) throws Exception {
        List<View> all = roots();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < all.size(); i++) {
            View root = all.get(i);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (i > 0) {
                canvas.drawColor(0x66000000);
                if (at[0] == 0 && at[1] == 0) {
                    // a dialog window: the host leaves it unplaced, the system centres it
                    at[0] = (screen.widthPixels - root.getWidth()) / 2;
                    at[1] = (screen.heightPixels - root.getHeight()) / 2;
                }
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static final java.util.Map<Class<?>, IBinder> services = new java.util.HashMap<>();

    /**
     * Lets bindService reach a service of the app as the system would: hands over its binder. The
     * service is created once, like a service process that outlives the tests (libraries keep it in
     * static state).
     */
    public static void runBoundService(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        IBinder binder = services.get(cls);
        if (binder == null) {
            binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            services.put(cls, binder);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
    }

    /**
     * Ends the test's activities and closes every window left (HostApplication.onTerminate), so
     * no frame of this test runs while the host sets up the next one.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> c : ALL) {
            try {
                if (!c.get().isDestroyed()) {
                    c.get().finish();
                    c.pause().stop().destroy();
                }
            } catch (Throwable ignored) {
                // an activity that can't go through its end is still closed below
            }
        }
        ALL.clear();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Method remove = global.getMethod("removeView", View.class, boolean.class);
            for (View root : roots()) {
                remove.invoke(instance, root, true);
            }
        } catch (Exception ignored) {
            // nothing left to close
        }
    }
}
