/*
 * State of the stand-in for the app's backend server (see FoodServer): the records the real
 * backend keeps in its database, held in memory and loaded from seed.json, plus the rules that
 * several endpoints share (basket, pricing, orders, ledger, messages, back office).
 * Record fields are named exactly like the app's entity fields, because Gson maps by field name;
 * transient fields are the server's own bookkeeping and are never sent.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** A request the server turns down: answered with this code and message instead of 200. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Sms {
        String code;
        long sent;
    }

    static class User {
        String user_id, phone, nickname, name = "", avatar = "", gender = "", birthday = "";
        String balance = "0.00", commission = "0.00", ctime;
        transient String inviter;
        transient long at;
    }

    static class Goods {
        String pg_id, pg_name, pg_cateid, pg_status, pg_del, pg_img, pg_thumbnail, pg_description, pg_text;
        String pg_commission, pp_price;
    }

    static class CartRow {
        String s_id, user_id, pg_id;
        int num;
    }

    static class Address {
        String r_id, r_company, r_name, r_phone, r_district, r_street, r_addesss, r_userid, r_ctime, r_uptime;
        String r_type, r_review;
    }

    static class Line {
        String pg_id, pg_name, pg_thumbnail, pp_price, s_num;
    }

    static class Staff {
        String name, phone;
    }

    static class Complaint {
        String c_id, c_order_id, c_userid, c_reason, c_status, c_description, c_time;
    }

    static class Order {
        String o_id, o_userid, o_code, o_total_cost, o_coupon, o_order_time, o_dining_time, deliverytime, o_pay;
        String o_rece_company, o_rece_address, o_rece_name, o_rece_phone, o_rece_type;
        String o_stort = "0", o_comment = "0", o_complaint = "0", c_status;
        List<Line> o_product_arr = new ArrayList<>();
        Staff delivery_staff;
        Complaint complaint;
        transient boolean paid;
        transient List<String> cart = new ArrayList<>();
        transient Coupon coupon;
        transient BigDecimal commission = BigDecimal.ZERO;
        transient long at;
    }

    static class Comment {
        String c_id, c_package_id, c_userid, c_taste, c_content, c_imgarr, c_ctime, c_uptime, c_reply = "";
        transient long at;
    }

    static class Coupon {
        String uc_id, c_title, c_full, c_less, c_type, c_pg_arr, c_expired;
        transient String user_id;
        transient long expires;
        transient boolean used;
    }

    static class Bank {
        String b_id, b_bank, b_name, b_account, b_bank_name, b_bank_logo;
        transient String user_id;
    }

    static class Ledger {
        String bl_id, bl_userid, bl_title, bl_addsub, bl_pirce, bl_time, bl_status, bl_uptime;
        transient String kind;
        transient long at;
    }

    static class Message {
        String type, time, text, order;
        transient String user_id;
        transient long at;
    }

    /** A priced selection of basket rows, with the coupon taken off. */
    static class Settle {
        final List<CartRow> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO, less = BigDecimal.ZERO;
        Coupon coupon;

        BigDecimal pay() {
            return total.subtract(less);
        }
    }

    final JsonObject seed;
    final List<Goods> goods = new ArrayList<>();
    final List<Staff> staff = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<CartRow> cart = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Bank> banks = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** Favourites as {user_id, pg_id}, oldest first. */
    final List<String[]> favourites = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    /** Served files by path: uploads, and generated art once asked for. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Paths of art that is generated on first request, with the text it is drawn from. */
    final Map<String, String> art = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        goods.addAll(Arrays.asList(GSON.fromJson(seed.get("goods"), Goods[].class)));
        staff.addAll(Arrays.asList(GSON.fromJson(seed.get("staff"), Staff[].class)));
        collectArt(seed);
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            long at = now - days(j) * 86400;
            User u = createUser(j.get("phone").getAsString(), userByPhone(text(j, "inviter")), at);
            if (j.has("nickname")) u.nickname = text(j, "nickname");
            u.name = text(j, "name");
            u.gender = text(j, "gender");
            u.birthday = text(j, "birthday");
            for (JsonObject r : objects(j, "ledger")) {
                ledger(u, "0", text(r, "bl_title"), text(r, "bl_addsub"), money(text(r, "bl_pirce")), text(r, "bl_status"), now - days(r) * 86400);
            }
            for (JsonObject m : objects(j, "messages")) {
                message(u, text(m, "type"), text(m, "text"), null, now - days(m) * 86400);
            }
            for (JsonObject r : objects(j, "addresses")) {
                Address a = GSON.fromJson(r, Address.class);
                a.r_id = id("address");
                a.r_userid = u.user_id;
                a.r_ctime = a.r_uptime = String.valueOf(at);
                a.r_review = "1";
                addresses.add(a);
            }
            // Seeded orders go through the same basket, pricing and balance-pay path as the app's
            // (an inviter comes earlier in the list, so its commission is paid too).
            for (JsonObject o : objects(j, "orders")) {
                long placed = now - days(o) * 86400;
                List<String> ids = new ArrayList<>();
                for (JsonObject l : objects(o, "lines")) {
                    CartRow r = addToCart(u, text(l, "pg_id"));
                    r.num = l.get("s_num").getAsInt();
                    ids.add(r.s_id);
                }
                Settle s = settle(u, String.join(",", ids), "0");
                Order order = balancePay(u, s, usableAddress(u), noon(placed), placed);
                if (o.has("delivered") && o.get("delivered").getAsBoolean()) deliver(order, placed + 3 * 3600);
                for (JsonObject r : objects(o, "reviews")) {
                    Comment c = GSON.fromJson(r, Comment.class);
                    c.c_id = id("comment");
                    c.c_userid = u.user_id;
                    c.c_imgarr = "";
                    c.at = placed + 4 * 3600;
                    c.c_ctime = fmt(c.at, "yyyy-MM-dd HH:mm");
                    c.c_uptime = String.valueOf(c.at);
                    comments.add(c);
                    order.o_comment = "1";
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static Refusal refuse(String msg) {
        return new Refusal(400, msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long secs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(secs * 1000));
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw refuse("金额格式不正确");
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** Newest first by the given time; of two with the same time, the later added comes first. */
    static <T> List<T> newest(List<T> list, ToLongFunction<T> at) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        copy.sort(Comparator.comparingLong(at).reversed());
        return copy;
    }

    String id(String kind) {
        return String.valueOf(seq.merge(kind, 1, Integer::sum));
    }

    private static String text(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }

    private static long days(JsonObject j) {
        return j.has("days_ago") ? j.get("days_ago").getAsLong() : 0;
    }

    private static List<JsonObject> objects(JsonObject j, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (j.has(key)) for (JsonElement e : j.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Every "/static/..." path the seed names is served as generated art. */
    private void collectArt(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) collectArt(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectArt(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/static/")) {
            art.put(e.getAsString(), e.getAsString());
        }
    }

    /** Bytes served at path: an upload, or art made on first request (null if neither). */
    byte[] file(String path) {
        if (!files.containsKey(path) && art.containsKey(path)) files.put(path, png(art.get(path), path.startsWith("/qrcode/")));
        return files.get(path);
    }

    /** A square PNG: a solid colour drawn from the text, or for an invite code the QR code of its link. */
    private static byte[] png(String text, boolean qr) {
        BitMatrix code;
        try {
            code = qr ? new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0) : null;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        int n = qr ? code.getWidth() : 25, scale = 8;
        int colour = 0x404040 | new Random(text.hashCode()).nextInt(0xffffff);
        BufferedImage img = new BufferedImage(n * scale, n * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int rgb = qr ? (code.get(x, y) ? 0x000000 : 0xffffff) : colour;
                for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) img.setRGB(x * scale + dx, y * scale + dy, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- users, ledger, messages

    User user(String id) {
        return id == null || id.isEmpty() ? null : find(users, u -> u.user_id.equals(id));
    }

    User userByPhone(String phone) {
        return find(users, u -> u.phone.equals(phone));
    }

    /** A new user gets the seed's new-user coupons and a welcome message. */
    User createUser(String phone, User inviter, long at) {
        User u = new User();
        u.user_id = id("user");
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.ctime = fmt(at, "yyyy-MM-dd HH:mm");
        u.at = at;
        u.inviter = inviter == null ? null : inviter.user_id;
        users.add(u);
        for (JsonObject t : objects(seed, "new_user_coupons")) {
            Coupon c = GSON.fromJson(t, Coupon.class);
            c.uc_id = id("coupon");
            c.user_id = u.user_id;
            c.expires = at + t.get("days").getAsLong() * 86400;
            c.c_expired = fmt(c.expires, "yyyy-MM-dd");
            coupons.add(c);
        }
        message(u, "1", "欢迎注册！新人优惠券已放入您的账户，18点前可预定次日用餐～", null, at);
        return u;
    }

    /** Writes a ledger row of kind "0" (balance) or "1" (commission) and moves that total. */
    Ledger ledger(User u, String kind, String title, String addsub, BigDecimal amount, String status, long at) {
        Ledger l = new Ledger();
        l.bl_id = id("ledger");
        l.bl_userid = u.user_id;
        l.bl_title = title;
        l.bl_addsub = addsub;
        l.bl_pirce = money(amount);
        l.bl_time = fmt(at, "yyyy-MM-dd HH:mm");
        l.bl_uptime = String.valueOf(at);
        l.bl_status = status;
        l.kind = kind;
        l.at = at;
        ledger.add(l);
        BigDecimal signed = "0".equals(addsub) ? amount : amount.negate();
        if ("1".equals(kind)) u.commission = money(money(u.commission).add(signed));
        else u.balance = money(money(u.balance).add(signed));
        return l;
    }

    void message(User u, String type, String text, String order, long at) {
        Message m = new Message();
        m.type = type;
        m.text = text;
        m.order = order;
        m.time = fmt(at, "yyyy-MM-dd HH:mm");
        m.user_id = u.user_id;
        m.at = at;
        messages.add(m);
    }

    // ---------------------------------------------------------------- goods and basket

    static boolean onSale(Goods g) {
        return "1".equals(g.pg_status) && !"1".equals(g.pg_del);
    }

    Goods goods(String pgId) {
        return find(goods, g -> g.pg_id.equals(pgId));
    }

    CartRow cartRow(User u, String pgId) {
        return u == null ? null : find(cart, r -> r.user_id.equals(u.user_id) && r.pg_id.equals(pgId));
    }

    CartRow addToCart(User u, String pgId) {
        CartRow r = cartRow(u, pgId);
        if (r == null) {
            r = new CartRow();
            r.s_id = id("cart");
            r.user_id = u.user_id;
            r.pg_id = pgId;
            cart.add(r);
        }
        r.num++;
        return r;
    }

    int cartCount(User u) {
        return u == null ? 0 : filter(cart, r -> r.user_id.equals(u.user_id)).stream().mapToInt(r -> r.num).sum();
    }

    boolean isFavourite(User u, String pgId) {
        return u != null && find(favourites, f -> f[0].equals(u.user_id) && f[1].equals(pgId)) != null;
    }

    /** 月售: quantity of the goods in paid orders of the last 30 days. */
    int sales(String pgId) {
        long from = now() - 30 * 86400;
        int n = 0;
        for (Order o : orders) {
            if (!o.paid || o.at < from) continue;
            for (Line l : o.o_product_arr) if (l.pg_id.equals(pgId)) n += Integer.parseInt(l.s_num);
        }
        return n;
    }

    /** The goods as the app reads it, with the computed sales, this user's basket row and favourite flag. */
    JsonObject goodsView(Goods g, User u) {
        JsonObject o = GSON.toJsonTree(g).getAsJsonObject();
        CartRow r = cartRow(u, g.pg_id);
        o.addProperty("pg_sales", String.valueOf(sales(g.pg_id)));
        o.addProperty("s_num", String.valueOf(r == null ? 0 : r.num));
        if (r != null) o.addProperty("s_id", r.s_id);
        o.addProperty("keep", isFavourite(u, g.pg_id) ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses: the default first, then the newest. */
    List<Address> addresses(User u) {
        List<Address> list = newest(filter(addresses, a -> a.r_userid.equals(u.user_id)), a -> Long.parseLong(a.r_ctime));
        list.sort(Comparator.comparing(a -> "1".equals(a.r_type) ? 0 : 1));
        return list;
    }

    /** The address an order goes to by default: the default approved one, else the first approved. */
    Address usableAddress(User u) {
        return find(addresses(u), a -> "1".equals(a.r_review));
    }

    /** Whether an entry of the seed's list has exactly this value in the field. */
    boolean seedHas(String list, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Back office: every pending address of the user is approved if its company is known, else rejected. */
    void review(User u) {
        for (Address a : addresses) {
            if (a.r_userid.equals(u.user_id) && "0".equals(a.r_review)) {
                a.r_review = seedHas("companies", "r_company", a.r_company) ? "1" : "2";
                a.r_uptime = String.valueOf(now());
            }
        }
    }

    // ---------------------------------------------------------------- checkout and orders

    /** Prices the user's basket rows named in shopArr ("s_id,s_id") and applies coupon uc_id ("0" = none). */
    Settle settle(User u, String shopArr, String couponId) {
        Settle s = new Settle();
        for (String part : shopArr.split(",")) {
            final String sid = part.trim();
            if (sid.isEmpty()) continue;
            CartRow r = find(cart, c -> c.s_id.equals(sid) && c.user_id.equals(u.user_id));
            if (r == null) throw refuse("购物篮中没有该商品，请刷新后重试");
            if (s.rows.contains(r)) continue;
            s.rows.add(r);
            s.total = s.total.add(money(goods(r.pg_id).pp_price).multiply(BigDecimal.valueOf(r.num)));
        }
        if (s.rows.isEmpty()) throw refuse("请选择结算商品");
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            Coupon c = find(coupons, x -> x.uc_id.equals(couponId) && x.user_id.equals(u.user_id));
            if (c == null || !usable(c, s.total)) throw refuse("该优惠券不可用");
            s.coupon = c;
            s.less = money(c.c_less);
        }
        return s;
    }

    /** Unused, unexpired, and the order total reaches c_full. */
    static boolean usable(Coupon c, BigDecimal total) {
        return !c.used && c.expires > now() && money(c.c_full).compareTo(total) <= 0;
    }

    /** Noon of each day from today on, a week ahead: the dining dates offered at checkout. */
    List<Map<String, String>> diningDays() {
        List<Map<String, String>> days = new ArrayList<>();
        long t = noon(now());
        for (int i = 0; i < 7; i++, t += 86400) {
            Map<String, String> d = new HashMap<>();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t * 1000);
            d.put("time", String.valueOf(t));
            d.put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            d.put("day", fmt(t, "MM-dd"));
            days.add(d);
        }
        return days;
    }

    static long noon(long secs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(secs * 1000);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Creates the (still unpaid) order from a settled selection, with snapshots of goods and address. */
    Order order(User u, Settle s, Address a, long dining, String pay, long at) {
        Order o = new Order();
        o.o_id = id("order");
        o.o_userid = u.user_id;
        o.o_code = fmt(at, "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(o.o_id));
        o.o_total_cost = money(s.total);
        o.o_coupon = money(s.less);
        o.o_order_time = String.valueOf(at);
        o.o_dining_time = String.valueOf(dining);
        o.deliverytime = fmt(dining, "yyyy-MM-dd");
        o.o_pay = pay;
        o.o_rece_company = a.r_company;
        o.o_rece_address = a.r_district + a.r_street + a.r_addesss;
        o.o_rece_name = a.r_name;
        o.o_rece_phone = a.r_phone;
        o.o_rece_type = a.r_type;
        o.at = at;
        for (CartRow r : s.rows) {
            Goods g = goods(r.pg_id);
            Line l = new Line();
            l.pg_id = g.pg_id;
            l.pg_name = g.pg_name;
            l.pg_thumbnail = g.pg_thumbnail;
            l.pp_price = g.pp_price;
            l.s_num = String.valueOf(r.num);
            o.o_product_arr.add(l);
            o.cart.add(r.s_id);
            o.commission = o.commission.add(money(g.pg_commission).multiply(BigDecimal.valueOf(r.num)));
        }
        o.coupon = s.coupon;
        orders.add(o);
        return o;
    }

    /** Pays from the balance: order, ledger row, then the paid effects. */
    Order balancePay(User u, Settle s, Address a, long dining, long at) {
        if (money(u.balance).compareTo(s.pay()) < 0) throw refuse("余额不足，请选择其他支付方式");
        Order o = order(u, s, a, dining, "余额支付", at);
        ledger(u, "0", "订单支付（" + o.o_code + "）", "1", s.pay(), "0", at);
        paid(o, at);
        return o;
    }

    /** Effects of a paid order: basket rows gone, coupon used, message, the inviter's commission. */
    void paid(Order o, long at) {
        o.paid = true;
        cart.removeIf(r -> o.cart.contains(r.s_id));
        if (o.coupon != null) o.coupon.used = true;
        User u = user(o.o_userid);
        message(u, "3", "您的订单" + o.o_code + "已支付成功，正在配送中～", o.o_id, at);
        User inviter = user(u.inviter);
        if (inviter != null && o.commission.signum() > 0) {
            ledger(inviter, "1", "好友" + u.nickname + "下单分佣", "0", o.commission, "0", at);
            message(inviter, "2", "好友" + u.nickname + "下单，您获得分佣¥" + money(o.commission), null, at);
        }
    }

    /** Back office: a courier is assigned and the order is delivered. */
    void deliver(Order o, long at) {
        o.delivery_staff = staff.get(Integer.parseInt(o.o_id) % staff.size());
        o.o_stort = "1";
        message(user(o.o_userid), "3", "您的订单" + o.o_code + "已送达，祝您用餐愉快～", o.o_id, at);
    }

    /** Back office: the complaint is handled. */
    void handle(Order o, long at) {
        o.complaint.c_status = "1";
        o.c_status = "1";
        message(user(o.o_userid), "3", "您对订单" + o.o_code + "的投诉已处理完成，感谢您的反馈", o.o_id, at);
    }
}
