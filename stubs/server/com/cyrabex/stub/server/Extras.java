/*
 * Part of the stand-in server: the remaining account paths (password, code checks, unbinding,
 * cancellation), object-storage tokens, home-page extras, camp extras (auth, recommendation, intro
 * images, teachers, subscription), special courses, evaluations and the AI partner's games.
 */
package com.cyrabex.stub.server;

import com.cyrabex.stub.server.StubServer.Account;
import com.cyrabex.stub.server.StubServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class Extras {
    private Extras() {}

    static void install(StubServer s) {
        account(s);
        common(s);
        camps(s);
        evaluation(s);
        partner(s);
    }

    static void account(StubServer s) {
        s.on("v1/sms/checkCode", c -> {
            String phone = c.need("phoneNum"), type = c.need("businessType");
            if (!phone.equals(c.acc.phone)) throw new Fail(10006, "手机号与当前账号不符");
            s.checkCode(phone, type, c.need("code"));
            c.acc.read.add("verified:" + type + ":" + System.currentTimeMillis() / 600000);
            return null;
        });
        s.on("v1/user/updatePassword", c -> {
            String pwd = c.need("newPassword");
            if (!pwd.equals(c.need("surePassword"))) throw new Fail(10003, "密码不一致，请重新输入");
            long slot = System.currentTimeMillis() / 600000;
            if (!c.acc.read.remove("verified:updatePassword:" + slot) && !c.acc.read.remove("verified:updatePassword:" + (slot - 1)))
                throw new Fail(10004, "请先验证手机号");
            c.acc.password = pwd;
            return null;
        });
        s.on("v1/sms/checkLoginAndBind", c -> {
            String phone = c.need("phoneNum");
            s.checkCode(phone, "phoneLogin", c.need("code"));
            Account a = s.byPhone.get(phone);
            return s.login(a != null ? a : s.newAccount(phone));
        });
        s.on("v1/sms/unbindPhone", c -> {
            if (c.acc.phone == null) throw new Fail(10006, "当前账号未绑定手机号");
            if (c.acc.wechat == null) throw new Fail(10006, "解绑后将无法登录，请先绑定微信");
            s.byPhone.remove(c.acc.phone);
            c.acc.phone = null;
            c.acc.password = null;
            return null;
        });
        s.on("v1/sms/checkPhone", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", c.acc.read.contains("quit") ? "Y" : "N");
            return o;
        });
        s.on("v1/sms/sendForQuit", c -> {
            String phone = c.need("phoneNum");
            if (!phone.equals(c.acc.phone)) return codeMsg(1, "手机号与当前账号不符");
            s.sendCode(phone, "quit");
            return codeMsg(0, "验证码已发送");
        });
        s.on("v1/sms/validForQuit", c -> {
            String phone = c.need("phoneNum");
            if (!phone.equals(c.acc.phone)) return codeMsg(1, "手机号与当前账号不符");
            try {
                s.checkCode(phone, "quit", c.need("code"));
            } catch (Fail f) {
                return codeMsg(1, f.getMessage());
            }
            c.acc.read.add("quit");
            c.acc.kept("quit").add(c.data);
            return codeMsg(0, "注销申请已提交");
        });
    }

    static JsonObject codeMsg(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static void common(StubServer s) {
        s.on("v1/common/stsAuth", c -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject o = new JsonObject();
            o.addProperty("accessKeyId", "STS.stand-in." + c.acc.userId);
            o.addProperty("accessKeySecret", Long.toHexString(s.random.nextLong()));
            o.addProperty("securityToken", Long.toHexString(s.random.nextLong()) + Long.toHexString(s.random.nextLong()));
            o.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
            o.addProperty("ossUrl", s.baseUrl() + "ql-res/");
            return o;
        });
        s.on("v1/common/getXinHuaQrCode", c -> {
            JsonObject o = new JsonObject();
            // Asked for on the pad's login screen, before any session: the image of the QR code.
            o.addProperty("qlCodeUrl", s.baseUrl() + "media/pad-login-qr.png");
            return o;
        });
        s.on("v1/common/findQuickEntry", c -> s.data("quickEntries"));
        s.on("v1/common/getFloatWin", c -> s.data("floatWin"));
        s.on("v1/common/getSearchBoxInfo", c -> s.data("searchBox"));
        s.on("v1/common/goodsShelf/list", c -> s.data("goodsShelf"));
        s.on(UNSUBSCRIBE, c -> {
            JsonObject o = s.data("subscribe").getAsJsonObject();
            if (c.acc.kept("subscriptions").size() > 0) o.addProperty("scene", 0);
            return o;
        });
    }

    /** ApiPaths.unsubscribeUrl of the app. */
    static final String UNSUBSCRIBE = "v1/common/unsubscribe";

    static void camps(StubServer s) {
        s.on("v1/childCamp/isAuth", c -> {
            JsonObject camp = Lessons.camp(s, c.num("campId", 0)), o = new JsonObject();
            boolean trial = false;
            for (JsonObject course : s.courses.values()) trial |= course.get("campId").equals(camp.get("campId")) && "Y".equals(StubServer.opt(course, "testStatus"));
            o.addProperty("authStatus", Lessons.owns(c.acc, camp) ? "Y" : "N");
            o.addProperty("testStatus", trial ? "Y" : "N");
            o.add("name", camp.get("title"));
            o.addProperty("testName", camp.get("title").getAsString() + "（体验课）");
            o.add("universalImage", camp.get("headImage"));
            return o;
        });
        s.on("v1/childCamp/getRecommendCampCourse", c -> {
            JsonObject camp = null;
            for (JsonObject k : s.camps.values()) if (camp == null && "chinese".equals(k.get("subject").getAsString()) && Lessons.owns(c.acc, k)) camp = k;
            for (JsonObject k : s.camps.values()) if (camp == null && "chinese".equals(k.get("subject").getAsString())) camp = k;
            if (camp == null) throw new Fail(10008, "暂无课程");
            JsonObject next = null;
            long first = Long.MAX_VALUE;
            for (JsonObject course : s.courses.values()) {
                if (!course.get("campId").equals(camp.get("campId"))) continue;
                first = Math.min(first, Lessons.start(course));
                if (next == null && Lessons.start(course) <= System.currentTimeMillis() && !Lessons.finished(c.acc, course)) next = course;
            }
            boolean owns = Lessons.owns(c.acc, camp), trial = next != null && "Y".equals(StubServer.opt(next, "testStatus"));
            JsonObject o = new JsonObject();
            for (String k : new String[] {"campId", "headImage", "title"}) o.add(k, camp.get(k));
            o.addProperty("autoSignUp", "N");
            o.addProperty("testStatus", trial ? "Y" : "N");
            o.addProperty("studyStatus", next == null ? "Y" : "N");
            o.addProperty("courseStatus", first <= System.currentTimeMillis() ? "Y" : "N");
            o.addProperty("startTime", first);
            o.addProperty("days", (int) Math.max(0, (System.currentTimeMillis() - first) / Lessons.DAY + 1));
            o.addProperty("authStatus", owns ? "Y" : "N");
            if (next != null) {
                o.add("courseId", next.get("courseId"));
                o.add("courseName", next.get("name"));
                o.add("h5Url", next.get("h5Url"));
            }
            return o;
        });
        s.on("v1/childCamp/getIntroImageList", c -> {
            JsonObject camp = Lessons.camp(s, c.num("campId", 0)), o = new JsonObject();
            o.add("recommendId", camp.get("campId"));
            JsonArray list = new JsonArray();
            if (camp.has("introImages")) list = camp.getAsJsonArray("introImages");
            else list.add(camp.get("headImage"));
            o.add("introImageList", list);
            return o;
        });
        s.on("v1/teacher/listTeacher", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject camp : s.camps.values()) {
                if (!Lessons.owns(c.acc, camp) || !camp.has("teacher")) continue;
                list.add(camp.get("teacher"));
            }
            JsonObject o = new JsonObject();
            o.add("teacherList", list);
            return o;
        });
        s.on("v1/course/getCourseListV3", c -> {
            JsonElement e = s.data("specialCourses").getAsJsonObject().get(String.valueOf(c.num("courseCatalogId", 0)));
            if (e == null) throw new Fail(10008, "课程目录不存在");
            return e;
        });
        s.on("v1/course/getCampFloatIcon", c -> s.data("specialIcons"));
    }

    static void evaluation(StubServer s) {
        s.on("v1/evaluation/findEvaluationBySubject", c -> {
            String subject = c.str("subject");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data("evaluations").getAsJsonArray()) {
                JsonObject ev = e.getAsJsonObject();
                if (subject != null && !subject.equals(StubServer.opt(ev, "subject"))) continue;
                JsonObject o = ev.deepCopy();
                o.remove("coursewares");
                // "Y" opens the test (the app checks isLock()=="Y"); the others get the message.
                boolean open = ownsSubject(s, c.acc, StubServer.opt(ev, "subject"));
                o.addProperty("isLock", open ? "Y" : "N");
                if (!open) o.addProperty("message", "购买本科目课程后即可测评");
                o.addProperty("unFinishNum", ev.getAsJsonArray("coursewares").size());
                out.add(o);
            }
            return out;
        });
        s.on("v1/evaluation/findCoursewareByTypeId", c -> {
            JsonObject ev = evaluationById(s, c.num("evaluationId", 0)), o = new JsonObject();
            JsonObject camp = s.camps.get(c.num("campId", 0));
            o.add("evaluationId", ev.get("id"));
            o.add("evaluationName", ev.get("evaluationName"));
            JsonArray list = new JsonArray();
            for (JsonElement e : ev.getAsJsonArray("coursewares")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                if (camp != null) {
                    w.add("campId", camp.get("campId"));
                    w.add("campName", camp.get("title"));
                }
                w.addProperty("finishStatus", taken(c.acc, w.get("id").getAsLong()) != null ? "Y" : "N");
                list.add(w);
            }
            o.add("coursewareRspList", list);
            return o;
        });
        s.on("v1/evaluation/getUserCampList", c -> {
            JsonObject ev = evaluationById(s, c.num("evaluationId", 0));
            JsonArray out = new JsonArray();
            for (JsonObject camp : s.camps.values()) {
                if (!camp.get("subject").equals(ev.get("subject")) || !Lessons.owns(c.acc, camp)) continue;
                JsonObject o = new JsonObject();
                o.add("campId", camp.get("campId"));
                o.add("headImage", camp.get("headImage"));
                o.add("campName", camp.get("title"));
                out.add(o);
            }
            return out;
        });
        s.on("v1/evaluation/getUserEvaluationList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.acc.kept("evaluations"))
                if (c.str("subject") == null || c.str("subject").equals(StubServer.opt(e.getAsJsonObject(), "subject"))) out.add(e);
            return out;
        });
        // Posted by the courseware's own web page (server content, not the app) when a child
        // finishes it: the courseware then shows as done and lands in the history.
        s.on("v1/evaluation/finishCourseware", c -> {
            long id = c.num("coursewareId", 0);
            for (JsonElement e : s.data("evaluations").getAsJsonArray())
                for (JsonElement w : e.getAsJsonObject().getAsJsonArray("coursewares"))
                    if (w.getAsJsonObject().get("id").getAsLong() == id) {
                        if (!ownsSubject(s, c.acc, StubServer.opt(e.getAsJsonObject(), "subject"))) throw new Fail(10011, "测评未解锁");
                        if (taken(c.acc, id) != null) return null;
                        JsonObject r = w.getAsJsonObject().deepCopy();
                        r.add("subject", e.getAsJsonObject().get("subject"));
                        r.addProperty("finishStatus", "Y");
                        c.acc.kept("evaluations").add(r);
                        return null;
                    }
            throw new Fail(10008, "测评不存在");
        });
        s.on("v1/evaluation/getEvaluationStatus", c -> {
            JsonObject o = new JsonObject();
            boolean any = false;
            for (JsonElement e : s.data("evaluations").getAsJsonArray()) any |= ownsSubject(s, c.acc, StubServer.opt(e.getAsJsonObject(), "subject"));
            o.addProperty("unFinishStatus", any ? "Y" : "N");
            o.addProperty("switchStatus", "Y");
            return o;
        });
    }

    static JsonObject taken(Account a, long coursewareId) {
        for (JsonElement e : a.kept("evaluations")) if (e.getAsJsonObject().get("id").getAsLong() == coursewareId) return e.getAsJsonObject();
        return null;
    }

    static JsonObject evaluationById(StubServer s, long id) {
        for (JsonElement e : s.data("evaluations").getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw new Fail(10008, "测评不存在");
    }

    static boolean ownsSubject(StubServer s, Account a, String subject) {
        for (JsonObject camp : s.camps.values()) if (camp.get("subject").getAsString().equals(subject) && Lessons.owns(a, camp)) return true;
        return false;
    }

    static void partner(StubServer s) {
        s.on("v1/ai/partner/listGame", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data("partnerGames").getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.remove("catalogs");
                g.remove("catalogDesc");
                out.add(g);
            }
            return out;
        });
        s.on("v1/ai/partner/listCatalog", c -> {
            for (JsonElement e : s.data("partnerGames").getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("id").getAsLong() != c.num("gameId", 0)) continue;
                JsonObject o = new JsonObject();
                o.add("catalogDesc", g.get("catalogDesc"));
                o.add("catalogList", g.get("catalogs"));
                return o;
            }
            throw new Fail(10008, "游戏不存在");
        });
        s.on("v1/ai/partner/listBarrier", c -> {
            long catalogId = c.num("catalogId", 0);
            JsonObject o = new JsonObject();
            for (JsonElement e : s.data("partnerGames").getAsJsonArray())
                for (JsonElement cat : e.getAsJsonObject().getAsJsonArray("catalogs"))
                    if (cat.getAsJsonObject().get("id").getAsLong() == catalogId) {
                        o.add("gameTitle", e.getAsJsonObject().get("gameTitle"));
                        o.add("catalogTitle", cat.getAsJsonObject().get("title"));
                    }
            if (!o.has("gameTitle")) throw new Fail(10008, "目录不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data("partnerBarriers").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("catalogId").getAsLong() != catalogId) continue;
                JsonObject r = new JsonObject();
                r.add("id", b.get("id"));
                r.add("barrierTitle", b.get("barrierTitle"));
                r.add("barrierImg", b.get("barrierImg"));
                r.add("barrierContent", b.get("words"));
                r.add("quantity", b.get("quantity"));
                r.addProperty("unlock", barrierOpen(c.acc, b));
                list.add(r);
            }
            o.add("gameBarriers", list);
            return o;
        });
        s.on("v1/ai/partner/listWord", c -> {
            JsonObject b = barrierById(s, c.num("barrierId", 0));
            if (!barrierOpen(c.acc, b)) throw new Fail(10011, "关卡未解锁");
            JsonArray out = new JsonArray();
            JsonArray words = b.getAsJsonArray("words");
            for (int i = 0; i < words.size(); i++) {
                JsonObject w = new JsonObject();
                w.add("content", words.get(i));
                w.addProperty("audioUrl", s.baseUrl() + "media/partner-word-" + b.get("id") + "-" + i + ".mp3");
                out.add(w);
            }
            return out;
        });
        s.on("v1/ai/partner/exChangeBarrier", c -> {
            JsonObject b = barrierById(s, c.num("barrierId", 0));
            String id = b.get("id").getAsString();
            if (barrierOpen(c.acc, b)) throw new Fail(10011, "该关卡已兑换");
            s.coins(c.acc, -b.get("quantity").getAsLong(), "兑换AI伙伴关卡");
            c.acc.read.add("barrier" + id);
            return new JsonObject();
        });
    }

    static JsonObject barrierById(StubServer s, long id) {
        for (JsonElement e : s.data("partnerBarriers").getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw new Fail(10008, "关卡不存在");
    }

    /** A barrier that costs nothing is open to all; the others once exchanged. */
    static boolean barrierOpen(Account a, JsonObject b) {
        return b.get("quantity").getAsLong() == 0 || a.read.contains("barrier" + b.get("id").getAsString());
    }
}
