/*
 * Collects and submits a new account registration. onCreate fetches the company types from the
 * server into atList, which the type button later shows as a pick list; choosing an entry stores
 * its id in companyTypeId. The submit button checks the fields in a fixed order and stops at the
 * first failure with a message, then posts the form. A successful reply marks the user as logged
 * in through static fields in Constants and reopens AppMoreActivity. Submission depends on the
 * type list having loaded, because a type must be chosen first.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.entity.AccountTypeEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button type;
	private EditText account, pwd, confirm_pwd, userName, userLinkName,
			contact_phone, mobile, email, desc;
	/**
	 * Filled once by the account-type request in onCreate. Positions match the entries in the type
	 * dialog, which lets the dialog callback map a tapped index back to its entity.
	 */
	private List<AccountTypeEntity> atList = new ArrayList<AccountTypeEntity>();
	/**
	 * Stays null until a type is picked in the dialog; submission is refused while it is empty.
	 */
	private String companyTypeId;
	private TextView remark_length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appregister, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("注册用户");

		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		type = findViewById(R.id.app_type);
		type.setOnClickListener(this);
		account = findViewById(R.id.app_account);
		pwd = findViewById(R.id.app_pwd);
		confirm_pwd = findViewById(R.id.app_confirmpwd);
		email = findViewById(R.id.app_email);
		userName = findViewById(R.id.app_company_name);
		desc = findViewById(R.id.exception_remark);
		mobile = findViewById(R.id.app_mobile);
		userLinkName = findViewById(R.id.app_contacto);
		remark_length = findViewById(R.id.remark_length);
		contact_phone = findViewById(R.id.app_contact_mobile);
		
		desc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Shows the characters used against a 500 limit; for example, 37 characters
				// display as "37/500". This listener only displays the count and does not cut the
				// text.
				remark_length.setText(desc.getText().toString().length()
						+ "/500");
			}
		});

		// The loading dialog is dismissed in both onSuccess and onFailure, so it closes whichever
		// way the request ends.
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		HttpClient.post(Constants.appAccountType, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject result) {
						DialogTools.dismissLoading();
						// Status "0" means success. Any other status shows the server's message
						// and leaves atList empty.
						if (result.optString("status").equalsIgnoreCase("0")) {
							try {
								// The "data" field holds the array as a JSON string, so it is
								// parsed a second time here.
								JSONArray ja = new JSONArray(result
										.optString("data"));

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.opt(i);
									AccountTypeEntity ate = new AccountTypeEntity();
									ate.setcTypeId(jo.optString("CTypeId"));
									ate.setcTypeName(jo.optString("CTypeName"));
									atList.add(ate);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showMsg(result.optString("message"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						DialogTools.dismissLoading();
						Toast.makeText(AppRegisterActivity.this, "获取失败",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close: // 提交
			// Each check returns early, so the user sees only the first problem found, in field
			// order.
			if (TextUtils.isEmpty(companyTypeId)) {
				showMsg("请选择分类");
				return;
			}
			if (TextUtils.isEmpty(account.getText().toString())) {
				showMsg("请输入正确的帐号名称");
				return;
			}
			// Name lengths are measured with Common.TrueLen rather than String.length. The account
			// must measure from 4 to 20 inclusive.
			if (Common.TrueLen(account.getText().toString()) < 4
					|| Common.TrueLen(account.getText().toString()) > 20) {
				showMsg("请输入正确的帐号名称，限制在4~20个字符以内");
				return;
			}
			if (TextUtils.isEmpty(pwd.getText().toString())) {
				showMsg("请输入密码");
				return;
			}
			// The password uses a plain character count from 6 to 24 inclusive, so 5 characters
			// are rejected and 24 are accepted.
			if (pwd.getText().toString().length() < 6
					|| pwd.getText().toString().length() > 24) {
				showMsg("密码长度为6~24个字符");
				return;
			}
			if (!pwd.getText().toString()
					.equals(confirm_pwd.getText().toString())) {
				showMsg("两次输入的密码不一致");
				return;
			}
			if (TextUtils.isEmpty(userName.getText().toString())) {
				showMsg("请输入正确的单位名称");
				return;
			}
			if (Common.TrueLen(userName.getText().toString()) < 4
					|| Common.TrueLen(userName.getText().toString()) > 40) {
				showMsg("请输入正确的单位名称，限制在4~40个字符以内");
				return;
			}
			if (TextUtils.isEmpty(userLinkName.getText().toString())) {
				showMsg("请输入正确的联系人名称");
				return;
			}
			if (Common.TrueLen(userLinkName.getText().toString()) < 4
					|| Common.TrueLen(userLinkName.getText().toString()) > 10) {
				showMsg("请输入正确的联系人名称，限制在4~10个字符以内");
				return;
			}
			// At least one phone number is required. Each number that is filled in is checked only
			// for a minimum length; for example, an 8-digit landline passes, while a 10-digit
			// mobile number fails the 11-digit minimum.
			if (TextUtils.isEmpty(contact_phone.getText().toString())
					&& TextUtils.isEmpty(mobile.getText().toString())) {
				showMsg("联系电话和手机号码必填一项");
				return;
			}
			if (!TextUtils.isEmpty(contact_phone.getText().toString())) {
				if (contact_phone.getText().toString().length() < 8) {
					showMsg("请输入正确的手机号码，联系电话最小为8位");
					return;
				}
			}
			if (!TextUtils.isEmpty(mobile.getText().toString())) {
				if (mobile.getText().toString().length() < 11) {
					showMsg("请输入正确的手机号码，手机号码最小为11位");
					return;
				}
			}
			// Email is optional and is validated by Common.checkMail only when present.
			if (!TextUtils.isEmpty(email.getText().toString())) {
				if (!Common.checkMail(email.getText().toString())) {
					showMsg("请输入正确的邮箱地址");
					return;
				}
			}
			if (!Common.CheckNetwork(this)) {
				showMsg(getResources().getString(R.string.network_error));
				return;
			}

			// Because companyTypeId can only be set from an entry of this list, the list is
			// non-empty whenever the earlier type check has passed.
			if (atList.size() <= 0) {
				return;
			}
			hideSoftKeyboard();
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			params.put("AccountUser", account.getText().toString());
			params.put("AccountUserPwd", pwd.getText().toString());
			params.put("AccountUserName", userName.getText().toString());
			params.put("CompanyTypeID", companyTypeId);
			params.put("AccountUserLinkName", userLinkName.getText().toString());
			params.put("AccountUserLinkTelNum", contact_phone.getText()
					.toString());
			params.put("AccountUserLinkMoblieNum", mobile.getText().toString());
			// The registration address sent is the province of LBSLocation.currlocation, not a
			// field on this form.
			params.put("AccountUserRegAddress", LBSLocation.currlocation.getProvince());
			params.put("AccountUserLinkEmail", email.getText().toString());
			params.put("AccountUserDesc", desc.getText().toString());

			DialogTools.showLoading(this, getString(R.string.dialog_submit));
			HttpClient.post(Constants.appRegAccount, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							// On success, "data" is a JSON object string whose AccountID and
							// AccountUserName become the session values in Constants.
							if (result.optString("status")
									.equalsIgnoreCase("0")) {
								showMsg(result.optString("message"));
								try {
									JSONObject jo = new JSONObject(
											result.optString("data"));
									Constants.isLogin = true;
									Constants.accountId = jo
											.optString("AccountID");
									Constants.userName = jo
											.optString("AccountUserName");
									// The reopened more screen reads the fresh Constants values in
									// onResume and shows the new user name; this screen then
									// finishes.
									openActivity(AppMoreActivity.class);
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								showMsg(result.optString("message"));
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							DialogTools.dismissLoading();
							Toast.makeText(AppRegisterActivity.this, "注册失败",
									Toast.LENGTH_LONG).show();
						}
					});

			break;
		case R.id.app_type:
			// Names are copied in atList order, so index i in the dialog refers to atList.get(i).
			// If the list is empty, the dialog shows no items.
			String[] strings = new String[atList.size()];
			for (int i = 0; i < strings.length; i++) {
				strings[i] = atList.get(i).getcTypeName();
			}
			new AlertDialog.Builder(this)
					.setTitle("请选择产品分类")
					.setItems(strings,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									type.setText(atList.get(i).getcTypeName());
									companyTypeId = atList.get(i).getcTypeId();
									dialoginterface.dismiss();
								}
							}).create().show();
			break;
		default:
			break;
		}
	}
}
