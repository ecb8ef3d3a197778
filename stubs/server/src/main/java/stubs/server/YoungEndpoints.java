// Stand-in backend: the endpoints of the young learners' app.
// Accounts come from young.json and are kept in memory (a new start begins from the file again); a login hands out a token that the app sends
// back in the "token" header. Every answer has the app's envelope {code, message, body} (code 200 = ok).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class YoungEndpoints {
    /** username (phone) -> account */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** token -> username */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static JsonObject school;

    private YoungEndpoints() {
    }

    static void register(StubServer server) {
        JsonObject data = StubServer.data("young.json").getAsJsonObject();
        school = data.getAsJsonObject("school");
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject account = user.getAsJsonObject().deepCopy();
            ACCOUNTS.put(account.get("username").getAsString(), account);
        }

        // 登录：手机号 + 密码
        server.route("POST", "/passport/user/nologin/login", r -> {
            JsonObject body = r.json();
            String username = text(body, "username");
            String password = text(body, "password");
            JsonObject account = username == null ? null : ACCOUNTS.get(username);
            if (account == null || !account.get("password").getAsString().equals(password)) {
                StubServer.log("young login refused for " + username);
                return result(1001, "手机号或密码错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, username);
            JsonObject user = user(account, r);
            user.addProperty("token", token);
            return result(200, "登录成功", user);
        });

        // 当前登录用户的信息
        server.route("GET", "/passport/user/getTokenUser", r -> {
            JsonObject account = account(r);
            if (account == null) return expired();
            return result(200, "success", user(account, r));
        });

        // 学校信息（学校、班级、口语分数线、是否一对一学员）
        server.route("POST", "/student/school/info", r -> {
            JsonObject account = account(r);
            if (account == null) return expired();
            JsonObject info = school.deepCopy();
            info.add("vipStudent", account.get("vipStudent"));
            return result(200, "success", info);
        });

        // 修改密码（登录后）：原密码对了才换成新密码
        server.route("POST", "/passport/user/editPwd", r -> {
            JsonObject account = account(r);
            if (account == null) return expired();
            String newPassword = r.param("newPassword");
            if (!account.get("password").getAsString().equals(r.param("oldPassword"))) return result(1002, "原密码错误", null);
            if (newPassword == null || !newPassword.matches("[a-zA-Z0-9]{6,16}")) return result(1003, "新密码为6-16位字母或数字", null);
            account.addProperty("password", newPassword);
            return result(200, "修改成功", null);
        });

        // 修改用户信息（头像、姓名）
        server.route("POST", "/passport/user/update", r -> {
            JsonObject account = account(r);
            if (account == null) return expired();
            JsonObject body = r.json();
            for (String key : new String[]{"avatar", "realname"}) {
                if (text(body, key) != null) account.addProperty(key, text(body, key));
            }
            return result(200, "success", user(account, r));
        });

        // 上传文件（头像）：文件存在服务器上，地址是带着它内容的 data: 地址（服务器的回答只能是文本）
        server.route("POST", "/file/upload", r -> {
            if (account(r) == null) return expired();
            byte[] file = r.file("file");
            if (file == null || file.length == 0) return result(1004, "上传的文件是空的", null);
            return result(200, "success", new JsonPrimitive("data:image/png;base64," + Base64.getEncoder().encodeToString(file)));
        });

        // 服务协议页面
        server.route("GET", "/static-page/protocol.html", r -> data.get("protocol").getAsString());

        YoungHomeworkEndpoints.register(server, data);
        YoungVocabularyEndpoints.register(server, data);
        YoungOneToOneEndpoints.register(server, data);
        YoungEvaluationEndpoints.register(server, data);
    }

    /** The user as the app reads it; siteUrl points back at this server, so later calls reach it too. */
    private static JsonObject user(JsonObject account, Request r) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"userCode", "username", "realname", "avatar", "bgImage"}) {
            user.add(key, account.get(key));
        }
        user.addProperty("siteUrl", "http://" + r.header("Host"));
        return user;
    }

    /** The pupils of the school's class: every account that is not a 1v1 pupil. */
    static List<JsonObject> classOf() {
        List<JsonObject> pupils = new ArrayList<>();
        for (JsonObject a : ACCOUNTS.values()) {
            if (a.get("vipStudent").getAsInt() == 0) pupils.add(a);
        }
        return pupils;
    }

    static JsonObject account(Request r) {
        String token = r.header("token");
        String username = token == null ? null : TOKENS.get(token);
        return username == null ? null : ACCOUNTS.get(username);
    }

    static Response expired() {
        return Response.status(401, result(401, "登录已过期，请重新登录", null));
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject result(int code, String message, JsonElement body) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("body", body);
        return result;
    }
}
