/*
 * Stand-in for the school servers that the app calls through Retrofit (network/ServiceFactory):
 * a small HTTP server on 127.0.0.1 that keeps its data in memory, seeded from seed.json beside
 * this file. All base URLs live under one root:
 *   Total       http://127.0.0.1:PORT/parent/
 *   XiaoXi      http://127.0.0.1:PORT/xiaoxi/index.php/
 *   ImageHandle http://127.0.0.1:PORT/img/
 * Files it hands out are under /files/, HTML pages under /parent/page/. The token travels in the
 * Authorization header ("Bearer " optional); an unknown or expired token is answered with code
 * 401, a failed request with code 201, success with 200. Enhancing, erasing and cutting pictures
 * are plain stand-ins (enhancing returns the picture unchanged, erasing whitens coloured pen
 * strokes, cuts follow the blank gaps of the page).
 */
package com.calnovia.xsxparent.stubserver;

import com.calnovia.xsxparent.stubserver.StubStore.BankQ;
import com.calnovia.xsxparent.stubserver.StubStore.Clazz;
import com.calnovia.xsxparent.stubserver.StubStore.ErrorItem;
import com.calnovia.xsxparent.stubserver.StubStore.Option;
import com.calnovia.xsxparent.stubserver.StubStore.Parent;
import com.calnovia.xsxparent.stubserver.StubStore.Reply;
import com.calnovia.xsxparent.stubserver.StubStore.School;
import com.calnovia.xsxparent.stubserver.StubStore.Session;
import com.calnovia.xsxparent.stubserver.StubStore.Student;
import com.calnovia.xsxparent.stubserver.StubStore.Work;
import com.calnovia.xsxparent.stubserver.StubStore.WorkQ;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.calnovia.xsxparent.stubserver.StubStore.fmt;
import static com.calnovia.xsxparent.stubserver.StubStore.m;

public final class StubServer {

    /** Answer code for a missing, unknown or expired token. */
    public static final int TOKEN_EXPIRED = 401;
    /** Answer code for a refused request (wrong password, bad code, ...); msg says why. */
    public static final int FAIL = 201;
    public static final int OK = 200;

    static HttpServer server;
    static ExecutorService pool;
    static StubServer running;

    final StubStore store;
    final String base;
    /** The learning machine's papers part (its test hooks read it). */
    StubPadPapers papers;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    StubServer(StubStore store, String base) {
        this.store = store;
        this.base = base;
        addRoutes();
        addTeacherRoutes();
        StubTeacher.add(this);
        StubPad.add(this);
        StubPadStudy.add(this);
        StubPadPapers.add(this);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        StubStore store = StubStore.load();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer stub = new StubServer(store, "http://127.0.0.1:" + s.getAddress().getPort());
        s.createContext("/", stub::handle);
        pool = Executors.newFixedThreadPool(4);
        s.setExecutor(pool);
        s.start();
        server = s;
        running = stub;
        return s.getAddress().getPort();
    }

    /**
     * Test hook: the version Home/Mqtt/getPadVersion offers from now on; file names a package in
     * files/ beside seed.json (or in -Dstubserver.files), "" for none.
     */
    public static synchronized void offerVersion(int code, String name, String msg, int forceUpgrade, String file) {
        synchronized (running.store) {
            StubStore.Version v = running.store.seed.app_version;
            v.version_code = code;
            v.version_name = name;
            v.msg = msg;
            v.forceUpgrade = forceUpgrade;
            v.download_file = file;
        }
    }

    /** Test hook: the running server starts over from the seed (same port), as a fresh start does. */
    public static synchronized void reset() throws IOException {
        StubServer stub = new StubServer(StubStore.load(), running.base);
        server.removeContext("/");
        server.createContext("/", stub::handle);
        running = stub;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String root = "http://127.0.0.1:" + port;
        System.out.println("StubServer on " + root + "/");
        System.out.println("Total:       " + root + "/parent/");
        System.out.println("XiaoXi:      " + root + "/xiaoxi/index.php/");
        System.out.println("ImageHandle: " + root + "/img/");
    }

    /** One request: query, form and multipart text fields in f, uploaded files in files. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new TreeMap<>(Comparator
                .comparingInt((String k) -> k.replaceAll("\\D", "").isEmpty() ? -1 : Integer.parseInt(k.replaceAll("\\D", "")))
                .thenComparing(k -> k));
        String token = "";
        /** The pad's session cookie (pad=...) sent, and one the answer sets (null: none). */
        String cookie = "", setCookie;

        String p(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = parse(ex);
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("[StubServer] " + ex.getRequestMethod() + " " + path + " " + r.f.keySet() + " " + r.files.keySet());
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/parent/page/")) {
                String html;
                synchronized (store) {
                    html = page(path.substring(13), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<h3>页面不存在</h3>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (store) {
                answer = route(path.toLowerCase(Locale.ROOT), r, ex);
            }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", "pad=" + r.setCookie + "; Path=/");
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("[StubServer] " + (answer instanceof Map ? ((Map<?, ?>) answer).get("code") : answer == null ? 404 : 200) + " " + path);
            }
            if (answer == null) {
                sendJson(ex, 404, m("code", 404, "msg", "接口不存在: " + path));
            } else {
                sendJson(ex, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, m("code", 500, "msg", "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    Object route(String p, Req r, HttpExchange ex) {
        java.util.function.Function<Req, Object> open = openRoutes.get(p);
        if (open != null) return open.apply(r);
        if (p.startsWith("/xiaoxi/index.php/")) {
            return p.endsWith("/home/mqtt/getpadversion") ? padVersion() : null;
        }
        if (p.equals("/img/jx/index.php/api/textin/send_textin") || p.equals("/jx/index.php/api/textin/send_textin")) return enhance(r);
        if (!p.startsWith("/parent/")) return null;
        String a = p.substring(8);
        switch (a) {
            case "login/login": return login(r);
            case "login/loginchoice": return loginChoice(r);
            case "login/getcode": return sendCode(r);
            case "login/searchschool": return searchSchool(r);
            case "login/searchstudent": return searchStudent(r);
            case "login/create": return createUser(r);
            case "login/resetpassword": return resetPassword(r);
            case "user/getnewtoken": return newToken(r, ex);
            case "user/loginout":
                store.sessions.remove(r.token);
                return ok("退出成功", null);
            default:
                break;
        }
        if (a.equals("api/maclogin/getjx")) return schools();
        // registering on the pad: the seed's provinces and cities; the grades are its classes' grades
        if (a.equals("api/maclogin/getprov")) return ok(null, store.seed.provinces);
        if (a.equals("api/maclogin/getgrade")) {
            Set<String> grades = new LinkedHashSet<>();
            for (Clazz c : store.seed.classes) grades.add(c.grade);
            List<Object> list = new ArrayList<>();
            for (String g : grades) list.add(m("value", g));
            return ok(null, list);
        }
        BiFunction<Session, Req, Object> handler = routes.get(a), forTeacher = teacherRoutes.get(a);
        if (handler == null && forTeacher == null) return null;
        Session s = session(r.token);
        if (s == null && r.token.isEmpty()) s = padSignIn.apply(r);
        if (s == null) return m("code", TOKEN_EXPIRED, "msg", "登录已过期，请重新登录");
        BiFunction<Session, Req, Object> h = s.teacher != 0 ? forTeacher : handler;
        return h == null ? fail("当前账号不能使用该功能") : h.apply(s, r);
    }

    /**
     * The learning machine's sign-in a request without a token acts for (StubPad: a student-ID or
     * phone-binding sign-in hands the pad no token; its requests name the student by unum and
     * the school by db_id, or an exam, or carry the pad's session cookie); null if none.
     */
    java.util.function.Function<Req, Session> padSignIn = r -> null;

    /** Endpoints that need no token (sign-in, other servers), by full lower-case path. */
    final Map<String, java.util.function.Function<Req, Object>> openRoutes = new HashMap<>();

    /** Teacher-screen endpoints (first list/detail of each screen), by lower-case path. */
    final Map<String, BiFunction<Session, Req, Object>> teacherRoutes = new HashMap<>();

    void addTeacherRoutes() {
        teacherRoutes.put("schoolclass/index", this::teacherClasses);
        teacherRoutes.put("schoolclass/show", this::classMembers);
        teacherRoutes.put("work/getworklist", this::teacherWorks);
        teacherRoutes.put("todo/index", this::todoList);
        teacherRoutes.put("todo/gettodomessage", (s, r) -> ok(null, m("count", todoWorks(s).size())));
        teacherRoutes.put("dict/getgradeselect", (s, r) -> ok(null, options(s, "grade", "name")));
        teacherRoutes.put("subject/select", (s, r) -> {
            List<Object> list = new ArrayList<>();
            for (String sub : store.seed.subjects) list.add(m("name", sub, "value", sub));
            return ok(null, list);
        });
        teacherRoutes.put("student/alltags", (s, r) -> ok(null, options(s, "class", "name")));
        teacherRoutes.put("work/getworktypelist", (s, r) -> ok(null, workTypes()));
        teacherRoutes.put("work/getworksearchinfo", this::workFiltersOfClass);
        teacherRoutes.put("work/getworkdetail", this::teacherWorkDetail);
        teacherRoutes.put("work/getwork", this::teacherWorkInfo);
        teacherRoutes.put("schoolclass/students", (s, r) -> ok(null, members(s, r, false, false)));
        teacherRoutes.put("schoolclass/teachers", (s, r) -> ok(null, members(s, r, true, false)));
        teacherRoutes.put("schoolclass/allstudents", (s, r) -> ok(null, page(members(s, r, false, true), r.i("page", 1), r.i("page_limit", 20))));
        teacherRoutes.put("schoolclass/allteachers", (s, r) -> ok(null, page(members(s, r, true, true), r.i("page", 1), r.i("page_limit", 20))));
        teacherRoutes.put("question/getquestionlist", this::studentAnswers);
        teacherRoutes.put("question/getnextquestionlist", this::nextStudentAnswers);
    }

    /** Endpoints under /parent/ that need a valid token, by lower-case path. */
    final Map<String, BiFunction<Session, Req, Object>> routes = new HashMap<>();

    void addRoutes() {
        routes.put("user/listallaccount", this::listAllAccount);
        routes.put("user/changeaccount", this::changeAccount);
        routes.put("user/index", (s, r) -> userInfo(s));
        // the app's settings are the same for everyone: the learning machine's student-ID and
        // phone-binding sign-ins hand the pad no token
        openRoutes.put("/parent/appconfig/get", r -> ok(null, store.seed.app_config));
        routes.put("home/index", (s, r) -> errorSubjects(s));
        routes.put("config/geterrorworksourceconfig", (s, r) -> ok(null, store.seed.error_sources));
        routes.put("config/geterrorworktimeconfig", (s, r) -> ok(null, store.seed.error_times));
        routes.put("errorwork/list", this::errorList);
        routes.put("errorwork/deleteerrorwork", this::deleteErrors);
        routes.put("errorwork/printerrorwork", this::printErrors);
        routes.put("errorwork/takephotodatabyali", (s, r) -> cut(r));
        routes.put("errorwork/saveerrorwork", this::saveErrors);
        routes.put("searchques/imgsearch", this::imgSearch);
        routes.put("searchques/photosearch", (s, r) -> photoSearch(r));
        routes.put("writingerase/getocrdata", (s, r) -> erase(r));
        routes.put("work/getselectdata", (s, r) -> workFilters(s));
        routes.put("work/index", this::workList);
        routes.put("question/getquestionlist", this::questionList);
        routes.put("question/submitmyanswer", this::submitAnswer);
        routes.put("question/getstudentanswerimgs", this::answerImages);
        routes.put("work/getreporturl", (s, r) -> reportUrl(s, firstNumber(r.p("data")), true));
        routes.put("work/getworkreport", (s, r) -> reportUrl(s, r.i("work_id", 0), false));
        routes.put("work/getworkwrong", this::wrongPage);
        routes.put("work/downloadworkwrong", this::wrongPdf);
        routes.put("todo/gettodomessage", (s, r) -> todoCount(s));
        // learning machine (the session's child as the pad's student)
        routes.put("api/onlinework/domyonlinework", (s, r) -> onlineWork(s, r, ""));
        routes.put("api/onlinework/getworkcorrectresult", (s, r) -> onlineWork(s, r, r.p("type")));
        routes.put("android/work/getmyreport", this::workReport);
        routes.put("api/photo/photo_catch_topic_v20231128", (s, r) -> photoTopics(s, r.p("subject"), -1, r.p("type"), r.p("reason")));
        routes.put("api/photo/catch_detail_topic_v20231128", (s, r) -> photoTopics(s, "", r.i("word_id", -1), r.p("type"), r.p("reason")));
        routes.put("api/photo/photo_catch_item_v20231128", this::photoDocs);
        routes.put("api/photo/get_topic_detail", (s, r) -> {
            ErrorItem e = photoError(s, r.i("topic_id", -1));
            if (e == null) return fail("题目不存在");
            Map<String, Object> found = (Map<String, Object>) similar(StubMedia.hash(store.images.get(e.img_id).data), e.subject);
            if (found.get("data") != null) ((Map<String, Object>) found.get("data")).put("my_repractice", photoPractices(s, e));
            return found;
        });
        routes.put("api/photo/getsimilar", this::photoSimilar);
        routes.put("api/xuekewangjm/xkw_paper_detail", this::paper);
        routes.put("api/xuekewang/get_hand_question", this::handQuestions);
        routes.put("api/xuekewang/exam_get_ques", this::examResult);
        routes.put("api/score/getpaper", this::examPaperImages);
        routes.put("api/score/getboruo", this::weakPoints);
        routes.put("api/newscore/getcjd", this::examScores);
        routes.put("api/learningmachine/get_newest_item", this::latestExam);
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> map = m("code", OK, "msg", msg == null ? "success" : msg);
        if (data != null) map.put("data", data);
        return map;
    }

    static Map<String, Object> fail(String msg) {
        return m("code", FAIL, "msg", msg);
    }

    String fileUrl(int id) {
        StubStore.Image img = store.images.get(id);
        return base + "/files/" + id + "." + StubMedia.extOf(img == null ? "" : img.mime);
    }

    List<String> fileUrls(List<Integer> ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(fileUrl(id));
        return out;
    }

    // ---------------------------------------------------------------- accounts

    /** Test hook: the code last texted to phone (what the phone's owner reads), or null. */
    public static String sentCode(String phone) {
        synchronized (running.store) {
            String[] sent = running.store.smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /**
     * Test hook: every login so far expires. renewable: user/getNewToken still renews it;
     * otherwise the server forgets it and the user must log in again.
     */
    public static void expireTokens(boolean renewable) {
        synchronized (running.store) {
            if (renewable) {
                running.store.sessions.values().forEach(s -> s.issued = 0);
            } else {
                running.store.sessions.clear();
            }
        }
    }

    Session session(String token) {
        Session s = store.sessions.get(token);
        if (s == null || System.currentTimeMillis() - s.issued > store.seed.token_ttl_seconds * 1000L) return null;
        return s;
    }

    Session newSession(Parent p, int studentId) {
        Session s = new Session();
        s.token = store.newToken();
        s.parent = p.id;
        s.student = studentId;
        s.issued = System.currentTimeMillis();
        store.sessions.put(s.token, s);
        return s;
    }

    /** The UserBean the app stores: the chosen child, the parent's phone and the token. */
    Map<String, Object> userBean(Session s) {
        Parent p = store.parent(s.parent);
        Student st = store.student(s.student);
        Clazz c = store.clazz(st.class_id);
        School sc = store.school(c.school_id);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return m("token", s.token, "phone", p.phone, "name", st.name, "school", sc.name, "grade", c.grade,
                "classx", c.classx, "graduate", c.graduate, "semester", month >= 2 && month <= 7 ? "下学期" : "上学期",
                "jx_unum", st.unum, "xsx_unum", st.unum, "mac_unum", st.unum, "student_id", st.id,
                "parent_name", p.name, "userType", 2, "multiple", 0);
    }

    List<Object> children(Parent p, int current) {
        List<Object> list = new ArrayList<>();
        for (int id : p.children) {
            Student st = store.student(id);
            Clazz c = store.clazz(st.class_id);
            list.add(m("id", st.id, "login_id", p.id, "name", st.name, "school", store.school(c.school_id).name,
                    "grade", c.grade, "classx", c.classx, "now", id == current ? 1 : 0, "selected", false));
        }
        return list;
    }

    Object login(Req r) {
        Parent p = store.parentByPhone(r.p("phone"));
        // a teacher's phone on the login screen opens the (legacy) teacher screens
        if ("1".equals(r.p("type")) || p == null && store.teacherByPhone(r.p("phone")) != null) return teacherLogin(r);
        if (!r.p("type").isEmpty() && !"2".equals(r.p("type"))) return fail("该账号类型不能登录家长端");
        if (p == null) return fail("该手机号未注册");
        if (!p.password.equals(r.p("password"))) return fail("账号或密码错误");
        if (p.children.isEmpty()) return fail("该账号未绑定学生，请先绑定");
        if (p.children.size() == 1) return ok("登录成功", userBean(newSession(p, p.children.get(0))));
        String key = store.newToken();
        store.loginKeys.put(key, p.id);
        return ok("请选择要查看的孩子", m("multiple", 1, "key", key, "phone", p.phone, "list", children(p, 0)));
    }

    Object loginChoice(Req r) {
        Integer pid = store.loginKeys.get(r.p("key"));
        if (pid == null) return fail("登录信息已失效，请重新登录");
        Parent p = store.parent(pid);
        int sid = r.i("id", 0);
        if (r.i("login_id", 0) != p.id || !p.children.contains(sid)) return fail("请选择要查看的孩子");
        return ok("登录成功", userBean(newSession(p, sid)));
    }

    Object newToken(Req r, HttpExchange ex) {
        Session old = store.sessions.remove(r.token);
        if (old == null || old.teacher == 0 && store.parent(old.parent) == null) {
            return m("code", TOKEN_EXPIRED, "msg", "登录已过期，请重新登录");
        }
        Session s = old.teacher != 0 ? teacherSession(store.teacher(old.teacher)) : newSession(store.parent(old.parent), old.student);
        ex.getResponseHeaders().set("Authorization", "Bearer " + s.token);
        return ok("success", s.teacher != 0 ? teacherBean(s) : userBean(s));
    }

    Object sendCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = store.newCode();
        store.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[StubServer] SMS to " + phone + ": " + code);
        return ok("验证码已发送（本地测试短信：" + code + "）", null);
    }

    /** A code is good for 10 minutes; consume=true uses it up. */
    boolean checkCode(String phone, String code, boolean consume) {
        String[] sent = store.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > 600000L) {
            return false;
        }
        if (consume) store.smsCodes.remove(phone);
        return true;
    }

    Object searchSchool(Req r) {
        String kw = r.p("keyword");
        List<Object> found = new ArrayList<>();
        for (School s : store.seed.schools) {
            if (s.name.contains(kw) || s.alias.contains(kw)) found.add(m("id", s.id, "alias", s.alias, "name", s.name));
        }
        return ok(null, page(found, r.i("page", 1), r.i("page_limit", 20)));
    }

    /** Laravel-style page: current_page, last_page, per_page, total, data. */
    static Map<String, Object> page(List<?> all, int page, int limit) {
        page = Math.max(1, page);
        limit = Math.max(1, limit);
        int from = Math.min(all.size(), (page - 1) * limit);
        return m("current_page", page, "last_page", Math.max(1, (all.size() + limit - 1) / limit), "per_page", limit,
                "total", all.size(), "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
    }

    Object searchStudent(Req r) {
        if (!checkCode(r.p("phone"), r.p("code"), false)) return fail("验证码错误或已过期");
        if (r.p("keyword").isEmpty()) return fail("请输入学生姓名");
        List<Object> found = new ArrayList<>();
        for (Student st : store.seed.students) {
            Clazz c = store.clazz(st.class_id);
            // a learning machine's public user has no class
            if (c != null && String.valueOf(c.school_id).equals(r.p("school_id")) && st.name.contains(r.p("keyword"))) {
                found.add(m("id", st.id, "name", st.name, "desc", store.className(c)));
            }
        }
        return ok(found.isEmpty() ? "未找到该学生，请核对学校和姓名" : "success", m("data", found));
    }

    Object createUser(Req r) {
        String phone = r.p("phone");
        int sid = r.i("student_id", 0);
        Student st = store.student(sid);
        if (st == null || store.clazz(st.class_id) == null || !String.valueOf(store.clazz(st.class_id).school_id).equals(r.p("school_id"))) {
            return fail("请先搜索并选择学生");
        }
        if (!checkCode(phone, r.p("code"), false)) return fail("验证码错误或已过期");
        Parent p = store.parentByPhone(phone);
        boolean register = !r.p("password").isEmpty();
        if (register && p != null) return fail("该手机号已注册，请直接登录或绑定学生");
        if (!register && p == null) return fail("该手机号未注册，请先注册");
        if (register) {
            p = new Parent();
            p.id = store.newId();
            p.phone = phone;
            p.password = r.p("password");
            p.name = "家长" + phone.substring(phone.length() - 4);
            store.seed.parents.add(p);
        } else if (p.children.contains(sid)) {
            return fail("已绑定该学生");
        }
        p.children.add(sid);
        checkCode(phone, r.p("code"), true);
        return ok(register ? "注册成功，请登录" : "绑定成功", null);
    }

    Object resetPassword(Req r) {
        Parent p = store.parentByPhone(r.p("phone"));
        if (p == null) return fail("该手机号未注册");
        if (r.p("new_password").isEmpty()) return fail("请输入新密码");
        if (!checkCode(p.phone, r.p("code"), true)) return fail("验证码错误或已过期");
        p.password = r.p("new_password");
        store.sessions.values().removeIf(s -> s.parent == p.id);
        return ok("密码修改成功，请重新登录", null);
    }

    Object listAllAccount(Session s, Req r) {
        Parent p = store.parent(s.parent);
        if (!p.phone.equals(r.p("phone"))) return fail("手机号与当前账号不一致");
        String key = store.newToken();
        store.loginKeys.put(key, p.id);
        return ok(null, m("multiple", p.children.size() > 1 ? 1 : 0, "key", key, "phone", p.phone, "list", children(p, s.student)));
    }

    Object changeAccount(Session s, Req r) {
        Integer pid = store.loginKeys.get(r.p("key"));
        Parent p = store.parent(s.parent);
        int sid = r.i("id", 0);
        if (pid == null || pid != p.id || r.i("login_id", 0) != p.id || !p.children.contains(sid)) {
            return fail("切换失败，请刷新后重试");
        }
        return ok("切换成功", userBean(newSession(p, sid)));
    }

    Object userInfo(Session s) {
        Student st = store.student(s.student);
        Clazz c = store.clazz(st.class_id);
        List<String> classes = new ArrayList<>();
        classes.add(store.className(c));
        return ok(null, m("name", st.name, "school", store.school(c.school_id).name, "class_list", classes,
                "phone", store.parent(s.parent).phone, "parent_name", store.parent(s.parent).name));
    }

    Object padVersion() {
        StubStore.Version v = store.seed.app_version;
        String file = v.download_file == null ? "" : v.download_file;
        return m("code", OK, "msg", v.msg, "version_code", v.version_code, "version_name", v.version_name,
                "download_url", file.isEmpty() ? "" : base + "/files/" + file, "updateTime", v.updateTime,
                "forceUpgrade", v.forceUpgrade);
    }

    Object todoCount(Session s) {
        int n = 0;
        for (Work w : classWorks(s)) if (!done(w, s.student) && isUpload(w) == 1) n++;
        return ok(null, m("count", n));
    }

    // ---------------------------------------------------------------- error book

    Object errorSubjects(Session s) {
        List<Object> list = new ArrayList<>();
        for (String sub : store.seed.subjects) {
            int n = 0;
            for (ErrorItem e : store.seed.errors) if (e.student_id == s.student && sub.equals(e.subject)) n++;
            list.add(m("subject", sub, "value", n));
        }
        return ok(null, list);
    }

    String sourceLabel(int source) {
        for (Option o : store.seed.error_sources) if (o.value == source) return o.label;
        return "其他";
    }

    Map<String, Object> errorBean(ErrorItem e) {
        BankQ q = store.bank(e.bank_id);
        return m("id", e.id, "name", q != null ? q.knowledge : "拍照错题", "subject", e.subject,
                "mac_unum", store.student(e.student_id).unum, "source", sourceLabel(e.source),
                "created_at", fmt(e.at), "content_url", base + "/parent/page/error?id=" + e.id,
                "mac_photo_img_id", e.img_id, "is_print", e.is_print, "work_id", e.work_id);
    }

    Object errorList(Session s, Req r) {
        String subject = r.p("subject");
        int source = r.i("source", 0), days = r.i("time", 0), print = r.i("is_print", 0);
        long now = System.currentTimeMillis();
        List<ErrorItem> found = new ArrayList<>();
        for (ErrorItem e : store.seed.errors) {
            if (e.student_id != s.student) continue;
            if (!subject.isEmpty() && !subject.equals(e.subject)) continue;
            if (source != 0 && e.source != source) continue;
            if (days > 0 && now - e.at > days * 86400000L) continue;
            if (print == 1 && e.is_print != 0 || print == 2 && e.is_print == 0) continue;
            found.add(e);
        }
        found.sort((x, y) -> x.at != y.at ? Long.compare(y.at, x.at) : Integer.compare(y.id, x.id));
        List<Object> beans = new ArrayList<>();
        for (ErrorItem e : found) beans.add(errorBean(e));
        return ok(null, page(beans, r.i("page", 1), r.i("page_limit", 20)));
    }

    /** The current student's error entries named in a comma list of ids, in the list's order. */
    List<ErrorItem> chosenErrors(Session s, String ids) {
        List<ErrorItem> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (ErrorItem e : store.seed.errors) {
                if (e.student_id == s.student && String.valueOf(e.id).equals(id.trim()) && !out.contains(e)) out.add(e);
            }
        }
        return out;
    }

    Object deleteErrors(Session s, Req r) {
        List<ErrorItem> chosen = chosenErrors(s, r.p("ids"));
        if (chosen.isEmpty()) return fail("请选择要删除的错题");
        store.seed.errors.removeAll(chosen);
        return ok("删除成功", m("count", chosen.size()));
    }

    Object printErrors(Session s, Req r) {
        List<ErrorItem> chosen = chosenErrors(s, r.p("ids"));
        if (chosen.isEmpty()) return fail("请选择要打印的错题");
        boolean withAnswer = "1".equals(r.p("answer"));
        List<StubMedia.Block> blocks = new ArrayList<>();
        int no = 0;
        for (ErrorItem e : chosen) {
            BankQ q = store.bank(e.bank_id);
            String caption = "1".equals(r.p("ques_num")) ? "No. " + (++no) + "   (" + fmt(e.at) + ")" : fmt(e.at);
            blocks.add(new StubMedia.Block(caption, StubMedia.read(store.images.get(e.img_id).data)));
            if (withAnswer && q != null) blocks.add(new StubMedia.Block("Answer: " + q.answer, null));
            e.is_print = 1;
        }
        byte[] pdf = StubMedia.pdf("Error book - " + store.student(s.student).unum + " - " + fmt(System.currentTimeMillis()), blocks);
        return ok(null, m("path", fileUrl(store.putImage(pdf))));
    }

    /** One list of boxes per uploaded page (pic0, pic1, ...), as 8 corner numbers each. */
    Object cut(Req r) {
        if (r.files.isEmpty()) return fail("请上传图片");
        List<Object> pages = new ArrayList<>();
        for (byte[] data : r.files.values()) {
            BufferedImage img = StubMedia.read(data);
            if (img == null) return fail("图片格式不正确");
            List<Object> boxes = new ArrayList<>();
            for (int[] b : StubMedia.cutRegions(img)) {
                String box = b[0] + "," + b[1] + "," + b[2] + "," + b[1] + "," + b[2] + "," + b[3] + "," + b[0] + "," + b[3];
                // A box taller than 0.4 of its width is taken for a worked answer (3), else choice (1).
                int type = (b[3] - b[1]) > 0.4 * (b[2] - b[0]) ? 3 : 1;
                boxes.add(m("boundingBox", box, "type", type));
            }
            pages.add(boxes);
        }
        return ok(null, pages);
    }

    Object saveErrors(Session s, Req r) {
        String subject = r.p("subject");
        if (!store.seed.subjects.contains(subject)) return fail("请选择学科");
        if (r.files.isEmpty()) return fail("请选择要收藏的题目");
        List<Integer> ids = new ArrayList<>();
        for (byte[] data : r.files.values()) {
            if (StubMedia.read(data) == null) return fail("图片格式不正确");
        }
        for (byte[] data : r.files.values()) {
            ids.add(savePhotoError(s, subject, data).id);
        }
        return ok("保存成功", m("ids", ids));
    }

    /** Stores a photographed question (source 2) of the student's. */
    ErrorItem savePhotoError(Session s, String subject, byte[] data) {
        ErrorItem e = new ErrorItem();
        e.id = store.newId();
        e.student_id = s.student;
        e.source = 2;
        e.subject = subject;
        e.img_id = store.putImage(data);
        e.at = System.currentTimeMillis();
        store.seed.errors.add(e);
        return e;
    }

    // ---------------------------------------------------------------- pictures

    Object imgSearch(Session s, Req r) {
        StubStore.Image img = store.images.get(r.i("img_id", -1));
        if (img == null) return fail("未找到该题图片");
        String subject = "";
        for (ErrorItem e : store.seed.errors) {
            if (e.img_id == r.i("img_id", -1) && e.student_id == s.student) subject = e.subject;
        }
        return similar(StubMedia.hash(img.data), subject);
    }

    Object photoSearch(Req r) {
        if (r.files.isEmpty() || StubMedia.read(r.files.values().iterator().next()) == null) return fail("请上传题目图片");
        return similar(StubMedia.hash(r.files.values().iterator().next()), r.p("subject"));
    }

    /**
     * Ranks the bank questions of the subject (all subjects if it is unknown) by picture
     * likeness. A match of 95% or more is the original (xsd 100, listed first, then two similar
     * questions, same knowledge point first); otherwise the two closest are the similar ones.
     */
    Object similar(long hash, String subject) {
        List<BankQ> cands = new ArrayList<>();
        for (BankQ q : store.seed.bank) if (!store.seed.subjects.contains(subject) || q.subject.equals(subject)) cands.add(q);
        if (cands.isEmpty()) return fail("没有找到相似题");
        cands.sort((a, b) -> Double.compare(StubMedia.similarity(hash, b.hash), StubMedia.similarity(hash, a.hash)));
        BankQ best = cands.get(0);
        double xsd = StubMedia.similarity(hash, best.hash);
        List<BankQ> shown = new ArrayList<>();
        if (xsd >= 95) {
            xsd = 100;
            List<BankQ> rest = new ArrayList<>(cands.subList(1, cands.size()));
            rest.sort(Comparator.comparingInt(q -> q.knowledge.equals(best.knowledge) ? 0 : 1));
            shown.add(best);
            shown.addAll(rest.subList(0, Math.min(2, rest.size())));
        } else {
            shown.addAll(cands.subList(0, Math.min(2, cands.size())));
        }
        List<Object> list = new ArrayList<>();
        for (BankQ q : shown) {
            list.add(m("id", String.valueOf(q.id), "stem", q.stem, "answer", q.answer, "explanation", q.explanation,
                    "similar", StubMedia.similarity(hash, q.hash)));
        }
        return ok(null, m("id", String.valueOf(best.id), "stem", best.stem, "answer", best.answer,
                "explanation", best.explanation, "xsd", xsd, "similar_list", list));
    }

    /** Photo enhancement stand-in: stores the picture unchanged and returns its URL. */
    Object enhance(Req r) {
        byte[] data = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (StubMedia.read(data) == null) return m("code", FAIL, "msg", "图片格式不正确");
        return m("code", OK, "msg", "success", "imgPath", fileUrl(store.putImage(data)));
    }

    /** Handwriting-erase stand-in: each of our pictures comes back as a new one without pen strokes. */
    Object erase(Req r) {
        List<String> out = new ArrayList<>();
        for (String url : r.p("urls").split(",")) {
            Matcher mt = Pattern.compile("^" + Pattern.quote(base) + "/files/(\\d+)\\.\\w+$").matcher(url.trim());
            if (!mt.find() || !store.images.containsKey(Integer.parseInt(mt.group(1)))) return fail("图片地址无效");
            byte[] erased = StubMedia.eraseInk(store.images.get(Integer.parseInt(mt.group(1))).data);
            if (erased == null) return fail("图片格式不正确");
            out.add(fileUrl(store.putImage(erased)));
        }
        return ok(null, out);
    }

    // ---------------------------------------------------------------- homework

    List<Work> classWorks(Session s) {
        List<Work> out = new ArrayList<>();
        int cls = store.student(s.student).class_id;
        for (Work w : store.seed.homework) if (w.class_id == cls) out.add(w);
        return out;
    }

    Work myWork(Session s, Req r) {
        for (Work w : classWorks(s)) if (String.valueOf(w.work_id).equals(r.p("work_id"))) return w;
        return null;
    }

    List<Reply> replies(Work w, int student) {
        List<Reply> out = new ArrayList<>();
        for (WorkQ q : w.questions) {
            Reply rp = store.reply(w.work_id, student, q.id);
            if (rp != null) out.add(rp);
        }
        return out;
    }

    boolean done(Work w, int student) {
        return !w.questions.isEmpty() && replies(w, student).size() == w.questions.size();
    }

    static String statusNow(Work w) {
        long now = System.currentTimeMillis();
        return now < w.startAt ? "未开始" : now > w.endAt ? "已结束" : "进行中";
    }

    /** 1 while answers may be handed in: started, and not past the end unless late work is allowed. */
    static int isUpload(Work w) {
        long now = System.currentTimeMillis();
        return now >= w.startAt && (now <= w.endAt || w.is_allow_patch == 1) ? 1 : 0;
    }

    boolean hasWrong(Work w, int student) {
        for (Reply rp : replies(w, student)) if ("F".equals(rp.result) || "H".equals(rp.result)) return true;
        return false;
    }

    Map<String, Object> workItem(Work w, int student) {
        List<Reply> rs = replies(w, student);
        boolean done = done(w, student);
        long last = 0;
        boolean corrected = done;
        for (Reply rp : rs) {
            last = Math.max(last, rp.at);
            corrected &= rp.correct_status == 1;
        }
        int wrong = done && hasWrong(w, student) ? 1 : 0;
        return m("work_id", w.work_id, "tmp_id", w.tmp_id, "title", w.title, "subject", w.subject,
                "bz_type", w.bz_type, "ol_type", w.ol_type_id == 1 ? "数字纸笔" : "拍照上传", "ol_type_id", w.ol_type_id,
                "start_time", fmt(w.startAt), "end_time", fmt(w.endAt), "ctime", fmt(w.startAt),
                "rtime", done ? fmt(last) : "", "wctime", done ? fmt(last) : "", "work_status", done ? 2 : 1,
                "status_now", statusNow(w), "is_upload", isUpload(w), "is_allow_patch", w.is_allow_patch,
                "is_add_score", "true".equals(w.isscore) ? 1 : 0, "who_correct", 1, "publish_device", 1,
                "examcode", "", "pigai_status", corrected ? 1 : 0, "rec_status", 0, "status", done ? 1 : 0,
                "is_cuoti", wrong, "is_cuoti_download", wrong, "is_baogao", done ? 1 : 0, "is_paper", done ? 1 : 0,
                "questions_count", w.questions.size());
    }

    Object workFilters(Session s) {
        Set<String> subjects = new LinkedHashSet<>(), types = new LinkedHashSet<>();
        for (String sub : store.seed.subjects) {
            for (Work w : classWorks(s)) if (w.subject.equals(sub)) subjects.add(sub);
        }
        for (Work w : classWorks(s)) types.add(w.bz_type);
        return ok(null, m("subject", new ArrayList<>(subjects), "bz_type", new ArrayList<>(types)));
    }

    Object workList(Session s, Req r) {
        List<String> subjects = r.p("subject").isEmpty() ? null : Arrays.asList(r.p("subject").split(","));
        List<String> types = r.p("bz_type").isEmpty() ? null : Arrays.asList(r.p("bz_type").split(","));
        String status = r.p("work_status");
        List<Work> found = new ArrayList<>();
        for (Work w : classWorks(s)) {
            if (subjects != null && !subjects.contains(w.subject)) continue;
            if (types != null && !types.contains(w.bz_type)) continue;
            boolean done = done(w, s.student);
            if ("1".equals(status) && done || "2".equals(status) && !done) continue;
            found.add(w);
        }
        found.sort((a, b) -> Long.compare(b.startAt, a.startAt));
        List<Object> items = new ArrayList<>();
        for (Work w : found) items.add(workItem(w, s.student));
        return ok(null, page(items, r.i("page", 1), r.i("page_limit", 20)));
    }

    Map<String, Object> replyInfo(Work w, WorkQ q, Reply rp) {
        return m("id", rp.id, "ques_id", q.id, "tmp_id", w.tmp_id, "pid", 0, "type", String.valueOf(q.newtype),
                "newtype", String.valueOf(q.newtype), "source", rp.source, "answer", rp.answer == null ? "" : rp.answer,
                "result", rp.result == null ? "" : rp.result, "score", rp.score == null ? "" : rp.score,
                "correct_status", rp.correct_status, "rec_status", rp.rec_status, "rtime", fmt(rp.at),
                "is_long_question", q.newtype == 3 ? 1 : 0, "zuoda_img", fileUrls(rp.img_ids),
                "correct_img", rp.correct_img_id == 0 ? "" : fileUrl(rp.correct_img_id));
    }

    Object questionList(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        List<Object> list = new ArrayList<>();
        boolean corrected = done(w, s.student);
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            BankQ bq = store.bank(q.bank_id);
            Reply rp = store.reply(w.work_id, s.student, q.id);
            corrected &= rp != null && rp.correct_status == 1;
            Map<String, Object> item = m("id", q.id, "code", i + 1, "newtype", q.newtype, "score", q.score,
                    "content_href", base + "/parent/page/question?id=" + bq.id, "content_img", fileUrl(bq.img_id));
            if (rp != null) item.put("reply_info", replyInfo(w, q, rp));
            list.add(item);
        }
        Map<String, Object> work = m("title", w.title, "isscore", w.isscore, "is_upload", isUpload(w),
                "pigai_status", corrected ? 1 : 0, "status_now", statusNow(w));
        return ok(null, m("work", work, "list", list));
    }

    /**
     * One question's answer: the text (choice letters or T/F) and the pictures file, file1, ...
     * (MarkAnswerActivity also sends question_id; the photo flow only the 1-based code).
     */
    Object submitAnswer(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        if (isUpload(w) == 0) return fail("未开始".equals(statusNow(w)) ? "作业还未开始" : "作业已截止，不允许补交");
        WorkQ q = null;
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ c = w.questions.get(i);
            if (!r.p("question_id").isEmpty() ? r.p("question_id").equals(String.valueOf(c.id)) : r.i("code", 0) == i + 1) q = c;
        }
        if (q == null) return fail("题目不存在");
        for (byte[] data : r.files.values()) if (StubMedia.read(data) == null) return fail("图片格式不正确");
        Reply rp = store.reply(w.work_id, s.student, q.id);
        if (rp == null) {
            rp = new Reply();
            rp.id = store.newId();
            rp.work_id = w.work_id;
            rp.student_id = s.student;
            rp.question_id = q.id;
            store.seed.replies.add(rp);
        }
        rp.answer = r.p("answer");
        rp.source = r.f.containsKey("question_id") ? "2" : "1";
        rp.img_ids = new ArrayList<>();
        for (byte[] data : r.files.values()) rp.img_ids.add(store.putImage(data));
        rp.at = System.currentTimeMillis();
        store.grade(rp);
        return ok("提交成功", m("id", rp.id));
    }

    /** The answer sheet as handed in: per question its combined picture, else its pictures. */
    Object answerImages(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        List<String> urls = new ArrayList<>();
        for (Reply rp : replies(w, s.student)) {
            if ("2".equals(rp.source) && rp.img_ids.size() >= 3) urls.add(fileUrl(rp.img_ids.get(1)));
            else urls.addAll(fileUrls(rp.img_ids));
        }
        return ok(null, m("url", urls));
    }

    static int firstNumber(String s) {
        Matcher mt = Pattern.compile("\\d+").matcher(s);
        return mt.find() ? Integer.parseInt(mt.group()) : 0;
    }

    /** The report page URL: as data itself (H5Bean.data is a String) or as data.url. */
    Object reportUrl(Session s, int workId, boolean plain) {
        Req q = new Req();
        q.f.put("work_id", String.valueOf(workId));
        Work w = myWork(s, q);
        if (w == null) return fail("作业不存在");
        if (!done(w, s.student)) return fail("作业还未完成，暂无报告");
        String url = base + "/parent/page/report?work_id=" + workId + "&student_id=" + s.student;
        return ok(null, plain ? url : m("url", url, "work_id", workId));
    }

    Object wrongPage(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        return ok(null, m("url", base + "/parent/page/wrong?work_id=" + w.work_id + "&student_id=" + s.student));
    }

    Object wrongPdf(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        if (!hasWrong(w, s.student)) return fail("本次作业没有错题");
        List<StubMedia.Block> blocks = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, s.student, q.id);
            if (rp == null || !("F".equals(rp.result) || "H".equals(rp.result))) continue;
            BankQ bq = store.bank(q.bank_id);
            blocks.add(new StubMedia.Block("No. " + (i + 1), StubMedia.read(store.images.get(bq.img_id).data)));
            if (!rp.img_ids.isEmpty()) {
                blocks.add(new StubMedia.Block("Student answer:", StubMedia.read(store.images.get(rp.img_ids.get(0)).data)));
            }
            blocks.add(new StubMedia.Block("Answer: " + bq.answer, null));
        }
        byte[] pdf = StubMedia.pdf("Wrong questions - work " + w.work_id + " - " + store.student(s.student).unum, blocks);
        return ok(null, m("url", fileUrl(store.putImage(pdf))));
    }

    // ---------------------------------------------------------------- learning machine: homework

    static final String[] TYPE_NAMES = {"", "单选题", "填空题", "解答题", "判断题", "多选题"};

    static boolean objective(WorkQ q) {
        return q.newtype == 1 || q.newtype == 4 || q.newtype == 5;
    }

    static String percent(int part, int all) {
        return String.valueOf(all == 0 ? 0 : Math.round(part * 100.0 / all));
    }

    static String rate(int part, int all) {
        return percent(part, all) + "%";
    }

    /** A homework's questions as the pad answers them; with type 1/2 only the objective/subjective ones and their results. */
    Object onlineWork(Session s, Req r, String type) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        List<Object> list = new ArrayList<>();
        int[] n = new int[6];
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, s.student, q.id);
            int k = objective(q) ? 0 : 3;
            n[k + (rp == null || rp.correct_status == 0 ? 2 : "T".equals(rp.result) ? 0 : 1)]++;
            if (type.equals(objective(q) ? "2" : "1")) continue;
            list.add(m("id", String.valueOf(q.id), "work_id", String.valueOf(w.work_id), "subject", w.subject,
                    "type", objective(q) ? "客观题" : "主观题", "code", String.valueOf(i + 1), "sort", String.valueOf(i + 1),
                    "question_type", q.newtype, "content_url", base + "/parent/page/question?id=" + q.bank_id,
                    "correct_status", rp == null ? "0" : String.valueOf(rp.correct_status), "result", resultScore(rp), "newType", false,
                    "is_long_question", q.newtype == 3 ? "1" : "0", "watermark", "",
                    "zuoda_img", rp == null || rp.img_ids.isEmpty() ? "" : fileUrl(rp.img_ids.get(0))));
        }
        return m("code", OK, "msg", "success", "data", list, "data_correct_result", m("obj_right", n[0], "obj_error", n[1],
                "obj_un_correct", n[2], "subjective_right", n[3], "subjective_error", n[4], "subjective_un_correct", n[5]));
    }

    /** The child's report of one homework: right rates overall, objective, subjective, by knowledge point and by question type. */
    Object workReport(Session s, Req r) {
        Work w = myWork(s, r);
        if (w == null) return fail("作业不存在");
        Map<String, int[]> points = new LinkedHashMap<>(), types = new LinkedHashMap<>();
        int[] all = new int[2], obj = new int[2], sub = new int[2];
        double got = 0, full = 0;
        for (WorkQ q : w.questions) {
            Reply rp = store.reply(w.work_id, s.student, q.id);
            boolean right = rp != null && "T".equals(rp.result);
            full += Double.parseDouble(q.score);
            if (rp != null && rp.score != null && !rp.score.isEmpty()) got += Double.parseDouble(rp.score);
            for (int[] c : Arrays.asList(all, objective(q) ? obj : sub,
                    points.computeIfAbsent(store.bank(q.bank_id).knowledge, k -> new int[2]),
                    types.computeIfAbsent(TYPE_NAMES[q.newtype], k -> new int[2]))) {
                c[0]++;
                if (right) c[1]++;
            }
        }
        List<Object> pointList = new ArrayList<>(), typeList = new ArrayList<>();
        for (Map.Entry<String, int[]> e : points.entrySet()) pointList.add(m("point", e.getKey(), "lv", rate(e.getValue()[1], e.getValue()[0])));
        for (Map.Entry<String, int[]> e : types.entrySet()) {
            typeList.add(m("qtype", e.getKey(), "number", e.getValue()[0], "wrong", e.getValue()[0] - e.getValue()[1]));
        }
        Clazz c = store.clazz(w.class_id);
        return m("code", OK, "msg", "success", "workInfo", m("id", String.valueOf(w.work_id), "title", w.title,
                "school", store.school(c.school_id).name, "grade", c.grade, "subject", w.subject, "classx", c.classx, "isscore", w.isscore),
                "top", m("zhengque", rate(all[1], all[0]), "obj", rate(obj[1], obj[0]), "tea", rate(sub[1], sub[0]),
                        "point", rate((int) Math.round(got), (int) Math.round(full))),
                "point", pointList, "workType", typeList);
    }

    // ---------------------------------------------------------------- learning machine: papers and exams

    /** A paper or exam of the pad is one of the class's homework (id = work_id) taken as a paper; s null: papers only. */
    Work paperWork(Session s, String id) {
        for (Work w : store.seed.papers) if (String.valueOf(w.work_id).equals(id)) return w;
        if (s == null) return null;
        for (Work w : classWorks(s)) if (String.valueOf(w.work_id).equals(id)) return w;
        for (Work w : store.seed.exams) if (w.student == s.student && String.valueOf(w.work_id).equals(id)) return w;
        return null;
    }

    static String resultScore(Reply rp) {
        return rp == null || rp.result == null ? "" : "T".equals(rp.result) ? "1.0" : "H".equals(rp.result) ? "0.5" : "0.0";
    }

    Object paper(Session s, Req r) {
        Work w = paperWork(s, r.p("id"));
        if (w == null) return fail("试卷不存在");
        Map<String, Integer> types = new LinkedHashMap<>();
        List<Object> questions = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            total += Double.parseDouble(q.score);
            types.merge(TYPE_NAMES[q.newtype], 1, Integer::sum);
            questions.add(m("pigai_id", String.valueOf(q.id), "code", String.valueOf(i + 1), "stem", store.bank(q.bank_id).stem,
                    "question_url", base + "/parent/page/question?id=" + q.bank_id, "newType", false));
        }
        List<Object> num = new ArrayList<>();
        for (Map.Entry<String, Integer> e : types.entrySet()) num.add(m("type", e.getKey(), "count", String.valueOf(e.getValue())));
        return ok(null, m("total_score", new java.math.BigDecimal(total).stripTrailingZeros().toPlainString(),
                "exam_id", String.valueOf(w.work_id), "questions_num", num, "questions", questions));
    }

    /** A question of a paper with the child's answer, for the result and correction screens. */
    Map<String, Object> paperItem(Work w, int i, Reply rp) {
        WorkQ q = w.questions.get(i);
        BankQ bq = store.bank(q.bank_id);
        return m("pigai_id", String.valueOf(q.id), "id", String.valueOf(q.id), "code", String.valueOf(i + 1), "stem", bq.stem,
                "question_url", base + "/parent/page/question?id=" + q.bank_id, "options", new ArrayList<>(),
                "img", rp == null || rp.img_ids.isEmpty() ? "" : fileUrl(rp.img_ids.get(0)), "is_long_question", q.newtype == 3 ? "1" : "0",
                "newType", false, "answer", bq.answer, "explanation", bq.explanation,
                "parse_url", base + "/parent/page/answer?id=" + q.bank_id);
    }

    /** The subjective questions the child corrects by hand against the answer. */
    Object handQuestions(Session s, Req r) {
        Work w = paperWork(s, r.p("exam_id"));
        if (w == null) return fail("试卷不存在");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            if (objective(w.questions.get(i))) continue;
            Reply rp = store.reply(w.work_id, s.student, w.questions.get(i).id);
            Map<String, Object> item = paperItem(w, i, rp);
            item.put("check", rp != null && rp.correct_status == 1 ? 1 : 0);
            item.put("piGaiScore", resultScore(rp));
            list.add(item);
        }
        return m("code", OK, "msg", "success", "handData", list);
    }

    /** The child's results on a paper (source cuoti: only the wrong ones) with the counts and right rate. */
    Object examResult(Session s, Req r) {
        Work w = paperWork(s, r.p("exam_id"));
        if (w == null) return fail("试卷不存在");
        List<Object> list = new ArrayList<>();
        int right = 0, half = 0, err = 0;
        double got = 0;
        for (int i = 0; i < w.questions.size(); i++) {
            Reply rp = store.reply(w.work_id, s.student, w.questions.get(i).id);
            String result = rp == null ? "F" : rp.result;
            if ("T".equals(result)) right++;
            else if ("H".equals(result)) half++;
            else if ("F".equals(result)) err++;
            if (rp != null && rp.score != null && !rp.score.isEmpty()) got += Double.parseDouble(rp.score);
            if ("cuoti".equals(r.p("source")) && "T".equals(result)) continue;
            Map<String, Object> item = paperItem(w, i, rp);
            item.put("score", resultScore(rp));
            list.add(item);
        }
        return m("code", OK, "msg", "success", "score", new java.math.BigDecimal(got).stripTrailingZeros().toPlainString(),
                "lv", rate(right, w.questions.size()), "right", right, "half_right", half, "err", err, "data", list);
    }

    /** A student's score on a paper. */
    double scoreOf(Work w, int student) {
        double got = 0;
        for (Reply rp : replies(w, student)) if (rp.score != null && !rp.score.isEmpty()) got += Double.parseDouble(rp.score);
        return got;
    }

    static String num(double d) {
        return new java.math.BigDecimal(d).setScale(1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The child's answer sheets of an exam (item_id = a homework). */
    Object examPaperImages(Session s, Req r) {
        Work w = paperWork(s, r.p("item_id"));
        if (w == null) return fail("考试不存在");
        List<String> images = new ArrayList<>();
        for (Reply rp : replies(w, s.student)) images.addAll(fileUrls(rp.img_ids));
        return m("code", OK, "msg", "success", "subjectList", Arrays.asList(m("name", w.subject, "value", w.subject, "subject", w.subject, "check", 1)),
                "data", images);
    }

    /** Knowledge points of an exam by the child's and the class's score rates, weakest first. */
    Object weakPoints(Session s, Req r) {
        Work w = paperWork(s, r.p("item_id"));
        if (w == null) return fail("考试不存在");
        Map<String, double[]> points = new LinkedHashMap<>();
        List<Student> cls = classStudents(w.class_id);
        for (WorkQ q : w.questions) {
            double[] p = points.computeIfAbsent(store.bank(q.bank_id).knowledge, k -> new double[4]);
            Reply mine = store.reply(w.work_id, s.student, q.id);
            p[0] += Double.parseDouble(q.score);
            p[1] += mine == null || mine.score == null || mine.score.isEmpty() ? 0 : Double.parseDouble(mine.score);
            for (Student st : cls) {
                Reply rp = store.reply(w.work_id, st.id, q.id);
                p[2] += rp == null || rp.score == null || rp.score.isEmpty() ? 0 : Double.parseDouble(rp.score);
            }
            p[3]++;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : points.entrySet()) {
            double[] p = e.getValue();
            list.add(m("zhishidian", e.getKey(), "knolno", String.valueOf(list.size() + 1), "defenlv", percent((int) p[1], (int) p[0]),
                    "b_defenlv", percent((int) p[2], (int) p[0] * cls.size()), "chongfucishu", (int) p[3], "tea_score", num(p[0]),
                    "my_score", num(p[1]), "tea_code", ""));
        }
        list.sort(Comparator.comparingInt(x -> Integer.parseInt((String) x.get("defenlv"))));
        return m("code", OK, "msg", "success", "data", m("name", store.student(s.student).name, "subject", w.subject,
                "score", num(scoreOf(w, s.student)), "item_id", String.valueOf(w.work_id), "item_name", w.title,
                "b_zhansheng", "", "n_zhansheng", "", "is_level", "0", "zhishidian", list));
    }

    /** The child's score on an exam beside the class's average and rank, and the questions lost. */
    Object examScores(Session s, Req r) {
        Work w = paperWork(s, r.p("item_id"));
        if (w == null) return fail("考试不存在");
        Student me = store.student(s.student);
        Clazz c = store.clazz(w.class_id);
        List<Student> cls = classStudents(w.class_id);
        double mine = scoreOf(w, me.id), sum = 0;
        int rank = 1;
        for (Student st : cls) {
            sum += scoreOf(w, st.id);
            if (scoreOf(w, st.id) > mine) rank++;
        }
        List<Object> lost = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, me.id, q.id);
            if (rp != null && "T".equals(rp.result)) continue;
            lost.add(m("obj_code", String.valueOf(i + 1), "obj_score", q.score, "my_score", rp == null || rp.score == null ? "0" : rp.score,
                    "my_zhishidian", store.bank(q.bank_id).knowledge));
        }
        String b = num(sum / cls.size());
        return m("code", OK, "msg", "success", "data", m("item_name", w.title, "b_count", cls.size(), "x_count", cls.size(), "q_count", cls.size(),
                "pm", m("pm_if_open", 1, "b_pm", String.valueOf(rank), "x_pm", String.valueOf(rank), "q_pm", String.valueOf(rank)),
                "liankao_pm_if_open", 0, "weici", m("weici_if_open", 0, "q_weici", "", "x_weici", ""),
                "student_info", m("id", String.valueOf(me.id), "item_id", String.valueOf(w.work_id), "school", store.school(c.school_id).name,
                        "grade", c.grade, "classx", c.classx, "name", me.name, "examcode", me.unum, "unum", me.unum, "graduate", c.graduate),
                "subject_list", Arrays.asList(m("subject", w.subject, "id", String.valueOf(w.work_id))),
                "score_info", Arrays.asList(m("subject", w.subject, "score", num(mine), "b_average", b, "x_average", b,
                        "b_pm", String.valueOf(rank), "x_pm", String.valueOf(rank), "q_pm", String.valueOf(rank),
                        "b_num", String.valueOf(cls.size()), "x_num", String.valueOf(cls.size()), "unum", me.unum, "examcode", me.unum, "name", me.name)),
                "error_list", Arrays.asList(m("subject", w.subject, "cuoti", lost))));
    }

    /** The knowledge points the child lost marks on in the latest answered exam (homework), by subject. */
    Object latestExam(Session s, Req r) {
        Work last = null;
        for (Work w : classWorks(s)) if (!replies(w, s.student).isEmpty() && (last == null || w.endAt > last.endAt)) last = w;
        if (last == null) return m("code", OK, "msg", "success", "attention", new ArrayList<>());
        List<Object> zsd = StubPadStudy.points(this, StubPadStudy.wrongs(this, s, last));
        int lost = StubPadStudy.wrongs(this, s, last).size();
        return m("code", OK, "msg", "success", "item_id", String.valueOf(last.work_id), "item_name", last.title, "ctime", fmt(last.endAt),
                "is_zhongkao", 0, "boruo_subject", last.subject, "attention", Arrays.asList(m("subject", last.subject,
                        "score", num(scoreOf(last, s.student)), "cuoti_count", String.valueOf(lost), "gap", "",
                        "weizhangwo_count", String.valueOf(zsd.size()), "x_pm", "", "b_pm", "", "zhishidian", zsd)));
    }

    // ---------------------------------------------------------------- learning machine: photo error book

    /** The child's errors collected by photo (the pad's photo error book), of a subject or all. */
    List<ErrorItem> photoErrors(Session s, String subject) {
        List<ErrorItem> out = new ArrayList<>();
        for (ErrorItem e : store.seed.errors) {
            if (e.student_id == s.student && e.source == 2 && (!store.seed.subjects.contains(subject) || subject.equals(e.subject))) out.add(e);
        }
        return out;
    }

    ErrorItem photoError(Session s, int id) {
        for (ErrorItem e : photoErrors(s, "")) if (e.id == id) return e;
        return null;
    }

    /**
     * Photo topics (all, of a subject, or of one photo = word_id): type "urep" those not practised
     * again, "rep" those practised (of the reason given, if any), "" all; cheader counts the
     * practised ones by their latest reason.
     */
    Object photoTopics(Session s, String subject, int wordId, String type, String reason) {
        List<Map<String, Object>> list = new ArrayList<>();
        int all = 0, done = 0;
        Map<String, Integer> reasons = new LinkedHashMap<>();
        for (ErrorItem e : photoErrors(s, subject)) {
            if (wordId != -1 && docId(e) != wordId) continue;
            all++;
            List<StubPadStudy.Practice> ps = StubPadStudy.practices(this, s, "photo", 0, e.id);
            String why = StubPadStudy.reasonOf(ps);
            if (!ps.isEmpty()) {
                done++;
                reasons.merge(why, 1, Integer::sum);
            }
            if ("rep".equals(type) && (ps.isEmpty() || !reason.isEmpty() && !reason.equals(why)) || "urep".equals(type) && !ps.isEmpty()) continue;
            BankQ q = store.bank(e.bank_id);
            list.add(m("id", String.valueOf(e.id), "code", String.valueOf(list.size() + 1), "img_path", fileUrl(e.img_id),
                    "stem", q == null ? "" : q.stem, "answer", q == null ? "" : q.answer, "explanation", q == null ? "" : q.explanation,
                    "similar", 100.0, "reason", why, "my_repractice", photoPractices(s, e), "end", 0));
        }
        if (!list.isEmpty()) list.get(list.size() - 1).put("end", 1);
        Set<Integer> docs = new LinkedHashSet<>();
        for (ErrorItem e : photoErrors(s, subject)) docs.add(docId(e));
        // the two tabs' counts: topics and documents
        List<Object> header = Arrays.asList(m("count", String.valueOf(all)), m("count", String.valueOf(docs.size())));
        List<Object> cheader = new ArrayList<>();
        for (Map.Entry<String, Integer> r : reasons.entrySet()) cheader.add(m("label", r.getKey(), "count", r.getValue()));
        return m("code", OK, "msg", "success", "count", String.valueOf(list.size()), "header", header,
                "header2", Arrays.asList(m("label", "未重练", "count", all - done), m("label", "已重练", "count", done)), "cheader", cheader, "data", list);
    }

    /** The pages handed in each time a photo topic was practised again, oldest first. */
    List<Object> photoPractices(Session s, ErrorItem e) {
        List<Object> mine = new ArrayList<>();
        for (StubPadStudy.Practice p : StubPadStudy.practices(this, s, "photo", 0, e.id)) mine.add(m("msg", fmt(p.at) + " " + p.reason, "url", fileUrls(p.img_ids)));
        return mine;
    }

    /** The document a photo topic came in with: the pad's upload it was cut from, else the photo itself. */
    static int docId(ErrorItem e) {
        return e.word_id != 0 ? e.word_id : e.id;
    }

    static String docName(ErrorItem e) {
        return e.word_name != null ? e.word_name : e.subject + "拍照 " + fmt(e.at).substring(0, 10);
    }

    /** The documents the topics came from, newest first. */
    Object photoDocs(Session s, Req r) {
        List<Object> list = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        List<ErrorItem> errors = photoErrors(s, r.p("subject"));
        errors.sort((a, b) -> Long.compare(b.at, a.at));
        for (ErrorItem e : errors) {
            if (!seen.add(docId(e))) continue;
            list.add(m("id", String.valueOf(docId(e)), "filename", docName(e), "subject", e.subject));
        }
        List<Object> header = Arrays.asList(m("count", String.valueOf(photoErrors(s, r.p("subject")).size())), m("count", String.valueOf(list.size())));
        return m("code", OK, "msg", "success", "count", String.valueOf(list.size()), "header", header, "data", list);
    }

    /** Answers and analyses of the questions most like a photo topic (image_id = the topic). */
    Object photoSimilar(Session s, Req r) {
        ErrorItem e = photoError(s, r.i("image_id", -1));
        if (e == null) return fail("题目不存在");
        Map<?, ?> found = (Map<?, ?>) similar(StubMedia.hash(store.images.get(e.img_id).data), e.subject);
        if (found.get("data") == null) return found;
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) ((Map<?, ?>) found.get("data")).get("similar_list")) {
            Map<?, ?> q = (Map<?, ?>) o;
            list.add(m("title", "相似题" + (list.size() + 1), "stem", q.get("stem"), "answer", q.get("answer"), "explanation", q.get("explanation"),
                    "kpoints", store.bank(Integer.parseInt((String) q.get("id"))).knowledge, "similar", String.valueOf(q.get("similar"))));
        }
        return ok(null, list);
    }

    // ---------------------------------------------------------------- teacher and learning-machine screens

    /** Login type 1: a teacher of the school (legacy teacher screens). */
    Object teacherLogin(Req r) {
        StubStore.Teacher t = store.teacherByPhone(r.p("phone"));
        if (t == null) return fail("该手机号未注册");
        if (!t.password.equals(r.p("password"))) return fail("账号或密码错误");
        return ok("登录成功", teacherBean(teacherSession(t)));
    }

    Session teacherSession(StubStore.Teacher t) {
        Session s = new Session();
        s.token = store.newToken();
        s.teacher = t.id;
        s.issued = System.currentTimeMillis();
        store.sessions.put(s.token, s);
        return s;
    }

    Map<String, Object> teacherBean(Session s) {
        StubStore.Teacher t = store.teacher(s.teacher);
        return m("token", s.token, "phone", t.phone, "name", t.name, "school", store.school(t.school_id).name,
                "subject", t.subject, "userType", 1, "loginType", t.login_type, "multiple", 0);
    }

    /** Learning-machine school list: this server as the one 家校 server. */
    Object schools() {
        List<Object> list = new ArrayList<>();
        for (School sc : store.seed.schools) {
            list.add(m("id", String.valueOf(sc.id), "server_name", sc.name, "yuming", base + "/parent/",
                    "code", String.valueOf(sc.id), "selected", false, "if_daili", sc.if_daili));
        }
        return m("code", OK, "msg", "success", "data", list);
    }

    List<Clazz> teacherClassList(Session s) {
        List<Clazz> out = new ArrayList<>();
        for (int id : store.teacher(s.teacher).classes) out.add(store.clazz(id));
        return out;
    }

    List<Student> classStudents(int classId) {
        List<Student> out = new ArrayList<>();
        for (Student st : store.seed.students) if (st.class_id == classId) out.add(st);
        return out;
    }

    Object teacherClasses(Session s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Clazz c : teacherClassList(s)) {
            if (!r.p("grade").isEmpty() && !r.p("grade").equals(c.grade)) continue;
            list.add(m("id", String.valueOf(c.id), "name", store.className(c), "classx", c.classx, "grade", c.grade,
                    "graduate", c.graduate, "school", store.school(c.school_id).name, "status", 1,
                    "student_rel_count", classStudents(c.id).size()));
        }
        return ok(null, page(list, r.i("page", 1), r.i("page_limit", 20)));
    }

    Object classMembers(Session s, Req r) {
        Clazz c = null;
        for (Clazz x : teacherClassList(s)) if (String.valueOf(x.id).equals(r.p("id"))) c = x;
        if (c == null) return fail("班级不存在");
        List<Object> teachers = new ArrayList<>(), students = new ArrayList<>();
        for (StubStore.Teacher t : store.seed.teachers) if (t.classes.contains(c.id)) teachers.add(m("name", t.name));
        for (Student st : classStudents(c.id)) students.add(m("name", st.name));
        return ok(null, m("teacher", m("list", teachers, "count", teachers.size()),
                "student", m("list", students, "count", students.size())));
    }

    /** Submitted and (un)corrected counts of one homework over its class. */
    int[] workCounts(Work w) {
        int submitted = 0, unCorrected = 0;
        for (Student st : classStudents(w.class_id)) {
            if (done(w, st.id)) submitted++;
            for (Reply rp : replies(w, st.id)) {
                if (rp.correct_status == 0) {
                    unCorrected++;
                    break;
                }
            }
        }
        return new int[]{submitted, classStudents(w.class_id).size(), unCorrected};
    }

    Object teacherWorks(Session s, Req r) {
        List<Object> list = new ArrayList<>();
        int rel = 0;
        for (Clazz c : teacherClassList(s)) {
            if (!r.p("class").isEmpty() && !r.p("class").equals(c.classx)) continue;
            if (!r.p("grade").isEmpty() && !r.p("grade").equals(c.grade)) continue;
            if (!r.p("class").isEmpty()) rel = classStudents(c.id).size();
            for (Work w : store.seed.homework) {
                if (w.class_id != c.id || !r.p("subject").isEmpty() && !r.p("subject").equals(w.subject)) continue;
                if (!r.p("type").isEmpty() && !String.valueOf(STATUSES.indexOf(statusNow(w)) + 1).equals(r.p("type"))) continue;
                int[] n = workCounts(w);
                list.add(m("id", w.work_id, "subject", w.subject, "title", w.title, "start_time", fmt(w.startAt),
                        "end_time", fmt(w.endAt), "ol_type", w.ol_type_id == 1 ? "数字纸笔" : "拍照上传", "bz_type", w.bz_type,
                        "completed", n[0], "completed_num", n[0], "total_num", n[1], "totalNum", n[1], "who_correct", 1,
                        "is_allow_patch", w.is_allow_patch, "is_add_score", "true".equals(w.isscore) ? 1 : 0,
                        "isscore", w.isscore, "status_now", statusNow(w), "grade", c.grade, "graduate", c.graduate));
            }
        }
        Map<String, Object> page = page(list, r.i("page", 1), r.i("page_limit", 20));
        if (!r.p("class").isEmpty()) page.put("student_rel_count", rel);
        return ok(null, page);
    }

    /** The teacher's grades, classes or subject as name/label + value rows. */
    List<Object> options(Session s, String what, String nameKey) {
        List<Object> list = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        if ("subject".equals(what)) return Arrays.asList(m(nameKey, store.teacher(s.teacher).subject, "value", store.teacher(s.teacher).subject));
        for (Clazz c : teacherClassList(s)) {
            if ("grade".equals(what) && seen.add(c.grade)) list.add(m(nameKey, c.grade, "value", c.grade));
            if ("class".equals(what)) list.add(m(nameKey, store.className(c), "value", String.valueOf(c.id)));
        }
        return list;
    }

    static final List<String> STATUSES = Arrays.asList("未开始", "进行中", "已结束");

    Object workFiltersOfClass(Session s, Req r) {
        List<Object> status = new ArrayList<>();
        for (int i = 0; i < STATUSES.size(); i++) status.add(m("key", String.valueOf(i + 1), "value", STATUSES.get(i)));
        Set<String> subjects = new LinkedHashSet<>();
        for (Clazz c : teacherClassList(s)) {
            if (!c.classx.equals(r.p("class")) || !r.p("grade").isEmpty() && !r.p("grade").equals(c.grade)) continue;
            for (Work w : store.seed.homework) if (w.class_id == c.id) subjects.add(w.subject);
        }
        return ok(null, m("status", status, "subject", new ArrayList<>(subjects)));
    }

    Work teacherWork(Session s, Req r) {
        Work w = store.work(r.i("work_id", r.i("workId", -1)));
        return w != null && store.teacher(s.teacher).classes.contains(w.class_id) ? w : null;
    }

    /** Per-student homework id on the teacher screens: the work's tmp_id * 1000 + the student id. */
    static int studentTmpId(Work w, Student st) {
        return w.tmp_id * 1000 + st.id;
    }

    /** One homework of a class: its questions, hand-in counts and the students by correction state. */
    Object teacherWorkDetail(Session s, Req r) {
        Work w = teacherWork(s, r);
        if (w == null) return fail("作业不存在");
        List<Object> topics = new ArrayList<>();
        for (WorkQ q : w.questions) {
            topics.add(m("content_href", base + "/parent/page/question?id=" + q.bank_id,
                    "answer_href", base + "/parent/page/answer?id=" + q.bank_id, "qtype", String.valueOf(q.newtype), "score", q.score));
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String type : Arrays.asList("no_submit", "no", "yes")) groups.put(type, new ArrayList<>());
        for (Student st : classStudents(w.class_id)) {
            boolean open = false;
            for (Reply rp : replies(w, st.id)) open |= rp.correct_status == 0;
            String type = !done(w, st.id) ? "no_submit" : open ? "no" : "yes";
            groups.get(type).add(m("name", st.name, "unum", st.unum, "tmp_id", String.valueOf(studentTmpId(w, st)), "ishand", 0));
        }
        List<Object> pigai = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            pigai.add(m("type", g.getKey(), "count", String.valueOf(g.getValue().size()), "info", g.getValue()));
        }
        int[] n = workCounts(w);
        return ok(null, m("work", m("name", store.teacher(s.teacher).name, "title", w.title, "start_time", fmt(w.startAt),
                "end_time", fmt(w.endAt), "who_correct", 1, "isscore", w.isscore),
                "commitInfo", m("topic", topics, "userNum", String.valueOf(n[1]), "commitYes", String.valueOf(n[0]),
                        "commitNo", String.valueOf(n[1] - n[0])), "pigaiInfo", pigai));
    }

    List<String> workTypes() {
        Set<String> types = new LinkedHashSet<>();
        for (Work w : store.seed.homework) types.add(w.bz_type);
        return new ArrayList<>(types);
    }

    /** A homework's settings with the choices the teacher has. */
    Object teacherWorkInfo(Session s, Req r) {
        Work w = teacherWork(s, r);
        if (w == null) return fail("作业不存在");
        List<Object> classes = new ArrayList<>(), types = new ArrayList<>(), subjects = new ArrayList<>();
        for (Clazz c : teacherClassList(s)) classes.add(m("label", store.className(c), "value", c.id));
        for (String t : workTypes()) types.add(m("label", t, "value", t));
        for (String sub : store.seed.subjects) subjects.add(m("label", sub, "value", sub));
        return ok(null, m("title", w.title, "subject", w.subject, "start_time", fmt(w.startAt), "end_time", fmt(w.endAt),
                "bz_type", w.bz_type, "classx", String.valueOf(w.class_id), "classlist", classes, "bz_list", types, "sublist", subjects));
    }

    /**
     * Students or teachers of the class r.id (all = everyone of the teacher's school, have 1 for
     * those already in the class, who can't be chosen), filtered by tag_id (class ids), grade and subject.
     */
    List<Object> members(Session s, Req r, boolean teachers, boolean all) {
        int classId = r.i("id", -1), school = store.teacher(s.teacher).school_id;
        List<Object> list = new ArrayList<>();
        if (teachers) {
            for (StubStore.Teacher t : store.seed.teachers) {
                boolean in = t.classes.contains(classId);
                if (t.school_id != school || !in && !all || !r.p("subject").isEmpty() && !r.p("subject").equals(t.subject)) continue;
                list.add(m("id", t.id, "name", t.name, "have", in && all ? 1 : 0, "tags", Arrays.asList(t.subject), "selected", false));
            }
            return list;
        }
        List<String> tags = Arrays.asList(r.p("tag_id").split(","));
        for (Student st : store.seed.students) {
            Clazz c = store.clazz(st.class_id);
            boolean in = st.class_id == classId;
            if (st.school_id != school || !in && !all || !r.p("grade").isEmpty() && !r.p("grade").equals(st.grade)
                    || !r.p("tag_id").isEmpty() && !tags.contains(String.valueOf(st.class_id))) continue;
            list.add(m("id", st.id, "name", st.name, "have", in && all ? 1 : 0,
                    "tags", c == null ? new ArrayList<>() : Arrays.asList(store.className(c)), "selected", false));
        }
        return list;
    }

    /**
     * One student's answers to a homework, for correcting: tmp_id names the student (see
     * studentTmpId); with tel (the full list) unanswered questions come too.
     */
    Object studentAnswers(Session s, Req r) {
        Work w = teacherWork(s, r);
        Student st = null;
        if (w != null) for (Student x : classStudents(w.class_id)) if (String.valueOf(studentTmpId(w, x)).equals(r.p("tmp_id"))) st = x;
        if (st == null) return fail("学生作业不存在");
        List<Object> topics = new ArrayList<>();
        double score = 0, full = 0;
        int right = 0, wrong = 0, open = 0;
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, st.id, q.id);
            full += Double.parseDouble(q.score);
            if (rp == null && r.p("tel").isEmpty()) continue;
            Map<String, Object> answer = m("code", String.valueOf(i + 1), "correct_status", rp == null ? 0 : rp.correct_status,
                    "is_long_question", q.newtype == 3 ? 1 : 0, "question_score", q.score, "correct_img", "", "audio", new ArrayList<>());
            if (rp != null && rp.correct_img_id != 0) answer.put("correct_img", fileUrl(rp.correct_img_id));
            if (rp != null && rp.audio != null) answer.put("audio", gson.fromJson(rp.audio, List.class));
            if (rp != null) {
                // the correcting screen marks picture 0 of a worked answer, 1 of others: one picture serves both
                List<Integer> pictures = new ArrayList<>(rp.img_ids);
                if (pictures.size() == 1) pictures.add(pictures.get(0));
                answer.put("zuoda_img", fileUrls(pictures));
                answer.put("result", rp.result == null ? "" : rp.result);
                answer.put("score", rp.score == null ? "" : rp.score);
                if (rp.correct_status == 0) open++;
                else if ("T".equals(rp.result)) right++;
                else wrong++;
                if (rp.score != null && !rp.score.isEmpty()) score += Double.parseDouble(rp.score);
            }
            topics.add(m("original", m("id", String.valueOf(q.id), "code", String.valueOf(i + 1), "subject", w.subject,
                    "content_href", base + "/parent/page/question?id=" + q.bank_id), "answer", answer));
        }
        Clazz c = store.clazz(w.class_id);
        return ok(null, m("student", m("name", st.name, "school", store.school(c.school_id).name, "grade", c.grade,
                "classx", c.classx, "graduate", c.graduate), "work", m("id", w.work_id, "isscore", w.isscore),
                "tmp_id", r.p("tmp_id"), "topic", topics, "score_data", m("score", String.valueOf(score),
                        "full_marks", String.valueOf(full), "un_correct", String.valueOf(open)),
                "detail", m("right_num", right, "error_num", wrong, "rigor_num", open)));
    }

    /** The next student of the class after tmp_id whose answers still wait for correcting. */
    @SuppressWarnings("unchecked")
    Object nextStudentAnswers(Session s, Req r) {
        Work w = teacherWork(s, r);
        if (w == null) return fail("作业不存在");
        boolean after = false;
        for (Student st : classStudents(w.class_id)) {
            boolean open = false;
            for (Reply rp : replies(w, st.id)) open |= rp.correct_status == 0;
            if (after && open) {
                r.f.put("tmp_id", String.valueOf(studentTmpId(w, st)));
                return studentAnswers(s, r);
            }
            after |= String.valueOf(studentTmpId(w, st)).equals(r.p("tmp_id"));
        }
        // none left: the current student and the work without topics (the app's "all corrected")
        Object current = studentAnswers(s, r);
        if (current instanceof Map && ((Map<?, ?>) current).get("data") instanceof Map) {
            ((Map<String, Object>) ((Map<?, ?>) current).get("data")).put("topic", new ArrayList<>());
        }
        return current;
    }

    List<Work> todoWorks(Session s) {
        List<Work> out = new ArrayList<>();
        for (Clazz c : teacherClassList(s)) {
            for (Work w : store.seed.homework) if (w.class_id == c.id && workCounts(w)[2] > 0) out.add(w);
        }
        return out;
    }

    /** Per-student homework ids (studentTmpId) of those whose answers wait for correcting. */
    List<String> waiting(Work w) {
        List<String> out = new ArrayList<>();
        for (Student st : classStudents(w.class_id)) {
            for (Reply rp : replies(w, st.id)) {
                if (rp.correct_status == 0) {
                    out.add(String.valueOf(studentTmpId(w, st)));
                    break;
                }
            }
        }
        return out;
    }

    Object todoList(Session s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Work w : todoWorks(s)) {
            Clazz c = store.clazz(w.class_id);
            int[] n = workCounts(w);
            list.add(m("id", w.work_id, "title", w.title, "subject", w.subject, "school", store.school(c.school_id).name,
                    "classx", c.classx, "class_name", store.className(c), "grade", c.grade, "graduate", c.graduate,
                    "who_correct", 1, "isscore", w.isscore, "tmp_ids", waiting(w), "sum_submit", n[0],
                    "sum_student", n[1], "un_correct", n[2], "end_time", fmt(w.endAt)));
        }
        return ok(null, page(list, r.i("page", 1), r.i("page_limit", 20)));
    }

    // ---------------------------------------------------------------- pages and files

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;"
                + "color:#2D3033}img{max-width:100%}table{border-collapse:collapse;width:100%}td,th{border:1px solid #ddd;"
                + "padding:6px;text-align:center}.q{margin:12px 0;padding:8px;border:1px solid #eee}</style></head><body>"
                + body + "</body></html>";
    }

    /** HTML pages behind the URLs handed out (question and error content, report, wrong list). */
    String page(String name, Req r) {
        switch (name) {
            case "question": {
                BankQ q = store.bank(r.i("id", -1));
                return q == null ? null : html(q.knowledge, "<div>" + q.stem + "</div><img src=\"" + fileUrl(q.img_id) + "\">");
            }
            case "answer": {
                BankQ q = store.bank(r.i("id", -1));
                return q == null ? null : html(q.knowledge, "<div>" + q.answer + "</div><div>" + q.explanation + "</div>");
            }
            case "error": {
                ErrorItem e = null;
                for (ErrorItem x : store.seed.errors) if (x.id == r.i("id", -1)) e = x;
                if (e == null) return null;
                BankQ q = store.bank(e.bank_id);
                return html(e.subject, (q != null ? "<div>" + q.stem + "</div>" : "") + "<img src=\"" + fileUrl(e.img_id) + "\">");
            }
            case "report":
            case "wrong": {
                Work w = store.work(r.i("work_id", -1));
                Student st = store.student(r.i("student_id", -1));
                if (w == null || st == null || st.class_id != w.class_id) return null;
                return "report".equals(name) ? report(w, st) : wrongList(w, st);
            }
            default:
                return null;
        }
    }

    String report(Work w, Student st) {
        StringBuilder rows = new StringBuilder();
        java.math.BigDecimal got = java.math.BigDecimal.ZERO, full = java.math.BigDecimal.ZERO;
        int right = 0, wrong = 0, waiting = 0;
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, st.id, q.id);
            full = full.add(new java.math.BigDecimal(q.score));
            String result = rp == null ? "未作答" : rp.correct_status == 0 ? "待批改"
                    : "T".equals(rp.result) ? "正确" : "H".equals(rp.result) ? "半对" : "错误";
            if (rp != null && rp.correct_status == 1) {
                got = got.add(new java.math.BigDecimal(rp.score));
                if ("T".equals(rp.result)) right++;
                else wrong++;
            } else {
                waiting++;
            }
            rows.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(store.bank(q.bank_id).knowledge))
                    .append("</td><td>").append(result).append("</td><td>")
                    .append(rp != null && rp.score != null ? rp.score : "-").append(" / ").append(q.score).append("</td></tr>");
        }
        return html(w.title + " 作业报告", "<h3>" + esc(w.title) + "</h3><p>" + esc(st.name) + " · " + esc(w.subject)
                + "</p><p>得分：<b>" + got.stripTrailingZeros().toPlainString() + "</b> / " + full.stripTrailingZeros().toPlainString()
                + "　正确 " + right + " 题，错误 " + wrong + " 题，待批改 " + waiting + " 题</p>"
                + "<table><tr><th>题号</th><th>知识点</th><th>结果</th><th>得分</th></tr>" + rows + "</table>");
    }

    String wrongList(Work w, Student st) {
        StringBuilder body = new StringBuilder("<h3>" + esc(w.title) + " 错题</h3>");
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, st.id, q.id);
            if (rp == null || !("F".equals(rp.result) || "H".equals(rp.result))) continue;
            BankQ bq = store.bank(q.bank_id);
            body.append("<div class=\"q\"><b>第").append(i + 1).append("题</b><div>").append(bq.stem).append("</div>");
            for (String url : fileUrls(rp.img_ids)) body.append("<img src=\"").append(url).append("\">");
            body.append("<p>我的答案：").append(esc(rp.answer)).append("</p><p>正确答案：").append(esc(bq.answer))
                    .append("</p><p>解析：").append(bq.explanation).append("</p></div>");
        }
        return html(w.title + " 错题", body.toString());
    }

    /** /files/ID.ext from memory; other names from stubserver.files, by default files/ beside seed.json (APK etc.). */
    void serveFile(HttpExchange ex, String name) throws IOException {
        Matcher mt = Pattern.compile("^(\\d+)\\.\\w+$").matcher(name);
        StubStore.Image img = null;
        if (mt.find()) {
            synchronized (store) {
                img = store.images.get(Integer.parseInt(mt.group(1)));
            }
        } else if (!name.contains("..") && !name.contains("/")) {
            Path file = Paths.get(System.getProperty("stubserver.files", "stubs/com/calnovia/xsxparent/stubserver/files"), name);
            if (Files.isRegularFile(file)) img = new StubStore.Image(Files.readAllBytes(file), "application/vnd.android.package-archive");
        }
        if (img == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, img.mime, img.data);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) auth = ex.getRequestHeaders().getFirst("token");
        if (auth != null) r.token = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        Matcher cookie = Pattern.compile("(?:^|;\\s*)pad=(\\w+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        if (cookie.find()) r.cookie = cookie.group(1);
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            body = buf.toByteArray();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher mt = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (mt.find()) multipart(body, mt.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        if (r.token.isEmpty() && r.f.containsKey("token")) r.token = r.p("token");
        return r;
    }

    static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
                // list fields (ids[]=3&ids[]=7) arrive as one comma-joined value
                r.f.put(k, k.endsWith("[]") && r.f.containsKey(k) ? r.f.get(k) + "," + v : v);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                r.f.put(k, v);
            }
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, blank, start);
            if (head >= 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher n = name.matcher(headers);
                if (n.find()) {
                    if (file.matcher(headers).find()) r.files.put(n.group(1), content);
                    else r.f.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
