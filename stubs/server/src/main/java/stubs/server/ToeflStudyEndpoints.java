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
 * the home screen's sections, study plans, homework, history, explanations and the forum: endpoints, kept per user (the
 * signed-in user found by ToeflEndpoints.caller). Plans, their units, days and exercises and the homework come from
 * toefl-study.json; each user's joined plans (in their order), current day, shown "today finished" pages and done
 * exercises are kept here.
 */
final class ToeflStudyEndpoints {
    private ToeflStudyEndpoints() {
    }

    /** One user's study state. */
    static final class State {
        final ToeflEndpoints.Account account;
        final Map<Integer, Integer> plans = new LinkedHashMap<>(); // joined plan id -> current day id (0: none yet)
        final Set<Integer> shownPages = new HashSet<>(); // day ids whose "today finished" page was shown
        final Map<Integer, Long> done = new HashMap<>(); // exercise id -> epoch day it was done

        State(ToeflEndpoints.Account account) {
            this.account = account;
        }
    }

    private static final Map<Integer, State> states = new HashMap<>();
    private static JsonObject data;

    static void register(StubServer server) {
        synchronized (states) {
            if (data == null) data = StubServer.data("toefl-study.json").getAsJsonObject();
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
            return dayPlan(s, plan, days, day);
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
        server.route("GET", "/newPlan/updateShowPageStatus", r -> {
            State s = state(r);
            if (s == null) return notSignedIn();
            synchronized (states) {
                s.shownPages.add(intParam(r, "dayId"));
            }
            return ok("ok");
        });
    }

    /** Marks an exercise of a plan or of homework done for the account (called where an exercise's result is kept). */
    static void exerciseDone(ToeflEndpoints.Account account, int exerciseId) {
        synchronized (states) {
            state(account).done.put(exerciseId, today());
        }
    }

    private static JsonObject dayPlan(State s, JsonObject plan, List<JsonObject> days, JsonObject day) {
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
            for (JsonObject exercise : exercises) list.add(item(s, exercise));
            kind.add("exerciseList", list);
            kind.remove("exercises");
            kinds.add(kind);
        }
        o.add("planDayExerciseKindResultList", kinds);
        // the "today finished" page: practice days, time (ms) and the share of users with fewer exercises done
        int days1 = 0;
        long minutes = 0;
        if (s != null) {
            Set<Long> practised = new HashSet<>();
            for (long[] record : s.account.records) {
                practised.add(record[0]);
                minutes += record[1];
            }
            days1 = practised.size();
        }
        o.addProperty("insistDays", days1);
        o.addProperty("totalExerciseHours", minutes * 60000);
        o.addProperty("beyondPercent", beyond(s));
        JsonObject statistic = new JsonObject();
        statistic.addProperty("userStatus", joined ? 1 : 0);
        statistic.addProperty("isDelete", 0);
        o.add("userStatitic", statistic);
        return o;
    }

    /** An exercise as the app's ModuleItem, with the caller's done flag. */
    private static JsonObject item(State s, JsonObject exercise) {
        JsonObject item = exercise.deepCopy();
        boolean done = s != null && s.done.containsKey(exercise.get("id").getAsInt());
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
        return states.computeIfAbsent(account.id, id -> new State(account));
    }

    private static int intParam(Request r, String name) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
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

    private static Response notSignedIn() {
        JsonObject o = ok("请先登录");
        o.addProperty("status", 1);
        o.addProperty("code", 400);
        return Response.status(400, o);
    }
}
