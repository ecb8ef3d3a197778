// Stand-in backend: the TOEFL trainer's endpoints of the practice hub, the account, the personal centre, messages and feedback,
// its H5 pages, and a stand-in for the cloud storage's form upload (avatars).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/** the practice hub, the account, the personal centre, messages and feedback: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
public final class ToeflHubEndpoints {
    private ToeflHubEndpoints() {
    }

    private static JsonObject data;
    /** each user's messages (by account id): the data file's messages, then what the user marked or deleted */
    private static final java.util.Map<Integer, java.util.List<JsonObject>> messages = new java.util.HashMap<>();
    /** leaderboard shares kept per user: "moduleId/topType/timeNum" */
    private static final java.util.Map<Integer, java.util.Set<String>> shares = new java.util.HashMap<>();
    /** the feedback service's conversations (by the id that the app gives, the user's name) and devices' contacts */
    private static final java.util.Map<String, java.util.List<JsonObject>> feedback = new java.util.HashMap<>();
    private static final java.util.Map<String, JsonObject> contacts = new java.util.HashMap<>();

    static void register(StubServer server) {
        synchronized (ToeflHubEndpoints.class) {
            if (data == null) data = StubServer.data("toefl-hub.json").getAsJsonObject();
        }

        // the feedback service that the feedback SDK's stand-in syncs with: a conversation's new user replies are kept and
        // the whole conversation answered (the support team's replies come from answerFeedback); a device's contact kept
        server.route("POST", "/umeng/fb/user_info/{device}", r -> {
            synchronized (feedback) {
                contacts.put(r.pathVar("device"), r.json());
            }
            return status(0, "ok");
        });
        server.route("POST", "/umeng/fb/{id}", r -> {
            synchronized (feedback) {
                java.util.List<JsonObject> conversation = feedback.computeIfAbsent(r.pathVar("id"), k -> new java.util.ArrayList<>());
                for (JsonElement e : r.json().getAsJsonArray("replies")) {
                    JsonObject reply = e.getAsJsonObject().deepCopy();
                    reply.addProperty("type", "user_reply");
                    reply.addProperty("reply_id", r.pathVar("id") + "-" + conversation.size());
                    conversation.add(reply);
                }
                JsonObject o = status(0, "ok");
                JsonArray all = new JsonArray();
                conversation.forEach(all::add);
                o.add("replies", all);
                return o;
            }
        });

        // the hub's one-to-one consultant line
        server.route("GET", "/shop/getConsultPhone.action", r -> {
            JsonObject result = new JsonObject();
            result.add("one2one", data.get("consultPhone"));
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("result", result);
            return o;
        });

        // the user agreement and terms, an HTML page
        server.route("GET", "/app/agreement/{id}", r -> data.getAsJsonObject("agreements").get(r.pathVar("id")).getAsString());
        // the same user agreement at the address that the personal centre opens (Urls.USER_AGREEMENT_URL)
        server.route("GET", "/protocol.html", r -> data.getAsJsonObject("agreements").get("1.action").getAsString());

        // app releases of a platform, newest first, each with the address of its file on this server
        server.route("GET", "/tools/crac/app/versions", r -> {
            java.util.List<JsonObject> releases = new java.util.ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("releases")) {
                if (e.getAsJsonObject().get("platform").getAsString().equals(r.param("platform"))) releases.add(e.getAsJsonObject());
            }
            releases.sort((a, b) -> b.get("buildVersion").getAsInt() - a.get("buildVersion").getAsInt());
            JsonArray results = new JsonArray();
            for (JsonObject release : releases) {
                JsonObject out = release.deepCopy();
                out.addProperty("downloadUrl", "http://" + r.header("Host") + "/download/toefl-" + release.get("tag").getAsString() + ".apk");
                results.add(out);
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            return o;
        });
        server.route("GET", "/download/{file}", r -> "release file " + r.pathVar("file"));

        // messages, newest first, a page at a time; "next" is empty on the last page
        server.route("GET", "/notice/message/{userid}", r -> {
            java.util.List<JsonObject> list = messages(r);
            int page = Math.max(1, Integer.parseInt(r.params().getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(r.params().getOrDefault("page_size", "10")));
            JsonArray results = new JsonArray();
            synchronized (messages) {
                for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) results.add(list.get(i).deepCopy());
            }
            JsonObject o = new JsonObject();
            o.addProperty("next", page * size < list.size() ? "?page=" + (page + 1) : "");
            o.add("results", results);
            return o;
        });
        server.route("GET", "/notice/message/count/{userid}", r -> {
            int unread = 0;
            synchronized (messages) {
                for (JsonObject m : messages(r)) if (m.get("isRead").getAsInt() != 1) unread++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", unread);
            return o;
        });
        server.route("DELETE", "/notice/message/{messageid}", r -> {
            synchronized (messages) {
                if (!messages(r).removeIf(m -> m.get("id").getAsString().equals(r.pathVar("messageid")))) return Response.status(404, status(1, "消息不存在"));
            }
            return status(0, "ok");
        });
        server.route("PUT", "/notice/message/read/{userid}/{messageid}", r -> {
            synchronized (messages) {
                for (JsonObject m : messages(r)) {
                    if (m.get("id").getAsString().equals(r.pathVar("messageid"))) m.addProperty("isRead", 1);
                }
            }
            return status(0, "ok");
        });
        server.route("PUT", "/notice/message/read/{userid}", r -> {
            synchronized (messages) {
                for (JsonObject m : messages(r)) m.addProperty("isRead", 1);
            }
            return status(0, "ok");
        });

        // the signed-in user's chat identity and study consultant (the consultants of the data file, taken in turn by user)
        server.route("GET", "/chat/chat/send", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject o = new JsonObject();
            o.addProperty("success", account != null);
            if (account == null) return o;
            JsonArray consultants = data.getAsJsonArray("consultants");
            JsonObject consultant = consultants.get(account.id % consultants.size()).getAsJsonObject();
            o.addProperty("rongUserToken", "chat-" + account.token);
            o.addProperty("rongUserId", "user" + account.id);
            o.add("rongTeacherId", consultant.get("id"));
            o.add("teacherNickname", consultant.get("nickname"));
            o.add("teacherAvatar", consultant.get("avatar"));
            return o;
        });

        // H5: a live course's page (the course whose address the app passes)
        server.route("GET", "/html/course.html", r -> {
            for (JsonElement e : data.getAsJsonArray("liveCourses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("coursesUrl").getAsString().equals(r.param("courseUrl"))) {
                    return page(c.get("name").getAsString(), "<p>" + c.get("tearchDescribe").getAsString() + "，"
                            + c.get("coursesDescribe").getAsString() + "，今天 " + c.get("startHour").getAsInt() + ":00 开课</p>");
                }
            }
            return page("课程", "<p>课程不存在</p>");
        });

        // H5: a module's leaderboard, ranked by total practice minutes, the caller marked
        server.route("GET", "/html/toplist/toplist_item.html", r -> {
            ToeflEndpoints.Account me = ToeflEndpoints.caller(r);
            StringBuilder rows = new StringBuilder("<ol>");
            for (Object[] entry : ToeflEndpoints.ranking()) {
                rows.append(entry[2] == me ? "<li><b>" : "<li>").append(entry[0]).append(" ").append(entry[1]).append("分钟")
                        .append(entry[2] == me ? "（我）</b></li>" : "</li>");
            }
            return page("排行榜（模块 " + r.param("moduleId") + "）", rows.append("</ol>").toString());
        });
        server.route("GET", "/paiHang/shareTopList.action", r -> share(r, true));
        server.route("GET", "/paiHang/cancelShareTopList.action", r -> share(r, false));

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

    /** The support team's side of the feedback service: answers the conversation (a test's call). */
    public static void answerFeedback(String id, String content) {
        synchronized (feedback) {
            java.util.List<JsonObject> conversation = feedback.computeIfAbsent(id, k -> new java.util.ArrayList<>());
            JsonObject reply = new JsonObject();
            reply.addProperty("content", content);
            reply.addProperty("type", "dev_reply");
            reply.addProperty("reply_id", id + "-" + conversation.size());
            reply.addProperty("created_at", System.currentTimeMillis());
            conversation.add(reply);
        }
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Records (or withdraws) the caller's share of a leaderboard. */
    private static Object share(Request r, boolean add) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return Response.status(401, status(1, "请先登录"));
        String key = r.param("moduleId") + "/" + r.param("topType") + "/" + r.param("timeNum");
        synchronized (shares) {
            java.util.Set<String> mine = shares.computeIfAbsent(account.id, id -> new java.util.HashSet<>());
            if (add) mine.add(key);
            else mine.remove(key);
        }
        return status(0, add ? "分享已记录" : "已取消分享");
    }

    /** The signed-in user's messages, given the data file's on first use; none without a user. */
    private static java.util.List<JsonObject> messages(Request r) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return new java.util.ArrayList<>();
        synchronized (messages) {
            return messages.computeIfAbsent(account.id, id -> {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                LocalDate today = LocalDate.now(ZoneId.systemDefault());
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("createTimeStr", today.minusDays(m.remove("daysAgo").getAsLong()).toString());
                    m.addProperty("isRead", 0);
                    list.add(m);
                }
                return list;
            });
        }
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
