/*
 * Hosts the product section as an ActivityGroup, with a row of radio-button tabs above a container
 * that shows one embedded child activity's window at a time. One fixed first tab shows
 * ProductNewActivity; the other tabs are built from the server's category list, and each uses its
 * category's Mid as its view id. Selecting a category tab stores that id in Common.checkId and
 * starts ProductSortActivity under the "PAGE_1" id, and that activity reads the value in its
 * request. The first child is started right after the category request is sent, so the news page
 * shows without waiting for the response. The back key opens an exit dialog instead of closing the
 * screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.ProductMD;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTabActivity extends ActivityGroup implements
		View.OnClickListener {

	/**
	 * Built only when the category response reports success.
	 */
	private ArrayList<ProductMD> pmds;
	private LocalActivityManager manager;
	private LinearLayout container;
	private RadioGroup radioGroup;

	/**
	 * Connects the search button to this activity's onClick.
	 */
	protected void initHead() {
		findViewById(R.id.btn_search_inner).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		initHead();
		manager = getLocalActivityManager();
		container = findViewById(R.id.container);
		radioGroup = findViewById(R.id.add_tab_group);
		RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
				R.layout.rb, null);
		// The fixed tab's view id is a string resource id, and onCheckedChanged compares against
		// it to pick the news page. A server Mid equal to that value would be routed to the news
		// page too.
		rb.setId(R.string.product_news);
		rb.setText(getString(R.string.app_news));
		rb.setLayoutParams(Common.setRadioButtonParams(Common.widthPixels));
		radioGroup.addView(rb);
		// The tab is checked before the change listener is attached, so this call starts no child
		// activity; the initial child is started explicitly below.
		radioGroup.check(R.string.product_news);
		DialogTools.showLoading(this,
				getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID",Constants.appUserID);
		params.put("type", Constants.TYPE);
		HttpClient.post(Constants.appProductMD, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						DialogTools.dismissLoading();
						Toast.makeText(ProductTabActivity.this, "获取产品分类列表失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						// 获取的数据正常时
						if (response.optString("status").equalsIgnoreCase("0")) {
							// Category rows are parsed into pmds first, and the tabs are built
							// from it in a second loop.
							pmds = new ArrayList<ProductMD>();
							try {
								JSONArray json = new JSONArray(response
										.optString("data"));
								for (int i = 0; i < json.length(); i++) {
									JSONObject j = (JSONObject) json.opt(i);
									ProductMD item = new ProductMD();
									item.setMid(j.optString("Mid"));
									item.setMdName(j.optString("MDName"));
									pmds.add(item);
								}
								// Category tabs are added after the fixed tab, in the order the
								// server returned them.
								for (int i = 0; i < pmds.size(); i++) {
									RadioButton rb = (RadioButton) LayoutInflater
											.from(ProductTabActivity.this)
											.inflate(R.layout.rb, null);
									// Mid becomes the button's view id and is later passed on as
									// Common.checkId, so it must be a decimal integer string.
									rb.setId(Integer.parseInt(pmds.get(i)
											.getMid()));
									rb.setText(pmds.get(i).getMdName());
									rb.setLayoutParams(Common
											.setRadioButtonParams(Common.widthPixels));
									radioGroup.addView(rb);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ProductTabActivity.this, response.optString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// This runs right after the request is sent, without waiting for the asynchronous
		// response, so the news page is shown at once.
		container.removeAllViews();
		container.addView(manager
				.startActivity(
						"PAGE_0",
						new Intent(ProductTabActivity.this,
								ProductNewActivity.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		// The listener is attached only after the initial check, so the first child is not started
		// twice.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.string.product_news:
							// Any previous child's window is removed, so only one page shows in
							// the container.
							container.removeAllViews();
							container
									.addView(manager
											.startActivity(
													"PAGE_0",
													new Intent(
															ProductTabActivity.this,
															ProductNewActivity.class)
															.addFlags(
																	Intent.FLAG_ACTIVITY_CLEAR_TOP))
											.getDecorView());
							break;
						default:
							container.removeAllViews();
							// checkId must be set before startActivity, because
							// ProductSortActivity reads it when its onResume calls sent().
							Common.checkId = checkId;
							container
									.addView(manager
											.startActivity(
													"PAGE_1",
													new Intent(
															ProductTabActivity.this,
															ProductSortActivity.class)
															.addFlags(
																	Intent.FLAG_ACTIVITY_CLEAR_TOP))
											.getDecorView());
							break;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		Common.topStyle(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_inner:
			Common.showDialog(ProductTabActivity.this);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not happen and only the
		// exit dialog appears.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
