// Stand-in for the SP platform server (a game's server, not served): an HTTP server on loopback for the tests and the start.
package com.sp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SP platform server (a game's server, not part of this app): a small HTTP server on
 * 127.0.0.1 that serves every Constant URL the app calls. Accounts, sessions, find-password steps (per
 * client, by cookie), orders and reports live in memory. Platform answers: JSON, status "0" = success,
 * otherwise "msg" holds the message. Tests and the start run it in-process.
 */
public class SPServerStub {
    static final class User {
        String password, phone, question, answer;
    }

    static final class Find {
        String user, code;
        boolean checked;
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, Find> FINDS = new ConcurrentHashMap<>();
    /** SMS the server sent: phone -> last code (what the phone's owner reads) */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** game id -> QQ group number */
    public static final Map<String, String> QQ_GROUPS = new ConcurrentHashMap<>();
    /** game id -> whether the game has vouchers (1) or not (0, the default), answered to device/active */
    public static final Map<String, Integer> VOUCHERS = new ConcurrentHashMap<>();
    /** reports received: device/active, game/enter, game/role, channel/order, channel/logout as "path k=v&..." */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());
    /** when set, the channel login check refuses with this message (the channel's check failed) */
    public static volatile String channelRefusal;
    static final String SECRET = "sp_stub_key";
    static HttpServer server;
    static String base;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SPServerStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Puts an account on the server (phone, question and answer may be null). */
    public static void addAccount(String name, String password, String phone, String question, String answer) {
        User u = new User();
        u.password = password;
        u.phone = phone;
        u.question = question;
        u.answer = answer;
        USERS.put(name, u);
    }

    public static String password(String name) {
        User u = USERS.get(name);
        return u == null ? null : u.password;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new TreeMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                parse(bo.toString("UTF-8"), p);
            }
            String path = ex.getRequestURI().getPath().substring(1);
            Object out;
            if (path.startsWith("page/") || path.equals("game/index.html")) {
                out = page(path, p);
            } else {
                out = api(ex, path, p);
            }
            String body = String.valueOf(out);
            boolean html = out instanceof String && body.startsWith("<");
            send(ex, 200, html ? "text/html" : out instanceof String ? "text/plain" : "application/json", body);
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static Object api(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        String name = p.getOrDefault("username", "");
        User u = USERS.get(name);
        switch (path) {
            case "user/login":
                if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
                    return j("status", "1", "msg", "用户名或密码错误");
                }
                return session(name, "0", "登录成功");
            case "user/register":
                if (!name.matches("[A-Za-z0-9_]{4,20}")) {
                    return j("status", "1", "msg", "用户名4-20位字母 数字 下划线");
                }
                if (!p.getOrDefault("password", "").matches("[A-Za-z0-9_]{6,20}")) {
                    return j("status", "1", "msg", "密码6-20位字母 数字 下划线");
                }
                if (u != null) {
                    return j("status", "1", "msg", "该用户名已被注册");
                }
                addAccount(name, p.get("password"), null, null, null);
                return session(name, "0", "注册成功");
            case "user/find_password":
                return find(ex, p, u);
            case "user/security": {
                User me = USERS.get(SESSIONS.getOrDefault(p.getOrDefault("session_id", ""), ""));
                if (!"pwd_up".equals(p.get("do"))) {
                    return j("status", "1", "msg", "不支持的操作");
                }
                if (me == null) {
                    return j("status", "1", "msg", "登录已失效, 请重新登录");
                }
                if (me.password == null || !me.password.equals(p.get("password_old"))) {
                    return j("status", "1", "msg", "原密码错误");
                }
                return setPassword(me, p.get("password"), p.get("password1"));
            }
            case "game/qq_group":
                return QQ_GROUPS.getOrDefault(p.getOrDefault("game", ""), "");
            case "game/h5_url":
                return j("status", "0", "game_url", base + "game/index.html");
            case "game/notice":
                return j("status", "0", "msg", "欢迎来到游戏, 文明游戏, 祝您游戏愉快!");
            case "device/active":
                REPORTS.add(path + " " + query(p));
                return j("status", "0", "msg", "ok", "vouchers", VOUCHERS.getOrDefault(p.getOrDefault("game_id", ""), 0));
            case "game/enter":
            case "game/role":
                REPORTS.add(path + " " + query(p));
                return j("status", "0", "msg", "ok");
            case "channel/login":
                return channelLogin(p);
            case "channel/logout":
                SESSIONS.values().removeAll(Collections.singleton(name));
                REPORTS.add(path + " " + query(p));
                return j("status", "0", "msg", "ok");
            case "channel/order": {
                double money;
                try {
                    money = Double.parseDouble(p.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (u == null) {
                    return j("status", "404", "msg", "用户未登录");
                }
                if (money <= 0) {
                    return j("status", "404", "msg", "金额错误");
                }
                String order = "SP" + System.currentTimeMillis() + new Random().nextInt(1000);
                String sign = md5("accountId=" + p.getOrDefault("account_id", "") + "amount=" + p.get("money")
                        + "callbackInfo=" + p.getOrDefault("callback_info", "") + "cpOrderId=" + order + SECRET);
                REPORTS.add(path + " order_id=" + order + "&" + query(p));
                return j("status", "7", "msg", "下单成功", "money", p.get("money"), "order_id", order,
                        "result", j("sign", sign).toString());
            }
            default:
                return j("status", "404", "msg", "not found: " + path);
        }
    }

    static Object channelLogin(Map<String, String> p) throws Exception {
        String sid = p.getOrDefault("sid", "");
        if (sid.isEmpty()) {
            return j("status", "404", "msg", "sid为空");
        }
        if (channelRefusal != null) {
            return j("status", "404", "msg", channelRefusal);
        }
        for (String n : p.getOrDefault("users", "").split(",")) {
            User u = USERS.get(n);
            if (u != null && u.password != null) {
                return j("status", "8", "msg", "该设备已有平台账号, 请使用平台账号登录");
            }
        }
        String accountId = md5(sid).substring(0, 16);
        String name = "uc_" + accountId;
        USERS.putIfAbsent(name, new User());
        return session(name, "1", "登录成功", "accountId", accountId, "money", 0);
    }

    static Object find(HttpExchange ex, Map<String, String> p, User u) {
        String cookie = null;
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            if (c.startsWith("SPFIND=")) {
                cookie = c.substring(7);
            }
        }
        if (cookie == null || !FINDS.containsKey(cookie)) {
            cookie = UUID.randomUUID().toString().replace("-", "");
            FINDS.put(cookie, new Find());
            ex.getResponseHeaders().add("Set-Cookie", "SPFIND=" + cookie + "; Path=/");
        }
        Find f = FINDS.get(cookie);
        if ("answer".equals(p.get("do"))) {
            if (u == null || u.question == null || !u.question.equals(p.get("question"))
                    || !u.answer.equals(p.get("answer"))) {
                return j("status", "1", "msg", "密保问题或答案错误");
            }
            return setPassword(u, p.get("password"), p.get("password1"));
        }
        User fu = f.user == null ? null : USERS.get(f.user);
        switch (p.getOrDefault("step", "")) {
            case "2":
                if (u == null) {
                    return j("status", "1", "msg", "用户不存在");
                }
                if (u.phone == null) {
                    return j("status", "1", "msg", "没有绑定手机号");
                }
                f.user = p.get("username");
                f.code = null;
                f.checked = false;
                return j("status", "0", "msg", "ok");
            case "3":
                if (fu == null || fu.phone == null) {
                    return j("status", "1", "msg", "请先填写账号");
                }
                f.code = String.valueOf(100000 + new Random().nextInt(900000));
                SMS.put(fu.phone, f.code);
                return j("status", "0", "msg", "发送成功");
            case "4":
                f.checked = f.code != null && f.code.equals(p.get("captcha"));
                return f.checked ? j("status", "0", "msg", "验证成功") : j("status", "1", "msg", "验证码错误");
            case "6":
                if (fu == null || !f.checked) {
                    return j("status", "1", "msg", "请先完成手机验证");
                }
                Object r = setPassword(fu, p.get("password"), p.get("password2"));
                if (r.toString().contains("\"status\":\"0\"")) {
                    FINDS.remove(cookie);
                }
                return r;
            default:
                return j("status", "1", "msg", "参数错误");
        }
    }

    static Object setPassword(User u, String pwd, String pwd2) {
        if (pwd == null || !pwd.matches("[A-Za-z0-9_]{6,20}")) {
            return j("status", "1", "msg", "密码6-20位字母 数字 下划线");
        }
        if (!pwd.equals(pwd2)) {
            return j("status", "1", "msg", "两次输入的密码不一致");
        }
        u.password = pwd;
        return j("status", "0", "msg", "密码修改成功");
    }

    static StringBuilder session(String name, String status, String msg, Object... more) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, name);
        long ts = System.currentTimeMillis() / 1000;
        Object[] kv = {"status", status, "msg", msg, "session_id", sid, "token", md5(sid + name + ts + SECRET),
                "timestamp", ts, "username", name, "data", j("username", name)};
        Object[] all = Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return j(all);
    }

    static String page(String path, Map<String, String> p) {
        String user = SESSIONS.get(p.getOrDefault("session_id", ""));
        User u = user == null ? null : USERS.get(user);
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "page/idcard":
                b.append("<p>实名认证</p>姓名<input id='n'><br>身份证号<input id='c'><br>")
                        .append("<button id='ok' onclick=\"var ok=document.getElementById('n').value&&")
                        .append("/^\\d{17}[\\dXx]$/.test(document.getElementById('c').value);")
                        .append("window.idcard.idcardVerify(ok?1:404,ok?'认证成功':'请填写正确的姓名和身份证号')\">提交</button>");
                break;
            case "page/bind_phone":
                if (u != null && p.containsKey("phone")) {
                    u.phone = p.get("phone");
                    b.append("<p>手机绑定成功</p>");
                } else if (u != null && p.containsKey("question")) {
                    u.question = p.get("question");
                    u.answer = p.get("answer");
                    b.append("<p>密保设置成功</p>");
                } else {
                    boolean phone = "sdk_phone".equals(p.get("type"));
                    b.append("<form>").append(phone ? "手机号<input name='phone'>" : "问题<input name='question'>答案<input name='answer'>")
                            .append("<input type='hidden' name='type' value='").append(esc(p.get("type")))
                            .append("'><input type='hidden' name='session_id' value='").append(esc(p.get("session_id")))
                            .append("'><button>提交</button></form>");
                }
                break;
            case "page/game_card": {
                String code = user == null ? "" : md5(user + p.get("gid")).substring(0, 10).toUpperCase();
                b.append(user == null ? "<p>请先登录</p>" : "<p>礼包码: " + code + "</p><button onclick=\"window.copyCard.copyCard('"
                        + code + "')\">复制</button>");
                break;
            }
            case "page/broadcast":
                b.append("<p>充值记录</p>");
                synchronized (REPORTS) {
                    for (String r : REPORTS) {
                        if (user != null && r.startsWith("channel/order") && (r + "&").contains("username=" + user + "&")) {
                            b.append("<p>").append(esc(r)).append("</p>");
                        }
                    }
                }
                break;
            case "page/pay":
                b.append("<p>支付</p><p>账号: ").append(esc(user)).append("</p><p>").append(esc(query(p))).append("</p>");
                break;
            case "page/kefu":
                b.append("<p>客服中心</p><p>在线时间 9:00-22:00</p>");
                break;
            case "page/voucher":
                b.append("<p>代金券</p><p>").append(user == null ? "请先登录" : "暂无代金券").append("</p>");
                break;
            case "game/index.html":
                b.append("<h1>H5 Game</h1>");
                break;
            default:
                b.append("<p>404</p>");
        }
        return "<html><head><meta charset='utf-8'><title>" + path + "</title></head><body>" + b + "</body></html>";
    }

    /** JSON object from key/value pairs; Number and StringBuilder values go in as they are. */
    static StringBuilder j(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":");
            Object v = kv[i + 1];
            if (v instanceof Number || v instanceof StringBuilder) {
                b.append(v);
            } else {
                b.append('"').append(String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return b.append('}');
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    static String query(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
