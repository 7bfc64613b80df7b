/*
 * Stand-in for the school servers (data): the in-memory school, accounts, sessions, homework,
 * replies, error book and stored files of StubServer, seeded from seed.json beside this file.
 */
package com.calnovia.xsxparent.stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubStore {

    static final class Option {
        String label;
        int value;
    }

    static final class Version {
        int version_code;
        String version_name;
        String msg;
        String updateTime;
        int forceUpgrade;
        String download_file;
    }

    static final class School {
        int id;
        String name;
        String alias;
        /** In the pad's school list (Api/MacLogin/getJx): 0 the school's own server, 1 through an agency. */
        int if_daili;
    }

    static final class Clazz {
        int id;
        int school_id;
        String grade;
        String classx;
        String graduate;
        /** A class a teacher created under a name of its own (else grade + classx + 班). */
        String name;
    }

    static final class Student {
        int id;
        int class_id;
        String name;
        String unum;
        /** School, entry grade and parent's phone; for seeded students taken from the class at start. */
        int school_id;
        String grade;
        String tel;
    }

    static final class Parent {
        int id;
        String phone;
        String password;
        String name;
        List<Integer> children = new ArrayList<>();
    }

    /** A textbook chosen for one subject (the pad's edujson entries). */
    static final class Textbook {
        String subject;
        String grade;
        String edition;
    }

    /**
     * A student's learning-machine account: sign-in phone and password (a public user's phone holds
     * all its students), and for public students (class_id 0) grade, province and city; grade,
     * semester and textbooks as last chosen on the pad.
     */
    static final class PadAccount {
        int student;
        String phone;
        String password;
        String grade;
        String semester;
        String edu_sys;
        String prov;
        String area;
        int sync_type;
        List<Textbook> edujson = new ArrayList<>();
        long lastUsed;
    }

    /** Textbook editions on offer for a subject; grades empty = every grade. */
    static final class Edition {
        String subject;
        List<String> grades = new ArrayList<>();
        List<String> editions = new ArrayList<>();
    }

    static final class Teacher {
        int id;
        String phone;
        String password;
        String name;
        String subject;
        int school_id;
        List<Integer> classes = new ArrayList<>();
        /** 1 机构 (an institution's teacher), 2 校园 (a school's teacher). */
        int login_type = 2;
    }

    /** A question of the school's question bank; its picture is drawn from text at load. */
    static final class BankQ {
        int id;
        String subject;
        String knowledge;
        String stem;
        String text;
        String answer;
        String explanation;
        int img_id;
        long hash;
    }

    static final class WorkQ {
        int id;
        int bank_id;
        int newtype;
        String score;
    }

    static final class Work {
        int work_id;
        int tmp_id;
        int class_id;
        int ol_type_id;
        int is_allow_patch;
        String title;
        String subject;
        String bz_type;
        String start;
        String end;
        String isscore;
        List<WorkQ> questions = new ArrayList<>();
        long startAt;
        long endAt;
        /** A pad exam (StubPadPapers): the student writing it; 0 for class homework and papers. */
        int student;
    }

    static final class Corrected {
        String result;
        String score;
    }

    /** A student's answer to one homework question: text, pictures and the correction. */
    static final class Reply {
        int id;
        int work_id;
        int student_id;
        int question_id;
        String answer;
        String source;
        String time;
        List<String> images;
        Corrected corrected;
        List<Integer> img_ids = new ArrayList<>();
        long at;
        String result;
        String score;
        int correct_status;
        int rec_status;
        /** The teacher's marks drawn on the answer (a stored picture, 0 none) and voice comments (JSON). */
        int correct_img_id;
        String audio;
    }

    static final class ErrorItem {
        int id;
        int student_id;
        int source;
        int bank_id;
        int img_id;
        int is_print;
        int work_id;
        String subject;
        String created;
        long at;
        /** A photo collected on the pad (StubPadPapers): the document it came in with (0 = its own) and that document's name. */
        int word_id;
        String word_name;
    }

    static final class Seed {
        int token_ttl_seconds;
        Map<String, String> app_config;
        Version app_version;
        List<String> subjects;
        List<Option> error_sources;
        List<Option> error_times;
        List<School> schools;
        List<Clazz> classes;
        List<Student> students;
        List<Parent> parents;
        List<PadAccount> pad_accounts = new ArrayList<>();
        Map<String, Map<String, String>> provinces = new LinkedHashMap<>();
        List<Edition> editions = new ArrayList<>();
        /** The student-ID server's (智达) app id and sign key: the literals the pad sends. */
        String zd_app_key;
        String zd_sign_key;
        List<Teacher> teachers = new ArrayList<>();
        /** Classes, students, homework and answers of the teachers' jobs, added to the others at load. */
        List<Clazz> teacher_classes = new ArrayList<>();
        List<Student> teacher_students = new ArrayList<>();
        List<Work> teacher_homework = new ArrayList<>();
        List<Reply> teacher_replies = new ArrayList<>();
        List<BankQ> bank;
        List<Work> homework;
        List<Reply> replies;
        List<StubPadStudy.Practice> practices = new ArrayList<>();
        List<StubPadStudy.TargetSchool> target_schools = new ArrayList<>();
        List<ErrorItem> errors;
        List<Work> papers = new ArrayList<>();
        List<StubPadPapers.Node> sync_tree = new ArrayList<>();
        List<StubPadPapers.Lesson> lessons = new ArrayList<>();
        StubPadPapers.App gankao_app;
        /** Filled at run time: the papers and practices students write on the pad, and their video plays. */
        List<Work> exams = new ArrayList<>();
        List<StubPadPapers.Play> plays = new ArrayList<>();
    }

    static final class Image {
        final byte[] data;
        final String mime;

        Image(byte[] data, String mime) {
            this.data = data;
            this.mime = mime;
        }
    }

    /**
     * A login: a parent looking at one child, (teacher != 0) a teacher, or (padType != 0) a learning
     * machine's student (1 public user, 2 家校, 3 student-ID server), parent and teacher 0.
     */
    static final class Session {
        String token;
        int parent;
        int student;
        int teacher;
        int padType;
        long issued;
        /** A teacher's questions sent one by one (Question/post) for the homework work/post creates. */
        List<WorkQ> draft = new ArrayList<>();
    }

    final Seed seed;
    final long startedAt = System.currentTimeMillis();
    final Map<Integer, Image> images = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Login keys handed out with a child list: key -> parent id. */
    final Map<String, Integer> loginKeys = new HashMap<>();
    /** Verification codes: phone -> {code, time sent}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 5000;

    StubStore(Seed seed) {
        this.seed = seed;
    }

    /**
     * Reads the seed from the file named by the system property stubserver.seed, else from the
     * classpath beside this class, else from stubs/.../seed.json under the working directory.
     */
    static StubStore load() throws java.io.IOException {
        String prop = System.getProperty("stubserver.seed");
        Path rel = Paths.get("stubs/com/calnovia/xsxparent/stubserver/seed.json");
        InputStream in;
        if (prop != null) {
            in = Files.newInputStream(Paths.get(prop));
        } else if (StubStore.class.getResource("seed.json") != null) {
            in = StubStore.class.getResourceAsStream("seed.json");
        } else if (Files.exists(rel)) {
            in = Files.newInputStream(rel);
        } else {
            throw new java.io.FileNotFoundException("seed.json (set -Dstubserver.seed=PATH)");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StubStore s = new StubStore(new Gson().fromJson(r, Seed.class));
            s.prepare();
            return s;
        }
    }

    /** Times, pictures and corrections of the seed, as if they had come in through the API. */
    void prepare() {
        seed.classes.addAll(seed.teacher_classes);
        seed.students.addAll(seed.teacher_students);
        seed.homework.addAll(0, seed.teacher_homework);
        seed.replies.addAll(seed.teacher_replies);
        for (BankQ q : seed.bank) {
            q.img_id = putImage(StubMedia.renderText(q.text, 900, false));
            q.hash = StubMedia.hash(images.get(q.img_id).data);
        }
        for (Work w : seed.homework) {
            w.startAt = time(w.start);
            w.endAt = time(w.end);
        }
        for (ErrorItem e : seed.errors) {
            e.at = time(e.created);
            if (e.img_id == 0 && bank(e.bank_id) != null) e.img_id = bank(e.bank_id).img_id;
            nextId = Math.max(nextId, e.id + 1);
        }
        List<Reply> seeded = new ArrayList<>(seed.replies);
        seed.replies.clear();
        for (Reply r : seeded) {
            r.id = newId();
            r.at = time(r.time);
            for (String text : r.images) r.img_ids.add(putImage(StubMedia.renderText(text, 700, true)));
            seed.replies.add(r);
            grade(r);
            if (r.corrected != null) correct(r, r.corrected.result, r.corrected.score);
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    int putImage(byte[] data) {
        int id = newId();
        images.put(id, new Image(data, StubMedia.mimeOf(data)));
        return id;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** "-3d", "+5h" or "30m" relative to start, or "yyyy-MM-dd HH:mm:ss"; null/empty = start. */
    long time(String s) {
        if (s == null || s.isEmpty()) return startedAt;
        char unit = s.charAt(s.length() - 1);
        if (unit == 'd' || unit == 'h' || unit == 'm') {
            long n = Long.parseLong(s.substring(0, s.length() - 1).replace("+", ""));
            return startedAt + n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + s);
        }
    }

    static String fmt(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    School school(int id) {
        for (School s : seed.schools) if (s.id == id) return s;
        return null;
    }

    Clazz clazz(int id) {
        for (Clazz c : seed.classes) if (c.id == id) return c;
        return null;
    }

    Student student(int id) {
        for (Student s : seed.students) if (s.id == id) return s;
        return null;
    }

    Parent parentByPhone(String phone) {
        for (Parent p : seed.parents) if (p.phone.equals(phone)) return p;
        return null;
    }

    Parent parent(int id) {
        for (Parent p : seed.parents) if (p.id == id) return p;
        return null;
    }

    Teacher teacherByPhone(String phone) {
        for (Teacher t : seed.teachers) if (t.phone.equals(phone)) return t;
        return null;
    }

    Teacher teacher(int id) {
        for (Teacher t : seed.teachers) if (t.id == id) return t;
        return null;
    }

    BankQ bank(int id) {
        for (BankQ q : seed.bank) if (q.id == id) return q;
        return null;
    }

    Work work(int id) {
        for (Work w : seed.homework) if (w.work_id == id) return w;
        for (Work w : seed.papers) if (w.work_id == id) return w;
        for (Work w : seed.exams) if (w.work_id == id) return w;
        return null;
    }

    Reply reply(int workId, int studentId, int questionId) {
        for (Reply r : seed.replies) {
            if (r.work_id == workId && r.student_id == studentId && r.question_id == questionId) return r;
        }
        return null;
    }

    /** Class name as the app shows it, e.g. 七年级1班. */
    String className(Clazz c) {
        if (c.name != null) return c.name;
        return c.grade + c.classx + "班";
    }

    /**
     * Marks choice (1 single, 5 multiple) and true/false (4) answers against the key: T right,
     * H part of a multiple choice, F wrong. Fill-in and worked answers, and questions released
     * without a key, wait for the teacher.
     */
    void grade(Reply r) {
        Work w = work(r.work_id);
        WorkQ wq = null;
        for (WorkQ q : w.questions) if (q.id == r.question_id) wq = q;
        BankQ bq = bank(wq.bank_id);
        String a = r.answer == null ? "" : r.answer.trim().toUpperCase();
        r.correct_status = 0;
        r.result = null;
        r.score = null;
        r.rec_status = a.isEmpty() && !r.img_ids.isEmpty() ? 1 : 0;
        if ((wq.newtype == 1 || wq.newtype == 4 || wq.newtype == 5) && !a.isEmpty() && !bq.answer.trim().isEmpty()) {
            String key = bq.answer.trim().toUpperCase();
            String result;
            if (a.equals(key)) {
                result = "T";
            } else if (wq.newtype == 5 && containsOnly(a, key)) {
                result = "H";
            } else {
                result = "F";
            }
            java.math.BigDecimal full = new java.math.BigDecimal(wq.score);
            String score = "T".equals(result) ? wq.score
                    : "H".equals(result) ? full.divide(new java.math.BigDecimal(2)).stripTrailingZeros().toPlainString() : "0";
            correct(r, result, score);
        }
    }

    static boolean containsOnly(String answer, String key) {
        for (char c : answer.toCharArray()) if (key.indexOf(c) < 0) return false;
        return true;
    }

    /** Stores a correction; a wrong or half-right answer goes into the student's error book. */
    void correct(Reply r, String result, String score) {
        r.result = result;
        r.score = score;
        r.correct_status = 1;
        if ("F".equals(result) || "H".equals(result)) {
            Work w = work(r.work_id);
            int bankId = 0;
            for (WorkQ q : w.questions) if (q.id == r.question_id) bankId = q.bank_id;
            for (ErrorItem e : seed.errors) {
                if (e.student_id == r.student_id && e.bank_id == bankId && e.source == 1) return;
            }
            ErrorItem e = new ErrorItem();
            e.id = newId();
            e.student_id = r.student_id;
            e.source = 1;
            e.bank_id = bankId;
            e.img_id = bank(bankId).img_id;
            e.subject = w.subject;
            e.work_id = w.work_id;
            e.at = r.at;
            seed.errors.add(e);
        }
    }

    /** Map helper for JSON answers: m("code", 200, "msg", "ok"). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
