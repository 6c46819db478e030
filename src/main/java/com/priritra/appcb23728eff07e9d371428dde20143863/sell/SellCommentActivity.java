/*
 * Shows the comments on one supply or purchase message in a pull-to-refresh list and lets the user
 * add a comment. The bind string is split on "/": its first part is the message ID sent with every
 * request, and a second part of "1" switches the title to the purchase wording. sent() posts the
 * current page number and appends each returned comment to items, a list the adapter shares. A
 * refresh increments page before sending, and a failure steps it back. A successful new comment
 * clears the list, resets page to 1 and reloads from the start.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.adapter.CommentAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.CommEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.ui.MyListView;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText content;
	private TextView length;
	private MyListView listView;
	private ArrayList<CommEntity> items;
	private CommentAdapter cAdapter;
	/**
	 * Parts of the bind string: index 0 is the message ID and index 1 is the type flag.
	 */
	private String[] sts = new String[] {};
	/**
	 * 1-based page requested by sent(). The refresh listener advances it, and it is rolled back
	 * when a request fails.
	 */
	private int page = 1;

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// The adapter holds this same list, so adding to or clearing items and then calling
		// notifyDataSetChanged updates the list view.
		items = new ArrayList<CommEntity>();
		cAdapter = new CommentAdapter(this, items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment, true);
		base_sell.setSelected(true);
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.app_text)).setText("供应评论");
		content = findViewById(R.id.comment_remark);
		length = findViewById(R.id.comment_length);
		listView = findViewById(R.id.comment_list);
		initAdapter();
		listView.setAdapter(cAdapter);
		content.addTextChangedListener(new TextWatcher() {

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
				// Counter against 140, e.g. 12 typed characters show as 12/140.
				length.setText(content.getText().toString().length() + "/140");
			}
		});
		// For example, a bind string of 25/1 gives message ID 25 and the purchase title.
		sts = getBindString().split("/");
		if (sts.length > 0) {
			if (sts[1].equalsIgnoreCase("1")) {
				((TextView) findViewById(R.id.app_text)).setText("求购评论");
			}
			// Only the first load shows a loading dialog before sending.
			DialogTools.showLoading(this, getString(R.string.dialog_read));
			sent();
		}
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull asks for the next page, which is appended rather than replacing the list.
				// For example, page 1 becomes 2, and if that request fails it returns to 1.
				page++;
				sent();
			}
		});
	}

	/**
	 * Fetches one page of comments for sts[0]. Results are always appended, so a caller that wants
	 * a fresh list must first clear items and reset page, as the submit handler does.
	 */
	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("SMessageID", sts[0]);
		params.put("Page", String.valueOf(page));

		HttpClient.post(Constants.appSellMessageCommList, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable) {
						DialogTools.dismissLoading();
						// Only pages above 1 are rolled back, so page never drops below 1.
						if (page > 1) {
							page--;
						}
						listView.onRefreshComplete();
						Toast.makeText(SellCommentActivity.this, "获取评论失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						DialogTools.dismissLoading();
						if (jsonObject.optString("status")
								.equalsIgnoreCase("0")) {
							JSONArray jsonArray = null;
							try {
								jsonArray = new JSONArray(jsonObject
										.optString("data"));
								JSONObject json = null;
								for (int i = 0; i < jsonArray.length(); i++) {
									json = (JSONObject) jsonArray.opt(i);
									CommEntity entity = new CommEntity();
									// CommentID arrives as a string and is parsed to an int.
									entity.setCommentId(Integer.parseInt(json
											.optString("CommentID")));
									entity.setCommentText(json
											.optString("CommentText"));
									entity.setCommentAddTime(Common
											.strToDateLong(json
													.optString("CommentAddTime")));
									entity.setCommentUserName(json
											.optString("AccountUserName"));
									entity.setCommentUserImage(json
											.optString("AccountUserImage"));
									items.add(entity);
								}
								// The adapter is notified once, after the whole page has been
								// added.
								cAdapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showMsg(jsonObject.optString("message"));
							if (page > 1) {
								page--;
							}
							listView.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Hides the keyboard before the screen closes.
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close:
			// Empty text is refused before any request is made.
			if (TextUtils.isEmpty(content.getText().toString())) {
				showMsg("请输入评论内容！");
			} else {
				hideSoftKeyboard();
				RequestParams params = new RequestParams();
				params.put("AppUserID", Constants.appUserID);
				params.put("type", Constants.TYPE);
				params.put("SMessageID", sts[0]);
				params.put("CommentText", content.getText().toString());
				// The comment is posted under the message ID from the bind string and the
				// logged-in account.
				params.put("AccountID", Constants.accountId);
				DialogTools.showLoading(this, getString(R.string.dialog_submit));
				HttpClient.post(Constants.appSellMessageComm, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable throwable) {
								DialogTools.dismissLoading();
								Toast.makeText(SellCommentActivity.this,
										"提交评论失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(JSONObject jsonObject) {
								DialogTools.dismissLoading();
								showMsg(jsonObject.optString("message"));
								if (jsonObject.optString("status")
										.equalsIgnoreCase("0")) {
									// After a successful post the list is rebuilt from page 1, so
									// the new comment appears in the order the server returns.
									content.setText("");
									items.clear();
									cAdapter.notifyDataSetChanged();
									page = 1;
									sent();
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}
}
