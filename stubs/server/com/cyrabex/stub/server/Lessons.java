/*
 * Part of the stand-in server: camps, catalogs, courses and lesson tasks (data file course.json) and
 * what a user does with them: course plan, lesson lists and details, the lesson player's task data,
 * finished tasks and stars, study scores, clock-ins, posters, math courses and share-unlocks.
 * Times in the data are days relative to now ("beginDays", "startDays"), so the plan stays current.
 */
package com.cyrabex.stub.server;

import com.cyrabex.stub.server.StubServer.Account;
import com.cyrabex.stub.server.StubServer.Call;
import com.cyrabex.stub.server.StubServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Lessons {
    private Lessons() {}

    static final long DAY = 24L * 3600 * 1000;

    /** Fills the server's id maps from the "camps" content; courses and tasks learn their parents. */
    static void index(StubServer s) {
        for (JsonElement ce : s.content.getAsJsonArray("camps")) {
            JsonObject camp = ce.getAsJsonObject();
            long campId = camp.get("campId").getAsLong();
            s.camps.put(campId, camp);
            int sort = 0;
            for (JsonElement ke : camp.getAsJsonArray("catalogs")) {
                JsonObject catalog = ke.getAsJsonObject();
                for (JsonElement coe : catalog.getAsJsonArray("courses")) {
                    JsonObject course = coe.getAsJsonObject();
                    course.addProperty("campId", campId);
                    course.addProperty("catalogId", catalog.get("id").getAsLong());
                    course.addProperty("sort", sort++);
                    if (!course.has("startDays")) course.add("startDays", catalog.get("beginDays"));
                    s.courses.put(course.get("courseId").getAsLong(), course);
                    if (course.has("tasks")) for (JsonElement te : course.getAsJsonArray("tasks")) {
                        te.getAsJsonObject().addProperty("courseId", course.get("courseId").getAsLong());
                        s.tasks.put(te.getAsJsonObject().get("courseTaskId").getAsLong(), te.getAsJsonObject());
                        for (JsonElement de : te.getAsJsonObject().getAsJsonArray("details")) s.details.put(de.getAsJsonObject().get("id").getAsLong(), de.getAsJsonObject());
                    }
                }
            }
        }
    }

    static void install(StubServer s) {
        s.on("v1/course/getCourseCatalogList", c -> catalogs(s, c));
        s.on("v1/childCamp/getUserCampList", c -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            String teacher = null;
            for (JsonObject camp : s.camps.values()) {
                if (!camp.get("subject").getAsString().equals("chinese") || !owns(c.acc, camp)) continue;
                list.add(campEntity(s, c.acc, camp));
                if (teacher == null) teacher = StubServer.opt(camp, "teacherName");
            }
            o.add("campProjectEntities", list);
            o.addProperty("teacherName", teacher);
            return o;
        });
        s.on("v1/course/listBuyCourse", c -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            String teacher = null;
            for (JsonObject camp : s.camps.values()) {
                if (camp.get("subject").getAsString().equals("chinese") || !owns(c.acc, camp)) continue;
                list.add(campEntity(s, c.acc, camp));
                if (teacher == null) teacher = StubServer.opt(camp, "teacherName");
            }
            o.addProperty("teacherName", teacher);
            o.add("campProjectEntities", list);
            return o;
        });
        s.on("v1/childCamp/getUserCourseList", c -> {
            JsonObject camp = camp(s, c.num("campId", 0));
            long catalogId = c.num("catalogSort", 0);
            boolean undone = "UN".equals(c.str("filter"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : s.courses.values()) {
                if (course.get("campId").getAsLong() != camp.get("campId").getAsLong()) continue;
                if (catalogId > 0 && course.get("catalogId").getAsLong() != catalogId) continue;
                JsonObject row = courseRow(s, c.acc, camp, course);
                if (undone && "Y".equals(row.get("studyStatus").getAsString())) continue;
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("testActivityType", StubServer.opt(camp, "testActivityType"));
            o.add("courseEntityList", page(c, rows));
            return o;
        });
        s.on("v1/childCamp/getCampCourse", c -> {
            JsonObject course = course(s, c), camp = s.camps.get(course.get("campId").getAsLong());
            if (!auth(c.acc, camp, course)) throw new Fail(10009, "购买课程后才能学习哦");
            JsonObject o = new JsonObject();
            for (String k : new String[] {"name", "headImage", "audition", "pvType", "sort", "pv", "h5Url", "theme", "themeShow", "pvShow"})
                if (course.has(k)) o.add(k, course.get(k));
            JsonArray list = new JsonArray();
            int sort = 0;
            for (JsonElement te : course.getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject(), row = new JsonObject(), d = c.acc.done.get(t.get("courseTaskId").getAsLong());
                for (String k : new String[] {"courseTaskId", "taskName", "headImage", "background", "maxStar", "taskTotalScore"}) row.add(k, t.get(k));
                row.addProperty("sort", sort++);
                row.addProperty("finishStar", d == null ? 0 : d.get("star").getAsInt());
                row.addProperty("finishStatus", d == null ? "N" : "Y");
                row.addProperty("taskAlreadyScore", d == null ? 0 : d.get("score").getAsInt());
                list.add(row);
            }
            o.add("courseTaskEntityList", list);
            return o;
        });
        s.on("v1/childCamp/getCourseTaskCache", c -> {
            JsonObject course = course(s, c);
            JsonArray urls = new JsonArray();
            media(s, course.get("tasks"), urls);
            JsonObject o = new JsonObject();
            o.addProperty("versionId", course.has("versionId") ? course.get("versionId").getAsLong() : 1);
            o.add("resourceList", urls);
            return o;
        });
        s.on("v1/childCamp/getTaskDetail", c -> {
            JsonObject course = course(s, c), camp = s.camps.get(course.get("campId").getAsLong());
            if (!auth(c.acc, camp, course)) throw new Fail(10009, "购买课程后才能学习哦");
            long taskId = c.num("courseTaskId", 0);
            JsonArray list = course.getAsJsonArray("tasks");
            for (int i = 0; i < list.size(); i++) {
                JsonObject t = list.get(i).getAsJsonObject();
                if (t.get("courseTaskId").getAsLong() != taskId) continue;
                JsonObject o = new JsonObject(), d = c.acc.done.get(taskId);
                o.addProperty("courseTaskId", taskId);
                o.add("campId", camp.get("campId"));
                o.add("courseId", course.get("courseId"));
                o.add("nextCourseTaskId", i + 1 < list.size() ? list.get(i + 1).getAsJsonObject().get("courseTaskId") : null);
                o.add("taskName", t.get("taskName"));
                o.add("testActivityType", camp.get("testActivityType"));
                int count = finishedTasks(s, c.acc, camp);
                o.addProperty("finishTaskCount", count);
                o.addProperty("isFinishTestActivity", count >= 29 ? "Y" : "N");
                o.addProperty("isFinish", d == null ? "N" : "Y");
                o.addProperty("star", d == null ? 0 : d.get("star").getAsInt());
                o.add("courseTaskDetailPoList", t.get("details").deepCopy());
                return o;
            }
            throw new Fail(10008, "课程任务不存在");
        });
        s.on("v1/childCamp/finishCourseTask", c -> {
            JsonObject t = task(s, c, "courseTaskId");
            int max = t.get("maxStar").getAsInt(), star = (int) Math.min(max, Math.max(0, c.num("star", max)));
            JsonObject d = c.acc.done.get(t.get("courseTaskId").getAsLong());
            if (d == null) {
                d = new JsonObject();
                d.addProperty("score", t.get("taskTotalScore").getAsInt() * star / Math.max(max, 1));
                d.addProperty("star", 0);
                d.addProperty("time", System.currentTimeMillis());
                // study data the end page sent before this finish counts too
                for (JsonElement e : c.acc.kept("studyData"))
                    if (e.getAsJsonObject().get("taskId").getAsLong() == t.get("courseTaskId").getAsLong())
                        d.addProperty("score", Math.max(d.get("score").getAsInt(), e.getAsJsonObject().get("score").getAsInt()));
                c.acc.done.put(t.get("courseTaskId").getAsLong(), d);
                s.coins(c.acc, s.content.has("taskCoins") ? s.content.get("taskCoins").getAsLong() : 0, "完成任务：" + t.get("taskName").getAsString());
            }
            d.addProperty("star", Math.max(star, d.get("star").getAsInt()));
            return null;
        });
        s.on("v1/course/statUserTaskStudyData", c -> {
            JsonObject t = task(s, c, "taskId");
            int topics = 0, right = 0;
            JsonElement list = c.data.get("studyDataList");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
                topics += e.getAsJsonObject().get("topicNum").getAsInt();
                right += e.getAsJsonObject().get("rightTopicNum").getAsInt();
            }
            int all = t.get("taskTotalScore").getAsInt();
            int now = topics == 0 ? ("Y".equals(c.str("fullScoreStatus")) ? all : 0) : all * right / topics;
            JsonObject d = c.acc.done.get(t.get("courseTaskId").getAsLong());
            if (d != null) d.addProperty("score", Math.max(now, d.get("score").getAsInt()));
            c.data.addProperty("score", now);
            c.acc.kept("studyData").add(c.data);
            JsonObject o = new JsonObject();
            o.addProperty("isOrNotFullScore", now >= all ? "Y" : "N");
            o.addProperty("nowScore", now);
            o.addProperty("allScore", all);
            return o;
        });
        s.on("v1/clockin/getClockInActivity", c -> {
            JsonObject a = s.data("clockIn").getAsJsonObject(), o = new JsonObject();
            JsonObject camp = s.camps.get(c.num("campId", 0));
            boolean has = camp != null && owns(c.acc, camp) && !"math".equals(c.str("subject"));
            int count = clockIns(c.acc, a, false);
            o.addProperty("hasActivity", has);
            if (has) for (String k : new String[] {"activityIcon", "activityTitle", "activityId", "activityUrl"}) o.add(k, a.get(k));
            o.addProperty("finishClockIn", clockIns(c.acc, a, true) > 0);
            o.addProperty("isFail", false);
            o.addProperty("isFinish", count >= a.get("days").getAsInt());
            return o;
        });
        s.on("v1/clockin/clockIn", c -> {
            JsonObject a = s.data("clockIn").getAsJsonObject();
            if (c.num("activityId", 0) != a.get("activityId").getAsLong()) throw new Fail(10008, "打卡活动不存在");
            JsonObject camp = camp(s, c.num("campId", 0));
            boolean studied = false;
            for (java.util.Map.Entry<Long, JsonObject> d : c.acc.done.entrySet())
                studied |= d.getValue().get("time").getAsLong() / DAY == System.currentTimeMillis() / DAY
                        && s.courses.get(s.tasks.get(d.getKey()).get("courseId").getAsLong()).get("campId").equals(camp.get("campId"));
            if (!studied) throw new Fail(10010, "完成今天的课程后再来打卡吧");
            if (clockIns(c.acc, a, true) > 0) throw new Fail(10010, "今天已经打过卡了");
            JsonObject row = new JsonObject();
            row.add("activityId", a.get("activityId"));
            row.add("campId", camp.get("campId"));
            row.addProperty("time", System.currentTimeMillis());
            c.acc.kept("clockIns").add(row);
            s.coins(c.acc, a.get("rewardCoins").getAsLong(), "打卡奖励");
            int count = clockIns(c.acc, a, false);
            JsonObject o = new JsonObject();
            o.addProperty("clockInCount", count);
            o.addProperty("isFinish", count >= a.get("days").getAsInt());
            o.add("shareInfo", poster(s, c.acc, a.getAsJsonObject("poster"), count, a.get("activityUrl").getAsString()));
            return o;
        });
        s.on("v1/course/getFinishCourseImages", c -> {
            JsonObject camp = camp(s, c.num("campId", 0));
            for (JsonObject course : s.courses.values()) {
                if (course.get("campId").getAsLong() != camp.get("campId").getAsLong() || !course.has("tasks")) continue;
                String key = "poster" + course.get("courseId").getAsString();
                if (finished(c.acc, course) && !c.acc.read.contains(key)) {
                    c.acc.read.add(key);
                    return poster(s, c.acc, s.data("finishPoster").getAsJsonObject(), studyDays(c.acc), course.get("h5Url").getAsString());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "N");
            return o;
        });
        math(s);
    }

    // ---- math courses ----

    static void math(StubServer s) {
        s.on("v1/course/getCourseList", c -> {
            long catalogId = c.num("catalogId", 0);
            boolean notLearned = "true".equals(c.str("notLearn"));
            JsonArray out = new JsonArray();
            for (JsonObject camp : s.camps.values()) for (JsonElement ke : camp.getAsJsonArray("catalogs")) {
                JsonObject catalog = ke.getAsJsonObject();
                if (catalog.get("id").getAsLong() != catalogId) continue;
                JsonObject o = new JsonObject();
                o.add("theme", catalog.get("theme"));
                o.add("shareImg", catalog.get("shareImg"));
                JsonArray list = new JsonArray();
                int n = 0;
                for (JsonElement coe : catalog.getAsJsonArray("courses")) {
                    JsonObject course = coe.getAsJsonObject(), row = new JsonObject();
                    n++;
                    boolean learned = c.acc.read.contains("math" + course.get("courseId").getAsString());
                    if (notLearned && learned) continue;
                    row.addProperty("unlock", mathUnlocked(c.acc, camp, course));
                    row.addProperty("unlockTime", start(course));
                    row.add("lockType", course.get("lockType"));
                    row.add("courseType", course.get("courseType"));
                    row.add("id", course.get("courseId"));
                    row.add("title", course.get("title"));
                    row.add("headImg", course.get("headImg"));
                    row.addProperty("learnStatus", learned ? "finish" : "");
                    row.addProperty("courseNum", n);
                    row.add("shareImage", course.get("shareImage"));
                    list.add(row);
                }
                o.add("courses", list);
                out.add(o);
                return out;
            }
            throw new Fail(10008, "课程目录不存在");
        });
        s.on("v1/share/shareUnlock", c -> {
            JsonObject course = s.courses.get(c.num("courseId", 0));
            if (course == null || !course.has("lockType") || course.get("lockType").getAsInt() != 2) throw new Fail(10008, "该课程不能分享解锁");
            c.acc.unlocked.add(course.get("courseId").getAsLong());
            return null;
        });
        s.on("v1/course/getModuleList", c -> {
            JsonObject course = s.courses.get(c.num("courseId", 0));
            if (course == null || !course.has("modules")) throw new Fail(10008, "课程不存在");
            JsonObject camp = s.camps.get(course.get("campId").getAsLong());
            if (!mathUnlocked(c.acc, camp, course)) throw new Fail(10009, "课程尚未解锁");
            c.acc.read.add("math" + course.get("courseId").getAsString());
            JsonObject o = new JsonObject();
            JsonArray mods = new JsonArray();
            for (JsonElement me : course.getAsJsonArray("modules")) {
                JsonObject m = me.getAsJsonObject().deepCopy();
                m.addProperty("unlock", true);
                m.addProperty("isFinish", c.acc.read.contains("module" + course.get("courseId").getAsString() + m.get("moduleCode").getAsString()));
                mods.add(m);
            }
            o.add("modules", mods);
            o.add("courseTitle", course.get("title"));
            o.add("courseHeadImg", course.get("headImg"));
            o.addProperty("courseNum", course.get("sort").getAsInt() + 1);
            o.addProperty("starNum", 0);
            o.add("topicId", camp.get("campId"));
            o.addProperty("topicType", 1);
            return o;
        });
        s.on("v1/resource/getResource", c -> {
            JsonObject course = s.courses.get(c.num("courseId", 0));
            if (course == null || !course.has("resources")) throw new Fail(10008, "课程不存在");
            long version = course.has("versionId") ? course.get("versionId").getAsLong() : 1;
            JsonObject o = course.getAsJsonObject("resources").deepCopy();
            o.addProperty("needUpdate", c.num("versionId", 0) != version);
            o.addProperty("versionId", version);
            return o;
        });
    }

    // ---- helpers ----

    static boolean owns(Account a, JsonObject camp) {
        return a.camps.contains(camp.get("campId").getAsLong()) || (camp.has("free") && camp.get("free").getAsBoolean());
    }

    static boolean auth(Account a, JsonObject camp, JsonObject course) {
        return owns(a, camp) || "Y".equals(StubServer.opt(course, "testStatus"));
    }

    static boolean mathUnlocked(Account a, JsonObject camp, JsonObject course) {
        if (!owns(a, camp) || start(course) > System.currentTimeMillis()) return false;
        int lock = course.has("lockType") ? course.get("lockType").getAsInt() : 0;
        return lock == 0 || (lock == 2 && a.unlocked.contains(course.get("courseId").getAsLong()));
    }

    static long start(JsonObject course) { return System.currentTimeMillis() / DAY * DAY + course.get("startDays").getAsLong() * DAY; }

    static JsonObject camp(StubServer s, long id) {
        JsonObject camp = s.camps.get(id);
        if (camp == null) throw new Fail(10008, "课程不存在");
        return camp;
    }

    /** The course named by courseId, checked against campId when that is given. */
    static JsonObject course(StubServer s, Call c) {
        JsonObject course = s.courses.get(c.num("courseId", 0));
        long campId = c.num("campId", 0);
        if (course == null || !course.has("tasks") || (campId > 0 && course.get("campId").getAsLong() != campId)) throw new Fail(10008, "课程不存在");
        return course;
    }

    static JsonObject task(StubServer s, Call c, String key) {
        JsonObject t = s.tasks.get(c.num(key, 0));
        if (t == null || t.get("courseId").getAsLong() != course(s, c).get("courseId").getAsLong()) throw new Fail(10008, "课程任务不存在");
        JsonObject camp = s.camps.get(s.courses.get(t.get("courseId").getAsLong()).get("campId").getAsLong());
        if (!auth(c.acc, camp, s.courses.get(t.get("courseId").getAsLong()))) throw new Fail(10009, "购买课程后才能学习哦");
        return t;
    }

    static boolean finished(Account a, JsonObject course) {
        for (JsonElement te : course.getAsJsonArray("tasks")) if (!a.done.containsKey(te.getAsJsonObject().get("courseTaskId").getAsLong())) return false;
        return true;
    }

    static int finishedTasks(StubServer s, Account a, JsonObject camp) {
        int n = 0;
        for (long id : a.done.keySet()) if (s.courses.get(s.tasks.get(id).get("courseId").getAsLong()).get("campId").equals(camp.get("campId"))) n++;
        return n;
    }

    /** Days on which the user finished at least one task. */
    static int studyDays(Account a) {
        java.util.Set<Long> days = new java.util.HashSet<>();
        for (JsonObject d : a.done.values()) days.add(d.get("time").getAsLong() / DAY);
        return days.size();
    }

    /** The user's clock-ins for the activity, all of them or today's only. */
    static int clockIns(Account a, JsonObject activity, boolean today) {
        int n = 0;
        long now = System.currentTimeMillis() / DAY;
        for (JsonElement e : a.kept("clockIns")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("activityId").equals(activity.get("activityId")) && (!today || r.get("time").getAsLong() / DAY == now)) n++;
        }
        return n;
    }

    /** CourseImageBean: the share poster with the baby's name, today's date and the day count. */
    static JsonObject poster(StubServer s, Account a, JsonObject p, int day, String url) {
        JsonObject o = p.deepCopy();
        o.addProperty("status", "Y");
        o.addProperty("day", day);
        o.addProperty("userName", StubServer.opt(a.baby, "name"));
        o.addProperty("date", System.currentTimeMillis());
        o.addProperty("url", url);
        return o;
    }

    static JsonObject campEntity(StubServer s, Account a, JsonObject camp) {
        int all = 0, finished = 0, started = 0;
        long first = Long.MAX_VALUE;
        for (JsonObject course : s.courses.values()) {
            if (!course.get("campId").equals(camp.get("campId"))) continue;
            all++;
            first = Math.min(first, start(course));
            if (start(course) <= System.currentTimeMillis()) started++;
            if (course.has("tasks") && finished(a, course)) finished++;
        }
        JsonObject o = new JsonObject();
        for (String k : new String[] {"campId", "title", "headImage"}) o.add(k, camp.get(k));
        o.addProperty("finishNum", finished);
        o.addProperty("allNum", all);
        o.addProperty("actualCourseNum", started);
        o.addProperty("startTime", first > System.currentTimeMillis() ? first : 0);
        return o;
    }

    /** The CourseCatalogsBean of the camp asked for, or of the user's first camp of that subject. */
    static JsonObject catalogs(StubServer s, Call c) {
        String subject = c.str("subject") == null ? "chinese" : c.str("subject");
        long id = c.num("campId", c.num("courseId", 0));
        JsonObject camp = id > 0 ? s.camps.get(id) : null;
        if (id > 0 && (camp == null || !subject.equals(camp.get("subject").getAsString()))) throw new Fail(10008, "课程不存在");
        for (JsonObject k : s.camps.values()) if (camp == null && subject.equals(k.get("subject").getAsString()) && owns(c.acc, k)) camp = k;
        for (JsonObject k : s.camps.values()) if (camp == null && subject.equals(k.get("subject").getAsString())) camp = k;
        if (camp == null) throw new Fail(10008, "暂无课程");
        boolean buy = owns(c.acc, camp);
        JsonObject o = new JsonObject();
        o.add("courseId", camp.get("campId"));
        o.add("courseTitle", camp.get("title"));
        o.add("campId", camp.get("campId"));
        o.addProperty("activeStatus", buy ? "Y" : "N");
        o.add("themeType", camp.get("themeType"));
        o.addProperty("isBuy", buy);
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement ke : camp.getAsJsonArray("catalogs")) {
            JsonObject k = ke.getAsJsonObject(), row = new JsonObject();
            long begin = now / DAY * DAY + k.get("beginDays").getAsLong() * DAY;
            boolean done = true;
            for (JsonElement coe : k.getAsJsonArray("courses")) done &= coe.getAsJsonObject().has("tasks") && finished(c.acc, coe.getAsJsonObject());
            for (String f : new String[] {"id", "catalogTitle", "catalogImg", "jumpUrl", "courseType"}) row.add(f, k.get(f));
            row.addProperty("courseId", camp.get("campId").getAsString());
            row.addProperty("createTime", begin);
            row.addProperty("updateTime", begin);
            row.addProperty("firstBeginTime", begin);
            row.addProperty("isBuy", buy);
            row.addProperty("unlock", begin <= now);
            row.addProperty("isFinish", done);
            list.add(row);
        }
        o.add("courseCatalogRsp", list);
        return o;
    }

    /** CourseListBean.CourseTaskEntity of one Chinese course for the user. */
    static JsonObject courseRow(StubServer s, Account a, JsonObject camp, JsonObject course) {
        JsonObject o = new JsonObject();
        int already = 0, total = 0;
        for (JsonElement te : course.getAsJsonArray("tasks")) {
            JsonObject d = a.done.get(te.getAsJsonObject().get("courseTaskId").getAsLong());
            total += te.getAsJsonObject().get("taskTotalScore").getAsInt();
            if (d != null) already += d.get("score").getAsInt();
        }
        boolean homework = false;
        for (JsonElement e : a.kept("homework")) homework |= e.getAsJsonObject().get("courseId").getAsLong() == course.get("courseId").getAsLong();
        o.add("courseId", course.get("courseId"));
        o.add("name", course.get("name"));
        o.add("sort", course.get("sort"));
        o.addProperty("courseStartTime", start(course));
        o.add("homeworkType", course.get("homeworkType"));
        o.addProperty("homeworkCompleteStatus", homework ? "Y" : "N");
        o.addProperty("startStatus", start(course) <= System.currentTimeMillis() ? "Y" : "N");
        o.add("headImage", course.get("headImage"));
        o.addProperty("studyStatus", finished(a, course) ? "Y" : "N");
        o.add("testStatus", course.get("testStatus"));
        o.addProperty("courseAlreadyScore", already);
        o.addProperty("courseTotalScore", total);
        o.addProperty("authStatus", auth(a, camp, course) ? "Y" : "N");
        return o;
    }

    /** One page of rows as asked by the request's "page" {pageNum (from 1), pageSize}; all rows without it. */
    static JsonArray page(Call c, List<? extends JsonElement> rows) {
        JsonElement pe = c.data.get("page");
        JsonObject p = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
        int num = p.has("pageNum") ? p.get("pageNum").getAsInt() : 1, size = p.has("pageSize") ? p.get("pageSize").getAsInt() : rows.size();
        JsonArray out = new JsonArray();
        for (int i = Math.max(num - 1, 0) * size; i < rows.size() && i < num * size && size > 0; i++) out.add(rows.get(i));
        return out;
    }

    /** Every URL under this server's /media/ found in the JSON tree. */
    static void media(StubServer s, JsonElement e, JsonArray out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) media(s, x, out);
        else if (e.isJsonObject()) for (java.util.Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) media(s, x.getValue(), out);
        else if (e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(s.baseUrl() + "media/") && !out.contains(e)) out.add(e);
    }
}
