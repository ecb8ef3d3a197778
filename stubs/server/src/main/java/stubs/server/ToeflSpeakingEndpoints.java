// Stand-in backend: the TOEFL trainer's endpoints of read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller).
 * Content comes from toefl-speaking.json; the first "freeCount" questions of a module are open to
 * everyone, the others stay locked until bought. Question audio (a short tone) and unit archives
 * are made here. Sentence speaking's recordings go to the cloud storage's
 * stand-in; the group sent keeps their urls.
 */
final class ToeflSpeakingEndpoints {
    /** account id -> "module:question" -> passed attempts */
    private static final Map<Integer, Map<String, Integer>> passes = new HashMap<>();
    /** account id -> "module:question" -> the answer sent, "module:group:id" -> the group sent */
    private static final Map<Integer, Map<String, JsonObject>> answers = new HashMap<>();
    private static JsonObject data;

    private ToeflSpeakingEndpoints() {
    }

    static void register(StubServer server) {
        data = StubServer.data("toefl-speaking.json").getAsJsonObject();

        // a question's model audio: 0.5 s of an 8-bit tone, every byte below 0x80 so that the text body keeps it
        server.route("GET", "/files/speaking/{name}", r -> {
            StringBuilder wav = new StringBuilder("RIFF\u0060\u000f\0\0WAVEfmt \u0010\0\0\0\u0001\0\u0001\0\u0040\u001f\0\0\u0040\u001f\0\0\u0001\0\u0008\0data\u003c\u000f\0\0");
            for (int i = 0; i < 3900; i++) wav.append((char) (64 + (int) (60 * Math.sin(i * 2 * Math.PI * 440 / 8000))));
            return wav.toString();
        });

        // read-aloud (module 23) and recitation (module 26, the same passages): list, question, attempt
        server.route("GET", "/speak/readingList", r -> {
            JsonObject o = list(r, "reading", 0);
            o.add("totalCount", data.getAsJsonObject("reading").get("passCount"));
            return o;
        });
        server.route("GET", "/recitation/recitationList", r -> list(r, "recitation", -1));
        server.route("GET", "/speak/getReading", r -> detail(r, "reading"));
        server.route("GET", "/recitation/getRecitation", r -> detail(r, "recitation"));

        // the app scores on the device: read-aloud sends only a passed attempt, recitation each attempt with p2 = 1 when passed
        server.route("GET", "/speak/addReadingResult", r -> attempt(r, "reading", true));
        server.route("GET", "/recitation/addRecitationResult", r -> attempt(r, "recitation", "1".equals(r.param("p2"))));

        server.route("GET", "/recitation/getRecitationResult", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonArray questions = data.getAsJsonObject("recitation").getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = resolve(questions.get(i).getAsJsonObject());
                if (!q.get("id").getAsString().equals(r.param("mQuestionId"))) continue;
                JsonObject result = new JsonObject();
                result.add("questionSeq", q.get("sequenceNumber"));
                JsonObject next = i + 1 < questions.size() ? questions.get(i + 1).getAsJsonObject() : null;
                result.addProperty("nextQuestionId", next == null ? 0 : next.get("id").getAsInt());
                result.addProperty("nextQuestionPass", next != null && passed(account, "recitation:" + next.get("id").getAsInt()) > 0);
                JsonObject o = ok();
                o.add("result", result);
                return o;
            }
            return fail("题目不存在");
        });
        // sentence groups of translation and dictation: the answers sent are kept per user
        for (String module : new String[]{"translate", "dictation"}) {
            server.route("GET", "/" + module + "/get", r -> group(ToeflEndpoints.caller(r), module, r.param("groupId")));
            server.route("POST", "/" + module + "/submit", r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                JsonObject body = r.json();
                if (account == null) return fail("请先登录");
                if (!body.has("results") || body.getAsJsonArray("results").size() == 0) return fail("没有答案");
                synchronized (answers) {
                    Map<String, JsonObject> kept = answers.computeIfAbsent(account.id, k -> new HashMap<>());
                    for (JsonElement e : body.getAsJsonArray("results")) {
                        JsonObject answer = e.getAsJsonObject();
                        kept.put(module + ":" + answer.get("questionId").getAsInt(), answer);
                    }
                    // the speed that the app measured over the group
                    kept.put(module + ":group:" + body.get("groupId").getAsInt(), body);
                    ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
                }
                return ok();
            });
        }
        server.route("POST", "/dictation/compare", r -> {
            JsonObject body = r.json();
            return compare(body.get("standardAnswer").getAsString(), body.has("answer") ? body.get("answer").getAsString() : "");
        });
        // grammar units, important and difficult, practised with ToeflExerciseEndpoints' grammar groups; the list is
        // requested with no token, so no user's results show and each type's first unit is the one open
        server.route("GET", "/api/v1/grammar_types", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("grammar")) {
                JsonArray ids = e.getAsJsonObject().getAsJsonArray("groups");
                JsonArray groups = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject g = new JsonObject();
                    g.add("id", id);
                    groups.add(g);
                }
                JsonObject type = new JsonObject();
                type.add("name", e.getAsJsonObject().get("name"));
                type.add("current_group_id", ids.get(0));
                type.add("grammar_groups", groups);
                types.add(type);
            }
            JsonObject o = new JsonObject();
            o.add("grammar_types", types);
            return o;
        });
        // vocabulary word lists: the group's audio archive (one n.mp3 a word), its words, the group marked done
        server.route("GET", "/files/words/{name}", r -> {
            JsonObject g = byId("words", "groupId", r.pathVar("name").replace(".zip", ""));
            if (g == null) return Response.status(404, fail("没有这个文件"));
            Map<String, String> files = new java.util.LinkedHashMap<>();
            int n = 1;
            for (JsonElement w : g.getAsJsonArray("words")) files.put((n++) + ".mp3", "audio of the word " + w.getAsJsonObject().get("wordEn").getAsString());
            return asciiZip(files);
        });
        server.route("GET", "/wordsQuestion/get", r -> {
            JsonObject g = byId("words", "groupId", r.param("groupId"));
            JsonArray rows = new JsonArray();
            if (g != null) {
                for (JsonElement w : g.getAsJsonArray("words")) {
                    JsonObject row = w.getAsJsonObject().deepCopy();
                    row.addProperty("sequenceNumber", rows.size() + 1);
                    rows.add(row);
                }
            }
            JsonObject o = ok();
            o.add("rows", rows);
            return o;
        });
        server.route("POST", "/wordsQuestion/submit", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject body = r.json();
            if (account == null) return Response.status(401, fail("请先登录"));
            keep(account, "words:group:" + body.get("wordGroupId").getAsInt(), body);
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            return ok();
        });
        // vocabulary groups; nothing here keeps vocabulary results, so no group has a rate yet and the first is open
        server.route("GET", "/api/v1/vocabulary_groups", r -> {
            // one unit's words (key-vocabulary practice) are the exercise modules' data
            if (r.param("sequence_number") != null) return ToeflExerciseEndpoints.vocabularyUnit(r);
            JsonArray groups = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("vocabulary")) {
                JsonObject g = new JsonObject();
                g.add("id", id);
                g.addProperty("sequence_number", String.valueOf(groups.size() + 1));
                g.addProperty("rate", "-1");
                g.addProperty("group_level", "0");
                g.addProperty("avg_speed", "0");
                groups.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("vocabulary_groups", groups);
            o.add("current_group_id", data.getAsJsonArray("vocabulary").get(0));
            return o;
        });
        // follow-read and retell units: the unit's model audio (one n.mp3 a sentence), its sentences, the
        // result that the app scored (questionResult "1:1,2:2," with 1 passed) kept per user
        server.route("GET", "/files/readafter/{name}", r -> {
            JsonObject unit = byId("readafter", "groupId", r.pathVar("name").replace(".zip", ""));
            if (unit == null) return Response.status(404, fail("没有这个文件"));
            Map<String, String> files = new java.util.LinkedHashMap<>();
            for (JsonElement e : unit.getAsJsonArray("sentences")) files.put((files.size() + 1) + ".mp3", "model reading: " + e.getAsJsonObject().get("en").getAsString());
            return asciiZip(files);
        });
        server.route("GET", "/learning/question/getOralQuestionList.action", r -> {
            JsonObject unit = byId("readafter", "groupId", r.param("unitId"));
            if (unit == null) return fail("单元不存在");
            JsonObject o = ok();
            o.add("result", sentences(unit, null));
            return o;
        });
        server.route("POST", "/learning/exerciseResult/addOralResult.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject body = r.json();
            JsonObject unit = byId("readafter", "groupId", body.get("unitId").getAsString());
            if (account == null) return Response.status(401, fail("请先登录"));
            if (unit == null) return fail("单元不存在");
            keep(account, "readafter:" + body.get("moduleType").getAsInt() + ":" + body.get("unitId").getAsInt(), body);
            ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
            return oralResult(unit, body);
        });
        server.route("GET", "/learning/exerciseResult/getOralResult.action", r -> {
            JsonObject unit = byId("readafter", "groupId", r.param("unitId"));
            JsonObject kept = kept(ToeflEndpoints.caller(r), "readafter:" + r.param("moduleType") + ":" + r.param("unitId"));
            if (unit == null || kept == null) return fail("还没有练习结果");
            return oralResult(unit, kept);
        });
        // the follow-read (moduleType 1) or retell (2) units of the caller: the first is open, each next once the one
        // before was passed at 90% or more; a done unit's level is its trophy; "rate" is the share of units passed
        server.route("GET", "/question/oralGroupList.action", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonArray units = new JsonArray();
            int passed = 0;
            boolean open = true;
            for (JsonElement e : data.getAsJsonArray("readafter")) {
                int id = e.getAsJsonObject().get("groupId").getAsInt();
                JsonObject kept = kept(account, "readafter:" + r.param("moduleType") + ":" + id);
                double rate = kept == null ? -1 : kept.get("rate").getAsDouble();
                JsonObject unit = new JsonObject();
                unit.addProperty("group_id", id);
                unit.addProperty("group_sequence_number", String.valueOf(units.size() + 1));
                unit.addProperty("zip_url", "http://" + r.header("Host") + "/files/readafter/" + id + ".zip");
                unit.addProperty("rate", kept == null ? "" : kept.get("rate").getAsString());
                unit.addProperty("group_level", kept != null ? (rate >= 90 ? 1 : 0) : open ? -2 : -1);
                if (rate >= 90) passed++;
                open = rate >= 90;
                units.add(unit);
            }
            JsonObject o = ok();
            o.add("result", units);
            o.addProperty("rate", 100.0 * passed / units.size());
            return o;
        });
        // sentence speaking: the group's model audio (one n.mp3 a sentence), its sentences with the
        // caller's kept recording url, and the group submitted (each sentence's uploaded recording) kept per user
        server.route("GET", "/files/sentence/{name}", r -> {
            JsonObject group = byId("sentenceSpeak", "groupId", r.pathVar("name").replace(".zip", ""));
            if (group == null) return Response.status(404, fail("没有这个文件"));
            Map<String, String> files = new java.util.LinkedHashMap<>();
            for (JsonElement e : group.getAsJsonArray("sentences")) files.put((files.size() + 1) + ".mp3", "model sentence: " + e.getAsJsonObject().get("en").getAsString());
            return asciiZip(files);
        });
        // the first version's screens (module 21) and the second's (module 24) call the same routes under two names
        for (String path : new String[]{"/sentenceSpeak/", "/newSentenceSpeak/"}) {
            server.route("GET", path + "get", r -> {
                JsonObject group = byId("sentenceSpeak", "groupId", r.param("groupId"));
                if (group == null) return fail("题组不存在");
                JsonObject kept = kept(ToeflEndpoints.caller(r), path + r.param("groupId"));
                JsonArray list = new JsonArray();
                for (JsonElement e : group.getAsJsonArray("sentences")) {
                    JsonObject sentence = e.getAsJsonObject().deepCopy();
                    sentence.add("groupId", group.get("groupId"));
                    sentence.addProperty("questionSeq", list.size() + 1);
                    if (kept != null) {
                        for (JsonElement a : kept.getAsJsonArray("results")) {
                            if (a.getAsJsonObject().get("questionId").equals(sentence.get("questionId"))) sentence.add("url", a.getAsJsonObject().get("audioUrl"));
                        }
                    }
                    list.add(sentence);
                }
                JsonObject o = ok();
                o.add("result", list);
                return o;
            });
            server.route("POST", path + "submit", r -> {
                ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
                JsonObject body = r.json();
                if (account == null) return Response.status(401, fail("请先登录"));
                if (byId("sentenceSpeak", "groupId", body.get("groupId").getAsString()) == null) return fail("题组不存在");
                keep(account, path + body.get("groupId").getAsInt(), body);
                ToeflStudyEndpoints.exerciseDone(account, body.get("exerciseId"));
                return ok();
            });
        }
        // sound-meaning units, word and sentence; nothing here keeps their results, so each list's first unit is open
        for (String kind : new String[]{"word", "sentence"}) {
            server.route("GET", "/api/v2/listen_vocabulary_" + kind + "_groups", r -> {
                JsonArray ids = data.getAsJsonObject("listenVocabulary").getAsJsonArray(kind);
                JsonArray groups = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject g = new JsonObject();
                    g.add("id", id);
                    g.addProperty("sequence_number", String.valueOf(groups.size() + 1));
                    g.addProperty("avg_speed", "");
                    g.addProperty("zip_url", "http://" + r.header("Host") + "/files/listenvocal/" + id.getAsInt() + ".zip");
                    g.addProperty("rate", "");
                    g.addProperty("group_level", "");
                    g.add("error_question_ids", new JsonArray());
                    groups.add(g);
                }
                JsonObject o = new JsonObject();
                o.add("listen_vocabulary_" + kind + "_groups", groups);
                o.add("current_group_id", ids.get(0));
                return o;
            });
        }
        server.route("GET", "/files/listenvocal/{name}", r -> ToeflExerciseEndpoints.soundMeaningArchive(r.pathVar("name")));
        // memory rewriting: the app marks the rewrite; the rate, time and answer sent are kept per user
        server.route("GET", "/memoryQuestion/getQuestionList", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonArray list = new JsonArray();
            int current = 0;
            boolean open = true;
            for (JsonElement e : data.getAsJsonArray("memory")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject kept = kept(account, "memory:" + q.get("id").getAsInt());
                JsonObject o = new JsonObject();
                o.add("id", q.get("id"));
                o.addProperty("sequence_number", String.valueOf(list.size() + 1));
                o.addProperty("top_score", kept == null ? "" : kept.get("question_rate").getAsString());
                o.addProperty("group_level", kept == null ? 0 : kept.get("group_level").getAsInt());
                o.add("content", q.get("title"));
                list.add(o);
                // the first question and each one after a question rewritten at level 3 or more are open
                if (open) current = q.get("id").getAsInt();
                open = open && kept != null && kept.get("group_level").getAsInt() >= 3;
            }
            JsonObject o = ok();
            o.add("reproduction_questions", list);
            o.addProperty("current_question_id", current);
            return o;
        });
        server.route("GET", "/memoryQuestion/getQuestionDetail", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            int number = 1;
            for (JsonElement e : data.getAsJsonArray("memory")) {
                JsonObject q = e.getAsJsonObject();
                if (!q.get("id").getAsString().equals(r.param("questionId"))) {
                    number++;
                    continue;
                }
                JsonObject o = ok();
                JsonObject kept = kept(account, "memory:" + q.get("id").getAsInt());
                StringBuilder en = new StringBuilder();
                StringBuilder ch = new StringBuilder();
                JsonArray samples = new JsonArray();
                for (JsonElement p : q.getAsJsonArray("passages")) {
                    JsonObject sample = p.getAsJsonObject().deepCopy();
                    JsonObject passage = kept(account, "memory:passage:" + sample.get("id").getAsInt());
                    sample.addProperty("rate", passage == null ? "0" : passage.get("sample_rate").getAsString());
                    samples.add(sample);
                    en.append(en.length() == 0 ? "" : "\n").append(sample.get("en").getAsString());
                    ch.append(ch.length() == 0 ? "" : "\n").append(sample.get("ch").getAsString());
                }
                o.add("question_id", q.get("id"));
                o.addProperty("question_sequence_number", String.valueOf(number));
                o.addProperty("content", en.toString());
                o.addProperty("content_ch", ch.toString());
                o.add("reproduction_samples", samples);
                if (kept != null) {
                    for (String name : new String[]{"question_rate", "group_level", "avg_speed", "answer_content", "is_look_answer"}) o.add(name, kept.get(name));
                }
                return o;
            }
            return fail("题目不存在");
        });
        server.route("POST", "/memoryQuestion/submitCompleteDocument", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject body = r.json();
            if (account == null) return Response.status(401, fail("请先登录"));
            double rate = body.get("question_rate").getAsDouble();
            int seconds = Math.max(1, body.get("spend_time").getAsInt());
            String answer = body.has("answer_content") ? body.get("answer_content").getAsString().trim() : "";
            JsonObject kept = new JsonObject();
            kept.addProperty("question_rate", rate);
            // the marking rule of the app's evaluator: 90 % or more, the faster the higher
            kept.addProperty("group_level", rate < 90 ? 0 : seconds / 60 <= 24 ? 4 : seconds / 60 <= 27 ? 3 : seconds / 60 <= 30 ? 2 : 1);
            kept.addProperty("avg_speed", String.format(java.util.Locale.US, "%.2f", (answer.isEmpty() ? 0 : answer.split("\\s+").length) * 60.0 / seconds));
            kept.addProperty("answer_content", answer);
            kept.add("is_look_answer", body.get("is_look_answer"));
            keep(account, "memory:" + body.get("reproduction_question_id").getAsInt(), kept);
            ToeflStudyEndpoints.exerciseDone(account, body.get("custom_exercise_id"));
            JsonObject o = new JsonObject();
            o.add("avg_speed", kept.get("avg_speed"));
            o.add("group_level", kept.get("group_level"));
            o.addProperty("is_reward_coupon", false);
            return o;
        });
        server.route("POST", "/memoryQuestion/submitPassage", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject body = r.json();
            if (account == null) return fail("请先登录");
            keep(account, "memory:passage:" + body.get("sample_id").getAsInt(), body);
            ToeflStudyEndpoints.exerciseDone(account, body.get("custom_exercise_id"));
            return ok();
        });
    }

    /** The unit's sentences, each marked correct or not from a kept "1:1,2:2," result when there is one. */
    private static JsonArray sentences(JsonObject unit, String questionResult) {
        Map<String, String> marks = new HashMap<>();
        for (String mark : questionResult == null ? new String[0] : questionResult.split(",")) {
            if (mark.contains(":")) marks.put(mark.split(":")[0], mark.split(":")[1]);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : unit.getAsJsonArray("sentences")) {
            JsonObject sentence = e.getAsJsonObject().deepCopy();
            sentence.addProperty("questionSeq", list.size() + 1);
            sentence.addProperty("isCorrect", "1".equals(marks.get(String.valueOf(list.size() + 1))) ? 1 : 0);
            list.add(sentence);
        }
        return list;
    }

    private static JsonObject oralResult(JsonObject unit, JsonObject kept) {
        JsonObject entity = new JsonObject();
        entity.add("rate", kept.get("rate"));
        entity.addProperty("groupLevel", kept.get("rate").getAsInt() >= 90 ? 1 : 0);
        entity.addProperty("isRewardCoupon", 0);
        entity.add("resultMessages", sentences(unit, kept.get("questionResult").getAsString()));
        JsonObject o = ok();
        o.add("readAfterSubmitEntity", entity);
        return o;
    }

    private static JsonObject byId(String module, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(module)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * A stored zip of the files whose every byte is below 0x80, so that the text body keeps it: each
     * file ends in a number chosen so that its checksum allows it, and a padding grows until the
     * offsets do.
     */
    static String asciiZip(Map<String, String> files) throws java.io.IOException {
        for (String padding = ""; ; padding += " ") {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (Map.Entry<String, String> file : files.entrySet()) {
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    byte[] content;
                    int salt = 0;
                    do {
                        content = (file.getValue() + padding + "\n" + salt++).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                        crc.reset();
                        crc.update(content);
                    } while ((crc.getValue() & 0x80808080L) != 0);
                    java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(file.getKey());
                    entry.setMethod(java.util.zip.ZipEntry.STORED);
                    entry.setSize(content.length);
                    entry.setCrc(crc.getValue());
                    entry.setTimeLocal(java.time.LocalDateTime.of(1980, 1, 1, 0, 0, 2));
                    zip.putNextEntry(entry);
                    zip.write(content);
                    zip.closeEntry();
                }
            }
            byte[] out = bytes.toByteArray();
            boolean ascii = true;
            for (byte b : out) ascii &= b >= 0;
            if (ascii) return new String(out, java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    private static JsonObject kept(ToeflEndpoints.Account account, String key) {
        synchronized (answers) {
            return account == null || !answers.containsKey(account.id) ? null : answers.get(account.id).get(key);
        }
    }

    private static void keep(ToeflEndpoints.Account account, String key, JsonObject value) {
        synchronized (answers) {
            answers.computeIfAbsent(account.id, k -> new HashMap<>()).put(key, value);
        }
    }

    /** A sentence group with the caller's kept answers; for dictation each answer's comparison and the group's rate. */
    private static JsonObject group(ToeflEndpoints.Account account, String module, String groupId) {
        for (JsonElement g : data.getAsJsonArray(module)) {
            if (!g.getAsJsonObject().get("groupId").getAsString().equals(groupId)) continue;
            JsonArray sentences = new JsonArray();
            int correct = 0;
            int total = 0;
            int number = 1;
            synchronized (answers) {
                Map<String, JsonObject> kept = account == null ? new HashMap<>() : answers.getOrDefault(account.id, new HashMap<>());
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("sentences")) {
                    JsonObject sentence = e.getAsJsonObject().deepCopy();
                    sentence.add("groupId", g.getAsJsonObject().get("groupId"));
                    sentence.addProperty("questionSequenceNumber", number++);
                    JsonObject answer = kept.get(module + ":" + sentence.get("questionId").getAsInt());
                    if (answer != null) {
                        sentence.add("userAnswer", answer.get("answer"));
                        JsonObject compared = compare(sentence.get("english").getAsString(), answer.get("answer").getAsString());
                        sentence.add("memoryWriteVO", compared.get("result"));
                        correct += compared.get("correct").getAsInt();
                        total += compared.get("total").getAsInt();
                    }
                    sentences.add(sentence);
                }
                JsonObject o = ok();
                o.add("result", sentences);
                o.addProperty("correct", correct);
                o.addProperty("total", total);
                o.addProperty("rate", total == 0 ? 0 : correct / (double) total);
                JsonObject submitted = kept.get(module + ":group:" + groupId);
                o.add("avgSpeed", submitted == null ? null : submitted.get("avgSpeed"));
                return o;
            }
        }
        return fail("题目不存在");
    }

    /** Marks each word of the reference that the answer has, in order (longest common subsequence, case and punctuation aside). */
    private static JsonObject compare(String standard, String answer) {
        String[] want = standard.trim().split("\\s+");
        String[] got = answer.trim().isEmpty() ? new String[0] : answer.trim().split("\\s+");
        int[][] lcs = new int[want.length + 1][got.length + 1];
        for (int i = want.length - 1; i >= 0; i--) {
            for (int j = got.length - 1; j >= 0; j--) {
                lcs[i][j] = word(want[i]).equals(word(got[j])) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        JsonArray result = new JsonArray();
        int correct = 0;
        for (int i = 0, j = 0; i < want.length; ) {
            boolean hit = j < got.length && word(want[i]).equals(word(got[j]));
            if (!hit && j < got.length && lcs[i + 1][j] < lcs[i][j + 1]) {
                j++;
                continue;
            }
            correct += hit ? 1 : 0;
            JsonObject w = new JsonObject();
            w.addProperty("content", want[i++] + " ");
            w.addProperty("isCorrect", hit ? 1 : 0);
            result.add(w);
            if (hit) j++;
        }
        JsonObject o = ok();
        o.addProperty("correct", correct);
        o.addProperty("total", want.length);
        o.add("result", result);
        return o;
    }

    private static String word(String w) {
        return w.replaceAll("[^\\p{L}\\p{N}']", "").toLowerCase();
    }


    /** The module's questions for the caller: 1 passed, -2 open with no pass yet, the locked level past the free ones. */
    private static JsonObject list(Request r, String module, int lockedLevel) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        JsonObject m = data.getAsJsonObject(module);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : m.getAsJsonArray("questions")) {
            JsonObject q = resolve(e.getAsJsonObject());
            int done = passed(account, module + ":" + q.get("id").getAsInt());
            JsonObject o = new JsonObject();
            o.add("questionId", q.get("id"));
            o.add("sequenceNumber", q.get("sequenceNumber"));
            o.addProperty("audioUrl", audioUrl(r, q));
            o.addProperty("exerciseAmount", done);
            o.addProperty("groupLevel", done >= m.get("passCount").getAsInt() ? 1 : index < m.get("freeCount").getAsInt() ? -2 : lockedLevel);
            list.add(o);
            index++;
        }
        JsonObject o = ok();
        o.add("result", list);
        return o;
    }

    private static JsonObject detail(Request r, String module) {
        JsonObject q = question(module, r.param("mQuestionId"));
        if (q == null) return fail("题目不存在");
        JsonObject detail = new JsonObject();
        detail.add("sequenceNumber", q.get("sequenceNumber"));
        detail.addProperty("audioUrl", audioUrl(r, q));
        detail.add("content", q.get("content"));
        detail.add("sectionList", q.get("sections"));
        detail.addProperty("exerciseAmount", passed(ToeflEndpoints.caller(r), module + ":" + q.get("id").getAsInt()));
        JsonObject o = ok();
        o.add("result", detail);
        return o;
    }

    private static Object attempt(Request r, String module, boolean isPassed) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        JsonObject q = question(module, r.param("mQuestionId"));
        if (account == null) return fail("请先登录");
        if (q == null) return fail("题目不存在");
        String key = module + ":" + q.get("id").getAsInt();
        if (isPassed) ToeflStudyEndpoints.exerciseDone(account, r.param("custom_exercise_id"));
        JsonObject result = new JsonObject();
        result.addProperty("isRewardCoupon", 0);
        result.addProperty("exerciseAmount", isPassed ? pass(account, key) : passed(account, key));
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    /** A recitation question takes the passage of the read-aloud question that it names. */
    private static JsonObject resolve(JsonObject q) {
        if (!q.has("reading")) return q;
        JsonObject out = question("reading", q.get("reading").getAsString()).deepCopy();
        out.add("id", q.get("id"));
        return out;
    }

    private static String audioUrl(Request r, JsonObject q) {
        return "http://" + r.header("Host") + "/files/speaking/" + q.get("id").getAsInt() + ".wav";
    }

    private static JsonObject question(String module, String id) {
        for (JsonElement e : data.getAsJsonObject(module).getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return resolve(e.getAsJsonObject());
        }
        return null;
    }

    private static int passed(ToeflEndpoints.Account account, String key) {
        synchronized (passes) {
            if (account == null || !passes.containsKey(account.id)) return 0;
            return passes.get(account.id).getOrDefault(key, 0);
        }
    }

    private static int pass(ToeflEndpoints.Account account, String key) {
        synchronized (passes) {
            return passes.computeIfAbsent(account.id, k -> new HashMap<>()).merge(key, 1, Integer::sum);
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
    }
}
