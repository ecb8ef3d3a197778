// Stand-in backend: the TOEFL trainer's endpoints of the practice hub, the account, the personal centre, messages and feedback.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/** the practice hub, the account, the personal centre, messages and feedback: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflHubEndpoints {
    private ToeflHubEndpoints() {
    }

    private static JsonObject data;

    static void register(StubServer server) {
        synchronized (ToeflHubEndpoints.class) {
            if (data == null) data = StubServer.data("toefl-hub.json").getAsJsonObject();
        }

        // the hub's one-to-one consultant line
        server.route("GET", "/shop/getConsultPhone.action", r -> {
            JsonObject result = new JsonObject();
            result.add("one2one", data.get("consultPhone"));
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("result", result);
            return o;
        });

        // today's plan: the plan's modules, summed up by name, and today's live courses
        server.route("GET", "/plan/getTodayHyPlan.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject result = new JsonObject();
            result.addProperty("isMember", 0);
            if (account == null) {
                JsonObject o = status(2, "请先登录");
                o.add("result", result);
                return o;
            }
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            JsonObject plan = data.getAsJsonObject("todayPlan");
            StringBuilder summary = new StringBuilder();
            for (JsonElement e : plan.getAsJsonArray("moduleInfoList")) {
                if (summary.length() > 0) summary.append(',');
                summary.append(e.getAsJsonObject().get("moduleName").getAsString()).append(":1");
            }
            result.add("description", plan.get("description"));
            result.add("moduleInfoList", plan.get("moduleInfoList"));
            result.addProperty("questionContent", summary.toString());
            long midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonArray courses = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("liveCourses")) {
                JsonObject course = e.getAsJsonObject().deepCopy();
                course.addProperty("startTime", midnight + course.remove("startHour").getAsLong() * 3600000L);
                course.addProperty("endTime", course.get("startTime").getAsLong() + 5400000L);
                courses.add(course);
            }
            result.add("directSeeding", courses);
            JsonObject o = status(0, "ok");
            o.add("result", result);
            return o;
        });
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
