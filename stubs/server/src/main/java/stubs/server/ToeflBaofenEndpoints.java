// Stand-in backend: the TOEFL trainer's endpoints of the score-boost plans, their daily tasks and the correction viewer.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The score-boost plans of toefl-baofen.json (one task module a day) and each user's plans: which
 * ones are unlocked (bought: only a purchase or a test's own call unlocks one), opened, on which
 * day, which days are done, whether the daily reminder is on.
 */
public final class ToeflBaofenEndpoints {
    private ToeflBaofenEndpoints() {
    }

    /** A user's opened plan. */
    static final class UserPlan {
        int userPlanId;
        int planId;
        int status; // 0 not started, 1 ongoing, 3 completed
        int isAlert = 1;
        long startDay;
        final Set<Integer> doneDays = new HashSet<>();
        final Map<Integer, JsonObject> grammarResults = new HashMap<>(); // unitId -> result
        final Map<String, Integer> passes = new HashMap<>(); // "dateSeq:questionId" -> passed attempts (memory: rewrites)
        final Map<String, JsonObject> rewrites = new HashMap<>(); // "dateSeq:questionId" -> the last rewrite
    }

    private static final Map<String, Set<Integer>> unlocked = new HashMap<>(); // phone -> planIds
    private static final Map<String, Map<Integer, UserPlan>> userPlans = new HashMap<>(); // phone -> planId -> plan
    private static int nextUserPlanId = 100;
    private static JsonObject data;
    private static JsonObject vocabularyWords; // the key-vocabulary units' words (toefl-exercise.json) by sequence number

    static void register(StubServer server) {
        synchronized (unlocked) {
            if (data == null) data = StubServer.data("toefl-baofen.json").getAsJsonObject();
            if (vocabularyWords == null) vocabularyWords = StubServer.data("toefl-exercise.json").getAsJsonObject().getAsJsonObject("vocabularyUnits");
        }

        // my plans: every plan of the data file, locked unless the user bought it
        server.route("GET", "/saveScorePlan/getMyBfList.action", r -> {
            String phone = phone(r);
            if (phone == null) return status(1, "请先登录");
            JsonArray list = new JsonArray();
            JsonArray locked = new JsonArray();
            synchronized (unlocked) {
                for (JsonElement e : plans()) {
                    JsonObject plan = e.getAsJsonObject();
                    int planId = plan.get("planId").getAsInt();
                    boolean bought = bought(phone, planId);
                    JsonObject item = planInfo(plan, bought ? userPlan(phone, planId) : null);
                    item.addProperty("isAllLock", bought ? 0 : 1);
                    item.addProperty("lockMsg", bought ? "" : data.get("lockMsg").getAsString());
                    (bought ? list : locked).add(item);
                }
            }
            list.addAll(locked); // bought plans first: the app checks the first one's lock
            return ok(list);
        });

        // start (1), repeat (2) or restart (3) a bought plan: answers the module of its current day
        server.route("GET", "/saveScorePlan/open.action", r -> {
            String phone = phone(r);
            int planId = Integer.parseInt(r.param("planId"));
            int openType = Integer.parseInt(r.param("openType"));
            synchronized (unlocked) {
                JsonObject plan = plan(planId);
                if (plan == null) return status(1, "没有这个计划");
                if (phone == null || !bought(phone, planId)) {
                    return status(1, data.get("lockMsg").getAsString());
                }
                UserPlan up = userPlan(phone, planId);
                if (up == null) {
                    up = new UserPlan();
                    up.userPlanId = nextUserPlanId++;
                    up.planId = planId;
                    userPlans.computeIfAbsent(phone, k -> new LinkedHashMap<>()).put(planId, up);
                } else if (openType == 1 && up.status != 0) {
                    return status(1, "计划已开启");
                }
                if (openType != 1) up.doneDays.clear();
                up.status = 1;
                up.startDay = today();
                int day = currentDay(plan, up);
                JsonObject result = new JsonObject();
                result.add("moduleType", day(plan, day).get("moduleType"));
                result.add("moduleName", day(plan, day).get("moduleName"));
                result.addProperty("userPlanId", up.userPlanId);
                result.addProperty("dateSeq", day);
                result.add("planName", plan.get("planName"));
                return ok(result);
            }
        });

        // the daily reminder of an opened plan, switched on or off (p1: userPlanId)
        server.route("GET", "/saveScorePlan/changeRemind.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("p1")));
                if (up == null) return status(1, "计划未开启");
                up.isAlert = up.isAlert == 1 ? 0 : 1;
                return status(0, up.isAlert == 1 ? "已开启提醒" : "已关闭提醒");
            }
        });

        // the reminder pop-up: the ongoing plans whose reminder is on
        server.route("GET", "/saveScorePlan/getRemind.action", r -> {
            String phone = phone(r);
            JsonArray list = new JsonArray();
            synchronized (unlocked) {
                for (UserPlan up : userPlans.getOrDefault(phone, Map.of()).values()) {
                    if (up.status != 1 || up.isAlert != 1) continue;
                    JsonObject plan = plan(up.planId);
                    JsonObject item = planInfo(plan, up);
                    item.addProperty("percent", up.doneDays.size() / (double) days(plan).size()); // a fraction: the pop-up shows it times 100
                    list.add(item);
                }
            }
            return ok(list);
        });

        // a plan's days: an opened plan by its userPlanId, one not yet opened by its planId
        server.route("GET", "/saveScorePlan/getUserPlanDetail.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
                if (up == null) return status(1, "计划未开启");
                return history(plan(up.planId), up);
            }
        });
        server.route("GET", "/saveScorePlan/getPlanDetail.action", r -> {
            synchronized (unlocked) {
                JsonObject plan = plan(Integer.parseInt(r.param("mUserPlanId")));
                if (plan == null) return status(1, "没有这个计划");
                return history(plan, null);
            }
        });
        // a plan day of the question-list modules (read aloud 23, recitation 26, memory 61, completion 64):
        // its questions, the first not done open and the later ones locked
        server.route("GET", "/saveScorePlan/getUserPlanDay.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
                int dateSeq = Integer.parseInt(r.param("mDateSequence"));
                if (up == null || dateSeq < 1 || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                JsonObject plan = plan(up.planId);
                JsonObject day = day(plan, dateSeq);
                JsonArray list = new JsonArray();
                boolean open = !up.doneDays.contains(dateSeq);
                int seq = 1;
                for (JsonElement e : day.has("questions") ? day.getAsJsonArray("questions") : new JsonArray()) {
                    JsonObject q = e.getAsJsonObject().deepCopy();
                    int passed = up.passes.getOrDefault(dateSeq + ":" + q.get("questionId").getAsInt(), 0);
                    q.addProperty("sequenceNumber", seq++);
                    q.addProperty("exerciseAmount", passed);
                    q.addProperty("needAmount", 1);
                    q.addProperty("groupLevel", passed > 0 || up.doneDays.contains(dateSeq) ? 1 : open ? -2 : -1);
                    if (passed == 0) open = false;
                    // a read-aloud or recitation question's model audio, served by the read-aloud endpoints
                    if (q.has("audio")) q.addProperty("url", "http://" + r.header("Host") + "/files/speaking/" + q.remove("audio").getAsInt() + ".wav");
                    // a completion question's zip, served with the free completion exercise's questions
                    if (day.get("moduleType").getAsInt() == 64) q.addProperty("url", ToeflCorrectionEndpoints.completionZip(r, q.get("questionId").getAsString()));
                    list.add(q);
                }
                return ok(dayList(plan, up, dateSeq, list));
            }
        });

        // what a locked question of a module says
        server.route("GET", "/saveScorePlan/getLevleRule.action", r -> {
            JsonElement rule = data.getAsJsonObject("levelRules").get(r.param("levelId"));
            return status(0, rule == null ? "完成前面的题目后解锁" : rule.getAsString());
        });

        // plan task, read aloud (module 23): a passage of the read-aloud questions, a passed attempt, the report
        server.route("GET", "/saveScorePlanSpeak/getReading.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
                JsonObject q = reading(Integer.parseInt(r.param("mQuestionId")));
                if (up == null || q == null) return status(1, "题目不存在");
                int passed = 0;
                for (Map.Entry<String, Integer> e : up.passes.entrySet()) {
                    if (e.getKey().endsWith(":" + q.get("id").getAsInt())) passed += e.getValue();
                }
                JsonObject detail = new JsonObject();
                detail.add("sequenceNumber", q.get("sequenceNumber"));
                detail.addProperty("audioUrl", "http://" + r.header("Host") + "/files/speaking/" + q.get("id").getAsInt() + ".wav");
                detail.add("content", q.get("content"));
                detail.add("sectionList", q.get("sections"));
                detail.addProperty("exerciseAmount", passed);
                return ok(detail);
            }
        });
        // the app scores on the device: read-aloud sends only a passed attempt, recitation each one with p4 = 1 when passed
        server.route("GET", "/saveScorePlanSpeak/addReadingResult.action", r -> speakAttempt(r, true));
        server.route("GET", "/saveScoreRecitation/addRecitationResult", r -> speakAttempt(r, "1".equals(r.param("p4"))));
        server.route("GET", "/saveScorePlanSpeak/getReadingResult.action", ToeflBaofenEndpoints::speakReport);
        server.route("GET", "/saveScoreRecitation/getRecitationResult", ToeflBaofenEndpoints::speakReport);

        // plan task, memory rewriting (module 61): a document of the memory questions, the rewrite that the app evaluated, its report
        server.route("GET", "/saveScorePlanMemory/getReproduction.action", r -> {
            JsonObject q = memory(Integer.parseInt(r.param("questionId")));
            if (q == null) return status(1, "题目不存在");
            JsonObject detail = new JsonObject();
            detail.add("questionId", q.get("id"));
            detail.add("questionNumber", q.get("number"));
            detail.add("content", q.get("content"));
            detail.add("contentCh", q.get("contentCh"));
            detail.add("sampleList", q.get("passages"));
            return ok(detail);
        });
        server.route("POST", "/saveScorePlanMemory/addReproductionResult.action", r -> {
            String phone = phone(r);
            JsonObject body = r.json();
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                int dateSeq = body.get("dateSeq").getAsInt();
                if (up == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                double rate = body.get("rate").getAsDouble();
                int seconds = Math.max(1, body.get("spendTime").getAsInt());
                String answer = body.has("answer") ? body.get("answer").getAsString() : "";
                JsonObject kept = new JsonObject();
                kept.addProperty("rate", String.valueOf(rate));
                kept.addProperty("answer", answer);
                kept.addProperty("isLookAnswer", body.get("isLookAnswer").getAsInt());
                kept.addProperty("groupLevel", rate >= 90 ? 3 : rate >= 75 ? 2 : rate >= 60 ? 1 : 0);
                kept.addProperty("avgSpeed", String.format("%.1f", answer.split("\\s+").length * 60.0 / seconds));
                String key = dateSeq + ":" + body.get("questionId").getAsInt();
                up.rewrites.put(key, kept);
                questionDone(phone, up, dateSeq, body.get("questionId").getAsInt());
                return submitted(kept);
            }
        });
        // plan task, completion (module 64): the filled gaps graded against the question's sample, kept; the day is done once each question is
        server.route("POST", "/saveScorePlanCompletion/addTpoWritingResult.action", r -> {
            String phone = phone(r);
            JsonObject body = r.json();
            JsonObject q = ToeflCorrectionEndpoints.completionQuestion(body.get("questionId").getAsString());
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                int dateSeq = body.get("dateSeq").getAsInt();
                if (up == null || q == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                List<String> key = ToeflCorrectionEndpoints.completionKey(q);
                Map<Integer, String> sent = new HashMap<>();
                for (JsonElement e : body.getAsJsonArray("questionResults")) {
                    JsonObject a = e.getAsJsonObject();
                    sent.put(a.get("sectionNumber").getAsInt(), a.has("answer") ? a.get("answer").getAsString() : "");
                }
                JsonArray messages = new JsonArray();
                int right = 0;
                for (int i = 0; i < key.size(); i++) {
                    JsonObject m = new JsonObject();
                    m.addProperty("answer", sent.getOrDefault(i, ""));
                    m.addProperty("content", key.get(i));
                    m.addProperty("isCorrect", key.get(i).equals(sent.get(i)) ? 1 : 2);
                    if (key.get(i).equals(sent.get(i))) right++;
                    messages.add(m);
                }
                JsonObject kept = new JsonObject();
                kept.addProperty("correctRate", ToeflCorrectionEndpoints.percent(right, key.size()));
                kept.addProperty("groupLevel", key.isEmpty() ? 0 : right * 4 / key.size());
                kept.addProperty("avgSpeed", ToeflCorrectionEndpoints.percent(Math.max(1, body.get("spendTime").getAsInt()), Math.max(1, key.size()) * 100) + "s");
                kept.add("resultMessages", messages);
                String k = dateSeq + ":" + q.get("question_id").getAsInt();
                up.rewrites.put(k, kept);
                questionDone(phone, up, dateSeq, q.get("question_id").getAsInt());
                return submitted(kept);
            }
        });
        server.route("GET", "/saveScorePlanCompletion/getTpoWritingResult.action", r -> {
            Object report = speakReport(r);
            if (!(report instanceof JsonObject) || !((JsonObject) report).has("result")) return report;
            JsonObject result = ((JsonObject) report).getAsJsonObject("result");
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone(r), Integer.parseInt(r.param("mUserPlanId")));
                JsonObject kept = up.rewrites.get(r.param("mDateSequence") + ":" + r.param("mQuestionId"));
                JsonObject q = ToeflCorrectionEndpoints.completionQuestion(r.param("mQuestionId"));
                if (kept == null || q == null) return status(1, "还没有做过这道题");
                for (String key : new String[]{"correctRate", "groupLevel", "avgSpeed", "resultMessages"}) result.add(key, kept.get(key));
                result.add("content", q.get("title"));
                result.addProperty("currentUlr", ToeflCorrectionEndpoints.completionZip(r, r.param("mQuestionId")));
            }
            return report;
        });
        server.route("GET", "/saveScorePlanMemory/getReproductionResult.action", r -> {
            Object report = speakReport(r);
            if (!(report instanceof JsonObject) || !((JsonObject) report).has("result")) return report;
            JsonObject result = ((JsonObject) report).getAsJsonObject("result");
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
                JsonObject kept = up.rewrites.get(r.param("mDateSequence") + ":" + r.param("mQuestionId"));
                JsonObject q = memory(Integer.parseInt(r.param("mQuestionId")));
                if (kept == null || q == null) return status(1, "还没有做过这道题");
                for (String key : new String[]{"rate", "answer", "isLookAnswer", "groupLevel", "avgSpeed"}) result.add(key, kept.get(key));
                result.add("unitNumber", result.get("questionNumber"));
                result.add("content", q.get("content"));
                result.add("contentCh", q.get("contentCh"));
            }
            return report;
        });

        // plan tasks, TPO reading (module 45) and listening (module 8) sets against the clock: a day's units are groups of the
        // free drills (their questions served by ToeflCorrectionEndpoints); the app judges the answers and sends the rate and
        // the questions not answered right ("id:number,...")
        for (String kind : new String[]{"Read", "Listen"}) {
            server.route("POST", "/bfResult/add" + kind + "BrushResult.action", r -> {
                String phone = phone(r);
                JsonObject body = r.json();
                synchronized (unlocked) {
                    UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                    int dateSeq = body.get("dateSeq").getAsInt();
                    JsonObject unit = up == null ? null : brushUnit(up, dateSeq, body.get("groupNumber").getAsInt());
                    if (unit == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                    StringBuilder wrong = new StringBuilder();
                    for (String pair : body.get("questionResult").getAsString().split(",")) {
                        if (pair.contains(":")) wrong.append(wrong.length() == 0 ? "" : ",").append(pair.split(":")[1]);
                    }
                    JsonObject message = new JsonObject();
                    message.add("groupNumber", unit.get("unitSeq"));
                    message.addProperty("errorSequenceNumbers", wrong.toString());
                    JsonArray messages = new JsonArray();
                    if (wrong.length() > 0) messages.add(message); // all right: no group of wrong numbers (the listening report parses each)
                    double rate = Double.parseDouble(body.get("rate").getAsString());
                    JsonObject result = new JsonObject();
                    result.add("rate", body.get("rate"));
                    result.addProperty("spendTime", Math.max(0, body.get("spendTime").getAsInt()));
                    result.add("unitId", unit.get("unitId"));
                    result.add("unitNumber", unit.get("unitSeq"));
                    result.addProperty("groupAmount", 1);
                    result.addProperty("groupLevel", rate >= 100 ? 3 : rate >= 60 ? 2 : rate > 0 ? 1 : 0);
                    result.addProperty("isRewardCoupon", 0);
                    result.add("resultMessages", messages);
                    up.grammarResults.put(unit.get("unitId").getAsInt(), result);
                    return ok(brushNext(up, dateSeq, result, unit, phone));
                }
            });
            server.route("GET", "/bfResult/get" + kind + "BrushResult.action", r -> {
                synchronized (unlocked) {
                    UserPlan up = byUserPlanId(phone(r), Integer.parseInt(r.param("userPlanId")));
                    int dateSeq = Integer.parseInt(r.param("dateSeq"));
                    JsonObject unit = up == null ? null : brushUnit(up, dateSeq, Integer.parseInt(r.param("groupNumber")));
                    JsonObject result = unit == null ? null : up.grammarResults.get(unit.get("unitId").getAsInt());
                    if (result == null) return status(1, "还没有做过这一组");
                    return ok(brushNext(up, dateSeq, result, unit, null));
                }
            });
        }

        // plan task, teacher-corrected speaking (modules 24/25, integrated 21/22) and writing (66, integrated 65): the day's
        // questions with the state of my latest answer
        server.route("GET", "/pigai/getCurrentDatePlanPG.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            synchronized (unlocked) {
                UserPlan up = account == null ? null : byUserPlanId(account.phone, Integer.parseInt(r.param("planId")));
                int dateSeq = Integer.parseInt(r.param("dateSeq"));
                if (up == null || dateSeq < 1 || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                JsonObject plan = plan(up.planId);
                JsonObject day = day(plan, dateSeq);
                JsonArray list = new JsonArray();
                for (JsonElement e : day.getAsJsonArray("questions")) {
                    int questionId = e.getAsJsonObject().get("questionId").getAsInt();
                    List<JsonObject> mine = pigaiAnswers(account, up, dateSeq, questionId);
                    list.add(pigaiItem(pigaiQuestion(r, day, questionId), mine.isEmpty() ? null : mine.get(mine.size() - 1)));
                }
                return ok(dayList(plan, up, dateSeq, list));
            }
        });
        // a plan question with all my answers to it and where "next" goes
        for (String path : new String[]{"/pigai/getOralQuestion.action", "/pigai/getWritingQuestion.action"}) server.route("GET", path, r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            synchronized (unlocked) {
                UserPlan up = account == null ? null : byUserPlanId(account.phone, Integer.parseInt(r.param("userPlanId")));
                int dateSeq = Integer.parseInt(r.param("dateSeq"));
                int questionId = Integer.parseInt(r.param("questionId"));
                if (up == null || dateSeq < 1 || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                JsonObject q = pigaiQuestion(r, day(plan(up.planId), dateSeq), questionId);
                if (q == null) return status(1, "没有这道题");
                JsonArray list = new JsonArray();
                for (JsonObject a : pigaiAnswers(account, up, dateSeq, questionId)) list.add(pigaiItem(q, a));
                JsonObject result = pigaiItem(q, null);
                result.addProperty("questionType", path.contains("Oral") ? 1 : 2);
                result.add("detailList", list);
                result.add("nextMessage", next(up, dateSeq, questionId));
                return ok(result);
            }
        });
        // one of my answers to a teacher-corrected question, with the question
        server.route("GET", "/pigai/getOralAnswerDetail.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            int answerId = Integer.parseInt(r.param("answerId"));
            JsonObject answer = account == null ? null : ToeflPigaiEndpoints.answer(account, answerId);
            for (JsonObject a : answer != null || account == null ? List.<JsonObject>of() : ToeflCorrectionEndpoints.submitted(account)) {
                if (a.get("answerId").getAsInt() == answerId) answer = a; // an integrated speaking answer of a plan
            }
            if (answer == null) return status(1, "没有这份答案");
            String questionId = answer.get("question_id").getAsString();
            JsonObject q = ToeflPigaiEndpoints.questionOf(questionId);
            JsonObject result = pigaiItem(q != null ? q : ToeflCorrectionEndpoints.integratedSpeaking(questionId), answer);
            result.addProperty("questionType", 1);
            return ok(result);
        });

        // plan task, grammar (module 42): the day's units, a unit's questions, a submitted unit and its report
        server.route("GET", "/baofen/v2/getUserPlanDay.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("userPlanId")));
                int dateSeq = Integer.parseInt(r.param("dateSeq"));
                if (up == null || dateSeq < 1 || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                JsonObject day = day(plan(up.planId), dateSeq);
                JsonArray list = new JsonArray();
                boolean open = true;
                for (JsonElement id : day.getAsJsonArray("units")) {
                    JsonObject unit = grammarUnit(id.getAsInt());
                    JsonObject done = up.grammarResults.get(id.getAsInt());
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"unitId", "unitSeq", "unitName", "content"}) item.add(key, unit.get(key));
                    item.addProperty("url", unitUrl(r, unit));
                    // a done unit shows its level; the first one not done is open, the later ones locked
                    item.addProperty("pointLevel", done != null ? done.get("groupLevel").getAsInt() : open ? -2 : -1);
                    if (done == null) open = false;
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("moduleName", day.get("moduleName"));
                result.add("detailList", list);
                return ok(result);
            }
        });
        // plan task, dictation (module 1): a unit's archive, N.mp3 with N.txt (the sentence) for each item
        server.route("GET", "/baofen/files/dictation/{name}", r -> {
            JsonObject unit = grammarUnit(Integer.parseInt(r.pathVar("name").replaceAll("\\D", "")));
            if (unit == null || !unit.has("sentences")) return Response.status(404, status(1, "没有这个单元"));
            Map<String, byte[]> files = new LinkedHashMap<>();
            JsonArray sentences = unit.getAsJsonArray("sentences");
            for (int i = 0; i < sentences.size(); i++) {
                files.put((i + 1) + ".mp3", tone());
                files.put((i + 1) + ".txt", sentences.get(i).getAsString().getBytes(StandardCharsets.UTF_8));
            }
            return zip(files);
        });
        // the app judges each item ("n:1" right, "n:2" wrong, "n:3" half right) and the rate; kept as the unit's result
        server.route("POST", "/bfResult/addDictationResult.action", r -> {
            String phone = phone(r);
            JsonObject body = r.json();
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                int dateSeq = body.get("dateSeq").getAsInt();
                JsonObject unit = grammarUnit(body.get("groupId").getAsInt());
                if (up == null || unit == null || !unit.has("sentences") || dateSeq > currentDay(plan(up.planId), up)) {
                    return status(1, "这一天还没有解锁");
                }
                Map<String, String> marks = new HashMap<>();
                for (String pair : body.get("questionResult").getAsString().split(",")) {
                    String[] kv = pair.split(":");
                    if (kv.length == 2) marks.put(kv[0], kv[1]);
                }
                JsonArray messages = new JsonArray();
                int items = unit.getAsJsonArray("sentences").size();
                for (int i = 1; i <= items; i++) {
                    JsonObject m = new JsonObject();
                    m.addProperty("isCorrect", Integer.parseInt(marks.getOrDefault(String.valueOf(i), "2")));
                    messages.add(m);
                }
                double rate = Double.parseDouble(body.get("rate").getAsString());
                int spend = body.get("spendTime").getAsInt();
                int words = body.get("wordAmount").getAsInt();
                JsonObject result = new JsonObject();
                result.add("rate", body.get("rate"));
                result.addProperty("content", String.valueOf(items));
                result.add("unitNumber", unit.get("unitSeq"));
                result.addProperty("groupLevel", rate >= 100 ? 4 : rate >= 80 ? 3 : rate >= 50 ? 2 : rate > 0 ? 1 : 0);
                result.addProperty("avgSpeed", words == 0 ? "null" : String.format("%.1fs", spend / (double) words));
                result.add("resultMessages", messages);
                result.addProperty("isRewardCoupon", 0);
                up.grammarResults.put(unit.get("unitId").getAsInt(), result);
                return ok(dictationNext(r, up, dateSeq, result, unit, phone));
            }
        });
        server.route("GET", "/bfResult/getDictationResult.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("userPlanId")));
                JsonObject unit = grammarUnit(Integer.parseInt(r.param("groupId")));
                JsonObject result = up == null || unit == null ? null : up.grammarResults.get(unit.get("unitId").getAsInt());
                if (result == null) return status(1, "还没有做过这个单元");
                return ok(dictationNext(r, up, Integer.parseInt(r.param("dateSeq")), result, unit, null));
            }
        });
        // plan task, sound-meaning drills (modules 2-5) and vocabulary challenge (41): the day's groups, a group's archive, a submitted group, its report
        server.route("GET", "/vocabulary/getVocabularyList.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("p2")));
                int dateSeq = Integer.parseInt(r.param("p1"));
                JsonObject o = new JsonObject();
                if (up == null || dateSeq < 1 || dateSeq > currentDay(plan(up.planId), up)) {
                    o.addProperty("success", false);
                    o.addProperty("message", "这一天还没有解锁");
                    return o;
                }
                JsonObject day = day(plan(up.planId), dateSeq);
                JsonArray list = new JsonArray();
                boolean open = true;
                for (JsonElement id : day.getAsJsonArray("units")) {
                    JsonObject unit = grammarUnit(id.getAsInt());
                    JsonObject done = up.grammarResults.get(id.getAsInt());
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"unitId", "unitSeq", "unitName"}) item.add(key, unit.get(key));
                    item.addProperty("url", "http://" + r.header("Host") + "/baofen/files/yyhb/bfyyhb" + unit.get("unitId").getAsInt() + ".zip");
                    item.addProperty("pointLevel", done != null ? done.get("groupLevel").getAsInt() : open ? -2 : -1);
                    if (done == null) open = false;
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("moduleName", day.get("moduleName"));
                result.add("detailList", list);
                o.addProperty("success", true);
                o.addProperty("message", "ok");
                o.add("result", result);
                return o;
            }
        });
        // a group's archive: N.xml (an item: its audio, four meanings, the right one) and the item's audio
        server.route("GET", "/baofen/files/yyhb/{name}", r -> {
            JsonObject unit = grammarUnit(Integer.parseInt(r.pathVar("name").replaceAll("\\D", "")));
            if (unit == null || !unit.has("items")) return Response.status(404, status(1, "没有这个单元"));
            Map<String, byte[]> files = new LinkedHashMap<>();
            for (JsonElement e : unit.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int id = item.get("id").getAsInt();
                StringBuilder xml = new StringBuilder("<assessmentItem><id>" + id + "</id><sequence_number>" + (files.size() / 2 + 1) + "</sequence_number>");
                xml.append("<responseDeclaration><correctResponse><value>").append(item.get("answer").getAsString()).append("</value></correctResponse></responseDeclaration>");
                xml.append("<itemBody><word>").append(item.get("word").getAsString()).append("</word><word_audio>").append(id).append(".mp3</word_audio>");
                xml.append("<sentence_audio>").append(id).append(".mp3</sentence_audio><prompt>").append(item.get("word").getAsString()).append("</prompt>");
                JsonArray options = item.getAsJsonArray("options");
                for (int i = 0; i < options.size(); i++) {
                    xml.append("<simpleChoice identifier=\"").append((char) ('A' + i)).append("\">").append(options.get(i).getAsString()).append("</simpleChoice>");
                }
                xml.append("</itemBody></assessmentItem>");
                files.put(id + ".xml", xml.toString().getBytes(StandardCharsets.UTF_8));
                files.put(id + ".mp3", tone());
            }
            return zip(files);
        });
        // the app judges the answers: questionResult lists the wrong items ("id:position,"), rate is "right/total"
        server.route("POST", "/bfResult/addListenVocabularyWordResult.action", ToeflBaofenEndpoints::yyhbResult);
        server.route("POST", "/bfResult/addListenVocabularySentenceResult.action", ToeflBaofenEndpoints::yyhbResult);
        server.route("GET", "/vocabulary/getLianCiReport.action", ToeflBaofenEndpoints::yyhbReport);
        server.route("GET", "/vocabulary/getLianJuReport.action", ToeflBaofenEndpoints::yyhbReport);
        // plan task, vocabulary challenge (module 41): the day's groups are listed above, a group's words are the
        // key-vocabulary unit of its unitSeq (GET /api/v1/vocabulary_groups?sequence_number=N, the exercise part's);
        // questionResult lists the wrong words' ids ("id,id,"), the rate counts the others
        server.route("POST", "/bfResult/addVocabularyResult.action", r -> {
            String phone = phone(r);
            JsonObject body = r.json();
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                int dateSeq = body.get("dateSeq").getAsInt();
                JsonObject unit = grammarUnit(body.get("groupId").getAsInt());
                JsonArray words = unit == null ? null : vocabularyWords.getAsJsonArray(unit.get("unitSeq").getAsString());
                if (up == null || words == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                Set<String> wrong = new HashSet<>(List.of(body.get("questionResult").getAsString().split(",")));
                JsonArray messages = new JsonArray();
                for (int i = 0; i < words.size(); i++) {
                    JsonObject word = words.get(i).getAsJsonObject();
                    if (!wrong.contains(word.get("id").getAsString())) continue;
                    JsonObject m = new JsonObject();
                    m.add("content", word.get("content"));
                    m.add("questionId", word.get("id"));
                    m.addProperty("questionNumber", i + 1);
                    messages.add(m);
                }
                Set<Integer> wrongIds = new HashSet<>();
                for (JsonElement m : messages) wrongIds.add(m.getAsJsonObject().get("questionId").getAsInt());
                ToeflStudyEndpoints.wrongWords(ToeflEndpoints.caller(r), words, wrongIds);
                int rate = (words.size() - messages.size()) * 100 / words.size();
                JsonObject result = new JsonObject();
                result.addProperty("rate", rate);
                result.addProperty("groupLevel", rate >= 100 ? 4 : rate >= 80 ? 3 : rate >= 50 ? 2 : rate > 0 ? 1 : 0);
                result.addProperty("avgSpeed", String.format("%.1fs", body.get("spendTime").getAsInt() / (double) words.size()));
                result.add("resultMessages", messages);
                result.addProperty("isRewardCoupon", 0);
                up.grammarResults.put(unit.get("unitId").getAsInt(), result);
                return ok(yyhbNext(r, up, dateSeq, result, unit, phone));
            }
        });
        server.route("GET", "/vocabulary/getVocabularyReport.action", ToeflBaofenEndpoints::yyhbReport);
        server.route("GET", "/api/v2/grammar_groups/{unitId}", r -> {
            JsonObject unit = grammarUnit(Integer.parseInt(r.pathVar("unitId")));
            if (unit == null) return Response.status(404, status(1, "没有这个单元"));
            JsonArray questions = new JsonArray();
            for (JsonElement e : unit.getAsJsonArray("questions")) {
                JsonObject q = new JsonObject();
                q.add("id", e.getAsJsonObject().get("id"));
                q.add("content", e.getAsJsonObject().get("content"));
                questions.add(q);
            }
            JsonObject group = new JsonObject();
            group.add("grammar_questions", questions);
            JsonObject o = new JsonObject();
            o.add("grammar_group", group);
            return o;
        });
        server.route("POST", "/bfResult/addGrammarResult.action", r -> {
            String phone = phone(r);
            JsonObject body = r.json();
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
                int dateSeq = body.get("dateSeq").getAsInt();
                JsonObject unit = grammarUnit(body.get("groupId").getAsInt());
                if (up == null || unit == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
                // questionResult: "id:1,id:2,..." (1 right, 2 wrong), as the app judged each question
                JsonArray ids = new JsonArray();
                JsonArray right = new JsonArray();
                JsonArray wrong = new JsonArray();
                Map<String, String> marks = new HashMap<>();
                if (body.has("questionResult")) {
                    for (String pair : body.get("questionResult").getAsString().split(",")) {
                        String[] kv = pair.split(":");
                        if (kv.length == 2) marks.put(kv[0], kv[1]);
                    }
                }
                for (JsonElement e : unit.getAsJsonArray("questions")) {
                    int id = e.getAsJsonObject().get("id").getAsInt();
                    ids.add(id);
                    ("1".equals(marks.get(String.valueOf(id))) ? right : wrong).add(id);
                }
                int spend = body.has("spendTime") ? body.get("spendTime").getAsInt() : 0;
                int words = body.has("wordAmount") ? body.get("wordAmount").getAsInt() : 0;
                JsonObject result = new JsonObject();
                result.add("questionIds", ids);
                result.add("rightQuestionIds", right);
                result.add("errorQuestionIds", wrong);
                result.add("unitNumber", unit.get("unitSeq"));
                result.addProperty("groupLevel", right.size() * 3 / Math.max(1, ids.size()));
                result.addProperty("avgSpeed", words == 0 ? "null" : String.format("%.1fs", spend / (double) words));
                up.grammarResults.put(unit.get("unitId").getAsInt(), result);
                return ok(withNext(up, dateSeq, result, unit.get("unitId").getAsInt(), phone));
            }
        });
        server.route("GET", "/bfResult/getGrammarResult.action", r -> {
            String phone = phone(r);
            synchronized (unlocked) {
                UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("userPlanId")));
                int unitId = Integer.parseInt(r.param("groupId"));
                JsonObject result = up == null ? null : up.grammarResults.get(unitId);
                if (result == null) return status(1, "还没有做过这个单元");
                return ok(withNext(up, Integer.parseInt(r.param("dateSeq")), result, unitId, null));
            }
        });
    }

    /**
     * Where the user goes after a grammar unit's report: the day's next unit (0 not done, 1 done),
     * else the day is done (2, and the next day's module), or the whole plan (3). A submission
     * (phone given) that finishes the day's last unit marks the day done.
     */
    private static JsonObject withNext(UserPlan up, int dateSeq, JsonObject result, int unitId, String phone) {
        JsonObject out = result.deepCopy();
        JsonObject plan = plan(up.planId);
        JsonArray units = day(plan, dateSeq).getAsJsonArray("units");
        int next = 0;
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getAsInt() == unitId && i + 1 < units.size()) next = units.get(i + 1).getAsInt();
        }
        if (next != 0) {
            JsonObject unit = grammarUnit(next);
            out.addProperty("completeStatus", up.grammarResults.containsKey(next) ? 1 : 0);
            out.addProperty("nextUnitId", next);
            out.add("nextUnitSeq", unit.get("unitSeq"));
            if (!out.has("content")) out.add("content", unit.get("content"));
            out.addProperty("nextDateSeq", dateSeq);
            return out;
        }
        if (phone != null) finishDay(phone, up.userPlanId, dateSeq);
        boolean last = dateSeq >= days(plan).size();
        out.addProperty("completeStatus", last ? 3 : 2);
        out.addProperty("nextDateSeq", last ? dateSeq : dateSeq + 1);
        out.addProperty("nextModuleType", day(plan, last ? dateSeq : dateSeq + 1).get("moduleType").getAsInt());
        out.addProperty("startDate", (int) (today() - up.startDay) + 1);
        return out;
    }

    /** A sound-meaning group's answers, kept as its result; answers the report's fields and where "next" goes. */
    private static Object yyhbResult(Request r) {
        String phone = phone(r);
        JsonObject body = r.json();
        synchronized (unlocked) {
            UserPlan up = byUserPlanId(phone, body.get("userPlanId").getAsInt());
            int dateSeq = body.get("dateSeq").getAsInt();
            JsonObject unit = grammarUnit(body.get("groupId").getAsInt());
            if (up == null || unit == null || !unit.has("items") || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
            Set<String> wrong = new HashSet<>();
            for (String pair : body.get("questionResult").getAsString().split(",")) {
                if (pair.contains(":")) wrong.add(pair.split(":")[0]);
            }
            JsonArray messages = new JsonArray();
            int right = 0;
            for (JsonElement e : unit.getAsJsonArray("items")) {
                boolean ok = !wrong.contains(e.getAsJsonObject().get("id").getAsString());
                JsonObject m = new JsonObject();
                m.addProperty("isCorrect", ok ? 1 : 2);
                messages.add(m);
                if (ok) right++;
            }
            int total = messages.size();
            int spend = body.get("spendTime").getAsInt();
            JsonObject result = new JsonObject();
            result.addProperty("rate", right + "/" + total);
            result.addProperty("groupLevel", right == total ? 4 : right * 4 / total);
            result.addProperty("avgSpeed", String.format("%.1fs", spend / (double) total));
            result.add("resultMessages", messages);
            result.addProperty("isRewardCoupon", 0);
            up.grammarResults.put(unit.get("unitId").getAsInt(), result);
            return ok(yyhbNext(r, up, dateSeq, result, unit, phone));
        }
    }

    private static Object yyhbReport(Request r) {
        String phone = phone(r);
        synchronized (unlocked) {
            UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("p2")));
            JsonObject unit = grammarUnit(Integer.parseInt(r.param("p3")));
            JsonObject result = up == null || unit == null ? null : up.grammarResults.get(unit.get("unitId").getAsInt());
            if (result == null) return status(1, "还没有做过这一组");
            return ok(yyhbNext(r, up, Integer.parseInt(r.param("p1")), result, unit, null));
        }
    }

    /** A sound-meaning or vocabulary group's result with where "next" goes and the next group's archive. */
    private static JsonObject yyhbNext(Request r, UserPlan up, int dateSeq, JsonObject result, JsonObject unit, String phone) {
        JsonObject out = withNext(up, dateSeq, result, unit.get("unitId").getAsInt(), phone);
        out.add("planTitle", plan(up.planId).get("planName"));
        out.addProperty("userPlanId", up.userPlanId);
        out.addProperty("url", out.has("nextUnitId") ? "http://" + r.header("Host") + "/baofen/files/yyhb/bfyyhb" + out.get("nextUnitId").getAsInt() + ".zip" : "");
        return out;
    }

    /** A unit of a plan day's TPO sets by its group number, or null. */
    private static JsonObject brushUnit(UserPlan up, int dateSeq, int groupNumber) {
        JsonObject day = day(plan(up.planId), dateSeq);
        for (JsonElement id : day.has("units") ? day.getAsJsonArray("units") : new JsonArray()) {
            JsonObject unit = grammarUnit(id.getAsInt());
            if (unit.get("unitSeq").getAsInt() == groupNumber) return unit;
        }
        return null;
    }

    /** A TPO set's result with where "next" goes. */
    private static JsonObject brushNext(UserPlan up, int dateSeq, JsonObject result, JsonObject unit, String phone) {
        JsonObject out = withNext(up, dateSeq, result, unit.get("unitId").getAsInt(), phone);
        out.add("planTitle", plan(up.planId).get("planName"));
        out.addProperty("userPlanId", up.userPlanId);
        return out;
    }

    /** A dictation unit's report with where "next" goes, and the archives of this unit and of the day's next one. */
    private static JsonObject dictationNext(Request r, UserPlan up, int dateSeq, JsonObject result, JsonObject unit, String phone) {
        JsonObject out = withNext(up, dateSeq, result, unit.get("unitId").getAsInt(), phone);
        out.addProperty("currentUlr", unitUrl(r, unit));
        out.addProperty("url", out.has("nextUnitId") ? unitUrl(r, grammarUnit(out.get("nextUnitId").getAsInt())) : "");
        return out;
    }

    /** A dictation unit's archive address; a grammar unit has none. */
    private static String unitUrl(Request r, JsonObject unit) {
        return unit.has("sentences") ? "http://" + r.header("Host") + "/baofen/files/dictation/bfdictation" + unit.get("unitId").getAsInt() + ".zip" : "";
    }

    /** A zip archive of the given files. */
    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Placeholder audio: half a second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] tone() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }

    /** A read-aloud or recitation attempt of a plan day's question; the day is done once each of its questions passed. */
    private static Object speakAttempt(Request r, boolean passed) {
        String phone = phone(r);
        synchronized (unlocked) {
            UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
            int dateSeq = Integer.parseInt(r.param("mDateSequence"));
            int questionId = Integer.parseInt(r.param("mQuestionId"));
            if (up == null || dateSeq > currentDay(plan(up.planId), up)) return status(1, "这一天还没有解锁");
            if (passed) questionDone(phone, up, dateSeq, questionId);
            int count = up.passes.getOrDefault(dateSeq + ":" + questionId, 0);
            JsonObject result = new JsonObject();
            result.addProperty("isRewardCoupon", 0);
            result.addProperty("exerciseAmount", count);
            return ok(result);
        }
    }

    /** Counts a plan day's question as done; the day is done once each of its questions is. */
    private static void questionDone(String phone, UserPlan up, int dateSeq, int questionId) {
        up.passes.merge(dateSeq + ":" + questionId, 1, Integer::sum);
        boolean all = true;
        for (JsonElement e : day(plan(up.planId), dateSeq).getAsJsonArray("questions")) {
            all &= up.passes.containsKey(dateSeq + ":" + e.getAsJsonObject().get("questionId").getAsInt());
        }
        if (all) finishDay(phone, up.userPlanId, dateSeq);
    }

    /** The answer to a kept written submission: its speed and level. */
    private static JsonObject submitted(JsonObject kept) {
        JsonObject result = new JsonObject();
        result.add("avgSpeed", kept.get("avgSpeed"));
        result.add("groupLevel", kept.get("groupLevel"));
        result.addProperty("isRewardCoupon", 0);
        return ok(result);
    }

    /** A read-aloud or recitation report: where "next" goes (the day's next question, the next day, the plan's end). */
    private static Object speakReport(Request r) {
        String phone = phone(r);
        synchronized (unlocked) {
            UserPlan up = byUserPlanId(phone, Integer.parseInt(r.param("mUserPlanId")));
            int dateSeq = Integer.parseInt(r.param("mDateSequence"));
            int questionId = Integer.parseInt(r.param("mQuestionId"));
            if (up == null) return status(1, "计划未开启");
            JsonObject result = next(up, dateSeq, questionId);
            result.addProperty("groupLevel", up.passes.containsKey(dateSeq + ":" + questionId) ? 1 : -2);
            return ok(result);
        }
    }

    /** A plan day's question list with the day's module and plan. */
    private static JsonObject dayList(JsonObject plan, UserPlan up, int dateSeq, JsonArray list) {
        JsonObject day = day(plan, dateSeq);
        JsonObject result = new JsonObject();
        result.add("detailList", list);
        result.add("moduleType", day.get("moduleType"));
        result.add("moduleName", day.get("moduleName"));
        result.add("planName", plan.get("planName"));
        result.addProperty("userPlanId", up.userPlanId);
        result.addProperty("dateSeq", dateSeq);
        return result;
    }

    /** Where "next" goes from a plan day's question: the day's next question, the next day, the plan's end. */
    private static JsonObject next(UserPlan up, int dateSeq, int questionId) {
        JsonObject plan = plan(up.planId);
        JsonArray questions = day(plan, dateSeq).getAsJsonArray("questions");
        JsonObject result = new JsonObject();
        result.add("planTitle", plan.get("planName"));
        result.addProperty("startDate", (int) (today() - up.startDay) + 1);
        result.addProperty("userPlanId", up.userPlanId);
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getAsJsonObject().get("questionId").getAsInt() != questionId) continue;
            result.addProperty("questionNumber", i + 1);
            if (i + 1 < questions.size()) {
                int next = questions.get(i + 1).getAsJsonObject().get("questionId").getAsInt();
                result.addProperty("completeStatus", up.passes.containsKey(dateSeq + ":" + next) ? 1 : 0);
                result.addProperty("nextUnitId", next);
                result.addProperty("nextDateSeq", dateSeq);
            } else if (!up.doneDays.contains(dateSeq)) {
                result.addProperty("completeStatus", -1); // an earlier question has not passed yet
            } else {
                boolean last = dateSeq >= days(plan).size();
                result.addProperty("completeStatus", last ? 3 : 2);
                result.addProperty("nextDateSeq", last ? dateSeq : dateSeq + 1);
                result.addProperty("nextModuleType", day(plan, last ? dateSeq : dateSeq + 1).get("moduleType").getAsInt());
            }
        }
        return result;
    }

    /** Adds where "next" goes to the answer of a question of one of the user's ongoing plans (the question is done). */
    static void addNext(ToeflEndpoints.Account account, String questionId, JsonObject answer) {
        synchronized (unlocked) {
            for (UserPlan up : userPlans.getOrDefault(account.phone, Map.of()).values()) {
                JsonArray days = days(plan(up.planId));
                for (int dateSeq = 1; up.status == 1 && dateSeq <= days.size(); dateSeq++) {
                    JsonObject day = days.get(dateSeq - 1).getAsJsonObject();
                    for (JsonElement q : day.has("questions") ? day.getAsJsonArray("questions") : new JsonArray()) {
                        int id = q.getAsJsonObject().get("questionId").getAsInt();
                        if (!String.valueOf(id).equals(questionId)) continue;
                        if (!up.passes.containsKey(dateSeq + ":" + id)) questionDone(account.phone, up, dateSeq, id);
                        for (Map.Entry<String, JsonElement> e : next(up, dateSeq, id).entrySet()) answer.add(e.getKey(), e.getValue());
                        return;
                    }
                }
            }
        }
    }

    /**
     * My answers to a teacher-corrected plan question (the recalled questions of ToeflPigaiEndpoints), in the
     * plan's correction type; the question counts done once it has an answer.
     */
    private static List<JsonObject> pigaiAnswers(ToeflEndpoints.Account account, UserPlan up, int dateSeq, int questionId) {
        int module = day(plan(up.planId), dateSeq).get("moduleType").getAsInt();
        // the app's correction type of the module: independent speaking 6, writing 7; integrated speaking 8, writing 9
        int type = module == 66 ? 7 : module == 65 ? 9 : module == 21 || module == 22 ? 8 : 6;
        List<JsonObject> mine = type == 8 ? integratedAnswers(account, String.valueOf(questionId)) : ToeflPigaiEndpoints.answers(account, String.valueOf(questionId), type);
        if (!mine.isEmpty() && !up.passes.containsKey(dateSeq + ":" + questionId)) questionDone(account.phone, up, dateSeq, questionId);
        return mine;
    }

    /**
     * My integrated speaking answers to the question, kept by ToeflCorrectionEndpoints (where the app sends a plan's
     * recording); one not yet ordered takes the plan's correction type (its order key is answerId_8).
     */
    private static List<JsonObject> integratedAnswers(ToeflEndpoints.Account account, String questionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ToeflCorrectionEndpoints.submitted(account)) {
            if (!a.get("question_id").getAsString().equals(questionId)) continue;
            if (a.get("status").getAsInt() == 1) a.addProperty("question", a.get("answerId").getAsString() + "_8");
            out.add(a);
        }
        return out;
    }

    /**
     * A plan day's teacher-corrected question: an integrated one (modules 21/22, 65) of ToeflCorrectionEndpoints with its
     * lecture's audio, else a recalled one of ToeflPigaiEndpoints.
     */
    private static JsonObject pigaiQuestion(Request r, JsonObject day, int questionId) {
        int module = day.get("moduleType").getAsInt();
        String id = String.valueOf(questionId);
        if (module != 65 && module != 21 && module != 22) return ToeflPigaiEndpoints.questionOf(id);
        JsonObject q = module == 65 ? ToeflCorrectionEndpoints.integratedWriting(id) : ToeflCorrectionEndpoints.integratedSpeaking(id);
        if (q == null) return null;
        q = q.deepCopy();
        q.addProperty("audioUrl", ToeflCorrectionEndpoints.lecture(r, module == 65 ? "zhxz" : "zhky", q));
        return q;
    }

    /** A question of ToeflPigaiEndpoints in the plan screens' fields, with one answer's state (the app's: 4 saved, 0 ordered, 3 bid for, 6 teacher chosen, 1 corrected). */
    private static JsonObject pigaiItem(JsonObject q, JsonObject answer) {
        JsonObject item = new JsonObject();
        item.add("questionId", q.get("id"));
        item.add("questionSeq", q.get("sequence_number"));
        item.add("category", q.get("category"));
        item.add("content", q.get("content"));
        for (String key : new String[]{"audioUrl", "material"}) if (q.has(key)) item.add(key, q.get(key)); // an integrated question's
        if (q.has("title")) item.add("questionName", q.get("title"));
        item.addProperty("status", answer == null ? -1 : new int[]{4, 0, 3, 6, 1}[answer.get("status").getAsInt() - 1]);
        if (answer == null) return item;
        JsonObject article = answer.getAsJsonObject("article");
        String score = article.get("score").getAsString();
        item.addProperty("score", score.isEmpty() ? 0 : Integer.parseInt(score));
        item.addProperty("grabCount", 0);
        item.add("answerId", answer.get("answerId"));
        item.add("answer", article.has("audio_url") ? article.get("audio_url") : article.get("content"));
        item.add("answerLength", article.get("audio_length"));
        if (article.has("user")) item.add("teacherName", article.getAsJsonObject("user").get("nickname"));
        item.addProperty("updateTime", java.time.LocalDateTime.parse(answer.get("createdAt").getAsString()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return item;
    }

    /** A memory question of the read-aloud endpoints' data file, as one document with its passages. */
    private static JsonObject memory(int id) {
        JsonArray all = StubServer.data("toefl-speaking.json").getAsJsonObject().getAsJsonArray("memory");
        for (int i = 0; i < all.size(); i++) {
            JsonObject q = all.get(i).getAsJsonObject();
            if (q.get("id").getAsInt() != id) continue;
            StringBuilder en = new StringBuilder();
            StringBuilder ch = new StringBuilder();
            for (JsonElement p : q.getAsJsonArray("passages")) {
                en.append(en.length() == 0 ? "" : "\n").append(p.getAsJsonObject().get("en").getAsString());
                ch.append(ch.length() == 0 ? "" : "\n").append(p.getAsJsonObject().get("ch").getAsString());
            }
            JsonObject out = q.deepCopy();
            out.addProperty("number", i + 1);
            out.addProperty("content", en.toString());
            out.addProperty("contentCh", ch.toString());
            return out;
        }
        return null;
    }

    /** A read-aloud passage of the read-aloud endpoints' data file. */
    private static JsonObject reading(int id) {
        for (JsonElement e : StubServer.data("toefl-speaking.json").getAsJsonObject().getAsJsonObject("reading").getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A unit of a grammar, dictation, sound-meaning, TPO set or vocabulary plan day. */
    private static JsonObject grammarUnit(int unitId) {
        for (String units : new String[]{"grammarUnits", "dictationUnits", "yyhbUnits", "repeatUnits", "vocabularyUnits"}) {
            for (JsonElement e : data.getAsJsonArray(units)) {
                if (e.getAsJsonObject().get("unitId").getAsInt() == unitId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the user has the plan: its product bought in the shop, or unlocked by a test's own call. */
    private static boolean bought(String phone, int planId) {
        JsonObject plan = plan(planId);
        return unlocked.getOrDefault(phone, Set.of()).contains(planId)
                || plan != null && plan.has("productId") && ToeflShopEndpoints.hasBought(phone, plan.get("productId").getAsInt());
    }

    /** A test's own call unlocks a plan for the account with this phone (as its purchase would). */
    public static void unlock(String phone, int planId) {
        synchronized (unlocked) {
            unlocked.computeIfAbsent(phone, k -> new HashSet<>()).add(planId);
        }
    }

    /** Marks a day of the user's plan done (a plan task's report); completes the plan on its last day. */
    public static void finishDay(String phone, int userPlanId, int dateSeq) {
        synchronized (unlocked) {
            UserPlan up = byUserPlanId(phone, userPlanId);
            if (up == null) return;
            up.doneDays.add(dateSeq);
            if (up.doneDays.size() >= days(plan(up.planId)).size()) up.status = 3;
        }
    }

    private static JsonObject history(JsonObject plan, UserPlan up) {
        JsonArray list = new JsonArray();
        int current = up == null ? 0 : currentDay(plan, up);
        JsonArray days = days(plan);
        for (int i = 1; i <= days.size(); i++) {
            JsonObject d = day(plan, i);
            JsonObject item = new JsonObject();
            item.add("moduleType", d.get("moduleType"));
            item.add("moduleName", d.get("moduleName"));
            item.add("moduleRange", d.get("moduleRange"));
            item.addProperty("dateSeq", i);
            item.addProperty("userPlanId", up == null ? 0 : up.userPlanId);
            item.addProperty("status", up != null && up.doneDays.contains(i) ? 3 : i <= current ? 1 : -1);
            list.add(item);
        }
        return ok(list);
    }

    private static JsonObject planInfo(JsonObject plan, UserPlan up) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"planId", "planTypeId", "planName", "planComment", "bfType"}) {
            item.add(key, plan.get(key));
        }
        int days = days(plan).size();
        long start = up == null ? today() : up.startDay;
        item.addProperty("userPlanId", up == null ? 0 : up.userPlanId);
        item.addProperty("planStatus", up == null ? 0 : up.status);
        item.addProperty("isAlert", up == null ? 0 : up.isAlert);
        item.addProperty("startDate", millis(start));
        item.addProperty("endDate", millis(start + days - 1));
        int openDate = (int) (today() - start) + 1;
        int current = up == null ? 1 : currentDay(plan, up);
        item.addProperty("openDate", openDate);
        item.addProperty("currentDateSeq", current);
        item.addProperty("progressStatus", current == openDate ? 1 : current > openDate ? 2 : 3);
        item.addProperty("currentModuleType", day(plan, current).get("moduleType").getAsInt());
        return item;
    }

    /** The first day not done (the last day once all are). */
    private static int currentDay(JsonObject plan, UserPlan up) {
        int days = days(plan).size();
        for (int i = 1; i <= days; i++) {
            if (!up.doneDays.contains(i)) return i;
        }
        return days;
    }

    private static UserPlan userPlan(String phone, int planId) {
        return userPlans.getOrDefault(phone, Map.of()).get(planId);
    }

    private static UserPlan byUserPlanId(String phone, int userPlanId) {
        for (UserPlan up : userPlans.getOrDefault(phone, Map.of()).values()) {
            if (up.userPlanId == userPlanId) return up;
        }
        return null;
    }

    private static JsonArray plans() {
        return data.getAsJsonArray("plans");
    }

    private static JsonObject plan(int planId) {
        for (JsonElement e : plans()) {
            if (e.getAsJsonObject().get("planId").getAsInt() == planId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray days(JsonObject plan) {
        return plan.getAsJsonArray("days");
    }

    private static JsonObject day(JsonObject plan, int dateSeq) {
        return days(plan).get(dateSeq - 1).getAsJsonObject();
    }

    private static String phone(Request r) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        return account == null ? null : account.phone;
    }

    private static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    private static long millis(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A success with its result. */
    private static JsonObject ok(JsonElement result) {
        JsonObject o = status(0, "ok");
        o.add("result", result);
        return o;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
