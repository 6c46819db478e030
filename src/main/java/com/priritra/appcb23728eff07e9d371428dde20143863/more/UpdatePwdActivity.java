/*
 * Changes the account password through a three-field form. onClick checks the fields in a fixed
 * order: old password present, new password present, new length 6–24, new equal to confirmation,
 * network up. It stops at the first failure with a message. When every check passes, it posts the
 * old and new passwords with the account identifiers from Constants. A reply with status "0"
 * closes the screen; any other reply only shows its message. No result is handed back to the
 * caller.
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

import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * confirmpwd is only compared locally and is never sent to the server.
	 */
	private EditText oldpwd, newpwd, confirmpwd;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			UpdatePwdActivity.this.finish();
			break;
		case R.id.btn_right_close:
			if (TextUtils.isEmpty(oldpwd.getText().toString())) {
				showMsg("请输入旧密码");
				break;
			}
			if (TextUtils.isEmpty(newpwd.getText())) {
				showMsg("请输入新密码");
				break;
			}
			// Both bounds are inclusive: 6 and 24 characters pass, 5 and 25 are rejected.
			if (newpwd.getText().toString().length() < 6
					|| newpwd.getText().toString().length() > 24) {
				showMsg("密码长度为6~24个字符");
				break;
			}
			// The comparison is exact and case-sensitive, so "abc123" and "ABC123" don't match.
			// Because it runs after the length check, a short mismatching pair reports the length
			// message first.
			if (!newpwd.getText().toString()
					.equals(confirmpwd.getText().toString())) {
				showMsg("新密码和确认密码不一致");
				break;
			}
			if (!Common.CheckNetwork(this)) {
				showMsg(this.getResources().getString(R.string.network_error));
				break;
			}
			hideSoftKeyboard();
			DialogTools.showLoading(this, this.getString(R.string.dialog_read));
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			// Both passwords are sent exactly as typed, without trimming.
			params.put("OldPwd", oldpwd.getText().toString());
			params.put("NewPwd", newpwd.getText().toString());
			params.put("AccountID", Constants.accountId);
			HttpClient.post(Constants.appAccountPwdUpdate, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable e) {
							// The fields keep their contents after a failure, so the user can
							// resubmit directly.
							DialogTools.dismissLoading();
							Toast.makeText(UpdatePwdActivity.this, "修改失败",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject response) {
							DialogTools.dismissLoading();
							showMsg(response.optString("message"));
							if (response.optString("status").equalsIgnoreCase(
									"0")) {
								// Closes without calling setResult; the caller opens this screen
								// through openActivity and doesn't wait for a result.
								finish();
							}
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd, true);
		base_more.setSelected(true);
		((TextView) this.findViewById(R.id.app_text)).setText("修改密码");
		this.findViewById(R.id.btn_left_inner).setOnClickListener(this);
		this.findViewById(R.id.btn_right_close).setOnClickListener(this);
		this.findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		oldpwd = this.findViewById(R.id.oldpwd);
		newpwd = this.findViewById(R.id.newpwd);
		confirmpwd = this.findViewById(R.id.confirmpwd);
	}
}
