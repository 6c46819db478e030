/*
 * Lists a product's comments page by page and lets the user post a new one. onCreate wires a
 * character counter on the input and a pull-to-refresh that loads the next page, then loads page 1
 * through sent(). sent() posts the bound product id and the page number and appends the parsed
 * comments to the adapter's list. On failure it steps the page back so the next refresh asks for
 * the same page again. The right button posts the typed text; on success it clears the input and
 * the list, resets the page to 1 and reloads.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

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

/**
 * 产品或资讯评论
 */
public class ProductCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText content;
	private TextView length;
	private CommentAdapter cAdapter;
	private MyListView listView;

	/**
	 * Number of the page last requested; onRefresh raises it before each request, and the failure
	 * paths lower it again without going below 1.
	 */
	private int page = 1;
	private ArrayList<CommEntity> items;

	private void initAdapter() {
		items = new ArrayList<CommEntity>();
		cAdapter = new CommentAdapter(this, items);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment, true);
		base_product.setSelected(true);
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.app_text)).setText("产品评论");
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
				// Shows the current length against 140, for example "12/140" after twelve
				// characters; this only displays the count and does not stop longer input.
				length.setText(content.getText().toString().length() + "/140");
			}
		});

		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page++;
				sent();
			}
		});

		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.btn_right_close:
			// Empty text is rejected with a message before any request is made.
			if (TextUtils.isEmpty(content.getText().toString())) {
				showMsg("请输入评论内容！");
			} else {
				hideSoftKeyboard();
				RequestParams params = new RequestParams();
				params.put("AppUserID", Constants.appUserID);
				params.put("type", Constants.TYPE);
				params.put("ProductID", getBindString());
				params.put("CommentText", content.getText().toString());
				// The AccountID comes from Constants, while the bound string is sent as ProductID.
				params.put("AccountID", Constants.accountId);
				DialogTools.showLoading(this, getString(R.string.dialog_submit));
				HttpClient.post(Constants.appAccountProductComm, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable e) {
								DialogTools.dismissLoading();
								// The refresh indicator is also completed on post failure, since a
								// pull may be in progress.
								listView.onRefreshComplete();
								Toast.makeText(ProductCommentActivity.this,
										"获取资讯评论失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(JSONObject jsonObject) {
								DialogTools.dismissLoading();
								// The server message is shown whatever the status; the list is
								// reloaded only on "0".
								showMsg(jsonObject.optString("message"));
								if (jsonObject.optString("status")
										.equalsIgnoreCase("0")) {
									content.setText("");
									// The list is cleared and the page reset before sent(), so the
									// reload holds page 1 once instead of appending it after the
									// pages already loaded.
									items.clear();
									cAdapter.notifyDataSetChanged();
									page = 1;
									sent();
								}
							}
						});
			}
			break;
		}
	}

	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("ProductID", getBindString());
		// The page is sent as a decimal string, e.g. "2" after one pull-to-refresh.
		params.put("Page", String.valueOf(page));
		HttpClient.post(Constants.appAccountProductCommList, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						// Undoes the increment made in onRefresh, so the next pull requests the
						// same page; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						listView.onRefreshComplete();
						Toast.makeText(ProductCommentActivity.this,
								"获取资讯评论失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						DialogTools.dismissLoading();

						if (!jsonObject.optString("status").equalsIgnoreCase(
								"0")) {
							showMsg(jsonObject.optString("message"));
							if (page > 1) {
								page--;
							}
							listView.onRefreshComplete();
						} else {
							JSONArray jsonArray;
							try {
								// A missing data field gives "" and the JSONArray constructor
								// throws JSONException, handled by the catch below.
								jsonArray = new JSONArray(jsonObject
										.optString("data"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = (JSONObject) jsonArray
											.opt(i);
									CommEntity entity = new CommEntity();
									// The server's CommentID must be a decimal integer string,
									// because parseInt is applied to it.
									entity.setCommentId(Integer.parseInt(obj
											.optString("CommentID")));
									entity.setCommentText(obj
											.optString("CommentText"));
									entity.setCommentAddTime(Common
											.strToDateLong(obj
													.optString("CommentAddTime")));
									entity.setCommentUserName(obj
											.optString("AccountUserName"));
									entity.setCommentUserImage(obj
											.optString("AccountUserImage"));
									// Each page is appended after the ones already loaded, in the
									// order the responses arrive.
									items.add(entity);
								}
								cAdapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
