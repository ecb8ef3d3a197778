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

        // read-aloud (module 23): list, question, passed attempt
        server.route("GET", "/speak/readingList", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject module = data.getAsJsonObject("reading");
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : module.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                int done = passed(account, "23:" + q.get("id").getAsInt());
                JsonObject o = new JsonObject();
                o.add("questionId", q.get("id"));
                o.add("sequenceNumber", q.get("sequenceNumber"));
                o.addProperty("audioUrl", audioUrl(r, q));
                o.addProperty("exerciseAmount", done);
                // 1 passed, -2 open with no result yet, 0 locked
                o.addProperty("groupLevel", done >= module.get("passCount").getAsInt() ? 1 : index < module.get("freeCount").getAsInt() ? -2 : 0);
                list.add(o);
                index++;
            }
            JsonObject o = ok();
            o.add("totalCount", module.get("passCount"));
            o.add("result", list);
            return o;
        });

        server.route("GET", "/speak/getReading", r -> {
            JsonObject q = question("reading", r.param("mQuestionId"));
            if (q == null) return fail("题目不存在");
            JsonObject detail = new JsonObject();
            detail.add("sequenceNumber", q.get("sequenceNumber"));
            detail.addProperty("audioUrl", audioUrl(r, q));
            detail.add("content", q.get("content"));
            detail.add("sectionList", q.get("sections"));
            detail.addProperty("exerciseAmount", passed(ToeflEndpoints.caller(r), "23:" + q.get("id").getAsInt()));
            JsonObject o = ok();
            o.add("result", detail);
            return o;
        });

        // the app scores on the device and sends only a passed attempt
        server.route("GET", "/speak/addReadingResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject q = question("reading", r.param("mQuestionId"));
            if (account == null) return fail("请先登录");
            if (q == null) return fail("题目不存在");
            JsonObject result = new JsonObject();
            result.addProperty("isRewardCoupon", 0);
            result.addProperty("exerciseAmount", pass(account, "23:" + q.get("id").getAsInt()));
            JsonObject o = ok();
            o.add("result", result);
            return o;
        });
    }

    private static String audioUrl(Request r, JsonObject q) {
        return "http://" + r.header("Host") + "/files/speaking/" + q.get("id").getAsInt() + ".wav";
    }

    private static JsonObject question(String module, String id) {
        for (JsonElement e : data.getAsJsonObject(module).getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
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
