// Stand-in backend: the TOEFL trainer's endpoints of read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller).
 * Content comes from toefl-speaking.json; the first "freeCount" questions of a module are open to
 * everyone, the others stay locked until bought. Audio files are a short tone made here.
 */
final class ToeflSpeakingEndpoints {
    /** account id -> "module:question" -> passed attempts */
    private static final Map<Integer, Map<String, Integer>> passes = new HashMap<>();
    private static JsonObject data;

    private ToeflSpeakingEndpoints() {
    }

    static void register(StubServer server) {
        data = StubServer.data("toefl-speaking.json").getAsJsonObject();

        // a question's model audio: 0.5 s of an 8-bit tone, every byte below 0x80 so that the text body keeps it
        server.route("GET", "/files/speaking/{name}", r -> {
            StringBuilder wav = new StringBuilder("RIFF\u0060\u000f\0\0WAVEfmt \u0010\0\0\0\u0001\0\u0001\0\u0040\u001f\0\0\u0040\u001f\0\0\u0001\0\u0008\0data\u003c\u000f\0\0");
            for (int i = 0; i < 3900; i++) wav.append((char) (64 + (int) (60 * Math.sin(i * 2 * Math.PI * 440 / 8000))));
            return wav.toString();
        });

        // read-aloud (module 23) and recitation (module 26, the same passages): list, question, attempt
        server.route("GET", "/speak/readingList", r -> {
            JsonObject o = list(r, "reading", 0);
            o.add("totalCount", data.getAsJsonObject("reading").get("passCount"));
            return o;
        });
        server.route("GET", "/recitation/recitationList", r -> list(r, "recitation", -1));
        server.route("GET", "/speak/getReading", r -> detail(r, "reading"));
        server.route("GET", "/recitation/getRecitation", r -> detail(r, "recitation"));

        // the app scores on the device: read-aloud sends only a passed attempt, recitation each attempt with p2 = 1 when passed
        server.route("GET", "/speak/addReadingResult", r -> attempt(r, "reading", true));
        server.route("GET", "/recitation/addRecitationResult", r -> attempt(r, "recitation", "1".equals(r.param("p2"))));

        server.route("GET", "/recitation/getRecitationResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonArray questions = data.getAsJsonObject("recitation").getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = resolve(questions.get(i).getAsJsonObject());
                if (!q.get("id").getAsString().equals(r.param("mQuestionId"))) continue;
                JsonObject result = new JsonObject();
                result.add("questionSeq", q.get("sequenceNumber"));
                JsonObject next = i + 1 < questions.size() ? questions.get(i + 1).getAsJsonObject() : null;
                result.addProperty("nextQuestionId", next == null ? 0 : next.get("id").getAsInt());
                result.addProperty("nextQuestionPass", next != null && passed(account, "recitation:" + next.get("id").getAsInt()) > 0);
                JsonObject o = ok();
                o.add("result", result);
                return o;
            }
            return fail("题目不存在");
        });
    }

    /** The module's questions for the caller: 1 passed, -2 open with no pass yet, the locked level past the free ones. */
    private static JsonObject list(Request r, String module, int lockedLevel) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        JsonObject m = data.getAsJsonObject(module);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : m.getAsJsonArray("questions")) {
            JsonObject q = resolve(e.getAsJsonObject());
            int done = passed(account, module + ":" + q.get("id").getAsInt());
            JsonObject o = new JsonObject();
            o.add("questionId", q.get("id"));
            o.add("sequenceNumber", q.get("sequenceNumber"));
            o.addProperty("audioUrl", audioUrl(r, q));
            o.addProperty("exerciseAmount", done);
            o.addProperty("groupLevel", done >= m.get("passCount").getAsInt() ? 1 : index < m.get("freeCount").getAsInt() ? -2 : lockedLevel);
            list.add(o);
            index++;
        }
        JsonObject o = ok();
        o.add("result", list);
        return o;
    }

    private static JsonObject detail(Request r, String module) {
        JsonObject q = question(module, r.param("mQuestionId"));
        if (q == null) return fail("题目不存在");
        JsonObject detail = new JsonObject();
        detail.add("sequenceNumber", q.get("sequenceNumber"));
        detail.addProperty("audioUrl", audioUrl(r, q));
        detail.add("content", q.get("content"));
        detail.add("sectionList", q.get("sections"));
        detail.addProperty("exerciseAmount", passed(ToeflEndpoints.caller(r), module + ":" + q.get("id").getAsInt()));
        JsonObject o = ok();
        o.add("result", detail);
        return o;
    }

    private static Object attempt(Request r, String module, boolean isPassed) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        JsonObject q = question(module, r.param("mQuestionId"));
        if (account == null) return fail("请先登录");
        if (q == null) return fail("题目不存在");
        String key = module + ":" + q.get("id").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("isRewardCoupon", 0);
        result.addProperty("exerciseAmount", isPassed ? pass(account, key) : passed(account, key));
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    /** A recitation question takes the passage of the read-aloud question that it names. */
    private static JsonObject resolve(JsonObject q) {
        if (!q.has("reading")) return q;
        JsonObject out = question("reading", q.get("reading").getAsString()).deepCopy();
        out.add("id", q.get("id"));
        return out;
    }

    private static String audioUrl(Request r, JsonObject q) {
        return "http://" + r.header("Host") + "/files/speaking/" + q.get("id").getAsInt() + ".wav";
    }

    private static JsonObject question(String module, String id) {
        for (JsonElement e : data.getAsJsonObject(module).getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return resolve(e.getAsJsonObject());
        }
        return null;
    }

    private static int passed(ToeflEndpoints.Account account, String key) {
        synchronized (passes) {
            if (account == null || !passes.containsKey(account.id)) return 0;
            return passes.get(account.id).getOrDefault(key, 0);
        }
    }

    private static int pass(ToeflEndpoints.Account account, String key) {
        synchronized (passes) {
            return passes.computeIfAbsent(account.id, k -> new HashMap<>()).merge(key, 1, Integer::sum);
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
    }
}
