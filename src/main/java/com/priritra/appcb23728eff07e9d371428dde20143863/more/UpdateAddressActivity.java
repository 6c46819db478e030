/*
 * Lets the user edit the company address, prefilled from the "options" extra and limited to 60
 * characters by an input filter. Saving posts the text as AccountUserLinkAddress. On status "0" it
 * returns the new address to the caller under "result" with RESULT_OK and closes.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UpdateAddressActivity extends BaseActivity implements
		OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecommon, true);
		base_more.setSelected(true);

		((TextView) findViewById(R.id.app_text)).setText("修改公司地址");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);

		address = findViewById(R.id.update_common);
		InputFilter[] filters = { new InputFilter.LengthFilter(60) };// 60是最大字符数
		address.setFilters(filters);
		// Prefills the field only when an address was passed in, and puts the cursor at its end.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("options"))) {
			address.setText(getIntent().getStringExtra("options"));
			address.setSelection(getIntent().getStringExtra("options").length());
		}
	}

	private EditText address;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			UpdateAddressActivity.this.finish();
			break;
		case R.id.btn_right_close:
			// Checks run in order: empty text, then network, then Common.TrueLen over 60. Only the
			// first failing check is reported and no request is sent.
			if (TextUtils.isEmpty(address.getText().toString())) {
				showMsg("地址不能为空！");
			} else if (!Common.CheckNetwork(UpdateAddressActivity.this)) {
				showMsg(getResources().getString(R.string.network_error));
			} else if (Common.TrueLen(address.getText().toString()) > 60) {
				showMsg("地址长度不大于60");
			} else {
				hideSoftKeyboard();
				DialogTools.showLoading(this, getString(R.string.dialog_read));
				RequestParams req = new RequestParams();
				req.put("AppUserID", Constants.appUserID);
				req.put("type", Constants.TYPE);
				req.put("AccountUserLinkAddress", address.getText().toString());
				req.put("AccountID", Constants.accountId);
				HttpClient.post(Constants.appModAccount, req,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								DialogTools.dismissLoading();
								Toast.makeText(UpdateAddressActivity.this,
										"修改失败", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(JSONObject response) {
								DialogTools.dismissLoading();
								showMsg(response.optString("message"));
								// The server message is shown for every reply, but only status "0"
								// returns the result and closes. Otherwise the screen stays open
								// for another try.
								if (response.optString("status")
										.equalsIgnoreCase("0")) {
									// 这里传值给父页面的数据
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("result", address.getText()
											.toString());
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									UpdateAddressActivity.this.finish();
								}
							}
						});
			}
			break;
		}
	}
}
