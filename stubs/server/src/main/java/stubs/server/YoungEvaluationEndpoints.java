// Stand-in backend: the young app's entry evaluation (level by level) and group tests for 1v1 pupils. The levels'
// and the test's questions come from young.json; each pupil's level results are kept in memory, and whether the
// evaluation is done, and its report, are computed from them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class YoungEvaluationEndpoints {
    /** userCode -> the pupil's evaluation: {level, done, statistics: [..]} and the group test's {testDone, testStatistics} */
    private static final Map<String, JsonObject> STATES = new ConcurrentHashMap<>();
    private static JsonObject data;

    private YoungEvaluationEndpoints() {
    }

    static void register(StubServer server, JsonObject young) {
        data = young.getAsJsonObject("evaluation");
        STATES.clear();

        // 入门测评：当前这一级的题
        server.route("GET", "/student/evaluation/topics", r -> {
            JsonObject state = state(r);
            if (state == null) return YoungEndpoints.expired();
            JsonArray levels = data.getAsJsonArray("levels");
            if (state.get("done").getAsBoolean()) return YoungEndpoints.result(1201, "已完成入门测评", null);
            return YoungEndpoints.result(200, "success", levels.get(state.get("level").getAsInt()));
        });

        // 测试（题组测试）的信息：没做过给题，做过给成绩
        server.route("GET", "/student/evaluation/testInfo", r -> {
            JsonObject state = state(r);
            if (state == null) return YoungEndpoints.expired();
            JsonObject test = data.getAsJsonObject("groupTest");
            JsonObject info = new JsonObject();
            info.add("groupName", test.get("groupName"));
            info.add("trainContentCode", test.get("courseCode"));
            info.add("listQuestion", test.get("quesList"));
            info.add("listResultStuEvaluation", state.get("testStatistics"));
            info.addProperty("status", state.get("testStatistics").getAsJsonArray().size() > 0 ? 1 : 0);
            return YoungEndpoints.result(200, "success", info);
        });

        // 提交一级（或测试）的成绩：正确率够了进下一级，不够、没有下一级或主动结束就结束
        server.route("POST", "/student/evaluation/commit", r -> {
            JsonObject state = state(r);
            if (state == null) return YoungEndpoints.expired();
            JsonObject body = r.json();
            int questions = Math.max(1, body.get("quesNum").getAsInt());
            JsonObject statistics = new JsonObject();
            statistics.add("groupName", body.get("groupName"));
            statistics.addProperty("correctRate", body.get("correctNum").getAsInt() * 100 / questions);
            statistics.addProperty("averageTimes", body.get("useTimes").getAsInt() / questions);
            JsonObject result = new JsonObject();
            if (body.get("reqType").getAsInt() == 2) {
                statistics.add("groupName", data.getAsJsonObject("groupTest").get("groupName"));
                state.getAsJsonArray("testStatistics").add(statistics);
                result.addProperty("finish", true);
                result.add("statistics", state.get("testStatistics"));
                return YoungEndpoints.result(200, "success", result);
            }
            state.getAsJsonArray("statistics").add(statistics);
            int next = state.get("level").getAsInt() + 1;
            boolean finish = statistics.get("correctRate").getAsInt() < data.get("passRate").getAsInt()
                    || next >= data.getAsJsonArray("levels").size()
                    || (body.has("activeFinish") && body.get("activeFinish").getAsBoolean());
            state.addProperty("level", finish ? state.get("level").getAsInt() : next);
            state.addProperty("done", finish);
            result.addProperty("finish", finish);
            result.add("statistics", state.get("statistics"));
            return YoungEndpoints.result(200, "success", result);
        });
    }

    /** The customised-study status's evaluation part: 1 not evaluated yet, 2 evaluated, with the level report. */
    static void status(JsonObject account, JsonObject status) {
        JsonObject state = STATES.computeIfAbsent(account.get("userCode").getAsString(), code -> fresh());
        status.addProperty("status", state.get("done").getAsBoolean() ? 2 : 1);
        status.add("statisticsList", state.get("statistics"));
    }

    private static JsonObject state(Request r) {
        JsonObject account = YoungEndpoints.account(r);
        return account == null ? null : STATES.computeIfAbsent(account.get("userCode").getAsString(), code -> fresh());
    }

    private static JsonObject fresh() {
        JsonObject state = new JsonObject();
        state.addProperty("level", 0);
        state.addProperty("done", false);
        state.add("statistics", new JsonArray());
        state.add("testStatistics", new JsonArray());
        return state;
    }
}
