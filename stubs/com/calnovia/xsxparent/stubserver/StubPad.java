/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's sign-in and account jobs.
 * A pad sign-in is a Session with student = the student's id, parent = teacher = 0 and padType 1 (public
 * user), 2 (家校, the school's own server) or 3 (through an agency, or the student-ID server 智达).
 * db_id names the school of the pad's school list (getJx); public users send none.
 */
package com.calnovia.xsxparent.stubserver;

import com.calnovia.xsxparent.stubserver.StubServer.Req;
import com.calnovia.xsxparent.stubserver.StubStore.Clazz;
import com.calnovia.xsxparent.stubserver.StubStore.PadAccount;
import com.calnovia.xsxparent.stubserver.StubStore.School;
import com.calnovia.xsxparent.stubserver.StubStore.Session;
import com.calnovia.xsxparent.stubserver.StubStore.Student;
import com.calnovia.xsxparent.stubserver.StubStore.Textbook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.calnovia.xsxparent.stubserver.StubServer.fail;
import static com.calnovia.xsxparent.stubserver.StubServer.ok;
import static com.calnovia.xsxparent.stubserver.StubStore.m;

final class StubPad {

    /** Refused sign-in (201 means "not registered" to the pad's sign-in screens). */
    static final int REFUSED = 202;
    /** An agency student without a phone: the pad asks for one (DlsPhoneBindActivity). */
    static final int BIND_PHONE = 203;

    final StubServer s;
    final StubStore store;

    private StubPad(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    /**
     * Puts this part's endpoints into the server's route maps: open routes that check the sign-in
     * themselves (who), since the student-ID and phone-binding sign-ins hand the pad no token.
     */
    static void add(StubServer s) {
        StubPad p = new StubPad(s);
        s.padSignIn = r -> {
            // a request that names a pad exam acts for the student it was made for
            StubStore.Work exam = s.store.work(r.i("exam_id", -1));
            if (exam != null && exam.student != 0) return p.live(exam.student);
            return p.who(r, !r.p("unum").isEmpty() ? r.p("unum") : !r.p("mac_unum").isEmpty() ? r.p("mac_unum") : r.p("jx_unum"));
        };
        String ml = "/parent/api/maclogin/";
        s.openRoutes.put(ml + "maclogin", p::macLogin);
        s.openRoutes.put(ml + "getcodmsg", p::sendCode);
        s.openRoutes.put(ml + "guanlian", p::bindPhone);
        s.openRoutes.put(ml + "register", p::register);
        s.openRoutes.put(ml + "add_stu", p::addStudent);
        s.openRoutes.put(ml + "modify_user_info", p::modify);
        s.openRoutes.put(ml + "getedition_v2", p::editions);
        s.openRoutes.put(ml + "zd_unum_add", r -> p.zdTextbooks(r, true));
        s.openRoutes.put(ml + "zd_unum_edit", r -> p.zdTextbooks(r, false));
        s.openRoutes.put(ml + "get_zd_edition", p::zdEdition);
        s.openRoutes.put(ml + "getstudentlist", p::studentList);
        s.openRoutes.put(ml + "del_stu", p::deleteStudents);
        s.openRoutes.put(ml + "getstuinfo", p::studentInfo);
        s.openRoutes.put("/parent/api/homepage/getstudentinfo", r -> p.centreInfo(r, "data"));
        s.openRoutes.put("/parent/android/work/getcenterdata", r -> p.centreInfo(r, "info"));
        s.openRoutes.put("/com/vendor/webapp/api/checkstuaccount.shtml", p::studentIdSignIn);
        java.util.function.BiFunction<Session, Req, Object> list = s.routes.get("user/listallaccount"), change = s.routes.get("user/changeaccount");
        s.routes.put("user/listallaccount", (ss, r) -> ss.padType == 0 ? list.apply(ss, r) : p.accountList(ss, r));
        s.routes.put("user/changeaccount", (ss, r) -> ss.padType == 0 ? change.apply(ss, r) : p.changeAccount(ss, r));
    }

    // ---------------------------------------------------------------- lookups

    PadAccount account(int student) {
        for (PadAccount a : store.seed.pad_accounts) if (a.student == student) return a;
        return null;
    }

    Student byUnum(String unum) {
        for (Student st : store.seed.students) if (st.unum.equalsIgnoreCase(unum)) return st;
        return null;
    }

    /** The school a student is in (null for a public user's student). */
    School schoolOf(Student st) {
        Clazz c = store.clazz(st.class_id);
        return c == null ? null : store.school(c.school_id);
    }

    /** Pad accounts of one school's students (school 0: public users' students). */
    List<PadAccount> accountsAt(int schoolId) {
        List<PadAccount> out = new ArrayList<>();
        for (PadAccount a : store.seed.pad_accounts) {
            School sc = schoolOf(store.student(a.student));
            if (schoolId == 0 ? sc == null : sc != null && sc.id == schoolId) out.add(a);
        }
        return out;
    }

    boolean studentIdServer(School sc) {
        return sc != null && sc.if_daili == 1 && sc.name.contains("智达科技");
    }

    static final Map<String, Object> EXPIRED = m("code", StubServer.TOKEN_EXPIRED, "msg", "登录已过期，请重新登录");

    /**
     * The pad sign-in a request acts for: its token's pad session; without a token (a student-ID or
     * phone-binding sign-in hands the pad none) a live pad sign-in of the student named by unum at
     * the school db_id, else the pad's session cookie (set at that sign-in) if it names no other
     * student. null: not signed in.
     */
    Session who(Req r, String unum) {
        if (!r.token.isEmpty()) {
            Session ss = s.session(r.token);
            return ss != null && ss.padType != 0 ? ss : null;
        }
        Student st = byUnum(unum);
        School sc = st == null ? null : schoolOf(st);
        if (sc != null && sc.id == r.i("db_id", -1)) return live(st.id);
        // some requests name no school, and a phone-binding student's pad knows no mac_unum
        Session pad = s.session(r.cookie);
        return pad != null && pad.padType == 3 && (unum.isEmpty() || own(pad, unum) != null) ? pad : null;
    }

    /** The student's live student-ID or phone-binding sign-in; null if none. */
    Session live(int student) {
        for (Session ss : store.sessions.values()) {
            if (ss.student == student && ss.padType == 3 && s.session(ss.token) != null) return ss;
        }
        return null;
    }

    /** A session's student's pad account when unum names that student. */
    PadAccount own(Session ss, String unum) {
        Student st = store.student(ss.student);
        return st != null && st.unum.equalsIgnoreCase(unum) ? account(st.id) : null;
    }

    /** Textbooks sent as the app's edujson text; null when it does not parse. */
    List<Textbook> textbooks(String json, String grade) {
        try {
            List<Textbook> list = s.gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<Textbook>>() { }.getType());
            if (list == null) return null;
            for (Textbook t : list) {
                if (t == null || t.subject == null || t.edition == null || t.edition.isEmpty() || !offered(t.subject, t.edition, grade)) return null;
                t.grade = grade;
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    List<StubStore.Edition> editionsFor(String grade) {
        List<StubStore.Edition> out = new ArrayList<>();
        for (StubStore.Edition e : store.seed.editions) if (e.grades.isEmpty() || e.grades.contains(grade)) out.add(e);
        return out;
    }

    boolean offered(String subject, String edition, String grade) {
        for (StubStore.Edition e : editionsFor(grade)) if (e.subject.equals(subject) && e.editions.contains(edition)) return true;
        return false;
    }

    String gradeOf(PadAccount a) {
        Clazz c = store.clazz(store.student(a.student).class_id);
        return a.grade != null ? a.grade : c == null ? "" : c.grade;
    }

    static String semesterNow() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month >= 2 && month <= 7 ? "下学期" : "上学期";
    }

    Session newSession(int student, int padType) {
        Session ss = new Session();
        ss.token = store.newToken();
        ss.student = student;
        ss.padType = padType;
        ss.issued = System.currentTimeMillis();
        store.sessions.put(ss.token, ss);
        PadAccount a = account(student);
        if (a != null) a.lastUsed = System.currentTimeMillis();
        return ss;
    }

    /** The UserBean the pad stores (SP user_info). */
    Map<String, Object> userBean(Session ss) {
        Student st = store.student(ss.student);
        PadAccount a = account(st.id);
        Clazz c = store.clazz(st.class_id);
        School sc = schoolOf(st);
        String grade = gradeOf(a);
        return m("token", ss.token, "name", st.name, "tel", a.phone == null ? "" : a.phone,
                "phone", a.phone == null ? "" : a.phone, "mac_unum", st.unum, "xsx_unum", st.unum, "jx_unum", st.unum,
                "student_id", st.id, "userType", a.sync_type, "school", sc == null ? "" : sc.name,
                "classx", c == null ? "" : c.classx, "graduate", c == null ? "" : c.graduate, "grade", grade,
                "semester", a.semester == null ? semesterNow() : a.semester, "edu_sys", a.edu_sys == null ? "" : a.edu_sys,
                "edujson", a.edujson, "prov", a.prov == null ? "" : a.prov, "area", a.area == null ? "" : a.area,
                "jiaXiaoContent", sc == null ? "" : sc.name, "is_vip", 0, "endtime", "", "multiple", 0);
    }

    // ---------------------------------------------------------------- sign-in

    /** Api/MacLogin/getCodmsg (tel, type, db_id): a code for the phone, printed and named in msg. */
    Object sendCode(Req r) {
        String tel = r.p("tel");
        if (!tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
        int school = r.i("db_id", 0);
        if (school != 0) {
            boolean known = false;
            for (PadAccount a : accountsAt(school)) known |= tel.equals(a.phone);
            if (!known) return fail("该手机号未在本校登记");
        }
        String code = store.newCode();
        store.smsCodes.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[StubServer] SMS to " + tel + ": " + code);
        return ok("验证码已发送（本地测试短信：" + code + "）", null);
    }

    /** Phones that proved a public sign-in code without an account yet: they may Register. */
    final java.util.Set<String> verified = new java.util.HashSet<>();

    /**
     * Api/MacLogin/maclogin. Public (type 1): account = phone + verify_code; a new phone gets 201
     * (complete the student's details). 家校 (type 2, db_id a school's own server) and agency (type 3):
     * phone + code, or phone / student ID (accountType 学号) + password. A phone that several
     * students share signs in as the one whose password it is (by code: the first).
     */
    Object macLogin(Req r) {
        String account = r.p("account"), code = r.p("verify_code"), pw = r.p("password");
        int type = r.i("type", 0);
        if (account.isEmpty()) return m("code", REFUSED, "msg", "请输入账号");
        if (type == 1) {
            if (!s.checkCode(account, code, true)) return m("code", REFUSED, "msg", "验证码错误或已过期");
            PadAccount last = null;
            for (PadAccount a : accountsAt(0)) {
                if (account.equals(a.phone) && (last == null || a.lastUsed > last.lastUsed)) last = a;
            }
            if (last == null) {
                verified.add(account);
                return fail("该手机号未注册，请完善学生信息");
            }
            return ok("登录成功", userBean(newSession(last.student, 1)));
        }
        School sc = store.school(r.i("db_id", 0));
        if (sc == null || (type == 2 ? 0 : 1) != sc.if_daili || type != 2 && type != 3) {
            return m("code", REFUSED, "msg", "请重新选择学校");
        }
        boolean byId = "学号".equals(r.p("accountType"));
        PadAccount found = null;
        for (PadAccount a : accountsAt(sc.id)) {
            if ((byId ? store.student(a.student).unum.equalsIgnoreCase(account) : account.equals(a.phone))
                    && (found == null || pw.equals(a.password))) found = a;
        }
        if (found == null) return m("code", REFUSED, "msg", byId ? "学号不存在" : "该手机号未在本校登记");
        if (pw.isEmpty() && code.isEmpty()) return m("code", REFUSED, "msg", "请输入密码或验证码");
        if (!pw.isEmpty() ? !pw.equals(found.password) : !s.checkCode(account, code, true)) {
            return m("code", REFUSED, "msg", pw.isEmpty() ? "验证码错误或已过期" : "账号或密码错误");
        }
        if (type == 3 && (found.phone == null || found.phone.isEmpty())) {
            awaitingPhone.add(found.student);
            return m("code", BIND_PHONE, "msg", "请先绑定手机号");
        }
        return ok("登录成功", userBean(newSession(found.student, type)));
    }

    /** Api/MacLogin/guanlian (tel, unum, db_id): an agency student who signed in by password gives a phone. */
    Object bindPhone(Req r) {
        Student st = byUnum(r.p("unum"));
        School sc = st == null ? null : schoolOf(st);
        if (sc == null || sc.id != r.i("db_id", -1) || !awaitingPhone.contains(st.id)) return fail("请先用学号和密码登录");
        String tel = r.p("tel");
        if (!tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
        for (PadAccount a : accountsAt(sc.id)) if (tel.equals(a.phone)) return fail("该手机号已绑定其他学生");
        account(st.id).phone = tel;
        awaitingPhone.remove(st.id);
        r.setCookie = newSession(st.id, 3).token;
        return ok("绑定成功", null);
    }

    /** Keys handed out with a phone's account list (User/listAllAccount): key -> that phone. */
    final Map<String, String> switchKeys = new java.util.HashMap<>();

    /** The accounts the signed-in student's school holds under one phone (none for a public user). */
    List<PadAccount> schoolAccounts(Session ss, String tel) {
        School sc = schoolOf(store.student(ss.student));
        List<PadAccount> out = new ArrayList<>();
        if (sc != null) for (PadAccount a : accountsAt(sc.id)) if (tel.equals(a.phone)) out.add(a);
        return out;
    }

    /**
     * User/listAllAccount (phone) for a 家校 or agency sign-in: the school's accounts under the
     * signed-in student's phone, as the rows SwitchAccountActivity shows (login_id = the school).
     */
    Object accountList(Session ss, Req r) {
        String tel = r.p("phone");
        PadAccount me = account(ss.student);
        if (me == null || !tel.equals(me.phone)) return fail("手机号与当前账号不一致");
        String key = store.newToken();
        switchKeys.put(key, tel);
        List<Object> list = new ArrayList<>();
        for (PadAccount a : schoolAccounts(ss, tel)) {
            Student st = store.student(a.student);
            Clazz c = store.clazz(st.class_id);
            list.add(m("id", st.id, "login_id", c.school_id, "name", st.name, "school", schoolOf(st).name,
                    "grade", gradeOf(a), "classx", c.classx, "now", st.id == ss.student ? 1 : 0, "selected", false));
        }
        return ok(null, m("multiple", list.size() > 1 ? 1 : 0, "key", key, "phone", tel, "list", list));
    }

    /** User/changeAccount (key, id, login_id) for a pad sign-in: signs the pad in as that account of the phone. */
    Object changeAccount(Session ss, Req r) {
        String tel = switchKeys.get(r.p("key"));
        int sid = r.i("id", 0);
        PadAccount to = account(sid);
        if (tel == null || to == null || !schoolAccounts(ss, tel).contains(to) || r.i("login_id", 0) != schoolOf(store.student(sid)).id) {
            return fail("切换失败，请刷新后重试");
        }
        return ok("切换成功", userBean(newSession(sid, ss.padType)));
    }

    /** Agency students who signed in by password and still have to give a phone. */
    final java.util.Set<Integer> awaitingPhone = new java.util.HashSet<>();

    /** A public student's details as Register and add_stu send them; a refusal message or null. */
    String checkDetails(Req r) {
        if (r.p("name").isEmpty()) return "请输入姓名";
        if (r.p("grade").isEmpty()) return "请选择年级";
        Map<String, String> cities = store.seed.provinces.get(r.p("prov"));
        if (cities == null) return "请选择省份";
        if (!cities.containsValue(r.p("area"))) return "请选择市区";
        if (r.p("semester").isEmpty()) return "请选择学期";
        List<Textbook> books = textbooks(r.p("edujson"), r.p("grade"));
        if (books == null || books.isEmpty()) return "请选择教材";
        return null;
    }

    PadAccount newPublicStudent(Req r, String tel) {
        Student st = new Student();
        st.id = store.newId();
        st.name = r.p("name");
        st.unum = "GW" + st.id;
        store.seed.students.add(st);
        PadAccount a = new PadAccount();
        a.student = st.id;
        a.phone = tel;
        a.grade = r.p("grade");
        a.semester = r.p("semester");
        a.prov = r.p("prov");
        a.area = r.p("area");
        a.sync_type = r.i("userType", 1) == 0 ? 1 : r.i("userType", 1);
        a.edujson = textbooks(r.p("edujson"), a.grade);
        store.seed.pad_accounts.add(a);
        return a;
    }

    /** Api/MacLogin/Register: the first student of a phone that proved its code on the sign-in screen. */
    Object register(Req r) {
        String tel = r.p("tel");
        if (!verified.contains(tel)) return fail("请先获取验证码登录");
        String bad = checkDetails(r);
        if (bad != null) return fail(bad);
        verified.remove(tel);
        PadAccount a = newPublicStudent(r, tel);
        return ok("注册成功", userBean(newSession(a.student, 1)));
    }

    /** The students of a public user's phone, oldest first. */
    List<PadAccount> phoneStudents(String tel) {
        List<PadAccount> out = new ArrayList<>();
        for (PadAccount a : accountsAt(0)) if (tel.equals(a.phone)) out.add(a);
        return out;
    }

    /** Public sign-in of the request whose phone is tel; null if none. */
    Session publicUser(Req r, String tel) {
        Session ss = who(r, "");
        if (ss == null || ss.padType != 1) return null;
        PadAccount a = account(ss.student);
        return a != null && tel.equals(a.phone) ? ss : null;
    }

    /** Api/MacLogin/add_stu: a signed-in public user adds a student (at most 3 a phone). */
    Object addStudent(Req r) {
        Session ss = publicUser(r, r.p("tel"));
        if (ss == null) return EXPIRED;
        if (phoneStudents(r.p("tel")).size() >= 3) return fail("最多添加3个孩子");
        String bad = checkDetails(r);
        if (bad != null) return fail(bad);
        PadAccount a = newPublicStudent(r, r.p("tel"));
        Session shown = new Session();
        shown.token = "";
        shown.student = a.student;
        return ok("添加成功", userBean(shown));
    }

    /**
     * Api/MacLogin/modify_user_Info: grade, semester, school system and textbooks of the signed-in
     * student (mac_unum). No textbooks sent: the chosen editions move to the new grade.
     */
    Object modify(Req r) {
        Session ss = who(r, r.p("mac_unum"));
        if (ss == null) return EXPIRED;
        PadAccount a = own(ss, r.p("mac_unum"));
        if (a == null) return fail("学生信息不符");
        String grade = r.p("grade");
        if (grade.isEmpty()) return fail("请选择年级");
        if (r.p("semester").isEmpty()) return fail("请选择学期");
        List<Textbook> books;
        if (r.p("edujson").isEmpty()) {
            books = new ArrayList<>();
            for (Textbook t : a.edujson) {
                if (offered(t.subject, t.edition, grade)) {
                    t.grade = grade;
                    books.add(t);
                }
            }
        } else {
            books = textbooks(r.p("edujson"), grade);
            if (books == null || books.isEmpty()) return fail("请选择教材");
        }
        a.grade = grade;
        a.semester = r.p("semester");
        if (!r.p("edu_sys").isEmpty()) a.edu_sys = r.p("edu_sys");
        a.edujson = books;
        return ok("修改成功", userBean(ss));
    }

    /** Api/MacLogin/getEdition_v2: the editions of each subject of a grade; the student's own marked. */
    Object editions(Req r) {
        String grade = r.p("grade");
        if (grade.isEmpty()) return fail("请先选择年级");
        Session ss = r.p("mac_unum").isEmpty() ? null : who(r, r.p("mac_unum"));
        PadAccount a = ss == null ? null : own(ss, r.p("mac_unum"));
        List<Object> detail = new ArrayList<>();
        for (StubStore.Edition e : editionsFor(grade)) {
            String mine = null;
            if (a != null) for (Textbook t : a.edujson) if (t.subject.equals(e.subject)) mine = t.edition;
            detail.add(m("subject", e.subject, "data1", e.editions, "selectedJiaoCai", mine));
        }
        List<Object> data = new ArrayList<>();
        data.add(m("detail", detail));
        return ok(null, data);
    }

    /** zd_unum_add / zd_unum_edit (unum, edujson, db_id): a student-ID user's textbooks. */
    Object zdTextbooks(Req r, boolean add) {
        Session ss = who(r, r.p("unum"));
        if (ss == null) return EXPIRED;
        PadAccount a = own(ss, r.p("unum"));
        if (a == null || !studentIdServer(schoolOf(store.student(a.student)))) return fail("学生信息不符");
        if (add != a.edujson.isEmpty()) return fail(add ? "教材已添加，请修改" : "尚未添加教材");
        List<Textbook> books = textbooks(r.p("edujson"), gradeOf(a));
        if (books == null || books.isEmpty()) return fail("请选择教材");
        a.edujson = books;
        return ok(add ? "添加成功" : "修改成功", null);
    }

    /** Api/MacLogin/get_zd_edition (unum, db_id): the textbook check of a student-ID sign-in. */
    Object zdEdition(Req r) {
        Session ss = who(r, r.p("unum"));
        if (ss == null) return EXPIRED;
        PadAccount a = own(ss, r.p("unum"));
        if (a == null) return fail("学生信息不符");
        // the school's server keeps the student-ID sign-in in the pad's session cookie
        r.setCookie = ss.token;
        return m("code", StubServer.OK, "msg", "success", "edu_sys", a.edu_sys == null ? "" : a.edu_sys,
                "semester", a.semester == null ? semesterNow() : a.semester, "edujson", a.edujson);
    }

    /** Api/MacLogin/GetStudentList (tel, userType): a public user's students, each ready to switch to. */
    Object studentList(Req r) {
        Session ss = publicUser(r, r.p("tel"));
        if (ss == null) return EXPIRED;
        return ok(null, beans(ss, r.p("tel")));
    }

    List<Object> beans(Session ss, String tel) {
        List<Object> list = new ArrayList<>();
        for (PadAccount a : phoneStudents(tel)) {
            Session his = a.student == ss.student ? ss : null;
            for (Session x : store.sessions.values()) {
                if (his == null && x.student == a.student && x.padType == 1 && s.session(x.token) != null) his = x;
            }
            Map<String, Object> bean = userBean(his != null ? his : newSession(a.student, 1));
            bean.put("currentUser", a.student == ss.student);
            list.add(bean);
        }
        return list;
    }

    /** Api/MacLogin/del_stu (tel, mac_unum "a,b"): a public user removes students; one must stay. */
    Object deleteStudents(Req r) {
        String tel = r.p("tel");
        Session ss = publicUser(r, tel);
        if (ss == null) return EXPIRED;
        List<PadAccount> gone = new ArrayList<>();
        for (String unum : r.p("mac_unum").split(",")) {
            Student st = byUnum(unum.trim());
            PadAccount a = st == null ? null : account(st.id);
            if (a == null || !tel.equals(a.phone) || schoolOf(st) != null) return fail("请选择要删除的孩子");
            if (a.student == ss.student) return fail("不能删除当前登录的孩子，请先切换");
            gone.add(a);
        }
        if (gone.size() >= phoneStudents(tel).size()) return fail("至少保留1个孩子！");
        for (PadAccount a : gone) {
            store.seed.pad_accounts.remove(a);
            store.seed.students.remove(store.student(a.student));
            store.sessions.values().removeIf(x -> x.student == a.student);
        }
        return ok("删除成功", beans(ss, tel));
    }

    /** Api/MacLogin/getstuInfo (jx_unum, xsx_unum, db_id, tel): the signed-in student as stored now. */
    Object studentInfo(Req r) {
        Session ss = who(r, r.p("jx_unum"));
        if (ss == null) return EXPIRED;
        if (own(ss, r.p("jx_unum")) == null) return fail("学生信息不符");
        return ok(null, userBean(ss));
    }

    /** Exam centre (HomePage/GetStudentInfo, under data) and homework centre (Work/GetCenterData, under info). */
    Object centreInfo(Req r, String key) {
        Session ss = who(r, r.p("unum"));
        if (ss == null) return EXPIRED;
        if (own(ss, r.p("unum")) == null) return fail("学生信息不符");
        Map<String, Object> b = userBean(ss);
        return m("code", StubServer.OK, "msg", "success", key, m("name", b.get("name"), "school", b.get("school"),
                "grade", b.get("grade"), "classx", b.get("classx"), "graduate", b.get("graduate"), "is_vip", 0, "endtime", ""));
    }

    /**
     * The student-ID server (智达) checkStuAccount.shtml: userCode + MD5 passwd, signed with the
     * app's key; its students are those of the 智达科技 schools. A good answer signs the student in.
     */
    Object studentIdSignIn(Req r) {
        String sign = sha1Sorted(r.p("userCode"), r.p("passwd"), r.p("timeStamp"), r.p("nonce"), store.seed.zd_sign_key);
        if (!store.seed.zd_app_key.equals(r.p("appKey")) || !sign.equals(r.p("sign"))) return fail("签名错误");
        Student st = byUnum(r.p("userCode"));
        School sc = st == null ? null : schoolOf(st);
        if (!studentIdServer(sc)) return fail("学号不存在");
        PadAccount a = account(st.id);
        if (a == null || !md5(a.password).equalsIgnoreCase(r.p("passwd"))) return fail("学号或密码错误");
        newSession(st.id, 3);
        Clazz c = store.clazz(st.class_id);
        String grade = gradeOf(a);
        return m("code", StubServer.OK, "msg", "success", "result", m("stuId", st.unum, "stuName", st.name,
                "classId", c.classx, "gradeName", grade, "schName", sc.name,
                "gradeSection", grade.matches("[七八九]年级") ? "初中" : grade.startsWith("高") ? "高中" : "小学", "activeState", "1"));
    }

    static String md5(String text) {
        return hex("MD5", text);
    }

    /** The sign as the pad makes it: the values sorted, joined, SHA-1 in lower-case hex. */
    static String sha1Sorted(String... values) {
        List<String> sorted = new ArrayList<>(java.util.Arrays.asList(values));
        java.util.Collections.sort(sorted);
        return hex("SHA-1", String.join("", sorted));
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
