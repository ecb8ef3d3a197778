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
final class ToeflCorrectionEndpoints {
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

    static void register(StubServer server) {
        synchronized (brushResults) {
            if (data == null) data = StubServer.data("toefl-correction.json").getAsJsonObject();
        }
        registerCorrection(server);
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
        for (String path : new String[]{"/api/v1/articles/{id}", "/api/v1/speeches/{id}"}) {
            boolean speaking = path.contains("speeches");
            route(server, "GET", path, r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                if (account == null) return unauthorized();
                synchronized (orders) {
                    JsonObject order = order(account, r.pathVar("id"));
                    if (order == null || order.get("questionType").getAsInt() != (speaking ? 1 : 2)) return Response.status(404, message(1, "没有这份答案"));
                    if (order.get("status").getAsInt() != CORRECTED) return Response.status(404, message(1, "老师还没有批改"));
                    JsonObject article = order.getAsJsonObject("article").deepCopy();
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

    /** The account's orders; those that the data file gives its phone come first. */
    private static List<JsonObject> orders(ToeflEndpoints.Account account) {
        return orders.computeIfAbsent(account.id, k -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("corrections")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("phone").getAsString().equals(account.phone)) list.add(o.deepCopy());
            }
            return list;
        });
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
