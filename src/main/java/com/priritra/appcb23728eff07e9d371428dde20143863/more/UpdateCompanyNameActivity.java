/*
 * Edits the account's company or personal name in an editor capped at 40 characters and prefilled
 * from the "options" extra. The right button first checks that the field is not empty. It then
 * checks that Common.TrueLen gives a length from 4 to 40, then checks the network. If all pass, it
 * posts the name to Constants.appModAccount as AccountUserName. On status "0" the name goes back
 * to the caller under "result" with RESULT_OK and the screen closes; other statuses just show the
 * server message.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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

public class UpdateCompanyNameActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText company_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecommon, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("修改公司");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		company_name = findViewById(R.id.update_common);
		// The filter limits how many characters can be typed or pasted. The TrueLen check at
		// submit time applies its own 4 to 40 range on top of this.
		InputFilter[] filters = {new InputFilter.LengthFilter(40)};
		company_name.setFilters(filters);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("options"))) {
			company_name.setText(getIntent().getStringExtra("options"));
			company_name.setSelection(getIntent().getStringExtra("options")
					.length());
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
			// The empty check comes first so a blank field gets its own message before the range
			// check runs.
			if (TextUtils.isEmpty(company_name.getText().toString())) {
				showMsg("企业/个人不能为空");
				return;
			}
			
			// Each failed check returns before the loading dialog is shown, so nothing needs
			// dismissing on these paths.
			if(Common.TrueLen(company_name.getText().toString())<4||Common.TrueLen(company_name.getText().toString())>40){
				showMsg("请输入正确的企业/个人名称,限制在4~40个字符以内");
				return;
			}
			// 提交修改
			if (!Common.CheckNetwork(this)) {
				showMsg(getResources().getString(R.string.network_error));
				return;
			}
			hideSoftKeyboard();
			DialogTools.showLoading(this,
					this.getString(R.string.dialog_submit));
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			params.put("AccountUserName", company_name.getText().toString());
			params.put("AccountID", Constants.accountId);

			HttpClient.post(Constants.appModAccount, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error) {
							DialogTools.dismissLoading();
							Toast.makeText(UpdateCompanyNameActivity.this,
									"修改失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							showMsg(result.optString("message"));
							// Any status other than "0" keeps the screen open, including a missing
							// status, which optString reads as an empty string.
							if (result.optString("status")
									.equalsIgnoreCase("0")) {
								Intent i = new Intent();
								Bundle b = new Bundle();
								b.putString("result",
										company_name.getText().toString());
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
