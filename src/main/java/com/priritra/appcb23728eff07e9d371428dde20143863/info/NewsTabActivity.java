/*
 * Hosts the news section as a strip of radio buttons above a container that shows an embedded
 * activity's window. It adds a fixed latest-news button and shows the latest-news page, then
 * requests the news categories and appends one button per category, using the category ID as the
 * button's view ID. Checking a button swaps the container contents: the fixed button starts the
 * latest-news page under key PAGE_0, and any category button stores its ID in Common.checkId and
 * starts the category page under key PAGE_1. Back is intercepted to ask before exiting.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.info;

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
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯TAB页：最新资讯，以及每个资讯分类一个按钮
 */
public class NewsTabActivity extends ActivityGroup implements
		View.OnClickListener {

	private LocalActivityManager manager;
	private LinearLayout container;
	private RadioGroup radioGroup;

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
		// A string resource ID serves as this button's view ID, giving the check listener a fixed
		// value to compare against; a server category whose ID equals it would be handled as the
		// latest-news tab.
		rb.setId(R.string.app_new);
		rb.setText(getString(R.string.app_new));
		rb.setLayoutParams(Common.setRadioButtonParams(Common.widthPixels));
		radioGroup.addView(rb);
		radioGroup.check(R.string.app_new);
		// The loading dialog covers only the category request; both callbacks dismiss it.
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		HttpClient.post(Constants.appNewsType, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						DialogTools.dismissLoading();
						Toast.makeText(NewsTabActivity.this, "获取资讯分类列表失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						if (response.optString("status").equalsIgnoreCase("0")) {
							try {
								JSONArray json = new JSONArray(response
										.optString("data"));
								for (int i = 0; i < json.length(); i++) {
									JSONObject j = (JSONObject) json.opt(i);
									RadioButton rb = (RadioButton) LayoutInflater
											.from(NewsTabActivity.this)
											.inflate(R.layout.rb, null);
									// NewsTypeId must be numeric text; other text throws
									// NumberFormatException, which the JSONException catch below
									// does not cover.
									rb.setId(Integer.parseInt(j.optString("NewsTypeId")));
									rb.setText(j.optString("NewsTypeName"));
									rb.setLayoutParams(Common
											.setRadioButtonParams(Common.widthPixels));
									radioGroup.addView(rb);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(NewsTabActivity.this, response.optString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// The first page is added by hand because radioGroup.check ran before the listener was
		// set, so no change event fires for the initial selection.
		container.removeAllViews();
		container.addView(manager.startActivity("PAGE_0",
				new Intent(this, NewsCategoryActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						container.removeAllViews();
						if (checkId == R.string.app_new) {
							container.addView(manager.startActivity("PAGE_0",
									new Intent(NewsTabActivity.this, NewsCategoryActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
						} else {
							// Stored before the page is started, so the shared value already holds
							// the new category when that page is created.
							Common.checkId = checkId;
							container.addView(manager.startActivity("PAGE_1",
									new Intent(NewsTabActivity.this, NewsActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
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
			Common.showDialog(NewsTabActivity.this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the exit dialog decides whether the app closes.
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
