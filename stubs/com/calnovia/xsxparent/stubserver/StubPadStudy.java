/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's analysis, exam, homework and re-practice jobs.
 *
 * A pad student's exams are the class homework the student has handed in (item_id = work_id, as in
 * StubServer's paper routes); homework is the class's homework. Wrong questions are the answers
 * marked F or H; practising one again stores a Practice (the pages written on the pad and the
 * reason chosen). Every figure is counted from the stored answers and practices.
 */
package com.calnovia.xsxparent.stubserver;

import com.calnovia.xsxparent.stubserver.StubStore.BankQ;
import com.calnovia.xsxparent.stubserver.StubStore.ErrorItem;
import com.calnovia.xsxparent.stubserver.StubStore.Reply;
import com.calnovia.xsxparent.stubserver.StubStore.Session;
import com.calnovia.xsxparent.stubserver.StubStore.Student;
import com.calnovia.xsxparent.stubserver.StubStore.Work;
import com.calnovia.xsxparent.stubserver.StubStore.WorkQ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calnovia.xsxparent.stubserver.StubServer.OK;
import static com.calnovia.xsxparent.stubserver.StubServer.fail;
import static com.calnovia.xsxparent.stubserver.StubServer.ok;
import static com.calnovia.xsxparent.stubserver.StubStore.fmt;
import static com.calnovia.xsxparent.stubserver.StubStore.m;

final class StubPadStudy {

    /** A wrong question practised again on the pad: the pages handed in and the reason chosen. */
    static final class Practice {
        int id;
        int student;
        String module;
        int work_id;
        int code;
        int bx;
        int bx_id;
        String subject;
        String reason;
        List<Integer> img_ids = new ArrayList<>();
        long at;
        /** A seeded practice's time, like -2d (relative to server start). */
        String created;
    }

    /** A school the pad's forecast aims at (seed "target_schools"): the score rate it takes, in percent. */
    static final class TargetSchool {
        String name;
        int rate;
    }

    /** One wrong question of a student: the homework (or exam), its 1-based code, the question and the answer. */
    static final class Wrong {
        final Work w;
        final int code;
        final WorkQ q;
        final Reply rp;

        Wrong(Work w, int code, WorkQ q, Reply rp) {
            this.w = w;
            this.code = code;
            this.q = q;
            this.rp = rp;
        }
    }

    static final String[] REASONS = {"审题不清", "概念不清", "计算失误", "方法不当", "粗心大意", "其他"};

    private StubPadStudy() {
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
        StubStore.Seed seed = s.store.seed;
        if (seed.practices == null) seed.practices = new ArrayList<>();
        if (seed.target_schools == null) seed.target_schools = new ArrayList<>();
        for (Practice p : seed.practices) if (p.created != null) p.at = s.store.time(p.created);
        for (Work w : seed.exams) {
            w.startAt = s.store.time(w.start);
            w.endAt = s.store.time(w.end);
        }
        // learning analysis
        s.routes.put("api/learningmachine/get_item_fold_line", (ss, r) -> examTotals(s, ss, r));
        s.routes.put("android/work/get_item_fold_line", (ss, r) -> workTotals(s, ss, r));
        s.routes.put("android/work/get_newest_item", (ss, r) -> newestWork(s, ss));
        s.routes.put("huodong/prediction/get_school", (ss, r) -> {
            List<Object> list = new ArrayList<>();
            for (TargetSchool t : seed.target_schools) list.add(m("school", t.name, "rate", t.rate));
            return ok(null, list);
        });
        s.routes.put("huodong/prediction/mobgaozhong", (ss, r) -> forecast(s, ss, r));
        s.routes.put("api/macdata/get_recently_study", (ss, r) -> recentStudy(s, ss, r));
        s.routes.put("api/gankaoknoltree/getweikelist", (ss, r) -> {
            List<Object> list = lessons(s, r.p("cateId"));
            return list.isEmpty() ? fail("该知识点暂无微课") : ok(null, list);
        });
        // exams
        s.routes.put("api/homepage/getitemlistajax", (ss, r) -> examList(s, ss, r));
        s.routes.put("api/score/getxuebaajax", (ss, r) -> bestAnswer(s, ss, r.p("item_id"), r.i("code", 0)));
        // homework
        s.routes.put("android/work/getsubjectlist", (ss, r) -> workSubjects(s, ss, r));
        s.routes.put("android/work/getmywork_v1", (ss, r) -> myWorks(s, ss, r));
        s.routes.put("work/baogao/geterrorword", (ss, r) -> workPdf(s, ss, r));
        s.routes.put("android/work/getxuebaajax", (ss, r) -> bestAnswer(s, ss, r.p("work_id"), r.i("code", 0)));
        s.routes.put("api/onlinework/sublimemyonlinework", (ss, r) -> handInOnline(s, ss, r));
        // practising wrong questions again
        s.routes.put("api/learningmachine/getsubject", (ss, r) -> {
            Work w = s.paperWork(ss, r.p("item_id"));
            if (w == null) return fail("考试不存在");
            return ok(null, wrongs(s, ss, w).isEmpty() ? new ArrayList<>() : Arrays.asList(m("subject", w.subject, "name", w.subject, "value", w.subject)));
        });
        s.routes.put("api/learningmachine/get_all_topic", (ss, r) -> practiceList(s, ss, r, "exam", r.p("item_id")));
        s.routes.put("android/work/getmytealist", (ss, r) -> practiceList(s, ss, r, "hw", r.p("work_id")));
        s.routes.put("api/learningmachine/zuodamultimgsave", (ss, r) -> practise(s, ss, r, "exam", r.p("item_id")));
        s.routes.put("android/work/zuodamultimgsave", (ss, r) -> practise(s, ss, r, "hw", r.p("work_id")));
        s.routes.put("api/learningmachine/get_topic_detail", (ss, r) -> topicDetail(s, ss, "exam", r.p("item_id"), r.i("code", 0)));
        s.routes.put("android/work/get_topic_detail", (ss, r) -> topicDetail(s, ss, "hw", r.p("work_id"), r.i("code", 0)));
        s.routes.put("api/baxiang/getbaxiang", (ss, r) -> similarQuestions(s, ss, r));
        // a photographed error practised on the pad: the question found for the photo, the pages handed in
        s.routes.put("api/photo/search_gankao_quest_v2", (ss, r) -> {
            ErrorItem e = s.photoError(ss, r.i("img_id", -1));
            return e == null ? fail("题目不存在") : s.similar(StubMedia.hash(s.store.images.get(e.img_id).data), e.subject);
        });
        s.routes.put("api/photo/zuodamultimgsave_v20231128", (ss, r) -> practisePhoto(s, ss, r));
        s.routes.put("api/baxiang/getbaxiang_one", (ss, r) -> similarPractised(s, ss, r.i("bx_id", 0)));
        s.routes.put("api/learningmachine/mac_active_record_api", (ss, r) -> action(r));
        s.routes.put("android/work/mac_active_record_api", (ss, r) -> action(r));
        s.routes.put("api/debugcode/record_timeout", (ss, r) -> r.p("url").isEmpty() ? fail("url 不能为空") : ok("记录成功", null));
        // records
        s.routes.put("api/learningmachine/repractice_record", (ss, r) -> recordSummary(s, ss, "exam"));
        s.routes.put("android/work/repractice_record", (ss, r) -> recordSummary(s, ss, "hw"));
        s.routes.put("api/learningmachine/get_subject", (ss, r) -> recordSubjects(s, ss, r, "exam"));
        s.routes.put("android/work/get_subject", (ss, r) -> recordSubjects(s, ss, r, "hw"));
        s.routes.put("api/learningmachine/repractice_record_topic", (ss, r) -> records(s, ss, r, "exam"));
        s.routes.put("android/work/repractice_record_topic", (ss, r) -> records(s, ss, r, "hw"));
        s.routes.put("api/macdata/get_exam_detail", (ss, r) -> practiceTotals(s, ss, r));
    }

    // ---------------------------------------------------------------- shared

    /** t lies in [from, to] (dates yyyy-MM-dd, either may be empty). */
    static boolean inRange(long t, String from, String to) {
        String d = fmt(t).length() >= 10 ? fmt(t).substring(0, 10) : "";
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    static String from(StubServer.Req r) {
        return !r.p("s_time").isEmpty() ? r.p("s_time") : !r.p("start_time").isEmpty() ? r.p("start_time") : r.p("start");
    }

    static String to(StubServer.Req r) {
        return !r.p("e_time").isEmpty() ? r.p("e_time") : !r.p("end_time").isEmpty() ? r.p("end_time") : r.p("end");
    }

    /** When the student handed the homework in (the last answer), 0 if not at all. */
    static long handedIn(StubServer s, Work w, int student) {
        long last = 0;
        for (Reply rp : s.replies(w, student)) last = Math.max(last, rp.at);
        return last;
    }

    /** The student's exams: the class homework answered, in the date range, newest first. */
    static List<Work> exams(StubServer s, Session ss, String from, String to) {
        List<Work> out = new ArrayList<>();
        for (Work w : s.classWorks(ss)) {
            long t = handedIn(s, w, ss.student);
            if (t != 0 && inRange(t, from, to)) out.add(w);
        }
        out.sort((a, b) -> Long.compare(handedIn(s, b, ss.student), handedIn(s, a, ss.student)));
        return out;
    }

    /** The exams and the papers the student wrote on the pad (StubPadPapers), answered in the date range. */
    static List<Work> written(StubServer s, Session ss, String from, String to) {
        List<Work> out = exams(s, ss, from, to);
        for (Work w : s.store.seed.exams) {
            long t = handedIn(s, w, ss.student);
            if (w.student == ss.student && t != 0 && inRange(t, from, to)) out.add(w);
        }
        return out;
    }

    static boolean wrong(Reply rp) {
        return rp != null && ("F".equals(rp.result) || "H".equals(rp.result));
    }

    static List<Wrong> wrongs(StubServer s, Session ss, Work w) {
        List<Wrong> out = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = s.store.reply(w.work_id, ss.student, q.id);
            if (wrong(rp)) out.add(new Wrong(w, i + 1, q, rp));
        }
        return out;
    }

    static List<Practice> practices(StubServer s, Session ss, String module, int workId, int code) {
        List<Practice> out = new ArrayList<>();
        for (Practice p : s.store.seed.practices) {
            if (p.student == ss.student && (module == null || p.module.equals(module)) && (workId == 0 || p.work_id == workId)
                    && (code == 0 || p.code == code)) out.add(p);
        }
        return out;
    }

    /** The error reason given when the question was last practised with one (targeted practice gives none). */
    static String reasonOf(List<Practice> ps) {
        String reason = "";
        for (Practice p : ps) if (p.reason != null && !p.reason.isEmpty()) reason = p.reason;
        return reason;
    }

    static String knowledge(StubServer s, WorkQ q) {
        return s.store.bank(q.bank_id).knowledge;
    }

    /** The micro-lessons of a knowledge point (the videos of StubPadPapers' seed "lessons"), as the video screens take them. */
    static List<Object> lessons(StubServer s, String knowledge) {
        List<Object> list = new ArrayList<>();
        for (StubPadPapers.Lesson l : s.store.seed.lessons) {
            if (l.knowledge.equals(knowledge)) {
                list.add(m("name", l.name, "knol", l.knowledge, "subject", l.subject, "no", l.section_id, "cover_img", "",
                        "section_id", l.section_id, "course_id", l.section_id, "source", "gankao"));
            }
        }
        return list;
    }

    /** Knowledge points of wrong questions with their counts; each a LastExamBean.Zhishidian. */
    static List<Object> points(StubServer s, List<Wrong> ws) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Wrong x : ws) counts.merge(knowledge(s, x.q), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            List<Object> wk = lessons(s, e.getKey());
            out.add(m("label", e.getKey(), "cateId", e.getKey(), "count", e.getValue(), "wk_have", !wk.isEmpty(), "weike", wk));
        }
        return out;
    }

    // ---------------------------------------------------------------- learning analysis

    /** Exams of a date range: how many, wrong questions not practised again, unmastered points by subject. */
    static Object examTotals(StubServer s, Session ss, StubServer.Req r) {
        Map<String, List<Wrong>> bySubject = new LinkedHashMap<>();
        int exams = 0, unpractised = 0;
        for (Work w : exams(s, ss, from(r), to(r))) {
            if (!r.p("subject").isEmpty() && !r.p("subject").equals(w.subject)) continue;
            exams++;
            for (Wrong x : wrongs(s, ss, w)) {
                bySubject.computeIfAbsent(w.subject, k -> new ArrayList<>()).add(x);
                if (practices(s, ss, "exam", w.work_id, x.code).isEmpty()) unpractised++;
            }
        }
        List<Object> weak = new ArrayList<>();
        int pointCount = 0;
        for (Map.Entry<String, List<Wrong>> e : bySubject.entrySet()) {
            List<Object> pts = points(s, e.getValue());
            pointCount += pts.size();
            weak.add(m("subject", e.getKey(), "count", pts.size(), "zhishidian", pts));
        }
        List<Object> totals = Arrays.asList(m("label", "考试场次", "count", String.valueOf(exams)),
                m("label", "错题未重练", "count", String.valueOf(unpractised)), m("label", "未掌握知识点", "count", String.valueOf(pointCount)));
        return ok(null, m("total_exam", totals, "weizhangwo", weak, "attention", new ArrayList<>()));
    }

    /** Homework received in a date range (all, then by subject) and per subject the average score rate, wrong questions and their points. */
    static Object workTotals(StubServer s, Session ss, StubServer.Req r) {
        Map<String, Integer> received = new LinkedHashMap<>();
        Map<String, List<Wrong>> wrongBySubject = new LinkedHashMap<>();
        Map<String, double[]> rates = new LinkedHashMap<>();
        int all = 0;
        for (Work w : s.classWorks(ss)) {
            if (w.startAt > System.currentTimeMillis() || !inRange(w.startAt, from(r), to(r))) continue;
            all++;
            received.merge(w.subject, 1, Integer::sum);
            if (!s.done(w, ss.student)) continue;
            double full = 0;
            for (WorkQ q : w.questions) full += Double.parseDouble(q.score);
            double[] rate = rates.computeIfAbsent(w.subject, k -> new double[2]);
            rate[0] += full == 0 ? 0 : s.scoreOf(w, ss.student) * 100 / full;
            rate[1]++;
            wrongBySubject.computeIfAbsent(w.subject, k -> new ArrayList<>()).addAll(wrongs(s, ss, w));
        }
        List<Object> totals = new ArrayList<>();
        totals.add(m("label", "收到作业", "count", String.valueOf(all)));
        for (Map.Entry<String, Integer> e : received.entrySet()) totals.add(m("label", e.getKey(), "count", String.valueOf(e.getValue())));
        List<Object> attention = new ArrayList<>();
        for (Map.Entry<String, double[]> e : rates.entrySet()) {
            List<Wrong> ws = wrongBySubject.getOrDefault(e.getKey(), new ArrayList<>());
            List<Object> pts = points(s, ws);
            attention.add(m("subject", e.getKey(), "avg", StubServer.num(e.getValue()[0] / e.getValue()[1]) + "%", "err", String.valueOf(ws.size()),
                    "weizhagnwo_count", pts.size(), "zhishidian", pts));
        }
        return ok(null, m("total_exam", totals, "attention", attention, "weizhangwo", new ArrayList<>()));
    }

    /** The homework received last, with the student's answer sheets. */
    static Object newestWork(StubServer s, Session ss) {
        Work last = null;
        for (Work w : s.classWorks(ss)) {
            if (w.startAt <= System.currentTimeMillis() && (last == null || w.startAt > last.startAt)) last = w;
        }
        if (last == null) return m("code", OK, "msg", "success", "work_id", "");
        List<String> path = new ArrayList<>();
        for (Reply rp : s.replies(last, ss.student)) path.addAll(s.fileUrls(rp.img_ids));
        Map<String, Object> out = m("code", OK, "msg", "success", "work_id", String.valueOf(last.work_id), "work_name", last.title,
                "ctime", fmt(last.startAt), "bz_type", last.bz_type, "ol_type", olType(last));
        // the answer sheets, once handed in
        if (!path.isEmpty()) out.put("path", path);
        return out;
    }

    /** How far the exam's score is from the target school's line, in marks and in class places. */
    static Object forecast(StubServer s, Session ss, StubServer.Req r) {
        Work w = s.paperWork(ss, r.p("item_id"));
        if (w == null) return fail("考试不存在");
        TargetSchool target = null;
        for (TargetSchool t : s.store.seed.target_schools) if (t.name.equals(r.p("toschool"))) target = t;
        if (target == null) return fail("请选择目标学校");
        double full = 0;
        for (WorkQ q : w.questions) full += Double.parseDouble(q.score);
        double line = full * target.rate / 100, mine = s.scoreOf(w, ss.student);
        int places = 0;
        for (Student st : s.classStudents(w.class_id)) {
            double other = s.scoreOf(w, st.id);
            if (st.id != ss.student && other > mine && other < line) places++;
        }
        Student me = s.store.student(ss.student);
        StubStore.Clazz c = s.store.clazz(me.class_id);
        return m("code", OK, "msg", "success", "stuname", me.name, "stuschool", s.store.school(c.school_id).name, "stugrade", c.grade,
                "stuclass", c.classx, "itemname", w.title, "dats", m("school", target.name, "imgurl", "", "status", mine >= line ? "1" : "0",
                        "jinbufen", Math.max(0, Double.parseDouble(StubServer.num(line - mine))), "jinbupm", String.valueOf(places)),
                "s1", Arrays.asList(m("subject", w.subject, "b_pm", "", "x_pm", "", "score", StubServer.num(mine))));
    }

    /** Recent study: homework handed in, photo errors collected, errors practised again and their reasons, by subject. */
    static Object recentStudy(StubServer s, Session ss, StubServer.Req r) {
        Map<String, Integer> done = new LinkedHashMap<>(), photos = new LinkedHashMap<>();
        for (Work w : written(s, ss, from(r), to(r))) done.merge(w.subject, 1, Integer::sum);
        for (ErrorItem e : s.photoErrors(ss, "")) if (inRange(e.at, from(r), to(r))) photos.merge(e.subject, 1, Integer::sum);
        Map<String, int[]> corrected = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> reasons = new LinkedHashMap<>();
        for (Practice p : practices(s, ss, null, 0, 0)) {
            if (!inRange(p.at, from(r), to(r))) continue;
            corrected.computeIfAbsent(p.subject, k -> new int[2])[p.bx]++;
            Map<String, Integer> rs = reasons.computeIfAbsent(p.subject, k -> new LinkedHashMap<>());
            for (String reason : REASONS) rs.putIfAbsent(reason, 0);
            if (p.reason != null && !p.reason.isEmpty()) rs.merge(p.reason, 1, Integer::sum);
        }
        List<Object> data3 = new ArrayList<>(), data4 = new ArrayList<>();
        for (Map.Entry<String, int[]> e : corrected.entrySet()) {
            data3.add(m("subject", e.getKey(), "detail", Arrays.asList(m("label", "已订正", "count", e.getValue()[0]),
                    m("label", "靶向练习", "count", e.getValue()[1]))));
        }
        for (Map.Entry<String, Map<String, Integer>> e : reasons.entrySet()) {
            List<Object> detail = new ArrayList<>();
            for (Map.Entry<String, Integer> x : e.getValue().entrySet()) detail.add(m("label", x.getKey(), "count", x.getValue()));
            data4.add(m("subject", e.getKey(), "detail", detail));
        }
        return ok(null, m("data1", total("完成试卷", done), "data2", total("拍照收题", photos), "data3", data3, "data4", data4));
    }

    static Map<String, Object> total(String label, Map<String, Integer> bySubject) {
        int n = 0;
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, Integer> e : bySubject.entrySet()) {
            n += e.getValue();
            detail.add(m("subject", e.getKey(), "count", String.valueOf(e.getValue())));
        }
        return m("label", label, "count", n, "detail", detail);
    }

    // ---------------------------------------------------------------- exams

    static Object examList(StubServer s, Session ss, StubServer.Req r) {
        List<Object> items = new ArrayList<>();
        for (Work w : exams(s, ss, r.p("start"), r.p("end"))) {
            boolean weak = !wrongs(s, ss, w).isEmpty();
            items.add(m("id", String.valueOf(w.work_id), "name", w.title, "time", fmt(handedIn(s, w, ss.student)),
                    "boruo_subject", weak ? w.subject : "", "module", Arrays.asList(m("name", "看试卷", "open", true),
                            m("name", "进退步分析", "open", true), m("name", "薄弱学科报告", "open", weak))));
        }
        int limit = Math.max(1, r.i("limit", 5)), from = Math.min(items.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
        return m("code", OK, "msg", "success", "total", String.valueOf(items.size()),
                "data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit))));
    }

    /** The answer pictures of a classmate who got one question (code) of a homework or exam right (the first to hand it in). */
    static Object bestAnswer(StubServer s, Session ss, String workId, int code) {
        Work w = s.paperWork(ss, workId);
        if (w == null) return fail("作业不存在");
        if (code < 1 || code > w.questions.size()) return fail("题目不存在");
        WorkQ q = w.questions.get(code - 1);
        Reply best = null;
        for (Student st : s.classStudents(w.class_id)) {
            Reply rp = s.store.reply(w.work_id, st.id, q.id);
            if (st.id == ss.student || rp == null || rp.img_ids.isEmpty() || !"T".equals(rp.result)) continue;
            if (best == null || rp.at < best.at) best = rp;
        }
        if (best == null) return fail("暂无学霸作答");
        return ok(null, s.fileUrls(best.img_ids));
    }

    // ---------------------------------------------------------------- homework

    static String olType(Work w) {
        return w.ol_type_id == 1 ? "线上平板作业" : "线下作业";
    }

    static List<Work> worksIn(StubServer s, Session ss, StubServer.Req r) {
        List<Work> out = new ArrayList<>();
        for (Work w : s.classWorks(ss)) if (inRange(w.startAt, from(r), to(r))) out.add(w);
        out.sort((a, b) -> Long.compare(b.startAt, a.startAt));
        return out;
    }

    static Object workSubjects(StubServer s, Session ss, StubServer.Req r) {
        Set<String> subjects = new LinkedHashSet<>();
        for (Work w : worksIn(s, ss, r)) subjects.add(w.subject);
        List<Object> list = new ArrayList<>();
        for (String sub : subjects) list.add(m("name", sub, "value", sub, "subject", sub));
        return ok(null, list);
    }

    /** One page of the homework of a subject, finished (is_finish 1) or not (0), with what the pad may do with it. */
    static Object myWorks(StubServer s, Session ss, StubServer.Req r) {
        List<Object> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Work w : worksIn(s, ss, r)) {
            if (!r.p("subject").isEmpty() && !r.p("subject").equals(w.subject)) continue;
            if (!r.p("bz_type").isEmpty() && !r.p("bz_type").equals(w.bz_type)) continue;
            boolean done = s.done(w, ss.student);
            if (done != "1".equals(r.p("is_finish"))) continue;
            List<Reply> rs = s.replies(w, ss.student);
            boolean corrected = done;
            List<String> imgs = new ArrayList<>();
            for (Reply rp : rs) {
                corrected &= rp.correct_status == 1;
                imgs.addAll(s.fileUrls(rp.img_ids));
            }
            int canDo = now < w.startAt ? -1 : now <= w.endAt ? 1 : w.is_allow_patch == 1 ? 2 : 0;
            items.add(m("id", String.valueOf(w.work_id), "title", w.title, "subject", w.subject, "time", fmt(w.startAt),
                    "start_time", fmt(w.startAt), "end_time", fmt(w.endAt), "ol_type", olType(w), "bz_type", w.bz_type,
                    "pigai_status", corrected ? "1" : "0", "can_do", canDo, "examcode", s.store.student(ss.student).unum,
                    "ImgStatus", imgs.isEmpty() ? m("code", 201, "msg", "作业还未上传") : m("code", 200, "data", imgs)));
        }
        int limit = Math.max(1, r.i("limit", 5)), from = Math.min(items.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
        return m("code", OK, "msg", "success", "total", String.valueOf(items.size()),
                "data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit))));
    }

    /** The homework's wrong questions as a PDF to print: answer 1 with the student's and the right answers, 0 blank to do again. */
    static Object workPdf(StubServer s, Session ss, StubServer.Req r) {
        Work w = s.paperWork(ss, r.p("work_id"));
        if (w == null) return fail("作业不存在");
        List<Wrong> ws = wrongs(s, ss, w);
        if (ws.isEmpty()) return fail("本次作业没有错题");
        List<StubMedia.Block> blocks = new ArrayList<>();
        for (Wrong x : ws) {
            BankQ bq = s.store.bank(x.q.bank_id);
            blocks.add(new StubMedia.Block("No. " + x.code + "  (" + x.q.score + ")", StubMedia.read(s.store.images.get(bq.img_id).data)));
            if (r.i("answer", 0) != 1) continue;
            if (!x.rp.img_ids.isEmpty()) {
                blocks.add(new StubMedia.Block("Student answer:", StubMedia.read(s.store.images.get(x.rp.img_ids.get(0)).data)));
            }
            blocks.add(new StubMedia.Block("Answer: " + bq.answer, null));
        }
        byte[] pdf = StubMedia.pdf("Wrong questions - homework " + w.work_id + " - " + s.store.student(ss.student).unum, blocks);
        return m("code", OK, "msg", "success", "path", s.fileUrl(s.store.putImage(pdf)));
    }

    /**
     * One answer of online homework, written on the pad: imgPath1 the answer cut from the page,
     * imgPath2 the question with it. The last question hands the homework in; the next open
     * online homework is named.
     */
    static Object handInOnline(StubServer s, Session ss, StubServer.Req r) {
        Work w = s.paperWork(ss, r.p("work_id"));
        if (w == null) return fail("作业不存在");
        if (StubServer.isUpload(w) == 0) return fail("未开始".equals(StubServer.statusNow(w)) ? "作业还未开始" : "作业已截止，不允许补交");
        WorkQ q = null;
        for (WorkQ c : w.questions) if (String.valueOf(c.id).equals(r.p("question_id"))) q = c;
        if (q == null) return fail("题目不存在");
        if (r.files.isEmpty()) return fail("请先作答");
        for (byte[] data : r.files.values()) if (StubMedia.read(data) == null) return fail("图片格式不正确");
        Reply rp = s.store.reply(w.work_id, ss.student, q.id);
        if (rp == null) {
            rp = new Reply();
            rp.id = s.store.newId();
            rp.work_id = w.work_id;
            rp.student_id = ss.student;
            rp.question_id = q.id;
            s.store.seed.replies.add(rp);
        }
        rp.answer = "";
        rp.source = "1";
        rp.img_ids = new ArrayList<>();
        for (byte[] data : r.files.values()) rp.img_ids.add(s.store.putImage(data));
        rp.at = System.currentTimeMillis();
        s.store.grade(rp);
        boolean last = s.done(w, ss.student) || String.valueOf(q.id).equals(r.p("last_question_id"));
        Work next = null;
        for (Work o : s.classWorks(ss)) {
            if (o != w && o.ol_type_id == 1 && StubServer.isUpload(o) == 1 && !s.done(o, ss.student)) next = o;
        }
        return m("code", OK, "msg", "提交成功", "is_last_question", last ? 1 : 0,
                "next_work_id", next == null ? "" : String.valueOf(next.work_id), "next_work_name", next == null ? "" : next.title);
    }

    // ---------------------------------------------------------------- practising again

    /**
     * The wrong questions of an exam (module exam) or homework (hw), a page at a time, by tab:
     * type 2 not practised again, 4 with a targeted practice, 1 all; reason
     * narrows to the ones practised with that reason.
     */
    static Object practiceList(StubServer s, Session ss, StubServer.Req r, String module, String workId) {
        Work w = s.paperWork(ss, workId);
        if (w == null) return fail("exam".equals(module) ? "考试不存在" : "作业不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        int redone = 0, targeted = 0, wrongCount = 0;
        for (Wrong x : wrongs(s, ss, w)) {
            wrongCount++;
            List<Practice> ps = practices(s, ss, module, w.work_id, x.code);
            int nbx = 0;
            for (Practice p : ps) nbx += p.bx;
            if (!ps.isEmpty()) redone++;
            if (nbx > 0) targeted++;
            int type = r.i("type", 1);
            if (type == 2 && !ps.isEmpty() || type == 4 && nbx == 0) continue;
            if (!r.p("reason").isEmpty() && !r.p("reason").equals(reasonOf(ps))) continue;
            BankQ bq = s.store.bank(x.q.bank_id);
            List<Object> mine = new ArrayList<>();
            for (Practice p : ps) mine.add(m("msg", fmt(p.at), "url", s.fileUrls(p.img_ids)));
            all.add(m("id", String.valueOf(x.q.id), "type", StubServer.TYPE_NAMES[x.q.newtype], "code", String.valueOf(x.code),
                    "subject", w.subject, "stu_score", x.rp.score, "score", x.q.score, "content", bq.stem, "h_content", bq.stem,
                    "options", new ArrayList<>(), "pic_url", Arrays.asList(s.fileUrl(bq.img_id)), "weike", lessons(s, bq.knowledge),
                    "bx_have", 1, "my_repractice", mine, "answer_type", StubServer.objective(x.q) ? 1 : 2,
                    "stu_answer", x.rp.answer == null ? "" : x.rp.answer, "zuoda_img", s.fileUrls(x.rp.img_ids),
                    "my_zuoda", s.fileUrls(x.rp.img_ids), "reason", reasonOf(ps),
                    "answerIndex", String.valueOf(x.code), "chaiFenHeBing", 0, "end", 0));
        }
        if (!all.isEmpty()) all.get(all.size() - 1).put("end", 1);
        List<Object> header = Arrays.asList(m("label", "未重练", "value", String.valueOf(wrongCount - redone)),
                m("label", "已重练", "value", String.valueOf(redone)), m("label", "靶向练习", "value", String.valueOf(targeted)),
                m("label", "全部错题", "value", String.valueOf(wrongCount)));
        int limit = Math.max(1, r.i("limit", 2)), from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
        List<Object> pageList = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        return m("code", OK, "msg", "success", "count", all.size(), "header", header, "cheader", new ArrayList<>(),
                "exam".equals(module) ? "data" : "quesList", pageList);
    }

    /** Stores the pages written for a wrong question (file0, file1, ...) and the reason. */
    static Object practise(StubServer s, Session ss, StubServer.Req r, String module, String workId) {
        Work w = s.paperWork(ss, workId);
        if (w == null) return fail("exam".equals(module) ? "考试不存在" : "作业不存在");
        boolean bx = "1".equals(r.p("is_baxiang"));
        BankQ similar = bx ? s.store.bank(r.i("bx_id", 0)) : null;
        if (bx && similar == null) return fail("靶向题不存在");
        Wrong found = null;
        for (Wrong x : wrongs(s, ss, w)) {
            // targeted practice: the similar question stands for the wrong one of its knowledge point
            if (bx ? knowledge(s, x.q).equals(similar.knowledge) && found == null : x.code == r.i("code", 0)) found = x;
        }
        if (found == null) return fail("这道题不是错题");
        if (r.files.isEmpty()) return fail("请书写作答内容后再提交");
        for (byte[] data : r.files.values()) if (StubMedia.read(data) == null) return fail("图片格式不正确");
        if (!bx && !Arrays.asList(REASONS).contains(r.p("reason"))) return fail("请选择错误原因");
        Practice p = new Practice();
        p.module = module;
        p.work_id = w.work_id;
        p.code = found.code;
        p.bx = bx ? 1 : 0;
        p.bx_id = bx ? similar.id : 0;
        p.subject = w.subject;
        return savePractice(s, ss, r, p);
    }

    /** Stores a practice of the student's: the pages written (file0, file1, ...) and the reason. */
    static Object savePractice(StubServer s, Session ss, StubServer.Req r, Practice p) {
        p.id = s.store.newId();
        p.student = ss.student;
        p.reason = r.p("reason");
        for (byte[] data : r.files.values()) p.img_ids.add(s.store.putImage(data));
        p.at = System.currentTimeMillis();
        s.store.seed.practices.add(p);
        return m("code", OK, "msg", "提交成功", "info", s.fileUrl(p.img_ids.get(0)));
    }

    /** Stores the pages written for a photographed error (topic_id) and the reason. */
    static Object practisePhoto(StubServer s, Session ss, StubServer.Req r) {
        ErrorItem e = s.photoError(ss, r.i("topic_id", -1));
        if (e == null) return fail("题目不存在");
        if (r.files.isEmpty()) return fail("请书写作答内容后再提交");
        for (byte[] data : r.files.values()) if (StubMedia.read(data) == null) return fail("图片格式不正确");
        if (!Arrays.asList(REASONS).contains(r.p("reason"))) return fail("请选择错误原因");
        Practice p = new Practice();
        p.module = "photo";
        p.code = e.id;
        p.subject = e.subject;
        return savePractice(s, ss, r, p);
    }

    /** A wrong question's right answer, its micro-lessons and every practice of it so far. */
    static Object topicDetail(StubServer s, Session ss, String module, String workId, int code) {
        Work w = s.paperWork(ss, workId);
        if (w == null || code < 1 || code > w.questions.size()) return fail("题目不存在");
        BankQ bq = s.store.bank(w.questions.get(code - 1).bank_id);
        List<Object> mine = new ArrayList<>();
        for (Practice p : practices(s, ss, module, w.work_id, code)) mine.add(m("msg", fmt(p.at) + " " + p.reason, "url", s.fileUrls(p.img_ids)));
        return ok(null, m("answer", bq.answer, "answer_text", bq.answer, "weike", lessons(s, bq.knowledge),
                "my_repractice", mine, "my_practice", mine));
    }

    /** Targeted practice: bank questions of the same knowledge point as the wrong one (topic_id = its question id). */
    static Object similarQuestions(StubServer s, Session ss, StubServer.Req r) {
        Work w = s.paperWork(ss, r.p("item_id"));
        if (w == null) return fail("考试不存在");
        WorkQ q = null;
        for (WorkQ c : w.questions) if (String.valueOf(c.id).equals(r.p("topic_id"))) q = c;
        if (q == null) return fail("题目不存在");
        BankQ src = s.store.bank(q.bank_id);
        List<Object> list = new ArrayList<>();
        for (BankQ b : s.store.seed.bank) {
            if (b.id == src.id || !b.knowledge.equals(src.knowledge) || list.size() == 2) continue;
            list.add(m("code", String.valueOf(list.size() + 1), "id", String.valueOf(b.id), "subject", b.subject, "tixing", "客观题",
                    "method", b.explanation, "answers", b.answer, "h_content", b.stem, "newContent", b.stem, "catename", b.knowledge,
                    "subject_name", b.subject, "options", new ArrayList<>()));
        }
        return m("code", OK, "msg", "success", "QuesList", list, "SubjectList", new ArrayList<>());
    }

    /** A similar question practised (targeted practice): the question, its answer and the student's pages. */
    static Object similarPractised(StubServer s, Session ss, int bankId) {
        BankQ b = s.store.bank(bankId);
        if (b == null) return fail("靶向题不存在");
        List<Object> mine = new ArrayList<>();
        String itemId = "";
        for (Practice p : practices(s, ss, null, 0, 0)) {
            if (p.bx_id != bankId) continue;
            mine.add(m("msg", fmt(p.at), "url", s.fileUrls(p.img_ids)));
            itemId = String.valueOf(p.work_id);
        }
        return m("code", OK, "msg", "success", "ques", m("code", "1", "id", String.valueOf(b.id), "subject_name", b.subject,
                "tixing", "客观题", "method", b.explanation, "answers", b.answer, "h_content", b.stem, "catename", b.knowledge,
                "item_id", itemId, "options", new ArrayList<>(), "my_practice", mine));
    }

    static Object action(StubServer.Req r) {
        return r.p("model").isEmpty() || r.p("active").isEmpty() ? fail("缺少操作名称") : ok("记录成功", null);
    }

    // ---------------------------------------------------------------- records

    /** Wrong questions practised again or not, and targeted practices, this week, month and term. */
    static Object recordSummary(StubServer s, Session ss, String module) {
        long now = System.currentTimeMillis();
        String[][] periods = {{"周", "7"}, {"月", "30"}, {"学期", "180"}};
        List<Object> rows = new ArrayList<>();
        for (String[] per : periods) {
            long since = now - Long.parseLong(per[1]) * 86400000L;
            int rep = 0, urep = 0, bx = 0;
            for (Work w : s.classWorks(ss)) {
                if (handedIn(s, w, ss.student) < since) continue;
                for (Wrong x : wrongs(s, ss, w)) {
                    List<Practice> ps = practices(s, ss, module, w.work_id, x.code);
                    if (ps.isEmpty()) urep++;
                    else rep++;
                    for (Practice p : ps) bx += p.bx;
                }
            }
            rows.add(m("type", per[0], "rep", rep, "urep", urep, "wk", 0, "bx", bx, "msg", "本" + per[0]));
        }
        return m("code", OK, "msg", "success", "update", fmt(now), "data", rows);
    }

    static List<Wrong> wrongsOfPeriod(StubServer s, Session ss, StubServer.Req r) {
        long now = System.currentTimeMillis();
        String per = r.p("periodType").isEmpty() ? r.p("peroidType") : r.p("periodType");
        long since = "周".equals(per) ? now - 7 * 86400000L : "月".equals(per) ? now - 30 * 86400000L : "学期".equals(per) ? now - 180 * 86400000L : 0;
        List<Wrong> out = new ArrayList<>();
        for (Work w : s.classWorks(ss)) {
            long t = handedIn(s, w, ss.student);
            if (t == 0 || t < since || !inRange(t, from(r), to(r))) continue;
            if (!r.p("subject").isEmpty() && !r.p("subject").equals(w.subject)) continue;
            out.addAll(wrongs(s, ss, w));
        }
        return out;
    }

    static Object recordSubjects(StubServer s, Session ss, StubServer.Req r, String module) {
        Set<String> subjects = new LinkedHashSet<>();
        StubServer.Req all = new StubServer.Req();
        all.f.putAll(r.f);
        all.f.remove("subject");
        for (Wrong x : wrongsOfPeriod(s, ss, all)) subjects.add(x.w.subject);
        List<Object> list = new ArrayList<>();
        for (String sub : subjects) list.add(m("name", sub, "value", sub, "subject", sub));
        return ok(null, list);
    }

    /**
     * Records of a period by tab (getType rep practised again, urep not yet, bx targeted): count is
     * the tab's, the page and cheader_count those of the reason chosen (rep), cheader the counts by reason.
     */
    static Object records(StubServer s, Session ss, StubServer.Req r, String module) {
        String type = r.p("getType");
        List<Map<String, Object>> list = new ArrayList<>();
        int rep = 0, urep = 0, bx = 0, inTab = 0;
        Map<String, Integer> reasons = new LinkedHashMap<>();
        for (String reason : REASONS) reasons.put(reason, 0);
        for (Wrong x : wrongsOfPeriod(s, ss, r)) {
            List<Practice> ps = practices(s, ss, module, x.w.work_id, x.code);
            int nbx = 0;
            for (Practice p : ps) nbx += p.bx;
            if (ps.isEmpty()) urep++;
            else rep++;
            bx += nbx;
            String reason = reasonOf(ps);
            if (!ps.isEmpty() && reasons.containsKey(reason)) reasons.merge(reason, 1, Integer::sum);
            boolean ofTab = "rep".equals(type) ? !ps.isEmpty() : "bx".equals(type) ? nbx > 0 : ps.isEmpty();
            if (ofTab) inTab++;
            if (!ofTab || "rep".equals(type) && !r.p("reason").isEmpty() && !r.p("reason").equals(reason)) continue;
            BankQ bq = s.store.bank(x.q.bank_id);
            list.add(m("id", String.valueOf(x.q.id), "item_id", String.valueOf(x.w.work_id), "work_id", String.valueOf(x.w.work_id),
                    "type", StubServer.TYPE_NAMES[x.q.newtype], "tixing", StubServer.TYPE_NAMES[x.q.newtype], "code", String.valueOf(x.code),
                    "subject", x.w.subject, "stu_score", x.rp.score, "score", x.q.score, "h_content", bq.stem, "content", bq.stem,
                    "options", new ArrayList<>(), "pic_url", Arrays.asList(s.fileUrl(bq.img_id)), "bx_have", 1, "reason", reason,
                    "answerIndex", String.valueOf(x.code), "chaiFenHeBing", 0, "end", 0));
        }
        if (!list.isEmpty()) list.get(list.size() - 1).put("end", 1);
        List<Object> cheader = new ArrayList<>();
        for (Map.Entry<String, Integer> e : reasons.entrySet()) cheader.add(m("label", e.getKey(), "count", String.valueOf(e.getValue())));
        List<Object> header = Arrays.asList(m("label", "已重练", "value", String.valueOf(rep)), m("label", "未重练", "value", String.valueOf(urep)),
                m("label", "靶向练习", "value", String.valueOf(bx)));
        int limit = Math.max(1, r.i("limit", 2)), from = Math.min(list.size(), (Math.max(1, r.i("page", 1)) - 1) * limit);
        return m("code", OK, "msg", "success", "count", inTab, "header", header, "cheader_count", list.size(), "cheader", cheader,
                "data", new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit))));
    }

    /** A public user's error book in a date range: practised again / targeted counts, and right, half right and wrong answers by subject. */
    static Object practiceTotals(StubServer s, Session ss, StubServer.Req r) {
        int redone = 0, bx = 0;
        for (Practice p : practices(s, ss, null, 0, 0)) {
            if (!inRange(p.at, from(r), to(r))) continue;
            if (p.bx == 1) bx++;
            else redone++;
        }
        Map<String, int[]> bySubject = new LinkedHashMap<>();
        for (Work w : written(s, ss, from(r), to(r))) {
            int[] n = bySubject.computeIfAbsent(w.subject, k -> new int[3]);
            for (Reply rp : s.replies(w, ss.student)) {
                if ("T".equals(rp.result)) n[0]++;
                else if ("H".equals(rp.result)) n[1]++;
                else if ("F".equals(rp.result)) n[2]++;
            }
        }
        List<List<Object>> rows = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (Map.Entry<String, int[]> e : bySubject.entrySet()) {
            for (int i = 0; i < 3; i++) rows.get(i).add(m("subject", e.getKey(), "count", e.getValue()[i]));
        }
        return ok(null, m("data1", Arrays.asList(m("label", "已订正", "count", String.valueOf(redone)), m("label", "靶向练习", "count", String.valueOf(bx))),
                "data2", m("rg", rows.get(0), "half_rg", rows.get(1), "err", rows.get(2))));
    }
}
