/*
 * Part of the stand-in for the school servers (see StubServer): the endpoints of the learning machine's photo error book, lessons, papers, special exercises and QR sign-in.
 */
package com.calnovia.xsxparent.stubserver;

import com.calnovia.xsxparent.stubserver.StubServer.Req;
import com.calnovia.xsxparent.stubserver.StubStore.BankQ;
import com.calnovia.xsxparent.stubserver.StubStore.ErrorItem;
import com.calnovia.xsxparent.stubserver.StubStore.Reply;
import com.calnovia.xsxparent.stubserver.StubStore.Session;
import com.calnovia.xsxparent.stubserver.StubStore.Work;
import com.calnovia.xsxparent.stubserver.StubStore.WorkQ;

import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calnovia.xsxparent.stubserver.StubServer.OK;
import static com.calnovia.xsxparent.stubserver.StubServer.fail;
import static com.calnovia.xsxparent.stubserver.StubServer.ok;
import static com.calnovia.xsxparent.stubserver.StubStore.m;

public final class StubPadPapers {

    /** A chapter or section of a textbook (synchronised teaching); its questions and lessons are those of its knowledge point. */
    static final class Node {
        String id;
        String subject;
        String grade;
        String edition;
        String name;
        String no;
        String knowledge;
        List<Node> child = new ArrayList<>();
    }

    /** A micro-lesson video on a knowledge point; file names the video under files/. */
    static final class Lesson {
        String section_id;
        String subject;
        String knowledge;
        String name;
        String file;
    }

    /** A video watched on the pad: from the first record call to the last. */
    static final class Play {
        int id;
        int student;
        String knol;
        String subject;
        String no;
        String mode;
        long start;
        long end;
    }

    /** The special exercises' app the pad hands over to, as its update server offers it. */
    static final class App {
        String package_name;
        int version_code;
        String version_name;
        String message;
        String file;
    }

    final StubServer s;
    final StubStore store;
    /** Practised wrong questions of an exam being redone: exam id -> question ids. */
    final Map<Integer, Set<Integer>> redo = new HashMap<>();
    /** Sign-in tokens for the special exercises' app, one per student. */
    final Map<Integer, String> gankaoTokens = new HashMap<>();
    /** Sign-in QR codes shown on pads: unicode -> {time made (ms), student confirmed (0 = not yet), used (0/1)}. */
    final Map<String, long[]> qrCodes = new HashMap<>();
    static final int QR_SECONDS = 60;

    private StubPadPapers(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    /** Test hook: the student's (unum) video plays, oldest first: "knowledge point playing" or "... played N s". */
    public static List<String> plays(String unum) {
        StubStore store = StubServer.running.store;
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Play p : store.seed.plays) {
                if (!store.student(p.student).unum.equals(unum)) continue;
                out.add(p.knol + (p.end == 0 ? " playing" : " played " + (p.end - p.start) / 1000 + " s"));
            }
            return out;
        }
    }

    /** Test hook: what a phone reads from the newest sign-in QR code a pad shows (its unicode), null if none is live. */
    public static String shownQrCode() {
        synchronized (StubServer.running.store) {
            StubPadPapers p = StubServer.running.papers;
            String newest = null;
            for (String u : p.qrCodes.keySet()) {
                if (p.liveCode(u) != null && (newest == null || p.qrCodes.get(u)[0] > p.qrCodes.get(newest)[0])) newest = u;
            }
            return newest;
        }
    }

    /** Puts this part's endpoints into the server's route maps. */
    static void add(StubServer s) {
        StubPadPapers p = new StubPadPapers(s);
        s.papers = p;
        // photo error book
        s.routes.put("api/photo/get_total_v20231128", p::photoTotal);
        s.routes.put("api/photo/delete_file", p::deleteDocs);
        s.routes.put("api/photo/divide_pic", (ss, r) -> p.divide(r));
        s.routes.put("api/photo/photo_upload_all_v20231128", p::uploadPhotos);
        // synchronised teaching
        s.routes.put("api/gankaoknoltree/loadchapter2", p::chapters);
        s.routes.put("api/gankaoknoltree/get_pharse_subject", (ss, r) -> p.subjects());
        s.routes.put("api/gankaoknoltree/get_gankao_knol_tree", p::knowledgeTree);
        s.routes.put("api/gankaoknoltree/xueke_to_gankao_knol_v1", p::lessons);
        s.routes.put("api/gankaoknoltree/get_weike_video", p::lessonUrl);
        s.routes.put("api/learningmachine/wk_record", p::playRecord);
        s.routes.put("api/xuekewang/questions_v1", p::practice);
        // papers and self-correction
        // a paper's content needs no sign-in
        s.openRoutes.put("/parent/api/xuekewangjm/paperlocaldetail", r -> s.paper(null, r));
        s.routes.put("api/xuekewang/create_exam_v1", p::createExam);
        s.routes.put("api/xuekewang/upload_pigai_img", (ss, r) -> p.uploadAnswer(ss, r, false));
        s.routes.put("api/xuekewang/upload_reason_img", (ss, r) -> p.uploadAnswer(ss, r, true));
        s.routes.put("api/xuekewang/get_hand_question", p::handQuestions);
        s.routes.put("api/xuekewang/hand_question_result", p::correct);
        s.routes.put("api/xuekewang/check_exam_status", p::checkExam);
        s.routes.put("api/xuekewang/get_cuoti_que", p::wrongQuestions);
        // special exercises
        s.openRoutes.put("/appversion/checkupdate", p::appUpdate);
        s.routes.put("api/gankaoknoltree/get_token", p::gankaoToken);
        // QR sign-in: the pad shows and polls without a token; a signed-in phone confirms
        s.openRoutes.put("/parent/api/qrcode/putunicode", p::qrCode);
        s.openRoutes.put("/parent/api/qrcode/getuserinfofromqrcode", p::qrSignIn);
        s.routes.put("api/qrcode/confirm", p::qrConfirm);
    }

    // ---------------------------------------------------------------- photo error book

    static long day(String date, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return def;
        }
    }

    /** The photo error book's counts by subject and its documents, newest first, between two dates (both days included). */
    Object photoTotal(Session ss, Req r) {
        long from = day(r.p("s_time"), Long.MIN_VALUE), to = day(r.p("e_time"), Long.MAX_VALUE - 86400000L) + 86400000L;
        Map<String, Integer> bySubject = new LinkedHashMap<>();
        List<Object> words = new ArrayList<>();
        Set<Integer> docs = new LinkedHashSet<>();
        List<ErrorItem> errors = s.photoErrors(ss, "");
        errors.sort((a, b) -> Long.compare(b.at, a.at));
        for (ErrorItem e : errors) {
            if (e.at < from || e.at >= to) continue;
            bySubject.merge(e.subject, 1, Integer::sum);
            if (docs.add(StubServer.docId(e))) {
                words.add(m("id", String.valueOf(StubServer.docId(e)), "filename", StubServer.docName(e), "subject", e.subject));
            }
        }
        if (bySubject.isEmpty()) return m("code", OK, "msg", "暂无拍照收题");
        List<Object> total = new ArrayList<>();
        for (Map.Entry<String, Integer> e : bySubject.entrySet()) total.add(m("label", e.getKey(), "count", e.getValue()));
        return m("code", OK, "msg", "success", "total", total, "words", words);
    }

    /** Deletes the student's documents (word_id "3,7") with their topics. */
    Object deleteDocs(Session ss, Req r) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(r.p("word_id").split(",")));
        List<ErrorItem> gone = new ArrayList<>();
        for (ErrorItem e : s.photoErrors(ss, "")) if (ids.contains(String.valueOf(StubServer.docId(e)))) gone.add(e);
        if (gone.isEmpty()) return fail("请选择要删除的文件");
        store.seed.errors.removeAll(gone);
        return ok("删除成功", null);
    }

    /** Divides a photographed page into its question blocks (the blank gaps between them), as corner lists. */
    Object divide(Req r) {
        byte[] data = r.files.isEmpty() ? null : r.files.values().iterator().next();
        BufferedImage img = StubMedia.read(data);
        if (img == null) return fail("请上传题目图片");
        List<Object> regions = new ArrayList<>();
        for (int[] b : StubMedia.cutRegions(img)) {
            regions.add(m("boundingBox", b[0] + "," + b[1] + "," + b[2] + "," + b[1] + "," + b[2] + "," + b[3] + "," + b[0] + "," + b[3]));
        }
        return m("code", OK, "msg", "success", "data", m("result", m("regions", regions)));
    }

    /**
     * Stores the chosen cuts of a photo as one document of the photo error book; a cut that is a
     * bank question (95% alike or more) keeps its answer and analysis.
     */
    Object uploadPhotos(Session ss, Req r) {
        String subject = r.p("subject");
        if (!store.seed.subjects.contains(subject)) return fail("请选择学科");
        if (r.p("wordname").isEmpty()) return fail("请输入文件名称");
        if (r.files.isEmpty()) return fail("请选择要收藏的题目");
        for (byte[] data : r.files.values()) if (StubMedia.read(data) == null) return fail("图片格式不正确");
        int doc = store.newId();
        List<Integer> ids = new ArrayList<>();
        for (byte[] data : r.files.values()) {
            ErrorItem e = s.savePhotoError(ss, subject, data);
            e.word_id = doc;
            e.word_name = r.p("wordname");
            long hash = StubMedia.hash(data);
            for (BankQ q : store.seed.bank) {
                if (q.subject.equals(subject) && StubMedia.similarity(hash, q.hash) >= 95) e.bank_id = q.id;
            }
            ids.add(e.id);
        }
        return ok("上传成功", m("word_id", doc, "ids", ids));
    }

    // ---------------------------------------------------------------- synchronised teaching

    List<Node> allNodes() {
        List<Node> all = new ArrayList<>();
        List<Node> todo = new ArrayList<>(store.seed.sync_tree);
        while (!todo.isEmpty()) {
            Node n = todo.remove(0);
            all.add(n);
            for (Node c : n.child) if (c.subject == null) c.subject = n.subject;
            todo.addAll(n.child);
        }
        return all;
    }

    List<BankQ> questions(String subject, String knowledge) {
        List<BankQ> out = new ArrayList<>();
        for (BankQ q : store.seed.bank) if (q.subject.equals(subject) && q.knowledge.equals(knowledge)) out.add(q);
        return out;
    }

    List<Lesson> lessonsOf(String subject, String knowledge) {
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : store.seed.lessons) if (l.subject.equals(subject) && l.knowledge.equals(knowledge)) out.add(l);
        return out;
    }

    /** A node as the pad lists it: practice (xk_have) when the bank has its questions, lessons (wk_have) when there are videos. */
    Map<String, Object> node(Node n, String subject) {
        List<Object> child = new ArrayList<>();
        for (Node c : n.child) child.add(node(c, subject));
        return m("id", n.id, "name", n.name, "no", n.no, "gankao_id", n.no, "xkw_id", n.id, "course_id", n.id,
                "xk_have", !questions(subject, n.knowledge).isEmpty(), "wk_have", !lessonsOf(subject, n.knowledge).isEmpty(), "child", child);
    }

    /** The chapters of the textbook (subject, grade, edition) with their sections. */
    Object chapters(Session ss, Req r) {
        List<Object> list = new ArrayList<>();
        for (Node n : store.seed.sync_tree) {
            if (n.subject.equals(r.p("subject")) && n.grade.equals(r.p("grade")) && (r.p("edition").isEmpty() || n.edition.equals(r.p("edition")))) {
                list.add(node(n, n.subject));
            }
        }
        if (list.isEmpty()) return fail("该教材暂无章节");
        return ok(null, list);
    }

    /** The subjects that have knowledge points (questions of the bank). */
    Object subjects() {
        Set<String> list = new LinkedHashSet<>();
        for (String sub : store.seed.subjects) for (BankQ q : store.seed.bank) if (q.subject.equals(sub)) list.add(sub);
        return ok(null, new ArrayList<>(list));
    }

    /** A subject's knowledge points, from the bank's questions, ids "k" + a question's id. */
    Object knowledgeTree(Session ss, Req r) {
        Map<String, Node> points = new LinkedHashMap<>();
        for (BankQ q : store.seed.bank) {
            if (!q.subject.equals(r.p("subject")) || points.containsKey(q.knowledge)) continue;
            Node n = new Node();
            n.id = "k" + q.id;
            n.name = q.knowledge;
            n.no = n.id;
            n.knowledge = q.knowledge;
            points.put(q.knowledge, n);
        }
        if (points.isEmpty()) return fail("该学科暂无知识点");
        List<Object> list = new ArrayList<>();
        for (Node n : points.values()) list.add(node(n, r.p("subject")));
        return ok(null, list);
    }

    /** The knowledge point of a node id: a chapter's, or ("k" + question id) a knowledge point's; null if unknown. */
    String[] knowledgeOf(String id) {
        for (Node n : allNodes()) if (n.id.equals(id)) return new String[]{n.subject, n.knowledge};
        if (id.startsWith("k")) {
            BankQ q = store.bank(Integer.parseInt(id.substring(1).replaceAll("\\D", "0")));
            if (q != null) return new String[]{q.subject, q.knowledge};
        }
        return null;
    }

    /** The micro-lessons of a chapter or knowledge point. */
    Object lessons(Session ss, Req r) {
        String[] k = knowledgeOf(r.p("id"));
        if (k == null) return fail("知识点不存在");
        List<Object> list = new ArrayList<>();
        for (Lesson l : lessonsOf(k[0], k[1])) {
            list.add(m("name", l.name, "subject", l.subject, "cover_img", "", "section_id", l.section_id, "course_id", r.p("id")));
        }
        return ok(null, list);
    }

    Object lessonUrl(Session ss, Req r) {
        for (Lesson l : store.seed.lessons) {
            if (l.section_id.equals(r.p("section_id"))) return m("code", OK, "msg", "success", "url", s.base + "/files/" + l.file);
        }
        return fail("视频不存在");
    }

    /** Starts (record_id empty) or ends a video play of the student; the answer names the record. */
    Object playRecord(Session ss, Req r) {
        if (r.p("record_id").isEmpty()) {
            if (r.p("knol").isEmpty()) return fail("知识点不能为空");
            Play p = new Play();
            p.id = store.newId();
            p.student = ss.student;
            p.knol = r.p("knol");
            p.subject = r.p("subject");
            p.no = r.p("no");
            p.mode = r.p("mode");
            p.start = System.currentTimeMillis();
            store.seed.plays.add(p);
            return m("code", OK, "msg", "success", "record_id", String.valueOf(p.id));
        }
        for (Play p : store.seed.plays) {
            if (String.valueOf(p.id).equals(r.p("record_id")) && p.student == ss.student) {
                p.end = System.currentTimeMillis();
                return m("code", OK, "msg", "success", "record_id", String.valueOf(p.id), "seconds", (p.end - p.start) / 1000);
            }
        }
        return fail("播放记录不存在");
    }

    /** A new exam of the student from the given questions (a paper's, or a knowledge point's for practice). */
    Work newExam(Session ss, String title, String subject, int paperId, List<WorkQ> from) {
        Work w = new Work();
        w.work_id = store.newId();
        w.tmp_id = paperId;
        w.student = ss.student;
        w.title = title;
        w.subject = subject;
        w.bz_type = paperId == 0 ? "同步练习" : "名校试卷";
        w.isscore = "true";
        w.startAt = System.currentTimeMillis();
        for (WorkQ q : from) {
            WorkQ c = new WorkQ();
            c.id = store.newId();
            c.bank_id = q.bank_id;
            c.newtype = q.newtype;
            c.score = q.score;
            w.questions.add(c);
        }
        store.seed.exams.add(w);
        return w;
    }

    /** Practice on a chapter or knowledge point: its bank questions as a new exam to write. */
    Object practice(Session ss, Req r) {
        String[] k = knowledgeOf(r.p("id"));
        if (k == null) k = new String[]{r.p("subject"), r.p("knol")};
        List<WorkQ> qs = new ArrayList<>();
        for (BankQ b : questions(k[0], k[1])) {
            WorkQ q = new WorkQ();
            q.bank_id = b.id;
            q.newtype = b.text.contains("\nA.") ? 1 : 3;
            q.score = "5";
            qs.add(q);
        }
        if (qs.isEmpty()) return fail("该知识点暂无练习");
        Work w = newExam(ss, r.p("knol").isEmpty() ? k[1] : r.p("knol"), k[0], 0, qs);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            BankQ b = store.bank(q.bank_id);
            list.add(m("pigai_id", String.valueOf(q.id), "code", String.valueOf(i + 1), "title", b.stem, "qtpye", q.newtype == 1 ? "选择题" : "解答题",
                    "options", new ArrayList<>(), "answer1", b.answer, "parse", b.explanation, "newType", false));
        }
        return m("code", OK, "msg", "success", "exam_id", String.valueOf(w.work_id), "data", list);
    }

    // ---------------------------------------------------------------- papers, written exams and self-correction

    Work exam(Session ss, String id) {
        for (Work w : store.seed.exams) if (w.student == ss.student && String.valueOf(w.work_id).equals(id)) return w;
        return null;
    }

    /** Starts writing a paper (a new exam), or goes on with the student's exam_id unless repractice asks for a fresh copy. */
    Object createExam(Session ss, Req r) {
        Work w = exam(ss, r.p("exam_id"));
        if (w == null || "1".equals(r.p("repractice"))) {
            Work paper = null;
            for (Work p : store.seed.papers) if (String.valueOf(p.work_id).equals(r.p("paper_id"))) paper = p;
            if (w != null) paper = store.work(w.tmp_id);
            if (paper == null) return fail("试卷不存在");
            w = newExam(ss, r.p("name").isEmpty() ? paper.title : r.p("name"), paper.subject, paper.work_id, paper.questions);
        }
        Req q = new Req();
        q.f.put("id", String.valueOf(w.work_id));
        return s.paper(ss, q);
    }

    /** An answer written on the pad (the question's page as handed in); the last one brings the questions to correct by hand. */
    Object uploadAnswer(Session ss, Req r, boolean again) {
        Work w = null;
        WorkQ q = null;
        for (Work e : store.seed.exams) {
            if (e.student != ss.student) continue;
            for (WorkQ c : e.questions) {
                if (String.valueOf(c.id).equals(r.p("pigai_id"))) {
                    w = e;
                    q = c;
                }
            }
        }
        if (q == null) return fail("题目不存在");
        if (!again && !String.valueOf(w.work_id).equals(r.p("exam_id"))) return fail("考试不存在");
        byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (StubMedia.read(img) == null) return fail("请上传作答图片");
        Reply rp = store.reply(w.work_id, ss.student, q.id);
        if (rp == null) {
            rp = new Reply();
            rp.id = store.newId();
            rp.work_id = w.work_id;
            rp.student_id = ss.student;
            rp.question_id = q.id;
            rp.source = "pad";
            store.seed.replies.add(rp);
        }
        rp.answer = again ? r.p("reason") : "";
        rp.img_ids.clear();
        rp.img_ids.add(store.putImage(img));
        rp.at = System.currentTimeMillis();
        rp.time = StubStore.fmt(rp.at);
        store.grade(rp);
        if (again) redo.computeIfAbsent(w.work_id, k -> new LinkedHashSet<>()).add(q.id);
        if (r.i("code", 0) < r.i("count", 1)) return ok(null, null);
        Req h = new Req();
        h.f.put("exam_id", String.valueOf(w.work_id));
        h.f.put("source", again ? "cuoti" : "");
        return handQuestions(ss, h);
    }

    /** The answered questions of a pad exam to correct by hand (source cuoti: those written again); class papers as before. */
    Object handQuestions(Session ss, Req r) {
        Work w = exam(ss, r.p("exam_id"));
        if (w == null) return s.handQuestions(ss, r);
        Set<Integer> again = redo.getOrDefault(w.work_id, new LinkedHashSet<>());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, ss.student, q.id);
            if (rp == null || ("cuoti".equals(r.p("source")) && !again.contains(q.id))) continue;
            Map<String, Object> item = s.paperItem(w, i, rp);
            item.put("check", rp.correct_status == 1 ? 1 : 0);
            item.put("piGaiScore", StubServer.resultScore(rp));
            list.add(item);
        }
        if (list.isEmpty()) return fail("还没有作答的题目");
        return m("code", OK, "msg", "success", "handData", list);
    }

    /** The student's own mark of an answer: 1 right, 0.5 half right, 0 wrong. */
    Object correct(Session ss, Req r) {
        String result = r.p("result");
        String res = "1".equals(result) ? "T" : "0.5".equals(result) ? "H" : "0".equals(result) ? "F" : null;
        if (res == null) return fail("批改结果不正确");
        for (Work w : store.seed.exams) {
            if (w.student != ss.student) continue;
            for (WorkQ q : w.questions) {
                if (!String.valueOf(q.id).equals(r.p("que_id"))) continue;
                Reply rp = store.reply(w.work_id, ss.student, q.id);
                if (rp == null) return fail("该题还没有作答");
                java.math.BigDecimal full = new java.math.BigDecimal(q.score);
                store.correct(rp, res, full.multiply(new java.math.BigDecimal(result)).stripTrailingZeros().toPlainString());
                return ok("批改成功", null);
            }
        }
        return fail("题目不存在");
    }

    /** Hands the corrected exam in; refused while an answer is still uncorrected. */
    Object checkExam(Session ss, Req r) {
        Work w = exam(ss, r.p("exam_id"));
        if (w == null) return fail("考试不存在");
        Set<Integer> again = redo.getOrDefault(w.work_id, new LinkedHashSet<>());
        int open = 0;
        for (WorkQ q : w.questions) {
            Reply rp = store.reply(w.work_id, ss.student, q.id);
            if (rp != null && rp.correct_status == 0 && (!"cuoti".equals(r.p("source")) || again.contains(q.id))) open++;
        }
        if (open > 0) return fail("还有" + open + "道题没有批改，请批改完再提交");
        if ("cuoti".equals(r.p("source"))) redo.remove(w.work_id);
        w.endAt = System.currentTimeMillis();
        return m("code", OK, "msg", "提交成功", "exam_id", String.valueOf(w.work_id), "status", "1");
    }

    /** The questions of an exam not answered right, to write again. */
    Object wrongQuestions(Session ss, Req r) {
        Work w = exam(ss, r.p("exam_id"));
        if (w == null) return fail("考试不存在");
        if ("1".equals(r.p("reset"))) redo.remove(w.work_id);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < w.questions.size(); i++) {
            WorkQ q = w.questions.get(i);
            Reply rp = store.reply(w.work_id, ss.student, q.id);
            if (rp != null && "T".equals(rp.result)) continue;
            BankQ b = store.bank(q.bank_id);
            list.add(m("pigai_id", String.valueOf(q.id), "code", String.valueOf(list.size() + 1), "stem", b.stem,
                    "question_url", s.base + "/parent/page/question?id=" + b.id, "options", new ArrayList<>(), "newType", false));
        }
        if (list.isEmpty()) return fail("本次考试没有错题");
        return ok(null, list);
    }

    // ---------------------------------------------------------------- QR sign-in

    /** A new sign-in code for the pad (module exam or work): its picture, the code and how long it lasts. */
    Object qrCode(Req r) {
        if (!"exam".equals(r.p("module")) && !"work".equals(r.p("module"))) return fail("请选择登录模块");
        String unicode = store.newToken().substring(0, 16);
        qrCodes.put(unicode, new long[]{System.currentTimeMillis(), 0, 0});
        int img = store.putImage(StubMedia.renderText("XSX LOGIN " + unicode, 400, false));
        return m("code", OK, "msg", "success", "image_path", s.fileUrl(img), "unicode", unicode, "time_out", QR_SECONDS);
    }

    long[] liveCode(String unicode) {
        long[] c = qrCodes.get(unicode);
        return c == null || c[2] == 1 || System.currentTimeMillis() - c[0] > QR_SECONDS * 1000L ? null : c;
    }

    /**
     * The confirming phone (a signed-in parent or pad, for its student) confirms the code it
     * scanned. Open endpoint Api/QrCode/confirm (unicode) with that phone's token.
     */
    Object qrConfirm(Session ss, Req r) {
        long[] c = liveCode(r.p("unicode"));
        if (c == null) return fail("二维码无效或已过期，请在学习机上刷新");
        c[1] = ss.student;
        store.notifyAll();
        return ok("已确认登录", null);
    }

    /**
     * The pad's poll: waits up to a second for the confirmation, then signs the confirmed student
     * in on the pad (a 家校 pad session) and answers the UserBean; refused while unconfirmed.
     */
    Object qrSignIn(Req r) {
        long[] c = liveCode(r.p("unicode"));
        long until = System.currentTimeMillis() + 1000;
        while (c != null && c[1] == 0 && System.currentTimeMillis() < until) {
            try {
                store.wait(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            c = liveCode(r.p("unicode"));
        }
        if (c == null) return fail("二维码已过期");
        if (c[1] == 0) return fail("等待手机扫码确认");
        c[2] = 1;
        StubStore.Student st = store.student((int) c[1]);
        Session pad = new Session();
        pad.token = store.newToken();
        pad.student = st.id;
        pad.padType = 2;
        pad.issued = System.currentTimeMillis();
        store.sessions.put(pad.token, pad);
        StubStore.PadAccount a = null;
        for (StubStore.PadAccount x : store.seed.pad_accounts) if (x.student == st.id) a = x;
        StubStore.Clazz cl = store.clazz(st.class_id);
        return m("code", OK, "msg", "登录成功", "token", pad.token, "name", st.name, "mac_unum", st.unum, "xsx_unum", st.unum,
                "jx_unum", st.unum, "student_id", st.id, "userType", 2, "tel", a == null || a.phone == null ? "" : a.phone,
                "school", cl == null ? "" : store.school(cl.school_id).name, "grade", cl == null ? "" : cl.grade,
                "classx", cl == null ? "" : cl.classx, "edujson", a == null ? new ArrayList<>() : a.edujson);
    }

    // ---------------------------------------------------------------- special exercises

    /** The special exercises' update server: offers its app when the installed version (appversion) is older. */
    Object appUpdate(Req r) {
        App a = store.seed.gankao_app;
        if (r.p("appid").isEmpty()) return m("status", 1, "msg", "appid不能为空");
        boolean older = r.p("appversion").isEmpty() || compare(r.p("appversion"), a.version_name) < 0;
        Map<String, Object> data = m("appId", r.p("appid"), "appChannel", r.p("g_channel"), "isUpdate", older ? 1 : 0);
        if (older) {
            data.put("updateData", m("downloadUrl", s.base + "/files/" + a.file, "appId", r.p("appid"), "appVersion", a.version_code,
                    "versionCode", String.valueOf(a.version_code), "versionName", a.version_name, "message", a.message, "isForce", "0"));
        }
        return m("status", 0, "msg", "success", "data", data);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The student's sign-in for the special exercises' app (kept per student, the same on every hand-over). */
    Object gankaoToken(Session ss, Req r) {
        StubStore.Student st = store.student(ss.student);
        if (st == null) return fail("学生不存在");
        String token = gankaoTokens.computeIfAbsent(st.id, k -> store.newToken());
        return ok(null, m("gankaoPartnerUID", "calnovia-" + st.id, "gankaoUID", "gk" + st.id, "mobile", r.p("phone"),
                "auth_code", token.substring(0, 8), "auth_token", token, "cookieStudent", "sid=" + token.substring(8, 24), "userName", st.name));
    }
}
