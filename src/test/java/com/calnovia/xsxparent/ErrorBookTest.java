package com.calnovia.xsxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnovia.xsxparent.activity.collecterror.ErrorDetailActivity;
import com.calnovia.xsxparent.activity.collecterror.ErrorListActivity;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.activity.releasehw.view.CutItemCanvas;
import com.calnovia.xsxparent.activity.releasehw.view.FrameCutView;
import com.calnovia.xsxparent.bean.ErrorBean;
import com.calnovia.xsxparent.utils.UserUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Error book jobs from the main screen's first tab, as the parent of one child sees
 * them against the replacement servers. Counts are compared with themselves: other tests add too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorBookTest {

    private final AppDriver host = new AppDriver();

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** Every subject with its stored count; a pull-down shows errors added elsewhere since. */
    @Test
    public void indexShowsErrorCountsBySubject() throws Exception {
        Activity main = host.logIn("13800138002", "246802");
        for (String subject : new String[]{"语文", "数学", "英语", "物理"}) {
            assertTrue(subject, count(main, subject) >= 0);
        }
        int before = count(main, "语文");
        collect("语文", 2);
        refresh(main);
        assertEquals(before + 2, count(main, "语文"));
    }

    /** A subject's list filtered by source and time; a filter matching nothing shows the tip. */
    @Test
    public void subjectListFiltersBySourceAndTime() throws Exception {
        host.logIn("13800138002", "246802");
        Activity list = open("物理");
        assertTrue(texts(list).contains("物理错题本"));
        pick(R.id.tv_source, "拍照录入");
        // the seeded photo entry, 20 days old
        assertEquals(1, rows(list));
        assertTrue(texts(list).contains("来源：拍照录入"));
        pick(R.id.tv_time, "近一周");
        assertEquals(0, rows(list));
        assertTrue(texts(list).contains("暂无任何错题数据"));
        assertEquals(View.GONE, list.findViewById(R.id.clBottom).getVisibility());
        pick(R.id.tv_time, "近一个月");
        assertEquals(1, rows(list));
    }

    /** The list loads 20 rows, and scrolling to its end loads the rest. */
    @Test
    public void listLoadsMorePagesOnScroll() throws Exception {
        Activity main = host.logIn("13800138002", "246802");
        collect("数学", 21);
        refresh(main);
        int total = count(main, "数学");
        Activity list = open("数学");
        assertEquals(20, rows(list));
        RecyclerView rv = list.findViewById(R.id.rcyData);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        host.settle(1500);
        assertEquals(total, rows(list));
    }

    /** An error's page (with the token) and the questions found for its stored photo. */
    @Test
    public void errorDetailShowsPageAndSimilarQuestions() throws Exception {
        host.logIn("13800138002", "246802");
        open("物理");
        pick(R.id.tv_source, "拍照录入");
        tap("点击查看");
        Activity detail = host.settle(1500);
        assertEquals(ErrorDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("来源：拍照录入"));
        ShadowWebView page = shadowOf((WebView) detail.findViewById(R.id.webData));
        assertTrue(page.getLastLoadedUrl().endsWith("/parent/page/error?id=2"));
        assertEquals(UserUtil.INSTANCE.getUserToken(), page.getLastAdditionalHttpHeaders().get("Authorization"));
        // the stored photo is the bank question itself: shown as the original, then a similar one
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("原题", "相似题1")));
        assertTrue(webPages(detail).contains("声音在下列哪种介质中传播最快"));
    }

    /**
     * Without a stored photo the rendered page is searched (photo search); a photo id the
     * server does not know shows the no-data view.
     */
    @Test
    public void errorDetailSearchesByPageSnapshotOrShowsNoData() throws Exception {
        host.logIn("13800138002", "246802");
        Activity detail = detail(0);
        WebView web = detail.findViewById(R.id.webData);
        // the web engine's part (the host has none): it sizes the view and reports the page loaded
        web.setRight(web.getMeasuredWidth());
        web.setBottom(web.getMeasuredHeight());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        host.settle(2500);
        // a blank snapshot matches no question: two similar ones of the subject, no original
        assertTrue(texts(detail).contains("相似题2"));
        assertFalse(texts(detail).contains("原题"));
        assertTrue(webPages(detail).contains("km/h") || webPages(detail).contains("声音"));

        detail = detail(987654);
        assertEquals("未找到该题图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llNoData).getVisibility());
    }

    /** Chosen errors deleted in edit mode leave the list and the subject's count. */
    @Test
    public void deleteChosenErrorsInEditMode() throws Exception {
        Activity main = host.logIn("13800138002", "246802");
        collect("语文", 3);
        refresh(main);
        int before = count(main, "语文");
        Activity list = open("语文");
        tap("编辑");
        tap("删除错题（0）");
        assertEquals("没有选中的错题", ShadowToast.getTextOfLatestToast());
        check(list, 0);
        check(list, 1);
        tap("删除错题（2）");
        assertTrue(AppDriver.visibleTexts().contains("请确认是否删除这2道错题"));
        tap("确认删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 2, rows(list));
        assertTrue(texts(list).contains("编辑"));
        list.onBackPressed();
        refresh(main);
        assertEquals(before - 2, count(main, "语文"));
    }

    /**
     * Chosen errors are made into a PDF by the server, downloaded and printed page by page;
     * leaving edit mode clears the count of chosen errors.
     */
    @Test
    @Config(shadows = PrintSpy.class)
    public void printChosenErrors() throws Exception {
        Activity main = host.logIn("13800138002", "246802");
        collect("英语", 2);
        refresh(main);
        Activity list = open("英语");
        tap("去组卷");
        check(list, 0);
        check(list, 1);
        PrintSpy.adapter = null;
        AppDriver.runBoundService(FileDownloadService.SeparateProcessService.class);
        tap("生成PDF打印（2）");
        host.settle(3000);
        assertNotNull("handed to the print service", PrintSpy.adapter);
        String pdf = new String(writePages(PrintSpy.adapter), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Error book - QS10002"));
        assertEquals(2, pdf.split("/Subtype /Image").length - 1);
        pick(R.id.tv_print, "已打印");
        assertTrue(rows(list) >= 2);
        // rows checked in edit mode are unchecked on leaving it, and the print count with them
        tap("编辑");
        check(list, 0);
        check(list, 1);
        tap("取消编辑");
        assertEquals("生成PDF打印（0）", ((TextView) list.findViewById(R.id.tv_change)).getText().toString());
    }

    /**
     * A page photographed sideways is turned upright and cut into its three questions; with
     * no box chosen nothing is saved; the two chosen join the subject picked.
     */
    @Test
    public void collectErrorsByPhoto() throws Exception {
        Activity main = host.logIn("13800138002", "246802");
        int before = count(main, "英语");
        tap("拍照收错题");
        FrameCutView frame = photo(picture(true, false), true).findViewById(R.id.flPhoto);
        List<CutItemCanvas> boxes = frame.getCutItemCanvasList();
        assertEquals(3, boxes.size());
        for (CutItemCanvas box : boxes) {
            touch(frame, box.rect.left + 20, box.rect.centerY());
        }
        tap("保存错题");
        assertTrue(AppDriver.visibleTexts().contains("没有题目被选择"));
        top().findViewById(R.id.tv_right).performClick();
        touch(frame, boxes.get(0).rect.left + 20, boxes.get(0).rect.centerY());
        touch(frame, boxes.get(2).rect.left + 20, boxes.get(2).rect.centerY());
        tap("保存错题");
        View wheel = all(top()).stream().filter(v -> v.getClass().getSimpleName().equals("WheelColumn")).findFirst().get();
        // five rows show; a tap two rows below the middle turns the wheel to 英语
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() * 0.9f);
        frames(top(), 600);
        tap("确定");
        Activity list = host.settle(4000);
        assertEquals(ErrorListActivity.class, list.getClass());
        assertTrue(texts(list).contains("英语错题本"));
        list.onBackPressed();
        refresh(main);
        assertEquals(before + 2, count(main, "英语"));
    }

    /** Turning one photo upright does not turn the next one, taken upright. */
    @Test
    public void rotationIsNotCarriedToTheNextPhoto() throws Exception {
        host.logIn("13800138002", "246802");
        tap("拍照收错题");
        photo(picture(true, false), true).onBackPressed();
        host.current().onBackPressed();
        Activity cut = photo(picture(false, false), false);
        assertEquals(3, ((FrameCutView) cut.findViewById(R.id.flPhoto)).getCutItemCanvasList().size());
    }

    /**
     * A page picked in the album is enhanced and has its handwriting erased before it is cut,
     * so the pen-written answer under a question gets no box of its own.
     */
    @Test
    public void albumPageIsEnhancedAndErasedBeforeCutting() throws Exception {
        host.logIn("13800138002", "246802");
        Activity camera = tap("拍照收错题");
        camera.findViewById(R.id.flAlum).performClick();
        Activity album = host.settle(500);
        // the system's part: the parent picks the page in the picker, its answer reaches the album
        // screen, and the album screen's answer the camera screen
        shadowOf(album).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(false, true))));
        shadowOf(camera).receiveResult(new Intent(camera, ImageSelectorActivity.class),
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Activity cut = host.settle(6000);
        assertEquals(3, ((FrameCutView) cut.findViewById(R.id.flPhoto)).getCutItemCanvasList().size());
    }

    /** Stands in for the system print service: keeps the document the app hands over. */
    @Implements(PrintManager.class)
    public static class PrintSpy {
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    /** Lays the document out and has it write its pages to a file, as the print service does. */
    private static byte[] writePages(PrintDocumentAdapter adapter) throws Exception {
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        List<String> done = new ArrayList<>();
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                done.add("layout");
            }
        }, null);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed.pdf");
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            done.add("write");
                        }
                    });
        }
        assertEquals("[layout, write]", done.toString());
        return Files.readAllBytes(out.toPath());
    }

    /**
     * On the camera screen: takes the picture (the stand-in camera delivers the file), turns it a
     * quarter clockwise if asked and confirms the crop; returns the question-cutting screen.
     */
    private Activity photo(File picture, boolean rotate) throws Exception {
        TakePhotoActivity.sStandInPicturePath = picture.getPath();
        host.current().findViewById(R.id.img_take_photo).performClick();
        Activity edit = host.settle(1500);
        if (rotate) {
            edit.findViewById(R.id.flRotate).performClick();
        }
        edit.findViewById(R.id.ivSure).performClick();
        return host.settle(4000);
    }

    /** ErrorDetailActivity as the list opens it, for the seeded photo entry with another photo id. */
    private Activity detail(int photoId) throws Exception {
        ErrorBean bean = new ErrorBean();
        bean.setId(2);
        bean.setSource("拍照录入");
        bean.setCreated_at("2024-01-01 08:00:00");
        bean.setContent_url(AppDriver.serverUrl() + "/parent/page/error?id=2");
        bean.setMac_photo_img_id(photoId);
        host.start(new Intent(RuntimeEnvironment.getApplication(), ErrorDetailActivity.class)
                .putExtra("errorBean", bean).putExtra("subject", "物理"));
        return host.settle(1500);
    }

    /**
     * A page photo: white, three questions of dark text-like bars with blank gaps between them;
     * sideways (as held in landscape) when asked; answered: a blue pen answer under the first.
     */
    private static File picture(boolean sideways, boolean answered) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(sideways ? 1200 : 900, sideways ? 900 : 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (sideways) {
            canvas.translate(0, 900);
            canvas.rotate(-90);
        }
        Paint ink = new Paint();
        ink.setColor(0xFF202020);
        for (int q = 0; q < 3; q++) {
            for (int line = 0; line < 3; line++) {
                int top = 120 + q * 360 + line * 50;
                canvas.drawRect(80, top, 820 - line * 150, top + 28, ink);
            }
        }
        ink.setColor(0xFF1E3CC8);
        ink.setStrokeWidth(8);
        for (int x = 120; answered && x < 480; x += 30) {
            canvas.drawLine(x, 350, x + 15, 310, ink);
            canvas.drawLine(x + 15, 310, x + 30, 350, ink);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page" + sideways + answered + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Another phone of the family saves n photo errors of the subject for the logged-in child. */
    private static void collect(String subject, int n) throws Exception {
        RequestBody jpeg = RequestBody.create(MediaType.parse("image/jpeg"), Files.readAllBytes(picture(false, false).toPath()));
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("subject", subject);
        for (int i = 1; i <= n; i++) {
            body.addFormDataPart("cut" + i, "cut" + i + ".jpg", jpeg);
        }
        Request request = new Request.Builder().url(AppDriver.serverUrl() + "/parent/ErrorWork/saveErrorWork")
                .header("Authorization", UserUtil.INSTANCE.getUserToken()).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    /** Pulls the error book down to refresh it. */
    private void refresh(Activity main) throws Exception {
        ((SmartRefreshLayout) main.findViewById(R.id.srf_content)).autoRefresh();
        host.settle(2000);
    }

    /** The count the error book shows for the subject ("3题" -> 3). */
    private static int count(Activity main, String subject) {
        List<String> shown = texts(main);
        return Integer.parseInt(shown.get(shown.indexOf(subject) + 1).replace("题", ""));
    }

    private Activity open(String subject) throws Exception {
        tap(subject);
        return host.settle(700);
    }

    /** Chooses an option in one of the list's filter popups (R.id.tv_source, tv_time, tv_print). */
    private void pick(int filter, String option) throws Exception {
        host.current().findViewById(filter).performClick();
        host.settle(800);
        tap(option);
        host.settle(700);
    }

    /** Rows the list holds. */
    private static int rows(Activity list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rcyData)).getAdapter()).getData().size();
    }

    /** Ticks the check box of the list's row. */
    private void check(Activity list, int row) throws Exception {
        ((RecyclerView) list.findViewById(R.id.rcyData)).findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.rl_check).performClick();
        host.settle(800);
    }

    /** The HTML the screen's web views were given as data (the questions found). */
    private static String webPages(Activity activity) {
        StringBuilder html = new StringBuilder();
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
                html.append(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
            }
        }
        return html.toString();
    }

    /** Taps the shown text's nearest clickable view, topmost window first; screens take one tap per 700 ms. */
    private Activity tap(String text) throws Exception {
        List<View> roots = AppDriver.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View v : all(roots.get(i))) {
                if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                    while (!v.isClickable() && v.getParent() instanceof View) {
                        v = (View) v.getParent();
                    }
                    v.performClick();
                    return host.settle(800);
                }
            }
        }
        throw new AssertionError("not shown: " + text + " in " + AppDriver.allTexts());
    }

    private void touch(View v, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(100);
    }

    /** Runs the clock for ms, drawing the window every frame as the screen would (the host draws nothing). */
    private void frames(View root, long ms) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 50) {
            host.settle(50);
            root.draw(canvas);
        }
    }

    private static View top() throws Exception {
        List<View> roots = AppDriver.roots();
        return roots.get(roots.size() - 1);
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The view and its descendants, breadth first. */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) out.get(i)).getChildCount(); j++) {
                    out.add(((ViewGroup) out.get(i)).getChildAt(j));
                }
            }
        }
        return out;
    }
}
