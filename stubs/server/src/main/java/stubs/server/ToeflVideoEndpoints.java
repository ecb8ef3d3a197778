// Stand-in backend: the TOEFL trainer's endpoints of video courses, offline videos, live classes, replays and 1-on-1 lessons.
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
 * video courses, offline videos, live classes, replays and 1-on-1 lessons: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller).
 * Courses and live classes come from toefl-video.json; a user has watched the lessons whose play detail he asked for and
 * has booked the live classes he booked here. Nothing is bought here: a paid course's lessons other than its trial stay
 * locked (canSee "2") until the user has paid for the course's good in the shop, a live class of a plan answers 403. 1-on-1 lessons come from the one-to-one hours orders that the
 * shop keeps (ToeflShopEndpoints): a paid order's lesson request, the teacher and times booked for it, cancellations,
 * appeals and ratings are kept here.
 */
public final class ToeflVideoEndpoints {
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
                o.addProperty("hasBuy", bought(c, ToeflEndpoints.caller(r)) ? 1 : 0);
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
                    o.addProperty("canSee", canSee(c, part, ToeflEndpoints.caller(r)));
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
                    o.addProperty("canSee", canSee(found[0], lesson, ToeflEndpoints.caller(r)));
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
                    if (canSee(lesson[0], lesson[1], account).equals("2")) return fail(403, "购买课程后才能观看");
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

        registerLessons(server);

        // the 1-on-1 lesson types to buy (the products of the lesson-type list)
        server.route("GET", "/fullTimeProduct/prodListV2.action", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.add("result", data.getAsJsonArray("lessonTypes"));
            return o;
        });

        // the files the CC player streams and the CC downloader fetches: {key}/{ccVideoId}.mp4 of a course lesson, a
        // teacher's explanation or a plan's video (toefl-study.json names its ccVideoId), a stand-in body as long as the video's size
        server.route("GET", "/file/{key}/{name}", r -> {
            String name = r.pathVar("name").replace(".mp4", "");
            java.util.List<JsonObject> videos = new java.util.ArrayList<>();
            for (JsonElement c : data.getAsJsonArray("courses")) {
                for (JsonObject[] lesson : lessons(c.getAsJsonObject())) videos.add(lesson[1]);
            }
            for (JsonElement e : data.getAsJsonArray("explanations")) videos.add(e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("planVideos")) videos.add(e.getAsJsonObject());
            for (JsonObject video : videos) {
                if (!video.get("ccVideoId").getAsString().equals(name)) continue;
                StringBuilder body = new StringBuilder();
                while (body.length() < video.get("size").getAsInt()) body.append((char) ('a' + body.length() % 26));
                return body.toString();
            }
            return fail(404, "视频不存在");
        });
    }

    /** A paid 1-on-1 order's lesson request: its dates, the teacher chosen and the lessons booked. */
    private static final class LessonRequest {
        int id;
        String phone;
        String productName;
        JsonObject kind;
        int count;
        LocalDate start;
        LocalDate end;
        int teacherId;
        /** 2 a teacher to choose, 6 lessons booked, 5 every lesson cancelled (dates to submit again). */
        int status = 2;
        final List<Lesson> lessons = new ArrayList<>();
    }

    /** status 2 booked, 4 moved once, 1 cancelled, 0 given, 5 the teacher was absent, 6 appealed; opinion 1/3/5 once rated. */
    private static final class Lesson {
        int id;
        LessonRequest request;
        LocalDate date;
        int spot;
        int status = 2;
        int opinion;
    }

    /** Lesson requests by order number. */
    private static final Map<String, LessonRequest> requests = new LinkedHashMap<>();
    private static final List<Lesson> lessonsBooked = new ArrayList<>();

    /** 1-on-1 lessons of the one-to-one hours orders (ToeflShopEndpoints); the app sends its token as a parameter. */
    private static void registerLessons(StubServer server) {
        // the caller's 1-on-1 orders of a tab (0 all, 1 unpaid, 2 a teacher to choose, 5 to submit again), ten a page
        volley(server, "POST", "/order/v2/getOrderList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return status(1, "请先登录");
            int type = intParam(r, "typeId", 0), page = intParam(r, "pageId", 1);
            JsonArray rows = new JsonArray();
            synchronized (requests) {
                for (ToeflShopEndpoints.Order order : ToeflShopEndpoints.oneToOneOrders(a.phone)) {
                    LessonRequest q = order.paid ? request(order) : null;
                    if (type == 1 ? order.paid || order.cancelled : type != 0 && (q == null || q.status != type)) continue;
                    JsonObject hours = order.products.get(0);
                    int count = hours.has("count") ? hours.get("count").getAsInt() : 1;
                    JsonObject row = new JsonObject();
                    row.addProperty("orderNum", order.orderNum);
                    row.addProperty("orderName", order.name);
                    row.addProperty("orderStatus", order.paid ? 1 : order.cancelled ? 3 : 2);
                    row.addProperty("orderStatusName", order.paid ? "已支付" : order.cancelled ? "已取消" : "待付款");
                    row.addProperty("status", q == null ? 0 : q.status);
                    row.addProperty("reqId", q == null ? 0 : q.id);
                    row.add("start", hours.get("start"));
                    row.add("end", hours.get("end"));
                    row.addProperty("price", String.valueOf(hours.get("price").getAsDouble() / count));
                    row.addProperty("buyCount", count);
                    row.addProperty("amount", order.amount);
                    row.addProperty("actualAmount", order.amount);
                    rows.add(row);
                }
            }
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * 10; i >= 0 && i < rows.size() && i < page * 10; i++) shown.add(rows.get(i));
            JsonObject o = status(0, "");
            if (type == 0) {
                JsonObject result = new JsonObject();
                if (shown.size() > 0) result.add("list", shown);
                o.add("result", result);
            } else if (shown.size() > 0) {
                o.add("result", shown);
            }
            return o;
        });

        // the teachers to choose from for a paid request
        volley(server, "GET", "/sws/chooseTeacher.action", r -> {
            LessonRequest q = requestOf(r, "reqId");
            if (q == null || q.status != 2) return status(1, "请先购买课程");
            return ok(data.getAsJsonArray("teachers"));
        });

        // one teacher, without the phone number
        volley(server, "GET", "/sws/getTeacInfoNoPhone.action", r -> {
            JsonObject teacher = teacher(intParam(r, "teacherId", 0));
            if (teacher == null) return status(1, "老师不存在");
            return ok(teacher);
        });

        // a teacher's times within a paid request's dates, to book its lessons
        volley(server, "GET", "/sws/getTeacSyllabus.action", r -> {
            LessonRequest q = requestOf(r, "reqId");
            if (q == null || q.status != 2) return status(1, "请先购买课程");
            return syllabus(q, intParam(r, "teacherId", 0), q.count - kept(q), null);
        });
        volley(server, "POST", "/sws/submitStudChoose.action", r -> {
            LessonRequest q = requestOf(r, "reqId");
            if (q == null || q.status != 2) return status(1, "请先购买课程");
            int teacherId = intParam(r, "teacherId", 0);
            List<Object[]> times = times(q, teacherId, r.param("chooseResult"), null);
            if (times == null || times.size() != q.count - kept(q)) return status(1, "所选时间不可预约，请重新选择");
            for (Object[] time : times) {
                Lesson lesson = new Lesson();
                lesson.id = lessonsBooked.size() + 1;
                lesson.request = q;
                lesson.date = (LocalDate) time[0];
                lesson.spot = (Integer) time[1];
                q.lessons.add(lesson);
                lessonsBooked.add(lesson);
            }
            q.teacherId = teacherId;
            q.status = 6;
            return status(0, "");
        });

        // the caller's lessons: 1 to come (booked, moved or cancelled), 2 finished; one entry per request
        volley(server, "GET", "/sws/v2/getLessonList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return status(1, "请先登录");
            boolean finished = intParam(r, "type", 1) == 2;
            JsonArray result = new JsonArray();
            synchronized (requests) {
                for (LessonRequest q : requests.values()) {
                    if (!q.phone.equals(a.phone) || q.teacherId == 0) continue;
                    JsonArray details = new JsonArray();
                    int given = 0;
                    for (Lesson lesson : q.lessons) {
                        if (given(lesson)) given++;
                        if (given(lesson) != finished) continue;
                        JsonObject d = new JsonObject();
                        d.addProperty("lessonId", lesson.id);
                        d.addProperty("lessonDate", lesson.date.toString());
                        d.addProperty("timeSpotId", lesson.spot);
                        d.addProperty("dayOfWeek", lesson.date.getDayOfWeek().getValue());
                        d.addProperty("schoolId", 1);
                        d.addProperty("status", lesson.status);
                        d.addProperty("isFeedback", lesson.opinion == 0 ? 0 : 1);
                        if (lesson.status == 1) {
                            d.addProperty("comment", "已取消");
                            d.addProperty("commentTwo", "课时已退回，可重新预约");
                        }
                        details.add(d);
                    }
                    if (details.size() == 0) continue;
                    JsonObject teacher = teacherData(q.teacherId);
                    JsonObject e = new JsonObject();
                    e.addProperty("teacherId", q.teacherId);
                    e.add("nickName", teacher.get("nickName"));
                    e.add("phone", teacher.get("phone"));
                    e.addProperty("productName", q.productName);
                    e.addProperty("startDate", q.start.toString());
                    e.addProperty("endDate", q.end.toString());
                    e.addProperty("lessonCount", q.count);
                    e.addProperty("alreadyCount", given);
                    e.addProperty("notCount", q.count - given);
                    e.add("detailList", details);
                    result.add(e);
                }
            }
            return ok(result);
        });

        // cancel a booked lesson: its hour goes back to the request, which is submitted again once no lesson is left
        volley(server, "POST", "/sws/v2/cancelLesson.action", r -> {
            Lesson lesson = lessonOf(r);
            if (lesson == null || lesson.status != 2 && lesson.status != 4) return status(1, "该课时不能取消");
            lesson.status = 1;
            if (kept(lesson.request) == 0) lesson.request.status = 5;
            JsonObject o = status(0, "课程已取消，课时已退回");
            JsonObject result = new JsonObject();
            result.addProperty("comment", "已取消");
            result.addProperty("commentTwo", "课时已退回，可重新预约");
            o.add("result", result);
            return o;
        });

        // appeal a lesson that the teacher missed (not once it is rated)
        volley(server, "POST", "/sws/submitAppeal.action", r -> {
            Lesson lesson = lessonOf(r);
            if (lesson == null || lesson.status != 5 || lesson.opinion != 0) return status(1, "只有老师缺席的课时可以申诉");
            lesson.status = 6;
            return status(0, "申诉已提交");
        });

        // rate a finished lesson (1, 3 or 5) once, and read the rating back with the teacher
        volley(server, "GET", "/lessons/submitFeedback.action", r -> {
            Lesson lesson;
            synchronized (requests) {
                lesson = lesson(ToeflEndpoints.caller(r), intParam(r, "p2", 0));
            }
            int opinion = intParam(r, "myOpinion", 0);
            if (lesson == null || !given(lesson) || lesson.status == 6 || lesson.opinion != 0 || opinion % 2 == 0 || opinion > 5) {
                return status(1, "该课时不能评价");
            }
            lesson.opinion = opinion;
            return status(0, "");
        });
        volley(server, "GET", "/lessons/getFeedbackDetail.action", r -> {
            Lesson lesson = lessonOf(r);
            if (lesson == null) return status(1, "课时不存在");
            JsonObject teacher = teacher(lesson.request.teacherId);
            teacher.addProperty("myOpinion", lesson.opinion);
            return ok(teacher);
        });

        // move one booked lesson to another time of its teacher (once)
        volley(server, "GET", "/sws/getTeacSyllabus4Adjust.action", r -> {
            Lesson lesson = lessonOf(r);
            if (lesson == null || lesson.status != 2) return status(1, "该课时不能修改");
            return syllabus(lesson.request, lesson.request.teacherId, 1, lesson);
        });
        volley(server, "POST", "/sws/submitStudChoose4Adjust.action", r -> {
            Lesson lesson = lessonOf(r);
            if (lesson == null || lesson.status != 2) return status(1, "该课时不能修改");
            List<Object[]> times = times(lesson.request, lesson.request.teacherId, r.param("chooseResult"), lesson);
            if (times == null || times.size() != 1) return status(1, "所选时间不可预约，请重新选择");
            lesson.date = (LocalDate) times.get(0)[0];
            lesson.spot = (Integer) times.get(0)[1];
            lesson.status = 4;
            return status(0, "");
        });

        // a request whose lessons were all cancelled: its dates, and new dates to choose a teacher again
        volley(server, "GET", "/sws/getReqDate.action", r -> {
            LessonRequest q = requestOf(r, "reqId");
            if (q == null) return status(1, "订单不存在");
            JsonObject result = new JsonObject();
            result.addProperty("reqId", q.id);
            result.addProperty("startDate", q.start.toString());
            result.addProperty("endDate", q.end.toString());
            return ok(result);
        });
        volley(server, "POST", "/sws/reqAgain.action", r -> {
            LessonRequest q = requestOf(r, "reqId");
            if (q == null || q.status != 5) return status(1, "该订单无需重新提交");
            LocalDate start, end;
            try {
                start = LocalDate.parse(r.param("startDate"));
                end = LocalDate.parse(r.param("endDate"));
            } catch (Exception e) {
                return status(1, "请选择起止日期");
            }
            if (start.isBefore(LocalDate.now()) || end.isBefore(start)) return status(1, "起止日期有误");
            q.start = start;
            q.end = end;
            q.status = 2;
            return status(0, "");
        });

        // the caller's week from startDate: ten time spots a day, the booked and finished lessons in theirs
        volley(server, "GET", "/sws/getMySyllabus.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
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
                    for (Lesson lesson : lessonsBooked) {
                        LessonRequest q = lesson.request;
                        if (a == null || !q.phone.equals(a.phone) || lesson.status == 1 || !lesson.date.equals(start.plusDays(d)) || lesson.spot != spot) continue;
                        JsonObject teacher = teacherData(q.teacherId);
                        detail.add("subject", q.kind.get("subject"));
                        detail.add("classType", q.kind.get("classType"));
                        detail.addProperty("schoolId", 1);
                        detail.addProperty("status", lesson.status);
                        detail.addProperty("productName", q.productName);
                        detail.add("nickName", teacher.get("nickName"));
                        detail.add("phone", teacher.get("phone"));
                    }
                    spots.add(detail);
                }
                JsonObject day = new JsonObject();
                day.addProperty("lessonDate", start.plusDays(d).toString());
                day.addProperty("dayOfWeek", start.plusDays(d).getDayOfWeek().getValue());
                day.add("detailList", spots);
                week.add(day);
            }
            return ok(week);
        });
    }

    /**
     * For tests only: the teacher gives (or, teacherCame false, misses) every booked lesson of the account with this
     * phone, as the school's system would record it.
     */
    public static void teach(String phone, boolean teacherCame) {
        synchronized (requests) {
            for (Lesson lesson : lessonsBooked) {
                if (lesson.request.phone.equals(phone) && (lesson.status == 2 || lesson.status == 4)) lesson.status = teacherCame ? 0 : 5;
            }
        }
    }

    /** The request of a paid one-to-one order, made when first asked for. */
    private static LessonRequest request(ToeflShopEndpoints.Order order) {
        return requests.computeIfAbsent(order.orderNum, n -> {
            JsonObject hours = order.products.get(0);
            LessonRequest q = new LessonRequest();
            q.id = requests.size() + 1;
            q.phone = order.phone;
            q.productName = order.name;
            q.kind = data.getAsJsonObject("oneToOne").getAsJsonObject(hours.get("id").getAsString());
            q.count = hours.has("count") ? hours.get("count").getAsInt() : 1;
            q.start = hours.has("start") ? LocalDate.parse(hours.get("start").getAsString()) : LocalDate.now();
            q.end = hours.has("end") ? LocalDate.parse(hours.get("end").getAsString()) : q.start.plusDays(30);
            return q;
        });
    }

    /** The caller's request named by a parameter. */
    private static LessonRequest requestOf(Request r, String name) {
        ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
        int id = intParam(r, name, 0);
        synchronized (requests) {
            for (LessonRequest q : requests.values()) {
                if (a != null && q.id == id && q.phone.equals(a.phone)) return q;
            }
        }
        return null;
    }

    /** The caller's lesson named by the lessonId parameter. */
    private static Lesson lessonOf(Request r) {
        synchronized (requests) {
            return lesson(ToeflEndpoints.caller(r), intParam(r, "lessonId", 0));
        }
    }

    private static Lesson lesson(ToeflEndpoints.Account a, int id) {
        if (a == null || id < 1 || id > lessonsBooked.size()) return null;
        Lesson lesson = lessonsBooked.get(id - 1);
        return lesson.request.phone.equals(a.phone) ? lesson : null;
    }

    private static boolean given(Lesson lesson) {
        return lesson.status == 0 || lesson.status == 5 || lesson.status == 6;
    }

    /** The lessons of a request that are not cancelled. */
    private static int kept(LessonRequest q) {
        int n = 0;
        for (Lesson lesson : q.lessons) if (lesson.status != 1) n++;
        return n;
    }

    /** Whether the teacher is free at that time (and it is still to come); a lesson being moved frees its own time. */
    private static boolean free(int teacherId, LocalDate date, int spot, Lesson moved) {
        java.time.LocalDateTime at = date.atTime(java.time.LocalTime.parse(data.getAsJsonArray("timeSpots").get(spot - 1).getAsString()));
        if (!at.isAfter(java.time.LocalDateTime.now())) return false;
        for (Lesson lesson : lessonsBooked) {
            if (lesson != moved && lesson.status != 1 && lesson.request.teacherId == teacherId && lesson.date.equals(date) && lesson.spot == spot) return false;
        }
        return true;
    }

    /** A teacher's days within a request's dates (from today, at most four weeks): each time spot free (2) or not (1). */
    private static JsonObject syllabus(LessonRequest q, int teacherId, int lessonCount, Lesson moved) {
        if (teacherData(teacherId) == null) return status(1, "老师不存在");
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (LocalDate d = q.start.isBefore(today) ? today : q.start; !d.isAfter(q.end) && days.size() < 28; d = d.plusDays(1)) {
            JsonArray spots = new JsonArray();
            for (int spot = 1; spot <= 10; spot++) {
                JsonObject detail = new JsonObject();
                detail.addProperty("timeSpotId", spot);
                detail.addProperty("status", free(teacherId, d, spot, moved) ? 2 : 1);
                spots.add(detail);
            }
            JsonObject day = new JsonObject();
            day.addProperty("lessonDate", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            day.addProperty("dayOfWeek", d.getDayOfWeek().getValue());
            day.addProperty("lessonCount", lessonCount);
            day.add("detailList", spots);
            days.add(day);
        }
        if (days.size() == 0) return status(1, "预约日期已过，请重新提交");
        return ok(days);
    }

    /** The times of a chooseResult ("yyyy-MM-dd:3@5,yyyy-MM-dd:1"), {date, spot} each; null when one is not free or outside the dates. */
    private static List<Object[]> times(LessonRequest q, int teacherId, String chooseResult, Lesson moved) {
        if (teacherData(teacherId) == null || chooseResult == null) return null;
        List<Object[]> times = new ArrayList<>();
        try {
            for (String day : chooseResult.split(",")) {
                LocalDate date = LocalDate.parse(day.split(":")[0]);
                for (String spot : day.split(":")[1].split("@")) {
                    int s = Integer.parseInt(spot);
                    if (date.isBefore(q.start) || date.isAfter(q.end) || s < 1 || s > 10 || !free(teacherId, date, s, moved)) return null;
                    times.add(new Object[]{date, s});
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return times;
    }

    /** A teacher as the data file has it, or null. */
    private static JsonObject teacherData(int teacherId) {
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("teacherId").getAsInt() == teacherId) return e.getAsJsonObject();
        }
        return null;
    }

    /** A teacher without the phone number, or null. */
    private static JsonObject teacher(int teacherId) {
        JsonObject teacher = teacherData(teacherId);
        if (teacher == null) return null;
        teacher = teacher.deepCopy();
        teacher.remove("phone");
        teacher.addProperty("avatar", "");
        return teacher;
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

    /** "0" free, a trial or bought, "2" locked until bought. */
    private static String canSee(JsonObject course, JsonObject item, ToeflEndpoints.Account account) {
        return course.get("free").getAsBoolean() || (item.has("trial") && item.get("trial").getAsBoolean()) || bought(course, account) ? "0" : "2";
    }

    /** Whether the account has paid for a good of the course in the shop (ToeflShopEndpoints). */
    private static boolean bought(JsonObject course, ToeflEndpoints.Account account) {
        return account != null && ToeflShopEndpoints.hasCourse(account.phone, course.get("id").getAsInt());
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

    /**
     * A request read by Volley, which decodes a body whose Content-Type it does not find as ISO-8859-1: the JSON goes out
     * with every character past ASCII as a \\u escape, which reads the same in either charset.
     */
    private static void volley(StubServer server, String method, String path, Handler handler) {
        server.route(method, path, r -> {
            StringBuilder out = new StringBuilder();
            Object answer;
            synchronized (requests) {
                answer = handler.handle(r);
            }
            for (char c : answer.toString().toCharArray()) {
                out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
            }
            return out.toString();
        });
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = status(0, "");
        o.add("result", result);
        return o;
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
