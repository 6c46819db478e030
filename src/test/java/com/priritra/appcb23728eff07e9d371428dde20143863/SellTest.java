/*
 * Exercises the supply and purchase tab end to end: both lists, a message and its company,
 * publishing with a gallery or camera picture, the form's checks, comments and paging. `sellTab`
 * opens the tab from the launcher, and `releaseLoggedIn` reaches the release page and logs in
 * through the dialog that the first submit raises. `pick` opens the picture sheet and returns the
 * intent it started, `picture` writes a PNG from the test resources to a path, and `publish` fills
 * and submits the form. Tapping with an expected toast clears the toast record first.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppLoginActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.InformationSellActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.LatestBuyActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.ReleaseSellActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.SellCommentActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.SellTabActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-17: the supply and purchase lists, publishing, comments. */
public class SellTest extends AppTest {

    private static SellTabActivity sellTab() {
        tap(page(launch()).findViewById(R.id.tab_sell));
        return next(SellTabActivity.class);
    }

    /**
     * Looks up the list on the tab's current page, so it must be called again after switching
     * between supply and purchase.
     */
    private static ListView list(SellTabActivity tab) {
        return page(tab).findViewById(R.id.common_list);
    }

    /**
     * Renders row i afresh through the adapter, with no view to reuse, and reads one of its text
     * views.
     */
    private static String comment(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void toast(String text) {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button and waits for the toast it brings. */
    private static void tap(View button, String toast) {
        // Without the reset, a matching toast left from an earlier step would end the wait before
        // this tap's toast appears.
        ShadowToast.reset();
        tap(button);
        toast(toast);
    }

    /** The release page: submitting logged out leads to the login screen, where a seed account logs in. */
    private static ReleaseSellActivity releaseLoggedIn(SellTabActivity tab) {
        tap(tab.findViewById(R.id.tab_release));
        ReleaseSellActivity release = page(tab);
        // Submitting while logged out brings up an alert; its positive button opens the login
        // screen.
        tap(release.findViewById(R.id.sell_submit));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppLoginActivity login = next(AppLoginActivity.class);
        type(login, R.id.app_user, "qingshan");
        type(login, R.id.app_pwd, "123456");
        tap(login.findViewById(R.id.login));
        // The login screen finishes once the login succeeds. The release page stays the tab's page
        // and is then used logged in.
        waitUntil("the login", login::isFinishing);
        return release;
    }

    /** Picks a picture through the sheet's button; answers as the gallery or camera app would. */
    private static Intent pick(ReleaseSellActivity release, int button) {
        tap(release.findViewById(R.id.release_img));
        // The sheet's button picks the source, `add_loacl_img` for the gallery and `add_img` for
        // the camera.
        tap(ShadowDialog.getLatestDialog().findViewById(button));
        // Returns the intent the app started, so the test can answer it with `receiveResult` as
        // that app would.
        return nextIntent();
    }

    private static void picture(File file) throws Exception {
        // Creates the parent folders, which may not exist for a path the media store or camera
        // intent names, then overwrites any file at that path.
        file.getParentFile().mkdirs();
        Files.copy(SellTest.class.getResourceAsStream("/portal/img/red.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void publish(ReleaseSellActivity release, String title) {
        type(release, R.id.sell_title, title);
        type(release, R.id.sell_content, title + "，详情面谈");
        tap(release.findViewById(R.id.sell_submit), "发布成功");
    }

    @Test
    public void supplyAndPurchaseLists() {
        SellTabActivity tab = sellTab();
        ListView sell = list(tab);
        waitRows(sell, 3);
        assertEquals("供应玻璃茶具", text(row(sell, 0), R.id.know_tv));
        tap(tab.findViewById(R.id.tab_buy));
        ListView buy = list(tab);
        waitRows(buy, 3);
        assertEquals("求购铝箔包装袋", text(row(buy, 0), R.id.know_tv));
        tapRow(buy, 0);
        InformationSellActivity info = next(InformationSellActivity.class);
        waitUntil("the message", () -> text(info, R.id.sinfo_title).equals("求购铝箔包装袋"));
        assertEquals("求购详情", text(info, R.id.app_text));
        assertEquals("联系人:王建国", text(info, R.id.sinfo_name));
        tap(info.findViewById(R.id.sinfo_name));
        AccountTypeListMessageActivity company = next(AccountTypeListMessageActivity.class);
        waitUntil("the company", () -> text(company, R.id.company_name).equals("青山茶业有限公司"));
    }

    @Test
    public void publishSupplyOrPurchase() throws Exception {
        SellTabActivity tab = sellTab();
        ReleaseSellActivity release = releaseLoggedIn(tab);
        Intent get = pick(release, R.id.add_loacl_img);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        ContentResolver gallery = release.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "tea.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into the media store gives a content URI. Its DATA column holds the file path
        // that the app resolves from the picked URI, and the PNG is written there.
        Uri uri = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = gallery.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            picture(new File(c.getString(0)));
        }
        // Answers the gallery request as a successful pick of that URI; the app then reads and
        // uploads the file.
        shadowOf(release).receiveResult(get, Activity.RESULT_OK, new Intent().setData(uri));
        toast("上传图片成功");
        // Choosing purchase before publishing makes the tab show the purchase list afterwards.
        tap(release.findViewById(R.id.rb_buy));
        publish(release, "求购高山红茶");
        assertEquals(LatestBuyActivity.class, page(tab).getClass());
        ListView buy = list(tab);
        // Three purchase messages plus the new one, which is listed first.
        waitRows(buy, 4);
        assertEquals("求购高山红茶", text(row(buy, 0), R.id.know_tv));
        tapRow(buy, 0);
        InformationSellActivity info = next(InformationSellActivity.class);
        ImageView image = info.findViewById(R.id.sell_image);
        waitUntil("the uploaded picture", () -> image.getDrawable() != null);
        // The new message carries the contact of the account that logged in before publishing.
        assertEquals("联系人:王建国", text(info, R.id.sinfo_name));
    }

    @Test
    public void supplyAndPurchaseComments() {
        ListView sell = list(sellTab());
        waitRows(sell, 3);
        tapRow(sell, 2);
        InformationSellActivity info = next(InformationSellActivity.class);
        // The third supply message already has one comment.
        waitUntil("the message", () -> text(info, R.id.sinfo_publish).equals("发布评论(1)"));
        tap(info.findViewById(R.id.sinfo_publish));
        SellCommentActivity comments = next(SellCommentActivity.class);
        assertEquals("供应评论", text(comments, R.id.app_text));
        ListView list = comments.findViewById(R.id.comment_list);
        waitRows(list, 1);
        assertEquals("请问最低起订量？", comment(list, 0, R.id.comment_content));
        tap(comments.findViewById(R.id.btn_right_close), "请输入评论内容！");
        type(comments, R.id.comment_remark, "能否寄样品？");
        tap(comments.findViewById(R.id.btn_right_close), "评论成功");
        // Two rows: the existing comment and the new one, which comes first. Without a login it is
        // signed as guest, and the input is cleared afterwards.
        waitRows(list, 2);
        assertEquals("能否寄样品？", comment(list, 0, R.id.comment_content));
        assertEquals("游客", comment(list, 0, R.id.comment_title));
        assertEquals("", text(comments, R.id.comment_remark));
    }

    @Test
    public void publishRules() throws Exception {
        SellTabActivity tab = sellTab();
        ReleaseSellActivity release = releaseLoggedIn(tab);
        type(release, R.id.sell_title, "供应白茶");
        // Title without content is refused, and so is content without title.
        tap(release.findViewById(R.id.sell_submit), "有必填项未填写!");
        type(release, R.id.sell_title, "");
        type(release, R.id.sell_content, "福鼎白茶现货");
        tap(release.findViewById(R.id.sell_submit), "有必填项未填写!");
        Intent shot = pick(release, R.id.add_img);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera intent carries the output file URI; the test plays the camera by writing to
        // that path.
        File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // An empty file at the output path is refused with its own toast and nothing is uploaded.
        Files.write(photo.toPath(), new byte[0]);
        shadowOf(release).receiveResult(shot, Activity.RESULT_OK, null);
        toast("图片文件为空");
        picture(photo);
        // The same capture result is replayed once the path holds a real PNG, and this time the
        // upload succeeds and the preview shows.
        shadowOf(release).receiveResult(shot, Activity.RESULT_OK, null);
        toast("上传图片成功");
        assertNotNull(((ImageView) release.findViewById(R.id.release_img)).getDrawable());
        publish(release, "供应福鼎白茶");
        // A successful publish clears the form.
        assertEquals("", text(release, R.id.sell_title));
        ListView sell = list(tab);
        // Three seeded supply messages plus the new one at the top.
        waitRows(sell, 4);
        assertEquals("供应福鼎白茶", text(row(sell, 0), R.id.know_tv));
        tapRow(sell, 0);
        ImageView image = next(InformationSellActivity.class).findViewById(R.id.sell_image);
        waitUntil("the photo", () -> image.getDrawable() != null);
    }

    @Test
    public void listPaging() {
        SellTabActivity tab = sellTab();
        // One login lasts through all eight publishes, and each publish opens the release page
        // again.
        releaseLoggedIn(tab);
        for (int i = 1; i <= 8; i++) {
            tap(tab.findViewById(R.id.tab_release));
            publish(page(tab), "供应新茶" + i);
        }
        ListView sell = list(tab);
        // Three seeded plus eight new make 11. The first page shows ten, newest first, so "供应新茶8"
        // is on top.
        waitRows(sell, 10);
        assertEquals("供应新茶8", text(row(sell, 0), R.id.know_tv));
        tap(sell.findViewById(R.id.head_contentLayout));
        // The footer's second page holds the one remaining seeded message, the oldest, "大量供应明前绿茶".
        waitRows(sell, 11);
        assertEquals("大量供应明前绿茶", text(row(sell, 10), R.id.know_tv));
        tap(sell.findViewById(R.id.head_contentLayout));
        // A third page is empty: the footer returns to its "点击加载更多" prompt and the row count stays
        // at 11.
        waitUntil("page 3", () -> "点击加载更多".equals(((TextView) sell.findViewById(R.id.head_tipsTextView)).getText().toString()));
        waitRows(sell, 11);
    }

    @Test
    public void purchaseCommentLoggedIn() {
        SellTabActivity tab = sellTab();
        releaseLoggedIn(tab);
        tap(tab.findViewById(R.id.tab_buy));
        ListView buy = list(tab);
        waitRows(buy, 3);
        tapRow(buy, 1);
        InformationSellActivity info = next(InformationSellActivity.class);
        // The second purchase message starts with no comments.
        waitUntil("the message", () -> text(info, R.id.sinfo_publish).equals("发布评论(0)"));
        tap(info.findViewById(R.id.sinfo_publish));
        SellCommentActivity comments = next(SellCommentActivity.class);
        assertEquals("求购评论", text(comments, R.id.app_text));
        ListView list = comments.findViewById(R.id.comment_list);
        // With no rows, the footer's last-updated text is the sign that the load has finished.
        waitUntil("the empty list", () -> ((TextView) list.findViewById(R.id.head_lastUpdatedTextView)).length() > 0);
        type(comments, R.id.comment_remark, "我司有现货");
        tap(comments.findViewById(R.id.btn_right_close), "评论成功");
        waitRows(list, 1);
        // Logged in, the comment is signed with the account's company name, and that company's
        // logo is loaded into the row.
        assertEquals("青山茶业有限公司", comment(list, 0, R.id.comment_title));
        ImageView logo = list.getAdapter().getView(0, null, list).findViewById(R.id.comment_img);
        waitUntil("the company logo", () -> logo.getDrawable() != null);
    }
}
