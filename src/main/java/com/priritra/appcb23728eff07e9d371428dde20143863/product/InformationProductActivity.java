/*
 * Shows the details of one product. onCreate binds the views, posts the bound string as ProductID,
 * and on a success status reveals the product_head view. It then fills it with name, time, HTML
 * description, price, company name, comment count and up to five images. The AccountID from the
 * response is kept so the company-name button can open that account's page; until then the button
 * does nothing. The comment button passes the same product id to the comment screen, and onDestroy
 * recycles the bitmaps held by the five image views.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DownPic;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationProductActivity extends BaseActivity implements
		View.OnClickListener {

	private Button pinfo_publish, pinfo_name;
	private TextView pinfo_title, pinfo_time, pinfo_content, pinfo_price;
	/**
	 * Five slots, matched by index to ProductImage_1 through ProductImage_5 in the response.
	 */
	private ImageView[] views = new ImageView[5];
	/**
	 * Stays null until a successful response is parsed; onClick checks it before opening the
	 * account page.
	 */
	private String accountId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.producthead, true);
		base_product.setSelected(true);

		((TextView) findViewById(R.id.app_text)).setText("产品详情");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);

		pinfo_publish = findViewById(R.id.pinfo_publish);
		pinfo_publish.setOnClickListener(this);

		pinfo_title = findViewById(R.id.pinfo_title);
		pinfo_time = findViewById(R.id.pinfo_time);
		pinfo_content = findViewById(R.id.pinfo_content);
		pinfo_price = findViewById(R.id.pinfo_price);
		pinfo_name = findViewById(R.id.pinfo_name);
		pinfo_name.setOnClickListener(this);

		views[0] = findViewById(R.id.pinfo_img1);
		views[1] = findViewById(R.id.pinfo_img2);
		views[2] = findViewById(R.id.pinfo_img3);
		views[3] = findViewById(R.id.pinfo_img4);
		views[4] = findViewById(R.id.pinfo_img5);
		
		
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("ProductID", getBindString());
		HttpClient.post(Constants.appProductMDTypePMessage, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						Toast.makeText(InformationProductActivity.this,
								"获取产品详情失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						DialogTools.dismissLoading();
						if (!jsonObject.optString("status").equalsIgnoreCase(
								"0")) {
							showMsg(jsonObject.optString("message"));
						} else {
							// The head view is revealed as soon as the status is success, before
							// the data is parsed.
							findViewById(R.id.product_head).setVisibility(View.VISIBLE);
							JSONObject infoObj;
							try {
								// If data is missing, optString gives "" and this throws
								// JSONException; the catch leaves the fields unfilled while the
								// head view stays visible.
								infoObj = new JSONObject(jsonObject
										.optString("data"));

								pinfo_title.setText(infoObj
										.optString("ProductName"));
								pinfo_time.setText(Common
										.strToDateLong(infoObj
												.optString("ProductAddTime")));
								// Two tab characters are prepended; TextUtils.concat keeps the
								// spans made by Html.fromHtml instead of flattening them to plain
								// text.
								pinfo_content.setText(TextUtils.concat("\t\t",
										Html.fromHtml(infoObj
												.optString("ProductDesc"))));
								String price = infoObj
										.optString("ProductPrice");
								// An empty or missing price is replaced by the fixed text 面议. A
								// price of "99" is shown as "￥: 99".
								if(TextUtils.isEmpty(price)){
									price = "面议";
								}
								pinfo_price.setText("￥: "
										+ price);
								pinfo_name.setText("公司名:"
										+ infoObj.optString("AccountUserName"));
								// A missing AccountID gives "", which is not null, so the company
								// button will still open the account screen with an empty id.
								accountId = infoObj.optString("AccountID");
								List<String> imgs = new ArrayList<String>();
								imgs.add(infoObj.optString("ProductImage_1"));
								imgs.add(infoObj.optString("ProductImage_2"));
								imgs.add(infoObj.optString("ProductImage_3"));
								imgs.add(infoObj.optString("ProductImage_4"));
								imgs.add(infoObj.optString("ProductImage_5"));
								// imgs always holds five entries, one per view; an empty URL
								// leaves its view untouched, and each non-empty one starts its own
								// DownPic task aimed at the matching view.
								for (int i = 0; i < imgs.size(); i++) {
									if (!TextUtils.isEmpty(imgs.get(i))) {
										new DownPic().execute(views[i],
												imgs.get(i));
									}
								}
								// A missing or empty count is shown as 0; a count of "3" gives
								// 发布评论(3).
								if(TextUtils.isEmpty(infoObj.optString("CommentCount"))){
									pinfo_publish.setText("发布评论(0)");
								}else{
									pinfo_publish.setText("发布评论("
											+ infoObj.optString("CommentCount") + ")");
								}
								

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			finish();
			break;
		case R.id.pinfo_publish:
			// Hands this screen's own bound product id to the comment screen.
			InformationProductActivity.this.openActivityForBindString(ProductCommentActivity.class, getBindString());
			break;
		case R.id.pinfo_name:
			if (accountId != null) {
				InformationProductActivity.this.openActivityForBindString(AccountTypeListMessageActivity.class, accountId);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmaps placed in the image views by the download tasks; views with no
		// drawable are skipped, and the isRecycled check avoids recycling the same bitmap twice.
		for (int i = 0; i < views.length; i++) {
			Drawable d = views[i].getDrawable();
			if (d != null) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}
}
