/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's sign-in and account jobs (L1-L4).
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

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
        StubPad p = new StubPad(s);
        String ml = "/parent/api/maclogin/";
        s.openRoutes.put(ml + "maclogin", p::macLogin);
        s.openRoutes.put(ml + "getcodmsg", p::sendCode);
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
        String grade = c != null ? c.grade : a.grade;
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
     * phone + code, or phone / student ID (accountType 学号) + password.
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
            if (byId ? store.student(a.student).unum.equalsIgnoreCase(account) : account.equals(a.phone)) found = a;
        }
        if (found == null) return m("code", REFUSED, "msg", byId ? "学号不存在" : "该手机号未在本校登记");
        if (pw.isEmpty() && code.isEmpty()) return m("code", REFUSED, "msg", "请输入密码或验证码");
        if (!pw.isEmpty() ? !pw.equals(found.password) : !s.checkCode(account, code, true)) {
            return m("code", REFUSED, "msg", pw.isEmpty() ? "验证码错误或已过期" : "账号或密码错误");
        }
        if (type == 3 && (found.phone == null || found.phone.isEmpty())) {
            return m("code", BIND_PHONE, "msg", "请先绑定手机号");
        }
        return ok("登录成功", userBean(newSession(found.student, type)));
    }
}
