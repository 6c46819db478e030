/*
 * Lets the user edit one mobile-number field and submit it. The field is prefilled from the
 * "options" extra. onCreate wires the back and confirm buttons to onClick. Confirm runs local
 * checks (not empty, at least 11 characters, network available) and then posts the number with the
 * account identifiers from Constants. Only a reply with status "0" returns the entered text to the
 * caller under "result" with RESULT_OK; UserInfoActivity reads it for request code 4.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Bound in onCreate and read again inside the success callback, so the returned "result" is
	 * whatever the field holds when the reply arrives, not necessarily the text that was sent.
	 */
	private EditText mobile;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left_inner:
			this.hideSoftKeyboard();
			UpdateMobileActivity.this.finish();
			break;
		case R.id.btn_right_close:
			// Each failed check breaks out of the switch before any request is built, and only the
			// first failing check reports a message.
			if (TextUtils.isEmpty(mobile.getText().toString())) {
				showMsg("手机号码不能为空");
				break;
			}
			// This is only a lower bound: 10 characters are rejected, while 11, 12 or more pass.
			// With TYPE_CLASS_PHONE, symbols typed into the field count toward the length.
			if (mobile.getText().toString().length()<11) {
				showMsg("请输入正确的手机号码，手机号码最小为11位");
				break;
			}
			if (!Common.CheckNetwork(this)) {
				this.showMsg(this.getResources().getString(R.string.network_error));
				break;
			}
			this.hideSoftKeyboard();
			// The loading indicator is opened here, and both callbacks below dismiss it first.
			DialogTools.showLoading(this, this.getString(R.string.dialog_read));
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);	
			params.put("AccountUserLinkMobileNum", mobile.getText().toString());
			params.put("AccountID", Constants.accountId);
			HttpClient.post(Constants.appModAccount,
					params, new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable e) {
							DialogTools.dismissLoading();
							Toast.makeText(UpdateMobileActivity.this,"修改失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject response) {
							DialogTools.dismissLoading();
							// The server message is shown whatever the status; only "0" (compared
							// ignoring case) closes the screen, and any other status leaves the
							// field for editing.
							showMsg(response.optString("message"));
							if (response.optString("status").equalsIgnoreCase("0")) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("result", mobile.getText().toString());
								intent.putExtras(bundle);
								// The caller gets the value under the Bundle key "result".
								UpdateMobileActivity.this.setResult(RESULT_OK,intent);  
								UpdateMobileActivity.this.finish();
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
		setContentView(R.layout.updatecommon, true);
		base_more.setSelected(true);
		((TextView) this.findViewById(R.id.app_text)).setText("修改手机号码");
		this.findViewById(R.id.btn_left_inner).setOnClickListener(this);
		this.findViewById(R.id.btn_right_close).setOnClickListener(this);
		this.findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		mobile = this.findViewById(R.id.update_common);
		mobile.setInputType(InputType.TYPE_CLASS_PHONE);
		// The extra is read three times. A missing or empty extra leaves the field blank;
		// otherwise the cursor is placed after the last character.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("options"))) {
			mobile.setText(getIntent().getStringExtra("options"));
			mobile.setSelection(getIntent().getStringExtra("options").length());
		}
	}
}
