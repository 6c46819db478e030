/*
 * Loads the owning company's profile from the user-info endpoint and fills the about screen with
 * its name, contact, phone numbers, email, site, address and description. The parsed record is
 * kept in a field so that taps on the phone, mobile and website rows can use it: numbers open the
 * dialer and the site opens through a view intent. Until a request succeeds the field is null, and
 * those taps show a notice or do nothing.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.UserInfoEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们：应用所属公司的信息
 */
public class AppAboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until a successful response is parsed, and stays null after a failure or a non-zero
	 * status; click handling checks for that.
	 */
	private UserInfoEntity info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appabout, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("关于我们");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.tel).setOnClickListener(this);
		findViewById(R.id.mobile).setOnClickListener(this);
		findViewById(R.id.ie).setOnClickListener(this);

		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		HttpClient.post(Constants.appUserInfo, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				DialogTools.dismissLoading();
				Toast.makeText(AppAboutActivity.this, "获取公司信息失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JSONObject response) {
				DialogTools.dismissLoading();
				// A non-zero status shows the server's message and leaves info null.
				if (!response.optString("status").equalsIgnoreCase("0")) {
					showMsg(response.optString("message"));
				} else {
					try {
						JSONObject json = new JSONObject(response.optString("data"));
						info = new UserInfoEntity();
						info.setUserCompanyName(json.optString("UserCompanyName"));
						info.setUserCompanyContacto(json.optString("UserCompanyContacto"));
						info.setUserCompanyTel(json.optString("UserCompanyTel"));
						info.setUserCompanyMobile(json.optString("UserCompanyMobile"));
						info.setUserCompanyEmail(json.optString("UserCompanyEmail"));
						info.setUserCompanyWebSite(json.optString("UserCompanyWebSite"));
						info.setUserCompanyAddress(json.optString("UserCompanyAddress"));
						info.setUserCompanyDesc(json.optString("UserCompanyDesc"));
						((TextView) findViewById(R.id.account_user_name)).setText(info.getUserCompanyName());
						((TextView) findViewById(R.id.account_user_link_name)).setText(info.getUserCompanyContacto());
						((TextView) findViewById(R.id.account_user_link_tel_num)).setText(info.getUserCompanyTel());
						((TextView) findViewById(R.id.account_user_link_mobile_num)).setText(info.getUserCompanyMobile());
						((TextView) findViewById(R.id.account_user_link_email)).setText(info.getUserCompanyEmail());
						((TextView) findViewById(R.id.account_user_link_ie)).setText(info.getUserCompanyWebSite());
						((TextView) findViewById(R.id.account_user_link_address)).setText(info.getUserCompanyAddress());
						((TextView) findViewById(R.id.account_user_desc)).setText("\t\t" + info.getUserCompanyDesc());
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
		case R.id.tel:
			// Before data arrives a null number is passed, which dial reports as empty, the same
			// as a blank field.
			dial(info == null ? null : info.getUserCompanyTel(), "电话为空,不能呼叫.");
			break;
		case R.id.mobile:
			dial(info == null ? null : info.getUserCompanyMobile(), "手机号码为空,不能呼叫");
			break;
		case R.id.ie:
			// With no data or an empty site, the tap does nothing and shows no message.
			if (info != null && !TextUtils.isEmpty(info.getUserCompanyWebSite())) {
				// Surrounding whitespace is trimmed first, because a leading space would otherwise
				// become part of the parsed URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUserCompanyWebSite().trim())));
			}
			break;
		}
	}

	/**
	 * Opens the dialer prefilled with the number rather than placing the call, so the user
	 * confirms it. A null or empty number shows emptyMsg in a dialog instead.
	 */
	private void dial(String number, String emptyMsg) {
		if (!TextUtils.isEmpty(number)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// The number is appended unchanged, with any spaces or dashes kept.
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
		} else {
			Common.dialog(this, emptyMsg);
		}
	}
}
