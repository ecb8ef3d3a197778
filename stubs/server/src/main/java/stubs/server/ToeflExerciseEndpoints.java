// Stand-in backend: the TOEFL trainer's endpoints of the exercise modules.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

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
