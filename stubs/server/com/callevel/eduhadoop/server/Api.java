/*
 * Backend stand-in (not part of the app): the endpoints the app calls, each computing its answer from the seed
 * data (Server.seed) and the request; writes change the in-memory data. Payments are never completed.
 */
package com.callevel.eduhadoop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.callevel.eduhadoop.server.Server.*;

class Api {

    static void init() {
        login();
        home();
        study();
        card();
        register();
        mine();
    }

    // ---- login ----

    static void login() {
        open("GET /systemapi/sys/sms/getShieldFlag", r -> ok(shield));
        open("POST /userapi/user/login", r -> {
            JsonObject u = one("parents", "userNo", r.p("phone"));
            return u == null || !s(u, "password").equals(r.p("password")) ? err(1, "账号或密码错误") : ok(token(u));
        });
        open("GET /systemapi/sys/sms/send/{phone}/{time}/{sign}/{t}", r -> {
            if (!md5(r.v("phone") + "_" + r.v("time")).equals(r.v("sign"))) return err(1, "签名错误");
            String code = String.format("%06d", RND.nextInt(1000000));
            sms.put(r.v("phone"), code);
            System.out.println("SMS " + r.v("phone") + ": " + code);
            return ok(null);
        });
        open("POST /userapi/user/code/login", r -> {
            JsonObject u = one("parents", "userNo", r.p("phone"));
            if (!checkCode(r)) return err(1, "验证码错误");
            return u == null || !s(u, "password").equals(r.p("password")) ? err(1, "账号或密码错误") : ok(token(u));
        });
        open("POST /userapi/user/resetPwd", r -> {
            JsonObject u = one("parents", "userNo", r.p("phone"));
            if (u == null) return err(1, "该手机号未注册");
            if (!checkCode(r)) return err(1, "验证码错误");
            u.addProperty("password", r.p("newPwd"));
            return ok(null);
        });
        open("POST /userapi/user/getRelatedPatriarch", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> accounts = all("parents", "idCard", r.p("cardId"));
            for (JsonObject s : all("students", null, null)) {
                JsonArray list = new JsonArray();
                for (JsonObject u : accounts)
                    if (has(u, "children", s(s, "id"))) list.add(obj("name", s(u, "name"), "userNo", s(u, "userNo"), "studentId", s(s, "id")));
                if (list.size() > 0) {
                    JsonObject o = pick(stu(s), "name", "schoolName", "gradeName", "className");
                    o.addProperty("studentId", s(s, "id"));
                    o.add("patriarchList", list);
                    out.add(o);
                }
            }
            return out.isEmpty() ? err(1, "未找到该身份证号关联的账号") : ok(out);
        });
        // For MainActivity: the children and the VIP-only menus.
        on("GET /userapi/patriarchStudent/getStudentList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : kids(r)) {
                JsonObject c = stu(s);
                c.addProperty("payFlag", unpaid(s).isEmpty() ? 1 : 0);
                c.addProperty("vipFlag", i(r.user, "vip"));
                c.addProperty("clickStatus", 0);
                l.add(c);
            }
            return ok(l);
        });
        on("GET /systemapi/menu/getVipMenuList", r -> ok(seed.getAsJsonObject("vip").get("menus")));
    }

    static JsonObject token(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "uid"));
        return obj("userNo", s(u, "userNo"), "uid", s(u, "uid"), "token", t);
    }

    static boolean checkCode(Server.Req r) {
        boolean ok = !r.p("code").isEmpty() && r.p("code").equals(sms.get(r.p("phone")));
        if (ok) sms.remove(r.p("phone"));
        return ok;
    }

    // ---- students, schools ----

    static List<JsonObject> kids(Server.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : r.user.getAsJsonArray("children")) l.add(one("students", "id", id.getAsString()));
        return l;
    }

    /** A student with schoolId/schoolName/gradeId/gradeName/className, without secrets. */
    static JsonObject stu(JsonObject s) {
        JsonObject c = pick(s);
        c.remove("cardPwd");
        c.remove("idCard");
        JsonObject cl = one("classes", "classId", s(s, "classId")), g = one("grades", "gradeId", s(cl, "gradeId"));
        JsonObject sc = one("schools", "uid", s(g, "schoolId"));
        c.add("className", json(s(cl, "className")));
        c.add("gradeId", g.get("gradeId"));
        c.add("gradeName", g.get("gradeName"));
        c.add("schoolId", sc.get("uid"));
        c.add("schoolName", sc.get("name"));
        return c;
    }

    static JsonObject stu(String id) {
        JsonObject s = one("students", "id", id);
        return s == null ? null : stu(s);
    }

    static String schoolOf(String studentId) {
        JsonObject s = stu(studentId);
        return s == null ? "" : s(s, "schoolId");
    }

    static JsonObject teacher(String classId, int subjectId) {
        for (JsonObject t : all("teachers", "subjectId", subjectId)) if (has(t, "classes", classId)) return t;
        return null;
    }

    static String subject(Object id) {
        return s(one("subjects", "subjectId", id), "subjectName");
    }

    static boolean onLeave(String studentId) {
        for (JsonObject l : all("leaves", "studentId", studentId))
            if (i(l, "status") == 1 && s(l, "beginTime").compareTo(now()) <= 0 && s(l, "endTime").compareTo(now()) >= 0) return true;
        return false;
    }

    // ---- home, news, notices, messages ----

    static void home() {
        open("GET /baseapi/banner/list", r -> ok(t("banners")));
        on("GET /studentapi/student/safe/selectIfRecord/{id}", r -> {
            int n = 0;
            for (JsonObject o : all("safeRecords", "studentId", r.v("id"))) if (s(o, "addTime").startsWith(now().substring(0, 10))) n++;
            return ok(n);
        });
        on("POST /studentapi/student/safe/insertSafeRecord", r -> {
            t("safeRecords").add(obj("studentId", r.p("studentId"), "normalFlag", r.pi("normalFlag", 1), "addTime", now()));
            return ok(null);
        });
        on("GET /cardapi/pay/order/getMustPayItems/{id}", r -> ok(unpaid(one("students", "id", r.v("id")))));
        on("POST /systemapi/sys/notice/getSysNoticeList", r -> {
            List<String> schools = new ArrayList<>(), classes = new ArrayList<>();
            for (JsonObject s : kids(r)) {
                schools.add(schoolOf(s(s, "id")));
                classes.add(s(s, "classId"));
            }
            int type = r.pi("noticeType", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all("notices", null, null))
                if (schools.contains(s(n, "schoolId")) && (i(n, "classId") == 0 || classes.contains(s(n, "classId")))
                        && (type == 0 || type == 5 || type == i(n, "noticeType")) && s(n, "title").contains(r.p("keyword"))) l.add(n);
            return ok(page(desc(l, "addTime"), r.pi("pc", 1), r.pi("ps", 10)));
        });
        on("POST /systemapi/app/sys/getHomeNewsList/{type}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all("news", null, null))
                if (Arrays.asList("", r.p("classId"), r.p("pid")).contains(s(n, "pid")) && s(n, "title").contains(r.p("keyword"))) l.add(n);
            l = desc(l, "createTime");
            return ok(l.subList(0, Math.min(5, l.size())));
        });
        on("POST /systemapi/app/sys/getSysNewsList/{type}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all("news", "schoolType", r.p("schoolType")))
                if ((s(n, "pid").isEmpty() || s(n, "pid").equals(r.p("pid"))) && s(n, "title").contains(r.p("keyword"))) l.add(n);
            return ok(page(desc(l, "createTime"), r.pi("pc", 1), r.pi("ps", 10)));
        });
        on("GET /systemapi/news/getClassNews/{classId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : desc(all("news", "pid", r.v("classId")), "createTime")) l.add(pick(n, "id", "title", "createTime"));
            return ok(l);
        });
        on("GET /systemapi/news/getNewsById/{id}", r -> {
            JsonObject n = one("news", "id", r.v("id"));
            return n == null ? err(1, "新闻不存在") : ok(obj("name", s(n, "name"), "newsInfo", n));
        });
        open("GET /systemapi/sys/class/addr/getClassAddrList", r -> ok(t("classVideos")));
        on("GET /questionapi/question/surveyList/{pn}/{ps}/{t}/{schoolId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : desc(all("surveys", null, null), "createTime"))
                if (r.v("schoolId").isEmpty() || s(q, "schoolId").equals(r.v("schoolId"))) l.add(survey(q, r, false));
            return ok(pv(l, r));
        });
        // For QuestionnaireDetailsActivity: one survey, and its answers.
        on("GET /questionapi/question/surveyDetail/{id}", r -> {
            JsonObject q = one("surveys", "id", r.v("id"));
            return q == null ? err(1, "问卷不存在") : ok(survey(q, r, true));
        });
        on("POST /questionapi/question/submitSurvey", r -> {
            JsonObject q = one("surveys", "id", r.p("surveyId"));
            if (q == null) return err(1, "问卷不存在");
            if (answered(q, r)) return err(1, "您已提交过该问卷");
            q.getAsJsonArray("answers").add(obj("uid", s(r.user, "uid"), "answers", r.p("answers")));
            return ok(null);
        });
        // messages and the message index
        on("GET /systemapi/message/selectMsgList/{pn}/{ps}/{type}/{studentId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : msgs(r, r.v("studentId"))) if (s(m, "type").equals(r.v("type"))) l.add(msg(m, r));
            return ok(pv(l, r));
        });
        on("GET /systemapi/message/updateMsgStatus/{type}/{studentId}", r -> {
            for (JsonObject m : msgs(r, r.v("studentId")))
                if (s(m, "type").equals(r.v("type")) && !has(m, "readBy", s(r.user, "uid"))) m.getAsJsonArray("readBy").add(s(r.user, "uid"));
            return ok(null);
        });
        on("* /systemapi/message/msgIndexInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            List<String> types = new ArrayList<>();
            for (JsonObject m : msgs(r, r.p("studentId"))) {
                if (!types.contains(s(m, "type"))) {
                    types.add(s(m, "type"));
                    l.add(obj("type", s(m, "type"), "count", 0, "content", s(m, "content"), "addTime", s(m, "addTime")));
                }
                JsonObject row = l.get(types.indexOf(s(m, "type")));
                if (!has(m, "readBy", s(r.user, "uid"))) row.addProperty("count", i(row, "count") + 1);
            }
            return ok(l);
        });
        // For MainActivity.getUnRead(): unread counts per menu name (UnReadBean.UnRead{name, num}).
        on("GET /systemapi/message/unReadCount", r -> {
            String id = r.p("studentId");
            JsonObject s = one("students", "id", id);
            int hw = 0, rp = 0, lv = 0, cs = 0;
            for (JsonObject h : all("homework", "classId", s(s, "classId"))) if (!has(h, "readBy", id)) hw++;
            for (JsonObject o : all("rewards", "studentId", id)) if (i(o, "status") == 0) rp++;
            for (JsonObject o : all("leaves", "studentId", id)) if (i(o, "readFlag") == 0) lv++;
            for (JsonObject o : all("consults", "studentId", id)) if (o.has("reply") && i(o, "replyStatus") == 0) cs++;
            return ok(Arrays.asList(obj("name", "家庭作业", "num", hw), obj("name", "奖惩信息", "num", rp), obj("name", "请假", "num", lv), obj("name", "留言", "num", cs)));
        });
    }

    /** A page by the path variables pn and ps. */
    static JsonObject pv(List<?> l, Server.Req r) {
        return page(l, Integer.parseInt(r.v("pn")), Integer.parseInt(r.v("ps")));
    }

    static JsonObject survey(JsonObject q, Server.Req r, boolean full) {
        JsonObject o = full ? pick(q) : pick(q, "id", "title", "createTime", "endTime");
        o.remove("answers");
        o.addProperty("status", answered(q, r) ? 1 : 0);
        return o;
    }

    static boolean answered(JsonObject q, Server.Req r) {
        for (JsonElement e : q.getAsJsonArray("answers")) if (s(e.getAsJsonObject(), "uid").equals(s(r.user, "uid"))) return true;
        return false;
    }

    /** Messages the user may see: for everybody (-1) or for one of the children (or just the given one). */
    static List<JsonObject> msgs(Server.Req r, String studentId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject s : kids(r)) if (studentId.isEmpty() || studentId.equals("-1") || studentId.equals(s(s, "id"))) ids.add(s(s, "id"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : desc(all("messages", null, null), "addTime")) if (s(m, "studentId").equals("-1") || ids.contains(s(m, "studentId"))) l.add(m);
        return l;
    }

    static JsonObject msg(JsonObject m, Server.Req r) {
        JsonObject o = pick(m, "id", "type", "title", "content", "addTime", "bizId");
        o.addProperty("readFlag", has(m, "readBy", s(r.user, "uid")) ? 1 : 0);
        return o;
    }

    // ---- study ----

    static void study() {
        on("POST /userapi/user/getTeacherNo/{classId}/{pn}/{ps}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : all("teachers", null, null)) if (has(t, "classes", r.v("classId"))) l.add(tch(t));
            return ok(pv(l, r));
        });
        on("GET /studentapi/appraise/getTeacherInfo/{uid}", r -> {
            JsonObject t = one("teachers", "uid", r.v("uid"));
            return t == null ? err(1, "教师不存在") : ok(tch(t));
        });
        on("GET /studentapi/appraise/appraiseList/{id}/{pn}/{ps}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : desc(all("appraises", "studentId", r.v("id")), "addTime")) {
                JsonObject o = tch(one("teachers", "uid", s(a, "uid")));
                o.add("id", a.get("id"));
                o.add("content", a.get("content"));
                o.add("addTime", a.get("addTime"));
                l.add(o);
            }
            return ok(pv(l, r));
        });
        on("GET /doorapi/dorm/log/detailHeaderInfo/{id}", r -> {
            JsonObject s = stu(r.v("id"));
            if (s == null) return err(1, "学生不存在");
            JsonObject o = pick(s, "name", "gradeName", "className", "header", "type");
            o.addProperty("leaveFlag", onLeave(r.v("id")) ? 1 : 0);
            return ok(o);
        });
        on("POST /doorapi/gate/log/logDetail", r -> ok(logs("gateLogs", r)));
        on("POST /doorapi/dorm/log/logDetail", r -> ok(logs("dormLogs", r)));
        on("POST /schoolapi/car/record/detail", r -> ok(logs("carLogs", r)));
        // exams and scores
        on("GET /studentapi/score/getExamList/{pn}/{ps}", r -> ok(pv(exams(r.p("studentId")), r)));
        on("GET /studentapi/score/getSubject/{classId}/{examId}", r -> {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : t("scores")) {
                JsonArray a = e.getAsJsonArray();
                if (a.get(0).getAsString().equals(r.v("examId")) && s(one("students", "id", a.get(1).getAsString()), "classId").equals(r.v("classId"))
                        && !ids.contains(a.get(2).getAsInt())) ids.add(a.get(2).getAsInt());
            }
            List<JsonObject> l = new ArrayList<>();
            for (int id : ids) l.add(obj("subjectId", id, "subjectName", subject(id)));
            return ok(l);
        });
        on("GET /studentapi/score/getStudentScoreInfo/{examId}/{id}", r -> {
            String exam = r.v("examId"), id = r.v("id");
            if (exam.equals("0")) {
                List<JsonObject> ex = exams(id);
                exam = ex.isEmpty() ? "" : s(ex.get(0), "id");
            }
            double mine = sum(exam, id, 0);
            int cnt = 0;
            for (JsonElement e : t("scores")) if (e.getAsJsonArray().get(0).getAsString().equals(exam) && e.getAsJsonArray().get(1).getAsString().equals(id)) cnt++;
            JsonObject s = stu(id);
            return ok(obj("examId", exam, "sumAvg", obj("sumScore", fmt(mine), "avgScore", fmt(cnt == 0 ? 0 : mine / cnt)),
                    "rank", obj("classRank", cnt == 0 ? "-" : rank(exam, id, "classId", s), "gradeRank", cnt == 0 ? "-" : rank(exam, id, "gradeId", s))));
        });
        on("GET /studentapi/score/getSubjectScoreInfo/{examId}/{id}/{subjectId}", r -> {
            String exam = r.v("examId"), id = r.v("id");
            int sub = Integer.parseInt(r.v("subjectId"));
            JsonObject s = stu(id);
            return ok(obj("studentScore", obj("score", fmt(sum(exam, id, sub))),
                    "classScoreInfo", stats(exam, sub, "classId", s), "gradeScoreInfo", stats(exam, sub, "gradeId", s)));
        });
        // homework
        on("POST /studentapi/homeWork/getParentHomeWorkList", r -> {
            String id = r.p("studentId");
            int sub = r.pi("subjectId", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : desc(all("homework", "classId", s(one("students", "id", id), "classId")), "addTime"))
                if ((sub == 0 || i(h, "subjectId") == sub) && s(h, "addTime").compareTo(r.p("beginTime")) >= 0) l.add(hw(h, id));
            return ok(page(l, r.pi("pc", 1), r.pi("ps", 10)));
        });
        on("GET /studentapi/homeWork/getSubjectList/{classId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sb : all("subjects", null, null)) if (teacher(r.v("classId"), i(sb, "subjectId")) != null) l.add(sb);
            return ok(l);
        });
        // For HomeworkDetailsActivity: one homework, marked read.
        on("GET /studentapi/homeWork/getHomeWorkInfo/{id}/{studentId}", r -> {
            JsonObject h = one("homework", "id", r.v("id"));
            if (h == null) return err(1, "作业不存在");
            if (!has(h, "readBy", r.v("studentId"))) h.getAsJsonArray("readBy").add(r.v("studentId"));
            JsonObject o = hw(h, r.v("studentId"));
            o.add("fileList", h.get("fileList"));
            return ok(o);
        });
        // leave
        on("GET /baseapi/common/getLeaveTypeList/{t}/{schoolId}", r -> ok(t("leaveTypes")));
        on("POST /oaapi/app/oa/addStudentLeave/{classId}", r -> {
            if (r.p("beginTime").compareTo(r.p("endTime")) >= 0) return err(1, "结束时间需晚于开始时间");
            t("leaves").add(obj("id", nextId("leaves"), "studentId", r.p("studentId"), "name", r.p("name"), "linkTel", r.p("linkTel"), "argId", r.p("argId"),
                    "reason", r.p("reason"), "beginTime", r.p("beginTime"), "endTime", r.p("endTime"), "addTime", now().substring(0, 16),
                    "status", 0, "dealName", "", "refuseContent", "", "readFlag", 1));
            return ok(null);
        });
        on("GET /oaapi/app/oa/getStudentLeaveList/{pn}/{ps}/{id}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : desc(all("leaves", "studentId", r.v("id")), "addTime")) l.add(leave(o));
            return ok(pv(l, r));
        });
        on("GET /oaapi/app/oa/getLeaveInfo/{id}", r -> {
            JsonObject l = one("leaves", "id", r.v("id"));
            if (l == null) return err(1, "请假记录不存在");
            l.addProperty("readFlag", 1);
            JsonObject o = leave(l);
            JsonArray log = new JsonArray();
            log.add(obj("name", r.user.get("name"), "content", "提交请假申请", "status", 0, "addTime", s(l, "addTime"), "refuseContent", ""));
            if (i(l, "status") != 0)
                log.add(obj("name", s(l, "dealName"), "content", i(l, "status") == 1 ? "同意" : "拒绝", "status", i(l, "status"), "addTime", s(l, "dealTime"), "refuseContent", s(l, "refuseContent")));
            o.add("logList", log);
            return ok(o);
        });
        on("PUT /oaapi/app/oa/updateStdLeaveStatus/{id}/{status}", r -> {
            JsonObject l = one("leaves", "id", r.v("id"));
            if (l == null) return err(1, "请假记录不存在");
            l.addProperty("status", Integer.parseInt(r.v("status")));
            l.add("dealName", r.user.get("name"));
            l.addProperty("dealTime", now().substring(0, 16));
            return ok(null);
        });
        // messages to teachers
        on("GET /userapi/consult/getTeacherName/{classId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : all("teachers", null, null))
                if (has(t, "classes", r.v("classId"))) l.add(obj("uid", s(t, "uid"), "name", s(t, "name"), "remark", subject(s(t, "subjectId"))));
            return ok(l);
        });
        on("POST /userapi/consult/addConsult", r -> {
            if (r.p("content").trim().isEmpty() || one("teachers", "uid", r.p("receiver")) == null) return err(1, "请选择老师并填写留言内容");
            t("consults").add(obj("id", String.valueOf(nextId("consults")), "studentId", r.p("studentId"), "sender", s(r.user, "uid"),
                    "receiver", r.p("receiver"), "content", r.p("content"), "addTime", now().substring(0, 16)));
            return ok(null);
        });
        on("GET /userapi/consult/getConsultInfoList/{pn}/{ps}/{id}", r -> ok(pv(consults(r.v("id"), false), r)));
        on("GET /userapi/consult/getConsultReply/{pn}/{ps}/{id}", r -> ok(pv(consults(r.v("id"), true), r)));
        on("GET /userapi/consult/getConsultReplyInfo/{id}", r -> {
            JsonObject c = one("consults", "id", r.v("id"));
            if (c == null) return err(1, "留言不存在");
            if (c.has("reply")) c.addProperty("replyStatus", 1);
            return ok(consult(c));
        });
        // rewards and penalties
        on("GET /studentapi/rewardsPenalties/getRewardsPenaltiesList/{id}/{pn}/{ps}", r ->
                ok(pv(desc(all("rewards", "studentId", r.v("id")), "addTime"), r)));
        on("GET /studentapi/rewardsPenalties/getRp/{id}", r -> {
            JsonObject o = one("rewards", "id", r.v("id"));
            if (o == null) return err(1, "记录不存在");
            o.addProperty("status", 1);
            return ok(null);
        });
        on("GET /schoolapi/timeTable/appClassTimeTable/{classId}/{day}", r -> {
            JsonArray week = seed.getAsJsonObject("timetable").getAsJsonArray(r.v("classId"));
            int day = Integer.parseInt(r.v("day"));
            List<JsonObject> l = new ArrayList<>();
            if (week != null && day >= 1 && day <= week.size()) {
                String[] subs = week.get(day - 1).getAsString().split(",");
                for (int k = 0; k < subs.length; k++) {
                    JsonObject sb = one("subjects", "subjectName", subs[k]);
                    l.add(obj("section", k + 1, "time", t("sections").get(k).getAsString(), "subjectName", subs[k],
                            "teacherName", s(teacher(r.v("classId"), i(sb, "subjectId")), "name"), "week", day));
                }
            }
            return ok(l);
        });
        on("GET /userapi/patriarchStudent/getPatriarchStudentInfo/{id}", r -> {
            JsonObject s = stu(r.v("id"));
            return s == null ? err(1, "学生不存在") : ok(obj("studentName", s(s, "name"), "sex", i(s, "sex"), "schoolName", s(s, "schoolName"),
                    "gradeName", s(s, "gradeName"), "className", s(s, "className"), "studentNo", s(s, "studentNo"), "header", s(s, "header")));
        });
        // For ChildInfoActivity.
        on("PUT /userapi/patriarchStudent/updateStudentHeader", r -> {
            JsonObject s = one("students", "id", r.p("studentId"));
            if (s == null || !has(r.user, "children", r.p("studentId"))) return err(1, "学生不存在");
            s.addProperty("header", r.p("header"));
            return ok(null);
        });
        on("GET /studentapi/studentInfo/getSdt/{id}", r -> {
            JsonObject s = stu(r.v("id"));
            if (s == null) return err(1, "学生不存在");
            JsonObject o = pick(s, "id", "header", "name", "schoolName", "gradeName", "className", "studentNo");
            o.addProperty("leaveFlag", onLeave(r.v("id")) ? 1 : 0);
            return ok(o);
        });
    }

    static JsonObject tch(JsonObject t) {
        JsonObject o = pick(t, "uid", "name", "userNo", "sex", "birthday", "roleName", "header");
        o.addProperty("subjectName", subject(s(t, "subjectId")));
        return o;
    }

    /** Attendance rows of a student for a month (form id, month), newest first. */
    static List<JsonObject> logs(String table, Server.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(table, "studentId", r.p("id"))) {
            String time = o.has("addTime") ? s(o, "addTime") : o.has("aboardTime") ? s(o, "aboardTime") : s(o, "debusTime");
            if (time.startsWith(r.p("month"))) {
                JsonObject c = pick(o);
                c.remove("studentId");
                c.addProperty("sortTime", time);
                l.add(c);
            }
        }
        return desc(l, "sortTime");
    }

    static List<JsonObject> exams(String studentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : all("exams", null, null)) if (hasScore(s(e, "id"), studentId)) l.add(e);
        return desc(l, "addTime");
    }

    static boolean hasScore(String exam, String id) {
        for (JsonElement e : t("scores")) if (e.getAsJsonArray().get(0).getAsString().equals(exam) && e.getAsJsonArray().get(1).getAsString().equals(id)) return true;
        return false;
    }

    /** Score of a student in an exam: one subject, or the sum when subject is 0. */
    static double sum(String exam, String id, int subject) {
        double t = 0;
        for (JsonElement e : t("scores")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals(exam) && a.get(1).getAsString().equals(id) && (subject == 0 || a.get(2).getAsInt() == subject)) t += a.get(3).getAsDouble();
        }
        return t;
    }

    /** Students of the same class (or grade) as s who sat the exam. */
    static List<String> peers(String exam, String field, JsonObject s) {
        List<String> l = new ArrayList<>();
        for (JsonObject o : all("students", null, null)) if (hasScore(exam, s(o, "id")) && s(stu(o), field).equals(s(s, field))) l.add(s(o, "id"));
        return l;
    }

    static String rank(String exam, String id, String field, JsonObject s) {
        int rank = 1;
        for (String p : peers(exam, field, s)) if (sum(exam, p, 0) > sum(exam, id, 0)) rank++;
        return String.valueOf(rank);
    }

    static JsonObject stats(String exam, int sub, String field, JsonObject s) {
        double max = 0, min = Double.MAX_VALUE, total = 0;
        List<String> ps = peers(exam, field, s);
        for (String p : ps) {
            double v = sum(exam, p, sub);
            max = Math.max(max, v);
            min = Math.min(min, v);
            total += v;
        }
        return ps.isEmpty() ? obj("maxScore", "0", "minScore", "0", "avgScore", "0") : obj("maxScore", fmt(max), "minScore", fmt(min), "avgScore", fmt(total / ps.size()));
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.1f", d);
    }

    static JsonObject hw(JsonObject h, String studentId) {
        JsonObject o = pick(h, "id", "classId", "subjectId", "title", "content", "addTime");
        o.addProperty("subjectName", subject(s(h, "subjectId")));
        o.addProperty("teacherName", s(teacher(s(h, "classId"), i(h, "subjectId")), "name"));
        o.addProperty("status", has(h, "readBy", studentId) ? 1 : 0);
        return o;
    }

    static JsonObject leave(JsonObject l) {
        JsonObject o = pick(l);
        o.addProperty("argName", s(one("leaveTypes", "argId", s(l, "argId")), "argName"));
        o.add("studentName", json(s(one("students", "id", s(l, "studentId")), "name")));
        return o;
    }

    static List<JsonObject> consults(String studentId, boolean replied) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : desc(all("consults", "studentId", studentId), "addTime")) if (c.has("reply") == replied) l.add(consult(c));
        return l;
    }

    static JsonObject consult(JsonObject c) {
        boolean replied = c.has("reply");
        return obj("id", s(c, "id"), "consultInfoName", s(one("parents", "uid", s(c, "sender")), "name"), "consultInfoContent", s(c, "content"),
                "consultInfoaddTime", s(c, "addTime"), "consultReplyName", s(one("teachers", "uid", s(c, "receiver")), "name"),
                "consultReplyContent", s(c, "reply"), "consultReplyaddTime", s(c, "replyTime"),
                "consultReplyStatus", replied ? i(c, "replyStatus") : 0, "consultInfoStatus", replied ? 1 : 0);
    }

    // ---- card and payments ----

    static void card() {
        on("GET /cardapi/card/getCardInfo/{id}", r -> {
            JsonObject s = stu(r.v("id"));
            return ok(s == null ? new JsonObject() : pick(s, "cardId", "cardNo", "cardStatus", "name", "balanceAmt", "gradeName", "className"));
        });
        on("POST /cardapi/card/updateCardStatus", r -> {
            JsonObject s = one("students", "cardId", r.p("cardId"));
            if (s == null) return err(1, "卡片不存在");
            if (!s(s, "cardPwd").equals(r.p("defaultPwd"))) return err(1, "卡密码错误");
            s.addProperty("cardStatus", r.pi("status", 0));
            return ok(null);
        });
        on("GET /cardapi/card/getPatchCost/{schoolId}/{t}", r -> ok(obj("money", i(one("schools", "uid", r.v("schoolId")), "patchCost"))));
        on("POST /cardapi/card/createPatchOrder", r -> order("patch", one("students", "cardId", r.p("cardId")), r.pi("fee", 0), "补卡费", r));
        on("POST /cardapi/card/addInpourOrder", r -> order("inpour", one("students", "cardId", r.p("cardId")), r.pi("amount", 0), "一卡通充值", r));
        on("POST /cardapi/pay/order/addpayOrder", r -> order("pay", one("students", "id", r.p("studentId")), r.pi("money", 0), r.p("itemNames"), r));
        on("POST /cardapi/card/selectTotalAmt", r -> {
            int total = 0;
            for (JsonObject c : all("consumes", "cardId", r.p("cardId"))) if (s(c, "payTime").startsWith(r.p("month"))) total += i(c, "payAmt");
            return ok(total);
        });
        on("POST /cardapi/card/payRecords/{pn}/{ps}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : desc(all("consumes", "cardId", r.p("cardId")), "payTime"))
                if (s(c, "payTime").startsWith(r.p("month"))) {
                    JsonObject o = pick(c);
                    o.addProperty("details", c.get("details").toString());
                    l.add(o);
                }
            return ok(pv(l, r));
        });
        on("GET /cardapi/card/inpourOrderDetail/{id}", r -> orderDetail(r.v("id"), "amount"));
        on("GET /cardapi/pay/order/detail/{id}", r -> orderDetail(r.v("id"), "money"));
        on("GET /cardapi/pay/order/openInvoice", r -> {
            JsonObject o = one("orders", "id", r.p("orderId"));
            if (o == null) return err(1, "订单不存在");
            if (i(o, "status") != 1) return err(1, "订单未支付，无法开票");
            o.addProperty("invoiceFlag", "1");
            o.addProperty("invoicePath", "~/static/invoice" + s(o, "id") + ".pdf");
            return ok(null);
        });
        // For PaymentActivity: the student's school-fee orders.
        on("GET /cardapi/pay/order/getPayOrderList/{id}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : desc(all("orders", "studentId", r.v("id")), "addTime"))
                if (s(o, "kind").equals("pay")) l.add(obj("id", s(o, "id"), "itemNames", s(o, "itemNames"), "money", i(o, "money"), "status", i(o, "status"), "createTime", s(o, "addTime")));
            return ok(l);
        });
        // For ChangeCardPwdActivity.
        on("POST /cardapi/card/updateCardPwd", r -> {
            JsonObject s = one("students", "cardId", r.p("cardId"));
            if (s == null || !s(s, "cardPwd").equals(r.p("oldPwd"))) return err(1, "原卡密码错误");
            s.addProperty("cardPwd", r.p("newPwd"));
            return ok(null);
        });
        // The Alipay order string for a card top-up, card replacement, school fees or VIP; the Alipay SDK then never
        // completes the payment.
        for (String p : new String[]{"GET /cardapi/pay/ali/cardInpourOrder", "GET /cardapi/pay/ali/patchOrder",
                "GET /cardapi/pay/ali/payOrder", "GET /userapi/pay/ali/vipInpourOrder"})
            on(p, r -> {
                JsonObject o = one("orders", "id", r.p("orderId"));
                // A real Alipay app order string is signed and carries fields such as app_id,
                // method, biz_content and sign. This one has only out_trade_no and total_amount,
                // which is the stored money divided by 100.
                return o == null ? err(1, "订单不存在") : ok("out_trade_no=" + s(o, "id") + "&total_amount=" + i(o, "money") / 100.0);
            });
        // Payments never go through: the WeChat app channels answer that they are not open, so orders stay unpaid.
        for (String p : new String[]{"POST /cardapi/pay/weixin/appCardInpourOrder", "GET /cardapi/pay/weixin/cardInpourOrder"})
            on(p, r -> err(1, "支付通道暂未开通，订单未支付"));
        open("GET /wxpay/index.html", r -> html("微信支付", "<p id='o'>正在加载订单…</p><button onclick='pact.finish()'>返回</button>"
                + "<script>function Initdata(orderId, schoolId, type, x, flag, payType) {"
                + "document.getElementById('o').innerText = '订单 ' + orderId + '：未支付（支付通道暂未开通）';"
                + "pact.toast('订单未支付'); pact.finishPay('0'); }</script>"));
    }

    static List<JsonObject> unpaid(JsonObject s) {
        List<JsonObject> l = new ArrayList<>();
        if (s == null) return l;
        for (JsonObject it : all("payItems", "schoolId", schoolOf(s(s, "id")))) {
            boolean paid = false;
            for (JsonObject o : all("orders", "studentId", s(s, "id")))
                paid |= i(o, "status") == 1 && Arrays.asList(s(o, "itemIds").split(",")).contains(s(it, "id"));
            if (!paid) {
                JsonObject c = pick(it);
                c.remove("schoolId");
                l.add(c);
            }
        }
        return l;
    }

    static JsonObject order(String kind, JsonObject s, int money, String names, Server.Req r) {
        if (s == null) return err(1, "学生或卡片不存在");
        if (money <= 0) return err(1, "金额不正确");
        long id = nextId("orders");
        t("orders").add(obj("id", id, "kind", kind, "studentId", s(s, "id"), "money", money, "payWay", r.pi("payWay", 2), "status", 0,
                "itemIds", r.p("itemIds"), "itemNames", names, "receiver", r.p("receiver").isEmpty() ? s(stu(s), "schoolName") : r.p("receiver"),
                "termId", r.pi("termId", 0), "addTime", now(), "invoiceFlag", "0"));
        return ok(id);
    }

    static JsonObject orderDetail(String id, String moneyField) {
        JsonObject o = one("orders", "id", id);
        if (o == null) return err(1, "订单不存在");
        JsonObject s = stu(s(o, "studentId"));
        boolean paid = i(o, "status") == 1;
        return ok(obj(moneyField, i(o, "money"), "receiver", s(o, "receiver"), "studentName", s(s, "name"), "payWay", i(o, "payWay"),
                "itemNames", s(o, "itemNames"), "payTime", s(o, "payTime"), "tradeNo", s(o, "tradeNo"), "studentNo", s(s, "studentNo"),
                "gradeName", s(s, "gradeName"), "className", s(s, "className"), "flag", s(o, "status"), "status", i(o, "status"),
                "unitCode", "S" + s(s, "schoolId"), "unitName", s(s, "schoolName"), "itemCode", s(o, "kind"), "itemName", s(o, "itemNames"),
                "fsItemCodes", s(o, "itemIds"), "fsItemNames", s(o, "itemNames"),
                "invoiceFlag", paid ? s(o, "invoiceFlag") : "", "invoiceButtonShowFlag", paid && s(o, "invoiceFlag").equals("0") ? "1" : "0",
                "invoicePath", s(o, "invoicePath")));
    }

    // ---- new-student registration ----

    static void register() {
        open("GET /studentapi/register/getSchoolList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : all("schools", null, null)) if (s(s, "name").contains(r.p("queryParam"))) l.add(pick(s, "uid", "name"));
            return ok(obj("data", l));
        });
        open("GET /studentapi/register/getGradeList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : all("grades", "schoolId", r.p("schoolID"))) l.add(pick(g, "gradeId", "gradeName"));
            return ok(obj("data", l));
        });
        open("GET /studentapi/register/getClassList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("classes", "gradeId", r.p("gradeID"))) l.add(pick(c, "classId", "className"));
            return ok(obj("data", l));
        });
        open("POST /studentapi/register/addStudent", r -> registerStudent(r, null));
        open("POST /studentapi/register/updateRegister", r -> {
            JsonObject rec = one("registrations", "id", r.p("id"));
            return rec == null ? err(1, "报名记录不存在") : registerStudent(r, rec);
        });
        open("GET /studentapi/register/getDetailHistory", r -> {
            JsonObject rec = one("registrations", "id", r.p("id"));
            if (rec == null) return err(1, "报名记录不存在");
            JsonObject o = pick(rec);
            for (String k : new String[]{"schoolId", "gradeId", "classId"}) o.addProperty(k, s(rec, k));
            o.add("schoolName", json(s(one("schools", "uid", s(rec, "schoolId")), "name")));
            o.add("gradeName", json(s(one("grades", "gradeId", s(rec, "gradeId")), "gradeName")));
            o.add("className", json(s(one("classes", "classId", s(rec, "classId")), "className")));
            return ok(obj("data", o));
        });
        on("GET /studentapi/register/getRegisterHistory", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : desc(all("registrations", "patriarchTel", s(r.user, "userNo")), "updateTime"))
                l.add(pick(rec, "id", "verifyStatus", "studentName", "updateTime", "refuseReason"));
            return ok(obj("data", l));
        });
    }

    static boolean bound(JsonObject s) {
        for (JsonObject u : all("parents", null, null)) if (has(u, "children", s(s, "id"))) return true;
        return false;
    }

    /** status 200 linked to an existing student (account = parent phone, password 88888888), 201 saved for review,
     * 300 the ID number matches unlinked students (data lists them), 400 the ID number is already bound. */
    static JsonObject registerStudent(Server.Req r, JsonObject rec) throws Exception {
        if (!r.p("studentrelateid").isEmpty()) {
            JsonObject s = one("students", "id", r.p("studentrelateid"));
            if (s == null) return err(1, "学生不存在");
            if (bound(s)) return ok(obj("status", 400));
            JsonObject u = one("parents", "userNo", r.p("patriarchTel"));
            if (u == null) {
                u = obj("uid", String.valueOf(200 + t("parents").size()), "userNo", r.p("patriarchTel"), "password", md5("88888888"),
                        "name", r.p("patriarchName"), "header", "", "idCard", "", "vip", 0, "children", new JsonArray());
                t("parents").add(u);
            }
            u.getAsJsonArray("children").add(s(s, "id"));
            if (rec != null) rec.addProperty("verifyStatus", 1);
            return ok(obj("status", 200));
        }
        List<JsonObject> same = all("students", "idCard", r.p("studentCardId")), rows = new ArrayList<>();
        for (JsonObject s : same) {
            if (bound(s)) return ok(obj("status", 400));
            JsonObject v = stu(s);
            rows.add(obj("studentrelateid", s(s, "id"), "studentName", s(v, "name"), "sex", i(v, "sex"), "studentCardId", r.p("studentCardId"),
                    "schoolName", s(v, "schoolName"), "className", s(v, "className")));
        }
        if (!rows.isEmpty()) return ok(obj("status", 300, "data", rows));
        if (rec == null) {
            rec = obj("id", nextId("registrations"));
            t("registrations").add(rec);
        }
        for (String k : new String[]{"studentName", "studentCardId", "studentBirthday", "residenceAddress", "detailAddress", "patriarchName", "patriarchTel"})
            rec.addProperty(k, r.p(k));
        rec.addProperty("sex", r.pi("studentSex", 1));
        for (String k : new String[]{"schoolId", "gradeId", "classId"}) rec.addProperty(k, r.pi(k, 0));
        rec.addProperty("verifyStatus", 0);
        rec.addProperty("refuseReason", "");
        rec.addProperty("updateTime", now().substring(0, 16));
        return ok(obj("status", 201));
    }

    // ---- mine, VIP, files, pages ----

    static void mine() {
        on("GET /userapi/user/getPatriarchInfo", r -> {
            JsonObject o = pick(r.user, "uid", "name", "header", "userNo");
            o.add("vipFlag", r.user.get("vip"));
            return ok(o);
        });
        on("POST /userapi/user/quit", r -> {
            tokens.remove(r.token);
            return ok(null);
        });
        on("GET /systemapi/about/getAboutInfo", r -> ok(obj("content", seed.get("about"))));
        on("GET /systemapi/version/getVersion/{t}", r -> ok(seed.get("version")));
        on("GET /userapi/schoolInfo/getSchoolInfoByStudentId/{id}", r -> {
            JsonObject sc = one("schools", "uid", schoolOf(r.v("id")));
            return sc == null ? err(1, "学校不存在") : ok(pick(sc, "uid", "name", "introduce"));
        });
        on("POST /systemapi/feedback/addFeedback", r -> {
            if (r.p("content").trim().isEmpty()) return err(1, "请填写反馈内容");
            t("feedbacks").add(obj("uid", s(r.user, "uid"), "title", r.p("title"), "content", r.p("content"), "addTime", now()));
            return ok(null);
        });
        on("POST /userapi/user/updatePwd", r -> {
            if (!s(r.user, "password").equals(r.p("oldPwd"))) return err(1, "原密码错误");
            r.user.addProperty("password", r.p("newPwd"));
            return ok(null);
        });
        on("POST /baseapi/common/upload/uploadFile/{t}", r -> {
            if (r.file == null) return err(1, "没有文件");
            String name = "u" + (files.size() + 1) + ".png";
            files.put(name, r.file);
            return ok(obj("fileid", "~/static/upload/" + name));
        });
        on("PUT /userapi/user/updateUserHeader", r -> {
            r.user.addProperty("header", r.p("header"));
            return ok(null);
        });
        on("GET /userapi/vip/getVipIntroduce", r -> ok(obj("content", seed.getAsJsonObject("vip").get("introduce"))));
        on("GET /userapi/vip/vipItemList", r -> ok(seed.getAsJsonObject("vip").get("items")));
        on("POST /userapi/vip/createVipOrder", r -> {
            JsonObject it = null;
            for (JsonElement e : seed.getAsJsonObject("vip").getAsJsonArray("items")) if (s(e.getAsJsonObject(), "id").equals(r.p("itemId"))) it = e.getAsJsonObject();
            if (it == null || i(it, "fee") != r.pi("fee", -1)) return err(1, "套餐不存在或金额不符");
            long id = nextId("orders");
            t("orders").add(obj("id", id, "kind", "vip", "uid", s(r.user, "uid"), "money", i(it, "fee"), "status", 0, "itemIds", s(it, "id"),
                    "itemNames", "VIP " + s(it, "name"), "addTime", now()));
            return ok(id);
        });
        open("GET /ys/secret.html", r -> html("用户协议", "<h3>用户协议</h3><p>欢迎使用本平台。本平台仅为家长提供孩子在校信息查询、家校沟通与校园卡服务。</p>"
                + "<p>我们只在提供服务所需的范围内收集您的手机号、孩子的在校信息，不会向第三方出售您的个人信息。</p><p>使用本平台即表示您同意本协议。</p>"));
        open("GET /static/upload/{name}", r -> files.containsKey(r.v("name")) ? new Raw("image/png", files.get(r.v("name"))) : err(404, "文件不存在"));
        open("GET /static/{name}", r -> {
            String n = r.v("name");
            if (n.endsWith(".png")) {
                BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(Color.HSBtoRGB((n.hashCode() & 255) / 255f, 0.5f, 0.9f)));
                g.fillRect(0, 0, 96, 64);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                return new Raw("image/png", bo.toByteArray());
            }
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 4096) sb.append("stand-in file ").append(n).append('\n');
            return new Raw("application/octet-stream", sb.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
