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
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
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
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            return result;
        });

        grammar(server);
        vocabulary(server);
        speakingWriting(server);
        intensiveListening(server);
        spelling(server);
        soundMeaning(server);
        comprehensiveWriting(server);
        compositeSpeaking(server);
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
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            JsonObject out = new JsonObject();
            out.addProperty("avg_speed", speed);
            out.addProperty("group_level", level(rate));
            return out;
        });
        // a key-vocabulary unit's answers: the wrong ones sent are checked against the key, the rate (a fraction) kept
        server.route("POST", "/api/v3/vocabulary_results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            JsonArray words = data.getAsJsonObject("vocabularyUnits").getAsJsonArray(body.get("sequence_number").getAsString());
            if (words == null) return Response.status(404, status(1, "no such unit"));
            Map<Integer, String> keys = keys(words);
            int wrong = 0;
            java.util.Set<Integer> wrongIds = new java.util.HashSet<>();
            for (JsonElement e : body.getAsJsonArray("wrong_results")) {
                JsonObject answer = e.getAsJsonObject();
                if (!answer.get("answer").getAsString().equals(keys.get(answer.get("question_id").getAsInt()))) {
                    wrong++;
                    wrongIds.add(answer.get("question_id").getAsInt());
                }
            }
            ToeflStudyEndpoints.wrongWords(account, words, wrongIds);
            double rate = (keys.size() - wrong) / (double) keys.size();
            long seconds = body.get("spend_time").getAsLong();
            JsonObject result = new JsonObject();
            result.addProperty("rate", String.valueOf(rate));
            result.addProperty("avg_speed", String.format(java.util.Locale.ROOT, "%.1fS", (double) seconds / keys.size()));
            result.addProperty("group_level", String.valueOf(level(rate * 100)));
            result.addProperty("is_reward_coupon", false);
            keep(account, "vocabularyUnit/" + body.get("sequence_number").getAsString(), result);
            ToeflEndpoints.record(account, Math.max(1, seconds / 60));
            return result;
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
            Map<Integer, String> keys = keys(group.getAsJsonArray("questions"));
            JsonArray wrong = new JsonArray();
            java.util.Set<Integer> wrongIds = new java.util.HashSet<>();
            for (JsonElement e : body.getAsJsonArray("wrong_results")) {
                JsonObject answer = e.getAsJsonObject();
                if (answer.get("answer").getAsString().equals(keys.get(answer.get("question_id").getAsInt()))) continue;
                JsonObject w = new JsonObject();
                w.add("answer", answer.get("answer"));
                w.add("question_id", answer.get("question_id"));
                w.addProperty("is_correct", 2);
                wrong.add(w);
                wrongIds.add(answer.get("question_id").getAsInt());
            }
            ToeflStudyEndpoints.wrongWords(account, group.getAsJsonArray("questions"), wrongIds);
            int rate = (int) ((keys.size() - wrong.size()) * 100L / Math.max(1, keys.size()));
            long speed = body.get("spend_time").getAsLong() / Math.max(1, keys.size());
            JsonObject results = new JsonObject();
            results.add("wrong_results", wrong);
            results.addProperty("rate", rate);
            results.addProperty("avg_speed", String.valueOf(speed));
            results.addProperty("group_level", level(rate));
            keep(account, "vocabulary/" + groupId, results);
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            JsonObject out = new JsonObject();
            out.addProperty("status", rate == 100 ? 1 : 0);
            out.addProperty("avg_speed", speed);
            out.addProperty("group_level", level(rate));
            return out;
        });
    }

    /** Each word question's right option (the value tag of its XML), by question id. */
    private static Map<Integer, String> keys(JsonArray questions) {
        Map<Integer, String> keys = new HashMap<>();
        for (JsonElement q : questions) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<value>(\\w+)</value>").matcher(q.getAsJsonObject().get("content").getAsString());
            keys.put(q.getAsJsonObject().get("id").getAsInt(), m.find() ? m.group(1) : "");
        }
        return keys;
    }

    /**
     * Key-vocabulary units (free practice): a unit's word questions by its sequence number. The unit
     * list (GET /api/v1/vocabulary_groups) is ToeflSpeakingEndpoints', which hands a request for one
     * unit here.
     */
    static Object vocabularyUnit(Request r) {
        JsonArray words = data.getAsJsonObject("vocabularyUnits").getAsJsonArray(r.param("sequence_number"));
        if (words == null) return Response.status(404, status(1, "no such unit"));
        JsonObject out = new JsonObject();
        out.add("vocabulary_questions", words);
        return out;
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
        server.route("POST", "/upyun/{bucket}", ToeflExerciseEndpoints::upload);
        // a stored file given back at the address that its upload answered (save keys one to three folders deep)
        for (String folders : new String[]{"/{a}", "/{a}/{b}", "/{a}/{b}/{c}"}) {
            server.route("GET", "/upyun/{bucket}" + folders + "/{name}", r -> {
                byte[] file;
                synchronized (uploads) {
                    file = uploads.get(saveKey(r.path()));
                }
                return file == null ? Response.status(404, status(1, "no such file")) : file;
            });
        }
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
            boolean speaking = type == 1 || type == 3;
            if (speaking && seconds(content) < 0) return Response.status(400, status(1, "录音未上传"));
            JsonObject out = new JsonObject();
            synchronized (answers) {
                Answer a = newAnswer(type, questionId, account.id, account.nickname);
                a.content = content;
                a.audioLength = speaking ? seconds(content) : 0;
                a.spendTime = body.has("spend_time") ? body.get("spend_time").getAsLong() : 0;
                if (body.has("is_share") && body.get("is_share").getAsInt() == 1) a.shareId = nextId++;
                out.addProperty("result_id", a.resultId);
                out.addProperty("share_id", a.shareId);
                ToeflEndpoints.record(account, Math.max(1, a.spendTime / 60));
                ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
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
            if (audio && seconds(body.get("commentAudio").getAsString()) < 0) return Response.status(400, status(1, "录音未上传"));
            synchronized (answers) {
                Answer a = answer(body.get("answerId").getAsInt());
                if (a == null) return Response.status(404, status(1, "no such answer"));
                JsonObject c = new JsonObject();
                c.addProperty("id", nextId++);
                c.addProperty("role", 0);
                c.addProperty("userId", account.id);
                c.addProperty("nickname", account.nickname);
                c.addProperty("createdAt", System.currentTimeMillis());
                c.addProperty("audioLength", audio ? Math.max(0, seconds(body.get("commentAudio").getAsString())) : 0);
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

    /** files uploaded through the cloud-storage form API, by their save key */
    private static final Map<String, byte[]> uploads = new HashMap<>();

    /**
     * The cloud storage's form upload (UploadTask, pointed here by UploadTask.API_HOST): a
     * multipart form with the policy (Base64 JSON naming the save key) and the file; the file is
     * kept under its save key, which is answered as its url.
     */
    private static Object upload(Request r) {
        String policy = r.param("policy");
        if (policy == null) return Response.status(400, status(1, "no policy"));
        String saveKey = JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(policy.trim()),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("save-key").getAsString();
        byte[] raw = r.bodyBytes();
        String text = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) return Response.status(400, status(1, "no file"));
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.lastIndexOf("\r\n--");
        synchronized (uploads) {
            uploads.put(saveKey, java.util.Arrays.copyOfRange(raw, start, end));
        }
        StubServer.log("stored upload " + saveKey + " (" + (end - start) + " bytes)");
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("url", "http://" + r.header("Host") + "/upyun/" + r.pathVar("bucket") + saveKey); // where it is given back
        return out;
    }

    /** The save key of a stored file's address (or of the key itself): the path after /upyun/{bucket}. */
    private static String saveKey(String address) {
        int at = address.indexOf("/upyun/");
        return at < 0 || address.indexOf('/', at + 7) < 0 ? address : address.substring(address.indexOf('/', at + 7));
    }

    /** Whole seconds of a kept WAV upload (its header's byte rate and data size, by its address or save key), or -1. */
    static int seconds(String saveKey) {
        byte[] wav;
        synchronized (uploads) {
            wav = uploads.get(saveKey(saveKey));
        }
        if (wav == null || wav.length < 44 || !new String(wav, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF")) return -1;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        return header.getInt(40) / Math.max(1, header.getInt(28));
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

    /**
     * Intensive listening: the passage's sentences with the caller's kept "listened" marks, its
     * audio (a tone of the data file's length), and the marks the user sends when leaving.
     */
    private static void intensiveListening(StubServer server) {
        server.route("GET", "/learning/intensivelistening/questions/{question_id}", r -> {
            JsonObject question = data.getAsJsonObject("intensiveListening").getAsJsonObject(r.pathVar("question_id"));
            if (question == null) return Response.status(404, status(1, "no such question"));
            ToeflEndpoints.Account account = caller(r);
            JsonElement marks = account == null ? null : kept(account, "listening/" + r.pathVar("question_id"));
            JsonObject out = question.deepCopy();
            out.remove("audio");
            out.addProperty("audioUrl", "http://" + r.header("Host") + "/learning/intensivelistening/audio/" + r.pathVar("question_id") + ".wav");
            for (JsonElement p : out.getAsJsonArray("paragraphList")) {
                for (JsonElement e : p.getAsJsonObject().getAsJsonArray("sentenceList")) {
                    JsonObject sentence = e.getAsJsonObject();
                    String id = sentence.get("sentenceId").getAsString();
                    sentence.addProperty("isListened", marks != null && marks.getAsJsonObject().has(id) ? marks.getAsJsonObject().get(id).getAsInt() : 0);
                }
            }
            return out;
        });
        server.route("GET", "/learning/intensivelistening/audio/{file}", r -> {
            JsonObject question = data.getAsJsonObject("intensiveListening").getAsJsonObject(r.pathVar("file").replace(".wav", ""));
            if (question == null) return Response.status(404, status(1, "no such audio"));
            JsonObject audio = question.getAsJsonObject("audio");
            return tone(audio.get("hz").getAsInt(), audio.get("seconds").getAsInt());
        });
        server.route("POST", "/learning/intensivelistening/results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            JsonObject marks = new JsonObject();
            for (JsonElement e : body.getAsJsonArray("results")) {
                marks.add(e.getAsJsonObject().get("sentenceId").getAsString(), e.getAsJsonObject().get("isListened"));
            }
            keep(account, "listening/" + body.get("questionId").getAsString(), marks);
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            ToeflEndpoints.record(account, Math.max(1, body.get("time").getAsLong() / 60));
            return new JsonObject();
        });
    }

    /**
     * Spelling fill-in dictation: a group's sentences (blanks in brackets) and their audio; the
     * words typed into the blanks are marked against the bracketed words and kept as the report.
     */
    private static void spelling(StubServer server) {
        server.route("GET", "/learning/spelling/group/{group_id}", r -> {
            JsonObject group = data.getAsJsonObject("spelling").getAsJsonObject(r.pathVar("group_id"));
            if (group == null) return Response.status(404, status(1, "no such group"));
            JsonObject out = group.deepCopy();
            for (JsonElement q : out.getAsJsonArray("questions")) {
                q.getAsJsonObject().addProperty("audioUrl", "http://" + r.header("Host") + q.getAsJsonObject().get("audioUrl").getAsString());
            }
            return out;
        });
        // unit dictation (module 1) and timed dictation (module 35) are marked and kept like the spelling,
        // from the sentences of their archive, and read back by the same result call
        for (String[] kind : new String[][]{{"spelling", "spelling"}, {"dictation", "dictation"}, {"dictation", "dictates"}}) {
            if (!kind[1].equals("dictates")) {
                server.route("GET", "/learning/" + kind[1] + "/results/{group_id}", r -> {
                    ToeflEndpoints.Account account = caller(r);
                    if (account == null) return unauthorized();
                    JsonElement result = kept(account, kind[0] + "/" + r.pathVar("group_id"));
                    return result == null ? Response.status(404, status(1, "还没有练习记录")) : result;
                });
            }
            server.route("POST", "/learning/" + kind[1] + "/results", r -> mark(r, kind[0]));
        }
        // unit dictation's unit list (module 1): the data file's dictation units (not the spelling words) with the caller's
        // kept results (a question's marks as its right, wrong and half-right sequence numbers); the units up to the first
        // not done are open
        server.route("GET", "/api/v2/dictation_groups", r -> {
            ToeflEndpoints.Account account = caller(r);
            JsonArray groups = new JsonArray();
            int current = 0;
            boolean open = true;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("dictation").entrySet()) {
                JsonObject group = e.getValue().getAsJsonObject();
                if (group.getAsJsonArray("questions").get(0).getAsJsonObject().has("pieces")) continue;
                JsonElement kept = account == null ? null : kept(account, "dictation/" + e.getKey());
                if (open) current = group.get("group_id").getAsInt();
                open = open && kept != null;
                JsonObject unit = new JsonObject();
                unit.add("group_id", group.get("group_id"));
                unit.addProperty("group_sequence_number", group.get("group_sequence_number").getAsString());
                unit.addProperty("zip_url", "http://" + r.header("Host") + "/files/dictation/" + e.getKey() + ".zip");
                if (kept != null) {
                    for (String name : new String[]{"rate", "avg_speed", "group_level"}) unit.add(name, kept.getAsJsonObject().get(name));
                    JsonArray[] marks = {new JsonArray(), new JsonArray(), new JsonArray()};
                    for (JsonElement w : kept.getAsJsonObject().getAsJsonArray("wrong_results")) {
                        marks[w.getAsJsonObject().get("is_correct").getAsInt() - 1].add(w.getAsJsonObject().get("question_sequence_number"));
                    }
                    unit.add("rightNum", marks[0]);
                    unit.add("errorNum", marks[1]);
                    unit.add("halfNum", marks[2]);
                }
                groups.add(unit);
            }
            JsonObject o = new JsonObject();
            o.add("dictation_groups", groups);
            o.addProperty("current_group_id", current);
            return o;
        });
        // a dictation or spelling unit's archive, as the plan's download step unpacks it: n.mp3 (a tone) and n.txt (the sentence) a question
        server.route("GET", "/files/dictation/{name}", r -> {
            JsonObject group = data.getAsJsonObject("dictation").getAsJsonObject(r.pathVar("name").replace(".zip", ""));
            if (group == null) return Response.status(404, status(1, "no such file"));
            Map<String, byte[]> files = new java.util.LinkedHashMap<>();
            int n = 1;
            for (JsonElement e : group.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                files.put(n + ".mp3", tone(440, 1));
                // a spelling unit's word (module 37): its pieces, its meaning shown, and decoy pieces
                if (q.has("pieces")) {
                    files.put(n + ".text", q.get("meaning").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    files.put(n + ".decoy", q.get("decoys").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                files.put(n++ + ".txt", q.get(q.has("pieces") ? "pieces" : "sample").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return zip(files);
        });
    }

    /**
     * Listen and identify (modules 4 and 16): a unit's archive, the unit with the caller's kept result,
     * and the answers marked against the key.
     */
    private static void soundMeaning(StubServer server) {
        server.route("GET", "/files/soundmeaning/{name}", r -> soundMeaningArchive(r.pathVar("name")));
        // the path's group is the kind (1 words, 2 sentences), the unit is the exercise id, its type the sequence number
        server.route("GET", "/learning/translation/group/{group_id}", r -> {
            String unit = r.param("exerciseId");
            if (!data.getAsJsonObject("soundMeaning").has(unit)) return Response.status(404, status(1, "no such unit"));
            JsonObject out = new JsonObject();
            out.addProperty("group_id", Integer.parseInt(unit));
            out.addProperty("sequence_number", Integer.parseInt(r.param("sequence_number")));
            out.addProperty("zip_url", "http://" + r.header("Host") + "/files/soundmeaning/" + unit + ".zip");
            ToeflEndpoints.Account account = caller(r);
            if (account != null) out.add("results", kept(account, "soundMeaning/" + unit));
            return out;
        });
        server.route("POST", "/learning/translation/results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            JsonObject unit = data.getAsJsonObject("soundMeaning").getAsJsonObject(body.get("group_id").getAsString());
            if (unit == null) return Response.status(404, status(1, "no such unit"));
            Map<Integer, JsonObject> given = new HashMap<>();
            for (JsonElement e : body.getAsJsonArray("wrong_results")) given.put(e.getAsJsonObject().get("question_id").getAsInt(), e.getAsJsonObject());
            JsonArray questions = unit.getAsJsonArray("questions");
            JsonArray wrong = new JsonArray();
            int right = 0;
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                JsonObject answer = given.get(q.get("id").getAsInt());
                // a question that the app lists not among the wrong ones was answered with the key
                if (answer == null || (answer.has("answer") && answer.get("answer").getAsString().equals(q.get("answer").getAsString()))) {
                    right++;
                    continue;
                }
                JsonObject w = new JsonObject();
                w.addProperty("is_correct", 2);
                w.add("question_id", q.get("id"));
                w.addProperty("sequence_number", i + 1);
                w.add("answer", answer.get("answer"));
                wrong.add(w);
            }
            double rate = percent(right, questions.size());
            long seconds = body.has("spend_time") && body.get("spend_time").getAsString().matches("\\d+") ? body.get("spend_time").getAsLong() : 0;
            JsonObject result = new JsonObject();
            result.addProperty("rate", rate);
            result.addProperty("point_level", level(rate));
            result.addProperty("avg_speed", (double) seconds / questions.size());
            JsonArray numbers = new JsonArray();
            for (JsonElement q : questions) numbers.add(q.getAsJsonObject().get("id"));
            result.add("question_numbers", numbers);
            result.add("wrong_results", wrong);
            keep(account, "soundMeaning/" + body.get("group_id").getAsString(), result);
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            ToeflEndpoints.record(account, Math.max(1, seconds / 60));
            JsonObject out = new JsonObject();
            out.addProperty("group_level", level(rate));
            out.add("avg_speed", result.get("avg_speed"));
            return out;
        });
    }

    /**
     * A listen-and-identify unit's archive. A word unit's types 1 and 2 (a sentence unit's 3 and 4) unpack
     * the same archive into folders of their own, so n.xml holds the question in the form that all four
     * readers take: the word or sentence as prompt and word, each choice's text followed by its
     * word_audio and sentence_audio, the right choice last (type 1 hears the last audio named). Each audio
     * file is named by its text (type 3 plays the prompt, type 4 a choice's text): one tone a choice, the
     * prompt's the right choice's.
     */
    static Object soundMeaningArchive(String name) throws java.io.IOException {
        JsonObject unit = data.getAsJsonObject("soundMeaning").getAsJsonObject(name.replace(".zip", ""));
        if (unit == null) return Response.status(404, status(1, "no such file"));
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        int n = 1;
        for (JsonElement e : unit.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String word = q.get("word").getAsString();
            JsonArray choices = q.getAsJsonArray("choices");
            int right = q.get("answer").getAsString().charAt(0) - 'A';
            StringBuilder xml = new StringBuilder("<assessmentItem><id>" + q.get("id").getAsInt() + "</id><sequence_number>" + n
                    + "</sequence_number><responseDeclaration><correctResponse><value>" + q.get("answer").getAsString()
                    + "</value></correctResponse></responseDeclaration><prompt>" + word + "</prompt><word>" + word + "</word><itemBody>");
            for (int i = 1; i <= choices.size(); i++) {
                int c = (right + i) % choices.size();
                String text = choices.get(c).getAsString();
                files.put(text, tone(392 + 66 * c, 1));
                xml.append("<simpleChoice identifier=\"").append((char) ('A' + c)).append("\">").append(text).append("</simpleChoice><word_audio>")
                        .append(text).append("</word_audio><sentence_audio>").append(text).append("</sentence_audio>");
            }
            files.put(word, tone(392 + 66 * right, 1));
            files.put(n++ + ".xml", xml.append("</itemBody></assessmentItem>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return zip(files);
    }

    /**
     * Marks a submitted group: the words given for each question (joined by "|") against its
     * blanks (the bracketed words, or every word of a sentence with no brackets), kept as the report.
     */
    private static Object mark(Request r, String section) {
        ToeflEndpoints.Account account = caller(r);
        if (account == null) return unauthorized();
        JsonObject body = r.json();
        String groupId = body.get("group_id").getAsString();
        JsonObject group = data.getAsJsonObject(section).getAsJsonObject(groupId);
        if (group == null) return Response.status(404, status(1, "no such group"));
        JsonArray questions = group.getAsJsonArray("questions");
        JsonArray marked = new JsonArray();
        int right = 0;
        int blanks = 0;
        for (JsonElement e : body.getAsJsonArray("wrong_results")) {
            JsonObject answer = e.getAsJsonObject();
            int number = answer.get("question_sequence_number").getAsInt();
            if (number < 1 || number > questions.size()) continue;
            JsonObject question = questions.get(number - 1).getAsJsonObject();
            String sample = question.get("sample").getAsString();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(sample.contains("[") ? "\\[\\s*([^\\]]*?)\\s*\\]" : "([\\w']+)").matcher(sample);
            String[] given = answer.get("answer").getAsString().split("\\|", -1);
            int ok = 0;
            int n = 0;
            for (; m.find(); n++) {
                if (n < given.length && normalize(given[n]).equals(normalize(m.group(1)))) ok++;
            }
            right += ok;
            blanks += n;
            JsonObject w = new JsonObject();
            w.add("answer", answer.get("answer"));
            w.add("sample", question.get("sample"));
            if (question.has("audioUrl")) w.addProperty("audioUrl", "http://" + r.header("Host") + question.get("audioUrl").getAsString());
            w.addProperty("is_correct", ok == n ? 1 : ok == 0 ? 2 : 3);
            w.addProperty("question_sequence_number", number);
            marked.add(w);
        }
        double rate = percent(right, blanks);
        double speed = body.get("spend_time").getAsDouble() / Math.max(1, questions.size());
        JsonObject result = new JsonObject();
        result.addProperty("avg_speed", speed);
        result.add("group_id", group.get("group_id"));
        result.addProperty("group_level", level(rate));
        result.add("group_sequence_number", group.get("group_sequence_number"));
        result.addProperty("rate", rate);
        result.add("wrong_results", marked);
        keep(account, section + "/" + groupId, result);
        ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
        ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
        JsonObject out = new JsonObject();
        out.addProperty("status", rate == 100 ? 1 : 0);
        out.addProperty("avg_speed", speed);
        out.addProperty("group_level", level(rate));
        return out;
    }

    /** An 8 kHz 8-bit mono WAV of a tone: the placeholder audio of the questions. */
    static byte[] tone(int hz, int seconds) {
        int samples = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        return wav.array();
    }

    /** A zip archive of the named files. */
    static byte[] zip(Map<String, byte[]> files) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Integrated writing: the question (reading and lecture) with the caller's answers, and an
     * answer submitted for correction (150 to 500 words, as the screen asks).
     */
    private static void comprehensiveWriting(StubServer server) {
        server.route("GET", "/learning/api/v4/tpo_writing_results", r -> {
            JsonObject question = data.getAsJsonObject("comprehensiveWriting").getAsJsonObject(String.valueOf(r.param("question_id")));
            if (question == null) return Response.status(404, status(1, "no such question"));
            JsonObject out = question.deepCopy();
            out.addProperty("audio_url", "http://" + r.header("Host") + question.get("audio_url").getAsString());
            ToeflEndpoints.Account account = caller(r);
            JsonElement answers = account == null ? null : kept(account, "comprehensive/" + r.param("question_id"));
            out.add("question_answers", answers == null ? new JsonArray() : answers);
            return out;
        });
        server.route("POST", "/learning/api/v4/tpo_writing_results", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String id = body.get("question_id").getAsString();
            if (!data.getAsJsonObject("comprehensiveWriting").has(id)) return Response.status(404, status(1, "no such question"));
            String content = body.has("content") ? body.get("content").getAsString().trim() : "";
            int words = content.isEmpty() ? 0 : content.split("\\s+").length;
            if (words < 150 || words > 500) return Response.status(400, status(1, "字数应在150到500之间"));
            JsonArray answers;
            synchronized (kept) {
                JsonElement old = kept(account, "comprehensive/" + id);
                answers = old == null ? new JsonArray() : old.getAsJsonArray();
                JsonObject answer = new JsonObject();
                answer.add("spend_time", body.get("spend_time"));
                answer.addProperty("type", 2);
                answer.addProperty("answer_content", content);
                answer.addProperty("answer_created_at", LocalDateTime.now().format(TIME));
                answers.add(answer);
                keep(account, "comprehensive/" + id, answers);
                ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            }
            ToeflEndpoints.record(account, Math.max(1, body.get("spend_time").getAsLong() / 60));
            JsonObject out = new JsonObject();
            out.addProperty("question_id", Integer.parseInt(id));
            out.addProperty("message", "已提交批改");
            out.add("question_answers", answers);
            return out;
        });
    }

    /**
     * Integrated speaking: a group's question (reading and lecture), the caller's recorded answers
     * (uploaded first; their length is read from the upload), and a new answer.
     */
    private static void compositeSpeaking(StubServer server) {
        server.route("GET", "/compositeTongue/getSpeaking", r -> {
            JsonObject question = data.getAsJsonObject("compositeSpeaking").getAsJsonObject(String.valueOf(r.param("groupId")));
            if (question == null) return Response.status(404, status(1, "no such question"));
            JsonObject result = question.deepCopy();
            result.addProperty("audioUrl", "http://" + r.header("Host") + question.get("audioUrl").getAsString());
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });
        server.route("GET", "/compositeTongue/getExerciseAnswer", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonElement answers = kept(account, "composite/" + r.param("mGroupId"));
            JsonObject out = new JsonObject();
            out.add("question_answers", answers == null ? new JsonArray() : answers);
            return out;
        });
        server.route("POST", "/compositeTongue/commitCompositeTongue", r -> {
            ToeflEndpoints.Account account = caller(r);
            if (account == null) return unauthorized();
            JsonObject body = r.json();
            String id = body.get("question_id").getAsString();
            if (!data.getAsJsonObject("compositeSpeaking").has(id)) return Response.status(404, status(1, "no such question"));
            String audio = body.has("audio_url") ? body.get("audio_url").getAsString() : "";
            int seconds = seconds(audio);
            if (seconds < 0) return Response.status(400, status(1, "录音未上传"));
            synchronized (kept) {
                JsonElement old = kept(account, "composite/" + id);
                JsonArray answers = old == null ? new JsonArray() : old.getAsJsonArray();
                JsonObject answer = new JsonObject();
                answer.addProperty("answer_audio_url", audio);
                answer.addProperty("answer_audio_length", seconds);
                answer.addProperty("answer_created_at", System.currentTimeMillis());
                answers.add(answer);
                keep(account, "composite/" + id, answers);
                ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            }
            ToeflEndpoints.record(account, 1);
            return status(0, "提交成功");
        });
    }

    /** Lower case letters and digits, single spaces: how answers are compared with the key. */
    static String normalize(String s) {
        return s.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    static JsonArray grammarQuestions(String groupId) { return data.getAsJsonObject("grammar").has(groupId) ? data.getAsJsonObject("grammar").getAsJsonObject(groupId).getAsJsonArray("questions") : null; } // a grammar group's questions, for the homework's job mode
    static JsonArray vocabularyQuestions(String groupId) { for (Map.Entry<String, JsonElement> g : data.getAsJsonObject("vocabulary").entrySet()) if (g.getValue().getAsJsonObject().get("group_id").getAsString().equals(groupId)) return g.getValue().getAsJsonObject().getAsJsonArray("questions"); return null; } // a vocabulary group's questions by group id, for the homework's job mode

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
