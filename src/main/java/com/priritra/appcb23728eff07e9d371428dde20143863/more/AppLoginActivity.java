/*
 * Logs a company account in. It checks that the name and password are non-empty and the network is
 * up, then posts them with the app ID to the login endpoint. On success it stores the login flag,
 * account ID and user name in Constants before closing. The session lives only in those static
 * fields; nothing is written to storage here. Register opens the registration screen, and back
 * hides the keyboard and closes.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司登录
 */
public class AppLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText user, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applogin, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("用户登录");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		user = findViewById(R.id.app_user);
		pwd = findViewById(R.id.app_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.register:
			openActivity(AppRegisterActivity.class);
			break;
		case R.id.login:
			// Checks run in order and stop at the first failure, so an empty name is reported even
			// when the password is also empty.
			if (TextUtils.isEmpty(user.getText().toString())) {
				showMsg("请输入用户名");
				return;
			}
			if (TextUtils.isEmpty(pwd.getText().toString())) {
				showMsg("请输入密码");
				return;
			}
			if (!Common.CheckNetwork(this)) {
				showMsg(getResources().getString(R.string.network_error));
				return;
			}
			// The keyboard is hidden only after every check passes, so a failed check leaves it up
			// for correction.
			hideSoftKeyboard();
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			params.put("AccountUser", user.getText().toString());
			params.put("AccountUserPwd", pwd.getText().toString());
			DialogTools.showLoading(this, getString(R.string.dialog_submit));
			HttpClient.post(Constants.appAccountLogin, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error) {
							DialogTools.dismissLoading();
							Toast.makeText(AppLoginActivity.this, "登录失败",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							// The server message is shown for both outcomes, before the status is
							// checked.
							showMsg(result.optString("message"));
							if (result.optString("status").equalsIgnoreCase("0")) {
								try {
									JSONObject jo = new JSONObject(result.optString("data"));
									// The flags are set only after the data parses. A status of
									// "0" with unparseable data logs the error, keeps the screen
									// open and leaves the user logged out.
									Constants.isLogin = true;
									Constants.accountId = jo.optString("AccountID");
									Constants.userName = jo.optString("AccountUserName");
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		default:
			break;
		}
	}
}
