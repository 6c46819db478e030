/*
 * Shows one company's detail screen. onCreate binds the views and, when the network is up, posts
 * two requests keyed by the bound account ID: one for the company's contact details and saved
 * rating, and one for up to six product images. The detail response fills the text fields, starts
 * the logo download, stores accountID and paints the five rating stars. Tapping a star repaints
 * the stars up to that one and posts the score through ratePost using the stored accountID. The
 * phone buttons open the dialer with the text after their label, and the more button opens the
 * product list for the same bound ID.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.AccountProductListActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DownPic;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用于显示企业具体信息
 */
public class AccountTypeListMessageActivity extends BaseActivity implements View
        .OnClickListener {
    /**
     * Five star images. A star drawn with rate_pressed counts toward the score, so a score of n
     * shows stars 1..n pressed and the rest rate_normal.
     */
    private ImageView rate1, rate2, rate3, rate4, rate5;
    /**
     * tel, mobile and address each show a label followed by a value. more keeps its layout
     * visibility until the product list returns at least one item.
     */
    private Button tel, mobile, address, more;
    private TextView name, desc;
    private ImageView logo;
    /**
     * Set from the AccountID field of the detail response rather than from the bound string, and
     * read by ratePost when the user taps a star.
     */
    private String accountID;
    /**
     * Six product image slots, indexed 0..5 in the same order as the product list returned by the
     * server.
     */
    private ImageView[] views = new ImageView[6];

    /**
     * 提交单个企业评分并更新
     *
     * @param point 评分
     */
    private void ratePost(String point) {
        // The loading dialog shown here is dismissed in both the failure and the success handler,
        // so it closes whatever the outcome.
        DialogTools.showLoading(this, getString(R.string.dialog_submit));

        // The score is sent as the text "1".."5" chosen in onClick, together with the current
        // user, the type constant and the stored accountID.
        RequestParams rp = new RequestParams();
        rp.put("AppUserId", Constants.appUserID);
        rp.put("type", Constants.TYPE);
        rp.put("AccountID", accountID);
        rp.put("CommentPoint", point);

        HttpClient.post(Constants.appAccountRatePost, rp, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable) {
                DialogTools.dismissLoading();
                showMsg("评分失败");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                DialogTools.dismissLoading();
                // Success here only means the server answered. Its message is shown as-is, and the
                // stars already painted in onClick are left as they are either way.
                showMsg(jsonObject.optString("message"));
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each star case paints the clicked star and all before it as pressed and the later ones
        // as normal before posting, so the stars change at once. For example, tapping rate3 leaves
        // stars 1-3 pressed and 4-5 normal, and sends "3".
        switch (view.getId()) {
            case R.id.rate1:
                rate1.setBackgroundResource(R.drawable.rate_pressed);
                rate2.setBackgroundResource(R.drawable.rate_normal);
                rate3.setBackgroundResource(R.drawable.rate_normal);
                rate4.setBackgroundResource(R.drawable.rate_normal);
                rate5.setBackgroundResource(R.drawable.rate_normal);
                ratePost("1");
                break;
            case R.id.rate2:
                rate1.setBackgroundResource(R.drawable.rate_pressed);
                rate2.setBackgroundResource(R.drawable.rate_pressed);
                rate3.setBackgroundResource(R.drawable.rate_normal);
                rate4.setBackgroundResource(R.drawable.rate_normal);
                rate5.setBackgroundResource(R.drawable.rate_normal);
                ratePost("2");
                break;
            case R.id.rate3:
                rate1.setBackgroundResource(R.drawable.rate_pressed);
                rate2.setBackgroundResource(R.drawable.rate_pressed);
                rate3.setBackgroundResource(R.drawable.rate_pressed);
                rate4.setBackgroundResource(R.drawable.rate_normal);
                rate5.setBackgroundResource(R.drawable.rate_normal);
                ratePost("3");
                break;
            case R.id.rate4:
                rate1.setBackgroundResource(R.drawable.rate_pressed);
                rate2.setBackgroundResource(R.drawable.rate_pressed);
                rate3.setBackgroundResource(R.drawable.rate_pressed);
                rate4.setBackgroundResource(R.drawable.rate_pressed);
                rate5.setBackgroundResource(R.drawable.rate_normal);
                ratePost("4");
                break;
            case R.id.rate5:
                rate1.setBackgroundResource(R.drawable.rate_pressed);
                rate2.setBackgroundResource(R.drawable.rate_pressed);
                rate3.setBackgroundResource(R.drawable.rate_pressed);
                rate4.setBackgroundResource(R.drawable.rate_pressed);
                rate5.setBackgroundResource(R.drawable.rate_pressed);
                ratePost("5");
                break;
            case R.id.comapny_tel:
                // The button text is a full-width space followed by 电话 and a colon, four
                // characters of label, so substring(4) leaves only the number. A label with
                // nothing after it fails the second check and shows the empty-number dialog
                // instead.
                if (!TextUtils.isEmpty(tel.getText()) && !TextUtils.isEmpty
                        (tel.getText().toString().substring(4))) {
                    Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tel.getText().toString().substring(4)));
                    startActivity(intent);
                } else {
                    Common.dialog(this, "电话为空,不能呼叫.");
                }
                break;
            case R.id.comapny_mobile:
                // Same pattern as the phone case, but the label (full-width space, 手机号码, colon) is
                // six characters long, so substring(6) yields just the text after it.
                if (!TextUtils.isEmpty(mobile.getText()) &&
                        !TextUtils.isEmpty
                                (mobile.getText().toString().substring(6))) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobile.getText().toString().substring(6)));
                    startActivity(intent);
                } else {
                    Common.dialog(this, "手机号码为空,不能呼叫");
                }
                break;
            case R.id.company_more:
                //输入用户ID,查询用户产品列表信息
                openActivityForBindString(AccountProductListActivity.class, getBindString());
                break;
            // The back button in the title bar closes this screen.
            case R.id.btn_left_inner:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companyinfo, true);
        // base_company comes from BaseActivity and is marked selected on this screen, as on the
        // company list.
        base_company.setSelected(true);
        findViewById(R.id.btn_left_inner).setOnClickListener(this);

        ((TextView) findViewById(R.id.app_text)).setText("企业详情");

        // Only tel and mobile get click listeners; address is display-only.
        tel = findViewById(R.id.comapny_tel);
        mobile = findViewById(R.id.comapny_mobile);
        address = findViewById(R.id.comapny_address);

        name = findViewById(R.id.company_name);
        desc = findViewById(R.id.company_desc);

        logo = findViewById(R.id.company_logo);

        tel.setOnClickListener(this);
        mobile.setOnClickListener(this);

        rate1 = findViewById(R.id.rate1);
        rate2 = findViewById(R.id.rate2);
        rate3 = findViewById(R.id.rate3);
        rate4 = findViewById(R.id.rate4);
        rate5 = findViewById(R.id.rate5);
        //评分
        rate1.setOnClickListener(this);
        rate2.setOnClickListener(this);
        rate3.setOnClickListener(this);
        rate4.setOnClickListener(this);
        rate5.setOnClickListener(this);

        views[0] = findViewById(R.id.company_img1);
        views[1] = findViewById(R.id.company_img2);
        views[2] = findViewById(R.id.company_img3);
        views[3] = findViewById(R.id.company_img4);
        views[4] = findViewById(R.id.company_img5);
        views[5] = findViewById(R.id.company_img6);

        // Each slot is sized from Common.density before any image is loaded; see setImView for
        // which densities change the size.
        setImView(views[0], Common.density);
        setImView(views[1], Common.density);
        setImView(views[2], Common.density);
        setImView(views[3], Common.density);
        setImView(views[4], Common.density);
        setImView(views[5], Common.density);

        more = findViewById(R.id.company_more);
        more.setOnClickListener(this);

        // Without a network no request is sent, the fields keep their layout contents, and only
        // the network error message is shown.
        if (Common.CheckNetwork(this)) {
            // One loading dialog covers both requests below. Each of their four handlers calls
            // dismissLoading, so the first response to arrive closes it.
            DialogTools.showLoading(this, getString(R.string.dialog_read));

            RequestParams rp = new RequestParams();
            rp.put("AppUserID", Constants.appUserID);
            rp.put("type", Constants.TYPE);
            // The account ID comes from the string this activity was opened with, which the
            // company list sets from the tapped row's account ID.
            rp.put("AccountID", getBindString());
            HttpClient.post(Constants.appAccountTypeListMessage, rp, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(Throwable throwable) {
                    DialogTools.dismissLoading();
                    Toast.makeText(AccountTypeListMessageActivity.this, "获取单个产品信息失败", Toast
                            .LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    DialogTools.dismissLoading();

                    // A status of "0" means success. Any other value shows the server's message
                    // and leaves the screen unfilled.
                    if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                        try {
                            // data holds the company object as a JSON string, so it is parsed a
                            // second time. A parse failure is only printed and leaves the fields
                            // as they were.
                            JSONObject object = new JSONObject(jsonObject.optString
                                    ("data"));

                            accountID = object.optString("AccountID");
                            //加载LOGO
                            new DownPic().execute(logo, object.optString("UserCompanyLogo"));

                            name.setText(object.optString("AccountUserName"));

                            // These label prefixes (four characters for phone, six for mobile) are
                            // what onClick strips with substring before dialing. Changing a label
                            // means changing its offset there too.
                            tel.setText("　电话:" + object.optString("UserLinkTelNum"));
                            mobile.setText("　手机号码:" + object.optString("UserLinkMoblieNum"));
                            address.setText("　地址:" + object.optString("UserLinkAddress"));
                            desc.setText(object.optString("AccountUserDesc"));

                            String rateStatus = object.optString("UserRateNum");
                            // An empty UserRateNum counts as 0, meaning all stars normal. Values
                            // outside 0..5 match no case below and leave the stars unchanged.
                            int r = Integer.parseInt(TextUtils.isEmpty(rateStatus) ?
                                    "0" : rateStatus);

                            switch (r) {
                                case 0:
                                    rate1.setBackgroundResource(R.drawable.rate_normal);
                                    rate2.setBackgroundResource(R.drawable.rate_normal);
                                    rate3.setBackgroundResource(R.drawable.rate_normal);
                                    rate4.setBackgroundResource(R.drawable.rate_normal);
                                    rate5.setBackgroundResource(R.drawable.rate_normal);
                                    break;
                                case 1:
                                    rate1.setBackgroundResource(R.drawable.rate_pressed);
                                    rate2.setBackgroundResource(R.drawable.rate_normal);
                                    rate3.setBackgroundResource(R.drawable.rate_normal);
                                    rate4.setBackgroundResource(R.drawable.rate_normal);
                                    rate5.setBackgroundResource(R.drawable.rate_normal);
                                    break;
                                case 2:
                                    rate1.setBackgroundResource(R.drawable.rate_pressed);
                                    rate2.setBackgroundResource(R.drawable.rate_pressed);
                                    rate3.setBackgroundResource(R.drawable.rate_normal);
                                    rate4.setBackgroundResource(R.drawable.rate_normal);
                                    rate5.setBackgroundResource(R.drawable.rate_normal);
                                    break;
                                case 3:
                                    rate1.setBackgroundResource(R.drawable.rate_pressed);
                                    rate2.setBackgroundResource(R.drawable.rate_pressed);
                                    rate3.setBackgroundResource(R.drawable.rate_pressed);
                                    rate4.setBackgroundResource(R.drawable.rate_normal);
                                    rate5.setBackgroundResource(R.drawable.rate_normal);
                                    break;
                                case 4:
                                    rate1.setBackgroundResource(R.drawable.rate_pressed);
                                    rate2.setBackgroundResource(R.drawable.rate_pressed);
                                    rate3.setBackgroundResource(R.drawable.rate_pressed);
                                    rate4.setBackgroundResource(R.drawable.rate_pressed);
                                    rate5.setBackgroundResource(R.drawable.rate_normal);
                                    break;
                                case 5:
                                    rate1.setBackgroundResource(R.drawable.rate_pressed);
                                    rate2.setBackgroundResource(R.drawable.rate_pressed);
                                    rate3.setBackgroundResource(R.drawable.rate_pressed);
                                    rate4.setBackgroundResource(R.drawable.rate_pressed);
                                    rate5.setBackgroundResource(R.drawable.rate_pressed);
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMsg(jsonObject.optString("message"));
                    }
                }
            });

            //获取用户商品列表
            rp.put("Num", "6");
            // The product request reuses rp, so it carries the same user, type and AccountID
            // fields plus Num set to 6, matching the six image slots.
            HttpClient.post(Constants.appAccountProductList, rp, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(Throwable throwable) {
                    DialogTools.dismissLoading();
                    Toast.makeText(AccountTypeListMessageActivity.this, "获取产品列表失败", Toast
                            .LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    DialogTools.dismissLoading();

                    if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                        // Only the ProductImage field of each product is kept, in the server's
                        // order.
                        List<String> pics = new ArrayList<>();

                        try {
                            JSONArray arr = new JSONArray(jsonObject.optString("data"));
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject o = (JSONObject) arr.opt(i);
                                pics.add(o.optString("ProductImage"));
                            }

                            // The more button is shown once at least one product exists, even if
                            // every image URL is empty.
                            if (pics.size() > 0)
                                more.setVisibility(View.VISIBLE);

                            // Slot i is shown and loaded only if product i exists and has a
                            // non-empty URL. For example, with three products where the second has
                            // no image, slots 0 and 2 load, while slots 1 and 3-5 keep their
                            // layout visibility. Products past the sixth are ignored.
                            for (int i = 0; i < 6; i++) {
                                if (i < pics.size() && !TextUtils.isEmpty(pics.get(i))) {
                                    views[i].setVisibility(View.VISIBLE);
                                    new DownPic().execute(views[i], pics.get(i));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMsg(jsonObject.optString("message"));
                    }

                }
            });

        } else {
            // The network error text is read from resources and shown in place of any loading.
            showMsg(getResources().getString(R.string.network_error));
        }

    }


    /**
     * 设置  图片 的宽高
     *
     * @param view  图片
     * @param density 屏幕密度
     */
    public void setImView(ImageView view, float density) {
        // Sizes are set in pixels for exact densities only: 1 gives 50x50, 1.5 gives 100x100 and 2
        // gives 150x150. Any other density, such as 3, leaves the size given by the layout.
        if (density == 1) {
            view.getLayoutParams().height = 50;
            view.getLayoutParams().width = 50;
        } else if (density == 1.5) {
            view.getLayoutParams().height = 100;
            view.getLayoutParams().width = 100;
        } else if (density == 2) {
            view.getLayoutParams().height = 150;
            view.getLayoutParams().width = 150;
        }
    }
}
