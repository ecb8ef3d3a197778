// Stand-in backend: the TOEFL trainer's endpoints of teacher correction, recalled-question practice and TPO practice.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * teacher correction, recalled-question practice and TPO practice: endpoints, kept per user (the
 * signed-in user found by ToeflEndpoints.caller); the questions come from toefl-correction.json.
 */
public final class ToeflCorrectionEndpoints {
    private ToeflCorrectionEndpoints() {
    }

    private static final Gson GSON = new Gson();
    private static JsonObject data;
    /** account id -> "read"/"listen" -> group number -> best result */
    private static final Map<Integer, Map<String, Map<Integer, JsonObject>>> brushResults = new HashMap<>();
    /** account id -> correction orders (answerId, questionType 1 speaking / 2 writing, correctType, status, sequenceNumber, article, feedback) */
    private static final Map<Integer, List<JsonObject>> orders = new HashMap<>();
    /** order statuses: 2 waiting for teachers' bids, 3 choose a teacher, 4 being corrected, 5 corrected */
    private static final int CORRECTED = 5;
    private static final int PAGE_SIZE = 10;
    /** account id -> reading part (group id) -> its last result: rate "right/total" and results */
    private static final Map<Integer, Map<Integer, JsonObject>> readTypeResults = new HashMap<>();
    /** account id -> TPO passage (listening unit or reading passage) -> its last report */
    private static final Map<Integer, Map<Integer, JsonObject>> passageResults = new HashMap<>();
    /** account id -> completion question id -> its last report */
    private static final Map<Integer, Map<Integer, JsonObject>> completionResults = new HashMap<>();
    /** account id -> integrated speaking task id -> my recordings to it (practice on my own), oldest first */
    private static final Map<Integer, Map<String, List<JsonObject>>> practice = new HashMap<>();
    private static int nextPracticeId = 30001;
    /** account id -> integrated writing question id -> my essays saved to it (practice on my own), oldest first */
    private static final Map<Integer, Map<String, List<JsonObject>>> essays = new HashMap<>();
    /** account id -> my integrated speaking and writing answers sent for a teacher's correction, in an order's form; a paid one joins my orders */
    private static final Map<Integer, List<JsonObject>> submitted = new HashMap<>();

    static void register(StubServer server) {
        synchronized (brushResults) {
            if (data == null) data = StubServer.data("toefl-correction.json").getAsJsonObject();
        }
        registerCorrection(server);
        registerReadingByType(server);
        registerListeningUnits(server);
        registerPassages(server);
        registerCompletion(server);
        registerIntegratedSpeaking(server);
        registerIntegratedWriting(server);
        registerIntegratedCorrection(server);
        // TPO reading and listening drills (刷题): groups, a group's questions, results
        for (String kind : new String[]{"read", "listen"}) {
            route(server, "GET", "/api/v2/tpo_" + kind + "_brush_groups", r -> brushGroups(r, kind));
            route(server, "GET", "/api/v2/tpo_" + kind + "_brush_questions", r -> {
                if (ToeflEndpoints.caller(r) == null) return unauthorized();
                JsonObject group = brushGroup(kind, r.param("group_number"));
                if (group == null) return Response.status(404, message(1, "没有这组题"));
                JsonObject o = new JsonObject();
                o.add("total_time", group.get("total_time"));
                o.add("tpo_" + kind + "_questions", group.get("questions"));
                return o;
            });
            route(server, "POST", "/api/v2/tpo_" + kind + "_brush_results", r -> brushSubmit(r, kind));
            route(server, "GET", "/api/v2/tpo_" + kind + "_brush_results", r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                synchronized (brushResults) {
                    JsonObject best = brushResults(account, kind).get(Integer.parseInt(r.param("group_number")));
                    return best != null ? best : Response.status(404, message(1, "这组题还没有做过"));
                }
            });
        }
    }

    /** Teacher correction: my orders by status, a finished correction, the rating of its teacher. */
    private static void registerCorrection(StubServer server) {
        route(server, "GET", "/pigai/getProfiles.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject o = message(0, "");
            o.addProperty("nickname", account.nickname);
            return o;
        });
        route(server, "GET", "/pigai/myCorrectList.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            int answerStatus = Integer.parseInt(r.param("answerStatus"));
            int type = Integer.parseInt(r.param("type"));
            int page = Integer.parseInt(r.param("pageNo"));
            JsonArray result = new JsonArray();
            synchronized (orders) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : orders(account)) {
                    // the tabs: 0 all, then one a status in order (2 to 5)
                    if (o.get("questionType").getAsInt() == type && (answerStatus == 0 || o.get("status").getAsInt() == answerStatus + 1)) mine.add(o);
                }
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    JsonObject o = mine.get(i);
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"answerId", "correctType", "status", "sequenceNumber"}) item.add(key, o.get(key));
                    result.add(item);
                }
            }
            JsonObject o = message(0, result.size() == 0 ? "暂无数据" : "");
            o.add("result", result);
            return o;
        });
        // my corrected essays: all of them (judgement 1) or those whose teacher I have not rated yet (2)
        route(server, "GET", "/api/v1/article_judgements", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            boolean unrated = "2".equals(r.param("judgement"));
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JsonArray result = new JsonArray();
            synchronized (orders) {
                List<JsonObject> essays = new ArrayList<>();
                for (JsonObject o : orders(account)) {
                    if (o.get("questionType").getAsInt() == 2 && o.get("status").getAsInt() == CORRECTED && !(unrated && o.has("feedback"))) essays.add(o);
                }
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(essays.size(), page * PAGE_SIZE); i++) {
                    JsonObject o = essays.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("answer_id", o.get("answerId").getAsString());
                    item.add("content", o.getAsJsonObject("article").get("contentComposition"));
                    item.add("score", o.getAsJsonObject("article").get("score"));
                    item.add("created_at", o.get("createdAt"));
                    item.addProperty("correctType", o.get("correctType").getAsString());
                    result.add(item);
                }
            }
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
        for (String path : new String[]{"/api/v1/articles/{id}", "/api/v1/speeches/{id}"}) {
            boolean speaking = path.contains("speeches");
            route(server, "GET", path, r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                JsonObject order = mine(account, r.pathVar("id"));
                synchronized (orders) {
                    if (order == null || order.get("questionType").getAsInt() != (speaking ? 1 : 2) || !order.has("article")) return Response.status(404, message(1, "没有这份答案"));
                    JsonObject article = order.getAsJsonObject("article").deepCopy();
                    if (!article.has("user") && order.has("teacherId")) {
                        JsonObject teacher = teacher(order.get("teacherId").getAsInt());
                        article.add("user", GSON.toJsonTree(Map.of("nickname", teacher.get("nickName"), "avatar", teacher.get("avatar"))));
                    }
                    article.addProperty("answer_id", order.get("answerId").getAsString());
                    article.addProperty("isFeedback", order.has("feedback") ? 1 : 0);
                    if (order.has("feedback")) article.addProperty("article_judgement", order.getAsJsonObject("feedback").get("scoreFinal").getAsString());
                    JsonObject o = message(0, "");
                    o.addProperty("judgement", order.has("feedback") ? 1 : 2);
                    o.add("result", article);
                    return o;
                }
            });
        }
        // a question of mine with all my answers to it (the order statuses as message types)
        route(server, "GET", "/api/v2/speakings/question_messages", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (orders) {
                JsonObject order = order(account, r.param("id"));
                if (order == null) return Response.status(404, message(1, "没有这份答案"));
                JsonObject question = question(order);
                if (question == null) return Response.status(404, message(1, "没有这道题"));
                List<JsonObject> answers = new ArrayList<>();
                for (JsonObject o : orders(account)) {
                    if (question(o) == question) answers.add(o);
                }
                return answers(account, question, answers);
            }
        });
        // the teachers who bid for an answer, choosing one of them, a teacher's profile and reviews
        route(server, "GET", "/pigai/myGrapTeacherList.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray result = new JsonArray();
            synchronized (orders) {
                JsonObject order = order(account, r.param("answerId"));
                if (order == null) return message(1, "没有这份答案");
                if ("1".equals(r.param("page")) && order.has("bids")) {
                    for (JsonElement id : order.getAsJsonArray("bids")) result.add(teacherProfile(id.getAsInt()));
                }
            }
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
        route(server, "GET", "/pigai/submitTeacherChecked.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (orders) {
                JsonObject order = order(account, r.param("answerId"));
                if (order == null || order.get("status").getAsInt() != 3) return message(1, "这份答案现在不能选老师");
                if (!order.getAsJsonArray("bids").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(r.param("teacher_id"))))) {
                    return message(1, "这位老师没有抢这份作业");
                }
                order.addProperty("teacherId", Integer.parseInt(r.param("teacher_id")));
                order.addProperty("status", 4);
                order.remove("bids");
            }
            return message(0, "");
        });
        route(server, "GET", "/pigai/myMarkTeacherDetail.action", r -> {
            if (teacher(Integer.parseInt(r.param("teacher_id"))) == null) return message(1, "没有这位老师");
            JsonObject o = message(0, "");
            synchronized (orders) {
                o.add("result", teacherProfile(Integer.parseInt(r.param("teacher_id"))));
            }
            return o;
        });
        route(server, "GET", "/pigai/getFeedbackList.action", r -> {
            JsonArray result = new JsonArray();
            synchronized (orders) {
                List<JsonObject> reviews = reviews(Integer.parseInt(r.param("teacherId")));
                int page = Integer.parseInt(r.param("page"));
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(reviews.size(), page * PAGE_SIZE); i++) result.add(reviews.get(i));
            }
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
        route(server, "POST", "/pigai/submitFeedback.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject feedback = r.json();
            synchronized (orders) {
                JsonObject order = order(account, feedback.get("answerId").getAsString());
                if (order == null || order.get("status").getAsInt() != CORRECTED) return message(1, "这份答案还没有批改");
                if (order.has("feedback")) return message(1, "已经评价过了");
                for (String key : new String[]{"scoreSpeed", "scoreCareful", "scoreHelp", "scoreWhole"}) {
                    int stars = feedback.has(key) ? feedback.get(key).getAsInt() : 0;
                    if (stars < 1 || stars > 5) return message(1, "请先评星再提交");
                }
                feedback.addProperty("answerId", order.get("answerId").getAsString());
                if (order.has("teacherId")) feedback.add("teacherId", order.get("teacherId"));
                feedback.addProperty("studentNickName", account.nickname);
                feedback.addProperty("studentAvatar", "");
                feedback.addProperty("createdTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                order.add("feedback", feedback);
            }
            return message(0, "评价成功");
        });
        route(server, "GET", "/pigai/getFeedbackDetail.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (orders) {
                JsonObject order = order(account, r.param("answerId"));
                if (order == null || !order.has("feedback")) return message(1, "还没有评价");
                JsonObject o = message(0, "");
                o.add("result", order.getAsJsonObject("feedback").deepCopy());
                return o;
            }
        });
    }

    /** A question with my answers to it, their states (an order's status) as message types. */
    private static JsonObject answers(ToeflEndpoints.Account account, JsonObject question, List<JsonObject> answers) {
        JsonArray messages = new JsonArray();
        for (JsonObject o : answers) {
            JsonObject m = new JsonObject();
            m.addProperty("answer_id", o.get("answerId").getAsString());
            m.addProperty("type", o.get("status").getAsString());
            m.add("answer_created_at", o.get("createdAt"));
            m.addProperty("grap_amount", o.has("bids") ? o.getAsJsonArray("bids").size() : 0);
            if (o.has("teacherId")) {
                JsonObject teacher = teacher(o.get("teacherId").getAsInt());
                m.addProperty("teacher_id", teacher.get("teacherId").getAsString());
                m.add("teach_nickname", teacher.get("nickName"));
                m.add("teach_avatar", teacher.get("avatar"));
            }
            if (o.has("article")) m.add("score", o.getAsJsonObject("article").get("score"));
            messages.add(m);
        }
        JsonObject o = message(0, "");
        o.add("content", question.get("content"));
        o.addProperty("question_id", question.get("id").getAsString());
        o.add("sequence_number", question.has("sequenceNumber") ? question.get("sequenceNumber") : question.get("sequence_number"));
        o.addProperty("student_nickname", account.nickname);
        o.add("answer_messages", messages);
        return o;
    }

    /** Integrated speaking on my own: the TPO groups, a group's tasks (audio, my state), a recording kept, my recordings to a task. */
    private static void registerIntegratedSpeaking(StubServer server) {
        route(server, "GET", "/api/v2/tpo_speaking_correction_groups", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray groups = new JsonArray();
            synchronized (practice) {
                for (JsonElement e : data.getAsJsonArray("integratedSpeaking")) {
                    boolean finished = true;
                    for (JsonElement q : e.getAsJsonObject().getAsJsonArray("questions")) finished &= practice(account, q).size() > 0;
                    JsonObject o = new JsonObject();
                    o.add("group_id", e.getAsJsonObject().get("group_id"));
                    o.add("group_sequence_number", e.getAsJsonObject().get("group_sequence_number"));
                    o.addProperty("is_finished", finished ? 1 : 0);
                    groups.add(o);
                }
            }
            JsonObject o = message(0, "");
            o.add("result", groups);
            return o;
        });
        // a group's tasks: correctType "11" once I have recorded an answer, "0" before
        route(server, "GET", "/api/v2/tpo_speaking_correction_groups/group_messages", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray questions = new JsonArray();
            synchronized (practice) {
                for (JsonElement e : data.getAsJsonArray("integratedSpeaking")) {
                    if (!e.getAsJsonObject().get("group_id").getAsString().equals(r.param("group_id"))) continue;
                    for (JsonElement q : e.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject o = q.getAsJsonObject().deepCopy();
                        o.addProperty("title", "TPO" + e.getAsJsonObject().get("group_sequence_number").getAsString());
                        o.addProperty("audio_url", lecture(r, "zhky", o));
                        o.addProperty("correctType", practice(account, q).isEmpty() ? "0" : "11");
                        questions.add(o);
                    }
                }
            }
            if (questions.size() == 0) return Response.status(404, message(1, "没有这组题"));
            JsonObject o = message(0, "");
            o.add("result", questions);
            return o;
        });
        // a recording kept: practised on my own (app_exercise), or sent for a teacher's correction (app)
        for (String path : new String[]{"app_exercise", "app"}) route(server, "POST", "/api/v2/tpo_speaking_correction_answers/" + path, r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            JsonObject question = integratedSpeaking(body.has("question_id") ? body.get("question_id").getAsString() : null);
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            if (!body.has("audio_url") || body.get("audio_url").getAsString().isEmpty()) return message(1, "没有录音");
            String length = body.has("audio_length") ? body.get("audio_length").getAsString() : "0";
            if (path.equals("app")) {
                JsonObject article = new JsonObject();
                article.addProperty("content", "");
                article.add("audio_url", body.get("audio_url"));
                article.addProperty("audio_length", length);
                article.addProperty("moduleName", "综合口语");
                article.addProperty("score", "");
                return submit(account, question, 1, 4, article);
            }
            JsonObject answer = new JsonObject();
            synchronized (practice) {
                answer.addProperty("answer_id", String.valueOf(nextPracticeId++));
                answer.add("answer_conent", body.get("audio_url"));
                answer.addProperty("answer_audio_length", length);
                answer.addProperty("answer_created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                answer.addProperty("type", "1");
                practice(account, question).add(answer);
            }
            return kept(answer.get("answer_id"));
        });
        route(server, "GET", "/api/v2/tpo_speaking_correction_answers/exercise", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject question = integratedSpeaking(r.param("id"));
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            synchronized (practice) {
                return withAnswers(account, question, practice(account, question));
            }
        });
    }

    /** Integrated writing on my own: the questions (reading, lecture audio, sample, my state), an essay saved, my essays to a question. */
    private static void registerIntegratedWriting(StubServer server) {
        // correctType: the state of my latest answer for a correction, else "1" once I have saved an essay to the question, "0" before
        route(server, "GET", "/api/v2/tpo_writing_correction_questions", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray questions = new JsonArray();
            synchronized (practice) {
                for (JsonElement q : data.getAsJsonArray("integratedWriting")) {
                    JsonObject o = q.getAsJsonObject().deepCopy();
                    o.addProperty("audio_url", lecture(r, "zhxz", o));
                    JsonObject mine;
                    synchronized (orders) {
                        mine = latest(account, o.get("id").getAsString());
                    }
                    o.addProperty("correctType", mine != null ? mine.get("status").getAsString() : essays(account, o.get("id").getAsString()).isEmpty() ? "0" : "1");
                    questions.add(o);
                }
            }
            JsonObject o = message(0, "");
            o.add("result", questions);
            return o;
        });
        // an essay kept: saved on my own (save_exercise), or sent for a teacher's correction (app)
        for (String path : new String[]{"save_exercise", "app"}) route(server, "POST", "/api/v2/tpo_writing_correction_answers/" + path, r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            String id = r.param("question_id");
            JsonObject question = integratedWriting(id);
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            if (r.param("content") == null || r.param("content").trim().isEmpty()) return message(1, "作文不能为空");
            if (path.equals("app")) {
                JsonObject article = new JsonObject();
                article.addProperty("content", r.param("content").trim());
                article.add("contentComposition", question.get("content"));
                article.addProperty("moduleName", "综合写作");
                article.addProperty("title", java.time.LocalDate.now().toString());
                article.addProperty("score", "");
                return submit(account, question, 2, 5, article);
            }
            JsonObject essay = new JsonObject();
            synchronized (practice) {
                essay.addProperty("answer_id", String.valueOf(nextPracticeId++));
                essay.addProperty("answer_conent", r.param("content").trim());
                essay.addProperty("answer_created_at", String.valueOf(System.currentTimeMillis()));
                essay.addProperty("type", "1");
                essays(account, id).add(essay);
            }
            return kept(essay.get("answer_id"));
        });
        // the question with my essays to it
        route(server, "GET", "/api/v2/tpo_writing_correction_answers/exercise", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject question = integratedWriting(r.param("id"));
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            synchronized (practice) {
                return withAnswers(account, question, essays(account, r.param("id")));
            }
        });
    }

    /** An integrated question with the caller's answers to it (recordings or essays), copied; the caller holds the practice lock. */
    private static JsonObject withAnswers(ToeflEndpoints.Account account, JsonObject question, List<JsonObject> mine) {
        JsonObject o = message(0, "");
        o.add("content", question.get("content"));
        o.add("question_id", question.get("id"));
        o.add("sequence_number", question.get("sequence_number"));
        o.addProperty("student_nickname", account.nickname);
        JsonArray answers = new JsonArray();
        for (JsonObject a : mine) answers.add(a.deepCopy());
        o.add("answer_messages", answers);
        return o;
    }

    /**
     * Integrated speaking for a teacher's correction: the tasks with the state of my latest answer (answers are sent
     * beside the practice ones: kept unpaid, their correction order then paid in the shop); my answers to a speaking task
     * or writing question.
     */
    private static void registerIntegratedCorrection(StubServer server) {
        route(server, "GET", "/api/v2/tpo_speaking_correction_questions", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray questions = new JsonArray();
            synchronized (orders) {
                for (JsonElement g : data.getAsJsonArray("integratedSpeaking")) {
                    for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject o = q.getAsJsonObject().deepCopy();
                        o.addProperty("audio_url", lecture(r, "zhky", o));
                        JsonObject mine = latest(account, o.get("id").getAsString());
                        o.addProperty("correctType", mine == null ? "0" : mine.get("status").getAsString());
                        o.addProperty("grap_amount", mine != null && mine.has("bids") ? mine.getAsJsonArray("bids").size() : 0);
                        questions.add(o);
                    }
                }
            }
            JsonObject o = message(0, "");
            o.add("result", questions);
            return o;
        });
        for (String kind : new String[]{"speaking", "writing"}) {
            route(server, "GET", "/api/v2/tpo_" + kind + "_correction_answers", r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                JsonObject question = kind.equals("speaking") ? integratedSpeaking(r.param("id")) : integratedWriting(r.param("id"));
                if (question == null) return Response.status(404, message(1, "没有这道题"));
                synchronized (orders) {
                    orders(account);
                    List<JsonObject> answers = new ArrayList<>();
                    for (JsonObject a : submitted.getOrDefault(account.id, new ArrayList<>())) {
                        if (a.get("question_id").getAsString().equals(r.param("id"))) answers.add(a);
                    }
                    JsonObject o = answers(account, question, answers);
                    // the essays' list reads their times in milliseconds
                    for (JsonElement m : kind.equals("writing") ? o.getAsJsonArray("answer_messages") : new JsonArray()) {
                        String at = m.getAsJsonObject().get("answer_created_at").getAsString();
                        m.getAsJsonObject().addProperty("answer_created_at", String.valueOf(LocalDateTime.parse(at).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
                    }
                    return o;
                }
            });
        }
    }

    /** A test's own call plays the teacher of my paid integrated answer: it is corrected with the teacher's score and remark (text, or audio at a url). */
    public static void correct(String phone, int answerId, String teacher, String score, String remark, String audioUrl) {
        synchronized (orders) {
            for (Map.Entry<Integer, List<JsonObject>> mine : submitted.entrySet()) {
                if (!ToeflEndpoints.byId(String.valueOf(mine.getKey())).phone.equals(phone)) continue;
                for (JsonObject a : mine.getValue()) {
                    if (a.get("answerId").getAsInt() != answerId || a.get("status").getAsInt() < 2) continue;
                    JsonObject article = a.getAsJsonObject("article");
                    article.addProperty("score", score);
                    article.add("user", GSON.toJsonTree(Map.of("nickname", teacher)));
                    article.add("span", GSON.toJsonTree(List.of(Map.of("id", "1", "text_content", remark, "audioNetPath", audioUrl))));
                    a.addProperty("status", CORRECTED);
                }
            }
        }
    }

    /** Keeps my answer for a correction (status 1, unpaid); its order's key in the shop is the answer id and the correction type (e.g. "30001_4"). */
    private static JsonObject submit(ToeflEndpoints.Account account, JsonObject question, int questionType, int correctType, JsonObject article) {
        JsonObject answer = new JsonObject();
        synchronized (orders) {
            answer.addProperty("answerId", nextPracticeId++);
            answer.add("question_id", question.get("id"));
            answer.addProperty("questionType", questionType);
            answer.addProperty("correctType", correctType);
            answer.addProperty("status", 1);
            answer.addProperty("sequenceNumber", question.get("sequence_number").getAsInt());
            answer.addProperty("createdAt", LocalDateTime.now().withNano(0).toString());
            answer.add("article", article);
            answer.addProperty("question", answer.get("answerId").getAsString() + "_" + correctType);
            submitted.computeIfAbsent(account.id, k -> new ArrayList<>()).add(answer);
        }
        return kept(answer.get("answerId"));
    }

    /** The answer of a kept recording or essay: its id. */
    private static JsonObject kept(JsonElement id) {
        JsonObject result = new JsonObject();
        result.add("id", id);
        JsonObject o = message(0, "");
        o.add("result", result);
        return o;
    }

    /** My latest answer for a correction to the integrated question, after the paid ones have joined my orders. */
    private static JsonObject latest(ToeflEndpoints.Account account, String questionId) {
        orders(account);
        JsonObject found = null;
        for (JsonObject a : submitted.getOrDefault(account.id, new ArrayList<>())) {
            if (a.get("question_id").getAsString().equals(questionId)) found = a;
        }
        return found;
    }

    /** A lecture's audio: a tone that ToeflSpeakingEndpoints serves. */
    static String lecture(Request r, String kind, JsonObject question) {
        return "http://" + r.header("Host") + "/files/speaking/" + kind + question.get("id").getAsString() + ".wav";
    }

    static JsonObject integratedWriting(String id) {
        for (JsonElement q : data.getAsJsonArray("integratedWriting")) {
            if (q.getAsJsonObject().get("id").getAsString().equals(id)) return q.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> essays(ToeflEndpoints.Account account, String questionId) {
        return essays.computeIfAbsent(account.id, k -> new HashMap<>()).computeIfAbsent(questionId, k -> new ArrayList<>());
    }

    static JsonObject integratedSpeaking(String id) {
        for (JsonElement g : data.getAsJsonArray("integratedSpeaking")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsString().equals(id)) return q.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> practice(ToeflEndpoints.Account account, JsonElement question) {
        return practice.computeIfAbsent(account.id, k -> new HashMap<>())
                .computeIfAbsent(question.getAsJsonObject().get("id").getAsString(), k -> new ArrayList<>());
    }

    /** TPO reading by question type: the types, a type's parts, a part's questions, its scored results. */
    private static void registerReadingByType(StubServer server) {
        route(server, "GET", "/api/v4/tpo_read_exercise_questions/group_types", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray types = new JsonArray();
            synchronized (readTypeResults) {
                for (JsonElement e : data.getAsJsonArray("readTypes")) {
                    JsonObject type = e.getAsJsonObject();
                    int parts = type.getAsJsonArray("groups").size();
                    int done = 0;
                    for (JsonElement g : type.getAsJsonArray("groups")) {
                        if (readTypeResults(account).containsKey(g.getAsJsonObject().get("group_id").getAsInt())) done++;
                    }
                    JsonObject o = new JsonObject();
                    o.add("name", type.get("name"));
                    o.add("question_type", type.get("question_type"));
                    o.addProperty("status", done == 0 ? 0 : done < parts ? 1 : 2);
                    o.addProperty("progress", done + "/" + parts);
                    types.add(o);
                }
            }
            JsonObject o = message(0, "");
            o.add("group_types", types);
            return o;
        });
        route(server, "GET", "/api/v4/tpo_read_exercise_questions", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject type = readType(r.param("question_type"));
            if (type == null) return Response.status(404, message(1, "没有这类题"));
            JsonArray parts = new JsonArray();
            synchronized (readTypeResults) {
                int i = 0;
                for (JsonElement g : type.getAsJsonArray("groups")) {
                    int id = g.getAsJsonObject().get("group_id").getAsInt();
                    JsonObject result = readTypeResults(account).get(id);
                    JsonObject o = new JsonObject();
                    o.addProperty("group_id", String.valueOf(id));
                    o.addProperty("sequence_number", String.valueOf(++i));
                    o.add("question_type", type.get("question_type"));
                    o.addProperty("rate", result == null ? "null" : result.get("rate").getAsString());
                    o.addProperty("status", result == null ? 0 : 2);
                    parts.add(o);
                }
            }
            JsonObject o = message(0, "");
            o.add("tpo_groups", parts);
            return o;
        });
        route(server, "GET", "/tpoRead/getTpoExerciseTypeContent", r -> {
            JsonObject part = readPart(Integer.parseInt(r.param("group_id")));
            if (part == null) return Response.status(404, message(1, "没有这组题"));
            JsonObject o = message(1, ""); // here 1 says found: the wrong-answer review reads it so
            o.addProperty("group_id", part.get("group_id").getAsString());
            o.add("questions", part.get("questions"));
            return o;
        });
        route(server, "POST", "/tpoRead/postReadTypeReport", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            int id = body.get("group_id").getAsInt();
            JsonObject part = readPart(id);
            if (part == null) return Response.status(404, message(1, "没有这组题"));
            // graded again from the answer key: each question's sent answer against its answers
            Map<String, String> sent = new HashMap<>();
            for (JsonElement e : body.getAsJsonArray("question_results")) {
                JsonObject q = e.getAsJsonObject();
                sent.put(q.get("question_id").getAsString(), q.has("answer") && !q.get("answer").isJsonNull() ? q.get("answer").getAsString() : "N");
            }
            JsonArray questions = part.getAsJsonArray("questions");
            JsonArray results = new JsonArray();
            int right = 0;
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                String answer = sent.getOrDefault(q.get("question_id").getAsString(), "N");
                List<String> key = new ArrayList<>();
                for (JsonElement a : q.getAsJsonArray("answer")) key.add(a.getAsString());
                List<String> given = new ArrayList<>(java.util.Arrays.asList(answer.split("\\|")));
                boolean correct = given.size() == key.size() && given.containsAll(key);
                if (correct) right++;
                JsonObject o = new JsonObject();
                o.addProperty("section_number", i);
                o.addProperty("is_correct", correct ? 1 : 2);
                o.addProperty("answer", answer);
                results.add(o);
            }
            JsonObject result = message(0, "提交成功");
            result.addProperty("group_id", id);
            result.addProperty("rate", right + "/" + questions.size());
            result.add("results", results);
            synchronized (readTypeResults) {
                readTypeResults(account).put(id, result);
                ToeflStudyEndpoints.exerciseDone(account, body.get("custom_exercise_id"));
            }
            // the next part of the same type, if any
            JsonObject next = result.deepCopy();
            JsonArray groups = readTypeOf(id).getAsJsonArray("groups");
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getAsJsonObject().get("group_id").getAsInt() == id && i + 1 < groups.size()) {
                    next.add("next_group_id", groups.get(i + 1).getAsJsonObject().get("group_id"));
                    next.addProperty("next_sequence_number", i + 2);
                    next.addProperty("next_status", 1);
                }
            }
            if (!next.has("next_group_id")) next.addProperty("is_last_question", true);
            return next;
        });
        route(server, "GET", "/tpoRead/getTPOReadTypeResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (readTypeResults) {
                JsonObject result = readTypeResults(account).get(Integer.parseInt(r.param("mGroupId")));
                return result != null ? result : Response.status(404, message(1, "这组题还没有做过"));
            }
        });
    }

    /**
     * TPO listening: the TPO sets, a set's six units, the units of a question type, a unit's audio zip; TPO reading (type 1):
     * the TPO sets, a set's passages with the caller's rate of those done.
     */
    private static void registerListeningUnits(StubServer server) {
        JsonObject listen = data.getAsJsonObject("listen");
        JsonArray reading = data.getAsJsonObject("read").getAsJsonArray("tpos");
        route(server, "GET", "/api/v2/tpo_groups/group_names", r -> {
            JsonArray sets = new JsonArray();
            for (JsonElement e : "1".equals(r.param("type")) ? reading : listen.getAsJsonArray("tpos")) {
                JsonObject o = new JsonObject();
                o.add("id", e.getAsJsonObject().get("id"));
                o.add("name", e.getAsJsonObject().get("name"));
                sets.add(o);
            }
            JsonObject o = message(0, "");
            o.add("tpo_groups", sets);
            return o;
        });
        route(server, "GET", "/api/v2/tpo_groups/group_messages", r -> {
            String host = "http://" + r.header("Host");
            JsonObject o = message(0, "");
            JsonObject read = null;
            for (JsonElement e : reading) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("group_id"))) read = e.getAsJsonObject();
            }
            if (read != null) {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                JsonArray list = new JsonArray();
                synchronized (passageResults) {
                    Map<Integer, JsonObject> done = passageResults.computeIfAbsent(account.id, k -> new HashMap<>());
                    for (JsonElement id : read.getAsJsonArray("passages")) {
                        JsonObject q = new JsonObject();
                        q.add("question_id", id);
                        q.addProperty("question_sequence_number", list.size() + 1);
                        JsonObject result = done.get(id.getAsInt());
                        if (result != null) { // right/all, as the list reads it
                            int right = 0;
                            for (JsonElement a : result.getAsJsonArray("results")) right += a.getAsJsonObject().get("is_correct").getAsInt() == 1 ? 1 : 0;
                            q.addProperty("rate", right + "/" + result.getAsJsonArray("results").size());
                        }
                        list.add(q);
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", 1);
                t.addProperty("name", "Passage");
                t.add("list", list);
                JsonArray types = new JsonArray();
                types.add(t);
                o.add("tpo_types", types);
            } else if (r.param("group_id") != null) {
                // conversations, then lectures, as the unit list orders them
                JsonArray types = new JsonArray();
                for (String kind : new String[]{"Conversation", "Lecture"}) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : listen.getAsJsonArray("tpos")) {
                        JsonObject tpo = e.getAsJsonObject();
                        if (!tpo.get("id").getAsString().equals(r.param("group_id"))) continue;
                        int seq = 0;
                        for (JsonElement u : tpo.getAsJsonArray("units")) {
                            JsonObject unit = u.getAsJsonObject();
                            if (!unit.get("kind").getAsString().equals(kind)) continue;
                            JsonObject q = new JsonObject();
                            q.add("question_id", unit.get("question_id"));
                            q.addProperty("question_sequence_number", ++seq);
                            q.addProperty("rate", "null");
                            q.addProperty("audio_url", host + "/files/tpo/" + unit.get("question_id").getAsString() + ".zip");
                            list.add(q);
                        }
                    }
                    JsonObject t = new JsonObject();
                    t.addProperty("id", types.size() + 1);
                    t.addProperty("name", kind);
                    t.add("list", list);
                    types.add(t);
                }
                o.add("tpo_types", types);
            } else {
                JsonArray units = new JsonArray();
                for (JsonElement e : listen.getAsJsonArray("tpos")) {
                    JsonObject tpo = e.getAsJsonObject();
                    for (JsonElement u : tpo.getAsJsonArray("units")) {
                        JsonObject unit = u.getAsJsonObject();
                        if (!unit.getAsJsonArray("question_types").contains(new com.google.gson.JsonPrimitive(r.param("question_type")))) continue;
                        JsonObject q = new JsonObject();
                        q.add("group_id", unit.get("question_id"));
                        q.addProperty("group_sequence_number", tpo.get("name").getAsString() + " " + unit.get("name").getAsString());
                        q.addProperty("rate", "null");
                        q.addProperty("zip_url", host + "/files/tpo/" + unit.get("question_id").getAsString() + ".zip");
                        units.add(q);
                    }
                }
                o.add("units", units);
            }
            return o;
        });
        route(server, "GET", "/listen/getListenExerciseList", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("group_types", listen.get("types"));
            return o;
        });
        // a unit's audio: a zip holding 0.5 s of an 8-bit tone, every byte below 0x80 so that the text body keeps it
        server.route("GET", "/files/tpo/{name}", r -> audioZip());
    }

    /** A TPO listening unit's or reading passage's questions, a submit graded again from the key, and the kept report. */
    private static void registerPassages(StubServer server) {
        route(server, "GET", "/tPOListen/getListenContent", r -> {
            JsonElement passage = data.getAsJsonObject("passages").get(r.param("passageId"));
            if (passage == null) return Response.status(404, message(1, "没有这篇材料"));
            JsonObject o = passage.getAsJsonObject().deepCopy();
            o.addProperty("question_id", Integer.parseInt(r.param("passageId")));
            return o;
        });
        route(server, "POST", "/tPOListen/postListenTypeReport", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            int id = body.get("question_id").getAsInt();
            JsonElement passage = data.getAsJsonObject("passages").get(String.valueOf(id));
            if (passage == null) return Response.status(404, message(1, "没有这篇材料"));
            Map<Integer, String> sent = new HashMap<>();
            for (JsonElement e : body.getAsJsonArray("question_results")) {
                JsonObject q = e.getAsJsonObject();
                if (q.has("answer") && !q.get("answer").isJsonNull()) sent.put(q.get("section_number").getAsInt(), q.get("answer").getAsString());
            }
            JsonArray questions = passage.getAsJsonObject().getAsJsonArray("tpo_question");
            JsonArray results = new JsonArray();
            int right = 0;
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject();
                int section = q.get("section_number").getAsInt();
                StringBuilder key = new StringBuilder();
                for (JsonElement a : q.getAsJsonArray("answer")) key.append(a.getAsString());
                String answer = sent.get(section);
                boolean ordered = "sort".equals(q.get("cardinality").getAsString());
                boolean correct = answer != null && letters(answer, ordered).equals(letters(key.toString(), ordered));
                if (correct) right++;
                JsonObject o = new JsonObject();
                o.addProperty("section_number", section);
                o.addProperty("is_correct", correct ? 1 : 2);
                if (answer != null) o.addProperty("answer", answer);
                results.add(o);
            }
            JsonObject result = message(0, "提交成功");
            result.addProperty("question_id", id);
            result.addProperty("rate", percent(right, questions.size()));
            result.add("results", results);
            synchronized (passageResults) {
                passageResults.computeIfAbsent(account.id, k -> new HashMap<>()).put(id, result);
                ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            }
            return result;
        });
        route(server, "GET", "/tPOListen/getListenReport", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (passageResults) {
                JsonObject result = passageResults.computeIfAbsent(account.id, k -> new HashMap<>()).get(Integer.parseInt(r.param("mPassage")));
                return result != null ? result : Response.status(404, message(1, "这篇还没有做过"));
            }
        });
    }

    /**
     * TPO integrated-writing completion (module 64): the questions with the user's levels (the first open, each next one
     * once the one before it is done), each question's zip (1.xml and its lecture audio), a submit graded again from the
     * sample's {gaps}, and the kept report.
     */
    private static void registerCompletion(StubServer server) {
        JsonArray questions = data.getAsJsonArray("completion");
        route(server, "GET", "/completion/getQuestionList", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonArray list = new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("question_id", q.get("question_id"));
                o.add("question_title", q.get("title"));
                o.addProperty("sequence_number", i + 1);
                o.addProperty("group_level", completionLevel(account, i));
                o.addProperty("zip_url", completionZip(r, q.get("question_id").getAsString()));
                list.add(o);
            }
            JsonObject o = message(0, "");
            o.add("tpo_writing_questions", list);
            return o;
        });
        server.route("GET", "/files/completion/{name}", r -> {
            // named by the question's number (its TPO), the folder that the exercise and report screens read it from
            JsonArray all = data.getAsJsonArray("completion");
            int number = Integer.parseInt(r.pathVar("name").replace(".zip", ""));
            if (number < 1 || number > all.size()) return Response.status(404, "");
            JsonObject q = all.get(number - 1).getAsJsonObject();
            StringBuilder xml = new StringBuilder("<itemBody><questionId>" + q.get("question_id").getAsString()
                    + "</questionId><audioUrl>lecture.wav</audioUrl><questionType>1</questionType><blockquoteMaterial>");
            for (JsonElement p : q.getAsJsonArray("material")) xml.append("<p_en>").append(p.getAsString()).append("</p_en>");
            xml.append("</blockquoteMaterial><blockquoteSample>");
            for (JsonElement p : q.getAsJsonArray("sample")) xml.append("<p_en>").append(p.getAsString()).append("</p_en>");
            xml.append("</blockquoteSample></itemBody>");
            byte[] wav = new byte[44 + 8000];
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
            for (int i = 0; i < 8000; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("1.xml"));
                zip.write(xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.putNextEntry(new java.util.zip.ZipEntry("lecture.wav"));
                zip.write(wav);
            }
            return out.toByteArray();
        });
        route(server, "POST", "/completion/submitCompletionResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            JsonObject q = completionQuestion(body.get("question_id").getAsString());
            if (q == null) return Response.status(404, message(1, "没有这道题"));
            List<String> key = completionKey(q);
            Map<Integer, String> sent = new HashMap<>();
            for (JsonElement e : body.getAsJsonArray("question_results")) {
                JsonObject w = e.getAsJsonObject();
                sent.put(w.get("section_number").getAsInt(), w.has("answer") ? w.get("answer").getAsString() : "");
            }
            JsonArray results = new JsonArray();
            int right = 0;
            for (int i = 0; i < key.size(); i++) {
                String answer = sent.getOrDefault(i, "");
                boolean correct = key.get(i).equals(answer);
                if (correct) right++;
                JsonObject w = new JsonObject();
                w.addProperty("answer", answer);
                w.addProperty("is_correct", correct ? 1 : 2);
                w.addProperty("section_number", i);
                results.add(w);
            }
            int index = 0;
            while (!questions.get(index).equals(q)) index++;
            int seconds = body.has("spend_time") ? body.get("spend_time").getAsInt() : 0;
            JsonObject result = message(0, "提交成功");
            result.add("question_id", q.get("question_id"));
            result.addProperty("sequence_number", index + 1);
            result.addProperty("rate", percent(right, key.size()));
            result.addProperty("group_level", key.isEmpty() ? 0 : right * 4 / key.size());
            result.addProperty("avg_spend", key.isEmpty() ? "0" : percent(seconds, key.size() * 100) + "秒/空");
            result.add("question_results", results);
            synchronized (completionResults) {
                completionResults.computeIfAbsent(account.id, k -> new HashMap<>()).put(q.get("question_id").getAsInt(), result);
            }
            // the next question, now open (1) or done (2); -1 after the last
            JsonObject answer = result.deepCopy();
            answer.add("avg_speed", result.get("avg_spend"));
            if (index + 1 < questions.size()) {
                JsonObject next = questions.get(index + 1).getAsJsonObject();
                answer.addProperty("next_question_status", completionLevel(account, index + 1) >= 0 ? 2 : 1);
                answer.add("next_question_title", next.get("title"));
                answer.addProperty("next_zip_url", completionZip(r, next.get("question_id").getAsString()));
                answer.addProperty("next_sequence_number", index + 2);
            } else {
                answer.addProperty("next_question_status", -1);
            }
            return answer;
        });
        route(server, "GET", "/completion/getComprehensiveResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return unauthorized();
            synchronized (completionResults) {
                JsonObject result = completionResults.computeIfAbsent(account.id, k -> new HashMap<>()).get(Integer.parseInt(r.param("questionId")));
                return result != null ? result : message(1, "这道题还没有做过");
            }
        });
    }

    /** A completion question's key: the sample's gaps "{word}" in order, without their punctuation. */
    static List<String> completionKey(JsonObject q) {
        List<String> key = new ArrayList<>();
        for (JsonElement p : q.getAsJsonArray("sample")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^}]*)}").matcher(p.getAsString());
            while (m.find()) key.add(m.group(1).replaceAll("[,.!]", ""));
        }
        return key;
    }

    /** Where a completion question's zip is served: named by its number in the data file. */
    static String completionZip(Request r, String id) {
        JsonArray all = data.getAsJsonArray("completion");
        int number = 1;
        while (number < all.size() && !all.get(number - 1).getAsJsonObject().get("question_id").getAsString().equals(id)) number++;
        return "http://" + r.header("Host") + "/files/completion/" + number + ".zip";
    }

    static JsonObject completionQuestion(String id) {
        for (JsonElement e : data.getAsJsonArray("completion")) {
            if (e.getAsJsonObject().get("question_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A completion question's level for the user: its result's level (0-4), -2 open with no result, -1 locked. */
    private static int completionLevel(ToeflEndpoints.Account account, int index) {
        JsonArray questions = data.getAsJsonArray("completion");
        synchronized (completionResults) {
            Map<Integer, JsonObject> done = completionResults.computeIfAbsent(account.id, k -> new HashMap<>());
            JsonObject result = done.get(questions.get(index).getAsJsonObject().get("question_id").getAsInt());
            if (result != null) return result.get("group_level").getAsInt();
            return index == 0 || done.containsKey(questions.get(index - 1).getAsJsonObject().get("question_id").getAsInt()) ? -2 : -1;
        }
    }

    /** An answer's option letters without separators, sorted unless their order counts ("B|A" and "AB" give "AB"). */
    private static String letters(String answer, boolean ordered) {
        char[] c = answer.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        if (!ordered) java.util.Arrays.sort(c);
        return new String(c);
    }

    /** A stored zip of one tone WAV, its CRC and sizes chosen so that no byte reaches 0x80. */
    static String audioZip() {
        // 3840 samples: the RIFF, data, entry and central-directory sizes and offsets all keep their bytes below 0x80
        StringBuilder wav = new StringBuilder("RIFF\u0024\u000f\0\0WAVEfmt \u0010\0\0\0\u0001\0\u0001\0\u0040\u001f\0\0\u0040\u001f\0\0\u0001\0\u0008\0data\0\u000f\0\0");
        for (int i = 0; i < 3840; i++) wav.append((char) (64 + (int) (60 * Math.sin(i * 2 * Math.PI * 440 / 8000))));
        byte[] body = wav.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        long crc;
        for (int tweak = 0; ; tweak++) {
            body[body.length - 1] = (byte) (64 + tweak % 60);
            body[body.length - 2] = (byte) (64 + tweak / 60 % 60);
            java.util.zip.CRC32 c = new java.util.zip.CRC32();
            c.update(body);
            crc = c.getValue();
            if ((crc & 0x80808080L) == 0) break;
        }
        String name = "audio.wav";
        StringBuilder zip = new StringBuilder();
        // local header: version 10, no flags, stored, time 0, date 1980-01-01
        zip.append("PK\u0003\u0004").append(le(10, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0x21, 2))
                .append(le(crc, 4)).append(le(body.length, 4)).append(le(body.length, 4)).append(le(name.length(), 2)).append(le(0, 2)).append(name);
        zip.append(new String(body, java.nio.charset.StandardCharsets.ISO_8859_1));
        int central = zip.length();
        zip.append("PK\u0001\u0002").append(le(10, 2)).append(le(10, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0x21, 2))
                .append(le(crc, 4)).append(le(body.length, 4)).append(le(body.length, 4)).append(le(name.length(), 2))
                .append(le(0, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0, 2)).append(le(0, 4)).append(le(0, 4)).append(name);
        int size = zip.length() - central;
        zip.append("PK\u0005\u0006").append(le(0, 2)).append(le(0, 2)).append(le(1, 2)).append(le(1, 2)).append(le(size, 4)).append(le(central, 4)).append(le(0, 2));
        return zip.toString();
    }

    private static String le(long value, int bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes; i++) out.append((char) ((value >> (8 * i)) & 0xff));
        return out.toString();
    }

    private static Map<Integer, JsonObject> readTypeResults(ToeflEndpoints.Account account) {
        return readTypeResults.computeIfAbsent(account.id, k -> new HashMap<>());
    }

    private static JsonObject readType(String questionType) {
        for (JsonElement e : data.getAsJsonArray("readTypes")) {
            if (e.getAsJsonObject().get("question_type").getAsString().equals(questionType)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject readTypeOf(int groupId) {
        for (JsonElement e : data.getAsJsonArray("readTypes")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("group_id").getAsInt() == groupId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject readPart(int groupId) {
        JsonObject type = readTypeOf(groupId);
        if (type == null) return null;
        for (JsonElement g : type.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("group_id").getAsInt() == groupId) return g.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject question(int id) {
        for (JsonElement e : data.getAsJsonArray("speakingQuestions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The question that an order answers: this data file's, an integrated one, or a recalled question's (ToeflPigaiEndpoints) for a paid answer. */
    private static JsonObject question(JsonObject order) {
        if (order.has("questionId")) return question(order.get("questionId").getAsInt());
        if (!order.has("question_id")) return null;
        String id = order.get("question_id").getAsString();
        JsonObject integrated = integratedSpeaking(id) != null ? integratedSpeaking(id) : integratedWriting(id);
        return integrated != null ? integrated : ToeflPigaiEndpoints.questionOf(id);
    }

    private static JsonObject teacher(int id) {
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("teacherId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The teacher's reviews: those the data file gives, then the ratings users have sent, newest first. */
    private static List<JsonObject> reviews(int teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (List<JsonObject> mine : orders.values()) {
            for (JsonObject o : mine) {
                if (o.has("feedback") && o.getAsJsonObject("feedback").has("teacherId")
                        && o.getAsJsonObject("feedback").get("teacherId").getAsInt() == teacherId) list.add(0, o.getAsJsonObject("feedback"));
            }
        }
        JsonObject teacher = teacher(teacherId);
        if (teacher != null) for (JsonElement e : teacher.getAsJsonArray("reviews")) list.add(e.getAsJsonObject());
        return list;
    }

    /** A teacher's profile with the mean of the reviews' overall stars and the number of reviews. */
    private static JsonObject teacherProfile(int teacherId) {
        JsonObject t = teacher(teacherId).deepCopy();
        List<JsonObject> reviews = reviews(teacherId);
        double sum = 0;
        for (JsonObject review : reviews) sum += review.get("scoreFinal").getAsDouble();
        t.addProperty("scoreFinal", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 2) / 2.0);
        t.addProperty("correctTotal", String.valueOf(reviews.size()));
        t.remove("reviews");
        return t;
    }

    /** The account's orders; those that the data file gives its phone come first, then those paid (integrated answers here, recalled ones in ToeflPigaiEndpoints). */
    private static List<JsonObject> orders(ToeflEndpoints.Account account) {
        List<JsonObject> mine = orders.computeIfAbsent(account.id, k -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("corrections")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("phone").getAsString().equals(account.phone)) list.add(o.deepCopy());
            }
            return list;
        });
        // my integrated answers whose correction I have paid, waiting for teachers' bids
        for (JsonObject a : submitted.getOrDefault(account.id, new ArrayList<>())) {
            if (a.get("status").getAsInt() == 1 && ToeflShopEndpoints.hasPaidCorrection(account.phone, a.get("question").getAsString())) {
                a.addProperty("status", 2);
                mine.add(a);
            }
        }
        // my recalled answers whose correction I have paid (ToeflPigaiEndpoints)
        for (JsonObject a : ToeflPigaiEndpoints.paid(account)) {
            if (!mine.contains(a)) mine.add(a);
        }
        return mine;
    }

    /** My integrated answers sent for a correction, the paid ones joined to my orders (a score-boost plan's integrated speaking reads them). */
    static List<JsonObject> submitted(ToeflEndpoints.Account account) {
        synchronized (orders) {
            orders(account);
            return submitted.getOrDefault(account.id, new ArrayList<>());
        }
    }

    /** My answer with this id: in my orders, an integrated one sent for correction, or a recalled one (ToeflPigaiEndpoints), paid or not. */
    private static JsonObject mine(ToeflEndpoints.Account account, String answerId) {
        synchronized (orders) {
            JsonObject answer = order(account, answerId);
            for (JsonObject a : submitted.getOrDefault(account.id, new ArrayList<>())) {
                if (answer == null && a.get("answerId").getAsString().equals(answerId)) answer = a;
            }
            if (answer != null) return answer;
        }
        return answerId.matches("\\d+") ? ToeflPigaiEndpoints.answer(account, Integer.parseInt(answerId)) : null;
    }

    private static JsonObject order(ToeflEndpoints.Account account, String answerId) {
        for (JsonObject o : orders(account)) {
            if (o.get("answerId").getAsString().equals(answerId)) return o;
        }
        return null;
    }

    /**
     * Registers a handler whose JSON goes out with non-ASCII characters escaped: the JDK's server
     * sends the header as "Content-type", which the app's Volley does not find, so it reads the
     * body as ISO-8859-1.
     */
    private static void route(StubServer server, String method, String pattern, Handler handler) {
        server.route(method, pattern, r -> {
            Object o = handler.handle(r);
            if (o instanceof Response) return Response.status(((Response) o).status, ascii(((Response) o).body));
            return ascii(o);
        });
    }

    private static String ascii(Object body) {
        String json = body instanceof String ? (String) body : GSON.toJson(body);
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) out.append(c);
            else out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static Object brushGroups(Request r, String kind) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return unauthorized();
        JsonArray groups = data.getAsJsonObject("brush").getAsJsonArray(kind);
        synchronized (brushResults) {
            Map<Integer, JsonObject> done = brushResults(account, kind);
            // the groups open one after another: each done group opens the next
            int current = 1;
            while (done.containsKey(current) && current < groups.size()) current++;
            JsonArray out = new JsonArray();
            for (int i = 0; i < groups.size(); i++) {
                JsonObject g = groups.get(i).getAsJsonObject();
                JsonObject best = done.get(i + 1);
                JsonObject o = new JsonObject();
                o.add("group_name", g.get("group_name"));
                o.addProperty("rate", best == null ? "null" : best.get("rate").getAsString());
                o.addProperty("is_today_task", i + 1 == current);
                o.addProperty("group_sequence_number", i + 1);
                o.add("group_level", g.get("group_level"));
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("current_group_sequence_number", current);
            o.add("tpo_" + kind + "_groups", out);
            return o;
        }
    }

    /** Scores a group from the ids of the questions left wrong; keeps the best result. */
    private static Object brushSubmit(Request r, String kind) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return unauthorized();
        JsonObject body = r.json();
        int number = body.get("group_number").getAsInt();
        JsonObject group = brushGroup(kind, String.valueOf(number));
        if (group == null) return Response.status(404, message(1, "没有这组题"));
        Set<Integer> wrong = new HashSet<>();
        for (JsonElement e : body.getAsJsonArray("question_ids")) wrong.add(e.getAsInt());
        JsonArray questions = group.getAsJsonArray("questions");
        Map<Integer, JsonArray> errors = new LinkedHashMap<>();
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (!wrong.contains(q.get("question_id").getAsInt())) {
                right++;
            } else {
                errors.computeIfAbsent(q.get("group_name").getAsInt(), k -> new JsonArray()).add(q.get("question_number"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("rate", percent(right, questions.size()));
        result.add("spend_time", body.get("spend_time"));
        result.addProperty("group_amount", data.getAsJsonObject("brush").getAsJsonArray(kind).size());
        JsonArray messages = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : errors.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("group_name", e.getKey());
            m.add("error_sequence_numbers", e.getValue());
            messages.add(m);
        }
        result.add("result_messages", messages);
        synchronized (brushResults) {
            JsonObject best = brushResults(account, kind).get(number);
            if (best == null || best.get("rate").getAsDouble() <= result.get("rate").getAsDouble()) {
                brushResults(account, kind).put(number, result);
            }
        }
        return result;
    }

    private static Map<Integer, JsonObject> brushResults(ToeflEndpoints.Account account, String kind) {
        return brushResults.computeIfAbsent(account.id, k -> new HashMap<>()).computeIfAbsent(kind, k -> new HashMap<>());
    }

    private static JsonObject brushGroup(String kind, String number) {
        JsonArray groups = data.getAsJsonObject("brush").getAsJsonArray(kind);
        int i = number == null ? 0 : Integer.parseInt(number);
        return i >= 1 && i <= groups.size() ? groups.get(i - 1).getAsJsonObject() : null;
    }

    /** right of total as a percentage, at most two decimals ("66.67", "100"). */
    static String percent(int right, int total) {
        if (total == 0) return "0";
        return new BigDecimal(right * 100).divide(new BigDecimal(total), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static Response unauthorized() {
        return Response.status(401, message(1, "请先登录"));
    }
}
