/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the teacher's jobs.
 * What the teacher screens create, change or delete is kept in StubStore, where the other teacher
 * screens and the parent app read it back.
 */
package com.calnovia.xsxparent.stubserver;

import com.calnovia.xsxparent.stubserver.StubServer.Req;
import com.calnovia.xsxparent.stubserver.StubStore.BankQ;
import com.calnovia.xsxparent.stubserver.StubStore.Clazz;
import com.calnovia.xsxparent.stubserver.StubStore.Parent;
import com.calnovia.xsxparent.stubserver.StubStore.Reply;
import com.calnovia.xsxparent.stubserver.StubStore.Session;
import com.calnovia.xsxparent.stubserver.StubStore.Student;
import com.calnovia.xsxparent.stubserver.StubStore.Teacher;
import com.calnovia.xsxparent.stubserver.StubStore.Work;
import com.calnovia.xsxparent.stubserver.StubStore.WorkQ;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calnovia.xsxparent.stubserver.StubServer.fail;
import static com.calnovia.xsxparent.stubserver.StubServer.ok;
import static com.calnovia.xsxparent.stubserver.StubStore.m;

final class StubTeacher {

    private final StubServer s;
    private final StubStore store;

    private StubTeacher(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
        StubTeacher t = new StubTeacher(s);
        for (Student st : s.store.seed.students) {
            Clazz c = s.store.clazz(st.class_id);
            if (c != null && st.school_id == 0) st.school_id = c.school_id;
            if (c != null && st.grade == null) st.grade = c.grade;
        }
        s.teacherRoutes.put("schoolclass/store", t::createClass);
        s.teacherRoutes.put("schoolclass/update", t::renameClass);
        s.teacherRoutes.put("schoolclass/addstudents", (se, r) -> t.students(se, r, true));
        s.teacherRoutes.put("schoolclass/delstudents", (se, r) -> t.students(se, r, false));
        s.teacherRoutes.put("schoolclass/addteachers", (se, r) -> t.teachers(se, r, true));
        s.teacherRoutes.put("schoolclass/delteachers", (se, r) -> t.teachers(se, r, false));
        s.teacherRoutes.put("student/index", t::studentList);
        s.teacherRoutes.put("student/show", t::studentInfo);
        s.teacherRoutes.put("student/store", (se, r) -> t.saveStudent(se, r, null));
        s.teacherRoutes.put("student/update", t::updateStudent);
        s.teacherRoutes.put("dict/getgrade", t::entryGrades);
        s.teacherRoutes.put("work/overwork", t::endWork);
        s.teacherRoutes.put("work/updatework", t::updateWork);
        s.teacherRoutes.put("work/deletework", t::deleteWork);
        s.teacherRoutes.put("question/updatequestioncorrect", t::correct);
        s.teacherRoutes.put("question/post", t::postQuestion);
        s.teacherRoutes.put("work/post", t::postWork);
        s.teacherRoutes.put("work/getworkconfiginfo", t::releaseChoices);
        // the photo flow of 布置作业 cuts and cleans the pages as the parent's does
        s.teacherRoutes.put("errorwork/takephotodatabyali", s.routes.get("errorwork/takephotodatabyali"));
        s.teacherRoutes.put("writingerase/getocrdata", s.routes.get("writingerase/getocrdata"));
    }

    Teacher me(Session se) {
        return store.teacher(se.teacher);
    }

    /** One of the teacher's own classes, by id. */
    Clazz myClass(Session se, String id) {
        for (Clazz c : s.teacherClassList(se)) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String p : list.split(",")) {
            try {
                out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                // an empty list
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- classes

    Object createClass(Session se, Req r) {
        String name = r.p("name");
        if (name.isEmpty()) return fail("请输入班级名称");
        for (Clazz c : s.teacherClassList(se)) if (store.className(c).equals(name)) return fail("班级名称已存在");
        Teacher t = me(se);
        List<Student> chosen = new ArrayList<>();
        for (int id : ids(r.p("student_ids[]"))) {
            Student st = store.student(id);
            if (st == null || st.school_id != t.school_id) return fail("学生不存在");
            chosen.add(st);
        }
        Clazz c = new Clazz();
        c.id = store.newId();
        c.school_id = t.school_id;
        c.grade = "";
        c.classx = String.valueOf(c.id);
        c.graduate = "";
        c.name = name;
        store.seed.classes.add(c);
        t.classes.add(c.id);
        for (Student st : chosen) st.class_id = c.id;
        return ok("创建成功", m("id", c.id));
    }

    Object renameClass(Session se, Req r) {
        Clazz c = myClass(se, r.p("id"));
        if (c == null) return fail("班级不存在");
        if (r.p("name").isEmpty()) return fail("请输入班级名称");
        c.name = r.p("name");
        return ok("修改成功", null);
    }

    /** Adds school students to the class (a student is in one class), or takes them out of it. */
    Object students(Session se, Req r, boolean add) {
        Clazz c = myClass(se, r.p("id"));
        if (c == null) return fail("班级不存在");
        List<Integer> ids = ids(r.p("student_ids[]"));
        if (ids.isEmpty()) return fail("请选择学生");
        List<Student> chosen = new ArrayList<>();
        for (int id : ids) {
            Student st = store.student(id);
            if (st == null || st.school_id != c.school_id || !add && st.class_id != c.id) return fail("学生不存在");
            chosen.add(st);
        }
        for (Student st : chosen) st.class_id = add ? c.id : 0;
        return ok(add ? "添加成功" : "移出成功", null);
    }

    Object teachers(Session se, Req r, boolean add) {
        Clazz c = myClass(se, r.p("id"));
        if (c == null) return fail("班级不存在");
        List<Integer> ids = ids(r.p("teacher_ids[]"));
        if (ids.isEmpty()) return fail("请选择老师");
        List<Teacher> chosen = new ArrayList<>();
        for (int id : ids) {
            Teacher t = store.teacher(id);
            if (t == null || t.school_id != c.school_id || !add && !t.classes.contains(c.id)) return fail("老师不存在");
            chosen.add(t);
        }
        for (Teacher t : chosen) {
            if (add && !t.classes.contains(c.id)) t.classes.add(c.id);
            if (!add) t.classes.remove(Integer.valueOf(c.id));
        }
        return ok(add ? "添加成功" : "移出成功", null);
    }

    // ---------------------------------------------------------------- students

    /** The students of the teacher's classes and of the school without a class. */
    List<Student> myStudents(Session se) {
        Teacher t = me(se);
        List<Student> out = new ArrayList<>();
        for (Student st : store.seed.students) {
            if (st.school_id == t.school_id && (st.class_id == 0 || t.classes.contains(st.class_id))) out.add(st);
        }
        return out;
    }

    List<String> tags(Student st) {
        Clazz c = store.clazz(st.class_id);
        return c == null ? new ArrayList<>() : Arrays.asList(store.className(c));
    }

    /** tag_id: class ids; grade: entry grades, both comma lists ("x,y,"). */
    Object studentList(Session se, Req r) {
        List<Integer> classes = ids(r.p("tag_id"));
        List<String> grades = new ArrayList<>();
        for (String g : r.p("grade").split(",")) if (!g.trim().isEmpty()) grades.add(g.trim());
        List<Object> list = new ArrayList<>();
        for (Student st : myStudents(se)) {
            if (!classes.isEmpty() && !classes.contains(st.class_id) || !grades.isEmpty() && !grades.contains(st.grade)) continue;
            list.add(m("id", st.id, "name", st.name, "tags", tags(st), "have", 0, "selected", false));
        }
        return ok(null, StubServer.page(list, r.i("page", 1), r.i("page_limit", 20)));
    }

    String tel(Student st) {
        if (st.tel != null) return st.tel;
        for (Parent p : store.seed.parents) if (p.children.contains(st.id)) return p.phone;
        return "";
    }

    Object studentInfo(Session se, Req r) {
        Student st = store.student(r.i("id", -1));
        if (st == null || !myStudents(se).contains(st)) return fail("学生不存在");
        return ok(null, m("name", st.name, "tel", tel(st), "grade", st.grade, "tags", tags(st)));
    }

    Object updateStudent(Session se, Req r) {
        Student st = store.student(r.i("id", -1));
        if (st == null || !myStudents(se).contains(st)) return fail("学生不存在");
        return saveStudent(se, r, st);
    }

    /** Creates (st null) or changes a student: name, entry grade, parent's phone, and the class its tag names. */
    Object saveStudent(Session se, Req r, Student st) {
        String name = r.p("name"), grade = r.p("grade"), tel = r.p("tel");
        if (name.isEmpty()) return fail("请输入学生姓名");
        if (st != null && grade.isEmpty()) return fail("请选择入学年级");
        if (!tel.isEmpty() && !tel.matches("1\\d{10}") && !(st != null && tel.equals(tel(st).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")))) {
            return fail("手机号格式不正确");
        }
        Clazz into = null;
        for (String tag : r.p("tags[]").split(",")) {
            if (tag.trim().isEmpty()) continue;
            into = null;
            for (Clazz c : s.teacherClassList(se)) if (store.className(c).equals(tag.trim())) into = c;
            if (into == null) return fail("标签不存在：" + tag.trim());
        }
        boolean created = st == null;
        if (created) {
            st = new Student();
            st.id = store.newId();
            st.unum = "QS" + st.id;
            st.school_id = me(se).school_id;
            store.seed.students.add(st);
        }
        st.name = name;
        st.grade = grade;
        if (!tel.contains("*")) st.tel = tel;
        st.class_id = into == null ? 0 : into.id;
        return ok(created ? "添加成功" : "修改成功", m("id", st.id));
    }

    /** Entry years of the school's classes, each with its grades (the student list's filter). */
    Object entryGrades(Session se, Req r) {
        Map<String, Set<String>> years = new LinkedHashMap<>();
        for (Clazz c : store.seed.classes) {
            if (c.school_id != me(se).school_id || c.graduate.isEmpty()) continue;
            years.computeIfAbsent(c.graduate, k -> new LinkedHashSet<>()).add(c.grade);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> y : years.entrySet()) {
            List<Object> children = new ArrayList<>();
            for (String g : y.getValue()) children.add(m("value", g, "selected", false));
            list.add(m("name", y.getKey() + "届", "value", y.getKey(), "selected", false, "children", children));
        }
        return ok(null, list);
    }

    // ---------------------------------------------------------------- homework

    Object endWork(Session se, Req r) {
        Work w = s.teacherWork(se, r);
        if (w == null) return fail("作业不存在");
        long now = System.currentTimeMillis();
        if (w.endAt <= now) return fail("作业已结束");
        w.endAt = now;
        if (w.startAt > now) w.startAt = now;
        return ok("作业已结束", null);
    }

    static long parseTime(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.trim()).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t.trim()).getTime();
            } catch (ParseException e2) {
                return -1;
            }
        }
    }

    /** Title, subject, times, type and classes; a class added gets its own copy of the homework. */
    Object updateWork(Session se, Req r) {
        Work w = s.teacherWork(se, r);
        if (w == null) return fail("作业不存在");
        if (r.p("title").isEmpty()) return fail("请输入作业名称");
        if (r.p("subject").isEmpty()) return fail("请选择科目");
        long start = parseTime(r.p("begin_time")), end = parseTime(r.p("end_time"));
        if (start < 0 || end < 0) return fail("请选择作答时间");
        if (end <= start) return fail("结束时间须晚于开始时间");
        List<Clazz> classes = new ArrayList<>();
        for (int id : ids(r.p("classInfo"))) {
            Clazz c = myClass(se, String.valueOf(id));
            if (c == null) return fail("班级不存在");
            classes.add(c);
        }
        if (classes.isEmpty()) return fail("请选择班级");
        w.title = r.p("title");
        w.subject = r.p("subject");
        w.startAt = start;
        w.endAt = end;
        if (!r.p("bz_type").isEmpty()) w.bz_type = r.p("bz_type");
        boolean kept = false;
        for (Clazz c : classes) kept |= c.id == w.class_id;
        if (!kept) {
            w.class_id = classes.get(0).id;
            store.seed.replies.removeIf(rp -> rp.work_id == w.work_id);
        }
        for (Clazz c : classes) {
            if (c.id == w.class_id) continue;
            boolean has = false;
            for (Work o : store.seed.homework) has |= o.class_id == c.id && o.tmp_id == w.tmp_id;
            if (!has) store.seed.homework.add(copy(w, c.id, w.questions));
        }
        return ok("修改成功", null);
    }

    Work copy(Work w, int classId, List<WorkQ> questions) {
        Work n = new Work();
        n.work_id = store.newId();
        n.tmp_id = w.tmp_id;
        n.class_id = classId;
        n.ol_type_id = w.ol_type_id;
        n.is_allow_patch = w.is_allow_patch;
        n.title = w.title;
        n.subject = w.subject;
        n.bz_type = w.bz_type;
        n.isscore = w.isscore;
        n.startAt = w.startAt;
        n.endAt = w.endAt;
        for (WorkQ q : questions) {
            WorkQ c = new WorkQ();
            c.id = store.newId();
            c.bank_id = q.bank_id;
            c.newtype = q.newtype;
            c.score = q.score;
            n.questions.add(c);
        }
        return n;
    }

    Object deleteWork(Session se, Req r) {
        Work w = s.teacherWork(se, r);
        if (w == null) return fail("作业不存在");
        store.seed.homework.remove(w);
        store.seed.replies.removeIf(rp -> rp.work_id == w.work_id);
        store.seed.errors.removeIf(e -> e.work_id == w.work_id);
        return ok("删除成功", null);
    }

    // ---------------------------------------------------------------- correcting

    /**
     * One answer's correction: result T/F/H (or score, for homework with scores), the marks drawn
     * on the answer (imgPath) and voice comments (voiceFile1.. with their places in audio).
     */
    @SuppressWarnings("unchecked")
    Object correct(Session se, Req r) {
        Work w = s.teacherWork(se, r);
        if (w == null) return fail("作业不存在");
        Student st = null;
        for (Student x : s.classStudents(w.class_id)) if (String.valueOf(StubServer.studentTmpId(w, x)).equals(r.p("tmp_id"))) st = x;
        if (st == null) return fail("学生作业不存在");
        WorkQ q = null;
        for (WorkQ x : w.questions) if (String.valueOf(x.id).equals(r.p("ques_id"))) q = x;
        if (q == null) return fail("题目不存在");
        Reply rp = store.reply(w.work_id, st.id, q.id);
        if (rp == null) return fail("学生未作答该题");
        BigDecimal full = new BigDecimal(q.score);
        String result, score;
        if (r.f.containsKey("score")) {
            BigDecimal got;
            try {
                got = new BigDecimal(r.p("score"));
            } catch (NumberFormatException e) {
                return fail("请给分");
            }
            if (got.signum() < 0 || got.compareTo(full) > 0) return fail("分数须在 0 到 " + q.score + " 之间");
            result = got.compareTo(full) == 0 ? "T" : got.signum() == 0 ? "F" : "H";
            score = got.stripTrailingZeros().toPlainString();
        } else {
            result = r.p("result");
            if (!Arrays.asList("T", "F", "H").contains(result)) return fail("请选择批改结果");
            score = "T".equals(result) ? q.score : "H".equals(result)
                    ? full.divide(new BigDecimal(2)).stripTrailingZeros().toPlainString() : "0";
        }
        byte[] marks = r.files.get("imgPath");
        if (marks != null && StubMedia.read(marks) == null) return fail("图片格式不正确");
        List<Object> voices = new ArrayList<>();
        if (!r.p("audio").isEmpty()) {
            List<Object> sent = s.gson.fromJson(r.p("audio"), List.class);
            for (int i = 0; i < sent.size(); i++) {
                byte[] voice = r.files.get("voiceFile" + (i + 1));
                if (voice == null) return fail("录音文件缺失");
                Map<String, Object> v = (Map<String, Object>) sent.get(i);
                int id = store.putImage(voice);
                v.put("audio", s.fileUrl(id));
                v.remove("isNative");
                voices.add(v);
            }
        }
        if (marks != null) rp.correct_img_id = store.putImage(marks);
        if (!voices.isEmpty()) rp.audio = s.gson.toJson(voices);
        store.correct(rp, result, score);
        return ok("批改成功", null);
    }

    // ---------------------------------------------------------------- releasing homework

    /**
     * The choices of ReleasehwActivity: type subject (the school's subjects, as the homework
     * settings offer), grade (of the teacher's classes) or class (the teacher's, of json's grade).
     */
    Object releaseChoices(Session se, Req r) {
        List<Object> list = new ArrayList<>();
        String type = r.p("type"), grade = "";
        if (!r.p("json").isEmpty()) {
            Map<?, ?> json = s.gson.fromJson(r.p("json"), Map.class);
            if (json != null && json.get("grade") != null) grade = String.valueOf(json.get("grade"));
        }
        Set<String> grades = new LinkedHashSet<>();
        if ("subject".equals(type)) for (String sub : store.seed.subjects) list.add(m("label", sub, "value", sub));
        for (Clazz c : s.teacherClassList(se)) {
            if ("grade".equals(type) && !c.grade.isEmpty() && grades.add(c.grade)) list.add(m("label", c.grade, "value", c.grade));
            if ("class".equals(type) && (grade.isEmpty() || grade.equals(c.grade))) {
                list.add(m("label", store.className(c), "value", String.valueOf(c.id)));
            }
        }
        return ok(null, list);
    }

    /** One question of the homework being released: its picture (question_file), type and key. */
    Object postQuestion(Session se, Req r) {
        byte[] picture = r.files.get("question_file");
        if (picture == null || StubMedia.read(picture) == null) return fail("请上传题目图片");
        int code = r.i("code", 0), type = r.i("newtype", 0);
        if (code < 1) return fail("题号不正确");
        if (type < 1 || type > 5) return fail("题型不正确");
        if (code == 1) se.draft.clear();
        if (code != se.draft.size() + 1) return fail("题号不连续，请重新上传");
        String score = r.p("score").isEmpty() ? "0" : r.p("score");
        try {
            if (new BigDecimal(score).signum() < 0) return fail("分数不正确");
        } catch (NumberFormatException e) {
            return fail("分数不正确");
        }
        BankQ b = new BankQ();
        b.id = store.newId();
        b.subject = r.p("subject");
        b.knowledge = "";
        b.stem = "";
        b.text = "";
        b.answer = r.p("answer");
        b.explanation = "";
        b.img_id = store.putImage(picture);
        b.hash = StubMedia.hash(picture);
        store.seed.bank.add(b);
        WorkQ q = new WorkQ();
        q.bank_id = b.id;
        q.newtype = type;
        q.score = new BigDecimal(score).stripTrailingZeros().toPlainString();
        se.draft.add(q);
        return ok("上传成功", m("code", code));
    }

    /** The homework of the questions posted before, for each chosen class. */
    Object postWork(Session se, Req r) {
        if (se.draft.isEmpty() || r.i("question_sum", -1) != se.draft.size()) return fail("题目未上传完整，请重新上传");
        if (r.p("title").isEmpty()) return fail("作业名称未填写");
        if (r.p("subject").isEmpty()) return fail("未选择科目");
        if (r.p("bz_type").isEmpty()) return fail("未选择作业类型");
        long start = parseTime(r.p("start_time")), end = parseTime(r.p("end_time"));
        if (start < 0 || end < 0) return fail("未选择作答时间");
        if (end <= start) return fail("结束时间须晚于开始时间");
        List<Clazz> classes = new ArrayList<>();
        for (int id : ids(r.p("class"))) {
            Clazz c = myClass(se, String.valueOf(id));
            if (c == null) return fail("班级不存在");
            if (!r.p("grade").isEmpty() && !r.p("grade").equals(c.grade)) return fail("班级不属于所选年级");
            classes.add(c);
        }
        if (classes.isEmpty()) return fail("未选择班级");
        Work w = new Work();
        w.tmp_id = store.newId();
        w.ol_type_id = 2;
        w.is_allow_patch = "1".equals(r.p("is_allow_patch")) ? 1 : 0;
        w.title = r.p("title");
        w.subject = r.p("subject");
        w.bz_type = r.p("bz_type");
        w.isscore = "1".equals(r.p("is_add_score")) ? "true" : "false";
        w.startAt = start;
        w.endAt = end;
        List<Integer> made = new ArrayList<>();
        for (Clazz c : classes) {
            Work n = copy(w, c.id, se.draft);
            store.seed.homework.add(0, n);
            made.add(n.work_id);
        }
        se.draft.clear();
        return ok("发布成功", m("work_ids", made));
    }
}
