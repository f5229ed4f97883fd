package com.seltarix.tateinbox;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.seltarix.tateinbox.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money and invitation jobs (J25-J28, J31, J32, J35), run from the Mine tab against the shared server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    @Rule
    public final TestRule screens = Apps.screens();

    /** A form POST straight to the shared server: setup no screen of the app makes, and checks. */
    private static JsonObject http(String path, String... form) {
        return ServerRulesTest.postTo(app().getString(R.string.base_url), path, form);
    }

    /** Registers the phone as invited by the inviter (the H5 page sends superior_invite). */
    private static String friend(String inviter, String phone) {
        http("api/mobileCode", "phone", phone, "type", "1");
        return http("api/reg", "phone", phone, "mobile_code", Apps.server.smsCode(phone), "superior_invite", inviter)
                .getAsJsonObject("data").get("user_id").getAsString();
    }

    /** Opens the launcher's Mine tab and taps the entry; returns the screen it opens. */
    private static ActivityController<? extends Activity> fromMine(int entry) {
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        forgetRouted();
        // The app drops a tap within a second of the last one (FoodUtils.isFastClick).
        Apps.settle(1000);
        main.findViewById(entry).performClick();
        return next();
    }

    /** Builds the screen that the last navigation started. */
    private static ActivityController<? extends Activity> next() {
        Intent intent = routed();
        assertNotNull("no screen started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and waits for the toast it leads to. */
    private static String toast(View v) {
        Apps.settle(0); // ButterKnife takes a view's next tap only once the looper has run
        ShadowToast.reset();
        v.performClick();
        Apps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and waits for a new dialog holding the id (a loading dialog may come first). */
    private static Dialog dialog(View v, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        Apps.settle(0);
        v.performClick();
        Apps.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    @Test
    public void balanceShowsTheFigureAndPagesItsHistory() {
        String me = Apps.login("13900040001");
        for (int i = 1; i <= 11; i++) Apps.server.recharge(me, String.valueOf(i * 10));
        Activity a = fromMine(R.id.llBalance).get();
        Apps.waitFor(() -> "660.00".equals(text(a, R.id.tvBalance)) && rows(a) == 10);
        View newest = list(a).getChildAt(0);
        assertEquals("账户充值", text(newest, R.id.tvTitle));
        assertEquals("+110.00", text(newest, R.id.tvMoney));
        assertEquals(View.GONE, newest.findViewById(R.id.tvStatus).getVisibility());
        // Scrolling to the end loads page 2, the eleventh row.
        list(a).scrollBy(0, 10000);
        Apps.waitFor(() -> rows(a) == 11);
    }

    @Test
    public void commissionShowsWhatInvitedFriendsOrdersEarn() {
        // Read only: the seeded user, whose invited friend 小李 has a paid order.
        String me = Apps.login("13800000000");
        String total = http("api/getmy", "id", me).getAsJsonObject("data").get("commission").getAsString();
        Activity a = fromMine(R.id.cvFy).get();
        Apps.waitFor(() -> total.equals(text(a, R.id.tvFenY)) && rows(a) > 0);
        assertTrue(Float.parseFloat(total) > 0);
        assertNotNull(Apps.findText(list(a), "好友小李下单分佣"));
    }

    @Test
    public void bankCardsAreAddedCheckedEditedAndDeleted() {
        Apps.login("13900040021");
        Activity balance = fromMine(R.id.llBalance).get();
        balance.findViewById(R.id.llMyBankList).performClick();
        Activity banks = next().get();
        Apps.waitFor(() -> Apps.findText(list(banks), "哎呦～您还没有添加银行卡～") != null);
        String[][] cards = {{"6222020200001234", "吴六", "工商银行望京支行"}, {"6225880100005678", "吴六", "招商银行国贸支行"}};
        for (String[] card : cards) {
            banks.findViewById(R.id.btnBottom).performClick();
            Activity add = next().get();
            assertEquals("请填写银行卡号", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etBankCard, card[0]);
            assertEquals("请填写银行卡对应的真实姓名", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etName, card[1]);
            assertEquals("请填写开户行", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etKhh, card[2]);
            assertEquals("银行卡添加成功", toast(add.findViewById(R.id.btnSave)));
            assertTrue(add.isFinishing());
        }
        Apps.waitFor(() -> rows(banks) == 2
                && ((ImageView) list(banks).getChildAt(1).findViewById(R.id.ivBankImage)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(Apps.findText(list(banks), "招商银行"));
        assertNotNull(Apps.findText(list(banks), "尾号（5678）"));
        // Edit the first card from its row.
        list(banks).getChildAt(0).findViewById(R.id.rlItem).performClick();
        Activity edit = next().get();
        assertEquals("6222020200001234", text(edit, R.id.etBankCard));
        type(edit, R.id.etKhh, "建设银行望京支行");
        assertEquals("银行卡修改成功", toast(edit.findViewById(R.id.btnSave)));
        Apps.waitFor(() -> Apps.findText(list(banks), "建设银行") != null);
        // Delete the second card from its swipe menu, after confirming.
        Dialog confirm = dialog(list(banks).getChildAt(1).findViewById(R.id.rlDelete), R.id.btnCancel);
        assertEquals("银行卡删除成功", toast(confirm.findViewById(R.id.btnSure)));
        Apps.waitFor(() -> rows(banks) == 1 && Apps.findText(list(banks), "招商银行") == null);
    }

    @Test
    public void withdrawalToAPickedCardMovesTheBalance() {
        String me = Apps.login("13900040031");
        http("api/bank/addbank", "b_userid", me, "b_bank", "6222020200004321", "b_name", "郑七", "b_account", "工商银行上地支行");
        Apps.server.recharge(me, "300");
        ActivityController<? extends Activity> balanceScreen = fromMine(R.id.llBalance);
        Activity balance = balanceScreen.get();
        Apps.waitFor(() -> "300.00".equals(text(balance, R.id.tvBalance)) && rows(balance) == 1);
        balance.findViewById(R.id.tvApplyCash).performClick();
        balanceScreen.pause();
        Activity cash = next().get();
        assertEquals("请选择银行卡", toast(cash.findViewById(R.id.btnCash)));
        cash.findViewById(R.id.rlSelectBankCard).performClick();
        Activity pick = next().get();
        Apps.waitFor(() -> rows(pick) == 1);
        assertEquals("尾号（4321）", text(list(pick).getChildAt(0), R.id.tvBankNo));
        list(pick).getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("工商银行", text(cash, R.id.tvBank));
        assertEquals("请输入提现金额", toast(cash.findViewById(R.id.btnCash)));
        String[][] refusals = {{"99", "提现金额最低100元，最高500元"}, {"501", "提现金额最低100元，最高500元"}, {"400", "余额不足"}};
        for (String[] r : refusals) {
            type(cash, R.id.etAmount, r[0]);
            assertEquals(r[1], toast(cash.findViewById(R.id.btnCash)));
        }
        type(cash, R.id.etAmount, "100");
        dialog(cash.findViewById(R.id.btnCash), R.id.btnSure).findViewById(R.id.btnSure).performClick();
        assertTrue(cash.isFinishing());
        // Back on the balance screen: the figure follows at once, the history on a pull.
        balanceScreen.resume();
        pull(balance.findViewById(R.id.refreshLayout));
        Apps.waitFor(() -> "200.00".equals(text(balance, R.id.tvBalance)) && rows(balance) == 2);
        View row = list(balance).getChildAt(0);
        assertEquals("提现到工商银行（尾号4321）", text(row, R.id.tvTitle));
        assertEquals("-100.00", text(row, R.id.tvMoney));
        assertEquals("审核中", text(row, R.id.tvStatus));
    }

    @Test
    public void invitedFriendsAreListed() {
        String me = Apps.login("13900040041");
        friend(me, "13900040042");
        friend(me, "13900040043");
        Activity a = fromMine(R.id.cvMyFriend).get();
        Apps.waitFor(() -> rows(a) == 2);
        assertNotNull(Apps.findText(list(a), "用户0042"));
        assertNotNull(Apps.findText(list(a), "用户0043"));
        assertTrue(text(list(a).getChildAt(0), R.id.tvRegTime).matches("注册时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void qrCodeIsShownSavedWithPermissionAndShared() throws Exception {
        String me = Apps.login("13900040051");
        Activity a = fromMine(R.id.ivQr).get();
        // The server's image replaces the placeholder shape.
        Apps.waitFor(() -> ((ImageView) a.findViewById(R.id.ivQrCode)).getDrawable() instanceof BitmapDrawable);
        // Without the storage permission the request is made; refused, it toasts.
        a.findViewById(R.id.btnSave).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        ShadowToast.reset();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启文件存储权限！！！", ShadowToast.getTextOfLatestToast());
        // Granted, the server's image is saved.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String saved = toast(a.findViewById(R.id.btnSave));
        assertTrue(saved, saved.startsWith("图片已保存至"));
        byte[] served = ServerRulesTest.fetch(new Request.Builder().url(app().getString(R.string.base_url) + "qrcode/" + me + ".png").build());
        assertArrayEquals(served, Files.readAllBytes(new File(saved.substring("图片已保存至".length())).toPath()));
        // Share opens the share dialog; the target app can't be reached here.
        assertEquals("分享失败", toast(dialog(a.findViewById(R.id.btnShare), R.id.llWx).findViewById(R.id.llWx)));
    }

    @Test
    public void outletApplicationChecksEveryFieldThenSucceeds() {
        Apps.login("13900040061");
        Activity a = fromMine(R.id.cvSq).get();
        View apply = a.findViewById(R.id.btnApply);
        int[] fields = {R.id.etCName, R.id.etDAddress, R.id.etNumber, R.id.etName, R.id.etPhone};
        String[] values = {"上地信息产业基地", "上地十街10号", "120", "冯八", "13900040061"};
        String[] missing = {"请输入公司名称", "请输入公司地址", "请输入公司人数", "请输入联系人", "请输入联系电话"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(missing[i], toast(apply));
            type(a, fields[i], values[i]);
        }
        assertEquals("请选择申请产品", toast(apply));
        dialog(a.findViewById(R.id.rlSelectProduct), R.id.wheel_view).findViewById(R.id.btnSure).performClick();
        assertEquals("取餐网点", text(a, R.id.tvProduct));
        assertEquals("请输入申请描述", toast(apply));
        type(a, R.id.etDes, "园区约120人，申请一个取餐网点");
        dialog(apply, R.id.btnSure).findViewById(R.id.btnSure).performClick();
        assertTrue(a.isFinishing());
    }
}
