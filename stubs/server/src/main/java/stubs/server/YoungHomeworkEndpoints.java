// Stand-in backend: the young app's homework (task cards, a module's questions, its audio, the result) and the
// class ranking by day. Jobs and questions come from young.json; each pupil's results are kept in memory and the
// score, stars, task cards, calendar and ranking are computed from them and from the answer key.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class YoungHomeworkEndpoints {
    /** userCode (or a classmate's name) -> jobId + "/" + moduleId -> kept result */
    private static final Map<String, Map<String, JsonObject>> RESULTS = new ConcurrentHashMap<>();
    private static JsonArray jobs;
    private static JsonObject modules;
    private static JsonArray classmates;

    private YoungHomeworkEndpoints() {
    }

    static void register(StubServer server, JsonObject data) {
        JsonObject homework = data.getAsJsonObject("homework");
        jobs = homework.getAsJsonArray("jobs");
        modules = homework.getAsJsonObject("modules");
        classmates = homework.getAsJsonArray("classmates");
        RESULTS.clear();
        for (JsonElement mate : classmates) {
            Map<String, JsonObject> kept = results(mate.getAsJsonObject().get("realname").getAsString());
            for (Map.Entry<String, JsonElement> e : mate.getAsJsonObject().getAsJsonObject("scores").entrySet()) {
                JsonObject result = new JsonObject();
                result.add("score", e.getValue());
                kept.put(e.getKey(), result);
            }
        }

        // 作业任务列表
        server.route("GET", "/student/homework/tasks", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            JsonArray list = new JsonArray();
            for (JsonElement job : jobs) list.add(task(account, job.getAsJsonObject()));
            return YoungEndpoints.result(200, "success", list);
        });

        // 一个作业任务
        server.route("GET", "/student/homework/task", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            JsonObject job = job(r.param("jobId"));
            if (job == null) return YoungEndpoints.result(404, "作业不存在", null);
            return YoungEndpoints.result(200, "success", task(account, job));
        });

        // 模块的题目和要下载的音频
        server.route("GET", "/student/homework/topics", r -> {
            if (YoungEndpoints.account(r) == null) return YoungEndpoints.expired();
            JsonObject job = job(r.param("jobId"));
            JsonObject module = job == null || !has(job, r.param("moduleId")) ? null : module(r.param("moduleId"), r);
            if (module == null) return YoungEndpoints.result(404, "没有这个作业模块", null);
            JsonArray files = new JsonArray();
            collectAudio(module, files);
            JsonObject fileList = new JsonObject();
            fileList.add("fileUrls", files);
            module.add("fileList", new JsonArray());
            module.getAsJsonArray("fileList").add(fileList);
            return YoungEndpoints.result(200, "success", module);
        });

        // 题目音频：一段按文件名合成的短 WAV
        server.route("GET", "/files/{name}", r -> wav(r.pathVar("name")));

        // 提交作业模块的答案：按答案表判分，保存并返回结果页
        server.route("POST", "/student/homework/commit", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            JsonObject body = r.json();
            String jobId = YoungEndpoints.text(body, "jobId");
            String moduleId = YoungEndpoints.text(body, "moduleCode");
            JsonObject module = jobId == null || job(jobId) == null ? null : module(moduleId, r);
            if (module == null) return YoungEndpoints.result(404, "没有这个作业模块", null);
            int total = 0;
            int right = 0;
            boolean hasVoice = false;
            for (JsonElement e : body.getAsJsonArray("questionParams")) {
                JsonObject answer = e.getAsJsonObject();
                if (answer.has("studyMoudle") && answer.get("studyMoudle").getAsBoolean()) continue;
                JsonObject question = question(module, YoungEndpoints.text(answer, "questionCode"));
                if (question == null) continue;
                total++;
                hasVoice |= question.get("submitType").getAsInt() == 8;
                if (isRight(question, answer)) right++;
            }
            int score = total == 0 ? 0 : Math.round(right * 100f / total);
            JsonObject result = new JsonObject();
            result.addProperty("score", String.valueOf(score));
            result.addProperty("star", score >= 90 ? 3 : score >= 70 ? 2 : score >= 50 ? 1 : 0);
            result.addProperty("correctCount", right);
            result.addProperty("rate", total == 0 ? 0f : right / (float) total);
            result.addProperty("spendTime", seconds(YoungEndpoints.text(body, "spendTime")));
            result.addProperty("hasVoice", hasVoice);
            result.addProperty("moduleId", Integer.parseInt(moduleId));
            results(account.get("userCode").getAsString()).put(jobId + "/" + moduleId, result);
            return YoungEndpoints.result(200, "success", result);
        });

        // 作业日历：有作业的日子，1 已全部完成，2 还有没做的
        server.route("GET", "/student/homework/calendar", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            TreeSet<String> days = new TreeSet<>();
            for (JsonElement job : jobs) days.add(job.getAsJsonObject().get("dataTime").getAsString());
            JsonArray list = new JsonArray();
            for (String day : days) {
                boolean allDone = true;
                for (JsonElement job : jobsOn(day)) {
                    for (JsonElement m : job.getAsJsonObject().getAsJsonArray("modules")) {
                        allDone &= kept(account, job.getAsJsonObject(), m.getAsJsonObject()) != null;
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("startDate", day);
                item.addProperty("showDate", day.substring(5).replace('-', '.'));
                item.addProperty("isJob", allDone ? 1 : 2);
                list.add(item);
            }
            return YoungEndpoints.result(200, "success", list);
        });

        // 某天每个作业的全班排名（各模块分数之和）
        server.route("POST", "/student/homework/rank", r -> {
            JsonObject account = YoungEndpoints.account(r);
            if (account == null) return YoungEndpoints.expired();
            JsonArray list = new JsonArray();
            for (JsonElement job : jobsOn(YoungEndpoints.text(r.json(), "startTime"))) {
                String jobId = job.getAsJsonObject().get("jobId").getAsString();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject pupil : YoungEndpoints.classOf()) {
                    String code = pupil.get("userCode").getAsString();
                    rows.add(rankRow(pupil.get("realname").getAsString(), pupil.get("avatar").getAsString(), code, results(code), jobId));
                }
                for (JsonElement mate : classmates) {
                    String name = mate.getAsJsonObject().get("realname").getAsString();
                    rows.add(rankRow(name, "", "", results(name), jobId));
                }
                rows.removeIf(row -> row == null);
                rows.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
                JsonObject nowUser = null;
                JsonArray rankList = new JsonArray();
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).addProperty("rank", String.valueOf(i + 1));
                    rankList.add(rows.get(i));
                    if (rows.get(i).remove("userCode").getAsString().equals(account.get("userCode").getAsString())) {
                        nowUser = rows.get(i).deepCopy();
                    }
                }
                if (nowUser == null) {
                    nowUser = new JsonObject();
                    nowUser.addProperty("rank", "-1");
                    nowUser.add("realName", account.get("realname"));
                    nowUser.add("avatar", account.get("avatar"));
                    nowUser.addProperty("score", "0");
                }
                JsonObject item = new JsonObject();
                item.add("nowUser", nowUser);
                item.add("rankList", rankList);
                list.add(item);
            }
            return YoungEndpoints.result(200, "success", list);
        });
    }

    /** A job's card for this pupil: each module with its kept score (-1 when not done yet) and stars. */
    private static JsonObject task(JsonObject account, JsonObject job) {
        JsonObject task = new JsonObject();
        task.add("jobId", job.get("jobId"));
        task.add("dataTime", job.get("dataTime"));
        JsonArray items = new JsonArray();
        for (JsonElement m : job.getAsJsonArray("modules")) {
            JsonObject item = m.getAsJsonObject().deepCopy();
            JsonObject kept = kept(account, job, item);
            item.add("jobId", job.get("jobId"));
            item.addProperty("isDone", kept == null ? 0 : 1);
            item.addProperty("score", kept == null ? -1 : kept.get("score").getAsDouble());
            item.addProperty("starNum", kept == null ? 0 : kept.get("star").getAsInt());
            items.add(item);
        }
        task.add("jobList", items);
        return task;
    }

    private static JsonObject kept(JsonObject account, JsonObject job, JsonObject module) {
        return results(account.get("userCode").getAsString())
                .get(job.get("jobId").getAsString() + "/" + module.get("moduleId").getAsString());
    }

    private static JsonObject rankRow(String name, String avatar, String userCode, Map<String, JsonObject> kept, String jobId) {
        int sum = 0;
        boolean any = false;
        for (Map.Entry<String, JsonObject> e : kept.entrySet()) {
            if (e.getKey().startsWith(jobId + "/")) {
                sum += e.getValue().get("score").getAsInt();
                any = true;
            }
        }
        if (!any) return null;
        JsonObject row = new JsonObject();
        row.addProperty("realName", name);
        row.addProperty("avatar", avatar);
        row.addProperty("score", String.valueOf(sum));
        row.addProperty("userCode", userCode);
        return row;
    }

    /** The answer key decides: an option's text or letter, or the spelled words, against the key; a spoken answer counts by the score that the app's evaluator gave it. */
    private static boolean isRight(JsonObject question, JsonObject answer) {
        JsonObject sub = question.getAsJsonArray("subQues").get(0).getAsJsonObject();
        String given = YoungEndpoints.text(answer, "answer");
        if (question.get("submitType").getAsInt() == 8 || !sub.has("answers")) {
            int isCorrect = answer.has("isCorrect") ? answer.get("isCorrect").getAsInt() : 0;
            return given != null && !given.isEmpty() && (isCorrect == 1 || isCorrect == 3);
        }
        if (given == null) return false;
        String key = String.join(" ", texts(sub.getAsJsonArray("answers")));
        if (given.trim().equalsIgnoreCase(key.trim())) return true;
        if (sub.has("options")) {
            for (JsonElement o : sub.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                if (given.equals(option.get("option").getAsString()) && texts(sub.getAsJsonArray("answers")).contains(option.get("value").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    private static int seconds(String spendTime) {
        try {
            return Integer.parseInt(spendTime);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject job(String jobId) {
        for (JsonElement job : jobs) {
            if (job.getAsJsonObject().get("jobId").getAsString().equals(jobId)) return job.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonElement> jobsOn(String day) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement job : jobs) {
            if (job.getAsJsonObject().get("dataTime").getAsString().equals(day)) out.add(job);
        }
        return out;
    }

    private static boolean has(JsonObject job, String moduleId) {
        for (JsonElement m : job.getAsJsonArray("modules")) {
            if (m.getAsJsonObject().get("moduleId").getAsString().equals(moduleId)) return true;
        }
        return false;
    }

    /** A module's questions, with "{site}" in its media addresses pointing back at this server. */
    private static JsonObject module(String moduleId, Request r) {
        JsonElement module = moduleId == null ? null : modules.get(moduleId);
        if (module == null) return null;
        return JsonParser.parseString(module.toString().replace("{site}", "http://" + r.header("Host"))).getAsJsonObject();
    }

    private static JsonObject question(JsonObject module, String code) {
        for (String list : new String[]{"studyList", "quesList"}) {
            if (!module.has(list)) continue;
            for (JsonElement q : module.getAsJsonArray(list)) {
                if (q.getAsJsonObject().get("quesCode").getAsString().equals(code)) return q.getAsJsonObject();
            }
        }
        return null;
    }

    private static void collectAudio(JsonElement element, JsonArray files) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) collectAudio(e.getValue(), files);
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) collectAudio(e, files);
        } else if (element.isJsonPrimitive() && element.getAsString().matches("https?://.*/files/.*") && !files.contains(element)) {
            files.add(element);
        }
    }

    static Map<String, JsonObject> results(String who) {
        return RESULTS.computeIfAbsent(who, k -> new ConcurrentHashMap<>());
    }

    /**
     * Half a second of 8 kHz 8-bit mono PCM, a tone whose pitch follows the file name. Every byte stays below 0x80
     * (sizes included), so the file goes through the server's text answer unchanged.
     */
    static String wav(String name) {
        int samples = 3904;
        double pitch = 300 + Math.abs(name.hashCode() % 500);
        StringBuilder out = new StringBuilder("RIFF");
        le(out, 36 + samples, 4);
        out.append("WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.append("data");
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) out.append((char) (64 + (int) (60 * Math.sin(2 * Math.PI * pitch * i / 8000))));
        return out.toString();
    }

    private static void le(StringBuilder out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.append((char) ((value >> (8 * i)) & 0xFF));
    }
}
