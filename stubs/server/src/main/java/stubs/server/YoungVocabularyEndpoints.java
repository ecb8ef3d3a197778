// Stand-in backend: the young app's customised vocabulary plan for 1v1 pupils (daily plan, today's new words, review,
// the wrong-word set, preview) and its study records. The word list comes from young.json; what each pupil learned,
// mastered or got wrong, and each session, are kept in memory and every count is computed from them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class YoungVocabularyEndpoints {
    private static final String[] TYPES = {"new_exercise", "review_exercise", "error_vocab"};
    private static final String[] NAMES = {"新词", "复习", "错词"};
    /** userCode -> the pupil's plan state: learned {word: day}, mastered [word], wrong [word], reviewed {word: day}, sessions [..] */
    private static final Map<String, JsonObject> PLANS = new ConcurrentHashMap<>();
    private static JsonObject corpus;

    private YoungVocabularyEndpoints() {
    }

    static void register(StubServer server, JsonObject data) {
        corpus = data.getAsJsonObject("vocabulary");
        PLANS.clear();

        // 定制学状态：学的词库，入门测评做没做
        server.route("POST", "/student/customizing/status", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            JsonObject status = new JsonObject();
            status.add("trainContentCode", corpus.get("trainContentCode"));
            status.add("groupName", corpus.get("trainCorpusName"));
            YoungEvaluationEndpoints.status(YoungEndpoints.account(r), status);
            return YoungEndpoints.result(200, "success", status);
        });

        // 每日计划和进度
        server.route("POST", "/student/customizing/info", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            String today = LocalDate.now().toString();
            JsonObject info = new JsonObject();
            info.add("trainCorpusName", corpus.get("trainCorpusName"));
            info.add("dayVocabCount", corpus.get("dayVocabCount"));
            info.addProperty("dayMasterVocabCount", learnedOn(plan, today).size());
            info.addProperty("dayReviewVocabCount", due(plan, today).size() + reviewedOn(plan, today));
            info.addProperty("dayReviewDoneVocabCount", reviewedOn(plan, today));
            info.addProperty("masterVocabCount", plan.getAsJsonArray("mastered").size());
            info.addProperty("totalVocabCount", corpus.getAsJsonArray("words").size());
            info.addProperty("wrongVocabCount", plan.getAsJsonArray("wrong").size());
            return YoungEndpoints.result(200, "success", info);
        });

        // 今日新词、复习词、错词的练习题
        server.route("POST", "/student/customizing/studyList", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            return YoungEndpoints.result(200, "success", questions(newWords(plan), r));
        });
        server.route("POST", "/student/customizing/reviewList", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            return YoungEndpoints.result(200, "success", questions(due(plan, LocalDate.now().toString()), r));
        });
        server.route("POST", "/student/customizing/wrongList", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            List<JsonObject> wrong = words(plan.getAsJsonArray("wrong"));
            if (wrong.isEmpty()) return YoungEndpoints.result(1101, "暂无错词", null);
            return YoungEndpoints.result(200, "success", questions(wrong, r));
        });

        // 今日新词预览
        server.route("POST", "/student/customizing/previewList", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            JsonArray list = new JsonArray();
            for (JsonObject word : newWords(plan)) {
                JsonObject item = new JsonObject();
                item.add("word", word.get("word"));
                item.add("translation", word.get("translation"));
                item.addProperty("audioUrl", audio(word, r));
                list.add(item);
            }
            return YoungEndpoints.result(200, "success", list);
        });

        // 提交一次练习（1v1 题组的交给 YoungOneToOneEndpoints）：按答案判对错，更新掌握、错词和复习，记下这次学习
        server.route("POST", "/student/customizing/commit", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            JsonObject body = r.json();
            if (YoungEndpoints.text(body, "trainGroupCode") != null) return YoungOneToOneEndpoints.commit(YoungEndpoints.account(r), body);
            String type = YoungEndpoints.text(body, "trainType");
            String today = LocalDate.now().toString();
            int right = 0;
            int total = 0;
            for (JsonElement e : body.getAsJsonArray("quesAnswers")) {
                JsonObject answer = e.getAsJsonObject();
                JsonObject word = word(YoungEndpoints.text(answer, "quesCode"));
                if (word == null) continue;
                String name = word.get("word").getAsString();
                boolean ok = letter(word).equals(YoungEndpoints.text(answer, "stuAnswer"));
                total++;
                if (ok) right++;
                if ("new_exercise".equals(type)) plan.getAsJsonObject("learned").addProperty(name, today);
                if ("review_exercise".equals(type)) plan.getAsJsonObject("reviewed").addProperty(name, today);
                set(plan.getAsJsonArray("mastered"), name, ok || (!"new_exercise".equals(type) && has(plan.getAsJsonArray("mastered"), name)));
                set(plan.getAsJsonArray("wrong"), name, !ok);
            }
            JsonObject session = new JsonObject();
            session.addProperty("day", today);
            session.addProperty("type", type);
            session.addProperty("count", total);
            session.addProperty("seconds", body.has("totalTimes") ? body.get("totalTimes").getAsInt() : 0);
            plan.getAsJsonArray("sessions").add(session);
            int less = "new_exercise".equals(type) ? corpus.get("dayVocabCount").getAsInt() - learnedOn(plan, today).size()
                    : "error_vocab".equals(type) ? plan.getAsJsonArray("wrong").size() : due(plan, today).size();
            JsonObject vocab = new JsonObject();
            vocab.addProperty("hasNext", less > 0 && newOrDue(plan, type) > 0);
            vocab.addProperty("lessNum", Math.max(less, 0));
            vocab.addProperty("masterNum", right);
            vocab.addProperty("totalNum", total);
            vocab.addProperty("useTimes", session.get("seconds").getAsInt());
            JsonObject result = new JsonObject();
            result.add("vocabResp", vocab);
            result.addProperty("hasVoice", false);
            return YoungEndpoints.result(200, "success", result);
        });

        // 学习记录：按天（最近的在前）和全部
        server.route("POST", "/student/customizing/data", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            return YoungEndpoints.result(200, "success", records(plan, false));
        });
        server.route("POST", "/student/customizing/dataAll", r -> {
            JsonObject plan = plan(r);
            if (plan == null) return YoungEndpoints.expired();
            return YoungEndpoints.result(200, "success", records(plan, true));
        });
    }

    /** The signed-in pupil's plan, begun from the pupil's history in young.json. */
    private static JsonObject plan(Request r) {
        JsonObject account = YoungEndpoints.account(r);
        if (account == null) return null;
        return PLANS.computeIfAbsent(account.get("userCode").getAsString(), code -> {
            JsonObject history = corpus.getAsJsonObject("history");
            JsonObject plan = history.has(code) ? history.getAsJsonObject(code).deepCopy() : new JsonObject();
            for (String key : new String[]{"learned", "reviewed"}) if (!plan.has(key)) plan.add(key, new JsonObject());
            for (String key : new String[]{"mastered", "wrong", "sessions"}) if (!plan.has(key)) plan.add(key, new JsonArray());
            return plan;
        });
    }

    private static List<JsonObject> newWords(JsonObject plan) {
        int left = corpus.get("dayVocabCount").getAsInt() - learnedOn(plan, LocalDate.now().toString()).size();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement w : corpus.getAsJsonArray("words")) {
            if (out.size() >= left) break;
            if (!plan.getAsJsonObject("learned").has(w.getAsJsonObject().get("word").getAsString())) out.add(w.getAsJsonObject());
        }
        return out;
    }

    private static int newOrDue(JsonObject plan, String type) {
        return "new_exercise".equals(type) ? newWords(plan).size() : "review_exercise".equals(type) ? due(plan, LocalDate.now().toString()).size() : 1;
    }

    private static List<String> learnedOn(JsonObject plan, String day) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : plan.getAsJsonObject("learned").entrySet()) {
            if (e.getValue().getAsString().equals(day)) out.add(e.getKey());
        }
        return out;
    }

    private static int reviewedOn(JsonObject plan, String day) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : plan.getAsJsonObject("reviewed").entrySet()) {
            if (e.getValue().getAsString().equals(day)) n++;
        }
        return n;
    }

    /** Words learned before today and not reviewed today. */
    private static List<JsonObject> due(JsonObject plan, String today) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : plan.getAsJsonObject("learned").entrySet()) {
            JsonElement reviewed = plan.getAsJsonObject("reviewed").get(e.getKey());
            if (e.getValue().getAsString().compareTo(today) < 0 && (reviewed == null || !reviewed.getAsString().equals(today))) {
                out.add(byName(e.getKey()));
            }
        }
        return out;
    }

    /** One "choose the meaning" question a word: the meanings of its group of three words, the key is its own. */
    private static JsonArray questions(List<JsonObject> words, Request r) {
        JsonArray all = corpus.getAsJsonArray("words");
        JsonArray list = new JsonArray();
        for (JsonObject word : words) {
            int at = indexOf(word);
            JsonArray options = new JsonArray();
            for (int i = 0; i < 3; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("value", String.valueOf((char) ('A' + i)));
                option.add("option", all.get((at - at % 3 + i) % all.size()).getAsJsonObject().get("translation"));
                options.add(option);
            }
            JsonObject vocabulary = new JsonObject();
            vocabulary.add("word", word.get("word"));
            vocabulary.add("translation", word.get("translation"));
            vocabulary.addProperty("audioUrl", audio(word, r));
            JsonObject sub = new JsonObject();
            sub.addProperty("index", 1);
            sub.add("subContent", word.get("word"));
            sub.add("vocabulary", vocabulary);
            sub.add("options", options);
            JsonArray answers = new JsonArray();
            answers.add(letter(word));
            sub.add("answers", answers);
            JsonArray subQues = new JsonArray();
            subQues.add(sub);
            JsonObject q = new JsonObject();
            q.addProperty("quesCode", "v_" + word.get("word").getAsString());
            q.addProperty("quesTypeCode", "10000600");
            q.addProperty("submitType", 1);
            q.add("refWord", word.get("word"));
            q.add("refWordCode", word.get("word"));
            q.add("subQues", subQues);
            list.add(q);
        }
        return list;
    }

    /** The letter of a word's own meaning among its three options: the word's place in its group of three. */
    private static String letter(JsonObject word) {
        return String.valueOf((char) ('A' + indexOf(word) % 3));
    }

    private static int indexOf(JsonObject word) {
        JsonArray all = corpus.getAsJsonArray("words");
        for (int i = 0; i < all.size(); i++) if (all.get(i).equals(word)) return i;
        return -1;
    }

    private static JsonObject word(String quesCode) {
        return quesCode == null || !quesCode.startsWith("v_") ? null : byName(quesCode.substring(2));
    }

    private static JsonObject byName(String name) {
        for (JsonElement w : corpus.getAsJsonArray("words")) {
            if (w.getAsJsonObject().get("word").getAsString().equals(name)) return w.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> words(JsonArray names) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement n : names) out.add(byName(n.getAsString()));
        return out;
    }

    private static String audio(JsonObject word, Request r) {
        return "http://" + r.header("Host") + "/files/" + word.get("word").getAsString() + ".wav";
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static void set(JsonArray array, String value, boolean in) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).getAsString().equals(value)) array.remove(i);
        if (in) array.add(value);
    }

    /** The days' records (latest first): what was practised, how many words, how long. */
    private static JsonObject records(JsonObject plan, boolean all) {
        Map<String, int[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (JsonElement e : plan.getAsJsonArray("sessions")) {
            JsonObject s = e.getAsJsonObject();
            String day = s.get("day").getAsString();
            days.computeIfAbsent(day, d -> new int[1])[0] += s.get("seconds").getAsInt();
            counts.computeIfAbsent(day, d -> new LinkedHashMap<>()).merge(s.get("type").getAsString(), s.get("count").getAsInt(), Integer::sum);
        }
        JsonArray list = new JsonArray();
        int seconds = 0;
        for (Map.Entry<String, int[]> day : days.entrySet()) {
            seconds += day.getValue()[0];
            JsonArray groups = new JsonArray();
            for (int t = 0; t < TYPES.length; t++) {
                Integer n = counts.get(day.getKey()).get(TYPES[t]);
                if (n == null) continue;
                JsonObject g = new JsonObject();
                g.addProperty("desc", NAMES[t]);
                g.addProperty("done", true);
                g.addProperty("quesCount", n);
                g.addProperty("timeDesc", n + "词");
                g.addProperty("type", t + 1);
                groups.add(g);
            }
            JsonObject d = new JsonObject();
            d.addProperty("day", day.getKey());
            d.add("groups", groups);
            d.addProperty("totalTrainTime", day.getValue()[0]);
            d.addProperty("totalTrainTimeStr", minutes(day.getValue()[0]));
            list.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("days", list);
        out.addProperty("studyDayCount", days.size());
        out.addProperty("timeDesc", minutes(seconds));
        return out;
    }

    private static String minutes(int seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
