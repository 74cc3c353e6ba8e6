// Stand-in for the school's server (not to be had here): answers the app's calls from stubs/server/school-data.json and its own state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * 替身: 学校的服务器 (app 的 ConnectionServer.BASE_URL, 即 R.string.debug_api_url http://127.0.0.1:18080)。
 * 数据从 stubs/server/school-data.json 读入 (工作目录是项目根), 状态 (会话、验证码、密码、教材、班级、提交的结果) 在内存里。
 * 单独启动: java server.SchoolServer [端口]; 测试里: SchoolServer.start(18080) / stop() (stop 丢掉状态, 下次 start 重新读数据)。
 */
public class SchoolServer {

    static final String DATA = "stubs/server/school-data.json";
    static HttpServer http;
    static JsonObject db;
    static String base;
    static final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    static final Set<String> files = new HashSet<String>();
    static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("学校服务器替身: " + base);
    }

    public static synchronized void start(int port) throws IOException {
        if (http != null) return;
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        collect(db);
        base = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", SchoolServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        http = null;
        sessions.clear();
        files.clear();
    }

    /** 数据和状态 (账号的 sms_code、results 等都在里面) */
    public static JsonObject state() {
        return db;
    }

    // ---------------------------------------------------------------- 请求

    static class Req {
        String path;
        Map<String, String> q = new HashMap<String, String>();
        JsonObject body = new JsonObject();
        JsonObject user;
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req();
            URI u = ex.getRequestURI();
            r.path = u.getPath();
            params(u.getRawQuery(), r.q);
            String b = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (b.startsWith("{")) {
                r.body = JsonParser.parseString(b).getAsJsonObject();
            } else {
                Map<String, String> form = new HashMap<String, String>();
                params(b, form);
                for (Map.Entry<String, String> e : form.entrySet()) r.body.addProperty(e.getKey(), e.getValue());
            }
            // ConnectionServer/KJHttp 发 sessionid 头, okhttp 放在 ?sessionid=, 网页带 cookie
            String sid = ex.getRequestHeaders().getFirst("sessionid");
            if (sid == null || sid.isEmpty()) sid = r.q.get("sessionid");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if ((sid == null || sid.isEmpty()) && cookie != null) {
                Matcher m = Pattern.compile("sessionid=([^;\\s]*)").matcher(cookie);
                if (m.find()) sid = m.group(1);
            }
            r.user = sid == null ? null : sessions.get(sid);
            Object o = route(r);
            if (o instanceof JsonObject) {
                out = o.toString().getBytes(StandardCharsets.UTF_8);
            } else if (o instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) o).getBytes(StandardCharsets.UTF_8);
            } else if (o instanceof byte[]) {
                out = (byte[]) o;
                type = r.path.endsWith(".wav") ? "audio/wav" : r.path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            } else {
                code = 404;
                type = "text/plain";
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object route(Req r) throws Exception {
        String p = r.path;
        JsonObject b = r.body;
        Matcher m;
        // 文件和不要登录的接口
        if ((m = match(p, "/(audio|img)/([\\w-]+)\\.(wav|png)")) != null) {
            return !files.contains(m.group(2)) ? null : m.group(3).equals("wav") ? wav() : png(m.group(2));
        }
        switch (p) {
            case "/account/login/": return login(b);
            case "/account/is_regist/": {
                JsonObject a = find(arr(db, "accounts"), "phone", str(b, "phone_number"));
                return a == null ? fail("no_phone", "该手机号未注册") : ok(new JsonObject(), "该手机号已注册");
            }
            case "/account/sms_code/": return smsCode(r.q.get("phone"));
            case "/account/reset_password/": return resetPassword(b);
            case "/account/register/": return register(b);
            case "/system/version/": return version(r.q.get("api"));
            case "/system/download/": return apk();
            case "/system/area/": return ok(db.get("areas"), "");
        }
        if (match(p, "/yy/(ys_.*)?") != null) return home(r.user);
        if (r.user == null) {
            return p.matches("/yy/(balloon|mouse)/.*|/yy/task/\\w+/(do|answer|result)/") ? home(null) : fail("no_user", "登录已过期，请重新登录");
        }
        JsonObject u = r.user;
        JsonObject c = find(arr(db, "classes"), "id", str(u, "class"));
        JsonObject bk = find(arr(db, "books"), "id", str(u, "book"));
        switch (p) {
            case "/account/edit_password/":
                if (!str(u, "password").equals(str(b, "oldpwd"))) return fail("password_error", "原密码错误");
                u.addProperty("password", str(b, "newpwd"));
                return ok(new JsonObject(), "密码修改成功");
            case "/account/bind_device/":
                u.addProperty("client_id", str(b, "client_id"));
                return ok(new JsonObject(), "绑定成功");
            case "/account/info/":
                return ok(obj("real_name", str(u, "real_name"), "portrait", url("img", str(u, "portrait")),
                        "school_name", str(c, "school_name"), "unit_class_name", str(c, "name")), "");
            case "/account/subject/": {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(db, "subjects")) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject mine = bk != null && str(bk, "subject_id").equals(str(s, "subject_id")) ? bk : null;
                    list.add(obj("id", str(s, "subject_id"), "book_name", str(mine, "name")));
                }
                return ok(obj("subject_list", list, "grade_list", db.get("grades"), "user_grade", str(c, "grade")), "");
            }
            case "/account/subject/status/": return ok(db.get("subjects"), "");
            case "/account/book/list/": {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(db, "books")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "subject_id").equals(r.q.get("subject_id")) && str(o, "grade").equals(r.q.get("grade_id")))
                        list.add(obj("id", str(o, "id"), "name", str(o, "name")));
                }
                return ok(list, "");
            }
            case "/account/book/set/": {
                JsonObject nb = find(arr(db, "books"), "id", str(b, "book_id"));
                if (nb == null) return fail("book_error", "没有这本教材");
                u.addProperty("book", str(nb, "id"));
                return ok(new JsonObject(), "教材设置成功");
            }
            case "/account/class/":
                return ok(obj("school_name", str(c, "school_name"), "unit_class_name", str(c, "name")), "");
            case "/account/class/set/": {
                JsonObject nc = classOf(str(b, "county"), str(b, "class_number"));
                if (nc == null) return fail("no_class_found", "没有找到该班级");
                u.addProperty("class", str(nc, "id"));
                return ok(new JsonObject(), "班级设置成功");
            }
            case "/system/ad/":
                return ok(obj("img", url("img", str(obj(db, "ad"), "img"))), "");
            case "/system/message/": return ok(db.get("messages"), "");
            case "/system/advice/":
                if (str(b, "content").isEmpty()) return fail("no_content", "请填写反馈内容");
                if (!u.has("advice")) u.add("advice", new JsonArray());
                arr(u, "advice").add(str(b, "content"));
                return ok(new JsonObject(), "感谢您的反馈");
            case "/yy/task/worklist/":
            case "/yy/task/englist/": return workList(u, r.q);
            case "/yy/task/details/": {
                JsonObject t = find(arr(db, "homework"), "task_id", r.q.get("tid"));
                if (t == null) return fail("no_task", "作业不存在");
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(t, "items")) {
                    JsonObject it = e.getAsJsonObject();
                    list.add(obj("id", str(it, "id"), "name", str(it, "name"), "type", str(it, "type"),
                            "text_catalog_id", str(it, "cid"), "result", done(u, it) ? 1 : 0));
                }
                return ok(obj("taskid", str(t, "task_id"), "task_details", list), "");
            }
            case "/yy/task/submit/": {
                JsonObject it = item(str(b, "task_detail_id"));
                if (it != null) results(u).add(str(it, "id"), b);
                return ok(new JsonObject(), "提交成功");
            }
            case "/stu/xc/post/score/2/": {
                int n = u.has("dictations") ? u.get("dictations").getAsInt() + 1 : 1;
                u.addProperty("dictations", n);
                return ok(obj("tip", "这是你第" + n + "次完成单词听写，继续加油！", "is_show", "1"), "");
            }
        }
        if ((m = match(p, "/yy/task/result/(\\w+)/?")) != null) {
            JsonObject it = item(m.group(1));
            JsonObject sub = it == null ? null : obj(results(u), str(it, "id"));
            return sub == null ? fail("no_result", "还没有提交结果") : ok(result(it, sub), "");
        }
        if ((m = match(p, "/english/word/list/(\\w+)/?")) != null || (m = match(p, "/stu/xc/post/study_words/(\\w+)/?")) != null) {
            JsonObject ls = lesson(m.group(1));
            if (ls == null) return fail("no_chapter", "没有这一课");
            return ok(p.startsWith("/stu/") ? obj("chapter_name", str(ls, "name"), "list", words(ls))
                    : obj("cid", Integer.parseInt(str(ls, "id")), "title", str(ls, "name"), "words", words(ls)), "");
        }
        if ((m = match(p, "/english/text/(sentences|roles|is_roleplay)/(\\w+)/?")) != null) {
            JsonObject ls = lesson(m.group(2));
            if (ls == null) return fail("no_chapter", "没有这一课");
            boolean talk = arr(ls, "roles").size() > 1;
            if (m.group(1).equals("is_roleplay")) return ok(new JsonPrimitive(talk ? "1" : "0"), "");
            if (m.group(1).equals("sentences")) return ok(obj("title", str(ls, "name"), "sentences", sentences(ls, null)), "");
            if (!talk) return fail("no_dialog", "本课没有情景对话");
            JsonArray roles = new JsonArray();
            for (JsonElement e : arr(ls, "roles")) {
                JsonObject o = e.getAsJsonObject();
                roles.add(obj("id", str(o, "id"), "name_en", str(o, "name_en"), "portrait", url("img", str(o, "portrait"))));
            }
            return ok(obj("title", str(ls, "name"), "roles", roles, "sentences", sentences(ls, null)), "");
        }
        // 网页作业: 做题页、交卷、结果页
        if ((m = match(p, "/yy/(balloon|mouse)/\\w+/1/")) != null) return quiz(item(r.q.get("object_id")));
        if ((m = match(p, "/yy/task/(\\w+)/do/")) != null) return quiz(item(m.group(1)));
        if ((m = match(p, "/yy/task/(\\w+)/answer/")) != null) return answer(u, item(m.group(1)), r.q);
        if ((m = match(p, "/yy/(balloon/|mouse/|task/)(\\w+)/result/(1/)?")) != null) return resultPage(u, item(m.group(2)));
        if (bk == null && p.matches("/yy/index/|/english/(word|text)/chapters/")) return fail("no_book", "请先选择教材");
        if (p.equals("/yy/index/")) return menu(bk);
        if ((m = match(p, "/english/(word|text)/chapters/")) != null) return chapters(bk, m.group(1).equals("text") && "qjdh".equals(r.q.get("type")));
        return null;
    }

    // ---------------------------------------------------------------- 账号

    static JsonObject login(JsonObject b) {
        JsonObject a = find(arr(db, "accounts"), "username", str(b, "username"));
        if (a == null || !str(a, "password").equals(str(b, "password"))) return fail("password_error", "账户或密码错误");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        JsonObject c = find(arr(db, "classes"), "id", str(a, "class"));
        return ok(obj("sessionid", sid, "unit_class_id", str(c, "id")), "登录成功");
    }

    static JsonObject smsCode(String phone) {
        JsonObject a = find(arr(db, "accounts"), "phone", phone);
        if (a == null) return fail("no_phone", "该手机号未注册");
        String code = digits6();
        a.addProperty("sms_code", code);
        System.out.println("短信 " + phone + ": 验证码 " + code);
        return ok(new JsonObject(), "验证码已发送");
    }

    static JsonObject resetPassword(JsonObject b) {
        JsonObject a = find(arr(db, "accounts"), "phone", str(b, "username"));
        if (a == null || str(a, "sms_code").isEmpty() || !str(a, "sms_code").equals(str(b, "vcode"))) return fail("vcode_error", "验证码错误");
        String pw = digits6();
        a.addProperty("password", pw);
        a.remove("sms_code");
        return ok(obj("newpassword", pw), "密码已重置");
    }

    static JsonObject register(JsonObject b) {
        String phone = str(b, "phone_number");
        if (!phone.isEmpty() && find(arr(db, "accounts"), "phone", phone) != null) return fail("phone_exists", "该手机号已存在");
        JsonObject c = classOf(str(b, "county"), str(b, "class_number"));
        if (c == null) return fail("no_class_found", "没有找到该班级");
        String uid = String.valueOf(1001 + arr(db, "accounts").size());
        String name = phone.isEmpty() ? "stu" + uid : phone;
        String pw = digits6();
        arr(db, "accounts").add(obj("user_id", uid, "username", name, "password", pw, "phone", phone,
                "real_name", str(b, "real_name"), "class", str(c, "id"), "book", "", "portrait", ""));
        return ok(obj("username", name, "password", pw), "注册成功");
    }

    /** 六位随机数字: 验证码、新密码 */
    static String digits6() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static JsonObject classOf(String county, String number) {
        for (JsonElement e : arr(db, "classes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "county").equals(county) && str(c, "number").equals(number)) return c;
        }
        return null;
    }

    static JsonObject version(String api) {
        JsonObject v = obj(db, "version");
        int mine = api == null || !api.matches("\\d+") ? 0 : Integer.parseInt(api);
        String update = mine < v.get("min_api").getAsInt() ? "2" : mine < v.get("api").getAsInt() ? "1" : "0";
        return ok(obj("last_version", str(v, "last_version"), "update", update,
                "content", str(v, "content"), "download", base + "/system/download/?type=5"), "");
    }

    // ---------------------------------------------------------------- 英语

    static JsonObject menu(JsonObject bk) {
        JsonArray hw = arr(db, "homework");
        return ok(obj("task", hw.size() == 0 ? "" : str(hw.get(hw.size() - 1).getAsJsonObject(), "content"), "book_id", str(bk, "id"),
                "has_book", "true"), "");
    }

    /** 作业或通知 (?type=0), 新的在前; page=0 取比 pageid 新的, page=1 取比 pageid 旧的, 每次最多 10 条 */
    static JsonObject workList(JsonObject u, Map<String, String> q) {
        boolean notice = "0".equals(q.get("type"));
        JsonArray src = arr(db, notice ? "notices" : "homework");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : src) list.add(e.getAsJsonObject());
        list.sort((x, y) -> Integer.parseInt(str(y, "task_id")) - Integer.parseInt(str(x, "task_id")));
        String page = q.get("page"), pageid = q.get("pageid");
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            int id = Integer.parseInt(str(t, "task_id"));
            if (pageid != null && pageid.matches("\\d+") && ("0".equals(page) ? id <= Integer.parseInt(pageid) : "1".equals(page) && id >= Integer.parseInt(pageid))) continue;
            if (out.size() == 10) break;
            out.add(obj("task_id", str(t, "task_id"), "title", str(t, "title"), "content", str(t, "content"), "date", str(t, "date"),
                    "time", str(t, "time"), "begin_time", str(t, "time"), "type", notice ? "3" : "1",
                    "status", notice ? "" : status(u, t)));
        }
        return ok(obj("task_list", out, "notice_n", "" + arr(db, "notices").size()), "");
    }

    static JsonObject chapters(JsonObject bk, boolean dialogOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(bk, "units")) {
            JsonObject unit = e.getAsJsonObject();
            JsonArray kids = new JsonArray();
            for (JsonElement l : arr(unit, "lessons")) {
                JsonObject ls = l.getAsJsonObject();
                if (dialogOnly && arr(ls, "roles").size() < 2) continue;
                kids.add(obj("id", str(ls, "id"), "name", str(ls, "name"), "is_node", "1", "parent_id", str(unit, "id")));
            }
            if (kids.size() == 0) continue;
            out.add(obj("id", str(unit, "id"), "name", str(unit, "name"), "is_node", "0", "parent_id", "0"));
            out.addAll(kids);
        }
        return ok(obj("book", str(bk, "name"), "chapters", out), "");
    }

    static JsonArray words(JsonObject ls) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(ls, "words")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject s = null;   // 课文里有这个词的第一句
            for (JsonElement x : arr(ls, "sentences")) {
                if (s == null && Pattern.compile("(?i)\\b" + Pattern.quote(str(w, "word")) + "\\b").matcher(str(x.getAsJsonObject(), "text")).find()) s = x.getAsJsonObject();
            }
            out.add(obj("id", str(w, "id"), "word", str(w, "word"), "phonetic", str(w, "phonetic"), "translation", str(w, "translation"),
                    "example", str(w, "example"), "example_translation", str(w, "example_translation"),
                    "lesson", str(s, "text"), "lesson_translation", str(s, "translation"),
                    "audio", url("audio", str(w, "audio")), "image", ""));
        }
        return out;
    }

    /** 课文句子 (有 sub 时带上学生提交的 answer/score/recording) */
    static JsonArray sentences(JsonObject ls, JsonObject sub) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(ls, "sentences")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject role = find(arr(ls, "roles"), "id", str(s, "role"));
            JsonObject o = obj("id", str(s, "id"), "text", str(s, "text"), "audio_text", str(s, "text"), "translation", str(s, "translation"),
                    "audio", url("audio", str(s, "audio")), "role_id", str(s, "role"), "name_en", str(role, "name_en"));
            JsonObject a = sub == null ? null : find(arr(sub, "lists"), "id", str(s, "id"));
            if (sub != null) {
                o.addProperty("text", a == null || str(a, "answer").isEmpty() ? str(s, "text") : str(a, "answer"));
                o.addProperty("mgrade", a == null ? "" : grade(str(a, "score")));
                o.addProperty("user_audio", str(a, "recording"));
            }
            out.add(o);
        }
        return out;
    }

    /** getWordResult 的 data: 单词类 (EngReadResultBean/EngWriteResultBean), 句子类 (EngRepeatResultBean/EngDialogResultBean), 背诵 (EngReciteResultBean) */
    static JsonObject result(JsonObject it, JsonObject sub) {
        JsonObject ls = lesson(str(it, "cid"));
        String type = str(it, "type");
        JsonObject d = obj("title", str(ls, "name"), "grade", grade(str(sub, "score")));
        if (type.matches("[346]")) {
            d.add("sentences", sentences(ls, sub));
            if (type.equals("6")) {
                // 背诵提交的是 app 拼成的 "http://" + audioUrl + ".mp3 " (驰声云端的格式); 替身评测的 audioUrl 是本机 wav 路径, 还原回去
                String rec = str(arr(sub, "lists").size() == 0 ? null : arr(sub, "lists").get(0).getAsJsonObject(), "recording")
                        .trim().replaceFirst("^http://", "").replaceFirst("\\.mp3$", "");
                d.addProperty("user_audio", rec);
                d.addProperty("user_audiotime", seconds(rec));
            }
            return d;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(sub, "lists")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject w = find(arr(ls, "words"), "id", str(a, "id"));
            if (w == null) continue;
            list.add(obj("text", str(w, "word"), "phonetic", str(w, "phonetic"), "translation", str(w, "translation"),
                    "audio", url("audio", str(w, "audio")), "user_answer", str(a, "answer"), "user_audio", str(a, "recording"),
                    "mgrade", grade(str(a, "score")), "result", str(a, "result").matches("\\d+") ? Integer.parseInt(str(a, "result")) : 0));
        }
        d.add("words", list);
        return d;
    }

    // ---------------------------------------------------------------- 网页

    static String home(JsonObject u) {
        if (u == null) return page("同步英语", "<p>请先登录。</p>");
        JsonObject bk = find(arr(db, "books"), "id", str(u, "book"));
        StringBuilder sb = new StringBuilder("<h3>" + esc(str(u, "real_name")) + "，你好</h3>");
        if (bk == null) return page("同步英语", sb + "<p>请先在设置里选择教材。</p>");
        sb.append("<p>").append(esc(str(bk, "name"))).append("</p><p><a href=\"/yy/ys_qjdh\">情景对话</a> · <a href=\"/yy/ys_kylls\">口语流利说</a></p>");
        for (JsonObject ls : lessons(bk)) {
            String id = str(ls, "id");
            sb.append("<p>").append(esc(str(ls, "name"))).append("：<a href=\"/yy/ys_dcxx").append(id).append("\">单词学习</a> · <a href=\"/yy/ys_adcxx/")
                    .append(id).append("\">单词卡片</a> · <a href=\"/yy/ys_adccrd/").append(id).append("\">单词认读</a> · <a href=\"/yy/ys_adcctx/")
                    .append(id).append("\">单词听写</a></p>");
        }
        return page("同步英语", sb.toString());
    }

    /** 气球、打地鼠、测试的做题页: 看中文写单词 */
    static String quiz(JsonObject it) {
        if (it == null) return null;
        StringBuilder sb = new StringBuilder("<form action=\"/yy/task/" + str(it, "id") + "/answer/\" method=\"get\">");
        for (JsonElement e : arr(lesson(str(it, "cid")), "words")) {
            JsonObject w = e.getAsJsonObject();
            sb.append("<p>").append(esc(str(w, "translation"))).append(" <input name=\"w").append(str(w, "id")).append("\"></p>");
        }
        return page(str(it, "name"), sb + "<p><input type=\"submit\" value=\"提交\"></p></form>");
    }

    static String answer(JsonObject u, JsonObject it, Map<String, String> q) {
        if (it == null) return null;
        JsonArray lists = new JsonArray();
        JsonArray words = arr(lesson(str(it, "cid")), "words");
        int right = 0;
        for (JsonElement e : words) {
            JsonObject w = e.getAsJsonObject();
            String a = q.containsKey("w" + str(w, "id")) ? q.get("w" + str(w, "id")).trim() : "";
            boolean ok = a.equalsIgnoreCase(str(w, "word"));
            if (ok) right++;
            lists.add(obj("id", str(w, "id"), "answer", a, "result", ok ? "1" : "2", "score", ok ? "100" : "0", "recording", ""));
        }
        results(u).add(str(it, "id"), obj("type", str(it, "type"), "cid", str(it, "cid"), "score", String.valueOf(words.size() == 0 ? 0 : right * 100 / words.size()),
                "status", "1", "lists", lists, "task_detail_id", str(it, "id")));
        return resultPage(u, it);
    }

    static String resultPage(JsonObject u, JsonObject it) {
        if (it == null) return null;
        JsonObject sub = obj(results(u), str(it, "id"));
        String back = "<p><a href=\"/yy/ys_worklist\">返回</a></p>";   // WebActivity 见到 ys_worklist 的链接就关闭
        if (sub == null) return page(str(it, "name"), "<p>还没有完成。</p>" + back);
        StringBuilder sb = new StringBuilder("<p>成绩：" + grade(str(sub, "score")) + "</p>");
        for (JsonElement e : arr(result(it, sub), "words")) {
            JsonObject w = e.getAsJsonObject();
            sb.append("<p>").append(esc(str(w, "text"))).append(" ").append(esc(str(w, "translation"))).append("：").append(esc(str(w, "user_answer")))
                    .append(w.get("result").getAsInt() == 1 ? " 正确" : " 错误").append("</p>");
        }
        return page(str(it, "name"), sb + back);
    }

    /** 返回键: WebActivity 和首页把返回交给页面的 PageReturn(), 这里回到 /yy/ (WebActivity 随之关闭) */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<script>function PageReturn(){location.href='/yy/';}</script></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- 数据

    static List<JsonObject> lessons(JsonObject bk) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement u : arr(bk, "units")) for (JsonElement l : arr(u.getAsJsonObject(), "lessons")) out.add(l.getAsJsonObject());
        return out;
    }

    static JsonObject lesson(String id) {
        for (JsonElement b : arr(db, "books")) for (JsonObject ls : lessons(b.getAsJsonObject())) if (str(ls, "id").equals(id)) return ls;
        return null;
    }

    static JsonObject item(String id) {
        for (JsonElement t : arr(db, "homework")) {
            JsonObject it = find(arr(t.getAsJsonObject(), "items"), "id", id);
            if (it != null) return it;
        }
        return null;
    }

    static JsonObject results(JsonObject u) {
        if (!u.has("results")) u.add("results", new JsonObject());
        return u.getAsJsonObject("results");
    }

    static boolean done(JsonObject u, JsonObject it) {
        return str(obj(results(u), str(it, "id")), "status").equals("1");
    }

    /** 作业状态: 0 没做, 2 做了一部分, 1 全做完 */
    static String status(JsonObject u, JsonObject t) {
        int n = 0;
        for (JsonElement e : arr(t, "items")) if (done(u, e.getAsJsonObject())) n++;
        return n == 0 ? "0" : n == arr(t, "items").size() ? "1" : "2";
    }

    static String grade(String score) {
        if (!score.matches("\\d+(\\.\\d+)?")) return "";
        double s = Double.parseDouble(score);
        return s < 60 ? "D" : s < 70 ? "C" : s < 80 ? "B" : "A";
    }

    /** 本机的 wav 录音的秒数 */
    static long seconds(String path) {
        File f = new File(path.replaceFirst("^file://", ""));
        if (!f.isFile() || f.length() < 44) return 0;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(28);
            int rate = Integer.reverseBytes(raf.readInt());
            return rate > 0 ? (f.length() - 44) / rate : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    static String url(String kind, String name) {
        return name.isEmpty() ? "" : base + "/" + kind + "/" + name + (kind.equals("audio") ? ".wav" : ".png");
    }

    static void collect(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (x.getKey().matches("audio|portrait|img") && x.getValue().isJsonPrimitive()) files.add(x.getValue().getAsString());
            collect(x.getValue());
        }
    }

    static byte[] wav() {   // 1 秒静音, 8kHz 16 位单声道
        int n = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        return b.array();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(str(obj(db, "version"), "last_version").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JSON

    static JsonObject reply(String response, String error, String message, JsonElement data) {
        JsonObject o = obj("response", response, "error", error, "message", message, "extra", obj("school_type", str(db, "school_type")));
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data, String message) {
        return reply("ok", "", message, data);
    }

    static JsonObject fail(String error, String message) {
        return reply("fail", error, message, null);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static Matcher match(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.matches() ? m : null;
    }

    static void params(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
