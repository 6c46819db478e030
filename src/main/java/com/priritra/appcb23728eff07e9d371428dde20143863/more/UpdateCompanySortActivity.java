/*
 * Lets the user pick the account's company category from a server-supplied list and submit the
 * chosen category ID. onCreate shows the current name from the "options" extra on a button. It
 * also requests Constants.appAccountType, filling atList with ID/name pairs from the response's
 * "data" array. Tapping the button opens a dialog of those names, and choosing one sets the button
 * text and typeId together. The right button submits typeId to Constants.appModAccount only when
 * atList has entries. On status "0" it returns the button's text under "result" with RESULT_OK.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class UpdateCompanySortActivity extends BaseActivity implements View.OnClickListener {
	private Button type;
	/**
	 * Filled once by the category request in onCreate. It stays empty until that response arrives
	 * or if the request fails, and both the list dialog and the submit read it.
	 */
	private List<AccountTypeEntity> atList = new ArrayList<AccountTypeEntity>();
	/**
	 * Category ID sent on submit. It is found from the name passed in once the list arrives, and
	 * changes when an entry is chosen in the list dialog.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatecompanysort, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("企业分类");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		type = findViewById(R.id.update_company_sort);
		type.setOnClickListener(this);
		// The name is shown here; typeId is found from it when the list arrives.
		type.setText(getIntent().getStringExtra("options"));
		DialogTools.showLoading(this,
				this.getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		HttpClient.post(Constants.appAccountType, params,
				new JsonHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DialogTools.dismissLoading();
						Toast.makeText(UpdateCompanySortActivity.this, "获取类型失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(JSONObject result) {
						DialogTools.dismissLoading();
						// A non-"0" status shows the server message and leaves atList empty, which
						// makes the right button do nothing.
						if (!result.optString("status").equalsIgnoreCase("0")) {
							showMsg(result.optString("message"));
						} else {
							try {
								// "data" is read as a string and parsed again. A missing field
								// gives an empty string, so the parse throws a JSONException that
								// is only printed, again leaving the list empty.
								JSONArray array = new JSONArray(result
										.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									// The cast expects every element to be an object. Entries are
									// added in server order, and that order fixes the dialog's
									// index mapping.
									JSONObject jb = (JSONObject) array.opt(i);
									AccountTypeEntity at = new AccountTypeEntity();
									at.setcTypeId(jb.optString("CTypeId"));
									at.setcTypeName(jb.optString("CTypeName"));
									if (typeId == null && at.getcTypeName().equals(type.getText().toString())) {
										typeId = at.getcTypeId();
									}
									atList.add(at);
								}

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
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close:
			//提交修改
			if(atList.size()>0){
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
    			params.put("CompanyTypeID", typeId);
    			params.put("AccountID", Constants.accountId);
    			
    			HttpClient.post(Constants.appModAccount, params,
    					new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error) {
								DialogTools.dismissLoading();
								Toast.makeText(UpdateCompanySortActivity.this, "修改失败", Toast.LENGTH_LONG).show();
							}
							@Override
    						public void onSuccess(JSONObject result) {
    							DialogTools.dismissLoading();
    							showMsg(result.optString("message"));
    							if (result.optString("status").equalsIgnoreCase("0")) {
    								Intent i = new Intent();
    								Bundle b = new Bundle();
    								// The returned result is the displayed name, not typeId.
    								// Unless a new entry was chosen, it is the name passed in.
    								b.putString("result", type.getText().toString());
    								i.putExtras(b);
    								setResult(RESULT_OK, i);
    								finish();
    							}
    						}
    			});
            }
			break;
		case R.id.update_company_sort:
			// Names are copied in list order, so the dialog index maps straight back to the same
			// atList entry. For example, picking the third name (which = 2) uses atList.get(2) for
			// both name and ID. An empty list gives a dialog with no items.
			String[] types = new String[atList.size()];
			for (int i = 0; i < types.length; i++) {
				types[i] = atList.get(i).getcTypeName();
			}
			new AlertDialog.Builder(this)
					.setTitle("请选择分类")
					.setItems(types, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											type.setText(atList.get(which)
													.getcTypeName());
											typeId = atList.get(which).getcTypeId();
									dialog.dismiss();
								}
					}).create().show();
			break;

		}
		
	}
}
