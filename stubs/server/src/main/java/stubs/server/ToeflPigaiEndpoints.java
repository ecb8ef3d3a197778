// Stand-in backend: the TOEFL trainer's endpoints of answers submitted for teacher correction.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers submitted for teacher correction (speaking recordings, essays), kept per user; the
 * recalled (机经) questions come from toefl-pigai.json. An answer's correction order joins the
 * user's orders (ToeflCorrectionEndpoints) once ToeflShopEndpoints has it paid.
 */
public final class ToeflPigaiEndpoints {
    private ToeflPigaiEndpoints() {
    }

    private static JsonObject data;
    /** account id -> answers submitted (answerId, question_id, questionType, correctType, status, sequenceNumber, article, question) */
    private static final Map<Integer, List<JsonObject>> answers = new HashMap<>();
    private static int nextAnswerId = 20001;

    static void register(StubServer server) {
        synchronized (answers) {
            if (data == null) data = StubServer.data("toefl-pigai.json").getAsJsonObject();
        }
        registerSpeaking(server);
        // the predicted questions of a group (the first of the type without group_id), each with the state of my answer to it
        server.route("GET", "/api/v4/jijing_groups/yuce", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return Response.status(401, message(1, "请先登录"));
            int type = Integer.parseInt(r.param("type"));
            JsonArray groups = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("type").getAsInt() == type) groups.add(g);
            }
            String groupId = r.param("group_id") != null ? r.param("group_id") : groups.get(0).getAsJsonObject().get("group_id").getAsString();
            JsonArray questions = new JsonArray();
            synchronized (answers) {
                for (JsonElement e : data.getAsJsonArray("questions")) {
                    JsonObject q = e.getAsJsonObject().deepCopy();
                    if (!q.get("group_id").getAsString().equals(groupId)) continue;
                    if (q.has("simpleAnswer")) q.addProperty("simpleAnswer", sample(r, q));
                    for (JsonElement g : groups) {
                        if (g.getAsJsonObject().get("group_id").getAsString().equals(groupId)) q.add("title", g.getAsJsonObject().get("group_title"));
                    }
                    JsonObject mine = latest(account, q.get("id").getAsString());
                    q.addProperty("correctType", mine == null ? "0" : mine.get("status").getAsString());
                    q.addProperty("hasAnswer", mine != null);
                    questions.add(q);
                }
            }
            JsonObject result = new JsonObject();
            result.add("groups", groups);
            result.add("questions", questions);
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
        // an essay saved without correction (recalled-question practice), and my essays to a question
        server.route("POST", "/api/v2/articles", r -> saveEssay(r, "_3"));
        server.route("GET", "/api/v2/articles", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return Response.status(401, message(1, "请先登录"));
            JsonObject question = question(r.param("question_id"));
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            JsonArray result = new JsonArray();
            synchronized (answers) {
                for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                    if (!a.get("question_id").getAsString().equals(question.get("id").getAsString())) continue;
                    JsonObject essay = new JsonObject();
                    essay.add("content", a.getAsJsonObject("article").get("content"));
                    essay.addProperty("createdAt", createdMillis(a));
                    result.add(essay);
                }
            }
            JsonObject o = message(0, "");
            o.add("questionContent", question.get("content"));
            o.add("result", result);
            return o;
        });
        server.route("POST", "/api/v2/articles/mark_article", r -> saveEssay(r, "_3"));
        // a score-boost plan's essay (its correction order's type 7), answered with where the plan goes next
        server.route("POST", "/bfResult/addWritingResult.action", r -> {
            Object saved = saveEssay(r, "_7");
            if (saved instanceof JsonObject && ((JsonObject) saved).has("result")) {
                ToeflBaofenEndpoints.addNext(ToeflEndpoints.caller(r), r.param("question_id"), ((JsonObject) saved).getAsJsonObject("result"));
            }
            return saved;
        });
        // a recalled or integrated question to answer (a plan's next question, the plan's integrated writing screen): its
        // text; an integrated one (ToeflCorrectionEndpoints') with its lecture and the teacher's sample
        for (String kind : new String[]{"Jijing", "TpoSpeaking", "TpoWriting"}) server.route("GET", "/pigai/get" + kind + ".action", r -> {
            String id = r.param("questionId");
            JsonObject q = kind.equals("Jijing") ? question(id) : kind.equals("TpoWriting") ? ToeflCorrectionEndpoints.integratedWriting(id) : ToeflCorrectionEndpoints.integratedSpeaking(id);
            if (q == null) return message(1, "没有这道题");
            JsonObject result = new JsonObject();
            result.add("questionId", q.get("id"));
            result.add("questionSeq", q.get("sequence_number"));
            result.add("category", q.get("category"));
            result.add("content", q.get("content"));
            if (q.has("analysis")) result.add("analysis", q.get("analysis"));
            if (!kind.equals("Jijing")) {
                result.add("questionName", q.get("title"));
                result.add("material", q.get("material"));
                result.addProperty("audioUrl", ToeflCorrectionEndpoints.lecture(r, kind.equals("TpoWriting") ? "zhxz" : "zhky", q));
            }
            if (q.has("simpleAnswer")) {
                JsonObject sample = new JsonObject();
                sample.addProperty("content", sample(r, q));
                sample.add("teacherNickname", q.getAsJsonObject("user").get("nickname"));
                sample.add("teacherAvatar", q.getAsJsonObject("user").get("avatar"));
                result.add("sample", sample);
            }
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
    }

    /** A question's sample answer: its text, or the address of a sample recording that this server holds (a path in the data file). */
    private static String sample(Request r, JsonObject q) {
        String sample = q.get("simpleAnswer").getAsString();
        return sample.startsWith("/files/") ? "http://" + r.header("Host") + sample : sample;
    }

    /** An essay to a question: kept (status 1, saved); one for correction waits until its correction order is paid. */
    private static Object saveEssay(Request r, String suffix) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return Response.status(401, message(1, "请先登录"));
        JsonObject question = question(r.param("question_id"));
        // a score-boost plan's essay may answer an integrated writing question (ToeflCorrectionEndpoints')
        if (question == null && suffix.equals("_7")) question = ToeflCorrectionEndpoints.integratedWriting(r.param("question_id"));
        String content = r.param("content");
        if (question == null || content == null || content.trim().isEmpty()) return message(1, "作文不能为空");
        JsonObject article = new JsonObject();
        article.addProperty("content", content.trim());
        article.add("contentComposition", question.get("content"));
        article.addProperty("moduleName", question.has("title") ? "综合写作" : "独立写作");
        article.addProperty("title", LocalDate.now().toString());
        article.addProperty("score", "");
        return submit(account, question, 2, suffix, article);
    }

    private static void registerSpeaking(StubServer server) {
        // a recorded answer (its recording uploaded): saved (recalled-question practice) or submitted for correction
        for (String path : new String[]{"/api/v2/jijing_answers", "/api/v2/jijing_answers/jijing_answer_mark"}) server.route("POST", path, r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return Response.status(401, message(1, "请先登录"));
            JsonObject body = r.json();
            JsonObject question = question(body.has("jijing_question_id") ? body.get("jijing_question_id").getAsString() : null);
            if (question == null || !body.has("content")) return message(1, "没有录音");
            JsonObject article = new JsonObject();
            article.addProperty("content", "");
            article.add("audio_url", body.get("content"));
            article.add("audio_length", body.get("audio_length"));
            article.addProperty("moduleName", "独立口语");
            article.addProperty("score", "");
            return submit(account, question, 1, "_2", article);
        });
        // a recalled question's sample recording (a tone)
        server.route("GET", "/files/pigai/{name}", r -> {
            for (JsonElement e : data.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.has("simpleAnswer") && q.get("simpleAnswer").getAsString().equals("/files/pigai/" + r.pathVar("name"))) return ToeflExerciseEndpoints.tone(523, 2);
            }
            return Response.status(404, message(1, "没有这个录音"));
        });
        // the corrected answers to a question that students shared (the data file's and those corrected here), best first,
        // with how many, the best score and the mean
        server.route("GET", "/v1/tasks/task_top", r -> {
            String id = r.param("question_id");
            if (question(id) == null) return Response.status(404, message(1, "没有这道题"));
            List<JsonObject> shared = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("shares")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("question_id").getAsString().equals(id)) shared.add(share(s.get("nickname"), s.get("score").getAsString(), s.get("createdAt").getAsString()));
            }
            synchronized (answers) {
                for (Map.Entry<Integer, List<JsonObject>> mine : answers.entrySet()) {
                    ToeflEndpoints.Account who = ToeflEndpoints.byId(String.valueOf(mine.getKey()));
                    for (JsonObject a : mine.getValue()) {
                        String score = a.getAsJsonObject("article").get("score").getAsString();
                        if (a.get("question_id").getAsString().equals(id) && !score.isEmpty()) shared.add(share(new com.google.gson.JsonPrimitive(who.nickname), score,
                                LocalDateTime.parse(a.get("createdAt").getAsString()).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))));
                    }
                }
            }
            shared.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
            JsonArray result = new JsonArray();
            int sum = 0;
            for (JsonObject s : shared) {
                result.add(s);
                sum += s.get("score").getAsInt();
            }
            JsonObject o = message(0, "");
            o.addProperty("count", String.valueOf(shared.size()));
            o.addProperty("max", shared.isEmpty() ? "0" : shared.get(0).get("score").getAsString());
            o.addProperty("average", shared.isEmpty() ? "0" : String.valueOf(Math.round((double) sum / shared.size())));
            o.add("result", result);
            return o;
        });
        // my recordings to a question
        server.route("GET", "/api/v2/jijing_answers", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return Response.status(401, message(1, "请先登录"));
            JsonArray result = new JsonArray();
            synchronized (answers) {
                for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                    if (!a.get("question_id").getAsString().equals(r.param("question_id"))) continue;
                    JsonObject recording = new JsonObject();
                    recording.add("answer_content", a.getAsJsonObject("article").get("audio_url"));
                    recording.add("answer_audio_length", a.getAsJsonObject("article").get("audio_length"));
                    recording.addProperty("answer_created_at", a.get("createdAt").getAsString().replace('T', ' '));
                    result.add(recording);
                }
            }
            JsonObject o = message(0, "");
            o.add("result", result);
            return o;
        });
        // a question with all my answers to it (their states as message types)
        server.route("GET", "/api/v2/jijing_questions/question_message", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            if (account == null) return Response.status(401, message(1, "请先登录"));
            JsonObject question = question(r.param("id"));
            if (question == null) return Response.status(404, message(1, "没有这道题"));
            JsonArray messages = new JsonArray();
            synchronized (answers) {
                latest(account, question.get("id").getAsString());
                for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                    if (!a.get("question_id").getAsString().equals(question.get("id").getAsString())) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("answer_id", a.get("answerId").getAsString());
                    m.addProperty("type", a.get("status").getAsString());
                    // an essay's time in milliseconds, as the essays' list reads it; a recording's as kept
                    boolean essay = a.get("questionType").getAsInt() == 2;
                    m.addProperty("answer_created_at", essay ? String.valueOf(createdMillis(a)) : a.get("createdAt").getAsString());
                    m.add("answer_conent", a.getAsJsonObject("article").get(essay ? "content" : "audio_url"));
                    m.addProperty("grap_amount", 0);
                    m.add("score", a.getAsJsonObject("article").get("score"));
                    messages.add(m);
                }
            }
            JsonObject o = message(0, "");
            o.add("content", question.get("content"));
            o.add("question_id", question.get("id"));
            o.add("sequence_number", question.get("sequence_number"));
            o.addProperty("student_nickname", account.nickname);
            o.add("answer_messages", messages);
            return o;
        });
    }

    /** A test's own call plays the teacher: my answer is corrected, with the teacher's score and spoken remark. */
    public static void correct(String phone, int answerId, String teacher, String score, String remark, String audioUrl) {
        synchronized (answers) {
            for (List<JsonObject> mine : answers.values()) {
                for (JsonObject a : mine) {
                    if (a.get("answerId").getAsInt() != answerId || !phone.equals(a.get("phone").getAsString())) continue;
                    JsonObject article = a.getAsJsonObject("article");
                    article.addProperty("score", score);
                    JsonObject user = new JsonObject();
                    user.addProperty("nickname", teacher);
                    article.add("user", user);
                    JsonObject span = new JsonObject();
                    span.addProperty("id", "1");
                    span.addProperty("text_content", remark);
                    span.addProperty("audioNetPath", audioUrl);
                    JsonArray spans = new JsonArray();
                    spans.add(span);
                    article.add("span", spans);
                    a.addProperty("status", 5);
                }
            }
        }
    }

    /** Keeps an answer to the question; its order key is the answer id and the type suffix (e.g. "20001_3"). */
    private static JsonObject submit(ToeflEndpoints.Account account, JsonObject question, int questionType, String suffix, JsonObject article) {
        JsonObject answer = new JsonObject();
        synchronized (answers) {
            answer.addProperty("answerId", nextAnswerId++);
            answer.addProperty("phone", account.phone);
            answer.add("question_id", question.get("id"));
            answer.addProperty("questionType", questionType);
            answer.addProperty("correctType", Integer.parseInt(suffix.substring(1)));
            answer.addProperty("status", 1);
            answer.add("sequenceNumber", question.get("sequence_number"));
            answer.addProperty("createdAt", LocalDateTime.now().withNano(0).toString());
            answer.add("article", article);
            answer.addProperty("question", answer.get("answerId").getAsString() + suffix);
            answers.computeIfAbsent(account.id, k -> new ArrayList<>()).add(answer);
        }
        JsonObject result = new JsonObject();
        result.add("id", answer.get("answerId"));
        JsonObject o = message(0, "");
        o.add("result", result);
        return o;
    }

    /** My latest answer to the question; a paid one waits for teachers' bids (status 2), and my correction orders take it. */
    private static JsonObject latest(ToeflEndpoints.Account account, String questionId) {
        JsonObject found = null;
        for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
            if (a.get("status").getAsInt() == 1 && ToeflShopEndpoints.hasPaidCorrection(account.phone, a.get("question").getAsString())) {
                a.addProperty("status", 2);
            }
            if (a.get("question_id").getAsString().equals(questionId)) found = a;
        }
        return found;
    }

    /** My answers whose correction I have paid, for my correction orders (ToeflCorrectionEndpoints). */
    static List<JsonObject> paid(ToeflEndpoints.Account account) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (answers) {
            latest(account, "");
            for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                if (a.get("status").getAsInt() > 1) out.add(a);
            }
        }
        return out;
    }

    /**
     * My answers to a question, those that are paid waiting for teachers' bids; one not yet
     * ordered takes the given correction type (a plan's: its order key is answerId_type).
     */
    static List<JsonObject> answers(ToeflEndpoints.Account account, String questionId, int correctType) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (answers) {
            for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                if (!a.get("question_id").getAsString().equals(questionId)) continue;
                if (a.get("status").getAsInt() == 1) {
                    a.addProperty("correctType", correctType);
                    a.addProperty("question", a.get("answerId").getAsString() + "_" + correctType);
                }
                out.add(a);
            }
            latest(account, questionId);
        }
        return out;
    }

    /** My answer with this id, or null. */
    static JsonObject answer(ToeflEndpoints.Account account, int answerId) {
        synchronized (answers) {
            for (JsonObject a : answers.getOrDefault(account.id, new ArrayList<>())) {
                if (a.get("answerId").getAsInt() == answerId) {
                    latest(account, a.get("question_id").getAsString());
                    return a;
                }
            }
        }
        return null;
    }


    static JsonObject questionOf(String id) { return question(id); }

    /** A shared answer as the share list shows it: who answered, the score and when. */
    private static JsonObject share(JsonElement nickname, String score, String createdAt) {
        JsonObject o = new JsonObject();
        o.add("content", nickname);
        o.addProperty("score", score);
        o.addProperty("created_at", createdAt);
        return o;
    }

    /** A kept answer's time (ISO, local) in epoch milliseconds. */
    private static long createdMillis(JsonObject answer) {
        return LocalDateTime.parse(answer.get("createdAt").getAsString()).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject question(String id) {
        for (JsonElement e : data.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
