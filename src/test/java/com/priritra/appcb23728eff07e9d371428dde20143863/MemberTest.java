/*
 * Robolectric tests of the member features reached from the more tab, run against the stub portal:
 * registering, logging in and out, the about page, editing the member's info with a logo upload
 * and a password change, adding a product with photos, and the field checks of the register,
 * add-product and password screens. The helpers drive screens as a user would. type fills fields,
 * submit and refused tap a button and compare the latest toast, and pick re-taps a list button
 * until the portal's items fill its dialog. gallery and photo answer the app's picture picks with
 * files written here. Results of edit screens are handed back to the info screen with
 * receiveResult.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.IndustryEnterprisesActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppAboutActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppLoginActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppMoreActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppRegisterActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.ProductAddActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateAddressActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateCompanyDescActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateCompanyNameActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateCompanySortActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateContactoActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateEmailActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdateMobileActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UpdatePwdActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.UserInfoActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.InformationProductActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductSortListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends AppTest {

    @Test
    @Config(shadows = ShadowZhejiangGeocoder.class)
    public void registerCreatesTheAccountAndLogsIn() {
        // A GPS fix is set before registering. With the geocoder shadow, it yields the province
        // that later shows as the new member's address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRegisterActivity reg = open(more(), R.id.register, AppRegisterActivity.class);
        pick(reg.findViewById(R.id.app_type), 1);
        assertEquals("茶具制造", text(reg, R.id.app_type));
        type(reg, R.id.app_account, "qingshan", R.id.app_pwd, "secret1", R.id.app_confirmpwd, "secret1",
                R.id.app_company_name, "新茶具公司", R.id.app_contacto, "赵六一", R.id.app_mobile, "13812345678",
                R.id.app_email, "new_co@tea.com");
        // The first account name already exists on the portal. The screen shows the refusal, stays
        // open and stays logged out, and changing only the account name then succeeds.
        submit(reg, "用户名已存在: qingshan");
        assertFalse(reg.isFinishing() || Constants.isLogin);
        type(reg, R.id.app_account, "newco");
        submit(reg, "注册成功");
        // A successful register opens the more tab. The tab shows the new company's name in place
        // of the login label, and its login row now leads to the member info.
        AppMoreActivity more = next(AppMoreActivity.class);
        assertEquals("新茶具公司", text(more, R.id.login_or_companyname));
        UserInfoActivity info = open(more, R.id.login, UserInfoActivity.class);
        waitUntil("the account", () -> text(info, R.id.user_account).equals("newco"));
        assertEquals("茶具制造", text(info, R.id.user_company_sort));
        assertEquals("13812345678", text(info, R.id.user_company_mobile));
        assertEquals("new_co@tea.com", text(info, R.id.user_company_email));
        assertEquals("浙江省", text(info, R.id.user_company_address));
    }

    @Test
    public void logInAndOut() {
        AppMoreActivity more = more();
        AppLoginActivity login = open(more, R.id.login, AppLoginActivity.class);
        type(login, R.id.app_user, "qingshan", R.id.app_pwd, "654321");
        // A wrong password is refused by the portal, and the login screen stays open and logged
        // out.
        submit(login, R.id.login, "用户名或密码错误");
        assertFalse(login.isFinishing() || Constants.isLogin);
        type(login, R.id.app_pwd, "123456");
        submit(login, R.id.login, "登录成功");
        assertTrue(login.isFinishing());
        // The more tab is resumed by hand, as on return from the login screen. The name it then
        // shows comes from the new login state.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(more);
        assertEquals("青山茶业有限公司", text(more, R.id.login_or_companyname));
        tap(more.findViewById(R.id.exit));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前账号?", shadowOf(exit).getMessage());
        // Confirming the exit alert logs out: the login label returns, and the login row opens the
        // login screen again.
        tap(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("登录", text(more, R.id.login_or_companyname));
        assertFalse(Constants.isLogin);
        open(more, R.id.login, AppLoginActivity.class);
    }

    @Test
    public void aboutShowsTheOwnerAndDialsAndBrowses() {
        AppAboutActivity about = open(more(), R.id.about, AppAboutActivity.class);
        waitUntil("the owner", () -> text(about, R.id.account_user_name).equals("茶韵行业门户"));
        assertEquals("钱经理", text(about, R.id.account_user_link_name));
        assertEquals("service@portal.example", text(about, R.id.account_user_link_email));
        assertEquals("浙江省杭州市演示大道100号", text(about, R.id.account_user_link_address));
        // Each contact row starts an intent: the two numbers open the dialler, and the site row
        // opens a view intent.
        tap(about.findViewById(R.id.tel));
        assertIntent(Intent.ACTION_DIAL, "tel:0571-88886666");
        tap(about.findViewById(R.id.mobile));
        assertIntent(Intent.ACTION_DIAL, "tel:13900001111");
        tap(about.findViewById(R.id.ie));
        assertIntent(Intent.ACTION_VIEW, "http://www.portal.example/");
    }

    @Test
    public void memberInfoShowsTheAccountAndEachEditComesBack() throws Exception {
        // Logs in as another member. Each edit below must show on the info screen at once and also
        // be stored by the portal, which the fresh info screen checks.
        AppMoreActivity more = login(more(), "taoran", "taoran77");
        UserInfoActivity info = open(more, R.id.login, UserInfoActivity.class);
        waitUntil("the account", () -> text(info, R.id.user_account).equals("taoran"));
        assertEquals("茶具制造", text(info, R.id.user_company_sort));
        assertEquals("陶然茶器商店", text(info, R.id.user_company_name));
        tap(info.findViewById(R.id.rl_sort));
        UpdateCompanySortActivity sort = next(UpdateCompanySortActivity.class);
        // Picks category item 2, and saving shows it on the info row.
        pick(sort.findViewById(R.id.update_company_sort), 2);
        save(info, sort, R.id.user_company_sort, "包装印刷");
        tap(info.findViewById(R.id.rl_sort));
        UpdateCompanySortActivity unchanged = next(UpdateCompanySortActivity.class);
        // Opening the category edit again and saving with no new pick must keep the category. The
        // button is re-tapped until its dialog holds the portal's items, and that dialog is closed
        // before saving.
        waitUntil("the categories", () -> {
            tap(unchanged.findViewById(R.id.update_company_sort));
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length > 0;
        });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        save(info, unchanged, R.id.user_company_sort, "包装印刷");
        // Every text edit opens with the row's current value and saves the new one, which the info
        // row then shows.
        edit(info, R.id.rl_name, UpdateCompanyNameActivity.class, R.id.update_common, R.id.user_company_name, "陶然茶器有限公司");
        edit(info, R.id.rl_contacto, UpdateContactoActivity.class, R.id.update_common, R.id.user_company_contacto, "孙明明");
        edit(info, R.id.rl_mobile, UpdateMobileActivity.class, R.id.update_common, R.id.user_company_mobile, "13911112222");
        edit(info, R.id.rl_email, UpdateEmailActivity.class, R.id.update_common, R.id.user_company_email, "tao_ran@tea.cn");
        edit(info, R.id.rl_address, UpdateAddressActivity.class, R.id.update_common, R.id.user_company_address, "江苏省宜兴市丁蜀镇8号");
        edit(info, R.id.ly_desc, UpdateCompanyDescActivity.class, R.id.update_desc, R.id.user_company_desc, "紫砂茶器专营。");
        info.finish();
        UserInfoActivity again = open(more, R.id.login, UserInfoActivity.class);
        waitUntil("the portal's account", () -> text(again, R.id.user_company_name).equals("陶然茶器有限公司"));
        // A new info screen reads every field back from the portal. The description shows with two
        // leading tabs.
        assertEquals("包装印刷|孙明明|13911112222|tao_ran@tea.cn|江苏省宜兴市丁蜀镇8号|\t\t紫砂茶器专营。",
                String.join("|", text(again, R.id.user_company_sort), text(again, R.id.user_company_contacto),
                        text(again, R.id.user_company_mobile), text(again, R.id.user_company_email),
                        text(again, R.id.user_company_address), text(again, R.id.user_company_desc)));
        // A pick of "/" reaches the gallery with no usable path, so the logo change fails. A real
        // 30x90 picture then uploads.
        String[][] picks = {{"/", "修改logo图片失败"}, {photo("logo.png", 30, 90), "上传成功"}};
        for (String[] pick : picks) {
            tap(again.findViewById(R.id.rl_logo));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.loacl_img));
            gallery(again, pick[0], pick[1]);
        }
        // Changes the password. At the end the member logs in with the new one.
        UpdatePwdActivity pwd = open(again, R.id.rl_pwd, UpdatePwdActivity.class);
        type(pwd, R.id.oldpwd, "taoran77", R.id.newpwd, "newpass1", R.id.confirmpwd, "newpass1");
        submit(pwd, "密码修改成功");
        assertTrue(pwd.isFinishing());
        // The company list's first row is this member's company. It shows the new name and the
        // uploaded 30x90 logo, which tall() tells apart by its height.
        ListView companies = page(open(more, R.id.tab_company, IndustryEnterprisesActivity.class)).findViewById(R.id.common_list);
        waitUntil("the companies", () -> companies.getCount() > 2);
        tapRow(companies, 0);
        AccountTypeListMessageActivity company = next(AccountTypeListMessageActivity.class);
        waitUntil("the company", () -> text(company, R.id.company_name).equals("陶然茶器有限公司"));
        waitUntil("the logo", () -> tall(company.findViewById(R.id.company_logo)));
        // Logs out and logs in with the new password, which must succeed.
        tap(more.findViewById(R.id.exit));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        login(more, "taoran", "newpass1");
    }

    @Test
    public void addProductListsItInItsCategoryAndOnTheCompanyPage() throws Exception {
        AppMoreActivity more = more();
        // Logged out, the add-product row opens the login screen. That screen is closed, and the
        // member logs in before adding.
        open(more, R.id.addproduct, AppLoginActivity.class).finish();
        ProductAddActivity add = open(login(more, "taoran", "taoran77"), R.id.addproduct, ProductAddActivity.class);
        pick(add.findViewById(R.id.product_spinner), 1);
        pick(add.findViewById(R.id.breed_spinner), 0);
        type(add, R.id.product_name, "朱泥小品壶", R.id.product_desc, "手工朱泥壶，容量120毫升。");
        // Marks the price as negotiable instead of typing one, and the product page later shows
        // the negotiable price.
        tap(add.findViewById(R.id.price_negotiable));
        GridView grid = add.findViewById(R.id.gv);
        // The first tile's dialog offers the camera. The app asks for ACTION_IMAGE_CAPTURE with an
        // output file, the test writes a 30x90 picture there and returns RESULT_OK, and the app
        // uploads it.
        tap(tile(grid, 0, R.id.gv_img));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_img));
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 30, 90);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid shows one tile per photo plus an add tile, so one photo gives 2 tiles.
        waitUntil("the upload", () -> grid.getCount() == 2);
        for (int i = 1; i < 5; i++) {
            tap(tile(grid, i, R.id.gv_img));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_loacl_img));
            gallery(add, photo("p" + i + ".png", 90, 30), "上传图片成功");
        }
        // Five photos fill the grid, so no add tile remains: 5 tiles, the last with its close
        // button.
        assertEquals(5, grid.getCount());
        assertEquals(View.VISIBLE, tile(grid, 4, R.id.gv_img_close).getVisibility());
        // Removing photo 1 leaves four photos and brings the add tile back. There are still 5
        // tiles, and the last has no close button.
        tap(tile(grid, 1, R.id.gv_img_close));
        assertEquals(5, grid.getCount());
        assertEquals(View.GONE, tile(grid, 4, R.id.gv_img_close).getVisibility());
        submit(add, "添加产品成功");
        assertTrue(add.isFinishing());
        ProductTabActivity tab = open(more, R.id.tab_product, ProductTabActivity.class);
        RadioGroup tabs = tab.findViewById(R.id.add_tab_group);
        waitUntil("the categories", () -> tabs.findViewById(2) != null);
        // Selects the category button with id 2. Its page lists sorts, and the first sort's
        // products include the new one at the top.
        tabs.check(2);
        ListView sorts = page(tab).findViewById(R.id.common_list);
        waitRows(sorts, 3);
        tapRow(sorts, 0);
        ListView products = next(ProductSortListActivity.class).findViewById(R.id.common_list);
        waitUntil("the products", () -> products.getCount() > 1);
        tapRow(products, 0);
        InformationProductActivity product = next(InformationProductActivity.class);
        waitUntil("the product", () -> text(product, R.id.pinfo_title).equals("朱泥小品壶"));
        assertEquals("￥: 面议", text(product, R.id.pinfo_price));
        // The camera photo (30x90) comes first, so img1 is taller than wide. Four photos remain
        // after the removal, so img5 stays empty.
        waitUntil("four photos", () -> tall(product.findViewById(R.id.pinfo_img1))
                && ((ImageView) product.findViewById(R.id.pinfo_img4)).getDrawable() != null);
        assertEquals(null, ((ImageView) product.findViewById(R.id.pinfo_img5)).getDrawable());
        // The seller name on the product page opens the company page, whose first image must be
        // the new product's tall photo.
        AccountTypeListMessageActivity company = open(product, R.id.pinfo_name, AccountTypeListMessageActivity.class);
        waitUntil("the product on the company page", () -> tall(company.findViewById(R.id.company_img1)));
    }

    /**
     * Each tap is refused for the first failing field in form order. Lengths count a Chinese
     * character as two: 中a is 3 and too short, 中文 is 4, and ten Chinese characters plus a is 21,
     * over 20. The same counting makes 公a 3, twenty characters plus a 41, 张a 3 and 张三李四王a 11. A
     * 7-digit phone and a 10-digit mobile fall short of 8 and 11.
     */
    @Test
    public void registerChecksEachFieldInTurnCountingChineseTwice() {
        AppRegisterActivity reg = Robolectric.buildActivity(AppRegisterActivity.class).setup().get();
        refused(reg, "请选择分类");
        pick(reg.findViewById(R.id.app_type), 0);
        refused(reg, "请输入正确的帐号名称");
        type(reg, R.id.app_account, "中a");
        refused(reg, "请输入正确的帐号名称，限制在4~20个字符以内");
        type(reg, R.id.app_account, "一二三四五六七八九十a");
        refused(reg, "请输入正确的帐号名称，限制在4~20个字符以内");
        type(reg, R.id.app_account, "中文");
        refused(reg, "请输入密码");
        type(reg, R.id.app_pwd, "12345");
        refused(reg, "密码长度为6~24个字符");
        type(reg, R.id.app_pwd, "1234567890123456789012345");
        refused(reg, "密码长度为6~24个字符");
        type(reg, R.id.app_pwd, "123456", R.id.app_confirmpwd, "123457");
        refused(reg, "两次输入的密码不一致");
        type(reg, R.id.app_confirmpwd, "123456", R.id.app_company_name, "公a");
        refused(reg, "请输入正确的单位名称，限制在4~40个字符以内");
        type(reg, R.id.app_company_name, "一二三四五六七八九十一二三四五六七八九十a");
        refused(reg, "请输入正确的单位名称，限制在4~40个字符以内");
        type(reg, R.id.app_company_name, "公司", R.id.app_contacto, "张a");
        refused(reg, "请输入正确的联系人名称，限制在4~10个字符以内");
        type(reg, R.id.app_contacto, "张三李四王a");
        refused(reg, "请输入正确的联系人名称，限制在4~10个字符以内");
        type(reg, R.id.app_contacto, "张三");
        refused(reg, "联系电话和手机号码必填一项");
        type(reg, R.id.app_contact_mobile, "1234567");
        refused(reg, "请输入正确的手机号码，联系电话最小为8位");
        type(reg, R.id.app_contact_mobile, "", R.id.app_mobile, "1380000000");
        refused(reg, "请输入正确的手机号码，手机号码最小为11位");
        type(reg, R.id.app_mobile, "13800000000", R.id.app_email, "tea@portal");
        refused(reg, "请输入正确的邮箱地址");
    }

    @Test
    public void addProductRefusesWithoutCategoryFieldOrPhotoAndStillTakesAPhoto() throws Exception {
        // The logged-in state is set straight in Constants, so the screen opens without the login
        // flow.
        Constants.isLogin = true;
        Constants.accountId = "12";
        ProductAddActivity add = Robolectric.buildActivity(ProductAddActivity.class).setup().get();
        refused(add, "未选择分类!");
        pick(add.findViewById(R.id.product_spinner), 0);
        pick(add.findViewById(R.id.breed_spinner), 0);
        type(add, R.id.product_desc, "新茶上市");
        // Name and price must both be filled: a description alone and a name without a price get
        // the same refusal.
        refused(add, "还要填写项未填写!");
        type(add, R.id.product_name, "新茶");
        refused(add, "还要填写项未填写!");
        type(add, R.id.product_price, "99");
        refused(add, "未添加产品图片！");
        GridView grid = add.findViewById(R.id.gv);
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.png");
        empty.createNewFile();
        // The upload refuses an empty file with its own toast, and a 90x30 picture then uploads.
        String[][] picks = {{empty.getPath(), "图片文件为空"}, {photo("tea.png", 90, 30), "上传图片成功"}};
        for (String[] pick : picks) {
            tap(tile(grid, 0, R.id.gv_img));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_loacl_img));
            gallery(add, pick[0], pick[1]);
        }
        assertEquals(2, grid.getCount());
        // A name of spaces passes the app's own checks, but the portal refuses it as a missing
        // parameter and the screen stays open.
        type(add, R.id.product_name, "  ");
        submit(add, "缺少参数: ProductName");
        assertFalse(add.isFinishing());
        // A new category pick after the breed pick brings the category refusal back.
        pick(add.findViewById(R.id.product_spinner), 1);
        refused(add, "未选择分类!");
    }

    @Test
    public void passwordChecksAndPortalRefusalsKeepTheEditOpen() {
        Constants.isLogin = true;
        Constants.accountId = "12";
        UpdatePwdActivity pwd = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        refused(pwd, "请输入旧密码");
        type(pwd, R.id.oldpwd, "taoran78");
        refused(pwd, "请输入新密码");
        type(pwd, R.id.newpwd, "12345");
        refused(pwd, "密码长度为6~24个字符");
        type(pwd, R.id.newpwd, "1234567890123456789012345");
        refused(pwd, "密码长度为6~24个字符");
        // The confirm check is case-sensitive, so newpass1 and Newpass1 differ.
        type(pwd, R.id.newpwd, "newpass1", R.id.confirmpwd, "Newpass1");
        refused(pwd, "新密码和确认密码不一致");
        type(pwd, R.id.confirmpwd, "newpass1");
        // A wrong old password passes the local checks, and only the portal refuses it; the screen
        // stays open.
        submit(pwd, "原密码错误");
        assertFalse(pwd.isFinishing());
        UpdateCompanyNameActivity name = Robolectric.buildActivity(UpdateCompanyNameActivity.class).setup().get();
        // Four spaces count as an empty name. The screen stays open and sets no result, so the
        // code is still RESULT_CANCELED.
        type(name, R.id.update_common, "    ");
        submit(name, "公司名称不能为空");
        assertFalse(name.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
    }

    // ---- helpers ----

    /** Taps the title bar's right button: the screen refuses with the toast and stays open. */
    private static void refused(Activity a, String toast) {
        // Reset first so an earlier toast can't match. The toast is read right after the tap, with
        // no wait, so only checks the app makes without the portal can pass here.
        ShadowToast.reset();
        tap(a.findViewById(R.id.btn_right_close));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Logs in from the more tab, which then shows again. */
    private static AppMoreActivity login(AppMoreActivity more, String user, String pwd) {
        AppLoginActivity login = open(more, R.id.login, AppLoginActivity.class);
        type(login, R.id.app_user, user, R.id.app_pwd, pwd);
        submit(login, R.id.login, "登录成功");
        // The more tab is resumed by hand, as it would be on return, so it shows the new login
        // state.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(more);
        return more;
    }

    /** Opens an edit screen from a member info row, saves the value and hands the result back. */
    private static void edit(UserInfoActivity info, int row, Class<? extends Activity> screen, int field, int shown, String value) {
        tap(info.findViewById(row));
        Activity e = next(screen);
        // The edit screen opens with the info row's value. trim drops the leading whitespace the
        // info screen puts before some values, such as the two tabs before the description.
        assertEquals(text(info, shown).trim(), text(e, field));
        type(e, field, value);
        save(info, e, shown, value);
    }

    private static void save(UserInfoActivity info, Activity e, int shown, String value) {
        submit(e, "修改成功");
        assertTrue(e.isFinishing());
        // The edit's result code and intent are passed to the info screen through receiveResult,
        // as Android would on return. The row must then show the new value.
        shadowOf(info).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals(value, text(info, shown).trim());
    }

    /** A picture file of w x h pixels (a name: in the app's files). */
    private static String photo(String path, int w, int h) throws Exception {
        // A leading / marks an absolute path; any other value is a name in the app's files
        // directory. The PNG written is a black picture of w x h pixels.
        File f = path.startsWith("/") ? new File(path) : new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /** The gallery answers the app's pick with the file at path, and the upload is answered with toast. */
    private static void gallery(Activity a, String path, String toast) {
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        ShadowToast.reset();
        // The toast is reset before the result goes in, so only the upload's answer can end the
        // wait.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + path)));
        waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Knows each file by its path; a pick with no path stands for a document outside the media store. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {u.getPath().length() > 1 ? u.getPath() : null});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A view of tile i of the photo grid. */
    private static View tile(GridView grid, int i, int view) {
        // Asks the adapter for a new view of position i, so the view reflects the grid's current
        // data.
        return grid.getAdapter().getView(i, null, grid).findViewById(view);
    }

    private static boolean tall(ImageView image) {
        // True only for a bitmap drawable taller than wide. The 30x90 pictures pass and the 90x30
        // ones don't, which tells which picture is shown.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() > ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static AppMoreActivity more() {
        // Launches the app and taps the more tab on the news page.
        return open(page(launch()), R.id.tab_more, AppMoreActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from.findViewById(id));
        return next(screen);
    }

    /**
     * Takes pairs of view id and text. setText replaces the content, so an empty string clears a
     * field.
     */
    private static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps the title bar's right button (or the given one) and waits for the toast. */
    private static void submit(Activity a, String toast) {
        submit(a, R.id.btn_right_close, toast);
    }

    private static void submit(Activity a, int button, String toast) {
        ShadowToast.reset();
        tap(a.findViewById(button));
        // The toast may come from the portal's answer, so the wait idles the looper until it
        // matches.
        waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button until its list dialog holds the portal's items, then picks item i. */
    private static void pick(View button, int i) {
        // The dialog's items come from the portal. Each round taps the button again, opening a new
        // dialog, until the latest one holds more than i items.
        waitUntil("the list", () -> {
            tap(button);
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length > i;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    private static void assertIntent(String action, String data) {
        Intent intent = nextIntent();
        assertEquals(action, intent.getAction());
        // Compares the parsed URI with the intent's data.
        assertEquals(Uri.parse(data), intent.getData());
    }
}
