// Stand-in backend: the TOEFL trainer's endpoints of the exercise modules.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The exercise modules: questions with their answer keys come from toefl-exercise.json; what a
 * user submits is scored against the key and kept per account (the signed-in user found by
 * ToeflEndpoints.caller), so that reports, wrong-answer reviews and shared answers read it back.
 */
final class ToeflExerciseEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static JsonObject data;
    /** per account id: what the user submitted, by a key naming the module and the question */
    private static final Map<Integer, Map<String, JsonElement>> kept = new HashMap<>();

    private ToeflExerciseEndpoints() {
    }

    static void register(StubServer server) {
        synchronized (kept) {
            if (data == null) data = StubServer.data("toefl-exercise.json").getAsJsonObject();
        }

        // pre-study reading: the material, and the time spent on it as a practice record
        server.route("GET", "/learning/preparation/{id}", r -> question("preStudy", r.pathVar("id")));
        server.route("POST", "/learning/preparation/save", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            long minutes = Duration.between(LocalDateTime.parse(body.get("startTime").getAsString(), TIME),
                    LocalDateTime.parse(body.get("endTime").getAsString(), TIME)).toMinutes();
            ToeflEndpoints.record(account, Math.max(1, minutes));
            keep(account, "preStudy/" + body.get("exerciseId").getAsInt(), body);
            return status(0, "ok");
        });

        // template rewriting: the model text; the rewrite scored sentence by sentence against the key
        server.route("GET", "/learning/api/memory_questions/{questionId}", r -> {
            JsonObject question = data.getAsJsonObject("template").getAsJsonObject(r.pathVar("questionId"));
            if (question == null) return Response.status(404, status(1, "no such question"));
            JsonObject out = question.deepCopy();
            out.remove("key");
            ToeflEndpoints.Account account = caller(r);
            JsonElement best = account == null ? null : kept(account, "template/" + r.pathVar("questionId"));
            if (best != null) {
                JsonObject b = best.getAsJsonObject();
                out.add("question_rate", b.get("rate"));
                out.add("avg_speed", b.get("avg_speed_format"));
                out.add("group_level", b.get("group_level"));
                out.add("paragraph", b.get("paragraph"));
                out.add("answer_content", b.get("answer_content"));
            }
            return out;
        });
        server.route("POST", "/learning/api/memory_sample_results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String id = body.get("reproduction_question_id").getAsString();
            JsonObject question = data.getAsJsonObject("template").getAsJsonObject(id);
            if (question == null) return Response.status(404, status(1, "no such question"));
            Set<String> key = new HashSet<>();
            for (JsonElement e : question.getAsJsonArray("key")) key.add(normalize(e.getAsString()));
            String answer = body.get("answer_content").getAsString();
            JsonArray paragraphs = new JsonArray();
            Set<String> matched = new HashSet<>();
            int sentences = 0;
            for (String text : answer.split("\\n+")) {
                JsonArray answers = new JsonArray();
                for (String sentence : text.split("(?<=[.!?])\\s*")) {
                    if (sentence.trim().isEmpty()) continue;
                    sentences++;
                    boolean right = key.contains(normalize(sentence));
                    if (right) matched.add(normalize(sentence));
                    JsonObject a = new JsonObject();
                    a.addProperty("content", sentence);
                    a.addProperty("is_correct", right ? 1 : 0);
                    answers.add(a);
                }
                JsonObject p = new JsonObject();
                p.addProperty("id", paragraphs.size() + 1);
                p.add("answers", answers);
                paragraphs.add(p);
            }
            double rate = percent(matched.size(), key.size());
            double speed = body.get("spend_time").getAsDouble() / Math.max(1, sentences);
            JsonObject result = new JsonObject();
            result.addProperty("rate", rate);
            result.addProperty("avg_speed", speed);
            result.addProperty("avg_speed_format", Math.round(speed) + "秒");
            result.addProperty("group_level", level(rate));
            result.add("paragraph", paragraphs);
            result.addProperty("answer_content", answer);
            JsonElement best = kept(account, "template/" + id);
            if (best == null || best.getAsJsonObject().get("rate").getAsDouble() <= rate) keep(account, "template/" + id, result);
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            return result;
        });

        grammar(server);
        vocabulary(server);
        speakingWriting(server);
    }

    /**
     * Grammar: a group's questions (XML whose value tags are the indexes of the wrong tokens) with
     * the caller's kept result; a submission is marked against those values.
     */
    private static void grammar(StubServer server) {
        server.route("GET", "/learning/grammar/groups/{group_Id}", r -> {
            JsonObject group = data.getAsJsonObject("grammar").getAsJsonObject(r.pathVar("group_Id"));
            if (group == null) return Response.status(404, status(1, "no such group"));
            JsonObject out = group.deepCopy();
            ToeflEndpoints.Account account = caller(r);
            JsonElement results = account == null ? null : kept(account, "grammar/" + r.pathVar("group_Id"));
            if (results != null) out.add("results", results);
            return out;
        });
        server.route("POST", "/learning/grammar/results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String groupId = body.get("group_id").getAsString();
            JsonObject group = data.getAsJsonObject("grammar").getAsJsonObject(groupId);
            if (group == null) return Response.status(404, status(1, "no such group"));
            Map<Integer, Set<String>> keys = new HashMap<>();
            for (JsonElement q : group.getAsJsonArray("questions")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<value>(\\d+)</value>").matcher(q.getAsJsonObject().get("content").getAsString());
                Set<String> values = new HashSet<>();
                while (m.find()) values.add(m.group(1));
                keys.put(q.getAsJsonObject().get("id").getAsInt(), values);
            }
            JsonArray marked = new JsonArray();
            int right = 0;
            for (JsonElement e : body.getAsJsonArray("wrong_results")) {
                JsonObject answer = e.getAsJsonObject();
                Set<String> given = new HashSet<>(java.util.Arrays.asList(answer.get("answer").getAsString().split("\\|")));
                boolean correct = given.equals(keys.get(answer.get("question_id").getAsInt()));
                if (correct) right++;
                JsonObject m = new JsonObject();
                m.add("answer", answer.get("answer"));
                m.add("question_id", answer.get("question_id"));
                m.addProperty("is_correct", correct ? 1 : 2);
                marked.add(m);
            }
            double rate = percent(right, keys.size());
            double speed = body.get("spend_time").getAsDouble() / Math.max(1, keys.size());
            JsonObject results = new JsonObject();
            results.add("wrong_results", marked);
            results.addProperty("rate", rate);
            results.addProperty("avg_speed", Math.round(speed) + "秒");
            results.addProperty("group_level", level(rate));
            keep(account, "grammar/" + groupId, results);
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            JsonObject out = new JsonObject();
            out.addProperty("avg_speed", speed);
            out.addProperty("group_level", level(rate));
            return out;
        });
    }

    /**
     * Vocabulary challenge: a group's word questions (XML whose value tag is the right option) with
     * the caller's kept result; a submission sends the wrong answers, which are checked against
     * the key, and every question not among them counts as right.
     */
    private static void vocabulary(StubServer server) {
        server.route("GET", "/learning/vocabulary/group/{sequence_number}", r -> {
            JsonObject group = data.getAsJsonObject("vocabulary").getAsJsonObject(r.pathVar("sequence_number"));
            if (group == null) return Response.status(404, status(1, "no such group"));
            JsonObject out = group.deepCopy();
            ToeflEndpoints.Account account = caller(r);
            JsonElement results = account == null ? null : kept(account, "vocabulary/" + group.get("group_id").getAsString());
            if (results == null) {
                results = new JsonObject();
                results.getAsJsonObject().add("wrong_results", new JsonArray());
                results.getAsJsonObject().addProperty("group_level", -1);
            }
            out.add("results", results);
            return out;
        });
        server.route("POST", "/learning/vocabulary/results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String groupId = body.get("group_id").getAsString();
            JsonObject group = data.getAsJsonObject("vocabulary").getAsJsonObject(groupId);
            if (group == null) return Response.status(404, status(1, "no such group"));
            Map<Integer, String> keys = new HashMap<>();
            for (JsonElement q : group.getAsJsonArray("questions")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<value>(\\w+)</value>").matcher(q.getAsJsonObject().get("content").getAsString());
                keys.put(q.getAsJsonObject().get("id").getAsInt(), m.find() ? m.group(1) : "");
            }
            JsonArray wrong = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("wrong_results")) {
                JsonObject answer = e.getAsJsonObject();
                if (answer.get("answer").getAsString().equals(keys.get(answer.get("question_id").getAsInt()))) continue;
                JsonObject w = new JsonObject();
                w.add("answer", answer.get("answer"));
                w.add("question_id", answer.get("question_id"));
                w.addProperty("is_correct", 2);
                wrong.add(w);
            }
            int rate = (int) ((keys.size() - wrong.size()) * 100L / Math.max(1, keys.size()));
            long speed = body.get("spend_time").getAsLong() / Math.max(1, keys.size());
            JsonObject results = new JsonObject();
            results.add("wrong_results", wrong);
            results.addProperty("rate", rate);
            results.addProperty("avg_speed", String.valueOf(speed));
            results.addProperty("group_level", level(rate));
            keep(account, "vocabulary/" + groupId, results);
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            JsonObject out = new JsonObject();
            out.addProperty("status", rate == 100 ? 1 : 0);
            out.addProperty("avg_speed", speed);
            out.addProperty("group_level", level(rate));
            return out;
        });
    }

    /** One saved speaking or writing answer, and its share when the user published it. */
    private static final class Answer {
        int resultId;
        int shareId;
        int type;
        int questionId;
        int userId;
        String nickname;
        String content;
        int audioLength;
        long spendTime;
        long createdAt;
        final Set<Integer> praises = new HashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    /** every answer saved, the seeded shares of other users first */
    private static final List<Answer> answers = new ArrayList<>();
    private static int nextId = 1;

    /**
     * Speaking and writing (types 1 topic speaking, 2 topic writing, 3 independent speaking, 4
     * independent writing): the question, the caller's saved answers, publishing one, the list of
     * published answers with praises, and comments on a published answer.
     */
    private static void speakingWriting(StubServer server) {
        synchronized (answers) {
            if (answers.isEmpty()) {
                JsonObject types = data.getAsJsonObject("speakingWriting");
                for (String type : types.keySet()) {
                    for (String question : types.getAsJsonObject(type).keySet()) {
                        for (JsonElement e : types.getAsJsonObject(type).getAsJsonObject(question).getAsJsonArray("shares")) {
                            JsonObject seed = e.getAsJsonObject();
                            Answer a = newAnswer(Integer.parseInt(type), Integer.parseInt(question), 0, seed.get("nickname").getAsString());
                            a.content = seed.has("audio") ? seed.get("audio").getAsString() : seed.get("content").getAsString();
                            a.audioLength = seed.has("audio_length") ? seed.get("audio_length").getAsInt() : 0;
                            a.spendTime = seed.get("spendTime").getAsLong();
                            a.shareId = nextId++;
                        }
                    }
                }
            }
        }
        server.route("GET", "/learning/speakingswritings/questions/{type}/{question_id}", r -> {
            JsonObject question = swQuestion(r);
            if (question == null) return Response.status(404, status(1, "no such question"));
            ToeflEndpoints.Account account = caller(r);
            JsonObject out = question.deepCopy();
            out.remove("shares");
            out.add("question_id", JsonParser.parseString(r.pathVar("question_id")));
            JsonArray results = new JsonArray();
            synchronized (answers) {
                out.addProperty("share_count", shares(r).size());
                for (Answer a : mine(r, account)) results.add(result(a));
            }
            out.add("results", results);
            return out;
        });
        server.route("GET", "/learning/speakingswritings/results/{type}/{question_id}", r -> {
            JsonObject question = swQuestion(r);
            if (question == null) return Response.status(404, status(1, "no such question"));
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject out = new JsonObject();
            out.add("content", question.get("content"));
            out.add("question_id", JsonParser.parseString(r.pathVar("question_id")));
            JsonArray results = new JsonArray();
            synchronized (answers) {
                out.addProperty("share_count", String.valueOf(shares(r).size()));
                for (Answer a : mine(r, account)) {
                    JsonObject o = result(a);
                    o.addProperty("praise_amount", String.valueOf(a.praises.size()));
                    o.addProperty("spend_time", String.valueOf(a.spendTime));
                    results.add(o);
                }
            }
            out.add("results", results);
            return out;
        });
        server.route("POST", "/learning/speakingswritings/results/{type}", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            int type = Integer.parseInt(r.pathVar("type"));
            int questionId = body.get("question_id").getAsInt();
            JsonObject questions = data.getAsJsonObject("speakingWriting").getAsJsonObject(String.valueOf(type));
            if (questions == null || !questions.has(String.valueOf(questionId))) return Response.status(404, status(1, "no such question"));
            String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
            if (content.trim().isEmpty()) return Response.status(400, status(1, "答案为空"));
            JsonObject out = new JsonObject();
            synchronized (answers) {
                Answer a = newAnswer(type, questionId, account.id, account.nickname);
                a.content = content;
                a.audioLength = body.has("audio_length") ? body.get("audio_length").getAsInt() : 0;
                a.spendTime = body.has("spend_time") ? body.get("spend_time").getAsLong() : 0;
                if (body.has("is_share") && body.get("is_share").getAsInt() == 1) a.shareId = nextId++;
                out.addProperty("result_id", a.resultId);
                out.addProperty("share_id", a.shareId);
                ToeflEndpoints.record(account, Math.max(1, a.spendTime / 60));
            }
            return out;
        });
        server.route("POST", "/learning/speakingswritings/shares/{type}/{question_id}/{result_id}", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            synchronized (answers) {
                Answer a = answer(Integer.parseInt(r.pathVar("result_id")));
                if (a == null || a.userId != account.id) return Response.status(404, status(1, "no such answer"));
                if (a.shareId == 0) a.shareId = nextId++;
                JsonObject out = new JsonObject();
                out.addProperty("share_id", a.shareId);
                return out;
            }
        });
        server.route("GET", "/learning/speakingswritings/shares/{type}/{question_id}", r -> {
            ToeflEndpoints.Account account = caller(r);
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            int size = r.param("page_size") == null ? 20 : Integer.parseInt(r.param("page_size"));
            JsonObject out = new JsonObject();
            JsonArray results = new JsonArray();
            synchronized (answers) {
                List<Answer> shared = shares(r);
                java.util.Collections.reverse(shared);
                for (int i = (page - 1) * size; i < Math.min(shared.size(), page * size); i++) {
                    Answer a = shared.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("nickname", a.nickname);
                    o.addProperty("content", a.content);
                    o.addProperty("praise_amount", a.praises.size());
                    o.addProperty("comment_count", a.comments.size());
                    o.addProperty("is_praise", account != null && a.praises.contains(account.id) ? 1 : 0);
                    o.addProperty("share_id", a.shareId);
                    o.addProperty("type", a.type);
                    o.addProperty("question_id", a.questionId);
                    o.addProperty("audio_length", a.audioLength);
                    o.addProperty("answerId", a.resultId);
                    o.addProperty("user_id", a.userId);
                    o.addProperty("spendTime", a.spendTime);
                    results.add(o);
                }
                out.addProperty("isDone", mine(r, account).isEmpty() ? 0 : 1);
                if (page * size < shared.size()) out.addProperty("next", String.valueOf(page + 1));
            }
            out.add("results", results);
            return out;
        });
        Handler praise = r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            synchronized (answers) {
                for (Answer a : answers) {
                    if (a.shareId != 0 && a.shareId == Integer.parseInt(r.pathVar("share_id"))) {
                        if (r.method().equals("POST")) a.praises.add(account.id);
                        else a.praises.remove(account.id);
                        return status(0, "ok");
                    }
                }
            }
            return Response.status(404, status(1, "no such share"));
        };
        server.route("POST", "/learning/speakingswritings/praises/{share_id}", praise);
        server.route("DELETE", "/learning/speakingswritings/praises/{share_id}", praise);
        server.route("GET", "/learning/speakingswritings/comment/{type}/{anserId}", r -> {
            ToeflEndpoints.Account account = caller(r);
            JsonArray list = new JsonArray();
            synchronized (answers) {
                Answer a = answer(Integer.parseInt(r.pathVar("anserId")));
                if (a == null) return Response.status(404, status(1, "no such answer"));
                int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
                int size = r.param("page_size") == null ? 20 : Integer.parseInt(r.param("page_size"));
                for (int i = (page - 1) * size; i < Math.min(a.comments.size(), page * size); i++) {
                    JsonObject c = a.comments.get(a.comments.size() - 1 - i).deepCopy();
                    c.addProperty("isMyself", account != null && c.remove("userId").getAsInt() == account.id ? 1 : 0);
                    list.add(c);
                }
            }
            JsonObject out = new JsonObject();
            out.add("commentList", list);
            return out;
        });
        server.route("POST", "/learning/speakingswritings/comment", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String text = body.has("commentTxt") ? body.get("commentTxt").getAsString() : "";
            boolean audio = body.has("commentAudio") && !body.get("commentAudio").isJsonNull();
            if (text.trim().isEmpty() && !audio) return Response.status(400, status(1, "评论内容为空"));
            synchronized (answers) {
                Answer a = answer(body.get("answerId").getAsInt());
                if (a == null) return Response.status(404, status(1, "no such answer"));
                JsonObject c = new JsonObject();
                c.addProperty("id", nextId++);
                c.addProperty("role", 0);
                c.addProperty("userId", account.id);
                c.addProperty("nickname", account.nickname);
                c.addProperty("createdAt", System.currentTimeMillis());
                c.addProperty("audioLength", audio ? body.get("audioLength").getAsInt() : 0);
                c.addProperty("commentTxt", text);
                if (audio) c.add("commentAudio", body.get("commentAudio"));
                a.comments.add(c);
            }
            return status(0, "评论成功");
        });
        server.route("DELETE", "/learning/speakingswritings/comment/{id}", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            int id = Integer.parseInt(r.pathVar("id"));
            synchronized (answers) {
                for (Answer a : answers) {
                    if (a.comments.removeIf(c -> c.get("id").getAsInt() == id && c.get("userId").getAsInt() == account.id)) {
                        return status(0, "删除成功");
                    }
                }
            }
            return Response.status(404, status(1, "no such comment"));
        });
    }

    private static JsonObject swQuestion(Request r) {
        JsonObject questions = data.getAsJsonObject("speakingWriting").getAsJsonObject(r.pathVar("type"));
        return questions == null ? null : questions.getAsJsonObject(r.pathVar("question_id"));
    }

    private static Answer newAnswer(int type, int questionId, int userId, String nickname) {
        Answer a = new Answer();
        a.resultId = nextId++;
        a.type = type;
        a.questionId = questionId;
        a.userId = userId;
        a.nickname = nickname;
        a.createdAt = System.currentTimeMillis();
        answers.add(a);
        return a;
    }

    private static Answer answer(int resultId) {
        for (Answer a : answers) if (a.resultId == resultId) return a;
        return null;
    }

    /** The published answers of the request's type and question, oldest first. */
    private static List<Answer> shares(Request r) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : answers) {
            if (a.shareId != 0 && String.valueOf(a.type).equals(r.pathVar("type")) && String.valueOf(a.questionId).equals(r.pathVar("question_id"))) out.add(a);
        }
        return out;
    }

    /** The caller's answers to the request's type and question, newest first. */
    private static List<Answer> mine(Request r, ToeflEndpoints.Account account) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : answers) {
            if (account != null && a.userId == account.id && String.valueOf(a.type).equals(r.pathVar("type"))
                    && String.valueOf(a.questionId).equals(r.pathVar("question_id"))) out.add(0, a);
        }
        return out;
    }

    private static JsonObject result(Answer a) {
        JsonObject o = new JsonObject();
        o.addProperty("result_id", a.resultId);
        o.addProperty("created_at", a.createdAt);
        o.addProperty("content", a.content);
        o.addProperty("audio_length", a.audioLength);
        o.addProperty("is_share", a.shareId == 0 ? 0 : 1);
        o.addProperty("praise_amount", a.praises.size());
        return o;
    }

    /** Lower case letters and digits, single spaces: how answers are compared with the key. */
    static String normalize(String s) {
        return s.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** A percentage with one decimal. */
    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    /** The level shown by the reports, 0 (below 60 %) to 4 (90 % and more). */
    private static int level(double rate) {
        return rate < 60 ? 0 : rate < 70 ? 1 : rate < 80 ? 2 : rate < 90 ? 3 : 4;
    }

    private static ToeflEndpoints.Account caller(Request r) {
        return ToeflEndpoints.caller(r);
    }

    /** A question of a module's section in the data file, or 404. */
    private static Object question(String module, String id) {
        JsonObject section = data.getAsJsonObject(module);
        if (!section.has(id)) return Response.status(404, status(1, "no such question"));
        return section.get(id);
    }

    private static void keep(ToeflEndpoints.Account account, String key, JsonElement value) {
        synchronized (kept) {
            kept.computeIfAbsent(account.id, k -> new HashMap<>()).put(key, value);
        }
    }

    private static JsonElement kept(ToeflEndpoints.Account account, String key) {
        synchronized (kept) {
            Map<String, JsonElement> mine = kept.get(account.id);
            return mine == null ? null : mine.get(key);
        }
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Response unauthorized() {
        JsonObject o = status(1, "请先登录");
        o.addProperty("code", 401);
        return Response.status(401, o);
    }
}
