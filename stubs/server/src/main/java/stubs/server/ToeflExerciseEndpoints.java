// Stand-in backend: the TOEFL trainer's endpoints of the exercise modules.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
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
