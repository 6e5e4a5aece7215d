/*
 * Part of the stand-in server: what the lesson player and homework screens hand in and read back:
 * recordings (materials) with their scores and likes, written characters, follow-read scores, wrong
 * words and choices (the mistake book), works and collections, homework and compositions, the PK
 * robots, pinyin look-up and the drama's role pictures.
 */
package com.cyrabex.stub.server;

import com.cyrabex.stub.server.StubServer.Account;
import com.cyrabex.stub.server.StubServer.Call;
import com.cyrabex.stub.server.StubServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class Play {
    private Play() {}

    static void install(StubServer s) {
        s.on("v1/childCamp/submitMaterial", c -> {
            JsonObject d = detail(s, c, "taskDetailId");
            JsonObject a = record(s, c, "answers");
            a.addProperty("taskAnswerId", s.nextId++);
            a.addProperty("url", c.need("url"));
            a.addProperty("duration", Double.parseDouble(c.need("duration")));
            if (c.str("score") != null) a.addProperty("score", Double.parseDouble(c.str("score")));
            a.addProperty("scoreDetail", c.str("scoreDetail"));
            a.addProperty("question", StubServer.opt(d, "content"));
            a.addProperty("imageUrl", StubServer.opt(d, "picUrl"));
            a.addProperty("babyName", StubServer.opt(c.acc.baby, "name"));
            a.addProperty("headImg", StubServer.opt(c.acc.baby, "headImage"));
            a.add("likes", new JsonArray());
            s.answers.add(a);
            return null;
        });
        s.on("v1/childCamp/submitTaskUserMaterial", c -> {
            JsonObject d = detail(s, c, "taskDetailId"), ext = null;
            long extId = c.num("taskDetailExtId", 0);
            if (d.has("courseTaskDetailExtList")) for (JsonElement e : d.getAsJsonArray("courseTaskDetailExtList"))
                if (e.getAsJsonObject().get("id").getAsLong() == extId) ext = e.getAsJsonObject();
            if (ext == null) throw new Fail(10008, "题目不存在");
            JsonObject w = record(s, c, "writes");
            w.addProperty("question", StubServer.opt(ext, "content"));
            w.addProperty("imageUrl", c.need("extPicUrl"));
            return null;
        });
        s.on("v1/childCamp/saveUserScore", c -> {
            Lessons.course(s, c);
            JsonObject r = record(s, c, "scores");
            r.addProperty("score", Double.parseDouble(c.need("score")));
            r.addProperty("scoreDetail", c.str("scoreDetail"));
            return null;
        });
        s.on("v1/childCamp/saveWrongWord", c -> {
            JsonObject d = detail(s, c, "taskDetailId");
            String word = c.need("word");
            for (JsonElement e : c.acc.kept("mistakes"))
                if (word.equals(StubServer.opt(e.getAsJsonObject(), "word")) && d.get("id").equals(e.getAsJsonObject().get("taskDetailId"))) return null;
            JsonObject r = record(s, c, "mistakes");
            r.addProperty("word", word);
            r.add("taskDetailId", d.get("id"));
            return null;
        });
        s.on("v1/childCamp/synUserChoice", c -> {
            JsonObject d = s.details.get(c.num("courseTaskDetailId", 0)), ext = null;
            if (d == null) throw new Fail(10008, "题目不存在");
            for (JsonElement e : d.getAsJsonArray("courseTaskDetailExtList"))
                if (e.getAsJsonObject().get("id").getAsLong() == c.num("courseTaskDetailExtId", 0)) ext = e.getAsJsonObject();
            if (ext == null) throw new Fail(10008, "选项不存在");
            JsonObject r = new JsonObject();
            r.add("courseId", s.tasks.get(d.get("businessId").getAsLong()).get("courseId"));
            r.add("taskDetailId", d.get("id"));
            r.add("choice", ext.get("id"));
            r.addProperty("correct", "Y".equals(StubServer.opt(ext, "correct")));
            c.acc.kept("choices").add(r);
            if (!r.get("correct").getAsBoolean()) c.acc.kept("mistakes").add(r);
            return null;
        });
        s.on("v1/childCamp/getUserWorkList", c -> {
            JsonObject course = Lessons.course(s, c), vo = new JsonObject(), o = new JsonObject();
            JsonArray works = new JsonArray();
            boolean written = false;
            for (JsonObject a : mine(s, c.acc, course)) works.add(work(a));
            for (JsonElement e : c.acc.kept("writes")) if (sameCourse(e, course)) { works.add(work(e.getAsJsonObject())); written = true; }
            vo.add("courseHeadImg", course.get("headImage"));
            vo.addProperty("shareUrl", course.get("h5Url").getAsString() + "?courseId=" + course.get("courseId").getAsString() + "&userId=" + c.acc.userId);
            vo.addProperty("workType", course.has("workType") ? course.get("workType").getAsString() : written ? "write" : "speaking");
            vo.add("poemBgMusic", course.get("poemBgMusic"));
            vo.addProperty("workDesc", "本课共完成" + works.size() + "个作品");
            vo.add("userWorkEntityList", works);
            o.add("userWorkListVo", vo);
            return o;
        });
        s.on("v1/childCamp/getMineWorkList", c -> {
            String subject = c.str("subject") == null ? "chinese" : c.str("subject");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : s.courses.values()) {
                if (!course.has("tasks") || !subject.equals(s.camps.get(course.get("campId").getAsLong()).get("subject").getAsString())) continue;
                long time = 0;
                boolean written = false;
                for (JsonObject a : mine(s, c.acc, course)) time = Math.max(time, a.get("time").getAsLong());
                for (JsonElement e : c.acc.kept("writes")) if (sameCourse(e, course)) { time = Math.max(time, e.getAsJsonObject().get("time").getAsLong()); written = true; }
                if (time == 0) continue;
                JsonObject r = new JsonObject();
                r.addProperty("campId", course.get("campId").getAsString());
                r.add("courseName", course.get("name"));
                r.addProperty("workId", course.get("courseId").getAsString());
                r.addProperty("courseId", course.get("courseId").getAsString());
                r.addProperty("courseWorkType", written ? "write" : "speaking");
                r.add("courseHeadImage", course.get("headImage"));
                r.addProperty("updateTime", time);
                r.addProperty("write", written ? "Y" : "N");
                r.addProperty("jumpUrl", course.get("h5Url").getAsString() + "?courseId=" + course.get("courseId").getAsString() + "&userId=" + c.acc.userId);
                rows.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("myWorkList", Lessons.page(c, rows));
            return o;
        });
        s.on("v1/childCamp/getRandomAnswerLikeList", c -> {
            long detailId = c.num("taskDetailId", 0);
            if (!s.details.containsKey(detailId)) throw new Fail(10008, "题目不存在");
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject a : s.answers) if (a.get("taskDetailId").getAsLong() == detailId && a.get("userId").getAsLong() != c.acc.userId) others.add(a);
            Collections.shuffle(others);
            JsonArray list = new JsonArray();
            for (JsonObject a : others.subList(0, Math.min(3, others.size()))) {
                JsonObject r = new JsonObject();
                for (String k : new String[] {"taskAnswerId", "userId", "duration", "headImg", "url", "babyName"}) r.add(k, a.get(k));
                r.addProperty("likeNum", a.getAsJsonArray("likes").size());
                r.addProperty("likeStatus", a.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(c.acc.userId)) ? "Y" : "N");
                Account owner = byId(s, a.get("userId").getAsLong());
                JsonObject baby = owner == null ? new JsonObject() : Routes.baby(owner);
                r.addProperty("userAge", baby.has("age") ? baby.get("age").getAsInt() : 0);
                list.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("answerLikeList", list);
            return o;
        });
        s.on("v1/childCamp/likeAnswer", c -> {
            long id = c.num("taskAnswerId", 0);
            for (JsonObject a : s.answers) {
                if (a.get("taskAnswerId").getAsLong() != id) continue;
                com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(c.acc.userId);
                if (a.getAsJsonArray("likes").contains(me)) throw new Fail(10011, "已经点过赞了");
                a.getAsJsonArray("likes").add(me);
                Account owner = byId(s, a.get("userId").getAsLong());
                if (owner != null) Routes.message(s, owner, "favor", StubServer.opt(c.acc.baby, "name"), StubServer.opt(c.acc.baby, "headImage"),
                        "点赞了你的作品", a.get("imageUrl"), a.get("url"), a.get("duration"));
                return null;
            }
            throw new Fail(10008, "作品不存在");
        });
        s.on("v1/childCamp/getPinyinDetail", c -> {
            JsonObject dict = s.data("pinyin").getAsJsonObject();
            String text = c.need("text");
            StringBuilder plain = new StringBuilder(), tone = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                JsonElement e = dict.get(text.substring(i, i + 1));
                if (e == null) throw new Fail(10008, "暂无“" + text.charAt(i) + "”的拼音");
                String t = e.getAsString();
                if (tone.length() > 0) { tone.append(' '); plain.append(' '); }
                tone.append(t);
                plain.append(java.text.Normalizer.normalize(t, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
            }
            JsonObject o = new JsonObject();
            o.addProperty("text", text);
            o.addProperty("pinYin", tone.toString());
            o.addProperty("pinYinTone", tone.toString());
            o.addProperty("mp3Url", s.baseUrl() + "media/pinyin-" + plain.toString().replace(' ', '-') + ".mp3");
            o.addProperty("threshold", 60);
            return o;
        });
        s.on("v1/childCamp/getTaskConfig", c -> {
            JsonObject t = s.tasks.get(c.num("courseTaskId", 0));
            if (t == null) throw new Fail(10008, "课程任务不存在");
            JsonArray list = new JsonArray();
            if (t.has("drawConfig")) for (JsonElement e : t.getAsJsonArray("drawConfig")) {
                JsonObject r = new JsonObject();
                r.add("url", e);
                list.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("drawConfigList", list);
            return o;
        });
        s.on("v1/battle/robotList", c -> {
            List<JsonElement> robots = new ArrayList<>();
            for (JsonElement e : s.data("robots").getAsJsonArray()) robots.add(e);
            Collections.shuffle(robots);
            JsonArray list = new JsonArray();
            for (JsonElement e : robots.subList(0, (int) Math.min(robots.size(), Math.max(1, c.num("needNum", 1))))) list.add(e);
            JsonObject o = new JsonObject();
            o.add("robotList", list);
            return o;
        });
        s.on("v1/battle/robotAnswerList", c -> {
            JsonObject t = s.tasks.get(c.num("courseTaskId", 0));
            if (t == null) throw new Fail(10008, "课程任务不存在");
            int questions = 0;
            for (JsonElement d : t.getAsJsonArray("details"))
                if (d.getAsJsonObject().has("courseTaskDetailExtList")) questions = Math.max(questions, d.getAsJsonObject().getAsJsonArray("courseTaskDetailExtList").size());
            Random r = new Random();
            JsonArray list = new JsonArray();
            for (int i = 0; i < questions; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("index", i);
                a.addProperty("answerFlag", r.nextInt(100) < 70 ? "Y" : "N");
                list.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("robotList", list);
            return o;
        });
        homework(s);
        mistakes(s);
    }

    // ---- homework and compositions ----

    static void homework(StubServer s) {
        s.on("v1/childCamp/getHomeworkDetail", c -> {
            JsonObject course = composition(c) ? null : Lessons.course(s, c);
            JsonObject hw = course == null ? compositions(s, c) : homeworkData(course), sub = submission(c, course);
            JsonObject vo = new JsonObject(), o = new JsonObject();
            vo.add("homeworkCoachVideo", hw.get("homeworkCoachVideo"));
            vo.add("homeworkType", course == null ? c.data.get("type") : course.get("homeworkType"));
            vo.addProperty("homeworkCompleteStatus", sub == null ? "N" : "Y");
            vo.add("guideAudioUrl", hw.get("guideAudioUrl"));
            vo.add("homeworkDescription", hw.get("homeworkDescription"));
            vo.addProperty("status", sub == null || sub.get("reportId").getAsLong() == 0 ? "Y" : "N");
            o.add("homeworkDetailVo", vo);
            return o;
        });
        s.on("v1/childCamp/userHomeworkData", c -> {
            JsonObject course = composition(c) ? null : Lessons.course(s, c);
            if (course == null) compositions(s, c);
            return myHomework(course, submission(c, course));
        });
        s.on("v1/childCamp/submitHomework", c -> submitHomework(s, c));
        s.on("v1/homework/submitHomeworkDetail", c -> submitHomework(s, c));
        s.on("v1/homework/getHomeworkDetail", c -> {
            JsonObject course = Lessons.course(s, c), hw = homeworkData(course), sub = submission(c.acc, course);
            JsonObject o = hw.deepCopy();
            o.add("homeworkId", course.get("courseId"));
            o.add("homeworkNewType", course.get("homeworkType"));
            o.addProperty("babyName", StubServer.opt(c.acc.baby, "name"));
            o.addProperty("babyImage", StubServer.opt(c.acc.baby, "headImage"));
            o.addProperty("userImage", c.acc.headImg);
            o.addProperty("homeworkStatus", sub == null ? "" : sub.get("status").getAsString());
            o.add("homeworkMaterialList", sub == null ? new JsonArray() : sub.get("homeworkMaterialList"));
            o.addProperty("fishBean", sub == null ? 0 : hw.has("fishBean") ? hw.get("fishBean").getAsInt() : 0);
            o.addProperty("totalFishBean", c.acc.coins);
            return o;
        });
        s.on("v1/homework/applyAudit", c -> {
            long id = c.num("homeworkId", 0);
            for (JsonElement e : c.acc.kept("homework")) {
                JsonObject sub = e.getAsJsonObject();
                if (sub.get("homeworkId").getAsLong() != id) continue;
                if (!"submit".equals(sub.get("status").getAsString())) throw new Fail(10012, "作品已在点评中");
                sub.addProperty("status", "audit");
                return new JsonObject();
            }
            throw new Fail(10008, "请先提交作品");
        });
        s.on("v1/childCamp/getCampCompositionList", c -> {
            long campId = c.num("campId", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : c.acc.kept("homework")) {
                JsonObject sub = e.getAsJsonObject();
                if (sub.get("campId").getAsLong() != campId || !"composition".equals(StubServer.opt(sub, "type"))) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[] {"homeworkId", "status", "updateTime", "homeworkMaterialList"}) r.add(k, sub.get(k));
                r.addProperty("url", StubServer.opt(sub, "reportUrl"));
                rows.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("userSubmitList", Lessons.page(c, rows));
            return o;
        });
        s.on("v1/childCamp/getUserCompositionList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject camp : s.camps.values()) {
                if (!camp.has("composition") || !Lessons.owns(c.acc, camp)) continue;
                JsonObject r = new JsonObject();
                r.add("campName", camp.get("title"));
                r.add("campId", camp.get("campId"));
                r.add("num", camp.getAsJsonObject("composition").get("num"));
                r.addProperty("commentNum", used(c.acc, camp.get("campId").getAsLong()));
                rows.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("campCompositionList", Lessons.page(c, rows));
            return o;
        });
    }

    static JsonObject homeworkData(JsonObject course) {
        if (!course.has("homework") || "N".equals(StubServer.opt(course, "homeworkType"))) throw new Fail(10008, "本课没有作业");
        return course.getAsJsonObject("homework");
    }

    static JsonObject submission(Account a, JsonObject course) {
        for (JsonElement e : a.kept("homework")) if (sameCourse(e, course)) return e.getAsJsonObject();
        return null;
    }

    /** A course's homework, or a composition: the one named by homeworkId (null for a new one). */
    static JsonObject submission(Call c, JsonObject course) {
        if (course != null) return submission(c.acc, course);
        long id = c.num("homeworkId", 0);
        if (id == 0) return null;
        for (JsonElement e : c.acc.kept("homework")) {
            JsonObject sub = e.getAsJsonObject();
            if (composition(sub) && sub.get("homeworkId").getAsLong() == id && sub.get("campId").getAsLong() == c.num("campId", 0)) return sub;
        }
        throw new Fail(10008, "作文不存在");
    }

    static boolean composition(JsonObject o) {
        return "composition".equals(StubServer.opt(o, "type"));
    }

    static boolean composition(Call c) {
        return composition(c.data);
    }

    /** The composition reviews that the camp (campId) offers: how many, and the task. */
    static JsonObject compositions(StubServer s, Call c) {
        JsonObject camp = Lessons.camp(s, c.num("campId", 0));
        if (!camp.has("composition") || !Lessons.owns(c.acc, camp)) throw new Fail(10008, "本营没有作文点评");
        return camp.getAsJsonObject("composition");
    }

    /** The reviews used in a camp: one for each composition handed in. */
    static int used(Account a, long campId) {
        int n = 0;
        for (JsonElement e : a.kept("homework")) if (composition(e.getAsJsonObject()) && e.getAsJsonObject().get("campId").getAsLong() == campId) n++;
        return n;
    }

    static Object submitHomework(StubServer s, Call c) {
        JsonObject course = composition(c) ? null : Lessons.course(s, c);
        JsonObject hw = course == null ? compositions(s, c) : homeworkData(course);
        JsonElement list = c.data.get("homeworkMaterialList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail(10003, "请先上传作品");
        JsonObject sub = submission(c, course);
        if (sub != null && (sub.get("reportId").getAsLong() > 0 || !"submit".equals(sub.get("status").getAsString()))) throw new Fail(10012, "老师已开始点评，不能再修改");
        if (sub == null) {
            if (course == null && used(c.acc, c.num("campId", 0)) >= hw.get("num").getAsInt()) throw new Fail(10012, "点评次数已用完");
            sub = record(s, c, "homework");
            sub.addProperty("homeworkId", course == null ? s.nextId++ : course.get("courseId").getAsLong());
            sub.addProperty("reportId", 0);
        }
        sub.addProperty("type", c.str("type"));
        sub.addProperty("status", "submit");
        sub.addProperty("updateTime", System.currentTimeMillis());
        sub.add("homeworkMaterialList", list.deepCopy());
        return myHomework(course, sub);
    }

    static JsonObject myHomework(JsonObject course, JsonObject sub) {
        JsonObject o = new JsonObject(), vo = new JsonObject();
        o.add("homeworkId", course != null ? course.get("courseId") : sub == null ? null : sub.get("homeworkId"));
        vo.addProperty("reportId", sub == null ? 0 : sub.get("reportId").getAsLong());
        vo.addProperty("reportUrl", sub == null ? null : StubServer.opt(sub, "reportUrl"));
        vo.add("homeworkMaterialList", sub == null ? new JsonArray() : sub.get("homeworkMaterialList"));
        o.add("userHomeworkVo", vo);
        return o;
    }

    // ---- mistake book ----

    static void mistakes(StubServer s) {
        s.on("v1/mistakes/getCamp", c -> {
            JsonObject o = new JsonObject();
            o.add("chinese", new JsonArray());
            o.add("math", new JsonArray());
            for (JsonObject camp : s.camps.values()) {
                if (!Lessons.owns(c.acc, camp)) continue;
                JsonObject r = new JsonObject();
                r.add("campId", camp.get("campId"));
                r.add("campName", camp.get("title"));
                o.getAsJsonArray("math".equals(camp.get("subject").getAsString()) ? "math" : "chinese").add(r);
            }
            return o;
        });
        s.on("v1/mistakes/getCourse", c -> {
            JsonObject camp = Lessons.camp(s, c.num("campId", 0));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : s.courses.values()) {
                if (!course.get("campId").equals(camp.get("campId"))) continue;
                int n = 0;
                for (JsonElement e : c.acc.kept("mistakes")) if (sameCourse(e, course)) n++;
                if (n == 0) continue;
                JsonObject r = new JsonObject();
                r.add("id", course.get("courseId"));
                r.add("courseType", course.has("courseType") ? course.get("courseType") : new com.google.gson.JsonPrimitive(1));
                r.add("title", course.has("title") ? course.get("title") : course.get("name"));
                r.add("headImg", course.has("headImg") ? course.get("headImg") : course.get("headImage"));
                r.addProperty("courseNum", course.get("sort").getAsInt() + 1);
                r.addProperty("mistakeCount", n);
                r.addProperty("learnStatus", course.has("tasks") && Lessons.finished(c.acc, course) ? "finish" : "");
                r.addProperty("unlock", true);
                r.addProperty("lockType", course.has("lockType") ? course.get("lockType").getAsString() : "0");
                r.addProperty("unlockTime", Lessons.start(course));
                r.addProperty("jumpUrl", s.baseUrl() + "media/mistakes.html?courseId=" + course.get("courseId").getAsString());
                rows.add(r);
            }
            return Lessons.page(c, rows);
        });
    }

    // ---- helpers ----

    /** The lesson detail named by key, checked to belong to the course of the request. */
    static JsonObject detail(StubServer s, Call c, String key) {
        JsonObject d = s.details.get(c.num(key, 0)), course = Lessons.course(s, c);
        if (d == null || s.tasks.get(d.get("businessId").getAsLong()).get("courseId").getAsLong() != course.get("courseId").getAsLong())
            throw new Fail(10008, "题目不存在");
        return d;
    }

    /** A new row of the account's list kind, stamped with the request's camp, course and detail. */
    static JsonObject record(StubServer s, Call c, String kind) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", c.acc.userId);
        for (String k : new String[] {"campId", "courseId", "taskDetailId"}) if (c.str(k) != null) r.addProperty(k, c.num(k, 0));
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("updateTime", System.currentTimeMillis());
        if (!kind.equals("answers")) c.acc.kept(kind).add(r);
        return r;
    }

    static boolean sameCourse(JsonElement e, JsonObject course) {
        JsonElement id = e.getAsJsonObject().get("courseId");
        return id != null && id.getAsLong() == course.get("courseId").getAsLong();
    }

    static List<JsonObject> mine(StubServer s, Account a, JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.answers) if (x.get("userId").getAsLong() == a.userId && sameCourse(x, course)) out.add(x);
        return out;
    }

    static JsonObject work(JsonObject a) {
        JsonObject w = new JsonObject();
        w.add("question", a.get("question"));
        w.add("imageUrl", a.get("imageUrl"));
        w.add("babyAnswerUrl", a.has("url") ? a.get("url") : a.get("imageUrl"));
        return w;
    }

    static Account byId(StubServer s, long userId) {
        for (Account a : s.accounts) if (a.userId == userId) return a;
        return null;
    }
}
