// Stand-in for the app's backend servers (own API hosts and the third-party APIs it calls),
// used by the tests and the start command. JDK only; run with the source launcher:
//   java stubs/server/StubServer.java [httpPort] [httpsPort] [keystore.p12] [storepass] [bindAddress]
// Answers are computed from the request and the in-memory state seeded from stubs/server/data/*.tsv.

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.*;

public class StubServer {

    /** Own-backend hosts: app.php is routed by c/a on any of them. */
    static final Set<String> OWN = Set.of("api.shop.example", "shop.example", "shop-api.example",
            "api.example", "api.service.example", "api.server.example");

    /** app.php handlers by "c/a"; other handlers by "host/path" or "/path" (a key ending in * matches a prefix). */
    static final Map<String, Function<Req, Object>> APP = new HashMap<>();
    static final Map<String, Function<Req, Object>> PATHS = new HashMap<>();

    /** All state, shared by every host: data tables by file name, plus what handlers keep. */
    static final Map<String, List<Map<String, Object>>> DATA = new HashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();  // token -> uid (login)
    static final Map<String, String> TAOBAO = new HashMap<>();  // uid -> bound tb_uid
    static final Map<String, Integer> CLICKS = new HashMap<>(); // "num_iid/type" -> clicks
    static final Set<String> BONUS = new HashSet<>();           // uids that took the new-year bonus

    /** The secret of the client's own signed calls (PddClient.getSign1). */
    static final String APP_SECRET = "YOUR_APP_SECRET";

    // ---- routes ----

    static void routes() {
        // E1 icon modules (the client keeps is_index_show "Y")
        APP.put("Diy/set", r -> ok(Map.of("moduleList", table("modules"))));
        // E2 banners of one category
        APP.put("Banner/getBannerList", r -> ok(Map.of("list", where("banners", "cat_id", r.need("cat_id")))));
        // E3 articles of one category, without their content
        APP.put("Article/getArticleList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : where("articles", "cat_id", r.need("cat_id"))) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                row.remove("content");
                list.add(row);
            }
            return ok(Map.of("list", list));
        });
        // E4 one article; counts a read
        APP.put("Article/getArticleMsg", r -> {
            Map<String, Object> a = first("articles", "article_id", r.need("article_id"));
            if (a == null) return fail(1, "文章不存在");
            a.put("clicknum", String.valueOf(num(a.get("clicknum")) + 1));
            return ok(Map.of("article_msg", new LinkedHashMap<>(a)));
        });
        // E18 login by phone + password: a new token each time; answer at top level, no data
        APP.put("UserAccount/login", r -> {
            Map<String, Object> u = first("users", "phone", r.need("account"));
            if (u == null || !r.need("pwd").equals(u.get("pwd"))) return fail(1, "账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, String.valueOf(u.get("uid")));
            Map<String, Object> m = env(0, "登录成功", null);
            m.put("uid", u.get("uid"));
            m.put("group_id", u.get("group_id"));
            m.put("token", token);
            return m;
        });
        // E19 the token's user
        APP.put("User/getUserMsg", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            return ok(Map.of("user_detail", pick(u, "nickname", "truename", "height", "weight", "weixin", "signature",
                            "birthday", "sex", "detail_address", "province", "city", "county", "avatar"),
                    "user_msg", pick(u, "uid", "phone", "class_s", "school_id", "school_name")));
        });
        // E9 coupon link and commission of one goods ("" when it pays none)
        APP.put("Tbk/getGoodsMsg", r -> {
            if (user(r) == null) return fail(1, "用户不存在");
            Map<String, Object> g = first("goods", "itemid", r.need("num_iid"));
            if (g == null) return fail(1, "商品不存在");
            Object id = g.get("itemid");
            return ok(Map.of("num_iid", id, "coupon_click_url", "https://uland.taobao.com/coupon/edetail?itemId=" + id,
                    "commission", real(g.get("tkrates")) > 0 ? g.get("tkmoney") : ""));
        });
        // E10 whether the user has bound a Taobao account
        APP.put("User/whetherBindingTaobao", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            return ok(Map.of("is_binding", TAOBAO.containsKey(String.valueOf(u.get("uid"))) ? "Y" : "N"));
        });
        // E11 binds a Taobao account; one account, one user
        APP.put("User/bindingTaobao", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            String uid = String.valueOf(u.get("uid")), tb = r.need("tb_uid");
            for (Map.Entry<String, String> e : TAOBAO.entrySet())
                if (tb.equals(e.getValue()) && !uid.equals(e.getKey())) return fail(1, "该淘宝账号已绑定其他用户");
            TAOBAO.put(uid, tb);
            return env(0, "绑定成功", null);
        });
        // E12 counts coupon clicks per goods and type
        APP.put("User/statistics", r -> {
            String id = r.need("num_iid"), type = r.need("type");
            return ok(Map.of("num_iid", id, "type", type, "clicks", CLICKS.merge(id + "/" + type, 1, Integer::sum)));
        });
        // E13 new-year bonus: signed call, one claim per user, credited to the balance; money always at top level
        APP.put("UserBalanceRecord/receiveBonus", r -> {
            Map<String, String> p = new HashMap<>();
            for (String k : List.of("data_type", "version", "timestamp", "token", "type")) p.put(k, r.params.getOrDefault(k, ""));
            Map<String, Object> u = user(r);
            String money = "0", msg = "领取成功";
            if (!sign(APP_SECRET, p).equals(r.get("sign"))) msg = "签名错误";
            else if (u == null) msg = "用户不存在";
            else if (!BONUS.add(String.valueOf(u.get("uid")))) msg = "已领取";
            else {
                money = conf("bonus_money");
                u.put("balance", new BigDecimal(String.valueOf(u.getOrDefault("balance", "0"))).add(new BigDecimal(money)).toPlainString());
            }
            Map<String, Object> m = env("领取成功".equals(msg) ? 0 : 1, msg, null);
            m.put("money", money);
            return m;
        });

        // E23 parcel orders of a phone by status, newest first, with the station of the user's school
        PATHS.put("orders.shop.example/app/taoyx/orderList", r -> {
            String phone = r.need("phone"), status = r.need("orderStatus");
            Map<String, Object> u = first("users", "phone", phone);
            Map<String, Object> s = u == null ? null : first("schools", "school_id", String.valueOf(u.get("school_id")));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> o : where("orders", "phone", phone))
                if (status.equals(o.get("orderStatus"))) records.add(new LinkedHashMap<>(o));
            records.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime"))).reversed());
            Map<String, Object> school = Map.of("schoolPhone", s == null ? "" : s.get("schoolPhone"),
                    "school_name", s == null ? "" : s.get("school_name"));
            return tyx(200, "ok", Map.of("expSchoolInfo", school, "resultPage", Map.of("records", records, "total", records.size())));
        });
        // E24 signs for a pending order
        PATHS.put("orders.shop.example/app/taoyx/completeOrder", r -> {
            Map<String, Object> o = first("orders", "rowguid", r.need("rid"));
            if (o == null) return tyx(500, "订单不存在", null);
            if (!"0".equals(o.get("orderStatus"))) return tyx(500, "订单不是待签收状态", null);
            o.put("orderStatus", "2");
            return tyx(200, "签收成功", null);
        });
        // E25 cancels a pending order not yet printed ("3" = cancelled)
        PATHS.put("orders.shop.example/app/taoyx/cancelOrder", r -> {
            Map<String, Object> o = first("orders", "rowguid", r.need("rid"));
            if (o == null) return tyx(500, "订单不存在", null);
            if (!"0".equals(o.get("orderStatus"))) return tyx(500, "订单不是待签收状态", null);
            if (!"0".equals(o.get("printStatus"))) return tyx(500, "订单已打印，无法取消", null);
            o.put("orderStatus", "3");
            return tyx(200, "取消成功", null);
        });
        routesIssue5();
    }

    /** Goods lists (themes, category search, haodanku search), sub-categories, Taobao order claims, coupon links of the pop-up. */
    static void routesIssue5() {
        // E5 sub-categories of a parent category
        APP.put("TaobaoCat/getSubListByParent", r -> {
            String pid = r.need("pid");
            if (first("categories", "cid", pid) == null) return fail(1, "分类不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : where("categories", "pid", pid)) list.add(pick(c, "cid", "name"));
            return ok(Map.of("list", list));
        });
        // E6 goods with a coupon matching a keyword (title or category), back per page
        APP.put("Haodanku/supersearch", r -> {
            String kw = r.params.getOrDefault("keyword", "");
            if (kw.isEmpty()) return hdkFail("缺少参数 keyword");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods")) if (real(g.get("couponmoney")) > 0 && goodsMatch(g, kw)) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // E7 goods of a theme (all themes without type), in a category (cid 0 = all)
        APP.put("Haodanku/getGoodsList", r -> {
            String type = r.params.getOrDefault("type", "");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods"))
                if ((type.isEmpty() || goodsThemes(g).contains(type)) && goodsIn(g, r.get("cid"))) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // E8 goods of a nav group (data/navs.tsv names its theme) with at least coupon_min off
        APP.put("Haodanku/getItemList", r -> {
            Map<String, Object> nav = first("navs", "nav", r.need("nav"));
            if (nav == null) return hdkFail("nav 不存在");
            double min = real(r.get("coupon_min"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods"))
                if (goodsThemes(g).contains(String.valueOf(nav.get("theme"))) && real(g.get("couponmoney")) >= min && goodsIn(g, r.get("cid"))) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // E31 haodanku's own search: parameters as /name/value pairs in the path, keyword encoded twice
        PATHS.put("v2.api.haodanku.com/supersearch/*", r -> {
            Map<String, String> p = new HashMap<>();
            String[] parts = r.path.substring("/supersearch/".length()).split("/", -1);
            for (int i = 0; i + 1 < parts.length; i += 2) p.put(parts[i], dec(dec(parts[i + 1])));
            String kw = p.getOrDefault("keyword", "");
            if (kw.isEmpty()) return hdkFail("缺少参数 keyword");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods"))
                if (goodsMatch(g, kw) && (!"1".equals(p.get("is_coupon")) || real(g.get("couponmoney")) > 0)) l.add(g);
            return hdkPage(hdkSorted(l, p.get("sort"), SUPER_SORTS), p.get("min_id"), (int) num(p.get("back")));
        });
        // E14 assigns a Taobao order to the user, once
        APP.put("TaobaoOrder/allotOrder", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            Map<String, Object> o = first("taobao_orders", "trade_id", r.need("trade_id"));
            if (o == null) return fail(1, "订单不存在");
            if (!String.valueOf(o.get("uid")).isEmpty()) return fail(1, "该订单已被认领");
            o.put("uid", u.get("uid"));
            return env(0, "认领成功", pick(o, "trade_id", "itemid", "amount"));
        });
        // E22 PDD promotion short link of a goods for the user (issue 6's handler, if any, comes first)
        APP.putIfAbsent("Pdd/getGoodsDetail", r -> {
            Map<String, Object> g = first("pdd_goods", "goods_id", r.need("goods_id"));
            if (g == null) return fail(1, "商品不存在");
            Map<String, Object> u = user(r);
            String url = "https://p.pinduoduo.com/g" + g.get("goods_id") + "?uid=" + (u == null ? "" : u.get("uid"));
            return ok(Map.of("url_list", List.of(Map.of("mobile_short_url", url))));
        });
        // E34 JD union link from goods, position and coupon link; "" when there is no coupon (as above)
        PATHS.putIfAbsent("api-gw.haojingke.com/index.php/v1/api/jd/getunionurl", r -> {
            String coupon = r.params.getOrDefault("couponurl", "");
            String url = coupon.isEmpty() ? "" : "https://union-click.jd.com/jdc?sku=" + r.need("goods_id")
                    + "&positionid=" + r.params.getOrDefault("positionid", "") + "&coupon=" + URLEncoder.encode(coupon, StandardCharsets.UTF_8);
            return Map.of("data", url);
        });
    }

    /** Sort codes: column and direction ("+" ascending, "-" descending); other codes keep the data order. */
    static final Map<String, String> HDK_SORTS = Map.of("1", "itemendprice+", "2", "itemendprice-", "4", "itemsale-",
            "7", "itemsale+", "5", "tkrates-", "8", "tkrates+", "13", "couponreceive-");
    static final Map<String, String> SUPER_SORTS = Map.of("4", "itemendprice+", "5", "itemendprice-", "2", "itemsale+",
            "3", "itemsale-", "6", "tkrates-", "9", "couponreceive-");

    static List<Map<String, Object>> hdkSorted(List<Map<String, Object>> l, String sort, Map<String, String> codes) {
        String how = codes.get(String.valueOf(sort));
        if (how == null) return l;
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(g -> real(g.get(how.substring(0, how.length() - 1))));
        l.sort(how.endsWith("-") ? c.reversed() : c);
        return l;
    }

    /** A haodanku page: min_id is the 1-based position of the page's first goods; the next one is never "1". */
    static Map<String, Object> hdkPage(List<Map<String, Object>> l, String minId, int back) {
        int from = (int) Math.max(1, num(minId)) - 1, size = back > 0 ? back : 20;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "ok");
        m.put("min_id", String.valueOf(from + size + 1));
        m.put("tb_p", String.valueOf(from / size + 2));
        m.put("data", from < l.size() ? l.subList(from, Math.min(l.size(), from + size)) : List.of());
        return m;
    }

    static Map<String, Object> hdkFail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", msg);
        return m;
    }

    static List<String> goodsThemes(Map<String, Object> g) {
        return List.of(String.valueOf(g.get("theme")).split(","));
    }

    /** The goods' category and its parents, nearest first. */
    static List<Map<String, Object>> goodsCategories(Map<String, Object> g) {
        List<Map<String, Object>> path = new ArrayList<>();
        for (Map<String, Object> c = first("categories", "cid", String.valueOf(g.get("cid"))); c != null && path.size() < 5;
             c = first("categories", "cid", String.valueOf(c.get("pid")))) path.add(c);
        return path;
    }

    static boolean goodsIn(Map<String, Object> g, String cid) {
        if (cid == null || cid.isEmpty()) return true;
        for (Map<String, Object> c : goodsCategories(g)) if (cid.equals(c.get("cid"))) return true;
        return false;
    }

    /** Title, short title, or the name of its category or a parent. */
    static boolean goodsMatch(Map<String, Object> g, String kw) {
        if (String.valueOf(g.get("itemtitle")).contains(kw) || String.valueOf(g.get("itemshorttitle")).contains(kw)) return true;
        for (Map<String, Object> c : goodsCategories(g)) if (kw.equals(c.get("name"))) return true;
        return false;
    }

    // ---- envelopes and data helpers ----

    static Map<String, Object> ok(Object data) { return env(0, "ok", data); }
    static Map<String, Object> fail(int code, String msg) { return env(code, msg, null); } // no "data"

    static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** /app/taoyx/* envelope: code 200 = success, "message". */
    static Map<String, Object> tyx(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    /** The user row of the request's token, or null. */
    static Map<String, Object> user(Req r) {
        String uid = TOKENS.get(r.get("token"));
        return uid == null ? null : first("users", "uid", uid);
    }

    /** A copy of some columns of a row. */
    static Map<String, Object> pick(Map<String, Object> row, String... cols) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : cols) m.put(c, row.getOrDefault(c, ""));
        return m;
    }

    /** A value of data/config.tsv ("" when absent). */
    static String conf(String key) {
        Map<String, Object> row = first("config", "key", key);
        return row == null ? "" : String.valueOf(row.get("value"));
    }

    /** The client's sign: upper-case MD5 hex of secret + key/value pairs sorted by key + secret. */
    static String sign(String secret, Map<String, String> params) {
        StringBuilder s = new StringBuilder(secret);
        new TreeMap<>(params).forEach((k, v) -> s.append(k).append(v));
        s.append(secret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static List<Map<String, Object>> table(String name) { return DATA.getOrDefault(name, List.of()); }

    static List<Map<String, Object>> where(String name, String col, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(name)) if (value.equals(String.valueOf(row.get(col)))) out.add(row);
        return out;
    }

    static Map<String, Object> first(String name, String col, String value) {
        List<Map<String, Object>> l = where(name, col, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static long num(Object o) {
        try { return Long.parseLong(String.valueOf(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double real(Object o) {
        try { return Double.parseDouble(String.valueOf(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** Loads every data/*.tsv: first line = column names, one row per line. */
    static void load(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) { System.out.println("no data dir " + dir); return; }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.tsv")) {
            for (Path f : ds) {
                List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
                String[] cols = lines.get(0).split("\t", -1);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    if (line.isBlank()) continue;
                    String[] v = line.split("\t", -1);
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 0; i < cols.length; i++) row.put(cols[i], i < v.length ? v[i] : "");
                    rows.add(row);
                }
                DATA.put(f.getFileName().toString().replace(".tsv", ""), rows);
            }
        }
    }

    // ---- request ----

    /** A handler's request: host without port, path, parameters from query and body, uploaded files. */
    static class Req {
        String method, host, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String k) { return params.get(k); }

        /** A required parameter; missing or empty answers code 1 naming it. */
        String need(String k) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new Missing(k);
            return v;
        }
    }

    static class Missing extends RuntimeException {
        Missing(String name) { super("缺少参数 " + name); }
    }

    /** A non-JSON answer (e.g. an image), for handlers that need one. */
    record Raw(int status, String type, byte[] body) {}

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("");
        r.host = host.replaceFirst(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (type.startsWith("multipart/form-data")) multipart(body, type, r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    /** application/x-www-form-urlencoded pairs into params. */
    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(dec(k), dec(v));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** multipart/form-data: text parts become params, file parts bytes under their name. */
    static void multipart(byte[] body, String type, Req r) {
        String b = type.replaceFirst(".*boundary=", "").replaceFirst(";.*", "").replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split("--" + java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- dispatch ----

    static Function<Req, Object> route(Req r) {
        if (r.path.endsWith("/app.php") && OWN.contains(r.host))
            return APP.get(r.get("c") + "/" + r.get("a"));
        Function<Req, Object> h = PATHS.getOrDefault(r.host + r.path, PATHS.get(r.path));
        String best = "";
        for (String k : PATHS.keySet()) { // else the longest prefix key "...*"
            String p = k.substring(0, k.length() - 1);
            if (h == null && k.endsWith("*") && p.length() >= best.length()
                    && ((r.host + r.path).startsWith(p) || r.path.startsWith(p))) best = p;
        }
        return h != null ? h : PATHS.get(best + "*");
    }

    static void handle(HttpExchange ex) {
        int status = 500;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try (ex) {
            Req r = parse(ex);
            what = r.method + " " + r.host + r.path + " " + r.params.keySet();
            if (r.get("c") != null) what += " " + r.get("c") + "/" + r.get("a");
            Function<Req, Object> h = route(r);
            Object out;
            status = 200;
            if (h == null) { status = 404; out = fail(404, "no such api"); }
            else try {
                synchronized (DATA) { out = h.apply(r); } // one state, one request at a time
            } catch (Missing e) {
                out = r.path.startsWith("/app/taoyx/") ? tyx(500, e.getMessage(), null) : fail(1, e.getMessage());
            }
            byte[] bytes;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw raw) { status = raw.status(); type = raw.type(); bytes = raw.body(); }
            else bytes = json(out, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
        } finally {
            System.out.println(what + " -> " + status);
        }
    }

    // ---- JSON writer: Map, List, String, Number, Boolean, null ----

    static StringBuilder json(Object o, StringBuilder sb) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                json(String.valueOf(e.getKey()), sb).append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection<?> l) {
            sb.append('[');
            String sep = "";
            for (Object v : l) { sb.append(sep); json(v, sb); sep = ","; }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb;
    }

    // ---- start ----

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        String ks = args.length > 2 ? args[2] : "target/stub-keystore.p12";
        char[] pass = (args.length > 3 ? args[3] : "changeit").toCharArray();
        String addr = args.length > 4 ? args[4] : "127.0.0.1";
        Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        load(Files.isDirectory(data) ? data : Paths.get("data"));
        routes();
        var pool = Executors.newCachedThreadPool();
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, httpPort), 50);
        http.createContext("/", StubServer::handle);
        http.setExecutor(pool);
        http.start();
        System.out.println("http on " + addr + ":" + httpPort + ", tables " + DATA.keySet());
        if (!Files.exists(Paths.get(ks))) { System.out.println("no keystore " + ks + ": https skipped"); return; }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(ks))) { store.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.setExecutor(pool);
        https.start();
        System.out.println("https on " + addr + ":" + httpsPort);
    }
}
