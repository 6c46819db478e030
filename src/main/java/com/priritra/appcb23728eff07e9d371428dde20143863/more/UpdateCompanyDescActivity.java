/*
 * Edits the account's company description. The "options" extra prefills an editor, and a counter
 * shows its character count against 500. The right button posts the text to
 * Constants.appModAccount. A server status of "0" returns the submitted text to the caller under
 * the "result" extra with RESULT_OK and closes the screen. Any other status only shows the
 * server's message and leaves the screen open for another try. The loading dialog opened before
 * the request is dismissed in both the success and the failure callback.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class UpdateCompanyDescActivity extends BaseActivity implements View.OnClickListener {
	private EditText desc;
	/**
	 * Counter in the form "length/500". It is set only by the prefill or by an edit, so an empty
	 * extra leaves the layout's own text until the first keystroke.
	 */
	private TextView num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatedesc, true);
		base_more.setSelected(true);
		((TextView)findViewById(R.id.app_text)).setText("公司简介");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		desc = findViewById(R.id.update_desc);
		num = findViewById(R.id.desc_num);
		// Skipped for a null or empty extra, so the editor and counter keep the layout's initial
		// contents.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("options"))){
			desc.setText(getIntent().getStringExtra("options"));
			// Places the cursor after the prefilled text so typing continues at the end.
			desc.setSelection(getIntent().getStringExtra("options").length());
			num.setText(getIntent().getStringExtra("options").length()+"/500");
		}
		desc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed from the whole editor after every edit, so pasting or deleting a
				// block updates it at once; 12 characters shows "12/500".
				num.setText(desc.getText().toString().length()+"/500");
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close:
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
			// The text is read at tap time for the request but read again on success for the
			// result, so edits made while the request runs reach the caller and not the server.
			params.put("AccountUserDesc", desc.getText().toString());
			params.put("AccountID", Constants.accountId);
			
			HttpClient.post(Constants.appModAccount, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							// The parent handler's failure handling runs first, then the dialog is
							// closed and a toast is shown, leaving the typed text in place.
							super.onFailure(error, content);
							DialogTools.dismissLoading();
							Toast.makeText(UpdateCompanyDescActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(JSONObject result) {
							DialogTools.dismissLoading();
							showMsg(result.optString("message"));
							if (result.optString("status").equalsIgnoreCase("0")) {
								Intent i = new Intent();
								Bundle b = new Bundle();
								b.putString("result", desc.getText().toString());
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
