/*
 * Robolectric tests that drive the browsing screens (home, menu tab, goods detail, favourites,
 * share and web pages) against the server reached through FoodRequest, using the helpers
 * statically imported from Apps. Each test sets up its user with Apps.login or customer, launches
 * screens, and then acts through taps, clicks, pulls and scrolls. Because loading is asynchronous,
 * every check on loaded data waits with Apps.waitFor or Apps.settle before it asserts. Some state
 * is created directly through FoodRequest inside ok(...), such as addresses, favourites and
 * reviews, so a screen only shows it after a reload. The private helpers at the end open a detail
 * page for a goods id, summarise a started intent as text, and post a one-item review.
 */
package com.seltarix.tateinbox;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.OrderBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.ui.GoodsDetailActivity;
import com.seltarix.tateinbox.ui.ImageListActivity;
import com.seltarix.tateinbox.ui.LoginActivity;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.ui.WebActivity;
import com.seltarix.tateinbox.ui.address.AddAddressActivity;
import com.seltarix.tateinbox.ui.fragment.HomeFragment;
import com.seltarix.tateinbox.ui.fragment.OrderFoodFragment;
import com.seltarix.tateinbox.ui.personal.MyCollectActivity;
import com.seltarix.tateinbox.ui.personal.MsgActivity;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.seltarix.tateinbox.view.dialog.MainNoAddressDialog;
import com.seltarix.tateinbox.view.dialog.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs: home, menu and stepper, goods detail and reviews, favourites, share, web pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * The Robolectric application, used to build intents, read the base_url string and grant
     * runtime permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit applies this rule from Apps around every test method.
     */
    @Rule
    public final TestRule screens = Apps.screens();

    // The banner cycles; its pages and the four entry images (loaded from the server) open
    // the web page or the detail by b_type.
    @Test
    public void homeBannerCyclesAndEntriesOpenTheirPages() {
        MainActivity main = launch().get();
        View home = fragment(main, HomeFragment.class);
        // The banner's first child is cast to ViewPager, so the test depends on the banner widget
        // keeping its pager at index 0.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_view)).getChildAt(0);
        // Banner data arrives asynchronously, so the test waits until the adapter exists and holds
        // exactly three pages.
        Apps.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(0, pager.getCurrentItem());
        // Each 3000 ms of idle main-looper time must advance the pager by exactly one page, taking
        // it from 0 to 1 and then to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        // An entry image counts as loaded only once its drawable is a BitmapDrawable; a
        // placeholder of another type keeps the wait going.
        for (int id : new int[]{R.id.ivGg, R.id.ivLjyd, R.id.ivTcyd, R.id.ivYqyl}) {
            Apps.waitFor(() -> ((ImageView) home.findViewById(id)).getDrawable() instanceof BitmapDrawable);
        }

        // Expected page() summaries, where entry i belongs to banner page i: a goods id for the
        // detail, otherwise the title and URL.
        String[] pages = {".ui.GoodsDetailActivity 1", ".ui.WebActivity 订餐须知 http://h5.foodapp.example/#/notice",
                ".ui.WebActivity 详情 http://h5.foodapp.example/#/activity"};
        for (int i = 0; i < 3; i++) {
            // Setting the page without smooth scrolling means the touch that follows lands on page
            // i at once.
            pager.setCurrentItem(i, false);
            // A touch at half the pager's height counts as a tap on the current banner page;
            // routed() then returns the intent it started.
            finger(pager, pager.getHeight() / 2f);
            assertEquals(pages[i], page(routed()));
        }

        // For this entry the test checks the started screen itself, reading its title view and the
        // URL its WebView last loaded.
        tap(home.findViewById(R.id.ivTcyd));
        WebActivity web = routed(WebActivity.class);
        assertEquals("团餐预定", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://h5.foodapp.example/#/meal", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(home.findViewById(R.id.ivYqyl));
        assertEquals(".ui.WebActivity 邀请有礼 http://h5.foodapp.example/#/invite", page(routed()));
        tap(home.findViewById(R.id.ivGg));
        assertEquals(".ui.WebActivity 美食新闻 http://h5.foodapp.example/#/news", page(routed()));

        // Logged out the address card prompts and a tap asks to log in; 立即预定 goes to the menu tab.
        assertNotNull(Apps.findText(home, "为了不影响您订餐，请先填写送餐地址"));
        // While logged out, tapping the address card routes to the login screen.
        tap(home.findViewById(R.id.rlAddress));
        routed(LoginActivity.class);
        // This entry switches MainActivity to the menu tab, so the home view is no longer shown.
        tap(home.findViewById(R.id.ivLjyd));
        assertFalse(home.isShown());
        assertTrue(fragment(main, OrderFoodFragment.class).isShown());
    }

    // The address card follows the review of the user's address, reloaded by pull to refresh.
    @Test
    public void homeAddressCardFollowsReviewOnPullToRefresh() {
        // This user has no address yet, so the card shows its placeholder company text.
        Apps.login("13900010001");
        MainActivity main = launch().get();
        View home = fragment(main, HomeFragment.class);
        TextView company = home.findViewById(R.id.tvCompanyName);
        assertEquals("点击填写公司名称", company.getText().toString());
        tap(home.findViewById(R.id.rlAddress));
        routed(AddAddressActivity.class);

        // The address is added through the API rather than through the opened form, so the home
        // card only learns of it on the next pull.
        ok(cb -> FoodRequest.addAddress("国贸中心写字楼", "钱七", "13900010001", "朝阳区", "建外街道", "建国门外大街1号9层", "1", cb));
        pull(home.findViewById(R.id.refreshLayout));
        Apps.waitFor(() -> "国贸中心写字楼".equals(company.getText().toString()));
        // The address line joins district, street and detail, and a newline separates it from the
        // name and phone.
        assertEquals("朝阳区建外街道建国门外大街1号9层\n钱七 13900010001",
                ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
        // While the address is under review, btnShenhe shows, btnMr stays hidden and a tap on the
        // card starts nothing.
        assertTrue(home.findViewById(R.id.btnShenhe).isShown());
        assertFalse(home.findViewById(R.id.btnMr).isShown());
        tap(home.findViewById(R.id.rlAddress));
        assertNull(routed());

        // The second pull is expected to find the review finished: btnMr shows in place of
        // btnShenhe.
        pull(home.findViewById(R.id.refreshLayout));
        Apps.waitFor(() -> home.findViewById(R.id.btnMr).isShown());
        assertFalse(home.findViewById(R.id.btnShenhe).isShown());
    }

    // Categories, the goods of the tapped one, and the stepper changing the basket and the badge.
    @Test
    public void menuByCategoryAndStepperChangeTheBasket() {
        customer("13900010002");
        MainActivity main = launch().get();
        Apps.clickText(main, "订餐");
        View menu = fragment(main, OrderFoodFragment.class);
        Apps.waitFor(() -> Apps.findText(menu, "红烧排骨饭") != null);
        // All four category names must be listed; each assertion message names the missing one.
        for (String type : new String[]{"推荐", "热卖", "套餐", "饮品"}) assertNotNull(type, Apps.findText(menu, type));
        // Only the 热卖 row shows its ivType marker; 套餐 has none.
        assertTrue(row(menu, "热卖").findViewById(R.id.ivType).isShown());
        assertFalse(row(menu, "套餐").findViewById(R.id.ivType).isShown());
        assertNotNull(Apps.findText(menu, "望京科技园A座"));
        assertTrue(menu.findViewById(R.id.btnMr).isShown());
        // The message button on the menu header opens MsgActivity.
        tap(menu.findViewById(R.id.rlMsg));
        routed(MsgActivity.class);
        View row = row(menu, "红烧排骨饭");
        // Prices are shown with a yen sign, a space and two decimals.
        assertNotNull(Apps.findText(row, "¥ 22.00"));
        assertNotNull(Apps.findText(row, "精选肋排，酱香浓郁"));
        // Monthly sales may be any number, so only the format is checked.
        assertTrue(((TextView) row.findViewById(R.id.tvSales)).getText().toString().matches("月售 \\d+"));

        // Tapping a category replaces the list: 热卖 holds exactly two goods, and 红烧排骨饭 is gone.
        Apps.clickText(main, "热卖");
        Apps.waitFor(() -> Apps.findText(menu, "番茄牛腩面") != null);
        assertNull(Apps.findText(menu, "红烧排骨饭"));
        assertNotNull(row(menu, "黄焖鸡米饭"));
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.rcvShop)).getAdapter().getItemCount());

        View stepper = row(menu, "番茄牛腩面").findViewById(R.id.autoView);
        TextView number = stepper.findViewById(R.id.etNumber);
        // The number field stays hidden while the quantity is zero; the first + reveals it showing
        // 1.
        assertFalse(number.isShown());
        click(stepper.findViewById(R.id.tvPlus));
        Apps.waitFor(() -> number.isShown() && "1".equals(number.getText().toString()));
        click(stepper.findViewById(R.id.tvPlus));
        // Two + taps bring both the row and the main badge to 2, and one − brings both back to 1.
        Apps.waitFor(() -> "2".equals(number.getText().toString()) && "2".equals(badge(main)));
        click(stepper.findViewById(R.id.tvMinus));
        Apps.waitFor(() -> "1".equals(number.getText().toString()) && "1".equals(badge(main)));

        // Coming back to the tab reloads the rows at the basket quantity.
        Apps.clickText(main, "首页");
        Apps.clickText(main, "订餐");
        // After the tab switch the rows rebind; the settle gives them time before reading the
        // quantity back from the basket.
        Apps.settle(300);
        assertEquals("1", ((TextView) row(menu, "番茄牛腩面").findViewById(R.id.etNumber)).getText().toString());
    }

    // The stepper asks a logged-out user to log in; without an approved address the
    // server answers 201 and both the menu and the detail page show the no-address dialog.
    @Test
    public void basketNeedsLoginAndAnApprovedAddress() {
        MainActivity main = launch().get();
        Apps.clickText(main, "订餐");
        View menu = fragment(main, OrderFoodFragment.class);
        Apps.waitFor(() -> Apps.findText(menu, "红烧排骨饭") != null);
        // While logged out, + routes to login and adds nothing.
        click(row(menu, "宫保鸡丁饭").findViewById(R.id.tvPlus));
        routed(LoginActivity.class);

        Apps.login("13900010003");
        click(row(menu, "宫保鸡丁饭").findViewById(R.id.tvPlus));
        // The no-address dialog cannot be cancelled, and the quantity stays hidden because nothing
        // was added.
        Dialog dialog = dialog(MainNoAddressDialog.class);
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(row(menu, "宫保鸡丁饭").findViewById(R.id.etNumber).isShown());
        click(dialog.findViewById(R.id.btnSure));
        routed(AddAddressActivity.class);

        GoodsDetailActivity detail = detail("2");
        click(detail.findViewById(R.id.llAddShop));
        // The wait needs a different, newer MainNoAddressDialog, so the earlier menu dialog cannot
        // satisfy it.
        Apps.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof MainNoAddressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // A menu row opens the detail; reviews reload on pull, page on, and a picture opens the viewer.
    @Test
    public void goodsDetailShowsPagedReviewsAndOpensTheTappedPicture() {
        // The seeded 13900010000 has two delivered orders of 冰镇酸梅汤 to review.
        Apps.login("13900010000");
        // The first page of this user's orders supplies the two order ids the reviews below are
        // posted against.
        ResultBean<CommListBean<OrderBean>> delivered = ok(cb -> FoodRequest.getOrderList("1", 1, cb));
        List<OrderBean> orders = delivered.getData().getData();
        // The two review pictures are given as one string of paths separated by ';'.
        review(orders.get(0).getO_id(), "8", "酸甜解渴，冰镇刚好", "/static/goods_8.png;/static/goods_7.png");
        MainActivity main = launch().get();
        Apps.clickText(main, "订餐");
        View menu = fragment(main, OrderFoodFragment.class);
        Apps.waitFor(() -> Apps.findText(menu, "饮品") != null);
        Apps.clickText(main, "饮品");
        Apps.waitFor(() -> Apps.findText(menu, "柠檬红茶") != null);
        // Tapping the row opens the detail for goods id 8, passed as the goods_id extra.
        click(row(menu, "冰镇酸梅汤"));
        GoodsDetailActivity detail = routed(GoodsDetailActivity.class);
        assertEquals("8", detail.getIntent().getStringExtra("goods_id"));
        View root = detail.getWindow().getDecorView();
        // The header count 评价晒单（1） and the goods name both come from asynchronous loads, so the
        // test waits for both.
        Apps.waitFor(() -> Apps.findText(root, "评价晒单（1）") != null && Apps.findText(root, "冰镇酸梅汤") != null);
        for (String text : new String[]{"¥ 5.00", "古法熬制，解腻消暑", "500ml。", "收藏"}) {
            assertNotNull(text, Apps.findText(root, text));
        }
        assertNotNull(Apps.findText(row(root, "酸甜解渴，冰镇刚好"), "尝鲜客"));
        Apps.waitFor(() -> ((ImageView) detail.findViewById(R.id.ivTop)).getDrawable() instanceof BitmapDrawable);

        // A second review with no pictures, so it has an empty image string.
        review(orders.get(1).getO_id(), "8", "第二次买了，味道稳定", "");
        RecyclerView rcv = detail.findViewById(R.id.rcv);
        // Scrolling to the top and idling first lets the pull gesture start from the head of the
        // list.
        rcv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(detail.findViewById(R.id.refreshLayout));
        Apps.waitFor(() -> Apps.findText(root, "评价晒单（2）") != null);
        // Scrolling far past the end triggers loading of the next page; after that the adapter
        // holds 3 items for the 2 reviews.
        rcv.scrollBy(0, 100000);
        Apps.settle(500);
        assertEquals(3, rcv.getAdapter().getItemCount());
        assertNotNull(row(root, "第二次买了，味道稳定"));

        GridView pictures = row(rcv, "酸甜解渴，冰镇刚好").findViewById(R.id.mvImage);
        // The grid of the first review holds one cell for each of its two pictures.
        assertEquals(2, pictures.getCount());
        // Clicking picture 1 opens the viewer with both pictures, starting at index 1.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        ImageListActivity images = routed(ImageListActivity.class);
        ViewPager vp = images.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // The viewer receives full URLs: the stored path /static/goods_7.png is read back as
        // base_url followed by static/goods_7.png.
        assertEquals(app.getString(R.string.base_url) + "static/goods_7.png", images.getIntent().getStringArrayListExtra(ImageListActivity.IMAGE_LIST).get(1));
        click(images.findViewById(R.id.iv_back));
        assertTrue(images.isFinishing());
        // The row that showed the pictures, recycled for the review without any, shows none.
        RecyclerView.ViewHolder recycled = rcv.getChildViewHolder(row(rcv, "酸甜解渴，冰镇刚好"));
        // The picture-showing holder is rebound to the review without pictures, and the grid must
        // then have no children left over.
        rcv.getAdapter().bindViewHolder(recycled, rcv.getChildViewHolder(row(rcv, "第二次买了，味道稳定")).getAdapterPosition());
        assertEquals(0, ((GridView) recycled.itemView.findViewById(R.id.mvImage)).getChildCount());
        // A review the merchant answered shows the reply under it.
        assertNotNull(row(detail("1").getWindow().getDecorView(), "商家回复：感谢您的好评，欢迎再次光临～"));
    }

    // A review page that fails to load (network down) is asked for again on the next scroll.
    @Test
    public void goodsDetailAsksAgainForAReviewPageThatFailed() {
        // customer returns the user id, which deliveredOrder needs in order to create each order.
        String me = customer("13900010010");
        // Eleven reviews, each on its own delivered order of goods 6, fill more than one page.
        for (int i = 1; i <= 11; i++) review(deliveredOrder(me, "6"), "6", "团餐第" + i + "次", "");
        GoodsDetailActivity detail = detail("6");
        RecyclerView rcv = detail.findViewById(R.id.rcv);
        // The wait continues until the first page leaves 11 items in the adapter.
        Apps.waitFor(() -> rcv.getAdapter().getItemCount() == 11);
        // The scroll to the end happens while offline, so the request for the next page fails.
        offline(() -> rcv.scrollBy(0, 100000));
        // Scrolling back a little and then to the end again must request that page again, which
        // raises the item count above 11.
        rcv.scrollBy(0, -100);
        rcv.scrollBy(0, 100000);
        Apps.waitFor(() -> rcv.getAdapter().getItemCount() > 11);
        assertNotNull(row(rcv, "团餐第1次"));
    }

    // Add to the basket from both buttons (the main badge follows) and toggle the favourite.
    @Test
    public void detailAddsToBasketAndTogglesFavourite() {
        customer("13900010005");
        // MainActivity stays underneath the detail page so that its badge can be read after
        // adding.
        MainActivity main = launch().get();
        GoodsDetailActivity detail = detail("3");
        View root = detail.getWindow().getDecorView();
        click(detail.findViewById(R.id.llAddShop));
        await("成功加入购物篮");
        // Resetting toasts stops the second await from matching the first toast.
        ShadowToast.reset();
        // The second add button is the llAddShop in the row whose view holds the text 番茄牛腩面.
        click(((View) Apps.findText(root, "番茄牛腩面").getParent()).findViewById(R.id.llAddShop));
        await("成功加入购物篮");
        Apps.waitFor(() -> "2".equals(badge(main)));

        click(detail.findViewById(R.id.llCollect));
        await("已收藏成功");
        assertNotNull(Apps.findText(root, "已收藏"));
        // A newly opened detail for the same goods also shows 已收藏, so the favourite is stored on
        // the server.
        GoodsDetailActivity again = detail("3");
        assertNotNull(Apps.findText(again.getWindow().getDecorView(), "已收藏"));
        click(detail.findViewById(R.id.llCollect));
        await("已取消收藏");
        // Once unfavourited, the label reads 收藏 again and 已收藏 is gone.
        assertNotNull(Apps.findText(root, "收藏"));
        assertNull(Apps.findText(root, "已收藏"));
    }

    // Mine opens the favourites; a row opens its detail, 取消收藏 removes it, and a favourite made
    // on a detail page reloads the list.
    @Test
    public void favouritesListCancelsOpensDetailAndReloads() {
        Apps.login("13900010006");
        // The two favourites are created through the API before the list opens.
        ok(cb -> FoodRequest.addCollect("2", cb));
        ok(cb -> FoodRequest.addCollect("7", cb));
        // The list is reached through the Mine tab's llCollect entry.
        MyCollectActivity list = fromMine(R.id.llCollect, MyCollectActivity.class).get();
        View root = list.getWindow().getDecorView();
        Apps.waitFor(() -> Apps.findText(root, "柠檬红茶") != null);
        assertNotNull(Apps.findText(root, "我的收藏"));
        assertNotNull(Apps.findText(row(root, "宫保鸡丁饭"), "¥ 18.00"));

        Apps.clickText(list, "柠檬红茶");
        assertEquals("7", routed(GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
        // Cancelling removes the row and shows the 已取消收藏 toast; after the last cancel the
        // empty-list text appears.
        click(row(root, "宫保鸡丁饭").findViewById(R.id.btnCancel));
        Apps.waitFor(() -> Apps.findText(root, "宫保鸡丁饭") == null);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        click(row(root, "柠檬红茶").findViewById(R.id.btnCancel));
        Apps.waitFor(() -> Apps.findText(root, "哎呦～您还没有任何收藏～") != null);

        // Favouriting goods 1 on a detail page makes the open list reload and show it.
        click(detail("1").findViewById(R.id.llCollect));
        Apps.waitFor(() -> Apps.findText(root, "红烧排骨饭") != null);

        // The server refuses the list (it no longer knows the account): its message shows, the list stays.
        SpUserUtils.setUserId("404");
        pull(list.findViewById(R.id.refreshLayout));
        await("请先登录");
        assertNotNull(Apps.findText(root, "红烧排骨饭"));
    }

    // Share from the detail page (the QR screen's share is in MoneyJobsTest): a cancelled storage
    // request gives its toast; granted, the dialog shares and shows the share target's failure.
    @Test
    public void shareAsksForStorageAndReportsTheResult() {
        Apps.login("13900010007");
        GoodsDetailActivity detail = detail("1");
        click(detail.findViewById(R.id.llShare));
        // The share button first requests storage permission and records that request for the test
        // to answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A cancelled request (both arrays empty) is a denial: the toast, no share dialog.
        detail.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals("请开启文件存储权限！！！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Once the permission is granted in advance, the share button shows the ShareDialog
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail.findViewById(R.id.llShare));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // Resetting toasts means the check that follows sees only the toasts raised by this tap.
        ShadowToast.reset();
        click(Apps.findText(share.getWindow().getDecorView(), "微信"));
        assertTrue(ShadowToast.showedToast("第三方应用启动中..请等待"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    // From Mine: 邀请有礼 opens the web page with its title and URL.
    @Test
    public void webPageFromMineShowsTitleAndLoadsUrl() {
        Apps.login("13900010008");
        // Mine's cvYqyl entry opens the web page directly.
        WebActivity web = fromMine(R.id.cvYqyl, WebActivity.class).get();
        assertNotNull(Apps.findText(web.getWindow().getDecorView(), "邀请有礼"));
        assertEquals("http://h5.foodapp.example/#/invite", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    private GoodsDetailActivity detail(String goodsId) {
        // The detail screen is opened with the goods_id extra.
        GoodsDetailActivity d = open(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", goodsId));
        // Waiting for a non-empty goods name means callers receive a detail page whose data has
        // loaded.
        Apps.waitFor(() -> !((TextView) d.findViewById(R.id.tvGoodsName)).getText().toString().isEmpty());
        return d;
    }

    /** The started screen and what it was given. */
    private static String page(Intent i) {
        // A goods_id extra is shown by itself; otherwise the title and URL are shown, separated by
        // a space. For example, goods id 1 gives ".ui.GoodsDetailActivity 1".
        String shown = i.hasExtra("goods_id") ? i.getStringExtra("goods_id") : i.getStringExtra("web_title") + " " + i.getStringExtra("web_url");
        return i.getComponent().getShortClassName() + " " + shown;
    }

    private static void review(String orderId, String goodsId, String text, String images) {
        // Builds a one-element JSON array for goods goodsId with c_taste 5, the text, and a
        // ';'-separated image list, where an empty string means no pictures.
        String data = "[{\"c_package_id\":\"" + goodsId + "\",\"c_taste\":\"5\",\"c_content\":\"" + text + "\",\"c_imgarr\":\"" + images + "\"}]";
        // The review is posted for orderId through ok, outside the UI.
        ok(cb -> FoodRequest.addComment(data, orderId, cb));
    }
}
