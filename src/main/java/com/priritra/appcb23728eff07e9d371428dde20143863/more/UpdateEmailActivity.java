/*
 * Edits the account's contact email, prefilled from the "options" extra. On submit, a non-empty
 * value must pass Common.checkMail. An empty value skips that check and is sent as is, so the
 * address can be cleared. After a network check the value is posted to Constants.appModAccount as
 * AccountUserLinkEmail. On status "0" it is returned under "result" with RESULT_OK and the screen
 * closes.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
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

public class UpdateEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecommon, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("修改邮箱");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		// No length filter is set here, so the format check at submit is the only rule on the
		// input.
		email = findViewById(R.id.update_common);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("options"))) {
			email.setText(getIntent().getStringExtra("options"));
			email
					.setSelection(getIntent().getStringExtra("options").length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close:
			// An invalid non-empty address returns here, before the network check or any dialog.
			if(!TextUtils.isEmpty(email.getText().toString())){
				if(!Common.checkMail(email.getText().toString())){
					showMsg("请输入正确的邮箱地址");
					return;
				}
			}
			//提交修改
			if (!Common.CheckNetwork(this)) {
				showMsg(getResources().getString(R.string.network_error));
				return;
			}
			hideSoftKeyboard();
			DialogTools.showLoading(this,
					this.getString(R.string.dialog_read));
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			params.put("AccountUserLinkEmail", email.getText().toString());
			params.put("AccountID", Constants.accountId);
			
			HttpClient.post(Constants.appModAccount, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error) {
							DialogTools.dismissLoading();
							Toast.makeText(UpdateEmailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							showMsg(result.optString("message"));
							// Any other status leaves the typed address in place after the server
							// message is shown.
							if (result.optString("status").equalsIgnoreCase("0")) {
								Intent i = new Intent();
								Bundle b = new Bundle();
								// Returns exactly the submitted text, including an empty string
								// when the address was cleared.
								b.putString("result", email.getText().toString());
								i.putExtras(b);
								setResult(RESULT_OK, i);
								finish();
							}
						}
			});
			break;

		}
		
	}
}
