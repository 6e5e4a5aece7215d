/*
 * Part of the stand-in server: the table of endpoints (path -> handler) and the answers each one
 * computes from its request, the account's state and the data files. Field names follow the app's
 * param and bean classes (model/protocol/param, model/protocol/bean).
 */
package com.cyrabex.stub.server;

import com.cyrabex.stub.server.StubServer.Account;
import com.cyrabex.stub.server.StubServer.Call;
import com.cyrabex.stub.server.StubServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Routes {
    private Routes() {}

    static void install(StubServer s) {
        account(s);
        home(s);
        Lessons.install(s);
        Play.install(s);
        Extras.install(s);
        Books.install(s);
        messages(s);
    }

    // ---- login, binding, baby profile ----

    static void account(StubServer s) {
        s.on("v1/common/paramConfig", c -> s.data("paramConfig"));
        s.on("v1/sms/sendCode", c -> {
            String phone = c.need("phoneNum"), type = c.need("businessType");
            Account owner = s.byPhone.get(phone);
            if (type.equals("bindPhone") && owner != null && owner != c.acc) throw new Fail(10006, "该手机号已绑定其他账号");
            if (type.equals("updatePassword") && (c.acc == null || !phone.equals(c.acc.phone))) throw new Fail(10006, "手机号与当前账号不符");
            s.sendCode(phone, type);
            return null;
        });
        s.on("v1/user/smsLogin", c -> {
            String phone = c.need("phoneNum");
            s.checkCode(phone, "phoneLogin", c.need("code"));
            Account a = s.byPhone.get(phone);
            return s.login(a != null ? a : s.newAccount(phone));
        });
        s.on("v1/user/phoneLogin", c -> {
            Account a = s.byPhone.get(c.need("phoneNum"));
            if (a == null) throw new Fail(10001, "该手机号未注册，请使用验证码登录");
            if (a.password == null) throw new Fail(10001, "该账号未设置密码，请使用验证码登录");
            if (!a.password.equals(c.need("password"))) throw new Fail(10001, "账号或密码错误");
            return s.login(a);
        });
        s.on("v1/user/wechatAuth", c -> {
            String user = s.wechatCodes.remove(c.need("code"));
            if (user == null) throw new Fail(10001, "微信授权失败，请重试");
            Account a = s.byWechat.get(user);
            if (a == null) {
                a = s.newAccount(null);
                a.wechat = user;
                s.byWechat.put(user, a);
            }
            return s.login(a);
        });
        s.on("v1/sms/validCode", c -> {
            String phone = c.need("phoneNum");
            Account owner = s.byPhone.get(phone);
            if (owner != null && owner != c.acc) throw new Fail(10006, "该手机号已绑定其他账号");
            s.checkCode(phone, "bindPhone", c.need("code"));
            if (c.acc.phone != null) s.byPhone.remove(c.acc.phone);
            c.acc.phone = phone;
            s.byPhone.put(phone, c.acc);
            String pwd = c.str("password");
            if (pwd != null && !pwd.isEmpty()) c.acc.password = pwd;
            return null;
        });
        s.on("v1/userbaby/getInfo", c -> baby(c.acc));
        s.on("v1/userbaby/getDetailInfo", c -> {
            JsonObject o = new JsonObject(), u = new JsonObject();
            o.add("babyInfo", baby(c.acc));
            u.addProperty("type", c.acc.phone != null ? 1 : 2);
            u.addProperty("userType", c.acc.userType);
            u.addProperty("wechatBindStatus", c.acc.wechat != null ? "Y" : "N");
            u.addProperty("password", c.acc.password != null ? "Y" : "N");
            u.addProperty("phoneNum", c.acc.phone);
            u.addProperty("userId", c.acc.userId);
            u.addProperty("parentKidUrl", s.baseUrl() + "media/parent.html?userId=" + c.acc.userId);
            o.add("userInfo", u);
            return o;
        });
        s.on("v1/userbaby/saveInfo", c -> {
            if (c.num("userId", c.acc.userId) != c.acc.userId) throw new Fail(10007, "无权修改该宝贝信息");
            String birthday = c.str("birthday");
            if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(10003, "生日格式不正确");
            for (String k : new String[] {"headImage", "name", "birthday", "sex", "grade"}) {
                String v = c.str(k);
                if (v != null) c.acc.baby.addProperty(k, v);
            }
            return new JsonObject();
        });
        s.on("v1/user/getUserStatus", c -> {
            JsonObject o = new JsonObject();
            String v = c.need("contractVersion");
            o.addProperty("contractStatus", v.equals(c.acc.contractVersion) ? "Y" : "N");
            return o;
        });
        s.on("v1/user/updateUserStatus", c -> {
            c.acc.contractVersion = c.need("contractVersion");
            return null;
        });
    }

    /** GetBabyInfoBean of the account; age and babyBirthday ("5岁3个月") are computed from birthday. */
    static JsonObject baby(Account a) {
        JsonObject o = a.baby.deepCopy();
        String b = StubServer.opt(o, "birthday");
        if (b != null && b.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            Calendar now = Calendar.getInstance();
            int months = (now.get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4))) * 12
                    + now.get(Calendar.MONTH) + 1 - Integer.parseInt(b.substring(5, 7))
                    - (now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(b.substring(8, 10)) ? 1 : 0);
            months = Math.max(months, 0);
            o.addProperty("age", months / 12);
            o.addProperty("babyBirthday", months / 12 + "岁" + months % 12 + "个月");
        }
        return o;
    }

    // ---- main screen ----

    static void home(StubServer s) {
        s.on("v1/common/versionUpdate", c -> s.data(c.acc != null && c.acc.beta ? "betaVersionUpdate" : "versionUpdate"));
        s.on("v1/common/getAdvertising", c -> s.data("advertising"));
        s.on("v1/common/sendSubscriptMsg", c -> {
            c.need("scene");
            c.acc.kept("subscriptions").add(c.data);
            return null;
        });
        s.on("v1/common/listBanner", c -> s.data("banners"));
        s.on("v1/common/subjectTopiclist", c -> {
            JsonObject all = s.data("topics").getAsJsonObject();
            String subject = c.str("subject");
            JsonElement e = all.get(subject == null ? "all" : subject);
            if (e == null) throw new Fail(10003, "没有该学科：" + subject);
            // isBuy: the account owns the topic's camp; hasTopicBuy: it owns any of them.
            boolean any = false;
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("topics")) {
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("topics")) {
                    JsonObject camp = s.camps.get(t.getAsJsonObject().get("campId").getAsLong());
                    boolean buy = camp != null && Lessons.owns(c.acc, camp);
                    t.getAsJsonObject().addProperty("isBuy", buy);
                    any |= buy;
                }
            }
            e.getAsJsonObject().addProperty("hasTopicBuy", any);
            return e;
        });
        s.on("v1/integral/getIntegral", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("balance", c.acc.coins);
            return o;
        });
        s.on("v1/integral/getIntegralFlow", c -> {
            String month = c.need("searchTime");
            JsonArray out = new JsonArray();
            Calendar cal = Calendar.getInstance();
            for (JsonElement e : c.acc.flow) {
                cal.setTimeInMillis(e.getAsJsonObject().get("accountTime").getAsLong());
                if (String.format("%tY-%<tm", cal).equals(month)) out.add(e);
            }
            return out;
        });
        s.on("v1/childCamp/getConfigDataByCampId", c -> {
            JsonObject camp = Lessons.camp(s, c.num("campId", 0));
            return camp.has("audioConfig") ? camp.get("audioConfig") : s.data("audioConfig");
        });
    }

    // ---- messages and teacher reports ----

    static void messages(StubServer s) {
        s.on("v1/commentReport/getSystemMsgNum", c -> {
            int n = 0;
            for (JsonObject m : msgs(s, c.acc)) if (!c.acc.read.contains("msg" + m.get("msgId").getAsString())) n++;
            JsonObject o = new JsonObject();
            o.addProperty("generalMsgNum", n);
            return o;
        });
        s.on("v1/childCamp/getSysMsg", c -> {
            String type = c.str("businessType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : msgs(s, c.acc)) {
                if (type != null && !type.equals(StubServer.opt(m, "businessType"))) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[] {"msgId", "businessType", "commenterName", "createTime", "content"}) r.add(k, m.get(k));
                r.addProperty("readFlag", c.acc.read.contains("msg" + m.get("msgId").getAsString()) ? "Y" : "N");
                rows.add(r);
            }
            JsonObject o = new JsonObject(), vo = new JsonObject();
            vo.addProperty("total", rows.size());
            vo.add("msgVoList", Lessons.page(c, rows));
            o.add("msgVo", vo);
            return o;
        });
        s.on("v1/childCamp/getSysMsgDetail", c -> {
            JsonObject m = msg(s, c.acc, c.num("msgId", 0)), vo = new JsonObject(), o = new JsonObject();
            vo.add("id", m.get("msgId"));
            for (String k : new String[] {"commenterName", "headImg", "businessType", "businessId", "imgUrl", "mediaUrl", "duration", "createTime"}) vo.add(k, m.get(k));
            vo.addProperty("userId", c.acc.userId);
            vo.add("msgContent", m.get("content"));
            vo.addProperty("readFlag", c.acc.read.contains("msg" + m.get("msgId").getAsString()) ? "Y" : "N");
            o.add("msgDetailVo", vo);
            return o;
        });
        s.on("v1/childCamp/setMsgRead", c -> {
            c.acc.read.add("msg" + msg(s, c.acc, c.num("id", 0)).get("msgId").getAsString());
            return null;
        });
        s.on("v1/childCamp/setMsgAllRead", c -> {
            for (JsonObject m : msgs(s, c.acc)) c.acc.read.add("msg" + m.get("msgId").getAsString());
            return null;
        });
        s.on("v1/commentReport/getReportMsgNums", c -> reportNums(s, c.acc, 0));
        s.on("v1/commentReport/getMsgNums", c -> reportNums(s, c.acc, c.num("campId", 0)));
        s.on("v1/commentReport/getBrevityReportList", c -> {
            String type = c.str("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : reports(s, c.acc)) {
                if (type != null && !type.equals(StubServer.opt(r, "listType"))) continue;
                JsonObject b = new JsonObject();
                for (String k : new String[] {"teacherName", "subject", "id", "reportType", "homeworkType", "reportUrl", "content", "sort", "createTimeStamp", "reportTitle", "campName"}) b.add(k, r.get(k));
                b.addProperty("headImg", StubServer.opt(c.acc.baby, "headImage"));
                b.addProperty("babyName", StubServer.opt(c.acc.baby, "name"));
                b.addProperty("readFlag", c.acc.read.contains("report" + r.get("id").getAsString()) ? "Y" : "N");
                rows.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("commentBrevityVoList", Lessons.page(c, rows));
            o.addProperty("total", rows.size());
            return o;
        });
        s.on("v1/commentReport/getDailyReportDetail", c -> {
            JsonObject r = report(s, c.acc, c.num("commentReportId", 0)), vo = new JsonObject(), o = new JsonObject();
            for (String k : new String[] {"id", "conclusion", "conclusionAudio", "duration", "followRecord", "speechRecord", "teacherName", "courseName", "courseHeadImg", "sort"}) vo.add(k, r.get(k));
            vo.add("childCampId", r.get("campId"));
            vo.addProperty("userId", c.acc.userId);
            vo.addProperty("babyHeadImg", StubServer.opt(c.acc.baby, "headImage"));
            o.add("dailyCommentReportDetailVo", vo);
            return o;
        });
        s.on("v1/commentReport/setReportRead", c -> {
            c.acc.read.add("report" + report(s, c.acc, c.num("id", 0)).get("id").getAsString());
            return null;
        });
        s.on("v1/satisfactionLevel/commentSatisfactionLevel", c -> {
            long star = c.num("starNum", 0);
            if (star < 1 || star > 5) throw new Fail(10003, "请先选择星级");
            for (JsonElement e : c.acc.kept("satisfaction"))
                if (e.getAsJsonObject().get("reportId").getAsLong() == c.num("reportId", 0)) throw new Fail(10011, "已经评价过了");
            JsonObject r = c.data.deepCopy();
            r.addProperty("reportId", c.num("reportId", 0));
            c.acc.kept("satisfaction").add(r);
            return null;
        });
    }

    /** Adds a system message (e.g. a like) to the account's own messages. */
    static void message(StubServer s, Account a, String type, String from, String headImg, String content, JsonElement img, JsonElement media, JsonElement duration) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", s.nextId++);
        m.addProperty("businessType", type);
        m.addProperty("commenterName", from);
        m.addProperty("headImg", headImg);
        m.addProperty("content", content);
        m.add("imgUrl", img);
        m.add("mediaUrl", media);
        m.add("duration", duration);
        m.addProperty("createTime", System.currentTimeMillis());
        a.kept("msgs").add(m);
    }

    /** The data file's messages for everyone (createTime from "daysAgo") and the account's own, newest first. */
    static List<JsonObject> msgs(StubServer s, Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("sysMsgs").getAsJsonArray()) out.add(ago(e.getAsJsonObject(), "createTime"));
        for (JsonElement e : a.kept("msgs")) out.add(e.getAsJsonObject());
        out.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
        return out;
    }

    static JsonObject msg(StubServer s, Account a, long id) {
        for (JsonObject m : msgs(s, a)) if (m.get("msgId").getAsLong() == id) return m;
        throw new Fail(10008, "消息不存在");
    }

    /** Teacher reports of the camps the account owns. */
    static List<JsonObject> reports(StubServer s, Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("reports").getAsJsonArray()) {
            JsonObject camp = s.camps.get(e.getAsJsonObject().get("campId").getAsLong());
            if (camp != null && Lessons.owns(a, camp)) out.add(ago(e.getAsJsonObject(), "createTimeStamp"));
        }
        return out;
    }

    static JsonObject report(StubServer s, Account a, long id) {
        for (JsonObject r : reports(s, a)) if (r.get("id").getAsLong() == id) return r;
        throw new Fail(10008, "报告不存在");
    }

    static JsonObject reportNums(StubServer s, Account a, long campId) {
        int daily = 0, comment = 0;
        for (JsonObject r : reports(s, a)) {
            if ((campId > 0 && r.get("campId").getAsLong() != campId) || a.read.contains("report" + r.get("id").getAsString())) continue;
            if ("daily".equals(StubServer.opt(r, "reportType"))) daily++; else comment++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("dailyReportNum", daily);
        o.addProperty("commentReportNum", comment);
        return o;
    }

    /** A copy of o whose field key is set from its "daysAgo". */
    static JsonObject ago(JsonObject o, String key) {
        JsonObject c = o.deepCopy();
        long days = o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0;
        c.addProperty(key, System.currentTimeMillis() / Lessons.DAY * Lessons.DAY - days * Lessons.DAY + 9 * 3600 * 1000L);
        return c;
    }
}
