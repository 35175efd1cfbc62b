// Stands in for the app's server: the JSON API under /api/, files under /files/, growth book pages under /book/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static final String SEED_PHONE = "13800000000";
    static final String BASE = "http://n.example:8088/";
    static final String AVATAR = BASE + "files/php_avatar2_head.png";
    static final String[] CATEGORIES = {"1", "2", "3", "4", "5"};
    private static Backend running;

    static class Clazz { String id, name, schoolid, gradeid, termtype; }
    static class User { String id, account = "", childid = "", jzdegree = "", parentadmin = "0", nicknick = "", pic = ""; boolean teacher; }
    static class Child { String id, name, nickname, sex = "", birthday = "", hobby = "", photo, classid, selfintro = ""; }
    static class FileRec { String id, ext; volatile byte[] bytes; }
    static class Post {
        String id, type, classid, userid, childid, themeid, title, content, publishtime, unsee, openflag, srcreplayid,
                taskType, created, video = "", cover = "", voice = "";
        List<String> photos = new ArrayList<>();
        boolean deleted;
    }
    static class Msg { String id, replayid, userid, type, replyto, replytoUser, content, ctime; }
    static class Book { String id, childid, classid, createtime; }
    static class SysMsg { String id, userid, msgtype, relid, title, tasktitle, msgstatus = "0", createtime; }
    static class Assess {
        String id, classid, type, themename, teachername, createtime;
        Map<String, Map<String, List<Object>>> items = new HashMap<>();
    }
    static class Sendword {
        String id, classid, type, themeid, teachername, signature, prefixgreet, needreply, needremind,
                createtime, publishtime;
        Map<String, String> content = new HashMap<>(), reply = new HashMap<>();
    }
    static class Sms { String code; long sent; }
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    final Map<String, String> schools = new LinkedHashMap<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Child> children = new LinkedHashMap<>();
    final Map<String, FileRec> files = new ConcurrentHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Msg> msgs = new LinkedHashMap<>();
    /** Growth book picks: "childid|fileid" to the post id. */
    final Map<String, String> collects = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, SysMsg> sysmsgs = new LinkedHashMap<>();
    final Map<String, Assess> assessments = new LinkedHashMap<>();
    final Map<String, Sendword> sendwords = new LinkedHashMap<>();
    final Map<String, String[]> themes = new LinkedHashMap<>();
    final List<String> hobbies = new ArrayList<>();
    final List<String[]> banners = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final Map<String, String[]> prints = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    String bookCover;
    private int seq, fileSeq = 100000;
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private Backend() throws IOException {
        Seed.fill(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (Backend.class) {
            server.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend on http://127.0.0.1:8088/api/");
    }

    /** The latest SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        Sms last = null;
        for (Map.Entry<String, Sms> e : sms.entrySet())
            if (e.getKey().endsWith(":" + phone) && (last == null || e.getValue().sent >= last.sent)) last = e.getValue();
        return last == null ? null : last.code;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            if (path.startsWith("/api/")) {
                byte[] raw = readAll(ex);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                String out;
                if (path.equals("/api/app/uploadFile")) {
                    out = upload(ct != null && ct.startsWith("multipart/") ? multipart(raw, ct) : new HashMap<>());
                } else {
                    form(new String(raw, UTF_8), q);
                    out = call(path.substring(5), q);
                }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else {
                String page = path.startsWith("/book/") ? bookPage(path.substring(6), s(q, "repid"))
                        : path.startsWith("/banner/") ? bannerPage(path.substring(8)) : null;
                if (page == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", err("服务器错误").getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e < 0) p.put(URLDecoder.decode(kv, UTF_8), "");
            else p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private static Map<String, Object> multipart(byte[] b, String ctype) {
        Map<String, Object> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-') {
            int start = i + delim.length + 2;
            int next = indexOf(b, delim, start);
            int body = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || body < 0 || body > next) break;
            String head = new String(b, start, body - start, UTF_8);
            byte[] data = Arrays.copyOfRange(b, body + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) parts.put(name, filename == null ? new String(data, UTF_8) : new Object[]{filename, data});
            i = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] pat, int from) {
        outer:
        for (int i = from; i <= a.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (a[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        FileRec f = files.get(dot < 0 ? name : name.substring(0, dot));
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        byte[] b = f.bytes;
        int from = 0, to = b.length - 1, code = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
            if (r[0].isEmpty()) from = Math.max(0, b.length - Integer.parseInt(r[1]));
            else {
                from = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(ex, 416, mime(f.ext), new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        send(ex, code, mime(f.ext), Arrays.copyOfRange(b, from, to + 1));
    }

    // ---- JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(b, o);
        return b.toString();
    }

    private static void json(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                json(b, e.getKey());
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            for (Object x : (Collection<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                json(b, x);
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    static String ok(Object data) {
        return json(obj("code", "0", "msg", "success", "data", data));
    }

    static String err(String msg) {
        return json(obj("code", "1", "msg", msg, "reason", msg, "data", obj()));
    }

    // ---- helpers

    static String s(Map<String, String> p, String k) {
        return s(p, k, "");
    }

    /** The param, or dflt where it is missing or empty. */
    static String s(Map<String, String> p, String k, String dflt) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? dflt : v;
    }

    String next() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String day(String s) {
        if (s.trim().isEmpty()) return LocalDate.now().toString();
        try {
            String[] d = s.trim().split("[- ]");
            return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString();
        } catch (RuntimeException e) {
            throw new Fail("日期格式不正确");
        }
    }

    static boolean has(String list, String id) {
        return Arrays.asList(list.split(",")).contains(id);
    }

    static String kind(String ext) {
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": return "image";
            case "mp3": return "audio";
            case "mp4": return "video";
            default: return "";
        }
    }

    static String mime(String ext) {
        switch (kind(ext)) {
            case "image": return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            case "audio": return "audio/mpeg";
            default: return "video/mp4";
        }
    }

    static String sniff(byte[] b) {
        if (b.length < 12) return "";
        if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b[0] == 'I' && b[1] == 'D' && b[2] == '3' || (b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0) return "mp3";
        if (b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') return "mp4";
        return "";
    }

    String storeFile(String id, byte[] bytes, String ext) {
        FileRec f = new FileRec();
        f.id = id;
        f.ext = ext;
        f.bytes = bytes;
        files.put(id, f);
        return id;
    }

    String newFile(byte[] bytes, String ext) {
        return storeFile(String.valueOf(++fileSeq), bytes, ext);
    }

    String url(String fileid) {
        FileRec f = files.get(fileid);
        return f == null ? "" : BASE + "files/" + f.id + "." + f.ext;
    }

    User user(Map<String, String> p, String key) {
        String id = s(p, key);
        if (id.isEmpty()) throw new Fail("token不存在");
        User u = users.get(id);
        if (u == null || u.teacher) throw new Fail("用户不存在");
        return u;
    }

    Child child(String id) {
        Child c = children.get(id);
        if (c == null) throw new Fail("孩子不存在");
        return c;
    }

    Post post(String id) {
        Post p = posts.get(id);
        if (p != null && !p.deleted) return p;
        throw new Fail(gone(p == null ? "" : p.type));
    }

    static String gone(String type) {
        return type.equals("6") ? "任务不存在" : type.equals("8") ? "内容不存在" : "活动不存在";
    }

    String name(User u) {
        return u.teacher ? u.nicknick : children.get(u.childid).nickname;
    }

    String pic(User u) {
        return u.teacher ? u.pic : children.get(u.childid).photo;
    }

    String firstLogin(User u) {
        return !u.jzdegree.isEmpty() && !children.get(u.childid).selfintro.isEmpty() ? "1" : "0";
    }

    String themeName(String id) {
        String[] t = themes.get(id);
        return t == null ? "" : t[1];
    }

    List<Child> pupils(String classid) {
        List<Child> l = new ArrayList<>();
        for (Child c : children.values()) if (c.classid.equals(classid)) l.add(c);
        return l;
    }

    List<User> family(String childid) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.childid.equals(childid)) l.add(u);
        return l;
    }

    static <T> List<T> page(List<T> l, Map<String, String> p) {
        int off = Integer.parseInt(s(p, "offset", "0")), lim = Integer.parseInt(s(p, "limit", "10"));
        return l.subList(Math.min(off, l.size()), Math.min(off + lim, l.size()));
    }

    static boolean teacherType(String type) {
        return type.equals("2") || type.equals("6");
    }

    boolean visible(Post p, Child c, String classid) {
        if (p.deleted) return false;
        if (teacherType(p.type)) return p.classid.equals(classid) && !has(p.unsee, c.id);
        return p.childid.equals(c.id) || p.classid.equals(classid) && p.openflag.equals("1");
    }

    List<Post> newestFirst() {
        List<Post> l = new ArrayList<>(posts.values());
        l.sort(Comparator.comparing((Post p) -> p.publishtime).thenComparing(p -> Long.parseLong(p.id)).reversed());
        return l;
    }

    // ---- creation (also used by Seed)

    static byte[] media(String name) {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("basedir", ""), "stubs", "backend", "files", name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String addFile(String name) {
        return newFile(media(name), name.substring(name.lastIndexOf('.') + 1));
    }

    Child newChild(String name, String photo, String classid) {
        Child c = new Child();
        c.id = next();
        c.name = c.nickname = name;
        c.photo = photo;
        c.classid = classid;
        children.put(c.id, c);
        Book b = new Book();
        b.id = next();
        b.childid = c.id;
        b.classid = classid;
        b.createtime = now();
        books.put(b.id, b);
        return c;
    }

    User newUser(String account, String childid, String jzdegree, String parentadmin) {
        User u = new User();
        u.id = next();
        u.account = account;
        u.childid = childid;
        u.jzdegree = jzdegree;
        u.parentadmin = parentadmin;
        users.put(u.id, u);
        inform(u);
        return u;
    }

    /** Gives each parent user (or only the one given) a system message for every task, assessment and sendword of its class. */
    void inform(User only) {
        for (User u : only == null ? new ArrayList<>(users.values()) : Collections.singletonList(only)) {
            if (u.teacher) continue;
            Child c = children.get(u.childid);
            for (Post t : posts.values())
                if (t.type.equals("6") && visible(t, c, c.classid))
                    sys(u, "3", t.id, "亲子任务", t.title, t.created);
            for (Assess a : assessments.values())
                if (a.classid.equals(c.classid))
                    sys(u, "4", a.id, "评估通知", "：" + (a.type.equals("1") ? a.themename : "期末评估"), a.createtime);
            for (Sendword w : sendwords.values())
                if (w.classid.equals(c.classid))
                    sys(u, "5", w.id, "寄语通知", "：" + (w.type.equals("1") ? themeName(w.themeid) : "期末寄语"), w.createtime);
        }
    }

    private void sys(User u, String type, String relid, String title, String tasktitle, String time) {
        for (SysMsg m : sysmsgs.values()) if (m.userid.equals(u.id) && m.msgtype.equals(type) && m.relid.equals(relid)) return;
        SysMsg m = new SysMsg();
        m.id = next();
        m.userid = u.id;
        m.msgtype = type;
        m.relid = relid;
        m.title = title;
        m.tasktitle = tasktitle;
        m.createtime = time;
        sysmsgs.put(m.id, m);
    }

    List<String> images(String fileids, int already) {
        List<String> l = new ArrayList<>();
        for (String id : fileids.split(",")) {
            if (id.trim().isEmpty()) continue;
            FileRec f = files.get(id.trim());
            if (f == null || !kind(f.ext).equals("image")) throw new Fail("文件不存在");
            l.add(f.id);
        }
        if (already + l.size() > 9) throw new Fail("最多9张图片");
        return l;
    }

    Post addPost(User u, Map<String, String> p) {
        String type = s(p, "type");
        if (!(u.teacher ? teacherType(type) : type.equals("1") || type.equals("7") || type.equals("8")))
            throw new Fail("类型不正确");
        if (type.equals("7")) {
            Post task = posts.get(s(p, "srcreplayid"));
            if (task == null || task.deleted || !task.type.equals("6")) throw new Fail("任务不存在");
        }
        List<String> photos = images(s(p, "fileids"), 0);
        String voice = s(p, "voicefileid");
        if (!voice.isEmpty() && !files.containsKey(voice)) throw new Fail("文件不存在");
        Post q = new Post();
        q.type = type;
        q.userid = u.id;
        String ac = s(p, "answerchildrenid");
        q.childid = type.equals("7") && children.containsKey(ac) ? ac : u.childid;
        q.classid = s(p, "classid").isEmpty() ? children.get(u.childid).classid : s(p, "classid");
        q.themeid = s(p, "themeid");
        q.title = s(p, "title");
        q.content = s(p, "content");
        q.publishtime = day(s(p, "publishtime"));
        q.unsee = s(p, "unsee");
        q.openflag = s(p, "openflag", type.equals("8") ? "0" : "1");
        q.srcreplayid = type.equals("7") ? s(p, "srcreplayid") : "";
        q.taskType = s(p, "task_type");
        q.photos.addAll(photos);
        q.voice = voice;
        q.created = now();
        q.id = next();
        posts.put(q.id, q);
        if (type.equals("1") || type.equals("7")) collect(q.childid, q, q.photos);
        for (String cid : s(p, "collect2childrenidlist").split(",")) if (children.containsKey(cid)) collect(cid, q, q.photos);
        if (s(p, "isSelfintroduction").equals("1")) children.get(q.childid).selfintro = q.id;
        if (type.equals("6")) inform(null);
        return q;
    }

    void collect(String childid, Post p, List<String> fileids) {
        for (String f : fileids) collects.put(childid + "|" + f, p.id);
    }

    void uncollect(String fileid) {
        collects.keySet().removeIf(k -> k.endsWith("|" + fileid));
    }

    Msg addMsg(User u, Post p, String type, String replyto, String content) {
        if (type.equals("2")) {
            Msg like = like(p, u);
            if (like != null) return like;
        } else if (!type.equals("1")) throw new Fail("类型不正确");
        else if (content.trim().isEmpty()) throw new Fail("请输入评论内容");
        Msg target = replyto.isEmpty() ? null : msgs.get(replyto);
        if (!replyto.isEmpty() && (target == null || !target.replayid.equals(p.id))) throw new Fail("评论不存在");
        Msg m = new Msg();
        m.id = next();
        m.replayid = p.id;
        m.userid = u.id;
        m.type = type;
        m.replyto = replyto;
        m.replytoUser = target == null ? "" : target.userid;
        m.content = type.equals("1") ? content : "";
        m.ctime = now();
        msgs.put(m.id, m);
        return m;
    }

    Msg like(Post p, User u) {
        for (Msg m : msgs.values()) if (m.replayid.equals(p.id) && m.userid.equals(u.id) && m.type.equals("2")) return m;
        return null;
    }

    Post answer(Post task, String childid) {
        Post a = null;
        for (Post q : posts.values())
            if (!q.deleted && q.type.equals("7") && q.srcreplayid.equals(task.id) && q.childid.equals(childid)) a = q;
        return a;
    }

    boolean isIntro(Post q) {
        Child c = children.get(q.childid);
        return c != null && q.id.equals(c.selfintro);
    }

    String letter(Child c) {
        String id = "";
        for (Post q : posts.values()) if (!q.deleted && q.type.equals("8") && q.childid.equals(c.id)) id = q.id;
        return id;
    }

    // ---- API

    synchronized String call(String path, Map<String, String> p) {
        try {
            switch (path) {
                case "app/getSmscode": return ok(sendSms(s(p, "account"), "login"));
                case "app/getSmscode4Reg": return ok(sendSms(s(p, "account"), "reg"));
                case "app/login": return ok(login(p));
                case "app/inviteuser": return ok(invite(p));
                case "app/getUserInfo": return ok(userInfo(user(p, "userid")));
                case "app/modUserInfo": return ok(modUser(p));
                case "app/getChildParents": return ok(parents(user(p, "userid")));
                case "app/getHobbylist": return ok(hobbyList());
                case "app/getTheme": return ok(themeList(s(p, "classid")));
                case "app/getReplaylist": return ok(replayList(p));
                case "app/getReplayinfo": return ok(replayInfo(p));
                case "app/addReplay": return ok(obj("replayid", addPost(user(p, "userid"), p).id));
                case "app/modReplay": return ok(modReplay(p));
                case "app/delReplay": return ok(delReplay(p));
                case "app/addFileToReplay": return ok(addFiles(p));
                case "app/delFileFromReplay": return ok(delFile(p));
                case "app/addVoiceFileToReplay": return ok(setVoice(p, s(p, "fileids")));
                case "app/delVoiceFileFromReplay": return ok(setVoice(p, ""));
                case "file/rotateImage": return ok(rotate(s(p, "fileid"), s(p, "angel")));
                case "app/addMsgReplay": return ok(addComment(p));
                case "app/delMsgReplay": return ok(delComment(p));
                case "app/collectPhotos": return ok(collectItem(p, s(p, "fileids"), false));
                case "app/uncollectPhotos": return ok(collectItem(p, s(p, "fileids"), true));
                case "app/collectVideo": return ok(collectItem(p, s(p, "videoid"), false));
                case "app/uncollectVideo": return ok(collectItem(p, s(p, "videoid"), true));
                case "app/getGrowbooks": return ok(growBooks(s(p, "childrenid")));
                case "app/getGrowbookInfo": return ok(bookInfo(s(p, "bookid"), s(p, "repid")));
                case "app/query": return ok(printQuery(p));
                case "app/pay/payInfo": printable(p); return ok(obj());
                case "app/pay/create": return ok(payCreate(p));
                case "app/getMsgList": return ok(interactions(p));
                case "msg/getMsgList": return ok(sysList(p));
                case "msg/getMsgInfo": return ok(sysInfo(s(p, "msgid")));
                case "sendword/getSendwordByClassid": return ok(sendwordList(p));
                case "sendword/getChildrenSendwordInfo": return ok(sendwordInfo(p));
                case "sendword/replyChildrenSendword": return ok(sendwordReply(p));
                case "assess/getAssessByClassid": return ok(assessList(s(p, "classid")));
                case "assess/getChildrenAssessInfo": return ok(assessInfo(p));
                case "app/feedback": return ok(record(p, "feedback"));
                case "app/complain": return ok(record(p, "complain"));
                case "app/getBannerList": return ok(bannerList());
                default: return err("接口不存在");
            }
        } catch (Fail f) {
            return err(f.getMessage());
        }
    }

    private Object sendSms(String phone, String purpose) {
        if (!phone.matches("1\\d{10,}")) throw new Fail("请输入正确的手机号码");
        Sms old = sms.get(purpose + ":" + phone);
        if (old != null && System.currentTimeMillis() - old.sent < 30_000) throw new Fail("验证码发送过于频繁");
        Sms m = new Sms();
        m.code = String.format("%06d", random.nextInt(1_000_000));
        m.sent = System.currentTimeMillis();
        sms.put(purpose + ":" + phone, m);
        System.out.println("SMS " + phone + " " + m.code);
        return obj();
    }

    private void checkSms(String phone, String purpose, String code) {
        Sms m = sms.get(purpose + ":" + phone);
        if (m == null || code.isEmpty() || !m.code.equals(code)) throw new Fail("验证码错误");
        if (System.currentTimeMillis() - m.sent > 600_000) throw new Fail("验证码已过期");
        sms.remove(purpose + ":" + phone);
    }

    private Object login(Map<String, String> p) {
        String phone = s(p, "account");
        checkSms(phone, "login", s(p, "smsvercode"));
        List<Object> sf = new ArrayList<>();
        for (User u : users.values()) if (!u.teacher && u.account.equals(phone)) sf.add(sfRow(u));
        if (sf.isEmpty()) {
            Child c = newChild("宝贝" + phone.substring(phone.length() - 4), AVATAR, classes.keySet().iterator().next());
            sf.add(sfRow(newUser(phone, c.id, "", "1")));
        }
        return obj("sf", sf);
    }

    private Map<String, Object> sfRow(User u) {
        Child c = children.get(u.childid);
        Clazz k = classes.get(c.classid);
        return obj("userid", u.id, "children_id", c.id, "nickname", c.nickname, "children_photo", c.photo,
                "classid", k.id, "classname", k.name, "schoolname", schools.get(k.schoolid),
                "first_login", firstLogin(u));
    }

    private Object invite(Map<String, String> p) {
        User u = user(p, "userid");
        String phone = s(p, "phonenum"), cid = s(p, "children_id", u.childid);
        if (!u.childid.equals(cid) || !u.parentadmin.equals("1")) throw new Fail("无权邀请");
        for (User m : family(cid)) if (m.account.equals(phone)) throw new Fail("该手机号已是家庭成员");
        if (s(p, "jzdegree").isEmpty()) throw new Fail("请选择与孩子的关系");
        checkSms(phone, "reg", s(p, "smsvercode"));
        newUser(phone, cid, s(p, "jzdegree"), "0");
        return obj();
    }

    private Object userInfo(User u) {
        Child c = children.get(u.childid);
        Clazz k = classes.get(c.classid);
        String letter = letter(c);
        return obj("id", u.id, "account", u.account, "nickname", c.nickname, "children_name", c.name,
                "children_id", c.id, "sex", c.sex, "pic", c.photo, "children_age", c.birthday, "children_hobby", c.hobby,
                "jzdegree", u.jzdegree, "schoolid", k.schoolid, "schoolname", schools.get(k.schoolid),
                "classid", k.id, "classname", k.name, "gradeid", k.gradeid, "termtype", k.termtype,
                "selfintroduction", c.selfintro, "futureletter", letter.isEmpty() ? "0" : "1",
                "futureletter_replayid", letter, "parentadmin", u.parentadmin, "first_login", firstLogin(u),
                "nicknick", u.nicknick);
    }

    private Object modUser(Map<String, String> p) {
        User u = user(p, "userid");
        Child c = children.get(u.childid);
        String sex = s(p, "sex");
        c.name = c.nickname = s(p, "nickname", c.nickname);
        if (!sex.isEmpty()) c.sex = sex.equals("男") ? "1" : sex.equals("女") ? "2" : sex;
        if (s(p, "age").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) c.birthday = day(s(p, "age"));
        c.hobby = s(p, "hobby", c.hobby);
        c.photo = s(p, "pic", c.photo);
        u.nicknick = s(p, "nicknick", u.nicknick);
        u.jzdegree = s(p, "jzdegree", u.jzdegree);
        return obj();
    }

    private Object parents(User u) {
        List<Object> l = new ArrayList<>();
        for (User m : family(u.childid))
            l.add(obj("userid", m.id, "account", m.account, "jzdegree", m.jzdegree, "parentadmin", m.parentadmin));
        return l;
    }

    private Object hobbyList() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < hobbies.size(); i++) l.add(obj("hobbyid", String.valueOf(i + 1), "hobby", hobbies.get(i)));
        return l;
    }

    private Object themeList(String classid) {
        List<Object> l = new ArrayList<>();
        for (String[] t : themes.values()) if (t[2].equals(classid)) l.add(obj("id", t[0], "name", t[1]));
        return l;
    }

    private String collected(Child c, String fileid) {
        return collects.containsKey(c.id + "|" + fileid) ? "1" : "0";
    }

    private Object photos(Post p, Child viewer, boolean detail) {
        if (p.photos.isEmpty()) return "";
        List<Object> l = new ArrayList<>();
        for (String f : p.photos) {
            Map<String, Object> m = obj("url", url(f), "fileid", f, "iscollect", collected(viewer, f));
            if (detail) m.put("collectnum", String.valueOf(collects.keySet().stream().filter(k -> k.endsWith("|" + f)).count()));
            l.add(m);
        }
        return l;
    }

    private Object video(Post p, Child viewer) {
        if (p.video.isEmpty()) return "";
        return Collections.singletonList(obj("videoid", p.video, "videoUrl", url(p.video), "videoCoverUrl", url(p.cover),
                "videoCoverid", p.cover, "iscollect", collected(viewer, p.video)));
    }

    private String count(Post p, String type) {
        return String.valueOf(msgs.values().stream().filter(m -> m.replayid.equals(p.id) && m.type.equals(type)).count());
    }

    private Object replayList(Map<String, String> p) {
        User u = user(p, "userid");
        Child c = children.get(u.childid);
        String classid = s(p, "classid", c.classid), type = s(p, "type"), rt = s(p, "replaytype");
        List<Post> l = new ArrayList<>();
        for (Post q : newestFirst()) {
            boolean kind = type.equals("0") ? q.type.equals("2") : type.equals("1") ? q.type.equals("6")
                    : type.equals("2") ? q.type.equals("1") || q.type.equals("7") : !q.type.equals("6");
            if (kind && (rt.isEmpty() || q.type.equals(rt)) && visible(q, c, classid)) l.add(q);
        }
        List<Object> out = new ArrayList<>();
        for (Post q : page(l, p)) {
            User a = users.get(q.userid);
            Child ac = children.get(q.childid);
            Msg like = like(q, u);
            out.add(obj("id", q.id, "type", q.type, "title", q.title, "content", q.content, "ctime", q.publishtime,
                    "menuName", themeName(q.themeid), "unsee", q.unsee, "voice", url(q.voice), "pic", pic(a),
                    "nickname", name(a), "nicknick", a.nicknick, "jzdegree", a.jzdegree,
                    "selflikeflag", like == null ? "0" : "1", "likenum", count(q, "2"), "commentnum", count(q, "1"),
                    "photolist", photos(q, c, false), "video", video(q, c),
                    "complete_replay_task", q.type.equals("6") && answer(q, c.id) != null ? "1" : "0",
                    "eduid", "", "childrenid", q.childid, "children_name", ac == null ? "" : ac.name,
                    "account", a.account, "selflikemsgid", like == null ? "" : like.id));
        }
        return out;
    }

    private Object replayInfo(Map<String, String> p) {
        User u = user(p, "userid");
        Child c = children.get(u.childid);
        Post q = posts.get(s(p, "replayid"));
        if (q == null || !visible(q, c, c.classid)) throw new Fail(gone(q == null ? "" : q.type));
        User a = users.get(q.userid);
        Msg like = like(q, u);
        List<Object> comments = new ArrayList<>();
        for (Msg m : msgs.values()) {
            if (!m.replayid.equals(q.id)) continue;
            User w = users.get(m.userid), t = users.get(m.replytoUser);
            comments.add(obj("type", m.type, "id", m.id, "userid", w.id, "user_nickname", name(w),
                    "user_jzdegree", w.jzdegree, "jzdegree", w.jzdegree, "user_pic", pic(w), "content", m.content,
                    "ctime", m.ctime, "replaytoid", m.replyto, "replaytousername", t == null ? "" : name(t),
                    "replaytouser_jzdegree", t == null ? "" : t.jzdegree));
        }
        Map<String, Object> d = obj("id", q.id, "type", q.type, "title", q.title, "content", q.content,
                "ctime", q.publishtime, "repalyPerson", a.teacher ? a.nicknick : name(a) + "的" + a.jzdegree,
                "user_pic", pic(a), "user_id", a.id, "themeid", q.themeid, "themeName", themeName(q.themeid),
                "date", q.publishtime, "unsee", q.unsee, "openflag", q.openflag, "voice", url(q.voice), "voiceid", q.voice,
                "photo", photos(q, c, true), "video", video(q, c), "commentlist", comments,
                "selflikeflag", like == null ? "0" : "1", "selflikemsgid", like == null ? "" : like.id,
                "candel", isIntro(q) ? "1" : "0",
                "cancollect", "1", "task_type", q.taskType);
        if (q.type.equals("6")) {
            List<Object> answers = new ArrayList<>();
            for (Child k : pupils(q.classid)) {
                if (has(q.unsee, k.id)) continue;
                Post r = answer(q, k.id);
                List<Object> pics = new ArrayList<>();
                if (r != null) for (String f : r.photos) pics.add(obj("url", url(f)));
                answers.add(obj("id", r == null ? "" : r.id, "childrenid", k.id, "children_name", k.name,
                        "children_sex", k.sex, "children_photo", k.photo, "status", r == null ? "0" : "1",
                        "createtime", r == null ? "" : r.created, "completetime", r == null ? "" : r.created,
                        "answerreplayid", r == null ? "" : r.id, "answerreplaytitle", r == null ? "" : r.title,
                        "answerreplaycontent", r == null ? "" : r.content,
                        "answerreplayphotolist", pics.isEmpty() ? "" : pics));
            }
            d.put("answerreplaylist", answers);
        }
        return d;
    }

    private Object modReplay(Map<String, String> p) {
        Post q = post(s(p, "id"));
        if (!s(p, "fileids").isEmpty()) {
            List<String> keep = images(s(p, "fileids"), 0);
            for (String f : q.photos) if (!keep.contains(f)) uncollect(f);
            q.photos = keep;
        }
        q.themeid = s(p, "themeid", q.themeid);
        if (!s(p, "title").equals("标题：无")) q.title = s(p, "title", q.title);
        q.content = s(p, "content", q.content);
        if (!s(p, "publishtime").isEmpty()) q.publishtime = day(s(p, "publishtime"));
        q.openflag = s(p, "openflag", q.openflag);
        return obj();
    }

    private Object delReplay(Map<String, String> p) {
        User u = user(p, "userid");
        Post q = post(s(p, "replayid"));
        if (!q.userid.equals(u.id)) throw new Fail("无权删除");
        if (isIntro(q)) throw new Fail("自我介绍不可删除");
        q.deleted = true;
        collects.values().removeIf(q.id::equals);
        return obj();
    }

    private Object addFiles(Map<String, String> p) {
        Post q = post(s(p, "id"));
        List<String> add = images(s(p, "fileids"), q.photos.size());
        q.photos.addAll(add);
        if (q.type.equals("1") || q.type.equals("7")) collect(q.childid, q, add);
        return obj();
    }

    private Object delFile(Map<String, String> p) {
        Post q = post(s(p, "id"));
        String f = s(p, "fileids");
        if (!q.video.isEmpty() && q.video.equals(f)) {
            q.video = q.cover = "";
        } else if (!q.photos.remove(f)) throw new Fail("文件不存在");
        uncollect(f);
        return obj();
    }

    private Object setVoice(Map<String, String> p, String fileid) {
        Post q = post(s(p, "id"));
        FileRec f = files.get(fileid);
        if (!fileid.isEmpty() && (f == null || !kind(f.ext).equals("audio"))) throw new Fail("文件不存在");
        q.voice = fileid;
        return obj();
    }

    private Object rotate(String fileid, String angel) {
        FileRec f = files.get(fileid);
        if (f == null) throw new Fail("文件不存在");
        if (!kind(f.ext).equals("image")) throw new Fail("该文件不支持旋转");
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.bytes));
            if (img == null) throw new Fail("该文件不支持旋转");
            int turns = ((angel.isEmpty() ? 1 : Integer.parseInt(angel.trim()) / 90) % 4 + 4) % 4;
            for (int t = 0; t < turns; t++) {
                BufferedImage d = new BufferedImage(img.getHeight(), img.getWidth(),
                        f.ext.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < img.getWidth(); x++)
                    for (int y = 0; y < img.getHeight(); y++) d.setRGB(img.getHeight() - 1 - y, x, img.getRGB(x, y));
                img = d;
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            if (!ImageIO.write(img, f.ext.equals("jpeg") ? "jpg" : f.ext, o)) throw new Fail("该文件不支持旋转");
            f.bytes = o.toByteArray();
        } catch (IOException | NumberFormatException e) {
            throw new Fail("该文件不支持旋转");
        }
        return obj();
    }

    private Object addComment(Map<String, String> p) {
        User u = user(p, "userid");
        Post q = post(s(p, "replayid"));
        Msg m = addMsg(u, q, s(p, "type"), s(p, "targettpye").equals("2") ? s(p, "msgid") : "", s(p, "content"));
        return obj("msgid", m.id);
    }

    private Object delComment(Map<String, String> p) {
        User u = user(p, "userid");
        Msg m = msgs.get(s(p, "msgid"));
        if (m == null) throw new Fail("评论不存在");
        if (!m.userid.equals(u.id)) throw new Fail("无权删除");
        msgs.remove(m.id);
        return obj();
    }

    private Object collectItem(Map<String, String> p, String fileid, boolean remove) {
        User u = user(p, "userid");
        Child c = child(s(p, "children_id", u.childid));
        Post q = post(s(p, "replayid"));
        boolean isVideo = !q.video.isEmpty() && q.video.equals(fileid);
        if (!isVideo && !q.photos.contains(fileid)) throw new Fail("文件不存在");
        if (remove) collects.remove(c.id + "|" + fileid);
        else collect(c.id, q, Collections.singletonList(fileid));
        return obj();
    }

    private Object growBooks(String childid) {
        List<Object> l = new ArrayList<>();
        for (Book b : books.values())
            if (b.childid.equals(childid))
                l.add(obj("bookid", b.id, "createtime", b.createtime, "classname", classes.get(b.classid).name,
                        "pic", url(bookCover), "growbookcoverimg", url(bookCover)));
        return l;
    }

    private Object bookInfo(String bookid, String repid) {
        if (!books.containsKey(bookid)) throw new Fail("成长册不存在");
        return obj("bookurl", BASE + "book/" + bookid + (repid.isEmpty() ? "" : "?repid=" + repid));
    }

    private String[] print(Map<String, String> p) {
        return prints.get(s(p, "childrenId") + "|" + s(p, "termId"));
    }

    private Object printQuery(Map<String, String> p) {
        String[] pr = print(p);
        return obj("print", obj("status", pr == null ? "0" : pr[0], "printedTimes", pr == null ? "0" : pr[1]));
    }

    private String[] printable(Map<String, String> p) {
        String[] pr = print(p);
        if (pr == null || !pr[0].equals("1")) throw new Fail("暂不可打印");
        return pr;
    }

    private Object payCreate(Map<String, String> p) {
        user(p, "userId");
        String[] pr = printable(p);
        String order = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next();
        return obj("orderInfo", "out_trade_no=" + order + "&total_amount=" + pr[2] + "&subject=成长册打印");
    }

    private Object interactions(Map<String, String> p) {
        User u = user(p, "userid");
        List<Msg> l = new ArrayList<>();
        if (s(p, "msgtype").equals("1"))
            for (Msg m : msgs.values())
                if (!m.userid.equals(u.id) && (posts.get(m.replayid).userid.equals(u.id) || m.replytoUser.equals(u.id))) l.add(0, m);
        List<Object> out = new ArrayList<>();
        for (Msg m : page(l, p)) {
            User a = users.get(m.userid);
            Post q = posts.get(m.replayid);
            List<Object> pics = new ArrayList<>();
            if (!q.deleted) for (String f : q.photos) pics.add(obj("url", url(f)));
            out.add(obj("id", m.id, "type", m.type, "content", m.content, "recordId", q.deleted ? "" : q.id,
                    "user_pic", pic(a), "user_nickname", name(a), "user_jzdegree", a.jzdegree, "ctime", m.ctime,
                    "photo", "", "recordphoto", pics.isEmpty() ? "" : pics));
        }
        return out;
    }

    private Map<String, Object> sysRow(SysMsg m) {
        return obj("id", m.id, "relid", m.relid, "title", m.title, "tasktitle", m.tasktitle, "msgtype", m.msgtype,
                "msgstatus", m.msgstatus, "createtime", m.createtime);
    }

    private Object sysList(Map<String, String> p) {
        User u = user(p, "userid");
        List<SysMsg> l = new ArrayList<>();
        for (SysMsg m : sysmsgs.values())
            if (m.userid.equals(u.id) && (s(p, "msgtype").isEmpty() || m.msgtype.equals(s(p, "msgtype")))
                    && (s(p, "msgstatus").isEmpty() || m.msgstatus.equals(s(p, "msgstatus")))) l.add(m);
        l.sort(Comparator.comparing((SysMsg m) -> m.createtime).thenComparing(m -> Long.parseLong(m.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (SysMsg m : l) out.add(sysRow(m));
        return obj("msglist", out);
    }

    private Object sysInfo(String id) {
        SysMsg m = sysmsgs.get(id);
        if (m == null) throw new Fail("消息不存在");
        m.msgstatus = "1";
        return sysRow(m);
    }

    private Sendword sendword(String id) {
        Sendword w = sendwords.get(id);
        if (w == null) throw new Fail("寄语不存在");
        return w;
    }

    private Object sendwordList(Map<String, String> p) {
        User u = user(p, "userid");
        List<Object> out = new ArrayList<>();
        for (Sendword w : sendwords.values()) {
            if (!w.classid.equals(s(p, "classid"))) continue;
            long open = pupils(w.classid).stream().filter(c -> !w.reply.containsKey(c.id)).count();
            String reply = w.reply.getOrDefault(u.childid, "");
            out.add(0, obj("sendwordid", w.id, "sendwordtype", w.type, "themeid", w.themeid, "themename", themeName(w.themeid),
                    "teachername", w.teachername, "signature", w.signature, "createtime", w.createtime,
                    "publishtime", w.publishtime, "needreply", w.needreply, "needremind", w.needremind,
                    "collectflag", "0", "uncompletecount", w.needreply.equals("1") ? String.valueOf(open) : "0",
                    "status", reply.isEmpty() ? "0" : "1", "replycontent", reply));
        }
        return obj("sendwordlist", out);
    }

    private Object sendwordInfo(Map<String, String> p) {
        User u = user(p, "userid");
        Sendword w = sendword(s(p, "sendwordid"));
        String cid = s(p, "childrenid", u.childid);
        return obj("content", w.content.getOrDefault(cid, ""), "signature", w.signature, "needreply", w.needreply,
                "replycontent", w.reply.getOrDefault(cid, ""), "prefixgreet", w.prefixgreet);
    }

    private Object sendwordReply(Map<String, String> p) {
        User u = user(p, "userid");
        Sendword w = sendword(s(p, "sendwordid"));
        Child c = child(s(p, "childrenid", u.childid));
        if (s(p, "replycontent").trim().isEmpty()) throw new Fail("请输入回复内容");
        w.reply.put(c.id, s(p, "replycontent"));
        return obj();
    }

    private Object assessList(String classid) {
        List<Object> out = new ArrayList<>();
        for (Assess a : assessments.values())
            if (a.classid.equals(classid))
                out.add(0, obj("assessid", a.id, "assesstype", a.type, "themename", a.themename,
                        "createtime", a.createtime, "teachername", a.teachername));
        return obj("assesslist", out);
    }

    private Object assessInfo(Map<String, String> p) {
        Assess a = assessments.get(s(p, "assessid"));
        if (a == null) throw new Fail("评估不存在");
        Map<String, List<Object>> mine = a.items.getOrDefault(s(p, "childrenid"), Collections.emptyMap());
        List<Object> out = new ArrayList<>();
        for (String cat : CATEGORIES) {
            List<Object> l = mine.get(cat);
            out.add(obj("id", cat, "sublist", l == null || l.isEmpty() ? "" : l));
        }
        return obj("assessdeflist", out);
    }

    private Object record(Map<String, String> p, String kind) {
        User u = user(p, "userid");
        if (s(p, "content").trim().isEmpty()) throw new Fail("请输入内容");
        feedback.add(new String[]{kind, u.id, s(p, "content"), now()});
        return obj();
    }

    private Object bannerList() {
        List<Object> out = new ArrayList<>();
        for (String[] b : banners) out.add(obj("pic_url", b[1], "jump_url", BASE + "banner/" + b[0]));
        return out;
    }

    // ---- uploads

    synchronized String upload(Map<String, Object> parts) {
        Object part = parts.get("file");
        if (!(part instanceof Object[])) return refuse("请选择文件");
        String name = ((String) ((Object[]) part)[0]).toLowerCase();
        byte[] bytes = (byte[]) ((Object[]) part)[1];
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (kind(ext).isEmpty()) ext = sniff(bytes);
        if (kind(ext).isEmpty()) return refuse("文件格式不支持");
        if (kind(ext).equals("image")) {
            try {
                if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) return refuse("图片格式不支持");
            } catch (IOException e) {
                return refuse("图片格式不支持");
            }
        }
        String id = newFile(bytes, ext);
        return json(obj("code", "0", "msg", "success", "url", url(id), "fileid", id, "data", obj()));
    }

    private static String refuse(String msg) {
        return json(obj("code", "1027", "msg", msg, "reason", msg, "url", "", "fileid", "", "data", obj()));
    }

    // ---- pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    synchronized String bookPage(String bookid, String repid) {
        Book bk = books.get(bookid);
        if (bk == null) return null;
        Child c = children.get(bk.childid);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(c.name)).append("的成长册</title><style>body{margin:0;font-family:sans-serif;background:#fdf6ec}"
                        + "section{margin:10px;padding:10px;background:#fff;border-radius:8px}img,video{max-width:100%;display:block;margin:6px 0}"
                        + ".d{color:#999;font-size:12px}</style></head><body>")
                .append("<section id=\"child\"><img src=\"").append(esc(c.photo)).append("\" width=\"96\"><h2>")
                .append(esc(c.name)).append("</h2><p>生日：").append(esc(c.birthday)).append("</p><p>爱好：")
                .append(esc(c.hobby)).append("</p><button onclick=\"isAndroid.editTab('0','')\">编辑资料</button></section>");
        List<Post> l = newestFirst();
        Collections.reverse(l);
        Post intro = posts.get(c.selfintro);
        if (intro != null && !intro.deleted) bookEntry(h, intro, c, "1", "自我介绍");
        for (Post q : l) {
            boolean own = q.childid.equals(c.id) && (q.type.equals("1") || q.type.equals("7"));
            boolean picked = collects.entrySet().stream().anyMatch(e -> e.getKey().startsWith(c.id + "|") && e.getValue().equals(q.id));
            if (!q.deleted && q != intro && (own || picked)) bookEntry(h, q, c, "1", q.type.equals("7") ? "亲子任务" : teacherType(q.type) ? "在园动态" : "成长记录");
        }
        for (Post q : l)
            if (!q.deleted && q.type.equals("8") && q.childid.equals(c.id)) bookEntry(h, q, c, "2", "写给未来的信");
        return h.append("<section><button onclick=\"isAndroid.addTab('1')\">添加成长记录</button></section>")
                .append("<script>var e=document.getElementById('p").append(esc(repid))
                .append("');if(e)e.scrollIntoView();</script></body></html>").toString();
    }

    private void bookEntry(StringBuilder h, Post q, Child c, String tab, String label) {
        h.append("<section id=\"p").append(q.id).append("\"><p class=\"d\">").append(q.publishtime).append(' ').append(label)
                .append("</p><h3>").append(esc(q.title)).append("</h3><p>").append(esc(q.content)).append("</p>");
        for (String f : q.photos) if (collected(c, f).equals("1")) h.append("<img src=\"").append(url(f)).append("\">");
        if (!q.video.isEmpty() && collected(c, q.video).equals("1"))
            h.append("<video controls poster=\"").append(url(q.cover)).append("\" src=\"").append(url(q.video)).append("\"></video>");
        if (!q.voice.isEmpty()) h.append("<audio controls src=\"").append(url(q.voice)).append("\"></audio>");
        h.append("<button onclick=\"isAndroid.editTab('").append(tab).append("','").append(q.id).append("')\">查看</button></section>");
    }

    synchronized String bannerPage(String id) {
        for (String[] b : banners)
            if (b[0].equals(id))
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(b[2]) + "</title></head><body><h3>"
                        + esc(b[2]) + "</h3><img src=\"" + esc(b[1]) + "\" style=\"width:100%\"></body></html>";
        return null;
    }
}
