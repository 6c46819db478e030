/*
 * Drives the product screens under Robolectric against the portal behind `portal.baseUrl()`,
 * through the inherited launch, tap, wait and lookup helpers: the product tab's newest list,
 * categories, details, comments, search and the picture loader. Each test starts from the launcher
 * or builds one activity with an `option` extra. It then waits on views that fill in the
 * background and checks texts, toasts and the next started activity or intent. The private helpers
 * chain these steps: `productTab` opens the tab from the launcher, `newestProduct` opens one of
 * its rows, `sortList` builds a category list and `footer` renders the list's last position.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AdEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.InformationProductActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductCommentActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductNewActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductSortActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductSortListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.SerachProductListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DownPic;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTest {

    @Test
    public void newestProductsPageByTheFooter() {
        ListView list = page(productTab()).findViewById(R.id.common_list);
        // The first page holds ten products; the footer is not counted among these rows.
        waitRows(list, 10);
        assertEquals("真空包装袋", text(row(list, 0), R.id.product_new_title));
        assertEquals("￥: 0.30", text(row(list, 0), R.id.product_new_price));
        // Tapping the footer asks for the next page. Row 0 is still the same product afterwards,
        // so the second page is appended and row 10 is its first item.
        tap(footer(list));
        waitRows(list, 20);
        assertEquals("真空包装袋", text(row(list, 0), R.id.product_new_title));
        assertEquals("双层玻璃杯", text(row(list, 10), R.id.product_new_title));
    }

    /** The news tab closes (its stop and destroy come after the product tab opened): the product images still show. */
    @Test
    public void productImagesShowAfterTheLastTabCloses() {
        // The controller is kept so the news tab's pause, stop and destroy can be driven by hand
        // around the product tab's start.
        ActivityController<NewsTabActivity> news = launchHeld();
        tap(page(news.get()).findViewById(R.id.tab_product));
        // Only pause comes before the product tab is taken. Stop and destroy wait until the
        // product rows exist, so the row images are still loading while the news tab is torn down.
        news.pause();
        ListView list = page(next(ProductTabActivity.class)).findViewById(R.id.common_list);
        waitRows(list, 10);
        ImageView image = row(list, 0).findViewById(R.id.product_new_img);
        news.stop().destroy();
        // The drawable is read from the row view taken before the teardown, so the image has to
        // arrive after the news tab is gone.
        waitUntil("the product image", () -> image.getDrawable() != null);
    }

    @Test
    public void productsOfASecondLevelCategory() {
        ProductTabActivity tab = productTab();
        RadioGroup group = tab.findViewById(R.id.add_tab_group);
        // The category buttons are added to the group after a load; four of them are expected.
        waitUntil("the categories", () -> group.getChildCount() == 4);
        // The buttons are found by the numeric ids 1 and 2, not by resource ids, so this relies on
        // the group giving its buttons those ids.
        assertEquals("茶叶", ((TextView) group.findViewById(1)).getText().toString());
        tap(group.findViewById(1));
        // After the tap the tab's current page is the subcategory list, so it is looked up afresh
        // instead of reusing an earlier page.
        ListView sorts = ((ProductSortActivity) page(tab)).findViewById(R.id.common_list);
        waitRows(sorts, 3);
        assertEquals("乌龙茶", text(row(sorts, 2), R.id.product_sort));
        // Row 1 is the second subcategory, "红茶". Its name becomes the title of the opened list,
        // which holds three products.
        tapRow(sorts, 1);
        ProductSortListActivity black = next(ProductSortListActivity.class);
        assertEquals("红茶", text(black, R.id.app_text));
        ListView list = black.findViewById(R.id.common_list);
        waitRows(list, 3);
        assertEquals("红茶袋泡茶 50包", text(row(list, 0), R.id.product_new_title));
        assertEquals("功夫红茶 500g", text(row(list, 2), R.id.product_new_title));
        // The second category replaces the page inside the same tab, so its list is fetched again
        // rather than read from `sorts`.
        tap(group.findViewById(2));
        ListView ware = ((ProductSortActivity) page(tab)).findViewById(R.id.common_list);
        waitRows(ware, 3);
        assertEquals("紫砂壶", text(row(ware, 0), R.id.product_sort));
    }

    @Test
    public void productDetails() {
        // Row 7 of the first page of newest products is the product checked below.
        InformationProductActivity info = newestProduct(7);
        waitUntil("the product", () -> text(info, R.id.pinfo_title).equals("电木茶盘"));
        // The expected time is built from the same fixed instant, pattern and locale in the JVM's
        // default zone, so the check holds in any host time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1717329600000L)),
                text(info, R.id.pinfo_time));
        // This product has no number for its price, and the price field shows "面议" after the same
        // "￥: " prefix.
        assertEquals("￥: 面议", text(info, R.id.pinfo_price));
        assertEquals("\t\t电木茶盘，品质可靠，欢迎来电洽谈。演示产品 18。", text(info, R.id.pinfo_content));
        assertEquals("发布评论(0)", text(info, R.id.pinfo_publish));
        ImageView img1 = info.findViewById(R.id.pinfo_img1);
        waitUntil("the image", () -> img1.getDrawable() != null && img1.getVisibility() == View.VISIBLE);
        // The product has a single picture: the first slot becomes visible with it and the second
        // stays gone.
        assertEquals(View.GONE, info.findViewById(R.id.pinfo_img2).getVisibility());
        assertEquals("公司名:明德茶具厂", text(info, R.id.pinfo_name));
        // Tapping the company name opens that company's page, which loads its name on its own.
        tap(info.findViewById(R.id.pinfo_name));
        AccountTypeListMessageActivity company = next(AccountTypeListMessageActivity.class);
        waitUntil("the company", () -> text(company, R.id.company_name).equals("明德茶具厂"));
    }

    /** Details load their images one after another: an image server that takes the connection and never answers holds up the next one for 6 s only. */
    @Test
    public void imageAfterAStalledOneStillLoads() throws IOException {
        // Port 0 binds a free port. The OS accepts connections into the backlog, but nothing ever
        // reads or answers, so the first request connects and then hangs.
        try (ServerSocket stalled = new ServerSocket(0)) {
            ImageView second = new ImageView(RuntimeEnvironment.getApplication());
            // The stalled request is started first. By the class comment the loads run one after
            // another, so the second can only finish once this one gives up.
            new DownPic().execute(new ImageView(RuntimeEnvironment.getApplication()), "http://127.0.0.1:" + stalled.getLocalPort() + "/p.png");
            new DownPic().execute(second, portal.baseUrl() + "img/banner1.png");
            // If the stall were not cut off, this wait would run out before the second image
            // arrived.
            waitUntil("the second image", () -> second.getDrawable() != null);
        }
    }

    @Test
    public void productCommentsListAndPost() {
        InformationProductActivity info = newestProduct(7);
        waitUntil("the product", () -> text(info, R.id.pinfo_publish).equals("发布评论(0)"));
        tap(info.findViewById(R.id.pinfo_publish));
        ProductCommentActivity comments = next(ProductCommentActivity.class);
        ListView list = comments.findViewById(R.id.comment_list);
        // The footer's last-updated text is filled only after the first load has finished, so it
        // marks a done load even when the list has no rows.
        waitUntil("the comments", () -> !text(footer(list), R.id.head_lastUpdatedTextView).isEmpty());
        tap(comments.findViewById(R.id.btn_right_close));
        // An empty remark is refused with a toast and nothing is sent.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.comment_remark)).setText("包浆好看");
        tap(comments.findViewById(R.id.btn_right_close));
        waitRows(list, 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("包浆好看", text(row(list, 0), R.id.comment_content));
        // Nobody is logged in here, so the comment is shown under the guest name.
        assertEquals("游客", text(row(list, 0), R.id.comment_title));
        // The product is reopened from the launcher, and its count reads 1, so the new comment was
        // kept by the portal.
        InformationProductActivity again = newestProduct(7);
        waitUntil("the count", () -> text(again, R.id.pinfo_publish).equals("发布评论(1)"));
    }

    @Test
    public void searchFromTheTopBar() {
        ProductTabActivity tab = productTab();
        tap(tab.findViewById(R.id.btn_search_inner));
        Dialog search = ShadowDialog.getLatestDialog();
        TextView cancel = search.findViewById(R.id.serach_cancel);
        // With the key field empty, the dialog's single button reads "取消" and only closes the
        // dialog.
        assertEquals("取消", cancel.getText().toString());
        tap(cancel);
        assertFalse(search.isShowing());
        // Cancelling starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(tab.findViewById(R.id.btn_search_inner));
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.key)).setText("红茶");
        // The same button view changes to "查找" once a key is typed, and then it starts the search.
        TextView find = again.findViewById(R.id.serach_cancel);
        assertEquals("查找", find.getText().toString());
        tap(find);
        ListView list = next(SerachProductListActivity.class).findViewById(R.id.common_list);
        waitRows(list, 3);
        assertEquals("红茶袋泡茶 50包", text(row(list, 0), R.id.pd_name));
        // The price shows with two decimals after the "￥: " prefix.
        assertEquals("￥: 360.00", text(row(list, 1), R.id.pd_price));
    }

    @Test
    public void bannerHeaderShiftsTheTappedRow() {
        // Runs twice, without and with a banner ad. The ad sits in the static
        // `Constants.productArrayList`, and with it the newest list gains one header view.
        for (boolean banner : new boolean[] {false, true}) {
            if (banner) {
                AdEntity ad = new AdEntity();
                ad.setImageAdd(portal.baseUrl() + "img/banner1.png");
                Constants.productArrayList.add(ad);
            }
            ListView news = Robolectric.buildActivity(ProductNewActivity.class).setup().get().findViewById(R.id.common_list);
            waitRows(news, 10);
            assertEquals(banner ? 1 : 0, news.getHeaderViewsCount());
            // Tapping position 1 must open product "24" in both passes, so the header count is
            // taken off the tapped position.
            tapRow(news, 1);
            assertEquals("24", nextIntent().getStringExtra("option"));
            // `Common.checkId` is static state that the sort activity reads to pick its category.
            // The value 3 gives two subcategories, and the first one answers "礼盒/31".
            Common.checkId = 3;
            ListView sorts = Robolectric.buildActivity(ProductSortActivity.class).setup().get().findViewById(R.id.common_list);
            waitRows(sorts, 2);
            tapRow(sorts, 0);
            assertEquals("礼盒/31", nextIntent().getStringExtra("option"));
        }
    }

    @Test
    public void categoryNameAndIdAreTheFirstTwoParts() {
        // With four slash-separated parts, only the first two count: the title is "袋装" and the
        // list has that category's three products.
        ProductSortListActivity three = sortList("袋装/32/礼盒/31");
        assertEquals("袋装", text(three, R.id.app_text));
        ListView list = three.findViewById(R.id.common_list);
        waitRows(list, 3);
        assertEquals("真空包装袋", text(row(list, 0), R.id.product_new_title));
        // With no slash, the title is empty and the list shows a full page of ten, not the
        // category's three.
        ProductSortListActivity none = sortList("袋装");
        assertEquals("", text(none, R.id.app_text));
        waitRows(none.findViewById(R.id.common_list), 10);
    }

    @Test
    public void searchWithoutMatchListsNothing() {
        Intent intent = new Intent().putExtra("option", "咖啡");
        SerachProductListActivity search = Robolectric.buildActivity(SerachProductListActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.common_list);
        // The footer text marks that the search answer came back, so the zero-row check that
        // follows is not passed just because nothing has loaded yet.
        waitUntil("the answer", () -> !text(footer(list), R.id.head_lastUpdatedTextView).isEmpty());
        waitRows(list, 0);
        // No match is shown only as an empty list, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static ProductTabActivity productTab() {
        tap(page(launch()).findViewById(R.id.tab_product));
        return next(ProductTabActivity.class);
    }

    /** From the launcher: row i of the newest products, opened. */
    private static InformationProductActivity newestProduct(int i) {
        // Opens a fresh product tab from the launcher on each call, so repeated calls start over.
        ListView list = page(productTab()).findViewById(R.id.common_list);
        waitRows(list, 10);
        tapRow(list, i);
        return next(InformationProductActivity.class);
    }

    private static ProductSortListActivity sortList(String option) {
        return Robolectric.buildActivity(ProductSortListActivity.class, new Intent().putExtra("option", option)).setup().get();
    }

    /**
     * Renders the last adapter position with no view to reuse. The tests read and tap that freshly
     * made view as the paging footer.
     */
    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }
}
