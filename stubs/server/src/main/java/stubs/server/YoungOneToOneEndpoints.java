// Stand-in backend: the young app's 1v1 textbook training (courses, units, lesson groups, a group's exercises, the group
// result). Courses and exercises come from young.json; each pupil's group results are kept in memory, and the
// progress, the "done" marks and the result pages are computed from them and the answer key.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class YoungOneToOneEndpoints {
    /** statisticsCode -> result page */
    private static final Map<String, JsonObject> PAGES = new ConcurrentHashMap<>();
    /** userCode + "/" + groupCode -> statisticsCode of the latest result */
    private static final Map<String, String> LATEST = new ConcurrentHashMap<>();
    private static JsonObject data;

    private YoungOneToOneEndpoints() {
    }

    static void register(StubServer server, JsonObject young) {
        data = young.getAsJsonObject("oneToOne");
        PAGES.clear();
        LATEST.clear();

        // 1v1 课程
        server.route("GET", "/student/oneToOne/courses", r -> {
            if (YoungEndpoints.account(r) == null) return YoungEndpoints.expired();
            return YoungEndpoints.result(200, "success", data.get("courses"));
        });

        // 课程的单元
        server.route("GET", "/student/oneToOne/groupParents", r -> {
            if (YoungEndpoints.account(r) == null) return YoungEndpoints.expired();
            JsonArray units = new JsonArray();
            JsonElement course = data.getAsJsonObject("units").get(String.valueOf(r.param("trainProgramCode")));
            if (course != null) {
                for (JsonElement u : course.getAsJsonArray()) {
                    JsonObject unit = new JsonObject();
                    unit.add("code", u.getAsJsonObject().get("code"));
                    unit.add("title", u.getAsJsonObject().get("title"));
                    units.add(unit);
                }
            }
            return YoungEndpoints.result(200, "success", units);
        });

        // 单元的题组：做过的打勾（check 1），进度是做过的比例
        server.route("GET", "/student/oneToOne/groups", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            JsonObject unit = unit(r.param("trainCorpusCode"));
            JsonArray sections = new JsonArray();
            if (unit == null) return YoungEndpoints.result(200, "success", sections);
            for (JsonElement s : unit.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                int done = 0;
                for (JsonElement g : section.getAsJsonArray("groupList")) {
                    JsonObject group = g.getAsJsonObject();
                    group.remove("topics");
                    boolean checked = LATEST.containsKey(account.get("userCode").getAsString() + "/" + group.get("groupCode").getAsString());
                    group.addProperty("check", checked ? 1 : 0);
                    if (checked) done++;
                }
                section.addProperty("plan", done * 100 / Math.max(1, section.getAsJsonArray("groupList").size()));
                sections.add(section);
            }
            return YoungEndpoints.result(200, "success", sections);
        });

        // 题组的练习题
        server.route("POST", "/student/oneToOne/topics", r -> {
            if (YoungEndpoints.account(r) == null) return YoungEndpoints.expired();
            JsonObject group = group(YoungEndpoints.text(r.json(), "groupCode"));
            if (group == null) return YoungEndpoints.result(404, "没有这个题组", null);
            return YoungEndpoints.result(200, "success", group.get("topics"));
        });

        // 结果页：按提交时给的统计 code，或按题组取最近一次
        server.route("POST", "/student/oneToOne/result", r -> {
            if (YoungEndpoints.account(r) == null) return YoungEndpoints.expired();
            JsonObject page = PAGES.get(String.valueOf(YoungEndpoints.text(r.json(), "statisticsCode")));
            return page == null ? YoungEndpoints.result(404, "没有这次练习的结果", null) : YoungEndpoints.result(200, "success", page);
        });
        server.route("POST", "/student/oneToOne/resultByGroup", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            String code = LATEST.get(account.get("userCode").getAsString() + "/" + r.param("groupCode"));
            return code == null ? YoungEndpoints.result(404, "这个题组还没有做过", null) : YoungEndpoints.result(200, "success", PAGES.get(code));
        });
    }

    /** A group's answers, sent to the customised-study commit with its group code: graded, kept, answered with the result's code. */
    static Object commit(JsonObject account, JsonObject body) {
        JsonObject group = group(YoungEndpoints.text(body, "trainGroupCode"));
        if (group == null) return YoungEndpoints.result(404, "没有这个题组", null);
        JsonArray records = new JsonArray();
        int right = 0;
        for (JsonElement e : body.getAsJsonArray("quesAnswers")) {
            JsonObject answer = e.getAsJsonObject();
            for (JsonElement t : group.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject().deepCopy();
                if (!topic.get("quesCode").getAsString().equals(YoungEndpoints.text(answer, "quesCode"))) continue;
                JsonObject sub = topic.getAsJsonArray("subQues").get(0).getAsJsonObject();
                boolean ok = sub.getAsJsonArray("answers").contains(answer.get("stuAnswer"));
                if (ok) right++;
                sub.add("userAnser", answer.get("stuAnswer"));
                topic.add("subQuesJson", sub);
                topic.remove("subQues");
                topic.addProperty("correct", ok);
                topic.add("stuAnswer", answer.get("stuAnswer"));
                records.add(topic);
            }
        }
        int count = Math.max(1, records.size());
        float rate = Math.round(right * 1000f / count) / 10f;
        float average = (body.has("totalTimes") ? body.get("totalTimes").getAsInt() : 0) / (float) count;
        JsonObject model = data.getAsJsonObject("pass").deepCopy();
        model.addProperty("pass", rate >= model.get("passRate").getAsFloat() && average <= model.get("averageTimes").getAsFloat());
        model.addProperty("starNum", rate >= 90 ? 3 : rate >= 70 ? 2 : rate >= 50 ? 1 : 0);
        JsonObject page = new JsonObject();
        page.add("recordList", records);
        page.add("groupModel", model);
        page.addProperty("correctRate", rate);
        page.addProperty("averageUseTime", average);
        String code = UUID.randomUUID().toString().replace("-", "");
        PAGES.put(code, page);
        LATEST.put(account.get("userCode").getAsString() + "/" + group.get("groupCode").getAsString(), code);
        JsonObject vocab = new JsonObject();
        vocab.addProperty("hasNext", false);
        vocab.addProperty("totalNum", records.size());
        vocab.addProperty("masterNum", right);
        JsonObject result = new JsonObject();
        result.addProperty("statisticsCode", code);
        result.add("vocabResp", vocab);
        return YoungEndpoints.result(200, "success", result);
    }

    private static JsonObject unit(String code) {
        for (Map.Entry<String, JsonElement> course : data.getAsJsonObject("units").entrySet()) {
            for (JsonElement u : course.getValue().getAsJsonArray()) {
                if (u.getAsJsonObject().get("code").getAsString().equals(code)) return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject group(String groupCode) {
        for (Map.Entry<String, JsonElement> course : data.getAsJsonObject("units").entrySet()) {
            for (JsonElement u : course.getValue().getAsJsonArray()) {
                for (JsonElement s : u.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement g : s.getAsJsonObject().getAsJsonArray("groupList")) {
                        if (g.getAsJsonObject().get("groupCode").getAsString().equals(groupCode)) return g.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
