/*
 * Stand-in for the app's backend server (the HTTP API of http/UrlConfigs that FoodService calls
 * through Retrofit), which can't be had. A small JDK com.sun.net.httpserver + Gson server with its
 * state in memory (Store), seeded from the class-path resource /server/seed.json.
 *
 * Requests: form-encoded POSTs (api/upload: multipart/form-data, part "image"); GET with a query
 * string is accepted too. The "sign" field is ignored. Every answer is the ResultBean envelope
 * {code, msg, data}: 200 on success, 400 with a Chinese msg on refusal, 201 from
 * api/commo/shopping_cart when the user has no approved address. Pages are CommListBean
 * {data: [...], total}, 10 rows a page, by the "page" field (1-based). Uploaded images, the seed's
 * "/static/..." art and invite-code images are served back by GET on the path returned.
 *
 * SMS: the gateway doesn't exist, so api/mobileCode prints "SMS code for <phone>: <code>" to stdout;
 * smsCode(phone) returns it. A code is good for 5 minutes and one login; a new one can be asked for
 * once the last is used or 60 seconds old.
 *
 * Back office (the real backend has staff for these; here one plain rule each):
 * - Address review: a new or edited address is pending (r_review "0", 审核中) until the owner's next
 *   api/address/getfirst request has been answered (that answer still shows it pending). Right after
 *   it, each pending address of that user is approved ("1", 已通过) when its company is one of the
 *   companies the company search offers (seed "companies"), otherwise rejected ("2", 未通过).
 * - Delivery: a paid order is 配送中 (o_stort "0", courier 调配中) until its owner has been shown it once
 *   by api/order/getorderfirst. Right after that answer a courier is assigned and the order moves
 *   to delivered (o_stort "1", 已完成), with an order message.
 * - Complaint handling: a complaint is 待处理 (c_status "0") until its owner has been shown it once by
 *   api/order/getorderfirst. Right after that answer it is handled (c_status "1", 已处理), with an
 *   order message.
 * Balance top-ups have no endpoint: recharge(user_id, amount) makes one.
 * Withdrawals stay 审核中 (bl_status "1") with the amount held from the balance.
 * Payment gateway: Alipay and WeChat orders stay unpaid (and unlisted) until the gateway's
 * notification api/pay/notify names the order code it was given (out_trade_no; WeChat's prepay id
 * is "wx" + that code); the order is then paid as a balance payment is, without the ledger row.
 *
 * Other rules: adding to the basket needs an approved address; 月售 (pg_sales) is the quantity in
 * paid orders of the last 30 days; a new user gets the seed's new-user coupons, and one who logs in
 * with superior_invite = an existing user_id becomes that user's friend, whose commission grows by
 * pg_commission x quantity of each paid order; with no address, getfirst suggests the inviter's
 * approved address (type "1"). Dining dates: noon of today and the next 6 days. The invite image
 * is the QR code of the invite link.
 * Seeded user: phone 13800000000 (user_id 1), who logs in like anyone else with an SMS code.
 * Seeded 13900010000 (尝鲜客) has two delivered orders of 冰镇酸梅汤 not yet reviewed, over 30 days
 * old so that they don't count in 月售.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.me.commlib.utils.Md5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.Store.Address;
import server.Store.Bank;
import server.Store.Comment;
import server.Store.Complaint;
import server.Store.CartRow;
import server.Store.Goods;
import server.Store.Order;
import server.Store.Refusal;
import server.Store.Settle;
import server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static server.Store.GSON;
import static server.Store.filter;
import static server.Store.find;
import static server.Store.money;
import static server.Store.newest;
import static server.Store.now;
import static server.Store.refuse;

public class FoodServer {
    private static final int PAGE_SIZE = 10;

    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private final Random random = new SecureRandom();

    private interface Api {
        Result call(Form f);
    }

    /** The ResultBean envelope. */
    private static class Result {
        final int code;
        final String msg;
        final Object data;

        Result(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** One CommListBean page. */
    private static class Page {
        final List<?> data;
        final int total;

        Page(List<?> data, int total) {
            this.data = data;
            this.total = total;
        }
    }

    /** The fields of one request, and its uploaded file if any. */
    private static class Form {
        final Map<String, String> v = new HashMap<>();
        String fileField, fileName;
        byte[] file;

        boolean has(String key) {
            return v.containsKey(key);
        }

        String s(String key) {
            String x = v.get(key);
            return x == null ? "" : x.trim();
        }

        String need(String key, String msg) {
            if (s(key).isEmpty()) throw refuse(msg);
            return s(key);
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    private FoodServer(int port, Store store) throws IOException {
        this.store = store;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        routes();
        http.start();
    }

    /** Starts a server on the port, with fresh state from the seed. */
    public static FoodServer start(int port) {
        try (InputStream in = FoodServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /server/seed.json is missing");
            JsonObject seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            return new FoodServer(port, new Store(seed));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    /** The SMS code last sent to the phone and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** Back office: tops up the user's balance (a 账户充值 ledger row, like the seed's). */
    public void recharge(String userId, String amount) {
        synchronized (store) {
            store.ledger(store.user(userId), "0", "账户充值", "0", money(amount), "0", now());
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("FoodServer listening on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api api = routes.get(path.startsWith("/") ? path.substring(1) : path);
            if (api == null) {
                byte[] b;
                synchronized (store) {
                    b = store.file(path);
                }
                if (b == null) send(ex, 404, "application/json; charset=utf-8", json(new Result(404, "请求的地址不存在", null)));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            Form f = read(ex);
            byte[] out;
            synchronized (store) {
                Result r;
                try {
                    r = api.call(f);
                } catch (Refusal e) {
                    r = new Result(e.code, e.getMessage(), null);
                }
                out = json(r);
            }
            send(ex, 200, "application/json; charset=utf-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(new Result(500, "服务器错误", null)));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(Result r) {
        return GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Form read(HttpExchange ex) throws IOException {
        Form f = new Form();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] body = buf.toByteArray();
        urlEncoded(ex.getRequestURI().getRawQuery(), f);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, f);
        else urlEncoded(new String(body, StandardCharsets.UTF_8), f);
        return f;
    }

    private static void urlEncoded(String s, Form f) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), val = eq < 0 ? "" : pair.substring(eq + 1);
            f.v.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Form f) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (fileName != null) {
                f.fileField = name;
                f.fileName = fileName;
                f.file = content;
            } else if (name != null) {
                f.v.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- endpoint helpers

    private void route(String path, Api api) {
        routes.put(path, api);
    }

    private static Result ok(String msg, Object data) {
        return new Result(200, msg, data);
    }

    private static Result ok(Object data) {
        return ok("操作成功", data);
    }

    private static Page page(List<?> all, Form f) {
        int from = Math.min(all.size(), (f.page() - 1) * PAGE_SIZE);
        return new Page(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))), all.size());
    }

    /** The logged-in user named by the field; refused when missing or unknown. */
    private User user(Form f, String key) {
        User u = store.user(f.s(key));
        if (u == null) throw refuse("请先登录");
        return u;
    }

    private Goods onSaleGoods(String pgId) {
        Goods g = store.goods(pgId);
        if (g == null || !Store.onSale(g)) throw refuse("商品不存在或已下架");
        return g;
    }

    private Order ownOrder(User u, String orderId) {
        Order o = find(store.orders, x -> x.o_id.equals(orderId) && x.o_userid.equals(u.user_id));
        if (o == null) throw refuse("订单不存在");
        if (!o.paid) throw refuse("订单未支付");
        return o;
    }

    private Address address(String rId) {
        Address a = find(store.addresses, x -> x.r_id.equals(rId));
        if (a == null) throw refuse("地址不存在");
        return a;
    }

    /** Fills an address from the form once every field has passed; the same checks for add and edit. */
    private void fillAddress(Address a, Form f) {
        String company = f.need("r_company", "请输入公司名称"), name = f.need("r_name", "请输入收货人姓名");
        String phone = f.need("r_phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        String district = f.need("r_district", "请选择所在区域"), street = f.need("r_street", "请选择所在区域");
        String detail = f.need("r_addesss", "请输入详细地址");
        a.r_company = company;
        a.r_name = name;
        a.r_phone = phone;
        a.r_district = district;
        a.r_street = street;
        a.r_addesss = detail;
        a.r_type = "1".equals(f.s("r_type")) ? "1" : "0";
        a.r_review = "0";
        a.r_uptime = String.valueOf(now());
        if ("1".equals(a.r_type)) {
            for (Address o : store.addresses) if (o != a && o.r_userid.equals(a.r_userid)) o.r_type = "0";
        }
    }

    /**
     * The three pay endpoints: prices the user's basket rows, checks the address (the user's,
     * approved) and the dining date (one offered), then pays from the balance or makes the unpaid
     * order a payment app is to pay.
     */
    private Order pay(Form f, String how) {
        User u = user(f, "user_id");
        Settle s = store.settle(u, f.s("shop_arr"), f.s("coupon"));
        Address a = find(store.addresses, x -> x.r_id.equals(f.s("address")) && x.r_userid.equals(u.user_id) && "1".equals(x.r_review));
        if (a == null) throw refuse("请选择收货地址");
        String dining = f.s("diningtime");
        if (store.diningDays().stream().noneMatch(d -> d.get("time").equals(dining))) throw refuse("请选择用餐日期");
        long t = Long.parseLong(dining);
        return how == null ? store.balancePay(u, s, a, t, now()) : store.order(u, s, a, t, how, now());
    }

    /** Fills a bank card from the form once every field has passed, deriving the bank's name and logo from the 开户行 text. */
    private void fillBank(Bank b, Form f) {
        String number = f.need("b_bank", "请填写银行卡号").replace(" ", "");
        if (!number.matches("\\d{12,19}")) throw refuse("请填写正确的银行卡号");
        String holder = f.need("b_name", "请填写银行卡对应的真实姓名"), account = f.need("b_account", "请填写开户行");
        b.b_bank = number;
        b.b_name = holder;
        b.b_account = account;
        b.b_bank_name = account;
        b.b_bank_logo = store.seed.get("bank_default_logo").getAsString();
        for (JsonElement e : store.seed.getAsJsonArray("banks")) {
            JsonObject k = e.getAsJsonObject();
            if (account.contains(k.get("name").getAsString())) {
                b.b_bank_name = k.get("name").getAsString();
                b.b_bank_logo = k.get("logo").getAsString();
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // ---- login and profile
        route("api/mobileCode", f -> {
            String phone = f.s("phone");
            if (!phone.matches("1\\d{10}")) throw refuse("手机号错误");
            Store.Sms last = store.sms.get(phone);
            if (last != null && now() - last.sent < 60) throw refuse("验证码已发送，请60秒后再试");
            Store.Sms s = new Store.Sms();
            s.code = String.format("%06d", random.nextInt(1000000));
            s.sent = now();
            store.sms.put(phone, s);
            System.out.println("SMS code for " + phone + ": " + s.code);
            return ok("短信发送成功", null);
        });
        route("api/reg", f -> {
            String phone = f.need("phone", "请输入手机号");
            String code = f.need("mobile_code", "请输入短信验证码");
            Store.Sms s = store.sms.get(phone);
            if (s == null || !s.code.equals(code)) throw refuse("验证码错误");
            if (now() - s.sent > 300) throw refuse("验证码已过期，请重新获取");
            store.sms.remove(phone);
            User u = store.userByPhone(phone);
            if (u == null) u = store.createUser(phone, store.user(f.s("superior_invite")), now());
            return ok("登录成功", u);
        });
        route("api/getmy", f -> ok(user(f, "id")));
        route("api/edituser", f -> {
            User u = user(f, "id");
            if (f.has("birthday") && !u.birthday.isEmpty() && !f.s("birthday").equals(u.birthday)) {
                throw refuse("生日只能修改一次哦~");
            }
            if (f.has("nickname") && f.s("nickname").isEmpty()) throw refuse("请输入昵称");
            if (f.has("avatar")) u.avatar = f.s("avatar");
            if (f.has("name")) u.name = f.s("name");
            if (f.has("nickname")) u.nickname = f.s("nickname");
            if (f.has("gender")) u.gender = f.s("gender");
            if (f.has("birthday")) u.birthday = f.s("birthday");
            return ok("修改成功", null);
        });
        route("api/upload", f -> {
            if (f.file == null || f.file.length == 0 || !"image".equals(f.fileField)) throw refuse("请选择图片");
            String path = "/uploads/" + store.id("upload") + (f.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            store.files.put(path, f.file);
            return ok("上传成功", path);
        });

        // ---- static content
        route("api/reason/getbanner", f -> ok(store.seed.get("banner")));
        route("api/appli/getablou", f -> {
            JsonElement text = store.seed.getAsJsonObject("texts").get(f.s("type"));
            if (text == null) throw refuse("内容不存在");
            return ok(text);
        });
        route("api/reason/getlist", f -> {
            JsonElement list = store.seed.getAsJsonObject("reasons").get(f.s("type"));
            return ok(list == null ? new ArrayList<>() : list);
        });
        route("api/appli/applic_prod", f -> ok(store.seed.get("products")));
        route("api/appli/areathree", f -> {
            User u = user(f, "a_userid");
            f.need("a_company", "请输入公司名称");
            f.need("a_address", "请输入公司地址");
            String people = f.need("a_people", "请输入公司人数");
            if (!people.matches("\\d{1,6}") || Integer.parseInt(people) < 1) throw refuse("请输入正确的公司人数");
            f.need("a_name", "请输入联系人");
            f.need("a_phone", "请输入联系电话");
            String product = f.need("a_product", "请选择申请产品");
            if (!store.seedHas("products", "ap_name", product)) throw refuse("请选择申请产品");
            f.need("a_description", "请输入申请描述");
            store.message(u, "1", "您申请的" + product + "已提交，我们会尽快与您联系", null, now());
            return ok("申请提交成功", null);
        });
        route("api/address/getaddress", f -> ok(store.seed.get("areas")));
        route("api/address/selectlike", f -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : store.seed.getAsJsonArray("companies")) {
                if (e.getAsJsonObject().get("r_company").getAsString().contains(f.s("company"))) found.add(e);
            }
            return ok(found);
        });

        // ---- menu, goods, comments
        route("api/commo/getlisttype", f -> ok(store.seed.get("types")));
        route("api/commo/getlistpg", f -> {
            User u = store.user(f.s("user_id"));
            String type = f.need("id", "请选择商品类目");
            return ok(store.goods.stream().filter(g -> Store.onSale(g) && type.equals(g.pg_cateid))
                    .map(g -> store.goodsView(g, u)).collect(Collectors.toList()));
        });
        route("api/commo/getfirst", f -> ok(store.goodsView(onSaleGoods(f.s("pg_id")), store.user(f.s("user_id")))));
        route("api/commo/getcomment", f -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Comment c : newest(filter(store.comments, c -> c.c_package_id.equals(f.s("pg_id"))), c -> c.at)) {
                JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
                User author = store.user(c.c_userid);
                o.addProperty("avatar", author.avatar);
                o.addProperty("nickname", author.nickname);
                rows.add(o);
            }
            return ok(page(rows, f));
        });
        route("api/order/addcomment", f -> {
            User u = user(f, "user_id");
            Order o = ownOrder(u, f.s("order_id"));
            if (!"1".equals(o.o_stort)) throw refuse("订单完成后才能评价");
            if (!"0".equals(o.o_comment)) throw refuse("该订单已评价");
            Comment[] posted;
            try {
                posted = GSON.fromJson(f.need("data", "请填写评价内容"), Comment[].class);
            } catch (RuntimeException e) {
                throw refuse("评价内容格式不正确");
            }
            if (posted == null || posted.length == 0) throw refuse("请填写评价内容");
            for (Comment c : posted) {
                if (find(o.o_product_arr, l -> l.pg_id.equals(c.c_package_id)) == null) throw refuse("评价的商品不在该订单中");
                if (c.c_content == null || c.c_content.trim().isEmpty()) throw refuse("请填写评价内容");
            }
            long now = now();
            for (Comment c : posted) {
                c.c_id = store.id("comment");
                c.c_userid = u.user_id;
                c.c_taste = c.c_taste == null ? "0" : c.c_taste;
                c.c_imgarr = c.c_imgarr == null ? "" : c.c_imgarr;
                c.c_ctime = Store.fmt(now, "yyyy-MM-dd HH:mm");
                c.c_uptime = String.valueOf(now);
                c.c_reply = "";
                c.at = now;
                store.comments.add(c);
            }
            o.o_comment = "1";
            return ok("评价成功", null);
        });

        // ---- basket
        route("api/commo/shopping_cart", f -> {
            User u = user(f, "user_id");
            Goods g = onSaleGoods(f.s("pg_id"));
            if ("1".equals(f.s("add_del"))) {
                if (store.usableAddress(u) == null) throw new Refusal(201, "请先添加收货地址，审核通过后才能订餐");
                store.addToCart(u, g.pg_id);
                return ok("已加入购物篮", null);
            }
            if (!"2".equals(f.s("add_del"))) throw refuse("操作类型错误");
            CartRow r = store.cartRow(u, g.pg_id);
            if (r == null) throw refuse("购物篮中没有该商品");
            if (--r.num <= 0) store.cart.remove(r);
            return ok("已从购物篮减少", null);
        });
        route("api/commo/shop_list", f -> {
            User u = user(f, "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (CartRow r : filter(store.cart, r -> r.user_id.equals(u.user_id))) rows.add(store.goodsView(store.goods(r.pg_id), u));
            return ok(rows);
        });
        route("api/commo/sumshoping", f -> {
            Map<String, Integer> num = new HashMap<>();
            num.put("num", store.cartCount(store.user(f.s("user_id"))));
            return ok(num);
        });
        route("api/commo/shopping_del", f -> {
            CartRow r = find(store.cart, x -> x.s_id.equals(f.s("s_id")));
            if (r == null) throw refuse("购物篮中没有该商品");
            store.cart.remove(r);
            return ok("删除成功", null);
        });
        route("api/commo/shop_dele", f -> {
            User u = user(f, "user_id");
            store.cart.removeIf(r -> r.user_id.equals(u.user_id));
            return ok("购物篮已清空", null);
        });

        // ---- checkout and payment
        route("api/settle/pendsettle", f -> {
            User u = user(f, "user_id");
            Settle s = store.settle(u, f.s("shop_arr"), f.s("coupon"));
            JsonObject o = new JsonObject();
            o.addProperty("coupon_price", money(s.less));
            o.addProperty("Total_price", money(s.pay()));
            o.add("timearr", GSON.toJsonTree(store.diningDays()));
            o.add("address", GSON.toJsonTree(store.usableAddress(u)));
            return ok(o);
        });
        route("api/pay/balancepay", f -> ok("支付成功", pay(f, null).o_id));
        route("api/pay/alipay", f -> {
            Order o = pay(f, "支付宝");
            String amount = money(money(o.o_total_cost).subtract(money(o.o_coupon)));
            String biz = "{\"out_trade_no\":\"" + o.o_code + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"订餐订单" + o.o_code + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String info = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2"
                    + "&timestamp=" + Store.fmt(now(), "yyyy-MM-dd HH:mm:ss") + "&version=1.0&biz_content=" + biz;
            return new Result(200, o.o_id, info + "&sign=" + Md5Utils.md5Decode(info));
        });
        route("api/pay/wechat", f -> {
            Order o = pay(f, "微信支付");
            Map<String, String> req = new HashMap<>();
            req.put("appid", "YOUR_WX_APP_ID");
            req.put("partnerid", "YOUR_WX_PARTNER_ID");
            req.put("prepayid", "wx" + o.o_code);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", Md5Utils.md5Decode(o.o_code + random.nextLong()).substring(0, 16));
            req.put("timestamp", String.valueOf(now()));
            req.put("sign", Md5Utils.md5Decode(req.get("appid") + req.get("partnerid") + req.get("prepayid") + req.get("noncestr") + req.get("timestamp")).toUpperCase());
            return new Result(200, o.o_id, req);
        });
        route("api/pay/notify", f -> {
            Order o = find(store.orders, x -> x.o_code.equals(f.s("out_trade_no")));
            if (o == null) throw refuse("订单不存在");
            // A gateway repeats its notification until answered: a paid order stays as it is.
            if (!o.paid) store.paid(o, now());
            return ok("success", null);
        });

        // ---- orders and complaints
        route("api/order/getlist", f -> {
            User u = user(f, "user_id");
            String type = f.s("type");
            return ok(page(newest(filter(store.orders, o -> o.paid && o.o_userid.equals(u.user_id) && o.o_stort.equals(type)), o -> o.at), f));
        });
        route("api/order/getorderfirst", f -> {
            Order o = ownOrder(user(f, "user_id"), f.s("order_id"));
            JsonObject data = new JsonObject();
            data.add("order", GSON.toJsonTree(o));
            // Back office: the state just shown moves on (see the rules at the top).
            if ("0".equals(o.o_stort)) store.deliver(o, now());
            else if (o.complaint != null && "0".equals(o.complaint.c_status)) store.handle(o, now());
            return ok(data);
        });
        route("api/order/addcomplaint", f -> {
            User u = user(f, "c_userid");
            Order o = ownOrder(u, f.s("c_order_id"));
            if (!"0".equals(o.o_complaint)) throw refuse("该订单已投诉");
            if (!"1".equals(o.o_stort)) throw refuse("订单完成后才能投诉");
            String reason = f.need("c_reason", "请选择投诉原因");
            if (reason.split(";").length > 3) throw refuse("投诉原因最多选择3个");
            String description = f.need("c_description", "请填写投诉内容");
            Complaint c = new Complaint();
            c.c_id = store.id("complaint");
            c.c_order_id = o.o_id;
            c.c_userid = u.user_id;
            c.c_reason = reason;
            c.c_description = description;
            c.c_status = "0";
            c.c_time = Store.fmt(now(), "yyyy-MM-dd HH:mm");
            o.complaint = c;
            o.o_complaint = "1";
            o.c_status = "0";
            o.o_stort = "2";
            return ok("投诉已提交，等待处理", null);
        });

        // ---- addresses
        route("api/address/getfirst", f -> {
            User u = user(f, "user_id");
            List<Address> mine = store.addresses(u);
            JsonObject data = new JsonObject();
            if (!mine.isEmpty()) {
                // The default address, else the newest.
                data.addProperty("type", "0");
                data.add("data", GSON.toJsonTree(mine.get(0)));
                store.review(u);
                return ok(data);
            }
            User inviter = store.user(u.inviter);
            Address theirs = inviter == null ? null : store.usableAddress(inviter);
            if (theirs == null) {
                data.addProperty("type", "2");
                return ok(data);
            }
            // Suggest the inviter's company address; the user adds a name and phone to it.
            Address suggested = new Address();
            suggested.r_company = theirs.r_company;
            suggested.r_district = theirs.r_district;
            suggested.r_street = theirs.r_street;
            suggested.r_addesss = theirs.r_addesss;
            suggested.r_type = "1";
            data.addProperty("type", "1");
            data.add("data", GSON.toJsonTree(suggested));
            return ok(data);
        });
        route("api/address/addpost", f -> {
            Address a = new Address();
            a.r_userid = user(f, "r_userid").user_id;
            fillAddress(a, f);
            a.r_id = store.id("address");
            a.r_ctime = a.r_uptime;
            store.addresses.add(a);
            return ok("地址添加成功，等待审核", null);
        });
        route("api/address/editpost", f -> {
            fillAddress(address(f.s("r_id")), f);
            return ok("地址修改成功，等待审核", null);
        });
        route("api/address/del", f -> {
            store.addresses.remove(address(f.s("r_id")));
            return ok("地址删除成功", null);
        });
        route("api/address/getlist", f -> ok(page(store.addresses(user(f, "user_id")), f)));
        route("api/address/ordergetlist", f -> ok(page(filter(store.addresses(user(f, "user_id")), a -> "1".equals(a.r_review)), f)));

        // ---- favourites
        route("api/coll/addcollection", f -> {
            User u = user(f, "user_id");
            Goods g = onSaleGoods(f.s("pg_id"));
            if (!store.isFavourite(u, g.pg_id)) store.favourites.add(new String[]{u.user_id, g.pg_id});
            return ok("收藏成功", null);
        });
        route("api/coll/delcollection", f -> {
            User u = user(f, "user_id");
            store.favourites.removeIf(x -> x[0].equals(u.user_id) && x[1].equals(f.s("pg_id")));
            return ok("已取消收藏", null);
        });
        route("api/coll/getlist", f -> {
            User u = user(f, "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = store.favourites.size() - 1; i >= 0; i--) {
                String[] x = store.favourites.get(i);
                if (x[0].equals(u.user_id)) rows.add(store.goodsView(store.goods(x[1]), u));
            }
            return ok(page(rows, f));
        });

        // ---- coupons
        route("api/coup/getmylist", f -> {
            User u = user(f, "user_id");
            return ok(page(filter(store.coupons, c -> c.user_id.equals(u.user_id) && !c.used && c.expires > now()), f));
        });
        route("api/coup/getmyavai", f -> {
            User u = user(f, "user_id");
            BigDecimal total = f.s("shop_arr").isEmpty() ? money(f.need("Total_price", "请选择结算商品"))
                    : store.settle(u, f.s("shop_arr"), "0").total;
            return ok(page(filter(store.coupons, c -> c.user_id.equals(u.user_id) && Store.usable(c, total)), f));
        });

        // ---- wallet and bank cards
        route("api/bank/banklist", f -> {
            User u = user(f, "id");
            return ok(page(filter(store.banks, b -> b.user_id.equals(u.user_id)), f));
        });
        route("api/bank/addbank", f -> {
            Bank b = new Bank();
            b.user_id = user(f, "b_userid").user_id;
            fillBank(b, f);
            b.b_id = store.id("bank");
            store.banks.add(b);
            return ok("银行卡添加成功", null);
        });
        route("api/bank/editbank", f -> {
            Bank b = find(store.banks, x -> x.b_id.equals(f.s("b_id")));
            if (b == null) throw refuse("银行卡不存在");
            fillBank(b, f);
            return ok("修改成功", null);
        });
        route("api/bank/del", f -> {
            if (!store.banks.removeIf(x -> x.b_id.equals(f.s("b_id")))) throw refuse("银行卡不存在");
            return ok("删除成功", null);
        });
        route("api/bank/bankfirst", f -> {
            Bank b = find(store.banks, x -> x.b_id.equals(f.s("b_id")));
            if (b == null) throw refuse("银行卡不存在");
            return ok(b);
        });
        route("api/ballog/getuserlist", f -> {
            User u = user(f, "user_id");
            String kind = "1".equals(f.s("commission")) ? "1" : "0";
            return ok(page(newest(filter(store.ledger, l -> l.bl_userid.equals(u.user_id) && l.kind.equals(kind)), l -> l.at), f));
        });
        route("api/with/addpost", f -> {
            User u = user(f, "casher");
            Bank b = find(store.banks, x -> x.b_id.equals(f.s("bank")) && x.user_id.equals(u.user_id));
            if (b == null) throw refuse("请选择银行卡");
            String price = f.need("price", "请输入提现金额");
            if (!price.matches("\\d{1,9}") || Integer.parseInt(price) < 100 || Integer.parseInt(price) > 500) {
                throw refuse("提现金额最低100元，最高500元");
            }
            BigDecimal amount = new BigDecimal(price);
            if (money(u.balance).compareTo(amount) < 0) throw refuse("余额不足");
            long now = now();
            String tail = b.b_bank.substring(b.b_bank.length() - 4);
            store.ledger(u, "0", "提现到" + b.b_bank_name + "（尾号" + tail + "）", "1", amount, "1", now);
            store.message(u, "2", "您申请提现¥" + money(amount) + "，正在审核中", null, now);
            return ok("提现申请已提交", null);
        });

        // ---- invite, messages
        route("api/qrcode", f -> {
            User u = user(f, "user_id");
            String path = "/qrcode/" + u.user_id + ".png";
            store.art.put(path, "http://h5.shop.example/#/user/register?user_id=" + u.user_id);
            Map<String, String> data = new HashMap<>();
            data.put("QRcode", path);
            return ok(data);
        });
        route("api/mess/userinvite", f -> {
            User u = user(f, "user_id");
            List<Map<String, String>> rows = new ArrayList<>();
            for (User friend : newest(filter(store.users, x -> u.user_id.equals(x.inviter)), x -> x.at)) {
                Map<String, String> row = new HashMap<>();
                row.put("avatar", friend.avatar);
                row.put("nickname", friend.nickname);
                row.put("ctime", friend.ctime);
                rows.add(row);
            }
            return ok(page(rows, f));
        });
        route("api/mess/usermessage", f -> {
            User u = user(f, "user_id");
            return ok(newest(filter(store.messages, m -> m.user_id.equals(u.user_id)), m -> m.at));
        });
    }
}
