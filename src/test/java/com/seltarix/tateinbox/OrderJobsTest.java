/*
 * Walks the ordering path through the screens: basket edits, then checkout with address, date and
 * coupon, then payment by balance, Alipay and WeChat. After that it covers the three-page orders
 * tab, order detail, review, complaint and the coupon list. Each test seeds a customer and data
 * through Apps and FoodRequest before calling main(), which launches MainActivity into the static
 * main; fragment, basket and the other helpers read that field, so main() must come first. Server
 * data is changed between steps to check how the screens pick it up. Totals follow the prices the
 * checks show: 22 for goods 1, 18 for goods 2 and 25 for goods 3.
 */
package com.seltarix.tateinbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePickerActivity;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.CommentBean;
import com.seltarix.tateinbox.entity.CouponBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.OrderResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.ui.CommentActivity;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.ui.OrderDetailActivity;
import com.seltarix.tateinbox.ui.OrderPayActivity;
import com.seltarix.tateinbox.ui.address.SelectAddressActivity;
import com.seltarix.tateinbox.ui.fragment.OrderItemFragment;
import com.seltarix.tateinbox.ui.fragment.ShopFragment;
import com.seltarix.tateinbox.ui.personal.ComplaintActivity;
import com.seltarix.tateinbox.ui.personal.MyBalanceActivity;
import com.seltarix.tateinbox.ui.personal.MyCouponActivity;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.seltarix.tateinbox.view.dialog.ClearShopDialog;
import com.seltarix.tateinbox.view.dialog.PayDialog;
import com.seltarix.tateinbox.view.dialog.SelectCalendarDialog;
import com.seltarix.tateinbox.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import javax.imageio.ImageIO;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Basket, checkout, payment, orders, review, complaint and coupon jobs, run from the screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Holds the most recent launch; each main() call replaces it, and the helpers always act on
     * it.
     */
    private static MainActivity main;

    @Rule
    public final TestRule screens = Apps.screens();

    private static MainActivity main() {
        return main = launch().get();
    }

    /** A main tab's fragment, or the orders tab's page. */
    private static <F extends Fragment> F fragment(Class<F> cls, int page) {
        // A top-level fragment matches by type alone, so page is ignored for main tabs.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                // Inside each tab, a child fragment must also carry page as its ORDER_POSITION.
                // That is how the orders tab's three pages are told apart (0 配送中, 1 已完成, 2 已投诉).
                if (cls.isInstance(c) && c.getArguments().getInt(OrderItemFragment.ORDER_POSITION) == page) return cls.cast(c);
            }
        }
        // Fails the test instead of returning null when nothing matches.
        throw new AssertionError("no " + cls);
    }

    private static RecyclerView orders(int page) {
        // Looked up again on each call, so the waits that call it repeatedly see the page's
        // current list.
        return fragment(OrderItemFragment.class, page).getView().findViewById(R.id.rcv);
    }

    private static void eq(String expected, Object of, int id) {
        assertEquals(expected, text(of, id));
    }

    /**
     * Unlike the imported click, this asserts that performClick returned true, which happens only
     * when a click listener ran; it then settles for 100.
     */
    private static void click(Object of, int id) {
        assertTrue(view(of, id).performClick());
        Apps.settle(100);
    }

    /**
     * Switches to the basket tab and waits until the first row is bound with a goods name, so
     * callers can read the rows at once. It returns the basket fragment's root view.
     */
    private static View basket() {
        Apps.clickText(main, "购物篮");
        View shop = fragment(ShopFragment.class, 0).getView();
        RecyclerView rcv = shop.findViewById(R.id.rcv);
        Apps.waitFor(() -> rcv.getChildCount() > 0 && rcv.getChildAt(0).findViewById(R.id.tvGoodsName) != null);
        return shop;
    }

    /** A new customer's basket, goods 1 x2 and 2 x1, all taken to checkout. */
    private static OrderPayActivity payPage(String phone) {
        // The goods go in before main() launches, so the basket tab loads them. Selecting all and
        // paying opens checkout at 22 × 2 + 18 = 62.
        customer(phone);
        add("1", 2);
        add("2", 1);
        main();
        View shop = basket();
        click(shop, R.id.llCheck);
        click(shop, R.id.btnToPay);
        return routed(OrderPayActivity.class);
    }

    private static String day(long daysLater, String pattern) {
        // Adds daysLater × 86,400,000 ms to now and formats the result in the CHINA locale; for
        // example, day(2, "MM月dd日") gives the date two days ahead.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() + daysLater * 86400000L));
    }

    @Test
    public void basketSelectTotalStepperDeleteAndClear() {
        // Quantities 2, 1 and 1 give a badge of 4.
        customer("13900020001");
        add("1", 2);
        add("2", 1);
        add("3", 1);
        main();
        await("4", () -> badge(main));
        View shop = basket();
        // The basket total is reached through the pay button's parent, because each list row has
        // its own tvPrice.
        TextView total = ((View) view(shop, R.id.btnToPay).getParent()).findViewById(R.id.tvPrice);
        RecyclerView rcv = shop.findViewById(R.id.rcv);
        assertEquals(3, rcv.getAdapter().getItemCount());
        View row1 = rcv.getChildAt(0);
        eq("红烧排骨饭", row1, R.id.tvGoodsName);
        eq("¥ 22.00", row1, R.id.tvPrice);
        eq("2", row1, R.id.etNumber);

        // One row, then all (22x2 + 18 + 25); the stepper of a selected row moves total and badge.
        click(row1, R.id.ivCb);
        // The first row alone is 22 × 2 = 44; selecting all adds 18 + 25 for 87.
        assertEquals("¥ 44", total.getText().toString());
        click(shop, R.id.llCheck);
        assertEquals("¥ 87", total.getText().toString());
        // Row 2 (18) goes to quantity 2, so the total becomes 87 + 18 = 105 and the badge 5; the
        // minus tap undoes both.
        click(rcv.getChildAt(1), R.id.tvPlus);
        await("¥ 105", () -> total.getText().toString());
        await("5", () -> badge(main));
        click(rcv.getChildAt(1), R.id.tvMinus);
        await("¥ 87", () -> total.getText().toString());
        eq("1", rcv.getChildAt(1), R.id.etNumber);
        // At 1 the minus button asks nothing.
        click(rcv.getChildAt(1), R.id.tvMinus);
        // Gives any request from the tap time to finish before checking that the quantity is still
        // 1 and the badge still 4.
        Apps.settle(300);
        eq("1", rcv.getChildAt(1), R.id.etNumber);
        assertEquals("4", badge(main));

        // The swipe menu's 删除 takes one row away.
        click(rcv.getChildAt(0), R.id.rlDelete);
        // Row 1 (2 × 22) is removed, leaving 18 + 25 = 43 and a badge of 2; the next dish moves up
        // to child 0.
        await("删除成功");
        await("宫保鸡丁饭", () -> text(rcv.getChildAt(0), R.id.tvGoodsName));
        assertEquals("¥ 43", total.getText().toString());
        await("2", () -> badge(main));

        // 清空 asks first; the empty basket shows its empty view, whose 去订餐 goes to the menu tab.
        click(shop, R.id.tvClearShop);
        click(dialog(ClearShopDialog.class), R.id.btnSure);
        await("购物篮已清空");
        Apps.waitFor(() -> Apps.findText(shop, "购物篮空空如也") != null);
        assertEquals("¥ 0", total.getText().toString());
        // An empty basket shows an empty badge text, not "0".
        await("", () -> badge(main));
        Apps.clickText(main, "去订餐");
        // The basket fragment being hidden shows that 去订餐 switched tabs.
        assertTrue(fragment(ShopFragment.class, 0).isHidden());
    }

    @Test
    public void checkoutChoosesAddressDateCouponThenPaysFromBalance() {
        OrderPayActivity pay = payPage("13900020002");
        eq("望京科技园A座", pay, R.id.tvCompanyName);
        eq("朝阳区望京街道望京东路8号\n赵一 13900020002", pay, R.id.tvAddress);
        RecyclerView lines = pay.findViewById(R.id.rcv);
        assertEquals(2, lines.getChildCount());
        eq("¥ 18", lines.getChildAt(1), R.id.tvAmount);
        eq("¥ 62", pay, R.id.tvTotal);
        eq(day(0, "yyyy-MM-dd"), pay, R.id.tvRili);

        // Another approved address.
        String id = SpUserUtils.getUserId();
        call(cb -> FoodRequest.addAddress("国贸中心写字楼", "钱二", "13900020012", "朝阳区", "建外街道", "建国门外大街1号", "0", cb));
        firstAddress();
        click(pay, R.id.rlSelectAddress);
        SelectAddressActivity select = routed(SelectAddressActivity.class);
        // Waits for both addresses to be listed before picking one by company name; the pick
        // returns straight to checkout.
        Apps.waitFor(() -> ((RecyclerView) select.findViewById(R.id.rcv)).getChildCount() == 2);
        Apps.clickText(select, "国贸中心写字楼");
        eq("国贸中心写字楼", pay, R.id.tvCompanyName);

        // The third of the server's seven dining dates.
        click(pay, R.id.rlSelectDate);
        Dialog calendar = dialog(SelectCalendarDialog.class);
        GridView days = calendar.findViewById(R.id.gv);
        // Seven dates are offered. Clicking position 2 and confirming sets the date two days from
        // today.
        assertEquals(7, days.getAdapter().getCount());
        days.performItemClick(days.getChildAt(2), 2, 2);
        click(calendar, R.id.btnSure);
        eq(day(2, "yyyy-MM-dd"), pay, R.id.tvRili);

        // A coupon from my coupons in select mode: 满50减10 takes the total to 52.
        click(pay, R.id.rlSelectYhq);
        MyCouponActivity coupons = routed(MyCouponActivity.class);
        RecyclerView offered = coupons.findViewById(R.id.rcv);
        Apps.waitFor(() -> offered.getChildCount() == 2);
        // Goes up two parents from the 满50.00可用 text to that coupon's row, to reach the row's use
        // button.
        click(Apps.findText(offered, "满50.00可用").getParent().getParent(), R.id.btnUseCoupon);
        eq("满50.00减10.00", pay, R.id.tvUserCoupon);
        eq("¥ 52", pay, R.id.tvTotal);

        // 去支付: the pay dialog shows the total and the balance.
        click(pay, R.id.btnPay);
        Dialog payDialog = dialog(PayDialog.class);
        // A new customer's balance is 0.00.
        await("支付：¥52.00       余额：¥0.00", () -> text(payDialog, R.id.tvBalancePay));
        eq("支付：¥52.00", payDialog, R.id.tvPay1);

        // From the balance: refused while it is short, paid once topped up.
        click(payDialog, R.id.rlBalance);
        click(payDialog, R.id.tvSure);
        // The refusal keeps the dialog open, so the same dialog is confirmed again after a top-up
        // of 100.
        await("余额不足，请选择其他支付方式");
        assertTrue(payDialog.isShowing());
        Apps.server.recharge(id, "100");
        click(payDialog, R.id.tvSure);
        await("订单支付成功");
        // Paying closes checkout, empties the basket and badge, and opens the order's detail.
        assertTrue(pay.isFinishing());
        await("", () -> badge(main));
        Apps.waitFor(() -> Apps.findText(fragment(ShopFragment.class, 0).getView(), "购物篮空空如也") != null);
        OrderDetailActivity detail = routed(OrderDetailActivity.class);
        // The status carries the dining date picked earlier, two days out.
        await("配送中(" + day(2, "MM月dd日") + ")", () -> text(detail, R.id.tvStatus));
        eq("¥ 52", detail, R.id.tvLastFee);
        // The balance paid it: 100.00 - 52.00.
        Apps.clickText(main, "我的");
        tap(view(main, R.id.llBalance));
        MyBalanceActivity balance = routed(MyBalanceActivity.class);
        await("48.00", () -> text(balance, R.id.tvBalance));
    }

    @Test
    public void checkoutRefusesNoSelectionOrAddressAndOffersOnlyReachedCoupons() {
        customer("13900020005");
        // One goods 1 in the basket, at 22.00. The only address is then deleted, so checkout opens
        // without one.
        add("1", 1);
        String rId = firstAddress().getData().getData().getR_id();
        call(cb -> FoodRequest.deleteAddress(rId, cb));
        main();
        View shop = basket();
        click(shop, R.id.btnToPay);
        // Paying with nothing selected is refused on the basket tab itself.
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        click(shop, R.id.llCheck);
        click(shop, R.id.btnToPay);
        OrderPayActivity pay = routed(OrderPayActivity.class);
        // With no address, the company name is left empty.
        eq("", pay, R.id.tvCompanyName);
        // 22.00 reaches the 20.00 of 新人专享券 but not the 50.00 of 满50减10: one coupon is offered.
        click(pay, R.id.rlSelectYhq);
        RecyclerView offered = routed(MyCouponActivity.class).findViewById(R.id.rcv);
        Apps.waitFor(() -> Apps.findText(offered, "满20.00可用") != null);
        assertEquals(1, offered.getAdapter().getItemCount());
        click(pay, R.id.btnPay);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The address check runs before the pay dialog would open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void alipayEndsUnpaidAndAWechatPaymentTheGatewayConfirmedOpensThePaidOrder() throws Exception {
        OrderPayActivity pay = payPage("13900020003");
        // Alipay, the dialog's default: the SDK answers unpaid (no payment app here).
        click(pay, R.id.btnPay);
        Dialog first = dialog(PayDialog.class);
        click(first, R.id.tvSure);
        await("订单支付失败");
        // After the failure, the dialog is closed, checkout stays open and no activity is started.
        assertFalse(first.isShowing() || pay.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // WeChat: the SDK opens WeChat's pay screen with the server's prepay id ("wx" + the order code); the page stays.
        installWeChat();
        click(pay, R.id.btnPay);
        Dialog second = dialog(PayDialog.class);
        click(second, R.id.rlWx);
        click(second, R.id.tvSure);
        // Waits until the SDK's start intent is recorded, then checks that it targets WeChat's
        // package.
        Apps.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent weChat = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertFalse(second.isShowing() || pay.isFinishing());
        // The gateway's notification for that order code has the server mark the order paid.
        String code = weChat.getStringExtra("_wxapi_payreq_prepayid").substring(2);
        // Posts out_trade_no straight to the notify endpoint, as the gateway would, and closes the
        // response.
        new OkHttpClient().newCall(new Request.Builder().url(app().getString(R.string.base_url) + "api/pay/notify")
                .post(new FormBody.Builder().add("out_trade_no", code).build()).build()).execute().close();

        // WeChat's answer for a paid order, sent through the SDK's channel to the app's entry screen.
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's code for a successful payment.
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        assertTrue(MMessageActV2.send(app(), args));
        // The entry screen finishes at once; checkout closes and the detail opens for the same
        // order code, paid by WeChat.
        assertTrue(routed(WXPayEntryActivity.class).isFinishing());
        assertTrue(pay.isFinishing());
        OrderDetailActivity detail = routed(OrderDetailActivity.class);
        await(code, () -> text(detail, R.id.tvOrderNo));
        eq("微信支付", detail, R.id.tvPayType);
    }

    @Test
    public void ordersTabListsThreeStatesPagesAndOpensDetail() {
        String id = customer("13900020004");
        // Two delivered orders, of goods 2 (18) and goods 3 (25); the complaint moves the second
        // to the 已投诉 page.
        String delivered = deliveredOrder(id, "2"), complained = deliveredOrder(id, "3");
        call(cb -> FoodRequest.addOrderTs(complained, "送餐超时", "晚了一小时", cb));
        // Eleven paid orders of goods 1 (22): the 配送中 page shows ten and leaves one for its second
        // page.
        for (int i = 0; i < 11; i++) paidOrder(id, null, "1");
        main();
        Apps.clickText(main, "订单");
        RecyclerView going = orders(0);
        Apps.waitFor(() -> going.getAdapter().getItemCount() == 10);
        View row = going.getChildAt(0);
        eq("配送中", row, R.id.tvStatus);
        assertTrue(text(row, R.id.tvOrderNo).startsWith("订单号："));
        eq("¥ 22", row, R.id.tvTotal);
        // Scrolling to the end loads page 2; when that fails (network down), the next scroll asks for it again.
        offline(() -> going.scrollBy(0, 100000));
        // Scrolling back a little and then to the end again starts the load-more once more.
        going.scrollBy(0, -100);
        going.scrollBy(0, 100000);
        Apps.waitFor(() -> going.getAdapter().getItemCount() == 11);

        tap(view(main, R.id.llWanC));
        // The 已完成 page holds only the 18 order.
        Apps.waitFor(() -> orders(1).getChildCount() == 1 && orders(1).getAdapter().getItemCount() == 1);
        eq("已完成", orders(1).getChildAt(0), R.id.tvStatus);
        eq("¥ 18", orders(1).getChildAt(0), R.id.tvTotal);
        tap(view(main, R.id.llTs));
        Apps.waitFor(() -> orders(2).getChildCount() == 1 && orders(2).getChildAt(0).findViewById(R.id.tvStatus) != null);
        eq("待处理", orders(2).getChildAt(0), R.id.tvStatus);
        // The complained order opens with its own id, and its paid amount is 25.
        assertTrue(orders(2).getChildAt(0).performClick());
        OrderDetailActivity detail = routed(OrderDetailActivity.class);
        assertEquals(complained, detail.getIntent().getStringExtra("order_id"));
        await("¥ 25", () -> text(detail, R.id.tvLastFee));
    }

    /** The first order of the orders tab's page (0 配送中, 1 已完成), opened by its 查看详情. */
    private static OrderDetailActivity detailFromOrdersTab(int page) {
        Apps.clickText(main, "订单");
        // Page 0 is shown by default; page 1 needs the 已完成 switch first.
        if (page == 1) click(main, R.id.llWanC);
        // Waits for a bound row with its btnDetail, then for the detail's order number, so callers
        // read a loaded detail.
        Apps.waitFor(() -> orders(page).getChildCount() > 0 && orders(page).getChildAt(0).findViewById(R.id.btnDetail) != null);
        click(orders(page).getChildAt(0), R.id.btnDetail);
        OrderDetailActivity detail = routed(OrderDetailActivity.class);
        Apps.waitFor(() -> !text(detail, R.id.tvOrderNo).isEmpty());
        return detail;
    }

    @Test
    public void orderDetailShowsTheOrderAndDialsTheCourier() {
        // Goods 1 and 2 come to 22 + 18 = 40.00; with 5.00 off, 35 is paid.
        paidOrder(customer("13900020006"), "20.00", "1", "2");
        main();
        OrderDetailActivity detail = detailFromOrdersTab(0);
        RecyclerView lines = detail.findViewById(R.id.rcvShop);
        Apps.waitFor(() -> lines.getChildCount() == 2);
        eq("宫保鸡丁饭", lines.getChildAt(1), R.id.tvGoodsName);
        eq("¥ 18", lines.getChildAt(1), R.id.tvAmount);
        eq("望京科技园A座", detail, R.id.tvCompanyName);
        eq("赵一    13900020006", detail, R.id.tvNameAndPhone);
        // The order number is 18 digits.
        assertTrue(text(detail, R.id.tvOrderNo).matches("\\d{18}"));
        assertTrue(text(detail, R.id.tvOrderTime).startsWith(day(0, "yyyy-MM-dd ")));
        eq("余额支付", detail, R.id.tvPayType);
        eq("¥ 40.00", detail, R.id.tvTotalFee);
        eq("¥ 5.00", detail, R.id.tvLess);
        eq("¥ 35", detail, R.id.tvLastFee);
        eq("配送中(" + day(0, "MM月dd日") + ")", detail, R.id.tvStatus);
        // With no courier yet, the name reads 调配中 and the phone is hidden.
        eq("调配中", detail, R.id.tvPsyName);
        assertEquals(View.GONE, view(detail, R.id.tvPhone).getVisibility());

        // Once shown, the order gets a courier and is delivered: opened again, it offers the dialer.
        OrderDetailActivity again = detailFromOrdersTab(0);
        eq("已完成(" + day(0, "MM月dd日") + ")", again, R.id.tvStatus);
        assertTrue(text(again, R.id.tvPsyName).endsWith("师傅"));
        assertTrue(view(again, R.id.llComment).isShown() && view(again, R.id.llTs).isShown());
        click(again, R.id.tvPhone);
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries one of the two accepted tel: numbers.
        assertTrue(dial.getData().toString().matches("tel:1390000000[12]"));
    }

    /** Taps the row's add-photo cell, picks the file in the picker and hands its answer back. */
    private static void pickPhoto(CommentActivity comment, View row, File file) {
        GridView grid = row.findViewById(R.id.photoGrid);
        // The last cell of the photo grid is the add cell. Its click starts the picker for a
        // result, which Robolectric records instead of running.
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).performClick());
        ShadowActivity.IntentForResult forResult = shadowOf(comment).getNextStartedActivityForResult();
        Activity picker = open(ImagePickerActivity.class, forResult.intent);
        // The file's cell is found by its name text; the cell's parent is the picker's grid.
        View cell = (View) Apps.findText(picker.getWindow().getDecorView(), file.getName()).getParent();
        GridView files = (GridView) cell.getParent();
        files.performItemClick(cell, files.getPositionForView(cell), 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the review screen as its answer.
        shadowOf(comment).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void reviewAnOrderWithStarsTextAndPhotos() throws Exception {
        // Goods 1 and 4 are delivered, so the order sits on the 已完成 page.
        deliveredOrder(customer("13900020007"), "1", "4");
        // A photo in Pictures, of noise so that Luban compresses it (over 100 KB).
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dish.jpg");
        assertTrue(photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs());
        BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(1);
        // Random(1) draws the same noise on every run. Noise compresses poorly as JPEG, which
        // keeps the file over 100 KB.
        for (int y = 0; y < 600; y++) for (int x = 0; x < 600; x++) img.setRGB(x, y, noise.nextInt(0xffffff));
        ImageIO.write(img, "jpg", photo);
        assertTrue(photo.length() > 100 * 1024);

        main();
        OrderDetailActivity detail = detailFromOrdersTab(1);
        click(detail, R.id.llComment);
        CommentActivity comment = routed(CommentActivity.class);
        RecyclerView rows = comment.findViewById(R.id.rcv);
        // Text is checked before photos: the first refusal asks for content, the second for
        // images.
        click(comment, R.id.btnSubmit);
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((TextView) row(rows, "红烧排骨饭").findViewById(R.id.etContent)).setText("排骨很香");
        // Child 3 of the rating bar is its fourth star.
        assertTrue(((ViewGroup) row(rows, "红烧排骨饭").findViewById(R.id.ratingBar)).getChildAt(3).performClick());
        ((TextView) row(rows, "黄焖鸡米饭").findViewById(R.id.etContent)).setText("分量足");
        click(comment, R.id.btnSubmit);
        assertEquals("请上传评价图片", ShadowToast.getTextOfLatestToast());

        // A photo per dish, picked, compressed, uploaded: shown before the add cell.
        for (String dish : new String[]{"红烧排骨饭", "黄焖鸡米饭"}) {
            pickPhoto(comment, row(rows, dish), photo);
            // A count of 2 means the uploaded photo plus the add cell; item 0 holds the server
            // path under /uploads/.
            Apps.waitFor(() -> ((GridView) row(rows, dish).findViewById(R.id.photoGrid)).getAdapter().getCount() == 2);
            Object shown = ((GridView) row(rows, dish).findViewById(R.id.photoGrid)).getAdapter().getItem(0);
            assertTrue(shown.toString().startsWith("/uploads/"));
        }
        // A row recycled for the other dish shows that dish's text, and typing there changes that dish alone.
        RecyclerView.ViewHolder recycled = rows.getChildViewHolder(row(rows, "红烧排骨饭"));
        // Binding the first dish's holder at the other dish's position makes it act as a recycled
        // row.
        rows.getAdapter().bindViewHolder(recycled, rows.getChildViewHolder(row(rows, "黄焖鸡米饭")).getAdapterPosition());
        TextView content = recycled.itemView.findViewById(R.id.etContent);
        assertEquals("分量足", content.getText().toString());
        content.setText("分量足，很香");
        click(comment, R.id.btnSubmit);
        await("提交评价成功");
        // Each review is read back as the newest one for its goods id.
        assertEquals("排骨很香", newestReview("1"));
        assertEquals("分量足，很香", newestReview("4"));
        assertTrue(comment.isFinishing());
        // The detail reloads: reviewed, so 评价 is gone.
        Apps.waitFor(() -> view(detail, R.id.llComment).getVisibility() == View.GONE);
    }

    private static String newestReview(String goodsId) {
        // Takes the first entry of page 1 of the goods' reviews.
        return Apps.<CommListBean<CommentBean>>call(cb -> FoodRequest.getCommList(goodsId, 1, cb)).getData().getData().get(0).getC_content();
    }

    @Test
    public void complainWithReasonTagsAndText() {
        // Goods 2 and 3 are delivered, so the order is on the 已完成 page.
        deliveredOrder(customer("13900020008"), "2", "3");
        main();
        OrderDetailActivity detail = detailFromOrdersTab(1);
        click(detail, R.id.llTs);
        ComplaintActivity complaint = routed(ComplaintActivity.class);
        ViewGroup tags = complaint.findViewById(R.id.flowLayout);
        // Six reason tags are loaded, 送餐超时 first.
        Apps.waitFor(() -> tags.getChildCount() == 6);
        assertEquals("送餐超时", ((TextView) tags.getChildAt(0)).getText().toString());
        click(complaint, R.id.btnSubmit);
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        // Tags 0 and 2 are chosen; the detail later shows these two, with 口味不佳 second.
        assertTrue(tags.getChildAt(0).performClick());
        assertTrue(tags.getChildAt(2).performClick());
        click(complaint, R.id.btnSubmit);
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        ((TextView) view(complaint, R.id.etContent)).setText("送到时已经凉了");
        click(complaint, R.id.btnSubmit);
        await("投诉已提交，等待处理");
        assertTrue(complaint.isFinishing());

        // The detail reloads as a pending complaint, with the reasons as tags and the text.
        await("待处理(" + day(0, "MM月dd日") + ")", () -> text(detail, R.id.tvStatus));
        eq("送到时已经凉了", detail, R.id.tvDes);
        ViewGroup shown = detail.findViewById(R.id.flowLayout);
        assertEquals(2, shown.getChildCount());
        assertEquals("口味不佳", ((TextView) shown.getChildAt(1)).getText().toString());

        // The orders tab lists it under 已投诉, handled by now.
        main();
        Apps.clickText(main, "订单");
        click(main, R.id.llTs);
        Apps.waitFor(() -> orders(2).getChildCount() == 1 && orders(2).getChildAt(0).findViewById(R.id.tvStatus) != null);
        eq("已处理", orders(2).getChildAt(0), R.id.tvStatus);
    }

    @Test
    public void myCouponsListAndUse() {
        customer("13900020009");
        main();
        Apps.clickText(main, "我的");
        click(main, R.id.cvYhq);
        MyCouponActivity coupons = routed(MyCouponActivity.class);
        eq("我的优惠券", coupons, R.id.title_text);
        RecyclerView rows = coupons.findViewById(R.id.rcv);
        // Two coupon kinds are listed; the first is held twice, the second only once, so its count
        // is hidden.
        Apps.waitFor(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        eq("2张", first, R.id.tvNumber);
        assertFalse(view(second, R.id.llNum).isShown());
        eq("新人专享券", first, R.id.tvTitle);
        eq("¥ 5.00", first, R.id.tvLess);
        eq("满20.00可用", first, R.id.tvFull);
        assertTrue(text(second, R.id.tvTime).startsWith("有效期至 20"));
        eq("立即使用", second, R.id.btnUseCoupon);
        click(second, R.id.btnUseCoupon);
        assertTrue(coupons.isFinishing());
        // Using a coupon closes the list and starts MainActivity on tab 1, the menu tab.
        Intent toMenu = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMenu.getComponent().getClassName());
        assertEquals(1, toMenu.getIntExtra(MainActivity.MAIN_TAB_POSITION, 0));
    }
}
