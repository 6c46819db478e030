/*
 * Robolectric tests of the company screens against the stub portal: the all-companies list and its
 * paging, each category's list, a company's details with dialling, star rating, the company's
 * products, refused calls and a portal that is down, and list positions under a banner header.
 * Each test reaches its screen from the launcher or builds it directly with an option extra. It
 * then waits on the main looper until the portal's answers show. The names, counts and numbers
 * expected are those the portal is reset to before every test.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.CompanyAllListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.CompanyListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.IndustryEnterprisesActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AdEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.AccountProductListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.InformationProductActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CompanyTest extends AppTest {
    /**
     * Star view ids from left to right. Index r-1 is the star a user taps for rating r, and
     * stars() reads them in this same order.
     */
    private static final int[] STARS = {R.id.rate1, R.id.rate2, R.id.rate3, R.id.rate4, R.id.rate5};

    @Test
    public void companiesAllAndByCategory() {
        IndustryEnterprisesActivity tab = companyTab();
        ListView all = ((CompanyAllListActivity) page(tab)).findViewById(R.id.common_list);
        // The first page holds 10 data rows.
        waitRows(all, 10);
        assertEquals("陶然茶器商店", text(row(all, 0), R.id.atl_name));
        // The view at the last adapter position lies outside the rows waitRows counts, and tapping
        // it loads more: the list grows from 10 to 12.
        tap(all.getAdapter().getView(all.getCount() - 1, null, all));
        waitRows(all, 12);
        assertEquals("青山茶业有限公司", text(row(all, 11), R.id.atl_name));
        RadioGroup group = tab.findViewById(R.id.add_tab_group);
        // Category buttons carry the category's number as their view id, so findViewById(2) is
        // category 2's button. Four buttons must arrive from the portal.
        waitUntil("the categories", () -> group.getChildCount() == 4);
        assertEquals("茶具制造", ((TextView) group.findViewById(2)).getText().toString());
        tap(group.findViewById(2));
        // A category tap swaps the tab host's page, so the list is looked up again on the new page
        // and not reused.
        ListView list = ((CompanyListActivity) page(tab)).findViewById(R.id.common_list);
        waitRows(list, 4);
        assertEquals("晶莹玻璃制品公司", text(row(list, 1), R.id.atl_name));
        assertEquals("13800000007", text(row(list, 1), R.id.atl_mobile));
        assertEquals("紫砂工坊", text(row(list, 3), R.id.atl_name));
        tap(group.findViewById(3));
        // Switching to category 3 gives a new page with its own list of three companies.
        ListView boxes = ((CompanyListActivity) page(tab)).findViewById(R.id.common_list);
        waitRows(boxes, 3);
        assertEquals("新艺礼盒设计室", text(row(boxes, 0), R.id.atl_name));
    }

    @Test
    public void companyDetailsAndDialling() {
        AccountTypeListMessageActivity info = companyOfCategory(1, 4);
        waitUntil("the company", () -> text(info, R.id.company_name).equals("青山茶业有限公司"));
        assertEquals("　地址:浙江省杭州市演示路1号", text(info, R.id.comapny_address));
        assertEquals("青山茶业有限公司是一家演示用企业，主营茶叶种植相关业务。", text(info, R.id.company_desc));
        ImageView logo = info.findViewById(R.id.company_logo);
        ImageView six = info.findViewById(R.id.company_img6);
        // The logo and the sixth image load on their own after the text, so both drawables are
        // waited for.
        waitUntil("the logo and six images", () -> logo.getDrawable() != null && six.getDrawable() != null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.company_more).getVisibility());
        // A number tap starts an ACTION_DIAL intent with a tel: URI of the shown number, which
        // dialled() checks and returns.
        tap(info.findViewById(R.id.comapny_tel));
        assertEquals("tel:0571-88000001", dialled());
        tap(info.findViewById(R.id.comapny_mobile));
        assertEquals("tel:13800000001", dialled());
    }

    @Test
    public void rateACompany() {
        AccountTypeListMessageActivity info = companyOfCategory(1, 3);
        waitUntil("the company", () -> text(info, R.id.company_name).equals("云雾茶园合作社"));
        // This company starts with three lit stars. Tapping the fifth star lights all five at
        // once, before the portal's answer toast arrives.
        assertEquals("11100", stars(info));
        tap(info.findViewById(R.id.rate5));
        assertEquals("11111", stars(info));
        waitUntil("the answer", () -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh details screen for account id 2 reads the rating from the portal: four lit
        // stars, not the five the tap showed.
        AccountTypeListMessageActivity again = company("2");
        assertEquals("11110", stars(again));
    }

    @Test
    public void productsOfACompany() {
        AccountTypeListMessageActivity info = companyOfCategory(1, 4);
        View more = info.findViewById(R.id.company_more);
        // Waits until the more button is visible before tapping it. The tap opens the company's
        // product list.
        waitUntil("more", () -> more.getVisibility() == View.VISIBLE);
        tap(more);
        ListView list = next(AccountProductListActivity.class).findViewById(R.id.common_list);
        waitRows(list, 7);
        assertEquals("凤凰单丛", text(row(list, 0), R.id.pd_name));
        // Row 6 is the seventh and last product. Its price shows with the currency sign and two
        // decimals.
        assertEquals("￥: 168.00", text(row(list, 6), R.id.pd_price));
        tapRow(list, 6);
        InformationProductActivity product = next(InformationProductActivity.class);
        waitUntil("the product", () -> text(product, R.id.pinfo_title).equals("明前绿茶 250g"));
    }

    @Test
    public void emptyNumbersAreNotDialled() {
        // Account 3 has a phone number but no mobile, so the mobile tap starts no activity and
        // shows an alert instead.
        AccountTypeListMessageActivity info = company("3");
        tap(info.findViewById(R.id.comapny_mobile));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("手机号码为空,不能呼叫", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(info.findViewById(R.id.comapny_tel));
        assertEquals("tel:0571-88000003", dialled());
        // With the portal stopped, the details fail to load and the screen keeps empty fields, so
        // even the phone tap is refused with an alert.
        portalDown();
        AccountTypeListMessageActivity blank = open(AccountTypeListMessageActivity.class, "1");
        waitUntil("the failure", () -> ShadowToast.showedToast("获取单个产品信息失败"));
        tap(blank.findViewById(R.id.comapny_tel));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("电话为空,不能呼叫.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void starsLightAsTheRatingSays() {
        // Pairs of account id and star number: account 4 is rated 1, account 5 is rated 2 and
        // account 7 is rated 4.
        String[] rated = {"4", "1", "5", "2", "7", "4"};
        for (int i = 0; i < rated.length; i += 2) {
            tap(company(rated[i]).findViewById(STARS[Integer.parseInt(rated[i + 1]) - 1]));
            waitUntil("the rating", () -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast so that the next round's wait can't be met by this round's toast.
            ShadowToast.reset();
        }
        // Pairs of account id and expected stars, lit from the left. For accounts 4, 5 and 7 they
        // match the ratings just given: 10000, 11000 and 11110.
        String[] shown = {"3", "00000", "4", "10000", "5", "11000", "6", "11100", "7", "11110", "1", "11111"};
        for (int i = 0; i < shown.length; i += 2) {
            assertEquals(shown[i + 1], stars(company(shown[i])));
        }
    }

    @Test
    public void bannerHeaderShiftsTheTappedRow() {
        // Runs once without and once with an ad in the company banner list, which adds one header
        // view to the all-companies list. tapRow adds the header count, so the same data row must
        // hand on the same option either way.
        for (boolean banner : new boolean[] {false, true}) {
            if (banner) {
                AdEntity ad = new AdEntity();
                ad.setImageAdd(portal.baseUrl() + "img/banner1.png");
                Constants.companyArrayList.add(ad);
            }
            ListView all = Robolectric.buildActivity(CompanyAllListActivity.class).setup().get().findViewById(R.id.common_list);
            waitRows(all, 10);
            assertEquals(banner ? 1 : 0, all.getHeaderViewsCount());
            tapRow(all, 1);
            assertEquals("11", nextIntent().getStringExtra("option"));
            // CompanyListActivity lists the category held in Common.checkId. Category 3 holds
            // three companies.
            Common.checkId = 3;
            ListView list = Robolectric.buildActivity(CompanyListActivity.class).setup().get().findViewById(R.id.common_list);
            waitRows(list, 3);
            tapRow(list, 0);
            assertEquals("10", nextIntent().getStringExtra("option"));
        }
    }

    /**
     * Launches the app, taps the company tab on the news page and returns the company tab host.
     */
    private static IndustryEnterprisesActivity companyTab() {
        tap(page(launch()).findViewById(R.id.tab_company));
        return next(IndustryEnterprisesActivity.class);
    }

    /** From the launcher: the company tab, category type, row i opened. */
    private static AccountTypeListMessageActivity companyOfCategory(int type, int i) {
        IndustryEnterprisesActivity tab = companyTab();
        RadioGroup group = tab.findViewById(R.id.add_tab_group);
        // Categories arrive from the portal, so the wait is for the button with the category's id.
        waitUntil("the categories", () -> group.findViewById(type) != null);
        tap(group.findViewById(type));
        ListView list = ((CompanyListActivity) page(tab)).findViewById(R.id.common_list);
        // The extra 1 leaves out one non-data view, so the wait ends once data row i exists.
        waitUntil("row " + i, () -> list.getCount() - list.getHeaderViewsCount() - 1 > i);
        tapRow(list, i);
        return next(AccountTypeListMessageActivity.class);
    }

    /** Company details opened with the account id the app hands on, once loaded. */
    private static AccountTypeListMessageActivity company(String accountId) {
        AccountTypeListMessageActivity info = open(AccountTypeListMessageActivity.class, accountId);
        // A non-empty name means the company's details have arrived.
        waitUntil("the company", () -> !text(info, R.id.company_name).isEmpty());
        return info;
    }

    /**
     * Builds the screen directly with the option extra, which carries an account id as the company
     * lists hand it on.
     */
    private static <T extends Activity> T open(Class<T> screen, String option) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("option", option)).setup().get();
    }

    /** The stars as 1 (lit) and 0 (dark). */
    private static String stars(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : STARS) {
            // Reads the drawable resource each star's background was made from. rate_pressed maps
            // to 1, rate_normal to 0 and anything else to '?', so any other background fails the
            // comparison.
            int res = shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
            s.append(res == R.drawable.rate_pressed ? '1' : res == R.drawable.rate_normal ? '0' : '?');
        }
        return s.toString();
    }

    private static String dialled() {
        // Takes the next started activity, checks that it is a dial intent and returns its tel:
        // URI.
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }
}
