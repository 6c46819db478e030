/*
 * Edits the account's contact person name. The field is prefilled from the "options" extra and
 * capped at 10 characters by a filter. Submit requires a non-empty value whose Common.TrueLen
 * result lies between 4 and 10, then a working network. The value is posted to
 * Constants.appModAccount as AccountUserLinkName. On status "0" it is returned under "result" with
 * RESULT_OK before the screen closes; other statuses only show the server message.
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

public class UpdateContactoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText contacto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecommon, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("修改联系人");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		contacto = findViewById(R.id.update_common);
		// The filter's 10 matches the upper bound of the submit check; the lower bound of 4 is
		// enforced only at submit.
		InputFilter[] filters = {new InputFilter.LengthFilter(10)};
		contacto.setFilters(filters);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("options"))) {
			contacto.setText(getIntent().getStringExtra("options"));
			contacto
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
			// Checks run in order: empty, then length range, then network. Each failure returns
			// before any loading dialog appears.
			if (TextUtils.isEmpty(contacto.getText().toString())) {
				showMsg("联系人不能为空");
				return;
			}
			
			if(Common.TrueLen(contacto.getText().toString())<4||Common.TrueLen(contacto.getText().toString())>10){
				showMsg("请输入正确的联系人名称，限制在4~10个字符以内");
				return;
			}
			// 提交修改
			if (!Common.CheckNetwork(this)) {
				showMsg(getResources().getString(R.string.network_error));
				return;
			}
			// The keyboard is hidden only once all checks have passed and the request is about to
			// start.
			hideSoftKeyboard();
			DialogTools.showLoading(this,
					this.getString(R.string.dialog_read));
			RequestParams params = new RequestParams();
			params.put("AppUserID", Constants.appUserID);
			params.put("type", Constants.TYPE);
			params
					.put("AccountUserLinkName", contacto.getText().toString());
			params.put("AccountID", Constants.accountId);
			DialogTools.showLoading(this,
					this.getString(R.string.dialog_submit));
			HttpClient.post(Constants.appModAccount, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error) {
							DialogTools.dismissLoading();
							Toast.makeText(UpdateContactoActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							showMsg(result.optString("message"));
							if (result.optString("status").equalsIgnoreCase("0")) {
								Intent i = new Intent();
								Bundle b = new Bundle();
								// The text is read again when the response arrives, so the caller
								// receives the editor's content at that moment.
								b.putString("result", contacto.getText()
										.toString());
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
