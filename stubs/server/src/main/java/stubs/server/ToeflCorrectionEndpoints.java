// Stand-in backend: the TOEFL trainer's endpoints of teacher correction, recalled-question practice and TPO practice.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * teacher correction, recalled-question practice and TPO practice: endpoints, kept per user (the
 * signed-in user found by ToeflEndpoints.caller); the questions come from toefl-correction.json.
 */
final class ToeflCorrectionEndpoints {
    private ToeflCorrectionEndpoints() {
    }

    private static JsonObject data;
    /** account id -> "read"/"listen" -> group number -> best result */
    private static final Map<Integer, Map<String, Map<Integer, JsonObject>>> brushResults = new HashMap<>();

    static void register(StubServer server) {
        synchronized (brushResults) {
            if (data == null) data = StubServer.data("toefl-correction.json").getAsJsonObject();
        }
        // TPO reading and listening drills (刷题): groups, a group's questions, results
        for (String kind : new String[]{"read", "listen"}) {
            server.route("GET", "/api/v2/tpo_" + kind + "_brush_groups", r -> brushGroups(r, kind));
            server.route("GET", "/api/v2/tpo_" + kind + "_brush_questions", r -> {
                if (ToeflEndpoints.caller(r) == null) return unauthorized();
                JsonObject group = brushGroup(kind, r.param("group_number"));
                if (group == null) return Response.status(404, message(1, "没有这组题"));
                JsonObject o = new JsonObject();
                o.add("total_time", group.get("total_time"));
                o.add("tpo_" + kind + "_questions", group.get("questions"));
                return o;
            });
            server.route("POST", "/api/v2/tpo_" + kind + "_brush_results", r -> brushSubmit(r, kind));
            server.route("GET", "/api/v2/tpo_" + kind + "_brush_results", r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                synchronized (brushResults) {
                    JsonObject best = brushResults(account, kind).get(Integer.parseInt(r.param("group_number")));
                    return best != null ? best : Response.status(404, message(1, "这组题还没有做过"));
                }
            });
        }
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
