/*
 * Hosts a row of category radio buttons above a container that shows embedded activities run by a
 * LocalActivityManager. onCreate adds a fixed "all" button, starts CompanyAllListActivity as the
 * first page, then asynchronously fetches categories from Constants.appAccountType and appends one
 * button per category. Checking a category writes its id to the static Common.checkId and then
 * starts CompanyListActivity, which sends that id in its request, so the write must come first.
 * The search button opens Common.showDialog, and the back key opens an exit dialog instead of
 * finishing.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company;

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
import com.priritra.appcb23728eff07e9d371428dde20143863.more.entity.AccountTypeEntity;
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

/**
 * @className:IndustryEnterprisesActivity
 * @classDescription:    行业名企
 */
public class IndustryEnterprisesActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Starts the embedded activities; their decor views are what gets placed in the container.
	 */
	private LocalActivityManager manager;
	private LinearLayout container;
	private RadioGroup radioGroup;
	/**
	 * Built only when a successful response arrives; it stays null until then.
	 */
	private ArrayList<AccountTypeEntity> items;

	protected void initHead() {
		findViewById(R.id.btn_search_inner).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_inner:
			Common.showDialog(this);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		initHead();
		manager = this.getLocalActivityManager();
		container = findViewById(R.id.container);
		radioGroup = findViewById(R.id.add_tab_group);
		
		
		RadioButton all = (RadioButton) LayoutInflater.from(IndustryEnterprisesActivity.this).inflate(R.layout.rb, null);
		// The string resource id doubles as this button's view id, so the checked-change switch
		// can match it with case R.string.app_all. Category buttons use server ids, so the switch
		// tells them apart only while no server id equals this resource id.
		all.setId((R.string.app_all));
		all.setText(getString(R.string.app_all));
		all.setLayoutParams((Common.setRadioButtonParams(Common.widthPixels)));
		radioGroup.addView(all);
		// The button is checked before the listener is attached, so this starts no page; the first
		// page is started directly further down.
		radioGroup.check((R.string.app_all));
		
		/*  企业分类数据初始化 */
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		// The reply arrives after onCreate returns, so category buttons appear while the "all"
		// page is already showing.
		HttpClient.post(Constants.appAccountType, params, new JsonHttpResponseHandler() {
		
			@Override
			public void onSuccess(JSONObject response) {
				DialogTools.dismissLoading();
				// A non-"0" status only shows the server message, and no category buttons are
				// added.
				if (!response.optString("status").equalsIgnoreCase("0")) {
					Toast.makeText(IndustryEnterprisesActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
				}
				else
				{
					try {
						JSONArray array = new JSONArray(response.optString("data"));
						items = new ArrayList<AccountTypeEntity>();
						AccountTypeEntity item;
						JSONObject obj;
						for (int i = 0; i < array.length(); i++) {
							obj = (JSONObject) array.opt(i);
							item = new AccountTypeEntity();
							item.setcTypeId(obj.optString("CTypeId"));
							item.setcTypeName(obj.optString("CTypeName"));
							items.add(item);
						}
						for (int i = 0; i < items.size(); i++) {
							RadioButton rb = (RadioButton) LayoutInflater.from(IndustryEnterprisesActivity.this).inflate(R.layout.rb, null);
							// The numeric CTypeId becomes the button id, and onCheckedChanged
							// receives it as checkedId.
							rb.setId(Integer.parseInt(items.get(i).getcTypeId()));
							rb.setText(items.get(i).getcTypeName());
							rb.setLayoutParams((Common.setRadioButtonParams(Common.widthPixels)));
							radioGroup.addView(rb);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				DialogTools.dismissLoading();
				Toast.makeText(IndustryEnterprisesActivity.this, "获取企业分类列表失败", Toast.LENGTH_SHORT).show();
			}

		});
		container.removeAllViews();
		container.addView(manager.startActivity("PAGE_0", new Intent(this, CompanyAllListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.string.app_all:
					container.removeAllViews();
					// Starting under an existing id with FLAG_ACTIVITY_CLEAR_TOP makes the manager
					// replace the activity already under that id, so the embedded page restarts.
					container.addView(manager.startActivity("PAGE_0", new Intent(IndustryEnterprisesActivity.this, CompanyAllListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					break;
				default:
					container.removeAllViews();
					// Must be set before startActivity, because CompanyListActivity reads it when
					// it sends its request. All categories share "PAGE_1", so switching categories
					// replaces one embedded list.
					Common.checkId = checkedId;
					container.addView(manager.startActivity("PAGE_1", new Intent(IndustryEnterprisesActivity.this, CompanyListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					break;
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity is not finished here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Common.topStyle is reapplied on every resume.
		Common.topStyle(this);
		super.onResume();
	}
}
