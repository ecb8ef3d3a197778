// Stand-in backend: the TOEFL trainer's endpoints of the home screen's sections, study plans, homework, history, explanations and the forum.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home screen's sections, study plans, homework, history, explanations and the forum, per user (the signed-in user
 * found by ToeflEndpoints.caller). Plans with their units, days, exercises, audio lessons and videos, the homework,
 * micro-courses and forum topics come from toefl-study.json; each user's joined plans (in their order), current day,
 * shown "today finished" pages, done exercises, watched videos and the wrong-word book are kept here, with the
 * micro-courses bought and the forum's new topics and replies.
 */
public final class ToeflStudyEndpoints {
    private ToeflStudyEndpoints() {
    }

    /** One user's study state. */
    static final class State {
        final ToeflEndpoints.Account account;
        final Map<Integer, Integer> plans = new LinkedHashMap<>(); // joined plan id -> current day id (0: none yet)
        final Set<Integer> shownPages = new HashSet<>(); // day ids whose "today finished" page was shown
        final Map<Integer, Long> done = new HashMap<>(); // exercise id -> when it was done (epoch ms)
        final Set<String> seen = new HashSet<>(); // plan videos watched, "<videoId>/<lessionId>"
        final Set<String> wrongWords = new HashSet<>(); // the wrong-word book: words answered wrong, not right since
        final Set<String> removedWords = new HashSet<>(); // words answered right again, so taken out of the book
        final Map<Integer, JsonObject> jobAnswers = new HashMap<>(); // homework exercise id -> its marked answers

        State(ToeflEndpoints.Account account) {
            this.account = account;
        }
    }

    private static final Map<Integer, State> states = new HashMap<>();
    private static final List<JsonObject> topics = new ArrayList<>(); // forum topics, those of the data file first
    private static final Map<Integer, List<JsonObject>> replies = new HashMap<>(); // topic id -> replies
    private static final Map<String, Set<Integer>> courses = new HashMap<>(); // phone -> micro-courses bought
    private static JsonObject data;

    static void register(StubServer server) {
        synchronized (states) {
            if (data == null) {
                data = StubServer.data("toefl-study.json").getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("forum")) topics.add(e.getAsJsonObject().deepCopy());
            }
        }

        // a label's plans, with the caller's stars (done exercises) and progress in each
        server.route("GET", "/learning/lianlian/app/plan/label/{id}", r -> {
            State s = state(r);
            JsonArray plans = new JsonArray();
            for (JsonObject plan : plans()) {
                if (!plan.get("labelId").getAsString().equals(r.pathVar("id"))) continue;
                JsonObject p = new JsonObject();
                p.add("id", plan.get("id"));
                p.add("name", plan.get("name"));
                p.add("labelId", plan.get("labelId"));
                List<JsonObject> exercises = exercises(plan);
                int done = done(s, exercises);
                JsonObject stats = new JsonObject();
                stats.addProperty("getStars", done);
                stats.addProperty("totalStars", exercises.size());
                stats.addProperty("learingPercent", String.valueOf(percent(done, exercises.size())));
                p.add("customPlanStatistics", stats);
                plans.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("labelId", Integer.parseInt(r.pathVar("id")));
            o.add("listPlans", plans);
            return o;
        });

        // one plan's units: the caller's rank and progress in each; a unit opens once the one before it is done
        server.route("GET", "/learning/lianlian/app/plan/{id}", r -> {
            State s = state(r);
            JsonObject plan = plan(Integer.parseInt(r.pathVar("id")));
            if (plan == null) return notFound("没有这个计划");
            JsonObject o = new JsonObject();
            o.add("planId", plan.get("id"));
            o.add("planName", plan.get("name"));
            o.add("imageWebColor", plan.get("imageWebColor"));
            o.addProperty("planStatus", status(s, plan));
            o.addProperty("iscontinue", s != null && s.plans.containsKey(plan.get("id").getAsInt()) ? 1 : 0);
            JsonArray units = new JsonArray();
            boolean open = true;
            for (JsonElement e : plan.getAsJsonArray("units")) {
                JsonObject unit = e.getAsJsonObject();
                List<JsonObject> exercises = exercises(unit);
                int percent = percent(done(s, exercises), exercises.size());
                JsonObject u = new JsonObject();
                u.add("id", unit.get("id"));
                u.add("name", unit.get("name"));
                u.add("title", unit.get("title"));
                u.addProperty("rank", rank(s, exercises));
                u.addProperty("donePercent", percent);
                u.addProperty("unitLock", open ? 1 : 0);
                units.add(u);
                open = percent == 100;
            }
            o.add("listUnit", units);
            return o;
        });

        // one day of a plan: the asked day, else the unit's first day, else the caller's current day
        server.route("GET", "/newPlan/getTodayHyPlan", r -> {
            State s = state(r);
            JsonObject plan = plan(intParam(r, "planId"));
            if (plan == null) return notFound("没有这个计划");
            List<JsonObject> days = days(plan);
            JsonObject day = null;
            int dayId = intParam(r, "dayId");
            int unitId = intParam(r, "unitId");
            Integer current = s == null ? null : s.plans.get(plan.get("id").getAsInt());
            for (JsonElement e : plan.getAsJsonArray("units")) {
                JsonObject unit = e.getAsJsonObject();
                for (JsonElement d : unit.getAsJsonArray("days")) {
                    int id = d.getAsJsonObject().get("dayId").getAsInt();
                    if (id == dayId || dayId == 0 && (unitId != 0 ? unit.get("id").getAsInt() == unitId && day == null
                            : current != null && id == current)) day = d.getAsJsonObject();
                }
            }
            if (day == null) day = days.get(0);
            return dayPlan(s, plan, days, day, "http://" + r.header("Host"));
        });

        // the day the user is on, and joining a plan
        server.route("GET", "/newPlan/updatePlanDay", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            synchronized (states) {
                if (s.plans.containsKey(intParam(r, "planId"))) s.plans.put(intParam(r, "planId"), intParam(r, "dayId"));
            }
            return ok("ok");
        });
        server.route("GET", "/newPlan/openPlan", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            if (plan(intParam(r, "planId")) == null) return notFound("没有这个计划");
            synchronized (states) {
                s.plans.putIfAbsent(intParam(r, "planId"), 0);
            }
            return ok("已加入计划");
        });
        // a plan video's player id (CC video); watching it is kept
        server.route("GET", "/newPlan/getCCPlayerId", r -> {
            State s = state(r);
            for (JsonObject plan : plans()) {
                for (JsonElement e : plan.has("videos") ? plan.getAsJsonArray("videos") : new JsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("videoId").getAsInt() != intParam(r, "videoId") || v.get("lessionId").getAsInt() != intParam(r, "lessionId")) continue;
                    if (!v.get("free").getAsBoolean() && status(s, plan) != 12) return Response.status(403, ok("该视频需购买计划后观看"));
                    if (s != null) {
                        synchronized (states) {
                            s.seen.add(intParam(r, "videoId") + "/" + intParam(r, "lessionId"));
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", v.get("lessionId").getAsInt());
                    o.addProperty("type", 2);
                    o.add("broadcastId", v.get("ccVideoId"));
                    o.add("name", v.get("name"));
                    o.add("planName", plan.get("name"));
                    return o;
                }
            }
            return notFound("没有这个视频");
        });
        server.route("GET", "/newPlan/updateShowPageStatus", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            synchronized (states) {
                s.shownPages.add(intParam(r, "dayId"));
            }
            return ok("ok");
        });
        registerPlans(server);
        registerHomework(server);
        registerMicroCourses(server);
        registerHistory(server);
        registerForum(server);
        registerAudio(server);
        registerWrongWords(server);
    }

    private static void registerPlans(StubServer server) {
        // all plans, a page at a time (offset is the page number, from 1)
        server.route("GET", "/learning/app/plan", r -> {
            State s = state(r);
            List<JsonObject> plans = plans();
            int limit = Math.max(1, intParam(r, "limit"));
            int from = (Math.max(1, intParam(r, "offset")) - 1) * limit;
            JsonArray rows = new JsonArray();
            for (int i = from; i < plans.size() && i < from + limit; i++) {
                JsonObject plan = plans.get(i);
                JsonObject row = summary(s, plan);
                row.add("imageAppList", plan.get("imageWebColor"));
                row.addProperty("isAdd", status(s, plan) == 12 ? 1 : 0);
                row.addProperty("isPay", 0);
                row.addProperty("startPrice", 0);
                row.addProperty("learnNumber", learners(plan));
                JsonObject teacher = new JsonObject();
                teacher.add("nameCn", plan.get("teacher"));
                row.add("teacher", teacher);
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", plans.size());
            o.add("rows", rows);
            return o;
        });

        // the caller's plans in their order; a plan is deleted and the order kept by plan id
        server.route("GET", "/learning/app/my/plans", r -> {
            State s = state(r);
            JsonArray rows = new JsonArray();
            if (s != null) {
                synchronized (states) {
                    for (int id : s.plans.keySet()) {
                        JsonObject row = summary(s, plan(id));
                        row.addProperty("planId", id);
                        rows.add(row);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", rows.size());
            o.add("rows", rows);
            return o;
        });
        server.route("DELETE", "/learning/app/plan/{id}", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            synchronized (states) {
                if (s.plans.remove(Integer.parseInt(r.pathVar("id"))) == null) return notFound("没有加入这个计划");
            }
            return ok("已删除");
        });
        server.route("POST", "/learning/app/plan/sort", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            synchronized (states) {
                Map<Integer, Integer> sorted = new LinkedHashMap<>();
                for (String id : (r.param("ids") == null ? "" : r.param("ids")).split(",")) {
                    if (!id.isEmpty() && s.plans.containsKey(Integer.parseInt(id))) sorted.put(Integer.parseInt(id), s.plans.get(Integer.parseInt(id)));
                }
                s.plans.forEach(sorted::putIfAbsent);
                s.plans.clear();
                s.plans.putAll(sorted);
            }
            return ok("ok");
        });

        // a plan's introduction
        server.route("GET", "/newPlan/getPlanDescription", r -> {
            JsonObject plan = plan(intParam(r, "planId"));
            if (plan == null) return notFound("没有这个计划");
            JsonObject o = new JsonObject();
            o.add("name", plan.get("name"));
            o.addProperty("learnNumber", learners(plan));
            o.addProperty("totalDay", days(plan).size());
            o.add("planSummmaryHtml", plan.get("summary"));
            JsonObject teacher = new JsonObject();
            teacher.add("nameCn", plan.get("teacher"));
            o.add("teacher", teacher);
            return o;
        });
    }

    private static JsonObject summary(State s, JsonObject plan) {
        JsonObject row = new JsonObject();
        row.add("id", plan.get("id"));
        row.add("name", plan.get("name"));
        row.add("imageAppDetail", plan.get("imageWebColor"));
        row.addProperty("status", status(s, plan));
        row.add("relatingModules", plan.get("relatingModules"));
        return row;
    }

    private static int learners(JsonObject plan) {
        int n = 0;
        synchronized (states) {
            for (State other : states.values()) {
                if (other.plans.containsKey(plan.get("id").getAsInt())) n++;
            }
        }
        return n;
    }

    private static void registerMicroCourses(StubServer server) {
        // all micro-courses, a page at a time, and the caller's subscribed ones
        server.route("GET", "/learning/microcourse/courses", r -> courses(state(r), r, false));
        server.route("GET", "/learning/microcourse/courses/user/{userid}", r -> courses(state(r), r, true));

        // one micro-course with its articles; status 1 when the caller has it
        server.route("GET", "/weiCourse/getCourseDetail", r -> {
            State s = state(r);
            JsonObject course = course(intParam(r, "courseId"));
            if (course == null) return notFound("没有这个微课");
            JsonObject o = new JsonObject();
            o.add("courseId", course.get("courseId"));
            o.add("title", course.get("title"));
            o.add("introductionBase", course.get("introductionBase"));
            o.addProperty("imageDetail", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : course.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject().deepCopy();
                article.addProperty("learnPersonCount", subscribers(course));
                article.addProperty("userlearnCount", 0);
                list.add(article);
            }
            o.add("articleList", list);
            o.add("userStatus", userStatus(s, course));
            return o;
        });
    }

    private static void registerHistory(StubServer server) {
        // the caller's done exercises, newest first, each with its plan's or homework's name
        server.route("GET", "/learning/app/history", r -> {
            State s = state(r);
            JsonArray result = new JsonArray();
            List<JsonObject> owners = new ArrayList<>(plans());
            for (JsonElement e : data.getAsJsonArray("jobs")) owners.add(e.getAsJsonObject());
            if (s != null) {
                for (JsonObject owner : owners) {
                    for (JsonObject exercise : exercises(owner)) {
                        Long when;
                        synchronized (states) {
                            when = s.done.get(exercise.get("id").getAsInt());
                        }
                        if (when == null) continue;
                        JsonObject item = item(s, exercise, "http://" + r.header("Host"));
                        item.addProperty("endTime", when);
                        item.add("planName", owner.has("name") ? owner.get("name") : owner.get("jobname"));
                        result.add(item);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("result", result);
            return o;
        });
    }

    private static void registerForum(StubServer server) {
        // a board's topics (top ones first, then newest), a page at a time
        server.route("GET", "/videos/topics", r -> {
            List<JsonObject> board = new ArrayList<>();
            synchronized (states) {
                for (JsonObject t : topics) {
                    if (t.get("nodeId").getAsString().equals(r.param("type"))) board.add(0, t);
                }
                board.sort((a, b) -> b.get("isTop").getAsInt() - a.get("isTop").getAsInt());
            }
            int size = Math.max(1, intParam(r, "page_size"));
            int from = (Math.max(1, intParam(r, "page")) - 1) * size;
            JsonArray results = new JsonArray();
            for (int i = from; i < board.size() && i < from + size; i++) {
                JsonObject t = board.get(i);
                JsonObject row = new JsonObject();
                for (String key : new String[]{"topicId", "isTop", "title", "nickName"}) row.add(key, t.get(key));
                row.addProperty("avatar", "");
                synchronized (states) {
                    List<JsonObject> list = replies.getOrDefault(t.get("topicId").getAsInt(), new ArrayList<>());
                    row.addProperty("replyCount", list.size());
                    row.add("replyTimeStr", list.isEmpty() ? t.get("createTimeStr") : list.get(list.size() - 1).get("createTimeStr"));
                }
                results.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("forbid", false);
            o.add("results", results);
            return o;
        });
        server.route("POST", "/videos/topics", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            if (blank(r.param("title")) || blank(r.param("content"))) return badRequest("请输入标题和内容");
            JsonObject t = new JsonObject();
            synchronized (states) {
                t.addProperty("topicId", topics.size() + 1);
                t.addProperty("nodeId", intParam(r, "topicId"));
                t.addProperty("isTop", 0);
                t.addProperty("title", r.param("title"));
                t.addProperty("nickName", s.account.nickname);
                t.addProperty("createTimeStr", now());
                t.addProperty("content", r.param("content"));
                topics.add(t);
            }
            return ok("发帖成功");
        });

        // a topic with its replies, a page at a time; replying adds the next floor
        server.route("GET", "/videos/topic/replys", r -> {
            JsonObject t = topic(intParam(r, "id"));
            if (t == null) return notFound("没有这个帖子");
            JsonObject o = new JsonObject();
            for (String key : new String[]{"title", "nickName", "content", "createTimeStr"}) o.add(key, t.get(key));
            o.addProperty("avatar", "");
            o.addProperty("floor", 1);
            int size = Math.max(1, intParam(r, "page_size"));
            int from = (Math.max(1, intParam(r, "page")) - 1) * size;
            JsonArray results = new JsonArray();
            synchronized (states) {
                List<JsonObject> list = replies.getOrDefault(intParam(r, "id"), new ArrayList<>());
                o.addProperty("replyCount", list.size());
                for (int i = from; i < list.size() && i < from + size; i++) results.add(list.get(i));
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            o.add("replys", page);
            return o;
        });
        server.route("POST", "/videos/topic/replys", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            if (topic(intParam(r, "topicArticleId")) == null) return notFound("没有这个帖子");
            if (blank(r.param("content"))) return badRequest("请输入回复内容");
            synchronized (states) {
                List<JsonObject> list = replies.computeIfAbsent(intParam(r, "topicArticleId"), id -> new ArrayList<>());
                JsonObject reply = new JsonObject();
                reply.addProperty("nickName", s.account.nickname);
                reply.addProperty("avatar", "");
                reply.addProperty("content", r.param("content"));
                reply.addProperty("floor", list.size() + 2);
                reply.addProperty("createTimeStr", now());
                list.add(reply);
            }
            return ok("回复成功");
        });
    }

    private static JsonObject topic(int id) {
        synchronized (states) {
            for (JsonObject t : topics) {
                if (t.get("topicId").getAsInt() == id) return t;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** A paid order for a micro-course: only a test's own call gives one (the billing stand-ins answer unpaid). */
    public static void subscribe(String phone, int courseId) {
        synchronized (states) {
            courses.computeIfAbsent(phone, p -> new HashSet<>()).add(courseId);
        }
    }

    private static JsonObject courses(State s, Request r, boolean mine) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("microCourses")) {
            if (!mine || bought(s, e.getAsJsonObject())) all.add(e.getAsJsonObject());
        }
        int size = Math.max(1, intParam(r, "page_size"));
        int from = (Math.max(1, intParam(r, "page")) - 1) * size;
        JsonArray results = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            JsonObject course = all.get(i);
            JsonObject c = new JsonObject();
            c.add("courseId", course.get("courseId"));
            c.add("title", course.get("title"));
            c.add("introductionBase", course.get("introductionBase"));
            c.add("lastUpdateDateStr", course.get("lastUpdate"));
            c.addProperty("imageList", "");
            c.addProperty("learnPersonCount", subscribers(course));
            c.addProperty("publishFlag", 1);
            c.add("userStatus", userStatus(s, course));
            JsonObject teacher = new JsonObject();
            teacher.add("nameCn", course.get("teacher"));
            c.add("teacher", teacher);
            JsonObject good = new JsonObject();
            good.add("localPrice", course.get("price"));
            c.add("goodInfo", good);
            JsonArray articles = course.getAsJsonArray("articles");
            JsonObject last = new JsonObject();
            last.add("title", articles.get(articles.size() - 1).getAsJsonObject().get("title"));
            c.add("recommendArticle", last);
            results.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("next", from + size < all.size() ? String.valueOf(Math.max(1, intParam(r, "page")) + 1) : null);
        o.add("results", results);
        return o;
    }

    private static JsonObject userStatus(State s, JsonObject course) {
        JsonObject status = new JsonObject();
        status.addProperty("status", bought(s, course) ? 1 : 0);
        return status;
    }

    private static JsonObject course(int id) {
        for (JsonElement e : data.getAsJsonArray("microCourses")) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean bought(State s, JsonObject course) {
        synchronized (states) {
            return s != null && courses.getOrDefault(s.account.phone, new HashSet<>()).contains(course.get("courseId").getAsInt());
        }
    }

    private static int subscribers(JsonObject course) {
        int n = 0;
        synchronized (states) {
            for (Set<Integer> bought : courses.values()) {
                if (bought.contains(course.get("courseId").getAsInt())) n++;
            }
        }
        return n;
    }

    private static void registerHomework(StubServer server) {
        // the homework cards: each job's topics with the caller's done count
        server.route("GET", "/homework/app/job/lists", r -> {
            State s = state(r);
            JsonArray body = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("jobs")) {
                JsonObject job = e.getAsJsonObject();
                JsonObject j = new JsonObject();
                j.add("jobId", job.get("jobId"));
                j.add("jobname", job.get("jobname"));
                JsonArray topics = new JsonArray();
                for (JsonElement t : job.getAsJsonArray("topics")) {
                    List<JsonObject> exercises = exercises(t.getAsJsonObject());
                    int done = done(s, exercises);
                    JsonObject topic = new JsonObject();
                    topic.add("id", t.getAsJsonObject().get("id"));
                    topic.add("name", t.getAsJsonObject().get("name"));
                    topic.addProperty("completeNum", done);
                    topic.addProperty("questionNum", exercises.size());
                    topic.addProperty("jobIsDone", done == exercises.size() ? 1 : 0);
                    topic.addProperty("starNuml", done);
                    topics.add(topic);
                }
                j.add("topicsLists", topics);
                body.add(j);
            }
            return coded(body);
        });

        // one topic's exercises; one route a job of the data file, beside the job-mode /homework/app/job/<kind>/{groupId} routes
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            server.route("GET", "/homework/app/job/" + job.get("jobId").getAsInt() + "/{topicsId}", r -> {
                State s = state(r);
                JsonObject topic = topic(job, r.pathVar("topicsId"));
                if (topic == null) return notFound("没有这个作业");
                List<JsonObject> exercises = exercises(topic);
                JsonObject body = new JsonObject();
                body.add("topicsName", topic.get("name"));
                body.addProperty("donePercent", percent(done(s, exercises), exercises.size()));
                JsonArray list = new JsonArray();
                for (JsonObject exercise : exercises) list.add(item(s, exercise, "http://" + r.header("Host")));
                body.add("exercises", list);
                return coded(body);
            });
        }

        // a homework grammar exercise (job mode): the exercise part's group, each question's type as publishStatus
        server.route("GET", "/homework/app/job/grammar/{groupId}", r -> {
            JsonArray questions = ToeflExerciseEndpoints.grammarQuestions(r.pathVar("groupId"));
            if (questions == null) return notFound("没有这组题");
            JsonArray body = new JsonArray();
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.add("publishStatus", question.get("types"));
                body.add(question);
            }
            return coded(body);
        });
        // its answers (indexes of the tapped words) marked against each question's <value> tags, kept; the exercise is done
        server.route("POST", "/homework/app/job/grammar/save", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            JsonObject sent = r.json();
            JsonArray questions = ToeflExerciseEndpoints.grammarQuestions(sent.get("groupId").getAsString());
            if (questions == null) return notFound("没有这组题");
            JsonArray marked = new JsonArray();
            int right = 0;
            for (JsonElement e : sent.getAsJsonArray("detailsResults")) {
                JsonObject answer = e.getAsJsonObject().deepCopy();
                Set<String> key = new HashSet<>();
                for (JsonElement q : questions) {
                    if (!q.getAsJsonObject().get("id").equals(answer.get("question_id"))) continue;
                    java.util.regex.Matcher value = java.util.regex.Pattern.compile("<value>(\\d+)</value>").matcher(q.getAsJsonObject().get("content").getAsString());
                    while (value.find()) key.add(value.group(1));
                }
                boolean correct = key.equals(new HashSet<>(java.util.Arrays.asList(answer.get("answer").getAsString().split("\\|"))));
                answer.addProperty("is_correct", correct ? 1 : 2);
                marked.add(answer);
                if (correct) right++;
            }
            return jobResult(s, sent, percent(right, questions.size()), questions.size(), "detailsResults", marked);
        });

        // a homework vocabulary challenge (job mode): the exercise part's group, each question with its group id
        server.route("GET", "/homework/app/job/vocabulary/{groupId}", r -> {
            JsonArray questions = ToeflExerciseEndpoints.vocabularyQuestions(r.pathVar("groupId"));
            if (questions == null) return notFound("没有这组题");
            JsonArray body = new JsonArray();
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.addProperty("groupId", Integer.parseInt(r.pathVar("groupId")));
                body.add(question);
            }
            return coded(body);
        });
        // its wrong answers (option letters) checked against each question's <value> tag; the others count as right
        server.route("POST", "/homework/app/job/vocabulary/result/save", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            JsonObject sent = r.json();
            JsonArray questions = ToeflExerciseEndpoints.vocabularyQuestions(sent.get("groupId").getAsString());
            if (questions == null) return notFound("没有这组题");
            JsonArray wrong = new JsonArray();
            Set<Integer> wrongIds = new HashSet<>();
            for (JsonElement e : sent.getAsJsonArray("wrongResults")) {
                JsonObject answer = e.getAsJsonObject().deepCopy();
                for (JsonElement q : questions) {
                    if (!q.getAsJsonObject().get("id").equals(answer.get("question_id"))) continue;
                    java.util.regex.Matcher value = java.util.regex.Pattern.compile("<value>(\\w+)</value>").matcher(q.getAsJsonObject().get("content").getAsString());
                    if (value.find() && value.group(1).equals(answer.get("answer").getAsString())) continue;
                    answer.addProperty("is_correct", 2);
                    wrong.add(answer);
                    wrongIds.add(q.getAsJsonObject().get("id").getAsInt());
                }
            }
            wrongWords(s.account, questions, wrongIds);
            return jobResult(s, sent, percent(questions.size() - wrong.size(), questions.size()), questions.size(), "wrongResults", wrong);
        });

        // a job's results: time spent on each topic (its minutes shared over its exercises, for those done)
        server.route("GET", "/homework/app/job/data", r -> {
            State s = state(r);
            JsonObject job = job(r.param("jobId"));
            if (job == null) return notFound("没有这个作业");
            JsonObject body = new JsonObject();
            JsonArray topics = new JsonArray();
            for (JsonElement t : job.getAsJsonArray("topics")) {
                JsonObject topic = new JsonObject();
                topic.add("name", t.getAsJsonObject().get("name"));
                topic.addProperty("questionNum", String.valueOf(exercises(t.getAsJsonObject()).size()));
                topic.addProperty("learnTime", String.valueOf(minutes(s, t.getAsJsonObject(), Long.MIN_VALUE)));
                topics.add(topic);
            }
            body.addProperty("isDone", done(s, exercises(job)) == exercises(job).size() ? 1 : 0);
            body.addProperty("totelLearnTime", String.valueOf(minutes(s, job, Long.MIN_VALUE)));
            body.add("topicsLists", topics);
            return coded(body);
        });

        // the job's ranking by time spent today and in the last seven days
        server.route("GET", "/homework/app/job/ranking", r -> {
            State s = state(r);
            JsonObject job = job(r.param("jobId"));
            if (job == null) return notFound("没有这个作业");
            JsonObject body = new JsonObject();
            body.add("inTheDay", ranking(s, job, today()));
            body.add("sevenDay", ranking(s, job, today() - 6));
            return coded(body);
        });
    }

    /** A job-mode exercise's result (rate, speed, the exercise part's level), kept with its marked answers; the exercise is done. */
    private static JsonObject jobResult(State s, JsonObject sent, int rate, int questions, String answersName, JsonArray marked) {
        JsonObject result = new JsonObject();
        result.addProperty("rate", rate);
        result.addProperty("avgSpeed", sent.get("spendTime").getAsDouble() / Math.max(1, questions));
        result.addProperty("groupLevel", rate < 60 ? 0 : Math.min(4, rate / 10 - 5)); // the exercise part's levels: 0 below 60 %, 4 from 90 %
        synchronized (states) {
            JsonObject kept = result.deepCopy();
            kept.add(answersName, marked);
            s.jobAnswers.put(sent.get("exerciseId").getAsInt(), kept);
        }
        exerciseDone(s.account, sent.get("exerciseId"));
        JsonObject o = coded(result);
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject ranking(State s, JsonObject job, long since) {
        List<State> ranked = new ArrayList<>();
        synchronized (states) {
            for (State other : states.values()) {
                if (minutes(other, job, since) > 0) ranked.add(other);
            }
        }
        ranked.sort((a, b) -> Long.compare(minutes(b, job, since), minutes(a, job, since)));
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (State other : ranked) {
            JsonObject row = new JsonObject();
            row.addProperty("sortNumber", String.valueOf(list.size() + 1));
            row.addProperty("avatar", "");
            row.addProperty("userName", other.account.nickname);
            row.addProperty("learnTime", minutes(other, job, since) + "分钟");
            list.add(row);
        }
        o.addProperty("jobIsDone", ranked.contains(s) && done(s, exercises(job)) == exercises(job).size() ? 1 : 0);
        o.addProperty("nowNumber", ranked.indexOf(s) + 1);
        o.addProperty("time", minutes(s, job, since) + "分钟");
        o.add("rankDay", list);
        return o;
    }

    /** Minutes spent on a job or topic since the given day: each topic's minutes shared over its exercises done. */
    private static long minutes(State s, JsonObject node, long since) {
        if (s == null) return 0;
        if (node.has("topics")) {
            long sum = 0;
            for (JsonElement t : node.getAsJsonArray("topics")) sum += minutes(s, t.getAsJsonObject(), since);
            return sum;
        }
        List<JsonObject> exercises = exercises(node);
        int done = 0;
        synchronized (states) {
            for (JsonObject e : exercises) {
                Long day = s.done.get(e.get("id").getAsInt());
                if (day != null && day(day) >= since) done++;
            }
        }
        return exercises.isEmpty() ? 0 : node.get("learnMinutes").getAsLong() * done / exercises.size();
    }

    private static JsonObject job(String id) {
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("jobId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject topic(JsonObject job, String id) {
        for (JsonElement t : job.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        return null;
    }

    /** The homework service's answer: code 200 and the body. */
    private static JsonObject coded(JsonElement body) {
        JsonObject o = ok("ok");
        o.add("body", body);
        return o;
    }

    private static void registerAudio(StubServer server) {
        // an audio lesson: <plan>-<n>-<seconds>.wav, a tone of that many seconds (8 kHz, 8-bit mono WAV whose bytes all
        // stay below 0x80, so that they pass the server's text body unchanged)
        server.route("GET", "/stubs/audio/{name}", r -> {
            String[] parts = r.pathVar("name").replace(".wav", "").split("-");
            int samples = 8000 * Math.min(10, Integer.parseInt(parts[parts.length - 1])) & 0x7f7f7f00;
            StringBuilder wav = new StringBuilder("RIFF");
            le(wav, 36 + samples).append("WAVEfmt ");
            le(wav, 16).append((char) 1).append((char) 0).append((char) 1).append((char) 0);
            le(wav, 8000);
            le(wav, 8000).append((char) 1).append((char) 0).append((char) 8).append((char) 0).append("data");
            le(wav, samples);
            for (int i = 0; i < samples; i++) wav.append((char) ((i / 20) % 2 == 0 ? 0x10 : 0x70));
            return wav.toString();
        });
    }

    private static StringBuilder le(StringBuilder out, int value) {
        for (int i = 0; i < 4; i++) out.append((char) ((value >> (8 * i)) & 0xff));
        return out;
    }

    private static void registerWrongWords(StubServer server) {
        // the caller's wrong-word book: kept where the vocabulary results are marked (wrongWords), empty until then
        server.route("GET", "/learning/vocabularyWrongStatistics/statistics", r -> {
            State s = state(r);
            JsonObject o = new JsonObject();
            synchronized (states) {
                o.addProperty("wrongCount", s == null ? 0 : s.wrongWords.size());
                o.addProperty("removeCount", s == null ? 0 : s.removedWords.size());
            }
            return o;
        });
    }

    /**
     * Keeps a vocabulary result's words for the account's wrong-word book: the words of the questions answered wrong go
     * in, those answered right that were in it are removed (each question's word is its XML's prompt).
     */
    static void wrongWords(ToeflEndpoints.Account account, JsonArray questions, Set<Integer> wrongIds) {
        synchronized (states) {
            State s = state(account);
            for (JsonElement q : questions) {
                java.util.regex.Matcher prompt = java.util.regex.Pattern.compile("<prompt>(.*?)</prompt>").matcher(q.getAsJsonObject().get("content").getAsString());
                if (!prompt.find()) continue;
                String word = prompt.group(1);
                if (wrongIds.contains(q.getAsJsonObject().get("id").getAsInt())) {
                    s.wrongWords.add(word);
                    s.removedWords.remove(word);
                } else if (s.wrongWords.remove(word)) {
                    s.removedWords.add(word);
                }
            }
        }
    }

    /**
     * The home page in the form that the alternative home reads (results.planLabels): the home's labels, each with its
     * plans and their colours, the caller's practice days and time (ms), and the plan that its card opens: the first one
     * the caller joined (0 for none: the card asks the user to contact a teacher).
     */
    static JsonObject home(ToeflEndpoints.Account account, JsonArray labels, JsonObject statistics) {
        JsonObject o = new JsonObject();
        o.addProperty("exerciseDays", statistics.get("exerciseDays").getAsInt());
        o.addProperty("finishExerciseTime", statistics.get("finishExerciseTime").getAsLong() * 60000);
        synchronized (states) {
            Set<Integer> joined = account == null ? new HashSet<>() : state(account).plans.keySet();
            o.addProperty("userDefaultPlanId", joined.isEmpty() ? 0 : joined.iterator().next());
        }
        JsonArray planLabels = new JsonArray();
        for (JsonElement e : labels) {
            JsonObject label = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.add("id", label.get("labelId"));
            l.add("name", label.get("labelName"));
            l.add("sequenceNumber", label.get("sequenceNumber"));
            JsonArray plans = new JsonArray();
            for (JsonElement p : label.getAsJsonArray("listPlans")) {
                JsonObject plan = new JsonObject();
                plan.add("id", p.getAsJsonObject().get("id"));
                plan.add("name", p.getAsJsonObject().get("name"));
                plan.add("imageAppList", p.getAsJsonObject().get("imageAppList"));
                plan.add("imageWebColor", plan(plan.get("id").getAsInt()).get("imageWebColor"));
                plans.add(plan);
            }
            l.add("plans", plans);
            planLabels.add(l);
        }
        o.add("planLabels", planLabels);
        return o;
    }

    /**
     * Marks an exercise of a plan or of homework done for the account (called where an exercise's result is kept); its
     * minutes count as practice where the route measured none.
     */
    static void exerciseDone(ToeflEndpoints.Account account, int exerciseId) {
        synchronized (states) {
            state(account).done.put(exerciseId, System.currentTimeMillis());
        }
        ToeflEndpoints.practised(account, exerciseMinutes(exerciseId));
    }

    /** An exercise's minutes: its homework topic's or plan kind's time shared over their exercises (1 for another). */
    private static long exerciseMinutes(int exerciseId) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement job : data.getAsJsonArray("jobs")) {
            for (JsonElement t : job.getAsJsonObject().getAsJsonArray("topics")) nodes.add(t.getAsJsonObject());
        }
        for (JsonObject plan : plans()) {
            for (JsonObject day : days(plan)) {
                for (JsonElement k : day.getAsJsonArray("kinds")) nodes.add(k.getAsJsonObject());
            }
        }
        for (JsonObject node : nodes) {
            List<JsonObject> exercises = exercises(node);
            for (JsonObject e : exercises) {
                if (e.get("id").getAsInt() != exerciseId) continue;
                return Math.max(1, node.get(node.has("learnMinutes") ? "learnMinutes" : "estimateTime").getAsLong() / exercises.size());
            }
        }
        return 1;
    }

    /** The same for the exercise id that a kept submission carries (absent or 0 when no plan or homework opened it). */
    static void exerciseDone(ToeflEndpoints.Account account, JsonElement exerciseId) {
        if (exerciseId != null && !exerciseId.isJsonNull()) exerciseDone(account, exerciseId.getAsString());
    }

    /** The same for an exercise id sent as a query parameter. */
    static void exerciseDone(ToeflEndpoints.Account account, String exerciseId) {
        if (account != null && exerciseId != null && exerciseId.matches("[1-9]\\d*")) exerciseDone(account, Integer.parseInt(exerciseId));
    }

    private static JsonObject dayPlan(State s, JsonObject plan, List<JsonObject> days, JsonObject day, String host) {
        JsonObject o = new JsonObject();
        int planId = plan.get("id").getAsInt();
        boolean joined = s != null && s.plans.containsKey(planId);
        o.addProperty("dayId", day.get("dayId").getAsInt());
        o.addProperty("dayName", "DAY" + (days.indexOf(day) + 1));
        o.addProperty("planStatus", status(s, plan));
        o.addProperty("customPlanName", plan.get("name").getAsString());
        // the suggested day: the first day not finished yet
        JsonObject follow = days.get(days.size() - 1);
        JsonArray locks = new JsonArray();
        boolean open = joined;
        for (JsonObject d : days) {
            List<JsonObject> exercises = exercises(d);
            int percent = percent(done(s, exercises), exercises.size());
            JsonObject lock = new JsonObject();
            lock.add("dayId", d.get("dayId"));
            lock.addProperty("dayNumber", days.indexOf(d) + 1);
            lock.addProperty("dayName", "DAY" + (days.indexOf(d) + 1));
            lock.addProperty("donePercent", percent);
            lock.addProperty("lockedNew", open ? 1 : 0);
            if (!open) {
                JsonObject reason = new JsonObject();
                reason.addProperty("message", joined ? "请先完成前一天的练习" : "请先加入计划");
                lock.add("lockedReason", reason);
            }
            locks.add(lock);
            if (percent < 100 && follow == days.get(days.size() - 1) && open) follow = d;
            open = open && percent == 100;
        }
        o.add("dayLock", locks);
        List<JsonObject> today = exercises(day);
        boolean finished = percent(done(s, today), today.size()) == 100;
        o.addProperty("defaultFollowDayId", follow.get("dayId").getAsInt());
        o.addProperty("isRemind", joined && finished && follow != day ? 1 : 0);
        o.addProperty("showPage", joined && finished && !s.shownPages.contains(day.get("dayId").getAsInt()) ? 1 : 0);
        o.addProperty("dayPlanIsDone", finished ? 1 : 0);
        List<JsonObject> all = exercises(plan);
        o.addProperty("process", done(s, all) + "/" + all.size());
        JsonArray kinds = new JsonArray();
        for (JsonElement k : day.getAsJsonArray("kinds")) {
            JsonObject kind = k.getAsJsonObject().deepCopy();
            List<JsonObject> exercises = exercises(k.getAsJsonObject());
            kind.addProperty("donePercent", percent(done(s, exercises), exercises.size()));
            JsonArray list = new JsonArray();
            for (JsonObject exercise : exercises) list.add(item(s, exercise, host));
            kind.add("exerciseList", list);
            kind.remove("exercises");
            kinds.add(kind);
        }
        o.add("planDayExerciseKindResultList", kinds);
        // the plan's audio lessons; type 1 may be heard before the plan is joined
        JsonArray audios = new JsonArray();
        int n = 0;
        for (JsonElement e : plan.has("audios") ? plan.getAsJsonArray("audios") : new JsonArray()) {
            JsonObject audio = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.add("type", audio.get("type"));
            a.add("name", audio.get("name"));
            a.addProperty("duration", String.format("00:%02d", audio.get("seconds").getAsInt()));
            a.addProperty("audioUrl", host + "/stubs/audio/" + planId + "-" + (++n) + "-" + audio.get("seconds").getAsInt() + ".wav");
            audios.add(a);
        }
        o.add("audios", audios);
        // the plan's videos: all for a joined plan, the free ones before; watched ones marked
        JsonArray videos = new JsonArray();
        for (JsonElement e : plan.has("videos") ? plan.getAsJsonArray("videos") : new JsonArray()) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("id", v.get("lessionId").getAsInt());
            v.addProperty("type", 2);
            v.addProperty("canSee", joined || v.remove("free").getAsBoolean() ? "1" : "0");
            synchronized (states) {
                v.addProperty("hasSee", s != null && s.seen.contains(v.get("videoId").getAsInt() + "/" + v.get("lessionId").getAsInt()) ? "1" : "0");
            }
            videos.add(v);
        }
        o.add("videosVO", videos);
        JsonObject course = new JsonObject();
        course.add("courseName", plan.get("name"));
        course.addProperty("coverPhoto", "");
        course.addProperty("tips", 0);
        o.add("videoUserStatus", course);
        // the "today finished" page: practice days, time (ms) and the share of users with fewer exercises done
        int practiceDays = 0;
        long minutes = 0;
        if (s != null) {
            Set<Long> practised = new HashSet<>();
            for (long[] record : s.account.records) {
                practised.add(record[0]);
                minutes += record[1];
            }
            practiceDays = practised.size();
        }
        o.addProperty("insistDays", practiceDays);
        o.addProperty("totalExerciseHours", minutes * 60000);
        o.addProperty("beyondPercent", beyond(s));
        JsonObject statistic = new JsonObject();
        statistic.addProperty("userStatus", joined ? 1 : 0);
        statistic.addProperty("isDelete", 0);
        o.add("userStatitic", statistic);
        return o;
    }

    /** An exercise as the app's ModuleItem, with the caller's done flag. */
    private static JsonObject item(State s, JsonObject exercise, String host) {
        JsonObject item = exercise.deepCopy();
        // an exercise whose questions come as a file (an archive that another part's endpoint builds) is downloaded first
        if (item.has("file")) item.addProperty("resourceUrl", host + item.remove("file").getAsString());
        boolean done = s != null && s.done.containsKey(exercise.get("id").getAsInt());
        item.add("name", exercise.get("title"));
        item.addProperty("isDone", done ? 1 : 0);
        item.addProperty("reachTheStandard", done ? 1 : 0);
        return item;
    }

    /** 12: joined, 1: not joined (the app offers to join). */
    private static int status(State s, JsonObject plan) {
        return s != null && s.plans.containsKey(plan.get("id").getAsInt()) ? 12 : 1;
    }

    private static int rank(State s, List<JsonObject> exercises) {
        int mine = done(s, exercises);
        int rank = 1;
        synchronized (states) {
            for (State other : states.values()) {
                if (done(other, exercises) > mine) rank++;
            }
        }
        return rank;
    }

    private static int beyond(State s) {
        int fewer = 0;
        int others = 0;
        synchronized (states) {
            for (State other : states.values()) {
                if (other == s) continue;
                others++;
                if (s != null && other.done.size() < s.done.size()) fewer++;
            }
        }
        return others == 0 ? 100 : percent(fewer, others);
    }

    private static int done(State s, List<JsonObject> exercises) {
        if (s == null) return 0;
        int n = 0;
        synchronized (states) {
            for (JsonObject e : exercises) {
                if (s.done.containsKey(e.get("id").getAsInt())) n++;
            }
        }
        return n;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** Every exercise under a plan, unit, day or kind. */
    private static List<JsonObject> exercises(JsonObject node) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new String[]{"units", "days", "kinds", "exercises", "topics"}) {
            if (!node.has(key)) continue;
            for (JsonElement e : node.getAsJsonArray(key)) {
                if (key.equals("exercises")) out.add(e.getAsJsonObject());
                else out.addAll(exercises(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private static List<JsonObject> days(JsonObject plan) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement u : plan.getAsJsonArray("units")) {
            for (JsonElement d : u.getAsJsonObject().getAsJsonArray("days")) days.add(d.getAsJsonObject());
        }
        return days;
    }

    private static List<JsonObject> plans() {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("plans")) plans.add(e.getAsJsonObject());
        return plans;
    }

    private static JsonObject plan(int id) {
        for (JsonObject plan : plans()) {
            if (plan.get("id").getAsInt() == id) return plan;
        }
        return null;
    }

    /** The caller's state, or null when no one is signed in. */
    private static State state(Request r) {
        ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
        if (account == null) return null;
        synchronized (states) {
            return state(account);
        }
    }

    private static State state(ToeflEndpoints.Account account) {
        return states.computeIfAbsent(account.id, id -> {
            State s = new State(account);
            for (JsonElement e : data.getAsJsonArray("done")) {
                JsonObject done = e.getAsJsonObject();
                if (done.get("phone").getAsString().equals(account.phone)) {
                    s.done.put(done.get("exerciseId").getAsInt(), System.currentTimeMillis() - done.get("daysAgo").getAsLong() * 86400000L);
                }
            }
            for (JsonElement e : data.getAsJsonArray("joined")) {
                JsonObject joined = e.getAsJsonObject();
                if (joined.get("phone").getAsString().equals(account.phone)) s.plans.put(joined.get("planId").getAsInt(), 0);
            }
            return s;
        });
    }

    private static int intParam(Request r, String name) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static long day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    private static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("code", 200);
        o.addProperty("message", message);
        return o;
    }

    private static Response notFound(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", 1);
        o.addProperty("code", 404);
        return Response.status(404, o);
    }

    private static Response badRequest(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", 1);
        o.addProperty("code", 400);
        return Response.status(400, o);
    }

    private static Response notSignedIn() {
        JsonObject o = ok("请先登录");
        o.addProperty("status", 1);
        o.addProperty("code", 400);
        return Response.status(400, o);
    }
}
