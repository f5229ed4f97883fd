/*
 * Drives the app's address screens under Robolectric against the shared test server: the start-up
 * prompts, My addresses with its review badges, and adding or editing an address. Each test logs a
 * phone in, saves addresses through the app's own requests, then launches screens and checks
 * toasts, dialogs and list rows. A saved address stays pending until the next firstAddress() call,
 * because the server reviews pending addresses then. The steps rely on that order: an address
 * saved before a launch gets reviewed, and one saved after it stays under review.
 */
package com.seltarix.tateinbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import com.contrarywind.view.WheelView;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.ui.SelectCompayActivity;
import com.seltarix.tateinbox.ui.address.AddAddressActivity;
import com.seltarix.tateinbox.ui.address.SelectAddressActivity;
import com.seltarix.tateinbox.ui.personal.MyAddressActivity;
import com.seltarix.tateinbox.view.dialog.AddressDialog;
import com.seltarix.tateinbox.view.dialog.AddressNoPassDialog;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.seltarix.tateinbox.view.dialog.SlelectAddressDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address jobs: the start-up prompts, my addresses, adding and editing an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Starts the server before each test and destroys every screen built by start() after it, so
     * the next test opens fresh activities.
     */
    @Rule
    public final TestRule screens = Apps.screens();

    /**
     * Checks only this view's own visibility, not its parents'; an id missing from the row throws
     * a NullPointerException.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Saves an address as the app's screens do; it is pending until the next firstAddress(). */
    private static void saveAddress(String company, String district, String street, String type) {
        // ok() asserts an answer code of 200, so a refused save fails the test right here rather
        // than in a later UI check.
        ok(cb -> FoodRequest.addAddress(company, "王五", "13900030999", district, street, "8号楼", type, cb));
    }

    @Test
    public void startUpPromptsSuggestedCompanyRefusedAddressAndNoAddress() {
        // The inviter's user id, which the sign-up below links the new phone to.
        String inviter = Apps.login("13900030001");
        saveAddress("望京科技园A座", "朝阳区", "望京街道", "1");
        // Reviews the inviter's address, so it can be offered to the invitee.
        firstAddress();
        signUpInvited("13900030002", inviter);
        // Stores the invitee's id, so the launch below runs as the new user with no address.
        Apps.login("13900030002");

        // No address yet: the inviter's company is offered; the user adds a name and a phone.
        MainActivity main = launch().get();
        Dialog d = dialog(AddressDialog.class);
        View root = d.getWindow().getDecorView();
        assertNotNull(Apps.findText(root, "望京科技园A座"));
        assertNotNull(Apps.findText(root, "朝阳区望京街道8号楼"));
        View sure = d.findViewById(R.id.btnSure);
        // The checks run in a fixed order: name, then phone, then phone format; the 7-digit
        // "1390003" gets past the empty check but fails the format check.
        assertEquals("请输入姓名", toast(sure));
        type(root, R.id.etName, "李四");
        assertEquals("请输入手机号", toast(sure));
        type(root, R.id.etPhone, "1390003");
        assertEquals("请输入正确的手机号", toast(sure));
        type(root, R.id.etPhone, "13900030002");
        assertEquals("地址添加成功", toast(sure));
        assertFalse(d.isShowing());
        // The Home card follows (review state aside: any address request has the server review it).
        View card = main.findViewById(R.id.rlAddress);
        // Polls, because the card fills only after the server's answer arrives on another thread.
        Apps.waitFor(() -> Apps.findText(card, "望京科技园A座") != null);

        // A refused address: the prompt leads to the add-address screen.
        Apps.login("13900030003");
        saveAddress("无名小公司", "东城区", "景山街道", "1");
        firstAddress();
        launch();
        d = dialog(AddressNoPassDialog.class);
        // Drains the intents already queued, so routed() returns the one started by "去修改".
        forgetRouted();
        clickInDialog(d, "去修改");
        assertFalse(d.isShowing());
        assertEquals(AddAddressActivity.class.getName(), routed().getComponent().getClassName());
    }

    @Test
    public void myAddressesShowBadgesOpenEditDeleteAndAdd() {
        Apps.login("13900030004");
        saveAddress("国贸中心写字楼", "朝阳区", "建外街道", "1");
        saveAddress("无名小公司", "东城区", "景山街道", "0");
        // Both earlier saves are reviewed by this launch; the third save comes after it, so that
        // address stays pending.
        MainActivity main = launch().get(); // its address request has both reviewed: approved, refused
        saveAddress("中关村软件大厦", "海淀区", "中关村街道", "0");
        tapText(main, "我的");
        forgetRouted();
        tap(main.findViewById(R.id.cvShdz));
        MyAddressActivity my = open(MyAddressActivity.class, routed());
        // The rows are built after the list request answers, so this waits for all three.
        Apps.waitFor(() -> list(my).getChildCount() == 3);
        View approved = row(list(my), "国贸中心写字楼"), refused = row(list(my), "无名小公司"), pending = row(list(my), "中关村软件大厦");
        assertTrue(shown(approved, R.id.btnMr) && !shown(approved, R.id.btnShenhe) && !shown(approved, R.id.btnNoPass));
        assertTrue(!shown(refused, R.id.btnMr) && shown(refused, R.id.btnNoPass));
        assertTrue(shown(pending, R.id.btnShenhe) && !shown(pending, R.id.btnNoPass));
        assertNotNull(Apps.findText(approved, "朝阳区建外街道8号楼"));
        // The row joins name and phone with two spaces.
        assertNotNull(Apps.findText(approved, "王五  13900030999"));

        // A row under review does not open; swipe-delete asks first, then the list reloads.
        pending.findViewById(R.id.rlItem).performClick();
        // The queue was drained at 102 and the My addresses intent was taken at 104, so null here
        // means the pending row started nothing.
        assertNull(routed());
        pending.findViewById(R.id.rlDelete).performClick();
        Dialog d = dialog(DeleteBankDialog.class);
        assertNotNull(Apps.findText(d.getWindow().getDecorView(), "确认要删除该收货地址吗？"));
        clickInDialog(d, "确定");
        // Both the toast and the reloaded list of two are needed before checking the row is gone.
        Apps.waitFor(() -> "地址删除成功".equals(toast()) && list(my).getChildCount() == 2);
        assertNull(Apps.findText(list(my), "中关村软件大厦"));

        // Other rows open the edit screen filled with their address: save a change, or delete.
        row(list(my), "国贸中心写字楼").findViewById(R.id.rlItem).performClick();
        AddAddressActivity edit = open(AddAddressActivity.class, routed());
        assertEquals("王五", text(edit, R.id.etPerson));
        assertEquals("朝阳区建外街道", text(edit, R.id.tvArea));
        // cbXy is the default box: checking it at 215 makes the new address the badge holder. This
        // address was saved with "1" and shows the badge.
        assertTrue(((CheckBox) edit.findViewById(R.id.cbXy)).isChecked());
        type(edit, R.id.etPerson, "");
        assertEquals("请输入收货人姓名", toast(edit.findViewById(R.id.btnSave)));
        type(edit, R.id.etPerson, "王五一");
        assertEquals("地址修改成功，等待审核", toast(edit.findViewById(R.id.btnSave)));
        // A successful save closes the edit screen, and My addresses reloads with the edited name
        // before any review.
        assertTrue(edit.isFinishing());
        Apps.waitFor(() -> Apps.findText(list(my), "王五一  13900030999") != null);
        row(list(my), "无名小公司").findViewById(R.id.rlItem).performClick();
        AddAddressActivity edit2 = open(AddAddressActivity.class, routed());
        Apps.clickText(edit2, "删除");
        clickInDialog(dialog(DeleteBankDialog.class), "确定");
        // Deleting from the edit screen closes it and leaves one row: the pending and refused
        // addresses are both gone.
        Apps.waitFor(() -> "地址删除成功".equals(toast()) && edit2.isFinishing() && list(my).getChildCount() == 1);

        // The checkout list (approved addresses) follows once the edit is reviewed.
        firstAddress();
        // After the review on the previous line, the checkout list shows only approved addresses,
        // here just the edited one.
        SelectAddressActivity checkout = open(SelectAddressActivity.class, route("/food/select_address"));
        Apps.waitFor(() -> list(checkout).getChildCount() == 1);
        assertNotNull(Apps.findText(list(checkout), "王五一  13900030999"));
        assertTrue(shown(row(list(checkout), "国贸中心写字楼"), R.id.btnMr)); // still the default after the edit

        // clickText skips tap()'s one-second gap; My addresses is still built and can take the
        // click.
        Apps.clickText(my, "新增收货地址");
        Intent add = routed();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        // Without the "address_detail" extra the screen opens empty to add an address, not to edit
        // one.
        assertFalse(add.hasExtra("address_detail"));
    }

    @Test
    public void addAddressWithCompanyLookupAndAreaPicker() {
        Apps.login("13900030005");
        MainActivity main = launch().get();
        View card = main.findViewById(R.id.rlAddress);
        // With no address yet, the card shows this prompt instead of a company.
        Apps.waitFor(() -> Apps.findText(card, "点击填写公司名称") != null);
        forgetRouted();
        tap(card);
        AddAddressActivity add = open(AddAddressActivity.class, routed());
        View save = add.findViewById(R.id.btnSave);
        assertEquals("请输入公司名称", toast(save));

        // The company screen searches as the user types; a picked company fills and locks area and detail.
        tap(add.findViewById(R.id.etCompanyName));
        SelectCompayActivity company = open(SelectCompayActivity.class, routed());
        // Before any typing the adapter holds all 5 companies; typing filters the list down to 1
        // child.
        Apps.waitFor(() -> list(company).getAdapter().getItemCount() == 5);
        type(company, R.id.etCompany, "中关村");
        Apps.waitFor(() -> list(company).getChildCount() == 1);
        assertNotNull(Apps.findText(list(company), "海淀区中关村街道中关村大街27号"));
        list(company).getChildAt(0).performClick();
        assertTrue(company.isFinishing());
        assertEquals("中关村软件大厦", text(add, R.id.etCompanyName));
        assertEquals("海淀区中关村街道", text(add, R.id.tvArea));
        assertEquals("中关村大街27号", text(add, R.id.etDetailAddress));
        // A picked company fixes the area, so the region picker is disabled.
        assertFalse(add.findViewById(R.id.rlSelectAddress).isEnabled());

        assertEquals("请输入收货人姓名", toast(save));
        type(add, R.id.etPerson, "赵六");
        assertEquals("请输入手机号", toast(save));
        type(add, R.id.etPhone, "13900030005");
        assertEquals("地址添加成功", toast(save));
        assertTrue(add.isFinishing());
        Apps.waitFor(() -> Apps.findText(card, "中关村软件大厦") != null);

        // From My addresses: a new company name, and the district/street picker.
        MyAddressActivity my = open(MyAddressActivity.class, route("/food/personal/myaddress"));
        Apps.waitFor(() -> list(my).getChildCount() == 1);
        Apps.clickText(my, "新增收货地址");
        AddAddressActivity add2 = open(AddAddressActivity.class, routed());
        tap(add2.findViewById(R.id.etCompanyName));
        SelectCompayActivity company2 = open(SelectCompayActivity.class, routed());
        type(company2, R.id.etCompany, "阳光小区");
        // An unknown name shows the no-data view and hides the list, leaving the save button as
        // the way to use it.
        Apps.waitFor(() -> company2.findViewById(R.id.tvNoData).isShown() && !list(company2).isShown());
        type(company2, R.id.etCompany, "  ");
        // A name of only spaces is rejected, as if it were empty.
        assertEquals("请输入公司名称或小区名称", toast(company2.findViewById(R.id.btnSave)));
        type(company2, R.id.etCompany, "阳光小区");
        tap(company2.findViewById(R.id.btnSave));
        assertTrue(company2.isFinishing());
        assertEquals("阳光小区", text(add2, R.id.etCompanyName));
        type(add2, R.id.etPerson, "钱七");
        type(add2, R.id.etPhone, "13900030015");
        save = add2.findViewById(R.id.btnSave);
        // With a typed company nothing fills the area, so the area check now comes before the
        // detail check.
        assertEquals("请选择所在区域", toast(save));
        tap(add2.findViewById(R.id.rlSelectAddress));
        Dialog picker = dialog(SlelectAddressDialog.class);
        // Picks the district one row below centre, then the street two rows below; confirming
        // gives 海淀区上地街道.
        tapWheel(picker.findViewById(R.id.wvDistrict), 1);
        tapWheel(picker.findViewById(R.id.wvStreet), 2);
        clickInDialog(picker, "确定");
        assertEquals("海淀区上地街道", text(add2, R.id.tvArea));
        assertEquals("请输入详细地址", toast(save));
        type(add2, R.id.etDetailAddress, "3号楼");
        ((CheckBox) add2.findViewById(R.id.cbXy)).setChecked(true);
        assertEquals("地址添加成功", toast(save));
        // My addresses follows; the new address is the default now.
        Apps.waitFor(() -> list(my).getChildCount() == 2);
        View mine = row(list(my), "阳光小区");
        // Checking the box at 215 moved the default badge from the first address to the new one.
        assertTrue(shown(mine, R.id.btnMr) && !shown(row(list(my), "中关村软件大厦"), R.id.btnMr));
        assertNotNull(Apps.findText(mine, "海淀区上地街道3号楼"));
    }

    /** Taps a wheel some rows below its centre and lets it come to rest there. */
    private static void tapWheel(WheelView wheel, int rows) {
        // One wheel row is 18sp converted to pixels, times 2.2; at a scale of 1 that is 18 × 2.2 =
        // 39.6px.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics()) * 2.2f;
        // Measured from the wheel's middle, so rows = 2 lands 79.2px below the centre at that
        // scale.
        float y = wheel.getHeight() / 2f + rows * row;
        // A single height makes finger() send a down and an up at the same point, which is a tap.
        finger(wheel, y);
        // Advances the main looper's clock by 600ms so the wheel's scroll can finish before the
        // dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
