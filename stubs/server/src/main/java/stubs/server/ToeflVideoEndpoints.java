// Stand-in backend: the TOEFL trainer's endpoints of video courses, offline videos, live classes, replays and 1-on-1 lessons.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * video courses, offline videos, live classes, replays and 1-on-1 lessons: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller).
 * Courses and live classes come from toefl-video.json; a user has watched the lessons whose play detail he asked for and
 * has booked the live classes he booked here. Nothing is bought here: a paid course's lessons other than its trial stay
 * locked (canSee "2"), a live class of a plan answers 403.
 */
final class ToeflVideoEndpoints {
    private static final long HOUR = 3600_000L;
    private static final int PAGE = 20;

    private ToeflVideoEndpoints() {
    }

    private static JsonObject data;
    private static final Map<Integer, Set<Integer>> watched = new HashMap<>();
    private static final Map<Integer, Set<Integer>> booked = new HashMap<>();
    private static final Map<Integer, Set<Integer>> cancelled = new HashMap<>();

    static void register(StubServer server) {
        synchronized (watched) {
            if (data == null) data = StubServer.data("toefl-video.json").getAsJsonObject();
        }

        // the course catalogue, paged (the first query value names the platform and is not a filter)
        server.route("GET", "/videos/courses", r -> {
            JsonArray all = data.getAsJsonArray("courses");
            int page = intParam(r, "page", 1), size = intParam(r, "page_size", PAGE);
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("name"));
                o.add("coverPhoto", c.get("coverPhoto"));
                o.addProperty("hasBuy", 0);
                o.add("teacher", teacher(c));
                results.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("next", page * size < all.size() ? String.valueOf(page + 1) : "");
            o.add("results", results);
            return o;
        });

        // one course: its groups of parts, each part open (free or a trial) or locked
        server.route("GET", "/videos/courses/{id}", r -> {
            JsonObject c = byId(data.getAsJsonArray("courses"), r.pathVar("id"));
            if (c == null) return fail(404, "课程不存在");
            int lessons = 0;
            JsonArray groups = new JsonArray();
            for (JsonElement g : c.getAsJsonArray("groups")) {
                JsonArray parts = new JsonArray();
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("parts")) {
                    JsonObject part = p.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("id", part.get("id"));
                    o.add("name", part.get("name"));
                    o.add("imgUrl", part.get("imgUrl"));
                    o.addProperty("canSee", canSee(c, part));
                    parts.add(o);
                    for (JsonElement s : part.getAsJsonArray("sections")) lessons += s.getAsJsonObject().getAsJsonArray("lessons").size();
                }
                JsonObject group = new JsonObject();
                group.add("name", g.getAsJsonObject().get("name"));
                group.add("listParts", parts);
                groups.add(group);
            }
            JsonObject o = new JsonObject();
            o.add("name", c.get("name"));
            o.add("totalView", c.get("totalView"));
            o.addProperty("totalClass", lessons);
            o.add("infoApp", c.get("infoApp"));
            o.addProperty("btnFlag", c.get("free").getAsBoolean() ? 1 : 0);
            o.addProperty("tips", -1);
            o.add("teacher", teacher(c));
            o.add("listVideoGroups", groups);
            return results(o);
        });

        // one part: its sections and lessons, what the caller may see and has seen
        server.route("GET", "/videos/parts/{id}", r -> {
            JsonObject[] found = part(r.pathVar("id"));
            if (found == null) return fail(404, "视频不存在");
            Set<Integer> seen = of(watched, ToeflEndpoints.caller(r));
            JsonArray sections = new JsonArray();
            for (JsonElement s : found[1].getAsJsonArray("sections")) {
                JsonArray lessons = new JsonArray();
                for (JsonElement l : s.getAsJsonObject().getAsJsonArray("lessons")) {
                    JsonObject lesson = l.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"id", "videoId", "ccVideoId", "name", "duration"}) o.add(key, lesson.get(key));
                    o.addProperty("videoType", 2);
                    o.addProperty("canSee", canSee(found[0], lesson));
                    o.addProperty("hasSee", seen.contains(lesson.get("id").getAsInt()) ? "0" : "1"); // "0": seen
                    JsonObject definition = new JsonObject();
                    definition.addProperty("definitionlevel", 10);
                    definition.add("filesize", lesson.get("size"));
                    JsonArray definitions = new JsonArray();
                    definitions.add(definition);
                    o.add("definition", definitions);
                    lessons.add(o);
                }
                JsonObject section = new JsonObject();
                section.add("name", s.getAsJsonObject().get("name"));
                section.add("lessionsDetailForApp", lessons);
                sections.add(section);
            }
            JsonObject o = new JsonObject();
            o.add("name", found[1].get("name"));
            o.add("courseName", found[0].get("name"));
            o.add("coverPhoto", found[0].get("coverPhoto"));
            o.add("listVideoSections", sections);
            return results(o);
        });

        // the play detail of a course lesson's video (CC, by its videoId) or of a finished live class (Gensee replay); a lesson counts as seen
        server.route("GET", "/videos/videos/genseecc/{id}", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            int id = Integer.parseInt(r.pathVar("id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("broadStatue", 1);
            for (JsonElement c : data.getAsJsonArray("courses")) {
                for (JsonObject[] lesson : lessons(c.getAsJsonObject())) {
                    if (lesson[1].get("videoId").getAsInt() != id) continue;
                    if (canSee(lesson[0], lesson[1]).equals("2")) return fail(403, "购买课程后才能观看");
                    if (account != null) synchronized (watched) { of(watched, account).add(lesson[1].get("id").getAsInt()); }
                    o.addProperty("type", 2);
                    o.add("broadcastId", lesson[1].get("ccVideoId"));
                    o.add("name", lesson[1].get("name"));
                    return o;
                }
            }
            JsonObject live = byId(data.getAsJsonArray("lives"), r.pathVar("id"));
            if (live == null) return fail(404, "视频不存在");
            if (status(live) != 1) return fail(400, "直播结束后才有回放");
            if (live.get("planId").getAsInt() != 0) return fail(403, "购买计划后才能观看");
            o.addProperty("type", 1);
            o.add("broadcastId", live.get("roomNum"));
            o.add("password", live.get("roomPwd"));
            o.addProperty("host", "127.0.0.1");
            for (String key : new String[]{"name", "planName", "teacherName", "productTypeName", "productTypeNameColor"}) o.add(key, live.get(key));
            o.add("productName", live.get("planName"));
            o.addProperty("startTime", start(live));
            o.addProperty("endTime", end(live));
            return o;
        });

        // live classes, with the caller's bookings; the app sends a course type in "page" and the page number in "page_size"
        server.route("GET", "/videos/livelessions/", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonArray results = new JsonArray();
            if (intParam(r, "page_size", 1) <= 1) {
                for (JsonElement e : data.getAsJsonArray("lives")) results.add(liveRow(e.getAsJsonObject(), account));
            }
            JsonObject o = new JsonObject();
            o.addProperty("next", "");
            o.addProperty("count", results.size());
            o.add("results", results);
            return o;
        });

        // book (type 0) or cancel (type 1) a live class that is still to come
        server.route("POST", "/videos/livebooks/", r -> {
            ToeflEndpoints.Account account = ToeflEndpoints.caller(r);
            JsonObject live = byId(data.getAsJsonArray("lives"), r.param("id"));
            if (account == null) return fail(401, "请先登录");
            if (live == null) return fail(404, "直播不存在");
            JsonObject o = new JsonObject();
            if (status(live) != 3) {
                o.addProperty("status", 0);
                o.addProperty("message", "直播已开始，无需预约");
                return o;
            }
            int id = live.get("id").getAsInt();
            synchronized (watched) {
                boolean book = "0".equals(r.param("type"));
                (book ? of(booked, account) : of(cancelled, account)).add(id);
                (book ? of(cancelled, account) : of(booked, account)).remove(id);
            }
            o.addProperty("status", 1);
            o.addProperty("message", "0".equals(r.param("type")) ? "预约成功" : "已取消预约");
            return o;
        });

        // one live class, to join it; a class of a plan needs the plan bought
        server.route("GET", "/videos/livelessions/{id}", r -> {
            JsonObject live = byId(data.getAsJsonArray("lives"), r.pathVar("id"));
            if (live == null) return fail(404, "直播不存在");
            if (live.get("planId").getAsInt() != 0) return fail(403, "购买计划后才能观看");
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "name", "planName", "teacherName", "roomNum", "roomPwd", "productTypeName", "productTypeNameColor"}) o.add(key, live.get(key));
            o.addProperty("host", "127.0.0.1");
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            o.addProperty("startTime", format.format(new java.util.Date(start(live))));
            o.addProperty("endTime", format.format(new java.util.Date(end(live))));
            o.addProperty("status", status(live));
            o.addProperty("broadStatue", 1);
            return o;
        });

        // recorded replays (the finished live classes), paged, found by a keyword in the name
        server.route("GET", "/videos/videos/search/", r -> {
            String keyword = r.param("keyword");
            int page = intParam(r, "page", 1), size = intParam(r, "page_size", PAGE);
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("lives")) {
                JsonObject live = e.getAsJsonObject();
                if (status(live) == 1 && (keyword == null || live.get("name").getAsString().contains(keyword))) found.add(liveRow(live, null));
            }
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) results.add(found.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("next", page * size < found.size() ? String.valueOf(page + 1) : "");
            o.addProperty("today", todayZero());
            o.add("results", results);
            return o;
        });

        // 1-on-1 lessons (the app sends its stored token as a query value): a user's lessons come from 1-on-1 courses
        // bought through the orders, and none can be bought here, so every list is empty
        server.route("GET", "/sws/v2/getLessonList.action", r -> {
            if (r.param("token") == null || r.param("token").isEmpty()) return status(1, "请先登录");
            JsonObject o = status(0, "");
            o.add("result", new JsonArray());
            return o;
        });

        // the week from startDate: ten time spots a day, each without a lesson (classType 0)
        server.route("GET", "/sws/getMySyllabus.action", r -> {
            LocalDate start;
            try {
                start = LocalDate.parse(r.param("startDate"));
            } catch (Exception e) {
                return status(1, "日期有误");
            }
            JsonArray week = new JsonArray();
            for (int d = 0; d < 7; d++) {
                JsonArray spots = new JsonArray();
                for (int spot = 1; spot <= 10; spot++) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("timeSpotId", spot);
                    detail.addProperty("classType", 0);
                    spots.add(detail);
                }
                JsonObject day = new JsonObject();
                day.addProperty("lessonDate", start.plusDays(d).toString());
                day.addProperty("dayOfWeek", start.plusDays(d).getDayOfWeek().getValue());
                day.add("detailList", spots);
                week.add(day);
            }
            JsonObject o = status(0, "");
            o.add("result", week);
            return o;
        });

        // the teachers to choose from for a lesson request of a bought course
        server.route("GET", "/sws/chooseTeacher.action", r -> {
            JsonObject o = status(0, "");
            o.add("result", data.getAsJsonArray("teachers"));
            return o;
        });

        // the 1-on-1 lesson types to buy (the products of the lesson-type list)
        server.route("GET", "/fullTimeProduct/prodListV2.action", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.add("result", data.getAsJsonArray("lessonTypes"));
            return o;
        });

        // the files the CC player streams and the CC downloader fetches: {key}/{ccVideoId}.mp4 of a course lesson or a
        // teacher's explanation, a stand-in body as long as the video's size
        server.route("GET", "/file/{key}/{name}", r -> {
            String name = r.pathVar("name").replace(".mp4", "");
            java.util.List<JsonObject> videos = new java.util.ArrayList<>();
            for (JsonElement c : data.getAsJsonArray("courses")) {
                for (JsonObject[] lesson : lessons(c.getAsJsonObject())) videos.add(lesson[1]);
            }
            for (JsonElement e : data.getAsJsonArray("explanations")) videos.add(e.getAsJsonObject());
            for (JsonObject video : videos) {
                if (!video.get("ccVideoId").getAsString().equals(name)) continue;
                StringBuilder body = new StringBuilder();
                while (body.length() < video.get("size").getAsInt()) body.append((char) ('a' + body.length() % 26));
                return body.toString();
            }
            return fail(404, "视频不存在");
        });
    }

    /** A live class as the lists show it: isBook 0 never booked, 1 booked, 2 cancelled. */
    private static JsonObject liveRow(JsonObject live, ToeflEndpoints.Account account) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "planId", "planName"}) o.add(key, live.get(key));
        o.add("productName", live.get("planName"));
        o.addProperty("startTime", start(live));
        o.addProperty("endTime", end(live));
        o.addProperty("todayZeroTime", todayZero());
        o.addProperty("status", status(live));
        int id = live.get("id").getAsInt();
        o.addProperty("isBook", of(booked, account).contains(id) ? 1 : of(cancelled, account).contains(id) ? 2 : 0);
        return o;
    }

    private static JsonObject teacher(JsonObject c) {
        JsonObject t = new JsonObject();
        t.add("nameCn", c.get("teacher"));
        return t;
    }

    /** "0" free or a trial, "2" locked until bought (nothing is bought here). */
    private static String canSee(JsonObject course, JsonObject item) {
        return course.get("free").getAsBoolean() || (item.has("trial") && item.get("trial").getAsBoolean()) ? "0" : "2";
    }

    /** {course, part} of a part id, or null. */
    private static JsonObject[] part(String id) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject part = byId(g.getAsJsonObject().getAsJsonArray("parts"), id);
                if (part != null) return new JsonObject[]{c.getAsJsonObject(), part};
            }
        }
        return null;
    }

    /** {part, lesson} of every lesson of a course; a lesson is open where its part is open. */
    private static java.util.List<JsonObject[]> lessons(JsonObject course) {
        java.util.List<JsonObject[]> out = new java.util.ArrayList<>();
        for (JsonElement g : course.getAsJsonArray("groups")) {
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("parts")) {
                for (JsonElement s : p.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement l : s.getAsJsonObject().getAsJsonArray("lessons")) out.add(new JsonObject[]{course, l.getAsJsonObject()});
                }
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Set<Integer> of(Map<Integer, Set<Integer>> map, ToeflEndpoints.Account account) {
        if (account == null) return new HashSet<>();
        synchronized (watched) {
            return map.computeIfAbsent(account.id, k -> new HashSet<>());
        }
    }

    private static long start(JsonObject live) {
        return todayZero() + (System.currentTimeMillis() - todayZero()) / HOUR * HOUR + (long) (live.get("startInHours").getAsDouble() * HOUR);
    }

    private static long end(JsonObject live) {
        return start(live) + live.get("hours").getAsLong() * HOUR;
    }

    /** 1 finished (a replay), 2 live now, 3 to come. */
    private static int status(JsonObject live) {
        long now = System.currentTimeMillis();
        return now >= end(live) ? 1 : now >= start(live) ? 2 : 3;
    }

    private static long todayZero() {
        return LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int intParam(Request r, String name, int otherwise) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    private static JsonObject results(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("results", o);
        return out;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Response fail(int httpStatus, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", httpStatus);
        o.addProperty("message", message);
        return Response.status(httpStatus, o);
    }
}
