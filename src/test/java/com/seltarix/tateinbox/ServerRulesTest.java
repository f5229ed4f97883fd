package com.seltarix.tateinbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.FoodServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The backend replacement's rules over HTTP form POSTs, on a server of its own (18089, fresh seed). */
public class ServerRulesTest {
    private static final String BASE = "http://127.0.0.1:18089/";
    private static FoodServer server;

    @BeforeClass
    public static void start() {
        server = FoodServer.start(18089);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Posts the form (name, value pairs) to the server at base; returns the ResultBean. */
    static JsonObject postTo(String base, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        return new Gson().fromJson(new String(fetch(new Request.Builder().url(base + path).post(body.build()).build())), JsonObject.class);
    }

    static byte[] fetch(Request request) {
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject post(String path, String... form) {
        return postTo(BASE, path, form);
    }

    private static void refused(String msg, JsonObject r) {
        assertEquals(r.toString(), msg, r.get("msg").getAsString());
        assertTrue(r.toString(), r.get("code").getAsInt() != 200);
    }

    private static JsonElement ok(JsonObject r) {
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r.get("data");
    }

    private static String login(String phone) {
        ok(post("api/mobileCode", "phone", phone, "type", "1"));
        return ok(post("api/reg", "phone", phone, "mobile_code", server.smsCode(phone))).getAsJsonObject().get("user_id").getAsString();
    }

    private static String balance(String me) {
        return ok(post("api/getmy", "id", me)).getAsJsonObject().get("balance").getAsString();
    }

    private static int count(String me) {
        return ok(post("api/commo/sumshoping", "user_id", me)).getAsJsonObject().get("num").getAsInt();
    }

    private static JsonObject cart(String me, String pg, String addDel) {
        return post("api/commo/shopping_cart", "user_id", me, "pg_id", pg, "add_del", addDel);
    }

    private static JsonObject settle(String me, String rows, String coupon) {
        return post("api/settle/pendsettle", "user_id", me, "shop_arr", rows, "coupon", coupon);
    }

    private static JsonObject firstRow(JsonObject pageAnswer) {
        return ok(pageAnswer).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static JsonObject withdraw(String me, String bank, String price) {
        return post("api/with/addpost", "bank", bank, "price", price, "casher", me);
    }

    /** An approved address and a basket of goods 1 x2 and 7 x1 (22 x2 + 6 = 50.00); returns the s_ids. */
    private static String basket(String me, String phone) {
        ok(post("api/address/addpost", "r_userid", me, "r_company", "国贸中心写字楼", "r_name", "钱二", "r_phone", phone,
                "r_district", "朝阳区", "r_street", "建外街道", "r_addesss", "1号楼", "r_type", "1"));
        ok(post("api/address/getfirst", "user_id", me));
        for (String pg : new String[]{"1", "1", "7"}) ok(cart(me, pg, "1"));
        StringBuilder ids = new StringBuilder();
        for (JsonElement g : ok(post("api/commo/shop_list", "user_id", me)).getAsJsonArray()) {
            ids.append(ids.length() == 0 ? "" : ",").append(g.getAsJsonObject().get("s_id").getAsString());
        }
        return ids.toString();
    }

    @Test
    public void loginNeedsTheCodeSentToThatPhone() {
        String phone = "13900040901";
        ok(post("api/mobileCode", "phone", phone, "type", "1"));
        String code = server.smsCode(phone);
        refused("验证码已发送，请60秒后再试", post("api/mobileCode", "phone", phone, "type", "1"));
        refused("验证码错误", post("api/reg", "phone", phone, "mobile_code", code.equals("000000") ? "111111" : "000000"));
        assertEquals("用户0901", ok(post("api/reg", "phone", phone, "mobile_code", code)).getAsJsonObject().get("nickname").getAsString());
        // A code is good for one login; the seeded user logs in like anyone else.
        refused("验证码错误", post("api/reg", "phone", phone, "mobile_code", code));
        assertEquals("1", login("13800000000"));
    }

    @Test
    public void menuBasketAndCheckoutArithmetic() {
        // The menu: goods 9 of type 2 is off sale and not listed.
        assertEquals(2, ok(post("api/commo/getlistpg", "id", "2")).getAsJsonArray().size());
        String phone = "13900040911", me = login(phone);
        assertEquals(201, cart(me, "1", "1").get("code").getAsInt());
        String rows = basket(me, phone);
        assertEquals(3, count(me));
        JsonObject priced = ok(settle(me, rows, "0")).getAsJsonObject();
        assertEquals("50.00", priced.get("Total_price").getAsString());
        assertEquals(7, priced.getAsJsonArray("timearr").size());
        ok(cart(me, "1", "2"));
        assertEquals("28.00", ok(settle(me, rows, "0")).getAsJsonObject().get("Total_price").getAsString());
        ok(cart(me, "1", "2"));
        assertEquals(1, count(me));
        ok(post("api/commo/shop_dele", "user_id", me));
        assertEquals(0, count(me));
    }

    @Test
    public void couponNeedsItsThreshold() {
        String phone = "13900040921", me = login(phone);
        String rows = basket(me, phone);
        ok(cart(me, "1", "2"));
        // 28.00 reaches the 20.00 of 新人专享券 but not the 50.00 of 满50减10.
        JsonArray usable = ok(post("api/coup/getmyavai", "user_id", me, "page", "1", "Total_price", "28.00", "shop_arr", rows))
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, usable.size());
        String coupon = usable.get(0).getAsJsonObject().get("uc_id").getAsString();
        JsonObject priced = ok(settle(me, rows, coupon)).getAsJsonObject();
        assertEquals("5.00", priced.get("coupon_price").getAsString());
        assertEquals("23.00", priced.get("Total_price").getAsString());
        // The tea alone (6.00) doesn't reach it.
        refused("该优惠券不可用", settle(me, rows.substring(rows.lastIndexOf(',') + 1), coupon));
    }

    @Test
    public void balancePayNeedsTheBalanceAndMovesIt() {
        String phone = "13900040931", me = login(phone);
        String rows = basket(me, phone);
        JsonObject priced = ok(settle(me, rows, "0")).getAsJsonObject();
        String[] pay = {"user_id", me, "shop_arr", rows, "coupon", "0", "address", priced.getAsJsonObject("address").get("r_id").getAsString(),
                "diningtime", priced.getAsJsonArray("timearr").get(0).getAsJsonObject().get("time").getAsString()};
        refused("余额不足，请选择其他支付方式", post("api/pay/balancepay", pay));
        server.recharge(me, "60");
        String order = ok(post("api/pay/balancepay", pay)).getAsString();
        assertEquals("10.00", balance(me));
        JsonObject row = firstRow(post("api/ballog/getuserlist", "user_id", me, "page", "1", "commission", "0"));
        assertTrue(row.get("bl_title").getAsString().startsWith("订单支付"));
        assertEquals("50.00", row.get("bl_pirce").getAsString());
        assertEquals(0, count(me));
        assertEquals(order, firstRow(post("api/order/getlist", "user_id", me, "type", "0", "page", "1")).get("o_id").getAsString());
    }

    @Test
    public void withdrawalIsAWholeAmountFrom100To500OfTheBalance() {
        String me = login("13900040941");
        ok(post("api/bank/addbank", "b_userid", me, "b_bank", "6222020200001234", "b_name", "孙三", "b_account", "工商银行望京支行"));
        JsonObject card = firstRow(post("api/bank/banklist", "id", me, "page", "1"));
        assertEquals("工商银行", card.get("b_bank_name").getAsString());
        String bank = card.get("b_id").getAsString();
        refused("请选择银行卡", withdraw(me, "", "100"));
        refused("请输入提现金额", withdraw(me, bank, ""));
        for (String price : new String[]{"99", "501", "100.5", "abc"}) refused("提现金额最低100元，最高500元", withdraw(me, bank, price));
        refused("余额不足", withdraw(me, bank, "100"));
        server.recharge(me, "600");
        ok(withdraw(me, bank, "500"));
        ok(withdraw(me, bank, "100"));
        assertEquals("0.00", balance(me));
        refused("余额不足", withdraw(me, bank, "100"));
        JsonObject row = firstRow(post("api/ballog/getuserlist", "user_id", me, "page", "1", "commission", "0"));
        assertEquals("提现到工商银行（尾号1234）", row.get("bl_title").getAsString());
        assertEquals("1", row.get("bl_addsub").getAsString());
        assertEquals("1", row.get("bl_status").getAsString());
    }
}
