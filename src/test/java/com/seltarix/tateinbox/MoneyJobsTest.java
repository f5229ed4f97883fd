/*
 * Drives the wallet and invitation screens reached from the Mine tab, end to end. Each test logs
 * in a phone number and seeds data through Apps.server or FoodRequest. It then opens a screen with
 * fromMine and waits for the server's answers to reach its views. Validation is checked through
 * the toast that each button press is expected to give, in the order the screen checks its fields.
 * Every test except the commission one uses a phone number of its own, so balances, cards and
 * friends from different tests do not mix; the commission test only reads the seeded account.
 */
package com.seltarix.tateinbox;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.ui.personal.AddBankCardActivity;
import com.seltarix.tateinbox.ui.personal.ApplyActivity;
import com.seltarix.tateinbox.ui.personal.ApplyCashActivity;
import com.seltarix.tateinbox.ui.personal.MyBalanceActivity;
import com.seltarix.tateinbox.ui.personal.MyBankActivity;
import com.seltarix.tateinbox.ui.personal.MyFenYActivity;
import com.seltarix.tateinbox.ui.personal.MyFriendActivity;
import com.seltarix.tateinbox.ui.personal.MyQrCodeActivity;
import com.seltarix.tateinbox.ui.personal.SelectBankActivity;
import com.seltarix.tateinbox.view.dialog.ApplySucessDialog;
import com.seltarix.tateinbox.view.dialog.CashSucessDialog;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.seltarix.tateinbox.view.dialog.SelectProductDialog;
import com.seltarix.tateinbox.view.dialog.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money and invitation jobs, run from the Mine tab against the shared server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Built by Apps.screens(), which every test here relies on to launch and route its screens.
     */
    @Rule
    public final TestRule screens = Apps.screens();

    /**
     * Counts adapter items rather than child views, so rows not yet laid out still count; the
     * waits below compare this to page sizes.
     */
    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    @Test
    public void balanceShowsTheFigureAndPagesItsHistory() {
        String me = Apps.login("13900040001");
        // Eleven top-ups of 10, 20, … 110 sum to 660.00. The first history page holds only ten of
        // them, so the count stays at 10 until more are loaded.
        for (int i = 1; i <= 11; i++) Apps.server.recharge(me, String.valueOf(i * 10));
        Activity a = fromMine(R.id.llBalance, MyBalanceActivity.class).get();
        Apps.waitFor(() -> "660.00".equals(text(a, R.id.tvBalance)) && rows(a) == 10);
        // Child 0 is the newest entry, the 110 top-up, and a top-up row hides its status label.
        View newest = list(a).getChildAt(0);
        assertEquals("账户充值", text(newest, R.id.tvTitle));
        assertEquals("+110.00", text(newest, R.id.tvMoney));
        assertEquals(View.GONE, newest.findViewById(R.id.tvStatus).getVisibility());
        // Scrolling to the end loads page 2, the eleventh row.
        list(a).scrollBy(0, 10000);
        // The eleventh row, the first top-up of 10, only arrives with that second page.
        Apps.waitFor(() -> rows(a) == 11);
    }

    @Test
    public void commissionShowsWhatInvitedFriendsOrdersEarn() {
        // Read only: the seeded user, whose invited friend 小李 has a paid order.
        Apps.login("13800000000");
        // The expected figure is read from getUserInfo rather than fixed, so the test follows
        // whatever the seeded total is; it must still be above zero.
        String total = Apps.<LoginResultBean>call(FoodRequest::getUserInfo).getData().getCommission();
        Activity a = fromMine(R.id.cvFy, MyFenYActivity.class).get();
        Apps.waitFor(() -> total.equals(text(a, R.id.tvFenY)) && rows(a) > 0);
        assertTrue(Float.parseFloat(total) > 0);
        assertNotNull(Apps.findText(list(a), "好友小李下单分佣"));
    }

    @Test
    public void bankCardsAreAddedCheckedEditedAndDeleted() {
        // A fresh account, so the card list first shows its empty-state text.
        Apps.login("13900040021");
        Activity balance = fromMine(R.id.llBalance, MyBalanceActivity.class).get();
        balance.findViewById(R.id.llMyBankList).performClick();
        Activity banks = routed(MyBankActivity.class);
        Apps.waitFor(() -> Apps.findText(list(banks), "哎呦～您还没有添加银行卡～") != null);
        String[][] cards = {{"6222020200001234", "吴六", "工商银行望京支行"}, {"6225880100005678", "吴六", "招商银行国贸支行"}};
        // Each card goes through the same form. With nothing filled, Save is refused for the card
        // number, then for the name, then for the branch, one field per press. Only the full form
        // is accepted, and that closes the screen.
        for (String[] card : cards) {
            banks.findViewById(R.id.btnBottom).performClick();
            Activity add = routed(AddBankCardActivity.class);
            assertEquals("请填写银行卡号", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etBankCard, card[0]);
            assertEquals("请填写银行卡对应的真实姓名", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etName, card[1]);
            assertEquals("请填写开户行", toast(add.findViewById(R.id.btnSave)));
            type(add, R.id.etKhh, card[2]);
            assertEquals("银行卡添加成功", toast(add.findViewById(R.id.btnSave)));
            assertTrue(add.isFinishing());
        }
        // Also waits for the second row's bank logo to become a loaded bitmap, so that the row is
        // fully bound before its texts are searched.
        Apps.waitFor(() -> rows(banks) == 2
                && ((ImageView) list(banks).getChildAt(1).findViewById(R.id.ivBankImage)).getDrawable() instanceof BitmapDrawable);
        // The row shows the bank name 招商银行 and only the last four digits of 6225880100005678.
        assertNotNull(Apps.findText(list(banks), "招商银行"));
        assertNotNull(Apps.findText(list(banks), "尾号（5678）"));
        // Edit the first card from its row.
        list(banks).getChildAt(0).findViewById(R.id.rlItem).performClick();
        // The row opens the same add screen, prefilled with the card's number. Only the branch
        // changes, to another bank, and Save then reports a change, not an add.
        Activity edit = routed(AddBankCardActivity.class);
        assertEquals("6222020200001234", text(edit, R.id.etBankCard));
        type(edit, R.id.etKhh, "建设银行望京支行");
        assertEquals("银行卡修改成功", toast(edit.findViewById(R.id.btnSave)));
        Apps.waitFor(() -> Apps.findText(list(banks), "建设银行") != null);
        // Delete the second card from its swipe menu, after confirming.
        click(list(banks).getChildAt(1).findViewById(R.id.rlDelete));
        // Deletion goes through DeleteBankDialog; the success toast comes from its Sure button.
        Dialog confirm = dialog(DeleteBankDialog.class);
        assertEquals("银行卡删除成功", toast(confirm.findViewById(R.id.btnSure)));
        // One row left, with 招商银行 gone, shows that the second card was the one removed.
        Apps.waitFor(() -> rows(banks) == 1 && Apps.findText(list(banks), "招商银行") == null);
    }

    @Test
    public void withdrawalToAPickedCardMovesTheBalance() {
        String me = Apps.login("13900040031");
        // A card and a top-up of 300 are seeded directly, so the balance screen starts at 300.00
        // with one history row.
        ok(cb -> FoodRequest.addBankCard("6222020200004321", "郑七", "工商银行上地支行", cb));
        Apps.server.recharge(me, "300");
        ActivityController<? extends Activity> balanceScreen = fromMine(R.id.llBalance, MyBalanceActivity.class);
        Activity balance = balanceScreen.get();
        Apps.waitFor(() -> "300.00".equals(text(balance, R.id.tvBalance)) && rows(balance) == 1);
        balance.findViewById(R.id.tvApplyCash).performClick();
        // Pausing here and resuming once the withdrawal is done mimics the balance screen going to
        // the back and coming back.
        balanceScreen.pause();
        Activity cash = routed(ApplyCashActivity.class);
        // The card is checked before the amount, so the first press names the missing card.
        assertEquals("请选择银行卡", toast(cash.findViewById(R.id.btnCash)));
        cash.findViewById(R.id.rlSelectBankCard).performClick();
        Activity pick = routed(SelectBankActivity.class);
        Apps.waitFor(() -> rows(pick) == 1);
        assertEquals("尾号（4321）", text(list(pick).getChildAt(0), R.id.tvBankNo));
        // Picking the row closes the picker and puts that card's bank name on the withdrawal
        // screen.
        list(pick).getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("工商银行", text(cash, R.id.tvBank));
        assertEquals("请输入提现金额", toast(cash.findViewById(R.id.btnCash)));
        // 99 is below the 100 floor, and 100.5 is expected to get the same range message. 400 lies
        // inside the range but above the 300.00 balance, so it is refused for funds instead.
        String[][] refusals = {{"99", "提现金额最低100元，最高500元"}, {"100.5", "提现金额最低100元，最高500元"}, {"400", "余额不足"}};
        for (String[] r : refusals) {
            type(cash, R.id.etAmount, r[0]);
            assertEquals(r[1], toast(cash.findViewById(R.id.btnCash)));
        }
        // 100 passes every check; the success dialog must be confirmed before the screen closes.
        type(cash, R.id.etAmount, "100");
        click(cash.findViewById(R.id.btnCash));
        click(dialog(CashSucessDialog.class).findViewById(R.id.btnSure));
        assertTrue(cash.isFinishing());
        // Back on the balance screen: the figure follows at once, the history on a pull.
        balanceScreen.resume();
        pull(balance.findViewById(R.id.refreshLayout));
        // 300.00 − 100.00 leaves 200.00, and the withdrawal becomes a second history row.
        Apps.waitFor(() -> "200.00".equals(text(balance, R.id.tvBalance)) && rows(balance) == 2);
        // The newest row is the withdrawal: the bank and card tail in its title, a negative amount
        // and, unlike top-ups, a status (审核中).
        View row = list(balance).getChildAt(0);
        assertEquals("提现到工商银行（尾号4321）", text(row, R.id.tvTitle));
        assertEquals("-100.00", text(row, R.id.tvMoney));
        assertEquals("审核中", text(row, R.id.tvStatus));
    }

    @Test
    public void invitedFriendsAreListed() {
        String me = Apps.login("13900040041");
        // Both numbers sign up with this user as inviter; the names expected below end in each
        // number's last four digits.
        signUpInvited("13900040042", me);
        signUpInvited("13900040043", me);
        Activity a = fromMine(R.id.cvMyFriend, MyFriendActivity.class).get();
        Apps.waitFor(() -> rows(a) == 2);
        assertNotNull(Apps.findText(list(a), "用户0042"));
        assertNotNull(Apps.findText(list(a), "用户0043"));
        // The registration time is shown to the minute, as yyyy-MM-dd HH:mm after the 注册时间： label.
        assertTrue(text(list(a).getChildAt(0), R.id.tvRegTime).matches("注册时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void qrCodeIsShownSavedWithPermissionAndShared() throws Exception {
        String me = Apps.login("13900040051");
        Activity a = fromMine(R.id.ivQr, MyQrCodeActivity.class).get();
        // The server's image replaces the placeholder shape.
        Apps.waitFor(() -> ((ImageView) a.findViewById(R.id.ivQrCode)).getDrawable() instanceof BitmapDrawable);
        // Without the storage permission the request is made; refused, it toasts.
        a.findViewById(R.id.btnSave).performClick();
        // Robolectric records the permission request instead of showing a prompt. Its request code
        // and permissions are passed back to onRequestPermissionsResult with a denial, to act as
        // the user refusing.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Reset so that the toast read next can only come from the refusal.
        ShadowToast.reset();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启文件存储权限！！！", ShadowToast.getTextOfLatestToast());
        // Granted, the server's image is saved.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the save goes through. Its toast carries the saved file's
        // path after the 图片已保存至 prefix.
        String saved = toast(a.findViewById(R.id.btnSave));
        assertTrue(saved, saved.startsWith("图片已保存至"));
        // It is the QR code of the invite link the app shares.
        BufferedImage image = ImageIO.read(new File(saved.substring("图片已保存至".length())));
        // Reads the pixels as packed RGB ints, with the image width as the row stride, which is
        // the layout RGBLuminanceSource takes.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        // The decoded text must be the register link, with the logged-in user's id as user_id.
        assertEquals("http://h5.shop.example/#/user/register?user_id=" + me, new QRCodeReader().decode(bitmap).getText());
        // Share opens the share dialog; the target app can't be reached here.
        click(a.findViewById(R.id.btnShare));
        assertEquals("分享失败", toast(dialog(ShareDialog.class).findViewById(R.id.llWx)));
    }

    @Test
    public void outletApplicationChecksEveryFieldThenSucceeds() {
        Apps.login("13900040061");
        Activity a = fromMine(R.id.cvSq, ApplyActivity.class).get();
        View apply = a.findViewById(R.id.btnApply);
        int[] fields = {R.id.etCName, R.id.etDAddress, R.id.etNumber, R.id.etName, R.id.etPhone};
        String[] values = {"上地信息产业基地", "上地十街10号", "120", "冯八", "13900040061"};
        String[] missing = {"请输入公司名称", "请输入公司地址", "请输入公司人数", "请输入联系人", "请输入联系电话"};
        // Each press of Apply is expected to name the first field still empty; that field is then
        // filled. So the five messages must come in this exact order.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(missing[i], toast(apply));
            type(a, fields[i], values[i]);
        }
        // The text fields alone are not enough. Confirming SelectProductDialog without picking
        // anything sets the product to 取餐网点.
        assertEquals("请选择申请产品", toast(apply));
        click(a.findViewById(R.id.rlSelectProduct));
        click(dialog(SelectProductDialog.class).findViewById(R.id.btnSure));
        assertEquals("取餐网点", text(a, R.id.tvProduct));
        // The description is checked last, after the product.
        assertEquals("请输入申请描述", toast(apply));
        type(a, R.id.etDes, "园区约120人，申请一个取餐网点");
        click(apply);
        // Confirming the success dialog closes the application screen.
        click(dialog(ApplySucessDialog.class).findViewById(R.id.btnSure));
        assertTrue(a.isFinishing());
    }
}
