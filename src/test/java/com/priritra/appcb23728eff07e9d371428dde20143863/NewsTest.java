/*
 * Drives the news tab of the app under Robolectric against a local portal server and checks what
 * each screen shows and how it reacts to taps, Back presses and portal failures. Each test
 * launches the tab or builds one activity directly. It waits for the asynchronous loads through
 * the inherited wait helpers, then asserts on list rows, toasts, dialogs and the static Constants
 * lists. The private helpers find the common list, read row text, tap the load-more footer, press
 * Back and find the highlighted banner dot. Static state such as the Constants lists and
 * Common.checkId outlives a single screen, so several tests check how it is filled and cleared.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.company.IndustryEnterprisesActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.InfoCommentActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.InformationDetailsActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsCategoryActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppMoreActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.SellTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class NewsTest extends AppTest {

    /**
     * The news, category and company pages all keep their rows under common_list, so this one
     * lookup serves each of them.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.common_list);
    }

    /** Text of view id in data row i of the list. */
    private static String text(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Taps the list's footer ("点击加载更多"). */
    private static void more(ListView list) {
        // getCount() includes header and footer views, so the last position is the footer whatever
        // headers come before it; the adapter builds a fresh view for it rather than using the one
        // on screen.
        tap(list.getAdapter().getView(list.getCount() - 1, null, list));
    }

    /** A quick press of Back on a screen: its release too reaches the screen, before the dialog opened takes the keys. */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Running the main looper's pending work lets the confirmation dialog be created, so
        // ShadowAlertDialog can return it right after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup categories(NewsTabActivity tab) {
        ViewGroup buttons = tab.findViewById(R.id.add_tab_group);
        // Blocks until all four category buttons exist; portalDownAtStart expects only one, so it
        // counts the group directly instead of calling this.
        waitUntil("the news categories", () -> buttons.getChildCount() == 4);
        return buttons;
    }

    private static int pressedDot(ViewGroup dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The highlighted dot is found by the drawable resource its background came from; -1
            // means no dot is pressed, which fails any index assertion.
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_pressed) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void start() {
        NewsTabActivity tab = launch();
        ViewGroup buttons = categories(tab);
        assertEquals("最新资讯", ((TextView) buttons.getChildAt(0)).getText());
        assertEquals("政策法规", ((TextView) buttons.getChildAt(3)).getText());
        ImageView logo = tab.findViewById(R.id.indexlogo);
        waitUntil("the top logo", () -> logo.getDrawable() != null);
        // page is generic, so the declared type selects the class of the screen hosted inside the
        // tab.
        NewsCategoryActivity news = page(tab);
        assertEquals("业界资讯", text(news, R.id.tab_new));
        assertEquals("新品推荐", text(news, R.id.tab_product));
        assertEquals("业界企业", text(news, R.id.tab_company));
        assertEquals("供求信息", text(news, R.id.tab_sell));
        ViewGroup dots = list(news).findViewById(R.id.viewGroup);
        // One dot per banner ad, so two dots mean two ads were loaded.
        assertEquals(2, dots.getChildCount());
        // The ad lists are checked by suffix only, because the host part of each link depends on
        // where the portal runs.
        assertTrue(Constants.productArrayList.get(1).getLinkAdd().endsWith("/ad/product-2"));
        assertTrue(Constants.companyArrayList.get(0).getLinkAdd().endsWith("/ad/company-1"));
        assertTrue(Constants.sellArrayList.get(1).getLinkAdd().endsWith("/ad/sell-2"));
    }

    @Test
    public void latestNews() {
        ListView list = list(page(launch()));
        waitRows(list, 10);
        assertEquals("茶文化旅游升温", text(list, 0, R.id.common_title));
        assertTrue(text(list, 0, R.id.common_content).startsWith("茶文化旅游升温\n"));
        // The recommended marker is hidden on the first row and shown on the second, so both
        // branches of the row binding are checked.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.isrecommend).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.isrecommend).getVisibility());
        // Pages hold 10 rows: the first tap adds 10 (index 10 opens page two), the second adds
        // only 5, so 25 rows in all and index 24 is the last one.
        more(list);
        waitRows(list, 20);
        assertEquals("茶叶生产许可审查细则", text(list, 10, R.id.common_title));
        more(list);
        waitRows(list, 25);
        assertEquals("春茶开采进入高峰", text(list, 24, R.id.common_title));
    }

    @Test
    public void newsByCategory() {
        NewsTabActivity tab = launch();
        ViewGroup buttons = categories(tab);
        tap(buttons.getChildAt(1));
        // The explicit type argument is needed here because page's result is passed straight to
        // list and has no assignment to infer from.
        ListView list = list(this.<NewsActivity>page(tab));
        waitRows(list, 10);
        assertEquals("茶叶电商销量创新高", text(list, 5, R.id.common_title));
        more(list);
        // This category has 12 items: a full page of 10, then 2 more from the footer.
        waitRows(list, 12);
        assertEquals("茶叶价格季度走势", text(list, 10, R.id.common_title));
        tap(buttons.getChildAt(2));
        ListView other = list(this.<NewsActivity>page(tab));
        // The third category fits on one page with 7 rows.
        waitRows(other, 7);
        assertEquals("金叶茶业年度总结会", text(other, 0, R.id.common_title));
        assertEquals("青山茶业新厂房投产", text(other, 6, R.id.common_title));
    }

    @Test
    public void readNews() {
        ListView list = list(page(launch()));
        waitRows(list, 10);
        // Row 1 has no comments and row 0 has two, so both counts the details screen shows are
        // checked.
        tapRow(list, 1);
        InformationDetailsActivity details = next(InformationDetailsActivity.class);
        waitUntil("the comment count", () -> text(details, R.id.dinfo_publish).equals("发布评论(0)"));
        // The back button on the details screen returns to the list, which the test then taps
        // again.
        tap(details.findViewById(R.id.btn_left_inner));
        tapRow(list, 0);
        InformationDetailsActivity first = next(InformationDetailsActivity.class);
        waitUntil("the comment count", () -> text(first, R.id.dinfo_publish).equals("发布评论(2)"));
        String html = shadowOf((WebView) first.findViewById(R.id.dinfo_content)).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the failure message so a mismatch shows what was loaded.
        assertTrue(html, html.contains("这是演示用的新闻正文第 25 篇"));
    }

    @Test
    public void newsComments() {
        ListView news = list(page(launch()));
        waitRows(news, 10);
        tapRow(news, 0);
        InformationDetailsActivity details = next(InformationDetailsActivity.class);
        // The publish button becomes visible once the details have loaded, and only then is it
        // tapped.
        waitUntil("the comment count", () -> details.findViewById(R.id.dinfo_publish).getVisibility() == View.VISIBLE);
        tap(details.findViewById(R.id.dinfo_publish));
        InfoCommentActivity comments = next(InfoCommentActivity.class);
        ListView list = comments.findViewById(R.id.comment_list);
        waitRows(list, 2);
        assertEquals("期待后续报道。", text(list, 0, R.id.comment_content));
        assertEquals("青山茶业有限公司", text(list, 1, R.id.comment_title));
        tap(comments.findViewById(R.id.btn_right_close));
        // An empty comment is stopped with a toast before anything is sent.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.comment_remark)).setText("好文章");
        tap(comments.findViewById(R.id.btn_right_close));
        // A successful post puts the new comment first, signed with the guest name, so the list
        // grows from 2 to 3.
        waitRows(list, 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好文章", text(list, 0, R.id.comment_content));
        assertEquals("游客", text(list, 0, R.id.comment_title));
    }

    @Test
    public void adBanner() {
        NewsCategoryActivity news = page(launch());
        ListView list = list(news);
        ViewPager pager = list.findViewById(R.id.guidePages);
        ViewGroup dots = list.findViewById(R.id.viewGroup);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pressedDot(dots));
        // Four seconds of looper time turn the banner one page, and the pressed dot follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, pressedDot(dots));
        tap(pager.getChildAt(1));
        // Tapping an ad page opens its link as an intent.
        assertEquals("http://www.portal.example/ad/news-2", nextIntent().getDataString());
        // With two ads, the next turn wraps back to the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pressedDot(dots));
        tap(news.findViewById(R.id.tab_company));
        ListView companies = list(page(next(IndustryEnterprisesActivity.class)));
        assertEquals(1, companies.getHeaderViewsCount());
        // The company page keeps a header but hides its dot group.
        assertEquals(View.GONE, companies.findViewById(R.id.viewGroups).getVisibility());
    }

    /** The banner of a closed screen rotates no more. */
    @Test
    public void bannerStopsWithItsScreen() {
        // The held controller lets the test destroy the tab screen itself.
        ActivityController<NewsTabActivity> news = launchHeld();
        ViewPager pager = list(page(news.get())).findViewById(R.id.guidePages);
        tap(page(news.get()).findViewById(R.id.tab_company));
        next(IndustryEnterprisesActivity.class);
        news.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The pager still shows the first page after the rotation interval, so no timer turned it
        // once the screen was destroyed.
        assertEquals(0, pager.getCurrentItem());
    }

    /** A second start while the process lives: the banner holds each ad once. */
    @Test
    public void secondStart() {
        waitRows(list(page(launch())), 10);
        // The second launch runs in the same process, so the static ad lists from the first launch
        // are still filled; the counts staying at 2 show that nothing was added twice.
        NewsCategoryActivity news = page(launch());
        assertEquals(2, ((ViewGroup) list(news).findViewById(R.id.viewGroup)).getChildCount());
        assertEquals(2, Constants.productArrayList.size());
    }

    @Test
    public void exit() {
        NewsTabActivity tab = launch();
        waitRows(list(page(tab)), 10);
        back(tab);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前应用吗？", shadowOf(dialog).getMessage());
        // Cancelling keeps the screen open and leaves the loaded list of news ads in place.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(tab.isFinishing());
        assertEquals(2, Constants.infoArrayList.size());
        Activity screen = tab;
        int[] tabs = {R.id.tab_product, R.id.tab_company, R.id.tab_sell, R.id.tab_more};
        Class<?>[] screens = {ProductTabActivity.class, IndustryEnterprisesActivity.class, SellTabActivity.class, AppMoreActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // A tab screen that is an ActivityGroup holds its tab bar in its hosted page, and
            // other screens hold it themselves.
            tap((screen instanceof ActivityGroup ? page((ActivityGroup) screen) : screen).findViewById(tabs[i]));
            screen = next(screens[i].asSubclass(Activity.class));
            back(screen);
            // On each main screen, Back followed by cancel must leave that screen running.
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
        back(screen);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming kills the process (recorded by ShadowProcess) and empties all four static
        // lists.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Constants.infoArrayList.isEmpty() && Constants.productArrayList.isEmpty()
                && Constants.companyArrayList.isEmpty() && Constants.sellArrayList.isEmpty());
    }

    /** The portal unreachable at start: the news tab still opens, without ads. */
    @Test
    public void portalDownAtStart() {
        portalDown();
        NewsTabActivity tab = launch();
        ListView list = list(page(tab));
        waitUntil("the failures", () -> ShadowToast.showedToast("获取最新资讯失败") && ShadowToast.showedToast("获取资讯分类列表失败"));
        // With no ads there is no banner header, and with no category list only one category
        // button is shown.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.add_tab_group)).getChildCount());
        assertTrue(Constants.infoArrayList.isEmpty());
    }

    /** The portal gone mid-use: the article and its comments say so (their handlers take the failure with its text). */
    @Test
    public void portalDownOnArticle() {
        ListView list = list(page(launch()));
        waitRows(list, 10);
        portalDown();
        tapRow(list, 0);
        next(InformationDetailsActivity.class);
        waitUntil("the failure", () -> ShadowToast.showedToast("获取资讯详情失败"));
        // The comment screen is built directly with article 25, since the failed details screen is
        // not used to reach it.
        Robolectric.buildActivity(InfoCommentActivity.class, new Intent().putExtra("option", "25")).setup();
        waitUntil("the failure", () -> ShadowToast.showedToast("获取资讯评论失败"));
    }

    /** A page that fails to load steps the page back: the list stays, the next tap asks for that page again. */
    @Test
    public void failedPageLoad() {
        ListView list = list(page(launch()));
        waitRows(list, 10);
        more(list);
        waitRows(list, 20);
        portalDown();
        more(list);
        waitUntil("the failure", () -> ShadowToast.showedToast("获取最新资讯失败"));
        // After the failure the list keeps its 20 rows.
        waitRows(list, 20);
        // A new portal is started on the port of Constants.BASE_URL, so the app reaches it at the
        // same address.
        portal = new PortalServer(URI.create(Constants.BASE_URL).getPort());
        portal.start();
        more(list);
        waitRows(list, 25);
        // Index 20 is the first row of page three, so the failed page was asked for again instead
        // of skipped.
        assertEquals("云雾茶园获得有机认证", text(list, 20, R.id.common_title));
    }

    /** A status other than "0": the screen shows the portal's message and keeps what it showed. */
    @Test
    public void portalMessage() {
        // Common.checkId is static and picks the category that NewsActivity loads; 99 makes the
        // portal answer with a non-"0" status.
        Common.checkId = 99;
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitUntil("the message", () -> ShadowToast.showedToast("新闻分类不存在: 99"));
        // The list is left empty apart from its footer.
        assertEquals(0, list(news).getCount() - list(news).getFooterViewsCount());
        Intent article = new Intent().putExtra("option", "999");
        InformationDetailsActivity details = Robolectric.buildActivity(InformationDetailsActivity.class, article).setup().get();
        waitUntil("the message", () -> ShadowToast.showedToast("新闻不存在: 999"));
        // A missing article keeps the publish button hidden.
        assertEquals(View.GONE, details.findViewById(R.id.dinfo_publish).getVisibility());
        InfoCommentActivity comments = Robolectric.buildActivity(InfoCommentActivity.class,
                new Intent().putExtra("option", "25")).setup().get();
        ListView list = comments.findViewById(R.id.comment_list);
        waitRows(list, 2);
        ((EditText) comments.findViewById(R.id.comment_remark)).setText("  ");
        tap(comments.findViewById(R.id.btn_right_close));
        waitUntil("the message", () -> ShadowToast.showedToast("评论内容不能为空"));
        // The rejected comment is not added, so the list keeps its 2 data rows.
        assertEquals(2, list.getCount() - list.getFooterViewsCount());
    }
}
