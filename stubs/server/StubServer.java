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
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * main loads every tab-separated table into DATA, fills the handler maps through routes() and then
 * starts HTTP, plus HTTPS when a PKCS12 keystore exists, on one handler. handle() parses query,
 * form and multipart parameters. route() then picks an app.php handler by its c and a parameters
 * on an own host, or else an exact host-and-path key, then a bare path key, then the longest "*"
 * prefix. The handler runs under a lock on DATA, and a missing parameter becomes a code-1 or
 * code-500 answer. Unlike a real backend, every login, sign-in, binding, pay order and collection
 * lives only in memory and is lost when the process ends.
 */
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

    /** The secret of the client's own signed calls (PddClient.getAppSign). */
    static final String APP_SECRET = "YOUR_APP_SECRET";

    // ---- routes ----

    static void routes() {
        // icon modules (the client keeps is_index_show "Y")
        APP.put("Diy/set", r -> ok(Map.of("moduleList", table("modules"))));
        // banners of one category
        APP.put("Banner/getBannerList", r -> ok(Map.of("list", where("banners", "cat_id", r.need("cat_id")))));
        // articles of one category, without their content
        APP.put("Article/getArticleList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : where("articles", "cat_id", r.need("cat_id"))) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                row.remove("content");
                list.add(row);
            }
            return ok(Map.of("list", list));
        });
        // one article; counts a read
        APP.put("Article/getArticleMsg", r -> {
            Map<String, Object> a = first("articles", "article_id", r.need("article_id"));
            if (a == null) return fail(1, "文章不存在");
            a.put("clicknum", String.valueOf(num(a.get("clicknum")) + 1));
            return ok(Map.of("article_msg", new LinkedHashMap<>(a)));
        });
        // login by phone + password: a new token each time; answer at top level, no data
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
        // the token's user
        APP.put("User/getUserMsg", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            return ok(Map.of("user_detail", pick(u, "nickname", "truename", "height", "weight", "weixin", "signature",
                            "birthday", "sex", "detail_address", "province", "city", "county", "avatar"),
                    "user_msg", pick(u, "uid", "phone", "class_s", "school_id", "school_name", "rate")));
        });
        // goods whose title holds q (all when q is empty), best-selling first for tk_total_sales_des, pages of 20
        APP.put("Tbk/getGoodsList", r -> {
            String q = r.params.getOrDefault("q", "");
            List<Map<String, Object>> hits = new ArrayList<>(), list = new ArrayList<>();
            for (Map<String, Object> g : table("goods")) if (String.valueOf(g.get("itemtitle")).contains(q)) hits.add(g);
            for (Map<String, Object> g : page(hdkSorted(hits, r.get("sort"), Map.of("tk_total_sales_des", "itemsale-")), (int) Math.max(1, num(r.get("page"))), 20))
                list.add(Map.of("num_iid", g.get("itemid"), "title", g.get("itemtitle"), "pict_url", g.get("itempic"), "zk_final_price", g.get("itemendprice")));
            return ok(Map.of("list", list));
        });
        // coupon link and commission of one goods ("" when it pays none)
        APP.put("Tbk/getGoodsMsg", r -> {
            if (user(r) == null) return fail(1, "用户不存在");
            Map<String, Object> g = first("goods", "itemid", r.need("num_iid"));
            if (g == null) return fail(1, "商品不存在");
            Object id = g.get("itemid");
            return ok(Map.of("num_iid", id, "coupon_click_url", "https://uland.taobao.com/coupon/edetail?itemId=" + id,
                    "commission", real(g.get("tkrates")) > 0 ? g.get("tkmoney") : ""));
        });
        // whether the user has bound a Taobao account
        APP.put("User/whetherBindingTaobao", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            return ok(Map.of("is_binding", TAOBAO.containsKey(String.valueOf(u.get("uid"))) ? "Y" : "N"));
        });
        // binds a Taobao account; one account, one user
        APP.put("User/bindingTaobao", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            String uid = String.valueOf(u.get("uid")), tb = r.need("tb_uid");
            for (Map.Entry<String, String> e : TAOBAO.entrySet())
                if (tb.equals(e.getValue()) && !uid.equals(e.getKey())) return fail(1, "该淘宝账号已绑定其他用户");
            TAOBAO.put(uid, tb);
            return env(0, "绑定成功", null);
        });
        // counts coupon clicks per goods and type
        APP.put("User/statistics", r -> {
            String id = r.need("num_iid"), type = r.need("type");
            return ok(Map.of("num_iid", id, "type", type, "clicks", CLICKS.merge(id + "/" + type, 1, Integer::sum)));
        });
        // new-year bonus: signed call, one claim per user, credited to the balance; money always at top level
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

        // parcel orders of a phone by status, newest first, with the station of the user's school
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
        // signs for a pending order
        PATHS.put("orders.shop.example/app/taoyx/completeOrder", r -> {
            Map<String, Object> o = first("orders", "rowguid", r.need("rid"));
            if (o == null) return tyx(500, "订单不存在", null);
            if (!"0".equals(o.get("orderStatus"))) return tyx(500, "订单不是待签收状态", null);
            o.put("orderStatus", "2");
            return tyx(200, "签收成功", null);
        });
        // cancels a pending order not yet printed ("3" = cancelled)
        PATHS.put("orders.shop.example/app/taoyx/cancelOrder", r -> {
            Map<String, Object> o = first("orders", "rowguid", r.need("rid"));
            if (o == null) return tyx(500, "订单不存在", null);
            if (!"0".equals(o.get("orderStatus"))) return tyx(500, "订单不是待签收状态", null);
            if (!"0".equals(o.get("printStatus"))) return tyx(500, "订单已打印，无法取消", null);
            o.put("orderStatus", "3");
            return tyx(200, "取消成功", null);
        });
        // every /static/ picture (.jpg/.png, also with a _310x310.jpg tail): one colour computed from the path
        PATHS.put("/static/*", r -> r.path.matches(".*\\.(jpg|png)") ? new Raw(200, "image/png", picture(r.path)) : new Raw(404, "text/plain", new byte[0]));
        routesAccounts();
        routesRecharge();
        routesBrands();
        routesJdPdd();
        routesTaobaoGoods();
        routesVideoFeed();
        routesSignIn();
    }

    /** Pay orders created by the pay requests (they stay unpaid: the app has no paid confirmation call). */
    static final List<Map<String, Object>> PAYS = new ArrayList<>();

    // Recharge packages and pay orders
    static void routesRecharge() {
        // the price packages of a school
        PATHS.put("api.shop.example/app/taoyx/pay/priceList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : where("prices", "school_id", r.need("schoolId"))) list.add(pick(p, "id", "num", "totalAmount"));
            return tyx(200, "ok", list);
        });
        // an Alipay order string for a new unpaid order
        PATHS.put("api.shop.example/app/taoyx/pay/alipay/mobile", r -> {
            Map<String, Object> o = payOrder(r, "alipay");
            if (o.containsKey("message")) return o;
            return tyx(200, "ok", Map.of("body", "out_trade_no=" + o.get("id") + "&total_amount=" + o.get("totalAmount")
                    + "&subject=" + o.get("num") + "&sign=" + sign(APP_SECRET, Map.of("out_trade_no", (String) o.get("id")))));
        });
        // a WeChat prepay order; prepayid names the new unpaid order
        PATHS.put("api.shop.example/app/taoyx/pay/wechat/mobile", r -> {
            Map<String, Object> o = payOrder(r, "wechat");
            if (o.containsKey("message")) return o;
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), time = String.valueOf(System.currentTimeMillis() / 1000);
            Map<String, String> signed = Map.of("prepayid", (String) o.get("id"), "noncestr", nonce, "timestamp", time);
            return tyx(200, "ok", Map.of("partnerid", conf("partnerid"), "prepayid", o.get("id"), "noncestr", nonce,
                    "timestamp", time, "sign", sign(APP_SECRET, signed)));
        });
        // a user's pay orders, newest first
        PATHS.put("pay.shop.example/app/taoyx/pay/payList", r -> {
            String uid = r.need("userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : PAYS) if (uid.equals(o.get("uid"))) list.add(0, pick(o, "id", "num", "totalAmount", "createTime"));
            return tyx(200, "ok", list);
        });
    }

    /** A new unpaid pay order of package priceId for user userId, or a code-500 answer. */
    static Map<String, Object> payOrder(Req r, String way) {
        Map<String, Object> price = first("prices", "id", r.need("priceId"));
        if (price == null) return tyx(500, "套餐不存在", null);
        if (first("users", "uid", r.need("userId")) == null) return tyx(500, "用户不存在", null);
        Map<String, Object> o = pick(price, "num", "totalAmount");
        o.put("id", "P" + (1000 + PAYS.size()));
        o.put("uid", r.get("userId"));
        o.put("priceId", price.get("id"));
        o.put("way", way);
        o.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        PAYS.add(o);
        return o;
    }

    // Brands (data/brands.tsv, goods by their itemids in goods.tsv) and zero-buy goods (data/zerobuy.tsv)
    static void routesBrands() {
        // every brand with the first three of its goods
        APP.put("Brand/getBrandList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : table("brands")) {
                Map<String, Object> brand = pick(b, "id", "tb_brand_name", "fq_brand_name", "brand_logo");
                List<Map<String, Object>> goods = brandGoods(b);
                brand.put("item", goods.subList(0, Math.min(3, goods.size())));
                list.add(brand);
            }
            return ok(list);
        });
        // all goods of one brand
        APP.put("Brand/getBrandGoods", r -> {
            Map<String, Object> b = first("brands", "id", r.need("id"));
            return b == null ? fail(1, "品牌不存在") : ok(brandGoods(b));
        });
        // zero-buy goods: the subsidy pays what the coupon leaves
        APP.put("ZeroBuy/getList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> z : table("zerobuy")) {
                Map<String, Object> g = first("goods", "itemid", String.valueOf(z.get("itemid")));
                if (g != null) list.add(Map.of("pict_url", g.get("itempic"), "goods_name", g.get("itemtitle"),
                        "zk_final_price", g.get("itemprice"), "coupon_amount", g.get("couponmoney"), "subsidy_amount", g.get("itemendprice")));
            }
            return ok(Map.of("list", list));
        });
    }

    /** The goods rows named by a brand's comma-separated itemids. */
    static List<Map<String, Object>> brandGoods(Map<String, Object> brand) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : String.valueOf(brand.get("itemids")).split(",")) {
            Map<String, Object> g = first("goods", "itemid", id.trim());
            if (g != null) out.add(pick(g, "itemid", "itemtitle", "itemshorttitle", "itempic", "itemendprice"));
        }
        return out;
    }

    // Sign-up, profile edits, avatars, school list
    static void routesAccounts() {
        Map<String, String> sms = new HashMap<>();     // phone -> the code last "sent" to it
        Map<String, byte[]> avatars = new HashMap<>(); // uid -> uploaded image
        // issues a code for a phone that has no account; the log line stands in for the phone's inbox
        APP.put("Sms/sendUserRegister", r -> {
            String phone = r.need("phone");
            if (first("users", "phone", phone) != null) return fail(1, "该手机号已注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            sms.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            return env(0, "验证码已发送", null);
        });
        // creates a user: the code sent to the phone, equal passwords of 6-18 characters, a free phone,
        // a known referrer or invite code when given, a known school for class 3
        APP.put("UserAccount/register", r -> {
            String phone = r.need("phone"), pwd = r.need("pwd1"), cls = r.params.getOrDefault("class", "1");
            if (!r.need("code").equals(sms.get(phone))) return fail(1, "验证码错误");
            if (!pwd.equals(r.need("pwd2"))) return fail(1, "两次输入的密码不一致");
            if (pwd.length() < 6 || pwd.length() > 18) return fail(1, "密码须为6-18位");
            if (first("users", "phone", phone) != null) return fail(1, "该手机号已注册");
            String referrer = r.params.getOrDefault("referrer_phone", ""), auth = r.params.getOrDefault("auth_code", "");
            if (!referrer.isEmpty() && first("users", "phone", referrer) == null) return fail(1, "推荐人不存在");
            if (!auth.isEmpty() && first("invites", "auth_code", auth) == null) return fail(1, "邀请码不存在");
            Map<String, Object> school = first("schools", "school_id", r.params.getOrDefault("school_id", ""));
            if ("3".equals(cls) && school == null) return fail(1, "请选择学校");
            long uid = 0;
            for (Map<String, Object> u : table("users")) uid = Math.max(uid, num(u.get("uid")));
            Map<String, Object> u = new LinkedHashMap<>();
            for (String c : table("users").get(0).keySet()) u.put(c, "");
            u.putAll(Map.of("uid", String.valueOf(uid + 1), "phone", phone, "pwd", pwd, "group_id", "1", "class_s", cls,
                    "referrer", referrer.isEmpty() ? auth : referrer, "rate", conf("rate")));
            if (school != null) u.putAll(pick(school, "school_id", "school_name"));
            table("users").add(u);
            sms.remove(phone);
            return env(0, "注册成功", null);
        });
        // updates the token's profile; a class-3 user keeps the school
        APP.put("User/editUserMsg", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            String sid = r.params.getOrDefault("school_id", "");
            Map<String, Object> school = first("schools", "school_id", sid);
            if ("3".equals(u.get("class_s")) && !sid.isEmpty() && !sid.equals(u.get("school_id"))) return fail(1, "学校不可更改");
            if (!sid.isEmpty() && school == null) return fail(1, "学校不存在");
            for (String c : List.of("nickname", "truename", "height", "weight", "birthday", "weixin", "province", "city",
                    "county", "detail_address", "signature", "sex"))
                if (r.params.containsKey(c)) u.put(c, r.get(c));
            if (r.params.containsKey("class")) u.put("class_s", r.get("class"));
            if (school != null) u.putAll(pick(school, "school_id", "school_name"));
            return env(0, "保存成功", null);
        });
        // keeps the uploaded image; the avatar becomes its URL on this server
        APP.put("User/editUserAvatar", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            byte[] img = r.files.get("user_avatar");
            if (img == null || img.length == 0) return fail(1, "缺少参数 user_avatar");
            avatars.put(String.valueOf(u.get("uid")), img);
            u.put("avatar", "http://api.example/avatar/" + u.get("uid") + ".jpg");
            return env(0, "头像上传成功", null);
        });
        PATHS.put("api.example/avatar/*", r -> {
            byte[] img = avatars.get(r.path.replaceAll(".*/|\\.jpg$", ""));
            return img == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", img);
        });
        // the schools of the data file (two hosts)
        for (String host : List.of("school.service.example", "open.example"))
            PATHS.put(host + "/app/taoyx/schoolList", r -> {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> s : table("schools")) list.add(pick(s, "school_id", "school_name"));
                return tyx(200, "ok", list);
            });
    }

    /** The haojingke JD API, the PDD router and the PDD promotion link. */
    static void routesJdPdd() {
        Function<Object, BigDecimal> amount = o -> new BigDecimal(String.valueOf(o).isEmpty() ? "0" : String.valueOf(o));
        // commission of a JD goods: price after coupon × commissionShare %
        Function<Map<String, Object>, BigDecimal> jdCommission = g -> amount.apply(g.get("price")).subtract(amount.apply(g.get("discount")))
                .multiply(amount.apply(g.get("commissionShare"))).divide(BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP);
        // the coupon link of a JD goods ("" when its coupon has none)
        Function<Map<String, Object>, String> jdCouponUrl = g -> String.valueOf(g.get("coupon_key")).isEmpty() ? ""
                : "https://coupon.m.jd.com/coupons/show.action?key=" + g.get("coupon_key") + "&to=item.jd.com/" + g.get("skuId") + ".html";
        // JD goods: by cid1/cid2 (0 = all) or keyword, price >= minprice, with a coupon (iscoupon=1); sorted; paged
        PATHS.put("api-gw.haojingke.com/index.php/v1/api/jd/goodslist", r -> {
            String kw = r.params.getOrDefault("keyword", ""), cid1 = r.params.getOrDefault("cid1", "0"), cid2 = r.params.getOrDefault("cid2", "0");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> g : table("jd_goods")) {
                if (!"0".equals(cid1) && !cid1.equals(g.get("cid1")) || !"0".equals(cid2) && !cid2.equals(g.get("cid2"))) continue;
                if (!String.valueOf(g.get("skuName")).contains(kw) || real(g.get("price")) < real(r.params.getOrDefault("minprice", "0"))) continue;
                if ("1".equals(r.get("iscoupon")) && real(g.get("discount")) <= 0) continue;
                hits.add(g);
            }
            Map<String, Function<Map<String, Object>, BigDecimal>> keys = Map.of("1", g -> amount.apply(g.get("price")),
                    "4", g -> amount.apply(g.get("sales")), "commission", jdCommission, "commissionShare", g -> amount.apply(g.get("commissionShare")));
            Function<Map<String, Object>, BigDecimal> key = keys.get(r.params.getOrDefault("sortname", ""));
            if (key != null) hits.sort("asc".equals(r.get("sort")) ? Comparator.comparing(key) : Comparator.comparing(key).reversed());
            int size = (int) Math.max(1, num(r.params.getOrDefault("pagesize", "20"))), page = (int) Math.max(1, num(r.params.getOrDefault("pageindex", "1")));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : page(hits, page, size)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("skuId", num(g.get("skuId")));
                m.put("skuName", g.get("skuName"));
                m.put("imageInfo", Map.of("imageList", List.of(Map.of("url", "http://api-gw.haojingke.com/static/jd/" + g.get("skuId") + ".jpg"))));
                m.put("priceInfo", Map.of("price", amount.apply(g.get("price"))));
                m.put("couponInfo", Map.of("couponList", List.of(Map.of("discount", amount.apply(g.get("discount")), "link", jdCouponUrl.apply(g)))));
                m.put("inOrderCount30Days", num(g.get("sales")));
                m.put("commissionInfo", Map.of("commission", jdCommission.apply(g), "commissionShare", amount.apply(g.get("commissionShare"))));
                list.add(m);
            }
            return Map.of("message", "ok", "data", Map.of("total", hits.size(), "data", list));
        });
        // one JD goods with its coupon link; an unknown goods has no data
        PATHS.put("api-gw.haojingke.com/index.php/v1/api/jd/goodsdetail", r -> {
            Map<String, Object> g = first("jd_goods", "skuId", r.need("goods_id"));
            if (g == null) return Map.of("message", "商品不存在");
            return Map.of("message", "ok", "data", Map.of("skuId", num(g.get("skuId")), "skuName", g.get("skuName"), "couponurl", jdCouponUrl.apply(g)));
        });
        // the union link of a JD goods for the promoter (positionid); "" when the goods has no coupon link
        PATHS.put("api-gw.haojingke.com/index.php/v1/api/jd/getunionurl", r -> {
            Map<String, Object> g = first("jd_goods", "skuId", r.need("goods_id"));
            boolean none = g == null || jdCouponUrl.apply(g).isEmpty();
            return Map.of("message", "ok", "data", none ? "" : "https://union-click.jd.com/jdc?sku=" + g.get("skuId")
                    + "&positionid=" + URLEncoder.encode(r.params.getOrDefault("positionid", ""), StandardCharsets.UTF_8));
        });
        // PDD router: checks client_id and the sign (PddClient's algorithm and secret), then pdd.ddk.goods.search
        PATHS.put("gw-api.pinduoduo.com/api/router", r -> {
            Map<String, String> p = new HashMap<>(r.params);
            String sign = p.remove("sign");
            // Only pdd.ddk.goods.search is served here: any other type answers error 10003, where
            // the real router offers many more types.
            int error = !"YOUR_PDD_CLIENT_ID".equals(p.get("client_id")) ? 1 : !sign("YOUR_PDD_CLIENT_SECRET", p).equals(sign) ? 2
                    : !"pdd.ddk.goods.search".equals(p.get("type")) ? 3 : 0;
            if (error > 0) return Map.of("error_response", Map.of("error_code", 10000 + error,
                    "error_msg", List.of("client_id 无效", "签名错误", "接口不存在").get(error - 1)));
            String opt = p.getOrDefault("opt_id", "0"), cat = p.get("cat_id");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> g : table("pdd_goods"))
                if (cat != null ? cat.equals(g.get("cat_id")) : "0".equals(opt) || opt.equals(g.get("opt_id"))) hits.add(g);
            Function<Map<String, Object>, Long> price = g -> num(g.get("min_group_price")), sales = g -> num(g.get("sales")),
                    reward = g -> (num(g.get("min_group_price")) - num(g.get("coupon_discount"))) * num(g.get("promotion_rate"));
            switch (p.getOrDefault("sort_type", "0")) {
                case "3" -> hits.sort(Comparator.comparing(price));
                case "4" -> hits.sort(Comparator.comparing(price).reversed());
                case "5" -> hits.sort(Comparator.comparing(sales));
                case "6" -> hits.sort(Comparator.comparing(sales).reversed());
                case "14" -> hits.sort(Comparator.comparing(reward).reversed());
                default -> { }
            }
            int size = (int) Math.max(1, num(p.getOrDefault("page_size", "100"))), page = (int) Math.max(1, num(p.getOrDefault("page", "1")));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : page(hits, page, size)) {
                long sold = num(g.get("sales"));
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : List.of("goods_id", "min_group_price", "coupon_discount", "promotion_rate")) m.put(k, num(g.get(k)));
                m.put("goods_name", g.get("goods_name"));
                m.put("goods_thumbnail_url", "http://gw-api.pinduoduo.com/static/pdd/" + g.get("goods_id") + ".jpg");
                m.put("sales_tip", sold < 10000 ? String.valueOf(sold)
                        : BigDecimal.valueOf(sold).divide(BigDecimal.valueOf(10000), 1, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万+");
                list.add(m);
            }
            return Map.of("goods_search_response", Map.of("total_count", hits.size(), "goods_list", list));
        });
        // promotion link of a PDD goods for the token's user (uid 0 logged out); goods without commission are not promoted
        APP.put("Pdd/getGoodsDetail", r -> {
            Map<String, Object> g = first("pdd_goods", "goods_id", r.need("goods_id"));
            if (g == null) return fail(1, "商品不存在");
            if (num(g.get("promotion_rate")) <= 0) return fail(1, "该商品暂不支持推广");
            Map<String, Object> u = user(r);
            String code = Long.toString(num(g.get("goods_id")), 36) + "-" + (u == null ? "0" : u.get("uid"));
            return ok(Map.of("goods_id", num(g.get("goods_id")), "url_list", List.of(Map.of("mobile_short_url", "https://p.pinduoduo.com/" + code,
                    "url", "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=" + g.get("goods_id") + "&code=" + code))));
        });
    }

    /** Goods lists (themes, category search, haodanku search), sub-categories, Taobao order claims, coupon links of the pop-up. */
    static void routesTaobaoGoods() {
        // sub-categories of a parent category
        APP.put("TaobaoCat/getSubListByParent", r -> {
            String pid = r.need("pid");
            if (first("categories", "cid", pid) == null) return fail(1, "分类不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : where("categories", "pid", pid)) list.add(pick(c, "cid", "name"));
            return ok(Map.of("list", list));
        });
        // goods with a coupon matching a keyword (title or category), back per page
        APP.put("Haodanku/supersearch", r -> {
            String kw = r.params.getOrDefault("keyword", "");
            if (kw.isEmpty()) return hdkFail("缺少参数 keyword");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods")) if (real(g.get("couponmoney")) > 0 && goodsMatch(g, kw)) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // goods of a theme (all themes without type), in a category (cid 0 = all)
        APP.put("Haodanku/getGoodsList", r -> {
            String type = r.params.getOrDefault("type", "");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods"))
                if ((type.isEmpty() || goodsThemes(g).contains(type)) && goodsIn(g, r.get("cid"))) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // goods of a nav group (data/navs.tsv names its theme) with at least coupon_min off
        APP.put("Haodanku/getItemList", r -> {
            Map<String, Object> nav = first("navs", "nav", r.need("nav"));
            if (nav == null) return hdkFail("nav 不存在");
            double min = real(r.get("coupon_min"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : table("goods"))
                if (goodsThemes(g).contains(String.valueOf(nav.get("theme"))) && real(g.get("couponmoney")) >= min && goodsIn(g, r.get("cid"))) l.add(g);
            return hdkPage(hdkSorted(l, r.get("sort"), HDK_SORTS), r.get("min_id"), (int) num(r.get("back")));
        });
        // haodanku's own search: parameters as /name/value pairs in the path, keyword encoded twice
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
        // assigns a Taobao order to the user, once
        APP.put("TaobaoOrder/allotOrder", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            Map<String, Object> o = first("taobao_orders", "trade_id", r.need("trade_id"));
            if (o == null) return fail(1, "订单不存在");
            if (!String.valueOf(o.get("uid")).isEmpty()) return fail(1, "该订单已被认领");
            o.put("uid", u.get("uid"));
            return env(0, "认领成功", pick(o, "trade_id", "itemid", "amount"));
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

    /** Page `page` (1-based) of `size` rows; empty past the end. */
    static List<Map<String, Object>> page(List<Map<String, Object>> l, int page, int size) {
        return l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size));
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

    /** Collected goods, as "uid/goods_id". */
    static final Set<String> COLLECTED = new HashSet<>();

    // Video feed: goods collection
    static void routesVideoFeed() {
        // adds a goods to the user's collection, once
        APP.put("TbGoodsCollect/collect", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            String id = r.need("goods_id");
            if (first("goods", "itemid", id) == null) return fail(1, "商品不存在");
            return COLLECTED.add(u.get("uid") + "/" + id) ? env(0, "收藏成功", null) : fail(1, "已收藏");
        });
    }

    /** uid -> the days signed in */
    static final Map<String, TreeSet<LocalDate>> SIGNS = new HashMap<>();

    // Daily sign-in of the token's user; today is the server's clock
    static void routesSignIn() {
        // the current run of consecutive days (1..7, a run past 7 starts again at 1; 0 when the last sign-in was
        // before yesterday), whether today is signed, and the days signed, newest first
        APP.put("User/getSignInfo", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            NavigableSet<LocalDate> signed = SIGNS.getOrDefault(String.valueOf(u.get("uid")), new TreeSet<>()).descendingSet();
            LocalDate today = LocalDate.now(), last = signed.contains(today) ? today : today.minusDays(1);
            int run = 0;
            while (signed.contains(last.minusDays(run))) run++;
            List<String> list = new ArrayList<>();
            for (LocalDate d : signed) list.add(d.toString());
            return ok(Map.of("days", run == 0 ? 0 : (run - 1) % 7 + 1, "is_sign", signed.contains(today) ? "Y" : "N", "list", list));
        });
        // signs today, once
        APP.put("User/signIn", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return fail(1, "用户不存在");
            return SIGNS.computeIfAbsent(String.valueOf(u.get("uid")), k -> new TreeSet<>()).add(LocalDate.now())
                    ? env(0, "签到成功", null) : fail(1, "今日已签到");
        });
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

    /** A small PNG of one solid colour taken from the text's hash. */
    static byte[] picture(String text) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = text.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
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
            what = r.method + (ex instanceof HttpsExchange ? " https://" : " http://") + r.host + r.path + " " + r.params.keySet();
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
