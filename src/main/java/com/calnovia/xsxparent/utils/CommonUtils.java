package com.calnovia.xsxparent.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.widget.UserAgreementView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: resources, toasts, units, network state, keyboard,
 * text styling and dates. The context is the application's.
 */
public final class CommonUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static long lastClickTime;

    private CommonUtils() {
    }

    // ---------------- context and resources ----------------

    public static Context getContext() {
        return MyApplication.getAppContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String getResString(int resId) {
        return getResource().getString(resId);
    }

    public static String[] getResStringArry(int resId) {
        return getResource().getStringArray(resId);
    }

    public static int getResColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getResDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    // ---------------- toasts ----------------

    /**
     * Empty messages are not shown. Safe to call from any thread.
     */
    public static void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        showToast(getResString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showToast(getResString(resId), Toast.LENGTH_LONG);
    }

    private static void showToast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(() -> Toast.makeText(getContext(), msg, duration).show());
    }

    /**
     * Centred short toast with an icon above the text (R.layout.toast_layout).
     */
    public static void showShort(int iconRes, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(() -> {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_layout, null);
            ImageView icon = view.findViewById(R.id.img);
            TextView content = view.findViewById(R.id.tv_content);
            icon.setImageResource(iconRes);
            content.setText(msg);
            Toast toast = new Toast(getContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void showShort(int iconRes, int msgRes) {
        showShort(iconRes, getResString(msgRes));
    }

    // ---------------- units ----------------

    public static int dip2px(int dip) {
        float density = getResource().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Pixels for a text size in sp, following the user's font scale.
     */
    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResource().getDisplayMetrics()) + 0.5f);
    }

    // ---------------- misc ----------------

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        return hex(digest("MD5", text));
    }

    /**
     * Signature of a partner request: the values sorted, joined without separator, then hashed
     * with SHA-1 (lower-case hex). Sorting makes the sign independent of the order the values
     * were collected in (one caller gathers them from a HashMap).
     */
    public static String createNormalSign(String[] values) {
        return createNormalSign(values == null ? new ArrayList<>() : Arrays.asList(values));
    }

    public static String createNormalSign(List<String> values) {
        List<String> sorted = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                sorted.add(value == null ? "" : value);
            }
        }
        Collections.sort(sorted);
        StringBuilder builder = new StringBuilder();
        for (String value : sorted) {
            builder.append(value);
        }
        return hex(digest("SHA-1", builder.toString()));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * Headers that carry the user's token, for WebView pages of the backend. HeadersInterceptor
     * sends the same on every API call.
     */
    public static Map<String, String> getHeaders(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token == null ? "" : token);
        return headers;
    }

    public static String getCurrentVersion(Context context) {
        return getCurrentVersion(context, context.getPackageName());
    }

    /**
     * versionName of an installed package, "" when it is not installed.
     */
    public static String getCurrentVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVerCode(Context context) {
        return getVerCode(context, context.getPackageName());
    }

    /**
     * versionCode of an installed package, 0 when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device's ANDROID_ID, "" when the system gives none.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * true when called again within interval ms of the last call that returned false, i.e. a
     * repeated tap to ignore.
     */
    public static boolean doubleClick(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---------------- network ----------------

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable() && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---------------- activity and system ----------------

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Full display size including the system bars.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    // ---------------- keyboard and navigation bar ----------------

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the navigation bar on top of the given system UI flags; it comes back briefly on a
     * swipe from the edge.
     */
    @SuppressWarnings("deprecation")
    public static void hideNavigationBar(Window window, int systemUiVisibility) {
        if (window == null) {
            return;
        }
        int flags = systemUiVisibility
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Closes the keyboard when a touch lands outside the focused EditText.
     */
    public static void hideKeyboard(MotionEvent event, View focus, Activity activity) {
        if (event == null || activity == null || !(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    // ---------------- media and images ----------------

    /**
     * A copy of the bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Starts playing a raw sound; the caller stops and releases the returned player. null when
     * the sound cannot be opened.
     */
    public static MediaPlayer play(int rawRes, boolean loop) {
        MediaPlayer player = MediaPlayer.create(getContext(), rawRes);
        if (player == null) {
            return null;
        }
        player.setLooping(loop);
        player.start();
        return player;
    }

    /**
     * Opens the system installer for a downloaded apk, through the "<package>.provider"
     * FileProvider from Android N on.
     */
    public static void installApplication(File apk) {
        if (apk == null || !apk.exists()) {
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // ---------------- text and view styling ----------------

    /**
     * Restyles a tab's text with a size in sp and a Typeface style (NORMAL 0, BOLD 1). An empty
     * text keeps the tab's current text.
     */
    public static void setTabStyle(TabLayout.Tab tab, String text, int textSize, int typeface) {
        if (tab == null) {
            return;
        }
        CharSequence content = TextUtils.isEmpty(text) ? tab.getText() : text;
        if (content == null) {
            return;
        }
        SpannableString span = new SpannableString(content.toString());
        span.setSpan(new AbsoluteSizeSpan(sp2px(textSize)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(typeface), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tab.setText(span);
    }

    /**
     * Sets text, size in sp and Typeface style (NORMAL 0, BOLD 1) of a label.
     */
    public static void setTextViewStyle(TextView textView, String text, int textSize, int typeface) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTypeface(Typeface.defaultFromStyle(typeface));
    }

    /**
     * Sets a drop-down label's arrow (right drawable) and text colour, e.g. an up arrow in the
     * highlight colour while its pop-up is open.
     */
    public static void setTextViewColor(TextView textView, int drawableRes, int colorRes) {
        if (textView == null) {
            return;
        }
        Drawable drawable = getResDrawable(drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
        textView.setTextColor(getResColor(colorRes));
    }

    /**
     * Page buttons: with 0 or 1 pages both are off; on the first page only "next" works, on the
     * last only "previous", in between both.
     */
    public static void preNextEnable(TextView prev, TextView next, int page, int totalPage) {
        if (totalPage <= 1) {
            prev.setEnabled(false);
            next.setEnabled(false);
        } else if (page <= 1) {
            prev.setEnabled(false);
            next.setEnabled(true);
        } else if (page >= totalPage) {
            prev.setEnabled(true);
            next.setEnabled(false);
        } else {
            prev.setEnabled(true);
            next.setEnabled(true);
        }
    }

    /**
     * Shows text with the unit part (its last occurrence of span, e.g. "份" in "12份") drawn
     * smaller than the number.
     */
    public static void setTextSpan(String span, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int start = TextUtils.isEmpty(span) ? -1 : text.lastIndexOf(span);
        if (start >= 0) {
            spannable.setSpan(new RelativeSizeSpan(0.6f), start, start + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Makes each 《…》 title in the agreement line a link: the first opens the user agreement,
     * the second the privacy policy, the third the children's privacy rules (the pages of
     * UserAgreementView). The TextView's own text is used, or R.string.agree_user_agreement when
     * it has none.
     */
    public static void initProtocol(TextView textView) {
        if (textView == null) {
            return;
        }
        String message = TextUtils.isEmpty(textView.getText()) ? getResString(R.string.agree_user_agreement)
                : textView.getText().toString();
        SpannableString spannable = new SpannableString(message);
        int linkColor = getResColor(R.color.main_color);
        int index = 0;
        int from = 0;
        while (index < 3) {
            int start = message.indexOf('《', from);
            int end = start < 0 ? -1 : message.indexOf('》', start);
            if (start < 0 || end < 0) {
                break;
            }
            final int which = index;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Context context = widget.getContext();
                    if (which == 0) {
                        UserAgreementView.userRegisterAgreeIntent(context);
                    } else if (which == 1) {
                        UserAgreementView.userInfoAgreeIntent(context);
                    } else {
                        UserAgreementView.childrenAgreeIntent(context);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end + 1;
            index++;
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    // ---------------- dates ----------------

    /**
     * Default query range: from one month ago to today. The calendars are set to it and both
     * labels show it as yyyy-MM-dd.
     */
    public static void initDate(Calendar startCalendar, Calendar endCalendar, TextView startView, TextView endView) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long now = System.currentTimeMillis();
        endCalendar.setTimeInMillis(now);
        startCalendar.setTimeInMillis(now);
        startCalendar.add(Calendar.MONTH, -1);
        startView.setText(format.format(startCalendar.getTime()));
        endView.setText(format.format(endCalendar.getTime()));
    }

    /**
     * Opens a date picker on the calendar's date; the choice goes to listener.
     */
    public static void showCalendarWatch(FragmentActivity activity, Calendar calendar,
                                         DatePickerDialog.OnDateSetListener listener) {
        if (isDestroy(activity)) {
            return;
        }
        new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * School stage of a grade name: "高中", "初中", "小学", or "" when unknown.
     */
    public static String getYearPeriod(String grade) {
        if (TextUtils.isEmpty(grade)) {
            return "";
        }
        if (grade.contains("高")) {
            return "高中";
        }
        if (grade.contains("初") || grade.contains("七") || grade.contains("八") || grade.contains("九")) {
            return "初中";
        }
        if (grade.contains("一") || grade.contains("二") || grade.contains("三") || grade.contains("四")
                || grade.contains("五") || grade.contains("六") || grade.contains("小")) {
            return "小学";
        }
        return "";
    }

    // ---------------- colors ----------------

    /**
     * Colour of a "#RRGGBB" (or "RRGGBB") string; an empty or invalid one gives a random opaque
     * colour, e.g. for chart slices without a colour of their own.
     */
    public static Integer getColorByRgb(String rgb) {
        if (!TextUtils.isEmpty(rgb)) {
            try {
                return Color.parseColor(rgb.startsWith("#") ? rgb : "#" + rgb);
            } catch (IllegalArgumentException e) {
                // falls through to a random colour
            }
        }
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }
}
