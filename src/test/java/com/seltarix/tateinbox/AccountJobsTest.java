/*
 * Robolectric tests that drive the account screens end to end through the Apps helpers: launching
 * the main screen, tapping views, typing, reading toasts and the next routed intent, and waiting
 * on conditions while the test server answers. Each test covers one job: SMS login and its field
 * checks, the agreement and about pages, profile editing, the Mine tab's entries, settings,
 * messages, and the main screen's back key. Tests that need a user sign one in first with
 * Apps.login; the others expect the logged-out state.
 */
package com.seltarix.tateinbox;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.ui.LoginActivity;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.ui.OrderDetailActivity;
import com.seltarix.tateinbox.ui.RegXyActivity;
import com.seltarix.tateinbox.ui.personal.MsgActivity;
import com.seltarix.tateinbox.ui.personal.PersonalActivity;
import com.seltarix.tateinbox.ui.personal.SettingActivity;
import com.seltarix.tateinbox.ui.personal.UpdateNickNameActivity;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: login, agreement and about texts, profile, Mine tab, settings, messages, leaving. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit applies this rule from Apps around each test method.
     */
    @Rule
    public final TestRule screens = Apps.screens();

    /** An image other than the layout's one, loaded from the server (not Glide's placeholder or error shape). */
    private static boolean loaded(View v, Drawable before) {
        Drawable d = ((ImageView) v).getDrawable();
        // Compares by identity: if the view still holds the drawable object it had before, nothing
        // new was set.
        return d instanceof BitmapDrawable && d != before;
    }

    @Test
    public void loginByPhoneAndSmsCodeFromTheMineTab() {
        // Starts logged out, so the Mine tab's profile row leads to the login screen, and that
        // screen has a back arrow.
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        tap(main.findViewById(R.id.llPersonal));
        LoginActivity login = open(LoginActivity.class, routed());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ivBack).getVisibility());

        String phone = "13900000001";
        type(login, R.id.etPhone, phone);
        click(login, R.id.tvGetSmsCode);
        // Waiting for 60 and then 59 shows that the countdown starts at 60 and ticks, not only
        // that the label changed.
        await("短信发送成功");
        Apps.waitFor(() -> text(login, R.id.tvGetSmsCode).equals("60s重发"));
        Apps.waitFor(() -> text(login, R.id.tvGetSmsCode).equals("59s重发"));
        // The send button stays disabled while it counts down.
        assertFalse(login.findViewById(R.id.tvGetSmsCode).isEnabled());
        // A login screen opened again can't have a second code sent within the 60 s.
        LoginActivity again = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(again, R.id.etPhone, phone);
        click(again, R.id.tvGetSmsCode);
        await("验证码已发送，请60秒后再试");

        // The code is read back from the test server for this number, so the login succeeds
        // without a real SMS.
        type(login, R.id.etSmsCode, Apps.server.smsCode(phone));
        // The agreement box has to be ticked before login goes through, as the field-check test
        // shows.
        click(login, R.id.cbXy);
        click(login, R.id.tvLogin);
        // A successful login closes the login screen, and the success toast is read only after
        // that.
        Apps.waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertFalse(SpUserUtils.getUserId().isEmpty());
        // Logging in gives the push SDK the alias "HZYH" + user id.
        String alias = "HZYH" + SpUserUtils.getUserId();
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.contains(alias)));
        // After login, the next screen launched is the main screen again.
        assertEquals(MainActivity.class.getName(), routed().getComponent().getClassName());
        // The main screen that was already open picks up the login and shows the new user's
        // nickname on the Mine tab.
        Apps.waitFor(() -> Apps.findText(main.getWindow().getDecorView(), "用户0001") != null);
    }

    @Test
    public void loginChecksItsFieldsAndTheCode() {
        // Opened directly, without the routing extra, so the back arrow is hidden.
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(View.GONE, login.findViewById(R.id.ivBack).getVisibility());
        // The checks fire in a fixed order: empty phone, then malformed phone, then missing code,
        // then unticked agreement. Only after those is the code itself checked, and each toast
        // names the first rule that fails.
        click(login, R.id.tvGetSmsCode);
        assertEquals("请输入手机号", toast());
        click(login, R.id.tvLogin);
        assertEquals("请输入手机号", toast());
        // A number this short fails the format check for both the send button and the login
        // button.
        type(login, R.id.etPhone, "1390000");
        click(login, R.id.tvGetSmsCode);
        assertEquals("手机号错误", toast());
        click(login, R.id.tvLogin);
        assertEquals("手机号错误", toast());
        type(login, R.id.etPhone, "13900000009");
        click(login, R.id.tvLogin);
        assertEquals("请输入短信验证码", toast());
        type(login, R.id.etSmsCode, "000000");
        click(login, R.id.tvLogin);
        assertEquals("请同意用户协议", toast());
        click(login, R.id.cbXy);
        click(login, R.id.tvLogin);
        // A rejected code keeps the screen open and stores no user id.
        await("验证码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SpUserUtils.getUserId());
    }

    @Test
    public void agreementAndAboutTexts() {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The agreement link opens the shared text screen under the agreement title; its HTML
        // arrives later, hence the wait before reading it.
        click(login, R.id.tvXieyi);
        RegXyActivity agreement = open(RegXyActivity.class, routed());
        assertEquals("注册协议", text(agreement, R.id.title_text));
        Apps.waitFor(() -> shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));

        // The about page is reached from settings, which needs a logged-in user.
        Apps.login("13900000002");
        SettingActivity setting = fromMine(R.id.cvSet, SettingActivity.class).get();
        Apps.clickText(setting, "关于我们");
        RegXyActivity about = open(RegXyActivity.class, routed());
        assertEquals("关于我们", text(about, R.id.title_text));
        Apps.waitFor(() -> shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        // The same screen class serves both pages, with a title and content for each entry.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("工作日午餐配送"));

    }

    @Test
    public void editProfileFromTheMineTab() throws Exception {
        Apps.login("13900000003");
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        Apps.waitFor(() -> Apps.findText(main.getWindow().getDecorView(), "用户0003") != null);
        tap(main.findViewById(R.id.llPersonal));
        PersonalActivity personal = open(PersonalActivity.class, routed());
        View root = personal.getWindow().getDecorView();
        // Waits for the loaded profile before checking the other fields.
        Apps.waitFor(() -> Apps.findText(root, "13900000003") != null);
        assertNotNull(Apps.findText(root, "用户0003"));

        // nickname: empty is refused, a new one is saved and shown here and on Mine
        tap(personal.findViewById(R.id.cvUpdateNickName));
        UpdateNickNameActivity nick = open(UpdateNickNameActivity.class, routed());
        assertEquals("修改昵称", text(nick, R.id.title_text));
        assertEquals("用户0003", text(nick, R.id.etName));
        // A nickname of only whitespace counts as empty and is refused.
        type(nick, R.id.etName, "  ");
        Apps.clickText(nick, "保存");
        assertEquals("请输入昵称", toast());
        type(nick, R.id.etName, "阿三");
        Apps.clickText(nick, "保存");
        Apps.waitFor(nick::isFinishing);
        // The new nickname has to show both on the profile screen and on the Mine tab that is
        // already open.
        Apps.waitFor(() -> Apps.findText(root, "阿三") != null);
        Apps.waitFor(() -> Apps.findText(main.getWindow().getDecorView(), "阿三") != null);

        // real name
        tap(personal.findViewById(R.id.cvName));
        UpdateNickNameActivity name = open(UpdateNickNameActivity.class, routed());
        assertEquals("修改姓名", text(name, R.id.title_text));
        Apps.clickText(name, "保存");
        assertEquals("请输入姓名", toast());
        type(name, R.id.etName, "王五");
        Apps.clickText(name, "保存");
        Apps.waitFor(name::isFinishing);
        Apps.waitFor(() -> Apps.findText(root, "王五") != null);
        // Saving the real name leaves the nickname as it was.
        assertNotNull(Apps.findText(root, "阿三"));

        // sex
        tap(personal.findViewById(R.id.cvSex));
        // Sex is chosen in a dialog; picking each value in turn checks that both options save.
        clickInDialog("女士");
        Apps.waitFor(() -> Apps.findText(root, "女士") != null);
        tap(personal.findViewById(R.id.cvSex));
        clickInDialog("先生");
        Apps.waitFor(() -> Apps.findText(root, "先生") != null);

        // birthday: picked once after a warning, then refused
        tap(personal.findViewById(R.id.cvBirthday));
        // The first confirm passes a warning and the second accepts the picker's starting date,
        // which is expected to be today.
        clickInDialog("确定");
        clickInDialog("确定");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Apps.waitFor(() -> Apps.findText(root, today) != null);
        tap(personal.findViewById(R.id.cvBirthday));
        // The birthday can be set only once; a second tap is refused with a toast.
        assertEquals("生日只能修改一次哦~", toast());

        // avatar: picked image -> compressed -> uploaded -> saved with the profile
        Drawable head = ((ImageView) personal.findViewById(R.id.qivHead)).getDrawable();
        // Both avatars are recorded before the change, so loaded() can tell a new image from the
        // old one.
        Drawable mineHead = ((ImageView) main.findViewById(R.id.ivHead)).getDrawable();
        tap(personal.findViewById(R.id.changeHeadAction));
        // Changing the avatar starts the image picker for a result, and the test answers that
        // request directly.
        Intent picker = shadowOf(personal).getNextStartedActivityForResult().intent;
        File image = new File(personal.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a 40x40 PNG into the cache directory to serve as the picked file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        // The picker result carries the chosen paths under "selectItems", the key the profile
        // screen reads.
        shadowOf(personal).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        // After upload, both avatars (profile screen and Mine tab) have to switch to a decoded
        // image.
        Apps.waitFor(() -> loaded(personal.findViewById(R.id.qivHead), head) && loaded(main.findViewById(R.id.ivHead), mineHead));
        // Opening nickname editing again passes the saved profile along, which shows the upload
        // path, real name and birthday were kept together.
        tap(personal.findViewById(R.id.cvUpdateNickName));
        LoginResultBean saved = routed().getParcelableExtra("login_user_bean");
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith("/uploads/"));
        assertEquals("王五", saved.getName());
        assertEquals(today, saved.getBirthday());
    }

    @Test
    public void mineTabEntriesAskForLoginThenOpenTheirScreens() throws Exception {
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        assertNotNull(Apps.findText(main.getWindow().getDecorView(), "登录/注册"));
        // The two arrays are aligned by index: entries[i] has to open the screen whose Route path
        // is routes[i].
        int[] entries = {R.id.llPersonal, R.id.cvShdz, R.id.cvMyFriend, R.id.llBalance, R.id.cvFy, R.id.llMsg,
                R.id.llCollect, R.id.cvSet, R.id.ivQr, R.id.cvYqyl, R.id.cvYhq, R.id.cvSq};
        String[] routes = {"/food/personal/data", "/food/personal/myaddress", "/food/personal/myfriend",
                "/food/personal/mybalance", "/food/personal/mybalance/fenyong", "/food/personal/message",
                "/food/personal/mycollect", "/food/setting", "/food/personal/qrcode", "/food/web",
                "/food/personal/coupon", "/food/personal/apply"};
        // Indices 0, 5 and 7 (profile, messages, settings) are tried while logged out, and each
        // has to divert to the login screen.
        for (int i : new int[]{0, 5, 7}) {
            tap(main.findViewById(entries[i]));
            assertEquals(LoginActivity.class.getName(), routed().getComponent().getClassName());
        }
        Apps.login("13900000004");
        // A fresh main screen is launched after login, so its Mine tab reads the logged-in user.
        MainActivity in = launch().get();
        Apps.clickText(in, "我的");
        Apps.waitFor(() -> Apps.findText(in.getWindow().getDecorView(), "用户0004") != null);
        for (int i = 0; i < entries.length; i++) {
            tap(in.findViewById(entries[i]));
            Intent next = routed();
            assertNotNull(routes[i], next);
            // The route is checked through the @Route annotation on the started activity's class,
            // so a tap that opens the wrong screen fails.
            assertEquals(routes[i], Class.forName(next.getComponent().getClassName()).getAnnotation(Route.class).path());
        }
    }

    @Test
    public void settingsCacheCopyDialSaveAndLogOut() {
        Apps.login("13900000005");
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        tap(main.findViewById(R.id.cvSet));
        SettingActivity setting = open(SettingActivity.class, routed());
        // The service phone arrives from the server, so the test waits for it before reading the
        // other contact fields.
        Apps.waitFor(() -> text(setting, R.id.tvPhone).equals("400-800-1234"));
        assertEquals("foodbox_kefu", text(setting, R.id.tvWchatName));
        // Before clearing, the cache size is shown in KB.
        assertTrue(text(setting, R.id.tvCash).endsWith("KB"));

        Apps.clickText(setting, "清除缓存");
        // Confirming the clear dialog resets the shown size to 0.00 right away.
        clickInDialog("清除");
        assertEquals("0.00", text(setting, R.id.tvCash));
        assertEquals("缓存清除成功", toast());

        Apps.clickText(setting, "复制");
        assertEquals("已复制到剪切板", toast());
        ClipboardManager cm = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the service account name shown on the screen.
        assertEquals("foodbox_kefu", cm.getPrimaryClip().getItemAt(0).getText().toString());

        Apps.clickText(setting, "联系客服");
        Intent dial = shadowOf(setting).getNextStartedActivity();
        // Contacting service opens the dialer with the number filled in rather than placing a
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        Apps.clickText(setting, "保存图片");
        // Saving the image finishes later, and its toast reports where the image was saved.
        Apps.waitFor(() -> toast().startsWith("图片已保存至"));

        Apps.clickText(setting, "退出登录");
        clickInDialog("退出");
        assertEquals("", SpUserUtils.getUserId());
        // Only a login leaves the login screen: it has no back arrow.
        assertEquals(View.GONE, routed(LoginActivity.class).findViewById(R.id.ivBack).getVisibility());
        // The logout also returns the open Mine tab to its logged-out label.
        assertNotNull(Apps.findText(main.getWindow().getDecorView(), "登录/注册"));
    }

    @Test
    public void messagesListAndAnOrderMessageOpensItsOrder() {
        Apps.login("13800000000");
        // Uses a user whose server data holds both an order message and a system message.
        MsgActivity msg = fromMine(R.id.llMsg, MsgActivity.class).get();
        View root = msg.getWindow().getDecorView();
        Apps.waitFor(() -> Apps.findText(root, "订单消息") != null);
        assertNotNull(Apps.findText(root, "系统消息"));
        assertNotNull(Apps.findText(root, "本周新上架三人团餐，欢迎团队预定～"));
        TextView orderMsg = Apps.findText(root, "订单消息");
        // Reads the order message's content text from the row holding its title, two parents up,
        // before tapping it.
        String text = ((TextView) ((View) orderMsg.getParent().getParent()).findViewById(R.id.tvMsgContent)).getText().toString();
        Apps.clickText(msg, "订单消息");
        OrderDetailActivity order = open(OrderDetailActivity.class, routed());
        Apps.waitFor(() -> text(order, R.id.tvOrderNo).length() > 0);
        // The detail screen's order number has to appear in that message text, which ties the
        // message to its order.
        assertTrue(text, text.contains(text(order, R.id.tvOrderNo)));
    }

    @Test
    public void backPressOnMainAsksForASecondPress() {
        MainActivity main = launch().get();
        // A single back press only shows the press-again toast, and the screen stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序！", toast());
        assertFalse(main.isFinishing());
    }
}
