// Stand-in backend: the endpoints of the TOEFL trainer.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts (phone + password), the SMS codes sent (printed to the log, never delivered), tokens,
 * and each user's practice records; the home page is computed from the records and the plan
 * labels of toefl.json.
 */
final class ToeflEndpoints {
    private ToeflEndpoints() {
    }

    /** One user's account and practice records. */
    static final class Account {
        int id;
        String phone;
        String password; // its MD5 digest, as the email registration sends it and the wallet checks it
        String nickname;
        String avatar;
        String token;
        int appLogins;
        final List<JsonObject> coupons = new ArrayList<>(); // couponName, facePrice, beginTime, endTime, used
        final List<long[]> records = new ArrayList<>(); // {epochDay, minutes}
        long[] lastRecord; // the record kept last, the request that kept it, and whether its time was measured
        Request lastRequest;
        boolean lastMeasured;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final Random random = new Random();
    /** The request that caller() read last on this thread: a route's measured time and its exercise's mark are one practice. */
    private static final ThreadLocal<Request> current = new ThreadLocal<>();
    private static int nextId = 1;
    private static JsonObject data;

    static void register(StubServer server) {
        synchronized (accounts) {
            if (data == null) {
                data = StubServer.data("toefl.json").getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    Account account = newAccount(a.get("phone").getAsString(), a.get("password").getAsString());
                    account.nickname = a.get("nickname").getAsString();
                    long today = today();
                    for (JsonElement c : a.getAsJsonArray("coupons")) {
                        JsonObject coupon = c.getAsJsonObject().deepCopy();
                        long day = 86400000L;
                        long midnight = today() * day;
                        coupon.addProperty("beginTime", midnight - coupon.remove("beginDaysAgo").getAsLong() * day);
                        coupon.addProperty("endTime", midnight - coupon.remove("endDaysAgo").getAsLong() * day);
                        account.coupons.add(coupon);
                    }
                    for (JsonElement r : a.getAsJsonArray("records")) {
                        JsonObject record = r.getAsJsonObject();
                        account.records.add(new long[]{today - record.get("daysAgo").getAsLong(), record.get("minutes").getAsLong()});
                    }
                }
            }
        }

        // client token, asked for before anyone is signed in
        server.route("POST", "/auth/oauth2/token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("access_token", "client-" + UUID.randomUUID());
            return o;
        });

        // SMS code for registration
        server.route("POST", "/auth/user/code/send", r -> {
            String phone = r.param("phone");
            synchronized (accounts) {
                if (phone == null || phone.isEmpty()) return fail(400, "请输入手机号");
                if (accounts.containsKey(phone)) return status(1, "该手机号已注册");
                return status(0, sendCode(phone));
            }
        });

        // SMS code for a password reset
        server.route("POST", "/auth/user/password/code/send", r -> {
            String phone = r.param("phone");
            synchronized (accounts) {
                if (!accounts.containsKey(phone)) return fail(400, "该手机号未注册");
                return status(0, sendCode(phone));
            }
        });

        server.route("POST", "/auth/user/app/register", r -> {
            String phone = r.param("username");
            String password = r.param("password");
            String code = r.param("code");
            synchronized (accounts) {
                if (accounts.containsKey(phone)) return fail(400, "该手机号已注册");
                if (code == null || !code.equals(codes.get(phone))) return fail(400, "验证码错误");
                if (password == null || password.isEmpty()) return fail(400, "请输入密码");
                codes.remove(phone);
                Account account = newAccount(phone, password);
                account.token = UUID.randomUUID().toString();
                StubServer.log("registered " + phone + " as user " + account.id);
                return result(account);
            }
        });

        server.route("POST", "/auth/user/app/login", r -> {
            JsonObject body = r.json();
            String phone = body.has("username") ? body.get("username").getAsString() : null;
            String password = body.has("password") ? body.get("password").getAsString() : null;
            synchronized (accounts) {
                Account account = accounts.get(phone);
                if (account == null || password == null || !account.password.equals(md5(password))) {
                    return fail(401, "用户名或密码错误");
                }
                account.token = UUID.randomUUID().toString();
                account.appLogins++;
                return result(account);
            }
        });

        // checks a password-reset code: an "error" field tells a wrong code
        server.route("POST", "/auth/user/password/code/verify", r -> {
            synchronized (accounts) {
                String code = r.param("code");
                if (code != null && code.equals(codes.get(r.param("phone")))) return status(0, "ok");
                JsonObject o = status(1, "验证码错误");
                o.addProperty("error", "验证码错误");
                return o;
            }
        });

        server.route("POST", "/auth/user/password/reset", r -> {
            String phone = r.param("phone");
            String password = r.param("password");
            synchronized (accounts) {
                Account account = accounts.get(phone);
                if (account == null) return fail(400, "该手机号未注册");
                if (r.param("code") == null || !r.param("code").equals(codes.get(phone))) return fail(400, "验证码错误");
                if (password == null || password.isEmpty()) return fail(400, "请输入密码");
                codes.remove(phone);
                account.password = md5(password);
                return status(0, "密码修改成功");
            }
        });

        // profile: a new avatar (its stored path) or nickname; an empty one stays as it was
        server.route("POST", "/auth/user/info", r -> {
            Account account = caller(r);
            if (account == null) return fail(401, "请先登录");
            synchronized (accounts) {
                String nickname = r.param("nickname");
                String avatar = r.param("avatar");
                if (nickname != null && !nickname.isEmpty()) account.nickname = nickname;
                if (avatar != null && !avatar.isEmpty()) account.avatar = avatar;
            }
            return status(0, "修改成功");
        });

        // links a phone number (checked by its SMS code) to the signed-in account, which then logs in with it
        server.route("POST", "/auth/user/phone", r -> {
            Account account = caller(r);
            JsonObject body = r.json();
            String phone = body.has("phone") ? body.get("phone").getAsString() : null;
            synchronized (accounts) {
                if (account == null) return fail(401, "请先登录");
                if (accounts.containsKey(phone)) return fail(400, "该手机号已被绑定");
                if (!body.has("code") || !body.get("code").getAsString().equals(codes.get(phone))) return fail(400, "验证码错误");
                codes.remove(phone);
                accounts.remove(account.phone);
                account.phone = phone;
                accounts.put(phone, account);
            }
            return status(0, "绑定成功");
        });

        // registration by email: the password comes as its MD5, a refusal as a normal answer's status
        server.route("GET", "/loginForJava/registEmail.action", r -> {
            String email = r.param("email");
            String digest = r.param("psw");
            synchronized (accounts) {
                if (email == null || !email.contains("@")) return status(1, "请输入正确的邮箱");
                if (accounts.containsKey(email)) return status(1, "该邮箱已注册");
                if (digest == null || !digest.matches("[0-9a-fA-F]{32}")) return status(1, "请输入密码");
                Account account = newAccount(email, null);
                account.password = digest.toLowerCase();
                account.token = UUID.randomUUID().toString();
                StubServer.log("registered " + email + " as user " + account.id);
                return result(account);
            }
        });

        // Home page: the caller's practice statistics and the plan labels.
        server.route("GET", "/learning/lianlian/app/home/page", r -> {
            Account account = caller(r);
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.add("appIndexStatistics", statistics(account));
            JsonArray labels = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("labels")) {
                JsonObject label = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("labelId", label.get("labelId"));
                out.add("labelName", label.get("labelName"));
                out.add("sequenceNumber", label.get("sequenceNumber"));
                JsonArray plans = new JsonArray();
                for (JsonElement p : label.getAsJsonArray("plans")) {
                    JsonObject plan = p.getAsJsonObject().deepCopy();
                    plan.add("labelId", label.get("labelId"));
                    plans.add(plan);
                }
                out.add("listPlans", plans);
                labels.add(out);
            }
            o.add("listLabels", labels);
            // the same page in the form that the alternative home reads
            o.add("results", ToeflStudyEndpoints.home(account, labels, o.getAsJsonObject("appIndexStatistics")));
            return o;
        });

        server.route("GET", "/learning/yztfCustomPlanVip/app/img", r -> data.getAsJsonObject("vipImage"));

        // the caller's coupons: "0" usable, "1" expired, "2" used
        server.route("GET", "/mall/couponRecord", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject coupon : coupons(caller(r))) list.add(coupon);
            JsonObject o = new JsonObject();
            o.add("couponList", list);
            return o;
        });
        server.route("GET", "/mall/couponRecord/count", r -> {
            int usable = 0;
            for (JsonObject coupon : coupons(caller(r))) {
                if ("0".equals(coupon.get("resultStatus").getAsString())) usable++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("couponNum", usable);
            return o;
        });

        // push device registration: accepted and forgotten
        server.route("POST", "/auth/user/umeng/device/{deviceType}/{userId}", r -> status(0, "ok"));
    }

    /** The account's coupons, each with its status as of now, in the order they were given. */
    private static List<JsonObject> coupons(Account account) {
        List<JsonObject> out = new ArrayList<>();
        if (account == null) return out;
        synchronized (accounts) {
            int id = 1;
            for (JsonObject c : account.coupons) {
                JsonObject coupon = c.deepCopy();
                boolean used = coupon.has("used") && coupon.remove("used").getAsBoolean();
                coupon.addProperty("id", id++);
                coupon.addProperty("resultStatus", used ? "2" : coupon.get("endTime").getAsLong() < System.currentTimeMillis() ? "1" : "0");
                out.add(coupon);
            }
        }
        return out;
    }

    private static Account newAccount(String phone, String password) {
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password == null ? null : md5(password);
        account.nickname = phone;
        accounts.put(phone, account);
        return account;
    }

    private static String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StubServer.log("SMS to " + phone + ": code " + code);
        return "验证码已发送";
    }

    /**
     * The account whose token the request carries ("Authorization: bearer TOKEN" from the Retrofit
     * clients, a "token" header from the Volley requests, or a "token" parameter), or null.
     */
    static Account caller(Request r) {
        current.set(r);
        String auth = r.header("Authorization");
        // a client token in the header (before sign-in) is no user's: the other places are tried too
        for (String token : new String[]{auth == null ? null : auth.replaceFirst("(?i)^bearer\\s+", "").trim(),
                r.header("token"), r.param("token")}) {
            if (token == null) continue;
            synchronized (accounts) {
                for (Account a : accounts.values()) {
                    if (token.equals(a.token)) return a;
                }
            }
        }
        return null;
    }

    /** The account with this user id, or null. */
    static Account byId(String id) {
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (String.valueOf(a.id).equals(id)) return a;
            }
        }
        return null;
    }

    /** Every account's nickname and total practice minutes, most minutes first. */
    static List<Object[]> ranking() {
        List<Object[]> out = new ArrayList<>();
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                long minutes = 0;
                for (long[] record : a.records) minutes += record[1];
                out.add(new Object[]{a.nickname, minutes, a});
            }
        }
        out.sort((x, y) -> Long.compare((Long) y[1], (Long) x[1]));
        return out;
    }

    /** Adds a practice record of the minutes that a route measured today for the account. */
    static void record(Account account, long minutes) {
        synchronized (accounts) {
            if (sameRequest(account) && !account.lastMeasured) account.lastRecord[1] = minutes; // its exercise's mark came first
            else keep(account, minutes);
            account.lastMeasured = true;
        }
    }

    /** The practice of an exercise marked done (its minutes in the data), unless the same request measured its time. */
    static void practised(Account account, long minutes) {
        synchronized (accounts) {
            if (sameRequest(account) && account.lastMeasured) return;
            keep(account, minutes);
            account.lastMeasured = false;
        }
    }

    private static boolean sameRequest(Account account) {
        return account.lastRequest != null && account.lastRequest == current.get();
    }

    private static void keep(Account account, long minutes) {
        account.lastRecord = new long[]{today(), minutes};
        account.records.add(account.lastRecord);
        account.lastRequest = current.get();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    private static JsonObject statistics(Account account) {
        long todayMinutes = 0;
        long totalMinutes = 0;
        Set<Long> days = new HashSet<>();
        if (account != null) {
            synchronized (accounts) {
                long today = today();
                for (long[] record : account.records) {
                    totalMinutes += record[1];
                    if (record[0] == today) todayMinutes += record[1];
                    days.add(record[0]);
                }
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", account == null ? 0 : account.id);
        s.addProperty("finishExerciseTimeToday", String.valueOf(todayMinutes));
        s.addProperty("finishExerciseTime", String.valueOf(totalMinutes));
        s.addProperty("exerciseDays", String.valueOf(days.size()));
        s.addProperty("totalExercises", String.valueOf(account == null ? 0 : account.records.size()));
        s.addProperty("finishExercises", String.valueOf(account == null ? 0 : account.records.size()));
        return s;
    }

    private static JsonObject result(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("username", account.phone);
        user.addProperty("phone", account.phone);
        user.addProperty("nickname", account.nickname);
        user.addProperty("avatar", account.avatar);
        user.addProperty("access_token", account.token);
        user.addProperty("refresh_token", "refresh-" + account.token);
        user.addProperty("first_app_login", account.appLogins == 1 ? 1 : 0);
        user.addProperty("fast_login_tip", 0);
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("result", user);
        return o;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Response fail(int httpStatus, String message) {
        JsonObject o = status(1, message);
        o.addProperty("code", httpStatus);
        return Response.status(httpStatus, o);
    }
}
